/*
 * Plays a chosen video with a trimmer bar and offers operations chosen by edit type: trimming, GIF
 * conversion, audio extraction and frame grabbing. The video comes from an intent parcelable or
 * from saved state. loadVideo sets the path, and onPrepared then gives the range to the bar, seeks
 * to the start, starts playback and calls updateProgress. updateProgress moves the bar's marker,
 * pauses at endMs and reposts playbackRunnable on the main looper every 100 ms until onDestroy
 * removes it. Menu items open dialogs whose listeners receive this activity.
 */
package com.elberio.cutter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.melnykov.fab.FloatingActionButton;
import com.muicv.videotools.R;
import com.elberio.utils.MediaUtils;
import com.elberio.utils.ExtractController;

import java.io.File;

public class TrimActivity extends BaseActivity implements MediaPlayer.OnPreparedListener {
    CustomVideoView videoView;
    private FloatingActionButton playFab;

    private TrimmerBar trimmerBar = null;
    private Handler handler = null;
    private Runnable playbackRunnable = null;

    private VideoModel video;

    // Time range in milliseconds
    long startMs = 0;
    /**
     * Integer.MAX_VALUE marks the end as not yet known. onPrepared replaces it with the video
     * duration.
     */
    long endMs = Integer.MAX_VALUE;

    String videoPath = null;
    int editType = -1;

    /* Private methods */
    void seekVideo(int positionMs) {
        videoView.seekTo(positionMs);
    }

    void updatePlayButton(boolean isPlaying) {
        playFab.setImageResource(isPlaying ? R.drawable.ic_pause_white : R.drawable.ic_play_arrow_white);
    }

    /**
     * For example, a startMs of 1500 gives 1.5 seconds.
     */
    final float getStartSeconds() {
        return ((float) startMs / 1000);
    }

    /**
     * Resets the range on each load so that a previous range does not carry over. The end sentinel
     * lets onPrepared set the end to the full duration. A null path changes nothing, and an
     * exception from view setup is shown as a toast.
     */
    private void loadVideo(String videoPath) {
        try {
            this.videoPath = videoPath;
            if (this.videoPath != null) {
                startMs = 0;
                endMs = Integer.MAX_VALUE;

                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(this.videoPath);
                // No built-in controls are shown; playback is driven by playFab instead.
                videoView.setMediaController(null);
                videoView.requestFocus();
                videoView.setOnPreparedListener(this);
            }
        } catch (Exception e) {
            MediaUtils.showToast(this, getResources().getString(R.string.msg_error_retrieve_video));
        }
    }

    /**
     * For example, startMs 2000 and endMs 7500 give 5.5 seconds. Before the video is prepared,
     * endMs is still the sentinel, so the result is very large.
     */
    final float getTrimLengthSeconds() {
        long trimLengthMs = endMs - startMs;
        return ((float) trimLengthMs / 1000);
    }

    /**
     * Used to pass the current frame position, in seconds, to the frame grab.
     */
    private float getCurrentSeconds(){
        return ((float) getPositionMs() / 1000);
    }
    
    private void showExtractAudioDialog() {
        // Pausing first keeps the video from playing behind the dialog.
        pauseVideo();
        File audioDir = MediaUtils.getSubDir(this, MediaHelper.audioDir);
        String baseName = MediaUtils.getBaseName(this.videoPath);
        // The new file name is the source's base name plus a suffix from resources. The dialog is
        // given the directory, the name, the extension and a numeric option.
        String newFilename = baseName + getString(R.string.appended_extaudio_filename);

        CutterDialogFragment cutterDialog = CutterDialogFragment.newInstance(audioDir.getAbsolutePath(), newFilename, ".mp3", 1);
        cutterDialog.setExtractListener(new ExtractAudioListener(this));
        cutterDialog.show(getSupportFragmentManager(), "com.elberio.cutter.dialog");
    }

    private void showConvertGifDialog() {
        pauseVideo();
        File gifDir = MediaUtils.getSubDir(this, MediaHelper.gifDir);
        String baseName = MediaUtils.getBaseName(this.videoPath);
        String newFilename = baseName + getString(R.string.appended_conv_gif);

        OptionDialogFragment optionDialog = OptionDialogFragment.newInstance(gifDir.getAbsolutePath(), newFilename, ".gif", 5);
        optionDialog.setOnDismissListener(new ConvertGifListener(this));
        optionDialog.show(getSupportFragmentManager(), "com.elberio.cutter.dialog");
    }

    private void showTrimDialog() {
        pauseVideo();
        File targetDir = MediaUtils.getTargetDir(this);
        String baseName = MediaUtils.getBaseName(this.videoPath);
        String newFilename = baseName + getString(R.string.appended_trim_filename);

        OptionDialogFragment optionDialog = OptionDialogFragment.newInstance(targetDir.getAbsolutePath(), newFilename, ".mp4", 1);
        optionDialog.setOkListener(new TrimResultListener(this));
        optionDialog.show(getSupportFragmentManager(), "com.elberio.cutter.dialog");
    }

