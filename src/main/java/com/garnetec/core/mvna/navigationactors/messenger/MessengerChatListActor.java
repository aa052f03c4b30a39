/*
 * Drives a messenger chat list screen in one of three modes: the user's own rooms, public groups
 * available to join, or channels available to subscribe. Background tasks ask the room manager for
 * rooms and pass the items through createRooms, which keeps only those the user may see and wraps
 * them in MessengerRoom objects. Results are sorted newest first, except in the channel load, and
 * pushed to the view as loading, success or error states through onListLoadedClosure. Opening the
 * available lists builds up to two child instances of this class in the available modes and hands
 * them prefetched items. When both child instances exist, they are shown as tabs of a segmented
 * actor. Available group and channel counts, and a room item reported as changed while a chat was
 * open, are shared between loads on different threads.
 */
package com.garnetec.core.mvna.navigationactors.messenger;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.Resource;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.messenger.dto.MessengerRoom;
import com.garnetec.core.messenger.dto.RoomsUpdateTuple;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.SegmentedNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;

/**
 * The two mode flags choose the screen: both false lists the user's rooms, and where both are
 * checked the channel flag is tested first, as in startNewDialog and loadMoreAvailableItems.
 */
public class MessengerChatListActor extends BaseNavigationActor {
    private static final String TAG = "MessengerChatListActor";
    /**
     * Read into title by initParams and also written into the params of the child actors built in
     * openAvailableGroup.
     */
    private static final String JSON_TITLE_KEY = "title";

    /**
     * Base key under which the no-messages and create-button strings are looked up when the fields
     * are initialised.
     */
    public static final String LOCALIZATION_MESSENGER_BASE_KEY = "MessengerChatListActor";
    public static final String LOCALIZATION_AVAILABLE_PUBLIC_GROUPS_KEY = "AvailablePublicGroups.Button";
    public static final String LOCALIZATION_AVAILABLE_PUBLIC_CHANNELS_KEY = "AvailableChannels.Button";
    /**
     * Copied unchanged from this actor's params into the params of whichever new-chat actor
     * startNewDialog opens.
     */
    private static final String JSON_FILTERED_FIELDS_KEY = "filteredFields";

    public static final String LOCALIZATION_NO_MESSAGES = "NoMessages";
    public static final String LOCALIZATION_CREATE_BUTTON = "CreateButton";
    public static final String LOCALIZATION_MESSENGER_FORBIDDEN_MESSAGE = "Forbidden";
    public static final String LOCALIZATION_DELETE_ROOM_CONFIRM_MESSAGE = "DeleteRoomConfirm";
    public static final String LOCALIZATION_DELETE_CHANNEL_CONFIRM_MESSAGE = "DeleteChannelConfirm";
    public static final String LOCALIZATION_DELETE_ROOM_KEY = "DeleteRoom";
    public static final String LOCALIZATION_AVAILABLE_PUBLIC_GROUP_TAB_TITLE_KEY = "AvailablePublicGroupsAndChannels.Groups.Tab";
    public static final String LOCALIZATION_AVAILABLE_PUBLIC_GROUPS_AND_CHANNELS_KEY = "AvailablePublicGroupsAndChannels.Button";
    public static final String LOCALIZATION_GROUPS_NO_MESSAGES = "AvailablePublicGroupsAndChannels.NoAvailableGroups";
    public static final String LOCALIZATION_AVAILABLE_CHANNELS_TITLE_TAB_KEY = "AvailablePublicGroupsAndChannels.Channels.Tab";
    public static final String LOCALIZATION_AVAILABLE_CHANNELS_SUBSCRIBERS_FORMAT_KEY = "AvailablePublicGroupsAndChannels.Channels.Subscribers.Format";
    public static final String LOCALIZATION_CHANNEL_NO_MESSAGES = "AvailablePublicGroupsAndChannels.NoAvailableChannels";

    /**
     * Parsed with Boolean.parseBoolean in initParams; openAvailableGroup writes them as true into
     * child configurations so each child starts in the matching mode.
     */
    private static final String JSON_AVAILABLE_ROOM_MODE_KEY = "availableRoomMode";
    private static final String JSON_AVAILABLE_CHANNELS_MODE_KEY = "availableChannelsMode";

    /**
     * Количество грузимых чатов
     */
    public static final int LOAD_ITEMS_COUNT = 50;

    /**
     * Заголовок
     */
    private String title;

    /**
     * Сообщение, если чатов всего 0
     */
    private String noMessagesLocalizedString = getLocalizedString(LOCALIZATION_MESSENGER_BASE_KEY, LOCALIZATION_NO_MESSAGES);

    /**
     * Заголовок для кнопки начатия нового чата
     */
    private String createButtonLocalizedString = getLocalizedString(LOCALIZATION_MESSENGER_BASE_KEY, LOCALIZATION_CREATE_BUTTON);

