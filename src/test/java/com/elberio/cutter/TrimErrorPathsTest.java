/*
 * Each test builds a TrimActivity or VideoChooser through MediaFixtures over videos written into
 * an "in" folder under the target directory. It then judges the outcome by toasts, by
 * ProcessActivity's result and by the files left on disk. A refused cut gives a null dialog from
 * clickMenu together with a toast. A failed run and a cancelled run must both leave no output file
 * behind.
 */
package com.elberio.cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.elberio.utils.MediaUtils;
import com.muicv.videotools.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** What the jobs rest on: refused cuts, a failing ffmpeg run, and cancel while ffmpeg runs. */
@RunWith(RobolectricTestRunner.class)
public class TrimErrorPathsTest {
	File dir;

	@Before
	public void setUp() {
		MediaFixtures.setUp();
		dir = new File(MediaUtils.getTargetDir(MediaFixtures.app()), "in");
		dir.mkdirs();
	}

	/** Cuts the whole video to "cut.mp4" through the name dialog. */
	static TrimActivity cut(File video) throws Exception {
		TrimActivity trim = MediaFixtures.openTrim(0, video);
		AlertDialog dialog = MediaFixtures.clickMenu(trim, R.id.action_cut);
		((TextView) dialog.findViewById(R.id.editFilename)).setText("cut");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return trim;
	}

	@Test
	public void cutWithoutVideoIsRefused() {
		// Only the edit type is passed and no video, so nothing is selected when cut is pressed.
		TrimActivity trim = Robolectric.buildActivity(TrimActivity.class,
				new Intent().putExtra(VideoChooser.EXTRA_EDIT_TYPE, 0)).setup().get();
		assertNull(MediaFixtures.clickMenu(trim, R.id.action_cut));
		assertEquals(trim.getString(R.string.msg_error_no_selected_video), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cutOfTwoSecondsIsRefused() throws Exception {
		TrimActivity trim = MediaFixtures.openTrim(0, MediaFixtures.makeVideo(dir, "short.mp4", 2, false));
		// clickMenu gives null here because the 2-second clip is refused before any name dialog
		// opens.
		assertNull(MediaFixtures.clickMenu(trim, R.id.action_cut));
		assertEquals(trim.getString(R.string.msg_error_too_short), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedRunShowsFailureAndLeavesNoOutput() throws Exception {
		// PCM audio, which ffmpeg cannot copy into the mp4 that it has already created
		File video = new File(dir, "pcm.mkv");
		// Two lavfi inputs give a 4-second test picture and a sine tone; -shortest ends at the
		// shorter one, and pcm_s16le stores the audio as raw PCM in the mkv.
		MediaFixtures.run("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=4", "-f", "lavfi", "-i",
				"sine=duration=4", "-shortest", "-vcodec", "mpeg4", "-acodec", "pcm_s16le", video.getPath());
		TrimActivity trim = cut(video);
		ProcessActivity process = MediaFixtures.process(trim);
		MediaFixtures.assertResult(process, trim.getString(R.string.msg_error_trim_video), false);
		// The mp4 exists once ffmpeg starts writing, so its absence shows that the failed run
		// removes it.
		assertFalse(new File(MediaUtils.getTargetDir(trim), "cut.mp4").exists());
	}

	@Test
	public void cancelWhileFfmpegRunsGoesToMenuAndLeavesNoOutput() throws Exception {
		// compressing a minute to 1080p takes ffmpeg several seconds
		VideoChooser chooser = MediaFixtures.choose(8, MediaFixtures.makeVideo(dir, "long.mp4", 60, true));
		AlertDialog dialog = MediaFixtures.dialog();
		((Spinner) dialog.findViewById(R.id.spnPictureSize)).setSelection(4);
		MediaFixtures.confirm(dialog, "big");
		ProcessActivity process = MediaFixtures.startProcess(chooser);
		File out = new File(MediaUtils.getTargetDir(chooser), "big.mp4");
		// The pattern needs a first digit from 1 to 9, so "0%" does not match and the wait ends
		// only once ffmpeg has reported real progress, or fails after 20 seconds.
		MediaFixtures.await(() -> process.progressText.getText().toString().matches("[1-9][0-9]*%"), 20000);
		assertTrue(out.exists());

		process.findViewById(R.id.btnCancel).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<Intent> started = shadowOf(MediaFixtures.app()).getAllStartedServices();
		// Robolectric records started services instead of running them, so the last recorded
		// intent, the cancel request, is delivered to the service by hand.
		MediaFixtures.service.onStartCommand(started.get(started.size() - 1), 0, 2);
		assertEquals(MenuActivity.class.getName(),
				shadowOf(process).getNextStartedActivity().getComponent().getClassName());
		// ffmpeg ends long before its run would, and its output is gone
		MediaFixtures.await(() -> !ShadowPowerManager.getLatestWakeLock().isHeld(), 5000);
		assertFalse(out.exists());
	}
}
