/*
 * A broadcast receiver whose onReceive starts the GetNotification service and does nothing else.
 * Its private helpers can build a notification that opens InterfacePage, and decode Base64 text to
 * a bitmap. GetID reads the newest notification id for the current language through dBhelper,
 * which must be assigned before GetID is called.
 */
package com.example.sadad.kif;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;

import java.util.Locale;

import org.json.JSONArray;
import org.ksoap2.serialization.SoapPrimitive;

public final class BroadCast extends BroadcastReceiver {

    private static final int NOTIFICATION_ID = 1;
    private static final String ACTION_START = "ACTION_START";
    private static final String ACTION_DELETE = "ACTION_DELETE";
    DBhelper dBhelper;
    private int nid;
    private String massage;
    private String title;
    SoapPrimitive resultString;
    JSONArray jsonArray;
    private String date;
    private int uniq;
    private String NAMESPACE = "http://tempuri.org/";
    private String URL = "http://webservice.example/WebService1.asmx";

    public BroadCast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast, whatever its action, starts the service; the incoming intent's action
        // and extras are not read.
        Intent i=new Intent(context,GetNotification.class);
        context.startService(i);
    }

    private Bitmap decodeFromBase64ToBitmap(String input) {
        // Malformed Base64 makes decode throw, and bytes that are not an image give a null bitmap.
        byte[] decodedString = Base64.decode(input, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }

    private void processStartNotification(Context context, String title, String massage, String image) {
        final Intent browserIntent = new Intent(context, InterfacePage.class);
        // Request code 100 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // contents on each call.
        final PendingIntent pending = PendingIntent.getActivity(context, 100, browserIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri Sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setContentTitle(title)
                        .setContentIntent(pending)
                        .setAutoCancel(true)
                        .setSound(Sound)
                        .setContentText(massage);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted under uniq, so calls with the same uniq replace each other and different values
        // appear side by side.
        mNotificationManager.notify(uniq, mBuilder.build());
    }
    public int GetID() {
        // Keeps column 0 of the last row; returns 0 when no rows match.
        Cursor res = dBhelper.getIDNotification(Locale.getDefault().getLanguage());
        if(res.getCount() != 0){
            while (res.moveToNext()) {
                nid=res.getInt(0);
            }
            return nid;
        }
        return 0;
    }

}
