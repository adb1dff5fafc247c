package com.quaralia.app.v820.main.contact.organizational;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.OrganizationBean;

import java.util.HashMap;
import java.util.Map;

import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;
import app.search.ui.SearchHost;
import shared.core.app.feature.main.contact.organization.DepartmentView;

/**
 * 组织架构逐级浏览：contact.provider 的 getOuAndUserList（ouguid、dimensionguid）取一级部门的人员和下级部门
 */
public class NextDepartmentPresenter implements INextDepartment.IPresenter {

    public SearchHost pageControl;
    public DepartmentView view;
    public String ouGuid = "";
    public String dimensionGuid = "";

    public NextDepartmentPresenter(SearchHost pageControl, DepartmentView view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    @Override
    public void setOuGuidAndDimensionGuid(String ouGuid, String dimensionGuid) {
        this.ouGuid = ouGuid == null ? "" : ouGuid;
        this.dimensionGuid = dimensionGuid == null ? "" : dimensionGuid;
    }

    @Override
    public void getDepartment() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "getOuAndUserList");
        params.put("ouguid", ouGuid);
        params.put("dimensionguid", dimensionGuid);
        PageRouter2.getInstance().invoke(pageControl.getContext(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (view == null) {
                    return;
                }
                view.showOrganization(response == null ? null : new Gson().fromJson(response, OrganizationBean.class));
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                if (view == null) {
                    return;
                }
                pageControl.hideLoading();
                pageControl.showTip(message == null || message.isEmpty() ? pageControl.getContext().getString(R.string.status_request_error) : message);
                view.restoreClickList();
            }
        });
    }

    @Override
    public void onDestroy() {
        view = null;
    }
}
