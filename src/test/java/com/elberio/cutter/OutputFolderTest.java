/*
 * Drives the folder chooser activity under Robolectric: setUp seeds the target directory with a
 * Movies/Trips tree and opens the chooser, shown() reads the folder names that the list adapter
 * renders, and create() goes through the new-folder dialog. The tests browse into a folder and
 * back out, then create a folder and choose it as the output directory. They then check that the
 * output activity lists only the video inside that directory, and that an empty or existing name
 * keeps the dialog open and shows a toast.
 */
package com.elberio.cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elberio.utils.MediaUtils;
import com.muicv.videotools.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OutputFolderTest {
	File start;
	FolderChooser chooser;
	ListView list;

	@Before
	public void setUp() {
		MediaFixtures.setUp();
		start = MediaUtils.getTargetDir(MediaFixtures.app());
		// mkdirs makes both levels, so the root lists Movies and Movies lists exactly Trips, as
		// the first test asserts.
		new File(start, "Movies/Trips").mkdirs();
		chooser = Robolectric.buildActivity(FolderChooser.class).setup().get();
		list = (ListView) chooser.findViewById(R.id.listFolder);
	}

	List<String> shown() {
		List<String> names = new ArrayList<String>();
		// getView gets a null convertView for every position, so each row is built fresh and its
		// name is read from the home_text view.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.home_text)).getText().toString());
		}
		return names;
	}

	/** The new-folder dialog with the name typed and OK pressed. */
	AlertDialog create(String name) {
		shadowOf(chooser).clickMenuItem(R.id.action_new_folder);
		// Idling the main looper runs the work queued by the menu click so the dialog exists
		// before getLatestDialog reads it; the second idle lets the OK handling finish before
		// callers assert.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editFolderName)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void browseCreateAndChooseAFolderThatOutputsAndListsThenUse() throws Exception {
		// The position is looked up among the displayed names, so the test does not depend on the
		// order in which the adapter lists folders.
		list.performItemClick(null, shown().indexOf("Movies"), 0);
		File movies = new File(start, "Movies");
		assertEquals(movies, chooser.currentDirectory);
		assertEquals(movies.getPath(), ((TextView) chooser.findViewById(R.id.txtPath)).getText().toString());
		assertEquals(Arrays.asList("Trips"), shown());
		chooser.onBackPressed();
		assertEquals(start, chooser.currentDirectory);

		File clips = new File(start, "Clips");
		// A closed dialog marks an accepted name; the two refusal tests below expect it to stay
		// showing instead.
		assertFalse(create("Clips").isShowing());
		assertTrue(clips.isDirectory());
		assertEquals(clips, chooser.currentDirectory);
		shadowOf(chooser).clickMenuItem(R.id.action_choose_folder);
		assertTrue(chooser.isFinishing());
		// getTargetDir now reads back the folder stored by the choose action, the same call setUp
		// used to find the starting folder.
		assertEquals(clips, MediaUtils.getTargetDir(chooser));

		MediaFixtures.makeVideo(clips, "in.mp4", 1, false);
		// out.mp4 lies in Movies, outside the chosen folder, so the single listed video must be
		// in.mp4.
		MediaFixtures.makeVideo(movies, "out.mp4", 1, false);
		OutputActivity output = Robolectric.buildActivity(OutputActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, output.videoFragment.videos.size());
		assertEquals("in.mp4", ((VideoModel) output.videoFragment.videos.get(0)).getName());
	}

	@Test
	public void createRefusesAnEmptyName() {
		assertTrue(create(" ").isShowing());
		assertEquals(chooser.getString(R.string.error_empty_folder_name), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void createRefusesAnExistingFolder() {
		assertTrue(create("Movies").isShowing());
		assertEquals(chooser.getString(R.string.error_exist_folder), ShadowToast.getTextOfLatestToast());
	}
}
