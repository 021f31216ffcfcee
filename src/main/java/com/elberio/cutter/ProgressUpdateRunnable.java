/*
 * Applies one progress report to the ProcessActivity views on the UI thread.
 */
package com.elberio.cutter;

class ProgressUpdateRunnable implements Runnable {
    final ProcessCallback callback;

    private final int progress;

    private final String message;

    ProgressUpdateRunnable(ProcessCallback processCallback, int progress, String message) {
        this.callback = processCallback;
        this.progress = progress;
        this.message = message;
    }

    @Override
    public void run() {
        // A null progressWheel means the views are not ready, and the report is dropped. Each
        // report enables cancel and maps percent to a 0..1 fraction, e.g. 45 becomes 0.45 on the
        // wheel and "45%" as text.
        if (callback.activity.progressWheel != null) {
            callback.activity.cancelButton.setEnabled(true);
            callback.activity.progressWheel.setProgress(this.progress / 100.0F);
            callback.activity.progressText.setText(this.progress + "%");
            callback.activity.messageText.setText(this.message);
        } 
    }
}
