/*
 * Binds a video catalog card. A VideoCatalogItem supplies the thumbnail, title, subtitle and
 * publish date, while a VideoCatalogActor parent decides whether ratings show and handles
 * navigation. Setters and the parent's own change notifications set dirty bits under the lock.
 * executeBindings turns those bits into visibility values and rewrites only the views whose inputs
 * changed, recording each condition's outcome in higher bits that later gate dependent reads such
 * as isEmpty. The like and comment bar shows when the parent enables ratings or CommentsManager
 * enables comments for the item's collection. Four click listeners created in the constructor all
 * funnel into _internalCallbackOnClick, which picks an action by source id.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

public class PartialVideoCatalogItemBindingImpl extends PartialVideoCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These two views are found by id alone and receive no bound values; they take indices 14
        // and 15, after the tagged views.
        sViewsWithIds.put(R.id.image_video_catalog_item_published_at, 14);
        sViewsWithIds.put(R.id.image_comments_icon, 15);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.RelativeLayout mboundView12;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.view.View mboundView7;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @NonNull
    private final android.widget.RelativeLayout mboundView9;
    // listeners
    private final android.view.View.OnClickListener mCallback62;
    private final android.view.View.OnClickListener mCallback63;
    private final android.view.View.OnClickListener mCallback65;
    private final android.view.View.OnClickListener mCallback64;

    public PartialVideoCatalogItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the size of the bindings array, indices 0 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private PartialVideoCatalogItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable slot, used for the parent actor itself, which setItemParent
        // registers.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.garnetec.core.controls.StatefullDraweeView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        this.frameVideoCatalogItemThumbnail.setTag(null);
        this.imageLikeIcon.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.RelativeLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.RelativeLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.relativeVideoCatalogItemPublishedAt.setTag(null);
        this.simpledraweeVideoCatalogItemThumbnail.setTag(null);
        this.textVideoCatalogItemDescription.setTag(null);
        this.textVideoCatalogItemPublishedAtTime.setTag(null);
        this.textVideoCatalogItemTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback62 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback63 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        mCallback65 = new com.garnetec.core.generated.callback.OnClickListener(this, 4);
        mCallback64 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is inside the 0x7, 0x6 and 0x5 masks, so every view is recomputed. It is
                // also the only bit that attaches the click listeners and aspect ratio, so those
                // run once per invalidateAll and not on every item change.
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
            setItem((com.garnetec.core.dal.dto.VideoCatalogItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.VideoCatalogActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.dal.dto.VideoCatalogItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.VideoCatalogActor ItemParent) {
        // Registration comes before the field write so that notifications from the new actor reach
        // onChangeItemParent; a null actor drops the previous registration.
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
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.VideoCatalogActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.VideoCatalogActor ItemParent, int fieldId) {
        // Only a whole-object notification (BR._all) marks the parent dirty; a notification naming
        // a single property id returns false and does not rebind.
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
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so bits set by a concurrent setter survive into
            // the next pass.
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.VideoCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.VideoCatalogActor itemParent = mItemParent;
        java.lang.String itemCollectionName = null;
        java.lang.String itemSubtitle = null;
        java.util.Date itemPublishedAtDate = null;
        java.lang.String itemTitle = null;
        java.lang.String itemImageFileId = null;
        boolean commentsManagerIsEnabledForCollectionAndItem = false;
        boolean itemSubtitleIsNull = false;
        boolean itemPublishedAtDateIsNull = false;
        boolean itemTitleIsNull = false;
        boolean itemImageFileIdIsNull = false;
        boolean itemParentIsRatingEnabled = false;
        boolean itemSubtitleIsEmpty = false;
        boolean itemTitleIsEmpty = false;
        // Starts true but is always overwritten when the 0x7 block runs, and the views it feeds
        // are written only under that same mask. The int visibilities below default to 0, which is
        // View.VISIBLE, and each is applied only under the mask that computed it.
        boolean ratingOrCommentsEnabled = true;
        int commentsVisibility = 0;
        int publishedAtVisibility = 0;
        int imageVisibility = 0;
        int ratingVisibility = 0;
        int subtitleVisibility = 0;
        int titleVisibility = 0;
        int ratingOrCommentsVisibility = 0;

        if ((dirtyFlags & 0x7L) != 0) {
            // Item-derived values are read only when the item bit 0x2 or full-invalidate 0x4 is
            // set. With a null item every string and the date stay null, so the matching views end
            // up hidden.
            if ((dirtyFlags & 0x6L) != 0) {

                if (item != null) {
                    // read item.collectionName
                    itemCollectionName = item.getCollectionName();
                    // read item.subtitle
                    itemSubtitle = item.getSubtitle();
                    // read item.publishedAtDate
                    itemPublishedAtDate = item.getPublishedAtDate();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.imageFileId
                    itemImageFileId = item.getImageFileId();
                }

                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item)
                commentsManagerIsEnabledForCollectionAndItem = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
                // Null tests are taken here so that isEmpty is called later only on non-null
                // strings.
                itemSubtitleIsNull = itemSubtitle == null;
                itemPublishedAtDateIsNull = itemPublishedAtDate == null;
                itemTitleIsNull = itemTitle == null;
                itemImageFileIdIsNull = itemImageFileId == null;
            // Each pair of bits records which branch a condition took; e.g. a non-null subtitle
            // sets 0x200, which lets the isEmpty read further down run.
            if((dirtyFlags & 0x6L) != 0) {
                if(commentsManagerIsEnabledForCollectionAndItem) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(itemSubtitleIsNull) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(itemPublishedAtDateIsNull) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(itemTitleIsNull) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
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

                // Example: comments enabled gives VISIBLE for the comments container and count;
                // disabled gives GONE.
                commentsVisibility = ((commentsManagerIsEnabledForCollectionAndItem) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                publishedAtVisibility = ((itemPublishedAtDateIsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // A missing image id hides the thumbnail view completely rather than leaving an
                // empty frame.
                imageVisibility = ((itemImageFileIdIsNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

            // Read on any change, because the combined bar depends on both the item and the
            // parent; with no parent, ratings count as disabled.
            if (itemParent != null) {
                // read itemParent.isRatingEnabled
                itemParentIsRatingEnabled = itemParent.isRatingEnabled();
            }
            // Ratings disabled sets 0x2000, which forces the comments check below to run. On a
            // parent-only change the 0x6 block was skipped and the comments result would otherwise
            // still be false.
            if((dirtyFlags & 0x7L) != 0) {
                if(itemParentIsRatingEnabled) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemParentIsRatingEnabled) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            // Computed only for parent or full-invalidate changes, matching the 0x5 mask that
            // applies it, so an item-only change leaves the rating views untouched.
            if ((dirtyFlags & 0x5L) != 0) {
                ratingVisibility = ((itemParentIsRatingEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // ratings disabled: the comments state decides whether the likes/comments bar is shown
        if ((dirtyFlags & 0x2000L) != 0) {

                if (item != null) {
                    // read item.collectionName
                    itemCollectionName = item.getCollectionName();
                }

                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item)
                commentsManagerIsEnabledForCollectionAndItem = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
            if((dirtyFlags & 0x6L) != 0) {
                if(commentsManagerIsEnabledForCollectionAndItem) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // 0x200 is set only when the subtitle was non-null in this pass, so isEmpty never sees
        // null.
        if ((dirtyFlags & 0x200L) != 0) {
                if (itemSubtitle != null) {
                    // read item.subtitle.isEmpty()
                    itemSubtitleIsEmpty = itemSubtitle.isEmpty();
                }
        }
        // Same guard for the title through bit 0x80000.
        if ((dirtyFlags & 0x80000L) != 0) {
                if (itemTitle != null) {
                    // read item.title.isEmpty()
                    itemTitleIsEmpty = itemTitle.isEmpty();
                }
        }
        // Null and empty are treated alike. Example: subtitle "" is non-null, sets 0x200, isEmpty
        // gives true, and the view becomes GONE; subtitle null gives true through the null branch
        // and is also GONE; "Intro" gives false and VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {

                // read ((item.subtitle) == (null)) ? (true) : (item.subtitle.isEmpty())
                itemSubtitleIsEmpty = ((itemSubtitleIsNull) ? (true) : (itemSubtitleIsEmpty));
                // read ((item.title) == (null)) ? (true) : (item.title.isEmpty())
                itemTitleIsEmpty = ((itemTitleIsNull) ? (true) : (itemTitleIsEmpty));
            if((dirtyFlags & 0x6L) != 0) {
                if(itemSubtitleIsEmpty) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(itemTitleIsEmpty) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }

                subtitleVisibility = ((itemSubtitleIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                titleVisibility = ((itemTitleIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // read itemParent.isRatingEnabled ? (true) : (CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item))
                ratingOrCommentsEnabled = ((itemParentIsRatingEnabled) ? (true) : (commentsManagerIsEnabledForCollectionAndItem));
            if((dirtyFlags & 0x7L) != 0) {
                if(ratingOrCommentsEnabled) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }

                ratingOrCommentsVisibility = ((ratingOrCommentsEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            this.frameVideoCatalogItemThumbnail.setOnClickListener(mCallback63);
            this.mboundView0.setOnClickListener(mCallback62);
            this.mboundView12.setOnClickListener(mCallback65);
            this.mboundView9.setOnClickListener(mCallback64);
            com.garnetec.core.binding.BindingAdapters.setAspectRatio(this.simpledraweeVideoCatalogItemThumbnail, 1.776f);
        }
        // Like icon, like count and comment count depend on both item and parent, so they are
        // rebound when either changes. Colors are resolved from resources on each such pass.
        if ((dirtyFlags & 0x7L) != 0) {

            com.garnetec.core.binding.BindingAdapters.setLikeItemIcon(this.imageLikeIcon, item, itemParent, getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_active_color), getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_color), null);
            com.garnetec.core.binding.BindingAdapters.setLikeItemCount(this.mboundView11, item, itemParent, getColorFromResource(mboundView11, R.color.sfa_like_icon_active_color), getColorFromResource(mboundView11, R.color.sfa_item_like_count_color), null);
            com.garnetec.core.binding.BindingAdapters.setCommentsItemCount(this.mboundView13, item, itemParent, null);
            // The divider view and the bar container share one visibility, so they appear and
            // disappear together.
            this.mboundView7.setVisibility(ratingOrCommentsVisibility);
            this.mboundView8.setVisibility(ratingOrCommentsVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The like count and the rating container that receives the like-toggle click both
            // follow the parent's rating flag.
            this.mboundView11.setVisibility(ratingVisibility);
            this.mboundView9.setVisibility(ratingVisibility);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The comments container and its count share the comments visibility, so the comments
            // click target disappears along with the count.
            this.mboundView12.setVisibility(commentsVisibility);
            this.mboundView13.setVisibility(commentsVisibility);
            this.relativeVideoCatalogItemPublishedAt.setVisibility(publishedAtVisibility);
            this.simpledraweeVideoCatalogItemThumbnail.setVisibility(imageVisibility);

            com.garnetec.core.binding.BindingAdapters.setImageId(this.simpledraweeVideoCatalogItemThumbnail, itemImageFileId, null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textVideoCatalogItemDescription, itemSubtitle);
            this.textVideoCatalogItemDescription.setVisibility(subtitleVisibility);
            com.garnetec.core.binding.BindingAdapters.setPublishedAtDate(this.textVideoCatalogItemPublishedAtTime, itemPublishedAtDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textVideoCatalogItemTitle, itemTitle);
            this.textVideoCatalogItemTitle.setVisibility(titleVisibility);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
            // The item and parent are read at click time, not bind time, so a click acts on
            // whatever is bound at that moment.
            com.garnetec.core.dal.dto.VideoCatalogItem item = mItem;
        com.garnetec.core.mvna.navigationactors.VideoCatalogActor itemParent = mItemParent;

        boolean callbackOptionalNullCheck = false;
        switch(sourceId) {
            // Id 1, the root card: opens the video page for the item. The click is ignored when no
            // parent is bound, since the navigation controller comes from it.
            case 1: {
                // callback
                callbackOptionalNullCheck = itemParent != null;
                if (callbackOptionalNullCheck) {
                    com.garnetec.core.mvna.navigationactors.VideoPageActor.navigate(itemParent.getNavigationController(), item);
                }
                break;
            }
            // Id 2, the thumbnail frame: asks the parent to open the player for the item.
            case 2: {
                // callback
                callbackOptionalNullCheck = itemParent != null;
                if (callbackOptionalNullCheck) {
                    itemParent.navigateToPlayer(item);
                }
                break;
            }
            // Id 3, the rating container: toggles the like state through RatingsManager and needs
            // no parent, so it runs even with no parent bound; the current item, possibly null, is
            // passed as is.
            case 3: {
                com.garnetec.core.dal.RatingsManager.getInstance();

                // callback
                callbackOptionalNullCheck = com.garnetec.core.dal.RatingsManager.getInstance() != null;
                if (callbackOptionalNullCheck) {
                    com.garnetec.core.dal.RatingsManager.getInstance().toggleLikeState(item);
                }
                break;
            }
            // Id 4, the comments container: opens the video page like id 1 but with an extra true
            // argument.
            case 4: {
                // callback
                callbackOptionalNullCheck = itemParent != null;
                if (callbackOptionalNullCheck) {
                    com.garnetec.core.mvna.navigationactors.VideoPageActor.navigate(itemParent.getNavigationController(), item, true);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemParent
        flag 1 (0x2L): item
        flag 2 (0x4L): null
        flag 3 (0x8L), flag 4 (0x10L): (item.imageFileId) == (null)
        flag 5 (0x20L), flag 6 (0x40L): CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item)
        flag 7 (0x80L), flag 8 (0x100L): ((item.subtitle) == (null)) ? (true) : (item.subtitle.isEmpty())
        flag 9 (0x200L), flag 10 (0x400L): (item.subtitle) == (null)
        flag 11 (0x800L), flag 12 (0x1000L): itemParent.isRatingEnabled ? (true) : (comments enabled)
        flag 13 (0x2000L), flag 14 (0x4000L): itemParent.isRatingEnabled
        flag 15 (0x8000L), flag 16 (0x10000L): (item.publishedAtDate) == (null)
        flag 17 (0x20000L), flag 18 (0x40000L): itemParent.isRatingEnabled ? View.VISIBLE : View.GONE
        flag 19 (0x80000L), flag 20 (0x100000L): (item.title) == (null)
        flag 21 (0x200000L), flag 22 (0x400000L): ((item.title) == (null)) ? (true) : (item.title.isEmpty())
    flag mapping end*/
}
