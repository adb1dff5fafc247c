/*
 * Sends page lifecycle, navigation-bar and result events to JavaScript in a web view. Each event
 * name maps to a port string in pageParams; fire looks the name up and, if a port is found,
 * replies through a Callback on that port, otherwise the event is dropped. The named methods only
 * fix the event name and payload: onPageResult prefers an entry keyed by the request code, and
 * title and right-button clicks wrap the button index in a map.
 */
package app.bradetec;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.view.webview.EJSWebView;

import lib.core.web.offline.OfflineFetchCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 把页面生命周期、导航栏和结果事件送给页面；页面经 event.registerEvent 登记事件名与回调port，
 * 未登记的事件不发送
 */
public class PageEventDispatcher implements OfflineFetchCallback {
    public final EJSWebView webView;
    /**
     * 事件名 → port（OnPageResult 以请求码为键）
     */
    public final HashMap<String, String> pageParams;

    public PageEventDispatcher(EJSWebView webView, HashMap<String, String> pageParams) {
        this.webView = webView;
        this.pageParams = pageParams;
    }

    public boolean hasEvent(String event) {
        return pageParams.containsKey(event);
    }

    /**
     * 事件已登记时按其port送出数据
     */
    public void fire(String event, Object data) {
        // A missing key and a key mapped to null both leave port null, and nothing is sent.
        String port = pageParams.get(event);
        if (port != null) {
            // A new Callback per event replies with success and the data as payload; lifecycle
            // events send null.
            new Callback(webView, port).applySuccess(data);
        }
    }

    public void onPageStart() {
        fire("OnPageStart", null);
    }

    public void onPageInit() {
        fire("OnPageInit", null);
    }

    public void onPageCreated() {
        fire("OnPageCreated", null);
    }

    public void onPageResume() {
        fire("OnPageResume", null);
    }

    public void onMiniPageResume() {
        fire("OnMiniPageResume", null);
    }

    public void onPagePause() {
        fire("OnPagePause", null);
    }

    public void onPageDestroy() {
        fire("OnPageDestroy", null);
    }

    public void onPullRefresh() {
        fire("OnPullRefresh", null);
    }

    public void onChoosePic(Map<String, Object> result) {
        fire("OnChoosePic", result);
    }

    public void onChooseFile(Map<String, Object> result) {
        fire("OnChooseFile", result);
    }

    public void onScanResult(Map<String, Object> result) {
        fire("OnScanResult", result);
    }

    public void onPermissionResult(Map<String, Object> result) {
        fire("OnPermissionResult", result);
    }

    public void onNavSegClick(Map<String, Object> result) {
        fire("OnNavSegClick", result);
    }

    /**
     * 页面以请求码登记的结果优先，其次是通用的 OnPageResult
     */
    public void onPageResult(int requestCode, Map<String, Object> result) {
        // Example: requestCode 7 goes to the port registered under "7" if present, otherwise to
        // "OnPageResult".
        String key = String.valueOf(requestCode);
        // hasEvent checks only the key, so a "7" entry mapped to null still wins and nothing is
        // sent.
        fire(hasEvent(key) ? key : "OnPageResult", result);
    }

    public void dispatchNbBack() {
        fire("OnClickNbBack", null);
    }

    public void dispatchNbLeft() {
        fire("OnClickNbLeft", null);
    }

    public void dispatchNbTitle(int which) {
        fire("OnClickNbTitle", which(which));
    }

    public void dispatchNbRight(int which) {
        fire("OnClickNbRight", which(which));
    }

    /**
     * 内嵌页面（卡片）收到宿主导航栏右侧按钮的点击
     */
    public void dispatchNbRightEmbedded(int which) {
        fire("OnClickNbRightEmbedded", which(which));
    }

    public void dispatchNbSearch(Map<String, Object> keyword) {
        fire("OnSearch", keyword);
    }

    /**
     * Builds the payload for indexed buttons, e.g. dispatchNbRight(1) sends {"which": 1}.
     */
    private static Map<String, Object> which(int which) {
        Map<String, Object> map = new HashMap<>();
        map.put("which", which);
        return map;
    }
}
