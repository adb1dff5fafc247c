/*
 * Holds the inflated msg_fragment layout: a LinearLayout root and the rvMessage list inside it,
 * with both inflate paths handing the root to bind.
 */
package e.e.a.m;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.quaralia.app.R;

/**
 * View binding of layout msg_fragment.xml
 */
public final class MsgFragmentBinding {
    private final LinearLayout rootView;

    public final RecyclerView rvMessage;

    private MsgFragmentBinding(LinearLayout rootView, RecyclerView rvMessage) {
        this.rootView = rootView;
        this.rvMessage = rvMessage;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MsgFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root gets the parent's layout params but is attached only when attachToParent is true,
     * which then needs a non-null parent.
     */
    public static MsgFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.msg_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MsgFragmentBinding bind(View rootView) {
        // No presence check here: rvMessage holds whatever findViewById returns, null if the id is
        // absent, and a root that is not a LinearLayout fails the cast.
        return new MsgFragmentBinding((LinearLayout) rootView, rootView.findViewById(R.id.rv_message));
    }

}
