/*
 * Reads fields from an org.json object without throwing, falling back to "" or 0.
 */
package com.torrazo.yueduxing.helper;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static final String getString(JSONObject jb, String key) {
        String value = "";
        try {
            if (jb != null) {
                Object object = null;
                if (!jb.isNull(key)) {
                    object = jb.get(key);
                }
                // Only String and Integer values come back, e.g. 7 gives "7"; a missing or null
                // key, a null object, or a Double, Boolean or nested value gives "".
                if (object != null && 
                    (object instanceof String || object instanceof Integer)) {
                    value = String.valueOf(object);
                }
            }
        } catch (JSONException e) {
        }
        return value;
    }

    public static int getInt(JSONObject jb, String key) {
        int value = 0;
        try {
            if (jb != null) {
                value = jb.getInt(key);
            }
        } catch (JSONException e) {
        }
        return value;
    }

}
