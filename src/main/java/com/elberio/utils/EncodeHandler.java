package com.elberio.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.elberio.cutter.FFmpegWrapper;

import java.io.File;

/**
 * Runs the service's job on its worker looper.
 */
class EncodeHandler extends Handler
{
    final VEditorService service;

    EncodeHandler(VEditorService service, Looper looper)
    {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg)
    {
        boolean succeeded = false;
        service.wakeLock.acquire();
        try
        {
            succeeded = FFmpegWrapper.getInstance().execute(service.extraArgs, service.logcatReader);
        }
        finally
        {
            if (service.wakeLock.isHeld())
                service.wakeLock.release();
        }

        service.failed = !succeeded;
        if (succeeded && service.running)
        {
            MediaUtils.scanMediaFile(service, new File(service.outputFile));
        }
        else
        {
            // a failed or stopped job leaves no output behind
            service.deleteOutputFile();
        }

        // A stopped job has already ended the service; nothing is reported then.
        if (service.running)
            service.finishProcessing();
    }
}
