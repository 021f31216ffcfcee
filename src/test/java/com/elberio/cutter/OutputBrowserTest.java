/*
 * Checks OutputActivity's pages over the target output folder. The video and audio tabs are
 * MediaHelper fragments with search, sort and a row menu; the image and GIF grids are
 * ExtractedFilesFragment instances with a viewer and a selection mode. Files are made with ffmpeg,
 * and their modified times are set back by a given number of seconds so that the newest-first
 * order is known. The main looper is idled after each UI step, because loading and searching run
 * as posted, sometimes delayed, work.
 */
package com.elberio.cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elberio.utils.MediaUtils;
import com.muicv.videotools.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OutputBrowserTest {
	/**
	 * The target output folder, taken after setUp has mounted storage.
	 */
	File target;

	@Before
	public void setUp() {
		MediaFixtures.setUp();
		target = MediaUtils.getTargetDir(MediaFixtures.app());
	}

	/** Runs the main looper past the search delay. */
	static void idle() {
		// Moves the paused main looper's clock 300 ms ahead, so the delayed search and any posted
		// loading run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	static File aged(File file, int ageSeconds) {
		// The multiplication is done in long: for an age of 3,000,000 s, 3,000,000 × 1000 would
		// overflow an int.
		file.setLastModified(System.currentTimeMillis() - ageSeconds * 1000L);
		return file;
	}

	static File video(File dir, String name, int seconds, int age) throws Exception {
		// A silent clip, so its length is exactly the given seconds of test pattern.
		return aged(MediaFixtures.makeVideo(dir, name, seconds, false), age);
	}

	/** A one-frame JPEG or GIF in the given output sub-folder. */
	static String image(String subDir, String name, int age) throws Exception {
		File out = new File(MediaUtils.getSubDir(MediaFixtures.app(), subDir), name);
		// ffmpeg picks the format from the name's extension, so ".jpg" makes a JPEG and ".gif" a
		// GIF. One 64x48 frame is written.
		MediaFixtures.run("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i",
				"testsrc=size=64x48", "-frames:v", "1", "-y", out.getPath());
		// Returns the path, since the grids hold their files as path strings.
		return aged(out, age).getPath();
	}

	static OutputActivity open() {
		OutputActivity activity = Robolectric.buildActivity(OutputActivity.class).setup().get();
		// Lets the activity's initial load finish before the tabs are read.
		idle();
		return activity;
	}

	static List<String> names(MediaHelper tab) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < tab.adapter.getCount(); i++) {
			// The adapter's items are VideoModel rows; the name is the file name with its
			// extension.
			names.add(((VideoModel) tab.adapter.getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void tabsListTheTargetsFilesNewestFirstAndSearchAndSortReorder() throws Exception {
		// Ages 300, 100 and 200 s make beta the newest and alpha the oldest.
		video(target, "alpha.mp4", 2, 300);
		// beta lies in a sub-folder of target, so the video tab must include sub-folders.
		video(new File(target, "in"), "beta.mp4", 3, 100);
		video(target, "gamma.mp4", 1, 200);
		// delta sits in a sibling folder whose path merely starts with target's, so it must not be
		// listed although it is the newest.
		video(new File(target.getPath() + "2"), "delta.mp4", 1, 0);
		// The MP3 lies under target as well, so the video tab must tell it apart by type.
		File audio = new File(target, MediaHelper.audioDir + "/song.mp3");
		audio.getParentFile().mkdirs();
		MediaFixtures.run("ffmpeg", "-nostdin", "-v", "error", "-f", "lavfi", "-i", "sine=duration=1",
				"-y", audio.getPath());
		OutputActivity activity = open();
		MediaHelper tab = activity.videoFragment;
		// Newest first: beta at 100 s, gamma at 200 s, alpha at 300 s.
		assertEquals(Arrays.asList("beta.mp4", "gamma.mp4", "alpha.mp4"), names(tab));
		assertEquals(Arrays.asList("song.mp3"), names(activity.audioFragment));

		// The search runs only after its delay, hence the idle.
		tab.onQueryTextChange("alp");
		idle();
		assertEquals(Arrays.asList("alpha.mp4"), names(tab));
		// Clears the query; the idle after the sort click also runs this query's pending work.
		tab.onQueryTextChange("");
		shadowOf(activity).clickMenuItem(R.id.action_sort_title);
		idle();
		// Sorting by title gives alphabetical order.
		assertEquals(Arrays.asList("alpha.mp4", "beta.mp4", "gamma.mp4"), names(tab));
		shadowOf(activity).clickMenuItem(R.id.action_sort_duration);
		idle();
		// Sorting by duration gives shortest first: gamma 1 s, alpha 2 s, beta 3 s.
		assertEquals(Arrays.asList("gamma.mp4", "alpha.mp4", "beta.mp4"), names(tab));
	}

	static AlertDialog rowMenu(MediaHelper tab) {
		// A tap on the first row opens its action dialog.
		tab.onItemClick(null, null, 0, 0);
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void rowMenuPlaysSharesAndDeletes() throws Exception {
		File clip = video(target, "alpha.mp4", 1, 0);
		OutputActivity activity = open();
		MediaHelper tab = activity.videoFragment;
		TextView empty = (TextView) tab.getView().findViewById(R.id.txtMsg);
		assertEquals(View.GONE, empty.getVisibility());
		AlertDialog menu = rowMenu(tab);
		// The row menu has three entries: play, share and delete, in that order.
		assertEquals(3, menu.getListView().getAdapter().getCount());
		shadowOf(menu).clickOnItem(0);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// Play asks for a viewer with the file's own URI and the MP4 type.
		assertEquals("video/mp4", play.getType());
		assertEquals(Uri.fromFile(clip), play.getData());

		shadowOf(rowMenu(tab)).clickOnItem(1);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		// Share wraps an ACTION_SEND intent in a chooser, with the file as its stream.
		Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(clip), send.getParcelableExtra(Intent.EXTRA_STREAM));

		shadowOf(rowMenu(tab)).clickOnItem(2);
		// Delete asks for confirmation first; the positive button confirms it.
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(clip.exists());
		assertEquals(0, tab.adapter.getCount());
		// Once the last row is gone, the empty message shows the no-video text.
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(activity.getString(R.string.msg_no_video), empty.getText().toString());
	}

	@Test
	public void unmountedStorageShowsTheEmptyMessageAndSaysSo() {
		// Storage is unmounted before the activity opens, so the first load already sees it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		OutputActivity activity = open();
		assertEquals(View.VISIBLE, activity.videoFragment.getView().findViewById(R.id.txtMsg).getVisibility());
		// The load also reports the storage error in a toast.
		assertEquals(activity.getString(R.string.error_storage), ShadowToast.getTextOfLatestToast());
	}

	static GridView grid(ExtractedFilesFragment fragment) {
		return (GridView) fragment.getView().findViewById(R.id.gridView);
	}

	/** Taps the grid's second item and opens the viewer that it asked for. */
	static int viewerPage(OutputActivity activity, ExtractedFilesFragment fragment, Class<? extends Activity> type) {
		// Taps position 1. The started intent must name the expected viewer, which is then built
		// from that intent.
		grid(fragment).performItemClick(null, 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		Activity viewer = Robolectric.buildActivity(type, intent).setup().get();
		// The viewer's pager should open at the tapped position.
		return ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem();
	}

	@Test
	public void gridsListTheirFoldersAndATapOpensTheViewerAtThatItem() throws Exception {
		// a.jpg is newer than b.jpg, so the image list is [a, b].
		List<String> images = Arrays.asList(image(MediaHelper.imageDir, "a.jpg", 0),
				image(MediaHelper.imageDir, "b.jpg", 100));
		// For the GIFs, b.gif is the newer, so the list is [b, a]. The grids are therefore ordered
		// by date, not by name.
		List<String> gifs = Arrays.asList(image(MediaHelper.gifDir, "b.gif", 0),
				image(MediaHelper.gifDir, "a.gif", 100));
		OutputActivity activity = open();
		assertEquals(images, activity.extractedFragment.extractedFiles);
		assertEquals(gifs, activity.gifFragment.extractedFiles);
		assertEquals(1, viewerPage(activity, activity.extractedFragment, ImageViewerActivity.class));
		assertEquals(1, viewerPage(activity, activity.gifFragment, GifViewerActivity.class));
	}

	@Test
	public void selectionSelectsAllAndNoneAndDeletesJustTheSelected() throws Exception {
		String kept = image(MediaHelper.imageDir, "a.jpg", 0);
		String gone = image(MediaHelper.imageDir, "b.jpg", 100);
		OutputActivity activity = open();
		ExtractedFilesFragment fragment = activity.extractedFragment;
		GridView grid = grid(fragment);
		// A long press on position 0, the newest file, starts selection mode with that file
		// selected.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		assertTrue(fragment.selectionMode);
		assertEquals(Arrays.asList(kept), fragment.selectedFiles);
		Menu menu = fragment.actionMode.getMenu();
		menu.performIdentifierAction(R.id.action_select_all, 0);
		// Select all selects every listed file in the same order.
		assertEquals(fragment.extractedFiles, fragment.selectedFiles);
		menu.performIdentifierAction(R.id.action_unselect_all, 0);
		assertTrue(fragment.selectedFiles.isEmpty());
		// In selection mode a tap toggles the item; here it selects the older file.
		grid.performItemClick(null, 1, 0);
		idle();
		menu.performIdentifierAction(R.id.action_delete, 0);
		// The deletion finishes on its own schedule, so this polls the looper for up to 30 s until
		// selection mode ends.
		for (long end = System.currentTimeMillis() + 30000; fragment.selectionMode
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(fragment.selectionMode);
		assertFalse(new File(gone).exists());
		assertTrue(new File(kept).exists());
		// Only the unselected file is left, on disk and in the grid.
		assertEquals(Arrays.asList(kept), fragment.extractedFiles);
	}

	@Test
	public void turningThePageRefreshesTheGrids() throws Exception {
		OutputActivity activity = open();
		List<String> image = Arrays.asList(image(MediaHelper.imageDir, "a.jpg", 0));
		List<String> gif = Arrays.asList(image(MediaHelper.gifDir, "a.gif", 0));
		// The activity opened before the files existed, so the grid is still empty.
		assertTrue(activity.extractedFragment.extractedFiles.isEmpty());
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
		// Turning to the third page reloads both grids, which now list the files made after
		// opening.
		assertEquals(image, activity.extractedFragment.extractedFiles);
		assertEquals(gif, activity.gifFragment.extractedFiles);
	}
}
