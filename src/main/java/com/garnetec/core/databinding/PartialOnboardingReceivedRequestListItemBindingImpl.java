/*
 * Binds one received-request row. It unwraps the ReceivedRequest's UserProfileItem to fill the
 * name, work text, icon and status indicator, and it routes four clickable views to an
 * OnboardingApprenticesRequestsActor. setItem and setItemParent set bits 0x2 and 0x1 in
 * mDirtyFlags under the object lock and ask for a rebind; invalidateAll in the constructor sets
 * 0x4 for the first full pass. executeBindings takes a snapshot of the bits, clears them, derives
 * texts and visibility, and attaches listeners only on the full pass. Taps reach
 * _internalCallbackOnClick by numeric id and act on the request and parent held at tap time.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Acting as the click Listener lets the four OnClickListener objects call back into this instance
 * with their id.
 */
public class PartialOnboardingReceivedRequestListItemBindingImpl extends PartialOnboardingReceivedRequestListItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The status icon is found by resource id and stored in slot 9, after slots 0 to 8 that
        // hold the other views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_user_profile_status_icon, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    @NonNull
    private final android.widget.RelativeLayout mboundView7;
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    // listeners
    private final android.view.View.OnClickListener mCallback144;
    private final android.view.View.OnClickListener mCallback142;
    private final android.view.View.OnClickListener mCallback145;
    private final android.view.View.OnClickListener mCallback143;

    public PartialOnboardingReceivedRequestListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover indexes 0 to 9; this count, sViewsWithIds and the indexes read in the
        // private constructor must agree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PartialOnboardingReceivedRequestListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: itemParent, registered as field 0.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Drops the lookup tags and attaches the binding to the root before the listeners are
        // created.
        this.imageUserProfileIcon.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.relativeOnboardingReceivedRequestItem.setTag(null);
        this.relativeUserProfileIcon.setTag(null);
        this.relativeUserProfileStatusIconLayout.setTag(null);
        this.userProfileNames.setTag(null);
        this.userProfileWorks.setTag(null);
        setRootTag(root);
        // listeners
        mCallback144 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        mCallback142 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback145 = new com.garnetec.core.generated.callback.OnClickListener(this, 4);
        mCallback143 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // Kept after all field assignments because the requested pass reads every view and
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone selects every branch of executeBindings, because both the 0x6 and 0x7
                // masks include it. Assigning it drops other pending bits, whose work the full
                // pass covers.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true for the all-ones value the field holds until the constructor runs
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false and changes nothing for any other variable id; a value of the wrong type
        // throws on the cast.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.ReceivedRequest) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.ReceivedRequest Item) {
        // No observer is registered for the request, so changes inside it appear only after
        // another setItem or invalidateAll.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor ItemParent) {
        // Moves the observer to the new parent first, so later whole-object notifications from it
        // set bit 0x1.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor ItemParent, int fieldId) {
        // Only whole-object notifications count; single-property changes return false and leave
        // the row as it is.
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
            // Reading and zeroing in one locked step lets a setter that runs mid-pass queue a new
            // pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemUserProfileWorkText = null;
        com.garnetec.core.dal.dto.UserProfileItem itemUserProfile = null;
        java.lang.String itemUserProfileNameText = null;
        int ItemParentAccentColorZero = 0;
        boolean isWorkEmptyItemUserProfileWorkTextIsEmpty = false;
        com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.ReceivedRequest Item = mItem;
        int boolVar = 0;
        boolean isWorkEmpty = false;
        com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor ItemParent = mItemParent;

        // Any dirty bit reloads the user profile and the accent color. The profile is read here,
        // not in the 0x6 block, so the status indicator below gets it when only the parent
        // changed; a null request or parent leaves the profile null and the color 0.
        if ((dirtyFlags & 0x7L) != 0) {

                if (Item != null) {
                    // read item.userProfile
                    itemUserProfile = Item.getUserProfile();
                }
                if (ItemParent != null) {
                    // read itemParent.accentColor
                    ItemParentAccentColorZero = ItemParent.getAccentColor();
                }


            // Texts are derived only for item changes or the full pass; a null profile leaves both
            // null, which counts as empty work text.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (itemUserProfile != null) {
                        // read item.userProfile.workText
                        itemUserProfileWorkText = itemUserProfile.getWorkText();
                        // read item.userProfile.nameText
                        itemUserProfileNameText = itemUserProfile.getNameText();
                    }


                    // read item.userProfile.workText == null
                    isWorkEmpty = (itemUserProfileWorkText) == (null);
                // Bit 0x8 records a non-null work text, so the block below calls isEmpty only on a
                // real string.
                if((dirtyFlags & 0x6L) != 0) {
                    if(isWorkEmpty) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
            }
        }

        // Never runs isEmpty on null, since 0x8 is set only when the work text exists.
        if ((dirtyFlags & 0x8L) != 0) {



                if (itemUserProfileWorkText != null) {
                    // read item.userProfile.workText.isEmpty()
                    isWorkEmptyItemUserProfileWorkTextIsEmpty = itemUserProfileWorkText.isEmpty();
            }
        }

        // Work text that is null or "" leads to GONE: null is empty at once, and "" passes the
        // null test before isEmpty returns true. "Welder" leads to VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {

                // read item.userProfile.workText == null ? true : item.userProfile.workText.isEmpty()
                isWorkEmpty = isWorkEmpty ? true : isWorkEmptyItemUserProfileWorkTextIsEmpty;
            if((dirtyFlags & 0x6L) != 0) {
                if(isWorkEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read item.userProfile.workText == null ? true : item.userProfile.workText.isEmpty() ? View.GONE : View.VISIBLE
                boolVar = ((isWorkEmpty)) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The icon adapter gets the nested profile, possibly null, plus two sizes resolved
            // from dimension resources in pixels.
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, itemUserProfile, this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_icon_size), this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_generated_icon_textSize));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileNames, itemUserProfileNameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileWorks, itemUserProfileWorkText);
            this.userProfileWorks.setVisibility(boolVar);
        }
        // Attaches the four listeners once per full pass; they read mItem and mItemParent when
        // tapped, so later variable changes need no reattachment.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView4.setOnClickListener(mCallback143);
            this.mboundView7.setOnClickListener(mCallback144);
            this.mboundView8.setOnClickListener(mCallback145);
            this.relativeUserProfileIcon.setOnClickListener(mCallback142);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Refreshed on any change with the unwrapped profile and the parent's accent color;
            // the final argument is always null here.
            com.garnetec.core.binding.BindingAdapters.setActivityIndicatorItem(this.relativeUserProfileStatusIconLayout, itemUserProfile, ItemParentAccentColorZero, null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids 1 and 2 open the contacts page for the request's profile, 3 accepts the request and
        // 4 declines it.
        switch(sourceId) {
            case 1: {
                // item
                com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.ReceivedRequest Item = mItem;
                // itemParent
                com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor itemParent = mItemParent;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;
                // item.userProfile
                com.garnetec.core.dal.dto.UserProfileItem itemUserProfile = null;
                // itemParent
                com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor itemParent_1 = null;
                // item.userProfile
                com.garnetec.core.dal.dto.UserProfileItem itemUserProfile_1 = null;



                // Both the parent and the request must be non-null to navigate; the profile inside
                // may still be null and is passed as it is.
                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {




                    // itemParent_1 is null only when the navigate condition below is false, so
                    // getNavigationController is never called on null.
                    itemParent_1 = itemParent;
                    if (Item != null) {
                        // read item.userProfile
                        itemUserProfile = Item.getUserProfile();
                    }
                    itemUserProfile_1 = itemUserProfile;
                }
                if((itemParentJavaLangObjectNull) && Item != null) {
                    com.garnetec.core.mvna.navigationactors.ContactsPageActor.navigate(itemParent_1.getNavigationController(), itemUserProfile_1);
                }
                break;
            }
            case 2: {
                // item
                com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.ReceivedRequest Item = mItem;
                // itemParent
                com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor itemParent = mItemParent;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;
                // item.userProfile
                com.garnetec.core.dal.dto.UserProfileItem itemUserProfile = null;
                // itemParent
                com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor itemParent_1 = null;
                // item.userProfile
                com.garnetec.core.dal.dto.UserProfileItem itemUserProfile_1 = null;



                // Same checks as id 1, for taps on mboundView4.
                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {




                    itemParent_1 = itemParent;
                    if (Item != null) {
                        // read item.userProfile
                        itemUserProfile = Item.getUserProfile();
                    }
                    itemUserProfile_1 = itemUserProfile;
                }
                if((itemParentJavaLangObjectNull) && Item != null) {
                    com.garnetec.core.mvna.navigationactors.ContactsPageActor.navigate(itemParent_1.getNavigationController(), itemUserProfile_1);
                }
                break;
            }
            case 3: {
                // item
                com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.ReceivedRequest Item = mItem;
                // itemParent
                com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor itemParent = mItemParent;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;



                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {




                    // Hands the whole request, possibly null, to the parent to accept; nothing on
                    // the row changes here.
                    itemParent.acceptRequest(Item);
                }
                break;
            }
            case 4: {
                // item
                com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.ReceivedRequest Item = mItem;
                // itemParent
                com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor itemParent = mItemParent;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;



                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {




                    // Declines the request through the parent, and is skipped when no parent is
                    // set.
                    itemParent.declineRequest(Item);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemParent
        flag 1 (0x2L): item
        flag 2 (0x4L): null
        flag 3 (0x8L): item.userProfile.workText != null
        flag 4 (0x10L): item.userProfile.workText == null
        flag 5 (0x20L): View.VISIBLE
        flag 6 (0x40L): View.GONE
    flag mapping end*/
}
