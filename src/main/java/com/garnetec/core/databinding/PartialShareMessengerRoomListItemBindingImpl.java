/*
 * Draws one room of the share list from a ShareMessengerRoomItem and hands taps on the row to the
 * item's changeRoomShare. Unlike the plain rows, it watches the item itself: setRoom registers it
 * as local field 0. A change the item reports then comes back through onFieldChange and triggers a
 * rebind without another setRoom call. Every bit ends in executeBindings, which takes the bits
 * under the lock and, when any is set, redraws from the current room.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Binds a room of the share list with its selected mark; a tap selects or drops the room.
 */
public class PartialShareMessengerRoomListItemBindingImpl extends PartialShareMessengerRoomListItemBinding  implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public PartialShareMessengerRoomListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root, 1 the room icon, 2 the title and 3 the share mark.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PartialShareMessengerRoomListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, for the observed room.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.imageRoomIcon.setTag(null);
        this.textRoomTitle.setTag(null);
        this.imageShareRoom.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Raises 0x4 so the first pass attaches mCallback1 to the root.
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
        if (BR.room == variableId) {
            setRoom((com.garnetec.core.controls.ShareManager.ShareMessengerRoomItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRoom(@Nullable com.garnetec.core.controls.ShareManager.ShareMessengerRoomItem Room) {
        // Registration comes before the field is stored. It drops the listener on any previous
        // room and listens to the new one, so a row reused for another room stops reacting to the
        // old room.
        updateRegistration(0, Room);
        this.mRoom = Room;
        synchronized(this) {
            // 0x2 marks a new room; 0x1 in the flag mapping is the observed slot, which
            // onFieldChange never raises.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.room);
        super.requestRebind();
    }

    /**
     * Any change of an observed item rebinds the whole row.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Raises 0x4 rather than a room bit, so that pass also re-sets the click listener.
        // Returning true makes the base class request the rebind.
        synchronized(this) {
                mDirtyFlags |= 0x4L;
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
        com.garnetec.core.controls.ShareManager.ShareMessengerRoomItem room = mRoom;
        // Set on the first pass and after any invalidation or observed change. A plain setRoom
        // raises only 0x2 and leaves the listener in place.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if (dirtyFlags != 0) {
            // With a null room, or a room without a messenger room, nothing is written and the row
            // keeps what it showed before.
            if (room != null && room.getMessengerRoom() != null) {
                // The icon is built from the id of the room's other member and sized with the same
                // dimensions as the member rows.
                com.garnetec.core.binding.BindingAdapters.setUserProfileIcon(this.imageRoomIcon, room.getMessengerRoom().getAnotherMemberId(), this.mboundView0.getResources().getDimension(R.dimen.cca_user_profile_icon_size), this.mboundView0.getResources().getDimension(R.dimen.cca_user_profile_generated_icon_textSize));
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textRoomTitle, room.getMessengerRoom().getTitleOrName());
                // The mark is whatever drawable the item returns now; it changes on screen only
                // after a rebind, such as one started by the item's own change notice.
                this.imageShareRoom.setImageDrawable(room.getShareButtonIcon());
            }
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                com.garnetec.core.controls.ShareManager.ShareMessengerRoomItem room = mRoom;
                // mRoom is read at tap time; with no room set, the tap is ignored.
                if (room != null) {
                    room.changeRoomShare();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): room (observed)
        flag 1 (0x2L): room
        flag 2 (0x4L): null
    flag mapping end*/
}
