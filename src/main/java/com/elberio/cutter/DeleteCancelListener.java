/*
 * Negative button of the delete confirmation; it only closes the dialog, so the file and the list
 * stay unchanged.
 */
package com.elberio.cutter;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	final MediaHelper fragment;

	DeleteCancelListener(MediaHelper fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
