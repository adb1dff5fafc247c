/*
 * Binds the msg_status layout differently from the other bindings: its views are inflated straight
 * into a parent the caller supplies, and the binding wraps that parent rather than a root of its
 * own. This is why rootView is a plain View and getRoot returns the parent that was passed in.
 * There is no inflate overload without a parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout msg_status.xml
 */
public final class MsgStatusBinding {
    private final View rootView;

    public final LinearLayout llReLogin;

    public final ImageView ivLoading;

    public final TextView tvLogin;

    public final LinearLayout llPcLogin;

    public final TextView tvTitle;

    public final LinearLayout llPcLoginCancel;

    public final LinearLayout threeLogin;

    private MsgStatusBinding(View rootView, LinearLayout llReLogin, ImageView ivLoading, TextView tvLogin, LinearLayout llPcLogin, TextView tvTitle, LinearLayout llPcLoginCancel, LinearLayout threeLogin) {
        this.rootView = rootView;
        this.llReLogin = llReLogin;
        this.ivLoading = ivLoading;
        this.tvLogin = tvLogin;
        this.llPcLogin = llPcLogin;
        this.tvTitle = tvTitle;
        this.llPcLoginCancel = llPcLoginCancel;
        this.threeLogin = threeLogin;
    }

    public View getRoot() {
        return rootView;
    }

    public static MsgStatusBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // bind below works on parent, so a null parent is rejected with a named
        // NullPointerException before anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated content to parent, so the new views
        // become descendants of parent and can be found from it.
        inflater.inflate(R.layout.msg_status, parent);
        // Binding parent, not the inflated view, means every lookup searches the whole subtree of
        // parent.
        return bind(parent);
    }

    public static MsgStatusBinding bind(View rootView) {
        LinearLayout llReLogin = find(rootView, R.id.ll_re_login);
        ImageView ivLoading = find(rootView, R.id.iv_loading);
        TextView tvLogin = find(rootView, R.id.tv_login);
        LinearLayout llPcLogin = find(rootView, R.id.ll_pc_login);
        TextView tvTitle = find(rootView, R.id.tv_title);
        LinearLayout llPcLoginCancel = find(rootView, R.id.ll_pc_login_cancel);
        LinearLayout threeLogin = find(rootView, R.id.three_login);
        // No cast here: rootView is kept as whatever View was passed.
        return new MsgStatusBinding(rootView, llReLogin, ivLoading, tvLogin, llPcLogin, tvTitle, llPcLoginCancel, threeLogin);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
