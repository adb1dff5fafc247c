/*
 * Runs a CertReissuer call on its own thread, chosen by action: getLoseCerts lists lost
 * certificates and reissueCert requests a reissue with a reissue code and reason. The Result goes
 * to the static result field shared by every instance. Read it after the thread ends and before
 * another instance runs.
 */
package com.mivevio.mybsdkzl.thread;

import com.mivevio.mybsdkzl.control.CertReissuer;
import com.mivevio.mybsdkzl.vo.Result;

public class CertQueryThread extends Thread {

    private String projectId;
    private String certType;
    /**
     * 证书序列号
     */
    private String certSn;
    /**
     * 证书主题
     */
    private String certSubject;
    private String reason;
    /**
     * 申请人身份证号
     */
    private String cardNum;
    /**
     * 申请码
     */
    private String reissueCode;

    private String action;
    public static Result result;

    /**
     * 查询丢失的证书列表
     * @param projectId
     * @param cardNum
     * @param certType
     * @param action
     */
    public CertQueryThread(String projectId, String cardNum, String certType, String action) {
        this.projectId = projectId;
        this.cardNum = cardNum;
        // The certType argument is stored in certSubject, which getLoseCerts passes on; certType
        // stays null with this constructor.
        this.certSubject = certType;
        this.action = action;
    }

    /**
     * 补发证书
     * @param projectId
     * @param cardNum
     * @param certType
     * @param certSn
     * @param reissueCode
     * @param reason
     * @param action
     */
    public CertQueryThread(String projectId, String cardNum, String certType, String certSn, String reissueCode, String reason, String action) {
        this.certType = certType;
        this.cardNum = cardNum;
        this.certSn = certSn;
        this.projectId = projectId;
        this.reissueCode = reissueCode;
        this.reason = reason;
        this.action = action;
    }

    @Override
    public void run() {
        super.run();
        if ("getLoseCerts".equals(action)) {
            result = new CertReissuer().listLoseCerts(projectId, cardNum, certSubject);
        } else if("reissueCert".equals(action)){
            // Argument order differs from the constructor: the serial number and reissue code come
            // before the card number and type.
            result = new CertReissuer().reissueCert(projectId, certSn, reissueCode, cardNum, certType, reason);
        } else {
            return;
        }
    }

}
