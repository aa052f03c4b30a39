/*
 * Manages the current user's messenger rooms. It fetches incremental room updates and paged
 * available rooms from the server, keeps member rooms in the local database, and holds small
 * caches in static maps and in SharedPreferences. Each request method sends its request through
 * AuthenticationManager, then blocks on a CountDownLatch or a monitor until the RequestListener
 * stores a result in a one-element array and releases it. Most failures other than 401/404 show an
 * error dialog whose retry button calls the same method again from inside the callback. Room
 * lookups combine the database, the stored update cursor, the static available-room and channel
 * maps and the last created room; updates fetched during a lookup are queued in
 * notReturnedRoomsUpdates until updateFromNotReturnedRoomsUpdates merges them.
 */
package com.garnetec.core.messenger;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.messenger.dto.MessengerRoom;
import com.garnetec.core.messenger.dto.RoomsUpdateTuple;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.interfaces.ViewResumeListener;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.sal.utils.ServiceQueryConverter;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Singleton set up by init. The preferences, the created room and the queued updates belong to the
 * instance, while the three room maps are static, so they are shared by every instance and survive
 * a new init.
 */
public class MessengerRoomManager {

    public static final String TAG = MessengerRoomManager.class.getCanonicalName();

    /**
     * Null until init is called; each init replaces it, dropping the previous instance's
     * createdRoomItem and queued updates.
     */
    private static MessengerRoomManager instance;


    /**
     * Keys for the two counts that each successful rooms update carries; getRooms reads them back
     * with a default of 0.
     */
    private final String CACHE_AVAILABLE_GROUPS_COUNT_KEY = "availableGroupsCount";
    private final String CACHE_AVAILABLE_CHANNELS_COUNT_KEY = "availableChannelsCount";

    /**
     * lastUpdateTime holds the local clock time of the last successful update, formatted with
     * dateFormat, and drives isRoomCacheExpired; lastUpdatedAt holds the server's updatedAt value
     * unchanged and is sent back as the cursor of the next update request.
     */
    private final String CACHE_LAST_UPDATE_TIME_KEY = "lastUpdateTime";
    private final String CACHE_UPDATED_AT_KEY = "lastUpdatedAt";
    /**
     * 1000 * 60 * 15 = 900000 ms, compared against the stored lastUpdateTime in
     * isRoomCacheExpired.
     */
    private final int CACHE_VALID_PERIOD_MS = 1000 * 60 * 15; //15 minutes

    /**
     * The user id is appended to this key, so each user on the device gets a separate tooltip
     * flag.
     */
    private final String ALREADY_SHOWED_TOOLTIP_KEY = "alreadyShowedTooltip";

    /**
     * Suffix of the draft key roomId + "_" + userId + this, so room "r1" and user 42 give
     * "r1_42_notSendMessage".
     */
    private final String CACHE_NOT_SEND_MESSAGE_KEY = "_notSendMessage";

    /**
     * A single private preferences file named "messengerRoomManager" holds every key above,
     * including the per-user draft and tooltip keys.
     */
    private final SharedPreferences sharedPrefs;


    /**
     * Room id to notifications flag. roomNotificationsEnabled answers from here before loading the
     * room; only setOrUpdateRoomNotificationsCache adds entries, and changeRoomParams and
     * leaveRoom drop them. Declared as HashMap but built as LinkedHashMap, so iteration follows
     * insertion order.
     */
    private static HashMap<String, Boolean> roomNotificationsCache = new LinkedHashMap<>();
    /**
     * Rooms the user can see but may not have in the database, filled by setAvailableRooms.
     * getRoom forces an update when an id is here and falls back to this entry when the database
     * has no row; joinRoom and leaveRoom remove the id.
     */
    private static HashMap<String, MessengerRoomItem> availableRoomsCache = new LinkedHashMap<>();
    /**
     * Same role as availableRoomsCache for channels, filled by setAvailableChannels; joinRoom and
     * leaveRoom check the rooms map first, so an id in both maps is removed only from the rooms
     * map.
     */
    private static HashMap<String, MessengerRoomItem> availableChannelsCache = new LinkedHashMap<>();
    /**
     * Last direct room returned by createRoom. getRoom treats its id like an available room, and
     * setNotReturnedRoomsUpdates keeps its id out of the queued deleted ids.
     */
    private MessengerRoomItem createdRoomItem;

    /**
     * SimpleDateFormat is not thread-safe, so every format and parse of this field runs inside
     * synchronized (dateFormat). SSSSSS pads milliseconds to six digits, so 45 ms is written as
     * 000045 and parsed back as 45.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ");
    /**
     * getRoom appends the updates it fetches here instead of returning them;
     * updateFromNotReturnedRoomsUpdates merges them into a later result and then empties both
     * lists.
     */
    private RoomsUpdateTuple notReturnedRoomsUpdates = new RoomsUpdateTuple(); //rooms updates that only load and save but not return
    //serializes room update requests between threads
    private static final Semaphore updateRoomsSemaphore = new Semaphore(1, true);

    /**
     * Only opens the preferences file; the static maps keep whatever they already hold.
     */
    public MessengerRoomManager(@Nonnull Context context){
        sharedPrefs = context.getSharedPreferences("messengerRoomManager", Context.MODE_PRIVATE);
    }

    /**
     * Must run before getInstance is used; calling it again replaces the instance but not the
     * static caches.
     */
    public static void init(@Nonnull Context context){
        instance = new MessengerRoomManager(context);
    }

    /**
     * Returns null until init has been called.
     */
    public static MessengerRoomManager getInstance() {
        return instance;
    }

    /**
     * Opens the chat with no callbacks by passing nulls down to the five-argument overload.
     */
    public void openRoom(NavigationController navigationController, String roomId){
        openRoom(navigationController, roomId, null, null);
    }

    public void openRoom(NavigationController navigationController, String roomId,
                         @Nullable ExecuteOnViewClosure onResumeClosure){
        openRoom(navigationController, roomId, onResumeClosure, null, null);
    }

    public void openRoom(NavigationController navigationController, String roomId,
                         @Nullable ExecuteOnViewClosure onResumeClosure,
                         @Nullable ExecuteWithParamOnViewClosure<MessengerRoomItem> onRoomUpdatedClosure) {
        openRoom(navigationController, roomId, onResumeClosure, onRoomUpdatedClosure, null);
    }

    /**
     * Returns at once: building the chat actor and navigating both happen on a background thread.
     * The actor is resolved by the name "MessengerChatActor" with a JSON parameter string that
     * holds only the room id under MessengerChatActor.JSON_ROOM_ID_KEY.
     */
    public void openRoom(NavigationController navigationController, String roomId,
                         @Nullable ExecuteOnViewClosure onResumeClosure,
                         @Nullable ExecuteWithParamOnViewClosure<MessengerRoomItem> onRoomUpdatedClosure,
                         @Nullable ExecuteWithParamOnViewClosure<String> onRoomCreatedClosure) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty(MessengerChatActor.JSON_ROOM_ID_KEY, roomId);

                BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(
                        new ActorConfiguration(){
                            {
                                setName("MessengerChatActor");
                                setParamsString(configurationParamsJson.toString());
                            }
                        });

                // The listener runs the closure whenever the actor reports a resume and returns
                // true to the actor.
                if (onResumeClosure != null) {
                    navigationActor.addViewResumeListener(new ViewResumeListener() {
                        @Override
                        public boolean onResume() {
                            onResumeClosure.execute();
                            return true;
                        }
                    });
                }

                // This cast has no instanceof guard, unlike the block below, so the resolved actor
                // has to be a MessengerChatActor whenever onRoomCreatedClosure is given. The
                // closure receives the roomId passed in here, not an id produced by the actor.
                if (onRoomCreatedClosure != null) {
                    ((MessengerChatActor) navigationActor).setOnRoomInitedClosure(new ExecuteOnViewClosure() {
                        @Override
                        public void execute() {
                            onRoomCreatedClosure.execute(roomId);
                        }
                    });
                }
                if (onRoomUpdatedClosure != null && navigationActor instanceof MessengerChatActor) {
                    ((MessengerChatActor) navigationActor).setOnRoomUpdatedClosure(onRoomUpdatedClosure);
                }

                // Navigation comes after every listener and closure is attached, so the actor has
                // them before it is shown.
                navigationController.navigateTo(navigationActor);
            }
        });
    }

    /**
     * Fetches room changes since the stored updatedAt cursor, writes them to the database and
     * returns the parsed tuple. The return is an empty tuple on 401/404 or on a plain error; null
     * when the user declines the retry dialog, when the response parses to null, or when parsing
     * or saving throws with showRetry false. The flag is inverted against its name: true shows a
     * plain error with no retry, false shows the retry dialog.
     */
    @Nullable
    public RoomsUpdateTuple getRoomsUpdate(boolean showRetry){
        // One-element array so the listener can replace the result. It starts as an empty tuple,
        // which is what the 401/404 and plain-error branches return.
        final RoomsUpdateTuple[] result = {new RoomsUpdateTuple()};
        // Each branch of the callback counts this down exactly once, either directly or from a
        // dialog button, and the caller waits on it below.
        final CountDownLatch latch = new CountDownLatch(1);

        try {
            // Fair single-permit semaphore, so concurrent callers run their updates one at a time
            // in arrival order. An interrupted wait is logged and the method goes on to send the
            // request.
            updateRoomsSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        // The request carries the current user's group ids, or null when there is no profile, and
        // the stored updatedAt cursor, which is null on first use and after clearCache.
        final RestServiceRequest updateRequest = GarnetecServiceClient.createMessengerRoomsUpdatesRequest(
                UserProfileManager.getInstance().getCurrentUserProfile() != null ?
                        UserProfileManager.getInstance().getCurrentUserProfile().getGroupIdsList() : null,
                getLastUpdatedAt());
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(
                updateRequest, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                if (requestResult.getSuccess()) {
                    try {
                        result[0] = new Gson().fromJson(requestResult.getResponse(),
                                new TypeToken<RoomsUpdateTuple>(){}.getType());

                        if (result[0] != null) {
                            // Rooms where the user is not a member are dropped before saving, so
                            // both the database and the returned list hold member rooms only; an
                            // update of [A member, B not member] saves and returns [A].
                            if (!result[0].getUpdated().isEmpty()) {
                                Iterator<MessengerRoomItem> iter = result[0].getUpdated().iterator();
                                while (iter.hasNext()) {
                                    if (!iter.next().isMember()) {
                                        iter.remove();
                                    }
                                }
                                DataBaseManager.getInstance().addOrUpdateRealmItems(result[0].getUpdated());
                            }
                            // Deleted ids are removed from the database one at a time by their id
                            // field.
                            if (!result[0].getDeleted().isEmpty()) {
                                for (String id : result[0].getDeleted()) {
                                    DataBaseManager.getInstance().delete(MessengerRoomItem.class, "id", id);
                                }
                            }

                            // The cursor, the local timestamp and the counts are written only
                            // after the database writes complete; if any earlier step throws, they
                            // stay unchanged and the next request reuses the old cursor.
                            setLastUpdatedAt(result[0].getUpdatedAt());
                            synchronized (dateFormat) {
                                setLastUpdatedTime(dateFormat.format(new Date()));
                            }

                            // Stored so getRooms can report both counts without a request.
                            setCachedAvailableGroupsCount(result[0].getAvailableGroupsCount());
                            setCachedAvailableChannelsCount(result[0].getAvailableChannelsCount());
                        }
                    } catch (Exception e) {
                        GarnetecLogger.logError(TAG, e);
                        // With showRetry false, null tells getRooms the update failed so it sets
                        // networkError; with true, whatever result[0] held when the exception hit
                        // is returned.
                        if (!showRetry) {
                            result[0] = null;
                        }
                    }
                    latch.countDown();
                }
                else if (requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED || requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND){
                    latch.countDown();
                }
                else {
                    GarnetecLogger.logError(TAG, requestResult.getWebException());

                    // showRetry true gives a plain error and returns the empty tuple; false gives
                    // the dialog with retry.
                    if (showRetry) {
                        NetworkErrorHandlingUtils.getInstance().showNetworkError();
                        latch.countDown();
                    } else {
                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(
                                new ErrorDialogButtonClosure() {
                                    @Override
                                    public void onPositive() {
                                        // The retry runs inside the callback while the outer call
                                        // still holds the only permit, so it is released first to
                                        // let the nested getRoomsUpdate acquire it. The nested
                                        // call frees the permit at its end, which leaves one
                                        // permit available and makes the outer call skip its own
                                        // release.
                                        if (updateRoomsSemaphore.availablePermits() == 0) {
                                            updateRoomsSemaphore.release();
                                        }
                                        // The nested call passes false again, so a repeated
                                        // failure offers the retry dialog again and the final
                                        // result replaces this one.
                                        result[0] = getRoomsUpdate(false);
                                        latch.countDown();
                                    }

                                    @Override
                                    public void onNegative() {
                                        // Declining returns null, which getRooms reports as a
                                        // network error.
                                        result[0] = null;
                                        latch.countDown();
                                    }
                                }, updateRequest, requestResult);
                    }
                }
            }
        });

        try {
            // Blocks until the callback, or a dialog button inside it, counts the latch down.
            latch.await();
        } catch (InterruptedException ex) {
            GarnetecLogger.logError(TAG, ex);
        }
        // The release is guarded so the permit count does not rise above one when a retry has
        // already freed it.
        if (updateRoomsSemaphore.availablePermits() == 0) {
            updateRoomsSemaphore.release();
        }
        return result[0];
    }

    /**
     * showRetry is the inverse of showLoading. getRooms(true) becomes getRooms(true, false), which
     * calls getRoomsUpdate(true), so a failed request shows a plain error rather than the retry
     * dialog; getRooms(false) makes no request at all.
     */
    @Nonnull
    public RoomsUpdateTuple getRooms(boolean showLoading) {
        return getRooms(showLoading, !showLoading);
    }

    @Nonnull
    public RoomsUpdateTuple getRooms(boolean showLoading, boolean showRetry) {
        final RoomsUpdateTuple result = new RoomsUpdateTuple();
        boolean networkError = false;

        if (showLoading) {
            //a null update result is treated as a network error
            networkError = getRoomsUpdate(!showRetry) == null;
        }

        // Taken from the database rather than from the update, so this lists all stored rooms, not
        // only the changed ones.
        result.setUpdated(DataBaseManager.getInstance().getItems(MessengerRoomItem.class));
        result.setAvailableChannelsCount(getCachedAvailableChannelsCount());
        result.setAvailableGroupsCount(getCachedAvailableGroupsCount());
        result.setNetworkError(networkError);

        return result;
    }

    /**
     * Fetches one page of rooms of the given type, using take and skip, without the semaphore and
     * without database writes. The result is an empty list on 401/404 or an empty response. It is
     * null when the first page (skip 0) fails to parse or the user declines its retry; a later
     * page that fails returns the empty list.
     */
    @Nullable
    public List<MessengerRoomItem> getAvailableRooms(
            @Nonnull final MessengerRoomItem.MessengerRoomType roomType,
            @Nonnull final Integer take, @Nonnull final Integer skip) {
        // Generic array creation needs the unchecked cast; the array lets the listener swap the
        // list for null.
        @SuppressWarnings("unchecked")
        final List<MessengerRoomItem>[] result = new List[]{new LinkedList<MessengerRoomItem>()};
        final CountDownLatch latch = new CountDownLatch(1);

        final RestServiceRequest getAvailableRoomsRequest = GarnetecServiceClient.createMessengerAvailableRoomsRequest(
                UserProfileManager.getInstance().getCurrentUserProfile() != null ?
                        UserProfileManager.getInstance().getCurrentUserProfile().getGroupIdsList() : null,
                roomType, take, skip);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(
                getAvailableRoomsRequest, new RequestListener() {
                    @Override
                    public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                        if (requestResult.getSuccess()) {
                            try {
                                List<MessengerRoomItem> roomsFromResponse = new Gson().fromJson(requestResult.getResponse(),
                                        new TypeToken<List<MessengerRoomItem>>() {
                                        }.getType());

                                if (roomsFromResponse != null && !roomsFromResponse.isEmpty()) {
                                    result[0].addAll(roomsFromResponse);
                                }
                            } catch (Exception e) {
                                GarnetecLogger.logError(TAG, e);
                                // With skip 0 a failure returns null, so the caller can tell a
                                // failed first load from an empty one; with skip 20 the same
                                // failure returns an empty list.
                                if (skip == 0) { //Return null if the first page failed
                                    result[0] = null;
                                }
                            }
                            latch.countDown();
                        } else if (requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED || requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                            latch.countDown();
                        } else {
                            GarnetecLogger.logError(TAG, requestResult.getWebException());

                            NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(
                                    new ErrorDialogButtonClosure() {
                                        @Override
                                        public void onPositive() {
                                            // The retry appends the nested result. If the nested
                                            // call returns null, nothing is added and this call
                                            // returns an empty list rather than null.
                                            final List<MessengerRoomItem> roomsFromFailedRequest = getAvailableRooms(roomType, take, skip);
                                            if (roomsFromFailedRequest != null && !roomsFromFailedRequest.isEmpty()) {
                                                result[0].addAll(roomsFromFailedRequest);
                                            }
                                            latch.countDown();
                                        }

                                        @Override
                                        public void onNegative() {
                                            if (skip == 0) { //Return null if the first page failed
                                                result[0] = null;
                                            }
                                            latch.countDown();
                                        }
                                    }, getAvailableRoomsRequest, requestResult);
                        }
                    }
                });

        try {
            latch.await();
        } catch (InterruptedException ex) {
            GarnetecLogger.logError(TAG, ex);
        }

        return result[0];
    }


    /**
     * Same as getRoom(roomId, true), which may run a network update.
     */
    public @Nullable
    MessengerRoomItem getRoom(@Nonnull String roomId){
        return getRoom(roomId, true);
    }

    /**
     * When updateIfNecessary is true and the cache is older than 15 minutes, or the id is known
     * only from the available maps or the created room, an update runs with a plain error on
     * failure, is queued, and the database is read. Otherwise the database is read first, and a
     * missing row triggers an update with the retry dialog that is searched by id. Last come the
     * available maps and the created room: an id in availableRoomsCache for a room the user has
     * not joined runs an update, finds no row, and returns the cached entry.
     */
    @Nullable
    public MessengerRoomItem getRoom(@Nonnull final String roomId, boolean updateIfNecessary) {
        MessengerRoomItem roomItem = null;
        if (updateIfNecessary &&
                (isRoomCacheExpired() || availableRoomsCache.containsKey(roomId) ||
                        availableChannelsCache.containsKey(roomId) ||
                        (getCreatedRoomItem() != null && getCreatedRoomItem().getId().equals(roomId)))) {
            //try to update rooms from request
            final RoomsUpdateTuple roomsUpdate = getRoomsUpdate(true);
            setNotReturnedRoomsUpdates(roomsUpdate); //updates not returns, that why save it for next request to rooms
            roomItem = DataBaseManager.getInstance().getObject(MessengerRoomItem.class,
                    "id", roomId);
        } else {
            roomItem = DataBaseManager.getInstance().getObject(MessengerRoomItem.class,
                    "id", roomId);

            if (roomItem == null) {
                // This path passes false, so a failed request here offers the retry dialog.
                final RoomsUpdateTuple roomsUpdate = getRoomsUpdate(false);
                setNotReturnedRoomsUpdates(roomsUpdate);
                if (roomsUpdate != null) {
                    // The update list holds only member rooms, since getRoomsUpdate drops the
                    // rest, and only the first match is used.
                    final List<MessengerRoomItem> foundedRoomsFromRequest = ListUtils.select(roomsUpdate.getUpdated(),
                            new Predicate<MessengerRoomItem>() {
                                @Override
                                public boolean evaluate(MessengerRoomItem messengerRoomItem) {
                                    return messengerRoomItem.getId().equals(roomId);
                                }
                            });

                    if (foundedRoomsFromRequest != null && foundedRoomsFromRequest.size() > 0) {
                        roomItem = foundedRoomsFromRequest.get(0);
                    }
                }
            }
        }

        if (roomItem == null) {
            // The class lock keeps these reads consistent with leaveRoom and joinRoom, which
            // remove entries under the same lock from their callbacks.
            synchronized (MessengerRoomManager.class) {
                if (availableRoomsCache.containsKey(roomId)) {
                    roomItem = availableRoomsCache.get(roomId);
                } else if (availableChannelsCache.containsKey(roomId)) {
                    roomItem = availableChannelsCache.get(roomId);
                } else if (getCreatedRoomItem() != null && getCreatedRoomItem().getId().equals(roomId)) {
                    roomItem = getCreatedRoomItem();
                }
            }
        }

        return roomItem;
    }

    /**
     * Opens or creates the direct room with no resume or room-created callbacks.
     */
    public void createOrOpenRoom(NavigationController navigationController, Integer userId, ExecuteOnViewClosure onFinishClosure) {
        createOrOpenRoom(navigationController, userId, onFinishClosure, null, null);
    }

    /**
     * Adds a resume callback; no room-created callback is passed on.
     */
    public void createOrOpenRoom(NavigationController navigationController, Integer userId, ExecuteOnViewClosure onFinishClosure,
                                 @Nullable ExecuteOnViewClosure onResumeClosure) {
        createOrOpenRoom(navigationController, userId, onFinishClosure, onResumeClosure, null);
    }

    /**
     * Nothing happens and no closure runs when userId or navigationController is null. Otherwise a
     * background thread finds or creates the direct room and opens it. onFinishClosure runs after
     * either outcome; on failure onResumeClosure is run directly, since no chat actor is opened to
     * run it.
     */
    public void createOrOpenRoom(final NavigationController navigationController, final Integer userId,
                                 final ExecuteOnViewClosure onFinishClosure,
                                 @Nullable final ExecuteOnViewClosure onResumeClosure,
                                 @Nullable ExecuteWithParamOnViewClosure<String> onRoomCreatedClosure) {
        if (userId != null && navigationController != null) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    final String foundedOrCreatedRoomId = getExistOrCreatedRoomId(userId);

                    if (foundedOrCreatedRoomId != null) {
                        // onRoomCreatedClosure receives the id whether the room was found or just
                        // created; no room-updated closure is passed.
                        openRoom(navigationController, foundedOrCreatedRoomId, onResumeClosure, null, onRoomCreatedClosure);
                    } else {
                        showRoomCreationError();
                        if (onResumeClosure != null) {
                            onResumeClosure.execute();
                        }
                    }

                    if (onFinishClosure != null) {
                        onFinishClosure.execute();
                    }
                }
            });
        }
    }

    /**
     * Refreshes rooms through getRooms(true), then looks for a local direct room with the target
     * user, creating one if none exists. Both ids are unboxed into int[], so the current user id
     * and targetUserId must be non-null. With current user 5 and target 9, a stored direct room
     * whose userId is 9 gives its id; otherwise createRoom([5, 9]) runs. Null is returned only
     * when creation fails.
     */
    @Nullable
    public String getExistOrCreatedRoomId(final Integer targetUserId){
        String roomId;
        final List<MessengerRoomItem> roomItems = new LinkedList<>();
        final int[] usersId = {AuthenticationManager.getInstance().getUserId(), targetUserId};

        final RoomsUpdateTuple roomsUpdateTuple = getRooms(true);
        if (roomsUpdateTuple != null){
            roomItems.addAll(roomsUpdateTuple.getUpdated());
        }

        // No local rooms at all means a room is created without searching.
        if (roomItems.isEmpty()){
           roomId = createRoom(usersId);
        }
        else {
            final List<MessengerRoomItem> directRooms = ListUtils.select(roomItems, new Predicate<MessengerRoomItem>() {
                @Override
                public boolean evaluate(MessengerRoomItem messengerRoomItem) {
                    // A direct room matches only when its userId equals the target; group rooms
                    // and rooms with a null userId are skipped.
                    return messengerRoomItem.getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.direct
                            && messengerRoomItem.getUserId() != null && messengerRoomItem.getUserId().equals(targetUserId);
                }
            });

            if (directRooms == null || directRooms.isEmpty()) {
                roomId = createRoom(usersId);
            }
            else {
                MessengerRoomItem firstRoom = directRooms.get(0);
                if (firstRoom == null) {
                    roomId = createRoom(usersId);
                }
                else {
                    roomId = firstRoom.getId();

                    // Caches the found room's notification flag so roomNotificationsEnabled can
                    // answer without loading the room.
                    setOrUpdateRoomNotificationsCache(firstRoom);
                }
            }
        }

        return roomId;
    }

    /**
     * Sends the params string as an update of the room. On success the cached notification flag is
     * dropped, so roomNotificationsEnabled falls back to getRoom. Any failure, including 401/404,
     * shows a plain error with no retry and returns false. The return unboxes the Boolean that the
     * callback set.
     */
    public boolean changeRoomParams(@Nonnull final String roomId,  @Nonnull final String params){
        final Boolean[] successful = {null};
        final CountDownLatch latch = new CountDownLatch(1);
        RestServiceRequest changeRoomRequest = GarnetecServiceClient.updateMessengerRoomRequest(roomId, params);

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(
                changeRoomRequest, new RequestListener() {
                    @Override
                    public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                        if (requestResult.getSuccess()){
                            successful[0] = true;
                            removeRoomNotificationsCache(roomId);
                        }
                        else {
                            NetworkErrorHandlingUtils.getInstance().showNetworkError();
                            successful[0] = false;
                        }
                        latch.countDown();
                    }
                }
        );

        try {
            latch.await();
        } catch (InterruptedException ex) {
            GarnetecLogger.logError(TAG, ex);
        }

        return successful[0];
    }

    /**
     * On success the notification flag is dropped, the id is removed from the available rooms map
     * or, failing that, from the channels map, and the local row is deleted. Failure returns false
     * without a dialog.
     */
    public boolean leaveRoom(@Nonnull final String roomId) {
        final Boolean[] leaveSuccessful = {null};
        final CountDownLatch latch = new CountDownLatch(1);
        final RestServiceRequest leaveRequest = GarnetecServiceClient.createLeaveRoomsRequest(roomId);

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(
                leaveRequest, new RequestListener() {
                    @Override
                    public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                        if (requestResult.getSuccess()) {
                            leaveSuccessful[0] = true;
                            removeRoomNotificationsCache(roomId);

                            synchronized (MessengerRoomManager.class) {
                                if (availableRoomsCache.containsKey(roomId)) {
                                    availableRoomsCache.remove(roomId);
                                } else if (availableChannelsCache.containsKey(roomId)) {
                                    availableChannelsCache.remove(roomId);
                                }
                            }

                            DataBaseManager.getInstance().delete(MessengerRoomItem.class,
                                    "id", roomId);
                        } else {
                            leaveSuccessful[0] = false;
                        }
                        latch.countDown();
                    }
                }
        );

        try {
            latch.await();
        } catch (InterruptedException ex) {
            GarnetecLogger.logError(TAG, ex);
        }

        return leaveSuccessful[0];
    }

    /**
     * On success the id is removed from the available maps, so getRoom stops treating it as an
     * available-only room; no room row is written here. Failure returns false without a dialog,
     * which is also the array's starting value.
     */
    public boolean joinRoom(final String roomId) {
        final boolean[] addUserSuccess = {false};
        final CountDownLatch latch = new CountDownLatch(1);
        final RestServiceRequest joinRequest =
                GarnetecServiceClient.createJoinRoomsRequest(roomId);

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(
                joinRequest, new RequestListener() {
                    @Override
                    public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                        if (requestResult.getSuccess()) {
                            addUserSuccess[0] = true;

                            synchronized (MessengerRoomManager.class) {
                                if (availableRoomsCache.containsKey(roomId)) {
                                    availableRoomsCache.remove(roomId);
                                } else if (availableChannelsCache.containsKey(roomId)) {
                                    availableChannelsCache.remove(roomId);
                                }
                            }
                        }
                        latch.countDown();
                    }
                }
        );
        try {
            latch.await();
        } catch (InterruptedException ex) {
            GarnetecLogger.logError(TAG, ex);
        }

        return  addUserSuccess[0];
    }

    /**
     * Returns the member ids of a room, or an empty list when the response is empty or the user
     * declines the retry. Every non-success response, 401 and 404 included, shows the retry
     * dialog, and a retry appends the nested call's ids to this list.
     */
    @Nonnull
    public List<Integer> getRoomMembers(@Nonnull final String roomId){
        final List<Integer> roomMembers = new LinkedList<>();
        final CountDownLatch latch = new CountDownLatch(1);
        final RestServiceRequest getRoomMembersRequest = GarnetecServiceClient.createGetRoomsMembersRequest(roomId);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(
                getRoomMembersRequest, new RequestListener() {
                    @Override
                    public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                        if (requestResult.getSuccess()) {
                            final List<Integer> memberIds = new Gson().fromJson(requestResult.getResponse(),
                                    new TypeToken<List<Integer>>() {
                                    }.getType());

                            if (memberIds != null && !memberIds.isEmpty()) {
                                roomMembers.addAll(memberIds);
                            }

                            latch.countDown();
                        } else {

                            NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(
                                    new ErrorDialogButtonClosure() {
                                        @Override
                                        public void onPositive() {
                                            final List<Integer> roomMembersReq = getRoomMembers(roomId);
                                            roomMembers.addAll(roomMembersReq);
                                            latch.countDown();
                                        }

                                        @Override
                                        public void onNegative() {
                                            latch.countDown();
                                        }
                                    }, getRoomMembersRequest, requestResult);
                        }
                    }
                });

        try {
            latch.await();
        } catch (InterruptedException ex) {
            GarnetecLogger.logError(TAG, ex);
        }

        return roomMembers;
    }

    /**
     * Removes one member in a single request; no local state changes. Returns true on success and
     * false on 401/404 or a declined retry, while an accepted retry returns the nested call's
     * result.
     */
    public boolean removeRoomMember(@Nonnull final String roomId, @Nonnull final int id){
        final Boolean[] successful = {null};
        final CountDownLatch latch = new CountDownLatch(1);
        final RestServiceRequest removeMemberRequest = GarnetecServiceClient.createRemoveRoomsMemberRequest(
                roomId, new int[]{id});

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(
                removeMemberRequest, new RequestListener() {
                    @Override
                    public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                        if (requestResult.getSuccess()) {
                            //handle success remove member from room
                            successful[0] = true;
                            latch.countDown();
                        } else if (requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED || requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND){
                            successful[0] = false;
                            latch.countDown();
                        }
                        else {
                            GarnetecLogger.logError(TAG, requestResult.getWebException());

                            NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(
                                    new ErrorDialogButtonClosure() {
                                        @Override
                                        public void onPositive() {
                                            successful[0] = removeRoomMember(roomId, id);
                                            latch.countDown();
                                        }

                                        @Override
                                        public void onNegative() {
                                            successful[0] = false;
                                            latch.countDown();
                                        }
                                    }, removeMemberRequest, requestResult);
                        }
                    }
                });

        try {
            latch.await();
        } catch (InterruptedException ex) {
            GarnetecLogger.logError(TAG, ex);
        }

        return successful[0];
    }
    
    /**
     * Sends the same request as addRoomMembers with a one-element id array and follows the same
     * result rules as removeRoomMember.
     */
    public boolean addRoomMember(@Nonnull final String roomId, @Nonnull final int id){
        final Boolean[] successful = {null};
        final CountDownLatch latch = new CountDownLatch(1);
        final RestServiceRequest addMemberRequest = GarnetecServiceClient.createAddRoomsMemberRequest(
                roomId, new int[]{id});

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(
                addMemberRequest, new RequestListener() {
                    @Override
                    public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                        if (requestResult.getSuccess()) {
                            //handle success add member to room
                            successful[0] = true;
                            latch.countDown();
                        } else if (requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED || requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND){
                            successful[0] = false;
                            latch.countDown();
                        }
                        else {
                            GarnetecLogger.logError(TAG, requestResult.getWebException());

                            NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(
                                    new ErrorDialogButtonClosure() {
                                        @Override
                                        public void onPositive() {
                                            successful[0] = addRoomMember(roomId, id);
                                            latch.countDown();
                                        }

                                        @Override
                                        public void onNegative() {
                                            successful[0] = false;
                                            latch.countDown();
                                        }
                                    }, addMemberRequest, requestResult);
                        }
                    }
                });

        try {
            latch.await();
        } catch (InterruptedException ex) {
            GarnetecLogger.logError(TAG, ex);
        }

        return successful[0];
    }

    /**
     * All ids go in one request, so the call succeeds or fails as a whole; an accepted retry
     * resends the full array.
     */
    public boolean addRoomMembers(@Nonnull final String roomId, @Nonnull final int[] ids){
        final Boolean[] successful = {null};
        final CountDownLatch latch = new CountDownLatch(1);
        final RestServiceRequest addMemberRequest = GarnetecServiceClient.createAddRoomsMemberRequest(
                roomId, ids);

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(
                addMemberRequest, new RequestListener() {
                    @Override
                    public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                        if (requestResult.getSuccess()) {
                            //handle success add members to room
                            successful[0] = true;
                            latch.countDown();
                        } else if (requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED || requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND){
                            successful[0] = false;
                            latch.countDown();
                        }
                        else {
                            GarnetecLogger.logError(TAG, requestResult.getWebException());

                            NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(
                                    new ErrorDialogButtonClosure() {
                                        @Override
                                        public void onPositive() {
                                            successful[0] = addRoomMembers(roomId, ids);
                                            latch.countDown();
                                        }

                                        @Override
                                        public void onNegative() {
                                            successful[0] = false;
                                            latch.countDown();
                                        }
                                    }, addMemberRequest, requestResult);
                        }
                    }
                });

        try {
            latch.await();
        } catch (InterruptedException ex) {
            GarnetecLogger.logError(TAG, ex);
        }

        return successful[0];
    }

    //return false if room null
    public boolean roomNotificationsEnabled(@Nonnull String roomId){
        // A cached flag is used first; otherwise getRoom(roomId) runs, which may make a network
        // update, and the flag read from the room is not written to the cache.
        if (roomNotificationsCache.containsKey(roomId) && roomNotificationsCache.get(roomId) != null){
            return roomNotificationsCache.get(roomId);
        }
        else {
            final MessengerRoomItem roomItem = getRoom(roomId);

            if (roomItem != null) {
                return roomItem.isNotifications();
            }
        }


        return false;
    }


    /**
     * Same as checkRoomAccess(roomId, true).
     */
    public @Nullable
    MessengerRoom checkRoomAccess(String roomId){
        return checkRoomAccess(roomId, true);
    }

    /**
     * Access here means only that getRoom found an item in the database, in an update, in the
     * available maps or as the created room. The item is wrapped with null as the second argument.
     */
    public @Nullable
    MessengerRoom checkRoomAccess(String roomId, boolean updateIfNeccesary){
        MessengerRoom room = null;

        MessengerRoomItem roomItem = getRoom(roomId, updateIfNeccesary);
        if (roomItem != null){
            room = new MessengerRoom(roomItem, null);
        }

        return room;
    }

    /**
     * True when the room has no group id (null or empty) or the current user's group ids contain
     * it. With groups ["a", "b"], a room in group "b" passes and a room in "c" fails; with no
     * profile or no groups, only rooms without a group pass.
     */
    public boolean checkRoomAccessByGroup(final MessengerRoom checkRoom){
        final UserProfileItem userProfileItem = UserProfileManager.getInstance().getCurrentUserProfile();
        return
                //public group ( groupId == null or empty )
                checkRoom.getMessengerRoomItem().getGroupId() == null
                        || checkRoom.getMessengerRoomItem().getGroupId().isEmpty()
                        // user has selected a group
                        || (userProfileItem != null && userProfileItem.getGroupIdsList() != null && !userProfileItem.getGroupIdsList().isEmpty()
                        && CollectionUtils.select(userProfileItem.getGroupIdsList(), new Predicate<String>() {
                    @Override
                    public boolean evaluate(String groupId) {
                        return groupId.equals(checkRoom.getMessengerRoomItem().getGroupId());
                    }
                }).size() > 0);
    }

    /**
     * Compares the room's owner id with the current user id by int value; a null room gives false.
     */
    public boolean isGroupOwner(@Nullable MessengerRoom room){
        return room != null && room.getMessengerRoomItem().getOwnerId() == AuthenticationManager.getInstance().getUserId().intValue();
    }

    /**
     * Removing before put moves an existing id to the end of the LinkedHashMap's insertion order;
     * put alone would replace the value but keep the old position.
     */
    public void setOrUpdateRoomNotificationsCache(@Nullable MessengerRoomItem room){
        if (room != null) {
            if (roomNotificationsCache.containsKey(room.getId())){
                roomNotificationsCache.remove(room.getId());
            }
            roomNotificationsCache.put(room.getId(), room.isNotifications());
        }
    }

    /**
     * putInt unboxes the count. commit writes synchronously on the calling thread.
     */
    public void setCachedAvailableGroupsCount(Integer count){
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CACHE_AVAILABLE_GROUPS_COUNT_KEY, count);
        editor.commit(); //return true if success
    }

    /**
     * Returns 0 until a successful update has stored a count.
     */
    public Integer getCachedAvailableGroupsCount(){
        return sharedPrefs.getInt(CACHE_AVAILABLE_GROUPS_COUNT_KEY, 0);
    }

    public void setCachedAvailableChannelsCount(Integer count){
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CACHE_AVAILABLE_CHANNELS_COUNT_KEY, count);
        editor.commit(); //return true if success
    }

    public Integer getCachedAvailableChannelsCount(){
        return sharedPrefs.getInt(CACHE_AVAILABLE_CHANNELS_COUNT_KEY, 0);
    }

    /**
     * Returns false at once for a null item. On success the room row and every message stored for
     * that room are deleted locally; 401/404 return false, and other errors offer a retry that
     * repeats the whole delete.
     */
    public boolean deleteRoom(@Nullable final MessengerRoomItem roomItem){

        if (roomItem == null) {
            return false;
        } else {
            final Boolean[] successful = {false};
            final CountDownLatch latch = new CountDownLatch(1);
            final String roomId = roomItem.getId();
            RestServiceRequest deleteRoomRequest = GarnetecServiceClient.deleteMessengerRoomRequest(roomId);

            AuthenticationManager.getInstance().sendRequestWithGarnetecSession(
                    deleteRoomRequest, new RequestListener() {
                        @Override
                        public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                            if (requestResult.getSuccess()) {

                                DataBaseManager.getInstance().delete(MessengerRoomItem.class,
                                        "id", roomId);

                                DataBaseManager.getInstance().deleteAll(MessageItem.class, MessageItem.REALM_ROOM_KEY_TITLE, roomId);

                                successful[0] = true;
                                latch.countDown();
                            } else if (requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED || requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                                successful[0] = false;
                                latch.countDown();
                            } else {
                                GarnetecLogger.logError(TAG, requestResult.getWebException());

                                NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(
                                        new ErrorDialogButtonClosure() {
                                            @Override
                                            public void onPositive() {

                                                successful[0] = deleteRoom(roomItem);
                                                latch.countDown();
                                            }

                                            @Override
                                            public void onNegative() {
                                                successful[0] = false;
                                                latch.countDown();
                                            }
                                        }, deleteRoomRequest, requestResult);
                            }
                        }
                    }
            );

            try {
                latch.await();
            } catch (InterruptedException ex) {
                GarnetecLogger.logError(TAG, ex);
            }

            return successful[0];
        }
    }

    /**
     * Builds the member query. A non-empty searchText adds an escaped search over first and last
     * name and a "desc" similarity ordering on the same fields paired with 2 and 3. Every query
     * pages with skip and take, includes only the listed fields and orders by orderIndex,
     * lastName, firstName; an empty searchText gives paging and ordering only.
     */
    @Nonnull
    public List<UserProfileItem> searchRoomMembers(@Nonnull final String roomId,
                                                   @Nonnull final String searchText, final int skip, final int take){
        WhereQuery whereQuery = new WhereQuery();

        if(!searchText.isEmpty()) {
            String[] searchSxpr = { ServiceQueryConverter.escapeMetaCharacters(searchText) };
            whereQuery.search(new String[] { UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD }, searchSxpr);
        }

        whereQuery.skip(skip).take(take).include(
                UserProfileItem.FIRST_NAME_FIELD,
                UserProfileItem.LAST_NAME_FIELD,
                UserProfileItem.USER_ID_FIELD,
                UserProfileItem.PHOTO_ID_FIELD,
                "id");

        // Parsed by BaseCatalogActor.generateOrderArray into the three orderings, applied in the
        // order listed.
        final String ORDER_EXPRESSION = "[{\"orderIndex\":true}, {\"lastName\":true}, {\"firstName\":true}]";

        final OrderedQuery orderedQuery = BaseCatalogActor.setOrderByCondition(
                whereQuery, BaseCatalogActor.generateOrderArray(ORDER_EXPRESSION));

        if(!searchText.isEmpty()) {
            orderedQuery.addSimilarityOperation("desc",
                    new String [] {UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD},
                    new Integer[] {2, 3},
                    ServiceQueryConverter.escapeMetaCharacters(searchText));
        }

        return searchRoomMembers(roomId, orderedQuery);
    }

    /**
     * Sends the query for the room and blocks on a monitor until the callback clears needWait.
     * Found members replace the list and are saved with addOrUpdate. An empty response, a parse
     * error, 401/404 or a declined retry gives an empty list; an accepted retry takes the nested
     * call's list.
     */
    @Nonnull
    public List<UserProfileItem> searchRoomMembers(@Nonnull final String roomId, @Nonnull final OrderedQuery orderedQuery){
        final RestServiceRequest searchMembersRequest = GarnetecServiceClient.createSearchRoomsMembersRequest(roomId);
        searchMembersRequest.setBodyQuery(orderedQuery);

        final List<UserProfileItem> foundedRoomMembers = new LinkedList<>();

        final boolean[] needWait = {true};
        final Object monitor = new Object();
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(
                searchMembersRequest,
                new RequestListener() {
                    @Override
                    public void requestResult(@Nonnull final String requestUrl,
                                              @Nonnull final RestServiceRequestResult requestResult) {
                        // The callback holds the monitor while it fills the list, so the waiting
                        // thread reads it only after notifyAll and the lock release. The waiting
                        // thread's wait gives up the monitor, so onPositive can take it while its
                        // nested search blocks on a monitor of its own.
                        synchronized (monitor) {
                            if (requestResult.getSuccess()) {
                                try {
                                    JsonParser parser = new JsonParser();
                                    JsonElement json = parser.parse(requestResult.getResponse());
                                    List<UserProfileItem> members = new Gson().fromJson(json.getAsJsonArray() ,
                                            new TypeToken<List<UserProfileItem>>(){}.getType());
                                    if (members != null && members.size() > 0) {
                                        // Replaces rather than appends, keeping the list equal to
                                        // the last response.
                                        foundedRoomMembers.clear();
                                        foundedRoomMembers.addAll(members);
                                        DataBaseManager.getInstance().addOrUpdate(members);
                                    }
                                } catch (Exception e) {
                                    GarnetecLogger.logError(TAG, e);
                                }

                                needWait[0] = false;
                                monitor.notifyAll();
                            } else if (requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED || requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND){
                                needWait[0] = false;
                                monitor.notifyAll();
                            } else {
                                GarnetecLogger.logError(TAG, requestResult.getWebException());
                                NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(
                                        new ErrorDialogButtonClosure() {
                                            @Override
                                            public void onPositive() {
                                                synchronized (monitor){
                                                    foundedRoomMembers.clear();
                                                    foundedRoomMembers.addAll(searchRoomMembers(roomId, orderedQuery));
                                                    needWait[0] = false;
                                                    monitor.notifyAll();
                                                }
                                            }

                                            @Override
                                            public void onNegative() {
                                                synchronized (monitor) {
                                                    needWait[0] = false;
                                                    monitor.notifyAll();
                                                }
                                            }
                                        }, true, false,
                                        searchMembersRequest, requestResult, true);
                            }
                        }
                    }
                });

        // The loop rechecks needWait, so a wakeup before the callback finishes keeps waiting; if
        // the callback finished before this point, needWait is already false and no wait happens.
        synchronized (monitor) {
            while (needWait[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }

        return foundedRoomMembers;
    }

    /**
     * Stores the draft under a key built from room id and current user id, so each user keeps
     * separate drafts per room; a null user id becomes "null" in the key.
     */
    public void saveNotSendMessage(@Nonnull String roomId, @Nonnull String message){
        final Integer userId = AuthenticationManager.getInstance().getUserId();
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(roomId + "_" + userId + CACHE_NOT_SEND_MESSAGE_KEY, message);
        editor.commit(); //return true if success
    }

    /**
     * Removes the draft of this room for the current user only.
     */
    public void removeNotSendMessage(@Nonnull String roomId){
        final Integer userId = AuthenticationManager.getInstance().getUserId();
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.remove(roomId + "_" + userId + CACHE_NOT_SEND_MESSAGE_KEY);
        editor.commit(); //return true if success
    }

    /**
     * Returns "" when the current user has no draft for the room.
     */
    @Nonnull
    public String getNotSendMessage(@Nonnull String roomId){
        final Integer userId = AuthenticationManager.getInstance().getUserId();
        return sharedPrefs.getString(roomId + "_" + userId + CACHE_NOT_SEND_MESSAGE_KEY, "");
    }

    /**
     * Deletes every local room and both timestamps, so the next update sends a null cursor and
     * isRoomCacheExpired reports expired. The static maps, the counts, drafts, queued updates and
     * createdRoomItem are left in place.
     */
    public void clearCache(){
        DataBaseManager.getInstance().deleteAll(MessengerRoomItem.class);
        setLastUpdatedTime(null);
        setLastUpdatedAt(null);
    }

    /**
     * False until setFirstOpenMeetingTooltipShowed has run for the same user id.
     */
    public boolean isFirstOpenMeetingTooltipShowed(){
        final Integer userId = AuthenticationManager.getInstance().getUserId();
        return sharedPrefs.getBoolean(ALREADY_SHOWED_TOOLTIP_KEY + userId, false);
    }

    public void setFirstOpenMeetingTooltipShowed(){
        final Integer userId = AuthenticationManager.getInstance().getUserId();
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(ALREADY_SHOWED_TOOLTIP_KEY + userId, true);
        editor.commit(); //return true if success
    }

    /**
     * Each queued room replaces the first room with the same id in roomsUpdate, going to the end
     * of the list, and queued deleted ids are appended; both queue lists are then emptied. With
     * roomsUpdate [A1, B] and queued [A2], the result is [B, A2]. roomsUpdate must be non-null
     * with modifiable lists.
     */
    public void updateFromNotReturnedRoomsUpdates(RoomsUpdateTuple roomsUpdate){
        //merge stored updates that were not returned earlier
        for (final MessengerRoomItem updateRoom : notReturnedRoomsUpdates.getUpdated()) {
            int index = IterableUtils.indexOf(roomsUpdate.getUpdated(), new Predicate<MessengerRoomItem>(){
                @Override
                public boolean evaluate(MessengerRoomItem object) {
                    return object.getId().equals(updateRoom.getId());
                }
            });
            if (index >= 0) {
                roomsUpdate.getUpdated().remove(index);
            }
            roomsUpdate.getUpdated().add(updateRoom);
        }
        roomsUpdate.getDeleted().addAll(notReturnedRoomsUpdates.getDeleted());

        notReturnedRoomsUpdates.getUpdated().clear();
        notReturnedRoomsUpdates.getDeleted().clear();
    }

    /**
     * A missing or unparsable time leaves lastUpdateTime at 0, which counts as expired. A last
     * update at 10:00:00.000 stays valid through 10:15:00.000 because the check is strictly
     * greater; at 10:15:00.001 it is expired.
     */
    private boolean isRoomCacheExpired() {
        Date currentTime = new Date();
        Long lastUpdateTime = 0L;

        if (getLastUpdatedTime() != null && !getLastUpdatedTime().isEmpty()) {
            try {
                synchronized (dateFormat) {
                    lastUpdateTime = dateFormat.parse(getLastUpdatedTime()).getTime();
                }
            } catch (ParseException e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        Date cacheValidUntil = new Date(lastUpdateTime + CACHE_VALID_PERIOD_MS);
        return currentTime.getTime() > cacheValidUntil.getTime();
    }

    /**
     * Mutates the given tuple: the created room's id is removed from its deleted ids before
     * queuing, so a later merge does not report that room as deleted. A null tuple queues nothing.
     */
    private void setNotReturnedRoomsUpdates(@Nullable RoomsUpdateTuple roomsUpdate){
        //store updates that are not returned to the caller, for the next rooms request
        if (roomsUpdate != null) {
            if (getCreatedRoomItem() != null
                    && roomsUpdate.getDeleted().contains(getCreatedRoomItem().getId())) {
                roomsUpdate.getDeleted().remove(getCreatedRoomItem().getId());
            }

            notReturnedRoomsUpdates.getUpdated().addAll(roomsUpdate.getUpdated());
            notReturnedRoomsUpdates.getDeleted().addAll(roomsUpdate.getDeleted());
        }
    }

    /**
     * Creates a direct room for the given user ids with an empty first argument and null as the
     * second. On success the id is returned, the item is kept as createdRoomItem and its
     * notification flag cached. Only 401 returns quietly; every other failure, 404 included, shows
     * a dialog whose two buttons both release the caller with a null id, and no retry request is
     * sent.
     */
    private String createRoom(int[] usersId){
        final String[] roomId = {null};
        final CountDownLatch latch = new CountDownLatch(1);
        final RestServiceRequest createRoomRequest = GarnetecServiceClient.createMessengerRoomCreationRequest(
                "", null,
                MessengerRoomItem.MessengerRoomType.direct,
                usersId);

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(createRoomRequest,
                new RequestListener() {
                    @Override
                    public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                        if (requestResult.getSuccess()) {
                            final MessengerRoomItem createdItem = new Gson().fromJson(requestResult.getResponse(),
                                    new TypeToken<MessengerRoomItem>(){}.getType());

                            if (createdItem != null) {
                                roomId[0] = createdItem.getId();
                                setCreatedRoomItem(createdItem);
                                setOrUpdateRoomNotificationsCache(createdItem);
                            }

                            latch.countDown();
                        } else if (requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED){
                            latch.countDown();
                        }
                        else {
                            GarnetecLogger.logError(TAG, requestResult.getWebException());

                            NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(
                                    new ErrorDialogButtonClosure() {
                                        @Override
                                        public void onPositive() {
                                            latch.countDown();
                                        }

                                        @Override
                                        public void onNegative() {
                                            latch.countDown();
                                        }
                                    }, false, true, createRoomRequest, requestResult, true);
                        }
                    }
                });
        try {
            latch.await();
        } catch (InterruptedException ex) {
            GarnetecLogger.logError(TAG, ex);
        }
        return roomId[0];
    }

    /**
     * Shows the core localized "NetworkForbiddenError" string from the "Message" group;
     * createOrOpenRoom calls this when no room id was found or created.
     */
    private void showRoomCreationError() {
        NetworkErrorHandlingUtils.getInstance().showNetworkError(LocalizationManager.getCoreLocalizedString("NetworkForbiddenError", "Message"));
    }

    /**
     * Unwraps the room to its id and applies the same removal.
     */
    private void removeRoomNotificationsCache(@Nullable MessengerRoom room){
        if (room != null){
            removeRoomNotificationsCache(room.getMessengerRoomItem().getId());
        }
    }

    /**
     * A null id or an id that is not cached is ignored.
     */
    private void removeRoomNotificationsCache(@Nullable String roomId){
        if (roomId != null && roomNotificationsCache.containsKey(roomId)){
            roomNotificationsCache.remove(roomId);
        }
    }

    /**
     * Null before the first successful update and after clearCache.
     */
    @Nullable
    private String getLastUpdatedTime(){
        return sharedPrefs.getString(CACHE_LAST_UPDATE_TIME_KEY, null);
    }

    /**
     * Null removes the key instead of storing a value, which isRoomCacheExpired then treats as
     * expired.
     */
    private void setLastUpdatedTime(@Nullable String time){
        final SharedPreferences.Editor editor = sharedPrefs.edit();

        if (time == null) {
            editor.remove(CACHE_LAST_UPDATE_TIME_KEY);
        } else {
            editor.putString(CACHE_LAST_UPDATE_TIME_KEY, time);
        }

        editor.commit(); //return true if success
    }

    /**
     * Null before the first successful update and after clearCache, and sent as such in the update
     * request.
     */
    @Nullable
    private String getLastUpdatedAt(){
        return sharedPrefs.getString(CACHE_UPDATED_AT_KEY, null);
    }

    /**
     * Stored as received from the server, without parsing; null removes the key.
     */
    private void setLastUpdatedAt(@Nullable String updatedAt){
        final SharedPreferences.Editor editor = sharedPrefs.edit();

        if (updatedAt == null){
            editor.remove(CACHE_UPDATED_AT_KEY);
        }
        else {
            editor.putString(CACHE_UPDATED_AT_KEY, updatedAt);
        }

        editor.commit(); //return true if success
    }

    public void clearAvailableRooms(){
        if (availableRoomsCache != null) {
            MessengerRoomManager.availableRoomsCache.clear();
        }
    }

    /**
     * Adds only ids not already cached, so an existing entry keeps its old item; adding rooms X
     * and Y when X is cached stores only Y. Each element must hold a non-null room item.
     */
    public void setAvailableRooms(@Nonnull List<MessengerRoom> availableRooms){
        for (MessengerRoom availableRoom : availableRooms) {
            if (!availableRoomsCache.containsKey(availableRoom.getMessengerRoomItem().getId())) {
                availableRoomsCache.put(availableRoom.getMessengerRoomItem().getId(),
                        availableRoom.getMessengerRoomItem());
            }
        }
    }

    public void clearAvailableChannels(){
        if (availableChannelsCache != null) {
            MessengerRoomManager.availableChannelsCache.clear();
        }
    }

    /**
     * Same merge rule as setAvailableRooms, applied to the channels map.
     */
    public void setAvailableChannels(@Nonnull List<MessengerRoom> availableChannels){
        for (MessengerRoom availableChannel : availableChannels) {
            if (!availableChannelsCache.containsKey(availableChannel.getMessengerRoomItem().getId())) {
                availableChannelsCache.put(availableChannel.getMessengerRoomItem().getId(),
                        availableChannel.getMessengerRoomItem());
            }
        }
    }

    /**
     * Returns a new list in insertion order, so changing the list does not change the map.
     */
    public List<MessengerRoomItem> getAvailableChannelsCache() {
        return new LinkedList<>(availableChannelsCache.values());
    }

    /**
     * Also set by createRoom on success; clearCache and leaveRoom do not reset it.
     */
    public void setCreatedRoomItem(MessengerRoomItem createdRoomItem) {
        this.createdRoomItem = createdRoomItem;
    }

    public MessengerRoomItem getCreatedRoomItem() {
        return createdRoomItem;
    }

}
