// Stand-in for MediaPlayer-Extended's MediaSource: what a VideoView is asked to play.
package net.protyposis.android.mediaplayer;

public interface MediaSource {
}
