package com.elberio.utils;

import java.util.Arrays;
import java.util.List;

/**
 * ffmpeg settings for the size and quality choices of the dialogs.
 */
public class EncodingOptions
{
    /* R.array.video_sizes: 240p, 360p, 480p, 720p, 1080p */
    private static final String[] HEIGHTS = {"240", "360", "480", "720", "1080"};

    /* R.array.video_qualities: High, Medium, Low */
    private static final String[] QUALITIES = {"2", "5", "10"};
    private static final String[] AUDIO_BITRATES = {"192k", "128k", "96k"};
    private static final String[] FRAME_RATES = {"30", "25", "20"};

    /* R.array.audio_bitrates in kbps */
    private static final String[] MP3_BITRATES = {"32k", "64k", "96k", "128k", "160k", "192k", "256k", "320k"};

    /* R.array.video_effects order; each filter keeps one output frame per input frame */
    private static final String[] EFFECTS = {
            "",
            "curves=preset=cross_process",
            "hflip",
            "lutyuv=y=negval",
            "lutyuv=u=128:v=128",
            "negate",
            "edgedetect",
            "swapuv",
            "scale=trunc(iw/4)*2:trunc(ih/4)*2,split=4[a][b][c][d];[a][b]hstack[t];[c][d]hstack[u];[t][u]vstack",
            "unsharp",
            "unsharp=luma_msize_x=7:luma_msize_y=7:luma_amount=2.5",
            "vignette",
            "curves=preset=vintage"};

    /* output height in pixels; null keeps the source size */
    public String frameHeight = null;
    /* ffmpeg -q:v */
    public String quality;
    public String sampleRate = "44100";
    public String audioBitrate;
    public String frameRate;

    public EncodingOptions(int sizeIndex, int qualityIndex)
    {
        this(qualityIndex, false);
        frameHeight = HEIGHTS[sizeIndex];
    }

    /**
     * Quality settings only.
     */
    public EncodingOptions(int qualityIndex, boolean isSize)
    {
        quality = QUALITIES[qualityIndex];
        audioBitrate = AUDIO_BITRATES[qualityIndex];
        frameRate = FRAME_RATES[qualityIndex];
    }

    /**
     * @param bitrateIndex index into R.array.audio_bitrates
     * @return the bitrate option and its value, e.g. {"-ab", "192k"}
     */
    public static String[] getAudioQualityArgs(int bitrateIndex)
    {
        return new String[]{"-ab", MP3_BITRATES[bitrateIndex]};
    }

    /**
     * @param size "WxH", or "Original" (or null) for no scaling
     * @return {"-s", size}, or null for the original size
     */
    public static List<String> buildScaleArgs(String size)
    {
        if (size == null || size.equalsIgnoreCase("Original"))
            return null;
        return Arrays.asList("-s", size);
    }

    /**
     * Clockwise rotation; other angles give ffmpeg's pass-through filter.
     */
    public static String getRotationFilter(int degrees)
    {
        switch (degrees)
        {
            case 90:
                return "transpose=1";
            case 180:
                return "transpose=1,transpose=1";
            case 270:
                return "transpose=2";
            default:
                return "null";
        }
    }

    /**
     * @param index index into R.array.video_effects
     * @return the filter, "" for the original
     */
    public static String getEffectFilter(int index)
    {
        return EFFECTS[index];
    }
}
