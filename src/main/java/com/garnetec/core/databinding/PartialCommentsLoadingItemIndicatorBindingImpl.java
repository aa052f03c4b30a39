/*
 * Binds the comments loading row, which has no variables and no observed fields. The rebinding
 * cycle therefore only tracks a dirty flag. The constructor maps the single root FrameLayout,
 * clears its tag and marks the row dirty. executeBindings then takes and zeroes mDirtyFlags under
 * the lock and touches no view.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * The loading row of the comments list; nothing is bound.
 */
public class PartialCommentsLoadingItemIndicatorBindingImpl extends PartialCommentsLoadingItemIndicatorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view needs an id lookup beyond the bound root, so no id map is built.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PartialCommentsLoadingItemIndicatorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of views mapBindings collects; the root FrameLayout comes back in
        // bindings[0].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private PartialCommentsLoadingItemIndicatorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the one dirty bit, so hasPendingBindings reports true until the first binding pass
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag the row has, and it replaces the all-ones starting value of
                // mDirtyFlags.
                mDirtyFlags = 0x1L;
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
        // The layout declares no variable, so every id is reported as not set.
        variableSet = false;
            return variableSet;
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
            dirtyFlags = mDirtyFlags;
            // Zeroing the flags under the same lock that the checks use makes hasPendingBindings
            // return false after this pass.
            mDirtyFlags = 0;
        }
        // no bound expressions
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
