package tvc.videoconvertor.videoeditor.videocutter.libs;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Touch handling of a CircularListView: a tap (down and up without moving past the touch slop)
 * on an item reports that item and its position.
 */
public class CircularTouchListener implements View.OnTouchListener {

    private CircularItemClickListener mItemClickListener;
    private float mDownX, mDownY;

    public CircularTouchListener(CircularItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int touchSlop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) <= touchSlop && Math.abs(event.getY() - mDownY) <= touchSlop) {
                    ViewGroup list = (ViewGroup) v;
                    Rect hitRect = new Rect();
                    // The last child is drawn on top, so it is asked first.
                    for (int i = list.getChildCount() - 1; i >= 0; i--) {
                        View child = list.getChildAt(i);
                        child.getHitRect(hitRect);
                        if (hitRect.contains((int) event.getX(), (int) event.getY())) {
                            mItemClickListener.onItemClick(child, i);
                            break;
                        }
                    }
                }
                break;
        }
        return true;
    }

    public interface CircularItemClickListener {
        void onItemClick(View view, int position);
    }
}
