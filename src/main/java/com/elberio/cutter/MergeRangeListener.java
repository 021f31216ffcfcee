/*
 * When merge options are confirmed, builds a concat command over every video in the list and
 * passes it, with the output path, to the activity's process screen.
 */
package com.elberio.cutter;

import com.elberio.utils.FfmpegCommands;

class MergeRangeListener implements MergeListener {
	final MergeActivity activity;

	MergeRangeListener(MergeActivity mergeActivity) {
		super();
		activity = mergeActivity;
	}

	@Override
	public void onMerge(String outputPath, int sizeIndex, int qualityIndex) {
		String[] cmd = FfmpegCommands.buildConcatArgs(activity.videoList, outputPath,
				sizeIndex, qualityIndex);
		// totalDuration is read after buildConcatArgs runs, so it belongs to this command.
		activity.startProcessActivity(cmd, "", outputPath, FfmpegCommands.totalDuration,
				1);
	}

}
