/*
 * Exercises CertJsBridge jobs against a local StubServer and a CardFixture card. The jobs covered
 * are certificate application for a person and for an enterprise, export and serial lookup,
 * signing, decryption, renewal, recovery after loss, PIN change and reset, and the hold check.
 * setUp wires MYBConfig's static supports, server address, certificate list and stored PIN,
 * overwrites cached values and creates an EJSWebView for the bridge. Each job runs through call,
 * which builds one bridge with the page's parameters and returns the Answer it filled. Tests then
 * check results with direct MainController calls and read issued serials from ConfigStore under
 * the white-list id.
 */
package app.filing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.mivevio.mybsdkzl.config.MYBConfig;
import com.mivevio.mybsdkzl.control.MainController;
import com.mivevio.mybsdkzl.vo.Result;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.platform.business.CommonInfoServiceImpl;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.AppContext;
import app.core.ConfigStore;
import app.service.ServiceLocator;
import cn.com.talvevo.android.ida.util.pki.util.DeviceUtil;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.mctk.CardFixture;
import cn.com.talvevo.mctk.crypto.handler.HardHandler;
import cn.com.talvevo.mctk.crypto.support.Enevlope;
import cn.com.talvevo.mctk.crypto.support.PKCS1Signer;
import cn.com.talvevo.mctk.crypto.support.PKCS7Signer;
import cn.com.talvevo.mctk.crypto.support.SysCrypto;
import stubserver.StubServer;

