/*
 * Callbacks for a task's start and success; the nested adapter gives an empty onStart, so
 * subclasses implement only onSuccess.
 */
package app.loader.callback;

/**
 * 处理完成回调
 */
public interface CompletionListener {
    /**
     * 开始处理
     */
    void onStart();

    /**
     * 处理成功
     */
    void onSuccess();

    /**
     * 简化实现类，避免空方法
     */
    abstract class CompletionListenerAdapter implements CompletionListener {
        @Override
        public void onStart() {
        }
    }
}
