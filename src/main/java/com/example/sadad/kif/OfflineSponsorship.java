/*
 * List adapter that shows each sponsor in a JSONArray as a logo image decoded from Base64. Each
 * getView inflates a new logo_sponsor row, and SetData swaps the array and refreshes the list.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflineSponsorship extends BaseAdapter {

    private JSONArray dataArray;
    private static LayoutInflater inflater=null;
    private Activity activity;
    DBhelper dBhelper;

    public OfflineSponsorship(JSONArray dataArray, Activity activity) {
        this.dataArray = dataArray;
        this.activity = activity;
        dBhelper=new DBhelper(this.activity);

    }

    /**
     * Length of the current array, so it follows each SetData call.
     */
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

            vi=activity.getLayoutInflater().inflate(R.layout.logo_sponsor, null, false);


         // Holder for the logo view, stored as the row's tag.
         Sponsorship Sponsorship = new Sponsorship();
            Sponsorship.image=(ImageView)vi.findViewById(R.id.logo);

            TextView  t= new TextView(activity);
            t.setVisibility(View.GONE);
            vi.setTag(Sponsorship);
            
            // The logo is set first, so it stays even when a later key is missing.
            try {
                JSONObject jsonArray3 = dataArray.getJSONObject(position);
                Sponsorship.image.setImageBitmap(decodeFromBase64ToBitmap(jsonArray3.getString("image")));
                // These reads only require address, phone, email and name to exist; a missing one
                // throws JSONException, which is logged below.
                jsonArray3.getString("address");
                jsonArray3.getString("phone");
                jsonArray3.getString("email");
                String name=(jsonArray3.getString("name"));
                t.setText(name);

            }
            catch(Exception ex){

                Log.e("EXPEXCTION",ex.getMessage());

            }




        return vi;
    }


    public class Sponsorship{

        private ImageView image;


    }
    /**
     * Malformed Base64 throws before the logo is set; undecodable bytes give a null bitmap and an
     * empty logo.
     */
    private Bitmap decodeFromBase64ToBitmap(String encodedImage){
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }
    /**
     * Replaces the array and redraws the list.
     */
    public void SetData(JSONArray  jsonArray ){
        dataArray = jsonArray;
        notifyDataSetChanged();
    }

}
