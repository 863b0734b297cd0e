// Stand-in for ksoap2-android's SoapSerializationEnvelope: holds the outgoing request and, after
// HttpTransportSE.call, the answer's METHODResult element as a SoapPrimitive.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the method's parameters are plain elements in the method's namespace. */
    public boolean dotNet;
    private SoapObject request;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object request) {
        this.request = (SoapObject) request;
    }

    public SoapObject getOutputSoapObject() {
        return request;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public Object getResponse() {
        return response;
    }
}
