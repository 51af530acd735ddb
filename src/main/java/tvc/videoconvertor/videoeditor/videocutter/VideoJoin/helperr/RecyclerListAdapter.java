/*
 * Shows each chosen clip as a thumbnail with a drag handle. Touching the handle asks the listener
 * to start a drag, and the touch helper's callback then calls onItemMove each time the dragged
 * item passes another. Moves are made by adjacent swaps on the shared list and reported with
 * notifyItemMoved, so the grid animates the change without rebinding every cell.
 */
package tvc.videoconvertor.videoeditor.videocutter.VideoJoin.helperr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * Grid of the chosen clips. The list is the caller's own, so a move here reorders the caller's
 * list too.
 */
public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> {

    private Context mContext;
    private OnStartDragListener mDragStartListener;
    private ArrayList<ImageData> mItems;

    public RecyclerListAdapter(Context context, OnStartDragListener dragStartListener, ArrayList<ImageData> items) {
        mContext = context;
        mDragStartListener = dragStartListener;
        mItems = items;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_join_video, parent, false);
        return new ItemViewHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, int position) {
        // The listener is set again on every bind because holders are recycled, and it captures
        // the holder rather than a position.
        Glide.with(mContext).load(mItems.get(position).imagePath).into(holder.iv_thumb);

        // Touching the handle starts the drag at once, without a long press.
        holder.iv_handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the first finger-down starts a drag; later move and up events pass through
                // untouched.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                // Returning false leaves the event unconsumed, so the handle's own touch handling
                // still runs after the drag has been requested.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Moves the item from one position to another, shifting the ones between by one.
     */
    public void onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift the items between the two positions by one. From 1 to 4 swaps
        // (1,2), (2,3), (3,4): the item at 1 ends at 4, and the old items at 2 to 4 move to 1 to
        // 3. From 3 to 0 swaps (3,2), (2,1), (1,0). Equal positions run neither loop.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mItems, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mItems, i, i - 1);
            }
        }
        // A single move notice matches the net result of the swaps, so the other cells keep their
        // views.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Returns the same list object, not a copy, so the caller sees the order left by any drags.
     */
    public ArrayList<ImageData> getmItems() {
        return mItems;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_thumb, iv_handle;

        ItemViewHolder(View itemView) {
            super(itemView);
            iv_thumb = itemView.findViewById(R.id.iv_thumb);
            iv_handle = itemView.findViewById(R.id.iv_handle);
        }
    }
}
