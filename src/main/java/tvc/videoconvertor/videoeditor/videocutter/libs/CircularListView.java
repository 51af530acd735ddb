package tvc.videoconvertor.videoeditor.videocutter.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places the adapter's item views evenly on a circle round its centre, the first one at the top
 * and the rest clockwise. The radius is in dp. Taps are handled by a CircularTouchListener.
 */
public class CircularListView extends ViewGroup {

    private CircularAdapter mAdapter;
    private float mRadius;

    public CircularListView(Context context) {
        super(context);
    }

    public CircularListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(CircularAdapter adapter) {
        mAdapter = adapter;
        mAdapter.setCircularListView(this);
        setItemViews();
    }

    public void setRadius(float radius) {
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, getResources().getDisplayMetrics());
        requestLayout();
    }

    public void setOnItemClickListener(CircularTouchListener.CircularItemClickListener listener) {
        setOnTouchListener(new CircularTouchListener(listener));
    }

    /**
     * Takes the adapter's current views as children.
     */
    void setItemViews() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            addView(mAdapter.getItemAt(i));
        }
        requestLayout();
    }

    /**
     * Touches go to the list's own listener, not to the item views, so a tap anywhere on an item
     * reaches it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childSize = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            childSize = Math.max(childSize, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        int size = (int) (2 * mRadius) + childSize;
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        float centerX = (r - l) / 2f;
        float centerY = (b - t) / 2f;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            double angle = -Math.PI / 2 + 2 * Math.PI * i / count;
            int left = Math.round(centerX + (float) (mRadius * Math.cos(angle)) - child.getMeasuredWidth() / 2f);
            int top = Math.round(centerY + (float) (mRadius * Math.sin(angle)) - child.getMeasuredHeight() / 2f);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
