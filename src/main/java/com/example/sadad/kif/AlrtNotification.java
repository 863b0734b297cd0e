/*
 * Posts a system notification whose large icon is decoded from Base64 image text. The two public
 * methods build the same notification and differ only in the name of their text argument. Both
 * post under notification id 1, so each post replaces the one before, including the one
 * Archive.notification posts.
 */
package com.example.sadad.kif;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;

public class AlrtNotification {
    public void MyNotification(Activity activity, String image,String name, String content) {
        // Tapping the notification fires this bare ACTION_VIEW intent, which carries no data or
        // type.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        PendingIntent pending = PendingIntent.getActivity(activity, 0, browserIntent, 0);
        // Plays the device's default notification sound when the notification is posted.
        Uri Sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(activity)
                        .setSmallIcon(android.R.drawable.ic_dialog_alert)
                        .setContentIntent(pending)
                        .setContentTitle(name)
                        .setLargeIcon(decodeFromBase64ToBitmap(image))
                        .setSound(Sound)
                        .setContentText(content);
        NotificationManager mNotificationManager =(NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
        // A fixed id of 1 means only one such notification is shown at a time.
        mNotificationManager.notify(1, mBuilder.build());
    }

    public void FileView(Activity activity, String image, String name, String message) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        PendingIntent pending = PendingIntent.getActivity(activity, 0, browserIntent, 0);
        Uri Sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(activity)
                        .setSmallIcon(android.R.drawable.ic_dialog_alert)
                        .setContentIntent(pending)
                        .setContentTitle(name)
                        .setLargeIcon(decodeFromBase64ToBitmap(image))
                        .setSound(Sound)
                        .setContentText(message);
        NotificationManager mNotificationManager =(NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
        mNotificationManager.notify(1, mBuilder.build());
    }

    private Bitmap decodeFromBase64ToBitmap(String input){
        // Malformed Base64 text makes Base64.decode throw IllegalArgumentException, which reaches
        // the caller uncaught.
        byte[] decodedString = Base64.decode(input, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not a decodable image.
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }


}
