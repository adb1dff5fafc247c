/*
 * Builds an authentication credential with a card-held signing certificate and checks the XML it
 * returns: version and appid elements, and an attach element holding a PKCS#7 signature over the
 * original that verifies against the issued certificate. The handler is wired onto the fixture's
 * card in the same way as the fixture's own handlers, so the credential is signed with the key the
 * fixture just generated on that card.
 */
package cn.com.talvevo.mctk.auth.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.pkcs.PKCS7;
import cn.com.talvevo.mctk.CardFixture;
import cn.com.talvevo.mctk.auth.handler.HardCardHandler;
import cn.com.talvevo.mctk.common.handler.HandlerTypeEnum;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationSupportTest {

    @Test
    public void credentialCarriesAVerifiableSignatureOfTheOriginal() throws Exception {
        CardFixture f = new CardFixture();
        X509Cert cert = f.issueSignCert("CN=认证用户,C=CN");
        HardCardHandler handler = new HardCardHandler(f.client);
        handler.setHandlerType(HandlerTypeEnum.HADR);
        handler.setContext(f.app);
        handler.setStorageManager(f.card);
        AuthenticationSupport support = new AuthenticationSupport();
        support.setAuthHandler(handler);

        String xml = support.createAuthCredential(f.aliasOf(cert), CardFixture.PIN, "app-01", "login original");
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        assertEquals("1.1", doc.getElementsByTagName("version").item(0).getTextContent());
        assertEquals("app-01", doc.getElementsByTagName("appid").item(0).getTextContent());
        PKCS7 p7 = new PKCS7(JCrypto.getInstance().openSession("JSOFT_LIB"));
        // load is expected to return 2 for this attached signature before its content is read back
        // through GetP7Cnt.
        assertEquals(2, p7.load(doc.getElementsByTagName("attach").item(0).getTextContent().getBytes()));
        assertEquals("login original", new String(p7.GetP7Cnt().GetSource()));
        assertTrue(p7.verifyP7Sign(null, new X509Cert[] { cert }));

        // Without an original, the three-argument call produces a credential marked version 1.0.
        // With one, as above, the version is 1.1.
        String generated = support.createAuthCredential(f.aliasOf(cert), CardFixture.PIN, "app-01");
        assertTrue(generated.contains("<version>1.0</version>"));
    }
}
