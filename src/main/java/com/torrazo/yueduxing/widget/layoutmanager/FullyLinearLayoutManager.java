/*
 * A LinearLayoutManager, vertical by default from this constructor, that refuses vertical
 * scrolling so the list itself never scrolls up or down.
 */
package com.torrazo.yueduxing.widget.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在可滚动内容里的列表：列表自身不滚动，按全部行的高度测量，由外层滚动
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
