/*
 * Receives a background task's outcome: its result on success, else the error it threw.
 */
package app.core.executor;

/**
 * 后台任务的结果，在主线程回调
 */
public interface TaskCallback<T> {
    void onSuccess(T result);

    void onFailed(Throwable t);
}
