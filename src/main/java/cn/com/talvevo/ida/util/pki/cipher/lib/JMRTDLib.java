/*
 * Loads a native library from the working directory once, through a lazily created singleton, and
 * exposes a key-pair update whose native call also receives a second library path; any nonzero
 * native return becomes a PKIException.
 */
package cn.com.talvevo.ida.util.pki.cipher.lib;

import cn.com.talvevo.ida.util.pki.PKIException;

public class JMRTDLib {
	private static JMRTDLib Instance;

	private static String pkiSessionDll = System.getProperty("user.dir")+"/updatekeypair.dll";

	private static String sjyLibPath = System.getProperty("user.dir")+"/lib/native/updatekey/pkilib.dll";

	private JMRTDLib(){
		System.out.println("call load before");
		// The native updateKeyPair can only be linked after this load, which is why every call
		// goes through an instance from getInstance.
		System.load(pkiSessionDll);
		System.out.println("call load after");
	}

	public static JMRTDLib getInstance(){
		if(Instance==null){
			Instance= new JMRTDLib();
		}
		return Instance;
	}

	public static void main(String[] args){
		try {
			JMRTDLib.getInstance().updateKeyPair(1, 1024,3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	public boolean updateKeyPair(int iKeyNo,int keyBits,int keyLen) throws PKIException{
		System.out.println("updateKeyPair: iKeyNo:" + iKeyNo + " keyLen:"+keyLen + " sjyLibPath" + sjyLibPath);
		int rv = updateKeyPair(iKeyNo, keyBits, keyLen,sjyLibPath);
		System.out.println("return value:" + rv);
		if(rv!=0) throw new PKIException("PKIERRORNO", "Error updating key pair");
		return true;
	}

	private native int updateKeyPair(int iKeyNo,int keyBits,int keyLen, String sjyLibPath);


}
