/*
 * Stand-in for the WeBank cloud face verification SDK (com.webank.facelight.tools, a vendor
 * library that is not on Maven Central). initSdk checks the "inputData" the way the SDK does
 * before it logs in: every field must be given, else WBFaceErrorDomainParams names the first
 * missing one. The SDK then checks the app's key licence; a licence cannot be verified here, so
 * that check always refuses, and no verification is ever started. startWbFaceVeirifySdk without a
 * successful login (there is none) answers a failed result.
 */
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static WbCloudFaceVerifySdk instance;

    public static synchronized WbCloudFaceVerifySdk getInstance() {
        if (instance == null) {
            instance = new WbCloudFaceVerifySdk();
        }
        return instance;
    }

    public static class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    public void initSdk(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        Object input = data == null ? null : data.getSerializable("inputData");
        if (!(input instanceof InputData)) {
            listener.onLoginFailed(new WbFaceError(WbFaceError.WBFaceErrorDomainParams, "inputData 为空"));
            return;
        }
        InputData in = (InputData) input;
        String[][] fields = {{"faceId", in.faceId}, {"orderNo", in.agreementNo}, {"appId", in.openApiAppId},
                {"version", in.openApiAppVersion}, {"nonce", in.openApiNonce}, {"userId", in.openApiUserId},
                {"sign", in.openApiSign}, {"keyLicence", in.keyLicence}};
        for (String[] field : fields) {
            if (TextUtils.isEmpty(field[1])) {
                listener.onLoginFailed(new WbFaceError(WbFaceError.WBFaceErrorDomainParams, field[0] + " 为空"));
                return;
            }
        }
        if (in.verifyMode == null) {
            listener.onLoginFailed(new WbFaceError(WbFaceError.WBFaceErrorDomainParams, "verifyMode 为空"));
            return;
        }
        listener.onLoginFailed(new WbFaceError(WbFaceError.WBFaceErrorDomainParams, "keyLicence 校验失败"));
    }

    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        listener.onFinish(new WbFaceVerifyResult(false,
                new WbFaceError(WbFaceError.WBFaceErrorDomainParams, "未登录")));
    }
}
