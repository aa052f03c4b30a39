/*
 * Holds one agenda session page for its view. After the base page actor has the item,
 * loadRelatedData queries the child sessions and takes the speakers and area from the item.
 * initParams reads the comment id and the scroll flag from the actor's JSON parameters.
 * prepareWebinarInfo blocks its caller until the backend answers or 30 seconds pass, and stores
 * the parsed answer for the view to read. The configuration CSS, the native session JSON and the
 * rating setting are computed on first read and cached, and navigateToBottom calls a closure that
 * the view installs.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.AgendaItem;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;
import com.garnetec.core.mvna.navigationactors.dto.AgendaWebinarInfo;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Page of one agenda session: the item, its child sessions, speakers and area, its webinar link
 * (requested from the backend) and the settings for comments, ratings and favorites.
 */
public class AgendaPageActor extends BasePageActor<AgendaItem> {
    private static final String TAG = AgendaPageActor.class.getSimpleName();
    /**
     * These public keys name the parameters that initParams reads from the actor's JSON, so
     * callers can build the JSON for opening a session at a given comment.
     */
    public static final String JSON_COMMENT_ID_KEY = "commentId";
    public static final String JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY = "scrollToCommentOnOpen";
    private static final String PARENT_ID_FIELD = "parentId";
    private static final String ORDER_INDEX_FIELD = "orderIndex";
    private static final String BEGIN_AT_FIELD = "beginAt";
    /**
     * The longest wait for the webinar answer, in milliseconds.
     */
    private static final long WEBINAR_REQUEST_TIMEOUT = 30000;

    private String commentId;
    private boolean scrollToCommentOnOpen;
    private String sessionFromNativeJson;
    private String configurationCss;
    private Boolean ratingEnabled;
    private List<AgendaItem> agendaChildItems;
    private List<UserProfileItem> itemParticipants;
    private AreaCatalogItem itemArea;
    /**
     * This is written inside the request callback and read through the getter, possibly on another
     * thread. Being volatile makes the newly written reference visible to those readers.
     */
    private volatile AgendaWebinarInfo agendaWebinarInfo;
    private ExecuteOnViewClosure navigateToBottomClosure;

    public AgendaPageActor() {
        super(AgendaItem.class);
    }

