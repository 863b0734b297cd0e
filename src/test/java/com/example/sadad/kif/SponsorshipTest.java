/*
 * Opens the sponsorship screen, waits for its three logos in the HorizontalListView, and checks
 * that they were also stored for English in the database. A tap on the second logo fills the
 * detail views with that sponsor and starts an animation on its logo.
 */
package com.example.sadad.kif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;

import org.junit.Test;

public class SponsorshipTest extends FairTestCase {

    @Test
    public void logosAreCachedAndATapShowsTheSponsor() {
        InterfacePage page = openInterfacePage();
        openIcon(page, R.string.sponsorship);
        HorizontalListView logos = (HorizontalListView) page.findViewById(R.id.logosponsor);
        waitUntil("three logos", () -> logos.getAdapter().getCount() == 3);
        assertEquals(3, new DBhelper(page).getAllsponsorship("en").getCount());

        // performItemClick needs a view for the position, so one is built from the adapter. The
        // second sponsor is position 1, and its id is passed as 1.
        logos.performItemClick(logos.getAdapter().getView(1, null, logos), 1, 1);
        assertEquals("Levant Telecom", ((TextView) page.findViewById(R.id.name_sponsorship)).getText().toString());
        assertEquals("Damascus, Abu Rummaneh", ((TextView) page.findViewById(R.id.type_sponsorship)).getText().toString());
        assertEquals("011 300 300", ((TextView) page.findViewById(R.id.phone_sponsorship)).getText().toString());
        // The email view shows two values separated by a space, a line break and a space.
        assertEquals("events@levanttel.example \n 011 300 400", ((TextView) page.findViewById(R.id.email_sponsorship)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.logo_sponsorship)).getAnimation());
    }
}
