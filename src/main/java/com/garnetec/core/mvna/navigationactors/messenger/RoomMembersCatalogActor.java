package com.garnetec.core.mvna.navigationactors.messenger;

import android.os.Handler;
import android.os.Looper;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.utilities.GarnetecLogger;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * All members of a room, for its owner, who removes members here. The room page hands the member
 * profiles over as preloaded items. Param: roomId.
 */
public class RoomMembersCatalogActor extends BaseCatalogActor<UserProfileItem> {

    private static final String TAG = RoomMembersCatalogActor.class.getSimpleName();
    public static final String JSON_ROOM_ID_KEY = "roomId";

    private String roomId;
    private ExecuteWithParamOnViewClosure<UserProfileItem> onMemberRemovedClosure;

    public RoomMembersCatalogActor() {
        super(UserProfileItem.class);
    }

    @Override
    protected boolean initParams() {
        super.initParams();
        try {
            setSchemaId(UserProfileManager.getInstance().getProfileSchemaId());
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
            return false;
        }
        roomId = jsonDictionary.get(JSON_ROOM_ID_KEY);
        return roomId != null;
    }

    /**
     * Blocks until the server answered (call it off the UI thread); on success the member leaves
     * the list and the room page is told on the UI thread.
     */
    public void removeRoomMember(@Nonnull final UserProfileItem member) {
        if (member.getUserId() == null || !MessengerRoomManager.getInstance().removeRoomMember(roomId, member.getUserId())) {
            return;
        }
        if (getPreloadedItems() != null) {
            List<UserProfileItem> members = new LinkedList<>();
            for (UserProfileItem item : getPreloadedItems()) {
                if (!member.getUserId().equals(item.getUserId())) {
                    members.add(item);
                }
            }
            setPreloadedItems(members);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                reloadCollectionData();
                if (onMemberRemovedClosure != null) {
                    onMemberRemovedClosure.execute(member);
                }
            }
        });
    }

    public void setOnMemberRemovedClosure(@Nullable ExecuteWithParamOnViewClosure<UserProfileItem> onMemberRemovedClosure) {
        this.onMemberRemovedClosure = onMemberRemovedClosure;
    }
}
