/*
 * Fills a profile tab with a user's phone numbers, email, biography and achievements, taking every
 * value from the page actor it is given. onCreateView binds the views, fills each section and
 * hides any section with no data or no permission. The biography is HTML-encoded and loaded into a
 * WebView. A pre-draw listener and a JavaScript callback then decide whether the biography is
 * collapsed behind a "read more" button. Achievements appear in a horizontal list whose item
 * margins and paging arrows are worked out from the screen width, again on each orientation
 * change, and the WebView and its client are released in onDestroy.
 */
package com.garnetec.core.mvna.actorviews.base.userprofilepage.tabs;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.controls.LockableRecyclerView;
import com.garnetec.core.controls.webview.ExtendedWebChromeClient;
import com.garnetec.core.controls.webview.ExtendedWebViewClient;
import com.garnetec.core.controls.webview.RigidWebView;
import com.garnetec.core.dal.dto.AchievementProgress;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseHtmlPageActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.navigationactors.ContactsPageActor;
import com.garnetec.core.mvna.navigationactors.UserProfileActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseUserProfilePageActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.StringFormatUtils;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Visible sections and layout state depend on the actor passed in and on the current screen width,
 * so a new instance must be built for each profile shown.
 */
public class TabInfoFragment extends DialogFragment {
    private static final String TAG = "TabInfoFragment";
    private static final String LOCALIZATION_READ_MORE_BUTTON_TEXT_KEY = "ReadMoreButton";

    /**
     * Read once from the actor when the fragment is built; it can be null, in which case
     * setUiVariables fills nothing and the inflated layout stays as it is.
     */
    protected final UserProfileItem profileItem;
    @Nonnull
    protected final BaseUserProfilePageActor navigationActor;

    /**
     * Null until the first configuration change, so that first change always counts as a new
     * orientation.
     */
    private Integer lastOrientation;

    /**
     * The profile item is taken from the actor at construction, so later changes to the actor's
     * item are not picked up by this fragment.
     */
    public TabInfoFragment(@Nonnull BaseUserProfilePageActor<? extends UserProfileItem> navigationActor) {
        this.navigationActor = navigationActor;
        profileItem = navigationActor.getPageActorItem();
    }

    private RelativeLayout userPhoneLayout;
    private TextView userPhoneTitle;
    private TextView userPhoneText;

    private RelativeLayout userWorkPhoneLayout;
    private TextView userWorkPhoneTitle;
    private TextView userWorkPhoneText;

    private RelativeLayout userEmailLayout;
    private TextView userEmailTitle;
    private TextView userEmailText;

    private RelativeLayout userBiographyLayout;
    private TextView userBiographyTitle;
    private RigidWebView htmlBiographyView;
    /**
     * Kept so onDestroy and checkContentHeight can remove the same listener instance that
     * prepareWebView registered.
     */
    private ViewTreeObserver.OnPreDrawListener webViewPreDrawListener;
    private ViewTreeObserver webViewTreeObserver;
    private RelativeLayout biographyReadMoreLayout;
    private TextView biographyReadMoreText;

    private RelativeLayout achievementsLayout;
    private RelativeLayout achievementsPlaceholder;
    private TextView achievementsTitle;
    private TextView achievementsAllButton;
    private TextView achievementsPlaceholderTitle;
    private RelativeLayout achievementsList;
    private LockableRecyclerView achievementsRecycler;
    /**
     * Stays null unless setAchievements reaches the list branch; setAchievementsUiParams uses that
     * null to do nothing when there is no list to lay out.
     */
    private BaseCatalogRecyclerAdapter achievementsRecyclerAdapter;
    private ImageView achievementsLeftArrow;
    private ImageView achievementsRightArrow;
    private RelativeLayout achievementsLeftArrowContainer;
    private RelativeLayout achievementsRightArrowContainer;
    private LinearLayoutManager achievementsRecyclerLayoutManager;
    private RecyclerView.OnScrollListener achievementsScrollListener;

