/*
 * Stand-in for ksoap2-android's HttpsTransportSE: posts the envelope's SoapObject as a SOAP 1.1
 * request to https://host:port/file and stores the text of the first value in the reply body as the
 * envelope's response.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpsTransportSE {

    private final String url;
    private final int timeout;

    public HttpsTransportSE(String host, int port, String file, int timeout) {
        this.url = "https://" + host + ":" + port + file;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        SoapObject body = (SoapObject) envelope.bodyOut;
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Body>");
        xml.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(escape(body.getNamespace())).append("\">");
        for (Map.Entry<String, Object> p : body.getProperties().entrySet()) {
            // Each property goes out as bare text with no type attribute, whereas ksoap2's
            // serialization envelope by default adds an xsi type to each element unless
            // implicitTypes is set.
            xml.append('<').append(p.getKey()).append('>').append(escape(String.valueOf(p.getValue())))
                    .append("</").append(p.getKey()).append('>');
        }
        xml.append("</n0:").append(body.getName()).append("></v:Body></v:Envelope>");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            conn.setRequestProperty("SOAPAction", soapAction == null ? "" : soapAction);
            OutputStream out = conn.getOutputStream();
            out.write(xml.toString().getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
            }
            // This stub stores only the first value's text, a String, as bodyIn; ksoap2 parses the
            // reply body into a SoapObject or SoapFault, and getResponse then returns that
            // object's first property.
            envelope.bodyIn = firstValue(read(conn.getInputStream()));
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int r;
        while ((r = in.read(buf)) > 0) {
            bo.write(buf, 0, r);
        }
        in.close();
        return new String(bo.toByteArray(), "UTF-8");
    }

    /**
     * Text of the first element nested two levels inside Body (Body/response/value).
     */
    private static String firstValue(String reply) throws XmlPullParserException, IOException {
        XmlPullParserFactory f = XmlPullParserFactory.newInstance();
        f.setNamespaceAware(true);
        XmlPullParser p = f.newPullParser();
        p.setInput(new StringReader(reply));
        int bodyDepth = -1;
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e == XmlPullParser.START_TAG) {
                if ("Body".equals(p.getName())) {
                    bodyDepth = p.getDepth();
                } else if (bodyDepth > 0 && p.getDepth() == bodyDepth + 2) {
                    return p.nextText();
                }
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
