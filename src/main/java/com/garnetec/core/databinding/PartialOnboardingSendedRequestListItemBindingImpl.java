/*
 * Binds one sent-request list row. The item supplies the user profile shown as icon, name and work
 * text. The parent actor supplies an accent color and handles clicks. The setters record which
 * input changed as bits in mDirtyFlags and request a rebind; executeBindings snapshots and clears
 * those bits, works out text and visibility, and updates only the views those bits cover. All
 * three click listeners route into _internalCallbackOnClick by source id. Ids 1 and 2 open the
 * contacts page for the item's profile, and id 3 asks the parent to remove the request by its id.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Implementing the OnClickListener.Listener callback lets each wrapped listener hand its click
 * back here together with its source id.
 */
public class PartialOnboardingSendedRequestListItemBindingImpl extends PartialOnboardingSendedRequestListItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps the status icon's view id to bindings slot 8, so mapBindings finds that view by id
        // even though no binding expression refers to it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_user_profile_status_icon, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    @NonNull
    private final android.widget.RelativeLayout mboundView7;
    // listeners
    private final android.view.View.OnClickListener mCallback30;
    private final android.view.View.OnClickListener mCallback32;
    private final android.view.View.OnClickListener mCallback31;

    public PartialOnboardingSendedRequestListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 9 slots: 0 to 7 hold the views that have binding expressions, and 8 holds
        // the id-only status icon registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PartialOnboardingSendedRequestListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable slot, slot 0, which setItemParent uses for the parent
        // actor. The array entries are cast and passed in the order the base class assigns its
        // view fields.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Clearing the tags after mapping removes the binding markers that mapBindings used to
        // locate these views.
        this.imageUserProfileIcon.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.relativeOnboardingSendedRequestItem.setTag(null);
        this.relativeUserProfileIcon.setTag(null);
        this.relativeUserProfileStatusIconLayout.setTag(null);
        this.userProfileNames.setTag(null);
        this.userProfileWorks.setTag(null);
        // Stores this binding on the root view, so a later bind call on the same root returns it
        // instead of mapping again.
        setRootTag(root);
        // listeners
        mCallback30 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback32 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        mCallback31 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // Sets bit 0x4, so the first executeBindings pass attaches the click listeners and fills
        // every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing replaces any pending bits. This is enough because
                // 0x4 alone passes the 0x7, 0x6 and 0x4 masks in executeBindings, so every view is
                // refreshed.
                mDirtyFlags = 0x4L;
        }
        // Schedules executeBindings for a later pass instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending. The field starts as all ones, so a binding not yet
            // executed always reports pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The BR id picks the setter. An unknown id returns false so the caller knows this layout
        // has no such variable; a value of the wrong type throws ClassCastException at the cast.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.SendedRequest) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.SendedRequest Item) {
        // The item is stored without registering a listener, so only another setItem call sets bit
        // 0x2 and makes the row's text be derived again.
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x2 stands for the item; executeBindings reads it through the 0x6 and 0x7 masks.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor ItemParent) {
        // Registers the parent in observable slot 0 so its change notifications reach
        // onFieldChange. Setting a new parent or null replaces the previous registration.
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
                // Slot 0 is the only observed field, so any other slot id returns false and causes
                // no rebind.
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor ItemParent, int fieldId) {
        // Only a whole-object notification (BR._all) marks the parent dirty, and returning true
        // lets the base class schedule a rebind. A change to a single named property returns false
        // and is ignored.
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
            // The snapshot and clear happen under the lock, so a setter call that arrives during
            // binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.SendedRequest item = mItem;
        com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor itemParent = mItemParent;
        java.lang.String itemUserProfileWorkText = null;
        java.lang.String itemUserProfileNameText = null;
        int itemParentAccentColor = 0;
        boolean itemUserProfileWorkTextIsEmpty = false;
        com.garnetec.core.dal.dto.UserProfileItem itemUserProfile = null;
        boolean itemUserProfileWorkTextIsNull = false;
        int userProfileWorksVisibility = 0;

        // 0x7 covers parent (0x1), item (0x2) and full invalidation (0x4). Profile and accent
        // color are read when any of the three is set; a null item or parent leaves them null and
        // 0.
        if ((dirtyFlags & 0x7L) != 0) {


                if (item != null) {
                    // read item.userProfile
                    itemUserProfile = item.getUserProfile();
                }
                if (itemParent != null) {
                    // read itemParent.accentColor
                    itemParentAccentColor = itemParent.getAccentColor();
                }


                // Text is derived only for item or full-invalidation bits. For example, flags 0x1
                // (parent only) gives 0x1 & 0x6 = 0, so the name, work text and visibility are
                // left as they were.
                if ((dirtyFlags & 0x6L) != 0) {

                        if (itemUserProfile != null) {
                            // read item.userProfile.workText
                            itemUserProfileWorkText = itemUserProfile.getWorkText();
                            // read item.userProfile.nameText
                            itemUserProfileNameText = itemUserProfile.getNameText();
                        }
                        // read item.userProfile.workText == null
                        itemUserProfileWorkTextIsNull = itemUserProfileWorkText == null;
                    if((dirtyFlags & 0x6L) != 0) {
                        if(itemUserProfileWorkTextIsNull) {
                                // Bits 0x10 and 0x8 exist only in this local copy: 0x10 marks a
                                // null work text, and 0x8 marks a non-null one whose isEmpty
                                // result must still be read.
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                    }
                }
        }
        // batch finished

        if ((dirtyFlags & 0x8L) != 0) {

                // Also covers a null profile, where the work text stays null and isEmpty is not
                // called.
                if (itemUserProfileWorkText != null) {
                    // read item.userProfile.workText.isEmpty()
                    itemUserProfileWorkTextIsEmpty = itemUserProfileWorkText.isEmpty();
                }
        }
        // batch finished

        if ((dirtyFlags & 0x6L) != 0) {

                // read item.userProfile.workText == null ? true : item.userProfile.workText.isEmpty()
                itemUserProfileWorkTextIsEmpty = itemUserProfileWorkTextIsNull ? true : itemUserProfileWorkTextIsEmpty;
            // A null or empty work text hides the line, otherwise it shows. For example, "" gives
            // isEmpty true and GONE, and "Engineer" gives VISIBLE; a null profile also gives GONE.
            if((dirtyFlags & 0x6L) != 0) {
                if(itemUserProfileWorkTextIsEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read item.userProfile.workText == null ? true : item.userProfile.workText.isEmpty() ? View.GONE : View.VISIBLE
                userProfileWorksVisibility = itemUserProfileWorkTextIsEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // The icon size and the text size for a generated icon are read from dimension resources
        // as float pixel values on each pass.
        if ((dirtyFlags & 0x6L) != 0) {

            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, itemUserProfile, this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_icon_size), this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_generated_icon_textSize));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileNames, itemUserProfileNameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileWorks, itemUserProfileWorkText);
            this.userProfileWorks.setVisibility(userProfileWorksVisibility);
        }
        // Listeners are attached only on full invalidation. They read mItem and mItemParent at
        // click time, so changing either needs no reattachment.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView4.setOnClickListener(mCallback31);
            this.mboundView7.setOnClickListener(mCallback32);
            this.relativeUserProfileIcon.setOnClickListener(mCallback30);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The status indicator depends on both the profile and the parent's color, so it
            // reruns for any of the three bits. A null parent passes color 0.
            com.garnetec.core.binding.BindingAdapters.setActivityIndicatorItem(this.relativeUserProfileStatusIconLayout, itemUserProfile, itemParentAccentColor, null);
        }
    }

    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        // Source 1 is the profile icon. Nothing happens unless both parent and item are set when
        // the click occurs.
        if((sourceId == 1)) {
                // itemParent != null
                boolean itemParentNotNull = false;
                // item != null
                boolean itemNotNull = false;
                com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.SendedRequest item = mItem;
                com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor itemParent = mItemParent;
                com.garnetec.core.mvna.interfaces.NavigationController itemParentNavigationController = null;

                itemParentNotNull = (itemParent) != (null);
                if (itemParentNotNull) {


                    // read itemParent.getNavigationController()
                    itemParentNavigationController = itemParent.getNavigationController();

                    itemNotNull = (item) != (null);
                    if (itemNotNull) {

                        // Navigation goes through the parent's controller with the item's profile.
                        // A null profile from the item is passed on as is.
                        com.garnetec.core.mvna.navigationactors.ContactsPageActor.navigate(itemParentNavigationController, item.getUserProfile());
                    }
                }
        }
        else if((sourceId == 2)) {
                // itemParent != null
                boolean itemParent2NotNull = false;
                // item != null
                boolean item2NotNull = false;
                // Source 2, from mboundView4, performs the same contacts-page navigation as source
                // 1, with the same null checks.
                com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.SendedRequest item2 = mItem;
                com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor itemParent2 = mItemParent;
                com.garnetec.core.mvna.interfaces.NavigationController itemParent2GetNavigationController = null;

                itemParent2NotNull = (itemParent2) != (null);
                if (itemParent2NotNull) {


                    // read itemParent.getNavigationController()
                    itemParent2GetNavigationController = itemParent2.getNavigationController();

                    item2NotNull = (item2) != (null);
                    if (item2NotNull) {

                        com.garnetec.core.mvna.navigationactors.ContactsPageActor.navigate(itemParent2GetNavigationController, item2.getUserProfile());
                    }
                }
        }
        else if((sourceId == 3)) {
                // itemParent != null
                boolean itemParent1NotNull = false;
                // item != null
                boolean item1NotNull = false;
                // Source 3, from mboundView7, needs no navigation controller; it only passes the
                // request id to the parent.
                com.garnetec.core.mvna.actorviews.OnboardingApprenticesRequestsActorView.SendedRequest item1 = mItem;
                com.garnetec.core.mvna.navigationactors.OnboardingApprenticesRequestsActor itemParent1 = mItemParent;

                itemParent1NotNull = (itemParent1) != (null);
                item1NotNull = (item1) != (null);
                // Both the parent and the item must be non-null; otherwise the click is dropped
                // silently.
                if (itemParent1NotNull && item1NotNull) {

                    // read item.getRequestId()
                    itemParent1.removeSendedRequest(item1.getRequestId());
                }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
