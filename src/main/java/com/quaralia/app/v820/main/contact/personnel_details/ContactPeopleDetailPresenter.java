/*
 * Backs the contact person detail screen. It loads one person's detail and the user's group list
 * through two repositories. It sends star, unstar and add-to-group requests to the server through
 * PageRouter2's "contact.provider.serverOperation" route. Results go back to the activity or to
 * the SearchHost view; detach() sets both to null, so every callback checks them and does nothing
 * once the screen has gone. A successful add-to-group reloads the detail by rereading the person
 * identifiers from the activity's launch intent through loadFromIntent. Star and unstar results
 * are also posted on the default EventBus.
 */
package com.quaralia.app.v820.main.contact.personnel_details;

import com.quaralia.app.R;
import android.content.Intent;

import com.google.gson.JsonObject;

import lib.core.app.feature.main.contact.detail.PersonRepository;
import app.contact.mygroup.MyGroupRepository;
import app.net.model.ResultEvent;
import app.net.api.ResponseCallback;
import app.core.AppContext;
import app.plugin.PageRouter2;
import app.search.ui.SearchHost;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ContactPeopleDetailPresenter {

    /**
     * Host used for tips, the loading indicator and access to the hosting Android activity; null
     * after detach().
     */
    public SearchHost view;
    public ContactPeopleDetailActivity activity;

    /**
     * Keeps the detail fetched by loadPersonDetail, which the success callback reads back through
     * getDetail().
     */
    public final PersonRepository personModel;
    /**
     * Keeps the group list fetched by loadGroups, which the success callback reads back through
     * getGroupList().
     */
    public final MyGroupRepository groupModel;

    public ContactPeopleDetailPresenter(SearchHost view,
        ContactPeopleDetailActivity activity) {
        this.view = view;
        this.activity = activity;
        personModel = new PersonRepository();
        groupModel = new MyGroupRepository();
    }

    public void addStarUser(String objectguid) {
        // "method" selects the server operation and "objectguid" names the person to star.
        Map<String, String> map = new HashMap<>();
        map.put("method", "starUserAdd");
        map.put("objectguid", objectguid);
        // No request is sent once the presenter is detached.
        if (view != null) {
            PageRouter2.getInstance().invoke(AppContext.getApplication(),
                "contact.provider.serverOperation",
                map,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        if (activity != null) {
                            // The EventBus post sits inside this check, so after detach neither
                            // the activity nor bus subscribers learn of the change.
                            activity.onStarred();
                            // The same code 3131 is posted after an unstar, so a subscriber keyed
                            // on it reacts to both outcomes.
                            EventBus.getDefault().post(new ResultEvent(3131));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject element) {
                        if (view != null) {
                            view.showTip(errorMsg);
                        }
                    }
                });
        }
    }

    public void addUserToGroup(String guid, String userGuid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("method", "addOrDelUserToGroup");
        map.put("selectactivegroupguid", guid);
        map.put("userguid", userGuid);
        if (view != null) {
            PageRouter2.getInstance().invoke(AppContext.getApplication(),
                "contact.provider.serverOperation",
                map,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        if (view != null) {
                            view.showTip(view.getActivity().getString(R.string.add_group_success));
                            // Reloads the person detail so the screen shows the new group
                            // membership; this shows the loading indicator again.
                            loadFromIntent();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject element) {
                        if (view != null) {
                            view.showTip(errorMsg);
                        }
                    }
                });
        }
    }

    /**
     * Mirror of addStarUser using the "starUserDelete" method; success calls onUnstarred instead
     * of onStarred.
     */
    public void removeStarUser(String objectguid) {
        Map<String, String> map = new HashMap<>();
        map.put("method", "starUserDelete");
        map.put("objectguid", objectguid);
        if (view != null) {
            PageRouter2.getInstance().invoke(AppContext.getApplication(),
                "contact.provider.serverOperation",
                map,
                new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject jsonObject) {
                        if (activity != null) {
                            activity.onUnstarred();
                            EventBus.getDefault().post(new ResultEvent(3131));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject element) {
                        if (view != null) {
                            view.showTip(errorMsg);
                        }
                    }
                });
        }
    }

    /**
     * Shows the loading indicator, then fetches detail for the three identifiers, any of which may
     * be null when a launch-intent extra is missing. Here only the failure path hides the
     * indicator; loadGroups' callbacks also hide it.
     */
    public final void loadPersonDetail(String personGuid, String sequenceId, String dimensionGuid) {
        if (view != null) {
            view.showLoading();
        }
        personModel.loadDetail(personGuid, sequenceId, dimensionGuid, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (activity != null) {
                    activity.onDetailLoaded(personModel.getDetail());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject element) {
                if (view != null) {
                    view.hideLoading();
                    view.showTip(errorMsg);
                }
            }
        });
    }

    public void loadGroups() {
        // Both outcomes hide the loading indicator, success after handing the group list to the
        // activity, failure after showing the error tip.
        groupModel.loadGroupList("", new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject jsonObject) {
                if (activity != null) {
                    activity.updateGroupSelectionAsync(groupModel.getGroupList());
                }
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject element) {
                if (view != null) {
                    view.showTip(errorMsg);
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * Drops both screen references so callbacks that arrive later skip their UI work; the
     * repositories are kept.
     */
    public void detach() {
        if (view != null) {
            view = null;
        }
        if (activity != null) {
            activity = null;
        }
    }

    public void loadFromIntent() {
        if (view != null) {
            // Identifiers come from the extras "userguid", "sequenceid" and "dimensionguid"; a
            // missing extra is passed on as null.
            Intent intent = view.getActivity().getIntent();
            if (intent != null) {
                String personGuid = intent.getStringExtra("userguid");
                String sequenceId = intent.getStringExtra("sequenceid");
                String dimensionGuid = intent.getStringExtra("dimensionguid");
                loadPersonDetail(personGuid, sequenceId, dimensionGuid);
            }
        }
    }
}
