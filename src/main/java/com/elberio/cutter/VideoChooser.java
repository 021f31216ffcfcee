/*
 * Starts the system picker on first creation and handles its result. A cancelled or empty pick
 * ends the activity, and a caller that started it for a result gets the VideoModel back. Otherwise
 * route() dispatches on the edit type taken from the intent. For each dialog tool, this activity
 * is the dialog's listener: the callback builds ffmpeg arguments from the picked video and passes
 * them to startProcessActivity. The edit type and the video survive recreation through the saved
 * state.
 */
package com.elberio.cutter;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.webkit.MimeTypeMap;

import com.elberio.utils.FfmpegCommands;
import com.elberio.utils.MediaUtils;
import com.muicv.videotools.R;

import java.net.URLConnection;
import java.util.Locale;

/**
 * Asks the system's video picker for a source video, then either returns it to the caller
 * (MergeActivity) or routes it by edit type: trim, GIF and grab frame go to TrimActivity, the
 * other tools show their option dialog and start the processing here.
 */
public class VideoChooser extends BaseActivity implements OkListener, ExtractListener,
		RotateListener, CancelListener, MergeListener, EffectListener {
	/**
	 * These keys serve both as intent extras and as saved-state keys.
	 */
	public static final String EXTRA_EDIT_TYPE = "com.elberio.cutter.EXTRA_EDIT_TYPE";
	public static final String EXTRA_VIDEO = "com.elberio.cutter.EXTRA_VIDEO";
	private static final int REQUEST_PICK = 1;
	private static final String DIALOG_TAG = "com.elberio.cutter.dialog";

	/**
	 * -1 means no edit type: no title is set and route() finishes the activity.
	 */
	private int editType = -1;
	private VideoModel video;

	public static String getMimeType(String path) {
		// Tries the name-based JDK table first, then Android's extension map. If both fail, the
		// wildcard video type is returned.
		String type = URLConnection.guessContentTypeFromName(path);
		if (type == null) {
			String ext = MimeTypeMap.getFileExtensionFromUrl(path);
			// Lowercasing lets an upper-case extension such as MP4 match.
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
		}
		return type != null ? type : "video/*";
	}

	public static String formatSize(Integer bytes) {
		double size = bytes == null ? 0 : bytes;
		String[] units = { "B", "KB", "MB", "GB" };
		int unit = 0;
		// Divides by 1024 until the size is under 1024 or the unit reaches GB. For example, 1536
		// bytes gives "1.5 KB" and 500 gives "500 B"; a null size counts as 0.
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return unit == 0 ? (int) size + " B" : String.format(Locale.US, "%.1f %s", size, units[unit]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupToolbar();
		// A closed option dialog (OK or cancel) ends this screen too
		getSupportFragmentManager().registerFragmentLifecycleCallbacks(
				new FragmentManager.FragmentLifecycleCallbacks() {
					@Override
					public void onFragmentDetached(FragmentManager fm, Fragment f) {
						// Skips detaches that happen after the state was saved, as during
						// recreation, so only a real close ends the screen.
						if (!fm.isStateSaved()) {
							finish();
						}
					}
				}, false);
		// The picker is launched only on first creation; after recreation, its pending result
		// still arrives in onActivityResult.
		if (savedInstanceState == null) {
			editType = getIntent().getIntExtra(EXTRA_EDIT_TYPE, -1);
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
		} else {
			editType = savedInstanceState.getInt(EXTRA_EDIT_TYPE, -1);
			video = savedInstanceState.getParcelable(EXTRA_VIDEO);
		}
		if (editType >= 0) {
			// The edit type doubles as an index into the menu titles array.
			setToolbarTitle(getResources().getStringArray(R.array.menu_titles)[editType]);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt(EXTRA_EDIT_TYPE, editType);
		outState.putParcelable(EXTRA_VIDEO, video);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK) {
			return;
		}
		// The video is read only when the pick succeeded and returned data; any other case leaves
		// it null.
		video = resultCode == RESULT_OK && data != null ? readVideo(data.getData()) : null;
		if (video == null) {
			finish();
		} else if (getCallingActivity() != null) {
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_VIDEO, video));
			finish();
		} else {
			route();
		}
	}

	// Reads the picked row, or null when there is none
	private VideoModel readVideo(Uri uri) {
		if (uri == null) {
			return null;
		}
		VideoModel result = null;
		// The projection order fixes the indices read below: 0 is the id, 1 the path, 2 the name,
		// 3 the size and 4 the duration.
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION }, null, null, null);
		if (cursor != null) {
			// Only the first row is used; an empty cursor yields null.
			if (cursor.moveToFirst()) {
				String path = cursor.getString(1);
				// Whether the file has audio is probed once from its path here and stored in the
				// model.
				result = new VideoModel(cursor.getInt(0), cursor.getString(2), path,
						cursor.getInt(3), cursor.getInt(4), FfmpegCommands.hasAudioTrack(path));
			}
			cursor.close();
		}
		return result;
	}

	private void route() {
		String targetDir = MediaUtils.getTargetDir(this).getAbsolutePath();
		String baseName = MediaUtils.getBaseName(video.getPath());
		// Cases 0, 6 and 7 hand the video to TrimActivity. Each other known type shows a dialog
		// whose default name is the source base name plus a suffix, and the last argument is the
		// dialog type, for example 4 for speed. Unknown types end the activity.
		switch (editType) {
			case 0:
			case 6:
			case 7:
				Intent intent = new Intent(this, TrimActivity.class);
				intent.putExtra(EXTRA_EDIT_TYPE, editType);
				intent.putExtra(EXTRA_VIDEO, video);
				startActivity(intent);
				finish();
				break;
			case 2:
				OptionDialogFragment stripDialog = OptionDialogFragment.newInstance(targetDir,
						baseName + getString(R.string.appended_removed_audio), ".mp4", 1);
				stripDialog.setOkListener(this);
				stripDialog.show(getSupportFragmentManager(), DIALOG_TAG);
				break;
			case 3:
				// Extracted audio goes to a subfolder of the output folder, which is created when
				// missing.
				String audioDir = MediaUtils.getSubDir(this, MediaHelper.audioDir).getAbsolutePath();
				CutterDialogFragment extractDialog = CutterDialogFragment.newInstance(audioDir,
						baseName + getString(R.string.appended_extaudio_filename), ".mp3", 1);
				extractDialog.setExtractListener(this);
				extractDialog.show(getSupportFragmentManager(), DIALOG_TAG);
				break;
			case 4:
				OptionDialogFragment rotateDialog = OptionDialogFragment.newInstance(targetDir,
						baseName + getString(R.string.appended_rotated), ".mp4", 2);
				rotateDialog.setRotateListener(this);
				rotateDialog.show(getSupportFragmentManager(), DIALOG_TAG);
				break;
			case 5:
				OptionDialogFragment speedDialog = OptionDialogFragment.newInstance(targetDir,
						baseName + getString(R.string.appended_speed), ".mp4", 4);
				speedDialog.setCancelListener(this);
				speedDialog.show(getSupportFragmentManager(), DIALOG_TAG);
				break;
			case 8:
				CutterDialogFragment compressDialog = CutterDialogFragment.newInstance(targetDir,
						baseName + getString(R.string.appended_compressed), ".mp4", 2);
				compressDialog.setMergeListener(this);
				compressDialog.show(getSupportFragmentManager(), DIALOG_TAG);
				break;
			case 9:
				CutterDialogFragment effectDialog = CutterDialogFragment.newInstance(targetDir,
						baseName + getString(R.string.appended_effect), ".mp4", 3);
				effectDialog.setEffectListener(this);
				effectDialog.show(getSupportFragmentManager(), DIALOG_TAG);
				break;
			default:
				finish();
				break;
		}
	}

	private int durationSeconds() {
		// Integer division drops the remainder, so 90500 ms gives 90 s.
		return video.getDuration() / 1000;
	}

	/**
	 * The shared tail for every tool except speed: starts processing with the source path and its
	 * length in seconds, then ends this screen.
	 */
	private void process(String[] cmd, String outputPath) {
		startProcessActivity(cmd, video.getPath(), outputPath, durationSeconds(), editType);
		finish();
	}

	// Remove audio
	@Override
	public void onOutputReady(String outputPath) {
		process(FfmpegCommands.buildStripAudioArgs(video.getPath(), outputPath), outputPath);
	}

	@Override
	public void onExtract(String outputPath, int bitrateIndex) {
		process(FfmpegCommands.buildExtractMp3Args(video.getPath(), outputPath, bitrateIndex),
				outputPath);
	}

	@Override
	public void onRotate(String outputPath, int degrees) {
		process(FfmpegCommands.buildRotateArgs(video.getPath(), outputPath, degrees), outputPath);
	}

	// Speed: the output's length is the builder's totalDuration
	@Override
	public void onSpeed(String outputPath, int speed, boolean isSlowMo, boolean adjustVideo,
			boolean adjustAudio, int qualityIndex) {
		String[] cmd = FfmpegCommands.buildSpeedArgs(speed, isSlowMo, adjustVideo, adjustAudio,
				durationSeconds(), video.getPath(), outputPath, qualityIndex);
		// With no command, only the error toast is shown; the screen finishes in both cases.
		if (cmd == null) {
			MediaUtils.showToast(this, getString(R.string.msg_error_speed));
		} else {
			// totalDuration is a static field that is read only after buildSpeedArgs has returned
			// for this command.
			startProcessActivity(cmd, video.getPath(), outputPath, FfmpegCommands.totalDuration,
					editType);
		}
		finish();
	}

	// Compress
	@Override
	public void onMerge(String outputPath, int sizeIndex, int qualityIndex) {
		// The compress dialog reports through MergeListener, so onMerge carries its size and
		// quality choices.
		process(FfmpegCommands.buildScaleArgs(video.getPath(), outputPath, sizeIndex, qualityIndex),
				outputPath);
	}

	@Override
	public void onEffect(String outputPath, int sizeIndex, int qualityIndex, int effectIndex) {
		// The effect index selects the filter; the size and quality choices work as they do for
		// compress.
		process(FfmpegCommands.buildScaleWithFilterArgs(video.getPath(), outputPath, sizeIndex,
				qualityIndex, effectIndex), outputPath);
	}
}
