/*
 * Backs a list with a JSON array of objects and shows each object's "name" in the Tahoma font;
 * setDataArray swaps the array and refreshes the list. It has no database access, and the font is
 * applied to each row before its entry is read.
 */
package com.example.sadad.kif;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdfOfflineAdapter extends BaseAdapter {
    private Activity activity;
    ProgressDialog mProgressDialog;
    private JSONArray dataArray ;

    /** Constructor **/
    public PdfOfflineAdapter(JSONArray dataArray, Activity activity) {
        this.dataArray = dataArray;
        this.activity = activity;
    }
    public class DataView {
        private TextView name;
        private int id;
    }

    @Override
    public int getCount() {
        return dataArray.length();
    }

    /**
     * Returns null, after printing the stack trace, when the entry at position is not a JSON
     * object.
     */
    @Override
    public Object getItem(int position) {

        JSONObject jsonObject = null;
        try {
            jsonObject = dataArray.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;


    }
    public void setDataArray(JSONArray js){
        dataArray=js;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataView dataView;

        View view = activity.getLayoutInflater().inflate(R.layout.pdf_layout, null, false);
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "tahoma.ttf");
        dataView = new DataView();
        dataView.name = (TextView) view.findViewById(R.id.title);
        // Set before the try, so a row whose entry lacks "name" or "id" still gets the font.
        dataView.name.setTypeface(tf);

        // If the entry is missing or lacks a key, the exception is swallowed and the row keeps its
        // inflated text.
        try {
            JSONObject jsonObject = dataArray.getJSONObject(position);
            dataView.name.setText(jsonObject.getString("name"));
            dataView.id=jsonObject.getInt("id");
        } catch (Exception e) {

        }
        return view;
    }

}
