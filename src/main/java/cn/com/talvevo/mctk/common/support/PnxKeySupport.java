/*
 * Keeps one process-wide instance that fronts a hardware key handler and the certificate storage
 * path. getInstance builds it from a PNXClientContext and registers it as an observer, so the
 * context can later call reset, clearHandler or clearSupport. After clearSupport, the next
 * getInstance builds a fresh instance. isHardCard splits hard-key calls (card number) from
 * soft-key calls (certificate paths), and each side rejects the other with a PNXClientException.
 */
package cn.com.talvevo.mctk.common.support;

import android.content.Context;
import android.os.Environment;

import cn.com.talvevo.android.ida.util.ini.PKIConstant;
import cn.com.talvevo.android.ida.util.pki.keystore.StorageManager;
import cn.com.talvevo.mctk.common.constant.PNXConfigConstant;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.handler.HandlerTypeEnum;
import cn.com.talvevo.mctk.common.handler.IKeyHandler;
import cn.com.talvevo.mctk.common.handler.KeyHardHandler;
import cn.com.talvevo.mctk.common.init.IObserver;
import cn.com.talvevo.mctk.common.init.PNXClientContext;
import cn.com.talvevo.mctk.log.config.MLog;

/** 
 * @ClassName: PnxKeySupport 
 * @Description: 底层密码卡的处理
 */
public class PnxKeySupport implements IObserver{

	private String 	TAG = getClass().getSimpleName();
	/**当前上下文*/
	private Context mContext = null;
	/**实际的handler*/
	private IKeyHandler handler = null;
	/**
	 * 密码类型
	 */
	public Enum<HandlerTypeEnum> handlerTypeEnum = null;
	private static PnxKeySupport pnxKeySupport = null;

	/**
	 * Synchronized so that only one instance is created. Once it exists, later calls only refresh
	 * the context when the new one is non-null and ignore the handler type and storage manager
	 * passed in.
	 */
	public static synchronized PnxKeySupport getInstance(PNXClientContext clientContext) throws PNXClientException {
		if(pnxKeySupport != null){
			if(clientContext.getContext() != null){
				pnxKeySupport.mContext = clientContext.getContext();
			}
			return pnxKeySupport;
		}
		MLog.i("PnxKeySupport","--------new getInstance --------------");
		pnxKeySupport = new PnxKeySupport();
		pnxKeySupport.handlerTypeEnum = clientContext.getHandlerType();
		pnxKeySupport.mContext = clientContext.getContext();
		IKeyHandler handler = new KeyHardHandler();
		pnxKeySupport.handler = handler;
		// Must come after the handler assignment, because setStorageManager calls into handler.
		pnxKeySupport.setStorageManager(clientContext.getStorageManager());
		clientContext.addObserver(pnxKeySupport);
		return pnxKeySupport;
	}

	private void setStorageManager(StorageManager storageManager) {
		handler.setKeyStoreManger(storageManager);
	}

	/* (non-Javadoc)
	 * @see cn.com.talvevo.mctk.common.init.IObserver#clearHandler()
	 */
	@Override
	public void clearHandler(){
		MLog.i(TAG,"------------clearHandler----------");
		this.handler = null;
	}

	/* (non-Javadoc)
	 * @see cn.com.talvevo.mctk.common.init.IObserver#clearSupport()
	 */
	@Override
	public void clearSupport() {
		MLog.i(TAG,"---------------clearSupport--------------");
		// Only drops the static reference; an instance a caller still holds keeps its fields and
		// goes on working.
		pnxKeySupport = null;
	}

	/**
	 * @return 序列号
	 * @throws PNXClientException 
	 */
	public String getCardDeviceNo() throws PNXClientException {
		if(!isHardCard()){
			throw new PNXClientException("C0000118");
		}
		try {
			// Any exception here, including the one raised when clearHandler has set handler to
			// null, is reported as C0000119.
			return handler.getCardNo();
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e("getCardDeviceNo", "Exception", e);
			throw new PNXClientException("C0000119");
		}

	}

	/**
	 * 通过包名获取证书的路径
	 * @param packageName app包名        
	 * @return 证书路径
     * @throws PNXClientException 
     */
	public String getCertFilePathByPkg(String packageName) throws PNXClientException {
		if(isHardCard()){
			throw new PNXClientException("C0000117","硬key无法设置自定义路径");
		}
		boolean flag = false;
		String path = "";

		String sdState = Environment.getExternalStorageState();
		if(!"mounted".equals(sdState)){
			throw new PNXClientException("C0000116","无 sd存储，无法设置路径");
		}

		try {
			// Derives the other app's external files directory by swapping this app's package name
			// in its own path, e.g. /storage/emulated/0/Android/data/com.a/files with packageName
			// com.b becomes /storage/emulated/0/Android/data/com.b/files.
			path =	mContext.getExternalFilesDir(null).getPath();
			// The test is > 0, so a name found at index 0 does not count. No match, or any
			// exception such as a null directory, leaves flag false and uses the fallback below.
			if(path.indexOf(PKIConstant.getAndroidContext().getPackageName()) > 0){
				path = path.replace(PKIConstant.getAndroidContext().getPackageName(), packageName);
				flag = true;
			}else {
				flag = false;
			}
		} catch (Exception e) {
			e.toString();
		}
		if(!flag){
			String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath().trim();
			path = String.format("%s/Android/data/%s/files", sdpath, packageName);
		}
		return path;

	}

	/**
	 * @return 是否是硬件key
	 */
	public boolean isHardCard() {
		return HandlerTypeEnum.HADR == handlerTypeEnum;
	}

	/* (non-Javadoc)
	 * @see cn.com.talvevo.mctk.common.init.IObserver#reset()
	 */
	@Override
	public void reset() {
		MLog.i(TAG,"------------reset--------------");
		clearHandler();
		clearSupport();
	}

	/**
	 * 在外置存储中设置存储证书路径
	 * @param path 路径
	 * @throws PNXClientException
	 */
	public void setCertFilePath(String path) throws PNXClientException{
		if(isHardCard()){
			throw new PNXClientException("C0000117","硬key无法设置自定义路径");
		}
		String sdState =  Environment.getExternalStorageState();
		
		if (!"mounted".equals(sdState)) { //检查SD卡是否安装
			MLog.i("certificate store", "external storage is not available, certificate store will use internal storage");
			throw new PNXClientException("C0000116","无 sd存储，无法设置路径");
		}else{
			MLog.i("certificate store","external storage available,certificate store will use the SD card");
			// Stores the path in the shared static PNXConfigConstant.CACHEDIR, not in this
			// instance.
			PNXConfigConstant.CACHEDIR = path;
		}
	}

}
