/*
 * Runnable that extracts one video frame to a JPEG with FFmpeg, using the video path and position
 * that GrabFrameHandler stored on the service. The command is built from the CPU count, the seek
 * position, the input, a one-frame limit, optional scale arguments and an optional effect filter,
 * both taken from saved preferences. Whenever a client messenger is registered, it replies with
 * the output path, a result of 1 or 0, and its own process id.
 */
package com.elberio.utils;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import com.elberio.cutter.FFmpegWrapper;
import com.elberio.cutter.MediaHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class FrameGrabber implements Runnable
{
    final GrabFrameService service;

    FrameGrabber(GrabFrameService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        int result = 0;
        // The file name comes from the current time in milliseconds, so successive grabs get
        // different names unless two start in the same millisecond.
        String outputFilePath = MediaUtils.getSubDir(service, MediaHelper.imageDir).getAbsolutePath() + File.separator +
                "Image_" + new Date().getTime() + ".jpg";

        try
        {
            int frameEffect = VideoCutterPrefs.getInstance(service).getFrameEffect();
            String frameSize = VideoCutterPrefs.getInstance(service).getFrameSize();

            // -ss is placed before -i, so FFmpeg seeks in the input before decoding. The position
            // is passed as the float's decimal text, for example 12.5.
            List<String> command = new ArrayList<String>(Arrays.asList(
                    "-threads", service.getCpuCount(),
                    "-ss", String.valueOf(service.position),
                    "-i", service.videoPath,
                    "-vframes", "1"));

            List<String> argumentList = EncodingOptions.buildScaleArgs(frameSize);

            // buildScaleArgs may return null, in which case no scaling arguments are added.
            if (argumentList != null)
                command.addAll(argumentList);

            String filter = EncodingOptions.getEffectFilter(frameEffect);

            // An empty filter string means no effect, so no -vf option is added.
            if (!filter.equals(""))
            {
                command.add("-vf");
                command.add(filter);
            }

            // FFmpeg takes the output file as the last argument.
            command.add(outputFilePath);

            // result stays 0 unless execute returns true. A thrown exception also leaves it at 0.
            if (FFmpegWrapper.getInstance().execute(command.toArray(new String[command.size()])))
                result = 1;

        }
        catch (Exception e)
        {
            // a failed extraction is reported to the client with result 0
        }
        finally
        {
            try
            {
                if (service.clientMessenger != null)
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("com.elberio.utils.EXTRA_PATH", outputFilePath);

                    // arg1 carries the result and arg2 this process's id, which
                    // ExtractResultHandler uses to kill the process.
                    Message msg = Message.obtain(null, GrabFrameHandler.MSG_ACTIVITY_MESSAGE, result, android.os.Process.myPid(), bundle);
                    service.clientMessenger.send(msg);
                }
            }
            catch (RemoteException e1)
            {
                e1.printStackTrace();
            }
        }
    }
}
