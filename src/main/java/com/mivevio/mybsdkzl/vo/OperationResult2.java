/*
 * Outcome of a scan signing step: a code plus either the SignRequest or a message, depending on
 * which constructor was used; the other stays null.
 */
package com.mivevio.mybsdkzl.vo;

/**
 * 扫码签名一步的结果：成功时带请求，失败时带信息。
 */
public class OperationResult2 {

    private final String code;
    private SignRequest request;
    private String message;

    /**
     * A bare null as the second argument is ambiguous between the two constructors and needs a
     * cast.
     */
    public OperationResult2(String code, SignRequest request) {
        this.code = code;
        this.request = request;
    }

    public OperationResult2(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public SignRequest getRequest() {
        return request;
    }

    public String getMessage() {
        return message;
    }
}
