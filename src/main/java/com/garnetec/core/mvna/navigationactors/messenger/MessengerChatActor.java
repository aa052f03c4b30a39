/*
 * Drives one messenger chat screen. The room comes from a user id or a room id given as
 * parameters, and access to it is checked. The code subscribes to typing and new-message socket
 * events for that room, and loads the first, older and newer pages of messages by combining a
 * local cache with API calls. Messages become list items grouped under day headers and go to the
 * view through closures it registers; the view's own list, read through getMessagesClosure, is the
 * state most methods share. Outgoing messages wait in a queue until their socket echo arrives,
 * matched by local id. onNavigatedTo must run before the attachment and sending paths, because it
 * is the only place that creates the attachments manager.
 */
package com.garnetec.core.mvna.navigationactors.messenger;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.garnetec.core.attachments.AttachmentsManager;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.LastMessageItem;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.messenger.SendTyping;
import com.garnetec.core.messenger.dto.InitMessagesTuple;
import com.garnetec.core.messenger.dto.MessengerRoom;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.BaseMessageListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.HeaderListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.MembersChangeMessageItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.OutgoingMessageItem;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamReturnOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.interfaces.ViewDestroyListener;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.badges.MessengerBadgeManager;
import com.garnetec.core.utilities.classes.LinkedBlockingMap;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.WebSocket;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;

/**
 * NavigationActor for a Messenger chat.
 */
public class MessengerChatActor extends BaseNavigationActor {

    /**
     * Log tag passed to the GarnetecLogger calls in this class.
     */
    private static final String TAG = MessengerChatActor.class.getSimpleName();

    /**
     * Parameter keys read by initParams; these two are mutable statics, so any code that reassigns
     * them changes the lookup for every instance.
     */
    public static String JSON_USER_ID_KEY = "userId";
    public static String JSON_ROOM_ID_KEY = "roomId";
    /**
     * Optional parameter holding a group id, copied into groupId by initParams.
     */
    public static final String JSON_FILTERED_GROUP_KEY = "filteredGroup";
    /**
     * Property name of the JSON body that changeUserRoomNotifications sends to flip the room's
     * notification flag.
     */
    public static final String JSON_ROOM_NOTIFICATIONS_KEY = "notifications";

    /**
     * Keys resolved through getActorLocalizedString; initStrings caches the placeholder, typing
     * and empty-list texts, and the rest are looked up where they are shown.
     */
    public static final String LOCALIZATION_MESSAGE_KEY = "Message";
    public static final String LOCALIZATION_NEWS_KEY = "News";
    public static final String LOCALIZATION_OPEN_NEWS_BUTTON_KEY = "OpenNews";
    public static final String LOCALIZATION_TWO_ARE_TYPING_KEY = "TwoAreTyping";
    public static final String LOCALIZATION_IS_TYPING_KEY = "IsTyping";
    public static final String LOCALIZATION_SEVERAL_ARE_TYPING_KEY = "SeveralAreTyping";
    public static final String LOCALIZATION_NEWS_AT_KEY = "NewsAt";
    public static final String LOCALIZATION_TYPING_UNION_KEY = "TypingNotificationUnion";
    public static final String LOCALIZATION_NO_MESSAGES_KEY = "NoMessages";
    public static final String LOCALIZATION_TODAY_KEY = "Date.Today";
    public static final String LOCALIZATION_YESTERDAY_KEY = "Date.Yesterday";
    public static final String LOCALIZATION_2_DAYS_AGO_KEY = "Date.2DaysAgo";
    public static final String LOCALIZATION_3_4_DAYS_AGO_KEY = "Date.3-4DaysAgo";
    public static final String LOCALIZATION_5_7_DAYS_AGO_KEY = "Date.5-7DaysAgo";
    public static final String LOCALIZATION_MEETING_LINK_TITLE_KEY = "MeetingLinkTitle";
    public static final String LOCALIZATION_MEETING_COPY_NOTIFICATION_KEY = "CopiedNotification";
    public static final String LOCALIZATION_MEETING_CODE_REMINDER_KEY = "MeetingCodeReminder";
    public static final String LOCALIZATION_MEETING_CREATE_CONFIRMATION_KEY = "MeetingCreatingConfirmation";
    public static final String LOCALIZATION_MEETING_BUTTON_HINT_KEY = "MeetingButtonHint";
    public static final String LOCALIZATION_MEETING_CODE_HINT_KEY = "MeetingCodeHint";
    public static final String LOCALIZATION_NOT_READ_HEADER_TITLE_KEY = "UnreadMessages";
    public static final String LOCALIZATION_USER_REMOVED_MESSAGE_KEY = "UserRemovedMessage";
    public static final String LOCALIZATION_MUTE_BUTTON_KEY = "MuteButton";
    public static final String LOCALIZATION_UNMUTE_BUTTON_KEY = "UnmuteButton";

    private static final String MIN_LAST_READ_DATE = "0001-01-01T00:00:00Z";

    /**
     * Two incoming messages from the same author are grouped when the difference between their
     * creation times, truncated to whole seconds, is below this value.
     */
    public static final int SECONDS_DIFF_FOR_GROUP_MESSAGE = 5;
    /**
     * Limit passed to the picker in addAttach; it also decides the counter colour flag when the
     * manager is not in document mode.
     */
    private static final int MAX_ATTACH_COUNT = 10;
    /**
     * A typing entry expires this many milliseconds after its start event unless a new start event
     * refreshes it.
     */
    private static final int USER_TYPING_DEFAULT_TIMEOUT_MS = 5000;

    /**
     * Assigned in loadInitMessagesClosure to the list returned by getMessages, with the freshly
     * parsed items inserted at its front.
     */
    private List<BaseListItem> initMessages;

    /**
     * Maps a typing user's id to the time of their latest start-typing event; setUserTyping writes
     * it, and the typing timer and makeUsersTypingString read it.
     */
    private LinkedBlockingMap<Integer, Date> currentlyTypingUsers;
    /**
     * Outgoing items shown before the server confirms them; newMessageListener removes an item
     * when an own message with the same local id arrives, and the send timeouts check whether the
     * item is still here.
     */
    private LinkedBlockingQueue<OutgoingMessageItem> sentMessagesQueue;
    /**
     * Replaced by a fresh Timer in startUserTypingTimer, because a cancelled java.util.Timer
     * cannot schedule new tasks.
     */
    private Timer receivedTypingTimer;
    /**
     * Backing value for unreadMessagesCountText; decreaseUnreadMessagesCount stops at zero, and
     * increaseUnreadMessagesCount resets a negative value to zero before adding one.
     */
    private int unreadMessagesCount;
    public final ObservableField<String> unreadMessagesCountText;

    public final ObservableField<String> messagePlaceholder;
    public final ObservableField<Integer> messageAccentColor;

    public final ObservableField<Boolean> showMembersPicker;
    public final ObservableBoolean isTyping;
    public final ObservableBoolean showNoItems;
    public final ObservableBoolean userIsRoomMember;
    public final ObservableBoolean userIsRoomOwner;
    public final ObservableBoolean isRoomChecked;
    public final ObservableBoolean allowSendMessage;
    public final ObservableBoolean allowCreateMeeting;
    public final ObservableField<String> typingText;
    public final ObservableField<Integer> attachCount;
    public final ObservableField<String> attachCountText;
    public final ObservableBoolean showScrollToBottomButton;
    public final ObservableBoolean roomIsChannel;
    public final ObservableBoolean roomIsPrivateGroup;
    public final ObservableField<String> channelNotificationButtonText;

    /**
     * Suffix used by makeUsersTypingString when at most one name is listed.
     */
    private String isTypingString;

    /**
     * Day timestamps that parseMessages has already handled in the current call; the list is
     * cleared at the end of each call.
     */
    private List<Long> existMessageHeadersTime;

    /**
     * Set only when the user id parameter was given; initMessenger turns it into a room id for a
     * direct chat.
     */
    private Integer userId;
    /**
     * Room whose listeners, cache and API calls this actor uses; null until initParams or
     * initMessenger fills it.
     */
    private String roomId;
    private String groupId;
    /**
     * Callbacks registered by the view. Most are null-checked before use, but
     * onNewMessageAddedClosure in newMessageListener, clearPreviewAttachClosure in
     * sendBackgroundMessage and showLoadingProgressFrameClosure inside deleteRoom's worker thread
     * are called directly, so they must be set before those paths run.
     */
    private ExecuteWithParamOnViewClosure<Boolean> showLoadingProgressFrameClosure;
    private ExecuteOnViewClosure onRoomCheckedClosure;
    private ExecuteWithParamsOnViewClosure onInitialItemsLoadedClosure;
    private ExecuteOnViewClosure onRoomInitedClosure;
    private ExecuteWithParamOnViewClosure onRefreshItemsLoadedClosure;
    private ExecuteWithParamOnViewClosure onNewMessageAddedClosure;
    /**
     * Returns the view's current item list; getMessages reads it, and most paging and dedupe logic
     * works on what it returns.
     */
    private ExecuteWithParamReturnOnViewClosure getMessagesClosure;
    private ExecuteOnViewClosure clearMessagesClosure;
    private ExecuteWithParamOnViewClosure addPreviewAttachClosure;
    private ExecuteOnViewClosure clearPreviewAttachClosure;
    private ExecuteOnViewClosure showErrorClosure;
    private ExecuteWithParamsOnViewClosure<String, ExecuteOnViewClosure> showDialogClosure;
    private ExecuteOnViewClosure scrollToBottomClosure;
    private ExecuteWithParamOnViewClosure<Boolean> changeAttachCountDrawableColorClosure;

    /**
     * Returns the raw text of the input box; getTrimmedMessageText and sendBackgroundMessage read
     * the message text only through it.
     */
    private ExecuteWithParamReturnOnViewClosure<String, String> originalMessageTextClosure;
    private ExecuteWithParamOnViewClosure<MessengerRoomItem> onMessagesChangedClosure;

    /**
     * Kept in a field so the destroy listener added in initMessenger can drop it together with the
     * manager's reference.
     */
    private MessengerManager.SocketOpenedListener socketOpenedListener;

    private ExecuteOnViewClosure clearMessageTextClosure;

    private String noMessagesString;
    private String title;
    /**
     * True until an initial page has been requested; initMessenger and the socket callbacks check
     * it so the first page is requested only once, and initMessenger(true) turns it back on.
     */
    private boolean initiatingMessenger;
    private AttachmentsManager attachmentsManager;
    private MessengerRoom currentRoom;

    /**
     * Fair single-permit semaphores that serialize the bodies of loadInitMessagesClosure and
     * newMessageListener; each release is guarded by availablePermits() == 0 so the count cannot
     * rise above one.
     */
    private final Semaphore initialLoadingSemaphore = new Semaphore(1, true);
    private final Semaphore newMessageSemaphore = new Semaphore(1,true);

    /**
     * Set when an older page returns empty or shorter than MessengerManager.TAKE_MESSAGES_COUNT.
     */
    private boolean isAllOldItemsLoaded;
    /**
     * True when the list reaches the newest message; newMessageListener appends live messages only
     * while it holds, and it is cleared whenever a gap before an incoming message is found.
     */
    private boolean isAllNewItemsLoaded;

