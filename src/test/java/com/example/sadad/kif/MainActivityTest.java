/*
 * Checks that the splash screen starts Home only after its delay: nothing is started after four
 * real seconds, and Home follows within the wait's limit.
 */
package com.example.sadad.kif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends FairTestCase {

    @Test
    public void splashOpensHomeAfterFiveSeconds() throws Exception {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Real time passes here, so the splash has not yet reached its five seconds.
        Thread.sleep(4000);
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        waitUntil("Home", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("android.intent.action.Home", shadowOf(splash).getNextStartedActivity().getAction());
    }
}
