/*
 * Keeps the previous, current and next page views in a three-slot ring addressed relative to
 * index, building missing ones lazily from the subclass's createPrevious, createCurrent or
 * createNext content through createView. Moving pages calls the subclass hook first, then rotates
 * index so the existing views are reused.
 */
package com.torrazo.yueduxing.read.slider;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

/**
 * @description 阅读翻页的视图适配器
 *
 * @param <T> 页面内容类型
 */
public abstract class SlidingPager<T> {
    private SlidingLayout layout;
    /**
     * 循环保存前一页、当前页、下一页的视图
     */
    private View[] views = new View[3];
    private int index = 0;


    public void attachLayout(SlidingLayout layout) {
        this.layout = layout;
    }

    public View getCurrentView() {
        View view = views[index];
        if (view == null) {
            view = createView(null, createCurrent());
            views[index] = view;
        }
        return view;
    }

    private View viewAt(int index) {
        // Adding 3 keeps index - 1 non-negative, so from slot 0 the previous view is read from
        // slot 2.
        return views[(index + 3) % 3];
    }

    private void setViewAt(int index, View view) {
        views[(index + 3) % 3] = view;
    }

    public View getNextView() {
        View view = viewAt(index + 1);
        if (view != null) {
            return view;
        }
        // A missing next view is built only if hasNext allows; otherwise null is returned and the
        // slot stays empty.
        if (hasNext()) {
            view = createView(null, createNext());
            setViewAt(index + 1, view);
        }
        return view;
    }

    public void setPreviousView(View view) {
        setViewAt(index - 1, view);
    }

    public void setNextView(View view) {
        setViewAt(index + 1, view);
    }

    public View getPreviousView() {
        View view = viewAt(index - 1);
        if (view != null) {
            return view;
        }
        if (hasPrevious()) {
            view = createView(null, createPrevious());
            setViewAt(index - 1, view);
        }
        return view;
    }

    public void showNext() {
        onMoveNext();
        // After this the old previous view sits at index + 1, so getNextView returns it unless
        // setNextView replaces it.
        index = (index + 1) % 3;
    }

    public void showPrevious() {
        onMovePrevious();
        // Adding 2 steps back one slot, so 0 becomes 2.
        index = (index + 2) % 3;
    }

    public abstract boolean hasContent();

    public abstract boolean hasNext();

    public abstract boolean hasPrevious();

    public abstract View createView(View convertView, T content);

    protected abstract void onMoveNext();

    protected abstract void onMovePrevious();

    public abstract T createCurrent();

    public abstract T createNext();

    public abstract  T createPrevious();


    public Bundle saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
        // Ignores the given state and clears every slot so the views are rebuilt on next access.
        index = 0;
        if (views != null) {
            views[0] = null;
            views[1] = null;
            views[2] = null;
        }
    }

    public void refresh() {
        if (layout != null) {
            layout.resetViews();
            layout.postInvalidate();
        }
    }
}
