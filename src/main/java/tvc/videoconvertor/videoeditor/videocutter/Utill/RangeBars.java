package tvc.videoconvertor.videoeditor.videocutter.Utill;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import tvc.videoconvertor.videoeditor.videocutter.Fragment.JoinVideo_Fragment;
import tvc.videoconvertor.videoeditor.videocutter.R;

/**
 * The start and end bars (milliseconds) of the trimming screens, from layout view_range_bars. They
 * show their times, stay MIN_LENGTH apart, and a user's drag of either seeks the player.
 */
public class RangeBars {

    /**
     * The render screen cuts in whole seconds, so start and end stay at least a second apart.
     */
    static final int MIN_LENGTH = 1000;

    public interface OnUserSeek {
        void onUserSeek(int millis);
    }

    public final SeekBar seekbar_start, seekbar_end;

    public RangeBars(Activity activity, final int duration, OnUserSeek onUserSeek) {
        seekbar_start = activity.findViewById(R.id.seekbar_start);
        seekbar_end = activity.findViewById(R.id.seekbar_end);
        seekbar_start.setMax(duration);
        seekbar_end.setMax(duration);
        seekbar_end.setProgress(duration);
        seekbar_start.setOnSeekBarChangeListener(new Bar((TextView) activity.findViewById(R.id.tv_start), onUserSeek) {
            @Override
            int allowed(int progress) {
                return progress > seekbar_end.getProgress() - MIN_LENGTH ? Math.max(0, seekbar_end.getProgress() - MIN_LENGTH) : progress;
            }
        });
        seekbar_end.setOnSeekBarChangeListener(new Bar((TextView) activity.findViewById(R.id.tv_end), onUserSeek) {
            @Override
            int allowed(int progress) {
                return progress < seekbar_start.getProgress() + MIN_LENGTH ? Math.min(duration, seekbar_start.getProgress() + MIN_LENGTH) : progress;
            }
        });
        ((TextView) activity.findViewById(R.id.tv_start)).setText(JoinVideo_Fragment.convertMillieToHMmSs(0));
        ((TextView) activity.findViewById(R.id.tv_end)).setText(JoinVideo_Fragment.convertMillieToHMmSs(duration));
    }

    private abstract static class Bar implements SeekBar.OnSeekBarChangeListener {
        final TextView label;
        final OnUserSeek onUserSeek;

        Bar(TextView label, OnUserSeek onUserSeek) {
            this.label = label;
            this.onUserSeek = onUserSeek;
        }

        /**
         * The nearest position this bar may take, given the other bar.
         */
        abstract int allowed(int progress);

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (allowed(progress) != progress) {
                seekBar.setProgress(allowed(progress));
                return;
            }
            label.setText(JoinVideo_Fragment.convertMillieToHMmSs(progress));
            if (fromUser) {
                onUserSeek.onUserSeek(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
