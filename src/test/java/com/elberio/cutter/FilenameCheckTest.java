package com.elberio.cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.elberio.utils.MediaUtils;
import com.muicv.videotools.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * An empty and an existing filename refused by both checks: OptionDialogFragment.validateFilename
 * (here the remove-audio name dialog) and CutterDialogFragment.validateOutputPath (here the
 * extract-audio dialog).
 */
@RunWith(RobolectricTestRunner.class)
public class FilenameCheckTest {
	File video;

	@Before
	public void setUp() throws Exception {
		MediaFixtures.setUp();
		video = MediaFixtures.makeVideo(MediaUtils.getTargetDir(MediaFixtures.app()), "clip.mp4", 1, true);
	}

	/** Opens the tool's dialog, confirms it with the name and asserts the refusal. */
	void assertRefused(int editType, String filename, int errorId) {
		VideoChooser chooser = MediaFixtures.choose(editType, video);
		AlertDialog dialog = MediaFixtures.dialog();
		MediaFixtures.confirm(dialog, filename);
		assertEquals(chooser.getString(errorId), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// nothing started since the picker: no ProcessActivity
		assertEquals(Intent.ACTION_PICK, shadowOf(chooser).getNextStartedActivity().getAction());
	}

	@Test
	public void optionDialogRefusesEmptyName() {
		assertRefused(2, " ", R.string.error_enter_filename);
	}

	@Test
	public void optionDialogRefusesExistingName() {
		assertRefused(2, "clip", R.string.error_duplicate_filename); // the source, in the output folder
	}

	@Test
	public void cutterDialogRefusesEmptyName() {
		assertRefused(3, "", R.string.error_enter_filename);
	}

	@Test
	public void cutterDialogRefusesExistingName() throws Exception {
		new File(MediaUtils.getSubDir(MediaFixtures.app(), MediaHelper.audioDir), "taken.mp3").createNewFile();
		assertRefused(3, "taken", R.string.error_duplicate_filename);
	}
}
