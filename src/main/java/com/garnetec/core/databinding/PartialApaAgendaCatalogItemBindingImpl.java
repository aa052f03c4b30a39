/*
 * Fills a session row on the agenda page with its start time and title and opens that session's
 * agenda page when the root view is tapped. Each setter stores its value, ORs a dirty bit and
 * schedules a rebind. executeBindings takes a snapshot of the flags and values and writes the
 * texts, and on a full rebind it also attaches the click listener. The click callback reads the
 * current item and parent at the moment of the tap.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds the partial_apa_agenda_catalog_item layout: a child session row on the agenda page (the agenda row inside).
 * Dirty bits: 0x1 item, 0x2 itemParent; 0x4 is a full rebind.
 */
public class PartialApaAgendaCatalogItemBindingImpl extends PartialApaAgendaCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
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

    public PartialApaAgendaCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are used: index 0 is the root RelativeLayout, and indices 1 and 2 are the
        // start-time and title text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PartialApaAgendaCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textBeginAt.setTag(null);
        this.textTitle.setTag(null);
        setRootTag(root);
        // Id 1 is the sourceId that _internalCallbackOnClick handles for the root tap.
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Sets only the full-rebind bit, which both masks in executeBindings match, so the texts
        // and the listener are applied on the first pass.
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
        // Returns false for ids outside item and itemParent, so a generic caller can tell the
        // variable was not used.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.AgendaPageActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        // Only schedules a rebind; setting item and then itemParent leads to a single pass that
        // sees both values.
        super.requestRebind();
    }

    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.AgendaPageActor ItemParent) {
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
            // The flags are copied and cleared under the lock, so a setter called during the pass
            // sets a new bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.AgendaPageActor itemParent = mItemParent;
        // Any dirty bit rebinds both texts; itemParent is not shown, but a change to it also
        // passes this mask.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textBeginAt, item != null ? item.getBeginAtString() : null);
            // Checks both the item and its agenda item, so a session without an agenda item shows
            // an empty title instead of failing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, item != null && item.getAgendaItem() != null ? item.getAgendaItem().getTitle() : null);
        }
        // The listener does not depend on either variable, so it is attached only on a full rebind
        // and stays in place after that.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.AgendaPageActor itemParent = mItemParent;
        switch(sourceId) {
            case 1: {
                // The tap is ignored unless the item, its agenda item and the parent actor are all
                // set.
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
