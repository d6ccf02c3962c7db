/*
 * Serves parsed lines as paragraphs: an index selects the current line for the text and type
 * getters, while findLine, getColumn, getOffset and getTotalLength map global character offsets to
 * line and column using each line's stored start offset and length.
 */
package com.torrazo.yueduxing.read.content;

import com.torrazo.yueduxing.read.parser.TextParser.TextLine;

import java.util.List;

/**
 * @description 适配器 .
 *
 */
public class ListReadContent extends ReadContent {
    /**
     * Current line position; setIndex stores any value unchecked, so the getters below test the
     * range and return null or false outside it.
     */
    private int index = 0;
    private List<TextLine> lines = null;

    public String title;

    public ListReadContent(List<TextLine> lines) {
        this.lines = lines;
    }
    /**
     * 设置标题
     * @param title
     */
    @Override
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * 获取标题
     * @return
     */
    @Override
    public String getTitle() {
        return title;
    }
    /**
     * 是否有下章
     * @param column
     * @return
     */
    @Override
    public boolean hasNext(int column) {
        // Any line before the last always has a next; on a last text line of length 3, column 1
        // gives 2 < 3 and returns true but column 2 returns false, and a non-text last line only
        // continues from column 0.
        if (index < lines.size() && index >= 0) {
            if (index + 1 >= lines.size()) {
                if (lines.get(index).type != 't' && column == 0) {
                    return true;
                } else if (lines.get(index).type == 't' && column + 1 < lines.get(index).text.length()) {
                    return true;
                }
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    /**
     * 是否有前章
     * @param column
     * @return
     */
    @Override
    public boolean hasPrevious(int column) {
        if (index < lines.size() && index >= 0) {
            // Only the first line is restricted: a text line needs a column above 0, a non-text
            // line needs the column at its last character.
            if (index - 1 < 0) {
                if (lines.get(index).type != 't' && column == lines.get(index).text.length() - 1) {
                    return true;
                } else if (lines.get(index).type == 't' && column - 1 >= 0) {
                    return true;
                }
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    /**
     * 获取阅读内容的类别
     * @return
     */
    @Override
    public ContentType getType() {
        if (index < lines.size() && index >= 0) {
            return typeOf(lines.get(index).type);
        }
        return null;
    }
    /**
     * 获取该页的字符
     * @return
     */
    @Override
    public String getText() {
        if (index < lines.size() && index >= 0) {
            return lines.get(index).text;
        }
        return null;
    }
    /**
     * 获取该段该长度
     * @param line
     * @return
     */
    @Override
    public int getLineLength(int line) {
        if (line >= 0 && line < getCount()) {
            return lines.get(line).text.length();
        }
        return 0;
    }
    /**
     * 获取段数
     * @return
     */
    @Override
    public int getCount() {
        return lines.size();
    }
    /**
     * 获取当前段的位置
     * @return
     */
    @Override
    public int getIndex() {
        return index;
    }
    /**
     * 设置该位置
     * @param index
     */
    @Override
    public void setIndex(int index) {
        this.index = index;
    }
    /**
     * 查找偏移量所在的段
     * @param offset
     * @return
     */
    @Override
    public int findLine(int offset) {
        // Returns the last line whose start offset does not exceed the given offset; with starts
        // 0, 10, 25, offset 12 stops at i = 2 and returns 1, and offset 30 ends the loop and
        // returns 2.
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).offset > offset) {
                return i - 1;
            }
        }
        return lines.size() - 1;
    }
    /**
     * 偏移量在所在段中的位置
     * @param offset
     * @return
     */
    @Override
    public int getColumn(int offset) {
        int line = findLine(offset);
        return offset - lines.get(line).offset;
    }
    /**
     * 获取全部内容的长度
     * @return
     */
    @Override
    public int getTotalLength() {
        // Needs at least one line, since the total is the last line's start plus its length.
        TextLine last = lines.get(lines.size() - 1);
        return last.offset + last.length;
    }
    /**
     * 获取某页的偏移量
     * @param position
     * @param count
     * @return
     */
    @Override
    public int getOffset(int position, int count) {
        // With a line starting at offset 40 and count 5 the result is 46.
        return lines.get(position).offset + count + 1;
    }

    private ContentType typeOf(char c) {
        ContentType type = ContentType.TEXT;
        // Any character other than 't' or 'i' falls back to TEXT.
        switch (c) {
            case 't':
                type = ContentType.TEXT;
                break;
            case 'i':
                type = ContentType.IMAGE_DEPENDENT;
                break;
        }
        return type;
    }
}
