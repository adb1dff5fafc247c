/*
 * A single license check that throws PNXLicException when it fails.
 */
package cn.com.talvevo.mctk.lincense.signure;

import cn.com.talvevo.mctk.lincense.exception.PNXLicException;

/**
 * 许可的一项检查，不通过时抛出异常。
 */
public interface CheckerInf {

    void check() throws PNXLicException;
}
