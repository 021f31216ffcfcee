/*
 * Runs once the effect dialog appears and replaces the OK button's handler with an
 * EffectConfirmListener carrying the same views, directory and extension. Attaching the handler
 * here instead of through the builder keeps AlertDialog from dismissing on its own, so a rejected
 * filename leaves the dialog open for correction.
 */
package com.elberio.cutter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

class EffectShowListener implements android.content.DialogInterface.OnShowListener {
    final CutterDialogFragment fragment;
    private final AlertDialog dialog;
    private final EditText filenameField;
    private final String parentPath;
    private final String extension;
    private final LinearLayout effectLayout;
    private final Spinner pictureSizeSpinner;
    private final Spinner qualitySpinner;

    EffectShowListener(CutterDialogFragment fragment, AlertDialog alertdialog,
            EditText edittext, String parentPath, String extension,
            LinearLayout layout, Spinner spnPictureSize, Spinner spnQuality) {
        this.fragment = fragment;
        dialog = alertdialog;
        filenameField = edittext;
        this.parentPath = parentPath;
        this.extension = extension;
        effectLayout = layout;
        pictureSizeSpinner = spnPictureSize;
        qualitySpinner = spnQuality;
    }

    public void onShow(DialogInterface dialoginterface) {
        // The button exists only once the dialog has been shown, which is why this wiring waits
        // for onShow.
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new EffectConfirmListener(this, filenameField,
                parentPath, extension, effectLayout, pictureSizeSpinner,
                qualitySpinner, dialog));
    }

}
