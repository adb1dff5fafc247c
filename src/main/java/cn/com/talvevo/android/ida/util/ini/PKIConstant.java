/*
 * Holds process-wide settings as static fields, each reached through a static getter and setter:
 * the Android Context, application and module paths, user info, key interface type, server address
 * and port, target SDK version, device type and password, symmetric algorithm id, Bluetooth device
 * name and an admin password. There is no instance state, so a value set by one caller is seen by
 * every other caller in the process. Setters store values as given, with no validation or
 * synchronization. Every string field starts as "" except JAdminPassword, which stays null until
 * set, and targetSDKVersion starts at 0.
 */
package cn.com.talvevo.android.ida.util.ini;

import android.content.Context;

public class PKIConstant {
	/**
	 * Holding the Context in a static field keeps it reachable for as long as this class stays
	 * loaded.
	 */
	private static Context Jcontext;

	private static String JitModelAppPath = "";
	private static String JitModelPath = "";
	private static String defaultAppPath = "";
	private static String JUserInfo = "";
	/**
	 * Unlike the other strings, this one starts as "SKF" rather than "", so getJKeyInterface
	 * returns that until a setter call replaces it.
	 */
	private static String JKeyInterface = "SKF";// 控件获取到的接口类型

	private static String JServerIp = "";// android APP获取到服务器IP

	/**
	 * Has no initializer, so getJAdminPassword returns null rather than "" before the first set.
	 */
	private static String JAdminPassword;

	public static String getJAdminPassword() {
		return JAdminPassword;
	}

	public static void setJAdminPassword(String jAdminPassword) {
		JAdminPassword = jAdminPassword;
	}

	public static String getJServerIp() {
		return JServerIp;
	}

	public static void setJServerIp(String jServerIp) {
		JServerIp = jServerIp;
	}

	public static String getJUserInfo() {
		return JUserInfo;
	}

	public static String getJitModelPath() {
		return JitModelPath;
	}

	public static void setJitModelPath(String jitModelPath) {
		JitModelPath = jitModelPath;
	}

	public static void setJUserInfo(String jUserInfo) {
		JUserInfo = jUserInfo;
	}

	private static String JServerPort = "";// android APP获取到服务器端口
	/**
	 * Defaults to 0 until setTargetSDKVersion is called, so a 0 read here means it was never set.
	 */
	private static int targetSDKVersion;// 目标系统版本
	private static String JHardPassword = "";// 设备密码（蓝牙、USB等提供证书存储容器）
	private static String JSymmetricalgId = "";// 对称算法
	private static String JHardType = "";// 设备类型
	private static String JBLUETOOTHDEVNAME = "";//存储蓝牙设备名称

	public static String getJBLUETOOTHDEVNAME() {
		return JBLUETOOTHDEVNAME;
	}

	public static void setJBLUETOOTHDEVNAME(String jBLUETOOTHDEVNAME) {
		JBLUETOOTHDEVNAME = jBLUETOOTHDEVNAME;
	}

	public static String getJSymmetricalgId() {
		return JSymmetricalgId;
	}

	public static void setJSymmetricalgId(String jSymmetricalgId) {
		JSymmetricalgId = jSymmetricalgId;
	}

	public static String getJHardType() {
		return JHardType;
	}

	public static void setJHardType(String jHardType) {
		JHardType = jHardType;
	}

	public static String getJHardPassword() {
		return JHardPassword;
	}

	public static void setJHardPassword(String jHardPassword) {
		JHardPassword = jHardPassword;
	}

	public static String getJServerPort() {
		return JServerPort;
	}

	public static void setJServerPort(String jServerPort) {
		JServerPort = jServerPort;
	}

	public static Context getAndroidContext() {
		return PKIConstant.Jcontext;
	}

	/**
	 * Replaces any previously stored Context; passing null clears it, and getAndroidContext then
	 * returns null.
	 */
	public static void setAndroidContext(Context context) {
		PKIConstant.Jcontext = context;

	}

	public static String getJitModelAppPath() {
		return PKIConstant.JitModelAppPath;
	}

	public static void setJitModelAppPath(String jitModelAppPath) {
		PKIConstant.JitModelAppPath = jitModelAppPath;
	}

	public static String getDefaultAppPath() {
		return PKIConstant.defaultAppPath;
	}

	public static void setDefaultAppPath(String defaultAppPath) {
		PKIConstant.defaultAppPath = defaultAppPath;
	}

	public static int getTargetSDKVersion() {
		return targetSDKVersion;
	}

	public static String getJKeyInterface() {
		return JKeyInterface;
	}

	public static void setJKeyInterface(String jKeyInterface) {
		JKeyInterface = jKeyInterface;
	}

	public static void setTargetSDKVersion(int targetSDKVersion) {
		PKIConstant.targetSDKVersion = targetSDKVersion;
	}

}