    private String twoAreTypingString;
    private String unionTypingString;
    private String severalAreTypingString;
    /**
     * While true, checkAllowSendMessage disables sending; setMessageSending flips it and
     * recomputes the permission.
     */
    private boolean messageSending;
    /**
     * Ids of own messages that matched a queued item but arrived after a gap; the next run of
     * loadInitMessagesClosure drops them from the reloaded page and empties this list.
     */
    private List<String> potentialOutgoingDuplicateMessageIds;
    /**
     * These two flags stop the removal dialog in newMessageListener from showing while the user
     * leaves the room or deletes it.
     */
    private boolean userLeavesRoom;
    private boolean deleteRoomProcess;
    private boolean needShowTooltip;

    /**
     * Only creates containers and observables; room data and the attachments manager come later
     * from initParams, initMessenger and onNavigatedTo.
     */
    public MessengerChatActor() {
        initMessages = new LinkedList<>();
        currentlyTypingUsers = new LinkedBlockingMap<>();
        sentMessagesQueue = new LinkedBlockingQueue<>();
        receivedTypingTimer = new Timer();

        messagePlaceholder = new ObservableField<>();
        messageAccentColor = new ObservableField<>();

        showMembersPicker = new ObservableField<>();

        attachCount = new ObservableField<>();
        attachCountText = new ObservableField<>();
        unreadMessagesCountText = new ObservableField<>();
        isTyping = new ObservableBoolean();
        showNoItems = new ObservableBoolean();
        userIsRoomMember = new ObservableBoolean();
        isRoomChecked = new ObservableBoolean();
        allowSendMessage = new ObservableBoolean();
        allowCreateMeeting = new ObservableBoolean();
        typingText = new ObservableField<>();
        showScrollToBottomButton = new ObservableBoolean();
        roomIsChannel = new ObservableBoolean();
        roomIsPrivateGroup = new ObservableBoolean();
        userIsRoomOwner = new ObservableBoolean();
        channelNotificationButtonText = new ObservableField<>();
        existMessageHeadersTime = new LinkedList<>();

        // Starts true so the first initMessenger call requests the initial page.
        initiatingMessenger = true;

        potentialOutgoingDuplicateMessageIds = new LinkedList<>();

        messageSending = false;
    }

    @Override
    protected boolean initParams() {
        // The base implementation runs first, since jsonDictionary is read right after it.
        super.initParams();

        // Stays true unless parsing fails or neither id key is present.
        boolean ok = true;

        // A user id takes precedence over a room id when both are present. For example "42" gives
        // userId 42, while "abc" throws NumberFormatException, which is logged and makes the
        // method return false.
        if (jsonDictionary.containsKey(JSON_USER_ID_KEY))
        {
            try
            {
                userId = Integer.valueOf(jsonDictionary.get(JSON_USER_ID_KEY));
            }
            catch (Exception ex)
            {
                GarnetecLogger.logError(TAG, ex);
                ok = false;
            }
        }
        else if (jsonDictionary.containsKey(JSON_ROOM_ID_KEY))
        {
            roomId = jsonDictionary.get(JSON_ROOM_ID_KEY);
        }
        else
        {
            // Without a user id or a room id there is no room to open, so the parameters are
            // rejected.
            ok = false;
        }

        // The group filter is optional and has no effect on the returned result.
        if (jsonDictionary.containsKey(JSON_FILTERED_GROUP_KEY)) {
            setGroupId(jsonDictionary.get(JSON_FILTERED_GROUP_KEY));
        }

        return ok;
    }

    @Override
    protected void afterInit() {
        // Starts with the scroll-to-bottom button and the empty-list state hidden, then caches the
        // localized strings used later by typing and placeholder logic.
        showScrollToBottomButton.set(false);
        showNoItems.set(false);

        initStrings();
    }

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();

        // initMessenger may leave currentRoom null, for example when the messenger is disabled or
        // the room check fails; the method then stops before creating the attachments manager.
        initMessenger(false);

        messageAccentColor.set(getAccentColor());

        if (getCurrentRoom() == null) {
            return;
        }

        // The attachments manager is created per navigation and keyed by the room's id; video and
        // document support come from the messenger settings.
        attachmentsManager = new AttachmentsManager(getCurrentRoom().getMessengerRoomItem().getId());
        attachmentsManager.setSupportVideoAttachments(MessengerManager.getInstance().isVideoEnabled());
        // A preview closure registered before the manager existed is passed on here; see
        // setAddPreviewAttachClosure.
        if (addPreviewAttachClosure != null) {
            attachmentsManager.setAddPreviewAttachClosure(addPreviewAttachClosure);
        }
        attachmentsManager.setSupportDocumentAttachments(MessengerManager.getInstance().isAttachDocumentsEnabled());

        // The counter and both permissions are computed once now, so the view starts with correct
        // values before any attachment event.
        setAttachCount();
        checkAllowSendMessage();
        checkAllowCreateMeeting();

