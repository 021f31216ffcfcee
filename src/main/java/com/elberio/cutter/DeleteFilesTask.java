/*
 * Deletes the fragment's selected files on a background thread while a progress dialog is shown.
 * onPreExecute shows the dialog. doInBackground hands off to deleteFiles, which deletes each
 * selected path, removes it from extractedFiles and publishes a counter message. onProgressUpdate
 * writes that message into the dialog. onPostExecute dismisses the dialog, finishes the action
 * mode and shows a success toast.
 */
package com.elberio.cutter;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.muicv.videotools.R;
import com.elberio.utils.MediaUtils;

class DeleteFilesTask extends AsyncTask<Void, String, Void> {
	final ExtractedFilesFragment fragment;
	ProgressDialog progressDialog;

	DeleteFilesTask(ExtractedFilesFragment extractedFilesFragment) {
		super();
		fragment = extractedFilesFragment;
	}

	protected Void deleteFiles(Void... params) {
		int index = 1;
		for (String filePath : fragment.selectedFiles) {
			String message = fragment.getString(R.string.lbl_notify_deleting);
			// The counter is 1-based: deleting the second of five files formats the message with 2
			// and 5.
			publishProgress(String.format(message, index, fragment.selectedFiles.size()));

			MediaUtils.deleteImage(fragment.getActivity(), filePath);

			fragment.extractedFiles.remove(filePath);
			index++;
		}
		// The media notification is sent once after the loop, not once per file.
		MediaUtils.notifyMediaMounted(fragment.getActivity());
		return null;
	}

	protected void handleDeleteResult(Void result) {
		super.onPostExecute(result);

		// The dialog is checked for null because it is created only in onPreExecute.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (fragment.actionMode != null) {
			fragment.actionMode.finish();
		}

		MediaUtils.showToast(fragment.getActivity(), fragment.getString(R.string.lbl_deleted_successfully));
	}

	protected void updateProgressMessage(String... progress) {
		if (progressDialog != null) {
			progressDialog.setMessage(progress[0]);
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return deleteFiles(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		handleDeleteResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(fragment.getActivity(), null, fragment.getString(R.string.lbl_deleting));
	}

	@Override
	protected void onProgressUpdate(String... progress) {
		updateProgressMessage(progress);
	}

}
