/*
 * Downloads an image over HttpURLConnection and decodes it to a Bitmap as a task on a static
 * TaskConfig pool created on first use. The task's result goes to the caller's TaskCallback. If
 * threadPool is cleared, the next call builds a new pool.
 */
package app.ejs.midevik.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.core.executor.TaskCallback;
import app.core.executor.TaskConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载小程序图标（最近任务中显示）
 */
public class IconLoader {
    /**
     * 第一次加载时创建；页面销毁时关闭并置空
     */
    public static TaskConfig threadPool;

    public static void loadIcon(String url, TaskCallback<Bitmap> callback) {
        if (threadPool == null) {
            // A pool size of 1 gives all icon loads a single worker.
            threadPool = TaskConfig.Builder.newBuilder().setPoolSize(1).build();
        }
        threadPool.submit(() -> {
            // The URL is checked inside the task, so an empty one fails on the worker, not in the
            // caller.
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("empty icon url");
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for undecodable data, so that case is raised as an
                // error instead of returning null.
                if (bitmap == null) {
                    throw new IllegalStateException("not an image: " + url);
                }
                return bitmap;
            } finally {
                // Runs after try-with-resources has closed the stream, on success or failure.
                connection.disconnect();
            }
        }, callback);
    }
}
