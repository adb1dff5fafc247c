/*
 * Drives the group-member screen: it reads the group id from the launching intent, loads members
 * through MyGroupRepository, and sends rename, add-member and delete requests to the same
 * repository. Member loading shows the SearchHost spinner and passes the reply to
 * GroupMembersCallback, which reads this presenter's public fields (model, pageControl, activity,
 * disposable) directly when the reply arrives. readGroupGuid has to run before loadMembers, or an
 * empty id is sent. After release nulls the fields, the null checks in the callbacks keep late
 * replies from touching the page.
 */
package com.quaralia.app.v820.main.contact.group.my_common_contacts;

import com.quaralia.app.R;
import android.app.Activity;

import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import app.contact.mygroup.MyGroupRepository;
import app.net.api.ResponseCallback;
import app.search.ui.SearchHost;

import io.reactivex.disposables.Disposable;

/**
 * 我的组成员展示-Presenter
 *
 */
public class ContactMyGroupDisplayPresenter {

    /**
     * Activity
     */
    public ContactMyGroupDisplayActivity activity;
    /**
     * PageControl
     */
    public SearchHost pageControl;
    /**
     * Model
     */
    public MyGroupRepository model;
    /**
     * Null until readGroupGuid runs; loadMembers sends "" in place of null.
     */
    public String groupGuid;
    /**
     * Set by GroupMembersCallback when it starts the sorting pipeline, and disposed in release.
     */
    public Disposable disposable;

    /**
     * Each presenter builds its own repository, so the members it parses belong to this screen
     * only.
     */
    public ContactMyGroupDisplayPresenter(SearchHost pageControl, ContactMyGroupDisplayActivity activity) {
        this.activity = activity;
        this.pageControl = pageControl;
        model = new MyGroupRepository();
    }

    /**
     * 获取参数
     */
    public void readGroupGuid() {
        // "groupguid" is the extra that ContactMyGroupActivity.openGroupDisplay writes when it
        // opens this screen.
        this.groupGuid = pageControl.getActivity().getIntent().getStringExtra("groupguid");
    }

    /**
     * 拉取组员
     */
    public void loadMembers() {
        if (pageControl != null) {
            pageControl.showLoading();
        }
        // The callback keeps this presenter and reads its fields only when the reply arrives, so
        // it sees any nulls that release has set by then.
        model.loadGroupMembers(groupGuid == null ? "" : groupGuid, new GroupMembersCallback(this));
    }

    /**
     * 重命名组
     */
    public void renameGroup(String groupGuid, String groupname) {
        // No spinner is shown for a rename; on success the page title changes to the new name only
        // when the host activity is a FrmBaseActivity.
        model.editGroup(groupGuid, groupname, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (pageControl != null) {
                    pageControl.showTip(pageControl.getActivity().getString(R.string.user_change_success));
                    Activity activity = pageControl.getActivity();
                    if (activity instanceof FrmBaseActivity) {
                        FrmBaseActivity frmActivity = (FrmBaseActivity) activity;
                        frmActivity.setTitle(groupname);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject fullResponse) {
                if (pageControl != null) {
                    pageControl.showTip(errorMsg);
                }
            }
        });
    }

    /**
     * 添加组员
     */
    public void submitChanges(String groupGuid, String userGuid) {
        if (pageControl != null) {
            pageControl.showLoading();
        }
        // Both outcomes hide the spinner; on success the member list is loaded again, and that
        // load shows the spinner once more.
        model.addGroupMember(groupGuid, userGuid, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                }
                // release nulls model, so a reply that comes after release skips the reload
                // instead of calling into a missing repository.
                if (model != null) {
                    loadMembers();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject fullResponse) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    pageControl.showTip(errorMsg);
                }
            }
        });
    }

    /**
     * 删除组
     */
    public void deleteGroup(String groupGuid) {
        // On success the host page is closed; on failure only the server message is shown and the
        // page stays open.
        model.deleteGroup(groupGuid, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (pageControl != null) {
                    Activity pageActivity = pageControl.getActivity();
                    if (pageActivity != null) {
                        pageActivity.finish();
                        pageControl.getActivity().finish();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject fullResponse) {
                if (pageControl != null) {
                    pageControl.showTip(errorMsg);
                }
            }
        });
    }

    /**
     * 释放
     */
    public void release() {
        // Disposing the subscription stops a sort that is still running from delivering rows to
        // the activity after release.
        if (disposable != null) {
            disposable.dispose();
        }
        if (activity != null) {
            activity = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
        if (model != null) {
            model = null;
        }
    }

}
