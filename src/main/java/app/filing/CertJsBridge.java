/*
 * Exposes the mobile-certificate SDK (MainController) to web pages: each public method reads its
 * inputs from the page's params, calls the SDK, and reports the outcome through
 * callback.applySuccess or applyFail. Shared state lives in ConfigStore, where "projectId",
 * "certSn" and "userCN" steer most calls, and the value stored under "userCN" is itself used as a
 * second key holding the current certificate serial. Certificate lookups first try "certSn" and
 * fall back to that indirect entry, so the save*Params methods should run before signing,
 * decrypting or reading certificates. A PIN can be held in two places: encrypted under "encPIN" by
 * the apply flows and changePin, and in PendingTextHolder.text by cachePin for getCachedPin.
 */
package app.filing;

import android.content.Context;
import android.text.TextUtils;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.mobileframenew.mshield.jiangxi.R;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;
import com.mivevio.mybsdkzl.control.MainController;
import com.mivevio.mybsdkzl.data.CertInfo;
import com.mivevio.mybsdkzl.vo.Result;

import app.core.ConfigStore;
import app.common.util.Logger2;
import app.core.crypto.Crypto;
import app.service.ServiceLocator;
import app.security.Encryptor;
import app.ejs.page.BridgeContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  sdk 提供的原生功能的 js 接口
 */
public class CertJsBridge {
    /**
     * Receives the outcome of most methods; the SDK result code "0" is treated as success
     * everywhere, and any other code forwards the SDK's result value to applyFail.
     */
    public final Callback callback;
    /**
     * Page-supplied arguments; optString yields an empty string for missing keys, so absent inputs
     * reach the SDK as "" rather than null.
     */
    public final JSONObject params;
    public final EJSWebView webView;
    public final ICommonInfoProvider commonInfoProvider;
    public final Context context;

    /**
     * 提供 sdk 的接口，包括：用户证书的申请、获取、更新、验证。PIN码的修改、PIN码缓存。
     *
     * @param bridgeContext {@link BridgeContext}
     * @param webView       前端网页
     * @param params        前端传入的参数，即JSONObject类型的json字符串
     * @param callback      {@link Callback}
     */
    public CertJsBridge(BridgeContext bridgeContext, EJSWebView webView, JSONObject params, Callback callback) {
        this.webView = webView;
        this.params = params;
        this.callback = callback;
        // Resolved once per bridge; only the apply flows use it, to read "loginid" from the
        // current user info.
        commonInfoProvider = ServiceLocator.get(ICommonInfoProvider.class);
        // Taken from the web view so that resource strings used in error messages resolve against
        // the page's context.
        context = webView.getContext();
    }

    /**
     * Only "0" as mobilePhone selects "userinfo"; any other value, including the "1" passed by
     * applyCertByContact, selects "corporation_info". The key type sent to the SDK is always
     * "SM2--256".
     */
    public Result applyCert(String idCard, String mobilePhone, String certSubject, String useCode, String pin) {
        String projectId = ConfigStore.INSTANCE.getString("projectId");
        String filePath = "userinfo";
        if (TextUtils.equals("0", mobilePhone)) {
            filePath = "userinfo";
        } else {
            filePath = "corporation_info";
        }
        return MainController.applyCert(projectId, idCard, filePath, certSubject, "SM2--256", useCode, pin);
    }

