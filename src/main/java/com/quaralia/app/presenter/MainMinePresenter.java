/*
 * Drives the "mine" page: it fills the view from the stored user-info JSON, reports whether a
 * second organization exists, switches organization and refreshes the stored user info and
 * per-login tab list, and clears caches after the user confirms. The model does the network work
 * and reports back through callbacks. The view is held as a nullable field that onDestroy clears,
 * so callbacks that arrive later skip their view updates. An organization switch chains two
 * requests, changeOu and then loadTabs, and the loading indicator stays up until the second one
 * finishes or the first one fails.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.impl.IMainMine;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import lib.core.app.contract.MineModel;
import lib.core.app.contract.MineView;
import lib.core.app.model.MineModelImpl;
import lib.core.app.util.UserInfoHelper;
import app.util.UserSession;
import app.util.GestureUtil;
import app.net.api.ResponseCallback;
import app.net.model.ResultEvent;
import app.core.ConfigStore;
import app.common.util.PathUtil;
import app.common.util.ToastUtil;
import app.data.CacheManager;
import app.core.file.FileUtils;
import app.service.ServiceLocator;
import app.search.ui.SearchHost;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;

import e.p.a.b.d_2;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * “我的”模块Presenter
 */
public class MainMinePresenter implements IMainMine.IPresenter {

    /**
     * Event type posted by ouChangedSuccess; subscribers on the default EventBus match on this
     * number.
     */
    public static final int TYPE_OU_CHANGE = 4113;
    private final MineModel model;
    private final SearchHost pageControl;
    /**
     * Not final because onDestroy clears it; the callbacks check it for null before each use.
     */
    private MineView settingView;
    /**
     * Looked up once when the presenter is built; start and changeOU both read and write the
     * user-info JSON through it.
     */
    public ICommonInfoProvider mCommonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    public MainMinePresenter(SearchHost control, MineView view) {
        settingView = view;
        model = new MineModelImpl(control.getContext());
        this.pageControl = control;
    }

    @Override
    public void checkSecondOu() {
        // On success the view shows the second organization's name only if the model reports one,
        // and otherwise gets null; a failure also passes null. So an attached view always receives
        // exactly one setSecondOu call per check.
        model.checkSecondOu(new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void response) {
                if (settingView != null) {
                    if (model.hasSecondOu()) {
                        settingView.setSecondOu(model.getSecondOuName());
                    } else {
                        settingView.setSecondOu(null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject errorData) {
                if (settingView != null) {
                    settingView.setSecondOu(null);
                }
            }
        });
    }

    /**
     * 组织切换
     *
     * @param ouGuid
     */
    @Override
    public void changeOU(String ouGuid) {
        // This loading indicator is hidden either in changeOu's failure branch or in either branch
        // of the nested loadTabs call.
        pageControl.showLoading();
        model.changeOu(ouGuid, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (data != null) {
                    // Five fields are overwritten in the cached user info, and a field missing
                    // from the response becomes an empty string; for example, a response with no
                    // "title" stores title as "".
                    JSONObject info = mCommonInfoProvider.getUserInfo();
                    try {
                        info.put("baseouguid", data.get("baseouguid") == null ? "" : data.get("baseouguid").getAsString());
                        info.put("ouguid", data.get("ouguid") == null ? "" : data.get("ouguid").getAsString());
                        info.put("baseouname", data.get("baseouname") == null ? "" : data.get("baseouname").getAsString());
                        info.put("title", data.get("title") == null ? "" : data.get("title").getAsString());
                        info.put("ouname", data.get("ouname") == null ? "" : data.get("ouname").getAsString());
                    } catch (JSONException e) {
                        // A JSONException is only logged; fields written before the failure stay,
                        // and the info is still saved below.
                        e.printStackTrace();
                    }
                    // The info is stored as a string, then saved under the loginid read back from
                    // the provider, then the session is reloaded so later readers see the new
                    // organization.
                    mCommonInfoProvider.setUserInfo(String.valueOf(info));
                    UserInfoHelper.saveUserInfo(mCommonInfoProvider.getUserInfo().optString("loginid"), String.valueOf(info));
                    UserSession.getInstance().reload();
                }

                // Tabs are reloaded even when changeOu returned null data, because the tab list
                // may depend on the active organization.
                model.loadTabs(new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        pageControl.hideLoading();
                        String loginId = mCommonInfoProvider.getUserInfo().optString("loginid");
                        if (data != null && data.has("tablist")) {
                            String tabList = data.get("tablist").getAsJsonArray()
                                    .toString();
                            // The tab list is written only when it differs from the stored one;
                            // the key is per login, "tab_list_" + loginId.
                            if (!TextUtils.equals(tabList, ConfigStore.INSTANCE.getString("tab_list_" + loginId))) {
                                ConfigStore.INSTANCE.putString("tab_list_" + loginId, tabList);
                            }
                        }
                        // The same event is posted on success and on failure, so listeners refresh
                        // either way.
                        EventBus.getDefault().post(new ResultEvent(3134));
                    }

                    @Override
                    public void onFailure(int errorCode, String message, JsonObject errorData) {
                        pageControl.hideLoading();
                        EventBus.getDefault().post(new ResultEvent(3134));
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject errorData) {
                if (!TextUtils.isEmpty(message)) {
                    // The toast appears only when the server gave a non-empty message.
                    ToastUtil.show(message);
                }
                pageControl.hideLoading();
            }
        });
    }

