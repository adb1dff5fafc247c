/*
 * Builds a Dialog from the frm_common_dialog layout using values gathered by the nested builder.
 * Setters only store fields, and no view is touched until create(). create inflates the layout and
 * hides the icon or confirm button when it is unset. It wires the confirm button, cancel button
 * and close icon so that each dismisses the dialog before calling the stored listener.
 */
package widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.ui.R;

/**
 * Dialog with an icon, a title, a message, a confirm button and a cancel button plus a close
 * icon (both cancel: the listener hears BUTTON_NEUTRAL, "not now").
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public static class CommonDialogBuilder {
        private final Context context;
        /**
         * Defaults to true, so the back key cancels the dialog unless setCancelable(false) is
         * called before create().
         */
        private boolean cancelable = true;
        /**
         * 0 means no icon; create() then hides the icon view instead of setting an image.
         */
        private int icon;
        private int cancelIcon;
        private int style;
        private String title;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnDismissListener dismissListener;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        /**
         * The close icon's image and the listener of the cancel button and the close icon.
         */
        public void setNegativeButton(int cancelIcon, DialogInterface.OnClickListener listener) {
            this.cancelIcon = cancelIcon;
            this.negativeListener = listener;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
        }

        public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dismissListener = listener;
        }

        /**
         * Each call inflates a new view and builds a new dialog, so one builder can produce
         * several independent dialogs.
         */
        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.frm_common_dialog, null);
            ImageView iconView = view.findViewById(R.id.iv_icon);
            if (icon != 0) {
                iconView.setImageResource(icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
            ((TextView) view.findViewById(R.id.tv_message)).setText(message);
            Button confirm = view.findViewById(R.id.btn_confirm);
            // A null or empty positiveText hides the confirm button entirely.
            confirm.setVisibility(TextUtils.isEmpty(positiveText) ? View.GONE : View.VISIBLE);
            confirm.setText(positiveText);
            confirm.setOnClickListener(v -> {
                // Dismissal comes first, so the listener runs with the dialog already closing.
                // Without a listener the button just closes the dialog.
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            // One handler serves both the cancel button and the close icon, so they behave the
            // same way.
            View.OnClickListener cancel = v -> {
                dialog.dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                }
            };
            view.findViewById(R.id.btn_cancel).setOnClickListener(cancel);
            ImageView close = view.findViewById(R.id.iv_cancel);
            // Without a cancelIcon the close icon keeps the image the layout gives it.
            if (cancelIcon != 0) {
                close.setImageResource(cancelIcon);
            }
            close.setOnClickListener(cancel);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            return dialog;
        }
    }
}
