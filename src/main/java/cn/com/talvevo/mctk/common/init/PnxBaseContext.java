/*
 * Base for feature contexts. loadHandler asks the client context for its store type, lets the
 * subclass build the hard or soft handler, and then sets that type on the handler.
 */
package cn.com.talvevo.mctk.common.init;

import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.handler.HandlerTypeEnum;
import cn.com.talvevo.mctk.common.handler.ILoadEnv;

/**
 * 各功能上下文（证书、密码、认证）的基类：按客户端上下文初始化的密钥库类型装载硬件或软件处理器。
 */
public abstract class PnxBaseContext {

    protected PNXClientContext clientContext;

    public PnxBaseContext(PNXClientContext clientContext) {
        this.clientContext = clientContext;
    }

    /**
     * 装载与密钥库类型相同的处理器，并记下其类型；密钥库未初始化时抛出 C0000203。
     */
    public ILoadEnv loadHandler(PNXClientContext context) throws PNXClientException {
        Enum<HandlerTypeEnum> type = context.getHandlerType();
        // Only HADR selects the hard handler; SOFT and any other value, null included, go to
        // loadSoftHandler.
        ILoadEnv handler = type == HandlerTypeEnum.HADR ? loadHardHandler(context) : loadSoftHandler(context);
        handler.setHandlerType(type);
        return handler;
    }

    public abstract ILoadEnv loadHardHandler(PNXClientContext context);

    public abstract ILoadEnv loadSoftHandler(PNXClientContext context);

    public abstract String getVersion();
}
