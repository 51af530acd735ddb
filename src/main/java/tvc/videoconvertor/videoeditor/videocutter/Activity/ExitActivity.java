/*
 * Builds an exit screen from the shared list in MyApplication.moreAppModel. One entry, picked at
 * random from the first three, fills the header, and every other entry goes to a grid through
 * CustomAdapter. Tapping the header or a grid cell opens that entry's URL with an ACTION_VIEW
 * intent. The list is read once in onCreate. Back does nothing, so the screen ends only through
 * Cancel, which finishes it with a fade, or Exit, which calls finishAffinity.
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

public class ExitActivity extends AppCompatActivity {

    ImageView displayImage;
    TextView tv_appname;
    TextView tv_discription;
    TextView tv_rating;
    LinearLayout lv_root;
    Datum featuredApp;
    ImageView tab_selecter1, tab_selecter2, tab_selecter3;
    int curentposition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        tv_appname = findViewById(R.id.tv_appname);
        tv_discription = findViewById(R.id.tv_discription);
        tv_rating = findViewById(R.id.tv_rating);
        displayImage = findViewById(R.id.app_logo);
        lv_root = findViewById(R.id.lv_root);

        // Feature one of the first three apps; the others go into the grid.
        Random rand = new Random();
        // nextInt(3) yields 0, 1 or 2 with equal chance, so only the first three entries can be
        // featured; with 5 entries and n = 1, entry 1 becomes the header.
        int n = rand.nextInt(3);

        // If the list has n or fewer entries, get throws, the exception is caught here and
        // featuredApp stays null. The block at the featured-app setup then throws on its first
        // line and is skipped, leaving the header unfilled.
        try {
            featuredApp = MyApplication.moreAppModel.getData().get(n);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every index except n goes to the grid, so the featured app never appears twice: with 5
        // entries and n = 1 the grid gets entries 0, 2, 3 and 4. When the list has n or fewer
        // entries, no index matches n, so the whole list goes to the grid while the header stays
        // empty.
        ArrayList<Datum> gridApps = new ArrayList<>();
        for (int i = 0; i < MyApplication.moreAppModel.getData().size(); i++) {
            if (n != i) {
                try {
                    gridApps.add(MyApplication.moreAppModel.getData().get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        GridView gridview = findViewById(R.id.gridview);
        // The application context passed here is used only to inflate rows and to load logos with
        // Glide; launching an app from a row goes through the activity itself.
        CustomAdapter customAdapter = new CustomAdapter(getApplicationContext(), gridApps);
        gridview.setAdapter(customAdapter);

        try {
            // Glide is given the application context, so this load follows the application's
            // lifecycle rather than this activity's.
            Glide.with(ExitActivity.this.getApplicationContext()).load(featuredApp.getLogo()).into(displayImage);
            tv_appname.setText(featuredApp.getName());
            tv_discription.setText(featuredApp.getDescription());
            tv_rating.setText(featuredApp.getRating());

            try {
                // The header click is registered only after the logo and the three text setters
                // above succeed, so with a null featuredApp the root view gets no click handler.
                lv_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            // A null URL or a device with no app for the intent throws inside this
                            // try, and the tap is then ignored.
                            myIntent.setData(Uri.parse(featuredApp.getUrl()));
                            startActivity(myIntent);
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

        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_exit = findViewById(R.id.tv_exit);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    finish();
                    // Called right after finish, so the fade replaces the default closing
                    // animation.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // System.gc only asks the runtime to collect. finishAffinity then finishes
                    // this activity and the activities below it in the task that share its
                    // affinity, which takes in the screens that led here.
                    System.gc();
                    finishAffinity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A non-static inner class, so startActivity inside its row listeners calls ExitActivity's own
     * method rather than anything on the context it holds.
     */
    class CustomAdapter extends ArrayAdapter<Datum> {
        Context mContext;
        LayoutInflater inflater;
        ArrayList<Datum> apps = new ArrayList<>();

        CustomAdapter(Context context, ArrayList<Datum> objects) {
            // No list is handed to the superclass. The count and the rows come only from
            // apps, so ArrayAdapter's own item storage stays empty.
            super(context, R.layout.adepter_exit);
            mContext = context;
            apps = objects;
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @NonNull
        @Override
        public View getView(final int position, View view, @NonNull ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when the grid has no view to recycle; the ViewHolder stored
            // as its tag saves the two findViewById lookups when a recycled row is bound again.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.adepter_exit, parent, false);
                holder.txtName = view.findViewById(R.id.tv_name);
                holder.appicon = view.findViewById(R.id.iv_icon);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            try {
                holder.txtName.setText(apps.get(position).getName());
                // Glide cancels an earlier load into the same ImageView, so a recycled row does
                // not keep showing the previous app's logo.
                Glide.with(mContext).load(apps.get(position).getLogo()).into(holder.appicon);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The listener is set on every bind rather than once at inflation, so a recycled
                // row captures its new position instead of the one it was first built for.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(apps.get(position).getUrl()));
                            startActivity(intent);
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

    @Override
    public void onBackPressed() {
        // Back is disabled here; the user leaves through Cancel or Exit.
    }
}
