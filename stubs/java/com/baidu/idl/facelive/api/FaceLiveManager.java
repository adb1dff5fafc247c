/*
 * Stand-in for the Baidu face liveness SDK (com.baidu.idl.facelive.api.FaceLiveManager, a vendor
 * library with native face models that is not on Maven Central). init reads the offline licence
 * file named in the InitOption from the app's assets: a missing file or licence id is reported as
 * such; an existing licence cannot be verified here, so the licence check always refuses and the
 * SDK stays uninitialised. startFaceLiveness on an uninitialised SDK answers SAFETY_NOT_INIT.
 */
package com.baidu.idl.facelive.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.idl.facelive.api.callback.InitCallback;
import com.baidu.idl.facelive.api.callback.LivenessCallback;
import com.baidu.idl.facelive.api.entity.FaceLiveConfig;
import com.baidu.idl.facelive.api.entity.InitOption;
import com.baidu.idl.facelive.api.entity.LivenessResult;

import java.io.IOException;
import java.io.InputStream;

public class FaceLiveManager {
    public static final int ERROR_LICENSE_FILE = 2;
    public static final int ERROR_LICENSE_REFUSED = 3;
    public static final int SAFETY_NOT_INIT = -1;

    private static FaceLiveManager instance;
    private FaceLiveConfig faceConfig = new FaceLiveConfig();

    public static synchronized FaceLiveManager getInstance() {
        if (instance == null) {
            instance = new FaceLiveManager();
        }
        return instance;
    }

    public void init(Context context, InitOption option, InitCallback callback) {
        if (option == null || TextUtils.isEmpty(option.licenseKey) || TextUtils.isEmpty(option.licenseFileName)) {
            callback.onError(ERROR_LICENSE_FILE, "license id or file not set");
            return;
        }
        try (InputStream in = context.getAssets().open(option.licenseFileName)) {
            in.read();
        } catch (IOException e) {
            callback.onError(ERROR_LICENSE_FILE, "license file not found: " + option.licenseFileName);
            return;
        }
        callback.onError(ERROR_LICENSE_REFUSED, "license check failed");
    }

    public FaceLiveConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceLiveConfig config) {
        this.faceConfig = config;
    }

    public void startFaceLiveness(Activity activity, Object extra, LivenessCallback callback) {
        callback.onLivenessResult(new LivenessResult(SAFETY_NOT_INIT, null));
    }
}
