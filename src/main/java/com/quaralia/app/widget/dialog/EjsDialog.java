/*
 * Dialog fragment that shows an EJS page loaded from the "url" argument in a fixed 260dp area,
 * with an optional title and up to two buttons, all read from the arguments that create() sets. A
 * button calls its listener if one is set. Without a listener, positive stores
 * "PrivacyisAgree"="1" in ConfigStore and dismisses, while negative dismisses and exits the
 * process. onStart sizes the window to 80% of screen width, and onViewCreated hides the embedded
 * page's search model each time the child fragment starts. Listeners are read at click time, so
 * they can be set any time before the user taps.
 */
package com.quaralia.app.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.quaralia.app.R;
import com.quaralia.ejs.bean.EJSBean;

import app.core.ConfigStore;
import app.core.device.DensityUtil;
import app.core.device.DeviceIdentity;
import app.ejs.page.BaseFragment;

public class EjsDialog extends DialogFragment {

    /**
     * Reused from the child fragment manager when one is already attached, otherwise created anew
     * in onCreateView.
     */
    public BaseFragment ejsFragment;// 加载ejs的Fragment

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wpl_ejs_dialog, container, false);
        // getArguments must be non-null here, so instances need the Bundle that create supplies.
        final String title = getArguments().getString("title");
        final String url = getArguments().getString("url");
        final String btn1 = getArguments().getString("btn1");
        final String btn2 = getArguments().getString("btn2");
        boolean cancelable = getArguments().getBoolean("cancelable");

        View line = view.findViewById(R.id.line);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        Button btnPositive = view.findViewById(R.id.btn_positive);
        Button btnNegative = view.findViewById(R.id.btn_negative);
        View leftButtonLayout = view.findViewById(R.id.ll_negative);
        LinearLayout ll_bottom_btn_container = view.findViewById(R.id.ll_bottom_btn_container);
        FrameLayout containerView = view.findViewById(R.id.ll_ejs_view);

        int dialogHeight = DensityUtil.dp2px(getContext(), 260);
        containerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight));
        containerView.setHorizontalScrollBarEnabled(false);
        containerView.setVerticalScrollBarEnabled(false);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // With no positive text the button is hidden and the negative one takes the single-button
        // background.
        if (!TextUtils.isEmpty(btn1)) {
            btnPositive.setText(btn1);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                    } else {
                        // 未设置监听时记录已同意隐私协议
                        ConfigStore.INSTANCE.putString("PrivacyisAgree", "1");
                        dismiss();
                    }
                }
            });
        } else {
            btnPositive.setVisibility(View.GONE);
            btnNegative.setBackgroundResource(R.drawable.frm_click_dialog_single_btn_bg);
        }

        if (!TextUtils.isEmpty(btn2)) {
            btnNegative.setText(btn2);
            leftButtonLayout.setVisibility(View.VISIBLE);

            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(getDialog(), DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        // 未设置监听时退出应用
                        dismiss();
                        System.exit(0);
                    }
                }
            });
        } else {
            // With no negative text: if the positive button is also hidden, the whole button bar
            // and divider are removed; otherwise the positive button takes the single-button
            // background.
            leftButtonLayout.setVisibility(View.GONE);
            if (btnPositive.getVisibility() == View.GONE) {
                ll_bottom_btn_container.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else {
                btnPositive.setBackgroundResource(R.drawable.frm_click_dialog_single_btn_bg);
            }
        }

        // Finding an existing child first avoids adding a second BaseFragment when the view is
        // rebuilt while the child is still attached, for example after a state restore.
        if (getChildFragmentManager().findFragmentById(R.id.ll_ejs_view) instanceof BaseFragment) {
            ejsFragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.ll_ejs_view);
        } else {
            EJSBean ejsBean = new EJSBean();
            ejsBean.pageUrl = url;
            ejsFragment = BaseFragment.newInstance(ejsBean);

            getChildFragmentManager().beginTransaction().add(R.id.ll_ejs_view, ejsFragment).commit();
        }
        // Whether back or outside taps close the dialog comes only from the "cancelable" argument.
        setCancelable(cancelable);
        return view;
    }

    public DialogInterface.OnClickListener positiveListener;

    public DialogInterface.OnClickListener negativeListener;

    /**
     * Returns early when there is no dialog or no activity. The transparent window lets the
     * layout's own background show, and the width is 0.8 of the screen width, for example 1080px
     * to 864px.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null || getActivity() == null) {
            return;
        }

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (DeviceIdentity.getScreenWidth(getContext()) * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Builds and returns a separate dialog and does not touch this instance; the Bundle keys match
     * those read in onCreateView.
     */
    public EjsDialog create(String title, String url, String btn1, String btn2, boolean cancelable) {
        EjsDialog alertDialog = new EjsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("cancelable", cancelable);
        bundle.putString("btn1", btn1);
        bundle.putString("btn2", btn2);
        alertDialog.setArguments(bundle);
        return alertDialog;
    }

    /**
     * ejsFragment is set in onCreateView, which runs first, so the observer is attached to the
     * fragment actually shown.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ejsFragment != null) {
            ejsFragment.getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                public void onStart() {
                    // Runs on each ON_START of the child, so the search model is hidden again
                    // whenever the page restarts.
                    ejsFragment.pageHost.getSearchModel().hide();
                }
            });
        }
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }
}
