package tvc.videoconvertor.videoeditor.videocutter.Tabactivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * Video picker of every video tool: a media store grid and a folder browser in two tabs. The tool
 * comes in as "keyy" and is kept in key_nextmove, which both tabs read to open the tool screen.
 */
public class video_activity_tab extends AppCompatActivity {

    public static String key_nextmove;

    TabLayout tablayout;
    ViewPager viewpager;
    Fragment_selectVideo fragment_selectVideo;
    Fragment_FileselectVideo fragment_fileselectVideo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_tab_select);

        key_nextmove = getIntent().getStringExtra("keyy");

        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);

        fragment_selectVideo = new Fragment_selectVideo();
        fragment_fileselectVideo = new Fragment_FileselectVideo();
        viewpager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        tablayout.setupWithViewPager(viewpager);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * On the folder tab Back goes one folder up; the fragment itself closes this screen once it
     * leaves the storage root.
     */
    @Override
    public void onBackPressed() {
        if (viewpager.getCurrentItem() == 1) {
            fragment_fileselectVideo.method_breckpressed();
        } else {
            super.onBackPressed();
        }
    }

    class TabAdapter extends FragmentPagerAdapter {

        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return fragment_selectVideo;
            }
            return fragment_fileselectVideo;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getString(R.string.tab_videos);
            }
            return getString(R.string.tab_folders);
        }
    }
}
