/*
 * Binds a MessengerChatActor to the chat screen's views, turning its observable fields into text,
 * visibility, alpha and hint, and routing clicks on seven views back to actor methods.
 * setMessenger and the field-change callbacks set bits in two dirty-flag words under the object
 * lock and request a rebind. executeBindings then takes and clears those bits, reads only the
 * fields whose bits are set, works out the combined conditions and pushes the results to the
 * views. Bits 0 to 18 of mDirtyFlags each track one observed field and bit 19 forces a full
 * refresh; higher bits in both words record which side of each condition was taken during one
 * pass. The attach-count text view also writes its text back into messenger.attachCountText
 * through an inverse listener.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

/**
 * Implements the click-listener callback interface so each OnClickListener created in the
 * constructor can call back into _internalCallbackOnClick with its own numeric id.
 */
public class FragmentMessengerChatActorBindingImpl extends FragmentMessengerChatActorBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because no included sub-layouts are bound here, so mapBindings has no nested
     * bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to slots in the bindings array for views that carry no binding
     * expression of their own but are still exposed as fields.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 21 to 35 sit after the 21 tagged views (slots 0 to 20); the private constructor
        // casts each slot and passes it to the superclass, so for example slot 26 becomes the
        // RecyclerView and slot 31 the input RelativeLayout.
        sViewsWithIds.put(R.id.include_internal_toolbar, 21);
        sViewsWithIds.put(R.id.image_toolbar_shadow, 22);
        sViewsWithIds.put(R.id.frame_page_loading, 23);
        sViewsWithIds.put(R.id.frame_search_not_found, 24);
        sViewsWithIds.put(R.id.frame_not_found, 25);
        sViewsWithIds.put(R.id.recycler_catalog_view, 26);
        sViewsWithIds.put(R.id.relative_downloaded_message, 27);
        sViewsWithIds.put(R.id.text_downloaded_message, 28);
        sViewsWithIds.put(R.id.text_downloaded_message_button, 29);
        sViewsWithIds.put(R.id.typing_layout, 30);
        sViewsWithIds.put(R.id.input_message_layout, 31);
        sViewsWithIds.put(R.id.scroll_attach_preview, 32);
        sViewsWithIds.put(R.id.linear_attach_preview_container, 33);
        sViewsWithIds.put(R.id.text_join_button, 34);
        sViewsWithIds.put(R.id.text_delete_button, 35);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout boundView0;
    /**
     * Shows messenger.noMessagesString and is visible only while showNoItems is true, otherwise
     * GONE.
     */
    @NonNull
    private final android.widget.TextView boundView1;
    /**
     * Click source id 2, which calls messenger.addAttach().
     */
    @NonNull
    private final android.widget.FrameLayout boundView10;
    /**
     * Its alpha is 0.54 while another attachment may still be added and 0.38 once the limit is
     * reached.
     */
    @NonNull
    private final android.widget.ImageView boundView11;
    /**
     * Click source id 3 (createMeeting); visible only while allowCreateMeeting is true.
     */
    @NonNull
    private final android.widget.FrameLayout boundView14;
    /**
     * Click source id 4, which calls messenger.sendMessage(); it has no visibility binding.
     */
    @NonNull
    private final android.widget.FrameLayout boundView15;
    /**
     * Receives allowSendMessage, the 1.0 or 0.3 alpha and the message accent colour through
     * BindingAdapters.setAccentActive.
     */
    @NonNull
    private final android.widget.ImageView boundView16;
    /**
     * Click source id 5 (addUserToRoomMembers); visible only for a checked room the user is not a
     * member of, that is not a private group and whose user limit is not reached.
     */
    @NonNull
    private final android.widget.FrameLayout boundView17;
    /**
     * Click source id 6 (deleteRoom); visible only for a checked room the user is not a member of
     * that is a private group.
     */
    @NonNull
    private final android.widget.FrameLayout boundView18;
    /**
     * Click source id 7 (changeUserRoomNotifications); visible only for a checked channel the user
     * is a member of but does not own.
     */
    @NonNull
    private final android.widget.FrameLayout boundView19;
    /**
     * Click source id 1 (scrollToBottom); its visibility follows showScrollToBottomButton.
     */
    @NonNull
    private final android.widget.FrameLayout boundView2;
    /**
     * Shown or hidden through setTranslationVisible with the typing condition computed in
     * executeBindings.
     */
    @NonNull
    private final android.widget.LinearLayout boundView4;
    /**
     * Displays messenger.typingText.
     */
    @NonNull
    private final android.widget.TextView boundView5;
    /**
     * Shares the members-picker visibility with membersPickerRecycler.
     */
    @NonNull
    private final android.view.View boundView6;
    /**
     * Visible only while attachCount is above zero and the members picker is hidden.
     */
    @NonNull
    private final android.widget.FrameLayout boundView8;
    /**
     * Visible only for a checked room the user is a member of where the room is not a channel or
     * the user owns it.
     */
    @NonNull
    private final android.widget.FrameLayout boundView9;
    // listeners
    private final android.view.View.OnClickListener mCallback100;
    /**
     * The number in each name is 97 higher than the source id the listener carries, so
     * mCallback101 reports id 4; _internalCallbackOnClick switches on that id, so changing an id
     * also changes which actor method a view calls.
     */
    private final android.view.View.OnClickListener mCallback101;
    private final android.view.View.OnClickListener mCallback104;
    private final android.view.View.OnClickListener mCallback99;
    private final android.view.View.OnClickListener mCallback102;
    private final android.view.View.OnClickListener mCallback103;
    private final android.view.View.OnClickListener mCallback98;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener textAttachCountTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs whenever textAttachCount's text changes (the watcher is attached in executeBindings
        // on a full refresh) and copies the new text into messenger.attachCountText.
        @Override
        public void onChange() {
            // Inverse of messenger.attachCountText
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textAttachCount);
            // localize variables for thread safety
            // messenger != null
            boolean messengerJavaLangObjectNull = false;
            // messenger
            com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor messenger = mMessenger;
            // messenger.attachCountText
            androidx.databinding.ObservableField<java.lang.String> messengerAttachCountText = null;
            // messenger.attachCountText != null
            boolean messengerAttachCountTextJavaLangObjectNull = false;



            // Reads mMessenger once into a local so a concurrent setMessenger cannot swap it
            // between the null check and the write.
            messengerJavaLangObjectNull = (messenger) != (null);
            if (messengerJavaLangObjectNull) {


                // With no actor or no attachCountText field the edited text is dropped silently
                // rather than stored.
                messengerAttachCountText = messenger.attachCountText;

                messengerAttachCountTextJavaLangObjectNull = (messengerAttachCountText) != (null);
                if (messengerAttachCountTextJavaLangObjectNull) {




                    // Setting the field notifies its listeners with BR._all, so
                    // onChangeMessengerAttachCountText marks bit 0x8000 and the next pass writes
                    // the same text back into the view.
                    messengerAttachCountText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // state
    private long mDirtyFlags = -1L;
    /**
     * Second word for branch bits that do not fit in mDirtyFlags; both start at -1 but the
     * constructor's invalidateAll replaces them, and both are read and cleared together under the
     * object lock.
     */
    private long mDirtyFlags_1 = -1L;

    /**
     * Inflated layouts come in through here; mapBindings fills a 36-slot array, slots 0 to 35,
     * from tagged views and the sViewsWithIds table.
     */
    public FragmentMessengerChatActorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    /**
     * Unpacks the slot array into typed fields; slot positions must match both the layout tags and
     * sViewsWithIds, or the casts below fail.
     */
    private FragmentMessengerChatActorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 19 is the number of local observable ids, 0 to 18, that onFieldChange dispatches on and
        // updateRegistration uses.
        super(bindingComponent, root, 19
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[21]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[33]
            , (com.garnetec.core.controls.mentionusers.MembersPickerRecyclerView) bindings[7]
            , (com.garnetec.core.controls.mentionusers.EditTextWithMentionUser) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.HorizontalScrollView) bindings[32]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[30]
            );
        // Clearing the tag removes the binding marker the layout put on each bound view, so the
        // view is not matched again by a later mapping.
        this.boundView0 = (android.widget.RelativeLayout) bindings[0];
        this.boundView0.setTag(null);
        this.boundView1 = (android.widget.TextView) bindings[1];
        this.boundView1.setTag(null);
        this.boundView10 = (android.widget.FrameLayout) bindings[10];
        this.boundView10.setTag(null);
        this.boundView11 = (android.widget.ImageView) bindings[11];
        this.boundView11.setTag(null);
        this.boundView14 = (android.widget.FrameLayout) bindings[14];
        this.boundView14.setTag(null);
        this.boundView15 = (android.widget.FrameLayout) bindings[15];
        this.boundView15.setTag(null);
        this.boundView16 = (android.widget.ImageView) bindings[16];
        this.boundView16.setTag(null);
        this.boundView17 = (android.widget.FrameLayout) bindings[17];
        this.boundView17.setTag(null);
        this.boundView18 = (android.widget.FrameLayout) bindings[18];
        this.boundView18.setTag(null);
        this.boundView19 = (android.widget.FrameLayout) bindings[19];
        this.boundView19.setTag(null);
        this.boundView2 = (android.widget.FrameLayout) bindings[2];
        this.boundView2.setTag(null);
        this.boundView4 = (android.widget.LinearLayout) bindings[4];
        this.boundView4.setTag(null);
        this.boundView5 = (android.widget.TextView) bindings[5];
        this.boundView5.setTag(null);
        this.boundView6 = (android.view.View) bindings[6];
        this.boundView6.setTag(null);
        this.boundView8 = (android.widget.FrameLayout) bindings[8];
        this.boundView8.setTag(null);
        this.boundView9 = (android.widget.FrameLayout) bindings[9];
        this.boundView9.setTag(null);
        this.membersPickerRecycler.setTag(null);
        this.messageEditText.setTag(null);
        this.textAttachCount.setTag(null);
        this.textNotificationButton.setTag(null);
        this.textUnreadItemsCount.setTag(null);
        // Ties the root view to this binding so it can later be looked up from the root.
        setRootTag(root);
        // listeners
        mCallback100 = new com.garnetec.core.generated.callback.OnClickListener(this, 3);
        // Listener objects are created once and reused; they hold this binding, not the actor, so
        // replacing the actor needs no new listeners.
        mCallback101 = new com.garnetec.core.generated.callback.OnClickListener(this, 4);
        mCallback104 = new com.garnetec.core.generated.callback.OnClickListener(this, 7);
        mCallback99 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        mCallback102 = new com.garnetec.core.generated.callback.OnClickListener(this, 5);
        mCallback103 = new com.garnetec.core.generated.callback.OnClickListener(this, 6);
        mCallback98 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Schedules the first full pass, which also attaches all click listeners and the text
        // watcher.
        invalidateAll();
    }

    /**
     * Marks only bit 19 rather than every field bit: every group mask in executeBindings includes
     * 0x80000, so this one bit makes every group run.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Clears mDirtyFlags_1 because its bits are only branch results written during a
                // pass, never requests from outside.
                mDirtyFlags = 0x80000L;
                mDirtyFlags_1 = 0x0L;
        }
        // Writes happen inside the lock but the rebind is requested outside it, so the request
        // does not hold the lock.
        requestRebind();
    }

    /**
     * Reports pending work when either word has any bit set; both are read under the same lock
     * that executeBindings uses to take them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only BR.messenger is accepted; any other id leaves state unchanged and returns false so
     * callers can tell the variable does not belong here.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.messenger == variableId) {
            setMessenger((com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Swaps the bound actor and marks bit 0x8, which is in every group mask, so every value
     * derived from the actor is read again on the next pass.
     */
    @Override
    public void setMessenger(@Nullable com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor Messenger) {
        // Observes the actor itself under local id 3, moving the listener off the previous actor
        // before the field is replaced.
        updateRegistration(3, Messenger);
        this.mMessenger = Messenger;
        synchronized(this) {
            // Setting the actor on its own does not force bit 19, so click listeners and the text
            // watcher are not re-attached; they read mMessenger at event time instead.
            mDirtyFlags |= 0x8L;
        }
        // Notifies observers of this binding that the messenger variable changed, then asks for a
        // rebind.
        notifyPropertyChanged(BR.messenger);
        super.requestRebind();
    }

    /**
     * Routes a change notification from a registered observable to its handler by the local id
     * given in updateRegistration; the casts rely on each id always being registered with the same
     * field type.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMessengerUnreadMessagesCountText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeMessengerIsRoomChecked((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeMessengerRoomIsPrivateGroup((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeMessenger((com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor) object, fieldId);
            case 4 :
                return onChangeMessengerAllowSendMessage((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeMessengerMessagePlaceholder((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeMessengerAllowCreateMeeting((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeMessengerMessageAccentColor((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeMessengerAttachCount((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 9 :
                return onChangeMessengerRoomIsChannel((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeMessengerUserIsRoomOwner((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeMessengerTypingText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangeMessengerUserIsRoomMember((androidx.databinding.ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeMessengerShowMembersPicker((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeMessengerShowScrollToBottomButton((androidx.databinding.ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeMessengerAttachCountText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 16 :
                return onChangeMessengerShowNoItems((androidx.databinding.ObservableBoolean) object, fieldId);
            case 17 :
                return onChangeMessengerIsTyping((androidx.databinding.ObservableBoolean) object, fieldId);
            case 18 :
                return onChangeMessengerChannelNotificationButtonText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // An unknown id reports no change and schedules nothing.
        return false;
    }
    /**
     * Each handler below marks its own bit only when fieldId is BR._all, the id that
     * ObservableField and ObservableBoolean send from set(); a notification for any specific
     * property id returns false and leaves the views as they are.
     */
    private boolean onChangeMessengerUnreadMessagesCountText(androidx.databinding.ObservableField<java.lang.String> MessengerUnreadMessagesCountText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessengerIsRoomChecked(androidx.databinding.ObservableBoolean MessengerIsRoomChecked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessengerRoomIsPrivateGroup(androidx.databinding.ObservableBoolean MessengerRoomIsPrivateGroup, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object notification from the actor marks 0x8, the same bit setMessenger uses, so
     * every group is read again.
     */
    private boolean onChangeMessenger(com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor Messenger, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessengerAllowSendMessage(androidx.databinding.ObservableBoolean MessengerAllowSendMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessengerMessagePlaceholder(androidx.databinding.ObservableField<java.lang.String> MessengerMessagePlaceholder, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessengerAllowCreateMeeting(androidx.databinding.ObservableBoolean MessengerAllowCreateMeeting, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessengerMessageAccentColor(androidx.databinding.ObservableField<java.lang.Integer> MessengerMessageAccentColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessengerAttachCount(androidx.databinding.ObservableField<java.lang.Integer> MessengerAttachCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessengerRoomIsChannel(androidx.databinding.ObservableBoolean MessengerRoomIsChannel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessengerUserIsRoomOwner(androidx.databinding.ObservableBoolean MessengerUserIsRoomOwner, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessengerTypingText(androidx.databinding.ObservableField<java.lang.String> MessengerTypingText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessengerUserIsRoomMember(androidx.databinding.ObservableBoolean MessengerUserIsRoomMember, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessengerShowMembersPicker(androidx.databinding.ObservableField<java.lang.Boolean> MessengerShowMembersPicker, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessengerShowScrollToBottomButton(androidx.databinding.ObservableBoolean MessengerShowScrollToBottomButton, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessengerAttachCountText(androidx.databinding.ObservableField<java.lang.String> MessengerAttachCountText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessengerShowNoItems(androidx.databinding.ObservableBoolean MessengerShowNoItems, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessengerIsTyping(androidx.databinding.ObservableBoolean MessengerIsTyping, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMessengerChannelNotificationButtonText(androidx.databinding.ObservableField<java.lang.String> MessengerChannelNotificationButtonText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two stages: the first reads each observed field whose bit is set and records each
     * boolean outcome as a branch bit, the second combines those bits into view states and applies
     * only the view updates whose masks match.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        long dirtyFlags_1 = 0;
        // Takes and clears both words in one locked step, so a change that arrives while this pass
        // runs sets fresh bits and is picked up by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0;
        }
        // A local copy keeps the whole pass working on one actor even if setMessenger runs on
        // another thread meanwhile.
        com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor messenger = mMessenger;
        boolean messengerIsTypingGet = false;
        int messengerShowNoItemsViewVISIBLEViewGONE = 0;
        int messengerAllowCreateMeetingViewVISIBLEViewGONE = 0;
        int messengerAttachCountGtInt0ViewVISIBLEViewGONE = 0;
        java.lang.Integer messengerMessageAccentColorGet = null;
        java.lang.String messengerNoMessagesString = null;
        int messengerAccentColor = 0;
        java.lang.String messengerChannelNotificationButtonTextGet = null;
        boolean messengerUnreadMessagesCountTextGetJavaLangStringNull = false;
        boolean messengerIsRoomCheckedGet = false;
        boolean messengerAllowSendMessageGet = false;
        java.lang.String messengerAttachCountTextGet = null;
        java.lang.Integer messengerAttachCountGet = null;
        float messengerAllowSendMessageFloat10Float03 = 0f;
        boolean messengerAttachCountGtInt0 = false;
        java.lang.Boolean messengerShowMembersPickerGet = null;
        java.lang.String messengerMessagePlaceholderGet = null;
        boolean messengerIsDocumentsAttachMode = false;
        boolean messengerIsDocumentsAttachModeNot = false;
        java.lang.String messengerUnreadMessagesCountTextGet = null;
        int messengerShowScrollToBottomButtonViewVISIBLEViewGONE = 0;
        java.lang.String messengerTypingTextGet = null;
        int safeUnboxMessengerAttachCountGet = 0;
        int messengerShowMembersPickerViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.Boolean> messengerShowMembersPicker = null;
        androidx.databinding.ObservableField<java.lang.Integer> messengerAttachCount = null;

        // 0xfffff covers bits 0 to 19, the field bits plus the full-refresh bit; when none are set
        // the first stage is skipped and every read value keeps its default.
        if ((dirtyFlags & 0xfffffL) != 0) {


            // 0x80009 is full refresh, actor changed, or the unread-count field (bit 0x1) changed.
            if ((dirtyFlags & 0x80009L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> messengerUnreadMessagesCountText = null;

                    if (messenger != null) {
                        // read messenger.unreadMessagesCountText
                        messengerUnreadMessagesCountText = messenger.unreadMessagesCountText;
                    }
                    // Re-registering each pass moves the listener onto whatever field object the
                    // actor now holds; a null field just leaves that id without a listener.
                    updateRegistration(0, messengerUnreadMessagesCountText);


                    if (messengerUnreadMessagesCountText != null) {
                        // read messenger.unreadMessagesCountText.get()
                        messengerUnreadMessagesCountTextGet = messengerUnreadMessagesCountText.get();
                    }


                    // read (messenger.unreadMessagesCountText.get()) != (null)
                    messengerUnreadMessagesCountTextGetJavaLangStringNull = (messengerUnreadMessagesCountTextGet) != (null);
                // 0x8000000 marks a non-null unread text and 0x4000000 a null one; the isEmpty
                // check below runs only under the first.
                if((dirtyFlags & 0x80009L) != 0) {
                    if(messengerUnreadMessagesCountTextGetJavaLangStringNull) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
            }
            // noMessagesString and accentColor come from plain getters and are not observed, so
            // they refresh only when the actor is set, notifies as a whole, or on a full refresh.
            if ((dirtyFlags & 0x80008L) != 0) {

                    if (messenger != null) {
                        // read messenger.noMessagesString
                        messengerNoMessagesString = messenger.getNoMessagesString();
                        // read messenger.accentColor
                        messengerAccentColor = messenger.getAccentColor();
                    }
            }
            // Mask 0x8160e joins the isRoomChecked bit with private-group, channel, owner and
            // member bits, because every room-state view starts from this value.
            if ((dirtyFlags & 0x8160eL) != 0) {
                    androidx.databinding.ObservableBoolean messengerIsRoomChecked = null;

                    if (messenger != null) {
                        // read messenger.isRoomChecked
                        messengerIsRoomChecked = messenger.isRoomChecked;
                    }
                    updateRegistration(1, messengerIsRoomChecked);


                    if (messengerIsRoomChecked != null) {
                        // read messenger.isRoomChecked.get()
                        messengerIsRoomCheckedGet = messengerIsRoomChecked.get();
                    }
                // Records the isRoomChecked outcome for the delete and add-member path
                // (0x80000000000 when checked, 0x40000000000 when not).
                if((dirtyFlags & 0x8100eL) != 0) {
                    if(messengerIsRoomCheckedGet) {
                            dirtyFlags |= 0x80000000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000000L;
                    }
                }
                // Records the same outcome in the second word for the input and notification path:
                // 0x8 when checked, 0x4 when not.
                if((dirtyFlags & 0x8160aL) != 0) {
                    if(messengerIsRoomCheckedGet) {
                            dirtyFlags_1 |= 0x8L;
                    }
                    else {
                            dirtyFlags_1 |= 0x4L;
                    }
                }
            }
            // The send button's enabled flag and accent colour are read together because the one
            // adapter call that sets boundView16 takes both.
            if ((dirtyFlags & 0x80098L) != 0) {
                    androidx.databinding.ObservableBoolean messengerAllowSendMessage = null;
                    androidx.databinding.ObservableField<java.lang.Integer> messengerMessageAccentColor = null;

                    if (messenger != null) {
                        // read messenger.allowSendMessage
                        messengerAllowSendMessage = messenger.allowSendMessage;
                        // read messenger.messageAccentColor
                        messengerMessageAccentColor = messenger.messageAccentColor;
                    }
                    updateRegistration(4, messengerAllowSendMessage);
                    updateRegistration(7, messengerMessageAccentColor);


                    if (messengerAllowSendMessage != null) {
                        // read messenger.allowSendMessage.get()
                        messengerAllowSendMessageGet = messengerAllowSendMessage.get();
                    }
                if((dirtyFlags & 0x80098L) != 0) {
                    if(messengerAllowSendMessageGet) {
                            dirtyFlags |= 0x8000000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000000000L;
                    }
                }
                    if (messengerMessageAccentColor != null) {
                        // read messenger.messageAccentColor.get()
                        messengerMessageAccentColorGet = messengerMessageAccentColor.get();
                    }


                    // read messenger.allowSendMessage.get() ? 1.0f : 0.3f
                    messengerAllowSendMessageFloat10Float03 = ((messengerAllowSendMessageGet) ? (1.0f) : (0.3f));
            }
            // The placeholder becomes the hint of messageEditText; a null field leaves the hint
            // null.
            if ((dirtyFlags & 0x80028L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> messengerMessagePlaceholder = null;

                    if (messenger != null) {
                        // read messenger.messagePlaceholder
                        messengerMessagePlaceholder = messenger.messagePlaceholder;
                    }
                    updateRegistration(5, messengerMessagePlaceholder);


                    if (messengerMessagePlaceholder != null) {
                        // read messenger.messagePlaceholder.get()
                        messengerMessagePlaceholderGet = messengerMessagePlaceholder.get();
                    }
            }
            // Only allowCreateMeeting drives the meeting button; its visibility is VISIBLE when
            // true, otherwise GONE.
            if ((dirtyFlags & 0x80048L) != 0) {
                    androidx.databinding.ObservableBoolean messengerAllowCreateMeeting = null;
                    boolean messengerAllowCreateMeetingGet = false;

                    if (messenger != null) {
                        // read messenger.allowCreateMeeting
                        messengerAllowCreateMeeting = messenger.allowCreateMeeting;
                    }
                    updateRegistration(6, messengerAllowCreateMeeting);


                    if (messengerAllowCreateMeeting != null) {
                        // read messenger.allowCreateMeeting.get()
                        messengerAllowCreateMeetingGet = messengerAllowCreateMeeting.get();
                    }
                if((dirtyFlags & 0x80048L) != 0) {
                    if(messengerAllowCreateMeetingGet) {
                            dirtyFlags |= 0x8000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000L;
                    }
                }


                    // read messenger.allowCreateMeeting.get() ? View.VISIBLE : View.GONE
                    messengerAllowCreateMeetingViewVISIBLEViewGONE = ((messengerAllowCreateMeetingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0x82108 also includes the showMembersPicker bit 0x2000 because the attach
            // layout depends on the count and on the picker together.
            if ((dirtyFlags & 0x82108L) != 0) {

                    if (messenger != null) {
                        // read messenger.attachCount
                        messengerAttachCount = messenger.attachCount;
                    }
                    updateRegistration(8, messengerAttachCount);


                    if (messengerAttachCount != null) {
                        // read messenger.attachCount.get()
                        messengerAttachCountGet = messengerAttachCount.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(messenger.attachCount.get())
                    safeUnboxMessengerAttachCountGet = androidx.databinding.ViewDataBinding.safeUnbox(messengerAttachCountGet);


                    // read messenger.attachCount.get() > 0
                    messengerAttachCountGtInt0 = (safeUnboxMessengerAttachCountGet) > (0);
                // Mask 0x80108 selects the counter's own visibility; 0x82108 below selects the
                // attach layout, which also depends on the picker.
                if((dirtyFlags & 0x80108L) != 0) {
                    if(messengerAttachCountGtInt0) {
                            dirtyFlags |= 0x2000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000000L;
                    }
                }
                // 0x200000000000000 marks a positive count and later triggers reading
                // showMembersPicker in the second stage.
                if((dirtyFlags & 0x82108L) != 0) {
                    if(messengerAttachCountGtInt0) {
                            dirtyFlags |= 0x200000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000000000L;
                    }
                }
                // For example a count of 3 makes textAttachCount VISIBLE and a count of 0 or null
                // makes it GONE.
                if ((dirtyFlags & 0x80108L) != 0) {

                        // read messenger.attachCount.get() > 0 ? View.VISIBLE : View.GONE
                        messengerAttachCountGtInt0ViewVISIBLEViewGONE = ((messengerAttachCountGtInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
            }
            // isDocumentsAttachMode() is a plain call, read again whenever attachCount changes,
            // the actor changes, or on a full refresh.
            if ((dirtyFlags & 0x80108L) != 0) {

                    if (messenger != null) {
                        // read messenger.isDocumentsAttachMode()
                        messengerIsDocumentsAttachMode = messenger.isDocumentsAttachMode();
                    }
                // Document mode sets 0x200 in the second word, which enables reading
                // maxDocumentsFileCount below; otherwise 0x100 is set.
                if((dirtyFlags & 0x80108L) != 0) {
                    if(messengerIsDocumentsAttachMode) {
                            dirtyFlags_1 |= 0x200L;
                    }
                    else {
                            dirtyFlags_1 |= 0x100L;
                    }
                }


                    // read !messenger.isDocumentsAttachMode()
                    messengerIsDocumentsAttachModeNot = !messengerIsDocumentsAttachMode;
                // The negated mode sets 0x2 in the second word, which enables the maxAttachCount
                // comparison in the second stage; document mode sets 0x1 instead.
                if((dirtyFlags & 0x80108L) != 0) {
                    if(messengerIsDocumentsAttachModeNot) {
                            dirtyFlags_1 |= 0x2L;
                    }
                    else {
                            dirtyFlags_1 |= 0x1L;
                    }
                }
            }
            // Typing text is copied straight into boundView5; a null field shows null text.
            if ((dirtyFlags & 0x80808L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> messengerTypingText = null;

                    if (messenger != null) {
                        // read messenger.typingText
                        messengerTypingText = messenger.typingText;
                    }
                    updateRegistration(11, messengerTypingText);


                    if (messengerTypingText != null) {
                        // read messenger.typingText.get()
                        messengerTypingTextGet = messengerTypingText.get();
                    }
            }
            // A Boolean field is used here, so safeUnbox maps a null value to false and the picker
            // is hidden.
            if ((dirtyFlags & 0x82008L) != 0) {
                    boolean safeUnboxMessengerShowMembersPickerGet = false;

                    if (messenger != null) {
                        // read messenger.showMembersPicker
                        messengerShowMembersPicker = messenger.showMembersPicker;
                    }
                    updateRegistration(13, messengerShowMembersPicker);


                    if (messengerShowMembersPicker != null) {
                        // read messenger.showMembersPicker.get()
                        messengerShowMembersPickerGet = messengerShowMembersPicker.get();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(messenger.showMembersPicker.get())
                    safeUnboxMessengerShowMembersPickerGet = androidx.databinding.ViewDataBinding.safeUnbox(messengerShowMembersPickerGet);
                if((dirtyFlags & 0x82008L) != 0) {
                    if(safeUnboxMessengerShowMembersPickerGet) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read messenger.showMembersPicker.get() ? View.VISIBLE : View.GONE
                    messengerShowMembersPickerViewVISIBLEViewGONE = ((safeUnboxMessengerShowMembersPickerGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x80 in the second word marks the button as shown, 0x40 as hidden.
            if ((dirtyFlags & 0x84008L) != 0) {
                    androidx.databinding.ObservableBoolean messengerShowScrollToBottomButton = null;
                    boolean messengerShowScrollToBottomButtonGet = false;

                    if (messenger != null) {
                        // read messenger.showScrollToBottomButton
                        messengerShowScrollToBottomButton = messenger.showScrollToBottomButton;
                    }
                    updateRegistration(14, messengerShowScrollToBottomButton);


                    if (messengerShowScrollToBottomButton != null) {
                        // read messenger.showScrollToBottomButton.get()
                        messengerShowScrollToBottomButtonGet = messengerShowScrollToBottomButton.get();
                    }
                if((dirtyFlags & 0x84008L) != 0) {
                    if(messengerShowScrollToBottomButtonGet) {
                            dirtyFlags_1 |= 0x80L;
                    }
                    else {
                            dirtyFlags_1 |= 0x40L;
                    }
                }


                    // read messenger.showScrollToBottomButton.get() ? View.VISIBLE : View.GONE
                    messengerShowScrollToBottomButtonViewVISIBLEViewGONE = ((messengerShowScrollToBottomButtonGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // The text read here goes to textAttachCount, the same view whose edits the inverse
            // listener writes back into this field.
            if ((dirtyFlags & 0x88008L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> messengerAttachCountText = null;

                    if (messenger != null) {
                        // read messenger.attachCountText
                        messengerAttachCountText = messenger.attachCountText;
                    }
                    updateRegistration(15, messengerAttachCountText);


                    if (messengerAttachCountText != null) {
                        // read messenger.attachCountText.get()
                        messengerAttachCountTextGet = messengerAttachCountText.get();
                    }
            }
            // Only the no-items view boundView1 uses this visibility.
            if ((dirtyFlags & 0x90008L) != 0) {
                    androidx.databinding.ObservableBoolean messengerShowNoItems = null;
                    boolean messengerShowNoItemsGet = false;

                    if (messenger != null) {
                        // read messenger.showNoItems
                        messengerShowNoItems = messenger.showNoItems;
                    }
                    updateRegistration(16, messengerShowNoItems);


                    if (messengerShowNoItems != null) {
                        // read messenger.showNoItems.get()
                        messengerShowNoItemsGet = messengerShowNoItems.get();
                    }
                if((dirtyFlags & 0x90008L) != 0) {
                    if(messengerShowNoItemsGet) {
                            dirtyFlags |= 0x800000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000L;
                    }
                }


                    // read messenger.showNoItems.get() ? View.VISIBLE : View.GONE
                    messengerShowNoItemsViewVISIBLEViewGONE = ((messengerShowNoItemsGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0xa2008 includes the showMembersPicker bit 0x2000 because the typing layout
            // also depends on the picker.
            if ((dirtyFlags & 0xa2008L) != 0) {
                    androidx.databinding.ObservableBoolean messengerIsTyping = null;

                    if (messenger != null) {
                        // read messenger.isTyping
                        messengerIsTyping = messenger.isTyping;
                    }
                    updateRegistration(17, messengerIsTyping);


                    if (messengerIsTyping != null) {
                        // read messenger.isTyping.get()
                        messengerIsTypingGet = messengerIsTyping.get();
                    }
                // 0x200000000 marks someone typing and makes the second stage read
                // showMembersPicker again for the typing condition.
                if((dirtyFlags & 0xa2008L) != 0) {
                    if(messengerIsTypingGet) {
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                    }
                }
            }
            // The notification button text is copied straight into textNotificationButton.
            if ((dirtyFlags & 0xc0008L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> messengerChannelNotificationButtonText = null;

                    if (messenger != null) {
                        // read messenger.channelNotificationButtonText
                        messengerChannelNotificationButtonText = messenger.channelNotificationButtonText;
                    }
                    updateRegistration(18, messengerChannelNotificationButtonText);


                    if (messengerChannelNotificationButtonText != null) {
                        // read messenger.channelNotificationButtonText.get()
                        messengerChannelNotificationButtonTextGet = messengerChannelNotificationButtonText.get();
                    }
            }
        }
        // batch finished

        boolean messengerUnreadMessagesCountTextGetIsEmptyNot = false;
        // Runs only for a non-null text (branch bit 0x8000000); for example "5" gives true and ""
        // gives false.
        if ((dirtyFlags & 0x8000000L) != 0) {

                // read !messenger.unreadMessagesCountText.get().isEmpty()
                messengerUnreadMessagesCountTextGetIsEmptyNot = !(messengerUnreadMessagesCountTextGet != null ? messengerUnreadMessagesCountTextGet.isEmpty() : false);
        }

        boolean attachCountLessThanMaxDocuments = false;
        boolean attachCountLessThanMaxAttach = false;
        boolean messengerUserIsRoomMemberGet = false;
        boolean messengerUserIsRoomMemberGetNot = false;
        boolean messengerShowMembersPickerGetNot = false;
        // Second stage: each read here is gated by branch bits from the first stage, so values are
        // fetched only when a condition path actually needs them.
        if ((dirtyFlags & 0x200080200000000L) != 0 || (dirtyFlags_1 & 0x20aL) != 0) {
                int messengerMaxDocumentsFileCount = 0;

                // The documents limit is fetched only in document mode; otherwise it stays 0.
                if ((dirtyFlags_1 & 0x200L) != 0 && messenger != null) {
                    // read messenger.maxDocumentsFileCount
                    messengerMaxDocumentsFileCount = messenger.getMaxDocumentsFileCount();
                }
            // 0x202 covers both attach modes, so the attach count is read again whenever either
            // limit comparison is needed.
            if ((dirtyFlags_1 & 0x202L) != 0) {

                    if (messenger != null) {
                        // read messenger.attachCount
                        messengerAttachCount = messenger.attachCount;
                    }
                    updateRegistration(8, messengerAttachCount);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(messenger.attachCount.get())
                    safeUnboxMessengerAttachCountGet = androidx.databinding.ViewDataBinding.safeUnbox(messengerAttachCount != null ? messengerAttachCount.get() : messengerAttachCountGet);


                    // read messenger.attachCount.get() < messenger.maxDocumentsFileCount
                    attachCountLessThanMaxDocuments = (dirtyFlags_1 & 0x200L) != 0 && safeUnboxMessengerAttachCountGet < messengerMaxDocumentsFileCount;
            }

                // read messenger.attachCount.get() < messenger.maxAttachCount
                attachCountLessThanMaxAttach = (dirtyFlags_1 & 0x2L) != 0 && safeUnboxMessengerAttachCountGet < (messenger != null ? messenger.getMaxAttachCount() : 0);
            // The membership field is read only when the room is checked, since every member-based
            // view also requires isRoomChecked.
            if ((dirtyFlags & 0x80000000000L) != 0 || (dirtyFlags_1 & 0x8L) != 0) {
                    androidx.databinding.ObservableBoolean messengerUserIsRoomMember = null;

                    if (messenger != null) {
                        // read messenger.userIsRoomMember
                        messengerUserIsRoomMember = messenger.userIsRoomMember;
                    }
                    updateRegistration(12, messengerUserIsRoomMember);


                    if (messengerUserIsRoomMember != null) {
                        // read messenger.userIsRoomMember.get()
                        messengerUserIsRoomMemberGet = messengerUserIsRoomMember.get();
                    }
                // The negation is kept only on the delete and add-member path, marked by
                // 0x80000000000.
                if ((dirtyFlags & 0x80000000000L) != 0) {

                        // read !messenger.userIsRoomMember.get()
                        messengerUserIsRoomMemberGetNot = !messengerUserIsRoomMemberGet;
                }
            }
            // Reached when someone is typing or the attach count is positive, the two conditions
            // that combine with a hidden picker.
            if ((dirtyFlags & 0x200000200000000L) != 0) {
                    boolean safeUnboxMessengerShowMembersPickerGet = false;

                    if (messenger != null) {
                        // read messenger.showMembersPicker
                        messengerShowMembersPicker = messenger.showMembersPicker;
                    }
                    updateRegistration(13, messengerShowMembersPicker);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(messenger.showMembersPicker.get())
                    safeUnboxMessengerShowMembersPickerGet = androidx.databinding.ViewDataBinding.safeUnbox(messengerShowMembersPicker != null ? messengerShowMembersPicker.get() : messengerShowMembersPickerGet);
                // Repeats the picker branch bits from the first stage so the value fetched here
                // sets the same outcome flags.
                if((dirtyFlags & 0x82008L) != 0) {
                    if(safeUnboxMessengerShowMembersPickerGet) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read !messenger.showMembersPicker.get()
                    messengerShowMembersPickerGetNot = !safeUnboxMessengerShowMembersPickerGet;
            }
        }

        int messengerUnreadMessagesCountTextViewVISIBLEViewGONE = 0;
        // Example: text "3" makes the counter VISIBLE, while "" or null makes it GONE.
        if ((dirtyFlags & 0x80009L) != 0) {

                // unread counter is shown only for a non-null, non-empty text
                if (!messengerUnreadMessagesCountTextGetJavaLangStringNull) {
                    messengerUnreadMessagesCountTextGetIsEmptyNot = false;
                }
            if((dirtyFlags & 0x80009L) != 0) {
                if(messengerUnreadMessagesCountTextGetIsEmptyNot) {
                        dirtyFlags |= 0x20000000000000L;
                }
                else {
                        dirtyFlags |= 0x10000000000000L;
                }
            }

                messengerUnreadMessagesCountTextViewVISIBLEViewGONE = ((messengerUnreadMessagesCountTextGetIsEmptyNot) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // typing layout is shown while someone types and the members picker is hidden
        boolean typingLayoutVisible = false;
        // messengerShowMembersPickerGetNot still holds the negated picker value here; the
        // attach-layout step below may clear it, so this line must stay before that step.
        if ((dirtyFlags & 0xa2008L) != 0 && messengerIsTypingGet) {
                typingLayoutVisible = messengerShowMembersPickerGetNot;
        }

        // Produces isRoomChecked and not userIsRoomMember, the shared starting condition for the
        // delete and add-member buttons.
        if ((dirtyFlags & 0x8100eL) != 0) {

                // read messenger.isRoomChecked.get() && !messenger.userIsRoomMember.get()
                if (!messengerIsRoomCheckedGet) {
                    messengerUserIsRoomMemberGetNot = false;
                }
            if((dirtyFlags & 0x8100eL) != 0) {
                if(messengerUserIsRoomMemberGetNot) {
                        dirtyFlags |= 0x20000000000L;
                        // The second word's 0x800 enables reading roomIsPrivateGroup and its
                        // negation for the add-member path.
                        dirtyFlags_1 |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x10000000000L;
                        dirtyFlags_1 |= 0x400L;
                }
            }
        }
        else {
                // Without the room-state bits the value is forced to false so the later steps
                // cannot pick up a stale result.
                messengerUserIsRoomMemberGetNot = false;
        }

        int messengerAttachCountLayoutViewVISIBLEViewGONE = 0;
        // Combines a positive count with a hidden picker: for example 2 attachments with the
        // picker hidden shows boundView8, and 0 attachments hides it whatever the picker state.
        if ((dirtyFlags & 0x82108L) != 0) {

                // read messenger.attachCount.get() > 0 && !messenger.showMembersPicker.get()
                if (!messengerAttachCountGtInt0) {
                    messengerShowMembersPickerGetNot = false;
                }
            if((dirtyFlags & 0x82108L) != 0) {
                if(messengerShowMembersPickerGetNot) {
                        dirtyFlags |= 0x2000000000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000000000000L;
                }
            }

                messengerAttachCountLayoutViewVISIBLEViewGONE = ((messengerShowMembersPickerGetNot) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Clears the general-limit result in document mode, so only one of the two limits can make
        // the attach button look enabled.
        if ((dirtyFlags & 0x80108L) != 0) {

                if (!messengerIsDocumentsAttachModeNot) {
                    attachCountLessThanMaxAttach = false;
                }
            if((dirtyFlags & 0x80108L) != 0) {
                if(attachCountLessThanMaxAttach) {
                        // 0x200000000000 records that the general limit allows more,
                        // 0x100000000000 that it does not; the documents result below depends on
                        // the second.
                        dirtyFlags |= 0x200000000000L;
                }
                else {
                        dirtyFlags |= 0x100000000000L;
                }
            }
        }
        else {
                attachCountLessThanMaxAttach = false;
        }

        // Produces isRoomChecked and userIsRoomMember, which gates the channel, owner,
        // notification and input checks.
        if ((dirtyFlags & 0x8160aL) != 0) {

                // read messenger.isRoomChecked.get() && messenger.userIsRoomMember.get()
                if (!messengerIsRoomCheckedGet) {
                    messengerUserIsRoomMemberGet = false;
                }
            if((dirtyFlags & 0x8160aL) != 0) {
                if(messengerUserIsRoomMemberGet) {
                        // Both bits enable the roomIsChannel read; 0x20000000 also enables its
                        // negation for the input condition.
                        dirtyFlags |= 0x20000000L | 0x800000000000L;
                }
                else {
                        dirtyFlags |= 0x10000000L | 0x400000000000L;
                }
            }
        }
        else {
                messengerUserIsRoomMemberGet = false;
        }

        boolean messengerRoomIsPrivateGroupGet = false;
        boolean messengerRoomIsPrivateGroupGetNot = false;
        boolean messengerRoomIsChannelGet = false;
        boolean messengerRoomIsChannelGetNot = false;
        // Room-type fields are read only on paths that reached them, the checked non-member path
        // or the checked member path.
        if ((dirtyFlags & 0x820020000000L) != 0 || (dirtyFlags_1 & 0x800L) != 0) {

            if ((dirtyFlags & 0x20000000000L) != 0 || (dirtyFlags_1 & 0x800L) != 0) {
                    androidx.databinding.ObservableBoolean messengerRoomIsPrivateGroup = null;

                    if (messenger != null) {
                        // read messenger.roomIsPrivateGroup
                        messengerRoomIsPrivateGroup = messenger.roomIsPrivateGroup;
                    }
                    updateRegistration(2, messengerRoomIsPrivateGroup);


                    if (messengerRoomIsPrivateGroup != null) {
                        // read messenger.roomIsPrivateGroup.get()
                        messengerRoomIsPrivateGroupGet = messengerRoomIsPrivateGroup.get();
                    }
                // The negation is kept only on the add-member path, marked by the second word's
                // 0x800.
                if ((dirtyFlags_1 & 0x800L) != 0) {

                        // read !messenger.roomIsPrivateGroup.get()
                        messengerRoomIsPrivateGroupGetNot = !messengerRoomIsPrivateGroupGet;
                }
            }
            if ((dirtyFlags & 0x800020000000L) != 0) {
                    androidx.databinding.ObservableBoolean messengerRoomIsChannel = null;

                    if (messenger != null) {
                        // read messenger.roomIsChannel
                        messengerRoomIsChannel = messenger.roomIsChannel;
                    }
                    updateRegistration(9, messengerRoomIsChannel);


                    if (messengerRoomIsChannel != null) {
                        // read messenger.roomIsChannel.get()
                        messengerRoomIsChannelGet = messengerRoomIsChannel.get();
                    }
                // 0x800000 records a non-channel room and 0x400000 a channel; the channel case
                // makes the owner field get read.
                if ((dirtyFlags & 0x20000000L) != 0) {

                        // read !messenger.roomIsChannel.get()
                        messengerRoomIsChannelGetNot = !messengerRoomIsChannelGet;
                    if((dirtyFlags & 0x20000000L) != 0) {
                        if(messengerRoomIsChannelGetNot) {
                                dirtyFlags |= 0x800000L;
                        }
                        else {
                                dirtyFlags |= 0x400000L;
                        }
                    }
                }
            }
        }

        // The documents result survives only in document mode after the general-limit step
        // recorded a negative result.
        if ((dirtyFlags & 0x100000000000L) == 0 || !messengerIsDocumentsAttachMode) {
                attachCountLessThanMaxDocuments = false;
        }

        int deleteRoomViewVISIBLEViewGONE = 0;
        // Keeps the private-group value only for a checked room the user is not a member of; for
        // example a member of a private group never sees the delete button.
        if ((dirtyFlags & 0x8100eL) != 0) {

                if (!messengerUserIsRoomMemberGetNot) {
                    messengerRoomIsPrivateGroupGet = false;
                }
                if (!messengerUserIsRoomMemberGetNot) {
                    messengerRoomIsPrivateGroupGetNot = false;
                }
            if((dirtyFlags & 0x8100eL) != 0) {
                if(messengerRoomIsPrivateGroupGet) {
                        dirtyFlags |= 0x2000000000L;
                }
                else {
                        dirtyFlags |= 0x1000000000L;
                }
            }
            if((dirtyFlags & 0x8100eL) != 0) {
                if(messengerRoomIsPrivateGroupGetNot) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }

                // Exactly one of the delete and add-member buttons can be visible: the
                // private-group and non-private-group values are both gated by the same non-member
                // condition.
                deleteRoomViewVISIBLEViewGONE = ((messengerRoomIsPrivateGroupGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        else {
                messengerRoomIsPrivateGroupGetNot = false;
        }

        float attachButtonAlpha = 0f;
        // Worked example outside document mode: 1 attachment with maxAttachCount 3 gives 0.54; 3
        // attachments with the same limit gives 0.38.
        if ((dirtyFlags & 0x80108L) != 0) {

                // attach button looks enabled while more attachments are allowed
                if (attachCountLessThanMaxAttach) {
                    attachCountLessThanMaxDocuments = true;
                }
            if((dirtyFlags & 0x80108L) != 0) {
                if(attachCountLessThanMaxDocuments) {
                        dirtyFlags |= 0x80000000000000L;
                }
                else {
                        dirtyFlags |= 0x40000000000000L;
                }
            }

                // The two alpha values are the only ones this pass can give boundView11.
                attachButtonAlpha = ((attachCountLessThanMaxDocuments) ? (0.54f) : (0.38f));
        }

        // Narrows to a checked channel the user is a member of; any other case sets the channel
        // value to false.
        if ((dirtyFlags & 0x8160aL) != 0) {

                if (!messengerUserIsRoomMemberGet) {
                    messengerRoomIsChannelGet = false;
                }
            if((dirtyFlags & 0x8160aL) != 0) {
                if(messengerRoomIsChannelGet) {
                        dirtyFlags |= 0x8000000000000L;
                }
                else {
                        dirtyFlags |= 0x4000000000000L;
                }
            }
        }
        else {
                messengerRoomIsChannelGet = false;
        }

        boolean roomMaxUsersNotReached = false;
        // roomMaxUsersNotReached() is called only for a checked non-private room the user is not
        // in, the one case where the add-member button can show.
        if ((dirtyFlags & 0x2000000L) != 0 && messenger != null) {

                // read messenger.roomMaxUsersNotReached()
                roomMaxUsersNotReached = messenger.roomMaxUsersNotReached();
        }

        boolean messengerUserIsRoomOwnerGet = false;
        boolean messengerUserIsRoomOwnerGetNot = false;
        // The owner field is read only for a checked channel the user is a member of, the sole
        // case where ownership changes what is shown.
        if ((dirtyFlags & 0x8000000400000L) != 0) {
                androidx.databinding.ObservableBoolean messengerUserIsRoomOwner = null;

                if (messenger != null) {
                    // read messenger.userIsRoomOwner
                    messengerUserIsRoomOwner = messenger.userIsRoomOwner;
                }
                updateRegistration(10, messengerUserIsRoomOwner);


                if (messengerUserIsRoomOwner != null) {
                    // read messenger.userIsRoomOwner.get()
                    messengerUserIsRoomOwnerGet = messengerUserIsRoomOwner.get();
                }
            if ((dirtyFlags & 0x8000000000000L) != 0) {

                    // read !messenger.userIsRoomOwner.get()
                    messengerUserIsRoomOwnerGetNot = !messengerUserIsRoomOwnerGet;
            }
        }

        // read !messenger.roomIsChannel.get() || messenger.userIsRoomOwner.get()
        boolean messengerRoomIsChannelGetNotOrUserIsRoomOwner = (dirtyFlags & 0x20000000L) != 0 && (messengerRoomIsChannelGetNot || messengerUserIsRoomOwnerGet);

        // Requires the non-private non-member condition as well as the room limit; for example a
        // full room hides the add-member button.
        int addMembersViewVISIBLEViewGONE = 0;
        if ((dirtyFlags & 0x8100eL) != 0) {

                if (!messengerRoomIsPrivateGroupGetNot) {
                    roomMaxUsersNotReached = false;
                }
            if((dirtyFlags & 0x8100eL) != 0) {
                if(roomMaxUsersNotReached) {
                        dirtyFlags |= 0x800000000000000L;
                }
                else {
                        dirtyFlags |= 0x400000000000000L;
                }
            }

                addMembersViewVISIBLEViewGONE = ((roomMaxUsersNotReached) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        int notificationsViewVISIBLEViewGONE = 0;
        // The notification button shows for a checked channel member who is not the owner.
        if ((dirtyFlags & 0x8160aL) != 0) {

                if (!messengerRoomIsChannelGet) {
                    messengerUserIsRoomOwnerGetNot = false;
                }
            if((dirtyFlags & 0x8160aL) != 0) {
                if(messengerUserIsRoomOwnerGetNot) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
            }

                notificationsViewVISIBLEViewGONE = ((messengerUserIsRoomOwnerGetNot) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // The input layout and the notification button never show together for one channel member:
        // ownership picks exactly one of them.
        int inputLayoutViewVISIBLEViewGONE = 0;
        if ((dirtyFlags & 0x8160aL) != 0) {

                // Example: a member of a checked channel they own gets VISIBLE; a member of a
                // checked channel they do not own gets GONE.
                inputLayoutViewVISIBLEViewGONE = ((messengerUserIsRoomMemberGet && messengerRoomIsChannelGetNotOrUserIsRoomOwner) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x80008L) != 0) {

            // Also sets messageEditText's accent colour; both come from plain getters read in the
            // first stage.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boundView1, messengerNoMessagesString);
            this.messageEditText.setAccentColor(messengerAccentColor);
        }
        if ((dirtyFlags & 0x90008L) != 0) {

            // boundView1's visibility is set apart from its text because it follows showNoItems, a
            // separately observed field.
            this.boundView1.setVisibility(messengerShowNoItemsViewVISIBLEViewGONE);
        }
        // Bit 19 is set only by invalidateAll, so listeners and the watcher are attached on the
        // first pass and after any later full refresh, not on every field change.
        if ((dirtyFlags & 0x80000L) != 0) {

            this.boundView10.setOnClickListener(mCallback99);
            this.boundView14.setOnClickListener(mCallback100);
            this.boundView15.setOnClickListener(mCallback101);
            this.boundView17.setOnClickListener(mCallback102);
            this.boundView18.setOnClickListener(mCallback103);
            this.boundView19.setOnClickListener(mCallback104);
            this.boundView2.setOnClickListener(mCallback98);
            // Passes textAttachCountTextAttrChanged as the after-change hook, so each edit of
            // textAttachCount flows back into messenger.attachCountText.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textAttachCount, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textAttachCountTextAttrChanged);
        }
        if ((dirtyFlags & 0x80108L) != 0) {

            // setAlpha needs API level 11, so older platforms keep the default alpha.
            if (getBuildSdkInt() >= 11) { this.boundView11.setAlpha(attachButtonAlpha); }
            this.textAttachCount.setVisibility(messengerAttachCountGtInt0ViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x80048L) != 0) {

            this.boundView14.setVisibility(messengerAllowCreateMeetingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x80098L) != 0) {

            // Receives the allowed flag, the 1.0 or 0.3 alpha and a possibly null accent colour
            // together.
            com.garnetec.core.binding.BindingAdapters.setAccentActive(this.boundView16, messengerAllowSendMessageGet, messengerAllowSendMessageFloat10Float03, messengerMessageAccentColorGet);
        }
        if ((dirtyFlags & 0x8100eL) != 0) {

            // Both visibilities come from the same non-member condition, so one mask refreshes
            // them together.
            this.boundView17.setVisibility(addMembersViewVISIBLEViewGONE);
            this.boundView18.setVisibility(deleteRoomViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x8160aL) != 0) {

            // Both come from the checked-member condition, split only by the channel and owner
            // values.
            this.boundView19.setVisibility(notificationsViewVISIBLEViewGONE);
            this.boundView9.setVisibility(inputLayoutViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x84008L) != 0) {

            // boundView2 is the scroll-to-bottom button wired to click id 1.
            this.boundView2.setVisibility(messengerShowScrollToBottomButtonViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xa2008L) != 0) {

            // Passes the typing condition and false as the third argument to
            // setTranslationVisible.
            com.garnetec.core.binding.BindingAdapters.setTranslationVisible(this.boundView4, typingLayoutVisible, false);
        }
        if ((dirtyFlags & 0x80808L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boundView5, messengerTypingTextGet);
        }
        if ((dirtyFlags & 0x82008L) != 0) {

            // The overlay view and the picker list are always shown or hidden together.
            this.boundView6.setVisibility(messengerShowMembersPickerViewVISIBLEViewGONE);
            this.membersPickerRecycler.setVisibility(messengerShowMembersPickerViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x82108L) != 0) {

            // Hidden while the picker is open even when attachments exist.
            this.boundView8.setVisibility(messengerAttachCountLayoutViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x80028L) != 0) {

            // A null placeholder value clears the hint.
            this.messageEditText.setHint(messengerMessagePlaceholderGet);
        }
        if ((dirtyFlags & 0x88008L) != 0) {

            // Refreshed when the actor or the attachCountText field changes, including changes
            // made by the inverse listener.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAttachCount, messengerAttachCountTextGet);
        }
        if ((dirtyFlags & 0xc0008L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textNotificationButton, messengerChannelNotificationButtonTextGet);
        }
        if ((dirtyFlags & 0x80009L) != 0) {

            // Text and visibility are refreshed together so the counter never shows stale text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textUnreadItemsCount, messengerUnreadMessagesCountTextGet);
            this.textUnreadItemsCount.setVisibility(messengerUnreadMessagesCountTextViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // messenger
        com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor messenger = mMessenger;
        // messenger != null
        boolean messengerJavaLangObjectNull3 = false;
        // messenger != null
        boolean messengerJavaLangObjectNull4 = false;
        // messenger != null
        boolean messengerJavaLangObjectNull5 = false;
        // messenger != null
        boolean messengerJavaLangObjectNull6 = false;
        // messenger != null
        boolean messengerJavaLangObjectNull7 = false;
        // messenger != null
        boolean messengerJavaLangObjectNull8 = false;
        // messenger != null
        boolean messengerJavaLangObjectNull9 = false;



        // Dispatches on the source id each listener got in the constructor; with no actor bound,
        // every click is ignored.
        switch(sourceId) {
            case 1: {
                // messenger != null
                messengerJavaLangObjectNull9 = (messenger) != (null);
                if (messengerJavaLangObjectNull9) {


                    // Id 1 comes from boundView2.
                    messenger.scrollToBottom();
                }
                break;
            }
            case 2: {
                // messenger != null
                messengerJavaLangObjectNull8 = (messenger) != (null);
                if (messengerJavaLangObjectNull8) {


                    // Id 2 comes from boundView10; the attach button's alpha does not block this
                    // call.
                    messenger.addAttach();
                }
                break;
            }
            case 3: {
                // messenger != null
                messengerJavaLangObjectNull7 = (messenger) != (null);
                if (messengerJavaLangObjectNull7) {


                    // Id 3 comes from boundView14.
                    messenger.createMeeting();
                }
                break;
            }
            case 4: {
                // messenger != null
                messengerJavaLangObjectNull6 = (messenger) != (null);
                if (messengerJavaLangObjectNull6) {


                    // Id 4 comes from boundView15; the send button's reduced alpha does not block
                    // this call either.
                    messenger.sendMessage();
                }
                break;
            }
            case 5: {
                // messenger != null
                messengerJavaLangObjectNull5 = (messenger) != (null);
                if (messengerJavaLangObjectNull5) {


                    // Id 5 comes from boundView17.
                    messenger.addUserToRoomMembers();
                }
                break;
            }
            case 6: {
                // messenger != null
                messengerJavaLangObjectNull4 = (messenger) != (null);
                if (messengerJavaLangObjectNull4) {


                    // Id 6 comes from boundView18.
                    messenger.deleteRoom();
                }
                break;
            }
            case 7: {
                // messenger != null
                messengerJavaLangObjectNull3 = (messenger) != (null);
                if (messengerJavaLangObjectNull3) {


                    // Id 7 comes from boundView19.
                    messenger.changeUserRoomNotifications();
                }
                break;
            }
        }
    }
}
