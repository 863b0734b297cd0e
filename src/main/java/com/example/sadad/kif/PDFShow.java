/*
 * Fragment that lists fair documents and lets the user download one. onCreateView builds the list,
 * picks an online or offline adapter from the current connectivity, and starts AsyncSQ. AsyncSQ
 * shows a progress dialog while checkinternet runs either Online, a SOAP call whose JSON result is
 * saved through DBhelper and shown, or Offline, which rebuilds the list from stored rows.
 * jsonArray is the single list shared by the click handler, Online, Offline and GetPdf, so each
 * reassignment changes what a later click resolves. Adapter updates are posted to the UI thread
 * because both loaders run inside doInBackground.
 */
package com.example.sadad.kif;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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

public class PDFShow  extends Fragment{

    private String NAMESPACE = "http://tempuri.org/";
    private String URL = "http://service.example/WebService1.asmx";
    SoapPrimitive resultString;
    private JSONArray jsonArray = new JSONArray();
    private int pdf_id;
    onFragmentChanged listener ;
    ListView pdfList;
    PdfAdapter adapter;
    PdfOfflineAdapter pdfOfflineAdapter;
    private String name;
    ProgressDialog mProgressDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viw = inflater.inflate(R.layout.fragment_contac_us,container,false);

          pdfList = (ListView)viw.findViewById(R.id.pdf_list);
        jsonArray = new JSONArray();
        setAdapter();
        // The helper is created after setAdapter but before AsyncSQ starts, which is the first
        // code that queries it.
        dBhelper = new DBhelper(getActivity());

