/*
 * Resolves the four values needed to load the safe-model module and returns them as a list in
 * fixed order: module path, package name, app file folder, device id. When PKIConstant already
 * holds the folder or the module path, that stored value is reused; otherwise it is derived and
 * stored there. The SafeModelConfig.ini asset is copied into the app folder on every call.
 */
package cn.com.talvevo.android.ida.util.pki.cipher.lib.KeyType;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talvevo.android.ida.util.ini.InIReader;
import cn.com.talvevo.android.ida.util.ini.PKIConstant;
import cn.com.talvevo.android.ida.util.pki.util.CopyFileFromAssets;
import cn.com.talvevo.android.ida.util.pki.util.DevUtil;
import cn.com.talvevo.android.ida.util.pki.util.DeviceUtil;
import cn.com.talvevo.android.ida.util.pki.util.ExternalFilesDirUtil;
import cn.com.talvevo.mctk.log.config.MLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GetJitModelInfo {
	
	public static List<String> get(Context context) {
		String	packageName = context.getPackageName();
		List<String> list = new ArrayList<String>();
		
		String appFilePath = "";
		ExternalFilesDirUtil.createJitDefaultDir(context);
		// A folder already set in PKIConstant wins and is created if missing; otherwise the device
		// default is used and stored for later calls.
		if(!TextUtils.isEmpty(PKIConstant.getJitModelAppPath())) {
			appFilePath = PKIConstant.getJitModelAppPath();  
			File dirFile = new File(appFilePath);
			if(!dirFile.exists()){
				boolean mkdirs = dirFile.mkdirs();
				MLog.e("mctk","jitmodel create success: "+mkdirs);
				MLog.i("mctk",dirFile.getAbsolutePath()+",create success");
			}
		} else {
			appFilePath = DeviceUtil.getFilePath(context);
			PKIConstant.setJitModelAppPath(appFilePath);
		}
		MLog.i("mctk",PKIConstant.getJitModelAppPath());
		
		
		String imeiNum = DevUtil.getDevIDFilter(context);
		String modelPath = PKIConstant.getJitModelPath();
		
		//判断是否需要使用jni方式加载so
		InIReader jitCM = new InIReader(PKIConstant.getAndroidContext().getResources(), "SafeModelConfig.ini");
		String jitCMjni = jitCM.get("CO","jni");
		// A missing or empty key means false; Boolean.parseBoolean accepts only "true" in any
		// letter case, so "1" or "yes" also give false.
		boolean isJNI = TextUtils.isEmpty(jitCMjni)? false:Boolean.parseBoolean(jitCMjni);
		MLog.i("JitModuleinit", "isJNI:"+isJNI);
		
		if(TextUtils.isEmpty(modelPath)){
			System.out.println(".....JitModelPath is empty use new path");
			InIReader inIReader = new InIReader(context.getResources());
			String jitModelName = inIReader.get("JITMODEL","SoFile");
			
			// In JNI mode the bare library file name is kept, and nothing is copied out of assets.
			if(isJNI){
				modelPath = "libJITSafeModel.so";
			}else{
				modelPath = DeviceUtil.copyFileFromAssets(context,jitModelName);//从assets中复制模块
			}
			PKIConstant.setJitModelPath(modelPath);
		}
		
		String iniPath = CopyFileFromAssets.copy(context, "SafeModelConfig.ini", appFilePath, "SafeModelConfig.ini");
		
		MLog.i("JitModuleinit","iniPath:"+iniPath);
		MLog.i("JitModuleinit","modelPath:"+modelPath);
		MLog.i("JitModuleinit","packageName:"+packageName);
		MLog.i("JitModuleinit","appFilePath:"+appFilePath);
		MLog.i("JitModuleinit","imeiNum:"+imeiNum);
		
		// Callers read the list by index, so this order must not change.
		list.add(modelPath);
		list.add(packageName);
		list.add(appFilePath);
		list.add(imeiNum);
		return list;
	}
}
