/*
 * Taps the Arabic choice and checks that the default locale becomes Arabic, that the notification
 * service starts, and that the splash screen opens next. It also checks that the app's resources
 * are now looked up in Arabic.
 */
package com.example.sadad.kif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Locale;

public class LanguageTest extends FairTestCase {

    @Test
    public void choosingArabicStartsNotificationsAndSplashInArabic() {
        language screen = Robolectric.buildActivity(language.class).setup().get();
        screen.findViewById(R.id.lang_ar).performClick();

        assertEquals("ar", Locale.getDefault().getLanguage());
        assertEquals(GetNotification.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.intent.action.SplashActivity", next.getAction());
        // The home title is read after the switch, so it must come from the Arabic resources.
        assertEquals("الرئيسية", screen.getResources().getString(R.string.home));
    }
}
