/*
 * Drives the participant screens under Robolectric. Participants are fetched into the
 * participant_expo table by running GetParticipate directly. The tests then check the list, the
 * name search, the category filter, the detail page and the hall map of InterfacePage. stored
 * reads the table back with SQL, and rows reads the JSON objects behind the list's adapter, so
 * tests can check data the views show only in part. Tests that expect participants on screen fill
 * the table first, either through loadParticipants or by storing a row directly.
 */
package com.example.sadad.kif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Locale;

public class ParticipantTest extends FairTestCase {

    /**
     * Runs the fetch synchronously by calling onHandleIntent on the created service. The default
     * locale is set to lang so the fetch is for that language, as the separate Arabic and English
     * counts in the first test show. Afterwards the locale is set to US, not to whatever it was
     * before, so later steps in a test run in English.
     */
    static void loadParticipants(String lang) {
        Locale.setDefault(new Locale(lang));
        Robolectric.buildService(GetParticipate.class).create().get().onHandleIntent(new Intent());
        Locale.setDefault(Locale.US);
    }

    /**
     * Counts one language's stored participants with a parameterised query. moveToFirst is needed
     * before getInt because a fresh cursor sits before its first row; count(*) without grouping
     * yields exactly one row, holding 0 when nothing matches.
     */
    static int stored(String lang) {
        Cursor res = new DBhelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "select count(*) from participant_expo where lang_ar_en = ?", new String[]{lang});
        res.moveToFirst();
        return res.getInt(0);
    }

    /**
     * Reads the private dataArray field of the list's adapter by reflection, giving the JSON rows
     * the list is showing. The adapter must be an AddapterLocal, or Field.get throws. The cast is
     * unchecked, so a wrong element type only surfaces when a row is used.
     */
    @SuppressWarnings("unchecked")
    static List<JSONObject> rows(ListView list) throws Exception {
        java.lang.reflect.Field data = AddapterLocal.class.getDeclaredField("dataArray");
        data.setAccessible(true);
        return (List<JSONObject>) data.get(list.getAdapter());
    }

    /**
     * Each get_patch answer carries at most three participants, so reaching seven per language
     * takes at least three requests each (3, then 3, then 1). These counts show the fetch kept
     * asking until nothing was left.
     */
    @Test
    public void batchesAreFetchedUntilEachLanguageIsComplete() {
        // An unreachable service ends the fetch rather than asking again without end.
        withServiceUnreachable(() -> loadParticipants("en"));
        assertEquals(0, stored("en"));

        // Arabic is fetched first, so the English count below also shows that one language's rows
        // neither stop nor replace the other's.
        loadParticipants("ar");
        loadParticipants("en");
        assertEquals(7, stored("ar"));
        assertEquals(7, stored("en"));
    }

    @Test
    public void listsFiveAtATimeAndSearchesNamesFromTheStart() throws Exception {
        loadParticipants("en");
        InterfacePage page = openInterfacePage();
        ListView list = NewsTest.openList(page, R.string.participant, R.id.list_participant_id, 5);
        // more_data loads the rest, raising the count from five to all seven English participants.
        page.findViewById(R.id.more_data).performClick();
        idle();
        assertEquals(7, list.getAdapter().getCount());

        ((EditText) page.findViewById(R.id.search_view)).setText("Green");
        // idle runs the queued work so the filtered list is in place before its count is read.
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Green Valley Foods", rows(list).get(0).getString("name"));
        // getView builds a fresh row view for position 0, which is how the test reads what the row
        // shows. The domain text joins three values with a space and a line break, and the
        // responsible text joins two values with a space.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Food \nOlive oil and preserves \nCanning", ((TextView) row.findViewById(R.id.domain_participant)).getText().toString());
        assertEquals("Sara Haddad Sales manager", ((TextView) row.findViewById(R.id.responsible_participant)).getText().toString());

        // A search that finds nothing empties the list; clearing it brings back the more button.
        ((EditText) page.findViewById(R.id.search_view)).setText("Nobody");
        idle();
        // This reads the rows the ListView holds as views, not the adapter's count.
        assertEquals(0, list.getChildCount());
        ((EditText) page.findViewById(R.id.search_view)).setText("");
        idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.more_data).getVisibility());
    }

    @Test
    public void storedNamesAreListedAsTheyAre() throws Exception {
        InterfacePage page = openInterfacePage();
        // Nothing is fetched here, so the list opens empty, and its only data is the row stored
        // below. Reading back the quote and backslash in its name unchanged shows those characters
        // pass from the database to the adapter's JSON rows as they are.
        ListView list = NewsTest.openList(page, R.string.participant, R.id.list_participant_id, 0);
        // store takes the table name, followed by column and value pairs.
        store("participant_expo", "name", "Smith \"Tools\" \\ Sons", "hall", "2", "category", "Tools", "products", "Saws",
                "activity", "Trade", "responsible", "Ali", "country", "Syria", "address", "Homs", "email", "a@b.example",
                "image", "", "lang_ar_en", "en", "did", "20");
        ((EditText) page.findViewById(R.id.search_view)).setText("Smith");
        idle();
        assertEquals("Smith \"Tools\" \\ Sons", rows(list).get(0).getString("name"));
    }

    @Test
    public void categoryListsItsParticipantsAndTheMapMarksTheHall() throws Exception {
        loadParticipants("en");
        InterfacePage page = openInterfacePage();
        ListView list = NewsTest.openList(page, R.string.participant, R.id.list_participant_id, 5);
        Spinner category = (Spinner) page.findViewById(R.id.category);
        // The spinner's entries arrive asynchronously, so the test waits for all three before
        // choosing one.
        waitUntil("three categories", () -> category.getAdapter().getCount() == 3);
        assertEquals(5, list.getAdapter().getCount());

        // Index 2 picks the third category, which holds a single participant. Tapping that
        // participant opens ShowParticipant, whose first data entry is the participant's name.
        category.setSelection(2);
        idle();
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        idle();
        ShowParticipant details = (ShowParticipant) lastShown(page);
        assertEquals("Orient Machinery", details.dataList.get(0).getData());

        // show puts the map into fragment_content in place of the details, with the location
        // marker on hall_4, the chosen participant's hall.
        details.show.performClick();
        idle();
        Fragment map = page.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertTrue(map instanceof Map);
        assertEquals(R.drawable.location, shadowOf(((Map) map).hall_4.getDrawable()).getCreatedFromResId());
        assertEquals(string(R.string.map), page.getSupportActionBar().getTitle());
    }

    @Test
    public void tappingAHallShowsItsPicture() {
        InterfacePage page = openInterfacePage();
        Map map = (Map) openIcon(page, R.string.map);
        // Tapping a hall opens ShowHall as a dialog, which comes up asynchronously and so is
        // waited for; it shows that hall's title string and a picture.
        map.hall_2.performClick();
        waitUntil("the hall dialog", () -> lastShown(page) instanceof ShowHall);
        ShowHall hall = (ShowHall) lastShown(page);
        assertEquals(string(R.string.hall2), ((android.widget.TextView) hall.getView().findViewById(R.id.title_as)).getText().toString());
        assertTrue(((ImageView) hall.getView().findViewById(R.id.image_hall)).getDrawable() != null);

        hall.dismiss();
        // commitNow replaces the fragment synchronously, so the new Map's views exist when it is
        // looked up. newInstance(6) marks hall 6 with the location drawable, as the detail page
        // did for hall 4.
        page.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, Map.newInstance(6)).commitNow();
        Map sixth = (Map) page.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        assertEquals(R.drawable.location, shadowOf(sixth.hall_6.getDrawable()).getCreatedFromResId());
    }
}