    /**
     * Pauses once the position reaches endMs; for example, endMs 7500 at position 7520 gives -20
     * and pauses. Removing the callback before posting keeps at most one pending post, so repeated
     * calls do not multiply the loop. The loop reposts even after pausing.
     */
    final void updateProgress() {
        final long remainingMs = endMs - getPositionMs();
        trimmerBar.setCurrentPosition(getPositionMs());
        if (remainingMs <= 0) {
            pauseVideo();
        }
        handler.removeCallbacks(playbackRunnable);
        handler.postDelayed(playbackRunnable, 100);
    }

    final void pauseVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
            updatePlayButton(false);
        }
    }

    final int getPositionMs() {
        return videoView.getCurrentPosition();
    }

    private int getDurationMs() {
        // Returns 0 when the view is not yet set.
        return videoView == null ? 0 : videoView.getDuration();
    }
    
    /* Checking methods */
    private boolean hasSelectedVideo() {
        boolean result = true;
        if (videoPath == null) {
            result = false;
            MediaUtils.showToast(this, getResources().getString(R.string.msg_error_no_selected_video));
        }

        return result;
    }

    private boolean isLongEnough() {
        boolean result = true;
        // A duration of exactly 2000 ms is also rejected; only longer videos pass.
        if (getDurationMs() <= 2000) {
            result = false;
            MediaUtils.showToast(this, getResources().getString(R.string.msg_error_too_short));
        }

        return result;
    }

    /* Overriding methods */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trim);
        setupToolbar();

        // A fresh start reads the intent, with editType defaulting to -1. A recreated activity
        // reads the saved copies instead.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            editType = intent.getIntExtra("com.elberio.cutter.EXTRA_EDIT_TYPE", -1);
            video = intent.getParcelableExtra("com.elberio.cutter.EXTRA_VIDEO");
        } else {
            editType = savedInstanceState.getInt("com.elberio.cutter.EXTRA_EDIT_TYPE");
            video = savedInstanceState.getParcelable("com.elberio.cutter.EXTRA_VIDEO");
        }

        // Title
        if (editType != -1) {
            String[] opTitles = getResources().getStringArray(R.array.menu_titles);
            setToolbarTitle(opTitles[editType]);
        }

        // Trimmer bar
        RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.trimmerLayout);
        // Clears the layout so that it holds only the bar created here.
        bottomLayout.removeAllViews();
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT);
        barParams.setMargins(10, 0, 10, 0);
        trimmerBar = new TrimmerBar(this);
        trimmerBar.setOnTrimmerBarListener(new TrimmerBarListener(this));
        bottomLayout.addView(trimmerBar, barParams);

        videoView = (CustomVideoView) findViewById(R.id.videoView);
        // Uses the main looper so that the posted runnable runs on the UI thread, where the views
        // can be touched.
        handler = new Handler(Looper.getMainLooper());
        playbackRunnable = new PlaybackRunnable(this);
        playFab = (FloatingActionButton)findViewById(R.id.fabPlay);

        playFab.setOnClickListener(new PlayClickListener(this));
        if (video != null) {
            loadVideo(video.getPath());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean flag = true;
        // Edit types 0, 6 and 7 get the trim, GIF and frame-grab menus. Any other type falls back
        // to the superclass menu.
        switch (editType) {
            case 0:
                getMenuInflater().inflate(R.menu.trim_menu, menu);
                break;
            case 6:
                getMenuInflater().inflate(R.menu.gif_menu, menu);
                break;
            case 7:
                getMenuInflater().inflate(R.menu.grab_frame_menu, menu);
                break;
            default:
                flag = super.onCreateOptionsMenu(menu);
                break;
        }
        return flag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending post so that the progress loop stops once the activity is destroyed.
        if (handler != null && playbackRunnable != null) {
            handler.removeCallbacks(playbackRunnable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
			case R.id.action_cut:
				// The length check runs only when a video is selected. Each check shows its own
				// toast when it fails.
				if (hasSelectedVideo() && isLongEnough()) {
					showTrimDialog();
				}
				break;
			case R.id.action_conv_gif:
				showConvertGifDialog();
				break;
			case R.id.action_extract_audio:
				showExtractAudioDialog();
				break;
			case R.id.action_grab_frame_setting:
				CutterDialogFragment.newFrameSettingInstance().show(
						getSupportFragmentManager(), "com.elberio.cutter.dialog");
				break;
			case R.id.action_grab_frame:
                // A frame is grabbed only while playback is paused, at the current position in
                // seconds.
                if (videoView.isPlaying()) {
                    MediaUtils.showToast(this, getString(R.string.msg_stop_video_grab_frame));
                } else {
                    ExtractController
                      .getInstance(this)
                      .extractFrame(videoPath, getCurrentSeconds());
                }
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int duration = getDurationMs();
        // Only the sentinel is replaced, so an end that was already set is kept.
        if (endMs == Integer.MAX_VALUE) {
            endMs = duration;
        }
        videoView.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
        trimmerBar.setRange(startMs, endMs, duration);
        // Playback starts at the beginning of the selected range.
        seekVideo((int) startMs);
        videoView.start();
        updatePlayButton(true);
        updateProgress();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The range and position are not saved, so after recreation the video reloads and starts
        // over with the full range.
        outState.putInt("com.elberio.cutter.EXTRA_EDIT_TYPE", editType);
        outState.putParcelable("com.elberio.cutter.EXTRA_VIDEO", video);
        super.onSaveInstanceState(outState);
    }

}
