/*
 * Shows a full-screen overlay where the user picks messenger rooms and sends the current content
 * item into them as a message. share() stores the item, posts a loading state to the main thread,
 * then loads rooms on a background thread and fills the RecyclerView with a title row, a
 * create-room row and one row per room, using a delegate adapter. Each room row toggles its id in
 * selectedRooms. The checkbox icons and the apply button both read that list. Applying makes sure
 * the messenger socket is open, and then sendShare sends one message to each selected room not yet
 * in sharedRoomsIds and hides the overlay. Every close path clears the selection, and back
 * navigation while the overlay is visible calls share again with the stored item.
 */
package com.garnetec.core.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.messenger.MessengerRoomManager;
import com.garnetec.core.messenger.dto.BaseMessengerRoomListItem;
import com.garnetec.core.messenger.dto.MessengerRoom;
import com.garnetec.core.messenger.dto.RoomsUpdateTuple;
import com.garnetec.core.mvna.actorviews.adapters.base.BindingHolder;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigateBackListener;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import okhttp3.WebSocket;

public class ShareManager {

    //region Constants
    private static final int MAX_NEWS_TEXT_LENGTH = 1500;
    /**
     * Section key passed with each of the sub-keys below to
     * LocalizationManager.getCoreLocalizedString to get every label shown by the overlay.
     */
    private static final String LOCALIZATION_SHARE_CHAT_KEY = "Share.Chat";
    private static final String LOCALIZATION_SHARE_CHAT_TITLE_KEY = "Title";
    private static final String LOCALIZATION_SHARE_CHAT_BEGIN_BUTTON_KEY = "BeginButton";
    private static final String LOCALIZATION_SHARE_CHAT_SEND_BUTTON_KEY = "SendButton";
    private static final String LOCALIZATION_SHARE_CHAT_NEWS_SENT_KEY = "NewsSent";
    private static final String LOCALIZATION_SHARE_CHAT_NO_MESSAGE_KEY = "NoMessages";
    private static final String LOCALIZATION_SHARE_CHAT_CREATE_KEY = "Create";
    private static final String LOCALIZATION_SHARE_CHAT_CHAT_KEY = "Chat";
    private static final String LOCALIZATION_SHARE_CHAT_OR_KEY = "Or";
    private static final String LOCALIZATION_SHARE_CHAT_CHANNEL_KEY = "Channel";
    //endregion

    //region Variables
    private View shareManagerView;
    /**
     * Item being shared. share sets it, and sendShare and the back-navigation listener read it.
     */
    private DataBaseItem item;
    private BaseNavigationActor navigationActor;
    /**
     * Ids of the rooms the user has ticked. Row toggles change it, and it is cleared by every
     * dismissal and after each send.
     */
    private List<String> selectedRooms = new LinkedList<>();
    /**
     * Ids already sent to during the current share session. It is cleared at the start of share,
     * so one room gets the item at most once per session even if sendShare runs from both the
     * new-chat callback and the apply button.
     */
    private List<String> sharedRoomsIds = new LinkedList<>();

    private View loadingLayout;
    private View contentContainer;
    private View buttonContainer;
    private View headerContainer;
    private TextView titleText;
    private Button applyButton;
    private View closeButton;
    private RecyclerView recyclerView;
    private MessengerShareChatListAdapter recyclerViewAdapter;
    private LinearLayoutManager recyclerViewLayoutManager;
    private View emptyPlaceholder;
    private TextView emptyPlaceholderTitle;
    /**
     * Kept so that each room load can remove the previous layout listener before adding a new one.
     */
    private View.OnLayoutChangeListener recyclerLayoutListener;
    //endregion

    //region Constructors
    public ShareManager(BaseNavigationActor navigationActor, View shareManagerView) {
        this.navigationActor = navigationActor;
        this.shareManagerView = shareManagerView;
        this.getUiVariables();
        this.setUiEventHandlers();
        this.setUiValues();
    }
    //endregion

