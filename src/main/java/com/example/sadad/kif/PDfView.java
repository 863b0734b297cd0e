/*
 * Dialog that shows the details of one fair entry as labelled rows and closes on a back button.
 * newInstance copies eight string fields from a JSON object into the fragment arguments.
 * onCreateView then appends each argument to the text its label view already holds from the
 * layout. Data travels only through the arguments bundle, so it survives the dialog being
 * re-created by the system.
 */
package com.example.sadad.kif;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

public class PDfView extends DialogFragment{
    DialogFragment current;
    /**
     * Groups the label views looked up in onCreateView so each can be given the typeface and its
     * value.
     */
    public class Table{
        private TextView address;
        private TextView organizer;
        private TextView email;
        private TextView session;
        private TextView status;
        private TextView date;
        private TextView telphone;
        private TextView exhibition;
        private TextView hall;
    }

    private String path;
    Integer pageNumber = 0;
    String pdfFileName;
    private String address;
    private String email;
    private String session;
    private String status;
    private String date;
    private String telphone;
    private String hall;
    private String exhibition;
    private String organizer;
    /**
     * Fragments need a public no-argument constructor so the framework can re-create them, which
     * is why data is passed through newInstance instead.
     */
    public  PDfView(){
        super();
    }
    Button back;
    /**
     * setArguments is reached only after all eight getString calls succeed. A single missing key
     * therefore leaves the fragment with no arguments, and the dialog shows bare labels.
     */
    public static PDfView newInstance(JSONObject clickedPDf) {
        PDfView fragmentFirst = new PDfView();
        Log.d("PdfDebug ", "newInstance: "+clickedPDf);
           try{
               Bundle args = new Bundle();
               args.putString("address",clickedPDf.getString("address"));
               args.putString("email",clickedPDf.getString("email"));
               args.putString("session",clickedPDf.getString("session"));
               args.putString("telphone",clickedPDf.getString("telphone"));
               args.putString("date",clickedPDf.getString("date"));
               args.putString("organizer",clickedPDf.getString("organizer"));
               args.putString("hall",clickedPDf.getString("hall"));
               args.putString("exhibition",clickedPDf.getString("exhibition"));
               fragmentFirst.setArguments(args);

           }catch (Exception e){
               Log.d("PdfDebug ", "newInstance: "+e.getMessage());
               e.printStackTrace();
           }

        return fragmentFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View mainview = inflater.inflate(R.layout.pdfview,container,false);
        // The tahoma.ttf asset is loaded on every view creation and applied to each label.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "tahoma.ttf");

        final Table table = new Table();

        table.address= (TextView) mainview.findViewById(R.id.address);
        table.address.setTypeface(tf);

        table.email= (TextView) mainview.findViewById(R.id.email);
        table.email.setTypeface(tf);

        table.session= (TextView) mainview.findViewById(R.id.session);
        table.session.setTypeface(tf);

        table.telphone= (TextView) mainview.findViewById(R.id.telphone);
        table.telphone.setTypeface(tf);

        table.date= (TextView) mainview.findViewById(R.id.date);
        table.date.setTypeface(tf);

        table.organizer= (TextView) mainview.findViewById(R.id.organizer);
        table.organizer.setTypeface(tf);

        table.hall= (TextView) mainview.findViewById(R.id.hall);
        table.hall.setTypeface(tf);

        table.exhibition =(TextView) mainview.findViewById(R.id.exhibition);
        table.exhibition.setTypeface(tf);
        current = this;

        back = (Button)mainview.findViewById(R.id.back);
        // Each row keeps its layout label and adds the value after " :", so a hall label "Hall"
        // with value "B2" becomes "Hall :B2". Without arguments, the labels stay unchanged.
        if(getArguments()!=null){
            table.address.setText(table.address.getText().toString()+" :"+getArguments().getString("address"));
            table.email.setText(table.email.getText().toString()+" :"+getArguments().getString("email"));
            table.session.setText(table.session.getText().toString()+" :"+getArguments().getString("session"));
            table.telphone.setText(table.telphone.getText().toString()+" :"+getArguments().getString("telphone"));
            table.date.setText(table.date.getText().toString()+" :"+getArguments().getString("date"));
            table.organizer.setText(table.organizer.getText().toString()+" :"+getArguments().getString("organizer"));
            table.hall.setText(table.hall.getText().toString()+" :"+getArguments().getString("hall"));
            table.exhibition.setText(table.exhibition.getText().toString()+" :"+getArguments().getString("exhibition"));
        }
        // Dismissing through current closes the dialog from inside the listener, where this would
        // refer to the listener itself.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current.dismiss();
            }
        });
        return mainview;
    }

    private void displayFromAsset(String assetFileName) {

    }
}
