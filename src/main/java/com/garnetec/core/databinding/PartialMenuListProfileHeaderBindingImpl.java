/*
 * Keeps the profile header views in step with a UserProfileItem and routes header taps to the menu
 * list actor. Only setProfileHeader and invalidateAll set dirty bits, 0x4 and 0x8. executeBindings
 * refreshes picture, name and position when either bit is set and installs the click listener only
 * for 0x8. The menu item and actor are plain fields read at tap time, and no field is observed, so
 * the header changes only when a profile object is set or the binding is invalidated.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * Binds the current user's picture, name and position. A tap on the header hands the header row
 * to the menu list actor, which opens the profile (or logs an anonymous user out).
 */
public class PartialMenuListProfileHeaderBindingImpl extends PartialMenuListProfileHeaderBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  // variables
  @Nullable
  private final android.view.View.OnClickListener mCallback2;

  public PartialMenuListProfileHeaderBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Index 0 is the header, 1 the picture, 2 the name and 3 the position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private PartialMenuListProfileHeaderBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observed fields, since none of the three variables is registered for change
        // events.
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.imageProfileHeaderIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textProfileHeaderName.setTag(null);
        this.textProfileHeaderPosition.setTag(null);
        // Stores this binding on the root view so the binding can later be found from that view.
        setRootTag(root);
        // listeners
        mCallback2 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback2 exists, because the first pass is what installs it on the header.
        invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the whole-binding bit; mask 0xc includes it, so a full invalidation refreshes the
        // profile views as well as setting the listener.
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
      if (BR.menuItem == variableId) {
        setMenuItem((com.garnetec.core.mvna.actorviews.adapters.dto.BaseMenuListItem) variable);
      }
      else if (BR.menuListActor == variableId) {
        setMenuListActor((com.garnetec.core.mvna.navigationactors.MenuListActor) variable);
      }
      else if (BR.profileHeader == variableId) {
        setProfileHeader((com.garnetec.core.dal.dto.UserProfileItem) variable);
      }
      else {
        // Unknown variable ids return false.
        variableSet = false;
      }
    return variableSet;
  }

  /**
   * Stores the item without setting a dirty bit or requesting a rebind.
   */
  @Override
  public void setMenuItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.BaseMenuListItem MenuItem) {
    // Only read by the click callback.
    this.mMenuItem = MenuItem;
  }
  @Override
  public void setMenuListActor(@Nullable com.garnetec.core.mvna.navigationactors.MenuListActor MenuListActor) {
    // Only read by the click callback.
    this.mMenuListActor = MenuListActor;
  }
  @Override
  public void setProfileHeader(@Nullable com.garnetec.core.dal.dto.UserProfileItem ProfileHeader) {
    // Not registered as an observed field, so later changes inside the same object do not refresh
    // the views.
    this.mProfileHeader = ProfileHeader;
    synchronized(this) {
        // Bit 0x4 lies inside mask 0xc, which selects picture, name and position.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.profileHeader);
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
      // Flags are taken and cleared under the lock, so a setProfileHeader call during this pass
      // schedules another one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.garnetec.core.dal.dto.UserProfileItem profileHeader = mProfileHeader;
    java.lang.String profileHeaderNameText = null;
    java.lang.String profileHeaderPosition = null;

    if ((dirtyFlags & 0xcL) != 0) {


        // With a null profile the name and position views get null text, while the picture adapter
        // still receives the null profile.
        if (profileHeader != null) {
            // read profileHeader.getNameText()
            profileHeaderNameText = profileHeader.getNameText();
            // read profileHeader.getPosition()
            profileHeaderPosition = profileHeader.getPosition();
        }
    }
    // batch finished
    if ((dirtyFlags & 0xcL) != 0) {
      // api target 1

      com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageProfileHeaderIcon, profileHeader, this.imageProfileHeaderIcon.getResources().getDimension(com.garnetec.core.R.dimen.mla_profile_header_icon_size), this.imageProfileHeaderIcon.getResources().getDimension(com.garnetec.core.R.dimen.mla_profile_header_icon_textSize));
      // The picture adapter before this line gets the header's icon size and text size as pixel
      // values read from dimension resources.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textProfileHeaderName, profileHeaderNameText);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textProfileHeaderPosition, profileHeaderPosition);
    }
    // The listener is set only on full invalidation and stays correct afterwards, because it reads
    // the fields at tap time.
    if ((dirtyFlags & 0x8L) != 0) {
      // api target 1

      this.mboundView0.setOnClickListener(mCallback2);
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
    com.garnetec.core.mvna.actorviews.adapters.dto.BaseMenuListItem menuItem = mMenuItem;

    // The fields are copied to locals so the null check and the call use the same actor; sourceId
    // is not read.
    menuListActorJavaLangObjectNull = (menuListActor) != (null);
    if (menuListActorJavaLangObjectNull) {

      // Passes the stored menu item, not the profile item; a null item is passed as it is, and a
      // null actor makes the tap do nothing.
      menuListActor.navigateTo(menuItem);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): menuItem
      flag 1 (0x2L): menuListActor
      flag 2 (0x4L): profileHeader
      flag 3 (0x8L): null
  flag mapping end*/
}
