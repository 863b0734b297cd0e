/*
 * Calls the SOAP method get_notification_news with a language, an id and a type, and parses the
 * text reply as a JSON array. The call blocks on network I/O, which Android does not allow on the
 * main thread, so callers must run it elsewhere.
 */
package com.example.sadad.kif;

import android.util.Log;

import org.json.JSONArray;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Connector {
    SoapPrimitive resultString;
    private String NAMESPACE="http://tempuri.org/";
    private String URL="http://192.168.8.100/EXPO/WebService1.asmx";

    public JSONArray getData(String lang,int id,int type) {
        // Stays null and is returned as null when the call fails, when the reply is not a plain
        // value, or when the reply is not a valid JSON array.
        JSONArray jsonArray = null;
        String SOAP_ACTION = "http://tempuri.org/get_notification_news";
        // This local URL hides the field of the same name; the transport below uses the local
        // value.
        String  URL = "http://192.168.8.100/EXPO/WebService1.asmx";
        String  METHOD_NAME = "get_notification_news";
        try {

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);

            Request.addProperty("id", id);
            Request.addProperty("type", type);
            Request.addProperty("lang", lang);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);

            transport.call(SOAP_ACTION, soapEnvelope);


             resultString = (SoapPrimitive) soapEnvelope.getResponse();

             // The service returns the array as a single string, which is parsed here.
             jsonArray=new JSONArray(resultString.toString());
            Log.e("Data", "Data : " + jsonArray);
        } catch (Exception ex) {
            Log.e("Message", "Error: " + ex.getMessage());
        }
        return jsonArray;
    }


}
