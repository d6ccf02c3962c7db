/*
 * Wraps one private SharedPreferences file named "app_storage", taken from the application
 * instance, with typed get and put calls; UserStore keeps its profile and flags through them. Each
 * put opens its own editor and commits it, and each get returns the given default when the key is
 * absent.
 */
package com.torrazo.yueduxing.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.torrazo.yueduxing.MyApplication;

public class AppStorage {
    
    
    public static SharedPreferences getPrefs() {
        return MyApplication.getInstance()
                      .getSharedPreferences("app_storage",
                                            Context.MODE_PRIVATE);
    }
    
    public static void putBoolean(String key, boolean value) {
        Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        // commit writes synchronously before returning, so a get right after sees the value; its
        // boolean result is not checked.
        editor.commit();
    }
    
    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }
    
    public static void putInt(String key, int value) {
        Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

}
