/*
 * Adapts a mixed list of chat rows to a RecyclerView using data binding: each item's class picks a
 * view type, the view type picks a layout, and binding hands the item to the layout as message,
 * header or infiniteScrollItem. Message rows also get click listeners that pass an OnClickAction
 * and the item to onClickClosure. When an incoming row is bound, its message is marked seen,
 * reported to the messenger on a background thread, and onItemReadClosure runs; allowMarkAsRead
 * turns this marking on or off for every row. Callers own the list: setItems and getItems share it
 * without copying or notifying.
 */
package com.garnetec.core.mvna.actorviews.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.attachments.dto.FileAttachment;
import com.garnetec.core.dal.dto.MessageItem;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseListItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BindingHolder;
import com.garnetec.core.mvna.actorviews.adapters.dto.BaseMessageListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.HeaderListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.HeaderNotReadListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.InfiniteScrollListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.MembersChangeMessageItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.OutgoingMessageItem;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The rows of a chat room: messages (incoming, outgoing, members change), date and unread headers
 * and the loading rows. The list is shown reversed, so position 0 is the newest row. An incoming
 * row that is shown marks its message as read (when marking is allowed).
 */
public class MessengerChatAdapter extends RecyclerView.Adapter<BindingHolder> {

    /**
     * Actions that bindClicks passes, together with the message, to onClickClosure.
     */
    public enum OnClickAction {
        OPEN_USER_PROFILE,
        OPEN_CONTEXT_MENU,
        RETRY_SEND_MESSAGE
    }

    /**
     * Internal view type codes: getItemViewType produces them and onCreateViewHolder maps each to
     * a layout, with any unknown code mapped to the loading row.
     */
    private static final int VIEW_TYPE_INCOMING = 0;
    private static final int VIEW_TYPE_OUTGOING = 1;
    private static final int VIEW_TYPE_MEMBERS_CHANGE = 2;
    private static final int VIEW_TYPE_HEADER = 3;
    private static final int VIEW_TYPE_HEADER_NOT_READ = 4;
    private static final int VIEW_TYPE_INFINITE_SCROLL = 5;

    /**
     * Kept by reference and never null; position 0 of this list is position 0 of the RecyclerView.
     */
    private List<BaseListItem> items;
    private final int accentColor;
    private final NavigationController navigationController;
    /**
     * True until a caller turns it off; markAsRead checks it on every bind.
     */
    private boolean allowMarkAsRead = true;
    private ExecuteWithParamsOnViewClosure<OnClickAction, BaseMessageListItem> onClickClosure;
    private ExecuteOnViewClosure onItemReadClosure;
    /**
     * Stored for callers; the adapter itself never reads either context menu field.
     */
    private BaseListItem contextMenuItem;
    private FileAttachment contextMenuAttachmentItem;

    public MessengerChatAdapter(@Nullable List<BaseListItem> items, int accentColor, @Nullable NavigationController navigationController) {
        // A null list becomes an empty LinkedList so that every method can use items without a
        // null check.
        this.items = items != null ? items : new LinkedList<BaseListItem>();
        this.accentColor = accentColor;
        this.navigationController = navigationController;
    }

    @Nonnull
    public List<BaseListItem> getItems() {
        return items;
    }

    public void setItems(@Nullable List<BaseListItem> items) {
        // Sends no notification; callers must call a notify method after swapping the list.
        this.items = items != null ? items : new LinkedList<BaseListItem>();
    }

