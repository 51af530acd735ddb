/*
 * Relative layout that first measures normally and then resizes itself to a 1:2 or 2:1 box built
 * from half of its shorter measured side.
 */
package tvc.videoconvertor.videoeditor.videocutter.Utill;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SqureRoundRelativeLayout extends RelativeLayout {
    public SqureRoundRelativeLayout(Context context) {
        super(context);
    }

    public SqureRoundRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SqureRoundRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children are measured by the super call against the original specs; only this view's own
     * final size is replaced afterwards.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int imgWidth = getMeasuredWidth();
        int imgHeight = getMeasuredHeight();
        // keep a 1:2 (or 2:1) aspect ratio based on the shorter side
        if (imgWidth < imgHeight) {
            setMeasuredDimension(imgWidth / 2, imgWidth / 2 * 2);
        } else {
            // Equal sides also take this branch: a measured 400x400 gives 400/2 = 200, so the
            // layout becomes 400x200, twice as wide as it is tall.
            setMeasuredDimension(imgHeight / 2 * 2, imgHeight / 2);

        }

    }
}
