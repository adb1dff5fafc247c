/*
 * Small Android helpers used by the session and UI layers: one asks the router to clear web
 * cookies when the ejs plugin is on, one sets an OK activity result carrying a string, and two
 * copy JSON data into a Bundle. The array form walks its elements and feeds each one to the object
 * form, so all entries end up merged into the single Bundle the caller passes in.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaralia.platform.service.providers.ICommonInfoProvider;

import app.plugin.PageRouter2;
import app.service.ServiceLocator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHelper {
    public static void clearCookies(Context context) {
        // When the ejs plugin is disabled the method does nothing at all.
        if (ServiceLocator.get(ICommonInfoProvider.class).isPluginEnabled("ejs")) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "clearCookie");
            PageRouter2.getInstance().invoke(context, "ejs.provider.openNewPage", params, null);
        }
    }

    public static void setResultData(Activity activity,String data){
        Intent it = new Intent();
        // Callers read the string back under the extra key resultData; the result code is always
        // RESULT_OK.
        it.putExtra("resultData", data);
        activity.setResult(Activity.RESULT_OK, it);
    }

    /**
     * @param parseJson 可以传null
     * */
    public static Bundle jsonArrayToBundle(JSONArray jsonArray, Bundle parseJson) throws JSONException {
        // Either argument being null yields null rather than an empty Bundle.
        if (jsonArray == null || parseJson == null){
            return null;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            // Each element must be a JSONObject or the cast throws ClassCastException; keys
            // repeated across elements overwrite earlier values in the one Bundle.
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            jsonObjectToBundle(jsonObject, parseJson);
        }
        return parseJson;
    }

    public static Bundle jsonObjectToBundle(JSONObject jsonObject, Bundle parseJson) throws JSONException{
        if (jsonObject == null || parseJson == null){
            return null;
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            if (value instanceof Boolean){
                parseJson.putBoolean(key, (boolean) value);
            } else if (value instanceof String){
                parseJson.putString(key, value.toString());
            } else if (value instanceof Integer){
                parseJson.putInt(key, (int) value);
            } else if (value instanceof Double){
                parseJson.putDouble(key, (double) value);
            } else if (value instanceof Float){
                parseJson.putFloat(key, (float) value);
            } else if (value instanceof Byte){
                parseJson.putByte(key, (byte) value);
            } else if (value instanceof Short){
                parseJson.putShort(key, (short) value);
            } else if (value instanceof Long){
                parseJson.putLong(key, (long) value);
            } else {
                parseJson.putString(key, value.toString());
            }
        }
        return parseJson;
    }
}
