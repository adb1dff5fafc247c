/*
 * WebView chrome callbacks for one page component. Progress updates drive the bridge context's
 * progress bar, and received titles become the host's title. File choosers, JS alerts, confirms
 * and permission requests first go to an optional service provider found through the service
 * locator. When there is no provider or it declines, file choosing falls to the page's
 * PageControl, and dialogs and permissions fall back to WebChromeClient's default handling.
 */
package app.frame.ejs.host.client;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quaralia.ejs.service.IEJSWebChromeClientServiceProvider;

import app.ejs.page.BridgeContext;
import app.search.ui.SearchHost;
import app.service.ServiceLocator;

/**
 * 页面进度、标题、文件选择、JS弹框
 */
public class PageChromeClient extends WebChromeClient {
    public final PageComponent pageComponent;

    public PageChromeClient(PageComponent pageComponent) {
        this.pageComponent = pageComponent;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        ProgressBar progressBar = pageComponent.getBridgeContext().getProgressBar();
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // Hides the bar once progress reaches 100 and shows it for any lower value, so it
            // reappears when a new load starts reporting.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 页面标题作为导航栏标题；地址中用 ejs_pagetitle 指定标题时不覆盖
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        BridgeContext context = pageComponent.getBridgeContext();
        SearchHost host = context.getPageHost();
        // Skips the title when there is no host, when the page is embedded, when the title is
        // empty, or when the title itself parses as a URL.
        if (host == null || context.getEmbeddedPage() != null || TextUtils.isEmpty(title) || URLUtil.isValidUrl(title)) {
            return;
        }
        String pageUrl = context.getBean() != null ? context.getBean().pageUrl : null;
        // A page URL containing the ejs_pagetitle key keeps its existing title; for example, a URL
        // with ?ejs_pagetitle=Home is left alone.
        if (pageUrl != null && pageUrl.contains("ejs_pagetitle=")) {
            return;
        }
        host.setTitle(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        IEJSWebChromeClientServiceProvider provider = ServiceLocator.get(IEJSWebChromeClientServiceProvider.class);
        // The provider gets the first chance; a true result ends handling here, and otherwise
        // PageControl opens the system picker.
        if (provider != null && provider.onShowFileChooser(webView, filePathCallback, fileChooserParams, null)) {
            return true;
        }
        // A false return tells WebView the request was not taken, which happens when no picker
        // could be started.
        return pageComponent.getControl().showFileChooser(filePathCallback, fileChooserParams);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        IEJSWebChromeClientServiceProvider provider = ServiceLocator.get(IEJSWebChromeClientServiceProvider.class);
        // Only the JsResult is passed, so the provider decides without the message text; when it
        // returns true, WebView expects the provider to complete the result.
        if (provider != null && provider.handleJsAlert(result)) {
            return true;
        }
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        IEJSWebChromeClientServiceProvider provider = ServiceLocator.get(IEJSWebChromeClientServiceProvider.class);
        // Same delegation as alerts; without a provider that takes it, WebView shows its own
        // confirm dialog.
        if (provider != null && provider.handleJsConfirm(result)) {
            return true;
        }
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        IEJSWebChromeClientServiceProvider provider = ServiceLocator.get(IEJSWebChromeClientServiceProvider.class);
        // Without a provider that takes the request, the base class handling applies, and that
        // denies it.
        if (provider != null && provider.onPermissionRequest(request)) {
            return;
        }
        super.onPermissionRequest(request);
    }
}
