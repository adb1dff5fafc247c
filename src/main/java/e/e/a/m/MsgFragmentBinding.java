package e.e.a.m;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.quaralia.app.R;

/**
 * View binding of layout msg_fragment.xml
 */
public final class MsgFragmentBinding {
    private final LinearLayout rootView;

    private MsgFragmentBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MsgFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MsgFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.msg_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MsgFragmentBinding bind(View rootView) {
        return new MsgFragmentBinding((LinearLayout) rootView);
    }

}
