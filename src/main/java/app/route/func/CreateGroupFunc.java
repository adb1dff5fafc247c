/*
 * Handles the /func/createGroup route with two service calls to the provider of the current IM
 * type. The first goes to serverOperation with method getLoginState. Only a JSON reply whose state
 * is "1" leads to the second call, openNewPage with method goCreateGroup and the route parameters.
 * Any other reply shows the main_no_create_group message, and a failed call shows the failure
 * message.
 */
package app.route.func;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.pagerouter.annotation.Func;
import com.quaralia.pagerouter.annotation.bean.AbsMate;
import com.quaralia.pagerouter.core.template.IFunc;
import com.google.gson.JsonObject;

import app.common.util.ToastUtil;
import app.core.AppContext;
import app.net.api.ResponseCallback;
import app.plugin.PageRouter2;
import app.util.Tracker;
import app.util.UserSession;

import java.util.HashMap;
import java.util.Map;

@Func(path = "/func/createGroup")
public class CreateGroupFunc implements IFunc {

    @Override
    public void invoke(Object target, AbsMate mate, Bundle params) {
        Map<String, String> map_param = new HashMap<>(1);
        map_param.put("method", "getLoginState");
        Application application = AppContext.getApplication();
        PageRouter2.getInstance().invoke(application, UserSession.getInstance().getImType(), "provider", "serverOperation", map_param, new ResponseCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (data != null && data.has("state") && TextUtils.equals(data.get("state").getAsString(), "1")) {
                    // The context is resolved only after the reply arrives; if the target yields
                    // none, the call ends silently.
                    Context context = Tracker.resolveContext(target);
                    if (context == null) return;
                    Map<String, String> map_param = new HashMap<>(params.size() + 1);
                    map_param.put("method", "goCreateGroup");
                    // Bundle entries are copied after method is set, so a params key named method
                    // replaces goCreateGroup; null values are dropped and the rest become their
                    // toString form.
                    for (String key : params.keySet()) {
                        Object value = params.get(key);
                        if (value != null) map_param.put(key, value.toString());
                    }
                    PageRouter2.getInstance().invoke(context, UserSession.getInstance().getImType(), "provider", "openNewPage", map_param, null);
                } else {
                    ToastUtil.show(AppContext.getApplication().getBaseContext().getString(R.string.main_no_create_group));
                }
            }

            @Override
            public void onFailure(int errorCode, String message, JsonObject data) {
                ToastUtil.show(message);
            }
        });
    }
}
