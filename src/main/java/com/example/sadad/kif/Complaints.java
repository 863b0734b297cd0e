/*
 * Lets the user choose complaint or suggestion, type a message, and send it to the SOAP method
 * q_and_s on a background AsyncTask. The radio listener sets type and complaints, and the send
 * button sets msg. Online then reads these fields on the worker thread, so they must be set before
 * AsyncSQ runs. Online posts the reply back to the UI thread. There it colours the result field
 * green when the reply is "true" and red otherwise, and opens a dialog. The host activity must
 * implement onFragmentChanged.
 */
package com.example.sadad.kif;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * A simple {@link Fragment} subclass.
 */
public class Complaints extends Fragment {
    Activity activity;
    private JSONArray jsonArray = new JSONArray();
    Button send;
    RadioGroup group;
    TextView title;
    RadioButton btn1,btn2,complain,suggestion;
    SoapPrimitive resultString;
    String msg,complaints,t;
    EditText msgWrapper;
    TextView result;
    int id;
    ProgressDialog mProgressDialog;
    SharedPreferences sheardprefernces;
    private SharedPreferences preferences;
    onFragmentChanged listener = null;
    private String NAMESPACE = "http://tempuri.org/";
    private String URL = "http://expo.payservice.example/WebService1.asmx";
    String TAG="Response";
    /**
     * -1 means no radio button has been chosen yet, and the send check type>=0 refuses to send
     * until one is. A complaint sets 1, a suggestion 2.
     */
    long type=-1;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_complaints, container, false);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "tahoma.ttf");
        sheardprefernces=getActivity().getSharedPreferences("privateData", Context.MODE_PRIVATE);
        // The user id saved under "id" in the "privateData" preferences, or 0 when none has been
        // saved.
        id=sheardprefernces.getInt("id", 0);
        activity = getActivity();
        group=(RadioGroup)view.findViewById(R.id.choose);

        TextView tex=(TextView)view.findViewById(R.id.choosemsg);
        tex.setTypeface(tf);
        btn1            = ( RadioButton )view. findViewById( R.id.complain );
        btn1.setTypeface(tf);
        btn2    = ( RadioButton )view. findViewById( R.id.suggest );
        btn2.setTypeface(tf);
        msgWrapper=(EditText)view. findViewById( R.id.message );
        title=(TextView)view. findViewById( R.id.title );
        title.setTypeface(tf);
        result=(TextView)view. findViewById( R.id.result );
        result.setTypeface(tf);
        send=(Button)view. findViewById( R.id.send );
        // Prefix text for the title; each choice appends a space and the chosen word to it.
        t =getActivity().getResources().getString(R.string.write_down);
        // Track whether a complaint or a suggestion is being written
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // Called when a radio button has been checked
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch sets three things together: type, which is sent as "type";
                // complaints, which is sent as "titele" and used as the dialog title; and the
                // title text. An id other than the two buttons leaves all three unchanged.
                switch (checkedId) {

                    case R.id.complain:
                        type=1;
                        complaints=getActivity().getResources().getString(R.string.compalin);
                        title.setText(t.concat(" " +getActivity().getResources().getString(R.string.compalin)));
                        break;
                    case R.id.suggest:
                        type=2;
                        complaints=getActivity().getResources().getString(R.string.suggestion);
                        title.setText(t.concat(" " +getActivity().getResources().getString(R.string.suggestion)));
                        break;
                }

            }

        });
        send.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                msg=msgWrapper.getText().toString();
                // A message of only spaces is not empty and still passes this check.
                if (type>=0 && !msg.isEmpty()) {
                    // A new task is created on each click, because an AsyncTask instance can be
                    // executed only once.
                    new AsyncSQ().execute();
            }else {
                    // Passing an empty string still marks the field with the error icon.
                    msgWrapper.setError("");
                }

            }
        });
        return  view;
    }

    public void Online(){

        // The SOAP action is the namespace followed by the method name.
        String SOAP_ACTION = "http://tempuri.org/q_and_s";
        String  METHOD_NAME = "q_and_s";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            // Property names are sent exactly as written, so they must match the parameter names
            // of the service method.
            Request.addProperty("id",id);
            Request.addProperty("type",type);
            Request.addProperty("topic",msg);
            Request.addProperty("titele",complaints);
            Log.d(TAG, "Online: " +id+"  Type "+type +"  Massage  "+msg+"   title"+complaints);


            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Tells ksoap2 to encode the request in the form .NET ASMX services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);

            // A blocking network call; it runs inside AsyncSQ.doInBackground, not on the main
            // thread.
            transport.call(SOAP_ACTION, soapEnvelope);
           // A reply that is not a plain value makes this cast throw; the catch below shows the
           // message as not received.
           resultString = (SoapPrimitive) soapEnvelope.getResponse();
            Log.e("Resultss ", "Result :  " + resultString.toString());
            // Views may only be changed on the main thread, so the reply is handled there.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The user may have left the screen while the reply was on its way.
                    if (!isAdded()) return;
                    String res=resultString.toString();
                    result.setVisibility(View.VISIBLE);
                    // Only the exact text "true" counts as success; any other reply is shown in
                    // red.
                    if (res.equals("true")){
                        String massage=getActivity().getResources().getString(R.string.corect)+"  "+complaints+"  " +getActivity().getResources().getString(R.string.success);
                        result.setText(massage);
                        ContactInfo(complaints,massage);
                        result.setBackgroundColor(Color.GREEN);
                    }else {
                        String massage=getActivity().getResources().getString(R.string.nocorect)+"  "+complaints+"  " +getActivity().getResources().getString(R.string.success);
                        result.setText(massage);
                        ContactInfo(complaints,massage);
                        result.setBackgroundColor(Color.RED);
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("EXCeption ", "Error: " + ex.getMessage());
            // A failed send is shown as not received.
            result.post(new Runnable() {
                public void run() {
                    if (!isAdded()) return;
                    String massage=getActivity().getResources().getString(R.string.nocorect)+"  "+complaints+"  " +getActivity().getResources().getString(R.string.success);
                    result.setVisibility(View.VISIBLE);
                    result.setText(massage);
                    ContactInfo(complaints,massage);
                    result.setBackgroundColor(Color.RED);
                }
            });
        }
    }
    /**
     * Builds a dialog with the given title and message. OK clears the message and the result
     * field. Cancel opens InterfacePage and leaves the fields as they are.
     */
    public void ContactInfo(final String title_str, final String massage){
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
         alertDialog.setTitle(title_str);
        alertDialog.setMessage(massage);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,  getActivity().getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.setText("");
                        msgWrapper.setText("");
                        result.setBackgroundColor(Color.WHITE);
                        // Closes the dialog explicitly after resetting the fields.
                        alertDialog.dismiss();
                    }
                });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getActivity().getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(),InterfacePage.class);

                        startActivity(intent);
                    }
                });

        alertDialog.show();
    }
    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException if the host activity does not implement onFragmentChanged; the
        // title is set as soon as the fragment is attached.
        listener = (onFragmentChanged) context;
        listener.setTitle(R.string.complaints);
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        // Drops the reference so the fragment does not keep the activity it has left.
        listener = null;
        super.onDetach();
    }
    /**
     * Wraps Online: onPreExecute shows a progress dialog on the UI thread, doInBackground sends
     * the request, and onPostExecute closes the dialog. Because the dialog can be cancelled, the
     * user may close it while the request is still running.
     */
    private class AsyncSQ extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle( R.string.compalin);
            mProgressDialog.setMessage("Loading");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.i(TAG, "doInBackground");
            Online();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i(TAG, "onPostExecute");
            mProgressDialog.dismiss();

        }
    }

}
