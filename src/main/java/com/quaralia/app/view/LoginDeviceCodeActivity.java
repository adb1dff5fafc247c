/*
 * Lets the user authorise this device with a code shown on an old device. The code comes from a
 * VerifyCodeView. The login id is read from the Intent and passed to the presenter when it is
 * built. Once the code is fully entered, the presenter's addReliableDevice is called. The
 * presenter answers through PhoneView: showPhone shows the failure and clears the input, and
 * hidePhone marks the login and opens the main screen.
 */
package com.quaralia.app.view;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginDeviceCode;
import com.quaralia.app.widget.verifycode.VerifyCodeView;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import app.view.PhoneView;
import com.mobile.app.databinding.LoginDeviceCodeBinding;
import app.factory.ComponentFactory;
import app.core.AppContext;
import app.core.device.DeviceIdentity;
import app.service.ServiceLocator;

import androidx.core.content.ContextCompat;

@Route(path = "/activity/logindevicecode")
public class LoginDeviceCodeActivity extends FrmBaseActivity implements PhoneView {

    public ILoginDeviceCode.IPresenter presenter;
    public LoginDeviceCodeBinding binding;

    /**
     * Replaced by the "loginid" extra; this becomes null if the extra is missing.
     */
    public String loginId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginDeviceCodeBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right, com.quaralia.ui.R.anim.frm_slide_out_to_left);
        // Extras must be read before createPresenter, because loginId is passed to the presenter
        // when it is built.
        readIntentExtras();
        initView();
        // The presenter is created after initView. The input listener reads the field only when it
        // fires, so it sees the instance created here.
        presenter = createPresenter();
        presenter.start();
    }

    private void onExitClick(View v) {
        // Result 101 lets a caller that started this page for a result also close itself; the exit
        // icon is the only way out here because the back button is hidden.
        setResult(101);
        finish();
    }

    public void readIntentExtras() {
        if (pageControl.getActivity().getIntent() != null) {
            loginId = pageControl.getActivity().getIntent().getStringExtra("loginid");
        }
    }

    public ILoginDeviceCode.IPresenter createPresenter() {
        return (ILoginDeviceCode.IPresenter) ComponentFactory.presenterPool.create("LoginDeviceCodePresenter", pageControl, this, loginId);
    }

    @Override
    public void showPhone(String msg) {
        hideLoading();
        binding.tvError.setVisibility(View.VISIBLE);
        // An empty message falls back to a generic failure text. The input is cleared so a new
        // code can be typed in full.
        binding.tvError.setText(TextUtils.isEmpty(msg) ? getString(R.string.accredit_new_device_fail) : msg);
        binding.verifyCodeView.setEditContent(this, "");
    }

    public void initView() {
        pageControl.getSearchModel().hideBack();
        pageControl.getSearchModel().getViews().nbLeftIv1.setVisibility(View.VISIBLE);
        pageControl.getSearchModel().getViews().nbLeftIv1.setImageResource(R.mipmap.img_exit_nav_btn);
        pageControl.getSearchModel().getViews().nbLeftIv1.setOnClickListener(v -> onExitClick(v));

        // The error line starts hidden and is shown only by showPhone.
        binding.tvError.setVisibility(View.GONE);

        String tip1 = getString(R.string.wpl_login_device_code_tip1);
        String tip2 = getString(R.string.wpl_login_device_code_tip2);
        String tip3 = getString(R.string.wpl_login_device_code_tip3);
        SpannableStringBuilder builder = new SpannableStringBuilder(tip1);
        builder.append(tip2);
        builder.append(tip3);
        // Only tip2 is coloured blue: the span runs from tip1.length() to
        // tip1.length()+tip2.length(). For example, tip lengths 5, 4 and 6 give a span over
        // characters 5 to 9. INCLUSIVE_INCLUSIVE also colours text later inserted at either edge.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(AppContext.getApplication(), R.color.blue_408ff7)), tip1.length(), tip1.length() + tip2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        binding.tvTip.setText(builder);

        binding.verifyCodeView.setInputCompleteListener(new VerifyCodeView.OnInputCompleteListener() {
            @Override
            public void onInputComplete() {
                String code = binding.verifyCodeView.getEditContent();
                // An empty code is ignored. Otherwise the old error is hidden and loading is shown
                // until showPhone or hidePhone hides it.
                if (!TextUtils.isEmpty(code)) {
                    binding.tvError.setVisibility(View.GONE);
                    showLoading();
                    presenter.addReliableDevice(code);
                }
            }

            @Override
            public void onInputChanged() {

            }
        });
    }

    @Override
    public void hidePhone() {
        hideLoading();
        DeviceIdentity.hideSoftInput(binding.verifyCodeView);
        ICommonInfoProvider commonComponent = ServiceLocator.get(ICommonInfoProvider.class);
        commonComponent.setLogin(true);
        PageRouter.getsInstance().build("/activity/mainActivity").withInt("fromlogin", 1).navigation();
        finish();
    }
}
