/*
 * Implements the logo row binding. It takes the views out of the inflated layout and records each
 * changed variable as a bit in mDirtyFlags. On the scheduled pass, executeBindings pushes the
 * item's title, subtitle, tag color, favorites state and icon file id into the views. Setters only
 * mark bits and request a rebind, so several changes before the next frame collapse into one pass.
 * Clicks on the row and on the favorites area reach _internalCallbackOnClick through two numbered
 * listeners, and that method reads the current item and parent to navigate or toggle the favorite.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds the partial_general_catalog_logo_item layout: a general catalog row with its logo.
 * Dirty bits: 0x1 item, 0x2 itemParent; 0x4 is a full rebind.
 */
public class PartialGeneralCatalogLogoItemBindingImpl extends PartialGeneralCatalogLogoItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The text block carries no binding expression, so it is found by id and placed in slot 8;
        // slots 0 to 7 are the views located through the layout's binding tags.
        sViewsWithIds.put(R.id.relative_text_block, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    public PartialGeneralCatalogLogoItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, indices 0 to 8, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PartialGeneralCatalogLogoItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.garnetec.core.controls.StatefullDraweeView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tags removes the binding markers that mapBindings used to find each view,
        // leaving the tags free for other use.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.viewTagIndicator.setTag(null);
        this.textItemTitle.setTag(null);
        this.textItemSubtitle.setTag(null);
        this.layoutAddToFavorites.setTag(null);
        this.imageAddToFavorites.setTag(null);
        this.simpledraweeItemImage.setTag(null);
        setRootTag(root);
        // Ids 1 and 2 are the sourceId values that _internalCallbackOnClick switches on: 1 for the
        // row, 2 for the favorites area.
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // Sets the full-rebind bit, so the first pass binds every view and attaches both click
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so pending variable bits are dropped; 0x4 alone still
                // passes the 0x7 test in executeBindings, so every view is rebound anyway.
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
        // Any other variable id returns false, so a caller setting variables generically can tell
        // that this layout does not declare it.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.GeneralCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.dal.dto.GeneralCatalogItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses for its snapshot, so a
            // change made during a pass stays set for the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that item changed, then schedules a pass; the views
        // read the value only in executeBindings.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent) {
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so there is never anything to
        // react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen in one locked step; bits set after this point get their
            // own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.GeneralCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        // 0x7 covers item, itemParent and full rebind, so a change to either variable refreshes
        // every view. For example, setItemParent alone leaves 0x2: 0x2 & 0x7 = 2 refreshes the
        // views, and 0x2 & 0x4 = 0 leaves the listeners alone.
        if ((dirtyFlags & 0x7L) != 0) {
            String itemTitle = item != null ? item.getTitle() : null;
            String itemSubtitle = item != null ? item.getSubtitle() : null;
            boolean subtitleEmpty = itemSubtitle == null || itemSubtitle.isEmpty();
            // With a null item, null is passed as the collection name, and the manager's answer
            // decides whether the favorites area shows.
            boolean favoritesEnabled = com.garnetec.core.dal.FavoritesManager.getInstance().isEnabledForCollection(item != null ? item.getCollectionName() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemTitle, itemTitle);
            this.textItemTitle.setVisibility(itemTitle == null || itemTitle.isEmpty() ? View.GONE : View.VISIBLE);
            // The title takes the subtitle's room when there is none: a subtitle of null or ""
            // gives 3 lines, otherwise 2.
            this.textItemTitle.setMaxLines(subtitleEmpty ? 3 : 2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemSubtitle, itemSubtitle);
            this.textItemSubtitle.setVisibility(subtitleEmpty ? View.GONE : View.VISIBLE);
            com.garnetec.core.binding.BindingAdapters.setTagsForColor(this.viewTagIndicator, item);
            this.layoutAddToFavorites.setVisibility(favoritesEnabled ? View.VISIBLE : View.GONE);
            // The accent color falls back to 0 when no parent is set.
            com.garnetec.core.binding.BindingAdapters.setFavoriteItem(this.imageAddToFavorites, item, itemParent != null ? itemParent.getAccentColor() : 0, itemParent);
            // The logo comes from the item's icon file id rather than its image file id; the last
            // two adapter arguments are always null here.
            com.garnetec.core.binding.BindingAdapters.setImageId(this.simpledraweeItemImage, item != null ? item.getIconFileId() : null, null, null);
        }
        // The listeners are fixed objects, so they are attached only on a full rebind, which
        // happens at construction and after any later invalidateAll.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
            this.layoutAddToFavorites.setOnClickListener(mCallback2);
        }
    }

    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The fields are read at click time, so a reused row acts on whatever item is bound now,
        // not the one bound when the listener was set.
        com.garnetec.core.dal.dto.GeneralCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        switch(sourceId) {
            case 1: {
                // The cast runs before the null check, so any non-null parent is expected to
                // implement BaseCatalogNavigation.
                com.garnetec.core.mvna.interfaces.BaseCatalogNavigation navigation = (com.garnetec.core.mvna.interfaces.BaseCatalogNavigation) itemParent;
                // Navigation needs both a parent and an item; if either is missing, a row click
                // does nothing.
                if (navigation != null && item != null) {
                    navigation.navigate(itemParent.getNavigationController(), item);
                }
                break;
            }
            case 2: {
                // Runs on every favorites-area click with the currently bound item, null included.
                com.garnetec.core.dal.FavoritesManager.getInstance().toggleFavState(item);
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
