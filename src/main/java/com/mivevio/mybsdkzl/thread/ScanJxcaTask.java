/*
 * Runs CertSignHandler.handleScanResult on its own thread with the scanned text, certificate
 * serial and PIN given at construction, and leaves the outcome in the static result.
 */
package com.mivevio.mybsdkzl.thread;

import com.mivevio.mybsdkzl.control.CertSignHandler;
import com.mivevio.mybsdkzl.vo.Result;

/**
 * 扫码操作（扫码内容为 {"url": 服务地址, "guid": 流水号}）：取服务下发的操作，签名、加解密或登录后回送结果。
 */
public class ScanJxcaTask extends Thread {

    private String scanContent;
    private String certSn;
    private String pin;
    /**
     * Shared by every task, and each finished run overwrites it, so read it only after the thread
     * has ended.
     */
    public static Result result;

    public ScanJxcaTask(String scanContent, String certSn, String pin) {
        this.scanContent = scanContent;
        this.certSn = certSn;
        this.pin = pin;
    }

    @Override
    public void run() {
        super.run();
        result = new CertSignHandler().handleScanResult(this.scanContent, this.certSn, this.pin);
    }
}
