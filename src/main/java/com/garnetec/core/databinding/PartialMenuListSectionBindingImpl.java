/*
 * Keeps a menu list section row in step with its section item. Setting the item sets a dirty bit
 * and schedules a rebind, and executeBindings later copies the item's title into the title view.
 * All state passes through mDirtyFlags, a bit set guarded by this object's lock: setters and
 * invalidateAll set bits, and executeBindings reads and clears them in one step. The menu list
 * actor is stored in a field, but it sets no bit and is not read when the views are bound.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * Binds a section's title; the menu list actor is stored only.
 */
public class PartialMenuListSectionBindingImpl extends PartialMenuListSectionBinding  {

  /**
   * Both tables are null because the layout has no included layouts and no extra views located by
   * id alone, so mapBindings finds the two views by their tags only.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public PartialMenuListSectionBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Index 0 is the row and 1 the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private PartialMenuListSectionBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags the views were located by, so the views carry no binding markers after
        // mapping.
        this.mboundView0.setTag(null);
        this.textMenuSectionTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass binds the title view even if no item is ever
        // set; in that case the title is set to null.
        invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs. The lone bit 0x4 is enough because executeBindings tests the
        // mask 0x5, which includes it.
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
      // Unknown ids fall through to false, so a caller that sets variables by id can tell that
      // this layout has no such variable.
      if (BR.sectionItem == variableId) {
        setSectionItem((com.garnetec.core.mvna.navigationactors.dto.MenuListActorObjects.Section) variable);
      }
      else if (BR.menuListActor == variableId) {
        setMenuListActor((com.garnetec.core.mvna.navigationactors.MenuListActor) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setSectionItem(@Nullable com.garnetec.core.mvna.navigationactors.dto.MenuListActorObjects.Section SectionItem) {
    this.mSectionItem = SectionItem;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.sectionItem);
    super.requestRebind();
  }
  @Override
  public void setMenuListActor(@Nullable com.garnetec.core.mvna.navigationactors.MenuListActor MenuListActor) {
    this.mMenuListActor = MenuListActor;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The layout observes no fields, so no change reported here ever causes a rebind.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The read and the clear happen in one locked step, so a setter that runs during binding
      // leaves its bit for the next pass instead of losing it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.garnetec.core.mvna.navigationactors.dto.MenuListActorObjects.Section sectionItem = mSectionItem;
    java.lang.String sectionItemTitle = null;

    // Mask 0x5 is the item bit 0x1 plus the full-rebind bit 0x4. For example, after only
    // setSectionItem the flags are 0x1, and 0x1 & 0x5 = 0x1, so the title is read; a null item
    // leaves sectionItemTitle null, and the view text is cleared.
    if ((dirtyFlags & 0x5L) != 0) {


        if (sectionItem != null) {
            // read sectionItem.getTitle()
            sectionItemTitle = sectionItem.getTitle();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x5L) != 0) {
      // api target 1

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMenuSectionTitle, sectionItemTitle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): sectionItem
      flag 1 (0x2L): menuListActor
      flag 2 (0x4L): null
  flag mapping end*/
}
