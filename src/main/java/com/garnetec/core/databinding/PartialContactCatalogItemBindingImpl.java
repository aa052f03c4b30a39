/*
 * Binds one contact catalog row: a UserProfileItem supplies the name, work text, collection and
 * icon, and a BaseNavigationActor parent supplies the accent color and the navigation controller.
 * Setters and the change callback only set bits in mDirtyFlags and request a rebind.
 * executeBindings later snapshots those bits and writes only the views they cover. Bit 0x1 marks
 * the parent, 0x2 the item, and 0x4 a full invalidation, which also attaches the two click
 * listeners. Clicks return through _internalCallbackOnClick, keyed by the source id given to each
 * listener.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

public class PartialContactCatalogItemBindingImpl extends PartialContactCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no bound expression are found by id. Their slots 9 and 10
        // follow the tagged views at 0 to 8, which is why mapBindings is asked for 11 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.relative_user_profile_icon, 9);
        sViewsWithIds.put(R.id.image_user_profile_status_icon, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Inner container whose click opens the contact page for the current item.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Container whose end padding drops to zero when the favorites control is shown.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    // listeners
    private final android.view.View.OnClickListener mCallbackAddToFavorites;
    /**
     * Both listeners are built once in the constructor with source ids 2 and 1, and are attached
     * in executeBindings only on a full invalidation.
     */
    private final android.view.View.OnClickListener mCallbackItemClick;

    public PartialContactCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the inflated hierarchy into an 11-slot array (indices 0 to 10) before the private
        // constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PartialContactCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot used for itemParent. Each
        // cast must match the slot order mapBindings produced; for example, slot 8 must hold an
        // ImageView and slot 7 a RelativeLayout.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[8]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Resets the tags of the bound views to null once they are located. The two views found by
        // id only (slots 9 and 10) keep their tags.
        this.imageAddToFavorites.setTag(null);
        this.imageUserProfileIcon.setTag(null);
        this.layoutAddToFavorites.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.relativeUserProfileStatusIconLayout.setTag(null);
        this.userProfileNames.setTag(null);
        this.userProfileWorks.setTag(null);
        // Stores this binding on the root view so a later bind of the same view can find it.
        setRootTag(root);
        // listeners
        mCallbackAddToFavorites = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        mCallbackItemClick = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Sets only bit 0x4, which overlaps both the 0x6 and 0x7 masks. The first pass therefore
        // computes every value from a null item and parent, and attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of ORing into them, discarding the all-ones start
                // value. Bit 0x4 alone is enough because every view-writing block in
                // executeBindings tests a mask that includes it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A binding stays pending while any bit remains, until executeBindings clears the
            // field.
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
            setItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) variable);
        }
        else {
            // Returns false for ids other than item and itemParent, so the caller can tell this
            // layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.dal.dto.UserProfileItem Item) {
        // The item is not observed, so later changes inside it appear only after setItem or
        // invalidateAll runs again.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent) {
        // Moves observation slot 0 from the previous parent to the new one before storing it.
        // Changes on the old parent then no longer reach onFieldChange.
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
        // Slot 0 is the only registered slot, and it holds itemParent.
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent, int fieldId) {
        // Only a whole-object change (BR._all) marks the parent dirty. Notifications for a single
        // field return false here.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock. A setter running during this pass then
            // sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.UserProfileItem item = mItem;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        java.lang.String itemCollectionName = null;
        int itemParentAccentColor = 0;
        java.lang.String itemWorkText = null;
        boolean favoritesEnabled = false;
        float mboundView4PaddingEnd = 0;
        boolean itemWorkTextNull = false;
        boolean itemWorkTextEmpty = false;
        int workTextVisibility = 0;
        java.lang.String itemNameText = null;
        int favoritesVisibility = 0;
        boolean workTextHidden = false;

        // Mask 0x7 matches any change. Item-derived values are recomputed under 0x6 (item change
        // or full invalidation), while the parent accent color is read on any bit.
        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x6L) != 0) {

                // With a null item all three strings stay null, and favorites are still queried,
                // with a null collection name.
                if (item != null) {
                    // read item.collectionName
                    itemCollectionName = item.getCollectionName();
                    // read item.workText
                    itemWorkText = item.getWorkText();
                    // read item.nameText
                    itemNameText = item.getNameText();
                }
                // read FavoritesManager.getInstance().isEnabledForCollection(item.getCollectionName())
                favoritesEnabled = com.garnetec.core.dal.FavoritesManager.getInstance().isEnabledForCollection(itemCollectionName);


                // read item.workText == null
                itemWorkTextNull = (itemWorkText) == (null);
                // Records a non-null workText in bit 0x8 so the isEmpty call below runs only on a
                // non-null string. Bits 0x10 to 0x400 mirror the other branch choices.
                if((dirtyFlags & 0x6L) != 0) {
                    if(itemWorkTextNull) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    // Example: when favorites are enabled, mboundView4 gets zero end padding and
                    // the favorites layout is VISIBLE. When disabled, it gets
                    // cca_item_horizontalPadding and the layout is GONE.
                    if(favoritesEnabled) {
                            dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x200L;
                    }
                }

                // read mboundView4.getResources().getDimension((favoritesEnabled) ? (R.dimen.zero) : (R.dimen.cca_item_horizontalPadding))
                mboundView4PaddingEnd = mboundView4.getResources().getDimension((favoritesEnabled) ? (R.dimen.zero) : (R.dimen.cca_item_horizontalPadding));
                // read (favoritesEnabled) ? (View.VISIBLE) : (View.GONE)
                favoritesVisibility = (favoritesEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
                // The accent color stays 0 when the parent is null.
                if (itemParent != null) {
                    // read itemParent.accentColor
                    itemParentAccentColor = itemParent.getAccentColor();
                }
        }

        // read itemWorkText != null ? itemWorkText.isEmpty() : false
        if ((dirtyFlags & 0x8L) != 0) {
            if (itemWorkText != null) {
                itemWorkTextEmpty = itemWorkText.isEmpty();
            }
        }

        // The work text is hidden when it is null or empty. null gives true directly; "" passes
        // bit 0x8, reaches isEmpty and gives true; "Engineer" gives false, so the view is VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {
            // read (itemWorkTextNull) ? (true) : (itemWorkText.isEmpty())
            workTextHidden = (itemWorkTextNull) ? (true) : (itemWorkTextEmpty);
            if((dirtyFlags & 0x6L) != 0) {
                if(workTextHidden) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // read (workTextHidden) ? (View.GONE) : (View.VISIBLE)
            workTextVisibility = (workTextHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // Both adapters take the item and the parent color, so they run on any change. The
            // favorites image also receives the parent.
            com.garnetec.core.binding.BindingAdapters.setFavoriteItem(this.imageAddToFavorites, item, itemParentAccentColor, itemParent);
            com.garnetec.core.binding.BindingAdapters.setActivityIndicatorItem(this.relativeUserProfileStatusIconLayout, item, itemParentAccentColor, null);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Icon size and generated-icon text size are read from dimension resources on every
            // item change.
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, item, this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_icon_size), this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_generated_icon_textSize));
            this.layoutAddToFavorites.setVisibility(favoritesVisibility);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.mboundView4, mboundView4PaddingEnd);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileNames, itemNameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileWorks, itemWorkText);
            this.userProfileWorks.setVisibility(workTextVisibility);
        }
        // The listeners are final and set only on a full invalidation; later item or parent
        // changes leave them attached.
        if ((dirtyFlags & 0x4L) != 0) {

            this.layoutAddToFavorites.setOnClickListener(mCallbackAddToFavorites);
            this.mboundView1.setOnClickListener(mCallbackItemClick);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemParent
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        // itemParent != null
        boolean itemParentJavaLangObjectNull = false;
        // item
        com.garnetec.core.dal.dto.UserProfileItem item = mItem;

        // Source id 1 is the inner container click and 2 the favorites layout click, matching the
        // ids given in the constructor.
        switch(sourceId) {
            case 1: {
                // itemParent != null
                itemParentJavaLangObjectNull = (itemParent) != (null);
                // Without a parent the click does nothing. With one, the contact page opens for
                // the current item, which may be null.
                if (itemParentJavaLangObjectNull) {


                    com.garnetec.core.mvna.navigationactors.ContactsPageActor.navigate(itemParent.getNavigationController(), item);
                }
                break;
            }
            case 2: {
                com.garnetec.core.dal.FavoritesManager.getInstance();
                // Toggles the favorite state of the current item only when the manager instance is
                // non-null.
                if (com.garnetec.core.dal.FavoritesManager.getInstance() != null) {

                    com.garnetec.core.dal.FavoritesManager.getInstance().toggleFavState(item);
                }

                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
