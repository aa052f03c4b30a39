/*
 * Binds an agenda catalog item and its parent navigation actor into a wrapping RelativeLayout by
 * handing both to an included partial_agenda_catalog_item binding. Setters and change callbacks
 * set bits in mDirtyFlags and request a rebind. executeBindings then copies and clears the flags,
 * forwards only the changed values to the included binding, and runs that binding's work at once.
 * The bits are 0x1 for the included binding, 0x2 for item, 0x4 for itemParent and 0x8 for full
 * invalidation, which also pushes the fixed values that hide speakers and tags.
 */
package com.garnetec.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

public class PartialCpaAgendaCatalogItemBindingImpl extends PartialCpaAgendaCatalogItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        // The include sits under root view index 0 and is stored in binding slot 1, which is why
        // the array has two slots and the constructor reads bindings[1].
        sIncludes.setIncludes(0, 
            new String[] {"partial_agenda_catalog_item"},
            new int[] {1},
            new int[] {R.layout.partial_agenda_catalog_item});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public PartialCpaAgendaCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PartialCpaAgendaCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed local fields, matching the cases in onFieldChange: 0 is the included
        // binding, 1 is item and 2 is itemParent.
        super(bindingComponent, root, 3
            , (com.garnetec.core.databinding.PartialAgendaCatalogItemBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.partialAgendaCatalogItem);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is set, not every bit, because each mask in executeBindings (0xc, 0xa,
                // 0x8) contains 0x8, so this one bit refreshes all outputs.
                mDirtyFlags = 0x8L;
        }
        // The included binding is invalidated too, so its own views redraw even when none of the
        // values passed down have changed.
        partialAgendaCatalogItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts here, since this binding drives it from
        // executeBindings.
        if (partialAgendaCatalogItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem Item) {
        // Observing item under field id 1 sends its whole-object change notices to onChangeItem,
        // which sets the same 0x2 bit as this setter.
        updateRegistration(1, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent) {
        updateRegistration(2, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            // 0x4 falls inside mask 0xc, so a new parent also makes executeBindings recompute
            // beginAtColor.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        partialAgendaCatalogItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePartialAgendaCatalogItem((com.garnetec.core.databinding.PartialAgendaCatalogItemBinding) object, fieldId);
            case 1 :
                return onChangeItem((com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem) object, fieldId);
            case 2 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangePartialAgendaCatalogItem(com.garnetec.core.databinding.PartialAgendaCatalogItemBinding PartialAgendaCatalogItem, int fieldId) {
        // Only a BR._all notice marks the binding dirty; a change to a single property returns
        // false and is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    // No mask in executeBindings tests 0x1, so a change here only leads to
                    // executeBindingsOn(partialAgendaCatalogItem) at the end of the pass.
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeItem(com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem Item, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared under the lock, so a setter that runs during the pass
            // sets fresh bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        int beginAtColor = 0;

        // 0xc covers itemParent (0x4) and full invalidation (0x8). With dirtyFlags 0x2 neither bit
        // is set, so the parent's colour is not read; with a null parent beginAtColor stays 0.
        if ((dirtyFlags & 0xcL) != 0) {

                if (itemParent != null) {
                    // read itemParent.accentSecondaryColor
                    beginAtColor = itemParent.getAccentSecondaryColor();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.partialAgendaCatalogItem.setBeginAtColor(beginAtColor);
            this.partialAgendaCatalogItem.setItemParent(itemParent);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.partialAgendaCatalogItem.setItem(item);
        }
        // This block is reached only after invalidateAll, since these constants need writing just
        // once.
        if ((dirtyFlags & 0x8L) != 0) {

            this.partialAgendaCatalogItem.setShowEventSpeakers(false);
            this.partialAgendaCatalogItem.setShowTags(false);
        }
        executeBindingsOn(partialAgendaCatalogItem);
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
