/*
 * Shows a tiled catalog screen and drives its whole life cycle: onCreateView looks up the views,
 * applies the actor's header, search and background settings, installs a first-level adapter and
 * asks the navigation actor to load items, whose results come back through
 * onFirstLevelItemsLoadedClosure. That closure either fills a flat search list through
 * setSearchAdapter or groups items into first-level rows, each a GeneralCatalogTilesFirstLevelItem
 * with a nested RecyclerView of child tiles or a FirstLevelEventsWidgetItem with a ViewPager of
 * event cards. Rows load and bind their children when the outer adapter binds them, sizing tiles
 * through width and height caches that are cleared on rotation. Search mode is one boolean
 * switched by activateSearchMode and deactivateSearchMode, which lock the outer NestedScrollView
 * and give the recycler a fixed height and its own scrolling. Much of the view work is wrapped in
 * runOnUiThread because closures and binders may be reached from background threads.
 */
package com.garnetec.core.mvna.actorviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.controls.LockableNestedScrollView;
import com.garnetec.core.controls.LockableRecyclerView;
import com.garnetec.core.controls.parallaxLayerLayout.FixedParallaxLayerLayout;
import com.garnetec.core.controls.parallaxLayerLayout.SensorTranslationUpdater;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.adapters.delegates.CommonCatalogAdapterDelegate;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.CustomViewBinder;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamReturnOnViewClosure;
import com.garnetec.core.mvna.interfaces.NewItemReturner;
import com.garnetec.core.mvna.interfaces.RecyclerViewBinder;
import com.garnetec.core.mvna.interfaces.SimpleDraweeViewBinder;
import com.garnetec.core.mvna.interfaces.ViewShowListener;
import com.garnetec.core.mvna.navigationactors.EventsCalendarActor;
import com.garnetec.core.mvna.navigationactors.EventsPageActor;
import com.garnetec.core.mvna.navigationactors.GeneralCatalogTilesActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.dto.BackendImageStretch;
import com.garnetec.core.utilities.ActorHasNewItemUtils;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.ToolbarUtils;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Fragment-style view bound to a GeneralCatalogTilesActor; navigationActor, catalogRecyclerView,
 * catalogRecyclerAdapter, swipeRefreshLayout, loadingProgressFrame and the fallback frames used
 * throughout come from BaseCatalogActorView and are filled by super.getUiVariables before this
 * class touches them.
 */
public class GeneralCatalogTilesActorView extends BaseCatalogActorView<GeneralCatalogItem, GeneralCatalogTilesActor> {

    private final static String TAG = "GeneralCatalogTilesActorView";
    /**
     * SharedPreferences key, inside the preferences file named TAG, that holds the id of the event
     * card last expanded in an events widget; bindView reads it to open the same card expanded and
     * scroll to it on the next bind.
     */
    private final static String CACHE_LAST_EXPANDED_EVENT_WIDGET_KEY = "GctaLastExpandedEventWidgetId";
    private final static float MILLISECONDS_PER_INCH = 500F; // Change value to achieve the effect of smoothScrollToPosition
    /**
     * Held in a field so disableRecyclerScroll can remove the exact listener that
     * enableRecyclerScroll added; each enableRecyclerScroll call stores a new instance here,
     * replacing the reference to the previous one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener fixReciclerHeightInSearchModeListener;

    /**
     * Set to true by the background image controller when the final image is shown and to false
     * when loading fails; setRecyclerAdapter, setSearchAdapter and deactivateSearchMode read it to
     * decide text colour and whether the background image stays visible.
     */
    private boolean backgroundImageMode;

    // UI-variables ============================================================

    private RelativeLayout relativeHeaderPanel;
    /**
     * Wide banner behind the header; its width is set to the screen width in setUiValues and
     * re-set after rotation so the backend image request and the view stay the same size.
     */
    private SimpleDraweeView headerBackgroundImage;
    private SimpleDraweeView headerImage;
    /**
     * Header container whose height comes from the actor's header configuration; when parallax is
     * on it receives translations from sensorTranslationUpdater between enableParallax and
     * disableParallax.
     */
    private FixedParallaxLayerLayout headerBackground;

    private RelativeLayout relativeSearchPanel;
    private RelativeLayout relativeSearchPanelContainer;
    /**
     * Transparent overlay over the inactive search panel; while it is visible and focused, a tap
     * on the panel reaches its click handler and calls activateSearchMode instead of focusing the
     * text field.
     */
    private View searchPanelActivateView;
    /**
     * Search input; it stays disabled, unclickable and unfocusable while search mode is off, and
     * activateSearchMode turns all four flags on before requesting focus and the keyboard.
     */
    private EditText searchEditText;
    private ImageView searchVoiceButtonIcon;
    private FrameLayout searchBackButton;

    /**
     * Shadow under the search panel, shown only between activateSearchMode and
     * deactivateSearchMode.
     */
    private ImageView searchShadow;

    /**
     * Outer scroll container; its scrolling is switched off while search mode is active and,
     * separately, while a horizontal row of second-level tiles is being dragged, so vertical and
     * horizontal gestures don't fight.
     */
    private LockableNestedScrollView nestedScrollView;

    /**
     * Holder of the included frames that enableRecyclerScroll gives the same fixed height as the
     * recycler in search mode and disableRecyclerScroll sets back to MATCH_PARENT.
     */
    private RelativeLayout relativeIncludedFramesContainer;

    /**
     * Full-screen background image; it is loaded on its first pre-draw when the actor names a
     * background file, and hidden in search mode while backgroundImageMode is true.
     */
    private SimpleDraweeView backgroundImageContainer;

    private View relativeRootLayout;

    /**
     * Created in onCreateView only when header mode and parallax are both enabled; in every other
     * case it stays null and enableParallax and disableParallax do nothing.
     */
    private SensorTranslationUpdater sensorTranslationUpdater;
    /**
     * True from activateSearchMode until deactivateSearchMode; the load closure, the layout
     * listener in enableRecyclerScroll and the horizontal row scroll listener all read it to
     * choose scrolling and pull-to-refresh state.
     */
    private boolean searchModeActive;
    /**
     * Empty until setUiValues copies the actor's toolbar title outside header mode; a non-empty
     * value makes setToolbar use the base toolbar, hides the search panel and changes how
     * onActorInvisible restores the toolbar.
     */
    private String toolbarTitle = "";

    // adapter delegates
    private CommonCatalogAdapterDelegate recyclerDelegate;
    /**
     * Delegate for the flat search list, created once on first use in setSearchAdapter and reused;
     * hasDelegate(recyclerSearchDelegate) is how the load closure tells whether the search adapter
     * is the one installed.
     */
    private CommonCatalogAdapterDelegate recyclerSearchDelegate;

    // internal cache
    private Integer secondLevelItemWidth;

    /**
     * Cached pixel height of stories tiles, null until getSecondLevelStoriesItemHeight first runs;
     * onConfigurationChanged sets it back to null together with the width cache because it is
     * derived from that width.
     */
    private Integer secondLevelStoriesItemHeight;

    /**
     * Sixteen background colours for generated numbered placeholder icons;
     * getSecondLevelGeneratedIconColor picks one by the value of a single hex digit, 0 to 15, so
     * the array needs one entry per possible digit.
     */
    private String[] generatedIconColors = new String[]{"#FFD073", "#FFBC78", "#FFA96C", "#FF7676",
            "#FF7BFF", "#B77EFF", "#7B7BFF", "#66B3FF", "#4BA5FF", "#71D6D6", "#4FB192", "#35D09E",
            "#67C667", "#69A52D", "#BECE58", "#CEBF31"};

    /**
     * Field initializers run after super() returns and before the rest of this body, so
     * onFirstLevelItemsLoadedClosure already exists when it is handed to the base class as
     * onItemsLoadedClosure; items loaded by the actor then reach that closure.
     */
    public GeneralCatalogTilesActorView() {
        super();
        this.onItemsLoadedClosure = onFirstLevelItemsLoadedClosure;
    }

