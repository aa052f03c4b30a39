/*
 * Keeps the achievement item views in step with the bound AchievementProgress and its
 * TabInfoFragment parent through a bitmask of dirty flags. Setters and observable callbacks set
 * bits under the instance lock and request a rebind. executeBindings takes and clears the mask,
 * then rewrites the icon and title only when the item bit or full-invalidate bit is set. It
 * rewrites the root's start and end margins only when the parent bit, margin bit or
 * full-invalidate bit is set. The parent's achievementItemMargin ObservableInt is registered in
 * local slot 0, so its changes come back through onFieldChange.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

public class PartialUserInfoAchievementItemBindingImpl extends PartialUserInfoAchievementItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public PartialUserInfoAchievementItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array: root at index 0, icon at 1, title at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PartialUserInfoAchievementItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, later used for the parent's margin ObservableInt.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.imageAchievementIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textAchievementTitle.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit so the first pass writes every view even before any
        // variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is contained in both of executeBindings' masks (0xa and 0xd), so the next
                // pass rewrites the icon, title and both margins.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including the margin bit set by onFieldChange without a setter call.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for variable ids this layout does not declare, letting callers try generic
        // ids without an error.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.AchievementProgress) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.actorviews.base.userprofilepage.tabs.TabInfoFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.dal.dto.AchievementProgress Item) {
        // The field is written before the flag and the rebind request so the next pass reads the
        // new item.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setItemParent(@Nullable com.garnetec.core.mvna.actorviews.base.userprofilepage.tabs.TabInfoFragment ItemParent) {
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered observable, holding the parent's margin.
                return onChangeItemParentAchievementItemMargin((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParentAchievementItemMargin(androidx.databinding.ObservableInt ItemParentAchievementItemMargin, int fieldId) {
        // ObservableInt.set notifies with BR._all, so a margin change marks bit 0x1; a
        // notification for any other field id returns false and causes no rebind.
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
            // Copying and clearing the mask under the lock means a change made during this pass
            // sets fresh bits for the following pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.AchievementProgress item = mItem;
        java.lang.String itemAchievementImageFileId = null;
        java.lang.String itemAchievementTitle = null;
        com.garnetec.core.mvna.actorviews.base.userprofilepage.tabs.TabInfoFragment itemParent = mItemParent;
        int androidxDatabindingViewDataBindingSafeUnboxItemParentAchievementItemMargin = 0;
        androidx.databinding.ObservableInt itemParentAchievementItemMargin = null;

        // 0xa is the item bit 0x2 or full-invalidate 0x8. With a null item both strings stay null
        // and are still written, clearing the icon and title.
        if ((dirtyFlags & 0xaL) != 0) {



                if (item != null) {
                    // read item.achievementImageFileId
                    itemAchievementImageFileId = item.getAchievementImageFileId();
                    // read item.achievementTitle
                    itemAchievementTitle = item.getAchievementTitle();
                }
        }
        // 0xd covers margin change 0x1, parent change 0x4 and full-invalidate 0x8.
        if ((dirtyFlags & 0xdL) != 0) {



                if (itemParent != null) {
                    // read itemParent.achievementItemMargin
                    itemParentAchievementItemMargin = itemParent.achievementItemMargin;
                }
                // Moves slot 0 onto the current parent's ObservableInt, or clears it when there is
                // none, so a replaced parent's margin no longer triggers rebinds.
                updateRegistration(0, itemParentAchievementItemMargin);


                // With no parent or no margin object the margin stays 0, so both sides are set to
                // 0.
                if (itemParentAchievementItemMargin != null) {
                    // read itemParent.achievementItemMargin.get()
                    androidxDatabindingViewDataBindingSafeUnboxItemParentAchievementItemMargin = itemParentAchievementItemMargin.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            com.garnetec.core.binding.BindingAdapters.setImageId(this.imageAchievementIcon, itemAchievementImageFileId, null, true);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAchievementTitle, itemAchievementTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Start and end receive the same value, giving a symmetric horizontal inset.
            com.garnetec.core.binding.BindingAdapters.setStartMargin(this.mboundView0, androidxDatabindingViewDataBindingSafeUnboxItemParentAchievementItemMargin);
            com.garnetec.core.binding.BindingAdapters.setEndMargin(this.mboundView0, androidxDatabindingViewDataBindingSafeUnboxItemParentAchievementItemMargin);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemParent.achievementItemMargin
        flag 1 (0x2L): item
        flag 2 (0x4L): itemParent
        flag 3 (0x8L): null
    flag mapping end*/
}
