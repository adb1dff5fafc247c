/*
 * A single release hook, finalizes, for handlers that a client context releases together.
 */
package cn.com.talvevo.mctk.common.handler;

/**
 * 可被客户端上下文统一释放的处理器。
 */
public interface IBaseHandler {

    void finalizes();
}
