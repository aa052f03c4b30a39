/*
 * Keeps one messenger connection: a WebSocket that delivers chat events and carries outgoing
 * messages, typing signals and read marks, plus blocking helpers that fetch message pages from the
 * REST service and read a local Realm cache. Incoming text flows from onMessage into
 * newSocketStringAvailable, which dispatches by event name to per-room listeners, global
 * listeners, the unread badge and local notifications. updateService reads feature flags and group
 * access lists from the app configuration, and these gate initMessengerSocket. Two static
 * one-permit semaphores order socket initialisation and API page loads. The loaders block the
 * calling thread until a background task or request callback wakes a private monitor.
 */
package com.garnetec.core.messenger;

import android.os.Looper;

import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.AuthenticationResultClosure;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.controls.mentionusers.EditTextWithMentionUser;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.messenger.dto.InitMessagesTuple;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.NetworkUtils;
import com.garnetec.core.utilities.PushChannelsManager;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.badges.MessengerBadgeManager;
import com.garnetec.core.utilities.classes.LinkedBlockingMap;
import com.garnetec.core.utilities.localnotifications.LocalNotification;
import com.garnetec.core.utilities.localnotifications.LocalNotificationManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;

/**
 * OkHttp calls the overridden callbacks (onOpen, onMessage, onClosing, onClosed, onFailure) on its
 * own threads, so the socket field and the retry counter are written from those threads as well as
 * from callers of initMessengerSocket and appIsGoingBackground.
 */
public class MessengerManager extends WebSocketListener {

    public static final String TAG = MessengerManager.class.getName();

    /**
     * Page size for the cached first page in getInitMessages and for the request in
     * getLastMessagesFromApi.
     */
    public static final int TAKE_MESSAGES_COUNT = 50;

    /**
     * Section key used together with one of the entry keys below in
     * LocalizationManager.getLocalizedString to build the notification subtitle for a message that
     * has attachments but no text.
     */
    public static final String LOCALIZATION_MESSENGER_ATTACHMENTS_KEY = "Messenger.Attachments";
    public static final String LOCALIZATION_MESSENGER_ATTACHMENTS_PHOTO_KEY = "Photo";
    public static final String LOCALIZATION_MESSENGER_ATTACHMENTS_PHOTOS_KEY = "Photos";
    public static final String LOCALIZATION_MESSENGER_ATTACHMENTS_VIDEO_KEY = "Video";
    public static final String LOCALIZATION_MESSENGER_ATTACHMENTS_VIDEOS_KEY = "Videos";
    public static final String LOCALIZATION_MESSENGER_ATTACHMENTS_MEETING_KEY = "Meeting";
    public static final String LOCALIZATION_MESSENGER_ATTACHMENTS_VIDEO_AND_PHOTO_KEY = "VideosAndPhotos";
    public static final String LOCALIZATION_MESSENGER_ATTACHMENTS_DOCUMENT_KEY = "Document";
    public static final String LOCALIZATION_MESSENGER_ATTACHMENTS_DOCUMENTS_KEY = "Documents";
    public static final String LOCALIZATION_MESSENGER_ATTACHMENTS_MORE_MEDIA_KEY = "PlusMoreMedia";
    public static final String LOCALIZATION_MESSENGER_ATTACHMENTS_NEWS_KEY = "News";

    /**
     * Name of the ServiceParams entry whose params string updateService parses; the keys that
     * follow are optional fields of that JSON object.
     */
    private static final String JSON_SERVICE_KEY = "messenger";
    private static final String JSON_MESSENGER_ENABLED_KEY = "isEnabled";
    private static final String JSON_MESSENGER_PUBLIC_ENABLED_KEY = "isPublicGroupsEnabled";
    private static final String JSON_MESSENGER_PRIVATE_ENABLED_KEY = "isPrivateGroupsEnabled";
    private static final String JSON_MESSENGER_CHANNELS_ENABLED_KEY = "isChannelsEnabled";
    private static final String JSON_MESSENGER_CREATE_MEETING_ENABLED_KEY = "isCreatingMeetingEnabled";
    private static final String JSON_MESSENGER_ATTACH_DOCUMENTS_ENABLED_KEY = "isDocumentsEnabled";
    private static final String JSON_SUPPORT_VIDEO_ATTACHMENTS_KEY = "isVideoEnabled";
    private static final String JSON_MESSENGER_MAX_USER_IN_GROUP_KEY = "maxUsersInGroup";
    private static final String JSON_MESSENGER_ALLOWED_GROUPS_KEY = "allowedGroups";
    private static final String JSON_MESSENGER_FORBIDDEN_GROUPS_KEY = "forbiddenGroups";
    private static final String JSON_MESSENGER_RESTRICTED_TO_CHAT_WITH_GROUPS_KEY = "restrictedToChatWith";
    private static final String JSON_MESSENGER_SHAREABLE_SCHEMAS_KEY = "shareableSchemas";
    /**
     * The WebSocket protocol's normal-closure code. It is used for every close this class sends,
     * and onClosed uses it to decide whether to reconnect.
     */
    private static final int NORMAL_SOCKET_CLOSING_REASON = 1000;

    /**
     * Created lazily by the synchronized getInstance.
     */
    private static MessengerManager instance;
    /**
     * Fair single permit around socket creation. initMessengerSocket acquires it and gives it back
     * itself only on early return or exception; otherwise onOpen or onFailure releases it once the
     * connect attempt resolves. Each release first checks that no permit is free, so reaching a
     * release twice does not push the count above one.
     */
    private static final Semaphore initSemaphore = new Semaphore(1, true);
    /**
     * Fair single permit that orders getInitMessagesFromApi and getLastMessagesFromApi. It is held
     * from acquire until the submitted background task finishes. getInitMessagesFromApi may
     * release it on behalf of a load that is still holding it.
     */
    private static final Semaphore loadMessagesFromApiSemaphore = new Semaphore(1, true);

