/*
 * Tells the web view's auto-callback mechanism whether it takes over an event. It claims only
 * OnPageResume, and only when the stored ejs_isByt setting is "1"; for every other case it returns
 * false.
 */
package com.quaralia.app.project.util;

import android.text.TextUtils;

import app.core.ConfigStore;

import com.quaralia.ejs.service.IAutoCallbackEventProvider;
import com.quaralia.ejs.view.webview.EJSWebView;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class IAutoCallBackEventProviderImpl implements IAutoCallbackEventProvider {

    @Override
    public boolean onAutoCallbackEvent(@NotNull String s, @NotNull EJSWebView ejsWebView,
            @NotNull Map<String, ?> map) {
        if (TextUtils.equals("1", ConfigStore.INSTANCE.getString("ejs_isByt")) && TextUtils.equals(s, "OnPageResume")) {
            return true;
        }

        return false;
    }
}
