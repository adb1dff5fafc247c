/*
 * Runs Callable tasks on a fixed thread pool and posts each outcome to a callback through a
 * Handler on the main looper, so callbacks may update views. Instances come only from Builder,
 * whose pool size defaults to one worker.
 */
package app.core.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务的线程池：在池中执行任务，结果回到主线程
 */
public class TaskConfig {
    public final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskConfig(int poolSize) {
        executor = Executors.newFixedThreadPool(poolSize);
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    @SuppressWarnings("unchecked")
    public <T> void submit(Callable<T> body, TaskCallback<T> callback) {
        // Any Throwable, errors included, is caught so it reaches onFailed instead of ending the
        // worker thread; with a null callback the outcome is dropped.
        executor.execute(() -> {
            try {
                T result = body.call();
                if (callback != null) {
                    mainHandler.post(() -> callback.onSuccess(result));
                }
            } catch (Throwable t) {
                if (callback != null) {
                    mainHandler.post(() -> callback.onFailed(t));
                }
            }
        });
    }

    public static class Builder {
        /**
         * With one worker, tasks run one at a time in submission order; newFixedThreadPool rejects
         * a size below one with IllegalArgumentException.
         */
        private int poolSize = 1;

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder setPoolSize(int poolSize) {
            this.poolSize = poolSize;
            return this;
        }

        public TaskConfig build() {
            return new TaskConfig(poolSize);
        }
    }
}
