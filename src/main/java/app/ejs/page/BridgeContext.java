/*
 * Lets collaborators such as EjsPageController reach the hosting fragment's views, bean,
 * controller and host, and drive its refresh, padding and nav-bar behaviour; BaseFragment
 * implements it and passes itself to the controller it creates.
 */
package app.ejs.page;

import android.widget.ProgressBar;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.widget.midevik.EPTH5NavRightView;

import app.bradetec.EjsPageController;
import app.search.ui.SearchBarView;
import app.search.ui.SearchHost;
import app.ui.embed.EmbeddedPage;

/**
 * Contract used to access the owning fragment state.
 */
public interface BridgeContext {
    EPTH5NavRightView getNavRightView();

    EJSWebView getWebView();

    SearchBarView getPageLoader();

    EjsPageController getWebHelper();

    ProgressBar getProgressBar();

    EJSBean getBean();

    EmbeddedPage getEmbeddedPage();

    SearchHost getPageHost();

    void setRefreshEnabled(boolean enabled);

    void setRefreshing(boolean refreshing);

    void setRefreshColor(int color);

    /**
     * In BaseFragment, true adds status-bar padding once and false removes it, and both act only
     * when ejs_reserve_statusbar was "1".
     */
    void applyTransparentPadding(boolean applyPadding);

    void showNavMore();

    void ensureNavBar();
}
