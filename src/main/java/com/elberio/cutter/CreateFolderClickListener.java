/*
 * Handles the create button of the new-folder dialog. An empty trimmed name or a name that already
 * exists is rejected with a toast. Otherwise it creates the folder under the chooser's current
 * directory, moves the chooser into it, refreshes the list and closes the dialog.
 */
package com.elberio.cutter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.muicv.videotools.R;
import com.elberio.utils.MediaUtils;

import java.io.File;

class CreateFolderClickListener implements View.OnClickListener {
	final FolderChooser chooser;
	private final EditText nameInput;
	private final AlertDialog dialog;

	CreateFolderClickListener(FolderChooser folderChooser, EditText inputName,
			AlertDialog createDialog) {
		chooser = folderChooser;
		nameInput = inputName;
		dialog = createDialog;
	}

	public void onClick(View v) {

		String name = nameInput.getText().toString().trim();
		if (name.equals("")) {
			String message = chooser.getResources().getString(
					R.string.error_empty_folder_name);
			MediaUtils.showToast(chooser, message);
		} else {
			// The name is resolved against the chooser's current directory, and mkdirs also
			// creates any missing parent folders the name implies.
			File futureFolder = new File(chooser.currentDirectory, name);

			if (!futureFolder.exists()) {
				boolean result = futureFolder.mkdirs();
				if (result) {
					chooser.currentDirectory = futureFolder;
					chooser.refreshList();

					String message = chooser.getResources().getString(
							R.string.success_create_folder);
					MediaUtils.showToast(chooser, message);
					// The dialog is dismissed only on success, so after any error the user can
					// correct the name and try again.
					dialog.dismiss();
				} else {
					String message = chooser.getResources().getString(
							R.string.error_create_folder);
					MediaUtils.showToast(chooser, message);
				}
			} else {
				String message = chooser.getResources().getString(
						R.string.error_exist_folder);
				MediaUtils.showToast(chooser, message);
			}
		}
	}
}
