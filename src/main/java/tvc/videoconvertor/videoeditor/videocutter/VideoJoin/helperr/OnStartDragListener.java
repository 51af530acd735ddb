package tvc.videoconvertor.videoeditor.videocutter.VideoJoin.helperr;

import android.support.v7.widget.RecyclerView;

/**
 * Called when the user touches an item's drag handle, so the ItemTouchHelper can start the drag.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
