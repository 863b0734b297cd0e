/*
 * List adapter that renders each object of a JSONArray as a notification row with a title, a
 * shortened topic, a date and a Base64-decoded image. The Notification fragment feeds it the rows
 * it reads from the database. getView inflates a new row on every call.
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

public class OfflineAdapterNotification extends BaseAdapter {

    private JSONArray dataArray;
    private static LayoutInflater inflater=null;
    private  Activity activity;
    DBhelper dBhelper;

    public OfflineAdapterNotification(JSONArray dataArray, Activity activity) {
        this.dataArray = dataArray;
        this.activity = activity;
        dBhelper=new DBhelper(this.activity);
        Log.i("hhhhhhh","testusertestusertestusertestusertestusertestuser: "+dataArray);

    }

    /**
     * Counts the entries of the current array, so the count follows each SetData replacement.
     */
    public int getCount() {
        return dataArray.length();
    }

    /**
     * Returns the position itself, not the row object.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;



            vi=activity.getLayoutInflater().inflate(R.layout.news_view, null, false);
            Typeface tf = Typeface.createFromAsset(activity.getAssets(), "tahoma.ttf");

            // Inside this adapter the name Notification means the holder class below, not the
            // fragment of the same name.
            Notification notification = new Notification();
            notification.title = (TextView) vi.findViewById(R.id.title_news);
            notification.title.setTypeface(tf);
            notification.topic = (TextView) vi.findViewById(R.id.topic_news);
            notification.topic.setTypeface(tf);

            notification.date = (TextView) vi.findViewById(R.id.date_news);
            notification.date.setTypeface(tf);
            notification.image = (ImageView) vi.findViewById(R.id.Iv_news);
            vi.setTag(notification);

            // Text is set before the image, so missing or invalid image data leaves the text in
            // place; a missing title, topic or date key stops the block at that field.
            try {
                final JSONObject jsonObject = dataArray.getJSONObject(position);
                notification.title.setText(jsonObject.getString("title"));
                String body=jsonObject.getString("topic");
                // Topics over 50 characters show only their first 50.
                if(body.length()>50)

                    notification.topic.setText(body.substring(0,50));
                else
                    notification.topic.setText(body);

                notification.date.setText(jsonObject.getString("date"));
                notification.image.setImageBitmap(decodeFromBase64ToBitmap(jsonObject.getString("image")));

                Log.i("Testuser","Data Get: "+jsonObject.getString("image"));
            }
            catch(Exception ex){

            }

        return vi;
    }




    public class Notification{

        private TextView title;
        private TextView topic;
        private TextView date;
        private ImageView image;

    }
    /**
     * Malformed Base64 throws; undecodable bytes give a null bitmap and an empty image.
     */
    private Bitmap decodeFromBase64ToBitmap(String encodedImage){
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }
    /**
     * Does not notify the list; the caller must call notifyDataSetChanged afterwards, as
     * Notification.Offline does.
     */
    public void SetData(JSONArray  jsonArray){
        dataArray=jsonArray;

    }

}
