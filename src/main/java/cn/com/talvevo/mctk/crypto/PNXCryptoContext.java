/*
 * Keeps one process-wide crypto context that owns the active crypto handler and a pool of reusable
 * signer, envelope and system-crypto objects. getInstance builds the singleton on first use, calls
 * the inherited loadHandler and registers the instance as an observer of the client context.
 * loadHardHandler and loadSoftHandler each store the handler they build as the shared
 * cryptoHandler. Each create method reuses one pooled object per type and, except the Android
 * signer, re-applies the current context, bind and handler before returning it. reset and the
 * clear methods drop the handler, the pool and the singleton so they are rebuilt on the next call.
 */
package cn.com.talvevo.mctk.crypto;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talvevo.mctk.common.exception.PNXClientException;
import cn.com.talvevo.mctk.common.handler.ILoadEnv;
import cn.com.talvevo.mctk.common.init.IObserver;
import cn.com.talvevo.mctk.common.init.PNXClientContext;
import cn.com.talvevo.mctk.common.init.PnxBaseContext;
import cn.com.talvevo.mctk.crypto.handler.HardHandler;
import cn.com.talvevo.mctk.crypto.handler.ICryptoHandler;
import cn.com.talvevo.mctk.crypto.handler.SoftHandler;
import cn.com.talvevo.mctk.crypto.support.Enevlope;
import cn.com.talvevo.mctk.crypto.support.PKCS1Signer;
import cn.com.talvevo.mctk.crypto.support.PKCS7Signer;
import cn.com.talvevo.mctk.crypto.support.PKCS7SignerAndroid;
import cn.com.talvevo.mctk.crypto.support.SysCrypto;
import cn.com.talvevo.mctk.log.config.MLog;

/**
 * <p>
 * Description: 单例模式，实现功能对象可以复用
 * </p>
 */
public class PNXCryptoContext extends PnxBaseContext implements IObserver {

    /**
     * Pooled objects, at most one per type, created lazily by the create methods and set back to
     * null by clearSupport.
     */
    private PKCS7Signer pKCS7Signer = null;

    private PKCS1Signer pKCS1Signer = null;

    private Enevlope enevlope = null;

    private PKCS7SignerAndroid pKCS7SignerAndroid = null;

    private SysCrypto sysCrypto = null;

    /**
     * Set by loadHardHandler or loadSoftHandler and pushed into pooled objects on each create
     * call; null after clearHandler, and later create calls then pass null on.
     */
    private ICryptoHandler cryptoHandler;

    /**
     * Set to null when the handler fails to load or by reset, so the next getInstance builds a new
     * instance.
     */
    private static PNXCryptoContext pnxCryptoContext;

    private PNXCryptoContext(PNXClientContext pnxClientContext) {
        super(pnxClientContext);
    }


    /**
     * Synchronized so concurrent first calls cannot build two instances; the first call sets
     * context and bind from the argument, and later calls only refresh them.
     */
    public static synchronized PNXCryptoContext getInstance(
            PNXClientContext pnxClientContext) throws PNXClientException {
        if (pnxCryptoContext == null) {
            MLog.i("PNXCryptoContext", "new getInstance.........");
            pnxCryptoContext = new PNXCryptoContext(pnxClientContext);

            pnxCryptoContext.context = pnxClientContext.getContext();
            pnxCryptoContext.bind = pnxClientContext.getBind();

            try {
                pnxCryptoContext.loadHandler(PNXClientContext.getInstance(
                        pnxClientContext.getContext(),
                        pnxClientContext.getBind()));
            } catch (PNXClientException e) {
                // Drops the half-built instance so a later call starts over instead of getting one
                // with no loaded handler.
                pnxCryptoContext = null;

                throw e;
            }

            // Registered only after the handler loaded, so a failed build never leaves an observer
            // behind.
            pnxClientContext.addObserver(pnxCryptoContext);
            return pnxCryptoContext;
        }

        // Later calls overwrite only with usable values: a null context or empty bind keeps the
        // previous one, e.g. a call with bind "" after one with bind "a" leaves bind as "a".
        if (pnxClientContext.getContext() != null)
            pnxCryptoContext.context = pnxClientContext.getContext();

        if (!TextUtils.isEmpty(pnxClientContext.getBind()))
            pnxCryptoContext.bind = pnxClientContext.getBind();

        return pnxCryptoContext;
    }


    /**
     * Context and binding copied from the client context by getInstance and handed to pooled
     * objects on each create call.
     */
    private Context context;

    private String bind;

    @Override
    public void clearHandler() {
        MLog.i("PNXCryptoContext", "-----------------cryptoHandler clear --------------");
        this.cryptoHandler = null;
    }

