/*
 * Hooks the speed dialog's OK button so that a click first checks the file name through the
 * fragment. If the name is accepted, the click reads the speed, direction, track and quality
 * choices, passes them to the fragment's cancelListener and dismisses the dialog. The hook is
 * installed in onShow because getButton only returns the button once the dialog has been created.
 * Replacing the button's click listener also stops the default auto-dismiss, so a rejected name
 * leaves the dialog open for correction.
 */
package com.elberio.cutter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

/** Speed dialog (type 4): OK hands on the output path, speed ("2x" -> 2), direction, tracks and quality. */
class SpeedDialogShowListener implements DialogInterface.OnShowListener, View.OnClickListener {
	final OptionDialogFragment fragment;
	private final AlertDialog dialog;
	private final SwitchCompat switchAudio;
	private final SwitchCompat switchVideo;
	private final EditText filenameView;
	private final String storeDir;
	private final String ext;
	private final Spinner spnSpeed;
	private final SwitchCompat switchSpeed;
	private final Spinner spnQuality;

	SpeedDialogShowListener(OptionDialogFragment fragment, AlertDialog dialog, SwitchCompat switchAudio,
			SwitchCompat switchVideo, EditText filenameView, String storeDir, String ext, Spinner spnSpeed,
			SwitchCompat switchSpeed, Spinner spnQuality) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.switchAudio = switchAudio;
		this.switchVideo = switchVideo;
		this.filenameView = filenameView;
		this.storeDir = storeDir;
		this.ext = ext;
		this.spnSpeed = spnSpeed;
		this.switchSpeed = switchSpeed;
		this.spnQuality = spnQuality;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		String path = fragment.validateFilename(filenameView, storeDir, ext);
		// A null path means validateFilename rejected the name. When there is no listener, nothing
		// is sent. In both cases the dialog stays open.
		if (path != null && fragment.cancelListener != null) {
			// Every non-digit is stripped from the selected spinner label, so a label such as "4x"
			// gives 4.
			int speed = Integer.parseInt(spnSpeed.getSelectedItem().toString().replaceAll("\\D", ""));
			// The checked speed switch is sent as the slow-motion flag, as SpeedSwitchListener
			// labels it. Video comes before audio, matching the isSlowMo, adjustVideo and
			// adjustAudio parameters of onSpeed in VideoChooser.
			fragment.cancelListener.onSpeed(path, speed, switchSpeed.isChecked(), switchVideo.isChecked(),
					switchAudio.isChecked(), spnQuality.getSelectedItemPosition());
			dialog.dismiss();
		}
	}
}
