/*
 * Drives app launch. It fetches start parameters from the server and stores them, along with
 * launch-picture data, in LocalCache and ConfigStore. It also downloads launch pictures, loads the
 * tab list, performs the hot start, gesture-password and mobile-version checks, and uploads crash
 * logs in the background. Most calls report through ResponseCallback with null, because their
 * results are left in those stores for later reads. fetchStartParams is the central path: on an IO
 * thread it resets the login when the platform URL or app key differ from the ones captured at
 * construction, then saves pictures and parameters and records the refreshed key. A shared counter
 * and failure flag let concurrent picture downloads agree on a single completion tag.
 */
package app.launch;

import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.bean.DefaultLanuchBean;
import com.quaralia.app.bean.FestivalLanuchBean;
import com.quaralia.app.restapi.EmpApiCall;
import com.quaralia.app.restapi.FrameApiCall;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.net.api.ResponseCallback;
import app.network.observer.BaseObserver;
import app.network.observer.DataCallback;
import app.network.observer.ResponseMapper;
import app.net.core.handler.RequestTransformer;
import app.core.AppContext;
import app.core.ConfigStore;
import app.core.file.FileUtils;
import app.common.util.PathUtil;
import app.task.AsyncTask;
import app.crash.CrashReporter;
import app.view.LaunchView;
import app.download.DownloadCallback;
import app.platform.main.storage.cache.LocalCache;
import app.util.DownloadHelper;
import app.util.GestureUtil;
import app.framework.message.mqtt.MqttManager;
import app.plugin.PageRouter2;
import app.ui.lock.gesture.GestureSettings;
import app.service.ServiceLocator;
import app.common.util.Logger2;
import lib.common.bridge.storage.cache.ShareStorage;

