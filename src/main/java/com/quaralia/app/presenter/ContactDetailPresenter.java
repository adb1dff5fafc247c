/*
 * Drives the contact detail page. start reads userguid, sequenceid and isOffline from the
 * launching intent and loads the person through RecentContactLoader. On success it takes the
 * loader's field map as detail and asks the view to draw the info and the shortcut menu. The view
 * calls back into addUserInfo and addShortcutMenu, which read fields through value, so a missing
 * key shows as empty text. Opening a chat goes through the IM plugin, and once the chat opens the
 * same loader records the person as a recent contact.
 */
package com.quaralia.app.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.contract.IContactDetailView;
import com.quaralia.app.impl.IContactDetail;
import com.quaralia.app.launch.RecentContactLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.HashMap;
import java.util.Map;

import app.main.tool.common.AvatarImageLoader;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;
import app.search.ui.SearchHost;
import app.service.ServiceLocator;
import app.util.UserSession;
import common.mobile.frame.util.phone.PhoneDialer;

/**
 * 联系人详情：按 userguid / sequenceid（参数 isOffline）从通讯录插件取人员信息，显示姓名、部门、头像、电话、邮箱，
 * 快捷操作为拨打电话和发起聊天（有 IM 且对方有 sequenceid 时；打开聊天后记为最近联系人）
 */
public class ContactDetailPresenter implements IContactDetail.IPresenter {

    /**
     * 最近联系人已变化（addRecentContact 之后发出的 ResultEvent code）
     */
    public static final int RecentUpdate = 3133;

    public SearchHost pageControl;
    public IContactDetailView view;
    /**
     * Created in start and reused by openChat to record the recent contact.
     */
    public RecentContactLoader loader;
    /**
     * Empty until a load succeeds, so every field reads as "" before that; afterwards it is the
     * loader's own map, not a copy.
     */
    public Map<String, String> detail = new HashMap<>();

    public ContactDetailPresenter(SearchHost pageControl, IContactDetailView view) {
        this.pageControl = pageControl;
        this.view = view;
    }

    @Override
    public void start() {
        Intent intent = pageControl.getActivity().getIntent();
        loader = new RecentContactLoader(pageControl.getContext(), intent.getStringExtra("userguid"),
                intent.getStringExtra("sequenceid"), intent.getIntExtra("isOffline", 0) == 1);
        pageControl.showLoading();
        loader.load(new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // view is null after onDestroy, so a late answer is dropped without touching the
                // page.
                if (view == null) {
                    return;
                }
                pageControl.hideLoading();
                detail = loader.getParams();
                view.showUserInfo();
                view.showShortcutMenu();
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                if (view == null) {
                    return;
                }
                pageControl.hideLoading();
                // Uses a generic request-error text when the plugin gives no message.
                pageControl.showTip(TextUtils.isEmpty(message) ? pageControl.getContext().getString(R.string.status_request_error) : message);
            }
        });
    }

    @Override
    public String getHeadUrl() {
        String photourl = detail.get("photourl");
        // A stored photo path is turned into an absolute URL by the common info provider; no path
        // gives "".
        return TextUtils.isEmpty(photourl) ? "" : ServiceLocator.get(ICommonInfoProvider.class).getAbsoluteUrl(photourl);
    }

    @Override
    public void addUserInfo(TextView userName, TextView department, ImageView avatar, TextView phone, TextView email) {
        String name = value("displayname");
        userName.setText(name);
        // baseouname is preferred, with ouname as the fallback, and the title is joined with a
        // dash: "Sales" and "Lead" give "Sales-Lead", and no title gives "Sales".
        String ouname = value("baseouname").isEmpty() ? value("ouname") : value("baseouname");
        department.setText(value("title").isEmpty() ? ouname : ouname + "-" + value("title"));
        phone.setText(value("mobile"));
        email.setText(value("email"));
        // A photo counts as present only when photoexist is the text "true" or "1".
        AvatarImageLoader.load(avatar, name, getHeadUrl(), value("backgroundcolor"), value("userguid"),
                "true".equals(value("photoexist")) || "1".equals(value("photoexist")));
    }

    @Override
    public void addShortcutMenu(ViewGroup shortcutMenu) {
        // Cleared first so that redrawing the menu does not duplicate its buttons.
        shortcutMenu.removeAllViews();
        String mobile = value("mobile");
        // A mobile number containing "*" gets no call button.
        if (!mobile.isEmpty() && !mobile.contains("*")) {
            addShortcut(shortcutMenu, R.string.contact_call, v -> PhoneDialer.getInstance().call(pageControl.getContext(), mobile));
        }
        // The chat button needs an IM type in the session and a sequenceid for the person.
        if (UserSession.getInstance().hasImType() && !value("sequenceid").isEmpty()) {
            addShortcut(shortcutMenu, R.string.contact_chat, v -> openChat());
        }
    }

    private void addShortcut(ViewGroup menu, int label, View.OnClickListener listener) {
        TextView item = new TextView(pageControl.getContext());
        item.setText(label);
        item.setOnClickListener(listener);
        menu.addView(item);
    }

    public void openChat() {
        Map<String, String> params = new HashMap<>();
        params.put("method", "goChatting");
        params.put("sequenceid", value("sequenceid"));
        params.put("name", value("displayname"));
        // usertype "1" is used for a one-to-one chat, unlike the 2 and 3 that ChatGroupPresenter
        // uses for groups and rooms.
        params.put("usertype", "1");
        PageRouter2.getInstance().invoke(pageControl.getContext(), UserSession.getInstance().getImType(), "provider", "openNewPage", params, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // The person is recorded as a recent contact only after the chat page has opened.
                loader.addRecentContact();
            }

            @Override
            public void onFailure(int code, String message, JsonObject data) {
                pageControl.showTip(message);
            }
        });
    }

    private String value(String key) {
        String v = detail.get(key);
        return v == null ? "" : v;
    }

    @Override
    public void finishPage() {
        pageControl.getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Only view is cleared; pageControl stays set for the callbacks that still use it.
        view = null;
    }
}
