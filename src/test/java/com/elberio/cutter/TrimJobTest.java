/*
 * Runs each job on a 4-second video with sound made in setUp. It checks the written file with
 * MediaFixtures.probe and duration against the chosen range, size or codec, and checks the result
 * text shown by ProcessActivity or a toast. The trim test sets its range by dragging the trimmer
 * handles, while the audio test sets startMs and endMs directly. The grab-frame test hands a
 * created GrabFrameService's binder to Robolectric so that the bind call reaches it. The trim test
 * also rebuilds ProcessActivity from the notification's saved intent to check that tapping it
 * reopens the result.
 */
package com.elberio.cutter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.elberio.utils.GrabFrameService;
import com.elberio.utils.MediaUtils;
import com.muicv.videotools.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The jobs that TrimActivity's menu starts: cut, extract audio, GIF, grab frame. */
@RunWith(RobolectricTestRunner.class)
public class TrimJobTest {
	File video;

	@Before
	public void setUp() throws Exception {
		MediaFixtures.setUp();
		video = MediaFixtures.makeVideo(new File(MediaUtils.getTargetDir(MediaFixtures.app()), "in"),
				"clip.mp4", 4, true);
	}

	/** Drags on the trimmer bar from one time of the 4 s video to another, as a finger would. */
	static void drag(TrimActivity trim, long fromMs, long toMs) {
		View bar = ((ViewGroup) trim.findViewById(R.id.trimmerLayout)).getChildAt(0);
		// The track is the bar width minus a 12 dp inset on each side, and a time maps linearly
		// onto it: at density 1 with a 424 px bar, the track is 400 px and 1000 ms lands at 12 +
		// 400 * 1000 / 4000 = 112 px.
		float inset = 12 * trim.getResources().getDisplayMetrics().density, track = bar.getWidth() - 2 * inset;
		float from = inset + track * fromMs / 4000, to = inset + track * toMs / 4000;
		long time = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, 20, 0));
		// One move to the midpoint comes between down and up; all three events share one timestamp
		// and a fixed y of 20 px.
		bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, (from + to) / 2, 20, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, to, 20, 0));
	}

	@Test
	public void trimWritesTheRangeOfTheHandlesAndItsNotificationReopensTheResult() throws Exception {
		TrimActivity trim = MediaFixtures.openTrim(0, video);
		drag(trim, 0, 1000);
		// The first drag moved the start handle from 0 to 1 s and this one moves the end handle
		// from 4 s to 3 s, leaving the 2-second range that the duration check allows 0.3 s around.
		drag(trim, 4000, 3000);
		MediaFixtures.confirm(MediaFixtures.clickMenu(trim, R.id.action_cut), "cut");
		File out = MediaFixtures.processed(trim, new File(MediaUtils.getTargetDir(trim), "cut.mp4"),
				R.string.msg_trimmed);
		assertEquals(2.0, MediaFixtures.duration(out), 0.3);

		NotificationManager notifications = (NotificationManager) trim.getSystemService(Context.NOTIFICATION_SERVICE);
		// 101 is the notification id this test expects the trim job to use; the saved intent is
		// what its content PendingIntent would start when tapped.
		Intent tapped = shadowOf(shadowOf(notifications).getNotification(101).contentIntent).getSavedIntent();
		MediaFixtures.assertResult(Robolectric.buildActivity(ProcessActivity.class, tapped).setup().get(),
				trim.getString(R.string.msg_trimmed, out.getAbsolutePath()), true);
	}

	@Test
	public void extractAudioWritesTheRangeAsMp3() throws Exception {
		TrimActivity trim = MediaFixtures.openTrim(0, video);
		// Setting the range fields skips the drag; 1000 to 3500 ms gives the 2.5 s checked below
		// within 0.2 s.
		trim.startMs = 1000;
		trim.endMs = 3500;
		MediaFixtures.clickMenu(trim, R.id.action_extract_audio).getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();

		ProcessActivity process = MediaFixtures.process(trim);
		// The expected name joins the input's base name with _audio, inside the audio subfolder.
		File out = new File(MediaUtils.getSubDir(trim, MediaHelper.audioDir), "clip_audio.mp3");
		MediaFixtures.assertResult(process, trim.getString(R.string.msg_extracted_audio, out.getAbsolutePath()),
				true);
		// The expected text lists the codec name and then the type of the single stream.
		assertEquals("mp3,audio", MediaFixtures.probe(out, "stream=codec_name,codec_type"));
		assertEquals(2.5, MediaFixtures.duration(out), 0.2);
	}

	@Test
	public void convertGifWritesTheChosenSize() throws Exception {
		TrimActivity trim = MediaFixtures.openTrim(6, video);
		AlertDialog dialog = MediaFixtures.clickMenu(trim, R.id.action_conv_gif);
		((Spinner) dialog.findViewById(R.id.spnSize)).setSelection(2); // 160x120
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		ProcessActivity process = MediaFixtures.process(trim);
		File out = new File(MediaUtils.getSubDir(trim, MediaHelper.gifDir), "clip_gif.gif");
		MediaFixtures.assertResult(process, trim.getString(R.string.msg_converted_gif, out.getAbsolutePath()),
				true);
		assertEquals("gif,160,120", MediaFixtures.probe(out, "stream=codec_name,width,height"));
	}

	@Test
	public void grabFrameWritesAJpegOfTheSetSize() throws Exception {
		TrimActivity trim = MediaFixtures.openTrim(7, video);
		AlertDialog settings = MediaFixtures.clickMenu(trim, R.id.action_grab_frame_setting);
		((Spinner) settings.findViewById(R.id.spnPictureSize)).setSelection(2); // 640x480
		settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		trim.findViewById(R.id.fabPlay).performClick(); // pause: no grab while playing

		GrabFrameService service = Robolectric.buildService(GrabFrameService.class).create().get();
		// Robolectric does not bind services on its own; this maps the component to the created
		// service's binder so that the grab's bind reaches it.
		shadowOf(MediaFixtures.app()).setComponentNameAndServiceForBindService(
				new ComponentName(MediaFixtures.app(), GrabFrameService.class), service.onBind(null));
		MediaFixtures.clickMenu(trim, R.id.action_grab_frame);
		shadowOf(Looper.getMainLooper()).idle();

		File[] images = MediaUtils.getSubDir(trim, MediaHelper.imageDir).listFiles();
		// Exactly one image shows that the grab ran once; ffprobe reports a JPEG still as mjpeg.
		assertEquals(1, images.length);
		assertEquals("mjpeg,640,480", MediaFixtures.probe(images[0], "stream=codec_name,width,height"));
		assertEquals(trim.getString(R.string.msg_extracted_image, images[0].getAbsolutePath()),
				ShadowToast.getTextOfLatestToast());
	}
}
