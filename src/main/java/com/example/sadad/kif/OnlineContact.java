/*
 * Feeds a ListView from a JSONArray of contact records, inflating one view_contact row per element
 * that shows name, phone, email, job and a Base64-decoded photo. The constructor stores the array
 * and activity, opens a DBhelper and at once reads an id from it through GetID. SetData later
 * swaps the whole array and asks the list to redraw. getCount follows the current array, so the
 * array must be non-null before the list asks for rows.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineContact  extends BaseAdapter {

    private JSONArray dataArray;
    private Activity activity;
    private static LayoutInflater inflater = null;
    DBhelper dBhelper;
    private int id;


    public OnlineContact(JSONArray dataArray,Activity activity)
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

    /**
     * Returns the position itself rather than the JSON element, so callers must index dataArray
     * themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Contact{
        private TextView responsible;
        private ImageView image;
        private TextView phone;
        private TextView email;
        private TextView name;
    }
    /**
     * A new row is inflated on each call and convertView is not reused. The text fields are set
     * before the image, so a missing or malformed "image" value still leaves the texts shown. The
     * discarded getInt("id") throws first when "id" is absent or not numeric, which leaves the row
     * at its layout defaults.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = activity.getLayoutInflater().inflate(R.layout.view_contact,null,false);
        Contact tag = new Contact();
        tag.name = (TextView) v.findViewById(R.id.name_contact);
        tag.email = (TextView) v.findViewById(R.id.responsible_email);
        tag.phone = (TextView) v.findViewById(R.id.responsible_phone);
        tag.responsible = (TextView)v.findViewById(R.id.responsible_name);
        tag.image =(ImageView)v.findViewById(R.id.iv_contact);
        v.setTag(tag);
        try{
            JSONObject c = dataArray.getJSONObject(position);
            Log.e("Contracr",dataArray.toString());
            c.getInt("id");
                tag.name.setText(c.getString("name"));
                tag.phone.setText(c.getString("phone"));
                tag.email.setText(c.getString("email"));
                tag.responsible.setText(c.getString("job"));
            tag.image.setImageBitmap(decodeFromBase64ToBitmap(c.getString("image")));

        }catch (Exception ex){
            Log.e("Contracr", "row " + position + ": " + ex.getMessage());
        }
        return v;
    }

    /**
     * Walks every cursor row and keeps column 4 of the last one in id. An empty cursor leaves id
     * at 0 and is closed on the early return.
     */
    public void GetID()
    {
        Cursor res =  dBhelper.getIDcontact();
        if(res.getCount() == 0) {
            res.close();
            return;
         }else {
            while(res.moveToNext()){
                id = res.getInt(4);
             }
         }
        res.close();


    }

    private Bitmap decodeFromBase64ToBitmap(String image) {
        byte[] decodedByteArray = Base64.decode(image, Base64.DEFAULT);
        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.length);
        return decodedBitmap;
    }


    public void SetData(JSONArray jsonArray) {

       this.dataArray = jsonArray;
        notifyDataSetChanged();
    }
}
