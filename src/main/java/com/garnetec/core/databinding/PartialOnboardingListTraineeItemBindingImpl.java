/*
 * Binds one trainee row of an onboarding list. It pushes a UserProfileItem's name, work text and
 * icon into the row's views, and it turns taps on three views into calls on an
 * OnboardingApprenticesListActor. Setters store the item or the parent, set a bit in mDirtyFlags
 * under the object lock and request a rebind. executeBindings later takes a snapshot of those
 * bits, clears them and refreshes only the views the set bits cover. Bit 0x4, set by invalidateAll
 * in the constructor, forces the first full pass, and that pass also attaches the click listeners;
 * each listener carries a numeric id that _internalCallbackOnClick switches on at tap time.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Implementing the click Listener interface lets the three OnClickListener objects call back into
 * this instance with their source id.
 */
public class PartialOnboardingListTraineeItemBindingImpl extends PartialOnboardingListTraineeItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the status icon is looked up by resource id, and it lands in slot 8 of the bindings
        // array; slots 0 to 7 hold the other views handed to the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_user_profile_status_icon, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    @NonNull
    private final android.widget.RelativeLayout mboundView7;
    // listeners
    private final android.view.View.OnClickListener mCallback96;
    private final android.view.View.OnClickListener mCallback97;
    private final android.view.View.OnClickListener mCallback95;

    public PartialOnboardingListTraineeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover indexes 0 to 8, which the private constructor reads back, so this
        // count, sViewsWithIds and those indexes must change together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PartialOnboardingListTraineeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only itemParent, registered as field 0 in
        // setItemParent, is watched.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the lookup tags on each bound view, then setRootTag attaches this binding to the
        // root so it can be found from that view.
        this.imageUserProfileIcon.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView7 = (android.widget.RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.relativeOnboardingApprenticeListProfileItem.setTag(null);
        this.relativeUserProfileIcon.setTag(null);
        this.relativeUserProfileStatusIconLayout.setTag(null);
        this.userProfileNames.setTag(null);
        this.userProfileWorks.setTag(null);
        setRootTag(root);
        // listeners
        mCallback96 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        mCallback97 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        // The second argument is the source id passed back to _internalCallbackOnClick: 1 for the
        // profile icon, 2 for mboundView4 and 3 for mboundView7, as wired in executeBindings.
        mCallback95 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Runs last, after every view and listener field is assigned, because the pass it requests
        // reads all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. 0x4 alone makes executeBindings take every branch,
                // because it falls inside both the 0x6 and 0x7 masks, and it is the only bit that
                // attaches the click listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones start value the field holds until the
            // constructor's invalidateAll replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids leave the binding untouched and return false; a value of the wrong type for
        // a known id fails the cast with ClassCastException.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.UserProfileItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.dal.dto.UserProfileItem Item) {
        // The item is not registered for change events, so edits inside the same UserProfileItem
        // show only after it is set again or the binding is invalidated.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor ItemParent) {
        // Registers itemParent as observed field 0 so its change events reach onFieldChange; with
        // null, no object is observed for that field.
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
                // Field 0 is the only observed field; any other id returns false, so no rebind
                // follows.
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor ItemParent, int fieldId) {
        // Only a whole-object notification marks itemParent dirty. A change to a single named
        // property returns false and does not refresh the row, not even its accent color.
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
        // Because the copy and the clear happen under one lock, a setter that runs during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemWorkText = null;
        java.lang.String itemNameText = null;
        boolean isWorkEmptyItemWorkTextIsEmpty = false;
        int ItemParentAccentColorZero = 0;
        com.garnetec.core.dal.dto.UserProfileItem Item = mItem;
        int boolVar = 0;
        boolean isWorkEmpty = false;
        com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor ItemParent = mItemParent;

        // 0x7 means any of itemParent, item or the full pass. The accent color is read here so a
        // change to itemParent alone still refreshes the status indicator; a null parent leaves
        // the color at 0.
        if ((dirtyFlags & 0x7L) != 0) {


            // 0x6 means an item change or the full pass; with a null item both texts stay null.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (Item != null) {
                        // read item.workText
                        itemWorkText = Item.getWorkText();
                        // read item.nameText
                        itemNameText = Item.getNameText();
                    }


                    // read item.workText == null
                    isWorkEmpty = (itemWorkText) == (null);
                // Bit 0x8 marks a non-null work text, which the next block needs before it calls
                // isEmpty.
                if((dirtyFlags & 0x6L) != 0) {
                    if(isWorkEmpty) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
            }
                if (ItemParent != null) {
                    // read itemParent.accentColor
                    ItemParentAccentColorZero = ItemParent.getAccentColor();
                }
        }

        // Reached only when the work text is non-null, so isEmpty never runs on null.
        if ((dirtyFlags & 0x8L) != 0) {



                if (itemWorkText != null) {
                    // read item.workText.isEmpty()
                    isWorkEmptyItemWorkTextIsEmpty = itemWorkText.isEmpty();
            }
        }

        // Null and empty work text both count as empty. Null gives true directly; "" passes the
        // null test and then isEmpty returns true; both yield GONE, while "Engineer" yields
        // VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {

                // read item.workText == null ? true : item.workText.isEmpty()
                isWorkEmpty = isWorkEmpty ? true : isWorkEmptyItemWorkTextIsEmpty;
            if((dirtyFlags & 0x6L) != 0) {
                if(isWorkEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read item.workText == null ? true : item.workText.isEmpty() ? View.GONE : View.VISIBLE
                boolVar = ((isWorkEmpty)) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }
        // Icon size and generated-icon text size are read from dimension resources on each pass,
        // in pixels as getDimension returns them.
        if ((dirtyFlags & 0x6L) != 0) {

            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, Item, this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_icon_size), this.imageUserProfileIcon.getResources().getDimension(R.dimen.cca_user_profile_generated_icon_textSize));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileNames, itemNameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userProfileWorks, itemWorkText);
            // GONE removes an empty work line from the row's layout instead of leaving a blank
            // gap.
            this.userProfileWorks.setVisibility(boolVar);
        }
        // Listeners are set only on the full pass. The same three objects stay attached because
        // they read mItem and mItemParent at click time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView4.setOnClickListener(mCallback96);
            this.mboundView7.setOnClickListener(mCallback97);
            this.relativeUserProfileIcon.setOnClickListener(mCallback95);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs when either variable changes, with the item itself and the parent's accent
            // color; the last argument is always null here.
            com.garnetec.core.binding.BindingAdapters.setActivityIndicatorItem(this.relativeUserProfileStatusIconLayout, Item, ItemParentAccentColorZero, null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids 1 and 2 both open the contacts page, and 3 removes the user; values come from the
        // fields when the tap happens.
        switch(sourceId) {
            case 1: {
                // item
                com.garnetec.core.dal.dto.UserProfileItem Item = mItem;
                // itemParent
                com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor itemParent = mItemParent;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;
                // itemParent.navigationController
                com.garnetec.core.mvna.interfaces.NavigationController itemParentNavigationController = null;



                // Only the parent is checked, so a null item is still passed to navigate.
                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {




                        // itemParent.getNavigationController()
                        itemParentNavigationController = itemParent.getNavigationController();

                    // Takes the navigation controller from the parent and hands it, with the row's
                    // item, to ContactsPageActor.
                    com.garnetec.core.mvna.navigationactors.ContactsPageActor.navigate(itemParentNavigationController, Item);
                }
                break;
            }
            case 2: {
                // item
                com.garnetec.core.dal.dto.UserProfileItem Item = mItem;
                // itemParent
                com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor itemParent = mItemParent;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;
                // itemParent.navigationController
                com.garnetec.core.mvna.interfaces.NavigationController itemParentNavigationController = null;



                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {




                        // itemParent.getNavigationController()
                        itemParentNavigationController = itemParent.getNavigationController();

                    com.garnetec.core.mvna.navigationactors.ContactsPageActor.navigate(itemParentNavigationController, Item);
                }
                break;
            }
            case 3: {
                // item
                com.garnetec.core.dal.dto.UserProfileItem Item = mItem;
                // itemParent
                com.garnetec.core.mvna.navigationactors.OnboardingApprenticesListActor itemParent = mItemParent;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;



                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {




                    // Asks the parent to remove this row's item; the row's views are not touched
                    // here.
                    itemParent.removeUser(Item);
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
        flag 3 (0x8L): item.workText != null
        flag 4 (0x10L): item.workText == null
        flag 5 (0x20L): View.VISIBLE
        flag 6 (0x40L): View.GONE
    flag mapping end*/
}
