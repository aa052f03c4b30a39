package com.garnetec.core.mvna.actorviews.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.garnetec.core.R;
import com.garnetec.core.mvna.interfaces.BackPressedHandler;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationActorView;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.interfaces.ViewDismissListener;
import com.garnetec.core.mvna.interfaces.ViewResumeListener;
import com.garnetec.core.mvna.interfaces.ViewShowListener;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.ToolbarUtils;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.garnetec.core.utilities.deeplinks.CopyDeeplink;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Base of every actor view: a fragment (shown as a dialog when its actor is presented modally)
 * that binds itself to its navigation actor. It tells the actor when it resumes, is dismissed or
 * destroyed, keeps the view-level listener queues, and owns the parts every actor layout may
 * carry: the loading frame, the internal toolbar and its shadow, the network-error placeholder and
 * the refresh panel. The host's own toolbar (id activity_toolbar) is the support action bar that
 * non-dialog views title and colour.
 */
public abstract class BaseNavigationActorView<T extends BaseNavigationActor> extends DialogFragment implements NavigationActorView<T> {

    private static final String TAG = "BaseNavigationActorView";
    public static final String LOCALIZATION_NETWORK_ERROR_KEY = "NetworkError";

    protected T navigationActor;
    protected View loadingProgressFrame;
    protected Toolbar internalToolbar;
    protected ImageView toolbarShadow;
    protected View fallbackView;
    protected View refreshPanelLayout;
    /**
     * Set by the PIN screen once a PIN (and fingerprint) has been created.
     */
    protected boolean isAuthByPinCompleted;

    private Activity currentActivity;
    private final LinkedBlockingQueue<ViewResumeListener> resumeListeners = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<ViewDismissListener> dismissListeners = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<ViewShowListener> showListeners = new LinkedBlockingQueue<>();

    private boolean actorVisibleNotified = false;
    private boolean actorShownBefore = false;
    private boolean lockChangeToolbar = false;
    private boolean actorHideShadow = false;
    private boolean sendOpenScreenAfterLoad = false;
    private boolean closeDialogOnBackPressed = true;
    private boolean showUi = true;
    private int lastOrientation = -1;
    private Integer savedStatusBarColor;
    private ColorStateList switchThumbColorStateList;
    private ColorStateList switchTrackColorStateList;

