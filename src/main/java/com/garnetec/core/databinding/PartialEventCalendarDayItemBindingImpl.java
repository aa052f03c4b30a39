/*
 * Fills a calendar day row from a CalendarEventCatalogItem: start and end time texts, the event
 * title and area, the start time coloured with the parent actor's accent colour, and a click on
 * the inner LinearLayout that opens the event. Setters set bit 0x2 for item and 0x1 for
 * itemParent, and invalidateAll sets 0x4. executeBindings copies and clears the flags, works out
 * values only for the groups whose bits are set, then writes them to the views. Only itemParent is
 * observed, so changes inside item show up only when setItem is called again.
 */
package com.garnetec.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.mvna.navigationactors.EventsCalendarActor;

public class PartialEventCalendarDayItemBindingImpl extends PartialEventCalendarDayItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These two views have ids but no binding expressions, so mapBindings places them in slots
        // 6 and 7 by id; slots 0 to 5 hold the bound views found by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.relative_item_block, 6);
        sViewsWithIds.put(R.id.text_date, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback81;

    public PartialEventCalendarDayItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PartialEventCalendarDayItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: itemParent under id 0. The item is not observed.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.textBeginAt.setTag(null);
        this.textEndAt.setTag(null);
        this.textEventCatalogItemArea.setTag(null);
        this.textTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback81 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Runs last, after mCallback81 exists, so the first pass can attach the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in every mask executeBindings uses (0x4, 0x5, 0x6), so this one bit
                // refreshes the listener, the colour and the texts.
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
            setItem((com.garnetec.core.mvna.actorviews.EventsCalendarActorView.CalendarEventCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.EventsCalendarActorView.CalendarEventCatalogItem Item) {
        // Unlike setItemParent there is no updateRegistration here, so property changes inside the
        // item do not mark this binding dirty.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent) {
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
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent, int fieldId) {
        // Only a BR._all notice from the parent sets 0x1; a change to a single property returns
        // false.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.EventsCalendarActorView.CalendarEventCatalogItem item = mItem;
        java.lang.String itemEndAtString = null;
        java.lang.String itemEventCatalogItemTitle = null;
        int textEndAtVISIBLEInvisible = 0;
        boolean itemEndAtStringIsEmpty = false;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        com.garnetec.core.dal.dto.EventCatalogItem itemEventCatalogItem = null;
        java.lang.String itemBeginAtString = null;
        boolean itemEndAtStringIsNull = false;
        int colorAccentIntItemParentAccentColor = 0;

        // 0x6 covers a new item (0x2) or full invalidation (0x4). With a null item every string
        // stays null, and the end time ends up GONE.
        if ((dirtyFlags & 0x6L) != 0) {



                if (item != null) {
                    // read item.eventCatalogItem
                    itemEventCatalogItem = item.getEventCatalogItem();
                    // read item.beginAtString
                    itemBeginAtString = item.getBeginAtString();
                    // read item.endAtString
                    itemEndAtString = item.getEndAtString();
                }


                if (itemEventCatalogItem != null) {
                    // read item.eventCatalogItem.title
                    itemEventCatalogItemTitle = itemEventCatalogItem.getTitle();
                }

                // read item.endAtString == null
                itemEndAtStringIsNull = (itemEndAtString) == (null);
            // Bits 0x10 and 0x8 are added only to the local copy, to pick a branch. 0x10 means
            // endAtString is null and 0x8 means it is not, so the emptiness check below runs only
            // for non-null strings.
            if((dirtyFlags & 0x6L) != 0) {
                if(itemEndAtStringIsNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // 0x5 covers a new parent or full invalidation; with no parent the colour passed on is 0.
        if ((dirtyFlags & 0x5L) != 0) {

                if (itemParent != null) {
                    // read itemParent.accentColor
                    colorAccentIntItemParentAccentColor = itemParent.getAccentColor();
                }
        }
        // Example: an endAtString of "" gives isEmpty true and GONE, while "18:00" gives VISIBLE.
        if ((dirtyFlags & 0x8L) != 0) {

                if (itemEndAtString != null) {
                    // read item.endAtString.empty
                    itemEndAtStringIsEmpty = itemEndAtString.isEmpty();
                }

                    // read item.endAtString.empty ? GONE : VISIBLE
                    textEndAtVISIBLEInvisible = ((itemEndAtStringIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            if(itemEndAtStringIsNull) {
                    // 8 is the value of View.GONE, so a null end time hides the view just as an
                    // empty one does.
                    textEndAtVISIBLEInvisible = 8;
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener never changes, so it is attached only on full invalidation.
            this.mboundView1.setOnClickListener(mCallback81);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textBeginAt, itemBeginAtString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textEndAt, itemEndAtString);
            this.textEndAt.setVisibility(textEndAtVISIBLEInvisible);
            // bindArea receives the whole event catalog item, which is null when item or its event
            // catalog item is null.
            com.garnetec.core.binding.BindingAdapters.bindArea(this.textEventCatalogItemArea, itemEventCatalogItem);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, itemEventCatalogItemTitle);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            com.garnetec.core.binding.BindingAdapters.bindTextColor(this.textBeginAt, colorAccentIntItemParentAccentColor);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.garnetec.core.mvna.actorviews.EventsCalendarActorView.CalendarEventCatalogItem item = mItem;
        // itemParent
        EventsCalendarActor itemParent = (EventsCalendarActor) mItemParent;

        // Navigation runs only when both the item and the parent are set. sourceId is not checked,
        // since this binding has a single callback, created with id 1. The item is read from mItem
        // when the click happens.
        if ((itemParent != null) && (item != null)) {
            // itemParent.navigateToItem(item.eventCatalogItem)
            itemParent.navigateToItem(item.getEventCatalogItem());
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
