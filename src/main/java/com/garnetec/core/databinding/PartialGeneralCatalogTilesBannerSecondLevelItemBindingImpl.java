/*
 * Binds one second-level banner tile. It copies an item's title, subtitle, colors, icon and button
 * text into the views, hides empty text rows and the button block, sizes the card from the parent
 * item's banner width, and sends card clicks to the parent's deeplink navigation. setItem and
 * setItemParent store their object, observe it, set a bit in mDirtyFlags and request a rebind;
 * onFieldChange sets the same bits when an observed object reports a whole-object change.
 * executeBindings later takes and clears those bits under the object lock and updates only the
 * views whose inputs changed. Construction maps the views, hands them to the base binding and ends
 * with invalidateAll, so the first pass binds everything and attaches the click listener.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Implementing the click callback interface lets the one card listener call back into
 * _internalCallbackOnClick, which reads the current item and parent at click time.
 */
public class PartialGeneralCatalogTilesBannerSecondLevelItemBindingImpl extends PartialGeneralCatalogTilesBannerSecondLevelItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Index 8 of the bindings array is the relative_text_block view, located by id. It is
        // passed to the base binding, but no data is bound to it here.
        sViewsWithIds.put(R.id.relative_text_block, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView5;
    @NonNull
    private final android.widget.ImageView mboundView7;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback71;

    public PartialGeneralCatalogTilesBannerSecondLevelItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 9 view slots (indexes 0 to 8) from the inflated root before the
        // private constructor assigns them to fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private PartialGeneralCatalogTilesBannerSecondLevelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots this binding registers, matching
        // updateRegistration ids 0 for the item and 1 for the parent. The casts fix which view
        // each index holds, so the index order must match the layout.
        super(bindingComponent, root, 2
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Each mapped view's tag is set to null once the view has been located, so no view keeps a
        // tag from the layout.
        this.linearCardContainer.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.simpledraweeItemIcon.setTag(null);
        this.textItemButton.setTag(null);
        this.textItemSubtitle.setTag(null);
        this.textItemTitle.setTag(null);
        // setRootTag ties this binding to the root view so the binding can be found from it.
        setRootTag(root);
        // listeners
        mCallback71 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // invalidateAll must come after every view field and the listener are assigned, because it
        // schedules the first executeBindings pass that reads them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks a full rebind. Since executeBindings tests 0x5, 0x6 and 0x4, this
                // single bit refreshes the item views, the parent-driven width and the click
                // listener. Plain assignment is enough here because it covers everything the other
                // bits would.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left in mDirtyFlags means a setter or notification has not yet been consumed
            // by executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown variable id returns false so the caller learns this layout has no such
        // variable. A value of the wrong type for item or itemParent fails the cast with
        // ClassCastException.
        if (BR.item == variableId) {
            setItem((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesBannerSecondLevelItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesBannerSecondLevelItem Item) {
        // Registering slot 0 moves observation to the new item, so its later change notifications
        // reach onFieldChange as localFieldId 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        // The views are only marked for rebinding here; nothing on screen changes until
        // executeBindings runs.
        super.requestRebind();
    }
    @Override
    public void setItemParent(@Nullable com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem ItemParent) {
        // Slot 1 observes the parent. Its bit 0x2 only feeds the card width, because the click
        // handler reads mItemParent directly when a click happens.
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
        // localFieldId is the slot given to updateRegistration: 0 is the item and 1 is the parent.
        // A true result tells the base binding that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesBannerSecondLevelItem) object, fieldId);
            case 1 :
                return onChangeItemParent((com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesBannerSecondLevelItem Item, int fieldId) {
        // Only a whole-object notification (BR._all) marks the item dirty. Notifications about
        // single properties return false and leave the views unchanged until the next setItem or
        // invalidateAll.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
            return false;
    }
    private boolean onChangeItemParent(com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem ItemParent, int fieldId) {
        // The parent follows the same rule: only BR._all sets bit 0x2, which refreshes just the
        // card width.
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
        // Copying and clearing mDirtyFlags under the lock means a setter that runs during this
        // pass sets fresh bits and requests another pass, rather than having its bits wiped by
        // this one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // The item and parent are read once into locals, so the whole pass works on one consistent
        // pair even if a setter replaces them meanwhile.
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesBannerSecondLevelItem item = mItem;
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem itemParent = mItemParent;
        java.lang.String itemGeneralCatalogItemDeeplink = null;
        com.garnetec.core.dal.dto.GeneralCatalogItem itemGeneralCatalogItem = null;
        java.lang.String itemButtonText = null;
        java.lang.String itemTitle = null;
        java.lang.String itemSubtitle = null;
        int itemTitleColor = 0;
        int itemSubtitleColor = 0;
        int itemButtonColor = 0;
        boolean itemShowButton = false;
        boolean itemTitleJavaLangObjectNull = false;
        boolean itemSubtitleJavaLangObjectNull = false;
        boolean notItemShowButton = false;
        int bannerItemWidthFirstLevelItem = 0;
        boolean isEmptyItemTitle = false;
        boolean isEmptyItemSubtitle = false;
        boolean noButtonOrNoDeeplink = false;
        boolean isEmptyItemDeeplink = false;
        boolean hideButtonBlock = false;
        int ItemTitleMaxLines = 0;
        int ItemTitleVisibility = 0;
        int ItemSubtitleMaxLines = 0;
        int ItemSubtitleVisibility = 0;
        int buttonBlockVisibility = 0;

        // the flags set below select which conditional expressions get evaluated
        if ((dirtyFlags & 0x5L) != 0) {

                // A null item leaves every text null, colors 0 and showButton false. As a result,
                // the title and subtitle end up GONE and the button block is hidden.
                if (item != null) {
                    // read item.buttonText
                    itemButtonText = item.getButtonText();
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.subtitle
                    itemSubtitle = item.getSubtitle();
                    // read item.titleColor
                    itemTitleColor = item.getTitleColor();
                    // read item.subtitleColor
                    itemSubtitleColor = item.getSubtitleColor();
                    // read item.buttonColor
                    itemButtonColor = item.getButtonColor();
                    // read item.showButton
                    itemShowButton = item.isShowButton();
                }

                // read item.title == null
                itemTitleJavaLangObjectNull = (itemTitle) == (null);
                // read item.subtitle == null
                itemSubtitleJavaLangObjectNull = (itemSubtitle) == (null);
                // read !item.showButton
                notItemShowButton = !itemShowButton;
            // Bits from 0x8 upward exist only in the local copy and are never stored. They record
            // which side of each condition was taken, so later blocks evaluate only the operands
            // that are needed, such as calling isEmpty only on a non-null title.
            if((dirtyFlags & 0x5L) != 0) {
                if(itemTitleJavaLangObjectNull) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(itemSubtitleJavaLangObjectNull) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(notItemShowButton) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        // The width depends only on the parent bit or a full rebind. A null parent gives width 0.
        if ((dirtyFlags & 0x6L) != 0) {

                if (itemParent != null) {
                    // read itemParent.bannerItemWidth
                    bannerItemWidthFirstLevelItem = itemParent.getBannerItemWidth();
                }
        }
        // 0x20000 is set only when the title is non-null, so isEmpty never runs on null. The
        // subtitle block below uses 0x2000 the same way.
        if ((dirtyFlags & 0x20000L) != 0) {

            if (itemTitle != null) {
                // read item.title.isEmpty()
                isEmptyItemTitle = itemTitle.isEmpty();
            }
        }
        if ((dirtyFlags & 0x2000L) != 0) {

            if (itemSubtitle != null) {
                // read item.subtitle.isEmpty()
                isEmptyItemSubtitle = itemSubtitle.isEmpty();
            }
        }
        // 0x80 means showButton is true, so the deeplink is read only when the button could
        // appear. With no catalog item or no deeplink, noButtonOrNoDeeplink becomes true.
        if ((dirtyFlags & 0x80L) != 0) {

                if (item != null) {
                    // read item.generalCatalogItem
                    itemGeneralCatalogItem = item.getGeneralCatalogItem();
                }
                if (itemGeneralCatalogItem != null) {
                    // read item.generalCatalogItem.deeplink
                    itemGeneralCatalogItemDeeplink = itemGeneralCatalogItem.getDeeplink();
                }

                // read item.generalCatalogItem.deeplink == null
                noButtonOrNoDeeplink = (itemGeneralCatalogItemDeeplink) == (null);
        }
        // Each condition folds its null case into one boolean: a hidden button, a null title or a
        // null subtitle all count as empty.
        if ((dirtyFlags & 0x5L) != 0) {

                // read !item.showButton ? true : item.generalCatalogItem.deeplink == null
                noButtonOrNoDeeplink = ((notItemShowButton) ? (true) : (noButtonOrNoDeeplink));
                // read item.subtitle == null ? true : item.subtitle.isEmpty()
                isEmptyItemSubtitle = ((itemSubtitleJavaLangObjectNull) ? (true) : (isEmptyItemSubtitle));
                // read item.title == null ? true : item.title.isEmpty()
                isEmptyItemTitle = ((itemTitleJavaLangObjectNull) ? (true) : (isEmptyItemTitle));
            if((dirtyFlags & 0x5L) != 0) {
                if(noButtonOrNoDeeplink) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(isEmptyItemSubtitle) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
            }
            // The title and subtitle share space. An empty subtitle gives the title 4 lines, an
            // empty title gives the subtitle 5, and otherwise each gets 2. For title "Sale" and
            // subtitle "", the subtitle is GONE and the title gets 4 lines; the subtitle's 2 lines
            // then have no effect.
            if((dirtyFlags & 0x5L) != 0) {
                if(isEmptyItemTitle) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x80000L;
                }
            }

                // read subtitle empty ? 4 : 2
                ItemTitleMaxLines = ((isEmptyItemSubtitle) ? (4) : (2));
                // read title empty ? View.GONE : View.VISIBLE
                ItemTitleVisibility = ((isEmptyItemTitle) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read subtitle empty ? View.GONE : View.VISIBLE
                ItemSubtitleVisibility = ((isEmptyItemSubtitle) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read title empty ? 5 : 2
                ItemSubtitleMaxLines = ((isEmptyItemTitle) ? (5) : (2));
        }
        // 0x200 is reached only when the button is shown and the deeplink is non-null. The only
        // question left is whether the deeplink is an empty string.
        if ((dirtyFlags & 0x200L) != 0) {

                if (item != null) {
                    // read item.generalCatalogItem
                    itemGeneralCatalogItem = item.getGeneralCatalogItem();
                }
                if (itemGeneralCatalogItem != null) {
                    // read item.generalCatalogItem.deeplink
                    itemGeneralCatalogItemDeeplink = itemGeneralCatalogItem.getDeeplink();
                }
                if (itemGeneralCatalogItemDeeplink != null) {
                    // read item.generalCatalogItem.deeplink.isEmpty()
                    isEmptyItemDeeplink = itemGeneralCatalogItemDeeplink.isEmpty();
                }
        }
        // Worked case: showButton true with deeplink "" gives noButtonOrNoDeeplink false and
        // isEmptyItemDeeplink true, so hideButtonBlock is true and the button block (mboundView5)
        // is GONE. With a non-empty deeplink the block is VISIBLE, and with showButton false it is
        // GONE without the deeplink being read.
        if ((dirtyFlags & 0x5L) != 0) {

                // read no button or no deeplink ? true : deeplink.isEmpty()
                hideButtonBlock = ((noButtonOrNoDeeplink) ? (true) : (isEmptyItemDeeplink));
            if((dirtyFlags & 0x5L) != 0) {
                if(hideButtonBlock) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

                // read hideButtonBlock ? View.GONE : View.VISIBLE
                buttonBlockVisibility = ((hideButtonBlock) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The card width is applied on a parent change or full rebind, so a new parent resizes the
        // card without rewriting the texts.
        if ((dirtyFlags & 0x6L) != 0) {

            com.garnetec.core.binding.BindingAdapters.setWidth(this.linearCardContainer, bannerItemWidthFirstLevelItem);
        }
        // Every item-driven view is rewritten together on an item change or full rebind. The
        // button color is used both as the accent of the mboundView7 image and as the button text
        // color.
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView5.setVisibility(buttonBlockVisibility);
            com.garnetec.core.binding.BindingAdapters.setAccentColor(this.mboundView7, itemButtonColor);
            com.garnetec.core.binding.BindingAdapters.bindSimpleDraweeView(this.simpledraweeItemIcon, item);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemButton, itemButtonText);
            com.garnetec.core.binding.BindingAdapters.bindTextColor(this.textItemButton, itemButtonColor);
            this.textItemSubtitle.setMaxLines(ItemSubtitleMaxLines);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemSubtitle, itemSubtitle);
            this.textItemSubtitle.setVisibility(ItemSubtitleVisibility);
            com.garnetec.core.binding.BindingAdapters.bindTextColor(this.textItemSubtitle, itemSubtitleColor);
            this.textItemTitle.setMaxLines(ItemTitleMaxLines);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textItemTitle, itemTitle);
            this.textItemTitle.setVisibility(ItemTitleVisibility);
            com.garnetec.core.binding.BindingAdapters.bindTextColor(this.textItemTitle, itemTitleColor);
        }
        // The click listener is attached only on a full rebind. It reads mItem and mItemParent at
        // click time, so it needs no rewiring when they change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.linearCardContainer.setOnClickListener(mCallback71);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // itemParent != null
        boolean itemParentJavaLangObjectNull = false;
        // itemParent
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesFirstLevelItem itemParent = mItemParent;
        // item != null
        boolean itemJavaLangObjectNull = false;
        // item
        com.garnetec.core.mvna.actorviews.GeneralCatalogTilesActorView.GeneralCatalogTilesBannerSecondLevelItem item = mItem;



        // Despite their names, both booleans are true when the object is present. Navigation
        // happens only when both item and parent are set; a click before then does nothing.
        itemParentJavaLangObjectNull = (itemParent) != (null);
        itemJavaLangObjectNull = (item) != (null);
        if (itemParentJavaLangObjectNull && itemJavaLangObjectNull) {



            // The parent receives the item's catalog item, which executeBindings treats as
            // possibly null.
            itemParent.navigateToDeeplink(item.getGeneralCatalogItem());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
