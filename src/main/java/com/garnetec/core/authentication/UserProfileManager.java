/*
 * Keeps the signed-in user's profile in a static in-memory copy backed by the local database, and
 * reloads it from the backend when the persisted cache time is more than fifteen minutes old; it
 * also loads other users' profiles, photo URIs and last-activity dates. Most network methods send
 * a request through AuthenticationManager and then block the calling thread on a private monitor
 * until the listener, or the retry dialog it opens, clears a one-element await flag, with results
 * passed back through one-element arrays. The profile schema id and the field access rules are
 * read from the app configuration when the singleton is built. The profile queries need that
 * schema id and show a one-at-a-time error dialog when it is missing. init must run before
 * anything reads or writes the cache time, because that time lives in SharedPreferences.
 * Initial-letter icons are drawn into bitmaps, colored by the last hex digit of an id.
 */
package com.garnetec.core.authentication;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.garnetec.core.R;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.CollectionType;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.DataSettingsManager;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.UserActivityItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.navigationactors.UserProfileActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.queries.BaseQuery;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.JsonUtilities;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.MediaType;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Manager for the current user profile and its photo
 * and for loading profiles of other users.
 * */

public class UserProfileManager {

    private static final String TAG = "UserProfileManager";

    public static final long ONE_MINUTE_IN_MILLIS = 60000;
    /**
     * 3,600,000 ms. getUsersActivity asks the backend again for a user once that user's cached
     * activity row is at least this old.
     */
    public static final long LAST_ACTIVITY_CACHE_PERIOD_IN_MILLIS = ONE_MINUTE_IN_MILLIS * 60; //one hour
    /**
     * JSON array string set as the group ids of the placeholder profile that getCurrentUserProfile
     * builds for anonymous users.
     */
    public static final String ANONYMOUS_USER_GROUP = "[\"00000000-0000-0000-0000-000000000000\"]";
    public static final String WITHOUT_PROFILE_USER_GROUP = "[\"00000000-0000-0000-0000-000000000001\"]";
    /**
     * 900,000 ms. getCurrentUserProfile reloads from the backend once the current time passes the
     * stored cache time plus this.
     */
    public static final long USER_PROFILE_CACHE_TIMEOUT = ONE_MINUTE_IN_MILLIS * 15;

    /**
     * Keys used by showProfileSchemaIdError to look up the dialog message and button text.
     */
    public static final String LOCALIZATION_ALERT_KEY = "Alert";
    public static final String LOCALIZATION_SCHEMA_NOT_FOUND_KEY = "SchemaNotFoundError";
    public static final String LOCALIZATION_CLOSE_BUTTON_KEY = "CloseButton";

    public static final String UNKNOWN_USER_NAME = "User";

    /**
     * Static, so it outlives destroy and is shared by every instance. It holds the last
     * current-user profile read from the database, loaded from the backend, or saved by the update
     * and create methods.
     */
    private static UserProfileItem cachedUserProfileItem = null;

    /**
     * Assigned by init. The cache-time getter and setter dereference it, so init must have run
     * before either is used.
     */
    private static SharedPreferences sharedPrefs;
    private static final String UPDATE_USER_PROFILE_TIME_KEY = "updateUserProfileCacheTime";
    /**
     * In-memory copy of the stored time. Null means it hasn't been read yet, and the getter then
     * loads it from preferences.
     */
    private static Date updateUserProfileCacheTime;

    private static UserProfileManager instance;
    /**
     * One permit serializes getCurrentUserProfile, so only one caller at a time can start a
     * backend reload of the current profile.
     */
    private static final Semaphore
            getCurrentUserProfileSemaphore = new Semaphore(1);
    //Synchronizer of getUserProfile methods
    private final static HashMap<Integer, Semaphore> getUserProfilesSynchronizer = new HashMap<>();
    /**
     * Fair one-permit lock guarding the per-user semaphore map. It is held only while the map is
     * read or changed, never while a thread waits on a single user's semaphore.
     */
    private final static Semaphore getUserProfilesSemaphore = new Semaphore(1, true);

    /**
     * Listeners called after a successful update or create. A LinkedBlockingQueue lets the notify
     * loop iterate while other threads add or remove listeners, without a
     * ConcurrentModificationException.
     */
    private LinkedBlockingQueue<UpdateCurrentProfileListener> updateCurrentProfileListeners;

    /**
     * Schema of the profile collection, read from configuration. While it is null, the profile
     * queries show the schema error instead of querying.
     */
    private String profileSchemaId;
    /**
     * Set to true by getCurrentUserProfile when a reload brings group ids that the cached profile
     * lacks. Only setCurrentUserProfileGroupsChanged clears it.
     */
    private boolean currentUserProfileGroupsChanged;
    /**
     * Stays true when the configuration omits the indicator key.
     */
    private boolean activityIndicatorEnabled = true;
    /**
     * Access rules from configuration: one rule for editing the whole profile, then per-field edit
     * and visibility rules keyed by field name.
     */
    private EditProfileAccessGroupsTuple editProfileAccessGroupsTuple;
    private HashMap<String, EditProfileAccessGroupsTuple> editableFields;
    private HashMap<String, EditProfileAccessGroupsTuple> visibleFields;
    /**
     * Starts empty, so getContactsAvailableForGroups returns a list even when the configuration
     * omits the key.
     */
    private List<String> contactsAvailableForGroups = new LinkedList<>();
    private List<String> socialFeedSchemaIds;
    private List<String> ignoredUserGroupsIds;
    private boolean isAchievementsEnabled;

    /**
     * Sixteen colors, one per hexadecimal digit 0 to F. getUserIconColor indexes this array with
     * the last character of an id.
     */
    private String[] generatedUserIconColors = new String[]{"#F44336",
            "#E91E63",
            "#9C27B0",
            "#673AB7",
            "#3F51B5",
            "#2196F3",
            "#03A9F4",
            "#00BCD4",
            "#009688",
            "#4CAF50",
            "#8BC34A",
            "#CDDC39",
            "#FFC107",
            "#FF9800",
            "#FF5722",
            "#03A9F4"};

    /**
     * Keys of the configuration JSON read by getProfileSettingsFromConfiguration. JSON_SERVICE_KEY
     * is the name of the service entry itself, not a key inside it.
     */
    private final String JSON_USER_ID_KEY = "userId";
    private final String JSON_SERVICE_KEY = "userProfile";
    private final String JSON_SERVICE_SCHEMA_ID_KEY = "schemaId";
    private final String JSON_SERVICE_INDICATOR_ENABLED_KEY = "isActivityIndicatorEnabled";
    private final String JSON_SERVICE_EDIT_PROFILES_GROUP_KEY = "profileEditable";
    private final String JSON_SERVICE_EDITABLE_FIELDS_KEY = "profileEditableFields";
    private final String JSON_SERVICE_VISIBLE_FIELDS_KEY = "profileVisibleFields";
    private final String JSON_SERVICE_CONTACT_AVAILABLE_FOR_GROUP_KEY = "contactsAvailableForGroups";
    private final String JSON_SOCIAL_FEEDS_SCHEMA_IDS_KEY = "socialFeedSchemaIds";
    private final String JSON_IGNORED_USER_GROUPS_IDS_KEY = "ignoredUserGroupIds";
    private final String JSON_ACHIEVEMENTS_ENABLED_KEY = "isAchievementsEnabled";
    /**
     * Fair one-permit lock around isShowProfileSchemaIdError, so two background tasks can't both
     * decide to open the dialog.
     */
    private Semaphore showProfileSchemaIdErrorSemaphore = new Semaphore(1, true);
    /**
     * True while a schema error dialog is up. Only the dialog's positive button resets it.
     */
    private boolean isShowProfileSchemaIdError = false;

    /**
     * Remembers a clear request made before init created the preferences.
     */
    private static boolean mClearCacheUpdateTimeOnInit = false;
    public static void init(@Nonnull Context context){
        // Private preferences file that holds only the profile cache time.
        sharedPrefs = context.getSharedPreferences("userProfileManager", Context.MODE_PRIVATE);
        // Applies a clear requested earlier through requestClearCacheUpdateTimeOnInit, then drops
        // the request, so a later init keeps the stored time.
        if(mClearCacheUpdateTimeOnInit){
            setUpdateUserProfileCacheTime(null);
            mClearCacheUpdateTimeOnInit = false;
        }
    }

