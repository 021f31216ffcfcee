/*
 * Toggles preview playback. When paused with the position at or beyond endMs, it first seeks back
 * to startMs so playback restarts inside the trim range, then starts and updates the button. When
 * playing it pauses through the activity.
 */
package com.elberio.cutter;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final TrimActivity activity;

    PlayClickListener(TrimActivity trimActivity) {
        this.activity = trimActivity;
    }

    @Override
    public void onClick(View playPauseBtn) {
        if (!activity.videoView.isPlaying()) {
            if (activity.endMs - activity.getPositionMs() <= 0L) {
                activity.seekVideo((int) activity.startMs);
            }
            activity.videoView.start();
            activity.updatePlayButton(true);
        } else {
            activity.pauseVideo();
        }
    }
}
