package com.garnetec.core.messenger;

/**
 * Payload of the socket's "sendTyping" event: the user typing in a room (type 1) or having
 * stopped (type 0).
 */
public class SendTyping {
    private String roomId;
    private int userId;
    private int type;

    public String getRoomId() {
        return roomId;
    }

    public int getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }
}
