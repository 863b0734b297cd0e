/*
 * Backs a list with a JSON array of objects and shows each object's "name" in the Tahoma font from
 * the app's assets. setDataArray swaps in a new array and refreshes the list. AddData stores one
 * object through DBhelper.insertPDF and leaves the shown array unchanged.
 */
package com.example.sadad.kif;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdfAdapter extends BaseAdapter {
    private Activity activity;
    ProgressDialog mProgressDialog;
    private JSONArray dataArray ;

    DBhelper dBhelper;

    public PdfAdapter(JSONArray dataArray, Activity activity) {
        this.dataArray = dataArray;
        this.activity = activity;
        dBhelper=new DBhelper(this.activity);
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

    /**
     * Each call inflates a new row and loads the font from assets.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataView dataView;
        LayoutInflater inflater = activity.getLayoutInflater();
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "tahoma.ttf");

        View view = inflater.inflate(R.layout.pdf_layout, null, false);
        dataView = new DataView();
        dataView.name = (TextView) view.findViewById(R.id.title);
        try {
            JSONObject jsonObject = dataArray.getJSONObject(position);
            // The typeface is applied only after "name" is read, so an entry without "name" keeps
            // the layout's default text and font.
            dataView.name.setText(jsonObject.getString("name"));
            dataView.name.setTypeface(tf);
            dataView.id=jsonObject.getInt("id");
        } catch (Exception e) {

        }
        return view;
    }

    /**
     * Logs whether insertPDF reported success; an exception from the insert is caught and its
     * message logged. The list is not refreshed.
     */
    public void AddData(JSONObject jsonObject){
        try {
            boolean isInserted = dBhelper.insertPDF(jsonObject);
            if (isInserted==true)
            {
                Log.e("insert pdf","yes insert");
            }
            else
            {
                Log.e("insert pdf","no insert");
            }

        }
        catch (Exception e){
            Log.e("insert pdf",e.getMessage());
        }
    }

}
