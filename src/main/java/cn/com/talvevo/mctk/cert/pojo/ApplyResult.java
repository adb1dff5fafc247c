/*
 * Immutable pair of a success flag and a message; the constructor fixes both and the getters only
 * read them.
 */
package cn.com.talvevo.mctk.cert.pojo;

/**
 * 证书申请（短信验证码）的结果。
 */
public class ApplyResult {

    private boolean success;
    private String message;

    public ApplyResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
