package com.elberio.cutter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/** Name dialog (type 1): OK validates the filename and hands the output path on. */
class NameDialogShowListener implements DialogInterface.OnShowListener, View.OnClickListener {
	final OptionDialogFragment fragment;
	private final AlertDialog dialog;
	private final EditText filenameView;
	private final String storeDir;
	private final String ext;

	NameDialogShowListener(OptionDialogFragment fragment, AlertDialog dialog, EditText filenameView, String storeDir,
			String ext) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.filenameView = filenameView;
		this.storeDir = storeDir;
		this.ext = ext;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		String path = fragment.validateFilename(filenameView, storeDir, ext);
		if (path != null && fragment.okListener != null) {
			fragment.okListener.onOutputReady(path);
			dialog.dismiss();
		}
	}
}