    /**
     * Setup order matters: views are looked up first because setUiValues and setUiEventHandlers
     * dereference them, the actor closures are registered before loadItems so the first result
     * reaches this view, and the progress frame stays visible until the load closure hides it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_general_catalog_tiles_actor, container, false);

        // Leaves the options-menu flag alone when the actor already asks for a menu; otherwise the
        // menu follows whether this actor is currently visible.
        if (!navigationActor.isHasOptionsMenu()) {
            setHasOptionsMenu(isActorVisible());
        }

        if (navigationActor.isHeaderMode() && navigationActor.isParallaxEnabled()) {
            // Created before setUiValues, which passes it to headerBackground as the translation
            // source when parallax is enabled.
            sensorTranslationUpdater = new SensorTranslationUpdater(getContext());
        }

        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();

        loadingProgressFrame.setVisibility(View.VISIBLE);

        // Starts the first load; the result arrives asynchronously in
        // onFirstLevelItemsLoadedClosure, which hides loadingProgressFrame again.
        navigationActor.loadItems(true);

        return view;
    }

    /**
     * In header mode the base handling is replaced: analytics and show listeners fire on every
     * show, and only when the screen is reached by navigation are the custom toolbar state, status
     * bar colour, sensor parallax and options menu applied again before the actor refreshes its
     * data. Outside header mode the base class runs first and the toolbar is reapplied after
     * navigation.
     */
    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        if (navigationActor.isHeaderMode()) {
            analyticsSendOpenScreen();
            notifyViewShowListeners();

            if (isFromNavigation) {
                setToolbar();
                setToolbarColor();
                enableParallax();
                setHasOptionsMenu(true);
            }
            if (navigationActor != null) {
                navigationActor.actualizeActorData();
            }
        } else {
            super.onActorVisible(isFromNavigation);
            if (isFromNavigation) {
                setToolbar();
            }
        }
    }

    /**
     * Mirrors onActorVisible: leaving by navigation in header mode gives back the shared toolbar,
     * stops the sensor parallax and drops the menu; leaving by navigation with no toolbar title
     * also restores the toolbar; every other case goes to the base class.
     */
    @Override
    protected void onActorInvisible(boolean isFromNavigation) {
        if (navigationActor.isHeaderMode() && isFromNavigation) {
            restoreToolbar();
            disableParallax();
            setHasOptionsMenu(false);
        } else if ((toolbarTitle == null || toolbarTitle.isEmpty()) && isFromNavigation) {
            restoreToolbar();
        } else {
            super.onActorInvisible(isFromNavigation);
        }
    }

    /**
     * Acts only when the orientation really differs from getLastOrientation, because tile sizes
     * and the header banner width are derived from the screen width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation != getLastOrientation()) {
            if (navigationActor.isHeaderMode() && headerBackgroundImage != null && headerBackgroundImage.getVisibility() == View.VISIBLE) {
                // The new screen width is read on the next global layout, after rotation has
                // settled; the listener removes itself so the width is applied once per rotation.
                headerBackgroundImage.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            public void onGlobalLayout() {
                                headerBackgroundImage.getLayoutParams().width = getCurrentScreenWidth();
                                headerBackgroundImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                headerBackgroundImage.refreshDrawableState();
                                headerBackgroundImage.requestLayout();
                            }
                        });
            }

            // Rows and the show listeners they registered are dropped before reloading so tiles
            // are rebuilt from scratch with the new sizes.
            if (catalogRecyclerAdapter != null && catalogRecyclerAdapter.getItemCount() > 0) {
                catalogRecyclerAdapter.clearChildItems();
                this.clearViewShowListeners();
            }

            // The width and stories height caches are reset.
            secondLevelItemWidth = null;
            // Clearing both caches makes getSecondLevelItemWidth and
            // getSecondLevelStoriesItemHeight recompute on the next bind; the reload with
            // loadItems(true, false) then rebuilds rows that read them.
            secondLevelStoriesItemHeight = null;
            navigationActor.loadItems(true, false);
        }
    }

    /**
     * Does nothing while the actor is hidden. The base toolbar is used only outside header mode
     * with a non-empty title; otherwise both internal toolbars and the toolbar shadow are hidden
     * and, in header mode, the custom header panel takes their place.
     */
    @Override
    protected void setToolbar() {
        if (!this.isActorVisible()) {
            return;
        }

        if (!navigationActor.isHeaderMode() && toolbarTitle != null && !toolbarTitle.isEmpty()) {
            super.setToolbar();
        } else {
            if (this.getCurrentInternalToolbar() != null) {
                this.getCurrentInternalToolbar().setVisibility(View.GONE);
            }

            if (internalToolbar != null) {
                internalToolbar.setVisibility(View.GONE);
            }

            this.hideCurrentToolbarShadow();

            if (relativeHeaderPanel != null && navigationActor.isHeaderMode()) {
                relativeHeaderPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * After the base colouring, a configured status bar colour overrides the window's status bar,
     * and ToolbarUtils is flagged so restoreToolbar can later put the previous colour back.
     */
    @Override
    protected void setToolbarColor(@Nullable Toolbar toolbar, boolean needStatusBarColor) {
        super.setToolbarColor(toolbar, needStatusBarColor);

        if (navigationActor.getStatusBarBackgroundColor() != null && !navigationActor.getStatusBarBackgroundColor().isEmpty()) {
            ToolbarUtils.setIsStatusBarColorChanged(true);
            setStatusBarColor(getCurrentActivity().getWindow(),
                    ColorUtils.parseColor(navigationActor.getStatusBarBackgroundColor()), false);
        }
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return toolbarTitle;
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // Falls back to a fixed default title when the actor's title is empty; the actor's title
        // is dereferenced directly, so it must not be null here.
        return navigationActor.getToolbarTitle().isEmpty() ? "Плиточный каталог" : navigationActor.getToolbarTitle();
    }

    /**
     * Binds every field used by the rest of the class from the inflated layout; it must run before
     * setUiValues, setUiEventHandlers and setRecyclerAdapter.
     */
    @Override
    protected void getUiVariables(@Nonnull View v) {
        super.getUiVariables(v);

        relativeHeaderPanel = (RelativeLayout) v.findViewById(R.id.relative_header_panel);
        headerImage = (SimpleDraweeView) v.findViewById(R.id.image_header_icon);
        headerBackgroundImage = (SimpleDraweeView) v.findViewById(R.id.image_header_background);
        headerBackground = (FixedParallaxLayerLayout) v.findViewById(R.id.relative_header_background);

        relativeSearchPanel = (RelativeLayout) v.findViewById(R.id.relative_search_panel);
        relativeSearchPanelContainer = (RelativeLayout) v.findViewById(R.id.relative_search_panel_container);
        searchPanelActivateView = v.findViewById(R.id.view_activate_search_panel);
        searchEditText = (EditText) v.findViewById(R.id.edit_text_catalog_search);
        searchVoiceButtonIcon = (ImageView) v.findViewById(R.id.image_bca_search_voice_button_icon);
        searchBackButton = (FrameLayout) v.findViewById(R.id.frame_bca_search_back_button);

        searchShadow = (ImageView) v.findViewById(R.id.image_search_shadow);

        nestedScrollView = (LockableNestedScrollView) v.findViewById(R.id.nested_scroll_view);

        relativeIncludedFramesContainer = (RelativeLayout) v.findViewById(R.id.relative_included_frames_container);

        backgroundImageContainer = (SimpleDraweeView) v.findViewById(R.id.simple_background_image);

        relativeRootLayout = v.findViewById(R.id.relative_root_layout);
    }

    /**
     * Builds a new first-level adapter each call and replaces catalogRecyclerAdapter with it, so
     * rows added earlier are discarded. It is queued through runOnUiThread because the load
     * closure calls it off the main thread; the closure's later addChildItems is queued after it,
     * so the items land in this new adapter.
     */
    @Override
    protected void setRecyclerAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tile-row delegate is created once and reused across rebuilds; the
                // event-widget delegate is recreated each time.
                if (recyclerDelegate == null) {
                    recyclerDelegate = new CommonCatalogAdapterDelegate(GeneralCatalogTilesFirstLevelItem.class, R.layout.partial_general_catalog_tiles_first_level_item);
                }

                BaseCatalogRecyclerAdapter adapter = new BaseCatalogRecyclerAdapter(recyclerDelegate);
                adapter.addDelegate(new CommonCatalogAdapterDelegate(FirstLevelEventsWidgetItem.class, R.layout.partial_general_catalog_tiles_first_level_events_widget_item));
                // Rows receive the navigation actor as their parent model, which the row layouts
                // bind against.
                adapter.setItemsParentModel(navigationActor);

                catalogRecyclerAdapter = adapter;

                catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
                // Fixed size and no nested scrolling because outside search mode the recycler
                // wraps its content and the outer NestedScrollView does the vertical scrolling.
                catalogRecyclerView.setHasFixedSize(true);
                catalogRecyclerView.setNestedScrollingEnabled(false);
                // Only top padding is set; setSearchAdapter adds bottom padding as well, so
                // switching back here drops it.
                catalogRecyclerView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.gcta_recycler_paddingTop), 0, 0);

                // The recycler and its grandparent are made transparent so the root background
                // colour or background image shows through; setSearchAdapter paints them opaque
                // and deactivateSearchMode makes them transparent again.
                catalogRecyclerView.setBackgroundColor(Color.TRANSPARENT);
                ((ViewGroup) catalogRecyclerView.getParent().getParent()).setBackgroundColor(Color.TRANSPARENT);

                // With a background image or colour configured and a text colour for that
                // background given, the actor's text colour is switched and the background image
                // container shown; the search panel container is opaque only while search mode is
                // on.
                if (isBackgroundImageMode() || (navigationActor.getBackgroundColor() != null && !navigationActor.getBackgroundColor().isEmpty())) {
                    if (navigationActor.getTextColorForBackground() != null && !navigationActor.getTextColorForBackground().isEmpty()) {
                        navigationActor.setTextColor(ColorUtils.parseColor(navigationActor.getTextColorForBackground()));

                        backgroundImageContainer.setVisibility(View.VISIBLE);

                        if (isSearchModeActive()) {
                            relativeSearchPanelContainer.setBackgroundColor(navigationActor.getPanelBackgroundColor());
                        } else {
                            relativeSearchPanelContainer.setBackgroundColor(Color.TRANSPARENT);
                        }
                    }
                }
            }
        });
    }

    /**
     * Applies the actor configuration in three blocks: header or toolbar title, search panel in
     * its inactive state, then page background image and root background colour. Image loads are
     * deferred to pre-draw listeners because the backend URIs are built from view sizes that are
     * unknown before layout.
     */
    @Override
    protected void setUiValues() {
        super.setUiValues();

        if (navigationActor.isHeaderMode()) {
            // The header height is configured in dp and converted once; the same pixel value sizes
            // the container, the icon and the banner, and is passed to the icon's image request.
            final int headerHeight = convertDipToPixels(navigationActor.getHeader().getHeight());

            headerBackground.getLayoutParams().height = headerHeight;
            headerBackground.setBackgroundColor(ColorUtils.parseColor(navigationActor.getHeader().getBackgroundColor()));

            headerImage.getLayoutParams().height = headerHeight;

            headerBackgroundImage.getLayoutParams().height = headerHeight;
            // Banner width is the full screen width from the current display metrics; the banner's
            // pre-draw listener passes these layout param values to the backend so the requested
            // image matches the view.
            headerBackgroundImage.getLayoutParams().width = getCurrentScreenWidth();

            headerBackground.setVisibility(View.VISIBLE);

            if (navigationActor.isParallaxEnabled()) {
                // Parallax translations are wired here, but the sensor only starts delivering once
                // enableParallax registers and subscribes it.
                headerBackground.setTranslationUpdater(sensorTranslationUpdater);
            }

            // Before the first draw the measured width is valid, so the icon request is built
            // there; the listener removes itself after the first call so the request is made once,
            // and returns true so the frame is drawn.
            headerImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    Uri logoUri = GarnetecServiceClient.getBackendImageUri(navigationActor.getHeader().getImageFileId(),
                            headerImage.getMeasuredWidth(), headerHeight, BackendImageStretch.uniform);

                    // Only a non-null URI makes the icon visible and starts loading; the
                    // placeholder is the panel background colour so the header doesn't flash while
                    // the image arrives.
                    if (logoUri != null) {
                        headerImage.setVisibility(View.VISIBLE);
                        headerImage.getHierarchy()
                                .setPlaceholderImage(new ColorDrawable(navigationActor.getPanelBackgroundColor()));
                        headerImage.getHierarchy()
                                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                        headerImage.setImageURI(logoUri);
                    }

                    headerImage.getViewTreeObserver().removeOnPreDrawListener(this);

                    return true;
                }
            });

            // The banner is requested only when the header names a background image file;
            // otherwise it is hidden and the header shows just its background colour.
            if (navigationActor.getHeader().getBackgroundImageFileId() != null && !navigationActor.getHeader().getBackgroundImageFileId().isEmpty()) {
                headerBackgroundImage.setVisibility(View.VISIBLE);

                headerBackgroundImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Uses layout params rather than measured size because the width and
                        // height were set above to the screen width and header height, and
                        // uniformToFill with CENTER_CROP fills that area.
                        Uri bannerUri = GarnetecServiceClient.getBackendImageUri(navigationActor.getHeader().getBackgroundImageFileId(),
                                headerBackgroundImage.getLayoutParams().width, headerBackgroundImage.getLayoutParams().height, BackendImageStretch.uniformToFill);

                        if (bannerUri != null) {
                            headerBackgroundImage.setVisibility(View.VISIBLE);
                            headerBackgroundImage.getHierarchy()
                                    .setPlaceholderImage(new ColorDrawable(navigationActor.getPanelBackgroundColor()));
                            headerBackgroundImage.getHierarchy()
                                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                            headerBackgroundImage.setImageURI(bannerUri);
                        }

                        headerBackgroundImage.getViewTreeObserver().removeOnPreDrawListener(this);

                        return true;
                    }
                });
            } else {
                headerBackgroundImage.setVisibility(View.GONE);
            }
        } else {
            // Outside header mode the header is hidden and the actor's title is copied into
            // toolbarTitle and applied, which later makes setToolbar choose the base toolbar when
            // the title is non-empty.
            headerBackground.setVisibility(View.GONE);

            toolbarTitle = navigationActor.getToolbarTitle();
            setToolbarTitle();
        }

        if (navigationActor.isSearchEnabled()) {
            // With a toolbar title shown outside header mode the search panel is hidden even
            // though search is enabled; in every other case the panel is drawn in its inactive
            // state.
            if (!navigationActor.isHeaderMode() && toolbarTitle != null && !toolbarTitle.isEmpty()) {
                relativeSearchPanelContainer.setVisibility(View.GONE);
            } else {
                // The inactive look uses dimmed icon and hint colours taken from resources;
                // activateSearchMode swaps them for the foreground and icon colours.
                relativeSearchPanel.setBackground(AppCompatResources.getDrawable(getContext(), R.drawable.gcta_search_panel_background));

                int iconsColor = getResources().getColor(R.color.gcta_search_panel_foreground_color);
                int disabledIconsColor = getResources().getColor(R.color.gcta_search_panel_deactivate_icon_color);
                int disabledTextColor = getResources().getColor(R.color.gcta_search_panel_deactivate_icon_color);

                // The panel is bound by the base class with empty text and the foreground icon
                // colour, and the lines that follow dim the voice icon and hint and disable the
                // field.
                bindSearchPanel("", relativeSearchPanel, iconsColor, false);

                // The back button belongs to search mode only; activateSearchMode shows it and
                // deactivateSearchMode hides it again.
                searchBackButton.setVisibility(View.GONE);

                // While inactive the voice button shows a plain search icon; activateSearchMode
                // swaps in the voice icon.
                searchVoiceButtonIcon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_search_white_24dp));
                searchVoiceButtonIcon.setColorFilter(disabledIconsColor, PorterDuff.Mode.SRC_IN);

                // Same id as the searchEditText field, looked up again inside relativeSearchPanel;
                // the field is fully disabled so the first tap can't open the keyboard before
                // search mode is set up.
                EditText searchEditText = (EditText) relativeSearchPanel.findViewById(R.id.edit_text_catalog_search);
                searchEditText.setHintTextColor(disabledTextColor);
                searchEditText.clearFocus();
                searchEditText.setEnabled(false);
                searchEditText.setClickable(false);
                searchEditText.setFocusable(false);
                searchEditText.setFocusableInTouchMode(false);

                // The overlay takes focus so no text field holds it, and its click handler turns
                // on search mode.
                searchPanelActivateView.setVisibility(View.VISIBLE);
                searchPanelActivateView.requestFocus();

                // The not-found frame gets the page background colour so it covers the tiles
                // behind it when a search finds nothing.
                searchNotFoundFrame.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.gcta_background_color, null));

                relativeSearchPanelContainer.setVisibility(View.VISIBLE);
            }
        } else {
            relativeSearchPanelContainer.setVisibility(View.GONE);
        }

        // With a background image configured the progress frame becomes transparent so the image
        // shows while loading, and the image request is built on first pre-draw from the
        // container's measured size.
        if (navigationActor.getBackgroundImageFileId() != null && !navigationActor.getBackgroundImageFileId().isEmpty()) {
            loadingProgressFrame.setBackgroundColor(Color.TRANSPARENT);
            backgroundImageContainer.setVisibility(View.VISIBLE);

            backgroundImageContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    Uri bannerUri = GarnetecServiceClient.getBackendImageUri(navigationActor.getBackgroundImageFileId(),
                            backgroundImageContainer.getMeasuredWidth(), backgroundImageContainer.getMeasuredHeight(), BackendImageStretch.uniformToFill);

                    if (bannerUri != null) {
                        backgroundImageContainer.setVisibility(View.VISIBLE);

                        backgroundImageContainer.getHierarchy()
                                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

                        // A controller with a listener is used instead of setImageURI so the
                        // outcome can switch backgroundImageMode and the text colour; the fallback
                        // colour is applied only once the final image is actually shown.
                        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(bannerUri)
                                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                    @Override
                                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                                        setBackgroundImageMode(true);

                                        if (navigationActor.getTextColorForBackground() != null && !navigationActor.getTextColorForBackground().isEmpty()) {
                                            navigationActor.setTextColor(ColorUtils.parseColor(navigationActor.getTextColorForBackground()));
                                        }
                                    }

                                    @Override
                                    public void onFailure(String id, Throwable throwable) {
                                        // A failed load hides the container and clears
                                        // backgroundImageMode, so later search-mode switches leave
                                        // the text colour alone.
                                        backgroundImageContainer.setVisibility(View.GONE);

                                        setBackgroundImageMode(false);
                                    }
                                }).build();

                        backgroundImageContainer.setController(draweeController);
                    }

                    backgroundImageContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                    return true;
                }
            });
        } else {
            backgroundImageContainer.setVisibility(View.GONE);
        }

        // Root background uses the actor's colour when one is given and the default tile
        // background colour from resources otherwise.
        if (navigationActor.getBackgroundColor() != null && !navigationActor.getBackgroundColor().isEmpty()) {
            relativeRootLayout.setBackgroundColor(ColorUtils.parseColor(navigationActor.getBackgroundColor()));
        } else {
            relativeRootLayout.setBackgroundColor(getResources().getColor(R.color.gcta_background_color));
        }
    }

    /**
     * Handlers are attached only when search is enabled: the overlay enters search mode directly,
     * while the back button queues deactivateSearchMode on the UI thread.
     */
    @Override
    protected void setUiEventHandlers() {
        super.setUiEventHandlers();

        if (navigationActor.isSearchEnabled()) {
            searchPanelActivateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activateSearchMode();
                }
            });

            searchBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deactivateSearchMode();
                        }
                    });
                }
            });
        }
    }

    /**
     * Clears the search back-press closure along with the base closures so the actor holds no
     * reference to this view's closure after removal.
     */
    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();
        navigationActor.setOnSearchModeBackPressedClosure(null);
    }

    /**
     * Registers onBackPressedClosure with the actor so a back press while searching leaves search
     * mode instead of leaving the screen.
     */
    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();
        navigationActor.setOnSearchModeBackPressedClosure(onBackPressedClosure);
    }

    /**
     * Handles every load result in three branches: a non-empty list, a load error with nothing on
     * screen, and any other result such as an empty list. A final queued step runs in all
     * branches, hiding the progress frame and ending pull-to-refresh.
     */
    protected ExecuteWithParamOnViewThrowableClosure<CollectionItems<GeneralCatalogItem>> onFirstLevelItemsLoadedClosure = new ExecuteWithParamOnViewThrowableClosure<CollectionItems<GeneralCatalogItem>>() {
        @Override
        public void execute(@Nullable CollectionItems<GeneralCatalogItem> loadedItems) {
            // A result counts as non-empty only when it is non-null, has a non-null list and holds
            // at least one item.
            if (loadedItems != null && loadedItems.getItems() != null && loadedItems.getItems().size() > 0) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // During pull-to-refresh old rows and their show listeners are removed
                        // before the new items are added, so a refresh replaces content instead of
                        // appending.
                        if (swipeRefreshLayout.isRefreshing() && catalogRecyclerAdapter != null && catalogRecyclerAdapter.getItemCount() > 0) {
                            catalogRecyclerAdapter.clearChildItems();

                            GeneralCatalogTilesActorView.this.clearViewShowListeners();
                        }
                    }
                });

                // A non-empty search string with search enabled selects the flat search list;
                // otherwise items are grouped into first-level rows.
                if (navigationActor.getSearchString() != null && !navigationActor.getSearchString().isEmpty() &&
                        navigationActor.isSearchEnabled()) {
                    // The search adapter is installed when nothing is shown yet or when the
                    // first-level adapter is current; otherwise the search adapter is already in
                    // place and the new items are appended to it.
                    if (catalogRecyclerAdapter.getItemCount() == 0 || !catalogRecyclerAdapter.hasDelegate(recyclerSearchDelegate)) {
                        setSearchAdapter();

                        // In search mode the recycler gets a fixed height and its own scrolling,
                        // and pull-to-refresh is disabled through both the actor and the layout.
                        if (isSearchModeActive()) {
                            enableRecyclerScroll();

                            if (swipeRefreshLayout != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        navigationActor.setPullToRefreshEnabled(false);
                                        swipeRefreshLayout.setEnabled(false);
                                    }
                                });
                            }
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Search results are added as plain GeneralCatalogItem objects, the
                            // type the search delegate was created for.
                            catalogRecyclerAdapter.addChildItems(loadedItems.getItems());
                        }
                    });
                } else {
                    // The first-level adapter is rebuilt when none exists, when the search string
                    // is non-null (an empty one included), or when the search adapter is
                    // installed.
                    if (catalogRecyclerAdapter == null || navigationActor.getSearchString() != null || !catalogRecyclerAdapter.hasDelegate(recyclerDelegate)) {
                        setRecyclerAdapter();

                        if (isSearchModeActive()) {
                            enableRecyclerScroll();

                            if (swipeRefreshLayout != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        navigationActor.setPullToRefreshEnabled(false);
                                        swipeRefreshLayout.setEnabled(false);
                                    }
                                });
                            }
                        } else {
                            // Outside search mode the recycler wraps its content, the outer scroll
                            // view scrolls, and pull-to-refresh is turned back on.
                            disableRecyclerScroll();

                            if (swipeRefreshLayout != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        navigationActor.setPullToRefreshEnabled(true);
                                        swipeRefreshLayout.setEnabled(true);
                                    }
                                });
                            }
                        }
                    }

                    // Raw list because it mixes FirstLevelEventsWidgetItem and
                    // GeneralCatalogTilesFirstLevelItem rows, which the two delegates of the
                    // first-level adapter tell apart by class.
                    final List generalCatalogTilesFirstLevelItems = new LinkedList<>();
                    // The actor returns child lists keyed by parent id; for example A (no parent),
                    // B (parent A) and C (no parent) give {A: [B]}.
                    HashMap<String, List<GeneralCatalogItem>> generalCatalogChildItems = navigationActor.loadSecondLevelItems(loadedItems.getItems());

                    for (int i = 0; i < loadedItems.getItems().size(); i++) {
                        GeneralCatalogItem generalCatalogItem = loadedItems.getItems().get(i);

                        // Widget items with an events schema id become event-widget rows whatever
                        // their parent. Other items must have no parent id and an entry in the
                        // child map, so in the example above only A becomes a row: B is skipped as
                        // a child and C is dropped for having no children.
                        if (generalCatalogItem.getChildrenViewType() == GeneralCatalogItem.ChildrenViewTypes.widget &&
                                generalCatalogItem.getEventsWidgetSchemaId() != null && !generalCatalogItem.getEventsWidgetSchemaId().isEmpty()) {
                            generalCatalogTilesFirstLevelItems.add(new FirstLevelEventsWidgetItem(generalCatalogItem));
                        } else {
                            if (generalCatalogItem.getParentId() != null && !generalCatalogItem.getParentId().isEmpty()) {
                                continue;
                            }

                            if (generalCatalogChildItems.containsKey(generalCatalogItem.getId())) {
                                generalCatalogTilesFirstLevelItems.add(new GeneralCatalogTilesFirstLevelItem(generalCatalogItem, generalCatalogChildItems.get(generalCatalogItem.getId())));
                            }
                        }
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Old rows are cleared only when at least one new row was built; an
                            // empty grouping appends nothing and leaves the current rows in place.
                            if (generalCatalogTilesFirstLevelItems.size() > 0) {
                                catalogRecyclerAdapter.clearChildItems();

                                GeneralCatalogTilesActorView.this.clearViewShowListeners();
                            }

                            catalogRecyclerAdapter.addChildItems(generalCatalogTilesFirstLevelItems);
                        }
                    });
                }

                // After any non-empty result the not-found and fallback frames are hidden and the
                // adapter's loading indicator is stopped.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchNotFoundFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);
                        catalogRecyclerAdapter.showLoading(false);
                    }
                });
            } else if (loadedItems != null && loadedItems.isLoadError() && catalogRecyclerAdapter.getItemCount() == 0) {
                catalogRecyclerAdapter.showLoading(false);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingProgressFrame.setVisibility(View.GONE);
                    }
                });

                showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                    @Override
                    public void execute() {
                        navigationActor.loadItems(true, true);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            } else {
                // An empty result with a search string present and nothing in the adapter shows
                // the not-found frame with the search string put into the localized message;
                // otherwise only the loading indicator is stopped.
                if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSearchString() != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notFoundTagsFrame.setVisibility(View.GONE);
                            fallbackView.setVisibility(View.GONE);

                            searchNotFoundFrame.setVisibility(View.VISIBLE);
                            searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class,
                                    "NoResultsForRequest", new String[]{navigationActor.getSearchString()}));
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            catalogRecyclerAdapter.showLoading(false);
                        }
                    });
                }
            }

            // Queued last in every branch: the progress frame is hidden, and when the load came
            // from pull-to-refresh the spinner stops and the list returns to its first position.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingProgressFrame.setVisibility(View.GONE);

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                        catalogRecyclerView.scrollToPosition(0);
                    }
                }
            });
        }
    };

    /**
     * Given to the actor by setNavigationActorClosures. It returns true when there is no search
     * string and search mode is off; otherwise it leaves search mode and returns false.
     */
    private ExecuteWithParamReturnOnViewClosure onBackPressedClosure = new ExecuteWithParamReturnOnViewClosure<Boolean, Object>() {
        @Override
        public Boolean execute(@Nonnull Object parameter) {
            if (navigationActor.getSearchString() == null && !isSearchModeActive()) {
                return true;
            }

            deactivateSearchMode();
            return false;
        }
    };

    /**
     * Called from the background image listener in setUiValues with the result of the image load.
     */
    public void setBackgroundImageMode(boolean value) {
        backgroundImageMode = value;
    }

    public boolean isBackgroundImageMode() {
        return backgroundImageMode;
    }

    /**
     * Computed once and cached until rotation. In grid mode the screen width minus recycler
     * paddings and every column's margins is split evenly, then clamped to the min and max dimens;
     * for example 1080 px, 3 columns, paddings 16 + 16 and margins 8 + 8 give (1080 − (32 + 48)) /
     * 3 = 333. In slider mode a fixed dimen is used.
     */
    public int getSecondLevelItemWidth() {
        if (secondLevelItemWidth == null) {
            if (!navigationActor.IsSliderEnabled()) {
                int minItemWidth = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_minWidth);
                int maxItemWidth = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_maxWidth);

                int screenWidth = getCurrentScreenWidth();
                int columnsCount = getResources().getInteger(R.integer.gcta_glm_columns);

                int recyclerViewPaddingStart = getResources().getDimensionPixelSize(R.dimen.gcta_first_level_recycler_paddingStart);
                int recyclerViewPaddingEnd = getResources().getDimensionPixelSize(R.dimen.gcta_first_level_recycler_paddingEnd);

                int itemsMarginsStart = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_marginStart);
                int itemsMarginsEnd = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_marginEnd);
                // Margins are counted for every column, since each tile carries its own start and
                // end margin.
                int itemsMarginsHorisontal = (itemsMarginsStart + itemsMarginsEnd) * columnsCount;

                int calculatedWidth = (screenWidth - (recyclerViewPaddingStart + recyclerViewPaddingEnd + itemsMarginsHorisontal)) / columnsCount;

                // Clamping keeps tiles readable on narrow screens and from growing too wide on
                // large ones; with a minimum of 300 and the 333 above, 333 is kept.
                if (calculatedWidth < minItemWidth) {
                    calculatedWidth = minItemWidth;
                } else if (calculatedWidth > maxItemWidth) {
                    calculatedWidth = maxItemWidth;
                }

                secondLevelItemWidth = calculatedWidth;
            } else {
                secondLevelItemWidth = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_width);
            }
        }

        return secondLevelItemWidth;
    }

    /**
     * Height keeps the base aspect ratio of a stories tile. For example, a base of 160×120 and a
     * tile width of 333 give 333 × 1.333 ≈ 444 px. It is rounded and cached until rotation.
     */
    public int getSecondLevelStoriesItemHeight() {
        if (secondLevelStoriesItemHeight == null) {
            float itemBaseHeihtFlat = (float)getResources().getDimensionPixelSize(R.dimen.gcta_second_level_stories_item_base_height);
            float itemBaseWidthFlat = (float)getResources().getDimensionPixelSize(R.dimen.gcta_second_level_stories_item_base_width);

            // Float division keeps the fraction; with int dimensions a base height smaller than
            // the base width would give a ratio of 0.
            float itemHeight = itemBaseHeihtFlat / itemBaseWidthFlat;

            secondLevelStoriesItemHeight = Math.round(getSecondLevelItemWidth() * itemHeight);
        }

        return secondLevelStoriesItemHeight;
    }

    /**
     * Not cached, so each call reads the current screen width. The width is capped at
     * content_width when that dimen is positive, then one margin is taken off each side; for
     * example 1440 px capped at 1000 with a 16 px margin gives 1000 − 32 = 968.
     */
    private int getSecondLevelBannerItemWidth() {
        int screenWidth = getCurrentScreenWidth();

        int contentWidth = getResources().getDimensionPixelSize(R.dimen.content_width);

        if (contentWidth > 0 && screenWidth > contentWidth) {
            screenWidth = contentWidth;
        }

        int horizontalMargin = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_banner_item_margin) * 2;

        return screenWidth - horizontalMargin;
    }

    /**
     * Gives back the shared toolbar hidden by setToolbar, asks ToolbarUtils to restore its shadow,
     * and restores the status bar colour only when this actor had set one.
     */
    private void restoreToolbar() {
        Toolbar currentToolbar = getCurrentInternalToolbar();

        if (currentToolbar != null) {
            currentToolbar.setVisibility(View.VISIBLE);
            ToolbarUtils.setNeedRestoreCurrentShadow(true);
        }

        if (navigationActor.getStatusBarBackgroundColor() != null && !navigationActor.getStatusBarBackgroundColor().isEmpty()) {
            restoreStatusBarColor();
        }
    }

    /**
     * Replaces catalogRecyclerAdapter with a single-delegate adapter for plain search results,
     * queued on the UI thread like setRecyclerAdapter. It adds bottom padding and a divider and
     * paints the list backgrounds opaque; in background-image mode it clears the actor's text
     * colour and hides the image.
     */
    private void setSearchAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recyclerSearchDelegate == null) {
                    recyclerSearchDelegate = new CommonCatalogAdapterDelegate(GeneralCatalogItem.class, R.layout.partial_general_catalog_noicon_item);
                }

                BaseCatalogRecyclerAdapter adapter = new BaseCatalogRecyclerAdapter(recyclerSearchDelegate);
                adapter.setItemsParentModel(navigationActor);

                catalogRecyclerAdapter = adapter;

                catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
                catalogRecyclerView.setHasFixedSize(true);
                catalogRecyclerView.setNestedScrollingEnabled(false);
                catalogRecyclerView.setPadding(0,
                        getResources().getDimensionPixelSize(R.dimen.gcta_recycler_paddingTop),
                        0,
                        getResources().getDimensionPixelSize(R.dimen.gcta_recycler_paddingBottom));

                // All existing decorations are removed first so repeated calls don't stack
                // dividers.
                while (catalogRecyclerView.getItemDecorationCount() > 0) {
                    catalogRecyclerView.removeItemDecorationAt(0);
                }
                catalogRecyclerView.addItemDecoration(new GeneralCatalogActorView.SimpleDividerItemDecoration(getContext()));

                // The recycler and its grandparent are painted opaque for the search list;
                // deactivateSearchMode sets both back to transparent.
                catalogRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.cca_background_color, null));
                ((ViewGroup)catalogRecyclerView.getParent().getParent()).setBackgroundColor(ResourcesCompat.getColor(getResources(),
                        R.color.cca_background_color, null));

                relativeSearchPanelContainer.setBackgroundColor(navigationActor.getPanelBackgroundColor());

                if (isBackgroundImageMode()) {
                    navigationActor.setTextColor(null);
                    backgroundImageContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Synchronized and guarded by the flag, so repeated taps do the work once. It enables and
     * colours the search field, swaps the overlay for the back button and shadow, opens the
     * keyboard, hides the header, locks the outer scroll and gives the recycler a fixed height
     * with its own scrolling.
     */
    private synchronized void activateSearchMode() {
        if (isSearchModeActive()) {
            return;
        }

        setSearchModeActive(true);

        searchEditText.setEnabled(true);
        searchEditText.setClickable(true);
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);

        int fontColor = getResources().getColor(R.color.gcta_search_panel_foreground_color);
        int iconColor = getResources().getColor(R.color.gcta_search_panel_icons_color);

        searchBackButton.setVisibility(View.VISIBLE);

        searchVoiceButtonIcon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_keyboard_voice_black_24dp));
        searchVoiceButtonIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        EditText searchEditText = (EditText) relativeSearchPanel.findViewById(R.id.edit_text_catalog_search);
        ImageView backButtonIcon = (ImageView) relativeSearchPanel.findViewById(R.id.image_bca_search_back_button_icon);
        ImageView voiceButtonIcon = (ImageView) relativeSearchPanel.findViewById(R.id.image_bca_search_voice_button_icon);
        ImageView clearButtonIcon = (ImageView) relativeSearchPanel.findViewById(R.id.image_bca_search_clear_button_icon);
        searchEditText.setTextColor(fontColor);
        // The hint is the current text colours with alpha 96 of 255, so it reads as a faded
        // version of the entered text.
        searchEditText.setHintTextColor(searchEditText.getTextColors().withAlpha(96));
        backButtonIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        voiceButtonIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        clearButtonIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        searchPanelActivateView.setVisibility(View.GONE);

        searchShadow.setVisibility(View.VISIBLE);

        relativeSearchPanelContainer.setBackgroundColor(navigationActor.getPanelBackgroundColor());

        // Focus is requested before showSoftInput because the input method shows the keyboard for
        // the view that holds focus.
        searchEditText.requestFocus();
        ((InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(searchEditText, 0);

        // Hiding the header moves the panel to the top, which changes the space
        // enableRecyclerScroll measures; its layout listener re-measures when the height changes.
        headerBackground.setVisibility(View.GONE);

        GarnetecLogger.logInfo(TAG, "Lock vertical scroll");

        // The outer scroll is locked before the recycler gets its own scrolling so only one of
        // them handles vertical drags.
        nestedScrollView.setScrollingEnabled(false);

        enableRecyclerScroll();

        if (swipeRefreshLayout != null) {
            navigationActor.setPullToRefreshEnabled(false);
            swipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Undoes activateSearchMode step by step. The keyboard is hidden through the focused view's
     * window token, or the fragment root's when nothing holds focus, before the field loses focus
     * and is disabled again.
     */
    protected void deactivateSearchMode() {
        InputMethodManager inputManager = ((InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE));

        View currentView = getCurrentActivity().getCurrentFocus();

        if (currentView != null) {
            inputManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
        } else if (getView() != null) {
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

        searchEditText.clearFocus();
        searchEditText.setEnabled(false);
        searchEditText.setClickable(false);
        searchEditText.setFocusable(false);
        searchEditText.setFocusableInTouchMode(false);

        searchBackButton.setVisibility(View.GONE);

        int iconColor = getResources().getColor(R.color.gcta_search_panel_deactivate_icon_color);
        int textColor = getResources().getColor(R.color.gcta_search_panel_deactivate_icon_color);

        searchVoiceButtonIcon.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_search_white_24dp));
        searchVoiceButtonIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);

        EditText searchEditText = (EditText) relativeSearchPanel.findViewById(R.id.edit_text_catalog_search);
        searchEditText.setHintTextColor(textColor);

        searchPanelActivateView.setVisibility(View.VISIBLE);
        searchPanelActivateView.requestFocus();

        searchShadow.setVisibility(View.GONE);

        searchNotFoundFrame.setVisibility(View.GONE);

        // The flag is cleared before disableRecyclerScroll, and the layout listener from
        // enableRecyclerScroll removes itself once it sees the flag off.
        setSearchModeActive(false);

        // The header is shown here unconditionally; setUiValues is what hides it when header mode
        // is off.
        headerBackground.setVisibility(View.VISIBLE);

        GarnetecLogger.logInfo(TAG, "Unlock vertical scroll");

        nestedScrollView.setScrollingEnabled(true);

        disableRecyclerScroll();

        if (swipeRefreshLayout != null) {
            navigationActor.setPullToRefreshEnabled(true);
            swipeRefreshLayout.setEnabled(true);
        }

        // The text is cleared only when there is some, so an empty field is not reset again.
        if (searchEditText.getText().length() > 0) {
            searchEditText.setText("");
        }

        // Backgrounds go back to transparent, reversing setSearchAdapter; the adapter itself is
        // not swapped here, and the load closure rebuilds the first-level adapter on a later load.
        relativeSearchPanelContainer.setBackgroundColor(Color.TRANSPARENT);
        catalogRecyclerView.setBackgroundColor(Color.TRANSPARENT);
        ((ViewGroup) catalogRecyclerView.getParent().getParent()).setBackgroundColor(Color.TRANSPARENT);

        // Same rule as in setRecyclerAdapter: with a background image or colour and a background
        // text colour, the text colour is reapplied; the background image container is shown in
        // both of these cases.
        if (isBackgroundImageMode() || (navigationActor.getBackgroundColor() != null && !navigationActor.getBackgroundColor().isEmpty())) {
            if (navigationActor.getTextColorForBackground() != null && !navigationActor.getTextColorForBackground().isEmpty()) {
                navigationActor.setTextColor(ColorUtils.parseColor(navigationActor.getTextColorForBackground()));
            }

            backgroundImageContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws a square placeholder of the icon size, filled with a colour chosen from the category
     * id, with the 1-based item position centred on it; for example itemIndex 0 draws "1". RGB_565
     * has no alpha channel, so the square is fully opaque.
     */
    private BitmapDrawable getSecondLevelGeneratedIcon(@Nonnull SimpleDraweeView simpleDraweeView,
                                                       int itemIndex, @Nonnull String generalCategoryId) {

        int iconSize = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size);
        int backgroundColor = getSecondLevelGeneratedIconColor(generalCategoryId);

        int textSize = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_text_size);
        int textColor = getResources().getColor(R.color.gcta_second_level_item_icon_text_color);

        Paint paint = new Paint();
        Bitmap placeHolder = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(placeHolder);
        canvas.drawColor(backgroundColor);

        // Horizontal centre of the square; centre alignment on the paint makes drawText treat x as
        // the middle of the text.
        int xPos = (placeHolder.getWidth() / 2);

        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.SANS_SERIF);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(textColor);

        // The baseline is placed so the text's vertical centre sits in the middle: ascent is
        // negative, so with height 48, ascent −20 and descent 6 the baseline is 24 − (6 − 20) / 2
        // = 31.
        int yPos = (int) ((placeHolder.getHeight() / 2) - ((paint.descent() + paint.ascent()) / 2));

        canvas.drawText(String.valueOf(itemIndex + 1), xPos, yPos, paint);
        return new BitmapDrawable(simpleDraweeView.getResources(), placeHolder);
    }

    /**
     * Takes the last character of the id, or the whole id when it is one character, reads it as a
     * hex digit and uses that as the colour index; an id ending in "a" gives index 10, the
     * eleventh colour. A character that is not a hex digit makes parseInt throw
     * NumberFormatException.
     */
    private int getSecondLevelGeneratedIconColor(@Nonnull String generalCategoryId) {
        String hexStart = generalCategoryId.length() > 1 ? generalCategoryId.substring(generalCategoryId.length() - 1) : generalCategoryId;
        int parsedInt = Integer.parseInt(hexStart, 16);
        return ColorUtils.parseColor(generatedIconColors[parsedInt]);
    }

    /**
     * Queued on the UI thread. The recycler and the included frames get a fixed height equal to
     * the scroll view's height minus the search panel and the top padding, for example 1800 − 150
     * − 24 = 1626, and the recycler scrolls by itself. A global layout listener then re-runs this
     * when that computed height changes.
     */
    private void enableRecyclerScroll() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int recyclerHeightWithOffset = nestedScrollView.getMeasuredHeight() -
                        relativeSearchPanel.getMeasuredHeight() -
                        getResources().getDimensionPixelSize(R.dimen.gcta_recycler_paddingTop);

                ViewGroup.LayoutParams catalogRecyclerLayoutParams = catalogRecyclerView.getLayoutParams();
                catalogRecyclerLayoutParams.height = recyclerHeightWithOffset;
                catalogRecyclerView.setLayoutParams(catalogRecyclerLayoutParams);
                // Nested scrolling is turned on here and off in disableRecyclerScroll, matching
                // which view handles vertical scrolling in each mode.
                catalogRecyclerView.setNestedScrollingEnabled(true);

                ((LockableRecyclerView)catalogRecyclerView).setScrollingEnabled(true);

                RelativeLayout.LayoutParams relativeIncludedFramesLayoutParams = (RelativeLayout.LayoutParams) relativeIncludedFramesContainer.getLayoutParams();
                relativeIncludedFramesLayoutParams.height = recyclerHeightWithOffset;
                relativeIncludedFramesContainer.setLayoutParams(relativeIncludedFramesLayoutParams);

                fixReciclerHeightInSearchModeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Starts from the height just applied, so the first layout pass after this
                    // call doesn't trigger a rerun.
                    private int previousRecyclerHeight = recyclerHeightWithOffset;

                    @Override
                    public void onGlobalLayout() {
                        //Handle case, that runtime is out of actor and fragment
                        if (!GeneralCatalogTilesActorView.this.isAdded() || GeneralCatalogTilesActorView.this.isDetached() ||
                                !isSearchModeActive()) {
                            // Once the fragment is gone or search mode is off the listener removes
                            // itself, so it doesn't outlive the search session.
                            nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            return;
                        }

                        int newRecyclerHeight = nestedScrollView.getMeasuredHeight() -
                                relativeSearchPanel.getMeasuredHeight() -
                                getResources().getDimensionPixelSize(R.dimen.gcta_recycler_paddingTop);

                        // A changed height, for example when the window resizes, triggers one
                        // rerun; the listener then removes itself, since that rerun installs a new
                        // one.
                        if (newRecyclerHeight != previousRecyclerHeight) {
                            previousRecyclerHeight = newRecyclerHeight;

                            // The rerun is submitted to a background thread tied to the actor;
                            // enableRecyclerScroll queues its layout changes back onto the UI
                            // thread.
                            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                                @Override
                                public void run() {
                                    enableRecyclerScroll();
                                }
                            });

                            nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                };

                nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(fixReciclerHeightInSearchModeListener);
            }
        });
    }

    /**
     * Queued on the UI thread; removes the search-mode layout listener stored in
     * fixReciclerHeightInSearchModeListener, returns the recycler to wrap-content without its own
     * scrolling, and lets the included frames fill their parent again.
     */
    private void disableRecyclerScroll() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(fixReciclerHeightInSearchModeListener);

                ViewGroup.LayoutParams catalogRecyclerLayoutParams = catalogRecyclerView.getLayoutParams();
                catalogRecyclerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                catalogRecyclerView.setLayoutParams(catalogRecyclerLayoutParams);
                catalogRecyclerView.setNestedScrollingEnabled(false);

                ((LockableRecyclerView)catalogRecyclerView).setScrollingEnabled(false);

                ViewGroup.LayoutParams relativeIncludedFramesLayoutParams = relativeIncludedFramesContainer.getLayoutParams();
                relativeIncludedFramesLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                relativeIncludedFramesContainer.setLayoutParams(relativeIncludedFramesLayoutParams);
            }
        });
    }

    /**
     * Stops sensor updates and the header's queue handler; the checks make it a no-op when
     * parallax was never set up.
     */
    private void disableParallax() {
        if (headerBackground != null && sensorTranslationUpdater != null && navigationActor.isParallaxEnabled()) {
            sensorTranslationUpdater.unregisterSensorManager();
            sensorTranslationUpdater.unSubscribe();

            headerBackground.stopQueueHandler();
        }
    }

    /**
     * Starts sensor updates into headerBackground and its queue handler, only when onCreateView
     * created the updater and parallax is still enabled.
     */
    private void enableParallax() {
        if (headerBackground != null && sensorTranslationUpdater != null && navigationActor.isParallaxEnabled()) {
            sensorTranslationUpdater.registerSensorManager();
            sensorTranslationUpdater.subscribe(headerBackground);

            headerBackground.startQueueHandler();
        }
    }

    /**
     * Width in pixels of the current activity's default display, as reported by its
     * DisplayMetrics.
     */
    private int getCurrentScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getCurrentActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private void setSearchModeActive(boolean searchModeActive) {
        this.searchModeActive = searchModeActive;
    }

    private boolean isSearchModeActive() {
        return searchModeActive;
    }

    //================================================================
    //
    // Tiles catalog objects
    //
    //================================================================

    private interface FirstLevelItem {
    }

    /**
     * One first-level row showing the events of a schema as cards in a ViewPager. Cards are loaded
     * from the actor on first bind, the starting page is chosen from the remembered expanded card
     * or the event dates, and the expanded card's id is kept in SharedPreferences across binds.
     * Its update closure, registered with the actor, refreshes changed cards in place.
     */
    public class FirstLevelEventsWidgetItem extends BaseObservable implements CustomViewBinder, FirstLevelItem {
        private GeneralCatalogItem generalCatalogItem;

        /**
         * Starts empty and is replaced by the list the actor returns; the update closure compares
         * against it position by position.
         */
        private List<EventCatalogItem> eventCatalogChildItems = new LinkedList<>();

        private SharedPreferences sharedPrefs;

        /**
         * Card currently expanded in this row, set through setExpandedItem; a page change
         * collapses it.
         */
        private EventsWidgetItem expandedItem;

        private ViewPager viewPager;
        private EventsWidgetSecondLevelAdapter secondLevelPagerAdapter;
        private ViewPager.OnPageChangeListener pageChangeListener;

        /**
         * Bindable flag the row layout observes; it is set to true once the pager adapter is
         * installed and to false before a full rebind.
         */
        private Boolean childItemsLoaded = false;
        /**
         * Guards against a second load starting while one is running in bindView or in the update
         * closure.
         */
        private Boolean childItemsLoading = false;

        private Boolean showAllButton = false;

        /**
         * True until the first bindView loads the cards; the update closure sets it to false after
         * replacing the list itself, so its bindView call doesn't load again.
         */
        private boolean loadItemsBeforeBind;

        public FirstLevelEventsWidgetItem(@Nonnull GeneralCatalogItem generalCatalogItem) {
            this.generalCatalogItem = generalCatalogItem;
            this.loadItemsBeforeBind = true;
            // Private preferences file named TAG, shared by every widget row of this class, which
            // all use the same key.
            this.sharedPrefs = getCurrentActivity().getSharedPreferences(TAG, Context.MODE_PRIVATE);

            // Each constructed widget row registers its own closure on the actor as the update
            // closure.
            navigationActor.setUpdateWidgetItemsClosure(updateWidgetItemsClosure);
        }

        /**
         * Skips when the fragment is gone, a load is running, or the row has not been bound yet.
         * The cards are reloaded; with an equal count each position is compared by id and update
         * stamp and only changed pages are rebound, for example [e1@t1, e2@t1] versus [e1@t1,
         * e2@t2] rebinds position 1 only. A different count rebuilds the whole pager through
         * bindView.
         */
        private ExecuteOnViewClosure updateWidgetItemsClosure = new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                if (GeneralCatalogTilesActorView.this.isAdded() && !GeneralCatalogTilesActorView.this.isDetached() &&
                        !childItemsLoading && viewPager != null && secondLevelPagerAdapter != null) {
                    childItemsLoading = true;

                    List<EventCatalogItem> reloadedItems = navigationActor.
                            loadEventWidgetSecondLevelItems(generalCatalogItem.getEventsWidgetSchemaId());

                    if (reloadedItems.size() == eventCatalogChildItems.size()) {
                        for (int i = 0; i < reloadedItems.size(); i++) {
                            EventCatalogItem oldItem = eventCatalogChildItems.get(i);
                            EventCatalogItem newItem = reloadedItems.get(i);

                            // Both the ids and the update stamps are compared with equals, so old
                            // items must have non-null values for each.
                            if (!oldItem.getId().equals(newItem.getId()) || !oldItem.getUpdatedAt().equals(newItem.getUpdatedAt())) {
                                eventCatalogChildItems.set(i, newItem);

                                // The replacement card is tied to the adapter's parent row and
                                // rebound into the existing page binding without recreating the
                                // pager.
                                secondLevelPagerAdapter.setItem(i, new EventsWidgetItem(secondLevelPagerAdapter.getFirstLevelEventsWidgetItem(), newItem));
                            }
                        }
                    } else {
                        // Marks the row as not loaded so the layout can show its loading state
                        // until bindView installs the new adapter.
                        setChildItemsLoaded(false);

                        loadItemsBeforeBind = false;

                        eventCatalogChildItems = reloadedItems;

                        bindView(viewPager);
                    }

                    childItemsLoading = false;
                }
            }
        };

        /**
         * Returns at once when the fragment is gone. The first bind loads cards synchronously on
         * the calling thread; each bind then rebuilds the card list, picks the starting page,
         * creates a new adapter and installs it on the UI thread, and replaces the page-change
         * listener.
         */
        @Override
        public void bindView(ViewGroup view) {
            if (!GeneralCatalogTilesActorView.this.isAdded() || GeneralCatalogTilesActorView.this.isDetached()) {
                return;
            }

            if (loadItemsBeforeBind) {
                childItemsLoading = true;

                eventCatalogChildItems = navigationActor.
                        loadEventWidgetSecondLevelItems(generalCatalogItem.getEventsWidgetSchemaId());
                loadItemsBeforeBind = false;

                childItemsLoading = false;
            }

            // The previous listener is removed before the pager reference changes, so rebinding
            // the same pager doesn't pile up listeners.
            if (viewPager != null && pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }

            viewPager = (ViewPager) view;

            final List<EventsWidgetItem> childItems = new LinkedList<>();

            int selectedItemIndex = 0;

            if (eventCatalogChildItems != null && eventCatalogChildItems.size() > 0) {
                // The "show all" button appears whenever there is at least one card and is hidden
                // for an empty list.
                setShowAllButton(true);

                Integer lastExpandedIndex = null;
                Integer todayIndex = null;
                Integer lastPastEventIndex = null;
                Integer firstFutureEventIndex = null;

                // One pass classifies each card until the remembered card is found: past if its
                // end has passed, or it has no end and its begin day is before today; future if it
                // begins after now; otherwise today. The last past index, the first future index
                // and the last today index are kept.
                for (int i = 0; i < eventCatalogChildItems.size(); i++) {
                    EventCatalogItem eventItem = eventCatalogChildItems.get(i);

                    EventsWidgetItem eventsWidgetItem = new EventsWidgetItem(this, eventItem);

                    // The remembered card is matched by id and marked to expand when its view is
                    // bound; after it is found, no further cards are classified.
                    if (lastExpandedIndex == null && getLastExpandedItemId() != null &&
                            eventItem.getId().equals(getLastExpandedItemId())) {
                        lastExpandedIndex = i;

                        eventsWidgetItem.setExpandOnCreate(true);
                    } else if (lastExpandedIndex == null) {
                        // && binds tighter than ||, so this reads as (has end and end passed) or
                        // (no end and begin not today or later).
                        if (eventItem.getEndAt() != null && eventItem.getEndAt().getTime() < new Date().getTime() ||
                                eventItem.getEndAt() == null && !DateUtils.isCurrentDayOrAfter(
                                        (new DateTime(eventItem.getBeginAt())).toDateTime(DateTimeZone.UTC))) {
                            lastPastEventIndex = i;
                        } else if (eventItem.getBeginAt().getTime() > new Date().getTime()) {
                            if (firstFutureEventIndex == null || firstFutureEventIndex > i) {
                                firstFutureEventIndex = i;
                            }
                        } else if (todayIndex == null || todayIndex < i) {
                            todayIndex = i;
                        }
                    }

                    childItems.add(eventsWidgetItem);
                }

                // Priority for the starting page: remembered card, then the last event running
                // today, then the nearer of the last past and first future by begin time, then
                // whichever of those exists, else page 0.
                if (lastExpandedIndex != null) {
                    selectedItemIndex = lastExpandedIndex;
                } else if (todayIndex != null) {
                    selectedItemIndex = todayIndex;
                } else if (lastPastEventIndex != null && firstFutureEventIndex != null) {
                    long lastPastTime = eventCatalogChildItems.get(lastPastEventIndex).getBeginAt().getTime();
                    long firstFutureTime = eventCatalogChildItems.get(firstFutureEventIndex).getBeginAt().getTime();

                    long currentTime = new Date().getTime();

                    // Distances use begin times on both sides: with now at 12:00, a last past
                    // event begun at 09:00 (3 h) and a first future one at 13:00 (1 h), the future
                    // event is chosen; equal distances also pick the future one.
                    if (currentTime - lastPastTime < firstFutureTime - currentTime) {
                        selectedItemIndex = lastPastEventIndex;
                    } else {
                        selectedItemIndex = firstFutureEventIndex;
                    }
                } else if (lastPastEventIndex != null) {
                    selectedItemIndex = lastPastEventIndex;
                } else if (firstFutureEventIndex != null) {
                    selectedItemIndex = firstFutureEventIndex;
                }
            } else {
                setShowAllButton(false);
            }

            // The adapter is built on the calling thread; the pager itself is only touched inside
            // the runnable queued below.
            secondLevelPagerAdapter = new EventsWidgetSecondLevelAdapter(childItems, this);

            final int finalSelectedItemIndex = selectedItemIndex;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Side padding with clipToPadding off lets neighbouring cards peek in at the
                    // edges, separated by the page margin.
                    viewPager.setClipToPadding(false);
                    viewPager.setPadding(getResources().getDimensionPixelSize(R.dimen.gcta_second_level_events_widget_horizontalPadding),
                            0,
                            getResources().getDimensionPixelSize(R.dimen.gcta_second_level_events_widget_horizontalPadding),
                            0);
                    viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.gcta_second_level_events_widget_pageMargin));

                    ViewGroup.LayoutParams viewPagerLayoutParams = viewPager.getLayoutParams();
                    // An empty list gets the shorter placeholder height, matching the single
                    // placeholder page the adapter shows for it.
                    viewPagerLayoutParams.height = childItems.isEmpty() ? getResources().getDimensionPixelSize(R.dimen.gcta_second_level_events_widget_placeholder_height) :
                            getResources().getDimensionPixelSize(R.dimen.gcta_second_level_events_widget_height);

                    // Every card is kept instantiated so each position has a stored binding that
                    // setItem can reach; destroyItem also leaves pages in place.
                    viewPager.setOffscreenPageLimit(childItems.size());

                    viewPager.setAdapter(secondLevelPagerAdapter);
                    viewPager.setCurrentItem(finalSelectedItemIndex);

                    // Flags the row as loaded only after the adapter and starting page are in
                    // place.
                    setChildItemsLoaded(true);
                }
            });

            // Moving to another page collapses the expanded card; toggleExpanded(true) cancels a
            // running animation instead of ignoring the request.
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (expandedItem != null) {
                        expandedItem.toggleExpanded(true);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
        }

        public String getTitle() {
            return generalCatalogItem.getTitle();
        }

        public String getShowAllTitle() {
            return navigationActor.getActorLocalizedString("All");
        }

        public GeneralCatalogItem getGeneralCatalogItem() {
            return generalCatalogItem;
        }

        public void setGeneralCatalogItem(GeneralCatalogItem generalCatalogItem) {
            this.generalCatalogItem = generalCatalogItem;
            this.notifyChange();
        }

        public ViewPager getViewPager() {
            return viewPager;
        }

        @Bindable
        public Boolean getChildItemsLoaded() {
            return childItemsLoaded;
        }

        public void setChildItemsLoaded(Boolean childItemsLoaded) {
            this.childItemsLoaded = childItemsLoaded;

            notifyPropertyChanged(BR.childItemsLoaded);
        }

        @Bindable
        public boolean getShowAllButton() {
            return showAllButton;
        }

        public void setShowAllButton(boolean showAllButton) {
            this.showAllButton = showAllButton;

            notifyPropertyChanged(BR.showAllButton);
        }

        public List<EventCatalogItem> getEventCatalogChildItems() {
            return eventCatalogChildItems;
        }

        /**
         * Persists the expanded card's id, or removes it when value is null, using a synchronous
         * commit, so the next bind reopens the same card; the in-memory reference is updated after
         * that.
         */
        public void setExpandedItem(@Nullable EventsWidgetItem value) {
            SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();

            if (value == null) {
                sharedPrefsEditor.remove(CACHE_LAST_EXPANDED_EVENT_WIDGET_KEY);
            } else {
                sharedPrefsEditor.putString(CACHE_LAST_EXPANDED_EVENT_WIDGET_KEY, value.getEventCatalogItem().getId());
            }

            sharedPrefsEditor.commit();

            expandedItem = value;
        }

        /**
         * Derived from whether the actor names a background image file, not from the view's
         * backgroundImageMode flag, so it is true even when that image failed to load.
         */
        public Boolean isBackgroundImageMode() {
            return navigationActor.getBackgroundImageFileId() != null && !navigationActor.getBackgroundImageFileId().isEmpty();
        }

        /**
         * Opens the event page for the card's event through the actor's navigation controller.
         */
        public void navigateToEvent(EventsWidgetItem validItem) {
            EventsPageActor.navigate(navigationActor.getNavigationController(), validItem.eventCatalogItem);
        }

        public void navigateToAll() {
            String pageTitle = navigationActor.getActorLocalizedString("All");
            navigateToCalendar(pageTitle);
        }

        public void navigateFromPlaceholder() {
            String pageTitle = navigationActor.getActorLocalizedString("EventWidget.SelectButton");
            navigateToCalendar(pageTitle);
        }

        /**
         * Opens the events calendar for this widget's schema with a tab view and the current and
         * next year; for a year Y the years parameter is the JSON array text ["Y","Y+1"] computed
         * from the GMT year formatted in the selected language's locale.
         */
        public void navigateToCalendar(String pageTitle) {
            JsonObject paramsJsonObject = new JsonObject();

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy",
                    new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // The year is read by formatting today's date with a "yyyy" pattern and parsing the
            // result back to an int.
            int currentYear = Integer.parseInt(dateFormat.format(new Date()));

            paramsJsonObject.addProperty("schemaId", generalCatalogItem.getEventsWidgetSchemaId());
            // views and years are JSON array text stored as string properties, not JSON arrays.
            paramsJsonObject.addProperty("views", "[\"" + EventsCalendarActor.AvailableViewModes.tabs + "\"]");
            paramsJsonObject.addProperty("years", "[\"" + currentYear + "\",\"" + (currentYear + 1) + "\"]");
            paramsJsonObject.addProperty("title", pageTitle);

            // Double-brace initialization: an anonymous ActorConfiguration subclass whose
            // initializer sets the actor name and serialized params before NavigationActorUtils
            // builds the actor.
            BaseNavigationActor eventsCalendarActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                setName("EventsCalendarActor");
                setParamsString(paramsJsonObject.toString());
            }});

            navigationActor.getNavigationController().navigateTo(eventsCalendarActor);
        }

        @Bindable
        public BaseNavigationActor getNavigationActor() {
            return navigationActor;
        }

        public int getAccentColor() {
            return navigationActor.getAccentColor();
        }

        private EventsWidgetItem getExpandedItem() {
            return expandedItem;
        }

        @Nullable
        private String getLastExpandedItemId() {
            return sharedPrefs.getString(CACHE_LAST_EXPANDED_EVENT_WIDGET_KEY, null);
        }

        /**
         * One event card in the pager. Its tile menu is a GridLayout that shows one row when
         * collapsed and all rows when expanded, and the card, the pager and the grid heights are
         * animated together between sizes computed in the constructor.
         */
        public class EventsWidgetItem extends BaseObservable implements CustomViewBinder {
            private FirstLevelEventsWidgetItem firstLevelEventsWidgetItem;
            private RelativeLayout relativeWidgetView;
            private GridLayout gridTilesView;

            private AnimatorSet expandAnimator;

            private EventCatalogItem eventCatalogItem;

            private Boolean showOpenButton;

            private boolean isExpanded = false;
            private boolean expandOnCreate = false;

            /**
             * Column and row counts are fixed per card; bindView lays tiles out row-major within
             * them.
             */
            private int maxTilesMenuColumnCount;
            private int maxTilesMenuRowCount;

            /**
             * Card heights: collapsed is the base widget height, expanded adds one tile height per
             * extra row.
             */
            private int minHeight;
            private int maxHeight;

            /**
             * Grid heights: one tile row collapsed, all rows expanded.
             */
            private int minTilesMenuHeight;
            private int maxTilesMenuHeight;

            public EventsWidgetItem(FirstLevelEventsWidgetItem firstLevelEventsWidgetItem,
                                    EventCatalogItem eventCatalogItem) {
                this.firstLevelEventsWidgetItem = firstLevelEventsWidgetItem;
                this.eventCatalogItem = eventCatalogItem;

                this.maxTilesMenuColumnCount = getResources().getInteger(R.integer.gcta_etm_maxColumn);
                double etRowsCount = eventCatalogItem.getEventTiles().size();
                double etColumnCount = maxTilesMenuColumnCount;

                // Rows are rounded up in double arithmetic; for example 7 tiles in 3 columns give
                // ceil(7 / 3) = 3 rows, so maxHeight is the base height plus 2 tile heights and
                // maxTilesMenuHeight is 3 tile heights.
                this.maxTilesMenuRowCount = (int) Math.ceil(etRowsCount / etColumnCount);

                this.minHeight = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_events_widget_height);
                this.maxHeight = this.minHeight + ((this.maxTilesMenuRowCount - 1) *
                        getResources().getDimensionPixelSize(R.dimen.gcta_eti_height));

                this.minTilesMenuHeight = getResources().getDimensionPixelSize(R.dimen.gcta_eti_height);
                this.maxTilesMenuHeight = this.minTilesMenuHeight * this.maxTilesMenuRowCount;
            }

            /**
             * The first call returns false and computes the value on a background thread, then
             * notifies the binding, whose next read gets the cached result; the rule is the same
             * as in showOpenButton.
             */
            @Bindable
            public boolean getShowOpenButton() {
                if (showOpenButton == null) {
                    ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            // The open button shows only for a card without tiles and with no
                            // speaker profiles to show: speakers disabled, or a null or empty
                            // profile list.
                            showOpenButton = !getHasMenu() && (!eventCatalogItem.getSpeakersEnabled() || eventCatalogItem.getSpeakersProfiles() == null
                                    || eventCatalogItem.getSpeakersProfiles().isEmpty());

                            notifyPropertyChanged(BR.showOpenButton);
                        }
                    });

                    return false;
                }

                return showOpenButton;
            }

            /**
             * Returns when the card has no tiles or the grid already has children, so rebinding
             * doesn't add tiles twice. Otherwise the grid is set to one row high, each tile is
             * inflated, coloured, sized and placed row-major, and views are added on the UI
             * thread. A card marked expandOnCreate is expanded afterwards.
             */
            @Override
            public void bindView(ViewGroup view) {
                if (eventCatalogItem.getEventTiles().isEmpty() || view.getChildCount() != 0) {
                    return;
                }

                gridTilesView = (GridLayout) view;

                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gridTilesView.getLayoutParams().height =
                                getResources().getDimensionPixelSize(R.dimen.gcta_eti_height);

                        gridTilesView.setColumnCount(maxTilesMenuColumnCount);
                        gridTilesView.setRowCount(maxTilesMenuRowCount);
                        gridTilesView.setOrientation(GridLayout.HORIZONTAL);
                    }
                });

                int eventTileWidth = getResources().getDimensionPixelSize(R.dimen.eti_few_width);

                // Tile colour is the card's own colour when it has one, otherwise the actor's
                // panel background colour.
                int eventTileColor = !eventCatalogItem.getEventTilesColor().isEmpty() ? ColorUtils.parseColor(eventCatalogItem.getEventTilesColor()) :
                        navigationActor.getPanelBackgroundColor();

                LayoutInflater layoutInflater = LayoutInflater.from(gridTilesView.getContext());

                int column = 0;
                int row = 0;

                for (final EventCatalogItem.EventTile eventTile : eventCatalogItem.getEventTiles()) {
                    final View eventTileView = layoutInflater.inflate(R.layout.partial_event_tile_item, gridTilesView, false);

                    TextView titleTextView = (TextView) eventTileView.findViewById(R.id.text_event_tile_title);
                    RelativeLayout iconContainer = (RelativeLayout) eventTileView.findViewById(R.id.relative_event_tile_icon);
                    SimpleDraweeView iconImage = (SimpleDraweeView) eventTileView.findViewById(R.id.simpledrawee_event_tile_icon);

                    // The icon container's background must be a GradientDrawable for this cast; it
                    // is tinted with the tile colour at 10% alpha while the icon itself uses the
                    // full colour.
                    GradientDrawable tileIconBackground = (GradientDrawable) iconContainer.getBackground().getCurrent();
                    tileIconBackground.setColor(ColorUtils.setAlpha(eventTileColor, 0.1f));

                    iconImage.setColorFilter(eventTileColor);
                    iconImage.setImageURI(eventTile.getIconUrl());

                    eventTileView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap opens the tile's deeplink through UrlResolver.
                            UrlResolver.openUrl(eventTile.getDeeplink());
                        }
                    });

                    titleTextView.setText(eventTile.getTitle());

                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.height = getResources().getDimensionPixelSize(R.dimen.gcta_eti_height);
                    params.setGravity(Gravity.CENTER);

                    // With fewer tiles than columns each tile gets a fixed width, for example 2
                    // tiles in 3 columns; otherwise width 0 with FILL and weight 1 makes each cell
                    // share the row equally.
                    if (eventCatalogItem.getEventTiles().size() < maxTilesMenuColumnCount) {
                        params.width = eventTileWidth;
                        params.columnSpec = GridLayout.spec(column);
                    } else {
                        params.width = 0;
                        params.columnSpec = GridLayout.spec(column, GridLayout.FILL, 1f);
                    }

                    params.rowSpec = GridLayout.spec(row);
                    eventTileView.setLayoutParams(params);

                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gridTilesView.addView(eventTileView);
                        }
                    });

                    // Row-major placement: with 3 columns tiles 0, 1 and 2 go to row 0 and tile 3
                    // wraps to row 1, column 0.
                    column++;
                    if (column >= maxTilesMenuColumnCount) {
                        column = 0;
                        row++;
                    }
                }

                // The flag is cleared first so it fires once; the expansion is posted to the main
                // looper so it runs after the tiles queued above have been added, and
                // skipLimitations cancels any running animation.
                if (expandOnCreate) {
                    expandOnCreate = false;

                    Handler handler = new Handler(Looper.getMainLooper());

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            toggleExpanded(true);
                        }
                    });
                }
            }

            public void setEventCatalogItem(EventCatalogItem eventCatalogItem) {
                this.eventCatalogItem = eventCatalogItem;
                this.notifyChange();
            }

            @Bindable
            public EventCatalogItem getEventCatalogItem() {
                return eventCatalogItem;
            }

            @Bindable
            public boolean getHasLogo() {
                return eventCatalogItem.getImageFileId() != null && !eventCatalogItem.getImageFileId().isEmpty();
            }

            @Bindable
            public boolean getHasMenu() {
                return !eventCatalogItem.getEventTiles().isEmpty();
            }

            @Bindable
            public boolean getIsExpandable() {
                return eventCatalogItem.getEventTiles().size() > maxTilesMenuColumnCount;
            }

            @Bindable
            public Drawable getExpandButtonIcon() {
                return isExpanded ? AppCompatResources.getDrawable(getContext(), R.drawable.ic_gcta_ew_collapse) :
                        AppCompatResources.getDrawable(getContext(), R.drawable.ic_gcta_ew_expand);
            }

            public void toggleExpanded() {
                toggleExpanded(false);
            }

            /**
             * Flips between expanded and collapsed, persists or clears the expanded card through
             * the parent row, and sets isExpanded at once; the animation end callback sets it
             * again to the final state and updates the button icon.
             */
            public void toggleExpanded(boolean skipLimitations) {
                if (isExpanded) {
                    startExpandAnimation(false, skipLimitations);

                    firstLevelEventsWidgetItem.setExpandedItem(null);

                    isExpanded = false;
                } else {
                    startExpandAnimation(true, skipLimitations);

                    firstLevelEventsWidgetItem.setExpandedItem(this);

                    isExpanded = true;
                }
            }

            /**
             * Same rule as getShowOpenButton, computed directly on the calling thread.
             */
            public boolean showOpenButton() {
                return !getHasMenu() && (!eventCatalogItem.getSpeakersEnabled() || eventCatalogItem.getSpeakersProfiles() == null
                        || eventCatalogItem.getSpeakersProfiles().isEmpty());
            }

            public String openButtonText() {
                return LocalizationManager.getClassLocalizedString(GeneralCatalogTilesActor.class, "EventWidget.OpenButton");
            }


            public void setRelativeWidgetView(RelativeLayout relativeWidgetView) {
                this.relativeWidgetView = relativeWidgetView;
            }

            public void setExpandOnCreate(boolean value) {
                this.expandOnCreate = value;
            }

            /**
             * Runs the height and grid animations together for 300 ms with linear timing. A
             * running animation is cancelled when skipLimitations is set and otherwise left to
             * finish with no new one started. The card, pager and grid use hardware layers during
             * the animation and return to none at the end.
             */
            private void startExpandAnimation(final boolean expand, boolean skipLimitations) {
                if (expandAnimator != null && expandAnimator.isRunning()) {
                    if (skipLimitations) {
                        expandAnimator.cancel();
                    } else {
                        return;
                    }
                }

                expandAnimator = new AnimatorSet();

                // Both onAnimationEnd overloads run the same body, so the final state and layer
                // reset are the same whichever overload the platform calls.
                expandAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation, boolean isReverse) {
                        if (expand) {
                            isExpanded = true;
                        } else {
                            isExpanded = false;
                        }

                        notifyPropertyChanged(BR.expandButtonIcon);

                        relativeWidgetView.setLayerType(View.LAYER_TYPE_NONE, null);
                        firstLevelEventsWidgetItem.getViewPager().setLayerType(View.LAYER_TYPE_NONE, null);
                        gridTilesView.setLayerType(View.LAYER_TYPE_NONE, null);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        if (expand) {
                            isExpanded = true;
                        } else {
                            isExpanded = false;
                        }

                        notifyPropertyChanged(BR.expandButtonIcon);

                        relativeWidgetView.setLayerType(View.LAYER_TYPE_NONE, null);
                        firstLevelEventsWidgetItem.getViewPager().setLayerType(View.LAYER_TYPE_NONE, null);
                        gridTilesView.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                });

                expandAnimator.setInterpolator(new LinearInterpolator());

                expandAnimator.playTogether(
                        getExpandHeightAnimator(expand),
                        getExpandMenuAnimator(expand));

                expandAnimator.setDuration(300L);

                relativeWidgetView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                firstLevelEventsWidgetItem.getViewPager().setLayerType(View.LAYER_TYPE_HARDWARE, null);
                gridTilesView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                expandAnimator.start();
            }

            private ValueAnimator getExpandHeightAnimator(boolean expand) {
                // Animates from the card's current measured height to the target, so a reversed or
                // cancelled run continues from where it stopped; each step sets the pager and card
                // heights and re-lays out the pager.
                ValueAnimator expandHeightAnimator = ValueAnimator.ofInt(relativeWidgetView.getMeasuredHeight(), expand ? maxHeight : minHeight);

                expandHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    int updateCount = 0;

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();

                        GarnetecLogger.logInfo("GCTAV_WE_ANIMATION", "step count:" + updateCount + " value:" + animatedValue);

                        updateCount++;

                        firstLevelEventsWidgetItem.getViewPager().getLayoutParams().height = animatedValue;

                        relativeWidgetView.getLayoutParams().height = animatedValue;

                        firstLevelEventsWidgetItem.getViewPager().requestLayout();
                    }
                });

                return expandHeightAnimator;
            }

            private ValueAnimator getExpandMenuAnimator(boolean expand) {
                // Grid height runs from one row to all rows or back; with a 96 px tile and 3 rows
                // that is 96 to 288 px.
                ValueAnimator expandTilesMenuAnimator = ValueAnimator.ofInt(expand ? minTilesMenuHeight : maxTilesMenuHeight, expand ? maxTilesMenuHeight : minTilesMenuHeight);

                expandTilesMenuAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();

                        gridTilesView.getLayoutParams().height = animatedValue;
                        gridTilesView.requestLayout();
                    }
                });

                return expandTilesMenuAnimator;
            }
        }

        /**
         * Bindable texts for the single page shown when a widget has no events; both strings are
         * read from the actor when the object is created.
         */
        public class EventsWidgetPlaceholder extends BaseObservable {

            private String hint = navigationActor.getActorLocalizedString("EventWidget.Hint");
            private String button = navigationActor.getActorLocalizedString("EventWidget.SelectButton");

            @Bindable
            public String getHint() {
                return hint;
            }

            @Bindable
            public String getButton() {
                return button;
            }
        }

        /**
         * Pager adapter with one page per card, or one placeholder page for an empty list.
         * Bindings are stored by position so setItem can rebind a page in place, and destroyItem
         * leaves views in the container.
         */
        private class EventsWidgetSecondLevelAdapter extends PagerAdapter {

            List<EventsWidgetItem> eventsWidgetItems;
            private FirstLevelEventsWidgetItem firstLevelEventsWidgetItem;
            ViewDataBinding[] itemBindings;

            public EventsWidgetSecondLevelAdapter(List<EventsWidgetItem> eventsWidgetItems,
                                                  FirstLevelEventsWidgetItem firstLevelEventsWidgetItem) {
                super();

                this.eventsWidgetItems = eventsWidgetItems;
                this.firstLevelEventsWidgetItem = firstLevelEventsWidgetItem;
                // Sized from getCount, which is at least 1, so the array has one slot per page
                // including the placeholder page.
                itemBindings = new ViewDataBinding[getCount()];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view;

                if (eventsWidgetItems.size() == 0) {
                    view = createPlaceholderView(container);
                } else {
                    view = createItemView(position, container);
                }

                container.addView(view);

                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object view) {
            }

            @Override
            public int getCount() {
                // An empty list still yields one page, the placeholder.
                return eventsWidgetItems.size() == 0 ? 1 : eventsWidgetItems.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are identified by their root view, which instantiateItem returns as the
                // page key.
                return view == object;
            }

            /**
             * Replaces the card at a position and rebinds it on the UI thread; the binding for
             * that position must already exist, which is the case once that page has been
             * instantiated.
             */
            public void setItem(int position, final EventsWidgetItem newItem){
                eventsWidgetItems.set(position, newItem);

                final ViewDataBinding binding = itemBindings[position];

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.setVariable(BR.item, newItem);
                        binding.executePendingBindings();
                    }
                });
            }

            public FirstLevelEventsWidgetItem getFirstLevelEventsWidgetItem() {
                return firstLevelEventsWidgetItem;
            }

            /**
             * Inflates a card through data binding, hands the card its RelativeLayout root for the
             * expand animation, binds the card and its parent row, and stores the binding for
             * setItem.
             */
            private View createItemView(int position, ViewGroup container) {
                ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()),
                        R.layout.partial_general_catalog_tiles_second_level_events_widget_item, container, false);
                EventsWidgetItem item = eventsWidgetItems.get(position);
                item.setRelativeWidgetView((RelativeLayout) binding.getRoot().findViewById(R.id.relative_widget_view));

                binding.setVariable(BR.item, item);
                binding.setVariable(BR.itemParent, firstLevelEventsWidgetItem);
                binding.executePendingBindings();

                itemBindings[position] = binding;

                return binding.getRoot();
            }

            /**
             * The placeholder page binds an EventsWidgetPlaceholder with the same parent row, so
             * its button can call the row's navigation methods; no binding is stored for it.
             */
            private View createPlaceholderView(ViewGroup container) {
                ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()),
                        R.layout.partial_general_catalog_tiles_second_level_events_widget_placeholder, container, false);

                EventsWidgetPlaceholder item = new EventsWidgetPlaceholder();

                binding.setVariable(BR.item, item);
                binding.setVariable(BR.itemParent, firstLevelEventsWidgetItem);
                binding.executePendingBindings();

                return binding.getRoot();
            }
        }
    }

    /**
     * One first-level row with a title and a nested RecyclerView of child tiles. The first bind
     * configures the nested list once: grid or horizontal list, the snapping scroll listener, and
     * an adapter chosen by view type. Every bind then refills the tiles, capped at 20 in the
     * capped cases with an extra tile added past that, and prefetches their images.
     */
    public class GeneralCatalogTilesFirstLevelItem extends BaseObservable implements RecyclerViewBinder, FirstLevelItem {
        private GeneralCatalogItem generalCatalogItem;

        /**
         * Children are copied into this list in the constructor, so later changes to the caller's
         * list don't reach the row.
         */
        private List<GeneralCatalogItem> generalCatalogChildItems = new LinkedList<>();

        /**
         * Null until the first bind; its presence is how later binds skip setting up the nested
         * list again.
         */
        private BaseCatalogRecyclerAdapter secondLevelRecyclerAdapter;

        private Boolean childItemsLoaded = false;

        private Boolean showAllButton = false;

        public GeneralCatalogTilesFirstLevelItem(GeneralCatalogItem generalCatalogItem) {
            this.generalCatalogItem = generalCatalogItem;
        }

        public GeneralCatalogTilesFirstLevelItem(GeneralCatalogItem generalCatalogItem,
                                                 List<GeneralCatalogItem> generalCatalogChildItems) {
            this.generalCatalogItem = generalCatalogItem;
            this.generalCatalogChildItems.addAll(generalCatalogChildItems);
        }

        @Override
        public void bindRecyclerView(@Nonnull final RecyclerView recyclerView) {
            if (!GeneralCatalogTilesActorView.this.isAdded() || GeneralCatalogTilesActorView.this.isDetached()) {
                return;
            }

            // Cache and fixed-size settings, layout manager, listener and adapter are set once per
            // row object, so a rebind doesn't add a second scroll listener.
            if (secondLevelRecyclerAdapter == null) {
                recyclerView.setItemViewCacheSize(21);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                recyclerView.setHasFixedSize(true);

                // A grid is used outside slider mode for rows that are neither stories nor banner
                // widgets, with no "show all" button; other rows scroll horizontally.
                if (!navigationActor.IsSliderEnabled() && generalCatalogItem.getChildrenViewType() != GeneralCatalogItem.ChildrenViewTypes.stories &&
                        (generalCatalogItem.getChildrenViewType() != GeneralCatalogItem.ChildrenViewTypes.widget || !generalCatalogItem.isBannersWidget())) {
                    setShowAllButton(false);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.gcta_glm_columns)));
                        }
                    });
                } else {
                    // A horizontal row shows "show all" only with more than 3 children and when it
                    // is not stories or banners; for example 4 regular children show it and 3
                    // don't.
                    if (generalCatalogChildItems.size() > 3 && generalCatalogItem.getChildrenViewType() != GeneralCatalogItem.ChildrenViewTypes.stories &&
                            (generalCatalogItem.getChildrenViewType() != GeneralCatalogItem.ChildrenViewTypes.widget || !generalCatalogItem.isBannersWidget())) {
                        setShowAllButton(true);
                    } else {
                        setShowAllButton(false);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                        }
                    });

                    // Snaps the horizontal row after a fling and keeps vertical scrolling out of
                    // the way while it moves: dragging locks the outer scroll view, or the search
                    // list in search mode, and going idle unlocks whichever was locked.
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        private boolean hasStarted = false;
                        private boolean iLockVerticalScroll = false;

                        @Override
                        public void onScrollStateChanged(@Nonnull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);

                            switch (newState) {
                                case RecyclerView.SCROLL_STATE_IDLE: {

                                    // hasStarted is set only by a drag, so snapping happens only
                                    // for scrolls that began with the user's finger.
                                    if (hasStarted && recyclerView.getLayoutManager() != null) {
                                        int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                                        int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                                        int lastPosition = recyclerView.getAdapter().getItemCount() - 1;

                                        int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

                                        // Snapping is needed only when the first visible tile is
                                        // partly cut off.
                                        if (firstCompletelyVisibleItemPosition != firstVisibleItemPosition) {
                                            View firstVisibleView = recyclerView.getLayoutManager().findViewByPosition(firstVisibleItemPosition);

                                            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
                                                @Override
                                                public PointF computeScrollVectorForPosition(int targetPosition) {
                                                    return super.computeScrollVectorForPosition(targetPosition);
                                                }

                                                @Override
                                                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                                                    // Scroll speed in ms per pixel,
                                                    // MILLISECONDS_PER_INCH divided by the screen
                                                    // density.
                                                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                                                }

                                                @Override
                                                protected int getHorizontalSnapPreference() {
                                                    // Snapping to start aligns the target tile's left
                                                    // edge with the list's left edge.
                                                    return SNAP_TO_START;
                                                }
                                            };

                                            if (firstVisibleView != null) {
                                                int fist_left = firstVisibleView.getLeft();
                                                // The threshold is minus half a tile's width: with
                                                // 300 px tiles it is −150, so a first tile at left
                                                // −200 is more than half hidden and the snap moves
                                                // to the first fully visible tile, while one at −100
                                                // snaps back into view.
                                                int criticalOffset = firstVisibleView.getMeasuredWidth() / 2 * (-1);

                                                if (fist_left < criticalOffset) {
                                                    if (firstCompletelyVisibleItemPosition >= 0) {
                                                        firstVisibleItemPosition = firstCompletelyVisibleItemPosition;
                                                    } else {
                                                        // When no tile is fully visible, the snap goes to
                                                        // the last visible one instead.
                                                        firstVisibleItemPosition = lastVisibleItemPosition;
                                                    }
                                                } else if (lastVisibleItemPosition == lastPosition) {
                                                    View lastVisibleView = recyclerView.getLayoutManager().findViewByPosition(lastVisibleItemPosition);
                                                    int recyclerViewWidth = recyclerView.getMeasuredWidth();
                                                    int last_left = lastVisibleView.getRight() - recyclerViewWidth;

                                                    if (fist_left - last_left >= criticalOffset) {
                                                        hasStarted = false;

                                                        if (iLockVerticalScroll) {
                                                            GarnetecLogger.logInfo(TAG, "Unlock vertical scroll");

                                                            nestedScrollView.setScrollingEnabled(true);

                                                            iLockVerticalScroll = false;
                                                        } else if (isSearchModeActive()) {
                                                            ((LockableRecyclerView) catalogRecyclerView).setScrollingEnabled(true);
                                                        }

                                                        return;
                                                    }
                                                }
                                            }

                                            // Starting the smooth scroll is wrapped so any
                                            // exception is logged instead of reaching the scroll
                                            // callback.
                                            try {
                                                smoothScroller.setTargetPosition(firstVisibleItemPosition);
                                                recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                                            } catch (Exception e) {
                                                GarnetecLogger.logError(TAG, e);
                                            }
                                        }
                                    }

                                    // Whatever happened above, going idle ends the gesture and
                                    // releases the lock this listener took.
                                    hasStarted = false;

                                    if (iLockVerticalScroll) {
                                        GarnetecLogger.logInfo(TAG, "Unlock vertical scroll");

                                        nestedScrollView.setScrollingEnabled(true);

                                        iLockVerticalScroll = false;
                                    } else if (isSearchModeActive()) {
                                        ((LockableRecyclerView) catalogRecyclerView).setScrollingEnabled(true);
                                    }

                                    break;
                                }
                                case RecyclerView.SCROLL_STATE_DRAGGING: {
                                    // The outer scroll is locked only when it was enabled, and
                                    // iLockVerticalScroll records that, so idle re-enables it only
                                    // after a lock taken here, not one set by search mode.
                                    if (nestedScrollView.getScrollingEnabled()) {
                                        GarnetecLogger.logInfo(TAG, "Lock vertical scroll");

                                        nestedScrollView.setScrollingEnabled(false);

                                        iLockVerticalScroll = true;
                                    } else if (isSearchModeActive()) {
                                        ((LockableRecyclerView) catalogRecyclerView).setScrollingEnabled(false);
                                    }

                                    hasStarted = true;
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    });
                }

                // Adapter per view type: stories and banner widgets get their own item classes,
                // large text gets its item type plus the regular tile type, because the extra tile
                // added past the cap is a GeneralCatalogTilesSecondLevelItem; everything else uses
                // regular tiles.
                if (generalCatalogItem.getChildrenViewType() == GeneralCatalogItem.ChildrenViewTypes.stories) {
                    secondLevelRecyclerAdapter = new BaseCatalogRecyclerAdapter(GeneralCatalogTilesStoriesSecondLevelItem.class,
                            R.layout.partial_general_catalog_tiles_stories_second_level_item);
                } else if (generalCatalogItem.getChildrenViewType() == GeneralCatalogItem.ChildrenViewTypes.widget && generalCatalogItem.isBannersWidget()) {
                    secondLevelRecyclerAdapter = new BaseCatalogRecyclerAdapter(GeneralCatalogTilesBannerSecondLevelItem.class,
                            R.layout.partial_general_catalog_tiles_banner_second_level_item);
                } else if (navigationActor.isLargeText()) {
                    secondLevelRecyclerAdapter = new BaseCatalogRecyclerAdapter(GeneralCatalogTilesLargeTextSecondLevelItem.class,
                            R.layout.partial_general_catalog_tiles_large_text_second_level_item);

                    secondLevelRecyclerAdapter.addItemType(GeneralCatalogTilesSecondLevelItem.class,
                            R.layout.partial_general_catalog_tiles_second_level_item);
                } else {
                    secondLevelRecyclerAdapter = new BaseCatalogRecyclerAdapter(GeneralCatalogTilesSecondLevelItem.class,
                            R.layout.partial_general_catalog_tiles_second_level_item);
                }

                // Tiles bind against this row as their parent model.
                secondLevelRecyclerAdapter.setItemsParentModel(this);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setAdapter(secondLevelRecyclerAdapter);
                    }
                });
            }

            // Raw list because each row fills it with one of the second-level item classes chosen
            // below.
            final List generalCatalogTilesSecondLevelItems = new LinkedList<>();

            for (int i = 0; i < generalCatalogChildItems.size(); i++) {
                // Rows other than stories and banner widgets stop after 20 children; stories and
                // banner rows take every child.
                if (i >= 20 && generalCatalogItem.getChildrenViewType() != GeneralCatalogItem.ChildrenViewTypes.stories &&
                        !(generalCatalogItem.getChildrenViewType() == GeneralCatalogItem.ChildrenViewTypes.widget && generalCatalogItem.isBannersWidget())) {
                    break;
                }

                // Each branch builds the tile and, when the child has an image file, a URI whose
                // image is prefetched into the disk cache before the tile binds.
                Uri prefetchUri = null;
                if (generalCatalogItem.getChildrenViewType() == GeneralCatalogItem.ChildrenViewTypes.stories) {
                    generalCatalogTilesSecondLevelItems.add(
                            new GeneralCatalogTilesStoriesSecondLevelItem(generalCatalogChildItems.get(i), i));

                    if (generalCatalogChildItems.get(i).getIconFileId() != null && !generalCatalogChildItems.get(i).getIconFileId().isEmpty()) {
                        prefetchUri = GarnetecServiceClient.getBackendImageUri(generalCatalogChildItems.get(i)
                                .getIconFileId(), getSecondLevelItemWidth(), getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_height));
                    }
                } else if (generalCatalogItem.getChildrenViewType() == GeneralCatalogItem.ChildrenViewTypes.widget && generalCatalogItem.isBannersWidget()) {

                    // Banner children without an image file are skipped entirely, so they produce
                    // no tile.
                    if (generalCatalogChildItems.get(i).getImageFileId() != null && !generalCatalogChildItems.get(i).getImageFileId().isEmpty()) {
                        generalCatalogTilesSecondLevelItems.add(
                                new GeneralCatalogTilesBannerSecondLevelItem(generalCatalogItem, generalCatalogChildItems.get(i), i));

                        if (generalCatalogChildItems.get(i).getImageFileId() != null && !generalCatalogChildItems.get(i).getImageFileId().isEmpty()) {
                            prefetchUri = GarnetecServiceClient.getBackendImageUri(generalCatalogChildItems.get(i)
                                    .getImageFileId(), getSecondLevelBannerItemWidth(), getResources().getDimensionPixelSize(R.dimen.gcta_second_level_banner_item_height));
                        }
                    }

                } else if (navigationActor.isLargeText()) {
                    generalCatalogTilesSecondLevelItems.add(
                            new GeneralCatalogTilesLargeTextSecondLevelItem(generalCatalogChildItems.get(i), i));

                    if (generalCatalogChildItems.get(i).getIconFileId() != null && !generalCatalogChildItems.get(i).getIconFileId().isEmpty()) {
                        prefetchUri = GarnetecServiceClient.getBackendImageUri(generalCatalogChildItems.get(i)
                                .getIconFileId(), getResources().getDimensionPixelSize(R.dimen.gcta_large_text_second_level_item_icon_size),
                                getResources().getDimensionPixelSize(R.dimen.gcta_large_text_second_level_item_icon_size));
                    } else if (generalCatalogChildItems.get(i).getImageFileId() != null && !generalCatalogChildItems.get(i).getImageFileId().isEmpty()) {
                        prefetchUri = GarnetecServiceClient.getBackendImageUri(generalCatalogChildItems.get(i)
                                .getImageFileId(), getResources().getDimensionPixelSize(R.dimen.gcta_large_text_second_level_item_icon_size),
                                getResources().getDimensionPixelSize(R.dimen.gcta_large_text_second_level_item_icon_size));
                    }
                } else {
                    generalCatalogTilesSecondLevelItems.add(
                            new GeneralCatalogTilesSecondLevelItem(generalCatalogChildItems.get(i), i));

                    if (generalCatalogChildItems.get(i).getIconFileId() != null && !generalCatalogChildItems.get(i).getIconFileId().isEmpty()) {
                        prefetchUri = GarnetecServiceClient.getBackendImageUri(generalCatalogChildItems.get(i)
                                .getIconFileId(), getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size),
                                getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size));
                    } else if (generalCatalogChildItems.get(i).getImageFileId() != null && !generalCatalogChildItems.get(i).getImageFileId().isEmpty()) {
                        prefetchUri = GarnetecServiceClient.getBackendImageUri(generalCatalogChildItems.get(i)
                                .getImageFileId(), getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_width),
                                getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_image_height));
                    }
                }

                if (prefetchUri != null) {
                    GarnetecLogger.logInfo("GCTA_ICON_DBG", "Prefetch tile icon: " + prefetchUri);
                    Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(prefetchUri), null);
                }
            }

            // Past 20 children an extra regular tile with index 21 is added, holding the row's own
            // catalog item; its bind takes the itemIndex ≥ 20 branch, which sets that item's title
            // to the localized "ShowAll" text and marks it to ignore the deeplink.
            if (generalCatalogChildItems.size() > 20 && generalCatalogItem.getChildrenViewType() != GeneralCatalogItem.ChildrenViewTypes.stories &&
                    !(generalCatalogItem.getChildrenViewType() == GeneralCatalogItem.ChildrenViewTypes.widget && generalCatalogItem.isBannersWidget())) {
                generalCatalogTilesSecondLevelItems.add(new GeneralCatalogTilesSecondLevelItem(getGeneralCatalogItem(), 21));
            }

            // Clearing before adding on the UI thread makes every bind replace the tiles rather
            // than append to them.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    secondLevelRecyclerAdapter.clearChildItems();
                    secondLevelRecyclerAdapter.addChildItems(generalCatalogTilesSecondLevelItems);
                }
            });

            // Marks the row loaded for the layout binding once the tiles are queued.
            setChildItemsLoaded(true);
        }

        public String getTitle() {
            return generalCatalogItem.getTitle();
        }

        public String getShowAllTitle() {
            return navigationActor.getActorLocalizedString("All");
        }

        public GeneralCatalogItem getGeneralCatalogItem() {
            return generalCatalogItem;
        }

        public void setGeneralCatalogItem(GeneralCatalogItem generalCatalogItem) {
            this.generalCatalogItem = generalCatalogItem;
            this.notifyChange();
        }

        @Bindable
        public Boolean getChildItemsLoaded() {
            return childItemsLoaded;
        }

        public void setChildItemsLoaded(Boolean childItemsLoaded) {
            this.childItemsLoaded = childItemsLoaded;
            notifyPropertyChanged(BR.childItemsLoaded);
        }

        @Bindable
        public boolean getShowAllButton() {
            return showAllButton;
        }

        public void setShowAllButton(boolean showAllButton) {
            this.showAllButton = showAllButton;

            notifyPropertyChanged(BR.showAllButton);
        }

        public List<GeneralCatalogItem> getGeneralCatalogChildItems() {
            return generalCatalogChildItems;
        }

        public Boolean isBackgroundImageMode() {
            return navigationActor.getBackgroundImageFileId() != null && !navigationActor.getBackgroundImageFileId().isEmpty();
        }

        public int getTilesWidth() {
            return getSecondLevelItemWidth();
        }

        public int getStoriesTilesHeight() {
            return getSecondLevelStoriesItemHeight();
        }

        public int getBannerItemWidth() {
            return getSecondLevelBannerItemWidth();
        }

        /**
         * Stories rows with a web app URL open the stories viewer with schemaId, objectId and
         * parentId of the tapped child appended as query parameters; every other row goes through
         * the actor's regular navigate.
         */
        public void navigate(GeneralCatalogItem validCatalogItem, boolean ignoreDeeplink) {
            if (generalCatalogItem.getChildrenViewType() == GeneralCatalogItem.ChildrenViewTypes.stories &&
                    generalCatalogItem.getWebAppUrl() != null) {
                Uri parsedUrl = Uri.parse(generalCatalogItem.getWebAppUrl());
                parsedUrl = parsedUrl.buildUpon()
                        .appendQueryParameter("schemaId", validCatalogItem.getCollectionName())
                        .appendQueryParameter("objectId", validCatalogItem.getId())
                        .appendQueryParameter("parentId", validCatalogItem.getParentId()).build();

                navigationActor.navigateToStories(
                        navigationActor.getNavigationController(), parsedUrl.toString());
            } else {
                navigationActor.navigate(navigationActor.getNavigationController(),
                        validCatalogItem, ignoreDeeplink);
            }
        }

        public void navigateToDeeplink(GeneralCatalogItem catalogItem) {
            navigationActor.navigateToDeeplink(catalogItem);
        }

        public int getAccentColor() {
            return navigationActor.getAccentColor();
        }
    }

    /**
     * A regular tile. Its bind either turns it into the "show all" tile or loads its icon or image
     * over a generated numbered placeholder, reshaping the view by which of them loaded. Icon and
     * image URIs are computed once and cached, and the unread-item badge is checked in the
     * background.
     */
    public class GeneralCatalogTilesSecondLevelItem extends BaseObservable implements SimpleDraweeViewBinder {
        protected GeneralCatalogItem generalCatalogItem;
        protected int itemIndex;

        /**
         * Cached URIs: null means not computed yet, Uri.EMPTY means the item has no such file.
         */
        protected Uri iconUri;
        protected Uri imageUri;

        protected boolean ignoreDeeplinkOnOpen = false;

        /**
         * Null until the binding first reads it; then false until the background check finishes.
         */
        protected Boolean deeplinkContainsNewUnreadItem = null;

        /**
         * Generated once per tile and reused as both placeholder and failure image on every
         * rebind.
         */
        private BitmapDrawable placeholder;

        public GeneralCatalogTilesSecondLevelItem(GeneralCatalogItem generalCatalogItem, int itemIndex) {
            this.generalCatalogItem = generalCatalogItem;
            this.itemIndex = itemIndex;
        }

        @Override
        public void bindSimpleDraweeView(final SimpleDraweeView simpleDraweeView) {
            if (GeneralCatalogTilesActorView.this.isAdded() && !GeneralCatalogTilesActorView.this.isDetached()) {
                // Only the extra tile added past the cap reaches this branch, since child tiles in
                // capped rows stop at index 19. It becomes an icon-sized square with the "all"
                // drawable, and its deeplink is ignored when opened.
                if (itemIndex >= 20) {
                    getGeneralCatalogItem().setTitle(navigationActor.getActorLocalizedString("ShowAll"));
                    notifyPropertyChanged(BR.title);

                    ignoreDeeplinkOnOpen = true;
                    notifyPropertyChanged(BR.ignoreDeeplinkOnOpen);

                    final RoundingParams roundingParams = new RoundingParams();
                    roundingParams.setRoundAsCircle(false);

                    final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) simpleDraweeView.getLayoutParams();
                    lp.width = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size);
                    lp.height = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size);
                    lp.setMargins(0,
                            getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_marginTop),
                            0,
                            getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_marginBottom));

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            simpleDraweeView.setLayoutParams(lp);
                            simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
                            simpleDraweeView.getHierarchy()
                                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER);

                            simpleDraweeView.getHierarchy()
                                    .setPlaceholderImage(R.drawable.ic_gcta_secod_level_item_all, ScalingUtils.ScaleType.FIT_CENTER);
                            simpleDraweeView.getHierarchy()
                                    .setFailureImage(R.drawable.ic_gcta_secod_level_item_all, ScalingUtils.ScaleType.FIT_CENTER);

                            simpleDraweeView.setImageURI("");
                        }
                    });
                } else {
                    // The numbered placeholder is drawn on the binding thread; the view itself is
                    // only changed inside the runnable queued below.
                    if (placeholder == null) {
                        placeholder = getSecondLevelGeneratedIcon(simpleDraweeView, itemIndex, getGeneralCatalogItem().getId());
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (GeneralCatalogTilesActorView.this.isAdded() && !GeneralCatalogTilesActorView.this.isDetached()) {
                                simpleDraweeView.getHierarchy()
                                        .setPlaceholderImage(placeholder, ScalingUtils.ScaleType.FIT_CENTER);
                                simpleDraweeView.getHierarchy()
                                        .setFailureImage(placeholder, ScalingUtils.ScaleType.FIT_CENTER);

                                // Icon is preferred over image; when neither exists itemUri stays
                                // Uri.EMPTY and the placeholder remains in view.
                                Uri itemUri = Uri.EMPTY;
                                final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) simpleDraweeView.getLayoutParams();
                                final RoundingParams roundingParams = new RoundingParams();

                                if (getIconUri() != null && !getIconUri().equals(Uri.EMPTY)) {
                                    itemUri = getIconUri();
                                } else if (getImageUri() != null && !getImageUri().equals(Uri.EMPTY)) {
                                    itemUri = getImageUri();
                                }

                                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                        .setUri(itemUri)
                                        .setControllerListener(new BaseControllerListener<ImageInfo>() {
                                            // On success the placeholder becomes white. An icon
                                            // gets an icon-sized square with margins and
                                            // CENTER_INSIDE; an image gets the full tile width,
                                            // the image height, rounded top corners and
                                            // CENTER_CROP.
                                            @Override
                                            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                                                if (GeneralCatalogTilesActorView.this.isAdded() && !GeneralCatalogTilesActorView.this.isDetached()) {
                                                    simpleDraweeView.getHierarchy()
                                                            .setPlaceholderImage(new ColorDrawable(Color.WHITE), ScalingUtils.ScaleType.FIT_CENTER);

                                                    if (getIconUri() != null && !getIconUri().equals(Uri.EMPTY)) {
                                                        lp.width = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size);
                                                        lp.height = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size);
                                                        lp.setMargins(0,
                                                                getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_marginTop),
                                                                0,
                                                                getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_marginBottom));

                                                        roundingParams.setRoundAsCircle(false);

                                                        simpleDraweeView.getHierarchy()
                                                                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                                                    } else if (getImageUri() != null && !getImageUri().equals(Uri.EMPTY)) {
                                                        simpleDraweeView.getHierarchy()
                                                                .setPlaceholderImage(new ColorDrawable(Color.TRANSPARENT), ScalingUtils.ScaleType.FIT_CENTER);
                                                        simpleDraweeView.getHierarchy()
                                                                .setFailureImage(new ColorDrawable(Color.TRANSPARENT), ScalingUtils.ScaleType.FIT_CENTER);

                                                        lp.width = getSecondLevelItemWidth();
                                                        lp.height = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_image_height);
                                                        lp.setMargins(0, 0, 0, 0);

                                                        roundingParams.setCornersRadii(getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_corner_radius), getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_corner_radius), 0, 0);
                                                        roundingParams.setRoundAsCircle(false);

                                                        simpleDraweeView.getHierarchy()
                                                                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                                                    }

                                                    simpleDraweeView.setLayoutParams(lp);
                                                    simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
                                                }
                                            }

                                            // On failure the view shrinks to icon size and becomes
                                            // a circle, showing the numbered failure drawable set
                                            // earlier.
                                            @Override
                                            public void onFailure(String id, Throwable throwable) {
                                                if (GeneralCatalogTilesActorView.this.isAdded() && !GeneralCatalogTilesActorView.this.isDetached()) {
                                                    lp.width = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size);
                                                    lp.height = getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size);
                                                    lp.setMargins(0,
                                                            getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_marginTop),
                                                            0,
                                                            getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_marginBottom));

                                                    simpleDraweeView.setLayoutParams(lp);

                                                    final RoundingParams roundingParams = new RoundingParams();
                                                    roundingParams.setRoundAsCircle(true);

                                                    simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
                                                    simpleDraweeView.getHierarchy()
                                                            .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                                                }
                                            }
                                        }).build();
                                // Reference comparison works here because itemUri is assigned the
                                // Uri.EMPTY constant itself when nothing is found.
                                if (itemUri != Uri.EMPTY) {
                                    GarnetecLogger.logInfo("GCTA_ICON_DBG", "Load tile icon: " + itemUri);
                                }
                                simpleDraweeView.setController(draweeController);
                            }
                        }
                    });
                }
            }
        }

        @Bindable
        public String getTitle() {
            return generalCatalogItem.getTitle();
        }

        @Bindable
        public boolean getIgnoreDeeplinkOnOpen() {
            return ignoreDeeplinkOnOpen;
        }

        public GeneralCatalogItem getGeneralCatalogItem() {
            return generalCatalogItem;
        }

        public void setGeneralCatalogItem(GeneralCatalogItem generalCatalogItem) {
            this.generalCatalogItem = generalCatalogItem;
            this.notifyChange();
        }

        /**
         * Computes once and caches, storing Uri.EMPTY for "no image" so the check isn't repeated;
         * while the fragment is detached it returns null without caching, so a later call can
         * compute the URI.
         */
        @Nullable
        protected Uri getImageUri() {
            if (imageUri == null) {
                if (!GeneralCatalogTilesActorView.this.isAdded() || GeneralCatalogTilesActorView.this.isDetached()) {
                    return null;
                }

                if (getGeneralCatalogItem().getImageFileId() != null && !getGeneralCatalogItem().getImageFileId().isEmpty()) {
                    imageUri = GarnetecServiceClient.getBackendImageUri(getGeneralCatalogItem()
                            .getImageFileId(), getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_width),
                            getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_image_height));
                } else {
                    imageUri = Uri.EMPTY;
                }
            }

            return imageUri;
        }

        /**
         * Same caching as getImageUri, for the square icon; stories and banner tiles override it
         * with their own sizes.
         */
        @Nullable
        protected Uri getIconUri() {
            if (iconUri == null) {
                if (!GeneralCatalogTilesActorView.this.isAdded() || GeneralCatalogTilesActorView.this.isDetached()) {
                    return null;
                }

                if (getGeneralCatalogItem().getIconFileId() != null && !getGeneralCatalogItem().getIconFileId().isEmpty()) {
                    iconUri = GarnetecServiceClient.getBackendImageUri(getGeneralCatalogItem()
                            .getIconFileId(), getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size),
                            getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_icon_size));
                } else {
                    iconUri = Uri.EMPTY;
                }
            }

            return iconUri;
        }

        /**
         * The first read starts the background check and returns false at once; the check notifies
         * the binding when it has a result.
         */
        @Bindable
        @Nonnull
        public Boolean getDeeplinkContainsNewUnreadItem() {
            if (deeplinkContainsNewUnreadItem == null) {
                deeplinkContainsNewUnreadItem = false;
                updateDeeplinkContainsNewUnreadItem();
            }

            return deeplinkContainsNewUnreadItem;
        }

        /**
         * Resolves the tile's deeplink to a target actor. When one exists, whether it has a new
         * item is stored and announced, and a show listener is added that repeats this check each
         * time the view is shown; a deeplink with no target leaves the flag false.
         */
        private void updateDeeplinkContainsNewUnreadItem() {
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {
                    if (generalCatalogItem != null) {
                        NewItemReturner targetActor = ActorHasNewItemUtils.getInstance().
                                getTargetActor(generalCatalogItem.getDeeplink());

                        if (targetActor != null) {
                            deeplinkContainsNewUnreadItem = ActorHasNewItemUtils.getInstance().actorHasNewItem(targetActor);
                            notifyPropertyChanged(BR.deeplinkContainsNewUnreadItem);

                            addViewShowListener(new ViewShowListener() {
                                @Override
                                public boolean onShow() {
                                    updateDeeplinkContainsNewUnreadItem();
                                    return true;
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Large-text tile: loads the icon, or the image when there is no icon, with no generated
     * placeholder and no change to the view's size or rounding.
     */
    public class GeneralCatalogTilesLargeTextSecondLevelItem extends GeneralCatalogTilesSecondLevelItem implements SimpleDraweeViewBinder {

        public GeneralCatalogTilesLargeTextSecondLevelItem(GeneralCatalogItem generalCatalogItem, int itemIndex) {
            super(generalCatalogItem, itemIndex);
        }

        @Override
        public void bindSimpleDraweeView(final SimpleDraweeView simpleDraweeView) {
            if (GeneralCatalogTilesActorView.this.isAdded() && !GeneralCatalogTilesActorView.this.isDetached()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (GeneralCatalogTilesActorView.this.isAdded() && !GeneralCatalogTilesActorView.this.isDetached()) {
                            Uri itemUri = Uri.EMPTY;
                            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) simpleDraweeView.getLayoutParams();
                            final RoundingParams roundingParams = new RoundingParams();

                            if (getIconUri() != null && !getIconUri().equals(Uri.EMPTY)) {
                                itemUri = getIconUri();
                            } else if (getImageUri() != null && !getImageUri().equals(Uri.EMPTY)) {
                                itemUri = getImageUri();
                            }

                            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                    .setUri(itemUri)
                                    .build();
                            if (itemUri != Uri.EMPTY) {
                                GarnetecLogger.logInfo("GCTA_ICON_DBG", "Load tile icon: " + itemUri);
                            }
                            simpleDraweeView.setController(draweeController);
                        }
                    }
                });
            }
        }
    }

    /**
     * Stories tile: loads only the icon, sized to the tile width and stories height, with all four
     * corners rounded.
     */
    public class GeneralCatalogTilesStoriesSecondLevelItem extends GeneralCatalogTilesSecondLevelItem implements SimpleDraweeViewBinder {

        public GeneralCatalogTilesStoriesSecondLevelItem(GeneralCatalogItem generalCatalogItem, int itemIndex) {
            super(generalCatalogItem, itemIndex);
        }

        @Override
        public void bindSimpleDraweeView(final SimpleDraweeView simpleDraweeView) {
            if (GeneralCatalogTilesActorView.this.isAdded() && !GeneralCatalogTilesActorView.this.isDetached()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (GeneralCatalogTilesActorView.this.isAdded() && !GeneralCatalogTilesActorView.this.isDetached()) {
                            Uri itemUri = Uri.EMPTY;

                            if (getIconUri() != null && !getIconUri().equals(Uri.EMPTY)) {
                                itemUri = getIconUri();
                            }

                            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                    .setUri(itemUri)
                                    .build();

                            RoundingParams roundingParams = new RoundingParams();
                            roundingParams.setCornersRadii(getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_corner_radius),
                                    getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_corner_radius),
                                    getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_corner_radius),
                                    getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_corner_radius));
                            roundingParams.setRoundAsCircle(false);
                            simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);

                            if (itemUri != Uri.EMPTY) {
                                GarnetecLogger.logInfo("GCTA_ICON_DBG", "Load tile icon: " + itemUri);
                            }
                            simpleDraweeView.setController(draweeController);
                        }
                    }
                });
            }
        }

        /**
         * Stories icons are requested at the full stories tile size from the width and height
         * caches rather than at the square icon size.
         */
        @Nullable
        @Override
        protected Uri getIconUri() {
            if (iconUri == null) {
                if (!GeneralCatalogTilesActorView.this.isAdded() || GeneralCatalogTilesActorView.this.isDetached()) {
                    return null;
                }

                if (getGeneralCatalogItem().getIconFileId() != null && !getGeneralCatalogItem().getIconFileId().isEmpty()) {
                    iconUri = GarnetecServiceClient.getBackendImageUri(getGeneralCatalogItem()
                            .getIconFileId(), getSecondLevelItemWidth(), getSecondLevelStoriesItemHeight());
                } else {
                    iconUri = Uri.EMPTY;
                }
            }

            return iconUri;
        }
    }

    /**
     * Banner tile: its image file is loaded through getIconUri at banner size with all corners
     * rounded, while title, subtitle and button colours come from the parent row's banner
     * parameters.
     */
    public class GeneralCatalogTilesBannerSecondLevelItem extends GeneralCatalogTilesSecondLevelItem implements SimpleDraweeViewBinder {

        private GeneralCatalogItem parentGeneralCatalogItem;

        public GeneralCatalogTilesBannerSecondLevelItem(GeneralCatalogItem parentGeneralCatalogItem,
                                                        GeneralCatalogItem generalCatalogItem, int itemIndex) {
            super(generalCatalogItem, itemIndex);

            this.parentGeneralCatalogItem = parentGeneralCatalogItem;
        }

        @Override
        public void bindSimpleDraweeView(final SimpleDraweeView simpleDraweeView) {
            if (GeneralCatalogTilesActorView.this.isAdded() && !GeneralCatalogTilesActorView.this.isDetached()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (GeneralCatalogTilesActorView.this.isAdded() && !GeneralCatalogTilesActorView.this.isDetached()) {
                            Uri itemUri = Uri.EMPTY;

                            if (getIconUri() != null && !getIconUri().equals(Uri.EMPTY)) {
                                itemUri = getIconUri();
                            }

                            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                    .setUri(itemUri)
                                    .build();

                            RoundingParams roundingParams = new RoundingParams();
                            roundingParams.setCornersRadii(getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_corner_radius),
                                    getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_corner_radius),
                                    getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_corner_radius),
                                    getResources().getDimensionPixelSize(R.dimen.gcta_second_level_item_corner_radius));
                            roundingParams.setRoundAsCircle(false);
                            simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);

                            if (itemUri != Uri.EMPTY) {
                                GarnetecLogger.logInfo("GCTA_BANNER_ICON_DBG", "Load tile icon: " + itemUri);
                            }
                            simpleDraweeView.setController(draweeController);
                        }
                    }
                });
            }
        }

        /**
         * Reads the image file, not the icon, and requests it at the banner width and banner
         * height.
         */
        @Nullable
        @Override
        protected Uri getIconUri() {
            if (iconUri == null) {
                if (!GeneralCatalogTilesActorView.this.isAdded() || GeneralCatalogTilesActorView.this.isDetached()) {
                    return null;
                }

                if (getGeneralCatalogItem().getImageFileId() != null && !getGeneralCatalogItem().getImageFileId().isEmpty()) {
                    iconUri = GarnetecServiceClient.getBackendImageUri(getGeneralCatalogItem().getImageFileId(),
                            getSecondLevelBannerItemWidth(), getResources().getDimensionPixelSize(R.dimen.gcta_second_level_banner_item_height));
                } else {
                    iconUri = Uri.EMPTY;
                }
            }

            return iconUri;
        }

        @Nullable
        @Override
        public String getTitle() {
            return generalCatalogItem.getTitle();
        }

        @Nullable
        public String getSubtitle() {
            return generalCatalogItem.getSubtitle();
        }

        public String getButtonText() {
            return LocalizationManager.getClassLocalizedString(GeneralCatalogTilesActor.class, "BannerWidget.OpenButton");
        }

        /**
         * The parent's banner parameters and their title colour must be non-null here; the text is
         * handed to ColorUtils.parseColor as is.
         */
        public int getTitleColor() {
            return ColorUtils.parseColor(parentGeneralCatalogItem.getBannersWidgetParams().getTitleFontColor());
        }

        public int getSubtitleColor() {
            return ColorUtils.parseColor(parentGeneralCatalogItem.getBannersWidgetParams().getSubtitleFontColor());
        }

        /**
         * An empty or missing button colour falls back to the actor's accent colour.
         */
        public int getButtonColor() {
            String value = parentGeneralCatalogItem.getBannersWidgetParams().getButtonFontColor();

            return value != null && !value.isEmpty() ? ColorUtils.parseColor(value) : navigationActor.getAccentColor();
        }

        public boolean isShowButton() {
            return parentGeneralCatalogItem.getBannersWidgetParams().getShowButton();
        }
    }
}
