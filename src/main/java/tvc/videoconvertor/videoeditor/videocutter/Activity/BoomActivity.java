/*
 * Lets the user pick a target video format from a circular list of twelve entries and passes the
 * choice on. The VideoPath, width and height extras received here are forwarded unchanged to
 * VideoConertEditActivity, together with the picked list position, videotype_select. Only the
 * position is sent, so the order in which entries are added is what ties a number to a format.
 * Tapping an entry updates the preview icon and label above the list, and the next arrow starts
 * the convert screen.
 */
package tvc.videoconvertor.videoeditor.videocutter.Activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tvc.videoconvertor.videoeditor.videocutter.R;
import tvc.videoconvertor.videoeditor.videocutter.VideoConvert.VideoConertEditActivity;
import tvc.videoconvertor.videoeditor.videocutter.libs.CircularAdapter;
import tvc.videoconvertor.videoeditor.videocutter.libs.CircularListView;
import tvc.videoconvertor.videoeditor.videocutter.libs.CircularTouchListener;

public class BoomActivity extends AppCompatActivity {

    ImageView iv_next,iv_back;
    ImageView iv_image;
    TextView textView;
    RelativeLayout rl_squre;

    /**
     * List position of the picked format. It starts at 0, matching the first entry, which the
     * adapter draws as selected.
     */
    int videotype_select = 0;

    String VideoPath;
    String width;
    String height;

    ArrayList<CircularModel> circularModels = new ArrayList<>();
    private CircularItemAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boom);

        VideoPath = getIntent().getStringExtra("VideoPath");
        width = getIntent().getStringExtra("width");
        height = getIntent().getStringExtra("height");

        textView = (TextView) findViewById(R.id.tv_text);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_squre = (RelativeLayout) findViewById(R.id.rl_squre);

        // Positions follow the add order: mp4 is 0, 3gp is 1, through mts at 11. Moving or
        // inserting an entry changes which number the convert screen receives for each format.
        circularModels.add(new CircularModel("mp4",R.drawable.ic_mp4));
        circularModels.add(new CircularModel("3gp",R.drawable.ic_3gp));
        circularModels.add(new CircularModel("flv",R.drawable.ic_flv));
        circularModels.add(new CircularModel("wmv",R.drawable.ic_wma));
        circularModels.add(new CircularModel("avi",R.drawable.ic_avi));
        circularModels.add(new CircularModel("vob",R.drawable.ic_vob));
        circularModels.add(new CircularModel("mpg",R.drawable.ic_mpg));
        circularModels.add(new CircularModel("mov",R.drawable.ic_mov));
        circularModels.add(new CircularModel("mkv",R.drawable.ic_mkv));
        circularModels.add(new CircularModel("asf",R.drawable.ic_asf));
        circularModels.add(new CircularModel("m2ts",R.drawable.ic_m2ts));
        circularModels.add(new CircularModel("mts",R.drawable.ic_mts));

        CircularListView circularListView = (CircularListView) findViewById(R.id.my_circular_list);
        adapter = new CircularItemAdapter(getLayoutInflater(), circularModels);
        circularListView.setAdapter(adapter);
        circularListView.setRadius(100);

        // Stores the tapped position and shows that entry's icon and name in the preview; the
        // adapter's item backgrounds are left as first drawn.
        circularListView.setOnItemClickListener(new CircularTouchListener.CircularItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                videotype_select = position;
                iv_image.setImageResource(circularModels.get(position).icon);
                textView.setText(circularModels.get(position).name);
            }
        });

        // The path goes out under the key Video_Path, not the VideoPath key it arrived under.
        // Width and height stay strings, and the format travels as an int.
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),VideoConertEditActivity.class);
                intent.putExtra("Video_Path",VideoPath);
                intent.putExtra("width",width);
                intent.putExtra("height",height);
                intent.putExtra("videotype_select",videotype_select);
                startActivity(intent);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_squre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallows taps so they do nothing
            }
        });

    }


    /**
     * Holds the name and drawable resource id for one format entry; the activity and adapter read
     * the fields directly.
     */
    class CircularModel{
        String name;
        int icon;

        CircularModel(String name, int icon){
            this.name = name;
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }

    /**
     * Builds every item view once in the constructor and keeps them in mItemViews, so getCount and
     * getItemAt serve the same view objects for the life of the adapter. Its model list is the
     * activity's own list, held by reference.
     */
    private class CircularItemAdapter extends CircularAdapter {

        private ArrayList<View> mItemViews = new ArrayList<View>();
        /* The inflater for inflating the list item views. */
        private LayoutInflater mInflater;
        ArrayList<CircularModel> circularModels;

        CircularItemAdapter(LayoutInflater mInflater, ArrayList<CircularModel> circularModels) {
            this.circularModels = circularModels;
            this.mInflater = mInflater;
            for (int i = 0; i < circularModels.size(); i++) {
                View view = this.mInflater.inflate(R.layout.view_circular_item, null);
                TextView item = (TextView) view.findViewById(R.id.bt_item);
                ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                RelativeLayout rl_background = (RelativeLayout) view.findViewById(R.id.rl_background);

                item.setText(circularModels.get(i).name);
                iv_icon.setImageResource(circularModels.get(i).icon);

                // Every item gets the plain background first. Only item 0 is then restyled as
                // selected: the circle background, white text, iv_select made visible and, on
                // Android 5 and up where setImageTintList exists, a white icon tint.
                rl_background.setBackgroundResource(R.drawable.ic_temp);
                if (i == 0) {
                    rl_background.setBackgroundResource(R.drawable.ic_circle2);

                    ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        iv_icon.setImageTintList(ColorStateList.valueOf(Color.WHITE));

                    }
                    iv_select.setVisibility(View.VISIBLE);
                    item.setTextColor(Color.WHITE);
                }
                mItemViews.add(view);
            }


        }

        public ArrayList<View> getAllViews() {
            return mItemViews;
        }

        @Override
        public int getCount() {
            return mItemViews.size();
        }

        @Override
        public View getItemAt(int position) {
            return mItemViews.get(position);
        }

        @Override
        public void removeItemAt(int position) {
            // The guard only skips an empty list, so a position past the end still makes
            // ArrayList.remove throw. Both edits call notifyItemChange so the base adapter learns
            // that the count changed.
            if (mItemViews.size() > 0) {
                mItemViews.remove(position);
                notifyItemChange();
            }
        }

        @Override
        public void addItem(View view) {
            mItemViews.add(view);
            notifyItemChange();
        }

    }
}
