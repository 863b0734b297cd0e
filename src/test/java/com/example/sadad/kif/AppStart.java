/*
 * Boots the app as a launcher would. It starts FairService, routes the JVM's http proxy to it, and
 * resolves the launcher activity from the manifest. It then builds that activity through its full
 * setup and lets the main looper run. Finally it draws the window into a bitmap saved as a PNG.
 * The service is stopped in finally, so a failed start still releases it.
 */
package com.example.sadad.kif;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import fairservice.FairService;

/**
 * Starts the app as its host does: the web-service stand-in runs, and the manifest's launcher
 * activity is created and shown. Prints the screen it reached and writes target/start.png.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        FairService service = FairService.start(0, false);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.port()));
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first activity matching MAIN plus LAUNCHER in this package; get(0) throws
            // if none is declared.
            ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            // setup() takes the activity through create, start, resume and visible, as a real
            // launch would.
            Activity screen = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(entry.activityInfo.name), launcher).setup().get();
            // Runs the work posted during startup, so the picture shows the screen after it, not
            // before.
            shadowOf(Looper.getMainLooper()).idle();

            View decor = screen.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(picture));
            // Relative to the working directory, so the target folder must already exist;
            // try-with-resources closes the file even if compress fails.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Reached screen: " + screen.getClass().getName() + " (picture: target/start.png)");
        } finally {
            service.stop();
        }
    }
}
