/*
 * Builds its layout in code: a vertical column with a 17sp title, the message, and a right-aligned
 * button row. The setters only store values and onCreateView reads them, so they must be called
 * before the dialog's view is created.
 */
package app.core.ui.widget.dialog;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

/**
 * Confirmation dialog: a title, a message, and a confirm button with an optional cancel button.
 * A tap on either button closes the dialog, then runs its listener.
 */
public class ConfirmDialog extends DialogFragment {
    private String title;
    private String content;
    /**
     * Zero, the default, means no size is set, and the text view keeps its own default size.
     */
    private float contentSize;
    /**
     * False by default, so only the confirm button shows unless this is turned on.
     */
    private boolean showCancel;
    private String negativeText;
    private String positiveText;
    private View.OnClickListener negativeClickListener;
    private View.OnClickListener positiveClickListener;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The message and its text size in sp.
     */
    public void setContent(String content, float textSizeSp) {
        this.content = content;
        this.contentSize = textSizeSp;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        negativeClickListener = listener;
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        positiveClickListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 16 dp converted to pixels and rounded; at density 2.0 this is 32 px. It pads both the
        // column and the buttons.
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView titleView = new TextView(requireContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        root.addView(titleView);
        TextView contentView = new TextView(requireContext());
        contentView.setText(content);
        if (contentSize > 0) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
        }
        // Half the padding goes above the message and a full one below, e.g. 16 px and 32 px at
        // density 2.0.
        contentView.setPadding(0, pad / 2, 0, pad);
        root.addView(contentView);
        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setGravity(Gravity.END);
        // The cancel button is added before the confirm button, so it sits to its left in the
        // end-aligned row.
        if (showCancel) {
            buttons.addView(button(negativeText, negativeClickListener, pad));
        }
        buttons.addView(button(positiveText, positiveClickListener, pad));
        root.addView(buttons);
        return root;
    }

    private TextView button(String text, View.OnClickListener listener, int pad) {
        TextView button = new TextView(requireContext());
        button.setText(text);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setOnClickListener(v -> {
            // The dismiss runs before the listener. A null listener makes the button only close
            // the dialog.
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return button;
    }
}
