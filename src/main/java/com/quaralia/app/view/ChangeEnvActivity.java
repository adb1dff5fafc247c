/*
 * Lets the user enter a platform URL and app key, pick an earlier entry from a history list, then
 * save or reset, and reports the result. onCreate runs initView first, which loads stored entries
 * into the history list and sets up the list adapter, the text watchers and the button listeners.
 * After that it gets a presenter from the component factory by name and starts it. The presenter
 * reports back through the overridden callbacks, which fill the fields, close the page on success
 * or show a dialog on failure. Save checks that both trimmed fields are non-empty before passing
 * the raw text to the presenter, and onDestroy passes teardown on to the presenter.
 */
package com.quaralia.app.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.LoginAccountAdapter;
import com.quaralia.app.bean.WorkPlatFormBean;
import com.quaralia.app.impl.IChangeEnv;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import sdk.modules.app.databinding.ChangeEnvBinding;
import app.factory.ComponentFactory;
import app.view.EnvChangeListener;
import app.util.EnvUrlStorage;
import app.common.util.ToastUtil;
import com.quaralia.ui.widget.dialog.AlertDialogUtil;
import app.filing.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换环境
 */
@Deprecated
public class ChangeEnvActivity extends FrmBaseActivity implements EnvChangeListener, OnItemClickListener {

    /**
     * Created in onCreate after initView and shared by the save, reset and destroy paths.
     */
    public IChangeEnv.IPresenter presenter;

    public ChangeEnvBinding binding;

    /**
     * Starts as the raw stored strings, then initView replaces it with the platform URLs parsed
     * from them, in the same order as history. onItemClick uses one position to index both.
     */
    public String[] envUrls = null;

    /**
     * True only when stored entries exist; it decides whether emptying the URL field brings back
     * the show-list button.
     */
    public boolean hasHistory = false;

    public final List<WorkPlatFormBean> history = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChangeEnvBinding.inflate(LayoutInflater.from(this));
        View view = binding.getRoot();
        setLayout(view);

        initView();

        // The factory builds the presenter by name. The cast requires the registered class to
        // implement IChangeEnv.IPresenter.
        presenter = (IChangeEnv.IPresenter) ComponentFactory.presenterPool.create("ChangeEnvPresenter", pageControl, this);
        // Started only after initView, so any callback it triggers finds the views and watchers
        // already set up.
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    private void onSaveClick(View view) {
        saveEnv();
    }

    private void onClearUrlClick(View view) {
        // setText("") also fires the URL watcher, which shows the show-list button when history
        // exists.
        binding.etUrl.setText("");
        binding.clearUrlButton.setVisibility(View.GONE);
    }

    private void onClearAppKeyClick(View view) {
        binding.etAppKey.setText("");
        binding.clearAppKeyButton.setVisibility(View.GONE);
    }

    private void onShowListClick(View view) {
        // Over 500 ms the list fades in through alpha 0, 0.5 and 1 while sliding down 10 pixels.
        // The show button becomes INVISIBLE, keeping its space, so the hide button can take its
        // place.
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(ObjectAnimator.ofFloat(binding.rvHistory, "alpha", 0, 0.5f, 1f).setDuration(500),
                ObjectAnimator.ofFloat(binding.rvHistory, "translationY", 0, 10).setDuration(500));
        animationSet.start();
        binding.rvHistory.setVisibility(View.VISIBLE);
        binding.showListButton.setVisibility(View.INVISIBLE);
        binding.hideListButton.setVisibility(View.VISIBLE);
    }

    private void onHideListClick(View view) {
        binding.rvHistory.setVisibility(View.GONE);
        binding.showListButton.setVisibility(View.VISIBLE);
        binding.hideListButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(RecyclerView.Adapter vh, View v, int position) {
        // 点击列表选项回填输入框
        String url = envUrls[position];
        binding.etUrl.setText(url);
        binding.etUrl.setSelection(url.length());
        binding.etAppKey.setText(history.get(position).getAppKey());
        binding.rvHistory.setVisibility(View.GONE);
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void onResetClick(View view) {
        showResetDialog();
    }

    @Override
    public void onChangeEnvSuccess() {
        hideLoading();
        ToastUtil.show(getString(R.string.change_env_success));
        finish();
    }

    @Override
    public void onChangeEnvFailed(String errMsg) {
        hideLoading();
        // Falls back to the default failure text when the presenter gives no message. Only the
        // first button's listener closes the page; the second button gets a null listener.
        AlertDialogUtil.showConfirmDialog(this, getString(R.string.prompt), TextUtils.isEmpty(errMsg) ?
                        getString(R.string.change_env_failed) : errMsg, true,
                getString(R.string.change_env_back_login), getString(R.string.change_env_rechange), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, null);
    }

    @Override
    public void onEnvLoaded(String envName, String url, String appKey) {
        // Only the URL and app key reach the fields.
        setEnvInfo(url, appKey);
    }

    /**
     * The reset reaches the presenter only after the user confirms.
     */
    public final void showResetDialog() {
        AlertDialogUtil.showConfirmDialog(this, getString(R.string.prompt), getString(R.string.change_env_reset_tip),
                true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.clickReset();
                    }
                }, null);
    }

