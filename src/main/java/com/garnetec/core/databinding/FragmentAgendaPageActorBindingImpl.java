/*
 * Binds an agenda item and its page actor to a page layout. The binding drives the visibility of
 * the comments, question and like sections, passes comment and object ids to the comments list,
 * and hands a comments view to two included partial layouts. Each setter records a bit in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits, computes
 * values only for the inputs that changed, pushes them to the views, and finishes by running the
 * included bindings. Clicks on the like and comments icons come back through
 * _internalCallbackOnClick, which chooses its action by source id.
 */
package com.garnetec.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.utilities.comments.CommentsManager;

/**
 * Besides binding views, it is the listener for its own two click callbacks, so the click handlers
 * can read the current item and actor fields at the moment of the click.
 */
public class FragmentAgendaPageActorBindingImpl extends FragmentAgendaPageActorBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The count 51 matches the size of the bindings array built by mapBindings in the public
        // constructor, so it must change whenever a view slot is added or removed.
        sIncludes = new ViewDataBinding.IncludedLayouts(51);
        // The two partial layouts are included under the view at binding slot 1 and take slots 16
        // and 17, which the private constructor casts to their binding classes.
        sIncludes.setIncludes(1
            , new String[] {"partial_comments_delete_indicator", "partial_comments_edit"}
            , new int[] {16, 17}
            , new int[] {R.layout.partial_comments_delete_indicator, R.layout.partial_comments_edit});
        // Maps view ids to array slots for views that have an id but no bound expression, so
        // mapBindings can place them in slots 11 to 50, apart from 16 and 17.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.include_internal_toolbar, 11);
        sViewsWithIds.put(R.id.frame_page_loading, 12);
        sViewsWithIds.put(R.id.partial_forbidden_error_placeholder, 13);
        sViewsWithIds.put(R.id.image_toolbar_shadow, 14);
        sViewsWithIds.put(R.id.refresh_panel_layout, 15);
        sViewsWithIds.put(R.id.relative_webinar_container, 18);
        sViewsWithIds.put(R.id.progress_webinar_loading, 19);
        sViewsWithIds.put(R.id.text_webinar_start, 20);
        sViewsWithIds.put(R.id.text_webinar_title, 21);
        sViewsWithIds.put(R.id.youtube_player_view, 22);
        sViewsWithIds.put(R.id.custom_player_view, 23);
        sViewsWithIds.put(R.id.swipy_comments_refresh_layout, 24);
        sViewsWithIds.put(R.id.nested_scroll_view, 25);
        sViewsWithIds.put(R.id.relative_header_container, 26);
        sViewsWithIds.put(R.id.text_agenda_title, 27);
        sViewsWithIds.put(R.id.relative_agenda_info, 28);
        sViewsWithIds.put(R.id.linear_agenda_time, 29);
        sViewsWithIds.put(R.id.image_agenda_time, 30);
        sViewsWithIds.put(R.id.text_agenda_time, 31);
        sViewsWithIds.put(R.id.linear_agenda_area, 32);
        sViewsWithIds.put(R.id.image_agenda_area, 33);
        sViewsWithIds.put(R.id.text_agenda_area, 34);
        sViewsWithIds.put(R.id.relative_action_container, 35);
        sViewsWithIds.put(R.id.image_comments_icon, 36);
        sViewsWithIds.put(R.id.web_html_view, 37);
        sViewsWithIds.put(R.id.relative_agenda_read_more, 38);
        sViewsWithIds.put(R.id.text_read_more, 39);
        sViewsWithIds.put(R.id.flexbox_tags_container, 40);
        sViewsWithIds.put(R.id.relative_agenda_contacts, 41);
        sViewsWithIds.put(R.id.text_speakers_title, 42);
        sViewsWithIds.put(R.id.recycler_agenda_contacts_container, 43);
        sViewsWithIds.put(R.id.text_show_all_contacts, 44);
        sViewsWithIds.put(R.id.relative_agenda_child_agendas, 45);
        sViewsWithIds.put(R.id.recycler_agenda_child_agendas_container, 46);
        sViewsWithIds.put(R.id.text_show_all_agendas, 47);
        sViewsWithIds.put(R.id.relative_comments_container, 48);
        sViewsWithIds.put(R.id.text_question_label, 49);
        sViewsWithIds.put(R.id.switch_question, 50);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView7;
    // variables
    private long mDirtyFlags = -1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback128;
    /**
     * The two click listeners carry source ids 2 and 1. They are attached only in the
     * full-invalidate branch of executeBindings and routed to _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback127;

    public FragmentAgendaPageActorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 51-slot array by tag and by the id table,
        // and the private constructor then reads views out of that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }
    private FragmentAgendaPageActorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 3 is the number of locally observed fields, ids 0 to 2, which onFieldChange
        // dispatches on. Each cast below depends on the slot layout set up by the static tables.
        super(bindingComponent, root, 3
            , (com.garnetec.core.controls.comments.CommentsRecyclerView) bindings[10]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]
            , (android.webkit.WebView) bindings[23]
            , (com.google.android.flexbox.FlexboxLayout) bindings[40]
            , (android.view.View) bindings[12]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[30]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[11]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[29]
            , (com.garnetec.core.controls.comments.CommentsNestedScrollView) bindings[25]
            , (com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding) bindings[16]
            , (com.garnetec.core.databinding.PartialCommentsEditBinding) bindings[17]
            , (android.view.View) bindings[13]
            , (android.widget.ProgressBar) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[46]
            , (androidx.recyclerview.widget.RecyclerView) bindings[43]
            , (android.view.View) bindings[15]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[45]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[48]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[18]
            , (com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout) bindings[24]
            , (android.widget.Switch) bindings[50]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.webkit.WebView) bindings[37]
            , (com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView) bindings[22]
            );
        // Clearing the tags that mapBindings used to find bound views keeps those markers out of
        // view tags at runtime.
        this.commentsLayout.setTag(null);
        this.coordinatorViewContainer.setTag(null);
        this.imageLikeIcon.setTag(null);
        // This count text view is held only here, with no field in the parent class;
        // executeBindings sets its visibility and its comment count.
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        // Registering the included bindings lets their changes reach onFieldChange as local ids 1
        // and 2.
        setContainedBinding(this.partialCommentsDeleteIndicator);
        setContainedBinding(this.partialCommentsEdit);
        this.relativeCommentsIcon.setTag(null);
        this.relativeContentView.setTag(null);
        this.relativeLikeIcon.setTag(null);
        this.relativeQuestionContainer.setTag(null);
        this.relativeRootView.setTag(null);
        this.textCommentsTitle.setTag(null);
        this.textLikeCount.setTag(null);
        // Tags the root with this binding so the root view can be mapped back to it later.
        setRootTag(root);
        // listeners
        mCallback128 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        mCallback127 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // mDirtyFlags starts at -1, with every bit set. This call replaces it with 0x20, so the
        // first executeBindings runs every block, including the one-time listener setup.
        invalidateAll();
    }

    /**
     * Marks everything stale for this binding and both included bindings, then schedules a single
     * rebind.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is part of every mask tested in executeBindings. For example, 0x20 &
                // 0x29, 0x20 & 0x21 and 0x20 & 0x30 are all nonzero, so one assignment refreshes
                // all outputs.
                mDirtyFlags = 0x20L;
        }
        partialCommentsDeleteIndicator.invalidateAll();
        partialCommentsEdit.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding or either included binding still has work queued. The own flags
     * are read under the same lock the setters use.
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

    /**
     * Routes a generic variable id to the typed setter and returns false for any id this layout
     * does not declare. A wrong object type for a known id fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.AgendaItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.AgendaPageActor) variable);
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
     * Only stores the item and sets bit 0x8, without observing it, so later changes inside the
     * item need another setItem call or invalidateAll.
     */
    @Override
    public void setItem(@Nullable com.garnetec.core.dal.dto.AgendaItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x8 is part of masks 0x29 and 0x28. A pass with only this bit set refreshes the
            // comments, question and like outputs, but skips the actor-only block, since 0x8 &
            // 0x21 is 0.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.AgendaPageActor ItemParent) {
        // Observes the actor as local field 0, so its property notifications reach
        // onChangeItemParent. This happens before the field is assigned so the old actor is
        // unregistered first.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            // Bit 0x1 is part of masks 0x29 and 0x21, so it refreshes the comment id, scroll flag,
            // like visibility and the like and comment counts.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }
    @Override
    public void setCommentsView(@Nullable com.garnetec.core.controls.comments.CommentsRecyclerView CommentsView) {
        this.mCommentsView = CommentsView;
        synchronized(this) {
            // Bit 0x10 is tested only by mask 0x30, which hands the view to both included layouts.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.commentsView);
        super.requestRebind();
    }

    /**
     * Passes the lifecycle owner on to both included bindings so they follow the same lifecycle as
     * this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        partialCommentsDeleteIndicator.setLifecycleOwner(lifecycleOwner);
        partialCommentsEdit.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the registration order: 0 for the actor and 1 and 2 for the included
        // bindings registered in the constructor. An unknown id returns false and does not trigger
        // a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.AgendaPageActor) object, fieldId);
            case 1 :
                return onChangePartialCommentsEdit((com.garnetec.core.databinding.PartialCommentsEditBinding) object, fieldId);
            case 2 :
                return onChangePartialCommentsDeleteIndicator((com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.AgendaPageActor ItemParent, int fieldId) {
        // Only a whole-object notification, BR._all, marks the actor dirty. A change to a single
        // property returns false and does not refresh the views.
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
                    // Bit 0x2 is not tested by any mask in executeBindings. Returning true still
                    // requests a rebind, which reaches executeBindingsOn for the included layouts.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePartialCommentsDeleteIndicator(com.garnetec.core.databinding.PartialCommentsDeleteIndicatorBinding PartialCommentsDeleteIndicator, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Like bit 0x2, bit 0x4 is not part of any mask below. Its effect comes
                    // through the rebind of the included bindings.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the rebind pass. Values are computed and applied only for the groups whose dirty
     * bits are set, and then both included bindings are run.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter called while binding runs
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are copied to locals so that the whole pass works from one consistent set
        // of values.
        com.garnetec.core.dal.dto.AgendaItem item = mItem;
        com.garnetec.core.mvna.navigationactors.AgendaPageActor itemParent = mItemParent;
        com.garnetec.core.controls.comments.CommentsRecyclerView commentsView = mCommentsView;
        java.lang.String itemParentCommentId = null;
        java.lang.String itemCollectionName = null;
        boolean itemParentRatingEnabled = false;
        int itemEnabledQuestionFilterForCollectionVisibility = 0;
        boolean itemIsEnabledForCollectionAndItem = false;
        java.lang.String itemId = null;
        boolean itemIsEnabledQuestionFilterForCollection = false;
        boolean itemParentScrollToCommentOnOpen = false;
        int itemIsEnabledForCollectionAndItemVisibility = 0;
        int itemCollectionNameItemMVisibility = 0;
        com.garnetec.core.dal.dto.AgendaItem itemCollectionNamey = null;
        int itemParentRatingEnabledViewVISIBLEViewGONE = 0;

        // Mask 0x29 covers item, actor and full invalidation. The nested checks split it into work
        // for the item (0x28) and work for the actor (0x21).
        if ((dirtyFlags & 0x29L) != 0) {

            if ((dirtyFlags & 0x28L) != 0) {

                // With a null item, the collection name and id stay null, and the CommentsManager
                // calls below still run with that null name.
                if (item != null) {
                    // read item.collectionName
                    itemCollectionName = item.getCollectionName();
                    // read item.id
                    itemId = item.getId();
                    // read item
                    itemCollectionNamey = item;
                }

                // read item == null
                boolean itemCollectionNameItemMNull = (item) == (null);

                // The higher bits set here and below only record which branch was taken during
                // this pass.
                if ((dirtyFlags & 0x28L) != 0) {
                    if(itemCollectionNameItemMNull) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                // read item == null ? View.GONE : View.VISIBLE
                itemCollectionNameItemMVisibility = ((itemCollectionNameItemMNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));

                // read CommentsManager.getInstance()
                com.garnetec.core.utilities.comments.CommentsManager commentsManagerInstance = CommentsManager.getInstance();
                // read CommentsManager.getInstance().isEnabledQuestionFilterForCollection(item.collectionName)
                itemIsEnabledQuestionFilterForCollection = commentsManagerInstance.isEnabledQuestionFilterForCollection(itemCollectionName);
                // read CommentsManager.getInstance()
                com.garnetec.core.utilities.comments.CommentsManager commentsManagerInstance1 = CommentsManager.getInstance();
                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item)
                itemIsEnabledForCollectionAndItem = commentsManagerInstance1.isEnabledForCollectionAndItem(itemCollectionName, item);

                // The question-filter result feeds the combined visibility worked out after this
                // block.
                if ((dirtyFlags & 0x28L) != 0) {
                    if(itemIsEnabledQuestionFilterForCollection) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }

                if ((dirtyFlags & 0x28L) != 0) {
                    if(itemIsEnabledForCollectionAndItem) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item) ? View.VISIBLE : View.GONE
                itemIsEnabledForCollectionAndItemVisibility = ((itemIsEnabledForCollectionAndItem) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0x21 is the actor or full invalidation. With a null actor, the comment id stays
            // null and both flags stay false, so the like views become GONE.
            if ((dirtyFlags & 0x21L) != 0) {

                if (itemParent != null) {
                    // read itemParent.commentId
                    itemParentCommentId = itemParent.getCommentId();
                    // read itemParent.scrollToCommentOnOpen
                    itemParentScrollToCommentOnOpen = itemParent.getScrollToCommentOnOpen();
                    // read itemParent.ratingEnabled
                    itemParentRatingEnabled = itemParent.isRatingEnabled();
                }

                if ((dirtyFlags & 0x21L) != 0) {
                    if(itemParentRatingEnabled) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read itemParent.ratingEnabled ? View.VISIBLE : View.GONE
                itemParentRatingEnabledViewVISIBLEViewGONE = ((itemParentRatingEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // The question container is shown only when the question filter is on and comments are
        // enabled for the item. For example, if the filter is true and the item check is false,
        // the result is false and the container becomes GONE.
        if ((dirtyFlags & 0x28L) != 0) {

                // read CommentsManager.getInstance().isEnabledQuestionFilterForCollection(item.collectionName) ? CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item) : false
                boolean itemEnabledQuestionFilterForCollectionItemIsEnabledForCollectionAndItem = (itemIsEnabledQuestionFilterForCollection) ? (itemIsEnabledForCollectionAndItem) : (false);

                if ((dirtyFlags & 0x28L) != 0) {
                    if(itemEnabledQuestionFilterForCollectionItemIsEnabledForCollectionAndItem) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                // read (CommentsManager.getInstance().isEnabledQuestionFilterForCollection(item.collectionName) ? CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item) : false) ? View.VISIBLE : View.GONE
                itemEnabledQuestionFilterForCollectionVisibility = ((itemEnabledQuestionFilterForCollectionItemIsEnabledForCollectionAndItem) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Applies the item-driven outputs. The comments list gets its enabled state, object id and
        // schema id, which is the collection name. The main container becomes GONE when the item
        // is null.
        if ((dirtyFlags & 0x28L) != 0) {

            this.commentsLayout.setVisibility(itemIsEnabledForCollectionAndItemVisibility);
            this.commentsLayout.setEnabledForItem(itemIsEnabledForCollectionAndItem);
            this.commentsLayout.setObjectId(itemId);
            this.commentsLayout.setSchemaId(itemCollectionName);
            this.coordinatorViewContainer.setVisibility(itemCollectionNameItemMVisibility);
            this.mboundView7.setVisibility(itemIsEnabledForCollectionAndItemVisibility);
            // This passes the item itself, or null when there is no item, to the edit partial.
            this.partialCommentsEdit.setItem(itemCollectionNamey);
            this.relativeCommentsIcon.setVisibility(itemIsEnabledForCollectionAndItemVisibility);
            this.relativeQuestionContainer.setVisibility(itemEnabledQuestionFilterForCollectionVisibility);
            this.textCommentsTitle.setVisibility(itemIsEnabledForCollectionAndItemVisibility);
        }
        // Applies the actor-driven outputs. The like icon and like count share the rating
        // visibility.
        if ((dirtyFlags & 0x21L) != 0) {

            this.commentsLayout.setCommentId(itemParentCommentId);
            this.commentsLayout.setScrollToCommentOnOpen(itemParentScrollToCommentOnOpen);
            this.relativeLikeIcon.setVisibility(itemParentRatingEnabledViewVISIBLEViewGONE);
            this.textLikeCount.setVisibility(itemParentRatingEnabledViewVISIBLEViewGONE);
        }
        // These adapters take both item and actor, so they run when either one changes. Each like
        // view gets an active colour and a normal colour read from resources.
        if ((dirtyFlags & 0x29L) != 0) {

            BindingAdapters.setLikeItemIcon(this.imageLikeIcon, item, itemParent, getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_active_color), getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_color), null);
            com.garnetec.core.binding.BindingAdapters.setCommentsItemCount(this.mboundView7, item, itemParent, null);
            BindingAdapters.setLikeItemCount(this.textLikeCount, item, itemParent, getColorFromResource(textLikeCount, R.color.sfa_like_icon_active_color), getColorFromResource(textLikeCount, R.color.sfa_item_like_count_color), null);
        }
        // Mask 0x30 is the comments view or full invalidation. It hands the same view to both
        // included layouts.
        if ((dirtyFlags & 0x30L) != 0) {

            this.partialCommentsDeleteIndicator.setCommentsView(commentsView);
            this.partialCommentsEdit.setCommentsView(commentsView);
        }
        // Runs only after invalidateAll: it sets the edit partial background and attaches the
        // click listeners, which later rebinds do not set again.
        if ((dirtyFlags & 0x20L) != 0) {

            this.partialCommentsEdit.setBackgroundColor(getColorFromResource(getRoot(), R.color.epa_background_color));
            this.relativeCommentsIcon.setOnClickListener(mCallback128);
            this.relativeLikeIcon.setOnClickListener(mCallback127);
        }
        // The included bindings run last, after they have received their item and comments view
        // for this pass.
        executeBindingsOn(partialCommentsDeleteIndicator);
        executeBindingsOn(partialCommentsEdit);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemParent == null
        boolean itemParentNull = false;
        // item: AgendaItem
        com.garnetec.core.dal.dto.AgendaItem item = mItem;
        // itemParent: AgendaPageActor
        com.garnetec.core.mvna.navigationactors.AgendaPageActor itemParent = mItemParent;
        // RatingsManager.getInstance() != null
        boolean RatingsManagergetInstanceJavaLangObjectNull = false;
        // RatingsManager.getInstance()
        com.garnetec.core.dal.RatingsManager ratingsManagerInstance = null;



        // sourceId comes from the callback listeners built in the constructor: 2 for the comments
        // icon and 1 for the like icon. Any other id does nothing.
        switch(sourceId) {
            case 2: {
                // read itemParent == null
                itemParentNull = (itemParent) == (null);
                // With no actor bound, a tap on the comments icon is ignored.
                if (!itemParentNull) {
                    itemParent.navigateToBottom();
                }
                break;
            }
            // The like toggle is skipped if RatingsManager.getInstance() returns null. If it is
            // not null, the current item is passed even when that item is null.
            case 1: {
                // read RatingsManager.getInstance()
                ratingsManagerInstance = RatingsManager.getInstance();
                // read RatingsManager.getInstance() != null
                RatingsManagergetInstanceJavaLangObjectNull = (ratingsManagerInstance) != (null);
                if (RatingsManagergetInstanceJavaLangObjectNull) {
                    RatingsManager.getInstance().toggleLikeState(item);
                }
                break;
            }
        }
    }
}
