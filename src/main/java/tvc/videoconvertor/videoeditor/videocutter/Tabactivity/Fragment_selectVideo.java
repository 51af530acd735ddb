/*
 * Lists the device's videos in a grid and hands the tapped one to the editing screen chosen
 * elsewhere. onCreateView builds the grid and starts a CursorLoader over the MediaStore video
 * table. onLoadFinished copies each row's file path into getvideo_list, which the inner
 * GridAdapter reads directly for its count, labels and thumbnails. Tapping a cell shows a
 * non-cancelable LoadingDialog, then either shows a ready interstitial ad and opens the tool once
 * the ad is dismissed, or opens the tool at once. onResume later closes that dialog when the user
 * comes back to this fragment.
 */
package tvc.videoconvertor.videoeditor.videocutter.Tabactivity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import tvc.videoconvertor.videoeditor.videocutter.Activity.main_trimmer2_activity;
import tvc.videoconvertor.videoeditor.videocutter.Ads.AdsPlacment;
import tvc.videoconvertor.videoeditor.videocutter.Fragment.LoadingDialog;
import tvc.videoconvertor.videoeditor.videocutter.R;
import tvc.videoconvertor.videoeditor.videocutter.Slowmotion.VideoSlowMotionActivity;
import tvc.videoconvertor.videoeditor.videocutter.VideoComprass.VideoCompressActivity1;
import tvc.videoconvertor.videoeditor.videocutter.VideoConvert.videoconvterActivity;
import tvc.videoconvertor.videoeditor.videocutter.VideoRotate.videorotationActivity;
import tvc.videoconvertor.videoeditor.videocutter.VideotoAudio.videotoAudioActivity;

