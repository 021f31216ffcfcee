package com.elberio.cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.muicv.videotools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	@Test
	public void launcherIntentOpensMenuWithTheTenTools() throws Exception {
		Activity activity = AppLauncher.launch();
		assertTrue(activity instanceof MenuActivity);
		String[] titles = activity.getResources().getStringArray(R.array.menu_titles);
		assertEquals(10, titles.length);
		assertEquals(Arrays.asList(titles), AppLauncher.shownTools(activity));
	}
}
