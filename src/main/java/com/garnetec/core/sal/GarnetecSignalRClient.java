/*
 * Keeps one SignalR hub connection to the "realtime" endpoint and delivers pushed object updates
 * to registered listeners. subscribeObject records a listener in a schemaId-to-objectId map and
 * asks the hub to subscribe to that object's language-specific channel. unsubscribeObject removes
 * the listener and unsubscribes once no listener is left for that object. Incoming
 * "object.updated" payloads are parsed, and the data is deserialized into each listener's own item
 * type. Listener-map changes, hub subscribe calls, resubscribing after a dropped connection and
 * update delivery all run on background threads, one at a time, under a single static semaphore;
 * failed hub calls go through handleError.
 */
package com.garnetec.core.sal;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.AuthenticationResultClosure;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.CollectionType;
import com.garnetec.core.dal.dto.CollectionItemUpdateListener;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.classes.LinkedBlockingMap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;
import com.microsoft.signalr.OnClosedCallback;
import com.microsoft.signalr.TypeReference;

import io.reactivex.functions.Action;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;

public class GarnetecSignalRClient {

    private static final String TAG = GarnetecSignalRClient.class.getSimpleName();
    /**
     * Passed to GarnetecServiceClient.makeUrl to build the connection address in openConnection.
     */
    private static final String HUB = "realtime";
    private static final String ACTION_OBJECT_UPDATE = "object.updated";
    private static final String OBJECT_CHANNEL_PREFIX = "object";
    private static final String CHANNEL_DIVIDER = ".";

    private static final String SUBSCRIBE_COMMAND = "Subscribe";
    private static final String UNSUBSCRIBE_COMMAND = "Unsubscribe";

    private static final String JSON_ERROR_CODE_KEY = "code";
    /**
     * The exact reply expected from a successful Subscribe or Unsubscribe call; any other string,
     * including the empty default, is passed to handleError.
     */
    private static final String JSON_EMPTY_OBJECT_KEY = "{}";
    private static final String JSON_SCHEMA_ID_KEY = "schemaId";
    private static final String JSON_OBJECT_ID_KEY = "objectId";
    private static final String JSON_DATA_KEY = "data";
    private static final String JSON_ERROR_KEY = "error";
    /**
     * Passed to handleError when a hub call throws; its code -1 falls into the non-401 branch, so
     * a retry dialog is shown with response code -1.
     */
    private static final String JSON_NO_CONNECTION_ERROR = "{\"error\":{\"code\":-1}}";

    private static final int TOKEN_ERROR_CODE = 401;
    private static final int ACCESS_ERROR_CODE = 403;

    private HubConnection hubConnection;
    /**
     * Channels the hub has confirmed. subscribe skips these, unsubscribe removes them, and the
     * close handler resends all of them.
     */
    private List<String> channelSubscribes = new LinkedList<>();
    /**
     * schemaId to objectId to listeners; entries are created in subscribeObject and pruned in
     * unsubscribeObject once their list or inner map is empty.
     */
    private LinkedBlockingMap<String, LinkedBlockingMap<String, List<CollectionItemUpdateListener>>> objectUpdateListeners = new LinkedBlockingMap<>();
    /**
     * One permit with fair ordering, so waiting tasks take turns in arrival order and only one
     * task at a time changes subscriptions or delivers updates.
     */
    private static Semaphore changeSubscribesSemaphore = new Semaphore(1, true);

    private static GarnetecSignalRClient instance;

    /**
     * Creates the shared instance lazily on the first call.
     */
    public static GarnetecSignalRClient getInstance() {
        if (instance == null) {
            instance = new GarnetecSignalRClient();
        }
        return instance;
    }

