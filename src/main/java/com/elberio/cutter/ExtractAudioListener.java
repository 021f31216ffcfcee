/*
 * Builds an audio extraction command for the trimmed range at the chosen bitrate index and starts
 * processing. The edit type passed here is the constant 3, not the activity's editType, and the
 * length is truncated to whole seconds.
 */
package com.elberio.cutter;

import com.elberio.utils.FfmpegCommands;

class ExtractAudioListener implements ExtractListener {
    final TrimActivity activity;

    ExtractAudioListener(TrimActivity trimActivity) {
        this.activity = trimActivity;
    }

    @Override
    public void onExtract(String outputPath, int bitrateIndex) {
        float trimLength = activity.getTrimLengthSeconds();
        String[] cmd = FfmpegCommands.buildExtractAudioArgs(activity.getStartSeconds(), trimLength, activity.videoPath, outputPath, bitrateIndex);
        activity.startProcessActivity(cmd, activity.videoPath, outputPath, (int)trimLength, 3);
    }
}
