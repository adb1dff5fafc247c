/*
 * Receives taps on push notifications and forwards them to the page the notification points at.
 * handleIntent collects a url, an enter mode and a url type, first from the extras when a push
 * mode is active and otherwise from the data URI's query. launchTargetPage either opens the page
 * directly or, if the app is not running yet, saves those values in ConfigStore and starts the
 * launcher activity. In both cases it then marks the message as read and finishes. onNewIntent
 * runs the same path for later notifications.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.ejs.midevik.bean.Epth5UriBean;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.util.PasswordPolicyKeys;
import app.util.UrlNavigator;
import framework.core.app.web.url.UrlParser;
import app.core.AppContext;
import app.core.ConfigStore;
import app.common.util.ToastUtil;
import app.core.device.PushModeUtil;
import app.common.util.Logger2;
import app.plugin.PageRouter2;
import app.service.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

/**
 * description：推送消息转发页面
 */

public class PushTranslaterActivity extends Activity {

    /**
     * Lets the debug log build its message lazily from the url extra of getIntent().
     */
    private Object describeUrlIntent() {
        return "url：" + getIntent().getStringExtra("url");
    }

    /**
     * 更新消息状态
     */
    public final void updateMessageStatus(String url) {
        // Parameters are parsed in order: as an Epth5UriBean query, then with UrlParser, and
        // finally from everything after the first "?", used when no updatemode key was found. If
        // there is no "?", indexOf returns -1 and the whole url is parsed. For example,
        // "x?messageguid=ab&updatemode=server" sends setStatusByMessageguid with messageguid "ab"
        // and status "1". Any other updatemode sends nothing, and an empty url is skipped
        // entirely.
        if (!TextUtils.isEmpty(url)) {
            Map<String, Object> params = null;
            // 先尝试用 Epth5UriBean 解析 url
            Epth5UriBean epth5UriBean = Epth5UriBean.parse(url);
            if (epth5UriBean != null) {
                params = UrlNavigator.parseQuery(epth5UriBean.getQuery());
            } else {
                params = UrlParser.parse(url);
            }
            // 解析不到 updatemode 时，直接截取 ? 之后的参数进行解析
            if (params == null || !params.containsKey("updatemode")) {
                Object paramsStr = url.substring(url.indexOf("?") + 1);
                params = UrlNavigator.parseQuery(paramsStr.toString());
            }
            // A missing messageguid or updatemode becomes an empty string, so these lookups do not
            // fail on absent keys.
            String messageguid = params.get("messageguid") != null ? params.get("messageguid").toString() : "";
            String updateMode = params.get("updatemode") != null ? params.get("updatemode").toString() : "";
            if (TextUtils.equals("server", updateMode)) {
                Map<String, String> versionParams = new HashMap<>(3);
                versionParams.put("method", "setStatusByMessageguid");
                versionParams.put("messageguid", messageguid);
                versionParams.put("status", "1");
                PageRouter2.getInstance().invoke(AppContext.getApplication(), "message.provider.serverOperation",
                        versionParams, null);
            }
        }
    }

    public void handleIntent(Intent intent) {
        Logger2.debug(this::describeUrlIntent);

        Uri uri = intent.getData();
        String url = null;
        String androidEnter = null;
        String urlType = null;
        // Extras are read only when one of the two push modes is active; otherwise the values come
        // from the data URI alone.
        if (PushModeUtil.isPrimaryMode() || PushModeUtil.isSecondaryMode()) {
            // 判断分发的通知内容
            if (null != intent.getExtras()) {
                url = intent.getExtras().getString("url");
                androidEnter = intent.getExtras().getString("androidEnter");
                urlType = intent.getExtras().getString("urltype");
            }
        }
        // The URI is used only if it is hierarchical and the extras lacked a url or an enter mode.
        // In that case all three values are replaced, and any missing query parameter becomes "".
        if (uri != null && uri.isHierarchical()) {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(androidEnter)) {
                url = uri.getQueryParameter(PasswordPolicyKeys.urlKey) != null ? uri.getQueryParameter(PasswordPolicyKeys.urlKey) : "";
                androidEnter = uri.getQueryParameter(PasswordPolicyKeys.enterMode) != null ? uri.getQueryParameter(PasswordPolicyKeys.enterMode) : "";
                urlType = uri.getQueryParameter(PasswordPolicyKeys.urlTypeKey) != null ? uri.getQueryParameter(PasswordPolicyKeys.urlTypeKey) : "";
            }
        }

        launchTargetPage(url, androidEnter, urlType);
    }

    public void launchTargetPage(String url, String androidEnter, String urlType) {
        // 当 app 进程存在时才根据 url 进行页面导航
        if (ServiceLocator.get(ICommonInfoProvider.class).isAppStarted()) {
            UrlNavigator.open(this, url, androidEnter, urlType);
        } else {
            ConfigStore.INSTANCE.putString(PasswordPolicyKeys.pageUrlKey, url);
            ConfigStore.INSTANCE.putString(PasswordPolicyKeys.enterMode, androidEnter);
            ConfigStore.INSTANCE.putString(PasswordPolicyKeys.urlTypeKey, urlType);
            //app动态启动入口
            Intent launcherIntent = new Intent("android.intent.action.MAIN");
            //声明其为可启动的
            launcherIntent.addCategory("android.intent.category.LAUNCHER");
            try {
                //解析数据，获取对应数据
                ApplicationInfo ai = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

                String launcer_act = ai.metaData.get("launcer_act").toString();
                String packName = ai.metaData.get("packName").toString();
                ComponentName componentName = new ComponentName(packName, launcer_act);
                launcherIntent.setComponent(componentName);
                startActivity(launcherIntent);
            } catch (Exception exception) {
                ToastUtil.show("页面跳转失败，请检查PACKAGE_NAME及launcer_act配置是否正确!");
            }

        }
        // 当通知点击之后，把通知的查看状态设置为已读
        updateMessageStatus(url);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // An intent delivered to an existing instance goes through the same handling as the one
        // that created it.
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
