/*
 * Start and stop calls, plus done, progress and error notifications that carry messages.
 */
package app.view;

public interface SyncView {
    void onSyncDone();

    void onSyncProgress(String message);

    void onSyncError(String message);

    void startSync();

    void stopSync();
}
