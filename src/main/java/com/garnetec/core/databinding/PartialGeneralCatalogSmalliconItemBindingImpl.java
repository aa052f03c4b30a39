/*
 * Binds a GeneralCatalogItem and its parent navigation actor to a small-icon catalog row, covering
 * title, subtitle, icon, tag indicator, a favorites button and the two click actions. The setters
 * store a value, set a bit in mDirtyFlags (0x1 parent, 0x2 item, 0x4 full refresh) and request a
 * rebind. executeBindings later reads and clears those bits under the lock and pushes only the
 * affected values to the views. The parent is also observed through slot 0, so when it reports
 * that all its properties changed, 0x1 is set again. Two click listeners are built once in the
 * constructor, and both route back into _internalCallbackOnClick by id, which reads the item and
 * parent current at click time.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

public class PartialGeneralCatalogSmalliconItemBindingImpl extends PartialGeneralCatalogSmalliconItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout has no included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no bound expression. The numbers are their slots in the bindings
        // array that mapBindings fills, after the bound views in slots 0 to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.relative_item_block, 8);
        sViewsWithIds.put(R.id.relative_icon_block, 9);
        sViewsWithIds.put(R.id.relative_text_block, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    private final android.view.View.OnClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback20;

    public PartialGeneralCatalogSmalliconItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array: slots 0 to 7 hold the bound views and slots 8 to
        // 10 the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PartialGeneralCatalogSmalliconItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable slots. Slot 0 is used by setItemParent to watch the parent
        // actor.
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
        // Each bound view's tag is reset to null once the views have been mapped into the fields.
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
        mCallback19 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback20 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // This sets only bit 0x4, which lies inside both the 0x6 and 0x7 masks. So the first pass
        // binds every value and attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed. 0x4 alone still reaches every branch of
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means changes are waiting to be written to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than item or itemParent, so callers can tell this layout
        // does not use the variable. A value of the wrong type for a known id fails in the cast
        // with ClassCastException.
        boolean variableSet = true;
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

    @Override
    public void setItem(@Nullable com.garnetec.core.dal.dto.GeneralCatalogItem Item) {
        // The item is not registered for observation, so its new field values reach the views only
        // when this setter is called again.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent) {
        // The new parent is registered in slot 0 before it is stored, so its change notifications
        // reach onFieldChange.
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
        // Slot 0 is the only observed slot; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent, int fieldId) {
        // Only a notification that all properties changed marks the parent dirty. Notifications
        // about single properties return false and cause no rebind.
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
        // The flags are copied and cleared in one locked step. A setter that runs during binding
        // therefore leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isTitleEmpty = false;
        boolean isSubtitleEmpty = false;
        com.garnetec.core.dal.dto.GeneralCatalogItem item = mItem;
        java.lang.String itemSubtitle = null;
        int visibilityFavIcon = 0;
        int colorItemParent = 0;
        java.lang.String itemCollectionName = null;
        boolean isAddedToFav = false;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        java.lang.String itemTitle = null;
        java.lang.String itemIconFileId = null;
        int visibilitySubtitle = 0;
        int linesCountTitle = 0;
        int visibilityTitle = 0;

            // 0x6 means the item changed or a full refresh was requested. With a null item every
            // string stays null, so title and subtitle are hidden and isEnabledForCollection
            // receives a null collection name.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (item != null) {
                        // read item.subtitle
                        itemSubtitle = item.getSubtitle();
                        // read item.collectionName
                        itemCollectionName = item.getCollectionName();
                        // read item.title
                        itemTitle = item.getTitle();
                        // read item.iconFileId
                        itemIconFileId = item.getIconFileId();
                    }
                // read FavoritesManager.getInstance()
                com.garnetec.core.dal.FavoritesManager favoritesManagerGet = com.garnetec.core.dal.FavoritesManager.getInstance();
                // read FavoritesManager.getInstance().isEnabledForCollection(item.collectionName)
                isAddedToFav = favoritesManagerGet.isEnabledForCollection(itemCollectionName);
                // read item.subtitle == null || item.subtitle.isEmpty()
                isSubtitleEmpty = itemSubtitle == null || itemSubtitle.isEmpty();
                // read item.title == null || item.title.isEmpty()
                isTitleEmpty = itemTitle == null || itemTitle.isEmpty();
                // read isAddedToFav ? View.VISIBLE : View.GONE
                visibilityFavIcon = ((isAddedToFav) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read isSubtitleEmpty ? View.GONE : View.VISIBLE
                visibilitySubtitle = ((isSubtitleEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read isSubtitleEmpty ? 3 : 2
                linesCountTitle = ((isSubtitleEmpty) ? (3) : (2));
                // read isTitleEmpty ? View.GONE : View.VISIBLE
                visibilityTitle = ((isTitleEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // 0x7 matches any bit, because the favorite button depends on both the item and the
            // parent's accent color. With no parent, the color stays 0.
            if ((dirtyFlags & 0x7L) != 0) {

                    if (itemParent != null) {
                        // read itemParent.getAccentColor()
                        colorItemParent = itemParent.getAccentColor();
                    }
            }

        if ((dirtyFlags & 0x6L) != 0) {
            // The favorites layout is shown only when FavoritesManager reports favorites enabled
            // for the item's collection; otherwise it is GONE.
            this.layoutAddToFavorites.setVisibility(visibilityFavIcon);
            com.garnetec.core.binding.BindingAdapters.setImageId(this.simpledraweeItemIcon, itemIconFileId, null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemSubtitle, itemSubtitle);
            this.textItemSubtitle.setVisibility(visibilitySubtitle);
            // The title gets 3 lines when the subtitle is null or empty and 2 otherwise. For
            // example, subtitle "" hides the subtitle view and lets the title take its room.
            this.textItemTitle.setMaxLines(linesCountTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemTitle, itemTitle);
            this.textItemTitle.setVisibility(visibilityTitle);
            com.garnetec.core.binding.BindingAdapters.setTagsForColor(this.viewTagIndicator, item);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            com.garnetec.core.binding.BindingAdapters.setFavoriteItem(this.imageAddToFavorites, item, colorItemParent, itemParent);
        }
        // The listeners do not depend on data, so they are attached only on the full-refresh pass
        // that invalidateAll starts.
        if ((dirtyFlags & 0x4L) != 0) {
            this.layoutAddToFavorites.setOnClickListener(mCallback20);
            this.mboundView1.setOnClickListener(mCallback19);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.garnetec.core.dal.dto.GeneralCatalogItem item = mItem;
        // itemParent != null
        boolean itemParentJavaLangObjectNull_1 = false;
        // itemParent
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;



        // sourceId is the id given to each listener in the constructor: 1 for the row, 2 for the
        // favorites layout.
        switch(sourceId) {
            case 1: {
                // item, itemParent
                // itemParent != null
                itemParentJavaLangObjectNull_1 = (itemParent) != (null);

                // A row click with no parent set does nothing. A non-null parent must also
                // implement BaseCatalogNavigation, or the cast throws ClassCastException.
                if (itemParentJavaLangObjectNull_1) {

                    ((com.garnetec.core.mvna.interfaces.BaseCatalogNavigation) itemParent).navigate(itemParent.getNavigationController(), item);
                }
                break;
            }
            case 2: {
                // item
                com.garnetec.core.dal.FavoritesManager.getInstance();

                // Toggles the favorite state of the item held at click time, which is null if no
                // item was ever set.
                if(com.garnetec.core.dal.FavoritesManager.getInstance() != null) {
                    com.garnetec.core.dal.FavoritesManager.getInstance().toggleFavState(item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
