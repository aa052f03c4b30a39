/*
 * Lists video items through the catalog base, filtered by the user's groups and, while a search
 * string is set, by its words in the title and subtitle. With a search, the base ordering is
 * extended by a similarity term that weights the title twice as much as the subtitle.
 * navigateToPlayer builds player parameters from an item, picks one of two player actors, and
 * presents it modally from the root actor. It uses a class-wide flag to ignore further taps until
 * 300 ms after the player actor reports that its view has resumed.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.VideoCatalogItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ViewResumeListener;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.gson.JsonObject;

import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nonnull;

/**
 * Catalog of videos. A card opens its VideoPageActor, the thumbnail opens the player directly.
 */
public class VideoCatalogActor extends BaseCatalogActor<VideoCatalogItem> {
    /**
     * Sorts by orderIndex, then publishedAt (newest first), then title.
     */
    private static final String DEFAULT_ORDER = "[{\"orderIndex\":true}, {\"publishedAt\":false}, {\"title\":true}]";
    /**
     * The title and subtitle fields are both searched and scored for similarity.
     */
    private static final String TITLE_FIELD = "title";
    private static final String SUBTITLE_FIELD = "subtitle";
    /**
     * Set while a player is being opened; taps in that time are ignored.
     */
    private static boolean navigateProcess = false;

    /**
     * Null until isRatingEnabled is first called.
     */
    private Boolean ratingEnabled;

    public VideoCatalogActor() {
        super(VideoCatalogItem.class);
    }

    @Override
    @Nonnull
    protected WhereQuery setWhereCondition(WhereQuery condition) {
        // A null or empty search string adds no search clause, leaving only the group filter.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            condition.search(new String[]{TITLE_FIELD, SUBTITLE_FIELD}, getSearchWorldsArray());
        }
        return getGroupsFilterCondition(condition);
    }

    @Override
    @Nonnull
    protected OrderedQuery setOrderByCondition(WhereQuery condition) {
        OrderedQuery orderCondition = super.setOrderByCondition(condition);
        // Uses the same null-or-empty test as the where clause, so the similarity ordering appears
        // only when the search filter does.
        if (getSearchString() == null || getSearchString().isEmpty()) {
            return orderCondition;
        }
        // Weights 2 and 1 favour title matches, and descending order puts the closest matches
        // first.
        return orderCondition.addSimilarityOperation("desc", new String[]{TITLE_FIELD, SUBTITLE_FIELD}, new Integer[]{2, 1}, getSearchString());
    }

    @Override
    protected String getDefaultOrder() {
        return DEFAULT_ORDER;
    }

    /**
     * Cached on first call, like the page actor's.
     */
    public boolean isRatingEnabled() {
        // Ratings count as enabled when the ratings manager has settings for this schema. The
        // answer is computed once per instance, so later settings changes are not seen.
        if (ratingEnabled == null) {
            ratingEnabled = RatingsManager.getInstance().getSettingsForCollection(getSchemaId()) != null;
        }
        return ratingEnabled;
    }

    /**
     * Opens the video modally in the YouTube player for YouTube urls, else in the generic player.
     */
    public void navigateToPlayer(@Nonnull final VideoCatalogItem item) {
        // The check and the set happen together under the class lock, so rapid taps on any
        // instance open only one player.
        synchronized (VideoCatalogActor.class) {
            if (navigateProcess) {
                return;
            }
            navigateProcess = true;
        }

        final JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("url", item.getUrl());
        paramsJson.addProperty("autoPlay", true);
        paramsJson.addProperty("title", item.getTitle());

        // The URL alone decides which player actor is built.
        final String actorName = YouTubeVideoPlayerActor.isYouTubeVideo(item.getUrl()) ?
                "YouTubeVideoPlayerActor"
                : "VideoPlayerActor";

        BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName(actorName);
            setParamsString(paramsJson.toString());
        }});

        navigationActor.addViewResumeListener(new ViewResumeListener() {
            @Override
            public boolean onResume() {
                // A one-off Timer clears the flag 300 ms after the resume and then cancels itself
                // so its thread ends.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (VideoCatalogActor.class) {
                            navigateProcess = false;
                        }
                        timer.cancel();
                    }
                }, 300);
                return true;
            }
        });

        // The player is presented modally on the root actor resolved from the IoC container.
        GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(navigationActor);
    }
}
