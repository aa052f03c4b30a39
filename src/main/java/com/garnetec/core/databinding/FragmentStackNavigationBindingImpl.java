/*
 * Drives the loading frame's visibility from the progressVisible variable. setProgressVisible sets
 * bit 0x2 and asks for a rebind. executeBindings then unboxes the value and picks VISIBLE for
 * true, or GONE for false or null. No observable fields are registered, so a pass runs only after
 * setProgressVisible or invalidateAll.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * Shows the loading frame while progressVisible is true; the actor is stored only.
 */
public class FragmentStackNavigationBindingImpl extends FragmentStackNavigationBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Views with ids but no binding expression: the stack container goes in slot 2 and the
    // progress bar in slot 3.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(com.garnetec.core.R.id.frame_stack_container, 2);
    sViewsWithIds.put(com.garnetec.core.R.id.progress_page_loading, 3);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public FragmentStackNavigationBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Index 0 is the root, 1 the loading frame, 2 the stack container, 3 the progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private FragmentStackNavigationBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, which is why onFieldChange below has no cases.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            );
        this.framePageLoading.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value with the full-refresh bit, so the loading frame
        // gets a visibility on the first pass.
        invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is part of mask 0x6, so a full refresh also recomputes the visibility.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      // Two variables are known here; any other id returns false without storing anything.
      if (BR.actor == variableId) {
        setActor((com.garnetec.core.mvna.navigationactors.StackNavigationActor) variable);
      }
      else if (BR.progressVisible == variableId) {
        setProgressVisible((java.lang.Boolean) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setActor(@Nullable com.garnetec.core.mvna.navigationactors.StackNavigationActor Actor) {
    // Only stored: no view reads the actor.
    this.mActor = Actor;
  }
  @Override
  public void setProgressVisible(@Nullable java.lang.Boolean ProgressVisible) {
    this.mProgressVisible = ProgressVisible;
    synchronized(this) {
        // 0x2 & 0x6 is nonzero, so the next pass recomputes the visibility.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.progressVisible);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With nothing observed, every callback returns false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The bits are copied and cleared under the lock, so a later setter call schedules a fresh
      // pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean progressVisible = mProgressVisible;
    boolean androidxDatabindingViewDataBindingSafeUnboxProgressVisible = false;
    int progressVisibleViewVISIBLEViewGONE = 0;

    // Example: after setProgressVisible(true), the bits are 0x2, and 0x2 & 0x6 is nonzero;
    // safeUnbox gives true, which yields VISIBLE. For null, safeUnbox gives false, which yields
    // GONE.
    if ((dirtyFlags & 0x6L) != 0) {


        // read androidx.databinding.ViewDataBinding.safeUnbox(progressVisible)
        androidxDatabindingViewDataBindingSafeUnboxProgressVisible = androidx.databinding.ViewDataBinding.safeUnbox(progressVisible);
      // Records the chosen branch only in the local copy of the bits: 0x10 for true, 0x8 for
      // false.
      if((dirtyFlags & 0x6L) != 0) {
        if(androidxDatabindingViewDataBindingSafeUnboxProgressVisible) {
                dirtyFlags |= 0x10L;
        }
        else {
                dirtyFlags |= 0x8L;
        }
      }


        // read androidx.databinding.ViewDataBinding.safeUnbox(progressVisible) ? View.VISIBLE : View.GONE
        progressVisibleViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxProgressVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // batch finished
    if ((dirtyFlags & 0x6L) != 0) {
      // api target 1

      this.framePageLoading.setVisibility(progressVisibleViewVISIBLEViewGONE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): actor
      flag 1 (0x2L): progressVisible
      flag 2 (0x4L): null
      flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(progressVisible) ? View.VISIBLE : View.GONE
      flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(progressVisible) ? View.VISIBLE : View.GONE
  flag mapping end*/
}
