/*
 * Binds one events tile row to an EventsWidgetItem and its parent FirstLevelEventsWidgetItem.
 * Setters and change callbacks OR bits into mDirtyFlags, and executeBindings later copies and
 * clears those bits and pushes only the affected values into the views. Bit 0x1 marks a new item,
 * 0x2 the parent's navigation actor, 0x4 the parent, 0x8 through 0x100 single item properties, and
 * 0x200 a full rebind from invalidateAll. The item drives the texts, the logo and the visibility
 * of the menu, open button and expand row. The parent supplies the accent color and the navigation
 * actor handed to the speakers layout. Two click listeners route back through
 * _internalCallbackOnClick by source id.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

public class PartialGeneralCatalogTilesSecondLevelEventsWidgetItemBindingImpl extends PartialGeneralCatalogTilesSecondLevelEventsWidgetItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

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
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView10;
    @NonNull
    private final android.widget.RelativeLayout mboundView11;
    @NonNull
    private final android.widget.ImageView mboundView12;
    @NonNull
    private final android.widget.RelativeLayout mboundView5;
    @NonNull
    private final androidx.gridlayout.widget.GridLayout mboundView7;
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    // click listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback124;
    @Nullable
    private final android.view.View.OnClickListener mCallback125;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Looks up 13 views under root into an array indexed by the binding slots used below; no
     * included layouts or extra id map are used, as both static tables are null.
     */
    public PartialGeneralCatalogTilesSecondLevelEventsWidgetItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private PartialGeneralCatalogTilesSecondLevelEventsWidgetItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed to the superclass is the number of observable slots watched through
        // updateRegistration: 0 for the item, 1 for the parent's navigation actor and 2 for the
        // parent.
        super(bindingComponent, root, 3
            , (android.widget.RelativeLayout) bindings[1]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (com.garnetec.core.controls.EventSpeakersLayoutView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Each bound view's tag is cleared after lookup, and setRootTag then tags the root with
        // this binding.
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.ImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.RelativeLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.ImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (androidx.gridlayout.widget.GridLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.relativeWidgetView.setTag(null);
        this.simpledraweeEventLogo.setTag(null);
        this.speakersLayout.setTag(null);
        this.textEventOpenButton.setTag(null);
        this.textEventTimeAndArea.setTag(null);
        this.textEventTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback124 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Both listeners call back into _internalCallbackOnClick; the second argument (1 or 2)
        // becomes the sourceId that selects the action there.
        mCallback125 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // Replaces the all-ones start value with 0x200, which every mask in executeBindings
        // includes, so the first bind sets every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: 0x200 alone is enough because every check in
                // executeBindings tests it, so any finer bits already set would add nothing.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports only this binding's own pending bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than item or itemParent and changes nothing; a value of
        // the wrong type throws ClassCastException from the casts below.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetItem Item) {
        // Moves the change observer in slot 0 from the previous item to the new one before storing
        // it, so later property changes on this item arrive through onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 makes every item block in executeBindings refresh, since each item mask
            // (0x281, 0x201, 0x211, 0x221, 0x241, 0x209, 0x301) contains it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem ItemParent) {
        // Slot 2 watches the parent itself; its navigation actor is watched separately in slot 1,
        // which is registered during executeBindings.
        updateRegistration(2, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and the return value says whether
        // a rebind is needed, so an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetItem) object, fieldId);
            case 1 :
                return onChangeItemParentNavigationActor((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) object, fieldId);
            case 2 :
                return onChangeItemParent((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetItem Item, int fieldId) {
        // BR._all means the whole item changed, so it sets the same bit as a new item; each named
        // property sets only its own bit, e.g. hasLogo sets 0x8, so only the 0x209 block runs.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.hasLogo) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.eventCatalogItem) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.hasMenu) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.showOpenButton) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.isExpandable) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.expandButtonIcon) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemParentNavigationActor(com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParentNavigationActor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem ItemParent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.navigationActor) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the lock, so changes arriving during the bind set
        // fresh bits that are kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what a null item or parent leaves in place: with no item the logo,
        // expand row, grid and open button row end up GONE while mboundView5 is VISIBLE, and with
        // no parent the accent color stays 0.
        boolean hasLogo = false;
        boolean hasMenu = false;
        boolean isExpandable = false;
        boolean ItemShowOpenButton = false;
        int isExpandableViewVisibleViewGone = 0;
        int hasMenuViewVisibleViewGone = 0;
        int hasMenuViewGoneViewVisible = 0;
        int showOpenButtonViewVisibleViewGone = 0;
        int hasLogoViewVisibleViewGone = 0;
        int timeAndAreaMaxLines = 0;
        int titleMaxLines = 0;
        java.lang.String openButtonTextString = null;
        java.lang.String eventTimeAndAreaString = null;
        java.lang.String eventCatalogItemTitleString = null;
        java.lang.String eventCatalogItemImageFileIdString = null;
        android.graphics.drawable.Drawable ItemExpandButtonIconDrawable = null;
        int ItemParentAccentColorInt = 0;
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetItem Item = mItem;
        com.garnetec.core.dal.dto.EventCatalogItem ItemEventCatalogItem = null;
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem ItemParent = mItemParent;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParentNavigationActor = null;

        // 0x3f9 is the union of every item-related bit (0x1, 0x8 through 0x100, plus 0x200), so
        // this whole section is skipped when only parent bits changed.
        if ((dirtyFlags & 0x3f9L) != 0) {
                // Each inner mask is its property bit plus 0x1 (new item) and 0x200 (full rebind);
                // here 0x281 = 0x200 | 0x80 | 0x1 for isExpandable.
                if ((dirtyFlags & 0x281L) != 0) {

                        if ((Item) != null) {
                            // read Item.isExpandable
                            isExpandable = Item.getIsExpandable();
                        }
                        if((dirtyFlags & 0x281L) != 0) {
                            if(isExpandable) {
                                    dirtyFlags |= 0x800L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                            }
                        }

                    isExpandableViewVisibleViewGone = isExpandable ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x201L) != 0) {

                        if ((Item) != null) {
                            // read Item.openButtonText
                            openButtonTextString = Item.openButtonText();
                        }
                }
                if ((dirtyFlags & 0x211L) != 0) {

                        if ((Item) != null) {
                            // read Item.eventCatalogItem
                            ItemEventCatalogItem = Item.getEventCatalogItem();
                        }


                        // The three strings come from the nested EventCatalogItem; if the item or
                        // its catalog item is null they stay null, which clears both texts and
                        // passes null to setImageId and setEventItem below.
                        if ((ItemEventCatalogItem) != null) {
                            // read Item.eventCatalogItem.title
                            eventCatalogItemTitleString = ItemEventCatalogItem.getTitle();
                            // read Item.eventCatalogItem.eventTimeAndArea
                            eventTimeAndAreaString = ItemEventCatalogItem.getEventTimeAndArea(false);
                            // read Item.eventCatalogItem.imageFileId
                            eventCatalogItemImageFileIdString = ItemEventCatalogItem.getImageFileId();
                        }
                }
                if ((dirtyFlags & 0x221L) != 0) {

                        if ((Item) != null) {
                            // read Item.hasMenu
                            hasMenu = Item.getHasMenu();
                        }
                        if((dirtyFlags & 0x221L) != 0) {
                            if(hasMenu) {
                                    dirtyFlags |= 0x8000L;
                                    dirtyFlags |= 0x200000L;
                            }
                            else {
                                    dirtyFlags |= 0x4000L;
                                    dirtyFlags |= 0x100000L;
                            }
                        }

                    // The two values are opposites: with a menu the grid mboundView7 shows and
                    // mboundView5 is hidden, without a menu it is the reverse.
                    hasMenuViewVisibleViewGone = hasMenu ? View.VISIBLE : View.GONE;
                    hasMenuViewGoneViewVisible = hasMenu ? View.GONE : View.VISIBLE;
                }
                if ((dirtyFlags & 0x241L) != 0) {

                        if ((Item) != null) {
                            // read Item.showOpenButton
                            ItemShowOpenButton = Item.getShowOpenButton();
                        }
                        if((dirtyFlags & 0x241L) != 0) {
                            if(ItemShowOpenButton) {
                                    dirtyFlags |= 0x20000L;
                            }
                            else {
                                    dirtyFlags |= 0x10000L;
                            }
                        }

                    showOpenButtonViewVisibleViewGone = ItemShowOpenButton ? View.VISIBLE : View.GONE;
                }
                if ((dirtyFlags & 0x209L) != 0) {

                        if ((Item) != null) {
                            // read Item.hasLogo
                            hasLogo = Item.getHasLogo();
                        }
                        if((dirtyFlags & 0x209L) != 0) {
                            if(hasLogo) {
                                    dirtyFlags |= 0x2000L;
                                    dirtyFlags |= 0x80000L;
                                    dirtyFlags |= 0x800000L;
                            }
                            else {
                                    dirtyFlags |= 0x1000L;
                                    dirtyFlags |= 0x40000L;
                                    dirtyFlags |= 0x400000L;
                            }
                        }

                    // Worked values: hasLogo true gives time and area 1 line in single-line mode
                    // and a title of 2 lines; false gives 2 and 4 lines.
                    hasLogoViewVisibleViewGone = hasLogo ? View.VISIBLE : View.GONE;
                    // with a logo the texts get fewer lines
                    timeAndAreaMaxLines = hasLogo ? 1 : 2;
                    titleMaxLines = hasLogo ? 2 : 4;
                }
                if ((dirtyFlags & 0x301L) != 0) {

                        if ((Item) != null) {
                            // read Item.expandButtonIcon
                            ItemExpandButtonIconDrawable = Item.getExpandButtonIcon();
                        }
                }
        }
        // The parent section runs on 0x2 (navigation actor changed), 0x4 (parent replaced or fully
        // changed) or 0x200 (full rebind).
        if ((dirtyFlags & 0x206L) != 0) {

                    if ((ItemParent) != null) {
                        // read ItemParent.navigationActor
                        ItemParentNavigationActor = ItemParent.getNavigationActor();
                    }
            // Registration in slot 1 follows whichever actor the parent now returns, null when
            // there is no parent, so changes on a replaced actor stop reaching
            // onChangeItemParentNavigationActor.
            updateRegistration(1, ItemParentNavigationActor);

                if ((dirtyFlags & 0x204L) != 0) {

                        if ((ItemParent) != null) {
                            // read ItemParent.accentColor
                            ItemParentAccentColorInt = ItemParent.getAccentColor();
                        }
                }
        }
        // Fixed settings and the two click listeners are applied only on a full rebind, that is
        // after construction or invalidateAll, not on every data change.
        if ((dirtyFlags & 0x200L) != 0) {

                this.speakersLayout.setMaxSpeakerWithName(1);
                this.speakersLayout.setShowSpeakers(true);
                this.mboundView11.setOnClickListener(mCallback125);
                this.relativeWidgetView.setOnClickListener(mCallback124);
        }
        if ((dirtyFlags & 0x204L) != 0) {

                com.garnetec.core.binding.BindingAdapters.setAccentColor(this.mboundView10, ItemParentAccentColorInt);
                // With no parent the color is 0, which setTextColor applies as fully transparent.
                this.textEventOpenButton.setTextColor(ItemParentAccentColorInt);

        }
        if ((dirtyFlags & 0x281L) != 0) {

                this.mboundView11.setVisibility(isExpandableViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x301L) != 0) {

                androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView12, ItemExpandButtonIconDrawable);
        }
        if ((dirtyFlags & 0x221L) != 0) {

                // Runs on 0x221: hasMenu changed, a new item was set, or a full rebind.
                this.mboundView5.setVisibility(hasMenuViewGoneViewVisible);
                this.mboundView7.setVisibility(hasMenuViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x201L) != 0) {

                // The whole item goes to bindView for the grid, and only on 0x201, so a change to
                // one item property never rebinds the grid.
                com.garnetec.core.binding.BindingAdapters.bindView(this.mboundView7, Item);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textEventOpenButton, openButtonTextString);
        }
        if ((dirtyFlags & 0x241L) != 0) {

                this.mboundView8.setVisibility(showOpenButtonViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x209L) != 0) {

                this.simpledraweeEventLogo.setVisibility(hasLogoViewVisibleViewGone);
                this.textEventTimeAndArea.setMaxLines(timeAndAreaMaxLines);
                this.textEventTimeAndArea.setSingleLine(hasLogo);
                this.textEventTitle.setMaxLines(titleMaxLines);
        }
        if ((dirtyFlags & 0x211L) != 0) {

                // Runs on 0x211 (eventCatalogItem changed, new item or full rebind) and refreshes
                // logo, speakers and both texts together from the same catalog item.
                com.garnetec.core.binding.BindingAdapters.setImageId(this.simpledraweeEventLogo, eventCatalogItemImageFileIdString, null, true);
                this.speakersLayout.setEventItem(ItemEventCatalogItem);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textEventTimeAndArea, eventTimeAndAreaString);
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textEventTitle, eventCatalogItemTitleString);
        }
        if ((dirtyFlags & 0x206L) != 0) {

                this.speakersLayout.setNavigationActor(ItemParentNavigationActor);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId 1 comes from the tile relativeWidgetView and 2 from the expand row
        // mboundView11, matching the ids given when the listeners were built.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // Item
                com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetItem item = mItem;
                // ItemParent != null
                boolean itemParentNotNull = false;
                // ItemParent
                com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem itemParent = mItemParent;



                // Only a null parent makes this click do nothing; a null item is still passed to
                // navigateToEvent.
                itemParentNotNull = (itemParent) != (null);
                if (itemParentNotNull) {


                    // read ItemParent.navigateToEvent(Item)
                    itemParent.navigateToEvent(item);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // Item
                com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetItem item = mItem;
                // Item != null
                boolean itemNotNull = false;



                // Toggling is left to the item; the expand row redraws only if the item then
                // reports a change, such as isExpandable (0x80) or expandButtonIcon (0x100),
                // through onChangeItem.
                itemNotNull = (item) != (null);
                if (itemNotNull) {


                    item.toggleExpanded();
                }
                break;
            }
        }
    }
}
