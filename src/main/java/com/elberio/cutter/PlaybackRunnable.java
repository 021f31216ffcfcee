/*
 * Runnable that calls TrimActivity.updateProgress each time it runs.
 */
package com.elberio.cutter;

class PlaybackRunnable implements Runnable {
    final TrimActivity activity;

    PlaybackRunnable(TrimActivity trimActivity) {
        this.activity = trimActivity;
    }

    @Override
    public void run() {
        activity.updateProgress();
    }
}
