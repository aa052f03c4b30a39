/*
 * Fills an outgoing message row from an OutgoingMessageItem and follows its sending status. Two
 * objects are observed: the item as local field 0, registered in setMessage, and the item's status
 * as local field 1, registered again on every pass of executeBindings. A change from either one
 * sets the full-rebind bit, and the next pass rewrites all views. A null item hides the retry
 * icon, the text and the attachments.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds an outgoing message: attachments, text, time and the retry icon of a message that was not sent.
 */
public class ItemOutgoingMessageBindingImpl extends ItemOutgoingMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The footer has no bindings, so it is located by id into slot 5.
        sViewsWithIds.put(R.id.relative_message_footer, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemOutgoingMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 root, 1 attachments, 2 text, 3 time, 4 retry icon, 5 footer.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemOutgoingMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: 0 is the item and 1 is its status.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.garnetec.core.controls.TextViewWithUriSupport) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.linearAttachmentLayout.setTag(null);
        this.textMessage.setTag(null);
        this.textMessageTime.setTag(null);
        this.imageMessageRetry.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value makes executeBindings rewrite every view.
                mDirtyFlags = 0x8L;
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
        // Other variable ids return false without changing any state.
        if (BR.message == variableId) {
            setMessage((com.garnetec.core.mvna.actorviews.adapters.dto.OutgoingMessageItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessage(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.OutgoingMessageItem Message) {
        // Switches the observation of field 0 to the new item; passing null only stops it.
        updateRegistration(0, Message);
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.message);
        super.requestRebind();
    }

    /**
     * Any change of an observed item rebinds the whole row.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized(this) {
                // Covers changes from both the item and its status, since neither the field id nor
                // the local field is checked.
                mDirtyFlags |= 0x8L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.adapters.dto.OutgoingMessageItem message = mMessage;
        if (dirtyFlags != 0) {
            // Done on each pass, so that the observed status is always the one on the current
            // item, including a status object replaced on the item; a null item drops the status
            // observation.
            updateRegistration(1, message != null ? message.status : null);
            // Status 2 shows the retry icon and status 1 dims the time to half opacity; any other
            // value, or no item, gives a hidden icon and full opacity.
            this.imageMessageRetry.setVisibility(message != null && message.getSendingStatus() == 2 ? android.view.View.VISIBLE : android.view.View.GONE);
            this.textMessageTime.setAlpha(message != null && message.getSendingStatus() == 1 ? 0.5f : 1f);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMessage, message != null ? message.getPreparedMessage() : null);
            this.textMessage.setVisibility(message != null && message.getShowMessageText() ? android.view.View.VISIBLE : android.view.View.GONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMessageTime, message != null ? message.getTime() : null);
            // Otherwise the attachment container is emptied and hidden, so views from an earlier
            // item do not remain.
            if (message != null && message.getShowAttachments()) {
                com.garnetec.core.binding.BindingAdapters.bindAttachments(this.linearAttachmentLayout, message, null, null);
            } else {
                this.linearAttachmentLayout.removeAllViews();
                this.linearAttachmentLayout.setVisibility(android.view.View.GONE);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): message (observed)
        flag 1 (0x2L): observed field of a variable
        flag 2 (0x4L): message
        flag 3 (0x8L): null
    flag mapping end*/
}
