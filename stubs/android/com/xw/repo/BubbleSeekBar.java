package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Stand-in for BubbleSeekBar of the com.xw.repo library, which is not served for this build.
 * Own code, written from its callers (ReadBookActivity and activity_read_book.xml): a plain
 * SeekBar under the names they use. The range is 0..100 until the builder sets it.
 */
public class BubbleSeekBar extends SeekBar {

    /**
     * onProgressChanged runs while the user changes the progress, getProgressOnActionUp when the
     * user lets go, getProgressOnFinally after every change.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(int progress, float progressFloat);

        void getProgressOnActionUp(int progress, float progressFloat);

        void getProgressOnFinally(int progress, float progressFloat);
    }

    /**
     * Sets the range at once.
     */
    public class ConfigBuilder {
        public ConfigBuilder min(int min) {
            setMin(min);
            return this;
        }

        public ConfigBuilder max(int max) {
            setMax(max);
            return this;
        }
    }

    private final ConfigBuilder configBuilder = new ConfigBuilder();
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener == null) {
                    return;
                }
                if (fromUser) {
                    listener.onProgressChanged(progress, progress);
                }
                listener.getProgressOnFinally(progress, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.getProgressOnActionUp(getProgress(), getProgress());
                }
            }
        });
    }

    public ConfigBuilder getConfigBuilder() {
        return configBuilder;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }
}
