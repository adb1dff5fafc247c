/*
 * Holds a cipher mechanism, a key object and a byte array, passed between the envelope and
 * symmetric-cipher steps through plain getters and setters.
 */
package cn.com.talvevo.mctk.crypto.pojo;

import cn.com.talvevo.ida.util.pki.cipher.JKey;
import cn.com.talvevo.ida.util.pki.cipher.Mechanism;

public class Mechanism2Key {
	private Mechanism mech;
	private JKey jKey;
	/**
	 * When sealing, this holds the envelope bytes; when opening, Enevlope passes it to stream
	 * decryption together with the mechanism.
	 */
	private byte[] enevlopeData;
	public byte[] getEnevlopeData() {
		return enevlopeData;
	}
	public Mechanism getMech() {
		return mech;
	}
	public JKey getjKey() {
		return jKey;
	}
	public void setEnevlopeData(byte[] enevlopeData) {
		this.enevlopeData = enevlopeData;
	}
	public void setMech(Mechanism mech) {
		this.mech = mech;
	}
	public void setjKey(JKey jKey) {
		this.jKey = jKey;
	}
	
}
