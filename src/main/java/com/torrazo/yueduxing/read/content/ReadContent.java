package com.torrazo.yueduxing.read.content;

/**
 * @description 保存和管理阅读的数据.
 *
 */
public abstract class ReadContent {
    /**
     * Kinds of content a line can hold. ListReadContent only produces TEXT and IMAGE_DEPENDENT, so
     * nothing shown here yields IMAGE_INDEPENDENT.
     */
    public enum ContentType {
        TEXT, IMAGE_INDEPENDENT, IMAGE_DEPENDENT
    };
    /**
     * 是/否有下一页
     * @param column
     * @return
     */
    public abstract boolean hasNext(int column);
    /**
     *是/否有前一页
     * @param column
     * @return
     */
    public abstract boolean hasPrevious(int column);
    /**
     * 获取当前的id
     * @return
     */
    public abstract int getIndex();
    /**
     * 设置id
     * @param index
     */
    public abstract void setIndex(int index);
    /**
     * 获取阅读内容的class
     * @return
     */
    public abstract ContentType getType();
    /**
     * 获取字符串
     * @return
     */
    public abstract String getText();
    /**
     * 获取某段的长度
     * @param line
     * @return
     */
    public abstract int getLineLength(int line);
    /**
     * 获取段数
     * @return
     */
    public abstract int getCount();
    /**
     * 设置标题
     * @param title
     */
    public abstract void setTitle(String title);
    /**
     * 获取标题
     * @return
     */
    public abstract String getTitle();
    /**
     * 查找偏移量所在的段
     */
    public abstract int findLine(int offset);
    /**
     * 偏移量在所在段中的位置
     */
    public abstract int getColumn(int offset);
    /**
     * 获取该段的一共多少长度
     * @return
     */
    public abstract int getTotalLength();
    /**
     * 获取偏移量
     * @param position
     * @param count
     * @return
     */
    public abstract int getOffset(int position, int count);
}
