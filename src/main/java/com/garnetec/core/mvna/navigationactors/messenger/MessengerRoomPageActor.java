/*
 * Runs a room's settings page. initParams reads roomId, then checkRoom loads the room and its
 * member ids on a background thread into currentRoom and members and calls the room-checked
 * closure. Every editing method returns false while currentRoom is null. Each sends its change
 * through MessengerRoomManager first and touches the local room item only after a true answer; the
 * room-level changes (title, privacy, notifications) then save that item through saveRoom.
 * leaveRoom flags the parent chat actor before asking the server and clears the flag again when
 * the server refuses.
 */
package com.garnetec.core.mvna.navigationactors.messenger;

import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.messenger.dto.MessengerRoom;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonObject;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The page of a room (opened from the chat's toolbar): title and subtitle, privacy, the user's
 * notifications, the members (the owner adds and removes them) and leaving the room.
 * Param: roomId.
 */
public class MessengerRoomPageActor extends BaseNavigationActor {

    private static final String TAG = MessengerRoomPageActor.class.getSimpleName();
    public static final String JSON_ROOM_ID_KEY = "roomId";
    private static final String JSON_TITLE_KEY = "title";
    private static final String JSON_SUBTITLE_KEY = "subtitle";
    private static final String JSON_TYPE_KEY = "type";
    private static final String JSON_NOTIFICATIONS_KEY = "notifications";

    public enum MembersAction {
        ADD,
        REMOVE
    }

    private String roomId;
    private MessengerRoom currentRoom;
    /**
     * The list object is never replaced, only its contents, so a caller holding the result of
     * getMembers sees later additions and removals.
     */
    private final List<Integer> members = new LinkedList<>();
    private ExecuteOnViewClosure onRoomCheckedClosure;
    private ExecuteWithParamOnViewClosure<String> onRoomTitleChangedClosure;

    @Override
    protected boolean initParams() {
        // Success depends only on roomId being present; the base call's result is not used.
        super.initParams();

        if (jsonDictionary.containsKey(JSON_ROOM_ID_KEY)) {
            roomId = jsonDictionary.get(JSON_ROOM_ID_KEY);
            return true;
        }
        return false;
    }

    /**
     * Loads the room and its members in the background; the page goes back when the room is not
     * available to the user.
     */
    public void checkRoom() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                MessengerRoom room = MessengerRoomManager.getInstance().checkRoomAccess(roomId, true);
                // A null room or a failed group check ends the task before currentRoom is set, so
                // when no navigation controller exists the page stays open but every editing
                // method keeps returning false.
                if (room == null || !MessengerRoomManager.getInstance().checkRoomAccessByGroup(room)) {
                    if (getNavigationController() != null) {
                        getNavigationController().navigateBack();
                    }
                    return;
                }
                List<Integer> roomMembers = MessengerRoomManager.getInstance().getRoomMembers(roomId);
                // Members are filled before currentRoom is assigned, so once currentRoom is
                // non-null the list is already loaded; clear plus addAll swaps the contents in
                // place.
                synchronized (members) {
                    members.clear();
                    members.addAll(roomMembers);
                }
                currentRoom = room;
                // Called from the background task, not from the UI thread.
                if (onRoomCheckedClosure != null) {
                    onRoomCheckedClosure.execute();
                }
            }
        });
    }

    @Nullable
    public MessengerRoom getCurrentRoom() {
        return currentRoom;
    }

    /**
     * The members' user ids; the page changes this list as members are added or removed.
     */
    @Nonnull
    public List<Integer> getMembers() {
        return members;
    }

    /**
     * Blocks until the server answered; a new member goes first in the list.
     */
    public boolean changeGroupRoomMember(@Nonnull MembersAction action, @Nullable Integer userId) {
        if (userId == null || currentRoom == null) {
            return false;
        }
        if (action == MembersAction.ADD) {
            if (!MessengerRoomManager.getInstance().addRoomMember(roomId, userId)) {
                return false;
            }
            // userId is an Integer, so this is remove(Object), not removal by index. Removing
            // first avoids a duplicate: adding 3 to [7, 3] gives [7], then [3, 7].
            members.remove(userId);
            members.add(0, userId);
        } else {
            if (!MessengerRoomManager.getInstance().removeRoomMember(roomId, userId)) {
                return false;
            }
            members.remove(userId);
        }
        // The count follows the list size, e.g. removing 7 from [3, 7] sets it to 1.
        currentRoom.getMessengerRoomItem().setMembersCount(members.size());
        return true;
    }

    /**
     * Stores the new title (and a channel's subtitle) on the server, then in the room.
     */
    public boolean setGroupRoomTitleAndSubtitle(@Nullable String title, @Nullable String subtitle) {
        if (currentRoom == null) {
            return false;
        }
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty(JSON_TITLE_KEY, title);
        // Only a channel sends a subtitle, so a group's subtitle stays unchanged on the server and
        // in the local item.
        if (isChannel()) {
            jsonBody.addProperty(JSON_SUBTITLE_KEY, subtitle);
        }
        // On a false answer nothing local is changed, the room item keeps its old title.
        if (!MessengerRoomManager.getInstance().changeRoomParams(roomId, jsonBody.toString())) {
            return false;
        }
        currentRoom.getMessengerRoomItem().setTitle(title);
        if (isChannel()) {
            currentRoom.getMessengerRoomItem().setSubtitle(subtitle);
        }
        // The database write comes after the in-memory update so the stored item holds the new
        // values; the closure then gets the new title.
        saveRoom();
        if (onRoomTitleChangedClosure != null) {
            onRoomTitleChangedClosure.execute(title);
        }
        return true;
    }

    /**
     * A public group anyone may join, or a private one.
     */
    public boolean setGroupPrivacy(boolean isPublic) {
        if (currentRoom == null) {
            return false;
        }
        // The type string is the toString of the publicGroup or privateGroup constant, and the
        // same string is stored in the item.
        String type = (isPublic ? MessengerRoomItem.MessengerRoomType.publicGroup : MessengerRoomItem.MessengerRoomType.privateGroup).toString();
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty(JSON_TYPE_KEY, type);
        if (!MessengerRoomManager.getInstance().changeRoomParams(roomId, jsonBody.toString())) {
            return false;
        }
        currentRoom.getMessengerRoomItem().setType(type);
        saveRoom();
        return true;
    }

    public boolean setRoomNotifications(boolean notifications) {
        if (currentRoom == null) {
            return false;
        }
        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty(JSON_NOTIFICATIONS_KEY, notifications);
        if (!MessengerRoomManager.getInstance().changeRoomParams(roomId, jsonBody.toString())) {
            return false;
        }
        currentRoom.getMessengerRoomItem().setNotifications(notifications);
        // The notifications cache is updated besides the database so both hold the new setting.
        MessengerRoomManager.getInstance().setOrUpdateRoomNotificationsCache(currentRoom.getMessengerRoomItem());
        saveRoom();
        return true;
    }

    /**
     * Leaves the room in the background; then this page and the room's chat are closed.
     */
    public void leaveRoom() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                // The chat is flagged before the request is sent; the flag is set back to false
                // when the server refuses.
                if (getParent() instanceof MessengerChatActor) {
                    ((MessengerChatActor) getParent()).setUserLeavesRoom(true);
                }
                if (MessengerRoomManager.getInstance().leaveRoom(roomId)) {
                    if (getNavigationController() != null) {
                        // The first navigateBack closes this page; the second closes the parent
                        // chat, but only when the page was opened from one.
                        getNavigationController().navigateBack();
                        if (getParent() instanceof MessengerChatActor) {
                            getNavigationController().navigateBack();
                        }
                    }
                } else if (getParent() instanceof MessengerChatActor) {
                    ((MessengerChatActor) getParent()).setUserLeavesRoom(false);
                }
            }
        });
    }

    public boolean isGroupRoom() {
        // Only private and public groups count; a channel is not a group here.
        return currentRoom != null && (currentRoom.getMessengerRoomItem().getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.privateGroup
                || currentRoom.getMessengerRoomItem().getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.publicGroup);
    }

    public boolean isChannel() {
        return currentRoom != null && currentRoom.getMessengerRoomItem().getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.channel;
    }

    public boolean isGroupOwner() {
        // The owner id must be set before the manager is asked.
        return currentRoom != null && currentRoom.getMessengerRoomItem().getOwnerId() != null
                && MessengerRoomManager.getInstance().isGroupOwner(currentRoom);
    }

    public void setOnRoomCheckedClosure(@Nullable ExecuteOnViewClosure onRoomCheckedClosure) {
        this.onRoomCheckedClosure = onRoomCheckedClosure;
    }

    public void setOnRoomTitleChangedClosure(@Nullable ExecuteWithParamOnViewClosure<String> onRoomTitleChangedClosure) {
        this.onRoomTitleChangedClosure = onRoomTitleChangedClosure;
    }

    /**
     * Relies on currentRoom being non-null, which every caller checks first. An exception is only
     * logged, so the caller still returns true after a failed local save.
     */
    private void saveRoom() {
        try {
            DataBaseManager.getInstance().addOrUpdate(currentRoom.getMessengerRoomItem());
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
    }
}
