/*
 * Backs a ListView with a JSONArray of participant records, inflating one participant_view row per
 * element with the company logo, name, address, country and multi-line contact, domain and
 * employee fields. As in the contact list, the constructor opens a DBhelper and reads an id
 * through GetID, and SetData replaces the array and triggers a redraw. AddData is separate from
 * display: it hands one JSON object to the database helper and reports the boolean outcome with a
 * toast.
 */
package com.example.sadad.kif;

import android.app.Activity;
import android.database.Cursor;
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

public class OnlineParticipant extends BaseAdapter{
    private JSONArray dataArray;
    private Activity activity;
    private static LayoutInflater inflater = null;
    DBhelper dBhelper;
    private int id;


    public OnlineParticipant(JSONArray dataArray,Activity activity)
    {
        this.dataArray = dataArray;
        this.activity = activity;
        dBhelper = new DBhelper(this.activity);
        GetID();

    }

    @Override
    public int getCount() {
            return dataArray.length();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class participant{
        private TextView address;
        private TextView domain;
        private TextView email;
        private ImageView image;
        private TextView country;
        private TextView responsible;
        private TextView name;
    }
    /**
     * The image is decoded before any text is set. A row whose "image" key is missing or not valid
     * Base64 therefore stops there, every text view keeps its layout default, and the error is
     * discarded without logging.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = activity.getLayoutInflater().inflate(R.layout.participant_view,null,false);
        participant tag = new participant();
        tag.name = (TextView) v.findViewById(R.id.name_participant);
        tag.address = (TextView) v.findViewById(R.id.address_participant);
        tag.email = (TextView) v.findViewById(R.id.email_participant);
        tag.country = (TextView) v.findViewById(R.id.country_participant);
        tag.domain = (TextView) v.findViewById(R.id.domain_participant);
        tag.responsible = (TextView) v.findViewById(R.id.responsible_participant);
        tag.image =(ImageView)v.findViewById(R.id.company_participant);
        v.setTag(tag);
        try{
            Log.e("participant","c : "+dataArray);

            JSONObject c = dataArray.getJSONObject(position);
            c.getInt("id");
                tag.image.setImageBitmap(decodeFromBase64ToBitmap(c.getString("image")));
                tag.name.setText(c.getString("name"));
                tag.address.setText(c.getString("address"));
                // Joins related values with line breaks: email "a@b" and fax "123" give "a@b \n
                // 123" on two lines. The same pattern builds the three-line domain text and the
                // two-line employee text.
                tag.email.setText(c.getString("email")+" \n "+c.getString("fax"));
                tag.country.setText(c.getString("country"));
                tag.domain.setText(c.getString("category")+" \n"+c.getString("products")
                        +" \n"+c.getString("activity"));
                tag.responsible.setText(c.getString("employee_name")+" \n"+c.getString("employee_job"));

        }catch (Exception ex){

        }
        return v;
    }

    private Bitmap decodeFromBase64ToBitmap(String image) {
        byte[] decodedByteArray = Base64.decode(image, Base64.DEFAULT);
        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.length);
        return decodedBitmap;
    }

    /**
     * Passes the object straight to Insertparticipant and shows "Data Inserted" or "Data not
     * Inserted" from its boolean result. An exception skips both toasts.
     */
    public void AddData(JSONObject jsonArray) {

        try {
            boolean insert = dBhelper.Insertparticipant(jsonArray);
            if (insert == true) {
                Toast.makeText(activity, "Data Inserted", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "Data not Inserted", Toast.LENGTH_LONG).show();

            }

        }
            catch (Exception ex) {

        }



    }
    /**
     * Queries with the fixed language code "ar" and keeps column 11 of the last row in id. With no
     * rows, id stays 0.
     */
    public void GetID()
    {   String language = "ar";
        Cursor res =  dBhelper.getIDparticipant(language);
        if(res.getCount() == 0) {
            res.close();
            return;
        }else {
            while(res.moveToNext()){
                id = res.getInt(11);
            }
        }
        res.close();


    }
    public void SetData(JSONArray jsonArray) {

        this.dataArray = jsonArray;
        notifyDataSetChanged();
    }


}
