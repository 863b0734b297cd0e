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
        ListView table = NewsTest.openList(page, R.string.all, R.id.list_id, 2);
        assertEquals(2, new DBhelper(page).getAllTableData("en").getCount());

        shadowOf(table).performItemClick(1);
        idle();
        PDfView details = (PDfView) lastShown(page);
        assertEquals(string(R.string.exhibition) + " :Book Fair",
                ((TextView) details.getView().findViewById(R.id.exhibition)).getText().toString());
        assertEquals(" :   From: 2027-06-10  To: 2027-06-20",
                ((TextView) details.getView().findViewById(R.id.date)).getText().toString());
        assertEquals(string(R.string.organizer) + " :Ministry of Culture",
                ((TextView) details.getView().findViewById(R.id.organizer)).getText().toString());
    }
}
