/*
 * Shows participant rows from the local database in a list that can be searched by name and
 * narrowed to one category through a spinner. A background task calls Offline once to load the
 * first batch. Offline turns each cursor row into a JSONObject, appends the batch to jsonArray
 * (every loaded row) and to array (the rows on screen), and rebuilds the category list from
 * jsonArray. The id field carries the last id read into the next Offline query. The More button
 * triggers that query when the search box holds at most one character, and reruns Search with
 * longer text. Search replaces array with name matches and a spinner choice replaces it with the
 * loaded rows of one category, so these paths all share jsonArray, categoryArray and array;
 * tapping a row opens ShowParticipant with that row's JSON.
 */
package com.example.sadad.kif;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Participant extends Fragment implements View.OnClickListener {

    ListView viewParticipant;
    AddapterLocal addapterLocal;
    Button more;
    /**
     * Every row Offline has loaded, in load order, unless Online replaces it with the server's
     * array; the categories and the category filter are computed from it, never from search
     * results.
     */
    private JSONArray jsonArray = new JSONArray();
    /**
     * Rows currently in the list; the adapter is handed this list, and item taps index into it by
     * list position, so it must match what the adapter shows.
     */
    private ArrayList<JSONObject> array = new ArrayList<>();
    onFragmentChanged listener;
    private EditText search;

    DBhelper dBhelper;
    /**
     * Assigned only by the broadcast receiver below, from a JSON string extra.
     */
    private JSONArray addArray = new JSONArray();
    OnlineParticipant onlineParticipant;
    OfflineParticipant offlineParticipant;
    SoapPrimitive resultString;
    /**
     * One object per distinct category, in first-seen order; spinner positions index into it
     * because the spinner adapter is filled from this same array.
     */
    private JSONArray categoryArray = new JSONArray();
    private boolean categoryShown = false;
    CategoryAdapter categoryAdapter;
    Spinner category;

    SharedPreferences sheardprefernces;
    SharedPreferences.Editor editor;

    private int nid = 0;
    private String NAMESPACE = "http://tempuri.org/";
    private String URL = "http://service.example/WebService1.asmx";
    boolean load = false;
    private String lang;
    String TAG = "Response";
    /**
     * Paging value: set to the first column of each row Offline reads and passed to the next
     * getAllparticipant query, so each call uses the last id of the previous one; Search leaves it
     * alone.
     */
    private int id = 0;

    ProgressDialog mProgressDialog;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Expects a "data" extra holding a JSON array; input that throws here leaves
                // addArray at its old value, since the assignment only happens after parsing
                // succeeds.
                addArray = new JSONArray(intent.getExtras().getString("data"));
                Log.e("I receive json", addArray.toString());
            } catch (Exception e) {
                Log.e("BroadCast Error", e.getMessage());
            }
        }
    };

    public Participant() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_participant, container, false);

        // More either loads the next batch or reruns the search; onClick makes the choice.
        more=(Button)view.findViewById(R.id.more_data);
        more.setOnClickListener(this);

        sheardprefernces = getActivity().getSharedPreferences("privateData",Context.MODE_PRIVATE);
        editor = sheardprefernces.edit();
        load =sheardprefernces.getBoolean("paricipate",false);

        search = (EditText) view.findViewById(R.id.search_view);
        dBhelper = new DBhelper(getActivity());

        // TextWatcher calls beforeTextChanged, onTextChanged and afterTextChanged in that order,
        // so each edit turns the box gray, then cyan, then white. The database search runs on the
        // UI thread on every keystroke.
        search.addTextChangedListener(new TextWatcher() {

            // Any text length reruns Search here, unlike the More button, which needs at least two
            // characters.
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // When user changed the Text
                Search(cs.toString());
                search.setBackgroundColor(Color.CYAN);
            }

            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                search.setBackgroundColor(Color.GRAY);

            }

            public void afterTextChanged(Editable arg0) {
                search.setBackgroundColor(Color.WHITE);
            }
        });

        category = (Spinner) view.findViewById(R.id.category);
        // The spinner starts empty; Offline fills it once the first batch's categories are known.
        categoryAdapter = new CategoryAdapter(getActivity(), new ArrayList<JSONObject>());
        category.setAdapter(categoryAdapter);

        viewParticipant = (ListView) view.findViewById(R.id.list_participant_id);
        // setAdapter reads viewParticipant, so the list view must be found first.
        setAdapter();
        // Receives the jsonArray object that Offline later appends to.
        offlineParticipant = new OfflineParticipant(jsonArray, getActivity());

        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner selects its first category by itself when the categories arrive;
                // only a choice after that filters the list.
                if (!categoryShown) {
                    categoryShown = true;
                    return;
                }
                try {
                    // An out-of-range position or a missing key throws and is swallowed, leaving
                    // the list unchanged.
                    JSONObject x = categoryArray.getJSONObject(position);
                    array = toList(participate(x));
                    addapterLocal.SetData(array);

                } catch (Exception e) {
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Started only after both adapters exist, because Offline's UI update writes to
        // categoryAdapter and addapterLocal.
        new AsyncCallWS().execute();

        viewParticipant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Indexes array by list position; a position outside it throws and the tap is
                    // ignored.
                    JSONObject x = array.get(position);

                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    // The row is passed on as a JSON string.
                    ShowParticipant.newInstance(x.toString()).show(manager, "");

                } catch (Exception e) {
                }
            }
        });
        return view;
    }


    /**
     * Binds the list to a new AddapterLocal over the current array.
     */
    public void setAdapter() {
        addapterLocal = new AddapterLocal(array, getActivity());
        viewParticipant.setAdapter(addapterLocal);
    }

    /**
     * Returns the loaded rows whose "category" string equals the selected row's, in load order.
     * For rows with categories A, B, A and selection A, both A rows are returned. A row without
     * the key throws, which ends the scan and keeps the matches found so far.
     */
    private JSONArray participate(JSONObject selected) {
        JSONArray tmp = new JSONArray();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                if (selected.getString("category").equals(j.getString("category"))) {
                    tmp.put(j);
                }
            }
        } catch (Exception e) { }
        Log.d("Spinner  ", tmp.toString());
        return tmp;
    }

    /**
     * optJSONObject gives null for an entry that is not an object, so the list keeps one slot per
     * entry, nulls included.
     */
    private ArrayList<JSONObject> toList(JSONArray items) {
        ArrayList<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            list.add(items.optJSONObject(i));
        }
        return list;
    }

    /**
     * Keeps the first row of each distinct category and skips null entries, checking every row
     * against those already kept; rows A1, B1, A2 give [A1, B1]. A row lacking "category" throws
     * and stops the scan with the rows kept so far.
     */
    private JSONArray filter(JSONArray items){
        JSONArray tmp=new JSONArray();

        try{
            for(int i=0;i<items.length();i++){

                if(!items.isNull(i)){
                    boolean x=true;
                    JSONObject j=items.getJSONObject(i);
                    for(int k=0;k<tmp.length();k++){
                        JSONObject l=tmp.getJSONObject(k);
                        if(j.getString("category").equals(l.getString("category"))){
                            x=false;
                            break;
                        }
                    }
                    if(x){
                        tmp.put(j);
                    }
                }
            }
        }catch(Exception e){ }
        Log.d("Spinner  category", tmp.toString());
        return tmp;
    }

    @Override
    public void onClick(View v) {
        String sea=search.getText().toString();
        // Two or more characters count as a search, so More refreshes the name matches; shorter
        // text loads the next Offline batch after id.
        if (sea.length()>1)
        {
            Search(sea);
        }
        else
        {
            Offline();
        }
    }

    /**
     * Shows a cancelable progress dialog on the UI thread, runs the first Offline load in the
     * background, then dismisses the dialog.
     */
    private class AsyncCallWS extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle(R.string.participant);
            mProgressDialog.setMessage(getActivity().getResources().getString(R.string.loading));
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            Log.i(TAG, "doInBackground");

            // Offline is reached here on the background thread, which is why it posts its view
            // changes to the UI thread.
            checkinternet(new InternetConnection().isInternetOn(getActivity()));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Log.i(TAG, "onPostExecute");
            mProgressDialog.dismiss();
        }
    }


    private void checkinternet(boolean internetOn) {
        Offline();
    }

    /**
     * Queries rows for the device language, passing id as the previous call left it. It is reached
     * from the background task and also from the More button on the UI thread, so every view
     * change goes through post or runOnUiThread.
     */
    private void Offline(){

        Log.e("Demo Json","Offline Offline Offline Offline Offline ");
        Cursor res=dBhelper.getAllparticipant(Locale.getDefault().getLanguage(),id);
        // No rows means nothing more to load, so More is hidden.
        if(res.getCount()==0){
            Log.e("Demo Json","null null null null null null  ");
            // Offline also runs from doInBackground, so the button is hidden on the UI thread.
            more.post(new Runnable() {
                @Override
                public void run() {
                    more.setVisibility(View.GONE);
                }
            });
        }
        else
        {
            try {
                String tmp = "[";
                String json;
                // Rows are collected here and handed over in one step, so the shared lists and
                // adapters change only on the UI thread.
                final ArrayList<JSONObject> rows = new ArrayList<>();
                while (res.moveToNext()) {

                    tmp = tmp.concat("{");
                    json = "".concat("{");

                    // id moves on as each row is read, before that row is parsed.
                    id=res.getInt(0);

                    // "id" is spliced in unquoted, so an empty or non-numeric id makes the parse
                    // throw; the other values are quoted by JSONObject. The catch then ends the
                    // loop and this batch's rows are dropped. Column 11 is not read.
                    json = json.concat("\"id\":").concat(ErrorStr(res.getString(0))).concat(",").concat("\"name\":").concat(JSONObject.quote(ErrorStr(res.getString(1)))).concat(",").concat("\"hall\":").concat(JSONObject.quote(ErrorStr(res.getString(2)))).concat(",").concat("\"category\":").concat(JSONObject.quote(ErrorStr(res.getString(3)))).concat(",").
                            concat("\"products\":").concat(JSONObject.quote(ErrorStr(res.getString(4)))).concat(",").concat("\"activity\":").concat(JSONObject.quote(ErrorStr(res.getString(5)))).concat(",").concat("\"employee_name\":").concat(JSONObject.quote(ErrorStr(res.getString(6)))).concat(",").concat("\"country\":").concat(JSONObject.quote(ErrorStr(res.getString(7)))).concat(",").
                            concat("\"address\":").concat(JSONObject.quote(ErrorStr(res.getString(8)))).concat(",").concat("\"email\":").concat(JSONObject.quote(ErrorStr(res.getString(9)))).concat(",").concat("\"image\":").concat(JSONObject.quote(ErrorStr(res.getString(10)))).concat(",").concat("\"did\":").concat(JSONObject.quote(ErrorStr(res.getString(12)))).concat("}");

                    Log.d(TAG, "JsonObject: " + json);
                    JSONObject ob = new JSONObject(json);
                    rows.add(ob);
                }
                // Offline also runs from doInBackground, so the rows reach the lists, and the
                // categories, on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // jsonArray takes the batch before filter runs, so the categories are
                        // rebuilt from every loaded row, not just this batch. array grows by the
                        // same rows, so the list shows every batch loaded so far.
                        for (JSONObject row : rows) jsonArray.put(row);
                        categoryArray = filter(jsonArray);
                        categoryAdapter.SetData(toList(categoryArray));
                        array.addAll(rows);
                        addapterLocal.SetData(array);
                        addapterLocal.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                Log.d(TAG, "DataBase: JSONArray " + e.getMessage());
            }

        }
        // Closed on both branches; the UI-thread work uses only the parsed rows, never the cursor,
        // so closing here does not affect it.
        res.close();
    }

    /**
     * Any value containing "--" becomes empty, so "--" and "a--b" both give "". A null value makes
     * contains throw, and the callers' catch then ends the batch at that row.
     */
    private String ErrorStr(String data){
        return data.contains("--")?"":data;
    }

    /**
     * Replaces the shown rows with those getAllByName returns for text. It always passes 0 as the
     * second argument and leaves id alone. Unlike Offline it writes straight into array, and
     * neither jsonArray nor the categories change, so a later spinner choice still filters every
     * loaded row.
     */
    private void Search(String text) {

        if (text != null) {
            array.clear();
        }

        Log.e("Demo Json","Offline Offline Offline Offline Offline ");
        Cursor res=dBhelper.getAllByName(text,0);
        // array was cleared above, so this refresh shows an empty list and hides More.
        if(res.getCount()==0){
            more.setVisibility(View.GONE);
            addapterLocal.notifyDataSetChanged();
        }
        else
        {
            more.setVisibility(View.VISIBLE);

            try {
                String tmp = "[";
                String json;
                // Rows go into array as they are parsed, so a throw partway keeps the earlier rows
                // on screen.
                while (res.moveToNext()) {

                    tmp = tmp.concat("{");
                    json = "".concat("{");

                    json = json.concat("\"id\":").concat(ErrorStr(res.getString(0))).concat(",").concat("\"name\":").concat(JSONObject.quote(ErrorStr(res.getString(1)))).concat(",").concat("\"hall\":").concat(JSONObject.quote(ErrorStr(res.getString(2)))).concat(",").concat("\"category\":").concat(JSONObject.quote(ErrorStr(res.getString(3)))).concat(",").
                            concat("\"products\":").concat(JSONObject.quote(ErrorStr(res.getString(4)))).concat(",").concat("\"activity\":").concat(JSONObject.quote(ErrorStr(res.getString(5)))).concat(",").concat("\"employee_name\":").concat(JSONObject.quote(ErrorStr(res.getString(6)))).concat(",").concat("\"country\":").concat(JSONObject.quote(ErrorStr(res.getString(7)))).concat(",").
                            concat("\"address\":").concat(JSONObject.quote(ErrorStr(res.getString(8)))).concat(",").concat("\"email\":").concat(JSONObject.quote(ErrorStr(res.getString(9)))).concat(",").concat("\"image\":").concat(JSONObject.quote(ErrorStr(res.getString(10)))).concat(",").concat("\"did\":").concat(JSONObject.quote(ErrorStr(res.getString(12)))).concat("}");


                    Log.d(TAG, "JsonObject: " + json);
                    JSONObject ob = new JSONObject(json);
                    array.add(ob);
                }
                // Both callers run on the UI thread, so runOnUiThread runs this refresh at once
                // rather than queuing it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addapterLocal.SetData(array);
                        addapterLocal.notifyDataSetChanged();
                    }
                });
            } catch (Exception e) {
                Log.d(TAG, "DataBase: JSONArray " + e.getMessage());
            }

        }
        res.close();
    }


    @Override
    public void onAttach(Context context) {
        // The host activity must implement onFragmentChanged, or this cast throws
        // ClassCastException; the host is then told this screen's title.
        listener = (onFragmentChanged)context;
        listener.setTitle(R.string.participant);
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        listener=null;
        super.onDetach();
    }

    /**
     * Calls the SOAP operation get_participate with id 0 and the given type and lang, and parses
     * the string result as a JSON array into jsonArray. On a non-empty result it clears the
     * participant_expo table and passes the array to onlineParticipant, both on the UI thread.
     * transport.call does network I/O, so this must run off the main thread. Any failure is logged
     * and jsonArray keeps its last value.
     */
    public void Online(int id,int type,String lang) {
        String SOAP_ACTION = "http://tempuri.org/get_participate";
        String METHOD_NAME = "get_participate";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("id", Integer.valueOf(0));
            Request.addProperty("type", Integer.valueOf(type));
            Request.addProperty("lang", lang);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the request the way an ASP.NET .asmx service expects.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);
            resultString = (SoapPrimitive) soapEnvelope.getResponse();
            jsonArray = new JSONArray(resultString.toString());
            Log.e(TAG,"Part Data : "+jsonArray+lang);
            if (jsonArray.length() > 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The stored table is cleared before the new array is handed over.
                        dBhelper.delete("participant_expo");
                        onlineParticipant.SetData(jsonArray);
                    }
                });
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error: " + ex.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
