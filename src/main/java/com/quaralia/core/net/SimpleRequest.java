/*
 * Wraps a Retrofit Call of ResponseBody and delivers its result either to a plain Retrofit
 * Callback or to a ResponseCallback whose generic type argument, read by reflection, decides how
 * the JSON body is parsed. call() enqueues the request; for ResponseCallback the reply goes
 * through dealResponseData, which reads the body, handles HTTP 403 by a token refresh and, on HTTP
 * 200, passes the parsed object to dealOK, which checks status.code and converts "custom". The
 * fluent setters must be applied before call(). A Call runs once, so after a refresh the call is
 * cloned and resent with auto refresh off.
 */
package com.quaralia.core.net;

import android.content.Context;
import android.text.TextUtils;

import app.common.util.Logger2;
import app.net.api.HttpHelper;
import app.net.api.ResponseCallback;
import app.core.AppContext;
import app.common.util.JsonArrays;
import app.common.util.NumberUtil;
import app.plugin.PageRouter2;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimpleRequest {
    /**
     * 开启命令执行日志记录，开发阶段可以开启，定位问题。
     */
    public static boolean NEED_LOG = false;

    /**
     * 响应类型：自定义模式。根据status的code判断成功或失败，成功时按照{@link ResponseCallback}的泛型解析custom。
     */
    public static final int RESPONSE_CUSTOM = 1;
    /**
     * 响应类型：按照原样返回status和custom包装的Json。仅在{@link ResponseCallback}的泛型为{@link JsonElement}类型或未定义时生效。
     */
    public static final int RESPONSE_ORIGINAL = 0;

    /**
     * Replaced by a clone after a token refresh so the same request can be sent again.
     */
    private Call<ResponseBody> call;
    /**
     * Each constructor sets at most one of the two callbacks; if both were set, okHttpCallback
     * would win in call().
     */
    private ResponseCallback simpleCallBack;
    private Callback<ResponseBody> okHttpCallback;
    /**
     * Read only when the callback's generic type is a List whose element type does not appear in
     * its type name.
     */
    private Type listModelType = null;
    /**
     * Only RESPONSE_CUSTOM is compared against, so any other value behaves like RESPONSE_ORIGINAL.
     */
    private int responseType = SimpleRequest.RESPONSE_CUSTOM;
    /**
     * Turned off before the retry that follows a refresh, so a second 403 is reported as a failure
     * instead of refreshing again.
     */
    private boolean isAutoRefreshToken = true;

    /**
     * With no callback the request still runs, but dealResponseData returns at once and the reply
     * is dropped.
     */
    public SimpleRequest(Call<ResponseBody> call) {
        this.call = call;
    }


    public SimpleRequest(Call<ResponseBody> call, ResponseCallback callBack) {
        this.call = call;
        this.simpleCallBack = callBack;

    }

    public SimpleRequest(Call<ResponseBody> call, Callback<ResponseBody> callBack) {
        this.call = call;
        this.okHttpCallback = callBack;
    }

    @Deprecated
    public SimpleRequest(Context context, Call<ResponseBody> call) {
        this(call);
    }

    @Deprecated
    public SimpleRequest(Context context, Call<ResponseBody> call, ResponseCallback callBack) {
        this(call, callBack);
    }

    @Deprecated
    public SimpleRequest(Context context, Call<ResponseBody> call, Callback<ResponseBody> callBack) {
        this(call, callBack);
    }

    /**
     * <br> <srong>注意 </srong> <li>{@link ResponseCallback#onResponse(Object)} 会根据类型自动转换。泛型类型必须为类。</li>
     * <li>List类型的，使用{@link #setListType(Type)}定义实体类,泛型类型基类，即去掉List-<>的类型；如果为{@link JsonElement}或其子类，那么使用{@link #setResponseType(int)}定义返回形式。</li>
     * <li>{@link ResponseCallback#onResponse(Object)} ResponseCallback的T不能跟服务器返回值不一致</li>
     * <li>非List类型，且不是JsonElement的子类，则返回为ResponseCallback的T所对应的类</li>
     * <li>List类型的中"custom"对应的是JsonArray，或者JsonObject包含一个"infolist"，或者JsonObject中自动寻找一个JsonArray</li>
     * <li>非List类型，且没有定义ResponseCallback的T，则返回{@link JsonElement}</li>
     */
    public void call() {
        if (call != null) {
            // An executed Call cannot be enqueued again, so a second call() on the same instance
            // does nothing apart from optional logging.
            if (call.isExecuted()) {
                if (NEED_LOG) {
                    Logger2.debug(() -> "该接口实例已请求过，请新建实例或者调用call.clone()进行复制请求。");
                }
                return;
            }

            // The raw callback receives the Retrofit response as is, with none of the parsing
            // below.
            if (okHttpCallback != null) {
                call.enqueue(okHttpCallback);
            } else {
                enqueueSimpleCallback();
            }
        } else {
            // A null Call is reported as a failure with code -1, or to the raw callback with both
            // arguments null.
            if (simpleCallBack != null) {
                simpleCallBack.onFailure(-1, "非法的请求地址或参数", null);
            } else if (okHttpCallback != null) {
                okHttpCallback.onFailure(null, null);
            }
        }
    }

    private void dealOK(JsonObject jsonObj) throws Exception {
        // Typical names are "com.x.Bean" or "java.util.List<com.x.Bean>"; an empty name means no
        // generic type was found.
        String genericityClassName = getClassNameFromType(getGenericity());
        boolean isCustomClass = isParseCustom(genericityClassName);
        // 如果是原始返回
        if (!isCustomClass && responseType != RESPONSE_CUSTOM) {
            simpleCallBack.onResponse(jsonObj);
        } else {
            // A missing status or code throws, and dealResponseData turns that into a parse
            // failure with code 200.
            JsonObject status = jsonObj.get("status").getAsJsonObject();
            int code = status.get("code").getAsInt();
            String text = status.has("text") && status.get("text") != null && !status.get("text").isJsonNull() ? status.get("text").getAsString() : "";
            // Only codes 1 and 200 count as success; text defaults to an empty string when absent
            // or JSON null.
            if (code == 1 || code == 200) {
                JsonElement resultCustom = jsonObj.get("custom");
                // 如果是原始返回
                if (!isCustomClass && responseType == RESPONSE_CUSTOM) {
                    simpleCallBack.onResponse(resultCustom);
                } else {
                    // 如果返回的json串需要转成list
                    if (genericityClassName.startsWith(List.class.getName())) {
                        // 集合类型
                        String listGenericityClassName = null;
                        // 泛型
                        if (genericityClassName.contains("<") && genericityClassName.contains(">")) {
                            // 泛型类型
                            listGenericityClassName = NumberUtil.substringBetween(genericityClassName, "<", ">");
                        }
                        JsonArray customArray = null;
                        // 根据json串的类型获取到json数组
                        if (resultCustom != null && resultCustom.isJsonArray()) {
                            customArray = resultCustom.getAsJsonArray();
                        } else if (resultCustom != null && resultCustom.isJsonObject() && resultCustom.getAsJsonObject().has("infolist")) {
                            customArray = resultCustom.getAsJsonObject().get("infolist").getAsJsonArray();
                        } else if (resultCustom != null && resultCustom.isJsonObject()) {
                            // 从JSONObject中查找一个JSONArray
                            JsonObject jsonObject = resultCustom.getAsJsonObject();
                            Set<String> keys = jsonObject.keySet();
                            String[] keyArray = new String[keys.size()];
                            keys.toArray(keyArray);
                            for (String key : keyArray) {
                                if (jsonObject.get(key).isJsonArray()) {
                                    customArray = jsonObject.get(key).getAsJsonArray();
                                    break;
                                }
                            }
                        }

                        // A reply with no array yields an empty list rather than a failure.
                        if (customArray == null) {
                            // 未找到数组时按空数组处理
                            customArray = new JsonArray();
                        }

                        List list;
                        // Without an element name, listModelType is required; the thrown exception
                        // reaches the caller's parse-failure path.
                        if (TextUtils.isEmpty(listGenericityClassName)) {
                            if (listModelType == null) {
                                throw new Exception("未定义实体类。请先调用setListType(), 或者设置泛型，例如List<Bean>。");
                            }
                            list = new Gson().fromJson(customArray, listModelType);
                        } else {
                            // Class.forName throws for an unknown name, which is also reported as
                            // a parse failure.
                            list = JsonArrays.toList(customArray, Class.forName(listGenericityClassName));
                        }
                        simpleCallBack.onResponse(list);
                    } else {
                        // 不是集合，那么直接转成对象
                        if (!TextUtils.isEmpty(genericityClassName)) {
                            // Any other class is built from "custom" by Gson using the class named
                            // in the generic type.
                            Object commonObj = new Gson().fromJson(resultCustom, Class.forName(genericityClassName));
                            simpleCallBack.onResponse(commonObj);
                        } else {
                            simpleCallBack.onResponse(jsonObj);
                        }
                    }
                }
            } else {
                // A non-success status code is reported with code 200, the status text and the
                // whole response object.
                simpleCallBack.onFailure(200, text, jsonObj);
            }
        }
    }

    private void dealResponseData(Response<ResponseBody> response) {
        if (simpleCallBack == null) {
            return;
        }
        int code = response.code();
        ResponseBody responseBody = response.body();
        // When the HTTP status is not successful the body is null and the error body carries the
        // content.
        if (responseBody == null) {
            responseBody = response.errorBody();
        }

        String responseContent = null;
        if (responseBody != null) {
            try {
                // The content can be read only once, so it is kept as a string and the body is
                // closed.
                responseContent = responseBody.string();
                responseBody.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A 403 is handled before the content is looked at, so its body is ignored while auto
        // refresh is on.
        if (isAutoRefreshToken && code == 403) {
            dealTokenExpire(response);
        } else {
            if (TextUtils.isEmpty(responseContent)) {
                simpleCallBack.onFailure(code, null, null);
            } else {
                JsonObject jsonObject = null;
                try {
                    // Text that is not valid JSON or not an object becomes an empty JsonObject,
                    // which dealOK usually rejects as a parse failure.
                    jsonObject = new JsonParser().parse(responseContent).getAsJsonObject();
                } catch (Exception e) {
                    e.printStackTrace();
                    jsonObject = new JsonObject();
                }
                if (200 == code) {
                    try {
                        dealOK(jsonObject);
                    } catch (Exception e) {
                        e.printStackTrace();
                        simpleCallBack.onFailure(200, "服务器响应数据格式错误或者数据解析失败", jsonObject);
                    }
                } else {
                    // For non-200 codes the message is taken from the response JSON by
                    // JsonArrays.getMessage.
                    String message = JsonArrays.getMessage(jsonObject);
                    simpleCallBack.onFailure(code, message, jsonObject);
                }
            }
        }
    }

    private void dealTokenExpire(Response<ResponseBody> response) {
        // A refresh is attempted only when the request carried a non-empty Authorization header
        // equal to the current bearer token; otherwise 403 is reported with no message.
        if (!checkToken(response)) {
            simpleCallBack.onFailure(403, null, null);
        } else {
            Map<String, String> requestParam = new HashMap<>();
            requestParam.put("method", "refreshToken");
            requestParam.put("isforce", "1");
            // Asks the sso provider for a forced token refresh; on success the request is resent,
            // on failure the refresh error goes to the caller.
            PageRouter2.getInstance().invoke(AppContext.getApplication(), "sso.provider.serverOperation", requestParam, new ResponseCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    // 复制Call并重新请求
                    call = call.clone();
                    isAutoRefreshToken = false;
                    SimpleRequest.this.call();
                }

                @Override
                public void onFailure(int errorCode, String message, JsonObject response) {
                    // On 401 or 403 from the refresh the message is cleared before the failure is
                    // passed on.
                    if (errorCode == 403 || errorCode == 401) {
                        // 刷新失败
                        message = null;
                    }
                    simpleCallBack.onFailure(errorCode, message, response);
                }
            });
        }
    }

    private boolean checkToken(Response<ResponseBody> response) {
        // 校验token
        String tokenHeader = response.raw().request().header("Authorization");
        return !TextUtils.isEmpty(tokenHeader) && TextUtils.equals(HttpHelper.getBearerToken(), tokenHeader);
    }

    private void enqueueSimpleCallback() {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A cancelled call is not reported; other transport failures reach the callback
                // with code 0.
                if (call.isCanceled()) {
                    return;
                }
                if (simpleCallBack != null) {
                    simpleCallBack.onFailure(0, null, null);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dealResponseData(response);
            }
        });
    }

    private boolean isParseCustom(String genericityClassName) {
        // "com.x.Bean" and List names give true, while an empty name, JsonElement, JsonObject and
        // JsonArray give false.
        return !TextUtils.isEmpty(genericityClassName) && !TextUtils.equals(genericityClassName, JsonElement.class.getName()) && !TextUtils.equals(genericityClassName, JsonObject.class.getName()) && !TextUtils.equals(genericityClassName, JsonArray.class.getName());
    }

    private String getClassNameFromType(Type type) {
        // 泛型类型
        String genericityClassName = "";
        if (type != null) {
            // A Class prints as "class com.x.Bean", so the part after the space is kept; a
            // ParameterizedType such as "java.util.List<com.x.Bean>" has no space and is kept as
            // is.
            genericityClassName = type.toString();
            // 形如 "class xxx.Xxx"，去掉前缀
            if (genericityClassName.contains(" ")) {
                genericityClassName = genericityClassName.split(" ")[1];
            }
        }
        return genericityClassName;
    }

    private Type getGenericity() {
        // 回调所实现接口上定义的泛型类型
        Type[] genericityTypes = simpleCallBack.getClass().getGenericInterfaces();
        if (genericityTypes == null || genericityTypes.length == 0) {
            return null;
        }
        Type genericType = genericityTypes[0];
        if (!(genericType instanceof ParameterizedType)) {
            return null;
        }
        Type[] typeArguments = ((ParameterizedType) genericType).getActualTypeArguments();
        if (typeArguments == null || typeArguments.length == 0) {
            return null;
        }
        return typeArguments[0];
    }

    public SimpleRequest setAutoRefreshToken(boolean isAutoRefreshToken) {
        this.isAutoRefreshToken = isAutoRefreshToken;
        return this;
    }

    public SimpleRequest setListType(Type listModelType) {
        this.listModelType = listModelType;
        return this;
    }

    /**
     * Takes effect only when the callback's type is JsonElement, JsonObject, JsonArray or absent.
     */
    public SimpleRequest setResponseType(int responseType) {
        this.responseType = responseType;
        return this;
    }
}
