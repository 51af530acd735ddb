/*
 * Card view that first measures normally and then resizes itself to a 1:2 or 2:1 box built from
 * half of its shorter measured side.
 */
package tvc.videoconvertor.videoeditor.videocutter.Utill;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class SqureRoundCardview extends CardView {
    public SqureRoundCardview(Context context) {
        super(context);
    }

    public SqureRoundCardview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SqureRoundCardview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The super call must come first, because the measured width and height read below only exist
     * after it; setMeasuredDimension then replaces them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int imgWidth = getMeasuredWidth();
        int imgHeight = getMeasuredHeight();
        // keep a 1:2 (or 2:1) aspect ratio based on the shorter side
        if (imgWidth < imgHeight) {
            // Portrait case: a measured 301x500 gives 301/2 = 150, so the card becomes 150x300,
            // and integer division drops the odd pixel.
            setMeasuredDimension(imgWidth / 2, imgWidth / 2 * 2);
        } else {
            setMeasuredDimension(imgHeight / 2 * 2, imgHeight / 2);

        }

    }
}
