/*
 * Implements the title row. It stores the title item and the list actor, flags each change as a
 * bit, and on rebind writes the item's title into the text view. Setters only flag bits and
 * request a rebind. executeBindings takes and clears the bits under a lock and performs the
 * update. The row has no click handling.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds only the title text of the apprentices list.
 */
public class PartialOnboardingApprenticesListTitleBindingImpl extends PartialOnboardingApprenticesListTitleBinding  {

    /**
     * Null because the layout has no nested bound layouts and no id-only views.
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

    public PartialOnboardingApprenticesListTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 bound views: index 0 is the root layout and index 1 is the title text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PartialOnboardingApprenticesListTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags that mapBindings used to find the two views.
        this.relativeApprenticesListTitle.setTag(null);
        this.textApprenticesListTitle.setTag(null);
        setRootTag(root);
        // Schedules the first rebind, so the title appears without a separate setter call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x4, which passes the 0x7 mask, so the title is rewritten on the
                // next rebind.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings takes the pending bits.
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
            setItem((com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.ApprenticeTitle) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor) variable);
        }
        else {
            // Ids other than item and itemParent are not handled and return false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.ApprenticeTitle Item) {
        // Stored before the bit is set, so the rebind that sees 0x1 reads this value.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor ItemParent) {
        this.mItemParent = ItemParent;
        synchronized(this) {
            // Raising bit 0x2 also rewrites the title on the next rebind, because executeBindings
            // treats every bit in 0x7 alike.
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
            // Taking and clearing the bits in one locked step means a setter racing with this
            // rebind raises a new bit rather than having it wiped.
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.ApprenticeTitle item = mItem;
        com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor itemParent = mItemParent;

        // Any pending bit rewrites the title. Example: setItem sets 0x1, 0x1 & 0x7 is non-zero,
        // and the text becomes item.getTitle().
        if ((dirtyFlags & 0x7L) != 0) {
            // With a null item the title text is set to null instead of being left unchanged.
            java.lang.String itemTitle = null;
            if (item != null) {
                itemTitle = item.getTitle();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textApprenticesListTitle, itemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): itemParent
        flag 2 (0x4L): null
    flag mapping end*/
}
