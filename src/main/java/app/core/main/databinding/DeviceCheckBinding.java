/*
 * Binds the device_check layout: its root LinearLayout and three required child views, a
 * VerifyCodeView and two TextViews, found by id in bind and held in final fields. inflate builds
 * the view tree and hands it to bind. Any absent id stops binding with a NullPointerException that
 * names the resource.
 */
package app.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;
import com.quaralia.app.widget.verifycode.VerifyCodeView;

/**
 * View binding of layout device_check.xml
 */
public final class DeviceCheckBinding {
    private final LinearLayout rootView;

    public final VerifyCodeView verifyCodeView;

    public final TextView scanView;

    public final TextView openFileView;

    private DeviceCheckBinding(LinearLayout rootView, VerifyCodeView verifyCodeView, TextView scanView, TextView openFileView) {
        this.rootView = rootView;
        this.verifyCodeView = verifyCodeView;
        this.scanView = scanView;
        this.openFileView = openFileView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DeviceCheckBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DeviceCheckBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflation, so passing true with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.device_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceCheckBinding bind(View rootView) {
        VerifyCodeView verifyCodeView = find(rootView, R.id.verify_code_view);
        TextView scanView = find(rootView, R.id.scan_view);
        TextView openFileView = find(rootView, R.id.open_file_view);
        // The cast assumes the layout root is a LinearLayout; binding any other root throws
        // ClassCastException.
        return new DeviceCheckBinding((LinearLayout) rootView, verifyCodeView, scanView, openFileView);
    }

    private static <T extends View> T find(View rootView, int id) {
        // findViewById searches rootView and its whole subtree.
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
