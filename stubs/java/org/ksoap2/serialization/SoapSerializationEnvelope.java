/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope: bodyOut is a SoapObject; the response
 * is the text of the first value in the reply body.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public Object getResponse() {
        return bodyIn;
    }
}
