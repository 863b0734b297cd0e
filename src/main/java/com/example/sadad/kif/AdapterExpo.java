/*
 * Feeds a list or spinner with exhibition rows from a JSONArray. getView and getDropDownView each
 * inflate a fresh all_expo_view and fill it from the Exhibition, Session, From and To strings of
 * one JSON object. setDataArray and SetData both swap the array and trigger a redraw. AddData
 * writes a single object through the DBhelper made for this adapter and does not add it to the
 * displayed rows.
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
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdapterExpo extends BaseAdapter {

    /**
     * Rows are read by index and getCount returns its length, so a null array throws as soon as
     * the adapter is asked for its size.
     */
    private JSONArray dataArray;
    private Activity activity;
    DBhelper dBhelper;
    private static LayoutInflater inflater = null;

    public AdapterExpo(JSONArray data, Activity activity) {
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

        // An out-of-range index or a non-object entry is swallowed, so the caller gets null
        // instead of an exception.
        JSONObject temp = null;
        try {
            temp = dataArray.getJSONObject(position);
        } catch (Exception e) {

        }
        return temp;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so the same id can point to another exhibition after the array
        // is replaced.
        return position;
    }

    public void setDataArray(JSONArray js) {
        dataArray = js;
        notifyDataSetChanged();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new view and ignores convertView, and no Tahoma typeface is
        // applied, unlike getView.
        View view = activity.getLayoutInflater().inflate(R.layout.all_expo_view, null, false);
        AllExpo AllExpo = new AllExpo();

        AllExpo.exhibition = (TextView) view.findViewById(R.id.exhibition_expo);
        AllExpo.session = (TextView) view.findViewById(R.id.session_expo);
        AllExpo.date_from = (TextView) view.findViewById(R.id.date_from_expo);
        AllExpo.date_to = (TextView) view.findViewById(R.id.date_to_expo);
        view.setTag(AllExpo);

        // Fields are filled in order, so a missing key such as "Session" leaves that field and the
        // later ones blank, and the error is dropped.
        try {
            final JSONObject jo = dataArray.getJSONObject(position);

            AllExpo.exhibition.setText(jo.getString("Exhibition"));
            AllExpo.session.setText(jo.getString("Session"));
            AllExpo.date_from.setText(jo.getString("From"));
            AllExpo.date_to.setText(jo.getString("To"));

            Log.i("Jorun", "Data GetData GetData GetData GetData GetData Get: " + dataArray);

        } catch (Exception e) {

        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = activity.getLayoutInflater().inflate(R.layout.all_expo_view, null, false);

        // The typeface is created from assets again for every row that is bound.
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "tahoma.ttf");
        final AllExpo AllExpo = new AllExpo();

        AllExpo.exhibition = (TextView) view.findViewById(R.id.exhibition_expo);
        AllExpo.exhibition.setTypeface(tf);
        AllExpo.session = (TextView) view.findViewById(R.id.session_expo);
        AllExpo.session.setTypeface(tf);
        AllExpo.date_from = (TextView) view.findViewById(R.id.date_from_expo);
        AllExpo.date_from.setTypeface(tf);
        AllExpo.date_to = (TextView) view.findViewById(R.id.date_to_expo);
        AllExpo.date_to.setTypeface(tf);

        // A JSONException, for example from a row without "To", leaves the remaining fields empty
        // and only prints the stack trace.
        try {
            JSONObject jo = dataArray.getJSONObject(position);
            AllExpo.exhibition.setText(jo.getString("Exhibition"));
            AllExpo.session.setText(jo.getString("Session"));
            AllExpo.date_from.setText(jo.getString("From"));
            AllExpo.date_to.setText(jo.getString("To"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }


    /**
     * Holds the four text views of one row; getDropDownView attaches it to the view as its tag.
     */
    public class AllExpo {
        private TextView exhibition, session , date_from , date_to;
    }


    /**
     * The later setContentText call replaces msg with the fixed text. Because the notification id
     * is always 1, each new call replaces the one shown before.
     */
    private void processStartNotification(String name, String msg, String date) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
        builder.setContentTitle(name)
                .setContentText(msg)
                .setContentInfo(date)
                .setAutoCancel(true)
                .setContentText("This notification has been triggered by Notification Service");

        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
        notificationManager.notify(1, builder.build());

    }


    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and BitmapFactory returns
     * null for bytes that are not an image.
     */
    private Bitmap decodeFromBase64ToBitmap(String encoded) {
        byte[] decodedString = Base64.decode(encoded, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;

    }


    /**
     * Has the same effect as setDataArray: the array is replaced and the view redraws.
     */
    public void SetData(JSONArray arr) {
        dataArray = arr;
        this.notifyDataSetChanged();
    }

    /**
     * The outcome is only logged: true from insertData logs Success, false logs Error, and an
     * exception is swallowed.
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