    /**
     * Non-null from onOpen until onClosing, onClosed or onFailure clears it. The send methods
     * silently do nothing while it is null.
     */
    private WebSocket messengerWebSocket;
    /**
     * One-shot listeners: each one is told about the next open or failure and is then removed from
     * the queue.
     */
    private LinkedBlockingQueue<SocketOpenedListener> socketOpenedListeners = new LinkedBlockingQueue<>();
    /**
     * At most one typing listener per room id; put replaces any earlier one.
     */
    private LinkedBlockingMap<String, ExecuteWithParamOnViewClosure> typingListeners = new LinkedBlockingMap<>();
    /**
     * At most one listener per room id. While a room has one, its newMessage events go only to
     * that listener and skip notification, badge and global listeners.
     */
    private LinkedBlockingMap<String, ExecuteWithParamOnViewClosure> newMessageListeners = new LinkedBlockingMap<>();
    /**
     * Global listeners that receive every processed newMessage, userLeft and newUser event, except
     * newMessage events consumed by a room listener.
     */
    private LinkedBlockingQueue<ExecuteWithParamOnViewClosure> newMessagesListeners = new LinkedBlockingQueue<>();
    /**
     * Future and wait monitor of the latest API page load, stored so that a later
     * getInitMessagesFromApi can cancel the load and wake the thread waiting on it.
     */
    private Future getInitMessagesFromApiFuture;
    private Object getInitMessagesFromApiMonitor;
    /**
     * Defaults that apply until updateService finds the matching key; the messenger starts
     * disabled, so no socket is opened before configuration enables it.
     */
    private boolean messengerEnabled = false;
    private boolean privateGroupsEnabled = true;
    private boolean publicGroupsEnabled = true;
    private boolean messengerChannelsEnabled = true;
    private boolean isCreatingMeetingEnabled = false;
    private boolean isAttachDocumentsEnabled = false;
    private boolean isVideoEnabled;
    /**
     * Set by appIsGoingBackground and cleared by initMessengerSocket. While it is true, onFailure
     * drops the socket without retrying or notifying listeners.
     */
    private boolean closeSocket;
    /**
     * Default limit; the maxUsersInGroup configuration value replaces it.
     */
    private int messengerMaxUsersInGroup = 100;
    /**
     * Pending five-second retry scheduled by onFailure; onOpen cancels it if a connection opens
     * first.
     */
    private Timer reinitSocketTimer;
    /**
     * Null until the configuration supplies the key. allowedGroups and forbiddenGroups feed
     * isMessengerAccessible; forbiddenToChatWith holds group ids the current user may not chat
     * with.
     */
    private List<String> allowedGroups, forbiddenGroups, forbiddenToChatWith;
    /**
     * Schema names read from configuration; isSchemaShareable checks only whether a key is
     * present, and the JSON values are not read in this class.
     */
    private HashMap<String, JsonElement> shareableSchemas = new HashMap<>();
    /**
     * Counts timer retries since the last successful open. onOpen resets it to zero, and onFailure
     * schedules an automatic retry only while it is zero.
     */
    private int reinitSocketCount;
    /**
     * Single persistent listener. Unlike the queued listeners, it is not removed after a
     * notification and receives every open and failure.
     */
    private SocketOpenedListener socketOpenedListener;

    /**
     * Synchronized so concurrent first calls create only one instance. The first call also applies
     * the configuration through updateService; later configuration changes take effect only when
     * updateService is called again.
     */
    public synchronized static MessengerManager getInstance() {
        if (instance == null) {
            instance = new MessengerManager();
            instance.updateService();
        }

        return instance;
    }

