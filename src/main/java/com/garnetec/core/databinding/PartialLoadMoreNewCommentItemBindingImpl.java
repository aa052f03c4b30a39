/*
 * Connects the load-newer row's layout to its two values. It shows the LoadMoreNewCommentsButton's
 * text, indents the root by the second-level start padding, and on a tap passes the item to
 * CommentsRecyclerView.loadMoreNewComments. Each setter stores its value, sets a bit in
 * mDirtyFlags and schedules a rebind. executeBindings later takes and clears the bits under the
 * lock and updates only the views that depend on them. The tap handler reads both fields when the
 * tap happens, so callers may set them in any order.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * The row that loads newer comments; a tap asks commentsRecyclerView.loadMoreNewComments.
 */
public class PartialLoadMoreNewCommentItemBindingImpl extends PartialLoadMoreNewCommentItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * With no included layouts and no views bound only by id, mapBindings finds views by their
     * binding tags alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PartialLoadMoreNewCommentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a two-slot array from the inflated tree: slot 0 is the root
        // FrameLayout and slot 1 is the TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PartialLoadMoreNewCommentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag, then setRootTag stores this binding on the root so bind()
        // on the same view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Schedules the first full refresh, which applies the text, padding and click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with bit 0x4 alone; both checks in
                // executeBindings include that bit, so one full refresh runs every update.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter call until executeBindings clears the flags, even after
            // setCommentsRecyclerView alone, which changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.commentItem == variableId) {
            setCommentItem((com.garnetec.core.controls.comments.dto.LoadMoreNewCommentsButton) variable);
        }
        else if (BR.commentsRecyclerView == variableId) {
            setCommentsRecyclerView((com.garnetec.core.controls.comments.CommentsRecyclerView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommentItem(@Nullable com.garnetec.core.controls.comments.dto.LoadMoreNewCommentsButton CommentItem) {
        this.mCommentItem = CommentItem;
        synchronized(this) {
            // Bit 0x1 makes the next rebind re-read the text; the fixed padding is re-applied
            // along with it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.commentItem);
        super.requestRebind();
    }
    public void setCommentsRecyclerView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView CommentsRecyclerView) {
        this.mCommentsRecyclerView = CommentsRecyclerView;
        synchronized(this) {
            // Bit 0x2 changes no view, because the list view is read only at tap time; for flags
            // 0x2, both 0x2 & 0x5 and 0x2 & 0x4 are 0.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.commentsRecyclerView);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a setter running at the same
        // moment sets its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.controls.comments.dto.LoadMoreNewCommentsButton commentItem = mCommentItem;
        java.lang.String commentItemText = null;
        float paddingStart = 0.0f;

        // Runs when the item changed (0x1) or on a full refresh (0x4); a null item leaves the text
        // null, but the padding is still read.
        if ((dirtyFlags & 0x5L) != 0) {
                if (commentItem != null) {
                    // read commentItem.text
                    commentItemText = commentItem.getText();
                }
                // read @dimen/ccv_second_level_paddingStart
                paddingStart = this.mboundView0.getResources().getDimension(com.garnetec.core.R.dimen.ccv_second_level_paddingStart);
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.mboundView0, paddingStart);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textCommentsButton, commentItemText);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only on a full refresh; the listener object never changes afterwards.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 is the id that mCallback1 was created with.
        switch(sourceId) {
            case 1: {
                // commentsRecyclerView.loadMoreNewComments(commentItem)
                com.garnetec.core.controls.comments.dto.LoadMoreNewCommentsButton commentItem = mCommentItem;
                com.garnetec.core.controls.comments.CommentsRecyclerView commentsRecyclerView = mCommentsRecyclerView;
                // A tap before both values are set does nothing.
                if (commentsRecyclerView != null && commentItem != null) {
                    commentsRecyclerView.loadMoreNewComments(commentItem);
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): commentItem
        flag 1 (0x2L): commentsRecyclerView
        flag 2 (0x4L): null
    flag mapping end*/
}
