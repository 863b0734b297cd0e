/*
 * Shows sponsors as a horizontal strip of logos, and fills the detail views with the name,
 * address, phone, email and logo of a tapped sponsor. onCreateView binds an adapter to an empty
 * array and starts a background task. That task fetches sponsors over SOAP when online and stores
 * them locally only if none exist yet for the language. The strip is always filled from the local
 * database through Offline, which runs once on the worker and once more in onPostExecute.
 * onItemClick indexes into whichever array Offline last published.
 */
package com.example.sadad.kif;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Sponsorship extends Fragment implements AdapterView.OnItemClickListener {
    private HorizontalListView horizontalListView;
     /**
      * Replaced as a whole, never changed in place, by Offline on the UI thread; onItemClick
      * positions refer to this array.
      */
     private JSONArray jsonArray = new JSONArray();
    private TextView name, type, email, phone;
    private ImageView logo;
    private int id;
    private String NAMESPACE = "http://tempuri.org/";
    ProgressDialog mProgressDialog;
    private String URL = "http://webservice.example/WebService1.asmx";
    SoapPrimitive resultString;
    String TAG = "Response";
    SharedPreferences sheardprefernces; SharedPreferences.Editor editor;
    DBhelper dBhelper;
    OnlineSponsorship onlineSponsorship;
    OfflineSponsorship offlineSponsorship;
    boolean load = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sponsorship, container, false);
        sheardprefernces = getActivity().getSharedPreferences("privateData", Context.MODE_PRIVATE);
        editor = sheardprefernces.edit();
        load = sheardprefernces.getBoolean("sponsor",false);
        Log.e("sponsor","to load : "+load);
        // Loaded once here and applied to the four detail text views.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "tahoma.ttf");


        horizontalListView = (HorizontalListView) view.findViewById(R.id.logosponsor);


        horizontalListView.setOnItemClickListener(this);
        name = (TextView) view.findViewById(R.id.name_sponsorship);
        name.setTypeface(tf);
        type = (TextView) view.findViewById(R.id.type_sponsorship);
        type.setTypeface(tf);
        email = (TextView) view.findViewById(R.id.email_sponsorship);
        email.setTypeface(tf);
        phone = (TextView) view.findViewById(R.id.phone_sponsorship);
        phone.setTypeface(tf);
        logo = (ImageView) view.findViewById(R.id.logo_sponsorship);
        dBhelper = new DBhelper(getActivity());
        // GetID also sets the id field while it scans; 0 means no sponsor rows exist for the
        // device language.
        id = GetID();

        // Bound before the task starts, so the strip exists, empty, until Offline posts rows.
        setAdapter();
        new AsyncCallWS().execute();


        return view;

    }

    public void setAdapter() {
        offlineSponsorship = new OfflineSponsorship(jsonArray,getActivity());
        horizontalListView.setAdapter(offlineSponsorship);
    }

    /**
     * Online runs only with a connection, but Offline always follows, so stored sponsors appear
     * even without a network.
     */
    private void checkinternet(boolean isInternetPresent) {
        if (isInternetPresent) {
                Log.i(TAG, "Online again cause" + isInternetPresent + " " + load);
                Online(Locale.getDefault().getLanguage());

        }
        Offline();

    }
    /**
     * Reads cursor columns by index (1 name, 5 address, 6 email, 7 image, 8 phone) into objects
     * keyed the way onItemClick reads them. An empty cursor leaves jsonArray unchanged, and the
     * cursor is closed either way.
     */
    private void Offline() {
        Cursor res = dBhelper.getAllsponsorship(Locale.getDefault().getLanguage());

        if (res.getCount() != 0) {
            try {
                final JSONArray rows = new JSONArray();
                while (res.moveToNext()) {

                    JSONObject row = new JSONObject();
                    row.put("name", res.getString(1));
                    row.put("address", res.getString(5));
                    row.put("email", res.getString(6));
                    row.put("image", res.getString(7));
                    row.put("phone", res.getString(8));
                    rows.put(row);

                }

                    Log.e(TAG, "Data OFFLINE " + rows);
                // Offline is also called from doInBackground, so the adapter and the array that
                // taps read are only touched on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jsonArray = rows;
                        offlineSponsorship.SetData(jsonArray);
                        offlineSponsorship.notifyDataSetChanged();
                    }
                });

                Log.e("Data Json",rows.toString());

            } catch (Exception e) {
                Log.e(TAG, "Error: " + e.getMessage());
            }
        }
        res.close();
    }

    //get id
    public int GetID() {
        // Returns column 0 of the last row the cursor yields, or 0 when there are none. For rows
        // with ids 3, 4 and 7 in that order it returns 7.
        int count = 0;
        Cursor res = dBhelper.getIDsponsorship(Locale.getDefault().getLanguage());

        if (res.getCount() != 0) {
            while (res.moveToNext()) {
                id = res.getInt(0);

            }
            count = id;
        }
        res.close();

        return count;
    }

    /**
     * Sends the device language as "lang" and expects JSON array text back. Rows are stored only
     * when GetID() is 0 and the reply is non-empty, so the local table for a language is filled
     * once and later replies are not saved.
     */
    public void Online(String lang) {
        final String SOAP_ACTION = "http://tempuri.org/get_sponsers";
        final String METHOD_NAME = "get_sponsers";

        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("lang", lang);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);

            resultString = (SoapPrimitive) soapEnvelope.getResponse();
            final JSONArray response = new JSONArray(resultString.toString());
            Log.e("Sponsor Ship ONLINE", "" + GetID() + response);
            if (GetID() == 0 && response.length() > 0) {
                // The insert is posted to the UI thread, so the Offline call that follows on the
                // worker thread can read the table before these rows exist.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    dBhelper.Insertsponsorship (response, Locale.getDefault().getLanguage());
                    }
                });
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error: " + ex.getMessage());

        }


    }

    /**
     * onPreExecute shows a cancelable progress dialog. doInBackground does the network call and a
     * first database read. onPostExecute reads the database again and closes the dialog.
     */
    private class AsyncCallWS extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle(R.string.sponsorship);
            mProgressDialog.setMessage("Loading");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.i(TAG, "doInBackground");
            checkinternet(new InternetConnection().isInternetOn(getActivity()));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.i(TAG, "onPostExecute");
          // onPostExecute is queued on the UI thread after the insert runnable that Online posted
          // earlier, so this second read sees freshly stored sponsors.
          Offline();
            mProgressDialog.dismiss();

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {

            // A missing key throws part-way through: fields set before it show the new sponsor,
            // and later ones keep the previous sponsor's values. An out-of-range position throws
            // before any field changes.
            JSONObject sponsorInfo = jsonArray.getJSONObject(position);
            name.setText(sponsorInfo.getString("name"));
            // The "address" value is what the type view shows.
            type.setText(sponsorInfo.getString("address"));
            phone.setText(sponsorInfo.getString("phone"));
            email.setText(sponsorInfo.getString("email"));
            logo.setImageBitmap(decodeFromBase64ToBitmap(sponsorInfo.getString("image")));
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // In finally, so the logo rotates on every tap even when the lookup failed.
            Animation startRotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
            logo.startAnimation(startRotateAnimation);
        }

    }

    /**
     * decodeByteArray returns null for bytes that are not an image, and setImageBitmap(null) then
     * clears the logo. Malformed Base64 throws IllegalArgumentException.
     */
    private Bitmap decodeFromBase64ToBitmap(String encodedImage) {
        //decode base64 string to image
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }

    onFragmentChanged listener;

    @Override
    public void onAttach(Context context) {
        // The host context must implement onFragmentChanged, or this cast throws
        // ClassCastException when the fragment attaches.
        listener = (onFragmentChanged) context;
        listener.setTitle(R.string.sponsorship);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

}
