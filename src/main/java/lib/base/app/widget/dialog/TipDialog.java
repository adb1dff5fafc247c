/*
 * Builds a tip dialog's views in code rather than from XML: a padded vertical column with a
 * centred title, a content column, a no-tip checkbox and an end-aligned row of two text buttons.
 * createView fills the Binding fields and returns its root. The click handlers forward to
 * listeners stored in fields, so setters work before or after the view exists. Callers read the
 * checkbox through isCheckedNoTip and add rows via getBinding().llContent after createView has
 * run.
 */
package lib.base.app.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.ui.R;

import lib.base.ui.widget.dialog.BindingDialog;

/**
 * Tip dialog: a title, content rows the caller adds to llContent, a "do not remind me" box and
 * two buttons (later, security settings) whose listeners the caller sets.
 */
public class TipDialog extends BindingDialog<TipDialog> {

    /**
     * The dialog's views.
     */
    public static class Binding {
        public LinearLayout root;
        public TextView tvTitle;
        public LinearLayout llContent;
        public CheckBox cbNoTip;
        public TextView btnLater;
        public TextView btnSecurity;
    }

    /**
     * Null until createView runs; getBinding returns null before then, and isCheckedNoTip reports
     * false.
     */
    private Binding binding;
    private View.OnClickListener laterClickListener;
    private View.OnClickListener securityClickListener;

    public Binding getBinding() {
        return binding;
    }

    public boolean isCheckedNoTip() {
        return binding != null && binding.cbNoTip.isChecked();
    }

    public void setOnLaterClickListener(View.OnClickListener listener) {
        laterClickListener = listener;
    }

    public void setOnSecurityClickListener(View.OnClickListener listener) {
        securityClickListener = listener;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        Context context = requireContext();
        // 16dp in pixels, rounded: at density 2.75 this is 44, and the buttons' vertical padding
        // pad / 2 is 22.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        binding = new Binding();
        binding.root = new LinearLayout(context);
        binding.root.setOrientation(LinearLayout.VERTICAL);
        binding.root.setPadding(pad, pad, pad, pad);
        binding.tvTitle = new TextView(context);
        // Size in sp so it scales with the user's font setting.
        binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        binding.tvTitle.setGravity(Gravity.CENTER);
        binding.root.addView(binding.tvTitle);
        binding.llContent = new LinearLayout(context);
        binding.llContent.setOrientation(LinearLayout.VERTICAL);
        binding.llContent.setPadding(0, pad, 0, 0);
        binding.root.addView(binding.llContent);
        binding.cbNoTip = new CheckBox(context);
        binding.cbNoTip.setText(R.string.tip_dialog_no_tip);
        binding.root.addView(binding.cbNoTip);
        LinearLayout buttons = new LinearLayout(context);
        // Default horizontal orientation, so the two buttons sit side by side, pushed to the end
        // edge.
        buttons.setGravity(Gravity.END);
        binding.btnLater = new TextView(context);
        binding.btnLater.setText(R.string.tip_dialog_later);
        binding.btnLater.setPadding(pad, pad / 2, pad, pad / 2);
        // The listener field is read at click time, so a null listener makes the click do nothing
        // and a later setter still takes effect.
        binding.btnLater.setOnClickListener(v -> {
            if (laterClickListener != null) {
                laterClickListener.onClick(v);
            }
        });
        binding.btnSecurity = new TextView(context);
        binding.btnSecurity.setText(R.string.tip_dialog_security);
        binding.btnSecurity.setPadding(pad, pad / 2, pad, pad / 2);
        binding.btnSecurity.setOnClickListener(v -> {
            if (securityClickListener != null) {
                securityClickListener.onClick(v);
            }
        });
        buttons.addView(binding.btnLater);
        buttons.addView(binding.btnSecurity);
        binding.root.addView(buttons);
        return binding.root;
    }
}
