/*
 * View binding for the bzt_circle_camera layout, with a FrameLayout and a TextView looked up by ID
 * under a LinearLayout root. Either inflate method inflates detached, optionally adds the root to
 * the parent, and then binds.
 */
package app.frame.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout bzt_circle_camera.xml
 */
public final class BztCircleCameraBinding {
    private final LinearLayout rootView;

    public final FrameLayout captureArea;

    public final TextView captureButton;

    private BztCircleCameraBinding(LinearLayout rootView, FrameLayout captureArea, TextView captureButton) {
        this.rootView = rootView;
        this.captureArea = captureArea;
        this.captureButton = captureButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static BztCircleCameraBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BztCircleCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bzt_circle_camera, parent, false);
        if (attachToParent) {
            // parent may be null only when attachToParent is false.
            parent.addView(root);
        }
        return bind(root);
    }

    public static BztCircleCameraBinding bind(View rootView) {
        FrameLayout captureArea = find(rootView, R.id.capture_area);
        TextView captureButton = find(rootView, R.id.capture_button);
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new BztCircleCameraBinding((LinearLayout) rootView, captureArea, captureButton);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // A missing ID stops binding with a NullPointerException that names the resource.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
