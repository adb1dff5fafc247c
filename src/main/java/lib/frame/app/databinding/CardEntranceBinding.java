/*
 * Binds the card_entrance layout. inflate creates the view tree, and bind looks up its one
 * required child, so callers reach the icon through a field instead of calling findViewById. A
 * missing icon makes bind throw a NullPointerException that names the id.
 */
package lib.frame.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.quaralia.app.R;

/**
 * View binding of layout card_entrance.xml
 */
public final class CardEntranceBinding {
    private final FrameLayout rootView;

    /**
     * The same FrameLayout that getRoot returns, exposed as a field.
     */
    public final FrameLayout root;

    public final ImageView icon;

    private CardEntranceBinding(FrameLayout rootView, ImageView icon) {
        this.rootView = rootView;
        this.root = rootView;
        this.icon = icon;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static CardEntranceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CardEntranceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated with attach set to false, so the parent only supplies layout params and
        // the addView below does the attaching. Passing true with a null parent throws in addView.
        View root = inflater.inflate(R.layout.card_entrance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root view must be a FrameLayout, or the cast below throws a ClassCastException.
     */
    public static CardEntranceBinding bind(View rootView) {
        ImageView icon = find(rootView, R.id.icon);
        return new CardEntranceBinding((FrameLayout) rootView, icon);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        // The resource name is resolved only on failure, so the message says which id the layout
        // lacks.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
