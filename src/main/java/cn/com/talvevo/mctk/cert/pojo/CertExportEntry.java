/*
 * Pairs exported certificate bytes with a file suffix.
 */
package cn.com.talvevo.mctk.cert.pojo;

/**
 * 证书导出数据
 */
public class CertExportEntry {

    /**
     * The public fields and the setters both write the same values, and getData returns the array
     * itself, not a copy.
     */
    public byte[] data;
    public String suffix;

    public byte[] getData()
    {
        return this.data;
    }

    public String getSuffix()
    {
      return this.suffix;
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    public void setSuffix(String suffix)
    {
        this.suffix = suffix;
    }

}
