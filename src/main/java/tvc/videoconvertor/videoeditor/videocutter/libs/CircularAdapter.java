package tvc.videoconvertor.videoeditor.videocutter.libs;

import android.view.View;

/**
 * Supplies the item views of a CircularListView. After adding or removing an item, call
 * notifyItemChange so the list view takes the new set and lays it out again.
 */
public abstract class CircularAdapter {

    private CircularListView mCircularListView;

    public abstract int getCount();

    public abstract View getItemAt(int position);

    public abstract void removeItemAt(int position);

    public abstract void addItem(View view);

    void setCircularListView(CircularListView circularListView) {
        mCircularListView = circularListView;
    }

    public void notifyItemChange() {
        if (mCircularListView != null) {
            mCircularListView.setItemViews();
        }
    }
}
