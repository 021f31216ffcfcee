package com.elberio.cutter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.muicv.videotools.R;

/** Rotate dialog (type 2): OK hands on the output path and the checked angle. */
class RotateDialogShowListener implements DialogInterface.OnShowListener, View.OnClickListener {
	final OptionDialogFragment fragment;
	private final AlertDialog dialog;
	private final EditText filenameView;
	private final String storeDir;
	private final String ext;
	private final RadioGroup rdgAngle;

	RotateDialogShowListener(OptionDialogFragment fragment, AlertDialog dialog, EditText filenameView, String storeDir,
			String ext, RadioGroup rdgAngle) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.filenameView = filenameView;
		this.storeDir = storeDir;
		this.ext = ext;
		this.rdgAngle = rdgAngle;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		String path = fragment.validateFilename(filenameView, storeDir, ext);
		if (path != null && fragment.rotateListener != null) {
			int checkedId = rdgAngle.getCheckedRadioButtonId();
			int degrees = checkedId == R.id.rdo270 ? 270 : checkedId == R.id.rdo180 ? 180 : 90;
			fragment.rotateListener.onRotate(path, degrees);
			dialog.dismiss();
		}
	}
}
