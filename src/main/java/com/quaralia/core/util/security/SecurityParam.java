/*
 * A fixed pair of an encryption type and its key strings; the array is stored and returned without
 * copying.
 */
package com.quaralia.core.util.security;

/**
 * 请求加密参数：type 为加密方式（1 密钥对，2 SM2公钥），params 为对应的密钥。
 */
public class SecurityParam {

    private final int type;
    private final String[] params;

    public SecurityParam(int type, String[] params) {
        this.type = type;
        this.params = params;
    }

    public int getType() {
        return type;
    }

    public String[] getParams() {
        return params;
    }
}
