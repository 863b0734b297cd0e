/*
 * Shows notifications stored in the local database in a list and opens a detail dialog for a
 * tapped row. onCreateView records the last stored notification id through GetID, binds an adapter
 * to the still-empty jsonArray and starts AsyncCallWS. The task's background step, Offline, turns
 * the rows for the device language into a JSONArray and hands it to the adapter on the UI thread.
 * jsonArray is shared state: Offline and Online replace it, and the click listener reads it by
 * list position. Online fetches notifications from a SOAP service and stores a non-empty result in
 * the database.
 */
package com.example.sadad.kif;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Notification extends Fragment {

    private ListView viewNotification;
    ProgressDialog mProgressDialog;
    OfflineAdapterNotification offlineAdapter;
    AdapterNotificationOnline adapterNotificationOnline;
    DBhelper dBhelper;

    SharedPreferences sheardprefernces;
    boolean load;
    SharedPreferences.Editor editor;
    private String lang;

    SoapPrimitive resultString;
    /**
     * Set by GetID to the first-column value of the last row returned for the device language, or
     * 0 when there are none.
     */
    private int nid;
    /**
     * Starts empty so the adapter and the click listener have an array before Offline runs;
     * Offline and Online replace it wholesale.
     */
    private JSONArray jsonArray = new JSONArray();
    private String NAMESPACE = "http://tempuri.org/";
    private String URL = "http://webservice.example/WebService1.asmx";
    String TAG = "Response";
    onFragmentChanged listener;

    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        // The editor and the "notification" flag come from this same "privateData" file.
        sheardprefernces = this.getActivity().getSharedPreferences("privateData", Context.MODE_PRIVATE);
        editor = sheardprefernces.edit();
        load = sheardprefernces.getBoolean("notification", false);
        dBhelper = new DBhelper(getActivity());
        nid = GetID();

        viewNotification = (ListView) view.findViewById(R.id.list_notification_id);
        // Binds the list to the empty array now; rows appear once Offline swaps in the database
        // data.
        setAdapter();

        viewNotification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

                FragmentManager fm = getActivity().getSupportFragmentManager();
                ShowDetails show;
                try {
                    // getJSONObject throws JSONException when pos has no entry or the entry is not
                    // an object, and getString throws when title or topic is missing; both land in
                    // the catch, which opens the dialog with empty title and topic.
                    JSONObject j = jsonArray.getJSONObject(pos);
                    if (j == null) {
                        show = ShowDetails.newInstance(getActivity().getResources().getString(R.string.notification), "", "");

                    } else {
                        show = ShowDetails.newInstance(getActivity().getResources().getString(R.string.notification), j.getString("title"), j.getString("topic"));

                    }

                } catch (JSONException e) {
                    show = ShowDetails.newInstance(getActivity().getResources().getString(R.string.notification), "", "");

                }
                show.show(fm, "");

            }
        });
        new AsyncCallWS().execute();


        Log.d("Notification", "Notification");
        return view;
    }

    public void setAdapter() {
        offlineAdapter = new OfflineAdapterNotification(jsonArray, getActivity());
        viewNotification.setAdapter(offlineAdapter);

    }


    private void Offline() {
        Cursor res = dBhelper.getAllNotification(Locale.getDefault().getLanguage());
        if (res.getCount() != 0) {
            try {

                // Builds the JSON text by hand, one object per row, each followed by a comma, so
                // two rows give "[{...},{...},".
                String tmp = "[";
                while (res.moveToNext()) {
                    // The id column goes in unquoted and every other column is quoted, with
                    // JSONObject escaping its value.
                    tmp = tmp.concat("{").concat("\"id\":").concat(res.getString(0)).concat(",").concat("\"title\":").concat(JSONObject.quote(res.getString(1))).concat(",").concat("\"topic\":").concat(JSONObject.quote(res.getString(2))).concat(",").concat("\"date\":").concat(JSONObject.quote(res.getString(3))).concat(",").concat("\"image\":").concat(JSONObject.quote(res.getString(4))).concat(",").concat("\"did\":").concat(JSONObject.quote(res.getString(5))).concat("},");
                }
                // Each object ends in "},", so the last comma is the trailing one and
                // "[{...},{...}," becomes "[{...},{...}]"; the cursor has at least one row here,
                // so that comma always exists.
                tmp = tmp.substring(0, tmp.lastIndexOf(",")).concat("]");

                // If parsing fails, the catch below prints the error and jsonArray keeps its
                // previous value.
                jsonArray = new JSONArray(tmp);
                Log.e(TAG, "Data : " + jsonArray);
                // Offline runs inside doInBackground, so the adapter is updated on the UI thread;
                // SetData does not notify on its own, hence the explicit notifyDataSetChanged.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        offlineAdapter.SetData(jsonArray);
                        offlineAdapter.notifyDataSetChanged();

                    }
                });
                Log.e("Data Json", tmp);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        res.close();
    }

    /**
     * Walks every row and keeps the first column of the last one, writing it to nid as it goes;
     * returns 0 when the query yields no rows.
     */
    public int GetID() {
        int ID = 0;
        Cursor res = dBhelper.getIDNotification(Locale.getDefault().getLanguage());
        if (res.getCount() != 0) {
            while (res.moveToNext()) {
                nid = res.getInt(0);
            }
            ID = nid;
        }
        res.close();
        return ID;
    }


    /**
     * Calls the get_notification_news SOAP operation with id, type and the device language, parses
     * the reply text as a JSON array into jsonArray, and inserts a non-empty result into the
     * database on the UI thread. Network, cast and parse failures are only logged; a failure
     * before parsing leaves jsonArray unchanged.
     */
    public void Online(int id, int type) {
        String SOAP_ACTION = "http://tempuri.org/get_notification_news";
        String METHOD_NAME = "get_notification_news";

        try {

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("id", id);
            Request.addProperty("type", type);
            Request.addProperty("lang", Locale.getDefault().getLanguage());
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);

            resultString = (SoapPrimitive) soapEnvelope.getResponse();
            jsonArray = new JSONArray(resultString.toString());
            Log.e(TAG, "Data Notification: " + jsonArray);
            if (jsonArray.length() > 0)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dBhelper.InsertNotification(jsonArray, Locale.getDefault().getLanguage());
                    }
                });

        } catch (Exception ex) {
            Log.e(TAG, "Error: " + ex.getMessage());
        }
    }

    /**
     * Runs Offline off the UI thread, with a progress dialog shown in onPreExecute and dismissed
     * in onPostExecute.
     */
    private class AsyncCallWS extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");

            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle(R.string.notification);
            mProgressDialog.setMessage("Loading");
            mProgressDialog.setIndeterminate(false);
            // Cancelling only dismisses the dialog; the task keeps running and onPostExecute still
            // calls dismiss.
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.i(TAG, "doInBackground");
            Offline();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i(TAG, "onPostExecute");
            mProgressDialog.dismiss();

        }

    }

    @Override
    public void onAttach(Context context) {
        // Throws ClassCastException if the host activity does not implement onFragmentChanged.
        listener = (onFragmentChanged) context;
        listener.setTitle(R.string.notification);

        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }
}
