/*
 * Hosts a YouTube iframe player inside this actor view, either in a dialog or full screen, and
 * plays or cues the video that the navigation actor names. onCreateView inflates the layout,
 * records whether a dialog hosts the view and finds the container, and only then builds the player
 * into it, so createVideoPlayer needs playerContainer to be set first. The player is created by
 * hand with custom options, observes this fragment's lifecycle and is released in onDestroy. A
 * missing video id or any player error goes to onPlayError, which shows one error dialog per view;
 * in dialog mode its close button dismisses the view.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.garnetec.core.R;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.base.BaseDialogModeActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.navigationactors.YouTubeVideoPlayerActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import javax.annotation.Nonnull;

/**
 * Plays the actor's YouTube video in the YouTube iframe player (androidyoutubeplayer), either as
 * a dialog or full screen. With autoPlay the video starts at once, otherwise it is only cued.
 */
public class YouTubeVideoPlayerActorView extends BaseDialogModeActorView<YouTubeVideoPlayerActor> {

    /**
     * Core localization keys passed to getCoreLocalizedString to get the error dialog's button
     * text.
     */
    public static final String LOCALIZATION_ALERT_KEY = "Alert";
    public static final String LOCALIZATION_CLOSE_BUTTON_KEY = "CloseButton";

    private static final String TAG = YouTubeVideoPlayerActorView.class.getSimpleName();

    private FrameLayout playerContainer;
    private YouTubePlayerView youTubePlayerView;
    /**
     * The first call to onPlayError sets this flag and the code here never clears it, so later
     * errors from the same view are ignored.
     */
    private boolean playError;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_youtube_video_player, container, false);
        // Dialog mode holds only when the fragment is shown through a dialog; it decides whether
        // home and the error dialog's close button dismiss the view.
        setIsDialogMode(getDialog() != null);
        getUiVariables(view);
        // Runs after getUiVariables because the player is added to playerContainer, which that
        // call looks up.
        createVideoPlayer();
        setToolbar();
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle();
    }

    @Override
    protected void getUiVariables(@Nonnull View rootView) {
        super.getUiVariables(rootView);
        playerContainer = rootView.findViewById(R.id.frame_youtube_player);
    }

    @Override
    protected String getToolbarTitle() {
        return navigationActor.getTitle();
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // Falls back to an empty string for a null or empty title so that the non-null contract
        // holds; getToolbarTitle passes the title through unchanged, null included.
        return ((navigationActor.getTitle() != null) && !navigationActor.getTitle().isEmpty()) ? navigationActor.getTitle() : "";
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);
        analyticsSendOpenScreen();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home dismisses only in dialog mode; the item still goes on to the base handling, and its
        // result is returned.
        if (item.getItemId() == android.R.id.home && isDialogMode()) {
            dismiss();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // The player's web view and network listener live until the view is released.
        if (youTubePlayerView != null) {
            youTubePlayerView.release();
            // Cleared so that a later createVideoPlayer finds no old player to release again.
            youTubePlayerView = null;
        }
        super.onDestroy();
    }

    private void createVideoPlayer() {
        // Any earlier player is removed from the lifecycle and released before the reference is
        // replaced, so its web view is freed before the new player is made.
        if (youTubePlayerView != null) {
            getLifecycle().removeObserver(youTubePlayerView);
            youTubePlayerView.release();
        }
        youTubePlayerView = new YouTubePlayerView(getContext());
        // Automatic initialization is off so the player starts only through the initialize call
        // below, with the custom options.
        youTubePlayerView.setEnableAutomaticInitialization(false);
        // Full width, with the height taken from the player's own content.
        playerContainer.addView(youTubePlayerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The player pauses and resumes with this view.
        getLifecycle().addObserver(youTubePlayerView);

        final String videoId = navigationActor.getVideoId();
        // controls(1) shows the iframe player's on-screen controls.
        IFramePlayerOptions options = new IFramePlayerOptions.Builder().controls(1).build();
        // The true argument lets the library handle network changes; onReady fires once the iframe
        // player can accept commands.
        youTubePlayerView.initialize(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(@Nonnull YouTubePlayer youTubePlayer) {
                // videoId was read before initializing, so a null id is handled as a player error
                // with no error value, which is logged as null.
                if (videoId == null) {
                    onPlayError(null);
                } else if (navigationActor.isAutoPlay()) {
                    // loadVideo starts playback at second 0; cueVideo prepares the video at second
                    // 0 without playing it.
                    youTubePlayer.loadVideo(videoId, 0);
                } else {
                    youTubePlayer.cueVideo(videoId, 0);
                }
            }

            @Override
            public void onError(@Nonnull YouTubePlayer youTubePlayer, @Nonnull PlayerConstants.PlayerError error) {
                onPlayError(error);
            }
        }, true, options);
    }

    /**
     * Shows at most one error dialog; closing it dismisses the player in dialog mode.
     */
    private synchronized void onPlayError(PlayerConstants.PlayerError error) {
        // The method is synchronized, so the check and set of playError happen together and two
        // errors arriving at once show only one dialog.
        if (playError) {
            return;
        }
        playError = true;
        GarnetecLogger.logError(TAG, "YouTube player error: " + error);
        ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        applicationLifecycleManager.showError(null, navigationActor.getActorLocalizedString("ErrorMessage"),
                navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY), null,
                new ErrorDialogButtonClosure() {
                    @Override
                    public void onPositive() {
                        if (isDialogMode()) {
                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                // Dismissal is posted to the UI thread, and it is skipped when the
                                // fragment no longer has an activity.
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
                        // Nothing to do
                    }
                });
    }
}
