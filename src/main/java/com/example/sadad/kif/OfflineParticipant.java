/*
 * List adapter that renders each object of a JSONArray as a participant row: name, address, email,
 * country, a combined domain line, the responsible employee and a Base64-decoded image. Each
 * getView inflates a new row and fills it from the object at that position. SetData swaps the
 * array and refreshes the list.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineParticipant extends BaseAdapter {

    private JSONArray dataArray;
    private static LayoutInflater inflater=null;
    private  Activity activity;
    DBhelper dBhelper;
    private int id;

    public OfflineParticipant(JSONArray dataArray, Activity activity) {
        this.dataArray = dataArray;
        this.activity = activity;
        dBhelper =new DBhelper(this.activity);


    }

    public void add(JSONArray jsonArray) {

    }

    public int getCount() {
        return dataArray.length();
    }

    /**
     * Returns the position, not the JSON object.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;



            // A fresh row is inflated and the typeface loaded on every call; convertView is not
            // reused.
            vi=activity.getLayoutInflater().inflate(R.layout.participant_view, null, false);
            Typeface tf = Typeface.createFromAsset(activity.getAssets(), "tahoma.ttf");

            // Holder for the row's views, stored as the row's tag.
            participant participant = new participant();

            participant.name = (TextView) vi.findViewById(R.id.name_participant);
            participant.name.setTypeface(tf);

            participant.address = (TextView) vi.findViewById(R.id.address_participant);
            participant.address.setTypeface(tf);

            participant.email = (TextView) vi.findViewById(R.id.email_participant);
            participant.email.setTypeface(tf);

            participant.country = (TextView) vi.findViewById(R.id.country_participant);
            participant.country.setTypeface(tf);

            participant.domain = (TextView) vi.findViewById(R.id.domain_participant);
            participant.domain.setTypeface(tf);

            participant.responsible = (TextView) vi.findViewById(R.id.responsible_participant);
            participant.responsible.setTypeface(tf);

            participant.image = (ImageView) vi.findViewById(R.id.Iv_news);

            vi.setTag(participant);

            // Fields are set in order; the first missing key throws and leaves that field and
            // every later one unset, and the empty catch swallows the exception.
            try {
                final JSONObject jsonObject = dataArray.getJSONObject(position);
                Log.d("Parts","getView: "+jsonObject);
                participant.name.setText(jsonObject.getString("name"));

                participant.address.setText(jsonObject.getString("address"));
                participant.email.setText(jsonObject.getString("email"));
                participant.country.setText(jsonObject.getString("country"));

                // Joins three keys with a space and a line break, e.g. category "Food", products
                // "Bread" and activity "Retail" give "Food \nBread \nRetail" on three lines.
                participant.domain.setText(jsonObject.getString("category")+" \n"+jsonObject.getString("products")+" \n"+jsonObject.getString("activity"));
                participant.responsible.setText(jsonObject.getString("employee_name"));

                // The image is decoded last, so bad image data leaves all the text in place.
                participant.image.setImageBitmap(decodeFromBase64ToBitmap(jsonObject.getString("image")));
            }
            catch(Exception ex){

            }

        return vi;
    }





    public class participant{

        private TextView name;
        private TextView responsible;
        private TextView address;
        private TextView email;
        private TextView country;
        private TextView domain;
        private ImageView image;

    }
    /**
     * Malformed Base64 throws; bytes that BitmapFactory cannot read yield null and an empty image
     * view.
     */
    private Bitmap decodeFromBase64ToBitmap(String encodedImage){
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }
    /**
     * Replaces the array and redraws the list; getCount then reports the new length.
     */
    public void SetData(JSONArray  jsonArray){
        dataArray=jsonArray;
        notifyDataSetChanged();
    }

}
