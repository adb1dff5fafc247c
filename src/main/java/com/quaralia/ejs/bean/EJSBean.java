/*
 * Holds the parameters for opening a web page. It is Serializable so it can travel in an Intent.
 * templateParamsFunc is transient, so any serialized and restored copy has it null.
 */
package com.quaralia.ejs.bean;

import com.quaralia.ejs.api.StorageApi;

import java.io.Serializable;

/**
 * 打开EJS页面的参数
 */
public class EJSBean implements Serializable {
    public String pageUrl;
    /**
     * 页面样式：1 带导航栏，-1 无导航栏（页面自绘）
     */
    public int pageStyle = 1;
    /**
     * 屏幕方向：0 竖屏，1 横屏，2 跟随传感器
     */
    public int orientation = 0;
    public String h5appguid;
    /**
     * 追加到默认UserAgent之后
     */
    public String customUserAgent;
    /**
     * 替换页面参数中的模板占位符（不随Intent序列化）
     */
    public transient StorageApi.Epth5PlatformParamTemplateFun templateParamsFunc;

    public EJSBean() {
    }

    public EJSBean(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * Must be called again on any deserialized copy, because the function is not serialized.
     */
    public void registerTemplateParamsFunc(StorageApi.Epth5PlatformParamTemplateFun func) {
        this.templateParamsFunc = func;
    }
}
