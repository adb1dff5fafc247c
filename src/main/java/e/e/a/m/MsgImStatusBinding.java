/*
 * Binds the views of msg_im_status once the layout has been added into a caller's container: a
 * loading status row with icon, text and retry button, and the multiPcNoticeView row with its text
 * and logout button. The root is the container itself, so getRoot returns whatever was passed as
 * parent or to bind.
 */
package e.e.a.m;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout msg_im_status.xml
 */
public final class MsgImStatusBinding {
    /**
     * The container the views live in, typed View rather than a specific layout class, so bind
     * accepts any parent.
     */
    private final View rootView;

    public final LinearLayout loadingStatusView;

    public final ImageView statusIcon;

    public final TextView statusText;

    public final TextView retryButton;

    public final LinearLayout multiPcNoticeView;

    public final TextView multiPcNoticeText;

    public final TextView logoutPcButton;

    private MsgImStatusBinding(View rootView, LinearLayout loadingStatusView, ImageView statusIcon, TextView statusText, TextView retryButton, LinearLayout multiPcNoticeView, TextView multiPcNoticeText, TextView logoutPcButton) {
        this.rootView = rootView;
        this.loadingStatusView = loadingStatusView;
        this.statusIcon = statusIcon;
        this.statusText = statusText;
        this.retryButton = retryButton;
        this.multiPcNoticeView = multiPcNoticeView;
        this.multiPcNoticeText = multiPcNoticeText;
        this.logoutPcButton = logoutPcButton;
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * Inflating with a non-null root attaches the layout's views to parent straight away, so there
     * is no attach flag, and bind then searches from parent; a null parent is rejected first.
     */
    public static MsgImStatusBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.msg_im_status, parent);
        return bind(parent);
    }

    public static MsgImStatusBinding bind(View rootView) {
        LinearLayout loadingStatusView = find(rootView, R.id.loading_status_view);
        ImageView statusIcon = find(rootView, R.id.status_icon);
        TextView statusText = find(rootView, R.id.status_text);
        TextView retryButton = find(rootView, R.id.retry_button);
        LinearLayout multiPcNoticeView = find(rootView, R.id.multi_pc_notice_view);
        TextView multiPcNoticeText = find(rootView, R.id.multi_pc_notice_text);
        TextView logoutPcButton = find(rootView, R.id.logout_pc_button);
        return new MsgImStatusBinding(rootView, loadingStatusView, statusIcon, statusText, retryButton, multiPcNoticeView, multiPcNoticeText, logoutPcButton);
    }

    /**
     * Throws NullPointerException naming the missing id's resource name, so bind fails on the
     * first of the seven views not found.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
