/*
 * Shows the signed-in user's profile page on top of the base user-profile page view, or, for an
 * anonymous user, a placeholder whose button calls logout. When the actor has no profile item,
 * setPageContent opens the modal edit actor instead of building the page. If that editor is
 * dismissed while the profile is still empty, its dismiss listener calls setPageContent again with
 * ignoreEmptyUserProfile set, so the empty page is built. A save in the editor clears the tabs and
 * reloads the data, at once if the fragment is resumed or else on the next onResume; setTabs then
 * reselects the tab that was selected before editing. Avatar taps are counted in bursts: five or
 * more open a diagnostic actor, fewer open the photo viewer.
 */
package com.garnetec.core.mvna.actorviews;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.actorviews.base.userprofilepage.BaseUserProfilePageActorView;
import com.garnetec.core.mvna.actorviews.base.userprofilepage.tabs.TabSettingsFragment;
import com.garnetec.core.mvna.actorviews.base.userprofilepage.tabs.UpaTabInfoFragment;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ViewDismissListener;
import com.garnetec.core.mvna.navigationactors.UserProfileActor;
import com.garnetec.core.mvna.navigationactors.UserProfileEditActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseUserProfilePageActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UserProfileActorView extends BaseUserProfilePageActorView<UserProfileActor> {

    public static final String LOCALIZATION_ALERT_KEY = "Alert";
    public static final String LOCALIZATION_CANCEL_BUTTON_KEY = "CancelButton";
    public static final String LOCALIZATION_CLOSE_BUTTON_KEY = "CloseButton";

    /**
     * Marks the settings tab on its TabLayout tab and is also its cache key in tabsContent;
     * getItem switches on this value.
     */
    private static final String TAB_SETTINGS_TAG = "settingsTab";

    /**
     * Quiet time after the last avatar tap before the burst is acted on; each new tap cancels and
     * restarts the timer.
     */
    private static final int UPI_CLICK_TIMER_DELAY_IN_MILLISECONDS = 500;
    /**
     * A timer that fires sooner than this after the last handled burst returns early without
     * resetting the count, so those taps add to the next burst.
     */
    private static final int UPI_CLICK_EXECUTE_DELAY_IN_MILLISECONDS = 800;

    private FrameLayout anonymousPlaceholder;
    private TextView anonymousPlaceholderTitle;
    private TextView anonymousPlaceholderText;
    private TextView anonymousPlaceholderButton;

    /**
     * Index of the tab selected when the editor was opened; null means nothing to restore. setTabs
     * consumes it and sets it back to null.
     */
    private Integer lastSelectedTabPosition;

    /**
     * Created lazily in showUserProfileEdit, registered only for an empty profile and set to null
     * after a save, so the next call builds a new one.
     */
    private ViewDismissListener upeaDismissListener;

    private Timer userProfileImageTimer;
    private int userProfileImageClickCount;
    /**
     * Starts at 0, so a first burst is normally not held back by the 800 ms gap.
     */
    private long lastUserProfileImageTimerExecuteTime = 0;

    /**
     * Set when a save arrives while the fragment is not resumed; onResume runs the reload once and
     * clears it.
     */
    private boolean reloadOnResume;
    /**
     * True only for the duration of the setPageContent call made by the dismiss listener, so an
     * empty profile builds the page instead of reopening the editor.
     */
    private boolean ignoreEmptyUserProfile = false;

    @Override
    public void onResume() {
        super.onResume();
        // Runs the reload deferred from a save made while paused; clearing the flag keeps it to
        // one reload.
        if (reloadOnResume) {
            reloadContent();
            setReloadOnResume(false);
        }
    }

    @Nullable
    @Override
    public String getToolbarTitle() {
        // With no profile item or an anonymous user there is no name to show, so the title is
        // empty.
        if (navigationActor.getPageActorItem() == null
                || AuthenticationManager.getInstance().isAnonymousUser()) {
            return "";
        }
        return super.getToolbarTitle();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Anonymous users get the placeholder layout instead of the tabbed page;
        // createAnonymousPlaceholder also sets the toolbar itself.
        if (AuthenticationManager.getInstance().isAnonymousUser()) {
            return createAnonymousPlaceholder(inflater, container);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void setToolbar() {
        // In both cases there is no profile header to fill, so only the base toolbar and its title
        // are set.
        if (AuthenticationManager.getInstance().isAnonymousUser() || navigationActor.getPageActorItem() == null) {
            setBaseToolbar();
            setToolbarTitle();
        } else {
            super.setToolbar();
        }
    }

    @Override
    protected void setPageContent() {
        // An empty profile opens the editor instead; the dismiss listener returns here with
        // ignoreEmptyUserProfile true to build the page anyway.
        if (navigationActor.getPageActorItem() == null && !ignoreEmptyUserProfile) {
            showUserProfileEdit();
        } else {
            super.setPageContent();
        }
    }

    @Override
    protected void setUserAvatar() {
        super.setUserAvatar();
        // Each tap bumps the count and restarts a 500 ms timer, so the action runs once per burst.
        // Example: five taps 200 ms apart fire the timer 500 ms after the fifth, the count is 5
        // and the diagnostic actor opens.
        headerUserProfileImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                userProfileImageClickCount++;

                if (userProfileImageTimer != null) {
                    userProfileImageTimer.cancel();
                }
                userProfileImageTimer = new Timer();
                userProfileImageTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (SystemClock.elapsedRealtime() - lastUserProfileImageTimerExecuteTime < UPI_CLICK_EXECUTE_DELAY_IN_MILLISECONDS) return;//Если прошло меньше 800 мс, то ничего не делаем

                        final ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);

                        final JsonObject configurationParamsJson = new JsonObject();
                        // Five or more taps open the diagnostic actor with an empty params object.
                        if (userProfileImageClickCount >= 5) {
                            BaseNavigationActor appDiagnosticActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {
                                {
                                    setName("AppDiagnosticActor");
                                    setParamsString(configurationParamsJson.toString());
                                }
                            });

                            UserProfileActorView.this.navigationActor.getNavigationController().navigateTo(appDiagnosticActor);
                        } else {
                            // The photo viewer opens only for a non-empty photo file id; otherwise
                            // nothing opens, but the count and the time still reset below.
                            if (UserProfileActorView.this.navigationActor.getPageActorItem() != null
                                    && UserProfileActorView.this.navigationActor.getPageActorItem().getPhotoFileId() != null
                                    && !UserProfileActorView.this.navigationActor.getPageActorItem().getPhotoFileId().isEmpty()) {
                                configurationParamsJson.addProperty("fileIds", UserProfileActorView.this.navigationActor.getPageActorItem().getPhotoFileId());

                                BaseNavigationActor photoViewerActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {
                                    {
                                        setName("PhotoViewerActor");
                                        setParamsString(configurationParamsJson.toString());
                                    }
                                });
                                applicationLifecycleManager.getRootActor().presentModalActor(photoViewerActor);
                            }
                        }
                        // Resetting here starts the next burst at zero and measures the 800 ms gap
                        // from this run.
                        userProfileImageClickCount = 0;
                        lastUserProfileImageTimerExecuteTime = SystemClock.elapsedRealtime();
                    }
                }, UPI_CLICK_TIMER_DELAY_IN_MILLISECONDS);
            }
        });
    }

    @Override
    protected void setPageAdapter() {
        // The view itself is passed so the tab fragments can call back into it; getInfoTabContent
        // casts it back to this class.
        viewPagerAdapter = new UserProfilePageAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, this);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setIsSwipeEnabled(true);
    }

    @Override
    protected void setTabs() {
        //add default tabs
        super.setTabs();
        //add settings tab
        if (!viewPagerAdapter.containsItem(TAB_SETTINGS_TAG)) {
            TabLayout.Tab settingsTab = tabLayout.newTab();

            settingsTab.setIcon(R.drawable.ic_user_settings_tab);
            settingsTab.setTag(TAB_SETTINGS_TAG);
            viewPagerAdapter.addTab(settingsTab);
            tabLayout.addTab(settingsTab);
        }
        //restoring selected tab
        if (lastSelectedTabPosition != null) {
            // Restores the tab only if it still exists; e.g. a saved index 2 with two tabs is
            // skipped. The saved index is cleared in either case.
            if (tabLayout.getTabCount() > lastSelectedTabPosition) {
                tabLayout.selectTab(tabLayout.getTabAt(lastSelectedTabPosition));
            }
            lastSelectedTabPosition = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any items already in the menu so that they do not stack with this fragment's
        // items.
        menu.clear();
        // The edit icon is shown only when the actor allows changing the profile and the user is
        // signed in; item 0 is taken as the edit item of menu_user_profile.
        if (navigationActor.availableChangeProfile() && !AuthenticationManager.getInstance().isAnonymousUser()) {
            inflater.inflate(R.menu.menu_user_profile, menu);
            Drawable drawable = menu.getItem(0).getIcon();
            if (drawable != null) {
                // mutate gives the icon its own state, so the tint does not spread to other
                // drawables loaded from the same resource.
                drawable.mutate();
                drawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The edit item opens the same editor that an empty profile opens.
        if (item.getItemId() == R.id.menu_user_profile_edit) {
            showUserProfileEdit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the edit actor with the current color scheme passed as a nested JSON string and
     * presents it modally from the root actor; the selected tab is saved first for setTabs to
     * restore.
     */
    public void showUserProfileEdit() {
        if (upeaDismissListener == null) {
            upeaDismissListener = new ViewDismissListener() {

                @Override
                public boolean onDismiss() {
                    // The editor was closed with no profile saved: build the page once, then lower
                    // the flag again so later calls go back to opening the editor.
                    if (navigationActor.getPageActorItem() == null) {
                        ignoreEmptyUserProfile = true;
                        setPageContent();
                        ignoreEmptyUserProfile = false;
                    }
                    return true;
                }

            };
        }
        final ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);

        final JsonObject configurationParamsJson = new JsonObject();
        // Both values go into the editor's params string; the color scheme is serialized to JSON
        // and stored as a string property.
        configurationParamsJson.addProperty("isUseInheritance", true);
        configurationParamsJson.addProperty("overridedColorScheme", new Gson().toJson(navigationActor.getCurrentColorScheme()));

        final BaseNavigationActor editActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {
            {
                setName("UserProfileEditActor");
                setParamsString(configurationParamsJson.toString());
            }
        });

        ((UserProfileEditActor) editActor).setOnProfileChangedClosure(new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                // After a save the dismiss listener is detached and dropped, so closing the editor
                // does not also run the empty-profile path.
                editActor.removeViewDismissListener(upeaDismissListener);
                upeaDismissListener = null;
                // A reload needs a live, resumed view; otherwise it waits for onResume.
                if (isResumed()) {
                    reloadContent();
                } else {
                    setReloadOnResume(true);
                }
            }
        });
        // The dismiss listener matters only while there is no profile, so it is attached only
        // then.
        if (navigationActor.getPageActorItem() == null) {
            editActor.addViewDismissListener(upeaDismissListener);
        }
        // Saved before presenting, because the reload after a save clears the tabs. With no tab yet
        // (an empty profile) there is nothing to restore.
        lastSelectedTabPosition = tabLayout.getSelectedTabPosition() >= 0 ? tabLayout.getSelectedTabPosition() : null;
        applicationLifecycleManager.getRootActor().presentModalActor(editActor);
    }

    public void setReloadOnResume(boolean reloadOnResume) {
        this.reloadOnResume = reloadOnResume;
    }

    /**
     * Clears the tabs, then asks the actor to load its data again with the argument true;
     * lastSelectedTabPosition is applied when setTabs next runs.
     */
    private void reloadContent() {
        clearTabs();
        navigationActor.loadCollectionData(true);
    }

    /**
     * Inflates the placeholder and fills internalToolbar and toolbarShadow before calling
     * setToolbar, which works on those fields.
     */
    private View createAnonymousPlaceholder(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.fragment_user_profile_anonimous_placeholder, container, false);
        internalToolbar = view.findViewById(R.id.include_internal_toolbar);
        toolbarShadow = view.findViewById(R.id.image_toolbar_shadow);
        anonymousPlaceholderTitle = view.findViewById(R.id.text_anonymous_placeholder_title);
        anonymousPlaceholderText = view.findViewById(R.id.text_anonymous_placeholder_text);
        anonymousPlaceholderButton = view.findViewById(R.id.button_anonymous_placeholder);
        anonymousPlaceholderTitle.setText(navigationActor.getActorLocalizedString("LogInTitle"));
        anonymousPlaceholderText.setText(navigationActor.getActorLocalizedString("LogInSubtitle"));
        anonymousPlaceholderButton.setText(navigationActor.getActorLocalizedString("LogInButton"));
        anonymousPlaceholderButton.setTextColor(navigationActor.getPanelForegroundColor());

        // The button's current background drawable is cast to GradientDrawable and filled with the
        // accent color; of the two text colors set on the button, the accent text color is the
        // last and stays.
        GradientDrawable buttonDrawable = (GradientDrawable) anonymousPlaceholderButton.getBackground().getCurrent();
        buttonDrawable.setColor(navigationActor.getAccentColor());
        anonymousPlaceholderButton.setTextColor(navigationActor.getAccentTextColor());

        anonymousPlaceholderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthenticationManager.getInstance().logout();
            }
        });
        setToolbar();
        return view;
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // A fixed screen title string, returned as is.
        return "Профиль пользователя";
    }

    /**
     * Adds a settings tab to the base page's tabs; each tab fragment is cached in tabsContent by
     * key, so one adapter builds it once.
     */
    public class UserProfilePageAdapter extends BaseUserProfilePageActorView<UserProfileActor>.BaseUserProfilePageAdapter {

        private final BaseNavigationActorView actorView;

        public UserProfilePageAdapter(FragmentManager fm, int behavior, BaseNavigationActorView actorView) {
            super(fm, behavior);
            this.actorView = actorView;
        }

        @Override
        public Fragment getItem(int position) {
            // Every tab needs a non-null tag here, since toString is called on it before the
            // switch.
            switch (tabs.get(position).getTag().toString()) {

                case TAB_SETTINGS_TAG:
                    return getSettingsTabContent();
                default:
                    return super.getItem(position);
            }
        }

        @Nullable
        @Override
        protected Fragment getInfoTabContent() {
            final String KEY = "infoTab";
            if (tabsContent.containsKey(KEY))
                return tabsContent.get(KEY);
            // The cast holds because setPageAdapter passes this view as actorView.
            UpaTabInfoFragment uiFragment = new UpaTabInfoFragment(navigationActor, (UserProfileActorView) actorView);
            tabsContent.put(KEY, uiFragment);
            return uiFragment;
        }

        private Fragment getSettingsTabContent() {
            final String KEY = TAB_SETTINGS_TAG;
            if (tabsContent.containsKey(KEY)) {
                return tabsContent.get(KEY);
            }
            // Built on first request and then served from the cache under the settings tag.
            TabSettingsFragment tabSettings = new TabSettingsFragment(navigationActor, actorView);
            tabsContent.put(KEY, tabSettings);
            return tabSettings;
        }

    }

}
