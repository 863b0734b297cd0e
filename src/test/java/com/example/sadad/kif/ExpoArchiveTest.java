/*
 * Tests the list of exhibitions. A first load caches two rows, and a tap opens a PDfView dialog
 * with labelled fields. Offline, the list is rebuilt from the database, which now also holds a row
 * with quotes and backslashes, and that row's organiser is shown unchanged.
 */
package com.example.sadad.kif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
public class ExpoArchiveTest extends FairTestCase {

    @Test
    public void exhibitionsAreCachedAndATapShowsTheirDetails() {
        InterfacePage page = openInterfacePage();
        // The exhibitions list opens from the icon titled R.string.all.
        ListView table = NewsTest.openList(page, R.string.all, R.id.list_id, 2);
        assertEquals(2, new DBhelper(page).getAllTableData("en").getCount());

        shadowOf(table).performItemClick(1);
        idle();
        // The details dialog is the last fragment added, so it is read through lastShown.
        PDfView details = (PDfView) lastShown(page);
        assertEquals(string(R.string.exhibition) + " :Book Fair",
                ((TextView) details.getView().findViewById(R.id.exhibition)).getText().toString());
        // The date line has no label before " :", unlike the exhibition and organizer lines.
        assertEquals(" :   From: 2027-06-10  To: 2027-06-20",
                ((TextView) details.getView().findViewById(R.id.date)).getText().toString());
        assertEquals(string(R.string.organizer) + " :Ministry of Culture",
                ((TextView) details.getView().findViewById(R.id.organizer)).getText().toString());
        // The dialog is dismissed and Back returns to the grid before the list is opened again.
        details.dismiss();
        page.onBackPressed();

        // Offline the stored rows are listed as they are, quotes and backslashes too.
        store("table_expo", "address", "Hall 3", "email", "info@fair.example", "session", "3", "telphone", "1",
                "date", "2027", "organizer", "The \"Arts\" Society \\ West", "exhibition", "Art", "status", "",
                "did", "9", "lang", "en", "hall", "3");
        offline();
        // Three rows means the two cached rows plus the stored one, read while offline.
        table = NewsTest.openList(page, R.string.all, R.id.list_id, 3);
        // Position 2 is the stored row.
        shadowOf(table).performItemClick(2);
        idle();
        assertEquals(string(R.string.organizer) + " :The \"Arts\" Society \\ West",
                ((TextView) ((PDfView) lastShown(page)).getView().findViewById(R.id.organizer)).getText().toString());
    }
}
