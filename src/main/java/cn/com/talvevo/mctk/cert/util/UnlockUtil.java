/*
 * Handles a remote unlock of the user PIN. sendRequestForUnLock posts the device ID, a fresh
 * 32-character apply code, the name and a phone or email to the unlockApply endpoint, then stores
 * the apply code and the returned data in the private "remoteKey" preferences. unLock later
 * recomputes an HMAC from the device ID and a caller value and compares it to the stored data
 * before calling CertSupport.unLockUserPin. Those preferences are the only state shared between
 * the calls, so unLock's check can pass only after a successful request on the same device; a
 * successful unlock clears them.
 */
package cn.com.talvevo.mctk.cert.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.talvevo.android.ida.util.pki.util.DevUtil;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.encoders.Hex;
import cn.com.talvevo.mctk.cert.PNXCertContext;
import cn.com.talvevo.mctk.cert.support.CertSupport;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.init.PNXClientContext;
import cn.com.talvevo.mctk.log.config.MLog;
import cn.com.talvevo.mctk.net.ConnectParam;
import cn.com.talvevo.mctk.net.executor.NetExecutors;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class UnlockUtil {

    private Context context;
    private SharedPreferences sharedPreferences;
    private CertSupport certSupport;

    public UnlockUtil(PNXClientContext client) throws PNXClientException{
        this.context = client.getContext();
        // All tokens live in this private preferences file, and deleteToken clears the whole file.
        sharedPreferences = context.getSharedPreferences("remoteKey", Context.MODE_PRIVATE);
        try {
            // The CertSupport comes from this client's PNXCertContext and performs the final PIN
            // unlock.
            certSupport = PNXCertContext.getInstance(client).createCertSupport();
        } catch (PNXClientException e) {
            throw e;
        }
    }

    /**
     * 以data的SM3摘要为密钥，对设备号计算HMac，返回十六进制结果
     */
    private byte[] calculateHmac(byte[] orgId, byte[] applyCode, byte[] data) throws PKIException {
        byte[] bytes = new byte[orgId.length + applyCode.length + data.length +2];
        System.arraycopy(orgId,0,bytes,0,orgId.length);
        bytes[orgId.length] = (byte)'|';
        System.arraycopy(applyCode,0,bytes,orgId.length+1,applyCode.length);
        bytes[orgId.length+applyCode.length+1] = (byte)'|';
        System.arraycopy(data,0,bytes,orgId.length+applyCode.length+2,data.length);
        JCrypto jCrypto = JCrypto.getInstance();
        jCrypto.initialize("JSOFT_LIB",null);
        Session session = jCrypto.openSession("JSOFT_LIB");
        byte[] digest = session.digest(new Mechanism("SM3"),data);
        // The SM3 digest of data becomes the key material. The HMac-SHA256 result is hex-encoded,
        // so the method returns ASCII hex bytes rather than raw MAC bytes.
        JKey jKey = new JKey("DES",digest);
        byte[] mac = session.mac(new Mechanism("HMac-SHA256"), jKey , orgId);
        return Hex.encode(mac);
    }


    /**
     * 校验token是否正确
     */
    private boolean checkToken(String pin){
        try {

            String token = getToken("data");

            // The device ID is the HMAC message, and the pin argument is the data whose digest
            // forms the key.
            byte[] result = calculateHmac(DevUtil.genDeviceId(context).getBytes(),getToken("applyCode").getBytes(),pin.getBytes());


            // Matches only when the data saved by sendRequestForUnLock equals this hex MAC; with
            // nothing saved, the empty default never matches. A PKIException counts as a failed
            // check rather than an error.
            if(token.equals(new String(result)))
            {
                return true;
            }
            else
            {
                return false;
            }
        } catch (PKIException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取token
     */
    private String getToken(String key)
    {
        // A missing key reads as an empty string, not null.
        return sharedPreferences.getString(key, "");
    }

    /**
     * 保存token
     */
    private void saveToken(String key, String value)
    {
        // apply writes asynchronously, unlike the commit in deleteToken.
        sharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * 生成随机数
     */
    private String getStringRandom(int randomLength) {
        String val = "";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < randomLength; i++) {
            // Each position is a letter or a digit with equal odds. Letters are 65 or 97 plus 0 to
            // 25, so choice 97 with offset 2 gives 'c'.
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) {
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char) (choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(random.nextInt(10));
            }
        }
        // The code is stored as applyCode before it is returned, and each call overwrites the
        // previous code.
        saveToken("applyCode",val);

        try {
            Thread.sleep(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * 判断是否为邮箱
     */
    private boolean isEmail(String strEmail) {
        String strPattern = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return Pattern.matches(strPattern, strEmail);
    }

    /**
     * 删除token
     */
    private void deleteToken()
    {
        sharedPreferences.edit().clear().commit();
    }

    /**
     * 以邮箱或手机号作为申请方式发送申请解锁请求信息
     */
    public boolean sendRequestForUnLock(String isIp, int port, String name, String email, String phone, String applyDec, boolean unLockTypeInfo) throws Exception {
        // Needs an address and a name plus at least one of email or phone; otherwise it throws
        // NullPointerException before any network call.
        if (TextUtils.isEmpty(isIp) || TextUtils.isEmpty(name) || (TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)))
            throw new NullPointerException("参数为空");
        // 请求头的集合
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Content-Type", "application/json");
        // 1、拆封父类的请求参数对象
        ConnectParam connectParam = new ConnectParam(isIp, port, "api/JabQueryService/v1/jab/unlockApply", 1);
        // 2、设置请求参数
        connectParam.setHeaderParams(headerParams);
        // 3、设置请求实体对象
        JSONObject param = new JSONObject();
        param.put("deviceId", DevUtil.genDeviceId(context));
        MLog.e("TAG_deviceId", DevUtil.genDeviceId(context));
        // Generating the apply code also stores it, so each request replaces the code from any
        // earlier request.
        param.put("applyCode", getStringRandom(32));
        param.put("name", name);
        // The flag picks which contact is sent: true sends phone and false sends email. The other
        // contact is left out even if given.
        if(unLockTypeInfo){
            param.put("phone", phone);
        }else{
            param.put("email",email);

        }
        param.put("applyDesc", applyDec);

        connectParam.setBodyParams(param.toString());
        // 4、发送请求
        byte[] resp = NetExecutors.getHttpExecutor().execute(connectParam);
        // A null response and a code other than "0" both end in an exception. In both cases the
        // saved data token is left as it was.
        if (resp == null) {
            throw new Exception("获取解锁信息失败");
        }
        String s= "******** "+ new String(resp);

        JSONObject jsonObject = new JSONObject(new String(resp));
        if(!"0".equals(jsonObject.getString("code"))){
            String message = jsonObject.getString("message");
            throw new Exception(message);
        }
        // The server's data field is the token that checkToken later compares against.
        saveToken("data",jsonObject.getString("data"));

        return true;
    }

    /**
     * 以移动号码作为申请方式发送申请解锁请求信息
     */
    public boolean sendRequestForUnLock(String isIp, int port, String name, String phone, String applyDec) throws Exception {
        // Phone-only variant: address, name and phone are all required.
        if (TextUtils.isEmpty(isIp) || TextUtils.isEmpty(name) || TextUtils.isEmpty(phone))
            throw new NullPointerException("参数为空");
        // 请求头的集合
        Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Content-Type", "application/json");
        // 1、拆封父类的请求参数对象
        ConnectParam connectParam = new ConnectParam(isIp, port, "/api/JabQueryService/v1/jab/unlockApply", 1);
        // 2、设置请求参数
        connectParam.setHeaderParams(headerParams);
        // 3、设置请求实体对象
        JSONObject param = new JSONObject();
        param.put("deviceId", DevUtil.genDeviceId(context));
        MLog.e("TAG_deviceId", DevUtil.genDeviceId(context));
        param.put("applyCode", getStringRandom(32));
        param.put("name", name);
        param.put("phone", phone);
        param.put("applyDesc", applyDec);

        connectParam.setBodyParams(param.toString());
        // 4、发送请求
        byte[] resp = NetExecutors.getHttpExecutor().execute(connectParam);
        if (resp == null) {
            throw new Exception("获取解锁信息失败");
        }
        String s= "******** "+ new String(resp);

        JSONObject jsonObject = new JSONObject(new String(resp));
        if(!"0".equals(jsonObject.getString("code"))){
            String message = jsonObject.getString("message");
            throw new Exception(message);
        }
        saveToken("data",jsonObject.getString("data"));

        return true;
    }

    /**
     * 校验解锁码解锁
     */
    public boolean unLock(String name,String pin) throws Exception {
        // The name argument is what checkToken uses as the HMAC data.
        if(!checkToken(name)){
            throw new Exception("解锁码校验失败。");
        }
        boolean b = certSupport.unLockUserPin(pin);
        if(b){
            // Tokens are cleared only after a successful unlock, so a failed PIN attempt can be
            // retried with the same token.
            deleteToken();
        }
        return b;
    }


    /**
     * 直接解锁 不check
     */
    public boolean unlock(String pin) throws Exception {
        // Skips checkToken and leaves the stored tokens in place.
        return  certSupport.unLockUserPin(pin);

    }

}
