/*
 * Binds one add-attachment preview row to an AddAttachmentItem: the item's background goes on the
 * outer layout, its accent color tints both the icon and the title text, its title fills the text
 * view, and its allowAddAttach flag decides whether the inner layout is focusable and clickable.
 * Setting the item, or a property change reported by it, only sets bits in mDirtyFlags and asks
 * for a rebind. executeBindings later takes and clears those bits and updates only the views whose
 * bits are set. A click on the inner layout reaches _internalCallbackOnClick, which forwards it to
 * the item's addAttach.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnetec.core.BR;

/**
 * Implements the click Listener so that callback0 can route clicks on the inner layout back to
 * this binding.
 */
public class PartialAddAttachmentPreviewItemBindingImpl extends PartialAddAttachmentPreviewItemBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts and no id-only views, so both lookup tables are null when the
     * 4 views are mapped.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout backgroundLayout;
    @NonNull
    private final android.widget.RelativeLayout clickLayout;
    // variables
    @Nullable
    private final android.view.View.OnClickListener callback0;

    /**
     * Collects the 4 views of the inflated layout into an array indexed 0 to 3 and passes it to
     * the private constructor.
     */
    public PartialAddAttachmentPreviewItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PartialAddAttachmentPreviewItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 2 is the icon and index 3 the title; the 1 declares a single observed field, which
        // is the item at local id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Each tag is reset to null once its view has been found, because the tags only served to
        // locate the views during mapping.
        this.icAddAttachment.setTag(null);
        this.backgroundLayout = (android.widget.RelativeLayout) bindings[0];
        this.backgroundLayout.setTag(null);
        this.clickLayout = (android.widget.RelativeLayout) bindings[1];
        this.clickLayout.setTag(null);
        this.textAddAttachmentTitle.setTag(null);
        setRootTag(root);
        // listeners
        callback0 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        // Forces a first full pass so that every view gets a value even before any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is the full-refresh bit, and every mask in executeBindings includes it, so all
            // four view updates run; assigning instead of OR-ing drops partial bits that the full
            // pass covers anyway.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means executeBindings still has work to apply.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than addAttachmentItem so the caller can tell that the
        // variable does not belong to this layout.
        boolean variableSet = true;
        if (BR.addAttachmentItem == variableId) {
            setAddAttachmentItem((com.garnetec.core.mvna.actorviews.NewSocialPostActorView.AddAttachmentItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAddAttachmentItem(@Nullable com.garnetec.core.mvna.actorviews.NewSocialPostActorView.AddAttachmentItem AddAttachmentItem) {
        // Moves the change listener from the previous item to the new one under local field id 0,
        // so later property changes of the new item arrive in onFieldChange.
        updateRegistration(0, AddAttachmentItem);
        this.mAddAttachmentItem = AddAttachmentItem;
        synchronized(this) {
            // Bit 0x1 marks the item itself as replaced, which makes executeBindings read every
            // property again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.addAttachmentItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registered field; returning false for any other id means no
        // rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeAddAttachmentItem((com.garnetec.core.mvna.actorviews.NewSocialPostActorView.AddAttachmentItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAddAttachmentItem(com.garnetec.core.mvna.actorviews.NewSocialPostActorView.AddAttachmentItem AddAttachmentItem, int fieldId) {
        // A notification covering all properties is treated like replacing the item, so it sets
        // 0x1.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        // Each known property sets its own bit; for example, a background change sets 0x2, so only
        // the outer layout is updated. Title has no bit of its own, so a title-only notification
        // returns false and the text stays as it is until the item is replaced or everything is
        // invalidated.
        if (fieldId == BR.background) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        if (fieldId == BR.allowAddAttach) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        else if (fieldId == BR.accentColor) {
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
        // Flags are read and cleared in one locked step, so a change that arrives while views are
        // being updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.actorviews.NewSocialPostActorView.AddAttachmentItem addAttachmentItem = mAddAttachmentItem;
        java.lang.String addAttachmentItemTitle = null;
        android.graphics.drawable.Drawable addAttachmentItemBackground = null;
        // These defaults are what the views receive when the item is null: no background, color 0,
        // a null title and clicks disabled.
        int addAttachmentItemAccentColor = 0;
        boolean addAttachmentItemAllowAddAttach = false;

        // 0x1f covers all five bits; when none is set, nothing is read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Each mask is a property bit plus 0x1 and 0x10: 0x13 for background, 0x15 for
            // allowAddAttach, 0x19 for accent color and 0x11 for title. For example, a lone 0x8
            // from an accent change matches only 0x19, so only getAccentColor runs.
            if (((dirtyFlags & 0x13L) != 0)) {
                    if (addAttachmentItem != null) {
                        // read addAttachmentItem.background
                        addAttachmentItemBackground = addAttachmentItem.getBackground();
                    }
            }
            if (((dirtyFlags & 0x15L) != 0)) {
                    if (addAttachmentItem != null) {
                        // read addAttachmentItem.allowAddAttach
                        addAttachmentItemAllowAddAttach = addAttachmentItem.isAllowAddAttach();
                    }
            }
            if (((dirtyFlags & 0x19L) != 0)) {
                    if (addAttachmentItem != null) {
                        // read addAttachmentItem.accentColor
                        addAttachmentItemAccentColor = addAttachmentItem.getAccentColor();
                    }
            }
            if (((dirtyFlags & 0x11L) != 0)) {
                    if (addAttachmentItem != null) {
                        // read addAttachmentItem.title
                        addAttachmentItemTitle = addAttachmentItem.getTitle();
                    }
            }
        }
        // The one accent color is applied both to the icon and to the title's text color.
        if ((dirtyFlags & 0x19L) != 0) {

            com.garnetec.core.binding.BindingAdapters.setAccentColor(this.icAddAttachment, addAttachmentItemAccentColor);
            com.garnetec.core.binding.BindingAdapters.bindTextColor(this.textAddAttachmentTitle, addAttachmentItemAccentColor);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.backgroundLayout, addAttachmentItemBackground);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.clickLayout.setFocusable(addAttachmentItemAllowAddAttach);
            // When the flag is false, the listener is still set but the layout is marked neither
            // clickable nor focusable.
            androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.clickLayout, callback0, addAttachmentItemAllowAddAttach);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAddAttachmentTitle, addAttachmentItemTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.garnetec.core.mvna.actorviews.NewSocialPostActorView.AddAttachmentItem addAttachmentItem = mAddAttachmentItem;
        // addAttachmentItem != null
        boolean addAttachmentItemJavaLangObjectNull = false;



        // A click while no item is set does nothing.
        addAttachmentItemJavaLangObjectNull = (addAttachmentItem) != (null);
        if (addAttachmentItemJavaLangObjectNull) {



            addAttachmentItem.addAttach();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): addAttachmentItem
        flag 1 (0x2L): addAttachmentItem.background
        flag 2 (0x4L): addAttachmentItem.allowAddAttach
        flag 3 (0x8L): addAttachmentItem.accentColor
        flag 4 (0x10L): null
    flag mapping end*/
}
