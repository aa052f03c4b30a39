/*
 * Fills one banner card from a NewsBannerItem and routes taps to the catalog actor. The setters
 * store values, set a dirty bit and request a rebind. executeBindings then sets the image and
 * title, asks the new-item utility which actor the banner's deep link targets, and shows the
 * marker when that actor has something new. While the marker is shown, the card registers a show
 * listener with the item, which marks the target's new item as read. The click listener is created
 * once and reads mItem and mItemParent at tap time, so a tap always acts on the values stored
 * last.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds the partial_news_banner_catalog_item layout: one news banner: image and title, opening its deep link; a dot marks new items behind the link.
 * Dirty bits: 0x1 item, 0x2 itemParent; 0x4 is a full rebind.
 */
public class PartialNewsBannerCatalogItemBindingImpl extends PartialNewsBannerCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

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

    public PartialNewsBannerCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps 4 views: index 0 is the root CardView, 1 the image, 2 the title and 3 the new-item
        // marker.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PartialNewsBannerCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.garnetec.core.controls.StatefullDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.simpledraweeNewsBannerImage.setTag(null);
        this.textNewsBannerTitle.setTag(null);
        this.viewNewsBannerNewItem.setTag(null);
        setRootTag(root);
        // Built with this binding as its listener and source id 1, the id that
        // _internalCallbackOnClick matches.
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Every bit starts dirty, so the first pass attaches the click listener, which only a full
        // rebind does.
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
        // Unknown ids return false; a value of the wrong class throws ClassCastException at the
        // cast.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.NewsBannerItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.NewsCatalogActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.dal.dto.NewsBannerItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified before the rebind is requested; the views change only in the
        // later executeBindings pass.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and cleared together under the lock, so a setter that runs during this pass
            // leaves its bit for the next pass.
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.NewsBannerItem item = mItem;
        com.garnetec.core.mvna.navigationactors.NewsCatalogActor itemParent = mItemParent;
        // Any of the three bits rebinds everything: for example, setItemParent alone (0x2) still
        // reloads the image, title and marker from the current item.
        if ((dirtyFlags & 0x7L) != 0) {
            // A null item passes a null image id; the two trailing arguments are always null and
            // false for this card.
            com.garnetec.core.binding.BindingAdapters.setImageId(this.simpledraweeNewsBannerImage, item != null ? item.getImageFileId() : null, null, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textNewsBannerTitle, item != null ? item.getTitle() : null);
            // The deep link selects the actor to check; with a null item, or when no actor
            // matches, target is null and the marker stays hidden.
            final com.garnetec.core.mvna.interfaces.NewItemReturner target = item != null ? com.garnetec.core.utilities.ActorHasNewItemUtils.getInstance().getTargetActor(item.getDeepLink()) : null;
            // Boolean.TRUE.equals treats a null answer as false, so an unknown state hides the
            // marker instead of failing on unboxing.
            boolean hasNewItem = target != null && Boolean.TRUE.equals(com.garnetec.core.utilities.ActorHasNewItemUtils.getInstance().actorHasNewItem(target));
            // GONE rather than INVISIBLE, so a hidden marker takes no space in the card.
            this.viewNewsBannerNewItem.setVisibility(hasNewItem ? View.VISIBLE : View.GONE);
            // hasNewItem is true only with a non-null item, so item is non-null here; the listener
            // is registered only while the marker is visible.
            if (hasNewItem && item.getAddViewShowListener() != null) {
                item.getAddViewShowListener().execute(new com.garnetec.core.mvna.interfaces.ViewShowListener() {
                    @Override
                    public boolean onShow() {
                        // Fetched when the card is shown rather than when it is bound, so it
                        // reflects the actor's current new item; only DataBaseItem values are
                        // marked read, and any other value is ignored.
                        Object newItem = target.getNewItem();
                        if (newItem instanceof com.garnetec.core.dal.dto.DataBaseItem) {
                            com.garnetec.core.utilities.ActorHasNewItemUtils.getInstance().markActorItemAsRead((com.garnetec.core.dal.dto.DataBaseItem) newItem);
                        }
                        // Returns true whether or not anything was marked read.
                        return true;
                    }
                });
            }
        }
        // The click listener object never changes, so it is attached only on a full rebind, such
        // as the first pass after construction.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    /**
     * Runs on a tap of the root card and reads the fields at that moment, not values captured at
     * bind time.
     */
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.garnetec.core.dal.dto.NewsBannerItem item = mItem;
        com.garnetec.core.mvna.navigationactors.NewsCatalogActor itemParent = mItemParent;
        switch(sourceId) {
            case 1: {
                // A tap before both variables are set does nothing.
                if (item != null && itemParent != null) {
                    itemParent.navigateToBanner(item);
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