    /**
     * Clears the stored profile cache time now, or on init
     * if the preferences are not available yet.
     * */
    public static void requestClearCacheUpdateTimeOnInit(){
        // Without preferences the key can't be removed yet, so the removal is deferred to init.
        if(sharedPrefs == null)
            mClearCacheUpdateTimeOnInit = true;
        else
            setUpdateUserProfileCacheTime(null);
    }

    /**
     * Drops the singleton and wipes the cached profile and activity rows. The next getInstance
     * builds a new manager and reads the configuration again.
     */
    public static void destroy(){
        if(instance != null)
            instance = null;
        clearUserActivityCache();
        DataBaseManager.getInstance().deleteAll(UserProfileItem.class);
        // The per-user semaphores are discarded along with their map entries.
        getUserProfilesSynchronizer.clear();
    }

    /**
     * With every activity row deleted, the next getUsersActivity call requests all of its users
     * from the backend.
     */
    public static void clearUserActivityCache(){
        DataBaseManager.getInstance().deleteAll(UserActivityItem.class);
    }

    public UserProfileManager() {
        // Settings are read once here. After that, only the lazy getters re-read the
        // configuration, and only while their own field is still null.
        updateCurrentProfileListeners = new LinkedBlockingQueue<>();
        getProfileSettingsFromConfiguration();
    }

    @Nonnull
    public static UserProfileManager getInstance() {
        // Created on the first call. destroy clears it so the next call builds a fresh one.
        if (instance == null) {
            instance = new UserProfileManager();
        }
        return instance;
    }

    /**
     * Get current user item from cache
     */
    @Nullable
    public UserProfileItem getCurrentUserProfile() {
        // Returns the cached profile inside the fifteen-minute window. Outside it, the profile is
        // reloaded without a retry dialog for most failures.
        return getCurrentUserProfile(false);
    }


    /**
     * With showError true the backend is asked even inside the cache window, and failures other
     * than 401 and 404 open a retry dialog. The method first takes the in-memory profile or, if
     * there is none, the first database row for the current user id. When the reload is forced or
     * the cache time is stale, it then builds the anonymous placeholder, force-loads from the
     * backend, or shows the schema error. It returns whatever is cached at the end, which is null
     * if nothing was ever loaded.
     */
    @Nullable
    public UserProfileItem getCurrentUserProfile(boolean showError) {
        try {
            // An interrupt is logged and the method carries on without the permit. The release
            // checks below release only when no permit is free.
            getCurrentUserProfileSemaphore.acquire();
        } catch (InterruptedException ex) {
            GarnetecLogger.logError(TAG, ex);
        }

        // Without authentication there is no user id, so the permit is handed back and null is
        // returned.
        if (!AuthenticationManager.isInitialized()) {
            // Releasing only when no permit is free keeps the count from rising above one.
            if (getCurrentUserProfileSemaphore.availablePermits() == 0)
                getCurrentUserProfileSemaphore.release();
            return null;
        }

        // Taken before the request, so the stored cache time marks when the reload started rather
        // than when it ended.
        Date currentDate = new Date();

        Integer userId = AuthenticationManager.getInstance().getUserId();
        WhereQuery query = new WhereQuery().equals("userId", userId.intValue());
        // The database is read only while the static copy is null. clearCurrentUserProfile nulls
        // it to force another read.
        if (cachedUserProfileItem == null) {
            List<UserProfileItem> userProfileList = DataBaseManager.getInstance().getItems(UserProfileItem.class, getProfileSchemaId(), query);
            if (userProfileList != null && userProfileList.size() > 0) {
                cachedUserProfileItem = userProfileList.get(0);
            }
        }

        // Example: with a stored time of 10:00, a call at 10:16 gives 10:16 > 10:15 and reloads,
        // while a call at 10:14 returns the cached item. A missing key reads back as time 0, which
        // is always stale.
        if (showError
                || getUpdateUserProfileCacheTime() == null
                || currentDate.getTime() > getUpdateUserProfileCacheTime().getTime() + USER_PROFILE_CACHE_TIMEOUT) {
            // Anonymous users never reach the backend. Each stale call builds a fresh placeholder
            // carrying only the anonymous group, and the cache time is not stamped.
            if (AuthenticationManager.getInstance().isAnonymousUser()) {
                UserProfileItem anonymousUser = new UserProfileItem();
                anonymousUser.setGroupIds(ANONYMOUS_USER_GROUP);
                cachedUserProfileItem = anonymousUser;
            } else if(getProfileSchemaId() != null) {
                // Blocks until the backend answers or the retry dialog it may open is closed.
                ForceLoadProfileTuple profileTuple = forceLoadCurrentUserProfile(showError);

                // loadUserProfileError is false whenever the request succeeded, even when the body
                // failed to parse and the item is null.
                if (!profileTuple.loadUserProfileError) {
                    UserProfileItem loadedUserProfileItem = profileTuple.loadedUserProfileItem;

                    // If either profile or either group list is null, that counts as a change.
                    if (cachedUserProfileItem == null
                            || loadedUserProfileItem == null
                            || cachedUserProfileItem.getGroupIdsList() == null
                            || loadedUserProfileItem.getGroupIdsList() == null) {
                        setCurrentUserProfileGroupsChanged(true);
                    } else if (!(cachedUserProfileItem.getGroupIdsList().containsAll(loadedUserProfileItem.getGroupIdsList()))) {
                        setCurrentUserProfileGroupsChanged(true);
                    }
                    // A successful response whose body didn't parse replaces the cached item with
                    // null here.
                    cachedUserProfileItem = loadedUserProfileItem;

                    setUpdateUserProfileCacheTime(currentDate);
                } else if (profileTuple.userProfileNotFound) {
                    setUpdateUserProfileCacheTime(currentDate);
                }
            }else{
                // Schema id missing: the dialog is queued, and the cached or database item, if
                // any, is still returned.
                showProfileSchemaIdError();
            }
        }
        if (getCurrentUserProfileSemaphore.availablePermits() == 0)
            getCurrentUserProfileSemaphore.release();

        return cachedUserProfileItem;
    }

    /**
     * Removes the current user's database row, the in-memory copy and the stored time, so the next
     * getCurrentUserProfile call goes to the backend.
     */
    public void clearCurrentUserProfile(){
        DataBaseManager.getInstance().delete(UserProfileItem.class, "userId", AuthenticationManager.getInstance().getUserId());
        cachedUserProfileItem = null;
        setUpdateUserProfileCacheTime(null);
    }

    /**
     * Get user profile, checking the local cache first
     * @param userId user id for which profile you need to load
     */
    @Nullable
    public synchronized UserProfileItem getUserProfile(int userId) {
        // Synchronized on the manager, so only one getUserProfile or getUserProfileFromCache call
        // runs at a time per instance. A database hit is looked up again through
        // CollectionManager.getItem by the row's own id. A miss queries CollectionManager by user
        // id and takes the first item. Returns null when the schema id or its data settings are
        // missing, or when nothing matches.
        UserProfileItem userProfileItem = null;
        if(getProfileSchemaId() != null) {

            WhereQuery queryByUserId = new WhereQuery().equals("userId", userId);
            // No data settings for the schema means there is no collection to query, so null is
            // returned without the error dialog.
            if (DataSettingsManager.getDataSettings(getProfileSchemaId()) == null)
                return userProfileItem;

            List<UserProfileItem> userProfileItemList = DataBaseManager.getInstance().getItems(UserProfileItem.class, getProfileSchemaId(), queryByUserId);
            if (userProfileItemList != null && userProfileItemList.size() > 0) {
                userProfileItem = CollectionManager.getItem(UserProfileItem.class, getProfileSchemaId(), userProfileItemList.get(0).getId());
            } else {
                // Nothing found locally, so CollectionManager is queried with the same user id
                // filter.
                CollectionItems<UserProfileItem> userProfileItems =
                        CollectionManager.getItems(UserProfileItem.class, getProfileSchemaId(), queryByUserId);

                if (userProfileItems.getItems() != null && userProfileItems.getItems().size() > 0) {
                    userProfileItem = userProfileItems.getItems().get(0);

                }
            }
        }else{
            showProfileSchemaIdError();
        }

        return userProfileItem;
    }


