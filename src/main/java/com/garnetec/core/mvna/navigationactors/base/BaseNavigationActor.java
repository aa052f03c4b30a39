/*
 * Base class for navigation actors. init turns a configuration string into a key/value dictionary,
 * and initParams reads the style and auth overrides from it. The CSS and color scheme are resolved
 * by walking up the parent chain or the stack navigation controller, and parsed colors are cached.
 * Four listener queues drop a listener once it returns true. Modal child actors are presented and
 * dismissed through a closure set by the view layer. init should run before the style getters, and
 * parent and navigationController must be set by callers before inheritance can reach past this
 * actor.
 */
package com.garnetec.core.mvna.navigationactors.base;

import android.os.Bundle;

import androidx.databinding.BaseObservable;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.UpdateResultListener;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.UpdateResult;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.ioc.DependencyResolver;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigateBackListener;
import com.garnetec.core.mvna.interfaces.NavigationActorView;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.interfaces.ShowModalViewClosure;
import com.garnetec.core.mvna.interfaces.ViewDestroyListener;
import com.garnetec.core.mvna.interfaces.ViewDismissListener;
import com.garnetec.core.mvna.interfaces.ViewResumeListener;
import com.garnetec.core.mvna.navigationactors.BottomNavigationActor;
import com.garnetec.core.mvna.navigationactors.MenuNavigationActor;
import com.garnetec.core.mvna.navigationactors.StackNavigationActor;
import com.garnetec.core.mvna.navigationactors.TabsNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorSchemeUtils;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Extending BaseObservable lets data-binding layouts use an actor as an observable source.
 */
public abstract class BaseNavigationActor extends BaseObservable {

    /**
     * -1 means no id has been assigned yet; init logs this value if setActorId was not called
     * before it.
     */
    private int actorId = -1;
    private String actorHash;
    /**
     * Replaced as a whole by init; initParams reads only the four keys below, and subclasses can
     * read further keys from the same map.
     */
    protected Map<String, String> jsonDictionary = new HashMap<>();
    /**
     * The LinkedBlockingQueue iterators are weakly consistent, so a listener can be added or
     * removed while a notify loop runs without a ConcurrentModificationException.
     */
    private LinkedBlockingQueue<ViewDestroyListener> viewDestroyListeners = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<ViewDismissListener> viewDismissListeners = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<ViewResumeListener> viewResumeListeners = new LinkedBlockingQueue<>();
    private LinkedBlockingQueue<NavigateBackListener> navigateBackListeners = new LinkedBlockingQueue<>();
    private BaseNavigationActor parent;
    private NavigationController navigationController;
    /**
     * Raw override strings taken from the init dictionary; null means the value is inherited or
     * falls back to the configuration.
     */
    private String overrideColorScheme;
    private String overrideCommonCss;
    /**
     * Parsed color caches, null until the matching getter runs for the first time.
     */
    private Integer panelBackgroundColor;
    private Integer panelForegroundColor;
    private Integer panelAccentColor;
    private Integer accentColor;
    private Integer accentTextColor;
    private Integer accentSecondaryColor;

    //Settings
    private boolean useInheritance = true;
    /**
     * Set by presentModalActor and cleared again when the presented view is dismissed.
     */
    private boolean isShowAsDialog = false;
    private boolean hasOptionsMenu = true;
    /**
     * While true, actualizeActorData returns at once and schedules no work.
     */
    private boolean needReloadItems;
    /**
     * Chooses between a full reloadCollectionData and only a change check in actualizeActorData.
     */
    private boolean actorCollectionDataNotLoaded = false;
    private boolean isLoadingData = false;
    private boolean authRequired = false;


    /**
     * A pending link that openRequestedLink uses at most once and then clears.
     */
    private String navigationUrl;


    /**
     * Keys looked up in jsonDictionary by initParams; they must match the spelling in the actor
     * configuration exactly.
     */
    public static final String JSON_OVERRIDE_COMMON_CSS_KEY = "overridedCommonCss";
    public static final String JSON_OVERRIDE_COLOR_SCHEME_KEY = "overridedColorScheme";
    public static final String JSON_USE_INHERITANCE_KEY = "isUseInheritance";
    public static final String JSON_AUTH_REQUIRED_KEY = "isAuthRequired";


    /**
     * Hook for subclasses; init calls it after initParams whether initParams returned true or
     * false.
     */
    protected void afterInit() {
    }

