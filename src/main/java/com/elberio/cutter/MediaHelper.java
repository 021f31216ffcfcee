/*
 * Fragment that lists media files from the app's output folder, either videos or audio, as chosen
 * by the argument its factory methods store. Queries run through QueryRunnable posted on a Handler
 * and fill the shared videos list that VideoListAdapter reads. A change of search text or sort
 * order posts the query again. Tapping a row opens a play/share/delete chooser whose listeners
 * call back into playVideo, shareVideo and confirmDelete.
 */
package com.elberio.cutter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.muicv.videotools.R;
import com.elberio.utils.MediaUtils;
import com.elberio.utils.ThumbnailLoader;
import com.elberio.utils.VideoCutterPrefs;
import com.nhaarman.listviewanimations.appearance.simple.AlphaInAnimationAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaHelper extends Fragment implements SearchView.OnQueryTextListener,
		AdapterView.OnItemClickListener {
	/**
	 * Created in onCreateView and used by VideoListAdapter to fill video thumbnails.
	 */
	ThumbnailLoader thumbnailLoader;
	/**
	 * Bundle key for the media type, written by the factory methods and read in onCreateView.
	 */
	private static String outputTypeKey = "com.sample.cutter.outputType";
	private ListView listView;
	/**
	 * Raw list of VideoModel, read by VideoListAdapter and edited by DeleteConfirmListener;
	 * loadVideos clears and refills it.
	 */
	List videos;
	private TextView emptyView;
	private SearchView searchView;
	private ContentResolver resolver;
	/**
	 * Current search text. The empty default gives the LIKE pattern "%%", which matches any
	 * non-null value.
	 */
	String query = "";
	/**
	 * Used as the query's sort clause; defaults to newest first.
	 */
	String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";
	/**
	 * Path prefix that loadVideos restricts results to; for audio lists it gets the audioDir
	 * subfolder.
	 */
	private String storageDir;
	// 0 lists videos, 1 lists audio files
	int mediaType = -1;
	public static String audioDir = "ExtAudio";
	public static String gifDir = "Gif";
	public static String imageDir = "ExtImage";
	/**
	 * Schedules queries; queryRunnable is removed before a delayed post, so only the last pending
	 * search runs.
	 */
	private Handler handler = new Handler();
	private Runnable queryRunnable = new QueryRunnable(this);
	VideoListAdapter adapter;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.video_menu, menu);
		searchView = (SearchView) MenuItemCompat.getActionView(menu
				.findItem(R.id.action_search));
		searchView.setQueryHint(getString(R.string.action_search));
		searchView.setOnQueryTextListener(this);
		// The gallery action of the shared menu is hidden in this list.
		MenuItem selectItem = menu.findItem(R.id.action_gallery);
		selectItem.setVisible(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments come from newVideoInstance or newAudioInstance; a fragment made any other way
		// has no arguments and fails here.
		mediaType = getArguments().getInt(outputTypeKey);
		// Any type other than 0 shows the no-audio message.
		String emptyMessage = getString(mediaType == 0 ? R.string.msg_no_video
				: R.string.msg_no_audio);
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.activity_videos, container, false);
		resolver = getActivity().getContentResolver();
		// The list must exist before the list view draws, because the adapter's getCount reads it.
		videos = new ArrayList();
		emptyView = (TextView) view.findViewById(R.id.txtMsg);
		emptyView.setText(emptyMessage);
		listView = (ListView) view.findViewById(R.id.page_video_list);
		listView.setFastScrollEnabled(true);
		adapter = new VideoListAdapter(this, getActivity());
		// The alpha wrapper fades rows in; it is given the list view before it becomes the list's
		// adapter.
		AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
		animationAdapter.setAbsListView(listView);
		listView.setAdapter(animationAdapter);
		listView.setOnItemClickListener(this);
		thumbnailLoader = new ThumbnailLoader();
		storageDir = VideoCutterPrefs.getInstance(getActivity())
				.getTargetPath();
		// Audio results live in a subfolder of the target path, e.g. <target>/ExtAudio.
		if (mediaType == 1) {
			storageDir += File.separator + audioDir;
		}
		// The first query is posted, not run inline, so it runs after the view has been returned.
		// Without mounted storage only the empty message and a toast are shown.
		if (MediaUtils.isSdCardMounted()) {
			handler.post(queryRunnable);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			MediaUtils.showToast(getActivity(),
					getResources().getString(R.string.error_storage));
		}
		return view;
	}

	/**
	 * Creates a video list with type 0.
	 */
	public static MediaHelper newVideoInstance() {
		MediaHelper fragment = new MediaHelper();
		Bundle bundle = new Bundle();
		bundle.putInt(outputTypeKey, 0);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Creates an audio list with type 1.
	 */
	public static MediaHelper newAudioInstance() {
		MediaHelper fragment = new MediaHelper();
		Bundle bundle = new Bundle();
		bundle.putInt(outputTypeKey, 1);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The model is looked up through the adapter, which reads the shared videos list.
		VideoModel item = (VideoModel) adapter.getItem(position);
		showItemMenu(item);
	}

	private void sortBy(String sortOrder) {
		this.sortOrder = sortOrder;
		// Posts at once without removing a pending search, so a debounced query can still run
		// later with the new order.
		handler.post(queryRunnable);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String sortOrder;
		switch (item.getItemId()) {
		case R.id.action_sort_title:
			sortOrder = MediaStore.MediaColumns.TITLE + " COLLATE LOCALIZED ASC";
			sortBy(sortOrder);
			break;
		case R.id.action_sort_date:
			sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";
			sortBy(sortOrder);
			break;
		case R.id.action_sort_album:
			sortOrder = MediaStore.Video.Media.ALBUM + " ASC";
			sortBy(sortOrder);
			break;
		case R.id.action_sort_artist:
			sortOrder = MediaStore.Video.Media.ARTIST + " ASC";
			sortBy(sortOrder);
			break;
		case R.id.action_sort_duration:
			sortOrder = MediaStore.Video.Media.DURATION + " ASC";
			sortBy(sortOrder);
			break;
		default:
		}
		// Sort items also go to the superclass, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Skips the reload when the old and new text are both empty. Otherwise it waits 300 ms
		// after the last change, e.g. typing "a" then "ab" quickly cancels the first post and
		// queries only for "ab".
		if (!(TextUtils.isEmpty(query) && TextUtils.isEmpty(newText))) {
			query = newText;
			handler.removeCallbacks(queryRunnable);
			handler.postDelayed(queryRunnable, 300L);
		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to the SearchView; the list already follows
		// onQueryTextChange.
		return false;
	}

	/**
	 * Static so listeners can call it with any context; an exception, such as no app handling the
	 * MIME type, becomes a toast.
	 */
	public static void playVideo(Context context, String videoPath) {
		try {
			Uri uri = Uri.fromFile(new File(videoPath));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, VideoChooser.getMimeType(videoPath));
			context.startActivity(intent);
		} catch (Exception e) {
			MediaUtils.showToast(context,
					context.getString(R.string.error_play_video));
		}
	}

	/**
	 * The three arrays are index-aligned with ChooserClickListener: 0 play, 1 share, 2 delete.
	 * items serves as both the adapter data and the labels.
	 */
	public void showItemMenu(VideoModel video) {
		int[] imageIds = {
				R.drawable.ic_play_circle_outline_black,
				R.drawable.ic_share_black,
				R.drawable.ic_delete_black
		};
		String[] items = {
				getActivity().getString(R.string.title_action_play),
				getActivity().getString(R.string.title_action_share),
				getActivity().getString(R.string.title_action_delete)
		};
		ChooserAdapter adapter = new ChooserAdapter(this, getActivity(),
				R.layout.item_chooser, items, imageIds, items);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setAdapter(adapter, new ChooserClickListener(this, video));

		// Create the dialog and show it
		Dialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Sends a file URI built from the path; any exception while building or launching the chooser
	 * becomes a toast.
	 */
	public void shareVideo(String videoPath) {
		try {
			final Intent iShare = new Intent(Intent.ACTION_SEND);
			iShare.setType(VideoChooser.getMimeType(videoPath));
			iShare.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(videoPath)));
			getActivity().startActivity(
					Intent.createChooser(iShare, getActivity().getString(R.string.title_share_with)));
		} catch (Exception e) {
			MediaUtils.showToast(getActivity(), getActivity().getString(R.string.error_share));
		}
	}

	/**
	 * Selects files under storageDir whose title, album or artist contains query, e.g. "cat" gives
	 * the pattern "%cat%" and the prefix storageDir + "/%". Because LIKE is used, a "%" or "_" in
	 * the search text acts as a wildcard. Both tables are queried with the Video column names.
	 */
	public void loadVideos(String query, String sortOrder) {
		String selection = MediaStore.Video.Media.DATA + " LIKE ? AND ("
				+ MediaStore.Video.Media.TITLE + " LIKE ? OR "
				+ MediaStore.Video.Media.ALBUM + " LIKE ? OR "
				+ MediaStore.Video.Media.ARTIST + " LIKE ?)";
		String pattern = "%" + query + "%";
		String[] selectionArgs = { storageDir + File.separator + "%", pattern, pattern, pattern };

		Cursor cursor = null;
		try {
			Uri videoUri = null;
			if (mediaType == 0) {
				videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			} else if (mediaType == 1) {
				videoUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			}
			cursor = resolver.query(videoUri,
					new String[] { MediaStore.Video.Media._ID,
							MediaStore.Video.Media.DATA,
							MediaStore.Video.Media.DISPLAY_NAME,
							MediaStore.Video.Media.SIZE,
							MediaStore.Video.Media.DURATION },
					selection, selectionArgs, sortOrder);
			// The empty view is hidden before loading; updateEmptyView in finally shows it again
			// only if nothing was added.
			emptyView.setVisibility(View.GONE);
			videos.clear();
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.Media.DATA));
					// continue in a do-while jumps to the moveToNext condition, so the loop still
					// advances past a skipped avi row.
					if (path.endsWith("avi")) {
						continue;
					}
					Integer videoId = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Video.Media._ID));
					String name = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
					Integer size = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Video.Media.SIZE));
					Integer duration = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Video.Media.DURATION));
					videos.add(new VideoModel(videoId, name, path, size,
							duration, true));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			// On failure the list keeps the rows added so far; finally still closes the cursor and
			// refreshes the view.
			e.printStackTrace();
			MediaUtils.showToast(
					getActivity(),
					getResources().getString(R.string.msg_error_retrieve_video));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			updateEmptyView();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only ever shows the message; loadVideos hides it again before each query.
	 */
	final void updateEmptyView() {
		if (videos.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Yes deletes through DeleteConfirmListener; No only closes the dialog.
	 */
	public void confirmDelete(VideoModel video) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getActivity().getString(R.string.msg_delete_confirm))
				.setPositiveButton(android.R.string.yes,
						new DeleteConfirmListener(this, video))
				.setNegativeButton(android.R.string.no,
						new DeleteCancelListener(this)).create().show();
	}
}
