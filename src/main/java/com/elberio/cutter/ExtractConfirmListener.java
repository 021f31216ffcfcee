/*
 * Handles OK in the extract dialog. It validates the output path through the fragment and, when
 * the path is usable and an extract listener is set, reports the path and the bitrate spinner
 * position and dismisses. In every other case the dialog stays open.
 */
package com.elberio.cutter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

class ExtractConfirmListener implements android.view.View.OnClickListener {
    final ExtractShowListener showListener;
    private final EditText filenameField;
    private final String parentPath;
    private final String extension;
    private final Spinner bitrateSpinner;
    private final AlertDialog dialog;

    ExtractConfirmListener(ExtractShowListener showListener, EditText edittext,
            String parentPath, String extension, Spinner spnBitrate,
            AlertDialog alertdialog) {
        this.showListener = showListener;
        this.filenameField = edittext;
        this.parentPath = parentPath;
        this.extension = extension;
        this.bitrateSpinner = spnBitrate;
        this.dialog = alertdialog;
    }

    public void onClick(View view) {
        // The fragment is reached through the show listener, so the extractListener used is
        // whichever one the fragment holds at click time.
        String outPath = this.showListener.fragment.validateOutputPath(
                this.filenameField, this.parentPath, this.extension);
        if (outPath != null
                && this.showListener.fragment.extractListener != null) {
            this.showListener.fragment.extractListener.onExtract(outPath,
                    this.bitrateSpinner.getSelectedItemPosition());
            this.dialog.dismiss();
        }
    }

}
