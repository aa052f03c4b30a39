/*
 * Implements the chat screen for one messenger room, drawing its messages in a reversed
 * RecyclerView where position 0 is the newest item and higher positions are older. onCreateView
 * binds the layout and hands the actor a set of closures. Through them the actor pushes initial,
 * refreshed and newly arrived items, errors, dialogs and attachment previews back into the view,
 * while the view reads the draft text and a copy of the list. Scrolling starts background page
 * loads of older or newer messages, and a context menu offers copy, delete and download. Bulk list
 * edits strip the decorations and animator first and restore them after a short timer; two
 * semaphores keep the initial load and the paging loads from overlapping.
 */
package com.garnetec.core.mvna.actorviews.messenger;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.controls.mentionusers.EditTextWithMentionUser;
import com.garnetec.core.controls.mentionusers.MembersPickerRecyclerView;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.LastMessageItem;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.databinding.FragmentMessengerChatActorBinding;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.mvna.actorviews.adapters.MessengerChatAdapter;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.AttachmentPreviewItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.AuthorProfileMessageItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.BaseMessageListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.HeaderListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.HeaderNotReadListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.InfiniteScrollListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.OutgoingMessageItem;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamReturnOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.BottomNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerRoomPageActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.DownloadUtils;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;

/**
 * The fragment keeps the adapter list in newest-first order and changes it only inside
 * runOnUiThread or post blocks. Callers on other threads compute indices first and then apply them
 * on the UI thread.
 */
public class MessengerChatActorView extends BaseNavigationActorView<MessengerChatActor> {
    private static final String TAG = MessengerChatActorView.class.getSimpleName();
    /**
     * Debounce in milliseconds between the last mention keystroke and the member search request; a
     * new keystroke restarts the wait.
     */
    private static final long SEARCH_DELAY = 800;
    /**
     * Number of rows from either end of the list at which the scroll listener starts fetching the
     * next page.
     */
    private static final int START_LOAD_NEXT_MESSAGES_OFFSET = 10;
    /**
     * Milliseconds after the last keystroke before a "not typing" signal is sent. Each new
     * keystroke restarts this wait.
     */
    private static final int SET_SEND_TYPE_FALSE_DELAY = 3000;
    /**
     * Delete window for outgoing messages: 24 * 60 * 60 * 1000 = 86,400,000 ms. A message created
     * 23 hours ago (82,800,000 ms) still gets the Delete item.
     */
    private static final int MAX_DELETE_DIFF_MS = 24 * 60 * 60 * 1000; // 24 hours
    private static final String LOCALIZATION_DELETE_MESSAGE_CONFIRM_KEY = "DeleteConfirmMessage";
    public static final String LOCALIZATION_NO_BUTTON_KEY = "NoButton";
    public static final String LOCALIZATION_YES_BUTTON_KEY = "YesButton";
    public static final String LOCALIZATION_ALERT_KEY = "Alert";
    private static final String LOCALIZATION_MESSENGER_FORBIDDEN_MESSAGE = "Forbidden";
    /**
     * Section key under which the context menu labels (Copy, Delete) are looked up in the actor's
     * localization.
     */
    private static final String LOCALIZATION_CONTEXT_MENU_KEY = "Popup";
    public static final String LOCALIZATION_DOWNLOAD_COMPLETE_KEY = "DownloadCompletedMessage";
    public static final String LOCALIZATION_DOWNLOAD_OPEN_KEY = "OpenButton";

    private static final String LOCALIZATION_COPY_KEY = "Copy";
    private static final String LOCALIZATION_JOIN_BUTTON_KEY = "JoinButton";
    private static final String LOCALIZATION_DELETE_KEY = "Delete";
    protected RecyclerView messengerRecyclerView;
    protected MessengerChatAdapter messengerRecyclerAdapter;
    /**
     * Built with reverseLayout true once the first page arrives, so every index taken from it uses
     * the same newest-first order as the adapter list.
     */
    private LinearLayoutManager messengerRecyclerLayoutManager;
    /**
     * Recreated on every restoreItemDecorationAndAnimation, because the remove step detaches all
     * decorations.
     */
    private HeaderItemDecoration headerItemDecoration;
    /**
     * Animator saved while bulk edits run with no animator, so it can be put back afterwards.
     */
    private RecyclerView.ItemAnimator itemAnimator;
    /**
     * Single fair permit held from the moment an initial page arrives until its layout and
     * scroll-to-unread work finishes, so a second page can't start merging while the first is
     * still settling. Every exit path releases it, most of them only when no permit is free, which
     * keeps the count from rising above one.
     */
    private final Semaphore initialLoadingSemaphore = new Semaphore(1, true);
    /**
     * Makes the read-and-set of isInfiniteScrollProcess atomic between the background threads
     * started by scroll events.
     */
    private final Semaphore infiniteScrollSemaphore = new Semaphore(1, true);
    /**
     * True while an older or newer page is on its way. It is cleared at the end of the load
     * callback, so at most one paging request runs at a time.
     */
    private boolean isInfiniteScrollProcess = false;
    /**
     * Tracks whether the actor is listening to room events, so start and stop are each applied
     * once.
     */
    private boolean listeningEventsStarted;
    /**
     * True until the first onActorVisible finishes. It picks between building the adapter from
     * scratch and merging pages into the existing one.
     */
    private boolean firstStart = true;
    /**
     * A fresh Timer replaces this one on each keystroke, because a cancelled java.util.Timer
     * cannot schedule new tasks.
     */
    private Timer sendTypingTimer = new Timer();
    /**
     * Page title cached after a background fetch in getToolbarTitle.
     */
    private String title;

    private EditTextWithMentionUser messageEditText;
    private MembersPickerRecyclerView membersPickerRecyclerView;
    private TextView joinButtonText;
    private TextView deleteButtonText;
    private TextView notificationButtonText;
    private TextView attachCountText;
    private LinearLayout attachPreviewContainer;
    private HorizontalScrollView scrollAttachPreviewContainer;
    private TextView textUnreadItemsCount;
    private RelativeLayout downloadedMessageContainer;
    private TextView downloadedMessageText;
    private TextView downloadedMessageButton;
    /**
     * Hides the download-complete banner after five seconds. It is replaced whenever a new banner
     * is shown.
     */
    private Timer downloadedMessageTimer;

    private Timer searchMembersTimer;
    private TimerTask searchMembersTimerTask;
    /**
     * Time the last "typing" signal went out. It limits those signals to one every three seconds,
     * and is reset to null when the field is cleared.
     */
    private Date lastTypingSentDate;

    /**
     * Id of the message whose deletion is in progress. While it is set, onCreateContextMenu shows
     * no menu for that message.
     */
    private String deletingMessageId;

    private Dialog addFirstOpenMeetingTooltipDialog;

