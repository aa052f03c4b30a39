/*
 * Binds the news page layout: it maps the inflated views into the parent class's fields, tracks
 * changed inputs as bits in mDirtyFlags, and on each binding pass pushes visibility, comment
 * settings, favorite, like and read-count state, and click listeners into the views. Setters OR in
 * a bit and request a rebind. executeBindings takes a snapshot of the bits under a lock, clears
 * them, recomputes only the values whose inputs changed, and then runs the two included comment
 * bindings. Clicks return through _internalCallbackOnClick, which uses the source id to call the
 * share, favorites or ratings manager. onFieldChange maps observer slot 0 to the page actor and
 * slots 1 and 2 to the included bindings.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.binding.BindingAdapters;

/**
 * Implements the callback listener interface so that the three click listeners can route clicks
 * back here with their source id.
 */
public class FragmentNewsPageActorBindingImpl extends FragmentNewsPageActorBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Records the included layouts inside this layout and the binding slots their bindings occupy.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views that carry an id but no bound expression;
     * mapBindings uses these ids to fill those slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for the 32 binding slots that this layout resolves.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(32);
        // The two included layouts are children of the view in slot 1, which is contentView; their
        // bindings go into slots 15 and 16.
        sIncludes.setIncludes(1, 
            new String[] {"partial_comments_delete_indicator", "partial_comments_edit"},
            new int[] {15, 16},
            new int[] {com.garnetec.core.R.layout.partial_comments_delete_indicator,
                com.garnetec.core.R.layout.partial_comments_edit});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.garnetec.core.R.id.frame_share_manager, 12);
        sViewsWithIds.put(com.garnetec.core.R.id.frame_page_loading, 13);
        sViewsWithIds.put(com.garnetec.core.R.id.partial_forbidden_error_placeholder, 14);
        sViewsWithIds.put(com.garnetec.core.R.id.app_bar_layout, 17);
        sViewsWithIds.put(com.garnetec.core.R.id.collapsing_toolbar_layout, 18);
        sViewsWithIds.put(com.garnetec.core.R.id.image_header_background, 19);
        sViewsWithIds.put(com.garnetec.core.R.id.view_image_scrim, 20);
        sViewsWithIds.put(com.garnetec.core.R.id.include_internal_toolbar, 21);
        sViewsWithIds.put(com.garnetec.core.R.id.view_status_bar_shadow, 22);
        sViewsWithIds.put(com.garnetec.core.R.id.nested_scroll_view, 23);
        sViewsWithIds.put(com.garnetec.core.R.id.text_news_page_title, 24);
        sViewsWithIds.put(com.garnetec.core.R.id.relative_news_page_published_at, 25);
        sViewsWithIds.put(com.garnetec.core.R.id.image_news_page_published_at, 26);
        sViewsWithIds.put(com.garnetec.core.R.id.text_news_page_published_at_time, 27);
        sViewsWithIds.put(com.garnetec.core.R.id.web_html_view, 28);
        sViewsWithIds.put(com.garnetec.core.R.id.linear_attachment_layout, 29);
        sViewsWithIds.put(com.garnetec.core.R.id.flexbox_tags_container, 30);
        sViewsWithIds.put(com.garnetec.core.R.id.image_share, 31);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    /**
     * Slot 9 text view; BindingAdapters.setObjectReadCount fills it from the item and actor.
     */
    @NonNull
    private final android.widget.TextView mboundView9;
    /**
     * Slot 10 view; it is shown and hidden together with commentsLayout, depending on whether
     * comments are enabled for the item.
     */
    @NonNull
    private final android.view.View mboundView10;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback164;
    /**
     * Share click listener with source id 3, set on layoutShare.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback162;
    /**
     * Listener with source id 2, set on layoutAddToFavorites.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback163;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the root hierarchy once and fills an array of 32 slots: tagged bound
     * views, id-only views from sViewsWithIds, and the bindings of the included layouts.
     */
    public FragmentNewsPageActorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot index is cast to the view type expected at that position in the parent
     * constructor; slot 0 is the root (rootActorView), and the value 3 reserves observer slots for
     * the actor and the two included bindings.
     */
    private FragmentNewsPageActorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[17]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[18]
            , (com.garnetec.core.controls.comments.CommentsRecyclerView) bindings[11]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.google.android.flexbox.FlexboxLayout) bindings[30]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[12]
            , (android.widget.ImageView) bindings[7]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[19]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[31]
            , (androidx.appcompat.widget.Toolbar) bindings[21]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[29]
            , (com.garnetec.core.controls.comments.CommentsNestedScrollView) bindings[23]
            , (com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding) bindings[15]
            , (com.garnetec.core.databinding.PartialCommentsEditBinding) bindings[16]
            , (android.view.View) bindings[14]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[24]
            , (android.widget.ImageView) bindings[20]
            , (android.view.View) bindings[22]
            , (android.webkit.WebView) bindings[28]
            );
        // Clears the tag that marked this view as bound in the layout, so it does not stay on the
        // view after mapping; the same is done for every bound view below.
        this.commentsLayout.setTag(null);
        this.contentView.setTag(null);
        this.imageAddToFavorites.setTag(null);
        this.imageLikeIcon.setTag(null);
        this.layoutAddToFavorites.setTag(null);
        this.layoutShare.setTag(null);
        // Slots 3, 9 and 10 are bound views that have no public field, so they are kept in private
        // fields here.
        this.mboundView10 = (android.view.View) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Registers each included binding as a child, so that its changes and lifecycle are tied
        // to this binding.
        setContainedBinding(this.partialCommentsDeleteIndicator);
        setContainedBinding(this.partialCommentsEdit);
        this.rootActorView.setTag(null);
        this.swipyCommentsRefreshLayout.setTag(null);
        this.textLikeCount.setTag(null);
        // Tags the root with this binding, so that a later bind on the same root can find it.
        setRootTag(root);
        // listeners
        mCallback164 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        // Each listener carries its source id, which lets the single _internalCallbackOnClick tell
        // the three clickable views apart.
        mCallback162 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback163 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // Invalidating here schedules the first full binding pass, which is also the only time the
        // 0x20 bit is set and the click listeners get attached.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces every pending bit with 0x20, the bit that means everything; because
                // every section mask in executeBindings includes 0x20, the next pass recomputes
                // all of them.
                mDirtyFlags = 0x20L;
        }
        // Included bindings keep their own flags, so they must be invalidated separately or they
        // would keep stale values.
        partialCommentsDeleteIndicator.invalidateAll();
        partialCommentsEdit.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's own bits first, then each included binding, because a pending
            // change in either one still needs a pass.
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
            setItem((com.garnetec.core.dal.dto.NewsCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.NewsPageActor) variable);
        }
        else if (BR.commentsView == variableId) {
            setCommentsView((com.garnetec.core.controls.comments.CommentsRecyclerView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.dal.dto.NewsCatalogItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x8 marks the item; in executeBindings it matches masks 0x28 and 0x29 but not
            // 0x21, so the actor-only section is skipped.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.item);
        // Only schedules a pass; the views change when executeBindings runs, not inside this
        // setter.
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.NewsPageActor ItemParent) {
        // Observes the new actor in slot 0 before storing it, so its change notifications reach
        // onFieldChange; passing null only drops the old registration. The item, by contrast, is
        // not observed, so changes inside it need another setItem call.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }
    @Override
    public void setCommentsView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView CommentsView) {
        this.mCommentsView = CommentsView;
        synchronized(this) {
            // Bit 0x10 matches only mask 0x30, so a new comments view reaches just the two
            // included bindings.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.commentsView);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwards the owner to both included bindings, so that LiveData-backed expressions in
        // them also follow this lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        partialCommentsDeleteIndicator.setLifecycleOwner(lifecycleOwner);
        partialCommentsEdit.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observer slot: 0 for the actor, 1 for the comment edit binding, and
        // 2 for the delete indicator; unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.NewsPageActor) object, fieldId);
            case 1 :
                return onChangePartialCommentsEdit((com.garnetec.core.databinding.PartialCommentsEditBinding) object, fieldId);
            case 2 :
                return onChangePartialCommentsDeleteIndicator((com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.NewsPageActor ItemParent, int fieldId) {
        // Only a whole-object change (BR._all) marks the actor dirty; a notification for a single
        // property returns false and triggers no rebind.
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
                    // Bit 0x2 belongs to the edit binding but appears in none of the section masks
                    // in executeBindings, so it leads to a pass without recomputing any expression
                    // here.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePartialCommentsDeleteIndicator(com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding PartialCommentsDeleteIndicator, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x4 plays the same role for the delete indicator, with the same effect.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits in use: 0x1 actor, 0x2 edit binding, 0x4 delete indicator, 0x8 item, 0x10 comments
        // view, and 0x20 full invalidate. For example, after setItem and setCommentsView the flags
        // are 0x18, which runs the 0x28, 0x29 and 0x30 sections and skips 0x21 and 0x20.
        long dirtyFlags = 0;
        // Copies and clears the flags under the same lock the setters use, so a setter running
        // during this pass sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the fields into locals once, so that the whole pass works with one consistent set
        // of inputs.
        com.garnetec.core.dal.dto.NewsCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.NewsPageActor itemParent = mItemParent;
        com.garnetec.core.controls.comments.CommentsRecyclerView commentsView = mCommentsView;
        java.lang.String itemParentCommentId = null;
        java.lang.String itemCollectionName = null;
        boolean itemParentScrollToCommentOnOpen = false;
        java.lang.String itemId = null;
        boolean itemParentIsRatingEnabled = false;
        boolean itemEnabledForCollection = false;
        boolean itemEnabledForCollectionAndItem = false;
        boolean itemParentShareable = false;
        boolean itemNull = false;
        int itemNullViewGONEViewVISIBLE = 0;
        int itemEnabledForCollectionViewVISIBLEViewGONE = 0;
        int itemEnabledForCollectionAndItemViewVISIBLEViewGONE = 0;
        int itemParentShareableViewVISIBLEViewGONE = 0;
        int itemParentIsRatingEnabledViewVISIBLEViewGONE = 0;

        // Both computation blocks are nested here because 0x29 covers the item (0x28) and the
        // actor (0x21) cases together.
        if ((dirtyFlags & 0x29L) != 0) {


            if ((dirtyFlags & 0x28L) != 0) {

                // With a null item, the collection name and id stay null, and those nulls are what
                // reach the managers and commentsLayout below.
                if (item != null) {
                    // read item.getCollectionName()
                    itemCollectionName = item.getCollectionName();
                    // read item.getId()
                    itemId = item.getId();
                }
                // read (item == null)
                itemNull = (item == null);
                if((dirtyFlags & 0x28L) != 0) {
                    if(itemNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // read FavoritesManager.getInstance().isEnabledForCollection(item.getCollectionName())
                itemEnabledForCollection = com.garnetec.core.dal.FavoritesManager.getInstance().isEnabledForCollection(itemCollectionName);
                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(item.getCollectionName(), item)
                itemEnabledForCollectionAndItem = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
                if((dirtyFlags & 0x28L) != 0) {
                    if(itemEnabledForCollection) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0x28L) != 0) {
                    if(itemEnabledForCollectionAndItem) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read (item == null) ? View.GONE : View.VISIBLE
                    itemNullViewGONEViewVISIBLE = ((itemNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read itemEnabledForCollection ? View.VISIBLE : View.GONE
                    itemEnabledForCollectionViewVISIBLEViewGONE = ((itemEnabledForCollection) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read itemEnabledForCollectionAndItem ? View.VISIBLE : View.GONE
                    itemEnabledForCollectionAndItemViewVISIBLEViewGONE = ((itemEnabledForCollectionAndItem) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x21L) != 0) {


                // With a null actor every option stays false, so share, rating and like count are
                // hidden and no comment id is set.
                if (itemParent != null) {
                    // read itemParent.getCommentId()
                    itemParentCommentId = itemParent.getCommentId();
                    // read itemParent.getScrollToCommentOnOpen()
                    itemParentScrollToCommentOnOpen = itemParent.getScrollToCommentOnOpen();
                    // read itemParent.isRatingEnabled()
                    itemParentIsRatingEnabled = itemParent.isRatingEnabled();
                    // read itemParent.shareable()
                    itemParentShareable = itemParent.shareable();
                }
                if((dirtyFlags & 0x21L) != 0) {
                    if(itemParentIsRatingEnabled) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x21L) != 0) {
                    if(itemParentShareable) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                    // read (itemParent.shareable()) ? View.VISIBLE : View.GONE
                    itemParentShareableViewVISIBLEViewGONE = ((itemParentShareable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read (itemParent.isRatingEnabled()) ? View.VISIBLE : View.GONE
                    itemParentIsRatingEnabledViewVISIBLEViewGONE = ((itemParentIsRatingEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x28L) != 0) {

                // The same visibility value drives commentsLayout and mboundView10, so the two
                // always appear and disappear together.
                this.commentsLayout.setVisibility(itemEnabledForCollectionAndItemViewVISIBLEViewGONE);
                this.commentsLayout.setEnabledForItem(itemEnabledForCollectionAndItem);
                this.commentsLayout.setObjectId(itemId);
                // The collection name becomes the comments schema id and the item id becomes the
                // object id; both are null when the item is null.
                this.commentsLayout.setSchemaId(itemCollectionName);
                this.layoutAddToFavorites.setVisibility(itemEnabledForCollectionViewVISIBLEViewGONE);
                this.mboundView10.setVisibility(itemEnabledForCollectionAndItemViewVISIBLEViewGONE);
                this.partialCommentsEdit.setItem(item);
                this.swipyCommentsRefreshLayout.setVisibility(itemNullViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x21L) != 0) {

                // These values tell the comments list which comment to target and whether to
                // scroll to it when the page opens.
                this.commentsLayout.setCommentId(itemParentCommentId);
                this.commentsLayout.setScrollToCommentOnOpen(itemParentScrollToCommentOnOpen);
                this.layoutShare.setVisibility(itemParentShareableViewVISIBLEViewGONE);
                // One rating flag controls both the like control in slot 3 and the like count
                // text.
                this.mboundView3.setVisibility(itemParentIsRatingEnabledViewVISIBLEViewGONE);
                this.textLikeCount.setVisibility(itemParentIsRatingEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x29L) != 0) {

                // The adapters need both the item and the actor, so this block runs when either
                // one changes; colors and bookmark drawables are resolved from resources on every
                // such pass.
                BindingAdapters.setFavoriteItem(this.imageAddToFavorites, item, getColorFromResource(this.imageAddToFavorites, com.garnetec.core.R.color.nca_fav_icon_active_color), itemParent, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.imageAddToFavorites.getContext(), com.garnetec.core.R.drawable.ic_add_to_favorites_bookmark), androidx.appcompat.content.res.AppCompatResources.getDrawable(this.imageAddToFavorites.getContext(), com.garnetec.core.R.drawable.ic_remove_from_favorites_bookmark));
                BindingAdapters.setLikeItemIcon(this.imageLikeIcon, item, itemParent, getColorFromResource(this.imageLikeIcon, com.garnetec.core.R.color.sfa_like_icon_active_color), getColorFromResource(this.imageLikeIcon, com.garnetec.core.R.color.sfa_like_icon_color), null);
                BindingAdapters.setObjectReadCount(this.mboundView9, item, itemParent, true);
                BindingAdapters.setLikeItemCount(this.textLikeCount, item, itemParent, getColorFromResource(this.textLikeCount, com.garnetec.core.R.color.sfa_like_icon_active_color), getColorFromResource(this.textLikeCount, com.garnetec.core.R.color.sfa_item_like_count_color), null);
        }
        // 0x20 is set only by invalidateAll, so listeners and the edit background are applied on a
        // full pass rather than on every variable change.
        if ((dirtyFlags & 0x20L) != 0) {

            this.layoutAddToFavorites.setOnClickListener(mCallback163);
            this.layoutShare.setOnClickListener(mCallback164);
            this.mboundView3.setOnClickListener(mCallback162);
            this.partialCommentsEdit.setBackgroundColor(getColorFromResource(this.getRoot(), com.garnetec.core.R.color.npa_background));
        }
        // A new comments view or a full pass hands the list to both included bindings, so they act
        // on the same comments view.
        if ((dirtyFlags & 0x30L) != 0) {

            this.partialCommentsDeleteIndicator.setCommentsView(commentsView);
            this.partialCommentsEdit.setCommentsView(commentsView);
        }
        // Runs after the values have been pushed into the included bindings, so their pass sees
        // the new item and comments view within the same frame.
        executeBindingsOn(partialCommentsDeleteIndicator);
        executeBindingsOn(partialCommentsEdit);
    }

    // Source ids: 1 - like toggle, 2 - favorites toggle, 3 - share
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Fields are read at click time, not when binding ran, so a click acts on whatever setItem
        // and setItemParent last stored.
        switch(sourceId) {
            case 3: {
                // item
                com.garnetec.core.dal.dto.NewsCatalogItem item = mItem;
                // itemParent
                com.garnetec.core.mvna.navigationactors.NewsPageActor itemParent = mItemParent;
                // With no actor or no share manager the click does nothing; share still receives
                // the item even when it is null.
                if (itemParent != null) {
                    // itemParent.getShareManager()
                    com.garnetec.core.controls.ShareManager itemParentShareManager = itemParent.getShareManager();
                    if (itemParentShareManager != null) {
                        // itemParent.getShareManager().share(item)
                        itemParentShareManager.share(item);
                    }
                }
                break;
            }
            case 2: {
                // item
                com.garnetec.core.dal.dto.NewsCatalogItem item = mItem;
                // Toggles the favorite state of the current item through the shared manager; the
                // bookmark icon is redrawn only when a later binding pass runs.
                if (com.garnetec.core.dal.FavoritesManager.getInstance() != null) {
                    // FavoritesManager.getInstance().toggleFavState(item)
                    com.garnetec.core.dal.FavoritesManager.getInstance().toggleFavState(item);
                }
                break;
            }
            case 1: {
                // item
                com.garnetec.core.dal.dto.NewsCatalogItem item = mItem;
                // Toggles the like state of the current item; the icon and count are refreshed by
                // BindingAdapters on the next pass that covers 0x29.
                if (com.garnetec.core.dal.RatingsManager.getInstance() != null) {
                    // RatingsManager.getInstance().toggleLikeState(item)
                    com.garnetec.core.dal.RatingsManager.getInstance().toggleLikeState(item);
                }
                break;
            }
        }
    }
}
