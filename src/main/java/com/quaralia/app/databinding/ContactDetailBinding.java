/*
 * Binds the contact_detail layout: a header view, an avatar image, name, department, phone and
 * email text, and a shortcut menu container. inflate builds the views and bind resolves each of
 * the seven children by id, so callers get either a fully populated binding or an exception.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout contact_detail.xml
 */
public final class ContactDetailBinding {
    private final LinearLayout rootView;

    public final LinearLayout headerView;

    public final ImageView avatarView;

    public final TextView userName;

    public final TextView department;

    public final TextView phone;

    public final TextView email;

    public final LinearLayout shortcutMenu;

    private ContactDetailBinding(LinearLayout rootView, LinearLayout headerView, ImageView avatarView, TextView userName, TextView department, TextView phone, TextView email, LinearLayout shortcutMenu) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.avatarView = avatarView;
        this.userName = userName;
        this.department = department;
        this.phone = phone;
        this.email = email;
        this.shortcutMenu = shortcutMenu;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ContactDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always uses attachToRoot false. Adding the view by hand afterwards lets bind
     * receive the layout root itself rather than the parent, which inflate returns when it
     * attaches.
     */
    public static ContactDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every id is required; the first absent one aborts with a NullPointerException from find
     * before the constructor runs.
     */
    public static ContactDetailBinding bind(View rootView) {
        LinearLayout headerView = find(rootView, R.id.header_view);
        ImageView avatarView = find(rootView, R.id.avatar_view);
        TextView userName = find(rootView, R.id.user_name);
        TextView department = find(rootView, R.id.department);
        TextView phone = find(rootView, R.id.phone);
        TextView email = find(rootView, R.id.email);
        LinearLayout shortcutMenu = find(rootView, R.id.shortcut_menu);
        return new ContactDetailBinding((LinearLayout) rootView, headerView, avatarView, userName, department, phone, email, shortcutMenu);
    }

    /**
     * Generic, so each call site gets its declared view type without a cast written out.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
