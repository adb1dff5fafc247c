package com.quaralia.ejs.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.ejs.view.EJSWebLoader;

import app.common.util.NumberUtil;
import app.frame.plugin.ActionProvider;
import app.frame.plugin.BaseAction;
import app.net.api.ResponseCallback;
import applet.stack.AppletLauncher;

import java.util.Map;

/**
 * ejs.provider：openNewPage {pageurl[, pagestyle]} 打开网页；小程序地址（h5://）交给小程序启动器
 */
public class EjsProvider extends ActionProvider {

    @Override
    public void registerActions() {
        registerAction("openNewPage", new BaseAction() {
            @Override
            public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
                if (!checkNotNull(params, callback)) {
                    return;
                }
                // Keys are lowercase, which matches the map PageApi builds from page options.
                String pageUrl = params.get("pageurl");
                if (TextUtils.isEmpty(pageUrl)) {
                    if (callback != null) {
                        callback.onFailure(-1, "pageurl is empty", null);
                    }
                    return;
                }
                if (Epth5UriBean.parse(pageUrl) != null) {
                    AppletLauncher.openUri(context, pageUrl);
                } else {
                    EJSBean bean = new EJSBean(pageUrl);
                    if (!TextUtils.isEmpty(params.get("pagestyle"))) {
                        // The bean's current style, 1, is passed as the fallback value to
                        // parseInt.
                        bean.pageStyle = NumberUtil.parseInt(params.get("pagestyle"), bean.pageStyle);
                    }
                    EJSWebLoader.go(context, bean);
                }
                // Success is reported as soon as the launch call returns, in both branches.
                if (callback != null) {
                    callback.onResponse(new JsonObject());
                }
            }
        });
    }
}
