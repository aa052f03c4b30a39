/*
 * Shows the placeholder item's text in one TextView inside a FrameLayout root. setPlaceholderItem
 * marks bit 0x1 and requests a rebind, and invalidateAll marks 0x2. executeBindings clears the
 * bits under the lock and, when either bit is set, copies getText() into the TextView. The class
 * has no listeners and observes no fields.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * The text shown when there are no comments.
 */
public class PartialPlaceholderCommentItemBindingImpl extends PartialPlaceholderCommentItemBinding {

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
    @NonNull
    private final android.widget.TextView mboundView1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PartialPlaceholderCommentItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the FrameLayout root and 1 is the text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PartialPlaceholderCommentItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable object is watched. A text change inside the
        // placeholder item therefore appears only after setPlaceholderItem or invalidateAll.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Starting from 0x2 makes the first pass write the text even if no item was set; in that
        // case the view gets null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces any pending bits; 0x2 falls inside the 0x3 mask, so the whole
                // layout is rewritten.
                mDirtyFlags = 0x2L;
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
        // Any other id returns false and leaves the binding untouched.
        if (BR.placeholderItem == variableId) {
            setPlaceholderItem((com.garnetec.core.controls.comments.CommentsRecyclerViewAdapter.PlaceholderItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPlaceholderItem(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerViewAdapter.PlaceholderItem PlaceholderItem) {
        this.mPlaceholderItem = PlaceholderItem;
        synchronized(this) {
            // Example: after the first bind, this leaves the flags at 0x1. Because 0x1 & 0x3 is
            // non-zero, the next pass reads getText() again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.placeholderItem);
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
            // Bits are taken and cleared together under the lock, so a setter that runs during the
            // pass schedules another pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.controls.comments.CommentsRecyclerViewAdapter.PlaceholderItem placeholderItem = mPlaceholderItem;
        java.lang.String placeholderItemText = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null item leaves the text null, and the view is then given null text.
                if (placeholderItem != null) {
                    // read placeholderItem.text
                    placeholderItemText = placeholderItem.getText();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, placeholderItemText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): placeholderItem
        flag 1 (0x2L): null
    flag mapping end*/
}
