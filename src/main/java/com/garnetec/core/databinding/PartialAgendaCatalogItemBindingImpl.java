/*
 * Fills one agenda session row from five bound variables and opens the session's agenda page when
 * the row block is tapped. Each setter stores its value, ORs its own dirty bit, notifies observers
 * and asks for a rebind. executeBindings later takes a snapshot of the flags and the five fields
 * and writes them to the views. The click callback reads the current item and parent when the tap
 * happens, so it always uses the latest values that were set. mDirtyFlags is the state that the
 * setters, invalidateAll, hasPendingBindings and executeBindings share, and every access to it is
 * inside synchronized(this).
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds the partial_agenda_catalog_item layout: one agenda session row (time, title, area, live badge, speakers, favorite).
 * Dirty bits: 0x1 item, 0x2 itemParent, 0x4 showEventSpeakers, 0x8 showTags, 0x10 beginAtColor; 0x20 is a full rebind.
 */
public class PartialAgendaCatalogItemBindingImpl extends PartialAgendaCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included layouts; every bound view is found through the tags
     * that mapBindings reads.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because no extra views are looked up by id, so only the tagged views fill the bindings
     * array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public PartialAgendaCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots are used: index 0 is the root RelativeLayout, and indices 1 to 10 are the
        // tagged views that the private constructor passes to the base fields in the order the
        // base constructor expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PartialAgendaCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.garnetec.core.controls.EventSpeakersLayoutView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[2]
            );
        // After each view has been captured, its binding tag is cleared so that the tag is not
        // read again as a binding marker.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.relativeItemBlock.setTag(null);
        this.viewTagIndicator.setTag(null);
        this.textBeginAt.setTag(null);
        this.textEndAt.setTag(null);
        this.textTitle.setTag(null);
        this.textEventCatalogItemArea.setTag(null);
        this.textLive.setTag(null);
        this.speakersLayout.setTag(null);
        this.layoutAddToFavorites.setTag(null);
        this.imageAddToFavorites.setTag(null);
        // Tags the root with this binding, which lets a later bind(view) call on the same root
        // return this instance.
        setRootTag(root);
        // The id 1 passed here is the sourceId that reaches _internalCallbackOnClick, where case 1
        // handles the row tap.
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Replaces the all-ones start value with the full-rebind bit, so the first executeBindings
        // both fills the views and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the value instead of ORing it. This is enough because 0x20 alone passes
                // both masks in executeBindings.
                mDirtyFlags = 0x20L;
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
        // Returns false for a variable id this layout does not declare, so a generic caller such
        // as an adapter can tell that the variable was not applied.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) variable);
        }
        else if (BR.showEventSpeakers == variableId) {
            setShowEventSpeakers((java.lang.Boolean) variable);
        }
        else if (BR.showTags == variableId) {
            setShowTags((java.lang.Boolean) variable);
        }
        else if (BR.beginAtColor == variableId) {
            setBeginAtColor((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Setting the same value again still marks the binding dirty and rebinds; no equality
            // check is made.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        // requestRebind only schedules the work, so several setters called in a row are merged
        // into one executeBindings pass.
        super.requestRebind();
    }

    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent) {
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    public void setShowEventSpeakers(@Nullable java.lang.Boolean ShowEventSpeakers) {
        this.mShowEventSpeakers = ShowEventSpeakers;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.showEventSpeakers);
        super.requestRebind();
    }

    public void setShowTags(@Nullable java.lang.Boolean ShowTags) {
        this.mShowTags = ShowTags;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.showTags);
        super.requestRebind();
    }

    public void setBeginAtColor(@Nullable java.lang.Integer BeginAtColor) {
        this.mBeginAtColor = BeginAtColor;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.beginAtColor);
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
            // The flags are copied and cleared under the lock, so a setter that runs during
            // binding sets a new bit for the next pass and that change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        java.lang.Boolean showEventSpeakers = mShowEventSpeakers;
        java.lang.Boolean showTags = mShowTags;
        java.lang.Integer beginAtColor = mBeginAtColor;
        // The mask 0x3f includes every bit, so any single change rebinds all views in the row. For
        // example, setShowTags alone sets 0x8, 0x8 & 0x3f is not zero, and the time, title, area,
        // live and favorite views are all written again.
        if ((dirtyFlags & 0x3fL) != 0) {
            com.garnetec.core.dal.dto.AgendaItem agendaItem = item != null ? item.getAgendaItem() : null;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textBeginAt, item != null ? item.getBeginAtString() : null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textEndAt, item != null ? item.getEndAtTimeString() : null);
            // When beginAtColor is null the start-time text keeps whatever color it had before,
            // including a color left over from an earlier item shown in this view.
            if (beginAtColor != null) {
                this.textBeginAt.setTextColor(beginAtColor);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, agendaItem != null ? agendaItem.getTitle() : null);
            com.garnetec.core.dal.dto.AreaCatalogItem area = agendaItem != null ? agendaItem.getArea() : null;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textEventCatalogItemArea, area != null ? area.getTitle() : null);
            // A session with no area hides the area line completely, so the layout closes the gap.
            this.textEventCatalogItemArea.setVisibility(area != null ? View.VISIBLE : View.GONE);
            boolean live = item != null && item.isLive();
            this.textLive.setVisibility(live ? View.VISIBLE : View.GONE);
            // live is only true when item is non-null, so getLiveText is never called on a null
            // item.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textLive, live ? item.getLiveText() : null);
            // INVISIBLE rather than GONE keeps the space of the tag indicator, so rows with and
            // without tags line up. A null showTags counts as false.
            this.viewTagIndicator.setVisibility(showTags != null && showTags ? View.VISIBLE : View.INVISIBLE);
            // When there is no agenda item, the speakers layout is not updated and keeps the
            // values it was last given.
            if (agendaItem != null) {
                this.speakersLayout.setNavigationActor(itemParent);
                this.speakersLayout.setShowSpeakers(showEventSpeakers);
                this.speakersLayout.setAgendaItem(agendaItem);
            }
            // An accent color of 0 is passed when there is no parent actor; the item and the
            // parent are passed even when they are null.
            com.garnetec.core.binding.BindingAdapters.setFavoriteItem(this.imageAddToFavorites, agendaItem, itemParent != null ? itemParent.getAccentColor() : 0, itemParent);
            // The favorite control is shown only when both the session and the parent actor exist,
            // the same pair the click handler needs.
            this.layoutAddToFavorites.setVisibility(agendaItem != null && itemParent != null ? View.VISIBLE : View.GONE);
        }
        // The listener does not depend on any variable, so it is attached only on a full rebind,
        // that is the first bind or after invalidateAll.
        if ((dirtyFlags & 0x20L) != 0) {
            this.relativeItemBlock.setOnClickListener(mCallback1);
        }
    }

    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        java.lang.Boolean showEventSpeakers = mShowEventSpeakers;
        java.lang.Boolean showTags = mShowTags;
        java.lang.Integer beginAtColor = mBeginAtColor;
        switch(sourceId) {
            case 1: {
                // The tap does nothing unless the item, its agenda item and the parent are all
                // present; otherwise navigation would have no target or no controller.
                if (item != null && item.getAgendaItem() != null && itemParent != null) {
                    com.garnetec.core.mvna.navigationactors.AgendaPageActor.navigate(itemParent.getNavigationController(), item.getAgendaItem());
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
