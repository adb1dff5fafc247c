/*
 * Binds the activity_customer_service layout, a LinearLayout root holding the single webView, so
 * the screen gets the view without its own lookups; both inflate overloads feed bind.
 */
package frame.base.views.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import com.quaralia.app.R;

/**
 * View binding of layout activity_customer_service.xml
 */
public final class ActivityCustomerServiceBinding {
    private final LinearLayout rootView;

    public final WebView webView;

    private ActivityCustomerServiceBinding(LinearLayout rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityCustomerServiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the root take the parent's layout params even when not attached;
     * attaching happens only on request and needs a non-null parent.
     */
    public static ActivityCustomerServiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_customer_service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCustomerServiceBinding bind(View rootView) {
        WebView webView = find(rootView, R.id.web_view);
        return new ActivityCustomerServiceBinding((LinearLayout) rootView, webView);
    }

    /**
     * A missing id throws NullPointerException with the id's resource name instead of returning
     * null, so webView is never null once bind returns.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
