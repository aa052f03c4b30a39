/*
 * Binds one area catalog row: an AreaCatalogItem supplies the title, address and collection name,
 * and an AreasPageActor supplies the accent colour and handles row taps. The setters and the
 * observer callback only OR bits into mDirtyFlags and ask for a rebind. executeBindings later
 * takes and clears those bits under the lock, then writes only to the views whose inputs changed.
 * Taps on the row or the favourites button come back through _internalCallbackOnClick, which reads
 * the current fields at tap time. The constructor has to end with invalidateAll, because that
 * first full pass sets every view and attaches both click listeners.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

/**
 * Implementing the callback Listener lets both click listeners route into
 * _internalCallbackOnClick, told apart by the source id each was created with.
 */
public class PartialAreaCatalogItemBindingImpl extends PartialAreaCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * With no included layouts and no id table, mapBindings has to find every bound view through
     * its layout tag.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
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
     * mboundView1 is the clickable row; its listener navigates to the item through the actor.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback35;
    /**
     * mCallback35 (source id 1) and mCallback36 (source id 2) are built once in the constructor
     * and reused for the life of the binding.
     */
    private final android.view.View.OnClickListener mCallback36;

    public PartialAreaCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 makes mapBindings return six slots, indexes 0 to 5, which the private
        // constructor unpacks by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PartialAreaCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves one observable slot, index 0, which setItemParent
        // fills through updateRegistration.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Each bound view's tag is cleared once the view has been taken out of the array.
        this.imageAddToFavorites.setTag(null);
        this.layoutAddToFavorites.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.textAreaAddress.setTag(null);
        this.textAreaTitle.setTag(null);
        // setRootTag ties this binding to the root view so the binding can be looked up from that
        // view later.
        setRootTag(root);
        // listeners
        mCallback35 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback36 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // This replaces the all-ones start value of mDirtyFlags with just 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of ORing drops any pending bits, which is fine because every
                // mask tested in executeBindings (0x7, 0x6, 0x4) contains 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x4 on its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false, so the caller can tell that the variable does not belong to
        // this layout.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.AreaCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.AreasPageActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.dal.dto.AreaCatalogItem Item) {
        // The item is never registered as observable, so changes made inside it reach the views
        // only after another setItem call or invalidateAll.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.AreasPageActor ItemParent) {
        // Slot 0 moves its listener from the previous actor to this one, so property notifications
        // from the new actor reach onFieldChange.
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
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.AreasPageActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.AreasPageActor ItemParent, int fieldId) {
        // Only a whole-object notification (BR._all) marks the actor dirty; a notification for any
        // single property returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock, so a setter that runs during this pass
        // sets fresh bits for the next pass instead of having them lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemCollectionName = null;
        java.lang.String itemTitle = null;
        java.lang.String itemAddress = null;
        boolean itemTitleNull = false;
        boolean itemAddressNull = false;
        boolean itemTitleEmpty = false;
        boolean itemAddressEmpty = false;
        boolean itemTitleNullOrEmpty = false;
        boolean itemAddressNullOrEmpty = false;
        int itemParentAccentColor = 0;
        int favoritesEnabledViewVISIBLEViewGONE = 0;
        int itemTitleNullOrEmptyViewGONEViewVISIBLE = 0;
        int itemAddressNullOrEmptyViewGONEViewVISIBLE = 0;
        // Each field is read once into a local, so the whole pass works on one item and one actor
        // even if a setter runs meanwhile.
        com.garnetec.core.mvna.navigationactors.AreasPageActor itemParent = mItemParent;
        com.garnetec.core.dal.dto.AreaCatalogItem item = mItem;

        if ((dirtyFlags & 0x7L) != 0) {
            // Item fields and the favourites state are recomputed only when bit 0x2 or 0x4 is set;
            // after an actor-only change they stay null or false, and the text and visibility
            // writes that use them are gated on the same mask.
            if ((dirtyFlags & 0x6L) != 0) {
                if (item != null) {
                    // read item.collectionName
                    itemCollectionName = item.getCollectionName();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.address
                    itemAddress = item.getAddress();
                }
                // read FavoritesManager.getInstance().isEnabledForCollection(itemCollectionName)
                boolean favoritesEnabledForCollection = com.garnetec.core.dal.FavoritesManager.getInstance().isEnabledForCollection(itemCollectionName);
                // read (item.title) == (null)
                itemTitleNull = (itemTitle) == (null);
                // read (item.address) == (null)
                itemAddressNull = (itemAddress) == (null);
                // Branch bits such as 0x80, 0x100, 0x800 and 0x1000 live only in the local
                // dirtyFlags and are never written back to mDirtyFlags.
                if((dirtyFlags & 0x6L) != 0) {
                    if(favoritesEnabledForCollection) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    // For example, a null title sets 0x100, so isEmpty is skipped and
                    // itemTitleEmpty stays false; an empty title sets 0x80, so the isEmpty check
                    // below runs and returns true.
                    if(itemTitleNull) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(itemAddressNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }

                // The favourites layout is VISIBLE only when FavoritesManager enables the item's
                // collection; with a null item the collection name passed in is null.
                favoritesEnabledViewVISIBLEViewGONE = ((favoritesEnabledForCollection) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // The accent colour is read on any change, even an item-only one, and stays 0 when
            // there is no actor.
            if (itemParent != null) {
                // read itemParent.accentColor
                itemParentAccentColor = itemParent.getAccentColor();
            }
        }
        // The 0x80 bit means the title was not null; the inner null check repeats that guard
        // before isEmpty is called.
        if ((dirtyFlags & 0x80L) != 0) {
            if (itemTitle != null) {
                // read item.title.isEmpty()
                itemTitleEmpty = itemTitle.isEmpty();
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            if (itemAddress != null) {
                // read item.address.isEmpty()
                itemAddressEmpty = itemAddress.isEmpty();
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // Null or empty text hides the view: an address of "x" gives false and VISIBLE, while
            // "" sets 0x8, makes isEmpty true and gives GONE.
            itemAddressNullOrEmpty = itemAddressNull || (itemAddressEmpty);
            itemTitleNullOrEmpty = itemTitleNull || (itemTitleEmpty);
            if((dirtyFlags & 0x6L) != 0) {
                if(itemAddressNullOrEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(itemTitleNullOrEmpty) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

            itemAddressNullOrEmptyViewGONEViewVISIBLE = ((itemAddressNullOrEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            itemTitleNullOrEmptyViewGONEViewVISIBLE = ((itemTitleNullOrEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The favourite icon is redrawn on any input change, from the raw item, the accent
            // colour and the actor.
            com.garnetec.core.binding.BindingAdapters.setFavoriteItem(this.imageAddToFavorites, item, itemParentAccentColor, itemParent);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Listeners are attached only on a full invalidate, which the constructor guarantees;
            // because they read mItem at tap time, later setItem calls do not need to attach them
            // again.
            this.layoutAddToFavorites.setOnClickListener(mCallback36);
            this.mboundView1.setOnClickListener(mCallback35);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.layoutAddToFavorites.setVisibility(favoritesEnabledViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAreaAddress, itemAddress);
            this.textAreaAddress.setVisibility(itemAddressNullOrEmptyViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAreaTitle, itemTitle);
            this.textAreaTitle.setVisibility(itemTitleNullOrEmptyViewGONEViewVISIBLE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The sourceId is the number given to each OnClickListener in the constructor: 1 for the
        // row, 2 for the favourites button.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // item
                com.garnetec.core.dal.dto.AreaCatalogItem item = mItem;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;
                // itemParent
                com.garnetec.core.mvna.navigationactors.AreasPageActor itemParent = mItemParent;

                // A tap with no actor does nothing; the item is passed on as is, even when it is
                // null.
                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {
                    itemParent.navigateTo(item);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // item
                com.garnetec.core.dal.dto.AreaCatalogItem item = mItem;
                // FavoritesManager.getInstance() != null
                boolean garnetecArchitectureCoreDalFavoritesManagerInstanceJavaLangObjectNull = false;

                // The favourite is toggled only when FavoritesManager.getInstance() returns
                // non-null, and the current item is passed even when it is null.
                garnetecArchitectureCoreDalFavoritesManagerInstanceJavaLangObjectNull = (com.garnetec.core.dal.FavoritesManager.getInstance()) != (null);
                if (garnetecArchitectureCoreDalFavoritesManagerInstanceJavaLangObjectNull) {
                    com.garnetec.core.dal.FavoritesManager.getInstance().toggleFavState(item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
