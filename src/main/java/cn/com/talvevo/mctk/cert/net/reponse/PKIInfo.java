/*
 * Describes a PKI server endpoint as address and port strings, with error code, error message and
 * version fields beside them, all null until a setter runs. The port is kept as a String, so any
 * numeric check or parsing falls to the caller.
 */
package cn.com.talvevo.mctk.cert.net.reponse;

import java.io.Serializable;

/**
 * 抽象PKI基本结构
 **/

public class PKIInfo implements Serializable {
    private static final long serialVersionUID = -2170049321992765450L;
    /**
     * PKI服务器地址
     */
    private String address = null;
    /**
     * PKI服务端端口
     */
    private String port = null;
    /**
     * The error fields sit on the same object as the endpoint, so one instance can carry both a
     * server address and an error.
     */
    private String errorcode = null;
    private String errormsg = null;
    private String version = null;

    public String getAddress() {
        return address;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public String getPort() {
        return port;
    }

    public String getVersion() {
        return version;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Prints all five fields; string concatenation renders a null field as the text "null".
     */
    @Override
    public String toString() {
        return "PKIInfo [address=" + address + ", port=" + port
                + ", errorcode=" + errorcode + ", errormsg=" + errormsg
                + ", version=" + version + "]";
    }
}
