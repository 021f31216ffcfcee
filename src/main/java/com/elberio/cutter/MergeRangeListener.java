package com.elberio.cutter;

import com.elberio.utils.CommandUtils;

class MergeRangeListener implements MergeListener {
	final MergeActivity activity;

	MergeRangeListener(MergeActivity mergeActivity) {
		super();
		activity = mergeActivity;
	}

	@Override
	public void onRangeSelected(String outputPath, int startTime, int endTime) {
		String[] videoClips = CommandUtils.mergeCommand(activity.videoList, outputPath,
				startTime, endTime);
		activity.startOutput(videoClips, "", outputPath, CommandUtils.totalDuration,
				1);
	}

}
