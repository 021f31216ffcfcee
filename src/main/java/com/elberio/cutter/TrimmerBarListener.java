/*
 * Keeps TrimActivity's trim range in step with the trimmer bar. A drag of the start or end stores
 * the new bound in startMs or endMs and seeks the preview there. A plain seek only moves the
 * preview. Positions are cast from long to int for seeking.
 */
package com.elberio.cutter;

class TrimmerBarListener implements OnTrimChangeListener {
    final TrimActivity activity;

    TrimmerBarListener(TrimActivity trimActivity) {
        this.activity = trimActivity;
    }

    @Override
    public void onEndChanged(long dragPositionMs, boolean isOver) {
        activity.endMs = dragPositionMs;
        activity.seekVideo((int)activity.endMs);
    }

    @Override
    public void onStartChanged(long dragPositionMs, boolean isOver) {
        activity.startMs = dragPositionMs;
        activity.seekVideo((int)activity.startMs);
    }

    @Override
    public void onSeek(long dragPositionMs, boolean isOver) {
        activity.seekVideo((int)dragPositionMs);
    }
}
