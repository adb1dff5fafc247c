package cn.com.talvevo.mctk;

import android.app.Application;

import java.math.BigInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.RuntimeEnvironment;

import cn.com.talvevo.android.ida.util.pki.keystore.HardCardManager;
import cn.com.talvevo.ida.util.pki.TestCa;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.pkcs.PKCS10;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.mctk.cert.handler.HardHandler;
import cn.com.talvevo.mctk.cert.support.CertSupport;
import cn.com.talvevo.mctk.common.handler.HandlerTypeEnum;
import cn.com.talvevo.mctk.common.init.PNXClientContext;

/**
 * The security-module key store wired the way PNXCertContext/PNXCryptoContext wire it (PnxBaseContext
 * .loadHandler sets the handler type), without going
 * through PNXClientContext.initKeyStore (whose licence check refuses), plus a test CA that issues
 * certificates for the requests the card makes.
 */
public class CardFixture {

    public static final String PIN = "Aa111111";
    private static final AtomicLong SERIAL = new AtomicLong(0x4A10000);

    public final Application app;
    public final PNXClientContext client;
    public final HardCardManager card;
    public final CertSupport certSupport;
    public final TestCa ca;

    public CardFixture() throws Exception {
        app = RuntimeEnvironment.getApplication();
        client = PNXClientContext.getInstance(app, "0");
        card = new HardCardManager();
        HardHandler certHandler = new HardHandler(client);
        certHandler.setHandlerType(HandlerTypeEnum.HADR);
        certHandler.setContext(app);
        certHandler.setStorageManager(card);
        certSupport = new CertSupport();
        certSupport.setbind(app, "0");
        certSupport.setCertHandler(certHandler);
        ca = new TestCa(true, "CN=Test SM2 CA,O=PKI,C=CN");
    }

    /**
     * Crypto handler over the same card (what PNXCryptoContext.loadHardHandler builds).
     */
    public cn.com.talvevo.mctk.crypto.handler.HardHandler cryptoHandler() {
        cn.com.talvevo.mctk.crypto.handler.HardHandler h = new cn.com.talvevo.mctk.crypto.handler.HardHandler(client);
        h.setHandlerType(HandlerTypeEnum.HADR);
        h.setContext(app);
        h.setStorageManager(card);
        return h;
    }

    /**
     * Makes a key pair and P10 on the card, has the CA issue the signing certificate and imports it.
     *
     * @return the issued certificate
     */
    public X509Cert issueSignCert(String subject) throws Exception {
        String p10 = certSupport.requestP10WitchCredential(subject, PIN, 256, "SM2");
        PKCS10 req = new PKCS10(JCrypto.getInstance().openSession("JSOFT_LIB"));
        req.load(p10.getBytes());
        byte[] cert = ca.issue(req.getPubKey().getKey(), subject, BigInteger.valueOf(SERIAL.incrementAndGet()), 365);
        if (!certSupport.importCertWithP7b(PIN, "SM2", new String(Base64.encode(TestCa.p7b(cert))), "", "", "", "")) {
            throw new IllegalStateException("import refused");
        }
        return new X509Cert(cert);
    }

    /**
     * The card's alias (container id) of a certificate.
     */
    public String aliasOf(X509Cert cert) throws Exception {
        for (cn.com.talvevo.mctk.cert.pojo.CertEntry e : certSupport.getCertList()) {
            if (e.getStringSerialNumber().equals(cert.getStringSerialNumber())) {
                return e.getAilas();
            }
        }
        throw new IllegalStateException("not on the card: " + cert.getStringSerialNumber());
    }
}
