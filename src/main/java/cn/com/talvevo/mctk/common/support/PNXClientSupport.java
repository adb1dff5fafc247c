/*
 * Base for client-facing wrappers around a BaseManager. Error codes live in the manager, and
 * getErrorDesc turns the current code into text by asking the subclass first and falling back to
 * the shared ExceptionCodeDec table.
 */
package cn.com.talvevo.mctk.common.support;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talvevo.mctk.common.constant.ExceptionCodeDec;
import cn.com.talvevo.mctk.common.manager.BaseManager;

/** 
 * @ClassName: PNXClientSupport 
 * @Description: 所有类的父类，定义了所有类都应该实现的方法，或者所有类都有的属性
 * @param <T> manager类型
 */
public abstract class PNXClientSupport<T extends BaseManager> {

    /**
     * Must be non-null, because getErrorCode and setbind dereference it.
     */
    public T pnxManager = null;
    public Context context = null;
    public String bind = null;

    public PNXClientSupport(T manager) {
        this.pnxManager = manager;
    }

    public Context getContext() {
        return context;
    }

    public String getErrorCode() {
        return pnxManager.getErrorCode();
    }

    public String getErrorDesc() {
        String errorCode = getErrorCode();
        String errorInfo = getErrorInfo(errorCode);
        String errorDesc = "";
        // Text from the subclass wins; a null or empty result from getErrorInfo sends the code to
        // ExceptionCodeDec instead.
        if (TextUtils.isEmpty(errorInfo)) {
            errorDesc = ExceptionCodeDec.getDec(errorCode);
        } else {
            errorDesc = errorInfo;
        }
        return errorDesc;
    }

    public abstract String getErrorInfo(String certErrorCode);

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Writes context and bind into the manager only; this object's own context and bind fields
     * stay unchanged.
     */
    public void setbind(Context context, String bind) {
        pnxManager.setBind(context, bind);
    }

}
