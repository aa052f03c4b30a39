/*
 * Binds one general catalog row to a GeneralCatalogItem and its parent navigation actor: icon,
 * title, subtitle, tag colour indicator and a favourites toggle. setItem, setItemParent and
 * changes reported by the registered parent set bits 0x2 and 0x1, and invalidateAll sets 0x4, in
 * mDirtyFlags; executeBindings then takes and clears them under the lock and refreshes only the
 * views those bits cover. Higher bits record whether favourites are enabled and whether title and
 * subtitle are null or empty, so isEmpty is only called on non-null text. Row and favourites
 * clicks reach _internalCallbackOnClick with source ids 1 and 2.
 */
package com.garnetec.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.generated.callback.OnClickListener;

/**
 * Acts as the Listener of its own OnClickListener instances, so both clicks come back here with
 * their source ids.
 */
public class PartialGeneralCatalogIconItemBindingImpl extends PartialGeneralCatalogIconItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The three layout blocks fill slots 8 to 10 by resource id and receive no data.
        sViewsWithIds.put(R.id.relative_item_block, 8);
        sViewsWithIds.put(R.id.relative_icon_block, 9);
        sViewsWithIds.put(R.id.relative_text_block, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Clickable content area that opens the item.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    private OnClickListener mCallback6;
    /**
     * Source id 1, set on the content area; navigates to the item.
     */
    private OnClickListener mCallback5;

    public PartialGeneralCatalogIconItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 11-slot array, one slot per bound or id-listed view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PartialGeneralCatalogIconItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable slot: slot 0 holds the parent.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[10]
            , (com.garnetec.core.controls.StatefullDraweeView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[2]
            );
        // Each bound view's layout tag is cleared once mapBindings has used it to find the view.
        this.imageAddToFavorites.setTag(null);
        this.layoutAddToFavorites.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.simpledraweeItemIcon.setTag(null);
        this.textItemSubtitle.setTag(null);
        this.textItemTitle.setTag(null);
        this.viewTagIndicator.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        mCallback5 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // The first pass attaches both listeners because it runs with the invalidation bit set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is the invalidation bit; it covers every view group in
                // executeBindings.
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
        // Returns false for a variable id this layout does not declare.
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
            // The item is not observed; only setItem or invalidateAll refresh its views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent) {
        // Registers the parent in slot 0, so its whole-object notifications set 0x1 and rebind the
        // favourite icon.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registration this binding makes.
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change marks the binding dirty; single-property changes return
            // false.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared under the lock so a change during binding triggers
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.GeneralCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        java.lang.String itemCollectionName = null;
        java.lang.String itemTitle = null;
        java.lang.String itemSubtitle = null;
        java.lang.String itemIconFileId = null;
        boolean favoritesEnabledForCollection = false;
        boolean itemTitleNull = false;
        boolean itemSubtitleNull = false;
        int favoritesVisibility = 0;
        int itemParentAccentColor = 0;
        boolean itemTitleEmpty = false;
        boolean itemSubtitleEmpty = false;
        int subtitleVisibility = 0;
        int titleMaxLines = 0;
        int titleVisibility = 0;

        // 0x7 covers parent, item and invalidation; the inner 0x6 block skips item reads when only
        // the parent changed.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {

                if (item != null) {
                    itemCollectionName = item.getCollectionName();
                    itemTitle = item.getTitle();
                    itemSubtitle = item.getSubtitle();
                    itemIconFileId = item.getIconFileId();
                }
                // With no item the favourites check gets a null collection name.
                favoritesEnabledForCollection = com.garnetec.core.dal.FavoritesManager.getInstance().isEnabledForCollection(itemCollectionName);
                // Nullness is recorded first so isEmpty below only runs on a non-null string.
                itemTitleNull = (itemTitle) == (null);
                itemSubtitleNull = (itemSubtitle) == (null);
                if ((dirtyFlags & 0x6L) != 0) {
                        if(favoritesEnabledForCollection) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                        if(itemTitleNull) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                        if(itemSubtitleNull) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                }

                favoritesVisibility = ((favoritesEnabledForCollection) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

                // The accent colour stays 0 when there is no parent.
                if (itemParent != null) {
                    itemParentAccentColor = itemParent.getAccentColor();
                }
        }
        // 0x200 is set only when the title is non-null.
        if ((dirtyFlags & 0x200L) != 0) {

                if (itemTitle != null) {
                    itemTitleEmpty = itemTitle.isEmpty();
                }
        }
        // 0x80 is set only when the subtitle is non-null.
        if ((dirtyFlags & 0x80L) != 0) {

                if (itemSubtitle != null) {
                    itemSubtitleEmpty = itemSubtitle.isEmpty();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

                // Null and empty count the same. Example: subtitle null gives true, so the
                // subtitle is GONE and the title may use 3 lines; subtitle "Room 2" gives false,
                // VISIBLE and 2 lines.
                itemSubtitleEmpty = ((itemSubtitleNull) ? (true) : (itemSubtitleEmpty));
                itemTitleEmpty = ((itemTitleNull) ? (true) : (itemTitleEmpty));
                if ((dirtyFlags & 0x6L) != 0) {
                        if(itemSubtitleEmpty) {
                                dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                                dirtyFlags |= 0x20L;
                        }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                        if(itemTitleEmpty) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                }

                // An empty or null title is likewise hidden rather than shown as a blank line.
                subtitleVisibility = ((itemSubtitleEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // the title may take the subtitle's line when there is no subtitle
                titleMaxLines = ((itemSubtitleEmpty) ? (3) : (2));
                titleVisibility = ((itemTitleEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The favourite icon depends on item, parent accent colour and parent, so any of the three
        // bits refreshes it.
        if ((dirtyFlags & 0x7L) != 0) {

            com.garnetec.core.binding.BindingAdapters.setFavoriteItem(this.imageAddToFavorites, item, itemParentAccentColor, itemParent);
        }
        // Listeners are attached only on a full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

            this.layoutAddToFavorites.setOnClickListener(mCallback6);
            this.mboundView1.setOnClickListener(mCallback5);
        }
        // Item-only content, including whether the favourites toggle is shown for the item's
        // collection.
        if ((dirtyFlags & 0x6L) != 0) {

            this.layoutAddToFavorites.setVisibility(favoritesVisibility);
            // The icon is looked up by the item's icon file id, which is null when there is no
            // item.
            com.garnetec.core.binding.BindingAdapters.setImageId(this.simpledraweeItemIcon, itemIconFileId, null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemSubtitle, itemSubtitle);
            this.textItemSubtitle.setVisibility(subtitleVisibility);
            this.textItemTitle.setMaxLines(titleMaxLines);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemTitle, itemTitle);
            this.textItemTitle.setVisibility(titleVisibility);
            // The tag colour indicator is drawn from the item.
            com.garnetec.core.binding.BindingAdapters.setTagsForColor(this.viewTagIndicator, item);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to the OnClickListener that fired.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                com.garnetec.core.dal.dto.GeneralCatalogItem item = mItem;
                com.garnetec.core.dal.FavoritesManager manager = null;

                    manager = (com.garnetec.core.dal.FavoritesManager.getInstance());
                    if (manager != null) {

                        // Toggles the favourite for the current item through the favourites
                        // singleton.
                        manager.toggleFavState(item);
                    }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.garnetec.core.dal.dto.GeneralCatalogItem item = mItem;
                com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
                // A non-null parent must implement BaseCatalogNavigation, since it is cast here
                // without a check.
                com.garnetec.core.mvna.interfaces.BaseCatalogNavigation navigation = (com.garnetec.core.mvna.interfaces.BaseCatalogNavigation) itemParent;
                // navigation != null && itemParent != null
                boolean navigationNotNullItemParentNotNull = false;

                // Both references point to the same parent, so this is true exactly when a parent
                // is set.
                navigationNotNullItemParentNotNull = (navigation) != (null) && (itemParent) != (null);
                if (navigationNotNullItemParentNotNull) {

                    // Navigation goes through the parent's navigation controller with the current
                    // item.
                    navigation.navigate(itemParent.getNavigationController(), item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
