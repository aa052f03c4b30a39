/*
 * Binds a contact row of the new-channel member picker: profile icon, name, optional work text and
 * a checkbox image. The setters store the contact or the channel screen, set a dirty bit and
 * request a rebind. executeBindings then refreshes every view and asks the screen whether the
 * contact is a member to choose the checkbox drawable and tint. A tap goes through the single
 * listener to the screen's onMemberClick with the tapped view and the contact. The checkbox
 * reflects membership only as of the last rebind, so it changes only after a setter or
 * invalidateAll schedules another pass.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds a contact with its picked / not picked mark; a tap picks or drops the contact.
 */
public class PartialNewChannelChatContactCatalogItemBindingImpl extends PartialNewChannelChatContactCatalogItemBinding  implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * The single listener, with source id 1, shared by every tap on the row.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public PartialNewChannelChatContactCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 bound views: root 0, icon 1, name 2, work 3 and checkbox 4. The checkbox is passed
        // first in the super call because the base constructor takes it first.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PartialNewChannelChatContactCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.imageUserProfileIcon.setTag(null);
        this.userProfileNames.setTag(null);
        this.userProfileWorks.setTag(null);
        this.imageAddToGroup.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // The first pass attaches the listener and fills the views even if no variable is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the initial all-ones value; because any nonzero value rebinds every
                // view, dropping the other bits changes nothing.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including right after construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false and leaves the binding unchanged for ids other than item and itemParent.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.UserProfileItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.actorviews.messenger.MessengerNewChannelActorView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.dal.dto.UserProfileItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers learn of the new contact before the rebind is scheduled.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.actorviews.messenger.MessengerNewChannelActorView ItemParent) {
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Setting the screen also triggers a full rebind, which recomputes the checkbox for the
        // current contact.
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field count is 0, so there are no observed fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taken and cleared under the lock so that bits set by a concurrent setter go to the
            // next pass.
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.UserProfileItem item = mItem;
        com.garnetec.core.mvna.actorviews.messenger.MessengerNewChannelActorView itemParent = mItemParent;
        // The listener is attached only on full invalidation, never on item or parent changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        // Any dirty bit re-applies all views, including the membership check.
        if (dirtyFlags != 0) {
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, item, this.mboundView0.getResources().getDimension(R.dimen.cca_user_profile_icon_size), this.mboundView0.getResources().getDimension(R.dimen.cca_user_profile_generated_icon_textSize));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileNames, item != null ? item.getNameText() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileWorks, item != null ? item.getWorkText() : null);
            // For example, work text "" gives GONE, "Designer" gives VISIBLE, and a null contact
            // gives GONE.
            this.userProfileWorks.setVisibility(item != null && item.getWorkText() != null && !item.getWorkText().isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);

            // With either variable unset, the checkbox keeps its drawable and tint from the
            // previous pass.
            if (itemParent != null && item != null) {
                boolean member = itemParent.isGroupMember(item);
                // A member gets checkbox_on and the screen's accent tint; a non-member gets
                // checkbox_off.
                this.imageAddToGroup.setImageResource(member ? R.drawable.ic_mngca_checkbox_on : R.drawable.ic_mngca_checkbox_off);
                if (member) {
                    com.garnetec.core.binding.BindingAdapters.setAccentColor(this.imageAddToGroup, itemParent.getAccentColor());
                } else {
                    // Clearing the filter stops the tint from a previously bound picked contact
                    // from staying on an unpicked one.
                    this.imageAddToGroup.clearColorFilter();
                }
            }
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                com.garnetec.core.dal.dto.UserProfileItem item = mItem;
                com.garnetec.core.mvna.actorviews.messenger.MessengerNewChannelActorView itemParent = mItemParent;
                // Reads the fields at tap time; the tap is ignored unless both are set.
                if (itemParent != null && item != null) {
                    // The tapped view is passed along with the contact to the screen's handler.
                    itemParent.onMemberClick(callbackArg_0, item);
                }
                break;
            }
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
