/*
 * Lists participants from an in-memory ArrayList of JSON objects. Each row gets a fresh
 * participant_view in the Tahoma font showing the name, address, email, country, a three-line
 * domain text and the employee name. The list is held by reference, and SetData swaps it and
 * redraws.
 */
package com.example.sadad.kif;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddapterLocal extends BaseAdapter {

    /**
     * The list passed in is stored by reference, so changes the caller makes to it show up after
     * the next notifyDataSetChanged.
     */
    private ArrayList<JSONObject> dataArray;
    private Activity activity;
    DBhelper dBhelper;
    private int id;
    private static LayoutInflater inflater = null;

    public AddapterLocal(ArrayList<JSONObject>  data, Activity activity) {
        dataArray = data;
        this.activity = activity;
        dBhelper = new DBhelper(this.activity);

    }

    public void add(JSONArray dataArray) {
    }

    @Override
    public int getCount() {

        return dataArray.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the index, not the participant object, so getItem(2) yields the Integer 2.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new view and ignores convertView.
        View view = activity.getLayoutInflater().inflate(R.layout.participant_view, null, false);

        // The typeface is loaded from assets again for every row that is bound.
        final Typeface tf = Typeface.createFromAsset(activity.getAssets(), "tahoma.ttf");
        participant participant = new participant();

        participant.name = (TextView) view.findViewById(R.id.name_participant);
        participant.name.setTypeface(tf);
        participant.address = (TextView) view.findViewById(R.id.address_participant);
        participant.address.setTypeface(tf);
        participant.email = (TextView) view.findViewById(R.id.email_participant);
        participant.email.setTypeface(tf);
        participant.country = (TextView) view.findViewById(R.id.country_participant);
        participant.country.setTypeface(tf);
        participant.domain = (TextView) view.findViewById(R.id.domain_participant);
        participant.domain.setTypeface(tf);
        participant.responsible = (TextView) view.findViewById(R.id.responsible_participant);
        participant.responsible.setTypeface(tf);
        participant.image = (ImageView) view.findViewById(R.id.Iv_news);
        view.setTag(participant);

        try {
            // An index beyond the list size throws IndexOutOfBoundsException, which is caught
            // below and logged, leaving the row blank.
            JSONObject jo = dataArray.get(position);
            Log.d("Parts", "getView: " + jo);
            participant.name.setText(jo.getString("name"));
            participant.address.setText(jo.getString("address"));
            participant.email.setText(jo.getString("email"));
            participant.country.setText(jo.getString("country"));
            // The three keys are joined with a space and a newline after each of the first two:
            // category Food, products Tea and activity Import give "Food \nTea \nImport", shown on
            // three lines.
            participant.domain.setText(jo.getString("category") + " " + "\n" + jo.getString("products")+" "+ "\n"+jo.getString("activity"));
            participant.responsible.setText(jo.getString("employee_name"));
            // The value is discarded. A missing "image" key throws only after every visible field
            // is filled, so the row still shows and just a log line follows.
            jo.getString("image");

        } catch (Exception e) {
            // A missing key stops filling at that field; earlier fields keep their text and only
            // the message is logged.
            Log.e("Parts", "getView: " + e.getMessage());
        }
        return view;
    }


    /**
     * Holds the six text views and the image view of one row, and is attached to the view as its
     * tag.
     */
    public class participant {
        private TextView name, address , email , country , domain , responsible;
        private ImageView image;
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
     * Swaps in the new list by reference and redraws, so getCount follows its size from then on.
     */
    public void SetData(ArrayList<JSONObject> arr) {
        dataArray = arr;
        this.notifyDataSetChanged();
    }

}
