/*
 * Lists news items kept in a local database for the device language and refreshes that database
 * from a SOAP service. onCreateView reads the newest stored id with GetID, binds an OfflineAdapter
 * to the shared list, and starts AsyncCallWS. In the background, the task checks connectivity;
 * when online, Online sends that id, type 1 and the language to get_notification_news and stores
 * any non-empty reply through DBhelper.insertData. onPostExecute then runs Offline, which turns
 * every stored row into a JSONObject appended to list and refreshes the adapter. Tapping an item
 * opens a ShowDetails dialog with that item's title and topic.
 */
package com.example.sadad.kif;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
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

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class News extends Fragment {
    onFragmentChanged listener;
    private String lang;
    SharedPreferences sheardprefernces;
    SharedPreferences.Editor editor;
    private ListView viewnews;
    /**
     * Holds the latest reply from Online; each call replaces it rather than merging into it.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * The list the adapter shows. Offline appends one object per stored row, and the click handler
     * indexes into it by position.
     */
    private ArrayList<JSONObject> list = new ArrayList<>();
    DBhelper dBhelper;
    private int nid = 0;
    private int id;
    String Data = "[{\"id\":7,\"titel\":\"sasa\",\"topic\":\"سشسش\"}]";
    AdapterNews adapterNews;
    private String NAMESPACE = "http://tempuri.org/";
    private String URL = "http://service.example/WebService1.asmx";
    SoapPrimitive resultString;
    boolean load = false;
    String TAG = "Response";
    ProgressDialog mProgressDialog;
    OfflineAdapter offlineAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        // The first two characters of the system locale, so "en_US" gives "en". The database and
        // service calls below use Locale.getDefault().getLanguage() instead.
        lang = Resources.getSystem().getConfiguration().locale.toString().substring(0, 2);
        dBhelper = new DBhelper(getActivity());
        // Read before the task starts, because Online sends this id to the service.
        id = GetID();
        viewnews = (ListView) view.findViewById(R.id.list_id);
        // The adapter is bound to the still-empty list first; Offline fills the list after the
        // task finishes.
        setAdapter();
        new AsyncCallWS().execute();



        viewnews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FragmentManager manager = getActivity().getSupportFragmentManager();
                ShowDetails show;
                try {
                    // The tapped position is used directly as an index into list, the same list
                    // that was handed to OfflineAdapter.
                    JSONObject j = list.get(position);
                    if (j == null) {
                        show = ShowDetails.newInstance(getActivity().getResources().getString(R.string.news), "", "");

                    } else {
                        show = ShowDetails.newInstance(getActivity().getResources().getString(R.string.news), j.getString("title"), j.getString("topic"));
                        Log.d(TAG, "onItemClick: " + j);
                    }
                } catch (JSONException e) {
                    show = ShowDetails.newInstance(getActivity().getResources().getString(R.string.news), "", "");
                    Log.d(TAG, "onItemClick: " + e.getMessage());
                }
                show.show(manager, "");
            }
        });
        return view;
    }

    public void setAdapter() {
        offlineAdapter = new OfflineAdapter(list, getActivity());
        viewnews.setAdapter(offlineAdapter);
    }

    /**
     * In order: the dialog appears, the database is optionally refreshed online, then Offline
     * reloads from the database and the dialog closes.
     */
    private class AsyncCallWS extends AsyncTask<Void, Void, Void> {
        // Taken when the task starts, as getActivity() is null once the user has left the screen.
        private final Activity activity = getActivity();

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle(R.string.news);
            mProgressDialog.setMessage(getActivity().getResources().getString(R.string.loading));
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.i(TAG, "doInBackground");
            boolean connection = new InternetConnection().isInternetOn(activity);
            // With no connection, the refresh is skipped and onPostExecute still shows whatever
            // the database already holds.
            checkinternet(connection);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i(TAG, "onPostExecute");
            // Offline runs on the UI thread here, so its runOnUiThread call executes at once, and
            // the database read also happens on this thread.
            Offline();
            mProgressDialog.dismiss();
        }

    }

    private void checkinternet(boolean b) {
        if (b) {
            // This screen always asks the service with type 1.
            Online(id, 1, Locale.getDefault().getLanguage());

        }

    }

    private void Offline() {

        // Rows are read under the current default language, the same key Online stores under, so
        // changing the device language shows a different set.
        Cursor res = dBhelper.getAllData(Locale.getDefault().getLanguage());
        Log.i(TAG, "Language: " + Locale.getDefault().getLanguage());
        // An empty result skips building the list entirely; the cursor is still closed below.
        if (res.getCount() != 0)

            try {
                String tmp = "[";
                while (res.moveToNext()) {
                    // each row is turned into its own JSON object, its texts quoted by JSONObject
                    tmp = "".concat("{")
                            .concat("\"id\":").concat(res.getString(0).replaceAll("\"", "")).concat(",").concat("\"title\":").concat(JSONObject.quote(res.getString(1))).concat(",")
                            .concat("\"topic\":").concat(JSONObject.quote(res.getString(2)))
                            .concat(",").concat("\"date\":").concat(JSONObject.quote(res.getString(3)))
                            .concat(",").concat("\"image\":").concat(JSONObject.quote(res.getString(4))).concat(",").concat("\"did\":").concat(JSONObject.quote(res.getString(5)))
                            .concat("}");

                    // A row that fails to parse throws JSONException and stops the loop; rows
                    // already added stay in list.
                    JSONObject json = new JSONObject(tmp);

                    list.add(json);

                }
                tmp = tmp.substring(0, tmp.lastIndexOf(",")).concat("]");
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        // The adapter receives the grown list and redraws.
                        offlineAdapter.SetData(list);
                        offlineAdapter.notifyDataSetChanged();
                    }
                });
                Log.e("Data Json", tmp);

            } catch (Exception e) {
                e.getStackTrace();
                Log.e("Offline Error", e.getMessage());
            }
        res.close();


    }


    /**
     * Walks the cursor for the current language and keeps column 0 of the last row. For example,
     * rows with ids 4, 7 and 9 in cursor order give 9, and an empty result returns 0. Along the
     * way it also overwrites the id field.
     */
    public int GetID() {
        int result = 0;
        Cursor res = dBhelper.getID(Locale.getDefault().getLanguage());
        if (res.getCount() != 0) {
            while (res.moveToNext()) {
                id = res.getInt(0);
            }
            Log.d(TAG, "GetID: " + id);
            result = id;
        }
        res.close();
        return result;

    }


    /**
     * Blocking SOAP call, so it must run off the UI thread. The reply text is parsed as a JSON
     * array; when the array has at least one element, it is passed to DBhelper.insertData under
     * the default language. An empty array leaves the database unchanged, and any network or parse
     * error is only logged.
     */
    public void Online(int id, int type, String lang) {
        String SOAP_ACTION = "http://tempuri.org/get_notification_news";
        String METHOD_NAME = "get_notification_news";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("id", id);
            Log.e(TAG, "News id : " + id);
            Request.addProperty("type", type);
            Request.addProperty("lang", lang);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);
            resultString = (SoapPrimitive) soapEnvelope.getResponse();
            jsonArray = new JSONArray(resultString.toString());
            Log.e(TAG, "News Data : " + jsonArray);
            if (jsonArray.length() > 0) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        dBhelper.insertData(jsonArray, Locale.getDefault().getLanguage());
                    }
                });
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error: " + ex.getMessage());
        }
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException unless the host activity implements
        // onFragmentChanged; the news title is set on attach.
        listener = (onFragmentChanged) context;
        listener.setTitle(R.string.news);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }


}
