/*
 * Shows a list of JSON rows in a spinner, with each row's "category" text in the R.layout.category
 * layout. The closed view (getView) and each drop-down entry (getDropDownView) are built the same
 * way, so both show the same text. Callers pass rows to the constructor and can replace them later
 * with SetData, which redraws the spinner. Item ids come from each row's "id" field.
 */
package com.example.sadad.kif;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

public class CategoryAdapter extends BaseAdapter {
    /**
     * Holds the list given to the constructor or to SetData by reference, not a copy. The empty
     * list it starts with is replaced in the constructor.
     */
    ArrayList<JSONObject> data_array =new ArrayList<JSONObject>();
    Activity activity;
    DBhelper dBhelper;
    public CategoryAdapter(Activity activity, ArrayList<JSONObject> data) {
        this.activity = activity;
        this.data_array = data;
        dBhelper=new DBhelper(activity);
    }

    @Override
    public int getCount() {
        return data_array.size();
    }
    /**
     * Replaces the rows and calls notifyDataSetChanged so the spinner re-reads getCount and its
     * views.
     */
    public void SetData(ArrayList<JSONObject> jsonArray){
        this.data_array=jsonArray;
        notifyDataSetChanged();
    }
    @Override
    public Object getItem(int position) {
        Object result = null;

        // Returns null instead of throwing when position is outside the list.
        try {
            result = data_array.get(position);
        } catch (Exception e) {
        }

        return result;
    }

    @Override
    public long getItemId(int position) {
        long result = 0;

        // Gives 0 when position is out of range or the row has no "id" that converts to a long.
        try {
            result = data_array.get(position).getLong("id");
        } catch (Exception e) {
        }

        return result;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater li = activity.getLayoutInflater();
        // A new view is inflated on every call; convertView is not reused.
        View v = li.inflate(R.layout.category, null, false);
        TextView label = (TextView) v.findViewById(R.id.spinner_text);

        // Each field below is read with getString, which throws for a missing key. setText comes
        // last, so a row lacking any of these keys shows an empty label, and the exception is
        // logged.
        try {
            JSONObject row = data_array.get(position);
            int id = row.getInt("id");
            String titel = row.getString("name");

            String content = row.getString("category") + " " + "\n" +
                    row.getString("products") + " " + "\n" +
                    row.getString("activity");
            String country = row.getString("country");
            String address = row.getString("address");
            String employee = row.getString("employee_name");
            String email =    row.getString("email");
            label.setText(row.getString("category"));




        } catch (Exception e) {

            Log.e("Exceptoion", e.getMessage());
        }

        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Built the same way as getDropDownView, so the selected item looks the same as its entry
        // in the list.
        LayoutInflater li = activity.getLayoutInflater();
        View v = li.inflate(R.layout.category, null, false);
        TextView label = (TextView) v.findViewById(R.id.spinner_text);

        try {
            JSONObject row = data_array.get(position);
            int id = row.getInt("id");
            String titel = row.getString("name");

            String content = row.getString("category") + " " + "\n" +
                    row.getString("products") + " " + "\n" +
                    row.getString("activity");
            String country = row.getString("country");
            String address = row.getString("address");
            String employee = row.getString("employee_name");
            String email =    row.getString("email");
            label.setText(row.getString("category"));




        } catch (Exception e) {

            Log.e("Exceptoion", e.getMessage());
        }

        return v;
    }


}
