/*
 * Base for handlers that register themselves with a PNXClientContext during construction and
 * forward key lookups to the ICommonExtHandler in extHandler. Teardown through finalizes drops
 * that delegate and then calls the subclass's destory. getSession chooses a hardware or software
 * crypto session from handlerType.
 */
package cn.com.talvevo.mctk.common.handler;

import android.content.Context;

import cn.com.talvevo.ida.util.pki.PKIException;
import cn.com.talvevo.ida.util.pki.cipher.JCrypto;
import cn.com.talvevo.ida.util.pki.cipher.Session;
import cn.com.talvevo.ida.util.pki.keystore.KeyEntry;
import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.init.PNXClientContext;
import cn.com.talvevo.mctk.log.config.MLog;

import java.util.List;

public abstract class AbstractCardHandler implements IBaseHandler {
	public ICommonExtHandler  extHandler;
	public Enum handlerType = null;

	public String bind;


	public Context mContext;


	public abstract void init();

	public abstract void destory();

	/**
	 * init() runs before any subclass field initializers, because the superclass constructor comes
	 * first. The handler is then added to the context, so a later reset on that context calls
	 * finalizes. context must not be null.
	 */
	public AbstractCardHandler(PNXClientContext context) {
		init();
		context.add(this);
	}

	@Override
	public void finalizes() {
		// handlerType starts as null, so it must be set before finalizes runs, or name() throws
		// NullPointerException.
		MLog.i("finalizes", String.format("handlerType:%s,finalizes", handlerType.name()));
		extHandler = null;
		destory();
	}

	public String getBind() {
		return bind;
	}

	public Context getContext() {
		return mContext;
	}

	public Enum<HandlerTypeEnum> getHandlerType(){
		return handlerType;
	}

	public KeyEntry getKeyEntry(String keyID, String password)
			throws Exception {
		// Each key method forwards to extHandler, which must be assigned first; after finalizes it
		// is null.
		return extHandler.getKeyEntry(keyID, password);
	}

	public List<KeyEntry> getKeyEntryList() throws Exception {
		return extHandler.getKeyEntryList();
	}


	public KeyEntry getPublicEncKeyEntry(String keyID) throws Exception {
		return extHandler.getPublicEncKeyEntry(keyID);
	}

	public KeyEntry getPublicKeyEntry(String keyID) throws Exception{
		return extHandler.getPublicKeyEntry(keyID);
	}

	/**
	 * 获取算法运算过程中的上下文.
	 * 获取后必须要调用释放
	 * 这里只适合开放类中的算法调用使用
	 * @return
	 * @throws PKIException
	 */
	public Session getSession() throws PKIException {


		// Compares by reference with HADR. That type opens the hardware session directly. Any
		// other value, null included, first initializes the software library and then opens its
		// session, which the caller must release.
		if(this.handlerType == HandlerTypeEnum.HADR){
			JCrypto jcrypto = JCrypto.getInstance();
			Session session =jcrypto.openSession("JHARD_ANDROID");
			return session;
		}else{
			JCrypto jcrypto = JCrypto.getInstance();
			jcrypto.initialize("JSOFT_LIB", null);
			Session session =jcrypto.openSession("JSOFT_LIB");
			return session;
		}
	}


	public void setContext(Context context) {
		this.mContext = context;
	}



	public KeyEntry queryKeyEntry(String keyID, String password)
			throws Exception {
		return extHandler.queryKeyEntry(keyID, password);
	}

	public void setBind(String bind) {
		this.bind = bind;
	}

	public void setHandlerType(Enum<HandlerTypeEnum> hadr) {
		this.handlerType = hadr;
	}

	public void setPrivateKeyPassWord(String password)
			throws PNXClientException {
		extHandler.setPrivateKeyPassWord(password);

	}

}
