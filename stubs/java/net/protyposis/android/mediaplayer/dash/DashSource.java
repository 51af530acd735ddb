// Stand-in for MediaPlayer-Extended's DashSource: there is no DASH engine here, so the manifest uri
// goes to the platform player like any other uri (which plays it only if it can) and the
// adaptation logic is not used.
package net.protyposis.android.mediaplayer.dash;

import android.content.Context;
import android.net.Uri;

import net.protyposis.android.mediaplayer.UriSource;

public class DashSource extends UriSource {

    public DashSource(Context context, Uri uri, SimpleRateBasedAdaptationLogic adaptationLogic) {
        super(context, uri);
    }
}
