/*
 * Static helpers wrap Android SharedPreferences to read, write, remove and clear typed values in a
 * private preferences file named by ROOT_NAME, with overloads that name another file. Every call
 * resolves the store through the application context, so callers may pass any Context. Writes pick
 * the setter from the runtime type of the value and commit synchronously. Reads fall back to a
 * supplied default, or to false, zero or null, when the key is absent.
 */
package cn.com.talvevo.mctk.common.util.porperties;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PcsSpfsUtils {
    public static final String LOGIN_CERT_OP = "1";
    public static final String LOGIN_PWD_OP = "0";//密码
    public static final String ISSELF_DEVICETYPE = "1";//个人终端
    /**
     * This is not final, so reassigning it at runtime sends every method without an explicit file
     * name to a different preferences file, and the LOGIN_* keys below with it.
     */
    public static String ROOT_NAME = "pcs";

    public static final String LOGIN_NO = "login_no";//登录证件号
    public static final String LOGIN_HISTORY_NO = "login_history_no";//登录证件号
    public static final String LOGIN_TYPE = "login_type";//cert登录类型
    public static final String LOGIN_PWD = "login_pwd";//密码
    public static final String LOGIN_SERIAL = "login_serial";//登录证书序列号
    public static final String LOGIN_ALIAS = "login_alias";//登录证书昵称

    /**
     * Returns the result of the synchronous commit, which is false when the change could not be
     * written to storage.
     */
    public static boolean clear(Context context) {
        return context.getApplicationContext().getSharedPreferences(ROOT_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static boolean contains(Context context, String key) {
        return context.getApplicationContext().getSharedPreferences(ROOT_NAME, Context.MODE_PRIVATE).contains(key);
    }

    /**
     * The short read overloads delegate to the versions below with false, 0 or null as the
     * default, so a missing key looks the same as a stored false or zero.
     */
    public static boolean readBoolean(Context context, String key) {
        return readBoolean(context, key, false);
    }

    public static float readFloat(Context context, String key) {
        return readFloat(context, key, 0.0f);
    }

    public static int readInt(Context context, String key) {
        return readInt(context, key, 0);
    }

    public static long readLong(Context context, String key) {
        return readLong(context, key, 0);
    }

    public static String readString(Context context, String key) {
        return readString(context, key, null);
    }

    public static Set<String> readStringSet(Context context, String key) {
        return readStringSet(context, key, null);
    }

    public static boolean remove(Context context, String key) {
        return context.getApplicationContext().getSharedPreferences(ROOT_NAME, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * Chooses the typed setter from the runtime class of obj. A null, Short, Set or any other type
     * throws IllegalArgumentException before anything is written.
     */
    public static void write(Context context, String key, Object obj) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(ROOT_NAME, Context.MODE_PRIVATE).edit();
        if (obj instanceof String) {
            editor = editor.putString(key, ((String) obj));
        } else if (obj instanceof Double) {
            editor = editor.putString(key, String.valueOf(((Double) obj).doubleValue()));
        } else if (obj instanceof Integer) {
            editor = editor.putInt(key, ((Integer) obj).intValue());
        } else if (obj instanceof Boolean) {
            editor = editor.putBoolean(key, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Float) {
            editor = editor.putFloat(key, ((Float) obj).floatValue());
        } else if (obj instanceof Long) {
            editor = editor.putLong(key, ((Long) obj).longValue());
        } else {
            throw new IllegalArgumentException("not support type");
        }
        // commit blocks until the write is done, but its success flag is dropped here, unlike in
        // clear and remove.
        editor.commit();
    }

    /**
     * Reading a key whose stored type differs, such as readInt on a String value, throws
     * ClassCastException instead of returning defValue.
     */
    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return context.getApplicationContext().getSharedPreferences(ROOT_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static float readFloat(Context context, String key, float defValue) {
        return context.getApplicationContext().getSharedPreferences(ROOT_NAME, Context.MODE_PRIVATE).getFloat(key, defValue);
    }

    public static int readInt(Context context, String key, int defValue) {
        return context.getApplicationContext().getSharedPreferences(ROOT_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static long readLong(Context context, String key, long defValue) {
        return context.getApplicationContext().getSharedPreferences(ROOT_NAME, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static String readString(Context context, String key, String defValue) {
        return context.getApplicationContext().getSharedPreferences(ROOT_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static Set<String> readStringSet(Context context, String key, Set<String> defValues) {
        return context.getApplicationContext().getSharedPreferences(ROOT_NAME, Context.MODE_PRIVATE).getStringSet(key, defValues);
    }

    /**
     * Reads from the preferences file called name instead of ROOT_NAME.
     */
    public static String readString(String name, Context context, String key, String defValue) {
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * Works like write, but type names the preferences file, so these values are visible only to
     * reads that use the same file name.
     */
    public static void write(String type, Context context, String key, Object obj) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(type, Context.MODE_PRIVATE).edit();
        if (obj instanceof String) {
            editor = editor.putString(key, ((String) obj));
        } else if (obj instanceof Double) {
            editor = editor.putString(key, String.valueOf(((Double) obj).doubleValue()));
        } else if (obj instanceof Integer) {
            editor = editor.putInt(key, ((Integer) obj).intValue());
        } else if (obj instanceof Boolean) {
            editor = editor.putBoolean(key, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Float) {
            editor = editor.putFloat(key, ((Float) obj).floatValue());
        } else if (obj instanceof Long) {
            editor = editor.putLong(key, ((Long) obj).longValue());
        } else {
            throw new IllegalArgumentException("not support type");
        }
        editor.commit();
    }
}
