/*
 * Loads the group list for ContactMyGroupActivity from MyGroupRepository using the current scope
 * and passes the result to the activity's showGroups. release nulls every reference, so a reply
 * that arrives later skips the screen update.
 */
package com.quaralia.app.v820.main.contact.group.my_group;

import com.google.gson.JsonObject;

import app.contact.mygroup.MyGroupRepository;
import app.net.api.ResponseCallback;
import app.search.ui.SearchHost;

/**
 * 我的组空间的Presenter
 */
public class ContactMyGroupPresenter {

    public ContactMyGroupActivity activity;
    public SearchHost pageControl;
    public MyGroupRepository model;
    /**
     * Null is sent as "public"; ContactMyGroupActivity sets "" before each refresh.
     */
    public String scope;

    public ContactMyGroupPresenter(SearchHost pageControl, ContactMyGroupActivity activity) {
        this.pageControl = pageControl;
        this.activity = activity;
        this.model = new MyGroupRepository();
    }

    /**
     * 释放
     */
    public void release() {
        if (pageControl != null) {
            pageControl = null;
        }
        if (activity != null) {
            activity = null;
        }
        if (model != null) {
            model = null;
        }
    }

    /**
     * 拉取组列表
     */
    public void loadGroups() {
        // 拉取数据
        model.loadGroupList(scope == null ? "public" : scope, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (activity != null) {
                    // The list is read from the repository after the reply, not from the raw
                    // JsonObject.
                    activity.showGroups(model.getGroupList());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject fullResponse) {
                // A failure shows the server message and then calls showGroups(null), which puts
                // up the empty-group placeholder.
                if (pageControl != null) {
                    pageControl.showTip(errorMsg);
                    activity.showGroups(null);
                }
            }
        });
    }

    /**
     * 更新scope
     * @param scope
     */
    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Refresh just loads the list again using whatever scope was set last.
        loadGroups();
    }
}
