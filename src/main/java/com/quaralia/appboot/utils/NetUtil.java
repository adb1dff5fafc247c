/*
 * Lazily created singleton that does the boot-time networking: it fetches an update JSON and a
 * check JSON over HTTP GET, parses them into beans, and downloads a plugin APK into the local
 * plugin directory. init must be called with the Application before either JSON fetch, because
 * building the URLs reads string resources through it. Each URL comes from an
 * AppBootHelper.INSTANCE value when that is non-empty, otherwise from a resource string, and then
 * gets a file name built from the app key. Both JSON fetchers return the body text on HTTP 200 and
 * the status code as a string otherwise, so callers must tell the two apart before parsing.
 */
package com.quaralia.appboot.utils;

import android.app.Application;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.quaralia.appboot.AppBootHelper;
import com.quaralia.appboot.R;
import com.quaralia.appboot.bean.AppBootCheckBean;
import com.quaralia.appboot.bean.AppBootUpdateJsonBean;
import com.google.gson.Gson;

import app.common.util.Logger2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class NetUtil {
    /**
     * volatile is required by the double-checked locking in getInstance, so a thread reading the
     * field outside the lock never sees a half-built instance.
     */
    private volatile static NetUtil instance = null;

    /**
     * Set only by init and null before then; the URL builders dereference it.
     */
    private Application application;

    /**
     * The outer null check skips the lock once the instance exists, and the inner one stops two
     * threads that both passed the outer check from creating two instances.
     */
    public static NetUtil getInstance() {
        if (instance == null) {
            synchronized (NetUtil.class) {
                if (instance == null) {
                    instance = new NetUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Each call replaces the stored Application; the argument is not null-checked.
     */
    public void init(Application application) {
        this.application = application;
    }

    /**
     * 下载插件apk
     *
     * @param fileName             插件apk文件名
     * @param pluginApkDownloadUrl 插件apk下载路径
     * @return int 1:下载成功，0:下载失败，-1：下载地址错误，其他：HTTP响应码
     */
    public int downPluginApk(String fileName, String pluginApkDownloadUrl) {
        // An empty file name or URL is reported as -1 without touching the network.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(pluginApkDownloadUrl)) {
            return -1;
        }
        // The file name gets ".apk" appended, so fileName "map" becomes <plugin dir>/map.apk.
        File targetFile = new File(CommonUtil.getInstance().getPluginApkPath() + File.separator + fileName + ".apk");
        // A file already present counts as a successful download, whatever its content.
        if (targetFile.exists()) {
            return 1;
        }
        try {
            URL url = new URL(pluginApkDownloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();
            // Any non-200 status is returned as is, for example 404, so callers can tell it apart
            // from 1 (success), 0 (exception) and -1 (bad arguments).
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try (InputStream inputStream = conn.getInputStream()) {
                    // The whole body is read into memory first, and the file is opened only after
                    // that read succeeds.
                    byte[] data = readInputStream(inputStream);
                    try (FileOutputStream fos = new FileOutputStream(targetFile)) {
                        fos.write(data);
                    }
                }
                return 1;
            }
            return responseCode;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partially written file so the exists() check above cannot later accept it
            // as complete; when the failure came before the file was created, delete just returns
            // false.
            targetFile.delete();
            return 0;
        }
    }

    /**
     * 获取插件更新的json信息
     *
     * @return json内容，请求失败时为响应码
     */
    public String getAppUpdateJson() {
        // May be null when neither AppBootHelper nor the resource provides a URL.
        String baseUrl = getBaseUrl();
        if (TextUtils.isEmpty(baseUrl) || !URLUtil.isNetworkUrl(baseUrl)) {
            return null;
        }
        baseUrl = concatAppBootUpdateUrl(baseUrl);
        HttpURLConnection http = null;
        try {
            URL url = new URL(baseUrl);
            // The URL is handed to the logger inside a lambda rather than as an already-built
            // value.
            Logger2.debug(() -> toObjectUrlAlt(url));
            // 开始读取文件
            http = (HttpURLConnection) url.openConnection();
            http.setRequestMethod("GET");
            int responseCode = http.getResponseCode();
            // Despite its name this is a String that is rebuilt on every line, and each line gets
            // "\n" appended, so the result always ends with a newline when the body is non-empty.
            String stringBuilder = "";
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = http.getInputStream();
                // No charset is passed, so the platform default charset decodes the body.
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder += line + "\n";
                    }
                }
            } else {
                // A failed request yields text such as "404"; parseUpdateJson cannot read that as
                // an object and returns null.
                stringBuilder = String.valueOf(responseCode);
            }
            return stringBuilder;
        } catch (Exception e) {
            // Any exception is swallowed and the method falls through to return null; the finally
            // block still disconnects.
            e.printStackTrace();
        } finally {
            if (http != null) {
                http.disconnect();
            }
        }

        return null;
    }

    /**
     * Returns null for null or non-JSON input because the exception is caught; absent keys become
     * "".
     */
    public AppBootUpdateJsonBean parseUpdateJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            AppBootUpdateJsonBean target = new AppBootUpdateJsonBean();
            target.setPluginApkDownloadUrl(jsonObject.has("plugin_apk_download_url") ? jsonObject.getString("plugin_apk_download_url") : "");
            target.setPluginApkVersion(jsonObject.has("plugin_apk_version") ? jsonObject.getString("plugin_apk_version") : "");
            // is_auto_update is read as an int and turned into a string, so 1 becomes "1" and a
            // missing key becomes ""; a non-numeric value makes getInt throw, and the whole parse
            // returns null.
            target.setIsAutoUpdate(String.valueOf(jsonObject.has("is_auto_update") ? jsonObject.getInt("is_auto_update") : ""));
            target.setMainApkDownloadUrl(jsonObject.has("main_apk_download_url") ? jsonObject.getString("main_apk_download_url") : "");
            return target;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 获取check json文件
     */
    public String getAppBootCheckJson() throws Exception {
        // Unlike getAppUpdateJson, exceptions from opening or reading the connection propagate to
        // the caller, and the request uses 1-second timeouts.
        String url;
        AppBootHelper instance = AppBootHelper.INSTANCE;
        if (TextUtils.isEmpty(instance.getCheckJsonUrl())) {
            url = application.getString(R.string.appboot_check_json_url);
        } else {
            url = instance.getCheckJsonUrl();
        }
        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            return null;
        }

        url = concatAppBootCheckUrl(url);

        if (TextUtils.isEmpty(url) || !URLUtil.isNetworkUrl(url)) {
            return null;
        }

        // 开始读取文件
        URL url1 = new URL(url);
        Logger2.debug(() -> toObjectUrl(url1));

        // The connection is opened before the try, so a failure here leaves nothing to disconnect.
        HttpURLConnection http = (HttpURLConnection) url1.openConnection();
        try {
            // Both timeouts are in milliseconds, so connecting and each read are each limited to
            // one second.
            http.setConnectTimeout(1000);
            http.setReadTimeout(1000);
            http.setRequestMethod("GET");
            int responseCode = http.getResponseCode();
            String stringBuilder = "";
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = http.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder += line + "\n";
                    }
                }
            } else {
                // The status code is returned as text, for example "500", instead of throwing.
                stringBuilder = String.valueOf(responseCode);
            }
            return stringBuilder;
        } finally {
            http.disconnect();
        }
    }

    /**
     * Gson returns null for null input and throws JsonSyntaxException for malformed JSON; neither
     * case is caught here.
     */
    public AppBootCheckBean parseCheckBean(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, AppBootCheckBean.class);
    }

    /**
     * Returns the URL unchanged, typed as Object, for use as the logged value.
     */
    public static Object toObjectUrlAlt(URL uRL0) {
        return uRL0;
    }

    /**
     * Same pass-through as toObjectUrlAlt; getAppBootCheckJson uses this one.
     */
    public static Object toObjectUrl(URL uRL0) {
        return uRL0;
    }

    /**
     * 读取inputStream
     *
     * @param inStream inputStream
     * @return byte[] 读取到的全部字节
     */
    private static byte[] readInputStream(InputStream inStream) throws IOException {
        //创建一个Buffer
        byte[] buffer = new byte[1024];
        //每次读取的长度，如果为-1，代表全部读取完毕
        int len = 0;
        //用于收集读取到的数据
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        //把buffer里的数据写入输出流，中间参数代表从哪个位置开始写，len代表写入的长度
        while ((len = inStream.read(buffer)) != -1) {
            // Only len bytes are written because the last read may fill the buffer partly: a
            // 2500-byte stream arrives as 1024, 1024 and then 452 bytes.
            outStream.write(buffer, 0, len);
        }
        //关闭输出流
        outStream.close();
        //返回outStream里的数据
        return outStream.toByteArray();
    }

    /**
     * Relies on baseUrl ending in "/", which getBaseUrl guarantees.
     */
    private String concatAppBootUpdateUrl(String baseUrl) {
        String appkey = application.getString(R.string.app_key);
        String targetFileNameEnd = appkey + "_" + application.getString(R.string.platform) + ".json";
        return baseUrl + targetFileNameEnd;
    }

    /**
     * Joins with "_" instead of a path separator, so baseUrl acts as a file-name prefix.
     */
    private String concatAppBootCheckUrl(String baseUrl) {
        String appkey = application.getString(R.string.app_key);
        String targetFileNameEnd = appkey + ".json";
        return baseUrl + "_" + targetFileNameEnd;
    }

    /**
     * A non-empty AppBootHelper value takes precedence over the resource, and null is returned
     * only when both are empty.
     */
    private String getBaseUrl() {
        String baseUrl;
        AppBootHelper instance = AppBootHelper.INSTANCE;
        if (TextUtils.isEmpty(instance.getUpdateJsonUrl())) {
            baseUrl = application.getString(R.string.appboot_update_json_url);
        } else {
            baseUrl = instance.getUpdateJsonUrl();
        }

        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        }

        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }

        // replace removes every occurrence, not only a trailing one.
        baseUrl = baseUrl.replace("/rest/mobileappclient", "");
        return baseUrl;
    }
}