    /**
     * Long-press action of the toolbar title: copies a link to this screen's actor.
     */
    protected ExecuteOnViewClosure copyDeeplinkClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            if (navigationActor != null) {
                copyDeeplink(navigationActor);
            }
        }
    };

    private final ExecuteOnViewClosure navigationButtonClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    setNavigationButton();
                }
            });
        }
    };

    private final ExecuteOnViewClosure showRefreshPanelClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (refreshPanelLayout != null) {
                        refreshPanelLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    };

    /*****************************************************/
    //region NavigationActorView

    @Override
    public T getNavigationActor() {
        return navigationActor;
    }

    /**
     * Binds the view to its actor; DependencyResolver calls it right after creating the view.
     */
    public void setNavigationActor(@Nonnull T navigationActor) {
        this.navigationActor = navigationActor;
    }

    @Override
    public void addResumeListener(@Nonnull ViewResumeListener listener) {
        resumeListeners.add(listener);
    }

    @Override
    public void addUniqueResumeListener(@Nonnull ViewResumeListener listener) {
        for (ViewResumeListener resumeListener : resumeListeners) {
            if (resumeListener.getClass().equals(listener.getClass())) {
                return;
            }
        }
        resumeListeners.add(listener);
    }

    @Override
    public void addDismissListener(@Nonnull ViewDismissListener listener) {
        dismissListeners.add(listener);
    }

    public void addViewShowListener(@Nonnull ViewShowListener listener) {
        showListeners.add(listener);
    }

    public void clearViewShowListeners() {
        showListeners.clear();
    }

    /**
     * Listeners returning true are removed after the call.
     */
    public void notifyViewShowListeners() {
        Iterator<ViewShowListener> iterator = showListeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().onShow()) {
                iterator.remove();
            }
        }
    }

    private void notifyResumeListeners() {
        Iterator<ViewResumeListener> iterator = resumeListeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().onResume()) {
                iterator.remove();
            }
        }
    }

    private void notifyDismissListeners() {
        Iterator<ViewDismissListener> iterator = dismissListeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().onDismiss()) {
                iterator.remove();
            }
        }
    }
    //endregion

    /*****************************************************/
    //region Lifecycle

    @Override
    public void onAttach(@Nonnull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A modally presented actor fills the screen like any other screen.
        if (navigationActor != null && navigationActor.isShowAsDialog()) {
            setStyle(STYLE_NO_FRAME, R.style.GarnetecBaseTheme);
        }
        if (navigationActor != null) {
            navigationActor.navigationButtonClosure = navigationButtonClosure;
            navigationActor.showRefreshPanelClosure = showRefreshPanelClosure;
            // The actor decides whether its screen has an options menu (containers turn it off
            // for their children, whose views then set it while visible).
            setHasOptionsMenu(navigationActor.isHasOptionsMenu());
        }
        lastOrientation = getResources().getConfiguration().orientation;
    }

    @Override
    @Nonnull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                if (!closeDialogOnBackPressed) {
                    return true;
                }
                // Without a back handler the dialog's cancel decides (some modals stay open on
                // back). The actor may consume the press (false), e.g. a search panel closing
                // first; when it agrees, the modal closes here, as it may not be cancelable (web browser).
                if (!(navigationActor instanceof BackPressedHandler)) {
                    return false;
                }
                if (((BackPressedHandler) navigationActor).onBackPressed()) {
                    dismissAllowingStateLoss();
                }
                return true;
            }
        });
        return dialog;
    }

    @Override
    public void onViewCreated(@Nonnull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() == null) {
            setToolbarColor();
        }
    }

    /**
     * Fragment's own onViewCreated, for subclasses that replace this class's handling.
     */
    protected void superOnViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (navigationActor != null) {
            navigationActor.onResume();
        }
        notifyResumeListeners();
        if (isActorVisible()) {
            notifyActorVisible(!actorShownBefore);
        }
    }

    @Override
    public void onPause() {
        // Only the app's own pause (going to the background) leaves the screen visible; otherwise
        // the app navigated away (back, tab switch, pop to the tab's root) and a later resume is
        // a show by the app again.
        boolean isFromNavigation = !isActorVisible();
        if (isFromNavigation) {
            actorShownBefore = false;
        }
        notifyActorInvisible(isFromNavigation);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isResumed()) {
            return;
        }
        if (hidden) {
            notifyActorInvisible(true);
        } else if (isActorVisible()) {
            notifyActorVisible(true);
        }
    }

    @Override
    public void onDismiss(@Nonnull DialogInterface dialog) {
        super.onDismiss(dialog);
        notifyDismissListeners();
    }

    @Override
    public void onDestroy() {
        if (navigationActor != null) {
            removeNavigationActorClosures();
            if (navigationActor.navigationButtonClosure == navigationButtonClosure) {
                navigationActor.navigationButtonClosure = null;
            }
            if (navigationActor.showRefreshPanelClosure == showRefreshPanelClosure) {
                navigationActor.showRefreshPanelClosure = null;
            }
            navigationActor.notifyViewDestroyListeners();
        }
        super.onDestroy();
    }

    private void notifyActorVisible(boolean isFromNavigation) {
        if (actorVisibleNotified) {
            return;
        }
        actorVisibleNotified = true;
        actorShownBefore = true;
        notifyViewShowListeners();
        onActorVisible(isFromNavigation);
    }

    private void notifyActorInvisible(boolean isFromNavigation) {
        if (!actorVisibleNotified) {
            return;
        }
        actorVisibleNotified = false;
        onActorInvisible(isFromNavigation);
    }

    /**
     * The actor's screen became visible. isFromNavigation is true when the app showed it (its first
     * show, or shown again after navigation, tab switch, modal closed) and false when the app itself
     * resumed.
     */
    protected void onActorVisible(boolean isFromNavigation) {
        if (isFromNavigation) {
            setToolbarTitle();
            setNavigationButton();
        }
    }

    /**
     * The actor's screen stopped being visible; the flag as in onActorVisible.
     */
    protected void onActorInvisible(boolean isFromNavigation) {
    }
    //endregion

    /*****************************************************/
    //region Actor closures and views

    /**
     * Hands the view's closures to the actor.
     */
    protected abstract void setNavigationActorClosures();

    /**
     * Takes the view's closures back from the actor.
     */
    protected abstract void removeNavigationActorClosures();

    /**
     * Finds the views every actor layout may carry; any of them may be absent.
     */
    protected void getUiVariables(@Nonnull View view) {
        loadingProgressFrame = view.findViewById(R.id.frame_page_loading);
        internalToolbar = view.findViewById(R.id.include_internal_toolbar);
        toolbarShadow = view.findViewById(R.id.image_toolbar_shadow);
        fallbackView = view.findViewById(R.id.partial_fallback_view);
        refreshPanelLayout = view.findViewById(R.id.refresh_panel_layout);
        if (refreshPanelLayout != null) {
            refreshPanelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshPanelLayout.setVisibility(View.GONE);
                    ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                        @Override
                        public void run() {
                            navigationActor.reloadCollectionData();
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows the network-error placeholder; its button hides it again and runs retryClosure.
     */
    public void showNetworkErrorPlaceholder(@Nullable final ExecuteOnViewClosure retryClosure) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (fallbackView == null) {
                    return;
                }
                if (loadingProgressFrame != null) {
                    loadingProgressFrame.setVisibility(View.GONE);
                }
                TextView message = fallbackView.findViewById(R.id.text_fallback_message);
                TextView button = fallbackView.findViewById(R.id.button_reload_config);
                if (message != null) {
                    message.setText(LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_ERROR_KEY, "Message"));
                }
                if (button != null) {
                    button.setText(LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_ERROR_KEY, "Button"));
                    if (navigationActor != null) {
                        button.setTextColor(navigationActor.getPanelForegroundColor());
                        Drawable background = button.getBackground();
                        if (background != null && background.getCurrent() instanceof GradientDrawable) {
                            ((GradientDrawable) background.getCurrent()).setColor(navigationActor.getPanelBackgroundColor());
                        }
                    }
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fallbackView.setVisibility(View.GONE);
                            if (retryClosure != null) {
                                retryClosure.execute();
                            }
                        }
                    });
                }
                fallbackView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Keeps the loading frame over the content: it takes clicks so nothing under it reacts and is
     * drawn above the other children.
     */
    protected void fixLoadingFrame(@Nullable View loadingFrame) {
        if (loadingFrame == null) {
            return;
        }
        loadingFrame.setClickable(true);
        loadingFrame.setFocusable(true);
        loadingFrame.bringToFront();
        if (navigationActor != null) {
            loadingFrame.setBackgroundColor(Color.WHITE);
        }
    }
    //endregion

    /*****************************************************/
    //region Toolbar

    @Nullable
    protected String getToolbarTitle() {
        return null;
    }

    /**
     * Name of the screen for analytics; the toolbar title unless a subclass says otherwise.
     */
    @Nonnull
    protected String getScreenTitle() {
        String title = getToolbarTitle();
        return title != null ? title : "";
    }

    @Nonnull
    public String getAnalyticsScreenTitle(@Nullable String screenTitle) {
        if (screenTitle != null && !screenTitle.isEmpty()) {
            return screenTitle;
        }
        return getScreenTitle();
    }

    /**
     * Sets up the host toolbar for this screen: the view's own toolbar is hidden, the host's is
     * coloured, titled and given its navigation button.
     */
    protected void setToolbar() {
        if (!isAllowChangeToolbar()) {
            return;
        }
        if (internalToolbar != null) {
            internalToolbar.setVisibility(View.GONE);
        }
        if (toolbarShadow != null) {
            toolbarShadow.setVisibility(View.GONE);
        }
        Toolbar currentToolbar = getCurrentInternalToolbar();
        if (currentToolbar != null) {
            if (getActivityActionBar() == null) {
                setActivityActionBar(currentToolbar);
            }
            currentToolbar.setVisibility(View.VISIBLE);
            currentToolbar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (ToolbarUtils.getOnToolbarLongClickClosure() != null) {
                        ToolbarUtils.getOnToolbarLongClickClosure().execute();
                    }
                    return false;
                }
            });
        }
        setToolbarColor();
        ImageView currentShadow = getCurrentToolbarShadow();
        if (currentShadow != null) {
            currentShadow.setVisibility(actorHideShadow ? View.GONE : View.VISIBLE);
        }
        setNavigationButton();
        setToolbarTitle();
    }

    public void setToolbarTitle() {
        String title = getToolbarTitle();
        if (title != null && isAllowChangeToolbar()) {
            setToolbarTextTitle(title);
            // A long press on the title copies a link to this screen.
            ToolbarUtils.setOnToolbarLongClickClosure(copyDeeplinkClosure);
        }
    }

    protected void setToolbarTextTitle(@Nullable String title) {
        if (!isAllowChangeToolbar()) {
            return;
        }
        ActionBar actionBar = getActivityActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }
    }

    protected void clearToolbarTitle() {
        if (!isAllowChangeToolbar()) {
            return;
        }
        ActionBar actionBar = getActivityActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
        }
    }

    /**
     * A back arrow when the controller can go back, none otherwise (a modal view brings its own
     * close button).
     */
    protected void setNavigationButton() {
        if (!isAllowChangeToolbar() || navigationActor == null) {
            return;
        }
        final NavigationController controller = navigationActor.getNavigationController();
        boolean canGoBack = controller != null && controller.getStackSize() > 1;
        ActionBar actionBar = getActivityActionBar();
        Toolbar toolbar = getCurrentInternalToolbar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(canGoBack);
        }
        if (toolbar != null) {
            if (canGoBack) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideKeyboard();
                        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                            @Override
                            public void run() {
                                controller.navigateBack();
                            }
                        });
                    }
                });
            }
        }
    }

    protected void setToolbarColor() {
        setToolbarColor(getCurrentInternalToolbar());
    }

    protected void setToolbarColor(@Nullable Toolbar toolbar) {
        setToolbarColor(toolbar, true);
    }

    /**
     * Paints the toolbar in the actor's panel colours; with needStatusBarColor the status bar of
     * the activity too.
     */
    protected void setToolbarColor(@Nullable Toolbar toolbar, boolean needStatusBarColor) {
        if (toolbar == null || navigationActor == null) {
            return;
        }
        int background = navigationActor.getPanelBackgroundColor();
        int foreground = navigationActor.getPanelForegroundColor();
        toolbar.setBackgroundColor(background);
        ToolbarUtils.setToolbarForegroundColor(toolbar, foreground, getCurrentActivity());
        if (needStatusBarColor && getCurrentActivity() != null && getCurrentActivity().getWindow() != null) {
            setStatusBarColor(getCurrentActivity().getWindow(), background, false);
        }
    }

    /**
     * The activity's status bar in the actor's panel colour.
     */
    protected void setStatusBarColor() {
        Activity activity = getCurrentActivity();
        if (activity != null && activity.getWindow() != null && navigationActor != null) {
            setStatusBarColor(activity.getWindow(), navigationActor.getPanelBackgroundColor(), false);
        }
    }

    protected void setStatusBarColor(@Nonnull Window window, int statusBarColor, boolean isDark) {
        window.setStatusBarColor(statusBarColor);
    }

    protected void setStatusBarTranslucent() {
        Activity activity = getCurrentActivity();
        if (activity != null && activity.getWindow() != null) {
            savedStatusBarColor = activity.getWindow().getStatusBarColor();
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void restoreStatusBarColor() {
        Activity activity = getCurrentActivity();
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (savedStatusBarColor != null) {
                activity.getWindow().setStatusBarColor(savedStatusBarColor);
            } else if (navigationActor != null) {
                activity.getWindow().setStatusBarColor(navigationActor.getPanelBackgroundColor());
            }
        }
    }

    protected int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The host's own toolbar (id activity_toolbar), or null when the host has none.
     */
    @Nullable
    public Toolbar getCurrentInternalToolbar() {
        Activity activity = getCurrentActivity();
        return activity != null ? (Toolbar) activity.findViewById(R.id.activity_toolbar) : null;
    }

    @Nullable
    public ImageView getCurrentToolbarShadow() {
        return getCurrentToolbarShadow(false);
    }

    /**
     * The shadow under the host's toolbar (id activity_toolbar_shadow). A caller that shows it
     * drops this view's hidden-shadow request itself (setActorHideShadow).
     */
    @Nullable
    public ImageView getCurrentToolbarShadow(boolean isEnsureContentPosition) {
        Activity activity = getCurrentActivity();
        return activity != null ? (ImageView) activity.findViewById(R.id.activity_toolbar_shadow) : null;
    }

    protected void hideCurrentToolbarShadow() {
        ImageView shadow = getCurrentToolbarShadow();
        if (shadow != null) {
            shadow.setVisibility(View.GONE);
        }
        actorHideShadow = true;
    }

    protected void setActorHideShadow(boolean actorHideShadow) {
        this.actorHideShadow = actorHideShadow;
    }

    @Nullable
    protected ActionBar getActivityActionBar() {
        Activity activity = getCurrentActivity();
        return activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    }

    protected void setActivityActionBar(@Nullable Toolbar toolbar) {
        Activity activity = getCurrentActivity();
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
        }
    }

    /**
     * A nested view that another view shows inside itself leaves the toolbar to that view.
     */
    public void setLockChangeToolbar(boolean lockChangeToolbar) {
        this.lockChangeToolbar = lockChangeToolbar;
    }

    protected boolean isAllowChangeToolbar() {
        return !lockChangeToolbar && !ToolbarUtils.isLockToolbarChange();
    }
    //endregion

    /*****************************************************/
    //region Visibility

    protected boolean isFragmentVisible() {
        return isAdded() && !isHidden();
    }

    /**
     * True while this view and every fragment holding it are shown. A pager page that is not the
     * shown one is added but has its menu visibility off.
     */
    protected boolean isActorVisible() {
        if (!isFragmentVisible() || !isMenuVisible()) {
            return false;
        }
        Fragment parent = getParentFragment();
        while (parent != null) {
            if (!parent.isAdded() || parent.isHidden() || !parent.isMenuVisible()) {
                return false;
            }
            parent = parent.getParentFragment();
        }
        return true;
    }

    protected void showUi() {
        Activity activity = getCurrentActivity();
        showUi(activity != null ? activity.getWindow() : null);
    }

    protected void hideUi() {
        Activity activity = getCurrentActivity();
        hideUi(activity != null ? activity.getWindow() : null);
    }

    protected void showUi(@Nullable Window window) {
        showUi = true;
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    protected void hideUi(@Nullable Window window) {
        showUi = false;
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    protected boolean isShowUi() {
        return showUi;
    }

    /**
     * Makes the window's content take the whole window again, e.g. after a rotation.
     */
    protected void resizeWindow(@Nullable View decorView) {
        if (decorView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = decorView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            decorView.setLayoutParams(layoutParams);
        }
        decorView.requestLayout();
    }

    protected void setCloseDialogOnBackPressed(boolean closeDialogOnBackPressed) {
        this.closeDialogOnBackPressed = closeDialogOnBackPressed;
    }

    public int getLastOrientation() {
        return lastOrientation;
    }

    public void setLastOrientation(int lastOrientation) {
        this.lastOrientation = lastOrientation;
    }
    //endregion

    /*****************************************************/
    //region Activity, keyboard and helpers

    /**
     * The activity the view was last attached to; it stays set after the view is detached.
     */
    public Activity getCurrentActivity() {
        Activity activity = getActivity();
        return activity != null ? activity : currentActivity;
    }

    protected void setCurrentActivity(@Nullable Activity activity) {
        if (activity != null) {
            currentActivity = activity;
        }
    }

    private void runOnUi(@Nonnull Runnable runnable) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public void hideKeyboard() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        if (focused == null && getView() != null) {
            focused = getView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public void openKeyboard(@Nonnull EditText editText) {
        openKeyboard(editText, false);
    }

    /**
     * With isDelayed the keyboard opens after the current frame, once the field can take focus.
     */
    public void openKeyboard(@Nonnull final EditText editText, boolean isDelayed) {
        Runnable open = new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        };
        if (isDelayed) {
            editText.post(open);
        } else {
            open.run();
        }
    }

    /**
     * Copies a link to the actor to the clipboard when the copy-deeplink service allows it.
     */
    public void copyDeeplink(@Nullable BaseNavigationActor actor) {
        if (actor == null || getCurrentActivity() == null) {
            return;
        }
        CopyDeeplink copyDeeplink = CopyDeeplink.getInstance();
        if (!copyDeeplink.isEnabled() || !copyDeeplink.checkAccess()) {
            return;
        }
        String link = copyDeeplink.generateDeeplink(actor);
        ClipboardManager clipboard = (ClipboardManager) getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(link, link));
            Toast.makeText(getCurrentActivity(), LocalizationManager.getCoreLocalizedString(CopyDeeplink.LOCALIZATION_MESSAGE_KEY), Toast.LENGTH_SHORT).show();
        }
    }

    protected int convertDipToPixels(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    protected void setEditTextColors(@Nonnull EditText editText, int color) {
        editText.setHighlightColor(Color.argb(0x60, Color.red(color), Color.green(color), Color.blue(color)));
        if (editText.getBackground() != null) {
            editText.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * A transparent background with a line of the given colour and height along its bottom.
     */
    @Nonnull
    protected Drawable createEditTextHighlightBackground(int color, int height) {
        GradientDrawable line = new GradientDrawable();
        line.setStroke(height, color);
        // Only the bottom edge of the stroke stays inside the bounds.
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{line});
        drawable.setLayerInset(0, -height, -height, -height, 0);
        return drawable;
    }

    /**
     * Remembers the colours switches take: the accent when on, grey when off.
     */
    protected void prepareSwitchColor(int accentColor) {
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
        switchThumbColorStateList = new ColorStateList(states, new int[]{accentColor, Color.LTGRAY});
        switchTrackColorStateList = new ColorStateList(states,
                new int[]{Color.argb(0x80, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor)), Color.GRAY});
    }

    protected void setSwitchColor(@Nullable Switch switchView) {
        if (switchView == null || switchThumbColorStateList == null) {
            return;
        }
        switchView.setThumbTintList(switchThumbColorStateList);
        switchView.setTrackTintList(switchTrackColorStateList);
    }

    protected void changeSwitchColor(@Nullable Switch switchView, boolean isChecked) {
        if (switchView == null || switchThumbColorStateList == null) {
            return;
        }
        int[] state = isChecked ? new int[]{android.R.attr.state_checked} : new int[]{};
        switchView.setThumbTintList(ColorStateList.valueOf(switchThumbColorStateList.getColorForState(state, Color.LTGRAY)));
        switchView.setTrackTintList(ColorStateList.valueOf(switchTrackColorStateList.getColorForState(state, Color.GRAY)));
    }
    //endregion

    /*****************************************************/
    //region Analytics

    protected void analyticsSendOpenScreen() {
        analyticsSendOpenScreen(null);
    }

    protected void analyticsSendOpenScreen(@Nullable final String screenTitle) {
        if (navigationActor == null) {
            return;
        }
        final String analyticsTitle = getAnalyticsScreenTitle(screenTitle);
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsUtils.getInstance().sendOpenScreen(navigationActor.getClass().getSimpleName(), analyticsTitle, navigationActor.getActorId(), null, null);
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        });
    }

    protected boolean isSendOpenScreenAfterLoad() {
        return sendOpenScreenAfterLoad;
    }

    protected void setSendOpenScreenAfterLoad(boolean sendOpenScreenAfterLoad) {
        this.sendOpenScreenAfterLoad = sendOpenScreenAfterLoad;
    }
    //endregion
}
