/*
 * Immutable outcome of an SDK call: a code, a value or error text, and optionally a certificate
 * list and a subject.
 */
package com.mivevio.mybsdkzl.vo;

import com.mivevio.mybsdkzl.data.CertInfo;

import java.util.List;

/**
 * SDK调用的结果：结果码（"0"成功、"1"失败）、结果值或错误信息，以及证书列表与证书主题。
 */
public class Result {

    private final String resultCode;
    private final String resultValue;
    private final List<CertInfo> certInfoList;
    private final String subject;

    /**
     * Results built through this constructor have a null certificate list and a null subject.
     */
    public Result(String resultCode, String resultValue) {
        this(resultCode, resultValue, null, null);
    }

    /**
     * The list is stored as passed, not copied, so later changes to it show through
     * getCertInfoList.
     */
    public Result(String resultCode, String resultValue, List<CertInfo> certInfoList, String subject) {
        this.resultCode = resultCode;
        this.resultValue = resultValue;
        this.certInfoList = certInfoList;
        this.subject = subject;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultValue() {
        return resultValue;
    }

    public List<CertInfo> getCertInfoList() {
        return certInfoList;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Only the code and the value appear, so the certificate list and the subject are not printed.
     */
    public String toString() {
        return "Result{" + resultCode + "," + resultValue + "}";
    }
}