/**
 * The mobile-shield jobs a page reaches through mobileShieldNewApi (each method builds a CertJsBridge
 * and calls one of its jobs), against the CA stand-in. MainController.init is refused by the
 * licence check (MobileshieldNewApiTest), so the key store is wired here the way
 * MYBConfig.initKeyStory wires it after that check: the security module, its cert support and
 * crypto supports, the server address, the certificate list and the stored PIN.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertJsBridgeTest {

    /**
     * Used as projectId in the store and as the project for getCertList lookups.
     */
    private static final String PROJECT = "JXCA-001";
    private static final String CARD_NO = "360102198001010011";
    private static final String PHONE = "13800000001";
    private static final String PIN = CardFixture.PIN;

    /**
     * Captures the bridge's single reply. code starts at -1 so a job that never replied can be
     * told apart from a 1 or 0 reply. result is kept only when it is a JsonObject, and is null
     * otherwise.
     */
    static class Answer extends Callback {
        int code = -1;
        String msg;
        JsonObject result;

        Answer() {
            super(null, "1");
        }

        @Override
        public void apply(int code, String msg, Object result) {
            this.code = code;
            this.msg = msg;
            this.result = result instanceof JsonObject ? (JsonObject) result : null;
        }
    }

    private StubServer server;
    private EJSWebView webView;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        AppContext.INSTANCE.init(app, false);
        ICommonInfoProvider info = new CommonInfoServiceImpl();
        ServiceLocator.register(ICommonInfoProvider.class, info);
        // Registers a user whose loginid is PHONE, the same number passed as mobile when a lost
        // certificate is recovered.
        info.setUserInfo("{\"loginid\":\"" + PHONE + "\"}");
        server = StubServer.start();
        // Overwrites the cached serial, encrypted PIN and temporary cache, so values from an
        // earlier test do not carry into this one.
        for (String key : new String[]{"certSn", "encPIN", "temporary_cache"}) {
            ConfigStore.INSTANCE.putString(key, "");
        }
        ConfigStore.INSTANCE.putString("projectId", PROJECT);
        ConfigStore.INSTANCE.putString("ejs_idCard", CARD_NO);

        // A new card is made for each test. Its one crypto handler backs the envelope, PKCS#1,
        // PKCS#7 and system crypto supports alike.
        CardFixture card = new CardFixture();
        HardHandler crypto = card.cryptoHandler();
        MYBConfig.certSupport = card.certSupport;
        MYBConfig.enevlope = new Enevlope();
        MYBConfig.enevlope.setbind(app, "0");
        MYBConfig.enevlope.setHandler(crypto);
        MYBConfig.pKCS1Signer = new PKCS1Signer();
        MYBConfig.pKCS1Signer.setbind(app, "0");
        MYBConfig.pKCS1Signer.setHandler(crypto);
        MYBConfig.pKCS7Signer = new PKCS7Signer();
        MYBConfig.pKCS7Signer.setbind(app, "0");
        MYBConfig.pKCS7Signer.setHandler(crypto);
        MYBConfig.sysCrypto = new SysCrypto();
        MYBConfig.sysCrypto.setbind(app, "0");
        MYBConfig.sysCrypto.setHandler(crypto);
        MYBConfig.mybContext = app;
        MYBConfig.deviceNum = DeviceUtil.genDeviceId(app);
        // The regex drops a single trailing slash from the stub's base URL.
        new MYBConfig().initServerAddress(server.baseUrl().replaceAll("/$", ""));
        // Loads the certificate list and then the stored PIN.
        // reApplyUserCertRecoversALostCertificate calls initCert again to reload after a delete.
        MYBConfig.initCert();
        MYBConfig.initCertPwd();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built on a real Activity and handed to every bridge that call creates.
        webView = new EJSWebView(activity);
    }

    @After
    public void tearDown() {
        // Stops the server that setUp started for this test.
        server.stop();
    }

    /**
     * The Answer is read as soon as the job returns, so these jobs are expected to reply
     * synchronously. A job that replies later leaves code at -1.
     */
    private Answer call(JSONObject params, java.util.function.BiConsumer<CertJsBridge, Answer> job) {
        Answer answer = new Answer();
        job.accept(new CertJsBridge(null, webView, params, answer), answer);
        return answer;
    }

    /** getAsymmetricInstance: the page names the white-list entry it works on (userCN). */
    private void choose(String whiteListId) throws Exception {
        // The id chosen here is later the key under which the issued serial is stored.
        assertEquals(1, call(new JSONObject().put("userCN", whiteListId), (b, a) -> b.saveCertParams()).code);
    }

    /** applyUserCert for the seed's person; returns the new certificate's serial. */
    private String applyUserCert() throws Exception {
        choose("wl-0001");
        // The reply message doubles as the assertion message, so a failure shows the bridge's own
        // reason.
        Answer a = call(new JSONObject().put("pin", PIN).put("cardNo", CARD_NO), (b, x) -> b.applyCertByCardNo());
        assertEquals(a.msg, 1, a.code);
        // Reads the issued serial stored under the white-list id chosen above.
        return ConfigStore.INSTANCE.getString("wl-0001");
    }

    @Test
    public void applyUserCertIssuesImportsAndRecordsTheCertificate() throws Exception {
        String sn = applyUserCert();
        // The serial is expected as uppercase hex, for example 1A2B.
        assertTrue(sn, sn.matches("[0-9A-F]+"));
        Result list = MainController.getCertList(PROJECT, CARD_NO);
        assertEquals(sn, list.getCertInfoList().get(0).getCertSN());
        assertEquals("CN=王建国,OU=办公室,O=市政务服务中心,C=CN", list.getCertInfoList().get(0).getCertSubject());
        // the white-list entry is used up
        Answer again = call(new JSONObject().put("pin", PIN).put("cardNo", CARD_NO), (b, x) -> b.applyCertByCardNo());
        assertEquals(0, again.code);
    }

    @Test
    public void applyEnterpriseCertUsesTheCorporationEntry() throws Exception {
        choose("wl-0002");
        // The enterprise job takes contactCardNo instead of cardNo. Its certificate's subject
        // names the organisation only, and its type is corporation_info.
        Answer a = call(new JSONObject().put("pin", PIN).put("contactCardNo", CARD_NO), (b, x) -> b.applyCertByContact());
        assertEquals(a.msg, 1, a.code);
        String sn = ConfigStore.INSTANCE.getString("wl-0002");
        Result info = MainController.getCertInfo(sn);
        assertEquals("CN=市政务服务中心,O=市政务服务中心,C=CN", info.getCertInfoList().get(0).getCertSubject());
        assertEquals("corporation_info", info.getCertInfoList().get(0).getCertType());
    }

    @Test
    public void exportAndInfoGiveTheCertificateOnTheCard() throws Exception {
        String sn = applyUserCert();
        Answer export = call(new JSONObject(), (b, a) -> b.getCertBase64());
        assertEquals(export.msg, 1, export.code);
        // Cert holds Base64 certificate bytes. Decoding them and reading the serial ties the
        // exported certificate to the stored one.
        X509Cert cert = new X509Cert(Base64.decode(export.result.get("Cert").getAsString()));
        assertEquals(sn, cert.getStringSerialNumber());
        Answer info = call(new JSONObject(), (b, a) -> b.getCertSerial());
        assertEquals(sn, info.result.get("serial").getAsString());
    }

    @Test
    public void signDataGivesASignatureTheCertificateVerifies() throws Exception {
        applyUserCert();
        // inputData is the Base64 of the UTF-8 text, while verification below is given the plain
        // text, so the signature must cover the decoded bytes.
        String data = new String(Base64.encode("申报材料 2026".getBytes("UTF-8")));
        Answer sign = call(new JSONObject().put("inputData", data).put("pin", PIN), (b, a) -> b.signData());
        assertEquals(sign.msg, 1, sign.code);
        String cert = call(new JSONObject(), (b, a) -> b.getCertBase64()).result.get("Cert").getAsString();
        Result verify = MainController.verifySignP1(sign.result.get("signData").getAsString(), "申报材料 2026", cert);
        // For these library calls, result code "0" means success; the result value is shown if it
        // fails.
        assertEquals(verify.getResultValue(), "0", verify.getResultCode());
        Answer wrongPin = call(new JSONObject().put("inputData", data).put("pin", "00000000"), (b, a) -> b.signData());
        assertEquals(0, wrongPin.code);
    }

    @Test
    public void priKeyDecryptOpensAnEnvelopeSealedToTheCertificate() throws Exception {
        applyUserCert();
        String cert = call(new JSONObject(), (b, a) -> b.getCertBase64()).result.get("Cert").getAsString();
        // The envelope is sealed with the certificate's public key, so only the card's private key
        // can open it.
        Result sealed = MainController.encryptByPubkey("招标文件密钥", cert);
        assertEquals(sealed.getResultValue(), "0", sealed.getResultCode());
        Answer open = call(new JSONObject().put("encData", sealed.getResultValue()).put("pin", PIN), (b, a) -> b.decryptData());
        assertEquals(open.msg, 1, open.code);
        assertEquals("招标文件密钥", open.result.get("outData").getAsString());
    }

    @Test
    public void delayCertRenewsTheCertificate() throws Exception {
        String old = applyUserCert();
        // The certificate to renew is named by its serial under certinfo.dognum.
        JSONObject params = new JSONObject().put("pin", PIN).put("certinfo", new JSONObject().put("dognum", old));
        Answer a = call(params, (b, x) -> b.updateCert());
        assertEquals(a.msg, 1, a.code);
        // The renewed serial replaces the old one under the same white-list key.
        String renewed = ConfigStore.INSTANCE.getString("wl-0001");
        assertNotEquals(old, renewed);
        assertEquals("0", MainController.getCertInfo(renewed).getResultCode());
        // the old one may not be renewed twice
        assertEquals(0, call(params, (b, x) -> b.updateCert()).code);
    }

    @Test
    public void reApplyUserCertRecoversALostCertificate() throws Exception {
        String lost = applyUserCert();
        // the phone is lost: the new one starts with an empty key store
        MYBConfig.deleteCert(lost);
        // Reloading the list after the delete leaves the store without the lost certificate.
        MYBConfig.initCert();
        // Recovery is keyed by the lost serial, the card number and the mobile number. The
        // reissued serial then heads the list for the card.
        JSONObject params = new JSONObject().put("pin", PIN).put("certSerial", lost).put("cardNo", CARD_NO).put("mobile", PHONE);
        Answer a = call(params, (b, x) -> b.retrieveLostCertByCardNo());
        assertEquals(a.msg, 1, a.code);
        String reissued = ConfigStore.INSTANCE.getString("wl-0001");
        assertNotEquals(lost, reissued);
        assertEquals(reissued, MainController.getCertList(PROJECT, CARD_NO).getCertInfoList().get(0).getCertSN());
    }

    @Test
    public void modifyPinChangesTheCardPin() throws Exception {
        Answer a = call(new JSONObject().put("oldPin", PIN).put("newPin", "135790"), (b, x) -> b.changePin());
        assertEquals(a.msg, 1, a.code);
        // verifyPin gives "0" for the current PIN and "1" for a wrong one.
        assertEquals("0", MainController.verifyPin("135790").getResultCode());
        assertEquals("1", MainController.verifyPin(PIN).getResultCode());
        assertNotEquals("", ConfigStore.INSTANCE.getString("encPIN"));
        // The direct change back through MainController succeeds from the new PIN.
        assertEquals("0", MainController.changePin("135790", PIN).getResultCode());
    }

    @Test
    public void aSecondPinChangeChangesTheCardPinAgain() throws Exception {
        // the first change caches the encrypted PIN, so the second one takes the cached-PIN path
        assertEquals(1, call(new JSONObject().put("oldPin", PIN).put("newPin", "135790"), (b, x) -> b.changePin()).code);
        Answer a = call(new JSONObject().put("oldPin", "135790").put("newPin", "246802"), (b, x) -> b.changePin());
        assertEquals(a.msg, 1, a.code);
        assertEquals("0", MainController.verifyPin("246802").getResultCode());
        assertEquals("0", MainController.changePin("246802", PIN).getResultCode());
    }

    @Test
    public void resetPinSetsANewPinWithoutTheOldOne() throws Exception {
        Answer a = call(new JSONObject().put("pin", "246810"), (b, x) -> b.resetPin());
        assertEquals(a.msg, 1, a.code);
        assertEquals("0", MainController.verifyPin("246810").getResultCode());
        // Resetting back through MainController also needs no old PIN.
        assertEquals("0", MainController.resetPin(PIN).getResultCode());
    }

    @Test
    public void certIsHoldAsksTheCa() throws Exception {
        String sn = applyUserCert();
        Answer a = call(new JSONObject().put("certSerial", sn), (b, x) -> b.checkCertHold());
        assertEquals(1, a.code);
        // The job replies 1 and wraps the answer from the server, whose own code and message are
        // in result.
        assertEquals("1", a.result.get("code").getAsString());
        assertEquals("证书未冻结", a.result.get("msg").getAsString());
        // Without certSerial, the job replies 0.
        assertEquals(0, call(new JSONObject(), (b, x) -> b.checkCertHold()).code);
    }
}
