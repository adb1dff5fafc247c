/*
 * Persists and reloads a license as a DER SEQUENCE of two PrintableStrings, hard id then
 * signature, in the mctk.lic file whose path LicUtil resolves. createAsniFile writes that
 * structure. parseAsni reads it back into a Lic and then attaches the two embedded public keys,
 * RSA first and SM2 second, for later signature checks. Both methods depend on LicUtil's directory
 * lookup, so a missing external files directory stops either one.
 */
package cn.com.talvevo.mctk.lincense.util;

import android.content.Context;

import cn.com.talvevo.ida.util.pki.asn1.ASN1EncodableVector;
import cn.com.talvevo.ida.util.pki.asn1.ASN1InputStream;
import cn.com.talvevo.ida.util.pki.asn1.ASN1Sequence;
import cn.com.talvevo.ida.util.pki.asn1.DERObject;
import cn.com.talvevo.ida.util.pki.asn1.DEROutputStream;
import cn.com.talvevo.ida.util.pki.asn1.DERPrintableString;
import cn.com.talvevo.ida.util.pki.asn1.DERSequence;
import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.mctk.lincense.bean.Lic;
import cn.com.talvevo.mctk.lincense.exception.PNXLicException;
import cn.com.talvevo.mctk.log.config.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * ANSI文件工具
 */
public class AsniUtil {
	
	private static String TAG = LicUtil.TAG;
	/**秘钥信息*/
	private static final byte[] testpubKey = new byte[]{ /* SM2 public key, DER encoded */ };
	private static final byte[] pubKey = new byte[]{ /* RSA public key, DER encoded */ };

	/**
	 * Any failure, including a missing directory or a hard id or signature that is not a valid
	 * PrintableString, is only logged, so callers get no signal. An existing file at the path is
	 * overwritten.
	 */
	public static final void createAsniFile(Lic lic, Context context) {
		DEROutputStream derOut = null;
		FileOutputStream fileOut = null;
		try {
			String path = LicUtil.getWriteAnsiFile(context);
			fileOut = new FileOutputStream(path);
			derOut  = new DEROutputStream(fileOut);
			ASN1EncodableVector ets = new ASN1EncodableVector();
			DERPrintableString hardIdDERString = new DERPrintableString(lic.getHardId());
			DERPrintableString signatureDERString = new DERPrintableString(lic.getSignature());
			ets.add(hardIdDERString);
			ets.add(signatureDERString);
			DERSequence seq = new DERSequence(ets);
			// Element order is hard id at index 0 and signature at index 1, and parseAsni reads
			// them back by those positions.
			derOut.writeObject(seq);
			derOut.flush();
			MLog.i(TAG, "----------path:"+path+",create success");
		} catch (Exception e) {
			MLog.e(TAG, "createAsniFile", e );
		}finally{
			try {
				if(derOut != null){
					derOut.close();
				}
				if(fileOut != null){
					fileOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Each call wraps the embedded RSA key in a new JKey, and parseAsni places it first in the key
	 * list.
	 */
	public static final JKey getCert() {
		return new JKey("RSA_Public",AsniUtil.pubKey);
	}

	private static final JKey getTestCert() {
		//测试服秘钥
		return new JKey("SM2_Public",AsniUtil.testpubKey);
	}
	/**
	 * Objects are read until the first ASN1Sequence. If none is found, the Lic carries only the
	 * key list. Every failure is rethrown as C0400014, including LicUtil's C0400013 for a missing
	 * file and a cast error when an element is not a PrintableString.
	 */
	public static final Lic parseAsni(Context context) throws PNXLicException {
		Lic lic = new Lic();
		try {
			String path = LicUtil.isExistAsniFile(context);
			File f = new File(path);
			FileInputStream fileInputStream = new FileInputStream(f);
			ASN1InputStream derInputStream = new ASN1InputStream(fileInputStream);
			DERObject obj = null;
			while ((obj = derInputStream.readObject()) != null) {
				if (obj instanceof ASN1Sequence) {
					ASN1Sequence sequence = (ASN1Sequence) obj;
					DERPrintableString hard_id = (DERPrintableString) sequence.getObjectAt(0);
					DERPrintableString signature = (DERPrintableString) sequence.getObjectAt(1);
					
					if(hard_id != null){
						lic.setHardId(hard_id.getString());
					}
					
					if(signature != null){
						lic.setSignature(signature.getString());
					}
					break;
				}
			}
			List<JKey> pubkeyList = new ArrayList<JKey>();
			JKey pubKey = getCert();
			pubkeyList.add(pubKey);
			
			JKey pubKey_ = getTestCert();
			pubkeyList.add(pubKey_);
			lic.setPubkeyList(pubkeyList);
		} catch (Exception e) {
			MLog.e(TAG, "parseAsni", e);
			throw new PNXLicException("C0400014");
		}
		return lic;
	}
}
