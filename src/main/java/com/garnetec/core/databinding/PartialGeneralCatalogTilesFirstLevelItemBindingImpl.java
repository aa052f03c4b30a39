/*
 * Binds a first-level tiles row. It writes the item's title and show-all label, shows or hides the
 * show-all text and loading frame, lets the item fill the recycler, and turns show-all clicks into
 * navigation through the parent actor. Setters and observed item changes OR bits into mDirtyFlags
 * and request a rebind. executeBindings then swaps the flags to zero under the object lock and
 * runs only the blocks whose mask meets a set bit. The item is observed in slot 0; the parent is
 * only read.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds the partial_general_catalog_tiles_first_level_item layout: one row of the tiles home: title, "all" button and the row of tiles.
 * Dirty bits: 0x1 item, 0x2 itemParent; 0x4 is a full rebind; 0x8 item.showAllButton, 0x10 item.childItemsLoaded.
 */
public class PartialGeneralCatalogTilesFirstLevelItemBindingImpl extends PartialGeneralCatalogTilesFirstLevelItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Both are null, so mapBindings has no included layouts and no views looked up by id alone to
     * collect.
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
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    /**
     * mapBindings fills five slots, which the private constructor casts: 0 root, 1 title, 2
     * show-all text, 3 recycler, 4 loading frame.
     */
    public PartialGeneralCatalogTilesFirstLevelItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PartialGeneralCatalogTilesFirstLevelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textItemTitle.setTag(null);
        this.textItemShowAll.setTag(null);
        this.recyclerSecondLevelView.setTag(null);
        this.itemSecondLevelPageLoading.setTag(null);
        setRootTag(root);
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // The first pass is a full rebind. 0x4 is in every mask of executeBindings, so all blocks
        // run and the click listener is installed.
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
            setItem((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem Item) {
        // Registering the item in slot 0 makes its property changes arrive in onFieldChange. A new
        // item replaces the previous registration.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent) {
        // The parent is not registered, so changes inside it rebind nothing; only calling this
        // setter sets 0x2.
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
                // Only showAllButton and childItemsLoaded have their own bits: bindRecyclerView sets
                // both, so a full item rebind on them would bind the row again on every frame.
                long bit = fieldId == BR._all ? 0x1L : fieldId == BR.showAllButton ? 0x8L : fieldId == BR.childItemsLoaded ? 0x10L : 0L;
                synchronized(this) {
                    mDirtyFlags |= bit;
                }
                return bit != 0L;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. A change that arrives while views are being
        // updated then sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem item = mItem;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        // 0x7 covers a new item, a new parent or a full rebind. With no item, both texts are set
        // to null.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemTitle, item != null ? item.getTitle() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemShowAll, item != null ? item.getShowAllTitle() : null);
            // The title color changes only when the parent is a GeneralCatalogTilesActor whose
            // color is non-null; otherwise the current color is kept.
            if (itemParent instanceof com.garnetec.core.mvna.navigationactors.GeneralCatalogTilesActor) {
                Integer textColor = ((com.garnetec.core.mvna.navigationactors.GeneralCatalogTilesActor) itemParent).getTextColor().get();
                if (textColor != null) {
                    this.textItemTitle.setTextColor(textColor);
                }
            }
            // Not reached for 0x8 or 0x10 alone, so property changes raised while the row binds do
            // not bind it again.
            if (item != null) {
                item.bindRecyclerView(this.recyclerSecondLevelView);
            }
        }
        // 0xd = 0x1 | 0x4 | 0x8. The show-all text is visible only with an item whose
        // getShowAllButton is true; no item gives GONE.
        if ((dirtyFlags & 0xdL) != 0) {
            this.textItemShowAll.setVisibility(item != null && item.getShowAllButton() ? View.VISIBLE : View.GONE);
        }
        // 0x15 = 0x1 | 0x4 | 0x10. A null or false childItemsLoaded keeps the loading frame
        // visible; only true hides it.
        if ((dirtyFlags & 0x15L) != 0) {
            boolean childItemsLoaded = item != null && item.getChildItemsLoaded() != null && item.getChildItemsLoaded();
            this.itemSecondLevelPageLoading.setVisibility(childItemsLoaded ? View.GONE : View.VISIBLE);
        }
        // Set only on a full rebind. The listener reads mItem and mItemParent when clicked, so
        // later setter calls need no new listener.
        if ((dirtyFlags & 0x4L) != 0) {
            this.textItemShowAll.setOnClickListener(mCallback1);
        }
    }

    /**
     * Show-all click: navigates through the parent's own navigation controller to the item's
     * catalog item, passing true. It does nothing without an item, or when the parent is not a
     * GeneralCatalogTilesActor.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem item = mItem;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        switch(sourceId) {
            case 1: {
                if (item != null && itemParent instanceof com.garnetec.core.mvna.navigationactors.GeneralCatalogTilesActor) {
                    ((com.garnetec.core.mvna.navigationactors.GeneralCatalogTilesActor) itemParent).navigate(itemParent.getNavigationController(), item.getGeneralCatalogItem(), true);
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
