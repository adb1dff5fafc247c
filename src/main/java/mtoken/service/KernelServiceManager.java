/*
 * Starts a service by its class, waits one second, then checks whether a service with the
 * configured class name is in the system's running-services list, and logs the result. Both
 * methods use the Context stored by the constructor. startKernelService ignores the check's result
 * and only logs any Throwable the check throws.
 */
package mtoken.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.com.talvevo.mctk.log.config.MLog;

import com.talbevel.mtoken.interfaces.kernel.service.KernelManageService;
import com.talbevel.security.plugin.util.LogUtil;

public class KernelServiceManager {

	// mtoken服务的名字
	public String serviceClassName = "com.talbevel.mtoken.interfaces.kernel.service.KernelManageService";
	public Context context;
	
	public KernelServiceManager(Context context){
		this.context = context;
		 MLog.e("MTokenService", "MTokenServiceMange--->mcontext:" + context);
		 // Debug output in LogUtil is switched on as soon as a manager is built.
		 LogUtil.setDebug(true);
	}
	
	/**
	 * Returns true on the first running service whose class name exactly equals serviceClassName;
	 * an empty list returns false.
	 */
	public boolean isServiceRunning() {
        AtomicBoolean flag = new AtomicBoolean(false);
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos) {
            final String className = runningServiceInfo.service.getClassName();
            if (serviceClassName.equals(className)) {
                flag.set(true);
                MLog.e("MTokenService","serviceName:"+serviceClassName + " is running.....");
                break;
            }
        }
        if (!flag.get()) {
            MLog.e("MTokenService", "serviceName:"+serviceClassName + " is'not runing.....");
        }
        return flag.get();
    }
	
	public void startKernelService(){
		Intent intent = new Intent(this.context, KernelManageService.class);
		context.startService(intent);
		try {
			MLog.e("MTokenService", "start 1s");
			// startService returns before the service starts, so this pause comes before the
			// running check.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			MLog.e("MTokenService", "startSrv", e);
        }

		try {
            isServiceRunning();
        } catch (Throwable e) {
            MLog.e("MTokenService", "isRunSrv",e);
        }
	}
	
	
}
