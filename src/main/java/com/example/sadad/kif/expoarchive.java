/*
 * Shows a list of expo entries that are fetched from a SOAP web service, cached per language in a
 * local database, and shown from that cache. On creation the fragment binds an empty adapter, then
 * AsyncSQ checks connectivity on a worker thread. When online, Online() replaces the cached table
 * with the service's rows; when offline, Offline() rebuilds the list from the cache. After the
 * task finishes, Offline() runs again on the UI thread. GetPdf and download fetch one file by id
 * and save it as a PDF on external storage.
 */
package com.example.sadad.kif;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.NotificationCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TableLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class expoarchive extends Fragment {
    /**
     * Host activity, cast in onAttach and set back to null in onDetach.
     */
    onFragmentChanged listener;
    TableAddapter adapter;
    ListView pdfList;
    PdfOfflineAdapter pdfOfflineAdapter;
    TableLayout tabLayout;
    DBhelper dBhelper;
    /**
     * Reassigned by Online, Offline and GetPdf; the click listener reads rows from whatever array
     * it holds at click time.
     */
    private JSONArray jsonArray = new JSONArray();
    Dilog dilog;
    /**
     * Shared by AsyncSQ and Pdfdownload; each task's onPostExecute dismisses whichever dialog was
     * last stored here.
     */
    ProgressDialog mProgressDialog;
    SoapPrimitive resultString;

    /**
     * Namespace and endpoint of the SOAP service; each SOAP_ACTION below is this namespace
     * followed by the method name.
     */
    private String NAMESPACE = "http://tempuri.org/";
    private String URL = "http://soap-service.example/WebService1.asmx";

    /**
     * pdf_id is the id GetPdf sends to get_file_by_id; name is the base name download gives the
     * saved file.
     */
    private int pdf_id;
    private String name;

    /**
     * path holds the last PDF written successfully; dwldsPath is the expo folder on external
     * storage.
     */
    String path;
    File dwldsPath;


    public expoarchive() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_all_expo_view, container, false);
        dilog = new Dilog();

        pdfList = (ListView) view.findViewById(R.id.list_id);
        // Starts empty so the adapter created by setAdapter has an array to bind before any data
        // arrives.
        jsonArray = new JSONArray();
        setAdapter();

        dBhelper = new DBhelper(getActivity());

        pdfList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // The position indexes the jsonArray field at click time; a position past its
                    // end throws JSONException, which the catch only logs.
                    JSONObject jsonObject = jsonArray.getJSONObject(position);
                    Log.d("devlog ", "onItemClick: " + jsonObject);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // Passes the selected row's object to PDfView.newInstance and shows the result
                    // through the activity's fragment manager.
                    PDfView.newInstance(jsonObject).show(fragmentManager, "");
                } catch (Exception exception) {
                    Log.d("devlog ", "onItemClick: " + exception.getMessage());
                    exception.getStackTrace();
                }
            }
        });

        // Loading runs off the UI thread; see AsyncSQ for the order of steps.
        new AsyncSQ().execute();
        return view;
    }

    /**
     * Picks the adapter type from connectivity at creation time: TableAddapter when online,
     * PdfOfflineAdapter otherwise, both bound to the still-empty jsonArray. Offline later swaps in
     * a TableAddapter holding cached rows in either case.
     */
    public void setAdapter() {
        InternetConnection connection = new InternetConnection();
        if (connection.isInternetOn(getActivity())) {
            adapter = new TableAddapter(jsonArray, getActivity());
            pdfList.setAdapter(adapter);
        } else {
            pdfOfflineAdapter = new PdfOfflineAdapter(jsonArray, getActivity());
            pdfList.setAdapter(pdfOfflineAdapter);
        }
    }

    /**
     * Runs on AsyncSQ's worker thread, so the SOAP call in Online and the database query in
     * Offline stay off the UI thread.
     */
    private void checkinternet(boolean isconnected) {
        if (isconnected) {
            Online();
        } else Offline();
    }


    @Override
    public void onAttach(Context context) {
        // A host activity that does not implement onFragmentChanged makes this cast throw
        // ClassCastException; the title is set as soon as the fragment attaches.
        listener = (onFragmentChanged) context;
        listener.setTitle(R.string.all);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    /**
     * Reads every cached row for the current locale's language and turns the rows into a JSONArray
     * by building the JSON text by hand.
     */
    private void Offline() {
        Cursor res = dBhelper.getAllTableData(Locale.getDefault().getLanguage());
        // An empty cache leaves jsonArray and the adapter untouched; the cursor is still closed
        // before returning.
        if (res.getCount() == 0) {
            res.close();
            return;
        } else {
            try {

                // Each row becomes one object followed by a comma. JSONObject.quote escapes each
                // string value, column 0 is inserted without quotes, and column 8 is not read.
                String tmp = "[";
                while (res.moveToNext()) {
                    tmp = tmp.concat("{").concat("\"id\":".concat(res.getString(0))).concat(",")
                            .concat("\"address\":").concat(JSONObject.quote(res.getString(1))).concat(",")
                            .concat("\"email\":").concat(JSONObject.quote(res.getString(2))).concat(",")
                            .concat("\"session\":").concat(JSONObject.quote(res.getString(3))).concat(",")
                            .concat("\"telphone\":").concat(JSONObject.quote(res.getString(4))).concat(",")
                            .concat("\"date\":").concat(JSONObject.quote(res.getString(5))).concat(",")
                            .concat("\"organizer\":").concat(JSONObject.quote(res.getString(6))).concat(",")
                            .concat("\"exhibition\":").concat(JSONObject.quote(res.getString(7))).concat(",")
                            .concat("\"hall\":").concat(JSONObject.quote(res.getString(11))).concat(",")
                            .concat("\"id\":").concat(JSONObject.quote(res.getString(9))).concat(",")
                            .concat("\"lang\":").concat(JSONObject.quote(res.getString(10)))
                            .concat("},");
                }
                // Drops the trailing comma after the last object and closes the array, so with two
                // rows "[{…},{…}," becomes "[{…},{…}]". The early return above ensures at least
                // one comma exists.
                tmp = tmp.substring(0, tmp.lastIndexOf(",")).concat("]");
                jsonArray = new JSONArray(tmp);
                Log.e("PDF OFFLINE ", jsonArray.toString());
                // The adapter swap is posted to the UI thread because Offline can be running on
                // AsyncSQ's worker thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        adapter = new TableAddapter(jsonArray, getActivity());
                        pdfList.setAdapter(adapter);
                    }
                });
                Log.e("PDF Json", tmp);
            } catch (Exception e) {
                // Any cursor or parse error is only logged, and the list keeps its previous
                // adapter.
                Log.e("PDF OFFLINE ", "Error: " + e.getMessage());
            }
            res.close();
        }

    }

    /**
     * Calls all_expo_view with the locale's language code and expects the SOAP response to be a
     * JSON array string.
     */
    public void Online() {
        final String SOAP_ACTION = "http://tempuri.org/all_expo_view";
        final String METHOD_NAME = "all_expo_view";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 format the envelope the way ASP.NET services expect.
            soapEnvelope.dotNet = true;

            Request.addProperty("lang", Locale.getDefault().getLanguage());
            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);

            // A response that is not a primitive fails this cast and lands in the catch, leaving
            // the cache as it was.
            resultString = (SoapPrimitive) soapEnvelope.getResponse();
            jsonArray = new JSONArray(resultString.toString());
            Log.e("PDF ONLINE", jsonArray.toString());
            // The cache is replaced only when rows came back, so an empty response keeps the
            // previous rows. The delete and the insert run together in one task on the UI thread.
            if (jsonArray.length() > 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dBhelper.delete("table_expo");
                        dBhelper.InsertTable(jsonArray, Locale.getDefault().getLanguage());
                    }
                });

            }
        } catch (Exception ex) {
            // Network, SOAP and JSON failures are only logged; the later Offline call still shows
            // whatever the cache holds.
            ex.printStackTrace();
            Log.e("EXCeption ", "Error: " + ex.getMessage());
        }
    }

    /**
     * Treats the bytes as base64 text, decodes them, and writes the result to expo/<name>.pdf
     * under external storage, creating the folder and replacing any older file of that name. path
     * is set only after the write succeeds, and every failure is logged and swallowed.
     */
    public void download(byte[] result) {

        try {
            byte[] temp1 = android.util.Base64.decode(result, android.util.Base64.DEFAULT);
            File SDCardRoot = Environment.getExternalStorageDirectory();
            dwldsPath = new File(SDCardRoot.getAbsolutePath() + "/expo");
            if (!dwldsPath.exists())
                dwldsPath.mkdirs();
            File document = new File(dwldsPath, name + ".pdf");
            if (document.exists())
                document.delete();
            FileOutputStream fos = new FileOutputStream(document.getPath());
            try {
                fos.write(temp1);
                path = document.getPath();
            } finally {
                // Runs even when the write throws, so the stream is always closed.
                fos.close();
            }
            Log.e("devlog  ", "Path: " + document.getPath());
        } catch (Exception e) {
            Log.e("devlog  ", "Error: " + e.getMessage());
        }
    }


    /**
     * Requests get_file_by_id for pdf_id. The response must be a JSON array whose first object's
     * file field holds the base64 text passed to download. This also reassigns jsonArray to that
     * response.
     */
    public void GetPdf() {
        final String SOAP_ACTION = "http://tempuri.org/get_file_by_id";
        final String METHOD_NAME = "get_file_by_id";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("id", pdf_id);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;

            soapEnvelope.setOutputSoapObject(Request);

            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);

            resultString = (SoapPrimitive) soapEnvelope.getResponse();

            jsonArray = new JSONArray(resultString.toString());
            Log.e("Pdf JSON: ", jsonArray.getJSONObject(0).getString("file"));
            String pdfbase64 = jsonArray.getJSONObject(0).getString("file");
            byte[] pdf = pdfbase64.getBytes();
            download(pdf);

        } catch (Exception ex) {
            Log.e("Error DADADADAD: ", ex.getMessage());
        }

    }

    /**
     * Shows a Yes/No dialog that uses title as both its heading and its message; Yes opens a
     * PDfView created without arguments, and No just cancels. It then posts a status-bar
     * notification with id 1, whose tap and action both open the downloads view.
     */
    public void notification(String title, File file) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder
                .setMessage(title)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        new PDfView().show(fragmentManager, "");


                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

        Uri.fromFile(file);
        Log.d("devlog ", "notification:  " + file.getAbsoluteFile().getPath());
        Intent snoozeIntent = new Intent("android.intent.action.VIEW_DOWNLOADS");
        snoozeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent
        // before a new one is created.
        PendingIntent snoozePendingIntent = PendingIntent.getActivity(getActivity(), 0, snoozeIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        android.support.v4.app.NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getActivity());

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getActivity());
        mBuilder.setContentTitle(title)
                .setSmallIcon(R.drawable.pdf)
                .setContentIntent(snoozePendingIntent)
                .addAction(R.drawable.pdf, title, snoozePendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW);
        // The notification is first posted with a 0-of-100 progress bar, then reposted at once
        // under the same id 1 with the bar removed and "Download complete" as its text, so the
        // second post replaces the first.
        final int PROGRESS_MAX = 100;
        int PROGRESS_CURRENT = 0;
        mBuilder.setProgress(PROGRESS_MAX, PROGRESS_CURRENT, false);
        notificationManager.notify(1, mBuilder.build());
