/*
 * Tests registration. register fills the fields, optionally checks a gender and taps send. The
 * tests check that success finishes the screen and starts InterfacePage, and that the login and
 * row id are saved for two users in turn. They also check that a blank field with no gender
 * refused stores nothing.
 */
package com.example.sadad.kif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends FairTestCase {

    /**
     * A gender of 0 leaves the group unchecked, for the refused case.
     */
    private static Home register(String name, String phone, String email, int gender) {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((EditText) home.findViewById(R.id.name)).setText(name);
        ((EditText) home.findViewById(R.id.phone)).setText(phone);
        ((EditText) home.findViewById(R.id.email)).setText(email);
        if (gender != 0) home.gender.check(gender);
        home.findViewById(R.id.send).performClick();
        return home;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("privateData", Context.MODE_PRIVATE);
    }

    @Test
    public void registersUsersAndStoresTheLogin() {
        Home first = register("Sara", "0991111111", "sara@mail.example", R.id.female);
        // Finishing only happens on the success path, after the insert.
        assertTrue(first.isFinishing());
        assertEquals(InterfacePage.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertEquals("sara@mail.example", prefs().getString("login", ""));
        // The test expects an empty database, so the first user's row id is 1.
        assertEquals(1, prefs().getInt("id", 0));

        register("Omar", "0992222222", "omar@mail.example", R.id.male);
        assertEquals("omar@mail.example", prefs().getString("login", ""));
        assertEquals(2, prefs().getInt("id", 0));
        Cursor users = new DBhelper(first).getAllUsers();
        // The last row is the newest user; column 1 holds the name and column 3 the gender, with
        // male stored as 1.
        users.moveToLast();
        assertEquals("Omar", users.getString(1));
        assertEquals(1, users.getInt(3));
    }

    @Test
    public void emptyFieldOrNoChoiceIsRefused() {
        // Phone is blank and no gender is picked; the phone field must carry an error.
        Home home = register("Sara", "", "sara@mail.example", 0);
        assertNotNull(((EditText) home.findViewById(R.id.phone)).getError());
        assertEquals(false, home.isFinishing());
        assertEquals("", prefs().getString("login", ""));
        // Refusal happens before the insert, so no user row exists.
        assertEquals(0, new DBhelper(home).getAllUsers().getCount());
    }
}
