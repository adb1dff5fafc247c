/*
 * Sends plugin calls to the Records front according to the "method" parameter. write logs the
 * "log" text under an integer "type" and an optional "typeName", while flush and upload call
 * Records.f and Records.s. The method name is matched without regard to case. A successful branch
 * answers the callback with a null payload, while an invalid write type or an unknown method
 * reports a failure.
 */
package com.quaralia.dailyrecords.plugin;

import android.content.Context;

import app.net.api.ResponseCallback;
import app.common.util.NumberUtil;
import app.frame.plugin.BaseAction;

import com.quaralia.dailyrecords.Records;
import com.google.gson.JsonObject;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * 操作流水
 */
public class LocalOperationAction extends BaseAction {
    public static final String WRITE = "write";
    public static final String FLUSH = "flush";
    public static final String UPLOAD = "upload";

    @Override
    public void invoke(Context context, Map<String, String> params, ResponseCallback<JsonObject> callback) {
        if (checkNotNull(params, callback)) {
            String method = params.get("method");

            String type = params.get("type");
            String log = params.get("log");
            String typeName = params.get("typeName");

            if (WRITE.equalsIgnoreCase(method)) {
                // A missing or non-numeric type falls back to -1, and every negative value is
                // rejected, e.g. "3" writes with id 3, while "abc" or "-2" give "type invalid".
                int typeValue = NumberUtil.parseInt(type, -1);
                if (typeValue > -1) {
                    // If Records.init has not run, this throws before the callback is reached, and
                    // the same holds for flush and upload below.
                    Records.write(log, typeValue, typeName);
                    if (callback != null) {
                        callback.onResponse(null);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(-1, "type invalid", null);
                    }
                }
            } else if (FLUSH.equalsIgnoreCase(method)) {
                Records.flush();
                if (callback != null) {
                    callback.onResponse(null);
                }
            } else if (UPLOAD.equalsIgnoreCase(method)) {
                Records.upload();
                if (callback != null) {
                    callback.onResponse(null);
                }
            } else {
                if (callback != null) {
                    callback.onFailure(-1, "method invalid", null);
                }
            }

        }
    }

    @Override
    public void invoke(@Nullable Context context, @Nullable Map<String, String> params, @Nullable Object targetInfo, @Nullable ResponseCallback<JsonObject> callback) {
        // targetInfo is ignored, so both overloads behave the same.
        invoke(context, params, callback);
    }
}
