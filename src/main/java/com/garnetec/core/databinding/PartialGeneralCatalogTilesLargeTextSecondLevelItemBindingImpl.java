/*
 * Binds a large-text tile. It sets the title, new-item indicator, width and icon from the tile
 * item and its row item, and turns a tap anywhere on the tile into navigation through the row
 * item. Setters and item changes OR bits into mDirtyFlags and request a rebind. executeBindings
 * then swaps the flags to zero under the object lock and runs the blocks their masks select. Any
 * item property change marks the whole item dirty, so the width and icon are bound again each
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
 * Binds the partial_general_catalog_tiles_large_text_second_level_item layout: a tile with a small icon and a large title.
 * Dirty bits: 0x1 item, 0x2 itemParent; 0x4 is a full rebind.
 */
public class PartialGeneralCatalogTilesLargeTextSecondLevelItemBindingImpl extends PartialGeneralCatalogTilesLargeTextSecondLevelItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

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
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    /**
     * mapBindings fills five slots: 0 root, 1 tile container, 2 icon, 3 title, 4 new-item
     * indicator. The private constructor casts them in that order.
     */
    public PartialGeneralCatalogTilesLargeTextSecondLevelItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PartialGeneralCatalogTilesLargeTextSecondLevelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[1]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.relativeTileContainer.setTag(null);
        this.simpledraweeItemIcon.setTag(null);
        this.textItemTitle.setTag(null);
        this.viewNewItemIndicator.setTag(null);
        setRootTag(root);
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Starts with a full rebind, so the first pass sets every view and installs the click
        // listener.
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
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesLargeTextSecondLevelItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesLargeTextSecondLevelItem Item) {
        // Observes the tile item in slot 0; a new item replaces the previous registration.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setItemParent(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem ItemParent) {
        // The row item is not observed here, so a change in its tile width appears only after
        // another rebind.
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock; bits set during binding wait for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesLargeTextSecondLevelItem item = mItem;
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem itemParent = mItemParent;
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemTitle, item != null ? item.getTitle() : null);
            // Visible only when the item's getDeeplinkContainsNewUnreadItem is non-null and true;
            // null counts as false and gives GONE.
            this.viewNewItemIndicator.setVisibility(item != null && item.getDeeplinkContainsNewUnreadItem() != null && item.getDeeplinkContainsNewUnreadItem() ? View.VISIBLE : View.GONE);
            // The width is applied only when a row item is bound; without one the container keeps
            // its current width.
            if (itemParent != null) {
                com.garnetec.core.binding.BindingAdapters.setWidth(this.relativeTileContainer, itemParent.getTilesWidth());
            }
            // The item loads its own image into the icon view; this step is skipped without an
            // item.
            if (item != null) {
                item.bindSimpleDraweeView(this.simpledraweeItemIcon);
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener sits on the root view, so a tap anywhere on the tile counts. It is set
            // only on full rebinds.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    /**
     * Tile tap: passes the item's catalog item and its getIgnoreDeeplinkOnOpen value to the row
     * item's navigate. Both are read at the moment of the click, and nothing happens unless both
     * are bound.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesLargeTextSecondLevelItem item = mItem;
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem itemParent = mItemParent;
        switch(sourceId) {
            case 1: {
                if (item != null && itemParent != null) {
                    itemParent.navigate(item.getGeneralCatalogItem(), item.getIgnoreDeeplinkOnOpen());
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
