/*
 * Registers SmOperationAction under the action name "operation", the only action this provider
 * offers.
 */
package frame.ext.sm.provider;

import app.frame.plugin.ActionProvider;

/**
 * 国密插件的ACTION提供者：operation（SM2加密、SM3摘要）
 */
public class SmProvider extends ActionProvider {

    @Override
    public void registerActions() {
        registerAction("operation", new SmOperationAction());
    }
}
