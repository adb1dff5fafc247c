/*
 * Keeps one process-wide authentication context. It builds a soft key-store or hard-card handler
 * from a PNXClientContext. It then hands that handler, with the current Android context and bind
 * value, to lazily created AuthAskSupport and AuthenticationSupport objects. getInstance must come
 * first: it creates the single instance, loads the handler and registers the instance as an
 * observer of the client context. The create methods reuse their cached support objects but
 * re-apply context, bind and handler on every call. reset drops the handler, the supports and the
 * singleton, so the next getInstance builds everything anew.
 */
package cn.com.talvevo.mctk.auth;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talvevo.mctk.auth.handler.HardCardHandler;
import cn.com.talvevo.mctk.auth.handler.IAuthHandler;
import cn.com.talvevo.mctk.auth.handler.SoftKeyStoreHandler;
import cn.com.talvevo.mctk.auth.manager.AuthAskSupport;
import cn.com.talvevo.mctk.auth.manager.AuthenticationSupport;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.handler.ILoadEnv;
import cn.com.talvevo.mctk.common.init.IObserver;
import cn.com.talvevo.mctk.common.init.PNXClientContext;
import cn.com.talvevo.mctk.common.init.PnxBaseContext;
import cn.com.talvevo.mctk.log.config.MLog;

public class PNXAuthContext extends PnxBaseContext implements IObserver {

	private String TAG = this.getClass().getSimpleName();
	/**
	 * Shared singleton instance, guarded by the synchronized getInstance and cleared by reset.
	 */
	private static PNXAuthContext pnxAuthContext;

	private IAuthHandler authHandler;

	private AuthAskSupport authAskSupport = null;
	private AuthenticationSupport authenticationSupport = null;

	private String bind;
	// 上下文信息
	private Context mcontext;

	/**
	 * On later calls only the context and bind are refreshed, and only when the new values are
	 * non-null or non-empty, so an empty bind keeps the old one; the handler is not reloaded on
	 * this path.
	 */
	public synchronized static PNXAuthContext getInstance(PNXClientContext context)
			throws PNXClientException {

		if (pnxAuthContext != null) {
			if (context.getContext() != null) {
				pnxAuthContext.mcontext = context.getContext();
			}
			if (!TextUtils.isEmpty(context.getBind())) {
				pnxAuthContext.bind = context.getBind();
			}
		} else {
			MLog.i("PNXAuthContext", "new PNXAuthContext.........");
			pnxAuthContext = new PNXAuthContext(context);
			// The handler is loaded from the client context instance returned for the same Android
			// context and bind, not from the argument itself.
			PNXClientContext mcc = PNXClientContext.getInstance(
					context.getContext(), context.getBind());
			pnxAuthContext.loadHandler(mcc);
			pnxAuthContext.mcontext = context.getContext();
			pnxAuthContext.bind = context.getBind();
			/** 上下文中存在激活情况，则对该对象进行监听 PNXAuthContext 添加到 context中观察类的集合里 */
			context.addObserver(pnxAuthContext);
		}
		return pnxAuthContext;
	}

	private PNXAuthContext(PNXClientContext context) {
		super(context);
	}

	@Override
	public ILoadEnv loadSoftHandler(PNXClientContext context) {
		// Each load method replaces authHandler and copies bind, context and storage manager from
		// the client context into it; the storage manager must match the handler type, because
		// each handler casts it.
		authHandler = new SoftKeyStoreHandler(context);
		authHandler.setBind(context.getBind());
		authHandler.setContext(context.getContext());
		authHandler.setStorageManager(context.getStorageManager());
		return authHandler;
	}

	@Override
	public ILoadEnv loadHardHandler(PNXClientContext context) {
		authHandler = new HardCardHandler(context);
		authHandler.setBind(context.getBind());
		authHandler.setContext(context.getContext());
		authHandler.setStorageManager(context.getStorageManager());
		return authHandler;
	}

	@Override
	public void clearHandler() {
		MLog.i("PNXAuthContext", "....authHandler clear...");
		authHandler = null;
	}

	@Override
	public void clearSupport() {
		MLog.i("PNXAuthContext", "....authAskSupport clear...");
		MLog.i("PNXAuthContext", "....authenticationSupport clear...");
		authAskSupport = null;
		authenticationSupport = null;
	}

	@Override
	public void reset() {
		MLog.i("PNXAuthContext", "....PNXAuthContext clear...");
		clearHandler();
		clearSupport();
		// Clearing the static reference makes the next getInstance take the creation branch.
		pnxAuthContext = null;
	}

	@Override
	public String getVersion() {
		return "MCTK_AUTH_1.0.0";
	}
	public AuthAskSupport createAuthAskSupport() {
		if (authAskSupport == null) {
			authAskSupport = new AuthAskSupport();
		}

		// Re-applied on each call, so a cached support picks up a handler replaced since it was
		// first made; after clearSupport a fresh support is built here.
		authAskSupport.setbind(mcontext, bind);
		authAskSupport.setAuthHandler(authHandler);

		return authAskSupport;
	}

	public AuthenticationSupport createAuthenticationSupport() {
		if (authenticationSupport == null) {
			authenticationSupport = new AuthenticationSupport();
		}

		authenticationSupport.setbind(mcontext, bind);
		authenticationSupport.setAuthHandler(authHandler);

		return authenticationSupport;
	}
}
