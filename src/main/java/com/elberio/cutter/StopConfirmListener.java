/*
 * Positive button of the stop dialog: it stops the editor service first, then calls goToMenu on
 * ProcessActivity.
 */
package com.elberio.cutter;

import android.content.DialogInterface;

class StopConfirmListener implements DialogInterface.OnClickListener {
    final ProcessActivity activity;

    StopConfirmListener(ProcessActivity processActivity) {
        this.activity = processActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.stopEditorService();
        activity.goToMenu();
    }
}
