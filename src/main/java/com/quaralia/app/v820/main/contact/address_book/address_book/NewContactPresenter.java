/*
 * Connects a search host page and a NewContactFragment to a DimensionRepository and to the chat
 * module reached through PageRouter2. loadContacts asks the repository to load dimensions and, on
 * success, hands model.getDimensions() to the fragment. Both success and failure stop the
 * fragment's refreshing. openChatting and openMyChatGroup build parameter maps and call the
 * "provider" of the module named by UserSession's im type, and the my-chat-group screen is opened
 * through PageRouter. detachViews clears both view references, and the loadContacts callbacks
 * check contactView first, so a response arriving after detach changes nothing.
 */
package com.quaralia.app.v820.main.contact.address_book.address_book;

import com.quaralia.app.R;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;

import app.util.UserSession;
import app.main.contact.address.DimensionRepository;
import app.main.contact.address.NewContactFragment;
import app.core.AppContext;
import app.common.util.ToastUtil;
import app.net.api.ResponseCallback;
import app.service.ServiceLocator;
import app.plugin.PageRouter2;
import app.search.ui.SearchHost;

import java.util.HashMap;
import java.util.Map;

public class NewContactPresenter {

    public DimensionRepository model;
    public SearchHost pageView;
    public NewContactFragment contactView;

    public NewContactPresenter(SearchHost pageView , NewContactFragment contactView) {
        this.pageView = pageView;
        this.contactView = contactView;
        model = new DimensionRepository();
    }

    /**
     * The result is read from the repository, not from the JsonObject, so this relies on
     * loadDimensions having stored it before onResponse runs.
     */
    public void loadContacts() {
        model.loadDimensions(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (contactView != null) {
                    contactView.setDimensions(model.getDimensions());
                    contactView.stopRefreshing();
                }
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject errorData) {
                if (contactView != null) {
                    contactView.stopRefreshing();
                }
            }
        });
    }

    /**
     * Looked up once, when the presenter is built; it supplies the current user's sequenceid and
     * displayname for openChatting.
     */
    public ICommonInfoProvider infoProvider = ServiceLocator.get(ICommonInfoProvider.class);

    public void openChatting() {

        // Without an im type there is no module to route to, so nothing happens.
        if (UserSession.getInstance().hasImType()) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "goChatting");
            params.put("sequenceid", infoProvider.getUserInfo().optString("sequenceid"));
            params.put("name", infoProvider.getUserInfo().optString("displayname"));
            params.put("usertype", "7");

            // Calls "openNewPage" on the im module's provider. Success needs no action here; a
            // failure message is shown as a tip only while pageView is still attached.
            PageRouter2.getInstance().invoke(pageView.getContext(), UserSession.getInstance().getImType(), "provider", "openNewPage", params, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {

                }

                @Override
                public void onFailure(int errorCode, String message, JsonObject errorData) {
                    if (pageView != null) {
                        pageView.showTip(message);
                    }
                }
            });
        }
    }

    public void openMyChatGroup() {
        // With notifications enabled, the login state is checked first. A state of "0" shows the
        // not-logged-in toast, any other state opens the screen, and a null response or a missing
        // state does nothing.
        if (UserSession.getInstance().isNotifyEnabled()) {
            Map<String, String> params = new HashMap<>(1);
            params.put("method", "getLoginState");
            if (pageView != null) {
                // The call uses the application context, while the toast texts are still read
                // through pageView.
                PageRouter2.getInstance().invoke(AppContext.getApplication(), UserSession.getInstance().getImType(), "provider", "serverOperation", params, new ResponseCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        if (response != null && response.get("state") != null) {
                            if ("0".equals(response.get("state").getAsString())) {
                                if (pageView != null) {
                                    ToastUtil.show(pageView.getContext().getString(R.string.org_im_unlogin));
                                }
                            } else {
                                PageRouter.getsInstance().build("/activity/contactMyChatGroupActivity")
                                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                                        .navigation();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message, JsonObject errorData) {
                        if (pageView != null) {
                            ToastUtil.show(pageView.getContext().getString(R.string.org_im_unlogin));
                        }
                    }
                });
            }
        } else {
            // Without notifications the screen opens directly, skipping the login check.
            if (pageView != null) {
                PageRouter.getsInstance().build("/activity/contactMyChatGroupActivity")
                        .withTransition(R.anim.frm_slide_in_from_right, R.anim.frm_slide_out_to_left)
                        .navigation();
            }
        }
    }

    /**
     * After this, loadContacts callbacks skip their view updates and openChatting failures show no
     * tip.
     */
    public void detachViews() {
        if (pageView != null) {
            pageView = null;
        }
        if (contactView != null) {
            contactView = null;
        }
    }
}
