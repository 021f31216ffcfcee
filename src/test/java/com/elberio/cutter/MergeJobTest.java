/*
 * Drives MergeActivity: each clip is added by playing out the whole for-result round trip through
 * VideoChooser and the picker, then the list is reordered and items are removed through
 * DragSortListView's own listeners. Between those steps the merge is run through its dialog and
 * ProcessActivity, and each stream of the output is checked with ffprobe.
 */
package com.elberio.cutter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.elberio.utils.MediaUtils;
import com.mobeta.android.dslv.DragSortListView;
import com.muicv.videotools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MergeJobTest {

	/** action_add_video: VideoChooser started for a result, the picker answered, its result handed back. */
	static void add(MergeActivity merge, File video) {
		// The menu item starts VideoChooser for a result; the request intent it sent is reused to
		// build the chooser.
		shadowOf(merge).clickMenuItem(R.id.action_add_video);
		Intent request = shadowOf(merge).getNextStartedActivityForResult().intent;
		VideoChooser chooser = Robolectric.buildActivity(VideoChooser.class, request).setup().get();
		// Gives the chooser a calling activity, as a for-result start does on Android.
		shadowOf(chooser).setCallingActivity(merge.getComponentName());
		MediaFixtures.pick(chooser, video);
		// Hands the chooser's own result code and data back to the merge screen, as the system
		// returns it.
		shadowOf(merge).receiveResult(request, shadowOf(chooser).getResultCode(),
				shadowOf(chooser).getResultIntent());
	}

	@Test
	public void mergeJoinsTheListedVideos() throws Exception {
		MediaFixtures.setUp();
		File dir = MediaUtils.getTargetDir(MediaFixtures.app());
		MergeActivity merge = Robolectric.setupActivity(MergeActivity.class);
		// A 3 s silent clip and a 2 s clip with sound, so the parts total 5 s and only one of them
		// has audio.
		add(merge, MediaFixtures.makeVideo(new File(dir, "in"), "silent.mp4", 3, false));
		add(merge, MediaFixtures.makeVideo(new File(dir, "in"), "tone.mp4", 2, true));
		// The drop and remove listeners are private fields, so they are read by reflection and
		// called as a drag would call them.
		DragSortListView list = (DragSortListView) merge.findViewById(R.id.listMerge);
		((DragSortListView.DropListener) ReflectionHelpers.getField(list, "mDropListener")).drop(1, 0);
		// drop(1, 0) moves the second row to the top.
		assertEquals("tone.mp4", merge.videoList.get(0).getName());

		shadowOf(merge).clickMenuItem(R.id.action_merge);
		AlertDialog dialog = MediaFixtures.dialog();
		((Spinner) dialog.findViewById(R.id.spnPictureSize)).setSelection(0);
		MediaFixtures.confirm(dialog, "merged");
		// The name "merged" plus the tool's extension gives merged.mp4 in the target folder.
		File out = MediaFixtures.processed(merge, new File(dir, "merged.mp4"), R.string.msg_merged);
		// both the video and the audio stream last as long as the parts
		for (String seconds : MediaFixtures.probe(out, "stream=duration").split("\n")) {
			assertEquals(5.0, Double.parseDouble(seconds), 0.3);
		}

		DragSortListView.RemoveListener remove = ReflectionHelpers.getField(list, "mRemoveListener");
		// Removes the first row, the tone clip, which leaves the silent one.
		remove.remove(0);
		assertEquals("silent.mp4", merge.videoList.get(0).getName());
		remove.remove(0);
		// With the list empty, the empty-list message shows.
		assertEquals(View.VISIBLE, merge.findViewById(R.id.txtMsg).getVisibility());
	}
}
