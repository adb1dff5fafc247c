/*
 * Builds the list of platforms a user can pick from by merging two server lists into one list of
 * PlatformBean entries that the view shows grouped by their sort letters. The first list holds
 * nearby recommended platforms fetched by location; the second holds portal children fetched by
 * tab id. getplatforms starts the chain and, while control is set, hands its list to getPortal on
 * success and on failure, so the recommended entries come first. selectplatform submits a choice
 * and reports the chosen index back, and getTabList caches the tab list in ConfigStore. onDestroy
 * clears the view and control references, and the callbacks check them before use.
 */
package com.quaralia.app.project.presenter;

import android.text.TextUtils;

import com.quaralia.app.bean.PortalBean;
import com.quaralia.app.project.bean.PlatformBean;
import com.quaralia.app.project.impl.IBztChoosePlatform;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.google.gson.JsonObject;

import app.api.contract.PlatformApi;
import app.api.contract.PlatformView;
import app.user.repo.PlatformPortalRepo;
import app.net.model.ResultEvent;
import app.net.api.ResponseCallback;
import app.core.ConfigStore;
import app.search.ui.SearchHost;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BztChoosePlatformPresenter implements IBztChoosePlatform.IPresenter {
    /**
     * UI显示
     */
    public PlatformView view;
    /**
     * UI交互
     */
    public SearchHost control;
    /**
     * 数据交换
     */
    public PlatformApi model;
    public float diff = (float) 0.000001;
    public String tabGuid;

    /**
     * 构造函数
     *
     * @param notify
     * @param pageControl
     */
    public BztChoosePlatformPresenter(SearchHost pageControl, PlatformView notify, String tabGuid) {
        this.control = pageControl;
        this.view = notify;
        this.tabGuid = tabGuid;
        this.model = new PlatformPortalRepo();
    }

    /**
     * 获取县市中心列表
     *
     * @param latitude
     * @param longitude
     */
    @Override
    public void getplatforms(double latitude, double longitude, String tabGuid) {
        // control is called here without a null check, so this must run before onDestroy clears
        // it.
        control.showLoading();
        // 返回结果集合
        final List<PlatformBean> platformBeansList = new ArrayList<>();
        if (model != null) {
            model.fetchPlatforms(latitude, longitude, new ResponseCallback<List<PlatformBean>>() {
                @Override
                public void onResponse(List<PlatformBean> platforms) {
                    if (platforms != null && control != null) {
                        platformBeansList.addAll(platforms);
                        for (int i = 0; i < platformBeansList.size(); i++) {
                            // Every recommended platform gets the same localized recommend string
                            // as its sort letters, so they form a single group ahead of the portal
                            // groups.
                            platformBeansList.get(i).setSortLetters(control.getContext().getString(R.string.bzt_portal_recommend));
                        }


                        // The tabGuid passed here is the method parameter, which shadows the field
                        // of the same name.
                        getPortal(platformBeansList, tabGuid);
                    } else if (control != null) {
                        // A null result still moves on to the portal fetch, with the empty list.
                        getPortal(platformBeansList, tabGuid);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, JsonObject error) {
                    if (control != null) {
                        // Loading is hidden here and again when getPortal answers; the portal
                        // fetch still runs so the page can show portals without the
                        // recommendations.
                        control.hideLoading();
                        getPortal(platformBeansList, tabGuid);
                    }

                }
            });
        }
    }

    @Override
    public void getPortal(List<PlatformBean> platformBeansList, String tabGuid) {
        if (model != null) {
            model.fetchPortals(tabGuid, new ResponseCallback<List<PortalBean>>() {
                @Override
                public void onResponse(List<PortalBean> result) {
                    if (control != null) {
                        control.hideLoading();
                    }
                    if (result != null) {
                        for (int i = 0; i < result.size(); i++) {
                            int size=result.get(i).children.size();
                            for (int j = 0; j < size; j++) {
                                // Each child of each portal becomes one entry, and its parent
                                // portal id becomes the sort letters, grouping children under
                                // their parent. Example: two recommended platforms plus one portal
                                // with three children give five entries, with the recommended ones
                                // first.
                                PlatformBean platformBean = new PlatformBean();
                                platformBean.setSortLetters(result.get(i).children.get(j).parentportalguid);
                                platformBean.setPlatformcode(result.get(i).children.get(j).portalguid);
                                platformBean.setPlatformname(result.get(i).children.get(j).portalname);
                                platformBeansList.add(platformBean);
                            }
                        }
                        // With a null result the view is not updated at all.
                        if (view != null) {
                            view.showPlatforms(platformBeansList);
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, JsonObject error) {
                    if (control != null) {
                        control.hideLoading();
                        // On failure only the entries already gathered by getplatforms are shown,
                        // and nothing is shown when that list is empty.
                        if (platformBeansList.size() > 0) {
                            if (view != null) {
                                view.showPlatforms(platformBeansList);
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * 执行选择县市
     *
     * @param index
     * @param portalguid
     */
    @Override
    public void selectplatform(final int index, String portalguid) {
        if (model != null) {
            model.submitForm(index, portalguid, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    if (view != null) {
                        // index is captured as final, so the callback reports the same position
                        // the caller submitted along with portalguid.
                        view.showSelectedIndex(index);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, JsonObject error) {
                    if (control != null) {
                        // Failures surface only as a tip; the view's selection is left unchanged.
                        control.showTip(errorMessage);
                    }
                }
            });
        }
    }


    /**
     * 获取并缓存页签列表
     */
    @Override
    public void getTabList() {
        model.fetchConfig(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                if(result!=null){
                    // The tab list is kept as JSON array text under key tabList and is rewritten
                    // only when it differs from the stored text.
                    if (result.has("tablist")) {
                        String tabList = result.get("tablist").getAsJsonArray().toString();
                        if(!TextUtils.equals(tabList, ConfigStore.INSTANCE.getString("tabList"))){
                            ConfigStore.INSTANCE.putString("tabList", tabList);
                        }
                    }
                }

                // The same event is posted on success, on a null or tabless result and on failure,
                // so subscribers learn the fetch has ended and read whatever tabList is cached.
                EventBus.getDefault().post(new ResultEvent(1114119));
            }

            @Override
            public void onFailure(int statusCode, String errorMessage, JsonObject originalRes) {
                EventBus.getDefault().post(new ResultEvent(1114119));
            }
        });
    }

    /**
     * 生命周期
     */
    @Override
    public void start() {
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // Clearing these makes pending callbacks skip their UI calls; model stays set, so requests
        // in flight still complete.
        if (view != null) {
            view = null;
        }
        if (control != null) {
            control = null;
        }
    }
}
