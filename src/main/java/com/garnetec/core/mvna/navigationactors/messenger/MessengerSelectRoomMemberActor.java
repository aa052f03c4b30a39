/*
 * Reuses the new-chat contact list to pick a room member. The parent's query gets an extra notIn
 * filter on the given member ids, the title comes from the constructor, and a tap runs the
 * selection closure with the user id on a background thread instead of opening a room.
 */
package com.garnetec.core.mvna.navigationactors.messenger;

import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The contacts that are not members of a room yet; a tap hands the chosen user id to the room
 * page (in the background), which adds the member.
 */
public class MessengerSelectRoomMemberActor extends MessengerNewChatActor {

    private final String title;
    private final List<Integer> members;
    private final ExecuteWithParamOnViewClosure<Integer> onMemberSelectedClosure;

    public MessengerSelectRoomMemberActor(@Nullable String title, @Nullable List<Integer> members,
                                          @Nullable ExecuteWithParamOnViewClosure<Integer> onMemberSelectedClosure) {
        this.title = title;
        // A null list becomes empty so setWhereCondition needs no null check.
        this.members = members != null ? members : new LinkedList<Integer>();
        this.onMemberSelectedClosure = onMemberSelectedClosure;
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery mainWhereQuery) {
        mainWhereQuery = super.setWhereCondition(mainWhereQuery);
        // With no members the parent's query is returned unchanged.
        if (!members.isEmpty()) {
            mainWhereQuery.notIn(UserProfileItem.USER_ID_FIELD, members.toArray());
        }
        return mainWhereQuery;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Selects the user as the room's new member.
     */
    @Override
    public void createOrOpenRoom(final Integer userId) {
        // The closure runs off the UI thread.
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                if (onMemberSelectedClosure != null) {
                    onMemberSelectedClosure.execute(userId);
                }
            }
        });
    }
}
