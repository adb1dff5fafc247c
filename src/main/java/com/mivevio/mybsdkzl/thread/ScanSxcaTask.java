/*
 * Runs a scanned QR operation off the calling thread: run passes the scan text, certificate serial
 * number and PIN to QrCertOperator.executeOperation and puts its Result in the static result
 * field.
 */
package com.mivevio.mybsdkzl.thread;

import com.mivevio.mybsdkzl.control.QrCertOperator;
import com.mivevio.mybsdkzl.vo.Result;

/**
 * 扫码操作（扫码内容为操作数据的地址或网关二维码）：取操作数据，签名、加解密或登录后回调结果。
 */
public class ScanSxcaTask extends Thread {

    private String scanContent;
    private String certSn;
    private String pin;
    /**
     * Static, so each run overwrites the value left by any earlier instance.
     */
    public static Result result;

    public ScanSxcaTask(String scanContent, String certSn, String pin) {
        this.scanContent = scanContent;
        this.certSn = certSn;
        this.pin = pin;
    }

    @Override
    public void run() {
        // super.run() does nothing here, since this thread was built without a Runnable target.
        super.run();
        // Readers have to wait for run to finish, for example with join, before reading result; it
        // is null until a run assigns it.
        result = new QrCertOperator().executeOperation(this.scanContent, this.certSn, this.pin);
    }
}
