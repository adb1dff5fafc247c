/*
 * Drives the my-groups screen. Delete, exit and rename requests go to MyGroupRepository, and
 * whenever one succeeds the whole list is reloaded through loadGroups, which passes the
 * repository's stored list to the fragment. Failures appear as a tip on the SearchHost. Reordering
 * goes instead through PageRouter2 as a server operation and reports its outcome on an Rx Subject
 * rather than by reloading.
 */
package com.quaralia.app.v820.main.contact.group.my_group_management.my_common;

import com.quaralia.app.R;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.contact.mygroup.MyGroupRepository;
import work.platform.app.v820.main.contact.group.mine.common.ContactMineGroupCommonFragment;
import app.net.api.ResponseCallback;
import app.core.AppContext;
import app.search.ui.SearchHost;
import app.plugin.PageRouter2;

import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ContactMineGroupCommonPresenter {
    public final SearchHost view;
    public final ContactMineGroupCommonFragment groupView;
    public final MyGroupRepository model;

    public ContactMineGroupCommonPresenter(SearchHost view, ContactMineGroupCommonFragment groupView) {
        this.view = view;
        this.groupView = groupView;
        // The repository is built from the host's context, so view must be non-null when the
        // presenter is constructed.
        model = new MyGroupRepository(view.getContext());
    }

    public void deleteGroup(String guid) {
        // On success the list is fetched again rather than edited locally, so the screen shows the
        // server's state after the delete.
        model.deleteGroup(guid, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                loadGroups();
            }

            @Override
            public void onFailure(int code, String error, JsonObject rawResponse) {
                if (view != null) {
                    view.showTip(error);
                }
            }
        });
    }

    public void exitGroup(String guid) {
        model.exitGroup(guid, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                loadGroups();
            }

            @Override
            public void onFailure(int code, String error, JsonObject rawResponse) {
                if (view != null) {
                    view.showTip(error);
                }
            }
        });
    }

    public void renameGroup(String guid, String name) {
        model.editGroup(guid, name, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                loadGroups();
            }

            @Override
            public void onFailure(int code, String error, JsonObject rawResponse) {
                if (view != null) {
                    view.showTip(error);
                }
            }
        });
    }

    /**
     * Sends the groups' current order to the server. Only each map's groupguid is sent, in list
     * order, and a missing guid is sent as an empty string. For two groups with guids a and b, the
     * grouporder parameter is the JSON {"grouporder":[{"groupguid":"a"},{"groupguid":"b"}]}.
     */
    public void saveGroupOrder(List<Map<String, String>> mDataList, Subject<Pair<Boolean, String>> observer) {
        List<Map<String, String>> paramList = new LinkedList<>();
        for (Map<String, String> map : mDataList) {
            Map<String, String> paramMap = new HashMap<>(1);
            String groupguid = map.get("groupguid");
            paramMap.put("groupguid", groupguid == null ? "" : groupguid);
            paramList.add(paramMap);
        }
        Map<String, List<Map<String, String>>> orderMap = new HashMap<>(1);
        orderMap.put("grouporder", paramList);
        Map<String, String> map = new HashMap<>(2);
        map.put("method", "myAddressGroupOrder");
        map.put("grouporder", new Gson().toJson(orderMap));
        PageRouter2.getInstance().invoke(AppContext.getApplication(), "contact.provider.serverOperation", map, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // The outcome is pushed with onNext as a pair of success flag and message: an
                // empty message on success, the localized failure text otherwise. The subject is
                // not completed here.
                observer.onNext(new Pair<>(true, ""));
            }

            @Override
            public void onFailure(int code, String error, JsonObject rawResponse) {
                observer.onNext(new Pair<>(false, view.getContext().getString(R.string.contact_my_order_fail)));
            }
        });
    }

    public void loadGroups() {
        if (view != null) {
            view.showLoading();
        }
        // The groups shown come from model.getGroupList(), not from the response object passed to
        // this callback.
        model.loadGroupList("", new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (view != null) {
                    view.hideLoading();
                }
                if (groupView != null) {
                    groupView.showGroups(model.getGroupList());
                }
            }

            @Override
            public void onFailure(int code, String error, JsonObject rawResponse) {
                if (view != null) {
                    view.hideLoading();
                    view.showTip(error);
                }
                if (groupView != null) {
                    // A failed load still calls showGroups, passing null instead of a list.
                    groupView.showGroups(null);
                }
            }
        });
    }
}