    public void clearChildItems() {
        // Clears the list object in place, so a list the caller still holds is emptied as well.
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * While false, shown incoming messages stay unread (the user has not reached them yet).
     */
    public void setAllowMarkAsRead(boolean allowMarkAsRead) {
        this.allowMarkAsRead = allowMarkAsRead;
    }

    public void setOnClickClosure(@Nullable ExecuteWithParamsOnViewClosure<OnClickAction, BaseMessageListItem> onClickClosure) {
        this.onClickClosure = onClickClosure;
    }

    /**
     * Runs once for each incoming message this adapter marks as read.
     */
    public void setOnItemReadClosure(@Nullable ExecuteOnViewClosure onItemReadClosure) {
        this.onItemReadClosure = onItemReadClosure;
    }

    @Nullable
    public BaseListItem getContextMenuItem() {
        return contextMenuItem;
    }

    public void setContextMenuItem(@Nullable BaseListItem contextMenuItem) {
        this.contextMenuItem = contextMenuItem;
    }

    @Nullable
    public FileAttachment getContextMenuAttachmentItem() {
        return contextMenuAttachmentItem;
    }

    public void setContextMenuAttachmentItem(@Nullable FileAttachment contextMenuAttachmentItem) {
        this.contextMenuAttachmentItem = contextMenuAttachmentItem;
    }

    public int getAccentColor() {
        return accentColor;
    }

    @Nullable
    public NavigationController getNavigationController() {
        return navigationController;
    }

    @Override
    public int getItemViewType(int position) {
        BaseListItem item = items.get(position);
        // The checks run in this order, so HeaderNotReadListItem is tested before HeaderListItem
        // and an item matching both gets the unread header; an item matching none becomes a
        // loading row.
        if (item instanceof IncomingMessageItem) {
            return VIEW_TYPE_INCOMING;
        } else if (item instanceof OutgoingMessageItem) {
            return VIEW_TYPE_OUTGOING;
        } else if (item instanceof MembersChangeMessageItem) {
            return VIEW_TYPE_MEMBERS_CHANGE;
        } else if (item instanceof HeaderNotReadListItem) {
            return VIEW_TYPE_HEADER_NOT_READ;
        } else if (item instanceof HeaderListItem) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_INFINITE_SCROLL;
    }

    @NonNull
    @Override
    public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        switch (viewType) {
            case VIEW_TYPE_INCOMING:
                layoutId = R.layout.item_incoming_message;
                break;
            case VIEW_TYPE_OUTGOING:
                layoutId = R.layout.item_outgoing_message;
                break;
            case VIEW_TYPE_MEMBERS_CHANGE:
                layoutId = R.layout.item_members_change_message;
                break;
            case VIEW_TYPE_HEADER:
                layoutId = R.layout.item_header_message;
                break;
            case VIEW_TYPE_HEADER_NOT_READ:
                layoutId = R.layout.item_header_not_read_message;
                break;
            default:
                layoutId = R.layout.item_infinite_scroll;
                break;
        }
        // Inflated without attaching to the parent, because RecyclerView attaches the row itself.
        return BindingHolder.newInstance(layoutId, LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder holder, int position) {
        final BaseListItem item = items.get(position);
        // The item gets a reference to this adapter before its layout is bound.
        item.setChatAdapter(this);

        if (item instanceof BaseMessageListItem) {
            final BaseMessageListItem messageItem = (BaseMessageListItem) item;
            holder.getBinding().setVariable(BR.message, messageItem);
            // Listeners are set again on every bind because rows are recycled and may still hold
            // listeners for an earlier item.
            bindClicks(holder.getBinding().getRoot(), messageItem);
            markAsRead(messageItem);
        } else if (item instanceof HeaderListItem || item instanceof HeaderNotReadListItem) {
            holder.getBinding().setVariable(BR.header, item);
        } else if (item instanceof InfiniteScrollListItem) {
            holder.getBinding().setVariable(BR.infiniteScrollItem, item);
        }
        // Applies the bindings now rather than on the next frame, so a recycled row does not
        // briefly show the previous item's data.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A long press opens the message's context menu, the author's picture opens the profile and
     * the status icon of an outgoing message that was not sent sends it again.
     */
    private void bindClicks(@Nonnull View row, @Nonnull final BaseMessageListItem item) {
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onClickClosure != null) {
                    onClickClosure.execute(OnClickAction.OPEN_CONTEXT_MENU, item);
                }
                // Returns true, consuming the long press, even when no closure is set.
                return true;
            }
        });
        View authorIcon = row.findViewById(R.id.image_user_profile_icon);
        // Rows whose layout has no profile icon or retry icon get no listener for it.
        if (authorIcon != null) {
            authorIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickClosure != null) {
                        onClickClosure.execute(OnClickAction.OPEN_USER_PROFILE, item);
                    }
                }
            });
        }
        View retryIcon = row.findViewById(R.id.image_message_retry);
        if (retryIcon != null) {
            retryIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickClosure != null) {
                        onClickClosure.execute(OnClickAction.RETRY_SEND_MESSAGE, item);
                    }
                }
            });
        }
    }

    private void markAsRead(@Nonnull BaseMessageListItem item) {
        // Only incoming messages count, and only while marking is allowed; outgoing and members
        // change rows return here.
        if (!allowMarkAsRead || !(item instanceof IncomingMessageItem)) {
            return;
        }
        final MessageItem message = item.getMessageItem();
        // Messages without an id, or already seen, are skipped; this check keeps a rebind from
        // reporting the same message twice.
        if (message == null || message.getId() == null || message.isSeen()) {
            return;
        }
        // Seen is set before the background send, so a second bind of the same row, for example
        // while scrolling back, finds it seen and returns at the check above.
        message.setSeen(true);
        // The network report runs on a background thread; the binding thread does not wait for it.
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                MessengerManager.getInstance().sendOpenMessage(message.getId());
            }
        });
        // Runs once for each newly marked message, right after the send is queued rather than
        // after it completes.
        if (onItemReadClosure != null) {
            onItemReadClosure.execute();
        }
    }
}