    /**
     * Opens the page of the session on a background thread.
     */
    public static void navigate(@Nonnull final NavigationController navigationController, @Nonnull final AgendaItem item) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // The parameters carry the item's id and collection name under the base keys. The
                // configuration is named after this class before NavigationActorUtils builds the
                // actor from it.
                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty(JSON_OBJECT_ID_KEY, item.getId());
                configurationParamsJson.addProperty(JSON_SCHEMA_ID_KEY, item.getCollectionName());
                ActorConfiguration actorConfiguration = new ActorConfiguration();
                actorConfiguration.setName("AgendaPageActor");
                actorConfiguration.setParamsString(configurationParamsJson.toString());
                BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(actorConfiguration);
                navigationController.navigateTo(navigationActor);
            }
        });
    }

    @Override
    protected boolean initParams() {
        // The base result is returned unchanged, so the comment settings never make initialization
        // fail.
        boolean schemaIsLoaded = super.initParams();
        // A missing commentId becomes "", never null.
        setCommentId(jsonDictionary.containsKey(JSON_COMMENT_ID_KEY) ? jsonDictionary.get(JSON_COMMENT_ID_KEY) : "");
        // The flag is true only when the key is present and its value parses as true, ignoring
        // case; a value such as "yes" gives false.
        setScrollToCommentOnOpen(jsonDictionary.containsKey(JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY)
                && Boolean.parseBoolean(jsonDictionary.get(JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY)));
        return schemaIsLoaded;
    }

    /**
     * Runs on the loading thread: child sessions, speakers and area of the loaded item.
     */
    @Override
    protected void loadRelatedData() {
        AgendaItem item = getPageActorItem();
        // Without an item nothing is queried, and the related fields keep their previous values
        // (null on a first load).
        if (item == null) {
            return;
        }
        // Children are the items of the same schema whose parentId equals this item's id, sorted
        // by beginAt and then orderIndex. A null query result leaves agendaChildItems null rather
        // than an empty list.
        WhereQuery childQuery = new WhereQuery().equals(PARENT_ID_FIELD, getObjectId());
        CollectionItems<AgendaItem> children = CollectionManager.getItems(AgendaItem.class, getSchemaId(),
                childQuery.orderBy(BEGIN_AT_FIELD).thenBy(ORDER_INDEX_FIELD));
        agendaChildItems = children != null ? children.getItems() : null;
        itemParticipants = item.getSpeakersProfiles();
        itemArea = item.getArea();
    }

    /**
     * Replaces the item with a pushed update; the related data loaded for the old item stays.
     */
    public void setUpdatedPageActorItem(@Nonnull AgendaItem updatedItem) {
        // An update without an area gets the area loaded for the old item; an update that brings
        // its own area keeps it.
        if (updatedItem.getArea() == null && itemArea != null) {
            updatedItem.setArea(itemArea);
        }
        setPageActorItem(updatedItem);
    }

    /**
     * Asks the backend for the session's webinar link and waits for the answer; on failure the
     * previous info is kept.
     */
    public void prepareWebinarInfo() {
        Integer userId = AuthenticationManager.getInstance().getUserId();
        RestServiceRequest request = GarnetecServiceClient.getWebinarInfoRequest(getObjectId(), String.valueOf(userId));
        // The monitor and the one-element flag array let the callback wake this thread. The flag
        // sits in an array because the anonymous listener can only capture effectively final
        // locals.
        final Object monitor = new Object();
        final boolean[] awaitMonitor = {true};
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (monitor) {
                    // An unsuccessful answer, an empty response or a parse failure is only logged,
                    // and the field keeps its previous value.
                    if (requestResult.getSuccess() && requestResult.getResponse() != null) {
                        try {
                            agendaWebinarInfo = new Gson().fromJson(requestResult.getResponse(), AgendaWebinarInfo.class);
                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                    } else {
                        GarnetecLogger.logError(TAG, "Webinar info not loaded, code:" + requestResult.getResponseCode());
                    }
                    // The flag is cleared and waiters are notified while holding the lock. If the
                    // answer arrives before the waiting block takes the lock, the loop sees the
                    // flag already false and does not wait at all.
                    awaitMonitor[0] = false;
                    monitor.notifyAll();
                }
            }
        });
        synchronized (monitor) {
            // The deadline is fixed once, and the loop rechecks both the flag and the clock after
            // every wake-up, so an early wake-up waits only for the time left. Math.max keeps the
            // timeout at least 1 ms because wait(0) would wait forever. For example, with 0 ms
            // left it waits 1 ms, and then the time check ends the loop.
            long endTime = System.currentTimeMillis() + WEBINAR_REQUEST_TIMEOUT;
            while (awaitMonitor[0] && System.currentTimeMillis() < endTime) {
                try {
                    monitor.wait(Math.max(1, endTime - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                    // An interrupt ends the wait early without the answer. A response arriving
                    // after the wait ends is still stored by the callback, so a later
                    // getAgendaWebinarInfo may see it.
                    break;
                }
            }
        }
    }

    @Nullable
    public AgendaWebinarInfo getAgendaWebinarInfo() {
        return agendaWebinarInfo;
    }

    @Nullable
    public List<AgendaItem> getAgendaChildItems() {
        return agendaChildItems;
    }

    @Nullable
    public List<UserProfileItem> getItemParticipants() {
        return itemParticipants;
    }

    @Nullable
    public AreaCatalogItem getItemArea() {
        return itemArea;
    }

    @Nullable
    public String getConfigurationCss() {
        // Only a non-empty value counts as cached, so a null or empty result is fetched again on
        // every call.
        if (configurationCss == null || configurationCss.isEmpty()) {
            configurationCss = getCurrentCommonCSS();
        }
        return configurationCss;
    }

    @Nonnull
    public String getSessionFromNativeJson() {
        // Until AppConfigurationManager is initialized nothing is built, and whatever is cached is
        // returned as it is.
        if ((sessionFromNativeJson == null || sessionFromNativeJson.isEmpty()) && AppConfigurationManager.isInitialized()) {
            sessionFromNativeJson = AppConfigurationManager.getInstance().getSessionFromNativeJson(this);
        }
        return sessionFromNativeJson;
    }

    /**
     * Drops the cached session, so the next getSessionFromNativeJson builds it anew (after a
     * session refresh).
     */
    public void clearSessionFromNativeJson() {
        sessionFromNativeJson = null;
    }

    public boolean isFavoritesEnabled() {
        // This is not cached; FavoritesManager is asked on every call.
        return FavoritesManager.getInstance().isEnabledForCollection(getSchemaId());
    }

    public boolean isRatingEnabled() {
        // A null value means not yet computed. The answer, true when rating settings exist for the
        // schema, is computed once and never reset.
        if (ratingEnabled == null) {
            ratingEnabled = RatingsManager.getInstance().getSettingsForCollection(getSchemaId()) != null;
        }
        return ratingEnabled;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setScrollToCommentOnOpen(boolean scrollToCommentOnOpen) {
        this.scrollToCommentOnOpen = scrollToCommentOnOpen;
    }

    public boolean getScrollToCommentOnOpen() {
        return scrollToCommentOnOpen;
    }

    public void setNavigateToBottomClosure(@Nullable ExecuteOnViewClosure navigateToBottomClosure) {
        this.navigateToBottomClosure = navigateToBottomClosure;
    }

    /**
     * Scrolls the page to the comments (the view's closure).
     */
    public void navigateToBottom() {
        // Without an installed closure this does nothing.
        if (navigateToBottomClosure != null) {
            navigateToBottomClosure.execute();
        }
    }
}
