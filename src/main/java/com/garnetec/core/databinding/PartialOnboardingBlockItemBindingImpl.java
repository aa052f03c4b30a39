/*
 * Keeps the block row in step with item and actorView through three dirty bits in mDirtyFlags: 0x1
 * for item, 0x2 for actorView and 0x4 for a full refresh. Setters, item change notifications and
 * invalidateAll set bits and request a rebind. executeBindings then takes and clears the bits
 * under the object lock and rewrites the texts, arrow rotation, alpha and count colour. The click
 * listener is attached only in a pass that carries 0x4, and each click comes back through
 * _internalCallbackOnClick and goes to actorView.toggleBlock.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds a block row to its OnboardingBlockListItem (item) and the list's actor view (actorView):
 * title, stage subtitle, completed/total task counts and the expand arrow. A tap on the row
 * expands or collapses the block's tasks.
 */
public class PartialOnboardingBlockItemBindingImpl extends PartialOnboardingBlockItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public PartialOnboardingBlockItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a six-slot array, matching the casts below: 0 is the root
        // RelativeLayout, 1 the title, 2 the subtitle, 3 the completed count, 4 the total count
        // and 5 the expand image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PartialOnboardingBlockItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: item, registered at index 0 in setItem. actorView is never
        // registered.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags mapBindings used to find each view, then stores this binding on the root
        // view.
        this.relativeOnboardingBlockItem.setTag(null);
        this.textBlockTitle.setTag(null);
        this.textBlockSubtitle.setTag(null);
        this.textBlockCompletedCount.setTag(null);
        this.textBlockTotalCount.setTag(null);
        this.imageBlockExpand.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Ends construction with a full invalidation, so the first pass fills every view and
        // attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, because 0x4 alone passes both the 0x7 view check and
                // the 0x4 listener check in executeBindings.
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
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingBlockListItem) variable);
        }
        else if (BR.actorView == variableId) {
            setActorView((com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingBlockListItem Item) {
        // Moves observation of local field 0 to the new item, so onFieldChange with id 0 reports
        // changes of this item rather than the previous one.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells listeners on this binding that item changed; requestRebind
        // then schedules executeBindings instead of updating the views here.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setActorView(@Nullable com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView ActorView) {
        // actorView is stored without registration, so changes inside it refresh nothing until
        // this setter runs again.
        this.mActorView = ActorView;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.actorView);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // local field 0 is item: any change of it rebinds the row.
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
            // Taking the bits and clearing them in one locked step means a setter running during
            // the pass sets fresh bits that start the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingBlockListItem item = mItem;
        com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView actorView = mActorView;

        // The 0x7 mask covers every bit, so any change rewrites all views. For example,
        // setActorView alone leaves 0x2, and 0x2 & 0x7 is 2, so the texts are set again too.
        if ((dirtyFlags & 0x7L) != 0) {
            java.lang.String itemTitle = null;
            java.lang.String itemSubtitle = null;
            java.lang.String itemCompletedTaskCountText = null;
            java.lang.String itemTotalTaskCountText = null;
            boolean itemExpanded = false;
            boolean itemIsActive = false;
            // With a null item every text is set to null, the arrow rests at 0 degrees and the row
            // drops to alpha 0.5.
            if (item != null) {
                itemTitle = item.getTitle();
                // The subtitle is read only when getOnboardingBlockItem() is non-null; otherwise
                // it stays null.
                itemSubtitle = item.getOnboardingBlockItem() != null ? item.getSubtitle() : null;
                itemCompletedTaskCountText = item.completedTaskCountText();
                itemTotalTaskCountText = item.totalTaskCountText();
                itemExpanded = item.getExpanded();
                itemIsActive = item.isActive();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textBlockTitle, itemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textBlockSubtitle, itemSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textBlockCompletedCount, itemCompletedTaskCountText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textBlockTotalCount, itemTotalTaskCountText);
            this.imageBlockExpand.setRotation(itemExpanded ? 180f : 0f);
            // An inactive stage is dimmed.
            this.relativeOnboardingBlockItem.setAlpha(itemIsActive ? 1f : 0.5f);
            // Without an actorView, the completed count keeps whatever text colour it had before.
            if (actorView != null) {
                this.textBlockCompletedCount.setTextColor(actorView.getAccentColor());
            }
        }
        // Listeners are attached on full invalidation only; they read the variables at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.relativeOnboardingBlockItem.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // Both variables are read at click time, so a click after setItem acts on the new
                // item; item may be null and is passed on as is.
                com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingBlockListItem item = mItem;
                com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView actorView = mActorView;
                // With no actorView set, a click does nothing.
                if (actorView != null) {
                    actorView.toggleBlock(callbackArg_0, item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): actorView
        flag 2 (0x4L): null
    flag mapping end*/
}
