/*
 * Keeps the progress indicator in step with an InfiniteScrollListItem. Setting the item, or a
 * change it reports, raises one bit in mDirtyFlags per affected property and requests a rebind.
 * executeBindings takes the bits and, according to masks, updates only the visibility, only the
 * gravity, or both. A null item yields a hidden indicator placed at the top.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * Shows the indicator while the item's progressVisible is true and puts it at the row's bottom in
 * a reversed list; both follow the item's changes.
 */
public class ItemInfiniteScrollBindingImpl extends ItemInfiniteScrollBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * No id lookups are needed, because both views are found through their binding tags.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public ItemInfiniteScrollBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Index 0 is the row and 1 the indicator.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ItemInfiniteScrollBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: 0 infiniteScrollItem.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressInfiniteScroll.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit, so the first pass writes both properties.
        invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is in both masks used by executeBindings, so it forces both visibility and gravity
        // to be rewritten.
        mDirtyFlags = 0x8L;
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
      // Other variable ids return false and leave the binding untouched.
      if (BR.infiniteScrollItem == variableId) {
        setInfiniteScrollItem((com.garnetec.core.mvna.actorviews.adapters.dto.InfiniteScrollListItem) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setInfiniteScrollItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.InfiniteScrollListItem InfiniteScrollItem) {
    // Stops observing the old item and starts observing this one.
    updateRegistration(0, InfiniteScrollItem);
    this.mInfiniteScrollItem = InfiniteScrollItem;
    synchronized(this) {
        // 0x1 is in both masks, so a new item rewrites both views.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.infiniteScrollItem);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the item; any other id reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeInfiniteScrollItem((com.garnetec.core.mvna.actorviews.adapters.dto.InfiniteScrollListItem) object, fieldId);
    }
    return false;
  }
  private boolean onChangeInfiniteScrollItem(com.garnetec.core.mvna.actorviews.adapters.dto.InfiniteScrollListItem InfiniteScrollItem, int fieldId) {
    // BR._all means every property may have changed, so it is handled like a new item.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.progressVisible) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.reversedLayout) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    // Unrelated properties return false, so no rebind is requested.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Taking and clearing the flags under the lock lets changes raised during the pass start a
      // new pass.
      mDirtyFlags = 0;
    }
    com.garnetec.core.mvna.actorviews.adapters.dto.InfiniteScrollListItem infiniteScrollItem = mInfiniteScrollItem;
    boolean infiniteScrollItemProgressVisible = false;
    boolean infiniteScrollItemReversedLayout = false;
    int infiniteScrollItemProgressVisibleViewVISIBLEViewGONE = 0;
    int infiniteScrollItemReversedLayoutGravityBOTTOMGravityTOP = 0;

    // 0xf covers all four bits; when none is set, nothing is read or written.
    if ((dirtyFlags & 0xfL) != 0) {


      // 0xb is item, progressVisible and full rebind. Example: if only progressVisible changed,
      // the flags are 0x2; 0x2 & 0xb = 0x2, so the visibility updates, while 0x2 & 0xd = 0, so the
      // gravity is left alone.
      if ((dirtyFlags & 0xbL) != 0) {

          if (infiniteScrollItem != null) {
              // read infiniteScrollItem.isProgressVisible()
              infiniteScrollItemProgressVisible = infiniteScrollItem.isProgressVisible();
          }

          // read infiniteScrollItem.isProgressVisible() ? View.VISIBLE : View.GONE
          infiniteScrollItemProgressVisibleViewVISIBLEViewGONE = ((infiniteScrollItemProgressVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
      // 0xd is item, reversedLayout and full rebind.
      if ((dirtyFlags & 0xdL) != 0) {

          if (infiniteScrollItem != null) {
              // read infiniteScrollItem.isReversedLayout()
              infiniteScrollItemReversedLayout = infiniteScrollItem.isReversedLayout();
          }

          // read infiniteScrollItem.isReversedLayout() ? Gravity.BOTTOM : Gravity.TOP
          infiniteScrollItemReversedLayoutGravityBOTTOMGravityTOP = ((infiniteScrollItemReversedLayout) ? (android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL) : (android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL));
      }
    }
    // batch finished
    if ((dirtyFlags & 0xbL) != 0) {
      // api target 1

      this.progressInfiniteScroll.setVisibility(infiniteScrollItemProgressVisibleViewVISIBLEViewGONE);
    }
    // The cast requires the indicator's parent to be a FrameLayout, which the root is; any other
    // parent would throw ClassCastException.
    if ((dirtyFlags & 0xdL) != 0) {
      // api target 1

      ((android.widget.FrameLayout.LayoutParams) this.progressInfiniteScroll.getLayoutParams()).gravity = infiniteScrollItemReversedLayoutGravityBOTTOMGravityTOP;
      // Changing a LayoutParams field does not trigger a layout by itself; this request makes the
      // new gravity take effect.
      this.progressInfiniteScroll.requestLayout();
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): infiniteScrollItem
      flag 1 (0x2L): infiniteScrollItem.progressVisible
      flag 2 (0x4L): infiniteScrollItem.reversedLayout
      flag 3 (0x8L): null
  flag mapping end*/
}
