/*
 * Lets the user browse device storage one folder at a time, showing only subfolders and video
 * files, and hands a chosen video to an editing screen. readFile is the central refresh: it lists
 * a folder through listFileItems and getFileItem, sorts the result, binds the grid and rebuilds
 * the breadcrumb bar. Three routes change the folder (a folder tap, a breadcrumb tap and
 * method_breckpressed), and each of them updates pathItem, the only record of the folder on
 * screen. Tapping a video goes through method_next_move, which may show an interstitial ad first
 * and then routes on video_activity_tab.key_nextmove.
 */
package tvc.videoconvertor.videoeditor.videocutter.Tabactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import tvc.videoconvertor.videoeditor.videocutter.Activity.main_trimmer2_activity;
import tvc.videoconvertor.videoeditor.videocutter.Ads.AdsPlacment;
import tvc.videoconvertor.videoeditor.videocutter.R;
import tvc.videoconvertor.videoeditor.videocutter.Slowmotion.VideoSlowMotionActivity;
import tvc.videoconvertor.videoeditor.videocutter.VideoComprass.VideoCompressActivity1;
import tvc.videoconvertor.videoeditor.videocutter.VideoConvert.videoconvterActivity;
import tvc.videoconvertor.videoeditor.videocutter.VideoRotate.videorotationActivity;
import tvc.videoconvertor.videoeditor.videocutter.VideotoAudio.videotoAudioActivity;

public class Fragment_FileselectVideo extends Fragment {

