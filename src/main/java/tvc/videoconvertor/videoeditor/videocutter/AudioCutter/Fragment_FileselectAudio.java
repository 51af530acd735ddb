/*
 * A fragment that browses shared storage from the primary storage folder, showing subfolders and
 * .mp3/.wav files in a three-column grid under a horizontal breadcrumb row. readFile is the single
 * refresh point: it rebuilds listItem and crumbList from a path and installs new adapters for both
 * lists. Folder taps, breadcrumb taps and method_breckpressed_audio each set pathItem and call
 * readFile. Tapping an audio file shows a preloaded interstitial if one is ready, and
 * Crop_audio_activity opens with the file path after the ad closes, or at once if no ad is loaded.
 * onCreateView must run before any of these, since it creates the lists and finds the views they
 * fill.
 */
package tvc.videoconvertor.videoeditor.videocutter.AudioCutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import tvc.videoconvertor.videoeditor.videocutter.Ads.AdsPlacment;
import tvc.videoconvertor.videoeditor.videocutter.R;
import tvc.videoconvertor.videoeditor.videocutter.Tabactivity.FileItem;
import tvc.videoconvertor.videoeditor.videocutter.Tabactivity.Model_top_data;

@SuppressLint("ValidFragment")
public class Fragment_FileselectAudio extends Fragment {
    RecyclerView mlist;
    RecyclerView ll_listview_top;

    /**
     * Rows for the grid, kept sorted by name; readFile clears and refills this same list, and
     * Directory_adapter reads it by reference.
     */
    ArrayList<FileItem> listItem;
    /**
     * Breadcrumb entries, one per path segment, rebuilt from the current path on every readFile
     * call.
     */
    ArrayList<Model_top_data> crumbList;
    ArrayList<String> strings;

    ImageView iv_no_data;


    /**
     * Folder currently shown; null until onCreateView runs, and back handling finishes the
     * activity when it is null.
     */
    String pathItem = null;

    Context context;


    @SuppressLint("ValidFragment")
    public Fragment_FileselectAudio() {
        super();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_fileselectaudio, container, false);

        // Captured once here and used later by both adapters, Glide and the editor intent.
        context = getActivity();
        listItem = new ArrayList<>();
        strings = new ArrayList<>();
        crumbList = new ArrayList<>();
        mlist = root.findViewById(R.id.mlist);
        ll_listview_top = root.findViewById(R.id.ll_listview_top);
        iv_no_data = root.findViewById(R.id.iv_no_data);
        iv_no_data.setVisibility(View.GONE);

        // Browsing starts at the primary shared storage folder. The back handling and the
        // breadcrumb both test for this prefix. It has no trailing slash, so one Back closes.
        pathItem = "/storage/emulated/0";

        //get files
        readFile(pathItem);