        // Each change in the number of attachments refreshes the counter and the send permission,
        // then reports whether more files can be added. In photo mode the flag is true below
        // MAX_ATTACH_COUNT, so 9 attachments give true and 10 give false; in document mode the
        // manager's own document limit is used instead.
        attachmentsManager.setOnAttachCountChangedClosure(new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                setAttachCount();
                checkAllowSendMessage();
                if(changeAttachCountDrawableColorClosure != null){
                    changeAttachCountDrawableColorClosure.execute((!isDocumentsAttachMode() && attachmentsManager.getAttachCount() < MAX_ATTACH_COUNT) ||
                            (isDocumentsAttachMode() && attachmentsManager.getAttachCount() < attachmentsManager.getMaxDocumentsFileCount()));
                }
            }
        });

        // A state change such as an upload finishing can flip allAttachmentsUploaded, which is
        // part of the send rule, so the permission is recomputed.
        attachmentsManager.setOnAttachStateChangedClosure(new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                checkAllowSendMessage();
            }
        });
    }

    /**
     * Synchronized, so concurrent calls (for example from addUserToRoomMembers and navigation) do
     * not interleave the listener setup. Passing true forces the initial page to be loaded again,
     * which addUserToRoomMembers uses after joining.
     */
    public synchronized void initMessenger(boolean resetInitiating)
    {
        // Nothing is set up when the messenger is disabled or not accessible, and currentRoom
        // keeps its previous value.
        if(!MessengerManager.getInstance().isEnabled() || !MessengerManager.getInstance().isMessengerAccessible())
        {
            return;
        }
        if (resetInitiating)
        {
            initiatingMessenger = true;
        }

        // For a direct chat opened by user id, the room id comes from MessengerRoomManager, which
        // returns an existing room or creates one.
        if (userId != null) {
            roomId = MessengerRoomManager.getInstance().getExistOrCreatedRoomId(userId);
        }

        // The room check runs before the listeners are added and fills currentRoom and the room
        // flags used by the rest of this method.
        checkRoom();

        // Both listeners are keyed by room id, and the destroy listener below removes them by the
        // same key when the view goes away.
        MessengerManager.getInstance().addTypingListener(roomId, typingListener);
        MessengerManager.getInstance().addNewMessageListener(roomId, newMessageListener);

        addViewDestroyListener(new ViewDestroyListener() {
            @Override
            public boolean onDestroy() {
                MessengerManager.getInstance().removeTypingListener(roomId);
                MessengerManager.getInstance().removeNewMessageListener(roomId);
                return true;
            }
        });

        // Three cases. If the socket is open and no initial page has been requested, the page is
        // requested now. If the socket is open and a page was already requested, nothing happens.
        // If the socket is not open, a listener is registered and the socket is opened in the
        // background.
        if (MessengerManager.getInstance().isSocketInitiated() && initiatingMessenger) {
            MessengerManager.getInstance().getInitMessages(roomId, loadInitMessagesClosure);
            initiatingMessenger = false;
        } else if (!MessengerManager.getInstance().isSocketInitiated()) {
            socketOpenedListener = new MessengerManager.SocketOpenedListener() {
                @Override
                public void onSocketOpened(WebSocket webSocket) {

                    ThreadExecutorManager.getInstance().submitBackgroundThread(getActor(), new Runnable() {
                        @Override
                        public void run() {
                            // On the first open the initial page is loaded. On a later reopen the
                            // latest messages are fetched from the API again, but only while the
                            // list is at the newest end, so messages missed while disconnected are
                            // picked up.
                            if (initiatingMessenger) {
                                MessengerManager.getInstance().getInitMessages(roomId, loadInitMessagesClosure);
                                initiatingMessenger = false;
                            } else if (isAllNewItemsLoaded()) {
                                MessengerManager.getInstance().getInitMessagesFromApi(roomId, loadInitMessagesClosure, true);
                            }
                        }
                    });
                }

                @Override
                public void onSocketOpeningError(Exception exception) {
                    ThreadExecutorManager.getInstance().submitBackgroundThread(getActor(), new Runnable() {
                        @Override
                        public void run() {
                            // A socket error still lets the first page load through
                            // getInitMessages, so the screen is not left empty; later errors do
                            // nothing.
                            if (initiatingMessenger) {
                                MessengerManager.getInstance().getInitMessages(roomId, loadInitMessagesClosure);
                                initiatingMessenger = false;
                            }
                        }
                    });
                }
            };

            MessengerManager.getInstance().setSocketOpenedListener(socketOpenedListener);

            // Clears the manager's listener slot and the field when the view is destroyed, so the
            // socket callbacks stop calling into this actor.
            addViewDestroyListener(new ViewDestroyListener() {
                @Override
                public boolean onDestroy() {
                    MessengerManager.getInstance().setSocketOpenedListener(null);
                    socketOpenedListener = null;
                    return true;
                }
            });

            // Opening the socket is pushed to a background thread; the listener registered above
            // continues once it opens or fails.
            ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
                @Override
                public void run() {
                    MessengerManager.getInstance().initMessengerSocket();
                }
            });
        }
    }

    /**
     * Handles one socket message for this room: it appends the message to the view when the list
     * is at the newest end, otherwise it triggers a reload from the API, and then updates the
     * room's stored last message.
     */
    private ExecuteWithParamOnViewClosure<MessageItem> newMessageListener = new ExecuteWithParamOnViewClosure<MessageItem>() {
        @Override
        public void execute(@Nullable final MessageItem message) {

            // Serializes deliveries with loadInitMessagesClosure's own lock left separate; if the
            // wait is interrupted the error is logged and processing goes on.
            try {
                newMessageSemaphore.acquire();
            } catch (InterruptedException e) {
                GarnetecLogger.logError(TAG, e);
            }

            // A message that arrives while newer pages are still missing is not appended, because
            // it would sit next to a hole in the list; the next load of the newest page will
            // include it.
            if (message == null || !isAllNewItemsLoaded()) {
                if (newMessageSemaphore.availablePermits() == 0) {
                    newMessageSemaphore.release();
                }
                return;
            }

            showNoItems.set(false);

            // Snapshot saved as the room's last message at the end of this method; the branches
            // below may mark it seen.
            final LastMessageItem lastMessageItem = new LastMessageItem(message);

            // 1000 and 1001 are the member change message types, 1001 means that users were removed
            if (message.getType() == 1000 ||
                message.getType() == 1001) {

                MembersChangeMessageItem membersChangeMessageItem = new MembersChangeMessageItem();
                membersChangeMessageItem.setMessageItem(message);

                // A previous-message id that is not in the database means messages are missing
                // between this one and the list, so instead of appending, the list is marked
                // incomplete and the newest page is reloaded from the API. The same check appears
                // in each branch below.
                if(message.getPreviousMessageId() != null &&
                        !message.getPreviousMessageId().isEmpty() &&
                        DataBaseManager.getInstance().getObject(MessageItem.class, MessageItem.REALM_KEY_TITLE, message.getPreviousMessageId()) == null) {

                    isAllNewItemsLoaded = false;

                    ThreadExecutorManager.getInstance().submitBackgroundThread(getActor(), new Runnable() {
                        @Override
                        public void run() {
                            MessengerManager.getInstance().getInitMessagesFromApi(roomId, loadInitMessagesClosure, true);
                        }
                    });

                } else {

                    DataBaseManager.getInstance().addOrUpdate(message);

                    onNewMessageAddedClosure.execute(membersChangeMessageItem);
                }

                // The member-change message was produced by the current user.
                if (message.getUserId() == AuthenticationManager.getInstance().getUserId().intValue()) {

                    // Unseen own messages are reported as opened on a background thread, marked
                    // seen locally, and one is taken off the unread counter.
                    if (!message.isSeen()) {
                        ThreadExecutorManager.getInstance().submitBackgroundThread(getActor(), new Runnable() {
                            @Override
                            public void run() {
                                MessengerManager.getInstance().sendOpenMessage(message.getId());
                            }
                        });
                        message.setSeen(true);
                        lastMessageItem.setSeen(true);
                        GarnetecLogger.logInfo(TAG, "Call decreaseUnreadMessagesCount from NewMessageListener");
                        decreaseUnreadMessagesCount();
                    }

                    // When the current user is removed by someone else (not through leaving or
                    // deleting here), an error dialog is shown; its negative button navigates
                    // back.
                    if (message.getType() == 1001 &&
                            !isUserLeavesRoom() && !isDeleteRoomProcess()) {
                        GarnetecIoC.resolve(ApplicationLifecycleManager.class).showError(null,
                                getActorLocalizedString(LOCALIZATION_USER_REMOVED_MESSAGE_KEY),
                                null, "OK", new ErrorDialogButtonClosure() {
                                    @Override
                                    public void onPositive() {

                                    }

                                    @Override
                                    public void onNegative() {
                                        if (getNavigationController() != null) {
                                            getNavigationController().navigateBack();
                                        }
                                    }
                                });
                    }
                }

            } else if (message.getUserId() == AuthenticationManager.getInstance().getUserId().intValue()) {

                // An own message, either the echo of a send from this screen or one sent
                // elsewhere.
                if (!message.isSeen()) {

                    ThreadExecutorManager.getInstance().submitBackgroundThread(getActor(), new Runnable() {
                        @Override
                        public void run() {
                            MessengerManager.getInstance().sendOpenMessage(message.getId());
                        }
                    });

                    message.setSeen(true);
                    GarnetecLogger.logInfo(TAG, "Call decreaseUnreadMessagesCount from NewMessageListener");
                    decreaseUnreadMessagesCount();
                }

                boolean isContainsSentMessage = false;

                // Finds the optimistic item created by sendBackgroundMessage through its local id,
                // takes it out of the queue so its timeout no longer applies, sets status 0 and
                // copies the server message and creation time onto it. Removing inside the
                // for-each is allowed because the iterator of LinkedBlockingQueue is weakly
                // consistent.
                for(OutgoingMessageItem messageItem : sentMessagesQueue) {

                    if (messageItem.getLocalId().equals(message.getLocalId())) {

                        sentMessagesQueue.remove(messageItem);

                        messageItem.setStatus(0);
                        messageItem.setMessageItem(message);

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        messageItem.setCreatedAt(message.getCreatedAt());
                        isContainsSentMessage = true;
                    }
                }

                // No queued item matched, so a new outgoing item is added unless a gap before it
                // forces a reload.
                if(!isContainsSentMessage) {

                    final OutgoingMessageItem messageItem = new OutgoingMessageItem();
                    messageItem.setMessageItem(message);

                    if (message.getPreviousMessageId() != null &&
                            !message.getPreviousMessageId().isEmpty() &&
                            DataBaseManager.getInstance().getObject(MessageItem.class, MessageItem.REALM_KEY_TITLE, message.getPreviousMessageId()) == null) {

                        isAllNewItemsLoaded = false;

                        ThreadExecutorManager.getInstance().submitBackgroundThread(getActor(), new Runnable() {
                            @Override
                            public void run() {
                                MessengerManager.getInstance().getInitMessagesFromApi(roomId, loadInitMessagesClosure, true);
                            }
                        });
                    } else {
                        lastMessageItem.setSeen(true);
                        DataBaseManager.getInstance().addOrUpdate(message);
                        messageItem.prepareMessage();
                        onNewMessageAddedClosure.execute(messageItem);
                    }

                } else {

                    // The echo matched a queued item that is already on screen, but a gap exists
                    // before it; its id is remembered so the next initial load does not show the
                    // message twice. In every case here the message is stored, but nothing new is
                    // added to the view.
                    if (message.getPreviousMessageId() != null &&
                            !message.getPreviousMessageId().isEmpty() &&
                            DataBaseManager.getInstance().getObject(MessageItem.class, MessageItem.REALM_KEY_TITLE, message.getPreviousMessageId()) == null) {

                        potentialOutgoingDuplicateMessageIds.add(message.getId());
                    } else {
                        lastMessageItem.setSeen(true);
                    }

                    DataBaseManager.getInstance().addOrUpdate(message);

                }

            } else {

                // Incoming messages are built and prepared before the gap check; if a gap is found
                // the item is dropped and the reload brings the message back.
                final IncomingMessageItem incomingMessageItem = new IncomingMessageItem(isGroupRoom(), getAccentColor());
                incomingMessageItem.setMessageItem(message);
                incomingMessageItem.prepareMessage();

                if (message.getPreviousMessageId() != null &&
                        !message.getPreviousMessageId().isEmpty() &&
                        DataBaseManager.getInstance().getObject(MessageItem.class, MessageItem.REALM_KEY_TITLE, message.getPreviousMessageId()) == null) {

                    isAllNewItemsLoaded = false;

                    ThreadExecutorManager.getInstance().submitBackgroundThread(getActor(), new Runnable() {
                        @Override
                        public void run() {
                            MessengerManager.getInstance().getInitMessagesFromApi(roomId, loadInitMessagesClosure, true);

                        }
                    });

                } else {

                    DataBaseManager.getInstance().addOrUpdate(message);

                    onNewMessageAddedClosure.execute(incomingMessageItem);
                }
            }

            // The room's last message is updated and saved after any message that got past the
            // first check, whether or not it was appended. currentRoom must be non-null here.
            currentRoom.getMessengerRoomItem().setLastMessage(lastMessageItem);
            DataBaseManager.getInstance().addOrUpdate(currentRoom.getMessengerRoomItem());

            if (newMessageSemaphore.availablePermits() == 0) {
                newMessageSemaphore.release();
            }
        }
    };

    private ExecuteWithParamOnViewClosure<SendTyping> typingListener = new ExecuteWithParamOnViewClosure<SendTyping>() {
        @Override
        public void execute(@Nullable SendTyping sendTyping) {
            if (sendTyping == null || AuthenticationManager.getInstance().getUserId().intValue() == sendTyping.getUserId())
                return;

            setUserTyping(sendTyping);
        }
    };

    /**
     * Receives an initial or refreshed page of messages. It updates the unread count and the "all
     * new loaded" flag, parses the messages, removes duplicate headers and messages, inserts the
     * items at the front of the view list, and reports the index of the last-read message.
     */
    private ExecuteWithParamOnViewClosure loadInitMessagesClosure = new ExecuteWithParamOnViewClosure<InitMessagesTuple>() {
        @Override
        public void execute(@Nullable InitMessagesTuple tuple) {

            GarnetecLogger.logInfo(TAG, "loadInitMessagesClosure called");

            // Serializes overlapping initial loads, for example from a socket reopen and a scroll
            // to bottom; an interrupted wait is logged and the load proceeds.
            try {
                initialLoadingSemaphore.acquire();
            } catch (InterruptedException e) {
                GarnetecLogger.logError(TAG, e);
            }

            // Stays empty when the tuple is null, so a null result still runs the empty-list,
            // badge and callback steps below.
            final List<BaseListItem> newItems = new LinkedList<>();

            if (tuple != null) {

                // An error result shows the same removal dialog as newMessageListener, releases
                // the lock and returns without touching the list.
                if (tuple.getError()) {

                    GarnetecIoC.resolve(ApplicationLifecycleManager.class).showError(null,
                            getActorLocalizedString(LOCALIZATION_USER_REMOVED_MESSAGE_KEY),
                            null, "OK", new ErrorDialogButtonClosure() {
                                @Override
                                public void onPositive() {

                                }

                                @Override
                                public void onNegative() {
                                    if (getNavigationController() != null) {
                                        getNavigationController().navigateBack();
                                    }
                                }
                    });
                    if (initialLoadingSemaphore.availablePermits() == 0) {
                        initialLoadingSemaphore.release();
                    }
                    return;
                }

                GarnetecLogger.logInfo(TAG, "Call setUnreadMessagesCount from loadInitMessagesClosure");
                setUnreadMessagesCount(tuple.getUnreadCount());

                // The list is treated as reaching the newest message when the page is shorter than
                // TAKE_MESSAGES_COUNT, when it came from the cache, or when nothing is unread and
                // the page's first message is the room's stored last message.
                isAllNewItemsLoaded = tuple.getMessages().size() < MessengerManager.TAKE_MESSAGES_COUNT ||
                        tuple.isCachedMessages() ||
                        (tuple.getMessages().size() > 0 && tuple.getUnreadCount() == 0 &&
                        tuple.getMessages().get(0) != null && getCurrentRoom() != null &&
                        getCurrentRoom().getMessengerRoomItem() != null &&
                        getCurrentRoom().getMessengerRoomItem().getLastMessage() != null &&
                        tuple.getMessages().get(0).getId().equals(getCurrentRoom().getMessengerRoomItem().getLastMessage().getId()));

                // Parsed as a forward load, so parseMessages leaves out day headers that the view
                // already shows.
                newItems.addAll(parseMessages(tuple.getMessages(), true));

                // The first header in the current view list is compared with the new items; if
                // they contain a header with the same title it is removed, so the joined list does
                // not label the same day twice.
                final List initMessageHeaders = IterableUtils.toList(IterableUtils.filteredIterable(new LinkedList<>(getMessages()), new Predicate<BaseListItem>() {
                    @Override
                    public boolean evaluate(BaseListItem object) {
                        return object instanceof HeaderListItem;
                    }
                }));

                if (initMessageHeaders != null && initMessageHeaders.size() > 0) {

                    final HeaderListItem lastHeaderListItem = (HeaderListItem) initMessageHeaders.get(0);

                    int existHeaderIndex = ListUtils.indexOf(newItems, new Predicate<BaseListItem>() {
                        @Override
                        public boolean evaluate(BaseListItem object) {
                            return object instanceof HeaderListItem && ((HeaderListItem) object).getTitle().equals(lastHeaderListItem.getTitle());
                        }
                    });

                    if (existHeaderIndex >= 0) {
                        newItems.remove(existHeaderIndex);
                    }
                }
            }

            // Drops items for own messages that newMessageListener already matched to an on-screen
            // item. Every remembered id is removed from the list whether or not it was found in
            // this page.
            if (potentialOutgoingDuplicateMessageIds != null) {

                Iterator<String> iterator = potentialOutgoingDuplicateMessageIds.iterator();

                while (iterator.hasNext()) {

                    final String potentialOutgoingDuplicateMessageId = iterator.next();

                    if (potentialOutgoingDuplicateMessageId != null) {

                        int duplicateMessageIndex = ListUtils.indexOf(newItems, new Predicate<BaseListItem>() {
                            @Override
                            public boolean evaluate(BaseListItem object) {
                                return object instanceof OutgoingMessageItem && ((OutgoingMessageItem) object).getMessageId().equals(potentialOutgoingDuplicateMessageId);
                            }
                        });

                        if (duplicateMessageIndex >= 0) {
                            newItems.remove(duplicateMessageIndex);
                        }
                    }
                    iterator.remove();
                }
            }

            // The empty state shows only when both the existing list and the new page are empty.
            showNoItems.set(getMessages().isEmpty() && newItems.isEmpty());

            initMessages = getMessages();
            initMessages.addAll(0, newItems);

            // Index in the combined list of the message whose creation time equals lastReadAt
            // exactly; it stays -1 when no date is given or no message matches.
            int lastReadMessageIndex = -1;

            if (tuple != null && tuple.getLastReadAt() != null) {

                final Date lastReadDate = DateUtils.parseDate(tuple.getLastReadAt());

                lastReadMessageIndex = ListUtils.indexOf(initMessages, new Predicate<BaseListItem>() {
                    @Override
                    public boolean evaluate(BaseListItem object) {
                        if (object instanceof BaseMessageListItem) {
                            BaseMessageListItem messageListItem = (BaseMessageListItem) object;
                            if (messageListItem.getMessageItem() != null && messageListItem.getMessageItem().getCreatedAt() != null) {
                                return messageListItem.getMessageItem().getCreatedAt().equals(lastReadDate);
                            }
                        }
                        return false;
                    }
                });
            }

            // Opening the room's messages clears its unread badge.
            MessengerBadgeManager.getInstance().removeRoomWithNotReadMessages(roomId);

            if (onInitialItemsLoadedClosure != null) {
                onInitialItemsLoadedClosure.execute(newItems, lastReadMessageIndex);
            }

            if (onRoomInitedClosure != null) {
                onRoomInitedClosure.execute();
            }

            // Marks the first page as done, so later socket opens take the refresh path in
            // initMessenger instead of loading again.
            initiatingMessenger = false;

            if (initialLoadingSemaphore.availablePermits() == 0) {
                initialLoadingSemaphore.release();
            }
        }
    };

    /**
     * Returns true and clears the "first grouped" flag on previousItem and the "last grouped" flag
     * on listItem when both are incoming items from the same author less than
     * SECONDS_DIFF_FOR_GROUP_MESSAGE seconds apart. itemMessage replaces listItem's own message
     * because parseMessages calls this before setMessageItem. For example, previous at 12:00:07
     * and current at 12:00:03 give 4000 ms, which is 4 s, so they are grouped; a negative
     * difference also passes the check.
     */
    public boolean groupIncomingMessages(@Nullable MessageItem itemMessage, @Nonnull BaseListItem listItem, @Nonnull BaseListItem previousItem) {
        if(listItem instanceof IncomingMessageItem && previousItem instanceof IncomingMessageItem) {
            final IncomingMessageItem incomingMessageItem = (IncomingMessageItem)previousItem;
            final IncomingMessageItem listItemIncoming = (IncomingMessageItem)listItem;
            if (incomingMessageItem.getMessageItem() != null && (itemMessage != null || listItemIncoming.getMessageItem() != null)) {
                MessageItem previousMessage = incomingMessageItem.getMessageItem();
                MessageItem currentMessage = itemMessage != null ? itemMessage : listItemIncoming.getMessageItem();
                if (previousMessage.getUserId() == currentMessage.getUserId() && previousMessage.getCreatedAt() != null && currentMessage.getCreatedAt() != null) {
                    long milliseconds = previousMessage.getCreatedAt().getTime() - currentMessage.getCreatedAt().getTime();
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
                    if (seconds < SECONDS_DIFF_FOR_GROUP_MESSAGE) {
                        incomingMessageItem.setIsFirstGroupedMessage(false);
                        listItemIncoming.setIsLastGroupedMessage(false);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks the access to the {@link MessengerRoom} with the current roomId.
     */
    public void checkRoom()
    {
        // The second argument is true only while the room has not yet been checked successfully.
        // There are three outcomes: no room means going back; a room whose group access fails
        // shows the view's error or goes back; otherwise the room flags are published.
        currentRoom = MessengerRoomManager.getInstance().checkRoomAccess(roomId, !isRoomChecked.get());

        if (currentRoom == null) {
            isRoomChecked.set(false);
            if (getNavigationController() != null) {
                ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
                    @Override
                    public void run() {
                        // Navigation runs on a background thread submitted for this actor rather
                        // than inside the caller.
                        getNavigationController().navigateBack();
                    }
                });
            }
        } else if (!MessengerRoomManager.getInstance().checkRoomAccessByGroup(currentRoom)) {
            isRoomChecked.set(false);
            // The view's error closure takes priority; going back is used only when no error
            // closure is registered.
            if (showErrorClosure != null) {
                showErrorClosure.execute();
            } else if (getNavigationController() != null) {
                ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
                    @Override
                    public void run() {
                        getNavigationController().navigateBack();
                    }
                });
            }
        } else {

            if (onRoomCheckedClosure != null) {

                onRoomCheckedClosure.execute();
            }

            // A room with notifications on shows the Mute label, and one with notifications off
            // shows Unmute.
            userIsRoomOwner.set(MessengerRoomManager.getInstance().isGroupOwner(currentRoom));
            roomIsChannel.set(isChannel());
            roomIsPrivateGroup.set(isPrivateGroup());

            channelNotificationButtonText.set(currentRoom.getMessengerRoomItem().isNotifications() ?
                    getActorLocalizedString(LOCALIZATION_MUTE_BUTTON_KEY) : getActorLocalizedString(LOCALIZATION_UNMUTE_BUTTON_KEY));

            userIsRoomMember.set(currentRoom.getMessengerRoomItem().isMember());
            // Set last, so observers see the room as checked only after the other room flags are
            // filled.
            isRoomChecked.set(true);
        }
    }

    /**
     * Joins the room behind a progress frame. On success it marks the user as a member and re-runs
     * initMessenger(true) so the first page is loaded again as a member; the frame is hidden here
     * only when joining fails.
     */
    public void addUserToRoomMembers() {

        if (showLoadingProgressFrameClosure != null) {
            showLoadingProgressFrameClosure.execute(true);
        }

        // appIsGoingBackground is called before the join request; the join result alone decides
        // what happens next.
        MessengerManager.getInstance().appIsGoingBackground();

        if (MessengerRoomManager.getInstance().joinRoom(roomId)) {
            userIsRoomMember.set(true);
            currentRoom.getMessengerRoomItem().setMember(true);

            initMessenger(true);

        } else if (showLoadingProgressFrameClosure != null) {

            showLoadingProgressFrameClosure.execute(false);
        }
    }

    /**
     * Asks for confirmation with a string from the chat-list actor's localization. The delete then
     * runs on a new thread, with deleteRoomProcess set first so the removal message it may cause
     * does not open the removal dialog.
     */
    public void deleteRoom() {

        if (showDialogClosure == null) return;

        String message = getClassLocalizedString(MessengerChatListActor.class, new String[]{"DeleteRoomConfirm"});

        showDialogClosure.execute(message, new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                final Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        setDeleteRoomProcess(true);
                        showLoadingProgressFrameClosure.execute(true);

                        if (MessengerRoomManager.getInstance().deleteRoom(currentRoom.getMessengerRoomItem())) {

                            if (getNavigationController() != null) {
                                getNavigationController().navigateBack();
                            }

                        } else {
                            showLoadingProgressFrameClosure.execute(false);
                        }
                    }
                });
                thread.start();
            }
        });
    }

    /**
     * Flips the room's notification flag on the server. The local item, the notification cache,
     * the database copy and the button label change only when the server call returns true. For
     * example, a room with notifications on sends {"notifications": false} and then shows Unmute.
     */
    public void changeUserRoomNotifications() {

        boolean newNotificationsValue = !currentRoom.getMessengerRoomItem().isNotifications();

        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty(JSON_ROOM_NOTIFICATIONS_KEY, newNotificationsValue);

        if (MessengerRoomManager.getInstance().changeRoomParams(getCurrentRoom().getMessengerRoomItem().getId(), jsonBody.toString())) {

            currentRoom.getMessengerRoomItem().setNotifications(newNotificationsValue);

            MessengerRoomManager.getInstance().setOrUpdateRoomNotificationsCache(currentRoom.getMessengerRoomItem());

            ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
                @Override
                public void run() {
                    DataBaseManager.getInstance().addOrUpdate(currentRoom.getMessengerRoomItem());
                }
            });

            channelNotificationButtonText.set(newNotificationsValue ?
                    getActorLocalizedString(LOCALIZATION_MUTE_BUTTON_KEY) : getActorLocalizedString(LOCALIZATION_UNMUTE_BUTTON_KEY));
        }
    }

    /**
     * Occurs when the user comes to the end of a list to load additional older items.
     * @param targetPosition - the last item position in a list.
     * @param onMessagesLoadedClosure - closure which is executed
     *                                          when additional items were loaded.
     */
    public void loadMoreOldItems(final int targetPosition, final ExecuteWithParamOnViewClosure<List<BaseListItem>> onMessagesLoadedClosure)
    {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {

                // The loading flag surrounds the whole page load and is cleared after the view has
                // received the items.
                setIsLoadingData(true);

                // The list is newest first, so older messages are at its end. The anchor is the
                // nearest gap at or after targetPosition - 1, or else the last message in the
                // list.
                BaseMessageListItem gapItem = getFirstGapMessage(getMessages(), targetPosition, false);
                BaseMessageListItem lastItem = gapItem == null ? getLastMessage(getMessages()) : gapItem;
                String last_message_id = getLastMessageId(lastItem);

                List<MessageItem> newMessages = null;

                // The cache is read first, one page in the backward direction.
                List<MessageItem> itemsFromCache = MessengerManager.getInstance().getCachedMessages(
                        roomId, last_message_id, false, MessengerManager.TAKE_MESSAGES_COUNT);

                // Cached items are used unless the anchor itself is marked as a gap, in which case
                // the API is queried directly below.
                if (itemsFromCache != null && !itemsFromCache.isEmpty() &&
                        (lastItem == null || lastItem.getMessageItem() == null ||
                        !lastItem.getMessageItem().isGap())) {

                    List<MessageItem> itemsFromApi = null;
                    // When the cached page holds a gap after its first item, only the items before
                    // the gap are kept and the API is asked for a page starting at the gap item;
                    // the gap flag is then cleared. For example, a gap at index 3 keeps items 0 to
                    // 2.
                    final int firstGapIndex = IterableUtils.indexOf(itemsFromCache, new Predicate<MessageItem>() {
                        @Override
                        public boolean evaluate(MessageItem object) {
                            return object.isGap();
                        }
                    });

                    if (firstGapIndex > 0) {

                        MessageItem firstGapItem = itemsFromCache.get(firstGapIndex);
                        itemsFromApi = MessengerManager.getInstance().loadMessages(roomId, firstGapItem.getId(), false, MessengerManager.TAKE_MESSAGES_COUNT);

                        itemsFromCache = itemsFromCache.subList(0, firstGapIndex);

                        firstGapItem.setGap(false);
                        DataBaseManager.getInstance().addOrUpdate(firstGapItem);

                    } else if(itemsFromCache.size() < MessengerManager.TAKE_MESSAGES_COUNT) {
                        MessageItem lastCachedItem =  itemsFromCache.get(itemsFromCache.size() - 1);
                        itemsFromApi = MessengerManager.getInstance().loadMessages(roomId, lastCachedItem.getId(), false, MessengerManager.TAKE_MESSAGES_COUNT);

                        if (lastCachedItem.isGap()) {

                            lastCachedItem.setGap(false);
                            DataBaseManager.getInstance().addOrUpdate(lastCachedItem);
                        }
                    }

                    // The anchor's gap flag is cleared once loading has continued from it.
                    if (lastItem != null && lastItem.getMessageItem() != null && lastItem.getMessageItem().isGap()) {
                        lastItem.getMessageItem().setGap(false);
                        DataBaseManager.getInstance().addOrUpdate(lastItem.getMessageItem());
                    }

                    newMessages = new LinkedList<>(itemsFromCache);

                    if (itemsFromApi != null && !itemsFromApi.isEmpty()) {

                        newMessages.addAll(itemsFromApi);

                        // The last API message is flagged as a gap if it is not in the cache,
                        // marking where a later load must go back to the API.
                        itemsFromApi.get(itemsFromApi.size() - 1).setGap(!MessengerManager.getInstance().existInCache(roomId,
                                itemsFromApi.get(itemsFromApi.size() - 1).getId()));

                        DataBaseManager.getInstance().addOrUpdateRealmItems(itemsFromApi);
                    }
                } else {

                    // With no usable cache, the page comes straight from the API, and the same
                    // flagging of the anchor and the last item applies.
                    newMessages = MessengerManager.getInstance().loadMessages(roomId, last_message_id, false, MessengerManager.TAKE_MESSAGES_COUNT);

                    if (newMessages != null && !newMessages.isEmpty()) {

                        if (lastItem != null && lastItem.getMessageItem().isGap()) {

                            lastItem.getMessageItem().setGap(false);
                            DataBaseManager.getInstance().addOrUpdate(lastItem.getMessageItem());
                        }

                        newMessages.get(newMessages.size() - 1).setGap(!MessengerManager.getInstance().existInCache(roomId,
                                newMessages.get(newMessages.size() - 1).getId()));

                        DataBaseManager.getInstance().addOrUpdateRealmItems(newMessages);
                    }
                }

                List<BaseListItem> newItems = null;

                // An empty page or one shorter than TAKE_MESSAGES_COUNT ends older paging. A null
                // result leaves the flag as it is and hands null to the view.
                if (newMessages != null) {

                    if (newMessages.size() == 0) {

                        isAllOldItemsLoaded = true;

                    } else {

                        if (newMessages.size() < MessengerManager.TAKE_MESSAGES_COUNT) {
                            isAllOldItemsLoaded = true;
                        }
                        newItems = parseMessages(newMessages, false);
                    }
                }

                // The view receives null when there is nothing to add, and the parsed items
                // otherwise.
                onMessagesLoadedClosure.execute(newItems);

                setIsLoadingData(false);
            }
        });

    }

    public void loadMoreNewItems(final int targetPosition, final ExecuteWithParamOnViewClosure<List<BaseListItem>> onMessagesLoadedClosure)
    {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {

                setIsLoadingData(true);

                // The mirror of loadMoreOldItems toward the newest end: the gap search walks from
                // targetPosition + 1 down toward index 0, and the anchor falls back to the first
                // message in the list.
                BaseMessageListItem gapItem = getFirstGapMessage(getMessages(), targetPosition, true);
                BaseMessageListItem firstItem = gapItem == null ? getFirstMessage(getMessages()) : gapItem;
                String first_message_id = getFirstMessageId(firstItem);
                List<MessageItem> newMessages = null;

                List<MessageItem> itemsFromCache = MessengerManager.getInstance().getCachedMessages(
                        roomId, first_message_id, true, MessengerManager.TAKE_MESSAGES_COUNT);

                if (itemsFromCache != null && !itemsFromCache.isEmpty()) {

                    // The cached page is reversed so the gap search and the count kept run outward
                    // from the anchor. Its last element is left out of the search and is handled
                    // by the short-page branch.
                    Collections.reverse(itemsFromCache);

                    List<MessageItem> itemsFromApi = null;
                    MessageItem firstGapItem = IterableUtils.find(itemsFromCache.subList(0, itemsFromCache.size() - 1), new Predicate<MessageItem>() {
                        @Override
                        public boolean evaluate(MessageItem object) {
                            return object.isGap();
                        }
                    });

                    if (firstGapItem != null) {

                        // Only the items up to and including the gap are kept, and the API fills
                        // the rest of the page. For example, a gap at index 2 keeps 3 items and
                        // asks the API for TAKE_MESSAGES_COUNT - 3 more.
                        itemsFromApi = MessengerManager.getInstance().loadMessages(roomId, firstGapItem.getId(), true,
                                MessengerManager.TAKE_MESSAGES_COUNT - (itemsFromCache.indexOf(firstGapItem) + 1));

                        itemsFromCache = itemsFromCache.subList(0, itemsFromCache.indexOf(firstGapItem) + 1);

                        firstGapItem.setGap(false);
                        DataBaseManager.getInstance().addOrUpdate(firstGapItem);

                    } else if(itemsFromCache.size() < MessengerManager.TAKE_MESSAGES_COUNT) {

                        MessageItem lastCachedItem = itemsFromCache.get(itemsFromCache.size() - 1);
                        itemsFromApi = MessengerManager.getInstance().loadMessages(roomId, lastCachedItem.getId(), true,
                                MessengerManager.TAKE_MESSAGES_COUNT - itemsFromCache.size());

                        if (lastCachedItem.isGap()) {
                            lastCachedItem.setGap(false);
                            DataBaseManager.getInstance().addOrUpdate(lastCachedItem);
                        }
                    }

                    // The cache items are put back in their original order before the API items
                    // are appended after them.
                    Collections.reverse(itemsFromCache);
                    newMessages = new LinkedList<>(itemsFromCache);

                    if (itemsFromApi != null && !itemsFromApi.isEmpty()) {

                        newMessages.addAll(itemsFromApi);
                        itemsFromApi.get(itemsFromApi.size() - 1).setGap(!MessengerManager.getInstance().existInCache(roomId, itemsFromApi.get(itemsFromApi.size() - 1).getId()));
                        DataBaseManager.getInstance().addOrUpdateRealmItems(itemsFromApi);
                    }
                } else {

                    newMessages = MessengerManager.getInstance().loadMessages(roomId, first_message_id, true, MessengerManager.TAKE_MESSAGES_COUNT);

                    if (newMessages != null && !newMessages.isEmpty()) {

                        if (firstItem != null && firstItem.getMessageItem().isGap()) {
                            firstItem.getMessageItem().setGap(false);
                            DataBaseManager.getInstance().addOrUpdate(firstItem.getMessageItem());
                        }

                        newMessages.get(newMessages.size() - 1).setGap(!MessengerManager.getInstance().existInCache(roomId,
                                newMessages.get(newMessages.size() - 1).getId()));

                        DataBaseManager.getInstance().addOrUpdateRealmItems(newMessages);
                    }
                }

                List<BaseListItem> newItems = null;

                if (newMessages != null) {

                    if (newMessages.size() == 0) {

                        isAllNewItemsLoaded = true;

                    } else {
                        if (newMessages.size() < MessengerManager.TAKE_MESSAGES_COUNT) {
                            isAllNewItemsLoaded = true;
                        }

                        // The combined page is reversed before parsing as a forward load, matching
                        // the newest-first order of the view list.
                        Collections.reverse(newMessages);
                        newItems = parseMessages(newMessages, true);
                    }
                }

                onMessagesLoadedClosure.execute(newItems);
                setIsLoadingData(false);
            }
        });
    }

    /**
     * Searching for the first index of previous item. Item is a {@link BaseMessageListItem}.
     * Returns -1 if fromPosition >= currentCount
     * @param items - In common case it's messages from a View.
     * @param fromPosition - index from which searching need to start.
     * @return previous index or -1 if there is no previous items.
     */
    @Nullable
    public int getPrevMessageIndex(List<BaseListItem> items, int fromPosition) {
        // Walks backward from fromPosition, that index included, to the nearest message item. For
        // example, with [header, message, header] and fromPosition 2 it returns 1; a fromPosition
        // at or past the end gives -1.
        if(fromPosition < items.size()) {

            for (int index = fromPosition; index >= 0; index--) {

                if (items.get(index) instanceof BaseMessageListItem) {

                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Searching for the first index of next item. Item is a {@link BaseMessageListItem}.
     * Returns -1 if fromPosition >= currentCount
     * @param items - In common case it's messages from a View.
     * @param fromPosition - index from which searching need to start.
     * @return next index or -1 if there is no next items.
     */
    @Nullable
    public int getNextMessageIndex(List<BaseListItem> items, int fromPosition) {

        // Walks forward from fromPosition, that index included, and returns the first message
        // item, or -1 when none follows.
        for (int index = fromPosition; index < items.size(); index++) {

            if (items.get(index) instanceof BaseMessageListItem) {

                return index;
            }
        }
        return -1;
    }

    public boolean isAllOldItemsLoaded() {
        return isAllOldItemsLoaded;
    }

    @Nonnull
    public List<BaseListItem> getMessages() {

        // Whatever list the view's closure returns is used directly.
        if (getGetMessagesClosure() != null) {
            return (List<BaseListItem>) getGetMessagesClosure().execute(null);
        }

        // With no closure registered, a new empty list is returned, so changes made to it reach
        // nothing.
        return new LinkedList<>();
    }

    /**
     * Sends a notification that the user is typing a message.
     * @param isTyping - to indicate whether the user is typing
     */
    public void sendTyping(boolean isTyping) {
        // Only forwards the flag; there is no throttling here.
        MessengerManager.getInstance().sendTyping(roomId, isTyping);
    }

    public void addAttach() {
        // Does nothing before onNavigatedTo has created the attachments manager.
        if (attachmentsManager == null) return;
        attachmentsManager.selectAttachment(MAX_ATTACH_COUNT);
    }

    public void sendMessage() {

        // Runs only when checkAllowSendMessage allowed it. The work moves to a background thread
        // and setMessageSending(true) blocks a second send until sendBackgroundMessage finishes.
        if (allowSendMessage.get()) {

            ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
                @Override
                public void run() {

                    if (showNoItems.get()) {
                        showNoItems.set(false);
                    }

                    setMessageSending(true);

                    // When the list is not at the newest end, it is cleared and the latest page is
                    // loaded through loadInitMessagesClosure first, so the new message ends up
                    // after the current last message.
                    if (!isAllNewItemsLoaded) {

                        if (clearMessagesClosure != null) {
                            clearMessagesClosure.execute();
                        }

                        MessengerManager.getInstance().getLastMessagesFromApi(roomId, new ExecuteWithParamOnViewClosure<InitMessagesTuple>() {
                            @Override
                            public void execute(@Nullable InitMessagesTuple tuple) {
                                loadInitMessagesClosure.execute(tuple);

                                if (tuple != null && !tuple.getError()) {
                                    // A successful reload marks the list as reaching the newest
                                    // message even if the page-size rule in the load closure said
                                    // otherwise.
                                    isAllNewItemsLoaded = true;
                                }

                                // The message is sent whether or not the reload succeeded.
                                sendBackgroundMessage();
                            }
                        });

                    } else {

                        sendBackgroundMessage();
                    }
                }
            });
        }
    }

    /**
     * The item must be an OutgoingMessageItem, since it is cast without a check. It is set back to
     * status 1, then resent at once or after the socket opens; if opening fails it gets status 2
     * and a network error is shown.
     */
    public void retrySendMessage(final BaseMessageListItem messageListItem) {

        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {

                final OutgoingMessageItem outgoingMessageItem = (OutgoingMessageItem) messageListItem;
                outgoingMessageItem.setStatus(1);

                if (MessengerManager.getInstance().isSocketInitiated()) {
                    sendMessageAgain(outgoingMessageItem);
                } else {

                    MessengerManager.getInstance().addSocketOpenedListener(new MessengerManager.SocketOpenedListener() {
                        @Override
                        public void onSocketOpened(WebSocket webSocket) {
                            sendMessageAgain(outgoingMessageItem);
                        }

                        @Override
                        public void onSocketOpeningError(Exception exception) {
                            outgoingMessageItem.setStatus(2);
                            NetworkErrorHandlingUtils.getInstance().showNetworkError();
                        }
                    });

                    MessengerManager.getInstance().initMessengerSocket();
                }
            }
        });
    }

    /**
     * Hides the button and resets the unread count. If the list is not at the newest end it clears
     * the list and loads the latest page, then runs the view's scroll closure.
     */
    public void scrollToBottom() {

        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {

                showScrollToBottomButton.set(false);
                GarnetecLogger.logInfo(TAG, "Call setUnreadMessagesCount from scrollToBottom");
                setUnreadMessagesCount(0);

                if (!isAllNewItemsLoaded) {

                    if (clearMessagesClosure != null) {
                        clearMessagesClosure.execute();
                    }
                    MessengerManager.getInstance().getLastMessagesFromApi(roomId, loadInitMessagesClosure);
                }

                if (getScrollToBottomClosure() != null) {
                    getScrollToBottomClosure().execute();
                }
            }
        });
    }

    public void setOnInitialItemsLoadedClosure(ExecuteWithParamsOnViewClosure onInitialItemsLoadedClosure) {
        this.onInitialItemsLoadedClosure = onInitialItemsLoadedClosure;
    }

    public void setOnNewMessageAddedClosure(ExecuteWithParamOnViewClosure onNewMessageAddedClosure){
        this.onNewMessageAddedClosure = onNewMessageAddedClosure;
    }

    /**
     * Removes the same room-keyed listeners as the destroy listener in initMessenger, for callers
     * that stop earlier.
     */
    public void stopListeningToEvents() {
        MessengerManager.getInstance().removeTypingListener(roomId);
        MessengerManager.getInstance().removeNewMessageListener(roomId);
    }

    public String getNoMessagesString() {
        return noMessagesString;
    }

    @Nonnull
    public String getPageTitle() {

        // The title is worked out once and cached; an empty result is worked out again on the next
        // call, for example after the room has loaded.
        if (title == null || title.isEmpty()) {

            title = "";

            if (currentRoom == null || currentRoom.getMessengerRoomItem() == null) return title;

            // The room's own title is used first. Otherwise the other user's profile name is used;
            // a missing or own user id, or a missing profile, gives the unknown-user title.
            if (currentRoom.getMessengerRoomItem().getTitle() != null && !currentRoom.getMessengerRoomItem().getTitle().isEmpty()) {

                title = currentRoom.getMessengerRoomItem().getTitle();

            } else {

                Integer userId = currentRoom.getMessengerRoomItem().getUserId();

                if (userId == null || userId.intValue() == AuthenticationManager.getInstance().getUserId().intValue()) {

                    title = UserProfileManager.getInstance().getUnknownUserTitle();

                } else {

                    UserProfileItem userProfileItem =
                            UserProfileManager.getInstance().getUserProfile(userId);

                    if (userProfileItem != null) {

                        title = userProfileItem.getNameText();

                    } else {
                        title = UserProfileManager.getInstance().getUnknownUserTitle();
                    }
                }
            }
        }

        return title;
    }

    public void clearAttachments() {

        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {

                if (attachmentsManager != null && attachmentsManager.getAttachCount() > 0) {

                    // Removes a copy of the attachment list, so the manager can change its own
                    // list while removing.
                    List<AttachmentPreviewItem> itemsToRemove = new LinkedList<>(attachmentsManager.getAttachments());
                    attachmentsManager.removeAttachments(itemsToRemove);
                }
            }
        });
    }

    public void checkAllowSendMessage() {

        // Sending is allowed when no send is in progress, no upload is pending and there is either
        // non-blank text or at least one attachment. For example, "   " with no attachments gives
        // false, while the same text with one uploaded photo gives true.
        boolean allow = !isMessageSending() &&
                (attachmentsManager == null || attachmentsManager.allAttachmentsUploaded()) &&
                (((getTrimmedMessageText() != null && !getTrimmedMessageText().isEmpty())) ||
                 (attachmentsManager != null && attachmentsManager.getAttachCount() > 0));

        allowSendMessage.set(allow);
    }

    public void setOnRoomCheckedClosure(ExecuteOnViewClosure onRoomCheckedClosure) {
        this.onRoomCheckedClosure = onRoomCheckedClosure;
    }

    public MessengerRoom getCurrentRoom() {
        return currentRoom;
    }

    public boolean isGroupRoom() {
        // Private and public groups count as group rooms. This check allows a null room, unlike
        // isChannel and isPrivateGroup, which need currentRoom to be set.
        return currentRoom != null &&
                currentRoom.getMessengerRoomItem() != null &&
                (currentRoom.getMessengerRoomItem().getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.privateGroup ||
                 currentRoom.getMessengerRoomItem().getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.publicGroup);
    }

    public boolean isChannel() {
        return currentRoom.getMessengerRoomItem().getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.channel;
    }

    public boolean isPrivateGroup() {
        return currentRoom.getMessengerRoomItem().getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.privateGroup;
    }

    public boolean roomMaxUsersNotReached() {
        // Compares the member count with the messenger's configured maximum for groups; it needs
        // currentRoom to be set.
        return currentRoom.getMessengerRoomItem().getMembersCount() < MessengerManager.getInstance().getMaxUsersInGroup();
    }

    public void setUserLeavesRoom(boolean userLeavesRoom) {
        this.userLeavesRoom = userLeavesRoom;
    }

    public boolean isUserLeavesRoom() {
        return userLeavesRoom;
    }

    public boolean isAllNewItemsLoaded() {
        return isAllNewItemsLoaded;
    }

    public void setOnRefreshItemsLoadedClosure(ExecuteWithParamOnViewClosure onRefreshItemsLoadedClosure) {
        this.onRefreshItemsLoadedClosure = onRefreshItemsLoadedClosure;
    }

    public void setShowLoadingProgressFrameClosure(ExecuteWithParamOnViewClosure<Boolean> showLoadingProgressFrameClosure) {
        this.showLoadingProgressFrameClosure = showLoadingProgressFrameClosure;
    }

    public void setClearPreviewAttachClosure(ExecuteOnViewClosure clearPreviewAttachClosure) {
        this.clearPreviewAttachClosure = clearPreviewAttachClosure;
    }

    public void setAddPreviewAttachClosure(ExecuteWithParamOnViewClosure addPreviewAttachClosure) {

        // Once the manager exists the closure goes straight to it; before that it is stored and
        // given to the manager when onNavigatedTo creates it.
        if (attachmentsManager != null) {

            attachmentsManager.setAddPreviewAttachClosure(addPreviewAttachClosure);

        } else {

            this.addPreviewAttachClosure = addPreviewAttachClosure;
        }
    }

    public void setChangeAttachCountDrawableColorClosure(ExecuteWithParamOnViewClosure<Boolean> changeAttachCountDrawableColorClosure) {
        this.changeAttachCountDrawableColorClosure = changeAttachCountDrawableColorClosure;
    }

    public void setShowErrorClosure(ExecuteOnViewClosure showErrorClosure){
        this.showErrorClosure = showErrorClosure;
    }

    public void setShowDialogClosure(ExecuteWithParamsOnViewClosure<String, ExecuteOnViewClosure> showDialogClosure){
        this.showDialogClosure = showDialogClosure;
    }

    public void setScrollToBottomClosure(ExecuteOnViewClosure scrollToBottomClosure){
        this.scrollToBottomClosure = scrollToBottomClosure;
    }

    public ExecuteOnViewClosure getScrollToBottomClosure() {
        return scrollToBottomClosure;
    }

    public void setOriginalMessageTextClosure(ExecuteWithParamReturnOnViewClosure<String, String> originalMessageTextClosure) {
        this.originalMessageTextClosure = originalMessageTextClosure;
    }

    public ExecuteWithParamReturnOnViewClosure<String, String> getOriginalMessageTextClosure() {
        return originalMessageTextClosure;
    }

    /**
     * Stores the closure that getOnMessagesChangedClosure returns.
     */
    public void setOnRoomUpdatedClosure(ExecuteWithParamOnViewClosure<MessengerRoomItem> onMessagesChangedClosure) {
        this.onMessagesChangedClosure = onMessagesChangedClosure;
    }

    public ExecuteWithParamOnViewClosure<MessengerRoomItem> getOnMessagesChangedClosure() {
        return onMessagesChangedClosure;
    }

    public void setClearMessageTextClosure(ExecuteOnViewClosure clearMessageTextClosure) {
        this.clearMessageTextClosure = clearMessageTextClosure;
    }

    public ExecuteOnViewClosure getClearMessageTextClosure() {
        return clearMessageTextClosure;
    }

    public void setGetMessagesClosure(ExecuteWithParamReturnOnViewClosure getMessagesClosure) {
        this.getMessagesClosure = getMessagesClosure;
    }

    public ExecuteWithParamReturnOnViewClosure getGetMessagesClosure() {
        return getMessagesClosure;
    }

    public void setClearMessagesClosure(ExecuteOnViewClosure clearMessagesClosure) {
        this.clearMessagesClosure = clearMessagesClosure;
    }

    public ExecuteOnViewClosure getClearMessagesClosure() {
        return clearMessagesClosure;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void saveNotSendMessage(@Nullable String notSendMessage){
        // Drafts are kept per room; empty text or a missing room id is ignored.
        if(notSendMessage == null || notSendMessage.isEmpty() || roomId == null || roomId.isEmpty()) return;
        MessengerRoomManager.getInstance().saveNotSendMessage(roomId, notSendMessage);
    }

    public void removeNotSendMessage(){
        if(roomId == null || roomId.isEmpty()) return;
        MessengerRoomManager.getInstance().removeNotSendMessage(roomId);
    }

    @Nonnull
    public String getNotSendMessage(){
        // Returns an empty string when there is no room id yet, so the result is not null.
        if(roomId == null || roomId.isEmpty()) return "";
        return MessengerRoomManager.getInstance().getNotSendMessage(roomId);
    }

    public void increaseUnreadMessagesCount() {

        // A negative count is reset to zero before adding one.
        if (unreadMessagesCount < 0) {
            unreadMessagesCount = 0;
        }

        unreadMessagesCount += 1;
        GarnetecLogger.logInfo(TAG, "increaseUnreadMessagesCount:" + unreadMessagesCount);
        setUnreadMessagesCountText();
    }

    public void decreaseUnreadMessagesCount() {


        // Stops at zero, so extra read events cannot make the count negative.
        if (unreadMessagesCount > 0) {

            unreadMessagesCount -= 1;
            GarnetecLogger.logInfo(TAG, "decreaseUnreadMessagesCount:" + unreadMessagesCount);
            setUnreadMessagesCountText();
        }
    }

    public String getTrimmedMessageText() {

        // Without a text closure the text counts as empty, which blocks sending unless attachments
        // exist.
        if (getOriginalMessageTextClosure() != null) {
            String originalText = getOriginalMessageTextClosure().execute(null);
            return originalText != null ? trimText(originalText) : "";

        } else {

            return "";
        }
    }

    public String trimText(@Nonnull String messageText) {

        // trim removes leading and trailing whitespace, newlines included; empty input is returned
        // unchanged.
        if (!messageText.isEmpty()) {
            return messageText.trim().replaceAll("^\n", "").replaceAll("$\n", "");
        } else {
            return messageText;
        }
    }

    //--------------------------------------------Implementation--------------------------------------------------------

    private void setUserTyping(SendTyping sendTyping) {

        // The time of this event is stored as the user's typing start, and the expiry timer
        // measures from it.
        Date typingDate = new Date();

        // type 1 means that the user started typing
        if (sendTyping.getType() == 1) {

            // A start event shows the indicator, records the user, rebuilds the text and restarts
            // the expiry timer.
            isTyping.set(true);
            currentlyTypingUsers.put(sendTyping.getUserId(), typingDate);
            typingText.set(makeUsersTypingString());
            startUserTypingTimer();

        } else {

            // A stop event removes the matching user and stops at the first match. If others
            // remain the text is rebuilt; otherwise the indicator is hidden and the timer
            // cancelled.
            for (Map.Entry<Integer, Date> entry : currentlyTypingUsers) {

                if (entry.getKey() == sendTyping.getUserId()) {

                    currentlyTypingUsers.removeKey(entry.getKey());

                    if (currentlyTypingUsers.size() > 0) {

                        typingText.set(makeUsersTypingString());
                        isTyping.set(true);

                    } else {

                        isTyping.set(false);
                        receivedTypingTimer.cancel();
                    }

                    break;
                }
            }
        }
    }

    private void startUserTypingTimer() {

        // A one-element array, so the timer task can update the delay it captured.
        final long[] timerDelay = new long[] {USER_TYPING_DEFAULT_TIMEOUT_MS};

        // The old timer is cancelled and replaced, because a cancelled Timer cannot be reused.
        receivedTypingTimer.cancel();
        receivedTypingTimer = new Timer();

        // The timer fires when the earliest typing entry expires.
        for (Map.Entry<Integer, Date> entry : currentlyTypingUsers) {
            long nextDelay = USER_TYPING_DEFAULT_TIMEOUT_MS - (new Date().getTime() - entry.getValue().getTime());
            timerDelay[0] = Math.max(0, Math.min(timerDelay[0], nextDelay));
        }

        receivedTypingTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // When the timer fires, entries older than the timeout are dropped. If anyone is
                // still typing, the text is rebuilt and a new timer is scheduled for the next
                // expiry; otherwise the indicator is hidden.
                for (Map.Entry<Integer, Date> entry : currentlyTypingUsers) {

                    long timeDiff = new Date().getTime() - entry.getValue().getTime();

                    if(timeDiff > USER_TYPING_DEFAULT_TIMEOUT_MS) {
                        currentlyTypingUsers.removeKey(entry.getKey());
                    } else {

                        long nextDelay = USER_TYPING_DEFAULT_TIMEOUT_MS - timeDiff;

                        if(timerDelay[0] > nextDelay) {
                            timerDelay[0] = nextDelay;
                        }
                    }
                }

                if (currentlyTypingUsers.size() > 0) {

                    typingText.set(makeUsersTypingString());
                    isTyping.set(true);

                    startUserTypingTimer();

                } else {

                    isTyping.set(false);
                }
            }
        }, timerDelay[0]);
    }

    private String makeUsersTypingString() {

        StringBuilder builder = new StringBuilder();

        // More than two typists show only the "several" text.
        if (currentlyTypingUsers.size() > 2) {

            builder.append(severalAreTypingString);

        } else {

            // Otherwise names are joined with the union word, and the two-person suffix is used
            // when more than one name was written. Users without a loaded profile are skipped and
            // not counted, so two typists with one profile found give that name plus the single
            // suffix.
            int currentCount = 0;

            for (Map.Entry<Integer, Date> entry : currentlyTypingUsers) {

                UserProfileItem user =
                        UserProfileManager.getInstance().getUserProfile(entry.getKey().intValue());

                if (user != null) {

                    if (currentCount > 0) {
                        builder.append(" ");
                        builder.append(unionTypingString);
                        builder.append(" ");
                    }

                    builder.append(user.getNameText());
                    builder.append(" ");

                    currentCount++;
                }
            }
            builder.append(currentCount > 1 ? twoAreTypingString : isTypingString);
        }

        return builder.toString();
    }

    /**
     * Each change recomputes the send permission, so the button follows the sending state.
     */
    public void setMessageSending(boolean messageSending) {
        this.messageSending = messageSending;
        checkAllowSendMessage();
    }

    public boolean isMessageSending() {
        return messageSending;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Turns raw messages into list items. Messages already in the view or without a creation time
     * are skipped. The rest are grouped by day and given an item type, and their authors and
     * mentioned users are collected so profiles load in one batch before the items are prepared.
     * The days are returned newest first, each followed by its header.
     */
    private List<BaseListItem> parseMessages(List<MessageItem> messages, boolean isForward) {
        final List<MessageItem> messageItems = new LinkedList<>(messages);
        List<BaseListItem> itemsToReturn = new ArrayList<>();
        Map<Long, ArrayList<BaseListItem>> mappedItems = new HashMap<>();

        List<Integer> userIds = new ArrayList<>();
        List<BaseMessageListItem> itemsToPrepare = new ArrayList<>();
        List<IncomingMessageItem> authorLoadItems = new ArrayList<>();

        for (int i = 0; i < messageItems.size(); i++) {

            final MessageItem currentMessage = messageItems.get(i);

            BaseMessageListItem messageItem;

            // Each message is looked up in a copy of the view list, so the cost grows with the
            // page size times the list length.
            final BaseListItem currentMessageInList = IterableUtils.find(new LinkedList<>(getMessages()), new Predicate<BaseListItem>() {
                @Override
                public boolean evaluate(BaseListItem object) {
                    return object instanceof BaseMessageListItem && ((BaseMessageListItem) object).getMessageItem() != null && ((BaseMessageListItem) object).getMessageItem().getId().equals(currentMessage.getId());
                }
            });

            if (currentMessage.getCreatedAt() == null || currentMessageInList != null) {
                continue;
            }

            // Creation date with the time removed, used as the day key.
            Long onlyDate = DateUtils.parseDateWithoutTime(currentMessage.getCreatedAt()).getTime();

            if (!mappedItems.containsKey(onlyDate)) {
                mappedItems.put(onlyDate, new ArrayList<BaseListItem>());
            }

            final int userId = currentMessage.getUserId();
            final int currentUserId = AuthenticationManager.getInstance().getUserId();

            // Every author's id is collected, including authors of member-change messages.
            if (!userIds.contains(userId)) {
                userIds.add(userId);
            }

            switch (currentMessage.getType()) {
                // member change messages
                case 1000:
                case 1001:
                    messageItem = new MembersChangeMessageItem();
                    break;
                default:
                    // Messages from the current user become outgoing items with status 0, meaning
                    // already confirmed; other users' messages become incoming items.
                    if (userId == currentUserId) {
                        messageItem = new OutgoingMessageItem();
                        ((OutgoingMessageItem) messageItem).setStatus(0);

                    } else {

                        messageItem = new IncomingMessageItem(isGroupRoom(), getAccentColor());
                        // In group rooms an incoming item is compared with the previous item in
                        // the same day only, so grouping never crosses a day boundary.
                        if(isGroupRoom() && !mappedItems.get(onlyDate).isEmpty()) {
                            groupIncomingMessages(currentMessage, messageItem, mappedItems.get(onlyDate).get(mappedItems.get(onlyDate).size() - 1));
                        }
                    }
                    break;
            }

            messageItem.setMessageItem(currentMessage);
            mappedItems.get(onlyDate).add(messageItem);

            if (messageItem instanceof IncomingMessageItem ||
                    messageItem instanceof OutgoingMessageItem) {

                // Mentioned users are added to the profile batch, so mention text can be shown
                // with names after preparation.
                List<Integer> mentions = messageItem.getMentionedUsers();

                if (mentions != null && mentions.size() > 0) {

                    for (Integer mentionUserId : mentions) {

                        if (!userIds.contains(mentionUserId)) {
                            userIds.add(mentionUserId);
                        }
                    }
                }

                if (messageItem instanceof IncomingMessageItem) {

                    if (!userIds.contains(currentMessage.getUserId())) {
                        userIds.add(currentMessage.getUserId());
                    }

                    // Incoming items load their author profile after the batch request below.
                    authorLoadItems.add((IncomingMessageItem) messageItem);
                }

                itemsToPrepare.add(messageItem);
            }
        }
        List<Long> sortedDates = new ArrayList<>(mappedItems.keySet());
        // Newest day first. For example, a page covering the 10th and the 9th gives the 10th's
        // messages, the 10th's header, the 9th's messages and the 9th's header.
        Collections.sort(sortedDates, Collections.reverseOrder());

        for(final Long date : sortedDates) {
            final String messageDate = DateUtils.convertToMessengerDateOnlyString(new Date(date));
            HeaderListItem header = new HeaderListItem(messageDate);
            itemsToReturn.addAll(mappedItems.get(date));

            if (!existMessageHeadersTime.contains(date)) {

                List<BaseListItem> messageHeaders = ListUtils.select(getMessages(), new Predicate<BaseListItem>() {
                    @Override
                    public boolean evaluate(BaseListItem listItem) {
                        return (listItem instanceof HeaderListItem && ((HeaderListItem) listItem).getTitle().equals(messageDate));
                    }
                });

                // Backward loads add a header for every day. Forward loads add one only when the
                // view has no header with the same title, since the day may already be labelled.
                if (messageHeaders.isEmpty() || !isForward) {
                    itemsToReturn.add(header);
                }

                existMessageHeadersTime.add(date);
            }
        }
        final List<Integer> _userIds = userIds;

        if (_userIds.size() > 0) {
            // Profiles for all collected ids are requested in one call, before the items are
            // prepared and the author profiles loaded.
            UserProfileManager.getInstance().getUserProfiles(_userIds.toArray(new Integer[_userIds.size()]));
        }

        for (final BaseMessageListItem item : itemsToPrepare) {
            item.prepareMessage();
        }

        for (IncomingMessageItem item : authorLoadItems) {
            item.loadAuthorProfile();
        }

        userIds.clear();
        itemsToPrepare.clear();
        // Clearing here makes the header bookkeeping last only for this call.
        existMessageHeadersTime.clear();

        return itemsToReturn;
    }

    private void sendBackgroundMessage() {

        List<FileAttachment> newAttachments = null;

        // Attachments flagged with a file size error are left out. This needs the attachments
        // manager created by onNavigatedTo.
        if (attachmentsManager.getAttachCount() > 0) {

            newAttachments = new LinkedList<>();

            for (AttachmentPreviewItem item : attachmentsManager.getAttachments()) {

                if (!item.getErrorFileSize()) {
                    newAttachments.add(item.getFileAttachment());
                }
            }
        }

        // The previews and the manager are cleared before the text is read and the message sent.
        clearPreviewAttachClosure.execute();
        attachmentsManager.clearAttachments();

        if (getOriginalMessageTextClosure() == null) return;

        String originalText = getOriginalMessageTextClosure().execute(null);

        if(getClearMessageTextClosure() != null){
            getClearMessageTextClosure().execute();
        }

        // Once sent, the message no longer needs the stored draft.
        removeNotSendMessage();

        // An optimistic item with status 1 is shown at once. The local id from
        // MessengerManager.sendMessage lets newMessageListener match it to the server echo.
        final OutgoingMessageItem messageItem = new OutgoingMessageItem();
        messageItem.setStatus(1);
        messageItem.setMessageText(trimText(originalText));
        messageItem.prepareMessage();

        messageItem.setAttachments(newAttachments);

        messageItem.setLocalId(MessengerManager.getInstance().sendMessage(roomId, trimText(originalText), newAttachments).getLocalId());

        sentMessagesQueue.add(messageItem);

        // If the item is still queued after the delay, it gets status 2. The delay grows with the
        // queue: with three items queued it is 15000 ms.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (sentMessagesQueue.contains(messageItem)) {
                    messageItem.setStatus(2);
                }
            }
        }, sentMessagesQueue.size() * 5000);

        if (onNewMessageAddedClosure != null) {
            onNewMessageAddedClosure.execute(messageItem);
        }

        // Allows sending again once the message has been handed off.
        setMessageSending(false);
    }

    private void sendMessageAgain(final OutgoingMessageItem outgoingMessageItem) {

        // The same local id is sent again so the echo still matches the queued item.
        MessengerManager.getInstance().sendMessage(roomId,
                outgoingMessageItem.getMessageText(),
                outgoingMessageItem.getAttachments(),
                outgoingMessageItem.getLocalId());

        // A new timeout, sized from the current queue length, sets status 2 if no echo has removed
        // the item.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (sentMessagesQueue.contains(outgoingMessageItem)) {
                    outgoingMessageItem.setStatus(2);
                }
            }
        }, sentMessagesQueue.size() * 5000);
    }

    private String getLastMessageId() {
        return getLastMessageId(null);
    }

    /**
     * With no item given, the last message in the view list is used; an empty string is returned
     * when there is none.
     */
    private String getLastMessageId(@Nullable BaseMessageListItem itemToReturn){
        itemToReturn = itemToReturn == null ? getLastMessage(getMessages()) : itemToReturn;

        return itemToReturn != null ? itemToReturn.getMessageId() : "";
    }

    @Nullable
    private BaseMessageListItem getLastMessage(List<BaseListItem> baseListItems) {
        // Scans from the end of the list, where loadMoreOldItems takes its anchor.
        for(int i = baseListItems.size() - 1; i >= 0; i--) {
            if(baseListItems.get(i) instanceof BaseMessageListItem) {
                return (BaseMessageListItem) baseListItems.get(i);
            }
        }
        return null;
    }

    private String getFirstMessageId() {
        return getFirstMessageId(null);
    }

    private String getFirstMessageId(@Nullable BaseMessageListItem itemToReturn){
        // With no item given, the first message in the view list is used; an empty string is
        // returned when there is none.
        itemToReturn = itemToReturn == null ? getFirstMessage(getMessages()) : itemToReturn;

        return itemToReturn != null ? itemToReturn.getMessageId() : "";
    }

    private BaseMessageListItem getFirstMessage(List<BaseListItem> baseListItems) {
        // Scans from index 0, where loadMoreNewItems takes its anchor.
        for(int i = 0; i < baseListItems.size(); i++) {
            if(baseListItems.get(i) instanceof BaseMessageListItem) {
                return (BaseMessageListItem) baseListItems.get(i);
            }
        }
        return null;
    }

    @Nullable
    private BaseMessageListItem getFirstGapMessage(List<BaseListItem> baseListItems, int from, boolean isForward) {
        int startPosition;

        // A forward search starts at from + 1 and walks down to 0, so from + 1 must be a valid
        // index. A backward search starts at from - 1 (or 0 when from is 0) and walks to the end.
        // For example, from 5 scans 6,5,...,0 forward and 4,5,6,... backward.
        if(isForward) {
            startPosition = from + 1;
            while (startPosition >= 0) {
                if (baseListItems.get(startPosition) instanceof BaseMessageListItem) {
                    BaseMessageListItem foundItem = (BaseMessageListItem) baseListItems.get(startPosition);
                    if(foundItem.getMessageItem() != null && foundItem.getMessageItem().isGap()) {
                        return foundItem;
                    }
                }
                startPosition--;
            }
        } else {
            startPosition = from > 0 ? from - 1 : from;
            while (startPosition < baseListItems.size()) {
                if (baseListItems.get(startPosition) instanceof BaseMessageListItem) {
                    BaseMessageListItem foundItem = (BaseMessageListItem) baseListItems.get(startPosition);
                    if(foundItem.getMessageItem() != null && foundItem.getMessageItem().isGap()) {
                        return foundItem;
                    }
                }
                startPosition++;
            }
        }
        return null;
    }

    private void setAttachCount() {
        // Needs the attachments manager; the same count feeds both the number and its text.
        attachCount.set(attachmentsManager.getAttachCount());
        attachCountText.set(String.valueOf(attachmentsManager.getAttachCount()));
    }

    private void initStrings()
    {
        // Cached once in afterInit; the typing texts are read later from timer and socket threads.
        messagePlaceholder.set(getActorLocalizedString(LOCALIZATION_MESSAGE_KEY));
        twoAreTypingString = getActorLocalizedString(LOCALIZATION_TWO_ARE_TYPING_KEY);
        unionTypingString = getActorLocalizedString(LOCALIZATION_TYPING_UNION_KEY);
        severalAreTypingString = getActorLocalizedString(LOCALIZATION_SEVERAL_ARE_TYPING_KEY);
        isTypingString = getActorLocalizedString(LOCALIZATION_IS_TYPING_KEY);
        noMessagesString = getActorLocalizedString(LOCALIZATION_NO_MESSAGES_KEY);
    }

    private void setDeleteRoomProcess(boolean deleteRoomProcess) {
        this.deleteRoomProcess = deleteRoomProcess;
    }

    private boolean isDeleteRoomProcess() {
        return deleteRoomProcess;
    }

    private void setUnreadMessagesCount(int count) {
        GarnetecLogger.logInfo(TAG, "setUnreadMessagesCount:" + count);
        unreadMessagesCount = count;
        setUnreadMessagesCountText();
    }

    private void setUnreadMessagesCountText() {

        // Zero or less shows nothing, 1 to 99 shows the number, and anything above shows "99+".
        // For example, 150 gives "99+".
        if (unreadMessagesCount <= 0) {
            unreadMessagesCountText.set("");
        } else if (unreadMessagesCount > 99) {
            unreadMessagesCountText.set("99+");
        } else {
            unreadMessagesCountText.set(String.valueOf(unreadMessagesCount));
        }
    }

    public void createMeeting() {

        // Does nothing without a dialog closure; otherwise the request is sent only after the user
        // confirms.
        if (showDialogClosure == null) return;

        showDialogClosure.execute(getActorLocalizedString(LOCALIZATION_MEETING_CREATE_CONFIRMATION_KEY), new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                executeCreateMeetingRequest();
            }
        });
    }

    private boolean createMeetingEnabled() {
        // Meetings are offered only in direct rooms and only when the feature is enabled.
        return MessengerManager.getInstance().isCreatingMeetingEnabled() &&
                currentRoom != null &&
                currentRoom.getMessengerRoomItem() != null &&
                currentRoom.getMessengerRoomItem().getMessengerRoomType() == MessengerRoomItem.MessengerRoomType.direct;
    }

    public void checkAllowCreateMeeting() {

        // The meeting button is enabled only while the input box is empty.
        allowCreateMeeting.set(
                createMeetingEnabled()
                        && ((getTrimmedMessageText() == null) || (getTrimmedMessageText().isEmpty())));
    }

    public boolean getNeedShowTooltip() {
        // The tooltip is needed until the first meeting tooltip has been shown, and only where
        // meetings are offered.
        return !MessengerRoomManager.getInstance().isFirstOpenMeetingTooltipShowed() &&  createMeetingEnabled();
    }


    private void executeCreateMeetingRequest()
    {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {

                // The button stays disabled while the request runs, so a second tap cannot start
                // another one.
                allowCreateMeeting.set(false);

                // The request names the other member of the direct room.
                final RestServiceRequest request = GarnetecServiceClient.getCreateQuickMeetingRequest(new String[]{String.valueOf(getCurrentRoom().getAnotherMemberId())});

                AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {

                    @Override
                    public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {

                        // Failures other than HTTP 401 are logged and show a network error with a
                        // retry option that runs this method again; a 401 result skips the dialog.
                        if (!result.getSuccess() && result.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {

                            GarnetecLogger.logError(TAG, result.getWebException());

                            NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                @Override
                                public void onPositive() {
                                    executeCreateMeetingRequest();
                                }

                                @Override
                                public void onNegative() {

                                }
                            }, true, true, request, result, false);
                        }
                        // The button is enabled again after any result.
                        allowCreateMeeting.set(true);
                    }
                });
            }
        });
    }

    public void setOnRoomInitedClosure(ExecuteOnViewClosure onRoomInitedClosure) {
        this.onRoomInitedClosure = onRoomInitedClosure;
    }

    public int getMaxDocumentsFileCount() {
        // Needs the attachments manager created by onNavigatedTo.
        return attachmentsManager.getMaxDocumentsFileCount();
    }

    public boolean isDocumentsAttachMode() {
        // A missing manager or an unset mode counts as photo mode.
        if (attachmentsManager == null || attachmentsManager.isDocumentsAttachMode() == null) {
            return false;
        } else {
            return attachmentsManager.isDocumentsAttachMode();
        }
    }

    public int getMaxAttachCount() {
        // Exposes MAX_ATTACH_COUNT to the view, the same limit passed to the picker.
        return MAX_ATTACH_COUNT;
    }
}
