/*
 * Displays stored notifications from a JSONArray in news_view rows, showing the title under
 * "titel", the topic, the date and a decoded Base64 image. This adapter posts no notifications
 * itself. AddData saves one object through DBhelper.InsertNotification and reports the outcome in
 * a Toast. SetData replaces the array and redraws.
 */
package com.example.sadad.kif;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterNotificationOnline extends BaseAdapter {

    private JSONArray dataArray;
    private Activity activity;
    DBhelper dBhelper;
    private int id;
    private static LayoutInflater inflater = null;

    public AdapterNotificationOnline(JSONArray data, Activity activity) {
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

        // Returns the index itself, not the JSON object, so getItem(3) yields the Integer 3.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new view and ignores convertView.
        View view = activity.getLayoutInflater().inflate(R.layout.news_view, null, false);
        Notification notification = new Notification();

        notification.title = (TextView) view.findViewById(R.id.title_news);
        notification.topic = (TextView) view.findViewById(R.id.topic_news);
        notification.date = (TextView) view.findViewById(R.id.date_news);
        notification.image = (ImageView) view.findViewById(R.id.Iv_news);
        view.setTag(notification);

        try {
            JSONObject jo = dataArray.getJSONObject(position);
            // The value is not kept. The call only throws when "id" is missing or not numeric, and
            // that skips every field of the row.
            jo.getInt("id");
            notification.title.setText(jo.getString("titel"));
            notification.topic.setText(jo.getString("topic"));
            notification.date.setText(jo.getString("date"));
            // A null bitmap from non-image data clears the image view. Malformed Base64 throws and
            // the exception is swallowed, so the log line below is skipped.
            notification.image.setImageBitmap(decodeFromBase64ToBitmap(jo.getString("image")));
            Log.i("Jorun", "Data Get: " + jo.getString("image"));
        } catch (Exception e) {

        }
        return view;
    }


    public class Notification {
        private TextView title, topic , date;
        private ImageView image;
    }


    /**
     * Base64.decode throws IllegalArgumentException on bad input, and BitmapFactory returns null
     * when the bytes are not an image.
     */
    private Bitmap decodeFromBase64ToBitmap(String encoded) {
        byte[] decodedString = Base64.decode(encoded, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;

    }


    public void SetData(JSONArray arr) {
        dataArray = arr;
        notifyDataSetChanged();
    }

    public void AddData(JSONObject myjson) {
        try {
            // Only true or false selects a toast, so an exception from InsertNotification shows no
            // toast at all.
            boolean isInserted = dBhelper.InsertNotification(myjson);
             if (isInserted) {
                Toast.makeText(activity, "Data Inserted", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "Data not Inserted", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }

    }


}
