/*
 * Receives results from the editor service and hands each to runOnUiThread so the views change
 * only on the UI thread: progress through ProgressUpdateRunnable and the final status through
 * ProcessFinishedRunnable.
 */
package com.elberio.cutter;

import com.elberio.utils.IVEditorResultStub;

class ProcessCallback extends IVEditorResultStub {
	final ProcessActivity activity;

	ProcessCallback(ProcessActivity processActivity) {
		this.activity = processActivity;
	}

	@Override
	public void onResult(int percent, String message) {
		activity.runOnUiThread(new ProgressUpdateRunnable(this, percent, message));
	}

	@Override
	public void onResultWithPath(int status, String message, String outputPath) {
		activity.runOnUiThread(new ProcessFinishedRunnable(this, status, message, outputPath));
	}
}
