/*
 * Registers the contact plugin's two actions under the names serverOperation and localOperation,
 * each backed by one shared action instance.
 */
package com.app.contact.provider;

import app.frame.plugin.ActionProvider;

/**
 * 通讯录插件的ACTION提供者：serverOperation（通讯录服务端接口），localOperation（本地最近联系人）
 */
public class ContactProvider extends ActionProvider {

    @Override
    public void registerActions() {
        registerAction("serverOperation", new ContactServerAction());
        registerAction("localOperation", new ContactLocalAction());
    }
}
