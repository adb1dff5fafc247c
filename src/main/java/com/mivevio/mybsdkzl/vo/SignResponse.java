/*
 * Outcome of a scan signing or encryption step: a code with either the SignData or a message,
 * depending on the constructor used.
 */
package com.mivevio.mybsdkzl.vo;

/**
 * 扫码签名/加解密的结果：成功时带数据，失败时带信息。
 */
public class SignResponse {

    private final String code;
    private SignData data;
    private String message;

    /**
     * A bare null as the second argument is ambiguous between the two constructors and needs a
     * cast.
     */
    public SignResponse(String code, SignData data) {
        this.code = code;
        this.data = data;
    }

    public SignResponse(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public SignData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
