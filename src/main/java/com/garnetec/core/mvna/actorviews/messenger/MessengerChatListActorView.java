/*
 * Android fragment view that shows a messenger room list and keeps it in step with a navigation
 * actor. The list is either the user's own rooms or, in two alternative modes, rooms or channels
 * available to join. When the view is created it hands the actor a set of closures. The actor
 * calls them to report a loaded list, incremental room updates, deletions, loading state and
 * available-room counts, and each closure moves to the UI thread before touching views. A fair
 * single-permit semaphore is taken by each list-editing callback before it reads or edits the
 * adapter and is released after its UI work, so new-message events, update batches and full loads
 * are applied one after another; swipe buttons delete rooms or toggle notifications, and in the
 * available modes a search panel with debounced text and voice input drives searches through the
 * actor.
 */
package com.garnetec.core.mvna.actorviews.messenger;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.controls.SwipeHelper;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.LastMessageItem;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.dal.dto.MessengerRoomItem;
import com.garnetec.core.dal.dto.Resource;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.messenger.dto.BaseMessengerRoomListItem;
import com.garnetec.core.messenger.dto.MessengerRoom;
import com.garnetec.core.messenger.dto.RoomsUpdateTuple;
import com.garnetec.core.mvna.actorviews.adapters.MessengerChatListAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ImageUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.ToolbarUtils;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class MessengerChatListActorView extends BaseNavigationActorView<MessengerChatListActor> {

    /**
     * Section and key names passed to getCoreLocalizedString for the captions of the
     * delete-confirmation dialog's Yes and No buttons.
     */
    public static final String LOCALIZATION_ALERT_KEY = "Alert";
    public static final String LOCALIZATION_YES_BUTTON_KEY = "YesButton";
    public static final String LOCALIZATION_NO_BUTTON_KEY = "NoButton";

    /**
     * Item decoration that draws the mcla divider drawable under each laid-out row. It is inset on
     * the left by a dimension resource and runs to the list's right padding edge.
     */
    public static class SimpleDividerRoomsDecoration extends RecyclerView.ItemDecoration {

        private Drawable mDivider;
        private Context context;

        public SimpleDividerRoomsDecoration(@Nonnull Context context) {
            mDivider = AppCompatResources.getDrawable(context, R.drawable.mcla_items_line_divider);
            this.context = context;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

            // The left inset is read from resources on every draw pass. The right edge stops at
            // the parent's right padding, so the divider never runs under that padding.
            int dividerLeft = context.getResources()
                    .getDimensionPixelSize(R.dimen.mcla_items_divider_paddingLeft);
            int dividerRight = parent.getWidth() - parent.getPaddingRight();

            // Only children currently attached to the RecyclerView are visited, so dividers are
            // drawn for the visible rows rather than for every adapter item.
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts just below the child's bottom margin and takes the drawable's
                // intrinsic height. For example, a child bottom of 200px, a margin of 0 and a 1px
                // drawable give bounds from 200 to 201. Because this runs in onDrawOver, the line
                // is painted above the row content.
                int dividerTop = child.getBottom() + params.bottomMargin;
                int dividerBottom = dividerTop + mDivider.getIntrinsicHeight();

                mDivider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                mDivider.draw(c);
            }
        }
    }

    /**
     * Log tag passed to GarnetecLogger when a semaphore or latch wait is interrupted.
     */
    public static final String TAG = MessengerChatListActorView.class.getSimpleName();

    protected Menu appbarMenu;
    private RecyclerView recyclerView;
    private TextView startDialogButton;
    private View noDialogsLayout;
    private FloatingActionButton floatingActionButtonAdd;
    private View loadingLayout;
    private TextView noMessagesText;
    private ImageView noMessageIcon;
    protected RelativeLayout availableRoomsLayout;
    private TextView availableRoomsTitle;
    private TextView availableRoomsCount;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    protected FrameLayout searchNotFoundFrame;
    protected TextView searchNotFoundMessage;
    /**
     * Delete-confirmation dialog that was shown last. Both of its button handlers dismiss it
     * through this field.
     */
    private Dialog dialog;
    protected LinearLayoutManager recyclerViewLayoutManager;
    private MessengerChatListAdapter recyclerViewAdapter;
    private SwipeHelper swipeHelper;

    /**
     * Request code passed with the speech-recognition intent when it is launched through the
     * lifecycle manager.
     */
    private static final int VOICE_SEARCH_REQUEST_CODE = 4242;

    /**
     * searchPanelVisible records that the search panel currently occupies the action bar.
     * needRestoreSearchPanel asks onPrepareOptionsMenu to reopen the panel with searchString after
     * the user returns to this screen.
     */
    private boolean searchPanelVisible;
    private boolean needRestoreSearchPanel;
    private String searchString;
    /**
     * Custom view the action bar held before the search panel replaced it. hideSearchPanel puts
     * this view back.
     */
    private View previousCustomView;
    /**
     * Set when a loaded page is shorter than the page size. While it is true, no further pages are
     * requested on scroll, and it also decides whether the adapter shows its footer spinner.
     */
    private boolean allItemsLoaded;

    /**
     * Closure the actor calls with a confirmation text and an action to run. It inflates a custom
     * two-button layout, and only the Yes button runs the action, after dismissing the dialog.
     * Unlike the other closures, it does not post to the UI thread itself.
     */
    private ExecuteWithParamsOnViewClosure<String, ExecuteOnViewClosure> showDeleteDialogClosure = new ExecuteWithParamsOnViewClosure<String, ExecuteOnViewClosure>() {
        @Override
        public void execute(@Nonnull String message, @Nonnull final ExecuteOnViewClosure ok) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_delete_room, null);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

            TextView messageTextView = dialogView.findViewById(R.id.text_delete_room_dialog_message);
            TextView negativeButton = dialogView.findViewById(R.id.text_delete_room_dialog_negative_button);
            TextView positiveButton = dialogView.findViewById(R.id.text_delete_room_dialog_positive_button);
            RelativeLayout negativeLayout = dialogView.findViewById(R.id.relative_delete_room_dialog_negative_button);
            RelativeLayout positiveLayout = dialogView.findViewById(R.id.relative_delete_room_dialog_positive_button);

            messageTextView.setText(message);

            // Both captions come from the core localization table and are tinted with the actor's
            // accent colour.
            positiveButton.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_YES_BUTTON_KEY));
            positiveButton.setTextColor(navigationActor.getAccentColor());
            positiveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ok.execute();
                }
            });

            negativeButton.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_NO_BUTTON_KEY));
            negativeButton.setTextColor(navigationActor.getAccentColor());
            negativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // create() builds one dialog that is not kept. show() builds and shows another, and
            // that second instance is the one stored in dialog and dismissed by the click
            // handlers.
            dialogBuilder.setView(dialogView);
            dialogBuilder.create();
            dialog = dialogBuilder.show();

        }
    };

    /**
     * Listener registered with MessengerManager for incoming messages. It takes the update permit,
     * then either refreshes an existing row or builds a row for a room not yet in the list. An
     * existing row gets the new last message and one more unread, and is moved to the top. A new
     * row is built from the room stored in MessengerRoomManager. The permit is released on the UI
     * thread after the change, or straight away when nothing is shown.
     */
    private ExecuteWithParamOnViewClosure<MessageItem> onNewMessageListener = new ExecuteWithParamOnViewClosure<MessageItem>() {

        @Override
        public void execute(@Nonnull final MessageItem messageItem) {
            // An interrupted wait is only logged, and the handler carries on.
            try {
                updateRoomsSemaphore.acquire();
            } catch (InterruptedException e) {
                GarnetecLogger.logError(TAG, e);
            }
            MessengerRoom room = null;
            MessengerRoom roomForUpdate = null;
            // With no rows yet, the message can only introduce a new room, which is looked up by
            // its room id. If the lookup returns null, both room variables stay null and the code
            // falls through to the release.
            if (recyclerViewAdapter == null || recyclerViewAdapter.getItems() == null || recyclerViewAdapter.getItems().size() <= 0) {
                MessengerRoomItem messengerRoomItem = MessengerRoomManager.getInstance().getRoom(messageItem.getRoomId());
                if (messengerRoomItem != null) {
                    room = new MessengerRoom(messengerRoomItem, navigationActor.getAccentColor());
                }
            } else {
                // Linear search for the row whose room id equals the message's room id. List items
                // that are not MessengerRoom are skipped.
                roomForUpdate = (MessengerRoom) IterableUtils.find(recyclerViewAdapter.getItems(), new Predicate<BaseMessengerRoomListItem>() {
                    @Override
                    public boolean evaluate(BaseMessengerRoomListItem object) {
                        if (object instanceof MessengerRoom &&
                                ((MessengerRoom) object).getMessengerRoomItem().getId().equals(messageItem.getRoomId()))
                            return true;
                        else return false;
                    }
                });
                if (roomForUpdate == null) {
                    MessengerRoomItem messengerRoomItem = MessengerRoomManager.getInstance().getRoom(messageItem.getRoomId());
                    if (messengerRoomItem != null) {
                        room = new MessengerRoom(messengerRoomItem, navigationActor.getAccentColor());
                    }
                } else {
                    // The last-message snapshot is rebuilt from the incoming message with seen set
                    // to false, so the row shows it as unread. Attachments are carried over as
                    // well.
                    roomForUpdate.setLastMessage(new LastMessageItem() {{
                        setId(messageItem.getId());
                        setUserID(messageItem.getUserId());
                        setRoomID(messageItem.getRoomId());
                        setMessage(messageItem.getMessage());
                        setType(messageItem.getType());
                        setCreatedAt(messageItem.getCreatedAt());
                        setSeen(false);
                        setAttachments(messageItem.getAttachments());
                    }});
                    // The unread count goes up by one per message; for example, a room showing 2
                    // unread now shows 3.
                    roomForUpdate.setUnreadCount(roomForUpdate.getUnreadCount() + 1);
                }
            }

            // A new row is inserted only if the user is a member, or in the available-rooms and
            // available-channels modes. Otherwise nothing is shown and only the permit is
            // released.
            if (room != null) {
                if (room.getMessengerRoomItem().isMember() ||
                        navigationActor.isShowAvailableRoomMode() ||
                        navigationActor.isShowAvailableChannelsMode()) {
                    final MessengerRoom finalNewRoom = room;
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If no adapter exists yet, showRooms creates one holding just this
                            // room. Otherwise the room goes to the top and the list scrolls there
                            // so it is visible.
                            if (recyclerViewAdapter != null) {
                                recyclerViewAdapter.addToTopPosition(finalNewRoom);
                                recyclerView.scrollToPosition(0);
                            } else {
                                showRooms(new LinkedList<MessengerRoom>() {{
                                    add(finalNewRoom);
                                }});
                            }
                            // The permit is released only when none is free, so the count never
                            // rises above the single permit the semaphore was created with.
                            if (updateRoomsSemaphore
                                    .availablePermits() == 0) {
                                updateRoomsSemaphore
                                        .release();
                            }
                        }
                    });
                } else if (updateRoomsSemaphore.availablePermits() == 0) {
                    updateRoomsSemaphore.release();
                }
            } else if (roomForUpdate != null) {
                final MessengerRoom finalRoomForUpdate = roomForUpdate;
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first visible position is read before the move and scrolled back to
                        // afterwards. This keeps a user who has scrolled down at the same place
                        // while the updated row moves to the top.
                        int firstPosition =
                                ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        recyclerViewAdapter.moveToTopPosition(finalRoomForUpdate);
                        recyclerView.scrollToPosition(firstPosition);
                        if (updateRoomsSemaphore
                                .availablePermits() == 0) {
                            updateRoomsSemaphore
                                    .release();
                        }
                    }
                });
            } else if (updateRoomsSemaphore.availablePermits() == 0) {
                updateRoomsSemaphore.release();
            }
        }
    };

    /**
     * Called when the number of joinable rooms changes. It refreshes the available-group banner
     * and checks again whether the list is tall enough for the collapsing toolbar to scroll.
     */
    private ExecuteOnViewClosure availableRoomCountChangedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAvailableGroupPanel();
                    if (recyclerViewAdapter != null) {
                        updateCollapsingScrollEnabled(recyclerViewAdapter.getItemCount());
                    }
                }
            });
        }
    };

    /**
     * Posts the actor's loading flag to the UI thread, where it shows or hides the full-page
     * loading frame.
     */
    private ExecuteWithParamOnViewClosure<Boolean> showLoadingClosure = new ExecuteWithParamOnViewClosure<Boolean>() {
        @Override
        public void execute(@Nullable final Boolean parameter) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading(parameter);
                }
            });
        }
    };

    /**
     * Refresh requested by the actor. An empty or absent list gets a full loadRooms, while a
     * populated one only asks the actor for room updates, which keeps the existing rows.
     */
    private ExecuteOnViewClosure reloadRoomsClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (recyclerViewAdapter == null || recyclerViewAdapter.getItems() == null || recyclerViewAdapter.getItems().isEmpty()) {
                        navigationActor.loadRooms();
                    } else {
                        navigationActor.loadRoomUpdates();
                    }
                }
            });
        }
    };

    /**
     * Receives a whole-list result from the actor with a LOADING, SUCCESS or ERROR status. It
     * waits for the update permit on a background thread and applies the result on the UI thread.
     * The new-message listener is removed while loading and added again on success or error, so
     * live messages are not merged into a list that is about to be replaced.
     */
    private ExecuteWithParamOnViewClosure onListLoadedClosure = new ExecuteWithParamOnViewClosure<Resource<List<MessengerRoom>>>() {
        @Override
        public void execute(@Nullable final Resource<List<MessengerRoom>> resource) {

            // Returns early when the fragment has no activity, since every branch below posts to
            // the activity's UI thread.
            if (getCurrentActivity() == null) return;

            // The permit is acquired on a pooled background thread, so the caller of this closure
            // does not block while another update holds it.
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {
                    try {
                        updateRoomsSemaphore.acquire();
                    } catch (InterruptedException e) {
                        GarnetecLogger.logError(TAG, e);
                    }
                    getCurrentActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            switch (resource.status) {
                                case LOADING:
                                    showLoading(true);
                                    MessengerManager.getInstance().removeNewMessagesListener(onNewMessageListener);
                                    break;
                                case SUCCESS:
                                    List<MessengerRoom> rooms = resource.data;

                                    // A result of fewer than 50 rooms means there is nothing more
                                    // to fetch. For example, 37 rooms set allItemsLoaded to true,
                                    // while exactly 50 leave paging on. A null list also leaves
                                    // paging on.
                                    if (rooms != null && rooms.size() < 50) {
                                        setAllItemsLoaded(true);
                                    } else {
                                        setAllItemsLoaded(false);
                                    }

                                    // An empty result during a search, with nothing listed, shows
                                    // the no-results frame quoting the query. Otherwise the empty
                                    // screen appears when the list is empty or the screen is in an
                                    // available mode. A populated own-rooms list is left
                                    // unchanged.
                                    if (rooms == null || rooms.size() == 0) {
                                        if (getSearchString() != null &&
                                                (recyclerViewAdapter == null || recyclerViewAdapter.getItemCount() == 0)) {
                                            searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class,
                                                    "NoResultsForRequest", new String[]{getSearchString()}));
                                            searchNotFoundFrame.setVisibility(View.VISIBLE);
                                        } else {
                                            if (recyclerViewAdapter == null ||
                                                    recyclerViewAdapter.getItemCount() == 0 ||
                                                    navigationActor.isShowAvailableRoomMode() ||
                                                    navigationActor.isShowAvailableChannelsMode()) {
                                                showNoRoomsScreen();
                                            }
                                        }
                                    } else {
                                        showRooms(rooms);
                                    }
                                    // The listener is added again here so live messages update the
                                    // rows just shown, and the banner is refreshed with the
                                    // current counts.
                                    MessengerManager.getInstance().addNewMessagesListener(onNewMessageListener);
                                    showAvailableGroupPanel();

                                    break;
                                case ERROR:
                                    // The retry action reloads whichever list this screen shows,
                                    // choosing by the same mode flags as onActorVisible.
                                    showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                                        @Override
                                        public void execute() {
                                            if (navigationActor.isShowAvailableRoomMode()) {
                                                navigationActor.loadAvailableRooms();
                                            } else if (navigationActor.isShowAvailableChannelsMode()) {
                                                navigationActor.loadAvailableChannels();
                                            } else {
                                                navigationActor.loadRooms();
                                            }
                                        }
                                    });
                                    showLoading(false);
                                    MessengerManager.getInstance().addNewMessagesListener(onNewMessageListener);
                                    break;
                            }
                            // The permit is released on the UI thread once the result has been
                            // applied, so the next queued update sees the new rows.
                            if (updateRoomsSemaphore
                                    .availablePermits() == 0) {
                                updateRoomsSemaphore
                                        .release();
                            }
                        }
                    });
                    // This runs as soon as the UI work has been posted, not after it finishes,
                    // because runOnUiThread called from a background thread returns without
                    // waiting.
                    MessengerManager.getInstance().initMessengerSocket();
                }
            });
        }
    };


    /**
     * Applies an incremental change set of deleted room ids and updated room items. It runs on the
     * caller's thread and blocks on the permit. For each room it then waits on a CountDownLatch
     * until the posted UI edit completes, so an index found for one room stays valid for the next.
     * With an empty list it instead releases the permit and replays the updated rooms as a full
     * successful load.
     */
    private ExecuteWithParamOnViewClosure updateRoomsClosure = new ExecuteWithParamOnViewClosure<RoomsUpdateTuple>() {
        @Override
        public void execute(@Nullable RoomsUpdateTuple parameter) {
            try {
                updateRoomsSemaphore.acquire();
            } catch (InterruptedException e) {
                GarnetecLogger.logError(TAG, e);
            }
            // Incremental edits apply only to existing rows. Deletions run first, so updated rooms
            // are matched against the reduced list.
            if (recyclerViewAdapter != null && recyclerViewAdapter.getItems() != null && recyclerViewAdapter.getItems().size() > 0) {
                deleteRooms(parameter.getDeleted());
                if (parameter != null && !parameter.getUpdated().isEmpty()) {
                    // A single-element array lets the posted Runnables clear the flag. The latch
                    // is awaited only when a UI edit was actually posted for this room.
                    final boolean[] awaitLatch = {false};
                    for (final MessengerRoomItem updatedRoomItem : parameter.getUpdated()) {
                        final CountDownLatch latch = new CountDownLatch(1);
                        // Rooms that are also in the deleted set are skipped, because deleteRooms
                        // has just removed them.
                        if (parameter.getDeleted().isEmpty() || !parameter.getDeleted().contains(updatedRoomItem.getId())) {

                            // The index is found by scanning a LinkedList copy of the adapter
                            // items rather than the adapter's own list.
                            final int roomForUpdateIndex = IterableUtils.indexOf(new LinkedList<>(recyclerViewAdapter.getItems()), new Predicate<BaseMessengerRoomListItem>() {
                                @Override
                                public boolean evaluate(BaseMessengerRoomListItem object) {
                                    if (object instanceof MessengerRoom &&
                                            ((MessengerRoom) object).getMessengerRoomItem().getId().equals(updatedRoomItem.getId()))
                                        return true;
                                    else return false;
                                }
                            });
                            MessengerRoom roomForUpdate = null;
                            if (roomForUpdateIndex >= 0) {
                                roomForUpdate = (MessengerRoom) recyclerViewAdapter.getItems().get(roomForUpdateIndex);
                            }

                            // createRooms turns the stored room into a display row. An empty
                            // result is treated as meaning the room no longer belongs in the list.
                            List<MessengerRoom> rooms = navigationActor.createRooms(new LinkedList<MessengerRoomItem>() {{
                                add(updatedRoomItem);
                            }});
                            MessengerRoom newRoom = rooms.isEmpty() ? null : rooms.get(0);
                            // There are three cases. A listed room with no new row is removed; a
                            // listed room with a new row is replaced in place; an unlisted room
                            // with a new row is appended. An unlisted room with no row posts
                            // nothing and is not waited for.
                            if (roomForUpdate != null && newRoom == null) {
                                awaitLatch[0] = true;
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The row is removed at the index found above, and the
                                        // removal is reported so the RecyclerView drops just that
                                        // position.
                                        recyclerViewAdapter.getItems().remove(roomForUpdateIndex);
                                        recyclerViewAdapter.notifyItemRemoved(roomForUpdateIndex);
                                        awaitLatch[0] = false;
                                        latch.countDown();
                                    }
                                });
                            } else if (roomForUpdate != null) {
                                awaitLatch[0] = true;
                                final MessengerRoom updatedRoom = newRoom;
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The new row object takes the old one's index, and only
                                        // that position is redrawn. Its final place is set later
                                        // by sortItems.
                                        recyclerViewAdapter.getItems().set(roomForUpdateIndex, updatedRoom);
                                        recyclerViewAdapter.notifyItemChanged(roomForUpdateIndex);
                                        awaitLatch[0] = false;
                                        latch.countDown();
                                    }
                                });
                            } else if (newRoom != null) {
                                awaitLatch[0] = true;
                                final MessengerRoom updatedRoom = newRoom;
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A room not yet in the list is appended; sortItems moves
                                        // it into place afterwards.
                                        recyclerViewAdapter.addItem(updatedRoom);
                                        awaitLatch[0] = false;
                                        latch.countDown();
                                    }
                                });
                            }
                            // Waiting here keeps the next room's index search from seeing a list
                            // that a pending edit has not yet changed. For example, with rows A, B
                            // and C, removing A at index 0 must finish before C is looked up, so
                            // that C is found at index 1 rather than 2.
                            if (awaitLatch[0]) {
                                try {
                                    latch.await();
                                } catch (InterruptedException e) {
                                    GarnetecLogger.logError(TAG, e);
                                }
                            }
                        }
                    }
                    // After all per-room edits, the adapter is sorted once so that replaced and
                    // appended rooms move to their sorted positions.
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerViewAdapter.sortItems();
                        }
                    });
                }
                // Final UI step: add the new-message listener again, refresh the banner and the
                // toolbar scroll flag, then release the permit.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        MessengerManager.getInstance().addNewMessagesListener(onNewMessageListener);

                        showAvailableGroupPanel();

                        if (recyclerViewAdapter != null) {
                            updateCollapsingScrollEnabled(recyclerViewAdapter.getItemCount());
                        }

                        if (updateRoomsSemaphore
                                .availablePermits() == 0) {
                            updateRoomsSemaphore
                                    .release();
                        }
                    }
                });
                // The messenger socket is initialised on a background thread after the list work
                // has been posted.
                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    @Override
                    public void run() {
                        MessengerManager.getInstance().initMessengerSocket();
                    }
                });
            } else if (parameter != null) {
                // With no rows to update, the permit is released before handing off, because
                // onListLoadedClosure acquires it again on its own background thread. The updated
                // items are converted, ordered by orderRooms, and shown as a full SUCCESS load.
                if (updateRoomsSemaphore
                        .availablePermits() == 0) {
                    updateRoomsSemaphore
                            .release();
                }
                onListLoadedClosure.execute(Resource.success(MessengerChatListActor.orderRooms(navigationActor.createRooms(parameter.getUpdated()))));
            }
        }
    };

    /**
     * Removes rooms by id while holding the update permit. When the list is empty there is nothing
     * to remove, and the permit is simply taken and given back.
     */
    private ExecuteWithParamOnViewClosure deleteRoomsClosure = new ExecuteWithParamOnViewClosure<List<String>>() {
        @Override
        public void execute(@Nullable List<String> parameter) {
            try {
                updateRoomsSemaphore.acquire();
            } catch (InterruptedException e) {
                GarnetecLogger.logError(TAG, e);
            }
            if (recyclerViewAdapter != null && recyclerViewAdapter.getItems() != null && recyclerViewAdapter.getItems().size() > 0) {
                deleteRooms(parameter);
            }
            if (updateRoomsSemaphore
                    .availablePermits() == 0) {
                updateRoomsSemaphore
                        .release();
            }
        }
    };

    /**
     * Milliseconds without typing before a search runs.
     */
    private final long SEARCH_DELAY = 800;
    /**
     * Pending delayed search. Each keystroke cancels it, and afterTextChanged replaces it with a
     * new Timer.
     */
    private Timer searchTimer = null;
    /**
     * Shared by every list-editing closure. It is created in the constructor with one permit and
     * fairness on, so waiting updates acquire it in arrival order.
     */
    private Semaphore updateRoomsSemaphore;

    public MessengerChatListActorView() {
        updateRoomsSemaphore = new Semaphore(1, true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The screen is built in a fixed order. Views are looked up before values and listeners
        // use them, and the closures are handed to the actor only after the views they touch
        // exist.
        View retVal = inflater.inflate(R.layout.fragment_messenger_chat_list, container, false);

        // When the actor reports no options menu, the fragment's menu participation follows
        // whether this actor is visible.
        if (!navigationActor.isHasOptionsMenu()) {
            setHasOptionsMenu(isActorVisible());
        }

        getUiVariables(retVal);
        setUiValues();
        setUiEventHandlers();
        setButtonListeners();

        setNavigationActorClosures();

        setToolbar();
        setToolbarTitle();
        return retVal;
    }

    /**
     * Each time the screen becomes visible, the list is refreshed. The available modes reload
     * their lists; the own-rooms mode does a full load only when empty and otherwise fetches
     * updates, which keeps existing rows and scroll state. An open-screen analytics event follows.
     */
    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);

        if (navigationActor.isShowAvailableRoomMode()) {
            navigationActor.loadAvailableRooms();
        } else if (navigationActor.isShowAvailableChannelsMode()) {
            navigationActor.loadAvailableChannels();
        } else if (recyclerViewAdapter == null || recyclerViewAdapter.getItems() == null ||
                recyclerViewAdapter.getItems().isEmpty()) {
            navigationActor.loadRooms();
        } else {
            navigationActor.loadRoomUpdates();
        }

        analyticsSendOpenScreen();
    }

    /**
     * Leaving by navigation with the search panel open closes the panel without reloading and
     * flags it for restoring. The query then reappears on return through onPrepareOptionsMenu.
     */
    @Override
    protected void onActorInvisible(boolean isFromNavigation) {
        super.onActorInvisible(isFromNavigation);

        if (isSearchPanelVisible() && isFromNavigation) {
            hideSearchPanel(false);
            setNeedRestoreSearchPanel(true);
        }
    }

    /**
     * Removes the new-message listener from MessengerManager when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MessengerManager.getInstance().removeNewMessagesListener(onNewMessageListener);
    }

    /**
     * Only the available modes inflate a menu. It is the channels menu, with its search item
     * hidden and disabled at first and its stub item visible but disabled. The menu is kept in
     * appbarMenu so the search panel can hide and show the search item later.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        appbarMenu = menu;

        if (navigationActor.isShowAvailableRoomMode() || navigationActor.isShowAvailableChannelsMode()) {
            inflater.inflate(R.menu.menu_mcla_channels, menu);

            MenuItem searchMenuItem = menu.findItem(R.id.menu_mcla_channels_search);
            if (searchMenuItem != null) {
                searchMenuItem.setVisible(false);
                searchMenuItem.setEnabled(false);
            }

            MenuItem stubMenuItem = menu.findItem(R.id.menu_mcla_channels_stub);
            if (stubMenuItem != null) {
                stubMenuItem.setVisible(true);
                stubMenuItem.setEnabled(false);
            }
        }
    }

    /**
     * A search panel that was closed by navigation is reopened here with its last query once the
     * menu exists. The flag is then cleared so the reopening happens only once.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (getNeedRestoreSearchPanel()) {
            showSearchPanel(getSearchString());
            setNeedRestoreSearchPanel(false);
        }
    }

    /**
     * The search item opens an empty search panel; every other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.menu_mcla_channels_search) {
            showSearchPanel();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toolbar changes are locked during the base class's onViewCreated and unlocked right after
     * it. Only the own-rooms mode then applies its toolbar colour.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ToolbarUtils.setLockToolbarChange(true);
        super.onViewCreated(view, savedInstanceState);
        ToolbarUtils.setLockToolbarChange(false);

        if (!navigationActor.isShowAvailableRoomMode() && !navigationActor.isShowAvailableChannelsMode()) {
            setToolbarColor();
        }
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getTitle();
    }


    /**
     * Looks up every view this class uses, after the base class's own lookups.
     * collapsingToolbarLayout may be null, and enableCollapsingToolbarLayoutScroll checks for
     * that.
     */
    @Override
    protected void getUiVariables(@Nonnull View baseView) {
        super.getUiVariables(baseView);
        recyclerView = baseView.findViewById(R.id.recycler_dialogs_view);
        noDialogsLayout = baseView.findViewById(R.id.no_dialogs_layout);
        floatingActionButtonAdd = baseView.findViewById(R.id.floating_button_add);
        startDialogButton = baseView.findViewById(R.id.start_dialog_button);
        loadingLayout = baseView.findViewById(R.id.frame_page_loading);
        noMessagesText = baseView.findViewById(R.id.no_messages_text);
        noMessageIcon = baseView.findViewById(R.id.image_no_message_icon);
        availableRoomsLayout = baseView.findViewById(R.id.relative_available_group_layout);
        availableRoomsTitle = baseView.findViewById(R.id.text_available_group_title);
        availableRoomsCount = baseView.findViewById(R.id.text_available_group_count);
        searchNotFoundFrame = baseView.findViewById(R.id.frame_search_not_found);
        searchNotFoundMessage = baseView.findViewById(R.id.text_search_not_found_message);
        collapsingToolbarLayout = baseView.findViewById(R.id.collapsing_toolbar_layout);
    }

    /**
     * Clears every closure set in setNavigationActorClosures, so the actor stops calling into this
     * view. The two methods list the same seven setters and must stay paired.
     */
    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setOnListLoadedClosure(null);
        navigationActor.setAvailableRoomCountChangedClosure(null);
        navigationActor.setShowDeleteDialogClosure(null);
        navigationActor.setShowLoadingClosure(null);
        navigationActor.setReloadRoomsClosure(null);
        navigationActor.setUpdateRoomsClosure(null);
        navigationActor.setDeleteRoomsClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setOnListLoadedClosure(onListLoadedClosure);
        navigationActor.setAvailableRoomCountChangedClosure(availableRoomCountChangedClosure);
        navigationActor.setShowDeleteDialogClosure(showDeleteDialogClosure);
        navigationActor.setShowLoadingClosure(showLoadingClosure);
        navigationActor.setReloadRoomsClosure(reloadRoomsClosure);
        navigationActor.setUpdateRoomsClosure(updateRoomsClosure);
        navigationActor.setDeleteRoomsClosure(deleteRoomsClosure);

    }

    /**
     * Tints the add button and sets up a linear list with the divider decoration. If the messenger
     * is inaccessible or disabled, a Forbidden error dialog is shown with empty button handlers
     * and the loading frame is hidden.
     */
    private void setUiValues() {

        floatingActionButtonAdd.setBackgroundTintList(ColorStateList.valueOf(navigationActor.getAccentColor()));

        recyclerViewLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        // With a null item animator, removals, changes and moves made by the update closures take
        // effect without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new SimpleDividerRoomsDecoration(getContext()), 0);

        if ((!MessengerManager.getInstance().isMessengerAccessible() || !MessengerManager.getInstance().isEnabled())) {
            ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
            applicationLifecycleManager.showError(null, navigationActor.getActorLocalizedString("Forbidden"), null, "OK",
                    new ErrorDialogButtonClosure() {
                        @Override
                        public void onNegative() {

                        }

                        @Override
                        public void onPositive() {

                        }
                    });
            showLoading(false);
        }
    }

    /**
     * Paged loading applies only to the available modes. On each downward scroll it checks whether
     * the end of the list has come into view. For example, 10 children shown from position 40 with
     * 50 items in total gives 10 + 40 >= 50 and starts a load, unless all items are loaded or the
     * actor is already loading.
     */
    private void setUiEventHandlers() {
        if (navigationActor.isShowAvailableChannelsMode() || navigationActor.isShowAvailableRoomMode()) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) {
                        int visibleItemCount = recyclerViewLayoutManager.getChildCount();
                        final int totalItemCount = recyclerViewLayoutManager.getItemCount();
                        final int pastVisiblesItems = recyclerViewLayoutManager.findFirstVisibleItemPosition();

                        if (!isAllItemsLoaded() && !navigationActor.isLoadingData() &&
                                (visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                                @Override
                                public void run() {
                                    // The offset passed to the actor is one less than the layout
                                    // manager's item count. The actor returns a raw list of rows
                                    // to append.
                                    final List rooms = navigationActor.loadMoreAvailableItems(totalItemCount - 1);

                                    // A page shorter than LOAD_ITEMS_COUNT marks the end and hides
                                    // the adapter's footer spinner. Any rows it does contain are
                                    // still appended below.
                                    if (rooms != null && rooms.size() < MessengerChatListActor.LOAD_ITEMS_COUNT) {
                                        setAllItemsLoaded(true);
                                        getCurrentActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (recyclerViewAdapter != null) {
                                                    recyclerViewAdapter.showLoading(false);
                                                }
                                            }
                                        });
                                    } else {
                                        setAllItemsLoaded(false);
                                    }

                                    if (rooms != null && !rooms.isEmpty()) {
                                        getCurrentActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (recyclerViewAdapter != null) {
                                                    recyclerViewAdapter.addItems(rooms);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Both the floating add button and the empty-screen button start a new dialog through the
     * actor.
     */
    private void setButtonListeners() {
        floatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewDialog();
            }
        });
        startDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewDialog();
            }
        });
    }

    /**
     * The joinable-rooms banner appears only in the own-rooms mode, and only while the actor's
     * available count is above zero; a count of zero hides it.
     */
    private void showAvailableGroupPanel() {
        if (!navigationActor.isShowAvailableRoomMode() && !navigationActor.isShowAvailableChannelsMode()) {
            if (navigationActor.getAvailableRoomsCount() == 0) {
                if (availableRoomsLayout.getVisibility() == View.VISIBLE) {
                    availableRoomsLayout.setVisibility(View.GONE);
                }
            } else {
                // The title key depends on which kinds are available. For example, 3 groups and 0
                // channels select AvailablePublicGroups.Button, while 3 groups and 2 channels
                // select AvailablePublicGroupsAndChannels.Button.
                String localizationKey = "";
                if (navigationActor.getAvailableGroupsCount() > 0 && navigationActor.getAvailableChannelsCount() > 0) {
                    localizationKey = "AvailablePublicGroupsAndChannels.Button";
                } else if (navigationActor.getAvailableGroupsCount() > 0) {
                    localizationKey = "AvailablePublicGroups.Button";
                } else if (navigationActor.getAvailableChannelsCount() > 0) {
                    localizationKey = "AvailableChannels.Button";
                }

                availableRoomsTitle.setText(navigationActor.getActorLocalizedString(localizationKey));
                availableRoomsTitle.setTextColor(navigationActor.getAccentColor());

                availableRoomsCount.setText(String.valueOf(navigationActor.getAvailableRoomsCount()));
                // The click listener is attached only when the banner goes from GONE to VISIBLE,
                // and it opens the available list on a background thread. While the banner stays
                // visible, only its title and count are refreshed.
                if (availableRoomsLayout.getVisibility() == View.GONE) {
                    availableRoomsLayout.setVisibility(View.VISIBLE);
                    availableRoomsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                                @Override
                                public void run() {
                                    navigationActor.openAvailableGroup();
                                }
                            });
                        }
                    });

                }
            }
        }
    }

    private void startNewDialog() {
        navigationActor.startNewDialog();
    }

    private void showLoading(boolean loading) {
        loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty-state screen. It returns when the fragment is not attached, because it reads the
     * context and resources. The available modes offer to create a group or channel when that
     * feature is enabled and hide the button otherwise; the own-rooms mode uses the actor's
     * strings and keeps the layout's icon.
     */
    private void showNoRoomsScreen() {
        if (!isAdded()) {
            return;
        }

        if (navigationActor.isShowAvailableRoomMode()) {
            if (MessengerManager.getInstance().isGroupsEnabled()) {
                startDialogButton.setText(navigationActor.getClassLocalizedString(MessengerNewChatActor.class, "CreateGroupButton"));
            } else {
                startDialogButton.setVisibility(View.GONE);
            }
            noMessagesText.setText(navigationActor.getActorLocalizedString("AvailablePublicGroupsAndChannels.NoAvailableGroups"));
            noMessageIcon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_no_available_groups));
        } else if (navigationActor.isShowAvailableChannelsMode()) {
            if (MessengerManager.getInstance().isChannelsEnabled()) {
                startDialogButton.setText(navigationActor.getClassLocalizedString(MessengerNewChatActor.class, "CreateChannelButton"));
            } else {
                startDialogButton.setVisibility(View.GONE);
            }
            noMessagesText.setText(navigationActor.getActorLocalizedString("AvailablePublicGroupsAndChannels.NoAvailableChannels"));
            noMessageIcon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_no_available_channels));
        } else {
            startDialogButton.setText(navigationActor.getCreateButtonLocalizedString());
            noMessagesText.setText(navigationActor.getNoMessagesLocalizedString());
        }
        // The button's current background drawable must be a GradientDrawable, whose fill is set
        // to the accent colour. The list, add button and loading frame are then hidden, and
        // toolbar collapsing is turned off.
        startDialogButton.setTextColor(navigationActor.getAccentTextColor());
        ((GradientDrawable) startDialogButton.getBackground().getCurrent())
                .setColor(navigationActor.getAccentColor());
        noDialogsLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        enableCollapsingToolbarLayoutScroll(false);
        floatingActionButtonAdd.setVisibility(View.GONE);
        showLoading(false);
    }

    /**
     * Shows a full list. The first call creates the adapter and attaches it; later calls swap its
     * items and refresh every row.
     */
    private void showRooms(List<MessengerRoom> dialogs) {
        if (!isAdded()) {
            return;
        }

        if (recyclerViewAdapter == null) {
            recyclerViewAdapter = new MessengerChatListAdapter(dialogs, navigationActor);
            recyclerView.setAdapter(recyclerViewAdapter);
        } else {
            recyclerViewAdapter.setItems(dialogs);
            recyclerViewAdapter.notifyDataSetChanged();
        }

        noDialogsLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // In the own-rooms mode, toolbar collapsing follows the list height, the add button
        // appears, the footer spinner is off, and a swipe helper gives rows their delete and
        // notification buttons.
        if (!navigationActor.isShowAvailableChannelsMode() && !navigationActor.isShowAvailableRoomMode()) {
            updateCollapsingScrollEnabled(dialogs.size());

            floatingActionButtonAdd.setVisibility(View.VISIBLE);
            recyclerViewAdapter.showLoading(false);

            // The swipe helper is created once. On later calls the existing helper is pointed at
            // the current context and list again instead of being rebuilt.
            if (swipeHelper == null) {
                swipeHelper = new MessengerSwipeHelper(getContext(), recyclerView, getResources().getDimensionPixelSize(R.dimen.mca_swipe_button_width)) {
                };
            } else {
                swipeHelper.setParams(getContext(), recyclerView, getResources().getDimensionPixelSize(R.dimen.mca_swipe_button_width));
            }

            showLoading(false);
        } else {
            // In the available modes there is no collapsing and no add button, and the footer
            // spinner shows while more pages remain. The list starts fully transparent.
            enableCollapsingToolbarLayoutScroll(false);
            floatingActionButtonAdd.setVisibility(View.GONE);

            recyclerView.setAlpha(0f);
            recyclerViewAdapter.showLoading(!isAllItemsLoaded());

            // The list is shown at once when there are no rows or no usable tree observer. In that
            // case no layout listener is attached.
            if (dialogs == null || dialogs.size() <= 0 || recyclerView == null || recyclerView.getViewTreeObserver() == null ||
                    !recyclerView.getViewTreeObserver().isAlive()) {
                recyclerView.setAlpha(1f);
                showLoading(false);
            } else {
                // Keep the list hidden until its layout settles, then show it
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Counts global layout passes. The listener keeps a reference to itself so the
                    // delayed task can unregister it.
                    int globalLayoutCount = 0;
                    private final Timer showRecyclerTimer = new Timer();
                    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = this;

                    @Override
                    public void onGlobalLayout() {
                        if (recyclerView.isAttachedToWindow()) {
                            // The first pass starts a 500 ms fallback timer that reveals the list.
                            // If the count reaches 3 first, the list is revealed straight away and
                            // the timer cancelled. The second and third passes raise the count to
                            // 2 and 3, so the fourth pass reveals it. Passes while detached are
                            // ignored.
                            if (globalLayoutCount == 0) {
                                globalLayoutCount += 1;
                                showRecyclerTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        // The timer is cancelled from inside its own task so its
                                        // thread ends after this single run. The check that
                                        // follows covers the fragment being detached during the
                                        // 500 ms.
                                        showRecyclerTimer.cancel();
                                        if (!isAdded()) {
                                            return;
                                        }

                                        getCurrentActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                recyclerView.setAlpha(1f);
                                                showLoading(false);
                                                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                                            }
                                        });
                                    }
                                }, 500L);
                            } else if (globalLayoutCount == 3) {
                                showRecyclerTimer.cancel();
                                recyclerView.setAlpha(1f);
                                showLoading(false);
                                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                            } else {
                                globalLayoutCount += 1;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Toolbar collapsing is allowed only when the rows could overflow the list, comparing the
     * count times the minimum item height with the measured list height. For example, 8 rows at
     * 72px (576px) in a 600px list keep it off, while 9 rows (648px) turn it on. Before
     * measurement the height is 0, so any non-empty list enables it.
     */
    private void updateCollapsingScrollEnabled(int dialogsCount) {
        if ((dialogsCount * getResources().getDimensionPixelSize(R.dimen.messenger_list_item_min_height))
                > recyclerView.getMeasuredHeight()) {
            enableCollapsingToolbarLayoutScroll(true);
        } else {
            enableCollapsingToolbarLayoutScroll(false);
        }
    }

    /**
     * Removes each listed room id that is present in the adapter, one at a time. The index is
     * found in a copy of the items, the removal is posted to the UI thread, and the caller waits
     * on the latch before the next id so later indexes stay current. Ids not in the list are
     * skipped. Both callers hold the update permit while this runs.
     */
    private void deleteRooms(@Nullable List<String> deleted) {
        if (deleted != null && !deleted.isEmpty()) {
            final boolean[] awaitLatch = {false};
            for (final String deletedRoomId : deleted) {
                final CountDownLatch latch = new CountDownLatch(1);

                final int roomForDeleteIndex = IterableUtils.indexOf(new LinkedList<>(recyclerViewAdapter.getItems()), new Predicate<BaseMessengerRoomListItem>() {
                    @Override
                    public boolean evaluate(BaseMessengerRoomListItem object) {
                        if (object instanceof MessengerRoom &&
                                ((MessengerRoom) object).getMessengerRoomItem().getId().equals(deletedRoomId))
                            return true;
                        else return false;
                    }
                });
                if (roomForDeleteIndex >= 0) {
                    awaitLatch[0] = true;
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerViewAdapter.removeItem(roomForDeleteIndex);
                            // The scroll check is repeated after each removal, because the list
                            // may now be short enough that the toolbar should stop collapsing.
                            updateCollapsingScrollEnabled(recyclerViewAdapter.getItemCount());
                            awaitLatch[0] = false;
                            latch.countDown();
                        }
                    });
                    if (awaitLatch[0]) {
                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                    }
                }
            }
        }
    }

    /**
     * With scrolling on, the collapsing toolbar scrolls away until collapsed; flags of 0 pin it.
     * The params are set again so the layout applies the new flags. Without a collapsing layout
     * this does nothing.
     */
    private void enableCollapsingToolbarLayoutScroll(boolean enable) {
        if (collapsingToolbarLayout == null) return;
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();

        // SCROLL lets the app bar scroll with the list, and EXIT_UNTIL_COLLAPSED stops it at its
        // collapsed height instead of letting it leave the screen.
        if (enable) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {
            params.setScrollFlags(0);
        }

        collapsingToolbarLayout.setLayoutParams(params);
    }

    /**
     * Swipe helper for own-room rows that gives each swiped row two underlay buttons, one for
     * delete and one to toggle notifications. Each click handler looks up the row by position and
     * does nothing when the position is at or past the end of the list.
     */
    public class MessengerSwipeHelper
            extends SwipeHelper {

        public MessengerSwipeHelper(Context context, RecyclerView recyclerView, int buttonWidth) {
            super(context, recyclerView, buttonWidth);
        }

        @Override
        public void instantiateUnderlayButton(final RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
            UnderlayIconButton deleteButton = new UnderlayIconButton(
                    ImageUtils.drawableToBitmap(AppCompatResources.getDrawable(MessengerChatListActorView.this.getContext(), R.drawable.ic_delete_room)),
                    Color.parseColor("#FF3B30"),
                    new UnderlayButtonClickListener() {
                        @Override
                        public void onClick(final int pos) {
                            // The row is cast to MessengerRoom, and deletion itself is handed to
                            // the actor.
                            if (recyclerViewAdapter != null && recyclerViewAdapter.getItems() != null && recyclerViewAdapter.getItems().size() > pos) {
                                final MessengerRoom messengerRoom = (MessengerRoom) recyclerViewAdapter.getItems().get(pos);
                                navigationActor.deleteRoom(messengerRoom);
                            }
                        }
                    }
            );
            underlayButtons.add(deleteButton);

            UnderlayIconButton changeNotificationsButton = new UnderlayIconButton(

                    new UnderlayButtonIconBitmapSelector() {
                        // Both icons are turned into bitmaps once, when the selector is created.
                        // The icon offers the opposite action: disable while notifications are on,
                        // and enable while they are off.
                        Bitmap enableNotificationIcon = ImageUtils.drawableToBitmap(AppCompatResources.getDrawable(MessengerChatListActorView.this.getContext(), R.drawable.ic_enable_room_notifications));
                        Bitmap disableNotificationIcon = ImageUtils.drawableToBitmap(AppCompatResources.getDrawable(MessengerChatListActorView.this.getContext(), R.drawable.ic_disable_room_notifications));

                        @Override
                        public Bitmap selectIconBitmap(int position) {
                            if (recyclerViewAdapter != null && recyclerViewAdapter.getItems() != null && recyclerViewAdapter.getItems().size() >= position) {
                                MessengerRoom messengerRoom = (MessengerRoom) recyclerViewAdapter.getItems().get(position);
                                return messengerRoom.getMessengerRoomItem().isNotifications() ? disableNotificationIcon : enableNotificationIcon;
                            }
                            return null;
                        }
                    }
                    , Color.parseColor("#787AFF"),
                    new UnderlayButtonClickListener() {
                        @Override
                        public void onClick(final int pos) {
                            if (recyclerViewAdapter != null && recyclerViewAdapter.getItems() != null && recyclerViewAdapter.getItems().size() > pos) {
                                final MessengerRoom messengerRoom = (MessengerRoom) recyclerViewAdapter.getItems().get(pos);
                                // The new state is the inverse of the current flag. The request
                                // runs on a background thread. Only when changeRoomParams reports
                                // success is the flag updated in memory, in the notifications
                                // cache and in the local database, and the row then redrawn.
                                final boolean isEnabled = !messengerRoom.getMessengerRoomItem().isNotifications();
                                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                                    @Override
                                    public void run() {
                                        // The request body is a JSON object with one boolean, for
                                        // example {"notifications":true} when enabling.
                                        JsonObject params = new JsonObject();
                                        params.addProperty("notifications", isEnabled);
                                        if (MessengerRoomManager.getInstance().changeRoomParams(messengerRoom.getMessengerRoomItem().getId(), params.toString())) {
                                            messengerRoom.getMessengerRoomItem().setNotifications(isEnabled);
                                            MessengerRoomManager.getInstance().setOrUpdateRoomNotificationsCache(messengerRoom.getMessengerRoomItem());
                                            DataBaseManager.getInstance().addOrUpdate(messengerRoom.getMessengerRoomItem());

                                            getCurrentActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    recyclerViewAdapter.notifyItemChanged(pos);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        }
                    }
            );
            underlayButtons.add(changeNotificationsButton);
        }
    }

    private void showSearchPanel() {
        showSearchPanel("");
    }

    /**
     * Replaces the action bar content with an inflated search panel coloured from the actor's
     * panel colours. It wires the back, voice, clear, text-change and search-key handlers, hides
     * the search menu item, focuses the field and opens the keyboard. A non-empty defaultText is
     * typed in last, which fires the text watcher and schedules a delayed search for it.
     */
    private void showSearchPanel(@Nullable String defaultText) {

        final View panel = LayoutInflater.from(getContext()).inflate(R.layout.partial_base_catalog_toolbar_search_view, null, false);
        setSearchString(defaultText);
        panel.setBackgroundColor(navigationActor.getPanelBackgroundColor());

        final EditText searchEditText = panel.findViewById(R.id.edit_text_catalog_search);
        searchEditText.setTextColor(navigationActor.getPanelForegroundColor());
        // The hint colour is the text colour at 38% opacity: (int)(255 * 0.38) gives an alpha of
        // 96.
        searchEditText.setHintTextColor(searchEditText.getTextColors().withAlpha((int) (255 * 0.38)));

        ImageView backButtonIcon = panel.findViewById(R.id.image_bca_search_back_button_icon);
        final ImageView voiceButtonIcon = panel.findViewById(R.id.image_bca_search_voice_button_icon);
        final ImageView clearButtonIcon = panel.findViewById(R.id.image_bca_search_clear_button_icon);
        backButtonIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
        voiceButtonIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
        clearButtonIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);

        final FrameLayout backButton = panel.findViewById(R.id.frame_bca_search_back_button);
        final FrameLayout voiceButton = panel.findViewById(R.id.frame_bca_search_voice_button);
        final FrameLayout clearButton = panel.findViewById(R.id.frame_bca_search_clear_button);

        // Back shows the progress frame, then closes the panel and reloads the list for the
        // current mode.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.VISIBLE);
                            }
                        });
                        hideSearchPanel();
                    }
                });
            }
        });

        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Speech recognition is started through the lifecycle manager, which passes the
                // result intent and a success flag to the closure below. The free-form language
                // model is requested.
                ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak the word");
                applicationLifecycleManager.startIntentForResult(intent, VOICE_SEARCH_REQUEST_CODE, new ExecuteWithParamsOnViewClosure<Intent, Boolean>() {
                    @Override
                    public void execute(@Nullable Intent result, @Nullable Boolean isSucceeded) {
                        // isSucceeded is true when recognition succeeded. Only the first match is
                        // used, and setting it as text starts the usual debounced search.
                        if (isSucceeded && result != null) {
                            final ArrayList<String> thingsYouSaid = result
                                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                            if (!thingsYouSaid.isEmpty()) {
                                final String query = thingsYouSaid.get(0);

                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        searchEditText.setText(query);
                                    }
                                });
                            }
                        }
                    }
                });

            }
        });

        // Clearing the text fires afterTextChanged with an empty field, which reloads the
        // unfiltered available channels.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.VISIBLE);
                            }
                        });
                        searchEditText.setText("");
                    }
                });
            }
        });


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit cancels the pending delayed search, so only the last pause in typing
                // triggers one.
                if (searchTimer != null) {
                    searchTimer.cancel();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable searchSequence) {
                // Non-empty text swaps the voice button for the clear button and schedules a
                // search after SEARCH_DELAY. The task runs on the Timer's thread and goes ahead
                // when the actor is idle or the text differs from the last query. searchString
                // still skips the search while the actor is loading.
                if (searchSequence.length() >= 1) {
                    voiceButton.setVisibility(View.GONE);
                    clearButton.setVisibility(View.VISIBLE);
                    searchTimer = new Timer();
                    searchTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (!navigationActor.isLoadingData() || (getSearchString() != null && !getSearchString().equals(searchSequence.toString()))) {
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingProgressFrame.setVisibility(View.VISIBLE);
                                    }
                                });
                                searchString(searchSequence.toString());
                            }

                        }
                    }, SEARCH_DELAY);
                } else {
                    // Empty text brings back the voice button, hides the no-results frame, clears
                    // the stored query and reloads the available channels. All of this runs on the
                    // UI thread.
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            voiceButton.setVisibility(View.VISIBLE);
                            clearButton.setVisibility(View.GONE);
                            searchNotFoundFrame.setVisibility(View.GONE);
                            loadingProgressFrame.setVisibility(View.VISIBLE);
                            setSearchString(null);
                            navigationActor.loadAvailableChannels();
                        }
                    });
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the query at once without waiting for the
                // delay. It returns true so the action is consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadingProgressFrame.setVisibility(View.VISIBLE);
                    searchString(v.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // The title is cleared and the up button disabled before the panel is set as the bar's
        // custom view at full width and height.
        clearToolbarTitle();

        final ActionBar actionBar = getActivityActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);

            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

            // Only the first opening saves the bar's current custom view. Later openings would
            // otherwise save the panel itself.
            if (getPreviousCustomView() == null)
                setPreviousCustomView(actionBar.getCustomView());
            actionBar.setCustomView(panel, layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        // appbarMenu is set in onCreateOptionsMenu, so the panel is opened only after the menu has
        // been created.
        final MenuItem searchMenuItem = appbarMenu.findItem(R.id.menu_mcla_channels_search);
        if (searchMenuItem != null) {
            searchMenuItem.setVisible(false);
        }
        searchEditText.requestFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchEditText, 0);

        setSearchPanelVisible(true);

        if (defaultText != null && !defaultText.isEmpty()) {
            searchEditText.setText(defaultText);
        }
    }

    /**
     * Runs a query only when it is non-empty and the actor is idle. A Catalog/Searched analytics
     * event with the query and the screen title is sent from a background thread. On the UI
     * thread, the no-results frame is hidden, the adapter's child items are cleared and the query
     * is stored before the actor searches the available channels.
     */
    private void searchString(@Nonnull final String query) {
        if (!query.isEmpty() && !navigationActor.isLoadingData()) {

            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    String screenTitle = getAnalyticsScreenTitle(null);
                    AnalyticsUtils.getInstance().sendEvent("Catalog", "Searched", null, query, getNavigationActor().getClass().getSimpleName(), screenTitle);
                }
            });
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    searchNotFoundFrame.setVisibility(View.GONE);
                    recyclerViewAdapter.clearChildItems();
                    setSearchString(query);
                    navigationActor.searchAvailableChannels(query);
                }
            });
        }
    }

    private void hideSearchPanel() {
        hideSearchPanel(true);
    }

    /**
     * Undoes showSearchPanel. It hides the keyboard and puts back the saved custom view, or turns
     * custom display off when none was saved. It also restores the navigation button and shows the
     * search item again. With reloadRooms true, the title returns, the query is cleared and the
     * current mode's list reloads; with false, the query is kept for restoring.
     */
    private void hideSearchPanel(boolean reloadRooms) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentActivity().getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        final ActionBar actionBar = getActivityActionBar();
        if (actionBar != null) {
            if (getPreviousCustomView() == null) {
                actionBar.setCustomView(null);
                actionBar.setDisplayShowCustomEnabled(false);
            } else {
                // The saved view is reattached with its own layout params, cast to
                // ActionBar.LayoutParams.
                actionBar.setCustomView(getPreviousCustomView(), (ActionBar.LayoutParams) getPreviousCustomView().getLayoutParams());
            }
            setNavigationButton();
        }

        appbarMenu.findItem(R.id.menu_mcla_channels_search).setVisible(true);
        searchNotFoundFrame.setVisibility(View.GONE);
        if (reloadRooms) {
            setToolbarTitle();
            recyclerViewAdapter.clearChildItems();
            setSearchString(null);
            if (navigationActor.isShowAvailableRoomMode()) {
                navigationActor.loadAvailableRooms();
            } else if (navigationActor.isShowAvailableChannelsMode()) {
                navigationActor.loadAvailableChannels();
            } else {
                navigationActor.loadRooms();
            }
        }
        setSearchPanelVisible(false);
    }

    private boolean isSearchPanelVisible() {
        return searchPanelVisible;
    }

    private void setSearchPanelVisible(boolean searchPanelVisible) {
        this.searchPanelVisible = searchPanelVisible;
    }


    /**
     * Set when the panel is closed by navigation and cleared once onPrepareOptionsMenu has
     * reopened it.
     */
    private void setNeedRestoreSearchPanel(boolean needRestoreSearchPanel) {
        this.needRestoreSearchPanel = needRestoreSearchPanel;
    }

    private boolean getNeedRestoreSearchPanel() {
        return this.needRestoreSearchPanel;
    }

    private void setPreviousCustomView(@Nullable View previousCustomView) {
        this.previousCustomView = previousCustomView;
    }

    @Nullable
    private View getPreviousCustomView() {
        return previousCustomView;
    }

    /**
     * A null value means no active search. The list-loaded handler shows the no-results frame only
     * while a query is set.
     */
    private void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    @Nullable
    private String getSearchString() {
        return searchString;
    }

    private boolean isAllItemsLoaded() {
        return allItemsLoaded;
    }

    private void setAllItemsLoaded(boolean allItemsLoaded) {
        this.allItemsLoaded = allItemsLoaded;
    }
}
