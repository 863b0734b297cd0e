/*
 * Shows a list of expo entries for the device language. The entries are loaded from a local
 * database, and when a connection is found the database is first refreshed from a SOAP web
 * service. onCreateView reads the stored id, binds an OfflineAdapter to the shared list and starts
 * AsyncCallWS. That task's background step calls Online only when a connection is found, and its
 * post step calls Offline, which reloads list from the database and refreshes the adapter. Tapping
 * a row opens a ShowDetails dialog with that row's title and topic. The host activity must
 * implement onFragmentChanged, or onAttach throws a ClassCastException.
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

public class AllExpo extends Fragment {
    /**
     * Holds the last web service response. The runnable posted in Online reads this field when it
     * runs on the main thread.
     */
    private JSONArray jsonArray = new JSONArray();
    private ListView viewExpo;
    private int id;
    /**
     * One list object is shared by the adapter, Offline and the click handler, so a position in
     * the view indexes straight into it.
     */
    private ArrayList<JSONObject> list = new ArrayList<JSONObject>();
    private int nid=0;
    String Data = "[{\"id\":7,\"titel\":\"sasa\",\"topic\":\"\u0633\u0634\u0633\u0634\"}]";
    private String lang;
    DBhelper dBhelper;
    OfflineAdapter offlineAdapter;
    AdapterExpo adapterExpo;
    onFragmentChanged listener;
    private String NAMESPACE = "http://tempuri.org/";
    private String URL = "http://webservice.example/WebService1.asmx";
    boolean load=false;
    String TAG="Response";
    SoapPrimitive resultString;
    SharedPreferences sheardprefernces;
    SharedPreferences.Editor editor;
    ProgressDialog mProgressDialog;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_all_expo_view, container, false);
        // Takes the first two characters of the system locale string, so "en_US" gives "en"; a
        // string shorter than two characters would throw here. The database and service calls
        // below read Locale.getDefault() instead.
        lang = Resources.getSystem().getConfiguration().locale.toString().substring(0,2);
        dBhelper=new DBhelper(getActivity());
        // Returns the last stored id for the current language, or 0 when none is stored.
        id=GetID();
        viewExpo= view.findViewById(R.id.list_id);
        // The adapter has to be bound before the task starts, because Offline refreshes
        // offlineAdapter when the task finishes.
        setAdapter();
        new AsyncCallWS().execute();
        viewExpo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShowDetails show;
                FragmentManager manager = getActivity().getSupportFragmentManager();
                try {
                    JSONObject j = list.get(position);
                    // A null entry still opens the dialog, with an empty title and topic.
                    if (j==null) {
                        show = ShowDetails.newInstance(getActivity().getResources().getString(R.string.all), "", "");
                    } else {
                        show = ShowDetails.newInstance(getActivity().getResources().getString(R.string.all), j.getString("title"), j.getString("topic"));
                        Log.d(TAG, "onItemClick: "+j);
                    }
                } catch (JSONException e) {
                    // A row missing the "title" or "topic" key lands here and still opens the
                    // dialog, with empty texts.
                    show = ShowDetails.newInstance(getActivity().getResources().getString(R.string.all), "", "");
                    Log.d(TAG, "onItemClick: "+e.getMessage());
                }
                show.show(manager, "");
            }
        });
        return view;
    }
    public void setAdapter() {
        // The adapter wraps the same list object, so later changes to list appear after
        // notifyDataSetChanged.
        offlineAdapter = new OfflineAdapter(list, getActivity());
        viewExpo.setAdapter(offlineAdapter);
    }
    private class AsyncCallWS extends AsyncTask<Void, Void, Void> {
        // Taken when the task starts, as getActivity() is null once the user has left the screen.
        private final Activity activity = getActivity();

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle(R.string.all);
            mProgressDialog.setMessage(getActivity().getResources().getString(R.string.loading));
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.i(TAG, "doInBackground");
            // Uses the activity captured at task creation for the connectivity check.
            checkinternet(new InternetConnection().isInternetOn(activity));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i(TAG, "onPostExecute");
            // Runs on the main thread after the network step. The insert that Online posted to the
            // main thread was queued earlier, so Offline reads the refreshed rows.
            Offline();
            mProgressDialog.dismiss();
        }
    }

    private void checkinternet(boolean internetOn) {
        // When there is no connection nothing is fetched, and Offline then shows whatever the
        // database already holds.
        if (internetOn) {
            Online(id, 1, Locale.getDefault().getLanguage());
        }
    }

    private void Offline() {
        Cursor res = dBhelper.getAllData(Locale.getDefault().getLanguage());
        Log.i(TAG, "Language: "+Locale.getDefault().getLanguage());
        // An empty result leaves list and the adapter untouched.
        if(res.getCount() != 0){
            try {
                String tmp="[";
                // A view made again reads every row again, so the rows shown before go first.
                list.clear();
                // The id column has its double quotes stripped and is written unquoted, so a
                // stored value "7" becomes the number 7; the other five columns become JSON
                // strings.
                while (res.moveToNext()) {
                    // each row is built as a standalone JSON object, its texts quoted by JSONObject
                    tmp = "".concat("{")
                            .concat("\"id\":").concat((res.getString(0)).replaceAll("\"","")).concat(",")
                            .concat("\"title\":").concat(JSONObject.quote(res.getString(1))).concat(",")
                            .concat("\"topic\":").concat(JSONObject.quote(res.getString(2))).concat(",")
                            .concat("\"date\":").concat(JSONObject.quote(res.getString(3))).concat(",")
                            .concat("\"image\":").concat(JSONObject.quote(res.getString(4))).concat(",")
                            .concat("\"did\":").concat(JSONObject.quote(res.getString(5)))
                            .concat("}");
                    JSONObject json=new JSONObject(tmp);
                    list.add(json);
                }
                tmp = tmp.substring(0, tmp.lastIndexOf(",")).concat("]");
                // The adapter is told about list only after the whole loop. A failing row
                // therefore skips the refresh and leaves list holding the rows read before it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        offlineAdapter.SetData(list);
                        offlineAdapter.notifyDataSetChanged();
                    }
                });
                Log.e("Data Json", tmp);
            }catch (Exception e){
                e.getStackTrace();
                Log.e("Offline Error", e.getMessage());
            }
        }
        res.close();
    }

    /**
     * Walks every row and keeps column 0 of the last one, so ids 3, 5 and 9 give 9. With no rows
     * it returns 0 and leaves the id field unchanged.
     */
    public int GetID() {
        Cursor res = dBhelper.getID(Locale.getDefault().getLanguage());
        if(res.getCount() != 0){
            while (res.moveToNext()) {
                id=res.getInt(0);
            }
            res.close();
            Log.d(TAG, "GetID: "+id);
            return id;
        }
        res.close();
        return 0;
    }
    /**
     * Runs on the task's background thread. Any network, cast or JSON failure is logged and
     * swallowed, so the task still goes on to Offline.
     */
    public void Online(final int id, final int type, final String lang) {
        String SOAP_ACTION = "http://tempuri.org/get_all_expo";
        String METHOD_NAME = "get_all_expo";
        try {
             SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Formats the envelope the way a .NET ASMX service expects.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);
            // The service returns its data as a single JSON array text, which is parsed on the
            // next line.
            resultString = (SoapPrimitive) soapEnvelope.getResponse();
            jsonArray = new JSONArray(resultString.toString());
            Log.e(TAG, "News Data : "+jsonArray);
            // An empty array skips the insert, keeping the rows already stored.
            if (jsonArray.length() > 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted from the background thread, so the insert itself runs on the main
                        // thread.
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
        listener = (onFragmentChanged) context;
        listener.setTitle(R.string.all);
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        // Cleared so the fragment keeps no reference to an activity it has left.
        listener = null;
        super.onDetach();
    }
}
