/*
 * Drives a notifications list screen: it resolves a screen title, loads notifications on a
 * background thread and passes them to the view through a registered closure, and routes a tapped
 * notification to a deep link or another actor. A load shows cached items first and then refreshes
 * from the API. Swipe is disabled while a load runs and re-enabled afterwards. Loading depends on
 * the view having set the loaded-closure beforehand: getNotifications returns null without
 * fetching while it is unset. Each fetched list is pruned of unknown-type items, and the related
 * user profiles are requested before it is returned.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.dto.NotificationItem;
import com.garnetec.core.dal.dto.Resource;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.notifications.NotificationsManager;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nullable;

public class NotificationsListActor extends BaseNavigationActor {
    private static final String TAG = NotificationsListActor.class.getSimpleName();

    /**
     * Key in the actor's JSON parameters whose value overrides the localized default title.
     */
    private static final String JSON_TITLE_ID_KEY              = "title";

    /**
     * Localization keys for this actor; LOCALIZATION_TITLE_KEY supplies the title when the
     * parameters carry none.
     */
    public static final String LOCALIZATION_TITLE_KEY          = "Title";
    public static final String LOCALIZATION_COMMENT_ITEM_TEXT_KEY    = "PostCommentNotificationText";
    public static final String LOCALIZATION_FAVORITE_ITEM_TEXT_KEY   = "FavoritesNotificationText";
    public static final String LOCALIZATION_LIKE_ITEM_TEXT_KEY = "LikeNotificationText";
    public static final String LOCALIZATION_POST_LIKE_TEXT_KEY = "PostLikeNotificationText";
    public static final String LOCALIZATION_CHARGED_POINTS = "ChargedPointsNotificationText";
    public static final String LOCALIZATION_ACCRUED_POINTS = "AccruedPointsNotificationText";
    public static final String LOCALIZATION_PLACEHOLDER_TEXT_KEY = "PlaceholderText";
    public static final String LOCALIZATION_TODAY_KEY          = "Date.Today";
    public static final String LOCALIZATION_POINT = "Point";
    public static final String LOCALIZATION_NOMINATIVE = "Nominative";
    public static final String LOCALIZATION_GENITIVE = "Genitive";
    public static final String LOCALIZATION_PLURAL = "Plural";


    /**
     * Set once in initParams and read by the view through getTitle.
     */
    private String title;

    /**
     * Receives loading, success and error resources for the list; while it is null,
     * getNotifications fetches nothing.
     */
    private ExecuteWithParamOnViewClosure<Resource<List<NotificationItem>>> onNotificationsLoadedClosure;
    /**
     * Called with false before a load and with true after it, so the view can switch swipe off
     * while a load is running.
     */
    private ExecuteWithParamOnViewClosure<Boolean> changeSwipeEnabledClosure;

    @Override
    protected boolean initParams() {
        super.initParams();
        // A key that is present but mapped to null also falls back, so parameters without a usable
        // 'title' get the value stored under the 'Title' localization key.
        if (jsonDictionary.containsKey(JSON_TITLE_ID_KEY) && jsonDictionary.get(JSON_TITLE_ID_KEY) != null) {
            setTitle(jsonDictionary.get(JSON_TITLE_ID_KEY));
        } else {
            setTitle(getActorLocalizedString(LOCALIZATION_TITLE_KEY));
        }
        // Reports success whichever source supplied the title.
        return true;
    }

    /**
     * The whole load runs on a background thread submitted for this actor. showLoading affects
     * only the first fetch: when the cache has items, the API refresh runs without emitting a
     * loading resource, so the cached list stays visible while the refresh runs.
     */
    public void loadNotifications(final boolean showLoading) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                if (changeSwipeEnabledClosure != null) {
                    changeSwipeEnabledClosure.execute(false);
                }
                // The cache is read first so something can be shown before the API call returns.
                List<NotificationItem> notificationsFromCache = getNotifications(showLoading, false);
                // With a non-empty cache, that list is delivered and then the API result is
                // delivered as well, as long as it is not null; an empty API list still goes out
                // as success.
                if (notificationsFromCache != null && !notificationsFromCache.isEmpty()) {
                    if (onNotificationsLoadedClosure != null) {
                        onNotificationsLoadedClosure.execute(Resource.success(notificationsFromCache));
                    }
                    List<NotificationItem> notificationsFromApi = getNotifications(false, true);
                    if (notificationsFromApi != null && onNotificationsLoadedClosure != null) {
                        onNotificationsLoadedClosure.execute(Resource.success(notificationsFromApi));
                    }
                } else {
                    // With an empty or missing cache there is a single API fetch that uses the
                    // caller's loading flag; a null or empty result is reported to the view as an
                    // error resource.
                    List<NotificationItem> notifications = getNotifications(showLoading, true);
                    if (onNotificationsLoadedClosure != null) {
                        if (notifications != null && !notifications.isEmpty()) {
                            onNotificationsLoadedClosure.execute(Resource.success(notifications));
                        } else {
                            onNotificationsLoadedClosure.execute(Resource.<List<NotificationItem>>error(""));
                        }
                    }
                }
                // Reached on both paths once the fetches have returned.
                if (changeSwipeEnabledClosure != null) {
                    changeSwipeEnabledClosure.execute(true);
                }
            }
        });
    }

    public String getTitle() {
        return title;
    }

    public void setOnNotificationsLoadedClosure(ExecuteWithParamOnViewClosure<Resource<List<NotificationItem>>> onNotificationsLoadedClosure) {
        this.onNotificationsLoadedClosure = onNotificationsLoadedClosure;
    }

    /**
     * Opens the contacts page of the notification's user, passing the profile id and collection
     * name as objectId and schemaId; does nothing when the item has no profile.
     */
    public void navigateToUserProfile(final NotificationItem notificationItem) {
        if (notificationItem.getUserProfile() != null) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
                @Override
                public void run() {
                    final JsonObject configurationParamsJson = new JsonObject();
                    configurationParamsJson.addProperty("objectId", notificationItem.getUserProfile().getId());
                    configurationParamsJson.addProperty("schemaId", notificationItem.getUserProfile().getCollectionName());
                    // The target actor is looked up by name from an anonymous ActorConfiguration
                    // whose initializer block sets the name and the JSON parameter string.
                    BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                        setName("ContactsPageActor");
                        setParamsString(configurationParamsJson.toString());
                    }});
                    getNavigationController().navigateTo(navigationActor);
                }
            });
        }
    }

    /**
     * Branches are tested in order and the first match wins. Any non-empty deep link is opened.
     * Next, postLike and gembaLike items that carry data open their post pages. Other types except
     * favorite and like open a plain notification page. Favorite and like open the user's contacts
     * page when a profile is present, and otherwise nothing happens.
     */
    public void navigate(final NotificationItem notificationItem) {
        if (notificationItem.getDeepLink() != null && !notificationItem.getDeepLink().isEmpty()) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
                @Override
                public void run() {
                    UrlResolver.openUrl(notificationItem.getDeepLink());
                }
            });
        } else if (notificationItem.getNotificationItemType() == NotificationItem.NotificationItemType.postLike && notificationItem.getData() != null && !notificationItem.getData().isEmpty()) {
            // The item's data is expected to be a JSON object holding schemaId and objectId; a
            // missing key leaves its variable null.
            String schemaId = null;
            String objectId = null;
            // A parse failure is logged, including data that is not a JSON object and so fails the
            // cast; the ids stay null and no navigation follows.
            try {
                JsonParser parser = new JsonParser();
                JsonObject dataOject = (JsonObject) parser.parse(notificationItem.getData());
                if (dataOject.has("schemaId")) {
                    schemaId = dataOject.get("schemaId").getAsString();
                }
                if (dataOject.has("objectId")) {
                    objectId = dataOject.get("objectId").getAsString();
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
            // Both ids must be present and non-empty before the post page is opened.
            if (objectId != null && !objectId.isEmpty() && schemaId != null && !schemaId.isEmpty()) {
                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty("objectId", objectId);
                configurationParamsJson.addProperty("schemaId", schemaId);
                BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                    setName("SocialPostPageActor");
                    setParamsString(configurationParamsJson.toString());
                }});
                // Unlike the branches that submit a Runnable, this navigation runs on the calling
                // thread.
                getNavigationController().navigateTo(navigationActor);
            }
        } else if (notificationItem.getNotificationItemType() == NotificationItem.NotificationItemType.gembaLike && notificationItem.getData() != null && !notificationItem.getData().isEmpty()) {
            // Same data parsing as for postLike, but the result opens the gemba post page.
            String schemaId = null;
            String objectId = null;
            try {
                JsonParser parser = new JsonParser();
                JsonObject dataOject = (JsonObject) parser.parse(notificationItem.getData());
                if (dataOject.has("schemaId")) {
                    schemaId = dataOject.get("schemaId").getAsString();
                }
                if (dataOject.has("objectId")) {
                    objectId = dataOject.get("objectId").getAsString();
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
            if (objectId != null && !objectId.isEmpty() && schemaId != null && !schemaId.isEmpty()) {
                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty("objectId", objectId);
                configurationParamsJson.addProperty("schemaId", schemaId);
                BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                    setName("GembaPostPageActor");
                    setParamsString(configurationParamsJson.toString());
                }});
                getNavigationController().navigateTo(navigationActor);
            }
        } else if (notificationItem.getNotificationItemType() == NotificationItem.NotificationItemType.comment && notificationItem.getDeepLink() != null && !notificationItem.getDeepLink().isEmpty()) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
                @Override
                public void run() {
                    UrlResolver.openUrl(notificationItem.getDeepLink());
                }
            });
        } else if (notificationItem.getNotificationItemType() != NotificationItem.NotificationItemType.favorite &&
                notificationItem.getNotificationItemType() != NotificationItem.NotificationItemType.like) {
            // Reached, for example, by a postLike without data or by a points item; its title and
            // message are handed to NotificationsPageActor through that class's own keys.
            ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
                @Override
                public void run() {
                    final JsonObject configurationParamsJson = new JsonObject();
                    // Points items use their prepared text as the title and their title as the
                    // message, and the message is left out when the title is null. Every other
                    // type passes its title and body.
                    if (notificationItem.getNotificationItemType() == NotificationItem.NotificationItemType.points) {
                        configurationParamsJson.addProperty(NotificationsPageActor.JSON_TITLE_ID_KEY, notificationItem.getPreparedText().toString());
                        if (notificationItem.getTitle() != null)
                            configurationParamsJson.addProperty(NotificationsPageActor.JSON_MESSAGE_ID_KEY, notificationItem.getTitle());
                    } else {
                        configurationParamsJson.addProperty(NotificationsPageActor.JSON_TITLE_ID_KEY, notificationItem.getTitle());
                        configurationParamsJson.addProperty(NotificationsPageActor.JSON_MESSAGE_ID_KEY, notificationItem.getBody());
                    }
                    BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                        setName("NotificationsPageActor");
                        setParamsString(configurationParamsJson.toString());
                    }});
                    getNavigationController().navigateTo(navigationActor);
                }
            });
        } else if (notificationItem.getUserProfile() != null) {
            // Only favorite and like items get here; without a user profile the tap does nothing.
            ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
                @Override
                public void run() {
                    final JsonObject configurationParamsJson = new JsonObject();
                    configurationParamsJson.addProperty("objectId", notificationItem.getUserProfile().getId());
                    configurationParamsJson.addProperty("schemaId", notificationItem.getUserProfile().getCollectionName());
                    BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                        setName("ContactsPageActor");
                        setParamsString(configurationParamsJson.toString());
                    }});
                    getNavigationController().navigateTo(navigationActor);
                }
            });
        }
    }

    public void setChangeSwipeEnabledClosure(ExecuteWithParamOnViewClosure<Boolean> changeSwipeEnabledClosure) {
        this.changeSwipeEnabledClosure = changeSwipeEnabledClosure;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    /**
     * The list is changed in place: unknown-type entries are removed through the iterator, so the
     * list returned by the manager must support removal. Distinct user ids of non-campaign items
     * are then requested in one batch. For example, items from users 5, 5 and 7 plus a campaign
     * item from user 9 request [5, 7].
     */
    @Nullable
    private List<NotificationItem> getNotifications(boolean showLoading, boolean readFromApi) {
        if (onNotificationsLoadedClosure == null) return null;
        if (showLoading) {
            onNotificationsLoadedClosure.execute(Resource.<List<NotificationItem>>loading());
        }
        List<NotificationItem> notificationItems;
        if (readFromApi) {
            notificationItems = NotificationsManager.getInstance().getNotificationsWithUpdateFromApi();
        } else {
            notificationItems = NotificationsManager.getInstance().getCachedNotifications();
        }
        if (notificationItems != null && notificationItems.size() > 0) {
            List<Integer> userProfileIds = new LinkedList<>();
            Iterator<NotificationItem> it = notificationItems.iterator();
            while (it.hasNext()) {
                NotificationItem notification = it.next();

                if (notification.getNotificationItemType() == NotificationItem.NotificationItemType.unknown) {
                    // Removing through the iterator rather than the list avoids a
                    // ConcurrentModificationException during iteration.
                    it.remove();
                    continue;
                }

                // The contains check keeps each id once; every check on the LinkedList scans it
                // linearly.
                if (notification.getNotificationItemType() != NotificationItem.NotificationItemType.campaign &&
                        notification.getUserProfileId() != null &&
                        !userProfileIds.contains(notification.getUserProfileId())) {
                    try {
                        userProfileIds.add(notification.getUserProfileId());
                    } catch (Exception e) {
                        GarnetecLogger.logError(TAG, e);
                    }
                }
            }
            if (userProfileIds.size() > 0) {
                // Sends all collected ids in one call, as an array sized to the list.
                UserProfileManager.getInstance().getUserProfiles(userProfileIds.toArray(new Integer[userProfileIds.size()]));
            }
            userProfileIds.clear();
        }
        return notificationItems;
    }
}
