package com.elberio.cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.elberio.utils.VEditorService;
import com.muicv.videotools.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the tests need of the system: the media provider, mounted storage, media files made with
 * ffmpeg, the picker's answer and the editor service started and bound as Android would.
 */
final class MediaFixtures {

	static VEditorService service;

	private MediaFixtures() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Registers the media provider and mounts external storage. */
	static void setUp() {
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A test-pattern clip of the given seconds, with a sine tone unless silent. */
	static File makeVideo(File dir, String name, int seconds, boolean withAudio) throws Exception {
		return makeVideo(dir, name, seconds, withAudio, "320x240");
	}

	static File makeVideo(File dir, String name, int seconds, boolean withAudio, String size) throws Exception {
		dir.mkdirs();
		File out = new File(dir, name);
		List<String> cmd = new ArrayList<String>(Arrays.asList("ffmpeg", "-nostdin", "-v", "error",
				"-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=" + size + ":rate=25"));
		if (withAudio) {
			cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=duration=" + seconds, "-shortest"));
		}
		cmd.addAll(Arrays.asList("-vcodec", "mpeg4", "-y", out.getPath()));
		run(cmd.toArray(new String[0]));
		// What Android's metadata reader would tell of the file
		if (withAudio) {
			ShadowMediaMetadataRetriever.addMetadata(out.getPath(),
					MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
		}
		return out;
	}

	/** ffprobe's answer for one entry, e.g. "format=duration" or "stream=codec_type". */
	static String probe(File file, String entries) throws Exception {
		return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0",
				file.getPath()).trim();
	}

	static double duration(File file) throws Exception {
		return Double.parseDouble(probe(file, "format=duration"));
	}

	static String run(String... cmd) throws Exception {
		Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		StringBuilder out = new StringBuilder();
		BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
		for (String line; (line = in.readLine()) != null;) {
			out.append(line).append('\n');
		}
		assertEquals(out.toString(), 0, process.waitFor());
		return out.toString();
	}

	/** Answers the video picker that the activity asked for with the given file's row. */
	static void pick(Activity activity, File video) {
		Cursor cursor = app().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media._ID }, MediaStore.Video.Media.DATA + "=?",
				new String[] { video.getPath() }, null);
		cursor.moveToFirst();
		Uri row = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
		cursor.close();
		Intent pickIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
		shadowOf(activity).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(row));
	}

	/** VideoChooser opened for the edit type as the menu opens it, with the video picked. */
	static VideoChooser choose(int editType, File video) {
		VideoChooser chooser = Robolectric.buildActivity(VideoChooser.class,
				new Intent().putExtra(VideoChooser.EXTRA_EDIT_TYPE, editType)).setup().get();
		pick(chooser, video);
		return chooser;
	}

	/** VideoChooser for the edit type, the picked video, then TrimActivity prepared as Android would. */
	static TrimActivity openTrim(int editType, File video) throws Exception {
		TrimActivity trim = Robolectric.buildActivity(TrimActivity.class,
				shadowOf(choose(editType, video)).getNextStartedActivity()).setup().get();
		ShadowVideoView videoView = shadowOf(trim.videoView);
		videoView.setDuration((int) Math.round(duration(video) * 1000));
		videoView.getOnPreparedListener().onPrepared(new MediaPlayer());
		return trim;
	}

	/** Clicks the menu item; answers the latest dialog shown, null if none. */
	static AlertDialog clickMenu(Activity activity, int itemId) {
		shadowOf(activity).clickMenuItem(itemId);
		return dialog();
	}

	/** The dialog that the screen shows once its pending work ran. */
	static AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Confirms the dialog with the given filename. */
	static void confirm(AlertDialog dialog, String filename) {
		((TextView) dialog.findViewById(R.id.editFilename)).setText(filename);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Runs the job that the screen started; asserts the success message for out and Play enabled. */
	static File processed(Activity from, File out, int messageId) throws Exception {
		assertResult(process(from), String.format(from.getString(messageId), out.getAbsolutePath()), true);
		return out;
	}

	/** The result that ProcessActivity shows: its message and whether Play is enabled. */
	static void assertResult(ProcessActivity process, String message, boolean playable) {
		assertEquals(message, ((TextView) process.findViewById(R.id.txtCompleted)).getText().toString());
		assertEquals(playable, process.findViewById(R.id.btnPlay).isEnabled());
	}

	/**
	 * Opens ProcessActivity with the intent that the screen started, and plays the system's part:
	 * creates the editor service (kept in {@link #service}), binds it and starts it with the
	 * activity's intent.
	 */
	static ProcessActivity startProcess(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(ProcessActivity.class.getName(), intent.getComponent().getClassName());
		service = Robolectric.buildService(VEditorService.class).create().get();
		shadowOf(app()).setComponentNameAndServiceForBindService(
				new ComponentName(app(), VEditorService.class), service.onBind(null));
		ProcessActivity activity = Robolectric.buildActivity(ProcessActivity.class, intent).setup().get();
		service.onStartCommand(shadowOf(app()).getNextStartedService(), 0, 1);
		return activity;
	}

	/** startProcess, then waits until ffmpeg is done and the result shows. */
	static ProcessActivity process(Activity from) throws Exception {
		final ProcessActivity activity = startProcess(from);
		await(() -> !activity.isProcessing, 120000);
		return activity;
	}

	/** Runs the main looper's work until done holds; fails after ms milliseconds. */
	static void await(Callable<Boolean> done, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
