/*
 * The app's update check: asks the platform for its newest version (the gray release when the
 * provider has it on), compares it with the installed version name, and, when the platform's is
 * newer and a dialog is wanted, offers the download (a forced update cannot be put off). Silent
 * checks say nothing when the app is up to date; a check that shows its dialog also says so.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.bean.UpdateBean;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import com.google.gson.JsonObject;

import android.app.Dialog;

import app.common.util.AppEnvUtil;
import app.common.util.ToastUtil;
import app.net.api.ResponseCallback;
import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;
import app.search.ui.SearchHost;
import app.service.ServiceLocator;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class AppUpdater {
    private SearchHost pageControl;
    private boolean silent;
    private boolean showDialog = true;
    private boolean forceUpdate;
    private boolean forceCheck;
    private boolean cancelable = true;
    private boolean showProgress;
    private boolean checking;
    private UpdateBean updateBean;
    private Disposable disposable;
    private Dialog dialog;

    public AppUpdater(SearchHost pageControl) {
        this.pageControl = pageControl;
    }

    /** A silent check says nothing when there is no newer version or the check fails. */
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

    /** Shows the loading indicator while checking. */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public boolean isChecking() {
        return checking;
    }

    public boolean hasUpdate() {
        return updateBean != null && isNewer(updateBean.version);
    }

    public void checkUpdate() {
        checkUpdate(null);
    }

    public void checkUpdate(ResponseCallback<UpdateBean> callback) {
        if (checking) {
            return;
        }
        if (updateBean != null && !forceCheck) {
            onChecked(updateBean, callback);
            return;
        }
        ICommonInfoProvider provider = ServiceLocator.get(ICommonInfoProvider.class);
        Observable<BaseData<UpdateBean>> request = provider != null && provider.isGrayUpdateEnabled()
                ? SystemApiCall.grayUpdate() : SystemApiCall.update();
        if (request == null) {
            fail(-1, "", callback);
            return;
        }
        checking = true;
        if (showProgress && pageControl != null) {
            pageControl.showLoading();
        }
        request.compose(RequestTransformer.<BaseData<UpdateBean>>defaultTransformer()).subscribe(new DataCallback<UpdateBean>() {
            @Override
            public void doOnSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public boolean isHideToast() {
                return true;
            }

            @Override
            public void onSuccess(UpdateBean data) {
                finishChecking();
                updateBean = data;
                onChecked(data, callback);
            }

            @Override
            public void onError(int code, String msg, JsonObject data) {
                finishChecking();
                fail(code, msg, callback);
            }
        });
    }

    public void showUpdateDialog() {
        if (pageControl == null || updateBean == null) {
            return;
        }
        Context context = pageControl.getContext();
        boolean forced = forceUpdate || updateBean.isforce == 1;
        String title = context.getString(R.string.prompt);
        String message = "V" + updateBean.version + (TextUtils.isEmpty(updateBean.updatedesc) ? "" : "\n" + updateBean.updatedesc);
        dialog = AlertDialogUtil.showConfirmDialog(context, title, message, cancelable && !forced,
                context.getString(R.string.update_now), forced ? null : context.getString(R.string.cancel),
                (d, which) -> download(context), null);
    }

    public void release() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        pageControl = null;
    }

    private void onChecked(UpdateBean data, ResponseCallback<UpdateBean> callback) {
        if (callback != null) {
            callback.onResponse(data);
        }
        if (!showDialog) {
            return;
        }
        if (hasUpdate()) {
            showUpdateDialog();
        } else if (!silent && pageControl != null) {
            ToastUtil.show(pageControl.getContext().getString(R.string.about_noupdate));
        }
    }

    private void fail(int code, String msg, ResponseCallback<UpdateBean> callback) {
        if (callback != null) {
            callback.onFailure(code, msg, null);
        }
        if (!silent && showDialog && !TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }

    private void finishChecking() {
        checking = false;
        if (showProgress && pageControl != null) {
            pageControl.hideLoading();
        }
    }

    private boolean isNewer(String version) {
        if (TextUtils.isEmpty(version) || pageControl == null) {
            return false;
        }
        return GestureUtil.compareVersion(version, AppEnvUtil.getVersionName(pageControl.getContext())) > 0;
    }

    private void download(Context context) {
        if (updateBean == null || TextUtils.isEmpty(updateBean.downloadurl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateBean.downloadurl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
