/*
 * Implements the loading-row binding. It maps the root frame and the progress bar and keeps a
 * dirty-flag word, but it has no variables, so a rebind only clears the flags. invalidateAll sets
 * the single full-refresh bit and requests a rebind. executeBindings takes and clears that word
 * under the lock and writes nothing to the views.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * The loading row has no variables, so binding sets nothing.
 */
public class PartialBaseCatalogLoadingItemIndicatorBindingImpl extends PartialBaseCatalogLoadingItemIndicatorBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    // The progress bar is found by its resource id and placed at index 1 of the bindings array,
    // which the private constructor casts to ProgressBar.
    sViewsWithIds.put(com.garnetec.core.R.id.progress_catalog_loading, 1);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public PartialBaseCatalogLoadingItemIndicatorBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Index 0 is the row and 1 the progress indicator.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private PartialBaseCatalogLoadingItemIndicatorBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: nothing in this layout watches an observable.
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts a first pass, which only clears the flags because no view depends on data.
        invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag this binding uses.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
        return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The switch is empty because no fields are registered, so the result is always false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Zeroing the flags lets hasPendingBindings report false once this pass has run.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // batch finished
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
