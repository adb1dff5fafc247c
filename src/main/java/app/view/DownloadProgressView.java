/*
 * Download lifecycle callbacks that all return nothing. onProgress carries two long values and a
 * task id string, and onDownloadError carries two strings; the other calls take no arguments.
 */
package app.view;

public interface DownloadProgressView {
    /**
     * 回调下载进度
     *
     * @param progress
     */
    void onProgress(long progress, long maxProgress, String taskId);

    /**
     * 下载开始
     */
    void onDownloadStart();

    /**
     * 下载暂停
     */
    void onDownloadPause();

    /**
     * 下载完成
     */
    void onDownloadFinish();

    /**
     * @param message 异常信息
     * @param error   类型
     */
    void onDownloadError(String message, String error);
}
