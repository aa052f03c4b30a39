/*
 * Builds the page of one event. The static navigate resolves an actor by the name EventsPageActor
 * with objectId and schemaId params and hands it to the navigation controller from a background
 * thread. initParams reads the comment-scrolling options, and loadRelatedData fills the child
 * sessions, speakers, area and membership on the loading thread. The membership lives in a
 * volatile field that loadMembershipStatus rewrites both during loading and after
 * toggleRegistration. isRegistrationAvailable and the register-or-cancel choice read that field.
 * Results reach the view through closures it sets; the state closure runs on a background thread.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.AgendaItem;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.eventmemberships.dto.EventMemberships;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Page of one event: the item, its child events (the root sessions of the event's agenda), its
 * speakers and area, and the current user's membership, which the user changes by registering or
 * cancelling the registration. A change of the membership is reported through the state closure
 * (the calendar refreshes its row with it).
 */
public class EventsPageActor extends BasePageActor<EventCatalogItem> {
    private static final String TAG = EventsPageActor.class.getSimpleName();
    public static final String JSON_COMMENT_ID_KEY = "commentId";
    public static final String JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY = "scrollToCommentOnOpen";
    /**
     * Field names for the agenda query in loadRelatedData: only sessions without a parentId are
     * kept, ordered by beginAt and then by orderIndex.
     */
    private static final String PARENT_ID_FIELD = "parentId";
    private static final String ORDER_INDEX_FIELD = "orderIndex";
    private static final String BEGIN_AT_FIELD = "beginAt";

    private String commentId;
    private boolean scrollToCommentOnOpen;
    private String sessionFromNativeJson;
    private String configurationCss;
    private Boolean ratingEnabled;
    private List<AgendaItem> eventChildItems;
    private List<UserProfileItem> itemParticipants;
    private AreaCatalogItem itemArea;
    /**
     * Volatile because background threads write it (loading, and the reload after a registration
     * change) while the view reads it; it starts at none, so the page shows no registration until
     * loading ends.
     */
    private volatile EventMemberships.StatusType membershipStatus = EventMemberships.StatusType.none;
    /**
     * Set by the view; runs after each registration change, once the membership has been reloaded.
     */
    private ExecuteOnViewClosure onStateChangedClosure;
    private ExecuteOnViewClosure navigateToBottomClosure;

    public EventsPageActor() {
        super(EventCatalogItem.class);
    }

