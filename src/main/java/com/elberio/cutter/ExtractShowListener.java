/*
 * Runs once the extract dialog appears and installs an ExtractConfirmListener on the OK button,
 * passing along the filename field, directory, extension and bitrate spinner. Because the handler
 * replaces the button's own behaviour, the dialog closes only when that listener dismisses it.
 */
package com.elberio.cutter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

class ExtractShowListener implements
        android.content.DialogInterface.OnShowListener {
    final CutterDialogFragment fragment;
    private final AlertDialog dialog;
    private final EditText filenameField;
    private final String parentPath;
    private final String extension;
    private final Spinner bitrateSpinner;

    ExtractShowListener(CutterDialogFragment fragment, AlertDialog alertdialog,
            EditText edittext, String parentPath, String ext, Spinner spnBitrate) {
        this.fragment = fragment;
        this.dialog = alertdialog;
        this.filenameField = edittext;
        this.parentPath = parentPath;
        this.extension = ext;
        this.bitrateSpinner = spnBitrate;
    }

    public void onShow(DialogInterface dialoginterface) {
        // getButton is only usable after the dialog is shown, so the handler is attached from
        // onShow.
        Button button = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new ExtractConfirmListener(this,
                this.filenameField, this.parentPath, this.extension,
                this.bitrateSpinner, this.dialog));
    }

}
