/*
 * Backs the contact tab of the main screen: it lists recent contacts from an OrganizationApiImpl
 * model, opens contact details and starts a chat with the user's own device through a messaging
 * plugin. Recent contacts are read from model.getSelectedOU() after loadRootOU completes, and
 * click positions index that same list. onDestroy nulls every reference, and the click handlers
 * dereference pageControl and model without checks, so they must not run after it.
 */
package com.quaralia.app.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.view.ContactDetailActivity;
import app.net.api.ResponseCallback;
import app.common.util.ToastUtil;
import app.view.OrganizationPresenter;
import app.main.fragment.MainContactFragment;
import com.quaralia.frame.model.OrganizationApiImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import app.service.ServiceLocator;
import app.plugin.PageRouter2;
import app.search.ui.SearchHost;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面通讯录Presenter
 */
@Deprecated
public class MainContactPresenter {
    private final ICommonInfoProvider commonInfoProvider;
    public SearchHost pageControl;
    public MainContactFragment view;
    public OrganizationPresenter model;

    public MainContactPresenter(SearchHost pageControl, MainContactFragment contactFragment) {
        super();
        // Looked up once here, so plugin and user info queries below all use this one provider.
        commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
        this.pageControl = pageControl;
        this.view = contactFragment;
        model = new OrganizationApiImpl();
    }

    public OrganizationPresenter getModel() {
        return model;
    }

    public SearchHost getPageControl() {
        return pageControl;
    }

    public MainContactFragment getView() {
        return view;
    }

    public void start() {
    }

    /**
     * The async callbacks check view or pageControl for null, which lets late responses after this
     * call be dropped.
     */
    public void onDestroy() {
        if (view != null) {
            view = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
        if (model != null) {
            model = null;
        }
    }

    public void goChatMyDevice() {
        // Later checks overwrite earlier ones, so with several plugins enabled the order of
        // preference is qim, then rongy, then ccim; with ccim and qim both enabled, qim is chosen.
        // With none enabled, nothing is opened.
        String provider = "";
        if (commonInfoProvider.isPluginEnabled("ccim")) {
            provider = "ccim";
        }
        if (commonInfoProvider.isPluginEnabled("rongy")) {
            provider = "rongy";
        }
        if (commonInfoProvider.isPluginEnabled("qim")) {
            provider = "qim";
        }
        if (!TextUtils.isEmpty(provider)) {
            Map<String, String> param = new HashMap<>();
            param.put("method", "goChatting");
            // The current user's own sequenceid and display name are sent, so the chat opens with
            // the user's own account; usertype is a fixed "7".
            param.put("sequenceid", commonInfoProvider.getUserInfo().optString("sequenceid"));
            param.put("name", commonInfoProvider.getUserInfo().optString("displayname"));
            param.put("usertype", "7");
            PageRouter2.getInstance().invoke(pageControl.getContext(), provider, "provider", "openNewPage", param, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject object) {

                }

                @Override
                public void onFailure(int errorCode, String msg, JsonObject object) {
                    if (pageControl != null) {
                        pageControl.showTip(msg);
                    }
                }
            });
        }
    }

    public void requestRecentContact() {
        // The list is read from the model after the load, not from the raw response object.
        model.loadRootOU(new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                if (view != null) {
                    view.updateRecentUsers(model.getSelectedOU());
                }
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject object) {
                if (view != null) {
                    // An empty server message is replaced with the generic data-load error text.
                    view.onRecentLoadError(TextUtils.isEmpty(message) ? pageControl.getContext().getString(R.string.toast_data_get_error) : message);
                }
            }
        });
    }

    public void clickRecentContact(int position) {
        // The position must be a valid index into the list last loaded by requestRecentContact.
        Map<String, String> contact = model.getSelectedOU().get(position);
        ContactDetailActivity.go(pageControl.getContext(), contact.get("userguid"));
    }

    public void longClickRecentContact(final int position) {
        Context context = pageControl.getContext();
        // Item 0 is passed to loadChildOU with the clicked position and reloads the recent list
        // when that succeeds, showing a toast on failure. Item 1 opens the contact's detail page.
        AlertDialogUtil.showItemsDialog(context, "", true,
                new String[]{context.getString(R.string.delete), context.getString(R.string.contact_show_detail)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            model.loadChildOU(position, new ResponseCallback() {
                                @Override
                                public void onResponse(Object response) {
                                    if (model != null) {
                                        requestRecentContact();
                                    }
                                }

                                @Override
                                public void onFailure(int errorCode, String message, JsonObject object) {
                                    ToastUtil.show(message);
                                }
                            });
                        } else if (which == 1) {//查看详情
                            ContactDetailActivity.go(context, model.getSelectedOU().get(position).get("userguid"));
                        }
                    }
                });
    }

}
