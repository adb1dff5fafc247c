/*
 * Abstract certificate or CRL extension: subclasses set the OID and supply the value encoding, and
 * criticality defaults to false until setCritical changes it.
 */
package cn.com.talvevo.ida.util.pki.extension;

import cn.com.talvevo.ida.util.pki.PKIException;

/**
 * 证书或CRL的扩展项：对象标识、是否关键及扩展值的编码。
 */
public abstract class Extension {

    /**
     * Set by subclass constructors as a dotted OID string.
     */
    protected String OID;
    protected boolean critical = false;

    public String getOID() {
        return OID;
    }

    public boolean getCritical() {
        return critical;
    }

    public void setCritical(boolean critical) {
        this.critical = critical;
    }

    /**
     * 扩展值（extnValue 中的内容）的编码。
     */
    public abstract byte[] encode() throws PKIException;
}
