/*
 * Runs once the merge dialog appears and installs a MergeConfirmListener on the OK button with the
 * filename field, directory, extension and both spinners. Installing it after showing overrides
 * AlertDialog's automatic dismissal, so only a successful confirm closes the dialog.
 */
package com.elberio.cutter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

class MergeShowListener implements
        android.content.DialogInterface.OnShowListener {
    final CutterDialogFragment fragment;
    private final AlertDialog dialog;
    private final EditText filenameField;
    private final String parentPath;
    private final String extension;
    private final Spinner pictureSizeSpinner;
    private final Spinner qualitySpinner;

    MergeShowListener(CutterDialogFragment fragment, AlertDialog alertdialog,
            EditText edittext, String parentPath, String extension,
            Spinner spnPictureSize, Spinner spnQuality) {
        this.fragment = fragment;
        this.dialog = alertdialog;
        this.filenameField = edittext;
        this.parentPath = parentPath;
        this.extension = extension;
        this.pictureSizeSpinner = spnPictureSize;
        this.qualitySpinner = spnQuality;
    }

    public void onShow(DialogInterface dialoginterface) {
        // The positive button is available only after the dialog is shown, hence the wiring inside
        // onShow.
        Button button = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new MergeConfirmListener(this, this.filenameField,
                this.parentPath, this.extension, this.pictureSizeSpinner,
                this.qualitySpinner, this.dialog));
    }

}
