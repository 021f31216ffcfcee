package com.elberio.cutter;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.TextView;

import com.elberio.utils.MediaUtils;
import com.muicv.videotools.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

	@Test
	public void trimWritesTheChosenRange() throws Exception {
		TrimActivity trim = MediaFixtures.openTrim(0, video);
		trim.startMs = 1000;
		trim.endMs = 3000;
		AlertDialog dialog = MediaFixtures.clickMenu(trim, R.id.action_cut);
		((TextView) dialog.findViewById(R.id.editFilename)).setText("cut");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		ProcessActivity process = MediaFixtures.process(trim);
		File out = new File(MediaUtils.getTargetDir(trim), "cut.mp4");
		MediaFixtures.assertResult(process, trim.getString(R.string.msg_trimmed, out.getAbsolutePath()), true);
		assertEquals(2.0, MediaFixtures.duration(out), 0.3);
	}
}
