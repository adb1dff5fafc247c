/*
 * Drives a person/org-unit chooser whose mode is a number from 1 to 5. Modes 1 and 2 load an org
 * unit through the model, mode 3 shows a supplied root straight away, mode 4 builds the root from
 * a dimension held by the hosting activity, and mode 5 loads starred users. Each result goes to
 * view.showOUList together with parentOUList, the shared breadcrumb path whose last entry is the
 * unit being shown. Call setType, and setRootBean if needed, before start; in modes 4 and 5, start
 * loads nothing and updateDimensionData does the loading.
 */
package com.quaralia.app.widget.chooseperson.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.DimensionBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePersonModule;
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import work.platform.app.widget.chooseperson.view.fragment.ChoosePersonFragment;
import lib.core.app.widget.chooseperson.contract.ChoosePersonModel;
import app.lib.main.widget.chooser.contract.ChoosePersonView;
import lib.core.app.widget.chooseperson.model.PreferenceHelper;
import app.core.device.DeviceUtils;
import app.net.api.ResponseCallback;
import app.service.ServiceLocator;
import app.search.ui.SearchHost;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChoosePersonModulePresenter implements IChoosePersonModule.IPresenter {

    /**
     * Sentinel guid given to the root in mode 1; requestOUBeanData sends an empty string in its
     * place.
     */
    public static final String ROOT_BEAN_GUID = "root_bean_guid";

    public final ChoosePersonView view;

    public final SearchHost pageControl;

    public final ChoosePersonModel model;

    /**
     * Resolved once when the presenter is built; only mode 2 reads it, to take the user's own
     * ouguid and ouname.
     */
    private ICommonInfoProvider mCommonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    private int type = 1;

    /**
     * Returned by reference from getParentOUList, so callers see every later change made by start
     * and the load callbacks.
     */
    public final List<OUBean> parentOUList = new ArrayList<>();

    /**
     * Starts as an empty OUBean; setRootBean replaces it, and in mode 4 dealDimensionData can
     * replace it with null.
     */
    private OUBean rootBean = new OUBean();

    public ChoosePersonModulePresenter(ChoosePersonView view, SearchHost pageControl) {

        this.view = view;
        this.pageControl = pageControl;
        // pageControl is dereferenced here, so it must be non-null even though later methods check
        // it for null.
        model = new PreferenceHelper(pageControl.getContext());

    }

    @Override
    public List<OUBean> getParentOUList() {
        return parentOUList;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        // Out-of-range values fall back to mode 1; for example setType(7) or setType(0) both store
        // 1.
        if (type > 5 || type < 1) {
            type = 1;
        }
        this.type = type;
    }

    @Override
    public void setRootBean(OUBean bean) {
        this.rootBean = bean;
    }

    @Override
    public OUBean getRootBean() {
        return this.rootBean;
    }

    @Override
    public void start() {
        //获取组织数据
        if (type == 3 || type == 4 || type == 5) {
            if (type == 3) {
                // Adds to the breadcrumb without clearing it, then shows the root as given without
                // a request; the flag set afterwards lets later requests fetch its contents.
                parentOUList.add(rootBean);
                view.showOUList(this.rootBean, this.parentOUList);
                rootBean.isNeedGetDataFromInterent = true;
            } else {
                // Modes 4 and 5 do nothing more here; updateDimensionData loads their data.
                rootBean.isNeedGetDataFromInterent = false;
            }

        } else {
            if (type == 2) {
                rootBean.ouguid = mCommonInfoProvider.getUserInfo().optString("ouguid");
                rootBean.ouname = mCommonInfoProvider.getUserInfo().optString("ouname");
            } else {
                // Mode 1 roots at the sentinel, so the first request goes out with an empty guid.
                rootBean.ouguid = ROOT_BEAN_GUID;
            }

            boolean isVisibleToUser = true;
            ChoosePersonFragment fragment = view.getFragment();
            // The first request is skipped when the view's fragment already reports its data as
            // loaded.
            if (fragment != null && fragment.isDataLoaded()) {
                isVisibleToUser = false;
            }

            if (isVisibleToUser) {
                requestOUBeanData(rootBean);
            }
            rootBean.isNeedGetDataFromInterent = true;
        }
    }

    @Override
    public void updateDimensionData() {
        if (type == 4) {
            if (pageControl != null) {
                pageControl.hideLoading();
            }
            // Built synchronously from the activity; if it is null, rootBean stays null and the
            // breadcrumb and view are left as they were.
            rootBean = dealDimensionData();
            if (rootBean != null) {
                parentOUList.clear();
                parentOUList.add(rootBean);
                view.showOUList(rootBean, parentOUList);
            }
        }

        if (type == 5) {
            model.loadStarUsers(new ResponseCallback<OUBean>() {
                @Override
                public void onResponse(OUBean response) {
                    if (response != null) {
                        parentOUList.clear();
                        parentOUList.add(response);
                        // After clear and add the size is always 1, so this only checks for an
                        // empty name and fills in the localized starred-users label.
                        if (parentOUList.size() == 1 && TextUtils.isEmpty(response.ouname)) {
                            response.ouname = pageControl.getContext().getString(R.string.contact_star_user);
                        }
                    } else {
                        // A null response shows an empty bean with the breadcrumb left unchanged.
                        response = new OUBean();
                    }
                    view.showOUList(response, parentOUList);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject errorObject) {
                    // On failure the view shows its load-error state and the breadcrumb is left
                    // untouched.
                    view.showLoadError();
                }
            });
        }

    }

    /**
     * Copies each dimension entry field by field into a child OUBean. Returns null unless the
     * activity is a ChoosePersonActivity with a non-null dimensionBean; a null entry list gives a
     * bean with an empty child list.
     */
    public OUBean dealDimensionData() {
        OUBean bean = null;
        Activity activity = pageControl.getActivity();
        if (activity instanceof ChoosePersonActivity) {
            DimensionBean dimensionBean = ((ChoosePersonActivity) activity).dimensionBean;
            if (dimensionBean != null) {
                bean = new OUBean();
                bean.dimensiongguid = dimensionBean.getDimensiongguid();
                bean.title = dimensionBean.getTitle();
                bean.oulist = new LinkedList<OUBean>();
                List<DimensionBean.ouList> list = dimensionBean.getOulists();
                if (list != null) {
                    for (DimensionBean.ouList ouList : list) {
                        OUBean ouBean = new OUBean();
                        ouBean.fullouname = ouList.getFullouname();
                        ouBean.haschildou = ouList.getHaschildou();
                        ouBean.haschilduser = ouList.getHaschilduser();
                        ouBean.ismyou = ouList.getIsmyou();
                        ouBean.ordernum = ouList.getOrdernum();
                        ouBean.ouguid = ouList.getOuguid();
                        ouBean.ouname = ouList.getOuname();
                        ouBean.parentouguid = ouList.getParentouguid();
                        ouBean.usercount = ouList.getUsercount();
                        bean.oulist.add(ouBean);
                    }
                }

            }

        }
        return bean;
    }

    @Override
    public void requestOUBeanData(OUBean bean) {
        if (pageControl != null && pageControl.getActivity() != null) {
            boolean withDimension = false;
            // Device type 8 uses loadOUData with a dimension guid; every other type uses
            // loadOUDataLocal.
            if (DeviceUtils.getDeviceType() == 8) {
                withDimension = true;
            }
            if (withDimension) {
                // The dimension guid always comes from rootBean, not from the bean being loaded;
                // the sentinel guid is sent as "".
                model.loadOUData(TextUtils.equals(bean.ouguid, ChoosePersonModulePresenter.ROOT_BEAN_GUID) ? "" : bean.ouguid, rootBean.dimensiongguid, 1, new ResponseCallback<OUBean>() {
                    @Override
                    public void onResponse(OUBean response) {
                        //替换当前组织所有信息
                        if (response != null) {
                            // Each cached list is replaced only when the response's list is
                            // non-empty, so an empty reply keeps the children already held. Both
                            // lists on the response and on the bean are expected to be non-null.
                            if (response.userlist.size() > 0) {
                                bean.userlist.clear();
                                bean.userlist.addAll(response.userlist);
                            }
                            if (response.oulist.size() > 0) {
                                bean.oulist.clear();
                                bean.oulist.addAll(response.oulist);
                            }
                        }

                        //如果上一个组织是自己，则将其移除
                        if (parentOUList.size() > 0) {
                            OUBean lastParent = parentOUList.get(parentOUList.size() - 1);
                            // Reloading the unit already at the end of the path must not push it
                            // twice; for example [root, A] reloading A becomes [root], then [root,
                            // A] again.
                            if (lastParent.equals(bean)) {
                                parentOUList.remove(lastParent);
                            }
                        }

                        parentOUList.add(bean);
                        // When bean is the only breadcrumb entry and has no name, it gets the
                        // localized top-level label.
                        if (parentOUList.size() == 1 && TextUtils.isEmpty(bean.ouname)) {
                            bean.ouname = pageControl.getContext().getString(R.string.org_topou);
                        }

                        view.showOUList(bean, parentOUList);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorObject) {
                        view.showLoadError();
                    }
                });
            } else {
                // The branch differs from the one above only in the call: the level 1 comes first,
                // then the guid, and no dimension is sent.
                model.loadOUDataLocal(1, TextUtils.equals(bean.ouguid, ChoosePersonModulePresenter.ROOT_BEAN_GUID) ? "" : bean.ouguid, new ResponseCallback<OUBean>() {
                    @Override
                    public void onResponse(OUBean response) {
                        // 替换当前组织所有信息
                        if (response != null) {
                            if (response.userlist.size() > 0) {
                                bean.userlist.clear();
                                bean.userlist.addAll(response.userlist);
                            }
                            if (response.oulist.size() > 0) {
                                bean.oulist.clear();
                                bean.oulist.addAll(response.oulist);
                            }
                        }

                        // 如果上一个组织是自己，则将其移除
                        if (parentOUList.size() > 0) {
                            OUBean lastParent = parentOUList.get(parentOUList.size() - 1);
                            if (lastParent.equals(bean)) {
                                parentOUList.remove(lastParent);
                            }
                        }

                        parentOUList.add(bean);
                        if (parentOUList.size() == 1 && TextUtils.isEmpty(bean.ouname)) {
                            bean.ouname = pageControl.getContext().getString(R.string.org_topou);
                        }
                        // The view receives the same bean that was appended, together with the
                        // whole breadcrumb.
                        view.showOUList(bean, parentOUList);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorObject) {
                        view.showLoadError();
                    }
                });
            }

        }

    }

}
