/*
 * Fills the banner strip. The setters store the tuple and actor, set a dirty bit and request a
 * rebind, and executeBindings later reads and clears those bits. Any pending bit makes
 * executeBindings give the RecyclerView, once, a horizontal LinearLayoutManager and a banner item
 * decoration. It then installs a new adapter fed with the tuple's banner items, with the actor as
 * parent model. mDirtyFlags is read and written only under the instance lock, so a bit set during
 * a pass carries over to the next pass.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds the partial_news_banner_catalog layout: the strip of news banners, shown as the first row of the news list.
 * Dirty bits: 0x1 item, 0x2 itemParent; 0x4 is a full rebind.
 */
public class PartialNewsBannerCatalogBindingImpl extends PartialNewsBannerCatalogBinding {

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

    public PartialNewsBannerCatalogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 2 views: index 0 is the root RelativeLayout and index 1 is the
        // RecyclerView; both lookup tables are null, so nothing else is mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PartialNewsBannerCatalogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerNewsBanners.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass fills the list even if no setter is ever
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone is enough, because executeBindings reacts to
                // any of the three bits.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the flags, and true
            // again after any setter.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by BR id; an unknown id returns false so the caller can tell the variable is
        // not part of this layout, and a value of the wrong type throws ClassCastException at the
        // cast.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.navigationactors.NewsCatalogActor.NewsBannerTuple) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.NewsCatalogActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.mvna.navigationactors.NewsCatalogActor.NewsBannerTuple Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified first and the rebind is only requested, so the list refreshes in
        // a later executeBindings pass, not inside the setter.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.NewsCatalogActor ItemParent) {
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears the flags in one locked step; a setter that runs after this sets a
            // new bit for the next pass.
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.navigationactors.NewsCatalogActor.NewsBannerTuple item = mItem;
        com.garnetec.core.mvna.navigationactors.NewsCatalogActor itemParent = mItemParent;
        // 0x7 covers item, itemParent and full rebind: for example, dirtyFlags 0x2 after
        // setItemParent alone still rebuilds the adapter with both current values.
        if ((dirtyFlags & 0x7L) != 0) {
            // The null check limits the layout manager and decoration setup to the first pass;
            // without it, each rebind would stack one more item decoration.
            if (this.recyclerNewsBanners.getLayoutManager() == null) {
                this.recyclerNewsBanners.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this.recyclerNewsBanners.getContext(), androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false));
                this.recyclerNewsBanners.addItemDecoration(new com.garnetec.core.mvna.actorviews.NewsCatalogActorView.NewsCatalogBannerItemDecoration());
            }
            // Each pass builds a new adapter for NewsBannerItem rows inflated from
            // partial_news_banner_catalog_item, and setAdapter replaces the previous one.
            com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter bannersAdapter =
                    new com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter(com.garnetec.core.dal.dto.NewsBannerItem.class, R.layout.partial_news_banner_catalog_item);
            bannersAdapter.setItemsParentModel(itemParent);
            // A null tuple passes null child items, and the adapter decides what rows that
            // produces.
            bannersAdapter.setChildItems(item != null ? item.getBannerItems() : null);
            this.recyclerNewsBanners.setAdapter(bannersAdapter);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
