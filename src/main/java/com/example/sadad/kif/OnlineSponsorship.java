/*
 * Shows a list of sponsor logos from a JSONArray, one logo_sponsor row per element holding only an
 * ImageView. SetData swaps the array and redraws. AddData stores a single sponsor object through
 * the database helper and only logs whether the insert succeeded. Unlike the other online lists,
 * it does not read an id from the database at construction.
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

public class OnlineSponsorship extends BaseAdapter {
    DBhelper dBhelper;
    private int id;
    private JSONArray dataArray;
    private Activity activity;
    private static LayoutInflater inflater = null;


    public OnlineSponsorship(JSONArray dataArray, Activity activity)
    {
        this.dataArray = dataArray;
        this.activity = activity;
        dBhelper = new DBhelper(this.activity);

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

    public class Sponsorship{
        private ImageView image;
        private TextView t;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = activity.getLayoutInflater().inflate(R.layout.logo_sponsor,null,false);
        Sponsorship tag = new Sponsorship();
        tag.image =(ImageView)v.findViewById(R.id.logo);
        v.setTag(tag);
        // The discarded getInt and getString calls act as presence checks. If "id", "name",
        // "country" or "address" is missing, the exception skips the logo and the row stays empty.
        try{
            JSONObject c = dataArray.getJSONObject(position);
            Log.e("Sponsor Ship",""+c);
              c.getInt("id");
              c.getString("name");
              c.getString("country");
              c.getString("address");
             c.getString("name");
            tag.image.setImageBitmap(decodeFromBase64ToBitmap(c.getString("image")));
                Log.e("Image",c.getString("image"));
        }catch (Exception ex){
            Log.e("EXPEXCTION",ex.getMessage());
        }
        return v;
    }



    /**
     * Base64.decode throws on malformed input, while BitmapFactory returns null for bytes it
     * cannot decode, which clears the ImageView instead of failing.
     */
    private Bitmap decodeFromBase64ToBitmap(String image) {
        byte[] decodedByteArray = Base64.decode(image, Base64.DEFAULT);
        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.length);
        return decodedBitmap;
    }

    public void SetData(JSONArray jsonArray) {

        this.dataArray = jsonArray;
        notifyDataSetChanged();
    }

    /**
     * Any exception from the insert is caught and only its message is logged, so callers get no
     * result back.
     */
    public void AddData(JSONObject jsonObject) {
        try {
            boolean insert = dBhelper.Insertsponsorship(jsonObject);

            if (insert == true) {
                Log.e("insert sponsor","yes insert");
            }else  {

                Log.e("insert sponsor","no insert");
            }
        }catch (Exception ex){
            Log.e("insert sponsor",ex.getMessage());
        }

    }
}
