/*
 * Maps negative error codes to messages. The static getErrMsg(int) scans the constants in
 * declaration order and returns a default message for any unknown code.
 */
package cn.com.talvevo.android.ida.util.pki.util;

public enum PwdModuleException {
	
	EXCEPTION0(-1,"和服务器端协商错误"),
	EXCEPTION1(-2,"和服务端网络断开"),
	EXCEPTION2(-3,"获取摄像头数据错误"),
	EXCEPTION3(-4,"获取陀螺仪数据错误");
	
	private int errCode;
	private String errMsg;

	private PwdModuleException(int errCode,String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
	}
	public int getErrCode() {
		return this.errCode;
	}

	public String getErrMsg() {
		return this.errMsg;
	}
	
	/**
	 * Constants are shared singletons, so a setter changes the code or message for every user and
	 * for later lookups by code.
	 */
	public void setErrCode(int errCode){
		this.errCode = errCode;
	}
	
	public void setErrMsg(String errMsg){
		this.errMsg = errMsg;
	}
	
	public static String getErrMsg(int code){
		for (PwdModuleException pe : PwdModuleException.values()){
			if (code == pe.getErrCode())
				return pe.getErrMsg();
		}
		//默认
		return "初始化异常";
	}
}
