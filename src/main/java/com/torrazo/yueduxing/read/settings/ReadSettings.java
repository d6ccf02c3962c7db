/*
 * Holds reader display settings in static fields: spacing, padding and the secondary sizes and
 * colors are fixed, while font size, main color and background color are loaded from
 * ReaderSettings when the class initializes and written back to it whenever their setters run.
 */
package com.torrazo.yueduxing.read.settings;

import android.graphics.Color;

import com.torrazo.yueduxing.read.prefs.ReaderSettings;

public class ReadSettings {
    /**
     * Android's Color.parseColor turns these hex strings into ARGB ints used as defaults.
     */
    public static final int colorGray = Color.parseColor("#555555");
    public static final int colorBrown = Color.parseColor("#5a473c");
    public static final int colorLight = Color.parseColor("#e7dddc");
    public static final int colorDark = Color.parseColor("#292929");

    private static int bigTextSize = 24;

    private static int smallTextSize = 12;

    private static int fontSize = 17;

    private static int mainColor = colorBrown;

    private static int subColor = colorGray;

    private static int backgroundColor = colorLight;

    private static int nightColor = colorDark;

    private static int paddingLeft = 10;

    private static int paddingTop = 20;

    private static int lineSpacing = 8;

    private static int paragraphSpacing = 8;

    static {
        // Saved values replace the defaults only when usable: a font size from 8 to 32 inclusive,
        // and any color other than 0, which is taken as unset; a stored size of 40, for example,
        // leaves 17.
        int size = ReaderSettings.getFontSize();
        if (8 <= size && size <= 32)
            ReadSettings.fontSize = size;
        int color = ReaderSettings.getFontColorLight();
        if (color != 0)
            ReadSettings.mainColor = color;
        color = ReaderSettings.getBgColorLight();
        if (color != 0)
            ReadSettings.backgroundColor = color;
    }

    /**
     * Updates the in-memory value and persists it; the 8 to 32 range is applied only when loading.
     */
    public static void setFontSize(int fontSize) {
        ReadSettings.fontSize = fontSize;
        ReaderSettings.setFontSize(fontSize);
    }

    public static int getFontSize() {
        return fontSize;
    }

    public static void setMainColor(int color) {
        ReadSettings.mainColor = color;
        ReaderSettings.setFontColorLight(color);
    }

    public static int getMainColor() {
        return ReadSettings.mainColor;
    }

    public static void setBackgroundColor(int color) {
        ReadSettings.backgroundColor = color;
        ReaderSettings.setBgColorLight(color);
    }

    public static int getBackgroundColor() {
        return backgroundColor;
    }

    public static int getBigTextSize() {
        return ReadSettings.bigTextSize;
    }

    public static int getSmallTextSize() {
        return ReadSettings.smallTextSize;
    }

    public static int getSubColor() {
        return subColor;
    }

    public static int getNightColor() {
        return nightColor;
    }

    public static int getPaddingLeft() {
        return paddingLeft;
    }

    public static int getPaddingTop() {
        return paddingTop;
    }

    public static int getLineSpacing() {
        return lineSpacing;
    }

    public static int getParagraphSpacing() {
        return paragraphSpacing;
    }

}
