/*
 * Fills the reply row from a ReplyButtonItem: the author profile goes to the avatar through
 * BindingAdapters.setUserProfileIcon, and the text goes to the label. The setters mark 0x1
 * (replyButtonItem) or 0x2 (commentsRecyclerView) and request a rebind, and invalidateAll marks
 * 0x4. executeBindings clears the bits under the lock, rebinds the views when 0x5 matches, and
 * attaches the row's listener only on 0x4. A tap arrives in _internalCallbackOnClick with source
 * id 1, which reads both variables at that moment.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * The "write a reply" row under a thread: the current user's avatar and the placeholder text; a tap asks commentsRecyclerView.reply for the thread's comment.
 */
public class PartialReplyButtonCommentItemBindingImpl extends PartialReplyButtonCommentItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PartialReplyButtonCommentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the LinearLayout root, 1 the avatar and 2 the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PartialReplyButtonCommentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            );
        // The root and the text view stay private here; only the avatar is exposed through the
        // base class.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // The initial 0x4 matches both masks, 0x5 and 0x4, so the first pass binds the views and
        // attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites any pending bits, since 0x4 alone already drives every step.
                mDirtyFlags = 0x4L;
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
        // Ids other than the two variables return false and change nothing.
        if (BR.replyButtonItem == variableId) {
            setReplyButtonItem((com.garnetec.core.controls.comments.CommentsRecyclerViewAdapter.ReplyButtonItem) variable);
        }
        else if (BR.commentsRecyclerView == variableId) {
            setCommentsRecyclerView((com.garnetec.core.controls.comments.CommentsRecyclerView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setReplyButtonItem(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerViewAdapter.ReplyButtonItem ReplyButtonItem) {
        this.mReplyButtonItem = ReplyButtonItem;
        synchronized(this) {
            // Example: after the first bind, setting a new item leaves 0x1. Because 0x1 & 0x5 is
            // non-zero the avatar and text rebind, and because 0x1 & 0x4 is zero the listener is
            // kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.replyButtonItem);
        super.requestRebind();
    }
    public void setCommentsRecyclerView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView CommentsRecyclerView) {
        this.mCommentsRecyclerView = CommentsRecyclerView;
        synchronized(this) {
            // Bit 0x2 lies outside both masks, since 0x2 & 0x5 and 0x2 & 0x4 are both zero. A pass
            // caused only by this setter changes no view, and the new list is used at the next
            // tap.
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
        synchronized(this) {
            // Copying and clearing under the lock lets a setter that runs during the pass schedule
            // another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.controls.comments.CommentsRecyclerViewAdapter.ReplyButtonItem replyButtonItem = mReplyButtonItem;
        com.garnetec.core.dal.dto.UserProfileItem replyButtonItemAuthorProfile = null;
        java.lang.String replyButtonItemText = null;

        if ((dirtyFlags & 0x5L) != 0) {
                // A null item leaves both the profile and the text null, so the avatar adapter
                // receives a null profile and the label gets null text.
                if (replyButtonItem != null) {
                    // read replyButtonItem.authorProfile
                    replyButtonItemAuthorProfile = replyButtonItem.getAuthorProfile();
                    // read replyButtonItem.text
                    replyButtonItemText = replyButtonItem.getText();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // The sizes come from the second-level comment dimensions, in pixels, read through the
            // avatar's resources on every pass.
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, replyButtonItemAuthorProfile,
                this.imageUserProfileIcon.getResources().getDimension(com.garnetec.core.R.dimen.ccv_second_level_user_icon_size),
                this.imageUserProfileIcon.getResources().getDimension(com.garnetec.core.R.dimen.ccv_second_level_user_icon_textSize));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, replyButtonItemText);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // commentsRecyclerView.reply(replyButtonItem.comment)
                com.garnetec.core.controls.comments.CommentsRecyclerViewAdapter.ReplyButtonItem replyButtonItem = mReplyButtonItem;
                com.garnetec.core.controls.comments.CommentsRecyclerView commentsRecyclerView = mCommentsRecyclerView;
                // The tap does nothing unless the list, the item and its comment are all present.
                // getComment() is read twice, once for the check and once for the call.
                if (commentsRecyclerView != null && replyButtonItem != null && replyButtonItem.getComment() != null) {
                    commentsRecyclerView.reply(replyButtonItem.getComment());
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): replyButtonItem
        flag 1 (0x2L): commentsRecyclerView
        flag 2 (0x4L): null
    flag mapping end*/
}
