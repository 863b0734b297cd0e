/*
 * Shows one participant's details in a dialog as title/value rows, built from a JSON string handed
 * in as an argument. newInstance puts the string into the arguments bundle. onCreateView parses
 * it, fills the row list through prepareView and starts the rotating map icon. A tap on the icon
 * opens a Map fragment for the participant's "hall" and then dismisses the dialog.
 */
package com.example.sadad.kif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShowParticipant extends DialogFragment {

    /**
     * Starts as an empty object, so when the arguments are missing or fail to parse, every lookup
     * in prepareView throws and the list stays empty.
     */
    JSONObject data = new JSONObject();
    List<ViewData> dataList;
    ListView listView;
    ViewAdapter adapter;
    LinearLayout linearLayout;
    DialogFragment current;
    ImageView show,image;
    public static ShowParticipant newInstance(String data) {
        Bundle args = new Bundle();
        args.putString("data",data);
        ShowParticipant fragment = new ShowParticipant();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_participate, container, false);
        listView = (ListView) view.findViewById(R.id.showing);
        linearLayout = (LinearLayout) view.findViewById(R.id.wrapper);
        dataList = new ArrayList<>();
        // The adapter keeps this same list instance, so the rows prepareView adds next show up
        // without a SetData call.
        adapter = new ViewAdapter(dataList,getActivity());
        listView.setAdapter(adapter);
        current = this;
        show = (ImageView) view.findViewById(R.id.map);
        Animation startRotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        show.startAnimation(startRotateAnimation);

        if (getArguments() != null) {
            try {
                // A parse failure is swallowed here, and data keeps its empty initial object.
                data = new JSONObject(getArguments().getString("data"));
            } catch (Exception e) {

            }
        }
        prepareView(view);
        show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // "hall" is read as a string and parsed to an int. A missing key or a
                    // non-numeric value throws, the catch ignores it, and no Map fragment is
                    // opened.
                    replaceFragment(Map.newInstance(Integer.parseInt(data.getString("hall"))));
                }catch (Exception e){

                }
                // Runs whether or not the Map fragment was opened, so the dialog always closes on
                // a tap.
                current.dismiss();
            }
        });
        return view;
    }
    /**
     * Replaces whatever sits in R.id.fragment_content, and adds the change to the back stack so
     * that Back restores the earlier fragment.
     */
    public  void replaceFragment(Fragment someFragment){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_content,someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * Adds six rows in a fixed order inside one try: name, category, products, activity, country,
     * employee_name. A missing key stops the run at that point, and only the earlier rows stay;
     * for example, with no "country" the list gets four rows.
     */
    private void prepareView(View view) {
        try {
            ViewData d = new ViewData(view.getResources().getString(R.string.name_participant),data.getString("name"));
            dataList.add(d);
            d = new ViewData(view.getResources().getString(R.string.domain_participant),data.getString("category"));
            dataList.add(d);
            d = new ViewData(view.getResources().getString(R.string.products),data.getString("products"));
            dataList.add(d);
            d = new ViewData(view.getResources().getString(R.string.activity),data.getString("activity"));
            dataList.add(d);
            d = new ViewData(view.getResources().getString(R.string.country),data.getString("country"));
            dataList.add(d);
            d = new ViewData(view.getResources().getString(R.string.name_responsible),data.getString("employee_name"));
            dataList.add(d);

        }catch (Exception e){

        }
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and
     * BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
     */
    private Bitmap decodeFromBase64ToBitmap(String encodedImage) {
        //decode base64 string to image
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }
}
