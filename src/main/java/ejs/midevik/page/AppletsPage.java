/*
 * Exposes the applets presenter, a nav-button refresh and the applet-mode flag to code holding
 * this page.
 */
package ejs.midevik.page;

import app.ejs.midevik.ui.PageHost;
import app.ejs.page.BridgeContext;
import applet.presenter.AppletsPresenter;

public interface AppletsPage extends BridgeContext,PageHost {
    AppletsPresenter getAppletsPresenter();
    void updateNavVisibility();
    boolean isAppletMode();
}
