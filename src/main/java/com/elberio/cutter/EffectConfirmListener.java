/*
 * Handles OK in the effect dialog. It validates the output path through the fragment and, only
 * when a path comes back and an effect listener is set, reports the path, both spinner positions
 * and the selected effect index, then dismisses. Otherwise the dialog stays open showing whatever
 * error validateOutputPath set.
 */
package com.elberio.cutter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

class EffectConfirmListener implements android.view.View.OnClickListener {
    final EffectShowListener showListener;
    private final EditText filenameField;
    private final String parentPath;
    private final String extension;
    private final LinearLayout effectLayout;
    private final Spinner pictureSizeSpinner;
    private final Spinner qualitySpinner;
    private final AlertDialog dialog;

    EffectConfirmListener(EffectShowListener showListener, EditText edittext,
            String parentPath, String extension, LinearLayout layout,
            Spinner spnPictureSize, Spinner spnQuality, AlertDialog alertdialog) {
        this.showListener = showListener;
        filenameField = edittext;
        this.parentPath = parentPath;
        this.extension = extension;
        effectLayout = layout;
        pictureSizeSpinner = spnPictureSize;
        qualitySpinner = spnQuality;
        dialog = alertdialog;
    }

    public void onClick(View view) {
        String outPath = showListener.fragment.validateOutputPath(filenameField,
                parentPath, extension);
        if (outPath != null && showListener.fragment.effectListener != null) {
            // The layout tag holds an Integer put there by the fragment or by
            // EffectItemClickListener; toString followed by parseInt turns it back into the effect
            // index.
            int index = Integer.parseInt(effectLayout.getTag().toString());
            showListener.fragment.effectListener.onEffect(outPath,
                    pictureSizeSpinner.getSelectedItemPosition(),
                    qualitySpinner.getSelectedItemPosition(), index);
            dialog.dismiss();
        }
    }

}
