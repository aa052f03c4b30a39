/*
 * Binds one grouped-achievement card to a GroupedAchievementsItem and its AchievementListActor
 * parent. It fills the title, subtitle, level, progress bar and expand controls, and decides which
 * panels show and whether the card can be clicked. Setters and property-change callbacks only OR
 * bits into mDirtyFlags and request a rebind; executeBindings later takes and clears those bits,
 * reads just the item values they cover, and updates only the affected views. Bits 0x1 to 0x20000
 * persist between passes, while higher bits are set only inside one pass to record which branch a
 * derived value took. Two click callbacks come back through _internalCallbackOnClick: the card
 * opens the achievement info, and the expand row toggles the item.
 */
package com.garnetec.core.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.binding.BindingAdapters;
import com.garnetec.core.dal.dto.AchievementProgress;
import com.garnetec.core.generated.callback.OnClickListener;
import com.garnetec.core.mvna.actorviews.adapters.dto.GroupedAchievementsItem;
import com.garnetec.core.mvna.navigationactors.AchievementListActor;

public class PartialAchievementItemBindingImpl extends PartialAchievementItemBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts or extra id lookups are given to mapBindings, so all 15 views are
        // located from the layout's binding tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final CardView mboundView0;
    @NonNull
    private final RelativeLayout mboundView10;
    @NonNull
    private final ImageView mboundView12;
    @NonNull
    private final RelativeLayout mboundView13;
    @NonNull
    private final LinearLayout mboundView14;
    /**
     * Pending-change bits shared by the setters, the field-change callbacks and executeBindings;
     * every access is inside synchronized(this). The -1 start value is replaced by invalidateAll
     * before the constructor returns.
     */
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback79;
    @Nullable
    private final android.view.View.OnClickListener mCallback78;

    public PartialAchievementItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the number of bound views; mapBindings returns them in an array indexed by binding
        // slot, which the private constructor unpacks by position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private PartialAchievementItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed local fields: slot 0 for the item and slot 1 for the parent,
        // matching updateRegistration and the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // The binding tags served only to find the views in mapBindings and are cleared once each
        // view is held in a field.
        this.achievementProgressBar.setTag(null);
        this.achievementProgressLayout.setTag(null);
        this.imageAchievementIcon.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.RelativeLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.ImageView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.RelativeLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.relativeAchievementInfo.setTag(null);
        this.relativeBottomPanel.setTag(null);
        this.textAchievementExpand.setTag(null);
        this.textAchievementLevel.setTag(null);
        this.textAchievementProgress.setTag(null);
        this.textAchievementSubtitle.setTag(null);
        this.textAchievementTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback79 = new OnClickListener(this, 2);
        mCallback78 = new OnClickListener(this, 1);
        // Forces a first full pass so every view is filled even before a variable is set; with no
        // item the texts become null and the numbers 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags: 0x20000 is in every mask that updates a view
                // in executeBindings, so this single bit rebinds everything.
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, even one property bit from onChangeItem, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id other than item and itemParent yields false, telling the caller this
        // layout does not use it.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.adapters.dto.GroupedAchievementsItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.AchievementListActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.GroupedAchievementsItem Item) {
        // Moves the change listener to the new item in slot 0 so its property notifications reach
        // onFieldChange; bit 0x1 then matches every item-dependent mask.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.AchievementListActor ItemParent) {
        // Slot 1 observes the parent, but onChangeItemParent acts only on a whole-object change,
        // so the accent color is reread only then or when the parent is replaced.
        updateRegistration(1, ItemParent);
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An unknown slot returns false, meaning no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.garnetec.core.mvna.actorviews.adapters.dto.GroupedAchievementsItem) object, fieldId);
            case 1 :
                return onChangeItemParent((com.garnetec.core.mvna.navigationactors.AchievementListActor) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.garnetec.core.mvna.actorviews.adapters.dto.GroupedAchievementsItem Item, int fieldId) {
        // A whole-object change sets 0x1, which is part of every item mask, so all item-backed
        // views refresh.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.expandable) {
            synchronized(this) {
                    // Two bits because expandability feeds two groups: 0x4 the card's clickability
                    // (mask 0x2000d), 0x20 the expand row and bottom panel (masks 0x20021 and
                    // 0x20071).
                    mDirtyFlags |= 0x24L;
            }
            return true;
        }
        else if (fieldId == BR.otherUser) {
            synchronized(this) {
                    // 0x8 reruns the clickability check and 0x400 the progress-layout visibility.
                    mDirtyFlags |= 0x408L;
            }
            return true;
        }
        else if (fieldId == BR.custom) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.levelText) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.imageFileId) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.subtitle) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.goal) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.amount) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.progressText) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.expandText) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.expanded) {
            synchronized(this) {
                    // 0x8000 refreshes the arrow drawable and 0x10000 the expanded section's
                    // visibility; the two are tested by separate masks.
                    mDirtyFlags |= 0x18000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.navigationactors.AchievementListActor ItemParent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits in one locked step, so a change arriving during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemCustom = false;
        boolean itemExpandable = false;
        Drawable expandDrawable = null;
        String itemProgressText = null;
        boolean itemNotExpandable = false;
        boolean itemAmountZero = false;
        int expandVisibility = 0;
        int itemGoal = 0;
        String itemSubtitle = null;
        String itemExpandText = null;
        int expandedVisibility = 0;
        int itemAmount = 0;
        String itemImageFileId = null;
        String itemLevelText = null;
        String itemTitle = null;
        int accentColor = 0;
        boolean notExpandableNotCustom = false;
        boolean itemOtherUser = false;
        boolean progressReached = false;
        int progressLayoutVisibility = 0;
        int progressTextColor = 0;
        boolean itemNotOtherUser = false;
        boolean levelTextEmpty = false;
        boolean rootClickable = false;
        float infoBottomMargin = 0.0F;
        int bottomPanelVisibility = 0;

        GroupedAchievementsItem Item = mItem;
        AchievementListActor ItemParent = mItemParent;

        // 0x3ffff covers every stored bit; the bits above it are added to the local copy only, to
        // steer the later blocks.
        if ((dirtyFlags & 0x3ffffL) != 0) {
            if ((dirtyFlags & 0x20471L) != 0) {
                if (Item != null) {
                    itemCustom = Item.isCustom();
                }
                // Custom items record 0x200000, others 0x100000, which decides below whether
                // isOtherUser is read at all.
                if ((dirtyFlags & 0x20411L) != 0) {
                    if (itemCustom) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
                // 0x400000 marks a non-custom item, whose bottom panel then depends on
                // expandability and level text.
                if ((dirtyFlags & 0x20071L) != 0) {
                    if (itemCustom) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
            }
            if ((dirtyFlags & 0x20021L) != 0) {
                if (Item != null) {
                    itemExpandable = Item.isExpandable();
                }
                if (itemExpandable) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
                expandVisibility = itemExpandable ? View.VISIBLE : View.GONE;
            }
            // With a null item the value keeps its default, so for example the progress bar max
            // becomes 0.
            if ((dirtyFlags & 0x20801L) != 0 && Item != null) {
                itemGoal = Item.getGoal();
            }
            if ((dirtyFlags & 0x20201L) != 0 && Item != null) {
                itemSubtitle = Item.getSubtitle();
            }
            if ((dirtyFlags & 0x28001L) != 0) {
                boolean itemExpanded = false;
                if (Item != null) {
                    itemExpanded = Item.isExpanded();
                }
                if (itemExpanded) {
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L;
                }
                // Expanded items show the turn icon, collapsed ones the expand icon, loaded with
                // the arrow view's context.
                expandDrawable = AppCompatResources.getDrawable(mboundView12.getContext(), itemExpanded ? R.drawable.ic_achievement_turn : R.drawable.ic_achievement_expand);
            }
            if ((dirtyFlags & 0x20101L) != 0 && Item != null) {
                itemTitle = Item.getTitle();
            }
            if ((dirtyFlags & 0x22001L) != 0 && Item != null) {
                itemProgressText = Item.getProgressText();
            }
            if ((dirtyFlags & 0x20041L) != 0 && Item != null) {
                itemLevelText = Item.getLevelText();
            }
            if ((dirtyFlags & 0x24001L) != 0 && Item != null) {
                itemExpandText = Item.getExpandText();
            }
            if ((dirtyFlags & 0x2000dL) != 0) {
                // A null item counts as not expandable, yet it cannot become clickable because no
                // progress can be read from it.
                itemNotExpandable = !(Item != null ? Item.isExpandable() : false);
                if (itemNotExpandable) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x30001L) != 0) {
                boolean itemExpanded = false;
                if (Item != null) {
                    itemExpanded = Item.isExpanded();
                }
                if (itemExpanded) {
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x100000000L;
                }
                expandedVisibility = itemExpanded ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x21003L) != 0) {
                if (Item != null) {
                    itemAmount = Item.getAmount();
                }
                // A zero amount later selects the not-started color; a non-zero amount records
                // 0x1000000000 so the accent color is read for the text.
                itemAmountZero = itemAmount == 0;
                if (itemAmountZero) {
                        dirtyFlags |= 0x2000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000000L;
                }
            }
            if ((dirtyFlags & 0x20081L) != 0 && Item != null) {
                itemImageFileId = Item.getImageFileId();
            }
        }
        if ((dirtyFlags & 0x20002L) != 0 && ItemParent != null) {
            accentColor = ItemParent.getAccentColor();
        }
        // 0x580000 gathers three branches recorded above: non-custom bottom panel, non-custom
        // progress layout, and non-expandable clickability.
        if ((dirtyFlags & 0x580000L) != 0) {
            if ((dirtyFlags & 0x400000L) != 0) {
                if (Item != null) {
                    itemExpandable = Item.isExpandable();
                }
                if ((dirtyFlags & 0x20021L) != 0) {
                    dirtyFlags |= !itemExpandable ? 0x40000000L : 0x80000000L;
                }
                notExpandableNotCustom = !itemExpandable;
                // Bit 0x20000000000 makes the level text be read and tested for emptiness further
                // down.
                dirtyFlags |= notExpandableNotCustom ? 0x20000000000L : 0x10000000000L;
            }
            if ((dirtyFlags & 0x100000L) != 0 && Item != null) {
                itemOtherUser = Item.isOtherUser();
            }
            // Only non-expandable items look at their current progress; a null progress leaves
            // progressReached false.
            if ((dirtyFlags & 0x80000L) != 0) {
                AchievementProgress itemCurrentAchievementProgress = null;
                if (Item != null) {
                    itemCurrentAchievementProgress = Item.getCurrentAchievementProgress();
                }
                if (itemCurrentAchievementProgress != null) {
                    progressReached = itemCurrentAchievementProgress.isReached();
                }
            }
        }
        // Needed because a change of amount alone does not match mask 0x20002, yet the text color
        // must use the accent.
        if ((dirtyFlags & 0x1000000000L) != 0 && ItemParent != null) {
            accentColor = ItemParent.getAccentColor();
        }
        if ((dirtyFlags & 0x2000dL) != 0) {
            // only non-expandable items with a reached progress can be clicked
            if (!itemNotExpandable) {
                progressReached = false;
            }
            // Example: a non-expandable item whose progress isReached records 0x8000000000 and
            // becomes clickable unless it belongs to another user; the same item made expandable
            // was cleared just above.
            if (progressReached) {
                    dirtyFlags |= 0x8000000000L;
            }
            else {
                    dirtyFlags |= 0x4000000000L;
            }
        }
        else {
            // Without a pending click bit rootClickable is not recomputed, so this value goes
            // unused.
            progressReached = false;
        }
        if ((dirtyFlags & 0x20411L) != 0) {
            if (itemCustom) {
                // A custom item is treated like another user's item: custom=true gives GONE for
                // the progress layout whatever isOtherUser returns.
                itemOtherUser = true;
            }
            dirtyFlags |= itemOtherUser ? 0x800000000L : 0x400000000L;
            progressLayoutVisibility = itemOtherUser ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x21003L) != 0) {
            if (itemAmountZero) {
                progressTextColor = getColorFromResource(textAchievementProgress, R.color.ala_progress_not_started_text_color);
            }
            else {
                progressTextColor = accentColor;
            }
        }
        if ((dirtyFlags & 0x8000000000L) != 0) {
            // Read only when progress is reached, so isOtherUser matters only for a card that
            // would otherwise be clickable.
            itemNotOtherUser = !(Item != null ? Item.isOtherUser() : false);
        }
        if ((dirtyFlags & 0x20000000000L) != 0) {
            if (Item != null) {
                itemLevelText = Item.getLevelText();
            }
            // A null level text is not counted as empty, so the bottom panel stays visible for it.
            if (itemLevelText != null) {
                levelTextEmpty = itemLevelText.isEmpty();
            }
        }
        if ((dirtyFlags & 0x2000dL) != 0) {
            rootClickable = progressReached && itemNotOtherUser;
        }
        // An empty level text hides the panel only for a non-custom, non-expandable item; every
        // other path clears the flag here, before the custom override below.
        if ((dirtyFlags & 0x400000L) == 0 || !notExpandableNotCustom) {
            levelTextEmpty = false;
        }
        if ((dirtyFlags & 0x20071L) != 0) {
            // custom items and non-expandable items without a level text hide the bottom panel
            if (itemCustom) {
                levelTextEmpty = true;
            }
            if (levelTextEmpty) {
                    dirtyFlags |= 0x2000000L | 0x8000000L;
            }
            else {
                    dirtyFlags |= 0x1000000L | 0x4000000L;
            }
            bottomPanelVisibility = levelTextEmpty ? View.GONE : View.VISIBLE;
            // Example: a non-expandable item with level text "" gets a GONE panel and the
            // expandable bottom margin on the info block; with text "3" it gets VISIBLE and zero
            // margin.
            infoBottomMargin = relativeAchievementInfo.getResources().getDimension(levelTextEmpty ? R.dimen.ala_expandable_margin_bottom : R.dimen.zero);
        }

        if ((dirtyFlags & 0x20801L) != 0) {
            this.achievementProgressBar.setMax(itemGoal);
        }
        if ((dirtyFlags & 0x21001L) != 0) {
            this.achievementProgressBar.setProgress(itemAmount);
        }
        if ((dirtyFlags & 0x20002L) != 0) {
            // Rerun on parent change or full invalidation only, tinting the bar with the parent's
            // accent over the background color resource.
            BindingAdapters.bindProgressDrawableColors(this.achievementProgressBar, accentColor, getColorFromResource(achievementProgressBar, R.color.ala_progress_background_color), 51);
        }
        if ((dirtyFlags & 0x20411L) != 0) {
            this.achievementProgressLayout.setVisibility(progressLayoutVisibility);
        }
        if ((dirtyFlags & 0x20081L) != 0) {
            BindingAdapters.setImageId(this.imageAchievementIcon, itemImageFileId, null, true);
        }
        if ((dirtyFlags & 0x2000dL) != 0) {
            this.mboundView0.setFocusable(rootClickable);
            // setOnClick attaches the listener and sets clickable to rootClickable, so the
            // listener stays set while a non-clickable card does not fire it.
            ViewBindingAdapter.setOnClick(this.mboundView0, mCallback78, rootClickable);
        }
        if ((dirtyFlags & 0x20000L) != 0) {
            // The listener object never changes, so it is attached only on a full invalidation.
            this.mboundView10.setOnClickListener(mCallback79);
        }
        if ((dirtyFlags & 0x20021L) != 0) {
            this.mboundView10.setVisibility(expandVisibility);
        }
        if ((dirtyFlags & 0x28001L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.mboundView12, expandDrawable);
        }
        if ((dirtyFlags & 0x30001L) != 0) {
            this.mboundView13.setVisibility(expandedVisibility);
        }
        if ((dirtyFlags & 0x20001L) != 0) {
            // Mask 0x20001 means this runs on a new item or a whole-item change, not on single
            // property notifications.
            BindingAdapters.bindView(this.mboundView14, Item);
        }
        if ((dirtyFlags & 0x20071L) != 0) {
            BindingAdapters.setBottomMargin(this.relativeAchievementInfo, infoBottomMargin);
            this.relativeBottomPanel.setVisibility(bottomPanelVisibility);
        }
        if ((dirtyFlags & 0x24001L) != 0) {
            TextViewBindingAdapter.setText(this.textAchievementExpand, itemExpandText);
        }
        if ((dirtyFlags & 0x20041L) != 0) {
            TextViewBindingAdapter.setText(this.textAchievementLevel, itemLevelText);
        }
        if ((dirtyFlags & 0x22001L) != 0) {
            TextViewBindingAdapter.setText(this.textAchievementProgress, itemProgressText);
        }
        if ((dirtyFlags & 0x21003L) != 0) {
            // Applies the color chosen from the amount: the not-started resource at 0, otherwise
            // the accent, which stays 0 when there is no parent.
            this.textAchievementProgress.setTextColor(progressTextColor);
        }
        if ((dirtyFlags & 0x20201L) != 0) {
            TextViewBindingAdapter.setText(this.textAchievementSubtitle, itemSubtitle);
        }
        if ((dirtyFlags & 0x20101L) != 0) {
            TextViewBindingAdapter.setText(this.textAchievementTitle, itemTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each OnClickListener received in the constructor.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                GroupedAchievementsItem item = mItem;
                AchievementListActor itemParent = mItemParent;
                if (itemParent != null && item != null) {
                    // Both item and parent must be present; with either null the tap does nothing.
                    itemParent.openAchievementInfo(item.getCurrentAchievementProgress());
                }
                break;
            }
            case 2: {
                GroupedAchievementsItem item = mItem;
                if (item != null) {
                    // Only the item is needed here; the parent plays no part in expanding.
                    item.toggleExpanded();
                }
                break;
            }
        }
    }

}
