/*
 * Shows a deleted comment by binding its author id to the avatar and its author name and text to
 * two TextViews. The Comment is both a variable and an observed field. setComment registers it in
 * local field 0, so an authorName notification (or one for every field) marks the row dirty
 * through onFieldChange. Setters and notifications only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears the bits, reads the comment once, and updates all
 * three views together.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * A deleted comment: avatar and name of its author (observed) and the deleted-message text.
 */
public class PartialDeletedCommentItemBindingImpl extends PartialDeletedCommentItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PartialDeletedCommentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 views are mapped: the root at 0, the avatar at 1, and the name and text views at 2 and
        // 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PartialDeletedCommentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves the one observation slot that setComment registers the comment in.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marks the row fully dirty so that the first pass fills all three views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit; 0x1 marks a change seen on the observed comment and
                // 0x2 a newly set comment.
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
        // Any id other than BR.comment returns false, and a value of the wrong type fails at the
        // cast.
        if (BR.comment == variableId) {
            setComment((com.garnetec.core.utilities.comments.dto.Comment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setComment(@Nullable com.garnetec.core.utilities.comments.dto.Comment Comment) {
        // Moves observation from the previous comment to this one, or drops it when Comment is
        // null, before the field is replaced.
        updateRegistration(0, Comment);
        this.mComment = Comment;
        synchronized(this) {
            // 0x2 records that the variable itself changed; executeBindings does not tell it apart
            // from the other bits.
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding that its comment property changed, before the rebind
        // is scheduled.
        notifyPropertyChanged(BR.comment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only authorName or BR._all sets 0x1; any other property notification returns
                // false and leaves the views unchanged.
                if (fieldId == BR._all || fieldId == BR.authorName) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
        com.garnetec.core.utilities.comments.dto.Comment comment = mComment;
        java.lang.Integer commentUserId = null;
        java.lang.String commentAuthorName = null;
        java.lang.String commentText = null;

        // 0x7 covers all three bits, so any change rereads author name, user id and text together;
        // for example 0x1 & 0x7 = 0x1.
        if ((dirtyFlags & 0x7L) != 0) {
                // With a null comment all three values stay null, so both text views are cleared
                // and the avatar adapter gets a null id.
                if (comment != null) {
                    // read comment.authorName
                    commentAuthorName = comment.getAuthorName();
                    // read comment.userId
                    commentUserId = comment.getUserId();
                    // read comment.text
                    commentText = comment.getText();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // The avatar's pixel size and text size come from resource dimensions instead of
            // variables, so every deleted comment uses the same size.
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, commentUserId,
                this.imageUserProfileIcon.getResources().getDimension(com.garnetec.core.R.dimen.ccv_first_level_user_icon_size),
                this.imageUserProfileIcon.getResources().getDimension(com.garnetec.core.R.dimen.ccv_first_level_user_icon_textSize));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, commentAuthorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, commentText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): comment (observed)
        flag 1 (0x2L): comment
        flag 2 (0x4L): null
    flag mapping end*/
}
