/*
 * Binds the msg_im layout: a FrameLayout root with the message SwipeRecyclerView and a status
 * FrameLayout found inside it. Callers create it through inflate or bind, and both views are
 * required.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.quaralia.app.R;
import com.quaralia.app.v820.main.message.swiperecyclerview.SwipeRecyclerView;

/**
 * View binding of layout msg_im.xml
 */
public final class MsgImBinding {
    private final FrameLayout rootView;

    public final SwipeRecyclerView rvMessage;

    public final FrameLayout flStatus;

    private MsgImBinding(FrameLayout rootView, SwipeRecyclerView rvMessage, FrameLayout flStatus) {
        this.rootView = rootView;
        this.rvMessage = rvMessage;
        this.flStatus = flStatus;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static MsgImBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MsgImBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returns the layout's own FrameLayout root because attachToRoot is false; the optional
        // attach happens right after.
        View root = inflater.inflate(R.layout.msg_im, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MsgImBinding bind(View rootView) {
        SwipeRecyclerView rvMessage = find(rootView, R.id.rv_message);
        FrameLayout flStatus = find(rootView, R.id.fl_status);
        // If the top element is not a FrameLayout, this cast throws ClassCastException.
        return new MsgImBinding((FrameLayout) rootView, rvMessage, flStatus);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
