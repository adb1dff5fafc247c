/*
 * Runs a CertStatusController status call on its own thread. certIsRevoke and certIsHold check one
 * certificate by serial and project, and getCertsCancelList lists cancelled certificates. The
 * Result goes to the static result field shared by every instance.
 */
package com.mivevio.mybsdkzl.thread;

import com.mivevio.mybsdkzl.control.CertStatusController;
import com.mivevio.mybsdkzl.vo.Result;

public class CertRevokeThread extends Thread {

    /**
     * 证书序列号
     */
    private String certSn;

    /**
     * 项目编号
     */
    private String projectId;

    private String action;
    public static Result result;

    public CertRevokeThread(String projectId, String certSn, String action) {
        this.certSn = certSn;
        this.action = action;
        this.projectId = projectId;
    }

    @Override
    public void run() {
        super.run();
        if ("certIsRevoke".equals(action)) {
            result = new CertStatusController().isCertCancelled(this.certSn, this.projectId);
        } else if("certIsHold".equals(action)){
            result = new CertStatusController().isCertHold(this.certSn, this.projectId);
        } else if("getCertsCancelList".equals(action)){
            // Only the value given as certSn is passed here; projectId is not used by this action.
            result = new CertStatusController().listCancelCerts(this.certSn);
        } else {
            return;
        }
    }

}
