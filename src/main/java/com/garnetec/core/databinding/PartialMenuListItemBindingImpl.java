/*
 * Keeps the menu item row in step with a MenuListItem through a bitmask of dirty flags. Setters
 * and field-change callbacks only set bits and request a rebind. executeBindings later takes and
 * clears the mask under the object's lock and updates just the views whose bit groups are set,
 * with bit 0x10 standing for everything. The item is observed as local field 0, so its badge text
 * and showBadge notifications set their own bits, and the click callback reads the current item
 * and actor when the row is tapped.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * Binds a menu item's title, icon and badge; the badge text and its visibility follow the item's
 * itemBadgeText and showBadge changes. A tap on the row hands the item to the menu list actor.
 */
public class PartialMenuListItemBindingImpl extends PartialMenuListItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  // variables
  @Nullable
  private final android.view.View.OnClickListener mCallback1;

  public PartialMenuListItemBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Index 0 is the row, 1 the icon, 2 the badge and 3 the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private PartialMenuListItemBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: 0 menuItem.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing the tags that mapBindings used to find each view leaves those tags free once
        // mapping is done.
        this.imageMenuItemIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textMenuItemBadge.setTag(null);
        this.textMenuItemTitle.setTag(null);
        // Stores this binding on the root view so the binding can later be found from that view.
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback1 exists, because the first pass is what installs it on the row.
        invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Resets the flags to only 0x10, which every view-updating mask in executeBindings
        // includes, so the next pass refreshes title, icon, badge and the click listener. From the
        // constructor, this also replaces the all-ones starting value of mDirtyFlags.
        mDirtyFlags = 0x10L;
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
      if (BR.menuItem == variableId) {
        setMenuItem((com.garnetec.core.mvna.navigationactors.dto.MenuListActorObjects.MenuListItem) variable);
      }
      else if (BR.menuListActor == variableId) {
        setMenuListActor((com.garnetec.core.mvna.navigationactors.MenuListActor) variable);
      }
      else {
        // Unknown ids return false, telling the caller this layout has no such variable.
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setMenuItem(@Nullable com.garnetec.core.mvna.navigationactors.dto.MenuListActorObjects.MenuListItem MenuItem) {
    // Moves observation from the previous item to the new one under local field 0; a null item
    // leaves nothing observed.
    updateRegistration(0, MenuItem);
    this.mMenuItem = MenuItem;
    synchronized(this) {
        // Bit 0x1 selects every item-derived view, since masks 0x11, 0x15 and 0x19 all contain it.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.menuItem);
    super.requestRebind();
  }
  @Override
  public void setMenuListActor(@Nullable com.garnetec.core.mvna.navigationactors.MenuListActor MenuListActor) {
    // Only read by the click callback.
    this.mMenuListActor = MenuListActor;
    synchronized(this) {
        // Bit 0x2 appears in no mask in executeBindings, so a new actor triggers a pass that
        // changes no view; the click handler reads the field directly.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.menuListActor);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Local field 0 is the only registration, the one made in setMenuItem.
        return onChangeMenuItem((com.garnetec.core.mvna.navigationactors.dto.MenuListActorObjects.MenuListItem) object, fieldId);
    }
    return false;
  }
  private boolean onChangeMenuItem(com.garnetec.core.mvna.navigationactors.dto.MenuListActorObjects.MenuListItem MenuItem, int fieldId) {
    // BR._all means the item reported that all its properties changed, so it is handled like a
    // newly set item.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.itemBadgeText) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.showBadge) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    // Any other property change, such as a title change, returns false and refreshes nothing until
    // the item is set again or reports all fields.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags under the lock means a change arriving during this pass sets
      // fresh bits and gets a pass of its own.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // A null item leaves every value below at its default: no title, icon hidden, no badge text
    // and badge hidden.
    com.garnetec.core.mvna.navigationactors.dto.MenuListActorObjects.MenuListItem menuItem = mMenuItem;
    java.lang.String menuItemTitle = null;
    java.lang.String menuItemIconUrl = null;
    java.lang.String menuItemItemBadgeText = null;
    boolean menuItemShowBadge = false;
    int menuItemShowBadgeViewVISIBLEViewGONE = 0;

    // 0x1d combines 0x1, 0x4, 0x8 and 0x10; if only 0x2 is set, nothing is read from the item.
    if ((dirtyFlags & 0x1dL) != 0) {


      if ((dirtyFlags & 0x11L) != 0) {

          if (menuItem != null) {
              // read menuItem.getTitle()
              menuItemTitle = menuItem.getTitle();
              // read menuItem.getIconUrl()
              menuItemIconUrl = menuItem.getIconUrl();
          }
      }
      if ((dirtyFlags & 0x15L) != 0) {

          if (menuItem != null) {
              // read menuItem.getItemBadgeText()
              menuItemItemBadgeText = menuItem.getItemBadgeText();
          }
      }
      // Example: a showBadge change alone gives flags 0x8; masks 0x11 and 0x15 miss it and 0x19
      // matches, so only isShowBadge is read and only the badge visibility is set.
      if ((dirtyFlags & 0x19L) != 0) {

          if (menuItem != null) {
              // read menuItem.isShowBadge()
              menuItemShowBadge = menuItem.isShowBadge();
          }

          // read menuItem.isShowBadge() ? View.VISIBLE : View.GONE
          menuItemShowBadgeViewVISIBLEViewGONE = ((menuItemShowBadge) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
    }
    // batch finished
    if ((dirtyFlags & 0x11L) != 0) {
      // api target 1

      this.imageMenuItemIcon.setImageURI(menuItemIconUrl);
      // The icon view is hidden whenever the URL is null, after setImageURI has already been given
      // that null.
      this.imageMenuItemIcon.setVisibility(((menuItemIconUrl) != (null)) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMenuItemTitle, menuItemTitle);
    }
    // The listener is installed only on a full invalidation and never removed; it stays correct
    // across item changes because it reads the fields on each click.
    if ((dirtyFlags & 0x10L) != 0) {
      // api target 1

      this.mboundView0.setOnClickListener(mCallback1);
    }
    if ((dirtyFlags & 0x15L) != 0) {
      // api target 1

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMenuItemBadge, menuItemItemBadgeText);
    }
    // Badge text and badge visibility hang on separate bits, so refreshing one never touches the
    // other.
    if ((dirtyFlags & 0x19L) != 0) {
      // api target 1

      this.textMenuItemBadge.setVisibility(menuItemShowBadgeViewVISIBLEViewGONE);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // menuListActor != null
    boolean menuListActorJavaLangObjectNull = false;
    // menuListActor
    com.garnetec.core.mvna.navigationactors.MenuListActor menuListActor = mMenuListActor;
    // menuItem
    com.garnetec.core.mvna.navigationactors.dto.MenuListActorObjects.MenuListItem menuItem = mMenuItem;

    // Both fields are copied to locals first so the null check and the call see the same actor
    // even if a setter runs in between; sourceId is not read, and this class creates only callback
    // 1.
    menuListActorJavaLangObjectNull = (menuListActor) != (null);
    if (menuListActorJavaLangObjectNull) {

      // The item is passed even when it is null; with no actor set, the tap does nothing.
      menuListActor.navigateTo(menuItem);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): menuItem
      flag 1 (0x2L): menuListActor
      flag 2 (0x4L): menuItem.itemBadgeText
      flag 3 (0x8L): menuItem.showBadge
      flag 4 (0x10L): null
  flag mapping end*/
}
