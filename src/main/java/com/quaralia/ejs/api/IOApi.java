/*
 * Serves the JavaScript bridge module named "io", turning named calls from a web page into file
 * operations: download, open, pick, copy, delete, rename, size lookup, request logging and
 * screenshots. callMethod routes each name to one handler, which reads its arguments from the
 * JSONObject and answers through Callback.applySuccess or applyFail. A background download is
 * queued on OkDownload with a listener that may rebuild and re-queue the task or fall back to
 * DownloadManager; its finished file goes to onFileDownloadSuccess, which reports the path and can
 * open the file in a live Activity. selectFile answers later: it stores the callback's port as the
 * page parameter "OnChooseFile" instead of calling it.
 */
package com.quaralia.ejs.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.fragment.app.FragmentActivity;

import com.quaralia.core.util.EpointAppManager;
import com.quaralia.ejs.R;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.quaralia.ui.component.filechoose.FileChooseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import base.platform.ejs.app.info.PageTypeUtil;
import app.ejs.page.BridgeContext;
import base.platform.ejs.capture.ScreenShotUtil;
import base.platform.ejs.constants.RequestCodes;
import app.download.DownloadManager;
import app.net.api.HttpHelper;
import app.net.api.ResponseCallback;
import app.core.AppContext;
import base.platform.frame.util.constants.PermissionGroups;
import app.core.file.FileUtils;
import app.core.permission.PermissionRequester;
import app.common.util.PathUtil;
import app.plugin.PageRouter2;
import app.search.ui.SearchHost;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.exception.ResumeFailedException;
import com.liulishuo.okdownload.core.exception.ServerCanceledException;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IOApi implements IBridgeImpl {

    /**
     * Public, static and not final, so any code can reassign this registration name.
     */
    public static String RegisterName = "io";

    /**
     * Each boolean flag is true only when its field is exactly the string "1"; any other value or
     * a missing field means false. Empty or non-http(s) URLs fail at once, before anything is
     * queued.
     */
    public static void downloadFile(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        String url = jsonObject.optString("url");
        String previewUrl = jsonObject.has("previewUrl") ? jsonObject.optString("previewUrl") : "";
        String filename = jsonObject.optString("fileName");
        boolean reDownLoaded = "1".equals(jsonObject.optString("reDownloaded"));
        boolean isBackground = "1".equals(jsonObject.optString("isBackground"));
        boolean autoStart = "1".equals(jsonObject.optString("defaultStart"));
        boolean autoOpen = "1".equals(jsonObject.optString("openAfterComplete"));
        if (TextUtils.isEmpty(url)) {
            callback.applyFail("地址不能为空");
            return;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            callback.applyFail("地址有误");
            return;
        }
        // Shortens long names but keeps the extension: a 50-character base plus ".pdf" has its
        // last dot at index 50, so the result is the first 40 characters plus ".pdf", 44 in total.
        // A name with no dot gets lastIndexOf -1 and is never shortened.
        if (!TextUtils.isEmpty(filename)) {
            int dotIndex = filename.lastIndexOf(".");
            if (dotIndex > 40) {
                filename = filename.substring(0, 40) + filename.substring(dotIndex);
            }
            // Each "/" becomes ":" so the name cannot point into a subdirectory of the download
            // folder.
            filename = filename.replace("/", ":");
        }

        // A final copy is needed because the anonymous listener and the lambdas below capture it.
        final String fileName = filename;
        if (isBackground) {
            //增加header头
            Map<String, List<String>> headers = new HashMap<>();
            // Authorization is sent only when a bearer token exists; User-Agent is always sent.
            String headerToken = HttpHelper.getBearerToken();
            if (!TextUtils.isEmpty(headerToken)) {
                List<String> values = new ArrayList<>();
                values.add(headerToken);
                headers.put("Authorization", values);
            }
            List<String> values = new ArrayList<>();
            values.add("SampleMobile/Platform_Android");
            headers.put("User-Agent", values);
            String dir = PathUtil.getDownloadDir();
            // A one-element list holds the current task, so the listener can swap in a rebuilt
            // task (tasks.set(0, ...)) and re-queue it.
            final List<DownloadTask> tasks = new ArrayList<>(1);
            DownloadTask.Builder builder;
            builder = new DownloadTask.Builder(url, dir, fileName);
            // Progress callbacks come at most every 150 ms.
            builder.setMinIntervalMillisCallbackProcess(150);
            // Unless reDownloaded is "1", a file already completed at this URL and path is passed
            // without downloading again.
            builder.setPassIfAlreadyCompleted(!reDownLoaded);
            builder.setHeaderMapFields(headers);
            // Forces a single connection, which also decides the early return in connectTrialEnd.
            builder.setConnectionCount(1);
            tasks.add(builder.build());

            tasks.get(0).enqueue(new DownloadListener4WithSpeed() {

                // Set by the fallback download's onNext and read in its onComplete, so the path
                // outlives the stream's items.
                private String downloadedPath;

                @Override
                public void connectEnd(DownloadTask task, int blockIndex, int contentLength, Map<String, List<String>> responseHeaders) {

                }

                @Override
                public void taskStart(DownloadTask task) {

                }

                @Override
                public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaders) {

                }

                @Override
                public void connectTrialEnd(DownloadTask task, int blockIndex, Map<String, List<String>> responseHeaders) {
                    super.connectTrialEnd(task, blockIndex, responseHeaders);
                    // The task built above has a connection count of 1, so it returns here; the
                    // range check below runs only for a task whose count is unset or different.
                    if (task.getSetConnectionCount() != null && task.getSetConnectionCount() == 1) {
                        return;
                    }
                    Map<String, List<String>> responseHeaderFields = responseHeaders;
                    boolean acceptRangeSupport = false;
                    // The cheap lowercase search of the whole map filters out responses with no
                    // Content-Range before the case-insensitive key scan.
                    if (responseHeaderFields.toString().toLowerCase().contains("content-range")) {
                        for (String key : responseHeaderFields.keySet()) {
                            if ("content-range".equalsIgnoreCase(key)) {
                                for (String value : responseHeaderFields.get(key)) {
                                    if (value.contains("/")) {
                                        acceptRangeSupport = true;
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Without a Content-Range value that contains "/", the task is tagged
                    // "redownload" and cancelled; taskEnd sees the tag and restarts it from zero
                    // with one connection.
                    if (!acceptRangeSupport) {
                        task.setTag("redownload");
                        task.cancel();
                    }
                }

                @Override
                public void blockEnd(DownloadTask task, int blockIndex, BlockInfo blockInfo, SpeedCalculator speed) {

                }

                @Override
                public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {

                }

                @Override
                public void progress(DownloadTask task, long offset, SpeedCalculator speed) {

                }

                @Override
                public void progressBlock(DownloadTask task, int blockIndex, long increaseBytes, SpeedCalculator speed) {

                }

                // Runs once per task end. The order matters: recoverable errors are handled first,
                // then the "redownload" tag, then the plain end causes.
                @Override
                public void taskEnd(DownloadTask t, EndCause status, Exception cause, SpeedCalculator speed) {
                    // An HTTP 416 from the server or a failed resume precondition is not reported
                    // as an error; the file is fetched again through DownloadManager instead.
                    if (status == EndCause.ERROR) {
                        boolean ignoreError = false;
                        if (cause instanceof ServerCanceledException) {
                            if ((((ServerCanceledException) cause)).getResponseCode() == 416) {
                                ignoreError = true;
                            }
                        }

                        if (cause instanceof ResumeFailedException) {
                            if ((((ResumeFailedException) cause)).getResumeFailedCause() == ResumeFailedCause.RESPONSE_PRECONDITION_FAILED) {
                                ignoreError = true;
                            }
                        }
                        if (ignoreError) {
                            // The fallback works on an IO thread and delivers on the main thread.
                            // onNext records the path, onError fails with the status name
                            // ("ERROR"), and onComplete reports success.
                            DownloadManager.INSTANCE.download(url, dir, fileName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                                downloadedPath = result.getFilePath();
                            }, th -> callback.applyFail(status.toString()), () -> {
                                onFileDownloadSuccess(new File(downloadedPath), callback, autoOpen, bridgeContext, webView);
                            });
                            return;
                        }
                    }

                    // Checked before the CANCELED branch, so the cancel done in connectTrialEnd
                    // leads to a restart rather than to the file being deleted.
                    if (t.getTag() != null && TextUtils.equals("redownload", t.getTag().toString())) {
                        OkDownload.with().downloadDispatcher().cancel(t.getId());
                        // Dropping the stored breakpoint makes the rebuilt task start from byte 0,
                        // not resume.
                        OkDownload.with().breakpointStore().remove(t.getId());
                        //修改需要下载的task
                        DownloadTask.Builder rebuilder = t.toBuilder();
                        rebuilder.setConnectionCount(1);
                        tasks.set(0, rebuilder.build());
                        tasks.get(0).removeTag();
                        // Re-queues with this same listener, so the whole end-handling runs again
                        // for the new task.
                        tasks.get(0).enqueue(this);
                        return;
                    }


                    File file = t.getFile();
                    // Clears the tag so a later end of this task is not taken for a restart.
                    t.setTag(null);
                    if (status == EndCause.COMPLETED) {
                        onFileDownloadSuccess(file, callback, autoOpen, bridgeContext, webView);
                    } else if (status == EndCause.SAME_TASK_BUSY) {
                        File file1 = t.getFile();
                        if (file1 != null && file1.exists()) {
                            file1.delete();
                        }
                        //终止当前执行的同样的任务，重新从头开始下载。
                        tasks.get(0).cancel();
                        tasks.get(0).removeTag();
                        tasks.get(0).enqueue(this);
                    } else if (status == EndCause.CANCELED) {
                        File file1 = t.getFile();
                        if (file1 != null && file1.exists()) {
                            file1.delete();
                        }
                    } else {
                        // Any other end cause, and an ERROR not handled above, fails with the enum
                        // name as its message.
                        callback.applyFail(status.toString());
                    }
                }
            });
        } else {
            // Without background mode the download goes to the "workplatform.provider.openNewPage"
            // route. Flags are passed as "1"/"0" strings, and the route's response or failure is
            // relayed as is, with no file path.
            Map<String, String> params = new HashMap<>();
            params.put("method", "goDownloadFile");
            params.put("url", url);
            params.put("filename", fileName);
            params.put("redownload", reDownLoaded ? "1" : "0");
            params.put("autoopen", autoOpen ? "1" : "0");
            params.put("autostart", autoStart ? "1" : "0");
            params.put("previewurl", previewUrl);
            PageRouter2.getInstance().invoke(webView.getContext(), "workplatform.provider.openNewPage", params, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    callback.applySuccess();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject errorJson) {
                    callback.applyFail(errorMsg);
                }
            });
        }
    }

    /**
     * Success, with "filePath" set to the absolute path or "" for a null file, is reported before
     * any attempt to open the file, so a failed open does not change the result.
     */
    private static void onFileDownloadSuccess(File file, Callback callback, boolean autoOpen, BridgeContext bridgeContext, EJSWebView webView) {
        Map<String, Object> map = new HashMap<>();
        map.put("filePath", file != null ? file.getAbsolutePath() : "");
        callback.applySuccess(map);
        if (autoOpen && file != null && file.exists()) {
            // Picks the Activity in this order: the page host's Activity, else the WebView's
            // context if that is an Activity, else the first non-finishing Activity from the app
            // manager's list. A host that returns null also falls through to the list.
            Activity targetActivity = null;
            SearchHost host = bridgeContext.getPageHost();
            if (host != null) {
                targetActivity = host.getActivity();
            } else {
                Context currentContext = webView.getContext();
                if (currentContext instanceof Activity) {
                    targetActivity = (Activity) currentContext;
                }
            }
            if (targetActivity == null || targetActivity.isFinishing()) {
                List<Activity> runningActivities = EpointAppManager.getInstance().getActivityList();
                for (Activity activity : runningActivities) {
                    if (activity != null && !activity.isFinishing()) {
                        targetActivity = activity;
                        break;
                    }
                }
            }
            // If no live Activity is found, the file is left unopened and nothing more is
            // reported.
            if (targetActivity != null && !targetActivity.isFinishing()) {
                FileUtils.openFile(targetActivity, file);
            }
        }
    }

    /**
     * Fails for a missing path or a directory. Otherwise the result of FileUtils.openFile on the
     * page host's Activity decides between success and failure.
     */
    public static void openFile(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        String filePath = jsonObject.optString("path");
        File targetFile = new File(filePath);
        if (!targetFile.exists() || targetFile.isDirectory()) {
            callback.applyFail(bridgeContext.getPageHost().getContext().getString(R.string.status_request_error));
        } else {
            boolean opened = FileUtils.openFile(bridgeContext.getPageHost().getActivity(), targetFile);
            if (opened) {
                callback.applySuccess();
            } else {
                callback.applyFail(webView.getContext().getString(R.string.file_open_fail));
            }
        }
    }

    public static void selectFile(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        // optInt gives 0 when "multi" is absent or not a number.
        int multiSelect = jsonObject.optInt("multi");
        //判断FileChoose2Activity是否存在
        Boolean hasFileChoose2;
        // The class is looked up at runtime; only if that lookup fails does the older single-mode
        // picker open, and then the multi value is not used.
        try {
            Class.forName("com.quaralia.ui.component.filechoose.FileChoose2Activity");
            hasFileChoose2 = true;
        } catch (ClassNotFoundException e) {
            hasFileChoose2 = false;
            e.printStackTrace();
        }
        if (hasFileChoose2) {
            // Both pickers start from the page host's fragment with request code PICK_FILE, so the
            // result comes back to that fragment.
            FileChoose2Activity.startForResult(bridgeContext.getPageHost().getFragment(), multiSelect, true, RequestCodes.PICK_FILE);
        } else {
            FileChooseActivity.startForResult(bridgeContext.getPageHost().getFragment(), RequestCodes.PICK_FILE);
        }
        // This method never calls the callback itself; the stored port under "OnChooseFile" is
        // what lets the file-choice result reach the page later.
        bridgeContext.getWebHelper().putPageParam("OnChooseFile", callback.getPort());
    }


    @Override
    public void callMethod(String methodName, BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        // An unknown name falls to the empty default, so its callback is never answered.
        switch (methodName) {
            case "getFileSize": {
                this.getFileSize(bridgeContext, webView, jsonObject, callback);
                break;
            }
            case "openFile": {
                openFile(bridgeContext, webView, jsonObject, callback);
                break;
            }
            case "screenShot": {
                screenShot(bridgeContext, webView, jsonObject, callback);
                break;
            }
            case "report": {
                report(bridgeContext, webView, jsonObject, callback);
                break;
            }
            case "selectFile": {
                selectFile(bridgeContext, webView, jsonObject, callback);
                break;
            }
            case "downloadFile": {
                downloadFile(bridgeContext, webView, jsonObject, callback);
                break;
            }
            case "renameFile": {
                this.renameFile(bridgeContext, webView, jsonObject, callback);
                break;
            }
            case "copyFile": {
                this.copyFile(bridgeContext, webView, jsonObject, callback);
                break;
            }
            case "deleteFile": {
                this.deleteFile(bridgeContext, webView, jsonObject, callback);
                break;
            }
            default:
        }
    }

    @Override
    public ArrayList<String> provideMethodNames() {
        // Lists the same nine names that callMethod handles; a name added to one place must be
        // added to the other.
        ArrayList<String> methodNames = new ArrayList<>();
        methodNames.add("downloadFile");
        methodNames.add("selectFile");
        methodNames.add("openFile");
        methodNames.add("deleteFile");
        methodNames.add("renameFile");
        methodNames.add("copyFile");
        methodNames.add("getFileSize");
        methodNames.add("screenShot");
        methodNames.add("report");


        return methodNames;
    }

    /**
     * Only the source is checked for existence; the result of copying to newPath comes from
     * FileUtils.copyFile, and an IOException's message is returned as the failure text.
     */
    public void copyFile(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        String path = jsonObject.optString("path");
        String newPath = jsonObject.optString("newPath");
        File sourceFile = new File(path);
        if (!sourceFile.exists()) {
            callback.applyFail(webView.getContext().getString(R.string.file_not_found));
            return;
        }
        try {
            FileUtils.copyFile(path, newPath);
            callback.applySuccess();
        } catch (IOException e) {
            e.printStackTrace();
            callback.applyFail(e.getMessage());
        }
    }

    /**
     * The result of FileUtils.deleteFile decides success; on false a fixed failure message is
     * returned.
     */
    public void deleteFile(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        String path = jsonObject.optString("path");
        boolean deleted = FileUtils.deleteFile(new File(path));
        if (deleted) {
            callback.applySuccess();
        } else {
            callback.applyFail("文件删除失败");
        }
    }

    public void getFileSize(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        String path = jsonObject.optString("path");
        File file = new File(path);
        if (!file.exists()) {
            callback.applyFail(webView.getContext().getString(R.string.file_not_found));
            return;
        }
        // The size in bytes goes back as a decimal string, e.g. a 2048-byte file gives {"size":
        // "2048"}.
        long fileSize = file.length();
        Map<String, String> map = new HashMap<>();
        map.put("size", fileSize + "");

        callback.applySuccess(map);

    }

    public void renameFile(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        String path = jsonObject.optString("path");
        String newName = jsonObject.optString("newName");
        File file = new File(path);
        // The check fails only when the path does not exist.
        if (!file.exists() && !file.isFile()) {
            callback.applyFail(webView.getContext().getString(R.string.file_not_found));
            return;
        }
        // "newSuffix" is appended exactly as given, dot included. Without it the old extension
        // from the last dot is kept: "report.v2.pdf" renamed to "summary" becomes "summary.pdf".
        if (jsonObject.has("newSuffix")) {
            newName += jsonObject.optString("newSuffix");
        } else {
            String oldName = file.getName();
            if (oldName.contains(".")) {
                newName += oldName.substring(oldName.lastIndexOf("."), oldName.length());
            }
        }
        // The file stays in its parent directory; only its name changes. A false from renameTo
        // fails the call.
        File newFile = new File(file.getParent(), newName);
        boolean flag = file.renameTo(newFile);
        if (!flag) {
            callback.applyFail("重命名失败");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("path", newFile.getAbsolutePath());
        callback.applySuccess(map);
    }

    /**
     * Records one request outcome. url, responsetime and successorfail must all be non-empty.
     */
    public void report(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        String url = jsonObject.optString("url");
        String responsetime = jsonObject.optString("responsetime");
        String successorfail = jsonObject.optString("successorfail");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(responsetime) || TextUtils.isEmpty(successorfail)) {
            callback.applyFail("参数不正确");
            return;
        }
        String request = "";
        String response = "";

        Map<String, String> map = new HashMap<>();

        // Request and response bodies are read and sent only when successorfail is "0"; for any
        // other value both are left out of the log.
        if (TextUtils.equals(successorfail, "0")) {
            request = jsonObject.optString("request");
            response = jsonObject.optString("response");
        }

        // belong is "1" with the app GUID for a registered app; otherwise it is "2", with the page
        // bean's h5appguid or the fallback "H5".
        if (PageTypeUtil.isRegisteredApp(bridgeContext)) {
            map.put("belong", "1");
            map.put("guid", PageTypeUtil.getAppGuid(bridgeContext));
        } else {
            //H5
            map.put("belong", "2");
            if (bridgeContext.getBean() != null && !TextUtils.isEmpty(bridgeContext.getBean().h5appguid)) {
                map.put("guid", bridgeContext.getBean().h5appguid);
            } else {
                map.put("guid", "H5");
            }
        }
        map.put("url", url);
        map.put("responsetime", responsetime);

        //成功就不传了
        if (TextUtils.equals(successorfail, "0")) {
            map.put("request", request);
            map.put("response", response);
        }
        map.put("successorfail", successorfail);
        Map<String, String> params = new HashMap<>();
        params.put("method", "write");
        // The map is serialized to JSON and sent as the "log" value with method "write" and type
        // "3" to the "dailyrecords.provider.localOperation" route, using the application context,
        // not the page.
        params.put("log", new Gson().toJson(map));
        params.put("type", "3");

        PageRouter2.getInstance().invoke(AppContext.getApplication(), "dailyrecords.provider.localOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                callback.applySuccess();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorJson) {
                callback.applyFail(errorMsg);
            }
        });
    }

    public void screenShot(BridgeContext bridgeContext, EJSWebView webView, JSONObject jsonObject, Callback callback) {
        Activity activity = bridgeContext.getPageHost().getActivity();
        // Only a FragmentActivity can host the permission request; any other Activity fails at
        // once with the no-permission message.
        if (activity instanceof FragmentActivity) {
            PermissionRequester.INSTANCE.enqueue(((FragmentActivity) activity).getSupportFragmentManager(), PermissionGroups.SCREEN_SHOT_PERMISSIONS, isGranted -> {
                if (isGranted) {
                    // 截屏内容
                    int qulity = jsonObject.optInt("captureType", 1);
                    // Only captureType 1, the default when absent, maps to "1"; any other number,
                    // e.g. 2, maps to "0".
                    String qulityType = String.valueOf(qulity == 1 ? 1 : 0);
                    String savePath = PathUtil.getScreenshotDir();
                    File saveFile = new File(savePath);
                    if (!saveFile.exists()) {
                        saveFile.mkdirs();
                    }

                    // The file name is the current time in milliseconds plus ".jpg", so two shots
                    // in the same millisecond get the same name.
                    String path2 = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    ScreenShotUtil screenUtil = ScreenShotUtil.getInstance();
                    // The callback is handed to the shared ScreenShotUtil instance, so the result
                    // of the capture is reported from there, not here.
                    screenUtil.setup(webView, savePath, qulityType, path2, bridgeContext.getPageHost().getActivity(), callback);
                    screenUtil.start();
                } else {
                    callback.applyFail(bridgeContext.getPageHost().getContext().getString(R.string.toast_no_permission));
                }
                // null is the value the permission listener must return; the outcome has already
                // been sent through the callback.
                return null;
            });
        } else {
            callback.applyFail(bridgeContext.getPageHost().getContext().getString(R.string.toast_no_permission));
        }
    }
}
