/*
 * Inflates or wraps the chat_group_offline layout and exposes typed references to its refresh
 * layout, status container and expandable list. inflate builds the view tree, adds it to a parent
 * if asked, then hands the root to bind, which looks up each child by id once; the fields are
 * final, so the references stay fixed for the binding's life.
 */
package com.workspace.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

/**
 * View binding of layout chat_group_offline.xml
 */
public final class ChatGroupBinding {
    private final LinearLayout rootView;

    public final CustomRefreshLayout refreshLayout;

    public final FrameLayout statusContainer;

    public final ExpandableListView listView;

    /**
     * Private, so bind is the only way to get an instance, and only after every view was found.
     */
    private ChatGroupBinding(LinearLayout rootView, CustomRefreshLayout refreshLayout, FrameLayout statusContainer, ExpandableListView listView) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.statusContainer = statusContainer;
        this.listView = listView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ChatGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attach set to false and adding the root afterwards lets the parent supply
     * layout params while bind still receives the layout's own root; attachToParent true with a
     * null parent fails at addView.
     */
    public static ChatGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_group_offline, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChatGroupBinding bind(View rootView) {
        CustomRefreshLayout refreshLayout = find(rootView, R.id.refresh_layout);
        FrameLayout statusContainer = find(rootView, R.id.status_container);
        ExpandableListView listView = find(rootView, R.id.list_view);
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new ChatGroupBinding((LinearLayout) rootView, refreshLayout, statusContainer, listView);
    }

    /**
     * A missing id raises NullPointerException naming the resource, so no field is ever left null.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
