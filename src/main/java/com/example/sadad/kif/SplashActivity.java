/*
 * Decides which screen follows the splash. With no saved "login", a connection starts the
 * background get_active SOAP call. Without a connection, locally stored fairs open InterfacePage,
 * and an empty store sends the user to the device home screen after a delay. With a saved login,
 * the call always runs. Online parses the reply into jsonObject on the worker thread, then on the
 * UI thread picks Home, InterfacePage or Maintenance from its "status".
 */
package com.example.sadad.kif;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Locale;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SplashActivity extends Activity {
    private static final boolean AUTO_HIDE = true;
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;

    private static final boolean TOGGLE_ON_CLICK = true;

    /**
     * The 3000 ms wait before the home-screen intent, used only in the offline case with no stored
     * fairs.
     */
    private final int SPLASH_DISPLAY_LENGTH = AUTO_HIDE_DELAY_MILLIS;

    private String NAMESPACE = "http://tempuri.org/";

    private String URL = "http://webservice.example/WebService1.asmx";

    SoapPrimitive resultString;
    String TAG = "Response";
    ImageView imageView;
    Activity activity;

    /**
     * Written by Online on the AsyncTask worker thread and read by the runnable it posts to the UI
     * thread.
     */
    JSONObject jsonObject = new JSONObject();
    SharedPreferences sheardprefernces;
    DBhelper dBhelper;
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        imageView = (ImageView) findViewById(R.id.imageView);
        // Same "privateData" file that Sponsorship reads. A missing "login" key reads as the ""
        // default and counts as not logged in.
        sheardprefernces = this.getSharedPreferences("privateData", Context.MODE_PRIVATE);
        activity = this;
        dBhelper = new DBhelper(activity);
        // The login state is checked here to decide whether the offline fallback applies, and
        // again in Online to choose between Home and InterfacePage.
        if (sheardprefernces.getString("login","").isEmpty()) {
            if (new InternetConnection().isInternetOn(activity)) {
                new AsyncCallWS().execute();
            } else {
                Toast.makeText(activity,getResources().getString(R.string.you_have_to_connect), Toast.LENGTH_SHORT).show();
                // Only the row count is needed, so the cursor is closed straight after counting.
                Cursor res = dBhelper.getAllFair();
                int fairs = res.getCount();
                res.close();
                if (fairs == 0) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // ACTION_MAIN with CATEGORY_HOME opens the device home screen, and
                            // finish() removes the splash from the task.
                            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                            homeIntent.addCategory(Intent.CATEGORY_HOME);
                            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(homeIntent);
                            finish();

                        }
                    }, SPLASH_DISPLAY_LENGTH);
                } else {
                    Intent mainIntent = new Intent(activity, InterfacePage.class);
                    startActivity(mainIntent);
                    finish();
                }
            }
        } else
            new AsyncCallWS().execute();


    }

    /**
     * Starts the GetParticipate service, which Online launches only when the status is "true".
     */
    private Intent createCallingIntent() {
        return new Intent(this, GetParticipate.class);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Runs on the worker thread. Online is called with the device language code whatever the flag
     * says.
     */
    private void checkinternet(boolean isInternetPresent) {
        String lang = Locale.getDefault().getLanguage();

        Online(lang);


    }

    /**
     * A blocking SOAP 1.1 call with no parameters; network calls on the main thread throw
     * NetworkOnMainThreadException, so this must run from doInBackground. dotNet = true selects
     * the serialization that ASMX services expect.
     */
    public void Online(String lang) {
        final String SOAP_ACTION = "http://tempuri.org/get_active";
        final String METHOD_NAME = "get_active";

        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);

            // The reply must be a primitive holding JSON object text. Any other response type or
            // text throws, and the exception is only logged.
            resultString = (SoapPrimitive) soapEnvelope.getResponse();
            jsonObject = new JSONObject(resultString.toString());
            Log.e("ACTIVE ONLINE", "" + jsonObject.toString());


        } catch (Exception ex) {
            // On failure jsonObject keeps its earlier value, which starts as an empty object. The
            // "status" lookup below then throws and the catch chooses InterfacePage.
            Log.e(TAG, "Error: " + ex.getMessage());

        }


        // Posted to the UI thread because the Toast and the activity switch cannot run from the
        // AsyncTask worker.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(activity, InterfacePage.class);
                try {

                    // Outcomes: "true" with no login goes to Home, "true" with a login goes to
                    // InterfacePage, and "false" goes to Maintenance. Any other value keeps the
                    // InterfacePage default without a toast. A missing "status" throws and ends in
                    // InterfacePage with a toast.
                    if (jsonObject.getString("status").equals("true")) {
                        startService(createCallingIntent());
                        if (sheardprefernces.getString("login", "").isEmpty()) {
                            mainIntent = new Intent(activity, Home.class);
                        } else
                            mainIntent = new Intent(activity, InterfacePage.class);

                    } else if (jsonObject.getString("status").equals("false")) {

                        mainIntent = new Intent(activity, Maintenance.class);

                    }

                } catch (Exception e) {
                    mainIntent = new Intent(activity, InterfacePage.class);
                    Toast.makeText(activity,getResources().getString(R.string.you_have_to_connect_to), Toast.LENGTH_SHORT).show();
                }

                startActivity(mainIntent);
                finish();
            }
        });

    }

    /**
     * Only doInBackground is overridden, and navigation happens in the runnable that Online posts,
     * not in onPostExecute.
     */
    private class AsyncCallWS extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            Log.i(TAG, "doInBackground");
            checkinternet(new InternetConnection().isInternetOn(activity));

            return null;
        }

    }
}
