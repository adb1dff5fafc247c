/*
 * Holds the reply that lists certificate application records: an error code, a message and a list
 * of EvidenceInformation entries.
 */
package cn.com.talvevo.mctk.cert.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 证书申请信息列表的返回包
 **/
public class ApplicationCodes implements Serializable {
    private String errCode;
    /**
     * The setter stores the given list itself, not a copy, so later changes made by the caller
     * show through getList.
     */
    private List<EvidenceInformation> list;
    private String message;

    public String getErrCode() {
        return errCode;
    }

    public List<EvidenceInformation> getList() {
        return list;
    }

    public String getMessage() {
        return message;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setList(List<EvidenceInformation> list) {
        this.list = list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * List elements print in Object's default form, since EvidenceInformation does not override
     * toString.
     */
    @Override
    public String toString() {
        return "ApplicationCodes{" +
                "errCode='" + errCode + '\'' +
                ", message='" + message + '\'' +
                ", list=" + list +
                '}';
    }
}
