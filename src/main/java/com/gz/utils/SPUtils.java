/*
 * Stores and reads single int, boolean and String values in Android SharedPreferences files whose
 * names callers pass, plus a reflective pair that saves an object's fields and rebuilds one from
 * them. Each saved field becomes its own key, formed as the class's simple name, an underscore and
 * the field name, so saveObject and getObject must use the same class for their keys to match.
 * Writes go through getEditor and reads through getSp, both opening the file named by prefName in
 * private mode.
 */
package com.gz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.util.List;

/**
 * desc   : SharedPreferenceUtils工具类
 */
public class SPUtils {

    public static final String DEVICE_INFO = "device_info";
    public static final String LOCATION = "location";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String MSG_INFO = "msg_info";
    public static final String MSG_LAST_TIME = "msgLastTime";

    /**
     * 存储object对象,object对象内部只能有基本类型
     * @param prefName SP文件名字
     * @param obj      待存储对象
     */
    public static void saveObject(Context context, String prefName, Object obj) {
        // The runtime class names the keys, so a subclass instance saved here is stored under the
        // subclass name and cannot be read back by passing its parent class to getObject.
        Class clz = obj.getClass();
        List<Field> fields = ObjectUtils.getClassAllFields(clz, false);
        for (Field field : fields) {
            field.setAccessible(true);
            Class fType = field.getType();
            // For example, a field token in a class Device is stored under the key Device_token.
            String key = clz.getSimpleName() + "_" + field.getName();
            try {
                // Only int, boolean and String fields are written; fields of any other type are
                // skipped without notice, as are reflection errors caught below.
                if (fType == int.class) {
                    SPUtils.saveInt(context, prefName, key, field.getInt(obj));
                } else if (fType == boolean.class) {
                    SPUtils.saveBoolean(context, prefName, key, field.getBoolean(obj));
                } else if (fType == String.class) {
                    // A null String is passed to putString, which SharedPreferences treats as
                    // removing the key.
                    SPUtils.saveString(context, prefName, key, (String) field.get(obj));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取object,object内部只能有基本类型
     * @param prefName SP文件名字
     * @param clazz    对象类型
     */
    public static <T> T getObject(Context context, String prefName, Class<T> clazz) {
        T t = null;
        try {
            // Needs an accessible no-argument constructor; if creation fails, the stack trace is
            // printed and null is returned.
            t = clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (t == null) {
            return null;
        }
        List<Field> fields = ObjectUtils.getClassAllFields(clazz, false);
        for (Field field : fields) {
            field.setAccessible(true);
            Class fType = field.getType();
            String key = clazz.getSimpleName() + "_" + field.getName();
            try {
                if (fType == int.class) {
                    // Keys absent from the file fall back to 0, false or null, so a field never
                    // saved reads back as that default rather than as the constructor's value.
                    field.setInt(t, SPUtils.getInt(context, prefName, key, 0));
                } else if (fType == boolean.class) {
                    field.setBoolean(t, SPUtils.getBoolean(context, prefName, key, false));
                } else if (fType == String.class) {
                    field.set(t, SPUtils.getString(context, prefName, key, null));
                }
            } catch (Exception e) {
            }
        }
        return t;
    }


    /**
     * 存入字符串
     *
     * @param prefName SP文件名字
     * @param key      key
     * @param value    value
     */
    public static void saveString(Context context, String prefName, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context, prefName);
        editor.putString(key, value);
        // commit writes to storage on the calling thread before returning, and each saved value
        // gets its own commit, so saveObject commits once per stored field.
        editor.commit();
    }

    /**
     * 存入int值
     *
     * @param prefName SP文件名字
     * @param key      key
     * @param value    value
     */
    public static void saveInt(Context context, String prefName, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context, prefName);
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * 存入布尔值
     *
     * @param prefName SP文件名字
     * @param key      key
     * @param value    value
     */
    public static void saveBoolean(Context context, String prefName, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context, prefName);
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 获取字符串
     *
     * @param prefName SP文件名字
     * @param key      key
     * @param value    默认返回值
     */
    public static String getString(Context context, String prefName, String key, String value) {
        return getSp(context, prefName).getString(key, value);
    }

    public static String getString(Context context, String prefName, String key) {
        // Returns null when the key is absent.
        return getString(context, prefName, key, null);
    }

    /**
     * 获取int值
     *
     * @param prefName SP文件名字
     * @param key      key
     * @param value    默认返回值
     */
    public static int getInt(Context context, String prefName, String key, int value) {
        return getSp(context, prefName).getInt(key, value);
    }

    public static int getInt(Context context, String prefName, String key) {
        // Returns 0 when the key is absent.
        return getInt(context, prefName, key, 0);
    }

    /**
     * 获取boolean值
     *
     * @param prefName SP文件名字
     * @param key      key
     * @param value    默认返回值
     */
    public static boolean getBoolean(Context context, String prefName, String key, boolean value) {
        return getSp(context, prefName).getBoolean(key, value);
    }

    public static boolean getBoolean(Context context, String prefName, String key) {
        // Returns false when the key is absent.
        return getBoolean(context, prefName, key, false);
    }

    private static SharedPreferences.Editor getEditor(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
    }

    private static SharedPreferences getSp(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }
}
