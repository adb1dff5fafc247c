/*
 * Describes one request exchange: a base URI, a header map, the request and response text, and a
 * certificate type, with RSA and SM2 type constants.
 */
package cn.com.talvevo.mctk.cert.pojo;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次请求实体
 **/
public class SelfCert {
    public static final String CERT_TYPE_RSA = "RSA";
    public static final String CERT_TYPE_SM2 = "SM2";
    /**
     * 请求首地址
     */
    private String uri;
    /**
     * 请求头集合
     */
    private Map<String, String> headerMap;
    /**
     * 请求
     */
    private String request;
    /**
     * 返回
     */
    private String reponse;
    /**
     * 证书类型
     */
    private String type;

    /**
     * Sets only the URI; every other field stays null, as after the no-argument constructor.
     */
    public SelfCert(String uri) {
        this.uri = uri;
    }

    public SelfCert() {
    }

    /**
     * Returns the same text as CERT_TYPE_RSA, written as a literal rather than through the
     * constant.
     */
    public static String getCertTypeRsa() {
        return "RSA";
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public String getReponse() {
        return reponse;
    }

    public String getRequest() {
        return request;
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Creates a HashMap on first use, and a repeated key replaces the earlier value. After
     * setHeaderMap the put goes into the caller's map, which throws UnsupportedOperationException
     * if that map is unmodifiable.
     */
    public void setHeaderByKey(String key, String value) {
        if (headerMap == null) {
            headerMap = new HashMap<String, String>();
        }
        headerMap.put(key, value);
    }

    /**
     * Stores the reference without copying; passing null makes the next setHeaderByKey start a
     * fresh map.
     */
    public void setHeaderMap(Map<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public void setReponse(String reponse) {
        this.reponse = reponse;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "SelfCert{" +
                "uri='" + uri + '\'' +
                ", headerMap=" + headerMap +
                ", request='" + request + '\'' +
                ", reponse='" + reponse + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
