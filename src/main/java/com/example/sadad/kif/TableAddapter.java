/*
 * Turns a JSON array of exhibition entries into rows of the table_expo layout, one row per
 * element. getView inflates a fresh row, applies the tahoma font, and appends most values to the
 * label text the layout already holds, while date, hall and status replace their text. SetData
 * swaps the array and redraws the list.
 */
package com.example.sadad.kif;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class TableAddapter extends BaseAdapter {

    private static LayoutInflater inflater = null;

    private Activity activity;
    private JSONArray dataArray;
    private int id;
    DBhelper dBhelper;
    public TableAddapter(JSONArray jsonArray, Activity activity) {
        this.dataArray = jsonArray;
        this.activity = activity;
        dBhelper = new DBhelper(this.activity);
    }

    @Override
    public int getCount() {

        // One row per array element, and position N reads getJSONObject(N).
        return dataArray.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the JSON entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // convertView is ignored and a new row is inflated each time, so each append starts from
        // the layout's own label; a recycled row would already hold a value and repeat it.
        final View vi = activity.getLayoutInflater().inflate(R.layout.table_expo, null, false);

        final Table table = new Table();
        // Loaded from assets again on every getView call.
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "tahoma.ttf");

        table.address = (TextView) vi.findViewById(R.id.address);
        table.address.setTypeface(tf);

        table.email = (TextView) vi.findViewById(R.id.email);
        table.email.setTypeface(tf);

        table.session = (TextView) vi.findViewById(R.id.session);
        table.session.setTypeface(tf);

        table.telphone = (TextView) vi.findViewById(R.id.telphone);
        table.telphone.setTypeface(tf);

        table.date = (TextView) vi.findViewById(R.id.date);
        table.date.setTypeface(tf);

        table.organizer = (TextView) vi.findViewById(R.id.organizer);
        table.organizer.setTypeface(tf);

        table.hall = (TextView) vi.findViewById(R.id.hall);
        table.hall.setTypeface(tf);

        table.exhibition = (TextView) vi.findViewById(R.id.exhibition);
        table.exhibition.setTypeface(tf);

        table.status = (TextView) vi.findViewById(R.id.status);
        table.status.setTypeface(tf);

        vi.setTag(table);


        try {
            Log.e("devlog " , "table data : "+dataArray);
            // Fields are set in order, so a missing key leaves that field and every later one with
            // its layout text. For example, without "session", address and email are filled and
            // the rest keep their labels.
            JSONObject jsonObject = dataArray.getJSONObject(position);
            // The label text comes first, then two spaces, then the value, e.g. a label "Address:"
            // followed by the entry's address.
            table.address.setText(table.address.getText().toString() +"  "+ jsonObject.getString("address"));
            table.email.setText(table.email.getText().toString() + " " + jsonObject.getString("email"));

            table.session.setText(table.session.getText().toString() + "   "+jsonObject.getString("session"));
            table.telphone.setText(table.telphone.getText().toString() + "   "+ jsonObject.getString("telphone"));
            table.date.setText(jsonObject.getString("date"));

            table.organizer.setText(table.organizer.getText().toString() + " " + jsonObject.getString("organizer"));
            table.hall.setText(jsonObject.getString("hall"));
            table.exhibition.setText(table.exhibition.getText().toString() + "  "+ jsonObject.getString("exhibition"));
            table.status.setText(jsonObject.getString("status"));


        } catch (Exception e) {
            Log.e("devlog ", "table row " + position + ": " + e.getMessage());
        }

        return vi;
    }


    public class Table {
        private TextView address, email, session, telphone, date, organizer, hall, exhibition,status;

    }

    /**
     * Reads column 11 of the last participant row for the fixed language "ar" into the id field.
     * When there are no rows, id keeps its earlier value.
     */
    public void GetID() {
        String lang;
        lang = "ar";
        Cursor res = dBhelper.getIDparticipant(lang);

        if (res.getCount() != 0) {
            while (res.moveToNext()) {
                id = res.getInt(11);

            }

        }
        res.close();
    }


    /**
     * Replaces the array reference and redraws, so later getView calls index into the new array.
     */
    public void SetData(JSONArray jsonArray) {
        this.dataArray = jsonArray;
        notifyDataSetChanged();
    }

    /**
     * Malformed Base64 throws IllegalArgumentException, and non-image bytes make decodeByteArray
     * return null.
     */
    private Bitmap decodeFromBase64ToBitmap(String encodedImage) {
        //decode base64 string to image
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }
}
