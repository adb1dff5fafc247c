/*
 * Loads and saves the default login unit through the router's server-operation provider.
 * getDefaultSecondOuListV8 sends the query method, parses the JSON reply into LoginSettingBean
 * with Gson, and hands the result to the activity, or null on any failure. updateDefaultSecondOuV8
 * sends the chosen guid with no callback, so the screen is not refreshed from the update's result.
 */
package com.quaralia.app.v820.main.usercenter.setting.login_setting;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.net.api.ResponseCallback;
import app.core.AppContext;
import app.plugin.PageRouter2;
import app.search.ui.SearchHost;

import java.util.HashMap;
import java.util.Map;

public class LoginSettingPresenter {
    public final LoginSettingActivity activity;
    public final SearchHost control;
    public final Gson gson;
    /**
     * Set while a list request is in flight so that repeated taps don't start a second one. Both
     * callbacks clear it.
     */
    public boolean isLoadDefaultData = false;

    public LoginSettingPresenter(LoginSettingActivity activity, SearchHost control) {
        this.activity = activity;
        this.control = control;
        this.gson = new Gson();
    }

    /**
     * 获取默认登录单位列表
     */
    public void getDefaultSecondOuListV8() {

        if (isLoadDefaultData) {
            return;
        }

        isLoadDefaultData = true;

        if (control != null) {

            control.showLoading();

            Map<String, String> params = new HashMap<String, String>(1);
            params.put("method", "getdefaultsecondoulist_v8");

            // The "method" entry selects the server operation. Each callback clears the in-flight
            // flag and the loading indicator before showing anything.
            PageRouter2.getInstance().invoke(AppContext.getApplication(), "contact.provider.serverOperation", params, new ResponseCallback<JsonObject>() {
                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject params) {
                    isLoadDefaultData = false;
                    control.hideLoading();
                    control.showTip(errorMsg);
                    // Passing null makes the activity show its error header.
                    activity.displayViewData(null);
                }

                @Override
                public void onResponse(JsonObject jsonObject) {
                    isLoadDefaultData = false;
                    control.hideLoading();
                    if (jsonObject != null) {
                        // If parsing throws, null is shown, the same as a failed request.
                        LoginSettingBean result = null;
                        try {
                            // Gson maps fields by name, so keys missing from the reply leave those
                            // fields null.
                            result = gson.fromJson(jsonObject, new TypeToken<LoginSettingBean>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        activity.displayViewData(result);
                    } else {
                        activity.displayViewData(null);
                    }
                }
            });
        }

    }

    /**
     * 更新默认登录单位
     */
    public void updateDefaultSecondOuV8(String defaultOuGuid) {
        Map<String, String> params = new HashMap<String, String>(2);
        params.put("method", "updatedefaultsecondou_v8");
        // When the switch is turned off the guid is null, and HashMap stores it as a null value.
        params.put("defaultouguid", defaultOuGuid);
        // With a null callback, the success or failure of the update is not reported back to the
        // screen.
        PageRouter2.getInstance().invoke(AppContext.getApplication(), "contact.provider.serverOperation", params, null);
    }
}
