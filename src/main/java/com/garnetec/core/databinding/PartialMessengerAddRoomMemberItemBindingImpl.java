/*
 * Binds the add-member row: the title goes into the text view, the parent's accent colour tints
 * both the icon and the text, and a tap on the row calls addMembersClick on the parent. Each
 * setter stores its value, sets a dirty bit and requests a rebind. executeBindings then redraws
 * every bound view whenever any bit is set, while the click listener is attached only on the
 * full-rebind bit. Clicks go through mCallback1, which calls back into _internalCallbackOnClick
 * with source id 1.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Shows the add row in the accent colour; a tap opens the member selection.
 */
public class PartialMessengerAddRoomMemberItemBindingImpl extends PartialMessengerAddRoomMemberItemBinding  implements com.garnetec.core.generated.callback.OnClickListener.Listener {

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
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public PartialMessengerAddRoomMemberItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: index 0 is the root RelativeLayout, 1 is the icon and 2 is the
        // text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PartialMessengerAddRoomMemberItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.imageAddRoomMember.setTag(null);
        this.textAddRoomMember.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Starts with only the full-rebind bit, so the first pass attaches the click listener and
        // sets the text, even while both variables are still null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.actorviews.messenger.MessengerRoomPageActorView) variable);
        }
        else if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            // False means the id belongs to no variable of this layout, and nothing is stored.
            return variableSet;
    }

    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.actorviews.messenger.MessengerRoomPageActorView ItemParent) {
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        // Requesting a rebind delays the view update, so several setters called in a row are
        // applied in one pass.
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.messenger.MessengerRoomPageActorView itemParent = mItemParent;
        java.lang.String title = mTitle;
        // The listener needs setting only once, so it is tied to bit 0x4, which only invalidateAll
        // sets, and not to the variable bits.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        // Any set bit rebinds everything else. For example, after only setTitle the flags are 0x2;
        // 0x2 & 0x4 = 0 skips the listener, but the colours and the text are still bound again.
        if (dirtyFlags != 0) {
            // With a null parent the colours are left as they were, but the title below is still
            // applied.
            if (itemParent != null) {
                com.garnetec.core.binding.BindingAdapters.setAccentColor(this.imageAddRoomMember, itemParent.getAccentColor());
                this.textAddRoomMember.setTextColor(itemParent.getAccentColor());
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAddRoomMember, title);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                com.garnetec.core.mvna.actorviews.messenger.MessengerRoomPageActorView itemParent = mItemParent;
                java.lang.String title = mTitle;
                // A tap before the parent is set does nothing.
                if (itemParent != null) {
                    itemParent.addMembersClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemParent
        flag 1 (0x2L): title
        flag 2 (0x4L): null
    flag mapping end*/
}
