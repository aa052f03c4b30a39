/*
 * Binds a blacklist row: it maps seven tagged views, stores three variables, and on each
 * executeBindings pass pushes the item's profile icon, name and end-of-hide date text into the
 * views and shows or hides a removal button from the parent view's isEditMode flag. Setters and
 * observable callbacks only OR bits into mDirtyFlags under the object's lock and request a rebind.
 * executeBindings then takes a snapshot of the flags and runs only the blocks whose mask matches.
 * Three click callbacks carry source ids 1 to 3 and route back into _internalCallbackOnClick,
 * which reads the current fields at click time to navigate to the contacts page or to remove the
 * user from the blacklist.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

public class PartialSocialBlackListItemBindingImpl extends PartialSocialBlackListItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Both are null, so mapBindings finds every view through its binding tag rather than through a
     * view id, and no included layouts are expected.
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
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    @NonNull
    private final android.widget.RelativeLayout mboundView6;
    /**
     * Each listener wraps this binding with a fixed source id, and a click calls back into
     * _internalCallbackOnClick with that id.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // dirty flags
    private long mDirtyFlags = -1L;

    public PartialSocialBlackListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the number of tagged views; bindings holds them at indices 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PartialSocialBlackListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field slots are 0 for isEditMode, 1 for item and 2 for itemParent; bindings[0] is
        // the row root, [1] the icon container, [2] the icon, [4] the name text and [5] the works
        // text.
        super(bindingComponent, root, 3
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Clears each captured view's binding tag; setRootTag then links the root to this binding
        // so a later bind on the same view can find it.
        this.imageUserProfileIcon.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.widget.RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.relativeOnboardingApprenticeListProfileItem.setTag(null);
        this.relativeUserProfileIcon.setTag(null);
        this.userProfileNames.setTag(null);
        this.userProfileWorks.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags; 0x10 falls inside all three masks (0x12,
                // 0x19, 0x10), so the next pass runs every block.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set, including a full invalidate not yet executed, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for an unknown variable id so the caller can tell the variable does not
        // belong to this layout.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.SocialFeedBlackListActorView.SocialFeedBlackListItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.SocialFeedBlackListActor) variable);
        }
        else if (BR.itemParentView == variableId) {
            setItemParentView((com.garnetec.core.mvna.actorviews.SocialFeedBlackListActorView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.SocialFeedBlackListActorView.SocialFeedBlackListItem Item) {
        // Puts item under observation in slot 1, so an item change later reaches onChangeItem and
        // sets bit 0x2 again.
        updateRegistration(1, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.SocialFeedBlackListActor ItemParent) {
        updateRegistration(2, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }
    public void setItemParentView(@Nullable com.garnetec.core.mvna.actorviews.SocialFeedBlackListActorView ItemParentView) {
        // Not registered itself; only its isEditMode field is observed, and that registration
        // happens in executeBindings.
        this.mItemParentView = ItemParentView;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.itemParentView);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result marks the binding dirty, and the data-binding library then schedules a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItemParentViewIsEditMode((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeItem((com.garnetec.core.mvna.actorviews.SocialFeedBlackListActorView.SocialFeedBlackListItem) object, fieldId);
            case 2 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.SocialFeedBlackListActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParentViewIsEditMode(androidx.databinding.ObservableField<java.lang.Boolean> ItemParentViewIsEditMode, int fieldId) {
        // Only BR._all counts as a change; a change to a single named property returns false and
        // leaves the flags as they are.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem(com.garnetec.core.mvna.actorviews.SocialFeedBlackListActorView.SocialFeedBlackListItem Item, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.SocialFeedBlackListActor ItemParent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter that runs during this pass sets bits
            // for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.SocialFeedBlackListActorView.SocialFeedBlackListItem item = mItem;
        java.lang.String itemEndHideDateText = null;
        com.garnetec.core.dal.dto.UserProfileItem itemUserProfileItem = null;
        java.lang.String itemUserProfileItemNameText = null;
        com.garnetec.core.mvna.actorviews.SocialFeedBlackListActorView itemParentView = mItemParentView;
        androidx.databinding.ObservableField<java.lang.Boolean> itemParentViewIsEditMode = null;
        java.lang.Boolean itemParentViewIsEditModeGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxItemParentViewIsEditModeGet = false;
        int itemParentViewIsEditModeViewVISIBLEViewGONE = 0;
        com.garnetec.core.mvna.navigationactors.SocialFeedBlackListActor itemParent = mItemParent;

        // 0x12 means the item changed or a full invalidate is pending; a null item leaves all
        // three values null.
        if ((dirtyFlags & 0x12L) != 0) {



                if (item != null) {
                    // read item.endHideDateText
                    itemEndHideDateText = item.getEndHideDateText();
                    // read item.userProfileItem
                    itemUserProfileItem = item.getUserProfileItem();
                }


                if (itemUserProfileItem != null) {
                    // read item.userProfileItem.nameText
                    itemUserProfileItemNameText = itemUserProfileItem.getNameText();
                }
        }
        // 0x19 covers an isEditMode change, a new itemParentView or a full invalidate.
        if ((dirtyFlags & 0x19L) != 0) {



                if (itemParentView != null) {
                    // read itemParentView.isEditMode
                    itemParentViewIsEditMode = itemParentView.isEditMode;
                }
                // Re-registers slot 0 on every pass, so it follows the current view's field; a
                // null field drops the old observation.
                updateRegistration(0, itemParentViewIsEditMode);


                if (itemParentViewIsEditMode != null) {
                    // read itemParentView.isEditMode.get()
                    itemParentViewIsEditModeGet = itemParentViewIsEditMode.get();
                }
            // safeUnbox turns null into false, so a missing view or an unset flag hides the
            // button.
            androidxDatabindingViewDataBindingSafeUnboxItemParentViewIsEditModeGet = androidx.databinding.ViewDataBinding.safeUnbox(itemParentViewIsEditModeGet);
            if((dirtyFlags & 0x19L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxItemParentViewIsEditModeGet) {
                        // These branch bits are only set on the local copy and are not read later
                        // in this pass.
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(itemParentView.isEditMode.get())
                itemParentViewIsEditModeViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxItemParentViewIsEditModeGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // Receives the possibly null profile item plus the icon size and text size read from
            // the view's resources.
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, itemUserProfileItem, this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_icon_size), this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_generated_icon_textSize));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileNames, itemUserProfileItemNameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileWorks, itemEndHideDateText);
        }
        // Set only on a full invalidate, so listeners are attached once after construction and
        // again after any later invalidateAll.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView3.setOnClickListener(mCallback2);
            this.mboundView6.setOnClickListener(mCallback3);
            this.relativeUserProfileIcon.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Example: isEditMode holding true gives VISIBLE; false or null gives GONE.
            this.mboundView6.setVisibility(itemParentViewIsEditModeViewVISIBLEViewGONE);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables
        // itemParentView != null
        boolean itemParentViewJavaLangObjectNull = false;
        // item
        com.garnetec.core.mvna.actorviews.SocialFeedBlackListActorView.SocialFeedBlackListItem item = mItem;
        // itemParent
        com.garnetec.core.mvna.navigationactors.SocialFeedBlackListActor itemParent = mItemParent;
        // itemParentView
        com.garnetec.core.mvna.actorviews.SocialFeedBlackListActorView itemParentView = mItemParentView;
        // itemParent != null
        boolean itemParentJavaLangObjectNull = false;
        // itemParent.getNavigationController()
        com.garnetec.core.mvna.interfaces.NavigationController itemParentGetNavigationController = null;



        switch(sourceId) {
            // Callback 1 comes from the icon container. It needs both itemParent and item, and
            // otherwise the click does nothing; the profile passed to navigate may still be null.
            case 1: {
                // itemParent != null
                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {


                    // item != null
                    boolean itemJavaLangObjectNull = (item) != (null);
                    // itemParent.getNavigationController()
                    itemParentGetNavigationController = itemParent.getNavigationController();

                    if ((itemJavaLangObjectNull)) {


                        // item != null
                        // item.getUserProfileItem()
                        com.garnetec.core.dal.dto.UserProfileItem itemUserProfileItem = item.getUserProfileItem();

                        com.garnetec.core.mvna.navigationactors.ContactsPageActor.navigate(itemParentGetNavigationController, itemUserProfileItem);
                    }
                }
                break;
            }
            // Callback 2 comes from view index 3 and follows exactly the same path as callback 1.
            case 2: {
                // itemParent != null
                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {


                    // item != null
                    boolean itemJavaLangObjectNull = (item) != (null);
                    // itemParent.getNavigationController()
                    itemParentGetNavigationController = itemParent.getNavigationController();

                    if ((itemJavaLangObjectNull)) {


                        // item != null
                        // item.getUserProfileItem()
                        com.garnetec.core.dal.dto.UserProfileItem itemUserProfileItem = item.getUserProfileItem();

                        com.garnetec.core.mvna.navigationactors.ContactsPageActor.navigate(itemParentGetNavigationController, itemUserProfileItem);
                    }
                }
                break;
            }
            // Callback 3 comes from view index 6. Only itemParentView is checked, so item is
            // passed to removeUserFromBlackList even when it is null.
            case 3: {
                // itemParentView != null
                itemParentViewJavaLangObjectNull = (itemParentView) != (null);
                if (itemParentViewJavaLangObjectNull) {


                    // itemParentView != null
                    // itemParentView.removeUserFromBlackList(item)
                    itemParentView.removeUserFromBlackList(item);
                }
                break;
            }
        }
    }
}
