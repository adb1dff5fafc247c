/*
 * Holds one shared client object, created lazily through getInstance, and drives its bind and
 * unbind calls. init must run before onBind, which uses mZDTokenClient without a null check.
 * onUnbind clears the client, so binding again needs another init.
 */
package cn.com.talvevo.android.ida.util.pki.cipher.lib.KeyType;

import android.content.Context;

import cn.com.talvevo.mctk.log.config.MLog;

import e.f.a.a;

public class InseCardServ {
    private static String  TAG = "InseCardServ";
    public a mZDTokenClient;
    public static  InseCardServ cardServ;
    /**
     * The context is ignored here; getInstance only logs it.
     */
    private InseCardServ(Context mContext) {
    }
    public  static InseCardServ getInstance(Context mContext){
        if (cardServ == null){
            MLog.e(TAG,"cardServ == null ,mContext:"+mContext);
            cardServ = new InseCardServ(mContext);
        }else{
            MLog.e(TAG,"cardServ != null");
        }
        return cardServ;
    }

    public void init(Context mContext) {
        mZDTokenClient = new a(mContext);
    }
    public boolean onBind() {
        // On success the calling thread sleeps for about one second before returning true; an
        // interrupted sleep is only logged and still reports true.
        if (mZDTokenClient.b()) {
            MLog.e(TAG,"Bind ok -- " + " " + "com.fri.sonicom.sectoken:com.fri.service.ZDTokenService");
            try {
                Thread.sleep(1000);
                MLog.e(TAG,"sleep 1000 ms....");
            } catch (Throwable e) {
                MLog.e(TAG,"sleep",e);
                MLog.e(TAG,"sleep 1000 ms....");
            }
            return true;
        } else {
            MLog.e(TAG,"Bind error -- " + "com.fri.sonicom.sectoken:com.fri.service.ZDTokenService");
        }
        return false;
    }

    public void onUnbind() {
        MLog.e(TAG,"---------------- onUnbind ok  --  ");
        if (mZDTokenClient != null) {
            mZDTokenClient.c();
            mZDTokenClient = null;
        }
    }
}
