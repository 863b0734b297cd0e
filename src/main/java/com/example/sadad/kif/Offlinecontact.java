/*
 * List adapter that renders each object of a JSONArray as a contact row with a name, phone, email,
 * responsible person and a Base64-decoded image. The constructor also reads the contact table
 * through GetID and keeps a value from its last row in the id field. Each getView inflates a new
 * view_contact row, and SetData swaps the array and refreshes the list.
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
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class Offlinecontact extends BaseAdapter {

    private JSONArray dataArray;
    private static LayoutInflater inflater = null;
    private Activity activity;
    DBhelper dBhelper;
    /**
     * Filled by GetID from column 4 of the last contact row; stays 0 when the query returns no
     * rows.
     */
    private int id;

    public Offlinecontact(JSONArray dataArray, Activity activity) {
        this.dataArray = dataArray;
        this.activity = activity;
        dBhelper = new DBhelper(this.activity);
        // Runs a database query on whatever thread builds the adapter.
        GetID();

    }

    public int getCount() {
        return dataArray.length();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;


        // A new row is inflated and the typeface loaded on every call; convertView is not reused.
        vi = activity.getLayoutInflater().inflate(R.layout.view_contact, null, false);
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "tahoma.ttf");

        // Holder for the row's views, stored as its tag.
        Contact Contact = new Contact();

        Contact.name = (TextView) vi.findViewById(R.id.name_contact);
        Contact.name.setTypeface(tf);
        Contact.email = (TextView) vi.findViewById(R.id.responsible_email);
        Contact.email.setTypeface(tf);
        Contact.phone = (TextView) vi.findViewById(R.id.responsible_phone);
        Contact.phone.setTypeface(tf);

        Contact.responsible = (TextView) vi.findViewById(R.id.responsible_name);
        Contact.responsible.setTypeface(tf);
        Contact.image = (ImageView) vi.findViewById(R.id.iv_contact);
        vi.setTag(Contact);
        // The image is decoded last, so invalid image data leaves only the picture unset. A missing
        // or non-integer "id" stops the block before name, phone, email and responsible are set.
        try {
            JSONObject jsonObject = dataArray.getJSONObject(position);
            jsonObject.getInt("id");
            Contact.name.setText(jsonObject.getString("name"));
            Contact.phone.setText(jsonObject.getString("phone"));
            Contact.email.setText(jsonObject.getString("email"));
            Contact.responsible.setText(jsonObject.getString("responsible"));
            Contact.image.setImageBitmap(decodeFromBase64ToBitmap(jsonObject.getString("image")));

        } catch (Exception ex) {
            Log.e("Contact", "row " + position + ": " + ex.getMessage());

        }


        return vi;
    }


    public class Contact {

        private TextView name;
        private TextView email;
        private TextView phone;
        private TextView responsible;
        private ImageView image;


    }

    /**
     * Malformed Base64 throws IllegalArgumentException, which getView catches; undecodable bytes
     * give a null bitmap and an empty image.
     */
    private Bitmap decodeFromBase64ToBitmap(String encodedImage) {
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }

    /**
     * Walks all rows and keeps the fifth column (index 4) of the last one, then closes the cursor.
     */
    public void GetID() {
        Cursor res = dBhelper.getIDcontact();
        if (res.getCount() != 0) {
            while (res.moveToNext()) {
                id = res.getInt(4);
            }
        }
        res.close();
    }

    /**
     * Replaces the array and redraws the list; getCount then reports the new length.
     */
    public void SetData(JSONArray jsonArray) {
        dataArray = jsonArray;
        notifyDataSetChanged();
    }

}
