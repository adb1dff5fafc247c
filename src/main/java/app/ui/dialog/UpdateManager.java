/*
 * Checks the server for a newer app version, prompts the user, then downloads and installs the
 * APK. checkUpdateWithCallback requests the update bean, and promptIfNeeded compares versions and
 * honours a per-day "not now" record. promptUpdate shows the dialog, and this object's onClick
 * then chooses a browser download, a cached APK or an in-app download. onDownloadFinished verifies
 * the MD5 and calls installApk, which waits for the foreground listener while the app is in the
 * background. The shared checking flag keeps one check, prompt or download active at a time.
 * updateBean must be set before any prompt or click is handled, and release drops the page and
 * unregisters the app-state listener.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quaralia.app.bean.UpdateBean;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.baidumap.R;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.EpointAppManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.util.GestureUtil;
import app.util.Md5Utils;
import app.net.api.ResponseCallback;
import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;
import app.core.AppContext;
import app.core.ConfigStore;
import app.core.file.FileUtils;
import app.common.util.AppEnvUtil;
import app.common.util.DateUtils;
import app.common.util.NumberUtil;
import app.common.util.PathUtil;
import app.common.util.ToastUtil;
import app.search.ui.SearchHost;
import applet.stack.ActivityNavigator;
import applet.stack.AppletTaskManager;
import app.service.ServiceLocator;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import widget.dialog.CommonDialog;
import widget.dialog.progress.DownloadProgressDialog;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import io.reactivex.Observable;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class UpdateManager implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
    public final String currentVersion;
    public UpdateBean updateBean;
    public SearchHost pageView;
    /**
     * Re-entry guard: set while a request, prompt or download is active. It is cleared on
     * response, dismissal, "not now" or download end, and checkUpdateWithCallback and promptUpdate
     * do nothing while it is set.
     */
    public boolean checking = false;
    public String downloadDir;
    public DownloadProgressDialog progressDialog;
    public boolean notifyNoUpdate = true;
    public boolean showProgress = false;
    /**
     * Set by installApk when the app is in the background; the foreground listener clears it and
     * retries the install once the app returns.
     */
    public boolean pendingInstall = false;
    /**
     * True from taskStart until onDownloadFinished consumes it, so each download's end is handled
     * only once.
     */
    public boolean downloadInProgress = false;
    public EpointAppManager.AppStateListener foregroundListener;
    /**
     * When true, promptIfNeeded ignores today's "not now" record and prompts anyway.
     */
    public boolean manualCheck;

    public UpdateManager(SearchHost pageView) {
        this.pageView = pageView;
        currentVersion = AppEnvUtil.getVersionName(pageView.getContext());
        downloadDir = PathUtil.getDownloadDir();
        foregroundListener = new EpointAppManager.AppStateListener() {
            @Override
            public void onForeground(Activity activity, boolean hasVisibleActivities) {
                if (pendingInstall) {
                    pendingInstall = false;
                    // Rebuilds the same downloadDir + version + ".apk" path the download uses,
                    // e.g. version 2.3.0 gives "<downloadDir>2.3.0.apk", so updateBean must still
                    // hold the downloaded version.
                    String path = downloadDir + updateBean.version + ".apk";
                    File file = new File(path);
                    installApk(file);
                }
            }

            @Override
            public void onBackground() {

            }
        };
        // The listener stays registered until release is called.
        EpointAppManager.getInstance().register(foregroundListener);
    }

    public static void showUpdateDialog(Context context, int mipmapId, int cancelPicId, int update, String title, String message, boolean cancelable, String positiveText,
                                        DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onKeyCodeBckListener
            , DialogInterface.OnDismissListener onDismissListener) {
        // 弹出窗口内容
        CommonDialog.CommonDialogBuilder commonDialog = new CommonDialog.CommonDialogBuilder(context);
        commonDialog.setCancelable(cancelable);
        commonDialog.setIcon(mipmapId);
        commonDialog.setNegativeButton(cancelPicId, onKeyCodeBckListener);
        commonDialog.setStyle(1);
        if (!TextUtils.isEmpty(title)) {
            commonDialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            commonDialog.setMessage(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            commonDialog.setPositiveButton(positiveText, onClickListener);
        }

        // The dismiss listener is attached only on API 17 and above; below that, dismissing the
        // dialog does not reach onDismiss to reset checking.
        if (onDismissListener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            commonDialog.setOnDismissListener(onDismissListener);
        }

        Dialog dialog = commonDialog.create();
        // Skips showing when the context is an Activity that is finishing; a non-Activity context
        // is always shown.
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            if (dialog.getWindow() != null) {
                Button button = dialog.findViewById(R.id.btn_cancel);
                ImageView ivCancel = dialog.findViewById(R.id.iv_cancel);
                // An update value of 1 shows both cancel controls and any other value hides them.
                // promptUpdate passes 0 when isforce is 1, which leaves a forced update with no
                // way out.
                if (update == 1) {
                    ivCancel.setVisibility(View.VISIBLE);
                    button.setVisibility(View.VISIBLE);
                } else {
                    button.setVisibility(View.GONE);
                    ivCancel.setVisibility(View.GONE);
                }
                dialog.getWindow().setBackgroundDrawableResource(com.quaralia.mobileframenew.mshield.jiangxi.R.drawable.bzt_dialog_bg);
            }
            dialog.show();
        }
    }

    public void promptUpdate() {
        // Only one prompt at a time: checking stays true until the dialog is dismissed or a button
        // handler resets it.
        if (!checking) {
            checking = true;
            Activity activity = pageView.getActivity();
            // A forced update is shown on the top activity. Before that, all applet tasks are
            // finished and cleared when the provider count is above zero, and navigation is reset.
            if (updateBean.isforce == 1) {
                activity = AppletTaskManager.getTopActivity();
                ICommonInfoProvider commonProvider = ServiceLocator.get(ICommonInfoProvider.class);
                if (commonProvider.getCount() > 0) {
                    AppletTaskManager.finishAll();
                    AppletTaskManager.clearAll();
                }
                ActivityNavigator.reset();
            }
            // An empty title leaves the title unset. This object acts as the click, back-key and
            // dismiss listener.
            showUpdateDialog(activity, com.quaralia.mobileframenew.mshield.jiangxi.R.mipmap.img_update_pic, 0, updateBean.isforce == 1 ? 0 : 1, "", updateBean.updatedesc, false, pageView.getContext().getString(R.string.update_now), UpdateManager.this, UpdateManager.this, UpdateManager.this);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 处理"暂不更新"事件
        if (which == AlertDialog.BUTTON_NEUTRAL) {
            ICommonInfoProvider commonProvider = ServiceLocator.get(ICommonInfoProvider.class);
            String loginId = commonProvider.getUserInfo().optString("loginid");
            // Records today in yyyyMMdd form under login id + version + "UpdateCancel", e.g. login
            // "u1" and version 2.3.0 give the key "u12.3.0UpdateCancel". promptIfNeeded skips
            // automatic prompts while the stored value equals today.
            String key = loginId + updateBean.version + "UpdateCancel";
            String value = DateUtils.format2(new Date(), "yyyyMMdd");
            ConfigStore.INSTANCE.putString(key, value);
            checking = false;
            return;
        }

        // Without a download URL no path below can proceed, so an error toast is shown instead.
        if (pageView != null && TextUtils.isEmpty(updateBean.downloadurl)) {
            ToastUtil.show(pageView.getContext().getString(R.string.download_error));
            return;
        }
        if (which == AlertDialog.BUTTON_NEGATIVE) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(updateBean.downloadurl));
            // resolveActivity returning null means no installed app can open the URL.
            if (i.resolveActivity(AppContext.getApplication().getPackageManager()) == null) {
                ToastUtil.show(pageView.getContext().getString(com.quaralia.mobileframenew.mshield.jiangxi.R.string.about_no_browser));
            } else {
                try {
                    Intent t = Intent.createChooser(i, pageView.getContext().getString(com.quaralia.mobileframenew.mshield.jiangxi.R.string.about_select_browser));
                    // NEW_TASK is needed because the chooser is started from the application
                    // context rather than from an activity.
                    t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getApplication().startActivity(t);
                } catch (Exception e) {
                    ToastUtil.show(pageView.getContext().getString(com.quaralia.mobileframenew.mshield.jiangxi.R.string.about_start_browser_error));
                }
            }
            // A forced update cannot be left. checking is cleared first, because promptUpdate
            // ignores calls while it is set, and then the dialog shows again.
            if (updateBean.isforce == 1) {
                checking = false;
                promptUpdate();
            }
            return;
        }

        String version = ConfigStore.INSTANCE.getString("standby-update-version");
        // When a stored "standby-update-version" exists and compareVersion of it against the
        // current version returns zero or more, the download URL is opened with ACTION_VIEW from
        // the page's activity instead of downloading in-app.
        if (pageView != null && !TextUtils.isEmpty(version) && GestureUtil.compareVersion(version, currentVersion) >= 0) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(updateBean.downloadurl));
            pageView.getActivity().startActivity(i);
            return;
        }
        String path = downloadDir + updateBean.version + ".apk";
        final File file = new File(path);
        // An APK already at this path whose MD5 matches the expected value is installed without
        // downloading again.
        if (isApkValid(file)) {
            installApk(file);
            return;
        }

        // The progress dialog is built once and reused for later downloads. It exists only if
        // showProgress was on at that moment and a page was attached.
        if (pageView != null && progressDialog == null && showProgress) {
            progressDialog = new DownloadProgressDialog(pageView.getContext());
            progressDialog.setIcon(com.quaralia.mobileframenew.mshield.jiangxi.R.mipmap.img_refresh_pic);
            progressDialog.setMessage(pageView.getContext().getString(com.quaralia.mobileframenew.mshield.jiangxi.R.string.update_downloading));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }

        // Reaching this point means the file is missing or failed isApkValid, so any leftover copy
        // is deleted before downloading.
        if (file.exists()) {
            file.delete();
        }
        DownloadTask.Builder builder = new DownloadTask.Builder(updateBean.downloadurl, file);
        // Progress callbacks arrive at most every 150 ms, on the UI thread, over a single
        // connection. setPassIfAlreadyCompleted(false) forces a real download even when a
        // completed record exists.
        builder.setMinIntervalMillisCallbackProcess(150);
        builder.setPassIfAlreadyCompleted(false);
        builder.setAutoCallbackToUIThread(true);
        builder.setConnectionCount(1);
        DownloadTask task = builder.build();

        // Cancelling any running task with this id and removing its breakpoint record makes the
        // download start from byte zero instead of resuming.
        OkDownload.with().downloadDispatcher().cancel(task.getId());
        OkDownload.with().breakpointStore().remove(task.getId());

        task.enqueue(new DownloadListener4WithSpeed() {
            public long totalLength;

            @Override
            public void taskStart(DownloadTask task) {
                // Marks the download active so that onDownloadFinished processes its end, and
                // keeps checking set so no new check or prompt starts meanwhile.
                downloadInProgress = true;
                checking = true;
                if (showProgress && progressDialog != null) {
                    progressDialog.show();
                    progressDialog.reset();
                    progressDialog.setProgress(0, 0.0);
                }
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo blockException, SpeedCalculator error) {

            }

            @Override
            public void taskEnd(DownloadTask task, EndCause status, Exception realCause, SpeedCalculator error) {
                onDownloadFinished(task, status);
            }

            @Override
            public void progress(DownloadTask task, long blockIndex, SpeedCalculator error) {
                if (showProgress && progressDialog != null) {
                    // totalLength is the value recorded in infoReady; -1 means the size is
                    // unknown, so the bar switches to indeterminate.
                    if (totalLength == -1) {
                        progressDialog.setIndeterminate(true);
                    } else {
                        String total = FileUtils.formatSize(totalLength);
                        // The fraction is the value passed as blockIndex divided by totalLength,
                        // scaled to the dialog's max; e.g. 5,000,000 of 20,000,000 with a max of
                        // 100 gives 25. The second argument drops the last character of the
                        // formatted total and parses the rest as a double.
                        float progress = blockIndex / (float) totalLength;
                        progressDialog.setProgress((int) (progress * progressDialog.getMax()), Double.parseDouble(total
                                .substring(0, total.length() - 1)));
                    }
                }

            }

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info,
                          boolean isFromBeginning, Listener4SpeedAssistExtend.Listener4SpeedModel headerInfo) {
                totalLength = info.getTotalLength();
            }

            @Override
            public void connectEnd(DownloadTask task, int responseCode,
                          int blockCount, Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long residualBytes, SpeedCalculator error) {

            }

            @Override
            public void connectStart(DownloadTask task, int code, Map<String, List<String>> responseHeaderFields) {
            }
        });

    }

    /**
     * Synchronized and guarded by downloadInProgress, so repeated end callbacks for one download
     * run the body only once. On failure, or with no page, it dismisses the progress dialog and,
     * if a page remains, shows a toast and prompts again. On success it verifies the file and
     * installs it.
     */
    public final synchronized void onDownloadFinished(@NotNull DownloadTask task, @NotNull
            EndCause cause) {
            if (!downloadInProgress) {
                return;
            }
            downloadInProgress = false;
            // Clearing checking here lets the next check or prompt start.
            task.setTag(null);
            checking = false;
            // A download that ended for any cause other than COMPLETED, or a released manager,
            // ends here; promptUpdate gives the user another chance.
            if (pageView == null || cause != EndCause.COMPLETED) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (pageView != null) {
                    ToastUtil.show(task.getFilename() + pageView.getContext().getString(R.string.download_error));
                    promptUpdate();
                }
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                // The progress dialog is dismissed only while its activity is still alive and not
                // finishing.
                if (pageView.getActivity() != null && !pageView.getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }
            }
            if (pageView.getContext() == null) {
                return;
            }
            final File file = task.getFile();
            // When no MD5 is expected, the file is installed without verification.
            if (TextUtils.isEmpty(updateBean.md5)) {
                installApk(file);
                return;
            }
            // If hashing throws, md5 stays empty and fails the comparison against the non-empty
            // expected value.
            String md5 = "";
            try {
                md5 = Md5Utils.md5File(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.equals(md5, updateBean.md5)) {
                installApk(file);
            } else {
                // On a mismatch the user chooses: the first listener installs the file anyway and
                // the second shows the update prompt again.
                final Activity activity = pageView.getActivity();
                if (activity != null) {
                    AlertDialogUtil.showConfirmDialog(activity, activity.getString(R.string.prompt), activity.getString(com.quaralia.mobileframenew.mshield.jiangxi.R.string
                            .download_md5_error), true, AppContext.getApplication().getBaseContext().getString(com.chinaums.pppay.R.string.confirm), AppContext.getApplication().getBaseContext()
                            .getString(com.chinaums.pppay.R.string.cancel), (dialog, which) -> onInstallClick(file, dialog, which), (dialog, which) -> onRetryClick(dialog, which));
                }
            }
    }

    private void onInstallClick(File file, DialogInterface dialog, int which) {
        installApk(file);
    }

    private void onRetryClick(DialogInterface dialog, int which) {
        promptUpdate();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing the update dialog frees the guard so a later check or prompt can run.
        checking = false;
    }

    public boolean isChecking() {
        return checking;
    }

    public void release() {
        if (pageView != null) {
            // With pageView null, checkUpdateWithCallback returns early and the callbacks skip
            // their branches that need the page.
            pageView = null;
        }

        if (foregroundListener != null) {
            EpointAppManager.getInstance().unregister(foregroundListener);
        }
    }

    public void checkUpdate() {
        checkUpdateWithCallback(null);
    }

    public void checkUpdateWithCallback(ResponseCallback<UpdateBean> response) {
        if (pageView == null || checking) {
            return;
        }
        // Set before the request; every outcome of requestUpdate clears it.
        checking = true;
        Observable<BaseData<UpdateBean>> service = null;
        // The gray endpoint is used only when the provider enables gray updates and GestureUtil
        // reports this user as a gray user; every other case uses the normal update call.
        ICommonInfoProvider commonProvider = ServiceLocator.get(ICommonInfoProvider.class);
        // 终端灰度验证
        if (commonProvider.isGrayUpdateEnabled() && GestureUtil.isGrayUser()) {
            service = SystemApiCall.grayUpdate();
        } else {
            service = SystemApiCall.update();
        }

        requestUpdate(service, response);
    }

    public void requestUpdate(Observable<BaseData<UpdateBean>> service, ResponseCallback<UpdateBean> response) {
        if (service != null) {
            service.compose(RequestTransformer.defaultTransformer()).subscribe(new DataCallback<UpdateBean>() {
                @Override
                public void onSuccess(UpdateBean custom) {
                    setUpdateBean(custom);
                    checking = false;
                    // With a callback, the caller receives the bean and no prompt is shown here.
                    // Without one, the prompt appears only while the activity is alive and not
                    // finishing.
                    if (response != null) {
                        response.onResponse(custom);
                        return;
                    }

                    if (pageView != null && pageView.getActivity() != null && !pageView.getActivity().isFinishing()) {
                        promptIfNeeded();
                    }
                }

                @Override
                public void onError(int code, String msg, JsonObject errors) {
                    checking = false;
                    // A failure goes to the callback if there is one; otherwise the message is
                    // shown as a page tip when a page is attached.
                    if (response != null) {
                        response.onFailure(code, msg, errors);
                    } else {
                        if (pageView != null) {
                            pageView.showTip(msg);
                        }
                    }
                }
            });
        } else {
            // A null service fails at once with code 0, so a caller with a callback still receives
            // an outcome.
            checking = false;
            if (response != null) {
                response.onFailure(0, "service is null", new JsonObject());
            }
        }
    }

    public void promptIfNeeded() {
        if (hasNewVersion()) {
            // The daily "not now" record blocks only automatic checks; a manual check prompts
            // regardless.
            if (!manualCheck) {
                ICommonInfoProvider commonProvider = ServiceLocator.get(ICommonInfoProvider.class);
                String loginId = commonProvider.getUserInfo().optString("loginid");
                String key = loginId + updateBean.version + "UpdateCancel";
                if (TextUtils.equals(ConfigStore.INSTANCE.getString(key), DateUtils.format2(new Date(), "yyyyMMdd"))) {
                    return;
                }
            }
            promptUpdate();
        } else {
            // With no newer version, clears the guard and shows the "no update" tip when
            // notifyNoUpdate is set.
            checking = false;
            if (pageView != null && notifyNoUpdate) {
                pageView.showTip(pageView.getContext().getString(com.quaralia.mobileframenew.mshield.jiangxi.R.string.about_noupdate));
            }
        }
    }

    /**
     * Compares dot-separated numeric parts from left to right, and the first unequal pair decides.
     * A part missing on one side counts as 0, and a part that parses to the -1 fallback makes the
     * result false. E.g. remote "2.10" against local "2.9.5" gives 10 > 9, so true; "1.2" against
     * "1.2.0" compare equal, so false.
     */
    public boolean hasNewVersion() {
        if (updateBean != null && !TextUtils.isEmpty(updateBean.version) && !TextUtils.isEmpty(currentVersion)) {
            int localVersion, remoteVersion;
            String[] newVersionParts = updateBean.version.split("\\.");
            String[] currentVersionParts = currentVersion.split("\\.");
            int partLength1 = newVersionParts.length;
            int partLength2 = currentVersionParts.length;
            int maxLength = Math.max(partLength1, partLength2);
            String part1, part2;
            for (int i = 0; i < maxLength; i++) {
                if (i < partLength1) {
                    part1 = newVersionParts[i];
                    remoteVersion = NumberUtil.parseInt(part1, -1);
                } else {
                    remoteVersion = 0;
                }

                if (i < partLength2) {
                    part2 = currentVersionParts[i];
                    localVersion = NumberUtil.parseInt(part2, -1);
                } else {
                    localVersion = 0;
                }

                if (remoteVersion != -1 && localVersion != -1) {
                    if (remoteVersion != localVersion) {
                        return remoteVersion > localVersion;
                    }
                } else {
                    return false;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    public final Boolean isApkValid(File file) {
        // The file is invalid when no MD5 is expected or the file is absent. A hashing error
        // leaves md5 empty, which cannot equal a non-empty expected value.
        if (TextUtils.isEmpty(updateBean.md5) || !file.exists()) {
            return false;
        } else {
            String md5 = "";
            try {
                md5 = Md5Utils.md5File(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.equals(md5, updateBean.md5)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public void installApk(File file) {
        // The installer is started only while the app is in the foreground; otherwise
        // pendingInstall hands the install to the foreground listener.
        if (EpointAppManager.getInstance().isForeground()) {
            Intent intent = FileUtils.getInstallIntent(FileUtils.getFileUri(file));
            AppContext.getApplication().startActivity(intent);
        } else {
            pendingInstall = true;
        }
    }

    public void setManualCheck(boolean manualCheck) {
        this.manualCheck = manualCheck;
    }

    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }

    /**
     * Takes effect for a download only if set before onClick creates the progress dialog, since
     * the dialog is built only while this flag is true.
     */
    public void setShowProgress(boolean show) {
        showProgress = show;
    }

    public void setNotifyNoUpdate(boolean notify) {
        notifyNoUpdate = notify;
    }


}
