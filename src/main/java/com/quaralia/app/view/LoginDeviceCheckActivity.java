/*
 * Shows the choice of ways to verify a login from a new device, and sends the user to the step for
 * the chosen way. It reads the login id, password, phone and two flags from the launching Intent.
 * initView builds one clickable row per allowed way. A tap either opens the device-code page or
 * asks the presenter for an SMS code or a face check. The presenter reports back through the
 * SyncView callbacks below, which open the SMS validation page, show an error or enter the main
 * screen with the login state set.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginDeviceCheck;
import com.quaralia.app.widget.view.OtherLoginWayItemView;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import app.view.SyncView;
import com.mobile.app.databinding.LoginDeviceCheckBinding;
import app.factory.ComponentFactory;
import app.util.GestureUtil;
import app.core.device.DensityUtil;
import app.service.ServiceLocator;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/activity/logindevicecheck")
public class LoginDeviceCheckActivity extends FrmBaseActivity implements SyncView {
    /**
     * Holds the inflated layout; wayContainer receives the rows built in initView.
     */
    public LoginDeviceCheckBinding binding;
    public ILoginDeviceCheck.IPresenter presenter;

    /**
     * The empty defaults are replaced by whatever readIntentExtras reads; getStringExtra returns
     * null for a missing extra, so these can become null.
     */
    public String loginId = "";
    public String pwd = "";
    public String phone = "";
    public boolean isFace = false;
    public boolean isPhone = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginDeviceCheckBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right, com.quaralia.ui.R.anim.frm_slide_out_to_left);
        // The presenter is created before the extras are read, so it gets no login data when it is
        // built; the phone is handed over afterwards through setPhone, and the login id is passed
        // on each call.
        presenter = createPresenter();
        readIntentExtras();
        // initView must run after readIntentExtras because isPhone and isFace decide which rows
        // are built.
        initView();
        presenter.setPhone(phone);
    }

    /**
     * The first element of the pair is the icon resource id, which also serves as the key for the
     * action.
     */
    private void onWayItemClick(Pair<Integer, String> way, View v) {
        onVerifyWaySelected(way.first);
    }

    /**
     * Dispatches on the icon id set in initView. Any id that matches none of the three branches
     * does nothing.
     */
    public void onVerifyWaySelected(int first) {
        if (first == R.mipmap.img_verify_icon_code) {
            PageRouter.getsInstance().build("/activity/logindevicecode")
                    .withString("loginid", loginId)
                    .withString("pwd", pwd)
                    .navigation(getContext(), 1003);
        } else if (first == R.mipmap.img_verify_icon_sms) {
            presenter.getSmsCode(loginId);
        } else if (first == R.mipmap.img_verify_icon_face) {
            presenter.addReliableByFace(loginId);
        }
    }

    public void readIntentExtras() {
        // Reads from the activity's own Intent; when it is null, every field keeps its default.
        if (pageControl.getActivity().getIntent() != null) {
            loginId = pageControl.getActivity().getIntent().getStringExtra("loginid");
            pwd = pageControl.getActivity().getIntent().getStringExtra("pwd");
            phone = pageControl.getActivity().getIntent().getStringExtra("phone");
            isPhone = pageControl.getActivity().getIntent().getBooleanExtra("isphone", false);
            isFace = pageControl.getActivity().getIntent().getBooleanExtra("isface", false);
        }
    }

    public ILoginDeviceCheck.IPresenter createPresenter() {
        // The presenter is looked up by name in the shared pool and is bound to this page as its
        // view.
        return (ILoginDeviceCheck.IPresenter) ComponentFactory.presenterPool.create("LoginDeviceCheckPresenter", pageControl, this);
    }

    @Override
    public void startSync() {
        // Opens SMS validation with request code 1002 and the phone from the Intent, marked as a
        // phone login.
        hideLoading();
        PageRouter.getsInstance().build("/activity/loginsmsvalidate").withString("phone", phone).withString("loginid", loginId).withBoolean("isphonelogin", true).navigation(getContext(), 1002);
    }

    @Override
    public void onSyncError(String error) {
        // The error text from the presenter is shown unchanged.
        hideLoading();
        toast(error);
    }

    public void initView() {
        pageControl.getSearchModel().hideBack();

        // colors is filled in step with ways, so colors.get(i) always belongs to ways.get(i).
        List<Integer> colors = new ArrayList<>(3);


        List<Pair<Integer, String>> ways = new ArrayList<>();

        // The old-device code row is always present, so the list never ends up empty.
        ways.add(new Pair<>(R.mipmap.img_verify_icon_code, getString(R.string.old_device_code)));
        colors.add(ContextCompat.getColor(this, R.color.item_background_E3E9FE));

        // The SMS row needs both GestureUtil.isEnabled() and the "isphone" extra. For example,
        // with both true and "isface" false, the rows are code and SMS, with two colours.
        if (GestureUtil.isEnabled() && isPhone) {
            ways.add(new Pair<>(R.mipmap.img_verify_icon_sms, getString(R.string.sms_verification_code)));
            colors.add(ContextCompat.getColor(this, R.color.item_background_FFF0E4));
        }
        if (isFace) {
            ways.add(new Pair<>(R.mipmap.img_verify_icon_face, getString(R.string.face_verification)));
            colors.add(ContextCompat.getColor(this, R.color.item_background_E1EDFE));
        }

        ViewGroup.LayoutParams params;
        for (int i = 0; i < ways.size(); i++) {
            OtherLoginWayItemView otherLoginWayItemView = new OtherLoginWayItemView(this);
            // Each row gets its own layout params with a 20 dp bottom margin, converted to pixels.
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((ViewGroup.MarginLayoutParams) params).bottomMargin = DensityUtil.dp2px(20F);
            Pair<Integer, String> pair = ways.get(i);
            otherLoginWayItemView.setText(pair.second);
            otherLoginWayItemView.setBackgroundColor(colors.get(i));
            Glide.with(this).load(pair.first).into(otherLoginWayItemView.getIvIcon());
            binding.wayContainer.addView(otherLoginWayItemView, params);
            // The lambda captures this row's pair, so each click passes its own way.
            otherLoginWayItemView.setOnClickListener(v -> onWayItemClick(pair, v));
        }
    }

    @Override
    public void onSyncDone() {
        // A sync that succeeds marks the user as logged in before the main screen opens. The main
        // screen is given fromlogin = 1.
        ICommonInfoProvider commonComponent = ServiceLocator.get(ICommonInfoProvider.class);
        commonComponent.setLogin(true);
        PageRouter.getsInstance()
                .build("/activity/mainActivity")
                .withInt("fromlogin", 1)
                .navigation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page finishes only when request 1003 returns result 101, which is the result
        // LoginDeviceCodeActivity sets on its exit button.
        if (requestCode == 1003) {
            if (resultCode == 101) {
                finish();
            }
        }
    }

    @Override
    public void onSyncProgress(String step) {
        hideLoading();
        // Like startSync, but the presenter's step string is also forwarded as "code".
        PageRouter.getsInstance().build("/activity/loginsmsvalidate").withString("phone", phone).withString("code", step).withString("loginid", loginId).withBoolean("isphonelogin", true).navigation(getContext(), 1002);
    }

    @Override
    public void stopSync() {
        // The face failure message is skipped while the page is closing.
        if (!isFinishing()) {
            toast(getString(R.string.face_verification_fail));
        }
    }
}
