/*
 * Static helpers over Android SharedPreferences opened in private mode. Each short overload
 * forwards to its file-name overload with FILE_NAME, so callers that pass no file name share one
 * store. Every write builds an Editor and hands it to SharedPreferencesCompat.apply, which calls
 * Editor.apply through reflection when it can and Editor.commit otherwise. put and get pick the
 * typed accessor from the runtime type of the value or of the default, so a key should be read
 * with a default of the same type it was written with.
 */
package cn.com.talvevo.mctk.auth.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SPUtil {
	/**
	 * Default store for the overloads without a file name; UiasUtil keeps its bound guid and
	 * device id here.
	 */
	private static final String FILE_NAME = "share_data_uias";

	/**
	 * 清除所有数据
	 * 
	 * @param context
	 */
	public static void clear(Context context) {
		clear(context, FILE_NAME);
	}

	/**
	 * 查询某个key是否存在
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean contains(Context context, String key) {
		return contains(context, FILE_NAME, key);
	}

	/**
	 * 获取保存的数据
	 * 
	 * @param context
	 * @param key
	 * @param defaultObject
	 * @return
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		return get(context, FILE_NAME, key, defaultObject);
	}

	/**
	 * 返回所有的键值对
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, ?> getAll(Context context) {
		return getAll(context, FILE_NAME);
	}

	/**
	 * 保存数据的方法
	 * 
	 * @param context
	 * @param key
	 * @param object
	 */
	public static void put(Context context, String key, Object object) {
		put(context, FILE_NAME, key, object);
	}

	/**
	 * 移除某个key值已经对应的值
	 * 
	 * @param context
	 * @param key
	 */
	public static void remove(Context context, String key) {
		remove(context, FILE_NAME, key);
	}

	/**
	 * 清除所有数据
	 * 
	 * @param context
	 * @param fileName
	 */
	public static void clear(Context context, String fileName) {
		SharedPreferences sp = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		Editor sharedata = sp.edit();
		// Marks every key in the file for removal; nothing changes on disk until the editor is
		// applied below.
		sharedata.clear();
		SharedPreferencesCompat.apply(sharedata);
	}

	/**
	 * 查询某个key是否存在
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean contains(Context context, String fileName, String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	/**
	 * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
	 * 
	 * @param context
	 * @param key
	 * @param defaultObject
	 * @return
	 */
	public static Object get(Context context, String fileName, String key,
			Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);

		// The default's type decides which getter runs, e.g. a default of "" returns the stored
		// string or "" when the key is absent; the Android getters throw ClassCastException if the
		// key holds another type.
		if (defaultObject instanceof String) {
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// A null default, or one of any other type such as Double, returns null without reading
		// the key.
		return null;
	}

	/**
	 * 返回所有的键值对
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, ?> getAll(Context context, String fileName) {
		SharedPreferences sp = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		return sp.getAll();
	}

	/**
	 * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
	 * 
	 * @param context
	 * @param key
	 * @param object
	 */
	public static void put(Context context, String fileName, String key,
			Object object) {
		SharedPreferences sp = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();

		// Types other than the five below are stored as their toString() text, and read back only
		// as strings; a null value reaches that branch and toString() throws NullPointerException.
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, object.toString());
		}

		// The puts above only take effect once the editor is applied here.
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 移除某个key值已经对应的值
	 * 
	 * @param context
	 * @param key
	 */
	public static void remove(Context context, String fileName, String key) {
		SharedPreferences sp = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.remove(key);

		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
	 * 
	 * 
	 */
	public static class SharedPreferencesCompat {
		/**
		 * Looked up once when the class loads, then reused by every apply call.
		 */
		private static final Method sApplyMethod = findApplyMethod();

		private SharedPreferencesCompat() {
		}

		/**
		 * 反射查找apply的方法
		 * 
		 * @return
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		private static Method findApplyMethod() {
			try {
				Class clz = Editor.class;
				// Returns the public no-argument apply of Editor, or null when it is absent.
				return clz.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}

			return null;
		}

		/**
		 * 如果找到则使用apply执行，否则使用commit
		 * 
		 * @param editor
		 */
		public static void apply(Editor editor) {
			// If the method was not found or its reflective call fails, control falls through to
			// commit, which writes synchronously.
			try {
				if (sApplyMethod != null) {
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			editor.commit();
		}
	}
}
