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

/**
 * One row per element of a JSON array, built from the table_expo layout.
 */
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

        return dataArray.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the JSON element.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A new view is inflated on every call and convertView is ignored. Values below are
        // appended to the layout's label text, so reusing a filled view would append them a second
        // time.
        final View vi = activity.getLayoutInflater().inflate(R.layout.table_expo, null, false);

        final Table participant = new Table();
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "tahoma.ttf");

        participant.address = (TextView) vi.findViewById(R.id.address);
        participant.address.setTypeface(tf);

        participant.email = (TextView) vi.findViewById(R.id.email);
        participant.email.setTypeface(tf);

        participant.session = (TextView) vi.findViewById(R.id.session);
        participant.session.setTypeface(tf);

        participant.telphone = (TextView) vi.findViewById(R.id.telphone);
        participant.telphone.setTypeface(tf);

        participant.date = (TextView) vi.findViewById(R.id.date);
        participant.date.setTypeface(tf);

        participant.organizer = (TextView) vi.findViewById(R.id.organizer);
        participant.organizer.setTypeface(tf);

        participant.hall = (TextView) vi.findViewById(R.id.hall);
        participant.hall.setTypeface(tf);

        participant.exhibition = (TextView) vi.findViewById(R.id.exhibition);
        participant.exhibition.setTypeface(tf);

        participant.status = (TextView) vi.findViewById(R.id.status);
        participant.status.setTypeface(tf);

        vi.setTag(participant);


        // If an element lacks a key, that field and every later one keep the plain layout text.
        try {
            Log.e("devlog " , "table data : "+dataArray);
            JSONObject jsonObject = dataArray.getJSONObject(position);
            // Most fields show the layout's label followed by the value. Date, hall and status
            // replace the label with the value.
            participant.address.setText(participant.address.getText().toString() +"  "+ jsonObject.getString("address"));
            participant.email.setText(participant.email.getText().toString() + " " + jsonObject.getString("email"));

            participant.session.setText(participant.session.getText().toString() + "   "+jsonObject.getString("session"));
            participant.telphone.setText(participant.telphone.getText().toString() + "   "+ jsonObject.getString("telphone"));
            participant.date.setText(jsonObject.getString("date"));

            participant.organizer.setText(participant.organizer.getText().toString() + " " + jsonObject.getString("organizer"));
            participant.hall.setText(jsonObject.getString("hall"));
            participant.exhibition.setText(participant.exhibition.getText().toString() + "  "+ jsonObject.getString("exhibition"));
            participant.status.setText(jsonObject.getString("status"));


        } catch (Exception e) {
            Log.e("devlog ", "table row " + position + ": " + e.getMessage());
        }

        return vi;
    }


    public class Table {
        private TextView address, email, session, telphone, date, organizer, hall, exhibition,status;

    }

    /**
     * Stores column 11 of the last row returned for the fixed language "ar" into id. An empty
     * cursor leaves id unchanged.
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
     * Replaces the array reference and redraws the list at once.
     */
    public void SetData(JSONArray jsonArray) {
        this.dataArray = jsonArray;
        notifyDataSetChanged();
    }

    private Bitmap decodeFromBase64ToBitmap(String encodedImage) {
        //decode base64 string to image
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }
}
