/*
 * Wraps the app's private shared preferences file and exposes four settings: the rated flag, the
 * output folder, the frame size and the effect index. Each getter falls back to its own default
 * while the key is unset, and each setter writes through commit(), which returns only once the
 * value is stored.
 */
package com.elberio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * The app's settings. Values are committed at once, since the services read them in their own
 * processes.
 */
public class VideoCutterPrefs
{
    private final SharedPreferences prefs;

    /**
     * MODE_PRIVATE limits the file to this app. All instances read the same named file, so they
     * see the same values.
     */
    private VideoCutterPrefs(Context context)
    {
        prefs = context.getSharedPreferences("video_cutter_prefs", Context.MODE_PRIVATE);
    }

    public static VideoCutterPrefs getInstance(Context context)
    {
        // Builds a new wrapper on every call rather than caching one. Callers can take a fresh
        // instance wherever they have a Context.
        return new VideoCutterPrefs(context);
    }

    public boolean isRated()
    {
        return prefs.getBoolean("rated", false);
    }

    public void setRated(boolean rated)
    {
        prefs.edit().putBoolean("rated", rated).commit();
    }

    public String getTargetPath()
    {
        // With no stored value the default is the external storage root plus "VideoTools", e.g.
        // "/sdcard/VideoTools" when the root is "/sdcard". It is computed again on each call.
        return prefs.getString("target_path", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "VideoTools");
    }

    public void setTargetPath(String path)
    {
        prefs.edit().putString("target_path", path).commit();
    }

    /**
     * One of the frame_sizes entries, "Original" or "WxH".
     */
    public String getFrameSize()
    {
        return prefs.getString("frame_size", "Original");
    }

    public void setFrameSize(String size)
    {
        prefs.edit().putString("frame_size", size).commit();
    }

    /**
     * Index into video_effects.
     */
    public int getFrameEffect()
    {
        // Zero is both the default and the first entry.
        return prefs.getInt("frame_effect", 0);
    }

    public void setFrameEffect(int effect)
    {
        prefs.edit().putInt("frame_effect", effect).commit();
    }
}
