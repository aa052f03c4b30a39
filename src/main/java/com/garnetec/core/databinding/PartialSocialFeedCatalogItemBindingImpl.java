/*
 * Binds one social feed post item and its parent feed actor into a card layout: it fills text,
 * images and counters, and it shows or hides sections based on post data, manager flags and parent
 * settings. The setters record which input changed as bits in a dirty mask and ask for a rebind.
 * executeBindings later takes and clears that mask, works out visibilities in short-circuit order,
 * and updates only the view groups that depend on the changed inputs. Click listeners are attached
 * once and route every tap through one dispatcher keyed by a source id, which reads the current
 * item and parent at the moment of the click.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.viewtracking.ObjectViewsManager;

/**
 * Implements the listener interface so that each view's click wrapper can call back into
 * _internalCallbackOnClick with its own numeric source id.
 */
public class PartialSocialFeedCatalogItemBindingImpl extends PartialSocialFeedCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists the views that have an id but no binding expression; mapBindings stores the comments
     * icon at slot 22, and the constructor hands that slot to the superclass.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.image_comments_icon, 22);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView10;
    @NonNull
    private final android.widget.HorizontalScrollView mboundView11;
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    @NonNull
    private final android.widget.RelativeLayout mboundView14;
    @NonNull
    private final android.widget.TextView mboundView16;
    @NonNull
    private final android.widget.RelativeLayout mboundView17;
    @NonNull
    private final android.widget.TextView mboundView18;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.TextView mboundView21;
    @NonNull
    private final android.widget.ImageView mboundView6;
    // listeners
    private final android.view.View.OnClickListener mCallback47;
    /**
     * One wrapper per clickable view, each built with a source id from 1 to 11. The number in the
     * field name differs from the id the wrapper carries, so go by the constructor when matching a
     * field to a case in _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback55;
    private final android.view.View.OnClickListener mCallback50;
    private final android.view.View.OnClickListener mCallback48;
    private final android.view.View.OnClickListener mCallback56;
    private final android.view.View.OnClickListener mCallback51;
    private final android.view.View.OnClickListener mCallback49;
    private final android.view.View.OnClickListener mCallback52;
    private final android.view.View.OnClickListener mCallback46;
    private final android.view.View.OnClickListener mCallback54;
    private final android.view.View.OnClickListener mCallback53;
    // dirty flag
    private long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): itemParent
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/

    public PartialSocialFeedCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves all 23 binding slots (0 to 22) from the inflated root, using the id table
        // above, before the private constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private PartialSocialFeedCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-object slot; setItemParent fills it through
        // updateRegistration(0, ...) and onFieldChange handles it as case 0.
        super(bindingComponent, root, 1
            , (com.google.android.material.chip.ChipGroup) bindings[12]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[15]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (com.garnetec.core.controls.TextViewWithUriSupport) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // Clearing the tags that mapBindings read keeps the layout markers from lingering on the
        // views once they are bound.
        this.chipGroup.setTag(null);
        this.imageAddToFavorites.setTag(null);
        this.imageLikeIcon.setTag(null);
        this.imageUserProfileIcon.setTag(null);
        this.layoutAddToFavorites.setTag(null);
        this.linearAttachmentLayout.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.RelativeLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.HorizontalScrollView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.RelativeLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.RelativeLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.textExpandButton.setTag(null);
        this.textSocialFeedItemPublishedAtTime.setTag(null);
        this.textSocialFeedItemSubtitle.setTag(null);
        this.textSocialFeedItemTitle.setTag(null);
        // Ties this binding to the root view so that code holding only the root can find the
        // binding again.
        setRootTag(root);
        // listeners
        mCallback47 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // Each wrapper holds this binding and an id; the switch in _internalCallbackOnClick must
        // have a case for every id created here (1 to 11).
        mCallback55 = new com.garnetec.core.generated.callback.OnClickListener(this, 10);
        mCallback50 = new com.garnetec.core.generated.callback.OnClickListener(this, 5);
        mCallback48 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        mCallback56 = new com.garnetec.core.generated.callback.OnClickListener(this, 11);
        mCallback51 = new com.garnetec.core.generated.callback.OnClickListener(this, 6);
        mCallback49 = new com.garnetec.core.generated.callback.OnClickListener(this, 4);
        mCallback52 = new com.garnetec.core.generated.callback.OnClickListener(this, 7);
        mCallback46 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback54 = new com.garnetec.core.generated.callback.OnClickListener(this, 9);
        mCallback53 = new com.garnetec.core.generated.callback.OnClickListener(this, 8);
        // Replaces the initial all-ones mask with 0x4 alone, so the first bind runs every block,
        // including the one-time listener setup that only 0x4 unlocks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the mask to 0x4 rather than OR-ing it discards any pending item or
                // parent bits; that loses nothing, because each block tests 0x4 as part of its
                // mask (0x7, 0x6 or 0x5).
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit, set by a setter, by invalidateAll or by a parent change, means
        // executeBindings has not yet consumed the pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by variable id and returns false for any id other than item or itemParent,
        // leaving the binding unchanged; the cast throws if the value has the wrong type.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.SocialFeedPostItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.SocialFeedActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.dal.dto.SocialFeedPostItem Item) {
        // The item is not registered for change observation; a change inside the same item object
        // is not seen until setItem or invalidateAll runs again.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.SocialFeedActor ItemParent) {
        // Registers the parent in observed slot 0, and drops any earlier parent, so that its
        // change notifications reach onFieldChange.
        updateRegistration(0, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    /**
     * Slot 0 is the only registered slot; any other id returns false and schedules nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.SocialFeedActor) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object notification (BR._all) marks the parent dirty and returns true to
     * request a rebind; a notification for a single property returns false and leaves the views as
     * they are.
     */
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.SocialFeedActor ItemParent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits 0x1, 0x2 and 0x4 are inputs; every higher bit is set only on the local copy, to record
     * which side of a condition was taken, so that later blocks evaluate an operand only when the
     * short-circuit result needs it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the mask and clears it under the lock, so a setter that runs during this pass sets
        // fresh bits and schedules a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.SocialFeedPostItem Item = mItem;
        com.garnetec.core.mvna.navigationactors.SocialFeedActor ItemParent = mItemParent;
        java.lang.String ItemCollectionName = null;
        java.util.Date ItemCreatedAtDate = null;
        boolean ItemShowAttachments = false;
        java.lang.String ItemText = null;
        java.lang.Integer ItemOwnerId = null;
        java.lang.String ItemReadMoreText = null;
        boolean ItemIsOwner = false;
        boolean ItemParentRatingEnabled = false;
        boolean ItemTextNull = false;
        boolean ItemTextEmpty = false;
        boolean ItemParentHidingUserPostsEnabled = false;
        boolean favoritesEnabled = false;
        boolean commentsEnabled = false;
        boolean ratingOrCommentsEnabled = false;
        boolean countersEnabled = false;
        boolean viewsShowEnabled = false;
        int attachmentsVisibility = 0;
        int favoritesVisibility = 0;
        int commentsVisibility = 0;
        int ratingVisibility = 0;
        int contextMenuVisibility = 0;
        int subtitleVisibility = 0;
        int countersVisibility = 0;
        float chipTopMargin = 0;
        float paddingEnd = 0;
        com.garnetec.core.mvna.navigationactors.SocialFeedActor hashtagController = null;

        // With only 0x1 set, for example after a parent notification, the item-only block below is
        // skipped, and the locals it would fill keep their defaults unless a later lazy block
        // reads them again.
        if ((dirtyFlags & 0x7L) != 0) {
            // A null item leaves every item-derived value at its default: attachments hidden, text
            // null (so the subtitle is hidden), and a null owner id and date passed to the
            // adapters.
            if ((dirtyFlags & 0x6L) != 0) {
                if (Item != null) {
                    // read Item.collectionName
                    ItemCollectionName = Item.getCollectionName();
                    // read Item.createdAtDate
                    ItemCreatedAtDate = Item.getCreatedAtDate();
                    // read Item.showAttachments
                    ItemShowAttachments = Item.getShowAttachments();
                    // read Item.text
                    ItemText = Item.getText();
                    // read Item.ownerId
                    ItemOwnerId = Item.getOwnerId();
                    // read Item.readMoreText
                    ItemReadMoreText = Item.getReadMoreText();
                }
                // Records the attachments choice as bits; no later block in this method tests
                // these bits.
                if((dirtyFlags & 0x6L) != 0) {
                    if(ItemShowAttachments) {
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x2000000L;
                    }
                }

                // read FavoritesManager.instance.isEnabledForCollection(Item.collectionName)
                favoritesEnabled = FavoritesManager.getInstance().isEnabledForCollection(ItemCollectionName);
                // read CommentsManager.instance.isEnabledForCollectionAndItem(Item.collectionName, Item)
                commentsEnabled = CommentsManager.getInstance().isEnabledForCollectionAndItem(ItemCollectionName, Item);
                // read (ItemShowAttachments) ? (View.VISIBLE) : (View.GONE)
                attachmentsVisibility = ((ItemShowAttachments) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // Both sides are resolved against mboundView10's resources; with attachments
                // hidden the chip row gets the zero dimension as its top margin.
                chipTopMargin = (ItemShowAttachments) ? (mboundView10.getResources().getDimension(R.dimen.sfa_chip_top_margin)) : (mboundView10.getResources().getDimension(R.dimen.zero));
                // read Item.text == null
                ItemTextNull = ItemText == null;

                // The 0x400 and 0x200 bits record the favorites choice; this pass never tests them
                // afterwards.
                if((dirtyFlags & 0x6L) != 0) {
                    if(favoritesEnabled) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(commentsEnabled) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(ItemTextNull) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }

                // These two visibilities are applied only in the 0x6 block near the end, so a
                // parent-only change never updates them.
                favoritesVisibility = ((favoritesEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                commentsVisibility = ((commentsEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }

            // Ownership is read for any dirty input because it decides the context-menu
            // visibility, which the 0x7 block applies, and a parent change alone can also change
            // that outcome.
            if (Item != null) {
                // read Item.isOwner
                ItemIsOwner = Item.isOwner();
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(ItemIsOwner) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // A non-owner sets 0x800000, the only trigger for reading the parent's
            // hidingUserPostsEnabled below; owners skip that read because they always see the
            // menu.
            if((dirtyFlags & 0x7L) != 0) {
                if(ItemIsOwner) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }

            // A null parent leaves rating off, which sets 0x8000 and sends the comments check down
            // the lazy path.
            if (ItemParent != null) {
                // read ItemParent.ratingEnabled
                ItemParentRatingEnabled = ItemParent.isRatingEnabled();
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(ItemParentRatingEnabled) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            // The 0x40000000 and 0x20000000 bits record the rating choice; this pass never tests
            // them afterwards.
            if((dirtyFlags & 0x5L) != 0) {
                if(ItemParentRatingEnabled) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
            }

            // The padding reads one of two dimensions from mboundView2's resources and is applied
            // only in the 0x6 block.
            if ((dirtyFlags & 0x6L) != 0) {
                // owners get extra room for the context menu button
                paddingEnd = mboundView2.getResources().getDimension((ItemIsOwner) ? (R.dimen.sfa_item_with_button_horizontalPadding) : (R.dimen.sfa_item_horizontalPadding));
            }
            // The parent is copied into hashtagController only here; when only the item is dirty,
            // the 0x5 block that consumes it does not run, so the stale null never reaches the
            // adapter.
            if ((dirtyFlags & 0x5L) != 0) {
                ratingVisibility = ((ItemParentRatingEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                hashtagController = ItemParent;
            }
        }
        // Needed for a parent-only pass, where the item block did not run: for example, with mask
        // 0x1 and rating off, the collection name and commentsEnabled are still unset, so both are
        // read here before ratingOrCommentsEnabled is computed.
        if ((dirtyFlags & 0x8000L) != 0) {
            // rating is off, so the comments flag decides on its own
            if (Item != null) {
                ItemCollectionName = Item.getCollectionName();
            }
            commentsEnabled = CommentsManager.getInstance().isEnabledForCollectionAndItem(ItemCollectionName, Item);
            if((dirtyFlags & 0x6L) != 0) {
                if(commentsEnabled) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }
        // 0x80000 is set only when the text is non-null, so isEmpty is never called on null; in a
        // parent-only pass this bit is never set and ItemTextEmpty stays false.
        if ((dirtyFlags & 0x80000L) != 0) {
            if (ItemText != null) {
                // read Item.text.isEmpty()
                ItemTextEmpty = ItemText.isEmpty();
            }
        }
        // safeUnbox turns a null Boolean, or a missing parent, into false, so a non-owner with no
        // parent setting gets no context menu.
        if ((dirtyFlags & 0x800000L) != 0) {
            // read androidx.databinding.ViewDataBinding.safeUnbox(ItemParent.hidingUserPostsEnabled)
            ItemParentHidingUserPostsEnabled = androidx.databinding.ViewDataBinding.safeUnbox(ItemParent != null ? ItemParent.getHidingUserPostsEnabled() : null);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Short-circuits: with rating on, comments are not consulted. With rating off and
            // comments off, 0x2000 is set below, which forces the favorites check.
            ratingOrCommentsEnabled = (ItemParentRatingEnabled) ? (true) : (commentsEnabled);
            // The menu is shown to the owner or, for other users, when the parent allows hiding
            // posts; for example, owner false with hiding true gives VISIBLE.
            boolean showContextMenu = (ItemIsOwner) ? (true) : (ItemParentHidingUserPostsEnabled);
            if((dirtyFlags & 0x7L) != 0) {
                if(ratingOrCommentsEnabled) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(showContextMenu) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
            contextMenuVisibility = ((showContextMenu) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The subtitle is hidden for a null or empty text; for example, with text "" the null test
        // gives false, 0x80000 led to isEmpty() being true, and the visibility becomes GONE.
        if ((dirtyFlags & 0x6L) != 0) {
            boolean ItemTextNullOrEmpty = (ItemTextNull) ? (true) : (ItemTextEmpty);
            if((dirtyFlags & 0x6L) != 0) {
                if(ItemTextNullOrEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            subtitleVisibility = ((ItemTextNullOrEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Reached only when rating and comments are both off; the collection name is read again
        // because a parent-only pass skipped the item block.
        if ((dirtyFlags & 0x2000L) != 0) {
            // neither rating nor comments are on, so the favorites flag decides
            if (Item != null) {
                ItemCollectionName = Item.getCollectionName();
            }
            favoritesEnabled = FavoritesManager.getInstance().isEnabledForCollection(ItemCollectionName);
            if((dirtyFlags & 0x6L) != 0) {
                if(favoritesEnabled) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }
        // The counters row needs at least one of rating, comments or favorites; if none is on,
        // 0x800 is set and the view-count setting decides instead.
        if ((dirtyFlags & 0x7L) != 0) {
            countersEnabled = (ratingOrCommentsEnabled) ? (true) : (favoritesEnabled);
            if((dirtyFlags & 0x7L) != 0) {
                if(countersEnabled) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        if ((dirtyFlags & 0x800L) != 0) {
            // read ObjectViewsManager.instance.isShowEnabledForCollection(Item.collectionName)
            viewsShowEnabled = ObjectViewsManager.getInstance().isShowEnabledForCollection(Item != null ? Item.getCollectionName() : ItemCollectionName);
        }
        // For example, rating, comments and favorites all off but views shown gives showCounters
        // true, so mboundView13 stays VISIBLE with only the read count in it.
        if ((dirtyFlags & 0x7L) != 0) {
            boolean showCounters = (countersEnabled) ? (true) : (viewsShowEnabled);
            if((dirtyFlags & 0x7L) != 0) {
                if(showCounters) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            countersVisibility = ((showCounters) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Listeners are set only on a full invalidate; they need no rebind on data changes because
        // the dispatcher reads the current item and parent when it is clicked.
        if ((dirtyFlags & 0x4L) != 0) {
            this.chipGroup.setOnClickListener(mCallback53);
            this.imageUserProfileIcon.setOnClickListener(mCallback47);
            this.layoutAddToFavorites.setOnClickListener(mCallback56);
            this.linearAttachmentLayout.setOnClickListener(mCallback50);
            this.mboundView1.setOnClickListener(mCallback46);
            this.mboundView10.setOnClickListener(mCallback51);
            this.mboundView11.setOnClickListener(mCallback52);
            this.mboundView14.setOnClickListener(mCallback54);
            this.mboundView17.setOnClickListener(mCallback55);
            this.mboundView6.setOnClickListener(mCallback48);
            this.textSocialFeedItemSubtitle.setOnClickListener(mCallback49);
        }
        // These adapters take both item and parent, so they rerun when either changes; the colors
        // and drawables are resolved from resources again on every such pass.
        if ((dirtyFlags & 0x7L) != 0) {
            com.garnetec.core.binding.BindingAdapters.bindViewWithParent(this.chipGroup, Item, ItemParent);
            com.garnetec.core.binding.BindingAdapters.setFavoriteItem(this.imageAddToFavorites, Item, getColorFromResource(this.imageAddToFavorites, R.color.nca_fav_icon_active_color), ItemParent, AppCompatResources.getDrawable(this.imageAddToFavorites.getContext(), R.drawable.ic_add_to_favorites_bookmark), AppCompatResources.getDrawable(this.imageAddToFavorites.getContext(), R.drawable.ic_remove_from_favorites_bookmark));
            com.garnetec.core.binding.BindingAdapters.setLikeItemIcon(this.imageLikeIcon, Item, ItemParent, getColorFromResource(this.imageLikeIcon, R.color.sfa_like_icon_active_color), getColorFromResource(this.imageLikeIcon, R.color.sfa_like_icon_color), null);
            com.garnetec.core.binding.BindingAdapters.objectMarkRead(this.mboundView0, Item, ItemParent);
            this.mboundView13.setVisibility(countersVisibility);
            com.garnetec.core.binding.BindingAdapters.setLikeItemCount(this.mboundView16, Item, ItemParent, getColorFromResource(this.mboundView16, R.color.sfa_like_icon_active_color), getColorFromResource(this.mboundView16, R.color.sfa_item_like_count_color), null);
            com.garnetec.core.binding.BindingAdapters.setCommentsItemCount(this.mboundView18, Item, ItemParent, null);
            com.garnetec.core.binding.BindingAdapters.setObjectReadCount(this.mboundView21, Item, ItemParent, false);
            this.mboundView6.setVisibility(contextMenuVisibility);
        }
        // Item-only views: this block does not run for a parent change, so a parent update never
        // rebinds the text, date, attachments, padding or the favorites and comments visibilities.
        if ((dirtyFlags & 0x6L) != 0) {
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, ItemOwnerId, (this.imageUserProfileIcon.getResources().getDimension(R.dimen.sfa_user_profile_icon_size)), (this.imageUserProfileIcon.getResources().getDimension(R.dimen.sfa_user_profile_generated_icon_textSize)));
            this.layoutAddToFavorites.setVisibility(favoritesVisibility);
            this.linearAttachmentLayout.setVisibility(attachmentsVisibility);
            com.garnetec.core.binding.BindingAdapters.bindAttachments(this.linearAttachmentLayout, Item, null, null);
            com.garnetec.core.binding.BindingAdapters.setTopMargin(this.mboundView10, chipTopMargin);
            this.mboundView17.setVisibility(commentsVisibility);
            this.mboundView18.setVisibility(commentsVisibility);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.mboundView2, paddingEnd);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textExpandButton, ItemReadMoreText);
            com.garnetec.core.binding.BindingAdapters.setSocialPostPublishedDate(this.textSocialFeedItemPublishedAtTime, ItemCreatedAtDate);
            this.textSocialFeedItemSubtitle.setVisibility(subtitleVisibility);
            // The collapsed line count comes from an integer resource, read on each item rebind;
            // the remaining arguments are passed as null.
            com.garnetec.core.binding.BindingAdapters.bindExpandingText(this.textSocialFeedItemSubtitle, ItemText, this.textSocialFeedItemSubtitle.getResources().getInteger(R.integer.sfa_collapsed_text_lines), null, null, null, null);
            com.garnetec.core.binding.BindingAdapters.bindAuthorName(this.textSocialFeedItemTitle, Item);
        }
        // The rating views and the hashtag handler follow the parent alone, so an item-only change
        // leaves them as they were.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView14.setVisibility(ratingVisibility);
            this.mboundView16.setVisibility(ratingVisibility);
            com.garnetec.core.binding.BindingAdapters.setHashtagOpenerController(this.textSocialFeedItemSubtitle, hashtagController);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The cases read the fields again into these same locals before using them, so each click
        // acts on the item and parent current at tap time, not at bind time.
        com.garnetec.core.dal.dto.SocialFeedPostItem mItem = this.mItem;
        com.garnetec.core.mvna.navigationactors.SocialFeedActor mItemParent = this.mItemParent;
        boolean mItemParentBoolean = false;
        boolean mItemParentBoolean2 = false;
        com.garnetec.core.mvna.interfaces.NavigationController navigationControllerFromSocialFeedActor = null;
        boolean mItemBoolean = false;
        boolean mItemParentBoolean3 = false;
        switch(sourceId) {
            // Source id 1 (mboundView1) opens the post through the parent; with no parent the tap
            // does nothing, and a null item is still passed through.
            case 1: {
                // localize variables for thread safety
                mItem = this.mItem;
                mItemParent = this.mItemParent;
                mItemParentBoolean = mItemParent != null;
                if (mItemParentBoolean) {
                    mItemParent.navigateTo(mItem);
                }
                break;
            }
            // Source id 10 (mboundView17, the comments area) calls the two-argument navigateTo
            // with true, unlike the plain navigation cases.
            case 10: {
                // localize variables for thread safety
                mItem = this.mItem;
                mItemParent = this.mItemParent;
                mItemParentBoolean = mItemParent != null;
                if (mItemParentBoolean) {
                    mItemParent.navigateTo(mItem, true);
                }
                break;
            }
            case 11: {
                // localize variables for thread safety
                mItem = this.mItem;

                // Source id 11 (favorites layout) does not consult the parent; it toggles the item
                // through the favorites manager only when getInstance returns a non-null instance.
                com.garnetec.core.dal.FavoritesManager.getInstance();
                mItemBoolean = com.garnetec.core.dal.FavoritesManager.getInstance() != null;
                if (mItemBoolean) {
                    com.garnetec.core.dal.FavoritesManager.getInstance().toggleFavState(mItem);
                }
                break;
            }
            // Source id 2 (profile icon) needs both a parent and an item; it passes the parent's
            // navigation controller and the item's owner id to the contacts page navigation.
            case 2: {
                // localize variables for thread safety
                mItem = this.mItem;
                mItemParent = this.mItemParent;
                mItemParentBoolean2 = mItemParent != null;
                if (mItemParentBoolean2) {
                    navigationControllerFromSocialFeedActor = mItemParent.getNavigationController();

                    mItemBoolean = mItem != null;
                    if (mItemBoolean) {
                        com.garnetec.core.mvna.navigationactors.ContactsPageActor.navigate(navigationControllerFromSocialFeedActor, mItem.getOwnerId());
                    }
                }
                break;
            }
            // Source id 3 (mboundView6, the context-menu button) asks the parent to open the menu
            // for this item.
            case 3: {
                // localize variables for thread safety
                mItem = this.mItem;
                mItemParent = this.mItemParent;
                mItemParentBoolean = mItemParent != null;
                if (mItemParentBoolean) {
                    mItemParent.openContextMenu(mItem);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                mItem = this.mItem;
                mItemParent = this.mItemParent;
                mItemParentBoolean = mItemParent != null;
                if (mItemParentBoolean) {
                    mItemParent.navigateTo(mItem);
                }
                break;
            }
            // Source id 5 (attachments layout) opens the attachments rather than the post itself.
            case 5: {
                // localize variables for thread safety
                mItem = this.mItem;
                mItemParent = this.mItemParent;
                mItemParentBoolean3 = mItemParent != null;
                if (mItemParentBoolean3) {
                    mItemParent.navigateToAttachments(mItem);
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                mItem = this.mItem;
                mItemParent = this.mItemParent;
                mItemParentBoolean = mItemParent != null;
                if (mItemParentBoolean) {
                    mItemParent.navigateTo(mItem);
                }
                break;
            }
            case 7: {
                // localize variables for thread safety
                mItem = this.mItem;
                mItemParent = this.mItemParent;
                mItemParentBoolean = mItemParent != null;
                if (mItemParentBoolean) {
                    mItemParent.navigateTo(mItem);
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                mItem = this.mItem;
                mItemParent = this.mItemParent;
                mItemParentBoolean = mItemParent != null;
                if (mItemParentBoolean) {
                    mItemParent.navigateTo(mItem);
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                mItem = this.mItem;

                // Source id 9 (mboundView14, the like area) toggles the like state through the
                // ratings manager without consulting the parent, and only when getInstance returns
                // a non-null instance.
                com.garnetec.core.dal.RatingsManager.getInstance();
                mItemBoolean = com.garnetec.core.dal.RatingsManager.getInstance() != null;
                if (mItemBoolean) {
                    com.garnetec.core.dal.RatingsManager.getInstance().toggleLikeState(mItem);
                }
                break;
            }
        }
    }
}
