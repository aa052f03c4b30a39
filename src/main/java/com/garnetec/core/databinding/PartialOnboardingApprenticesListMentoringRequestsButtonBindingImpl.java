/*
 * Implements the mentoring requests row. It keeps the row item and its actor, flags each change as
 * a bit in mDirtyFlags, and on rebind writes the button text, the count text, the count's
 * visibility and the count's colors. The setters only record bits and request a rebind.
 * executeBindings takes and clears all pending bits under one lock and updates every view
 * together. One click listener, attached on the full refresh, calls back into this object, which
 * asks the current actor to show the mentoring requests.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds the mentoring requests row of the apprentices list (item) to its actor (itemParent): the
 * button text and the pending requests count. A tap opens the requests.
 */
public class PartialOnboardingApprenticesListMentoringRequestsButtonBindingImpl extends PartialOnboardingApprenticesListMentoringRequestsButtonBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no nested bound layouts and no id-only views; mapBindings finds
     * all three views by their tags.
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
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public PartialOnboardingApprenticesListMentoringRequestsButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 3 bound views into an array by binding index: 0 is the root
        // layout, 1 the button text, 2 the count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PartialOnboardingApprenticesListMentoringRequestsButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that mapBindings used to find these views.
        this.relativeApprenticesListMentoringRequestsButton.setTag(null);
        this.textMentoringRequestsButton.setTag(null);
        this.textMentoringRequestsCount.setTag(null);
        // Links the root view to this binding for later lookup from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Called after mCallback1 is set, because the rebind it schedules attaches that listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only the full-refresh bit 0x4, which passes both tests in
                // executeBindings, so all views and the listener are set again.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while bits are waiting for executeBindings.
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
            setItem((com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.MentoringRequestsButton) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor) variable);
        }
        else {
            // Unknown ids are ignored and reported back as false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.MentoringRequestsButton Item) {
        // The field is stored before the bit is raised, so a rebind that sees 0x1 already reads
        // the new item.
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
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist in this binding, so nothing is ever reported as changed here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing under the lock makes any setter call that lands during this
            // method raise a fresh bit instead of being cleared unseen.
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.MentoringRequestsButton item = mItem;
        com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor itemParent = mItemParent;

        // One mask for all bits means any change redraws the whole row. Example: a new actor sets
        // 0x2, and 0x2 & 0x7 = 0x2, so text, count and colors are all reapplied.
        if ((dirtyFlags & 0x7L) != 0) {
            java.lang.String itemButtonText = null;
            java.lang.String itemButtonRequestsCount = null;
            // A null item leaves both strings null, which also hides the count below.
            if (item != null) {
                itemButtonText = item.getButtonText();
                itemButtonRequestsCount = item.getButtonRequestsCount();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMentoringRequestsButton, itemButtonText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMentoringRequestsCount, itemButtonRequestsCount);
            // The count is hidden (GONE) when it is null or empty and shown otherwise. Example:
            // "3" makes it visible, and "" or a null item makes it GONE.
            this.textMentoringRequestsCount.setVisibility(itemButtonRequestsCount == null || itemButtonRequestsCount.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
            // Without an actor, the badge keeps its earlier background and text color.
            if (itemParent != null) {
                // The badge background gets the actor's accent color; the corner radius comes from
                // the otla_requests_count_radius dimension, converted to pixels by getDimension.
                com.garnetec.core.binding.BindingAdapters.setBackgroundAccentColor(this.textMentoringRequestsCount, itemParent.getAccentColor(), this.textMentoringRequestsCount.getResources().getDimension(R.dimen.otla_requests_count_radius));
                this.textMentoringRequestsCount.setTextColor(itemParent.getAccentTextColor());
            }
        }
        // Listeners are attached on full invalidation only; they read the variables at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.relativeApprenticesListMentoringRequestsButton.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.MentoringRequestsButton item = mItem;
                com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor itemParent = mItemParent;
                // The actor is read when the tap happens, so a later setItemParent needs no new
                // listener. With no actor set, the tap is ignored.
                if (itemParent != null) {
                    itemParent.showMentoringRequests();
                }
                break;
            }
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
