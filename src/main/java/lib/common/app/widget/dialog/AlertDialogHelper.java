/*
 * Collects a context, a title and one positive button's text and listener in a fluent Builder.
 * create then turns them into a platform AlertDialog and returns it without showing it. Setters
 * may be called in any order, but setContext must come before create, because create uses the
 * context both to build the dialog and to load the fallback label.
 */
package lib.common.app.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.quaralia.ui.R;

/**
 * Builds a titled dialog with one confirm button.
 */
public class AlertDialogHelper {

    public static class Builder {
        private Context context;
        private String title;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * An empty text shows the default confirm label.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public AlertDialog create() {
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setPositiveButton(TextUtils.isEmpty(positiveText) ? context.getString(R.string.confirm) : positiveText, positiveListener)
                    .create();
        }
    }
}
