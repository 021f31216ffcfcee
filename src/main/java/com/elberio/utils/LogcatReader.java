package com.elberio.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns ffmpeg's output lines into the service's progress; it stands for the logcat reader of
 * the in-process ffmpeg. A job stopped while ffmpeg runs ends the ffmpeg process.
 */
public class LogcatReader
{
    private static final Pattern TIME = Pattern.compile("time=(-?)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    final VEditorService service;
    private Process process = null;

    LogcatReader(VEditorService service)
    {
        this.service = service;
    }

    /**
     * Called by FFmpegWrapper when the ffmpeg process has started.
     */
    public void attach(Process process)
    {
        this.process = process;
    }

    /**
     * Reads "time=HH:MM:SS.xx" against the duration in seconds; other lines are ignored.
     */
    public void readLine(String line)
    {
        if (!service.running)
        {
            VEditorService.destroyProcess(process);
            return;
        }

        Matcher matcher = TIME.matcher(line);
        if (!matcher.find())
            return;

        // a negative time (before the first frame) counts as 0
        double seconds = 0;
        if (matcher.group(1).isEmpty())
            seconds = Integer.parseInt(matcher.group(2)) * 3600 + Integer.parseInt(matcher.group(3)) * 60 + Double.parseDouble(matcher.group(4));

        if (service.duration > 0)
            service.progress = (int) Math.min(100, seconds * 100 / service.duration);
        int whole = (int) seconds;
        service.progressLabel = String.format("%02d:%02d:%02d", whole / 3600, whole / 60 % 60, whole % 60);
        service.updateProgressNotification();
    }
}
