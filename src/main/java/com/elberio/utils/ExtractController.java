/*
 * Lazily created singleton that drives single-frame extraction. extractFrame shows a
 * non-cancelable progress dialog, stores the path and position as pending values, and binds
 * GrabFrameService. ExtractConnection then forwards those values to the service.
 * ExtractResultHandler runs on the main looper; it receives the reply, unbinds, and closes the
 * dialog. The activity is held in a static field that each getInstance call replaces.
 */
package com.elberio.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.os.Messenger;

import com.muicv.videotools.R;

/**
 * A singleton class that displays a progress dialog and starts frame extraction in GrabFrameService.
 */
public class ExtractController
{
    private static ExtractController instance = null;
    private ProgressDialog progressDialog = null;
    Messenger serviceMessenger = null;

    /**
     * ExtractResultHandler also reads this field for toasts and media scanning. It always holds
     * the activity passed to the most recent getInstance call.
     */
    static Activity activity;

    /**
     * Built on the main looper so that result handling can close the dialog and show toasts.
     */
    final Messenger replyMessenger = new Messenger(new ExtractResultHandler(this, Looper.getMainLooper()));

    private ServiceConnection connection = new ExtractConnection(this);
    private boolean bound = false;

    // pending values
    String pendingPath;
    /**
     * ExtractConnection reads these values only when the connection comes up, so they must be set
     * before bindService is called.
     */
    float pendingPosition;

    /**
     * Class constructor
     */
    private ExtractController()
    {
    }

    public static ExtractController getInstance(Activity mActivity)
    {
        if (instance == null)
            instance = new ExtractController();

        // This field is overwritten on every call, even when the instance already exists, so later
        // dialogs and bindings use the newest activity.
        activity = mActivity;

        return instance;
    }

    final void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    void bindService()
    {
        Intent intent = new Intent(activity, GrabFrameService.class);
        activity.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // The flag is set right after the bind request rather than on connection, so unbindService
        // can release a binding that has not connected yet.
        bound = true;
    }

    /**
     * Extract frame at the given position of video file
     *
     * @param path     source video file path
     * @param position current seek position
     */
    public void extractFrame(String path, float position)
    {
        // Closes any dialog left from an earlier request before a new one is shown.
        dismissProgress();
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.msg_extracting_image));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(true);

        pendingPath = path;
        pendingPosition = position;
        bindService();
    }

    void unbindService()
    {
        try
        {
            // The bound flag keeps a second call from unbinding again. Any exception from
            // unbinding is ignored, and in that case the flag stays set.
            if (bound)
            {
                activity.unbindService(connection);
                bound = false;
            }
        }
        catch (Exception ex)
        {
        }
    }
}
