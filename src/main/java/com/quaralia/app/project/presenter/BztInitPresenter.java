/*
 * Customizes the inherited init flow by showing the privacy agreement in a dialog the user must
 * answer, then reporting agree or decline to a toggle callback.
 */
package com.quaralia.app.project.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.quaralia.app.v820.init.InitPresenterV8;
import com.quaralia.mobileframenew.mshield.jiangxi.R;

import app.view.ModuleView;
import app.view.ToggleView;
import app.ui.dialog.PrivacyDialog;
import app.search.ui.SearchHost;

public class BztInitPresenter extends InitPresenterV8 {

    public SearchHost iPageControl;

    public BztInitPresenter(ModuleView view, SearchHost control) {
        super(view, control);
        iPageControl = control;
    }

    /**
     * 显示隐私协议
     *
     * @param callback
     */
    @Override
    public void showPrivacy(final ToggleView callback, String url, String title) {
        // The bundled service_privacy page gets the first hint text; every other url gets the
        // second.
        String hint=TextUtils.equals(url, "file:///android_asset/service_privacy.html")?
                iPageControl.getContext().getString(R.string.open_privacy_agreement_hint):
                iPageControl.getContext().getString(R.string.open_privacy_agreement_hint1);
        final PrivacyDialog sdialog = new PrivacyDialog(url,hint
        );
        // The dialog is not cancelable, so it closes only through an agree or decline choice.
        sdialog.setCancelable(false);
        sdialog.setListener(isAgree -> {
            if (isAgree) {
                if (callback != null) {
                    callback.onToggleOn();
                }
            } else {
                if (callback != null) {
                    callback.onToggleOff();
                }
            }
        });
        try {
            if (iPageControl != null) {
                Activity activity = iPageControl.getActivity();
                // The dialog needs a support fragment manager, so it is shown only for a
                // FragmentActivity; other hosts show nothing and the callback is never invoked.
                if (activity instanceof FragmentActivity) {
                    sdialog.showPrivacy(((FragmentActivity) activity).getSupportFragmentManager());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
