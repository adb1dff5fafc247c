/*
 * Wraps the inflated activity_set_platform layout, whose root must be a LinearLayout, and exposes
 * only that root; no child views are looked up. Both inflate overloads end in bind, which does the
 * cast.
 */
package frame.kit.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.quaralia.app.R;

/**
 * View binding of layout activity_set_platform.xml
 */
public final class ActivitySetPlatformBinding {
    private final LinearLayout rootView;

    private ActivitySetPlatformBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySetPlatformBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySetPlatformBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root's layout attributes become
        // LayoutParams for that parent; attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_set_platform, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySetPlatformBinding bind(View rootView) {
        return new ActivitySetPlatformBinding((LinearLayout) rootView);
    }

}
