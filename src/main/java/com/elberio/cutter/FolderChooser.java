package com.elberio.cutter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elberio.utils.MediaUtils;
import com.elberio.utils.VideoCutterPrefs;
import com.muicv.videotools.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Browses the folders of external storage and saves the chosen one as the output folder.
 */
public class FolderChooser extends BaseActivity implements AdapterView.OnItemClickListener {
	File currentDirectory;
	private List<File> folders = new ArrayList<File>();
	private ListView listView;
	private TextView pathView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder_chooser);
		setupToolbar();
		setToolbarTitle(getString(R.string.action_folder));

		pathView = (TextView) findViewById(R.id.txtPath);
		listView = (ListView) findViewById(R.id.listFolder);
		listView.setOnItemClickListener(this);
		currentDirectory = MediaUtils.getTargetDir(this);
		refreshList();
	}

	// Lists the sub-folders of currentDirectory by name
	final void refreshList() {
		File[] dirs = currentDirectory.listFiles(new DirectoryFilter(this));
		folders = new ArrayList<File>();
		if (dirs != null) {
			folders.addAll(Arrays.asList(dirs));
		}
		Collections.sort(folders, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		listView.setAdapter(new FolderListAdapter(this, this, folders));
		pathView.setText(currentDirectory.getAbsolutePath());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		currentDirectory = folders.get(position);
		refreshList();
	}

	// Goes up while below the storage root, then leaves
	@Override
	public void onBackPressed() {
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		File parent = currentDirectory.getParentFile();
		if (parent != null && currentDirectory.getAbsolutePath().startsWith(root + File.separator)) {
			currentDirectory = parent;
			refreshList();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.folder_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_new_folder:
				showNewFolderDialog();
				return true;
			case R.id.action_choose_folder:
				String path = currentDirectory.getAbsolutePath();
				VideoCutterPrefs.getInstance(this).setTargetPath(path);
				MediaUtils.showToast(this, getString(R.string.msg_folder_chosen, path));
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	// OK is wired after showing, so a refused name keeps the dialog open
	private void showNewFolderDialog() {
		View view = getLayoutInflater().inflate(R.layout.dialog_create_folder, null);
		final EditText editName = (EditText) view.findViewById(R.id.editFolderName);
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.title_new_folder)
				.setView(view).setPositiveButton(R.string.title_ok, null)
				.setNegativeButton(R.string.title_cancel, null).create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
						new CreateFolderClickListener(FolderChooser.this, editName, dialog));
			}
		});
		dialog.show();
	}
}
