/*
 * Binds a social-feed post item and its parent actor to a feed row layout, setting visibility,
 * margins, padding, text and counters from the post's fields and the actor's settings. Eleven
 * views send their clicks back to the actor or to the like and favorite managers. Setters store
 * the variable, set a bit in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits and updates only the view groups whose inputs changed: 0x1 is the actor, 0x2
 * the item, and 0x4 a full refresh that also attaches the click listeners. The actor is registered
 * as an observed field, so its whole-object change notifications also mark it dirty.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Click handling is implemented here too: every view's OnClickListener calls back into this object
 * with a numeric source id.
 */
public class PartialSocialFeedCatalogItemBindingSw600dpImpl extends PartialSocialFeedCatalogItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Null is passed to mapBindings, so no included layouts are resolved into the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that have an id but no bound expression to their slot in the bindings array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 22 is then handed to the superclass constructor as the third view argument.
        sViewsWithIds.put(R.id.image_comments_icon, 22);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.RelativeLayout mboundView10;
    private final android.widget.HorizontalScrollView mboundView11;
    private final android.widget.LinearLayout mboundView13;
    private final android.widget.RelativeLayout mboundView14;
    private final android.widget.TextView mboundView16;
    private final android.widget.RelativeLayout mboundView17;
    private final android.widget.TextView mboundView18;
    private final android.widget.LinearLayout mboundView2;
    private final android.widget.TextView mboundView21;
    private final android.widget.ImageView mboundView6;
    // listeners
    private final com.garnetec.core.generated.callback.OnClickListener mCallback148;
    private final com.garnetec.core.generated.callback.OnClickListener mCallback156;
    private final com.garnetec.core.generated.callback.OnClickListener mCallback152;
    private final com.garnetec.core.generated.callback.OnClickListener mCallback149;
    private final com.garnetec.core.generated.callback.OnClickListener mCallback157;
    private final com.garnetec.core.generated.callback.OnClickListener mCallback153;
    private final com.garnetec.core.generated.callback.OnClickListener mCallback158;
    private final com.garnetec.core.generated.callback.OnClickListener mCallback154;
    private final com.garnetec.core.generated.callback.OnClickListener mCallback150;
    private final com.garnetec.core.generated.callback.OnClickListener mCallback155;
    private final com.garnetec.core.generated.callback.OnClickListener mCallback151;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks the view tree under root and fills a 23-slot array. Slots 0 through 21 are
     * found from the layout's binding tags, and slot 22 comes from sViewsWithIds.
     */
    public PartialSocialFeedCatalogItemBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private PartialSocialFeedCatalogItemBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only the actor is observed, as local field
        // 0 in setItemParent. The casts fix the slot-to-view mapping used by the superclass
        // fields.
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
        // Each bound view's tag is reset to null once it has been located, so the layout's binding
        // tag does not stay on the view.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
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
        this.chipGroup.setTag(null);
        this.imageAddToFavorites.setTag(null);
        this.imageLikeIcon.setTag(null);
        this.imageUserProfileIcon.setTag(null);
        this.layoutAddToFavorites.setTag(null);
        this.linearAttachmentLayout.setTag(null);
        this.textExpandButton.setTag(null);
        this.textSocialFeedItemPublishedAtTime.setTag(null);
        this.textSocialFeedItemSubtitle.setTag(null);
        this.textSocialFeedItemTitle.setTag(null);
        // Links the root view to this binding object.
        setRootTag(root);
        // listeners
        mCallback148 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback156 = new com.garnetec.core.generated.callback.OnClickListener(this, 9);
        mCallback152 = new com.garnetec.core.generated.callback.OnClickListener(this, 5);
        mCallback149 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        mCallback157 = new com.garnetec.core.generated.callback.OnClickListener(this, 10);
        mCallback153 = new com.garnetec.core.generated.callback.OnClickListener(this, 6);
        mCallback158 = new com.garnetec.core.generated.callback.OnClickListener(this, 11);
        mCallback154 = new com.garnetec.core.generated.callback.OnClickListener(this, 7);
        mCallback150 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        mCallback155 = new com.garnetec.core.generated.callback.OnClickListener(this, 8);
        mCallback151 = new com.garnetec.core.generated.callback.OnClickListener(this, 4);
        // Schedules the first full bind, which is also the pass that attaches the listeners
        // created above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any bit is set; executeBindings resets the flags to 0 when it
        // starts.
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
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.SocialFeedActor ItemParent) {
        // Moves observation in local field 0 to the new actor, so its notifications reach
        // onFieldChange with localFieldId 0.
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
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.SocialFeedActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.SocialFeedActor ItemParent, int fieldId) {
        // Only a whole-object notification (BR._all) marks the actor dirty. A notification for a
        // single property returns false and leaves the flags unchanged.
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
        // The flags are taken and cleared under the lock, so a setter that runs during binding
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.SocialFeedPostItem item = mItem;
        com.garnetec.core.mvna.navigationactors.SocialFeedActor itemParent = mItemParent;
        // These defaults are what a null item or actor yields. For example, a null item leaves
        // itemText null, so the subtitle goes GONE, and leaves showAttachments false, so the
        // attachment layout goes GONE.
        java.lang.String itemCollectionName = null;
        java.util.Date itemCreatedAtDate = null;
        java.lang.String itemText = null;
        java.lang.Integer itemOwnerId = null;
        java.lang.String itemReadMoreText = null;
        boolean favoritesEnabledForCollection = false;
        boolean commentsEnabledForCollectionAndItem = false;
        boolean itemTextIsNull = false;
        boolean itemIsOwner = false;
        boolean itemParentRatingEnabled = false;
        com.garnetec.core.mvna.navigationactors.SocialFeedActor itemParent2 = null;
        int linearAttachmentLayoutVisibility = 0;
        int layoutAddToFavoritesVisibility = 0;
        int mboundView17Visibility = 0;
        int mboundView14Visibility = 0;
        float mboundView10TopMargin = 0;
        float mboundView2PaddingEnd = 0;

        // Mask 0x7 means any of the actor, item or full-refresh bits is set.
        if ((dirtyFlags & 0x7L) != 0) {

            // Item-derived values are read only when the item changed or a full refresh was
            // requested. On an actor-only pass (0x1) they keep their defaults.
            if ((dirtyFlags & 0x6L) != 0) {
                boolean itemShowAttachments = false;

                if (item != null) {
                    // read item.collectionName
                    itemCollectionName = item.getCollectionName();
                    // read item.createdAtDate
                    itemCreatedAtDate = item.getCreatedAtDate();
                    // read item.showAttachments
                    itemShowAttachments = item.getShowAttachments();
                    // read item.text
                    itemText = item.getText();
                    // read item.ownerId
                    itemOwnerId = item.getOwnerId();
                    // read item.readMoreText
                    itemReadMoreText = item.getReadMoreText();
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(itemShowAttachments) {
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x2000000L;
                    }
                }

                // read FavoritesManager.getInstance().isEnabledForCollection(item.collectionName)
                favoritesEnabledForCollection = com.garnetec.core.dal.FavoritesManager.getInstance().isEnabledForCollection(itemCollectionName);
                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item)
                commentsEnabledForCollectionAndItem = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
                // read item.showAttachments ? View.VISIBLE : View.GONE
                linearAttachmentLayoutVisibility = itemShowAttachments ? android.view.View.VISIBLE : android.view.View.GONE;
                // read item.showAttachments ? @dimen/sfa_chip_top_margin : @dimen/zero
                mboundView10TopMargin = itemShowAttachments ? mboundView10.getResources().getDimension(R.dimen.sfa_chip_top_margin) : mboundView10.getResources().getDimension(R.dimen.zero);
                // read item.text == null
                itemTextIsNull = itemText == null;
                if((dirtyFlags & 0x6L) != 0) {
                    if(favoritesEnabledForCollection) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(commentsEnabledForCollectionAndItem) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                // Bit 0x80000 records that the text is non-null; it later gates the isEmpty read
                // so that read cannot hit a null string.
                if((dirtyFlags & 0x6L) != 0) {
                    if(itemTextIsNull) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }

                // read FavoritesManager.getInstance().isEnabledForCollection(item.collectionName) ? View.VISIBLE : View.GONE
                layoutAddToFavoritesVisibility = favoritesEnabledForCollection ? android.view.View.VISIBLE : android.view.View.GONE;
                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item) ? View.VISIBLE : View.GONE
                mboundView17Visibility = commentsEnabledForCollectionAndItem ? android.view.View.VISIBLE : android.view.View.GONE;
            }

            // isOwner is read on every pass, including actor-only ones, because the
            // owner-or-hiding rule below needs it whenever the actor changes.
            if (item != null) {
                // read item.isOwner
                itemIsOwner = item.isOwner();
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(itemIsOwner) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            // Bit 0x800000 means the viewer is not the owner. Only then is the actor's
            // hidingUserPostsEnabled read, because for an owner the result is already true.
            if((dirtyFlags & 0x7L) != 0) {
                if(itemIsOwner) {
                        dirtyFlags |= 0x1000000L;
                }
                else {
                        dirtyFlags |= 0x800000L;
                }
            }

            // Rating state is read on every pass; a null actor leaves it false.
            if (itemParent != null) {
                // read itemParent.ratingEnabled
                itemParentRatingEnabled = itemParent.isRatingEnabled();
            }
            // Bit 0x8000 means rating is disabled. It gates recomputing the comments state further
            // down, which is needed when this is an actor-only pass.
            if((dirtyFlags & 0x7L) != 0) {
                if(itemParentRatingEnabled) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemParentRatingEnabled) {
                        dirtyFlags |= 0x40000000L;
                }
                else {
                        dirtyFlags |= 0x20000000L;
                }
            }

            // Owners get the wider end padding from the with-button dimension; other viewers get
            // the plain item padding.
            if ((dirtyFlags & 0x6L) != 0) {
                // read item.isOwner ? @dimen/sfa_item_with_button_horizontalPadding : @dimen/sfa_item_horizontalPadding
                mboundView2PaddingEnd = mboundView2.getResources().getDimension(itemIsOwner ? R.dimen.sfa_item_with_button_horizontalPadding : R.dimen.sfa_item_horizontalPadding);
            }
            // Actor or full-refresh pass. itemParent2 stays null when the actor is null, and the
            // hashtag adapter receives that null.
            if ((dirtyFlags & 0x5L) != 0) {
                // read itemParent.ratingEnabled ? View.VISIBLE : View.GONE
                mboundView14Visibility = itemParentRatingEnabled ? android.view.View.VISIBLE : android.view.View.GONE;
                if (itemParent != null) {
                    // read itemParent
                    itemParent2 = itemParent;
                }
            }
        }

        // comments state is only needed when rating is disabled
        if ((dirtyFlags & 0x8000L) != 0) {

                // Recomputed here because on an actor-only pass (0x1) the item block is skipped,
                // which leaves itemCollectionName null and the comments flag false. Example: the
                // actor turns rating off and notifies with flags 0x1, so 0x8000 is set, the
                // comments state is read fresh, and ratingOrCommentsEnabled reflects it.
                if (item != null) {
                    // read item.collectionName
                    itemCollectionName = item.getCollectionName();
                }
                // read CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item)
                commentsEnabledForCollectionAndItem = com.garnetec.core.utilities.comments.CommentsManager.getInstance().isEnabledForCollectionAndItem(itemCollectionName, item);
            // On an actor-only pass the 0x6 test fails, so no branch bit is recorded here.
            if((dirtyFlags & 0x6L) != 0) {
                if(commentsEnabledForCollectionAndItem) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        boolean itemTextIsEmpty = false;
        // Runs only when the item block found non-null text, so a null text is never dereferenced.
        if ((dirtyFlags & 0x80000L) != 0 && itemText != null) {
            // read item.text.isEmpty()
            itemTextIsEmpty = itemText.isEmpty();
        }

        boolean itemParentHidingUserPostsEnabledUnboxed = false;
        if ((dirtyFlags & 0x800000L) != 0) {
            java.lang.Boolean itemParentHidingUserPostsEnabled = null;
            if (itemParent != null) {
                // read itemParent.hidingUserPostsEnabled
                itemParentHidingUserPostsEnabled = itemParent.getHidingUserPostsEnabled();
            }
            // safeUnbox turns a null Boolean into false. A missing actor or an unset setting
            // therefore counts as hiding disabled.
            itemParentHidingUserPostsEnabledUnboxed = ViewDataBinding.safeUnbox(itemParentHidingUserPostsEnabled);
        }

        boolean ratingOrCommentsEnabled = false;
        int mboundView6Visibility = 0;
        // Combines the conditions. Rating takes priority, and comments are consulted only when
        // rating is off.
        if ((dirtyFlags & 0x7L) != 0) {
                // read itemParent.ratingEnabled ? true : CommentsManager.getInstance().isEnabledForCollectionAndItem(item.collectionName, item)
                ratingOrCommentsEnabled = itemParentRatingEnabled ? true : commentsEnabledForCollectionAndItem;
                // read item.isOwner ? true : itemParent.hidingUserPostsEnabled
                boolean ownerOrHidingUserPostsEnabled = itemIsOwner ? true : itemParentHidingUserPostsEnabledUnboxed;
            // Bit 0x2000 means neither rating nor comments is enabled; it gates the favorites
            // recomputation below.
            if((dirtyFlags & 0x7L) != 0) {
                if(ratingOrCommentsEnabled) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(ownerOrHidingUserPostsEnabled) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
                // The view in slot 6 is shown for the owner, or for others when the actor allows
                // hiding posts. Example: a non-owner with hiding true gets VISIBLE; with hiding
                // null the result is GONE.
                mboundView6Visibility = ownerOrHidingUserPostsEnabled ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        int textSocialFeedItemSubtitleVisibility = 0;
        // The subtitle is hidden for null or empty text: "" gives GONE, while "Hi" gives VISIBLE.
        // This runs only on item or full-refresh passes.
        if ((dirtyFlags & 0x6L) != 0) {
                // read item.text == null ? true : item.text.isEmpty()
                boolean itemTextIsNullOrEmpty = itemTextIsNull ? true : itemTextIsEmpty;
            if((dirtyFlags & 0x6L) != 0) {
                if(itemTextIsNullOrEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                textSocialFeedItemSubtitleVisibility = itemTextIsNullOrEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        // favorites state is only needed when neither rating nor comments are enabled
        if ((dirtyFlags & 0x2000L) != 0) {

                // Same reason as the comments recomputation: on an actor-only pass the favorites
                // flag would otherwise still be false.
                if (item != null) {
                    // read item.collectionName
                    itemCollectionName = item.getCollectionName();
                }
                // read FavoritesManager.getInstance().isEnabledForCollection(item.collectionName)
                favoritesEnabledForCollection = com.garnetec.core.dal.FavoritesManager.getInstance().isEnabledForCollection(itemCollectionName);
            if((dirtyFlags & 0x6L) != 0) {
                if(favoritesEnabledForCollection) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
        }

        boolean ratingCommentsOrFavoritesEnabled = false;
        if ((dirtyFlags & 0x7L) != 0) {
                // Bit 0x800 set below means rating, comments and favorites are all off.
                ratingCommentsOrFavoritesEnabled = ratingOrCommentsEnabled ? true : favoritesEnabledForCollection;
            if((dirtyFlags & 0x7L) != 0) {
                if(ratingCommentsOrFavoritesEnabled) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }

        boolean showEnabledForCollection = false;
        // The views-tracking setting for the collection is queried only when none of the other
        // three counters applies.
        if ((dirtyFlags & 0x800L) != 0) {

                if (item != null) {
                    // read item.collectionName
                    itemCollectionName = item.getCollectionName();
                }
                // read ObjectViewsManager.getInstance().isShowEnabledForCollection(item.collectionName)
                showEnabledForCollection = com.garnetec.core.utilities.viewtracking.ObjectViewsManager.getInstance().isShowEnabledForCollection(itemCollectionName);
        }

        int mboundView13Visibility = 0;
        if ((dirtyFlags & 0x7L) != 0) {
                // The counters row in slot 13 is shown when any of rating, comments, favorites or
                // view counts is enabled. Example: all four false gives GONE, while only favorites
                // true gives VISIBLE.
                boolean anyCounterEnabled = ratingCommentsOrFavoritesEnabled ? true : showEnabledForCollection;
            if((dirtyFlags & 0x7L) != 0) {
                if(anyCounterEnabled) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
                mboundView13Visibility = anyCounterEnabled ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // Listeners are attached only on a full refresh. The constructor's invalidateAll triggers
        // it once, and the listener fields are final, so later passes do not need to reattach
        // them.
        if((dirtyFlags & 0x4L) != 0) {
            // Mapping of taps to callback ids: chip group 8, profile icon 2, favorites layout 11,
            // attachments 5, slot 1 view 1, slot 10 view 6, scroll view 7, slot 14 view 9, slot 17
            // view 10, slot 6 view 3, subtitle 4.
            this.chipGroup.setOnClickListener(mCallback155);
            this.imageUserProfileIcon.setOnClickListener(mCallback149);
            this.layoutAddToFavorites.setOnClickListener(mCallback158);
            this.linearAttachmentLayout.setOnClickListener(mCallback152);
            this.mboundView1.setOnClickListener(mCallback148);
            this.mboundView10.setOnClickListener(mCallback153);
            this.mboundView11.setOnClickListener(mCallback154);
            this.mboundView14.setOnClickListener(mCallback156);
            this.mboundView17.setOnClickListener(mCallback157);
            this.mboundView6.setOnClickListener(mCallback150);
            this.textSocialFeedItemSubtitle.setOnClickListener(mCallback151);
        }
        // Adapters that take both the item and the actor run on any change to either.
        if ((dirtyFlags & 0x7L) != 0) {
            com.garnetec.core.binding.BindingAdapters.bindViewWithParent(this.chipGroup, item, itemParent);
            com.garnetec.core.binding.BindingAdapters.setFavoriteItem(this.imageAddToFavorites, item, getColorFromResource(imageAddToFavorites, R.color.nca_fav_icon_active_color), itemParent, androidx.appcompat.content.res.AppCompatResources.getDrawable(imageAddToFavorites.getContext(), R.drawable.ic_add_to_favorites_bookmark), androidx.appcompat.content.res.AppCompatResources.getDrawable(imageAddToFavorites.getContext(), R.drawable.ic_remove_from_favorites_bookmark));
            com.garnetec.core.binding.BindingAdapters.setLikeItemIcon(this.imageLikeIcon, item, itemParent, getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_active_color), getColorFromResource(imageLikeIcon, R.color.sfa_like_icon_color), null);
            com.garnetec.core.binding.BindingAdapters.objectMarkRead(this.mboundView0, item, itemParent);
            this.mboundView13.setVisibility(mboundView13Visibility);
            com.garnetec.core.binding.BindingAdapters.setLikeItemCount(this.mboundView16, item, itemParent, getColorFromResource(mboundView16, R.color.sfa_like_icon_active_color), getColorFromResource(mboundView16, R.color.sfa_item_like_count_color), null);
            com.garnetec.core.binding.BindingAdapters.setCommentsItemCount(this.mboundView18, item, itemParent, null);
            com.garnetec.core.binding.BindingAdapters.setObjectReadCount(this.mboundView21, item, itemParent, false);
            this.mboundView6.setVisibility(mboundView6Visibility);
        }
        // Applies item-derived values. These values were computed only when 0x6 was set, so this
        // block must keep the same mask.
        if ((dirtyFlags & 0x6L) != 0) {
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, itemOwnerId, imageUserProfileIcon.getResources().getDimension(R.dimen.sfa_user_profile_icon_size), imageUserProfileIcon.getResources().getDimension(R.dimen.sfa_user_profile_generated_icon_textSize));
            this.layoutAddToFavorites.setVisibility(layoutAddToFavoritesVisibility);
            this.linearAttachmentLayout.setVisibility(linearAttachmentLayoutVisibility);
            com.garnetec.core.binding.BindingAdapters.bindAttachments(this.linearAttachmentLayout, item, null, null);
            com.garnetec.core.binding.BindingAdapters.setTopMargin(this.mboundView10, mboundView10TopMargin);
            this.mboundView17.setVisibility(mboundView17Visibility);
            // The comment count text shares the comments row's visibility.
            this.mboundView18.setVisibility(mboundView17Visibility);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.mboundView2, mboundView2PaddingEnd);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textExpandButton, itemReadMoreText);
            com.garnetec.core.binding.BindingAdapters.setSocialPostPublishedDate(this.textSocialFeedItemPublishedAtTime, itemCreatedAtDate);
            this.textSocialFeedItemSubtitle.setVisibility(textSocialFeedItemSubtitleVisibility);
            // The collapsed line count comes from the sfa_collapsed_text_lines integer resource.
            com.garnetec.core.binding.BindingAdapters.bindExpandingText(this.textSocialFeedItemSubtitle, itemText, this.textSocialFeedItemSubtitle.getResources().getInteger(R.integer.sfa_collapsed_text_lines), null, null, null, null);
            com.garnetec.core.binding.BindingAdapters.bindAuthorName(this.textSocialFeedItemTitle, item);
        }
        // Actor-derived values. The like count in slot 16 shares the rating row's visibility.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView14.setVisibility(mboundView14Visibility);
            this.mboundView16.setVisibility(mboundView14Visibility);
            com.garnetec.core.binding.BindingAdapters.setHashtagOpenerController(this.textSocialFeedItemSubtitle, itemParent2);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.garnetec.core.dal.dto.SocialFeedPostItem item = mItem;
        // itemParent
        com.garnetec.core.mvna.navigationactors.SocialFeedActor itemParent = mItemParent;


        // The item and actor were copied into locals above, so a setter running concurrently
        // cannot change them partway through a case. Unknown ids fall through and do nothing.
        switch(sourceId) {
            // Id 1, the view in slot 1: opens the post. A null actor makes the tap do nothing.
            case 1: {
                if (itemParent != null) {
                    itemParent.navigateTo(item);
                }
                break;
            }
            // Id 9, the rating row in slot 14: toggles the like on the post. The item is passed
            // even when it is null.
            case 9: {
                if (com.garnetec.core.dal.RatingsManager.getInstance() != null) {
                    com.garnetec.core.dal.RatingsManager.getInstance().toggleLikeState(item);
                }
                break;
            }
            // Id 5, the attachment layout: opens the post's attachments.
            case 5: {
                if (itemParent != null) {
                    itemParent.navigateToAttachments(item);
                }
                break;
            }
            // Id 2, the profile icon: needs both the actor, for its navigation controller, and the
            // item, for the owner id. If either is null, nothing happens.
            case 2: {
                if (itemParent != null) {
                    com.garnetec.core.mvna.interfaces.NavigationController navigationController = itemParent.getNavigationController();
                    if (item != null) {
                        com.garnetec.core.mvna.navigationactors.ContactsPageActor.navigate(navigationController, item.getOwnerId());
                    }
                }
                break;
            }
            // Id 10, the comments row in slot 17: calls the two-argument navigateTo with true,
            // unlike the other navigation taps.
            case 10: {
                if (itemParent != null) {
                    itemParent.navigateTo(item, true);
                }
                break;
            }
            // Id 6, the chip container in slot 10: opens the post.
            case 6: {
                if (itemParent != null) {
                    itemParent.navigateTo(item);
                }
                break;
            }
            // Id 11, the favorites layout: toggles the post's favorite state through the manager
            // singleton.
            case 11: {
                if (com.garnetec.core.dal.FavoritesManager.getInstance() != null) {
                    com.garnetec.core.dal.FavoritesManager.getInstance().toggleFavState(item);
                }
                break;
            }
            // Id 7, the horizontal scroll view in slot 11: opens the post.
            case 7: {
                if (itemParent != null) {
                    itemParent.navigateTo(item);
                }
                break;
            }
            // Id 3, the image in slot 6, which is visible only under the owner-or-hiding rule:
            // opens the context menu for the post.
            case 3: {
                if (itemParent != null) {
                    itemParent.openContextMenu(item);
                }
                break;
            }
            // Id 8, the chip group: opens the post.
            case 8: {
                if (itemParent != null) {
                    itemParent.navigateTo(item);
                }
                break;
            }
            // Id 4, the subtitle text: opens the post.
            case 4: {
                if (itemParent != null) {
                    itemParent.navigateTo(item);
                }
                break;
            }
        }
    }
}
