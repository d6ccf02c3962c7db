/*
 * Lays out one screen of reading text at construction and draws it. The shared ReadContent and the
 * static style, filled by setViewComponents and resetStyle, must be ready before a page is built;
 * the constructor converts the style to pixels, clamps the start position, and fills rows forwards
 * or backwards with breakRow and gapBefore, restoring ReadContent's index afterwards. setIndices
 * records the first and last characters, from which the next or previous page is built, and onDraw
 * paints the title and the stored rows.
 */
package com.torrazo.yueduxing.read.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.torrazo.yueduxing.read.content.ReadContent;
import com.torrazo.yueduxing.read.settings.ReadSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 阅读的一页: 构造时按屏幕大小排好版, 记下该页首尾字符的位置.
 * A position is (line index in ReadContent, character index in that line).
 */
public class WenkuReaderPageView extends View {

    /**
     * CURRENT starts at the position, FORWARDS just after it (the last character of the page
     * before), BACKWARDS ends just before it (the first character of the page after).
     */
    public enum PageType {
        CURRENT, FORWARDS, BACKWARDS
    }

    /**
     * Static state is shared by every page: one ReadContent, and one style used by all pages built
     * after it was set.
     */
    private static ReadContent readContent;
    private static boolean inDayMode = true;
    private static int fontSize;
    private static int smallTextSize;
    private static int textColor;
    private static int backgroundColor;
    private static int paddingLeft;
    private static int paddingTop;
    private static int lineSpacing;
    private static int paragraphSpacing;

    static {
        resetStyle();
    }

    /**
     * 一行显示的文字: text 中 [start, end) 的字符
     */
    private static class Row {
        /**
         * line indexes ReadContent; text is that line's whole text, drawn only from start to end.
         */
        int line;
        int start;
        int end;
        String text;

