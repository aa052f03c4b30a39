/*
 * Fills an incoming message row from an IncomingMessageItem. setMessage and change callbacks from
 * the observed item only raise bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the object lock and, when any bit was set, rewrites every view
 * from the current item. The author name and profile icon depend on the item being in a group
 * room; a null item blanks the text fields and hides the text and attachments.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds an incoming message: author name and picture (group rooms), attachments, text and time.
 */
public class ItemIncomingMessageBindingImpl extends ItemIncomingMessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The footer has no binding expression, so it is found by id into slot 6 instead of by
        // tag.
        sViewsWithIds.put(R.id.relative_message_footer, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemIncomingMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 root, 1 author name, 2 profile icon, 3 attachments, 4 text, 5 time, 6
        // footer.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemIncomingMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (com.garnetec.core.controls.TextViewWithUriSupport) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags only served to locate the bound views and are cleared once the views are held.
        this.mboundView0.setTag(null);
        this.textAuthorName.setTag(null);
        this.imageUserProfileIcon.setTag(null);
        this.linearAttachmentLayout.setTag(null);
        this.textMessage.setTag(null);
        this.textMessageTime.setTag(null);
        // Marks the root so that the binding can be looked up from it again.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of ORing them; any bit is enough, since
                // executeBindings rebinds all views whenever the flags are non-zero.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining dirty bit means a rebind pass is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the message variable is known; other ids return false and nothing changes.
        if (BR.message == variableId) {
            setMessage((com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMessage(@Nullable com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem Message) {
        // Moves change observation from the previous item to this one; passing null just stops
        // observing.
        updateRegistration(0, Message);
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.message);
        // The views are updated later, in executeBindings, not here.
        super.requestRebind();
    }

    /**
     * Any change of an observed item rebinds the whole row.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the base class that a rebind is needed.
        synchronized(this) {
                mDirtyFlags |= 0x4L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so changes raised during this pass set new
        // bits and trigger another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.adapters.dto.IncomingMessageItem message = mMessage;
        if (dirtyFlags != 0) {
            // groupRoom is false for a null item, so the branches guarded by it never dereference
            // a null message.
            boolean groupRoom = message != null && message.isGroupRoom();
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAuthorName, groupRoom ? message.getAuthorName() : null);
            // Example: a group room with showAuthorName false hides the name, even though its text
            // was just set.
            this.textAuthorName.setVisibility(groupRoom && message.showAuthorName() ? android.view.View.VISIBLE : android.view.View.GONE);
            if (message != null) {
                // The color is left as it is when the item is null.
                this.textAuthorName.setTextColor(message.getAuthorNameColor());
            }
            // INVISIBLE keeps the icon's space in the row, while GONE removes it; rows outside a
            // group room always take the GONE path.
            this.imageUserProfileIcon.setVisibility(groupRoom ? (message.showAuthorLogo() ? android.view.View.VISIBLE : android.view.View.INVISIBLE) : android.view.View.GONE);
            if (groupRoom && message.showAuthorLogo()) {
                // The icon size and the generated icon's text size come from dimension resources,
                // read through the root view.
                com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageUserProfileIcon, message.getAuthorProfile(), this.mboundView0.getResources().getDimension(R.dimen.cca_user_profile_icon_size), this.mboundView0.getResources().getDimension(R.dimen.cca_user_profile_generated_icon_textSize));
            }

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMessage, message != null ? message.getPreparedMessage() : null);
            this.textMessage.setVisibility(message != null && message.getShowMessageText() ? android.view.View.VISIBLE : android.view.View.GONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textMessageTime, message != null ? message.getTime() : null);
            // Without attachments the container is emptied and hidden, so views added for an
            // earlier item do not remain.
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
        flag 1 (0x2L): message
        flag 2 (0x4L): null
    flag mapping end*/
}
