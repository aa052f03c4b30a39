/*
 * Turns the current VideoCatalogItem, VideoPageActor and CommentsRecyclerView into view state for
 * the video page: visibility, texts, thumbnail, comments settings and like/read counters. It also
 * forwards the item and comments view into the two included bindings. Each setter ORs one bit into
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears the mask under the lock
 * and recomputes only the groups of views whose inputs are marked. Only the VideoPageActor is
 * observed for change notifications. The two click listeners send their source ids 1 and 2 back
 * into _internalCallbackOnClick, which reads the fields at click time.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Implements the generated callback Listener interface, so the two OnClickListener instances built
 * in the constructor can call back into _internalCallbackOnClick.
 */
public class FragmentVideoPageActorBindingImpl extends FragmentVideoPageActorBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout is split into 21 binding slots. Index 0, the root, holds the two includes,
        // which are placed in slots 16 and 17 in the order listed.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(0, 
            new String[] {"partial_comments_delete_indicator", "partial_comments_edit"},
            new int[] {16, 17},
            new int[] {com.garnetec.core.R.layout.partial_comments_delete_indicator, com.garnetec.core.R.layout.partial_comments_edit});
        // Maps view ids to slots 14, 15, 18, 19 and 20. mapBindings can then locate these views by
        // id, since they carry no binding expression of their own.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.garnetec.core.R.id.frame_page_loading, 14);
        sViewsWithIds.put(com.garnetec.core.R.id.partial_forbidden_error_placeholder, 15);
        sViewsWithIds.put(com.garnetec.core.R.id.swipy_comments_refresh_layout, 18);
        sViewsWithIds.put(com.garnetec.core.R.id.linear_page_content, 19);
        sViewsWithIds.put(com.garnetec.core.R.id.image_video_catalog_item_published_at, 20);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * These views are reached only by slot index, so they stay private to this binding with no
     * public field.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.view.View mboundView12;
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    // click listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    /**
     * Both listeners are created once in the constructor and attached only in the static-binding
     * pass of executeBindings.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback28;

    /**
     * mapBindings walks the inflated tree once and fills an Object array of 21 slots. The private
     * constructor then casts those slots into fields.
     */
    public FragmentVideoPageActorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentVideoPageActorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 3 gives the observed-object slots used by onFieldChange: 0 for itemParent, 1
        // for partialCommentsEdit and 2 for partialCommentsDeleteIndicator. Each bindings index
        // here must match a slot from the tables above, or the cast fails.
        super(bindingComponent, root, 3
            , (com.garnetec.core.controls.comments.CommentsRecyclerView) bindings[13]
            , (android.view.View) bindings[14]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding) bindings[16]
            , (com.garnetec.core.databinding.PartialCommentsEditBinding) bindings[17]
            , (android.view.View) bindings[15]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.garnetec.core.controls.StatefullDraweeView) bindings[3]
            , (com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tag that mapBindings used to find each bound view, leaving the tag free once
        // the mapping is done.
        this.commentsLayout.setTag(null);
        this.frameVideoCatalogItemThumbnail.setTag(null);
        this.imageLikeIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.view.View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.nestedScrollView.setTag(null);
        // Registers the included bindings as children of this one, so they are treated as part of
        // this binding rather than standalone.
        setContainedBinding(this.partialCommentsDeleteIndicator);
        setContainedBinding(this.partialCommentsEdit);
        this.relativeVideoCatalogItemPublishedAt.setTag(null);
        this.simpledraweeVideoCatalogItemThumbnail.setTag(null);
        this.textVideoCatalogItemDescription.setTag(null);
        this.textVideoCatalogItemPublishedAtTime.setTag(null);
        this.textVideoCatalogItemTitle.setTag(null);
        // Stores this binding on the root view, so a later bind on the same view can find it
        // instead of mapping the tree again.
        setRootTag(root);
        // listeners
        mCallback29 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // The ids passed here are what _internalCallbackOnClick switches on: 1 goes to the
        // thumbnail frame and 2 to the rating container mboundView8.
        mCallback28 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Runs last, after every field and listener is set, so the first executeBindings sees a
        // complete object and updates every group.
        invalidateAll();
    }

    /**
     * Sets the mask to exactly 0x20, replacing earlier bits. That is enough because 0x20 is in
     * every group test in executeBindings (0x28, 0x29, 0x21, 0x30, 0x20), so one pass refreshes
     * all views. The children are invalidated too, since their state is not covered by this mask.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        partialCommentsDeleteIndicator.invalidateAll();
        partialCommentsEdit.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // A pending change counts if any bit is set here or either included binding reports
        // pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (partialCommentsDeleteIndicator.hasPendingBindings()) {
            return true;
        }
        if (partialCommentsEdit.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches by BR id to the typed setters. It returns false for ids this layout does not
     * declare. A value of the wrong type makes the cast throw ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.VideoCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.VideoPageActor) variable);
        }
        else if (BR.commentsView == variableId) {
            setCommentsView((com.garnetec.core.controls.comments.CommentsRecyclerView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks only bit 0x8 and does not register the item for observation, so changes made inside a
     * VideoCatalogItem reach the views only when setItem is called again.
     */
    public void setItem(@Nullable com.garnetec.core.dal.dto.VideoCatalogItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.VideoPageActor ItemParent) {
        // Registers itemParent in observed slot 0, so its change notifications come back through
        // onFieldChange case 0 and set bit 0x1.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }
    /**
     * Bit 0x10 triggers only the 0x30 group, which pushes commentsView into both included
     * bindings.
     */
    public void setCommentsView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView CommentsView) {
        this.mCommentsView = CommentsView;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.commentsView);
        super.requestRebind();
    }

    /**
     * The lifecycle owner is forwarded to both included bindings so any lifecycle-aware values
     * inside them are tied to the same owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        partialCommentsDeleteIndicator.setLifecycleOwner(lifecycleOwner);
        partialCommentsEdit.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Returns true when the change should lead to a rebind; an unknown slot returns false and is
     * ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.VideoPageActor) object, fieldId);
            case 1 :
                return onChangePartialCommentsEdit((com.garnetec.core.databinding.PartialCommentsEditBinding) object, fieldId);
            case 2 :
                return onChangePartialCommentsDeleteIndicator((com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.VideoPageActor ItemParent, int fieldId) {
        // Only a whole-object notification (BR._all) marks itemParent dirty. Notifications for a
        // single property return false and leave the views unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the included edit binding: only BR._all sets bit 0x2, which no group in
     * executeBindings tests.
     */
    private boolean onChangePartialCommentsEdit(com.garnetec.core.databinding.PartialCommentsEditBinding PartialCommentsEdit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x4 on BR._all; like 0x2, no group in executeBindings reads it.
     */
    private boolean onChangePartialCommentsDeleteIndicator(com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding PartialCommentsDeleteIndicator, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * The mask is copied and cleared under the lock, so a setter that runs during this pass sets
     * fresh bits for the next pass instead of being lost. Bits above 0x20 are only ever set on the
     * local copy to record which branch each null or empty test took.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the fields once into locals, so one pass uses a consistent set of values even if a
        // setter runs meanwhile.
        com.garnetec.core.dal.dto.VideoCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.VideoPageActor itemParent = mItemParent;
        com.garnetec.core.controls.comments.CommentsRecyclerView commentsView = mCommentsView;
        java.lang.String itemCollectionName = null;
        java.lang.String itemSubtitle = null;
        java.util.Date itemPublishedAtDate = null;
        java.lang.String itemTitle = null;
        java.lang.String itemImageFileId = null;
        java.lang.String itemId = null;
        boolean commentsEnabledForItem = false;
        boolean itemSubtitleNull = false;
        boolean itemTitleNull = false;
        int commentsVisibility = 0;
        int nestedScrollViewVisibility = 0;
        int publishedAtVisibility = 0;
        int thumbnailVisibility = 0;
        java.lang.String itemParentCommentId = null;
        boolean itemParentScrollToCommentOnOpen = false;
        int ratingVisibility = 0;
        int subtitleVisibility = 0;
        int titleVisibility = 0;

        // 0x29 is item (0x8), itemParent (0x1) or static (0x20); the values computed here feed
        // every later group except 0x30.
        if ((dirtyFlags & 0x29L) != 0) {

            // 0x28 is item or static. When item is null, all the item values stay null, which
            // drives the visibility choices below.
            if ((dirtyFlags & 0x28L) != 0) {
                if (item != null) {
                    // read item.collectionName
                    itemCollectionName = item.getCollectionName();
                    // read item.subtitle
                    itemSubtitle = item.getSubtitle();
                    // read item.getPublishedAtDate()
                    itemPublishedAtDate = item.getPublishedAtDate();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.imageFileId
                    itemImageFileId = item.getImageFileId();
                    // read item.id
                    itemId = item.getId();
                }

                // read item == null
                boolean itemNull = (item) == (null);
                if ((dirtyFlags & 0x28L) != 0) {
                    if (itemNull) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item)
                commentsEnabledForItem = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
                // read item.subtitle == null
                itemSubtitleNull = (itemSubtitle) == (null);
                // read item.getPublishedAtDate() == null
                boolean itemPublishedAtDateNull = (itemPublishedAtDate) == (null);
                // read item.title == null
                itemTitleNull = (itemTitle) == (null);
                // read item.imageFileId == null
                boolean itemImageFileIdNull = (itemImageFileId) == (null);

                // Branch bits such as 0x200/0x100 only record the outcome. Of all these marker
                // bits, later code reads only 0x4000 (subtitle not null) and 0x100000 (title not
                // null).
                if ((dirtyFlags & 0x28L) != 0) {
                    if (commentsEnabledForItem) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0x28L) != 0) {
                    if (itemSubtitleNull) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0x28L) != 0) {
                    if (itemPublishedAtDateNull) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
                if ((dirtyFlags & 0x28L) != 0) {
                    if (itemTitleNull) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                if ((dirtyFlags & 0x28L) != 0) {
                    if (itemImageFileIdNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // A null item hides the whole scroll view, and a missing date or image id hides
                // its own view. For example, an item with an image id but no published date shows
                // the thumbnail and hides the date row.
                nestedScrollViewVisibility = ((itemNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // CommentsManager is queried even when item is null, with a null collection name
                // and a null item, and its answer alone decides whether comments are shown.
                commentsVisibility = ((commentsEnabledForItem) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                publishedAtVisibility = ((itemPublishedAtDateNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                thumbnailVisibility = ((itemImageFileIdNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // 0x21 is itemParent or static. With a null itemParent, rating stays disabled, so both
            // rating views become GONE and the comment id stays null.
            if ((dirtyFlags & 0x21L) != 0) {
                boolean itemParentRatingEnabled = false;

                if (itemParent != null) {
                    // read itemParent.commentId
                    itemParentCommentId = itemParent.getCommentId();
                    // read itemParent.scrollToCommentOnOpen
                    itemParentScrollToCommentOnOpen = itemParent.getScrollToCommentOnOpen();
                    // read itemParent.isRatingEnabled()
                    itemParentRatingEnabled = itemParent.isRatingEnabled();
                }

                if ((dirtyFlags & 0x21L) != 0) {
                    if (itemParentRatingEnabled) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                // This one value drives both mboundView8 and mboundView10, so the rating container
                // and its count appear and disappear together.
                ratingVisibility = ((itemParentRatingEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // read item.subtitle.empty, only when item.subtitle is not null
        boolean itemSubtitleEmpty = false;
        // isEmpty is called only when the subtitle is known to be non-null; the null case is
        // folded in below.
        if ((dirtyFlags & 0x4000L) != 0 && itemSubtitle != null) {
            itemSubtitleEmpty = itemSubtitle.isEmpty();
        }
        // read item.title.empty, only when item.title is not null
        boolean itemTitleEmpty = false;
        if ((dirtyFlags & 0x100000L) != 0 && itemTitle != null) {
            itemTitleEmpty = itemTitle.isEmpty();
        }

        // Title and subtitle are hidden when null or empty. For example, a subtitle of "" hides
        // the description, null hides it too, and any other text shows it; the title follows the
        // same rule.
        if ((dirtyFlags & 0x28L) != 0) {
            // read item.subtitle == null ? true : item.subtitle.empty
            if (itemSubtitleNull) {
                itemSubtitleEmpty = true;
            }
            // read item.title == null ? true : item.title.empty
            if (itemTitleNull) {
                itemTitleEmpty = true;
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (itemSubtitleEmpty) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                if (itemTitleEmpty) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            subtitleVisibility = ((itemSubtitleEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            titleVisibility = ((itemTitleEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Applies everything derived from the item. mboundView12 shares the comments visibility
        // with commentsLayout, and the comments list gets the item id and collection name as its
        // object and schema ids.
        if ((dirtyFlags & 0x28L) != 0) {
            this.commentsLayout.setVisibility(commentsVisibility);
            this.commentsLayout.setEnabledForItem(commentsEnabledForItem);
            this.commentsLayout.setObjectId(itemId);
            this.commentsLayout.setSchemaId(itemCollectionName);
            this.mboundView12.setVisibility(commentsVisibility);
            this.nestedScrollView.setVisibility(nestedScrollViewVisibility);
            this.partialCommentsEdit.setItem(item);
            this.relativeVideoCatalogItemPublishedAt.setVisibility(publishedAtVisibility);
            this.simpledraweeVideoCatalogItemThumbnail.setVisibility(thumbnailVisibility);
            // A null image id is passed through unchanged, alongside the GONE visibility set just
            // above.
            com.garnetec.core.binding.BindingAdapters.setImageId(this.simpledraweeVideoCatalogItemThumbnail, itemImageFileId, null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textVideoCatalogItemDescription, itemSubtitle);
            this.textVideoCatalogItemDescription.setVisibility(subtitleVisibility);
            com.garnetec.core.binding.BindingAdapters.setPublishedAtDate(this.textVideoCatalogItemPublishedAtTime, itemPublishedAtDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textVideoCatalogItemTitle, itemTitle);
            this.textVideoCatalogItemTitle.setVisibility(titleVisibility);
        }
        // Applies the itemParent values: which comment to open and whether to scroll to it, plus
        // the rating visibility.
        if ((dirtyFlags & 0x21L) != 0) {
            this.commentsLayout.setCommentId(itemParentCommentId);
            this.commentsLayout.setScrollToCommentOnOpen(itemParentScrollToCommentOnOpen);
            this.mboundView10.setVisibility(ratingVisibility);
            this.mboundView8.setVisibility(ratingVisibility);
        }
        // Runs only when 0x20 is set, that is on the first pass or after invalidateAll, so
        // listeners, background colour and aspect ratio are set once rather than on every change.
        if ((dirtyFlags & 0x20L) != 0) {
            this.frameVideoCatalogItemThumbnail.setOnClickListener(mCallback28);
            this.mboundView8.setOnClickListener(mCallback29);
            this.partialCommentsEdit.setBackgroundColor(getColorFromResource(getRoot(), R.color.npa_background));
            com.garnetec.core.binding.BindingAdapters.setAspectRatio(this.simpledraweeVideoCatalogItemThumbnail, (float) 1.776);
        }
        // The like icon, like count and read count depend on both the item and the parent, so they
        // are redone when either one changes. The colours are resolved from resources on each such
        // pass.
        if ((dirtyFlags & 0x29L) != 0) {
            com.garnetec.core.binding.BindingAdapters.setLikeItemIcon(this.imageLikeIcon, item, itemParent, getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_active_color), getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_color), null);
            com.garnetec.core.binding.BindingAdapters.setLikeItemCount(this.mboundView10, item, itemParent, getColorFromResource(mboundView10, R.color.sfa_like_icon_active_color), getColorFromResource(mboundView10, R.color.sfa_item_like_count_color), null);
            com.garnetec.core.binding.BindingAdapters.setObjectReadCount(this.mboundView11, item, itemParent, true);
        }
        // 0x30 is commentsView or static, so both included bindings receive the comments view on
        // the first pass and whenever it changes.
        if ((dirtyFlags & 0x30L) != 0) {
            this.partialCommentsDeleteIndicator.setCommentsView(commentsView);
            this.partialCommentsEdit.setCommentsView(commentsView);
        }
        // The children run after their inputs are pushed above, so they render with this pass's
        // item and commentsView.
        executeBindingsOn(partialCommentsDeleteIndicator);
        executeBindingsOn(partialCommentsEdit);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemParent != null
        boolean itemParentJavaLangObjectNull = false;
        // item
        com.garnetec.core.dal.dto.VideoCatalogItem item = mItem;
        // itemParent
        com.garnetec.core.mvna.navigationactors.VideoPageActor itemParent = mItemParent;

        // Reads mItem and mItemParent at click time, not bind time. Id 1 opens the player only
        // when itemParent is set, possibly with a null item.
        switch(sourceId) {
            case 1: {
                // itemParent != null
                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {
                    itemParent.navigateToPlayer(item);
                }
                break;
            }
            // Id 2 toggles the like state of the current item through the RatingsManager instance.
            // When getInstance returns null the click does nothing.
            case 2: {
                // RatingsManager.getInstance()
                com.garnetec.core.dal.RatingsManager RatingsManagerGetInstance = com.garnetec.core.dal.RatingsManager.getInstance();

                // RatingsManager.getInstance() != null
                boolean RatingsManagerGetInstanceJavaLangObjectNull = false;


                RatingsManagerGetInstance = com.garnetec.core.dal.RatingsManager.getInstance();

                RatingsManagerGetInstanceJavaLangObjectNull = (RatingsManagerGetInstance) != (null);
                if (RatingsManagerGetInstanceJavaLangObjectNull) {
                    RatingsManagerGetInstance.toggleLikeState(item);
                }
                break;
            }
        }
    }
    // dirty flag
    // 0x1L: itemParent, 0x2L: partialCommentsEdit, 0x4L: partialCommentsDeleteIndicator,
    // 0x8L: item, 0x10L: commentsView, 0x20L: static bindings
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
