/*
 * Once a dialog supplies an output path and extra ffmpeg arguments, builds a trim command over the
 * activity's current start and length and starts processing with the activity's edit type.
 */
package com.elberio.cutter;

import com.elberio.utils.FfmpegCommands;

class ConvertGifListener implements DismissListener {
    final TrimActivity activity;

    ConvertGifListener(TrimActivity trimActivity) {
        this.activity = trimActivity;
    }

    @Override
    public void onArgsReady(String outputPath, String extraArgs) {
        float trimLength = activity.getTrimLengthSeconds();
        String[] cmd = FfmpegCommands.buildTrimWithExtraArgs(activity.getStartSeconds(), trimLength, extraArgs, activity.videoPath, outputPath);
        // The cast truncates the length to whole seconds, e.g. 4.8 becomes 4.
        activity.startProcessActivity(cmd, activity.videoPath, outputPath, (int)trimLength, activity.editType);
    }
}
