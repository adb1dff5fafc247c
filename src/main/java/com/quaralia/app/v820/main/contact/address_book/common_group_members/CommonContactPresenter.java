/*
 * Loads star users through ContactListLoader using the keyword and scope last stored by setFilter,
 * and pushes the result into CommonContactFragment. Success passes model.getUserList() and failure
 * passes null; both end the fragment's refresh.
 */
package com.quaralia.app.v820.main.contact.address_book.common_group_members;

import com.google.gson.JsonObject;

import app.contact.commongroup.CommonContactFragment;
import app.contact.commongroup.ContactListLoader;
import app.net.api.ResponseCallback;
import app.search.ui.SearchHost;

public class CommonContactPresenter {

    public ContactListLoader model;
    public CommonContactFragment view;

    public String keyword, scope;

    public CommonContactPresenter(CommonContactFragment view, SearchHost pageView) {
        this.view = view;
        model = new ContactListLoader();
    }

    public void loadData() {
        // Null filters are sent as empty strings, so loading before setFilter queries with both
        // empty.
        model.loadStarUsers(keyword == null ? "" : keyword,
                scope == null ? "" : scope,
                new ResponseCallback<JsonObject>() {

                    @Override
                    public void onResponse(JsonObject data) {
                        if (view != null) {
                            view.showContacts(model.getUserList());
                            view.finishRefresh();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message, JsonObject errorData) {
                        if (view != null) {
                            view.showContacts(null);
                            view.finishRefresh();
                        }
                    }
                });
    }

    /**
     * Only stores the values; call refresh or loadData to apply them.
     */
    public void setFilter(String keyword, String scope) {
        this.keyword = keyword;
        this.scope = scope;
    }

    public void refresh() {
        loadData();
    }
}
