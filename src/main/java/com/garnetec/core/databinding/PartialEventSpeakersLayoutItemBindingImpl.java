/*
 * Binds one speaker avatar. It sizes the avatar and its status container, loads the profile icon,
 * and shows the activity indicator in the actor's accent colour. Tapping the item opens the
 * speaker's contact page. Each of the nine setters stores its value, sets its own dirty bit and
 * requests a rebind, so several setter calls in a row can be handled in one executeBindings pass.
 * That pass takes and clears mDirtyFlags under the lock and redoes all sizing and icon work when
 * any bit is set. The click listener is attached only on a full rebind, and clicks reach
 * _internalCallbackOnClick with source id 1.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds the partial_event_speakers_layout_item layout: one speaker icon of an event or session.
 * Dirty bits: 0x1 item, 0x2 navigationActor, 0x4 iconSize, 0x8 iconTextSize, 0x10 userStatusContainerSize, 0x20 userStatusIconSize, 0x40 userStatusContainerBackgroundRes, 0x80 userStatusContainerBackgroundStrokeWidth, 0x100 userStatusIconRes; 0x200 is a full rebind.
 */
public class PartialEventSpeakersLayoutItemBindingImpl extends PartialEventSpeakersLayoutItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view needs an id lookup beyond the three bound views.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public PartialEventSpeakersLayoutItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 views are mapped: the root at 0, the avatar at 1 and the status container at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PartialEventSpeakersLayoutItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: nothing is observed, so only the setters and invalidateAll cause
        // rebinds.
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags that marked these views for mapBindings once the views have been found.
        this.imageUserProfileIcon.setTag(null);
        this.relativeUserProfileStatusIconLayout.setTag(null);
        setRootTag(root);
        // Source id 1 is the case _internalCallbackOnClick handles; the listener forwards clicks
        // from the root to this binding.
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is the full-rebind bit. It lies inside the 0x3ff mask and is the only bit
                // that attaches the click listener, so the first pass both sizes the views and
                // sets the listener.
                mDirtyFlags = 0x200L;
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
        // Returns true for the nine known ids; a value of the wrong type for a known id fails at
        // its cast.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.UserProfileItem) variable);
        }
        else if (BR.navigationActor == variableId) {
            setNavigationActor((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) variable);
        }
        else if (BR.iconSize == variableId) {
            setIconSize((java.lang.Float) variable);
        }
        else if (BR.iconTextSize == variableId) {
            setIconTextSize((java.lang.Float) variable);
        }
        else if (BR.userStatusContainerSize == variableId) {
            setUserStatusContainerSize((java.lang.Float) variable);
        }
        else if (BR.userStatusIconSize == variableId) {
            setUserStatusIconSize((java.lang.Float) variable);
        }
        else if (BR.userStatusContainerBackgroundRes == variableId) {
            setUserStatusContainerBackgroundRes((java.lang.Integer) variable);
        }
        else if (BR.userStatusContainerBackgroundStrokeWidth == variableId) {
            setUserStatusContainerBackgroundStrokeWidth((java.lang.Float) variable);
        }
        else if (BR.userStatusIconRes == variableId) {
            setUserStatusIconRes((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.dal.dto.UserProfileItem Item) {
        // The field is stored before the bit is set and the rebind requested, so the next pass
        // reads the new item.
        this.mItem = Item;
        synchronized(this) {
            // Each setter owns one bit: 0x1 item, 0x2 actor, 0x4 iconSize, up to 0x100
            // userStatusIconRes.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setNavigationActor(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor NavigationActor) {
        this.mNavigationActor = NavigationActor;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.navigationActor);
        super.requestRebind();
    }

    public void setIconSize(@Nullable java.lang.Float IconSize) {
        // setIconSize(48f) sets 0x4, and the next pass makes the avatar 48 wide and high.
        this.mIconSize = IconSize;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.iconSize);
        super.requestRebind();
    }

    public void setIconTextSize(@Nullable java.lang.Float IconTextSize) {
        this.mIconTextSize = IconTextSize;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.iconTextSize);
        super.requestRebind();
    }

    public void setUserStatusContainerSize(@Nullable java.lang.Float UserStatusContainerSize) {
        this.mUserStatusContainerSize = UserStatusContainerSize;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.userStatusContainerSize);
        super.requestRebind();
    }

    public void setUserStatusIconSize(@Nullable java.lang.Float UserStatusIconSize) {
        this.mUserStatusIconSize = UserStatusIconSize;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.userStatusIconSize);
        super.requestRebind();
    }

    public void setUserStatusContainerBackgroundRes(@Nullable java.lang.Integer UserStatusContainerBackgroundRes) {
        this.mUserStatusContainerBackgroundRes = UserStatusContainerBackgroundRes;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.userStatusContainerBackgroundRes);
        super.requestRebind();
    }

    public void setUserStatusContainerBackgroundStrokeWidth(@Nullable java.lang.Float UserStatusContainerBackgroundStrokeWidth) {
        this.mUserStatusContainerBackgroundStrokeWidth = UserStatusContainerBackgroundStrokeWidth;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.userStatusContainerBackgroundStrokeWidth);
        super.requestRebind();
    }

    public void setUserStatusIconRes(@Nullable java.lang.Integer UserStatusIconRes) {
        this.mUserStatusIconRes = UserStatusIconRes;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.userStatusIconRes);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is nothing to react to, so every notification returns
        // false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared before any view work, so a setter called during the pass
            // schedules another pass.
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.UserProfileItem item = mItem;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor navigationActor = mNavigationActor;
        java.lang.Float iconSize = mIconSize;
        java.lang.Float iconTextSize = mIconTextSize;
        java.lang.Float userStatusContainerSize = mUserStatusContainerSize;
        java.lang.Float userStatusIconSize = mUserStatusIconSize;
        java.lang.Integer userStatusContainerBackgroundRes = mUserStatusContainerBackgroundRes;
        java.lang.Float userStatusContainerBackgroundStrokeWidth = mUserStatusContainerBackgroundStrokeWidth;
        java.lang.Integer userStatusIconRes = mUserStatusIconRes;
        // 0x3ff covers every bit from 0x1 to 0x200. A change to any variable, including those not
        // read below, redoes all of this block; for example 0x4 & 0x3ff = 0x4.
        if ((dirtyFlags & 0x3ffL) != 0) {
            // A null icon size or text size falls back to 0f.
            float size = iconSize != null ? iconSize : 0f;
            float textSize = iconTextSize != null ? iconTextSize : 0f;
            com.garnetec.core.binding.BindingAdapters.setWidth(this.imageUserProfileIcon, size);
            com.garnetec.core.binding.BindingAdapters.setHeight(this.imageUserProfileIcon, size);
            // The adapter gets the whole item together with the resolved icon and text sizes.
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, item, size, textSize);
            // When the container size is null, the container keeps the size it already has.
            if (userStatusContainerSize != null) {
                com.garnetec.core.binding.BindingAdapters.setWidth(this.relativeUserProfileStatusIconLayout, userStatusContainerSize);
                com.garnetec.core.binding.BindingAdapters.setHeight(this.relativeUserProfileStatusIconLayout, userStatusContainerSize);
            }
            // Without an actor the indicator uses Color.GREEN.
            com.garnetec.core.binding.BindingAdapters.setActivityIndicatorItem(this.relativeUserProfileStatusIconLayout, item,
                    navigationActor != null ? navigationActor.getAccentColor() : android.graphics.Color.GREEN, null);
        }
        // mCallback1 never changes, so it is only set again on a full rebind and not on every
        // variable change.
        if ((dirtyFlags & 0x200L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    /**
     * Reads the fields at click time, so a tap uses the latest item and actor even before a rebind
     * has run.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.garnetec.core.dal.dto.UserProfileItem item = mItem;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor navigationActor = mNavigationActor;
        java.lang.Float iconSize = mIconSize;
        java.lang.Float iconTextSize = mIconTextSize;
        java.lang.Float userStatusContainerSize = mUserStatusContainerSize;
        java.lang.Float userStatusIconSize = mUserStatusIconSize;
        java.lang.Integer userStatusContainerBackgroundRes = mUserStatusContainerBackgroundRes;
        java.lang.Float userStatusContainerBackgroundStrokeWidth = mUserStatusContainerBackgroundStrokeWidth;
        java.lang.Integer userStatusIconRes = mUserStatusIconRes;
        switch(sourceId) {
            case 1: {
                // A click with a missing item or actor does nothing.
                if (item != null && navigationActor != null) {
                    // Uses the actor's navigation controller to open the contacts page for the
                    // tapped speaker.
                    com.garnetec.core.mvna.navigationactors.ContactsPageActor.navigate(navigationActor.getNavigationController(), item);
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