    /**
     * Builds a fresh connection, registers the update and close handlers, then blocks until start
     * completes; a failed start is only logged, and the caller carries on.
     */
    private void openConnection() {
        hubConnection = HubConnectionBuilder.create(GarnetecServiceClient.makeUrl(HUB).toString()).build();

        // Only array payloads are handled; anything else is ignored, and so is each message
        // lacking schemaId, objectId or an object-valued data field.
        hubConnection.on(ACTION_OBJECT_UPDATE, (JsonElement messages) -> {
            if (messages.isJsonArray()) {
                for (JsonElement message : messages.getAsJsonArray()) {
                    if (!message.isJsonNull()) {

                        // Messages may arrive either as JSON objects or as strings containing JSON
                        JsonObject messageObject;
                        if (message.isJsonPrimitive()) {
                            // The cast assumes the string parses to a JSON object.
                            messageObject = (JsonObject) JsonParser.parseString(message.getAsString());
                        } else {
                            messageObject = message.getAsJsonObject();
                        }

                        // For example {"schemaId":"s1","objectId":"42","data":{...}} is delivered
                        // to the listeners stored under s1 and then 42.
                        if (messageObject.has(JSON_SCHEMA_ID_KEY) && messageObject.has(JSON_OBJECT_ID_KEY)
                                && messageObject.has(JSON_DATA_KEY) && messageObject.get(JSON_DATA_KEY).isJsonObject()) {

                            notifyObjectUpdate(messageObject.get(JSON_SCHEMA_ID_KEY).getAsString(),
                                    messageObject.get(JSON_OBJECT_ID_KEY).getAsString(),
                                    messageObject.get(JSON_DATA_KEY).getAsJsonObject());
                        }
                    }
                }
            }
        }, new TypeReference<JsonElement>(){}.getType());

        // Only a close with an exception triggers a resubscribe; a close with a null exception
        // does nothing.
        hubConnection.onClosed(new OnClosedCallback() {
            @Override
            public void invoke(Exception e) {
                // Connection dropped with an error: restore the existing subscriptions
                if (e != null) {
                    GarnetecLogger.logError(TAG, e);
                    // The resubscribe runs off the callback thread and under the semaphore, so it
                    // cannot interleave with subscribeObject or unsubscribeObject.
                    ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                changeSubscribesSemaphore.acquire();
                            } catch (InterruptedException e) {
                                GarnetecLogger.logError(TAG, e);
                            }
                            try {
                                if (!channelSubscribes.isEmpty()) {
                                    // A copy of the stored list is sent with resubscribe set to true. The
                                    // non-resubscribe path would remove every entry of
                                    // channelSubscribes from it and send nothing.
                                    subscribe(new LinkedList<>(channelSubscribes), true);
                                }
                            } finally {
                                // Releasing only when no permit is free keeps the count at one at
                                // most, even when the acquire above was interrupted.
                                if (changeSubscribesSemaphore.availablePermits() == 0) {
                                    changeSubscribesSemaphore.release();
                                }
                            }
                        }
                    });
                }
            }
        });

        try {
            hubConnection.start().blockingAwait();
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
    }

    private void closeConnection() {
        // Only a connected hub is stopped; the Completable returned by stop is not waited on.
        if (hubConnection != null && hubConnection.getConnectionState() == HubConnectionState.CONNECTED) {
            try {
                hubConnection.stop();
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
    }

    /**
     * Normal path: channels already in channelSubscribes are filtered out first.
     */
    private void subscribe(List<String> channels) {
        subscribe(channels, false);
    }

    private void subscribe(List<String> channels, boolean resubscribe) {
        // This mutates the caller's list. With ["a","b"] and "a" already stored, only "b" is sent;
        // if every channel is stored, nothing is sent and no connection is opened.
        if (!resubscribe) channels.removeAll(channelSubscribes);
        if (!channels.isEmpty()) {
            // The connection is opened lazily on the first subscribe, and reopened after
            // closeConnection.
            if (hubConnection == null || hubConnection.getConnectionState() != HubConnectionState.CONNECTED) {
                openConnection();
            }
            String result = "";
            try {
                // Blocking call whose arguments are the session id followed by the channel names.
                result = hubConnection.invoke(String.class, SUBSCRIBE_COMMAND, AuthenticationManager.getInstance().getSessionId(),
                        channels.toArray(new String[channels.size()])).blockingGet();
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
                // The result then stays "", so the check below also passes it to handleError.
                handleError(JSON_NO_CONNECTION_ERROR, () -> subscribe(channels, resubscribe));
            }

            if (result.equals(JSON_EMPTY_OBJECT_KEY)) {
                // A resubscribe sends channels that are already stored, so adding them again would
                // duplicate them.
                if (!resubscribe) channelSubscribes.addAll(channels);
            } else {
                handleError(result, () -> subscribe(channels, resubscribe));
            }
        }
    }

    private void unsubscribe(List<String> channels) {
        // Without a live connection no call is made, and the channels are only dropped from the
        // local list.
        if (hubConnection != null && hubConnection.getConnectionState() == HubConnectionState.CONNECTED) {
            String result = "";
            try {
                result = hubConnection.invoke(String.class, UNSUBSCRIBE_COMMAND, AuthenticationManager.getInstance().getSessionId(),
                        channels.toArray(new String[channels.size()])).blockingGet();
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
                // An empty string is passed here rather than the no-connection JSON, and because
                // the result also stays empty, handleError is reached again below.
                handleError("", () -> unsubscribe(channels));
            }
            if (result.equals(JSON_EMPTY_OBJECT_KEY)) {
                channelSubscribes.removeAll(channels);
                // Once the last channel is gone the connection is stopped; a later subscribe
                // reopens it.
                if (channelSubscribes.isEmpty()) {
                    closeConnection();
                }
            } else {
                handleError(result, () -> unsubscribe(channels));
            }
        } else {
            channelSubscribes.removeAll(channels);
        }
    }


    /**
     * Acts only on JSON shaped like {"error":{"code":n}}; other JSON is ignored, and unparsable
     * text only has its parse exception logged.
     */
    private void handleError(String error, Action retryAction) {
        try {
            JsonElement jsonError = JsonParser.parseString(error);
            if (!jsonError.isJsonNull() && jsonError.isJsonObject() && jsonError.getAsJsonObject().has(JSON_ERROR_KEY)
                    && !jsonError.getAsJsonObject().get(JSON_ERROR_KEY).isJsonNull()
                    && jsonError.getAsJsonObject().get(JSON_ERROR_KEY).isJsonObject()
                    && jsonError.getAsJsonObject().get(JSON_ERROR_KEY).getAsJsonObject().has(JSON_ERROR_CODE_KEY)) {

                int errorCode = jsonError.getAsJsonObject().get(JSON_ERROR_KEY).getAsJsonObject().get(JSON_ERROR_CODE_KEY).getAsInt();

                // On 401 the session is refreshed; retryAction runs only if the refresh succeeds,
                // otherwise a token error is shown.
                if (errorCode == TOKEN_ERROR_CODE) {
                    AuthenticationManager.getInstance().refreshSession(new AuthenticationResultClosure() {
                        @Override
                        public void authenticationResult(@Nonnull AuthenticationResult result) {
                            if (result.isAuthenticationSuccess()) {
                                try {
                                    retryAction.run();
                                } catch (Exception e) {
                                    GarnetecLogger.logError(TAG, e);
                                }
                            } else {
                                NetworkErrorHandlingUtils.getInstance().showTokenError();
                            }
                        }
                    });
                } else {
                    RestServiceRequestResult serviceRequestResult = new RestServiceRequestResult();
                    // 403 is kept as 403, and every other code, for example 500 or -1, is reported
                    // as -1.
                    serviceRequestResult.setResponceCode(errorCode == ACCESS_ERROR_CODE ? ACCESS_ERROR_CODE : -1);
                    serviceRequestResult.setWebException(error);
                    serviceRequestResult.setSuccess(false);
                    // The negative button does nothing, while the positive button reruns
                    // retryAction, and any exception it throws is logged.
                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                        @Override
                        public void onNegative() {

                        }

                        @Override
                        public void onPositive() {
                            try {
                                retryAction.run();
                            } catch (Exception e) {
                                GarnetecLogger.logError(TAG, e);
                            }
                        }
                    }, null, serviceRequestResult);
                }
            }
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
    }

    /**
     * Delivery runs on a background thread under the semaphore, so a listener list cannot change
     * while it is being iterated.
     */
    private void notifyObjectUpdate(String schemaId, String objectId, JsonObject data) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    changeSubscribesSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
                if (objectUpdateListeners.containsKey(schemaId) && objectUpdateListeners.get(schemaId).containsKey(objectId)) {
                    for (CollectionItemUpdateListener collectionItemUpdateListener : objectUpdateListeners.get(schemaId).get(objectId)) {
                        try {
                            // A new Gson is built per listener because each listener declares its
                            // own item type, and the deserializer is chosen from that type's
                            // collection type and the schemaId.
                            Gson gson = new GsonBuilder()
                                    .registerTypeAdapter(collectionItemUpdateListener.getItemType(),
                                            DataBaseItemsUtils.getDeserializer(CollectionType.getCollectionType(collectionItemUpdateListener.getItemType()), schemaId))
                                    .create();
                            collectionItemUpdateListener.onItemUpdate(gson.fromJson(data, collectionItemUpdateListener.getItemType()));
                        } catch (Exception e) {
                            // A failing listener is logged, and the remaining listeners still
                            // receive the update.
                            GarnetecLogger.logError(TAG, e);
                        }
                    }
                }
                if (changeSubscribesSemaphore.availablePermits() == 0) {
                    changeSubscribesSemaphore.release();
                }
            }
        });
    }

    /**
     * Registers the listener and subscribes to its channel in one background task, holding the
     * semaphore across the blocking hub call, so update delivery waits meanwhile.
     */
    public void subscribeObject (String schemaId, String objectId, CollectionItemUpdateListener collectionItemUpdateListener) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    changeSubscribesSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
                if (!objectUpdateListeners.containsKey(schemaId)) {
                    objectUpdateListeners.put(schemaId, new LinkedBlockingMap<>());
                }
                if (!objectUpdateListeners.get(schemaId).containsKey(objectId)) {
                    objectUpdateListeners.get(schemaId).put(objectId, new LinkedList<>());
                }
                // A duplicate listener is not added again, but subscribe still runs; it sends
                // nothing when the channel is already in channelSubscribes.
                if (!objectUpdateListeners.get(schemaId).get(objectId).contains(collectionItemUpdateListener)) {
                    objectUpdateListeners.get(schemaId).get(objectId).add(collectionItemUpdateListener);
                }
                // For schemaId "s1", objectId "42" and language "en" the channel is
                // "object.s1.42.en".
                subscribe(new LinkedList<String>() {
                    {
                        add(OBJECT_CHANNEL_PREFIX + CHANNEL_DIVIDER + schemaId + CHANNEL_DIVIDER + objectId + CHANNEL_DIVIDER +
                                AppConfigurationManager.getInstance().getSelectedLanguage());
                    }
                });
                if (changeSubscribesSemaphore.availablePermits() == 0) {
                    changeSubscribesSemaphore.release();
                }
            }
        });

    }

    /**
     * Removes the listener and, once the object has no listeners left, unsubscribes its channel,
     * all under the semaphore.
     */
    public void unsubscribeObject (String schemaId, String objectId, CollectionItemUpdateListener collectionItemUpdateListener) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    changeSubscribesSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
                if (objectUpdateListeners.containsKey(schemaId) && objectUpdateListeners.get(schemaId).containsKey(objectId) &&
                        objectUpdateListeners.get(schemaId).get(objectId) != null) {
                    objectUpdateListeners.get(schemaId).get(objectId).remove(collectionItemUpdateListener);
                }
                // A null or empty list means the object has no listeners left, so its entry is
                // removed and its channel is unsubscribed.
                if (objectUpdateListeners.containsKey(schemaId) && objectUpdateListeners.get(schemaId).containsKey(objectId) &&
                        (objectUpdateListeners.get(schemaId).get(objectId) == null || objectUpdateListeners.get(schemaId).get(objectId).isEmpty())) {
                    objectUpdateListeners.get(schemaId).removeKey(objectId);
                    // The channel name is built the same way as in subscribeObject, using the
                    // language selected at the time of this call.
                    unsubscribe(new LinkedList<String>() {
                        {
                            add(OBJECT_CHANNEL_PREFIX + CHANNEL_DIVIDER + schemaId + CHANNEL_DIVIDER + objectId + CHANNEL_DIVIDER +
                                    AppConfigurationManager.getInstance().getSelectedLanguage());
                        }
                    });
                    // The schema entry is removed after its last object is gone, so a later
                    // subscribeObject starts with a fresh map.
                    if (objectUpdateListeners.get(schemaId).isEmpty()) {
                        objectUpdateListeners.removeKey(schemaId);
                    }
                }
                if (changeSubscribesSemaphore.availablePermits() == 0) {
                    changeSubscribesSemaphore.release();
                }
            }
        });
    }
}
