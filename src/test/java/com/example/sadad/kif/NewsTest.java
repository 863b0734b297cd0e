package com.example.sadad.kif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class NewsTest extends FairTestCase {

    static ListView openList(InterfacePage page, int icon, int list, int count) {
        openIcon(page, icon);
        ListView view = (ListView) page.findViewById(list);
        waitUntil(count + " rows", () -> view.getAdapter().getCount() == count);
        return view;
    }

    static ShowDetails details(InterfacePage page) {
        return (ShowDetails) lastShown(page);
    }

    @Test
    public void listsNewsNewestFirstOnceAndTapOpensDetails() {
        InterfacePage page = openInterfacePage();
        ListView news = openList(page, R.string.news, R.id.list_id, 3);
        assertEquals(string(R.string.news), page.getSupportActionBar().getTitle());

        shadowOf(news).performItemClick(0);
        idle();
        assertEquals("Opening hours", details(page).titleText.getText().toString());
        assertEquals("The fair is open daily from 10 in the morning to 10 at night.", details(page).bodyText.getText().toString());

        details(page).dismiss();
        page.onBackPressed();
        openList(page, R.string.news, R.id.list_id, 3);
        assertEquals(3, new DBhelper(page).getAllData("en").getCount());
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
