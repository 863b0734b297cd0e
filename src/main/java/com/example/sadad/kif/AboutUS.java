/*
 * Shows a static about screen by inflating its layout and putting a string resource into a text
 * view in the Tahoma font loaded from assets. When the fragment is attached, it casts its host to
 * onFragmentChanged and asks it to show the about title.
 */
package com.example.sadad.kif;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutUS extends Fragment {
    ImageView about_1 ,about_2,about_3;
    TextView about;
onFragmentChanged listener;
    public AboutUS() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_u, container, false);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "tahoma.ttf");
        about = (TextView)view.findViewById(R.id.about_text);
        about.setTypeface(tf);
        String about_us = getResources().getString(R.string.about_text);
        about.setText(about_us);

        return view;


    }
    @Override
    public void onAttach(Context context) {
        // The host must implement onFragmentChanged, or this cast throws ClassCastException before
        // super.onAttach runs.
        listener = (onFragmentChanged)context ;
        listener.setTitle(R.string.about);


        super.onAttach(context);

    }
    @Override
    public void onDetach() {
        // Clearing the reference on detach stops the fragment from keeping its former host alive.
        listener = null ;
        super.onDetach();
    }

}
