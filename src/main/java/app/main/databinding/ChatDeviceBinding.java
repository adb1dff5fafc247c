/*
 * Inflates or binds layout chat_device, whose root is a LinearLayout, and exposes its btn_go_chat
 * TextView.
 */
package app.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quaralia.app.R;

/**
 * View binding of layout chat_device.xml
 */
public final class ChatDeviceBinding {
    private final LinearLayout rootView;

    public final TextView btnGoChat;

    private ChatDeviceBinding(LinearLayout rootView, TextView btnGoChat) {
        this.rootView = rootView;
        this.btnGoChat = btnGoChat;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ChatDeviceBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root's XML layout params are not resolved against a
        // parent.
        return inflate(inflater, null, false);
    }

    public static ChatDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached and adds the view afterwards, so attachToParent true with a
        // null parent fails at addView.
        View root = inflater.inflate(R.layout.chat_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChatDeviceBinding bind(View rootView) {
        TextView btnGoChat = find(rootView, R.id.btn_go_chat);
        // Throws ClassCastException if the given root is not a LinearLayout.
        return new ChatDeviceBinding((LinearLayout) rootView, btnGoChat);
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        if (view == null) {
            // A missing view fails at once, with the resource name of its ID in the message.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
