/*
 * Gives typed put and get access to any private SharedPreferences file, named on each call. The
 * reader setting and reading-record files are fetched once and kept in static fields, while any
 * other name is looked up on every call. ReaderSettings stores its values through these calls.
 */
package com.torrazo.yueduxing.read.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.torrazo.yueduxing.MyApplication;

public class PrefsCache {

    private static SharedPreferences settingPrefs;
    private static SharedPreferences recordPrefs;

    public static SharedPreferences getPrefs(String prefName) {
        SharedPreferences sp = null;
        // Switching on a String needs a non-null prefName; a null name throws
        // NullPointerException.
        switch (prefName) {
        case "xtreader_read_setting":
            // Filled on first use and then reused for the life of the process.
            if (settingPrefs == null) {
                settingPrefs = MyApplication.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            }
            sp = settingPrefs;
            break;
        case "xtreader_read_record":
            if (recordPrefs == null) {
                recordPrefs = MyApplication.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            }
            sp = recordPrefs;
            break;
        default:
            sp = MyApplication.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE);
            break;
        }
        return sp;
    }

    public static void putString(String prefName, String key, String value) {
        SharedPreferences sp = getPrefs(prefName);
        Editor editor = sp.edit();
        editor.putString(key, value);
        // commit blocks until the write is done; its boolean result is ignored.
        editor.commit();
    }

    public static String getString(String prefName, String key, String defValue) {
        SharedPreferences sp = getPrefs(prefName);
        return sp.getString(key, defValue);
    }

    public static void putInt(String prefName, String key, int value) {
        SharedPreferences sp = getPrefs(prefName);
        Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(String prefName, String key, int defValue) {
        SharedPreferences sp = getPrefs(prefName);
        return sp.getInt(key, defValue);
    }
}
