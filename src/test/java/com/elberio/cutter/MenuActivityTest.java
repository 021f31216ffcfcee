/*
 * Checks MenuActivity as the launcher intent opens it: its list shows the ten menu titles, a tap
 * on a row or an action-bar item starts the matching screen, and a back press offers the rating
 * dialog. Each rating button is checked for what it stores in VideoCutterPrefs and whether the
 * menu finishes. AppLauncher does the launch, and Robolectric's shadows record started activities
 * and shown dialogs.
 */
package com.elberio.cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.elberio.utils.VideoCutterPrefs;
import com.muicv.videotools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	@Test
	public void launcherIntentOpensMenuWithTheTenTools() throws Exception {
		Activity activity = AppLauncher.launch();
		assertTrue(activity instanceof MenuActivity);
		String[] titles = activity.getResources().getStringArray(R.array.menu_titles);
		assertEquals(10, titles.length);
		// The rows must show the titles in the resource's order.
		assertEquals(Arrays.asList(titles), AppLauncher.shownTools(activity));
	}

	static String started(Activity activity) {
		// Each call takes the next started intent off the queue, so calls must follow the order of
		// the clicks.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void toolsAndActionBarItemsOpenTheirScreens() throws Exception {
		Activity activity = AppLauncher.launch();
		ListView list = (ListView) activity.findViewById(R.id.listMenu);
		// The row at position 1 opens the merge screen.
		list.performItemClick(null, 1, 1);
		assertEquals(MergeActivity.class.getName(), started(activity));
		list.performItemClick(null, 4, 4);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoChooser.class.getName(), intent.getComponent().getClassName());
		// The row at position 4 starts VideoChooser with edit type 4.
		assertEquals(4, intent.getIntExtra(VideoChooser.EXTRA_EDIT_TYPE, -1));
		shadowOf(activity).clickMenuItem(R.id.action_output);
		assertEquals(OutputActivity.class.getName(), started(activity));
		shadowOf(activity).clickMenuItem(R.id.action_folder);
		assertEquals(FolderChooser.class.getName(), started(activity));
	}

	/** Back on the menu, then the rating dialog's button pressed. */
	static Activity backThenPress(int button) throws Exception {
		Activity activity = AppLauncher.launch();
		activity.onBackPressed();
		// Lets the dialog that the back press asked for appear before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Runs the work that the button click posted.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void rateNowRecordsItAndOpensTheStorePage() throws Exception {
		Activity activity = backThenPress(AlertDialog.BUTTON_POSITIVE);
		// The positive button must store the rated flag.
		assertTrue(VideoCutterPrefs.getInstance(activity).isRated());
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Either the store app's address form or the web form is accepted, for the app's own
		// package.
		assertTrue(store.getDataString(), store.getDataString().matches(
				"(market://|https://play\\.google\\.com/store/apps/)details\\?id=com\\.muicv\\.videotools"));
	}

	@Test
	public void rateNeverStopsTheAsking() throws Exception {
		assertTrue(backThenPress(AlertDialog.BUTTON_NEUTRAL).isFinishing());
		// Counts the dialogs shown so far, so the relaunch below can be checked for a new one.
		int shown = ShadowDialog.getShownDialogs().size();
		Activity activity = AppLauncher.launch();
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// The neutral choice is remembered: a later back press on a new launch shows no dialog and
		// just finishes.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateLaterLeavesWithoutRecording() throws Exception {
		Activity activity = backThenPress(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
		// The negative button leaves without storing the rated flag, so the dialog can come again.
		assertFalse(VideoCutterPrefs.getInstance(activity).isRated());
	}
}