    /**
     * Retrieving user profile from cache, refreshing it in background
     * @param userId user id for which profile you need to load
     */
    @Nullable
    public synchronized UserProfileItem getUserProfileFromCache(int userId) {
        // Returns a local row at once and refreshes it in the background; with no local row, it
        // waits for the remote fetch. The lookup runs on a background thread while this thread
        // waits on monitor. The result and the done flag sit in one-element arrays so the runnable
        // can write them, and every write happens under monitor.
        final UserProfileItem[] userProfileItem = {null};
        final boolean[] awaitMonitor = {true};
        final Object monitor = new Object();
        if(getProfileSchemaId() != null) {
            final int userIdFinal = userId;
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    WhereQuery queryByUserId = new WhereQuery().equals("userId", userIdFinal);
                    // Missing data settings: the waiter is released with a null result.
                    if (DataSettingsManager.getDataSettings(getProfileSchemaId()) == null){
                        synchronized (monitor) {
                            awaitMonitor[0] = false;
                            monitor.notifyAll();
                        }
                        return;
                    }

                    List<UserProfileItem> userProfileItemList = DataBaseManager.getInstance().getItems(UserProfileItem.class, getProfileSchemaId(), queryByUserId);
                    // Cache hit: the row is handed back at once, then a second background task
                    // refreshes it from CollectionManager. The caller never sees that refreshed
                    // result.
                    if (userProfileItemList != null && userProfileItemList.size() > 0) {
                        synchronized (monitor) {
                            userProfileItem[0] = userProfileItemList.get(0);
                            awaitMonitor[0] = false;
                            monitor.notifyAll();
                        }
                        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable(){
                            @Override
                            public void run(){
                                // The per-user lock keeps concurrent refreshes of the same user
                                // from issuing duplicate requests, while different users proceed
                                // in parallel.
                                acquireUserProfileSynchronizer(userIdFinal);

                                CollectionManager.getItems(UserProfileItem.class, getProfileSchemaId(), queryByUserId);

                                releaseUserProfileSynchronizer(userIdFinal);
                            }
                        });
                    } else {
                        synchronized (monitor) {
                            //attempting to synchronize other same requests
                            //to avoid multiple backend request for same object
                            acquireUserProfileSynchronizer(userIdFinal);

                            // The fetch runs while monitor is held, so the waiting caller can't
                            // wake until it finishes.
                            CollectionItems<UserProfileItem> userProfileItems =
                                    CollectionManager.getItems(UserProfileItem.class, getProfileSchemaId(), queryByUserId);

                            releaseUserProfileSynchronizer(userIdFinal);

                            if (userProfileItems.getItems() != null && userProfileItems.getItems().size() > 0) {
                                userProfileItem[0] = userProfileItems.getItems().get(0);

                            }
                            // Cleared even when the fetch found nothing, so the caller gets null
                            // rather than waiting on.
                            awaitMonitor[0] = false;
                            monitor.notifyAll();
                        }
                    }
                }
            });
        }else{
            // The flag is cleared before the wait loop, so the caller returns null at once.
            showProfileSchemaIdError();
            awaitMonitor[0] = false;
        }

        // The loop guards against spurious wakeups. An interrupt is logged and the wait resumes
        // until the flag is cleared.
        synchronized (monitor) {
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException ex) {
                    GarnetecLogger.logError(TAG, ex);
                }
            }
        }
        return userProfileItem[0];
    }

    @Nullable
    public List<UserProfileItem> getUserProfiles(@Nonnull Integer[] userIds){
        return getUserProfiles(userIds, null);
    }

    /**
     * Queries the numeric userId field. A non-empty orderBy string is turned into order conditions
     * by BaseCatalogActor and wrapped around the where clause. A null or empty orderBy keeps the
     * plain where query. Returns an empty list when no schema id is set or no items come back.
     */
    @Nullable
    public List<UserProfileItem> getUserProfiles(@Nonnull Integer[] userIds, @Nullable String orderBy) {
        List<UserProfileItem> userProfiles = new LinkedList<>();
        BaseQuery baseQuery;
        if(getProfileSchemaId() != null) {
            WhereQuery whereQuery = new WhereQuery().in("userId", userIds);
            baseQuery = whereQuery;
            OrderedQuery orderedQuery = null;

            if (orderBy != null && !orderBy.isEmpty()) {
                orderedQuery = BaseCatalogActor.setOrderByCondition(whereQuery, BaseCatalogActor.generateOrderArray(orderBy));
            }

            CollectionItems<UserProfileItem> collectionItems =
                    CollectionManager.getItems(UserProfileItem.class, getProfileSchemaId(), orderedQuery != null ? orderedQuery : baseQuery);
            if (collectionItems.getItems() != null)
                userProfiles.addAll(collectionItems.getItems());
        }else{
            showProfileSchemaIdError();
        }
        return userProfiles;
    }

    @Nullable
    public List<UserProfileItem> getUserProfiles(@Nonnull String[] userIds){
        return getUserProfiles(userIds, false);
    }

    /**
     * String ids are matched against the profile item's id field, not userId. forceLoadUP is
     * passed unchanged to CollectionManager.getItems. Without a schema id, the result comes from
     * an empty CollectionItems.
     */
    @Nullable
    public List<UserProfileItem> getUserProfiles(@Nonnull String[] userIds, boolean forceLoadUP){
        CollectionItems<UserProfileItem> collectionItems =
                new CollectionItems<>();
        if(getProfileSchemaId() != null) {
            WhereQuery whereQuery = new WhereQuery().in("id", userIds);
            collectionItems =
                    CollectionManager.getItems(UserProfileItem.class, getProfileSchemaId(), whereQuery, forceLoadUP);
        }else{
            showProfileSchemaIdError();
        }
        return collectionItems.getItems();
    }

    public boolean updateUserSettings(String[] keyPath, JsonElement value, UserProfileItem userProfile){
        return updateUserSettings(keyPath, value, userProfile, true);
    }

    /**
     * Builds one dotted key from USER_SETTINGS_FIELD and the path, then sends {key: value} as a
     * partial profile update. For example, the path [notifications, email] becomes the field name
     * followed by ".notifications.email". On success the passed profile is stored locally as it
     * is; this method doesn't write the value into it.
     */
    public boolean updateUserSettings(String[] keyPath, JsonElement value, UserProfileItem userProfile, boolean showNetworkError){
        JsonObject changesObject = new JsonObject();
        String key = UserProfileItem.USER_SETTINGS_FIELD + "." + TextUtils.join(".", keyPath);
        changesObject.add(key, value);
        return updateCurrentUserProfile(userProfile, changesObject.toString(), showNetworkError);
    }

    public boolean updateCurrentUserProfile(@Nonnull UserProfileItem userProfileItem, @Nonnull String userProfileItemChanges) {
        return updateCurrentUserProfile(userProfileItem, userProfileItemChanges, true);
    }

    /**
     * Sends the JSON change string to the backend and blocks until the outcome is known. On
     * success, the given item (not the server's reply) goes to the database and the static cache,
     * the in-memory cache time is reset, listeners are notified and an analytics event is sent.
     * 401 and 404 return false with no dialog. Other failures open a retry dialog, or a plain
     * error when showNetworkError is false. An empty change string or a missing schema id returns
     * false without a request.
     */
    public boolean updateCurrentUserProfile(@Nonnull final UserProfileItem userProfileItem, @Nonnull final String userProfileItemChanges, final boolean showNetworkError) {
        final boolean[] success = {false};
        if(getProfileSchemaId() != null) {
            final boolean[] awaitMonitor = {true};
            final Object monitor = new Object();
            if (!userProfileItemChanges.isEmpty()) {
                final RestServiceRequest updateProfileRequest = GarnetecServiceClient.getUpdateCurrentUserProfileRequest(userProfileItemChanges);

                AuthenticationManager.getInstance().sendRequestWithGarnetecSession(updateProfileRequest, new RequestListener() {
                    @Override
                    public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                        synchronized (monitor) {
                            if (result.getSuccess()) {
                                success[0] = true;
                                DataBaseManager.getInstance().addOrUpdate((DataBaseItem) userProfileItem);
                                cachedUserProfileItem = userProfileItem;

                                // Only the in-memory time changes. The stored preference keeps its
                                // earlier value, and the getter won't reread it while this field
                                // is set.
                                updateUserProfileCacheTime = new Date();

                                notifyUpdateCurrentProfileListeners();

                                AnalyticsUtils.getInstance().sendEvent("User", "Profile Changed");

                                awaitMonitor[0] = false;
                                monitor.notifyAll();
                            } else {
                                //Unauthorized or not found
                                if (result.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED || result.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                                    awaitMonitor[0] = false;
                                    monitor.notifyAll();
                                } else {
                                    GarnetecLogger.logError(TAG, result.getWebException());

                                    if (showNetworkError) {
                                        // Retry reruns the whole method and takes its result.
                                        // Cancel leaves success false.
                                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                            @Override
                                            public void onPositive() {
                                                synchronized (monitor) {
                                                    // The nested call waits on its own new monitor. The
                                                    // outer caller is inside wait and has released this
                                                    // one, so holding it here doesn't block the nested
                                                    // request.
                                                    success[0] = updateCurrentUserProfile(userProfileItem, userProfileItemChanges, showNetworkError);
                                                    awaitMonitor[0] = false;
                                                    monitor.notifyAll();
                                                }
                                            }

                                            @Override
                                            public void onNegative() {
                                                synchronized (monitor) {
                                                    awaitMonitor[0] = false;
                                                    monitor.notifyAll();
                                                }
                                            }
                                        }, updateProfileRequest, result);
                                    } else {
                                        NetworkErrorHandlingUtils.getInstance().showNetworkError();
                                        awaitMonitor[0] = false;
                                        monitor.notifyAll();
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                // Nothing to send, so the wait loop is skipped and false is returned.
                awaitMonitor[0] = false;
            }
            synchronized (monitor) {
                while (awaitMonitor[0]) {
                    try {
                        monitor.wait();
                    } catch (InterruptedException ex) {
                        GarnetecLogger.logError(TAG, ex);
                    }
                }
            }
        }else{
            showProfileSchemaIdError();
        }
        return success[0];
    }

    /**
     * Stamps the current user id onto the item, serializes it with getAsJsonString(true) and sends
     * it through the same update request that updateCurrentUserProfile uses. On success, the
     * response fields are applied to the item before it is stored, cached and announced to
     * listeners. 401 and 404 return false. Every other failure offers a retry dialog, with no
     * option to suppress it.
     */
    public boolean createCurrentUserProfile(@Nonnull final UserProfileItem userProfileItem) {
        final boolean[] result = {false};
        if(getProfileSchemaId() != null) {
            final boolean[] awaitMonitor = {true};
            final Object monitor = new Object();

            userProfileItem.setUserId(AuthenticationManager.getInstance().getUserId());
            String userProfileItemChanges = userProfileItem.getAsJsonString(true);

            if (userProfileItemChanges != null && !userProfileItemChanges.isEmpty()) {
                final RestServiceRequest updateProfileRequest = GarnetecServiceClient.getUpdateCurrentUserProfileRequest(userProfileItemChanges);

                AuthenticationManager.getInstance().sendRequestWithGarnetecSession(updateProfileRequest, new RequestListener() {
                    @Override
                    public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                        synchronized (monitor) {
                            if (requestResult.getSuccess()) {

                                // Applies the response fields to the item, so values set by the
                                // backend reach both the database row and the cache.
                                DataBaseItemsUtils.initializeDataBaseItem(userProfileItem, JsonUtilities.toMap(requestResult.getResponse()));

                                result[0] = true;
                                DataBaseManager.getInstance().addOrUpdate((DataBaseItem) userProfileItem);
                                cachedUserProfileItem = userProfileItem;

                                updateUserProfileCacheTime = new Date();

                                notifyUpdateCurrentProfileListeners();

                                awaitMonitor[0] = false;
                                monitor.notifyAll();
                            } else {
                                //Unauthorized or not found
                                if (requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED || requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                                    awaitMonitor[0] = false;
                                    monitor.notifyAll();
                                } else {
                                    GarnetecLogger.logError(TAG, requestResult.getWebException());

                                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                        @Override
                                        public void onPositive() {
                                            synchronized (monitor) {
                                                // Retry runs the whole create again on a nested
                                                // monitor and takes its result.
                                                result[0] = UserProfileManager.this.createCurrentUserProfile(userProfileItem);
                                                awaitMonitor[0] = false;
                                                monitor.notifyAll();
                                            }
                                        }

                                        @Override
                                        public void onNegative() {
                                            synchronized (monitor) {
                                                awaitMonitor[0] = false;
                                                monitor.notifyAll();
                                            }
                                        }
                                    }, updateProfileRequest, requestResult);
                                }
                            }
                        }
                    }
                });
            } else {
                // Serialization gave null or an empty string, so no request is sent and false is
                // returned.
                awaitMonitor[0] = false;
            }
            synchronized (monitor) {
                while (awaitMonitor[0]) {
                    try {
                        monitor.wait();
                    } catch (InterruptedException ex) {
                        GarnetecLogger.logError(TAG, ex);
                    }
                }
            }
        }else{
            showProfileSchemaIdError();
        }
        return result[0];
    }

    /**
     * Null when there is no current profile or it has no photo file id.
     */
    @Nullable
    public Uri getCurrentUserProfilePhotoUri(int photoSize){
        if(getCurrentUserProfile() != null)
            return getUserProfilePhotoUri(getCurrentUserProfile(), photoSize);

        return null;
    }

    /**
     * Asks GarnetecServiceClient for an image URI sized photoSize by photoSize. Returns null
     * unless the profile has a non-empty photo file id.
     */
    @Nullable
    public Uri getUserProfilePhotoUri(@Nullable UserProfileItem userProfileItem, int photoSize){
        if(userProfileItem != null && userProfileItem.getPhotoFileId() != null && !userProfileItem.getPhotoFileId().isEmpty())
            return GarnetecServiceClient.getBackendImageUri(userProfileItem.getPhotoFileId(), photoSize, photoSize);

        return null;
    }

    /**
     * Draws the current user's icon in bold. Returns null without a current profile.
     */
    @Nullable
    public BitmapDrawable getCurrentUserProfileGeneratedIcon(View view, int size, int textSize){
        if(getCurrentUserProfile() != null)
            return generateUserProfileIcon(view, getCurrentUserProfile(), size, textSize, true);

        return null;
    }

    @Nullable
    public BitmapDrawable getCurrentUserProfileGeneratedIcon(View view, int size, int textSize, boolean isBold){
        if(getCurrentUserProfile() != null)
            return generateUserProfileIcon(view, getCurrentUserProfile(), size, textSize, isBold);

        return null;
    }

    @Nonnull
    public BitmapDrawable getUserProfileGeneratedIcon(View view, @Nullable UserProfileItem userProfileItem, int size, int textSize){
        return generateUserProfileIcon(view, userProfileItem, size, textSize, true);
    }

    /**
     * A null profile or an empty id gives the first palette color and a question mark. Otherwise
     * the color comes from the id's last hex digit and the text from the initials. When a profile
     * is passed, getId must not return null.
     */
    @Nonnull
    public BitmapDrawable generateUserProfileIcon(@Nonnull View view, @Nullable UserProfileItem userProfileItem, int size, int textSize, boolean isBold){
        int iconColor = userProfileItem != null && !userProfileItem.getId().isEmpty() ? getUserIconColor(userProfileItem.getId()) : Color.parseColor(generatedUserIconColors[0]);
        String iconText = userProfileItem != null && !userProfileItem.getId().isEmpty() ? getUserIconText(userProfileItem) : "?";
        return generateCircleIconWithText(view, iconColor, iconText, size, textSize, isBold);
    }


    /**
     * Colored by the room id's last hex digit, as user icons are. The whole title is drawn, not
     * initials.
     */
    @Nonnull
    public BitmapDrawable generateRoomIcon(@Nonnull View view, @Nonnull String roomId, @Nonnull String roomTitle, int size, int textSize){
        return generateCircleIconWithText(view, getUserIconColor(roomId), roomTitle, size, textSize);
    }

    /**
     * Delegates with white text.
     */
    @Nonnull
    public BitmapDrawable generateCircleIconWithText(@Nonnull View view, int bgColor, @Nonnull String title, int width, int textSize, boolean isBold){
        return generateCircleIconWithText(view, bgColor, Color.WHITE, title, width, textSize, isBold);
    }

    @Nonnull
    public BitmapDrawable generateCircleIconWithText(@Nonnull View view, int bgColor, @Nonnull String title, int width, int textSize){
        return generateCircleIconWithText(view, bgColor, Color.WHITE, title, width, textSize, true);
    }

    /**
     * Draws the title centered on a width-by-width RGB_565 bitmap filled entirely with bgColor.
     * RGB_565 has no alpha channel, so any transparency in bgColor is dropped.
     */
    @Nonnull
    public BitmapDrawable generateCircleIconWithText(@Nonnull View view, int bgColor, int textColor, @Nonnull String title, int width, int textSize, boolean isBold){

        Paint paint = new Paint();
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        // The text is center-aligned, so x is the horizontal middle.
        int xPos = (bitmap.getWidth() / 2);

        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        if(isBold){
            // Bold sans-serif is used for the 24-size item text or on API 20 and below. Otherwise
            // the sans-serif-medium family is requested.
            if(textSize == view.getResources().getDimensionPixelSize(R.dimen.item_24_user_icon_textSize)
                    || Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH){
                paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            }else{
                paint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            }
        }else{
            paint.setTypeface(Typeface.SANS_SERIF);
        }

        // vertically center the text using the configured paint metrics
        int yPos = (int) ((bitmap.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));

        // Baseline example: a height of 48 with ascent -14 and descent 4 gives 24 - (4 - 14) / 2 =
        // 29, which puts the middle of the glyph box on the middle of the bitmap.
        canvas.drawText(title, xPos, yPos, paint);
        // Wrapped with the view's resources, so the drawable takes their display density.
        return new BitmapDrawable(view.getResources(), bitmap);
    }

    /**
     * Registers fileName in the userProfilesPhoto store and returns the id member of the response.
     * That id is what uploadCurrentUserProfilePhotoToApi needs. Any failure opens a retry dialog:
     * retry calls this method again and takes its id, and cancel returns null.
     */
    @Nullable
    public String createCurrentUserProfilePhotoFileInAPi(String fileName) {
        final boolean[] awaitMonitor = {true};
        final Object monitor = new Object();
        final String[] fileId = {null};
        final RestServiceRequest postFileRequest = GarnetecServiceClient.postFileRequest(fileName, "userProfilesPhoto");
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(postFileRequest, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                synchronized (monitor) {
                    if (result.getSuccess()) {
                        // The response must be a JSON object carrying a string id member.
                        JsonObject resultJson = (JsonObject) new JsonParser().parse(result.getResponse());
                        fileId[0] = resultJson.get("id").getAsString();
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    } else {
                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                            @Override
                            public void onPositive() {
                                synchronized (monitor) {
                                    fileId[0] = createCurrentUserProfilePhotoFileInAPi(fileName);
                                    awaitMonitor[0] = false;
                                    monitor.notifyAll();
                                }
                            }

                            @Override
                            public void onNegative() {
                                synchronized (monitor) {
                                    awaitMonitor[0] = false;
                                    monitor.notifyAll();
                                }
                            }
                        }, postFileRequest, result);
                    }
                }
            }
        });
        synchronized (monitor) {
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException ex) {
                    GarnetecLogger.logError(TAG, ex);
                }
            }
            // Returned inside the synchronized block, once the loop has seen the flag cleared.
            return fileId[0];
        }
    }

    /**
     * Uploads the bytes to the file id from createCurrentUserProfilePhotoFileInAPi, marked as
     * JPEG. Every failure offers a retry dialog. Returns true only after a successful upload,
     * which may come from a retry.
     */
    public boolean uploadCurrentUserProfilePhotoToApi(@Nonnull final String fileId, @Nonnull final String fileName, @Nonnull final byte[] userProfilePhotoByteArray) {
        final boolean[] awaitMonitor = {true};
        final Object monitor = new Object();
        final boolean[] result = {false};

        final RestServiceRequest uploadFileRequest = GarnetecServiceClient.uploadFileRequest(fileId, fileName, userProfilePhotoByteArray, MediaType.parse("image/jpeg; charset=utf-8"));
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(uploadFileRequest, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (monitor) {
                    if (requestResult.getSuccess()) {
                        result[0] = true;
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    } else {
                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                            @Override
                            public void onPositive() {
                                synchronized (monitor) {
                                    result[0] = UserProfileManager.this.uploadCurrentUserProfilePhotoToApi(fileId, fileName, userProfilePhotoByteArray);
                                    awaitMonitor[0] = false;
                                    monitor.notifyAll();
                                }
                            }

                            @Override
                            public void onNegative() {
                                synchronized (monitor) {
                                    awaitMonitor[0] = false;
                                    monitor.notifyAll();
                                }
                            }
                        }, uploadFileRequest, requestResult);
                    }
                }
            }
        });
        synchronized (monitor) {
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException ex) {
                    GarnetecLogger.logError(TAG, ex);
                }
            }

        }
        return result[0];
    }

    @Nonnull
    public void addUpdateCurrentProfileListener(@Nonnull UpdateCurrentProfileListener updateListener) {
        // The queue accepts duplicates, and each added copy is called once per notification.
        updateCurrentProfileListeners.add(updateListener);
    }

    public void removeUpdateCurrentProfileListener(@Nonnull UpdateCurrentProfileListener updateListener) {
        // Removes one copy of the listener if present.
        if (updateCurrentProfileListeners.contains(updateListener))
            updateCurrentProfileListeners.remove(updateListener);
    }

    /**
     * Returns last-activity dates keyed by user id. Cached rows younger than one hour are used as
     * they are, and the remaining users are fetched in one batched request. Null ids are skipped
     * and repeated ids are requested once. Users found neither in the cache nor in a successful
     * reply are absent from the map. After a failed request, the map holds only the cache hits.
     */
    @Nonnull
    public Map<Integer, Date> getUsersActivity(@Nonnull List<Integer> userIds) {
        final boolean[] awaitMonitor = {true};
        final Object monitor = new Object();
        final Map<Integer, Date> result = new HashMap<>();
        List<Integer> requestingUserIdsList = new ArrayList<>();

        Realm realm = null;
        try {
            // The realm is opened only for the cache scan and closed in finally, before any
            // network wait.
            realm = DataBaseManager.getInstance().getRealm();

            for (Integer userId : userIds) {
                if (userId != null) {
                    UserActivityItem item =
                            realm.where(UserActivityItem.class)
                                    .equalTo(UserActivityItem.USER_ID_KEY, userId.toString())
                                    .findFirst();
                    // A detached clone keeps the row's values readable after the realm closes.
                    UserActivityItem clone = DataBaseManager.getInstance().getObjectClone(realm, item);
                    long nowDateInMillis = new Date().getTime();

                    // Example: a row stamped 45 minutes ago is used. A row stamped 60 or more
                    // minutes ago, or a missing one, is requested again.
                    if (clone == null || clone.getUpdatedAtDate() == null
                            || nowDateInMillis - clone.getUpdatedAtDate().getTime() >= LAST_ACTIVITY_CACHE_PERIOD_IN_MILLIS) {
                        if (!requestingUserIdsList.contains(userId))
                            requestingUserIdsList.add(userId);
                    } else {
                        // A row cached from a null reply has no last activity, so the map can hold
                        // a null value for that user.
                        result.put(clone.getUserId(), clone.getLastActivity());
                    }
                }
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }

        if (requestingUserIdsList.size() > 0) {
            final RestServiceRequest userActivityRequest = GarnetecServiceClient.createUserActivityRequest(requestingUserIdsList);
            AuthenticationManager.getInstance().sendRequestWithGarnetecSession(userActivityRequest, new RequestListener() {
                @Override
                public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                    synchronized (monitor) {
                        if (requestResult.getSuccess()) {
                            JsonObject activityResultJson = (JsonObject) new JsonParser().parse(requestResult.getResponse());

                            List<UserActivityItem> updateUserActivityItems = new LinkedList<>();
                            // Reply keys are user ids as decimal strings. Each key becomes a row
                            // even when its value is null, so null answers are also cached for an
                            // hour.
                            for (Map.Entry<String, JsonElement> entry : activityResultJson.entrySet()) {
                                UserActivityItem activityItem = new UserActivityItem();
                                activityItem.setUserId(Integer.parseInt(entry.getKey()));
                                if (!entry.getValue().isJsonNull()) {
                                    activityItem.setLastActivity(parseLastActivityDate(entry.getValue()));
                                    if (activityItem.getLastActivity() != null)
                                        result.put(Integer.parseInt(entry.getKey()), activityItem.getLastActivity());
                                }
                                activityItem.setUpdatedAtDate(new Date());
                                updateUserActivityItems.add(activityItem);
                            }

                            // Written in one batch once every entry is parsed, then the waiter is
                            // released.
                            DataBaseManager.getInstance().addOrUpdateItems(updateUserActivityItems);
                            awaitMonitor[0] = false;
                            monitor.notifyAll();
                        } else {
                            // A failure shows an error without retry, and the caller gets only
                            // what the cache supplied.
                            NetworkErrorHandlingUtils.getInstance().showNetworkError();
                            awaitMonitor[0] = false;
                            monitor.notifyAll();
                        }
                    }
                }
            });
            synchronized (monitor) {
                while (awaitMonitor[0]) {
                    try {
                        monitor.wait();
                    } catch (InterruptedException ex) {
                        GarnetecLogger.logError(TAG, ex);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads the stored row only, with no age check and no request. Returns null when the user was
     * never fetched or the reply had no date.
     */
    @Nullable
    public Date getUserActivityDateFromCache(@Nonnull Integer userId){
        UserActivityItem item = DataBaseManager.getInstance().getObject(UserActivityItem.class, "userId", userId.toString());
        if(item != null){
            return item.getLastActivity();
        }

        return null;
    }

    /**
     * Always asks the backend for one user and ignores the cache. The answer is stored with a
     * fresh timestamp, so getUsersActivity can reuse it for an hour. Returns null when the reply
     * lacks the user or holds null for it, the date doesn't parse, or the request fails.
     */
    @Nullable
    public Date getUserActivity(final int userId) {
        final boolean[] awaitMonitor = {true};
        final Object monitor = new Object();
        final Date[] result = {null};

        // A one-element list, since the request builder takes a list of ids.
        ArrayList<Integer> userIds = new ArrayList<Integer>() {{
            add(userId);
        }};

        final RestServiceRequest userActivityRequest = GarnetecServiceClient.createUserActivityRequest(userIds);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(userActivityRequest, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                synchronized (monitor) {
                    if (requestResult.getSuccess()) {
                        // The reply object is keyed by the id as a string.
                        String activityItemJsonId = String.valueOf(userId);
                        JsonObject activityResultJson = (JsonObject) new JsonParser().parse(requestResult.getResponse());

                        UserActivityItem activityItem = new UserActivityItem();
                        activityItem.setUserId(userId);

                        if (activityResultJson.has(activityItemJsonId)) {

                            if (!activityResultJson.get(activityItemJsonId).isJsonNull()) {
                                activityItem.setLastActivity(parseLastActivityDate(activityResultJson.get(activityItemJsonId)));
                                if (activityItem.getLastActivity() != null)
                                    result[0] = activityItem.getLastActivity();
                            }
                        }
                        activityItem.setUpdatedAtDate(new Date());
                        DataBaseManager.getInstance().addOrUpdate(activityItem);
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    } else {
                        NetworkErrorHandlingUtils.getInstance().showNetworkError();
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    }
                }
            }
        });
        synchronized (monitor) {
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException ex) {
                    GarnetecLogger.logError(TAG, ex);
                }
            }
        }
        return result[0];
    }

    /**
     * Null when the configuration has no userProfile service entry, or that entry has no schemaId
     * key.
     */
    @Nullable
    public String getProfileSchemaId(){
        return profileSchemaId;
    }

    /**
     * Finds or creates the fair one-permit semaphore for userId while holding the global map lock,
     * releases that lock, then blocks on the user's semaphore. Releasing the global lock first
     * lets lookups and releases for other users go ahead while this thread waits.
     */
    private static void acquireUserProfileSynchronizer(int userId) {

        try {
            getUserProfilesSemaphore.acquire();
        } catch (InterruptedException ex) {
            GarnetecLogger.logError(TAG, ex);
        }
        // A missing or null entry gets a fresh semaphore.
        if (!getUserProfilesSynchronizer.containsKey(userId)
                || getUserProfilesSynchronizer.get(userId) == null)
            getUserProfilesSynchronizer.put(userId, new Semaphore(1, true));
        Semaphore synchronizer = getUserProfilesSynchronizer.get(userId);

        if (getUserProfilesSemaphore.availablePermits() == 0)
            getUserProfilesSemaphore.release();

        try {
            // Blocks while another thread is fetching the same user.
            synchronizer.acquire();
        } catch (Exception ex) {
            GarnetecLogger.logError(TAG, ex);
        }
    }

    /**
     * Under the global lock, gives back the user's permit and removes the entry when no thread is
     * queued, so the map doesn't keep one semaphore for every user ever seen. Example: A holds
     * user 7 while B waits. A's release keeps the entry for B, and B's later release finds no
     * queue and removes it.
     */
    private static void releaseUserProfileSynchronizer(int userId) {
        try {
            getUserProfilesSemaphore.acquire();
        } catch (InterruptedException ex) {
            GarnetecLogger.logError(TAG, ex);
        }
        Semaphore synchronizer =
                getUserProfilesSynchronizer.containsKey(userId) ?
                        getUserProfilesSynchronizer.get(userId) : null;
        if (synchronizer != null) {
            // The permit is released only while it is taken, so an extra release can't raise it
            // above one.
            if (synchronizer != null && synchronizer.availablePermits() == 0) {
                if (synchronizer.getQueueLength() == 0) {
                    synchronizer.release();
                    getUserProfilesSynchronizer.remove(userId);
                } else
                    synchronizer.release();
            }
        }
        if (getUserProfilesSemaphore.availablePermits() == 0)
            getUserProfilesSemaphore.release();
    }

    /**
     * Fetches the current user's profile, deserializes it with the schema's profile deserializer
     * and stores it under the current user id, blocking until done. Outcomes: success clears the
     * error flag. With showError, failures other than 401 and 404 offer a retry. A 404 offers a
     * retry whose cancel marks the profile not found. An SSL error marks it not found. Anything
     * else, including 401, leaves the error flag set.
     */
    @Nonnull
    private ForceLoadProfileTuple forceLoadCurrentUserProfile(boolean showError) {
        // Kept in an array so that retry callbacks can swap in the tuple returned by a nested
        // call.
        final ForceLoadProfileTuple[] forceLoadProfileTuple = {new ForceLoadProfileTuple()};
        final boolean[] awaitMonitor = {true};
        final Object monitor = new Object();

        final RestServiceRequest request = GarnetecServiceClient.getCurrentUserProfileRequest();
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                synchronized (monitor) {
                    if (result.getSuccess()) {
                        // Gson is built for each response, because the deserializer depends on the
                        // current schema id.
                        Gson gson = new GsonBuilder()
                                .registerTypeAdapter(UserProfileItem.class,
                                        DataBaseItemsUtils.getDeserializer(CollectionType.userProfile, getProfileSchemaId()))
                                .create();
                        try {
                            UserProfileItem userProfileItem =
                                    gson.fromJson((new JsonParser()).parse(result.getResponse()).getAsJsonObject()
                                            , new TypeToken<UserProfileItem>() {
                                            }.getType());
                            if (userProfileItem != null) {
                                // store the loaded profile under the current user's id
                                userProfileItem.setUserId(AuthenticationManager.getInstance().getUserId());
                                DataBaseManager.getInstance().addOrUpdate((DataBaseItem) userProfileItem);
                                forceLoadProfileTuple[0].loadedUserProfileItem = userProfileItem;
                            }
                        } catch (Exception ex) {
                            // Parse failures are logged, and the call still counts as a success
                            // with a null item.
                            GarnetecLogger.logError(TAG, ex);
                        }
                        forceLoadProfileTuple[0].loadUserProfileError = false;
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    } else if (showError && result.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED && result.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                        GarnetecLogger.logError(TAG, result.getWebException());

                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                            @Override
                            public void onPositive() {
                                synchronized (monitor) {
                                    forceLoadProfileTuple[0] = forceLoadCurrentUserProfile(true);
                                    awaitMonitor[0] = false;
                                    monitor.notifyAll();
                                }
                            }

                            @Override
                            public void onNegative() {
                                synchronized (monitor) {
                                    awaitMonitor[0] = false;
                                    monitor.notifyAll();
                                }
                            }
                        }, true, false, request, result, true);

                    } else if (result.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                        // Reached whether or not showError is set, since the branch above excludes
                        // 404. Cancel marks the profile not found, so getCurrentUserProfile stamps
                        // the cache time.
                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                            @Override
                            public void onPositive() {
                                synchronized (monitor) {
                                    forceLoadProfileTuple[0] = forceLoadCurrentUserProfile(false);
                                    awaitMonitor[0] = false;
                                    monitor.notifyAll();
                                }
                            }

                            @Override
                            public void onNegative() {
                                synchronized (monitor) {
                                    forceLoadProfileTuple[0].userProfileNotFound = true;
                                    awaitMonitor[0] = false;
                                    monitor.notifyAll();
                                }
                            }
                        }, true, true, request, result, false);
                    } else if (result.getResponseCode() == RestServiceRequest.SSL_ERROR_CODE) {
                        // An SSL failure is treated as not found, which likewise stops reloads for
                        // the cache period.
                        GarnetecLogger.logError(TAG, result.getWebException());
                        forceLoadProfileTuple[0].userProfileNotFound = true;
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    } else {
                        // 401, and other failures when showError is false, end here with the error
                        // flag still set.
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    }
                }
            }
        });
        synchronized (monitor) {
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException ex) {
                    GarnetecLogger.logError(TAG, ex);
                }
            }
            return forceLoadProfileTuple[0];
        }
    }

    /**
     * Listeners run one after another on a task submitted to ThreadExecutorManager, so callers of
     * update and create don't wait for them.
     */
    private void notifyUpdateCurrentProfileListeners() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                for (UpdateCurrentProfileListener updateListener : updateCurrentProfileListeners) {
                    updateListener.currentProfileUpdated();
                }
            }
        });
    }

    /**
     * Takes the first character of the first and last names, upper-cased with the default locale.
     * "anna" and "smith" give "AS". A profile with both names null or empty gets "?".
     */
    private String getUserIconText(@Nonnull UserProfileItem userProfileItem) {
        StringBuilder iconText = new StringBuilder();
        if (userProfileItem.getFirstName() != null && !userProfileItem.getFirstName().isEmpty()) {
            iconText.append(userProfileItem.getFirstName().substring(0, 1));
        }
        if (userProfileItem.getLastName() != null && !userProfileItem.getLastName().isEmpty()) {
            iconText.append(userProfileItem.getLastName().substring(0, 1));
        }

        if (iconText.toString().isEmpty()) {
            iconText = new StringBuilder("?");
        }

        return iconText.toString().toUpperCase();
    }

    /**
     * Uses the id's last character as one hex digit, and a one-character id is parsed whole. An id
     * ending in 'a' gives 10, which selects the eleventh color. The character must be 0-9, a-f or
     * A-F, since Integer.parseInt with radix 16 throws NumberFormatException otherwise.
     */
    private int getUserIconColor(@Nonnull String userId) {
        String userIdPostfix = userId.length() > 1 ? userId.substring(userId.length() - 1) : userId;
        int colorKey = Integer.parseInt(userIdPostfix, 16);
        return ColorUtils.parseColor(generatedUserIconColors[colorKey]);
    }

    /**
     * Reads the params string of the userProfile service entry from the current configuration and
     * copies each present key into its field. Keys that are absent leave their fields as they
     * were, except the visible fields, which get a default map.
     */
    private void getProfileSettingsFromConfiguration() {
        AppConfiguration currentConfiguration =
                AppConfigurationManager.getInstance().getCurrentConfiguration();
        if (currentConfiguration != null
                && currentConfiguration.getServicesParams() != null) {
            ServiceParams userProfileServiceParams =
                    IterableUtils.find(currentConfiguration.getServicesParams(), new Predicate<ServiceParams>() {
                        @Override
                        public boolean evaluate(ServiceParams serviceParams) {
                            // Matches the entry named by JSON_SERVICE_KEY. IterableUtils.find
                            // returns the first match, or null when no entry matches.
                            return serviceParams.getName().equals(JSON_SERVICE_KEY);
                        }
                    });
            if (userProfileServiceParams != null
                    && userProfileServiceParams.getParamsString() != null
                    && !userProfileServiceParams.getParamsString().isEmpty()) {
                // A failure part-way is logged, and the fields read before it stay set.
                try {
                    JsonObject jsonObject =
                            JsonParser.parseString(userProfileServiceParams.getParamsString())
                                    .getAsJsonObject();

                    if (jsonObject.has(JSON_SERVICE_SCHEMA_ID_KEY))
                        profileSchemaId =
                                jsonObject.get(JSON_SERVICE_SCHEMA_ID_KEY)
                                        .getAsString();

                    if (jsonObject.has(JSON_SERVICE_INDICATOR_ENABLED_KEY))
                        setActivityIndicatorEnabled(jsonObject.get(
                                JSON_SERVICE_INDICATOR_ENABLED_KEY)
                                .getAsBoolean());

                    if (jsonObject.has(JSON_SERVICE_EDIT_PROFILES_GROUP_KEY))
                        editProfileAccessGroupsTuple = new Gson()
                                .fromJson(jsonObject.get(JSON_SERVICE_EDIT_PROFILES_GROUP_KEY).toString(),
                                        new TypeToken<EditProfileAccessGroupsTuple>() {}.getType());

                    if (jsonObject.has(JSON_SERVICE_EDITABLE_FIELDS_KEY))
                        editableFields = new Gson()
                                .fromJson(
                                        jsonObject.get(JSON_SERVICE_EDITABLE_FIELDS_KEY).toString(),
                                        new TypeToken<HashMap<String, EditProfileAccessGroupsTuple>>() {
                                        }.getType());

                    // Without a profileVisibleFields key, a default map lists five fields. Each
                    // has an empty allowed-groups list and no forbidden list.
                    if (jsonObject.has(JSON_SERVICE_VISIBLE_FIELDS_KEY))
                        visibleFields = new Gson()
                                .fromJson(
                                        jsonObject.get(JSON_SERVICE_VISIBLE_FIELDS_KEY).toString(),
                                        new TypeToken<HashMap<String, EditProfileAccessGroupsTuple>>() {
                                        }.getType());
                    else
                        visibleFields = new HashMap<String, EditProfileAccessGroupsTuple>() {{
                            put("branch", new EditProfileAccessGroupsTuple() {{
                                setAllowedGroups(new LinkedList<String>());
                            }});

                            put("direction", new EditProfileAccessGroupsTuple() {{
                                setAllowedGroups(new LinkedList<String>());
                            }});

                            put("workPhoneNumber", new EditProfileAccessGroupsTuple() {{
                                setAllowedGroups(new LinkedList<String>());
                            }});

                            put("showOnBirthdayScreen", new EditProfileAccessGroupsTuple() {{
                                setAllowedGroups(new LinkedList<String>());
                            }});

                            put("personnelNumber", new EditProfileAccessGroupsTuple() {{
                                setAllowedGroups(new LinkedList<String>());
                            }});
                        }};

                    if (jsonObject.has(JSON_SERVICE_CONTACT_AVAILABLE_FOR_GROUP_KEY))
                        contactsAvailableForGroups = new Gson()
                                .fromJson(
                                        jsonObject.get(JSON_SERVICE_CONTACT_AVAILABLE_FOR_GROUP_KEY).toString(),
                                        new TypeToken<List<String>>() {
                                        }.getType());

                    if (jsonObject.has(JSON_SOCIAL_FEEDS_SCHEMA_IDS_KEY))
                        socialFeedSchemaIds = new Gson()
                                .fromJson(jsonObject.get(JSON_SOCIAL_FEEDS_SCHEMA_IDS_KEY).toString(),
                                        new TypeToken<List<String>>() {}.getType());

                    if (jsonObject.has(JSON_IGNORED_USER_GROUPS_IDS_KEY))
                        ignoredUserGroupsIds = new Gson()
                                .fromJson(jsonObject.get(JSON_IGNORED_USER_GROUPS_IDS_KEY).toString(),
                                        new TypeToken<List<String>>() {}.getType());

                    if (jsonObject.has(JSON_ACHIEVEMENTS_ENABLED_KEY))
                        setAchievementsEnabled(jsonObject.get(JSON_ACHIEVEMENTS_ENABLED_KEY).getAsBoolean());

                } catch (Exception ex) {
                    GarnetecLogger.logError(TAG, ex);
                }
            }
        }
    }

    /**
     * Runs on a background task, so callers aren't held up by the dialog. The flag is tested and
     * set under the fair semaphore, so calls made while the dialog is up return quietly. Only the
     * positive button clears it, and after the negative button no further dialog appears.
     */
    private void showProfileSchemaIdError() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try{
                    showProfileSchemaIdErrorSemaphore.acquire();
                }catch (Exception ex){
                    GarnetecLogger.logError(TAG, ex);
                }

                if(isShowProfileSchemaIdError) {
                    if(showProfileSchemaIdErrorSemaphore.availablePermits() == 0)
                        showProfileSchemaIdErrorSemaphore.release();
                    return;
                }

                isShowProfileSchemaIdError = true;
                ApplicationLifecycleManager applicationLifecycleManager =
                        GarnetecIoC.resolve(ApplicationLifecycleManager.class);
                applicationLifecycleManager.showError(null,
                        LocalizationManager.getClassLocalizedString(
                                UserProfileActor.class, LOCALIZATION_SCHEMA_NOT_FOUND_KEY),
                        LocalizationManager.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY),
                        null, new ErrorDialogButtonClosure() {
                            @Override
                            public void onPositive() {
                                isShowProfileSchemaIdError = false;
                            }

                            @Override
                            public void onNegative() {

                            }
                        });

                if(showProfileSchemaIdErrorSemaphore.availablePermits() == 0)
                    showProfileSchemaIdErrorSemaphore.release();
            }
        });
    }

    /**
     * Reads the element as a string and passes it to DateUtils.parseDate. The element must be a
     * JSON primitive, since getAsString throws for objects and arrays.
     */
    @Nullable
    private Date parseLastActivityDate(JsonElement dateElement){
        return DateUtils.parseDate(dateElement.getAsString());
    }

    /**
     * Result of forceLoadCurrentUserProfile. The error flag stays true unless the request
     * succeeds. userProfileNotFound tells getCurrentUserProfile to stamp the cache time despite
     * the error.
     */
    private class ForceLoadProfileTuple {
        private UserProfileItem loadedUserProfileItem;
        private boolean loadUserProfileError = true;
        public boolean userProfileNotFound = false;
    }

    /**
     * Group rule deserialized by Gson from the configuration JSON: lists of group ids allowed and
     * forbidden for the profile or a single field. Either list is null when the JSON omits it.
     */
    public class EditProfileAccessGroupsTuple{
        private List<String> allowedGroups;
        private List<String> forbiddenGroups;

        @Nullable
        public List<String> getAllowedGroups() {
            return allowedGroups;
        }

        public void setAllowedGroups(List<String> allowedGroups) {
            this.allowedGroups = allowedGroups;
        }

        @Nullable
        public List<String> getForbiddenGroups() {
            return forbiddenGroups;
        }

        public void setForbiddenGroups(List<String> forbiddenGroups) {
            this.forbiddenGroups = forbiddenGroups;
        }
    }

    /**
     * False only when the configuration sets the indicator key to false.
     */
    public boolean isActivityIndicatorEnabled() {
        return activityIndicatorEnabled;
    }

    private void setActivityIndicatorEnabled(boolean activityIndicatorEnabled) {
        this.activityIndicatorEnabled = activityIndicatorEnabled;
    }

    /**
     * getCurrentUserProfile only ever sets this to true, so callers reset it after acting on a
     * change.
     */
    public void setCurrentUserProfileGroupsChanged(boolean currentUserProfileGroupsChanged) {
        this.currentUserProfileGroupsChanged = currentUserProfileGroupsChanged;
    }

    /**
     * Check is current user groups was changed after load current profile.
     * Notice: You must call getCurrentUserProfile method for updating variable.
     */
    public boolean isCurrentUserProfileGroupsChanged() {
        return currentUserProfileGroupsChanged;
    }

    /**
     * Reads the stored time lazily. A missing key gives Date(0), which getCurrentUserProfile
     * treats as stale.
     */
    public static Date getUpdateUserProfileCacheTime(){
        if(updateUserProfileCacheTime == null){
            updateUserProfileCacheTime = new Date(sharedPrefs.getLong(UPDATE_USER_PROFILE_TIME_KEY, 0));
        }

        return updateUserProfileCacheTime;
    }

    /**
     * The in-memory field changes at once, while the preference is written asynchronously through
     * apply. A null date removes both the key and the field, so the next read gives Date(0).
     */
    public static void setUpdateUserProfileCacheTime(@Nullable Date date){
        if(date != null)
            sharedPrefs.edit().putLong(UPDATE_USER_PROFILE_TIME_KEY, date.getTime()).apply();
        else
            sharedPrefs.edit().remove(UPDATE_USER_PROFILE_TIME_KEY).apply();

        updateUserProfileCacheTime = date;
    }

    /**
     * While the rule is null, each call parses the configuration again, which also reassigns every
     * other setting present there.
     */
    @Nullable
    public EditProfileAccessGroupsTuple getEditProfileAccessGroupsTuple() {
        if(editProfileAccessGroupsTuple == null)
            getProfileSettingsFromConfiguration();

        return editProfileAccessGroupsTuple;
    }

    /**
     * Parses the configuration again while the map is null.
     */
    @Nullable
    public HashMap<String, EditProfileAccessGroupsTuple> getEditableFields() {
        if(editableFields == null)
            getProfileSettingsFromConfiguration();

        return editableFields;
    }

    /**
     * Rarely null after a parse, since a missing key gets the default map.
     */
    @Nullable
    public HashMap<String, EditProfileAccessGroupsTuple> getVisibleFields() {
        if(visibleFields == null)
            getProfileSettingsFromConfiguration();

        return visibleFields;
    }

    /**
     * Replaces the configured map. Setting null makes the next getEditableFields call parse the
     * configuration again.
     */
    public void setEditableFields(@Nullable HashMap<String, EditProfileAccessGroupsTuple> editableFields) {
        this.editableFields = editableFields;
    }

    /**
     * Empty by default, and replaced when the configuration has the key.
     */
    @Nullable
    public List<String> getContactsAvailableForGroups() {
        return contactsAvailableForGroups;
    }

    @Nullable
    public List<String> getSocialFeedSchemaIds() {
        return socialFeedSchemaIds;
    }

    @Nullable
    public List<String> getIgnoredUserGroupsIds() {
        return ignoredUserGroupsIds;
    }
    private void setAchievementsEnabled(boolean achievementsEnabled) {
        isAchievementsEnabled = achievementsEnabled;
    }

    public boolean isAchievementsEnabled(){
        return isAchievementsEnabled;
    }

    /**
     * Always returns the fixed UNKNOWN_USER_NAME, without localization.
     */
    public String getUnknownUserTitle(){
        return UNKNOWN_USER_NAME;
    }
}