        Row(int line, int start, int end, String text) {
            this.line = line;
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Row> rows = new ArrayList<>();
    private float textSize, titleSize, padLeft, padTop, lineGap, paragraphGap;
    private float textWidth, textHeight;
    /**
     * First and last character positions on the page; the last one is inclusive.
     */
    private int firstLineIndex, firstWordIndex, lastLineIndex, lastWordIndex;

    public static void setViewComponents(ReadContent content) {
        readContent = content;
    }

    public static boolean getInDayMode() {
        return inDayMode;
    }

    /**
     * Only flips the flag; colours change on pages built after the next resetStyle.
     */
    public static void switchDayMode() {
        inDayMode = !inDayMode;
    }

    /**
     * 重新读取 ReadSettings 的样式, 之后新建的页面使用它. The colours follow the current mode.
     */
    public static void resetStyle() {
        fontSize = ReadSettings.getFontSize();
        smallTextSize = ReadSettings.getSmallTextSize();
        textColor = inDayMode ? ReadSettings.getMainColor() : ReadSettings.getSubColor();
        backgroundColor = inDayMode ? ReadSettings.getBackgroundColor() : ReadSettings.getNightColor();
        paddingLeft = ReadSettings.getPaddingLeft();
        paddingTop = ReadSettings.getPaddingTop();
        lineSpacing = ReadSettings.getLineSpacing();
        paragraphSpacing = ReadSettings.getParagraphSpacing();
    }

    public WenkuReaderPageView(Context context, int line, int word, PageType type) {
        super(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Font sizes are in sp and spacings in dp, converted with the screen's display metrics.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, dm);
        titleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, smallTextSize, dm);
        padLeft = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingLeft, dm);
        padTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingTop, dm);
        lineGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineSpacing, dm);
        paragraphGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paragraphSpacing, dm);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        titlePaint.setTextSize(titleSize);
        titlePaint.setColor(textColor);
        // Text fills the screen width less the left padding on both sides.
        textWidth = dm.widthPixels - 2 * padLeft;
        // The title row and a line gap sit above the text.
        textHeight = dm.heightPixels - 2 * padTop - titleSize - lineGap;

        // Clamped into the chapter; a page with no text keeps these indices.
        line = Math.max(0, Math.min(line, readContent.getCount() - 1));
        word = Math.max(0, Math.min(word, readContent.getLineLength(line) - 1));
        firstLineIndex = lastLineIndex = line;
        firstWordIndex = lastWordIndex = word;
        // Reading a line's text moves the shared cursor, so it is put back afterwards.
        int savedIndex = readContent.getIndex();
        if (type == PageType.CURRENT) {
            layoutForwards(line, word);
        } else if (type == PageType.BACKWARDS) {
            layoutBackwards(line, word);
        } else if (word + 1 < readContent.getLineLength(line)) {
            layoutForwards(line, word + 1);
        } else if (line + 1 < readContent.getCount()) {
            layoutForwards(line + 1, 0);
        }
        readContent.setIndex(savedIndex);
    }

    public int getFirstLineIndex() {
        return firstLineIndex;
    }

    public int getFirstWordIndex() {
        return firstWordIndex;
    }

    public int getLastLineIndex() {
        return lastLineIndex;
    }

    public int getLastWordIndex() {
        return lastWordIndex;
    }

    /**
     * 从 (line, word) 起向后排满一页
     */
    private void layoutForwards(int line, int word) {
        float used = 0;
        for (int l = line; l < readContent.getCount(); l++) {
            String text = lineText(l);
            int start = l == line ? word : 0;
            // The do-while gives every line at least one row, so an empty line becomes an empty
            // row that still takes height.
            do {
                Row row = new Row(l, start, breakRow(text, start, text.length()), text);
                float height = rows.isEmpty() ? textSize : gapBefore(row) + textSize;
                // The first row is always placed, even if taller than the space. Example: textSize
                // 40, lineGap 10, textHeight 300: 40 plus five continuing rows of 50 is 290, and a
                // sixth would make 340, so the page stops there.
                if (!rows.isEmpty() && used + height > textHeight) {
                    setIndices();
                    return;
                }
                used += height;
                rows.add(row);
                start = row.end;
            } while (start < text.length());
        }
        setIndices();
    }

    /**
     * 排一页, 止于 (line, word) 之前的字符. Rows are broken from each line's start, as a
     * forwards page from a row's start breaks them, and filled upwards from the end.
     */
    private void layoutBackwards(int line, int word) {
        // Ending before a line's first character means ending after the previous line; before the
        // chapter's first character nothing precedes, and the page stays empty.
        if (word == 0) {
            if (line == 0) {
                return;
            }
            line--;
            word = readContent.getLineLength(line);
        }
        float used = 0;
        for (int l = line; l >= 0; l--) {
            String text = lineText(l);
            int end = l == line ? word : text.length();
            List<Row> lineRows = new ArrayList<>();
            int start = 0;
            do {
                lineRows.add(new Row(l, start, breakRow(text, start, end), text));
                start = lineRows.get(lineRows.size() - 1).end;
            } while (start < end);
            for (int i = lineRows.size() - 1; i >= 0; i--) {
                // The gap counted is the one above the row now on top, since the new row goes
                // above it and the top row draws no gap.
                float height = rows.isEmpty() ? textSize : gapBefore(rows.get(0)) + textSize;
                if (!rows.isEmpty() && used + height > textHeight) {
                    setIndices();
                    return;
                }
                used += height;
                rows.add(0, lineRows.get(i));
            }
        }
        setIndices();
    }

    /**
     * 行尾: the row from start takes characters while they fit the width, at least one.
     */
    private int breakRow(String text, int start, int limit) {
        // Widths are added one character at a time. Example: textWidth 100 and characters 30 wide:
        // 30, 60 and 90 fit, 120 does not, so the row ends after three.
        int end = Math.min(start + 1, limit);
        float width = paint.measureText(text, start, end);
        while (end < limit) {
            width += paint.measureText(text, end, end + 1);
            if (width > textWidth) {
                break;
            }
            end++;
        }
        return end;
    }

    /**
     * The gap above a row: a paragraph gap where a line of ReadContent begins.
     */
    private float gapBefore(Row row) {
        // A row starting at character 0 begins a ReadContent line, so paragraph gaps mark line
        // starts and wrapped rows use the line gap.
        return row.start == 0 ? paragraphGap : lineGap;
    }

    private String lineText(int line) {
        // Moves ReadContent's shared index, which the constructor restores.
        readContent.setIndex(line);
        return readContent.getText();
    }

    private void setIndices() {
        Row first = rows.get(0);
        Row last = rows.get(rows.size() - 1);
        firstLineIndex = first.line;
        firstWordIndex = first.start;
        lastLineIndex = last.line;
        // end is exclusive, so a last row of [12, 20) gives 19, and a FORWARDS page from it starts
        // at 20; an empty last row gives 0.
        lastWordIndex = Math.max(0, last.end - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        String title = readContent.getTitle();
        if (title != null) {
            canvas.drawText(title, padLeft, padTop + titleSize, titlePaint);
        }
        // The first row starts below the title and one line gap, matching the height subtracted in
        // the constructor.
        float y = padTop + titleSize + lineGap;
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            if (i > 0) {
                y += gapBefore(row);
            }
            // Each row's baseline sits at the bottom of its textSize band.
            canvas.drawText(row.text, row.start, row.end, padLeft, y + textSize, paint);
            y += textSize;
        }
    }
}
