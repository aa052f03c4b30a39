/*
 * Implements the comment form. The whole row is shown only when the comments manager reports
 * comments enabled for the item's collection and item. The reply line appears while
 * commentsView.replyTitle holds a value, and the send icon takes commentsView.accentColor. Setters
 * mark bits 0x4, 0x8 and 0x10, changes inside the two observed fields mark 0x1 and 0x2 through
 * onFieldChange, and 0x20 is the full-refresh bit. executeBindings recomputes each value only when
 * a bit in its mask is set, re-registers the observed fields, then writes the views. Clicks on the
 * cancel frame and the send frame route through _internalCallbackOnClick with ids 1 and 2.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * The comment form: shown when comments are open for the item, with the "reply to" line of commentsView.replyTitle and a send button in commentsView.accentColor.
 */
public class PartialCommentsEditBindingImpl extends PartialCommentsEditBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The text field and send frame are found by id and placed at indices 5 and 6, after the
        // root at 0 and the tagged views at 1 to 4; the private constructor casts them by these
        // indices.
        sViewsWithIds.put(com.garnetec.core.R.id.edit_text_comment, 5);
        sViewsWithIds.put(com.garnetec.core.R.id.frame_send_comment, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.FrameLayout mboundView3;
    @NonNull
    private final android.widget.ImageView mboundView4;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PartialCommentsEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PartialCommentsEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for commentsView.replyTitle and 1 for commentsView.accentColor.
        super(bindingComponent, root, 2
            , (com.garnetec.core.controls.mentionusers.EditTextWithMentionUser) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // Makes the first pass compute every value and attach the click listeners, which happens
        // only under bit 0x20.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x20 still selects every branch, since each mask in executeBindings
                // includes it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than item, commentsView and backgroundColor.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.DataBaseItem) variable);
        }
        else if (BR.commentsView == variableId) {
            setCommentsView((com.garnetec.core.controls.comments.CommentsRecyclerView) variable);
        }
        else if (BR.backgroundColor == variableId) {
            setBackgroundColor((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.dal.dto.DataBaseItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x4 reruns only the accessibility check and the form visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setCommentsView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView CommentsView) {
        this.mCommentsView = CommentsView;
        synchronized(this) {
            // Bit 0x8 reruns both the reply-line and the accent-colour branches, since both read
            // fields of the comments view.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.commentsView);
        super.requestRebind();
    }
    public void setBackgroundColor(@Nullable java.lang.Integer BackgroundColor) {
        this.mBackgroundColor = BackgroundColor;
        synchronized(this) {
            // Bit 0x10 redraws only the background.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.backgroundColor);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is replyTitle: a change reported for BR._all sets 0x1, so the reply line
                // is recomputed.
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                // Slot 1 is accentColor: its change sets 0x2, and the next pass repaints the send
                // icon.
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.DataBaseItem item = mItem;
        com.garnetec.core.controls.comments.CommentsRecyclerView commentsView = mCommentsView;
        java.lang.Integer backgroundColor = mBackgroundColor;
        androidx.databinding.ObservableField<java.lang.String> commentsViewReplyTitle = null;
        androidx.databinding.ObservableField<java.lang.Integer> commentsViewAccentColor = null;
        java.lang.String commentsViewReplyTitleGet = null;
        int commentsViewAccentColorGet = 0;
        // Both visibilities default to GONE, so a missing item, collection name, comments view or
        // reply title hides the matching part.
        int replyLineVisibility = View.GONE;
        int formVisibility = View.GONE;

        // Taken for a new item or a full refresh; the item must be a CommentingItem for the cast,
        // and a null item or null collection name skips the manager call and hides the form.
        if ((dirtyFlags & 0x24L) != 0) {
                // read item != null && CommentsManager.getInstance().isAccessibleAndEnabledForCollectionAndItem(item.collectionName, (CommentingItem) item)
                boolean commentsAccessible = item != null && item.getCollectionName() != null
                        && com.garnetec.core.utilities.comments.CommentsManager.getInstance().isAccessibleAndEnabledForCollectionAndItem(
                                item.getCollectionName(), (com.garnetec.core.utilities.comments.dto.CommentingItem) item);
                formVisibility = commentsAccessible ? View.VISIBLE : View.GONE;
        }
        // Example: a reply title set to some text shows the line with that text; when the title is
        // set back to null, the next pass hides the line and clears the text.
        if ((dirtyFlags & 0x29L) != 0) {
                if (commentsView != null) {
                    // read commentsView.replyTitle
                    commentsViewReplyTitle = commentsView.replyTitle;
                }
                // Re-registering slot 0 on each pass moves the watch to the current view's field,
                // or drops it when there is none.
                updateRegistration(0, commentsViewReplyTitle);
                if (commentsViewReplyTitle != null) {
                    // read commentsView.replyTitle.get()
                    commentsViewReplyTitleGet = commentsViewReplyTitle.get();
                }
                // read commentsView.replyTitle.get() != null ? View.VISIBLE : View.GONE
                replyLineVisibility = commentsViewReplyTitleGet != null ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x2aL) != 0) {
                if (commentsView != null) {
                    // read commentsView.accentColor
                    commentsViewAccentColor = commentsView.accentColor;
                }
                // Re-registering slot 1 on each pass follows a replaced comments view; safeUnbox
                // then turns a null colour into 0, so setAccentColor receives 0.
                updateRegistration(1, commentsViewAccentColor);
                if (commentsViewAccentColor != null) {
                    // read safeUnbox(commentsView.accentColor.get())
                    commentsViewAccentColorGet = androidx.databinding.ViewDataBinding.safeUnbox(commentsViewAccentColor.get());
                }
        }
        // batch finished
        if ((dirtyFlags & 0x24L) != 0) {
            // Applies only the form visibility; the background and reply line below are still
            // written while the form is hidden.
            this.mboundView0.setVisibility(formVisibility);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // A new ColorDrawable is built on each change; a null backgroundColor unboxes to 0, a
            // fully transparent colour.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView0, new android.graphics.drawable.ColorDrawable(androidx.databinding.ViewDataBinding.safeUnbox(backgroundColor)));
        }
        if ((dirtyFlags & 0x29L) != 0) {
            this.mboundView1.setVisibility(replyLineVisibility);
            // The reply text is written together with its container's visibility, so the text is
            // cleared when the title is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, commentsViewReplyTitleGet);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            // BindingAdapters.setAccentColor receives the raw colour int.
            com.garnetec.core.binding.BindingAdapters.setAccentColor(this.mboundView4, commentsViewAccentColorGet);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Listeners are attached only on a full refresh; they read mCommentsView at click
            // time, so replacing the comments view needs no reattachment.
            this.mboundView3.setOnClickListener(mCallback1);
            this.frameSendComment.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // commentsView.cancelReply()
                com.garnetec.core.controls.comments.CommentsRecyclerView commentsView = mCommentsView;
                // With no comments view bound, a cancel click does nothing.
                if (commentsView != null) {
                    commentsView.cancelReply();
                }
                break;
            }
            case 2: {
                // commentsView.sendComment()
                com.garnetec.core.controls.comments.CommentsRecyclerView commentsView = mCommentsView;
                // A send click likewise does nothing when no comments view is bound.
                if (commentsView != null) {
                    commentsView.sendComment();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): commentsView.replyTitle (observed)
        flag 1 (0x2L): commentsView.accentColor (observed)
        flag 2 (0x4L): item
        flag 3 (0x8L): commentsView
        flag 4 (0x10L): backgroundColor
        flag 5 (0x20L): null
    flag mapping end*/
}
