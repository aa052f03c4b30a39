/*
 * Connects the member-picker row's layout to a UserProfileItem and its MembersPickerRecyclerView.
 * It draws the item's icon through BindingAdapters.setUserProfileIcon, shows getNameText in
 * userProfileNames, and on a tap passes the item to itemParent.pickMember. Each setter sets a bit
 * in mDirtyFlags and schedules a rebind. executeBindings later takes and clears the bits under the
 * lock and refreshes only what depends on them. The tap handler reads both fields when the tap
 * happens.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * A room member offered for a mention; a tap asks itemParent.pickMember.
 */
public class PartialMembersPickerItemBindingImpl extends PartialMembersPickerItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * With no included layouts and no views bound only by id, mapBindings finds views by their
     * binding tags alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PartialMembersPickerItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a three-slot array: slot 0 is the root LinearLayout, slot 1 the icon
        // view and slot 2 the name TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PartialMembersPickerItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag, then setRootTag stores this binding on the root so bind()
        // on the same view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Schedules the first full refresh, which sets the icon, the name and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with bit 0x4 alone; since 0x5 and 0x4 both
                // include it, one full refresh runs every update.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter call until executeBindings clears the flags, even after
            // setItemParent alone, which changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.UserProfileItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.controls.mentionusers.MembersPickerRecyclerView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.dal.dto.UserProfileItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 makes the next rebind redraw both the icon and the name.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.controls.mentionusers.MembersPickerRecyclerView ItemParent) {
        this.mItemParent = ItemParent;
        synchronized(this) {
            // Bit 0x2 changes no view, because the parent is used only at tap time; for flags 0x2,
            // both 0x2 & 0x5 and 0x2 & 0x4 are 0.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemParent);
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
        // Taking and zeroing the flags in one locked step keeps a concurrent setter's bit for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.UserProfileItem item = mItem;
        java.lang.String itemNameText = null;

        // Runs when the item changed (0x1) or on a full refresh (0x4); a null item leaves the name
        // text null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (item != null) {
                    // read item.nameText
                    itemNameText = item.getNameText();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // Passed the item even when it is null, together with the icon size and icon text size
            // read from resources on every such pass.
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, item,
                this.imageUserProfileIcon.getResources().getDimension(com.garnetec.core.R.dimen.ccv_second_level_user_icon_size),
                this.imageUserProfileIcon.getResources().getDimension(com.garnetec.core.R.dimen.ccv_second_level_user_icon_textSize));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileNames, itemNameText);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only on a full refresh; the same listener object serves every later tap.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source id 1 is the id that mCallback1 was created with.
        switch(sourceId) {
            case 1: {
                // itemParent.pickMember(item)
                com.garnetec.core.dal.dto.UserProfileItem item = mItem;
                com.garnetec.core.controls.mentionusers.MembersPickerRecyclerView itemParent = mItemParent;
                // A tap before both the item and the parent are set is ignored.
                if (itemParent != null && item != null) {
                    itemParent.pickMember(item);
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): itemParent
        flag 2 (0x4L): null
    flag mapping end*/
}
