/*
 * Implements the catalog row binding: it maps the two views of the layout and keeps a word of
 * dirty flags recording what changed. On the next rebind it writes the item's title into the title
 * view. setItem sets bit 0x1 and requests a rebind. executeBindings takes and clears the flags
 * under the object lock, then reads getTitle only when the item bit or the full-refresh bit 0x4 is
 * set. The parent actor is kept for getItemParent and starts no rebind.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * Binds the item's title; the parent actor is stored only.
 */
public class PartialBaseCatalogItemBindingImpl extends PartialBaseCatalogItemBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public PartialBaseCatalogItemBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Index 0 is the row and 1 the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private PartialBaseCatalogItemBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields are watched, since neither variable is tracked for inner changes;
        // bindings[1] becomes the title view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags that let mapBindings find the views; setRootTag then links the root view
        // to this binding.
        this.mboundView0.setTag(null);
        this.textItemTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass sets the title even if setItem is never
        // called.
        invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the full-refresh bit; executeBindings tests it together with the item bit through
        // the mask 0x5.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, including the initial all-ones value, means a pass is still owed.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      // Returns false for any id other than item and itemParent, so a generic caller can tell the
      // layout ignored the variable.
      if (BR.item == variableId) {
        setItem((com.garnetec.core.dal.dto.BaseItem) variable);
      }
      else if (BR.itemParent == variableId) {
        setItemParent((com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable com.garnetec.core.dal.dto.BaseItem Item) {
    this.mItem = Item;
    synchronized(this) {
        // The lock guards mDirtyFlags against executeBindings clearing it at the same time.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }
  @Override
  public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor ItemParent) {
    // Only stores the actor: no dirty bit, notification or rebind follows, so the view is
    // unchanged by this call.
    this.mItemParent = ItemParent;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no field change asks for a rebind.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and zeroing the flags in one locked step means a setter running during this pass
      // sets a fresh bit and gets its own rebind.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.garnetec.core.dal.dto.BaseItem item = mItem;
    java.lang.String itemTitle = null;

    // 0x5 joins the item bit and the full-refresh bit. For example, after setItem alone the flags
    // are 0x1, and 0x1 & 0x5 is nonzero, so the title is written again.
    if ((dirtyFlags & 0x5L) != 0) {


        // A null item leaves itemTitle null, so the title view is cleared instead of keeping the
        // previous title.
        if (item != null) {
            // read item.getTitle()
            itemTitle = item.getTitle();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x5L) != 0) {
      // api target 1

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemTitle, itemTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): itemParent
      flag 2 (0x4L): null
  flag mapping end*/
}
