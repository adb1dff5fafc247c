/*
 * WebView for EJS pages with JavaScript, DOM storage and file access switched on. While
 * dispatchTouchEventEnable is set, it claims each gesture from its parents at the first touch, so
 * swipes scroll the page rather than the surrounding card or list.
 */
package com.quaralia.ejs.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 承载EJS页面的WebView
 */
public class EJSWebView extends WebView {
    /**
     * 小程序页面的appid，普通页面为空
     */
    public String appId;
    /**
     * 为true时，按下后请求父容器不拦截触摸事件（卡片内嵌时可在网页内滑动）
     */
    public boolean dispatchTouchEventEnable = true;

    public EJSWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public EJSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }

    public void setDispatchTouchEventEnable(boolean enable) {
        dispatchTouchEventEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asking only on ACTION_DOWN is enough: the request lasts for the rest of that gesture,
        // and the framework clears it when the next gesture starts.
        if (dispatchTouchEventEnable && event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
