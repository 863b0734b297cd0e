/*
 * Checks where SplashActivity sends the user after asking the service whether the fair is active.
 * With no saved login it goes to Home, and with a saved login or a failed call it goes to
 * InterfacePage. When the service reports maintenance it goes to Maintenance. Tests that point the
 * app at another service or port restore the shared service in a finally block, since the proxy
 * port property would otherwise carry over into later tests.
 */
package com.example.sadad.kif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import fairservice.FairService;

public class SplashActivityTest extends FairTestCase {

    /**
     * Waits until the splash screen has started its next activity, then takes that intent. peek
     * leaves the intent queued while polling, and getNextStartedActivity removes it.
     */
    private static Intent routeFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void activeServiceStartsParticipantsAndOpensHomeWithoutLogin() {
        Intent next = routeFromSplash();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        // Without a login, the splash screen also starts GetParticipate, so participants are
        // fetched in the background.
        assertEquals(GetParticipate.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void activeServiceOpensInterfacePageWithLogin() {
        // A login saved under privateData sends the user to InterfacePage instead of Home. commit
        // writes it before the splash screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("privateData", Context.MODE_PRIVATE)
                .edit().putString("login", "sara@mail.example").commit();
        assertEquals(InterfacePage.class.getName(), routeFromSplash().getComponent().getClassName());
    }

    @Test
    public void maintenanceOpensMaintenance() throws Exception {
        // A second service on any free port, started in maintenance mode so that get_active
        // answers with status false.
        FairService maintenance = FairService.start(0, true);
        try {
            useService(maintenance);
            assertEquals(Maintenance.class.getName(), routeFromSplash().getComponent().getClassName());
        } finally {
            maintenance.stop();
            useService(service);
        }
    }

    @Test
    public void failedCallOpensInterfacePageWithToast() throws Exception {
        // Binding to port 0 and closing at once yields a port nothing listens on, so requests
        // through the proxy fail to connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            assertEquals(InterfacePage.class.getName(), routeFromSplash().getComponent().getClassName());
            assertEquals(string(R.string.you_have_to_connect_to), ShadowToast.getTextOfLatestToast());
            // A failed check starts no participant fetch.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        } finally {
            useService(service);
        }
    }
}
