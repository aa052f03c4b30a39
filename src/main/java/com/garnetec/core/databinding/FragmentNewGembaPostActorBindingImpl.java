/*
 * Binds four EditTexts to the title, area, task and report string fields of a NewGembaPostActor in
 * both directions. In the model-to-view direction, setNavigationActor or a field's change callback
 * reaching onFieldChange sets bits in mDirtyFlags and asks for a rebind. executeBindings then
 * takes those bits, re-registers on each field it re-reads and pushes the values into the views.
 * In the view-to-model direction, typing runs the four InverseBindingListeners, which
 * executeBindings installs as text watchers on a full refresh. Every read and write of mDirtyFlags
 * happens while holding the instance lock.
 */
package com.garnetec.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garnetec.core.BR;

/**
 * The gemba post form: title, area, task and report are two-way bound to the actor's fields.
 */
public class FragmentNewGembaPostActorBindingImpl extends FragmentNewGembaPostActorBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These views have ids but no binding expression. Each id maps to the slot mapBindings
        // fills: the root is at 0, the four bound edit texts at 1 to 4, and these three at 5 to 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.garnetec.core.R.id.frame_page_loading, 5);
        sViewsWithIds.put(com.garnetec.core.R.id.include_internal_toolbar, 6);
        sViewsWithIds.put(com.garnetec.core.R.id.image_toolbar_shadow, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // Inverse binding: navigationActor.title gets the text the user types.
    private androidx.databinding.InverseBindingListener edittextGembaTitleandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs after each edit of the title view. The area, task and report listeners below follow
        // the same steps for their own field.
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edittextGembaTitle);
            com.garnetec.core.mvna.navigationactors.NewGembaPostActor navigationActor = mNavigationActor;
            // With no actor, or with a null field, the edit is dropped. Text typed before
            // setNavigationActor is called therefore never reaches the model.
            if (navigationActor != null && navigationActor.title != null) {
                // Setting the field notifies its listeners, which leads through onFieldChange back
                // to setText on this same view. The adapter leaves a view alone when its text
                // already matches, so the round trip stops there.
                navigationActor.title.set(callbackArg_0);
            }
        }
    };
    // Inverse binding: navigationActor.area gets the text the user types.
    private androidx.databinding.InverseBindingListener edittextGembaAreaandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Same steps as the title listener, applied to the area view and field.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edittextGembaArea);
            com.garnetec.core.mvna.navigationactors.NewGembaPostActor navigationActor = mNavigationActor;
            if (navigationActor != null && navigationActor.area != null) {
                navigationActor.area.set(callbackArg_0);
            }
        }
    };
    // Inverse binding: navigationActor.task gets the text the user types.
    private androidx.databinding.InverseBindingListener edittextGembaTaskandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Same steps as the title listener, applied to the task view and field.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edittextGembaTask);
            com.garnetec.core.mvna.navigationactors.NewGembaPostActor navigationActor = mNavigationActor;
            if (navigationActor != null && navigationActor.task != null) {
                navigationActor.task.set(callbackArg_0);
            }
        }
    };
    // Inverse binding: navigationActor.report gets the text the user types.
    private androidx.databinding.InverseBindingListener edittextGembaReportandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Same steps as the title listener, applied to the report view and field.
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(edittextGembaReport);
            com.garnetec.core.mvna.navigationactors.NewGembaPostActor navigationActor = mNavigationActor;
            if (navigationActor != null && navigationActor.report != null) {
                navigationActor.report.set(callbackArg_0);
            }
        }
    };
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentNewGembaPostActorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: the root, the four edit texts, and the three id-only views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentNewGembaPostActorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, and it must match the ids 0 to 3 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.edittextGembaTitle.setTag(null);
        this.edittextGembaArea.setTag(null);
        this.edittextGembaTask.setTag(null);
        this.edittextGembaReport.setTag(null);
        // Ties this binding to the root view, so it can be found again from that view.
        setRootTag(root);
        // Replaces the all-ones starting value with the single full-refresh bit, so the first pass
        // sets text, hints and watchers together.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The 0x20 bit alone forces every block, because each mask tested in
                // executeBindings (0x31, 0x32, 0x34, 0x38 and 0x20) contains it. The assignment
                // also discards any bits already pending.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is owed, whether it came from invalidateAll, a new actor or
            // a field change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only navigationActor is known here. For any other id nothing is stored and false tells
        // the caller the variable was not taken.
        if (BR.navigationActor == variableId) {
            setNavigationActor((com.garnetec.core.mvna.navigationactors.NewGembaPostActor) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNavigationActor(@Nullable com.garnetec.core.mvna.navigationactors.NewGembaPostActor NavigationActor) {
        this.mNavigationActor = NavigationActor;
        synchronized(this) {
            // Bit 0x10 belongs to all four field masks. For example, with only 0x10 pending, 0x10
            // & 0x31 is 0x10, so the title is re-read, and the same holds for area, task and
            // report; the 0x20 block is skipped because 0x10 & 0x20 is 0.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.navigationActor);
        // notifyPropertyChanged tells outside listeners about the new actor, and requestRebind
        // schedules executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 is title, 1 is area, 2 is task
        // and 3 is report, and each slot marks only its own bit.
        switch (localFieldId) {
            case 0 :
                // Only a whole-object change marks the field dirty. A change reported under any
                // other property id returns false and schedules nothing.
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2 :
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            case 3 :
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the lock. A change that arrives while binding
            // runs then sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garnetec.core.mvna.navigationactors.NewGembaPostActor navigationActor = mNavigationActor;
        androidx.databinding.ObservableField<java.lang.String> navigationActorTitle = null;
        java.lang.String navigationActorTitleGet = null;
        // 0x31 combines the title bit, the actor bit and the full-refresh bit. A title-only change
        // (0x1) enters here but skips the other three fields, since 0x1 & 0x32, 0x1 & 0x34 and 0x1
        // & 0x38 are all 0.
        if ((dirtyFlags & 0x31L) != 0) {
                if (navigationActor != null) {
                    // read navigationActor.title
                    navigationActorTitle = navigationActor.title;
                }
                // Registration runs even when the field is null, which drops the listener held on
                // a previous actor's field. Afterwards only the current title field reports into
                // slot 0.
                updateRegistration(0, navigationActorTitle);
                // With a null actor or field the value stays null, and setText then leaves the
                // view empty.
                if (navigationActorTitle != null) {
                    // read navigationActor.title.get()
                    navigationActorTitleGet = navigationActorTitle.get();
                }
        }
        androidx.databinding.ObservableField<java.lang.String> navigationActorArea = null;
        java.lang.String navigationActorAreaGet = null;
        // Same steps for area, driven by bit 0x2 together with the actor and full-refresh bits.
        if ((dirtyFlags & 0x32L) != 0) {
                if (navigationActor != null) {
                    // read navigationActor.area
                    navigationActorArea = navigationActor.area;
                }
                updateRegistration(1, navigationActorArea);
                if (navigationActorArea != null) {
                    // read navigationActor.area.get()
                    navigationActorAreaGet = navigationActorArea.get();
                }
        }
        androidx.databinding.ObservableField<java.lang.String> navigationActorTask = null;
        java.lang.String navigationActorTaskGet = null;
        // Same steps for task, driven by bit 0x4.
        if ((dirtyFlags & 0x34L) != 0) {
                if (navigationActor != null) {
                    // read navigationActor.task
                    navigationActorTask = navigationActor.task;
                }
                updateRegistration(2, navigationActorTask);
                if (navigationActorTask != null) {
                    // read navigationActor.task.get()
                    navigationActorTaskGet = navigationActorTask.get();
                }
        }
        androidx.databinding.ObservableField<java.lang.String> navigationActorReport = null;
        java.lang.String navigationActorReportGet = null;
        // Same steps for report, driven by bit 0x8.
        if ((dirtyFlags & 0x38L) != 0) {
                if (navigationActor != null) {
                    // read navigationActor.report
                    navigationActorReport = navigationActor.report;
                }
                updateRegistration(3, navigationActorReport);
                if (navigationActorReport != null) {
                    // read navigationActor.report.get()
                    navigationActorReportGet = navigationActorReport.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {
            // Views are written only after every field has been read and registered.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edittextGembaTitle, navigationActorTitleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edittextGembaArea, navigationActorAreaGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edittextGembaTask, navigationActorTaskGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edittextGembaReport, navigationActorReportGet);
        }
        // Hints and watchers depend on no variable, so they are set only on a full refresh. The
        // watchers installed here keep feeding the inverse listeners for every later edit.
        if ((dirtyFlags & 0x20L) != 0) {
            // Each hint is looked up from LocalizationManager by a section name and a key.
            this.edittextGembaTitle.setHint(com.garnetec.core.utilities.LocalizationManager.getLocalizedString("Gemba", "Title"));
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edittextGembaTitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edittextGembaTitleandroidTextAttrChanged);
            this.edittextGembaArea.setHint(com.garnetec.core.utilities.LocalizationManager.getLocalizedString("Gemba", "Area"));
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edittextGembaArea, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edittextGembaAreaandroidTextAttrChanged);
            this.edittextGembaTask.setHint(com.garnetec.core.utilities.LocalizationManager.getLocalizedString("Gemba", "Task"));
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edittextGembaTask, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edittextGembaTaskandroidTextAttrChanged);
            this.edittextGembaReport.setHint(com.garnetec.core.utilities.LocalizationManager.getLocalizedString("Gemba", "Report"));
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.edittextGembaReport, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, edittextGembaReportandroidTextAttrChanged);
        }
    }
    /* flag mapping
        flag 0 (0x1L): navigationActor.title (observed)
        flag 1 (0x2L): navigationActor.area (observed)
        flag 2 (0x4L): navigationActor.task (observed)
        flag 3 (0x8L): navigationActor.report (observed)
        flag 4 (0x10L): navigationActor
        flag 5 (0x20L): null
    flag mapping end*/
}
