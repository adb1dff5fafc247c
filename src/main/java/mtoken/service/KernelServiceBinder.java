/*
 * Binds to a service in another app, found by an intent action plus an explicit package and
 * auto-created if needed, then blocks the calling thread for one second.
 */
package mtoken.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

public class KernelServiceBinder {
	
	/**
	 * Both callbacks are empty, so the binder handed over on connect is not kept anywhere.
	 */
	public ServiceConnection connection=new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
		}
	};
	
	public void bindKernelService(Context context){
		String ver = "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT;
		Intent intent = new  Intent("com.talbevel.permission.Kernel");
		intent.setPackage("com.talbevel.mtoken");
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		try {
	        Thread.sleep(1000);// 休眠1秒
	    } catch (InterruptedException e) {// 抛出异常InterruptedException
	        e.printStackTrace();
	    }
	}
}
