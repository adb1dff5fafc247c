/*
 * Stand-in for ksoap2-android (com.google.code.ksoap2-android, not on Maven Central). Only the
 * members the app calls: a SOAP envelope with an outgoing body and the response read back from the
 * server's reply.
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER10 = 100;

    public Object bodyOut;
    public Object bodyIn;

    protected final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