    /**
     * Entry point for other screens. The work runs on the shared background executor, and the
     * params use the inherited object and schema id keys that the page reads when it initialises.
     */
    public static void navigate(@Nonnull final NavigationController navigationController, @Nonnull final EventCatalogItem item) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty(JSON_OBJECT_ID_KEY, item.getId());
                configurationParamsJson.addProperty(JSON_SCHEMA_ID_KEY, item.getCollectionName());
                ActorConfiguration actorConfiguration = new ActorConfiguration();
                actorConfiguration.setName("EventsPageActor");
                actorConfiguration.setParamsString(configurationParamsJson.toString());
                BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(actorConfiguration);
                navigationController.navigateTo(navigationActor);
            }
        });
    }

    @Override
    protected boolean initParams() {
        boolean schemaIsLoaded = super.initParams();
        // A missing commentId becomes the empty string, not null, so readers can test isEmpty
        // directly.
        setCommentId(jsonDictionary.containsKey(JSON_COMMENT_ID_KEY) ? jsonDictionary.get(JSON_COMMENT_ID_KEY) : "");
        // Scrolling is on only when the key is present and its text is "true" in any case;
        // parseBoolean turns every other value into false.
        setScrollToCommentOnOpen(jsonDictionary.containsKey(JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY)
                && Boolean.parseBoolean(jsonDictionary.get(JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY)));
        // The parent's result is returned unchanged; the comment options never make initialisation
        // fail.
        return schemaIsLoaded;
    }

    /**
     * Runs on the loading thread: child events, speakers, area and the current user's membership.
     */
    @Override
    protected void loadRelatedData() {
        EventCatalogItem item = getPageActorItem();
        // With no loaded item nothing is fetched: the lists and area stay null and the membership
        // keeps its previous value.
        if (item == null) {
            return;
        }
        // Child events are fetched only when the event names an agenda collection; otherwise
        // eventChildItems stays null rather than empty.
        if (item.getAgendaSchemaId() != null && !item.getAgendaSchemaId().isEmpty()) {
            // Roots are this event's agenda items that have no parentId. For example, sessions A
            // (9:00, orderIndex 2), B (9:00, orderIndex 1) and C (8:00) come back as C, B, A.
            eventChildItems = CollectionManager.getItems(AgendaItem.class, item.getAgendaSchemaId(), new WhereQuery()
                    .equals(AgendaItem.EVENT_ID_FIELD, getObjectId()).notExists(PARENT_ID_FIELD)
                    .orderBy(BEGIN_AT_FIELD).thenBy(ORDER_INDEX_FIELD)).getItems();
        }
        itemParticipants = item.getSpeakersProfiles();
        itemArea = item.getArea();
        loadMembershipStatus();
    }

    /**
     * Folds the user's memberships for this one event into a single status. The last entry that is
     * neither null nor none wins; with no such entry the result is none.
     */
    private void loadMembershipStatus() {
        EventMemberships.StatusType status = EventMemberships.StatusType.none;
        for (EventMemberships membership : EventMembershipsManager.getInstance()
                .getUserEventsMemberships(getSchemaId(), Collections.singletonList(getObjectId()))) {
            if (membership.getStatusType() != null && membership.getStatusType() != EventMemberships.StatusType.none) {
                status = membership.getStatusType();
            }
        }
        // Written once, after the loop, so another thread sees either the old status or the final
        // one, never an intermediate.
        membershipStatus = status;
    }

    @Nonnull
    public EventMemberships.StatusType getMembershipStatus() {
        return membershipStatus;
    }

    /**
     * True when the user may change the registration: open or approval events, not cancelled,
     * not a mandatory membership.
     */
    public boolean isRegistrationAvailable() {
        EventCatalogItem item = getPageActorItem();
        // A cancelled event or a mandatory membership blocks any change. A null isCanceled counts
        // as not cancelled.
        if (item == null || (item.getIsCanceled() != null && item.getIsCanceled())
                || membershipStatus == EventMemberships.StatusType.mandatory) {
            return false;
        }
        EventCatalogItem.RegistrationType type = item.getRegistrationType();
        boolean isRegistered = membershipStatus == EventMemberships.StatusType.confirmed
                || membershipStatus == EventMemberships.StatusType.pending;
        // A registered user (confirmed or pending) may always cancel, whatever the registration
        // type. An unregistered user may register only for open or approval events. For example, a
        // pending membership on an event of another type still gives true.
        return isRegistered || type == EventCatalogItem.RegistrationType.open || type == EventCatalogItem.RegistrationType.approval;
    }

    /**
     * Registers the user (or cancels the registration when registered) on a background thread,
     * then reloads the membership and runs the state closure and the given closure.
     */
    public void toggleRegistration(@Nullable final ExecuteOnViewClosure onCompleteClosure) {
        // The direction comes from the status at call time: confirmed or pending means cancel, and
        // any other status, none included, means register.
        final boolean register = membershipStatus != EventMemberships.StatusType.confirmed
                && membershipStatus != EventMemberships.StatusType.pending;
        RestServiceRequest request = GarnetecServiceClient.getEventRegistrationRequest(getSchemaId(), getObjectId(), register);
        // The request carries the user's session. The listener handles failure as well as success,
        // so the status is reloaded and the closures run either way.
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                if (!requestResult.getSuccess()) {
                    GarnetecLogger.logError(TAG, "Registration not changed, code:" + requestResult.getResponseCode());
                }
                // The reload and both closures run on a background thread bound to this actor. The
                // state closure therefore sees the new status before onCompleteClosure runs.
                ThreadExecutorManager.getInstance().submitBackgroundThread(EventsPageActor.this, new Runnable() {
                    @Override
                    public void run() {
                        // Reads the server's state after the request, so after a failed change the
                        // view is refreshed to the unchanged status.
                        loadMembershipStatus();
                        if (onStateChangedClosure != null) {
                            onStateChangedClosure.execute();
                        }
                        if (onCompleteClosure != null) {
                            onCompleteClosure.execute();
                        }
                    }
                });
            }
        });
    }

    public void setOnStateChangedClosure(@Nullable ExecuteOnViewClosure onStateChangedClosure) {
        this.onStateChangedClosure = onStateChangedClosure;
    }

    @Nullable
    public List<AgendaItem> getEventChildItems() {
        return eventChildItems;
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
        // Filled lazily from the common CSS; an empty value is fetched again on each call instead
        // of being kept.
        if (configurationCss == null || configurationCss.isEmpty()) {
            configurationCss = getCurrentCommonCSS();
        }
        return configurationCss;
    }

    @Nonnull
    public String getSessionFromNativeJson() {
        // Fetched lazily, and only once the app configuration is initialised; an empty result is
        // requested again on the next call.
        if ((sessionFromNativeJson == null || sessionFromNativeJson.isEmpty()) && AppConfigurationManager.isInitialized()) {
            sessionFromNativeJson = AppConfigurationManager.getInstance().getSessionFromNativeJson(this);
        }
        return sessionFromNativeJson;
    }

    public boolean isRatingEnabled() {
        // Computed on the first call and then cached: rating is on when the ratings manager has
        // settings for this event's collection.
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
        // Does nothing until the view has set its closure.
        if (navigateToBottomClosure != null) {
            navigateToBottomClosure.execute();
        }
    }
}