public class Fragment_selectVideo extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    GridView gridView;
    GridAdapter customListAdapter;
    /**
     * Absolute paths from the MediaStore DATA column, in loader order. GridAdapter has no list of
     * its own and reads this one. Each load replaces the list rather than clearing it.
     */
    ArrayList<String> getvideo_list = new ArrayList<>();
    Context context;
    /**
     * Set by method_next_move on every tap and dismissed in onResume, so it is null until the
     * first tap.
     */
    LoadingDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selectvidio, container, false);
        // Must be set before the loader starts, because onCreateLoader builds the CursorLoader
        // with this context.
        context = getActivity();
        gridView = view.findViewById(R.id.gridview);
        customListAdapter = new GridAdapter(context);
        gridView.setAdapter(customListAdapter);

        // Loader id 15 with no arguments. If a loader with this id already exists in this
        // LoaderManager it is reused and its last cursor is delivered again; otherwise
        // onCreateLoader runs.
        getLoaderManager().initLoader(15, null, this);
        return view;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        // Queries all columns of every external video, ordered by DATE_ADDED with no direction
        // given, so the oldest come first.
        return new CursorLoader(context,

                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,

                null, null, null, MediaStore.Video.Media.DATE_ADDED);

    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {

        // A fresh list on each delivery, so a reloaded cursor does not add its rows to the
        // previous results again.
        getvideo_list = new ArrayList<>();
        try {
            // A null cursor throws here and lands in the NullPointerException catch, leaving the
            // list empty. On an empty cursor the first getString fails inside the inner catch and
            // moveToNext returns false, so again nothing is added.
            cursor.moveToFirst();
            do {
                // Per-row catch: a row whose DATA read throws is skipped, and the loop goes on
                // with the next row.
                try {
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    getvideo_list.add(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after an exception, so the grid redraws from the new list, which may be empty.
        customListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The dialog is shown just before another screen opens, and coming back here resumes
            // this fragment and closes it. isAdded skips a dialog that was never attached, for
            // instance when show threw.
            if (loadingDialog != null && loadingDialog.isAdded()) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class GridAdapter extends BaseAdapter {

        LayoutInflater inflater;
        Context context;

        /**
         * The inflater comes from the fragment's activity context, which onCreateView passes in.
         */
        GridAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Reads the outer fragment's list, so notifyDataSetChanged after a load is enough to
            // resize the grid.
            return getvideo_list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the path; a caller that needs the path must index
            // getvideo_list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // A new cell is inflated only when there is none to reuse. Its ViewHolder is kept in
            // the tag, so later reuses skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();

                view = inflater.inflate(R.layout.adepter_video, parent, false);


                holder.image = view.findViewById(R.id.squreimageview);
                holder.tv_filename = view.findViewById(R.id.tv_filename);
                view.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            // Rebound on every call, including recycled cells, so a reused cell shows the name,
            // thumbnail and click target of its new position. For a path /storage/x/clip.mp4 the
            // label is clip.mp4.
            final File file = new File(getvideo_list.get(position));
            holder.tv_filename.setText(file.getName());


            // Glide loads an image from the video path into the cell's ImageView.
            Glide.with(context).load(getvideo_list.get(position)).into(holder.image);


            // The listener captures this position's File, so a tap opens the file shown in the
            // cell.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    method_next_move(file);
                }
            });


            return view;


        }

        /**
         * Shows a blocking loading dialog, then routes the file to the screen named by
         * video_activity_tab.key_nextmove, compared case-insensitively. Every target gets the
         * absolute path as VideoPath. The cutter and reverse targets share main_trimmer2_activity
         * and are told apart by the typee extra. For example, a key of reverse opens
         * main_trimmer2_activity with typee Reverse.
         */
        private void method_next_move(final File file) {
            loadingDialog = new LoadingDialog();
            // The user cannot dismiss it; it stays up until onResume closes it.
            loadingDialog.setCancelable(false);
            try {
                // If show throws, the failure is only logged and the navigation below still goes
                // ahead.
                loadingDialog.show(getFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Show the interstitial first if it is ready; otherwise open the selected tool directly
            final com.facebook.ads.InterstitialAd facebookFullscreenads  = AdsPlacment.getFacebookFullscreenads(context);
            // The listener is attached before show is called, so the dismissal callback is already
            // registered when the ad closes.
            facebookFullscreenads.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    // Navigation waits until the user closes the ad, so the tool opens after the
                    // ad rather than behind it.
                    if (video_activity_tab.key_nextmove.equalsIgnoreCase("Cutter")) {
                        Intent intent = new Intent(context, main_trimmer2_activity.class);
                        intent.putExtra("typee", "Cutter");
                        intent.putExtra("VideoPath", file.getAbsolutePath());
                        startActivity(intent);
                    }else if (video_activity_tab.key_nextmove.equalsIgnoreCase("Slowmotion")) {
                        Intent intent = new Intent(context, VideoSlowMotionActivity.class);
                        intent.putExtra("VideoPath", file.getAbsolutePath());
                        startActivity(intent);
                    }else if (video_activity_tab.key_nextmove.equalsIgnoreCase("Reverse")) {
                        Intent intent = new Intent(context, main_trimmer2_activity.class);
                        intent.putExtra("typee", "Reverse");
                        intent.putExtra("VideoPath", file.getAbsolutePath());
                        startActivity(intent);
                    }else if (video_activity_tab.key_nextmove.equalsIgnoreCase("VidToAudio")) {
                        Intent intent = new Intent(context, videotoAudioActivity.class);
                        intent.putExtra("VideoPath", file.getAbsolutePath());
                        startActivity(intent);
                    }else if (video_activity_tab.key_nextmove.equalsIgnoreCase("VideoRotate")) {
                        Intent intent = new Intent(context, videorotationActivity.class);
                        intent.putExtra("VideoPath", file.getAbsolutePath());
                        startActivity(intent);
                    }else if (video_activity_tab.key_nextmove.equalsIgnoreCase("VideoCompress")) {
                        Intent intent = new Intent(context, VideoCompressActivity1.class);
                        intent.putExtra("VideoPath", file.getAbsolutePath());
                        startActivity(intent);
                    }else if (video_activity_tab.key_nextmove.equalsIgnoreCase("VideoConvter")) {
                        Intent intent = new Intent(context, videoconvterActivity.class);
                        intent.putExtra("VideoPath", file.getAbsolutePath());
                        startActivity(intent);
                    }

                    // Requests a new interstitial for the next tap, now that this one has been
                    // used.
                    AdsPlacment.loadInterstitialFB(context);
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }
            });
            // Without a loaded ad the same routing runs immediately, and then a fresh ad load is
            // requested for a later tap.
            if (facebookFullscreenads.isAdLoaded()) {
                facebookFullscreenads.show();
            } else {
                if (video_activity_tab.key_nextmove.equalsIgnoreCase("Cutter")) {
                    Intent intent = new Intent(context, main_trimmer2_activity.class);
                    intent.putExtra("typee", "Cutter");
                    intent.putExtra("VideoPath", file.getAbsolutePath());
                    startActivity(intent);
                }else if (video_activity_tab.key_nextmove.equalsIgnoreCase("Slowmotion")) {
                    Intent intent = new Intent(context, VideoSlowMotionActivity.class);
                    intent.putExtra("VideoPath", file.getAbsolutePath());
                    startActivity(intent);
                }else if (video_activity_tab.key_nextmove.equalsIgnoreCase("Reverse")) {
                    Intent intent = new Intent(context, main_trimmer2_activity.class);
                    intent.putExtra("typee", "Reverse");
                    intent.putExtra("VideoPath", file.getAbsolutePath());
                    startActivity(intent);
                }else if (video_activity_tab.key_nextmove.equalsIgnoreCase("VidToAudio")) {
                    Intent intent = new Intent(context, videotoAudioActivity.class);
                    intent.putExtra("VideoPath", file.getAbsolutePath());
                    startActivity(intent);
                }else if (video_activity_tab.key_nextmove.equalsIgnoreCase("VideoRotate")) {
                    Intent intent = new Intent(context, videorotationActivity.class);
                    intent.putExtra("VideoPath", file.getAbsolutePath());
                    startActivity(intent);
                }else if (video_activity_tab.key_nextmove.equalsIgnoreCase("VideoCompress")) {
                    Intent intent = new Intent(context, VideoCompressActivity1.class);
                    intent.putExtra("VideoPath", file.getAbsolutePath());
                    startActivity(intent);
                }else if (video_activity_tab.key_nextmove.equalsIgnoreCase("VideoConvter")) {
                    Intent intent = new Intent(context, videoconvterActivity.class);
                    intent.putExtra("VideoPath", file.getAbsolutePath());
                    startActivity(intent);
                }

                AdsPlacment.loadInterstitialFB(context);

            }

    }

    /**
     * Holds a cell's views so getView can rebind them without searching the layout again.
     */
    private class ViewHolder {

        public ImageView image;

        TextView tv_filename;
    }
}
}
