/*
 * Holds the state every manager shares: an Android context, a bind string and the last error code,
 * which starts out as an empty string and resets to one.
 */
package cn.com.talvevo.mctk.common.manager;

import android.content.Context;

/**
 * 
 * @ClassName: BaseManager 
 * @Description: manager基类，定义了所有manager都要有的变量
 */
public class BaseManager {
    public Context context = null;
    public String bind = null;

    private String errorCode = "";

    public String getBind() {
        return bind;
    }

    public Context getContext() {
        return context;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Clears only the error code; context and bind keep their values.
     */
    public void reset() {
        this.errorCode = "";
    }

    public void setBind(String bind) {
        this.bind = bind;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
    
    /**
     * Sets context and bind together; PNXClientSupport.setbind passes through here.
     */
    public void setBind(Context context, String bind) {
        this.context = context;
        this.bind = bind;
    }
}
