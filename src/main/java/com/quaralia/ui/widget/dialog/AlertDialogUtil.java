package com.quaralia.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.quaralia.ui.R;

import platform.base.core.media.audio.RecordManager;
import platform.base.ui.callback.record.SignCallback;

/**
 * Shows the app's alert dialogs: a message with one or two buttons, a list of items, or a custom
 * view. A null listener lets the button just close the dialog. Each form returns the shown dialog.
 */
public final class AlertDialogUtil {

    private AlertDialogUtil() {
    }

    /**
     * Message without a title, confirm and cancel buttons.
     */
    public static AlertDialog showConfirm(Context context, String message, DialogInterface.OnClickListener okListener,
                                          DialogInterface.OnClickListener cancelListener) {
        return showConfirmDialog(context, null, message, true, null, context.getString(R.string.cancel), okListener, cancelListener);
    }

    public static AlertDialog showConfirm(Context context, String title, String message, DialogInterface.OnClickListener okListener,
                                          DialogInterface.OnClickListener cancelListener) {
        return showConfirmDialog(context, title, message, true, null, context.getString(R.string.cancel), okListener, cancelListener);
    }

    /**
     * Message with a single confirm button.
     */
    public static AlertDialog showAlert(Context context, String title, String message, boolean cancelable,
                                        DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = builder(context, title, message, cancelable);
        builder.setPositiveButton(context.getString(R.string.confirm), okListener);
        return show(builder);
    }

    public static AlertDialog showConfirmDialog(Context context, String title, String message, boolean cancelable,
                                                DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        return showConfirmDialog(context, title, message, cancelable, null, context.getString(R.string.cancel), okListener, cancelListener);
    }

    /**
     * Message with confirm and cancel buttons; an empty confirm text falls back to the default one,
     * and an empty cancel text leaves the cancel button out (a forced choice).
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, boolean cancelable, String okText,
                                                String cancelText, DialogInterface.OnClickListener okListener,
                                                DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = builder(context, title, message, cancelable);
        builder.setPositiveButton(TextUtils.isEmpty(okText) ? context.getString(R.string.confirm) : okText, okListener);
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        return show(builder);
    }

    /**
     * A list of items; a tap passes the item's index as which.
     */
    public static AlertDialog showItemsDialog(Context context, String title, boolean cancelable, String[] items,
                                              DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = builder(context, title, null, cancelable);
        builder.setItems(items, listener);
        return show(builder);
    }

    /**
     * A custom view with confirm and cancel buttons; iconRes 0 shows no icon.
     */
    public static AlertDialog showViewDialog(Context context, String title, boolean cancelable, View view, int iconRes, String okText,
                                             String cancelText, DialogInterface.OnClickListener okListener,
                                             DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = builder(context, title, null, cancelable);
        builder.setView(view);
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        builder.setPositiveButton(TextUtils.isEmpty(okText) ? context.getString(R.string.confirm) : okText, okListener);
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, cancelListener);
        }
        return show(builder);
    }

    /**
     * Voice recording dialog: start, then stop; the callback gets the file and its length.
     */
    public static AlertDialog showRecordDialog(Context context, SignCallback callback, DialogInterface.OnCancelListener cancelListener,
                                               boolean cancelable, boolean canceledOnTouchOutside) {
        return RecordManager.getInstance().showDialog(context, callback, cancelListener, cancelable, canceledOnTouchOutside);
    }

    private static AlertDialog.Builder builder(Context context, String title, String message, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setCancelable(cancelable);
        return builder;
    }

    private static AlertDialog show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
