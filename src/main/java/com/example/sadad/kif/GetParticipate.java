/*
 * Syncs participant records for the device language from the SOAP method get_patch in batches.
 * onCreate reads the highest locally stored id into localID. Each intent runs callWeb, which calls
 * Online with that id. When the server returns "error" "false" with a non-empty "task" array,
 * Online inserts the rows, rereads localID and takes lastID from "end_id". callWeb then sends a
 * broadcast carrying the extra data "[]" and, depending on both ids, either asks again or stops
 * the service.
 */
package com.example.sadad.kif;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetParticipate extends IntentService {
    int localID;
    DBhelper dBhelper;
    /**
     * Set both by GetID, to the local id, and by Online, to the server's end_id. callWeb compares
     * it with localID to decide whether to fetch another batch.
     */
    int lastID=0;
    JSONArray jsonArray;
    SharedPreferences sheardprefernces;
    SharedPreferences.Editor editor;
    IntentService intent;
    String langauge ;
    SoapPrimitive resultString;
    private String TAG="Response";
    private String NAMESPACE ="http://tempuri.org/";
    private String URL ="http://api.service.example/WebService1.asmx";


    public GetParticipate(){
        super("GetParticipate");
    }

    @Override
    public void onCreate() {
        super.onCreate();
          dBhelper = new DBhelper(this);
        localID=GetID();
        Log.e(TAG,"localID:"+localID);




    }
    @Override
    protected void onHandleIntent(Intent workIntent) {

        String language = Locale.getDefault().getLanguage();
        callWeb(language);

    }


    // Keeps fetching batches until the local data has caught up with the server; a batch that
    // brings nothing new, as when the call fails, ends it instead of asking again at once
    private void callWeb(String language) {
        // Captured before the call so that a batch which does not move localID can be detected.
        int asked = localID;
        Online(localID,language);
        Intent intent = new Intent();
        intent.putExtra("data", "[]");
        sendBroadcast(intent);

        // Example: localID 40 and end_id 100. A batch that inserts up to 60 makes localID 60,
        // which differs from 40, and 100 > 60, so callWeb runs again. If the next batch adds
        // nothing, localID stays at 60, which equals asked, so the service stops.
        if (lastID>localID && localID!=asked) {
            callWeb(language);
        }
        else
        {
            Intent intent1 = new Intent(this, GetParticipate.class);
            stopService(intent1);}


    }

    public void Online(int id ,String lang)
    {
        try {
            String SOAP_ACTION = "http://tempuri.org/get_patch";
            String METHOD_NAME = "get_patch";
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("id", id);

            Request.addProperty("lang", lang);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);
            resultString = (SoapPrimitive) soapEnvelope.getResponse();

            JSONObject result = new JSONObject(resultString.toString());
            Log.e(TAG, "Data OBJECT: " + result);
            Log.e(TAG, "Data GetParticipate1: " + lastID+" "+localID );
            // "error" is compared as a string; a value other than "false" or "true" neither
            // inserts rows nor stops the service.
            if (result.getString("error").equals("false")) {
                 jsonArray = result.getJSONArray("task");
                if (jsonArray.length()>0) {
                    dBhelper.Insertparticipant(jsonArray, Locale.getDefault().getLanguage());
                    Log.d(TAG, "stopService:" + Locale.getDefault().getLanguage());

                    localID=GetID();
                    // end_id is read only when the task array is non-empty, so an empty batch
                    // leaves lastID as it was.
                    lastID = result.getInt("end_id");


                    Log.e(TAG, "jsonArray: " + localID+ jsonArray.length() + jsonArray);
                }
            }
             else if(result.getString("error").equals("true"))
                {
                    Intent intent = new Intent(this, GetParticipate.class);
                    // Stops the service on a server-reported error; callWeb still runs its check
                    // after Online returns.
                    stopService(intent);
                    Log.d(TAG, "stopService: stopService");
                }



            Log.e(TAG, "Data GetParticipate: " + lastID+" "+localID+jsonArray );

        } catch (Exception ex) {
            Log.e(TAG, "Error: " + ex.getMessage());

        }
    }




    /**
     * Walks to the last cursor row and keeps column 0 in lastID as well as in the result; returns
     * 0 when the language has no stored rows.
     */
    public int GetID()
    {
        int id=0;
        Cursor res = dBhelper.getIDparticipant(Locale.getDefault().getLanguage());
        if(res.getCount() != 0 ) {
            while (res.moveToNext())
                lastID = res.getInt(0);
            id = lastID;
        }
        res.close();
        return id;
    }
}
