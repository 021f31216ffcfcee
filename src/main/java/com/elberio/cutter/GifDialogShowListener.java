package com.elberio.cutter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

/** GIF dialog (type 5): OK hands on the output path and the chosen size string. */
class GifDialogShowListener implements DialogInterface.OnShowListener, View.OnClickListener {
	final OptionDialogFragment fragment;
	private final AlertDialog dialog;
	private final EditText filenameView;
	private final String storeDir;
	private final String ext;
	private final Spinner spnSize;

	GifDialogShowListener(OptionDialogFragment fragment, AlertDialog dialog, EditText filenameView, String storeDir,
			String ext, Spinner spnSize) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.filenameView = filenameView;
		this.storeDir = storeDir;
		this.ext = ext;
		this.spnSize = spnSize;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		String path = fragment.validateFilename(filenameView, storeDir, ext);
		if (path != null && fragment.dismissListener != null) {
			fragment.dismissListener.onArgsReady(path, spnSize.getSelectedItem().toString());
			dialog.dismiss();
		}
	}
}
