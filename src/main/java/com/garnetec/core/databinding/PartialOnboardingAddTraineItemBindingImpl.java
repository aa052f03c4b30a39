package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds the "add apprentice" item of the mentor's trainee strip; a tap opens the apprentice
 * picker of the actor view (actorView).
 */
public class PartialOnboardingAddTraineItemBindingImpl extends PartialOnboardingAddTraineItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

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

    public PartialOnboardingAddTraineItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PartialOnboardingAddTraineItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.relativeOnboardingAddTraineItem.setTag(null);
        this.imageAddTraine.setTag(null);
        this.textAddTraine.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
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
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.adapters.OnboardingTraineeListAdapter.AddTraineeListItem) variable);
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
    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.OnboardingTraineeListAdapter.AddTraineeListItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setActorView(@Nullable com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView ActorView) {
        this.mActorView = ActorView;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.actorView);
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
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.adapters.OnboardingTraineeListAdapter.AddTraineeListItem item = mItem;
        com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView actorView = mActorView;

        if ((dirtyFlags & 0x7L) != 0) {
            java.lang.String itemTitle = null;
            if (item != null) {
                itemTitle = item.getTitle();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAddTraine, itemTitle);
            if (actorView != null) {
                this.imageAddTraine.setColorFilter(actorView.getAccentColor());
            }
        }
        // Listeners are attached on full invalidation only; they read the variables at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.relativeOnboardingAddTraineItem.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                com.garnetec.core.mvna.actorviews.adapters.OnboardingTraineeListAdapter.AddTraineeListItem item = mItem;
                com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView actorView = mActorView;
                if (actorView != null) {
                    actorView.addApprentice();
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
