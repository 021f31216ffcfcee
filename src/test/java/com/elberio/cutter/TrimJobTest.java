package com.elberio.cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.elberio.utils.MediaUtils;
import com.muicv.videotools.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TrimJobTest {
	File video;

	@Before
	public void setUp() throws Exception {
		MediaFixtures.setUp();
		video = MediaFixtures.makeVideo(new File(MediaUtils.getTargetDir(MediaFixtures.app()), "in"),
				"clip.mp4", 4, true);
	}

	/** VideoChooser for the edit type, the picked video, then TrimActivity prepared as Android would. */
	TrimActivity openTrim(int editType) {
		VideoChooser chooser = Robolectric.buildActivity(VideoChooser.class,
				new Intent().putExtra(VideoChooser.EXTRA_EDIT_TYPE, editType)).setup().get();
		MediaFixtures.pick(chooser, video);
		TrimActivity trim = Robolectric.buildActivity(TrimActivity.class,
				shadowOf(chooser).getNextStartedActivity()).setup().get();
		ShadowVideoView videoView = shadowOf(trim.videoView);
		videoView.setDuration(4000);
		videoView.getOnPreparedListener().onPrepared(new MediaPlayer());
		return trim;
	}

	@Test
	public void trimWritesTheChosenRange() throws Exception {
		TrimActivity trim = openTrim(0);
		trim.startMs = 1000;
		trim.endMs = 3000;
		shadowOf(trim).clickMenuItem(R.id.action_cut);
		shadowOf(Looper.getMainLooper()).idle();
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.editFilename)).setText("cut");
		dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();

		ProcessActivity process = MediaFixtures.process(trim);
		File out = new File(MediaUtils.getTargetDir(trim), "cut.mp4");
		assertTrue(process.findViewById(R.id.btnPlay).isEnabled());
		assertEquals(String.format(trim.getString(R.string.msg_trimmed), out.getAbsolutePath()),
				((TextView) process.findViewById(R.id.txtCompleted)).getText().toString());
		assertEquals(2.0, MediaFixtures.duration(out), 0.3);
	}
}
