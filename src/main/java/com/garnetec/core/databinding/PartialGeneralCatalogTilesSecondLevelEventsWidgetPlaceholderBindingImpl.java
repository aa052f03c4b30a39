/*
 * Binds a placeholder tile to an EventsWidgetPlaceholder item and its parent
 * FirstLevelEventsWidgetItem, showing the item's hint and button texts and coloring the button
 * with the parent's accent color. Setters and change callbacks OR bits into mDirtyFlags (0x1 item,
 * 0x2 parent, 0x4 hint, 0x8 button, 0x10 full rebind). executeBindings copies and clears them and
 * updates only the views whose masks match. A click on the button asks the parent to navigate from
 * the placeholder.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

public class PartialGeneralCatalogTilesSecondLevelEventsWidgetPlaceholderBindingImpl extends PartialGeneralCatalogTilesSecondLevelEventsWidgetPlaceholderBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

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
    // click listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback126;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PartialGeneralCatalogTilesSecondLevelEventsWidgetPlaceholderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Finds 3 views under root: the RelativeLayout root at index 0, the hint text at 1 and the
        // button text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PartialGeneralCatalogTilesSecondLevelEventsWidgetPlaceholderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed slots: 0 for the item and 1 for the parent.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textButton.setTag(null);
        this.textHint.setTag(null);
        setRootTag(root);
        // listeners
        mCallback126 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Sets only 0x10, which every mask in executeBindings contains, so the first bind fills
        // both texts, the color and the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        // Unknown ids return false and change nothing; a value of another type fails the cast with
        // ClassCastException.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetPlaceholder) variable);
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
    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetPlaceholder Item) {
        // Re-registers slot 0 on the new item so its hint and button changes reach onChangeItem,
        // then sets 0x1, which both text masks (0x19 and 0x15) include.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem ItemParent) {
        // Slot 1 watches the parent, but onChangeItemParent handles only a whole-object (_all)
        // change, so a change to its accent color alone does not recolor the button.
        updateRegistration(1, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetPlaceholder) object, fieldId);
            case 1 :
                return onChangeItemParent((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetPlaceholder Item, int fieldId) {
        // hint sets 0x4 and button sets 0x8, so e.g. a button change runs only the 0x19 block and
        // leaves the hint text alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.hint) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.button) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem ItemParent, int fieldId) {
        if (fieldId == BR._all) {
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
        // Bits are taken and cleared under the lock so changes arriving mid-bind keep their bits
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String buttonString = null;
        java.lang.String hintString = null;
        int accentColor = 0;
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem.EventsWidgetPlaceholder Item = mItem;
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem ItemParent = mItemParent;

        // 0x1d = 0x10 | 0x8 | 0x4 | 0x1, every item-related bit; with a null item both strings
        // stay null and both texts are cleared.
        if ((dirtyFlags & 0x1dL) != 0) {

                if ((dirtyFlags & 0x19L) != 0) {

                        if ((Item) != null) {
                            // read Item.button
                            buttonString = Item.getButton();
                        }
                }
                if ((dirtyFlags & 0x15L) != 0) {

                        if ((Item) != null) {
                            // read Item.hint
                            hintString = Item.getHint();
                        }
                }
        }
        // Without a parent accentColor stays 0, which setTextColor applies as fully transparent.
        if ((dirtyFlags & 0x12L) != 0) {

                if ((ItemParent) != null) {
                    // read ItemParent.accentColor
                    accentColor = ItemParent.getAccentColor();
                }
        }

        // The listener is attached only on a full rebind, since it never changes after
        // construction.
        if ((dirtyFlags & 0x10L) != 0) {

                this.textButton.setOnClickListener(mCallback126);
        }
        if ((dirtyFlags & 0x19L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textButton, buttonString);
        }
        if ((dirtyFlags & 0x12L) != 0) {

                this.textButton.setTextColor(accentColor);
        }
        if ((dirtyFlags & 0x15L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textHint, hintString);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // ItemParent
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.FirstLevelEventsWidgetItem itemParent = mItemParent;
        // ItemParent != null
        boolean itemParentNotNull = false;



        // Only a null parent turns the click into a no-op; sourceId and the clicked view are not
        // read, as this binding has a single listener.
        itemParentNotNull = (itemParent) != (null);
        if (itemParentNotNull) {


            itemParent.navigateFromPlaceholder();
        }
    }
}
