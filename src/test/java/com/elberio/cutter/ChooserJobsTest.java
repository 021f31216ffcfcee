/*
 * Runs VideoChooser's dialog tools end to end. Each test makes a 4-second 640x480 clip with a
 * tone, opens the chooser for an edit type with that clip picked, sets the dialog's controls and
 * confirms an output name. It then lets MediaFixtures start ProcessActivity and the editor service
 * and wait for ffmpeg, and checks the written file with ffprobe. Two tests call FfmpegCommands
 * builders directly through FFmpegWrapper, to get a duration or a reference file the dialog cannot
 * give. Call open before run, since run uses the chooser that open stored.
 */
package com.elberio.cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.elberio.utils.FfmpegCommands;
import com.elberio.utils.MediaUtils;
import com.muicv.videotools.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The tools that VideoChooser runs through their dialog: remove audio, extract, rotate, speed, compress, effect. */
@RunWith(RobolectricTestRunner.class)
public class ChooserJobsTest {
	/**
	 * The target output folder; most outputs are written here.
	 */
	File dir;
	File video;
	/**
	 * Set by open and read by run.
	 */
	VideoChooser chooser;

	@Before
	public void setUp() throws Exception {
		// This must come first, because picking the clip queries the media provider that it
		// registers.
		MediaFixtures.setUp();
		dir = MediaUtils.getTargetDir(MediaFixtures.app());
		// The clip is kept in a sub-folder, away from the outputs. Its size is not square, so a
		// 90° turn shows up as swapped dimensions.
		video = MediaFixtures.makeVideo(new File(dir, "in"), "clip.mp4", 4, true, "640x480");
	}

	AlertDialog open(int editType) {
		chooser = MediaFixtures.choose(editType, video);
		// dialog() idles the main looper first, so the dialog that the pick led to is already
		// showing.
		return MediaFixtures.dialog();
	}

	/** Confirms the dialog with out's name and runs the job. */
	File run(AlertDialog dialog, File out, int messageId) throws Exception {
		// The dialog gets only the base name. The tool supplies the extension, which must match
		// out's for the success message to match.
		MediaFixtures.confirm(dialog, MediaUtils.getBaseName(out.getPath()));
		// Waits up to 120 s for ffmpeg. It asserts the success text formatted with out's absolute
		// path and an enabled Play button.
		return MediaFixtures.processed(chooser, out, messageId);
	}

	static String frameMd5(File file) throws Exception {
		// Decodes only the first frame and prints its MD5. Two files compare equal only if that
		// frame's pixels are identical.
		return MediaFixtures.run("ffmpeg", "-v", "error", "-i", file.getPath(), "-vframes", "1", "-f", "md5", "-");
	}

	@Test
	public void removeAudioLeavesOnlyVideo() throws Exception {
		File out = run(open(2), new File(dir, "out.mp4"), R.string.msg_removed);
		// ffprobe prints one line per stream. A lone "video" means the audio stream is gone and
		// exactly one stream is left.
		assertEquals("video", MediaFixtures.probe(out, "stream=codec_type"));
	}

	@Test
	public void extractAudioWritesMp3OfWholeVideo() throws Exception {
		// Extracted audio goes to the audio sub-folder, not to dir.
		File audioDir = MediaUtils.getSubDir(MediaFixtures.app(), MediaHelper.audioDir);
		File out = run(open(3), new File(audioDir, "out.mp3"), R.string.msg_extracted_audio);
		assertEquals("audio", MediaFixtures.probe(out, "stream=codec_type"));
		assertEquals("mp3", MediaFixtures.probe(out, "format=format_name"));
		// The 4 s source should give about 4 s of audio, within 0.3 s.
		assertEquals(4.0, MediaFixtures.duration(out), 0.3);
	}

	@Test
	public void rotate90SwapsWidthAndHeight() throws Exception {
		AlertDialog dialog = open(4);
		dialog.findViewById(R.id.rdo90).performClick();
		File out = run(dialog, new File(dir, "out.mp4"), R.string.msg_rotated);
		// The 640x480 input comes out 480 wide and 640 high.
		assertEquals("480,640", MediaFixtures.probe(out, "stream=width,height"));
	}

	@Test
	public void speed2xFastHalvesDuration() throws Exception {
		AlertDialog dialog = open(5);
		((Spinner) dialog.findViewById(R.id.spnSpeed)).setSelection(0);
		((SwitchCompat) dialog.findViewById(R.id.switchSpeed)).setChecked(false);
		File out = run(dialog, new File(dir, "out.mp4"), R.string.msg_speeded);
		// The first speed entry with the switch off is expected to turn 4 s into about 2 s.
		assertEquals(2.0, MediaFixtures.duration(out), 0.3);
	}

	@Test
	public void speed8xAudioLastsAnEighth() throws Exception {
		File out = new File(dir, "out.mp4");
		// The builder is called directly, bypassing the dialog; execute's boolean is the job's
		// success.
		assertTrue(FFmpegWrapper.getInstance().execute(FfmpegCommands.buildSpeedArgs(8, false, false, true,
				4000, video.getPath(), out.getPath(), 0)));
		// 4 s at eight times speed is 0.5 s, checked within 0.1 s.
		assertEquals(0.5, MediaFixtures.duration(out), 0.1);
	}

	@Test
	public void compressTo240pScalesHeight() throws Exception {
		AlertDialog dialog = open(8);
		((Spinner) dialog.findViewById(R.id.spnPictureSize)).setSelection(0);
		File out = run(dialog, new File(dir, "out.mp4"), R.string.msg_compressed);
		// The first picture-size entry is expected to give a 240-pixel-high output.
		assertEquals("240", MediaFixtures.probe(out, "stream=height"));
	}

	@Test
	public void effectNegateDiffersFromPlainScale() throws Exception {
		AlertDialog dialog = open(9);
		((Spinner) dialog.findViewById(R.id.spnPictureSize)).setSelection(0);
		((LinearLayout) dialog.findViewById(R.id.effectChildLayout)).getChildAt(5).performClick();
		// The sixth effect tile was tapped above, along with the first size entry.
		File out = run(dialog, new File(dir, "out.mp4"), R.string.msg_effected_video);
		File plain = new File(dir, "plain.mp4");
		// This builds the reference with the same scale builder but without the chosen effect. If
		// the first frames differ, the effect was applied.
		assertTrue(FFmpegWrapper.getInstance().execute(
				FfmpegCommands.buildScaleWithFilterArgs(video.getPath(), plain.getPath(), 0, 1, 0)));
		assertNotEquals(frameMd5(plain), frameMd5(out));
	}
}
