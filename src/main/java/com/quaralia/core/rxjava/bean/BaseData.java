/*
 * Generic response envelope holding a status, made of a code and text, and a custom payload of
 * type T. toJsonObject turns the whole envelope into a Gson tree.
 */
package com.quaralia.core.rxjava.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 服务端统一返回结构：{"status":{"code":1,"text":""},"custom":{...}}
 * code 1 或 200 表示成功，custom 为业务数据。
 */
public class BaseData<T> {

    private StatusBean status;
    private T custom;

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public T getCustom() {
        return custom;
    }

    public void setCustom(T custom) {
        this.custom = custom;
    }

    /**
     * 整个返回结构转为JsonObject（失败时交给回调的数据）
     */
    public JsonObject toJsonObject() {
        // Gson names the members status and custom after the fields, and by default leaves out
        // null fields.
        return new Gson().toJsonTree(this).getAsJsonObject();
    }

    public static class StatusBean {
        private int code;
        private String text;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
