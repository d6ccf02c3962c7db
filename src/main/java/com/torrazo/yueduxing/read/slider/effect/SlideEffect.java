/*
 * Turns a touch gesture on a SlidingLayout into a page turn or a tap by remembering where the
 * finger went down and whether it ever moved beyond the touch slop.
 */
package com.torrazo.yueduxing.read.slider.effect;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.torrazo.yueduxing.read.slider.SlidingLayout;

/**
 * @description 翻页效果: 向左拖动翻到下一页, 向右拖动翻到上一页, 没有拖动的触摸算点击.
 */
public class SlideEffect {
    private float downX;
    private float downY;
    private boolean moved;

    /**
     * Takes the layout's touch events; returns true so the whole gesture comes here.
     */
    public boolean onTouchEvent(MotionEvent event, SlidingLayout layout) {
        int slop = ViewConfiguration.get(layout.getContext()).getScaledTouchSlop();
        // Offsets from the down point; on ACTION_DOWN they refer to the previous gesture and go
        // unused.
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once set, moved stays true for the gesture, so a drag that comes back near its
                // start is neither a tap nor a turn.
                moved |= Math.abs(dx) > slop || Math.abs(dy) > slop;
                break;
            case MotionEvent.ACTION_UP:
                moved |= Math.abs(dx) > slop || Math.abs(dy) > slop;
                if (!moved) {
                    layout.tap(event);
                } else if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
                    // Reached only for a mostly horizontal drag past the slop. Example with slop
                    // 16: dx -40, dy 10 turns to the next page, while dx -40, dy 50 does nothing.
                    if (dx < 0) {
                        layout.slideNext();
                    } else {
                        layout.slidePrevious();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
