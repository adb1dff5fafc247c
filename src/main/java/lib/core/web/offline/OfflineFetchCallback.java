package lib.core.web.offline;

/**
 * 接收页面结果事件的一方（页面事件分发器）
 */
public interface OfflineFetchCallback {
}
