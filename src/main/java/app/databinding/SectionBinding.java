/*
 * Binds the section layout: a header LinearLayout, a title TextView, an arrow ImageView and the
 * rvOus RecyclerView under a LinearLayout root. inflate builds the tree and defers to bind, which
 * can also wrap a tree the caller inflated. The binding's fields are final and never null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quaralia.app.R;

/**
 * View binding of layout section.xml
 */
public final class SectionBinding {
    private final LinearLayout rootView;

    public final LinearLayout header;

    public final TextView tvTitle;

    public final ImageView ivArrow;

    public final RecyclerView rvOus;

    private SectionBinding(LinearLayout rootView, LinearLayout header, TextView tvTitle, ImageView ivArrow, RecyclerView rvOus) {
        this.rootView = rootView;
        this.header = header;
        this.tvTitle = tvTitle;
        this.ivArrow = ivArrow;
        this.rvOus = rvOus;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching applies the layout's params for that
        // parent while still returning the layout's root.
        View root = inflater.inflate(R.layout.section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SectionBinding bind(View rootView) {
        // All four IDs must be present under rootView, or bind throws at the first missing one.
        LinearLayout header = find(rootView, R.id.header);
        TextView tvTitle = find(rootView, R.id.tv_title);
        ImageView ivArrow = find(rootView, R.id.iv_arrow);
        RecyclerView rvOus = find(rootView, R.id.rv_ous);
        return new SectionBinding((LinearLayout) rootView, header, tvTitle, ivArrow, rvOus);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // getResourceName gives a readable ID name for the message.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
