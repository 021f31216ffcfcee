/*
 * Loads video micro thumbnails into ImageViews off the main thread. Each view shows an
 * AsyncDrawable that points back to its ThumbnailTask. Before starting, loadThumbnail checks the
 * view's current task. A task whose path is the same reference as the requested path is left
 * running; a task for any other path is cancelled and replaced.
 */
package com.elberio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;
import android.widget.ImageView;

import com.muicv.videotools.R;

public class ThumbnailLoader
{
    public static Bitmap createThumbnail(String path)
    {
        // MICRO_KIND requests the smallest thumbnail size. The call returns null when no frame can
        // be read.
        return ThumbnailUtils.createVideoThumbnail(path,
                Thumbnails.MICRO_KIND);
    }

    public static boolean cancelPotentialWork(String path, ImageView imageView)
    {
        // true tells the caller to start a new task. It is false only when the view already has a
        // task for this path.
        boolean result = true;
        ThumbnailTask task = getAsyncTask(imageView);
        if (task != null)
        {
            if (task.path == path)
            {
                result = false;
            }
            else
            {
                // cancel(true) may interrupt the background work. ThumbnailTask then discards its
                // result.
                task.cancel(true);
            }
        }
        return result;
    }

    static ThumbnailTask getAsyncTask(ImageView imageView)
    {
        ThumbnailTask result = null;
        if (imageView != null)
        {
            Drawable drawable = imageView.getDrawable();
            // Any other kind of drawable means no load is in progress for this view.
            if (drawable instanceof AsyncDrawable)
            {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                result = asyncDrawable.getTask();
            }
        }
        return result;
    }

    public void loadThumbnail(Context context, String path, ImageView imageView)
    {
        if (cancelPotentialWork(path, imageView))
        {
            ThumbnailTask task = new ThumbnailTask(this, imageView);
            AsyncDrawable asyncDrawable = new AsyncDrawable(
                    context.getResources(),
                    BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_empty_video), task);
            // The placeholder is set before execute, so a later call for the same view finds this
            // task.
            imageView.setImageDrawable(asyncDrawable);
            // The path is passed as a String array, which becomes the task's parameter array.
            task.execute(new String[]{path});
        }
    }
}
