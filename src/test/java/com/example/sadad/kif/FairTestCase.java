package com.example.sadad.kif;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import fairservice.FairService;

/**
 * Runs the app under Robolectric against the web-service stand-in, which every http:// request of
 * the app reaches through the JVM's proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FairTestCase {
    static FairService service;

    @BeforeClass
    public static void startService() throws Exception {
        service = FairService.start(0, false);
        useService(service);
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    static void useService(FairService target) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(target.port()));
    }

    /** Runs the work with the web service out of reach, then points the app at it again. */
    static void withServiceUnreachable(Runnable work) {
        System.setProperty("http.proxyPort", "1");
        try {
            work.run();
        } finally {
            useService(service);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment shown last, such as the dialog that a tap just opened. */
    static Fragment lastShown(InterfacePage page) {
        List<Fragment> shown = page.getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    /** Runs the main looper until the condition holds, while the app's background work goes on. */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Holds back the screens' background tasks, which queue one after another, until released. */
    static CountDownLatch holdBackgroundWork() {
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        return hold;
    }

    /** Takes the device off the network, so that screens read what they cached. */
    static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Stores one row straight into the app's database, as given column and value pairs. */
    static void store(String table, String... columnsAndValues) {
        ContentValues row = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) row.put(columnsAndValues[i], columnsAndValues[i + 1]);
        new DBhelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert(table, null, row);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** InterfacePage on its home grid, with the fair loaded. */
    static InterfacePage openInterfacePage() {
        InterfacePage page = Robolectric.buildActivity(InterfacePage.class).setup().get();
        waitUntil("the fair's name", () -> !((TextView) page.findViewById(R.id.fair_name)).getText().toString().isEmpty());
        return page;
    }

    /** Taps the home grid's icon whose title is the string resource, and returns the screen. */
    static Fragment openIcon(InterfacePage page, int title) {
        IconHome home = (IconHome) page.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        for (int i = 0; i < home.buttonArrays.size(); i++) {
            if (home.buttonArrays.get(i).getTitle() == title) {
                home.recyclerView.scrollToPosition(i);
                idle();
                home.recyclerView.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle();
                return page.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
            }
        }
        throw new AssertionError("no icon " + string(title));
    }
}
