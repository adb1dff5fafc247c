/*
 * Runs a CertApplyController call on its own thread, chosen by the action string:
 * getWaitApplyCerts lists certificates waiting to be applied for, and applyCert submits an
 * application. The outcome goes to the static field result, which every instance shares. A later
 * run overwrites an earlier one, so the caller reads it after the thread ends.
 */
package com.mivevio.mybsdkzl.thread;

import com.mivevio.mybsdkzl.control.CertApplyController;
import com.mivevio.mybsdkzl.vo.Result;

public class CertApplyThread extends Thread {

    private String certType;
    /**
     * 证书序列号
     */
    private String certSn;

    private String projectId;

    private String certSubject;

    private String action;

    private String reason;

    /**
     * 申请人身份证号
     */
    private String cardNum;

    /**
     * 申请码
     */
    private String reissueCode;

    public static Result result;

    /**
     * 查询待申请的证书列表
     * @param projectId
     * @param cardNum
     * @param certType
     * @param action
     */
    public CertApplyThread(String projectId, String cardNum, String certType, String action) {
        this.projectId = projectId;
        this.cardNum = cardNum;
        // This constructor keeps its certType argument in certSubject, which the getWaitApplyCerts
        // branch passes on; certType itself stays null.
        this.certSubject = certType;
        this.action = action;
    }

    /**
     * 申请证书
     * @param projectId
     * @param cardNum
     * @param certType
     * @param certSn
     * @param reissueCode
     * @param reason
     * @param action
     */
    public CertApplyThread(String projectId, String cardNum, String certType, String certSn, String reissueCode, String reason, String action) {
        this.projectId = projectId;
        this.cardNum = cardNum;
        this.certType = certType;
        this.certSn = certSn;
        this.reason = reason;
        this.reissueCode = reissueCode;
        this.action = action;
    }

    @Override
    public void run() {
        super.run();
        if ("getWaitApplyCerts".equals(action)) {
            result = new CertApplyController().listWaitApplyCerts(this.projectId, this.cardNum, this.certSubject);
        } else if("applyCert".equals(action)){
            result = new CertApplyController().applyCert(this.projectId, this.cardNum, this.certType, this.certSn, this.reissueCode, this.reason);
        } else {
            // Any other action leaves result holding its previous value, possibly null.
            return;
        }
    }

}
