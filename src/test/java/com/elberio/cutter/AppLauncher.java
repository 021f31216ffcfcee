package com.elberio.cutter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.muicv.videotools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric, the host that runs it here: registers the media-provider
 * stand-in, mounts external storage, launches the manifest's MAIN/LAUNCHER activity and prints the
 * tool names its screen shows. Run by the README's start command; surefire's pattern skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	/** The launcher activity, started as the system starts it. */
	static Activity launch() throws Exception {
		MediaFixtures.setUp();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0);
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The tool names as the menu's rows show them. */
	static List<String> shownTools(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listMenu);
		ListAdapter adapter = list.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.txtTool)).getText().toString());
		}
		return names;
	}

	@Test
	public void start() throws Exception {
		for (String name : shownTools(launch())) {
			System.out.println(name);
		}
	}
}
