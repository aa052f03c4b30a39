/*
 * Feeds a RecyclerView of comments by routing each list entry to one of eight adapter delegates,
 * chosen by the entry's runtime type and, for comments, by the deleted flag. Each delegate
 * inflates its own data-binding layout, hands the row view to the item through setView, sets the
 * binding variables, and runs the pending bindings at once. The entries live in the inherited
 * items list, which the add and remove methods change in place. Each of those changes is followed
 * by the matching RecyclerView notification, so row positions and animations stay in step with the
 * list. The inner item classes supply rows that are not comments: the loading indicator, the
 * placeholder and the reply button.
 */
package com.garnetec.core.controls.comments;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.controls.comments.dto.CommentListItem;
import com.garnetec.core.controls.comments.dto.HideSecondCommentsButton;
import com.garnetec.core.controls.comments.dto.LoadMoreCommentsButton;
import com.garnetec.core.controls.comments.dto.LoadMoreNewCommentsButton;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BindingHolder;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.comments.dto.Comment;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CommentsRecyclerViewAdapter extends ListDelegationAdapter<List<CommentListItem>> {

    /**
     * Owning list view; it is handed to the five delegates whose layouts call back into it, so it
     * must be assigned before setDelegate runs.
     */
    private CommentsRecyclerView commentsRecyclerView;

    public CommentsRecyclerViewAdapter(CommentsRecyclerView commentsRecyclerView) {
        super();
        this.commentsRecyclerView = commentsRecyclerView;
        // Runs after the field assignment because each delegate captures commentsRecyclerView when
        // it is constructed.
        setDelegate();
    }

    public CommentsRecyclerViewAdapter(@Nullable List<? extends CommentListItem> items, CommentsRecyclerView commentsRecyclerView) {
        super();
        this.commentsRecyclerView = commentsRecyclerView;
        setDelegate();
        // The raw cast lets a list typed to any CommentListItem subtype be stored, and the
        // overridden setItems also refreshes the view.
        setItems((List) items);
    }

    private void setDelegate() {
        // Each delegate matches a distinct item type, and the two Comment delegates split on
        // getDeleted(), so at most one delegate claims any non-null entry; a null entry matches
        // none of them.
        delegatesManager
                .addDelegate(new CommentsInfiniteScrollAdapterDelegate())
                .addDelegate(new PlaceholderAdapterDelegate())
                .addDelegate(new CommentAdapterDelegate(commentsRecyclerView))
                .addDelegate(new DeletedCommentAdapterDelegate())
                .addDelegate(new LoadMoreCommentAdapterDelegate(commentsRecyclerView))
                .addDelegate(new LoadMoreNewCommentAdapterDelegate(commentsRecyclerView))
                .addDelegate(new HideCommentsAdapterDelegate(commentsRecyclerView))
                .addDelegate(new ReplyButtonAdapterDelegate(commentsRecyclerView));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, for example after clearChildItems().
        return items == null ? 0 : items.size();
    }

    @Override
    public void setItems(@Nullable List<CommentListItem> items) {
        super.setItems(items);
        // A full refresh with no per-row animation, since the whole list may have been replaced.
        notifyDataSetChanged();
    }

    public void clearChildItems()  {
        // Leaves items null, so setItems must be called with a real list before any add or remove
        // method is used again.
        super.setItems(null);
        notifyDataSetChanged();
    }

    public void addItems(List<? extends CommentListItem> newItems) {
        // The insert position is the old size: with 5 rows and 3 new ones, rows 5 to 7 are
        // reported as inserted.
        int positionStart = items.size();
        ((List)items).addAll(newItems);
        notifyItemRangeInserted(positionStart, newItems.size());
    }

    public void addItems(List<? extends CommentListItem> newItems, boolean withAnimation) {
        int positionStart = items.size();
        ((List)items).addAll(newItems);
        // When withAnimation is false nothing is notified, so the new rows stay invisible to the
        // RecyclerView until some later notify call.
        if (withAnimation) {
            notifyItemRangeInserted(positionStart, newItems.size());
        }
    }

    public void addItems(int position, List<? extends CommentListItem> newItems) {
        ((List)items).addAll(position, newItems);
        // With position 2 and three new items, rows 2 to 4 are reported as inserted; the next line
        // rebinds those same rows.
        notifyItemRangeInserted(position, newItems.size());
        notifyItemRangeChanged(position, newItems.size());
    }

    public void addItem(CommentListItem newItem, int position) {
        ((List)items).add(position, newItem);
        notifyItemInserted(position);
        // Rebinds from the insertion point downward, so the rows that shifted down by one are
        // bound again at their new positions.
        notifyItemRangeChanged(position, items.size());
    }

    public void addItem(CommentListItem newItem) {
        ((List)items).add(newItem);
        // After the append, the new item sits at the last index, size - 1.
        notifyItemInserted(items.size() - 1);
    }

    public void removeItem(int position) {
        // The default overload always notifies.
        removeItem(position, true);
    }

    public void removeItem(int position, boolean shouldNotify) {
        ((List)items).remove(position);
        // When false, the list shrinks silently and the caller must notify the adapter itself
        // before the next layout pass.
        if (shouldNotify) {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, items.size());
        }
    }

    public void removeItems(int indexFrom, int indexTo) {
        // indexTo is exclusive: removeItems(2, 5) gives a count of 3 and removes three items, each
        // time at index 2, because every removal shifts the rest of the list left.
        int count = indexTo - indexFrom;
        for (int i = 0; i < count; i++) {
            ((List)items).remove(indexFrom);
            notifyItemRemoved(indexFrom);
        }
        // One rebind pass from indexFrom to the end, after all the removals, so the rows below
        // take their new positions.
        notifyItemRangeChanged(indexFrom, items.size());
    }

    @Override
    @Nullable
    public List<CommentListItem> getItems() {
        // Returns the adapter's own list, not a copy, and it is null after clearChildItems().
        return items;
    }

    // Inner types
    public static class CommentsInfiniteScrollItem extends CommentListItem {
    }

    /**
     * Row that shows a single text, exposed to its layout as the placeholderItem binding variable.
     */
    public static class PlaceholderItem extends CommentListItem {
        private String text;

        public void setText(String value) {
            text = value;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Row that offers a reply to the wrapped comment and shows the current user's profile next to
     * a localized prompt.
     */
    public static class ReplyButtonItem extends CommentListItem {
        private Comment comment;
        /**
         * authorProfile is cached per item, while text is static and shared by every
         * ReplyButtonItem. Once either is non-null, it is never reloaded for that item, even if
         * the current user profile or the localized string changes later.
         */
        private UserProfileItem authorProfile;
        private static String text;

        public ReplyButtonItem(Comment comment) {
            this.comment = comment;
        }

        public String getText() {
            if (text == null) {
                text = LocalizationManager.getLocalizedString("Comments", "EditPlaceholder");
            }
            return text;
        }

        public Comment getComment() {
            return comment;
        }

        @Bindable
        @Nullable
        public UserProfileItem getAuthorProfile() {
            if (authorProfile == null){
                authorProfile = UserProfileManager.getInstance().getCurrentUserProfile();
            }
            return authorProfile;
        }


        /**
         * Reads both lazy getters once so the caches are filled before the row is bound.
         */
        @Override
        public void prepareForShow() {
            getAuthorProfile();
            getText();
        }
    }

    // Delegates
    public class PlaceholderAdapterDelegate extends AdapterDelegate<List<CommentListItem>> {

        @Override
        protected boolean isForViewType(@Nonnull List<CommentListItem> items, int position) {
            // Placeholder rows only; the item's text is read by the layout.
            return items.get(position) != null && items.get(position) instanceof PlaceholderItem;
        }

        @Nullable
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            // Inflates without attaching to parent; the RecyclerView attaches the row itself when
            // it lays it out.
            return BindingHolder.newInstance(R.layout.partial_placeholder_comment_item, LayoutInflater.from(parent.getContext()), parent, false);
        }

        @Override
        protected void onBindViewHolder(@Nonnull List<CommentListItem> items, int position, @Nonnull RecyclerView.ViewHolder holder, @Nonnull List<Object> payloads) {
            PlaceholderItem placeholderItem = (PlaceholderItem) items.get(position);
            BindingHolder binding = (BindingHolder) holder;
            // The item receives its current row view before the binding runs, and later binds of
            // recycled holders overwrite it.
            placeholderItem.setView(binding.itemView);
            binding.getBinding().setVariable(BR.placeholderItem, placeholderItem);
            // Applies the bindings now rather than on the next frame, so the row is measured with
            // its data already in place.
            binding.getBinding().executePendingBindings();
        }
    }

    public class CommentAdapterDelegate extends AdapterDelegate<List<CommentListItem>> {

        private CommentsRecyclerView commentsRecyclerView;

        public CommentAdapterDelegate(CommentsRecyclerView commentsRecyclerView) {
            this.commentsRecyclerView = commentsRecyclerView;
        }

        @Override
        protected boolean isForViewType(@Nonnull List<CommentListItem> items, int position) {
            // Only comments that are not deleted; deleted ones go to
            // DeletedCommentAdapterDelegate.
            return items.get(position) != null && items.get(position) instanceof Comment && !((Comment) items.get(position)).getDeleted();
        }

        @Nullable
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return BindingHolder.newInstance(R.layout.partial_comment_item, LayoutInflater.from(parent.getContext()), parent, false);
        }

        @Override
        protected void onBindViewHolder(@Nonnull List<CommentListItem> items, int position, @Nonnull RecyclerView.ViewHolder holder, @Nonnull List<Object> payloads) {
            Comment commentItem = (Comment) items.get(position);
            BindingHolder binding = (BindingHolder) holder;

            commentItem.setView(binding.itemView);
            binding.getBinding().setVariable(BR.comment, commentItem);
            // The layout also gets the list view, so the row's controls can call back into it.
            binding.getBinding().setVariable(BR.commentsRecyclerView, commentsRecyclerView);


            // The listener is set again on every bind because holders are recycled, which keeps
            // the context menu pointing at the comment now bound rather than an earlier one.
            binding.itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    // Only records which comment the menu is for; the menu entries are not added
                    // here.
                    commentsRecyclerView.setContextMenuItem(commentItem);
                }
            });

            binding.getBinding().executePendingBindings();
        }
    }

    public class DeletedCommentAdapterDelegate extends AdapterDelegate<List<CommentListItem>> {

        @Override
        protected boolean isForViewType(@Nonnull List<CommentListItem> items, int position) {
            // Deleted comments get the reduced layout.
            return items.get(position) != null && items.get(position) instanceof Comment && ((Comment) items.get(position)).getDeleted();
        }

        @Nullable
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return BindingHolder.newInstance(R.layout.partial_deleted_comment_item, LayoutInflater.from(parent.getContext()), parent, false);
        }

        @Override
        protected void onBindViewHolder(@Nonnull List<CommentListItem> items, int position, @Nonnull RecyclerView.ViewHolder holder, @Nonnull List<Object> payloads) {
            Comment commentItem = ((Comment) items.get(position));
            BindingHolder binding = (BindingHolder) holder;

            commentItem.setView(binding.itemView);
            // Changes the Comment held in the list itself: its attachments are cleared and its
            // text is replaced by the localized deleted message on every bind, so the original
            // text no longer sits on this object.
            commentItem.setAttachments(null);
            commentItem.setText(LocalizationManager.getLocalizedString("Comments", "MessageDeleted"));

            binding.getBinding().setVariable(BR.comment, commentItem);
            binding.getBinding().executePendingBindings();
        }
    }

    public class CommentsInfiniteScrollAdapterDelegate extends AdapterDelegate<List<CommentListItem>> {

        @Override
        protected boolean isForViewType(@Nonnull List<CommentListItem> items, int position) {
            // No null check is needed, since instanceof is false for null.
            return items.get(position) instanceof CommentsInfiniteScrollItem;
        }

        @Nullable
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return BindingHolder.newInstance(R.layout.partial_comments_loading_item_indicator, LayoutInflater.from(parent.getContext()), parent, false);
        }

        @Override
        protected void onBindViewHolder(@Nonnull List<CommentListItem> items, int position, @Nonnull RecyclerView.ViewHolder holder, @Nonnull List<Object> payloads) {
            CommentListItem commentItem = items.get(position);
            BindingHolder binding = (BindingHolder) holder;
            // The indicator layout gets no binding variables; only the view reference is passed to
            // the item.
            commentItem.setView(binding.itemView);
            binding.getBinding().executePendingBindings();
        }

        @Override
        protected void onViewDetachedFromWindow(@Nonnull RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Stops any view animation still running on the indicator row once it leaves the
            // window.
            holder.itemView.clearAnimation();
        }
    }

    /**
     * Binds LoadMoreCommentsButton rows under the commentItem variable together with the list
     * view, which the layout uses to request more comments.
     */
    public class LoadMoreCommentAdapterDelegate extends AdapterDelegate<List<CommentListItem>> {

        private CommentsRecyclerView commentsRecyclerView;

        public LoadMoreCommentAdapterDelegate(CommentsRecyclerView commentsRecyclerView) {
            this.commentsRecyclerView = commentsRecyclerView;
        }

        @Override
        protected boolean isForViewType(@Nonnull List<CommentListItem> items, int position) {
            return items.get(position) != null && items.get(position) instanceof LoadMoreCommentsButton;
        }

        @Nullable
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return BindingHolder.newInstance(R.layout.partial_load_more_comment_item, LayoutInflater.from(parent.getContext()), parent, false);
        }

        @Override
        protected void onBindViewHolder(@Nonnull List<CommentListItem> items, int position, @Nonnull RecyclerView.ViewHolder holder, @Nonnull List<Object> payloads) {
            LoadMoreCommentsButton commentItem = (LoadMoreCommentsButton) items.get(position);
            BindingHolder binding = (BindingHolder) holder;
            commentItem.setView(binding.itemView);
            binding.getBinding().setVariable(BR.commentItem, commentItem);
            binding.getBinding().setVariable(BR.commentsRecyclerView, commentsRecyclerView);
            binding.getBinding().executePendingBindings();
        }
    }

    /**
     * Same binding pattern as the load-more delegate, but for LoadMoreNewCommentsButton rows and
     * their own layout.
     */
    public class LoadMoreNewCommentAdapterDelegate extends AdapterDelegate<List<CommentListItem>> {

        private CommentsRecyclerView commentsRecyclerView;

        public LoadMoreNewCommentAdapterDelegate(CommentsRecyclerView commentsRecyclerView) {
            this.commentsRecyclerView = commentsRecyclerView;
        }

        @Override
        protected boolean isForViewType(@Nonnull List<CommentListItem> items, int position) {
            return items.get(position) != null && items.get(position) instanceof LoadMoreNewCommentsButton;
        }

        @Nullable
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return BindingHolder.newInstance(R.layout.partial_load_more_new_comment_item, LayoutInflater.from(parent.getContext()), parent, false);
        }

        @Override
        protected void onBindViewHolder(@Nonnull List<CommentListItem> items, int position, @Nonnull RecyclerView.ViewHolder holder, @Nonnull List<Object> payloads) {
            LoadMoreNewCommentsButton commentItem = (LoadMoreNewCommentsButton) items.get(position);
            BindingHolder binding = (BindingHolder) holder;
            commentItem.setView(binding.itemView);
            binding.getBinding().setVariable(BR.commentItem, commentItem);
            binding.getBinding().setVariable(BR.commentsRecyclerView, commentsRecyclerView);
            binding.getBinding().executePendingBindings();
        }
    }

    /**
     * Binds the HideSecondCommentsButton row under the same commentItem and commentsRecyclerView
     * variables as the load-more rows.
     */
    public class HideCommentsAdapterDelegate extends AdapterDelegate<List<CommentListItem>> {

        private CommentsRecyclerView commentsRecyclerView;

        public HideCommentsAdapterDelegate(CommentsRecyclerView commentsRecyclerView) {
            this.commentsRecyclerView = commentsRecyclerView;
        }

        @Override
        protected boolean isForViewType(@Nonnull List<CommentListItem> items, int position) {
            return items.get(position) != null && items.get(position) instanceof HideSecondCommentsButton;
        }

        @Nullable
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return BindingHolder.newInstance(R.layout.partial_hide_comments_item, LayoutInflater.from(parent.getContext()), parent, false);
        }

        @Override
        protected void onBindViewHolder(@Nonnull List<CommentListItem> items, int position, @Nonnull RecyclerView.ViewHolder holder, @Nonnull List<Object> payloads) {
            HideSecondCommentsButton commentItem = (HideSecondCommentsButton) items.get(position);
            BindingHolder binding = (BindingHolder) holder;
            commentItem.setView(binding.itemView);
            binding.getBinding().setVariable(BR.commentItem, commentItem);
            binding.getBinding().setVariable(BR.commentsRecyclerView, commentsRecyclerView);
            binding.getBinding().executePendingBindings();
        }
    }

    /**
     * Binds ReplyButtonItem rows; the item's getters fill the profile and text caches on first
     * read if prepareForShow has not already done so.
     */
    public class ReplyButtonAdapterDelegate extends AdapterDelegate<List<CommentListItem>> {

        private CommentsRecyclerView commentsRecyclerView;

        public ReplyButtonAdapterDelegate(CommentsRecyclerView commentsRecyclerView) {
            this.commentsRecyclerView = commentsRecyclerView;
        }

        @Override
        protected boolean isForViewType(@Nonnull List<CommentListItem> items, int position) {
            return items.get(position) != null && items.get(position) instanceof ReplyButtonItem;
        }

        @Nullable
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
            return BindingHolder.newInstance(R.layout.partial_reply_button_comment_item, LayoutInflater.from(parent.getContext()), parent, false);
        }

        @Override
        protected void onBindViewHolder(@Nonnull List<CommentListItem> items, int position, @Nonnull RecyclerView.ViewHolder holder, @Nonnull List<Object> payloads) {
            ReplyButtonItem replyButtonItem = (ReplyButtonItem) items.get(position);
            BindingHolder binding = (BindingHolder) holder;
            replyButtonItem.setView(binding.itemView);
            // The layout reads the item's lazy getters, so the profile and prompt text are fetched
            // during this binding at the latest.
            binding.getBinding().setVariable(BR.replyButtonItem, replyButtonItem);
            binding.getBinding().setVariable(BR.commentsRecyclerView, commentsRecyclerView);
            binding.getBinding().executePendingBindings();
        }
    }
}
