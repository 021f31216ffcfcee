/*
 * Main-thread receiver of the frame grabber's reply. It unbinds the service, kills the process
 * whose id came in arg2, and closes the progress dialog. It then reports the outcome with a toast
 * and, on success, scans the new image into the media store. Other message codes go to the base
 * Handler.
 */
package com.elberio.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.muicv.videotools.R;

import java.io.File;

class ExtractResultHandler extends Handler
{
    final ExtractController controller;

    ExtractResultHandler(ExtractController controller, Looper looper)
    {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // From FrameGrabber: arg1 is 1 on success, arg2 the service
            // process id, obj a Bundle with the output path.
            case GrabFrameHandler.MSG_ACTIVITY_MESSAGE:
            {
                int pid = msg.arg2;
                int success = msg.arg1;
                Bundle bundle = (Bundle) msg.obj;
                String outputFilePath = bundle.getString("com.elberio.utils.EXTRA_PATH");

                // Unbinds first, then ends the grabber's process using the id that FrameGrabber
                // put in arg2.
                controller.unbindService();
                android.os.Process.killProcess(pid);

                controller.dismissProgress();

                // arg1 is 1 only when FFmpeg reported success. Any other value, including the 0
                // sent after an exception in FrameGrabber, shows the error toast.
                if (success == 1)
                {
                    // The success string is a format string that takes the output path as its
                    // argument.
                    MediaUtils.showToast(ExtractController.activity, String.format(ExtractController.activity.getString(R.string.msg_extracted_image), outputFilePath));
                    MediaUtils.scanMediaFile(ExtractController.activity, new File(outputFilePath));
                }
                else
                {
                    MediaUtils.showToast(ExtractController.activity, ExtractController.activity.getString(R.string.msg_error_extract_image));
                }
                break;
            }
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
