/*
 * Builds download tasks and relays their listener events to a DownloadCallback. startDownload
 * configures a builder from url, zipPath and fileName, builds the task and attaches a listener.
 * The listener's first override records the task in the static tasks list before notifying the
 * callback, and each other override calls exactly one callback method. Every forward is skipped
 * when callback is null.
 */
package app.util;

import app.download.DownloadCallback;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadHelper {

    /**
     * Created on the first addTask call; nothing here removes entries.
     */
    public static List<DownloadTask> tasks;

    public static void enqueue(DownloadTask task) {
        addTask(task);
    }

    public static void startDownload(final String url, final String fileName,
                                     final String zipPath, boolean interceptCache,
                                     Map<String, List<String>> headers,
                                     final DownloadCallback callback) {
        // Watch the argument order: zipPath comes before fileName here, while startDownload takes
        // fileName first.
        final DownloadTask.Builder builder = new DownloadTask.Builder(url, zipPath, fileName);
        builder.setMinIntervalMillisCallbackProcess(150);
        builder.setPassIfAlreadyCompleted(interceptCache);
        builder.setHeaderMapFields(headers);
        builder.setAutoCallbackToUIThread(true);
        builder.setConnectionCount(1);
        builder.setWifiRequired(false);
        DownloadTask downloadTask = builder.build();

        downloadTask.enqueue(new DownloadListener4WithSpeed() {
            @Override
            public void taskStart(DownloadTask task) {
                // enqueue only delegates to addTask, so the task is appended once each time this
                // override runs.
                enqueue(task);
                if (callback != null) {
                    callback.onTaskStart();
                }
            }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
                if (callback != null) {
                    callback.onConnectStart();
                }
            }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int requestHeaderFieldsCount, Map<String, List<String>> responseHeaderFields) {
                if (callback != null) {
                    callback.onConnectEnd();
                }
            }

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                if (callback != null) {
                    // Only the total length is passed to the callback, not the info object.
                    callback.onInfoReady(info.getTotalLength());
                }
            }

            @Override
            public void progress(DownloadTask task, long increaseBytes, SpeedCalculator cause) {
                if (callback != null) {
                    // Forwards increaseBytes exactly as received; no running total is kept here.
                    callback.onProgress(increaseBytes);
                }
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, final long contentLength, SpeedCalculator cause) {
                if (callback != null) {
                    callback.onProgressBlock();
                }
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo realCause, SpeedCalculator cause) {
                if (callback != null) {
                    callback.onBlockEnd();
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator error) {
                if (callback != null) {
                    // Only the cause argument reaches the callback; realCause and error are not
                    // forwarded.
                    callback.onTaskEnd(cause);
                }
            }
        });
    }

    public static void addTask(DownloadTask DownloadTask) {
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        tasks.add(DownloadTask);
    }
}
