package com.elberio.cutter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.elberio.utils.MediaUtils;
import com.muicv.videotools.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Grid of the files in one output sub-folder (grabbed frames or GIFs), newest first. A tap opens
 * the viewer, a long-press starts selection mode for deleting.
 */
public class ExtractedFilesFragment extends Fragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private static final String ARG_SUB_DIR = "subDir";
	private static final String ARG_IS_GIF = "isGif";

	List<String> extractedFiles = new ArrayList<String>();
	List<String> selectedFiles = new ArrayList<String>();
	boolean selectionMode = false;
	ActionMode actionMode;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	private ExtractedFilesAdapter adapter;
	private TextView emptyView;

	public static ExtractedFilesFragment newInstance(String subDirName, boolean isGif) {
		ExtractedFilesFragment fragment = new ExtractedFilesFragment();
		Bundle args = new Bundle();
		args.putString(ARG_SUB_DIR, subDirName);
		args.putBoolean(ARG_IS_GIF, isGif);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_extracted, container, false);
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));
		}
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.ic_empty_video)
				.showImageOnFail(R.drawable.ic_empty_video).build();
		adapter = new ExtractedFilesAdapter(this, getActivity());
		GridView gridView = (GridView) view.findViewById(R.id.gridView);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		emptyView = (TextView) view.findViewById(R.id.txtMsg);
		refresh();
		return view;
	}

	// Reloads the folder, newest first; does nothing before the view exists
	public void refresh() {
		if (adapter == null || getActivity() == null) {
			return;
		}
		File dir = MediaUtils.getSubDir(getActivity(), getArguments().getString(ARG_SUB_DIR));
		File[] files = dir.listFiles();
		List<File> list = new ArrayList<File>();
		if (files != null) {
			list.addAll(Arrays.asList(files));
		}
		Collections.sort(list, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		extractedFiles.clear();
		for (File file : list) {
			if (file.isFile() && !file.isHidden()) {
				extractedFiles.add(file.getAbsolutePath());
			}
		}
		updateGrid();
	}

	private void updateGrid() {
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(extractedFiles.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = extractedFiles.get(position);
		if (selectionMode) {
			if (!selectedFiles.remove(path)) {
				selectedFiles.add(path);
			}
			updateGrid();
		} else {
			boolean isGif = getArguments().getBoolean(ARG_IS_GIF);
			Intent intent = new Intent(getActivity(),
					isGif ? GifViewerActivity.class : ImageViewerActivity.class);
			intent.putStringArrayListExtra("com.elberio.cutter.EXTRA_FILES",
					new ArrayList<String>(extractedFiles));
			intent.putExtra("com.elberio.cutter.EXTRA_POSITION", position);
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!selectionMode) {
			setSelectionMode(true);
			actionMode = ((AppCompatActivity) getActivity())
					.startSupportActionMode(new ActionModeCallback(this));
		}
		String path = extractedFiles.get(position);
		if (!selectedFiles.contains(path)) {
			selectedFiles.add(path);
		}
		updateGrid();
		return true;
	}

	public void setAllSelected(boolean selected) {
		selectedFiles.clear();
		if (selected) {
			selectedFiles.addAll(extractedFiles);
		}
		updateGrid();
	}

	public void deleteSelected() {
		if (!selectedFiles.isEmpty()) {
			new DeleteFilesTask(this).execute();
		}
	}

	// Leaving selection mode clears the selection and forgets the finished action mode
	public void setSelectionMode(boolean mode) {
		selectionMode = mode;
		if (!mode) {
			selectedFiles.clear();
			actionMode = null;
		}
		if (adapter != null) {
			updateGrid();
		}
	}
}
