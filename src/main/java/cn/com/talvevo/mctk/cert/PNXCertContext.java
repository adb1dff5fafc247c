/*
 * Keeps one shared certificate context that owns the current certificate handler and the support
 * objects handed to callers. The first getInstance call builds the context and loads a handler
 * through loadHandler. It then registers the context as an observer of the client context. Later
 * calls only refresh the stored Android context and bind. createCertSupport and
 * createUIASCertSupport return cached support objects and re-wire them with the current context,
 * bind and handler. reset clears the handler, certSupport and the shared instance, so the next
 * getInstance builds everything again.
 */
package cn.com.talvevo.mctk.cert;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talvevo.mctk.cert.handler.HardHandler;
import cn.com.talvevo.mctk.cert.handler.ICertHandler;
import cn.com.talvevo.mctk.cert.handler.SoftHandler;
import cn.com.talvevo.mctk.cert.support.CertSupport;
import cn.com.talvevo.mctk.cert.support.UIASCertSupport;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.handler.ILoadEnv;
import cn.com.talvevo.mctk.common.init.IObserver;
import cn.com.talvevo.mctk.common.init.PNXClientContext;
import cn.com.talvevo.mctk.common.init.PnxBaseContext;
import cn.com.talvevo.mctk.log.config.MLog;

/**
 * 证书上下文环境
 */
public class PNXCertContext extends PnxBaseContext implements IObserver {
	/**
	 * Shared by getCertSupport and createCertSupport; built once and reused until clearSupport
	 * sets it to null.
	 */
	private CertSupport certSupport;
	private String bind;
	/**
	 * The single instance; access through getInstance is synchronized, and reset sets it back to
	 * null.
	 */
	private static PNXCertContext pnxcertContext;
	/**
	 * Replaced by each loadHardHandler or loadSoftHandler call and passed to every support object
	 * when it is handed out.
	 */
	private ICertHandler certHandler;
	private Context mContext;
	private UIASCertSupport uiasCertSupport;
	private String TAG = this.getClass().getSimpleName();

	private PNXCertContext(PNXClientContext pnxClientContext) {
		super(pnxClientContext);
	}

	/**
	 * 获取实例
	 * 
	 * @param pnxClientContext
	 * @return
	 * @throws PNXClientException
	 */
	public static synchronized PNXCertContext getInstance(
			PNXClientContext pnxClientContext) throws PNXClientException {
		// On an existing instance, only a non-null context and a non-empty bind overwrite the
		// stored values, so passing null keeps the earlier ones; the handler is not reloaded.
		if (null != pnxcertContext) {
			if (pnxClientContext.getContext() != null) {
				pnxcertContext.mContext = pnxClientContext.getContext();
			}
			if (!TextUtils.isEmpty(pnxClientContext.getBind())) {
				pnxcertContext.bind = pnxClientContext.getBind();
			}
		} else {
			MLog.i("PNXCertContext", "new getInstance.........");
			pnxcertContext = new PNXCertContext(pnxClientContext);
			pnxcertContext.mContext = pnxClientContext.getContext();
			pnxcertContext.bind = pnxClientContext.getBind();
			// If loading fails, the shared field is reset to null before rethrowing, so the next
			// call retries instead of returning an instance without a handler.
			try {
				PNXClientContext pnxClientContext2 = PNXClientContext
						.getInstance(pnxClientContext.getContext(),
								pnxClientContext.getBind());
				pnxcertContext.loadHandler(pnxClientContext2);

			} catch (PNXClientException e) {
				pnxcertContext = null;
				throw e;
			}
			// Observer registration happens only after the handler loaded without error.
			pnxClientContext.addObserver(pnxcertContext);

		}
		return pnxcertContext;
	}

	@Override
	public void clearHandler() {
		MLog.i("PNXCertContext", "....certHandler clear...");
		this.certHandler = null;

	}

	@Override
	public void clearSupport() {
		MLog.i("PNXCertContext", "....certSupport clear...");
		certSupport = null;
	}

	/**
	 * 
	 * @param context
	 * @param bind
	 * @return
	 */
	@Deprecated
	public CertSupport getCertSupport(Context context, String bind){
		//使用createCertSupport
		if (null == certSupport) {
			certSupport = new CertSupport();
			// Bind and handler are applied only when the object is first created; later calls
			// return the cached object and ignore the new arguments.
			if (null != context && null != bind) {
				certSupport.setbind(context, bind);
			}
			certSupport.setCertHandler(certHandler);
		}

		return certSupport;
	}
	/**
	 * create证书接口实例
	 * @return 证书接口
	 */
	public CertSupport createCertSupport(){
		if (null == certSupport) {
			certSupport = new CertSupport();
		}
		// Unlike getCertSupport, bind and handler are re-applied on every call, so a handler
		// loaded after creation still reaches the cached object.
		certSupport.setbind(mContext, bind);
		certSupport.setCertHandler(certHandler);
		return certSupport;
	}
	/**
	 * 创建UIASCertSupport实例
	 * @return UIASCertSupport
	 */
	public UIASCertSupport createUIASCertSupport(){
		if (null == uiasCertSupport) {
			uiasCertSupport = new UIASCertSupport();
		}
		uiasCertSupport.setbind(mContext, bind);
		uiasCertSupport.setCertHandler(certHandler);
		return uiasCertSupport;
	}
	@Override
	public ILoadEnv loadHardHandler(PNXClientContext pnxClientContext) {
		// Each load replaces the handler and copies bind, context and storage manager from the
		// given client context; for HardHandler the storage manager must be a HardCardManager.
		certHandler = new HardHandler(pnxClientContext);
		certHandler.setBind(pnxClientContext.getBind());
		certHandler.setContext(pnxClientContext.getContext());
		certHandler.setStorageManager(pnxClientContext.getStorageManager());
		return certHandler;
	}

	@Override
	public ILoadEnv loadSoftHandler(PNXClientContext pnxClientContext) {
		certHandler = new SoftHandler(pnxClientContext);
		certHandler.setBind(pnxClientContext.getBind());
		certHandler.setContext(pnxClientContext.getContext());
		certHandler.setStorageManager(pnxClientContext.getStorageManager());
		return certHandler;
	}

	@Override
	public void reset() {
		MLog.i("PNXCertContext", "....PNXCertContext clear...");
		clearHandler();
		clearSupport();
		pnxcertContext = null;
	}

	@Override
	public String getVersion() {
		return "MCTK_CERT_1.0.0";
	}

}