    /**
     * Queries the pending certificates for contactCardNo and the user's loginid, takes the subject
     * whose whitelist id equals the stored "userCN", applies, and on success records the new
     * serial and caches the PIN.
     */
    public void applyCertByContact() {
        String pin = params.optString("pin");

        final String contactCardNo = params.optString("contactCardNo");
        // The "userCN" value serves here both as the whitelist id to match and, below, as the
        // ConfigStore key for the issued serial.
        String mobile = ConfigStore.INSTANCE.getString("userCN");
        Result waitApplyResultCode = getWaitApplyCerts(contactCardNo, commonInfoProvider.getUserInfo().optString("loginid"));
        if (TextUtils.equals("0", waitApplyResultCode.getResultCode())) {
            String subject = "";
            String useCode = "";
            // If no entry matches, subject and useCode stay empty and applyCert is still called
            // with them; the first match wins because of the break.
            for (int i = 0; i < waitApplyResultCode.getCertInfoList().size(); i++) {
                if (mobile.equals(waitApplyResultCode.getCertInfoList().get(i).getWhiteListId())) {
                    subject = waitApplyResultCode.getCertInfoList().get(i).getCertSubject();
                    useCode = mobile;
                    break;
                }
            }
            Result applyCertResult = applyCert(contactCardNo, "1", subject, useCode, pin);
            if (applyCertResult.getResultCode().equals("0")) {
                String certSN = applyCertResult.getCertInfoList().get(0).getCertSN();
                // Stores the first returned serial under the key named by "userCN", which is where
                // getCertSerial, signData and decryptData look when "certSn" is empty.
                ConfigStore.INSTANCE.putString(mobile, certSN);

                //将原始pin加密后缓存
                cacheEncryptedPin(pin);
                callback.applySuccess("证书申请成功");
            } else {
                callback.applyFail(applyCertResult.getResultValue());
            }
        } else if (TextUtils.equals(waitApplyResultCode.getResultValue(), webView.getContext().getString(R.string.jx_cert_mobile_is_inconsistent))) {
            callback.applyFail(webView.getContext().getString(R.string.jx_cert_ID_number_has_been_bound));
        } else {
            callback.applyFail(waitApplyResultCode.getResultValue());
        }
    }

    /**
     * Same flow as applyCertByContact, except the card number comes from "cardNo", applyCert
     * receives "0" so "userinfo" is used, and success is reported without a message.
     */
    public void applyCertByCardNo() {
        String pin = params.optString("pin");

        final String cardNo = params.optString("cardNo");
        Result waitApplyResultCode = getWaitApplyCerts(cardNo, commonInfoProvider.getUserInfo().optString("loginid"));
        String mobile = ConfigStore.INSTANCE.getString("userCN");
        if (TextUtils.equals("0", waitApplyResultCode.getResultCode())) {
            String subject = "";
            String useCode = "";
            for (int i = 0; i < waitApplyResultCode.getCertInfoList().size(); i++) {
                if (TextUtils.equals(mobile, waitApplyResultCode.getCertInfoList().get(i).getWhiteListId())) {
                    subject = waitApplyResultCode.getCertInfoList().get(i).getCertSubject();
                    useCode = mobile;
                    break;
                }
            }
            Result applyCertResult = applyCert(cardNo, "0", subject, useCode, pin);
            if (TextUtils.equals("0", applyCertResult.getResultCode())) {
                String certSN = applyCertResult.getCertInfoList().get(0).getCertSN();
                ConfigStore.INSTANCE.putString(mobile, certSN);

                //将原始pin加密后缓存
                cacheEncryptedPin(pin);
                callback.applySuccess();
            } else {
                callback.applyFail(applyCertResult.getResultValue());
            }
            return;
        } else if (TextUtils.equals(waitApplyResultCode.getResultValue(), webView.getContext().getString(R.string.jx_cert_mobile_is_inconsistent))) {
            callback.applyFail(webView.getContext().getString(R.string.jx_cert_ID_number_has_been_bound));
        } else {
            callback.applyFail(waitApplyResultCode.getResultValue());
        }
    }