        // A click enqueues a DownloadManager request for the element's "url" and saves it in the
        // public Downloads folder under the URL's last path segment, so a path ending in
        // /docs/guide.pdf becomes guide.pdf. The finally block opens the system downloads screen
        // whether or not the request was queued.
        pdfList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               try{
                   // download the clicked PDF
                   JSONObject  clickedPDf = jsonArray.getJSONObject(position);
                   Log.d("PdfDebug ", "onItemClick: "+clickedPDf.getString("url"));

                   DownloadManager.Request request = new DownloadManager.Request(Uri.parse(clickedPDf.getString("url")));
                   request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(clickedPDf.getString("url")).getLastPathSegment());
                   request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                   request.allowScanningByMediaScanner();
                   DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                   manager.enqueue(request);
               } catch (Exception e) {
                   Log.d("PdfDebug ", "onItemClick: "+e.getMessage());
               }finally {
                   Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
                   startActivity(intent);
               }
            }
        });

       new AsyncSQ().execute();
        return viw;
    }

    /**
     * Online state selects PdfAdapter and offline state PdfOfflineAdapter. Online later updates
     * only adapter and Offline only pdfOfflineAdapter, matching these two branches.
     */
    public void setAdapter(){
        InternetConnection connection = new InternetConnection();
        boolean status = connection.isInternetOn(getActivity());
        if(status)
        {
            adapter = new PdfAdapter(jsonArray,getActivity());
            pdfList.setAdapter(adapter);
        }
        else
        {
            pdfOfflineAdapter = new PdfOfflineAdapter(jsonArray,getActivity());
            pdfList.setAdapter(pdfOfflineAdapter);
        }
    }
    private class AsyncSQ extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(getActivity());
            // Set progressdialog title
            mProgressDialog.setTitle(R.string.pdf_show);
            // Set progressdialog message
            mProgressDialog.setMessage("Loading");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        /**
         * Connectivity is checked again here on the worker thread, and the chosen loader runs
         * synchronously, so the dialog dismissed in onPostExecute covers the whole network or
         * database read.
         */
        @Override
        protected Void doInBackground(Void... params) {

            InternetConnection connection = new InternetConnection();
            boolean status = connection.isInternetOn(getActivity());
            checkinternet(status);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mProgressDialog.dismiss();

        }
    }

    private void checkinternet(boolean status){
        if(status)
            Online();
        else
            Offline();
    }

    /**
     * The host context must implement onFragmentChanged or the cast throws. The title is set
     * before the superclass attach runs.
     */
    @Override
    public void onAttach(Context context) {
        listener = (onFragmentChanged) context;
        listener.setTitle(R.string.pdf_show);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }
    DBhelper dBhelper ;

    /**
     * An empty table returns at once after closing the cursor, leaving the list empty.
     */
    private void Offline() {


           Cursor res =  dBhelper.getAllPDF();

            if (res.getCount() == 0) {
                res.close();
                return;
            }

            // Builds JSON text by hand from columns 1 and 2, quoting each value with
            // JSONObject.quote. For two rows (3, "A") and (7, "B"), the loop yields
            // [{"id":"3","name":"A"},{"id":"7","name":"B"}, and the substring drops the last comma
            // before adding the closing bracket. The earlier return guarantees at least one row,
            // so that comma exists.
            try {// put stored pdf data into json array
                String json = "[";
                while (res.moveToNext()) {
                    json = json.concat("{").concat("\"id\":").concat(JSONObject.quote(res.getString(1))).concat(",")
                            .concat("\"name\":").concat(JSONObject.quote(res.getString(2)))
                            .concat("}");
                    json = json.concat(",");
                }
                json = json.substring(0,json.lastIndexOf(",")).concat("]");

                jsonArray =new JSONArray(json);
                Log.e("PDF OFFLINE ",jsonArray.toString());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pdfOfflineAdapter.setDataArray(jsonArray);
                    }
                });

                Log.e("PDF Json", json);

            }catch (Exception ex){
                Log.e("PDF OFFLINE ", "Error: " + ex.getMessage());
        }
        res.close();

    }
    /**
     * Sends the device language as "lang" in a SOAP 1.1 request with .NET encoding and parses the
     * primitive response as a JSON array. Only a non-empty result reaches the UI-thread block,
     * which calls dBhelper.delete with "pdf", stores the new array with insertPDF and then
     * refreshes the adapter. An empty array still replaces jsonArray but leaves the shown list
     * unchanged. Network or parse errors are logged and leave the previous array in place.
     */
    public void Online(){
        String SOAP_ACTION = "http://tempuri.org/get_next_fair";
        String METHOD_NAME = "get_next_fair";
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            request.addProperty("lang", Locale.getDefault().getLanguage());
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);
            resultString = (SoapPrimitive) soapEnvelope.getResponse();
            jsonArray = new JSONArray(resultString.toString());
            Log.e("PDF ONLINE",jsonArray.toString());
            if (jsonArray.length() > 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dBhelper.delete("pdf");
                        dBhelper.insertPDF(jsonArray);
                        adapter.setDataArray(jsonArray);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("EXCeption ", "Error: " + ex.getMessage());
        }
    }

    /**
     * Runs GetPdf on a worker thread behind the same progress dialog field that AsyncSQ uses.
     */
    private class Pdfdownload extends AsyncTask <Void,Void,Void>{

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(getActivity());
            // Set progressdialog title
            mProgressDialog.setTitle(R.string.pdf_show);
            // Set progressdialog message
            mProgressDialog.setMessage("Loading");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.e("PDF ","DOINBACKGROUND");
            GetPdf();
            Log.e("After: ","Spider ");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mProgressDialog.dismiss();
        }
    }
    /**
     * Writes the decoded file to the public Downloads folder as name plus ".pdf". The result of
     * the first decode is discarded, so its effect is to throw on malformed Base64 before the
     * output file is created. The stream is closed in finally even when the write fails.
     */
    public void download(byte[] pdf){

        try {
            File dwldsPath = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), name +".pdf");
            Base64.decode(pdf, Base64.DEFAULT);
            FileOutputStream fos = new FileOutputStream(dwldsPath);
            try {
                fos.write(Base64.decode(pdf,Base64.NO_WRAP));
            } finally {
                fos.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("EXCeption ", "Error: " + ex.getMessage());
        }
    }
    /**
     * Requests the file for pdf_id, reads the Base64 text from the "file" key of the first result
     * element and passes its bytes to download. The response also replaces the shared jsonArray.
     * An empty result throws at getJSONObject(0) and is only logged.
     */
    public void GetPdf(){
        String SOAP_ACTION = "http://tempuri.org/get_file_by_id";
        String METHOD_NAME = "get_file_by_id";
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("id", pdf_id);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);
            resultString = (SoapPrimitive) soapEnvelope.getResponse();
            jsonArray = new JSONArray(resultString.toString());
 Log.e("Pdf JSON: ", jsonArray.getJSONObject(0).getString("file"));String pdfbase64 =   jsonArray.getJSONObject(0).getString("file");
 byte[] pdf = pdfbase64.getBytes();
 download(pdf);
        } catch (Exception e) {
            Log.e("Error DADADADAD: ", e.getMessage());

        }
    }
}
