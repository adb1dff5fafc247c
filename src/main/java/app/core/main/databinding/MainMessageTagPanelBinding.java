/*
 * Gives typed access to the tag panel layout: a FrameLayout panel, a LinearLayout content area and
 * a RecyclerView list, with a LinearLayout root. Both inflate overloads end in bind. The
 * one-argument form inflates with no parent and leaves the view detached.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.quaralia.app.R;

/**
 * View binding of layout main_message_tag_panel.xml
 */
public final class MainMessageTagPanelBinding {
    private final LinearLayout rootView;

    public final FrameLayout typePanel;

    public final LinearLayout typeContent;

    public final RecyclerView typeList;

    private MainMessageTagPanelBinding(LinearLayout rootView, FrameLayout typePanel, LinearLayout typeContent, RecyclerView typeList) {
        this.rootView = rootView;
        this.typePanel = typePanel;
        this.typeContent = typeContent;
        this.typeList = typeList;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MainMessageTagPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainMessageTagPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_message_tag_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * All three lookups run before construction, and the first missing id aborts with an
     * exception, so no half-filled binding is returned.
     */
    public static MainMessageTagPanelBinding bind(View rootView) {
        FrameLayout typePanel = find(rootView, R.id.type_panel);
        LinearLayout typeContent = find(rootView, R.id.type_content);
        RecyclerView typeList = find(rootView, R.id.type_list);
        // The cast assumes this layout's root is a LinearLayout; binding any other view fails
        // here.
        return new MainMessageTagPanelBinding((LinearLayout) rootView, typePanel, typeContent, typeList);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
