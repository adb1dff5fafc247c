/*
 * Wraps a batch result: a success flag, a message and an array of CertResponse entries.
 */
package cn.com.talvevo.mctk.cert.pojo;

import java.io.Serializable;

public class CertReturnResult implements Serializable {
    /**
     * setArray keeps the given array and getArray returns it as-is, so both sides share one array;
     * nothing prevents it from being null.
     */
    private CertResponse[] array;
    private String message;
    private boolean success;

    public CertResponse[] getArray() {
        return this.array;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setArray(CertResponse[] array) {
        this.array = array;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