    /**
     * Final so that the order is fixed: log the analytics event, build the dictionary, apply the
     * parameters, then run afterInit. The logged actor_id is whatever was set beforehand, or -1.
     */
    public final boolean init(@Nonnull String data) {
        Bundle bundle = new Bundle();
        bundle.putString("actor_name", this.getClass().getSimpleName());
        bundle.putInt("actor_id", getActorId());
        bundle.putString("actor_parameters", data);
        GarnetecLogger.logEvent("actor_initialization", bundle);
        jsonDictionary = NavigationActorUtils.generateNavigationActorDictionary(data);
        boolean result = initParams();
        afterInit();
        return result;
    }

    /**
     * Set by the view layer; every use below is null-checked, so an actor with no attached view
     * simply skips these actions.
     */
    public ExecuteOnViewClosure navigationButtonClosure;
    public ExecuteOnViewClosure showRefreshPanelClosure;
    public ShowModalViewClosure showModalViewClosure;
    /**
     * The modal view this actor is presenting now, or null; closePresentedModalActor uses it to
     * dismiss the modal.
     */
    private NavigationActorView presentedModalActorView;

    /**
     * Marks the child as a dialog, resolves its view, calls onNavigatingTo, and then attaches
     * resume and dismiss listeners before the view is shown. If showModalViewClosure is null, the
     * view is created and stored but never shown.
     */
    public void presentModalActor(@Nonnull final BaseNavigationActor navigationActor) {
        navigationActor.setShowAsDialog(true);
        NavigationActorView view = DependencyResolver.resolve(navigationActor);
        navigationActor.onNavigatingTo();
        // Returning true unregisters this listener after the first resume, so onNavigatedTo runs
        // once per presentation, on a background thread.
        view.addResumeListener(new ViewResumeListener() {
            @Override
            public boolean onResume() {
                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    @Override
                    public void run() {
                        navigationActor.onNavigatedTo();
                    }
                });
                return true;
            }
        });
        view.addDismissListener(new ViewDismissListener() {
            @Override
            public boolean onDismiss() {
                // The modal actor's own dismiss listeners run at once on the calling thread; the
                // root actor's listeners run later on a background thread.
                navigationActor.notifyViewDismissListeners();
                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    @Override
                    public void run() {
                        ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
                        if (applicationLifecycleManager.getRootActor() != null) {
                            applicationLifecycleManager.getRootActor().notifyViewDismissListeners();
                        }
                    }
                });
                // Resets the child's dialog flag and clears the stored view on the presenting
                // actor, so a later closePresentedModalActor does nothing.
                navigationActor.setShowAsDialog(false);
                setPresentedModalActorView(null);
                return true;
            }
        });
        // Stored before the view is shown, so that closePresentedModalActor can reach it as soon
        // as it appears.
        setPresentedModalActorView(view);
        if (showModalViewClosure != null) {
            // The cast requires the resolved view to be a BaseNavigationActorView; any other
            // NavigationActorView type throws a ClassCastException here.
            showModalViewClosure.showModalView((BaseNavigationActorView) view);
        }
    }

    /**
     * Does nothing when no modal is presented; the field is cleared only by the dismiss listener
     * from presentModalActor or by the setter.
     */
    public void closePresentedModalActor() {
        if (getPresentedModalActorView() != null) {
            getPresentedModalActorView().dismissAllowingStateLoss();
        }
    }

    /**
     * Hook called before the view is shown, for example in presentModalActor before its listeners
     * are attached.
     */
    public void onNavigatingTo() {
    }

    /**
     * Hook called after the view resumes; for modal actors it runs on a background thread.
     */
    public void onNavigatedTo() {
    }

    /**
     * actualizeActorData only schedules its work, so the navigate-back listeners can run before
     * any reload or change check has finished.
     */
    public void onNavigatedBackTo() {
        actualizeActorData();
        notifyNavigateBackListeners();
    }

    private UpdateResultListener configurationUpdateResultListener;

    /**
     * Each call creates a new listener and replaces the stored one. The listener opens the pending
     * link only once a root actor exists, and then removes itself, so it reacts to exactly one
     * configuration update result.
     */
    public void onResume() {
        configurationUpdateResultListener = new UpdateResultListener() {
            @Override
            public void requestResult(UpdateResult result) {
                ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
                if (applicationLifecycleManager != null && applicationLifecycleManager.getRootActor() != null) {
                    openRequestedLink();
                }
                // Inside the anonymous class, this is the listener itself, not the actor.
                AppConfigurationManager.getInstance().removeUpdateResultListener(this);
            }
        };
        AppConfigurationManager.getInstance().addUpdateResultListener(configurationUpdateResultListener);
        // Resume listeners run after the update listener is registered and before any update
        // result can be handled by it.
        notifyViewResumeListeners();
    }



    /**
     * Runs on a background thread keyed to this actor. If the data was never loaded, it reloads
     * it; otherwise it shows the refresh panel only when isActorCollectionDataChanged reports a
     * change. With the defaults (both flags false and no change reported), nothing visible
     * happens.
     */
    public void actualizeActorData() {
        if (isNeedReloadItems()) return;
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                if (isActorCollectionDataNotLoaded()) {
                    reloadCollectionData();
                }
                else {
                    if (BaseNavigationActor.this.isActorCollectionDataChanged()) {
                        if (showRefreshPanelClosure != null) {
                            showRefreshPanelClosure.execute();
                        }
                    }
                }
            }
        });
    }

    /**
     * Hook for subclasses; the base version does nothing.
     */
    public void reloadCollectionData() {
    }


    /**
     * Hook for subclasses; the base version reports no change, so the refresh panel never appears
     * unless a subclass overrides it.
     */
    protected boolean isActorCollectionDataChanged() {
        return false;
    }

    /**
     * Returns this actor, so callers holding only a subclass reference can get the base type.
     */
    public BaseNavigationActor getActor() {
        return this;
    }

    /**
     * Only keys that are present change the defaults. Boolean.parseBoolean returns true only for
     * "true" in any letter case: "TRUE" gives true, while "yes" or "1" gives false. The base
     * version always returns true.
     */
    protected boolean initParams() {
        if (jsonDictionary.containsKey(JSON_OVERRIDE_COLOR_SCHEME_KEY)) {
            setOverrideColorScheme(jsonDictionary.get(JSON_OVERRIDE_COLOR_SCHEME_KEY));
        }
        if (jsonDictionary.containsKey(JSON_OVERRIDE_COMMON_CSS_KEY)) {
            setOverrideCommonCss(jsonDictionary.get(JSON_OVERRIDE_COMMON_CSS_KEY));
        }
        if (jsonDictionary.containsKey(JSON_USE_INHERITANCE_KEY)) {
            setUseInheritance(Boolean.parseBoolean(jsonDictionary.get(JSON_USE_INHERITANCE_KEY)));
        }
        if (jsonDictionary.containsKey(JSON_AUTH_REQUIRED_KEY)) {
            setAuthRequired(Boolean.parseBoolean(jsonDictionary.get(JSON_AUTH_REQUIRED_KEY)));
        }
        return true;
    }

    /**
     * Priority is the actor's own override first. After that, and only when useInheritance is set,
     * a stack controller's first CSS from its stack is used, or else the parent's. The parent is
     * always asked with true, whatever its own inheritance setting.
     */
    @Nullable
    public String getCommonCSS(boolean useInheritance) {
        String commonCss = null;
        if (getOverrideCommonCss() != null) {
            commonCss = getOverrideCommonCss();
        }
        else if (useInheritance) {
            if (navigationController != null && navigationController instanceof StackNavigationActor) {
                commonCss = ((StackNavigationActor) navigationController).getFirstCommonCSSFromStack();
            }
            else if (parent != null) {
                commonCss = parent.getCommonCSS(true);
            }
        }
        return commonCss;
    }


    /**
     * Puts the configuration's common CSS in front of the actor CSS. With "a{}" from the
     * configuration and "b{}" from the actor, the result is "a{}b{}". With no actor CSS, only a
     * non-empty configuration CSS is returned; an empty one gives null.
     */
    @Nullable
    public String getCurrentCommonCSS() {
        String commonCSS = getCommonCSS(isUseInheritance());
        AppConfiguration configuration = AppConfigurationManager.isInitialized()
                ? AppConfigurationManager.getInstance().getCurrentConfiguration() : null;
        String preCommon = configuration != null ? configuration.getCommonCss() : null;
        if (commonCSS != null && preCommon != null) {
            return preCommon + commonCSS;
        }
        if (preCommon != null && !preCommon.isEmpty()) {
            return preCommon;
        }
        return commonCSS;
    }


    /**
     * Branches are checked in order. A TabsNavigationActor parent that is not a
     * MenuNavigationActor decides the scheme, and this actor's override is ignored. In a stack
     * under a BottomNavigationActor, only the stack's first actor uses its own override or the
     * stack's scheme; the other actors take the stack's first scheme only when
     * pForBottomNavigation is true. Otherwise the actor's own override is used, and after that
     * inheritance from the stack or the parent.
     */
    @Nullable
    public Map<String, String> getColorScheme(boolean pForBottomNavigation) {
        Map<String, String> colorSchemeMap = null;

        if (parent != null && parent instanceof TabsNavigationActor && !(parent instanceof MenuNavigationActor)) {
            colorSchemeMap = parent.getColorScheme(true);
        }
        else if (navigationController != null && navigationController instanceof StackNavigationActor && ((StackNavigationActor) navigationController).getParent() != null && ((StackNavigationActor) navigationController).getParent() instanceof BottomNavigationActor) {
            if (((StackNavigationActor) navigationController).getFirstActor() != null && ((StackNavigationActor) navigationController).getFirstActor().equals(this)) {
                if (getOverrideColorScheme() != null) {
                    colorSchemeMap = ColorSchemeUtils.getInstance().parseColorSchemeMap(getOverrideColorScheme());
                }
                else {
                    colorSchemeMap = ((StackNavigationActor) navigationController).getColorScheme(true);
                }
            }
            else if (pForBottomNavigation) {
                colorSchemeMap = ((StackNavigationActor) navigationController).getFirstColorSchemeFromStack();
            }
        }
        else if (getOverrideColorScheme() != null) {
            colorSchemeMap = ColorSchemeUtils.getInstance().parseColorSchemeMap(getOverrideColorScheme());
        }
        else if (pForBottomNavigation) {
            if (navigationController != null && navigationController instanceof StackNavigationActor) {
                colorSchemeMap = ((StackNavigationActor) navigationController).getFirstColorSchemeFromStack();
            }
            else if (parent != null) {
                colorSchemeMap = parent.getColorScheme(true);
            }
        }

        return colorSchemeMap;
    }

    /**
     * Falls back to the configuration's scheme map when AppConfigurationManager is initialized and
     * has a current configuration, and to the built-in default map otherwise.
     */
    @Nonnull
    public Map<String, String> getCurrentColorScheme() {
        Map<String, String> sMap = getColorScheme(isUseInheritance());
        if (sMap == null) {
            AppConfiguration configuration = AppConfigurationManager.isInitialized()
                    ? AppConfigurationManager.getInstance().getCurrentConfiguration() : null;
            if (configuration != null) {
                sMap = ColorSchemeUtils.getInstance().getColorSchemeMap();
            }
            else {
                sMap = ColorSchemeUtils.getInstance().getDefaultColorSchemeMap();
            }
        }
        return sMap;
    }

    /**
     * Parsed once from the "panel_background" key and cached. Later changes to the parent,
     * controller or scheme are not picked up by this getter or the five getters below it.
     */
    @Nonnull
    public int getPanelBackgroundColor() {
        if (panelBackgroundColor == null) {
            panelBackgroundColor = ColorUtils.parseColor(getCurrentColorScheme().get("panel_background"));
        }
        return panelBackgroundColor;
    }

    @Nonnull
    public int getPanelForegroundColor() {
        if (panelForegroundColor == null) {
            panelForegroundColor = ColorUtils.parseColor(getCurrentColorScheme().get("panel_foreground"));
        }
        return panelForegroundColor;
    }

    @Nonnull
    public int getPanelAccentColor() {
        if (panelAccentColor == null) {
            panelAccentColor = ColorUtils.parseColor(getCurrentColorScheme().get("panel_accent"));
        }
        return panelAccentColor;
    }

    @Nonnull
    public int getAccentColor() {
        if (accentColor == null) {
            accentColor = ColorUtils.parseColor(getCurrentColorScheme().get("accent"));
        }
        return accentColor;
    }

    @Nonnull
    public int getAccentTextColor() {
        if (accentTextColor == null) {
            accentTextColor = ColorUtils.parseColor(getCurrentColorScheme().get("accent_text"));
        }
        return accentTextColor;
    }

    @Nonnull
    public int getAccentSecondaryColor() {
        if (accentSecondaryColor == null) {
            accentSecondaryColor = ColorUtils.parseColor(getCurrentColorScheme().get("accent_secondary"));
        }
        return accentSecondaryColor;
    }

    @Nullable
    public NavigationController getNavigationController() {
        return navigationController;
    }

    /**
     * A null id is ignored and leaves the current value.
     */
    public void setActorId(@Nullable Integer pID) {
        if (pID != null) {
            actorId = pID;
        }
    }

    /**
     * A plain int argument such as setActorId(5) picks this overload, because Java prefers an
     * exact primitive match over boxing.
     */
    public void setActorId(@Nonnull int pID) {
        actorId = pID;
    }

    /**
     * Needed for stack-based CSS and color inheritance, and for the first-actor check in
     * getColorScheme.
     */
    public void setNavigationController(@Nonnull NavigationController pNavigationController) {
        navigationController = pNavigationController;
    }

    public String getActorHash() {
        return actorHash;
    }

    public int getActorId() {
        return actorId;
    }

    @Nonnull
    public Map<String, String> getJsonDictionary() {
        return jsonDictionary;
    }

    @Nullable
    public BaseNavigationActor getParent() {
        return parent;
    }

    public void setParent(@Nullable BaseNavigationActor pParent) {
        parent = pParent;
    }

    public final void setNavigationUrl(String pNavigationUrl) {
        navigationUrl = pNavigationUrl;
    }

    @Nullable
    public final String getNavigationUrl() {
        return navigationUrl;
    }

    /**
     * Opens the URL only if it is non-empty and UrlResolver finds a registered protocol for it. A
     * URL without one is dropped silently. In every case the pending URL and the manager's
     * requested link are cleared.
     */
    public void openRequestedLink() {
        ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        if (navigationUrl != null && !navigationUrl.isEmpty()) {
            String protocol = UrlResolver.getRegisteredProtocol(navigationUrl);
            if (protocol != null) {
                UrlResolver.openUrl(navigationUrl, false, true);
            }
        }
        navigationUrl = null;
        if (applicationLifecycleManager != null) {
            applicationLifecycleManager.clearRequestedLink();
        }
    }

    public void setNavigationButton() {
        if (navigationButtonClosure != null) {
            navigationButtonClosure.execute();
        }
    }

    /**
     * Base actors report that no update was performed.
     */
    public boolean tryUpdate(boolean callbackSiteWasLaunched) {
        return false;
    }

    /**
     * Walks the ancestors recursively and stops at the first match. The test is
     * ancestor.getClass().isAssignableFrom(pSearchedClass), so it matches when the searched class
     * is the ancestor's runtime class or a subtype of it. Searching StackNavigationActor past a
     * StackNavigationActor ancestor returns true.
     */
    public boolean anyParentIsAssignableFrom(Class pSearchedClass) {
        if (getParent() != null) {
            if (getParent().getClass().isAssignableFrom(pSearchedClass)) {
                return true;
            }
            else {
                return getParent().anyParentIsAssignableFrom(pSearchedClass);
            }
        }
        return false;
    }

    /**
     * The same listener can be added twice; each copy is notified separately.
     */
    public void addViewDismissListener(@Nonnull ViewDismissListener pListener) {
        viewDismissListeners.add(pListener);
    }

    /**
     * Removes one occurrence of the listener, matched with equals.
     */
    public void removeViewDismissListener(@Nonnull ViewDismissListener pListener) {
        if (viewDismissListeners.contains(pListener)) {
            viewDismissListeners.remove(pListener);
        }
    }

    /**
     * A listener returning true from onDismiss is removed after it runs; one returning false stays
     * for the next dismiss. The other three notify methods follow the same rule.
     */
    private void notifyViewDismissListeners() {
        if (viewDismissListeners.size() > 0) {
            Iterator<ViewDismissListener> iterator = viewDismissListeners.iterator();
            while (iterator.hasNext()) {
                boolean remove = iterator.next().onDismiss();
                if (remove) {
                    iterator.remove();
                }
            }
        }
    }

    public void addViewDestroyListener(@Nonnull ViewDestroyListener pListener) {
        viewDestroyListeners.add(pListener);
    }

    public void removeViewDestroyListener(@Nonnull ViewDestroyListener pListener) {
        if (viewDestroyListeners.contains(pListener)) {
            viewDestroyListeners.remove(pListener);
        }
    }

    /**
     * Unlike the other notify methods, this one is public, so code outside the class can trigger
     * the destroy listeners.
     */
    public void notifyViewDestroyListeners() {
        if (viewDestroyListeners.size() > 0) {
            Iterator<ViewDestroyListener> iterator = viewDestroyListeners.iterator();
            while (iterator.hasNext()) {
                boolean remove = iterator.next().onDestroy();
                if (remove) {
                    iterator.remove();
                }
            }
        }
    }

    public void addViewResumeListener(@Nonnull ViewResumeListener pListener) {
        viewResumeListeners.add(pListener);
    }

    public void removeViewResumeListener(@Nonnull ViewResumeListener pListener) {
        if (viewResumeListeners.contains(pListener)) {
            viewResumeListeners.remove(pListener);
        }
    }

    private void notifyViewResumeListeners() {
        if (viewResumeListeners.size() > 0) {
            Iterator<ViewResumeListener> iterator = viewResumeListeners.iterator();
            while (iterator.hasNext()) {
                boolean remove = iterator.next().onResume();
                if (remove) {
                    iterator.remove();
                }
            }
        }
    }

    public void addNavigateBackListener(@Nonnull NavigateBackListener pListener) {
        navigateBackListeners.add(pListener);
    }

    public void removeNavigateBackListener(@Nonnull NavigateBackListener pListener) {
        if (navigateBackListeners.contains(pListener)) {
            navigateBackListeners.remove(pListener);
        }
    }

    private void notifyNavigateBackListeners() {
        if (navigateBackListeners.size() > 0) {
            Iterator<NavigateBackListener> iterator = navigateBackListeners.iterator();
            while (iterator.hasNext()) {
                boolean remove = iterator.next().onNavigateBack();
                if (remove) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * True when the parent is a StackNavigationActor whose actorId equals the root actor's. Only
     * the ids are compared, so different instances that share an id also match.
     */
    public boolean isChildRootSNA() {
        ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        if (applicationLifecycleManager != null) {
            if (applicationLifecycleManager.getRootActor() != null
                    && getParent() != null && getParent() instanceof StackNavigationActor
                    && applicationLifecycleManager.getRootActor().getActorId() == getParent().getActorId()) {
                return true;
            }
        }

        return false;
    }

    public boolean isShowAsDialog() {
        return isShowAsDialog;
    }

    /**
     * presentModalActor sets this to true, and its dismiss listener sets it back to false.
     */
    public void setShowAsDialog(boolean pShowAsDialog) {
        isShowAsDialog = pShowAsDialog;
    }

    public void setActorHash(String pActorHash) {
        actorHash = pActorHash;
    }

    /**
     * Get core localized string with key parameter
     *
     * @param key parameter names
     * @return string for key parameter
     */
    @Nonnull
    public String getCoreLocalizedString(@Nonnull String... key) {
        return LocalizationManager.getCoreLocalizedString(key);
    }

    /**
     * Get core localized string with specific key and arguments
     *
     * @param key    parameter names
     * @param params arguments array for parameters
     * @return string for key parameter
     */
    @Nonnull
    public String getCoreLocalizedString(@Nonnull String key[], @Nullable String[] params) {
        return LocalizationManager.getCoreLocalizedString(key, params);
    }

    /**
     * Get localized class string with specific key
     *
     * @param clazz      class name for localize file
     * @param key        parameter names
     * @return string for key parameter
     */
    @Nonnull
    public String getClassLocalizedString(@Nonnull Class clazz, @Nonnull String... key) {
        return LocalizationManager.getClassLocalizedString(clazz, key);
    }

    /**
     * Get localized class string with specific key and arguments
     *
     * @param clazz      class name for localize file
     * @param key        parameter name
     * @param params     arguments array for parameters
     * @return string for key parameter
     */
    @Nonnull
    public String getClassLocalizedString(@Nonnull Class clazz, @Nonnull String key, @Nullable String[] params) {
        // Wraps the single key in an array so that the array-based LocalizationManager lookup can
        // be used.
        return LocalizationManager.getClassLocalizedString(clazz, new String[]{key}, params);
    }

    /**
     * Get localized class string with specific key and arguments
     *
     * @param clazz  class name for localize file
     * @param key    parameter names
     * @param params arguments array for parameters
     * @return string for key parameter
     */
    @Nonnull
    public String getClassLocalizedString(@Nonnull Class clazz, @Nonnull String[] key, @Nullable String[] params) {
        return LocalizationManager.getClassLocalizedString(clazz, key, params);
    }

    /**
     * Get localized string with specific key and arguments
     *
     * @param key    parameter names
     * @param params arguments array for parameters
     * @return string for key parameter
     */
    @Nonnull
    public String getLocalizedString(@Nonnull String[] key, @Nullable String[] params) {
        return LocalizationManager.getLocalizedString(key, params);
    }

    /**
     * Get localized string with specific key
     *
     * @param key parameter names
     * @return string for key parameter
     */
    @Nonnull
    public String getLocalizedString(@Nonnull String... key) {
        return LocalizationManager.getLocalizedString(key);
    }

    /**
     * Get localized actor string with specific key
     *
     * @param key parameter names
     * @return string for key parameter
     */
    @Nonnull
    public String getActorLocalizedString(@Nonnull String... key) {
        // this.getClass() gives the concrete subclass, so each actor type looks strings up in its
        // own class's localization file rather than BaseNavigationActor's.
        return getClassLocalizedString(this.getClass(), key);
    }

    /**
     * Get localized actor string with specific key and arguments
     *
     * @param key    parameter names
     * @param params arguments array for parameters
     * @return string for key parameter
     */
    @Nonnull
    public String getActorLocalizedString(@Nonnull String[] key, @Nullable String[] params) {
        return getClassLocalizedString(this.getClass(), key, params);
    }

    /**
     * This setter and the two below it are private; within this class they are called only from
     * initParams.
     */
    private void setOverrideCommonCss(String overrideCommonCss) {
        this.overrideCommonCss = overrideCommonCss;
    }

    private void setUseInheritance(boolean useInheritance) {
        this.useInheritance = useInheritance;
    }

    private void setOverrideColorScheme(String overrideColorScheme) {
        this.overrideColorScheme = overrideColorScheme;
    }

    private boolean isUseInheritance() {
        return useInheritance;
    }

    private @Nullable
    String getOverrideColorScheme() {
        return overrideColorScheme;
    }

    private @Nullable
    String getOverrideCommonCss() {
        return overrideCommonCss;
    }

    public boolean isHasOptionsMenu() {
        return hasOptionsMenu;
    }

    public void setHasOptionsMenu(boolean pHasOptionsMenu)
    {
        hasOptionsMenu = pHasOptionsMenu;
    }

    /**
     * Protected, so only subclasses and the background task in actualizeActorData read this flag.
     */
    protected boolean isActorCollectionDataNotLoaded() {
        return actorCollectionDataNotLoaded;
    }

    public void setActorCollectionDataNotLoaded(boolean actorCollectionDataNotLoaded) {
        this.actorCollectionDataNotLoaded = actorCollectionDataNotLoaded;
    }

    public boolean isLoadingData() {
        return isLoadingData;
    }

    /**
     * Only subclasses can set this flag; this class never reads it.
     */
    protected void setIsLoadingData(boolean isLoadingData) {
        this.isLoadingData = isLoadingData;
    }

    /**
     * Public, so code outside the class can replace or clear the presented modal view directly.
     */
    public void setPresentedModalActorView(NavigationActorView presentedModalActorView) {
        this.presentedModalActorView = presentedModalActorView;
    }

    public NavigationActorView getPresentedModalActorView() {
        return presentedModalActorView;
    }

    /**
     * Holds the listener created by the most recent onResume, even after that listener has removed
     * itself from AppConfigurationManager.
     */
    public UpdateResultListener getConfigurationUpdateResultListener() {
        return configurationUpdateResultListener;
    }

    public void setConfigurationUpdateResultListener(UpdateResultListener configurationUpdateResultListener) {
        this.configurationUpdateResultListener = configurationUpdateResultListener;
    }

    public boolean isNeedReloadItems() {
        return needReloadItems;
    }

    /**
     * Setting this to true suppresses the reload and change check in actualizeActorData until it
     * is reset.
     */
    public void setNeedReloadItems(boolean needReloadItems) {
        this.needReloadItems = needReloadItems;
    }

    /**
     * Also set from the init dictionary by initParams; this class stores the flag but never acts
     * on it.
     */
    public void setAuthRequired(boolean authRequired) {
        this.authRequired = authRequired;
    }

    public boolean isAuthRequired() {
        return authRequired;
    }

}
