package com.elberio.cutter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elberio.utils.VideoCutterPrefs;
import com.muicv.videotools.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Start screen: the list of tools, in edit-type order.
 */
public class MenuActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final int[] ICONS = { R.drawable.ic_trim, R.drawable.ic_merge,
			R.drawable.ic_remove_audio, R.drawable.ic_extract_audio, R.drawable.ic_rotate,
			R.drawable.ic_speed, R.drawable.ic_gif, R.drawable.ic_grab_frame,
			R.drawable.ic_compress, R.drawable.ic_effect };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		String[] titles = getResources().getStringArray(R.array.menu_titles);
		List items = new ArrayList();
		for (int i = 0; i < ICONS.length; i++) {
			items.add(new MenuItemData(this, ICONS[i], titles[i]));
		}
		ListView listMenu = (ListView) findViewById(R.id.listMenu);
		listMenu.setAdapter(new MenuAdapter(this, this, items));
		listMenu.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 1) {
			startActivity(new Intent(this, MergeActivity.class));
		} else {
			Intent intent = new Intent(this, VideoChooser.class);
			intent.putExtra(VideoChooser.EXTRA_EDIT_TYPE, position);
			startActivity(intent);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_output:
				startActivity(new Intent(this, OutputActivity.class));
				return true;
			case R.id.action_folder:
				startActivity(new Intent(this, FolderChooser.class));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	// Until rated, leaving asks for a rating; the dialog's buttons decide
	@Override
	public void onBackPressed() {
		if (!VideoCutterPrefs.getInstance(this).isRated()) {
			OptionDialogFragment.newRatingDialog().show(getSupportFragmentManager(),
					"com.elberio.cutter.dialog");
		} else {
			super.onBackPressed();
		}
	}
}