    /**
     * Handles only the newMessage, sendTyping, userLeft and newUser events; any other event name,
     * an unparsable string or an envelope with fewer than two elements is ignored.
     */
    private void newSocketStringAvailable(String string) {
        // The socket envelope is [event name, json content]
        String[] jsonSocketEnvelope = SocketJsonUtils.getStringArray(string);
        // Elements after the second are ignored.
        if (jsonSocketEnvelope != null && jsonSocketEnvelope.length >= 2) {
            String socketEvent = jsonSocketEnvelope[0];
            String jsonContent = jsonSocketEnvelope[1];

            switch (socketEvent) {
                // A room listener that is open takes the message and the break leaves the switch,
                // so no notification, badge update or global listener call follows for that
                // message.
                case "newMessage": {
                    final MessageItem messageItem = SocketJsonUtils.parseNewMessage(jsonContent);
                    if (messageItem != null && messageItem.getRoomId() != null) {
                        ExecuteWithParamOnViewClosure messageListener = newMessageListeners.get(messageItem.getRoomId());

                        if (messageListener != null) {
                            messageListener.execute(messageItem);
                            break;
                        }

                        // Notification is gated on both the messenger push channel and the room's
                        // own setting, while the badge update and global listeners below run
                        // either way.
                        if (PushChannelsManager.getInstance().isChannelEnabled(PushChannelsManager.Channels.messenger)
                                && MessengerRoomManager.getInstance().roomNotificationsEnabled(messageItem.getRoomId())) {
                            String subtitle = null;
                            // Text takes priority: mention markup is converted by
                            // replaceToUserMention. An attachment description is used only when
                            // the text is null or empty.
                            if (messageItem.getMessage() != null && !messageItem.getMessage().isEmpty()) {
                                subtitle = EditTextWithMentionUser.replaceToUserMention(messageItem.getMessage());
                            } else if (messageItem.getAttachments() != null && messageItem.getAttachments().size() > 0) {
                                // Splits the attachments into five type buckets; an attachment of
                                // any other type lands in none of them and adds nothing to the
                                // subtitle.
                                List<FileAttachment> photos = ListUtils.select(messageItem.getAttachments(), new Predicate<FileAttachment>() {
                                    @Override
                                    public boolean evaluate(FileAttachment object) {
                                        return object.getAttachmentType() == FileAttachment.FileAttachmentType.photo;
                                    }
                                });
                                List<FileAttachment> videos = ListUtils.select(messageItem.getAttachments(), new Predicate<FileAttachment>() {
                                    @Override
                                    public boolean evaluate(FileAttachment object) {
                                        return object.getAttachmentType() == FileAttachment.FileAttachmentType.video;
                                    }
                                });
                                List<FileAttachment> meetings = ListUtils.select(messageItem.getAttachments(), new Predicate<FileAttachment>() {
                                    @Override
                                    public boolean evaluate(FileAttachment object) {
                                        return object.getAttachmentType() == FileAttachment.FileAttachmentType.meeting;
                                    }
                                });
                                List<FileAttachment> news = ListUtils.select(messageItem.getAttachments(), new Predicate<FileAttachment>() {
                                    @Override
                                    public boolean evaluate(FileAttachment object) {
                                        return object.getAttachmentType() == FileAttachment.FileAttachmentType.news;
                                    }
                                });
                                List<FileAttachment> documents = ListUtils.select(messageItem.getAttachments(), new Predicate<FileAttachment>() {
                                    @Override
                                    public boolean evaluate(FileAttachment object) {
                                        return object.getAttachmentType() == FileAttachment.FileAttachmentType.document;
                                    }
                                });

                                // The first matching bucket picks the subtitle: news, meeting,
                                // documents, photos with videos, photos, then videos. For example,
                                // three photos and one document yield the singular Document text,
                                // and three photos alone yield Photos. With none of these types
                                // the subtitle stays null.
                                if (news != null && !news.isEmpty()) {
                                    // Own shared news are marked as seen instead of showing a notification
                                    if (messageItem.getUserId() == AuthenticationManager.getInstance().getUserId().intValue()) {
                                        if (!messageItem.isSeen()) {
                                            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    sendOpenMessage(messageItem.getId());
                                                }
                                            });
                                            messageItem.setSeen(true);
                                        }
                                        notifyNewMessagesListeners(messageItem);
                                        break;
                                    }
                                    subtitle = LocalizationManager.getLocalizedString(LOCALIZATION_MESSENGER_ATTACHMENTS_KEY, LOCALIZATION_MESSENGER_ATTACHMENTS_NEWS_KEY);
                                } else if (meetings != null && !meetings.isEmpty()) {
                                    subtitle = LocalizationManager.getLocalizedString(LOCALIZATION_MESSENGER_ATTACHMENTS_KEY, LOCALIZATION_MESSENGER_ATTACHMENTS_MEETING_KEY);
                                } else if (documents != null && !documents.isEmpty()) {
                                    subtitle = documents.size() > 1
                                            ? LocalizationManager.getLocalizedString(LOCALIZATION_MESSENGER_ATTACHMENTS_KEY, LOCALIZATION_MESSENGER_ATTACHMENTS_DOCUMENTS_KEY)
                                            : LocalizationManager.getLocalizedString(LOCALIZATION_MESSENGER_ATTACHMENTS_KEY, LOCALIZATION_MESSENGER_ATTACHMENTS_DOCUMENT_KEY);
                                } else if (photos.size() > 0 && videos.size() > 0) {
                                    subtitle = LocalizationManager.getLocalizedString(LOCALIZATION_MESSENGER_ATTACHMENTS_KEY, LOCALIZATION_MESSENGER_ATTACHMENTS_VIDEO_AND_PHOTO_KEY);
                                } else if (photos.size() > 0) {
                                    subtitle = photos.size() > 1
                                            ? LocalizationManager.getLocalizedString(LOCALIZATION_MESSENGER_ATTACHMENTS_KEY, LOCALIZATION_MESSENGER_ATTACHMENTS_PHOTOS_KEY)
                                            : LocalizationManager.getLocalizedString(LOCALIZATION_MESSENGER_ATTACHMENTS_KEY, LOCALIZATION_MESSENGER_ATTACHMENTS_PHOTO_KEY);
                                } else if (videos.size() > 0) {
                                    subtitle = videos.size() > 1
                                            ? LocalizationManager.getLocalizedString(LOCALIZATION_MESSENGER_ATTACHMENTS_KEY, LOCALIZATION_MESSENGER_ATTACHMENTS_VIDEOS_KEY)
                                            : LocalizationManager.getLocalizedString(LOCALIZATION_MESSENGER_ATTACHMENTS_KEY, LOCALIZATION_MESSENGER_ATTACHMENTS_VIDEO_KEY);
                                }
                            }

                            // The message id is the notification id, and the URL carries the room
                            // id so that opening the notification can lead to that room.
                            LocalNotification.Builder builder = new LocalNotification.Builder()
                                    .setNotificationId(messageItem.getId())
                                    .setUserProfileId(messageItem.getUserId())
                                    .setSubtitle(subtitle)
                                    .setUrl("messenger:?roomId=" + messageItem.getRoomId());

                            // The title starts as the sender's display name, or an empty string
                            // when the profile is unknown.
                            UserProfileItem userProfile = UserProfileManager.getInstance().getUserProfile(messageItem.getUserId());
                            String title = userProfile != null ? userProfile.getNameText() : "";

                            // Group rooms with a title show "sender @ room", for example "Ann @
                            // Team"; titled channels show only the room title; direct rooms and
                            // unknown rooms keep the sender name.
                            MessengerRoomItem room = MessengerRoomManager.getInstance().getRoom(messageItem.getRoomId());
                            if (room != null && room.getMessengerRoomType() != MessengerRoomItem.MessengerRoomType.channel
                                    && room.getMessengerRoomType() != MessengerRoomItem.MessengerRoomType.direct
                                    && room.getTitle() != null) {
                                title = title.concat(" @ ").concat(room.getTitle());
                            } else if (room != null && room.getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.channel
                                    && room.getTitle() != null) {
                                title = room.getTitle();
                            }
                            builder.setTitle(title);
                            LocalNotificationManager.showNotification(builder.build());
                        }

                        // Reached for every newMessage not taken by a room listener or the
                        // own-news branch, including the user's own messages and muted rooms.
                        MessengerBadgeManager.getInstance().addRoomWithNotReadMessages(messageItem.getRoomId());
                        notifyNewMessagesListeners(messageItem);
                    }
                    break;
                }
                // A typing signal is delivered only to the listener of its room; with no listener
                // registered it is dropped.
                case "sendTyping": {
                    SendTyping sendTyping = SocketJsonUtils.parseSendTyping(jsonContent);
                    if (sendTyping != null && sendTyping.getRoomId() != null) {
                        ExecuteWithParamOnViewClosure typingListener = typingListeners.get(sendTyping.getRoomId());
                        if (typingListener != null) {
                            typingListener.execute(sendTyping);
                        }
                    }
                    break;
                }
                // Membership changes are parsed with the message parser. Unlike newMessage, the
                // room listener and the global listeners both run, no notification is shown, and
                // the badge is raised only when another user caused the change.
                case "userLeft":
                case "newUser": {
                    MessageItem messageItem = SocketJsonUtils.parseNewMessage(jsonContent);
                    if (messageItem != null && messageItem.getRoomId() != null) {
                        ExecuteWithParamOnViewClosure messageListener = newMessageListeners.get(messageItem.getRoomId());

                        if (messageListener != null) {
                            messageListener.execute(messageItem);
                        }

                        if (messageItem.getUserId() != AuthenticationManager.getInstance().getUserId().intValue()) {
                            MessengerBadgeManager.getInstance().addRoomWithNotReadMessages(messageItem.getRoomId());
                        }
                        notifyNewMessagesListeners(messageItem);
                    }
                    break;
                }
            }
        }
    }

    /**
     * True only between onOpen and the callback that clears the socket field.
     */
    public boolean isSocketInitiated() {
        return messengerWebSocket != null;
    }

    /**
     * Returns without connecting when the messenger is disabled or the user fails the group check.
     * Otherwise it blocks on initSemaphore until any earlier connect attempt has reached onOpen or
     * onFailure.
     */
    public synchronized void initMessengerSocket() {
        if (!isEnabled() || !isMessengerAccessible()) {
            return;
        }

        try {
            initSemaphore.acquire();

            // Cleared so that failures of this new attempt go through the retry handling in
            // onFailure.
            this.closeSocket = false;

            // A socket already exists: the permit is handed back at once and no second connection
            // is made.
            if (messengerWebSocket != null) {
                if (initSemaphore.availablePermits() == 0) {
                    initSemaphore.release();
                }
                return;
            }

            // Only logs; the method still proceeds on the main thread.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                GarnetecLogger.logInfo(TAG, "Init socket from UI thread!");
            }

            // A new client is built for each attempt, with the shared certificate pinner and a
            // ping every 30 seconds to keep the connection alive.
            OkHttpClient client = new OkHttpClient.Builder()
                    .certificatePinner(NetworkUtils.getInstance().getCertificatePinner())
                    .pingInterval(30, TimeUnit.SECONDS)
                    .build();
            // Connects asynchronously: the method returns with the permit still held, and OkHttp
            // later calls onOpen or onFailure, which release it.
            client.newWebSocket(GarnetecServiceClient.messengerSocketRequest().buildRequest(), this);
            // Shutting down the executor lets the already-submitted connect task run but stops
            // this per-attempt client from accepting further calls.
            client.dispatcher().executorService().shutdown();
        } catch (Exception ex) {
            GarnetecLogger.logError(TAG, ex);
            if (initSemaphore.availablePermits() == 0) {
                initSemaphore.release();
            }
        }
    }

    /**
     * Sends with a freshly generated local id.
     */
    public MessageItem sendMessage(String roomId, String messageText, @Nullable List<FileAttachment> attachments) {
        return sendMessage(roomId, messageText, attachments, null);
    }

    /**
     * The local id, which is the caller's own or a random UUID, travels with the message. The item
     * is returned whether or not it was sent, because sending happens only while the socket field
     * is set.
     */
    public MessageItem sendMessage(String roomId, String messageText, @Nullable List<FileAttachment> attachments, @Nullable String localId) {
        MessageItem messageItem = new MessageItem();
        messageItem.setRoomId(roomId);
        messageItem.setMessage(messageText);
        // An empty local id counts as absent and is replaced.
        messageItem.setLocalId((localId == null || localId.isEmpty()) ? UUID.randomUUID().toString() : localId);
        messageItem.setUserId(AuthenticationManager.getInstance().getUserId());
        messageItem.setType(1);
        // An empty attachment list is left unset rather than stored as empty.
        if (attachments != null && attachments.size() > 0) {
            messageItem.setAttachments(attachments);
        }

        String messageJson = SocketJsonUtils.makeSendMessageJson(messageItem);
        if (messengerWebSocket != null) {
            messengerWebSocket.send(messageJson);
        }

        return messageItem;
    }

    public void sendTyping(String roomId, boolean isTyping) {
        if (messengerWebSocket != null) {
            // The typing state goes over the wire as 1 or 0.
            String json = SocketJsonUtils.makeSendTypingJson(roomId, isTyping ? 1 : 0);
            messengerWebSocket.send(json);
        }
    }

    /**
     * Sends a read mark for a single message, wrapped in a one-element id array; it does nothing
     * on a null id or without a socket.
     */
    public void sendOpenMessage(String messageId) {
        if (messageId != null && messengerWebSocket != null) {
            String json = SocketJsonUtils.makeOpenMessageJson(new String[]{messageId});
            messengerWebSocket.send(json);
        }
    }

    /**
     * Runs in the background. It reads up to 50 newest cached messages first, then asks the API.
     * The API result wins when it has messages and no error flag; otherwise the cached page is
     * returned flagged as cached, and an empty tuple is returned when both are empty. The
     * completion runs on the thread of the API load.
     */
    public void getInitMessages(String roomId, ExecuteWithParamOnViewClosure<InitMessagesTuple> completion) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final List<MessageItem> cachedMessages = getCachedMessages(roomId, null, true, MessengerManager.TAKE_MESSAGES_COUNT);

                getInitMessagesFromApi(roomId, new ExecuteWithParamOnViewClosure<InitMessagesTuple>() {
                    @Override
                    public void execute(@Nullable final InitMessagesTuple initMessagesTuple) {
                        if (initMessagesTuple == null || initMessagesTuple.getError() || initMessagesTuple.getMessages() == null || initMessagesTuple.getMessages().isEmpty()) {
                            if (cachedMessages != null && cachedMessages.size() > 0) {
                                // The cached tuple is built in an initialiser block of an
                                // anonymous subclass.
                                InitMessagesTuple cachedMessagesTuple = new InitMessagesTuple() {{
                                    setMessages(cachedMessages);
                                    setCachedMessages(true);
                                    setError(false);
                                }};

                                if (completion != null) {
                                    completion.execute(cachedMessagesTuple);
                                }
                            } else {
                                if (completion != null) {
                                    completion.execute(new InitMessagesTuple());
                                }
                            }
                        } else {
                            if (completion != null) {
                                completion.execute(initMessagesTuple);
                            }
                        }
                    }
                }, cachedMessages != null && cachedMessages.size() > 0);
            }
        });
    }

    /**
     * Both sort branches end newest first: descending for isDown, ascending then reversed
     * otherwise. With a start id, the start row is fetched first, the time bound is applied from
     * its createdAt, takeCount is raised by one to include it, and it must be first in the list
     * before it is removed. For example, with times 10, 20 and 30, start at 30, isDown false and
     * takeCount 1, the list is 30, 20, 10, cut to 30, 20, and the call returns 20.
     */
    @Nullable
    public List<MessageItem> getCachedMessages(final String roomId, final String messageStartId, @Nullable Boolean isDown, @Nullable Integer takeCount) {
        if (isDown == null) isDown = false;
        MessageItem messageItem = null;

        if (messageStartId != null && !messageStartId.isEmpty()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(MessageItem.REALM_ROOM_KEY_TITLE, roomId);
            params.put(MessageItem.REALM_KEY_TITLE, messageStartId);
            List<MessageItem> messageItems = DataBaseManager.getInstance().getObjects(MessageItem.class, params);

            // An unknown start id yields null rather than an empty list.
            if (messageItems.size() == 0) {
                return null;
            }
            messageItem = messageItems.get(0);
            if (takeCount != null && takeCount > 0) {
                takeCount++;
            }
        }

        List<MessageItem> result = null;
        Realm realm = null;
        try {
            realm = DataBaseManager.getInstance().getRealm();
            RealmQuery<MessageItem> query = realm.where(MessageItem.class)
                    .equalTo(MessageItem.REALM_ROOM_KEY_TITLE, roomId);

            // A start row without createdAt adds no time bound, so the whole room is read.
            if (messageItem != null && messageItem.getCreatedAt() != null) {
                if (isDown) {
                    query.and().greaterThanOrEqualTo("createdAt", messageItem.getCreatedAt());
                } else {
                    query.and().lessThanOrEqualTo("createdAt", messageItem.getCreatedAt());
                }
            }

            query.sort("createdAt", isDown ? Sort.DESCENDING : Sort.ASCENDING);

            // Rows are passed through getObjectsClone while the realm is still open; the finally
            // block then closes it.
            result = DataBaseManager.getInstance().getObjectsClone(realm, query.findAll());
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        if (!isDown) {
            Collections.reverse(result);
        }

        if (takeCount != null && takeCount > 0) {
            if (!result.isEmpty()) {
                // A takeCount of null or at most zero keeps every row. The result becomes a
                // subList view of the read list.
                result = result.subList(0, takeCount > result.size() ? result.size() : takeCount);
            }
        }

        if (messageStartId != null && !messageStartId.isEmpty()) {
            // A single-row result skips the position check and is returned as it is, so the only
            // row is the start row itself.
            if (result.size() > 1) {
                final String finalMessageStartId = messageStartId;
                if ((IterableUtils.indexOf(result, new Predicate<MessageItem>() {
                    @Override
                    public boolean evaluate(MessageItem object) {
                        return object.getId().equals(finalMessageStartId);
                    }
                })) != 0) {
                    // Another row sorted ahead of the start row, for example one with the same
                    // createdAt, makes the whole call return null.
                    GarnetecLogger.logInfo("MCA_GM", "Incorrect realm result!");
                    return null;
                }

                result = result.subList(1, result.size());
            }
        }

        return result;
    }

    /**
     * Blocks until its page has been delivered or a later call cancels it. When the load permit is
     * taken, a still-running earlier load is cancelled, its waiting caller is woken through the
     * stored monitor so its wait loop sees the cancellation, and the permit is released on its
     * behalf. The newest call therefore proceeds, while getLastMessagesFromApi never cancels
     * anything.
     */
    public void getInitMessagesFromApi(@Nonnull final String roomId, final ExecuteWithParamOnViewClosure<InitMessagesTuple> completion, final boolean isUpdate) {
        final Object waitMonitor = new Object();
        // A one-element array so the background task can change the flag that this thread waits
        // on.
        final boolean[] needWait = {true};
        GarnetecLogger.logInfo(TAG, "call getInitMessagesFromApi --------------------------------------------");

        if (getInitMessagesFromApiFuture == null) {
            GarnetecLogger.logInfo(TAG, "getInitMessagesFromApiFuture.isCancelled:null");
        } else {
            GarnetecLogger.logInfo(TAG, "getInitMessagesFromApiFuture.isCancelled:" + getInitMessagesFromApiFuture.isCancelled());
            GarnetecLogger.logInfo(TAG, "getInitMessagesFromApiFuture.isDone:" + getInitMessagesFromApiFuture.isDone());
        }
        if (loadMessagesFromApiSemaphore.availablePermits() == 0) {
            if (getInitMessagesFromApiFuture != null && !getInitMessagesFromApiFuture.isCancelled() && !getInitMessagesFromApiFuture.isDone()) {
                GarnetecLogger.logInfo(TAG, "getInitMessagesFromApi NEED DESTROY FUTURE!!!");
                // The future is handed to ThreadExecutorManager.addCancelingThread and then
                // cancelled with interruption.
                ThreadExecutorManager.getInstance().addCancelingThread(getInitMessagesFromApiFuture);
                getInitMessagesFromApiFuture.cancel(true);
                getInitMessagesFromApiFuture = null;
                Object previousMonitor = getInitMessagesFromApiMonitor;
                if (previousMonitor != null) {
                    synchronized (previousMonitor) {
                        previousMonitor.notifyAll();
                    }
                }
            }
            GarnetecLogger.logInfo(TAG, "getInitMessagesFromApi NEED RELEASE SEMAPHORE!!!");
            loadMessagesFromApiSemaphore.release();
        }

        GarnetecLogger.logInfo(TAG, "loadMessagesFromApiSemaphore.acquire:" + loadMessagesFromApiSemaphore.availablePermits());
        GarnetecLogger.logInfo(TAG, "loadMessagesFromApiSemaphore.getQueueLength:" + loadMessagesFromApiSemaphore.getQueueLength());

        try {
            // An interrupt while waiting here is only logged, and the load goes ahead without the
            // permit.
            loadMessagesFromApiSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        // The future and the monitor are kept so that a later call can cancel this load and wake
        // its caller.
        getInitMessagesFromApiMonitor = waitMonitor;
        final Future future = getInitMessagesFromApiFuture = ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                // Blocks this background thread until the request, and any retry, has finished.
                InitMessagesTuple initMessagesTuple = loadInitMessages(roomId, null, isUpdate);

                if (initMessagesTuple != null && initMessagesTuple.getMessages() != null && initMessagesTuple.getMessages().size() > 0) {
                    // Newest first; items without createdAt sort last. For example, times 5, null
                    // and 9 end up as 9, 5, null.
                    Collections.sort(initMessagesTuple.getMessages(), new Comparator<MessageItem>() {
                        @Override
                        public int compare(MessageItem lhs, MessageItem rhs) {
                            if (lhs.getCreatedAt() != null && (rhs.getCreatedAt() == null || lhs.getCreatedAt().getTime() > rhs.getCreatedAt().getTime())) {
                                return -1;
                            } else if (rhs.getCreatedAt() != null && (lhs.getCreatedAt() == null || lhs.getCreatedAt().getTime() < rhs.getCreatedAt().getTime())) {
                                return 1;
                            }

                            return 0;
                        }
                    });

                    // The oldest and newest items get the gap flag when their ids are not yet
                    // cached. The check runs before the save on the next line, so it reflects the
                    // cache as it was before this page was stored.
                    initMessagesTuple.getMessages().get(initMessagesTuple.getMessages().size() - 1).setGap(!existInCache(roomId, initMessagesTuple.getMessages().get(initMessagesTuple.getMessages().size() - 1).getId()));
                    initMessagesTuple.getMessages().get(0).setGap(!existInCache(roomId, initMessagesTuple.getMessages().get(0).getId()));
                    // The page is saved before the completion runs, so the completion sees it in
                    // the cache.
                    DataBaseManager.getInstance().addOrUpdateRealmItems(initMessagesTuple.getMessages());

                    if (completion != null)
                        completion.execute(initMessagesTuple);

                } else {
                    if (completion != null)
                        completion.execute(new InitMessagesTuple());
                }

                // The permit is released only when none is free, which keeps the count at one when
                // a later call already released it.
                if (loadMessagesFromApiSemaphore.availablePermits() == 0) {
                    GarnetecLogger.logInfo(TAG, "loadMessagesFromApiSemaphore.release:" + loadMessagesFromApiSemaphore.availablePermits());
                    loadMessagesFromApiSemaphore.release();
                }
                // The flag is set under the monitor so the waiting caller cannot miss the wake-up.
                synchronized (waitMonitor) {
                    needWait[0] = false;
                    waitMonitor.notifyAll();
                }
            }
        });

        synchronized (waitMonitor) {
            // The loop guards against spurious wake-ups and also ends when a later call cancels
            // this load, in which case the caller returns without waiting for its task.
            while (needWait[0] && !future.isCancelled()) {
                try {
                    waitMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
    }

    /**
     * Blocks on the load permit until any earlier page load finishes, then blocks until its own
     * load ends. It fetches the 50 newest messages, stores them newest first, and sets the gap
     * flag on the oldest one.
     */
    public void getLastMessagesFromApi(@Nonnull final String roomId, final ExecuteWithParamOnViewClosure<InitMessagesTuple> completion) {
        final Object waitMonitor = new Object();
        final boolean[] needWait = {true};
        try {
            loadMessagesFromApiSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        getInitMessagesFromApiMonitor = waitMonitor;
        final Future future = getInitMessagesFromApiFuture = ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                List<MessageItem> items = loadMessages(roomId, null, false, MessengerManager.TAKE_MESSAGES_COUNT);

                if (items != null && items.size() > 0) {
                    Collections.sort(items, new Comparator<MessageItem>() {
                        @Override
                        public int compare(MessageItem lhs, MessageItem rhs) {
                            if (lhs.getCreatedAt() != null && (rhs.getCreatedAt() == null || lhs.getCreatedAt().getTime() > rhs.getCreatedAt().getTime())) {
                                return -1;
                            } else if (rhs.getCreatedAt() != null && (lhs.getCreatedAt() == null || lhs.getCreatedAt().getTime() < rhs.getCreatedAt().getTime())) {
                                return 1;
                            }

                            return 0;
                        }
                    });

                    boolean isDown = false;
                    // With takeCount 1, getCachedMessages returns the start row itself only when
                    // no older cached row exists; otherwise it returns the next older row. It
                    // returns null when the start id is not cached.
                    List<MessageItem> cachedList = MessengerManager.getInstance().getCachedMessages(roomId, items.get(items.size() - 1).getId(), isDown, 1);
                    if (cachedList != null && !cachedList.isEmpty()) {
                        // Ids match only in the single-row case; then both copies get the gap
                        // cleared, and the cached row is saved again.
                        if (cachedList.get(0).getId().equals(items.get(items.size() - 1).getId())) {
                            items.get(items.size() - 1).setGap(false);
                            cachedList.get(0).setGap(false);
                            DataBaseManager.getInstance().addOrUpdate(cachedList.get(0));
                        } else {
                            items.get(items.size() - 1).setGap(true);
                        }
                    } else {
                        items.get(items.size() - 1).setGap(true);
                    }

                    // The page is saved before the completion is called.
                    DataBaseManager.getInstance().addOrUpdateRealmItems(items);

                    if (completion != null) {
                        completion.execute(new InitMessagesTuple() {{
                            setMessages(items);
                        }});
                    }
                } else {
                    if (completion != null)
                        completion.execute(new InitMessagesTuple());
                }

                // Same permit release and wake-up rule as in getInitMessagesFromApi.
                if (loadMessagesFromApiSemaphore.availablePermits() == 0) {
                    GarnetecLogger.logInfo(TAG, "loadMessagesFromApiSemaphore.release:" + loadMessagesFromApiSemaphore.availablePermits());
                    loadMessagesFromApiSemaphore.release();
                }
                synchronized (waitMonitor) {
                    needWait[0] = false;
                    waitMonitor.notifyAll();
                }
            }
        });

        synchronized (waitMonitor) {
            while (needWait[0] && !future.isCancelled()) {
                try {
                    waitMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
    }

    /**
     * Blocks the calling thread until the request completes. It returns the parsed list, or null
     * on a parse error, an unauthorised response or a declined retry. The callback sets the result
     * and clears the flag under the same monitor this thread waits on.
     */
    public List<MessageItem> loadMessages(String roomId, String messageStartId, @Nullable Boolean isDown, @Nullable Integer takeCount) {

        final Object waitMonitor = new Object();
        final boolean[] needWait = {true};
        final List[] messages = {null};

        final RestServiceRequest request = GarnetecServiceClient.loadMessagesRequest(roomId, messageStartId, isDown, takeCount);

        RequestListener listener = new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                synchronized (waitMonitor) {

                    // A parse exception is only logged; the waiter is still woken and receives
                    // null.
                    if (result.getSuccess()) {
                        try {
                            JsonElement messagesElement = new JsonParser().parse(result.getResponse());
                            List<MessageItem> messages1 = new Gson().fromJson(messagesElement, new TypeToken<List<MessageItem>>() {
                            }.getType());
                            messages[0] = messages1;
                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }

                        needWait[0] = false;
                        waitMonitor.notifyAll();
                    } else if (result.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {

                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                            @Override
                            public void onPositive() {
                                synchronized (waitMonitor) {
                                    // A retry runs a complete nested blocking load inside the
                                    // dialog callback, and that load's result becomes this call's
                                    // result.
                                    messages[0] = MessengerManager.this.loadMessages(roomId, messageStartId, isDown, takeCount);
                                    needWait[0] = false;
                                    waitMonitor.notifyAll();
                                }
                            }

                            @Override
                            public void onNegative() {
                                synchronized (waitMonitor) {
                                    needWait[0] = false;
                                    waitMonitor.notifyAll();
                                }
                            }
                        }, request, result);
                    } else {
                        // An unauthorised response returns null at once without a dialog.
                        needWait[0] = false;
                        waitMonitor.notifyAll();
                    }

                }
            }
        };

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, listener);

        synchronized (waitMonitor) {
            while (needWait[0]) {
                try {
                    waitMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }

        return messages[0];
    }

    /**
     * Blocks like loadMessages but returns a whole InitMessagesTuple. A 404 yields a tuple with
     * the error flag set, an unauthorised response yields null, and other failures show a plain
     * error when isUpdate is set or a retry dialog otherwise.
     */
    @Nullable
    public InitMessagesTuple loadInitMessages(final String roomId, @Nullable final MessageItem messageItem, final boolean isUpdate) {

        final Object waitMonitor = new Object();
        final boolean[] needWait = {true};
        final InitMessagesTuple[] messages = {null};
        final RestServiceRequest request = GarnetecServiceClient.loadInitMessagesRequest(roomId, messageItem);

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                synchronized (waitMonitor) {

                    if (result.getSuccess()) {
                        try {
                            JsonElement messagesElement = new JsonParser().parse(result.getResponse());
                            messages[0] = new Gson().fromJson(messagesElement, new TypeToken<InitMessagesTuple>() {
                            }.getType());
                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }

                        needWait[0] = false;
                        waitMonitor.notifyAll();
                    } else if (result.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                        synchronized (waitMonitor) {
                            messages[0] = new InitMessagesTuple() {{
                                setError(true);
                            }};
                            needWait[0] = false;
                            waitMonitor.notifyAll();
                        }
                    } else if (result.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // For updates a plain error is shown and null is returned at once, with no
                        // retry.
                        if (isUpdate) {
                            synchronized (waitMonitor) {
                                NetworkErrorHandlingUtils.getInstance().showNetworkError();
                                needWait[0] = false;
                                waitMonitor.notifyAll();
                            }
                        } else {
                            NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                @Override
                                public void onPositive() {
                                    synchronized (waitMonitor) {
                                        // A retry runs a full nested blocking load, whose result
                                        // replaces this call's result.
                                        messages[0] = MessengerManager.this.loadInitMessages(roomId, messageItem, isUpdate);
                                        needWait[0] = false;
                                        waitMonitor.notifyAll();
                                    }
                                }

                                @Override
                                public void onNegative() {
                                    synchronized (waitMonitor) {
                                        needWait[0] = false;
                                        waitMonitor.notifyAll();
                                    }
                                }
                            }, request, result);
                        }
                    } else {
                        needWait[0] = false;
                        waitMonitor.notifyAll();
                    }

                }
            }
        });

        synchronized (waitMonitor) {
            while (needWait[0]) {
                try {
                    waitMonitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }

        return messages[0];
    }

    /**
     * Deletes every cached message of every room.
     */
    public void clearCache() {
        DataBaseManager.getInstance().deleteAll(MessageItem.class);
    }

    /**
     * A null room id is ignored.
     */
    public void addTypingListener(String roomId, ExecuteWithParamOnViewClosure<SendTyping> executeWithParamOnViewClosure) {
        if (roomId != null) {
            typingListeners.put(roomId, executeWithParamOnViewClosure);
        }
    }

    public void removeTypingListener(@Nullable String roomId) {
        if (roomId != null) {
            typingListeners.removeKey(roomId);
        }
    }

    /**
     * Replaces any earlier listener for the room; while it stays registered, that room's
     * newMessage events skip notification, badge and global listeners.
     */
    public void addNewMessageListener(String roomId, ExecuteWithParamOnViewClosure<MessageItem> executeWithParamOnViewClosure) {
        newMessageListeners.put(roomId, executeWithParamOnViewClosure);
    }

    public void removeNewMessageListener(@Nullable String roomId) {
        if (roomId != null) {
            newMessageListeners.removeKey(roomId);
        }
    }

    /**
     * The contains check keeps an instance from being added twice, so it is called once per event.
     */
    public void addNewMessagesListener(@Nonnull ExecuteWithParamOnViewClosure<MessageItem> executeWithParamOnViewClosure) {
        if (!newMessagesListeners.contains(executeWithParamOnViewClosure)) {
            newMessagesListeners.add(executeWithParamOnViewClosure);
        }
    }

    public void removeNewMessagesListener(@Nonnull ExecuteWithParamOnViewClosure<MessageItem> executeWithParamOnViewClosure) {
        if (newMessagesListeners.contains(executeWithParamOnViewClosure)) {
            newMessagesListeners.remove(executeWithParamOnViewClosure);
        }
    }

    /**
     * One-shot: the listener is removed after the next open or failure and must be added again to
     * hear about a later attempt.
     */
    public void addSocketOpenedListener(SocketOpenedListener socketOpenedListener) {
        if (!socketOpenedListeners.contains(socketOpenedListener)) {
            socketOpenedListeners.add(socketOpenedListener);
        }
    }

    /**
     * Null until the configuration supplies restrictedToChatWith.
     */
    public List<String> getForbiddenToChatWith() {
        return forbiddenToChatWith;
    }

    /**
     * False while AuthenticationManager is not initialised; otherwise the configured allowed and
     * forbidden group lists decide.
     */
    public boolean isMessengerAccessible() {
        return AuthenticationManager.isInitialized() && AuthenticationManager.getInstance().checkAccessByGroup(allowedGroups, forbiddenGroups);
    }

    /**
     * Blocks on a latch until the delete request resolves. Success removes the cached row by id
     * and returns true; an unauthorised response, a declined retry or a null item returns false;
     * an accepted retry returns the result of a nested deleteMessage call.
     */
    public boolean deleteMessage(@Nullable final MessageItem messageItem) {

        if (messageItem == null) {
            return false;
        }

        final Boolean[] successDelete = {false};
        final CountDownLatch lock = new CountDownLatch(1);
        final String id = messageItem.getId();
        final RestServiceRequest request = GarnetecServiceClient.deleteMessengerMessageRequest(id);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {

                    DataBaseManager.getInstance().delete(MessageItem.class, MessageItem.REALM_KEY_TITLE, id);
                    successDelete[0] = true;
                    lock.countDown();
                } else if (result.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                    GarnetecLogger.logError(MessengerManager.TAG, result.getWebException());
                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                        @Override
                        public void onPositive() {
                            successDelete[0] = MessengerManager.this.deleteMessage(messageItem);
                            lock.countDown();
                        }

                        @Override
                        public void onNegative() {
                            successDelete[0] = false;
                            lock.countDown();
                        }
                    }, request, result);
                } else {
                    successDelete[0] = false;
                    lock.countDown();
                }
            }
        });

        try {
            // If this wait is interrupted, the method returns whatever value the callback has set
            // so far, false by default.
            lock.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(MessengerManager.TAG, e);
        }

        return successDelete[0];
    }

    /**
     * Matches on both room id and message id, so an id cached under another room counts as absent.
     */
    public boolean existInCache(String roomId, String messageId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(MessageItem.REALM_ROOM_KEY_TITLE, roomId);
        params.put(MessageItem.REALM_KEY_TITLE, messageId);
        List<MessageItem> messageItems = DataBaseManager.getInstance().getObjects(MessageItem.class, params);

        return messageItems != null && !messageItems.isEmpty();
    }

    /**
     * Sets closeSocket before closing so that a failure raised by the close skips reconnection and
     * listener notification.
     */
    public void appIsGoingBackground() {
        // The socket's own threads clear the field when it closes, so it is read once.
        WebSocket webSocket = messengerWebSocket;
        if (webSocket != null) {
            this.closeSocket = true;
            // OkHttp's close returns false when a close is already under way or the socket is
            // already closed or cancelled, and the socket is then cancelled outright.
            if (!webSocket.close(NORMAL_SOCKET_CLOSING_REASON, null))
                webSocket.cancel();
        }
    }

    /**
     * Reads the configuration entry for the messenger service and overrides only the fields whose
     * keys are present. A missing entry or an empty params string leaves every value unchanged. A
     * parse error is logged and stops at the failing key, keeping the values set before it.
     */
    public void updateService() {
        AppConfiguration currentConfig = AppConfigurationManager.getInstance().getCurrentConfiguration();

        if (currentConfig != null && currentConfig.getServicesParams() != null) {
            ServiceParams serviceParams;
            serviceParams = IterableUtils.find(currentConfig.getServicesParams(), new Predicate<ServiceParams>() {
                @Override
                public boolean evaluate(ServiceParams object) {
                    return object.getName().equals(JSON_SERVICE_KEY);
                }
            });

            if (serviceParams == null || serviceParams.getParamsString() == null || serviceParams.getParamsString().isEmpty()) {
                return;
            }

            try {
                JsonObject json = JsonParser.parseString(serviceParams.getParamsString()).getAsJsonObject();

                if (json.has(JSON_MESSENGER_ENABLED_KEY)) {
                    messengerEnabled = json.get(JSON_MESSENGER_ENABLED_KEY).getAsBoolean();
                }

                if (json.has(JSON_MESSENGER_PUBLIC_ENABLED_KEY)) {
                    publicGroupsEnabled = json.get(JSON_MESSENGER_PUBLIC_ENABLED_KEY).getAsBoolean();
                }

                if (json.has(JSON_MESSENGER_PRIVATE_ENABLED_KEY)) {
                    privateGroupsEnabled = json.get(JSON_MESSENGER_PRIVATE_ENABLED_KEY).getAsBoolean();
                }

                if (json.has(JSON_MESSENGER_CHANNELS_ENABLED_KEY)) {
                    messengerChannelsEnabled = json.get(JSON_MESSENGER_CHANNELS_ENABLED_KEY).getAsBoolean();
                }

                if (json.has(JSON_MESSENGER_CREATE_MEETING_ENABLED_KEY)) {
                    isCreatingMeetingEnabled = json.get(JSON_MESSENGER_CREATE_MEETING_ENABLED_KEY).getAsBoolean();
                }

                if (json.has(JSON_MESSENGER_ATTACH_DOCUMENTS_ENABLED_KEY)) {
                    isAttachDocumentsEnabled = json.get(JSON_MESSENGER_ATTACH_DOCUMENTS_ENABLED_KEY).getAsBoolean();
                }

                if (json.has(JSON_MESSENGER_MAX_USER_IN_GROUP_KEY)) {
                    messengerMaxUsersInGroup = json.get(JSON_MESSENGER_MAX_USER_IN_GROUP_KEY).getAsInt();
                }

                if (json.has(JSON_MESSENGER_ALLOWED_GROUPS_KEY)) {
                    allowedGroups = new Gson().fromJson(json.get(JSON_MESSENGER_ALLOWED_GROUPS_KEY), new TypeToken<List<String>>() {
                    }.getType());
                }

                if (json.has(JSON_MESSENGER_FORBIDDEN_GROUPS_KEY)) {
                    forbiddenGroups = new Gson().fromJson(json.get(JSON_MESSENGER_FORBIDDEN_GROUPS_KEY), new TypeToken<List<String>>() {
                    }.getType());
                }

                // The list is rebuilt from scratch: each key of the map is added when
                // checkAccessByGroup rejects the current user for that key's group list with no
                // forbidden list.
                if (json.has(JSON_MESSENGER_RESTRICTED_TO_CHAT_WITH_GROUPS_KEY)) {
                    forbiddenToChatWith = new LinkedList<>();
                    HashMap<String, List<String>> restrictedPerGroups = new Gson().fromJson(json.get(JSON_MESSENGER_RESTRICTED_TO_CHAT_WITH_GROUPS_KEY), new TypeToken<HashMap<String, List<String>>>() {
                    }.getType());
                    for (String userGroupId : restrictedPerGroups.keySet()) {
                        if (!AuthenticationManager.getInstance().checkAccessByGroup(restrictedPerGroups.get(userGroupId), null)) {
                            forbiddenToChatWith.add(userGroupId);
                        }
                    }
                }

                if (json.has(JSON_MESSENGER_SHAREABLE_SCHEMAS_KEY)) {
                    shareableSchemas = new Gson().fromJson(json.get(JSON_MESSENGER_SHAREABLE_SCHEMAS_KEY), new TypeToken<HashMap<String, JsonElement>>() {
                    }.getType());
                }

                if (json.has(JSON_SUPPORT_VIDEO_ATTACHMENTS_KEY)) {
                    isVideoEnabled = json.get(JSON_SUPPORT_VIDEO_ATTACHMENTS_KEY).getAsBoolean();
                }
            } catch (Exception ex) {
                GarnetecLogger.logError(TAG, ex);
            }
        }
    }

    public boolean isPrivateGroupsEnabled() {
        return privateGroupsEnabled;
    }

    public boolean isPublicGroupsEnabled() {
        return publicGroupsEnabled;
    }

    /**
     * True when either private or public groups are on.
     */
    public boolean isGroupsEnabled() {
        return isPrivateGroupsEnabled() || isPublicGroupsEnabled();
    }

    public boolean isEnabled() {
        return messengerEnabled;
    }

    public boolean isChannelsEnabled() {
        return messengerChannelsEnabled;
    }

    public int getMaxUsersInGroup() {
        return messengerMaxUsersInGroup;
    }

    public boolean isCreatingMeetingEnabled() {
        return isCreatingMeetingEnabled;
    }

    /**
     * Resets the retry counter, publishes the socket, returns the init permit and cancels any
     * pending retry timer. It then notifies the persistent listener and drains the one-shot queue.
     */
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        reinitSocketCount = 0;
        messengerWebSocket = webSocket;
        if (initSemaphore.availablePermits() == 0) {
            initSemaphore.release();
        }
        if (getReinitSocketTimer() != null) {
            getReinitSocketTimer().cancel();
            setReinitSocketTimer(null);
        }
        if (socketOpenedListener != null) {
            socketOpenedListener.onSocketOpened(webSocket);
        }
        notifySocketOpenedListeners(webSocket, null);
    }

    /**
     * On a normal close from the server, the close is echoed and the socket dropped. Other codes
     * are answered with a normal close, the socket is dropped, and onClosed starts a new init.
     */
    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        if (code == NORMAL_SOCKET_CLOSING_REASON) {
            webSocket.close(code, reason);
        } else {
            webSocket.close(NORMAL_SOCKET_CLOSING_REASON, null);
        }
        // Clearing the field right away makes the send methods do nothing while the close
        // handshake finishes.
        messengerWebSocket = null;
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // The socket field is already cleared here, so a closing code other than normal makes
        // initMessengerSocket open a new connection instead of returning early.
        if (code != NORMAL_SOCKET_CLOSING_REASON) {
            initMessengerSocket();
        } else {
            messengerWebSocket = null;
        }
    }

    /**
     * Clears the socket and returns the init permit before deciding on a retry, so a retry can
     * acquire the permit. When closeSocket is set it returns early, which also skips listener
     * notification.
     */
    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        messengerWebSocket = null;
        webSocket.close(NORMAL_SOCKET_CLOSING_REASON, "");
        if (initSemaphore.availablePermits() == 0) {
            initSemaphore.release();
        }
        if (closeSocket) {
            return;
        }
        // An unauthorised handshake refreshes the session and reconnects on success; otherwise a
        // token error is shown.
        if (response != null && response.code() == 401) {
            AuthenticationManager.getInstance().refreshSession(new AuthenticationResultClosure() {
                @Override
                public void authenticationResult(@Nonnull AuthenticationResult result) {
                    if (result.isAuthenticationSuccess()) {
                        initMessengerSocket();
                    } else {
                        NetworkErrorHandlingUtils.getInstance().showTokenError();
                    }
                }
            });
        } else if (t instanceof SSLPeerUnverifiedException) {
            RestServiceRequestResult result = new RestServiceRequestResult();
            result.setResponceCode(RestServiceRequest.SSL_ERROR_CODE);
            result.setWebException(t.getMessage() != null ? t.getMessage() : "SSL_UNVERIFIED");
            result.setSuccess(false);
            NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                @Override
                public void onPositive() {
                    ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            initMessengerSocket();
                        }
                    });
                }

                @Override
                public void onNegative() {
                }
            }, null, result);
        } else if (reinitSocketCount == 0) {
            NetworkErrorHandlingUtils.getInstance().showSocketError();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    reinitSocketCount++;
                    initMessengerSocket();
                    // The task cancels its own timer so the timer thread ends after this single
                    // run.
                    timer.cancel();
                }
            }, 5000);
            // Stored so that onOpen can cancel the retry if a connection opens before it fires.
            setReinitSocketTimer(timer);
        } else {
            RestServiceRequestResult result = new RestServiceRequestResult();
            // -1 stands for a failure without any HTTP response, such as a connection error.
            result.setResponceCode(response != null ? response.code() : -1);
            result.setWebException(t.getMessage() != null ? t.getMessage() : "");
            result.setSuccess(false);
            NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                @Override
                public void onPositive() {
                    ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            initMessengerSocket();
                        }
                    });
                }

                @Override
                public void onNegative() {
                }
            }, null, result);
        }
        // Listeners receive a new exception that carries only the message text of the original
        // throwable.
        if (socketOpenedListener != null) {
            socketOpenedListener.onSocketOpeningError(new Exception(t.getMessage()));
        }
        notifySocketOpenedListeners(null, new Exception(t.getMessage()));
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        // Only text frames are handled; binary frames go to the listener's default, which does
        // nothing.
        newSocketStringAvailable(text);
    }

    /**
     * Iteration over the queue is weakly consistent, so a listener added or removed during
     * dispatch causes no error.
     */
    private void notifyNewMessagesListeners(@Nonnull MessageItem messageItem) {

        for (ExecuteWithParamOnViewClosure messagesListener : newMessagesListeners) {
            messagesListener.execute(messageItem);
        }
    }

    /**
     * Replaces the persistent listener; null turns it off.
     */
    public void setSocketOpenedListener(SocketOpenedListener listener) {
        socketOpenedListener = listener;
    }

    /**
     * Each queued listener receives either onSocketOpened or onSocketOpeningError, depending on
     * which argument is non-null, and is removed right after through the iterator.
     */
    private void notifySocketOpenedListeners(@Nullable WebSocket webSocket, @Nullable Exception ex) {
        for (Iterator<SocketOpenedListener> iterator = socketOpenedListeners.iterator(); iterator.hasNext(); ) {
            SocketOpenedListener socketOpenedListener = iterator.next();

            if (webSocket != null) {
                socketOpenedListener.onSocketOpened(webSocket);
            } else {
                socketOpenedListener.onSocketOpeningError(ex);
            }
            iterator.remove();
        }
    }

    public void setReinitSocketTimer(Timer reinitSocketTimer) {
        this.reinitSocketTimer = reinitSocketTimer;
    }

    public Timer getReinitSocketTimer() {
        return reinitSocketTimer;
    }

    public boolean isAttachDocumentsEnabled() {
        return isAttachDocumentsEnabled;
    }

    /**
     * Only the presence of the key matters; the schema value is not examined.
     */
    public boolean isSchemaShareable(String schemaName) {
        return shareableSchemas != null && shareableSchemas.containsKey(schemaName);
    }

    public boolean isVideoEnabled() {
        return isVideoEnabled;
    }

    /**
     * Implementers in the one-shot queue receive exactly one of these two calls per connect
     * attempt; the persistent listener receives one on every open and every failure not skipped by
     * closeSocket.
     */
    public interface SocketOpenedListener {
        void onSocketOpened(WebSocket webSocket);

        void onSocketOpeningError(Exception ex);
    }
}
