/*
 * Plain mutable holder; both fields stay null until assigned.
 */
package com.quaralia.sso.bean;

/**
 * 授权配置：客户端id和授权范围
 */
public class SsoConfigBean {
    public String oauthclientid;
    public String oauthscope;
}
