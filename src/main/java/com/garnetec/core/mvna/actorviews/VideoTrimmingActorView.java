/*
 * Runs a video trimming screen, shown as a dialog or as an embedded fragment, where an ExoPlayer
 * previews the video and a two-thumb range bar picks a start and end in milliseconds. onCreateView
 * binds views, builds the player, wires listeners and starts preparing the media. On the first
 * ready state the range is centred and capped by the actor's maximum duration. Thumb drags update
 * mStartPosition and mEndPosition, and on release the range is clamped between one second and that
 * maximum. While playing, a one-second timer moves the progress bar and pauses at the range end;
 * apply hands the range to the navigation actor.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.garnetec.core.R;
import com.garnetec.core.controls.videotrimmer.OnRangeSeekBarListener;
import com.garnetec.core.controls.videotrimmer.ProgressBarView;
import com.garnetec.core.controls.videotrimmer.RangeSeekBarView;
import com.garnetec.core.controls.videotrimmer.TimeLineView;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.base.BaseDialogModeActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.VideoPlayerActor;
import com.garnetec.core.mvna.navigationactors.VideoTrimmingActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.VideoUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nonnull;

/**
 * Implements the player event listener so the player built here reports readiness and errors back
 * to this view; every position and length held in its int fields is in milliseconds.
 */
public class VideoTrimmingActorView extends BaseDialogModeActorView<VideoTrimmingActor> implements com.google.android.exoplayer2.Player.EventListener {

    private static final String TAG = VideoTrimmingActorView.class.getSimpleName();

    /**
     * Localization keys passed with the alert dialogs in onPlayError.
     */
    public static final String LOCALIZATION_ALERT_KEY = "Alert";
    public static final String LOCALIZATION_CLOSE_BUTTON_KEY = "CloseButton";

    public static final int MS_IN_SECOND = 1000;
    /**
     * Shortest range the thumbs may select; both thumb handlers push or clamp a thumb to keep at
     * least this many milliseconds.
     */
    public static final int MINIMUM_VIDEO_DURATION_MS = 1 * MS_IN_SECOND;

    private SimpleExoPlayer player;
    private DefaultDataSourceFactory dataSourceFactory;
    /**
     * Null when buildMediaSource finds no supported type; onPlayError shows no dialog while it is
     * null.
     */
    private @Nullable
    MediaSource videoSource;
    private PlayerView simpleExoPlayerView;

    private RelativeLayout mRelativeControlView;
    private ImageView mPlayImageButton;
    private ImageView mPauseImageButton;
    private SeekBar mProgressSeekBarView;
    private TimeLineView mTimeLineView;
    private View mTimeInfoContainer;
    private ProgressBarView mVideoProgressIndicator;
    private RangeSeekBarView mRangeSeekBarView;

    private TextView mSelectedRangeTimeText;
    private TextView mCurrentPositionTimeText;

    /**
     * Video length in ms, read in setUiVariables; it starts at 1 so the percent and progress
     * divisions stay defined if no duration is read.
     */
    private long mDuration = 1;
    /**
     * Non-null only while progress is being polled; startProgressUpdate uses it as a guard against
     * a second timer.
     */
    private Timer updateProgressTimer;

    /**
     * Length of the selected range, recomputed in the thumb handlers to decide whether a thumb
     * must be pushed or clamped.
     */
    private int mTimeVideo = 0;
    /**
     * Selected range bounds in ms; these are the values sent to applyTrimming.
     */
    private int mStartPosition = 0;
    private int mEndPosition = 0;

    /**
     * Set by the first handled error so later player errors show no further dialog; preparePlayer
     * clears it for a retry.
     */
    private boolean playError;

    private int lastOrientation;

    /**
     * Guards onPlaybackStateChanged so the default range is set on the first ready state only and
     * later ready states after seeks keep the user's range.
     */
    private boolean trimmingPrepared = false;

