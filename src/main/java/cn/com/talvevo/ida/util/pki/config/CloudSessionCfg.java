/*
 * Mutable holder that pairs a CloudMechineType, fixed at construction and with no setter, with a
 * config name and a config string that stay null until their setters are called.
 */
package cn.com.talvevo.ida.util.pki.config;

public class CloudSessionCfg {
	private String cfgName;
	private CloudMechineType type;
	private String cfg;
	
	
	public CloudSessionCfg(CloudMechineType type) {
		this.type = type;
	}

	public String getCfg() {
		return cfg;
	}

	public String getCfgName() {
		return cfgName;
	}

	

	public CloudMechineType getType() {
		return type;
	}

	

	public void setCfg(String cfg) {
		this.cfg = cfg;
	}

	public void setCfgName(String cfgName) {
		this.cfgName = cfgName;
	}

	
}
