/*
 * Carries client device facts (CPU, disk, MAC, OS, browser, client version, IP) as plain string
 * properties and turns them into one Base64 text record in toString, so callers fill the setters
 * and then send what toString returns.
 */
package cn.com.talvevo.mctk.common.pojo;

import cn.com.talvevo.ida.util.pki.encoders.Base64;

/**
 * 
 * desc   :数据传输实体类。
 */
public class DeviceInfo {
	/**
	 * Unlike the other fields, toString writes a null browser as the text "null".
	 */
	private String browser;
    private String clientversion;
    private String cpu;
    private String hd;
    private String ip;
    private String mac;
    private String os;
    
	public String getBrowser() {
		return browser;
	}

	public String getClientversion() {
		return clientversion;
	}

	public String getCpu() {
		return cpu;
	}
	public String getHd() {
		return hd;
	}

	public String getIp() {
		return ip;
	}

	public String getMac() {
		return mac;
	}

	public String getOs() {
		return os;
	}

	public void setBrowser(String browser) {
		this.browser = browser;
	}

	public void setClientversion(String clientversion) {
		this.clientversion = clientversion;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}
	public void setHd(String hd) {
		this.hd = hd;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setOs(String os) {
		this.os = os;
	}

	@Override
	public String toString() {
		// Every field except browser falls back to an empty string when null. hd is
		// Base64-encoded on its own, then the whole "KEY||value" record, one per line, is
		// Base64-encoded again.
		String infoStr=new String("CPU"+"||"+(cpu==null?"":cpu)+"\n"+
				"HD"+"||"+new String(Base64.encode((hd==null?"":hd).getBytes()))+"\n"+
				"MAC"+"||"+(mac==null?"":mac)+"\n"+"OS"+"||"+(os==null?"":os)+"\n"+
				"BROWSER"+"||"+browser+"\n"+"CLIENTVERSION"+"||"+(clientversion==null?"":clientversion)+"\n"+
				"IP"+"||"+(ip==null?"":ip));
		// getBytes uses the device's default charset, so non-ASCII values are encoded according to
		// that setting; with cpu "x" and every other field null, the inner record starts with the
		// line "CPU||x".
		return new String(Base64.encode(infoStr.getBytes()));
	}

}