    public VideoTrimmingActorView() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views are looked up first, the player must exist before setUiVariables
        // attaches it to the PlayerView, and preparation starts last, once the listeners are in
        // place.
        View view = inflater.inflate(R.layout.fragment_video_trimmer, container, false);
        // Dialog mode is taken from whether a dialog currently hosts this fragment; the menu, up
        // navigation and window handling branch on it.
        setIsDialogMode(getDialog() != null);
        setHasOptionsMenu(true);
        getUiVariables(view);
        createVideoPlayer();
        setUiEventHandlers();
        setUiVariables();
        setToolbar();
        preparePlayer();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle();
        hideKeyboard();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // In dialog mode the menu lives on the internal toolbar instead of the host's options
        // menu, so it is cleared, re-inflated and routed to onOptionsItemSelected; menu is then
        // reassigned so the tint below reaches the toolbar's apply item.
        if (isDialogMode()) {
            if (internalToolbar.getMenu() != null) {
                internalToolbar.getMenu().clear();
            }
            internalToolbar.inflateMenu(R.menu.menu_video_trimming);
            internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    return onOptionsItemSelected(menuItem);
                }
            });
            menu = internalToolbar.getMenu();
        }
        // Treats the first menu item as the apply action; the icon is mutated before tinting so
        // the colour filter does not spread to other users of the same drawable.
        MenuItem applyButton = menu.getItem(0);
        if (applyButton != null && applyButton.getIcon() != null) {
            applyButton.getIcon().mutate();
            applyButton.getIcon().setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemID = item.getItemId();
        if (itemID == R.id.menu_video_trimming_apply) {
            // Playback pauses and the loading frame appears while the actor applies the trim; the
            // first closure dismisses the dialog and the second hides the frame again, both posted
            // to the UI thread because views may only be touched there.
            playVideo(false);
            loadingProgressFrame.setVisibility(View.VISIBLE);
            navigationActor.applyTrimming(
                    mStartPosition,
                    mEndPosition,
                    new ExecuteOnViewClosure() {
                        @Override
                        public void execute() {
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (getDialog() != null) {
                                        getDialog().dismiss();
                                    }
                                }
                            });
                        }
                    },
                    new ExecuteOnViewClosure() {
                        @Override
                        public void execute() {
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingProgressFrame.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
            );
            return true;
        } else if (itemID == android.R.id.home && isDialogMode()) {
            dismiss();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes only when the orientation differs from the stored one, using the dialog's window
        // in dialog mode and the activity's window otherwise.
        if (newConfig.orientation != getLastOrientation()) {
            Window window = null;
            if (isDialogMode()) {
                if (getDialog() != null) {
                    window = getDialog().getWindow();
                }
            } else {
                window = getActivity().getWindow();
            }
            if (window != null) {
                resizeWindow(window.getDecorView());
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both teardown paths pause first, which also cancels the progress timer, then release the
        // player; a second call skips the release because player is already null.
        playVideo(false);
        releasePlayer();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        playVideo(false);
        releasePlayer();
        super.onDestroy();
    }

    @Override
    protected void setNavigationActorClosures() {
    }

    @Override
    protected void removeNavigationActorClosures() {
    }

    @Override
    protected String getToolbarTitle() {
        // An empty title leaves the toolbar without text.
        return "";
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        simpleExoPlayerView = view.findViewById(R.id.player_view);

        mRelativeControlView = view.findViewById(R.id.relative_video_trimmer_controls);
        mPlayImageButton = view.findViewById(R.id.image_play_button);
        mPauseImageButton = view.findViewById(R.id.image_pause_button);

        mProgressSeekBarView = view.findViewById(R.id.progress_seekBar);

        mVideoProgressIndicator = view.findViewById(R.id.video_progress_indicator);
        mRangeSeekBarView = view.findViewById(R.id.range_seekBar);
        mTimeLineView = view.findViewById(R.id.timeLineView);

        mTimeInfoContainer = view.findViewById(R.id.relative_time_info_container);

        mSelectedRangeTimeText = view.findViewById(R.id.text_selected_range_time);
        mCurrentPositionTimeText = view.findViewById(R.id.text_current_position_time);
    }

    private void setUiEventHandlers() {
        // The player's controller visibility drives the trimming controls and the time labels, so
        // they appear and hide together with it.
        simpleExoPlayerView.requestFocus();
        simpleExoPlayerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.VISIBLE) {
                    mRelativeControlView.setVisibility(View.VISIBLE);
                    mTimeInfoContainer.setVisibility(View.VISIBLE);
                } else {
                    mRelativeControlView.setVisibility(View.GONE);
                    mTimeInfoContainer.setVisibility(View.GONE);
                }
            }
        });

        mPlayImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo(true);
            }
        });
        mPauseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo(false);
            }
        });

        // The progress indicator listens to the range bar directly; the second listener turns
        // thumb moves and releases into range updates here.
        mRangeSeekBarView.addOnRangeSeekBarListener(mVideoProgressIndicator);
        mRangeSeekBarView.addOnRangeSeekBarListener(new OnRangeSeekBarListener() {

            @Override
            public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
                // Do nothing
            }

            @Override
            public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
                onSeekThumbs(index, value);
            }

            @Override
            public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
                // Do nothing
            }

            @Override
            public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
                onStopSeekThumbs(index);
            }
        });

        // Scrubbing is limited to the selected range: changes clamp the bar and the shown time,
        // and only the release seeks the player.
        mProgressSeekBarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onPlayerIndicatorSeekChanged(progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                onPlayerIndicatorSeekStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                onPlayerIndicatorSeekStop(seekBar);
            }
        });
    }

    private void setUiVariables() {
        // The duration is read here, before the player is ready, so mDuration is set by the time
        // the first ready state builds the default range.
        loadingProgressFrame.setVisibility(View.GONE);

        simpleExoPlayerView.setPlayer(player);
        mTimeLineView.setVideo(navigationActor.getOriginVideoUri());

        Long duration = VideoUtils.getInstance().getVideoInfo(navigationActor.getOriginVideoUri()).getDuration();
        if (duration != null) mDuration = duration;

        setMargins();
    }

    private void setMargins() {
        // Uses the first thumb's bitmap width: the progress bar gets half of it as margin and
        // padding on each side, while the timeline and progress indicator are inset by the full
        // width; a 40 px thumb gives 20 px on the bar and 40 px on the other two.
        int widthBitmap = mRangeSeekBarView.getThumbs().get(0).getWidthBitmap();
        int margin = widthBitmap / 2;

        RelativeLayout.LayoutParams lpProgressSeekBarView = (RelativeLayout.LayoutParams) mProgressSeekBarView.getLayoutParams();
        lpProgressSeekBarView.setMargins(margin, 0, margin, 0);
        mProgressSeekBarView.setPadding(margin, 0, margin, 0);
        mProgressSeekBarView.setLayoutParams(lpProgressSeekBarView);

        RelativeLayout.LayoutParams lpTimeLineView = (RelativeLayout.LayoutParams) mTimeLineView.getLayoutParams();
        lpTimeLineView.setMargins(widthBitmap, 0, widthBitmap, 0);
        mTimeLineView.setLayoutParams(lpTimeLineView);

        RelativeLayout.LayoutParams lpVideoProgressIndicator = (RelativeLayout.LayoutParams) mVideoProgressIndicator.getLayoutParams();
        lpVideoProgressIndicator.setMargins(widthBitmap, 0, widthBitmap, 0);
        mVideoProgressIndicator.setLayoutParams(lpVideoProgressIndicator);
    }

    private void playVideo(boolean isPlay) {
        // Besides toggling playback, it swaps the play and pause icons and starts or stops
        // progress polling, so every pause in this class also cancels the timer.
        if (player != null) {
            player.setPlayWhenReady(isPlay);
        }
        if (isPlay) {
            mPlayImageButton.setVisibility(View.GONE);
            mPauseImageButton.setVisibility(View.VISIBLE);
            startProgressUpdate();
        } else {
            mPlayImageButton.setVisibility(View.VISIBLE);
            mPauseImageButton.setVisibility(View.GONE);
            stopProgressUpdate();
        }
    }

    private void startProgressUpdate() {
        // Returns early while a timer exists, so repeated play calls do not stack timers.
        if (updateProgressTimer != null) {
            return;
        }
        updateProgressTimer = new Timer();
        // Fires at once and then every second on the Timer's own thread; the work is posted to the
        // main looper, where player and views are used, and player is checked again there since it
        // can be released between the two threads.
        updateProgressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (player != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (player != null) {
                                updateVideoProgress((int) player.getCurrentPosition());
                            }
                        }
                    });
                }
            }
        }, 0, MS_IN_SECOND);
    }

    private void stopProgressUpdate() {
        // Nulling the field lets the next startProgressUpdate build a fresh Timer, as a cancelled
        // java.util.Timer cannot schedule again.
        if (updateProgressTimer != null) {
            updateProgressTimer.cancel();
            updateProgressTimer = null;
        }
    }

    private void setSeekBarPosition() {
        // Centres a range of maximum length when the video is at least that long: a 10000 ms video
        // with a 4000 ms maximum gives 3000 to 7000 and thumbs at 30 and 70 percent. A shorter
        // video keeps its whole length and the thumbs are not moved.
        if (mDuration >= navigationActor.getMaxDuration()) {
            mStartPosition = (int) (mDuration / 2 - (navigationActor.getMaxDuration() / 2));
            mEndPosition = (int) (mDuration / 2 + (navigationActor.getMaxDuration() / 2));
            mRangeSeekBarView.setThumbValue(0, (mStartPosition * 100L) / mDuration);
            mRangeSeekBarView.setThumbValue(1, (mEndPosition * 100L) / mDuration);
        } else {
            mStartPosition = 0;
            mEndPosition = (int) mDuration;
        }
        setProgressBarPosition(mStartPosition);
        // Seeks to the range start and stores the full length in mTimeVideo before the range bar's
        // initMaxWidth runs.
        player.seekTo(mStartPosition);
        mTimeVideo = (int) mDuration;
        mRangeSeekBarView.initMaxWidth();
    }

    private void setTimeFrames() {
        // Both bounds are formatted by stringForTime with a seconds suffix.
        String seconds = "с";
        String start = stringForTime(mStartPosition) + " " + seconds;
        String end = stringForTime(mEndPosition) + " " + seconds;
        mSelectedRangeTimeText.setText(String.format("%s - %s", start, end));
    }

    private void setTimeVideo(int position) {
        mCurrentPositionTimeText.setText(String.format("%s %s", stringForTime(position), "с"));
    }

    /**
     * Thumb values are percentages of mDuration: in a 10000 ms video, value 25 on thumb 0 gives a
     * start of 2500 and seeks the player there. Only the moved thumb's bound changes before the
     * minimum check.
     */
    private void onSeekThumbs(int index, float value) {
        int startPass = mStartPosition;
        int endPass = mEndPosition;
        switch (index) {
            case 0: {
                startPass = (int) ((mDuration * value) / 100L);
                player.seekTo(startPass);
                break;
            }
            case 1: {
                endPass = (int) ((mDuration * value) / 100L);
                break;
            }
        }
        mTimeVideo = endPass - startPass;
        // Keep the selected range at least the minimum length by pushing the other thumb
        if (mTimeVideo < MINIMUM_VIDEO_DURATION_MS) {
            switch (index) {
                case 0: {
                    // Shifts the end by as far as the start moved: start 2000, end 2500 and thumb
                    // 0 dragged to 2200 give an end of 2700. If that passes the video end, both
                    // are pulled back, so a start of 9500 and an end of 10200 in a 10000 ms video
                    // become 9300 and 10000.
                    endPass = endPass + (startPass - mStartPosition);
                    if (endPass > mDuration) {
                        startPass = (int) (startPass - (endPass - mDuration));
                        endPass = (int) mDuration;
                        player.seekTo(startPass);
                        mRangeSeekBarView.setThumbValue(0, (startPass * 100L) / mDuration);
                    }
                    mRangeSeekBarView.setThumbValue(1, (endPass * 100L) / mDuration);
                    break;
                }
                case 1: {
                    // Mirror case for thumb 1: the start moves back by as far as the end moved,
                    // and a negative start becomes 0 with the end pushed forward by the overshoot.
                    startPass = startPass - (mEndPosition - endPass);
                    if (startPass < 0) {
                        endPass = endPass + (startPass * -1);
                        mRangeSeekBarView.setThumbValue(1, (endPass * 100L) / mDuration);
                        startPass = 0;
                    }
                    player.seekTo(startPass);
                    mRangeSeekBarView.setThumbValue(0, (startPass * 100L) / mDuration);
                    break;
                }
            }
            // Redraws the indicator with the pushed bounds, given in percent.
            mVideoProgressIndicator.updateBackgroundRect(
                    (startPass * 100L) / mDuration,
                    (endPass * 100L) / mDuration);
        }
        // Stored bounds, progress bar and range label follow every drag step, so the text updates
        // live.
        mStartPosition = startPass;
        mEndPosition = endPass;
        setProgressBarPosition(startPass);
        setTimeFrames();
    }

    /**
     * Runs when a drag ends and enforces the maximum length, which dragging does not, then
     * rechecks the minimum while keeping bounds inside 0 to mDuration. For thumb 0 with start
     * 1000, end 8000 and a 4000 ms maximum, the end becomes 5000; for thumb 1 the start moves
     * instead.
     */
    private void onStopSeekThumbs(int index) {
        playVideo(false);
        mRelativeControlView.setVisibility(View.VISIBLE);
        mTimeVideo = mEndPosition - mStartPosition;

        if (mTimeVideo > navigationActor.getMaxDuration()) {
            // Long locals keep the millisecond and percent arithmetic in 64 bits; Math.toIntExact
            // below throws if a result leaves the int range.
            long startPass = mStartPosition;
            long endPass = mEndPosition;
            switch (index) {
                case 0: {
                    endPass = startPass + navigationActor.getMaxDuration();
                    mRangeSeekBarView.setThumbValue(1, (endPass * 100) / mDuration);
                    break;
                }
                case 1: {
                    startPass = endPass - navigationActor.getMaxDuration();
                    player.seekTo(startPass);
                    mRangeSeekBarView.setThumbValue(0, (startPass * 100) / mDuration);
                    break;
                }
            }
            mVideoProgressIndicator.updateBackgroundRect(
                    (startPass * 100) / mDuration,
                    (endPass * 100) / mDuration);
            mStartPosition = Math.toIntExact(startPass);
            mEndPosition = Math.toIntExact(endPass);
            setProgressBarPosition(mStartPosition);
            setTimeFrames();
        } else if (mTimeVideo < MINIMUM_VIDEO_DURATION_MS) {
            long startPass = mStartPosition;
            long endPass = mEndPosition;
            switch (index) {
                case 0: {
                    if (startPass < 0) {
                        player.seekTo(0);
                        mRangeSeekBarView.setThumbValue(0, 0 / mDuration);
                        startPass = 0;
                    }
                    if (startPass > mDuration) {
                        startPass = mDuration - MINIMUM_VIDEO_DURATION_MS;
                        player.seekTo(startPass);
                        mRangeSeekBarView.setThumbValue(0, (startPass * 100) / mDuration);
                    }
                    // For thumb 0 the end is placed one minimum length after the start; near the
                    // video end both are pulled back so the range ends at mDuration, e.g. a start
                    // of 9500 in a 10000 ms video gives 9000 to 10000.
                    endPass = startPass + MINIMUM_VIDEO_DURATION_MS;
                    if (endPass > mDuration) {
                        startPass = mDuration - MINIMUM_VIDEO_DURATION_MS;
                        player.seekTo(startPass);
                        mRangeSeekBarView.setThumbValue(0, (startPass * 100) / mDuration);
                        endPass = mDuration;
                    }
                    mRangeSeekBarView.setThumbValue(1, (endPass * 100) / mDuration);
                    break;
                }
                case 1: {
                    if (endPass > mDuration) {
                        endPass = mDuration;
                        mRangeSeekBarView.setThumbValue(1, (endPass * 100) / mDuration);
                    }
                    if (endPass < 0) {
                        endPass = MINIMUM_VIDEO_DURATION_MS;
                        mRangeSeekBarView.setThumbValue(1, (100 * MINIMUM_VIDEO_DURATION_MS) / mDuration);
                    }

                    // For thumb 1 the start is placed one minimum length before the end; an end
                    // under 1000 ms puts the range at 0 to 1000.
                    startPass = endPass - MINIMUM_VIDEO_DURATION_MS;
                    if (startPass < 0) {
                        endPass = MINIMUM_VIDEO_DURATION_MS;
                        startPass = 0;
                        mRangeSeekBarView.setThumbValue(1, (100 * MINIMUM_VIDEO_DURATION_MS) / mDuration);
                    }
                    player.seekTo(startPass);
                    mRangeSeekBarView.setThumbValue(0, (startPass * 100) / mDuration);

                    break;
                }
            }
            mVideoProgressIndicator.updateBackgroundRect(
                    (startPass * 100) / mDuration,
                    (endPass * 100) / mDuration);
            mStartPosition = Math.toIntExact(startPass);
            mEndPosition = Math.toIntExact(endPass);
            setProgressBarPosition(mStartPosition);
            setTimeFrames();
        }
    }

    /**
     * Fed the player position by the progress timer; reaching the range end pauses playback and
     * shows the controls, so the preview stops at mEndPosition.
     */
    private void updateVideoProgress(int time) {
        if (time >= mEndPosition) {
            playVideo(false);
            mRelativeControlView.setVisibility(View.VISIBLE);
            return;
        }

        if (mProgressSeekBarView != null) {
            setProgressBarPosition(time);
        }
        setTimeVideo(time);
    }

    private void setProgressBarPosition(int position) {
        // Maps milliseconds to a per-mille progress value: 2500 ms of 10000 gives 250.
        if (mDuration > 0) {
            mProgressSeekBarView.setProgress((int) (1000L * position / mDuration));
        }
    }

    private void onPlayerIndicatorSeekChanged(int progress, boolean fromUser) {
        // Converts per-mille progress back to ms and, for user drags, snaps the bar and the shown
        // time into the selected range; the player is not moved until the drag ends.
        int duration = (int) ((mDuration * progress) / 1000L);
        if (fromUser) {
            if (duration < mStartPosition) {
                setProgressBarPosition(mStartPosition);
                duration = mStartPosition;
            } else if (duration > mEndPosition) {
                setProgressBarPosition(mEndPosition);
                duration = mEndPosition;
            }
            setTimeVideo(duration);
        }
    }

    private void onPlayerIndicatorSeekStart() {
        playVideo(false);
        mRelativeControlView.setVisibility(View.VISIBLE);
    }

    private void onPlayerIndicatorSeekStop(@NonNull SeekBar seekBar) {
        playVideo(false);
        mRelativeControlView.setVisibility(View.VISIBLE);

        // Seeks to the bar's current progress, which the change handler has already snapped into
        // the range.
        int duration = (int) ((mDuration * seekBar.getProgress()) / 1000L);
        player.seekTo(duration);
        setTimeVideo(duration);
    }

    /**
     * Truncates to whole seconds and drops the hour field below one hour: 65000 gives 01:05,
     * 3725000 gives 1:02:05.
     */
    private static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        Formatter formatter = new Formatter();
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    private void createVideoPlayer() {
        // The data source factory is kept because buildMediaSource needs it for every source type;
        // the view registers itself to receive ready and error events.
        dataSourceFactory = new DefaultDataSourceFactory(getContext(),
                Util.getUserAgent(getContext(), getActivity().getPackageName()));
        player = new SimpleExoPlayer.Builder(getContext()).build();
        player.addListener(this);
    }

    private void preparePlayer() {
        playError = false;
        // Clears the error flag first so a retry from the network dialog can report a new error;
        // without a supported source the player is left unprepared.
        videoSource = buildMediaSource(navigationActor.getOriginVideoUri(), null);
        if (videoSource != null) {
            player.setMediaSource(videoSource);
            player.prepare();
        }
    }

    private @Nullable
    MediaSource buildMediaSource(@Nonnull Uri uri, @Nullable String overrideExtension) {
        // An override extension decides the type instead of the URI when given; preparePlayer
        // passes null, so the URI alone decides. DASH, HLS and ExoPlayer's other type map to their
        // factories, and any remaining type is logged and gives null.
        @C.ContentType int type;
        if (overrideExtension != null && !overrideExtension.isEmpty()) {
            type = Util.inferContentType("." + overrideExtension);
        } else {
            type = Util.inferContentType(uri);
        }
        switch (type) {
            case C.TYPE_DASH: {
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            }
            case C.TYPE_OTHER: {
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            }
            case C.TYPE_HLS: {
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            }
            default: {
                GarnetecLogger.logError(TAG, "Unsupported video type");
                return null;
            }
        }
    }

    private void releasePlayer() {
        // The controller listener is cleared on each call; the player and source fields are
        // released and dropped only while player is non-null.
        simpleExoPlayerView.setControllerVisibilityListener(null);
        if (player != null) {
            player.removeListener(this);
            player.release();
            player = null;
            dataSourceFactory = null;
            videoSource = null;
        }
    }

    /**
     * Synchronized with the playError flag so only the first error after each preparePlayer shows
     * a dialog, and none once the player is released. Playback and unrecognized-format errors show
     * a one-button alert that closes the screen in dialog mode; other exceptions offer a network
     * retry that prepares the player again.
     */
    private synchronized void onPlayError(Exception e) {
        if (!playError && (videoSource != null) && (player != null)) {
            playError = true;
            ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);

            // Logs only when the exception carries a message.
            if (e.getMessage() != null) {
                GarnetecLogger.logError(TAG, e);
            }

            if (e instanceof ExoPlaybackException) {
                applicationLifecycleManager.showError(null,
                        navigationActor.getClassLocalizedString(VideoPlayerActor.class, "ErrorMessage"),
                        navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY),
                        null,
                        new ErrorDialogButtonClosure() {
                            @Override
                            public void onPositive() {
                                if (isDialogMode()) {
                                    final FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismiss();
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onNegative() {
                                //Nothing to do
                            }
                        });
            } else if (e instanceof UnrecognizedInputFormatException) {
                applicationLifecycleManager.showError(null,
                        navigationActor.getClassLocalizedString(VideoPlayerActor.class, "UnsupportedFormat"),
                        navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY),
                        null,
                        new ErrorDialogButtonClosure() {
                            @Override
                            public void onPositive() {
                                if (isDialogMode()) {
                                    getCurrentActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismiss();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onNegative() {
                                //Nothing to do
                            }
                        });
            } else {
                NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(
                        new ErrorDialogButtonClosure() {
                            @Override
                            public void onPositive() {
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        preparePlayer();
                                    }
                                });
                            }

                            @Override
                            public void onNegative() {
                                if (isDialogMode()) {
                                    getCurrentActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismiss();
                                        }
                                    });
                                }
                            }
                        },
                        null,
                        null
                );
            }
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Range setup needs a prepared player with a known position, so it runs on the first ready
        // state; later ready states, such as after seeks, are ignored.
        if (state == SimpleExoPlayer.STATE_READY && !trimmingPrepared) {
            setSeekBarPosition();
            setTimeFrames();
            setTimeVideo(0);
            trimmingPrepared = true;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        onPlayError(e);
    }

    @Override
    public void setLastOrientation(int orientation) {
        lastOrientation = orientation;
    }

    @Override
    public int getLastOrientation() {
        return lastOrientation;
    }
}
