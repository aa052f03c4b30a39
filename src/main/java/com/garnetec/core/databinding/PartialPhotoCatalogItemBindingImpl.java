/*
 * Fills one album card from a PhotoCatalogItem. It asks the PhotoCatalogActor for the photo count,
 * for whether the text block should hide, and where a tap leads. Each setter marks its bit and
 * requests a rebind. executeBindings clears the bits under the lock, refreshes all five views when
 * any bit in 0x7 is set, and attaches the card's click listener only on a full rebind. The
 * listener routes to _internalCallbackOnClick with source id 1, which reads both variables at tap
 * time.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds the partial_photo_catalog_item layout: one photo album card: image, title, subtitle and the number of photos.
 * Dirty bits: 0x1 item, 0x2 itemParent; 0x4 is a full rebind.
 */
public class PartialPhotoCatalogItemBindingImpl extends PartialPhotoCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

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
    private final androidx.cardview.widget.CardView mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public PartialPhotoCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the CardView root, 1 the image, 2 the title, 3 the subtitle, 4 the count
        // and 5 the text block. The private constructor reads them by these indices.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PartialPhotoCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (com.garnetec.core.controls.StatefullDraweeView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // The root card is held privately here because it carries the click listener and the base
        // class does not expose it.
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.simpledraweePhotoCatalogItemImage.setTag(null);
        this.textPhotoCatalogItemTitle.setTag(null);
        this.textPhotoCatalogItemSubtitle.setTag(null);
        this.textPhotoCatalogItemCount.setTag(null);
        this.linearPhotoCatalogItemText.setTag(null);
        setRootTag(root);
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // The binding starts with only 0x4 set. That bit passes both tests in executeBindings, so
        // the first pass binds the views and attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites any pending bits instead of OR-ing, because 0x4 alone triggers
                // every step.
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
        // Unknown ids return false and leave the state unchanged.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.PhotoCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.PhotoCatalogActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.dal.dto.PhotoCatalogItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Example: a later setItem leaves 0x1. Because 0x1 & 0x7 is non-zero the views rebind,
            // and because 0x1 & 0x4 is zero the listener stays as it was.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.PhotoCatalogActor ItemParent) {
        this.mItemParent = ItemParent;
        synchronized(this) {
            // itemParent shares the 0x7 mask with item because the count and the text visibility
            // depend on both.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock lets a setter that runs during the pass set fresh
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.PhotoCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.PhotoCatalogActor itemParent = mItemParent;
        if ((dirtyFlags & 0x7L) != 0) {
            // The null and false arguments go to BindingAdapters.setImageId unchanged; a null item
            // sends a null file id.
            com.garnetec.core.binding.BindingAdapters.setImageId(this.simpledraweePhotoCatalogItemImage, item != null ? item.getImageFileId() : null, null, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textPhotoCatalogItemTitle, item != null ? item.getTitle() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textPhotoCatalogItemSubtitle, item != null ? item.getSubtitle() : null);
            // The text block hides only when item and parent are both set and itemHasNoText
            // returns true. If either variable is missing, the block stays visible.
            this.linearPhotoCatalogItemText.setVisibility(item != null && itemParent != null && itemParent.itemHasNoText(item) ? View.GONE : View.VISIBLE);
            // The count text is the decimal form of getItemChildCount, so 12 shows "12". Without
            // both variables the text is set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textPhotoCatalogItemCount, item != null && itemParent != null ? String.valueOf(itemParent.getItemChildCount(item)) : null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is attached once per full rebind and not on each data change, because
            // the click handler fetches the variables itself.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both variables are read when the tap happens, so values set after the last full rebind
        // still apply. A tap with either one missing does nothing.
        com.garnetec.core.dal.dto.PhotoCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.PhotoCatalogActor itemParent = mItemParent;
        switch(sourceId) {
            case 1: {
                if (item != null && itemParent != null) {
                    itemParent.navigateTo(item);
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