    @Override
    public void clearSupport() {
        MLog.i("PNXCryptoContext", "-----------------pKCS7Signer clear --------------");
        this.pKCS7Signer = null;
        MLog.i("PNXCryptoContext", "-----------------pKCS1Signer clear --------------");
        this.pKCS1Signer = null;
        MLog.i("PNXCryptoContext", "-----------------enevlope clear --------------");
        this.enevlope = null;
        MLog.i("PNXCryptoContext", "-----------------pKCS7SignerAndroid clear --------------");
        this.pKCS7SignerAndroid = null;
        MLog.i("PNXCryptoContext", "-----------------sysCrypto clear --------------");
        this.sysCrypto = null;
    }

    public Enevlope createEnevlope() {
        if (this.enevlope == null) {
            this.enevlope = new Enevlope();
        }
        // Applied on every call, not only on creation, so a reused object follows bind and handler
        // changes made since it was built.
        this.enevlope.setbind(context, bind);
        this.enevlope.setHandler(this.cryptoHandler);

        return this.enevlope;
    }

    /**
     * certchain reaches the constructor only when no signer is pooled yet; if one exists, from
     * either overload, it is returned as is and this argument is not applied.
     */
    public PKCS1Signer createPKCS1Signer(String certchain) {
        if (this.pKCS1Signer == null) {
            this.pKCS1Signer = new PKCS1Signer(context, bind, certchain);
        }
        this.pKCS1Signer.setbind(context, bind);
        this.pKCS1Signer.setHandler(this.cryptoHandler);

        return this.pKCS1Signer;
    }

    public PKCS1Signer createPKCS1Signer() {
        if (this.pKCS1Signer == null) {
            this.pKCS1Signer = new PKCS1Signer();
        }
        this.pKCS1Signer.setbind(context, bind);
        this.pKCS1Signer.setHandler(this.cryptoHandler);

        return this.pKCS1Signer;
    }

    /**
     * certchain and detach reach the constructor only when no PKCS7Signer is pooled; a later call
     * with other values gets the existing signer unchanged.
     */
    public PKCS7Signer createPKCS7Signer(String certchain, String detach) {
        if (this.pKCS7Signer == null) {
            this.pKCS7Signer = new PKCS7Signer(certchain, detach);
        }
        this.pKCS7Signer.setbind(context, bind);
        this.pKCS7Signer.setHandler(this.cryptoHandler);

        return this.pKCS7Signer;
    }

    public PKCS7Signer createPKCS7Signer() {
        if (this.pKCS7Signer == null) {
            this.pKCS7Signer = new PKCS7Signer();
        }
        this.pKCS7Signer.setbind(context, bind);
        this.pKCS7Signer.setHandler(this.cryptoHandler);

        return this.pKCS7Signer;
    }

    public SysCrypto createSysCrypto() {
        if (this.sysCrypto == null) {
            this.sysCrypto = new SysCrypto();
        }
        this.sysCrypto.setbind(context, bind);
        this.sysCrypto.setHandler(this.cryptoHandler);

        return this.sysCrypto;
    }

    /**
     * Unlike the other create methods, returns the pooled instance without applying context, bind
     * or handler.
     */
    public PKCS7SignerAndroid createpKCS7SignerAndroid() {
        if (this.pKCS7SignerAndroid == null) {
            this.pKCS7SignerAndroid = new PKCS7SignerAndroid();
        }
        return this.pKCS7SignerAndroid;
    }

    @Override
    public String getVersion() {
        return "MCTK_Crypto_1.0.0";
    }

    @Override
    public ILoadEnv loadHardHandler(PNXClientContext pnxClientContext) {
        HardHandler handler = new HardHandler(pnxClientContext);
        // Stored before its setters run; create methods called afterwards hand this handler to the
        // pooled objects.
        this.cryptoHandler = handler;
        handler.setBind(pnxClientContext.getBind());
        handler.setContext(pnxClientContext.getContext());
        handler.setStorageManager(pnxClientContext.getStorageManager());

        return handler;
    }

    @Override
    public ILoadEnv loadSoftHandler(PNXClientContext pnxClientContext) {
        SoftHandler handler = new SoftHandler(pnxClientContext);
        this.cryptoHandler = handler;

        handler.setBind(pnxClientContext.getBind());
        handler.setContext(pnxClientContext.getContext());
        // Runs after setBind and setContext because SoftHandler.setStorageManager forwards the
        // handler's bind and context to its cert extension handler.
        handler.setStorageManager(pnxClientContext.getStorageManager());

        return handler;
    }

    @Override
    public void reset() {
        MLog.i("reset", "....PNXCryptoContext clear...");
        clearHandler();
        clearSupport();

        // The next getInstance builds a new instance and loads a handler again.
        pnxCryptoContext = null;
    }

}
