/*
 * Tests the contact list. It checks that contacts are fetched and cached, and that a tap offers a
 * dial and an e-mail intent. It also checks that going offline while the load is queued still
 * fills the list, and that a stored row with quotes and backslashes is shown unchanged.
 */
package com.example.sadad.kif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

public class ContactTest extends FairTestCase {

    @Test
    public void tapOffersCallAndEmail() {
        InterfacePage page = openInterfacePage();
        // Opens the contact icon and waits until the list holds two rows.
        ListView contacts = NewsTest.openList(page, R.string.contact, R.id.contact_list, 2);
        assertEquals(string(R.string.contact), page.getSupportActionBar().getTitle());
        // The two contacts shown are also stored in the database.
        assertEquals(2, new DBhelper(page).getAllcontact().getCount());

        // Position 1 is the second contact, whose number and address the two intents must carry.
        shadowOf(contacts).performItemClick(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // getNextStartedActivity removes the intent it returns, so the next call sees the e-mail
        // intent.
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0112345679", call.getDataString());

        // The negative button starts the e-mail intent.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:exhibitors@fair.example", mail.getDataString());
    }

    @Test
    public void goingOfflineWhileLoadingStillFillsTheShownList() {
        InterfacePage page = openInterfacePage();
        // Blocks the serial executor, so the screen's load task queues behind this latch.
        CountDownLatch hold = holdBackgroundWork();
        openIcon(page, R.string.contact);
        // The device goes offline only after the load is queued; releasing the latch then lets the
        // load run.
        offline();
        hold.countDown();
        ListView contacts = (ListView) page.findViewById(R.id.contact_list);
        waitUntil("the contacts", () -> contacts.getAdapter().getCount() == 2);
    }

    @Test
    public void storedContactsAreListedAsTheyAre() {
        // Quotes and a backslash in the stored name check that the row text comes through
        // unchanged.
        store("contact_expo", "name", "Desk \"A\" \\ 1", "phone", "011", "responsible", "Guide", "email", "a@b.example",
                "image", "abcde", "did", "9");
        // The "contact" flag is set with the stored row, and the list is then expected to hold
        // exactly that one row.
        RuntimeEnvironment.getApplication().getSharedPreferences("privateData", Context.MODE_PRIVATE)
                .edit().putBoolean("contact", true).commit();
        InterfacePage page = openInterfacePage();
        ListView contacts = NewsTest.openList(page, R.string.contact, R.id.contact_list, 1);
        // Builds the row view directly, with no view to reuse, and reads its name.
        View row = contacts.getAdapter().getView(0, null, contacts);
        assertEquals("Desk \"A\" \\ 1", ((TextView) row.findViewById(R.id.name_contact)).getText().toString());
    }
}
