/*
 * Holds the Android context, bind string and handler type for SoftHandler and HardHandler.
 * handlerType stays null until a subclass constructor sets it.
 */
package cn.com.talvevo.mctk.common.handler;

import android.content.Context;

public class InitHandler{


	
	public Context mContext;

	public String bind;

	public Enum handlerType = null;

	public Context getContext() {
		return mContext;
	}
	
	public Enum<HandlerTypeEnum> getHandlerType(){
		return handlerType;
	}
	
	public void setBind(String bind) {
		this.bind = bind;
	}
	
	public void setContext(Context context) {
		this.mContext = context;
	}
	
	public void setHandlerType(Enum<HandlerTypeEnum> hadr) {
		this.handlerType = hadr;
	}

}
