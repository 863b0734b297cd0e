/*
 * Polls a SOAP web service for notification news newer than the highest id stored locally for the
 * device language, saves each batch through DBhelper and posts one system notification for it.
 * onCreate builds the helper and reads the stored id. Each handled intent rereads that id and
 * sends it with the language code. The JSON array in the reply is inserted, and its titles are
 * collected while each item id is checked against the sent id. After every poll the worker thread
 * sleeps for one minute. onStartCommand returns START_STICKY, and onDestroy sends the custom
 * broadcast action com.example.sadad.kif.BroadCast.
 */
package com.example.sadad.kif;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GetNotification extends IntentService {
    DBhelper dBhelper;
    JSONArray jsonArray;
    SoapPrimitive resultString;
    /**
     * Created once in onCreate and only ever appended to, so titles from earlier polls stay in it
     * for the life of this service instance.
     */
    private ArrayList<String >  data;
    /**
     * Used only by Noti, so each notification it posts replaces the previous one with this id.
     */
    private static final int NOTIFICATION_ID = 1;
    private String NAMESPACE ="http://tempuri.org/";
    private String URL ="http://api.service.example/WebService1.asmx";
    private String title;
    private  String date;
    private  String massage;

    /**
     * onHandleIntent runs the same poll whatever action the intent carries.
     */
    private static final String ACTION_START = "ACTION_START";
    private static final String ACTION_DELETE ="ACTION_DELETE";
    private int uniq;
    /**
     * Holds the id read from the last row of getIDNotification for the current language; it is
     * sent as the "id" request property and compared against each returned item in lastID.
     */
    private int nid;


    public GetNotification( ) {
        super("GetNotification");

    }
    /**
     * Builds an explicit intent for this service, meant to be passed to startService.
     */
    public static Intent createIntentStartNotificationService(Context context) {
        Intent intent = new Intent(context, GetNotification.class);
        intent.setAction(ACTION_START);
        return intent;
    }

    public static Intent createIntentDeleteNotification(Context context) {
        Intent intent = new Intent(context, GetNotification.class);
        intent.setAction(ACTION_DELETE);
        return intent;
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);

    }


    @Override
    public void onCreate() {
        super.onCreate();
        data= new ArrayList<>();
        dBhelper = new DBhelper(this);
        nid = GetID();
        Log.e("Notification ", "onCreate: "+nid );



    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The super call queues the intent for the single worker thread; START_STICKY asks the
        // system to recreate the service if its process is killed.
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;

    }

    @Override
    public void onDestroy(){
        // Sent every time the service is destroyed, including when lastID calls stopService.
        Intent broadcastIntent = new Intent("com.example.sadad.kif.BroadCast");
        sendBroadcast(broadcastIntent);
        super.onDestroy();

    }

    // Returns the last title of the list
 private String GetTitle(ArrayList<String> title) {
        // On an empty list the result is a single space, so setContentInfo never receives null
        // from here.
        String titles=" ";
        for (int i=0; i<title.size(); i++){
               titles = title.get(i);


        }
        return titles ;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String SOAP_ACTION = "http://tempuri.org/get_notification_news";
        String METHOD_NAME = "get_notification_news";
        // Reread on every poll so the request starts after the newest stored item rather than the
        // value captured in onCreate.
        nid = GetID();
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("id", nid);
            Request.addProperty("type", 2);
            Request.addProperty("lang", Locale.getDefault().getLanguage());
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Turns on ksoap2's .NET-style serialization, which ASMX services expect.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);
            // The reply must be a plain string; any other response type makes this cast throw, and
            // the catch below only logs the exception.
            resultString = (SoapPrimitive) soapEnvelope.getResponse();
            jsonArray = new JSONArray(resultString.toString());
            Log.e("Notification", "Data Notification: " + jsonArray);
            if(jsonArray.length()>0) {
                // Titles are collected and a notification is posted only when the insert reports
                // success; otherwise just the batch size is logged.
                if (dBhelper.InsertNotification(jsonArray, Locale.getDefault().getLanguage())) {
                    for (int x = 0; x < jsonArray.length(); x++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(x);
                        data.add(jsonObject.getString("titel"));
                        // Stops the service when an item's id equals the id that was sent in the
                        // request.
                        lastID(jsonObject.getInt("id"));
                    }
                    // The batch length serves as the pending intent request code, the notification
                    // id and the text. For example, a 3-item batch posts notification 3 with text
                    // " 3", and a later 3-item batch replaces it.
                    processStartNotification(data, jsonArray.length());

                }
                else {
                    Log.e("Notification", "Data Length: "+ jsonArray.length());

                }
            }

        } catch (Exception ex) {
            Log.e("Error", "Error: " + ex.getMessage());

        }
        try {
            // Blocks the worker thread for 60000 ms (one minute), so any queued intents wait until
            // this sleep ends.
            Thread.sleep(60000);

        }
        catch (Exception e)
        {
            Log.e("Notification", "onStartCommand: " + e.getMessage());

        }
    }


public int Unique() {
    for (int i =1; i>10; i++)
        uniq=i;
return uniq;
}

    /**
     * Each setter stores its argument and returns it; Noti reads the title and massage fields.
     */
    public String Title (String title){
        return this.title=title;}

    public String Massage (String massage){
        return this.massage=massage;}

    public String Date (String date){ return this.date=date;}


    /**
     * BitmapFactory returns null when the decoded bytes are not a supported image.
     */
    private Bitmap decodeFromBase64ToBitmap(String encodedImage) {
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }



    private void processStartNotification(ArrayList<String> titles,int id) {

        // CLEAR_TOP makes Android finish any activities above an existing InterfacePage instead of
        // stacking a new copy on top.
        Intent intent = new Intent(this, InterfacePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_UPDATE_CURRENT, a pending intent that has the same request code is reused and
        // its extras are updated.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id,intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSound = RingtoneManager. getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
          // The title comes from a string resource, the info is the last collected title, and the
          // text is the batch count.
          NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(android.R.drawable.ic_dialog_info)
                        .setContentTitle(getResources().getString(R.string.fair))
                        .setContentInfo(GetTitle(titles))
                        .setColor(Color.BLUE)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setContentText(" "+id)
                        .setSound(defaultSound);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification.
        mNotificationManager.notify(id, mBuilder.build());

    }


    public void lastID(int id) {
            if (id==nid){
                Intent intent = new Intent(this, GetNotification.class);
                stopService(intent);
                Log.d("GetNotification", "stopService: stopService");}

        }


    public void Online()
    {
    }

    /**
     * Walks the cursor to its last row and keeps column 0, writing nid as a side effect; with no
     * rows it returns 0 and leaves nid unchanged.
     */
    public int GetID() {
        int id=0;
        Cursor res = dBhelper.getIDNotification(Locale.getDefault().getLanguage());
        if(res.getCount() != 0 ) {
            while (res.moveToNext())
                nid = res.getInt(0);
            id = nid;
        }
        // Closed on both paths so the database cursor is released.
        res.close();


        return id;


    }
    /**
     * Builds an expanded notification from the title and massage fields, which should be set first
     * through Title and Massage.
     */
    public void Noti(){
        int icon = R.drawable.ic_menu_send;
        Intent intent = new Intent(this,InterfacePage.class);
        // FLAG_CANCEL_CURRENT cancels any existing pending intent with request code 0 before a new
        // one is created.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                this,0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        android.app.Notification notification = mBuilder
                .setSmallIcon(icon)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(massage))
                .setContentIntent( resultPendingIntent )
                .setSound( RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_launcher))
                .setContentText(massage).build();

        NotificationManager notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID,notification);
    }


    }
