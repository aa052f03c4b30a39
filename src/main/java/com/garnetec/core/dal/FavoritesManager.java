/*
 * Keeps the user's favorite items in the local database in step with the server, and tells
 * registered listeners when an item's favorite state changes. Local changes go through
 * setItemFavorite, which writes the database on a background thread, sends a create or delete
 * request and then notifies per-item and per-collection listeners. Requests that fail are queued
 * and resent by a timer task with stepped delays. update pulls server changes since a stored
 * timestamp, applies the updated and deleted lists, notifies the same listeners and then stores
 * the new timestamp. isEnabledForCollection only gives true answers after updateService has filled
 * the static list of enabled collections from the app configuration.
 */
package com.garnetec.core.dal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.FavoriteItem;
import com.garnetec.core.dal.dto.FavoriteItemUpdateListener;
import com.garnetec.core.dal.dto.FavoritesUpdateListener;
import com.garnetec.core.dal.dto.OnboardingTaskItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.JsonUtilities;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import javax.annotation.Nonnull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.Transformer;

public class FavoritesManager
{
    /**
     * Used both as the log tag and as the name of the private shared preferences file.
     */
    public static final String TAG = FavoritesManager.class.getSimpleName();

    /**
     * updateService looks up "favorites" and "schemas" as literals, so changing these constants
     * does not change that lookup.
     */
    public static final String JSON_SERVICE_KEY = "favorites";
    public static final String JSON_FAVORITES_ARRAY_KEY = "schemas";
    public static final String JSON_FAVORITES_ONBOARDING_KEY = "onboarding";
    /**
     * Holds the server timestamp of the last applied update; an empty value makes the next update
     * ask for the full list.
     */
    private static final String SETTING_LAST_UPDATED_AT_KEY = "LastUpdatedAt";
    /**
     * Joined with the user id, e.g. user 42 gives "AlreadyAddedFavoriteForUser_42", so each user
     * on the device has a separate flag.
     */
    private static final String ALREADY_ADDED_FAVORITE_KEY = "AlreadyAddedFavoriteForUser_";
    private static final String LOCALIZATION_MANDATORY_MESSAGE_KEY = "MandatoryFavoriteMessage";

    /**
     * Keyed by collection, then item id, then actor hash; each leaf queue may hold several
     * listeners, and the same listener can sit in it more than once because queues keep
     * duplicates.
     */
    private Map<String, Map<String, Map<String, LinkedBlockingQueue<FavoriteItemUpdateListener>>>> favoriteItemsUpdateListeners =
            new HashMap<String, Map<String, Map<String, LinkedBlockingQueue<FavoriteItemUpdateListener>>>>();

    /**
     * Per-collection listeners, called once for each changed item in that collection.
     */
    private Map<String, LinkedBlockingQueue<FavoritesUpdateListener>> favoritesUpdateListeners =
            new HashMap<String, LinkedBlockingQueue<FavoritesUpdateListener>>();

    /**
     * Stays null when the lifecycle manager is not an Activity; every preference method then does
     * nothing or returns its fallback.
     */
    private SharedPreferences sharedPrefs = null;

    /**
     * Created lazily by getInstance; the public constructor can still make other instances, which
     * share the static queue and enabled list but keep their own listener maps and preferences.
     */
    private static FavoritesManager instance;
    /**
     * Requests whose first send failed; guarded by its own monitor, which sendRequest and the
     * retry task both lock.
     */
    private static final List<RestServiceRequest> awaitingRequests = new LinkedList<RestServiceRequest>();
    /**
     * A java.util.Timer runs its scheduled tasks one after another on a single background thread.
     */
    private static Timer awaitingRequestTimer = new Timer();
    /**
     * Non-null while a retry chain is scheduled or running, so further failures only join the
     * queue; the task resets it to null once the queue is empty.
     */
    private static SendAwaitingRequest sendAwaitingRequestTask = null;
    /**
     * Filled only by updateService; until then isEnabledForCollection returns false for every
     * name.
     */
    private static List<String> enabledCollections = new LinkedList<String>();

