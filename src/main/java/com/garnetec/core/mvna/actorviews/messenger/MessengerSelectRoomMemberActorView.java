package com.garnetec.core.mvna.actorviews.messenger;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * The contacts to add to a room: the new chat list without the new group / channel rows.
 */
public class MessengerSelectRoomMemberActorView extends MessengerNewChatActorView {

    @Nonnull
    @Override
    protected List<Object> getNewRoomRows() {
        return new LinkedList<>();
    }
}
