/*
 * Holds typed references to the views of the message-group layout: a header text, two
 * RecyclerViews and a FrameLayout, under a LinearLayout root. Callers either inflate the layout
 * through one of the inflate overloads or pass an already inflated view to bind. Both paths end in
 * bind, which looks up every child by id and throws at once if any is absent, so a built instance
 * always holds non-null views.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quaralia.app.R;

/**
 * View binding of layout main_message_group.xml
 */
public final class MainMessageGroupBinding {
    private final LinearLayout rootView;

    public final TextView topTipHeader;

    public final RecyclerView topList;

    public final RecyclerView messageList;

    public final FrameLayout emptyView;

    private MainMessageGroupBinding(LinearLayout rootView, TextView topTipHeader, RecyclerView topList, RecyclerView messageList, FrameLayout emptyView) {
        this.rootView = rootView;
        this.topTipHeader = topTipHeader;
        this.topList = topList;
        this.messageList = messageList;
        this.emptyView = emptyView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MainMessageGroupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater with attach set to false, so the root gets layout params of
     * the parent's type without being added. It is then added explicitly only when attachToParent
     * is true, and that case needs a non-null parent.
     */
    public static MainMessageGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_message_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the LinearLayout root of this layout, since it is cast without a check.
     * Each child id is searched in rootView and its descendants.
     */
    public static MainMessageGroupBinding bind(View rootView) {
        TextView topTipHeader = find(rootView, R.id.top_tip_header);
        RecyclerView topList = find(rootView, R.id.top_list);
        RecyclerView messageList = find(rootView, R.id.message_list);
        FrameLayout emptyView = find(rootView, R.id.empty_view);
        return new MainMessageGroupBinding((LinearLayout) rootView, topTipHeader, topList, messageList, emptyView);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
