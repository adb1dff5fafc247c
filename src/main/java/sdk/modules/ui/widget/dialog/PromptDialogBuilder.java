/*
 * Thin fluent wrapper around AlertDialog.Builder: each setter forwards to the wrapped builder and
 * returns this for chaining, and build creates the dialog without showing it.
 */
package sdk.modules.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Prompt dialog: an icon, a title, a message and one button.
 */
public class PromptDialogBuilder {

    /**
     * Holds all the state; the outer class has no members of its own.
     */
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setIcon(int icon) {
            builder.setIcon(icon);
            return this;
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        /**
         * The only button offered; AlertDialog dismisses on press even when the listener is null.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public AlertDialog build() {
            // Each call creates a new dialog from the current settings; the caller still has to
            // show it.
            return builder.create();
        }
    }
}
