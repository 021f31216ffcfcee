/*
 * Placeholder bitmap drawable that an ImageView shows while a ThumbnailTask loads, so
 * ThumbnailLoader can find the task from the view.
 */
package com.elberio.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable
{
    private final WeakReference taskReference;

    public AsyncDrawable(Resources res, Bitmap bitmap, ThumbnailTask task)
    {
        super(res, bitmap);
        // The reference is weak so the drawable does not keep a finished or cancelled task alive,
        // and getTask returns null once the task has been collected.
        taskReference = new WeakReference<ThumbnailTask>(task);
    }

    public ThumbnailTask getTask()
    {
        return (ThumbnailTask) taskReference.get();
    }
}
