/*
 * Builds download tasks and relays their listener events to a DownloadCallback. startDownload
 * configures a builder from url, zipPath and fileName, builds the task and attaches a listener.
 * The listener's first override records the task in the static tasks list before notifying the
 * callback, and each other override calls exactly one callback method. Every forward is skipped
 * when callback is null.
 */
package app.util;

import app.download.DownloadCallback;
import e.m.a.c_2;
import e.m.a.g_2;
import e.m.a.i.l.b_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadHelper {

    /**
     * Created on the first addTask call; nothing here removes entries.
     */
    public static List<c_2> tasks;

    public static void enqueue(c_2 task) {
        addTask(task);
    }

    public static void startDownload(final String url, final String fileName,
                                     final String zipPath, boolean interceptCache,
                                     Map<String, List<String>> headers,
                                     final DownloadCallback callback) {
        // Watch the argument order: zipPath comes before fileName here, while startDownload takes
        // fileName first.
        final c_2.a builder = new c_2.a(url, zipPath, fileName);
        builder.g(150);
        builder.h(interceptCache);
        builder.f(headers);
        builder.b(true);
        builder.c(1);
        builder.m(false);
        c_2 downloadTask = builder.a();

        downloadTask.k(new b_2() {
            @Override
            public void a(c_2 task) {
                // enqueue only delegates to addTask, so the task is appended once each time this
                // override runs.
                enqueue(task);
                if (callback != null) {
                    callback.onTaskStart();
                }
            }

            @Override
            public void u(c_2 task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
                if (callback != null) {
                    callback.onConnectStart();
                }
            }

            @Override
            public void p(c_2 task, int blockIndex, int requestHeaderFieldsCount, Map<String, List<String>> responseHeaderFields) {
                if (callback != null) {
                    callback.onConnectEnd();
                }
            }

            @Override
            public void l(c_2 task, e.m.a.i.d.b_2 info, boolean fromBreakpoint, e.m.a.i.l.c.b_2.b_3 model) {
                if (callback != null) {
                    // Only info.j() is passed to the callback, not the info object.
                    callback.onInfoReady(info.j());
                }
            }

            @Override
            public void f(c_2 task, long increaseBytes, g_2 cause) {
                if (callback != null) {
                    // Forwards increaseBytes exactly as received; no running total is kept here.
                    callback.onProgress(increaseBytes);
                }
            }

            @Override
            public void r(c_2 task, int blockIndex, final long contentLength, g_2 cause) {
                if (callback != null) {
                    callback.onBlockEnd();
                }
            }

            @Override
            public void e(c_2 task, int blockIndex, e.m.a.i.d.a realCause, g_2 cause) {
                if (callback != null) {
                    callback.onProgressBlock();
                }
            }

            @Override
            public void c(c_2 task, e.m.a.i.e.a cause, Exception realCause, g_2 error) {
                if (callback != null) {
                    // Only the cause argument reaches the callback; realCause and error are not
                    // forwarded.
                    callback.onTaskEnd(cause);
                }
            }
        });
    }

    public static void addTask(c_2 DownloadTask) {
        if (tasks == null) {
            tasks = new ArrayList<>();
        }
        tasks.add(DownloadTask);
    }
}
