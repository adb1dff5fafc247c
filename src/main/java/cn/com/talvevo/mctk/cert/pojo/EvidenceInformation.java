/*
 * Describes one certificate application entry as strings: identifier, key type, key length and
 * subject.
 */
package cn.com.talvevo.mctk.cert.pojo;

/**
 * 抽出证书申请信息数据结构
 **/
public class EvidenceInformation {
    /**
     * The field is spelled Identifier with a capital I, while its accessors are getIdentifier and
     * setIdentifier; tools that read fields directly see the capitalized name.
     */
    private String Identifier;
    private String keyLength;
    private String keyType;
    private String subject;

    public String getIdentifier() {
        return Identifier;
    }

    public String getKeyLength() {
        return keyLength;
    }

    public String getKeyType() {
        return keyType;
    }

    public String getSubject() {
        return subject;
    }

    public void setIdentifier(String identifier) {
        this.Identifier = identifier;
    }

    public void setKeyLength(String keyLength) {
        this.keyLength = keyLength;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
