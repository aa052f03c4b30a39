/*
 * Shows one news item as a fragment: a collapsing header with an optional background image, the
 * title and publication time, attachments, tags, an HTML body in a WebView and an optional
 * comments list. onCreateView binds the layout, finds the views, applies panel colors, installs
 * the collection-loaded closure and prepares the WebView. When the navigation actor reports that
 * loading finished, that closure builds the header and page content on the UI thread. The WebView
 * reports its content height back through a JavaScript bridge, and app bar collapsing is switched
 * on only once the scroll view can actually scroll. Visibility callbacks swap between this page's
 * toolbar and the host's toolbar and send content-view analytics.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;

import com.garnetec.core.R;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.controls.ShareManager;
import com.garnetec.core.controls.comments.CommentsNestedScrollView;
import com.garnetec.core.controls.comments.CommentsRecyclerView;
import com.garnetec.core.controls.webview.ExtendedWebViewClient;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.databinding.FragmentNewsPageActorBinding;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.base.BaseHtmlPageActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.NewsPageActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.ToolbarUtils;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Page view bound to a NewsPageActor, which supplies the item, the panel colors, the schema and
 * object ids, and the closure hooks this view fills in.
 */
public class NewsPageActorView extends BaseHtmlPageActorView<NewsPageActor> {
    private static final String TAG = NewsPageActorView.class.getSimpleName();
    private AppBarLayout appBarLayout;
    private View statusBarShadow;
    private View imageScrim;
    private LinearLayout attachmentsContainer;
    private SimpleDraweeView headerBackgroundImage;
    private TextView headerTitle;
    private RelativeLayout relativePublishedAtLayout;
    private TextView headerPublishedAtTime;
    private FlexboxLayout flexboxTagsContainer;
    private CommentsNestedScrollView nestedScrollView;
    private CommentsRecyclerView commentsView;
    private View shareManagerContainer;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private FragmentNewsPageActorBinding binding;
    /**
     * Title shown in the internal toolbar. It stays empty while the header title is on screen and
     * takes the header text once the user scrolls past it (see setUiEventHandlers).
     */
    private String toolbarTitle = "";
    /**
     * Runs when the navigation actor finishes loading. All of its view work is posted with
     * runOnUiThread, because views may only be touched on the UI thread.
     */
    private ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NewsPageActorView.this.setHeader();
                    if (navigationActor.getPageActorItem() != null) {
                        // A deleted or unpublished item is never rendered: the forbidden
                        // placeholder replaces it, and the content analytics are not sent.
                        if (navigationActor.getPageActorItem().getDeleted() || !navigationActor.getPageActorItem().getPublished()) {
                            onShowForbiddenPlaceholderClosure.execute();
                            return;
                        }
                        NewsPageActorView.this.setPageContent();
                        AnalyticsUtils.getInstance().sendStartContentView(navigationActor.getSchemaId(), navigationActor.getObjectId());
                        // The flag is set by onActorVisible when the page became visible before
                        // the item loaded. The deferred open-screen event is sent here and the
                        // flag is cleared, so it fires once.
                        if (isSendOpenScreenAfterLoad()){
                            analyticsSendOpenScreen();
                            setSendOpenScreenAfterLoad(false);
                        }
                    } else {
                        // No item after loading: only the spinner is hidden, since setHeader above
                        // already returned without touching the header views.
                        loadingProgressFrame.setVisibility(View.GONE);
                    }
                }
            });
        }
    };

    /**
     * Calls setToolbar after the base showUi, so this page's internal toolbar is installed last.
     */
    @Override
    protected void showUi(@Nullable Window window) {
        super.showUi(window);
        setToolbar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_news_page_actor, container, false);
        binding.setItemParent(navigationActor);
        View fragmentView = binding.getRoot();
        setCurrentActivity(getActivity());
        getUiVariables(fragmentView);
        setUiValues();
        setNavigationActorClosures();
        prepareWebView();
        setUiEventHandlers();
        return fragmentView;
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        if(navigationActor.getPageActorItem() != null) {
            AnalyticsUtils.getInstance().sendStartContentView(navigationActor.getSchemaId(), navigationActor.getObjectId());
            setHeader();
            analyticsSendOpenScreen();
        }else {
            setSendOpenScreenAfterLoad(true);
        }
        setHasOptionsMenu(true);
    }

    @Override
    protected void onActorInvisible(boolean isFromNavigation) {
        if (isFromNavigation) {
            restoreCurrentToolbar();
            setHasOptionsMenu(false);
        }
        if(navigationActor.getPageActorItem() != null) {
            AnalyticsUtils.getInstance().sendEndContentView(navigationActor.getSchemaId(), navigationActor.getObjectId());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        navigationActor.setOnCollectionLoadedClosure(null);
        commentsView.setOnCommentsLoadedClosure(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        commentsView.setOnCommentsLoadedClosure(null);
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        return navigationActor.getPageActorItem().getTitle();
    }

    @Override
    protected void setToolbar() {
        if (getCurrentInternalToolbar() != null) {
            getCurrentInternalToolbar().setVisibility(View.GONE);
        }
        if (internalToolbar == null || appBarLayout == null) {
            return;
        }
        internalToolbar.setVisibility(View.VISIBLE);
        appBarLayout.setVisibility(View.VISIBLE);

        // A long press copies this page's deeplink. Returning false leaves the long click
        // unconsumed.
        internalToolbar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                copyDeeplink(navigationActor);
                return false;
            }
        });

        setActivityActionBar(internalToolbar);

        if (ToolbarUtils.getDrawerToggle() != null) {
            ToolbarUtils.getDrawerToggle().setDrawerIndicatorEnabled(false);
            ToolbarUtils.getDrawerToggle().syncState();
        }
        ToolbarUtils.setNeedResetDrawerToggle(true);
        setNavigationButton();
        setToolbarTitle();

        hideCurrentToolbarShadow();
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return toolbarTitle;
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        appBarLayout = view.findViewById(R.id.app_bar_layout);
        headerBackgroundImage = view.findViewById(R.id.image_header_background);

        headerTitle = view.findViewById(R.id.text_news_page_title);
        relativePublishedAtLayout = view.findViewById(R.id.relative_news_page_published_at);
        headerPublishedAtTime = view.findViewById(R.id.text_news_page_published_at_time);
        statusBarShadow = view.findViewById(R.id.view_status_bar_shadow);
        imageScrim = view.findViewById(R.id.view_image_scrim);
        flexboxTagsContainer = view.findViewById(R.id.flexbox_tags_container);
        attachmentsContainer = view.findViewById(R.id.linear_attachment_layout);
        collapsingToolbarLayout = view.findViewById(R.id.collapsing_toolbar_layout);
        nestedScrollView = view.findViewById(R.id.nested_scroll_view);
        commentsView = view.findViewById(R.id.comments_layout);
        shareManagerContainer = view.findViewById(R.id.frame_share_manager);
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();
        fixLoadingFrame(loadingProgressFrame);
        collapsingToolbarLayout.setContentScrimColor(navigationActor.getPanelBackgroundColor());
        collapsingToolbarLayout.setBackgroundColor(navigationActor.getPanelBackgroundColor());
        collapsingToolbarLayout.setTitle("");
        collapsingToolbarLayout.setTitleEnabled(false);
        disableAppBarScroll();
        commentsView.setNavigationActor(navigationActor);
        binding.setCommentsView(commentsView);
        // Gives the comments scroll view the app bar. It is consulted when
        // setCheckCanScrollByAppBar is true (see enableAppBarScroll and disableAppBarScroll).
        nestedScrollView.setAppBarLayout(appBarLayout);
        // The share manager is owned by the navigation actor but drawn into this fragment's share
        // container.
        navigationActor.setShareManager(new ShareManager(navigationActor, shareManagerContainer));

    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();
        navigationActor.setOnCollectionLoadedClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();
        navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return commentsView.onContextItemSelected(item);
    }

    @Override
    protected void prepareWebView() {
        super.prepareWebView();
        webHtmlView.getSettings().setJavaScriptEnabled(true);
        webHtmlView.getSettings().setSupportZoom(false);
        webHtmlView.setHorizontalScrollBarEnabled(false);
        webHtmlView.addJavascriptInterface(NewsPageActorView.this, "NewsPageActorView");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != getLastOrientation()) {
            webHtmlView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.one)));
            if (navigationActor.getPageActorItem() != null) {
                setWebViewContent(navigationActor.getPageActorItem().getDescription(), navigationActor.getConfigurationCss());
            }
            setLastOrientation(newConfig.orientation);
        }
    }

    @Override
    protected void setWebViewClient() {
        webHtmlView.setWebViewClient(new ExtendedWebViewClient() {
            @Override
            protected void onPageLoadingFinished(WebView view, String url) {
                if (!pageLoadingError) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgressFrame.setVisibility(View.GONE);
                            sessionFromNative(navigationActor.getSessionFromNativeJson());
                            // The script takes the largest of the body's and root element's
                            // scroll, offset and client heights, in CSS pixels, and passes it to
                            // resizeWebView, which converts it to device pixels.
                            webHtmlView.loadUrl("javascript:NewsPageActorView.resizeWebView(Math.max(\n" +
                                    "  document.body.scrollHeight, document.documentElement.scrollHeight,\n" +
                                    "  document.body.offsetHeight, document.documentElement.offsetHeight,\n" +
                                    "  document.body.clientHeight, document.documentElement.clientHeight\n" +
                                    "))");
                        }
                    });
                } else {
                    GarnetecLogger.logInfo(TAG, "onPageLoadingFinished with pageLoadingError url:" + url + " pageErrorDescription:" + pageErrorDescription);
                    // If the render process died, a fresh client is installed instead of measuring
                    // a page that no longer exists.
                    if (pageErrorCode == RENDER_PROCESS_GONE) {
                        setWebViewClient();
                    } else {
                        // Other load errors still hide the spinner, pass the session and measure,
                        // so whatever did render gets sized.
                        loadingProgressFrame.setVisibility(View.GONE);
                        sessionFromNative(navigationActor.getSessionFromNativeJson());
                        webHtmlView.loadUrl("javascript:NewsPageActorView.resizeWebView(Math.max(\n" +
                                "  document.body.scrollHeight, document.documentElement.scrollHeight,\n" +
                                "  document.body.offsetHeight, document.documentElement.offsetHeight,\n" +
                                "  document.body.clientHeight, document.documentElement.clientHeight\n" +
                                "))");
                    }
                }
            }

            @Override
            protected void onPageLoadingStarted(WebView view, String url) {
                loadingProgressFrame.setVisibility(View.VISIBLE);
            }

            @Override
            protected boolean onOverrideUrlLoading(WebView view, String url) {
                if (UrlResolver.getRegisteredProtocol(url) != null) {
                    UrlResolver.openUrl(url);
                    return false;
                } else if (UrlResolver.isIntentProtocol(url)) {
                    UrlResolver.openRequiredIntent(url);
                    return false;
                } else if (UrlResolver.isMarketProtocol(url)) {
                    UrlResolver.openRequiredMarket(url);
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    protected void loadCollectionData() {
        navigationActor.loadCollectionData();
    }

    @JavascriptInterface
    public void resizeWebView(final float newHeight) {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fragment may have lost its view between the script call and this post, so a
                // detached view is left alone.
                if (getView() == null || !getView().isAttachedToWindow()) return;
                float density = getResources().getDisplayMetrics().density;
                float pxHeight = newHeight * density;
                webHtmlView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) pxHeight));
                // If nothing can scroll yet, the new height may not have been laid out. A one-shot
                // global layout listener checks again after the next layout pass and enables app
                // bar scrolling only if scrolling became possible. It removes itself either way,
                // so short content leaves the header fixed.
                if (!nestedScrollView.canScrollVertically(-1) && !nestedScrollView.canScrollVertically(+1)) {
                    nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (nestedScrollView.canScrollVertically(-1) || nestedScrollView.canScrollVertically(+1)) {
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        enableAppBarScroll();
                                    }
                                });
                            }
                            nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                } else {
                    enableAppBarScroll();
                }
            }
        });
    }

    /**
     * Reverses setToolbar: the host's current toolbar becomes the action bar again, its color and
     * the status bar color are reapplied, and ToolbarUtils flags are set so the drawer toggle and
     * the toolbar shadow are restored later.
     */
    private void restoreCurrentToolbar() {
        Toolbar currentToolbar = getCurrentInternalToolbar();
        if (currentToolbar != null) {
            setActivityActionBar(currentToolbar);
            currentToolbar.setVisibility(View.VISIBLE);
            setToolbarColor();
            ToolbarUtils.setIsStatusBarColorChanged(true);
            setStatusBarColor();

            if (ToolbarUtils.getDrawerToggle() != null) {
                ToolbarUtils.getDrawerToggle().setDrawerIndicatorEnabled(false);
                ToolbarUtils.getDrawerToggle().syncState();
            }
            ToolbarUtils.setNeedResetDrawerToggle(true);
            ToolbarUtils.setNeedRestoreCurrentShadow(true);
        }
    }

    /**
     * Moves the title into the toolbar when the scroll offset reaches the header title's measured
     * height, and clears it when scrolling back above. The toolbar-title checks make each change
     * happen once per crossing rather than on every scroll event. For example, with a 180 px
     * header title, scrolling to 200 sets the title, collapses the app bar and drops the share
     * container by the toolbar height; going back to 150 clears the title and sets that margin to
     * 0.
     */
    private void setUiEventHandlers() {
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int headerTitleHeight = headerTitle.getMeasuredHeight();
                if (scrollY >= headerTitleHeight && (getActivityActionBar().getTitle() == null || getActivityActionBar().getTitle() == "")) {
                    toolbarTitle = headerTitle.getText().toString();
                    setToolbarTitle();
                    // Without a header image the toolbar sits on the panel color, so the panel
                    // foreground color is used. With an image, MyHeaderImageControllerListener
                    // picks the color instead.
                    if (navigationActor.getPageActorItem() != null && navigationActor.getPageActorItem().getImageFileId() == null) {
                        ToolbarUtils.setToolbarForegroundColor(internalToolbar, navigationActor.getPanelForegroundColor(), getCurrentActivity());
                    }
                    appBarLayout.setExpanded(false);
                    // The margin keeps the share container below the collapsed toolbar.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareManagerContainer.getLayoutParams();
                    params.topMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
                } else if (scrollY < headerTitleHeight && (getActivityActionBar().getTitle() != null && getActivityActionBar().getTitle() != "")) {
                    toolbarTitle = "";
                    setToolbarTitle();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareManagerContainer.getLayoutParams();
                    params.topMargin = 0;
                }
            }
        });
    }

    private void setHeader() {

        // Runs only when the base allows changing the toolbar. It first reinstalls the toolbar,
        // then returns if the fragment has lost its view, because everything after that touches
        // views and resources.
        if (isAllowChangeToolbar()) {
            setToolbar();
            if (getView() == null || !isAdded() || isDetached()) {
                return;
            }
            final NewsCatalogItem newsItem = navigationActor.getPageActorItem();

            if (newsItem != null) {
                navigationActor.getPanelForegroundColor();
                // With an image, the app bar and toolbar become transparent over a center-cropped
                // image, and the panel color serves as placeholder while it loads.
                if (newsItem.getImageFileId() != null) {
                    headerBackgroundImage.setVisibility(View.VISIBLE);
                    headerBackgroundImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    headerBackgroundImage.getHierarchy().setPlaceholderImage(new ColorDrawable(navigationActor.getPanelBackgroundColor()));

                    // Image request waits for the view's measured width
                    headerBackgroundImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Until getBackendImageUri returns a URI, the listener stays
                            // registered and returns false, which cancels that draw pass. Once the
                            // controller is set, the listener removes itself and lets the draw
                            // proceed.
                            Uri uri = GarnetecServiceClient.getBackendImageUri(newsItem.getImageFileId(), headerBackgroundImage.getMeasuredWidth(), null);
                            if (uri != null) {
                                ImageRequest request = ImageRequest.fromUri(uri);
                                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(request)
                                        .setControllerListener(new MyHeaderImageControllerListener())
                                        .build();
                                headerBackgroundImage.setController(controller);
                                headerBackgroundImage.getViewTreeObserver().removeOnPreDrawListener(this);
                                return true;
                            }
                            return false;
                        }
                    });

                    headerBackgroundImage.setOnClickListener(new HeaderImageClickListener());
                    appBarLayout.setBackgroundColor(Color.TRANSPARENT);
                    internalToolbar.setBackgroundColor(Color.TRANSPARENT);
                    // When comments are off, the status bar is made translucent. If that took
                    // effect for this window, the shadow, the app bar height, the toolbar height
                    // and the toolbar's top padding each grow by the status bar height so the
                    // image runs beneath it. For example, a 24 px status bar with a 56 px toolbar
                    // gives an 80 px toolbar padded 24 px at the top.
                    if (!CommentsManager.getInstance().isEnabledForCollectionAndItem(navigationActor.getSchemaId(), newsItem)) {
                        setStatusBarTranslucent();

                        if (ToolbarUtils.isIsStatusBarTranslucent(getCurrentActivity().getWindow().hashCode())) {
                            statusBarShadow.setVisibility(View.VISIBLE);
                            statusBarShadow.getLayoutParams().height = getStatusBarHeight();
                            appBarLayout.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.npa_header_height) + getStatusBarHeight();
                            internalToolbar.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.toolbar_height) + getStatusBarHeight();
                            internalToolbar.setPadding(0, getStatusBarHeight(), 0, 0);
                        }
                    } else {
                        // With comments on, the app bar still grows by the status bar height, but
                        // the status bar gets a solid color instead of turning translucent.
                        appBarLayout.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.npa_header_height) + getStatusBarHeight();
                        setStatusBarColor();
                    }
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareManagerContainer.getLayoutParams();
                    params.topMargin = 0;
                } else {
                    // Without an image, the header is collapsed into a plain toolbar in the panel
                    // colors, and the share container sits below it.
                    appBarLayout.setExpanded(false);
                    headerBackgroundImage.setVisibility(View.GONE);

                    setToolbarColor(internalToolbar);
                    appBarLayout.setBackgroundColor(navigationActor.getPanelBackgroundColor());

                    setStatusBarColor();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareManagerContainer.getLayoutParams();
                    params.topMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
                }
            }
        }
    }

    private void setPageContent() {
        final NewsCatalogItem newsItem = navigationActor.getPageActorItem();
        // Returns without changes when the item is missing or the fragment is not attached.
        if (newsItem == null || !isAdded() || isDetached()) {
            return;
        }

        // With comments enabled, the comments-loaded closure enables app bar scrolling once the
        // page, comments included, becomes scrollable. It then clears itself so it acts once.
        if (CommentsManager.getInstance().isEnabledForCollectionAndItem(navigationActor.getSchemaId(), newsItem)) {
            commentsView.setOnCommentsLoadedClosure(new ExecuteOnViewClosure() {
                @Override
                public void execute() {
                    if (!nestedScrollView.canScrollVertically(-1) && !nestedScrollView.canScrollVertically(+1)) {
                        nestedScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            // If the first layout pass after the comments load is already
                            // scrollable, the listener is removed at once. Otherwise that pass is
                            // skipped, and the listener is removed on the next pass whether or not
                            // scrolling became possible.
                            boolean skipRemoveObserver = true;

                            @Override
                            public void onGlobalLayout() {
                                if (nestedScrollView.canScrollVertically(-1) || nestedScrollView.canScrollVertically(+1)) {
                                    skipRemoveObserver = false;
                                    getCurrentActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            enableAppBarScroll();
                                            GarnetecLogger.logInfo("NPA_scroll", "Enable scroll");
                                        }
                                    });
                                } else {
                                    GarnetecLogger.logInfo("NPA_scroll", "Skip enable scroll");
                                }
                                if (skipRemoveObserver) {
                                    skipRemoveObserver = false;
                                    GarnetecLogger.logInfo("NPA_scroll", "Skip remove  enable scroll observer");
                                } else {
                                    commentsView.setOnCommentsLoadedClosure(null);
                                    nestedScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    GarnetecLogger.logInfo("NPA_scroll", "Remove  enable scroll observer");
                                }
                            }
                        });
                    } else {
                        // Already scrollable: scrolling is enabled right away and the closure is
                        // cleared.
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                enableAppBarScroll();
                                GarnetecLogger.logInfo("CRV_scroll", "NPA Enable scroll");
                            }
                        });
                        commentsView.setOnCommentsLoadedClosure(null);
                    }
                }
            });
        }

        // Pushes the item into the data-bound layout fields and forces a rebind.
        binding.setItem(newsItem);
        binding.notifyChange();

        // An empty title leaves the header text as it was.
        if (!newsItem.getTitle().isEmpty()) {
            headerTitle.setText(newsItem.getTitle());
        }

        if (newsItem.getPublishedAtDate() != null) {
            // Calendar.getInstance uses the device's default time zone, and SimpleDateFormat its
            // default locale for month names. An exact 00:00 is treated as date only: 00:00 gives
            // just the "d MMMM yyyy" part, while 14:07 appends ", 14:07".
            Calendar newsItemPublishedDate = Calendar.getInstance();
            newsItemPublishedDate.setTime(newsItem.getPublishedAtDate());
            int hour = newsItemPublishedDate.get(Calendar.HOUR_OF_DAY);
            int minute = newsItemPublishedDate.get(Calendar.MINUTE);
            String publishedAtText = null;
            if (hour == 0 && minute == 0) {
                publishedAtText = new SimpleDateFormat("d MMMM yyyy").format(newsItemPublishedDate.getTime());
            } else {
                publishedAtText = new SimpleDateFormat("d MMMM yyyy, HH:mm").format(newsItemPublishedDate.getTime());
            }
            if (publishedAtText != null) {
                headerPublishedAtTime.setText(publishedAtText);
            }
            relativePublishedAtLayout.setVisibility(View.VISIBLE);
        }
        // Attachments and tags are filled before the body HTML is loaded with the configuration
        // CSS. The body's load in turn drives resizeWebView.
        setAttachments(newsItem);
        setTags();
        setWebViewContent(navigationActor.getPageActorItem().getDescription(), navigationActor.getConfigurationCss());
    }

    /**
     * Rebuilds the attachment list from scratch on every call, and the container stays hidden when
     * the list is null or empty. A view returned by the item may still belong to an earlier
     * parent, so it is detached first, since addView throws for a child that already has a parent.
     */
    private void setAttachments(NewsCatalogItem newsItem) {
        List<View> attachmentViewList = newsItem.getAttachmentsViews(attachmentsContainer, false);
        attachmentsContainer.setVisibility(View.GONE);
        attachmentsContainer.removeAllViews();
        if (attachmentViewList != null && attachmentViewList.size() > 0) {
            for (View attachmentView : attachmentViewList) {
                if (attachmentView.getParent() != null) {
                    ((ViewGroup) attachmentView.getParent()).removeView(attachmentView);
                }
                attachmentsContainer.addView(attachmentView);
            }
            attachmentsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on a background thread tied to the navigation actor, but every view change is posted to
     * the UI thread. Those posts run in order, so the container is cleared before tags are added
     * and made visible only after them. Tags with an empty title are skipped. With no tags the
     * container is hidden; if the fragment is not added, nothing changes.
     */
    private void setTags() {
        final NewsCatalogItem newsItem = navigationActor.getPageActorItem();
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                if (newsItem == null || newsItem.getTags() == null || newsItem.getTags().isEmpty()) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            flexboxTagsContainer.setVisibility(View.GONE);
                        }
                    });
                } else {
                    if (isAdded()) {
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                flexboxTagsContainer.removeAllViews();
                            }
                        });
                        for (final TagItem tag : newsItem.getTags()) {
                            if (!tag.getTitle().isEmpty()) {
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        flexboxTagsContainer.addView(createTagView(tag));
                                    }
                                });
                            }
                        }
                        getCurrentActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                flexboxTagsContainer.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        });
    }

    @Nonnull
    private TextView createTagView(final TagItem tag) {
        TextView textView = new TextView(requireContext());

        FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.npa_tag_view_height));
        param.setMargins(getResources().getDimensionPixelSize(R.dimen.npa_tag_view_margin), getResources().getDimensionPixelSize(R.dimen.npa_tag_view_margin), 0, 0);
        textView.setLayoutParams(param);
        textView.setPadding(getResources().getDimensionPixelSize(R.dimen.npa_tag_view_padding), getResources().getDimensionPixelSize(R.dimen.npa_tag_view_padding), getResources().getDimensionPixelSize(R.dimen.npa_tag_view_padding), getResources().getDimensionPixelSize(R.dimen.npa_tag_view_padding));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.npa_tag_view_textSize));
        textView.setTextColor(getResources().getColor(R.color.npa_tag_view_text));
        textView.setTextAppearance(requireContext(), R.style.GarnetecBaseTheme_TextView_Roboto);
        textView.setBackground(AppCompatResources.getDrawable(requireContext(), R.drawable.npa_tag_view_background));

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                navigationActor.navigateToTag(tag);
            }
        });
        textView.setText(tag.getTitle());
        return textView;
    }

    private void enableAppBarScroll() {
        // SCROLL with EXIT_UNTIL_COLLAPSED lets the header scroll away until only the toolbar is
        // left, and the scroll view is told to take the app bar into account.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        collapsingToolbarLayout.setLayoutParams(params);
        nestedScrollView.setCheckCanScrollByAppBar(true);
    }

    private void disableAppBarScroll() {
        // Flags of 0 pin the header so it cannot scroll. This is the starting state until the
        // content proves tall enough.
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        params.setScrollFlags(0);
        collapsingToolbarLayout.setLayoutParams(params);
        nestedScrollView.setCheckCanScrollByAppBar(false);
    }

    /**
     * Debounces header taps: a tap within 600 ms of the last accepted one is ignored. For example,
     * taps at 1000 ms and 1400 ms of elapsed realtime let only the first through, since 400 is
     * below 600. Starting at 0 lets the first tap pass.
     */
    private class HeaderImageClickListener implements View.OnClickListener {
        private long headerImageClickTime = 0;
        private static final int HEADER_IMAGE_CLICK_DELAY_IN_MILLISECONDS = 600;

        @Override
        public void onClick(View view) {
            final NewsCatalogItem newsItem = navigationActor.getPageActorItem();
            if ((SystemClock.elapsedRealtime() - headerImageClickTime) >= HEADER_IMAGE_CLICK_DELAY_IN_MILLISECONDS && newsItem != null) {
                headerImageClickTime = SystemClock.elapsedRealtime();
                // The photo viewer actor is built off the UI thread, with the header image's file
                // id as its fileIds parameter, and the root actor presents it modally.
                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    @Override
                    public void run() {
                        final String NEWS_PAGE_PHOTO_VIEWER_ACTOR_NAME = "PhotoViewerActor";
                        final JsonObject configurationParamsJson = new JsonObject();
                        configurationParamsJson.addProperty("fileIds", newsItem.getImageFileId());
                        BaseNavigationActor photoViewerActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                            setName(NEWS_PAGE_PHOTO_VIEWER_ACTOR_NAME);
                            setParamsString(configurationParamsJson.toString());
                        }});
                        GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor()
                                .presentModalActor(photoViewerActor);
                    }
                });
            }
        }
    }

    /**
     * Picks the toolbar foreground color from how the header image turned out: white over a loaded
     * image with the scrim shown for contrast, or the panel foreground color with no scrim when
     * loading fails.
     */
    private class MyHeaderImageControllerListener extends BaseControllerListener<ImageInfo> {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            imageScrim.setVisibility(View.VISIBLE);
            ToolbarUtils.setToolbarForegroundColor(internalToolbar, Color.WHITE, getCurrentActivity());
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            imageScrim.setVisibility(View.GONE);
            ToolbarUtils.setToolbarForegroundColor(internalToolbar, navigationActor.getPanelForegroundColor(), getCurrentActivity());
        }
    }
}
