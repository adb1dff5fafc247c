/*
 * Lets the user point the app at another platform URL and app key. clickSave applies the new
 * values in memory, then asks the platform for start parameters. On success it saves them; on any
 * failure, restore puts the previous values back. clickReset makes no check and returns to the
 * values bundled as resources.
 */
package com.quaralia.app.presenter;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.impl.IChangeEnv;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.common.util.UserSession;
import app.core.ConfigStore;
import app.net.core.handler.RequestTransformer;
import app.network.observer.DataCallback;
import app.search.ui.SearchHost;
import app.service.ServiceLocator;
import app.util.EnvUrlStorage;
import app.view.EnvChangeListener;
import io.reactivex.Observable;

/**
 * 切换环境：新的平台地址和 appKey 先生效，再向新平台取启动参数验证；失败则恢复原环境。
 * 成功的环境保存为 key_PlatformURL / key_AppKey（UserSession 启动时读取）并记入 EnvUrlStorage
 */
public class ChangeEnvPresenter implements IChangeEnv.IPresenter {

    public SearchHost pageControl;
    public EnvChangeListener view;
    /**
     * Supplies the current URL and app key, and its setter is used both to apply a candidate URL
     * and to roll it back.
     */
    public final ICommonInfoProvider infoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    public ChangeEnvPresenter(SearchHost pageControl, EnvChangeListener view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    @Override
    public void start() {
        String url = infoProvider.getPlatformUrl();
        String appKey = infoProvider.getAppKey();
        // Null values reach the view as empty strings.
        view.onEnvLoaded(infoProvider.getPlatform(), url == null ? "" : url, appKey == null ? "" : appKey);
    }

    @Override
    public void onDestroy() {
        view = null;
        pageControl = null;
    }

    @Override
    public void clickReset() {
        // Removing the saved keys makes the next launch fall back to the defaults rather than the
        // last saved environment; no network check is made on reset.
        ConfigStore.INSTANCE.remove("key_PlatformURL");
        ConfigStore.INSTANCE.remove("key_AppKey");
        String url = pageControl.getContext().getString(R.string.platform_url);
        String appKey = pageControl.getContext().getString(R.string.app_key);
        infoProvider.setPlatformUrl(url);
        UserSession.getInstance().setAppKey(appKey);
        view.setEnvInfo(url, appKey);
        view.onChangeEnvSuccess();
    }

    @Override
    public void clickSave(String url, String appKey) {
        // Captured before anything changes, because restore needs them to undo a failed switch.
        String oldUrl = infoProvider.getPlatformUrl();
        String oldAppKey = infoProvider.getAppKey();
        infoProvider.setPlatformUrl(url);
        UserSession.getInstance().setAppKey(appKey);
        // Built only after the new values are applied, so the request is made under the candidate
        // environment.
        Observable<BaseData<JsonObject>> request = SystemApiCall.getAppStartParams();
        if (request == null) {
            // With no request to make, the switch fails at once, and the null message reaches the
            // view as an empty string.
            restore(oldUrl, oldAppKey, null);
            return;
        }
        pageControl.showLoading();
        request.compose(RequestTransformer.<BaseData<JsonObject>>defaultTransformer()).subscribe(new DataCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // Saved only after the platform has answered, so a URL that cannot serve start
                // parameters is never kept.
                ConfigStore.INSTANCE.putString("key_PlatformURL", url);
                ConfigStore.INSTANCE.putString("key_AppKey", appKey);
                EnvUrlStorage.saveEnvUrl(url, appKey);
                // onDestroy may have cleared the view while the request was running.
                if (view != null) {
                    view.onChangeEnvSuccess();
                }
            }

            @Override
            public void onError(int code, String msg, JsonObject data) {
                restore(oldUrl, oldAppKey, msg);
            }
        });
    }

    private void restore(String oldUrl, String oldAppKey, String msg) {
        // Puts back the values captured in clickSave; a null or empty message is passed on as "".
        infoProvider.setPlatformUrl(oldUrl);
        UserSession.getInstance().setAppKey(oldAppKey);
        if (view != null) {
            view.onChangeEnvFailed(TextUtils.isEmpty(msg) ? "" : msg);
        }
    }
}
