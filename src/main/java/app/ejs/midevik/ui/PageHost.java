/*
 * Callbacks a fragment hosting an Epth5Page provides: its presenter, nav styling, hiding loading
 * and load-failure handling.
 */
package app.ejs.midevik.ui;

import com.quaralia.ejs.h5applets.bean.NavStyleConfig;

import app.midevik.page.Epth5Page;

public interface PageHost{
     Epth5Page getPresenter();
     void applyNavStyle(NavStyleConfig navStyleConfig);
     void applyNavStyle(NavStyleConfig navStyleConfig, boolean crossLevel);
     void hideLoading();
     void onLoadFailed();
}