    /**
     * Режим отображения доступны комнат
     */
    private boolean showAvailableRoomMode = false;

    /**
     * Режим отображения доступных каналов
     */
    private boolean showAvailableChannelsMode = false;

    /**
     * Run after every non-null tuple in loadRoomUpdates and after a non-null getRooms result in
     * loadRooms, once both counts have been stored, so the view can re-read
     * getAvailableRoomsCount.
     */
    private ExecuteOnViewClosure availableRoomCountChangedClosure;

    /**
     * Количество комнат, в которые можно зарагиться
     */
    private Integer availableGroupsCount = null;

    /**
     * Количество каналов, в которые можно зарагиться
     */
    private Integer availableChannelsCount = null;

    /**
     * Closure, который отображает диалоговое окно подтверждения удаления
     */
    private ExecuteWithParamsOnViewClosure<String, ExecuteOnViewClosure> showDeleteDialogClosure;

    /**
     * Closure, который отображает лоадер
     */
    private ExecuteWithParamOnViewClosure<Boolean> showLoadingClosure;

    private ExecuteOnViewClosure reloadRoomsClosure;

    /**
     * Raw-typed closure; loadRoomUpdates passes it a RoomsUpdateTuple holding the merged updated
     * rooms and the deleted room ids.
     */
    private ExecuteWithParamOnViewClosure updateRoomsClosure;

    /**
     * Raw-typed closure; loadRooms passes it the list of deleted room ids, but only on its
     * fallback path and only when that update has deletions and no updated rooms.
     */
    private ExecuteWithParamOnViewClosure deleteRoomsClosure;

    /**
     * Происходит ли открытие чата
     */
    private boolean roomOpening = false;

    /**
     * Семафор, блокирующие открытие чатов, пока предыдущее открытие не закончилось
     */
    private Semaphore openRoomSemaphore = new Semaphore(1, true);

    /**
     * Изменённая комната, полученная при открытии чата
     */
    private MessengerRoomItem changedRoomItem;

    /**
     * Список доступных групп
     */
    private List<MessengerRoomItem> availableGroups = null;

    /**
     * Список доступных каналов
     */
    private List<MessengerRoomItem> availableChannels = null;

    /**
     * Only reading the title sits inside the try, so the result is false only if that step throws.
     * The two mode flags are parsed afterwards on every path.
     */
    @Override
    protected boolean initParams() {
        super.initParams();
        boolean result;
        try {
            if (this.jsonDictionary.containsKey(JSON_TITLE_KEY))
                this.title = this.jsonDictionary.get(JSON_TITLE_KEY);

            result = true;
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
            result = false;
        }

        // A missing key leaves the flag at its default of false. Boolean.parseBoolean accepts only
        // "true" in any letter case, so values such as "1" or "yes" also set false.
        if (this.jsonDictionary.containsKey(JSON_AVAILABLE_ROOM_MODE_KEY)) {
            this.setShowAvailableRoomMode(Boolean.parseBoolean(this.jsonDictionary.get(JSON_AVAILABLE_ROOM_MODE_KEY)));
        }
        if (this.jsonDictionary.containsKey(JSON_AVAILABLE_CHANNELS_MODE_KEY)) {
            this.setShowAvailableChannelsMode(Boolean.parseBoolean(this.jsonDictionary.get(JSON_AVAILABLE_CHANNELS_MODE_KEY)));
        }

        return result;
    }

    /**
     * Заголовок
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Сообщение, если чатов всего 0
     */
    public String getNoMessagesLocalizedString() {
        return this.noMessagesLocalizedString;
    }

    /**
     * Заголовок для кнопки начатия нового чата
     */
    public String getCreateButtonLocalizedString() {
        return this.createButtonLocalizedString;
    }

