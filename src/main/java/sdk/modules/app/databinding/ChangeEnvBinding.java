/*
 * Binds the environment-change layout: a URL field and an app-key field, each with a clear button,
 * show and hide buttons with a RecyclerView for history, and cancel, reset and save buttons.
 * inflate builds the view tree and passes its root to bind, which resolves all ten views through
 * find; any missing id throws with the id's name. So a built binding never holds a null view.
 */
package sdk.modules.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.quaralia.app.R;

/**
 * View binding of layout change_env.xml
 */
public final class ChangeEnvBinding {
    /**
     * Returned by getRoot for the host to show or attach.
     */
    private final LinearLayout rootView;

    public final EditText etUrl;

    public final TextView clearUrlButton;

    public final TextView showListButton;

    public final TextView hideListButton;

    public final RecyclerView rvHistory;

    public final EditText etAppKey;

    public final TextView clearAppKeyButton;

    public final TextView cancelButton;

    public final TextView resetButton;

    public final TextView saveButton;

    private ChangeEnvBinding(LinearLayout rootView, EditText etUrl, TextView clearUrlButton, TextView showListButton, TextView hideListButton, RecyclerView rvHistory, EditText etAppKey, TextView clearAppKeyButton, TextView cancelButton, TextView resetButton, TextView saveButton) {
        this.rootView = rootView;
        this.etUrl = etUrl;
        this.clearUrlButton = clearUrlButton;
        this.showListButton = showListButton;
        this.hideListButton = hideListButton;
        this.rvHistory = rvHistory;
        this.etAppKey = etAppKey;
        this.clearAppKeyButton = clearAppKeyButton;
        this.cancelButton = cancelButton;
        this.resetButton = resetButton;
        this.saveButton = saveButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ChangeEnvBinding inflate(LayoutInflater inflater) {
        // Without a parent the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    public static ChangeEnvBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false here and the root is added by hand, so bind always gets the
        // layout's own root; attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.change_env, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChangeEnvBinding bind(View rootView) {
        EditText etUrl = find(rootView, R.id.et_url);
        TextView clearUrlButton = find(rootView, R.id.clear_url_button);
        TextView showListButton = find(rootView, R.id.show_list_button);
        TextView hideListButton = find(rootView, R.id.hide_list_button);
        // The generic find casts at this assignment, so a view of another type under rv_history
        // throws ClassCastException.
        RecyclerView rvHistory = find(rootView, R.id.rv_history);
        EditText etAppKey = find(rootView, R.id.et_app_key);
        TextView clearAppKeyButton = find(rootView, R.id.clear_app_key_button);
        TextView cancelButton = find(rootView, R.id.cancel_button);
        TextView resetButton = find(rootView, R.id.reset_button);
        TextView saveButton = find(rootView, R.id.save_button);
        // The root must be a LinearLayout or this cast throws.
        return new ChangeEnvBinding((LinearLayout) rootView, etUrl, clearUrlButton, showListButton, hideListButton, rvHistory, etAppKey, clearAppKeyButton, cancelButton, resetButton, saveButton);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        // The message carries the id's resource name, so a missing view can be traced to its id in
        // the layout.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
