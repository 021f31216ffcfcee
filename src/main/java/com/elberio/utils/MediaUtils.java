package com.elberio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

/**
 * Static helpers for toasts, the output folders and the media store.
 */
public class MediaUtils
{
    /* the one interstitial ad, loaded by the activity that shows it later */
    private static InterstitialAd interstitialAd = null;

    public static void showToast(Context context, String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens this app's page in the store app.
     */
    public static void openPlayStore(Context context)
    {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    /**
     * Removes the media store row of a video (or audio) file; the file itself is left alone.
     */
    public static void deleteMediaEntry(Context context, String path, boolean isAudio)
    {
        Uri uri = isAudio ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        deleteRow(context, uri, path);
    }

    /**
     * Deletes an image file and its media store row.
     */
    public static void deleteImage(Context context, String path)
    {
        File file = new File(path);
        if (file.exists() && !file.delete())
            Log.w("MediaUtils", "could not delete " + path);
        deleteRow(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
    }

    private static void deleteRow(Context context, Uri uri, String path)
    {
        context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
    }

    public static boolean isSdCardMounted()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void loadInterstitialAd(Activity activity)
    {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.loadAd();
    }

    public static void showInterstitialAd(Activity activity)
    {
        if (interstitialAd != null && interstitialAd.isLoaded())
            interstitialAd.show();
    }

    /**
     * The output folder chosen in the preferences, created when missing.
     */
    public static File getTargetDir(Context context)
    {
        File dir = new File(VideoCutterPrefs.getInstance(context).getTargetPath());
        dir.mkdirs();
        return dir;
    }

    /**
     * A folder inside the output folder, created when missing.
     */
    public static File getSubDir(Context context, String name)
    {
        File dir = new File(getTargetDir(context), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * File name without folder and extension, e.g. "/a/clip.mp4" gives "clip".
     */
    public static String getBaseName(String path)
    {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static void scanMediaFile(Context context, File file)
    {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Asks the media scanner to rescan the output folder (ACTION_MEDIA_MOUNTED is reserved for
     * the system).
     */
    public static void notifyMediaMounted(Context context)
    {
        scanMediaFile(context, getTargetDir(context));
    }
}
