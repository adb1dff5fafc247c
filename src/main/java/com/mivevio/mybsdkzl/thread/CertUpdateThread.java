/*
 * Runs a CertUpdateController call on its own thread: allowUpdate asks whether a certificate may
 * be updated and certApply performs the update, leaving the Result in the static result field
 * shared by every instance.
 */
package com.mivevio.mybsdkzl.thread;

import com.mivevio.mybsdkzl.control.CertUpdateController;
import com.mivevio.mybsdkzl.vo.Result;

public class CertUpdateThread extends Thread {

    /**
     * 申请人身份证号
     */
    private String cardNum;
    private String certSn;
    private String projectId;

    private String action;
    public static Result result;

    /**
     * cardNum stays null with this constructor; certApply passes cardNum on, while allowUpdate
     * does not read it.
     */
    public CertUpdateThread(String projectId, String certSn, String action) {
        this.projectId = projectId;
        this.certSn = certSn;
        this.action = action;
    }

    public CertUpdateThread(String projectId, String certSn, String cardNum, String action) {
        this.projectId = projectId;
        this.certSn = certSn;
        this.cardNum = cardNum;
        this.action = action;
    }


    @Override
    public void run() {
        super.run();
        if ("certApply".equals(action)) {
            result = new CertUpdateController().updateCert(this.certSn, this.cardNum, this.projectId);
        } else if("allowUpdate".equals(action)){
            result = new CertUpdateController().isUpdateAllowed(this.certSn, this.projectId);
        } else {
            return;
        }
    }
}
