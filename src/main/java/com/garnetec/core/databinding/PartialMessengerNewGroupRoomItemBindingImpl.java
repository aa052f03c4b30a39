/*
 * Binds the row that starts creating a new group: an icon and a title that take their tint and
 * text colour from the NewRoomItem's accent colour, and whose text is the item's title. The
 * setters store item or itemParent, set a dirty bit and request a rebind. executeBindings clears
 * the bits and refreshes both views from the current item. A single click listener, attached in
 * the full-invalidation pass, turns a tap into a call to the item's create method.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Shows the row's title in the accent colour; a tap starts creating the new group.
 */
public class PartialMessengerNewGroupRoomItemBindingImpl extends PartialMessengerNewGroupRoomItemBinding  implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because every view needed is a tagged bound view.
     */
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
     * The one listener with source id 1; taps come back through _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public PartialMessengerNewGroupRoomItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 bound views: the root at index 0, the icon at 1 and the title at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PartialMessengerNewGroupRoomItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.imageNewRoomIcon.setTag(null);
        this.textNewRoomTitle.setTag(null);
        // The mapping tags are cleared and the root is tied to this binding before the listener is
        // created.
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Forces a first pass so the click listener is attached even before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value; item and itemParent bits are not needed
                // because any nonzero value rebinds everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass has consumed the 0x4 bit, and again
            // after each setter.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only item and itemParent are accepted; any other id is left unhandled and reports false.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.messenger.MessengerNewChatActorView.NewRoomItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.messenger.MessengerNewChatActorView.NewRoomItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 marks the item as changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor ItemParent) {
        this.mItemParent = ItemParent;
        synchronized(this) {
            // Bit 0x2 marks the parent as changed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing can change here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy-and-clear under the lock so that bits raised during this pass survive for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.messenger.MessengerNewChatActorView.NewRoomItem item = mItem;
        com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor itemParent = mItemParent;
        // The listener is attached only on a full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if (dirtyFlags != 0) {
            // Colours are applied only for a non-null item. With a null item the icon and title
            // keep their earlier colours, while the title text is still set to null on the next
            // line.
            if (item != null) {
                // The same accent colour integer tints the icon through the shared adapter and is
                // set directly as the title's text colour.
                com.garnetec.core.binding.BindingAdapters.setAccentColor(this.imageNewRoomIcon, item.getAccentColor());
                this.textNewRoomTitle.setTextColor(item.getAccentColor());
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textNewRoomTitle, item != null ? item.getTitle() : null);
        }
    }

    /**
     * sourceId selects the action; 1 is the id that mCallback1 was created with.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                com.garnetec.core.mvna.actorviews.messenger.MessengerNewChatActorView.NewRoomItem item = mItem;
                com.garnetec.core.mvna.navigationactors.messenger.MessengerNewChatActor itemParent = mItemParent;
                // A tap with no item set is ignored.
                if (item != null) {
                    item.create();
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
