/*
 * A loading dialog built entirely in code. The Builder collects a message and two cancel flags,
 * both true by default. create stacks a spinner above the message in a centred vertical layout,
 * sets it as the content and applies the flags.
 */
package com.quaralia.appboot.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框：转圈加提示文字
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * With the defaults, both the back key and a touch outside close the dialog.
         */
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.addView(new ProgressBar(context));
            TextView messageView = new TextView(context);
            // A null message leaves an empty text line under the spinner.
            messageView.setText(message);
            layout.addView(messageView);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            // Applied after setCancelable because Dialog.setCanceledOnTouchOutside(true) also
            // makes the dialog cancelable. Cancelable false with cancelOutside true therefore ends
            // up cancelable.
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
