/*
 * Fills a news card layout from a NewsCatalogItem and the NewsCatalogActor that owns it, and turns
 * clicks on the card and its action buttons into navigation, like, favorite and share calls. Each
 * setter records which input changed as a bit in mDirtyFlags (0x1 for the parent, 0x2 for the
 * item, 0x4 for a full rebind) and asks for a rebind. executeBindings takes and clears those bits,
 * works out every visibility, and then updates only the views whose inputs changed. The parent is
 * observed through slot 0, and the five click listeners are created once and attached on the first
 * full bind.
 */
package com.garnetec.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.controls.ShareManager;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.generated.callback.OnClickListener;
import com.garnetec.core.mvna.navigationactors.NewsCatalogActor;
import com.garnetec.core.mvna.navigationactors.NewsPageActor;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.viewtracking.ObjectViewsManager;

import java.util.Date;

/**
 * Implements OnClickListener.Listener so that each of the five OnClickListener instances created
 * in the constructor calls back into _internalCallbackOnClick with its own source id.
 */
public class PartialNewsCatalogItemBindingImpl extends PartialNewsCatalogItemBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so mapBindings has no nested bindings to resolve.
        sIncludes = null;
        // These three views have ids but no bound expressions; mapping them to slots 19 to 21
        // still makes mapBindings put them in the array, so they can be passed to the superclass
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_news_catalog_item_tags, 19);
        sViewsWithIds.put(R.id.image_comments_icon, 20);
        sViewsWithIds.put(R.id.image_share, 21);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView cardView;
    /**
     * These views are kept only in this class and are read from fixed slots of the bindings array
     * in the private constructor, for example the card at slot 0 and the divider at slot 8.
     */
    @NonNull
    private final android.widget.RelativeLayout layoutLike;
    @NonNull
    private final android.widget.TextView textLikeCount;
    @NonNull
    private final android.widget.RelativeLayout layoutComments;
    @NonNull
    private final android.widget.TextView textCommentsCount;
    @NonNull
    private final android.widget.TextView textReadCount;
    @NonNull
    private final android.widget.ImageView imageReadIndicator;
    @NonNull
    private final android.view.View viewDivider;
    @NonNull
    private final android.widget.LinearLayout layoutActions;
    // listeners
    private final View.OnClickListener mCallbackLike;
    /**
     * Each listener carries the source id that _internalCallbackOnClick switches on: card 1, like
     * 2, comments 3, favorite 4, share 5.
     */
    private final View.OnClickListener mCallbackComments;
    private final View.OnClickListener mCallbackFavorite;
    private final View.OnClickListener mCallbackShare;
    private final View.OnClickListener mCallbackItem;

    public PartialNewsCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 22-slot array; slots 0 to 18 come
        // from tagged views and 19 to 21 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private PartialNewsCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields, which must match the single slot 0 used by
        // updateRegistration in setItemParent; the casts depend on the slot order that mapBindings
        // produced.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[6]
            , (com.garnetec.core.controls.StatefullDraweeView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        // Clearing each tag removes the marker that mapBindings used to find the view, so the
        // view's tag is free again after binding.
        this.imageAddToFavorites.setTag(null);
        this.imageLikeIcon.setTag(null);
        this.layoutAddToFavorites.setTag(null);
        this.layoutShare.setTag(null);
        this.linearNewsCatalogItemTags.setTag(null);
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.layoutLike = (android.widget.RelativeLayout) bindings[10];
        this.layoutLike.setTag(null);
        this.textLikeCount = (android.widget.TextView) bindings[12];
        this.textLikeCount.setTag(null);
        this.layoutComments = (android.widget.RelativeLayout) bindings[13];
        this.layoutComments.setTag(null);
        this.textCommentsCount = (android.widget.TextView) bindings[14];
        this.textCommentsCount.setTag(null);
        this.textReadCount = (android.widget.TextView) bindings[18];
        this.textReadCount.setTag(null);
        this.imageReadIndicator = (android.widget.ImageView) bindings[2];
        this.imageReadIndicator.setTag(null);
        this.viewDivider = (android.view.View) bindings[8];
        this.viewDivider.setTag(null);
        this.layoutActions = (android.widget.LinearLayout) bindings[9];
        this.layoutActions.setTag(null);
        this.simpledraweeNewsCatalogItemImage.setTag(null);
        this.textNewsCatalogItemPublishedAtTime.setTag(null);
        this.textNewsCatalogItemSubtitle.setTag(null);
        this.textNewsCatalogItemTags.setTag(null);
        this.textNewsCatalogItemTitle.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallbackLike = new OnClickListener(this, 2);
        mCallbackComments = new OnClickListener(this, 3);
        mCallbackFavorite = new OnClickListener(this, 4);
        mCallbackShare = new OnClickListener(this, 5);
        // The listeners are built once here and reused for every later rebind; they are attached
        // only in the 0x4 branch of executeBindings.
        mCallbackItem = new OnClickListener(this, 1);
        // Forces the first executeBindings pass to set every view, including the listeners and the
        // aspect ratio.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing; 0x4 alone makes every group mask (0x7, 0x6, 0x5) test
                // non-zero, so all groups are rebuilt, and it also triggers the branch that runs
                // only on 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // executeBindings sets its branch bits on a local copy, so only input bits (0x1, 0x2,
            // 0x4) ever reach this field; any of them means a pass is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown variable ids return false so the caller can tell the variable does not belong to
        // this layout; a value of the wrong type fails at the cast.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.dal.dto.NewsCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.NewsCatalogActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.dal.dto.NewsCatalogItem Item) {
        // The item is stored but never registered for observation, so changes inside the item show
        // only after setItem is called again or the binding is invalidated.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        // Bits from several setters called before the pass are ORed together, so one
        // executeBindings run handles all of them.
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.NewsCatalogActor ItemParent) {
        // Moves the slot-0 listener to the new parent, so its change notifications come back
        // through onFieldChange; passing null just drops the old registration.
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
        // Slot 0 is the only observed field, so any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.NewsCatalogActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.NewsCatalogActor ItemParent, int fieldId) {
        // Only a whole-object notification marks the parent dirty; a notification for a single
        // property id returns false and does not refresh the card.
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
        // Reading and clearing the field under the lock means a setter that runs during this pass
        // sets bits for the next pass, so those bits are not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies keep one consistent item and parent for the whole pass, even if a setter
        // replaces the fields meanwhile.
        NewsCatalogItem item = mItem;
        NewsCatalogActor itemParent = mItemParent;
        String itemCollectionName = null;
        String itemTagTitles = null;
        String itemSubtitle = null;
        String itemTitle = null;
        String itemImageFileId = null;
        Date itemPublishedAtDate = null;
        boolean itemCommentsEnabled = false;
        boolean itemSubtitleIsNull = false;
        boolean itemTitleIsNull = false;
        boolean itemParentIsRatingEnabled = false;
        boolean itemParentShareable = false;
        int itemParentAccentColor = 0;
        boolean itemPublishedAtDateNotNull = false;
        int favoritesVisibility = 0;
        int commentsVisibility = 0;
        int tagsVisibility = 0;
        int imageVisibility = 0;
        int publishedAtDateVisibility = 0;
        int likeVisibility = 0;
        int shareVisibility = 0;
        boolean itemSubtitleIsEmpty = false;
        boolean itemTitleIsEmpty = false;
        int subtitleVisibility = 0;
        int titleVisibility = 0;
        boolean shareableOrRatingEnabled = false;
        boolean ratingEnabledOrShareable = false;
        boolean ratingEnabledOrShareableOrComments = false;
        boolean shareableOrRatingEnabledOrComments = false;
        boolean itemParentIsFavoritesEnabled = false;
        boolean actionsOrFavoritesEnabled = false;
        boolean favoritesOrActionsEnabled = false;
        boolean showEnabledForCollection = false;
        int dividerVisibility = 0;
        int actionsVisibility = 0;

        // The masks pick the groups: 0x7 for any change, 0x6 for an item change or full rebind,
        // and 0x5 for a parent change or full rebind.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {

                // With a null item every string stays null, so the title, subtitle, image and tags
                // end up hidden; the managers below are still asked with a null collection name.
                if (item != null) {
                    // read item.collectionName
                    itemCollectionName = item.getCollectionName();
                    // read item.tagTitles
                    itemTagTitles = item.getTagTitles();
                    // read item.subtitle
                    itemSubtitle = item.getSubtitle();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.imageFileId
                    itemImageFileId = item.getImageFileId();
                }

                // read FavoritesManager.getInstance().isEnabledForCollection(itemCollectionName)
                boolean favoritesEnabledForCollection = FavoritesManager.getInstance().isEnabledForCollection(itemCollectionName);
                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item)
                itemCommentsEnabled = CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
                // Tags are shown whenever the string is non-null, even when it is empty, unlike
                // the title and subtitle, which are also hidden when empty.
                boolean itemTagTitlesNotNull = (itemTagTitles) != (null);
                itemSubtitleIsNull = (itemSubtitle) == (null);
                itemTitleIsNull = (itemTitle) == (null);
                // The image is hidden only for a null file id; an empty id still leaves it
                // visible.
                boolean itemImageFileIdIsNull = (itemImageFileId) == (null);

            // The bits set from here on live only on the local dirtyFlags and record which side of
            // each condition was taken; later steps test them to decide whether a value further
            // down has to be computed at all.
            if((dirtyFlags & 0x6L) != 0) {
                if(favoritesEnabledForCollection) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(itemCommentsEnabled) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(itemTagTitlesNotNull) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(itemSubtitleIsNull) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(itemTitleIsNull) {
                        dirtyFlags |= 0x40000000000L;
                }
                else {
                        dirtyFlags |= 0x20000000000L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(itemImageFileIdIsNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read favoritesEnabledForCollection ? View.VISIBLE : View.GONE
                favoritesVisibility = ((favoritesEnabledForCollection) ? (View.VISIBLE) : (View.GONE));
                // read itemCommentsEnabled ? View.VISIBLE : View.GONE
                commentsVisibility = ((itemCommentsEnabled) ? (View.VISIBLE) : (View.GONE));
                // read itemTagTitlesNotNull ? View.VISIBLE : View.GONE
                tagsVisibility = ((itemTagTitlesNotNull) ? (View.VISIBLE) : (View.GONE));
                // read itemImageFileIdIsNull ? View.GONE : View.VISIBLE
                imageVisibility = ((itemImageFileIdIsNull) ? (View.GONE) : (View.VISIBLE));
            }

                // read item.publishedAtDate
                itemPublishedAtDate = ((item != null) ? (item.getPublishedAtDate()) : (null));

                // With no parent, rating and sharing stay false and the accent color stays 0, so
                // the like and share controls are hidden.
                if (itemParent != null) {
                    // read itemParent.isRatingEnabled()
                    itemParentIsRatingEnabled = itemParent.isRatingEnabled();
                    // read itemParent.shareable()
                    itemParentShareable = itemParent.shareable();
                    // read itemParent.getAccentColor()
                    itemParentAccentColor = itemParent.getAccentColor();
                }

            // The 0x7 variants feed the action-row chain below, while the 0x5 variants match the
            // parent-only visibility branch at the end.
            if((dirtyFlags & 0x7L) != 0) {
                if(itemParentIsRatingEnabled) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemParentIsRatingEnabled) {
                        dirtyFlags |= 0x10000000000L;
                }
                else {
                        dirtyFlags |= 0x8000000000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(itemParentShareable) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemParentShareable) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
            // The publish-date visibility is recomputed only when the item side changed; the date
            // itself is read on every change because the read indicator needs it.
            if ((dirtyFlags & 0x6L) != 0) {
                // read itemPublishedAtDate == null
                boolean itemPublishedAtDateIsNull = (itemPublishedAtDate) == (null);
                if((dirtyFlags & 0x6L) != 0) {
                    if(itemPublishedAtDateIsNull) {
                            dirtyFlags |= 0x1000000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000000L;
                    }
                }
                // read itemPublishedAtDateIsNull ? View.GONE : View.VISIBLE
                publishedAtDateVisibility = ((itemPublishedAtDateIsNull) ? (View.GONE) : (View.VISIBLE));
            }
                // read itemPublishedAtDate != null
                itemPublishedAtDateNotNull = (itemPublishedAtDate) != (null);
            // Like and share visibilities depend only on the parent, so an item-only change (0x2)
            // leaves them untouched.
            if ((dirtyFlags & 0x5L) != 0) {
                // read itemParentIsRatingEnabled ? View.VISIBLE : View.GONE
                likeVisibility = ((itemParentIsRatingEnabled) ? (View.VISIBLE) : (View.GONE));
                // read itemParentShareable ? View.VISIBLE : View.GONE
                shareVisibility = ((itemParentShareable) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // Bit 0x2000 means the subtitle was non-null, so isEmpty is evaluated only then; the extra
        // null check also covers passes where that bit came from a flag left over from an earlier
        // condition.
        if (((dirtyFlags & 0x2000L) != 0) && (itemSubtitle != null)) {
            // read itemSubtitle.isEmpty()
            itemSubtitleIsEmpty = itemSubtitle.isEmpty();
        }
        // Both ORs hold the same value; the first feeds the divider chain and the second feeds the
        // action-row chain.
        if ((dirtyFlags & 0x7L) != 0) {

                // read (itemParentShareable) || (itemParentIsRatingEnabled)
                shareableOrRatingEnabled = ((itemParentShareable) || (itemParentIsRatingEnabled));
                // read (itemParentIsRatingEnabled) || (itemParentShareable)
                ratingEnabledOrShareable = ((itemParentIsRatingEnabled) || (itemParentShareable));
            if((dirtyFlags & 0x7L) != 0) {
                if(shareableOrRatingEnabled) {
                        dirtyFlags |= 0x400000000L;
                }
                else {
                        dirtyFlags |= 0x200000000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(ratingEnabledOrShareable) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
        }
        // Bit 0x20000000000 marks a non-null title, so isEmpty is evaluated only when the title
        // exists.
        if (((dirtyFlags & 0x20000000000L) != 0) && (itemTitle != null)) {
            // read itemTitle.isEmpty()
            itemTitleIsEmpty = itemTitle.isEmpty();
        }
        // A title or subtitle that is null or empty is hidden; for example, a title of "" gives
        // itemTitleIsNullOrEmpty true and titleVisibility GONE.
        if ((dirtyFlags & 0x6L) != 0) {

                // read (itemSubtitleIsNull) || (itemSubtitleIsEmpty)
                boolean itemSubtitleIsNullOrEmpty = ((itemSubtitleIsNull) || (itemSubtitleIsEmpty));
                // read (itemTitleIsNull) || (itemTitleIsEmpty)
                boolean itemTitleIsNullOrEmpty = ((itemTitleIsNull) || (itemTitleIsEmpty));
            if((dirtyFlags & 0x6L) != 0) {
                if(itemSubtitleIsNullOrEmpty) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(itemTitleIsNullOrEmpty) {
                        dirtyFlags |= 0x100000000000L;
                }
                else {
                        dirtyFlags |= 0x80000000000L;
                }
            }
                // read itemSubtitleIsNullOrEmpty ? View.GONE : View.VISIBLE
                subtitleVisibility = ((itemSubtitleIsNullOrEmpty) ? (View.GONE) : (View.VISIBLE));
                // read itemTitleIsNullOrEmpty ? View.GONE : View.VISIBLE
                titleVisibility = ((itemTitleIsNullOrEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        // Mask 0x200080000 is set when a rating-or-share OR came out false, and only then does the
        // comments state decide the result. Re-reading it here covers parent-only passes where the
        // item block did not run: with dirty bits 0x1 and a parent that has neither rating nor
        // sharing, both bits are set, so CommentsManager is asked about the current item.
        if ((dirtyFlags & 0x200080000L) != 0) {

                if (item != null) {
                    // read item.collectionName
                    itemCollectionName = item.getCollectionName();
                }

                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item)
                itemCommentsEnabled = CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
            // These branch bits are refreshed only when the item side is dirty, matching the item
            // block above.
            if((dirtyFlags & 0x6L) != 0) {
                if(itemCommentsEnabled) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // Adds the comments state to each OR chain; either chain is true as soon as any of rating,
        // sharing or comments is enabled.
        if ((dirtyFlags & 0x7L) != 0) {

                // read (ratingEnabledOrShareable) || (itemCommentsEnabled)
                ratingEnabledOrShareableOrComments = ((ratingEnabledOrShareable) || (itemCommentsEnabled));
                // read (shareableOrRatingEnabled) || (itemCommentsEnabled)
                shareableOrRatingEnabledOrComments = ((shareableOrRatingEnabled) || (itemCommentsEnabled));
            if((dirtyFlags & 0x7L) != 0) {
                if(ratingEnabledOrShareableOrComments) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(shareableOrRatingEnabledOrComments) {
                        dirtyFlags |= 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x80000000L;
                }
            }
        }
        // Mask 0x80800000 is set when a rating-share-comments OR came out false; only then does
        // the parent's favorites flag matter, and with a null parent it stays false.
        if (((dirtyFlags & 0x80800000L) != 0) && (itemParent != null)) {
            // read itemParent.isFavoritesEnabled()
            itemParentIsFavoritesEnabled = itemParent.isFavoritesEnabled();
        }
        // Adds the parent's favorites flag to both chains, so either chain is true if the card
        // offers any action.
        if ((dirtyFlags & 0x7L) != 0) {

                // read (ratingEnabledOrShareableOrComments) || (itemParentIsFavoritesEnabled)
                actionsOrFavoritesEnabled = ((ratingEnabledOrShareableOrComments) || (itemParentIsFavoritesEnabled));
                // read (shareableOrRatingEnabledOrComments) || (itemParentIsFavoritesEnabled)
                favoritesOrActionsEnabled = ((shareableOrRatingEnabledOrComments) || (itemParentIsFavoritesEnabled));
            if((dirtyFlags & 0x7L) != 0) {
                if(actionsOrFavoritesEnabled) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(favoritesOrActionsEnabled) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        // Mask 0x8080 is set when a favorites OR came out false; only then is the view-count
        // setting read, using the item's collection name or, with a null item, the earlier value,
        // which is null.
        if ((dirtyFlags & 0x8080L) != 0) {

                // read ObjectViewsManager.getInstance().isShowEnabledForCollection(item.collectionName)
                showEnabledForCollection = ObjectViewsManager.getInstance().isShowEnabledForCollection(((item != null) ? (item.getCollectionName()) : (itemCollectionName)));
        }
        // The divider and the action row are shown if any of rating, sharing, comments, favorites
        // or view counts is enabled; for example, a parent with nothing enabled but view counts
        // shown for the collection still gives VISIBLE for both.
        if ((dirtyFlags & 0x7L) != 0) {

                // read (favoritesOrActionsEnabled) || (showEnabledForCollection)
                boolean dividerVisible = ((favoritesOrActionsEnabled) || (showEnabledForCollection));
                // read (actionsOrFavoritesEnabled) || (showEnabledForCollection)
                boolean actionsVisible = ((actionsOrFavoritesEnabled) || (showEnabledForCollection));
            if((dirtyFlags & 0x7L) != 0) {
                if(dividerVisible) {
                        dirtyFlags |= 0x4000000000L;
                }
                else {
                        dirtyFlags |= 0x2000000000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(actionsVisible) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
                // read dividerVisible ? View.VISIBLE : View.GONE
                dividerVisibility = ((dividerVisible) ? (View.VISIBLE) : (View.GONE));
                // read actionsVisible ? View.VISIBLE : View.GONE
                actionsVisibility = ((actionsVisible) ? (View.VISIBLE) : (View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            // The adapters in this group take both item and parent, so they run on any change;
            // colors and the two bookmark drawables are resolved from resources on every such
            // pass.
            BindingAdapters.setFavoriteItem(this.imageAddToFavorites, item, getColorFromResource(imageAddToFavorites, R.color.nca_fav_icon_active_color), itemParent, AppCompatResources.getDrawable(imageAddToFavorites.getContext(), R.drawable.ic_add_to_favorites_bookmark), AppCompatResources.getDrawable(imageAddToFavorites.getContext(), R.drawable.ic_remove_from_favorites_bookmark));
            BindingAdapters.setLikeItemIcon(this.imageLikeIcon, item, itemParent, getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_active_color), getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_color), null);
            BindingAdapters.setLikeItemCount(this.textLikeCount, item, itemParent, getColorFromResource(textLikeCount, R.color.sfa_like_icon_active_color), getColorFromResource(textLikeCount, R.color.sfa_item_like_count_color), null);
            BindingAdapters.setCommentsItemCount(this.textCommentsCount, item, itemParent, null);
            BindingAdapters.setObjectReadCount(this.textReadCount, item, itemParent, false);
            // The read indicator gets the parent's accent color, which is 0 without a parent, and
            // whether the item has a publish date.
            BindingAdapters.setObjectReadIndicator(this.imageReadIndicator, item, itemParent, itemParentAccentColor, itemPublishedAtDateNotNull);
            this.viewDivider.setVisibility(dividerVisibility);
            this.layoutActions.setVisibility(actionsVisibility);
        }
        // Only bit 0x4 reaches this branch, so click listeners and the fixed 1.776 aspect ratio
        // are applied on the first bind or after invalidateAll and are never reapplied for plain
        // item or parent changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.layoutAddToFavorites.setOnClickListener(mCallbackFavorite);
            this.layoutShare.setOnClickListener(mCallbackShare);
            this.cardView.setOnClickListener(mCallbackItem);
            this.layoutLike.setOnClickListener(mCallbackLike);
            this.layoutComments.setOnClickListener(mCallbackComments);
            BindingAdapters.setAspectRatio(this.simpledraweeNewsCatalogItemImage, 1.776F);
        }
        // Item-dependent views; the comments layout and its count share one visibility, and the
        // favorites button depends on the item's collection, not on the parent.
        if ((dirtyFlags & 0x6L) != 0) {
            this.layoutAddToFavorites.setVisibility(favoritesVisibility);
            this.linearNewsCatalogItemTags.setVisibility(tagsVisibility);
            this.layoutComments.setVisibility(commentsVisibility);
            this.textCommentsCount.setVisibility(commentsVisibility);
            this.simpledraweeNewsCatalogItemImage.setVisibility(imageVisibility);
            BindingAdapters.setImageId(this.simpledraweeNewsCatalogItemImage, itemImageFileId, null, null);
            this.textNewsCatalogItemPublishedAtTime.setVisibility(publishedAtDateVisibility);
            BindingAdapters.setPublishedAtDate(this.textNewsCatalogItemPublishedAtTime, itemPublishedAtDate);
            TextViewBindingAdapter.setText(this.textNewsCatalogItemSubtitle, itemSubtitle);
            this.textNewsCatalogItemSubtitle.setVisibility(subtitleVisibility);
            TextViewBindingAdapter.setText(this.textNewsCatalogItemTags, itemTagTitles);
            TextViewBindingAdapter.setText(this.textNewsCatalogItemTitle, itemTitle);
            this.textNewsCatalogItemTitle.setVisibility(titleVisibility);
        }
        // Parent-dependent views; the like layout and its count always share one visibility.
        if ((dirtyFlags & 0x5L) != 0) {
            this.layoutShare.setVisibility(shareVisibility);
            this.layoutLike.setVisibility(likeVisibility);
            this.textLikeCount.setVisibility(likeVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads mItem and mItemParent at click time, so a click uses the current values,
        // not those from the last bind.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // item
                com.garnetec.core.dal.dto.NewsCatalogItem item = mItem;
                // itemParent
                com.garnetec.core.mvna.navigationactors.NewsCatalogActor itemParent = mItemParent;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;

                itemParentJavaLangObjectNull = (itemParent) != (null);
                // Opening the item needs a parent for its navigation controller; without one the
                // click does nothing, while a null item is passed on unchanged.
                if (itemParentJavaLangObjectNull) {


                    NewsPageActor.navigate(itemParent.getNavigationController(), item);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // item
                com.garnetec.core.dal.dto.NewsCatalogItem item = mItem;
                // com.garnetec.core.dal.RatingsManager.getInstance()
                com.garnetec.core.dal.RatingsManager ratingsManagerGetInstance = null;
                // com.garnetec.core.dal.RatingsManager.getInstance() != null
                boolean ratingsManagerGetInstanceJavaLangObjectNull = false;
                // Like toggling runs only when the RatingsManager singleton is available and is
                // applied to the current item.
                ratingsManagerGetInstance = com.garnetec.core.dal.RatingsManager.getInstance();

                ratingsManagerGetInstanceJavaLangObjectNull = (ratingsManagerGetInstance) != (null);
                if (ratingsManagerGetInstanceJavaLangObjectNull) {


                    com.garnetec.core.dal.RatingsManager.getInstance().toggleLikeState(item);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // item
                com.garnetec.core.dal.dto.NewsCatalogItem item = mItem;
                // itemParent
                com.garnetec.core.mvna.navigationactors.NewsCatalogActor itemParent = mItemParent;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;

                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {


                    // Same navigation as a card click, with the extra true argument as the only
                    // difference.
                    NewsPageActor.navigate(itemParent.getNavigationController(), item, true);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // item
                com.garnetec.core.dal.dto.NewsCatalogItem item = mItem;
                // com.garnetec.core.dal.FavoritesManager.getInstance()
                com.garnetec.core.dal.FavoritesManager favoritesManagerGetInstance1 = null;
                // com.garnetec.core.dal.FavoritesManager.getInstance() != null
                boolean favoritesManagerGetInstanceJavaLangObjectNull = false;

                // Favorite toggling runs only when the FavoritesManager singleton is available.
                favoritesManagerGetInstance1 = com.garnetec.core.dal.FavoritesManager.getInstance();

                favoritesManagerGetInstanceJavaLangObjectNull = (favoritesManagerGetInstance1) != (null);
                if (favoritesManagerGetInstanceJavaLangObjectNull) {


                    com.garnetec.core.dal.FavoritesManager.getInstance().toggleFavState(item);
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // item
                com.garnetec.core.dal.dto.NewsCatalogItem item = mItem;
                // itemParent
                com.garnetec.core.mvna.navigationactors.NewsCatalogActor itemParent = mItemParent;
                // itemParent != null
                boolean itemParentJavaLangObjectNull = false;
                // itemParent.getShareManager() != null
                boolean itemParentGetShareManagerJavaLangObjectNull = false;

                // Sharing needs both a parent and a ShareManager from it; if either is null, the
                // click does nothing.
                itemParentJavaLangObjectNull = (itemParent) != (null);
                if (itemParentJavaLangObjectNull) {
                    // itemParent.getShareManager()
                    ShareManager itemParentGetShareManager = itemParent.getShareManager();

                    itemParentGetShareManagerJavaLangObjectNull = (itemParentGetShareManager) != (null);
                    if (itemParentGetShareManagerJavaLangObjectNull) {


                        itemParentGetShareManager.share(item);
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
