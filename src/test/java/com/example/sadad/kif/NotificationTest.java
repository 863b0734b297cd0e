/*
 * Tests the notification service and screen. The service, run on its own thread, posts one
 * notification with the fair title and stores two rows. A second run on the same instance stores
 * nothing new. The list shows the stored rows, and a stored title with quotes and a newline body
 * reads back unchanged. Destroying the service sends a broadcast whose receiver starts it again.
 */
package com.example.sadad.kif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationTest extends FairTestCase {

    @Test
    public void serviceStoresNewNotificationsAndTheScreenListsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only create runs, so onHandleIntent can be called directly below.
        GetNotification service = Robolectric.buildService(GetNotification.class).create().get();
        // onHandleIntent waits a minute after its work; the interrupt ends that wait.
        Thread worker = new Thread(() -> service.onHandleIntent(new Intent()));
        worker.start();
        // Waits for the posted notification while the worker is still in its wait.
        waitUntil("a posted notification", () -> shadowOf(manager).getAllNotifications().size() == 1);
        // The interrupt ends the worker's wait, and join lets the stored rows be checked
        // afterwards.
        worker.interrupt();
        worker.join();
        assertEquals(string(R.string.fair), shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
        // Two notification rows are stored under "en".
        assertEquals(2, new DBhelper(app).getAllNotification("en").getCount());

        // A second start while the service runs is handled by the same instance, and asks from the
        // last stored id; the interrupt only ends the minute's wait at once.
        Thread.currentThread().interrupt();
        // This call runs on the test thread, whose interrupt flag was just set.
        service.onHandleIntent(new Intent());
        // Still two rows, since asking from the last stored id brings nothing new.
        assertEquals(2, new DBhelper(app).getAllNotification("en").getCount());

        InterfacePage page = openInterfacePage();
        // The notification list shows the two stored rows.
        ListView list = NewsTest.openList(page, R.string.notification, R.id.list_notification_id, 2);
        shadowOf(list).performItemClick(0);
        idle();
        // Position 0 is the notification titled "Shuttle buses".
        assertEquals("Shuttle buses", NewsTest.details(page).titleText.getText().toString());
    }

    @Test
    public void storedTitlesAreListedAsTheyAre() throws Exception {
        // The newline in the topic checks that multi-line text reaches the detail view unchanged.
        store("notification_expo", "title", "Gate \"B\" \\ east", "topic", "Line one\nline two", "date", "2027-06-01",
                "image", "", "did", "5", "lang", "en");
        InterfacePage page = openInterfacePage();
        ListView list = NewsTest.openList(page, R.string.notification, R.id.list_notification_id, 1);
        shadowOf(list).performItemClick(0);
        idle();
        assertEquals("Gate \"B\" \\ east", NewsTest.details(page).titleText.getText().toString());
        assertEquals("Line one\nline two", NewsTest.details(page).bodyText.getText().toString());
    }

    @Test
    public void destroyedServiceIsStartedAgainByTheBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        // Destroying the service must send the restart broadcast.
        Robolectric.buildService(GetNotification.class).create().destroy();
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.example.sadad.kif.BroadCast", broadcast.getAction());
        // A receiver must be registered for the broadcast's action.
        assertFalse(shadowOf(app).getReceiversForIntent(broadcast).isEmpty());

        // Delivering the broadcast to that receiver must start GetNotification again.
        shadowOf(app).getReceiversForIntent(broadcast).get(0).onReceive(app, broadcast);
        assertEquals(GetNotification.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