    /**
     * Загрузить комнаты
     */
    public void loadRooms() {
        // When the messenger is disabled or inaccessible this returns before any task starts, so
        // the view receives neither a loading state nor an error.
        if (!MessengerManager.getInstance().isEnabled() || !MessengerManager.getInstance().isMessengerAccessible()) {
            return;
        }

        // Emits loading, then tries the full room list from getRooms(false). If that yields at
        // least one visible room, it emits the sorted rooms and chains loadRoomUpdates. Otherwise
        // it falls back to a single getRoomsUpdate(false) call.
        ThreadExecutorManager.getInstance().submitBackgroundThread(this,
                new Runnable() {
                    @Override
                    public void run() {
                        // Starts empty so that a null tuple from getRooms leads straight into the
                        // fallback branch.
                        List<MessengerRoom> rooms = new LinkedList<>();
                        if (onListLoadedClosure != null) {
                            onListLoadedClosure.execute(Resource.loading());
                        }
                        RoomsUpdateTuple roomsUpdateTuple = MessengerRoomManager.getInstance().getRooms(false);
                        if (roomsUpdateTuple != null) {
                            setAvailableChannelsCount(roomsUpdateTuple.getAvailableChannelsCount());
                            setAvailableGroupsCount(roomsUpdateTuple.getAvailableGroupsCount());

                            if (availableRoomCountChangedClosure != null) {
                                availableRoomCountChangedClosure.execute();
                            }

                            // createRooms may drop every item, for example when all are direct
                            // chats without a last message; an empty result also sends control to
                            // the fallback.
                            rooms = createRooms(roomsUpdateTuple.getUpdated());
                        }

                        if (!rooms.isEmpty()) {
                            if (onListLoadedClosure != null) {
                                List<MessengerRoom> orderedRooms = orderRooms(rooms);
                                onListLoadedClosure.execute(Resource.success(orderedRooms));
                            }

                            // Starts a second background task that fetches updates with
                            // getRoomsUpdate(true), merges the changed room item and reports
                            // through updateRoomsClosure instead of onListLoadedClosure.
                            loadRoomUpdates();
                        } else {
                            roomsUpdateTuple = MessengerRoomManager.getInstance().getRoomsUpdate(false);

                            if (roomsUpdateTuple != null) {
                                setAvailableChannelsCount(roomsUpdateTuple.getAvailableChannelsCount());
                                setAvailableGroupsCount(roomsUpdateTuple.getAvailableGroupsCount());

                                List<MessengerRoomItem> updatedRooms = roomsUpdateTuple.getUpdated();
                                List<String> deletedRooms = roomsUpdateTuple.getDeleted();

                                // Deleted ids go to the view only when the update carries
                                // deletions and no updated rooms at all.
                                if (deleteRoomsClosure != null && !deletedRooms.isEmpty() && updatedRooms.isEmpty()) {
                                    deleteRoomsClosure.execute(deletedRooms);
                                }

                                // Success is emitted even for an empty list, so an empty but
                                // non-null update shows the empty state rather than an error.
                                if (onListLoadedClosure != null) {
                                    List<MessengerRoom> orderedRooms = orderRooms(createRooms(updatedRooms));
                                    onListLoadedClosure.execute(Resource.success(orderedRooms));
                                }
                            } else if (onListLoadedClosure != null) {

                                // Reached only when both getRooms and getRoomsUpdate returned
                                // null; the error carries an empty message.
                                onListLoadedClosure.execute(Resource.error(""));
                            }
                        }
                    }
                }
        );
    }

