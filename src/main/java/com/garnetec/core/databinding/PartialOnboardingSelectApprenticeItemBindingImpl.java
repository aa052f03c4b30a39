/*
 * Keeps a picker row in step with item and itemParent through three dirty bits: 0x1 for item, 0x2
 * for itemParent and 0x4 for a full refresh. The setters and invalidateAll set bits and request a
 * rebind. executeBindings takes and clears the bits under the object lock, draws the avatar and
 * activity status through BindingAdapters, writes the name and work texts, and shows the mentor
 * mark tinted with the actor's accent colour. A pass carrying 0x4 attaches the click listener,
 * whose clicks come back through _internalCallbackOnClick and go to itemParent.memberSelected.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds a picker row to a UserProfileItem (item) and the picker actor (itemParent): avatar,
 * activity status, name, work and the "has a mentor" mark. A tap selects the user.
 */
public class PartialOnboardingSelectApprenticeItemBindingImpl extends PartialOnboardingSelectApprenticeItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The status icon is found by its id rather than by a binding tag and lands in slot 6; no
        // value is bound to it here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_user_profile_status_icon, 6);
    }
    // views
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public PartialOnboardingSelectApprenticeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 is the root RelativeLayout, 1 the avatar, 2 the status layout, 3 the
        // names, 4 the works, 5 the mentor indicator and 6 the status icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PartialOnboardingSelectApprenticeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: changes inside item or itemParent do not rebind until a setter
        // runs again.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags of the tagged views; the status icon, found by id, is left alone.
        this.relativeOnboardingSelectApprenticeItem.setTag(null);
        this.imageUserProfileIcon.setTag(null);
        this.relativeUserProfileStatusIconLayout.setTag(null);
        this.userProfileNames.setTag(null);
        this.userProfileWorks.setTag(null);
        this.imageExistMentorIndicator.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // A full invalidation at the end of construction makes the first pass fill every view and
        // attach the click listener.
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
            setItem((com.garnetec.core.dal.dto.UserProfileItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.OnboardingApprenticeSelectActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.dal.dto.UserProfileItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.OnboardingApprenticeSelectActor ItemParent) {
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
            // Taking and clearing the bits in one locked step lets a setter that runs during the
            // pass start the next pass.
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.UserProfileItem item = mItem;
        com.garnetec.core.mvna.navigationactors.OnboardingApprenticeSelectActor itemParent = mItemParent;

        // The 0x7 mask covers every bit, so setting itemParent alone (0x2) also redraws the avatar
        // and texts.
        if ((dirtyFlags & 0x7L) != 0) {
            java.lang.String itemNameText = null;
            java.lang.String itemWorkText = null;
            boolean showExistMentor = false;
            // Stays 0 when itemParent is null, and that 0 is passed to the activity indicator and
            // the colour filter.
            int itemParentAccentColor = 0;
            if (item != null) {
                itemNameText = item.getNameText();
                itemWorkText = item.getWorkText();
            }
            if (itemParent != null) {
                itemParentAccentColor = itemParent.getAccentColor();
                // The mark shows only with a non-null item, an actor whose
                // showExistMentorIndicator() is true, and a non-null, non-empty mentor list. With
                // a null itemParent it stays hidden whatever the item holds.
                showExistMentor = item != null && itemParent.showExistMentorIndicator() && item.getMentorIdsList() != null && !item.getMentorIdsList().isEmpty();
            }
            // The avatar gets the item, which may be null, with its size and generated-text size
            // read from dimension resources.
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, item, this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_icon_size), this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_generated_icon_textSize));
            com.garnetec.core.binding.BindingAdapters.setActivityIndicatorItem(this.relativeUserProfileStatusIconLayout, item, itemParentAccentColor, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileNames, itemNameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileWorks, itemWorkText);
            // Both "" and null give GONE; any other text gives VISIBLE.
            this.userProfileWorks.setVisibility(itemWorkText == null || itemWorkText.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
            this.imageExistMentorIndicator.setVisibility(showExistMentor ? android.view.View.VISIBLE : android.view.View.GONE);
            // The tint is applied even while the mark is hidden, so it is already set when the
            // mark appears.
            this.imageExistMentorIndicator.setColorFilter(itemParentAccentColor);
        }
        // Listeners are attached on full invalidation only; they read the variables at click time.
        if ((dirtyFlags & 0x4L) != 0) {
            this.relativeOnboardingSelectApprenticeItem.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // Both variables are read at click time; item may be null and is passed on as is.
                com.garnetec.core.dal.dto.UserProfileItem item = mItem;
                com.garnetec.core.mvna.navigationactors.OnboardingApprenticeSelectActor itemParent = mItemParent;
                // With no actor set, a click does nothing.
                if (itemParent != null) {
                    itemParent.memberSelected(item);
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
