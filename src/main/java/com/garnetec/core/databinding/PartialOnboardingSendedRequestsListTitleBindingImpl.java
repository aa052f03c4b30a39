/*
 * Binds the requests-list title row, where the item's title text is the only value shown. setItem
 * sets bit 0x2 and requests a rebind; executeBindings snapshots and clears the flags and writes
 * the title when bit 0x2 or the full-invalidation bit 0x4 is set. setItemParent only stores the
 * parent, and nothing in executeBindings reads it.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

public class PartialOnboardingSendedRequestsListTitleBindingImpl extends PartialOnboardingSendedRequestsListTitleBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  public PartialOnboardingSendedRequestsListTitleBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root RelativeLayout and 1 the title TextView. No id-only views
        // exist, since sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private PartialOnboardingSendedRequestsListTitleBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves observable slot 0, which onFieldChange maps to the parent.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.relativeRequestsTitle.setTag(null);
        this.textRequestsTitle.setTag(null);
        setRootTag(root);
        // Sets bit 0x4, so the first pass writes the title even if setItem is never called.
        invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 alone passes the 0x6 mask, so a full invalidation still rewrites the title.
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
    // An unknown BR id returns false; a value of the wrong type throws ClassCastException at the
    // cast.
    boolean variableSet = true;
      if (BR.item == variableId) {
        setItem((com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.RequestsTitle) variable);
      }
      else if (BR.itemParent == variableId) {
        setItemParent((com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.RequestsTitle Item) {
    this.mItem = Item;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }
  @Override
  public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor ItemParent) {
    // Stores the parent without a dirty bit, notification or rebind; the rendered view does not
    // depend on it.
    this.mItemParent = ItemParent;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItemParent((com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor ItemParent, int fieldId) {
    // Only a whole-object notification marks bit 0x1. That bit alone causes no view update,
    // because executeBindings checks only 0x6.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The snapshot and clear happen under the lock, so a setItem call that arrives during
      // binding is kept for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.RequestsTitle item = mItem;
    java.lang.String itemTitle = null;

    // For example, flags 0x1 gives 0x1 & 0x6 = 0 and the title is skipped, while 0x2 or 0x4 reads
    // it.
    if ((dirtyFlags & 0x6L) != 0) {


      // A null item leaves itemTitle null, and that null is what gets passed to the text view.
      if (item != null) {
        // read item.getTitle()
        itemTitle = item.getTitle();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x6L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textRequestsTitle, itemTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): itemParent
      flag 1 (0x2L): item
      flag 2 (0x4L): null
  flag mapping end*/
}
