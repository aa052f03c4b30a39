/*
 * Opens a video page and, from it, a player for a video. The static navigate methods build a JSON
 * parameter string on a background thread, resolve an actor named "VideoPageActor" from it and
 * hand that actor to the navigation controller. initParams reads the comment options back from
 * those parameters. navigateToPlayer picks a YouTube or generic player actor and presents it
 * modally. A static flag shared by every instance blocks a second player from opening until the
 * first player's view has resumed and a further 300 ms have passed.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.VideoCatalogItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.interfaces.ViewResumeListener;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonObject;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class VideoPageActor extends BasePageActor<VideoCatalogItem> {
	public static final String JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY = "scrollToCommentOnOpen";
	public static final String JSON_COMMENT_ID_KEY = "commentId";
    private static final String TAG = VideoPageActor.class.getSimpleName();
    /**
     * Fair single-permit semaphore shared by all instances; it serializes the check-and-set of
     * navigateProcess in navigateToPlayer.
     */
    private static final Semaphore openVideoSemaphore = new Semaphore(1, true);
    /**
     * True from the moment a player is requested until 300 ms after that player's view resumes;
     * while true, further navigateToPlayer calls return without doing anything.
     */
    private static volatile boolean navigateProcess = false;

    public VideoPageActor() {
        super(VideoCatalogItem.class);
    }

    @Override
    protected boolean initParams() {
        // The base result is returned unchanged; the two options below only fill in defaults and
        // never make initialization fail.
        boolean result = super.initParams();

        if(jsonDictionary.containsKey(VideoPageActor.JSON_COMMENT_ID_KEY)) {
            setCommentId(jsonDictionary.get(VideoPageActor.JSON_COMMENT_ID_KEY));
        } else {
            setCommentId("");
        }

        // Boolean.parseBoolean gives true only for "true" in any letter case, so a value such as
        // "yes" or "1" leaves scrolling off.
        if (jsonDictionary.containsKey(VideoPageActor.JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY)) {
            setScrollToCommentOnOpen(Boolean.parseBoolean(jsonDictionary.get(VideoPageActor.JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY)));
        } else {
            setScrollToCommentOnOpen(false);
        }

        return result;
    }

    public static void navigate(final NavigationController navigationController, final VideoCatalogItem item){
        navigate(navigationController, item, false);
    }

    /**
     * The work runs on a background thread, so this method returns before the actor is resolved or
     * navigated to. When scrollToComment is false the key is left out entirely, and initParams
     * then falls back to false.
     */
    public static void navigate(final NavigationController navigationController, final VideoCatalogItem item, final boolean scrollToComment) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final JsonObject configurationParamsJson = new JsonObject();
                // The item's id and collection name go in as objectId and schemaId, the keys the
                // page actor uses to identify its item.
                configurationParamsJson.addProperty("objectId", item.getId());
                configurationParamsJson.addProperty("schemaId", item.getCollectionName());
                if(scrollToComment) {
                    configurationParamsJson.addProperty(JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY, true);
                }

                ActorConfiguration actorConfiguration = new ActorConfiguration() {{
                    setName("VideoPageActor");
                    setParamsString(configurationParamsJson.toString());
                }};

                BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(actorConfiguration);
                navigationController.navigateTo(navigationActor);
            }
        });
    }

    public void navigateToPlayer(final VideoCatalogItem item) {
        try {
            openVideoSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        // Another navigation is still in flight, so the permit is handed back and this request is
        // dropped.
        if (navigateProcess) {
            if (openVideoSemaphore.availablePermits() == 0) {
                openVideoSemaphore.release();
            }
            return;
        }

        // The flag is set while the permit is held, so two callers cannot both see it as false.
        navigateProcess = true;

        if (openVideoSemaphore.availablePermits() == 0) {
            openVideoSemaphore.release();
        }

        final JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("url", item.getUrl());
        paramsJson.addProperty("autoPlay", true);
        paramsJson.addProperty("title", item.getTitle());

        // The URL alone decides which player is used; the actor names here must match the names
        // NavigationActorUtils resolves.
        final String actorName = YouTubeVideoPlayerActor.isYouTubeVideo(item.getUrl()) ?
                "YouTubeVideoPlayerActor"
                : "VideoPlayerActor";

        BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName(actorName);
            setParamsString(paramsJson.toString());
        }});

        // Clears the in-flight flag once the player's view resumes. The 300 ms delay keeps a quick
        // repeated tap from opening a second player, and cancelling the timer ends its thread
        // after that single run.
        navigationActor.addViewResumeListener(new ViewResumeListener() {
            @Override
            public boolean onResume() {
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        navigateProcess = false;
                        timer.cancel();
                    }
                }, 300);

                // The listener always returns true.
                return true;
            }
        });

        GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(navigationActor);

    }

    private String commentId;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }

    private boolean scrollToCommentOnOpen;

    public void setScrollToCommentOnOpen(boolean value) {
        scrollToCommentOnOpen = value;
    }

    public boolean getScrollToCommentOnOpen() {
        return scrollToCommentOnOpen;
    }

    /**
     * Boxed so that null can mean "not yet computed".
     */
    private Boolean ratingEnabled;

    public boolean isRatingEnabled() {
        // Computed once per instance: rating counts as enabled when RatingsManager has settings
        // for this schema id. Later changes to those settings are not seen by this instance.
        if (ratingEnabled == null) {
            ratingEnabled = RatingsManager.getInstance().getSettingsForCollection(getSchemaId()) != null;
        }
        return ratingEnabled;
    }

}
