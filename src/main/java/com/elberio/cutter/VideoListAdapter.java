/*
 * Adapter over MediaHelper's shared videos list. Each row shows the name, formatted size and
 * duration, plus a loaded thumbnail for videos or a fixed audio icon for audio. Rows are recycled,
 * with a ViewHolder kept in each view's tag.
 */
package com.elberio.cutter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.muicv.videotools.R;

class VideoListAdapter extends BaseAdapter {

	final MediaHelper fragment;

	private Activity activity;

	public VideoListAdapter(MediaHelper fragment, Activity activity) {
		super();
		this.fragment = fragment;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Reads the list live, so after changing it callers must call notifyDataSetChanged.
		return fragment.videos.size();
	}

	@Override
	public Object getItem(int index) {
		return fragment.videos.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Every item reports id 0, so ids do not tell rows apart.
		return 0L;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		// Inflation and child lookup happen only when no recycled view is given; after that the
		// holder in the tag is reused.
		if (view == null) {
			ViewHolder holder = new ViewHolder();
			view = activity.getLayoutInflater().inflate(R.layout.item_video,
					null);
			holder.titleView = (TextView) view.findViewById(R.id.txtTitle);
			holder.sizeView = (TextView) view.findViewById(R.id.txtFileSize);
			holder.thumbnailView = (ImageView) view.findViewById(R.id.imageView);
			holder.durationView = (TextView) view.findViewById(R.id.txtDuration);
			view.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		VideoModel videoModel = (VideoModel) getItem(index);
		holder.titleView.setText(videoModel.getName());
		holder.sizeView.setText("Size : " + VideoChooser
				.formatSize(videoModel.getSize()));
		holder.durationView.setText(TrimmerBar.formatDuration(videoModel.getDuration()));
		// Both branches set the scale type because a recycled row may come from either kind. A
		// mediaType other than 0 or 1 keeps whatever image the recycled row had.
		if (fragment.mediaType == 0) {
			holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			fragment.thumbnailLoader.loadThumbnail(fragment.getActivity(),
					videoModel.getPath(), holder.thumbnailView);
		} else if (fragment.mediaType == 1) {
			holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER);
			holder.thumbnailView.setImageDrawable(fragment.getActivity().getResources()
					.getDrawable(R.drawable.ic_audio_mp3));
		}
		return view;
	}
}
