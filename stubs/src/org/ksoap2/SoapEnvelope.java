// Stand-in for the ksoap2-android library (not served by the package registries): only the
// members this app calls. SOAP 1.1 is the one version the app uses.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
