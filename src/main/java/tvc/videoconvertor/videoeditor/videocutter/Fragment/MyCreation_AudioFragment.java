/*
 * Lists the audio files in the TVC/Audio folder on external storage, newest first, and lets the
 * user open, delete, rename or share each one. onCreateView scans the folder once and builds an
 * AudioModel for each file whose duration MediaMetadataRetriever can read. It then hands that same
 * list to GridAdapter, which binds name, duration, size and date for each row and runs the row
 * actions. The delete and rename actions change the file on disk and the shared list together, and
 * then call notifyDataSetChanged. The media scanner is asked to refresh the old and new paths. The
 * static helpers removeExtension and indexOfExtension supply the bare file name that the rename
 * dialog starts with.
 */
package tvc.videoconvertor.videoeditor.videocutter.Fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import tvc.videoconvertor.videoeditor.videocutter.Activity.AudioPreviewActivity;
import tvc.videoconvertor.videoeditor.videocutter.Ads.AdsPlacment;
import tvc.videoconvertor.videoeditor.videocutter.MyApplication;
import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * The list is built only in onCreateView, so in this class files added to the folder later appear
 * only when the view is created again.
 */
public class MyCreation_AudioFragment extends Fragment {

    /**
     * Placeholder image that onCreateView makes visible, in place of the recycler, when no
     * playable file was found.
     */
    ImageView iv_no_data;
    RecyclerView gridView;

    /**
     * The delete and rename callbacks call notifyDataSetChanged on this field, which holds the
     * adapter that is bound to gridView.
     */
    GridAdapter customListAdapter;

    /**
     * After onCreateView this is the very list object given to GridAdapter, so removals and
     * replacements made by the adapter show up here too.
     */
    ArrayList<AudioModel> audioList = new ArrayList<>();

