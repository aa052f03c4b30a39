/*
 * Binds one first-level events widget tile. It shows the item's title and show-all text, switches
 * from a loading panel to a ViewPager once child items are loaded, and colors both texts from the
 * parent actor's text color or from fallbacks. Setters and observed objects set bits in
 * mDirtyFlags, and executeBindings takes and clears them to update only the affected views.
 * Besides the item and the parent, it observes the parent cast to GeneralCatalogTilesActor and
 * that actor's textColor field, so a color change rebinds without a new setItemParent call.
 * Clicking the show-all text calls the item's navigateToAll.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

public class PartialGeneralCatalogTilesFirstLevelEventsWidgetItemBindingImpl extends PartialGeneralCatalogTilesFirstLevelEventsWidgetItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Index 5 is the progress bar, located by id and passed to the base binding with no bound
        // value. The loading panel at index 4 is the view whose visibility and background change.
        sViewsWithIds.put(R.id.progress_page_loading, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback138;

    public PartialGeneralCatalogTilesFirstLevelEventsWidgetItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 6 view slots, indexes 0 to 5, from the inflated root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PartialGeneralCatalogTilesFirstLevelEventsWidgetItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 reserves observable slots 0 to 3: the item, the parent cast to
        // GeneralCatalogTilesActor, the parent as given, and the actor's textColor field.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            );
        this.itemSecondLevelPageLoading.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textItemShowAll.setTag(null);
        this.textItemTitle.setTag(null);
        this.viewPagerSecondLevelView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback138 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // This call must stay last because it schedules the first pass that reads the assigned
        // views and listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-rebind bit. The masks 0x71, 0x41, 0x61, 0x51 and 0x4e all
                // include it, and the show-all listener is attached only under it.
                mDirtyFlags = 0x40L;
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
        // An unknown id returns false, and a value of the wrong type fails its cast with
        // ClassCastException.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem Item) {
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent) {
        // Slot 2 watches the parent as given. The cast actor and its textColor are registered in
        // executeBindings, so those observers follow this new parent only after the next pass.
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
        // Slots 1 and 3 are registered inside executeBindings rather than by a setter, so their
        // notifications arrive only after a pass has bound a parent.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem) object, fieldId);
            case 1 :
                return onChangeGeneralCatalogTilesActorItemParent((com.garnetec.core.mvna.navigationactors.GeneralCatalogTilesActor) object, fieldId);
            case 2 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) object, fieldId);
            case 3 :
                return onChangeGeneralCatalogTilesActorItemParentTextColor((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem Item, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.showAllButton) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.childItemsLoaded) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangeGeneralCatalogTilesActorItemParent(com.garnetec.core.mvna.navigationactors.GeneralCatalogTilesActor GeneralCatalogTilesActorItemParent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
            return false;
    }
    /**
     * A new value in the textColor field sets 0x8, which falls inside the 0x4e mask and recolors
     * both texts.
     */
    private boolean onChangeGeneralCatalogTilesActorItemParentTextColor(androidx.databinding.ObservableField<java.lang.Integer> GeneralCatalogTilesActorItemParentTextColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
            return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock lets a change during this pass set fresh bits for a
        // later pass instead of being cleared here.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // The item and parent are read once, so the pass uses one consistent pair.
        final com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem item = mItem;
        final com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        java.lang.String itemTitle = null;
        java.lang.String itemShowAllTitle = null;
        java.lang.Boolean itemBackgroundImageMode = null;
        boolean safeUnboxItemBackgroundImageMode = false;
        java.lang.Boolean itemChildItemsLoaded = null;
        boolean safeUnboxItemChildItemsLoaded = false;
        boolean itemShowAllButton = false;
        int pageLoadingBackgroundColor = 0;
        int pageLoadingVisibility = 0;
        int viewPagerVisibility = 0;
        int textItemShowAllVisibility = 0;
        com.garnetec.core.mvna.navigationactors.GeneralCatalogTilesActor generalCatalogTilesActorItemParent = null;
        androidx.databinding.ObservableField<java.lang.Integer> itemParentTextColor = null;
        java.lang.Integer itemParentTextColorGet = null;
        boolean itemParentTextColorGetJavaLangObjectNull = false;
        int textItemTitleTextColor = 0;
        int itemParentAccentColor = 0;
        int textItemShowAllTextColor = 0;

        if ((dirtyFlags & 0x71L) != 0) {

            if ((dirtyFlags & 0x41L) != 0) {

                    if (item != null) {
                        // read item.title
                        itemTitle = item.getTitle();
                        // read item.backgroundImageMode
                        itemBackgroundImageMode = item.isBackgroundImageMode();
                        // read item.showAllTitle
                        itemShowAllTitle = item.getShowAllTitle();
                    }

                    // safeUnbox turns a null Boolean into false, so an item with no
                    // backgroundImageMode gets gcta_load_background_color on the loading panel.
                    safeUnboxItemBackgroundImageMode = androidx.databinding.ViewDataBinding.safeUnbox(itemBackgroundImageMode);
                // The bits set below live only in the local copy and record which branch was
                // chosen; they are never stored in mDirtyFlags.
                if((dirtyFlags & 0x41L) != 0) {
                    if(safeUnboxItemBackgroundImageMode) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }

                    // read item.backgroundImageMode ? transparent background : load background
                    pageLoadingBackgroundColor = getColorFromResource(itemSecondLevelPageLoading, safeUnboxItemBackgroundImageMode ? R.color.gcta_load_transparent_background_color : R.color.gcta_load_background_color);
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (item != null) {
                        // read item.childItemsLoaded
                        itemChildItemsLoaded = item.getChildItemsLoaded();
                    }

                    // A null or false childItemsLoaded shows the loading panel and hides the
                    // ViewPager, and true swaps them. Exactly one of the two is visible after the
                    // pass.
                    safeUnboxItemChildItemsLoaded = androidx.databinding.ViewDataBinding.safeUnbox(itemChildItemsLoaded);
                if((dirtyFlags & 0x61L) != 0) {
                    if(safeUnboxItemChildItemsLoaded) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x8000L;
                    }
                }

                    // read item.childItemsLoaded ? View.GONE : View.VISIBLE
                    pageLoadingVisibility = ((safeUnboxItemChildItemsLoaded) ? (View.GONE) : (View.VISIBLE));
                    // read item.childItemsLoaded ? View.VISIBLE : View.GONE
                    viewPagerVisibility = ((safeUnboxItemChildItemsLoaded) ? (View.VISIBLE) : (View.GONE));
            }
            // A null item gives showAllButton false, so the show-all text is GONE.
            if ((dirtyFlags & 0x51L) != 0) {

                    if (item != null) {
                        // read item.showAllButton
                        itemShowAllButton = item.getShowAllButton();
                    }
                if((dirtyFlags & 0x51L) != 0) {
                    if(itemShowAllButton) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                    // read item.showAllButton ? View.VISIBLE : View.GONE
                    textItemShowAllVisibility = ((itemShowAllButton) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Mask 0x4e covers the parent, the cast actor, its textColor and a full rebind. The parent
        // must be a GeneralCatalogTilesActor here or the cast throws ClassCastException; a null
        // parent leaves the actor and textColor null.
        if ((dirtyFlags & 0x4eL) != 0) {

                if (itemParent != null) {
                    // read (GeneralCatalogTilesActor) itemParent
                    generalCatalogTilesActorItemParent = (com.garnetec.core.mvna.navigationactors.GeneralCatalogTilesActor) itemParent;
                }
                // Registering slots 1 and 3 on every pass moves the observers to the current actor
                // and its current textColor field, so replacing either one is noticed.
                updateRegistration(1, generalCatalogTilesActorItemParent);

                if (generalCatalogTilesActorItemParent != null) {
                    // read ((GeneralCatalogTilesActor) itemParent).textColor
                    itemParentTextColor = generalCatalogTilesActorItemParent.getTextColor();
                }
                updateRegistration(3, itemParentTextColor);

                if (itemParentTextColor != null) {
                    // read ((GeneralCatalogTilesActor) itemParent).textColor.get()
                    itemParentTextColorGet = itemParentTextColor.get();
                }

                // read ((GeneralCatalogTilesActor) itemParent).textColor.get() == null
                itemParentTextColorGetJavaLangObjectNull = (itemParentTextColorGet) == (null);
            // A null textColor value, including one from a null parent, sets 0x1000, which enables
            // the accentColor read below.
            if((dirtyFlags & 0x4eL) != 0) {
                if(itemParentTextColorGetJavaLangObjectNull) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                }
            }

                // read textColor == null ? gcta_first_level_title_color : textColor
                textItemTitleTextColor = ((itemParentTextColorGetJavaLangObjectNull) ? (getColorFromResource(textItemTitle, R.color.gcta_first_level_title_color)) : (itemParentTextColorGet.intValue()));
        }
        // accentColor is read only when textColor is null, the case where it serves as the
        // fallback. A null parent leaves it 0.
        if ((dirtyFlags & 0x1000L) != 0) {

                if (itemParent != null) {
                    // read itemParent.accentColor
                    itemParentAccentColor = itemParent.getAccentColor();
                }
        }
        // Worked case: a null textColor gives the title the gcta_first_level_title_color resource
        // and the show-all text the parent's accentColor. A textColor holding a color gives both
        // texts that same color.
        if ((dirtyFlags & 0x4eL) != 0) {

                // read textColor == null ? itemParent.accentColor : textColor
                textItemShowAllTextColor = ((itemParentTextColorGetJavaLangObjectNull) ? (itemParentAccentColor) : (itemParentTextColorGet.intValue()));
        }
        // The texts, the loading background and the pager's item are set only on a whole-item
        // change or full rebind, not on the narrower showAllButton or childItemsLoaded bits.
        if ((dirtyFlags & 0x41L) != 0) {

            // convertColorToDrawable wraps the chosen color int in a drawable so it can serve as
            // the loading panel background.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemSecondLevelPageLoading, androidx.databinding.adapters.Converters.convertColorToDrawable(pageLoadingBackgroundColor));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemShowAll, itemShowAllTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemTitle, itemTitle);
            com.garnetec.core.binding.BindingAdapters.bindView(this.viewPagerSecondLevelView, item);
        }
        // The loading panel and the pager are updated together so they never show the same state.
        if ((dirtyFlags & 0x61L) != 0) {

            this.itemSecondLevelPageLoading.setVisibility(pageLoadingVisibility);
            this.viewPagerSecondLevelView.setVisibility(viewPagerVisibility);
        }
        // The listener is attached once on a full rebind, because the click handler reads mItem at
        // click time.
        if ((dirtyFlags & 0x40L) != 0) {

            this.textItemShowAll.setOnClickListener(mCallback138);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            this.textItemShowAll.setVisibility(textItemShowAllVisibility);
        }
        if ((dirtyFlags & 0x4eL) != 0) {

            // Both text colors are rewritten together whenever the parent, the cast actor, its
            // textColor or a full rebind is pending.
            com.garnetec.core.binding.BindingAdapters.bindTextColor(this.textItemShowAll, textItemShowAllTextColor);
            com.garnetec.core.binding.BindingAdapters.bindTextColor(this.textItemTitle, textItemTitleTextColor);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem item = mItem;
        // item != null
        boolean itemJavaLangObjectNull = false;



        // The item is read into a local at click time. With no item the click does nothing, and
        // sourceId is not checked because this binding has a single callback.
        itemJavaLangObjectNull = (item) != (null);
        if (itemJavaLangObjectNull) {


            item.navigateToAll();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
