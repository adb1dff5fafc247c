/*
 * Binds the main_message layout, whose FrameLayout root holds a refresh layout, a content
 * LinearLayout and three included sections. bind finds each section's root by id and passes it to
 * that section's own binding class, which does its lookups inside that subtree. A missing id here
 * throws NullPointerException naming the resource.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

/**
 * View binding of layout main_message.xml
 */
public final class MainMessageBinding {
    private final FrameLayout rootView;

    public final CustomRefreshLayout refreshLayout;

    public final LinearLayout contentLayout;

    /**
     * Nested binding for the included section; its root is the view found under
     * R.id.message_group.
     */
    public final MainMessageGroupBinding messageGroup;

    public final MainMessageLoginStatusBinding loginStatus;

    public final MainMessageTagPanelBinding tagPanel;

    private MainMessageBinding(FrameLayout rootView, CustomRefreshLayout refreshLayout, LinearLayout contentLayout, MainMessageGroupBinding messageGroup, MainMessageLoginStatusBinding loginStatus, MainMessageTagPanelBinding tagPanel) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.contentLayout = contentLayout;
        this.messageGroup = messageGroup;
        this.loginStatus = loginStatus;
        this.tagPanel = tagPanel;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static MainMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the parent only supplies layout params; attachToParent
        // true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.main_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainMessageBinding bind(View rootView) {
        CustomRefreshLayout refreshLayout = find(rootView, R.id.refresh_layout);
        LinearLayout contentLayout = find(rootView, R.id.content_layout);
        // The view found by id becomes the nested binding's root, so its lookups stay within that
        // section.
        MainMessageGroupBinding messageGroup = MainMessageGroupBinding.bind(find(rootView, R.id.message_group));
        MainMessageLoginStatusBinding loginStatus = MainMessageLoginStatusBinding.bind(find(rootView, R.id.login_status));
        MainMessageTagPanelBinding tagPanel = MainMessageTagPanelBinding.bind(find(rootView, R.id.tag_panel));
        // The root cast requires main_message.xml's top element to be a FrameLayout, unlike the
        // LinearLayout roots of the other bindings.
        return new MainMessageBinding((FrameLayout) rootView, refreshLayout, contentLayout, messageGroup, loginStatus, tagPanel);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
