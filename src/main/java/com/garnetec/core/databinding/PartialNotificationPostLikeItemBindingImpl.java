package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * A "post_like" notification: the sender's icon (a tap opens the profile), text and unread mark; the row itself is tapped through the list view.
 */
public class PartialNotificationPostLikeItemBindingImpl extends PartialNotificationPostLikeItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PartialNotificationPostLikeItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PartialNotificationPostLikeItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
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
            setItem((com.garnetec.core.dal.dto.NotificationItem) variable);
        }
        else if (BR.itemParent == variableId) {
            setItemParent((com.garnetec.core.mvna.navigationactors.NotificationsListActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.garnetec.core.dal.dto.NotificationItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemParent(@Nullable com.garnetec.core.mvna.navigationactors.NotificationsListActor ItemParent) {
        this.mItemParent = ItemParent;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.itemParent);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.dal.dto.NotificationItem item = mItem;
        java.lang.CharSequence itemPreparedText = null;
        java.lang.Integer itemUserProfileId = null;
        int unreadVisibility = View.GONE;

        if ((dirtyFlags & 0x5L) != 0) {
                if (item != null) {
                    // read item.preparedText
                    itemPreparedText = item.getPreparedText();
                    // read item.userProfileId
                    itemUserProfileId = item.getUserProfileId();
                    // read item.isRead ? View.GONE : View.VISIBLE
                    unreadVisibility = androidx.databinding.ViewDataBinding.safeUnbox(item.getIsRead()) ? View.GONE : View.VISIBLE;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, itemUserProfileId,
                this.imageUserProfileIcon.getResources().getDimension(com.garnetec.core.R.dimen.nla_user_icon_size),
                this.imageUserProfileIcon.getResources().getDimension(com.garnetec.core.R.dimen.nla_user_icon_textSize));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textNotificationText, itemPreparedText);
            this.imageNotificationUnread.setVisibility(unreadVisibility);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.imageUserProfileIcon.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // itemParent.navigateToUserProfile(item)
                com.garnetec.core.dal.dto.NotificationItem item = mItem;
                com.garnetec.core.mvna.navigationactors.NotificationsListActor itemParent = mItemParent;
                if (itemParent != null && item != null) {
                    itemParent.navigateToUserProfile(item);
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): itemParent
        flag 2 (0x4L): null
    flag mapping end*/
}
