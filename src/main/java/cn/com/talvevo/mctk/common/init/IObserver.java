/*
 * Contract for objects cleared together when the client context reinitialises.
 */
package cn.com.talvevo.mctk.common.init;

/**
 * 注册到客户端上下文的对象：重新初始化时统一清空其处理器与支持类。
 */
public interface IObserver {

    void reset();

    void clearHandler();

    void clearSupport();
}