        return root;
    }


    /**
     * Steps up one folder by cutting pathItem at its last slash. From /storage/emulated/0/Music
     * the result is /storage/emulated/0, which matches no exit path, so the root is shown. From
     * /storage/emulated/0 the result is /storage/emulated, which matches, so the activity
     * finishes. A path with no slash makes substring(0, -1) throw; the catch then finishes the
     * activity too.
     */
    public void method_breckpressed_audio() {

        if (pathItem != null) {
            int index = pathItem.lastIndexOf("/");
            try {
                String backPressedPath = pathItem.substring(0, index);

                // Leaving the storage root closes the screen
                if (backPressedPath.equalsIgnoreCase("/storage/emulated/")
                        || backPressedPath.equalsIgnoreCase("/storage/emulated")
                        || backPressedPath.equalsIgnoreCase("/storage/emulated/0/")
                        || backPressedPath.equalsIgnoreCase("//storage/emulated/0/")
                        || backPressedPath.equalsIgnoreCase("/root")) {


                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    listItem.clear();
                    readFile(backPressedPath);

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

    //Method to get all files
    public ArrayList<FileItem> listFileItems(String path) {
        // For a file path, the result holds at most that one item. For a folder, it holds every
        // non-hidden child that getFileItem accepts, in listFiles order and unsorted, because
        // readFile sorts afterwards.
        ArrayList<FileItem> itemList = new ArrayList<>();

        try {

            File file = new File(path);
            if (file.isFile()) {
                if (getFileItem(file) != null) {
                    itemList.add(getFileItem(file));
                }

            } else {
                // listFiles returns null for a missing or unreadable folder; list.length then
                // throws, the catch prints it, and an empty list is returned.
                File[] list = file.listFiles();
                for (int i = 0; i < list.length; i++) {

                    if (!list[i].isHidden()) {

                        if (getFileItem(list[i]) != null) {
                            itemList.add(getFileItem(list[i]));
                        }

                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }

    //Method to get  FileItem data
    public FileItem getFileItem(File file2) {

        // Returns null for a file without an audio extension; folders are always returned, so the
        // grid can navigate into them.
        FileItem fileItem = null;
        Date date_obj = null;

        DateFormat dateFormatter = new SimpleDateFormat("dd MMMM yyyy");
        String fileName = file2.getName();
        String filePath = file2.getPath();

        // The date string is formatted in the default locale and parsed straight back, so date_obj
        // keeps only the day. A file changed at 14:30 gets a date_obj at 00:00 of that day; if
        // parsing fails, date_obj stays null.
        String date = dateFormatter.format(file2.lastModified());

        try {
            date_obj = dateFormatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        boolean isFile = file2.isFile();
        boolean isFolder = file2.isDirectory();
        boolean ishide = file2.isHidden();

        long fileSize = 0;

        try {
            // A folder's size is the sum of its direct child files only; subfolders add 0, so
            // nested content is not counted. If listFiles returns null, the exception is caught
            // and the size stays 0.
            if (file2.isDirectory()) {

                File[] files = file2.listFiles();
                for (File file : files) {

                    if (file.isFile()) {
                        // Update the size
                        fileSize += file.length();
                    } else {
                        fileSize += 0;
                    }

                }
            } else if (file2.isFile()) {
                fileSize += file2.length();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (isFile == true) {
            String suffix = "";

            try {
                // The suffix is taken from the last dot in the whole path, not just the name. For
                // /storage/emulated/0/a.b/track it is ".b/track", which matches no audio type.
                // With no dot, substring(-1) throws and the whole path is used, which also never
                // matches.
                suffix = filePath.substring(filePath.lastIndexOf("."));
            } catch (Exception e) {
                suffix = filePath;
            }

            if (method_type_audio(suffix.toLowerCase()) == true) {
                fileItem = new FileItem(fileName, filePath, date, isFile, isFolder, false, fileSize, date_obj, ishide);
            }

        } else {
            fileItem = new FileItem(fileName, filePath, date, isFile, isFolder, false, fileSize, date_obj, ishide);
        }

        return fileItem;
    }


    //Method to check extension
    private boolean method_type_audio(String suffix) {
        boolean flag = false;

        // The match is exact; the caller lowers the case, so ".MP3" or ".Wav" is kept too.
        switch (suffix) {
            case ".mp3":
            case ".wav":
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }


    private void readFile(String path) {
        // Each call replaces the grid and breadcrumb adapters instead of notifying the old ones,
        // so any earlier scroll position is lost.
        listItem.clear();
        listItem.addAll(listFileItems(path));

        // Folders and files are mixed together, ordered case-insensitively by name.
        Collections.sort(listItem, new Comparator<FileItem>() {
            @Override
            public int compare(FileItem o1, FileItem o2) {
                //Arranges the files by Name
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });

        // Any exception while setting up the views is swallowed silently, leaving whatever
        // adapters were installed before.
        try {

            // The placeholder image appears only when the folder has no visible subfolders or
            // audio files.
            if (listItem.size() == 0) {
                iv_no_data.setVisibility(View.VISIBLE);
            } else {
                iv_no_data.setVisibility(View.GONE);
            }

            GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
            mlist.setLayoutManager(mLayoutManager);
            mlist.setAdapter(new Directory_adapter(context, listItem));

            File file = new File(path);
            String str_file_name_path = file.getAbsolutePath();

            // The storage prefix is shown as a "root" crumb. For /storage/emulated/0/Music/Pop the
            // pieces are root, Music and Pop. They build the crumb paths /root, /root/Music and
            // /root/Music/Pop before the leading "/root" is swapped back for the storage path.
            String str_condition_check = str_file_name_path.replace("/storage/emulated/0", "root");

            // Splitting root/Music/Pop gives root, Music and Pop. A path outside the storage
            // prefix, such as /storage/ABCD, splits into an empty piece, then storage and ABCD;
            // the empty piece is skipped, so those crumbs are /storage and /storage/ABCD, with no
            // root crumb.
            String[] fileArray = str_condition_check.split("/");

            crumbList.clear();
            String strings_path = "";

            // At the storage folder itself, the whole path collapses to "root" and becomes a
            // single crumb.
            if (str_condition_check.equalsIgnoreCase("root")) {
                crumbList.add(new Model_top_data("root", file.getAbsolutePath()));
            } else {

                for (int i = 0; i < fileArray.length; i++) {
                    if (!fileArray[i].equalsIgnoreCase("")) {

                        strings_path = strings_path + "/" + fileArray[i];
                        // strings_path always starts with a slash, so it never equals "root". The
                        // first piece therefore still produces a crumb named root whose path maps
                        // back to /storage/emulated/0.
                        if (!strings_path.equalsIgnoreCase("root")) {
                            crumbList.add(new Model_top_data(fileArray[i], strings_path.replaceFirst("/root", "/storage/emulated/0")));

                            Log.e("name", fileArray[i] + "");
                            Log.e("path", strings_path.replaceFirst("/root", "/storage/emulated/0") + "");
                        }
                    }
                }
            }

            Log.d("===>>>>>", crumbList + "");

            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            ll_listview_top.setLayoutManager(layoutManager);
            // The breadcrumb adapter reads crumbList by reference, so the next readFile call
            // changes its data as well.
            ll_listview_top.setAdapter(new Top_adapter(context, crumbList));
        } catch (Exception e) {

        }

    }


    //Adapter
    public class Directory_adapter extends RecyclerView.Adapter<Directory_adapter.MyViewHolder> {


        /**
         * Grid adapter: each FileItem becomes a tile with a folder or music icon, and a tap either
         * opens the folder or sends the file to the audio editor.
         */
        Context mcontext;
        int pos_old;

        boolean flage_set = false;
        private ArrayList<FileItem> arrayList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txt_name_folderr;
            ImageView img_folderr, img_files, tv_thumb;
            LinearLayout rl_main_folder;

            public MyViewHolder(View itemView) {
                super(itemView);

                txt_name_folderr = itemView.findViewById(R.id.txt_name_folderr);
                img_folderr = itemView.findViewById(R.id.img_folderr);
                img_files = itemView.findViewById(R.id.img_files);
                tv_thumb = itemView.findViewById(R.id.tv_thumb);

                rl_main_folder = itemView.findViewById(R.id.rl_main_folder);

            }
        }

        public Directory_adapter(Context mcontext, ArrayList<FileItem> arrayList) {
            this.arrayList = arrayList;
            this.mcontext = mcontext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dir_listview_content, parent, false);
            return new MyViewHolder(itemView);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            final FileItem fileItem = arrayList.get(position);

            holder.txt_name_folderr.setText(fileItem.getName());
            // The thumbnail view is hidden for every row; only the two icon views are switched.
            holder.tv_thumb.setVisibility(View.GONE);
            // An item that is neither a folder nor a file, for example one deleted since listing,
            // leaves the recycled icons as they were and does nothing on tap.
            if (fileItem.isDirectory()) {
                holder.img_files.setVisibility(View.GONE);
                holder.img_folderr.setVisibility(View.VISIBLE);

                try {
                    // Glide failures are ignored, so the icon may simply stay empty.
                    Glide.with(mcontext).load(R.drawable.ic_files).into(holder.img_folderr);
                } catch (Exception e) {

                }

            } else if (fileItem.isFile()) {

                holder.img_folderr.setVisibility(View.GONE);
                holder.img_files.setVisibility(View.VISIBLE);

                try {
                    Glide.with(mcontext).load(R.drawable.music_ic1).into(holder.img_files);
                } catch (Exception e) {

                }
            }

            holder.rl_main_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The crumb appended here is replaced at once, because readFile rebuilds
                    // crumbList from the new path.
                    if (fileItem.isDirectory()) {
                        final Model_top_data model_top_data = new Model_top_data(fileItem.getName(), fileItem.getPathFile());
                        crumbList.add(model_top_data);

                        pathItem = fileItem.getPathFile();
                        readFile(pathItem);

                    } else if (fileItem.isFile()) {
                        // Any exception while setting up or showing the ad is printed, and the
                        // editor does not open.
                        final InterstitialAd interstitialAd = AdsPlacment.getpreloadFullAds(getActivity());

                        try {
                            // The listener must be set before show(), so that the editor opens
                            // only after the ad is dismissed.
                            interstitialAd.setAdListener(new AdListener() {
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
                                public void onAdClosed() {

                                    // The editor receives the absolute path under the "audioPath"
                                    // key; the next ad is then preloaded for a later tap.
                                    Intent intent = new Intent(context, Crop_audio_activity.class);
                                    intent.putExtra("audioPath", fileItem.getPathFile());
                                    startActivity(intent);

                                    AdsPlacment.preloadFullScreenAds(getActivity());

                                }

                                @Override
                                public void onAdClicked() {
                                }
                            });

                            // When no ad is ready, the editor opens immediately with the same
                            // extra, and a new ad is preloaded just as in onAdClosed.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            } else {
                                Intent intent = new Intent(context, Crop_audio_activity.class);
                                intent.putExtra("audioPath", fileItem.getPathFile());
                                startActivity(intent);

                                AdsPlacment.preloadFullScreenAds(getActivity());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                }
            });

        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }

    //Adapter for top
    public class Top_adapter extends RecyclerView.Adapter<Top_adapter.MyViewHolder> {


        /**
         * Breadcrumb adapter: shows one label per crumb, and a tap jumps straight to that crumb's
         * folder.
         */
        Context mcontext;
        private ArrayList<Model_top_data> arrayList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_top;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_top = itemView.findViewById(R.id.tv_top);

            }
        }

        public Top_adapter(Context mcontext, ArrayList<Model_top_data> arrayList) {
            this.arrayList = arrayList;
            this.mcontext = mcontext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_adapter, parent, false);
            return new MyViewHolder(itemView);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {


            holder.tv_top.setText(arrayList.get(position).getName());

            holder.tv_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // readFile rebuilds crumbList from the chosen path, so crumbs after the tapped
                    // one disappear. For example, tapping Music in root, Music, Pop leaves root
                    // and Music.
                    pathItem = arrayList.get(position).getPathFile();
                    readFile(pathItem);

                }
            });


        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }
}