    public FavoritesManager()
    {
        ApplicationLifecycleManager applicationLifecycleManager =
                GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        if (applicationLifecycleManager instanceof Activity) {
            // Preferences are opened only when the resolved lifecycle manager is an Activity.
            sharedPrefs = ((Activity) applicationLifecycleManager).getSharedPreferences(TAG, Context.MODE_PRIVATE);
        }
    }

    public static FavoritesManager getInstance()
    {
        if (instance == null)
            instance = new FavoritesManager();
        return instance;
    }

    public FavoriteItem getItemFavorite(@Nonnull String schemaId, @Nonnull String objectId)
    {
        // A null result means the item is not a favorite, which both toggle methods rely on.
        return DataBaseManager.getInstance().getItem(FavoriteItem.class, objectId, schemaId);
    }

    public void setItemFavorite(@Nonnull final String schemaId, @Nonnull final String objectId, final boolean isFavorite)
    {
        // All work, including database writes and listener calls, runs on a background thread, so
        // the method returns before anything is stored and listeners are called off the caller's
        // thread.
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Built only from the two ids with empty extern params and timestamps; the delete
                // branch passes this new object, not a row read from the database.
                FavoriteItem favoriteItem = new FavoriteItem();
                favoriteItem.setObjectId(objectId);
                favoriteItem.setCollectionName(schemaId);
                favoriteItem.setExternParams("");
                favoriteItem.setUpdatedAt("");
                favoriteItem.setCreatedAt("");

                // Sends value 1 for set and 0 for unset, with a label such as "42@news".
                AnalyticsUtils.getInstance().sendEvent("Favorites", "Set", objectId + "@" + schemaId, (isFavorite? 1L : 0));

                RestServiceRequest request;
                // The local database changes before the request is sent, so the new state holds
                // even if the request fails; sendRequest queues a failed request for retry.
                if (isFavorite) {
                    DataBaseManager.getInstance().addOrUpdate(favoriteItem);
                    request = GarnetecServiceClient.createFavoriteRequest(schemaId, objectId);
                    sendRequest(request);
                } else {
                    DataBaseManager.getInstance().delete(favoriteItem);
                    request = GarnetecServiceClient.deleteFavoriteRequest(schemaId, objectId);
                    sendRequest(request);
                }

                // Listeners hear the new state right after the local write, without waiting for
                // the server.
                notifyFavoriteItemUpdate(favoriteItem, isFavorite);
                notifyFavoritesUpdate(favoriteItem.getCollectionName(), isFavorite);
            }
        });
    }

    public void toggleFavState(DataBaseItem item)
    {
        // An existing row means the item is currently a favorite, so fi == null is the new state:
        // absent gives added, present and not mandatory gives removed.
        final FavoriteItem fi = FavoritesManager.getInstance().getItemFavorite(item.getCollectionName(), item.getId());
        // Mandatory favorites cannot be removed here; the user sees an error and nothing is stored
        // or sent.
        if (fi != null && fi.isMandatory())
            showMandatoryFavoriteError();
        else
            setItemFavorite(item.getCollectionName(), item.getId(), fi == null);
    }

    public void toggleOnboardingFavState(OnboardingTaskItem item)
    {
        // Same toggle rule, but onboarding tasks are stored under the fixed "onboarding"
        // collection instead of the item's own.
        final FavoriteItem fi = FavoritesManager.getInstance().getItemFavorite(JSON_FAVORITES_ONBOARDING_KEY, item.getId());
        if (fi != null && fi.isMandatory())
            showMandatoryFavoriteError();
        else
            setItemFavorite(JSON_FAVORITES_ONBOARDING_KEY, item.getId(), fi == null);
    }

    public void showMandatoryFavoriteError() {
        ApplicationLifecycleManager coreLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        // Single-button dialog with the localized message; both button callbacks are empty, so
        // closing it has no further effect.
        coreLifecycleManager.showError(null,
                LocalizationManager.getCoreLocalizedString(LOCALIZATION_MANDATORY_MESSAGE_KEY),
                "OK", null, new ErrorDialogButtonClosure() {
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative() {

                    }
                });
    }

    public String[] getFavoriteItems(@Nonnull String schemaId)
    {
        List<FavoriteItem> items = DataBaseManager.getInstance().getItems(FavoriteItem.class, schemaId);
        String[] ids = null;
        // Returns null when the database gives null and an empty array when the collection has no
        // favorites, so callers must handle both.
        if (items != null) {
            Collection result = CollectionUtils.collect(items, new Transformer<FavoriteItem, String>() {
                @Override
                public String transform(FavoriteItem item) {
                    return item.getObjectId();
                }
            });
            ids = (String[]) result.toArray(new String[result.size()]);
        }
        return ids;
    }

    public void update()
    {
        RestServiceRequest request = GarnetecServiceClient.getFavoritesRequest();
        // Null without preferences and empty after clear or on first run; in both cases the
        // parameter is left out and the server is asked for the full list.
        String updatedAt = getLastUpdatedAt();
        if (updatedAt != null && !updatedAt.isEmpty())
            request.addParameter("lastUpdatedAt", updatedAt);
        // A failed request is ignored here with no retry and no timestamp change, so the next
        // update asks for the same range again.
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    try {
                        String json = result.getResponse();
                        JsonParser parser = new JsonParser();
                        JsonElement parse;
                        parse = parser.parse(json);
                        // Turns each "updated" entry into a FavoriteItem: the entry is flattened
                        // into a string map for initializeDataBaseItem, the collection comes from
                        // "schemaId", and the compound key is generated after that. An entry
                        // without "schemaId" throws, which drops the whole response in the catch
                        // below.
                        Gson gson = new GsonBuilder().registerTypeAdapter(DataBaseItem.class, new JsonDeserializer<DataBaseItem>() {
                            @Override
                            public DataBaseItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                                JsonObject jsonObject = json.getAsJsonObject();
                                String collection = jsonObject.get("schemaId").getAsString();
                                FavoriteItem item = new FavoriteItem();
                                Map<String, String> map = JsonUtilities.toMap(json.toString());
                                DataBaseItemsUtils.initializeDataBaseItem(item, map);
                                item.setCollectionName(collection);
                                item.generateCompoundKey();
                                return item;
                            }
                        }).create();

                        // The response must be an object with an "updated" array, a "deleted"
                        // array of id strings and an "updatedAt" string; a missing key throws
                        // before anything is stored.
                        JsonObject favorites = parse.getAsJsonObject();
                        Type favoritesType = new TypeToken<List<DataBaseItem>>(){}.getType();
                        List<DataBaseItem> updatedItemsList = gson.fromJson(favorites.get("updated").getAsJsonArray(), favoritesType);
                        // Deleted entries are plain strings, so a default Gson without the adapter
                        // is enough.
                        gson = new Gson();
                        List<String> deletedItemsList = gson.fromJson(favorites.get("deleted").getAsJsonArray(),
                                new TypeToken<List<String>>(){}.getType());

                        if (updatedItemsList != null && !updatedItemsList.isEmpty()) {
                            // The whole list is written in one call before any notification; each
                            // item then gives one item notification and one collection
                            // notification, so three updated items in "news" mean three calls to
                            // each "news" listener.
                            DataBaseManager.getInstance().addOrUpdate(updatedItemsList);
                            for (DataBaseItem dbItem : updatedItemsList) {
                                FavoriteItem fi = (FavoriteItem) dbItem;
                                notifyFavoriteItemUpdate(fi, true);
                                notifyFavoritesUpdate(fi.getCollectionName(), true);
                            }
                        }

                        if (deletedItemsList != null && deletedItemsList.size() > 0) {
                            for (String favoriteItemId : deletedItemsList) {
                                // Ids are matched against the stored "id" field; an id with no
                                // local row is skipped without notification.
                                FavoriteItem fi = DataBaseManager.getInstance().getObject(FavoriteItem.class, "id", favoriteItemId);
                                if (fi != null) {
                                    DataBaseManager.getInstance().delete(fi);
                                    notifyFavoriteItemUpdate(fi, false);
                                    notifyFavoritesUpdate(fi.getCollectionName(), false);
                                }
                            }
                        }
                        // The new timestamp is stored after the lists are applied. Each later
                        // update() asks only for changes since this value.
                        setLastUpdatedAt(favorites.get("updatedAt").getAsString());
                    } catch (Exception e) {
                        // Since setLastUpdatedAt is skipped on any error, the next update asks
                        // again from the old timestamp, even if the updated list was already
                        // written before the error.
                        GarnetecLogger.logError(TAG, e);
                    }
                }
            }
        });
    }

    public void updateService()
    {
        // Cleared first, so a missing configuration, no "favorites" entry or a parse error leaves
        // the list empty or holding only what was added before the error.
        enabledCollections.clear();
        AppConfiguration configuration = AppConfigurationManager.getInstance().getCurrentConfiguration();
        if (configuration == null || configuration.getServicesParams() == null) return;
        ServiceParams sp = IterableUtils.find(configuration.getServicesParams(), new Predicate<ServiceParams>() {
            @Override
            public boolean evaluate(ServiceParams object) {
                return object.getName().equals("favorites");
            }
        });
        if (sp == null || sp.getParamsString() == null || sp.getParamsString().isEmpty()) return;
        try {
            // Parameters such as {"schemas":["news","events"],"onboarding":true} give the enabled
            // list news, events, onboarding.
            JsonObject parameters = JsonParser.parseString(sp.getParamsString()).getAsJsonObject();
            if (parameters.has("schemas")) {
                JsonElement enabledElement = parameters.get("schemas");
                // A "schemas" value that is not an array, or is an empty array, adds nothing.
                if (enabledElement.isJsonArray() && enabledElement.getAsJsonArray().size() > 0) {
                    for (JsonElement collection : enabledElement.getAsJsonArray()) {
                        enabledCollections.add(collection.getAsString());
                    }
                }
            }
            // getAsBoolean on a value that is not a boolean throws into the catch; collections
            // already added from "schemas" stay in the list.
            if (parameters.has(FavoritesManager.JSON_FAVORITES_ONBOARDING_KEY)
                    && parameters.get(FavoritesManager.JSON_FAVORITES_ONBOARDING_KEY).getAsBoolean()) {
                enabledCollections.add(FavoritesManager.JSON_FAVORITES_ONBOARDING_KEY);
            }
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
    }

    public void clear()
    {
        // The empty timestamp makes the next update fetch the full list; listeners are not told
        // about the deleted favorites.
        setLastUpdatedAt("");
        DataBaseManager.getInstance().deleteAll(FavoriteItem.class);
    }

    public boolean isEnabledForCollection(@Nonnull String collectionName)
    {
        // Exact, case-sensitive match against the list built by updateService.
        return enabledCollections.contains(collectionName);
    }

    public boolean isFirstAddFavorite() {
        Integer userId = AuthenticationManager.getInstance().getUserId();
        // True when there are no preferences, so without an Activity every add counts as the
        // first.
        return sharedPrefs == null || !sharedPrefs.getBoolean(ALREADY_ADDED_FAVORITE_KEY + userId, false);
    }

    public void setFirstAddFavorite() {
        // Without preferences the flag is not stored, and isFirstAddFavorite keeps returning true.
        if (sharedPrefs == null) return;
        Integer userId = AuthenticationManager.getInstance().getUserId();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(ALREADY_ADDED_FAVORITE_KEY + userId, true);
        // commit writes the preference synchronously on the calling thread.
        editor.commit();
    }

    /**
     * Synchronized on the instance, like the other listener methods and both notifiers, so
     * registration never interleaves with a notification pass.
     */
    public synchronized void addFavoriteItemUpdateListener(@Nonnull final String collectionId, @Nonnull final String itemId,
                                              @Nonnull final String actorHash, @Nonnull final FavoriteItemUpdateListener updateListener)
    {
        GarnetecLogger.logInfo(TAG, "Add FIUL, collectionId:" + collectionId + " itemId:" + itemId + " iul:" + updateListener);

        // Only missing levels are created: adding for ("news", "42", "a1") when "news" exists but
        // "42" does not makes a new item map with one actor queue holding the listener.
        if (!favoriteItemsUpdateListeners.containsKey(collectionId)) {
            // Each level is created already holding its single entry.
            favoriteItemsUpdateListeners.put(collectionId, new HashMap<String, Map<String, LinkedBlockingQueue<FavoriteItemUpdateListener>>>() {{
                put(itemId, new HashMap<String, LinkedBlockingQueue<FavoriteItemUpdateListener>>() {{
                    put(actorHash, new LinkedBlockingQueue<FavoriteItemUpdateListener>() {{
                        add(updateListener);
                    }});
                }});

            }});
        } else if (!favoriteItemsUpdateListeners.get(collectionId).containsKey(itemId)) {
            favoriteItemsUpdateListeners.get(collectionId).put(itemId, new HashMap<String, LinkedBlockingQueue<FavoriteItemUpdateListener>>() {{
                put(actorHash, new LinkedBlockingQueue<FavoriteItemUpdateListener>() {{
                    add(updateListener);
                }});
            }});
        } else if (!favoriteItemsUpdateListeners.get(collectionId).get(itemId).containsKey(actorHash)) {
            favoriteItemsUpdateListeners.get(collectionId).get(itemId).put(actorHash, new LinkedBlockingQueue<FavoriteItemUpdateListener>() {{
                add(updateListener);
            }});
        } else {
            // All three levels exist, so the listener is appended, even if it is already in the
            // queue.
            favoriteItemsUpdateListeners.get(collectionId).get(itemId).get(actorHash).add(updateListener);
        }
    }

    public synchronized void removeFavoriteItemUpdateListener(@Nonnull final String collectionId, @Nonnull final String itemId,
                                                 @Nonnull final String actorHash, @Nonnull final FavoriteItemUpdateListener updateListener)
    {
        GarnetecLogger.logInfo(TAG, "Start remove FIUL:\ncollectionId:" + collectionId +
                "\nitemId:" + itemId + "\niul:" + updateListener);

        // Returns quietly when any level along the path is absent.
        if (!favoriteItemsUpdateListeners.containsKey(collectionId) || favoriteItemsUpdateListeners.get(collectionId) == null ||
                !favoriteItemsUpdateListeners.get(collectionId).containsKey(itemId) ||
                favoriteItemsUpdateListeners.get(collectionId).get(itemId) == null ||
                !favoriteItemsUpdateListeners.get(collectionId).get(itemId).containsKey(actorHash) ||
                favoriteItemsUpdateListeners.get(collectionId).get(itemId).get(actorHash) == null)
            return;

        // Removes one occurrence, then prunes empty levels from the bottom up so the containsKey
        // checks in add and notify match what is registered.
        favoriteItemsUpdateListeners.get(collectionId).get(itemId).get(actorHash).remove(updateListener);
        if (favoriteItemsUpdateListeners.get(collectionId).get(itemId).get(actorHash).size() == 0)
            favoriteItemsUpdateListeners.get(collectionId).get(itemId).remove(actorHash);
        if (favoriteItemsUpdateListeners.get(collectionId).get(itemId).size() == 0)
            favoriteItemsUpdateListeners.get(collectionId).remove(itemId);
        if (favoriteItemsUpdateListeners.get(collectionId).size() == 0)
            favoriteItemsUpdateListeners.remove(collectionId);
    }

    /**
     * Empties all listeners for this actor on the item but keeps the empty queue and its parent
     * maps; a later add with the same keys reuses that queue.
     */
    public synchronized void removeFavoriteItemUpdateListener(@Nonnull final String collectionId, @Nonnull final String itemId,
                                                 @Nonnull final String actorHash)
    {
        if (!favoriteItemsUpdateListeners.containsKey(collectionId) || favoriteItemsUpdateListeners.get(collectionId) == null ||
                !favoriteItemsUpdateListeners.get(collectionId).containsKey(itemId) ||
                favoriteItemsUpdateListeners.get(collectionId).get(itemId) == null ||
                !favoriteItemsUpdateListeners.get(collectionId).get(itemId).containsKey(actorHash) ||
                favoriteItemsUpdateListeners.get(collectionId).get(itemId).get(actorHash) == null)
            return;

        favoriteItemsUpdateListeners.get(collectionId).get(itemId).get(actorHash).clear();
    }

    public synchronized void addFavoritesUpdateListener(@Nonnull final String collectionId, @Nonnull final FavoritesUpdateListener updateListener)
    {
        GarnetecLogger.logInfo(TAG, "Add FUL, collectionId:" + collectionId + " ul:" + updateListener);

        // A listener added twice is kept twice and will be called twice per change.
        if (!favoritesUpdateListeners.containsKey(collectionId)) {
            favoritesUpdateListeners.put(collectionId, new LinkedBlockingQueue<FavoritesUpdateListener>() {{
                add(updateListener);
            }});
        } else {
            favoritesUpdateListeners.get(collectionId).add(updateListener);
        }
    }

    public synchronized void removeFavoritesUpdateListener(@Nonnull final String collectionId, @Nonnull final FavoritesUpdateListener updateListener)
    {
        GarnetecLogger.logInfo(TAG, "Start remove FUL, collectionId:" + collectionId + " ul:" + updateListener);

        if (!favoritesUpdateListeners.containsKey(collectionId) || favoritesUpdateListeners.get(collectionId) == null)
            return;

        // Removes one occurrence and drops the collection key once its queue is empty.
        favoritesUpdateListeners.get(collectionId).remove(updateListener);
        if (favoritesUpdateListeners.get(collectionId).size() == 0)
            favoritesUpdateListeners.remove(collectionId);

        GarnetecLogger.logInfo(TAG, "FUL removed");
    }

    /**
     * Listeners run while the instance lock is held, so a listener that blocks delays every add,
     * remove and notify on this instance.
     */
    private synchronized void notifyFavoriteItemUpdate(@Nonnull FavoriteItem favoriteItem, boolean newIsFavorite)
    {
        String collectionId = favoriteItem.getCollectionName();
        String itemId = favoriteItem.getObjectId();

        if (!favoriteItemsUpdateListeners.containsKey(collectionId) || favoriteItemsUpdateListeners.get(collectionId) == null ||
                !favoriteItemsUpdateListeners.get(collectionId).containsKey(itemId) || favoriteItemsUpdateListeners.get(collectionId).get(itemId) == null)
            return;
        // Calls every actor's queue for the item, in HashMap order across actors and insertion
        // order within each queue.
        for (LinkedBlockingQueue<FavoriteItemUpdateListener> list : favoriteItemsUpdateListeners.get(collectionId).get(itemId).values()) {
            for (FavoriteItemUpdateListener listener : list) {
                listener.onItemUpdate(newIsFavorite);
            }
        }
    }

    /**
     * Collection listeners get only the new state, not which item changed.
     */
    private synchronized void notifyFavoritesUpdate(@Nonnull String collectionId, boolean newIsFavorite)
    {
        if (!favoritesUpdateListeners.containsKey(collectionId)) return;

        for (FavoritesUpdateListener listener : favoritesUpdateListeners.get(collectionId)) {
            listener.onFavoritesUpdate(newIsFavorite);
        }
    }

    private synchronized void sendRequest(@Nonnull final RestServiceRequest request)
    {
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
        authenticationManager.sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult restServiceResult) {
                // Only failed results need action; a successful send leaves nothing to track.
                if (!restServiceResult.getSuccess()) {
                    synchronized (awaitingRequests) {
                        awaitingRequests.add(request);
                        // The first failure starts a chain with the 3-second delay; failures while
                        // a chain exists are picked up by its next pass.
                        if (sendAwaitingRequestTask == null) {
                            sendAwaitingRequestTask = new SendAwaitingRequest();
                            awaitingRequestTimer.schedule(sendAwaitingRequestTask, sendAwaitingRequestTask.awaitingRequestTimerInterval[0]);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns null without preferences and "" when nothing was stored; update treats both as "no
     * timestamp".
     */
    private String getLastUpdatedAt()
    {
        String updatedAt = null;
        if (sharedPrefs != null) {
            updatedAt = sharedPrefs.getString(SETTING_LAST_UPDATED_AT_KEY, "");
        }
        return updatedAt;
    }

    private void setLastUpdatedAt(String updatedAt)
    {
        if (sharedPrefs != null) {
            // commit writes synchronously, so the timestamp is on disk before update returns from
            // its listener.
            sharedPrefs.edit().putString(SETTING_LAST_UPDATED_AT_KEY, updatedAt).commit();
        }
    }

    // Resends failed requests one by one, rescheduling itself with growing delays while any remain
    private static class SendAwaitingRequest extends TimerTask
    {
        /**
         * Static, so shared by all retry tasks: true while the current resend awaits its result,
         * cleared by that result's listener.
         */
        private static boolean awaitSendMonitor;
        /**
         * Per-task lock for the wait and notify handshake between run and the request listener.
         */
        private final Object sendMonitor = new Object();
        /**
         * Delays in milliseconds: 3 s, 10 s, 30 s, 1 min and 2 min.
         */
        private int[] awaitingRequestTimerInterval = new int[] { 1000 * 3, 1000 * 10, 1000 * 30, 1000 * 60, 1000 * 60 * 2};
        /**
         * Index into the delay table; the successor task is scheduled with the delay at this
         * index.
         */
        private int awaitingRequestTimerCount = 0;


        public SendAwaitingRequest() { }

        /**
         * Takes the index after the previous task's: 0 gives 1, 1 gives 2, 2 gives 3, 3 gives 4;
         * at 4 the check fails and the index stays 0, so after the 2-minute wait the next pass is
         * scheduled 3 seconds later.
         */
        public SendAwaitingRequest(int count)
        {
            if (count < awaitingRequestTimerInterval.length - 1)
                awaitingRequestTimerCount = count + 1;
        }

        @Override
        public void run() {
            // The queue lock is held for the whole pass, so a failing sendRequest callback waits
            // until the pass ends before it can add its request.
            synchronized (awaitingRequests) {
                Iterator<RestServiceRequest> iterator = awaitingRequests.iterator();
                // Requests are resent one at a time: the flag is set, the request sent, and the
                // thread waits until the listener clears the flag.
                while (iterator.hasNext()) {
                    awaitSendMonitor = true;
                    final Iterator<RestServiceRequest> awaitingRequestsIterator = iterator;
                    final RestServiceRequest rsr = awaitingRequestsIterator.next();
                    rsr.clearListener();
                    AuthenticationManager authenticationManager = AuthenticationManager.getInstance();
                    authenticationManager.sendRequestWithGarnetecSession(rsr, new RequestListener() {
                        @Override
                        public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult restServiceResult) {
                            synchronized (sendMonitor) {
                                if (restServiceResult.getSuccess()) {
                                    // Only successful resends leave the queue; failed ones stay
                                    // for the next pass.
                                    awaitingRequestsIterator.remove();
                                }
                                awaitSendMonitor = false;
                                sendMonitor.notifyAll();
                            }
                        }
                    });
                    synchronized (sendMonitor) {
                        // The loop rechecks the flag, so a result that arrives before wait is
                        // called, or a spurious wakeup, neither skips nor stalls the handshake; an
                        // interrupt is logged and waiting goes on.
                        while (awaitSendMonitor) {
                            try {
                                sendMonitor.wait();
                            } catch (InterruptedException e) {
                                GarnetecLogger.logError(TAG, e);
                            }
                        }
                    }
                }

                // Remaining requests schedule a successor with the next delay; an empty queue
                // clears the task reference so the next failure in sendRequest starts a new chain
                // at 3 seconds.
                if (awaitingRequests.size() > 0) {
                    awaitingRequestTimer.schedule(new SendAwaitingRequest(awaitingRequestTimerCount), awaitingRequestTimerInterval[awaitingRequestTimerCount]);
                } else {
                    sendAwaitingRequestTask = null;
                }
            }
        }
    }
}
