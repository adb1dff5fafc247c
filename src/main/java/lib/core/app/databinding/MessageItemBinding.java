package lib.core.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.quaralia.app.R;

/**
 * View binding of layout message_item.xml
 */
public final class MessageItemBinding {
    private final LinearLayout rootView;

    private MessageItemBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MessageItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MessageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MessageItemBinding bind(View rootView) {
        return new MessageItemBinding((LinearLayout) rootView);
    }

}
