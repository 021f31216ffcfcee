package com.elberio.cutter;

import com.elberio.utils.FfmpegCommands;

import java.util.ArrayList;

class ExtractAudioListener implements ExtractListener {
    final TrimActivity activity;

    ExtractAudioListener(TrimActivity trimActivity) {
        this.activity = trimActivity;
    }

    @Override
    public void onFileReady(String outputPath, int bitRates) {
        // The command gets the float length, but startProcessActivity gets whole seconds, e.g.
        // 12.7 becomes 12.
        float trimLength = activity.getTrimLengthSeconds();
        ArrayList cmd = FfmpegCommands.buildExtractAudioArgs(activity.getStartSeconds(), activity.getTrimLengthSeconds(), activity.videoPath, outputPath, bitRates);
        activity.startProcessActivity(cmd, activity.videoPath, outputPath, (int)trimLength, activity.editType);
    }
}