    /**
     * Used by indexOfExtension to tell a dot inside a directory name from a real extension dot.
     */
    private static final char DIRECTORY_SEPARATOR = '/';
    private static final char EXTENSION_SEPARATOR = '.';


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_selectaudio, container, false);

        gridView = (RecyclerView) rootView.findViewById(R.id.gridview);
        iv_no_data = (ImageView) rootView.findViewById(R.id.iv_no_data);


        // mkdirs also creates the missing parent "TVC"; the mkdir after it is a second try for the
        // last level only and returns false if the folder already exists.
        File audioFolder = new File(Environment.getExternalStorageDirectory(), "TVC/Audio/");
        if (!audioFolder.exists()) {
            audioFolder.mkdirs();
            audioFolder.mkdir();
        }

        File[] listFile = audioFolder.listFiles();
        // null when the folder can't be read (no storage permission, storage not mounted)
        if (listFile == null) {
            listFile = new File[0];
        }


        // The comparator passes rhs first, so larger timestamps sort first; with times 200 and 100
        // the file at 200 comes first. Long.compare avoids the overflow that subtracting two longs
        // could cause. If sorting throws, the exception is only logged and the array keeps
        // whatever order it then has.
        try {
            Arrays.sort(listFile, new Comparator<File>() {

                @Override
                public int compare(File lhs, File rhs) {
                    return (Long.compare(rhs.lastModified(), lhs.lastModified()));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A fresh list on each call keeps rows from doubling when the view is recreated.
        audioList = new ArrayList<>();

        // A file that setDataSource rejects, such as a non-media or unreadable file, throws before
        // the add and so never gets a row.
        for (int i = 0; i < listFile.length; i++) {

            MediaMetadataRetriever mmr;
            mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(listFile[i].getAbsolutePath());
                // The duration is the raw metadata string in milliseconds, and it can be null;
                // onBindViewHolder parses it later.
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                // The id is always 0 here. The size is taken from File.length at scan time and is
                // kept unchanged by the rename action.
                audioList.add(new AudioModel(listFile[i].getAbsolutePath(), 0, duration, listFile[i].length()));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The release is in its own try so the retriever is freed even when setDataSource
            // failed.
            try { mmr.release(); } catch (Exception e) { e.printStackTrace(); }
        }

        if (audioList.size() == 0) {
            gridView.setVisibility(View.GONE);
            iv_no_data.setVisibility(View.VISIBLE);
        }

        customListAdapter = new GridAdapter(audioList);
        // A vertical linear layout is used, so the rows stack in a single column.
        gridView.setLayoutManager(new LinearLayoutManager(getActivity()));
        gridView.setAdapter(customListAdapter);
        customListAdapter.notifyDataSetChanged();
        return rootView;
    }


    /**
     * Holds one row's data: an absolute path, the duration as a millisecond string (possibly
     * null), an id and a size in bytes.
     */
    class AudioModel {
        String path, duration;
        long id, size;


        public AudioModel(String path, long id, String duration, long size) {
            this.path = path;
            this.id = id;
            this.duration = duration;
            this.size = size;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }
    }


    /**
     * Binds rows from the list passed to its constructor and keeps a reference to that list, not a
     * copy, so edits here reach the fragment's audioList.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.MyViewHolder> {

        private ArrayList<AudioModel> arrayList = new ArrayList<>();

        public GridAdapter(ArrayList<AudioModel> arrayList) {
            this.arrayList = arrayList;
        }



        /**
         * Inflates the row layout; the view lookups are done once per holder in MyViewHolder.
         */
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // create a new view
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adepter_audio, viewGroup, false);
            return new MyViewHolder(v);
        }


        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int i) {

            // file and i are final so that the click listeners below can capture them. After any
            // change, notifyDataSetChanged rebinds every row, so the captured positions match the
            // list again.
            final File file = new File(arrayList.get(i).path);


            holder.tv_musicname.setText(file.getName());

            try {
                // A null or non-numeric duration makes parseLong throw. The exception is only
                // logged, so a recycled holder keeps the duration text from its previous binding.
                // For 65000 the text is "(1:05)".
                holder.tv_duration.setText("(" + convertDuration(Long.parseLong(arrayList.get(i).duration)) + ")");

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // getFileSize falls back to "Unknown" when the path is no longer a regular file.
                holder.tv_size.setText(getFileSize(file));

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                holder.tv_date.setText(getDate(file));

            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.iv_more.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onClick(View v) {
                    // The popup is themed through MyPopupStyle by wrapping the activity context.
                    ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.MyPopupStyle);

                    PopupMenu popupMenu = new PopupMenu(ctw, v);
                    // Force the popup menu to show item icons
                    try {
                        // Only fields declared directly on the PopupMenu class are searched. The
                        // helper found in mPopup has setForceShowIcon(true) called on it by
                        // reflection. If the field or method is missing, the exception is logged
                        // and the menu shows without icons.
                        Field[] fields = popupMenu.getClass().getDeclaredFields();
                        for (Field field : fields) {
                            if ("mPopup".equals(field.getName())) {
                                field.setAccessible(true);
                                Object menuPopupHelper = field.get(popupMenu);
                                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                                Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                                setForceIcons.invoke(menuPopupHelper, true);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    popupMenu.getMenuInflater().inflate(R.menu.option_menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu_delete:

                                    // The delete dialog calls Ondelete on confirm. The listener
                                    // must dismiss the dialog itself on every path.
                                    DeleteDialog deleteDialog = new DeleteDialog(new DeleteDialog.OnDeleteListener() {
                                        @Override
                                        public void Ondelete(Dialog dialog) {
                                            // The row is removed only when the file exists and
                                            // File.delete returns true; otherwise the dialog just
                                            // closes and the list is left as it was.
                                            if (file.exists()) {
                                                if (file.delete()) {
                                                    arrayList.remove(i);
                                                    customListAdapter.notifyDataSetChanged();
                                                    // The path is scanned after it is deleted so the
                                                    // callback can hand back the media store uri for it;
                                                    // deleting through the content resolver then removes
                                                    // the stale media entry. If deleting by that uri
                                                    // throws, for example when it is null, the raw path
                                                    // is tried as a Uri.
                                                    MediaScannerConnection.scanFile(getActivity(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                        @Override
                                                        public void onScanCompleted(String path, Uri uri) {
                                                            try {
                                                                getActivity().getContentResolver().delete(uri, null, null);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                try {
                                                                    getActivity().getContentResolver().delete(Uri.parse(path), null, null);
                                                                } catch (Exception e1) {
                                                                    e1.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                                    // The dialog is shown with an empty tag, so the tag cannot be
                                    // used to look it up.
                                    deleteDialog.show(getFragmentManager(), "");
                                    break;

                                case R.id.menu_rename:

                                    // The extension is taken from the last '.' of the whole path
                                    // and keeps the dot, e.g. "/x/song.mp3" gives ".mp3". It is
                                    // reattached to the new name so the audio type is kept.
                                    // A name without a dot has no extension.
                                    final String extension = file.getName().contains(".") ? file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".")) : "";
                                    // removeExtension gives the bare name as the dialog's starting
                                    // text, for example "song.mp3" gives "song"; the extension
                                    // computed above is added back on rename.
                                    String filename = removeExtension(file.getName());

                                    RenameDialog renameDialog = new RenameDialog(new RenameDialog.OnRenameListener() {
                                        @Override
                                        public void OnRename(Dialog dialog, String name) {

                                            // The renamed file stays in the same folder, and only
                                            // its name and extension part changes.
                                            File rename_file = new File(file.getParentFile().getAbsoluteFile(), name + extension);
                                            // A name in use is not taken (renameTo would replace
                                            // that file), and a failed rename leaves the row as it is.
                                            if (rename_file.exists() || !file.renameTo(rename_file)) {
                                                dialog.dismiss();
                                                return;
                                            }

                                            // A new model keeps the old id, duration and size and
                                            // replaces the entry at the same index, so the row
                                            // keeps its place in the newest-first order.
                                            AudioModel model = new AudioModel(rename_file.getAbsolutePath(), arrayList.get(i).getId(), arrayList.get(i).duration, arrayList.get(i).getSize());
                                            arrayList.remove(i);
                                            arrayList.add(i, model);
                                            customListAdapter.notifyDataSetChanged();

                                            // The old path, now gone, is scanned so its media
                                            // store entry can be deleted the same way as in the
                                            // delete action.
                                            MediaScannerConnection.scanFile(getActivity(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                @Override
                                                public void onScanCompleted(String path, Uri uri) {
                                                    try {
                                                        getActivity().getContentResolver().delete(uri, null, null);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        try {
                                                            getActivity().getContentResolver().delete(Uri.parse(path), null, null);
                                                        } catch (Exception e1) {
                                                            e1.printStackTrace();
                                                        }
                                                    }
                                                }
                                            });

                                            // The new path is scanned so the media store can list
                                            // the renamed file. The update in the callback passes
                                            // no values, and any failure is only logged.
                                            MediaScannerConnection.scanFile(getActivity(), new String[]{rename_file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                                @Override
                                                public void onScanCompleted(String path, Uri uri) {
                                                    try {
                                                        getActivity().getContentResolver().update(uri, null, null, null);
                                                    } catch (Exception e) {
                                                        try {
                                                            getActivity().getContentResolver().update(Uri.parse(path), null, null, null);
                                                        } catch (Exception e1) {
                                                            e1.printStackTrace();
                                                        }
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            dialog.dismiss();
                                        }


                                        @Override
                                        public void OnCancle(Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    });

                                    // The rename dialog reads its starting text from the "name"
                                    // argument.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("name", filename);
                                    renameDialog.setArguments(bundle);

                                    renameDialog.show(getFragmentManager(), "");

                                    break;

                                case R.id.menu_share:

                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                        intent.setType("audio/*");
                                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                                        // The chooser title is the literal text shown above the
                                        // list of target apps.
                                        startActivity(Intent.createChooser(intent, "Share image using"));

                                    } else {

                                        Uri audioUri = FileProvider.getUriForFile(getActivity(), "tvc.videoconvertor.videoeditor.videocutter.fileprovider", file);
                                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                        shareIntent.setType("audio/*");
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, audioUri);
                                        startActivity(Intent.createChooser(shareIntent, "Share image using"));
                                    }

                                    break;


                            }


                            // Returning true marks every menu click as handled, including ids not
                            // matched by the switch.
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });

            holder.rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A shared counter in MyApplication decides when an ad is tried. From 1, the
                    // taps move it 1 to 2 and 2 to 3, and the tap at 3 tries an interstitial and
                    // resets it to 1. So once the counter cycle starts, every third tap shows an
                    // ad.
                    if (MyApplication.myCreationAdsCount == 3) {
                        MyApplication.myCreationAdsCount = 1;

                        // A new listener is set on the preloaded ad each time, so its onAdClosed
                        // opens this row's file.
                        final InterstitialAd interstitialAd = AdsPlacment.getpreloadFullAds(getActivity());
                        try {
                            interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                }

                                @Override
                                public void onAdFailedToLoad(int i) {
                                }

                                @Override
                                public void onAdOpened() {
                                }

                                @Override
                                public void onAdLeftApplication() {
                                }

                                // When an ad was shown, the preview opens only after it is closed,
                                // and the next ad is then preloaded.
                                @Override
                                public void onAdClosed() {

                                    Intent intent = new Intent(getActivity(), AudioPreviewActivity.class);
                                    intent.putExtra("AudioPath", file.getAbsolutePath());
                                    // "AudioPath" carries the absolute path and "backpressed" is
                                    // set to false; the same two extras are sent on all three
                                    // paths that open the preview.
                                    intent.putExtra("backpressed", false);
                                    startActivity(intent);

                                    AdsPlacment.preloadFullScreenAds(getActivity());


                                }

                                @Override
                                public void onAdClicked() {
                                }
                            });


                            // If no ad is ready, the preview opens at once and a preload is
                            // started for the next counter cycle.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            } else {
                                Intent intent = new Intent(getActivity(), AudioPreviewActivity.class);
                                intent.putExtra("AudioPath", file.getAbsolutePath());
                                intent.putExtra("backpressed", false);
                                startActivity(intent);

                                AdsPlacment.preloadFullScreenAds(getActivity());


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        // The tap is counted and the preview opens without an ad.
                        MyApplication.myCreationAdsCount++;

                        Intent intent = new Intent(getActivity(), AudioPreviewActivity.class);
                        intent.putExtra("AudioPath", file.getAbsolutePath());
                        intent.putExtra("backpressed", false);
                        startActivity(intent);
                    }
                }
            });


        }


        @Override
        public int getItemCount() {
            // The count is read live from the shared list, so a removal shows up after
            // notifyDataSetChanged.
            return arrayList.size();
        }


        /**
         * Caches the row's views once, so binding does no lookups.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout rl_main;

            TextView tv_musicname, tv_size, tv_duration, tv_date;
            ImageView iv_more;

            public MyViewHolder(View v) {
                super(v);

                rl_main = (RelativeLayout) v.findViewById(R.id.rl_main);

                tv_musicname = (TextView) v.findViewById(R.id.tv_musicname);
                tv_duration = (TextView) v.findViewById(R.id.tv_duration);
                tv_size = (TextView) v.findViewById(R.id.tv_size);
                tv_date = (TextView) v.findViewById(R.id.tv_date);

                iv_more = (ImageView) v.findViewById(R.id.iv_more);
            }
        }


        /**
         * The duration is split into hours, minutes and seconds by integer division. For 3725000
         * ms: hours = 1, minutes = 125000/60000 = 2, seconds = 5000/1000 = 5, which gives
         * "1:2:05". Only a minute value of exactly 0 is padded to "00", so other single-digit
         * minutes stay one digit. Seconds are always below 60, so the substring keeps both digits.
         */
        public String convertDuration(long duration) {

            String out = null;
            long hours = 0;
            try {
                hours = (duration / 3600000);

            } catch (Exception e) {
                e.printStackTrace();
                return out;
            }

            long remaining_minutes = (duration - (hours * 3600000)) / 60000;
            String minutes = String.valueOf(remaining_minutes);

            if (minutes.equals("0")) {
                minutes = "00";
            }
            long remaining_seconds = (duration - (hours * 3600000) - (remaining_minutes * 60000)) / 1000;
            String seconds = String.valueOf(remaining_seconds);
            if (seconds.length() < 2) {
                seconds = "0" + seconds;

            } else {
                seconds = seconds.substring(0, 2);
            }

            if (hours > 0) {
                out = hours + ":" + minutes + ":" + seconds;
            } else {
                out = minutes + ":" + seconds;
            }

            return out;
        }

        /**
         * Picks the unit by powers of 1024 and rounds through roundTwoDecimals. For example, 1536
         * bytes gives 1.5 and "1.5KB,", while 500 bytes gives "500.0Bytes", because String.valueOf
         * writes a double with ".0". Every unit except Bytes ends with a comma. A path that is not
         * a regular file gives "Unknown".
         */
        String getFileSize(File file) {

            String size;

            if (!file.isFile()) {

                size = "Unknown";
            } else {

                final double length = file.length();
                if (length < 1024.0) {

                    size = String.valueOf(length).concat("Bytes");
                } else if (length >= 1024.0 && length < 1048576.0) {

                    size = String.valueOf(roundTwoDecimals(length / 1024))
                            .concat("KB,");
                } else if (length > 1024.0 && length < 1073741824.0) {

                    size = String.valueOf(roundTwoDecimals(length / 1048576.0))
                            .concat("MB,");
                } else if (length > 1024.0 && length < 1099511627776.0) {

                    size = String.valueOf(roundTwoDecimals(length / 1.073741824E9))
                            .concat("GB,");
                } else {

                    size = String.valueOf(roundTwoDecimals(length / 1099511627776.0)).concat("TB,");
                }
            }

            // The values below only go to System.out, and the returned size is already fixed
            // above.
            double bytes = file.length();
            double kilobytes = bytes / 1024;
            double megabytes = kilobytes / 1024;
            double gigabytes = megabytes / 1024;
            double terabytes = gigabytes / 1024;
            double petabytes = terabytes / 1024;
            double exabytes = petabytes / 1024;
            double zettabytes = exabytes / 1024;
            System.out.println("bytes : " + bytes);
            System.out.println("kilobytes : " + kilobytes);
            System.out.println("megabytes : " + megabytes);
            System.out.println("gigabytes : " + gigabytes);
            System.out.println("terabytes : " + terabytes);
            System.out.println("petabytes : " + petabytes);
            System.out.println("exabytes : " + exabytes);
            System.out.println("zettabytes : " + zettabytes);
            System.out.println("yottabytes : " + zettabytes / 1024);

            return size;
        }

        /**
         * Formats the last-modified time as "dd MMM, yyyy." with the device's default locale for
         * the month name. File.lastModified returns 0 for a missing file, so that case shows the
         * date of time zero; the "none" fallback is used only if formatting throws.
         */
        String getDate(File file) {
            try {
                Date lastModDate = new Date(file.lastModified());

                DateFormat formatter = new SimpleDateFormat("dd MMM, yyyy.");

                return formatter.format(lastModDate);
            } catch (Exception e) {
                e.printStackTrace();
                return "none";
            }

        }

        /**
         * Rounds through a "#.##" pattern, so trailing zeros are dropped, e.g. 2.50 becomes 2.5
         * and 3.456 becomes 3.46. It writes a dot whatever the device's locale, so Double.valueOf
         * can read it back.
         */
        double roundTwoDecimals(double d) {

            DecimalFormat twoDForm = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            return Double.valueOf(twoDForm.format(d));
        }

    }


    /**
     * Strips the extension that indexOfExtension finds: "a.b.mp3" gives "a.b", "noext" is returned
     * unchanged, and null gives null.
     */
    public static String removeExtension(String filename) {
        if (filename == null) {
            return null;
        }
        int index = indexOfExtension(filename);
        if (index == -1) {
            return filename;
        } else {
            return filename.substring(0, index);
        }
    }

    /**
     * Returns the index of the last dot, or -1 when the name has no dot or when a '/' appears
     * after that dot. For example, "dir.v1/file" gives -1, so the dot in a folder name is not
     * treated as an extension. Only '/' is checked as a separator.
     */
    public static int indexOfExtension(String filename) {
        if (filename == null) {
            return -1;
        }
        int extensionPos = filename.lastIndexOf(EXTENSION_SEPARATOR);
        if (filename.lastIndexOf(DIRECTORY_SEPARATOR) > extensionPos) {
            // The warning is logged with an empty tag.
            Log.w("", "A directory separator appears after the file extension, assuming there is no file extension");
            return -1;
        }
        return extensionPos;
    }


}
