/*
 * Runs one authentication call off the calling thread and leaves its Result in the static field
 * result.
 */
package com.mivevio.mybsdkzl.thread;

import com.mivevio.mybsdkzl.config.MYBConfig;
import com.mivevio.mybsdkzl.vo.Result;

public class AuthCredentialThread extends Thread {

    private String userId;
    private String password;
    private String credential;
    /**
     * Shared by all instances and set only inside run, so read it after the thread has finished,
     * for example after join.
     */
    public static Result result;

    public AuthCredentialThread(String userId, String password, String credential) {
        this.userId = userId;
        this.password = password;
        this.credential = credential;
    }

    @Override
    public void run() {
        super.run();
        // 没有凭证时使用WebGate口令认证，否则创建认证凭证
        if (this.credential == null || "".equals(this.credential)) {
            result = new MYBConfig().authOnWg(this.userId,this.password);
        } else {
            result = new MYBConfig().createAuthCredential(this.userId, this.credential);
        }
    }
}
