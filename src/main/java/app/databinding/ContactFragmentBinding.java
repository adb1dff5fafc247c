/*
 * Holds typed references to the contact_fragment layout's refresh layout, its three text entries
 * and the dimension container, each looked up a single time. Callers get a binding from inflate
 * when they need a new view tree, or from bind for one they already have. They then reach the
 * views through its public fields, with getRoot giving the top LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;
import com.quaralia.ui.widget.refresh.CustomRefreshLayout;

/**
 * View binding of layout contact_fragment.xml
 */
public final class ContactFragmentBinding {
    private final LinearLayout rootView;

    public final CustomRefreshLayout refreshLayout;

    public final TextView imShortcut;

    public final TextView imEntry;

    public final TextView outsideContactEntry;

    public final LinearLayout dimensionContainer;

    private ContactFragmentBinding(LinearLayout rootView, CustomRefreshLayout refreshLayout, TextView imShortcut, TextView imEntry, TextView outsideContactEntry, LinearLayout dimensionContainer) {
        this.rootView = rootView;
        this.refreshLayout = refreshLayout;
        this.imShortcut = imShortcut;
        this.imEntry = imEntry;
        this.outsideContactEntry = outsideContactEntry;
        this.dimensionContainer = dimensionContainer;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ContactFragmentBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the caller must add getRoot to a
        // container itself.
        return inflate(inflater, null, false);
    }

    public static ContactFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.contact_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContactFragmentBinding bind(View rootView) {
        // Lookups run in declaration order and the first missing ID throws, so the views after an
        // absent one are never looked up.
        CustomRefreshLayout refreshLayout = find(rootView, R.id.refresh_layout);
        TextView imShortcut = find(rootView, R.id.im_shortcut);
        TextView imEntry = find(rootView, R.id.im_entry);
        TextView outsideContactEntry = find(rootView, R.id.outside_contact_entry);
        LinearLayout dimensionContainer = find(rootView, R.id.dimension_container);
        return new ContactFragmentBinding((LinearLayout) rootView, refreshLayout, imShortcut, imEntry, outsideContactEntry, dimensionContainer);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // The exception text carries the resource name resolved from the ID, not the raw
            // integer, so the absent view can be identified.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
