/*
 * Implements the add-button row. It stores the row item and its actor, records which of them
 * changed as bits in mDirtyFlags, and on the next rebind writes the button text and the actor's
 * accent color into the views. Setters and invalidateAll only set bits and request a rebind.
 * executeBindings later takes and clears those bits under the same lock and applies them, so
 * several setter calls made before one rebind produce a single view update. Taps go through one
 * click listener that calls back into this object, which then calls addUser on the current actor.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds the "add apprentice" row of the apprentices list (item) to its actor (itemParent); a tap
 * opens the apprentice picker.
 */
public class PartialOnboardingApprenticesListAddButtonBindingImpl extends PartialOnboardingApprenticesListAddButtonBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Both are null because the layout includes no nested bound layouts and no views are found by
     * id alone, so mapBindings finds its three views through their binding tags.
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

    public PartialOnboardingApprenticesListAddButtonBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of bound views. mapBindings returns them in an array indexed by each
        // view's binding index, and the private constructor unpacks that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PartialOnboardingApprenticesListAddButtonBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed to super means no observable fields. In the bindings array, index 1 holds
        // the image, 0 the root RelativeLayout and 2 the text.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that mapBindings used to locate the views, so the views no longer carry
        // binding markers.
        this.relativeApprenticesListAddButton.setTag(null);
        this.imageAddApprentice.setTag(null);
        this.textAddApprenticeButton.setTag(null);
        // Links the root view to this binding so the binding can be retrieved later from that
        // view.
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Must run after mCallback1 is assigned, because the first rebind attaches that listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every pending bit with the full-refresh bit 0x4 alone. That bit passes
                // the 0x7 test in executeBindings, so text and colors are redone, and it also
                // re-attaches the click listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while a change has been flagged that executeBindings has not yet taken.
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
            setItem((com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.AddApprenticeButton) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor) variable);
        }
        else {
            // Any other variable id is left untouched and reported as not set.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.AddApprenticeButton Item) {
        // The field is stored before its bit is set, so a rebind that sees bit 0x1 also reads the
        // new item.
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
        // No observable fields are registered, so no field change ever needs handling here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the bits in one locked step keeps changes from being lost. A
            // setter that runs during this rebind sets a fresh bit and triggers its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.AddApprenticeButton item = mItem;
        com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor itemParent = mItemParent;

        // Any of the three bits refreshes the whole row. Example: setItemParent alone sets 0x2;
        // 0x2 & 0x7 is non-zero, so the text and both colors are reapplied.
        if ((dirtyFlags & 0x7L) != 0) {
            java.lang.String itemButtonText = null;
            if (item != null) {
                itemButtonText = item.getButtonText();
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAddApprenticeButton, itemButtonText);
            // With no actor set, the text and image keep whatever colors they had before; nothing
            // resets them.
            if (itemParent != null) {
                this.textAddApprenticeButton.setTextColor(itemParent.getAccentColor());
                this.imageAddApprentice.setColorFilter(itemParent.getAccentColor());
            }
        }
        // Listeners are attached on full invalidation only; they read the variables at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.relativeApprenticesListAddButton.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                com.garnetec.core.mvna.actorviews.OnboardingApprenticesListActorView.AddApprenticeButton item = mItem;
                com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor itemParent = mItemParent;
                // The actor is read at tap time, so replacing it later needs no new listener. If
                // no actor is set, the tap does nothing.
                if (itemParent != null) {
                    itemParent.addUser();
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
