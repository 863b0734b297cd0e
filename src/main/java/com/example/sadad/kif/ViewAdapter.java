/*
 * Shows a list of ViewData items as title/value rows in the view_data layout. The adapter keeps
 * the caller's list itself, so items the caller adds appear at the next redraw, and SetData swaps
 * the list and calls notifyDataSetChanged.
 */
package com.example.sadad.kif;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class ViewAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;

    private Activity activity;
    private List<ViewData> dataArray;
    private int id;
    public ViewAdapter(List< ViewData > data, Activity activity) {
        this.dataArray = data;
        this.activity = activity;
    }

    @Override
    public int getCount() {

        return dataArray.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // convertView is ignored, so each call inflates and styles a fresh row.
        final View vi = activity.getLayoutInflater().inflate(R.layout.view_data, null, false);

        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "tahoma.ttf");

        final DATA tag = new DATA();
        tag.title = (TextView) vi.findViewById(R.id.title);
        tag.title.setTypeface(tf);


        tag.data = (TextView) vi.findViewById(R.id.data);
        tag.data.setTypeface(tf);

        vi.setTag(tag);

        // Any error while reading the item is swallowed, and the row keeps the layout's default
        // text.
        try {
                        ViewData viewData = dataArray.get(position);
                tag.title.setText(viewData.getTitle ( ));
                tag.data.setText(viewData.getData ( ));

        }catch (Exception e){

        }

        return vi;
    }


    public class DATA {
        private TextView title,data;

    }



    /**
     * Replaces the list reference, so later changes to the old list no longer show.
     */
    public void SetData(List<ViewData> data){
        this.dataArray = data;
        notifyDataSetChanged();
    }

}
