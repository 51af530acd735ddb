/*
 * A bottom-sheet dialog that shows a summary of the selected videos before they are joined, and
 * then hands them on. onCreateView reads the list from the "ARRAYLIST" argument and shows it as a
 * horizontal thumbnail strip through the inner adapter. It also shows the summed duration, the
 * item count and a default file name built from the clock. Tapping join checks the name, shows a
 * non-cancelable LoadingDialog, then starts VideoRandrainActivity with the list, the "JoinVideo"
 * type and the name plus ".mp4". The activity starts when a loaded interstitial ad closes, or at
 * once when no ad is loaded. onResume dismisses that loading dialog if it is still attached.
 */
package tvc.videoconvertor.videoeditor.videocutter.Fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import tvc.videoconvertor.videoeditor.videocutter.Activity.VideoRandrainActivity;
import tvc.videoconvertor.videoeditor.videocutter.Ads.AdsPlacment;
import tvc.videoconvertor.videoeditor.videocutter.R;
import tvc.videoconvertor.videoeditor.videocutter.VideoJoin.helperr.ImageData;

public class JoinVideo_Fragment extends BottomSheetDialogFragment {

    TextView tv_joinvideo;
    EditText ed_filename;
    RecyclerView recyclerView;
    TextView tv_totle_duration, tv_resolution, tv_totle_video;
    Context context;

    /**
     * Starts empty, so if reading the arguments throws, the adapter, the duration sum and the
     * count all work on an empty list.
     */
    private ArrayList<ImageData> imageList = new ArrayList<>();
    LoadingDialog loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bottom_joinvideo, container, false);

        try {
            // The cast is unchecked; this list is used as is by the adapter, the duration sum and
            // both outgoing intents.
            imageList = (ArrayList<ImageData>) getArguments().getSerializable("ARRAYLIST");
        } catch (Exception e) {
            e.printStackTrace();
        }

        context = getActivity();
        ed_filename = v.findViewById(R.id.ed_filename);
        recyclerView = v.findViewById(R.id.recycleview);
        tv_totle_duration = v.findViewById(R.id.tv_totle_duration);
        tv_resolution = v.findViewById(R.id.tv_resolution);
        tv_totle_video = v.findViewById(R.id.tv_totle_video);
        tv_joinvideo = v.findViewById(R.id.tv_joinvideo);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(new MyAdapter(imageList));


        // A fixed string, not read from the selected files.
        tv_resolution.setText("720x1280");
        tv_totle_duration.setText(getDuration());
        // Prefixing "" turns the int into a String, so the CharSequence overload runs and not
        // setText(int), which would treat the count as a resource id.
        tv_totle_video.setText("" + imageList.size());
        ed_filename.setText(getVideoName());


        tv_joinvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty name is rejected; a name of spaces passes.
                // equalsIgnoreCase("") behaves like isEmpty here.
                if (ed_filename != null && ed_filename.getText().toString().equalsIgnoreCase("")) {
                    ed_filename.setError("enter file name frist!");
                    return;
                }

                loadingDialog = new LoadingDialog();
                loadingDialog.setCancelable(false);
                // show can throw when the fragment manager has already saved its state; the
                // exception is printed and the join goes on without the dialog.
                try {
                    loadingDialog.show(getFragmentManager(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                InterstitialAd mInterstitialAd = AdsPlacment.getpreloadFullAds(getActivity());
                try {
                    // The listener is attached before the isLoaded check, so a shown ad triggers
                    // the launch only when it closes; the other callbacks do nothing.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(context, VideoRandrainActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ARRAYLIST", imageList);
                            intent.putExtra("bundel", bundle);
                            intent.putExtra("Video_Type", "JoinVideo");
                            intent.putExtra("outputfilename", ed_filename.getText().toString() + ".mp4");
                            context.startActivity(intent);
                            // Requests the next full-screen ad so one may be loaded by the
                            // following join.
                            AdsPlacment.preloadFullScreenAds(getActivity());
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                        }

                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdClicked() {

                        }
                    });
                    // Without a loaded ad, the same intent is built and started at once, so the
                    // join never depends on an ad.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Intent intent = new Intent(context, VideoRandrainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ARRAYLIST", imageList);
                        intent.putExtra("bundel", bundle);
                        intent.putExtra("Video_Type", "JoinVideo");
                        intent.putExtra("outputfilename", ed_filename.getText().toString() + ".mp4");
                        context.startActivity(intent);
                        AdsPlacment.preloadFullScreenAds(getActivity());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs straight after the ad is shown or the activity is started, without waiting
                // for the ad to close; onAdClosed then uses the context field captured in
                // onCreateView.
                dismiss();
            }
        });
        return v;
    }

    /**
     * Binds each selected file to a row: a 1-based label, a Glide thumbnail loaded from imagePath,
     * and iv_left hidden on the first row only.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        ArrayList<ImageData> imageList = new ArrayList<>();

        public MyAdapter(ArrayList<ImageData> imageList) {
            this.imageList = imageList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_selected_item_plus, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {


            holder.tv_video_count.setText("video " + (position + 1));
            Glide.with(getActivity())
                    .load(imageList.get(position).imagePath)
                    .into(holder.ivThumb);
            // The else branch is needed because holders are recycled; a holder last bound at
            // position 0 would otherwise keep iv_left hidden.
            if (position == 0) {
                holder.iv_left.setVisibility(View.GONE);
            } else {
                holder.iv_left.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_video_count;
            ImageView ivThumb, iv_left;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_video_count = itemView.findViewById(R.id.tv_video_count);
                iv_left = itemView.findViewById(R.id.iv_left);
                ivThumb = itemView.findViewById(R.id.ivThumb);
            }
        }
    }

    /**
     * Sums the duration metadata of every selected file. A file that can't be read, or has no
     * duration, adds nothing.
     */
    String getDuration() {
        long timeInMilliSecond = 0;

        for (int i = 0; i < imageList.size(); i++) {
            File file = new File(imageList.get(i).imagePath);
            // A new retriever is made for each file and released below, whether or not its
            // metadata could be read.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                // A missing duration gives null, and parseLong then throws; the catch skips that
                // file so it adds nothing.
                timeInMilliSecond += Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Release has its own try so that a failure here does not stop the loop over the
            // remaining files.
            try { retriever.release(); } catch (Exception e) { e.printStackTrace(); }

        }
        return convertMillieToHMmSs(timeInMilliSecond);
    }


    /**
     * Truncates to whole seconds and drops whole days through % 24. Example: 3,725,400 ms gives
     * 3725 s, hour 1, minute 2, second 5, so "01:02:05"; 90,000 ms has hour 0, so the short form
     * gives "01:30".
     */
    public static String convertMillieToHMmSs(long millie) {
        long seconds = (millie / 1000);

        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / (60 * 60)) % 24;

        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

    private String getVideoName() {
        // Uses day of month, 24-hour hour, minute and second; on the 5th at 14:03:09 the name is
        // "TVC_JoinVideo_05140309". Month and year are not part of it.
        SimpleDateFormat formatter = new SimpleDateFormat("ddHHmmss", Locale.ENGLISH);
        return "TVC_JoinVideo_" + formatter.format(new Date());
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The isAdded check skips a dialog that was never created or never shown, so coming
            // back from the started activity only closes a dialog that is still attached.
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
}
