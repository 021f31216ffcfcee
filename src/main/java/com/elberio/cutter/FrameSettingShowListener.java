package com.elberio.cutter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.elberio.utils.VideoCutterPrefs;

/** Frame setting dialog (type 4): Save stores the frame size and effect for the next grab. */
class FrameSettingShowListener implements DialogInterface.OnShowListener, View.OnClickListener {
    final CutterDialogFragment fragment;
    private final AlertDialog dialog;
    private final LinearLayout effectLayout;
    private final Spinner pictureSizeSpinner;

    FrameSettingShowListener(CutterDialogFragment fragment, AlertDialog alertdialog,
            LinearLayout layout, Spinner spnPictureSize) {
        this.fragment = fragment;
        this.dialog = alertdialog;
        this.effectLayout = layout;
        this.pictureSizeSpinner = spnPictureSize;
    }

    public void onShow(DialogInterface dialoginterface) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);
    }

    public void onClick(View view) {
        VideoCutterPrefs prefs = VideoCutterPrefs.getInstance(fragment.getActivity());
        prefs.setFrameSize(pictureSizeSpinner.getSelectedItem().toString());
        prefs.setFrameEffect(Integer.parseInt(effectLayout.getTag().toString()));
        dialog.dismiss();
    }

}
