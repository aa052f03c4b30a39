/*
 * Lets a navigation-actor fragment run either as a full screen or as a dialog, chosen by the flag
 * set through setIsDialogMode. Most overrides check that flag first: in dialog mode they work on
 * the dialog's own window and internal toolbar, otherwise they defer to the parent class. Whether
 * the dialog window's status bar was translucent is recorded when the dialog is created and
 * restored on detach. An optional closure can take over showing and hiding the system UI.
 */
package com.garnetec.core.mvna.actorviews.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.garnetec.core.R;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.TabsNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.ToolbarUtils;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class BaseDialogModeActorView<T extends BaseNavigationActor> extends BaseNavigationActorView<T> {
    /**
     * Read by most overrides on every call, so changing it after the view exists switches behavior
     * from then on; it defaults to false, which means full-screen behavior.
     */
    private boolean isDialogMode;
    /**
     * Set in onCreateDialog and used once in onDetach, which resets it to false.
     */
    private boolean restoreStatusBarTranslucent = false;
    /**
     * When non-null, showUi and hideUi hand the change to this closure instead of touching any
     * window; it receives true to hide and false to show.
     */
    private ExecuteWithParamOnViewClosure<Boolean> overrideChangeUiVisibilityClosure;

    @Override
    protected boolean isFragmentVisible() {
        // In dialog mode the fragment counts as visible only while it is attached, not hidden, and
        // its dialog exists and is showing, so a dismissed dialog reads as not visible even if the
        // fragment is still added.
        if (isDialogMode()) {
            return isAdded() && !isHidden() && getDialog() != null && getDialog().isShowing();
        } else {
            return super.isFragmentVisible();
        }
    }

    @Override
    @Nonnull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Asks ToolbarUtils, keyed by the window's hashCode, whether the dialog window's status
        // bar is translucent, so onDetach can put translucency back after the dialog goes away.
        restoreStatusBarTranslucent = ToolbarUtils.isIsStatusBarTranslucent(dialog.getWindow().hashCode());
        return dialog;
    }

    @Override
    protected void setStatusBarColor(@Nonnull Window window, int statusBarColor, boolean isDark) {
        Window dWindow = window;
        // The window passed in is swapped for the dialog's window only when a dialog exists;
        // otherwise the caller's window is used, even in dialog mode.
        if (isDialogMode() && getDialog() != null) {
            dWindow = getDialog().getWindow();
        }
        super.setStatusBarColor(dWindow, statusBarColor, isDark);
    }

    @Override
    public void onDestroy() {
        // Drops the close-button listener set in setToolbar, so the toolbar no longer holds the
        // anonymous listener that refers back to this fragment.
        if (isDialogMode() && internalToolbar != null){
            internalToolbar.setNavigationOnClickListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after super.onDetach, and the flag is cleared so the restore happens at most once
        // per created dialog.
        if (restoreStatusBarTranslucent) {
            setStatusBarTranslucent();
            restoreStatusBarTranslucent = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // With a dialog toolbar only the toolbar color is applied and superOnViewCreated is not
        // called, so none of that setup runs in this case.
        if (isDialogMode() && internalToolbar != null) {
            setToolbarColor(internalToolbar);
        } else {
            superOnViewCreated(view, savedInstanceState);
        }

    }

    @Override
    protected void analyticsSendOpenScreen(@Nullable String screenTitle) {
        if (isDialogMode() && getNavigationActor() != null) {
            // Title lookup and the analytics call run on a background thread, reporting the
            // actor's simple class name and actor id.
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    String analyticsTitle = getAnalyticsScreenTitle(screenTitle);

                    AnalyticsUtils.getInstance().sendOpenScreen(getNavigationActor().getClass().getSimpleName(), analyticsTitle, navigationActor.getActorId(), null, null);
                }
            });
        } else {
            super.analyticsSendOpenScreen(screenTitle);
        }
    }

    @Override
    protected void setToolbar() {
        // Without an internal toolbar nothing happens, not even the parent's toolbar setup.
        if (internalToolbar == null)
            return;

        if (isDialogMode()) {
            internalToolbar.setVisibility(View.VISIBLE);
            internalToolbar.setNavigationIcon(R.drawable.ic_close_white);
            // The close icon hides the keyboard first and then dismisses the dialog.
            internalToolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDialogModeActorView.this.hideKeyboard();
                    BaseDialogModeActorView.this.dismiss();
                }
            });

            internalToolbar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (ToolbarUtils.getOnToolbarLongClickClosure() != null) {
                        ToolbarUtils.getOnToolbarLongClickClosure().execute();
                    }
                    // Returning false leaves the long click unconsumed, so other handling of the
                    // event still proceeds.
                    return false;
                }
            });
            if (toolbarShadow != null) {
                toolbarShadow.setVisibility(View.VISIBLE);
            }
        } else {
            super.setToolbar();
        }
    }

    @Override
    @Nullable
    protected String getToolbarTitle() {
        // Returning null makes setToolbarTitle fall back to the parent class unless a subclass
        // supplies a title.
        return null;
    }

    @Override
    public void setToolbarTitle() {
        String title = getToolbarTitle();
        // All four conditions must hold to set the title on the dialog toolbar and register
        // copyDeeplinkClosure as the shared long-click action; otherwise the parent handles the
        // title.
        if (title != null && isAllowChangeToolbar() && isDialogMode() && internalToolbar != null) {
            internalToolbar.setTitle(title);
            ToolbarUtils.setOnToolbarLongClickClosure(copyDeeplinkClosure);
        } else {
            super.setToolbarTitle();
        }
    }

    @Override
    protected void clearToolbarTitle() {
        // Because && binds tighter than ||, the parent clears the title when the actor's parent is
        // a TabsNavigationActor, when not in dialog mode, or when there is no toolbar; only a
        // dialog with its own toolbar outside tabs gets an empty title directly.
        if (navigationActor.getParent() != null && navigationActor.getParent() instanceof TabsNavigationActor ||
                !isDialogMode() || internalToolbar == null) {
            super.clearToolbarTitle();
        } else {
            internalToolbar.setTitle("");
        }
    }

    @Override
    protected void setNavigationButton() {
        // Dialog mode keeps the close icon set in setToolbar, so the parent's navigation button is
        // never applied there, nor while ToolbarUtils locks toolbar changes.
        if (ToolbarUtils.isLockToolbarChange() || isDialogMode()) {
            return;
        }
        super.setNavigationButton();
    }

    @Override
    protected void setToolbarColor(@Nullable Toolbar toolbar, boolean isDialog) {
        // The isDialog argument is ignored and false is always passed on, so toolbar coloring
        // never takes the parent's dialog path.
        super.setToolbarColor(toolbar, false);
    }

    @Nullable
    @Override
    public ImageView getCurrentToolbarShadow(boolean isEnsureContentPosition) {
        if (isDialogMode()) {
            return toolbarShadow;
        } else {
            return super.getCurrentToolbarShadow(isEnsureContentPosition);
        }
    }

    @Nullable
    @Override
    public Toolbar getCurrentInternalToolbar() {
        if (isDialogMode()) {
            return internalToolbar;
        } else {
            return super.getCurrentInternalToolbar();
        }
    }

    @Override
    protected void showUi() {
        // The override closure takes priority over dialog mode; in dialog mode with no dialog yet,
        // nothing happens.
        if (overrideChangeUiVisibilityClosure != null) {
            overrideChangeUiVisibilityClosure.execute(false);
        } else if (isDialogMode()) {
            if (getDialog() != null) {
                super.showUi(getDialog().getWindow());
            }
        } else {
            super.showUi();
        }
    }

    @Override
    protected void hideUi() {
        if (overrideChangeUiVisibilityClosure != null) {
            overrideChangeUiVisibilityClosure.execute(true);
        } else if (isDialogMode()) {
            if (getDialog() != null) {
                super.hideUi(getDialog().getWindow());
            }
        } else {
            super.hideUi();
        }
    }

    /**
     * Left empty so dialog-mode views register no closures on their actor unless a subclass
     * overrides this, as the page variant does.
     */
    @Override
    protected void setNavigationActorClosures() {

    }

    @Override
    protected void removeNavigationActorClosures() {

    }

    protected void setIsDialogMode(boolean isDialogMode) {
        this.isDialogMode = isDialogMode;
    }

    protected boolean isDialogMode() {
        return isDialogMode;
    }

    public void setOverrideChangeUiVisibility(ExecuteWithParamOnViewClosure<Boolean> closure) {
        this.overrideChangeUiVisibilityClosure = closure;
    }
}