    /**
     * Forwards "certSerial" to the SDK's holding check; only a missing serial is reported as a
     * failure.
     */
    public void checkCertHold() {
        String useCode = params.optString("certSerial");
        if (TextUtils.isEmpty(useCode)) {
            callback.applyFail("缺少证书序列号，请检查参数是否正确");
            return;
        }
        String projectId = ConfigStore.INSTANCE.getString("projectId");
        Result resultCode = MainController.certIsHold(projectId, useCode);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("code", resultCode.getResultCode());
        jsonObject.addProperty("msg", resultCode.getResultValue());
        // The SDK code and message are returned inside a success payload even when the code is not
        // "0", so the page must inspect "code" itself.
        callback.applySuccess(jsonObject);
    }

    /**
     * Three SDK steps must all return "0" in order: the update eligibility check for dognum, the
     * subject lookup for that serial, then the update request using that subject and the PIN. The
     * first failing step's message ends the flow.
     */
    public void updateCert() {
        String pin = params.optString("pin");
        // Holds the "userCN" value, which is used as the key under which the renewed serial is
        // stored.
        String myCertSN = ConfigStore.INSTANCE.getString("userCN");
        if (params.has("certinfo")) {
            JSONObject certinfo = params.optJSONObject("certinfo");
            // A present but non-object "certinfo" yields null from optJSONObject and is reported
            // the same way as a missing "dognum".
            if (certinfo == null || !certinfo.has("dognum")) {
                callback.applyFail("未获取到dognum");
                return;
            }
            String dognum = certinfo.optString("dognum");
            if (TextUtils.isEmpty(dognum)) {
                callback.applyFail("证书序列号不能为空");
                return;
            }

            //是否可以更新证书
			Result isUpdateCertResult = MainController.getIsUpdateCert(ConfigStore.INSTANCE.getString("projectId"), dognum);
            if (TextUtils.equals("0", isUpdateCertResult.getResultCode())) {
                //根据证书序列号获取证书主题
                Result certInfoResult = MainController.getCertInfo(dognum);
                if (TextUtils.equals("0", certInfoResult.getResultCode())) {
                    //用dognum更新旧证书
                    String certificateSubject = certInfoResult.getCertInfoList().get(0).getCertSubject();
                    Result applyUpdateCert = MainController.applyUpdateCert(ConfigStore.INSTANCE.getString("projectId"), dognum, certificateSubject, pin);

                    if (TextUtils.equals("0", applyUpdateCert.getResultCode())) {
                        //新证书
                        String certSN = applyUpdateCert.getCertInfoList().get(0).getCertSN();
                        //将证书序列号保存到本地
                        ConfigStore.INSTANCE.putString(myCertSN, certSN);
                        callback.applySuccess();

                    } else {
                        callback.applyFail(applyUpdateCert.getResultValue());
                    }
                } else {
                    callback.applyFail(certInfoResult.getResultValue());
                }
            } else {
                callback.applyFail(isUpdateCertResult.getResultValue());
            }

        } else {
            callback.applyFail("未获取到当前证书信息");
        }
    }

    public void getCertBase64Enc() {
        // Serial resolution: "certSn" if non-empty, otherwise the value stored under the key named
        // by "userCN". For example, with certSn empty, userCN "A" and entry "A" set to "S1", the
        // SDK is queried for "S1".
        Result certInfo = MainController.getCertInfo(!TextUtils.isEmpty(ConfigStore.INSTANCE.getString("certSn")) ? ConfigStore.INSTANCE.getString("certSn") : ConfigStore.INSTANCE.getString(ConfigStore.INSTANCE.getString("userCN")));
        if (TextUtils.equals("0", certInfo.getResultCode())) {
            String certEncB64 = certInfo.getCertInfoList().get(0).getBase64EncCert();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Cert", certEncB64);
            callback.applySuccess(jsonObject);
        } else {
            callback.applyFail(certInfo.getResultValue());
        }
    }


