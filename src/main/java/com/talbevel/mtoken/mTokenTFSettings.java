/*
 * Creates the key directory through ExternalFilesDirUtil, then hands the app's package name to
 * native code under the property PackageName.
 */
package com.talbevel.mtoken;

import android.content.Context;

import cn.com.talvevo.android.ida.util.pki.util.ExternalFilesDirUtil;

public class mTokenTFSettings {

	public static void setupKeyDir(Context context, String keyDirName) {
		String name = context.getPackageName();
		ExternalFilesDirUtil.createKeyDir(context);
		setParameter("PackageName", name);		
	}
	
	private static native int setParameter(String PropName, String value);
}
