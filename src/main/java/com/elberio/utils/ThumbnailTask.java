/*
 * AsyncTask that decodes one video thumbnail in the background. On the main thread it sets the
 * result on its ImageView only if the task was not cancelled, the view still exists, and the
 * view's AsyncDrawable still points to this task.
 */
package com.elberio.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class ThumbnailTask extends AsyncTask
{
    /**
     * Starts empty and is set in the background step. ThumbnailLoader reads it to decide whether
     * to cancel this task.
     */
    String path = "";
    private final WeakReference imageViewReference;
    final ThumbnailLoader loader;

    public ThumbnailTask(ThumbnailLoader loader, ImageView imageView)
    {
        super();
        this.loader = loader;
        // Weak so that a pending task does not keep a discarded view alive.
        imageViewReference = new WeakReference(imageView);
    }

    protected Bitmap decodeThumbnail(String... path)
    {
        this.path = path[0];

        return ThumbnailLoader.createThumbnail(this.path);
    }

    protected void setImageIfCurrent(Bitmap result)
    {
        if (isCancelled())
        {
            result = null;
        }
        if (imageViewReference != null && result != null)
        {
            ImageView imageView = (ImageView) imageViewReference.get();
            ThumbnailTask current = ThumbnailLoader.getAsyncTask(imageView);

            // A recycled view may now belong to a newer task. This check stops an older result
            // from overwriting the newer one.
            if ((this == current) && (imageView != null))
            {
                imageView.setImageBitmap(result);
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        // The cast succeeds because loadThumbnail passes a String array as the whole varargs
        // array.
        return decodeThumbnail((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        setImageIfCurrent((Bitmap) result);
    }

}
