/*
 * Outcome of a scan operation: a code plus either the operation data or a message, depending on
 * which constructor was used; the other stays null.
 */
package com.mivevio.mybsdkzl.vo;

/**
 * 扫码操作的结果：成功时带操作数据，失败时带信息。
 */
public class OperationResult {

    private final String code;
    private OperationData data;
    private String message;

    /**
     * A bare null as the second argument is ambiguous between the two constructors and needs a
     * cast.
     */
    public OperationResult(String code, OperationData data) {
        this.code = code;
        this.data = data;
    }

    public OperationResult(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public OperationData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
