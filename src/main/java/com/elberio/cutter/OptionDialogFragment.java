/*
 * Builds one of several option dialogs, chosen by the int "type" argument: 1 asks for an output
 * filename, 2 adds a rotation angle, 3 is a rating prompt, 4 sets speed, audio, video and quality,
 * and 5 sets a GIF size. The factory methods put the type into the arguments bundle, plus the
 * folder, default name and extension for the file dialogs. onCreateDialog reads them back. OK
 * handling for each file dialog is given to a show listener that receives this fragment.
 * validateFilename turns a typed name into an absolute path that is not in use yet.
 */
package com.elberio.cutter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.muicv.videotools.R;
import com.elberio.utils.MediaUtils;

import java.io.File;

/**
 * Option dialog implementation using DialogFragment
 *
 */
public class OptionDialogFragment extends DialogFragment {
	/**
	 * Each callback stays null unless its setter is called.
	 */
	DismissListener dismissListener = null;
	OkListener okListener = null;
	CancelListener cancelListener = null;
	RotateListener rotateListener = null;

	public OptionDialogFragment() {
		super();
	}

	/**
	 * The rating dialog gets only the type, because type 3 never reads the path arguments.
	 */
	public static OptionDialogFragment newRatingDialog() {
		OptionDialogFragment fragment = new OptionDialogFragment();
		Bundle args = new Bundle();
		args.putInt("type", 3); // Dialog type 3, rate dialog
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Only types 1, 2, 4 and 5 produce a file dialog. Type 3 gives the rating dialog and any other
	 * value makes onCreateDialog return null.
	 */
	public static OptionDialogFragment newInstance(String storeDir, String fileName, String extension, int dialogType) {
		OptionDialogFragment fragment = new OptionDialogFragment();

		Bundle args = new Bundle();
		args.putString("parentPath", storeDir);
		args.putString("defaultFilename", fileName);
		args.putString("ext", extension);
		args.putInt("type", dialogType);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Returns null when the trimmed name is empty or the file already exists, after putting the
	 * error on the field and showing a toast. Otherwise it returns the absolute path. For example,
	 * "clip " with ".mp4" under /sdcard/out gives /sdcard/out/clip.mp4.
	 */
	String validateFilename(EditText filenameView, String storeDir, String ext) {
		String path = null;
		String filename = filenameView.getText().toString().trim();
		if (TextUtils.isEmpty(filename)) {
			String message = getActivity().getString(R.string.error_enter_filename);
			filenameView.setError(message);
			MediaUtils.showToast(getActivity(), message);
		} else {
			// ext is appended as given, so any dot has to be part of ext itself.
			File output = new File(storeDir, filename + ext); // Save path
			if (output.exists()) {
				String message = getActivity().getString(R.string.error_duplicate_filename);
				filenameView.setError(message);
				MediaUtils.showToast(getActivity(), message);
			} else {
				path = output.getAbsolutePath();
			}
		}
		return path;
	}

	public void setOnDismissListener(DismissListener listener) {
		dismissListener = listener;
	}

	public void setOkListener(OkListener okListener) {
		this.okListener = okListener;
	}

	public void setCancelListener(CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setRotateListener(RotateListener rotateListener) {
		this.rotateListener = rotateListener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// getInt returns 0 for a missing key, and 0 matches no branch, so a bundle without "type"
		// yields a null dialog.
		int type = args.getInt("type");

		Dialog dialog = null;

		if (type == 3) { // Rating dialog
			// setCancelable(false) means the user must pick one of the three buttons.
			dialog = new AlertDialog.Builder(getActivity()).setMessage(R.string.rating_message)
					.setTitle(R.string.app_name).setIcon(R.drawable.ic_launcher).setCancelable(false)
					.setPositiveButton(R.string.rate_now, new ConfirmClickListener(this))
					.setNeutralButton(R.string.rate_never, new RateNeverListener(this))
					.setNegativeButton(R.string.rate_later, new RateLaterListener(this)).create();
		} else {

			String ext = args.getString("ext");
			String defaultFilename = args.getString("defaultFilename");
			String storeDir = args.getString("parentPath");

			if (type == 1) {
				LayoutInflater factory = LayoutInflater.from(getActivity());
				final View view = factory.inflate(R.layout.dialog_name, null);

				final EditText filenameView = (EditText) view.findViewById(R.id.editFilename);
				filenameView.setText(defaultFilename);
				TextView txtExt = (TextView) view.findViewById(R.id.txtExt);
				txtExt.setText(ext);

				// OK and Cancel get null listeners here. AlertDialog buttons exist only once the
				// dialog is shown, so handlers can be attached to them only from the show
				// listener.
				AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.title_enter_filename).setView(view)
						.setPositiveButton(R.string.title_ok, null).setNegativeButton(R.string.title_cancel, null)
						.setCancelable(true).create();
				// Clearing these flags lets the EditText take focus and use the soft keyboard.
				// With SOFT_INPUT_STATE_VISIBLE, the keyboard opens together with the dialog.
				alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.setOnShowListener(new NameDialogShowListener(this, alertDialog, filenameView, storeDir, ext));
				dialog = alertDialog;

			} else if (type == 2) {
				LayoutInflater factory = LayoutInflater.from(getActivity());
				final View view = factory.inflate(R.layout.dialog_rotate, null);

				RadioGroup rdgAngle = (RadioGroup) view.findViewById(R.id.rdgAngle);
				EditText filenameView = (EditText) view.findViewById(R.id.editFilename);
				filenameView.setText(defaultFilename);
				TextView txtExt = (TextView) view.findViewById(R.id.txtExt);
				txtExt.setText(ext);

				AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.title_rotate_option).setView(view)
						.setPositiveButton(R.string.title_ok, null).setNegativeButton(R.string.title_cancel, null)
						.setCancelable(true).create();
				alertDialog.setCanceledOnTouchOutside(true);
				// The rotate dialog's show listener gets the angle group as well as the filename
				// field.
				alertDialog.setOnShowListener(new RotateDialogShowListener(this, alertDialog, filenameView, storeDir, ext,
						rdgAngle));
				dialog = alertDialog;

			} else if (type == 4) {
				LayoutInflater factory = LayoutInflater.from(getActivity());
				final View view = factory.inflate(R.layout.dialog_speed, null);

				SwitchCompat switchSpeed = (SwitchCompat) view.findViewById(R.id.switchSpeed);
				SwitchCompat switchAudio = (SwitchCompat) view.findViewById(R.id.switchAudio);
				SwitchCompat switchVideo = (SwitchCompat) view.findViewById(R.id.switchVideo);
				Spinner spnSpeed = (Spinner) view.findViewById(R.id.spnSpeed);
				Spinner spnQuality = (Spinner) view.findViewById(R.id.spnQuality);
				EditText filenameView = (EditText) view.findViewById(R.id.editFilename);

				// The speed spinner starts at its first entry and the quality spinner at its
				// second.
				spnSpeed.setSelection(0);
				spnQuality.setSelection(1);

				filenameView.setText(defaultFilename);
				TextView txtExt = (TextView) view.findViewById(R.id.txtExt);
				txtExt.setText(ext);

				// The speed switch gets its own listener so it can react to toggles while the
				// dialog is open.
				switchSpeed.setOnCheckedChangeListener(new SpeedSwitchListener(this, switchSpeed));

				AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.title_rotate_option).setView(view)
						.setPositiveButton(R.string.title_ok, null).setNegativeButton(R.string.title_cancel, null)
						.setCancelable(true).create();
				alertDialog.setCanceledOnTouchOutside(true);
				// All switches, both spinners and the filename field go to the show listener,
				// which reads them when OK is pressed.
				alertDialog.setOnShowListener(new SpeedDialogShowListener(this, alertDialog, switchAudio, switchVideo,
						filenameView, storeDir, ext, spnSpeed, switchSpeed, spnQuality));
				dialog = alertDialog;

			} else if (type == 5) {
				dialog = createGifDialog(storeDir, defaultFilename, ext);
			}
		}
		return dialog;
	}

	/**
	 * Builds the type 5 dialog the same way as the others: inflate the layout, preset size and
	 * name, create it with null button listeners, then attach a GifDialogShowListener that holds
	 * the size spinner and filename field.
	 */
	private Dialog createGifDialog(String storeDir, String defaultFilename, String ext) {
		LayoutInflater factory = LayoutInflater.from(getActivity());
		final View view = factory.inflate(R.layout.dialog_conv_gif, null);

		final Spinner spnSize = (Spinner) view.findViewById(R.id.spnSize);
		final EditText filenameView = (EditText) view.findViewById(R.id.editFilename);
		// The size spinner starts at its fifth entry (index 4).
		spnSize.setSelection(4);

		filenameView.setText(defaultFilename);
		TextView txtExt = (TextView) view.findViewById(R.id.txtExt);
		txtExt.setText(ext);

		AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.title_rotate_option).setView(view)
				.setPositiveButton(R.string.title_ok, null).setNegativeButton(R.string.title_cancel, null)
				.setCancelable(true).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnShowListener(new GifDialogShowListener(this, dialog, filenameView, storeDir, ext, spnSize));
		return dialog;
	}
}
