/*
 * Dialog showing a title and a body text in the Tahoma font, with a back button that dismisses it.
 * newInstance stores the values in the fragment arguments, and onCreateView reads them back, so
 * they survive the fragment being recreated through its empty constructor.
 */
package com.example.sadad.kif;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class ShowDetails extends DialogFragment {


    Button back;
    TextView titleText;
    TextView bodyText;
    String title;
    String body;
    String wTitle;
    DialogFragment current;
    public ShowDetails() {
        // Required empty public constructor
    }

    /**
     * The title is stored under the "data" key, and onCreateView reads it back from that key.
     */
    public static ShowDetails newInstance(String wTitle,String title,String body) {
        Bundle args = new Bundle();
        args.putString("data",title);
        args.putString("body",body);
        args.putString("wTitle",wTitle);
        ShowDetails fragment = new ShowDetails();
        fragment.setArguments(args);
        return fragment;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_show_details, container, false);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "tahoma.ttf");
        titleText=(TextView)view.findViewById(R.id.title);
        titleText.setTypeface(tf);
        bodyText=(TextView)view.findViewById(R.id.body);
        bodyText.setTypeface(tf);
        current=this;
        back=(Button)view.findViewById(R.id.back);

        // Without arguments, title and body stay null and the views show empty text.
        if(getArguments()!=null){
            title=getArguments().getString("data");
            body=getArguments().getString("body");
            wTitle=getArguments().getString("wTitle");
        }
        // getDialog() is non-null only when the fragment is shown as a dialog, for example through
        // show(); embedded in a layout, it returns null.
        getDialog().setTitle(title);
        titleText.setText(title);
        bodyText.setText(body);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // current holds this dialog, so the listener can dismiss it.
                current.dismiss();
            }
        });

        return view;
    }

}
