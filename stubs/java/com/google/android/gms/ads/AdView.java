// Stand-in for the Google Mobile Ads SDK's AdView: a banner slot whose ad never loads (there is no
// ad service here), so it stays empty and takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String id) {
    }

    /** Nothing is fetched. */
    public void loadAd(AdRequest request) {
    }
}
