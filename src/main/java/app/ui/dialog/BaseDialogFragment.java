package app.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog made from a layout: a subclass sets layoutId (and optionally width and height in pixels)
 * in initLayout and binds the inflated views in initView.
 */
public class BaseDialogFragment extends DialogFragment {
    public int layoutId;
    /**
     * Window size in pixels; 0 keeps the dialog's own size.
     */
    public float width;
    public float height;

    public void initLayout() {
    }

    public void initView(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initLayout();
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layoutId, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null && (width > 0 || height > 0)) {
            window.setLayout(width > 0 ? (int) width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    height > 0 ? (int) height : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