    @Override
    public void setEnvInfo(String url, String appKey) {
        // url and appKey must be non-null, since their lengths place the cursor at the end of each
        // field.
        binding.etUrl.setText(url);
        binding.etAppKey.setText(appKey);
        binding.etUrl.setSelection(url.length());
        binding.etAppKey.setSelection(appKey.length());
    }

    public void saveEnv() {
        // Emptiness is checked on trimmed text, URL first, so only the first missing field is
        // reported; for example, a URL of spaces shows the URL tip even when the key is empty. The
        // presenter receives the untrimmed text.
        if (TextUtils.isEmpty(binding.etUrl.getText().toString().trim())) {
            pageControl.showTip(getString(R.string.change_platform_url));
        } else {
            if (TextUtils.isEmpty(binding.etAppKey.getText().toString().trim())) {
                pageControl.showTip(getString(R.string.change_platform_appKey));
            } else {
                presenter.clickSave(binding.etUrl.getText().toString(), binding.etAppKey.getText().toString());
            }
        }
    }

    public void bindListeners() {
        binding.saveButton.setOnClickListener(this::onSaveClick);
        binding.clearUrlButton.setOnClickListener(this::onClearUrlClick);
        binding.clearAppKeyButton.setOnClickListener(this::onClearAppKeyClick);
        binding.showListButton.setOnClickListener(this::onShowListClick);
        binding.hideListButton.setOnClickListener(this::onHideListClick);
        binding.cancelButton.setOnClickListener(this::onCancelClick);
        binding.resetButton.setOnClickListener(this::onResetClick);
    }

    public void initView() {
        // The search bar is hidden on this page.
        pageControl.getSearchModel().hide();

        envUrls = EnvUrlStorage.getEnvUrls();
        WorkPlatFormBean workPlatFormBean = new WorkPlatFormBean();
        // Each stored string is turned into a bean, and only the platform URLs are kept for the
        // list. For example, two entries with URLs a and b join to "a;b;", and split returns
        // ["a","b"] because trailing empty strings are dropped.
        if (envUrls != null && envUrls.length != 0) {
            for (String envUrl : envUrls) {
                // The bean returned by toBean is the one appended, and it is also the receiver for
                // the next call.
                workPlatFormBean = workPlatFormBean.toBean(envUrl);
                history.add(workPlatFormBean);
            }
            StringBuilder sb = new StringBuilder();
            for (WorkPlatFormBean platFormBean : history) {
                sb.append(platFormBean.getPlatFormUrl()).append(";");
            }
            String urlString = sb.toString();
            envUrls = urlString.split(";");
            hasHistory = true;

            // The factory builds the adapter by name from the URL array; the cast requires the
            // registered class to be LoginAccountAdapter.
            LoginAccountAdapter adapter = (LoginAccountAdapter) ComponentFactory.adapterPool.create("LoginAccountAdapter", pageControl.getContext(), envUrls);
            binding.rvHistory.setLayoutManager(new LinearLayoutManager(getContext()));

            // Item taps come back to this activity's onItemClick.
            adapter.setItemClickListener(this);
            binding.rvHistory.setAdapter(adapter);
        }

        binding.etUrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Non-empty URL text shows the clear button and hides both list toggles. Empty
                // text hides the clear button and shows the show-list button only when history
                // exists.
                if (!TextUtils.isEmpty(s)) {
                    binding.clearUrlButton.setVisibility(View.VISIBLE);
                    binding.showListButton.setVisibility(View.GONE);
                    binding.hideListButton.setVisibility(View.GONE);
                } else {
                    binding.clearUrlButton.setVisibility(View.GONE);
                    if (hasHistory) {
                        binding.showListButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.etAppKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The app-key clear button is visible exactly when the field has text.
                if (!TextUtils.isEmpty(s)) {
                    binding.clearAppKeyButton.setVisibility(View.VISIBLE);
                } else {
                    binding.clearAppKeyButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Listeners are bound last, after the list and watchers are in place.
        bindListeners();
    }
}
