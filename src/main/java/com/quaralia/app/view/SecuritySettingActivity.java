/*
 * Drives the account security settings screen: it reads the signed-in user's login id and stored
 * phone and face flags into fields and labels, wires the row clicks, then creates a presenter by
 * name and starts it. Phone binding goes either through a password check screen or through a
 * confirm dialog that opens an edit page with request code 2; an OK result for that code re-reads
 * the stored mobile. Face binding switches between register and delete calls on a routed provider
 * and stores the outcome under the login id. The presenter updates the code button, lock pattern
 * and finger rows through the SwitchView methods and receives every OK activity result.
 */
package com.quaralia.app.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.impl.ISecuritySetting;
import com.quaralia.pagerouter.annotation.Route;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.google.gson.JsonObject;

import app.view.SwitchView;
import lib.platform.app.databinding.ActivitySecuritySettingBinding;
import app.factory.ComponentFactory;
import app.util.GestureUtil;
import applet.stack.AppletLauncher;
import app.net.api.ResponseCallback;
import app.core.ConfigStore;
import app.common.util.NumberUtil;
import app.common.util.ToastUtil;
import app.service.ServiceLocator;
import app.plugin.PageRouter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/activity/securitysetting")
public class SecuritySettingActivity extends FrmBaseActivity implements SwitchView {
    /**
     * Inflated in onCreate before initView, so every view access below assumes onCreate has run.
     */
    public ActivitySecuritySettingBinding binding;
    /**
     * Created only in onCreate, after initView; the click handlers delegate to it, and
     * onActivityResult forwards OK results to it.
     */
    public ISecuritySetting.IPresenter presenter;
    /**
     * Resolved when the instance is built, before onCreate, and queried for the user info and the
     * plugin state.
     */
    public final ICommonInfoProvider commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
    /**
     * Mirror of the stored "_isFace" flag. It picks both the dialog wording and whether
     * updateFaceRecognition deletes or registers, and it flips only on a non-null response.
     */
    public boolean faceBound = false;
    /**
     * Mirror of the stored "_isPhone" flag, recomputed from the stored mobile after a bind result.
     */
    public boolean phoneBound = false;
    /**
     * Cached in initView and used as the prefix of stored keys such as loginId + "_mobile"; it is
     * empty until then.
     */
    public String loginId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root must be set as the layout before initView reaches views through the binding.
        binding = ActivitySecuritySettingBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());

        // Runs before the presenter exists, so loginId, labels and listeners are in place when
        // start() is called.
        initView();

        // Looked up by name in the factory pool together with the page control and this view; the
        // cast requires the pool to return an ISecuritySetting.IPresenter.
        presenter = (ISecuritySetting.IPresenter) ComponentFactory.presenterPool.create("SecuritySettingPresenter", pageControl, this);
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is assigned only in onCreate, so this check covers a destroy that happens
        // before that assignment.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    // region public method

    @Override
    public void setSwitchChecked(boolean isChecked) {
        // The finger row is made visible only once the presenter reports a state.
        binding.lockFingerLayout.setVisibility(View.VISIBLE);
        binding.lockFingerSwitch.setChecked(isChecked);
    }

    @Override
    public void setSwitchState(boolean isCounting, String text) {
        // The button stays disabled for the whole countdown, so a second request cannot start
        // while one is running.
        binding.getCodeButton.setEnabled(!isCounting);
        int colorPrimary = androidx.core.content.ContextCompat.getColor(getContext(), R.color.blue_2E6CE5);
        if (isCounting) {
            // While counting, text holds the remaining seconds. For example "59" is parsed to an
            // int, formatted and shown with an "s" suffix, in colours that are the reverse of the
            // idle state.
            String timeExchange = NumberUtil.toTwoDigits(NumberUtil.parseInt(text));
            binding.getCodeButton.setText(timeExchange + "s");
            app.core.ui.util.ViewUtil.setBackgroundColor(binding.getCodeButton, Color.WHITE);
            binding.getCodeButton.setTextColor(colorPrimary);
        } else {
            // The idle state shows the text as given, in white on the primary blue.
            binding.getCodeButton.setText(text);
            binding.getCodeButton.setTextColor(Color.WHITE);
            app.core.ui.util.ViewUtil.setBackgroundColor(binding.getCodeButton, colorPrimary);
        }
    }

    @Override
    public void setSwitchEnabled(boolean isEnable) {
        binding.lockPatternSwitch.setChecked(isEnable);
        // The reset row exists only while the pattern lock is on.
        binding.resetLockPatternLayout.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSwitchTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            // INVISIBLE rather than GONE keeps the text's space in the layout.
            binding.codeText.setVisibility(View.INVISIBLE);
        } else {
            binding.codeText.setVisibility(View.VISIBLE);
            // The title is non-empty here, which setHighlightedText needs because it reads every
            // character.
            setHighlightedText(binding.codeText, title);
        }
    }

    // endregion

    // region event handler
    private void onPhoneClick(View view) {
        verifyPhoneAndGo();
    }

    /**
     * Positive action of the dialog that verifyPhoneAndGo shows when the password check is
     * unavailable. It opens the edit page for the "mobile" key, prefilled with the stored number,
     * with request code 2 so that onActivityResult can refresh the bind state.
     */
    private void navigateToBindPhone(DialogInterface dialog, int which) {
        ToastUtil.show(getString(R.string.pwd_verify_success));
        PageRouter.getsInstance().build("/activity/personalinfoedit")
                .withString("pageTitle", getString(R.string.phone_bind))
                .withString("text", ConfigStore.INSTANCE.getString(loginId + "_mobile")).withString("key", "mobile")
                .navigation(getContext(), 2);
    }

    private void showFaceDialog(View view) {
        String title;
        String message;
        // The dialog offers the opposite of the current state: withdraw when bound, bind when not.
        if (faceBound) {
            title = getString(R.string.face_withdraw);
            message = getString(R.string.withdraw_face);
        } else {
            title = getString(R.string.face_bind);
            message = getString(R.string.bind_face);
        }
        lib.common.app.widget.dialog.AlertDialogHelper.Builder builder = lib.common.app.widget.dialog.AlertDialogHelper.Builder.newBuilder();
        builder.setContext(this);
        builder.setTitle(title);
        builder.setPositiveButton(message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The change happens only through the positive button; dismissing the dialog
                // leaves faceBound untouched.
                updateFaceRecognition();
            }
        });
        builder.create().show();
    }

    private void onDeviceCodeClick(View view) {
        presenter.getDeviceCode();
    }

    private void onChangePwdClick(View view) {
        presenter.changePwd();
    }

    private void onResetLockpatternClick(View view) {
        presenter.resetLockpattern();
    }

    private void onLockpatternToggle(View view) {
        // Passes the switch's checked state as it stands when the separate click area is tapped;
        // the presenter decides what to do with it.
        presenter.setLockpattern(binding.lockPatternSwitch.isChecked());
    }

    private void onLockfingerClick(View view) {
        presenter.setLockfinger();
    }

    private void onDeviceListClick(View view) {
        // Opens the page whose address is the mini_devicelist string resource, with the flag set
        // to false.
        AppletLauncher.openUrlWithFlag(
                pageControl.getContext(),
                pageControl.getActivity().getString(R.string.mini_devicelist),
                false);
    }

    // endregion

    // region private method

    /**
     * 高亮背景
     */
    public void setHighlightedText(TextView tv, String text) {
        // Puts one space before each character and one on each side of it. For "AB" the loop runs
        // i = 0..3: it appends " " (length 1), then " A " as range 1..4, then " " (length 5), then
        // " B " as range 5..8. The result is "  A   B ", with two shaded cells separated by single
        // unshaded spaces.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        List<Pair<Integer, Integer>> rangeList = new ArrayList<>(text.length());
        // Even steps add the gap and odd steps add character i / 2, so each character is visited
        // exactly once.
        for (int i = 0; i < text.length() * 2; i++) {
            if (i % 2 == 0) {
                spanBuilder.append(" ");
            } else {
                int startIndex = spanBuilder.length();
                spanBuilder.append(" ").append(text.charAt(i / 2)).append(" ");
                int stopIndex = spanBuilder.length();
                rangeList.add(new Pair<>(startIndex, stopIndex));
            }
        }
        // Each range gets its own span instance, because setting one span object again moves it
        // and would keep only the last range.
        int colorAccent = Color.parseColor("#DCE6FF");
        for (Pair<Integer, Integer> r : rangeList) {
            BackgroundColorSpan span = new BackgroundColorSpan(colorAccent);
            spanBuilder.setSpan(span, r.first, r.second, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        tv.setText(spanBuilder);
    }

    /**
     * 检查手机并跳转
     */
    public void verifyPhoneAndGo() {
        // The password check screen is used only when the check is both switched on and supported.
        // Otherwise the user confirms in a dialog and goes straight to the edit page.
        if (GestureUtil.isPasswordCheckOpen() && GestureUtil.isPasswordCheckSupported()) {
            String phoneNumber = ConfigStore.INSTANCE.getString(loginId + "_mobile");
            // The phone extra is attached only when a number is stored, so the check screen never
            // receives an empty value.
            if (TextUtils.isEmpty(phoneNumber)) {
                PageRouter.getsInstance().build("/activity/checkPwdActivity")
                        .withTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom)
                        .navigation(getContext());
            } else {
                PageRouter.getsInstance().build("/activity/checkPwdActivity")
                        .withString("phone", phoneNumber)
                        .withTransition(R.anim.frm_slide_in_from_bottom, R.anim.frm_slide_out_to_bottom)
                        .navigation(getContext());
            }
        } else {
            lib.common.app.widget.dialog.AlertDialogHelper.Builder builder = lib.common.app.widget.dialog.AlertDialogHelper.Builder.newBuilder();
            builder.setContext(this);
            builder.setTitle(getString(R.string.modify_phone));
            // The positive button gets no label of its own here; its action is
            // navigateToBindPhone.
            builder.setPositiveButton(null, (dialog, which) -> {
                navigateToBindPhone(dialog, which);
            });
            builder.create().show();
        }
    }

    /**
     * 添加或移除人脸
     */
    public void updateFaceRecognition() {
        // faceBound chooses the operation: bound users are removed with "deleteface", and other
        // users are registered with "registerface" plus their display name.
        if (faceBound) {
            Map<String, String> map = new HashMap<>();
            map.put("method", "deleteface");
            map.put("version", "8.2.0");
            // The id is read fresh from the user info rather than from loginId, so the same id
            // keys both the call and the stored flag.
            map.put("uuid", commonInfoProvider.getUserInfo().optString("loginid"));
            PageRouter2.getInstance().invoke(
                    pageControl.getContext(),
                    "arcface.provider.operation",
                    map,
                    new ResponseCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject response) {
                            // A null response counts as neither success nor failure: nothing is
                            // stored and no message is shown.
                            if (response != null) {
                                faceBound = false;
                                // Storing the flag under the login id keeps initView in step on
                                // the next visit to this screen.
                                ConfigStore.INSTANCE.putString(
                                        commonInfoProvider.getUserInfo().optString("loginid") + "_isFace", "false");
                                binding.faceStatusText.setText(getString(R.string.face_not_bind));
                                ToastUtil.show(getString(R.string.withdraw_face_success));
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String errDesc, JsonObject response) {
                            // On failure, the state, the stored flag and the label all stay as
                            // they were.
                            ToastUtil.show(getString(R.string.withdraw_face_fail));
                        }
                    });
        } else {
            Map<String, String> params = new HashMap<>(3);
            params.put("method", "registerface");
            params.put("uuid", commonInfoProvider.getUserInfo().optString("loginid"));
            params.put("name", commonInfoProvider.getUserInfo().optString("displayname"));
            params.put("version", "8.2.0");
            PageRouter2.getInstance().invoke(
                    pageControl.getContext(),
                    "arcface.provider.operation",
                    params,
                    new ResponseCallback<JsonObject>() {

                        @Override
                        public void onResponse(JsonObject response) {
                            if (response != null) {
                                // Mirrors the delete branch, except that a successful registration
                                // updates state and label but shows no toast.
                                faceBound = true;
                                ConfigStore.INSTANCE.putString(
                                        commonInfoProvider.getUserInfo().optString("loginid") + "_isFace", "true");
                                binding.faceStatusText.setText(getString(R.string.face_has_bind));
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String errDesc, JsonObject data) {
                            toast(getString(R.string.wpl_main_face_add_error));
                        }
                    });
        }
    }

    public void setPhoneBindState(boolean isPhoneBind) {
        // Chooses between the bound and the unbound label.
        int statusRes = isPhoneBind ? R.string.has_bind : R.string.not_bind;
        binding.phoneStatusText.setText(getString(statusRes));
    }

    // endregion

    public void initView() {
        setTitle(getString(R.string.set_account_save));
        // Must be read before the "_isPhone", "_isFace" and "_mobile" keys are built from it.
        loginId = commonInfoProvider.getUserInfo().optString("loginid");
        binding.loginIdText.setText(loginId);
        // Only the exact string "true" counts as bound. A missing or different value leaves the
        // flag false and the label at its layout default.
        phoneBound = TextUtils.equals(ConfigStore.INSTANCE.getString(loginId + "_isPhone"), "true");
        faceBound = TextUtils.equals(ConfigStore.INSTANCE.getString(loginId + "_isFace"), "true");
        if (phoneBound) {
            binding.phoneStatusText.setText(getString(R.string.has_bind));
        }
        if (faceBound) {
            binding.faceStatusText.setText(getString(R.string.face_has_bind));
        }

        // The face row is hidden when the arcface plugin is off or when the stored "hasface" value
        // is "0"; any other value, including none, keeps the row.
        if (!commonInfoProvider.isPluginEnabled("arcface") ||
                TextUtils.equals(ConfigStore.INSTANCE.getString("hasface"), "0")) {
            binding.faceLayout.setVisibility(View.GONE);
        }

        // Listeners are attached last, after the fields they read have been set.
        bindClickListeners();
    }

    public void bindClickListeners() {
        binding.phoneLayout.setOnClickListener(view -> onPhoneClick(view));
        binding.faceLayout.setOnClickListener(view -> showFaceDialog(view));
        binding.getCodeButton.setOnClickListener(view -> onDeviceCodeClick(view));
        binding.changePwdLayout.setOnClickListener(view -> onChangePwdClick(view));
        binding.resetLockPatternLayout.setOnClickListener(view -> onResetLockpatternClick(view));
        binding.lockPatternClickArea.setOnClickListener(view -> onLockpatternToggle(view));
        binding.lockFingerClickArea.setOnClickListener(view -> onLockfingerClick(view));
        binding.deviceListLayout.setOnClickListener(view -> onDeviceListClick(view));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here, so the presenter never receives them.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            // Request code 2 comes from navigateToBindPhone.
            case 2:
                //绑定结果回调
                String phontNumber = ConfigStore.INSTANCE.getString(loginId + "_mobile");
                // The phone counts as bound whenever the stored mobile is not the empty string.
                phoneBound = !TextUtils.equals(phontNumber, "");
                setPhoneBindState(phoneBound);
                break;
        }

        // Every OK result, including code 2, is also forwarded to the presenter.
        presenter.onActivityResult(requestCode, data);
    }
}
