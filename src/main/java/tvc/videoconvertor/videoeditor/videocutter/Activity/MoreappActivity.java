/*
 * Shows other apps from the shared MyApplication.moreAppModel list, which the splash screen fills
 * before this screen opens. onCreate picks one entry at random for the header, showing its logo,
 * name, description and rating. Every other entry goes to CustomAdapter, which fills a grid of
 * name-and-icon cells. Tapping the header or any cell sends an ACTION_VIEW intent for that entry's
 * url through this activity.
 */
package tvc.videoconvertor.videoeditor.videocutter.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Random;

import tvc.videoconvertor.videoeditor.videocutter.MyApplication;
import tvc.videoconvertor.videoeditor.videocutter.R;
import tvc.videoconvertor.videoeditor.videocutter.Retrofit.Model.Datum;

public class MoreappActivity extends AppCompatActivity {

    ImageView displayImage, tab_selecter1, tab_selecter2, tab_selecter3;
    TextView tv_appname, tv_discription, tv_rating;
    LinearLayout lv_root;

    int curentposition = 0;
    /**
     * Header entry, read again each time the header is tapped; stays null when the random index is
     * past the end of the list.
     */
    Datum featuredApp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The fullscreen flag is added before the layout is set, so the first layout pass already
        // fills the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreapp);

        tv_appname = findViewById(R.id.tv_appname);
        tv_discription = findViewById(R.id.tv_discription);
        tv_rating = findViewById(R.id.tv_rating);
        displayImage = findViewById(R.id.app_logo);
        lv_root = findViewById(R.id.lv_root);

        Random rand = new Random();
        // An index from 0 to 2 picks the featured entry. If the list holds fewer entries than
        // that, get throws and featuredApp stays null. The header block below then stops inside
        // its own try, leaving the header empty while the grid still fills.
        int value = rand.nextInt(3);
        try {
            featuredApp = MyApplication.moreAppModel.getData().get(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Copies every entry except the one at the featured index, so no app shows twice. With
        // five entries and value 1 the grid gets indexes 0, 2, 3 and 4. With two entries and value
        // 2 nothing is skipped and both go to the grid.
        ArrayList<Datum> appsModels = new ArrayList<>();
        // The size read sits outside any try, so moreAppModel and its data list must be set before
        // this activity starts.
        for (int i = 0; i < MyApplication.moreAppModel.getData().size(); i++) {
            if (value != i) {
                try {
                    appsModels.add(MyApplication.moreAppModel.getData().get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        GridView gridView = findViewById(R.id.gridview);
        // The adapter loads icons and inflates cells with this application context, but its click
        // handlers start activities through the enclosing activity.
        CustomAdapter customAdapter = new CustomAdapter(getApplicationContext(), appsModels);

        gridView.setAdapter(customAdapter);

        try {
            // Loading the logo comes first in the try, so a null featuredApp stops here and none
            // of the texts or the click listener is set.
            Glide.with(getApplicationContext()).load(featuredApp.getLogo()).into(displayImage);
            tv_appname.setText(featuredApp.getName());
            tv_discription.setText(featuredApp.getDescription());
            tv_rating.setText(featuredApp.getRating());

            try {
                lv_root.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            // Any failure here, such as no app able to open the url, is caught and
                            // printed, and the tap does nothing.
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(featuredApp.getUrl())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has finished the activity, replacing the default exit
        // animation with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Grid adapter over a list it holds itself. The superclass is given only the row layout, so
     * its own item list stays empty. For that reason getCount is overridden and rows read
     * apps directly instead of calling getItem.
     */
    class CustomAdapter extends ArrayAdapter<Datum> {
        ArrayList<Datum> apps = new ArrayList<>();
        Context mContext;
        LayoutInflater inflater;

        CustomAdapter(Context context, ArrayList<Datum> apps) {
            super(context, R.layout.adepter_exit);
            mContext = context;
            // The caller's list is kept by reference, not copied; the empty list made at the field
            // is dropped.
            this.apps = apps;
            // getContext returns the context handed to super, the same one stored in mContext.
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder mViewHolder = null;
            View view = convertView;
            // A new cell is inflated and its views are found only once. The holder is tagged on
            // the view, so a recycled convertView skips both steps.
            if (view == null) {
                mViewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.adepter_exit, parent, false);

                mViewHolder.txtName = (TextView) view.findViewById(R.id.tv_name);
                mViewHolder.appicon = (ImageView) view.findViewById(R.id.iv_icon);

                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }

            try {
                // A failure here leaves a recycled cell showing the text or icon of the position
                // it held before.
                mViewHolder.txtName.setText(apps.get(position).getName());
                Glide.with(mContext).load(apps.get(position).getLogo()).into(mViewHolder.appicon);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A new listener is set on every bind and replaces the old one, so a recycled cell
                // opens the url of its current position, captured through the final parameter.
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            Intent viewIntent =
                                    new Intent("android.intent.action.VIEW", Uri.parse(apps.get(position).getUrl()));
                            startActivity(viewIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        private class ViewHolder {
            TextView txtName;
            ImageView appicon;
        }
    }
}
