/*
 * Stores reader font size, light-theme font and background colours, and a per-chapter reading
 * position, all through PrefsCache. Display settings go to the setting file and positions to the
 * record file, and each read returns 0 or "" when nothing was saved.
 */
package com.torrazo.yueduxing.read.prefs;

public class ReaderSettings {

    public static int getFontSize() {
        // 0 means never set, so callers must supply their own size in that case; the two colour
        // getters work the same way.
        return PrefsCache.getInt("xtreader_read_setting", "reader_font_size", 0);
    }

    public static void setFontSize(int fontSize) {
        PrefsCache.putInt("xtreader_read_setting", "reader_font_size", fontSize);
    }

    public static int getFontColorLight() {
        return PrefsCache.getInt("xtreader_read_setting", "reader_font_color_light", 0);
    }

    public static void setFontColorLight(int fontColor) {
        PrefsCache.putInt("xtreader_read_setting", "reader_font_color_light", fontColor);
    }

    public static int getBgColorLight() {
        return PrefsCache.getInt("xtreader_read_setting", "reader_bg_color_light", 0);
    }

    public static void setBgColorLight(int bgColor) {
        PrefsCache.putInt("xtreader_read_setting", "reader_bg_color_light", bgColor);
    }

    /**
     * Stored as "line_word", e.g. line 3, word 12 gives "3_12" under key "read_record42" for
     * chapterId "42".
     */
    public static void saveReadRecord(String chapterId, int lineIndex, int wordIndex) {
        String value = lineIndex + "_" + wordIndex;
        String prefName = "xtreader_read_record";
        // One key per chapter, so saving again for the same chapterId overwrites its position
        // while other chapters keep theirs.
        String key = "read_record" + chapterId;
        PrefsCache.putString(prefName, key, value);
    }

    /**
     * Returns "" when the chapter has no saved record. The value must be split on "_" by the caller.
     */
    public static String getReadRecord(String chapterId) {
        String result = "";
        String prefName = "xtreader_read_record";
        String key = "read_record" + chapterId;
        result = PrefsCache.getString(prefName, key, "");
        return result;
    }

}
