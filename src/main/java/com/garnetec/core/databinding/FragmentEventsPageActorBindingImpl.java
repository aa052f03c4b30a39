/*
 * Binds the events page layout to an EventCatalogItem, its EventsPageActor parent and a
 * CommentsRecyclerView, and keeps two included comment layouts in step with them. Each setter
 * stores its value, sets a bit in mDirtyFlags and asks for a rebind. executeBindings later takes
 * and clears those bits, works out visibilities and a button width from the item and parent, and
 * pushes them into the views. It then flushes the included bindings. Change notifications from the
 * observed parent arrive through onFieldChange, and clicks on the like and comments icons come
 * back through _internalCallbackOnClick. mDirtyFlags is shared by all of these paths and is only
 * read or written under synchronized(this).
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.utilities.comments.CommentsManager;

public class FragmentEventsPageActorBindingImpl extends FragmentEventsPageActorBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Static tables that mapBindings uses to locate views. sIncludes records where the included
     * layouts go, and sViewsWithIds lists the views that have ids but no binding expressions.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView6;
    /**
     * Click listeners that report source id 1 (mCallback105, like toggle) and source id 2
     * (mCallback106, jump to comments) to _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback105;
    @Nullable
    private final android.view.View.OnClickListener mCallback106;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    static {
        // The bindings array has 47 slots. The root at index 0 includes the delete-indicator
        // layout at slot 16 and the comment edit layout at slot 17.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(47);
        sIncludes.setIncludes(0,
                        new String[]{"partial_comments_delete_indicator", "partial_comments_edit"},
                        new int[]{16, 17},
                        new int[]{R.layout.partial_comments_delete_indicator,
                                        R.layout.partial_comments_edit});
        // Each entry maps a view id to its slot in the bindings array. These cover slots 11–15 and
        // 18–46, while slots 0–10 are found through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include_internal_toolbar, 11);
        sViewsWithIds.put(R.id.frame_page_loading, 12);
        sViewsWithIds.put(R.id.partial_forbidden_error_placeholder, 13);
        sViewsWithIds.put(R.id.image_toolbar_shadow, 14);
        sViewsWithIds.put(R.id.refresh_panel_layout, 15);
        sViewsWithIds.put(R.id.swipy_comments_refresh_layout, 18);
        sViewsWithIds.put(R.id.nested_scroll_view, 19);
        sViewsWithIds.put(R.id.relative_header_container, 20);
        sViewsWithIds.put(R.id.simpledrawee_event_logo, 21);
        sViewsWithIds.put(R.id.text_event_title, 22);
        sViewsWithIds.put(R.id.relative_event_info, 23);
        sViewsWithIds.put(R.id.linear_event_time, 24);
        sViewsWithIds.put(R.id.image_event_time, 25);
        sViewsWithIds.put(R.id.text_event_time, 26);
        sViewsWithIds.put(R.id.linear_event_area, 27);
        sViewsWithIds.put(R.id.image_event_area, 28);
        sViewsWithIds.put(R.id.text_event_area, 29);
        sViewsWithIds.put(R.id.relative_action_container, 30);
        sViewsWithIds.put(R.id.image_comments_icon, 31);
        sViewsWithIds.put(R.id.grid_event_tiles, 32);
        sViewsWithIds.put(R.id.web_html_view, 33);
        sViewsWithIds.put(R.id.relative_event_read_more, 34);
        sViewsWithIds.put(R.id.text_read_more, 35);
        sViewsWithIds.put(R.id.flexbox_tags_container, 36);
        sViewsWithIds.put(R.id.relative_event_contacts, 37);
        sViewsWithIds.put(R.id.text_speakers_title, 38);
        sViewsWithIds.put(R.id.recycler_event_contacts_container, 39);
        sViewsWithIds.put(R.id.text_show_all_contacts, 40);
        sViewsWithIds.put(R.id.relative_event_child_events, 41);
        sViewsWithIds.put(R.id.recycler_event_child_events_container, 42);
        sViewsWithIds.put(R.id.text_show_all_events, 43);
        sViewsWithIds.put(R.id.relative_comments_container, 44);
        sViewsWithIds.put(R.id.text_question_label, 45);
        sViewsWithIds.put(R.id.switch_question, 46);
    }

    /**
     * Reports pending work if this binding has any dirty bit set or if either included binding has
     * pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        // The lock only covers this binding's own flags. The child bindings are asked afterwards,
        // outside the lock.
        synchronized (this) {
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
     * Marks every binding as stale, including both included layouts, and schedules a rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 0x20 alone is enough, because every mask tested in executeBindings contains
            // 0x20, so every block runs. It also replaces the all-ones starting value.
            mDirtyFlags = 0x20L;
        }
        partialCommentsDeleteIndicator.invalidateAll();
        partialCommentsEdit.invalidateAll();
        requestRebind();
    }

    public FragmentEventsPageActorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree and fills the 47-slot array, using the binding
        // tags and the sViewsWithIds table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }

    private FragmentEventsPageActorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields: the parent at id 0, the edit include at id
        // 1 and the delete indicator at id 2, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
                        , (com.garnetec.core.controls.comments.CommentsRecyclerView) bindings[10]
                        , (com.google.android.flexbox.FlexboxLayout) bindings[36]
                        , (android.view.View) bindings[12]
                        , (androidx.gridlayout.widget.GridLayout) bindings[32]
                        , (android.widget.ImageView) bindings[31]
                        , (android.widget.ImageView) bindings[28]
                        , (android.widget.ImageView) bindings[25]
                        , (android.widget.ImageView) bindings[3]
                        , (android.view.View) bindings[14]
                        , (android.view.View) bindings[11]
                        , (android.widget.LinearLayout) bindings[27]
                        , (android.widget.LinearLayout) bindings[24]
                        , (com.garnetec.core.controls.comments.CommentsNestedScrollView) bindings[19]
                        , (com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding) bindings[16]
                        , (com.garnetec.core.databinding.PartialCommentsEditBinding) bindings[17]
                        , (android.view.View) bindings[13]
                        , (androidx.recyclerview.widget.RecyclerView) bindings[42]
                        , (androidx.recyclerview.widget.RecyclerView) bindings[39]
                        , (android.view.View) bindings[15]
                        , (android.widget.RelativeLayout) bindings[30]
                        , (android.widget.RelativeLayout) bindings[44]
                        , (android.widget.RelativeLayout) bindings[5]
                        , (android.widget.RelativeLayout) bindings[41]
                        , (android.widget.RelativeLayout) bindings[37]
                        , (android.widget.RelativeLayout) bindings[23]
                        , (android.widget.RelativeLayout) bindings[34]
                        , (android.widget.RelativeLayout) bindings[20]
                        , (android.widget.RelativeLayout) bindings[2]
                        , (android.widget.RelativeLayout) bindings[9]
                        , (com.facebook.drawee.view.SimpleDraweeView) bindings[21]
                        , (com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout) bindings[18]
                        , (android.widget.Switch) bindings[46]
                        , (android.widget.TextView) bindings[8]
                        , (android.widget.TextView) bindings[29]
                        , (android.widget.TextView) bindings[26]
                        , (android.widget.TextView) bindings[22]
                        , (android.widget.TextView) bindings[4]
                        , (android.widget.TextView) bindings[45]
                        , (android.widget.TextView) bindings[35]
                        , (android.widget.TextView) bindings[40]
                        , (android.widget.TextView) bindings[43]
                        , (android.widget.TextView) bindings[38]
                        , (android.widget.TextView) bindings[7]
                        , (android.webkit.WebView) bindings[33]
                );
        // Clears the tags that were only used to locate the bound views, now that each view is
        // held in a field.
        this.commentsLayout.setTag(null);
        this.imageLikeIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        // Attaches the two included bindings to this one as children.
        setContainedBinding(this.partialCommentsDeleteIndicator);
        setContainedBinding(this.partialCommentsEdit);
        this.relativeCommentsIcon.setTag(null);
        this.relativeLikeIcon.setTag(null);
        this.relativeQuestionContainer.setTag(null);
        this.textCommentsTitle.setTag(null);
        this.textLikeCount.setTag(null);
        this.textStatusButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback105 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback106 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // Marks everything dirty so that the first executeBindings fills every view.
        invalidateAll();
    }

    /**
     * Returns false for any variable id this layout does not declare, so the caller can tell the
     * value was not taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.EventCatalogItem) variable);
        } else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.EventsPageActor) variable);
        } else if (BR.commentsView == variableId) {
            setCommentsView((com.garnetec.core.controls.comments.CommentsRecyclerView) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The item is not registered for observation. Changes inside an EventCatalogItem therefore
     * cause no rebind; only calling setItem again does.
     */
    public void setItem(@Nullable com.garnetec.core.dal.dto.EventCatalogItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.EventsPageActor ItemParent) {
        // Moves the local-field-0 observer from the old parent to the new one, so the new parent's
        // notifications reach onChangeItemParent.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    /**
     * Bit 0x10 only drives the block that hands the view to the two included layouts.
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
     * Forwards the lifecycle owner to both included bindings so they follow the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        partialCommentsDeleteIndicator.setLifecycleOwner(lifecycleOwner);
        partialCommentsEdit.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Returning true marks the binding as needing a rebind. Ids other than 0–2 return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.EventsPageActor) object, fieldId);
            case 1 :
                return onChangePartialCommentsEdit((com.garnetec.core.databinding.PartialCommentsEditBinding) object, fieldId);
            case 2 :
                return onChangePartialCommentsDeleteIndicator((com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.EventsPageActor ItemParent, int fieldId) {
        // Only a whole-object notification (BR._all) counts. A change to a single property of the
        // parent returns false and refreshes nothing here.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePartialCommentsEdit(com.garnetec.core.databinding.PartialCommentsEditBinding PartialCommentsEdit, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePartialCommentsDeleteIndicator(com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding PartialCommentsDeleteIndicator, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits: 0x1 parent, 0x2 edit include, 0x4 delete indicator, 0x8 item, 0x10 commentsView,
        // 0x20 full invalidation. Masks combine them; for example 0x29 means item, parent or full,
        // and 0x28 means item or full.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the fields into locals so that every value in one pass comes from the same
        // snapshot.
        com.garnetec.core.mvna.navigationactors.EventsPageActor ItemParent = mItemParent;
        com.garnetec.core.dal.dto.EventCatalogItem Item = mItem;
        com.garnetec.core.controls.comments.CommentsRecyclerView CommentsView = mCommentsView;
        java.lang.String ItemCollectionName = null;
        java.lang.String ItemId = null;
        com.garnetec.core.dal.dto.EventCatalogItem EditedItem = null;
        java.lang.String ItemParentCommentId = null;
        boolean questionFilterEnabled = false;
        boolean commentsEnabled = false;
        boolean ItemParentScrollToCommentOnOpen = false;
        boolean ItemParentRatingEnabled = false;
        int commentsVisibility = 0;
        int contentVisibility = 0;
        int likeVisibility = 0;
        int questionVisibility = 0;
        float statusButtonWidth = 0;

        // Runs when the item, the parent or everything changed. The comments check below needs the
        // collection name in each of these cases.
        if ((dirtyFlags & 0x29L) != 0) {
            if (Item != null) {
                // read Item.collectionName
                ItemCollectionName = Item.getCollectionName();
            }

            // The question filter depends only on the item, so it is recomputed only for bit 0x8
            // or 0x20.
            if ((dirtyFlags & 0x28L) != 0) {
                // read CommentsManager.getInstance().isEnabledQuestionFilterForCollection(Item.collectionName)
                questionFilterEnabled = CommentsManager.getInstance().isEnabledQuestionFilterForCollection(ItemCollectionName);
                if (questionFilterEnabled) {
                        // Bits above 0x20 only record, in the local copy, which branch was taken.
                        // They are never written back to mDirtyFlags.
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

            // read CommentsManager.getInstance().isEnabledForCollectionAndItem(Item.collectionName, Item)
            commentsEnabled = CommentsManager.getInstance().isEnabledForCollectionAndItem(ItemCollectionName, Item);
            if ((dirtyFlags & 0x28L) != 0) {
                if (commentsEnabled) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            // Bit 0x10000 marks comments as disabled. That makes the block below read the rating
            // state even when the parent did not change.
            if (commentsEnabled) {
                    dirtyFlags |= 0x20000L;
            }
            else {
                    dirtyFlags |= 0x10000L;
            }

            if ((dirtyFlags & 0x28L) != 0) {
                commentsVisibility = commentsEnabled ? View.VISIBLE : View.GONE;

                // read Item == null
                boolean itemIsNull = Item == null;
                // A null item hides the main content container and leaves ItemId and EditedItem
                // null for the comments list and the edit include.
                if (itemIsNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
                if (Item != null) {
                    // read Item.id
                    ItemId = Item.getId();
                    EditedItem = Item;
                }
                contentVisibility = itemIsNull ? View.GONE : View.VISIBLE;
            }

            // With a null parent, commentId stays null and both flags stay false, so the like icon
            // and like count become GONE.
            if ((dirtyFlags & 0x21L) != 0) {
                if (ItemParent != null) {
                    // read ItemParent.commentId
                    ItemParentCommentId = ItemParent.getCommentId();
                    // read ItemParent.scrollToCommentOnOpen
                    ItemParentScrollToCommentOnOpen = ItemParent.getScrollToCommentOnOpen();
                    // read ItemParent.ratingEnabled
                    ItemParentRatingEnabled = ItemParent.isRatingEnabled();
                }
                if (ItemParentRatingEnabled) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
                likeVisibility = ItemParentRatingEnabled ? View.VISIBLE : View.GONE;
            }
        }

        // For example, with the question filter on and comments off, questionsShown is false and
        // the question container is GONE.
        if ((dirtyFlags & 0x28L) != 0) {
            // questions are shown only when comments and the question filter are both enabled
            boolean questionsShown = questionFilterEnabled && commentsEnabled;
            if (questionsShown) {
                    dirtyFlags |= 0x80000L;
            }
            else {
                    dirtyFlags |= 0x40000L;
            }
            questionVisibility = questionsShown ? View.VISIBLE : View.GONE;
        }

        // If only the item changed (flags 0x8), the parent block above was skipped and
        // ItemParentRatingEnabled is still false. When comments are off, this re-read supplies the
        // real rating, so comments off with rating on still gives the small width instead of -1.
        // When comments are on, the rating is not needed because the OR below is already true.
        if ((dirtyFlags & 0x10000L) != 0) {
            // comments are disabled, so the rating state decides the status button width
            if (ItemParent != null) {
                ItemParentRatingEnabled = ItemParent.isRatingEnabled();
            }
            if ((dirtyFlags & 0x21L) != 0) {
                if (ItemParentRatingEnabled) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }

        if ((dirtyFlags & 0x29L) != 0) {
            // For example, comments off and rating off give false, so the width falls back to -1.
            boolean smallStatusButton = commentsEnabled || ItemParentRatingEnabled;
            if (smallStatusButton) {
                    dirtyFlags |= 0x8000L;
            }
            else {
                    dirtyFlags |= 0x4000L;
            }
            // -1 is ViewGroup.LayoutParams.WRAP_CONTENT
            statusButtonWidth = smallStatusButton ? textStatusButton.getResources().getDimension(R.dimen.epa_small_buttonWidth) : -1.0f;
        }

        // batch finished
        if ((dirtyFlags & 0x28L) != 0) {
            // Item-derived values. The same commentsVisibility drives the comments list, the
            // comment count text, the comments icon and the title.
            this.commentsLayout.setVisibility(commentsVisibility);
            this.commentsLayout.setEnabledForItem(commentsEnabled);
            this.commentsLayout.setObjectId(ItemId);
            this.commentsLayout.setSchemaId(ItemCollectionName);
            this.mboundView1.setVisibility(contentVisibility);
            this.mboundView6.setVisibility(commentsVisibility);
            this.partialCommentsEdit.setItem(EditedItem);
            this.relativeCommentsIcon.setVisibility(commentsVisibility);
            this.relativeQuestionContainer.setVisibility(questionVisibility);
            this.textCommentsTitle.setVisibility(commentsVisibility);
        }
        // Parent-derived values, pushed only when the parent changed or on full invalidation.
        if ((dirtyFlags & 0x21L) != 0) {
            this.commentsLayout.setCommentId(ItemParentCommentId);
            this.commentsLayout.setScrollToCommentOnOpen(ItemParentScrollToCommentOnOpen);
            this.relativeLikeIcon.setVisibility(likeVisibility);
            this.textLikeCount.setVisibility(likeVisibility);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // These adapters take both the item and the parent, so they run when either changes.
            BindingAdapters.setLikeItemIcon(this.imageLikeIcon, Item, ItemParent, getColorFromResource(this.imageLikeIcon, R.color.sfa_like_icon_active_color), getColorFromResource(this.imageLikeIcon, R.color.sfa_like_icon_color), null);
            BindingAdapters.setCommentsItemCount(this.mboundView6, Item, ItemParent, null);
            BindingAdapters.setLikeItemCount(this.textLikeCount, Item, ItemParent, getColorFromResource(this.textLikeCount, R.color.sfa_like_icon_active_color), getColorFromResource(this.textLikeCount, R.color.sfa_item_like_count_color), null);
            BindingAdapters.setWidth(this.textStatusButton, statusButtonWidth);
        }
        // Hands the same comments view to both included layouts whenever it changes.
        if ((dirtyFlags & 0x30L) != 0) {
            this.partialCommentsDeleteIndicator.setCommentsView(CommentsView);
            this.partialCommentsEdit.setCommentsView(CommentsView);
        }
        // Runs only on full invalidation. The listeners read mItem and mItemParent at click time,
        // so they never need re-attaching when those change.
        if ((dirtyFlags & 0x20L) != 0) {
            this.partialCommentsEdit.setBackgroundColor(getColorFromResource(getRoot(), R.color.epa_background_color));
            this.relativeCommentsIcon.setOnClickListener(mCallback106);
            this.relativeLikeIcon.setOnClickListener(mCallback105);
        }
        // The children run after this binding has pushed its values into them, so the included
        // views reflect this same pass.
        executeBindingsOn(partialCommentsDeleteIndicator);
        executeBindingsOn(partialCommentsEdit);
    }

    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to each listener in the constructor: 1 for the like icon
        // and 2 for the comments icon.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.garnetec.core.dal.dto.EventCatalogItem Item = mItem;
                RatingsManager.getInstance();
                // mItem is read at click time, so the like toggle applies to the item most
                // recently set.
                if (RatingsManager.getInstance() != null) {
                    RatingsManager.getInstance().toggleLikeState(Item);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.garnetec.core.mvna.navigationactors.EventsPageActor ItemParent = mItemParent;
                // A click before any parent is set does nothing.
                if (ItemParent != null) {
                    ItemParent.navigateToBottom();
                }
                break;
            }
        }
    }
}