    /**
     * Identical to getCertBase64Enc except that it returns the base64 certificate instead of the
     * base64 encryption certificate, under the same "Cert" key.
     */
    public void getCertBase64() {
        Result certInfo = MainController.getCertInfo(!TextUtils.isEmpty(ConfigStore.INSTANCE.getString("certSn")) ? ConfigStore.INSTANCE.getString("certSn") : ConfigStore.INSTANCE.getString(ConfigStore.INSTANCE.getString("userCN")));
        if (TextUtils.equals("0", certInfo.getResultCode())) {
            String certB64 = certInfo.getCertInfoList().get(0).getBase64Cert();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Cert", certB64);
            callback.applySuccess(jsonObject);
        } else {
            callback.applyFail(certInfo.getResultValue());
        }
    }

    /**
     * Overwrites certSn and userCN, so an empty "certSn" from the page makes later lookups fall
     * back to the userCN indirection.
     */
    public void saveCertParams() {
        String certApplyNO = params.optString("certApplyNO");
        String certSn = params.optString("certSn");
        String userCN = params.optString("userCN");
        String algorithm = params.optString("algorithm");
        ConfigStore.INSTANCE.putString("certApplyNO", certApplyNO);
        ConfigStore.INSTANCE.putString("certSn", certSn);
        ConfigStore.INSTANCE.putString("userCN", userCN);
        ConfigStore.INSTANCE.putString("algorithm", algorithm);
        callback.applySuccess();
    }

