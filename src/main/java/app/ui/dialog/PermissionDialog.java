/*
 * Shows a centered dialog with a title, a tip text and two buttons; each button runs its optional
 * caller-supplied callback and then dismisses. Callbacks may be set any time before a button is
 * pressed. onCreate looks up both buttons and wires them to this class's onClick, which tells them
 * apart by reference. The context must be an Activity because onCreate reads its display size.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quaralia.mobileframenew.mshield.jiangxi.R;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    public Button cancelButton;
    public Button operateButton;
    public final String title;
    public final String tip;
    public final Context context;
    public ConfirmCallback confirmCallback;
    /**
     * The cancel action reuses the ConfirmCallback type; only the field that holds it decides when
     * it runs.
     */
    public ConfirmCallback cancelCallback;

    public PermissionDialog(Context context, String title, String tip) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.title = title;
        this.tip = tip;
    }

    public void setConfirmCallback(ConfirmCallback callback) {
        this.confirmCallback = callback;
    }

    public void setCancelCallback(ConfirmCallback callback) {
        this.cancelCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity against the views stored in onCreate, and a click from
        // any other view does nothing. Each callback runs before dismiss, so it executes while the
        // dialog is still showing.
        if (v == cancelButton) {
            if (cancelCallback != null) {
                cancelCallback.onConfirm();
            }
            dismiss();
        } else if (v == operateButton) {
            if (confirmCallback != null) {
                confirmCallback.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        setContentView(R.layout.bzt_permission_dialog);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Fills the full display width and three fifths of its height, e.g. a 2400 px tall display
        // gives 1440 px.
        p.width = d.getWidth();
        p.height = (d.getHeight() * 3 / 5);
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // The cancel button, tip and title ids come from another package's R class, while the
        // layout and the operate button use this app's R.
        cancelButton = findViewById(com.quaralia.baidumap.R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        operateButton = findViewById(R.id.btn_operate);
        operateButton.setOnClickListener(this);

        TextView tvTip = findViewById(com.quaralia.baidumap.R.id.tv_tip);
        tvTip.setText(tip);

        TextView tvTitle = findViewById(com.quaralia.baidumap.R.id.tv_title);
        tvTitle.setText(title);
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

}
