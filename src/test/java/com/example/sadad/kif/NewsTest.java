/*
 * Tests the news list and the shared helpers openList and details that other tests use. The tests
 * cover newest-first listing, tapping a row for details and adding a stored row without
 * duplicates. They also cover closing the loading dialog after leaving mid-load, a schema upgrade
 * that leaves tables empty, and caching under the Arabic language.
 */
package com.example.sadad.kif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

public class NewsTest extends FairTestCase {

    /**
     * Opens the icon and waits until the list's adapter holds exactly count rows.
     */
    static ListView openList(InterfacePage page, int icon, int list, int count) {
        openIcon(page, icon);
        ListView view = (ListView) page.findViewById(list);
        waitUntil(count + " rows", () -> view.getAdapter().getCount() == count);
        return view;
    }

    /**
     * A tapped row opens ShowDetails as the last fragment added.
     */
    static ShowDetails details(InterfacePage page) {
        return (ShowDetails) lastShown(page);
    }

    @Test
    public void listsNewsNewestFirstOnceAndTapOpensDetails() throws Exception {
        InterfacePage page = openInterfacePage();
        ListView news = openList(page, R.string.news, R.id.list_id, 3);
        assertEquals(string(R.string.news), page.getSupportActionBar().getTitle());

        // Position 0 is the newest item.
        shadowOf(news).performItemClick(0);
        idle();
        assertEquals("Opening hours", details(page).titleText.getText().toString());
        assertEquals("The fair is open daily from 10 in the morning to 10 at night.", details(page).bodyText.getText().toString());

        details(page).dismiss();
        page.onBackPressed();
        // The stored row is dated 2027-06-02 and has quotes and a backslash in its title.
        store("news_expo", "title", "Gate \"C\" \\ west", "topic", "Closed", "date", "2027-06-02", "image", "", "did", "9", "lang", "en");
        news = openList(page, R.string.news, R.id.list_id, 4);
        // The stored row comes first, and its title reads back unchanged from the adapter's
        // JSONObject.
        assertEquals("Gate \"C\" \\ west", ((JSONObject) news.getAdapter().getItem(0)).getString("title"));
        // Three fetched rows plus the stored one; a second fetch adds no duplicates.
        assertEquals(4, new DBhelper(page).getAllData("en").getCount());
    }

    @Test
    public void leavingWhileLoadingStillEndsTheLoad() {
        InterfacePage page = openInterfacePage();
        // Holding the executor keeps the load running, so its loading dialog is still showing when
        // Back leaves the screen.
        CountDownLatch hold = holdBackgroundWork();
        openIcon(page, R.string.news);
        Dialog loading = ShadowDialog.getLatestDialog();
        page.onBackPressed();
        idle();
        hold.countDown();
        // The dialog must close once the held load ends, even though its screen has gone.
        waitUntil("the loading dialog to close", () -> !loading.isShowing());
    }

    @Test
    public void schemaUpgradeMakesEveryTableAgain() {
        DBhelper helper = new DBhelper(RuntimeEnvironment.getApplication());
        // Upgrading from version 1 to 2 must leave the news table present and empty.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals(0, helper.getAllData("en").getCount());
    }

    @Test
    @Config(qualifiers = "ar")
    public void arabicNewsAreCachedUnderArabic() throws Exception {
        InterfacePage page = openInterfacePage();
        ListView news = openList(page, R.string.news, R.id.list_id, 3);
        assertEquals("مواعيد الدوام", ((JSONObject) news.getAdapter().getItem(0)).getString("title"));
        assertEquals(3, new DBhelper(page).getAllData("ar").getCount());
        assertEquals(0, new DBhelper(page).getAllData("en").getCount());
    }
}
