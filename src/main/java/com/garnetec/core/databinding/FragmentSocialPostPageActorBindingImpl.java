/*
 * Binds a social-feed post, its page actor and a comments list to the views of a post page layout,
 * including two nested comment bindings. Each setter stores its variable, sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object lock, derives visibilities and values from the item and actor, and pushes only the groups
 * whose bits are set. The actor is observed, so its all-properties change notifications also mark
 * it dirty. Four click listeners share one dispatch method, which picks an action by source id and
 * reads the current item and actor at click time.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * Also implements the generated click-listener callback interface, so each OnClickListener created
 * in the constructor routes back to _internalCallbackOnClick with its own numeric id.
 */
public class FragmentSocialPostPageActorBindingImpl extends FragmentSocialPostPageActorBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Describes the two included layouts placed under the root (slot 0) at binding slots 18 and
     * 19; mapBindings uses it to create their nested bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views found by id rather than by binding tag; those slots
     * (15 to 17 and 20 to 22) receive no data expressions in executeBindings.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 23 is the total slot count, slots 0 to 22, and must match the size passed to mapBindings
        // in the public constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(0, 
            new String[] {"partial_comments_delete_indicator", "partial_comments_edit"},
            new int[] {18, 19},
            new int[] {com.garnetec.core.R.layout.partial_comments_delete_indicator,
                com.garnetec.core.R.layout.partial_comments_edit});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.garnetec.core.R.id.include_internal_toolbar, 15);
        sViewsWithIds.put(com.garnetec.core.R.id.frame_page_loading, 16);
        sViewsWithIds.put(com.garnetec.core.R.id.partial_forbidden_error_placeholder, 17);
        sViewsWithIds.put(com.garnetec.core.R.id.swipy_comments_refresh_layout, 20);
        sViewsWithIds.put(com.garnetec.core.R.id.linear_page_content, 21);
        sViewsWithIds.put(com.garnetec.core.R.id.chip_group, 22);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Views that have bound expressions but no field in the base class; the numeric suffix of each
     * name is its binding slot.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.view.View mboundView7;
    @NonNull
    private final android.widget.RelativeLayout mboundView8;
    // listeners
    private final android.view.View.OnClickListener mCallback94;
    /**
     * Each listener carries its source id, which differs from the number in the field name:
     * mCallback91 has id 1, and so on up to mCallback94 with id 4.
     */
    private final android.view.View.OnClickListener mCallback91;
    private final android.view.View.OnClickListener mCallback92;
    private final android.view.View.OnClickListener mCallback93;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root view and fills a 23-slot array of views and nested bindings,
     * which the private constructor then casts into fields.
     */
    public FragmentSocialPostPageActorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentSocialPostPageActorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observable local fields: 0 the actor, 1 the edit include and 2 the
        // delete-indicator include, matching the onFieldChange switch. The remaining arguments
        // hand slot entries to the base class in its declared order, so a change of slot index in
        // the layout must be mirrored here.
        super(bindingComponent, root, 3
            , (com.google.android.material.chip.ChipGroup) bindings[22]
            , (com.garnetec.core.controls.comments.CommentsRecyclerView) bindings[14]
            , (android.view.View) bindings[16]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.view.View) bindings[15]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding) bindings[18]
            , (com.garnetec.core.databinding.PartialCommentsEditBinding) bindings[19]
            , (android.view.View) bindings[17]
            , (com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (com.garnetec.core.controls.TextViewWithUriSupport) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing the tags removes the binding tags that mapBindings used to locate these views.
        this.commentsLayout.setTag(null);
        this.imageAddToFavorites.setTag(null);
        this.imageLikeIcon.setTag(null);
        this.imageUserProfileIcon.setTag(null);
        this.layoutAddToFavorites.setTag(null);
        this.linearAttachmentLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.nestedScrollView.setTag(null);
        // Registers both included bindings as children of this binding.
        setContainedBinding(this.partialCommentsDeleteIndicator);
        setContainedBinding(this.partialCommentsEdit);
        this.textSocialFeedItemPublishedAtTime.setTag(null);
        this.textSocialFeedItemSubtitle.setTag(null);
        this.textSocialFeedItemTitle.setTag(null);
        // Attaches this binding to the root view so it can be retrieved from that view.
        setRootTag(root);
        // listeners
        mCallback94 = new com.garnetec.core.generated.callback.OnClickListener(this, 4);
        // Listener ids 1 to 4 are the case labels in _internalCallbackOnClick: 1 profile icon, 2
        // attachment layout, 3 rating layout mboundView8, 4 favorites layout, as wired in
        // executeBindings.
        mCallback91 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback92 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        mCallback93 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        // Schedules the first full bind; until it runs, no view shows item data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 alone means rebind everything, because every group
                // test in executeBindings (0x29, 0x28, 0x21, 0x20, 0x30) includes that bit. It
                // also replaces the all-ones initial value.
                mDirtyFlags = 0x20L;
        }
        // The includes are invalidated too, so their own values are recomputed when
        // executeBindingsOn runs them at the end of this binding's pass.
        partialCommentsDeleteIndicator.invalidateAll();
        partialCommentsEdit.invalidateAll();
        requestRebind();
    }

    /**
     * True while this binding has any dirty bit or either include has pending work; the lock
     * covers only the read of this object's flags.
     */
    @Override
    public boolean hasPendingBindings() {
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an unknown variable id so the caller can tell the value was not
        // consumed; a value of the wrong type for a known id fails at the cast.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.SocialFeedPostItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.SocialPostPageActor) variable);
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
     * Bit 0x8 marks the item; it feeds the item group (0x28) and the item-and-actor group (0x29).
     * The item is not registered for observation, so changes inside it show only after another
     * setItem or invalidateAll.
     */
    public void setItem(@Nullable com.garnetec.core.dal.dto.SocialFeedPostItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.SocialPostPageActor ItemParent) {
        // Registers the actor as observed field 0 before storing it, so a later all-properties
        // notification from it reaches onChangeItemParent.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }
    /**
     * Bit 0x10 marks the comments view; it affects only the two includes, through the 0x30 test.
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
     * Passes the owner down to both includes so they observe with the same lifecycle as this
     * binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        partialCommentsDeleteIndicator.setLifecycleOwner(lifecycleOwner);
        partialCommentsEdit.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Called when an observed field reports a change; localFieldId is the index the field was
     * registered under. Returning true asks the base class to schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.SocialPostPageActor) object, fieldId);
            case 1 :
                return onChangePartialCommentsEdit((com.garnetec.core.databinding.PartialCommentsEditBinding) object, fieldId);
            case 2 :
                return onChangePartialCommentsDeleteIndicator((com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all counts; a notification for a single property of the actor returns false and
     * leaves the views unchanged until another trigger.
     */
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.SocialPostPageActor ItemParent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2 on a whole-binding change of the edit include; any other field id returns
     * false.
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
     * Sets bit 0x4 on a whole-binding change of the delete-indicator include; any other field id
     * returns false.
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

    @Override
    protected void executeBindings() {
        // Bits of mDirtyFlags: 0x1 actor, 0x2 and 0x4 the includes, 0x8 item, 0x10 comments view,
        // 0x20 full rebind. Higher bits are set only on this local copy to record which branch a
        // condition took, e.g. 0x80 or 0x40 for comments enabled or not, and 0x100 or 0x200 for
        // item present or null. Of these, only 0x10000 is tested later.
        long dirtyFlags = 0;
        // Copying and then zeroing under the lock means a setter that runs during the rest of this
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are read once into locals, so the whole pass uses one consistent set even if a
        // setter replaces a field meanwhile.
        com.garnetec.core.dal.dto.SocialFeedPostItem mItem = this.mItem;
        com.garnetec.core.mvna.navigationactors.SocialPostPageActor mItemParent = this.mItemParent;
        com.garnetec.core.controls.comments.CommentsRecyclerView mCommentsView = this.mCommentsView;
        // Defaults for values computed below; a visibility of 0 equals View.VISIBLE, but each
        // visibility is recomputed in its group before that group applies it.
        java.lang.String mItemCollectionName = null;
        boolean mItemCommentsEnabledForCollectionAndItem = false;
        float mboundView7TopMargin = 0.0f;
        int linearAttachmentLayoutVisibility = 0;
        int nestedScrollViewVisibility = 0;
        int layoutAddToFavoritesVisibility = 0;
        java.util.Date mItemCreatedAtDate = null;
        boolean mItemTextIsNull = false;
        boolean mItemParentScrollToCommentOnOpen = false;
        java.lang.String mItemText = null;
        java.lang.Integer mItemOwnerId = null;
        java.lang.String mItemId = null;
        com.garnetec.core.dal.dto.SocialFeedPostItem item = null;
        int commentsLayoutVisibility = 0;
        java.lang.String mItemParentCommentId = null;
        com.garnetec.core.mvna.navigationactors.SocialPostPageActor itemParent = null;
        int ratingViewsVisibility = 0;

        // Outer test: item, actor or full rebind. The inner tests split this into item work (0x28)
        // and actor work (0x21).
        if ((dirtyFlags & 0x29L) != 0) {
            if ((dirtyFlags & 0x28L) != 0) {
                boolean mItemShowAttachments = false;
                // With a null item every read is skipped: collection name, text, id and owner stay
                // null, showAttachments stays false, and item stays null for the edit include.
                if (mItem != null) {
                    // read item.collectionName
                    mItemCollectionName = mItem.getCollectionName();
                    // read item.createdAtDate
                    mItemCreatedAtDate = mItem.getCreatedAtDate();
                    // read item.showAttachments
                    mItemShowAttachments = mItem.getShowAttachments();
                    // read item.text
                    mItemText = mItem.getText();
                    // read item.ownerId
                    mItemOwnerId = mItem.getOwnerId();
                    // read item.id
                    mItemId = mItem.getId();
                    item = mItem;
                }
                if(mItemShowAttachments) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x40000L;
                }
                // read item == null
                boolean mItemIsNull = mItem == null;
                // A null item hides the whole nested scroll view.
                if(mItemIsNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
                // read FavoritesManager.getInstance().isEnabledForCollection(item.collectionName)
                boolean mItemFavoritesEnabledForCollection = com.garnetec.core.dal.FavoritesManager.getInstance().isEnabledForCollection(mItemCollectionName);
                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item)
                mItemCommentsEnabledForCollectionAndItem = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(mItemCollectionName, mItem);
                // read item.showAttachments ? getDimension(@dimen/sfa_chip_top_margin) : getDimension(@dimen/zero)
                mboundView7TopMargin = mItemShowAttachments
                    ? mboundView7.getResources().getDimension(com.garnetec.core.R.dimen.sfa_chip_top_margin)
                    : mboundView7.getResources().getDimension(com.garnetec.core.R.dimen.zero);
                // read item.showAttachments ? View.VISIBLE : View.GONE
                linearAttachmentLayoutVisibility = mItemShowAttachments ? View.VISIBLE : View.GONE;
                // read item.text == null
                mItemTextIsNull = mItemText == null;
                // read item == null ? View.GONE : View.VISIBLE
                nestedScrollViewVisibility = mItemIsNull ? View.GONE : View.VISIBLE;
                // Both manager lookups run even for a null item, so they can receive a null
                // collection name; their answers set the favorites and comments layout visibility.
                if(mItemFavoritesEnabledForCollection) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
                if(mItemCommentsEnabledForCollectionAndItem) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
                // Null and empty text are handled in two steps: this branch sets 0x10000 for
                // non-null text, which the later isEmpty check requires.
                if(mItemTextIsNull) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
                // read favorites enabled ? View.VISIBLE : View.GONE
                layoutAddToFavoritesVisibility = mItemFavoritesEnabledForCollection ? View.VISIBLE : View.GONE;
                // read comments enabled ? View.VISIBLE : View.GONE
                commentsLayoutVisibility = mItemCommentsEnabledForCollectionAndItem ? View.VISIBLE : View.GONE;
            }
            // Actor group. A null actor leaves the comment id null, scroll-on-open false and
            // rating off, so the like count (mboundView10) and the rating layout (mboundView8) are
            // hidden.
            if ((dirtyFlags & 0x21L) != 0) {
                boolean mItemParentIsRatingEnabled = false;
                if (mItemParent != null) {
                    // read itemParent.commentId
                    mItemParentCommentId = mItemParent.getCommentId();
                    // read itemParent.scrollToCommentOnOpen
                    mItemParentScrollToCommentOnOpen = mItemParent.getScrollToCommentOnOpen();
                    // read itemParent.isRatingEnabled()
                    mItemParentIsRatingEnabled = mItemParent.isRatingEnabled();
                    itemParent = mItemParent;
                }
                if(mItemParentIsRatingEnabled) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
                // read itemParent.isRatingEnabled() ? View.VISIBLE : View.GONE
                ratingViewsVisibility = mItemParentIsRatingEnabled ? View.VISIBLE : View.GONE;
            }
        }
        // read item.text.isEmpty()
        boolean mItemTextIsEmpty = false;
        // isEmpty is called only when bit 0x10000 was set in this pass, so a null text never
        // reaches it. Example: text "" gives null false, which sets 0x10000; isEmpty is then true,
        // so the subtitle is GONE. Text "Hi" leaves it VISIBLE.
        if ((dirtyFlags & 0x10000L) != 0 && mItemText != null) {
            mItemTextIsEmpty = mItemText.isEmpty();
        }
        int textSocialFeedItemSubtitleVisibility = 0;
        // Null or empty text hides the subtitle; the ternary settles the null case without calling
        // isEmpty.
        if ((dirtyFlags & 0x28L) != 0) {
            // read item.text == null || item.text.isEmpty()
            boolean mItemTextIsNullOrEmpty = mItemTextIsNull ? true : mItemTextIsEmpty;
            if(mItemTextIsNullOrEmpty) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
            // read item.text is null or empty ? View.GONE : View.VISIBLE
            textSocialFeedItemSubtitleVisibility = mItemTextIsNullOrEmpty ? View.GONE : View.VISIBLE;
        }
        // batch finished
        if ((dirtyFlags & 0x28L) != 0) {
            // Applies the item-derived values; commentsLayout gets the post id as its object id
            // and the collection name as its schema id.
            this.commentsLayout.setVisibility(commentsLayoutVisibility);
            this.commentsLayout.setEnabledForItem(mItemCommentsEnabledForCollectionAndItem);
            this.commentsLayout.setObjectId(mItemId);
            this.commentsLayout.setSchemaId(mItemCollectionName);
            // The profile icon size and its generated-text size are read from dimension resources
            // on each pass.
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, mItemOwnerId,
                this.imageUserProfileIcon.getResources().getDimension(com.garnetec.core.R.dimen.sfa_user_profile_icon_size),
                this.imageUserProfileIcon.getResources().getDimension(com.garnetec.core.R.dimen.sfa_user_profile_generated_icon_textSize));
            this.layoutAddToFavorites.setVisibility(layoutAddToFavoritesVisibility);
            this.linearAttachmentLayout.setVisibility(linearAttachmentLayoutVisibility);
            // bindAttachments receives the item, which may be null, together with two null extra
            // arguments.
            com.garnetec.core.binding.BindingAdapters.bindAttachments(this.linearAttachmentLayout, mItem, null, null);
            // mboundView7's top margin is sfa_chip_top_margin when attachments show, and the zero
            // dimension otherwise.
            com.garnetec.core.binding.BindingAdapters.setTopMargin(this.mboundView7, mboundView7TopMargin);
            this.nestedScrollView.setVisibility(nestedScrollViewVisibility);
            // The edit include receives the item (null for a null item) and applies it when
            // executeBindingsOn runs it below.
            this.partialCommentsEdit.setItem(item);
            com.garnetec.core.binding.BindingAdapters.setPublishedAtDate(this.textSocialFeedItemPublishedAtTime, mItemCreatedAtDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textSocialFeedItemSubtitle, mItemText);
            this.textSocialFeedItemSubtitle.setVisibility(textSocialFeedItemSubtitleVisibility);
            com.garnetec.core.binding.BindingAdapters.bindAuthorName(this.textSocialFeedItemTitle, mItem);
        }
        // Actor-derived values: the comment to open, whether to scroll to it, rating visibility
        // for both the like count text and its layout, and hashtag handling on the subtitle.
        if ((dirtyFlags & 0x21L) != 0) {
            this.commentsLayout.setCommentId(mItemParentCommentId);
            this.commentsLayout.setScrollToCommentOnOpen(mItemParentScrollToCommentOnOpen);
            this.mboundView10.setVisibility(ratingViewsVisibility);
            this.mboundView8.setVisibility(ratingViewsVisibility);
            com.garnetec.core.binding.BindingAdapters.setHashtagOpenerController(this.textSocialFeedItemSubtitle, itemParent);
        }
        // These adapters take both item and actor, so they rerun when either one changes; colors
        // and drawables are resolved from resources each time.
        if ((dirtyFlags & 0x29L) != 0) {
            com.garnetec.core.binding.BindingAdapters.setFavoriteItem(this.imageAddToFavorites, mItem,
                getColorFromResource(this.imageAddToFavorites, com.garnetec.core.R.color.nca_fav_icon_active_color), mItemParent,
                androidx.appcompat.content.res.AppCompatResources.getDrawable(this.imageAddToFavorites.getContext(),
                    com.garnetec.core.R.drawable.ic_add_to_favorites_bookmark),
                androidx.appcompat.content.res.AppCompatResources.getDrawable(this.imageAddToFavorites.getContext(),
                    com.garnetec.core.R.drawable.ic_remove_from_favorites_bookmark));
            com.garnetec.core.binding.BindingAdapters.setLikeItemIcon(this.imageLikeIcon, mItem, mItemParent,
                getColorFromResource(this.imageLikeIcon, com.garnetec.core.R.color.sfa_like_icon_active_color),
                getColorFromResource(this.imageLikeIcon, com.garnetec.core.R.color.sfa_like_icon_color), null);
            com.garnetec.core.binding.BindingAdapters.setLikeItemCount(this.mboundView10, mItem, mItemParent,
                getColorFromResource(this.mboundView10, com.garnetec.core.R.color.sfa_like_icon_active_color),
                getColorFromResource(this.mboundView10, com.garnetec.core.R.color.sfa_item_like_count_color), null);
            com.garnetec.core.binding.BindingAdapters.setObjectReadCount(this.mboundView13, mItem, mItemParent, true);
        }
        // The listeners and the edit include background depend on no variable, so they are set
        // only on a full rebind, such as the first pass after construction.
        if ((dirtyFlags & 0x20L) != 0) {
            this.imageUserProfileIcon.setOnClickListener(mCallback91);
            this.layoutAddToFavorites.setOnClickListener(mCallback94);
            this.linearAttachmentLayout.setOnClickListener(mCallback92);
            this.mboundView8.setOnClickListener(mCallback93);
            this.partialCommentsEdit.setBackgroundColor(getColorFromResource(getRoot(), com.garnetec.core.R.color.npa_background));
        }
        // The comments view goes to both includes when it changes or on a full rebind.
        if ((dirtyFlags & 0x30L) != 0) {
            this.partialCommentsDeleteIndicator.setCommentsView(mCommentsView);
            this.partialCommentsEdit.setCommentsView(mCommentsView);
        }
        // Runs the includes' pending bindings last, after this pass has pushed the item and
        // comments view into them.
        executeBindingsOn(partialCommentsDeleteIndicator);
        executeBindingsOn(partialCommentsEdit);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId is the id given to the listener in the constructor; an id outside 1 to 4
        // matches no case and does nothing.
        switch(sourceId) {
            // Profile icon: needs both actor and item, and nothing happens if either is null.
            // Navigates to the contacts page with the actor's navigation controller and the post's
            // owner id, which may itself be null.
            case 1: {
                // ContactsPageActor.navigate(itemParent.navigationController, item.ownerId) if itemParent and item are set
                com.garnetec.core.dal.dto.SocialFeedPostItem itemParent = mItem;
                com.garnetec.core.mvna.navigationactors.SocialPostPageActor itemParent1 = mItemParent;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = itemParent1 != null;
                if (itemParentJavaLangObjectNull) {
                        // itemParent.navigationController
                        com.garnetec.core.mvna.interfaces.NavigationController itemParentNavigationController = itemParent1.getNavigationController();
                        // item != null
                        if (itemParent != null) {
                            // item.ownerId
                            java.lang.Integer itemOwnerId = itemParent.getOwnerId();
                            com.garnetec.core.mvna.navigationactors.ContactsPageActor.navigate(itemParentNavigationController, itemOwnerId);
                        }
                }
                break;
            }
            // Attachment layout: needs only the actor; the item is passed as it is, possibly null.
            case 2: {
                // itemParent.navigateToAttachments(item) && itemParent != null
                com.garnetec.core.dal.dto.SocialFeedPostItem itemParent = mItem;
                com.garnetec.core.mvna.navigationactors.SocialPostPageActor itemParent1 = mItemParent;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = itemParent1 != null;
                if (itemParentJavaLangObjectNull) {
                        // itemParent.navigateToAttachments(item)
                    itemParent1.navigateToAttachments(itemParent);
                }
                break;
            }
            // Rating layout: toggles the like state of the current item through RatingsManager,
            // skipped if getInstance returns null; the item may be null.
            case 3: {
                // com.garnetec.core.dal.RatingsManager#getInstance().toggleLikeState(item) if the manager exists
                com.garnetec.core.dal.dto.SocialFeedPostItem itemParent = mItem;
                // getInstance is called twice, once for the null check and once for the toggle.
                com.garnetec.core.dal.RatingsManager instanceToggleLikeState = com.garnetec.core.dal.RatingsManager.getInstance();
                // com.garnetec.core.dal.RatingsManager#getInstance() != null
                boolean instanceToggleLikeStateJavaLangObjectNull = instanceToggleLikeState != null;
                if (instanceToggleLikeStateJavaLangObjectNull) {
                        // com.garnetec.core.dal.RatingsManager#getInstance().toggleLikeState(item)
                    com.garnetec.core.dal.RatingsManager.getInstance().toggleLikeState(itemParent);
                }
                break;
            }
            // Favorites layout: the same pattern with FavoritesManager, toggling the favorite
            // state of the current item, which may be null.
            case 4: {
                // com.garnetec.core.dal.FavoritesManager#getInstance().toggleFavState(item) if the manager exists
                com.garnetec.core.dal.dto.SocialFeedPostItem itemParent = mItem;
                // As in case 3, getInstance is called once for the check and again for the toggle.
                com.garnetec.core.dal.FavoritesManager instanceToggleFavState = com.garnetec.core.dal.FavoritesManager.getInstance();
                // com.garnetec.core.dal.FavoritesManager#getInstance() != null
                boolean instanceToggleFavStateJavaLangObjectNull = instanceToggleFavState != null;
                if (instanceToggleFavStateJavaLangObjectNull) {
                        // com.garnetec.core.dal.FavoritesManager#getInstance().toggleFavState(item)
                    com.garnetec.core.dal.FavoritesManager.getInstance().toggleFavState(itemParent);
                }
                break;
            }
        }
    }
}
