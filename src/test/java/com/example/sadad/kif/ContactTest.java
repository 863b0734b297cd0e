package com.example.sadad.kif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ContactTest extends FairTestCase {

    @Test
    public void tapOffersCallAndEmail() {
        InterfacePage page = openInterfacePage();
        ListView contacts = NewsTest.openList(page, R.string.contact, R.id.contact_list, 2);
        assertEquals(string(R.string.contact), page.getSupportActionBar().getTitle());
        assertEquals(2, new DBhelper(page).getAllcontact().getCount());

        shadowOf(contacts).performItemClick(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0112345679", call.getDataString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent mail = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:exhibitors@fair.example", mail.getDataString());
    }
}
