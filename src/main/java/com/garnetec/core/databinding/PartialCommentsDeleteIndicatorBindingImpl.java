/*
 * Implements the delete overlay: the root frame is visible only while the comments view's deleting
 * ObservableBoolean is true, and gone otherwise. Three bits lead to executeBindings.
 * setCommentsView sets 0x2, a change inside the registered ObservableBoolean reaches onFieldChange
 * for local field 0 and sets 0x1, and invalidateAll sets 0x4. Each pass reads deleting again,
 * re-registers it so a replaced field is watched instead of the old one, and then sets the
 * visibility.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * Shows the root while commentsView.deleting is true; observes that field.
 */
public class PartialCommentsDeleteIndicatorBindingImpl extends PartialCommentsDeleteIndicatorBinding {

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
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PartialCommentsDeleteIndicatorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout maps a single view, the root frame at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private PartialCommentsDeleteIndicatorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, index 0, holds the registration for commentsView.deleting.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 forces a full pass; it is part of the 0x7 mask in executeBindings.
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
        if (BR.commentsView == variableId) {
            setCommentsView((com.garnetec.core.controls.comments.CommentsRecyclerView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommentsView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView CommentsView) {
        this.mCommentsView = CommentsView;
        synchronized(this) {
            // Bit 0x2 records a new comments view; notifyPropertyChanged informs listeners on this
            // binding, and requestRebind schedules the pass that reads deleting from it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.commentsView);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only a change reported for BR._all marks the field dirty; an ObservableBoolean
                // notifies with that id when its value changes.
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    // Returning true tells ViewDataBinding that a rebind is needed.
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
        com.garnetec.core.controls.comments.CommentsRecyclerView commentsView = mCommentsView;
        androidx.databinding.ObservableBoolean commentsViewDeleting = null;
        // Defaults to GONE, so a missing comments view or a missing deleting field hides the
        // overlay.
        int commentsViewDeletingVisibility = View.GONE;

        // Mask 0x7 covers every bit: a changed deleting value, a new comments view or a full
        // refresh each recompute the visibility.
        if ((dirtyFlags & 0x7L) != 0) {
                if (commentsView != null) {
                    // read commentsView.deleting
                    commentsViewDeleting = commentsView.deleting;
                }
                // Called even when the field is null, which drops any earlier registration so a
                // previous view's flag stops driving this overlay.
                updateRegistration(0, commentsViewDeleting);
                if (commentsViewDeleting != null) {
                    // read commentsView.deleting.get() ? View.VISIBLE : View.GONE
                    commentsViewDeletingVisibility = commentsViewDeleting.get() ? View.VISIBLE : View.GONE;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // Example: deleting true gives VISIBLE; when it is later set to false, bit 0x1 is set
            // and the next pass sets GONE.
            this.mboundView0.setVisibility(commentsViewDeletingVisibility);
        }
    }
    /* flag mapping
        flag 0 (0x1L): commentsView.deleting (observed)
        flag 1 (0x2L): commentsView
        flag 2 (0x4L): null
    flag mapping end*/
}
