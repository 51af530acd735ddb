// Stand-in for the BubbleSeekBar library: a plain SeekBar over -8…8 in six sections that snaps to
// its marks (-8, -5, -3, 0, 3, 5, 8), the one set-up the app uses; no bubble is drawn.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {

    private static final float MIN = -8;
    private static final float MAX = 8;
    private static final int SECTION_COUNT = 6;

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        /** The mark the thumb is on when the finger lifts. */
        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        /** The mark the bar settled on. */
        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One step of the underlying bar per section, so the thumb only stops on marks.
        setMax(SECTION_COUNT);
        // Starts on the middle mark, 0.
        setProgress(SECTION_COUNT / 2);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int step, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(BubbleSeekBar.this, markValue(step), markFloat(step), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    int step = getProgress();
                    listener.getProgressOnActionUp(BubbleSeekBar.this, markValue(step), markFloat(step));
                    listener.getProgressOnFinally(BubbleSeekBar.this, markValue(step), markFloat(step), true);
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        listener = onProgressChangedListener;
    }

    /** Value of mark number step, e.g. step 1 is -8 + 16 / 6 = -5.33. */
    private static float markFloat(int step) {
        return MIN + step * (MAX - MIN) / SECTION_COUNT;
    }

    /** The mark's value rounded to an int: -8, -5, -3, 0, 3, 5, 8. */
    private static int markValue(int step) {
        return Math.round(markFloat(step));
    }
}
