/*
 * The app's update check as its pages call it, over UpdateManager (the platform's newest version,
 * the gray release when the provider has it on, against the installed one; its dialog offers the
 * download and installs the package). A check without a callback offers the update itself when a
 * dialog is wanted; a silent check says nothing when the app is up to date.
 */
package app.util;

import com.google.gson.JsonObject;
import com.quaralia.app.bean.UpdateBean;

import app.net.api.ResponseCallback;
import app.search.ui.SearchHost;
import app.ui.dialog.UpdateManager;

public class AppUpdater {
    private final UpdateManager manager;
    private boolean silent;
    private boolean showDialog = true;
    private boolean forceUpdate;
    private boolean forceCheck;
    private boolean cancelable = true;

    public AppUpdater(SearchHost pageControl) {
        manager = new UpdateManager(pageControl);
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    /** Treats every newer version as forced (its dialog has no cancel button). */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /** Checks again even when a result is at hand. */
    public void setForceCheck(boolean forceCheck) {
        this.forceCheck = forceCheck;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setShowProgress(boolean showProgress) {
        manager.setShowProgress(showProgress);
    }

    public boolean isChecking() {
        return manager.isChecking();
    }

    public boolean hasUpdate() {
        return manager.hasNewVersion();
    }

    public void checkUpdate() {
        checkUpdate(null);
    }

    public void checkUpdate(ResponseCallback<UpdateBean> callback) {
        manager.setNotifyNoUpdate(!silent);
        if (manager.updateBean != null && !forceCheck) {
            onChecked(callback);
            return;
        }
        manager.checkUpdateWithCallback(new ResponseCallback<UpdateBean>() {
            @Override
            public void onResponse(UpdateBean data) {
                onChecked(callback);
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                if (callback != null) {
                    callback.onFailure(code, message, data);
                } else if (!silent && showDialog && manager.pageView != null) {
                    manager.pageView.showTip(message);
                }
            }
        });
    }

    /** Offers the update that the check found; when there is none, says so unless silent. */
    public void showUpdateDialog() {
        if (manager.updateBean != null && (forceUpdate || !cancelable)) {
            manager.updateBean.isforce = 1;
        }
        manager.setManualCheck(true);
        manager.promptIfNeeded();
    }

    public void release() {
        manager.release();
    }

    private void onChecked(ResponseCallback<UpdateBean> callback) {
        if (callback != null) {
            callback.onResponse(manager.updateBean);
        } else if (showDialog && manager.pageView != null) {
            manager.promptIfNeeded();
        }
    }
}