    @Override
    public void start() {
        JSONObject userInfo = mCommonInfoProvider.getUserInfo();

        String userName = userInfo.optString("displayname");
        String ouName = userInfo.optString("ouname");
        String titleName = userInfo.optString("title");
        String serverName = mCommonInfoProvider.getServerName();

        if (settingView != null) {
            settingView.setUserInfo(userName, ouName, serverName, titleName);
        }

        // The second-organization request runs only when GestureUtil.isV8 is true; otherwise the
        // view is told there is none.
        if (GestureUtil.isV8()) {
            checkSecondOu();
        } else {
            settingView.setSecondOu(null);
        }
    }

    @Override
    public void ouChangedSuccess() {
        EventBus.getDefault().post(new ResultEvent(TYPE_OU_CHANGE));
    }

    @Override
    public void onDestroy() {
        if (settingView != null) {
            settingView = null;
        }
    }

    public void clearCache() {
        // The confirm dialog's message is the model's current cache-size text; its positive action
        // runs clearCacheData, and no negative action is set.
        AlertDialogUtil.showConfirm(pageControl.getContext(), "立即清理缓存文件", model.getCacheSizeText(), this::clearCacheData, null);
    }

    /**
     * The signature matches a dialog click listener so it can be passed as a method reference.
     */
    private void clearCacheData(DialogInterface dialog, int which) {
        d_2.i().c();
        d_2.i().b();
        PathUtil.clearCache();
        FileUtils.deleteFile(new File(pageControl.getContext().getCacheDir().getAbsolutePath()));
        pageControl.getContext().deleteDatabase("webview.db");
        pageControl.getContext().deleteDatabase("webviewCache.db");

        CacheManager.getInstance().clearMemory();
        CacheManager.getInstance().clearDisk();
        pageControl.showTip(pageControl.getContext().getString(R.string.set_clear_cache_success));
        // The tip view is found by a tag made of the clear-cache string plus "_tip"; it is set to
        // "0B" to show that the cache is now empty.
        TextView cacheTipView = pageControl.getRootView().findViewWithTag(pageControl.getContext().getString(R.string.set_clear_cache) + "_tip");
        cacheTipView.setText("0B");
    }

    public SearchHost getPageControl() {
        return pageControl;
    }

    public MineModel getModel() {
        return model;
    }

    public MineView getSettingView() {
        return settingView;
    }

}
