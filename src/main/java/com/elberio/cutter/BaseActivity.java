package com.elberio.cutter;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Common screen base: action bar set-up and the hand-off to the processing screen.
 */
public class BaseActivity extends AppCompatActivity {

	public void setupToolbar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	public void setToolbarTitle(String title) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(title);
		}
	}

	// duration is in seconds, the length ffmpeg's progress is measured against
	public void startProcessActivity(String[] cmd, String in, String out, int duration, int editType) {
		Intent intent = new Intent(this, ProcessActivity.class);
		intent.putExtra("com.elberio.cutter.extra_comm", cmd);
		intent.putExtra("com.elberio.cutter.iFile", in);
		intent.putExtra("com.elberio.cutter.oFile", out);
		intent.putExtra("com.elberio.cutter.duration", duration);
		intent.putExtra("com.elberio.cutter.editType", editType);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
