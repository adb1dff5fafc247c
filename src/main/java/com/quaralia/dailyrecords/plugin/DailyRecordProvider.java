/*
 * Exposes LocalOperationAction to the plugin router under the action name "localOperation".
 */
package com.quaralia.dailyrecords.plugin;

import app.frame.plugin.ActionProvider;

public class DailyRecordProvider extends ActionProvider {

    @Override
    public void registerActions() {
        registerAction("localOperation", new LocalOperationAction());
    }
}
