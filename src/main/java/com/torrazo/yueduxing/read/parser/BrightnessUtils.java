/*
 * Reads and writes the system brightness settings and sets the current window's brightness,
 * converting the 0..255 scale to the window's 0..1 fraction.
 */
package com.torrazo.yueduxing.read.parser;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * @description 屏幕亮度: the system setting and the reading window's own brightness.
 */
public class BrightnessUtils {

    /**
     * 亮度模式, 1 为自动调节; 0 when the setting is not found.
     */
    public static int getBrightnessMode(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    public static void setBrightnessMode(Activity activity, int mode) {
        // This changes the system-wide setting, not just this window, and Android lets it succeed
        // only when the app may write system settings.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    /**
     * 设置窗口亮度, brightness 0..255.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Example: 128 / 255f is about 0.50; the system brightness setting itself is left
        // unchanged.
        params.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(params);
    }

    /**
     * 系统亮度 0..255, 255 when the setting is not found.
     */
    public static int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}