    /**
     * Fetches incremental room changes in the background and hands the merged tuple to
     * updateRoomsClosure. It also refreshes the available counts and notifies
     * availableRoomCountChangedClosure.
     */
    public void loadRoomUpdates() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this,
                new Runnable() {
                    @Override
                    public void run() {
                        // Accumulator that starts empty and is handed to
                        // updateFromNotReturnedRoomsUpdates before the tuple's own items are
                        // merged in. Items from the tuple therefore replace entries with the same
                        // id.
                        RoomsUpdateTuple updates = new RoomsUpdateTuple();
                        RoomsUpdateTuple tuple = MessengerRoomManager.getInstance().getRoomsUpdate(true);
                        if (tuple != null) {

                            setAvailableChannelsCount(tuple.getAvailableChannelsCount());
                            setAvailableGroupsCount(tuple.getAvailableGroupsCount());


                            if (availableRoomCountChangedClosure != null) {
                                availableRoomCountChangedClosure.execute();
                            }

                            // The item recorded by openRoom's callback is appended when the update
                            // list does not already contain it by equals, and the field is then
                            // cleared. When the list already contains it, the field is left set
                            // for a later call.
                            if (changedRoomItem != null) {
                                if (tuple.getUpdated().isEmpty()
                                        || !tuple.getUpdated().contains(changedRoomItem)) {
                                    tuple.getUpdated().add(changedRoomItem);
                                    setChangedRoomItem(null);
                                }
                            }

                            MessengerRoomManager.getInstance().updateFromNotReturnedRoomsUpdates(updates);

                            // Merge by id. Each updated item removes any entry in updates with the
                            // same id and is appended at the end. Example: updates holds [A(id 1),
                            // B(id 2)] and the tuple has B'(id 2), giving [A, B'].
                            // IterableUtils.indexOf returns -1 when no id matches, so nothing is
                            // removed.
                            for (final MessengerRoomItem updatedRoomItem : tuple.getUpdated()) {
                                int updatedRoomIndex = IterableUtils.indexOf(updates.getUpdated(), new Predicate<MessengerRoomItem>() {
                                    @Override
                                    public boolean evaluate(MessengerRoomItem object) {
                                        return object.getId().equals(updatedRoomItem.getId());
                                    }
                                });
                                if (updatedRoomIndex >= 0) {
                                    updates.getUpdated().remove(updatedRoomIndex);
                                }

                                updates.getUpdated().add(updatedRoomItem);
                            }
                            // Deleted ids are appended as the tuple returned them.
                            updates.getDeleted().addAll(tuple.getDeleted());

                            if (updateRoomsClosure != null) {
                                updateRoomsClosure.execute(updates);
                            }
                        } else if (changedRoomItem != null) {
                            if (updateRoomsClosure != null) {
                                RoomsUpdateTuple changedUpdates = new RoomsUpdateTuple();
                                changedUpdates.getUpdated().add(changedRoomItem);
                                MessengerRoomManager.getInstance().updateFromNotReturnedRoomsUpdates(changedUpdates);
                                updateRoomsClosure.execute(changedUpdates);
                                setChangedRoomItem(null);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Каждую MessengerRoomItem нужно поместить в обёртку MessengerRoom.
     *
     * @param items - список "сырых" чатов, из которых нужно сделать обёртки
     * @return - совокупность MessengerRoom
     */
    @Nonnull
    public List<MessengerRoom> createRooms(List<MessengerRoomItem> items) {
        // Uses this actor's accent color, so every room wrapped through this overload shares it.
        return createRooms(items, getAccentColor());
    }

    /**
     * Каждую MessengerRoomItem нужно поместить в обёртку MessengerRoom.
     *
     * @param items       - список "сырых" чатов, из которых нужно сделать обёртки
     * @param accentColor - цвет, передаваемый в MessengerRoom
     * @return - совокупность MessengerRoom
     */
    @Nonnull
    public static List<MessengerRoom> createRooms(List<MessengerRoomItem> items, @Nullable Integer accentColor) {
        // Keeps input order and drops two kinds of item: one whose group id fails
        // checkAccessByGroup for the current user, and a direct chat with no last message. For
        // kept direct chats, each distinct partner id is collected once. Example: three direct
        // chats with the same partner, all with messages, give three rooms and one profile id.
        List<MessengerRoom> res = new LinkedList<>();

        List<Integer> idList = new ArrayList<>();
        for (MessengerRoomItem item : items) {
            if (item.getGroupId() != null) {
                // Access is checked per item with a one-element list holding its group id; items
                // without a group id skip the check.
                if (!AuthenticationManager.getInstance().checkAccessByGroup(new LinkedList<String>() {
                    {
                        add(item.getGroupId());
                    }
                }, null)) {
                    continue;
                }
            }
            if (item.getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.direct
                    && item.getLastMessage() == null) {
                continue;
            }
            MessengerRoom room = new MessengerRoom(item, accentColor);
            // Загружаем профили собеседников прямых чатов
            if (item.getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.direct) {
                if (room.getAnotherMemberId() != null && !idList.contains(room.getAnotherMemberId())) {
                    idList.add(room.getAnotherMemberId());
                }
            }
            res.add(room);
        }

        // Profiles are requested in a single call, and only when at least one partner id was
        // found. The call's return value is not used here.
        if (idList.size() > 0)
            UserProfileManager.getInstance().getUserProfiles(idList.toArray(new Integer[idList.size()]));

        return res;
    }

    /**
     * Sorts the given list in place and returns the same list. Comparing rhs to lhs reverses the
     * natural order, so the newest last-message or creation time comes first. Example: times 10
     * and 30 produce [30, 10].
     */
    @Nonnull
    public static List<MessengerRoom> orderRooms(@Nonnull List<MessengerRoom> rooms) {
        Collections.sort(rooms, new Comparator<MessengerRoom>() {
            @Override
            public int compare(final MessengerRoom lhs, final MessengerRoom rhs) {
                return rhs.getLastMessageDateOrRoomCreateDate().compareTo(lhs.getLastMessageDateOrRoomCreateDate());
            }
        });
        return rooms;
    }

    /**
     * Runs on the calling thread with no background task. Both the group and channel fetches take
     * place between showing and hiding the loader.
     */
    public void openAvailableGroup() {
        if (showLoadingClosure != null)
            showLoadingClosure.execute(true);

        // Получаю комнаты
        List<MessengerRoomItem> availableRooms = MessengerRoomManager.getInstance()
                .getAvailableRooms(MessengerRoomItem.MessengerRoomType.publicGroup, LOAD_ITEMS_COUNT, 0);

        // clearAvailableRooms runs before the null check, so it also runs when the fetch returns
        // null.
        MessengerRoomManager.getInstance().clearAvailableRooms();
        if (availableRooms != null) {
            List<MessengerRoom> rooms = createRooms(availableRooms);
            MessengerRoomManager.getInstance().setAvailableRooms(rooms);
        }

        // Получаю каналы
        List<MessengerRoomItem> availableChannels = MessengerRoomManager.getInstance()
                .getAvailableRooms(MessengerRoomItem.MessengerRoomType.channel, LOAD_ITEMS_COUNT, 0);

        MessengerRoomManager.getInstance().clearAvailableChannels();
        if (availableChannels != null) {
            List<MessengerRoom> rooms = createRooms(availableChannels);
            MessengerRoomManager.getInstance().setAvailableChannels(rooms);
        }

        // Создаю и навигируюсь на акторов

        BaseNavigationActor groupNavigationActor = null;
        BaseNavigationActor channelNavigationActor = null;
        // A child actor is built only for a non-empty list. It is created by name through
        // NavigationActorUtils, cast to this class, and given the fetched items, so its first
        // loadAvailableRooms uses them instead of calling getAvailableRooms.
        if (availableRooms != null && !availableRooms.isEmpty()) {
            JsonObject groupParamsJson = new JsonObject();
            groupParamsJson.addProperty(JSON_AVAILABLE_ROOM_MODE_KEY, true);
            groupParamsJson.addProperty(JSON_TITLE_KEY, getActorLocalizedString(LOCALIZATION_AVAILABLE_PUBLIC_GROUP_TAB_TITLE_KEY));
            groupNavigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                setName("MessengerChatListActor");
                setParamsString(groupParamsJson.toString());
            }});
            ((MessengerChatListActor) groupNavigationActor).setAvailableGroups(availableRooms);
        }

        if (availableChannels != null && !availableChannels.isEmpty()) {
            JsonObject channelParamsJson = new JsonObject();
            channelParamsJson.addProperty(JSON_AVAILABLE_CHANNELS_MODE_KEY, true);
            channelParamsJson.addProperty(JSON_TITLE_KEY, getActorLocalizedString(LOCALIZATION_AVAILABLE_CHANNELS_TITLE_TAB_KEY));
            channelNavigationActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                setName("MessengerChatListActor");
                setParamsString(channelParamsJson.toString());
            }});
            ((MessengerChatListActor) channelNavigationActor).setAvailableChannels(availableChannels);
        }

        // Both lists non-empty: the two children become tabs of a SegmentedNavigationActor, groups
        // first, initialised with empty params. Only channels: the channel actor is used. Only
        // groups: groupNavigationActor keeps the group actor.
        if (groupNavigationActor != null && channelNavigationActor != null) {
            List<SegmentedNavigationActor.SegmentInfo> segments = new LinkedList<>();

            SegmentedNavigationActor.SegmentInfo groupSegment = new SegmentedNavigationActor.SegmentInfo();
            groupSegment.setActor(groupNavigationActor);
            groupSegment.setTitle(getActorLocalizedString(LOCALIZATION_AVAILABLE_PUBLIC_GROUP_TAB_TITLE_KEY));
            segments.add(groupSegment);

            SegmentedNavigationActor.SegmentInfo channelSegment = new SegmentedNavigationActor.SegmentInfo();
            channelSegment.setActor(channelNavigationActor);
            channelSegment.setTitle(getActorLocalizedString(LOCALIZATION_AVAILABLE_CHANNELS_TITLE_TAB_KEY));
            segments.add(channelSegment);

            BaseNavigationActor segmentActor = new SegmentedNavigationActor(segments);
            NavigationActorUtils.initActor(null, segmentActor, "{}");

            groupNavigationActor = segmentActor;
        } else if (channelNavigationActor != null) {
            groupNavigationActor = channelNavigationActor;
        }

        // The loader is hidden before navigating, so it is not left showing over the new screen.
        if (showLoadingClosure != null)
            showLoadingClosure.execute(false);

        getNavigationController().navigateTo(groupNavigationActor);
    }

    /**
     * Without onListLoadedClosure it only clears the manager's available rooms. When the messenger
     * is off, it clears them and returns without emitting a loading state.
     */
    public void loadAvailableRooms() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this,
                new Runnable() {
                    @Override
                    public void run() {
                        if (onListLoadedClosure != null) {
                            if (!MessengerManager.getInstance().isEnabled() || !MessengerManager.getInstance().isMessengerAccessible()) {
                                MessengerRoomManager.getInstance().clearAvailableRooms();
                                return;
                            }

                            onListLoadedClosure.execute(Resource.loading());

                            List<MessengerRoomItem> availableRoomItems;
                            // A list handed over by setAvailableGroups is copied and the field
                            // nulled, so it serves one load only; later loads fetch the first page
                            // of LOAD_ITEMS_COUNT items again.
                            if (availableGroups != null) {
                                availableRoomItems = new LinkedList<>(availableGroups);
                                availableGroups = null;
                            } else {
                                availableRoomItems = MessengerRoomManager.getInstance()
                                        .getAvailableRooms(MessengerRoomItem.MessengerRoomType.publicGroup, LOAD_ITEMS_COUNT, 0);
                            }

                            // A failed fetch emits an error with an empty message and clears the
                            // manager's available rooms.
                            if (availableRoomItems == null) {
                                if (onListLoadedClosure != null) {
                                    onListLoadedClosure.execute(Resource.error(""));
                                }

                                MessengerRoomManager.getInstance().clearAvailableRooms();
                                return;
                            }

                            List<MessengerRoom> rooms = createRooms(availableRoomItems);

                            // The wrapped rooms replace the manager's available rooms before the
                            // list is sorted and emitted.
                            MessengerRoomManager.getInstance().clearAvailableRooms();
                            MessengerRoomManager.getInstance().setAvailableRooms(rooms);

                            if (onListLoadedClosure != null) {
                                List<MessengerRoom> orderedRooms = orderRooms(rooms);
                                onListLoadedClosure.execute(Resource.success(orderedRooms));
                            }
                        } else {
                            MessengerRoomManager.getInstance().clearAvailableRooms();
                        }
                    }
                }
        );
    }

    /**
     * Follows the same steps as loadAvailableRooms for channels and consumes availableChannels
     * once. Unlike loadAvailableRooms, it emits the rooms in createRooms order without calling
     * orderRooms.
     */
    public void loadAvailableChannels() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this,
                new Runnable() {
                    @Override
                    public void run() {
                        if (onListLoadedClosure != null) {
                            if (!MessengerManager.getInstance().isEnabled() || !MessengerManager.getInstance().isMessengerAccessible()) {
                                MessengerRoomManager.getInstance().clearAvailableChannels();
                                return;
                            }

                            onListLoadedClosure.execute(Resource.loading());

                            List<MessengerRoomItem> availableRoomItems;
                            if (availableChannels != null) {
                                availableRoomItems = new LinkedList<>(availableChannels);
                                availableChannels = null;
                            } else {
                                availableRoomItems = MessengerRoomManager.getInstance()
                                        .getAvailableRooms(MessengerRoomItem.MessengerRoomType.channel, LOAD_ITEMS_COUNT, 0);
                            }

                            if (availableRoomItems == null) {
                                if (onListLoadedClosure != null) {
                                    onListLoadedClosure.execute(Resource.error(""));
                                }

                                MessengerRoomManager.getInstance().clearAvailableChannels();
                                return;
                            }

                            List<MessengerRoom> rooms = createRooms(availableRoomItems);

                            MessengerRoomManager.getInstance().clearAvailableChannels();
                            MessengerRoomManager.getInstance().setAvailableChannels(rooms);

                            if (onListLoadedClosure != null) {
                                onListLoadedClosure.execute(Resource.success(rooms));
                            }
                        } else {
                            MessengerRoomManager.getInstance().clearAvailableChannels();
                        }
                    }
                }
        );
    }

    /**
     * Synchronous paging call; synchronized lets only one page load per actor run at a time.
     * Channel mode requests channels and every other mode requests public groups. The page goes to
     * the manager only in the two available modes. Returns null when the messenger is off or the
     * fetch fails, and an empty list when no item passes createRooms.
     */
    @Nullable
    public synchronized List<MessengerRoom> loadMoreAvailableItems(int offset) {
        if (!MessengerManager.getInstance().isEnabled() || !MessengerManager.getInstance().isMessengerAccessible()) {
            return null;
        }

        setIsLoadingData(true);
        List<MessengerRoomItem> items = MessengerRoomManager.getInstance().getAvailableRooms(isShowAvailableChannelsMode() ?
                        MessengerRoomItem.MessengerRoomType.channel : MessengerRoomItem.MessengerRoomType.publicGroup, LOAD_ITEMS_COUNT, offset);
        // setIsLoadingData is reset here as well, so a failed page does not leave the loading flag
        // set.
        if (items == null) {
            setIsLoadingData(false);
            return null;
        }
        List<MessengerRoom> res = createRooms(items);

        if (isShowAvailableChannelsMode()) {
            MessengerRoomManager.getInstance().setAvailableChannels(res);
        } else if (isShowAvailableRoomMode()) {
            MessengerRoomManager.getInstance().setAvailableRooms(res);
        }

        setIsLoadingData(false);
        return res;
    }

    /**
     * Searches only the manager's cached channels and never fetches. The match is a case-sensitive
     * substring of the title, and untitled channels are skipped. Example: "News" matches "Local
     * News" but not "news digest", and an empty search string matches every titled channel.
     */
    public void searchAvailableChannels(final String searchString) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this,
                new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is emitted, not even a loading state, when no view closure is
                        // set or the messenger is off.
                        if (onListLoadedClosure != null && MessengerManager.getInstance().isEnabled() && MessengerManager.getInstance().isMessengerAccessible()) {

                            onListLoadedClosure.execute(Resource.loading());
                            List<MessengerRoomItem> availableRoomItems = ListUtils.select(MessengerRoomManager.getInstance().getAvailableChannelsCache(), new Predicate<MessengerRoomItem>() {
                                @Override
                                public boolean evaluate(MessengerRoomItem object) {
                                    return object.getTitle() != null && object.getTitle().contains(searchString);
                                }
                            });

                            List<MessengerRoom> rooms = createRooms(availableRoomItems);
                            // Sorts newest first by last-message or creation time; orderRooms
                            // below applies the same order again.
                            Collections.sort(rooms, new Comparator<MessengerRoom>() {
                                @Override
                                public int compare(final MessengerRoom lhs, final MessengerRoom rhs) {
                                    return rhs.getLastMessageDateOrRoomCreateDate().compareTo(lhs.getLastMessageDateOrRoomCreateDate());
                                }
                            });

                            if (onListLoadedClosure != null) {
                                List<MessengerRoom> orderedRooms = orderRooms(rooms);
                                onListLoadedClosure.execute(Resource.success(orderedRooms));
                            }
                        }
                    }
                }
        );
    }

    /**
     * ExecuteClosure, заполняющий список чатов
     */
    private ExecuteWithParamOnViewClosure<Resource<List<MessengerRoom>>> onListLoadedClosure;

    /**
     * ExecuteClosure, заполняющий список чатов
     */
    public void setOnListLoadedClosure(ExecuteWithParamOnViewClosure<Resource<List<MessengerRoom>>> onListLoadedClosure) {
        this.onListLoadedClosure = onListLoadedClosure;
    }

    /**
     * Открыть экран добавления новых чатов или каналов
     */
    public void startNewDialog() {
        String actorName;
        // Channel mode is tested first, so it wins when both flags are set. List mode, with both
        // flags false, opens the new direct chat actor.
        if (isShowAvailableChannelsMode()) {
            actorName = "MessengerNewChannelActor";
        } else if (isShowAvailableRoomMode()) {
            actorName = "MessengerNewGroupChatActor";
        } else {
            actorName = "MessengerNewChatActor";
        }

        JsonObject configurationParamsJson = new JsonObject();
        // filteredFields is added as a string property only when this actor's params contain it.
        if (this.jsonDictionary.containsKey(JSON_FILTERED_FIELDS_KEY))
            configurationParamsJson.addProperty(JSON_FILTERED_FIELDS_KEY, this.jsonDictionary.get(JSON_FILTERED_FIELDS_KEY));

        final String finalActorName = actorName;
        BaseNavigationActor newChatActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName(finalActorName);
            setParamsString(configurationParamsJson.toString());
        }});

        // The new actor is built even when no navigation controller is attached, but navigation
        // happens only when one is present.
        if (this.getNavigationController() != null)
            getNavigationController().navigateTo(newChatActor);
    }

    /**
     * Open requests are serialised by a fair single-permit semaphore and the roomOpening flag. A
     * request made while an open is in progress is dropped until 300 ms after the manager's
     * completion callback. The second callback stores the room item changed during the chat, and
     * the next loadRoomUpdates merges it.
     */
    public void openRoom(final MessengerRoom messengerRoom) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this,
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If the wait is interrupted, the error is logged and the task
                            // continues without holding a permit.
                            openRoomSemaphore.acquire();
                        } catch (InterruptedException e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                        if (getNavigationController() != null && !roomOpening) {
                            roomOpening = true;
                            MessengerRoomManager.getInstance().openRoom(getNavigationController(), messengerRoom.getMessengerRoomItem().getId(), new ExecuteOnViewClosure() {
                                @Override
                                public void execute() {
                                    // A one-shot Timer clears roomOpening after 300 ms and then
                                    // cancels itself, which ends the timer's thread.
                                    final Timer timer = new Timer();
                                    timer.schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            roomOpening = false;
                                            timer.cancel();
                                        }
                                    }, 300);
                                }
                            }, new ExecuteWithParamOnViewClosure<MessengerRoomItem>() {
                                @Override
                                public void execute(MessengerRoomItem messengerRoomItem) {
                                    setChangedRoomItem(messengerRoomItem);
                                }
                            });
                        }

                        // Releases only when no permit is free, so the count stays at one or below
                        // even after an interrupted acquire.
                        if (openRoomSemaphore.availablePermits() == 0) {
                            openRoomSemaphore.release();
                        }
                    }
                }
        );
    }

    /**
     * Удалить комнату, если это доступно
     */
    public boolean deleteRoom(final MessengerRoom room) {
        // Acts only in list mode and only with a dialog closure set; in either available mode
        // nothing happens. Channels get the channel confirmation text and other rooms get the room
        // text.
        if (showDeleteDialogClosure != null && !isShowAvailableChannelsMode() && !isShowAvailableRoomMode()) {
            String msg = room.isChannel() ? getActorLocalizedString(LOCALIZATION_DELETE_CHANNEL_CONFIRM_MESSAGE) : getActorLocalizedString(LOCALIZATION_DELETE_ROOM_CONFIRM_MESSAGE);
            showDeleteDialogClosure.execute(msg, new ExecuteOnViewClosure() {
                @Override
                public void execute() {
                    // After confirmation the deletion runs on a new Thread rather than the
                    // executor. On success it calls loadRooms and does not hide the loader here;
                    // on failure it hides the loader.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (showLoadingClosure != null)
                                showLoadingClosure.execute(true);
                            if (MessengerRoomManager.getInstance().deleteRoom(room.getMessengerRoomItem())) {
                                loadRooms();
                            } else if (showLoadingClosure != null) {
                                showLoadingClosure.execute(false);
                            }
                        }
                    }).start();
                }
            });

        }

        // Returns false on every path. The outcome of a deletion shows up only through the loader
        // and the reloaded list.
        return false;
    }

    public void setShowAvailableRoomMode(boolean showAvailableRoomMode) {
        this.showAvailableRoomMode = showAvailableRoomMode;
    }

    public boolean isShowAvailableRoomMode() {
        return showAvailableRoomMode;
    }

    /**
     * A null count, seen before any load or after a tuple carried null, reads as 0 and is stored
     * as 0.
     */
    public int getAvailableGroupsCount() {
        if (this.availableGroupsCount == null)
            this.availableGroupsCount = 0;

        return this.availableGroupsCount;
    }

    public void setAvailableGroupsCount(Integer availableGroupsCount) {
        this.availableGroupsCount = availableGroupsCount;
    }

    public int getAvailableChannelsCount() {
        if (this.availableChannelsCount == null)
            this.availableChannelsCount = 0;

        return this.availableChannelsCount;
    }

    public void setAvailableChannelsCount(Integer availableChannelsCount) {
        this.availableChannelsCount = availableChannelsCount;
    }

    /**
     * Sum of both null-safe counts; for example, 3 channels and 4 groups give 7.
     */
    public int getAvailableRoomsCount() {
        return getAvailableChannelsCount() + getAvailableGroupsCount();
    }

    public void setAvailableRoomCountChangedClosure(ExecuteOnViewClosure availableRoomCountChangedClosure) {
        this.availableRoomCountChangedClosure = availableRoomCountChangedClosure;
    }

    public boolean isShowAvailableChannelsMode() {
        return showAvailableChannelsMode;
    }

    public void setShowAvailableChannelsMode(boolean showAvailableChannelsMode) {
        this.showAvailableChannelsMode = showAvailableChannelsMode;
    }

    public void setShowDeleteDialogClosure(ExecuteWithParamsOnViewClosure<String, ExecuteOnViewClosure> showDeleteDialogClosure) {
        this.showDeleteDialogClosure = showDeleteDialogClosure;
    }

    public void setShowLoadingClosure(ExecuteWithParamOnViewClosure<Boolean> showLoadingClosure) {
        this.showLoadingClosure = showLoadingClosure;
    }

    public void setReloadRoomsClosure(ExecuteOnViewClosure reloadRoomsClosure) {
        this.reloadRoomsClosure = reloadRoomsClosure;
    }

    public void setUpdateRoomsClosure(ExecuteWithParamOnViewClosure updateRoomsClosure) {
        this.updateRoomsClosure = updateRoomsClosure;
    }

    /**
     * Written from openRoom's callback on another thread, and read and cleared by loadRoomUpdates.
     */
    public void setChangedRoomItem(MessengerRoomItem changedRoomItem) {
        this.changedRoomItem = changedRoomItem;
    }

    public void setDeleteRoomsClosure(ExecuteWithParamOnViewClosure deleteRoomsClosure) {
        this.deleteRoomsClosure = deleteRoomsClosure;
    }

    /**
     * Set on a child actor by openAvailableGroup; loadAvailableRooms copies it and nulls it after
     * first use.
     */
    public void setAvailableGroups(List<MessengerRoomItem> availableGroups) {
        this.availableGroups = availableGroups;
    }

    /**
     * Set on a child actor by openAvailableGroup; loadAvailableChannels copies it and nulls it
     * after first use.
     */
    public void setAvailableChannels(List<MessengerRoomItem> availableChannels) {
        this.availableChannels = availableChannels;
    }
}
