// Stand-in for MediaPlayer-Extended's rate-based DASH adaptation logic (see DashSource).
package net.protyposis.android.mediaplayer.dash;

public class SimpleRateBasedAdaptationLogic {
}
