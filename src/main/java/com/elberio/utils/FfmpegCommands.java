/*
 * Builds ffmpeg argument arrays for trimming, audio extraction, speed change, rotation, scaling
 * with optional effect filters, audio stripping and concatenating clips. Each builder returns a
 * String[] that starts with "-threads" set to the processor count, then the input, the options and
 * "-y" to overwrite, with the destination path always last. Encoding settings come from
 * EncodingOptions instances or its static helpers. buildSpeedArgs and buildConcatArgs also write
 * the static totalDuration, so a caller must read it after the matching build call, and every
 * build shares that one field.
 */
package com.elberio.utils;

import android.annotation.SuppressLint;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;

import com.elberio.cutter.VideoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FfmpegCommands {

    /**
     * Output length of the last speed or concat command. For concat it is the sum of each clip's
     * milliseconds divided by 1000 and truncated per clip. For speed it is in the unit of the
     * videoTotalTime passed in.
     */
    public static int totalDuration = 0;

    /**
     * Uses the core count reported by the JVM as ffmpeg's thread count, e.g. "8" on an eight-core
     * device.
     */
    private static String getThreadCount() {
        return Integer.toString(Runtime.getRuntime().availableProcessors());
    }

    @SuppressLint("NewApi")
    public static boolean hasAudioTrack(String src) {
        // Starts as true, so a failing retriever or a pre-ICE_CREAM_SANDWICH device reports audio.
        // Only a missing HAS_AUDIO key yields false.
        boolean hasAudio = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(src);
                if (mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) == null) {
                    hasAudio = false;
                }
            } catch (Exception e) {
            }
            // Kept in its own try so the retriever is released even when setDataSource threw
            // above.
            try {
                mmr.release();
            } catch (Exception e) {
            }
        }
        return hasAudio;
    }

    public static String[] buildTrimCopyArgs(float startTime, float duration, String src, String dst) {
        // With -ss after -i, the start time applies as an output option. Both streams are copied
        // without re-encoding.
        return new String[] { "-threads", getThreadCount(), "-i", src, "-ss", "" + startTime, "-t", ""
                + duration, "-vcodec", "copy", "-acodec", "copy", "-y", dst };
    }

    public static String[] buildExtractAudioArgs(float startTime, float duration, String src, String dst,
            int audioQuality) {
        // The first two entries are used as a flag/value pair placed after the codec.
        String[] audioQualityArgs = EncodingOptions.getAudioQualityArgs(audioQuality);
        return new String[] { "-threads", getThreadCount(), "-i", src, "-ss", "" + startTime, "-t", ""
                + duration, "-vn", "-acodec", "libmp3lame", audioQualityArgs[0], audioQualityArgs[1], "-y", dst };
    }

    public static String[] buildTrimWithExtraArgs(float startTime, float duration, String extraArgs, String src,
            String dst) {
        // Forces 20 fps output; -y sits before the scale options so that dst can still be appended
        // last.
        List<String> commands = new ArrayList<String>(Arrays.asList("-threads", getThreadCount(), "-i", src, "-ss", ""
                + startTime, "-t", "" + duration, "-r", "20", "-y"));
        // A null result adds no scaling options, leaving the input size.
        List<String> scaleArgs = EncodingOptions.buildScaleArgs(extraArgs);
        if (scaleArgs != null) {
            commands.addAll(scaleArgs);
        }
        commands.add(dst);
        return commands.toArray(new String[commands.size()]);
    }

    public static String[] buildSpeedArgs(int speed, boolean isSlowMo, boolean needVideoAdjust,
            boolean needAudioAdjust, int videoTotalTime, String src, String dst, int resolution) {
        String audioTempo = "", videoTempo = "";
        // Each atempo stage uses a fixed factor of 0.5 or 2. pts scales timestamps: slow motion
        // stretches them by speed, fast shrinks them by 1/speed.
        float tempo = isSlowMo ? 0.5f : 2.0f, pts = isSlowMo ? speed : 1.0f / speed;
        // floor(log2(speed)) stages. Speed 4 gives 31-29 = 2, so fast mode yields
        // "atempo=2.0,atempo=2.0" (4x) with setpts=0.25*PTS. Speed 3 gives one stage.
        int tempoCount = 31 - Integer.numberOfLeadingZeros(speed);
        String audioFilter = "";
        if (needAudioAdjust && hasAudioTrack(src)) {
            // chain atempo filters, each one halving or doubling the tempo
            for (int i = 0; i < tempoCount; i++) {
                if (i > 0)
                    audioTempo += ",";
                audioTempo += "atempo=" + tempo;
            }
            audioFilter = "[0:a]" + audioTempo + "[a]";
        }
        if (needVideoAdjust) {
            videoTempo = "[0:v]setpts=" + pts + "*PTS[v]";
        }
        // Returns null when neither stream gets a filter, e.g. audio requested on a silent source
        // without video adjustment.
        if (TextUtils.isEmpty(audioFilter) && TextUtils.isEmpty(videoTempo))
            return null;
        List<String> commands = new ArrayList<String>(Arrays.asList("-threads", getThreadCount()));
        commands.add("-i");
        commands.add(src);
        commands.add("-filter_complex");
        // Maps only the filtered labels. With one filter, -an or -vn drops the other, unfiltered
        // stream.
        if (!TextUtils.isEmpty(videoTempo) && !TextUtils.isEmpty(audioFilter)) {
            commands.add(videoTempo + ";" + audioFilter);
            commands.add("-map");
            commands.add("[v]");
            commands.add("-map");
            commands.add("[a]");
        } else if (!TextUtils.isEmpty(videoTempo)) {
            commands.add(videoTempo);
            commands.add("-map");
            commands.add("[v]");
            commands.add("-an");
        } else if (!TextUtils.isEmpty(audioFilter)) {
            commands.add(audioFilter);
            commands.add("-map");
            commands.add("[a]");
            commands.add("-vn");
        }

        // The false argument selects this EncodingOptions constructor, which supplies the quality,
        // audio bitrate and frame rate used below.
        EncodingOptions config = new EncodingOptions(resolution, false);
        commands.add("-vcodec");
        commands.add("mpeg4");
        commands.add("-q:v");
        commands.add(config.quality);
        commands.add("-acodec");
        commands.add("aac");
        commands.add("-ac");
        commands.add("2");
        commands.add("-ar");
        commands.add("44100");
        commands.add("-ab");
        commands.add(config.audioBitrate);
        commands.add("-r");
        commands.add(config.frameRate);
        commands.add("-strict");
        commands.add("experimental");
        commands.add("-y");
        commands.add(dst);

        // Computed with the same pts as the filter, so 60 at speed 2 fast gives 30, and slow
        // motion at speed 2 gives 120.
        totalDuration = (int) (videoTotalTime * pts);

        return commands.toArray(new String[commands.size()]);
    }

    public static String[] buildStripAudioArgs(String src, String dst) {
        return new String[] { "-threads", getThreadCount(), "-i", src, "-vcodec", "copy", "-an", "-y", dst };
    }

    public static String[] buildRotateArgs(String src, String dst, int degree) {
        // Resetting the rotate tag stops players from applying the source rotation on top of the
        // transpose filter.
        return new String[] { "-threads", getThreadCount(), "-i", src, "-metadata:s:v:0", "rotate=0", "-vf",
                EncodingOptions.getRotationFilter(degree), "-vcodec", "mpeg4", "-q:v", "2", "-acodec", "aac", "-ac",
                "2", "-ar", "44100", "-ab", "128k", "-strict", "experimental", "-y", dst };
    }

    public static String[] buildScaleArgs(String src, String dst, int outputFormat, int quality) {
        EncodingOptions config = new EncodingOptions(outputFormat, quality);
        // A width of -1 lets ffmpeg derive the width from the aspect ratio at the configured
        // height.
        return new String[] { "-threads", getThreadCount(), "-i", src, "-vf", "scale=-1:" + config.frameHeight,
                "-vcodec", "mpeg4", "-q:v", config.quality, "-acodec", "aac", "-ac", "2", "-ar", config.sampleRate,
                "-ab", config.audioBitrate, "-r", config.frameRate, "-strict", "experimental", "-y", dst };
    }

    public static String[] buildScaleWithFilterArgs(String src, String dst, int outputFormat, int quality,
            int effectIndex) {
        EncodingOptions config = new EncodingOptions(outputFormat, quality);
        String filter = EncodingOptions.getEffectFilter(effectIndex);
        // The comma appends the effect to the scale chain. An empty filter leaves only the scale.
        if (!filter.equals(""))
            filter = "," + filter;
        return new String[] { "-threads", getThreadCount(), "-i", src, "-vf", "scale=-1:" + config.frameHeight
                + filter, "-vcodec", "mpeg4", "-q:v", config.quality, "-acodec", "aac", "-ac", "2", "-ar",
                config.sampleRate, "-ab", config.audioBitrate, "-r", config.frameRate, "-strict", "experimental",
                "-y", dst };
    }

    public static String[] buildConcatArgs(List<VideoModel> list, String dst, int outputRatio, int outputResolution) {
        String filter = "", inputs = "", silentAudio = "";
        EncodingOptions encodingOptions = new EncodingOptions(outputRatio, outputResolution);
        // frameHeight is a numeric string. The width uses integer math before ceil, so 720 gives
        // 1280 and 480 gives 853.
        int height = Integer.parseInt(encodingOptions.frameHeight);
        int width = (int) Math.ceil(height * 16 / 9);
        List<String> commands = new ArrayList<String>(Arrays.asList("-threads", getThreadCount()));
        totalDuration = 0;
        for (int i = 0; i < list.size(); i++) {
            VideoModel m = list.get(i);
            commands.add("-i");
            commands.add(m.getPath());
            // Pads each clip to 16:9, centered. Wider sources keep their width and get height
            // iw*9/16, others keep their height and get width ih*16/9. The clip is then scaled to
            // width x height with square pixels and labeled v0, v1 and so on.
            filter += "pad='if(gt(a,16/9),iw,ih*16/9)':'if(gt(a,16/9),iw*9/16,ih)':(ow-iw)/2:(oh-ih)/2,scale=" + width
                    + ":" + height + ",setdar=dar=16/9,setsar=sar=1/1[v" + i + "];";
            // Concat needs each segment's video and audio labels in order, e.g.
            // "[v0][0:a][v1][a1]".
            inputs += "[v" + i + "]";
            if (m.hasAudio())
                inputs += "[" + i + ":a]";
            else {
                // clips without audio get a silent source as long as the clip, so concat has an audio stream for every input
                silentAudio += "anullsrc,atrim=duration=" + m.getDuration() / 1000.0 + "[a" + i + "];";
                inputs += "[a" + i + "]";
            }
            // Whole seconds are truncated per clip, so two 1500 ms clips add 2, not 3.
            totalDuration += (m.getDuration() / 1000);
        }
        // The silent sources and pad chains are declared before the concat that consumes their
        // labels. n must equal the input count, and v=1:a=1 matches the one video and one audio
        // label added per clip.
        commands.addAll(Arrays.asList("-filter_complex",
                silentAudio + filter + inputs + "concat=n=" + list.size() + ":v=1:a=1[v][a]", "-map", "[v]", "-map",
                "[a]", "-vcodec", "mpeg4", "-q:v", encodingOptions.quality, "-acodec", "aac", "-ac", "2", "-ar",
                encodingOptions.sampleRate, "-ab", encodingOptions.audioBitrate, "-r", encodingOptions.frameRate,
                "-strict", "experimental", "-y", dst));
        return commands.toArray(new String[commands.size()]);
    }

    public static String[] buildExtractMp3Args(String src, String dst, int audioQuality) {
        // Works like buildExtractAudioArgs but takes the whole source, with no -ss or -t.
        String[] audioQualityArgs = EncodingOptions.getAudioQualityArgs(audioQuality);
        return new String[] { "-threads", getThreadCount(), "-i", src, "-vn", "-acodec", "libmp3lame",
                audioQualityArgs[0], audioQualityArgs[1], "-y", dst };
    }

}
