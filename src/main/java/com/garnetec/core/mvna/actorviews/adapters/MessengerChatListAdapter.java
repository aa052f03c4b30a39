/*
 * Adapts the list of chat rooms to a RecyclerView with data binding, plus one optional loading row
 * that is not stored in items but is counted after them. Room rows bind the room and the actor;
 * the loading row always binds the same loadingItem with its progress shown. Methods that change
 * items notify exactly the positions they touch, so items and the loading flag must change only
 * through this class to keep the counts in step. sortItems reorders rooms with
 * MessengerChatListActor.orderRooms, but only when every row is a MessengerRoom.
 */
package com.garnetec.core.mvna.actorviews.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.messenger.dto.BaseMessengerRoomListItem;
import com.garnetec.core.messenger.dto.MessengerRoom;
import com.garnetec.core.mvna.actorviews.adapters.base.BindingHolder;
import com.garnetec.core.mvna.actorviews.adapters.dto.InfiniteScrollListItem;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatListActor;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The rooms of the chat list (partial_messenger_chat_list_item, bound as "room" with the actor as
 * "itemParent"); while more rooms may follow, a loading row closes the list.
 */
public class MessengerChatListAdapter extends RecyclerView.Adapter<BindingHolder> {
    private static final int VIEW_TYPE_ROOM = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    /**
     * Always this adapter's own LinkedList, since setItems copies whatever it is given.
     */
    private List<BaseMessengerRoomListItem> items = new LinkedList<>();
    private final MessengerChatListActor navigationActor;
    /**
     * A single shared model for the loading row; the constructor switches its progress on once.
     */
    private final InfiniteScrollListItem loadingItem = new InfiniteScrollListItem();
    private boolean showLoading;

    public MessengerChatListAdapter(@Nullable List<? extends BaseMessengerRoomListItem> items, @Nonnull MessengerChatListActor navigationActor) {
        this.navigationActor = navigationActor;
        this.loadingItem.setProgressVisible(true);
        setItems(items);
    }

    @Nonnull
    public List<BaseMessengerRoomListItem> getItems() {
        return items;
    }

    public void setItems(@Nullable List<? extends BaseMessengerRoomListItem> items) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter;
        // no notification is sent.
        this.items = items != null ? new LinkedList<BaseMessengerRoomListItem>(items) : new LinkedList<BaseMessengerRoomListItem>();
    }

    public void addItem(@Nonnull BaseMessengerRoomListItem item) {
        items.add(item);
        // The new room's index is size minus one; the loading row, if shown, stays after it.
        notifyItemInserted(items.size() - 1);
    }

    public void addItems(@Nullable List<? extends BaseMessengerRoomListItem> newItems) {
        if (newItems == null || newItems.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    public void addToTopPosition(@Nonnull BaseMessengerRoomListItem item) {
        items.add(0, item);
        notifyItemInserted(0);
    }

    /**
     * Moves a room already in the list to the top (a new message arrived in it).
     */
    public void moveToTopPosition(@Nonnull BaseMessengerRoomListItem item) {
        int index = items.indexOf(item);
        // A room that is not in the list, compared with equals, is inserted at the top instead.
        if (index < 0) {
            addToTopPosition(item);
            return;
        }
        items.remove(index);
        items.add(0, item);
        // Example: a room at index 3 moves to 0 and rows 0 to 2 shift down by one;
        // notifyItemChanged then rebinds it with its new content.
        notifyItemMoved(index, 0);
        notifyItemChanged(0);
    }

    public void removeItem(int position) {
        // Out-of-range positions, including the loading row's position, are ignored.
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Newest message (or creation) first, as the actor orders rooms.
     */
    public void sortItems() {
        List<MessengerRoom> rooms = new LinkedList<>();
        for (BaseMessengerRoomListItem item : items) {
            if (item instanceof MessengerRoom) {
                rooms.add((MessengerRoom) item);
            }
        }
        // If any row is not a MessengerRoom, the list is left unchanged.
        if (rooms.size() != items.size()) {
            return;
        }
        items = new LinkedList<BaseMessengerRoomListItem>(MessengerChatListActor.orderRooms(rooms));
        notifyDataSetChanged();
    }

    public void showLoading(boolean showLoading) {
        // Repeated calls with the same value do nothing, so the insert or remove notification is
        // sent only when the value changes.
        if (this.showLoading == showLoading) {
            return;
        }
        this.showLoading = showLoading;
        if (showLoading) {
            // The loading row sits at index items.size(), just after the last room.
            notifyItemInserted(items.size());
        } else {
            notifyItemRemoved(items.size());
        }
    }

    public void clearChildItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the rooms can only be the loading row.
        return position < items.size() ? VIEW_TYPE_ROOM : VIEW_TYPE_LOADING;
    }

    @NonNull
    @Override
    public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BindingHolder.newInstance(viewType == VIEW_TYPE_ROOM ? R.layout.partial_messenger_chat_list_item : R.layout.item_infinite_scroll,
                LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder holder, int position) {
        if (position < items.size()) {
            holder.getBinding().setVariable(BR.room, items.get(position));
            holder.getBinding().setVariable(BR.itemParent, navigationActor);
        } else {
            holder.getBinding().setVariable(BR.infiniteScrollItem, loadingItem);
        }
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size() + (showLoading ? 1 : 0);
    }
}