    /**
     * mlist shows the folder contents as a three-column grid and ll_listview_top shows the
     * breadcrumb row; both get a new adapter on every readFile call.
     */
    RecyclerView mlist, ll_listview_top;
    /**
     * The same list object is handed to every Directory_adapter, and readFile clears and refills
     * it in place.
     */
    ArrayList<FileItem> listItem;
    /**
     * Folder on screen. onCreateView, folder taps, breadcrumb taps and the back handler set it,
     * and method_breckpressed derives the parent from it.
     */
    String pathItem;
    Context context;
    ArrayList<String> strings;
    /**
     * Shared with Top_adapter and rebuilt from the folder path on each readFile.
     */
    ArrayList<Model_top_data> crumbList;
    /**
     * Made visible only while the listing is empty.
     */
    ImageView iv_no_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fileselectvidio, container, false);
        context = getActivity();
        listItem = new ArrayList<>();
        strings = new ArrayList<>();
        crumbList = new ArrayList<>();
        mlist = (RecyclerView) view.findViewById(R.id.mlist);
        ll_listview_top = (RecyclerView) view.findViewById(R.id.ll_listview_top);
        iv_no_data = (ImageView) view.findViewById(R.id.iv_no_data);

        iv_no_data.setVisibility(View.GONE);

        // Browsing starts at the primary shared storage root, without a trailing slash, so one
        // Back closes.
        pathItem = "/storage/emulated/0";
        readFile(pathItem);
        return view;
    }

    /**
     * Goes up one level by cutting pathItem at its last slash, or closes the host activity at the
     * top. For example "/storage/emulated/0/DCIM" lists "/storage/emulated/0", and from there the
     * parent "/storage/emulated" matches and finish is called. A null pathItem, or a path with no
     * slash (lastIndexOf gives -1 and substring throws), also closes the activity.
     */
    public void method_breckpressed() {
        if (pathItem != null) {
            int lastIndexOfSlash = pathItem.lastIndexOf("/");
            String backPressedPath = null;
            try {
                backPressedPath = pathItem.substring(0, lastIndexOfSlash);

                // These exact strings mark the top of the browsable tree. Any other parent path
                // is listed instead.
                if (backPressedPath.equalsIgnoreCase("/storage/emulated/") || backPressedPath.equalsIgnoreCase("/storage/emulated") || backPressedPath.equalsIgnoreCase("/storage/emulated/0/") || backPressedPath.equalsIgnoreCase("//storage/emulated/0/")
                        || backPressedPath.equalsIgnoreCase("/root")) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    listItem.clear();
                    readFile(backPressedPath);
                    // Set after listing so the next Back starts from the folder now shown.
                    pathItem = backPressedPath;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }


        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }

        }
    }

    /**
     * A path to a file yields at most one item, and only if it is a video; a folder yields its
     * non-hidden children that getFileItem accepts, unsorted. If listFiles returns null, as for an
     * unreadable folder, reading length throws, the exception is caught and an empty list comes
     * back, so the no-data image shows.
     */
    public ArrayList<FileItem> listFileItems(String path) {

        ArrayList<FileItem> mediaList = new ArrayList<>();
        File file;
        try {
            file = new File(path);
            if (file.isFile()) {
                if (getFileItem(file) != null) {
                    mediaList.add(getFileItem(file));
                }
            } else {
                File[] files = file.listFiles();

                for (int i = 0; i < files.length; i++) {
                    if (files[i].isHidden()) {
                        // Hidden files are skipped.
                    } else {
                        // getFileItem runs twice for each accepted entry, once for the test and
                        // once for the item added; each run builds a new item and, for a folder,
                        // scans its children again for size.
                        if (getFileItem(files[i]) != null) {
                            mediaList.add(getFileItem(files[i]));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaList;

    }

    /**
     * Returns an item for every directory, and for a file only when its extension is a video type,
     * otherwise null. A path that is neither a file nor a directory takes the non-file branch, so
     * it gets an item with both flags false; the grid shows only its name and tapping it does
     * nothing.
     */
    public FileItem getFileItem(File file) {
        FileItem fileItem = null;


        String name;
        String pathFile;
        String lastModified;
        String extension;

        Date date = null;
        // Month names come out in the device's default locale, e.g. "05 March 2021".
        SimpleDateFormat mySdfFormat = new SimpleDateFormat("dd MMMM yyyy");

        boolean isFile;
        boolean isDirectory;

        boolean isHidden;
        long size = 0;


        name = file.getName();
        pathFile = file.getPath();
        lastModified = mySdfFormat.format(file.lastModified());

        try {
            // Parsing the formatted text back keeps only the day, so a file modified at 15:42 gets
            // a date of 00:00 that same day. On a ParseException the date stays null.
            date = mySdfFormat.parse(lastModified);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        isFile = file.isFile();
        isDirectory = file.isDirectory();

        isHidden = file.isHidden();

        try {
            // A folder's size is the sum of its direct child files only; subfolders add nothing
            // and are not entered. A folder holding files of 100 and 250 bytes plus one subfolder
            // gets 350. If listFiles returns null the loop throws, the exception is caught and the
            // size stays 0.
            if (file.isDirectory()) {
                File[] listFileMain = file.listFiles();
                for (File child : listFileMain) {
                    if (child.isFile()) {
                        size += child.length();
                    } else {
                        size += 0;
                    }
                }
            } else if (file.isFile()) {
                size += file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isFile) {
            try {
                // The extension includes the dot; it is matched in lower case, so ".MP4" is a
                // video too. If the name has no dot, lastIndexOf gives -1 and substring throws, and
                // the whole path is used instead, which never matches. A dot in a parent folder
                // name yields something like "./b/file", which also never matches.
                int lastIndex = pathFile.lastIndexOf(".");
                extension = pathFile.substring(lastIndex);
            } catch (Exception e) {
                extension = pathFile;
            }

            if (method_type_video(extension.toLowerCase())) {
                fileItem = new FileItem(name, pathFile, lastModified, isFile, isDirectory, false, size, date, isHidden);
            } else {
                fileItem = null;
            }
        } else {
            fileItem = new FileItem(name, pathFile, lastModified, isFile, isDirectory, false, size, date, isHidden);
        }

        return fileItem;

    }

    private boolean method_type_video(String extension) {

        boolean condition = false;

        // String switch compares exactly; the caller lowers the case. Only these eight
        // extensions count as video.
        switch (extension) {
            case ".mp4":
                condition = true;
                break;
            case ".mkv":
                condition = true;
                break;
            case ".avi":
                condition = true;
                break;
            case ".flv":
                condition = true;
                break;
            case ".wmv":
                condition = true;
                break;
            case ".mov":
                condition = true;
                break;
            case ".3gp":
                condition = true;
                break;
            case ".divx":
                condition = true;
                break;
            default:
                condition = false;
                break;
        }
        return condition;
    }

    /**
     * Refreshes the whole screen for one folder: the listing, the empty-state image, the grid
     * adapter and the breadcrumb row. The caller sets pathItem itself.
     */
    private void readFile(String folderPath) {
        listItem.clear();
        listItem.addAll(listFileItems(folderPath));


        // The sort is by name without case and mixes folders with videos, so "clip.mp4" comes
        // before "DCIM".
        Collections.sort(listItem, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem o1, FileItem o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        // Any exception in the view updates below is swallowed; listItem already holds the new
        // listing, but the views keep whatever state they had reached.
        try {
            if (listItem.size() == 0) {
                iv_no_data.setVisibility(View.VISIBLE);
            } else {
                iv_no_data.setVisibility(View.GONE);
            }


            // A new adapter is built on each call, but it shares listItem with the fragment.
            Directory_adapter directory_adapter = new Directory_adapter(context, listItem);
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            mlist.setLayoutManager(manager);
            mlist.setAdapter(directory_adapter);


            File file = new File(folderPath);

            String path = file.getAbsolutePath();
            // The storage prefix becomes "root" before splitting, so
            // "/storage/emulated/0/DCIM/Camera" becomes "root/DCIM/Camera" and splits into "root",
            // "DCIM" and "Camera". String.replace changes every occurrence of the prefix, not only
            // the leading one.
            path = path.replace("/storage/emulated/0", "root");
            String[] split = path.split("/");
            crumbList.clear();

            String call_link = "";

            // The storage root itself gets a single crumb, named "root", that points at the
            // absolute path.
            if (path.equalsIgnoreCase("root")) {
                Model_top_data model_top_data = new Model_top_data("root", file.getAbsolutePath());
                crumbList.add(model_top_data);

            } else {
                // Build the breadcrumb entries, mapping "root" back to the storage path
                for (int i = 0; i < split.length; i++) {
                    // Empty segments come from a leading slash, which is only left on paths
                    // outside shared storage; for "/storage/emulated" the crumbs become "storage"
                    // for "/storage" and "emulated" for "/storage/emulated".
                    if (split[i].equalsIgnoreCase("")) {
                    } else {
                        String crumbName = split[i];
                        call_link = call_link + "/" + split[i];
                        // call_link always starts with "/", so this test never matches and every
                        // non-empty segment becomes a crumb.
                        if (call_link.equalsIgnoreCase("root")) {
                        } else {
                            // The leading "/root" maps back to the storage path. For example
                            // "/root" becomes "/storage/emulated/0" and "/root/DCIM" becomes
                            // "/storage/emulated/0/DCIM"; a folder named like "rootfs" keeps its name.
                            String crumbPath = call_link.replaceFirst("/root", "/storage/emulated/0");
                            crumbList.add(new Model_top_data(split[i], call_link.replaceFirst("/root", "/storage/emulated/0")));

                            Log.e("name", "" + crumbName);
                            Log.e("path", "" + crumbPath);
                        }
                    }
                }
            }


            Log.d("===>>>>>", "" + crumbList);
            ll_listview_top.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            Top_adapter top_adapter = new Top_adapter(context, crumbList);
            ll_listview_top.setAdapter(top_adapter);
        } catch (Exception e) {

        }

    }

    /**
     * Grid adapter for the folder listing. It reads the list it was given at bind time and calls
     * back into the fragment's readFile and pathItem on taps.
     */
    public class Directory_adapter extends RecyclerView.Adapter<Directory_adapter.MyViewHolder> {
        private ArrayList<FileItem> arrayList;
        Context mcontext;
        int pos_old;
        boolean flage_set = false;


        public Directory_adapter(Context context, ArrayList<FileItem> arrayLists) {
            this.arrayList = arrayLists;
            this.mcontext = context;

        }

        @Override
        public Directory_adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dir_listview_content, parent, false);

            return new Directory_adapter.MyViewHolder(itemView);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(final Directory_adapter.MyViewHolder holder, final int position) {


            final FileItem fileItem = arrayList.get(position);
            holder.txt_name_folderr.setText(fileItem.getName());
            // A folder shows only the folder icon; a file shows its thumbnail image and tv_thumb
            // and hides the folder icon.
            if (fileItem.isDirectory()) {
                holder.tv_thumb.setVisibility(View.GONE);
                holder.img_files.setVisibility(View.GONE);
                holder.img_folderr.setVisibility(View.VISIBLE);
                try {
                    Glide.with(mcontext).load(R.drawable.ic_files).into(holder.img_folderr);
                } catch (Exception e) {

                }
            } else if (fileItem.isFile()) {
                holder.img_folderr.setVisibility(View.GONE);
                holder.tv_thumb.setVisibility(View.VISIBLE);
                holder.img_files.setVisibility(View.VISIBLE);
                try {
                    // Glide is given the video's file path to draw a thumbnail; any exception from
                    // the load call is ignored and the image stays empty.
                    Glide.with(mcontext).load(fileItem.getPathFile()).into(holder.img_files);
                } catch (Exception e) {

                }
            }

            holder.rl_main_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The crumb added here is dropped again at once, because readFile rebuilds
                    // crumbList from the new path; what the breadcrumb row shows depends only on
                    // that path.
                    if (fileItem.isDirectory()) {
                        Model_top_data model_top_data = new Model_top_data(fileItem.getName(), fileItem.getPathFile());
                        crumbList.add(model_top_data);
                        pathItem = fileItem.getPathFile();
                        readFile(pathItem);
                    } else if (fileItem.isFile()) {
                        method_next_move(fileItem);
                    }
                }
            });
        }


        /**
         * Opens the editing screen chosen by video_activity_tab.key_nextmove for the tapped video.
         * If the preloaded interstitial is ready, it is shown first and the screen opens when the
         * ad closes; otherwise the screen opens at once. Either way a new full-screen ad is
         * preloaded afterwards.
         */
        private void method_next_move(final FileItem fileItem) {
            InterstitialAd interstitialAd = AdsPlacment.getpreloadFullAds(getActivity());
            try {
                // The listener is attached before show so that closing the ad is what launches the
                // editor.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                    }

                    @Override
                    public void onAdClosed() {
                        // Code to be executed when the interstitial ad is closed.
                        if (video_activity_tab.key_nextmove.equalsIgnoreCase("Cutter")) {

                            Intent intent = new Intent(context, main_trimmer2_activity.class);
                            intent.putExtra("typee", "Cutter");
                            intent.putExtra("VideoPath", fileItem.getPathFile());
                            startActivity(intent);
                        } else if (video_activity_tab.key_nextmove.equalsIgnoreCase("Slowmotion")) {
                            Intent intent = new Intent(context, VideoSlowMotionActivity.class);
                            intent.putExtra("VideoPath", fileItem.getPathFile());
                            startActivity(intent);

                        } else if (video_activity_tab.key_nextmove.equalsIgnoreCase("Reverse")) {

                            Intent intent = new Intent(context, main_trimmer2_activity.class);
                            intent.putExtra("typee", "Reverse");
                            intent.putExtra("VideoPath", fileItem.getPathFile());
                            startActivity(intent);
                        } else if (video_activity_tab.key_nextmove.equalsIgnoreCase("VidToAudio")) {

                            Intent intent = new Intent(context, videotoAudioActivity.class);
                            intent.putExtra("VideoPath", fileItem.getPathFile());
                            startActivity(intent);

                        } else if (video_activity_tab.key_nextmove.equalsIgnoreCase("VideoRotate")) {

                            Intent intent = new Intent(context, videorotationActivity.class);
                            intent.putExtra("VideoPath", fileItem.getPathFile());
                            startActivity(intent);

                        } else if (video_activity_tab.key_nextmove.equalsIgnoreCase("VideoCompress")) {

                            Intent intent = new Intent(context, VideoCompressActivity1.class);
                            intent.putExtra("VideoPath", fileItem.getPathFile());
                            startActivity(intent);

                        } else if (video_activity_tab.key_nextmove.equalsIgnoreCase("VideoConvter")) {

                            Intent intent = new Intent(context, videoconvterActivity.class);
                            intent.putExtra("VideoPath", fileItem.getPathFile());
                            startActivity(intent);
                        }
                        // Preloads the next ad even when no key matched and no screen was opened.
                        AdsPlacment.preloadFullScreenAds(getActivity());

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when an ad request fails.
                    }

                    @Override
                    public void onAdOpened() {
                        // Code to be executed when the ad is displayed.
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Code to be executed when the user has left the app.
                    }

                    @Override
                    public void onAdClicked() {
                        // Code to be executed when the user clicks on the ad.
                    }
                });

                // When no ad is ready, the same routing runs straight away without waiting for any
                // callback.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();

                } else {

                    // A key that matches none of these names opens no screen; matching ignores
                    // case.
                    if (video_activity_tab.key_nextmove.equalsIgnoreCase("Cutter")) {

                        Intent intent = new Intent(context, main_trimmer2_activity.class);
                        intent.putExtra("typee", "Cutter");
                        intent.putExtra("VideoPath", fileItem.getPathFile());
                        startActivity(intent);
                    } else if (video_activity_tab.key_nextmove.equalsIgnoreCase("Slowmotion")) {


                        Intent intent = new Intent(context, VideoSlowMotionActivity.class);
                        intent.putExtra("VideoPath", fileItem.getPathFile());
                        startActivity(intent);

                    } else if (video_activity_tab.key_nextmove.equalsIgnoreCase("Reverse")) {
                        Intent intent = new Intent(context, main_trimmer2_activity.class);
                        intent.putExtra("typee", "Reverse");
                        intent.putExtra("VideoPath", fileItem.getPathFile());
                        startActivity(intent);


                    } else if (video_activity_tab.key_nextmove.equalsIgnoreCase("VidToAudio")) {


                        Intent intent = new Intent(context, videotoAudioActivity.class);
                        intent.putExtra("VideoPath", fileItem.getPathFile());
                        startActivity(intent);


                    } else if (video_activity_tab.key_nextmove.equalsIgnoreCase("VideoRotate")) {

                        Intent intent = new Intent(context, videorotationActivity.class);
                        intent.putExtra("VideoPath", fileItem.getPathFile());
                        startActivity(intent);


                    } else if (video_activity_tab.key_nextmove.equalsIgnoreCase("VideoCompress")) {

                        Intent intent = new Intent(context, VideoCompressActivity1.class);
                        intent.putExtra("VideoPath", fileItem.getPathFile());
                        startActivity(intent);


                    } else if (video_activity_tab.key_nextmove.equalsIgnoreCase("VideoConvter")) {

                        Intent intent = new Intent(context, videoconvterActivity.class);
                        intent.putExtra("VideoPath", fileItem.getPathFile());
                        startActivity(intent);

                    }
                    AdsPlacment.preloadFullScreenAds(getActivity());

                }
            } catch (Exception e) {
                // If getpreloadFullAds returns null, setAdListener throws and ends up here, so
                // nothing opens; an exception inside onAdClosed happens later, in the callback,
                // and is not caught by this block.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_name_folderr;
            ImageView img_folderr, img_files, tv_thumb;
            LinearLayout rl_main_folder;


            public MyViewHolder(View view) {
                super(view);
                txt_name_folderr = (TextView) view.findViewById(R.id.txt_name_folderr);
                img_folderr = (ImageView) view.findViewById(R.id.img_folderr);
                img_files = (ImageView) view.findViewById(R.id.img_files);
                tv_thumb = (ImageView) view.findViewById(R.id.tv_thumb);
                rl_main_folder = (LinearLayout) view.findViewById(R.id.rl_main_folder);

            }
        }


    }

    /**
     * Horizontal breadcrumb adapter. Each entry pairs a display name with the absolute folder path
     * to reopen.
     */
    public class Top_adapter extends RecyclerView.Adapter<Top_adapter.MyViewHolder> {
        private ArrayList<Model_top_data> arrayList;
        Context mcontext;

        public Top_adapter(Context context, ArrayList<Model_top_data> arrayLists) {
            this.arrayList = arrayLists;
            this.mcontext = context;

        }

        @Override
        public Top_adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.top_adapter, parent, false);

            return new Top_adapter.MyViewHolder(itemView);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(final Top_adapter.MyViewHolder holder, final int position) {

            holder.tv_top.setText(arrayList.get(position).getName());

            holder.tv_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumping to a crumb also moves pathItem, so Back continues upward from that
                    // folder rather than from the deeper one.
                    pathItem = arrayList.get(position).getPathFile();
                    readFile(pathItem);
                }
            });

        }


        @Override
        public int getItemCount() {
            return arrayList.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tv_top;


            public MyViewHolder(View view) {
                super(view);
                tv_top = (TextView) view.findViewById(R.id.tv_top);


            }
        }


    }

    /**
     * Gives every grid item the same padding on all four sides.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            // Converts a dimension resource to whole pixels for the offset.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Neighbouring items each add their own offset, so with 8 px the gap between two items
            // is 16 px while the outer edges get 8 px.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }


}