    /**
     * Resolves the serial the same way as getCertBase64, then returns it only if the SDK can find
     * that certificate; otherwise the SDK's message is reported.
     */
    public void getCertSerial() {
        String certSerial = "";
        if (!TextUtils.isEmpty(ConfigStore.INSTANCE.getString("certSn"))) {
            certSerial = ConfigStore.INSTANCE.getString("certSn");
        } else {
            String userCN = ConfigStore.INSTANCE.getString("userCN");
            String certSNTemp = ConfigStore.INSTANCE.getString(userCN);
            certSerial = certSNTemp;
        }
        Result certInfo = MainController.getCertInfo(certSerial);
        if (TextUtils.equals("0", certInfo.getResultCode())) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("serial", certSerial);
            callback.applySuccess(jsonObject);
        } else {
            callback.applyFail(certInfo.getResultValue());
        }
    }

    /**
     * Also stores algKeyLen and isDouble for later use.
     */
    public void saveCertApplyParams() {
        String certApplyNo = params.optString("certApplyNO");
        String certSn = params.optString("certSn");
        String userCN = params.optString("userCN");
        String algorithm = params.optString("algorithm");
        String algKeyLen = params.optString("algKeyLen");
        String isDouble = params.optString("isDouble");
        // This writes "certApplyNo" with a lowercase final letter, a different key from the
        // "certApplyNO" written by saveCertParams and saveSignParams.
        ConfigStore.INSTANCE.putString("certApplyNo", certApplyNo);
        ConfigStore.INSTANCE.putString("certSn", certSn);
        ConfigStore.INSTANCE.putString("userCN", userCN);
        ConfigStore.INSTANCE.putString("algorithm", algorithm);
        ConfigStore.INSTANCE.putString("algKeyLen", algKeyLen);
        ConfigStore.INSTANCE.putString("isDouble", isDouble);
        callback.applySuccess();
    }

    /**
     * Reports the PIN held by cachePin in plain form with isCache "1", or an empty pin with
     * isCache "0" when nothing is held.
     */
    public void getCachedPin() {
        // Normalises a null holder to "" so the comparison below treats never-cached and cleared
        // the same way.
        if (TextUtils.isEmpty(PendingTextHolder.text)) {
            PendingTextHolder.text = "";
        }

        String pin = PendingTextHolder.text;
        JsonObject jsonObject = new JsonObject();
        if (TextUtils.equals("", pin)) {
            jsonObject.addProperty("pin", "");
            jsonObject.addProperty("isCache", "0");
        } else {
            // Decrypts with the same literal that cachePin passes to Crypto.encrypt; the two must
            // stay identical for the round trip to work.
            jsonObject.addProperty("pin", Crypto.decrypt("ep19mcert0114", pin));
            jsonObject.addProperty("isCache", "1");
        }
        callback.applySuccess(jsonObject);
    }

    /**
     * Lists certificates for the stored project and "ejs_idCard" as a comma-joined string of
     * serials.
     */
    public void listCertSNs() {
        String projectId = ConfigStore.INSTANCE.getString("projectId");
        String idCard = ConfigStore.INSTANCE.getString("ejs_idCard");
        Result certListResult = MainController.getCertList(projectId, idCard);
        if (certListResult.getResultCode().equals("0")) {
            StringBuilder stringBuilder = new StringBuilder();
            List<CertInfo> oldCertSNs = certListResult.getCertInfoList();
            if (oldCertSNs != null) {
                for (int i = 0; i < oldCertSNs.size(); i++) {
                    stringBuilder.append(oldCertSNs.get(i).getCertSN());
                    // Each serial is followed by a comma, so serials A and B give "A,B," with a
                    // trailing separator; an empty list gives "".
                    stringBuilder.append(",");
                }
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("data", stringBuilder.toString());
                callback.applySuccess(jsonObject);
            } else {
                callback.applyFail("本地无可用证书");
            }
        } else {
            // An SDK failure is still reported as success with empty data, and is only logged.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("data", "");
            callback.applySuccess(jsonObject);
            Logger2.debug("MobileshieldSDKUtil", "获取用户证书列表失败");
        }
    }

    /**
     * Same as saveCertParams, plus the signature algorithm under "signAlg".
     */
    public void saveSignParams() {
        String certApplyNO = params.optString("certApplyNO");
        String certSn = params.optString("certSn");
        String userCN = params.optString("userCN");
        String algorithm = params.optString("algorithm");
        String signAlg = params.optString("signAlg");
        ConfigStore.INSTANCE.putString("certApplyNO", certApplyNO);
        ConfigStore.INSTANCE.putString("certSn", certSn);
        ConfigStore.INSTANCE.putString("userCN", userCN);
        ConfigStore.INSTANCE.putString("algorithm", algorithm);
        ConfigStore.INSTANCE.putString("signAlg", signAlg);
        callback.applySuccess();
    }

    /**
     * Uses the stored "projectId"; both apply flows call this with the user's loginid as useCode.
     */
    public Result getWaitApplyCerts(String cardNo, String useCode) {
        String projectId = ConfigStore.INSTANCE.getString("projectId");
        return MainController.getWaitApplyCerts(projectId, cardNo, useCode);
    }

    /**
     * Changes the PIN in the SDK and, for a six-character new PIN, refreshes the encrypted
     * "encPIN" cache.
     */
    public void changePin() {
        String newPin = params.optString("newPin");
        // The old PIN is verified first only when an encrypted PIN is already cached; without one,
        // the change request goes straight to the SDK.
        if (!TextUtils.isEmpty(ConfigStore.INSTANCE.getString("encPIN"))) {
            Result result = MainController.verifyPin(params.optString("oldPin"));
            if (!TextUtils.equals("0", result.getResultCode())) {
                callback.applyFail(result.getResultValue());
                return;
            }
        }
        Result result = MainController.changePin(params.optString("oldPin"), newPin);
        if (TextUtils.equals("0", result.getResultCode())) {
            // A new PIN that is empty or not six characters long still succeeds, but leaves any
            // previous "encPIN" value in place.
            if (!TextUtils.isEmpty(newPin) && newPin.length() == 6) {
                // Inserts a fixed literal after the first two characters: "123456" becomes "12" +
                // literal + "3456", the same layout cacheEncryptedPin uses.
                String newPinFilter = newPin.substring(0, 2) + ("epbzt@0228") + newPin.substring(2, 6);
                try {
                    String newPinEnc = Encryptor.encrypt(newPinFilter);
                    ConfigStore.INSTANCE.putString("encPIN", newPinEnc);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The SDK change has already succeeded at this point; only the cache update
                    // failed, and that is what gets reported.
                    callback.applyFail(webView.getContext().getString(R.string.bzt_cert_pin_encrypt_error));
                    return;
                }
            }
            callback.applySuccess();

        } else {
            callback.applyFail(result.getResultValue());
        }
    }

    /**
     * Decrypts with the certificate whose serial is stored under the key named by "userCN";
     * "certSn" is not consulted here.
     */
    public void decryptData() {
        String encData = params.optString("encData");
        String pin = params.optString("pin");
        Result resultCode = MainController.decrypt(encData, ConfigStore.INSTANCE.getString(ConfigStore.INSTANCE.getString("userCN")), pin);
        if (TextUtils.equals("0", resultCode.getResultCode())) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("outData", resultCode.getResultValue());
            callback.applySuccess(jsonObject);
        } else {
            callback.applyFail(resultCode.getResultValue());
        }
    }

    /**
     * Tries every local certificate on every ciphertext until one decrypts, and returns the first
     * plaintext found.
     */
    public void decryptWithCerts() {
        String encData = params.optString("encData");
        String pin = params.optString("pin");
        // The argument is a regex, so the split is on the literal sequence "**_@@_##"; input
        // without it yields a single item.
        String[] encDataArray = encData.split("\\*\\*_@@_##");
        String projectId = ConfigStore.INSTANCE.getString("projectId");
        String idCard = ConfigStore.INSTANCE.getString("ejs_idCard");
        Result certListResult = MainController.getCertList(projectId, idCard);
        if (TextUtils.equals("0", certListResult.getResultCode())) {
            List<CertInfo> certInfoList = certListResult.getCertInfoList();
            if (certInfoList != null) {
                for (String encDataItem : encDataArray) {
                    for (int i = 0; i < certInfoList.size(); i++) {
                        // An item containing "&&&" is split into chunks that are each decrypted
                        // with asyDecrypt and concatenated in order; for "x&&&y", the result is
                        // plain(x) + plain(y) from the same certificate.
                        if (encDataItem.contains("&&&")) {
                            String[] plainTextData = encDataItem.split("&&&");
                            String plainText = "";
                            int j;
                            for (j = 0; j < plainTextData.length; j++) {
                                Result resultCode = MainController.asyDecrypt(plainTextData[j], certInfoList.get(i).getCertSN(), pin);
                                if (TextUtils.equals("0", resultCode.getResultCode())) {
                                    plainText += resultCode.getResultValue();
                                } else {
                                    break;
                                }
                            }
                            // j reaches the chunk count only when no chunk failed; otherwise the
                            // partial text is discarded and the next certificate is tried.
                            if (j >= plainTextData.length) {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("outData", plainText);
                                callback.applySuccess(jsonObject);
                                return;
                            }
                        } else {
                            Result resultCode = MainController.decrypt(encDataItem, certInfoList.get(i).getCertSN(), pin);
                            if (TextUtils.equals("0", resultCode.getResultCode())) {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("outData", resultCode.getResultValue());
                                callback.applySuccess(jsonObject);
                                return;
                            }
                            // A failure message containing "PIN" stops the search immediately,
                            // since the same PIN is used for every remaining certificate.
                            if (resultCode.getResultValue().contains("PIN")) {
                                callback.applyFail(resultCode.getResultValue());
                                return;
                            }
                        }
                    }
                }
                // Reached when every item and certificate combination failed without a PIN error.
                callback.applyFail("解密失败");
            } else {
                callback.applyFail("本地无可用证书!");
                return;
            }

        } else {
            callback.applyFail(certListResult.getResultValue());
        }
    }

    /**
     * Finds the lost certificate matching "certSerial" among those listed for the stored
     * "ejs_idCard" and the contact mobile, requests a reissue, and stores the new serial under the
     * key named by "userCN".
     */
    public void retrieveLostCertByContact() {
        final String pin = params.optString("pin");
        final String certSN = params.optString("certSerial");

        // The parameter key is read exactly as "contactMoblie", so the page must send that
        // spelling.
        String contactMobile = params.optString("contactMoblie");
        final String mobile = ConfigStore.INSTANCE.getString("userCN");
        Result loseCertsResult = MainController.getLoseCerts(ConfigStore.INSTANCE.getString("projectId"), ConfigStore.INSTANCE.getString("ejs_idCard"), contactMobile);
        if (loseCertsResult.getResultCode().equals("0")) {
            List<CertInfo> loseCerts = loseCertsResult.getCertInfoList();
            if (loseCerts != null) {
                int i = 0;
                for (; i < loseCerts.size(); i++) {
                    // Only the first matching serial is reissued; the SDK supplies the certificate
                    // type, subject and secret type from the listed entry.
                    if (TextUtils.equals(loseCerts.get(i).getCertSN(), certSN)) {
                        Result loseCertResult = MainController.applyReissueCert(ConfigStore.INSTANCE.getString("projectId"), ConfigStore.INSTANCE.getString("ejs_idCard"), loseCerts.get(i).getCertType(), loseCerts.get(i).getCertSN(), loseCerts.get(i).getCertSubject(), loseCerts.get(i).getSecretType(), pin);
                        if (TextUtils.equals("0", loseCertResult.getResultCode())) {
                            String newCertSN = loseCertResult.getCertInfoList().get(0).getCertSN();
                            ConfigStore.INSTANCE.putString(mobile, newCertSN);
                            callback.applySuccess();
                            return;
                        }
                        callback.applyFail(loseCertResult.getResultValue());
                        // Breaking leaves i below the list size, so the no-match message below is
                        // not sent as a second callback.
                        break;
                    }
                }
                // Reached with i equal to the size only when no listed serial matched, which is
                // reported as the certificate already being on the device.
                if (i >= loseCerts.size()) {
                    callback.applyFail("您的设备中已存在该证书，无需找回！");
                }
                return;
            } else {
                callback.applyFail("未获取到待找回证书列表");
                return;
            }
        }
        callback.applyFail(loseCertsResult.getResultValue());
    }

    /**
     * Same reissue flow as retrieveLostCertByContact, but the card number and mobile come from
     * params rather than from ConfigStore.
     */
    public void retrieveLostCertByCardNo() {
        final String pin = params.optString("pin");
        final String certSN = params.optString("certSerial");
        final String cardNo = params.optString("cardNo");
        final String mobile = params.optString("mobile");

        // Holds the "userCN" value, used as the key for the reissued serial.
        final String mycertSN = ConfigStore.INSTANCE.getString("userCN");
        Result loseCertsResult = MainController.getLoseCerts(ConfigStore.INSTANCE.getString("projectId"), cardNo, mobile);
        if (TextUtils.equals("0", loseCertsResult.getResultCode())) {
            List<CertInfo> loseCerts = loseCertsResult.getCertInfoList();
            if (loseCerts != null) {
                int i = 0;
                for (; i < loseCerts.size(); i++) {
                    if (TextUtils.equals(loseCerts.get(i).getCertSN(), certSN)) {
                        Result loseCertResult = MainController.applyReissueCert(ConfigStore.INSTANCE.getString("projectId"), cardNo, loseCerts.get(i).getCertType(), loseCerts.get(i).getCertSN(), loseCerts.get(i).getCertSubject(), loseCerts.get(i).getSecretType(), pin);
                        if (TextUtils.equals("0", loseCertResult.getResultCode())) {
                            //证书序列号
                            String certSNTemp = loseCertResult.getCertInfoList().get(0).getCertSN();
                            ConfigStore.INSTANCE.putString(mycertSN, certSNTemp);
                            callback.applySuccess();
                            return;
                        } else {
                            callback.applyFail(loseCertResult.getResultValue());
                            break;
                        }
                    }
                }
                // As in the contact variant, a failed reissue has already broken out with i below
                // the size, so only a full scan without a match reaches this message.
                if (i >= loseCerts.size()) {
                    callback.applyFail("您的设备中已存在该证书，无需找回！");
                }
            } else {
                callback.applyFail("未获取到待找回证书列表");
            }
            return;

        }
        callback.applyFail(loseCertsResult.getResultValue());
    }

    public void resetPin() {
        //找回PIN码
        String randomCode = params.optString("pin");
        // The "pin" parameter is forwarded as the reset code, not as a PIN to be verified.
        Result resetPinResultCode = MainController.resetPin(randomCode);
        if (TextUtils.equals("0", resetPinResultCode.getResultCode())) {
            callback.applySuccess();
        } else {
            callback.applyFail(resetPinResultCode.getResultValue());
        }
    }

    /**
     * Has no callback: an empty or non-six-character PIN, or an encryption error, leaves "encPIN"
     * unchanged, and the caller still reports success.
     */
    public void cacheEncryptedPin(String pin) {

        //将原始pin加密后缓存
        if (!TextUtils.isEmpty(pin) && pin.length() == 6) {
            // Example: "654321" becomes "65" + literal + "4321" before encryption, matching the
            // layout in changePin.
            String pinNewTemp = pin.substring(0, 2) + ("epbzt@0228") + pin.substring(2, 6);
            try {
                pinNewTemp = Encryptor.encrypt(pinNewTemp);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            ConfigStore.INSTANCE.putString("encPIN", pinNewTemp);
        }
    }

    /**
     * With isCache "1", stores the encrypted "pin" in PendingTextHolder.text for getCachedPin; any
     * other isCache value clears the holder.
     */
    public void cachePin() {
        // Despite its name, this local holds the PIN value and is used only for the emptiness
        // check.
        String isCache = params.optString("pin");
        if (TextUtils.equals("1", params.optString("isCache"))) {
            if (TextUtils.isEmpty(isCache)) {
                callback.applyFail(context.getString(R.string.bzt_cert_pin_lack_of_pin));
                return;
            }
            // Encrypts with the same literal that getCachedPin uses to decrypt.
            PendingTextHolder.text = Crypto.encrypt("ep19mcert0114", params.optString("pin"));
            callback.applySuccess();
        } else {
            PendingTextHolder.text = "";
            callback.applySuccess();
        }
    }

    /**
     * Signs "inputData" with the resolved certificate and returns the SDK's "sign" field as
     * "signData".
     */
    public void signData() {
        String signData = params.optString("inputData");
        String pin = params.optString("pin");
        String userCN = null;
        // Same serial resolution as getCertBase64: "certSn" first, otherwise the serial stored
        // under the key named by "userCN".
        if (!TextUtils.isEmpty(ConfigStore.INSTANCE.getString("certSn"))) {//老证书
            userCN = ConfigStore.INSTANCE.getString("certSn");
        } else {
            userCN = ConfigStore.INSTANCE.getString(ConfigStore.INSTANCE.getString("userCN"));
        }

        final String finalUserCN = userCN;
        Result jsonResCode = MainController.signP1(signData, "1", finalUserCN, pin);
        if (TextUtils.equals("0", jsonResCode.getResultCode())) {
            JSONObject jsonObject;
            try {
                // A success result is expected to carry a JSON object; a missing "sign" field or
                // an unparsable value ends in the generic signing-failed message.
                jsonObject = new JSONObject(jsonResCode.getResultValue());
                String Signature = jsonObject.getString("sign");
                JsonObject sign = new JsonObject();
                sign.addProperty("signData", Signature);
                callback.applySuccess(sign);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.applyFail("签名失败");
            }
        } else {
            callback.applyFail(jsonResCode.getResultValue());
        }
    }
}
