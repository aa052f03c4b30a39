/*
 * Connects one trainee row to the Android data binding runtime. Each setter stores its variable,
 * sets a dirty bit and asks for a rebind, and executeBindings later takes the bits under the
 * object lock and pushes the trainee's profile into the avatar and name views. The dirty word uses
 * bit 0x1 for item, 0x2 for actorView and 0x4 for a full rebind, which the constructor requests
 * through invalidateAll. Clicks on the row go through mCallback1 with source id 1 into
 * _internalCallbackOnClick, which reads both variables at the moment of the tap.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds a trainee of the mentor's strip (item) to the list's actor view (actorView): avatar and
 * first name. A tap selects the trainee, whose plan is then shown.
 */
public class PartialOnboardingTraineItemBindingImpl extends PartialOnboardingTraineItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Both tables stay null, so mapBindings gets no included layouts and no extra id lookups for
     * this layout.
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

    public PartialOnboardingTraineItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array from the layout. The private constructor reads it by
        // index: 0 is the root RelativeLayout, 1 the selection indicator, 2 the avatar and 3 the
        // name.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PartialOnboardingTraineItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields watched locally; there are none, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[1]
            );
        // The tags used to find views during mapping are cleared. setRootTag then stores this
        // binding on the root, so a later bind on the same view finds it.
        this.relativeOnboardingTraineItem.setTag(null);
        this.viewSelectedIndicator.setTag(null);
        this.imageUserProfileIcon.setTag(null);
        this.textTraineeName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // invalidateAll sets only 0x4, but 0x4 also falls inside the 0x7 test in executeBindings.
        // The first pass therefore fills the avatar and name and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, because 0x4 alone already drives both
                // blocks of executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones start value held before the
            // constructor calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids other than item and actorView return false and leave the binding unchanged, so a
        // caller can tell the variable was not taken.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.adapters.OnboardingTraineeListAdapter.TraineeListItem) variable);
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
    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.OnboardingTraineeListAdapter.TraineeListItem Item) {
        // Example: setting item after the first bind leaves the flags at 0x1. Because 0x1 & 0x7 is
        // non-zero the avatar and name refresh, and because 0x1 & 0x4 is zero the listener is not
        // re-attached.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setActorView(@Nullable com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView ActorView) {
        // Bit 0x2 is inside the 0x7 mask, so changing the actor view also redraws the avatar and
        // name, even though neither depends on it.
        this.mActorView = ActorView;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.actorView);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared in one locked step, so a setter that runs during the
        // pass sets fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.adapters.OnboardingTraineeListAdapter.TraineeListItem item = mItem;
        com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView actorView = mActorView;

        if ((dirtyFlags & 0x7L) != 0) {
            // A null item or a null profile leaves both locals null, so the avatar adapter
            // receives a null profile and the name view gets null text.
            com.garnetec.core.dal.dto.UserProfileItem itemUserProfileItem = null;
            java.lang.String itemUserProfileItemFirstName = null;
            if (item != null) {
                itemUserProfileItem = item.getUserProfileItem();
                if (itemUserProfileItem != null) {
                    itemUserProfileItemFirstName = itemUserProfileItem.getFirstName();
                }
            }
            // The icon size and text size are read from dimension resources, in pixels, through
            // the avatar view's resources on every pass.
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, itemUserProfileItem, this.imageUserProfileIcon.getResources().getDimension(R.dimen.otla_trainee_icon_size), this.imageUserProfileIcon.getResources().getDimension(R.dimen.otla_trainee_icon_textSize));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTraineeName, itemUserProfileItemFirstName);
        }
        // Listeners are attached on full invalidation only; they read the variables at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.relativeOnboardingTraineItem.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // Both variables are read at tap time rather than bind time, so values set after
                // the listener was attached still apply. With no actor view the tap is ignored,
                // but a null item is still passed on to selectApprentice.
                com.garnetec.core.mvna.actorviews.adapters.OnboardingTraineeListAdapter.TraineeListItem item = mItem;
                com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView actorView = mActorView;
                if (actorView != null) {
                    actorView.selectApprentice(item);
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
