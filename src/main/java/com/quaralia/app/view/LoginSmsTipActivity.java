/*
 * Shows the number that will receive an SMS code and fades its texts in. The resend button asks
 * the presenter to send a code by login id, and on success opens LoginSmsValidateActivity with the
 * phone, login id and isphonelogin flag. "Other ways" opens LoginWaysTipActivity with ways 5 or 4.
 * The request code for both is 1001 when isphonelogin is false, and results 100 and 101 under that
 * code are passed back before this screen finishes. A delayed Rx emission starts the entrance
 * animation and is disposed in onDestroy.
 */
package com.quaralia.app.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.impl.ILoginSmsValidate;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import framework.mobile.app.databinding.LoginSmsTipBinding;
import app.factory.ComponentFactory;
import app.view.LoginSmsView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@Route(path = "/activity/loginsmstip")
public class LoginSmsTipActivity extends FrmBaseActivity implements LoginSmsView
{

	public LoginSmsTipBinding binding;
	public ILoginSmsValidate.IPresenter presenter;
	public String phone = "", loginId = "";
	public boolean isPhoneLogin = false;
	public Disposable delayDisposable;
	/**
	 * This is 1001 when isPhoneLogin is false; otherwise it keeps the int default 0, which
	 * onActivityResult does not match.
	 */
	public int requestCode;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		binding = LoginSmsTipBinding.inflate(LayoutInflater.from(this));
		setLayout(binding.getRoot());
		overridePendingTransition(com.quaralia.ui.R.anim.frm_slide_in_from_right, com.quaralia.ui.R.anim.frm_slide_out_to_left);
		readIntentAndCreatePresenter();
		initView();
		bindClickListeners();
	}

	@Override
	public void onDestroy()
	{
		if (delayDisposable != null)
		{
			// Disposing stops a pending delayed emission from starting the animation after
			// destroy.
			delayDisposable.dispose();
			delayDisposable = null;
		}
		super.onDestroy();
	}

	public void readIntentAndCreatePresenter()
	{
		// getStringExtra yields null for a missing extra, which then replaces the "" defaults.
		if (pageControl.getActivity().getIntent() != null)
		{
			phone = getIntent().getStringExtra("phone");
			loginId = getIntent().getStringExtra("loginid");
			isPhoneLogin = getIntent().getBooleanExtra("isphonelogin", false);
		}
		if (!isPhoneLogin)
		{
			requestCode = 1001;
		}
		presenter = (ILoginSmsValidate.IPresenter) ComponentFactory.presenterPool.create("LoginSmsValidatePresenter", pageControl, this);
		// The login id is set on the presenter before getSmsCodeByLoginId can be called from the
		// resend button.
		presenter.setLoginId(loginId);
	}

	public void bindClickListeners()
	{
		binding.btnGetCode.setOnClickListener(this::onResendClick);
		binding.tvOtherWays.setOnClickListener(this::onOtherWaysClick);
	}

	public void initView()
	{
		pageControl.getSearchModel().hideLine();
		pageControl.getSearchModel().getViews().nbLeftIv1.setVisibility(View.VISIBLE);
		pageControl.getSearchModel().getViews().nbLeftIv1.setImageResource(R.mipmap.img_exit_nav_btn);
		pageControl.getSearchModel().getViews().nbLeftIv1.setOnClickListener(this::onCloseClick);
		// The number is shown after a fixed "+86-" prefix.
		binding.tvPhone.setText("+86-" + phone);
		// The button and the link start fully transparent so that the entrance animation can fade
		// them in.
		binding.btnGetCode.setAlpha(0f);
		binding.tvOtherWays.setAlpha(0f);
		// Start the entrance animation after a short delay on the main thread
		delayDisposable = Observable.just(1)
				.delay(500L, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread()).subscribe(n -> onAnimationDelayed(n));
	}

	private void onCloseClick(View v)
	{
		// Result 101 is the close code that the login screens pass back up the chain.
		setResult(101);
		finish();
	}

	private void onAnimationDelayed(Integer n) throws Exception
	{
		playEntranceAnimation();
	}

	public void playEntranceAnimation()
	{
		// Title, tip and phone each play for 500 ms, one after another, and then the button and
		// the link play together for 500 ms. That makes 3 × 500 + 500 = 2000 ms, starting after
		// the 500 ms delay.
		AnimatorSet containerAnimatorSet = new AnimatorSet();
		AnimatorSet bottomAnimatorSet = new AnimatorSet();
		bottomAnimatorSet.playTogether(
				createFadeInAnimator(binding.btnGetCode, 500),
				createFadeInAnimator(binding.tvOtherWays, 500));
		containerAnimatorSet.playSequentially(
				createFadeInAnimator(binding.tvTitle, 500),
				createFadeInAnimator(binding.tvTip, 500),
				createFadeInAnimator(binding.tvPhone, 500),
				bottomAnimatorSet);
		containerAnimatorSet.start();
	}

	public AnimatorSet createFadeInAnimator(View target, int duration)
	{
		AnimatorSet animatorSet = new AnimatorSet();
		// Opacity rises 0 → 0.5 → 1 while the view slides up from 20 px below its place, both over
		// the same duration.
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
				target,
				"alpha",
				0f, 0.5f, 1f
		).setDuration(duration);
		ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(
				target,
				"translationY",
				20f, 0f
		).setDuration(duration);
		animatorSet.playTogether(alphaAnimator, translateAnimator);
		return animatorSet;
	}

	private void onResendClick(View v)
	{
		showLoading();
		// This sends by the login id given to the presenter in readIntentAndCreatePresenter.
		presenter.getSmsCodeByLoginId();
	}

	@Override
	public void onSmsSendSuccess()
	{
		hideLoading();
		// The current request code is passed on, so a 1001 result from that screen reaches
		// onActivityResult.
		PageRouter.getsInstance().build("/activity/loginsmsvalidate")
				.withString("phone", phone).withString("loginid", loginId).withBoolean("isphonelogin", isPhoneLogin)
				.navigation(getContext(), requestCode);
	}

	@Override
	public void onSmsSendFailed()
	{
		hideLoading();
		toast(getString(R.string.send_fail));
	}

	@Override
	public void onVerifySuccess(String code)
	{
	}

	@Override
	public void onVerifyFailed()
	{
	}

	@Override
	public void onLoginSuccess()
	{
	}

	@Override
	public void onLoginFailed()
	{
	}

	@Override
	public void onError(String ex)
	{
		hideLoading();
		toast(ex);
	}

	private void onOtherWaysClick(View v)
	{
		// LoginWaysTipActivity picks its title from these values: 5 for the password-recovery case
		// and 4 for phone login.
		if (!isPhoneLogin)
		{
			PageRouter.getsInstance().build("/activity/loginwaystip")
					.withInt("ways", 5).navigation(getContext(), requestCode);
		}
		else
		{
			PageRouter.getsInstance().build("/activity/loginwaystip")
					.withInt("ways", 4).navigation(getContext(), requestCode);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Result 100 is forwarded with its data and 101 without; any other result leaves this
		// screen open.
		if (requestCode == 1001)
		{
			if (resultCode == 100)
			{
				setResult(resultCode, data);
				finish();
			}
			else if (resultCode == 101)
			{
				setResult(resultCode);
				finish();
			}
		}
	}
}
