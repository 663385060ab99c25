/*
 * Reads and writes single string or boolean values in one private SharedPreferences file named by
 * spName, opening it afresh from the given Activity on every call. Callers pair a save with a
 * later get under the same key, such as the userName and password key names below, which hold key
 * names rather than the values themselves.
 */
package com.calvalio.getsetepidemiology.project.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {
    public static final String spName = "getSetEpidemiology";
    // user details shared pref
    public static String userName = "userName";
    public static String password = "password";

    public static void saveStringData(Activity activity, String key, String data) {
        SharedPreferences sp = activity.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, data);
        // commit() writes synchronously before returning, so a get right after this call sees the
        // new value; its boolean success result is dropped.
        editor.commit();
    }

    public static void saveBooleanData(Activity activity, String key, boolean data) {
        SharedPreferences sp = activity.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, data);
        editor.commit();
    }

    public static String getStringData(Activity activity, String key, String defaultValue) {
        SharedPreferences sp = activity.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // Returns defaultValue when nothing was ever saved under this key.
        return sp.getString(key, defaultValue);
    }

    public static boolean getBooleanData(Activity activity, String key, boolean defaultValue) {
        SharedPreferences sp = activity.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

}
