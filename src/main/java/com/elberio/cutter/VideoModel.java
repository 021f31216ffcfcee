/*
 * An immutable record that travels between activities as a Parcelable extra and in saved state.
 * writeToParcel and createFromParcel must keep the same field order: id, name, path, size and
 * duration, then the audio flag as an int.
 */
package com.elberio.cutter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video file as read from MediaStore: size in bytes, duration in milliseconds.
 */
public class VideoModel implements Parcelable {
	/**
	 * The boxed Integers may be null; writeValue and readValue carry a null through the parcel.
	 */
	private final Integer id;
	private final String name;
	private final String path;
	private final Integer size;
	private final Integer duration;
	private final boolean hasAudio;

	public VideoModel(Integer id, String name, String path, Integer size, Integer duration,
			boolean hasAudio) {
		this.id = id;
		this.name = name;
		this.path = path;
		this.size = size;
		this.duration = duration;
		this.hasAudio = hasAudio;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public Integer getSize() {
		return size;
	}

	public Integer getDuration() {
		return duration;
	}

	public boolean hasAudio() {
		return hasAudio;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(id);
		dest.writeString(name);
		dest.writeString(path);
		dest.writeValue(size);
		dest.writeValue(duration);
		// The flag travels as 1 or 0 and reads back as true for any non-zero value.
		dest.writeInt(hasAudio ? 1 : 0);
	}

	public static final Parcelable.Creator<VideoModel> CREATOR = new Parcelable.Creator<VideoModel>() {
		@Override
		public VideoModel createFromParcel(Parcel in) {
			// This loader only has to resolve Integer, the one type the readValue calls below
			// read.
			ClassLoader loader = Integer.class.getClassLoader();
			return new VideoModel((Integer) in.readValue(loader), in.readString(), in.readString(),
					(Integer) in.readValue(loader), (Integer) in.readValue(loader), in.readInt() != 0);
		}

		@Override
		public VideoModel[] newArray(int size) {
			return new VideoModel[size];
		}
	};
}