import com.liulishuo.okdownload.core.cause.EndCause;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class LaunchPresenter implements LaunchView {
    /**
     * Captured from the provider at construction and never refreshed here. resetIfAccountChanged
     * compares these against the provider's current values.
     */
    private String clientId, platformUrl;
    /**
     * Created by the first hotStart call and reused by later ones.
     */
    protected AsyncTask loader;
    /**
     * Set from the provider after each successful start-parameter refresh.
     */
    private String appKey;
    private final Gson gson = new Gson();
    /**
     * Number of picture downloads started but not yet ended. All downloadPic calls share it, and
     * its end callbacks may run on other threads.
     */
    private final AtomicInteger pendingPics = new AtomicInteger();
    /**
     * Set when any download in the current batch ends without completing. It is cleared only when
     * a new batch starts from a zero count.
     */
    private volatile boolean picFailed;

    private ICommonInfoProvider infoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    /**
     * Captures the provider's platform URL and app key, which later act as the baseline for
     * detecting an account change.
     */
    public LaunchPresenter() {
        loadProviderInfo();
        initLaunchState();
    }

    /**
     * Mirrors the server's start parameters into LocalCache and configures MQTT from them. If the
     * cached set is identical, the method returns early, so neither MQTT nor shared storage is
     * reconfigured.
     */
    public void saveStartParams(JsonObject startAppparamsList) {

        if (LocalCache.isSame("params_startappparams", startAppparamsList)) {
            return;
        }

        JsonObject oldStartAppParamsList;
        // The previous set is read from ConfigStore. Both unreadable JSON and a missing entry fall
        // back to an empty object, in which case no key is blanked.
        try {
            oldStartAppParamsList = gson.fromJson(ConfigStore.INSTANCE.getString("params_startappparams"), new TypeToken<JsonObject>() {
            }.getType());
        } catch (Throwable e) {
            oldStartAppParamsList = new JsonObject();
        }

        if (oldStartAppParamsList == null) {
            oldStartAppParamsList = new JsonObject();
        }

        Set<String> oldKeyList = oldStartAppParamsList.keySet();
        Set<String> keySet = startAppparamsList.keySet();
        // Keys that were present before but are absent now are blanked with an empty string rather
        // than removed. For example, old keys {a, b} and new keys {a} leave b as "".
        for (String oldKey : oldKeyList) {
            if (!keySet.contains(oldKey)) {
                LocalCache.put(oldKey, "");
            }
        }

        LocalCache.put("params_startappparams", startAppparamsList);

        String channelId = "", restUrl = "", mqttUri = "";
        Set<Map.Entry<String, JsonElement>> paramsEntrySet = startAppparamsList.entrySet();
        for (Map.Entry<String, JsonElement> entry : paramsEntrySet) {
            String key = entry.getKey();
            // Every value must be a JSON primitive, because getAsString throws for an object, an
            // array or a JSON null.
            String value = entry.getValue().getAsString();
            // Empty values are not written, so a key sent as "" keeps whatever LocalCache already
            // held for it.
            if (!TextUtils.isEmpty(value)) {
                LocalCache.put(key, value);
            }
            if (TextUtils.equals("message-channel-id", key)) {
                channelId = value;
            }
            if (TextUtils.equals("message-rest-url", key)) {
                restUrl = value;
            }
            if (TextUtils.equals("message-mqtt-uri", key)) {
                mqttUri = value;
            }
        }
        // If any of the three message keys is missing from the set, an empty string is passed in
        // its place.
        MqttManager.getInstance().configure(channelId, restUrl, mqttUri);
        // Shared storage receives the full set, including the empty values skipped above.
        ShareStorage.updateParams(startAppparamsList);
    }

    public void initLaunchState() {
        ConfigStore.INSTANCE.getString("app-init-jump-url");

        String key_isFirst = ConfigStore.INSTANCE.getString("key_isFirst");
        if (TextUtils.isEmpty(key_isFirst)) {
        }
    }

    /**
     * Only the platform URL and app key are kept; together they form the baseline for
     * resetIfAccountChanged.
     */
    public void loadProviderInfo() {
        platformUrl = infoProvider.getPlatformUrl();
        clientId = infoProvider.getAppKey();
        infoProvider.getAppKey();
        infoProvider.getAppVersion();
    }

    /**
     * Follows the same rule as AppServerApi.loadTabList. The list goes into LocalCache under
     * "tab_list_" plus the login id, and success answers null. A failed request still succeeds
     * while a list for that login id is cached, and fails only when none is.
     */
    @Override
    public void loadTabList(ResponseCallback<Void> q) {
        Observable<BaseData<JsonObject>> observable = SystemApiCall.getTabList();
        observable.compose(RequestTransformer.defaultTransformer())
                .subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        if (jsonObject != null && jsonObject.has("tablist")) {
                            LocalCache.put("tab_list_" + infoProvider.getUserInfo().optString("loginid"), jsonObject.get("tablist"));
                        }
                        if (q != null) {
                            q.onResponse(null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject errorData) {
                        if (q != null) {
                            if (LocalCache.isEmpty("tab_list_" + infoProvider.getUserInfo().optString("loginid"))) {
                                q.onFailure(errorCode, null, null);
                            } else {
                                q.onResponse(null);
                            }
                        }
                    }
                });
    }

    /**
     * The callable only subscribes and then returns null immediately, so the task's own result is
     * unused; the outcome arrives later through the callback. An empty response body becomes an
     * error with code -1 and the localized data-error message.
     */
    @Override
    public void hotStart(ResponseCallback<JsonObject> q) {
        if (loader == null) {
            loader = new AsyncTask();
        }

        loader.execute(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                boolean isSucDialog = true;
                Observable<BaseData<JsonObject>> observable = SystemApiCall.appHotStart(isSucDialog);
                observable.compose(RequestTransformer.defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
                    @Override
                    public void onError(int response, String errorMsg, JsonObject errorData) {
                        if (q != null) {
                            q.onFailure(response, errorMsg, errorData);
                        }
                    }

                    @Override
                    public void onSuccess(JsonObject entity) {
                        if (entity == null) {
                            onError(-1, AppContext.getApplication().getBaseContext().getString(R.string.data_error), entity);
                        } else {
                            if (q != null) {
                                q.onResponse(entity);
                            }
                        }
                    }
                });
                return null;
            }
        }, null);
    }


    /**
     * Logged-out users skip the check and succeed at once. Otherwise the server's flag is saved
     * through GestureSettings as "1" or "0" before the callback succeeds.
     */
    @Override
    public void checkGesturePassword(ResponseCallback<Void> q) {
        if (!isLoggedIn()) {
            if (q != null) {
                q.onResponse(null);
            }
            return;
        }

        if (GestureUtil.isSupported()) {
            FrameApiCall.checkEnableGesturePassword().compose(RequestTransformer.withRetry(false))
                    .subscribe(new DataCallback<JsonObject>() {
                        @Override
                        public void onError(int response, String errorMsg, JsonObject errorData) {
                            if (q != null) {
                                q.onFailure(response, errorMsg, errorData);
                            }
                        }

                        @Override
                        public void onSuccess(JsonObject entity) {
                            if (entity == null) {
                                onError(-1, AppContext.getApplication().getBaseContext().getString(R.string.status_data_error), entity);
                            } else {
                                // The response must carry a boolean "enablegesturepassword". If
                                // the key is missing, get returns null and the getAsBoolean call
                                // throws.
                                boolean enableGP = entity.get("enablegesturepassword").getAsBoolean();
                                GestureSettings.setEnabled(enableGP ? "1" : "0");
                                if (q != null) {
                                    q.onResponse(null);
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public String getPlatformUrl() {
        return platformUrl;
    }

    /**
     * Festival launch pictures are stored in this folder under the app storage directory, and
     * downloadPic checks file names against it.
     */
    @Override
    public String getFestivalDir() {
        return PathUtil.getStorageDir() + File.separator + "fesLanuch";
    }

    /**
     * 选择性上传下载标记
     */
    @Override
    public void uploadDownloadTag() {
        // Runs only when the build resource enables multi-channel counting and no upload has
        // succeeded yet. Success stores "multi_channel_tag" as "1", so the tag is sent once; a
        // failure is only logged, and the next call tries again.
        if (TextUtils.equals(AppContext.getApplication().getBaseContext().getString(R.string.start_multi_channel_count), "1") &&
                !TextUtils.equals(ConfigStore.INSTANCE.getString("multi_channel_tag"), "1")) {
            Observable<BaseData<JsonObject>> observable = SystemApiCall.uploadAppDownloadTag();
            if (observable != null) {
                observable.compose(RequestTransformer.defaultTransformer())
                        .subscribe(new DataCallback<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject jsonObject) {
                                ConfigStore.INSTANCE.putString("multi_channel_tag", "1");
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg, JsonObject errorData) {
                                Logger2.debug(() -> errorMsg);
                            }
                        });
            }
        }
    }

    /**
     * Requests start parameters without retry, processes them on an IO thread, then answers null
     * on the main thread. If no request observable is available, the call fails at once with -1.
     * Because all storage work happens in the mapper, by the time the callback runs the pictures
     * are queued for download and the parameters are saved.
     */
    @Override
    public void fetchStartParams(ResponseCallback responseCallback) {
        Observable<BaseData<JsonObject>> observable = SystemApiCall.getAppStartParams();
        if (observable == null) {
            if (responseCallback != null) {
                responseCallback.onFailure(-1, null, null);
            }
            return;
        }
        observable
                .compose(RequestTransformer.withRetry(false))
                .observeOn(Schedulers.io())
                .compose(new ResponseMapper<JsonObject, Boolean>() {

                    @Override
                    public Boolean handleCustomData(JsonObject data) throws Exception {
                        // Runs before refreshAppConfig, so it compares the constructor's values
                        // with whatever the provider reports before that refresh.
                        resetIfAccountChanged();
                        if (data.has("launchpic")) {
                            JsonObject jsonObject = data.get("launchpic").getAsJsonObject();
                            //保存数据并下载
                            parseLaunchPics(jsonObject);
                        }
                        if (data.has("params")) {
                            JsonObject startAppParams = data.get("params").getAsJsonObject();
                            saveStartParams(startAppParams);
                        }
                        if (data.has("hasface")) {
                            //人脸识别开关
                            ConfigStore.INSTANCE.putString("hasface", data.get("hasface").getAsString());
                        }
                        if (data.has("hassms")) {
                            //动态短信口令开关
                            ConfigStore.INSTANCE.putString("hassms", data.get("hassms").getAsString());
                        }

                        // After the refresh, the app key is stored under both "key_AppKey" and
                        // "oauth-client-id", next to the platform URL.
                        infoProvider.refreshAppConfig();
                        appKey = infoProvider.getAppKey();
                        ConfigStore.INSTANCE.putString("key_PlatformURL", infoProvider.getPlatformUrl());
                        ConfigStore.INSTANCE.putString("key_AppKey", appKey);
                        ConfigStore.INSTANCE.putString("oauth-client-id", appKey);

                        // The value only signals success; the subscriber below ignores it.
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (responseCallback != null) {
                    responseCallback.onResponse(null);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg, JsonObject errorData) {
                if (responseCallback != null) {
                    responseCallback.onFailure(errorCode, errorMsg, errorData);
                }
            }
        });
    }

    /**
     * 获取默认启动页数据
     */
    @Override
    public DefaultLanuchBean getDefaultLaunch() {

        // Reads the JSON saved by parseLaunchPics. Malformed JSON yields an empty bean instead of
        // an exception.
        String data = ConfigStore.INSTANCE.getString("defaultLanuch");

        DefaultLanuchBean result;
        try {
            result = gson.fromJson(data, new TypeToken<DefaultLanuchBean>() {
            }.getType());
        } catch (Exception e) {
            result = new DefaultLanuchBean();
        }

        return result;
    }

    @Override
    public String getDefaultLaunchDir() {
        // Default launch pictures are downloaded here when downloadPic is called with isDefault
        // true.
        return PathUtil.getStorageDir() + File.separator + "defaultLanuch";

    }

    /**
     * Uploads the pending error logs on a background thread.
     */
    @Override
    public void warmUp() {
        // uploadLogs runs as a map step on the IO scheduler. Since subscribe has no error handler,
        // anything it throws goes to RxJava's global error handler.
        Observable.just(1)
                .map(this::uploadLogs)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public void checkMobileVersion(ResponseCallback responseCallback) {
        // A zero id counts as a missing resource: the version stays empty and the check succeeds
        // without a request.
        int stringId = ResManager.getStringInt("mobile_version_support");

        String supportVersion = "";

        if (stringId != 0) {
            supportVersion = AppContext.getApplication().getBaseContext().getString(stringId);
        }
        if (TextUtils.isEmpty(supportVersion)) {
            if (responseCallback != null) {
                responseCallback.onResponse(null);
            }
        } else {
            // Failure passes on the server's code and message but drops the error data. Success
            // answers null.
            EmpApiCall.checkMobileVersion(supportVersion).compose(RequestTransformer.defaultTransformer())
                    .subscribe(new DataCallback<JsonObject>() {
                        @Override
                        public void onError(int response, String errorMsg, JsonObject errorData) {
                            if (responseCallback != null) {
                                responseCallback.onFailure(response, errorMsg, null);
                            }
                        }

                        @Override
                        public void onSuccess(JsonObject entity) {
                            if (responseCallback != null) {
                                responseCallback.onResponse(null);
                            }
                        }
                    });
        }

    }

    /**
     * 获取节日启动页数据
     */
    @Override
    public List<FestivalLanuchBean> getFestivalLaunchList() {

        // Uses the same fallback as getDefaultLaunch: malformed JSON gives an empty list.
        String data = ConfigStore.INSTANCE.getString("festivalLanuch");
        List<FestivalLanuchBean> result;
        try {
            result = gson.fromJson(data, new TypeToken<List<FestivalLanuchBean>>() {
            }.getType());
        } catch (Exception e) {
            result = new ArrayList<>();

        }
        return result;
    }

    @Override
    public boolean isLoggedIn() {
        return infoProvider.isLogin();
    }

    /**
     * Logs out when the platform URL or app key the provider reports now differs from the one
     * captured at construction; an empty captured value is never compared. For example, a captured
     * clientId "A" against a current key "B" clears the token and user info and marks the user
     * logged out.
     */
    public void resetIfAccountChanged() {
        boolean needLogout = false;
        if (!TextUtils.isEmpty(platformUrl) && !platformUrl.equals(infoProvider.getPlatformUrl())) {
            needLogout = true;
        }
        if (!TextUtils.isEmpty(clientId) && !clientId.equals(infoProvider.getAppKey())) {
            needLogout = true;
        }

        if (needLogout) {
            infoProvider.clearToken();
            infoProvider.clearUserInfo();
            infoProvider.setUserInfo(null);
            infoProvider.setToken(null);
            infoProvider.setLogin(false);
            initLaunchState();
        }
    }

    private void deleteFile(File file) {
        FileUtils.deleteFile(file);
    }

    /**
     * Java crash files. These are encrypted through the SM provider before upload.
     */
    private List<File> getPendingFiles() {
        return CrashReporter.getInstance().getJavaCrashFiles();
    }

    /**
     * Native crash files. These are uploaded as files, without the encryption step.
     */
    private List<File> getErrorLogFiles() {
        return CrashReporter.getInstance().getNativeCrashFiles();
    }

    /**
     * Fetches the phone picture and both pad-orientation pictures into the default launch folder.
     */
    public void downloadDefaultPics(DefaultLanuchBean bean) {
        downloadPic(bean.phone, true);
        downloadPic(bean.pad_horizontal, true);
        downloadPic(bean.pad_vertical, true);
    }

    /**
     * Each festival entry adds its three pictures, stored in the festival folder.
     */
    public void downloadFestivalPics(List<FestivalLanuchBean> list) {
        for (FestivalLanuchBean bean : list) {
            downloadPic(bean.phone, false);
            downloadPic(bean.pad_horizontal, false);
            downloadPic(bean.pad_vertical, false);
        }
    }

    /**
     * 下载图片
     */
    public void downloadPic(String picUrl, boolean isDefault) {
        // Only URLs containing "filename=" are downloaded, and everything after that 9-character
        // marker becomes the local name. For example, "...?filename=a.png" gives "a.png", and
        // "...?filename=a.png&v=2" gives "a.png&v=2".
        if (TextUtils.isEmpty(picUrl) || !picUrl.contains("filename=")) {
            return;
        }
        //得到文件名
        String fileName = picUrl.substring(picUrl.indexOf("filename=") + 9);
        String filePath = isDefault ? getDefaultLaunchDir() : getFestivalDir();
        // Names that resolve outside the target folder, such as "../a.png", are skipped without
        // changing the tag or the counter.
        if (!isInsideDir(filePath, fileName)) {
            return;
        }
        // One tag is shared by every picture. It goes to "0" when a download starts and to "1"
        // only once all started downloads have ended and all completed. parseLaunchPics downloads
        // again while it is not "1".
        ConfigStore.INSTANCE.putString("picDownloadCompeteTag", "0");
        // The first download of a batch, started while none are pending, clears the failure flag
        // left by the previous batch.
        if (pendingPics.getAndIncrement() == 0) {
            picFailed = false;
        }
        DownloadHelper.startDownload(picUrl, fileName, filePath, false, null, new DownloadCallback() {
            @Override
            public void onTaskEnd(EndCause cause) {
                // Any end cause other than completed, such as an error or a cancel, marks the
                // whole batch as failed.
                if (cause != EndCause.COMPLETED) {
                    picFailed = true;
                }
                // Only the last download to end can set the tag, and only when none failed. A
                // failed batch leaves the tag at "0", so the next parseLaunchPics downloads again.
                if (pendingPics.decrementAndGet() == 0 && !picFailed) {
                    ConfigStore.INSTANCE.putString("picDownloadCompeteTag", "1");
                }
            }

            @Override
            public void onProgress(long l) {

            }

            @Override
            public void onConnectEnd() {

            }

            @Override
            public void onTaskStart() {

            }

            @Override
            public void onConnectStart() {

            }

            @Override
            public void onBlockEnd() {

            }

            @Override
            public void onInfoReady(long l) {

            }

            @Override
            public void onProgressBlock() {

            }
        });
    }

    /**
     * Resolves both paths canonically and requires the target to sit strictly below the folder.
     * With dir "/s/d", "x.png" resolves to "/s/d/x.png" and passes; "../x.png" resolves to
     * "/s/x.png" and fails; an empty name resolves to "/s/d" itself and fails. An I/O error during
     * resolution counts as outside.
     */
    private static boolean isInsideDir(String dir, String fileName) {
        try {
            File base = new File(dir).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            String basePath = base.getPath();
            // The trailing separator keeps a sibling such as "/s/dx" from matching the prefix
            // "/s/d".
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return target.getPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Release builds always allow uploads. Debug builds allow them only when the
     * allow_debug_upload_error_log resource is "1"; otherwise uploadErrorLogs deletes the logs
     * instead of sending them.
     */
    public boolean canUploadErrorLog() {
        boolean isAllowUpload = TextUtils.equals(AppContext.getApplication().getString(R.string.allow_debug_upload_error_log), "1");
        boolean isDebug = AppContext.isDebug();
        //非测试环境或者开启debug错误日志上传;
        return isAllowUpload || !isDebug;
    }

    /**
     * Stores the new default and festival JSON unconditionally. It then downloads a set's pictures
     * when that set's JSON differs from the stored copy or the completion tag is not "1".
     */
    public void parseLaunchPics(JsonObject jsonObject) {
        if (jsonObject.has("default")) {
            JsonElement data = jsonObject.get("default").getAsJsonObject();
            String dataStr = data.toString();
            String oldDataStr = ConfigStore.INSTANCE.getString("defaultLanuch");
            ConfigStore.INSTANCE.putString("defaultLanuch", dataStr);
            DefaultLanuchBean defaultLaunchBean;
            try {
                defaultLaunchBean = gson.fromJson(data, new TypeToken<DefaultLanuchBean>() {
                }.getType());
            } catch (Exception e) {
                defaultLaunchBean = new DefaultLanuchBean();
            }
            //数据没变化并且文件下载完成不做下载
            if (!TextUtils.equals(dataStr, oldDataStr) || !TextUtils.equals(ConfigStore.INSTANCE.getString("picDownloadCompeteTag"), "1")) {
                downloadDefaultPics(defaultLaunchBean);
            }
        }

        if (jsonObject.has("fes")) {
            JsonElement data = jsonObject.get("fes").getAsJsonArray();
            //数据没变化并且文件下载完成不做下载
            String dataStr = data.toString();
            String oldDataStr = ConfigStore.INSTANCE.getString("festivalLanuch");
            ConfigStore.INSTANCE.putString("festivalLanuch", dataStr);
            List<FestivalLanuchBean> festivalLaunchBeanList;
            try {
                festivalLaunchBeanList = gson.fromJson(data, new TypeToken<List<FestivalLanuchBean>>() {
                }.getType());
            } catch (Exception e) {
                festivalLaunchBeanList = new ArrayList<>();

            }
            // The tag is read after the default branch has run. If that branch started any
            // download, the tag is already "0", so the festival pictures are fetched again as
            // well.
            if (!TextUtils.equals(dataStr, oldDataStr) || !TextUtils.equals(ConfigStore.INSTANCE.getString("picDownloadCompeteTag"), "1")) {
                downloadFestivalPics(festivalLaunchBeanList);
            }
        }
    }

    /**
     * Java crash files are handled one at a time: the text is encrypted through the SM provider,
     * and the latch blocks this thread until the provider answers. The upload itself is not
     * awaited, and a file is deleted only after its upload succeeds, otherwise it remains for a
     * later run. Native crash files are uploaded directly and deleted whether the upload succeeds
     * or fails.
     */
    private Object uploadErrorLogs(Integer integer) throws Exception {
        List<File> pendingfiles = getPendingFiles();
        for (File file : pendingfiles) {
            // The permission is checked per file; when uploads are not allowed, each file is
            // deleted without being sent.
            if (!canUploadErrorLog()) {
                deleteFile(file);
                continue;
            }
            String fileContent = readFile(file);
            // the log content is encrypted by the sm provider before it is uploaded
            Map<String, String> map = new HashMap<>();
            map.put("method", "encryptSM2");
            map.put("plaintext", fileContent);
            CountDownLatch countDownLatch = new CountDownLatch(1);
            PageRouter2.getInstance().invoke(AppContext.getApplication(), "sm.provider.operation", map, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject data) {
                    // A response without "result" still releases the latch through finally, and
                    // the file stays on disk.
                    try {
                        if (data != null && data.has("result")) {
                            String encryptStr = data.get("result").getAsString();
                            Map<String, String> param = new HashMap<>(1);
                            param.put("log", encryptStr);
                            Observable<BaseData<String>> observable = SystemApiCall.uploaderrorlog(param);
                            if (observable != null) {
                                observable.subscribe(new DataCallback<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        deleteFile(file);
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMsg, JsonObject errorData) {
                                    }
                                });
                            }
                        }
                    } finally {
                        countDownLatch.countDown();
                    }
                }

                @Override
                public void onFailure(int code, String error_msg, JsonObject errorData) {
                    countDownLatch.countDown();
                }
            });
            // await can throw InterruptedException, which uploadLogs rethrows unchecked.
            countDownLatch.await();
        }
        List<File> errorLogfiles = getErrorLogFiles();
        for (File file : errorLogfiles) {
            if (!canUploadErrorLog()) {
                deleteFile(file);
                continue;
            }
            Observable<BaseData<String>> observable = SystemApiCall.uploaderrorlog(file);
            if (observable != null) {
                observable.subscribe(new DataCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        deleteFile(file);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, JsonObject errorData) {
                        deleteFile(file);
                    }
                });
            }
        }
        return integer;
    }

    /**
     * Wraps uploadErrorLogs for use as an RxJava map function, which cannot declare checked
     * exceptions. Any Throwable is rethrown unchanged, without being declared.
     */
    public Object uploadLogs(Integer integer) {
        try {
            uploadErrorLogs(integer);
            return integer;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException return type lets callers write throw sneakyThrow(...); the
        // method itself always throws.
        throw (T) thrown;
    }

    /**
     * Appends a newline after every line, so lines "a" and "b" give "a\nb\n". An empty file gives
     * "", and any read error also returns "", which uploadErrorLogs then encrypts and uploads like
     * any other log.
     */
    public static String readFile(File f) {
        String result = "";
        try (BufferedReader in = new BufferedReader(new FileReader(f))) {
            String str;
            str = in.readLine();
            while (str != null) {
                result = result + str + "\n";
                str = in.readLine();
            }
        } catch (Exception e) {
            return "";
        }
        return result;
    }
}
