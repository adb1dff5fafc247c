/*
 * Keeps one lazily created instance that owns a token manager and exposes the manager's start and
 * stop calls as bind and unbind. init must run before onBind, which reads the manager without a
 * null check.
 */
package cn.com.talvevo.android.ida.util.pki.cipher.lib.KeyType;

import android.content.Context;

import cn.com.talvevo.mctk.log.config.MLog;

import com.fri.sonicom.ZDTokenMan;

public class YiSuoStickCardServ {
    private static String TAG = "YiSuoStickCardServ";
    private static YiSuoStickCardServ cardServ;
    private ZDTokenMan mZDTokenMan;

    private YiSuoStickCardServ() {

    }

    public static YiSuoStickCardServ getInstance() {
        if (cardServ == null) {
            cardServ = new YiSuoStickCardServ();
        }
        return cardServ;
    }

    public void init(Context mContext) {
        mZDTokenMan = new ZDTokenMan(mContext);
    }

    /**
     * Returns start()'s result unchanged; only the log line differs between success and failure.
     */
    public boolean onBind() {
        boolean bRet = mZDTokenMan.start();
        if (bRet) {
            MLog.e(TAG, "YISUO STICK Bind service ok -- " + " ");
        } else {
            MLog.e(TAG, "YISUO STICK Bind service error -- " + "  ");
        }
        return bRet;
    }

    public void onUnbind() {
        MLog.e(TAG, "onUnbind");
        if (mZDTokenMan != null) {
            MLog.e(TAG, "stop");
            // Any Throwable from stop is logged so the manager field is still cleared; later
            // onUnbind calls then do nothing.
            try {
                mZDTokenMan.stop();
            } catch (Throwable e) {
                MLog.e(TAG, "onUnbind", e);
            }
            mZDTokenMan = null;
        }
    }
}
