/*
 * Runs a CertUpdater call on its own thread: certApply updates a certificate with a new subject
 * and certIsChange checks whether it has changed, with the Result left in the static result field
 * shared by every instance.
 */
package com.mivevio.mybsdkzl.thread;

import com.mivevio.mybsdkzl.control.CertUpdater;
import com.mivevio.mybsdkzl.vo.Result;

public class CertChangeThread extends Thread {

    private String certSn;
    private String projectId;
    private String certSubject;

    private String action;
    public static Result result;

    public CertChangeThread(String projectId, String certSn, String certSubject, String action) {
        this.certSn = certSn;
        this.projectId = projectId;
        this.certSubject = certSubject;
        this.action = action;
    }

    /**
     * Leaves certSubject null, which suits certIsChange, the action that does not read it.
     */
    public CertChangeThread(String projectId, String certSn, String action) {
        this.certSn = certSn;
        this.projectId = projectId;
        this.action = action;
    }

    @Override
    public void run() {
        super.run();
        if ("certApply".equals(action)) {
            result = new CertUpdater().updateCert(this.projectId, this.certSn, this.certSubject);
        } else if("certIsChange".equals(action)){
            // Arguments go in serial-then-project order here, unlike the constructors.
            result = new CertUpdater().checkCertChanged(this.certSn, this.projectId);
        } else {
            return;
        }
    }
}
