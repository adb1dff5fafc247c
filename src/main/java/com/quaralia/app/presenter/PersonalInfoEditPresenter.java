/*
 * Validates and saves one editable personal-info field whose key and current value the model takes
 * from the launching Activity's Intent. start fills the input with that key and value. save checks
 * the format chosen by key, shows loading and sends the value through the model; on success it
 * returns key and text as the Activity result and finishes the page. onDestroy clears the view and
 * host references, so later callbacks that check pageControl skip their UI work.
 */
package com.quaralia.app.presenter;

import com.quaralia.app.R;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.impl.IPersonalInfoEdit;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lib.frame.app.contract.PersonalInfoEditModel;
import app.view.PersonalInfoEditView;
import lib.frame.app.model.PersonalInfoEditModelImpl;
import app.net.api.ResponseCallback;
import app.core.ConfigStore;
import app.common.util.InputChecker;
import app.search.ui.SearchHost;
import app.service.ServiceLocator;

public class PersonalInfoEditPresenter implements IPersonalInfoEdit.IPersenter {

    private PersonalInfoEditView iView;

    /**
     * Model逻辑处理接口
     */
    private final PersonalInfoEditModel iModel;

    private SearchHost pageControl;

    public PersonalInfoEditPresenter(SearchHost pageControl, PersonalInfoEditView iView) {
        this.pageControl = pageControl;
        this.iView = iView;
        // The model reads the field key and value from the Intent of the host's current Activity,
        // so the host must already be attached to an Activity when this presenter is built.
        this.iModel = new PersonalInfoEditModelImpl(pageControl.getActivity().getIntent());
    }

    /**
     * @return the pageControl
     */
    public SearchHost getPageControl() {
        return pageControl;
    }

    /**
     * @return the iModel
     */
    public PersonalInfoEditModel getiModel() {
        return iModel;
    }

    /**
     * @return the iView
     */
    public PersonalInfoEditView getiView() {
        return iView;
    }

    @Override
    public void onDestroy() {
        if (iView != null) {
            iView = null;
        }
        if (pageControl != null) {
            pageControl = null;
        }
    }

    /**
     * 保存数据
     * 
     * @param value 数据值
     */
    @Override
    public void save(String value) {
        // An empty string skips every format check and is sent to the model as is.
        String key = iModel.getKey();
        if (!"".equals(value)) {
            // 如果是手机号码、邮箱或者数字，就进行正则验证
            if (TextUtils.equals(key, "mobile")) {
                if (!InputChecker.isMobile(value)) {
                    if (pageControl != null) {
                        pageControl.showTip(pageControl.getContext().getString(R.string.user_mobile_format_error));
                        return;
                    }
                }
            }
            else if (TextUtils.equals(key, "telephonehome")) {
                // The home number accepts either a landline or a mobile format.
                if (!(InputChecker.isTelephone(value) || InputChecker.isMobile(value))) {
                    if (pageControl != null) {
                        pageControl.showTip(pageControl.getContext().getString(R.string.user_num_format_error));
                        return;
                    }
                }
            }
            else if (TextUtils.equals(key, "email")) {
                if (!(InputChecker.isEmail(value))) {
                    if (pageControl != null) {
                        pageControl.showTip(pageControl.getContext().getString(R.string.user_email_format_error));
                        return;
                    }
                }
            }
            else {
                // Any key other than mobile, telephonehome and email must be numeric; for example,
                // key shortmobile with value 12a fails here and shows the number-format tip.
                if (!(InputChecker.isNumeric(value))) {
                    if (pageControl != null) {
                        pageControl.showTip(pageControl.getContext().getString(R.string.user_num_format_error));
                        return;
                    }
                }
            }
        }
        if (pageControl != null) {
            pageControl.showLoading();
        }
        // Loading was shown just above, and each callback hides it again only while the host is
        // still attached.
        iModel.saveValue(pageControl.getContext(), value, new ResponseCallback<JsonElement>() {

            @Override
            public void onResponse(JsonElement response) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    pageControl.showTip(pageControl.getContext().getString(R.string.toast_save_success));
                    Intent intent = new Intent();
                    intent.putExtra("key", iModel.getKey());
                    intent.putExtra("text", value);
                    // The caller gets back the edited key under "key"
                    // and the saved value under "text".
                    pageControl.getActivity().setResult(Activity.RESULT_OK, intent);
                    // For the mobile key the value is also stored locally under the login id. With
                    // loginid u1 and value 13800000000 this writes u1_mobile = 13800000000 and
                    // u1_isPhone = true; saving an empty value writes u1_isPhone = false.
                    if (TextUtils.equals(key, "mobile")) {
                        String loginId = ServiceLocator.get(ICommonInfoProvider.class).getUserInfo().optString("loginid");
                        ConfigStore.INSTANCE.putString(loginId + "_mobile", String.valueOf(value));
                        if (TextUtils.isEmpty(String.valueOf(value))) {
                            ConfigStore.INSTANCE.putString(loginId + "_isPhone", "false");
                        }
                        else {
                            ConfigStore.INSTANCE.putString(loginId + "_isPhone", "true");
                        }

                    }
                    // Finishing after setResult hands the key and text back to the page that
                    // started this one.
                    pageControl.getActivity().finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject error_data) {
                if (pageControl != null) {
                    pageControl.hideLoading();
                    // The server message is shown when present, otherwise the generic save-failure
                    // string.
                    pageControl.showTip(TextUtils.isEmpty(message)
                            ? pageControl.getContext().getString(R.string.toast_save_fail)
                            : message);
                }
            }
        });
    }

    /**
     * 逻辑处理初始化相关操作（可选）
     */
    @Override
    public void start() {
        if (iView != null) {
            iView.showInput(iModel.getKey(), iModel.getValue());
        }
    }
}
