/*
 * Binds the search bar layout's text input and two image views under a LinearLayout root. It works
 * both on its own through inflate and inside the file manager screen binding, which passes an
 * already found root to bind. In either case every ID must resolve, or bind throws.
 */
package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.quaralia.app.R;

/**
 * View binding of layout file_manage_search_bar.xml
 */
public final class FileManageSearchBarBinding {
    private final LinearLayout rootView;

    public final EditText searchInput;

    public final ImageView orderArrow;

    public final ImageView speechButton;

    private FileManageSearchBarBinding(LinearLayout rootView, EditText searchInput, ImageView orderArrow, ImageView speechButton) {
        this.rootView = rootView;
        this.searchInput = searchInput;
        this.orderArrow = orderArrow;
        this.speechButton = speechButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FileManageSearchBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FileManageSearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.file_manage_search_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the search bar's LinearLayout root itself, not a screen that contains it;
     * otherwise the cast below fails even when all three children are found.
     */
    public static FileManageSearchBarBinding bind(View rootView) {
        EditText searchInput = find(rootView, R.id.search_input);
        ImageView orderArrow = find(rootView, R.id.order_arrow);
        ImageView speechButton = find(rootView, R.id.speech_button);
        return new FileManageSearchBarBinding((LinearLayout) rootView, searchInput, orderArrow, speechButton);
    }

    /**
     * Throws NullPointerException naming the missing ID instead of returning null, so callers need
     * no null checks on the fields.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
