/*
 * Shows a centered, fixed-size notice dialog with the given message, which only its confirm button
 * or close icon can close. onCreate sizes the window from the hosting Activity's display, so the
 * context passed in must be an Activity or the cast fails.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.mobileframenew.mshield.jiangxi.R;

import app.core.device.DensityUtil;

public class MessageDialog extends Dialog {

    public final Context context;
    public final String message;

    public MessageDialog(Context context, String message) {
        super(context, R.style.PictureCodeDialog);
        this.context = context;
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        setContentView(R.layout.bzt_message_dialog);
        // Width is four fifths of the display width, e.g. 1080 px gives 864 px; height is a fixed
        // 300 dp converted to pixels.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (d.getWidth() * 4 / 5);
        p.height = DensityUtil.dp2px(300.0F);
        getWindow().setAttributes(p);

        // Together these stop back presses and outside taps from closing the dialog, leaving the
        // two buttons as the only exits.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        ((TextView) findViewById(R.id.tv_notice)).setText(message);

        ((Button) findViewById(R.id.btn_confirm)).setOnClickListener(this::onConfirmClicked);
        ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(this::onCloseClicked);
    }

    private void onConfirmClicked(View v) {
        dismiss();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }
}
