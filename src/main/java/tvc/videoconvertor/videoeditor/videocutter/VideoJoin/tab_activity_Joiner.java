/*
 * Loads the device's videos from the media store, oldest added first, into getvideo_list, which
 * the grid reads on every call. Each cell shows the file name, a thumbnail and, for a picked
 * video, its number in the join order. The selection itself lives in MyApplication, where
 * ImageEditActivity also reads and reorders it. It is emptied when this screen is created and
 * redrawn on resume, and Next opens the editor only once at least two clips are picked.
 */
package tvc.videoconvertor.videoeditor.videocutter.VideoJoin;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import tvc.videoconvertor.videoeditor.videocutter.MyApplication;
import tvc.videoconvertor.videoeditor.videocutter.R;
import tvc.videoconvertor.videoeditor.videocutter.VideoJoin.helperr.ImageData;

/**
 * Video picker of the joiner: the device's videos from the media store; a tap adds the video to
 * MyApplication's selection or takes it out again. Next opens ImageEditActivity, which reads the
 * selection.
 */
public class tab_activity_Joiner extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    GridView gridView;
    TextView tv_count;
    GridAdapter gridAdapter;
    ArrayList<String> getvideo_list = new ArrayList<>();
    MyApplication application;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joiner_select);

        application = MyApplication.getInstance();
        // A new join starts from an empty selection.
        while (application.getSelectedImages().size() > 0) {
            // Each pass removes the entry at the current last index, emptying the selection from
            // the end.
            application.removeSelectedImage(application.getSelectedImages().size() - 1);
        }

        tv_count = findViewById(R.id.tv_count);
        gridView = findViewById(R.id.gridview);
        gridAdapter = new GridAdapter(this);
        gridView.setAdapter(gridAdapter);
        // Shows the count before the loader returns, so a count appears even while the grid is
        // still empty.
        showCount();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A join needs two clips or more; with fewer, the toast and the early return keep
                // ImageEditActivity from opening.
                if (application.getSelectedImages().size() < 2) {
                    Toast.makeText(tab_activity_Joiner.this, R.string.select_two, Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(tab_activity_Joiner.this, ImageEditActivity.class));
            }
        });

        // The cursor arrives in onLoadFinished. The id only has to be unique among this activity's
        // loaders.
        getSupportLoaderManager().initLoader(16, null, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order may have been changed on ImageEditActivity.
        gridAdapter.notifyDataSetChanged();
        showCount();
    }

    void showCount() {
        tv_count.setText(getString(R.string.selected_count, application.getSelectedImages().size()));
    }

    /**
     * Index of the path in the selection, or -1.
     */
    int indexOfSelected(String path) {
        // This is a linear search by exact path. Duplicates would give the first match, but a tap
        // here adds a path only when it is absent.
        ArrayList<ImageData> selectedImages = application.getSelectedImages();
        for (int i = 0; i < selectedImages.size(); i++) {
            if (selectedImages.get(i).imagePath.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        // A null projection returns every column. Sorting by DATE_ADDED with no direction is
        // ascending, so the oldest video comes first.
        return new CursorLoader(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_ADDED);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // A new list replaces the old one on each load. The adapter reads the field on every call,
        // so it sees the new list.
        getvideo_list = new ArrayList<>();
        // A null or empty cursor leaves the list empty. The loader owns the cursor, so it is not
        // closed here.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // The DATA column holds the file's path, which serves as both the thumbnail source
                // and the selection key.
                getvideo_list.add(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
            } while (cursor.moveToNext());
        }
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    public class GridAdapter extends BaseAdapter {

        LayoutInflater inflater;
        Context context;

        GridAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return getvideo_list.size();
        }

        @Override
        public Object getItem(int position) {
            return getvideo_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled cell is reused, so every field below is set again, including the badge's
            // visibility.
            if (view == null) {
                view = inflater.inflate(R.layout.item_joiner_video, parent, false);
            }
            ImageView iv_thumb = view.findViewById(R.id.iv_thumb);
            TextView tv_filename = view.findViewById(R.id.tv_filename);
            TextView tv_selected = view.findViewById(R.id.tv_selected);

            final String path = getvideo_list.get(position);
            tv_filename.setText(new File(path).getName());
            Glide.with(context).load(path).into(iv_thumb);

            // A picked video shows its place in the join order.
            int index = indexOfSelected(path);
            if (index >= 0) {
                tv_selected.setVisibility(View.VISIBLE);
                // The index is zero-based, so the first picked video shows 1.
                tv_selected.setText("" + (index + 1));
            } else {
                tv_selected.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up again at tap time, because the selection may have
                    // changed since this cell was bound.
                    int index = indexOfSelected(path);
                    if (index >= 0) {
                        // Removing shifts later entries down one, and the full redraw below
                        // renumbers their badges. For example, removing number 2 of 3 turns the
                        // old 3 into 2.
                        application.removeSelectedImage(index);
                    } else {
                        ImageData imageData = new ImageData();
                        imageData.imagePath = path;
                        application.addSelectedImage(imageData);
                    }
                    notifyDataSetChanged();
                    showCount();
                }
            });
            return view;
        }
    }
}
