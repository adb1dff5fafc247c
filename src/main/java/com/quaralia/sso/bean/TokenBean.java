/*
 * Plain holder; the long fields start at 0 and the strings at null.
 */
package com.quaralia.sso.bean;

/**
 * 授权token；expires_since1970 为本地算出的过期时刻（毫秒）
 */
public class TokenBean {
    public String access_token;
    public String refresh_token;
    public String token_type;
    public long expires_in;
    public long expires_since1970;
}
