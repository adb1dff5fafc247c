/*
 * Registers the server and local message actions under the names serverOperation and
 * localOperation when the provider is constructed.
 */
package app.framework.message.provider;

import app.frame.plugin.ActionProvider;

/**
 * 消息插件的ACTION提供者：serverOperation（消息服务端接口），localOperation（本地消息库）
 */
public class MessageProvider extends ActionProvider {

    @Override
    public void registerActions() {
        registerAction("serverOperation", new MessageServerAction());
        registerAction("localOperation", new MessageLocalAction());
    }
}
