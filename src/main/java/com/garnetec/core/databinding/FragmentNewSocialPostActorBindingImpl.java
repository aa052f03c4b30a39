/*
 * Connects a NewSocialPostActor to the views of fragment_new_social_post_actor. The message field
 * shows and edits the actor's messageText, its hint follows messageHint, and the attachment icon
 * takes the accent color. attachCount switches between the add-attachment panel and the preview
 * strip, and two containers call addAttach and addTags when clicked. Each observed value has a
 * registration slot (0 attachCount, 1 messageText, 2 the actor, 3 messageHint) and a dirty bit
 * (0x1, 0x2, 0x4, 0x8), plus 0x10 for a full refresh. Setters and change callbacks set bits under
 * the object lock and request a rebind. executeBindings then takes and clears the bits and updates
 * only the views whose inputs changed.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.generated.callback.OnClickListener;

/**
 * Implements the click listener callback so that both OnClickListener instances can route clicks
 * back here with a numeric source id.
 */
public class FragmentNewSocialPostActorBindingImpl extends FragmentNewSocialPostActorBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layout needs its own binding, so mapBindings gets null for includes.
        sIncludes = null;
        // Maps view ids to slots in the bindings array for views that have no bound expression.
        // Slots 0 to 6 hold the views that carry expressions or listeners, which mapBindings finds
        // by their binding tags instead. The highest slot used is 21, the chip group, which is why
        // the array is sized 22.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include_internal_toolbar, 7);
        sViewsWithIds.put(R.id.frame_page_loading, 8);
        sViewsWithIds.put(R.id.image_toolbar_shadow, 9);
        sViewsWithIds.put(R.id.frame_tag_filter, 10);
        sViewsWithIds.put(R.id.text_title_social_post_message, 11);
        sViewsWithIds.put(R.id.text_title_attachments, 12);
        sViewsWithIds.put(R.id.text_add_attachment_title, 13);
        sViewsWithIds.put(R.id.text_add_attachment_subtitle, 14);
        sViewsWithIds.put(R.id.linear_attach_preview_container, 15);
        sViewsWithIds.put(R.id.text_title_tags, 16);
        sViewsWithIds.put(R.id.text_tag_count_hint, 17);
        sViewsWithIds.put(R.id.relative_add_tag, 18);
        sViewsWithIds.put(R.id.ic_add_tag, 19);
        sViewsWithIds.put(R.id.text_add_tags, 20);
        sViewsWithIds.put(R.id.chip_group, 21);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Not exposed by the base class; mboundView3 and mboundView6 are kept only to receive click
     * listeners, and mboundView0 is listed for its tag reset.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView6;
    // listeners
    private final View.OnClickListener mCallback8;
    /**
     * mCallback8 carries source id 2 and calls addTags from mboundView6; mCallback7 carries id 1
     * and calls addAttach from mboundView3.
     */
    private final View.OnClickListener mCallback7;
    // Inverse Binding Event Handlers
    private InverseBindingListener edittextSocialPostMessageandroidTextAttrChanged = new InverseBindingListener() {
        // The actor is read once into a local, so a concurrent setNavigationActor cannot swap it
        // between the null check and the write. If the actor or its messageText is null, the typed
        // text is dropped without error.
        @Override
        public void onChange() {
            // Writes the edited text back into navigationActor.messageText
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edittextSocialPostMessage);
            // localize variables for thread safety
            // navigationActor
            com.garnetec.core.mvna.navigationactors.NewSocialPostActor navigationActor = mNavigationActor;
            // navigationActor.messageText != null
            boolean navigationActorMessageTextJavaLangObjectNull = false;
            // navigationActor.messageText
            androidx.databinding.ObservableField<java.lang.String> navigationActorMessageText = null;



            // The same boolean is reused for both null checks: first the actor, then its
            // messageText field.
            navigationActorMessageTextJavaLangObjectNull = (navigationActor) != (null);
            if (navigationActorMessageTextJavaLangObjectNull) {


                navigationActorMessageText = navigationActor.messageText;

                navigationActorMessageTextJavaLangObjectNull = (navigationActorMessageText) != (null);
                if (navigationActorMessageTextJavaLangObjectNull) {




                    // set() notifies slot 1, which marks bit 0x2 and schedules a rebind.
                    // TextViewBindingAdapter.setText then finds the same text already in the field
                    // and skips it, so this round trip does not loop.
                    navigationActorMessageText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Starting at -1 sets every bit, so hasPendingBindings is true from the moment the object
     * exists; invalidateAll in the constructor then narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;
    public FragmentNewSocialPostActorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and fills a 22-element array. Views with an id
        // listed in sViewsWithIds fill slots 7 to 21, and the tagged views fill slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragmentNewSocialPostActorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 matches the four cases in onFieldChange. Array slots are passed in the base
        // constructor's parameter order: slot 1 is the message EditText, slot 4 the attachment
        // icon, slot 2 the add-attachment panel and slot 5 the preview strip.
        super(bindingComponent, root, 4
            , (com.google.android.material.chip.ChipGroup) bindings[21]
            , (android.widget.EditText) bindings[1]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[19]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[7]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.HorizontalScrollView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[16]
            );
        // Clears the binding tags that mapBindings used to locate these views; after mapping they
        // are no longer needed.
        this.edittextSocialPostMessage.setTag(null);
        this.icAddAttachment.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.relativeAddAttachmentLayout.setTag(null);
        this.scrollAttachPreview.setTag(null);
        // Stores this binding on the root, so a later bind on the same root can find it.
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 2);
        // The second constructor argument is the source id that _internalCallbackOnClick switches
        // on.
        mCallback7 = new OnClickListener(this, 1);
        // Schedules the first binding pass; until executeBindings runs, none of the actor's values
        // appear in the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the pending bits. No update is lost, because every
                // condition in executeBindings includes 0x10 in its mask; 0x10 alone also triggers
                // installing the text watcher and click listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits set by a change that arrives while
            // executeBindings is running.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.navigationActor is the only id accepted. Other ids return false so the caller can
        // tell the variable was not taken, and a value of the wrong type fails the cast with
        // ClassCastException.
        if (BR.navigationActor == variableId) {
            setNavigationActor((com.garnetec.core.mvna.navigationactors.NewSocialPostActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNavigationActor(@Nullable com.garnetec.core.mvna.navigationactors.NewSocialPostActor NavigationActor) {
        // updateRegistration moves slot 2's observation from the old actor to the new one before
        // the field changes. Bit 0x4 then marks everything derived from the actor as stale. With
        // null, the next pass shows defaults: no text or hint, accent color 0, the add panel
        // visible and the preview strip hidden.
        updateRegistration(2, NavigationActor);
        this.mNavigationActor = NavigationActor;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.navigationActor);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration. Returning true asks
        // ViewDataBinding to request a rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeNavigationActorAttachCount((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeNavigationActorMessageText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeNavigationActor((com.garnetec.core.mvna.navigationactors.NewSocialPostActor) object, fieldId);
            case 3 :
                return onChangeNavigationActorMessageHint((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavigationActorAttachCount(androidx.databinding.ObservableField<java.lang.Integer> NavigationActorAttachCount, int fieldId) {
        // Only BR._all, which ObservableField.set reports, marks bit 0x1. Any other field id
        // returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNavigationActorMessageText(androidx.databinding.ObservableField<java.lang.String> NavigationActorMessageText, int fieldId) {
        // Same rule for messageText, setting bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNavigationActor(com.garnetec.core.mvna.navigationactors.NewSocialPostActor NavigationActor, int fieldId) {
        // For the actor itself, only a change notice for all properties sets 0x4. A notice for a
        // single property id returns false, so it does not refresh any view.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNavigationActorMessageHint(androidx.databinding.ObservableField<java.lang.String> NavigationActorMessageHint, int fieldId) {
        // Same rule for messageHint, setting bit 0x8.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the bits inside the lock means a change that arrives while
            // views are being updated sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int androidxDatabindingViewDataBindingSafeUnboxNavigationActorAttachCountGet = 0;
        int javaLangObjectNullNavigationActorGetAccentColor = 0;
        java.lang.String navigationActorMessageTextGet = null;
        int navigationActorAttachCountGetAndroidxDatabindingViewDataBindingSafeUnboxNavigationActorAttachCountGetJavaLangIntegerNull = 0;
        com.garnetec.core.mvna.navigationactors.NewSocialPostActor navigationActor = mNavigationActor;
        java.lang.Integer navigationActorAttachCountGet = null;
        java.lang.String navigationActorMessageHintGet = null;
        int androidxDatabindingViewDataBindingSafeUnboxNavigationActorAttachCountGetInt0 = 0;
        boolean navigationActorAttachCountGetAndroidxDatabindingViewDataBindingSafeUnboxNavigationActorAttachCountGet = false;
        androidx.databinding.ObservableField<java.lang.String> navigationActorMessageText = null;
        androidx.databinding.ObservableField<java.lang.Integer> navigationActorAttachCount = null;
        androidx.databinding.ObservableField<java.lang.String> navigationActorMessageHint = null;

        // 0x1f covers all five bits, so when nothing is dirty every read is skipped.
        if ((dirtyFlags & 0x1fL) != 0) {


            // The accent color is not observed. It is re-read only when the actor is replaced
            // (0x4) or on a full refresh (0x10), so changing it inside an unchanged actor does not
            // reach the icon.
            if ((dirtyFlags & 0x14L) != 0) {



                    // read navigationActor != null ? navigationActor.getAccentColor() : 0
                    javaLangObjectNullNavigationActorGetAccentColor = ((navigationActor) != (null)) ? (navigationActor.getAccentColor()) : (0);
            }
            // 0x15 is 0x10, 0x4 and 0x1: recompute on a full refresh, a new actor, or a new
            // attachCount value.
            if ((dirtyFlags & 0x15L) != 0) {

                    // read navigationActor.attachCount
                    navigationActorAttachCount = ((navigationActor != null) ? navigationActor.attachCount : null);

                    // Registering again on each pass moves slot 0 to the ObservableField held by
                    // the current actor; a null field drops the observation.
                    updateRegistration(0, navigationActorAttachCount);


                    // read navigationActor.attachCount.get()
                    navigationActorAttachCountGet = ((navigationActorAttachCount != null) ? navigationActorAttachCount.get() : null);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(navigationActor.attachCount.get())
                    androidxDatabindingViewDataBindingSafeUnboxNavigationActorAttachCountGet = androidx.databinding.ViewDataBinding.safeUnbox(navigationActorAttachCountGet);
                    // read androidx.databinding.ViewDataBinding.safeUnbox(navigationActor.attachCount.get()) > 0
                    navigationActorAttachCountGetAndroidxDatabindingViewDataBindingSafeUnboxNavigationActorAttachCountGet = (androidxDatabindingViewDataBindingSafeUnboxNavigationActorAttachCountGet) > (0);
                if((dirtyFlags & 0x15L) != 0) {
                    if(navigationActorAttachCountGetAndroidxDatabindingViewDataBindingSafeUnboxNavigationActorAttachCountGet) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read navigationActor.attachCount.get() > 0 ? View.VISIBLE : View.GONE
                    navigationActorAttachCountGetAndroidxDatabindingViewDataBindingSafeUnboxNavigationActorAttachCountGetJavaLangIntegerNull = (navigationActorAttachCountGetAndroidxDatabindingViewDataBindingSafeUnboxNavigationActorAttachCountGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // read navigationActor.attachCount.get() > 0 ? View.GONE : View.VISIBLE
                    androidxDatabindingViewDataBindingSafeUnboxNavigationActorAttachCountGetInt0 = (navigationActorAttachCountGetAndroidxDatabindingViewDataBindingSafeUnboxNavigationActorAttachCountGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }
            // 0x16 is 0x10, 0x4 and 0x2, so the text is re-read on a full refresh, a new actor, or
            // a set() on messageText.
            if ((dirtyFlags & 0x16L) != 0) {

                    // read navigationActor.messageText
                    navigationActorMessageText = ((navigationActor != null) ? navigationActor.messageText : null);

                    // This registration is what lets edits written back by the inverse listener,
                    // or a set() elsewhere, reach onFieldChange case 1.
                    updateRegistration(1, navigationActorMessageText);


                    // read navigationActor.messageText.get()
                    navigationActorMessageTextGet = ((navigationActorMessageText != null) ? navigationActorMessageText.get() : null);
            }
            // 0x1c is 0x10, 0x8 and 0x4; slot 3 follows the current actor's messageHint field.
            if ((dirtyFlags & 0x1cL) != 0) {

                    // read navigationActor.messageHint
                    navigationActorMessageHint = ((navigationActor != null) ? navigationActor.messageHint : null);

                    updateRegistration(3, navigationActorMessageHint);


                    // read navigationActor.messageHint.get()
                    navigationActorMessageHintGet = ((navigationActorMessageHint != null) ? navigationActorMessageHint.get() : null);
            }
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // A null hint, from a missing actor or field, is passed through as is.
            this.edittextSocialPostMessage.setHint(navigationActorMessageHintGet);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // Goes through TextViewBindingAdapter, which leaves the EditText alone when the text
            // is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edittextSocialPostMessage, navigationActorMessageTextGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The text watcher and click listeners depend on no variable, so they are attached
            // only on a full refresh. The watcher forwards each edit to
            // edittextSocialPostMessageandroidTextAttrChanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edittextSocialPostMessage, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edittextSocialPostMessageandroidTextAttrChanged);
            this.mboundView3.setOnClickListener(mCallback7);
            this.mboundView6.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // Passes the color to BindingAdapters.setAccentColor; with no actor the value passed
            // is 0.
            com.garnetec.core.binding.BindingAdapters.setAccentColor(this.icAddAttachment, javaLangObjectNullNavigationActorGetAccentColor);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Exactly one of the two is visible. With attachCount 3 the add panel is GONE and the
            // preview strip VISIBLE. A count of 0, a null value or a null actor unboxes to 0 and
            // gives the reverse.
            this.relativeAddAttachmentLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxNavigationActorAttachCountGetInt0);
            this.scrollAttachPreview.setVisibility(navigationActorAttachCountGetAndroidxDatabindingViewDataBindingSafeUnboxNavigationActorAttachCountGetJavaLangIntegerNull);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to the OnClickListener: 1 for mboundView3, 2 for mboundView6.
        // Any other id does nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // navigationActor != null
                boolean navigationActorJavaLangObjectNull = false;
                // navigationActor
                com.garnetec.core.mvna.navigationactors.NewSocialPostActor navigationActor = mNavigationActor;



                // With no actor bound, the click is ignored.
                navigationActorJavaLangObjectNull = (navigationActor) != (null);
                if (navigationActorJavaLangObjectNull) {




                    // Runs on the thread that delivered the click.
                    navigationActor.addTags();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // navigationActor != null
                boolean navigationActorJavaLangObjectNull = false;
                // navigationActor
                com.garnetec.core.mvna.navigationactors.NewSocialPostActor navigationActor = mNavigationActor;



                // The same null guard as the tag click: clicking with no actor does nothing.
                navigationActorJavaLangObjectNull = (navigationActor) != (null);
                if (navigationActorJavaLangObjectNull) {




                    // Delegates adding an attachment to the actor. Any resulting attachCount
                    // change comes back through slot 0 and switches the panel and preview
                    // visibility.
                    navigationActor.addAttach();
                }
                break;
            }
        }
    }
}
