/*
 * Lists contacts and, when one is tapped, offers to dial the phone number or write an email. On a
 * first visit with a connection, the rows come from the SOAP method get_contact in the device
 * language. They are then stored in the local database, and the "contact" preference is set, so
 * later visits read the database through Offline. setAdapter picks the adapter at creation, and
 * AsyncCallWS then loads rows into that same adapter on a worker thread. jsonArray is shared
 * between loading and item clicks.
 */
package com.example.sadad.kif;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * A simple {@link Fragment} subclass.
 */
public class Contact extends Fragment  implements AdapterView.OnItemClickListener {
    ProgressDialog mProgressDialog;
    String TAG="Response";
    Offlinecontact offlinecontact;
    OnlineContact onlineContact;
    private int id;
    DBhelper dBhelper;

    private SharedPreferences.Editor editor;
    private String lang;
    /**
     * True once an online result has been stored. From then on, both setAdapter and checkinternet
     * take the database path even when the device is online.
     */
    boolean load=false;
    /**
     * Replaced by Online or Offline. onItemClick indexes into it, so it must hold the same rows
     * the adapter shows.
     */
    private JSONArray jsonArray = new JSONArray();
    private ListView viewContact;
    private int nid=0;
    onFragmentChanged listener = null;
    private String NAMESPACE = "http://tempuri.org/";
    private String URL = "http://expo.payservice.example/WebService1.asmx";
    private SharedPreferences sheardprefernces;
    SoapPrimitive resultString;
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_contact, container, false);
        sheardprefernces=getActivity().getSharedPreferences("privateData", Context.MODE_PRIVATE);
        editor = sheardprefernces.edit();
        load = sheardprefernces.getBoolean("contact",false);
        // A language code such as "en", sent to the service as "lang".
        lang = Locale.getDefault().getLanguage();
        dBhelper = new DBhelper(getActivity());
        // Must run after dBhelper is created on the line above.
        GetID();
        viewContact = (ListView)view.findViewById(R.id.contact_list);
        viewContact.setOnItemClickListener(this);
        // The adapter chosen here decides the branch checkinternet() takes later, because
        // Online() only updates onlineContact and Offline() only offlinecontact.
        setAdapter();
        new AsyncCallWS().execute();
        return  view;
    }

    public void setAdapter(){
        // The online adapter is used only when the device is connected and no result has been
        // stored yet; every other case reads from the database.
        if(new InternetConnection().isInternetOn(getActivity())&& load==false) {
            onlineContact= new OnlineContact(jsonArray,getActivity());
            viewContact.setAdapter(onlineContact);
        }else{
            offlinecontact= new Offlinecontact(jsonArray,getActivity());
            viewContact.setAdapter(offlinecontact);
        }
    }
    /**
     * Dial only opens the dialer with the number filled in, without placing a call. Send email
     * opens a mail app through a mailto address.
     */
    public void ContactInfo(final String phone, final String email){
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getActivity().getResources().getString(R.string.contact));

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,  getActivity().getResources().getString(R.string.call), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+phone));
                startActivity(callIntent);
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getActivity().getResources().getString(R.string.send_email), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent Email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                startActivity(Email);

            }
        });
        alertDialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.animate().translationY(0).alpha(0.1f);
        try {
            // get values
            JSONObject row = jsonArray.getJSONObject(position);
            String phone = row.getString("phone"),
            email = row.getString("email");
            ContactInfo(phone, email);
        } catch (Exception e) {
            e.getStackTrace();
        }finally {
            view.animate().cancel();
        }
    }

    private void checkinternet(boolean connection) {
            // Same rule as setAdapter: the service is queried only when connected and load is
            // false.
            if(connection&& !load) {
                Online(lang);
            }else{
                Offline();
            }
    }
    /**
     * Rebuilds the JSON text from cursor columns: 6 id, 1 name, 2 phone, 3 responsible, 4 email, 5
     * image. Values are quoted by JSONObject; a failure is logged and leaves the list unchanged.
     */
    private void Offline(){
        Cursor res=dBhelper.getAllcontact();
        if(res.getCount()!=0) {
            try {
                // A one-element array holds the text being built up row by row.
                final String[] updatedata = {"["};

                while (res.moveToNext()){
                    // The id is inserted unquoted, so its column text must be a valid JSON value
                    // for the parse below to succeed.
                    updatedata[0]+="{"+"\"id\":" +res.getString(6)+","+"\"name\":" +JSONObject.quote(res.getString(1))+","+
                            "\"phone\":"+JSONObject.quote(res.getString(2))+","+ "\"responsible\":" +JSONObject.quote(res.getString(3))+","+
                            "\"email\":"+JSONObject.quote(res.getString(4))+","+"\"image\":" +JSONObject.quote(res.getString(5))+
                            "},";
                }
                // Removes the trailing comma. For example, two rows build "[{…},{…}," and then
                // become "[{…},{…}" before "]" is added. The getCount check guarantees there is at
                // least one row, so a comma exists.
                updatedata[0] =updatedata[0].substring(0, updatedata[0].lastIndexOf(","));
                updatedata[0]+="]";
                jsonArray=new JSONArray(updatedata[0]);
                Log.e( TAG, "Data : " + jsonArray);
                // SetData redraws the list, so it must run on the UI thread; Offline runs on the
                // worker thread.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        offlinecontact.SetData(jsonArray);
                    }
                });
                Log.e("Data Json", updatedata[0]);


            } catch (Exception ex) {
                Log.e( TAG, "Error: " + ex.getMessage());
            }
        }
        // Closed on both paths, including when the cursor is empty and jsonArray is left
        // unchanged.
        res.close();
    }
    public void GetID(){
        // Keeps column 6 of the last row; id keeps its default of 0 when the table is empty.
        Cursor res=dBhelper.getIDcontact();
        if(res.getCount()!=0) {
            while (res.moveToNext()) {
                id = res.getInt(6);
            }
        }
        res.close();
    }
    public void Online(String lang){

        String SOAP_ACTION = "http://tempuri.org/get_contact";
        String  METHOD_NAME = "get_contact";
        try {

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("lang", lang);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);
            resultString = (SoapPrimitive) soapEnvelope.getResponse();
           // The service returns the array as one string, which is parsed here.
           jsonArray=new JSONArray(resultString.toString());
            Log.e(TAG, "Data : " + jsonArray);
            // An empty reply leaves the database and the "contact" flag unchanged, so the next
            // visit tries the service again.
            if (jsonArray.length()>0){

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // The old rows are deleted before inserting, so a reload replaces the rows
                        // rather than adding to them. The flag is committed only after the insert.
                        dBhelper.delete("contact_expo");
                        dBhelper.Insertcontact(jsonArray);
                        editor.putBoolean("contact", true).commit();
                        onlineContact.SetData(jsonArray);}
                });

            }
        } catch (Exception ex) {
            Log.e( TAG, "Error: " + ex.getMessage());
        }
    }
    @Override
    public void onAttach(Context context) {
        listener = (onFragmentChanged) context;
        listener.setTitle(R.string.contact);
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }
    private class AsyncCallWS extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
            // Runs on the UI thread before doInBackground; the dialog is closed in onPostExecute.
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle(R.string.contact);
            mProgressDialog.setMessage("Loading");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.i(TAG, "doInBackground");
            // Follows the adapter that setAdapter() chose, so a change of connectivity since then
            // does not send the rows to the adapter that is not shown.
            final boolean connection=viewContact.getAdapter()==onlineContact;
            checkinternet(connection);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i(TAG, "onPostExecute");
            mProgressDialog.dismiss();

        }
    }
}
