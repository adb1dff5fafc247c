package com.quaralia.core.util.reflect;

import android.annotation.SuppressLint;
import android.content.Context;

import app.core.AppContext;

/**
 * 按名称查找应用资源的 id，找不到时为 0。
 */
public class ResManager {

    /**
     * Id of the application's resource of the given type ("string", "array", "mipmap" …) and name; 0 when there is none.
     */
    public static int getResourseIdByName(String type, String name) {
        if (type == null || name == null || name.isEmpty()) {
            return 0;
        }
        Context context = getContext();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringInt(String name) {
        return getResourseIdByName("string", name);
    }

    public static int getColorInt(String name) {
        return getResourseIdByName("color", name);
    }

    public static int getDrawableInt(String name) {
        return getResourseIdByName("drawable", name);
    }

    public static int getMipmapInt(String name) {
        return getResourseIdByName("mipmap", name);
    }

    /**
     * The application; before AppContext is set up (early in Application.onCreate) the running application.
     */
    @SuppressLint("PrivateApi")
    private static Context getContext() {
        try {
            return AppContext.getApplication();
        } catch (RuntimeException notYetSet) {
            try {
                return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
