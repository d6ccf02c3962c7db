/*
 * Hosts the pager's current page as its only child, sized to fill the layout, and routes touches
 * to a SlideEffect when one is set. The effect calls back into slideNext, slidePrevious or tap;
 * the slide methods move the pager and then rebuild the child from getCurrentView. setAdapter must
 * be called before any slide, since those use the pager without a null check.
 */
package com.torrazo.yueduxing.read.slider;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torrazo.yueduxing.read.slider.effect.SlideEffect;

/**
 * @description 显示翻页适配器的当前页, 触摸交给翻页效果.
 */
public class SlidingLayout extends ViewGroup {

    /**
     * 点击(没有拖动的触摸)的回调
     */
    public interface TapListener {
        void onTap(MotionEvent event);
    }

    private SlidingPager<?> adapter;
    private SlideEffect slider;
    private TapListener tapListener;

    public SlidingLayout(Context context) {
        super(context);
    }

    public void setAdapter(SlidingPager<?> adapter) {
        this.adapter = adapter;
        // The pager is told about this layout before the first page is shown.
        adapter.attachLayout(this);
        resetViews();
    }

    public void setSlider(SlideEffect slider) {
        this.slider = slider;
    }

    public void setOnTapListener(TapListener listener) {
        this.tapListener = listener;
    }

    /**
     * 翻到下一页, 没有下一页时不动.
     */
    public void slideNext() {
        if (!adapter.hasNext()) {
            return;
        }
        // The next view is built afresh from the indices onMoveNext reads, so the page shown
        // matches the adapter's indices.
        adapter.setNextView(null);
        adapter.getNextView();
        adapter.showNext();
        // The old previous view now sits in the next slot: drop it.
        adapter.setNextView(null);
        resetViews();
    }

    /**
     * 翻到上一页, 没有上一页时不动.
     */
    public void slidePrevious() {
        if (!adapter.hasPrevious()) {
            return;
        }
        adapter.setPreviousView(null);
        adapter.getPreviousView();
        adapter.showPrevious();
        // The old next view now sits in the previous slot: drop it.
        adapter.setPreviousView(null);
        resetViews();
    }

    /**
     * 重新显示适配器的当前页
     */
    public void resetViews() {
        // Removing first keeps exactly one child, so onLayout only ever places the current page.
        removeAllViews();
        addView(adapter.getCurrentView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Called by the slide effect for a touch that did not move.
     */
    public void tap(MotionEvent event) {
        if (tapListener != null) {
            tapListener.onTap(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slider != null) {
            // Whatever the effect returns decides whether this view keeps the rest of the gesture.
            return slider.onTouchEvent(event, this);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured exactly at this layout's own measured size, so a page always gets
        // the full area.
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Coordinates are relative to this layout: with l=0 and r=1080 the child spans 0 to
            // 1080.
            child.layout(0, 0, r - l, b - t);
        }
    }
}
