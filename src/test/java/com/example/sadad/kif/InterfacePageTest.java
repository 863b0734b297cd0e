/*
 * Tests InterfacePage. It checks that the page opens on the home grid with the fair's name, image
 * and 13 icons. It checks that an icon opens its screen with that screen's title, and that Back
 * returns to the grid and its title. It also checks that a fair loaded once is still shown offline
 * on a new page.
 */
package com.example.sadad.kif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

public class InterfacePageTest extends FairTestCase {

    @Test
    public void opensOnTheHomeGridWithTheFair() {
        InterfacePage page = openInterfacePage();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof IconHome);
        assertEquals(string(R.string.home), page.getSupportActionBar().getTitle());
        assertEquals("International Trade Fair 2027", ((TextView) page.findViewById(R.id.fair_name)).getText().toString());
        // A non-null bitmap shows that the fair's image was loaded into the first image button.
        assertNotNull(((BitmapDrawable) ((ImageView) page.findViewById(R.id.imageButton0)).getDrawable()).getBitmap());
        // The home grid holds 13 icons.
        assertEquals(13, ((android.support.v7.widget.RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void iconOpensItsScreenWithItsTitleAndBackReturns() {
        InterfacePage page = openInterfacePage();
        assertTrue(openIcon(page, R.string.about) instanceof AboutUS);
        assertEquals(string(R.string.about), page.getSupportActionBar().getTitle());
        assertEquals(string(R.string.about_text), ((TextView) page.findViewById(R.id.about_text)).getText().toString());

        // Back pops the About screen, and the grid's title must be set again.
        page.onBackPressed();
        idle();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof IconHome);
        assertEquals(string(R.string.home), page.getSupportActionBar().getTitle());
    }

    @Test
    public void storedFairShowsOfflineWhenOpenedAgain() {
        // The first page caches the fair, so the page opened after going offline can show it.
        openInterfacePage();
        offline();
        InterfacePage again = openInterfacePage();
        assertEquals("International Trade Fair 2027", ((TextView) again.findViewById(R.id.fair_name)).getText().toString());
    }
}
