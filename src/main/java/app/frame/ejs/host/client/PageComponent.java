/*
 * Accessors that a page component gives its WebView clients: the bridge context, the JS bridge,
 * the PageControl and the visited-URL list, which onPageFinished appends to.
 */
package app.frame.ejs.host.client;

import com.quaralia.ejs.jsbridge.JSBridge;

import app.ejs.page.BridgeContext;

import java.util.List;

/**
 * 一个EJS页面的组成部分：承载页面、JS桥、文件选择等结果控制、浏览历史
 */
public interface PageComponent {
    BridgeContext getBridgeContext();

    JSBridge getBridge();

    PageControl getControl();

    /**
     * 已打开过的地址，按打开顺序
     */
    List<String> getHistoryUrls();
}
