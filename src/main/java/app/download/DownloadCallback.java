/*
 * Declares one callback per download stage: onInfoReady gets a total length, onProgress a byte
 * count, and onTaskEnd an OkDownload EndCause.
 */
package app.download;

import com.liulishuo.okdownload.core.cause.EndCause;

/**
 * DownloadHelper.startDownload 的下载事件
 */
public interface DownloadCallback {
    void onTaskStart();

    void onConnectStart();

    void onConnectEnd();

    void onInfoReady(long totalLength);

    void onProgress(long increaseBytes);

    void onBlockEnd();

    void onProgressBlock();

    void onTaskEnd(EndCause cause);
}
