/*
 * Binds one event calendar card to an EventCatalogItem and its parent navigation actor, keeping
 * title, time and area, logo, speakers, status label, like and comment controls and the divider in
 * step with them. Setters and observable changes set bits in mDirtyFlags and request a rebind;
 * executeBindings later takes and clears those bits under the object's lock and updates only the
 * views whose inputs changed. Bits 0x1 to 0x10 mark the item's status divider observable, the
 * calendar actor, the parent, the item and a full invalidation. Higher bits record which side of
 * each condition was taken, so later values are read only when a result still depends on them.
 * Card, like and comment clicks reach _internalCallbackOnClick with source ids 1, 2 and 3.
 */
package com.garnetec.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.generated.callback.OnClickListener;

/**
 * Acts as the Listener of its own OnClickListener instances, so each click comes back here
 * carrying the source id it was built with.
 */
public class PartialEventCalendarItemBindingImpl extends PartialEventCalendarItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found by resource id rather than by binding tag, each paired with its slot in the
     * bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The comments icon image fills slot 13; it is passed to the base class but never bound to
        // data here.
        sViewsWithIds.put(R.id.image_comments_icon, 13);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    /**
     * Comment count text, shown and hidden together with the comments icon.
     */
    @NonNull
    private final android.widget.TextView mboundView11;
    /**
     * Status label; its text and colour come from the item and its width from whether rating or
     * comments are enabled.
     */
    @NonNull
    private final android.widget.TextView mboundView12;
    /**
     * Row holding the like and comment controls, hidden when neither rating nor comments is
     * enabled.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView6;
    // listeners
    private OnClickListener mCallback2;
    /**
     * Source id 3, set on the comments icon; opens the item through the calendar actor with true
     * as a second argument.
     */
    private OnClickListener mCallback3;
    /**
     * Source id 1, set on the card root; opens the item through the calendar actor.
     */
    private OnClickListener mCallback1;

    public PartialEventCalendarItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 14-slot array, one slot per bound or
        // id-listed view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private PartialEventCalendarItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots this binding registers: 0 for the item's
        // showStatusDivider, 1 for the calendar actor and 2 for the parent.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[7]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (com.garnetec.core.controls.EventSpeakersLayoutView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[5]
            );
        // Each bound view's layout tag is cleared once mapBindings has used it to find the view.
        this.imageLikeIcon.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView6 = (android.widget.RelativeLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.relativeCommentsIcon.setTag(null);
        this.relativeLikeIcon.setTag(null);
        this.simpledraweeEventLogo.setTag(null);
        this.speakersLayout.setTag(null);
        this.textEventTimeAndArea.setTag(null);
        this.textEventTitle.setTag(null);
        this.textLikeCount.setTag(null);
        this.viewDivider.setTag(null);
        // Tags the root with this binding so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback3 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        // The source ids 1 to 3 are what _internalCallbackOnClick switches on.
        mCallback2 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Sets the full-invalidation bit, so the first executeBindings also attaches listeners and
        // the fixed speaker settings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone is the invalidation bit; the derived branch bits are recomputed in
                // executeBindings from it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including a leftover branch bit, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for a variable id this layout does not declare, so the caller can tell it
        // was ignored.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.EventCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.dal.dto.EventCatalogItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // The item itself is not observed; only its showStatusDivider field is registered,
            // inside executeBindings.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent) {
        // Registers the parent in slot 2, so its notifications reach onChangeItemParent and set
        // 0x4.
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
        switch (localFieldId) {
            case 0 :
                // Dispatches by the registration slot the changed object was registered under.
                return onChangeItemShowStatusDivider((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeEventsCalendarActorItemParent((com.garnetec.core.mvna.navigationactors.EventsCalendarActor) object, fieldId);
            case 2 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemShowStatusDivider(androidx.databinding.ObservableBoolean ItemShowStatusDivider, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change marks the binding dirty; a change to a single named
            // property returns false and is ignored.
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeEventsCalendarActorItemParent(com.garnetec.core.mvna.navigationactors.EventsCalendarActor EventsCalendarActorItemParent, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor ItemParent, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock lets a change that arrives during
            // binding schedule a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.EventCatalogItem item = mItem;
        java.lang.String itemTitle = null;
        java.lang.String itemEventTimeAndAreaImpl = null;
        java.lang.String itemImageFileId = null;
        com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
        java.lang.String itemCollectionName = null;
        boolean commentsEnabled = false;
        int commentsVisibility = 0;
        int imageVisibility = 0;
        com.garnetec.core.mvna.navigationactors.EventsCalendarActor eventsCalendarActor = null;
        boolean ratingEnabled = false;
        int likeVisibility = 0;
        boolean ratingOrCommentsEnabled = false;
        int detailsVisibility = 0;
        androidx.databinding.ObservableBoolean itemShowStatusDivider = null;
        boolean showStatusDivider = false;
        boolean wrapStatusWidth = false;
        int dividerVisibility = 0;
        int statusWidth = 0;

        // Any change except the divider observable alone needs the comments decision, which
        // depends on the item.
        if ((dirtyFlags & 0x1eL) != 0) {

                if (item != null) {
                    itemCollectionName = item.getCollectionName();
                }
                // With no item, a null collection name and null item are passed to the comments
                // check.
                commentsEnabled = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
                if ((dirtyFlags & 0x18L) != 0) {
                    if(commentsEnabled) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x1eL) != 0) {
                    if(commentsEnabled) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
            if ((dirtyFlags & 0x18L) != 0) {
                // Example: comments disabled gives GONE for both the count text and the comments
                // icon.
                commentsVisibility = ((commentsEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    if (item != null) {
                        itemTitle = item.getTitle();
                        itemEventTimeAndAreaImpl = item.getEventTimeAndArea(true);
                        itemImageFileId = item.getImageFileId();
                    }
                if ((dirtyFlags & 0x18L) != 0) {
                        if(itemImageFileId == null) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                }
                // The logo is GONE when the item has no image file id, including when there is no
                // item.
                imageVisibility = ((itemImageFileId == null) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        if ((dirtyFlags & 0x1fL) != 0) {

                // The parent must be an EventsCalendarActor or null, since it is cast here without
                // a check.
                eventsCalendarActor = (com.garnetec.core.mvna.navigationactors.EventsCalendarActor) itemParent;
                // Observes the same parent object in slot 1, so its notifications also set 0x2.
                updateRegistration(1, eventsCalendarActor);
                if (eventsCalendarActor != null) {
                    ratingEnabled = eventsCalendarActor.isRatingEnabled();
                }
                if ((dirtyFlags & 0x1fL) != 0) {
                        if(ratingEnabled) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                }
                if ((dirtyFlags & 0x16L) != 0) {
                        if(ratingEnabled) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                }
            if ((dirtyFlags & 0x16L) != 0) {
                likeVisibility = ((ratingEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
            // 0x2000 means rating is disabled, so the comments decision is needed to know whether
            // the details row shows; it is recomputed because the first block may have been
            // skipped when only the divider observable changed.
            if ((dirtyFlags & 0x2000L) != 0) {

                if (item != null) {
                    itemCollectionName = item.getCollectionName();
                }
                commentsEnabled = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
                if ((dirtyFlags & 0x18L) != 0) {
                    if(commentsEnabled) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x1eL) != 0) {
                    if(commentsEnabled) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
            }
            if ((dirtyFlags & 0x1fL) != 0) {

                    // Example: rating disabled and comments enabled gives true, so the details row
                    // and divider both show.
                    ratingOrCommentsEnabled = ((ratingEnabled) ? (true) : (commentsEnabled));
                if ((dirtyFlags & 0x1fL) != 0) {
                        if(ratingOrCommentsEnabled) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                }
                if ((dirtyFlags & 0x1eL) != 0) {
                        if(ratingOrCommentsEnabled) {
                                dirtyFlags |= 0x400000L;
                        }
                        else {
                                dirtyFlags |= 0x200000L;
                        }
                }
            if ((dirtyFlags & 0x1eL) != 0) {
                    // The details row is VISIBLE when either like or comment controls will appear.
                    detailsVisibility = ((ratingOrCommentsEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // 0x20000 means neither rating nor comments is enabled, so the item's own
        // showStatusDivider flag decides the divider.
        if ((dirtyFlags & 0x20000L) != 0) {

                if (item != null) {
                    itemShowStatusDivider = item.showStatusDivider;
                }
                // Re-registering slot 0 follows the current item's observable, so toggling it sets
                // 0x1 and rebinds the divider.
                updateRegistration(0, itemShowStatusDivider);
                if (itemShowStatusDivider != null) {
                    showStatusDivider = itemShowStatusDivider.get();
                }
        }
        // 0x80000 means comments are disabled, so the label width falls back to whether rating is
        // enabled.
        if ((dirtyFlags & 0x80000L) != 0) {

                if (eventsCalendarActor != null) {
                    wrapStatusWidth = eventsCalendarActor.isRatingEnabled();
                }
        }
        if ((dirtyFlags & 0x1fL) != 0) {

                    // The divider shows when rating or comments are on, or else when the item's
                    // flag is true; a null flag counts as false.
                    showStatusDivider = ((ratingOrCommentsEnabled) ? (true) : (showStatusDivider));
                if ((dirtyFlags & 0x1fL) != 0) {
                        if(showStatusDivider) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                }

                dividerVisibility = ((showStatusDivider) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x1eL) != 0) {

                    // Example: comments disabled and rating enabled gives true, so the label gets
                    // WRAP_CONTENT; both disabled gives MATCH_PARENT.
                    wrapStatusWidth = ((commentsEnabled) ? (true) : (wrapStatusWidth));
                if ((dirtyFlags & 0x1eL) != 0) {
                        if(wrapStatusWidth) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                }

                // the status label only wraps its content when like or comment controls share the row
                statusWidth = ((wrapStatusWidth) ? (android.view.ViewGroup.LayoutParams.WRAP_CONTENT) : (android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Like icon, comment count and like count depend on both item and parent; the resource
        // colours are the active and inactive tints.
        if ((dirtyFlags & 0x1cL) != 0) {

            com.garnetec.core.binding.BindingAdapters.setLikeItemIcon(this.imageLikeIcon, item, itemParent, getColorFromResource(this.imageLikeIcon, R.color.sfa_like_icon_active_color), getColorFromResource(this.imageLikeIcon, R.color.sfa_like_icon_color), null);
            com.garnetec.core.binding.BindingAdapters.setCommentsItemCount(this.mboundView11, item, itemParent, null);
            com.garnetec.core.binding.BindingAdapters.setLikeItemCount(this.textLikeCount, item, itemParent, getColorFromResource(this.textLikeCount, R.color.sfa_like_icon_active_color), getColorFromResource(this.textLikeCount, R.color.sfa_item_like_count_color), null);
        }
        // Runs only after invalidateAll, so listeners and the speaker limit of 2 named speakers
        // are set once per full rebind.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
            this.relativeCommentsIcon.setOnClickListener(mCallback3);
            this.relativeLikeIcon.setOnClickListener(mCallback2);
            this.speakersLayout.setMaxSpeakerWithName(2);
            this.speakersLayout.setShowSpeakers(true);
        }
        // Item-only content: texts, logo, speakers, status label and the comment controls'
        // visibility.
        if ((dirtyFlags & 0x18L) != 0) {

            this.mboundView11.setVisibility(commentsVisibility);
            com.garnetec.core.binding.BindingAdapters.bindEventStatusAndColor(this.mboundView12, item);
            this.relativeCommentsIcon.setVisibility(commentsVisibility);
            this.simpledraweeEventLogo.setVisibility(imageVisibility);
            com.garnetec.core.binding.BindingAdapters.setImageId(this.simpledraweeEventLogo, itemImageFileId, null, true);
            this.speakersLayout.setEventItem(item);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textEventTimeAndArea, itemEventTimeAndAreaImpl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textEventTitle, itemTitle);
        }
        // Label width and details row depend on both the comments and the rating decisions.
        if ((dirtyFlags & 0x1eL) != 0) {

            com.garnetec.core.binding.BindingAdapters.setWidth(this.mboundView12, statusWidth);
            this.mboundView6.setVisibility(detailsVisibility);
        }
        // Like icon row and like count follow rating alone.
        if ((dirtyFlags & 0x16L) != 0) {

            this.relativeLikeIcon.setVisibility(likeVisibility);
            this.textLikeCount.setVisibility(likeVisibility);
        }
        // The speakers layout receives the parent for its own navigation.
        if ((dirtyFlags & 0x14L) != 0) {

            this.speakersLayout.setNavigationActor(itemParent);
        }
        // The divider depends on every input, including the item's observable flag.
        if ((dirtyFlags & 0x1fL) != 0) {

            this.viewDivider.setVisibility(dividerVisibility);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to the OnClickListener that fired.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                com.garnetec.core.dal.dto.EventCatalogItem item = mItem;
                com.garnetec.core.dal.RatingsManager manager = null;

                    manager = (com.garnetec.core.dal.RatingsManager.getInstance());
                    if (manager != null) {

                        // Toggles the like for the current item through the ratings singleton; a
                        // null item is passed through unchanged.
                        manager.toggleLikeState(item);
                    }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.garnetec.core.dal.dto.EventCatalogItem item = mItem;
                com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor itemParent = mItemParent;
                // itemParent != null
                boolean itemParentNotNull = false;

                // Clicks before a parent is set do nothing.
                itemParentNotNull = (itemParent) != (null);
                if (itemParentNotNull) {

                    ((com.garnetec.core.mvna.navigationactors.EventsCalendarActor)(itemParent)).navigateToItem(item);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.garnetec.core.mvna.navigationactors.EventsCalendarActor itemParent = (com.garnetec.core.mvna.navigationactors.EventsCalendarActor) mItemParent;
                // itemParent != null
                boolean itemParentNotNull = false;
                com.garnetec.core.dal.dto.EventCatalogItem item = mItem;

                itemParentNotNull = (itemParent) != (null);
                if (itemParentNotNull) {

                    // Uses the cast actor from just above; a parent that is not an
                    // EventsCalendarActor fails at that cast.
                    itemParent.navigateToItem(item, true);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
