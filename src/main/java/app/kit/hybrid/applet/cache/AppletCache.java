/*
 * Maps one applet ID and debug flag to its files under the app's files directory: the install
 * directory, a sibling directory for unpacking, the plugin.json inside it, and the local page URL
 * to open. An applet counts as installed when plugin.json is a regular file, and its cache counts
 * as valid only when that file also parses.
 */
package app.kit.hybrid.applet.cache;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quaralia.ejs.midevik.bean.Epth5Bean;
import com.quaralia.ejs.midevik.bean.PluginJsonBean;

import app.core.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * 小程序包在本地的位置：files/applets/&lt;appid&gt;[_debug]，解压中的新包在同级 _unzip 目录
 */
public class AppletCache {
    public static final String PLUGIN_JSON = "plugin.json";
    public static final String INDEX = "index.html";

    public final String appId;
    public final boolean debug;

    public AppletCache(String appId, boolean debug) {
        this.appId = appId;
        this.debug = debug;
    }

    public File getAppletDir() {
        // Example: appId "abc" with debug on gives files/applets/abc_debug, so the debug and
        // normal packages of one applet are kept apart.
        return new File(new File(AppContext.getApplication().getFilesDir(), "applets"), appId + (debug ? "_debug" : ""));
    }

    public File getUnzipDir() {
        File dir = getAppletDir();
        // Example: files/applets/abc_unzip, beside the install directory in the same applets
        // folder.
        return new File(dir.getParentFile(), dir.getName() + "_unzip");
    }

    public void prepareUnzip() {
        // Creates only the applets folder; the unzip directory itself is not created here.
        getUnzipDir().getParentFile().mkdirs();
    }

    public boolean isInstalled() {
        return new File(getAppletDir(), PLUGIN_JSON).isFile();
    }

    /**
     * Uses the same test as isInstalled.
     */
    public boolean hasCache() {
        return isInstalled();
    }

    /**
     * 已安装且 plugin.json 可读
     */
    public boolean isCacheValid() {
        // Reads and parses plugin.json again on every call.
        return getPluginJson() != null;
    }

    /**
     * 调试版每次都先取新包
     */
    public boolean isForceUpdate() {
        return debug;
    }

    public PluginJsonBean getPluginJson() {
        File file = new File(getAppletDir(), PLUGIN_JSON);
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, so such a file counts as invalid. A parse or
            // read error is printed and also gives null.
            return new Gson().fromJson(reader, PluginJsonBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 要打开的本地页面：Epth5Bean.path 指定的页面，默认 index.html；未安装时为空
     */
    public String getLocalUrl(Epth5Bean epth5Bean) {
        if (!isInstalled()) {
            return "";
        }
        String path = epth5Bean != null && !TextUtils.isEmpty(epth5Bean.path) ? epth5Bean.path : INDEX;
        // Leading slashes are stripped so the page path resolves inside the applet directory.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        String query = "";
        int q = path.indexOf('?');
        // The query is split off before the file path is built and then appended again:
        // "pages/a.html?x=1" gives <appletDir>/pages/a.html?x=1.
        if (q >= 0) {
            query = path.substring(q);
            path = path.substring(0, q);
        }
        return new File(getAppletDir(), path).getAbsolutePath() + query;
    }
}
