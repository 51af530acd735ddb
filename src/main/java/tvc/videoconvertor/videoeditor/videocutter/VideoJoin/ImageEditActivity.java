/*
 * Lets the user reorder the clips chosen for joining, then start the join. onCreate wires the
 * views and calls init, which fills a three-column grid from the application's selected list and
 * attaches an ItemTouchHelper so cells can be dragged; the adapter requests drags through
 * onStartDrag. The OK card hides itself, shows the spinner and opens ProcessActivity_Join, and
 * onResume brings the card back. The next label instead shows a JoinVideo_Fragment dialog with
 * imageList as its argument.
 */
package tvc.videoconvertor.videoeditor.videocutter.VideoJoin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tvc.videoconvertor.videoeditor.videocutter.Fragment.JoinVideo_Fragment;
import tvc.videoconvertor.videoeditor.videocutter.MyApplication;
import tvc.videoconvertor.videoeditor.videocutter.R;
import tvc.videoconvertor.videoeditor.videocutter.Utill.Utills;
import tvc.videoconvertor.videoeditor.videocutter.VideoJoin.helperr.ImageData;
import tvc.videoconvertor.videoeditor.videocutter.VideoJoin.helperr.OnStartDragListener;
import tvc.videoconvertor.videoeditor.videocutter.VideoJoin.helperr.RecyclerListAdapter;
import tvc.videoconvertor.videoeditor.videocutter.VideoJoin.helperr.SimpleItemTouchHelperCallback;

public class ImageEditActivity extends AppCompatActivity implements OnStartDragListener {

    /**
     * Starts empty, then is replaced in init by the application's selected list and on each drag
     * start by the adapter's items; the next label sends whatever it holds at that moment.
     */
    private ArrayList<ImageData> imageList = new ArrayList<>();
    private RecyclerListAdapter adapter;
    private ItemTouchHelper mItemTouchHelper;
    RecyclerView rvSelectedImages;
    CardView imgOk;
    ProgressBar ProgressBarsaveData;
    MyApplication application;
    TextView tv_next;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_edit);

        application = MyApplication.getInstance();

        LinearLayout linearAd = (LinearLayout) findViewById(R.id.ll_banner);
        tv_next = (TextView) findViewById(R.id.tv_next);

        // The memory cache is cleared on the main thread, but Glide requires clearDiskCache to run
        // off the main thread, hence the separate thread, which runs alongside the rest of
        // onCreate.
        Glide.get(ImageEditActivity.this).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(ImageEditActivity.this).clearDiskCache();
            }
        }).start();

        ImageView btnBack=(ImageView)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imgOk = (CardView) findViewById(R.id.imgOk);
        ProgressBarsaveData = (ProgressBar) findViewById(R.id.ProgressBarsaveData);
        // Initial state is card shown and spinner hidden; the click handler swaps them and
        // onResume swaps them back.
        imgOk.setVisibility(View.VISIBLE);
        ProgressBarsaveData.setVisibility(View.GONE);
        imgOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utills.animationPopUp(imgOk);


                // A hidden view takes no clicks, so the card can't be tapped again while the
                // spinner shows.
                imgOk.setVisibility(View.GONE);
                ProgressBarsaveData.setVisibility(View.VISIBLE);
                loadPreview();
            }
        });
        // init attaches the layout manager and adapter to this view, so it has to be found before
        // init runs.
        rvSelectedImages = (RecyclerView) findViewById(R.id.rvVideoAlbum);
        // Three pixels on every side of each cell, so neighbouring cells end up 6 px apart while
        // the outer edges get 3 px.
        rvSelectedImages.addItemDecoration(new ItemOffsetDecoration(3));

        init();// sets up the drag-to-reorder list
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinVideo_Fragment joinVideoFragment=new JoinVideo_Fragment();
                Bundle bundle=new Bundle();
                // The list is the one last assigned by init or onStartDrag, sent as a Serializable
                // under the key ARRAYLIST.
                bundle.putSerializable("ARRAYLIST",imageList);
                joinVideoFragment.setArguments(bundle);
                joinVideoFragment.show(getSupportFragmentManager(), "");
            }
        });
    }

    private void init() {
        GridLayoutManager manager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvSelectedImages.setLayoutManager(manager);
        rvSelectedImages.setItemAnimator(new DefaultItemAnimator());

        imageList = application.getSelectedImages();
        adapter = new RecyclerListAdapter(this, this, imageList);
        // With stable ids off, the adapter's item ids are not used to match cells across moves.
        adapter.setHasStableIds(false);
        rvSelectedImages.setAdapter(adapter);


        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rvSelectedImages);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        try {
            // The drag starts first and imageList is then re-read from the adapter; any exception
            // is printed and the request is dropped.
            mItemTouchHelper.startDrag(viewHolder);
            imageList =adapter.getmItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gives every item the same inset, in pixels, on all four sides.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Overwrites whatever the superclass set, so every position gets the same inset.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs each time the screen returns, such as after leaving the processing screen, so the
        // card is usable again.
        imgOk.setVisibility(View.VISIBLE);
        ProgressBarsaveData.setVisibility(View.GONE);
    }

    private void loadPreview() {
        // No clip list goes in the intent; ProcessActivity_Join reads the selected clips from the
        // application itself.
        startActivity(new Intent(ImageEditActivity.this, ProcessActivity_Join.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
