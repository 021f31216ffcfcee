/*
 * When the output path is ready, builds a copy-mode trim command for the selected range and starts
 * processing with the activity's edit type. The length is passed on truncated to whole seconds.
 */
package com.elberio.cutter;

import com.elberio.utils.FfmpegCommands;

class TrimResultListener implements OkListener {
    final TrimActivity activity;

    TrimResultListener(TrimActivity trimActivity) {
        this.activity = trimActivity;
    }

    @Override
    public void onOutputReady(String outputPath) {
        float trimLength = activity.getTrimLengthSeconds();
        String[] cmd = FfmpegCommands.buildTrimCopyArgs(activity.getStartSeconds(), trimLength, activity.videoPath, outputPath);
        activity.startProcessActivity(cmd, activity.videoPath, outputPath, (int)trimLength, activity.editType);
    }
}
