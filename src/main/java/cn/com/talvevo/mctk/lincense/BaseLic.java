/*
 * Runs a license check at most once per successful pass. check() first asks a filter chain whether
 * an online check is needed; servCheck() then reads the address and port from PropertiesUtil and
 * calls check(addr, port). check(addr, port) either verifies an existing local license or
 * validates the parameters and downloads one, using the abstract methods a subclass supplies. The
 * isL flag is shared across calls and is cleared after a pass completes.
 */
package cn.com.talvevo.mctk.lincense;

import android.os.Looper;

import cn.com.talvevo.mctk.lincense.exception.PNXLicException;
import cn.com.talvevo.mctk.lincense.signure.LicFilterChain;
import cn.com.talvevo.mctk.lincense.signure.LocalTypeFilter;
import cn.com.talvevo.mctk.lincense.signure.SystemFilter;
import cn.com.talvevo.mctk.lincense.util.LicUtil;
import cn.com.talvevo.mctk.lincense.util.PropertiesUtil;
import cn.com.talvevo.mctk.log.config.MLog;
import cn.com.talvevo.mctk.net.exception.NetException;

/**
 * <p>
 * license处理核心抽象类
 * </p>
 */
public abstract class BaseLic {

	abstract public boolean isExistLic();

	/**
	 * 验签license
	 */
	abstract public void verifyLic() throws PNXLicException;

	/**
	 * 执行各项校验器.
	 */
	abstract public boolean verifyLicSingure2Date() throws PNXLicException;

	abstract public void verifyParam(String addr, int port) throws PNXLicException;

	/**
	 * 下载license
	 * 
	 * @param addr
	 * @param port
	 * @throws NetException
	 * @throws PNXLicException
	 */
	abstract public void downLoadLic(String addr, int port) throws NetException, PNXLicException;

	/**
	 * 判断是否需要在线check.
	 */
	private boolean isL = true;

	public BaseLic()
	{
		// The field's true default is replaced here by the configured value; if that value is
		// false, check(addr, port) does nothing from the start.
		isL = PropertiesUtil.isL();
	}
	private void servCheck()throws PNXLicException, NetException{
		try {
			check(PropertiesUtil.getIP(), Integer.parseInt(PropertiesUtil.getPort()));
		}
		catch (PNXLicException e) {
            //地址或端口参数错误时，改抛C0400016
            if("C0400000".equals(e.getErrorCode())||"C0400001".equals(e.getErrorCode())) {
                throw new PNXLicException("C0400016");
            }else{
                throw e;
            }
        }
		catch (NetException e) {
			throw e;
		}

	}
	/**
	 * 经过过滤链判断后,按配置的地址和端口进行校验.
	 */
	public final void check() throws PNXLicException, NetException
	{
		LicFilterChain chain = new LicFilterChain();
		chain.addFilter(new SystemFilter());
		chain.addFilter(new LocalTypeFilter());
		// The two filters decide whether the online check runs; when doFilter returns false,
		// nothing else is done.
		boolean isServCheck = chain.doFilter();
		MLog.e(LicUtil.TAG, "isServCheck=>"+isServCheck);
		if(isServCheck){//需要在线校验
			servCheck();
		}
	}
	
	/**
	 * 校验license,本地不存在时从服务器下载.
	 * 
	 * @param addr
	 *            授权服务ip地址
	 * @param port
	 *            授权服务器端口
	 */
    public final void check(String addr, int port)
            throws PNXLicException, NetException {
        MLog.i(LicUtil.TAG,"isL:"+isL);
        // When isL is false this branch is empty and the method returns without any check.
        if (!isL) {
        } else {
            // The method refuses to run on the Android main thread, since the download path below
            // performs a network request.
            if(Looper.myLooper() == Looper.getMainLooper()){
                MLog.e(LicUtil.TAG,"------->C0400015");
                throw new PNXLicException("C0400015");
            }
                if (isExistLic()) {
                    MLog.i(LicUtil.TAG,"-----L-----------");
                    verifyLic();
                } else {
                    MLog.i(LicUtil.TAG,"-----N-----------");
                    verifyParam(addr, port);
                    downLoadLic(addr, port);
                }
            // This line is reached only when nothing above threw, so a failed verification or
            // download leaves isL true and the next call tries again.
            isL = false;
        }
    }
}