// Removes the progress bar
        mBuilder.setContentText("Download complete")
                .setProgress(0, 0, false);

        // Reposts through the platform NotificationManager; it reuses id 1, so it updates the
        // notification posted above rather than adding one.
        NotificationManager mNotificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(1, mBuilder.build());
    }


    /**
     * Wraps its background step in the shared progress dialog, which is shown in onPreExecute and
     * dismissed in onPostExecute.
     */
    private class Pdfdownload extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle(R.string.all);
            mProgressDialog.setMessage("Loading");
            mProgressDialog.setIndeterminate(false);
            // The user can dismiss the dialog with back; the task keeps running.
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.e("PDF ", "DOINBACKGROUND");
            Log.e("After: ", "Spider ");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Loads the list in three steps: the dialog is shown on the UI thread, then the connectivity
     * check and Online or Offline run on a worker thread. Finally onPostExecute dismisses the
     * dialog and calls Offline on the UI thread, rebuilding the list from the cache the online
     * path may have just refreshed.
     */
    private class AsyncSQ extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle(R.string.all);
            mProgressDialog.setMessage("Loading");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            InternetConnection internetConnection = new InternetConnection();
            checkinternet(internetConnection.isInternetOn(getActivity()));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mProgressDialog.dismiss();
            Offline();
        }
    }

}
