// Stand-in for MediaPlayer-Extended's Cue: data attached to a point of the playback time.
package net.protyposis.android.mediaplayer;

public class Cue {

    private final int time;
    private final Object data;

    Cue(int time, Object data) {
        this.time = time;
        this.data = data;
    }

    /** Playback position in ms at which the cue fires. */
    public int getTime() {
        return time;
    }

    public Object getData() {
        return data;
    }
}
