/*
 * Binds one gemba walk post, its parent page actor and a comments list view to the post page
 * layout and its two included comment partials. Each setter stores its value, sets one bit in a
 * shared dirty mask and requests a rebind. executeBindings later takes and clears that mask under
 * the object's lock and reruns only the view groups whose bits are set, then runs the includes.
 * Only the page actor is registered for change events, so a whole-object change on it dirties its
 * bit just as its setter does. The author icon and the like row route clicks back through
 * _internalCallbackOnClick, which reads the current post and actor at click time.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * Binds a gemba walk post page: author, title, date, area, task, report, like and read count,
 * the comments list and the included comment form and delete indicator.
 */
public class FragmentGembaPostPageActorBindingImpl extends FragmentGembaPostPageActorBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the 21 binding slots that mapBindings fills, indices 0 to 20.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        // Index 0 is the root layout. Its two includes fill binding slots 14 and 15.
        sIncludes.setIncludes(0,
            new String[] {"partial_comments_delete_indicator", "partial_comments_edit"},
            new int[] {14, 15},
            new int[] {com.garnetec.core.R.layout.partial_comments_delete_indicator,
                com.garnetec.core.R.layout.partial_comments_edit});
        // Views that have ids but no binding expressions go to slots 16 to 20; they are passed to
        // the base class but never tagged or updated here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.garnetec.core.R.id.include_internal_toolbar, 16);
        sViewsWithIds.put(com.garnetec.core.R.id.frame_page_loading, 17);
        sViewsWithIds.put(com.garnetec.core.R.id.partial_forbidden_error_placeholder, 18);
        sViewsWithIds.put(com.garnetec.core.R.id.swipy_comments_refresh_layout, 19);
        sViewsWithIds.put(com.garnetec.core.R.id.linear_page_content, 20);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Area, task and report texts (slots 7, 8 and 9); each one is hidden when its text is null or
     * empty.
     */
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * Like row (slot 11); clicking it toggles the like through callback 2.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView11;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the inflated root once and fills the 21-slot array from sIncludes and
     * sViewsWithIds; the private constructor then casts each slot to its view type.
     */
    public FragmentGembaPostPageActorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentGembaPostPageActorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable local fields, matching onFieldChange's cases 0 to 2; the
        // slot order here must match the base constructor's parameters.
        super(bindingComponent, root, 3
            , (com.garnetec.core.controls.comments.CommentsRecyclerView) bindings[13]
            , (android.view.View) bindings[17]
            , (android.widget.ImageView) bindings[10]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.view.View) bindings[16]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[20]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding) bindings[14]
            , (com.garnetec.core.databinding.PartialCommentsEditBinding) bindings[15]
            , (android.view.View) bindings[18]
            , (com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            );
        // Each view that takes a binding expression has its tag cleared once mapBindings has used
        // that tag to find it.
        this.commentsLayout.setTag(null);
        this.imageLikeIcon.setTag(null);
        this.imageUserProfileIcon.setTag(null);
        this.linearAttachmentLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView11 = (android.widget.RelativeLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.nestedScrollView.setTag(null);
        // Links each included binding to this one as its container.
        setContainedBinding(this.partialCommentsDeleteIndicator);
        setContainedBinding(this.partialCommentsEdit);
        this.textGemboFeedItemAuthor.setTag(null);
        this.textGemboFeedItemTitle.setTag(null);
        this.textReadCount.setTag(null);
        this.textSocialFeedItemPublishedAtTime.setTag(null);
        setRootTag(root);
        // listeners: 1 is the author's icon, 2 the like row.
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // Marks every group dirty, so the first pass fills all views and sets the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-invalidate bit. Every mask tested in executeBindings contains
                // it, so this one bit reruns all groups, including the listener group that no
                // other bit reaches.
                mDirtyFlags = 0x20L;
        }
        // The includes keep their own dirty state, so they must be invalidated separately.
        partialCommentsDeleteIndicator.invalidateAll();
        partialCommentsEdit.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if this binding or either include still has dirty bits.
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
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.GembaFeedPostItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.GembaPostPageActor) variable);
        }
        else if (BR.commentsView == variableId) {
            setCommentsView((com.garnetec.core.controls.comments.CommentsRecyclerView) variable);
        }
        else {
            // Unknown ids return false, so the caller can tell the value was not taken.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the post without registering for its change events and sets bit 0x8, which reruns the
     * post group and the like and read-count group.
     */
    public void setItem(@Nullable com.garnetec.core.dal.dto.GembaFeedPostItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.GembaPostPageActor ItemParent) {
        // Registers the actor as observable field 0 before storing it, so a later whole-object
        // change on it reaches onFieldChange; any earlier actor's registration for that field is
        // replaced.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }
    /**
     * Bit 0x10 reaches only the group that hands this view to both includes.
     */
    public void setCommentsView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView CommentsView) {
        this.mCommentsView = CommentsView;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.commentsView);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is passed on so that both includes observe under the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        partialCommentsDeleteIndicator.setLifecycleOwner(lifecycleOwner);
        partialCommentsEdit.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-object change (BR._all) sets the field's bit, 1 << localFieldId; for
        // example, field 0 gives 0x1, the actor bit. A change to a single property returns false,
        // so no rebind is requested.
        switch (localFieldId) {
            case 0 :
            case 1 :
            case 2 :
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 1L << localFieldId;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Example: after only setItem the mask is 0x8. Both 0x8 & 0x28 and 0x8 & 0x29 are
        // non-zero, so the post views, like icon and read count update, while the 0x21, 0x20 and
        // 0x30 groups are skipped.
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the mask under the lock means a setter that runs mid-pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copying the fields to locals lets one pass work on one fixed set of values.
        com.garnetec.core.dal.dto.GembaFeedPostItem item = mItem;
        com.garnetec.core.mvna.navigationactors.GembaPostPageActor itemParent = mItemParent;
        com.garnetec.core.controls.comments.CommentsRecyclerView commentsView = mCommentsView;
        java.lang.String itemCollectionName = null;
        java.lang.String itemId = null;
        java.lang.Integer itemOwnerId = null;
        java.lang.String itemTitle = null;
        java.lang.String itemArea = null;
        java.lang.String itemTask = null;
        java.lang.String itemReport = null;
        java.util.Date itemDate = null;
        java.lang.String authorName = null;
        boolean commentsEnabled = false;
        // These defaults are written only where their group runs, either when its source is null
        // or when its field was not read.
        int nestedScrollViewVisibility = View.GONE;
        java.lang.String itemParentCommentId = null;
        boolean itemParentScrollToCommentOnOpen = false;

        // 0x28 is the post bit 0x8 plus the full bit 0x20.
        if ((dirtyFlags & 0x28L) != 0) {
                if (item != null) {
                    // read item.collectionName, item.id, item.ownerId, item.title, item.area, item.task, item.report, item.date
                    itemCollectionName = item.getCollectionName();
                    itemId = item.getId();
                    itemOwnerId = item.getOwnerId();
                    itemTitle = item.getTitle();
                    itemArea = item.getArea();
                    itemTask = item.getTask();
                    itemReport = item.getReport();
                    itemDate = item.getDate();
                    // read UserProfileManager.getInstance().getUserProfileFromCache(item.ownerId).nameText
                    com.garnetec.core.dal.dto.UserProfileItem author = itemOwnerId != null
                            ? com.garnetec.core.authentication.UserProfileManager.getInstance().getUserProfileFromCache(itemOwnerId) : null;
                    // The author name stays null when the post has no owner id or no profile is
                    // returned from the cache.
                    authorName = author != null ? author.getNameText() : null;
                    // read CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item)
                    commentsEnabled = itemCollectionName != null
                            && com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
                }
                // read item == null ? View.GONE : View.VISIBLE
                nestedScrollViewVisibility = item == null ? View.GONE : View.VISIBLE;
        }
        // 0x21 is the actor bit 0x1 plus the full bit.
        if ((dirtyFlags & 0x21L) != 0) {
                if (itemParent != null) {
                    // read itemParent.commentId, itemParent.scrollToCommentOnOpen
                    itemParentCommentId = itemParent.getCommentId();
                    itemParentScrollToCommentOnOpen = itemParent.getScrollToCommentOnOpen();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x28L) != 0) {
            // The comments list shows only when the post's collection is enabled for comments;
            // with a null post it is hidden and given null ids.
            this.commentsLayout.setVisibility(commentsEnabled ? View.VISIBLE : View.GONE);
            this.commentsLayout.setEnabledForItem(commentsEnabled);
            this.commentsLayout.setObjectId(itemId);
            this.commentsLayout.setSchemaId(itemCollectionName);
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, itemOwnerId,
                this.imageUserProfileIcon.getResources().getDimension(com.garnetec.core.R.dimen.sfa_user_profile_icon_size),
                this.imageUserProfileIcon.getResources().getDimension(com.garnetec.core.R.dimen.sfa_user_profile_generated_icon_textSize));
            // The attachment row is hidden on every run of this group, whatever the post holds.
            this.linearAttachmentLayout.setVisibility(View.GONE);
            this.nestedScrollView.setVisibility(nestedScrollViewVisibility);
            // The comment form gets the post here and binds it when executeBindingsOn runs at the
            // end of this pass.
            this.partialCommentsEdit.setItem(item);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textGemboFeedItemAuthor, authorName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textGemboFeedItemTitle, itemTitle);
            com.garnetec.core.binding.BindingAdapters.setPublishedAtDate(this.textSocialFeedItemPublishedAtTime, itemDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, itemArea);
            this.mboundView7.setVisibility(itemArea == null || itemArea.isEmpty() ? View.GONE : View.VISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, itemTask);
            this.mboundView8.setVisibility(itemTask == null || itemTask.isEmpty() ? View.GONE : View.VISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, itemReport);
            this.mboundView9.setVisibility(itemReport == null || itemReport.isEmpty() ? View.GONE : View.VISIBLE);
        }
        // Comment id and scroll flag stay null and false when no actor is bound.
        if ((dirtyFlags & 0x21L) != 0) {
            this.commentsLayout.setCommentId(itemParentCommentId);
            this.commentsLayout.setScrollToCommentOnOpen(itemParentScrollToCommentOnOpen);
        }
        // 0x29 covers the post, actor and full bits, because the like icon and read count read
        // both values.
        if ((dirtyFlags & 0x29L) != 0) {
            com.garnetec.core.binding.BindingAdapters.setLikeItemIcon(this.imageLikeIcon, item, itemParent,
                getColorFromResource(this.imageLikeIcon, com.garnetec.core.R.color.sfa_like_icon_active_color),
                getColorFromResource(this.imageLikeIcon, com.garnetec.core.R.color.sfa_like_icon_color), null);
            com.garnetec.core.binding.BindingAdapters.setObjectReadCount(this.textReadCount, item, itemParent, true);
        }
        // Listeners and the form's background read no variable, so only the full bit reaches them.
        if ((dirtyFlags & 0x20L) != 0) {
            this.imageUserProfileIcon.setOnClickListener(mCallback1);
            this.mboundView11.setOnClickListener(mCallback2);
            this.partialCommentsEdit.setBackgroundColor(getColorFromResource(getRoot(), com.garnetec.core.R.color.npa_background));
        }
        // 0x30 is the comments-view bit 0x10 plus the full bit.
        if ((dirtyFlags & 0x30L) != 0) {
            this.partialCommentsDeleteIndicator.setCommentsView(commentsView);
            this.partialCommentsEdit.setCommentsView(commentsView);
        }
        // The includes run last, after this pass has handed them the post and comments view, so
        // they bind the new values in the same pass.
        executeBindingsOn(partialCommentsDeleteIndicator);
        executeBindingsOn(partialCommentsEdit);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids match those given to mCallback1 and mCallback2 in the constructor.
        switch(sourceId) {
            case 1: {
                // ContactsPageActor.navigate(itemParent.navigationController, item.ownerId)
                com.garnetec.core.dal.dto.GembaFeedPostItem item = mItem;
                com.garnetec.core.mvna.navigationactors.GembaPostPageActor itemParent = mItemParent;
                // Navigation needs the actor for its navigation controller and the post for the
                // owner id; if either is null, the click does nothing.
                if (itemParent != null && item != null) {
                    com.garnetec.core.mvna.navigationactors.base.BaseUserProfilePageActor.navigate(itemParent.getNavigationController(), item.getOwnerId());
                }
                break;
            }
            case 2: {
                // RatingsManager.getInstance().toggleLikeState(item)
                com.garnetec.core.dal.dto.GembaFeedPostItem item = mItem;
                // The current post is passed to the like toggle only when a ratings manager
                // instance is returned.
                com.garnetec.core.dal.RatingsManager ratingsManager = com.garnetec.core.dal.RatingsManager.getInstance();
                if (ratingsManager != null) {
                    ratingsManager.toggleLikeState(item);
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): itemParent
        flag 1 (0x2L): partialCommentsEdit
        flag 2 (0x4L): partialCommentsDeleteIndicator
        flag 3 (0x8L): item
        flag 4 (0x10L): commentsView
        flag 5 (0x20L): null
    flag mapping end*/
}
