/*
 * Binds one gemba feed post. setItem and setItemParent store their values and set dirty bits, and
 * executeBindings turns those bits into updates for the author icon, title, area, report and
 * comment count. Bit 0x1 is the item, 0x2 the parent actor, and 0x4 a full rebind that only
 * invalidateAll sets. The text and icon depend on the item alone, the comment count on both
 * values, and the click listener on the full-rebind bit; a tap asks the parent actor to open the
 * post.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * A gemba walk post in the feed: author icon, title, area, report and comment count; a tap opens the post.
 */
public class PartialGembaFeedCatalogItemBindingImpl extends PartialGembaFeedCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Both tables are null because the layout has no includes or id-only views, so mapBindings
     * finds the six views by their binding tags only.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PartialGembaFeedCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are six slots: index 0 is the root LinearLayout, and indexes 1 to 5 are the icon,
        // title, area, report and comment count views passed to the base constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PartialGembaFeedCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all bits with 0x4 alone. That value matches each of the 0x5, 0x7 and
                // 0x4 checks in executeBindings, so every view is refreshed and the listener is
                // installed.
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
        // Any id other than item or itemParent leaves the binding unchanged and returns false.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.GembaFeedPostItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.GembaFeedActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.dal.dto.GembaFeedPostItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.GembaFeedActor ItemParent) {
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.GembaFeedPostItem item = mItem;
        com.garnetec.core.mvna.navigationactors.GembaFeedActor itemParent = mItemParent;
        java.lang.Integer itemOwnerId = null;
        java.lang.String itemTitle = null;
        java.lang.String itemArea = null;
        java.lang.String itemReport = null;

        // 0x5 means the item changed or a full rebind is due. With a null item, all four values
        // stay null.
        if ((dirtyFlags & 0x5L) != 0) {
                if (item != null) {
                    // read item.ownerId, item.title, item.area, item.report
                    itemOwnerId = item.getOwnerId();
                    itemTitle = item.getTitle();
                    itemArea = item.getArea();
                    itemReport = item.getReport();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // Both sizes are read from dimension resources on every pass. A null owner id is
            // passed straight to the adapter.
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, itemOwnerId,
                this.imageUserProfileIcon.getResources().getDimension(com.garnetec.core.R.dimen.sfa_user_profile_icon_size),
                this.imageUserProfileIcon.getResources().getDimension(com.garnetec.core.R.dimen.sfa_user_profile_generated_icon_textSize));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textGembaFeedItemTitle, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textGembaFeedItemArea, itemArea);
            // A null or empty area or report hides its view, so a post without one collapses that
            // line instead of leaving blank space.
            this.textGembaFeedItemArea.setVisibility(itemArea == null || itemArea.isEmpty() ? View.GONE : View.VISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textGembaFeedItemReport, itemReport);
            this.textGembaFeedItemReport.setVisibility(itemReport == null || itemReport.isEmpty() ? View.GONE : View.VISIBLE);
        }
        // 0x7 also includes the parent bit, because the count adapter takes both the post and its
        // actor. Changing only the parent updates the count but not the text.
        if ((dirtyFlags & 0x7L) != 0) {
            com.garnetec.core.binding.BindingAdapters.setCommentsItemCount(this.textGembaFeedItemCommentsCount, item, itemParent, null);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // itemParent.navigateTo(item)
                com.garnetec.core.dal.dto.GembaFeedPostItem item = mItem;
                com.garnetec.core.mvna.navigationactors.GembaFeedActor itemParent = mItemParent;
                // Only a missing parent skips navigation; a null item is still passed to
                // navigateTo.
                if (itemParent != null) {
                    itemParent.navigateTo(item);
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): itemParent
        flag 2 (0x4L): null
    flag mapping end*/
}
