/*
 * List adapter that renders each JSONObject of an ArrayList as a news row with a title, a
 * shortened topic, a date and a Base64-decoded image. getView inflates a new row on every call,
 * and SetData swaps the list and refreshes the view.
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

import org.json.JSONObject;

public class OfflineAdapter extends BaseAdapter {

    private ArrayList<JSONObject> dataArray;
    private static LayoutInflater inflater=null;
    private  Activity activity;
    DBhelper dBhelper;

    public OfflineAdapter(ArrayList<JSONObject> dataArray, Activity activity) {
        this.dataArray = dataArray;
        this.activity = activity;
        dBhelper=new DBhelper(this.activity);
        Log.i("hhhhhhh","testusertestusertestusertestusertestusertestuser: "+dataArray);

    }

    public int getCount() {
        return dataArray.size();
    }

    /**
     * Returns null instead of throwing when position is outside the list.
     */
    public Object getItem(int position) {
        Object object=null;
        try{
            object = dataArray.get(position);
        }
        catch(Exception e){

        }
        return object;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;



            // A new row is inflated and the typeface loaded on every call; convertView is not
            // reused.
            vi=activity.getLayoutInflater().inflate(R.layout.news_view, null, false);
            Typeface tf = Typeface.createFromAsset(activity.getAssets(), "tahoma.ttf");

            News news = new News();
            news.title = (TextView) vi.findViewById(R.id.title_news);
            news.title.setTypeface(tf);
            news.topic = (TextView) vi.findViewById(R.id.topic_news);
            news.topic.setTypeface(tf);

            news.date = (TextView) vi.findViewById(R.id.date_news);
            news.date.setTypeface(tf);
            news.image = (ImageView) vi.findViewById(R.id.Iv_news);
            vi.setTag(news);

            // The image is decoded before any text is set, so a missing "image" key or invalid
            // Base64 throws first and leaves title, topic and date empty; the empty catch swallows
            // the exception.
            try {
                final JSONObject jsonObject = dataArray.get(position);
                news.image.setImageBitmap(decodeFromBase64ToBitmap(jsonObject.getString("image")));
                news.title.setText(jsonObject.getString("title"));
                String body=jsonObject.getString("topic");
                // Topics longer than 50 characters are cut to their first 50, e.g. an 80-character
                // topic shows characters 0 to 49.
                if(body.length()>50)

                    news.topic.setText(body.substring(0,50));
                else
                news.topic.setText(body);

                news.date.setText(jsonObject.getString("date"));
                news.image.setImageBitmap(decodeFromBase64ToBitmap(jsonObject.getString("image")));

                Log.i("Testuser","Data Get: "+jsonObject.getString("image"));
            }
            catch(Exception ex){

            }

        return vi;
    }




    public class News{

        private TextView title;
        private TextView topic;
        private TextView date;
        private ImageView image;

    }
    /**
     * Base64.decode throws on malformed input; bytes that BitmapFactory cannot decode give a null
     * bitmap, which leaves the ImageView empty.
     */
    private Bitmap decodeFromBase64ToBitmap(String encodedImage){
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }
    /**
     * Replaces the backing list and refreshes the view at once.
     */
    public void SetData(ArrayList<JSONObject>  jsonArray){
        dataArray=jsonArray;
        notifyDataSetChanged();
    }

}
