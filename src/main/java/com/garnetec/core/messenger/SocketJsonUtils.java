package com.garnetec.core.messenger;

import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Frames of the messenger socket. A frame is the envelope ["event", "payload JSON"]; the payload
 * travels as JSON text.
 */
public class SocketJsonUtils {
    private static final String TAG = "SocketJsonUtils";

    private static final String SEND_MESSAGE_EVENT = "sendMessage";
    private static final String SEND_TYPING_EVENT = "sendTyping";
    private static final String OPEN_MESSAGE_EVENT = "openMessage";

    /**
     * The envelope's entries as text (an object or array entry as its JSON text), or null when
     * the frame is not a JSON array.
     */
    @Nullable
    public static String[] getStringArray(@Nullable String json) {
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            String[] result = new String[array.size()];
            for (int i = 0; i < array.size(); i++) {
                JsonElement element = array.get(i);
                result[i] = element.isJsonPrimitive() ? element.getAsString() : element.isJsonNull() ? null : element.toString();
            }
            return result;
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
            return null;
        }
    }

    @Nullable
    public static MessageItem parseNewMessage(@Nullable String json) {
        try {
            return new Gson().fromJson(json, MessageItem.class);
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
            return null;
        }
    }

    @Nullable
    public static SendTyping parseSendTyping(@Nullable String json) {
        try {
            return new Gson().fromJson(json, SendTyping.class);
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
            return null;
        }
    }

    /**
     * {roomId, localId, message, attachments}: the server answers with "newMessage" carrying the
     * same localId.
     */
    @Nonnull
    public static String makeSendMessageJson(@Nonnull MessageItem messageItem) {
        JsonObject payload = new JsonObject();
        payload.addProperty("roomId", messageItem.getRoomId());
        payload.addProperty("localId", messageItem.getLocalId());
        payload.addProperty("message", messageItem.getMessage());
        payload.add("attachments", new Gson().toJsonTree(messageItem.getAttachments()));
        return makeEnvelope(SEND_MESSAGE_EVENT, payload);
    }

    /**
     * {roomId, type}: type 1 while typing, 0 when stopped.
     */
    @Nonnull
    public static String makeSendTypingJson(String roomId, int typing) {
        JsonObject payload = new JsonObject();
        payload.addProperty("roomId", roomId);
        payload.addProperty("type", typing);
        return makeEnvelope(SEND_TYPING_EVENT, payload);
    }

    /**
     * {ids}: the messages the user has read.
     */
    @Nonnull
    public static String makeOpenMessageJson(@Nonnull String[] ids) {
        JsonObject payload = new JsonObject();
        payload.add("ids", new Gson().toJsonTree(ids));
        return makeEnvelope(OPEN_MESSAGE_EVENT, payload);
    }

    @Nonnull
    private static String makeEnvelope(@Nonnull String event, @Nonnull JsonObject payload) {
        JsonArray envelope = new JsonArray();
        envelope.add(event);
        envelope.add(payload.toString());
        return envelope.toString();
    }
}