    /**
     * Public and observable so the adapter's parent model can expose it; setAchievementsUiParams
     * rewrites it when arrows take part of the width.
     */
    public ObservableInt achievementItemMargin = new ObservableInt();
    /**
     * Acts as the page size for the arrow buttons; it starts at 3 and is replaced by the
     * width-based count once setAchievementsUiParams runs.
     */
    private int visibleAchievementItemsCount = 3;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only a real orientation change triggers a relayout; other configuration changes with the
        // same orientation leave the achievement margins and arrows as they are.
        if (lastOrientation == null || newConfig.orientation != lastOrientation) {
            lastOrientation = newConfig.orientation;

            if (UserProfileManager.getInstance().isAchievementsEnabled()) {
                setAchievementsUiParams();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the container passed in is ignored and root layout
        // params from the XML are not applied against it.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.partial_fragment_user_profile_info_tab, null);
        // Order matters: the setters in setUiVariables dereference the fields bound here, and
        // handlers are attached last so they see the filled views.
        getUiValues(view);
        setUiVariables();
        setUiEventHandlers();
        return view;
    }

    @Override
    public void onDestroy() {
        // The cleanup is queued on the main looper, so it runs after super.onDestroy returns; the
        // listener is removed before destroy so no pre-draw callback runs against a destroyed
        // WebView.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (htmlBiographyView != null) {
                    if (webViewPreDrawListener != null) {
                        htmlBiographyView.getViewTreeObserver().removeOnPreDrawListener(webViewPreDrawListener);
                    }
                    htmlBiographyView.setWebViewClient(null);
                    htmlBiographyView.setWebChromeClient(null);
                    htmlBiographyView.destroy();
                }
                // Setting the client to null also signals the pre-draw listener, which checks it
                // and unregisters itself if it fires again.
                if (extendedWebViewClient != null) {
                    extendedWebViewClient.destroy();
                    extendedWebViewClient = null;
                }
            }
        });
        super.onDestroy();
    }

    protected void getUiValues(View view) {
        userPhoneLayout = view.findViewById(R.id.relative_user_phone);
        userPhoneTitle = view.findViewById(R.id.text_phone_title);
        userPhoneText = view.findViewById(R.id.text_phone_value);

        userWorkPhoneLayout = view.findViewById(R.id.relative_user_workPhone);
        userWorkPhoneTitle = view.findViewById(R.id.text_workPhone_title);
        userWorkPhoneText = view.findViewById(R.id.text_workPhone_value);

        userEmailLayout = view.findViewById(R.id.relative_user_email);
        userEmailTitle = view.findViewById(R.id.text_email_title);
        userEmailText = view.findViewById(R.id.text_email_value);

        userBiographyLayout = view.findViewById(R.id.relative_user_biography);
        userBiographyTitle = view.findViewById(R.id.text_biography_title);
        htmlBiographyView = view.findViewById(R.id.webview_biography_value);
        biographyReadMoreLayout = view.findViewById(R.id.relative_biography_read_more);
        biographyReadMoreText = view.findViewById(R.id.text_read_more);

        achievementsLayout = view.findViewById(R.id.relative_achievements);
        achievementsPlaceholder = view.findViewById(R.id.relative_achievements_placeholder);
        achievementsTitle = view.findViewById(R.id.text_achievements_title);
        achievementsAllButton = view.findViewById(R.id.text_achievements_all);
        achievementsPlaceholderTitle = view.findViewById(R.id.text_achievements_placeholder_title);
        achievementsList = view.findViewById(R.id.relative_achievements_list);
        achievementsRecycler = view.findViewById(R.id.recycler_achievements);
        achievementsLeftArrow = view.findViewById(R.id.image_achievements_left_arrow);
        achievementsRightArrow = view.findViewById(R.id.image_achievements_right_arrow);
        achievementsLeftArrowContainer = view.findViewById(R.id.relative_achievements_left_arrow);
        achievementsRightArrowContainer = view.findViewById(R.id.relative_achievements_right_arrow);
    }

    /**
     * Empty hook for subclasses; it runs after setUiVariables, so overrides can rely on the views
     * already being filled.
     */
    protected void setUiEventHandlers() {

    }

    protected void setUiVariables() {
        if (profileItem == null) {
            return;
        }

        // Phone and email are hidden together when the actor forbids them; the work phone is not
        // covered by that rule and is handled below on its own.
        if (navigationActor.allowShowPhoneNumberAndEmail()) {
            setPhone();
            setEmail();
        } else {
            userPhoneLayout.setVisibility(View.GONE);
            userEmailLayout.setVisibility(View.GONE);
        }
        setWorkPhone();
        setBiography();
        setAchievements();
    }

    protected void setWebViewClient() {
        htmlBiographyView.setWebViewClient(extendedWebViewClient);
    }

    /**
     * The raw text is wrapped by BaseHtmlPageActorView.createHtmlPage together with the actor's
     * CSS; if the result is empty, nothing is loaded and the WebView stays blank.
     */
    protected void setWebViewContent(@Nullable String html, @Nullable String customStyles) {
        html = BaseHtmlPageActorView.createHtmlPage(html, customStyles);

        if (!html.isEmpty()) {
            // The base URL points into the app's assets under the actor hash, so relative links
            // and resources in the generated page resolve against that folder.
            htmlBiographyView.loadDataWithBaseURL(
                    "file:///android_asset/" + navigationActor.getActorHash()
                    , html, "text/html", "UTF-8", null);
        }
    }

    protected  void sessionFromNative(@Nonnull String sessionJson) {
        // Devices at KitKat or newer run the call through evaluateJavascript; older devices need a
        // javascript: URL. Both call the page function sessionFromNative with the JSON inside
        // single quotes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            htmlBiographyView.evaluateJavascript(("sessionFromNative('" + sessionJson + "');"), null);
        } else {
            htmlBiographyView.loadUrl("javascript:sessionFromNative('" + sessionJson + "');");
        }
    }

    /**
     * Built as a field initializer, so it exists before any view is created; onDestroy destroys it
     * and sets the field to null.
     */
    private ExtendedWebViewClient extendedWebViewClient = new ExtendedWebViewClient() {
        @Override
        protected void onPageLoadingStarted(WebView view, String url) {

        }

        @Override
        protected void onPageLoadingFinished(final WebView view, String url) {
            // pageLoadingError, pageErrorDescription and pageErrorCode come from
            // ExtendedWebViewClient. On success the session JSON is posted to the WebView's queue
            // instead of being sent from inside the callback.
            if (!pageLoadingError) {
                htmlBiographyView.post(new Runnable() {
                    @Override
                    public void run() {
                        sessionFromNative(navigationActor.getSessionFromNativeJson());
                    }
                });
            } else {
                GarnetecLogger.logInfo(TabInfoFragment.TAG, "onPageLoadingFinished with pageLoadingError url:" + url + " pageErrorDescription:" + pageErrorDescription);

                // When the renderer process is gone, the same client is attached to the WebView
                // again through setWebViewClient; any other error is only logged.
                if (pageErrorCode == RENDER_PROCESS_GONE) {
                    setWebViewClient();
                }
            }
        }

        @Override
        protected boolean onOverrideUrlLoading(WebView view, String url) {
            boolean loadUrl = false;
            // Checks run in order and the first match wins: registered protocols, then intent
            // URLs, then market URLs, each handed to UrlResolver.
            String scheme = UrlResolver.getRegisteredProtocol(url);

            if (scheme != null) {
                UrlResolver.openUrl(url);
            } else if (UrlResolver.isIntentProtocol(url)) {
                UrlResolver.openRequiredIntent(url);
            } else if (UrlResolver.isMarketProtocol(url)) {
                UrlResolver.openRequiredMarket(url);
            } else {
                // Only a URL that matches none of the special schemes returns true; all handled
                // cases return false.
                loadUrl = true;
            }

            return loadUrl;
        }
    };

    /**
     * Exposed to page script under the name TAG, which is why the script in prepareWebView calls
     * TabInfoFragment.checkContentHeight.
     */
    @JavascriptInterface
    public void checkContentHeight(final float height) {
        // JavaScript interface calls arrive off the UI thread, so the view changes are posted to
        // the WebView.
        htmlBiographyView.post(new Runnable() {
            @Override
            public void run() {
                // Only a zero document height is acted on here: the button is hidden and the
                // pre-draw loop stops. Any other height leaves the listener running until the
                // measured view height becomes nonzero.
                if (height == 0) {
                    biographyReadMoreLayout.setVisibility(View.GONE);
                    htmlBiographyView.getViewTreeObserver().removeOnPreDrawListener(webViewPreDrawListener);
                }
            }
        });
    }

    /**
     * Shown only for a non-null, non-empty number; the label text comes from ContactsPageActor's
     * localization under FieldTitle.Phone.
     */
    private void setPhone() {
        final String phone = profileItem.getPhoneNumber();

        if (phone != null && !phone.isEmpty()) {
            userPhoneLayout.setVisibility(View.VISIBLE);
            userPhoneText.setText(StringFormatUtils.formatPhoneNumber(phone));
            userPhoneText.setTextColor(navigationActor.getAccentColor());
            userPhoneTitle.setText(navigationActor.getClassLocalizedString(ContactsPageActor.class, "FieldTitle.Phone"));

            // The display uses the formatted number, but the tap builds a tel: URL from the raw
            // number, read again from the profile item at click time.
            userPhoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlResolver.openUrl("tel:" + profileItem.getPhoneNumber());
                }
            });
        } else {
            userPhoneLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Displayed as stored, with no formatting and no click action.
     */
    private void setWorkPhone() {
        final String workPhone = profileItem.getWorkPhoneNumber();

        if (workPhone != null && !workPhone.isEmpty()) {
            userWorkPhoneLayout.setVisibility(View.VISIBLE);
            userWorkPhoneText.setText(workPhone);
            userWorkPhoneText.setTextColor(navigationActor.getAccentColor());
            userWorkPhoneTitle.setText(navigationActor.getClassLocalizedString(ContactsPageActor.class, "FieldTitle.WorkPhone"));
        } else {
            userWorkPhoneLayout.setVisibility(View.GONE);
        }
    }

    private void setEmail() {
        final String email = profileItem.getEmail();

        if (email != null && !email.isEmpty()) {
            userEmailLayout.setVisibility(View.VISIBLE);
            userEmailText.setText(email);
            userEmailText.setTextColor(navigationActor.getAccentColor());
            userEmailTitle.setText(navigationActor.getClassLocalizedString(ContactsPageActor.class, "FieldTitle.Email"));

            // The mailto: URL uses the email captured when the row was filled.
            userEmailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlResolver.openUrl("mailto:" + email);
                }
            });
        } else {
            userEmailLayout.setVisibility(View.GONE);
        }
    }

    private void setBiography() {
        final String biography = profileItem.getBiography();

        // Whitespace-only text counts as empty, so a biography of spaces or newlines hides the
        // whole section.
        if (biography != null && !biography.isEmpty() && !biography.trim().isEmpty()) {
            userBiographyLayout.setVisibility(View.VISIBLE);
            userBiographyTitle.setText(navigationActor.getClassLocalizedString(ContactsPageActor.class, "FieldTitle.Biography"));

            biographyReadMoreText.setTextColor(navigationActor.getAccentColor());
            biographyReadMoreText.setText(navigationActor.getCoreLocalizedString(LOCALIZATION_READ_MORE_BUTTON_TEXT_KEY));
            // Settings, the JavaScript interface and the pre-draw listener must be in place before
            // content loads, or the height check and the session injection would miss the page
            // load.
            prepareWebView();
            setWebViewClient();
            // The biography is HTML-encoded first, so markup characters in it show up as literal
            // text instead of being parsed as tags.
            setWebViewContent(TextUtils.htmlEncode(biography), navigationActor.getConfigurationCss());
        } else {
            userBiographyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The whole section depends on one global switch from UserProfileManager; when it is off, the
     * layout is hidden and no adapter is created.
     */
    private void setAchievements() {
        if (UserProfileManager.getInstance().isAchievementsEnabled()) {
            // Resets the item margin to the plain dimension; setAchievementsUiParams may later
            // widen it.
            achievementItemMargin.set(getResources().getDimensionPixelSize(R.dimen.upa_achievement_item_margin));

            achievementsTitle.setText(navigationActor.getClassLocalizedString(UserProfileActor.class, "Achievements.Title"));
            achievementsAllButton.setText(navigationActor.getClassLocalizedString(UserProfileActor.class, "Achievements.AllButton"));
            achievementsPlaceholderTitle.setText(navigationActor.getClassLocalizedString(UserProfileActor.class, "Achievements.PlaceholderText"));

            // Opens the achievement list for this profile's user by building an actor
            // configuration named AchievementListActor whose params are a JSON object holding
            // userId.
            achievementsAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JsonObject configurationParamsJson = new JsonObject();
                    configurationParamsJson.addProperty("userId", profileItem.getUserId());

                    // An anonymous subclass with an instance initializer, so the name and params
                    // are set while the object is being built.
                    ActorConfiguration actorConfiguration = new ActorConfiguration() {{
                        setName("AchievementListActor");
                        setParamsString(configurationParamsJson.toString());
                    }};

                    BaseNavigationActor achievementListActor = NavigationActorUtils.getNavigationActor(actorConfiguration);
                    TabInfoFragment.this.navigationActor.getNavigationController().navigateTo(achievementListActor);
                }
            });

            achievementsLayout.setVisibility(View.VISIBLE);

            // A null list and an empty list are handled the same way. The viewer's own profile
            // shows a placeholder; another user's profile hides the section entirely.
            if (navigationActor.getAchievementProgresses() == null || navigationActor.getAchievementProgresses().isEmpty()) {
                if (AuthenticationManager.getInstance().getUserId().equals(profileItem.getUserId())) {
                    achievementsPlaceholder.setVisibility(View.VISIBLE);
                    achievementsList.setVisibility(View.GONE);
                } else {
                    achievementsLayout.setVisibility(View.GONE);
                }
                return;
            }

            achievementsPlaceholder.setVisibility(View.GONE);
            achievementsList.setVisibility(View.VISIBLE);

            achievementsRecycler.setScrollingEnabled(true);
            achievementsRecycler.setNestedScrollingEnabled(true);

            // Horizontal, not reversed; the arrow handlers below read first and last completely
            // visible positions from this manager.
            achievementsRecyclerLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            achievementsRecycler.setLayoutManager(achievementsRecyclerLayoutManager);

            // The adapter gets this fragment as its items' parent model, which is how item layouts
            // can reach achievementItemMargin.
            achievementsRecyclerAdapter = new BaseCatalogRecyclerAdapter(AchievementProgress.class, R.layout.partial_user_info_achievement_item);
            achievementsRecyclerAdapter.setItemsParentModel(TabInfoFragment.this);
            achievementsRecycler.setAdapter(achievementsRecyclerAdapter);

            // Items must be set before setAchievementsUiParams, because that method compares the
            // adapter's item count against how many items fit.
            achievementsRecyclerAdapter.setChildItems(navigationActor.getAchievementProgresses());

            setAchievementsUiParams();
        } else {
            achievementsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until setAchievements has created the adapter, which also covers orientation
     * changes that arrive when achievements are off or empty.
     */
    private void setAchievementsUiParams() {
        if (achievementsRecyclerAdapter != null
                && achievementsLeftArrowContainer != null
                && achievementsRightArrowContainer != null
                && achievementsRecycler != null) {

            // All widths here are in pixels, taken from the default display and the dimension
            // resources.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Width left for items after the list's side margins, and the width of one item with
            // its margin on both sides. Say the screen is 1080 px, the list margin is 16, the item
            // width is 200 and the item margin is 8: that gives 1048 and 216, and floor(1048/216)
            // = 4 visible items.
            float displayWidth = displayMetrics.widthPixels
                    - 2 * getResources().getDimensionPixelSize(R.dimen.upa_achievement_items_margin);

            float itemWidth = getResources().getDimensionPixelSize(R.dimen.upa_achievement_item_width)
                    + 2 * getResources().getDimensionPixelSize(R.dimen.upa_achievement_item_margin);

            visibleAchievementItemsCount = (int)Math.floor(displayWidth / itemWidth);

            // If every item fits, the arrows are hidden and the list gets its normal side margins;
            // with 4 slots, a list of 4 or fewer items never shows arrows.
            if (achievementsRecyclerAdapter.getItemCount() <= visibleAchievementItemsCount) {
                achievementsLeftArrowContainer.setVisibility(View.GONE);
                achievementsRightArrowContainer.setVisibility(View.GONE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)achievementsRecycler.getLayoutParams();
                params.setMargins(getResources().getDimensionPixelSize(R.dimen.upa_achievement_items_margin), params.topMargin, getResources().getDimensionPixelSize(R.dimen.upa_achievement_items_margin), params.bottomMargin);
                achievementsRecycler.setLayoutParams(params);
            } else {
                // Each arrow takes its size plus padding on both sides, and that width comes out
                // of the list width on both ends. Example: padding 12 and size 24 give 48, so 1080
                // − 96 = 984 px, and floor(984/216) = 4 items.
                int arrowMargin = 2 * getResources().getDimensionPixelSize(R.dimen.upa_achievement_arrow_padding)
                        + getResources().getDimensionPixelSize(R.dimen.upa_achievement_arrow_size);
                displayWidth = displayMetrics.widthPixels - 2 * arrowMargin;
                visibleAchievementItemsCount = (int)Math.floor(displayWidth / itemWidth);

                displayWidth = displayMetrics.widthPixels - 2 * arrowMargin;
                // Leftover width is shared evenly as extra margin on each side of every item: rest
                // = 984 − 4·216 = 120, margin = round(8 + 120/4/2) = 23, so 4·(200 + 2·23) = 984
                // fills the row exactly.
                float rest = displayWidth - visibleAchievementItemsCount * itemWidth;
                int margin = Math.round(getResources().getDimensionPixelSize(R.dimen.upa_achievement_item_margin)
                        + (rest / visibleAchievementItemsCount / 2));
                achievementItemMargin.set(margin);

                // The list's own side margins are dropped because the arrow containers now take
                // that space.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)achievementsRecycler.getLayoutParams();
                params.setMargins(0, params.topMargin, 0, params.bottomMargin);
                achievementsRecycler.setLayoutParams(params);

                // The starting tint assumes the list shows its first item: the right arrow is
                // tinted active and the left one inactive. updateArrowState corrects both once
                // scrolling settles.
                achievementsRightArrow.setColorFilter(getResources().getColor(R.color.upa_achievements_active_arrow_color));
                achievementsRightArrowContainer.setClickable(true);

                achievementsLeftArrow.setColorFilter(getResources().getColor(R.color.upa_achievements_arrow_color));
                achievementsRightArrowContainer.setClickable(false);

                achievementsLeftArrowContainer.setVisibility(View.VISIBLE);
                achievementsRightArrowContainer.setVisibility(View.VISIBLE);

                // Pages back by one screenful from the first completely visible item, clamped at
                // 0; for example, first visible 6 with 4 per page scrolls to 2.
                achievementsLeftArrowContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int firstVisibleItemPosition = achievementsRecyclerLayoutManager.findFirstCompletelyVisibleItemPosition();
                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext());
                        int targetItemPosition = firstVisibleItemPosition - visibleAchievementItemsCount;

                        if (targetItemPosition < 0) {
                            targetItemPosition = 0;
                        }

                        smoothScroller.setTargetPosition(targetItemPosition);
                        achievementsRecyclerLayoutManager.startSmoothScroll(smoothScroller);
                    }
                });

                // Pages forward from the last completely visible item, clamped at the last index;
                // with 10 items, last visible 7 and 4 per page, 11 is clamped to 9.
                achievementsRightArrowContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int lastVisibleItemPosition = achievementsRecyclerLayoutManager.findLastCompletelyVisibleItemPosition();
                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext());
                        int lastItemPosition = achievementsRecyclerAdapter.getItemCount() - 1;
                        int targetItemPosition = lastVisibleItemPosition + visibleAchievementItemsCount;

                        if (targetItemPosition > lastItemPosition) {
                            targetItemPosition = lastItemPosition;
                        }

                        smoothScroller.setTargetPosition(targetItemPosition);
                        achievementsRecyclerLayoutManager.startSmoothScroll(smoothScroller);
                    }
                });

                // The old listener is removed first, so repeated relayouts on orientation change
                // leave exactly one scroll listener attached.
                if (achievementsScrollListener != null) {
                    achievementsRecycler.removeOnScrollListener(achievementsScrollListener);
                }
                // Arrow state is refreshed only when scrolling comes to rest, not on every
                // scrolled pixel.
                achievementsScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            updateArrowState();
                        }
                    }
                };
                achievementsRecycler.addOnScrollListener(achievementsScrollListener);
            }
        }
    }

    /**
     * Reads completely visible positions, so an item that is only partly shown still counts as
     * reachable and keeps its arrow active.
     */
    private void updateArrowState() {
        int firstVisibleItem = achievementsRecyclerLayoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisibleItem = achievementsRecyclerLayoutManager.findLastCompletelyVisibleItemPosition();
        // The left arrow is active only when something before the first fully shown item exists,
        // meaning that position is greater than 0.
        if (firstVisibleItem > 0) {
            achievementsLeftArrow.setColorFilter(getResources().getColor(R.color.upa_achievements_active_arrow_color));
            achievementsLeftArrowContainer.setClickable(true);
        } else {
            achievementsLeftArrow.setColorFilter(getResources().getColor(R.color.upa_achievements_arrow_color));
            achievementsLeftArrowContainer.setClickable(false);
        }

        // The right arrow is active while the last fully shown item is before the final index, for
        // example position 7 of 10 items.
        if (lastVisibleItem < achievementsRecyclerAdapter.getItemCount() - 1) {
            achievementsRightArrow.setColorFilter(getResources().getColor(R.color.upa_achievements_active_arrow_color));
            achievementsRightArrowContainer.setClickable(true);
        } else {
            achievementsRightArrow.setColorFilter(getResources().getColor(R.color.upa_achievements_arrow_color));
            achievementsRightArrowContainer.setClickable(false);
        }
    }

    /**
     * Must run before content loads: it enables JavaScript, which both the session injection and
     * the height script depend on, and it registers the pre-draw listener.
     */
    private void prepareWebView() {
        htmlBiographyView.setWebChromeClient(new ExtendedWebChromeClient(getContext()));

        htmlBiographyView.getSettings().setJavaScriptEnabled(true);
        htmlBiographyView.getSettings().setSupportZoom(false);
        htmlBiographyView.getSettings().setDomStorageEnabled(true);
        htmlBiographyView.getSettings().setDatabaseEnabled(true);

        // Below KitKat the database path is set by hand to the app's databases folder; newer
        // versions skip this call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            htmlBiographyView.getSettings().setDatabasePath("/data/data/" + htmlBiographyView.getContext().getPackageName() + "/databases/");
        }

        htmlBiographyView.setVerticalScrollBarEnabled(false);
        htmlBiographyView.setHorizontalScrollBarEnabled(false);
        htmlBiographyView.setScrollContainer(false);
        // Move events are consumed and never reach the WebView, so the biography does not scroll
        // inside itself; taps and other actions pass through.
        htmlBiographyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        // Registers this fragment under the name TAG, which matches the object name used by the
        // script built in the pre-draw listener.
        htmlBiographyView.addJavascriptInterface(TabInfoFragment.this, TAG);

        webViewTreeObserver = htmlBiographyView.getViewTreeObserver();
        // The activity is taken from the IoC container and cast, not from getActivity; its
        // resources supply the height limits and its UI thread runs the expand action.
        final AppCompatActivity activity = (AppCompatActivity) GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        // Collapses a tall biography behind the "read more" button once its height is known
        webViewPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Once onDestroy has cleared the client, the listener removes itself and lets
                // drawing go on.
                if (extendedWebViewClient == null) {
                    htmlBiographyView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }

                Resources res = activity.getResources();
                int contentHeight = TabInfoFragment.this.htmlBiographyView.getMeasuredHeight();

                // Taller than the maximum height: the view is cut to the collapsed height and the
                // button is shown. A tap sets the height back to WRAP_CONTENT, then clears its own
                // listener and hides the button so it runs only once.
                if (contentHeight > res.getDimensionPixelSize(R.dimen.cpa_web_view_max_height)) {
                    RelativeLayout.LayoutParams webViewLayoutParams = (RelativeLayout.LayoutParams) htmlBiographyView.getLayoutParams();
                    webViewLayoutParams.height = res.getDimensionPixelSize(R.dimen.cpa_web_view_collapsed_height);
                    htmlBiographyView.setLayoutParams(webViewLayoutParams);
                    biographyReadMoreLayout.setVisibility(View.VISIBLE);
                    biographyReadMoreLayout.setOnClickListener(view -> activity.runOnUiThread(() -> {
                        RelativeLayout.LayoutParams expandedLayoutParams = (RelativeLayout.LayoutParams) htmlBiographyView.getLayoutParams();
                        expandedLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        htmlBiographyView.setLayoutParams(expandedLayoutParams);
                        biographyReadMoreLayout.setOnClickListener(null);
                        biographyReadMoreLayout.setVisibility(View.GONE);
                    }));
                    htmlBiographyView.getViewTreeObserver().removeOnPreDrawListener(this);
                } else if (contentHeight != 0) {
                    biographyReadMoreLayout.setVisibility(View.GONE);
                    htmlBiographyView.getViewTreeObserver().removeOnPreDrawListener(this);
                } else if (extendedWebViewClient.isPageLoadingFinished()) {
                    String js = "javascript:TabInfoFragment.checkContentHeight(Math.max(\n"
                            + "  document.body.scrollHeight, document.documentElement.scrollHeight,\n"
                            + "  document.body.offsetHeight, document.documentElement.offsetHeight,\n"
                            + "  document.body.clientHeight, document.documentElement.clientHeight\n"
                            + "))";
                    TabInfoFragment.this.htmlBiographyView.loadUrl(js);
                } else if (extendedWebViewClient.isPageLoadingError()) {
                    htmlBiographyView.getViewTreeObserver().removeOnPreDrawListener(this);
                }

                // Always true, so every frame is drawn whatever the check decides.
                return true;
            }
        };

        // Registered on the observer saved above; onDestroy and checkContentHeight remove this
        // same listener instance.
        webViewTreeObserver.addOnPreDrawListener(webViewPreDrawListener);
    }
}
