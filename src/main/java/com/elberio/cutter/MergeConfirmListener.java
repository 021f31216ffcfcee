/*
 * Handles OK in the merge dialog. It validates the output path through the fragment and, when the
 * path is usable and a merge listener is set, reports the path with the picture-size and quality
 * spinner positions, then dismisses. A missing filename, an existing file or an unset listener
 * keeps the dialog open.
 */
package com.elberio.cutter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

class MergeConfirmListener implements android.view.View.OnClickListener {
    final MergeShowListener showListener;
    private final EditText filenameField;
    private final String parentPath;
    private final String extension;
    private final Spinner pictureSizeSpinner;
    private final Spinner qualitySpinner;
    private final AlertDialog dialog;

    MergeConfirmListener(MergeShowListener showListener, EditText edittext,
            String parentPath, String extension, Spinner spnPictureSize,
            Spinner spnQuality, AlertDialog alertdialog) {
        this.showListener = showListener;
        this.filenameField = edittext;
        this.parentPath = parentPath;
        this.extension = extension;
        this.pictureSizeSpinner = spnPictureSize;
        this.qualitySpinner = spnQuality;
        this.dialog = alertdialog;
    }

    public void onClick(View view) {
        String outPath = this.showListener.fragment.validateOutputPath(
                this.filenameField, this.parentPath, this.extension);
        if (outPath != null
                && this.showListener.fragment.mergeListener != null) {
            // Spinner positions are passed rather than their text, so the receiver must map them
            // using the same entry order as the layout's spinners.
            this.showListener.fragment.mergeListener.onMerge(outPath,
                    this.pictureSizeSpinner.getSelectedItemPosition(),
                    this.qualitySpinner.getSelectedItemPosition());
            this.dialog.dismiss();
        }
    }

}
