/*
 * Shows news rows from a JSONArray: a title under the key "titel", a topic, a date and a Base64
 * image. getView fills a fresh news_view and records each row's id in notified. For an id not seen
 * before, it posts an AlrtNotification and a system notification before filling the fields.
 * notified lives as long as the adapter, so replacing the array through setDataArray or SetData
 * does not notify again for ids already seen. AddData stores an object through DBhelper and does
 * not display it.
 */
package com.example.sadad.kif;

import android.app.Activity;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterNews extends BaseAdapter {

    private JSONArray dataArray;
    private Activity activity;
    DBhelper dBhelper;
    private int id;
    // Ids of the rows whose notifications were posted.
    private final Set<Integer> notified = new HashSet<>();
    private static LayoutInflater inflater = null;

    public AdapterNews(JSONArray data, Activity activity) {
        dataArray = data;
        this.activity = activity;
        dBhelper = new DBhelper(this.activity);
        Log.i("hhhhhhh", "jorunjorunjorunjorunjorunjorun: " + data);

    }


    @Override
    public int getCount() {

        return dataArray.length();
    }

    @Override
    public Object getItem(int position) {

        JSONObject temp = null;
        try {
            // An out-of-range or non-object entry is swallowed, so the caller gets null.
            temp = dataArray.getJSONObject(position);
        } catch (Exception e) {

        }
        return temp;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDataArray(JSONArray js) {
        dataArray = js;
        notifyDataSetChanged();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows get text only: no typeface, no image and no notifications.
        View view = activity.getLayoutInflater().inflate(R.layout.news_view, null, false);
        News News = new News();

        News.title = (TextView) view.findViewById(R.id.title_news);
        News.topic = (TextView) view.findViewById(R.id.topic_news);
        News.date = (TextView) view.findViewById(R.id.date_news);
        view.setTag(News);

        // A missing key leaves that field and the later ones blank, and the exception is dropped.
        try {
            JSONObject jo = dataArray.getJSONObject(position);

            News.title.setText(jo.getString("titel"));
            News.topic.setText(jo.getString("topic"));
            News.date.setText(jo.getString("date"));


            Log.i("Jorun", "Data GetData GetData GetData GetData GetData Get: " + dataArray);

        } catch (Exception e) {

        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       View view = activity.getLayoutInflater().inflate(R.layout.news_view, null, false);

         // The font is loaded from assets again for every row that is bound.
         Typeface tf = Typeface.createFromAsset(activity.getAssets(), "tahoma.ttf");
        News News = new News();

        News.title = (TextView) view.findViewById(R.id.title_news);
        News.title.setTypeface(tf);
        News.topic = (TextView) view.findViewById(R.id.topic_news);
        News.topic.setTypeface(tf);
        News.date = (TextView) view.findViewById(R.id.date_news);
        News.date.setTypeface(tf);
        News.image = (ImageView) view.findViewById(R.id.Iv_news);
        view.setTag(News);

        try {
            JSONObject jo = dataArray.getJSONObject(position);
            // The call throws when "id" is absent or not numeric, and that skips the rest of this
            // row. Both notifications fire the first time this row is built, not on a redraw.
            if (notified.add(jo.getInt("id"))) {
                // For rows bound with ids 5, 7 and 5 again, add returns true, true, false, so only
                // the first two bindings reach this block.
                AlrtNotification alrtNotification = new AlrtNotification();
                // The raw Base64 image string is passed to AlrtNotification together with the
                // title and the topic.
                alrtNotification.MyNotification(activity ,jo.getString("image"),jo.getString("titel"), jo.getString("topic"));
                // The title is passed as both name and message, and processStartNotification then
                // overwrites the message with fixed text.
                processStartNotification(jo.getString("titel"), jo.getString("titel"), jo.getString("date"));
            }
            News.title.setText(jo.getString("titel"));
            News.topic.setText(jo.getString("topic"));
            News.date.setText(jo.getString("date"));
            // A string that is not an image gives a null bitmap. Malformed Base64 throws, and the
            // exception is logged.
            News.image.setImageBitmap(decodeFromBase64ToBitmap(jo.getString("image")));

        } catch (Exception e) {
            Log.e("Jorun", "getView: " + e.getMessage());
        }
        return view;
    }


    public class News {
        private TextView title, topic , date;
        private ImageView image;
    }


    /**
     * Every call uses id 1, so a newer news notification replaces the older one in the shade, and
     * the later setContentText overrides msg.
     */
    private void processStartNotification(String name, String msg, String date) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
        builder.setContentTitle(name)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentText(msg)
                .setContentInfo(date)
                .setAutoCancel(true)
                .setContentText("This notification has been triggered by Notification Service");

        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
        notificationManager.notify(1, builder.build());

    }


    /**
     * Malformed Base64 throws IllegalArgumentException, and bytes that are not an image give a
     * null bitmap.
     */
    private Bitmap decodeFromBase64ToBitmap(String encoded) {
        byte[] decodedString = Base64.decode(encoded, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;

    }


    /**
     * Replaces the array and redraws. notified is not cleared, so ids already seen post nothing
     * again.
     */
    public void SetData(JSONArray arr) {
        dataArray = arr;
        this.notifyDataSetChanged();
    }

    /**
     * The result is only logged (Success or Error), and an exception is swallowed.
     */
    public void AddData(JSONObject myjson) {
        try {


            if (dBhelper.insertData(myjson)) {
                Log.e("Massage", "Success");
            } else {
                Log.e("Massage", "Error");
            }
        } catch (Exception e) {
            e.getStackTrace();
        }

    }


}
