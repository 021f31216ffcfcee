package com.elberio.cutter;

import android.util.Log;

import com.elberio.utils.LogcatReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the system's ffmpeg program; its output lines are logged under the tag "FFmpeg" and
 * handed to the progress reader.
 */
public class FFmpegWrapper {
    private static FFmpegWrapper instance = null;

    private FFmpegWrapper() {
    }

    public static synchronized FFmpegWrapper getInstance() {
        if (instance == null)
            instance = new FFmpegWrapper();
        return instance;
    }

    public boolean execute(String[] args) {
        return execute(args, null);
    }

    /**
     * Runs "ffmpeg -nostdin args" and waits for it.
     *
     * @return true when ffmpeg exits with 0
     */
    public boolean execute(String[] args, LogcatReader reader) {
        List<String> command = new ArrayList<String>(Arrays.asList("ffmpeg", "-nostdin"));
        command.addAll(Arrays.asList(args));
        Process process = null;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            if (reader != null)
                reader.attach(process);
            // ffmpeg ends its progress lines with \r, the others with \n
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            StringBuilder line = new StringBuilder();
            int c;
            do {
                c = in.read();
                if (c == '\r' || c == '\n' || c == -1) {
                    if (line.length() > 0) {
                        Log.d("FFmpeg", line.toString());
                        if (reader != null)
                            reader.readLine(line.toString());
                    }
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            } while (c != -1);
            return process.waitFor() == 0;
        } catch (IOException e) {
            Log.e("FFmpeg", "cannot run ffmpeg", e);
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        } finally {
            // only acts when ffmpeg is still running, e.g. after a failed read
            if (process != null)
                process.destroy();
        }
    }
}
