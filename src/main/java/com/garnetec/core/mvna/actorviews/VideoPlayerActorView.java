/*
 * Plays one video, taken from the navigation actor's URL or backend file id, in an ExoPlayer that
 * is shown either inside a dialog or as a full screen. onCreateView finds the PlayerView, builds
 * the HTTP and data source factories and the player, binds the player to the view, sets up the
 * toolbar and then prepares the media source, in that order. The fragment listens to player
 * events: it keeps the screen on while playing and sends playback errors to onPlayError.
 * onPlayError shows one error dialog per preparation, and its retry button prepares the player
 * again. The player is released on dismiss or destroy.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.base.BaseDialogModeActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.navigationactors.VideoPlayerActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import javax.annotation.Nonnull;

public class VideoPlayerActorView extends BaseDialogModeActorView<VideoPlayerActor> implements Player.EventListener, MediaSourceEventListener {

    public static final String LOCALIZATION_ALERT_KEY = "Alert";
    public static final String LOCALIZATION_CLOSE_BUTTON_KEY = "CloseButton";

    public static final int MS_IN_SECOND = 1000;
    public static final int LOAD_TIMEOUT_SECOND = 10;

    private static final String TAG = "VideoPlayerActorView";

    private PlayerView simpleExoPlayerView;

    private DefaultDataSourceFactory dataSourceFactory;
    private SimpleExoPlayer player;

    private MediaSource videoSource;

    private DefaultHttpDataSourceFactory httpDataSourceFactory;
    private int lastOrientation;
    private boolean playError;

    /**
     * Picks the source type from the content type inferred from the URI, or from the override
     * extension with a dot added in front. For example, "m3u8" becomes ".m3u8" and resolves to
     * HLS. DASH, HLS and everything ExoPlayer reports as other (progressive) get a source. Any
     * other type returns null, so callers must check the result.
     */
    private static MediaSource buildMediaSource(@Nonnull Uri uri,
                                                @Nonnull DefaultDataSourceFactory dataSourceFactory,
                                                String overrideExtension) {
        int type;
        // A null or empty override means the type comes from the URI itself.
        if ((overrideExtension == null) || overrideExtension.isEmpty()) {
            type = Util.inferContentType(uri);
        } else {
            type = Util.inferContentType("." + overrideExtension);
        }
        switch (type) {
            case (C.TYPE_DASH):
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case (C.TYPE_HLS):
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case (C.TYPE_OTHER):
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            // Types with no branch here, such as smooth streaming, are logged and produce no
            // source.
            default:
                GarnetecLogger.logError(TAG, "Unsupported video type");
                return null;
        }
    }

    @Override
    protected String getToolbarTitle() {
        return navigationActor.getTitle();
    }

    @Override
    protected void getUiVariables(@Nonnull View rootView) {
        super.getUiVariables(rootView);
        simpleExoPlayerView = rootView.findViewById(R.id.player_view);
    }

    @Override
    protected void removeNavigationActorClosures() {
        //no closures
    }

    @Override
    protected void setNavigationActorClosures() {
        //no closures
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The order below matters: simpleExoPlayerView must be found before handlers and the
        // player are attached to it. The player and factories must exist before setUiVariables and
        // preparePlayer use them.
        final View view = inflater.inflate(R.layout.fragment_video_player, container, false);

        // Dialog mode is true only when the fragment is being shown as a dialog. It later decides
        // whether close and back actions call dismiss and which window is resized.
        setIsDialogMode(getDialog() != null);

        getUiVariables(view);

        createVideoPlayer();

        setUiEventHandlers();

        setUiVariables();

        setToolbar();

        preparePlayer();

        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle();
    }

    /**
     * Keeps the screen on only while the player is actually playing. The flag is cleared on pause,
     * end of playback or error.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if (isPlaying) {
            getCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        onPlayError(error);
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);
        analyticsSendOpenScreen();
    }

    /**
     * Only pauses, so playback can resume when the actor becomes visible again. The null check
     * covers the case where the player has already been released.
     */
    @Override
    protected void onActorInvisible(boolean isFromNavigation) {
        super.onActorInvisible(isFromNavigation);
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // Falls back to an empty string when the title is null or empty, so this method never
        // returns null.
        return ((navigationActor.getTitle() != null) && !navigationActor.getTitle().isEmpty()) ? navigationActor.getTitle() : "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In dialog mode the home button closes the dialog. The super call still runs in both
        // modes.
        if (item.getItemId() == android.R.id.home) {
            if (isDialogMode()) {
                dismiss();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setLastOrientation(int orientation) {
        lastOrientation = orientation;
    }

    @Override
    public int getLastOrientation() {
        return lastOrientation;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Resizes only when the orientation differs from the one stored through
        // setLastOrientation. In dialog mode it uses the dialog's window, and the activity's
        // window otherwise. A null window is skipped.
        if (newConfig.orientation != getLastOrientation()) {

            Window window = null;
            if (isDialogMode())
            {
                if (getDialog() != null) {
                    window = getDialog().getWindow();
                }
            }
            else {
                window = getActivity().getWindow();
            }

            if (window != null) {
                resizeWindow(window.getDecorView());
            }
        }
    }

    private void createVideoPlayer() {
        String userAgent = Util.getUserAgent(getContext(), getActivity().getPackageName());
        // Both connect and read timeouts are 10 × 1000 = 10000 ms. The last argument allows
        // redirects between http and https.
        httpDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent, LOAD_TIMEOUT_SECOND * MS_IN_SECOND, LOAD_TIMEOUT_SECOND * MS_IN_SECOND, true);
        // This factory wraps the HTTP factory, so later header changes on httpDataSourceFactory
        // reach the network requests. No transfer listener is given.
        dataSourceFactory = new DefaultDataSourceFactory(getContext(), null, httpDataSourceFactory);
        player = new SimpleExoPlayer.Builder(getContext()).build();
        // Whether playback starts as soon as the source is ready depends on the actor's autoPlay
        // flag.
        player.setPlayWhenReady(navigationActor.isAutoPlay());
        player.addListener(this);
    }

    private void preparePlayer() {
        // Resetting the flag here lets an error after a retry show its dialog again.
        playError = false;
        Uri videoUri;
        // A non-empty URL takes precedence over the file id. If both are null or empty, nothing is
        // prepared and the player stays idle with no source.
        if ((navigationActor.getUrl() != null) && !navigationActor.getUrl().isEmpty()) {
            videoUri = Uri.parse(navigationActor.getUrl());
        } else if (navigationActor.getFileId() == null || navigationActor.getFileId().isEmpty()) {
            return;
        } else {
            videoUri = GarnetecServiceClient.getBackendFileUri(navigationActor.getFileId());
            // Backend files need the session id as a request header. The header is set on the
            // shared HTTP factory, and the data source factory is rebuilt around it.
            httpDataSourceFactory.getDefaultRequestProperties().set("X-Garnetec-Session-Token", AuthenticationManager.getInstance().getSessionId());
            dataSourceFactory = new DefaultDataSourceFactory(getContext(), null, httpDataSourceFactory);
        }
        // A null override means the type is inferred from the URI alone.
        videoSource = buildMediaSource(videoUri, dataSourceFactory, null);

        // When no source could be built, the player is left unprepared.
        if (videoSource != null) {
            player.setMediaSource(videoSource);
            player.prepare();
        }
    }

    private void setUiEventHandlers() {
        simpleExoPlayerView.requestFocus();

        // The player controller drives the rest of the screen's UI: showing the controls shows the
        // UI, and hiding them hides it.
        simpleExoPlayerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.VISIBLE) {
                    showUi();
                } else {
                    hideUi();
                }
            }
        });
    }

    private void setUiVariables() {
        simpleExoPlayerView.setPlayer(player);
    }

    private void releasePlayer() {
        // The listener is cleared even when the player is already null. This keeps the view from
        // calling back into a fragment whose player is gone.
        simpleExoPlayerView.setControllerVisibilityListener(null);
        if (player != null) {
            player.removeListener(this);
            player.release();
            player = null;
            // Nulling the player makes a second call skip release. This matters because both
            // onDismiss and onDestroy call this method.
            dataSourceFactory = null;
            videoSource = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        releasePlayer();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    /**
     * The playError flag, checked under the lock, lets only the first error after each
     * preparePlayer show a dialog. No dialog is shown if no source was built or the player has
     * been released.
     */
    private synchronized void onPlayError(final Exception exception) {
        if (!playError) {

            if ((videoSource != null) && (player != null)) {

                playError = true;

                ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);

                // The exception is logged only when it carries a message.
                if (exception.getMessage() != null) {
                    GarnetecLogger.logError(TAG, exception);
                }

                // Playback exceptions show the actor's generic error text. Its close button
                // dismisses the player when it is shown as a dialog.
                if (exception instanceof ExoPlaybackException) {
                    applicationLifecycleManager.showError(null, navigationActor.getActorLocalizedString("ErrorMessage"), navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY), null, new ErrorDialogButtonClosure() {
                        @Override
                        public void onPositive() {
                            if (isDialogMode()) {
                                // The activity can be null if the fragment has been detached by
                                // the time the button is pressed. In that case nothing is
                                // dismissed.
                                FragmentActivity activity = getActivity();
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
                            // Nothing to do
                        }
                    });
                } else if (exception instanceof UnrecognizedInputFormatException) {
                    // Unrecognised formats get a separate localized message and the same close
                    // behaviour.
                    applicationLifecycleManager.showError(null, navigationActor.getActorLocalizedString("UnsupportedFormat"), navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY), null, new ErrorDialogButtonClosure() {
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
                            // Nothing to do
                        }
                    });
                } else {
                    // Any other exception is treated as a network problem, and the dialog offers a
                    // retry. Negative dismisses the player when it is in dialog mode.
                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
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

                        @Override
                        public void onPositive() {
                            // Retry runs preparePlayer on the UI thread. This clears playError and
                            // builds a fresh source, so a later failure shows a new dialog.
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    preparePlayer();
                                }
                            });

                        }
                    }, null, null);
                }
            }
        }
    }

}
