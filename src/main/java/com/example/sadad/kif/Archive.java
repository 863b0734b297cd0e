/*
 * Lists archived PDF entries for the device language and lets the user download one through the
 * system DownloadManager. onCreateView binds an online or an offline adapter depending on
 * connectivity, then starts AsyncSQ. In the background, AsyncSQ either fetches the archive from
 * the SOAP web service, replaces the stored archive table and feeds the online adapter, or
 * rebuilds the list from the database for the offline adapter. The jsonArray field is shared
 * state: each load replaces it, and item clicks read it by position. The host activity must
 * implement onFragmentChanged.
 */
package com.example.sadad.kif;

import android.app.DownloadManager;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Archive extends Fragment {
    ListView pdfList;
    private JSONArray jsonArray = new JSONArray();
    PdfAdapter adapter;
    private String NAMESPACE = "http://tempuri.org/";
    private String URL = "http://webservice.example/WebService1.asmx";
    String path;
    File dwldsPath;
    private int pdf_id;
    private String name;
    DBhelper dBhelper;
    SoapPrimitive resultString;
    PdfOfflineAdapter pdfOfflineAdapter;
    onFragmentChanged listener;
    Dilog dilog;
    ProgressDialog mProgressDialog;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contac_us, container, false);
        dilog = new Dilog();
        pdfList = view.findViewById(R.id.pdf_list);
        // Reset so the adapter built next starts from an empty array.
        jsonArray = new JSONArray();
        setAdapter();
        dBhelper = new DBhelper(getActivity());
        pdfList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Reads the entry at the clicked position from the current jsonArray. An entry
                    // with no "url" key, such as the entries Offline builds, throws a
                    // JSONException that the catch below logs.
                    JSONObject jsonObject = jsonArray.getJSONObject(position);
                    Log.d("ArchiveLog ", "onItemClick: " + jsonObject.getString("url"));
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(jsonObject.getString("url")));
                    // Names the file after the URL's last path segment, so ".../docs/report.pdf"
                    // is saved as "report.pdf" in the public Downloads folder.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(jsonObject.getString("url")).getLastPathSegment());
                    // Keeps the system notification visible during the transfer and after it
                    // completes.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.allowScanningByMediaScanner();
                    DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    // enqueue returns at once, and the transfer runs in the system download
                    // service.
                    manager.enqueue(request);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // the below line is for checking the downloads
                    Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                    // Because this sits in finally, the downloads screen opens whether or not the
                    // request was queued.
                    startActivity(intent);
                }
            }
        });
        // dBhelper must exist before this task starts, because Online and Offline both use it on
        // the background thread.
        new AsyncSQ().execute();
        return view;
    }

    public void setAdapter() {
        // Picks the adapter by a connectivity check taken now. AsyncSQ checks again later, and
        // Online and Offline each update only the adapter of their own branch, so the two checks
        // have to agree.
        if (new InternetConnection().isInternetOn(getActivity())) {
            adapter = new PdfAdapter(jsonArray, getActivity());
            pdfList.setAdapter(adapter);
        } else {
            pdfOfflineAdapter = new PdfOfflineAdapter(jsonArray, getActivity());
            pdfList.setAdapter(pdfOfflineAdapter);
        }
    }


    private void checkinternet(boolean internetOn) {
        // Exactly one of the two loaders runs per task.
        if (internetOn) {
            Online();
        } else {
            Offline();
        }
    }

    @Override
    public void onAttach(Context context) {
        listener = (onFragmentChanged) context;
        listener.setTitle(R.string.previous);
        super.onAttach(context);
    }


    /**
     * Shows a cancelable progress dialog while checkinternet runs in the background, and dismisses
     * it when that finishes. The dialog field is shared with Pdfdownload, so starting either task
     * replaces the reference the other will dismiss.
     */
    private class AsyncSQ extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle(R.string.pdf_show);
            mProgressDialog.setMessage("Loading");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            checkinternet(new InternetConnection().isInternetOn(getActivity()));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Runs GetPdf on a background thread behind the same kind of progress dialog.
     */
    private class Pdfdownload extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle(R.string.pdf_show);
            mProgressDialog.setMessage("Loading");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e("PDF ", "DOINBACKGROUND");
            GetPdf();
            Log.e("After: ", "Spider ");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    private void Offline() {
        Cursor res = dBhelper.getArchicePDF(Locale.getDefault().getLanguage());
        // With no rows, jsonArray and the adapter stay as they were.
        if (res.getCount() != 0) {
            try {
                String tmp = "[";
                while (res.moveToNext()) {
                    // Builds the array text by hand from columns 1 and 2 as "id" and "name", both
                    // as quoted strings; column 0 is not read. Each object ends in "},".
                    tmp = tmp.concat("{")
                            .concat("\"id\":").concat(JSONObject.quote(res.getString(1))).concat(",")
                            .concat("\"name\":").concat(JSONObject.quote(res.getString(2)))
                            .concat("},");
                }
                // Cuts the trailing comma, so two rows give "[{...},{...}," which becomes
                // "[{...},{...}]".
                tmp = tmp.substring(0, tmp.lastIndexOf(",")).concat("]");
                jsonArray = new JSONArray(tmp);
                Log.e("PDF OFFLINE ", jsonArray.toString());
                // The adapter is updated on the main thread because this method runs inside the
                // background task.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pdfOfflineAdapter.setDataArray(jsonArray);
                    }
                });
                Log.e("PDF Json", tmp);
            } catch (Exception e) {
                // A malformed row, or a null getActivity() after the fragment has left its
                // activity, ends up here and is only logged.
                Log.e("PDF OFFLINE ", "Error: " + e.getMessage());
            }
        }
        res.close();
    }

    /**
     * Sends the device language as "lang" and expects the response text to be a JSON array of
     * archive entries.
     */
    public void Online() {
        String SOAP_ACTION = "http://tempuri.org/get_archive";
        String METHOD_NAME = "get_archive";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Formats the envelope the way a .NET ASMX service expects.
            soapEnvelope.dotNet = true;
            Request.addProperty("lang", Locale.getDefault().getLanguage());
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);
            resultString = (SoapPrimitive) soapEnvelope.getResponse();
            jsonArray = new JSONArray(resultString.toString());
            Log.e("PDF ONLINE", jsonArray.toString());
            // An empty response keeps the stored archive.
            if (jsonArray.length() > 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Deleting before inserting leaves the table holding only this response,
                        // so entries the service drops disappear offline too.
                        dBhelper.delete("archive");
                        dBhelper.insertPDFArchive(jsonArray, Locale.getDefault().getLanguage());
                        // Runs on the main thread because it updates the list adapter.
                        adapter.setDataArray(jsonArray);
                    }
                });
            }
        } catch (Exception ex) {
            // Network, cast or parse failures are only logged, and the list keeps its previous
            // data.
            ex.printStackTrace();
            Log.e("EXCeption ", "Error: " + ex.getMessage());
        }
    }

    public void download(byte[] pdf) {

    }

    /**
     * Fetches one file by pdf_id. The response replaces jsonArray, the same array item clicks
     * read, so afterwards the list positions index into this single-file response.
     */
    public void GetPdf() {
        String SOAP_ACTION = "http://tempuri.org/get_file_by_id";
        String METHOD_NAME = "get_file_by_id";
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
            // An empty array throws here, and the catch below logs it.
            Log.e("Pdf JSON: ", jsonArray.getJSONObject(0).getString("file"));
            String pdfbase64 = jsonArray.getJSONObject(0).getString("file");
            // The bytes are those of the "file" text itself; nothing decodes that text here.
            byte[] pdf = pdfbase64.getBytes();
            download(pdf);
        } catch (Exception e) {
            Log.e("Error DADADADAD: ", e.getMessage());
        }
    }

    /**
     * Shows a Yes/No dialog whose title and text are the message, where Yes opens a PDfView
     * dialog, and then posts a download notification.
     */
    public void notification(String massage, File file) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(massage);
        alertDialogBuilder.setMessage(massage).setCancelable(false).setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        FragmentManager fragmentLogin = getActivity().getSupportFragmentManager();
                        PDfView pDfView = new PDfView();
                        pDfView.show(fragmentLogin, "");
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        Uri path = Uri.fromFile(file);
        Log.d("ArchiveLog ", "notification:  " + file.getAbsoluteFile().getPath());
        Intent notificationIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Tapping the notification or its action opens the system downloads list.
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 first.
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getActivity());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity());
        builder.setContentTitle(massage)
                .setSmallIcon(R.drawable.pdf)
                .setContentIntent(pendingIntent)
                .addAction(R.drawable.pdf, massage, pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW);
        final int PROGRESS_MAX = 100;
        final int PROGRESS_CURRENT = 0;
        // Shows a determinate bar at 0 of 100.
        builder.setProgress(PROGRESS_MAX, PROGRESS_CURRENT, false);
        // Uses id 1, the same id AlrtNotification posts under.
        notificationManager.notify(
                1,
                builder.build());

        // Update the notification once more to remove the progress bar
        builder.setContentText("Download complete")
                .setProgress(0, 0, false);
        // Reposting under the same id 1 replaces the progress version immediately, so only the
        // completed state stays visible.
        NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(1, builder.build());
    }
}
