/*
 * Downloads a package over HTTP with one shared OkHttp client and streams it into a zip file named
 * after the version inside a given directory. The synchronous method runs on the caller's thread
 * and reports whole-percent progress when the server sends a content length. It wraps either the
 * saved file or an error code in an ApiResult. The asynchronous method runs the same download,
 * without progress, on a new named thread and passes the result to a callback.
 */
package app.ejs.update;

import android.os.RecoverySystem;

import app.kit.core.net.ApiResult;
import app.net.api.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载小程序包到 &lt;dir&gt;/&lt;version&gt;.zip
 */
public class AppletDownloader {
    /**
     * Every download shares this client; the 60-second read timeout applies to each wait for data,
     * not to the whole transfer.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * 在调用线程上同步下载；progress 收到 0-100
     */
    public static ApiResult<File, Void> download(String url, String version, String dir, RecoverySystem.ProgressListener progress) {
        ApiResult<File, Void> result = new ApiResult<>();
        // A null or empty version falls back to applet.zip; for example, version 1.2.0 gives
        // dir/1.2.0.zip.
        File target = new File(dir, (version == null || version.isEmpty() ? "applet" : version) + ".zip");
        // Creates the directory chain before the output stream opens; the result is not checked,
        // so an unwritable dir shows up later as the -3 exception path.
        target.getParentFile().mkdirs();
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).get().build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body fails with the HTTP status code and message,
            // before any file is written.
            if (!response.isSuccessful() || body == null) {
                result.setFailure(response.code(), response.message(), null);
                return result;
            }
            long total = body.contentLength();
            long done = 0;
            // Starts at -1 so the first chunk always reports; after that, a chunk reports only
            // when the whole percent changes.
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (progress != null && total > 0) {
                        // Integer percent, for example 4,096 of 10,000 bytes gives 40; an unknown
                        // length of -1 skips this branch entirely.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            progress.onProgress(percent);
                        }
                    }
                }
            }
            // Sends a final 100 even when the length was unknown or the last chunk already
            // reported 100, so listeners may get 100 twice.
            if (progress != null) {
                progress.onProgress(100);
            }
            result.setSuccess(0, "", target);
        } catch (Exception e) {
            // Deletes any partial file so a failed transfer leaves nothing behind; -3 is used for
            // an exception, not an HTTP status.
            target.delete();
            result.setFailure(-3, e.getMessage(), null);
        }
        return result;
    }

    /**
     * 在后台线程下载，完成后回调
     */
    public static void downloadAsync(String url, String version, String dir, ResponseCallback<File> callback) {
        // Both callback methods run on this background thread, not on the main thread.
        new Thread(() -> {
            ApiResult<File, Void> result = download(url, version, dir, null);
            if (result.isSuccess()) {
                callback.onResponse(result.data);
            } else {
                callback.onFailure(result.code, result.message, null);
            }
        }, "applet-download").start();
    }
}
