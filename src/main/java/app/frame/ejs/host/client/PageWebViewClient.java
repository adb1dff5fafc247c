/*
 * WebView client for one page component. Navigation goes first to an optional service provider.
 * Network, file, asset, javascript: and about: URLs load in the WebView, and any other scheme is
 * sent to the system as a view intent. Every resource request is offered to the interceptor before
 * the default loader, and page start and finish show and hide the progress bar. Each finished URL
 * is appended to the component's history unless it is blank or repeats the last entry, and load
 * errors go to an optional provider before the default handling.
 */
package app.frame.ejs.host.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quaralia.ejs.service.IEjsWebViewServiceProvider;
import com.quaralia.ejs.service.IPageLoadServiceProvider;
import com.quaralia.ejs.view.webview.EJSWebView;

import app.bradetec.EjsPageController;
import app.service.ServiceLocator;
import app.zalvinia.WebInterceptor;

import java.util.List;

/**
 * 页面加载：进度条、浏览历史、外部协议跳转、离线资源拦截
 */
public class PageWebViewClient extends WebViewClient {
    public final PageComponent pageComponent;

    public PageWebViewClient(PageComponent pageComponent) {
        this.pageComponent = pageComponent;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A false return lets WebView deal with an empty URL itself.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        IEjsWebViewServiceProvider provider = ServiceLocator.get(IEjsWebViewServiceProvider.class);
        // The provider is consulted only for EJSWebView instances; a true result means it took
        // over the navigation.
        if (provider != null && view instanceof EJSWebView && provider.shouldOverrideUrl((EJSWebView) view, url)) {
            return true;
        }
        // These schemes stay inside the WebView; returning false lets it load them normally.
        if (URLUtil.isNetworkUrl(url) || URLUtil.isFileUrl(url) || URLUtil.isAssetUrl(url)
                || url.startsWith("javascript:") || url.startsWith("about:")) {
            return false;
        }
        // tel:、mailto: 等交给系统
        try {
            // A scheme with no handling app throws here; the exception is caught and logged.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when the intent failed, so the WebView never tries to load the unknown
        // scheme itself.
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // A null from the interceptor means it has no response for this request, so the default
        // loading path is used.
        WebResourceResponse response = WebInterceptor.INSTANCE.shouldIntercept(request);
        return response != null ? response : super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        ProgressBar progressBar = pageComponent.getBridgeContext().getProgressBar();
        if (progressBar != null) {
            // Shows the bar at the start of each load; the chrome client's onProgressChanged hides
            // it again at 100.
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ProgressBar progressBar = pageComponent.getBridgeContext().getProgressBar();
        if (progressBar != null) {
            // Hides the bar here too, even if progress never reported 100.
            progressBar.setVisibility(View.GONE);
        }
        List<String> history = pageComponent.getHistoryUrls();
        // Adds the URL only when it is non-empty, is not the blank page and differs from the last
        // entry; for example, history [a, b] stays [a, b] when b finishes again, while a finishing
        // gives [a, b, a].
        if (!TextUtils.isEmpty(url) && !TextUtils.equals(EjsPageController.BLANK_PAGE_URL, url)
                && (history.isEmpty() || !TextUtils.equals(history.get(history.size() - 1), url))) {
            history.add(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        IPageLoadServiceProvider provider = ServiceLocator.get(IPageLoadServiceProvider.class);
        // The provider receives the arguments in the order description, code, URL; a true result
        // stops the default handling.
        if (provider != null && provider.onReceivedError(view, description, errorCode, failingUrl)) {
            return;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
