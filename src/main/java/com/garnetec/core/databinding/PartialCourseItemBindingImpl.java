/*
 * Binds one course row: the CoursePlanInfo item fills the title, subtitle, stage count and start
 * date, and a click on the row root asks the CourseListActor parent to navigate to that item.
 * Setters set bits in mDirtyFlags (0x1 parent, 0x2 item, 0x4 full invalidation) and request a
 * rebind. executeBindings snapshots and clears those bits, then writes only the views they cover.
 * The parent is observed through slot 0 but feeds no view, so it matters only when a click
 * arrives.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

public class PartialCourseItemBindingImpl extends PartialCourseItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the icon has an id without a binding expression. It sits at slot 5, after the
        // tagged root and the four text views.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_view_icon, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallbackItemClick;

    public PartialCourseItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, 0 to 5, are mapped before the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PartialCourseItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 5 is the icon, 3 the stage count, 4 the start date, 2 the subtitle and 1 the
        // title; 0 is the root, cast below.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The icon keeps its tag because it was located by id.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textItemStageCount.setTag(null);
        this.textItemStartedAt.setTag(null);
        this.textItemSubtitle.setTag(null);
        this.textItemTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallbackItemClick = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // The first pass runs with a null item, so all texts are null, the subtitle is GONE, and
        // the root click listener is attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone overlaps both masks that write views (0x6 and 0x4), so a full
                // invalidation rewrites everything.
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
            setItem((com.garnetec.core.mvna.navigationactors.dto.CoursePlanInfo) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.CourseListActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.mvna.navigationactors.dto.CoursePlanInfo Item) {
        // The item is not observed, so changes inside it appear only after another setItem or
        // invalidateAll.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.CourseListActor ItemParent) {
        // Moves observation slot 0 to the new parent before storing it, so the old parent stops
        // reaching onFieldChange.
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
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.CourseListActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.CourseListActor ItemParent, int fieldId) {
        // Only a whole-object change marks the parent dirty. Since no view reads the parent, that
        // bit alone leads to no view writes.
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
            // Taking and clearing the flags under the lock lets a setter that runs mid-pass queue
            // bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.navigationactors.dto.CoursePlanInfo item = mItem;
        java.lang.String itemSubtitle = null;
        java.lang.String itemFormattedStageCount = null;
        boolean itemSubtitleNull = false;
        boolean itemSubtitleEmpty = false;
        boolean subtitleHidden = false;
        java.lang.String itemTitle = null;
        java.lang.String itemFormattedStartedAt = null;
        int subtitleVisibility = 0;

        // Item values are recomputed when the item changed or on full invalidation. A parent
        // change alone (0x1) skips every block in this method.
        if ((dirtyFlags & 0x6L) != 0) {



                if (item != null) {
                    // read item.formattedStageCount
                    itemFormattedStageCount = item.getFormattedStageCount();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.subtitle
                    itemSubtitle = item.getSubtitle();
                    // read item.formattedStartedAt
                    itemFormattedStartedAt = item.getFormattedStartedAt();
                }


            // read itemSubtitle == null
            itemSubtitleNull = (itemSubtitle) == (null);
            // Bit 0x8 marks a non-null subtitle so isEmpty below runs only on a real string. The
            // other bits mirror the branch taken.
            if((dirtyFlags & 0x6L) != 0) {
                if(itemSubtitleNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        // read itemSubtitle != null ? itemSubtitle.isEmpty() : false
        if ((dirtyFlags & 0x8L) != 0) {
            if (itemSubtitle != null) {
                itemSubtitleEmpty = itemSubtitle.isEmpty();
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // read (itemSubtitleNull) ? (true) : (itemSubtitle.isEmpty())
            subtitleHidden = (itemSubtitleNull) ? (true) : (itemSubtitleEmpty);
            if((dirtyFlags & 0x6L) != 0) {
                if(subtitleHidden) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            // read (subtitleHidden) ? (View.GONE) : (View.VISIBLE)
            subtitleVisibility = (subtitleHidden) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // The listener is final and attached only on a full invalidation; later changes keep
            // it in place.
            this.mboundView0.setOnClickListener(mCallbackItemClick);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // With a null item all four texts are set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemStageCount, itemFormattedStageCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemStartedAt, itemFormattedStartedAt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemSubtitle, itemSubtitle);
            this.textItemSubtitle.setVisibility(subtitleVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemTitle, itemTitle);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemParent
        com.garnetec.core.mvna.navigationactors.CourseListActor itemParent = mItemParent;
        // itemParent != null
        boolean itemParentJavaLangObjectNull = false;
        // item
        com.garnetec.core.mvna.navigationactors.dto.CoursePlanInfo item = mItem;



        // itemParent != null
        itemParentJavaLangObjectNull = (itemParent) != (null);
        // Only one listener exists, with id 1, so sourceId is not checked. Without a parent the
        // click does nothing; otherwise the parent navigates to the current item, which may be
        // null.
        if (itemParentJavaLangObjectNull) {




            itemParent.navigate(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
