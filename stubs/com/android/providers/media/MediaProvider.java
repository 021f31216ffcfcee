// Stand-in for Android's media provider (authority "media"), which Robolectric lacks. It answers
// queries on the external video, audio and images tables from the media files found on external
// storage; the caller's projection, selection and sort order run for real in SQLite.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MediaProvider extends ContentProvider {
	private static final String[] TABLES = { "video", "audio", "images" };
	private static final String[] MIME_PREFIX = { "video", "audio", "image" };
	// Extension to MIME type, one map per table
	private static final List<Map<String, String>> MIME_TYPES = Arrays.asList(
			mimeMap("mp4", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska",
					"webm", "video/webm", "avi", "video/x-msvideo", "mov", "video/quicktime"),
			mimeMap("mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac",
					"wav", "audio/x-wav", "ogg", "audio/ogg"),
			mimeMap("jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif"));
	// Duration in ms by "path|size|mtime", so ffprobe runs once per file version
	private static final Map<String, Long> DURATIONS = new HashMap<String, Long>();

	private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	private SQLiteDatabase db;

	private static Map<String, String> mimeMap(String... pairs) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (int i = 0; i < TABLES.length; i++) {
			// Codes: 2 * table for the whole table, 2 * table + 1 for one row
			matcher.addURI("media", "external/" + TABLES[i] + "/media", 2 * i);
			matcher.addURI("media", "external/" + TABLES[i] + "/media/#", 2 * i + 1);
			db.execSQL("CREATE TABLE " + TABLES[i] + " ("
					+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ MediaStore.MediaColumns.DATA + " TEXT UNIQUE, "
					+ MediaStore.MediaColumns.DISPLAY_NAME + " TEXT, "
					+ MediaStore.MediaColumns.SIZE + " INTEGER, "
					+ MediaStore.MediaColumns.DATE_ADDED + " INTEGER, "
					+ MediaStore.MediaColumns.DATE_MODIFIED + " INTEGER, "
					+ MediaStore.MediaColumns.TITLE + " TEXT, "
					+ MediaStore.Audio.AudioColumns.ALBUM + " TEXT, "
					+ MediaStore.Audio.AudioColumns.ARTIST + " TEXT, "
					+ MediaStore.MediaColumns.MIME_TYPE + " TEXT, "
					+ MediaStore.Audio.AudioColumns.DURATION + " INTEGER)");
		}
		return true;
	}

	private int match(Uri uri) {
		int code = matcher.match(uri);
		if (code < 0) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return code;
	}

	// Narrows the caller's selection to the row of a ".../media/<id>" URI
	private static String rowSelection(Uri uri, int code, String selection) {
		if (code % 2 == 0) {
			return selection;
		}
		String byId = BaseColumns._ID + "=" + Long.parseLong(uri.getLastPathSegment());
		return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int code = match(uri);
		// Every query rescans external storage into the table, so files a test writes show up at
		// once; Android's provider lists only what a media scan or an insert has recorded.
		sync(code / 2);
		Cursor cursor = db.query(TABLES[code / 2], projection, rowSelection(uri, code, selection),
				selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		int code = match(uri);
		// Only the row is removed and the file stays, so the next query's sync adds it back under
		// a new id; Android's provider deletes the media file along with its row.
		int count = db.delete(TABLES[code / 2], rowSelection(uri, code, selection), selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		int code = match(uri);
		return (code % 2 == 0 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/")
				+ MIME_PREFIX[code / 2];
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Inserts always throw in this stub, unlike Android's provider, which adds the row and
		// returns its URI.
		throw new UnsupportedOperationException("Rows come from the files on external storage");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Updates always throw here; Android's provider changes the matching rows and returns
		// their count.
		throw new UnsupportedOperationException("Rows come from the files on external storage");
	}

	// Brings one table in line with the disk: new files get new ids, changed files are updated
	// under their id, rows of missing files go.
	private void sync(int table) {
		// Sorted by path, so new files get their ids in path order
		Map<String, File> files = new TreeMap<String, File>();
		collect(Environment.getExternalStorageDirectory(), MIME_TYPES.get(table), files);
		Cursor rows = db.query(TABLES[table], new String[] { BaseColumns._ID,
				MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE,
				MediaStore.MediaColumns.DATE_MODIFIED }, null, null, null, null, null);
		try {
			while (rows.moveToNext()) {
				String[] id = { rows.getString(0) };
				File file = files.remove(rows.getString(1));
				if (file == null) {
					db.delete(TABLES[table], BaseColumns._ID + "=?", id);
				} else if (file.length() != rows.getLong(2)
						|| file.lastModified() / 1000 != rows.getLong(3)) {
					db.update(TABLES[table], values(table, file), BaseColumns._ID + "=?", id);
				}
			}
		} finally {
			rows.close();
		}
		for (File file : files.values()) {
			db.insert(TABLES[table], null, values(table, file));
		}
	}

	private static void collect(File dir, Map<String, String> mimeTypes, Map<String, File> found) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collect(child, mimeTypes, found);
			} else if (mimeTypes.containsKey(extension(child.getName()))) {
				found.put(child.getAbsolutePath(), child);
			}
		}
	}

	private static String extension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
	}

	private static ContentValues values(int table, File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		long seconds = file.lastModified() / 1000;
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		values.put(MediaStore.MediaColumns.SIZE, file.length());
		values.put(MediaStore.MediaColumns.DATE_ADDED, seconds);
		values.put(MediaStore.MediaColumns.DATE_MODIFIED, seconds);
		values.put(MediaStore.MediaColumns.TITLE, dot < 0 ? name : name.substring(0, dot));
		values.put(MediaStore.Audio.AudioColumns.ALBUM, file.getParentFile().getName());
		values.put(MediaStore.Audio.AudioColumns.ARTIST, MediaStore.UNKNOWN_STRING);
		values.put(MediaStore.MediaColumns.MIME_TYPE, MIME_TYPES.get(table).get(extension(name)));
		values.put(MediaStore.Audio.AudioColumns.DURATION, table == 2 ? 0L : duration(file));
		return values;
	}

	// Duration in ms as ffprobe reads it; 0 when ffprobe cannot tell
	private static long duration(File file) {
		String key = file.getAbsolutePath() + "|" + file.length() + "|" + file.lastModified();
		synchronized (DURATIONS) {
			Long cached = DURATIONS.get(key);
			if (cached != null) {
				return cached;
			}
		}
		long ms = 0;
		try {
			Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
					"format=duration", "-of", "csv=p=0", file.getAbsolutePath())
					.redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String first = reader.readLine();
			while (reader.readLine() != null) {
				// drain the rest so ffprobe can exit
			}
			reader.close();
			if (process.waitFor() == 0 && first != null) {
				ms = Math.round(Double.parseDouble(first.trim()) * 1000);
			}
		} catch (Exception e) {
			// unreadable media keeps duration 0
		}
		synchronized (DURATIONS) {
			DURATIONS.put(key, ms);
		}
		return ms;
	}
}