    /**
     * Builds and shows a yes/no confirmation dialog with the given text. Yes dismisses the dialog
     * and then runs the passed closure; No only dismisses. Both click listeners read the dialog
     * field, which is assigned when builder.show() returns, before either button can be tapped.
     */
    private ExecuteWithParamsOnViewClosure<String, ExecuteOnViewClosure> showDialogClosure =
        new ExecuteWithParamsOnViewClosure<String, ExecuteOnViewClosure>() {
            @Override
            public void execute(@Nonnull String text, @Nonnull final ExecuteOnViewClosure closure) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_delete_room, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                TextView mainText = (TextView) dialogView.findViewById(R.id.text_delete_room_dialog_message);
                TextView yesButtonText = (TextView) dialogView.findViewById(R.id.text_delete_room_dialog_positive_button);
                TextView noButtonText = (TextView) dialogView.findViewById(R.id.text_delete_room_dialog_negative_button);
                RelativeLayout yesButtonRelative = (RelativeLayout) dialogView
                    .findViewById(R.id.relative_delete_room_dialog_positive_button);
                RelativeLayout noButtonRelative = (RelativeLayout) dialogView
                    .findViewById(R.id.relative_delete_room_dialog_negative_button);

                mainText.setText(text);
                // Both button labels come from the shared Alert section and are tinted with the
                // actor's accent color.
                noButtonText.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY,
                    LOCALIZATION_NO_BUTTON_KEY));
                noButtonText.setTextColor(navigationActor.getAccentColor());

                noButtonRelative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                yesButtonText.setText(navigationActor.getCoreLocalizedString(
                    LOCALIZATION_ALERT_KEY, LOCALIZATION_YES_BUTTON_KEY));
                yesButtonText.setTextColor(navigationActor.getAccentColor());

                yesButtonRelative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the confirmed action runs, so the action
                        // may open another dialog without stacking on this one.
                        dialog.dismiss();
                        closure.execute();
                    }
                });

                builder.setView(dialogView);
                builder.create();
                // builder.show() both creates and displays the dialog; the returned instance is
                // stored for the listeners above.
                dialog = builder.show();
            }
        };

    /**
     * Called by the actor when the messenger can't be used. It locks the input field, hides the
     * progress frame and shows an error whose negative button takes the user back a screen.
     */
    private ExecuteOnViewClosure showErrorClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (messageEditText != null) {
                        messageEditText.setFocusable(false);
                        messageEditText.setFocusableInTouchMode(false);
                        messageEditText.setEnabled(false);
                    }
                    if (loadingProgressFrame != null) {
                        loadingProgressFrame.setVisibility(View.INVISIBLE);
                    }
                    GarnetecIoC.resolve(ApplicationLifecycleManager.class).showError(null,
                        navigationActor.getActorLocalizedString(LOCALIZATION_MESSENGER_FORBIDDEN_MESSAGE),
                        null, "OK", new ErrorDialogButtonClosure() {
                            @Override
                            public void onNegative() {
                                // for back on negative click
                                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                                    @Override
                                    public void run() {
                                        if (navigationActor != null && navigationActor.getNavigationController() != null) {
                                            navigationActor.getNavigationController().navigateBack();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onPositive() {
                                // for back on positive click - not implemented
                            }
                        });
                }
            });
        }
    };

    /**
     * Routes adapter taps by action: profile opening and the context menu are handled here, a
     * failed send is handed back to the actor to retry, and any other action is ignored.
     */
    private ExecuteWithParamsOnViewClosure<MessengerChatAdapter.OnClickAction, BaseMessageListItem> onClickClosure =
        new ExecuteWithParamsOnViewClosure<MessengerChatAdapter.OnClickAction, BaseMessageListItem>() {
            @Override
            public void execute(MessengerChatAdapter.OnClickAction action, BaseMessageListItem item) {
                switch (action) {
                    case OPEN_USER_PROFILE:
                        openUserProfile(item);
                        break;
                    case OPEN_CONTEXT_MENU:
                        openContextMenu(item);
                        break;
                    case RETRY_SEND_MESSAGE:
                        navigationActor.retrySendMessage(item);
                        break;
                    default:
                        break;
                }
            }
        };

    /**
     * Switches the attachment counter badge between accent and neutral colors on the UI thread, as
     * the actor asks.
     */
    private ExecuteWithParamOnViewClosure<Boolean> changeAttachCountDrawableColorClosure =
        new ExecuteWithParamOnViewClosure<Boolean>() {
            @Override
            public void execute(@Nullable final Boolean isAccent) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setAttachCountDrawableColor(isAccent);
                    }
                });
            }
        };

    /**
     * Runs once the actor has resolved the current room. It fills the title and room button, shows
     * the list hidden by setUiValues, may show the meeting tooltip, and sends the open-screen
     * analytics event that onActorVisible put off when the room wasn't known yet.
     */
    private ExecuteOnViewClosure onRoomCheckedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setToolbarTitle();
                    setRoomButton();
                    messengerRecyclerView.setVisibility(View.VISIBLE);
                    if (navigationActor.getNeedShowTooltip()) {
                        // runOnUiThread runs at once when called on the UI thread, which this
                        // block already runs on, so the tooltip opens inline.
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showTooltip();
                            }
                        });
                    }
                    // The deferred analytics event is sent once, and the flag is cleared so later
                    // room checks don't send it again.
                    if (isSendOpenScreenAfterLoad()) {
                        analyticsSendOpenScreen();
                        setSendOpenScreenAfterLoad(false);
                    }
                }
            });
        }
    };

    /**
     * Shows the loading frame for true and removes it from layout (GONE) for false.
     */
    private ExecuteWithParamOnViewClosure<Boolean> showLoadingProgressFrameClosure =
        new ExecuteWithParamOnViewClosure<Boolean>() {
            @Override
            public void execute(@Nullable final Boolean isShow) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingProgressFrame != null) {
                            loadingProgressFrame.setVisibility(isShow ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            }
        };

    private ExecuteOnViewClosure clearPreviewAttachClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Drops every preview view so the actor can rebuild the row from its current
                    // attachment list.
                    attachPreviewContainer.removeAllViews();
                }
            });
        }
    };

    /**
     * Inflates one data-bound preview for an attachment and appends it to the horizontal row.
     * After that view's first layout pass the row scrolls fully right, so the newest preview is
     * visible; the listener removes itself so this happens once per preview.
     */
    private ExecuteWithParamOnViewClosure addPreviewAttachClosure = new ExecuteWithParamOnViewClosure<AttachmentPreviewItem>() {
        @Override
        public void execute(@Nullable final AttachmentPreviewItem attachmentPreviewItem) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewDataBinding attachmentPreviewBinding = DataBindingUtil.inflate(
                        getActivity().getLayoutInflater(),
                        R.layout.partial_attachment_preview_item,
                        attachPreviewContainer, false);

                    attachmentPreviewBinding.setVariable(BR.attachmentPreviewItem, attachmentPreviewItem);
                    attachmentPreviewBinding.executePendingBindings();
                    final View attachPreviewView = attachmentPreviewBinding.getRoot();
                    attachPreviewContainer.addView(attachPreviewView);

                    attachPreviewView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                scrollAttachPreviewContainer.fullScroll(View.FOCUS_RIGHT);
                                attachPreviewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                }
            });
        }
    };

    /**
     * Replaces the whole list with a refreshed page and jumps to position 0, the newest message.
     * Decorations are detached around the swap so the header decoration isn't drawn against stale
     * positions.
     */
    private ExecuteWithParamOnViewClosure onRefreshItemsLoadedClosure = new ExecuteWithParamOnViewClosure<List<BaseListItem>>() {
        @Override
        public void execute(@Nullable final List<BaseListItem> items) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeItemDecorationAndAnimation();
                    messengerRecyclerAdapter.setItems(items);
                    messengerRecyclerAdapter.notifyDataSetChanged();
                    restoreItemDecorationAndAnimation();
                    messengerRecyclerView.scrollToPosition(0);
                }
            });
        }
    };

    /**
     * Receives each page from the initial load, plus the index where the unread header belongs.
     * The permit is taken on the calling thread before any UI work, so a second page waits until
     * the first has settled. On the first start the adapter and layout manager are built from
     * scratch; later the page is merged in at the newest end.
     */
    private ExecuteWithParamsOnViewClosure onItemsLoadedClosure =
        new ExecuteWithParamsOnViewClosure<List<BaseListItem>, Integer>() {
            @Override
            public void execute(@Nullable final List<BaseListItem> items, @Nullable final Integer notReadItemIndex) {
                try {
                    initialLoadingSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setToolbarTitle();
                        // If the fragment was detached in the meantime, the permit is handed back
                        // and nothing is drawn.
                        if (!isAdded()) {
                            initialLoadingSemaphore.release();
                            return;
                        }
                        if (!MessengerManager.getInstance().isMessengerAccessible()) {
                            loadingProgressFrame.setVisibility(View.INVISIBLE);
                            initialLoadingSemaphore.release();
                            return;
                        }
                        // Later visits reuse the adapter, so a fresh page is prepended at position
                        // 0, the newest end of the reversed list.
                        if (!firstStart && messengerRecyclerAdapter != null) {
                            if (items != null && items.size() > 0) {
                                removeItemDecorationAndAnimation();
                                final Integer[] addedRangeStartIndex = {0};
                                // Given the non-empty check above, this always equals the page
                                // size: a one-item page gives 1 and a five-item page gives 5.
                                final Integer[] addedRangeCount = {items.size() > 1 ? items.size() : 1};

                                messengerRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The merge is posted to the RecyclerView so it runs after
                                        // any layout pass already queued.
                                        messengerRecyclerAdapter.getItems().addAll(0, items);
                                        if (addedRangeCount[0] != null && addedRangeStartIndex[0] != null) {
                                            messengerRecyclerAdapter.notifyItemRangeInserted(addedRangeStartIndex[0], addedRangeCount[0]);
                                        }

                                        // Only one unread header may exist. The old one is taken
                                        // out and a new one is inserted at the reported index,
                                        // clamped to the list end. Example: with 30 rows left
                                        // after removal and an index of 40, the header is appended
                                        // at 30 and notifyItemInserted gets min(40, 30) = 30.
                                        if (notReadItemIndex != null && notReadItemIndex > 0) {
                                            int headerNotReadIndex =
                                                ListUtils.indexOf(messengerRecyclerAdapter.getItems(), new Predicate<BaseListItem>() {
                                                    @Override
                                                    public boolean evaluate(BaseListItem object) {
                                                        return object instanceof HeaderNotReadListItem;
                                                    }
                                                });
                                            // An old header at position 0 is not removed by this
                                            // check.
                                            if (headerNotReadIndex > 0) {
                                                messengerRecyclerAdapter.getItems().remove(headerNotReadIndex);
                                                messengerRecyclerAdapter.notifyItemRemoved(headerNotReadIndex);
                                            }
                                            if (notReadItemIndex > messengerRecyclerAdapter.getItems().size()) {
                                                messengerRecyclerAdapter.getItems()
                                                    .add(messengerRecyclerAdapter.getItems().size(),
                                                        new HeaderNotReadListItem(navigationActor
                                                            .getActorLocalizedString("UnreadMessages")));
                                            } else {
                                                messengerRecyclerAdapter.getItems().add(notReadItemIndex,
                                                    new HeaderNotReadListItem(navigationActor
                                                        .getActorLocalizedString("UnreadMessages")));
                                            }
                                            messengerRecyclerAdapter.notifyItemInserted(Math.min(notReadItemIndex,
                                                messengerRecyclerAdapter.getItems().size() - 1));
                                        }

                                        restoreItemDecorationAndAnimation();
                                    }
                                });
                            }
                        } else {
                            // The adapter starts with an empty list; the page is set into it
                            // below, after the unread header has been placed.
                            messengerRecyclerAdapter = new MessengerChatAdapter(new LinkedList<BaseListItem>(),
                                navigationActor.getAccentColor(), navigationActor.getNavigationController());
                            if (notReadItemIndex > 0) {
                                // Marking messages as read is held back while the list still has
                                // to scroll to an unread header that lies well inside a long page.
                                // Example: with 30 items the limit is (30 / 3) * 2 = 20, so an
                                // index of 12 disables marking and 25 keeps it on. Integer
                                // division makes 17 items give 5 * 2 = 10.
                                if (items.size() >= 16 && notReadItemIndex <= (items.size() / 3) * 2) {
                                    messengerRecyclerAdapter.setAllowMarkAsRead(false);
                                } else {
                                    messengerRecyclerAdapter.setAllowMarkAsRead(true);
                                }
                                // The header is inserted straight into the passed-in list, which
                                // then becomes the adapter's list.
                                items.add(notReadItemIndex, new HeaderNotReadListItem(navigationActor
                                    .getActorLocalizedString("UnreadMessages")));
                            } else {
                                messengerRecyclerAdapter.setAllowMarkAsRead(true);
                            }
                            messengerRecyclerAdapter.setItems(items);
                            messengerRecyclerAdapter.setOnClickClosure(onClickClosure);
                            // Each row the adapter reports as read lowers the actor's unread
                            // counter by one.
                            messengerRecyclerAdapter.setOnItemReadClosure(new ExecuteOnViewClosure() {
                                @Override
                                public void execute() {
                                    GarnetecLogger.logInfo(TAG, "Call decreaseUnreadMessagesCount from OnItemReadClosure");
                                    navigationActor.decreaseUnreadMessagesCount();
                                }
                            });

                            // reverseLayout true draws position 0 at the bottom, so the newest
                            // message sits next to the input field. stackFromEnd stays false
                            // because the reversal already anchors the list to the bottom.
                            messengerRecyclerLayoutManager = new LinearLayoutManager(getCurrentActivity(),
                                LinearLayoutManager.VERTICAL, true);
                            messengerRecyclerLayoutManager.setStackFromEnd(false);
                            messengerRecyclerView.setAdapter(messengerRecyclerAdapter);
                            messengerRecyclerView.setLayoutManager(messengerRecyclerLayoutManager);
                            headerItemDecoration = new HeaderItemDecoration(messengerRecyclerAdapter);
                            messengerRecyclerView.setDrawingCacheEnabled(true);
                            messengerRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                            messengerRecyclerView.addItemDecoration(headerItemDecoration);
                            // Long-press menus on the list go through onCreateContextMenu below.
                            registerForContextMenu(messengerRecyclerView);

                            if (notReadItemIndex > 0) {
                                // When unread messages exist, the list first jumps to its oldest
                                // end; the layout listener below then scrolls to the unread
                                // header.
                                messengerRecyclerView.scrollToPosition(items.size() - 1);
                            }
                        }
                        // Captured before onActorVisible changes firstStart, so the layout
                        // listener knows whether it may hide the list while it positions it.
                        final boolean isFirstStart = firstStart;
                        // No scroll to an unread header is needed, or none is possible: with no
                        // items, no unread index, an empty-list flag, or an unusable tree
                        // observer, the loading frame is hidden, the scroll button forced off and
                        // marking re-enabled. The permit is then released.
                        if (navigationActor.showNoItems.get() || items == null || items.size() <= 0 ||
                            notReadItemIndex <= 0 || messengerRecyclerView == null ||
                            messengerRecyclerView.getViewTreeObserver() == null ||
                            !messengerRecyclerView.getViewTreeObserver().isAlive()) {
                            loadingProgressFrame.setVisibility(View.INVISIBLE);
                            showScrollToBottomButton(true);
                            messengerRecyclerAdapter.setAllowMarkAsRead(true);
                            if (initialLoadingSemaphore.availablePermits() == 0) {
                                initialLoadingSemaphore.release();
                            }
                            return;
                        }

                        // Positions the list once layout has run. The first pass hides the list on
                        // first start and schedules the unread scroll after 500 ms. A second pass
                        // before that timer fires cancels it and scrolls at once. Both paths, and
                        // the detached path, remove the listener, re-enable marking and release
                        // the permit.
                        messengerRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                int globalLayoutCount = 0;
                                private final Timer showRecyclerTimer = new Timer();
                                // Kept because inside the inner TimerTask and Runnable, `this` no
                                // longer refers to this listener, and the listener must still be
                                // removed from there.
                                private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = this;
                                @Override
                                public void onGlobalLayout() {
                                    GarnetecLogger.logInfo("DBG MCAV", "onGlobalLayout isAttachedToWindow:" + messengerRecyclerView.isAttachedToWindow() + " globalLayoutCount:" + globalLayoutCount);
                                    if(messengerRecyclerView.isAttachedToWindow())  {
                                        if(globalLayoutCount == 0) {
                                            globalLayoutCount++;
                                            if(isFirstStart) {
                                                messengerRecyclerView.setAlpha(0);
                                            }
                                            // scroll after a delay unless another layout pass comes first
                                            showRecyclerTimer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    // If the fragment is gone when the timer fires, the
                                                    // permit is released and the UI is left alone.
                                                    if (!isAdded()) {
                                                        initialLoadingSemaphore.release();
                                                        return;
                                                    }
                                                    getCurrentActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            GarnetecLogger.logInfo("DBG MCAV", "onGlobalLayout remove by timeout");
                                                            scrollToNotReadPosition(firstStart);
                                                            showScrollToBottomButton();
                                                            messengerRecyclerAdapter.setAllowMarkAsRead(true);
                                                            messengerRecyclerView.getViewTreeObserver()
                                                                .removeOnGlobalLayoutListener(onGlobalLayoutListener);
                                                            if (initialLoadingSemaphore.availablePermits() == 0) {
                                                                initialLoadingSemaphore.release();
                                                            }
                                                        }
                                                    });
                                                }
                                            }, 500);
                                        } else {
                                            // A second layout pass arrived before the timeout, so
                                            // the pending timed scroll is cancelled and done here.
                                            showRecyclerTimer.cancel();
                                            scrollToNotReadPosition(firstStart);
                                            showScrollToBottomButton();
                                            messengerRecyclerAdapter.setAllowMarkAsRead(true);
                                            messengerRecyclerView.getViewTreeObserver()
                                                .removeOnGlobalLayoutListener(onGlobalLayoutListener);
                                            if (initialLoadingSemaphore.availablePermits() == 0) {
                                                initialLoadingSemaphore.release();
                                            }
                                        }
                                    } else {
                                        // A pass on a detached list only cleans up: the listener
                                        // is removed and the permit is returned, with no scroll.
                                        messengerRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                                        showScrollToBottomButton();
                                        messengerRecyclerAdapter.setAllowMarkAsRead(true);
                                        if (initialLoadingSemaphore.availablePermits() == 0) {
                                            initialLoadingSemaphore.release();
                                        }
                                    }
                                }
                            });
                    }
                });
            }
        };

    /**
     * Adds one incoming or outgoing message at the newest end. Index lookups and the "at bottom"
     * check happen on the caller's thread; the list changes are made on the UI thread.
     */
    private ExecuteWithParamOnViewClosure onNewMessageAddedClosure = new ExecuteWithParamOnViewClosure<BaseListItem>() {
        @Override
        public void execute(@Nullable final BaseListItem item) {
            if (item == null || messengerRecyclerAdapter == null) {
                return;
            }
            // An outgoing message may come back after it was added locally. It is skipped when a
            // row already matches it by non-empty server id, or by non-empty local id, so a sent
            // message doesn't show twice.
            if (item instanceof OutgoingMessageItem) {
                final List<BaseListItem> items = messengerRecyclerAdapter.getItems();
                int sentIndex = -1;
                if (items != null) {
                    sentIndex = ListUtils.indexOf(items, new Predicate<BaseListItem>() {
                        @Override
                        public boolean evaluate(BaseListItem object) {
                            return object instanceof OutgoingMessageItem
                                && ((((OutgoingMessageItem) object).getMessageId() != null) && !((OutgoingMessageItem) object).getMessageId().isEmpty() &&
                                (((OutgoingMessageItem) item).getMessageId() != null) && !((OutgoingMessageItem) item).getMessageId().isEmpty() &&
                                ((OutgoingMessageItem) object).getMessageId().equals(((OutgoingMessageItem) item).getMessageId())
                                ||
                                ((OutgoingMessageItem) object).getLocalId() != null &&
                                    !((OutgoingMessageItem) object).getLocalId().isEmpty() &&
                                    ((OutgoingMessageItem) item).getLocalId() != null &&
                                    !((OutgoingMessageItem) item).getLocalId().isEmpty() &&
                                    ((OutgoingMessageItem) object).getLocalId().equals(((OutgoingMessageItem) item).getLocalId()));
                        }
                    });
                }
                if (sentIndex >= 0) {
                    return;
                }
            }

            // A restore still pending from an earlier message would put decorations back in the
            // middle of this insert, so it is cancelled.
            if (addMessageRestoreAnimatorTimer != null) {
                addMessageRestoreAnimatorTimer.cancel();
                addMessageRestoreAnimatorTimer = null;
            }

            final String todayHeader = DateUtils.convertToMessengerDateOnlyString(new Date());
            List<BaseListItem> headersList = new LinkedList<>();
            // checking scrolled to bottom position
            boolean isScrolledToBottom = true;
            final List<BaseListItem> currentItemsList = messengerRecyclerAdapter.getItems();
            if (currentItemsList != null) {
                // Position 0 fully visible means the user is looking at the newest message. That
                // decides below whether to follow the new one.
                isScrolledToBottom = messengerRecyclerLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;
                // Looks for a date header whose title equals today's formatted date. With none,
                // this message is the first of the day and needs a header.
                headersList = ListUtils.select(currentItemsList, new Predicate<BaseListItem>() {
                    @Override
                    public boolean evaluate(BaseListItem object) {
                        return object instanceof HeaderListItem && ((HeaderListItem) object).getTitle().equals(todayHeader);
                    }
                });
            }
            final List<BaseListItem> finalHeadersList = headersList;
            final boolean finalIsScrolledToBottom = isScrolledToBottom;

            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeItemDecorationAndAnimation();
                    // One row for the message, plus one more when a today header is inserted with
                    // it.
                    int itemsCount = 1;
                    if (finalHeadersList.isEmpty()) {
                        // here new header must appear when first new message of day arrived
                        itemsCount++;
                        // The header goes in at 0 first and the message then goes in at 0 above
                        // it. The header ends up at 1, which the reversed layout draws just above
                        // the message.
                        HeaderListItem headerItem = new HeaderListItem(todayHeader);
                        messengerRecyclerAdapter.getItems().add(0, headerItem);
                    } else if (navigationActor.isGroupRoom() && messengerRecyclerAdapter.getItems().size() > 0) {
                        BaseListItem nextItem = messengerRecyclerAdapter.getItems().get(0);

                        boolean needChangeNextItem = navigationActor.groupIncomingMessages(null, nextItem, item);
                        if (needChangeNextItem) {
                            messengerRecyclerAdapter.notifyItemChanged(0);
                        }
                    }

                    messengerRecyclerAdapter.getItems().add(0, item);
                    messengerRecyclerAdapter.notifyItemRangeInserted(0, itemsCount);
                    // scroll to the new message if the list was at the bottom or the message is outgoing
                    if (finalIsScrolledToBottom || item instanceof OutgoingMessageItem) {
                        messengerRecyclerView.scrollToPosition(0);
                        navigationActor.showScrollToBottomButton.set(false);
                    } else if (item instanceof IncomingMessageItem && !((IncomingMessageItem) item).getMessageItem().isSeen()) {
                        navigationActor.increaseUnreadMessagesCount();
                        navigationActor.showScrollToBottomButton.set(true);
                    }

                    // Decorations and the animator come back 200 ms later. The timer is stored so
                    // the next new message can cancel it.
                    final Timer restoreAnimatorTimer = new Timer();
                    addMessageRestoreAnimatorTimer = restoreAnimatorTimer;
                    restoreAnimatorTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            restoreAnimatorTimer.cancel();
                            getCurrentActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    restoreItemDecorationAndAnimation();
                                    addMessageRestoreAnimatorTimer = null;
                                }
                            });
                        }
                    }, 200L);
                }
            });
        }
    };

    /**
     * Jumps to the newest message and hides the scroll-to-bottom button.
     */
    private ExecuteOnViewClosure scrollToBottomClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messengerRecyclerView.scrollToPosition(0);
                    navigationActor.showScrollToBottomButton.set(false);
                }
            });
        }
    };

    /**
     * Lets the actor read the raw input text, as given by the edit field's getOriginalText, when
     * sending. Returns "" before the field is bound.
     */
    private ExecuteWithParamReturnOnViewClosure getOriginalMessageTextClosure =
        new ExecuteWithParamReturnOnViewClosure<String, String>() {
            @Override
            public String execute(@Nullable String param) {
                if (messageEditText != null) {
                    return messageEditText.getOriginalText();
                }
                return "";
            }
        };

    private ExecuteOnViewClosure clearMessageTextClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            if (messageEditText != null) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        messageEditText.setText("");
                    }
                });
            }
        }
    };

    /**
     * Returns a new LinkedList holding the adapter's rows, or an empty one, so adding to or
     * removing from the result doesn't touch the adapter's list.
     */
    private ExecuteWithParamReturnOnViewClosure getMessagesClosure =
        new ExecuteWithParamReturnOnViewClosure<List<BaseListItem>, String>() {
            @Override
            public List<BaseListItem> execute(@Nullable String param) {
                if (messengerRecyclerAdapter != null && messengerRecyclerAdapter.getItems() != null) {
                    return new LinkedList<>(messengerRecyclerAdapter.getItems());
                } else {
                    return new LinkedList<>();
                }
            }
        };

    /**
     * Empties the adapter through clearChildItems and shows the loading frame until the actor
     * delivers new items.
     */
    private ExecuteOnViewClosure clearMessagesClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            if (messengerRecyclerAdapter != null) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressFrame.setVisibility(View.VISIBLE);
                        removeItemDecorationAndAnimation();
                        messengerRecyclerAdapter.clearChildItems();
                        restoreItemDecorationAndAnimation();
                    }
                });
            }
        }
    };
    /**
     * Pending 200 ms restore of decorations after a new message; cleared when it fires or when
     * another message cancels it.
     */
    private Timer addMessageRestoreAnimatorTimer;
    /**
     * Same role as the timer above, for message removal.
     */
    private Timer deleteMessageRestoreAnimatorTimer;
    /**
     * The dialog currently shown by showDialogClosure, read by its button listeners to dismiss it.
     */
    private Dialog dialog;

    /**
     * The order matters: views are looked up before values and handlers touch them, and the
     * closures are given to the actor before it can deliver items. The loading frame appears only
     * when the messenger is accessible; otherwise setupViews has already shown the error.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentMessengerChatActorBinding databinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_messenger_chat_actor, container, false);
        databinding.setMessenger(navigationActor);
        View view = databinding.getRoot();
        setHasOptionsMenu(true);
        getUiVariables(view);
        setUiValues();
        setNavigationActorClosures();
        setUiEventHandlers();
        setupViews();

        setToolbar();
        if (MessengerManager.getInstance().isMessengerAccessible()) {
            loadingProgressFrame.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);

        // A title set from the room page is applied when the screen is shown through navigation.
        if (newTitle != null && isFromNavigation) {
            setToolbarTitle();
        }
        // The analytics event needs the room id, so without a room it waits for
        // onRoomCheckedClosure.
        if (navigationActor.getCurrentRoom() != null) {
            analyticsSendOpenScreen();
        } else {
            setSendOpenScreenAfterLoad(true);
        }
        // On the first visit only the flag is set, because the initial load is already running.
        // Later visits restart the actor's listening through startListeningEvents, since becoming
        // invisible stopped it.
        if (this.firstStart) {
            setListeningEventsStarted(true);
        } else {
            startListeningEvents();
        }
        this.firstStart = false;
    }

    /**
     * Reads the current room's id, so it is called only once a room exists, as onActorVisible and
     * onRoomCheckedClosure arrange.
     */
    @Override
    protected void analyticsSendOpenScreen(@Nullable String screenName) {
        String screenTitle = getAnalyticsScreenTitle(screenName);
        AnalyticsUtils.getInstance().sendOpenScreen(getNavigationActor().getClass().getSimpleName(),
            screenTitle, navigationActor.getActorId(), null, navigationActor.getCurrentRoom().getMessengerRoomItem().getId());
    }

    @Override
    protected void onActorInvisible(boolean isFromNavigation) {
        // Leaving the screen stops room events and hides the keyboard; onActorVisible starts them
        // again.
        super.onActorInvisible(isFromNavigation);
        stopListeningEvents();
    }

    @Override
    public void onDestroy() {
        // The unsent text is kept as a draft before teardown, and the actor's attachment list is
        // cleared after it.
        navigationActor.saveNotSendMessage(messageEditText.getOriginalText());
        super.onDestroy();
        navigationActor.clearAttachments();
    }

    @Override
    public void onPause() {
        // The draft is saved on every pause as well, so it survives when the screen is left
        // without being destroyed.
        navigationActor.saveNotSendMessage(messageEditText.getOriginalText());
        super.onPause();
    }

    /**
     * Clears the same 15 closures that setNavigationActorClosures installs, one for one. Any new
     * closure has to be added to both methods.
     */
    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setOnInitialItemsLoadedClosure(null);
        navigationActor.setOnNewMessageAddedClosure(null);
        navigationActor.setOnRoomCheckedClosure(null);
        navigationActor.setOnRefreshItemsLoadedClosure(null);
        navigationActor.setShowLoadingProgressFrameClosure(null);
        navigationActor.setClearPreviewAttachClosure(null);
        navigationActor.setAddPreviewAttachClosure(null);
        navigationActor.setChangeAttachCountDrawableColorClosure(null);
        navigationActor.setScrollToBottomClosure(null);
        navigationActor.setShowErrorClosure(null);
        navigationActor.setShowDialogClosure(null);
        navigationActor.setOriginalMessageTextClosure(null);
        navigationActor.setClearMessageTextClosure(null);
        navigationActor.setGetMessagesClosure(null);
        navigationActor.setClearMessagesClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setOnInitialItemsLoadedClosure(onItemsLoadedClosure);
        navigationActor.setOnNewMessageAddedClosure(onNewMessageAddedClosure);
        navigationActor.setOnRoomCheckedClosure(onRoomCheckedClosure);
        navigationActor.setOnRefreshItemsLoadedClosure(onRefreshItemsLoadedClosure);
        navigationActor.setShowLoadingProgressFrameClosure(showLoadingProgressFrameClosure);
        navigationActor.setClearPreviewAttachClosure(clearPreviewAttachClosure);
        navigationActor.setAddPreviewAttachClosure(addPreviewAttachClosure);
        navigationActor.setChangeAttachCountDrawableColorClosure(changeAttachCountDrawableColorClosure);
        navigationActor.setScrollToBottomClosure(scrollToBottomClosure);
        navigationActor.setShowErrorClosure(showErrorClosure);
        navigationActor.setShowDialogClosure(showDialogClosure);
        navigationActor.setOriginalMessageTextClosure(getOriginalMessageTextClosure);
        navigationActor.setClearMessageTextClosure(clearMessageTextClosure);
        navigationActor.setGetMessagesClosure(getMessagesClosure);
        navigationActor.setClearMessagesClosure(clearMessagesClosure);
    }

    /**
     * Builds the long-press menu for the row the adapter marked. The group id encodes the action,
     * and onContextItemSelected dispatches on it: 0 copy, 1 delete, 2 download. Non-message rows,
     * a message being deleted, and a menu that already has items all get nothing.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        final FileAttachment fileAttachmentItem = messengerRecyclerAdapter.getContextMenuAttachmentItem();
        final BaseListItem item = messengerRecyclerAdapter.getContextMenuItem();
        if (!(item instanceof BaseMessageListItem) ||
            (deletingMessageId != null && deletingMessageId.equals(((BaseMessageListItem) item).getMessageId())) ||
            menu.size() != 0) {
            return;
        }
        super.onCreateContextMenu(menu, v, menuInfo);
        BaseMessageListItem messageListItem = (BaseMessageListItem) item;
        MessageItem messageItem = messageListItem.getMessageItem();
        // With no server text, Copy is offered only for an outgoing message that hasn't gone
        // through (status not 0) and still has local text.
        if (messageItem == null || messageItem.getMessage() == null || messageItem.getMessage().isEmpty()) {
            if (item instanceof OutgoingMessageItem) {
                OutgoingMessageItem outgoingMessageItem = (OutgoingMessageItem) item;
                if (outgoingMessageItem.getSendingStatus() != 0 &&
                    (outgoingMessageItem.getMessageText() != null) && !outgoingMessageItem.getMessageText().isEmpty()) {
                    menu.add(Menu.NONE, 0, 0, navigationActor.getActorLocalizedString(LOCALIZATION_CONTEXT_MENU_KEY,
                        LOCALIZATION_COPY_KEY));
                }
            }
        } else {
            menu.add(Menu.NONE, 0, 0, navigationActor.getActorLocalizedString(LOCALIZATION_CONTEXT_MENU_KEY,
                LOCALIZATION_COPY_KEY));
        }
        // Delete is offered for outgoing messages with a creation time inside the 24-hour window,
        // and for unsent ones. An unsent message with no creation time uses "now", so its
        // difference is 0 and Delete always appears.
        if (item instanceof OutgoingMessageItem &&
            ((messageItem != null && messageItem.getCreatedAt() != null) ||
            ((OutgoingMessageItem) item).getSendingStatus() != 0)) {
            Long messageCreatedTime = messageItem != null && messageItem.getCreatedAt() != null ?
                messageItem.getCreatedAt().getTime() : new Date().getTime();
            Long diffMillis = new Date().getTime() - messageCreatedTime;
            if (diffMillis < MAX_DELETE_DIFF_MS) {
                // it is possible to delete outgoing message
                menu.add(1, 0, 1, navigationActor.getActorLocalizedString(LOCALIZATION_CONTEXT_MENU_KEY,
                    LOCALIZATION_DELETE_KEY));
            }
        }

        // Download is offered only when the tapped attachment is a document.
        if (fileAttachmentItem != null && fileAttachmentItem.getAttachmentType() ==
            FileAttachment.FileAttachmentType.document) {
            // reset the context menu attachment when the menu closes
            GarnetecIoC.resolve(ApplicationLifecycleManager.class).setOnCloseContextMenuClosure(menu, new ExecuteOnViewClosure() {
                @Override
                public void execute() {
                    messengerRecyclerAdapter.setContextMenuAttachmentItem(null);
                }
            });
            // check that the message contains the attachment
            boolean isAttachExists = IterableUtils.matchesAny(messageListItem.getAttachments(),
                new Predicate<FileAttachment>() {
                    @Override
                    public boolean evaluate(FileAttachment object) {
                        return object.getFileId().equals(fileAttachmentItem.getFileId());
                    }
                });
            if (isAttachExists) {
                menu.add(2, 0, 2, navigationActor.getCoreLocalizedString("Attachments.Download"));
            }
        }
    }

    /**
     * Handles the chosen item by its group id, using the row and attachment the adapter remembered
     * when the menu opened. It always reports the selection as handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        final FileAttachment fileAttachmentItem = messengerRecyclerAdapter.getContextMenuAttachmentItem();
        BaseListItem item = messengerRecyclerAdapter.getContextMenuItem();
        if (menuItem.getGroupId() == 0 && item instanceof BaseMessageListItem) {
            BaseMessageListItem baseMessageListItem = (BaseMessageListItem) item;
            String copyText = null;
            // Server text takes precedence; local text is used only for an outgoing message that
            // hasn't been sent.
            if (baseMessageListItem.getMessageItem() != null && baseMessageListItem.getMessageItem().getMessage() != null &&
                !baseMessageListItem.getMessageItem().getMessage().isEmpty()) {
                copyText = baseMessageListItem.getMessageItem().getMessage();
            } else if (baseMessageListItem instanceof OutgoingMessageItem
                    && ((OutgoingMessageItem) baseMessageListItem).getSendingStatus() != 0 &&
                ((baseMessageListItem.getMessageText() != null) && !baseMessageListItem.getMessageText().isEmpty())) {
                    copyText = baseMessageListItem.getMessageText();
            }
            if (copyText != null) {
                ClipboardManager clipboard = (ClipboardManager) getCurrentActivity()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // The clip is put on the clipboard as plain text with an empty label.
                    clipboard.setPrimaryClip(ClipData.newPlainText("", copyText));
                }
            }
        } else if (menuItem.getGroupId() == 1 && item instanceof OutgoingMessageItem) {
            deleteMessage((OutgoingMessageItem) item);
        } else if (menuItem.getGroupId() == 2 && fileAttachmentItem != null) {
            // The file is fetched from the backend URI for its id. The completion callback passes
            // a deeplink that the banner's Open button uses.
            Uri backendFileUri = GarnetecServiceClient.getBackendFileUri(fileAttachmentItem.getFileId());
            DownloadUtils.download(getCurrentActivity(), backendFileUri.toString(), fileAttachmentItem.getName(),
                new ExecuteWithParamOnViewClosure<String>() {
                    @Override
                    public void execute(@Nullable String deeplink) {
                        showDownloadedMessage(deeplink);
                    }
                }, true);
        }

        return true;
    }

    /**
     * Shows the download-complete banner for five seconds. A banner already showing has its timer
     * cancelled, so only the latest hide timer runs. Tapping Open cancels the timer, hides the
     * banner and opens the deeplink.
     */
    private void showDownloadedMessage(final String deeplink) {
        if (downloadedMessageTimer != null) {
            downloadedMessageTimer.cancel();
        }
        downloadedMessageTimer = new Timer();

        downloadedMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadedMessageTimer != null) {
                    downloadedMessageTimer.cancel();
                }
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadedMessageContainer.setVisibility(View.GONE);
                    }
                });
                UrlResolver.openUrl(deeplink);
            }
        });

        downloadedMessageTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadedMessageContainer.setVisibility(View.GONE);
                    }
                });
            }
        }, 5000);

        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadedMessageContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Group rooms and channels use the page title as is. Direct dialogs put a fixed prefix in
     * front of it.
     */
    @Override
    @Nonnull
    protected String getScreenTitle() {
        String title = navigationActor.getPageTitle();
        if (navigationActor.isGroupRoom() || navigationActor.isChannel()) {
            return title;// group or channel
        } else {
            return "Диалог с " + title; // direct dialog
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_messenger_chat, menu);
        // Kept so setRoomButton can update the room item whenever the room becomes known.
        appbarMenu = menu;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The room button depends on room data that may arrive after the menu is built, so it is
        // refreshed on each prepare.
        setRoomButton();
    }

    /**
     * The room button opens the room page, created from a configuration whose params JSON carries
     * roomId. If that page renames the room, the new title is stored here and applied when the
     * user navigates back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_messenger_chat_room_button) {
            JsonObject roomJson = new JsonObject();
            roomJson.addProperty("roomId", navigationActor.getCurrentRoom().getMessengerRoomItem().getId());
            BaseNavigationActor messengerRoomPageActor = NavigationActorUtils
                .getNavigationActor(new ActorConfiguration() {
                    {
                        setName("MessengerRoomPageActor");
                        setParamsString(roomJson.toString());
                    }
                });

            // The chat actor is set as the room page's parent before the page is shown.
            messengerRoomPageActor.setParent(navigationActor);
            ((MessengerRoomPageActor) messengerRoomPageActor).setOnRoomTitleChangedClosure(
                new ExecuteWithParamOnViewClosure<String>() {
                    @Override
                    public void execute(@Nullable String parameter) {
                        if (parameter != null) {
                            setNeedChangeTitle(parameter);
                        }
                    }
                });
            navigationActor.getNavigationController().navigateTo(messengerRoomPageActor);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The toolbar is set again once the view exists, in addition to the call in onCreateView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbar();
    }

    /**
     * A title from the room page takes precedence, then the cached title. With no cached title,
     * the page title is fetched in the background; when it is not empty, setToolbarTitle runs
     * again and calls back here to read the cached value. Until then the result may be null or
     * empty.
     */
    @Override
    protected String getToolbarTitle() {
        if (newTitle != null) {
            return newTitle;
        }
        if (title == null || title.isEmpty()) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {
                    title = navigationActor.getPageTitle();
                    if (title != null && !title.isEmpty()) {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setToolbarTitle();
                            }
                        });
                    }
                }
            });
        }
        return title;
    }

    @Override
    protected void getUiVariables(@Nonnull View v) {
        super.getUiVariables(v);
        messageEditText = (EditTextWithMentionUser) v.findViewById(R.id.message_edit_text);

        messengerRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_catalog_view);
        membersPickerRecyclerView = (MembersPickerRecyclerView) v.findViewById(R.id.members_picker_recycler);
        joinButtonText = (TextView) v.findViewById(R.id.text_join_button);
        deleteButtonText = (TextView) v.findViewById(R.id.text_delete_button);
        notificationButtonText = (TextView) v.findViewById(R.id.text_notification_button);
        attachCountText = (TextView) v.findViewById(R.id.text_attach_count);
        attachPreviewContainer = (LinearLayout) v.findViewById(R.id.linear_attach_preview_container);
        scrollAttachPreviewContainer = (HorizontalScrollView) v.findViewById(R.id.scroll_attach_preview);
        textUnreadItemsCount = (TextView) v.findViewById(R.id.text_unread_items_count);
        downloadedMessageContainer = (RelativeLayout) v.findViewById(R.id.relative_downloaded_message);
        downloadedMessageText = (TextView) v.findViewById(R.id.text_downloaded_message);
        downloadedMessageButton = (TextView) v.findViewById(R.id.text_downloaded_message_button);
    }

    /**
     * Title handed over by the room page; once set, it replaces the cached title in
     * getToolbarTitle.
     */
    private String newTitle;
    public void setNeedChangeTitle(@Nullable String title) {
        this.newTitle = title;
    }

    public void setListeningEventsStarted(boolean listeningEventsStarted) {
        this.listeningEventsStarted = listeningEventsStarted;
    }

    public boolean isListeningEventsStarted() {
        return listeningEventsStarted;
    }

    /**
     * Confirms and then deletes an outgoing message. A message with a server record is deleted
     * through MessengerManager and removed by server id. If that doesn't succeed, an unsent
     * message with a local id is deleted from the local database and removed by local id.
     * deletingMessageId blocks its context menu meanwhile.
     */
    private void deleteMessage(final OutgoingMessageItem outgoingMessageItem) {
        showDialogClosure.execute(navigationActor.getActorLocalizedString(LOCALIZATION_DELETE_MESSAGE_CONFIRM_KEY),
            new ExecuteOnViewClosure() {
                @Override
                public void execute() {
                    deletingMessageId = outgoingMessageItem.getMessageId();
                    ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                        @Override
                        public void run() {
                            if (outgoingMessageItem.getMessageItem() != null
                                && MessengerManager.getInstance().deleteMessage(outgoingMessageItem.getMessageItem())) {
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int removingItemIndex = ListUtils.indexOf(messengerRecyclerAdapter.getItems(),
                                            new Predicate<BaseListItem>() {
                                                @Override
                                                public boolean evaluate(BaseListItem object) {
                                                    return object instanceof OutgoingMessageItem &&
                                                        ((OutgoingMessageItem) object).getMessageItem() != null &&
                                                        ((OutgoingMessageItem) object).getMessageItem().getId().equals(
                                                            outgoingMessageItem.getMessageItem().getId());
                                                }
                                            });
                                        removeMessageFromRecycler(removingItemIndex);
                                    }
                                });
                            } else if (outgoingMessageItem.getSendingStatus() != 0 &&
                                outgoingMessageItem.getLocalId() != null && !outgoingMessageItem.getLocalId().isEmpty()) {
                                DataBaseManager.getInstance().delete(MessageItem.class, MessageItem.REALM_LOCAL_ID_TITLE,
                                    outgoingMessageItem.getLocalId());
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int removingItemIndex = ListUtils.indexOf(messengerRecyclerAdapter.getItems(),
                                            new Predicate<BaseListItem>() {
                                                @Override
                                                public boolean evaluate(BaseListItem object) {
                                                    return object instanceof OutgoingMessageItem &&
                                                        outgoingMessageItem.getLocalId().equals(((OutgoingMessageItem) object).getLocalId());
                                                }
                                            });
                                        removeMessageFromRecycler(removingItemIndex);
                                    }
                                });
                            }
                            // Cleared on the background thread once the delete call returns. The
                            // row itself is removed later, on the UI thread.
                            deletingMessageId = null;
                        }

                        // Removes the row at the given index on the UI thread, along with a date
                        // header left with no messages. If the newest row was removed, it also
                        // updates the room's last-message preview. Decorations return 200 ms
                        // later; a pending restore from an earlier delete is cancelled first.
                        private void removeMessageFromRecycler(final int removingItemIndex) {
                            if (removingItemIndex >= 0) {
                                if (deleteMessageRestoreAnimatorTimer != null) {
                                    deleteMessageRestoreAnimatorTimer.cancel();
                                    deleteMessageRestoreAnimatorTimer = null;
                                }
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        removeItemDecorationAndAnimation();
                                        messengerRecyclerAdapter.getItems().remove(removingItemIndex);
                                        messengerRecyclerAdapter.notifyItemRemoved(removingItemIndex);
                                        // remove a header that is left without messages
                                        if (removingItemIndex < messengerRecyclerAdapter.getItems().size() &&
                                            (removingItemIndex == 0 ||
                                                messengerRecyclerAdapter.getItems().get(removingItemIndex - 1) instanceof HeaderListItem) &&
                                            messengerRecyclerAdapter.getItems().get(removingItemIndex) instanceof HeaderListItem) {
                                            messengerRecyclerAdapter.getItems().remove(removingItemIndex);
                                            messengerRecyclerAdapter.notifyItemRemoved(removingItemIndex);
                                        }

                                        // need change last message on ChatList page if removing last message
                                        if (removingItemIndex == 0) {
                                            LastMessageItem lastMessageItem = null;
                                            for (int i = 0; i < messengerRecyclerAdapter.getItems().size() && lastMessageItem == null; i++) {
                                                final BaseListItem item = messengerRecyclerAdapter.getItems().get(i);
                                                if (item instanceof BaseMessageListItem &&
                                                    ((BaseMessageListItem) item).getMessageItem() != null) {
                                                    final MessageItem messageItem = ((BaseMessageListItem) item).getMessageItem();
                                                    lastMessageItem = new LastMessageItem(){
                                                        {
                                                            setId(messageItem.getId());
                                                            setUserID(messageItem.getUserId());
                                                            setRoomID(messageItem.getRoomId());
                                                            setMessage(messageItem.getMessage());
                                                            setType(messageItem.getType());
                                                            setCreatedAt(messageItem.getCreatedAt());
                                                            setSeen(false);
                                                            setAttachments(messageItem.getAttachments());
                                                        }
                                                    };
                                                }
                                            }
                                            if ((navigationActor.getCurrentRoom() != null)) {
                                                if (lastMessageItem != null) {
                                                    navigationActor.getCurrentRoom().setLastMessage(lastMessageItem);
                                                } else {
                                                    navigationActor.getCurrentRoom().setLastMessage(null);
                                                }

                                                if (navigationActor.getOnMessagesChangedClosure() != null) {
                                                    navigationActor.getOnMessagesChangedClosure()
                                                        .execute(navigationActor.getCurrentRoom()
                                                            .getMessengerRoomItem());
                                                }
                                            }
                                        }
                                    }
                                });
                                final Timer restoreAnimatorTimer = new Timer();
                                deleteMessageRestoreAnimatorTimer = restoreAnimatorTimer;
                                restoreAnimatorTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        restoreAnimatorTimer.cancel();
                                        getCurrentActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                restoreItemDecorationAndAnimation();
                                                deleteMessageRestoreAnimatorTimer = null;
                                            }
                                        });
                                    }
                                }, 200L);
                            }
                        }
                    });
                }
            });
    }

    /**
     * Re-subscribes through initMessenger(true) on later visits. The first visit only sets the
     * flag, because the initial load has already subscribed.
     */
    private void startListeningEvents() {
        if (isListeningEventsStarted()) {
            return;
        }
        if (!firstStart) {
            navigationActor.initMessenger(true);
        }
        setListeningEventsStarted(true);
    }

    /**
     * Does nothing unless listening started, and tolerates a missing actor while still hiding the
     * keyboard.
     */
    private void stopListeningEvents() {
        if (!isListeningEventsStarted()) {
            return;
        }
        if (navigationActor != null) {
            navigationActor.stopListeningToEvents();
        }
        hideKeyboard();
        setListeningEventsStarted(false);
    }

    /**
     * Scrolls so the unread header sits at the dimension offset. With no header past position 0,
     * the list is made visible again on first start and jumps to the newest message. The loading
     * frame is hidden either way.
     */
    private void scrollToNotReadPosition(boolean isFirstStart) {
        if (!isAdded()) {
            return;
        }
        int notReadIndex = IterableUtils.indexOf(messengerRecyclerAdapter.getItems(),
            new Predicate<BaseListItem>() {
                @Override
                public boolean evaluate(BaseListItem object) {
                    return object instanceof HeaderNotReadListItem;
                }
            });
        if (notReadIndex > 0) {
            messengerRecyclerLayoutManager.scrollToPositionWithOffset(notReadIndex,
                getResources().getDimensionPixelOffset(R.dimen.mca_not_read_scroll_offset));
        } else {
            if (isFirstStart) {
                messengerRecyclerView.setAlpha(1f);
            }
            messengerRecyclerView.scrollToPosition(0);
        }
        loadingProgressFrame.setVisibility(View.INVISIBLE);
    }

    private void setupViews() {
        // The edit field and attachment badge take the actor's accent colors before any state is
        // known.
        setEditTextColors(messageEditText, navigationActor.getAccentColor());
        setAttachCountDrawableColor(true);

        // With the messenger inaccessible or disabled, input is locked and an error with no-op
        // buttons is shown right away, instead of waiting for a load that can't succeed.
        if (!MessengerManager.getInstance().isMessengerAccessible() || !MessengerManager.getInstance().isEnabled()) {
            messageEditText.setFocusable(false);
            messageEditText.setFocusableInTouchMode(false);
            messageEditText.setEnabled(false);
            loadingProgressFrame.setVisibility(View.INVISIBLE);
            GarnetecIoC.resolve(ApplicationLifecycleManager.class).showError(null,
                navigationActor.getActorLocalizedString(LOCALIZATION_MESSENGER_FORBIDDEN_MESSAGE),
                null, "OK", new ErrorDialogButtonClosure() {
                    @Override
                    public void onNegative() {
                    }

                    @Override
                    public void onPositive() {
                    }
                });
        }
    }

    private void setUiEventHandlers() {
        // The direction of each scroll decides which page to fetch. dy below zero moves toward
        // higher positions, which hold older messages; dy above zero moves toward position 0 and
        // newer ones. Every fetch is submitted as background work; loadOldMessages and
        // loadNewMessages drop requests while another page is loading.
        messengerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = messengerRecyclerLayoutManager.getChildCount();
                int totalItemCount = messengerRecyclerLayoutManager.getItemCount();
                final int firstVisibleItemPosition = messengerRecyclerLayoutManager.findFirstVisibleItemPosition();
                int firstCompletelyVisibleItemPosition = messengerRecyclerLayoutManager.findFirstCompletelyVisibleItemPosition();
                final int lastVisibleItemPosition = messengerRecyclerLayoutManager.findLastVisibleItemPosition();

                if (dy != 0) {
                    showScrollToBottomButton();
                }

                // Older messages load when the visible window comes within 10 rows of the end, or
                // when the last visible row is a gap marker. Example: 8 visible rows starting at
                // 35 with 50 in total gives 43 >= 40, so a page is fetched.
                if (dy < 0 && (visibleItemCount + firstVisibleItemPosition >= (totalItemCount - START_LOAD_NEXT_MESSAGES_OFFSET) ||
                    (messengerRecyclerAdapter.getItems().size() >= lastVisibleItemPosition &&
                        messengerRecyclerAdapter.getItems().get(lastVisibleItemPosition) != null &&
                        messengerRecyclerAdapter.getItems().get(lastVisibleItemPosition) instanceof BaseMessageListItem &&
                        messengerRecyclerAdapter.getItems().get(lastVisibleItemPosition) != null &&
                        ((BaseMessageListItem) messengerRecyclerAdapter.getItems().get(lastVisibleItemPosition))
                            .getMessageItem() != null &&
                        ((BaseMessageListItem) messengerRecyclerAdapter.getItems().get(lastVisibleItemPosition))
                            .getMessageItem().isGap()))) {
                    ThreadExecutorManager.getInstance().submitBackgroundThread(
                        navigationActor, new Runnable() {
                        @Override
                        public void run() {
                            loadOldMessages();
                        }
                    }
                    );
                } else if (dy > 0 && firstCompletelyVisibleItemPosition < START_LOAD_NEXT_MESSAGES_OFFSET) {
                    ThreadExecutorManager.getInstance().submitBackgroundThread(
                        navigationActor, new Runnable() {
                        @Override
                        public void run() {
                            loadNewMessages(0);
                        }
                    }
                    );
                } else if (dy > 0 && firstVisibleItemPosition >= 0 && messengerRecyclerAdapter.getItems().get(firstVisibleItemPosition) != null &&
                    messengerRecyclerAdapter.getItems().get(firstVisibleItemPosition) instanceof BaseMessageListItem &&
                    messengerRecyclerAdapter.getItems().get(firstVisibleItemPosition) != null &&
                    ((BaseMessageListItem) messengerRecyclerAdapter.getItems().get(firstVisibleItemPosition))
                        .getMessageItem() != null &&
                    ((BaseMessageListItem) messengerRecyclerAdapter.getItems().get(firstVisibleItemPosition))
                        .getMessageItem().isGap()
                    ) {
                    ThreadExecutorManager.getInstance().submitBackgroundThread(
                        navigationActor, new Runnable() {
                        @Override
                        public void run() {
                            loadNewMessages(firstVisibleItemPosition > 0 ? firstVisibleItemPosition - 1 : 0);
                        }
                    }
                    );
                }
            }
        });

        // Each mention keystroke restarts an 800 ms timer. Only the last query in a burst reaches
        // the members picker, which is then shown.
        messageEditText.setOnSearchMembers(new ExecuteWithParamOnViewClosure<String>() {
            @Override
            public void execute(@Nullable final String searchString) {
                if (searchMembersTimer != null) {
                    searchMembersTimer.cancel();
                    searchMembersTimer = null;
                }
                searchMembersTimer = new Timer();
                searchMembersTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        GarnetecLogger.logInfo("MENTION_DBG", "Request search:\"" + searchString + "\"");
                        membersPickerRecyclerView.searchMembers(searchString);
                        navigationActor.showMembersPicker.set(true);
                        // Cleared after firing so cancel finds no timer to stop.
                        searchMembersTimer = null;
                    }
                }, SEARCH_DELAY);
            }
        });

        // Stops any pending search and hides the picker when the mention input is abandoned.
        messageEditText.setOnCancelSearchMembers(new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                if (searchMembersTimer != null) {
                    searchMembersTimer.cancel();
                    searchMembersTimer = null;
                }
                GarnetecLogger.logInfo("MENTION_DBG", "Cancel search");
                membersPickerRecyclerView.cancelSearch();
                navigationActor.showMembersPicker.set(false);
            }
        });

        // Replaces the typed mention fragment with the chosen member and closes the picker.
        membersPickerRecyclerView.setOnPickMember(new ExecuteWithParamsOnViewClosure<String, UserProfileItem>() {
            @Override
            public void execute(@Nonnull String inputMention, @Nonnull UserProfileItem memberItem) {
                messageEditText.replaceInputMention(inputMention, memberItem);
                membersPickerRecyclerView.cancelSearch();
                navigationActor.showMembersPicker.set(false);
            }
        });

        membersPickerRecyclerView.setOnEmptySearchResult(new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                navigationActor.showMembersPicker.set(false);
            }
        });

        // Updates the send and meeting buttons and manages typing signals and the draft after
        // every edit.
        messageEditText.addTextChangedListener(new TextWatcher() {
            private String previousValue;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                navigationActor.checkAllowSendMessage();
                navigationActor.checkAllowCreateMeeting();

                // Typing is reported only for non-empty text that differs from the saved draft.
                // Restoring the draft in setUiValues therefore sends no signal.
                if (s != null && s.length() != 0 && !messageEditText.getOriginalText().equals(navigationActor.getNotSendMessage())) {
                    previousValue = String.valueOf(s);
                    Date currentDate = new Date();
                    // "Typing" goes out at most once every three seconds. Example: keystrokes at
                    // 0, 1, 2 and 3.5 s send it at 0 and at 3.5 s.
                    if (lastTypingSentDate == null || DateUtils.getDateDiffInSeconds(lastTypingSentDate, currentDate) >= 3) {
                        navigationActor.sendTyping(true);
                        lastTypingSentDate = currentDate;
                    }
                    // The "not typing" signal is pushed back on each keystroke, so it fires 3000
                    // ms after the last one.
                    sendTypingTimer.cancel();
                    sendTypingTimer = new Timer();
                    sendTypingTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            navigationActor.sendTyping(false);
                        }
                    }, SET_SEND_TYPE_FALSE_DELAY);
                } else {
                    // A field emptied by hand also removes the saved draft.
                    if(!navigationActor.getNotSendMessage().isEmpty() && messageEditText.getOriginalText().isEmpty()) {
                        // после удаления всего текста черновик удаляется
                        navigationActor.removeNotSendMessage();
                    }
                    // Once text had been typed and is now gone, typing stops at once instead of
                    // waiting for the timer, and the throttle is reset.
                    if (previousValue != null && !previousValue.isEmpty()) {
                        previousValue = String.valueOf(s);
                        sendTypingTimer.cancel();
                        navigationActor.sendTyping(false);
                        lastTypingSentDate = null;
                    }
                }
            }
        });
    }

    private void showScrollToBottomButton() {
        showScrollToBottomButton(false);
    }

    /**
     * The button is hidden when forced, when the newest row is visible, or when the list is empty;
     * otherwise it is shown.
     */
    private void showScrollToBottomButton(boolean hide) {
        if (hide || messengerRecyclerLayoutManager.findFirstVisibleItemPosition() == 0 || messengerRecyclerAdapter.getItemCount() == 0) {
            navigationActor.showScrollToBottomButton.set(false);
        } else {
            navigationActor.showScrollToBottomButton.set(true);
        }
    }

    /**
     * Fetches newer messages into targetPosition. A progress row goes in at that index first. The
     * page then goes in at the same index, pushing the progress row past it, and the progress row
     * is removed. Returns early when everything is loaded, the actor is busy, or another page is
     * in flight.
     */
    private void loadNewMessages(final int targetPosition) {
        if (navigationActor.isAllNewItemsLoaded() || navigationActor.isLoadingData()) {
            return;
        }
        try {
            infiniteScrollSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        // The check and the set of the in-flight flag happen while holding the permit, so two
        // scroll events can't both start a load.
        if (isInfiniteScrollProcess) {
            if (infiniteScrollSemaphore.availablePermits() == 0) {
                infiniteScrollSemaphore.release();
            }
            return;
        }
        isInfiniteScrollProcess = true;
        if (infiniteScrollSemaphore.availablePermits() == 0) {
            infiniteScrollSemaphore.release();
        }

        final InfiniteScrollListItem infiniteScrollNewListItem = new InfiniteScrollListItem();
        infiniteScrollNewListItem.setProgressVisible(true);
        infiniteScrollNewListItem.setReversedLayout(true);
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeItemDecorationAndAnimation();
                messengerRecyclerAdapter.getItems().add(targetPosition, infiniteScrollNewListItem);
                messengerRecyclerAdapter.notifyItemInserted(targetPosition);
            }
        });
        navigationActor.loadMoreNewItems(targetPosition, new ExecuteWithParamOnViewClosure<List<BaseListItem>>() {
            @Override
            public void execute(@Nullable final List<BaseListItem> items) {
                final Integer[] addedRangeStartIndex = {null};
                final Integer[] addedRangeCount = {null};

                if (items != null && items.size() > 0) {
                    // The first header in the adapter is the newest day shown. If the fetched page
                    // carries a header with the same title, that copy is dropped so the day isn't
                    // labelled twice.
                    List<BaseListItem> headers = ListUtils.select(messengerRecyclerAdapter.getItems(),
                        new Predicate<BaseListItem>() {
                            @Override
                            public boolean evaluate(BaseListItem object) {
                                return object instanceof HeaderListItem;
                            }
                        });
                    if (headers != null && headers.size() > 0) {
                        final HeaderListItem lastHeader = (HeaderListItem) headers.get(0);
                        final int indexOf = ListUtils.indexOf(items, new Predicate<BaseListItem>() {
                            @Override
                            public boolean evaluate(BaseListItem object) {
                                return (object instanceof HeaderListItem &&
                                    ((HeaderListItem) object).getTitle().equals(lastHeader.getTitle()));
                            }
                        });
                        if (indexOf >= 0) {
                            items.remove(indexOf);
                        }
                    }

                    // Grouping is computed against the list as it is now, with the progress row
                    // still in it. The returned indices are used for change notifications after
                    // the insert.
                    int prevItemForUregroup = regroupPrevItem(items, targetPosition); // first item
                    int nextItemForUregroup = regroupNextItem(items, targetPosition); // last item

                    addedRangeStartIndex[0] = targetPosition;
                    addedRangeCount[0] = items.size();

                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Inserting the page at targetPosition pushes the progress row to
                            // targetPosition + page size. Example: target 3 with 5 items moves it
                            // from 3 to 8, and index 8 is removed.
                            messengerRecyclerAdapter.getItems().addAll(targetPosition, items);
                            infiniteScrollNewListItem.setProgressVisible(false);
                            if (addedRangeCount[0] != null && addedRangeStartIndex[0] != null) {
                                messengerRecyclerAdapter.notifyItemRangeInserted(addedRangeStartIndex[0], addedRangeCount[0]);
                            }

                            if (targetPosition > 0) {
                                messengerRecyclerAdapter.getItems().remove(targetPosition + items.size());
                                messengerRecyclerAdapter.notifyItemRemoved(targetPosition + items.size());
                            } else {
                                messengerRecyclerAdapter.getItems().remove(items.size());
                                messengerRecyclerAdapter.notifyItemRemoved(items.size());
                            }
                            if (prevItemForUregroup >= 0) {
                                messengerRecyclerAdapter.notifyItemChanged(prevItemForUregroup);
                            }
                            if (nextItemForUregroup >= 0) {
                                // regroupNextItem gives the next row's index after the insert.
                                // Removing the progress row that sat before it shifts it down by
                                // one: next at 4, progress at 3 and 5 items give 9, which becomes
                                // 8.
                                messengerRecyclerAdapter.notifyItemChanged(nextItemForUregroup - 1);
                            }
                        }
                    });
                } else {
                    // An empty page only removes the progress row.
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            infiniteScrollNewListItem.setProgressVisible(false);
                            if (targetPosition >= 0) {
                                messengerRecyclerAdapter.getItems().remove(targetPosition);
                                messengerRecyclerAdapter.notifyItemRemoved(targetPosition);
                            }
                        }
                    });
                }
                // A one-shot timer restores decorations and the animator 200 ms after the change,
                // then cancels itself.
                Timer returnRecyclerAnimations = new Timer();
                returnRecyclerAnimations.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        returnRecyclerAnimations.cancel();
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                restoreItemDecorationAndAnimation();
                            }
                        });
                    }
                }, 200L);
                // The flag is cleared in the callback, on whatever thread the actor delivers it.
                isInfiniteScrollProcess = false;
            }
        });
    }

    /**
     * Fetches older messages and appends them at the end, using the same progress-row pattern as
     * loadNewMessages. targetPosition is the row count before the progress row is added, so it is
     * the progress row's index.
     */
    private void loadOldMessages() {
        if (navigationActor.isAllOldItemsLoaded() || navigationActor.isLoadingData()) {
            return;
        }
        try {
            infiniteScrollSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }
        if (isInfiniteScrollProcess) {
            if (infiniteScrollSemaphore.availablePermits() == 0) {
                infiniteScrollSemaphore.release();
            }
            return;
        }
        isInfiniteScrollProcess = true;
        if (infiniteScrollSemaphore.availablePermits() == 0) {
            infiniteScrollSemaphore.release();
        }

        final InfiniteScrollListItem infiniteScrollListItem = new InfiniteScrollListItem();
        infiniteScrollListItem.setProgressVisible(true);
        infiniteScrollListItem.setReversedLayout(true);
        final int targetPosition = messengerRecyclerAdapter.getItemCount();
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeItemDecorationAndAnimation();
                messengerRecyclerAdapter.getItems().add(infiniteScrollListItem);
                messengerRecyclerAdapter.notifyItemInserted(targetPosition);
            }
        });
        navigationActor.loadMoreOldItems(targetPosition, new ExecuteWithParamOnViewClosure<List<BaseListItem>>() {
            @Override
            public void execute(@Nullable final List<BaseListItem> items) {
                final Integer[] headerIndexForRemove = {null};
                if (items != null && items.size() > 0) {
                    List<BaseListItem> headers = ListUtils.select(items, new Predicate<BaseListItem>() {
                        @Override
                        public boolean evaluate(BaseListItem object) {
                            return object instanceof HeaderListItem;
                        }
                    });
                    // A page with no date header gets one for its oldest message that has a
                    // creation time. The header is appended last so it is drawn above that
                    // message. The scan stops before index 0.
                    if (headers == null || headers.isEmpty()) {
                        //Add first gap header if need
                        for (int i = items.size() - 1; i > 0; i--) {
                            if (items.get(i) instanceof BaseMessageListItem && ((BaseMessageListItem) items.get(i)).getMessageItem() != null
                                && ((BaseMessageListItem) items.get(i)).getMessageItem().getCreatedAt() != null) {
                                String headerTitle = DateUtils.convertToMessengerDateOnlyString(((BaseMessageListItem) items.get(i))
                                    .getMessageItem().getCreatedAt());
                                HeaderListItem item = new HeaderListItem(headerTitle);
                                headers = new LinkedList<>();
                                headers.add(item);
                                items.add(item);
                                break;
                            }
                        }
                    }

                    // The page's first header is compared with the adapter's headers. A header
                    // with the same title already on screen is removed, because the page continues
                    // that day and brings the header up to its top.
                    if (headers != null && !headers.isEmpty()) {
                        final HeaderListItem lastHeader = (HeaderListItem) headers.get(0);
                        headerIndexForRemove[0] = ListUtils.indexOf(messengerRecyclerAdapter.getItems(),
                            new Predicate<BaseListItem>() {
                                @Override
                                public boolean evaluate(BaseListItem object) {
                                    return (object instanceof HeaderListItem &&
                                        ((HeaderListItem) object).getTitle().equals(lastHeader.getTitle()));
                                }
                            });
                    }
                    int prevItemForUregroup = regroupPrevItem(items, targetPosition);

                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (headerIndexForRemove[0] != null && headerIndexForRemove[0] >= 0) {
                                messengerRecyclerAdapter.getItems().remove((int) headerIndexForRemove[0]);
                                messengerRecyclerAdapter.notifyItemRemoved(headerIndexForRemove[0]);
                            }
                            // The progress row is the last element once the duplicate header is
                            // gone.
                            int lastElement = messengerRecyclerAdapter.getItemCount() - 1;
                            messengerRecyclerAdapter.getItems().remove(lastElement);
                            messengerRecyclerAdapter.notifyItemRemoved(lastElement);
                            // The page goes in at the list end. For example, 40 rows plus the
                            // progress row at 40; removing one header and the progress row leaves
                            // 39, so the page goes in at 39.
                            final int insertIndex = messengerRecyclerAdapter.getItems().size();
                            messengerRecyclerAdapter.getItems().addAll(insertIndex, items);
                            infiniteScrollListItem.setProgressVisible(false);
                            if (!items.isEmpty()) {
                                messengerRecyclerAdapter.notifyItemRangeInserted(insertIndex, items.size());
                            }
                            if (prevItemForUregroup >= 0) {
                                messengerRecyclerAdapter.notifyItemChanged(prevItemForUregroup);
                            }
                        }
                    });
                } else {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            infiniteScrollListItem.setProgressVisible(false);
                            if (targetPosition >= 0) {
                                messengerRecyclerAdapter.getItems().remove(targetPosition);
                                messengerRecyclerAdapter.notifyItemRemoved(targetPosition);
                            }
                        }
                    });
                }
                Timer returnRecyclerAnimations = new Timer();
                returnRecyclerAnimations.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        returnRecyclerAnimations.cancel();
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                restoreItemDecorationAndAnimation();
                            }
                        });
                    }
                }, 200L);
                isInfiniteScrollProcess = false;
            }
        });
    }

    /// <summary>
    /// Проверка дат отправки - соседние элементы падают в одинаковые группы, убираем уголок и сокращаем длиной между сообщениями
    /// </summary>
    private int regroupPrevItem(List<BaseListItem> items, int targetPosition) {
        // Joins the row before an inserted page with the page's first message when both are
        // incoming, from the same user, and less than 5 s apart. Example: 12:00:03 and 12:00:00
        // give 3 s, so both are marked as joined. Returns the earlier row's index for refreshing,
        // or -1.
        BaseListItem prevItem;
        int prevItemIndex = navigationActor.getPrevMessageIndex(messengerRecyclerAdapter.getItems(), targetPosition);
        // An index of 0 or below is treated as no previous row.
        if (prevItemIndex > 0) {
            prevItem = messengerRecyclerAdapter.getItems().get(prevItemIndex);
        } else {
            prevItem = null;
        }
        if ((prevItem instanceof IncomingMessageItem) && (items.get(0) instanceof IncomingMessageItem)) {
            IncomingMessageItem prevMessage = (IncomingMessageItem) prevItem;
            if (prevMessage.getMessageItem().getCreatedAt() != null &&
                (((IncomingMessageItem) items.get(0)).getMessageItem().getCreatedAt() != null) &&
                prevMessage.getMessageItem().getUserId() == ((IncomingMessageItem) items.get(0)).getMessageItem().getUserId()) {
                long millis = prevMessage.getMessageItem().getCreatedAt().getTime() -
                    ((IncomingMessageItem) items.get(0)).getMessageItem().getCreatedAt().getTime();
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
                if (seconds < 5) {
                    prevMessage.setIsFirstGroupedMessage(false);
                    ((IncomingMessageItem) items.get(0)).setIsLastGroupedMessage(false);
                    return prevItemIndex;
                }
            }
        }
        return -1;
    }

    /// <summary>
    /// Проверка дат отправки - соседние элементы попадают в одну группу
    /// </summary>
    private int regroupNextItem(List<BaseListItem> items, int targetPosition) {
        // Same check for the page's last message and the following row. On a match it returns
        // nextItemIndex + page size, the row's index after the page goes in, or -1.
        BaseListItem nextItem;
        int nextItemIndex = navigationActor.getNextMessageIndex(messengerRecyclerAdapter.getItems(), targetPosition);
        if (nextItemIndex > 0) {
            nextItem = messengerRecyclerAdapter.getItems().get(nextItemIndex);
        } else {
            nextItem = null;
        }
        if ((nextItem instanceof IncomingMessageItem) && (items.get(items.size() - 1) instanceof IncomingMessageItem)) {
            IncomingMessageItem nextMessage = (IncomingMessageItem) nextItem;
            if (nextMessage.getMessageItem().getCreatedAt() != null &&
                (((IncomingMessageItem) items.get(items.size() - 1)).getMessageItem().getCreatedAt() != null) &&
                (nextMessage.getMessageItem()).getUserId()
                    == ((IncomingMessageItem) items.get(items.size() - 1)).getMessageItem().getUserId()) {
                long millis = ((IncomingMessageItem) items.get(items.size() - 1)).getMessageItem().getCreatedAt().getTime() -
                    nextMessage.getMessageItem().getCreatedAt().getTime();
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
                if (seconds < 5) {
                    nextMessage.setIsLastGroupedMessage(false);
                    ((IncomingMessageItem) items.get(items.size() - 1)).setIsFirstGroupedMessage(false);
                    return nextItemIndex + items.size();
                }
            }
        }
        return -1;
    }

    /**
     * The list stays GONE until onRoomCheckedClosure reveals it. A saved draft is restored through
     * setTextWithTransform, so its mentions are restored with it.
     */
    private void setUiValues() {
        joinButtonText.setTextColor(navigationActor.getAccentColor());
        notificationButtonText.setTextColor(navigationActor.getAccentColor());
        joinButtonText.setText(navigationActor.getActorLocalizedString(LOCALIZATION_JOIN_BUTTON_KEY));
        deleteButtonText.setText(navigationActor.getClassLocalizedString(MessengerChatListActor.class, "DeleteRoom"));

        messengerRecyclerView.setVisibility(View.GONE);
        textUnreadItemsCount.setTextColor(getResources().getColor(R.color.mca_scroll_to_bottom_unread_text_color));
        ((GradientDrawable) textUnreadItemsCount.getBackground().getCurrent())
            .setColor(getResources().getColor(R.color.mca_scroll_to_bottom_unread_background_color));
        // The members picker searches within this room and reports through the same actor.
        membersPickerRecyclerView.setRoomId(navigationActor.getRoomId());
        membersPickerRecyclerView.setNavigationActor(navigationActor);
        if (!navigationActor.getNotSendMessage().isEmpty()) {
            messageEditText.setTextWithTransform(navigationActor.getNotSendMessage());
        }
        downloadedMessageText.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_DOWNLOAD_COMPLETE_KEY));
        downloadedMessageButton.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_DOWNLOAD_OPEN_KEY));
    }

    private Menu appbarMenu;
    /**
     * Only runs once the options menu exists, a room is known and the fragment is attached. The
     * owner of a non-direct room gets an edit icon; everyone else gets an info icon. Either icon
     * is tinted with the panel foreground color.
     */
    private void setRoomButton() {
        if (appbarMenu == null || navigationActor.getCurrentRoom() == null || !isAdded()) {
            return;
        }

        MenuItem menuItem = appbarMenu.findItem(R.id.menu_messenger_chat_room_button);
        if (menuItem != null) {
            Drawable icon;
            if (navigationActor.getCurrentRoom().getMessengerRoomItem().getMessengerRoomType() !=
                    MessengerRoomItem.MessengerRoomType.direct &&
                    MessengerRoomManager.getInstance().isGroupOwner(navigationActor.getCurrentRoom())) {
                icon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_create_white_24dp);
                menuItem.setTitle("Edit");
            } else {
                icon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_info_outline_white_24dp);
                menuItem.setTitle("Info");
            }
            icon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            menuItem.setIcon(icon);
            menuItem.setVisible(true);
        }
    }

    /**
     * Accent mode uses the actor's accent colors for the badge text and circle; otherwise fixed
     * resource colors are used. The background drawable is changed in place.
     */
    private void setAttachCountDrawableColor(boolean isAccent) {
        GradientDrawable circle =
            (GradientDrawable) attachCountText.getBackground().getCurrent();
        if (isAccent) {
            attachCountText.setTextColor(navigationActor.getAccentTextColor());
            circle.setColor(navigationActor.getAccentColor());
        } else {
            attachCountText.setTextColor(getResources().getColor(R.color.mca_message_field_background));
            circle.setColor(getResources().getColor(R.color.nspa_attach_count_background));
        }
    }

    /**
     * Opens the contacts page for the author of a message that carries a profile, passing its id
     * and collection name as objectId and schemaId. Other rows do nothing.
     */
    private void openUserProfile(BaseMessageListItem item) {
        if (item instanceof AuthorProfileMessageItem && ((AuthorProfileMessageItem) item).getAuthorProfile() != null &&
            navigationActor != null && navigationActor.getNavigationController() != null) {
            JsonObject userJson = new JsonObject();
            userJson.addProperty("objectId", ((AuthorProfileMessageItem) item).getAuthorProfile().getId());
            userJson.addProperty("schemaId", ((AuthorProfileMessageItem) item).getAuthorProfile().getCollectionName());

            BaseNavigationActor contactsPageActor = NavigationActorUtils
                .getNavigationActor(new ActorConfiguration() {
                    {
                        setName("ContactsPageActor");
                        setParamsString(userJson.toString());
                    }
                });
            navigationActor.getNavigationController().navigateTo(contactsPageActor);
        }
    }

    private void removeItemDecorationAndAnimation() {
        // The current animator is saved so restoreItemDecorationAndAnimation can put it back.
        // When no animator is installed, the one saved earlier is kept.
        if (messengerRecyclerView.getItemAnimator() != null) {
            itemAnimator = messengerRecyclerView.getItemAnimator();
        }
        messengerRecyclerView.setItemAnimator(null);
        messengerRecyclerView.removeItemDecoration(headerItemDecoration);
        // Removes every remaining decoration, not only the header one, so none is drawn against
        // positions that are changing.
        while (messengerRecyclerView.getItemDecorationCount() > 0) {
            messengerRecyclerView.removeItemDecorationAt(0);
        }
    }

    private void restoreItemDecorationAndAnimation() {
        if (itemAnimator != null) {
            messengerRecyclerView.setItemAnimator(itemAnimator);
        }

        // A new header decoration is built over the current adapter each time, since the old one
        // was detached.
        headerItemDecoration = new HeaderItemDecoration(messengerRecyclerAdapter);
        messengerRecyclerView.addItemDecoration(headerItemDecoration);
    }

    /**
     * Only message rows with server text, outgoing rows with attachments, or unsent outgoing rows
     * open the menu. The row is stored in the adapter first, because onCreateContextMenu reads it
     * from there.
     */
    private void openContextMenu(BaseMessageListItem item) {
        if ((item instanceof OutgoingMessageItem) || (item instanceof IncomingMessageItem)) {
            if (
                (item.getMessageItem() != null) && (
                    ((item.getMessageItem().getMessage() != null) && !item.getMessageItem().getMessage().isEmpty()) ||
                        ((item instanceof OutgoingMessageItem) && (item.getMessageItem().getAttachments() != null) &&
                            !item.getMessageItem().getAttachments().isEmpty())) ||
                        ((item instanceof OutgoingMessageItem) && ((OutgoingMessageItem) item).getSendingStatus() != 0)) {
                messengerRecyclerAdapter.setContextMenuItem(item);
                messengerRecyclerView.showContextMenu();
            }
        }
    }

    /**
     * Shows a full-screen transparent dialog with the meeting button hint that any tap dismisses.
     * Inside bottom navigation the hint is raised by the tab bar height. The hint is recorded as
     * shown before the dialog appears.
     */
    private void showTooltip() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View tooltipView = inflater.inflate(R.layout.dialog_first_open_meeting_tooltip, null);

        addFirstOpenMeetingTooltipDialog = new Dialog(getContext());
        addFirstOpenMeetingTooltipDialog.setCancelable(true);

        TextView messageText = (TextView) tooltipView.findViewById(R.id.text_tooltip);
        messageText.setText(navigationActor.getActorLocalizedString("MeetingButtonHint"));

        tooltipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addFirstOpenMeetingTooltipDialog.hide();
                        addFirstOpenMeetingTooltipDialog.cancel();
                    }
                });
            }
        });

        if (navigationActor.anyParentIsAssignableFrom(BottomNavigationActor.class)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageText.getLayoutParams();
            layoutParams.setMargins(0, 0,
                getResources().getDimensionPixelSize(R.dimen.mca_meeting_tooltip_marginEnd),
                getResources().getDimensionPixelSize(R.dimen.mca_meeting_tooltip_marginBottom) +
                    getResources().getDimensionPixelSize(R.dimen.bna_tabs_layout_height));
            messageText.setLayoutParams(layoutParams);
        }

        addFirstOpenMeetingTooltipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addFirstOpenMeetingTooltipDialog.setContentView(tooltipView);
        Window window = addFirstOpenMeetingTooltipDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Dimming is turned off and the background made transparent, so only the hint text shows
        // over the chat.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MessengerRoomManager.getInstance().setFirstOpenMeetingTooltipShowed();
                addFirstOpenMeetingTooltipDialog.show();
            }
        });
    }
}
