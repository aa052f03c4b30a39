/*
 * Binds a LocalNotification to a notification layout: the two text views show its title and
 * subtitle, a click on the inner LinearLayout calls openUrl, and a click on the close button calls
 * close. Setting the notification or calling invalidateAll sets bits in mDirtyFlags and requests a
 * rebind. executeBindings later copies and clears those bits under the object's lock and updates
 * only the views those bits cover. Each click listener carries a source id (1 or 2), and
 * _internalCallbackOnClick switches on it, reading whichever notification is current at click
 * time.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;
import com.garnetec.core.R;

public class LocalNotificationLayoutBindingImpl extends LocalNotificationLayoutBinding implements com.garnetec.core.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only notification_image is looked up by id, into slot 5 of the six-slot array that
        // mapBindings fills; slots 0 to 4 are the views cast in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.notification_image, 5);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    private final android.view.View.OnClickListener mCallback139;
    private final android.view.View.OnClickListener mCallback140;

    public LocalNotificationLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree and returns a 6-element array, which the private
        // constructor then casts slot by slot into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LocalNotificationLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which matches onFieldChange always
        // returning false; slot 4 becomes closeButton and slot 5 the image view in the parent
        // class.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[5]
            );
        this.closeButton.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Links this binding to its root view so that later binding lookups on that view return
        // this instance.
        setRootTag(root);
        // listeners
        mCallback139 = new com.garnetec.core.generated.callback.OnClickListener(this, 1);
        mCallback140 = new com.garnetec.core.generated.callback.OnClickListener(this, 2);
        // Sets flag 0x2 so that the first executeBindings attaches the click listeners even if no
        // notification is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, replacing the all-ones starting value. Because the
                // 0x3 mask includes 0x2, texts are refreshed too: after this call, 0x2 & 0x3 is
                // nonzero, so both text views are set.
                mDirtyFlags = 0x2L;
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
        // Any other variable id returns false and leaves the binding unchanged; a value of the
        // wrong type for this id fails at the cast.
        if (BR.localNotification == variableId) {
            setLocalNotification((com.garnetec.core.utilities.localnotifications.LocalNotification) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLocalNotification(@Nullable com.garnetec.core.utilities.localnotifications.LocalNotification LocalNotification) {
        this.mLocalNotification = LocalNotification;
        synchronized(this) {
            // Flag 0x1 means the notification changed, so only the text block in executeBindings
            // runs and the listener block (mask 0x2) is skipped.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.localNotification);
        // Views are not touched here; the update is deferred to the next executeBindings pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setter that runs after this point
        // sets fresh bits and schedules another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidStringsNotificationSubtitle = null;
        com.garnetec.core.utilities.localnotifications.LocalNotification localNotification = mLocalNotification;
        java.lang.String androidStringsNotificationTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null notification both strings stay null, so setText clears the title and
                // subtitle views.
                if (localNotification != null) {
                    // read localNotification.subtitle
                    androidStringsNotificationSubtitle = localNotification.getSubtitle();
                    // read localNotification.title
                    androidStringsNotificationTitle = localNotification.getTitle();
                }
        }
        // Listeners are attached only when flag 0x2 is set. They need no refresh when the
        // notification changes because the callback reads mLocalNotification at click time.
        if ((dirtyFlags & 0x2L) != 0) {

            this.closeButton.setOnClickListener(mCallback140);
            this.mboundView1.setOnClickListener(mCallback139);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, androidStringsNotificationTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, androidStringsNotificationSubtitle);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        switch(sourceId) {
            case 1: {
                // localizedName LocalNotification::openUrl
                com.garnetec.core.utilities.localnotifications.LocalNotification localNotification = mLocalNotification;
                // A click before any notification is set does nothing.
                if (localNotification != null) {
                    // localNotification.openUrl()
                    localNotification.openUrl();
                }
                break;
            }
            case 2: {
                // localizedName LocalNotification::close
                com.garnetec.core.utilities.localnotifications.LocalNotification localNotification = mLocalNotification;
                if (localNotification != null) {
                    // localNotification.close()
                    localNotification.close();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): localNotification
        flag 1 (0x2L): null
    flag mapping end*/
}
