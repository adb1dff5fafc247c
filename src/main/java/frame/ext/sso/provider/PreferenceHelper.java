/*
 * Maps the action name "serverOperation" to SsoServerAction and "localOperation" to
 * SsoLocalAction, one instance each per registration.
 */
package frame.ext.sso.provider;

import app.frame.plugin.ActionProvider;

/**
 * 授权插件的ACTION提供者：serverOperation（获取、刷新token），localOperation（保存token）
 */
public class PreferenceHelper extends ActionProvider {

    @Override
    public void registerActions() {
        registerAction("serverOperation", new SsoServerAction());
        registerAction("localOperation", new SsoLocalAction());
    }
}
