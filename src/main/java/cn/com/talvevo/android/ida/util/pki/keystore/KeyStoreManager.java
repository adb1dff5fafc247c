/*
 * Generates key pairs and PKCS#10 requests through JCrypto sessions, then installs the issued
 * certificates next to the matching private keys. RSA, DSA and ECDSA keys live in a Java KeyStore
 * file: openKeyStore loads it, and each writer stores it back after its change. SM2 keys from
 * genP10Request are kept RC4-encrypted in the softSM2Prikey map, and later go into separate SM2
 * key and certificate files. Entries are named by getAlias, the Base64 SHA-1 digest of the public
 * key, so an issued certificate finds the key created for its request; the encryption entry of a
 * dual pair uses that alias plus a caller suffix. The privateFile, privateFin and privateFfous
 * fields, when set, replace the path-based file and streams, and isUserPriKeyPW switches key-entry
 * protection to privateKeyPassWord.
 */
package cn.com.talvevo.android.ida.util.pki.keystore;

import cn.com.talvevo.android.ida.util.pki.pkcs.PKCS12;
import cn.com.talvevo.android.ida.util.pki.util.NewKeystoreUtil;
import cn.com.talvevo.android.ida.util.pki.util.SmSplitFile;
import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.Parser;
import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.DERBitString;
import cn.com.talvevo.ida.util.pki.asn1.DEREncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.DERInteger;
import cn.com.talvevo.ida.util.pki.asn1.DERNull;
import cn.com.talvevo.ida.util.pki.asn1.DEROctetString;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;
import cn.com.talvevo.ida.util.pki.asn1.DERSet;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.Attribute;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.PKCSObjectIdentifiers;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.RecipientInfo;
import cn.com.talvevo.ida.util.pki.asn1.pkcs.pkcs7.SignedAndEnvelopedData;
import cn.com.talvevo.ida.util.pki.asn1.x509.AlgorithmIdentifier;
import cn.com.talvevo.ida.util.pki.cert.X509Cert;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.JKeyPair;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.cipher.param.GenKeyAttribute;
import cn.com.talvevo.ida.util.pki.cipher.softsm.Util;
import cn.com.talvevo.ida.util.pki.encoders.Base64;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.ida.util.pki.pkcs.P7B;
import cn.com.talvevo.ida.util.pki.pkcs.PKCS10;
import cn.com.talvevo.ida.util.pki.util.SMFileTool;
import cn.com.talvevo.mctk.log.config.MLog;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KeyStoreManager extends StorageManager {
	/**
	 * Key store type used only when genP10Request builds a new store; every other method gets its
	 * store from NewKeystoreUtil.getKs, so setStoreType changes nothing else.
	 */
	private String sType = "BKS";
	/**
	 * When true, key entries are written and read with privateKeyPassWord instead of the store
	 * password. getKeyEntry and getKeyEntryList then skip key extraction and return entries with a
	 * null key. UserPrivateKeyPassWord sets it and nothing in this class clears it.
	 */
	private boolean isUserPriKeyPW = false;
	public final static String TRUST_CERT_ID = "trustcertid";
	/**
	 * Base64 DER certificate that genP10Request and genP10Request4Update chain to a freshly
	 * generated key, because KeyStore.setKeyEntry needs a certificate chain for a private key;
	 * setKeyCertWithSoftLib later puts the issued certificate in its place.
	 */
	public final static String tmpCertStr = "MIIC5DCCAk2gAwIBAgIQa6gl/TivVSqXP8dPnZucXDANBgkqhkiG9w0BAQUFADBFMQswCQYDVQQGEwJDTjEMMAoGA1UEChMDSklUMRcwFQYDVQQLEw53d3cuaml0LmNvbS5jbjEPMA0GA1UEAxMGSklUIENBMB4XDTA1MDgxOTA4MTgxOFoXDTI1MDgxNDA4MTgxOFowRTELMAkGA1UEBhMCQ04xDDAKBgNVBAoTA0pJVDEXMBUGA1UECxMOd3d3LmppdC5jb20uY24xDzANBgNVBAMTBkpJVCBDQTCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEApoZCiaMfa8RFFVKZrUP+9QWHNk8c/clRiJIKl2WrUYYnUrL4KVYt7rA8NJdUAA63OM6w4Bd6uVuudGz949p3AkjiY0tOQNMsdsQfZoCdCykvsOazzboY2zTSAzwFZUt33+4nCCsxrxLbqvVSVwuN2x9+VKa327u8+hbYXOq+/JkCAwEAAaOB1DCB0TAfBgNVHSMEGDAWgBTPVrW0/9er9lukYtIum4uhHyzQBzAMBgNVHRMEBTADAQH/MHQGA1UdHwRtMGswQKA+oDykOjA4MQswCQYDVQQGEwJDTjEMMAoGA1UEChMDSklUMQwwCgYDVQQLEwNDUkwxDTALBgNVBAMTBENSTDEwJ6AloCOGIWh0dHA6Ly9qaXRjcmwuaml0LmNvbS5jbi9jcmwxLmNybDALBgNVHQ8EBAMCAf4wHQYDVR0OBBYEFM9WtbT/16v2W6Ri0i6bi6EfLNAHMA0GCSqGSIb3DQEBBQUAA4GBAH3FBD56Hebdyp1dh85vOmbxF/AVckS5aXUSkGlKzXJDOIGtr3mPb0r4m6NSJowDwrYpT+RcezFDacg9o+uLuU/q/9LaI4qmFVP1xISx+LG0liUDNoiySMa4TbV45RpkNOxUasLmhlx6oWXRMxTKuiv357yf0M6zGCuiseqNv6P3";
	/**
	 * Serves as the RC4 key for the SM2 keys in softSM2Prikey and, while isUserPriKeyPW is set, as
	 * the key-entry password. setDoubleSM2KeyCertWithP7b overwrites it with the SM2 file password,
	 * and ClearPrivateKeyPassWord resets it.
	 */
	private String privateKeyPassWord = "";
	/**
	 * When non-null, writers use this stream instead of opening one on the path. Most writers
	 * flush and close it after storing, so a stream set here serves one write and must be set
	 * again before the next.
	 */
	private FileOutputStream privateFfous = null;
	/**
	 * When non-null, openKeyStore reads from this stream instead of opening keyStorePath, but only
	 * when the file it checks for existence is present.
	 */
	private FileInputStream privateFin = null;
	/**
	 * When non-null, replaces new File(keyStorePath) for existence checks and in some writers;
	 * other writers, such as setTrustCerts, still open output on keyStorePath itself.
	 */
	private File privateFile = null;
	// RC4-encrypted, Base64-encoded SM2 private keys by alias
	private Map<String, String> softSM2Prikey = new HashMap<>();

	/**
	 * Re-parses the library certificate's DER encoding through the platform X.509
	 * CertificateFactory, giving the java.security.cert.Certificate that KeyStore entries need.
	 */
	private Certificate convert2JavaCert(X509Cert cert) throws Exception {
		ByteArrayInputStream bis = new ByteArrayInputStream(cert.getEncoded());
		CertificateFactory cf = CertificateFactory.getInstance("X.509");
		return cf.generateCertificate(bis);
	}

	/**
	 * Builds a 24-byte DESede key from a PIN: the PIN's default-charset bytes come first, and
	 * every remaining byte is set to 10. For example, PIN "1234" gives its 4 bytes followed by 20
	 * bytes of 10. A PIN of 24 bytes or more is cut to 24, and the fill loop then runs zero times.
	 */
	private byte[] create3DesByte(String pin) {
		byte[] temp1 = pin.getBytes();
		byte[] b = new byte[24];
		System.arraycopy(temp1, 0, b, 0, Math.min(temp1.length, b.length));
		for (int i = temp1.length; i < b.length; i++) {
			b[i] = (byte) 10;
		}
		return b;
	}

	/**
	 * 生成P10请求
	 */
	private String genP10Request(String libPath, int keyNum,
			String keyStorePath, String password, String subject, String type,
			int keyLen, Attribute attribute) throws Exception {
		// The session comes from libPath, so key generation, CSR signing and the SM2 RC4 step all
		// run on the requested library.
		Session session = openSession(libPath);

		// Maps the type name, ignoring case, to a key-generation mechanism and the CSR signature
		// algorithm. Any name other than RSA, DSA or SM2 falls through to ECDSA with SHA-1.
		Mechanism mechanism;
		String signMechanism;
		if (type.equalsIgnoreCase("RSA")) {
			mechanism = new Mechanism("RSA");
			signMechanism = "SHA1withRSAEncryption";
		} else if (type.equalsIgnoreCase("DSA")) {
			mechanism = new Mechanism("DSA");
			signMechanism = "SHA1withDSA";
		} else if (type.equalsIgnoreCase("SM2")) {
			mechanism = new Mechanism("SM2");
			signMechanism = "SM3withSM2Encryption";
		} else {
			mechanism = new Mechanism("ECDSA");
			signMechanism = "SHA1withECDSA";
		}
		// The software library is initialized as well, whichever library generates the key.
		JCrypto.getInstance().initialize("JSOFT_LIB", null);
		// For JSJY05B_LIB the pair is generated in slot keyNum and marked non-exportable, and the
		// key store branch below then writes only a certificate entry instead of the private key.
		if (libPath.equalsIgnoreCase("JSJY05B_LIB")) {
			GenKeyAttribute genKeyAttribute = new GenKeyAttribute();
			genKeyAttribute.setKeyNum(keyNum);
			genKeyAttribute.setIsExport(false);
			mechanism.setParam(genKeyAttribute);
		}
		JKeyPair keyPair = session.generateKeyPair(mechanism, keyLen);
		JKey pubKey = keyPair.getPublicKey();
		JKey priKey = keyPair.getPrivateKey();
		PKCS10 pkcs10 = new PKCS10(session);
		// The CSR is built and signed before anything is saved, so a failure here leaves the file
		// system unchanged.
		byte csr[] = pkcs10.generateCertificationRequestData_B64(
				signMechanism, subject, pubKey,
				(attribute != null) ? new DERSet(attribute) : null, priKey);

		// Non-SM2 keys go into a new store loaded empty with load(null, null). Writing it replaces
		// the file, so any entries already in the file at that path are lost.
		if (!type.equalsIgnoreCase("SM2")) {
			File keyStoreFile = privateFile == null ? new File(keyStorePath)
					: privateFile;
			// Parent directories are created only when both the file and its parent are missing.
			if (!keyStoreFile.exists() && !keyStoreFile.getParentFile().exists()) {
				keyStoreFile.getParentFile().mkdirs();
			}
			// createNewFile does nothing if the file already exists; the store call below
			// overwrites it either way.
			keyStoreFile.createNewFile();
			KeyStore ks = KeyStore.getInstance(this.sType);
			ks.load(null, null);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			byte[] certFromC = Base64.decode(tmpCertStr.getBytes());
			Certificate newCert = cf.generateCertificate(new ByteArrayInputStream(
					certFromC));
			// With the software library the private key becomes a Java PrivateKey stored under the
			// public-key alias with the fixed certificate as its chain. This is the entry
			// setKeyCertWithSoftLib later finds by the issued certificate's public key.
			if (libPath.equalsIgnoreCase("JSOFT_LIB")) {
				PrivateKey pk = Parser.convertPrivateKey(priKey);
				ks.setKeyEntry(getAlias(pubKey), pk,
						this.isUserPriKeyPW ? this.privateKeyPassWord
								.toCharArray() : password.toCharArray(),
						new java.security.cert.Certificate[] { newCert });
			} else {
				// With any other library only a certificate entry is written, keyed by the
				// lower-cased subject.
				ks.setCertificateEntry(subject.toLowerCase(), newCert);
			}
			// The file is always protected with the store password; the key-entry password above
			// follows isUserPriKeyPW.
			FileOutputStream keyStoreFout = this.privateFfous == null ? new FileOutputStream(
					keyStoreFile) : privateFfous;
			ks.store(keyStoreFout, password.toCharArray());
			keyStoreFout.flush();
			keyStoreFout.close();
		} else {
			// SM2 keys skip the key store. The raw private key is RC4-encrypted with
			// privateKeyPassWord, Base64-encoded and kept in memory under the public-key alias.
			// Only this instance can use it later, and only while privateKeyPassWord still holds
			// the same value.
			String alias = getAlias(pubKey);
			JKey cryptKey = new JKey("RC4", this.privateKeyPassWord.getBytes());
			mechanism = new Mechanism("RC4");
			byte[] encSm2Pri = session.encrypt(mechanism, cryptKey,
					priKey.getKey());
			String encryptData = new String(Base64.encode(encSm2Pri));
			this.softSM2Prikey.put(alias, encryptData);
		}
		// Returns the Base64 CSR bytes as a String in the platform charset.
		return new String(csr);
	}

	/**
	 * 生成P10请求更新证书
	 */
	private String genP10Request4Update(String libPath, int keyNum,
			String keyStorePath, String password, String type, int keyLen,
			String subject, Attribute attribute) throws Exception {
		// Same algorithm mapping and key generation as genP10Request, but the software library is
		// not initialized separately here.
		Session session = openSession(libPath);

		Mechanism mechanism;
		String signMechanism;
		if (type.equalsIgnoreCase("RSA")) {
			mechanism = new Mechanism("RSA");
			signMechanism = "SHA1withRSAEncryption";
		} else if (type.equalsIgnoreCase("DSA")) {
			mechanism = new Mechanism("DSA");
			signMechanism = "SHA1withDSA";
		} else if (type.equalsIgnoreCase("SM2")) {
			mechanism = new Mechanism("SM2");
			signMechanism = "SM3withSM2Encryption";
		} else {
			mechanism = new Mechanism("ECDSA");
			signMechanism = "SHA1withECDSA";
		}
		// For JSJY05B_LIB the new pair is generated in slot keyNum and marked non-exportable.
		if (libPath.equalsIgnoreCase("JSJY05B_LIB")) {
			GenKeyAttribute genKeyAttribute = new GenKeyAttribute();
			genKeyAttribute.setKeyNum(keyNum);
			genKeyAttribute.setIsExport(false);
			mechanism.setParam(genKeyAttribute);
		}
		JKeyPair keyPair = session.generateKeyPair(mechanism, keyLen);
		JKey pubKey = keyPair.getPublicKey();
		JKey priKey = keyPair.getPrivateKey();
		PKCS10 pkcs10 = new PKCS10(session);

		byte csr[] = pkcs10.generateCertificationRequestData_B64(
				signMechanism, subject, pubKey,
				(attribute != null) ? new DERSet(attribute) : null, priKey);
		// An update needs the store's parent directory to exist; the file itself is not checked,
		// and openKeyStore gives an empty store when it is absent.
		File keyStoreFile = privateFile == null ? new File(keyStorePath)
				: privateFile;
		if (!keyStoreFile.getParentFile().exists()) {
			throw new Exception("keyStore file [" + keyStorePath
					+ "] doesn't exists. please select a correct keyStore file"
					+ " to execute update.");
		} else {
			// Unlike genP10Request, the current store is loaded, so its other entries survive the
			// rewrite below.
			KeyStore ks = openKeyStore(keyStorePath, password);
			// Only the software library adds a key entry; for other libraries the loaded store is
			// written back unchanged.
			if (libPath.equalsIgnoreCase("JSOFT_LIB")) {
				PrivateKey pk = Parser.convertPrivateKey(priKey);
				CertificateFactory cf = CertificateFactory
						.getInstance("X.509");
				byte[] certFromC = Base64.decode(tmpCertStr.getBytes());
				Certificate newCert = cf.generateCertificate(new ByteArrayInputStream(
						certFromC));
				new X509Cert(certFromC);
				String pubHash = getAlias(pubKey);
				// A key entry whose alias equals the new public-key digest is deleted before the
				// new key is stored under that alias.
				Enumeration<String> aliases = ks.aliases();
				while (aliases.hasMoreElements()) {
					String alias = aliases.nextElement();
					if (ks.isKeyEntry(alias)) {
						if (alias.equals(pubHash)) {
							ks.deleteEntry(pubHash);
						}
					}
				}
				// The entry password follows isUserPriKeyPW, and the fixed certificate is the
				// chain until the issued certificate replaces it.
				ks.setKeyEntry(
						pubHash,
						pk,
						this.isUserPriKeyPW ? this.privateKeyPassWord
								.toCharArray() : password.toCharArray(),
						new java.security.cert.Certificate[] { newCert });
			}
			// privateFfous, if set, takes the place of a stream on keyStoreFile.
			FileOutputStream keyStoreFout = this.privateFfous == null ? new FileOutputStream(
					keyStoreFile) : privateFfous;
			ks.store(keyStoreFout, password.toCharArray());
			keyStoreFout.flush();
			keyStoreFout.close();
		}
		return new String(csr);
	}

	/**
	 * Writes the certificate bytes as they are to filePath, replacing any existing file.
	 */
	private void generateCertFile(String filePath, byte[] cert)
			throws IOException {
		FileOutputStream certFis = new FileOutputStream(filePath);
		certFis.write(cert);
		certFis.close();
	}

	/**
	 * Packs the private key and certificate into one SM2 container protected by sm2PrikeyPW, then
	 * picks the writer from the path. A path containing ".jit" or ".doublejit" anywhere,
	 * directories included, goes to genAllSm2File; any other path goes to createsm2File. For
	 * example, "/d/sign.jit" uses genAllSm2File and "/d/sign.sm2" uses createsm2File.
	 */
	private void generateSmFile(JKey prikey, X509Cert certificate,
			String sm2PrikeyPW, String filePath) throws PKIException,
			IOException {
		byte[] sm2FileBytes = SMFileTool.genSM2FileFromJIT(sm2PrikeyPW,
				certificate, prikey);
		if (filePath.lastIndexOf(".jit") != -1) {
			SmSplitFile.genAllSm2File(sm2FileBytes, filePath);
		} else if (filePath.lastIndexOf(".doublejit") != -1) {
			SmSplitFile.genAllSm2File(sm2FileBytes, filePath);
		} else {
			SmSplitFile.createsm2File(sm2FileBytes, filePath);
		}
	}

	/**
	 * Wraps raw private key bytes in a PKCS#8 PrivateKeyInfo: SEQUENCE { INTEGER 0, SEQUENCE {
	 * rsaEncryption, NULL }, OCTET STRING content }. The callers then treat the result as an
	 * RSA_Private JKey, so content must be an RSA private key encoding.
	 */
	private byte[] getRsaPrvJkey(byte[] content) throws PKIException {
		DEREncodableVector v1 = new ASN1EncodableVector();
		v1.add(PKCSObjectIdentifiers.rsaEncryption);
		v1.add(new DERNull());
		DERSequence s1 = new DERSequence(v1);
		DEROctetString s3 = new DEROctetString(content);

		DEREncodableVector vector = new ASN1EncodableVector();
		vector.add(new DERInteger(0));
		vector.add(s1);
		vector.add(s3);
		DERSequence sequence = new DERSequence(vector);
		return Parser.writeDERObj2Bytes(sequence);
	}

	/**
	 * Returns a store loaded from disk, or an empty one when the file is missing, so callers can
	 * treat a missing file as an empty store. It also creates the parent directory as a side
	 * effect.
	 */
	private KeyStore openKeyStore(String keyStorePath, String password)
			throws Exception {
		KeyStore ks = NewKeystoreUtil.getKs();
		File keyStoreFile = privateFile == null ? new File(keyStorePath)
				: privateFile;
		if (!keyStoreFile.getParentFile().exists()) {
			keyStoreFile.getParentFile().mkdirs();
		}
		// Existence is checked on privateFile when it is set, otherwise on keyStorePath.
		if (!keyStoreFile.exists()) {
			MLog.e("jitdev", keyStoreFile.getAbsolutePath() + " no exist.");
			NewKeystoreUtil.load(ks, null, null, null);
		} else {
			// The password goes to NewKeystoreUtil.load together with the file; privateFin, if
			// set, is read instead of the path.
			FileInputStream keyStoreFin = this.privateFin == null ? new FileInputStream(
					keyStorePath) : privateFin;
			NewKeystoreUtil.load(ks, keyStoreFin, password.toCharArray(),
					keyStoreFile);
		}
		return ks;
	}

	/**
	 * Initializes the shared JCrypto instance for libPath and opens a new session on it. Almost
	 * every method calls this, so initialize runs again on each call, including for a library
	 * already in use.
	 */
	private Session openSession(String libPath) throws Exception {
		JCrypto jcrypto = JCrypto.getInstance();
		jcrypto.initialize(libPath, null);
		return jcrypto.openSession(libPath);
	}

	/**
	 * Reads the whole file and decrypts it with DESede/ECB/PKCS7Padding under the 24-byte key
	 * create3DesByte derives from the password. This matches the encryption
	 * genP10RequestWithSubject applies before passing the key to createsm2File. A null decryption
	 * result is raised as a parse error, not returned.
	 */
	private byte[] parsePriFileKey(String prikeyFile, String sm2PriPwd)
			throws Exception {
		RandomAccessFile raf = new RandomAccessFile(prikeyFile, "rw");
		byte encryptPrikey[] = new byte[(int) raf.length()];
		raf.read(encryptPrikey);
		raf.close();

		JKey pdkKey = new JKey();
		pdkKey.setKey(create3DesByte(sm2PriPwd));
		pdkKey.setKeyType("DESede");
		Session session = openSession("JSOFT_LIB");
		Mechanism mechanism = new Mechanism("DESede/ECB/PKCS7Padding");
		byte[] privateKeyByte = session.decrypt(mechanism, pdkKey,
				encryptPrikey);
		if (privateKeyByte == null) {
			throw new Exception("私钥解析错误");
		}
		return privateKeyByte;
	}

	/**
	 * Same DESede decryption as parsePriFileKey, but the plaintext is read as an RSA_Private JKey
	 * and turned into a Java PrivateKey, so this path handles only RSA keys.
	 */
	private Key parsePriKey(String privatekeyP7bPath, String keyPassword)
			throws Exception {
		RandomAccessFile raf = new RandomAccessFile(privatekeyP7bPath, "r");
		byte privateKey[] = new byte[(int) raf.length()];
		raf.read(privateKey);
		raf.close();

		JKey jkey = new JKey();
		jkey.setKey(create3DesByte(keyPassword));
		jkey.setKeyType("DESede");
		Session session = openSession("JSOFT_LIB");
		Mechanism mechanism = new Mechanism("DESede/ECB/PKCS7Padding");
		byte[] p7bPrivateKeyByte = session
				.decrypt(mechanism, jkey, privateKey);
		if (p7bPrivateKeyByte == null) {
			throw new Exception("私钥解析错误");
		}

		jkey = new JKey("RSA_Private", p7bPrivateKeyByte);
		PrivateKey privateKeyJava = Parser.convertPrivateKey(jkey);
		return privateKeyJava;
	}

	/**
	 * Replaces the file-name stem, the text between the last '/' and the last '.', with replace.
	 * Example: "/sdcard/req/old.csr" with "abc" gives "/sdcard/req/abc.csr". String.replace
	 * changes every match, so a directory name equal to the stem changes too. A path whose last
	 * '.' comes before its last '/', or that has no '.', throws from substring.
	 */
	private String replacePath(String json, String replace) {
		String old = json.substring(json.lastIndexOf("/") + 1,
				json.lastIndexOf("."));
		return json.replace(old, replace);
	}

	/**
	 * Keeps the private key stored under alias and gives it a new one-element chain made of cert.
	 * It throws before any change if the key is missing. It only changes the in-memory store;
	 * callers write it afterwards.
	 */
	private void saveCertToKeyStore(KeyStore ks, String password,
			X509Cert cert, String alias) throws Exception {
		Key key = ks
				.getKey(alias, this.isUserPriKeyPW ? this.privateKeyPassWord
						.toCharArray() : password.toCharArray());
		if (key == null) {
			throw new Exception("KeyStore doesn't contain key enry named ["
					+ alias + "]");
		}
		ks.deleteEntry(alias);
		Certificate certificate = convert2JavaCert(cert);
		ks.setKeyEntry(alias,
				key,
				this.isUserPriKeyPW ? this.privateKeyPassWord.toCharArray()
						: password.toCharArray(),
				new java.security.cert.Certificate[] { certificate });
	}

	/**
	 * Replaces the whole key store with the contents of a PFX. Every existing alias is deleted,
	 * the private key is stored with its own certificate under that certificate's public-key
	 * alias, and the other certificates become trusted entries through setTrustCerts.
	 */
	private void setKeyCertWithPfx(String keyStorePath, String password,
			JKey jPrivateKey, X509Cert[] jCerts) throws Exception {
		X509Cert jCert = null;
		X509Cert[] jTrustCerts = null;
		if (jCerts != null) {
			if (jCerts.length >= 2) {
				// the certificate matching the private key is the user's, the others are trusted
				jTrustCerts = new X509Cert[jCerts.length - 1];
				int k = 0;
				// The owner certificate is found by signing a fixed string with the private key
				// and checking the signature against each certificate's public key. RSA keys use
				// SHA1withRSAEncryption and all others SHA1withECDSA.
				Session session = openSession("JSOFT_LIB");
				for (int i = 0; i < jCerts.length; i++) {
					JKey pubKey = jCerts[i].getPublicKey();
					Mechanism mechanism;
					if (pubKey.getKeyType().equals("RSA_Public")) {
						mechanism = new Mechanism("SHA1withRSAEncryption");
					} else {
						mechanism = new Mechanism("SHA1withECDSA");
					}
					String applet = "JIT";
					byte[] data = applet.getBytes();
					byte[] sign = session.sign(mechanism, jPrivateKey, data);
					// A certificate that fails verification goes to the trust list. If several
					// verify, the last one becomes jCert.
					if (!session.verifySign(mechanism, pubKey, data, sign)) {
						jTrustCerts[k] = jCerts[i];
						k++;
					} else {
						jCert = jCerts[i];
					}
				}
			} else {
				// A lone certificate is taken as the owner without the signature check.
				jCert = jCerts[0];
			}
		}
		KeyStore ks = openKeyStore(keyStorePath, password);
		// The delete sits in the update clause of the for statement and the loop has an empty
		// body; together they remove every alias.
		for (Enumeration<String> enu = ks.aliases(); enu.hasMoreElements(); ks
				.deleteEntry(enu.nextElement()))
			;
		jCert.getSubject().toLowerCase();
		PrivateKey privateKey = Parser.convertPrivateKey(jPrivateKey);
		Certificate javaCert = convert2JavaCert(jCert);
		// getAlias(X509Cert) digests the certificate's public key, so this alias equals the one
		// getAlias gave for the same key at request time.
		ks.setKeyEntry(getAlias(jCert),
				privateKey,
				this.isUserPriKeyPW ? this.privateKeyPassWord.toCharArray()
						: password.toCharArray(),
				new java.security.cert.Certificate[] { javaCert });
		// The store must be written before setTrustCerts, which reloads it from disk, adds the
		// trusted certificates and writes it again.
		FileOutputStream keyStoreFout = this.privateFfous == null ? new FileOutputStream(
				keyStorePath) : privateFfous;
		ks.store(keyStoreFout, password.toCharArray());
		keyStoreFout.flush();
		keyStoreFout.close();
		if (jTrustCerts != null) {
			setTrustCerts(keyStorePath, password, jTrustCerts);
		}
	}

	/**
	 * Only the password is reset; isUserPriKeyPW keeps its value.
	 */
	public void ClearPrivateKeyPassWord() {
		this.privateKeyPassWord = "";
	}

	/**
	 * Switches all later key-entry reads and writes to privateKeyPassWord; nothing in this class
	 * switches back.
	 */
	public void UserPrivateKeyPassWord() {
		this.isUserPriKeyPW = true;
	}

	/**
	 * 加入私钥
	 */
	public KeyEntry addKeyCertWithPfx(String keyStorePath, String password,
			JKey jPrivateKey, X509Cert[] jCerts) throws Exception {
		X509Cert jCert = null;
		X509Cert[] jTrustCerts = null;
		if (jCerts != null) {

			// Finds the owner certificate by the same sign-and-verify test as setKeyCertWithPfx;
			// the certificates that fail go to setTrustCerts after the key is stored.
			if (jCerts.length >= 2) {
				jTrustCerts = new X509Cert[jCerts.length - 1];
				int k = 0;
				Session session = openSession("JSOFT_LIB");
				for (int i = 0; i < jCerts.length; i++) {
					JKey pubKey = jCerts[i].getPublicKey();
					Mechanism mechanism;
					if (pubKey.getKeyType().equals("RSA_Public")) {
						mechanism = new Mechanism("SHA1withRSAEncryption");
					} else {
						mechanism = new Mechanism("SHA1withECDSA");
					}
					String applet = "JIT";
					byte[] data = applet.getBytes();
					byte[] sign = session.sign(mechanism, jPrivateKey, data);

					if (!session.verifySign(mechanism, pubKey, data, sign)) {
						jTrustCerts[k] = jCerts[i];
						k++;
					} else {
						jCert = jCerts[i];
					}
				}
			} else {
				jCert = jCerts[0];
			}
		}
		// Unlike setKeyCertWithPfx, the existing store is kept and only the entry for this key's
		// alias changes.
		KeyStore ks = openKeyStore(keyStorePath, password);

		jCert.getSubject().toLowerCase();
		PrivateKey privateKey = Parser.convertPrivateKey(jPrivateKey);
		Certificate jCertificate = convert2JavaCert(jCert);

		// The alias is the digest of the owner certificate's public key, so setKeyCertWithSoftLib
		// and the other lookups by certificate find this entry.
		String alias = getAlias(jCert.getPublicKey());

		// Only a key entry with a matching alias is deleted here; a trusted-certificate entry with
		// that name is overwritten by setKeyEntry.
		Enumeration<String> aliases = ks.aliases();
		while (aliases.hasMoreElements()) {
			String aliase = aliases.nextElement();
			if (ks.isKeyEntry(aliase)) {
				if (aliase.equals(alias)) {
					ks.deleteEntry(alias);
				}
			}
		}

		ks.setKeyEntry(
				alias,
				privateKey,
				this.isUserPriKeyPW ? this.privateKeyPassWord.toCharArray()
						: password.toCharArray(),
				new java.security.cert.Certificate[] { jCertificate });
		// The key entry is written before setTrustCerts reloads the file to add trusted
		// certificates.
		FileOutputStream keyStoreFout = this.privateFfous == null ? new FileOutputStream(
				keyStorePath) : privateFfous;
		ks.store(keyStoreFout, password.toCharArray());
		keyStoreFout.flush();
		keyStoreFout.close();
		if (jTrustCerts != null) {
			setTrustCerts(keyStorePath, password, jTrustCerts);
		}
		// The result holds the JKey and library certificate passed in, not the converted Java
		// objects.
		KeyEntry ke = new KeyEntry();
		ke.setAilas(alias);
		ke.setKey(jPrivateKey);
		ke.setCert(jCert);
		return ke;
	}

	/**
	 * Works like addKeyCertWithPfx except that the caller supplies the alias. Methods that find
	 * entries by public-key digest, such as setKeyCertWithSoftLib, find this entry only if the
	 * alias equals that digest.
	 */
	public KeyEntry addKeyCertWithPfxWithalias(String keyStorePath,
			String password, JKey jPrivateKey, X509Cert[] jCerts, String alias)
			throws Exception {
		X509Cert jCert = null;
		X509Cert[] jTrustCerts = null;
		if (jCerts != null) {

			if (jCerts.length >= 2) {
				jTrustCerts = new X509Cert[jCerts.length - 1];
				int k = 0;
				Session session = openSession("JSOFT_LIB");
				for (int i = 0; i < jCerts.length; i++) {
					JKey pubKey = jCerts[i].getPublicKey();
					Mechanism mechanism;
					if (pubKey.getKeyType().equals("RSA_Public")) {
						mechanism = new Mechanism("SHA1withRSAEncryption");
					} else {
						mechanism = new Mechanism("SHA1withECDSA");
					}
					String applet = "JIT";
					byte[] data = applet.getBytes();
					byte[] sign = session.sign(mechanism, jPrivateKey, data);

					if (!session.verifySign(mechanism, pubKey, data, sign)) {
						jTrustCerts[k] = jCerts[i];
						k++;
					} else {
						jCert = jCerts[i];
					}
				}
			} else {
				jCert = jCerts[0];
			}
		}
		KeyStore ks = openKeyStore(keyStorePath, password);

		jCert.getSubject().toLowerCase();
		PrivateKey privateKey = Parser.convertPrivateKey(jPrivateKey);
		Certificate jCertificate = convert2JavaCert(jCert);

		Enumeration<String> aliases = ks.aliases();
		while (aliases.hasMoreElements()) {
			String aliase = aliases.nextElement();
			if (ks.isKeyEntry(aliase)) {
				if (aliase.equals(alias)) {
					ks.deleteEntry(alias);
				}
			}
		}
		ks.setKeyEntry(
				alias,
				privateKey,
				this.isUserPriKeyPW ? this.privateKeyPassWord.toCharArray()
						: password.toCharArray(),
				new java.security.cert.Certificate[] { jCertificate });
		FileOutputStream keyStoreFout = this.privateFfous == null ? new FileOutputStream(
				keyStorePath) : privateFfous;
		ks.store(keyStoreFout, password.toCharArray());
		keyStoreFout.flush();
		keyStoreFout.close();
		if (jTrustCerts != null) {
			setTrustCerts(keyStorePath, password, jTrustCerts);
		}
		KeyEntry ke = new KeyEntry();
		ke.setAilas(alias);
		ke.setKey(jPrivateKey);
		ke.setCert(jCert);
		return ke;

	}

	/**
	 * Loads a PFX file, decrypts it with keyPass, and merges its key and certificates into the
	 * existing store through addKeyCertWithPfx. The session opened first is not used; the call
	 * only initializes the software library before parsing.
	 */
	public KeyEntry addKeyStoreWithPfx(String keyStorePath, String password,
			String pfxPath, char[] keyPass) throws Exception {
		openSession("JSOFT_LIB");
		PKCS12 pkcs = new PKCS12();
		pkcs.load(pfxPath);
		pkcs.decrypt(keyPass);
		JKey jPrivateKey = pkcs.getPrivateKey();
		X509Cert[] jCerts = pkcs.getCerts();
		return addKeyCertWithPfx(keyStorePath, password, jPrivateKey, jCerts);
	}

	/**
	 * Loads the store again and returns its aliases, key and certificate entries alike; a missing
	 * file gives an empty enumeration.
	 */
	public Enumeration alias(String keyStorePath, String password)
			throws Exception {
		KeyStore ks = openKeyStore(keyStorePath, password);
		return ks.aliases();
	}

	/**
	 * Writes the arrays one after another in list order to filePath, replacing the file; an empty
	 * list leaves an empty file.
	 */
	public void createFileByByte(List<byte[]> listC, String filePath)
			throws Exception {
		File f = new File(filePath);
		FileOutputStream fout = new FileOutputStream(f);
		Iterator itera = listC.iterator();
		while (itera.hasNext()) {
			byte[] b = (byte[]) itera.next();
			fout.write(b);
		}
		fout.close();
	}

	/**
	 * Deletes the signing entry certAlias and, if present, the paired encryption entry certAlias +
	 * encCertAlias, then writes the store. Example: certAlias "AbC=" with suffix "_enc" removes
	 * "AbC=" and "AbC=_enc". The method returns true whenever it does not throw.
	 */
	public boolean delAlias(String keyStorePath, String password,
			String certAlias, String encCertAlias) throws Exception {
		File keyStoreFile = privateFile == null ? new File(keyStorePath)
				: privateFile;
		// Only the parent directory is checked; a missing file loads as an empty store.
		if (!keyStoreFile.getParentFile().exists()) {
			throw new Exception("keyStore file [" + keyStorePath
					+ "] doesn't exists. please select a correct keyStore file"
					+ " to execute update.");
		} else {
			KeyStore ks = openKeyStore(keyStorePath, password);
			ks.deleteEntry(certAlias);
			MLog.e("jitdev", "alias:" + certAlias + " ,del success");
			if (ks.containsAlias(certAlias + encCertAlias)) {
				String encCertAliases = certAlias + encCertAlias;
				ks.deleteEntry(encCertAliases);
				MLog.e("jitdev", "encCertAlias:" + encCertAliases
						+ ",del success");
			}
			MLog.e("jitdev", "delAlias");
			FileOutputStream keyStoreFout = this.privateFfous == null ? new FileOutputStream(
					keyStoreFile) : privateFfous;
			// Written through NewKeystoreUtil.store with the store password, not KeyStore.store.
			NewKeystoreUtil.store(ks, keyStoreFout, password.toCharArray());
			MLog.e("jitdev", keyStoreFile.getAbsolutePath() + ",store success."
					+ certAlias);
			return true;
		}
	}

	/**
	 * Same PFX parsing as addKeyStoreWithPfx, but setKeyCertWithPfx empties the target store
	 * before adding the PFX contents.
	 */
	public void genKeyStoreWithPfx(String keyStorePath, String password,
			String pfxPath, char[] keyPass) throws Exception {
		openSession("JSOFT_LIB");
		PKCS12 pkcs = new PKCS12();
		pkcs.load(pfxPath);
		pkcs.decrypt(keyPass);
		JKey jPrivateKey = pkcs.getPrivateKey();
		X509Cert[] jCerts = pkcs.getCerts();
		setKeyCertWithPfx(keyStorePath, password, jPrivateKey, jCerts);
	}

	public String genP10Request4UpdateWithHardLib(int keyNum,
			String keyStorePath, String password, String subject, String type,
			int keyLen, Attribute attribute) throws Exception {
		// The private method takes type and keyLen before subject, so the arguments are reordered
		// here.
		return genP10Request4Update("JSJY05B_LIB", keyNum, keyStorePath,
				password, type, keyLen, subject, attribute);
	}

	public String genP10Request4UpdateWithSoftLib(String keyStorePath,
			String password, String subject, String type, int keyLen,
			Attribute attribute) throws Exception {
		// Slot number 0 is passed because only JSJY05B_LIB uses keyNum.
		return genP10Request4Update("JSOFT_LIB", 0, keyStorePath, password,
				type, keyLen, subject, attribute);
	}

	public String genP10RequestWithHardLib(int keyNum, String keyStorePath,
			String password, String subject, String type, int keyLen,
			Attribute attribute) throws Exception {
		// keyNum picks the JSJY05B_LIB slot for the new non-exportable key pair.
		return genP10Request("JSJY05B_LIB", keyNum, keyStorePath, password,
				subject, type, keyLen, attribute);
	}

	public String genP10RequestWithSoftLib(String keyStorePath,
			String password, String subject, String type, int keyLen,
			Attribute attribute) throws Exception {
		// Software path: the key is stored in the key store file unless type is SM2.
		return genP10Request("JSOFT_LIB", 0, keyStorePath, password, subject,
				type, keyLen, attribute);
	}

	public String genP10RequestWithSubject(String reqPath, String keyPath,
			String keyPwd, String subject, String type, int keyLen)
			throws Exception {
		// Passes a null attribute, so the request carries no extra attributes.
		return genP10RequestWithSubject(reqPath, keyPath, keyPwd, subject,
				type, keyLen, null);
	}

	public String genSM2P10RequestWithSoftLib(String keyStorePath,
			String subject, String type, int keyLen, Attribute attribute)
			throws Exception {
		// For type SM2, genP10Request's store arguments are never read; the key stays in
		// softSM2Prikey under the public-key alias and depends on privateKeyPassWord.
		return genP10Request("JSOFT_LIB", 0, "", keyStorePath, subject, type,
				keyLen, attribute);
	}

	public String genUpdatedP10Request(String subject, String type,
			KeyEntry ke, String keyStorePath, String password,
			Attribute attribute) throws Exception {
		// Re-signs a request with the existing key in ke through the software library; no new key
		// pair is generated.
		return genUpdatedP10Request(subject, type, ke, keyStorePath, password,
				"JSOFT_LIB", attribute);
	}

	public String getAlias(X509Cert cert) throws Exception {
		return getAlias(cert.getPublicKey());
	}

	/**
	 * Returns the first certificate of a key entry's chain or the certificate of a trusted entry;
	 * KeyStore.getCertificate gives null for an unknown alias, so null comes back then.
	 */
	public X509Cert getCertEntry(String keyStorePath, String password,
			String alias) throws Exception {
		KeyStore ks = openKeyStore(keyStorePath, password);
		Certificate cert = ks.getCertificate(alias);

		return cert != null ? new X509Cert(cert.getEncoded()) : null;
	}

	/**
	 * Reads the private key with the entry password and decodes its PKCS#8 encoding. The second
	 * element, the AlgorithmIdentifier, sets the label: rsaEncryption gives RSA_Private, and any
	 * other algorithm gives ECDSA_Private.
	 */
	public JKey getJKey(String keyStorePath, String password, String alias)
			throws Exception {
		KeyStore ks = openKeyStore(keyStorePath, password);
		JKey priKey;
		Key key = ks.getKey(alias, this.isUserPriKeyPW ? this.privateKeyPassWord
				.toCharArray() : password.toCharArray());
		ASN1Sequence asn1 = (ASN1Sequence) Parser.writeBytes2DERObj(key
				.getEncoded());
		AlgorithmIdentifier identifier = AlgorithmIdentifier
				.getInstance(asn1.getObjectAt(1));

		if (identifier.getObjectId().equals(PKCSObjectIdentifiers.rsaEncryption)) {
			priKey = new JKey("RSA_Private", key.getEncoded());
		} else {
			priKey = new JKey("ECDSA_Private", key.getEncoded());
		}
		return priKey;
	}

	/**
	 * Walks every alias and fills one shared KeyEntry for each key entry, so the last key entry in
	 * enumeration order wins. With no key entries, an empty KeyEntry is returned. When
	 * isUserPriKeyPW is set, the key stays null and only the alias and certificate are filled.
	 */
	public KeyEntry getKeyEntry(String keyStorePath, String keyPassword)
			throws Exception {
		KeyEntry ke = new KeyEntry();
		KeyStore ks = openKeyStore(keyStorePath, keyPassword);
		String alias = "";
		for (Enumeration<String> enu = ks.aliases(); enu.hasMoreElements();) {
			alias = enu.nextElement();

			if (ks.isKeyEntry(alias)) {
				JKey priKey = null;
				if (!this.isUserPriKeyPW) {
					Key key = ks.getKey(alias, keyPassword.toCharArray());
					ASN1Sequence asn1 = (ASN1Sequence) Parser
							.writeBytes2DERObj(key.getEncoded());
					AlgorithmIdentifier identifier = AlgorithmIdentifier
							.getInstance(asn1.getObjectAt(1));
					if (identifier.getObjectId().equals(
							PKCSObjectIdentifiers.rsaEncryption)) {
						priKey = new JKey("RSA_Private", key.getEncoded());
					} else {
						priKey = new JKey("ECDSA_Private", key.getEncoded());
					}
				}
				Certificate jCertificate = ks.getCertificate(alias);
				X509Cert cert = new X509Cert(jCertificate.getEncoded());
				ke.setAilas(alias);
				ke.setCert(cert);
				ke.setKey(priKey);
			}
		}
		return ke;
	}

	/**
	 * Builds one KeyEntry per key entry, in enumeration order, with the same key labelling as
	 * getJKey. Any Throwable while opening the store is logged and returned as null instead of
	 * thrown; failures later in the walk still throw.
	 */
	public List<KeyEntry> getKeyEntryList(String keyStorePath, String keyPassword)
			throws Exception {
		List<KeyEntry> kes = new ArrayList();
		KeyStore ks;
		try {
			ks = openKeyStore(keyStorePath, keyPassword);
		} catch (Throwable e) {
			MLog.e("jitdev", "getKeyEntryList", e);
			return null;
		}
		String alias = "";
		for (Enumeration enu = ks.aliases(); enu.hasMoreElements();) {
			alias = (String) enu.nextElement();
			if (ks.isKeyEntry(alias)) {
				KeyEntry ke = new KeyEntry();
				JKey priKey = null;
				if (!this.isUserPriKeyPW) {
					Key key = ks.getKey(alias, keyPassword.toCharArray());
					ASN1Sequence asn1 = (ASN1Sequence) Parser
							.writeBytes2DERObj(key.getEncoded());
					AlgorithmIdentifier identifier = AlgorithmIdentifier
							.getInstance(asn1.getObjectAt(1));

					if (identifier.getObjectId().equals(
							PKCSObjectIdentifiers.rsaEncryption)) {
						priKey = new JKey("RSA_Private", key.getEncoded());
					} else {
						priKey = new JKey("ECDSA_Private", key.getEncoded());
					}
				}
				Certificate jCertificate = ks.getCertificate(alias);
				X509Cert cert = new X509Cert(jCertificate.getEncoded());
				ke.setAilas(alias);
				ke.setCert(cert);
				ke.setKey(priKey);
				kes.add(ke);
			}
		}
		return kes;
	}

	/**
	 * Collects only trusted-certificate entries, each with a null key; key entries are skipped.
	 */
	public List<KeyEntry> getTrustCertList(String keyStorePath,
			String keyPassword) throws Exception {
		List<KeyEntry> list = new ArrayList();
		KeyStore ks = openKeyStore(keyStorePath, keyPassword);
		String alias = "";

		for (Enumeration enu = ks.aliases(); enu.hasMoreElements();) {
			alias = (String) enu.nextElement();
			if (ks.isCertificateEntry(alias)) {
				Certificate jCertificate = ks.getCertificate(alias);
				X509Cert cert = new X509Cert(jCertificate.getEncoded());
				KeyEntry ke = new KeyEntry();
				ke.setAilas(alias);
				ke.setCert(cert);
				ke.setKey(null);
				list.add(ke);
			}
		}
		return list;
	}

	/**
	 * Stores the key pair from ke under the caller-chosen alias encCertStr, replacing any entry of
	 * that name, and writes the store. Unlike the dual-key installers, it does not check that key
	 * and certificate match.
	 */
	public void saveEnvCertToKeyStore(String keyStorePath, String password,
			KeyEntry ke, String encCertStr) throws Exception {
		KeyStore ks = openKeyStore(keyStorePath, password);
		X509Cert encCert = ke.getCert();
		JKey encPriKey = ke.getKey();
		PrivateKey encPriJKey = Parser.convertPrivateKey(encPriKey);

		if (ks.containsAlias(encCertStr)) {
			ks.deleteEntry(encCertStr);
			MLog.i("KeyStoreManager", "alias:[" + encCertStr + "],del success");
		}
		Certificate encJavaCert = convert2JavaCert(encCert);
		ks.setKeyEntry(encCertStr, encPriJKey,
				this.isUserPriKeyPW ? this.privateKeyPassWord.toCharArray()
						: password.toCharArray(),
				new java.security.cert.Certificate[] { encJavaCert });
		FileOutputStream keyStoreFout = this.privateFfous == null ? new FileOutputStream(
				keyStorePath) : privateFfous;
		ks.store(keyStoreFout, password.toCharArray());
		keyStoreFout.flush();
		keyStoreFout.close();
	}

	public void setDoubleKeyCertWithP7b(String keyStorePath,
			String encCertAlias, String password, X509Cert cert,
			X509Cert encCert, String encPriKey, String asymmetric,
			String encSymPriKey, String privatekeyP7bPwd,
			String privatekeyP7bPath) throws Exception {
		String algoName = null;
		String keyName = null;
		// asymmetric names the symmetric cipher that protects the encryption private key. RC4
		// serves as both key type and mechanism, 3DES maps to DESede in ECB with PKCS7 padding,
		// and any other value is rejected before any file is opened.
		if ("RC4".equals(asymmetric)) {
			algoName = keyName = asymmetric;
		} else {
			if ("3DES".equals(asymmetric)) {
				keyName = "DESede";
				algoName = "DESede/ECB/PKCS7Padding";
			} else {
				throw new Exception("..temporary no support Mechanism ");
			}
		}
		KeyStore ks = openKeyStore(keyStorePath, password);
		String alias = getAlias(cert.getPublicKey());

		Session session = openSession("JSOFT_LIB");

		// The signing key comes from a DESede-protected file read by parsePriKey, so it must be
		// RSA.
		Key rsaPriKey = parsePriKey(privatekeyP7bPath, privatekeyP7bPwd);
		JKey jPriKey = new JKey("RSA_Private", rsaPriKey.getEncoded());
		JKey pubKey = cert.getPublicKey();
		Mechanism md;
		if (pubKey.getKeyType().equals("RSA_Public")) {
			md = new Mechanism("SHA1withRSAEncryption");
		} else {
			md = new Mechanism("SHA1withECDSA");
		}
		// Proof of possession: a fixed string is signed with the decrypted key and checked with
		// cert's public key. A key file that does not match the certificate fails here, before the
		// store changes.
		String applet = "JIT";
		byte[] data = applet.getBytes();
		byte[] sign = session.sign(md, jPriKey, data);

		if (!session.verifySign(md, pubKey, data, sign)) {
			MLog.e("setDoubleKeyCertWithP7b", "=======verify certificate public key failure.");
			throw new Exception("verify sign certificate public key failure.");
		}
		Certificate jCertificate = convert2JavaCert(cert);
		// This entry is protected with the P7B key password rather than the store password or
		// privateKeyPassWord, so reading it later needs that password.
		ks.setKeyEntry(alias, rsaPriKey, privatekeyP7bPwd.toCharArray(),
				new java.security.cert.Certificate[] { jCertificate });

		// The signing key now decrypts the wrapped symmetric key: RSA keys use
		// RSA/ECB/PKCS1PADDING with setPad(false), other keys the ECDSA mechanism.
		if (pubKey.getKeyType().equals("RSA_Public")) {
			md = new Mechanism("RSA/ECB/PKCS1PADDING");
			md.setPad(false);
		} else {
			md = new Mechanism("ECDSA");
		}
		convert2JavaCert(encCert);
		// Two-step unwrap: the Base64 encPriKey decrypts to a symmetric key, which decrypts the
		// Base64 encSymPriKey to the raw encryption private key.
		byte[] decryptEncPriKey = session.decrypt(md, jPriKey,
				Base64.decode(encPriKey));

		JKey jEncPriKey = new JKey(keyName, decryptEncPriKey);
		byte[] encPriKeyByte = session.decrypt(new Mechanism(algoName),
				jEncPriKey, Base64.decode(encSymPriKey));

		// The raw key is wrapped as PKCS#8 so it can serve as an RSA_Private JKey and later be
		// turned into a Java PrivateKey.
		byte[] encRsaPriStructByte = getRsaPrvJkey(encPriKeyByte);
		jEncPriKey = new JKey("RSA_Private", encRsaPriStructByte);

		// the decrypted encryption key must match the encryption certificate
		byte[] encSignByte = session.encrypt(md, encCert.getPublicKey(), data);
		// The fixed string encrypted with the encryption certificate's key must decrypt to the
		// same text with the recovered key; the comparison uses the platform charset.
		byte[] signByte = session.decrypt(md, jEncPriKey, encSignByte);

		if (!"JIT".equals(new String(signByte))) {
			MLog.e("setDoubleKeyCertWithP7b", "=======verify enc certificate public key failure.");
			throw new Exception("verify enc certificate public key failure.");
		}
		jCertificate = convert2JavaCert(encCert);
		// The encryption entry is named alias + encCertAlias, the same naming delAlias uses to
		// remove the pair.
		ks.setKeyEntry(alias + encCertAlias,
				Parser.convertPrivateKey(jEncPriKey),
				privatekeyP7bPwd.toCharArray(),
				new java.security.cert.Certificate[] { jCertificate });
		// The store is written only after both checks pass, so a failed check leaves the file as
		// it was.
		FileOutputStream keyStoreFout = this.privateFfous == null ? new FileOutputStream(
				keyStorePath) : privateFfous;
		ks.store(keyStoreFout, password.toCharArray());

		keyStoreFout.flush();
		keyStoreFout.close();
		MLog.i("setDoubleKeyCertWithP7b", "alias:[" + alias + "] is create file is success");
	}

	public void setDoubleKeyCertWithSoftLib(String keyStorePath,
			String encCertAlias, String password, X509Cert cert,
			X509Cert encCert, String encPriKey, String asymmetric,
			String encSymPriKey, JKeyPair jSKeyPair) throws Exception {
		String algoName = null;
		String keyName = null;
		// Same cipher choice as setDoubleKeyCertWithP7b; an unsupported name throws before the
		// store is opened.
		if ("RC4".equals(asymmetric)) {
			algoName = keyName = asymmetric;
		} else {
			if ("3DES".equals(asymmetric)) {
				keyName = "DESede";
				algoName = "DESede/ECB/PKCS7Padding";
			} else {
				throw new Exception("..temporary no support Mechanism ");
			}
		}
		KeyStore ks = openKeyStore(keyStorePath, password);
		String alias = getAlias(cert.getPublicKey());
		// The signing key must be the one genP10Request stored under the issued certificate's
		// public-key alias; without it the method throws.
		Key key = ks.getKey(alias,
				this.isUserPriKeyPW ? this.privateKeyPassWord.toCharArray()
						: password.toCharArray());
		if (key == null) {
			throw new Exception("KeyStore doesn't contain key enry named ["
					+ alias + "]");
		}
		// The stored key is labelled RSA_Private for signing and unwrapping, whatever its
		// algorithm.
		JKey jKeyRaw = new JKey("RSA_Private", key.getEncoded());
		JKey pubKey = cert.getPublicKey();
		Mechanism md;
		if (pubKey.getKeyType().equals("RSA_Public")) {
			md = new Mechanism("SHA1withRSAEncryption");
		} else {
			md = new Mechanism("SHA1withECDSA");
		}
		String applet = "JIT";
		byte[] data = applet.getBytes();

		Session session = openSession("JSOFT_LIB");
		byte[] sign = session.sign(md, jKeyRaw, data);
		// A signature from the stored key must verify with the issued certificate's public key,
		// proving the certificate belongs to that key before anything is replaced.
		if (!session.verifySign(md, pubKey, data, sign)) {
			MLog.e("KeyStoreManager", "=======verify certificate public key failure.");
			throw new Exception("verify sign certificate public key failure.");
		}
		// The entry that held the fixed certificate from request time is rewritten with the same
		// key and the issued certificate.
		ks.deleteEntry(alias);
		Certificate keyCert = convert2JavaCert(cert);
		ks.setKeyEntry(alias, key,
				this.isUserPriKeyPW ? this.privateKeyPassWord.toCharArray()
						: password.toCharArray(),
				new Certificate[] { keyCert });

		// Unwrapping uses RSA/ECB/PKCS1PADDING with setPad(false) for RSA keys and the ECDSA
		// mechanism otherwise, with the stored signing key as the decryption key.
		if (pubKey.getKeyType().equals("RSA_Public")) {
			md = new Mechanism("RSA/ECB/PKCS1PADDING");
			md.setPad(false);
		} else {
			md = new Mechanism("ECDSA");
		}
		convert2JavaCert(encCert);
		// The Base64 encPriKey decrypts to the symmetric key, which decrypts the Base64
		// encSymPriKey to the raw encryption key; getRsaPrvJkey then wraps it as PKCS#8.
		byte[] decryptEncPriKey = session.decrypt(md, jKeyRaw,
				Base64.decode(encPriKey));
		JKey jEncPriKey = new JKey(keyName, decryptEncPriKey);
		byte[] encPriKeyByte = session.decrypt(new Mechanism(algoName),
				jEncPriKey, Base64.decode(encSymPriKey));
		byte[] encRsaPriStructByte = getRsaPrvJkey(encPriKeyByte);
		jEncPriKey = new JKey("RSA_Private", encRsaPriStructByte);

		// the decrypted encryption key must match the encryption certificate
		byte[] encSignByte = session.encrypt(md, encCert.getPublicKey(), data);
		byte[] signByte = session.decrypt(md, jEncPriKey, encSignByte);
		if (!"JIT".equals(new String(signByte))) {
			MLog.e("KeyStoreManager", "=======verify enc certificate public key failure.");
			throw new Exception("verify enc certificate public key failure.");
		}
		Certificate enCert = convert2JavaCert(encCert);
		// Unlike the P7B variant, the encryption entry's password follows isUserPriKeyPW.
		ks.setKeyEntry(alias + encCertAlias,
				Parser.convertPrivateKey(jEncPriKey),
				this.isUserPriKeyPW ? this.privateKeyPassWord.toCharArray()
						: password.toCharArray(),
				new Certificate[] { enCert });
		// Both entries change in memory first, and the file is written once at the end.
		FileOutputStream keyStoreFout = this.privateFfous == null ? new FileOutputStream(
				keyStorePath) : privateFfous;
		ks.store(keyStoreFout, password.toCharArray());
		keyStoreFout.flush();
		keyStoreFout.close();
		MLog.i("KeyStoreManager","alias:[" + alias + "] is create file is success");
	}

	/**
	 * Attaches issued signing and encryption certificates to key entries that must already exist
	 * under alias and alias + encCertAlias, with no sign/verify check. If either key is missing,
	 * saveCertToKeyStore throws before the store is written, so the file stays as it was.
	 */
	public void setDoubleKeyCertWithSoftLibByDelay(String keyStorePath,
			String encCertAlias, String password, X509Cert cert,
			X509Cert encCert) throws Exception {
		KeyStore ks = openKeyStore(keyStorePath, password);
		String alias = getAlias(cert.getPublicKey());
		saveCertToKeyStore(ks, password, cert, alias);
		saveCertToKeyStore(ks, password, encCert, alias + encCertAlias);
		FileOutputStream keyStoreFout = this.privateFfous == null ? new FileOutputStream(
				keyStorePath) : privateFfous;
		ks.store(keyStoreFout, password.toCharArray());
		keyStoreFout.flush();
		keyStoreFout.close();
		MLog.e("KeyStoreManager", "alias:[" + alias + "],delay is success");
	}

	/**
	 * Recovers the SM2 encryption private key from an envelope that the signing key can open, then
	 * writes both SM2 key files and certificate files. The signing key comes from a
	 * DESede-encrypted file.
	 */
	public void setDoubleSM2KeyCertWithP7b(String firstSm2Path,
			String firstCertPath, String secondSm2Path, String secondCertPath,
			String sm2PrikeyPW, X509Cert signCert, X509Cert encCert,
			byte[] encSymPrikey, String cryptSm2PriPath) throws Exception {
		String alias = getAlias(signCert.getPublicKey());

		byte[] encSymKey;
		byte[] encData;
		// These defaults stay when the envelope names neither SM4 nor SM1.
		String symMechanism = "SF33_ECB";
		String locSymType = "SF33";
		ASN1Sequence envSeq = ASN1Sequence.getInstance(Parser
				.writeBytes2DERObj(encSymPrikey));
		// The first element tells the two layouts apart. An INTEGER means a PKCS#7
		// SignedAndEnvelopedData, whose first field is the version. Anything else means an older
		// sequence that starts with the algorithm identifier.
		if (envSeq.getObjectAt(0) instanceof DERInteger) {
			MLog.i("setDoubleSM2KeyCertWithP7b", "....go NEW CA ENV....");

			SignedAndEnvelopedData sADS = SignedAndEnvelopedData
					.getInstance(Parser.writeBytes2DERObj(encSymPrikey));
			String encMechanism = sADS.getEncryptedContentInfo()
					.getContentEncryptionAlgorithm().getObjectId().getId();
			// SM4 switches to SM4_ECB, SM1 is rejected, and any other algorithm keeps the default.
			if (encMechanism.equals(PKCSObjectIdentifiers.gm_SM4.getId())) {
				symMechanism = "SM4_ECB";
				locSymType = "SM4";
			} else if (encMechanism.equals(PKCSObjectIdentifiers.gm_SM1.getId())) {
				throw new Exception("...not support Mechanism.");
			}
			// Only the first recipient's encrypted key is used.
			DERSet rInfos = (DERSet) sADS.getRecipientInfos();
			RecipientInfo rInfo = RecipientInfo
					.getInstance(rInfos.getObjectAt(0));
			encSymKey = rInfo.getEncryptedKey().getOctets();
			Util.hardKey2SoftPubKey(encCert.getPublicKey());
			// The encrypted content holds the encryption private key.
			encData = sADS.getEncryptedContentInfo().getEncryptedContent()
					.getOctets();
		} else {
			MLog.i("setDoubleSM2KeyCertWithP7b", "....go OLD CA ENV....");

			// Old layout: element 0 names the cipher, element 1 is the SM2-encrypted symmetric
			// key, re-encoded as DER, and element 3 holds the encrypted private key.
			AlgorithmIdentifier encMechanism = AlgorithmIdentifier
					.getInstance(envSeq.getObjectAt(0));
			String encMechanismStr = encMechanism.getObjectId().getId();
			if (encMechanismStr.equals(PKCSObjectIdentifiers.gm_SM4.getId())) {
				symMechanism = "SM4_ECB";
				locSymType = "SM4";
			} else if (encMechanismStr.equals(PKCSObjectIdentifiers.gm_SM1.getId())) {
				throw new Exception("...not support Mechanism.");
			}
			encSymKey = Parser.writeDERObj2Bytes(envSeq.getObjectAt(1));
			((DERBitString) envSeq.getObjectAt(2)).getBytes();
			DERBitString eData = (DERBitString) envSeq.getObjectAt(3);
			encData = eData.getBytes();
		}
		MLog.i("setDoubleSM2KeyCertWithP7b", "encType : " + locSymType);

		Session session = openSession("JSOFT_LIB");

		// The signing SM2 key comes from a DESede-encrypted file opened with sm2PrikeyPW.
		byte[] priKeyByte = parsePriFileKey(cryptSm2PriPath, sm2PrikeyPW);

		JKey jkey = new JKey("SM2_Private", priKeyByte);
		Mechanism md = new Mechanism("SM2_RAW");
		// SM2_RAW decryption of the wrapped key gives the symmetric key, which then decrypts the
		// content with padding off into the raw encryption private key.
		byte[] sm2EncSymKey = session.decrypt(md, jkey, encSymKey);

		md = new Mechanism(symMechanism);
		md.setPad(false);
		byte[] decSymKey = session.decrypt(md, new JKey(locSymType,
				sm2EncSymKey), encData);

		// Overwrites privateKeyPassWord with the SM2 file password; the change lasts and affects
		// later RC4 use of softSM2Prikey on this instance.
		this.privateKeyPassWord = sm2PrikeyPW;

		// Both files get the signing-certificate alias, and because a key is passed each time,
		// setSM2KeyCertWithSoftLib does not read softSM2Prikey.
		setSM2KeyCertWithSoftLib(firstSm2Path, firstCertPath, sm2PrikeyPW,
				signCert, jkey, alias);
		setSM2KeyCertWithSoftLib(secondSm2Path, secondCertPath, sm2PrikeyPW,
				encCert, Util.getPrvKey(decSymKey), alias);
		MLog.i("setDoubleSM2KeyCertWithP7b", "alias:[" + alias + "],is sm2 success");
	}

	/**
	 * Same envelope handling as setDoubleSM2KeyCertWithP7b, but the signing key is the one
	 * genP10Request kept RC4-encrypted in softSM2Prikey. The request and this call must therefore
	 * run on the same instance, with privateKeyPassWord unchanged in between.
	 */
	public void setDoubleSM2KeyCertWithSoftLib(String firstSm2Path,
			String firstCertPath, String secondSm2Path, String secondCertPath,
			String sm2PrikeyPW, X509Cert signCert, X509Cert encCert,
			byte[] encSymPrikey) throws Exception {
		String alias = getAlias(signCert.getPublicKey());
		byte[] encSymKey;
		byte[] encData;
		String symMechanism = "SF33_ECB";
		String locSymType = "SF33";
		ASN1Sequence envSeq = ASN1Sequence.getInstance(Parser
				.writeBytes2DERObj(encSymPrikey));
		// An INTEGER first element selects the SignedAndEnvelopedData layout; otherwise the older
		// algorithm-first sequence is read.
		if (envSeq.getObjectAt(0) instanceof DERInteger) {
			MLog.i("KeyStoreManager", "....go NEW CA ENV....");

			SignedAndEnvelopedData sADS = SignedAndEnvelopedData
					.getInstance(Parser.writeBytes2DERObj(encSymPrikey));
			String encMechanism = sADS.getEncryptedContentInfo()
					.getContentEncryptionAlgorithm().getObjectId().getId();
			if (encMechanism.equals(PKCSObjectIdentifiers.gm_SM4.getId())) {
				symMechanism = "SM4_ECB";
				locSymType = "SM4";
			} else if (encMechanism.equals(PKCSObjectIdentifiers.gm_SM1.getId())) {
				throw new Exception("...not support Mechanism.");
			}
			DERSet rInfos = (DERSet) sADS.getRecipientInfos();
			RecipientInfo rInfo = RecipientInfo.getInstance(rInfos
					.getObjectAt(0));
			encSymKey = rInfo.getEncryptedKey().getOctets();
			Util.hardKey2SoftPubKey(encCert.getPublicKey());
			encData = sADS.getEncryptedContentInfo().getEncryptedContent()
					.getOctets();
		} else {
			MLog.i("KeyStoreManager", "....go OLD CA ENV....");

			AlgorithmIdentifier encMechanism = AlgorithmIdentifier
					.getInstance(envSeq.getObjectAt(0));
			String encMechanismStr = encMechanism.getObjectId().getId();
			if (encMechanismStr.equals(PKCSObjectIdentifiers.gm_SM4.getId())) {
				symMechanism = "SM4_ECB";
				locSymType = "SM4";
			} else if (encMechanismStr.equals(PKCSObjectIdentifiers.gm_SM1
					.getId())) {
				throw new Exception("...not support Mechanism.");
			}

			// As in the P7B variant, element 1 is the wrapped symmetric key and element 3 the
			// encrypted encryption key.
			encSymKey = Parser.writeDERObj2Bytes(envSeq.getObjectAt(1));
			((DERBitString) envSeq.getObjectAt(2)).getBytes();
			DERBitString eData = (DERBitString) envSeq.getObjectAt(3);
			encData = eData.getBytes();
		}
		MLog.i("KeyStoreManager", "encType : " + locSymType);

		Session session = openSession("JSOFT_LIB");

		// The lookup uses the signing certificate's alias, which equals the request-time alias
		// only if the certificate carries that request's public key.
		byte[] priKeyByte = Base64.decode(this.softSM2Prikey.get(alias));
		Mechanism md = new Mechanism("RC4");
		byte[] rPriKey = session.decrypt(md, new JKey("RC4",
				this.privateKeyPassWord.getBytes()), priKeyByte);

		JKey jkey = new JKey("SM2_Private", rPriKey);
		md = new Mechanism("SM2_RAW");
		// The recovered signing key unwraps the symmetric key, which then decrypts the encryption
		// private key with padding off.
		byte[] sm2EncSymKey = session.decrypt(md, jkey, encSymKey);
		md = new Mechanism(symMechanism);
		md.setPad(false);
		byte[] decSymKey = session.decrypt(md, new JKey(locSymType,
				sm2EncSymKey), encData);

		// The signing file gets the recovered signing key, and the encryption file gets the key
		// built from the decrypted bytes by Util.getPrvKey.
		setSM2KeyCertWithSoftLib(firstSm2Path, firstCertPath, sm2PrikeyPW,
				signCert, jkey, alias);
		setSM2KeyCertWithSoftLib(secondSm2Path, secondCertPath, sm2PrikeyPW,
				encCert, Util.getPrvKey(decSymKey), alias);
		MLog.i("KeyStoreManager","alias:[" + alias + "],is sm2 success");
	}

	/**
	 * Rewrites SM2 files that already exist. Each file is parsed with privateKeyPassWord, its key
	 * is taken from SMFileTool, and a new container protected by sm2PrikeyPW is written with the
	 * issued certificate.
	 */
	public void setDoubleSM2KeyCertWithSoftLibByDelay(String firstSm2Path,
			String firstCertPath, String secondSm2Path, String secondCertPath,
			String sm2PrikeyPW, X509Cert signCert, X509Cert encCert)
			throws Exception {
		String alias = getAlias(signCert.getPublicKey());
		// getPrvKey is called right after the matching parseSMFile and is relied on to return the
		// key just parsed, so each parse and read must stay paired in this order.
		SMFileTool.parseSMFile(firstSm2Path, this.privateKeyPassWord);

		// Every ".p12" in the path becomes ".jit" for the signing file, for example "/d/sign.p12"
		// to "/d/sign.jit"; other paths are kept, so the source file is overwritten.
		String tempPath = firstSm2Path.lastIndexOf(".p12") != -1 ? firstSm2Path
				.replace(".p12", ".jit") : firstSm2Path;

		setSM2KeyCertWithSoftLib(tempPath, firstCertPath, sm2PrikeyPW,
				signCert, SMFileTool.getPrvKey(), alias);
		SMFileTool.parseSMFile(secondSm2Path, this.privateKeyPassWord);

		// The encryption file maps ".p12" to ".doublejit" the same way, for example "/d/enc.p12"
		// to "/d/enc.doublejit".
		tempPath = secondSm2Path.lastIndexOf(".p12") != -1 ? secondSm2Path
				.replace(".p12", ".doublejit") : secondSm2Path;

		setSM2KeyCertWithSoftLib(tempPath, secondCertPath, sm2PrikeyPW,
				encCert, SMFileTool.getPrvKey(), alias);
		MLog.i("setDoubleSM2KeyCertWithSoftLibByDelay", "alias:[" + alias + "],delay is success");
	}

	/**
	 * Calls generateKeyPair on slot keyNum with the non-export attribute and a fixed size of 1024.
	 * The returned public key must equal the certificate's byte for byte before the device's
	 * certificate object is replaced.
	 */
	public void setKeyCertWithHardLib(int keyNum, String keyStorePath,
			String password, X509Cert cert) throws Exception {
		Session session = openSession("JSJY05B_LIB");
		GenKeyAttribute genKeyAttribute = new GenKeyAttribute();
		genKeyAttribute.setKeyNum(keyNum);
		genKeyAttribute.setIsExport(false);
		JKey jPublicKey = cert.getPublicKey();
		Mechanism mechanism;
		if (jPublicKey.getKeyType().equals("RSA_Public")) {
			mechanism = new Mechanism("RSA");
		} else {
			mechanism = new Mechanism("ECDSA");
		}
		mechanism.setParam(genKeyAttribute);
		JKeyPair keyPair = session.generateKeyPair(mechanism, 1024);
		JKey pubKey = keyPair.getPublicKey();
		if (!Arrays.equals(pubKey.getKey(), jPublicKey.getKey())) {
			throw new Exception("verify certificate public key failure.");
		}
		// The old certificate object under the slot's configured tag is destroyed before the new
		// one is created; the certificate is then also added to the key store as a trusted entry.
		session.destroyCertObject(null, session.getCfgTag().getNoExportRSAKey(
				keyNum).getBytes());
		session.createCertObject(cert.getSubject().getBytes(),
				cert.getEncoded(), session.getCfgTag()
						.getNoExportRSAKey(keyNum).getBytes());
		setTrustCert(keyStorePath, password, cert);
	}

	public void setKeyCertWithP7b(String keyStorePath, String passwd,
			String privatekeyP7bPath, X509Cert cert, String privatekeyP7bPwd)
			throws Exception {
		KeyStore ks;
		// One retry when opening the store fails with EOFException; any other failure, or a second
		// EOFException, is thrown.
		try {
			ks = openKeyStore(keyStorePath, passwd);
		} catch (Exception e) {
			MLog.e("jitdev", "openKeyStore",e);
			if ((e instanceof EOFException)) {
				MLog.e("jitdev", "-->again openKeyStore");
				ks = openKeyStore(keyStorePath, passwd);
			} else {
				throw e;
			}
		}

		String alias = getAlias(cert.getPublicKey());
		MLog.e("setKeyCertWithP7b", "alias:" + alias);
		Session session = openSession("JSOFT_LIB");

		// The private key comes from a DESede-protected file read by parsePriKey, so only RSA keys
		// are handled.
		Key rsaPriKey = parsePriKey(privatekeyP7bPath, privatekeyP7bPwd);
		JKey jPriKey = new JKey("RSA_Private", rsaPriKey.getEncoded());
		JKey pubKey = cert.getPublicKey();
		Mechanism md;
		if (pubKey.getKeyType().equals("RSA_Public")) {
			md = new Mechanism("SHA1withRSAEncryption");
		} else {
			md = new Mechanism("SHA1withECDSA");
		}
		String applet = "JIT";
		byte[] data = applet.getBytes();
		// A signature over a fixed string must verify with cert's public key, or the method throws
		// before the store changes.
		byte[] sign = session.sign(md, jPriKey, data);

		if (!session.verifySign(md, pubKey, data, sign)) {
			throw new Exception("verify certificate public key failure.");
		}
		MLog.e("jitdev", "setKeyCertWithP7b");
		Certificate jCertificate = convert2JavaCert(cert);
		// Existing entries stay. The new one is protected with the P7B key password, not
		// privateKeyPassWord, whatever isUserPriKeyPW is.
		ks.setKeyEntry(alias, rsaPriKey, privatekeyP7bPwd.toCharArray(),
				new Certificate[] { jCertificate });

		FileOutputStream keyStoreFout = this.privateFfous == null ? new FileOutputStream(
				keyStorePath) : privateFfous;
		// Written through NewKeystoreUtil.store with the store password, as in delAlias.
		NewKeystoreUtil.store(ks, keyStoreFout, passwd.toCharArray());
		MLog.e("jitdev", keyStorePath + ",save sucess.");
	}

	/**
	 * Finishes a software enrollment. It finds the key genP10Request stored under the
	 * certificate's public-key alias, proves the two match by sign and verify, and stores the key
	 * again with the issued certificate in place of the fixed one.
	 */
	public void setKeyCertWithSoftLib(String keyStorePath, String password,
			X509Cert cert) throws Exception {
		KeyStore ks = openKeyStore(keyStorePath, password);
		String alias = getAlias(cert.getPublicKey());
		MLog.i("setKeyCertWithSoftLib", "alias:" + alias);

		// A missing key means no request from this store produced the certificate's public key,
		// and the method throws.
		Key key = ks.getKey(alias, this.isUserPriKeyPW ? this.privateKeyPassWord
				.toCharArray() : password.toCharArray());
		if (key == null) {
			throw new Exception("KeyStore doesn't contain key enry named ["
					+ alias + "]");
		}
		// The stored key is labelled RSA_Private for the check, whatever its algorithm.
		JKey jKeyRaw = new JKey("RSA_Private", key.getEncoded());
		JKey pubKey = cert.getPublicKey();
		Mechanism md;
		if (pubKey.getKeyType().equals("RSA_Public")) {
			md = new Mechanism("SHA1withRSAEncryption");
		} else {
			md = new Mechanism("SHA1withECDSA");
		}
		String applet = "JIT";
		byte[] data = applet.getBytes();

		Session session = openSession("JSOFT_LIB");
		byte[] sign = session.sign(md, jKeyRaw, data);
		if (!session.verifySign(md, pubKey, data, sign)) {
			throw new Exception("verify certificate public key failure.");
		}
		// Delete, then add again, so that the entry ends up with the same key and password and
		// only its chain changes.
		ks.deleteEntry(alias);
		Certificate keyCert = convert2JavaCert(cert);
		ks.setKeyEntry(alias, key,
				this.isUserPriKeyPW ? this.privateKeyPassWord.toCharArray()
						: password.toCharArray(),
				new Certificate[] { keyCert });
		FileOutputStream keyStoreFout = this.privateFfous == null ? new FileOutputStream(
				keyStorePath) : privateFfous;
		ks.store(keyStoreFout, password.toCharArray());
		keyStoreFout.flush();
		keyStoreFout.close();
	}

	/**
	 * Used for existence checks and by some writers instead of new File(keyStorePath); null brings
	 * back the path-based behaviour.
	 */
	public void setPrivateFile(File privateFile) {
		this.privateFile = privateFile;
	}

	/**
	 * Read by openKeyStore in place of keyStorePath, and only when the file is found.
	 */
	public void setPrivateFileInputStream(FileInputStream privateFin) {
		this.privateFin = privateFin;
	}

	/**
	 * Most writers close this stream after storing, so it must be set again for each write.
	 */
	public void setPrivateFileOutputStream(FileOutputStream privateFfous) {
		this.privateFfous = privateFfous;
	}

	/**
	 * Also the RC4 key for the SM2 keys in softSM2Prikey, so it must not change between an SM2
	 * request and its installation.
	 */
	public void setPrivateKeyPassWord(String password) {
		this.privateKeyPassWord = password;
	}

	/**
	 * Decrypts the SM2 private key file with sm2PrikeyPW, then writes the key with the certificate
	 * as an SM2 container and the certificate alone as a DER file.
	 */
	public void setSM2KeyCertWithP7b(String sm2Path, String certPath,
			String sm2PrikeyPW, X509Cert cert, String cryptSm2PriPath)
			throws Exception {
		byte[] priKeyByte = parsePriFileKey(cryptSm2PriPath, sm2PrikeyPW);

		JKey jkey = new JKey("SM2_Private", priKeyByte);
		generateSmFile(jkey, cert, sm2PrikeyPW, sm2Path);
		generateCertFile(certPath, cert.getEncoded());
	}

	public void setSM2KeyCertWithSoftLib(String sm2Path, String certPath,
			String sm2PrikeyPW, X509Cert cert, JKey prikey, String alias)
			throws Exception {
		// A null or empty alias falls back to the certificate's public-key digest.
		alias = !(alias == null || alias.isEmpty()) ? alias : getAlias(cert
				.getPublicKey());
		JKey jkey = null;
		// Without a key from the caller, the key kept by genP10Request under alias is
		// RC4-decrypted with privateKeyPassWord.
		if (prikey == null) {
			Session session = openSession("JSOFT_LIB");
			byte[] encryptPrikey = Base64.decode(this.softSM2Prikey.get(alias));
			Mechanism mechanism = new Mechanism("RC4");
			byte[] privateKeyByte = session.decrypt(mechanism, new JKey("RC4",
					this.privateKeyPassWord.getBytes()), encryptPrikey);
			jkey = new JKey("SM2_Private", privateKeyByte);
		} else {
			jkey = prikey;
		}
		// The container comes first, then the DER certificate at certPath; both files are replaced
		// if they exist.
		generateSmFile(jkey, cert, sm2PrikeyPW, sm2Path);
		generateCertFile(certPath, cert.getEncoded());
	}

	public void setSM2KeyCertWithSoftLibByDelay(String firstSm2Path,
			String certPath, String sm2PrikeyPW, X509Cert cert)
			throws Exception {
		// The alias matters only if the key were null; here the key from the parsed file is always
		// passed.
		String alias = getAlias(cert.getPublicKey());
		// The existing file is parsed with privateKeyPassWord, and getPrvKey below returns its
		// key; a ".p12" path is renamed to ".jit" for the output.
		SMFileTool.parseSMFile(firstSm2Path, this.privateKeyPassWord);
		String tempPath = firstSm2Path.lastIndexOf(".p12") != -1 ? firstSm2Path
				.replace(".p12", ".jit") : firstSm2Path;

		setSM2KeyCertWithSoftLib(tempPath, certPath, sm2PrikeyPW, cert,
				SMFileTool.getPrvKey(), alias);
		MLog.i("setSM2KeyCertWithSoftLibByDelay", "alias:[" + alias + "],delay is success");
	}

	/**
	 * Writes the signing and encryption SM2 files from keys the caller supplies. softSM2Prikey is
	 * read only when one of those keys is null, under the signing certificate's alias.
	 */
	public void setSplitDoubleSM2KeyCertWithDelay(JKey signKey, JKey encKey,
			String firstSm2Path, String firstCertPath, String secondSm2Path,
			String secondCertPath, String sm2PrikeyPW, X509Cert signCert,
			X509Cert encCert) throws Exception {
		String alias = getAlias(signCert.getPublicKey());
		String locAlias = alias;
		setSM2KeyCertWithSoftLib(firstSm2Path, firstCertPath, sm2PrikeyPW,
				signCert, signKey, alias);

		setSM2KeyCertWithSoftLib(secondSm2Path, secondCertPath, sm2PrikeyPW,
				encCert, encKey, alias);
		MLog.i("setSplitDoubleSM2KeyCertWithDelay", "alias:[" + locAlias + "],delay is success");
	}

	/**
	 * Writes one SM2 container and certificate file; with a null prikey the key kept at request
	 * time for this certificate's alias is used instead.
	 */
	public void setSplitSM2KeyCertByDelay(String firstSm2Path, JKey prikey,
			String certPath, String sm2PrikeyPW, X509Cert cert) throws Exception {
		String alias = getAlias(cert.getPublicKey());
		String locAlias = alias;
		setSM2KeyCertWithSoftLib(firstSm2Path, certPath, sm2PrikeyPW, cert,
				prikey, alias);
		MLog.i("setSplitSM2KeyCertByDelay", "alias:[" + locAlias + "],delay is success");
	}

	/**
	 * Changes only the store type genP10Request uses when it creates a store; stores loaded by
	 * openKeyStore are unaffected.
	 */
	public void setStoreType(String sType) throws Exception {
		this.sType = sType;
	}

	/**
	 * Adds the certificate as a trusted entry under its public-key digest. Any entry with that
	 * alias, including a key entry for the same key, is deleted first, and the store is written.
	 */
	public void setTrustCert(String keyStorePath, String password,
			X509Cert cert) throws Exception {
		KeyStore ks = openKeyStore(keyStorePath, password);
		String alias = getAlias(cert);
		if (ks.containsAlias(alias)) {
			ks.deleteEntry(alias);
		}
		Certificate keyStoreCert = convert2JavaCert(cert);
		ks.setCertificateEntry(alias, keyStoreCert);
		FileOutputStream keyStoreFout = this.privateFfous == null ? new FileOutputStream(
				keyStorePath) : privateFfous;
		ks.store(keyStoreFout, password.toCharArray());
		keyStoreFout.flush();
		keyStoreFout.close();
	}

	public void setTrustCertWithP7B(String keyStorePath, String password,
			String p7bPath) throws Exception {
		// Every certificate in the PKCS#7 bundle becomes a trusted entry.
		X509Cert[] certs = new P7B().parseP7b(p7bPath);
		setTrustCerts(keyStorePath, password, certs);
	}

	/**
	 * Loads the store once, adds each certificate, and writes once. Duplicate certificates in the
	 * array end up as a single entry because the alias is the key digest, and an entry with the
	 * same alias, key entries included, is replaced.
	 */
	public void setTrustCerts(String keyStorePath, String password,
			X509Cert[] certs) throws Exception {
		KeyStore ks = openKeyStore(keyStorePath, password);
		for (int i = 0; i < certs.length; i++) {
			String alias = getAlias(certs[i]);
			if (ks.containsAlias(alias)) {
				ks.deleteEntry(alias);
			}
			Certificate keyStoreCert = convert2JavaCert(certs[i]);
			ks.setCertificateEntry(alias, keyStoreCert);
		}
		FileOutputStream keyStoreFout = this.privateFfous == null ? new FileOutputStream(
				keyStorePath) : privateFfous;

		ks.store(keyStoreFout, password.toCharArray());
		keyStoreFout.flush();
		keyStoreFout.close();
	}

	private String genUpdatedP10Request(String subject, String type,
			KeyEntry ke, String keyStorePath, String password, String libPath,
			Attribute attribute) throws Exception {
		File keyStoreFile = privateFile == null ? new File(keyStorePath)
				: privateFile;
		// Only the parent directory is checked; the store itself is never opened here.
		if (!keyStoreFile.getParentFile().exists()) {
			throw new Exception("keyStore file [" + keyStorePath
					+ "] doesn't exists. please select a correct keyStore file"
					+ " to execute update.");
		} else {
			Session session = openSession(libPath);

			Mechanism mechanism;
			String signMechanism;
			// RSA signs with SHA1withRSAEncryption, SM2 with SM3withSM2Encryption, and every other
			// type with SHA1withECDSA.
			if (type.equalsIgnoreCase("RSA")) {
				mechanism = new Mechanism("RSA");
				signMechanism = "SHA1withRSAEncryption";
			} else if (type.equalsIgnoreCase("SM2")) {
				mechanism = new Mechanism("SM2");
				signMechanism = "SM3withSM2Encryption";
			} else {
				mechanism = new Mechanism("ECDSA");
				signMechanism = "SHA1withECDSA";
			}
			PKCS10 pkcs10 = new PKCS10(session);
			DERSet obj = attribute != null ? new DERSet(attribute) : null;
			// No key pair is generated: the request carries the public key of ke's certificate and
			// is signed with ke's private key, so nothing on disk changes.
			byte[] csr = pkcs10.generateCertificationRequestData_B64(
					signMechanism, subject, ke.getCert().getPublicKey(), obj,
					ke.getKey());
			return new String(csr);
		}
	}

	public String genP10RequestWithSubject(String reqPath, String keyPath,
			String keyPwd, String subject, String type, int keyLen,
			Attribute attribute) throws Exception {
		Session session = openSession("JSOFT_LIB");

		Mechanism mechanism = null;
		String signMechanism = null;
		if (type.equalsIgnoreCase("RSA")) {
			mechanism = new Mechanism("RSA");
			signMechanism = "SHA1withRSAEncryption";
		} else if (type.equalsIgnoreCase("SM2")) {
			mechanism = new Mechanism("SM2");
			signMechanism = "SM3withSM2Encryption";
		} else {
			mechanism = new Mechanism("ECDSA");
			signMechanism = "SHA1withECDSA";
		}
		// The software library is initialized again before key generation, on top of the
		// initialize inside openSession.
		JCrypto.getInstance().initialize("JSOFT_LIB", null);
		JKeyPair keyPair = session.generateKeyPair(mechanism, keyLen);
		JKey pubKey = keyPair.getPublicKey();
		JKey priKey = keyPair.getPrivateKey();
		PKCS10 pkcs10 = new PKCS10(session);
		DERSet obj = attribute != null ? new DERSet(attribute) : null;
		byte[] csr = pkcs10.generateCertificationRequestData_B64(
				signMechanism, subject, pubKey, obj, priKey);
		// The public-key alias becomes the stem of both output paths, with '/' changed to '-' so
		// it can be a file name. Example: alias "ab/c=" turns "/d/req/x.csr" into
		// "/d/req/ab-c=.csr".
		String alias = getAlias(pubKey);
		alias = alias.replaceAll("/", "-");
		reqPath = replacePath(reqPath, alias);
		keyPath = replacePath(keyPath, alias);
		// The same 24-byte DESede key protects both the private key file and the encrypted copy of
		// the CSR.
		byte[] pinBytes = create3DesByte(keyPwd);
		JKey jKeyRaw = new JKey("DESede", pinBytes);
		mechanism = new Mechanism("DESede/ECB/PKCS7Padding");
		// The private key is encrypted with the DESede scheme that parsePriFileKey reverses, then
		// passed to createsm2File at keyPath.
		byte[] privateKeyByte = session.encrypt(mechanism, jKeyRaw,
				priKey.getKey());
		SmSplitFile.createsm2File(privateKeyByte, keyPath);
		mechanism = new Mechanism("DESede/ECB/PKCS7Padding");
		// The request file holds the plain Base64 CSR, a newline, then the Base64 of the
		// DESede-encrypted CSR; the plain CSR is also returned.
		byte[] encryptCsr = session.encrypt(mechanism, jKeyRaw, csr);
		byte[] bs64 = Base64.encode(encryptCsr);
		List<byte[]> listByte = new ArrayList();
		listByte.add(csr);
		String newLine = "\n";
		listByte.add(newLine.getBytes());
		listByte.add(bs64);
		createFileByByte(listByte, reqPath);
		return new String(csr);
	}

	/**
	 * The alias is the Base64 encoding of the 20-byte SHA-1 digest of the public key's encoding.
	 * Equal keys give equal aliases, which is how request-time entries are matched to issued
	 * certificates. The text can contain '/', which genP10RequestWithSubject replaces before using
	 * it in a file name.
	 */
	public String getAlias(JKey pubKey) throws Exception {
		Session session = openSession("JSOFT_LIB");
		Mechanism md = new Mechanism("SHA1");

		byte[] keySHA1 = session.digest(md, pubKey.getKey());
		String alias = new String(Base64.encode(keySHA1));
		return alias;
	}

	public void setTrustCertWithP7B(String keyStorePath, String password,
			byte[] p7bData) throws Exception {
		// Same as the file-path overload, with the bundle given as bytes.
		X509Cert[] certs = new P7B().parseP7b(p7bData);
		setTrustCerts(keyStorePath, password, certs);
	}

	/**
	 * Same as the path-based genKeyStoreWithPfx with the PFX given as bytes; the target store is
	 * emptied first.
	 */
	public void genKeyStoreWithPfx(String keyStorePath, String password,
			byte[] pfxData, char[] keyPass) throws Exception {
		openSession("JSOFT_LIB");
		PKCS12 pkcs = new PKCS12();
		pkcs.load(pfxData);
		pkcs.decrypt(keyPass);
		JKey jPrivateKey = pkcs.getPrivateKey();
		X509Cert[] jCerts = pkcs.getCerts();
		setKeyCertWithPfx(keyStorePath, password, jPrivateKey, jCerts);
	}

	/**
	 * Same as the path-based genKeyStoreWithPfx with the PFX read from a stream; the target store
	 * is emptied first.
	 */
	public void genKeyStoreWithPfx(String keyStorePath, String password,
			InputStream pfxInput, char[] keyPass) throws Exception {
		openSession("JSOFT_LIB");
		PKCS12 pkcs = new PKCS12();
		pkcs.load(pfxInput);
		pkcs.decrypt(keyPass);
		JKey jPrivateKey = pkcs.getPrivateKey();
		X509Cert[] jCerts = pkcs.getCerts();
		setKeyCertWithPfx(keyStorePath, password, jPrivateKey, jCerts);
	}

	/**
	 * Same as the other setKeyCertWithHardLib, except that the session is opened on JSJY05B_LIB
	 * with accessPassWord and without the initialize call openSession makes.
	 */
	public void setKeyCertWithHardLib(int keyNum, String keyStorePath,
			String password, X509Cert cert, String accessPassWord)
			throws Exception {
		Session session = JCrypto.getInstance().openSession("JSJY05B_LIB",
				accessPassWord);
		GenKeyAttribute genKeyAttribute = new GenKeyAttribute();
		genKeyAttribute.setKeyNum(keyNum);
		genKeyAttribute.setIsExport(false);
		JKey jPublicKey = cert.getPublicKey();
		Mechanism mechanism;
		if (jPublicKey.getKeyType().equals("RSA_Public")) {
			mechanism = new Mechanism("RSA");
		} else {
			mechanism = new Mechanism("ECDSA");
		}
		mechanism.setParam(genKeyAttribute);
		JKeyPair keyPair = session.generateKeyPair(mechanism, 1024);
		JKey pubKey = keyPair.getPublicKey();
		// The public key from slot keyNum must equal the certificate's byte for byte before the
		// device is changed.
		if (!Arrays.equals(pubKey.getKey(), jPublicKey.getKey())) {
			throw new Exception("verify certificate public key failure.");
		}
		session.destroyCertObject(null, session.getCfgTag().getNoExportRSAKey(
				keyNum).getBytes());
		session.createCertObject(cert.getSubject().getBytes(),
				cert.getEncoded(), session.getCfgTag()
						.getNoExportRSAKey(keyNum).getBytes());
		setTrustCert(keyStorePath, password, cert);
	}

}