    //region Methods
    private void getUiVariables() {
        // All views are looked up inside shareManagerView, so its layout must contain these ids,
        // or the later calls on these fields fail.
        this.loadingLayout = shareManagerView.findViewById(R.id.frame_loading);
        this.contentContainer = this.shareManagerView.findViewById(R.id.relative_share_content_container);
        this.buttonContainer = this.shareManagerView.findViewById(R.id.relative_share_button_container);
        this.headerContainer = this.shareManagerView.findViewById(R.id.linear_share_header);
        this.titleText = this.shareManagerView.findViewById(R.id.text_share_title);
        this.applyButton = this.shareManagerView.findViewById(R.id.button_share);
        this.closeButton = this.shareManagerView.findViewById(R.id.relative_share_close);
        this.recyclerView = this.shareManagerView.findViewById(R.id.recycler_share_rooms);
        this.emptyPlaceholder = this.shareManagerView.findViewById(R.id.relative_empty_placeholder);
        this.emptyPlaceholderTitle = this.shareManagerView.findViewById(R.id.text_empty_placeholder);
    }

    private void setUiEventHandlers() {
        // The close button, the overlay background, the content container and the list all dismiss
        // the overlay the same way. The selection is cleared so the next share starts with nothing
        // ticked.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedRooms.clear();
                buttonContainer.setVisibility(View.GONE);
                shareManagerView.setVisibility(View.GONE);
            }
        });
        this.shareManagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedRooms.clear();
                buttonContainer.setVisibility(View.GONE);
                shareManagerView.setVisibility(View.GONE);
            }
        });
        this.contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedRooms.clear();
                buttonContainer.setVisibility(View.GONE);
                shareManagerView.setVisibility(View.GONE);
            }
        });
        // The list's click handler is reached through the performClick call made by the touch
        // listener below, for taps in the empty area above the rows.
        this.recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedRooms.clear();
                buttonContainer.setVisibility(View.GONE);
                shareManagerView.setVisibility(View.GONE);
            }
        });
        // Turns a tap on the list's blank top padding into a click, which dismisses the overlay.
        // It returns false, so the RecyclerView still gets every event for scrolling and row taps.
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {

            boolean isValid;
            float x, y;
            // System touch slop in pixels. A finger that moves further than this is treated as a
            // scroll, not a tap.
            final float delta = (float) ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x = event.getX();
                        y = event.getY();
                        isValid = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Once any move goes past the slop, the gesture stays invalid until the
                        // next ACTION_DOWN resets it.
                        if (Math.abs(event.getX() - x) > delta || Math.abs(event.getY() - y) > delta) {
                            isValid = false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // With a slop of 8 px, going down at (100,50) and up at (103,52) counts as
                        // a tap, but if an earlier move reached (100,70) it does not.
                        if (isValid && Math.abs(event.getX() - x) < delta && Math.abs(event.getY() - y) < delta && isInRightArea(event)) {
                            v.performClick();
                        }
                        break;
                }
                return false;
            }

            // Returns true when the raw touch point lies outside the list's on-screen rectangle
            // after its top edge is moved down by the top padding. For example, with the visible
            // top at 200 and a padding of 300, the rectangle starts at 500, so a tap at y=350
            // counts.
            private boolean isInRightArea(MotionEvent event) {
                boolean result = true;

                Rect rect = new Rect();
                recyclerView.getGlobalVisibleRect(rect);

                rect.top += recyclerView.getPaddingTop();

                // Raw coordinates are used because getGlobalVisibleRect gives the rectangle in
                // global coordinates, not relative to the view.
                int eventX = Math.round(event.getRawX());
                int eventY = Math.round(event.getRawY());
                if (rect.contains(eventX, eventY)) {
                    result = false;
                }

                return result;
            }
        });
        // While the overlay is visible, back navigation shows the loading layer and reruns share
        // with the stored item, which reloads the room list. The listener returns false in every
        // case.
        navigationActor.addNavigateBackListener(new NavigateBackListener() {
            @Override
            public boolean onNavigateBack() {

                if (shareManagerView.getVisibility() == View.VISIBLE) {
                    // Posted so the visibility change runs on the view's UI thread.
                    shareManagerView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    share(item);
                }

                return false;
            }
        });
        // Shows the fixed header once the list has scrolled past the top margin plus the title
        // height, which is when the in-list title row has moved out of view.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@Nonnull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int fixedPadding = shareManagerView.getResources().getDimensionPixelSize(R.dimen.share_manager_content_marginTop);
                int titleHeight = shareManagerView.getResources().getDimensionPixelSize(R.dimen.share_manager_title_height);
                // For example, a 40 px margin and a 56 px title give 96: an offset of 100 shows
                // the header and an offset of 90 hides it.
                int maxPadding = fixedPadding + titleHeight;
                int scrollOffset = recyclerView.computeVerticalScrollOffset();

                if (scrollOffset > maxPadding) {
                    headerContainer.setVisibility(View.VISIBLE);
                } else {
                    headerContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setUiValues() {
        // The loading layer stays visible from construction until the first room load posts it
        // GONE.
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.titleText.setText(LocalizationManager.getCoreLocalizedString(LOCALIZATION_SHARE_CHAT_KEY, LOCALIZATION_SHARE_CHAT_TITLE_KEY));
        this.emptyPlaceholderTitle.setText(LocalizationManager.getCoreLocalizedString(LOCALIZATION_SHARE_CHAT_KEY, LOCALIZATION_SHARE_CHAT_NO_MESSAGE_KEY));
        this.applyButton.setText(LocalizationManager.getCoreLocalizedString(LOCALIZATION_SHARE_CHAT_KEY, LOCALIZATION_SHARE_CHAT_SEND_BUTTON_KEY));
        // Grey is the same colour updateApplyButtonState uses when no room is selected.
        this.applyButton.setBackgroundColor(Color.GRAY);
        this.recyclerViewLayoutManager = new LinearLayoutManager(this.shareManagerView.getContext());
        this.recyclerView.setLayoutManager(this.recyclerViewLayoutManager);
        // With no item animator, rows rebind without change animations when a checkbox icon
        // updates.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setItemViewCacheSize(20);
        this.recyclerView.setDrawingCacheEnabled(true);
        this.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Adds the divider decoration at index 0, so it comes before any decoration added later.
        this.recyclerView.addItemDecoration(new SimpleDividerItemsDecoration(this.shareManagerView.getContext()), 0);
    }

    /**
     * The button is enabled and given the panel colour only while at least one room is ticked. It
     * is called after every toggle and on every list load.
     */
    private void updateApplyButtonState() {
        if (this.selectedRooms.isEmpty()) {
            this.applyButton.setEnabled(false);
            this.applyButton.setBackgroundColor(Color.GRAY);
        } else {
            this.applyButton.setEnabled(true);
            this.applyButton.setBackgroundColor(navigationActor.getPanelBackgroundColor());
        }
    }

    private void showPlaceholder() {
        // Called from the background loader, so the UI work is posted to the view. The apply
        // button becomes an always-enabled begin button that opens the new-chat screen. Its
        // listener stays that way until a later load with rooms sets applyShare back.
        this.shareManagerView.post(new Runnable() {
            @Override
            public void run() {
                applyButton.setEnabled(true);
                applyButton.setBackgroundColor(navigationActor.getPanelBackgroundColor());
                applyButton.setText(LocalizationManager.getCoreLocalizedString(LOCALIZATION_SHARE_CHAT_KEY, LOCALIZATION_SHARE_CHAT_BEGIN_BUTTON_KEY));
                applyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateToNewChatActor();
                    }
                });
                showPlaceholderHeaderContainer();
                recyclerView.setVisibility(View.GONE);
                emptyPlaceholder.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showPlaceholderHeaderContainer() {
        // Pins the header at the content top margin because no in-list title row is shown in this
        // state. The layout params object is changed in place, so the change takes effect on the
        // next layout pass.
        RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) headerContainer.getLayoutParams();
        containerLayoutParams.topMargin = this.shareManagerView.getResources().getDimensionPixelSize(R.dimen.share_manager_content_marginTop);
        headerContainer.setVisibility(View.VISIBLE);
    }

    private void navigateToNewChatActor() {
        // Gets the new-chat actor through its configuration name and casts it to
        // MessengerNewChatActor, so the actor registered under that name must be of that type.
        final BaseNavigationActor messengerNewChatActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {
            {
                setName("MessengerNewChatActor");
            }
        });

        ((MessengerNewChatActor) messengerNewChatActor).setOnCreatedRoomClosure(new ExecuteWithParamOnViewClosure<String>() {

            @Override
            public void execute(@Nullable String param) {
                // The newly created room is added to the current selection and sent to
                // immediately, without a toast. Any rooms ticked before leaving the overlay and
                // not yet sent to are sent at the same time.
                selectedRooms.add(param);
                sendShare(false);
                ((MessengerNewChatActor) messengerNewChatActor).setOnCreatedRoomClosure(null);
            }
        });

        // With no navigation controller, the callback is still registered but no screen opens.
        if (this.navigationActor.getNavigationController() != null) {
            this.navigationActor.getNavigationController().navigateTo(messengerNewChatActor);
        }
    }
    //endregion

    //region List items and adapter
    public class ShareMessengerRoomItem extends BaseMessengerRoomListItem {

        /**
         * Room shown by this row. Its room item's id is the value stored in selectedRooms.
         */
        private MessengerRoom messengerRoom;
        private Drawable shareButtonIcon;

        public ShareMessengerRoomItem(MessengerRoom messengerRoom) {
            this.messengerRoom = messengerRoom;
        }

        /**
         * Toggles this room's id in the shared selection. It then refreshes the bound icon and the
         * apply button state.
         */
        public void changeRoomShare() {
            String roomId = messengerRoom.getMessengerRoomItem().getId();
            if (selectedRooms.contains(roomId)) {
                selectedRooms.remove(roomId);
            } else {
                selectedRooms.add(roomId);
            }
            // Tells data binding to call getShareButtonIcon again for this row.
            notifyPropertyChanged(BR.shareButtonIcon);
            updateApplyButtonState();
        }

        @Bindable
        public Drawable getShareButtonIcon() {
            // Builds a new drawable on every call. The checked icon is tinted with the accent
            // colour using SRC_IN, and the unchecked icon is left as it is.
            Drawable icon = null;
            String roomId = messengerRoom.getMessengerRoomItem().getId();
            if (selectedRooms.contains(roomId)) {
                icon = ShareManager.this.shareManagerView.getResources().getDrawable(R.drawable.ic_mngca_checkbox_on);
                icon.setColorFilter(ShareManager.this.navigationActor.getAccentColor(), PorterDuff.Mode.SRC_IN);
            } else {
                icon = ShareManager.this.shareManagerView.getResources().getDrawable(R.drawable.ic_mngca_checkbox_off);
            }

            return icon;
        }

        public MessengerRoom getMessengerRoom() {
            return this.messengerRoom;
        }
    }

    /**
     * First row of the list. It shows the same localized title as the fixed header, which takes
     * its place once the row has scrolled away.
     */
    public class ShareMessengerTitleItem extends BaseMessengerRoomListItem {

        public ShareMessengerTitleItem() {

        }

        public String getTitle() {
            return LocalizationManager.getCoreLocalizedString(LOCALIZATION_SHARE_CHAT_KEY, LOCALIZATION_SHARE_CHAT_TITLE_KEY);
        }

    }

    public class ShareMessengerCreateRoomItem extends BaseMessengerRoomListItem {

        /**
         * Built on the first getTitle call and reused afterwards. share creates a new instance on
         * each load.
         */
        private String title;

        public ShareMessengerCreateRoomItem() {

        }

        public String getTitle() {

            // Joins the Create and Chat strings with a space. When channels are enabled, it adds
            // the Or and Channel strings, each preceded by a space.
            if (this.title == null) {
                StringBuilder titleBuilder = new StringBuilder();
                titleBuilder.append(LocalizationManager.getCoreLocalizedString(LOCALIZATION_SHARE_CHAT_KEY, LOCALIZATION_SHARE_CHAT_CREATE_KEY));
                titleBuilder.append(" ");
                titleBuilder.append(LocalizationManager.getCoreLocalizedString(LOCALIZATION_SHARE_CHAT_KEY, LOCALIZATION_SHARE_CHAT_CHAT_KEY));

                if (MessengerManager.getInstance().isChannelsEnabled()) {
                    titleBuilder.append(" ");
                    titleBuilder.append(LocalizationManager.getCoreLocalizedString(LOCALIZATION_SHARE_CHAT_KEY, LOCALIZATION_SHARE_CHAT_OR_KEY));
                    titleBuilder.append(" ");
                    titleBuilder.append(LocalizationManager.getCoreLocalizedString(LOCALIZATION_SHARE_CHAT_KEY, LOCALIZATION_SHARE_CHAT_CHANNEL_KEY));
                }

                this.title = titleBuilder.toString();
            }
            return this.title;
        }

        public void createRoom() {
            navigateToNewChatActor();
        }

        public int getAccentColor() {
            return ShareManager.this.navigationActor.getAccentColor();
        }

    }

    /**
     * Routes each list entry to the delegate that matches its class: rooms, the create-room row or
     * the title row.
     */
    public class MessengerShareChatListAdapter extends ListDelegationAdapter {

        public MessengerShareChatListAdapter(List<? extends BaseMessengerRoomListItem> data) {
            delegatesManager.addDelegate(new MessengerShareRoomAdapterDelegate()).addDelegate(new MessengerShareCreateRoomAdapterDelegate())
                    .addDelegate(new MessengerShareTitleAdapterDelegate());
            this.setItems(data);
        }

        @Override
        public int getItemCount() {
            List<BaseMessengerRoomListItem> items = this.getItems();
            // Reports zero rows before any list has been set.
            return (items == null) ? 0 : items.size();
        }

        public void setItems(List<? extends BaseMessengerRoomListItem> items) {
            // Stores the list in the base adapter's items field, which getItems reads back through
            // an unchecked cast.
            super.setItems((Object) items);
        }

        @Nullable
        @Override
        public List<BaseMessengerRoomListItem> getItems() {
            return (List) items;
        }

        /**
         * Empties the list object the adapter currently holds. This is the list built by the
         * previous load, so the rows disappear before new data arrives.
         */
        public void clearChildItems() {
            List<BaseMessengerRoomListItem> children = this.getItems();

            if (children != null) {
                // The size is read before clear, because the removal notice needs the old count.
                int itemsCount = children.size();
                children.clear();
                this.notifyItemRangeRemoved(0, itemsCount);
            }
        }

        /**
         * Binds each room row by setting it as the layout's room variable.
         */
        public class MessengerShareRoomAdapterDelegate extends AdapterDelegate<List<BaseMessengerRoomListItem>> {

            @Override
            protected boolean isForViewType(@Nonnull List<BaseMessengerRoomListItem> items, int position) {
                return items.get(position) instanceof ShareMessengerRoomItem;
            }

            @Override
            @Nonnull
            protected RecyclerView.ViewHolder onCreateViewHolder(@Nonnull ViewGroup parent) {

                return BindingHolder.newInstance(R.layout.partial_share_messenger_room_list_item, LayoutInflater.from(parent.getContext()), parent,
                        false);
            }

            @Override
            protected void onBindViewHolder(@Nonnull List<BaseMessengerRoomListItem> items, int position,
                                            @Nonnull RecyclerView.ViewHolder holder, @Nonnull List<Object> payloads) {
                ShareMessengerRoomItem room = (ShareMessengerRoomItem) items.get(position);
                BindingHolder bindingHolder = (BindingHolder) holder;
                bindingHolder.getBinding().setVariable(BR.room, room);
            }

        }

        /**
         * Binds the create-room row by setting it as the layout's item variable.
         */
        public class MessengerShareCreateRoomAdapterDelegate extends AdapterDelegate<List<BaseMessengerRoomListItem>> {

            @Override
            protected boolean isForViewType(@Nonnull List<BaseMessengerRoomListItem> items, int position) {
                return items.get(position) instanceof ShareMessengerCreateRoomItem;
            }

            @Override
            @Nonnull
            protected RecyclerView.ViewHolder onCreateViewHolder(@Nonnull ViewGroup parent) {

                return BindingHolder
                        .newInstance(R.layout.partial_share_messenger_create_room_item, LayoutInflater.from(parent.getContext()), parent, false);
            }

            @Override
            protected void onBindViewHolder(@Nonnull List<BaseMessengerRoomListItem> items, int position,
                                            @Nonnull RecyclerView.ViewHolder holder, @Nonnull List<Object> payloads) {
                ShareMessengerCreateRoomItem room = (ShareMessengerCreateRoomItem) items.get(position);
                BindingHolder bindingHolder = (BindingHolder) holder;
                bindingHolder.getBinding().setVariable(BR.item, room);
            }

        }

        /**
         * Binds the title row. It also wires this row's own close button to dismiss the overlay
         * the same way the overlay's close button does.
         */
        public class MessengerShareTitleAdapterDelegate extends AdapterDelegate<List<BaseMessengerRoomListItem>> {

            @Override
            protected boolean isForViewType(@Nonnull List<BaseMessengerRoomListItem> items, int position) {
                return items.get(position) instanceof ShareMessengerTitleItem;
            }

            @Override
            @Nonnull
            protected RecyclerView.ViewHolder onCreateViewHolder(@Nonnull ViewGroup parent) {

                return BindingHolder.newInstance(R.layout.partial_share_messenger_title_item, LayoutInflater.from(parent.getContext()), parent,
                        false);
            }

            @Override
            protected void onBindViewHolder(@Nonnull List<BaseMessengerRoomListItem> items, int position,
                                            @Nonnull RecyclerView.ViewHolder holder, @Nonnull List<Object> payloads) {
                ShareMessengerTitleItem title = (ShareMessengerTitleItem) items.get(position);

                // These ids are looked up inside the row's itemView, so they find the row's own
                // views and not the overlay header views with the same ids.
                View closeButton = holder.itemView.findViewById(R.id.relative_share_close);
                TextView titleText = holder.itemView.findViewById(R.id.text_share_title);

                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedRooms.clear();
                        buttonContainer.setVisibility(View.GONE);
                        shareManagerView.setVisibility(View.GONE);
                    }
                });

                titleText.setText(title.getTitle());
            }

        }

    }
    //endregion

    //region Item decoration
    public class SimpleDividerItemsDecoration extends RecyclerView.ItemDecoration {

        private Drawable mDivider;

        /**
         * With this constructor mDivider stays null, so onDrawOver draws nothing.
         */
        public SimpleDividerItemsDecoration() {

        }

        public SimpleDividerItemsDecoration(@Nonnull Context context) {
            mDivider = AppCompatResources.getDrawable(context, R.drawable.tags_decorator_line_divider);
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            if (mDivider == null) {
                return;
            }

            int dividerLeft = ShareManager.this.shareManagerView.getResources().getDimensionPixelSize(R.dimen.share_manager_divider_left_margin);
            int dividerRight = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 1; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // For example, a child bottom of 300, a bottom margin of 0 and a divider height of
                // 1 give bounds from 300 to 301.
                int dividerTop = child.getBottom() + params.bottomMargin;
                int dividerBottom = dividerTop + mDivider.getIntrinsicHeight();

                mDivider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                mDivider.draw(canvas);
            }
        }

    }
    //endregion

    //region Share Manager Logic
    public <T extends DataBaseItem> void share(T contentItem) {
        // Starts a share session: it stores the item, resets the overlay on the main thread and
        // loads the rooms in the background.
        this.item = contentItem;
        // Clears the sent ids so that rooms used for an earlier item can be sent to again.
        this.sharedRoomsIds.clear();
        // This post is queued before the background task is submitted, so it runs before any of
        // the posts that task makes to the same looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShareManager.this.shareManagerView.setVisibility(View.VISIBLE);
                showPlaceholderHeaderContainer();
                ShareManager.this.loadingLayout.setVisibility(View.VISIBLE);
                ShareManager.this.recyclerView.setVisibility(View.GONE);
                ShareManager.this.applyButton.setText(LocalizationManager.getCoreLocalizedString(LOCALIZATION_SHARE_CHAT_KEY, LOCALIZATION_SHARE_CHAT_SEND_BUTTON_KEY));
                updateApplyButtonState();
                ShareManager.this.buttonContainer.setVisibility(View.VISIBLE);
                if (ShareManager.this.recyclerViewAdapter != null) {
                    ShareManager.this.recyclerViewAdapter.clearChildItems();
                }
            }
        });

        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                RoomsUpdateTuple rooms = MessengerRoomManager.getInstance().getRooms(true, true);

                // A network error dismisses the overlay. The final post below still runs
                // afterwards.
                if (rooms.isNetworkError()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ShareManager.this.selectedRooms.clear();
                            ShareManager.this.buttonContainer.setVisibility(View.GONE);
                            ShareManager.this.shareManagerView.setVisibility(View.GONE);
                        }
                    });
                } else if (rooms.getUpdated().isEmpty()) {
                    // No rooms at all shows the create-chat placeholder.
                    ShareManager.this.showPlaceholder();
                } else {
                    // Rooms are turned into display models with the accent colour and ordered, and
                    // the list keeps that order.
                    List<MessengerRoom> messengerRooms = MessengerChatListActor.createRooms(rooms.getUpdated(), navigationActor.getAccentColor());
                    messengerRooms = MessengerChatListActor.orderRooms(messengerRooms);

                    final List<BaseMessengerRoomListItem> listItems = new LinkedList<>();

                    for (MessengerRoom room : messengerRooms) {

                        // Channels can only be shared to by their owner
                        if (room.isChannel() && (room.getMessengerRoomItem() == null || room.getMessengerRoomItem().getOwnerId() !=
                                AuthenticationManager.getInstance().getUserId().intValue())) {
                            // Channels whose room item is missing, or whose owner id differs from
                            // the current user id, are skipped. Rooms that are not channels are
                            // always kept.
                            continue;
                        }

                        BaseMessengerRoomListItem roomItem = new ShareMessengerRoomItem(room);
                        listItems.add(roomItem);
                    }
                    // If every room was filtered out, the placeholder is shown as well.
                    if (listItems.isEmpty()) {
                        ShareManager.this.showPlaceholder();
                    } else {
                        int count = listItems.size();
                        // The title goes at index 0 and the create-room row at index 1, so rooms
                        // start at index 2. The scroll threshold above assumes the title row is at
                        // the top.
                        listItems.add(0, new ShareMessengerTitleItem());
                        listItems.add(1, new ShareMessengerCreateRoomItem());
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {

                                // Removing the old listener stops listeners from piling up across
                                // repeated loads.
                                if (ShareManager.this.recyclerLayoutListener != null) {
                                    ShareManager.this.recyclerView.removeOnLayoutChangeListener(ShareManager.this.recyclerLayoutListener);
                                }
                                // Pads the top so that a short list sits against the bottom of the
                                // RecyclerView. The top padding is the measured height minus the
                                // bottom padding minus the content scroll range, with the content
                                // top margin as the minimum.
                                ShareManager.this.recyclerLayoutListener = new View.OnLayoutChangeListener() {
                                    @Override
                                    public void onLayoutChange(View v,
                                                               int left,
                                                               int top,
                                                               int right,
                                                               int bottom,
                                                               int oldLeft,
                                                               int oldTop,
                                                               int oldRight,
                                                               int oldBottom
                                    ) {
                                        int marginTop = v.getResources().getDimensionPixelSize(R.dimen.share_manager_content_marginTop);
                                        int originalPadding = recyclerView.getPaddingTop();
                                        int originalBottomPadding = recyclerView.getPaddingBottom();
                                        // For example, a height of 1200, a bottom padding of 100
                                        // and a range of 500 give 600, which is above a 40 px
                                        // margin, so the padding becomes 600. A range of 1100
                                        // gives 0, so the padding falls back to 40.
                                        int topPadding = v.getMeasuredHeight() - originalBottomPadding - recyclerView.computeVerticalScrollRange();

                                        // setPadding is only called when the computed value
                                        // differs from the current padding.
                                        if (topPadding > marginTop && topPadding != originalPadding) {
                                            v.setPadding(recyclerView.getPaddingLeft(), topPadding, recyclerView.getPaddingRight(),
                                                    recyclerView.getPaddingBottom()
                                            );
                                        } else if (topPadding <= marginTop && topPadding != originalPadding) {
                                            v.setPadding(recyclerView.getPaddingLeft(), marginTop, recyclerView.getPaddingRight(),
                                                    recyclerView.getPaddingBottom()
                                            );
                                        }
                                    }

                                };
                                ShareManager.this.recyclerView.addOnLayoutChangeListener(ShareManager.this.recyclerLayoutListener);

                                // The adapter is created on the first load and reused after that.
                                // The insert notice matches the removal sent by clearChildItems
                                // when share reset the overlay.
                                if (ShareManager.this.recyclerViewAdapter == null) {
                                    ShareManager.this.recyclerViewAdapter = new MessengerShareChatListAdapter(listItems);
                                    ShareManager.this.recyclerView.setAdapter(ShareManager.this.recyclerViewAdapter);
                                } else {
                                    ShareManager.this.recyclerViewAdapter.setItems(listItems);
                                    ShareManager.this.recyclerViewAdapter.notifyItemRangeInserted(0, listItems.size());
                                }

                                ShareManager.this.recyclerView.setVisibility(View.VISIBLE);
                                ShareManager.this.emptyPlaceholder.setVisibility(View.GONE);
                                // The header is hidden because the title row now shows the title.
                                // The scroll listener brings the header back once that row scrolls
                                // away.
                                ShareManager.this.headerContainer.setVisibility(View.GONE);
                                ShareManager.this.applyButton.setText(LocalizationManager.getCoreLocalizedString(LOCALIZATION_SHARE_CHAT_KEY,
                                        LOCALIZATION_SHARE_CHAT_SEND_BUTTON_KEY));
                                updateApplyButtonState();
                                // Restores the send action, which showPlaceholder may have
                                // replaced with opening the new-chat screen.
                                ShareManager.this.applyButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        applyShare();
                                    }
                                });
                                RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) headerContainer.getLayoutParams();
                                // Clears the margin pinned by showPlaceholderHeaderContainer, so a
                                // header shown by scrolling sits at the top.
                                containerLayoutParams.topMargin = 0;
                            }
                        });
                    }
                }

                // Runs after every branch and is queued after any posts made above it. It hides
                // the loading layer and shows the button container.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ShareManager.this.buttonContainer.setVisibility(View.VISIBLE);
                        ShareManager.this.loadingLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    private void applyShare() {
        // Switches the UI to loading, then sends right away if the messenger socket is already
        // initiated. Otherwise it first opens the socket and sends when the socket opens.
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                shareManagerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setVisibility(View.GONE);
                        showPlaceholderHeaderContainer();
                        loadingLayout.setVisibility(View.VISIBLE);
                        buttonContainer.setVisibility(View.GONE);
                    }
                });

                // On this path sendShare is called on the background thread, and its UI changes
                // are posted.
                if (MessengerManager.getInstance().isSocketInitiated()) {

                    sendShare(true);

                } else {

                    // The listener is registered before initMessengerSocket is called.
                    MessengerManager.getInstance().setSocketOpenedListener(new MessengerManager.SocketOpenedListener() {
                        @Override
                        public void onSocketOpened(WebSocket webSocket) {

                            sendShare(true);
                            MessengerManager.getInstance().appIsGoingBackground();

                        }

                        @Override
                        public void onSocketOpeningError(Exception exception) {
                            // On a socket error, the list and buttons come back with the selection
                            // kept, so the user can try again.
                            shareManagerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadingLayout.setVisibility(View.GONE);
                                    headerContainer.setVisibility(View.GONE);
                                    RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) headerContainer.getLayoutParams();
                                    containerLayoutParams.topMargin = 0;
                                    recyclerView.setVisibility(View.VISIBLE);
                                    buttonContainer.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });

                    MessengerManager.getInstance().initMessengerSocket();

                }

            }
        });
    }

    private void sendShare(final boolean showToast) {
        // Only NewsCatalogItem gets an attachment. For any other item, each message is sent with
        // empty text and an empty attachment list.
        List<FileAttachment> attachments = new LinkedList<>();

        if (this.item instanceof NewsCatalogItem) {
            NewsCatalogItem newsCatalogItem = (NewsCatalogItem) item;
            FileAttachment attachment = new FileAttachment();
            attachment.setAttachmentType(FileAttachment.FileAttachmentType.news);
            attachment.setId(newsCatalogItem.getId());
            attachment.setSchemaId(newsCatalogItem.getCollectionName());
            attachment.setFileId(newsCatalogItem.getImageFileId());
            attachment.setName(newsCatalogItem.getTitle());
            attachment.setBeginAt(newsCatalogItem.getPublishedAt());
            String text = newsCatalogItem.getSubtitle();
            // Cuts the subtitle to MAX_NEWS_TEXT_LENGTH characters, counting the three-character
            // ellipsis.
            if (text.length() > MAX_NEWS_TEXT_LENGTH) {
                text = text.substring(0, MAX_NEWS_TEXT_LENGTH-3) + "...";
            }
            attachment.setText(text);
            attachments.add(attachment);
        }

        // Rooms already in sharedRoomsIds are skipped, so a second call in the same session sends
        // only to newly selected rooms.
        for (String roomId : this.selectedRooms) {
            if (!sharedRoomsIds.contains(roomId)) {
                // Each message has empty text and carries the same attachment list.
                MessengerManager.getInstance().sendMessage(roomId, "", attachments);
                sharedRoomsIds.add(roomId);
            }
        }

        // The UI reset is posted after the send loop has finished, so the selection is cleared
        // only once every message has been sent.
        shareManagerView.post(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
                selectedRooms.clear();
                buttonContainer.setVisibility(View.GONE);
                shareManagerView.setVisibility(View.GONE);

                // Only the apply path asks for a toast. The new-chat callback passes false.
                if (showToast) {
                    // The lifecycle manager is resolved from the IoC container when the toast is
                    // shown.
                    final ApplicationLifecycleManager applicationLifecycleManager =
                            GarnetecIoC.resolve(ApplicationLifecycleManager.class);

                    applicationLifecycleManager
                            .showToastMessage(LocalizationManager.getCoreLocalizedString(LOCALIZATION_SHARE_CHAT_KEY, LOCALIZATION_SHARE_CHAT_NEWS_SENT_KEY));

                }

            }
        });
    }
    //endregion

}
