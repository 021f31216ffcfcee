/*
 * Records the final result on ProcessActivity, on the UI thread, and then shows it.
 */
package com.elberio.cutter;

class ProcessFinishedRunnable implements Runnable {
    final ProcessCallback callback;

    private final int status;

    private final String message;

    private final String outputPath;

    ProcessFinishedRunnable(ProcessCallback callback, int status, String message, String outputPath) {
        this.callback = callback;
        this.status = status;
        this.message = message;
        this.outputPath = outputPath;
    }

    @Override
    public void run() {
        // Status 0 marks an error and any other value counts as success. All four fields are set
        // before showResult is called.
        callback.activity.isError = (status == 0);
        callback.activity.isProcessing = false;
        callback.activity.finalMessage = message;
        callback.activity.outputFile = outputPath;
        callback.activity.showResult();
    }
}
