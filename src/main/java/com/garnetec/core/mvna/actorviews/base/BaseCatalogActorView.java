/*
 * Base screen for a scrollable catalog whose items come from a navigation actor, with
 * pull-to-refresh, page-by-page loading, a tag filter, a search field in the toolbar and an
 * empty-favorites placeholder. onCreateView finds the views, registers this view's closures on the
 * actor, builds the adapter, sizes a page and asks the actor for the first load. The actor answers
 * through onItemsLoadedClosure, which fills the adapter or picks one placeholder, and through
 * other closures that clear the list, close the search panel or open the filter picker. Search
 * panel state (searchPanelVisible, needRestoreSearchPanel, previousCustomView) survives actor
 * visibility changes. UI work goes through runOnUiThread, which drops it once the fragment is
 * detached.
 */
package com.garnetec.core.mvna.actorviews.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnetec.core.R;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.controls.TagFilter;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.dto.BaseItem;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.FavoritesUpdateListener;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.BottomNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.ToolbarUtils;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Generic over the stored item type and the catalog actor that drives it; the protected methods
 * (setRecyclerAdapter, emptySearchPanel, clearSearchPanel, showEmptyFavoritesPlaceholder and so
 * on) are the points a concrete catalog screen can override.
 */
public abstract class BaseCatalogActorView<ItemType extends RealmObject, ActorType extends BaseCatalogActor> extends BaseNavigationActorView<ActorType> {

    /**
     * Core localization key read by bindSearchPanel as the hint of the search field.
     */
    public static final String LOCALIZATION_CORE_SEARCH_KEY = "SearchButton.Placeholder";
    // Localization Keys
    public static final String LOCALIZATION_NO_RESULT_KEY = "NoResults";
    /**
     * Used with the current search string as its single argument for the "nothing found for this
     * search" message; LOCALIZATION_NO_RESULT_KEY is used when the selected tags leave the list
     * empty.
     */
    public static final String LOCALIZATION_NO_RESULT_REQUEST_KEY = "NoResultsForRequest";
    /**
     * Passed to RecyclerView.setItemViewCacheSize in setUiValues, so up to 20 off-screen item
     * views are kept bound.
     */
    public static final int DEFAULT_RECYCLER_ITEM_VIEW_CACHE_SIZE = 20;

    // View components
    protected Menu appbarMenu;
    /**
     * Hidden while the search panel is open or the tag menu is shown; the tag filter's close
     * listener makes it visible again when search is enabled and no panel is open.
     */
    protected MenuItem menuSearchItem;
    protected MenuItem filterMenuItem;
    protected RecyclerView catalogRecyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected TextView notFoundMessage;
    protected TextView searchNotFoundMessage;
    protected FrameLayout searchNotFoundFrame;
    protected FrameLayout notFoundTagsFrame;
    protected FrameLayout emptyFavoritesFrame;
    protected ImageView emptyFavoritesIcon;
    protected TagFilter tagFilter;
    // Layout Manager
    protected LinearLayoutManager catalogRecyclerLayoutManager;
    // Recycler Adapter
    protected BaseCatalogRecyclerAdapter catalogRecyclerAdapter;
    /**
     * Only ever cleared in this class, on a new search and when the panel closes with a reload;
     * subclasses decide what goes in it.
     */
    protected List<ItemType> loadedChildItems = new LinkedList<>();
    // Voice Search
    private static final int VOICE_SEARCH_REQUEST_CODE = 4242;
    /**
     * Set to true as the last step of showSearchPanel and to false as the last step of
     * hideSearchPanel; it decides whether the search icon shows and whether the panel controls are
     * locked or unlocked around the tag menu.
     */
    private boolean searchPanelVisible;
    /**
     * Raised in onActorInvisible when navigation hides an open panel, and cleared by whichever of
     * onActorVisible or onPrepareOptionsMenu reopens the panel first.
     */
    private boolean needRestoreSearchPanel;
    /**
     * Action bar custom view present before the first panel opening; it is captured only while
     * this field is null and never reset here, so later openings keep the first view.
     */
    private View previousCustomView;
    private FrameLayout tagFilterLayout;
    /**
     * Set when the first favorite is added while the actor is hidden; onActorVisible consumes it
     * and shows the tooltip then.
     */
    private boolean needShowTooltip;
    /**
     * Held so the same listener instance can be removed from FavoritesManager in onDestroy and
     * before a new one is registered.
     */
    private FavoritesUpdateListener favoritesUpdateListener;
    private Dialog addFirstFavoriteTooltipDialog;
    // Timers
    private Timer searchTimer = null;
    /**
     * Milliseconds after the last keystroke before a typed search runs: typing "a" then "b" 300 ms
     * apart cancels the first task, so one search for "ab" starts 800 ms after "b".
     */
    private final long SEARCH_DELAY = 800;

    // Empty favorites placeholder view
    private TextView emptyFavoritesTitle;
    private TextView emptyFavoritesText;
    private TextView emptyFavoritesButton;

    /**
     * Called by the actor to open the tag picker; the work runs on a background thread submitted
     * under the actor, so the actor's tag lists are read off the UI thread.
     */
    protected ExecuteOnViewClosure showSelectCatalogFilterClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {
                    if (tagFilter != null) {
                        // Only a non-empty selection is pushed, so a null or empty selection
                        // leaves the TagFilter's own filtered tags as they were.
                        if (navigationActor.getSelectedFilterTags() != null && navigationActor.getSelectedFilterTags().size() > 0) {
                            tagFilter.setFilteredTags(navigationActor.getSelectedFilterTags());
                        }
                        tagFilter.showSelectCatalogFilter(
                                navigationActor.getAvailableTags(),
                                navigationActor.getFilterViewOptions().getTagSelectionStages(), new ExecuteWithParamOnViewClosure<List<TagItem>>() {
                                    @Override
                                    public void execute(@Nullable List<TagItem> tags) {
                                        // A non-null list is applied as the new filter; a null
                                        // result means nothing was chosen, and the list is just
                                        // reloaded with the actor's current filter.
                                        if (tags != null) {
                                            navigationActor.setCatalogFilterTagItems(tags);
                                        }
                                        else {
                                            navigationActor.loadItems(true, false, true);
                                        }
                                    }
                                });
                    }
                }
            });

        }
    };
    /**
     * Null-checked because onDestroyView drops the adapter while the actor may still call this
     * closure.
     */
    protected ExecuteOnViewClosure clearAdapterClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (catalogRecyclerAdapter != null) {
                        catalogRecyclerAdapter.clearChildItems();
                    }
                }
            });
        }
    };
    /**
     * Installed in ToolbarUtils' static slot by onPrepareOptionsMenu; paired with the start
     * closure below, it brings back the filter icon indicator that was hidden while the toolbar
     * colors were changing.
     */
    protected ExecuteOnViewClosure onFinishChangeForegroundToolbarColorClosure = new ExecuteOnViewClosure() {

        @Override
        public void execute() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getTagFilter() != null && navigationActor.isTagsEnabled()) {
                        getTagFilter().setFilterIconIndicator();
                    }
                }
            });
        }
    };
    protected ExecuteOnViewClosure onStartChangeForegroundToolbarColorClosure = new ExecuteOnViewClosure() {

        @Override
        public void execute() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getTagFilter() != null && navigationActor.isTagsEnabled()) {
                        getTagFilter().hideFilterIconIndicator();
                    }
                }
            });
        }
    };
    /**
     * Receives each load result from the actor and chooses, in this order: show the items, show
     * the network error screen, show "no results for search", show the empty-favorites screen,
     * show "no results for tags", or just hide the loading footer. The order matters, since the
     * later checks only look at the adapter being empty.
     */
    protected ExecuteWithParamOnViewThrowableClosure<CollectionItems<ItemType>> onItemsLoadedClosure = new ExecuteWithParamOnViewThrowableClosure<CollectionItems<ItemType>>() {
        @Override
        public void execute(@Nullable final CollectionItems<ItemType> collectionChildItems) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Refreshes the tag filter from the actor on every result, so newly available
                    // tags appear after each load.
                    setTagFilterTags();
                    if (collectionChildItems != null && collectionChildItems.getItems() != null && collectionChildItems.getItems().size() > 0) {
                        // A running pull-to-refresh means this result replaces the list; otherwise
                        // it is the next page and is appended.
                        if (swipeRefreshLayout.isRefreshing()) {
                            catalogRecyclerAdapter.clearChildItems();
                        }
                        catalogRecyclerAdapter.addChildItems(collectionChildItems.getItems());
                        searchNotFoundFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);
                        // A page exactly as large as requested suggests more data, so the loading
                        // footer stays: with a page size of 40, 40 items keep the footer, while 25
                        // items hide it.
                        if (navigationActor.isInfinityScrollEnabled() && navigationActor.getLoadItemsCount() != null && collectionChildItems.getItems().size() == navigationActor.getLoadItemsCount()) {
                            catalogRecyclerAdapter.showLoading(true);
                        } else {
                            catalogRecyclerAdapter.showLoading(false);
                        }
                    } else if (collectionChildItems != null && collectionChildItems.isLoadError() && catalogRecyclerAdapter.getItemCount() == 0) {
                        catalogRecyclerAdapter.showLoading(false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.GONE);
                            }
                        });
                        // The retry closure asks for a full reload and shows the progress frame
                        // again until the next result arrives.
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
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSearchString() != null) {
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        searchNotFoundFrame.setVisibility(View.VISIBLE);
                        fallbackView.setVisibility(View.GONE);
                        searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, LOCALIZATION_NO_RESULT_REQUEST_KEY, new String[]{navigationActor.getSearchString()}));
                        catalogRecyclerAdapter.showLoading(false);
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && (navigationActor.isFavoritesOnly() || navigationActor.isFavoritesOnlyByTag()) && (navigationActor.getSelectedFilterTags() == null || navigationActor.getSelectedFilterTags().size() == 0)) {
                        searchNotFoundFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);
                        showEmptyFavoritesPlaceholder();
                        catalogRecyclerAdapter.showLoading(false);
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSelectedFilterTags() != null && navigationActor.getSelectedFilterTags().size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                emptyFavoritesFrame.setVisibility(View.GONE);
                                searchNotFoundFrame.setVisibility(View.GONE);
                                fallbackView.setVisibility(View.GONE);
                                notFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, LOCALIZATION_NO_RESULT_KEY, new String[]{navigationActor.getSearchString()}));
                                notFoundTagsFrame.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        catalogRecyclerAdapter.showLoading(false);
                    }
                    // Whatever branch ran, the full-screen progress frame is hidden and a running
                    // pull-to-refresh spinner is stopped.
                    loadingProgressFrame.setVisibility(View.GONE);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    };
    /**
     * Called by the actor on back press while this view is shown; it closes the search panel and
     * reloads the unfiltered list.
     */
    private ExecuteOnViewClosure onBackPressedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideSearchPanel(true);
                }
            });
        }
    };
    /**
     * The swipe stays disabled whenever the actor has pull-to-refresh turned off, whatever the
     * actor passes here.
     */
    private ExecuteWithParamOnViewClosure<Boolean> changeSwipeEnabledClosure = new ExecuteWithParamOnViewClosure<Boolean>() {
        @Override
        public void execute(@Nullable final Boolean isEnabled) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(navigationActor.isPullToRefreshEnabled() && isEnabled);
                    }
                }
            });
        }
    };
    private ExecuteOnViewClosure closeKeyboardClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideKeyboard();
                }
            });
        }
    };

    /**
     * The order matters: views are found before values and handlers use them, closures are set
     * before the first loadItems so its result reaches this view, and the adapter exists before
     * calculateAndSetLoadItemsCount reads its item layout.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View selfView = inflater.inflate(R.layout.fragment_base_catalog_actor, container, false);
        // When the actor does not request an options menu itself, the menu is enabled only if the
        // actor is currently visible.
        if (!this.navigationActor.isHasOptionsMenu()) {
            this.setHasOptionsMenu(this.isActorVisible());
        }
        getUiVariables(selfView);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();
        calculateAndSetLoadItemsCount();
        loadingProgressFrame.setVisibility(View.VISIBLE);
        // Cleared before loading so that exceptions inside runOnUiThread work are rethrown again;
        // onDestroyView sets it back.
        navigationActor.setDestroyingView(false);
        navigationActor.loadItems(true);
        return selfView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set once the view hierarchy exists, after onCreateView has configured the
        // toolbar.
        setToolbarTitle();
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);
        if (isFromNavigation) {
            // Reopening needs the menu to exist already; if it does not, the flag stays up and
            // onPrepareOptionsMenu reopens the panel once the menu is built.
            if (getNeedRestoreSearchPanel() && isActorVisible() && appbarMenu != null && appbarMenu.size() > 0) {
                showSearchPanel(navigationActor.getSearchString());
                setNeedRestoreSearchPanel(false);
            } else if (isSearchPanelVisible()) {
                ActionBar actionBar = getActivityActionBar();
                if (actionBar != null) {
                    changeBaseNavigationVisible(actionBar, false);
                }
            }
        }
        // A favorites change seen while this view was not visible only set this flag; the reload
        // happens here on return.
        if (navigationActor.isNeedReloadItems()) {
            loadingProgressFrame.setVisibility(View.VISIBLE);
            catalogRecyclerAdapter.clearChildItems();
            navigationActor.loadItems(true, false);
            navigationActor.setNeedReloadItems(false);
        }
        if (getNeedShowTooltip()) {
            setNeedShowTooltip(false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showTooltip();
                }
            });
        }
        // An open-screen analytics event is sent on every visibility change, from navigation or
        // not.
        analyticsSendOpenScreen();
    }

    @Override
    protected void onActorInvisible(boolean isFromNavigation) {
        super.onActorInvisible(isFromNavigation);
        // When the actor is hidden through navigation, the panel is closed without reload and
        // without restoring the custom view. The flag makes it reopen with the actor's search
        // string.
        if (isSearchPanelVisible() && isFromNavigation) {
            hideSearchPanel(false, false);
            setNeedRestoreSearchPanel(true);
        }
    }

    /**
     * The toolbar color closures live in static ToolbarUtils slots shared by all screens; they are
     * cleared only if they still hold this instance's closures, so another screen's registration
     * stays intact.
     */
    @Override
    public void onDestroy() {
        if (favoritesUpdateListener != null) {
            FavoritesManager.getInstance().removeFavoritesUpdateListener(navigationActor.getSchemaId(), favoritesUpdateListener);
            favoritesUpdateListener = null;
        }
        if (ToolbarUtils.getOnFinishChangeForegroundColorClosure() != null && ToolbarUtils.getOnFinishChangeForegroundColorClosure().equals(onFinishChangeForegroundToolbarColorClosure)) {
            ToolbarUtils.setOnFinishChangeForegroundColorClosure(null);
        }
        if (ToolbarUtils.getOnStartChangeForegroundColorClosure() != null && ToolbarUtils.getOnStartChangeForegroundColorClosure().equals(onStartChangeForegroundToolbarColorClosure)) {
            ToolbarUtils.setOnStartChangeForegroundColorClosure(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Set first so that UI runnables still queued after this point swallow their exceptions
        // instead of crashing.
        this.navigationActor.setDestroyingView(true);
        // A pending debounced search would otherwise fire after the view is gone.
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
        }
        if (catalogRecyclerAdapter != null) {
            catalogRecyclerAdapter = null;
        }
        // Detaching adapter, layout manager, animator and decorations leaves the RecyclerView with
        // no references to this screen's objects.
        if (catalogRecyclerView != null) {
            catalogRecyclerView.setAdapter(null);
            catalogRecyclerView.setLayoutManager(null);
            catalogRecyclerView.setItemAnimator(null);
            // Removing index 0 repeatedly works because the remaining decorations shift down after
            // each removal.
            while (catalogRecyclerView.getItemDecorationCount() > 0) {
                catalogRecyclerView.removeItemDecorationAt(0);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only a real orientation change with the empty-favorites screen showing is handled; the
        // margins are read again from dimension resources, which can differ per orientation.
        if (newConfig.orientation != getLastOrientation()) {
            if (emptyFavoritesFrame != null && emptyFavoritesFrame.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) emptyFavoritesIcon.getLayoutParams();
                iconLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.empty_favorites_icon_marginTop);
                RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) emptyFavoritesTitle.getLayoutParams();
                titleLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.empty_favorites_title_marginTop);
                RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) emptyFavoritesButton.getLayoutParams();
                buttonLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.empty_favorites_button_marginTop);

            }
        }
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getToolbarTitle();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Kept so showSearchPanel and hideSearchPanel can toggle the search item later.
        appbarMenu = menu;

        inflater.inflate(R.menu.menu_base_catalog, menu);

        menuSearchItem = menu.findItem(R.id.menu_base_catalog_search);
        if (navigationActor.isSearchEnabled()) {
            // Setting foreground color
            Drawable menuSearchItemImage = menuSearchItem.getIcon();
            if (menuSearchItemImage != null) {
                // mutate() gives this icon its own drawable state, so the color filter does not
                // tint other users of the same drawable resource.
                menuSearchItemImage.mutate();
                menuSearchItemImage.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
            // The icon is hidden while the panel is open, since the panel replaces it in the
            // toolbar.
            menuSearchItem.setVisible(!isSearchPanelVisible());
        } else {
            menuSearchItem.setVisible(false);
        }
        // The filter item is handed to the TagFilter, which manages its icon and indicator from
        // then on.
        if (getTagFilter() != null && navigationActor.isTagsEnabled()) {
            filterMenuItem = menu.findItem(R.id.menu_base_catalog_filter);
            getTagFilter().setFilterMenuItem(filterMenuItem);
            getTagFilter().setFilterIconIndicator();
            getTagFilter().showTagsMenuButton();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The toolbar color closures are claimed only by the visible actor, so a hidden catalog
        // does not take over the shared slots.
        if (isActorVisible()) {
            if (ToolbarUtils.getOnFinishChangeForegroundColorClosure() == null || !ToolbarUtils.getOnFinishChangeForegroundColorClosure().equals(onFinishChangeForegroundToolbarColorClosure)) {
                ToolbarUtils.setOnFinishChangeForegroundColorClosure(onFinishChangeForegroundToolbarColorClosure);
            }
            if (ToolbarUtils.getOnStartChangeForegroundColorClosure() == null || !ToolbarUtils.getOnStartChangeForegroundColorClosure().equals(onStartChangeForegroundToolbarColorClosure)) {
                ToolbarUtils.setOnStartChangeForegroundColorClosure(onStartChangeForegroundToolbarColorClosure);
            }
        }
        if (getNeedRestoreSearchPanel()) {
            showSearchPanel(navigationActor.getSearchString());
            setNeedRestoreSearchPanel(false);
        }
        if (getTagFilter() != null && navigationActor.isTagsEnabled()) {
            getTagFilter().showTagsMenuButton();
            // While ToolbarUtils is recoloring menu icons the indicator stays hidden; the finish
            // closure restores it afterwards.
            if (ToolbarUtils.isChangeMenuIconsColorProcessActive()) {
                getTagFilter().hideFilterIconIndicator();
            } else {
                getTagFilter().setFilterIconIndicator();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int menuItemId = item.getItemId();
        // Menu taps reach every attached catalog, so only the visible actor handles them; others
        // pass them to the superclass.
        if (this.isActorVisible()) {
            if (menuItemId == R.id.menu_base_catalog_search) {
                showSearchPanel();
                return true;
            } else if (menuItemId == R.id.menu_base_catalog_filter && getTagFilter() != null) {
                // Если кнопка поиска видима, скрываем её
                if (menuSearchItem != null && menuSearchItem.isVisible()) {
                    menuSearchItem.setVisible(false);
                }
                // Если панель поиска видима то блокируем кнопки на ней
                else if (isSearchPanelVisible()) {
                    lockSearchPanel(getActivityActionBar().getCustomView());
                }

                // The tag filter's close listener undoes the hiding or locking above.
                getTagFilter().showTagsMenu();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Вью - компоненты
     */

    @Override
    protected void getUiVariables(@Nonnull View selfView) {
        super.getUiVariables(selfView);
        this.catalogRecyclerView = (RecyclerView) selfView.findViewById(R.id.recycler_catalog_view);
        this.swipeRefreshLayout = (SwipeRefreshLayout) selfView.findViewById(R.id.swipe_catalog_refresh_layout);
        this.searchNotFoundFrame = (FrameLayout) selfView.findViewById(R.id.frame_search_not_found);
        this.searchNotFoundMessage = (TextView) selfView.findViewById(R.id.text_search_not_found_message);
        this.notFoundMessage = (TextView) selfView.findViewById(R.id.text_not_found_message);
        this.notFoundTagsFrame = (FrameLayout) selfView.findViewById(R.id.frame_not_found);
        this.emptyFavoritesFrame = (FrameLayout) selfView.findViewById(R.id.frame_empty_favorites);
        this.emptyFavoritesIcon = (ImageView) selfView.findViewById(R.id.image_empty_favorites_icon);
        this.emptyFavoritesTitle = (TextView) selfView.findViewById(R.id.text_empty_favorites_title);
        this.emptyFavoritesText = (TextView) selfView.findViewById(R.id.text_empty_favorites_text);
        this.emptyFavoritesButton = (TextView) selfView.findViewById(R.id.button_empty_favorites);
        this.tagFilterLayout = (FrameLayout) selfView.findViewById(R.id.frame_tag_filter);
    }

    @Override
    protected void removeNavigationActorClosures() {
        this.navigationActor.setOnItemsLoadedClosure(null);
        this.navigationActor.setOnBackPressedClosure(null);
        this.navigationActor.setClearAdapterClosure(null);
        this.navigationActor.setChangeSwipeEnabledClosure(null);
        this.navigationActor.setCloseKeyboardClosure(null);
        this.navigationActor.setShowSelectCatalogFilterClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        this.navigationActor.setOnItemsLoadedClosure(onItemsLoadedClosure);
        this.navigationActor.setOnBackPressedClosure(onBackPressedClosure);
        this.navigationActor.setClearAdapterClosure(clearAdapterClosure);
        this.navigationActor.setChangeSwipeEnabledClosure(changeSwipeEnabledClosure);
        this.navigationActor.setCloseKeyboardClosure(closeKeyboardClosure);
        this.navigationActor.setShowSelectCatalogFilterClosure(showSelectCatalogFilterClosure);
    }

    /**
     * Вью - обработчики событий
     */

    protected void setUiValues() {
        if (swipeRefreshLayout != null) {
            this.swipeRefreshLayout.setEnabled(this.navigationActor.isPullToRefreshEnabled());
            swipeRefreshLayout.setColorSchemeResources(android.R.color.black,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        }
        catalogRecyclerView.setItemViewCacheSize(DEFAULT_RECYCLER_ITEM_VIEW_CACHE_SIZE);
        catalogRecyclerView.setDrawingCacheEnabled(true);
        catalogRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        if (tagFilterLayout != null) {
            // The TagFilter takes its colors and filter options from the actor at creation time;
            // later color changes on the actor are not passed to it here.
            tagFilter = new TagFilter(this,
                    tagFilterLayout,
                    navigationActor.getPanelAccentColor(),
                    navigationActor.getPanelForegroundColor(),
                    navigationActor.getPanelBackgroundColor(),
                    navigationActor.getAccentColor(),
                    navigationActor.getAccentTextColor(),
                    navigationActor.getFilterViewOptions());
        }
    }

    protected void setUiEventHandlers() {
        if (navigationActor.isInfinityScrollEnabled()) {
            // Page loading is wired only when the actor has infinity scroll on; without it no
            // scroll listener exists and the first load is the only one.
            catalogRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only downward scrolling can trigger the next page.
                    if (dy > 0) {
                        int visibleItemCount = catalogRecyclerLayoutManager.getChildCount();
                        int totalItemCount = catalogRecyclerLayoutManager.getItemCount();
                        int pastVisiblesItems = catalogRecyclerLayoutManager.findFirstVisibleItemPosition();

                        if (!navigationActor.isAllItemsLoaded() && !navigationActor.isLoadingData()) {
                            // Loads when the last visible row is within one screenful of the end:
                            // with 6 visible rows, first visible at 30 and 40 rows total, 30 + 6 =
                            // 36 >= 40 - 6 = 34, so the next page is requested.
                            if ((pastVisiblesItems + visibleItemCount) >= (totalItemCount - visibleItemCount)) {
                                Integer loadItemsCount = navigationActor.getLoadItemsCount();

                                // A null page size means calculateAndSetLoadItemsCount did not
                                // compute one, and no next page is requested.
                                if (loadItemsCount != null) {
                                    navigationActor.loadItems(false);
                                }
                            }
                        }
                    }
                }
            });
        }

        if (navigationActor.isPullToRefreshEnabled() && swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The refresh panel is hidden first so only the swipe spinner shows progress.
                    if (refreshPanelLayout != null && refreshPanelLayout.getVisibility() == View.VISIBLE) {
                        refreshPanelLayout.setVisibility(View.GONE);
                    }
                    // Off the UI thread it first asks for the current user profile with its
                    // boolean set to true, then reloads from the start.
                    ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                        @Override
                        public void run() {
                            UserProfileManager.getInstance().getCurrentUserProfile(true);
                            navigationActor.loadItems(true, true);
                        }
                    });
                }
            });
        }

        // A listener is needed only when favorites decide the list contents or appear as a tag;
        // any previous listener is removed first so repeated calls never leave two registered.
        if (navigationActor.isFavoritesOnly() || navigationActor.getFavoritesInTags()) {
            if (favoritesUpdateListener != null) {
                FavoritesManager.getInstance().removeFavoritesUpdateListener(navigationActor.getSchemaId(), favoritesUpdateListener);
                favoritesUpdateListener = null;
            }
            favoritesUpdateListener = new FavoritesUpdateListener() {
                @Override
                public void onFavoritesUpdate(boolean addFavorite) {
                    // When the list shows only favorites it must change: immediately if visible
                    // and the actor wants that, else on the next onActorVisible.
                    if (navigationActor.isFavoritesOnly() || navigationActor.isFavoritesOnlyByTag()) {
                        if (isVisible() && navigationActor.isRefreshImmediatelyOnFavoritesChanged()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingProgressFrame.setVisibility(View.VISIBLE);
                                    catalogRecyclerAdapter.clearChildItems();
                                    navigationActor.loadItems(true, false);
                                }
                            });
                        } else {
                            navigationActor.setNeedReloadItems(true);
                        }
                    } else if (addFavorite && navigationActor.isTagsEnabled() && navigationActor.getFavoritesInTags() && FavoritesManager.getInstance().isFirstAddFavorite()) {
                        if (isActorVisible()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showTooltip();
                                }
                            });
                        } else {
                            setNeedShowTooltip(true);
                        }
                    }
                }
            };
            FavoritesManager.getInstance().addFavoritesUpdateListener(navigationActor.getSchemaId(), favoritesUpdateListener);
        }

        if (tagFilter != null) {
            // Reset clears every kind of selection on the actor (tags, custom tags, date) before
            // applying an empty filter, so the reload sees no filter.
            tagFilter.setOnResetButtonListener(new ExecuteOnViewClosure() {
                @Override
                public void execute() {
                    notFoundTagsFrame.setVisibility(View.GONE);
                    loadingProgressFrame.setVisibility(View.VISIBLE);
                    catalogRecyclerAdapter.clearChildItems();
                    navigationActor.setSelectedFilterTags(new LinkedList<TagItem>());
                    navigationActor.setSelectedFilterCustomTags(new LinkedList<TagItem>());
                    navigationActor.setSelectedTagFilterDateItem(null);
                    navigationActor.setCatalogFilterTagItems(new LinkedList<TagItem>(), false);
                }
            });
            // Apply copies tags, custom tags and date from the TagFilter to the actor, then
            // applies the tag list, which leads to a fresh load.
            tagFilter.setOnApplyButtonListener(new ExecuteOnViewClosure() {
                @Override
                public void execute() {
                    notFoundTagsFrame.setVisibility(View.GONE);
                    loadingProgressFrame.setVisibility(View.VISIBLE);
                    catalogRecyclerAdapter.clearChildItems();
                    navigationActor.setSelectedFilterTags(tagFilter.getFilteredTags());
                    navigationActor.setSelectedFilterCustomTags(tagFilter.getFilteredCustomTags());
                    navigationActor.setSelectedTagFilterDateItem(tagFilter.getFilterByDateItem());
                    navigationActor.setCatalogFilterTagItems(tagFilter.getFilteredTags(), false);
                }
            });
            // Undoes what onOptionsItemSelected did before opening the tag menu: shows the search
            // icon again or unlocks the open panel.
            tagFilter.setOnCloseListener(new ExecuteOnViewClosure() {
                @Override
                public void execute() {
                    if (menuSearchItem != null && !menuSearchItem.isVisible() && navigationActor.isSearchEnabled() && !isSearchPanelVisible()) {
                        menuSearchItem.setVisible(true);
                    }
                    if (isSearchPanelVisible()) {
                        unlockSearchPanel(getActivityActionBar().getCustomView());
                    }
                }
            });
        }
    }

    public void scrollToTop() {
        if (catalogRecyclerLayoutManager != null) {
            // A smooth scroller aimed at position 0; nothing happens before the layout manager is
            // created.
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext());
            smoothScroller.setTargetPosition(0);
            catalogRecyclerLayoutManager.startSmoothScroll(smoothScroller);
        }
    }

    /**
     * RecyclerView
     */

    @SuppressWarnings("all")
    protected void setRecyclerAdapter() {
        // Uses generic BaseItem rows with the base item layout and the actor as parent model;
        // calculateAndSetLoadItemsCount measures this same layout.
        catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter(BaseItem.class, R.layout.partial_base_catalog_item);
        catalogRecyclerAdapter.setItemsParentModel(this.navigationActor);
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);

    }

    protected void setRecyclerLayoutManager() {
        // Built on getCurrentActivity(); the infinite scroll listener reads positions from this
        // manager.
        catalogRecyclerLayoutManager = new LinearLayoutManager(getCurrentActivity());
        catalogRecyclerView.setLayoutManager(catalogRecyclerLayoutManager);
    }

    /**
     * Построение данных на фрагменте
     */

    protected void calculateAndSetLoadItemsCount() {
        // Page size is five screens' worth of rows: one item view is inflated and measured at full
        // screen width, and the screen height is divided by its height with integer division.
        Integer loadItemsCount = null;

        if (navigationActor.isInfinityScrollEnabled()) {
            DisplayMetrics metrics = new DisplayMetrics();
            Activity currentActivity = getCurrentActivity();

            currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            View itemView = LayoutInflater.from(catalogRecyclerView.getContext()).inflate(catalogRecyclerAdapter.getItemLayoutId(), catalogRecyclerView, false);
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST);

            itemView.measure(widthMeasureSpec, heightMeasureSpec);
            // Example: a 1920 px tall screen and a 250 px item give 1920 / 250 = 7 rows, so 35
            // items are requested per page.
            loadItemsCount = 5 * (metrics.heightPixels / itemView.getMeasuredHeight());
        }
        // Null is stored when infinity scroll is off, which also stops the scroll listener from
        // loading more.
        navigationActor.setLoadItemsCount(loadItemsCount);
    }

    protected void showEmptyFavoritesPlaceholder() {
        showEmptyFavoritesPlaceholder(this.emptyFavoritesFrame, this.emptyFavoritesTitle, this.emptyFavoritesText, this.emptyFavoritesButton);
    }

    /**
     * Nothing is shown when the actor has no params; otherwise the frame becomes visible and each
     * of title, text and button appears only when its text is non-empty.
     */
    protected void showEmptyFavoritesPlaceholder(FrameLayout frame, TextView title, TextView text, TextView button) {
        final BaseCatalogActor.EmptyFavoritesParams emptyFavoritesParams = navigationActor.getEmptyFavoritesParams();
        if (emptyFavoritesParams != null) {
            if (emptyFavoritesParams.getTitle() != null && !emptyFavoritesParams.getTitle().isEmpty()) {
                title.setText(emptyFavoritesParams.getTitle());
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }

            if (emptyFavoritesParams.getText() != null && !emptyFavoritesParams.getText().isEmpty()) {
                text.setText(emptyFavoritesParams.getText());
                text.setVisibility(View.VISIBLE);
            } else {
                text.setVisibility(View.GONE);
            }

            // The button also needs an actor id; tapping it opens the "actor:" URL built from that
            // id through UrlResolver.
            if (emptyFavoritesParams.getButton() != null && !emptyFavoritesParams.getButton().isEmpty() && emptyFavoritesParams.getActorId() != null) {
                button.setText(emptyFavoritesParams.getButton());
                button.setTextColor(navigationActor.getPanelForegroundColor());
                ((GradientDrawable) button.getBackground().getCurrent()).setColor(navigationActor.getPanelBackgroundColor());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlResolver.openUrl("actor:" + emptyFavoritesParams.getActorId());
                    }
                });
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
            frame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the TagFilter's tags from the actor on a background thread submitted under the
     * actor, then posts the icon updates to the main looper.
     */
    protected void setTagFilterTags() {
        if (tagFilter != null && navigationActor != null) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                @Override
                public void run() {
                    if (navigationActor.isTagsEnabled()) {
                        // A "favorites" custom tag is offered only when the list is not
                        // favorites-only, favorites are shown among tags, and favorites are
                        // enabled for this collection's schema.
                        if (!navigationActor.isFavoritesOnly() && navigationActor.getFavoritesInTags() && FavoritesManager.getInstance().isEnabledForCollection(navigationActor.getSchemaId())) {
                            final TagItem favOnlyCustomTag = new TagItem() {{
                                setTitle(LocalizationManager.getClassLocalizedString(TagFilter.class, "FavoritesTitle"));
                                setId("fav_only_tag");
                                setIconResource(R.drawable.ic_tag_favorites);
                            }};
                            tagFilter.setAvailableCustomTags(new LinkedList<TagItem>() {{
                                add(favOnlyCustomTag);
                            }});
                            // When the list is restricted to favorites through that tag, the tag
                            // is also marked selected so the filter shows the current state.
                            if (navigationActor.isFavoritesOnlyByTag()) {
                                tagFilter.setFilteredCustomTags(new LinkedList<TagItem>() {{
                                    add(favOnlyCustomTag);
                                }});
                            }
                        }
                        tagFilter.setAvailableTags(navigationActor.getAvailableTags());
                        // As in showSelectCatalogFilterClosure, an empty selection leaves the
                        // filter's current tags untouched.
                        if (navigationActor.getSelectedFilterTags() != null && navigationActor.getSelectedFilterTags().size() > 0) {
                            tagFilter.setFilteredTags(navigationActor.getSelectedFilterTags());
                        }

                        if (navigationActor.getSelectedTagFilterDateItem() != null) {
                            tagFilter.setFilterByDateItem(navigationActor.getSelectedTagFilterDateItem());
                        }
                        // Indicator and menu button touch views, so they are posted to the main
                        // thread; tags-enabled is checked again when the post runs.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (navigationActor.isTagsEnabled()) {
                                    tagFilter.setFilterIconIndicator();
                                    tagFilter.showTagsMenuButton();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * An empty default text makes the panel request focus and open the keyboard.
     */
    protected void showSearchPanel() {
        showSearchPanel("");
    }

    /**
     * Used while the tag menu is open over the panel: the field and all three buttons stop taking
     * clicks and focus until unlockSearchPanel.
     */
    protected void lockSearchPanel(View view) {
        final EditText searchEditText = (EditText) view.findViewById(R.id.edit_text_catalog_search);
        final FrameLayout backButton = (FrameLayout) view.findViewById(R.id.frame_bca_search_back_button);
        final FrameLayout voiceButton = (FrameLayout) view.findViewById(R.id.frame_bca_search_voice_button);
        final FrameLayout clearButton = (FrameLayout) view.findViewById(R.id.frame_bca_search_clear_button);

        searchEditText.setEnabled(false);
        searchEditText.setClickable(false);
        searchEditText.setFocusable(false);
        backButton.setEnabled(false);
        backButton.setClickable(false);
        backButton.setFocusable(false);
        voiceButton.setEnabled(false);
        voiceButton.setClickable(false);
        voiceButton.setFocusable(false);
        clearButton.setEnabled(false);
        clearButton.setClickable(false);
        clearButton.setFocusable(false);
    }

    protected void unlockSearchPanel(View view) {
        final EditText searchEditText = (EditText) view.findViewById(R.id.edit_text_catalog_search);
        final FrameLayout backButton = (FrameLayout) view.findViewById(R.id.frame_bca_search_back_button);
        final FrameLayout voiceButton = (FrameLayout) view.findViewById(R.id.frame_bca_search_voice_button);
        final FrameLayout clearButton = (FrameLayout) view.findViewById(R.id.frame_bca_search_clear_button);

        searchEditText.setEnabled(true);
        searchEditText.setClickable(true);
        searchEditText.setFocusable(true);
        backButton.setEnabled(true);
        backButton.setClickable(true);
        backButton.setFocusable(true);
        voiceButton.setEnabled(true);
        voiceButton.setClickable(true);
        voiceButton.setFocusable(true);
        clearButton.setEnabled(true);
        clearButton.setClickable(true);
        clearButton.setFocusable(true);

        // After unlocking, focus returns to the field and the keyboard is forced open again.
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getCurrentActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, 0);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Wires a search toolbar view: tints, hint, back/voice/clear buttons, debounced typing and the
     * keyboard search action. A null color falls back to the panel foreground color.
     */
    protected void bindSearchPanel(@Nullable String defaultText, View view, @Nullable Integer colorSource, boolean isWithRequestFocus) {

        Integer color = colorSource;
        if (color == null) {
            color = navigationActor.getPanelForegroundColor();
        }
        final EditText searchEditText = (EditText) view.findViewById(R.id.edit_text_catalog_search);
        searchEditText.setTextColor(color);
        // Hint is the text color at alpha 96 of 255, about 38 percent opacity.
        searchEditText.setHintTextColor(searchEditText.getTextColors().withAlpha(96));
        searchEditText.setHint(navigationActor.getCoreLocalizedString(LOCALIZATION_CORE_SEARCH_KEY));

        final ImageView backIcon = (ImageView) view.findViewById(R.id.image_bca_search_back_button_icon);
        final ImageView voiceIcon = (ImageView) view.findViewById(R.id.image_bca_search_voice_button_icon);
        final ImageView clearIcon = (ImageView) view.findViewById(R.id.image_bca_search_clear_button_icon);

        backIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        voiceIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        clearIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        final FrameLayout backButton = (FrameLayout) view.findViewById(R.id.frame_bca_search_back_button);
        final FrameLayout voiceButton = (FrameLayout) view.findViewById(R.id.frame_bca_search_voice_button);
        final FrameLayout clearButton = (FrameLayout) view.findViewById(R.id.frame_bca_search_clear_button);

        // Back shows the progress frame and closes the panel with a reload, returning the list to
        // its unfiltered state.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.VISIBLE);
                            }
                        });
                        hideSearchPanel(true);
                    }
                });
            }
        });

        // Voice search starts a speech recognition intent through the ApplicationLifecycleManager
        // resolved from the IoC container.
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak the word");
                applicationLifecycleManager.startIntentForResult(intent, VOICE_SEARCH_REQUEST_CODE, new ExecuteWithParamsOnViewClosure<Intent, Boolean>() {
                    @Override
                    public void execute(@Nullable Intent intent, @Nullable Boolean isSucceeded) {
                        // Only the first recognition result is used; writing it into the field
                        // triggers the text watcher, which runs the debounced search.
                        if (isSucceeded && intent != null) {
                            ArrayList<String> results = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                            if (!results.isEmpty()) {
                                final String text = results.get(0);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        searchEditText.setText(text);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });

        // Clearing the text leads the watcher into its empty branch, which drops the search string
        // and reloads the full list.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearSearchPanel();
                        searchEditText.setText("");
                    }
                });
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending search, so only the last edit within the
                // delay fires.
                if (searchTimer != null) {
                    searchTimer.cancel();
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (s.length() >= 1) {
                    voiceButton.setVisibility(View.GONE);
                    clearButton.setVisibility(View.VISIBLE);

                    searchTimer = new Timer();
                    searchTimer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    // The task runs on the Timer thread; it skips the search while
                                    // a load is running or when the text equals the current search
                                    // string, and UI changes go through runOnUiThread.
                                    if (!navigationActor.isLoadingData() && (navigationActor.getSearchString() == null || !navigationActor.getSearchString().equals(s.toString()))) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingProgressFrame.setVisibility(View.VISIBLE);
                                            }
                                        });
                                        searchString(s.toString());
                                    }
                                }
                            },
                            SEARCH_DELAY
                    );
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            emptySearchPanel();
                            voiceButton.setVisibility(View.VISIBLE);
                            clearButton.setVisibility(View.GONE);
                            searchNotFoundFrame.setVisibility(View.GONE);
                            loadingProgressFrame.setVisibility(View.VISIBLE);
                            if (catalogRecyclerAdapter != null) {
                                catalogRecyclerAdapter.clearChildItems();
                            }
                            navigationActor.setSearchString(null);
                            navigationActor.loadItems(true);
                        }
                    });
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard search action runs the search at once instead of waiting for the
                // debounce delay.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadingProgressFrame.setVisibility(View.VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    View view = getCurrentActivity().getCurrentFocus();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    } else if (getView() != null) {
                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                    }

                    searchString(v.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        if (isWithRequestFocus) {
            searchEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getCurrentActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEditText, 0);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        // The default text is set last so the watcher sees it; because showSearchPanel has already
        // stored the same string on the actor, the timer's equality check skips a second search.
        if (defaultText != null && !defaultText.isEmpty()) {
            searchEditText.setText(defaultText);
        }
    }

    /**
     * Hook run when the field becomes empty; does nothing here.
     */
    protected void emptySearchPanel() {

    }

    /**
     * Hook run by the clear button before the text is emptied; here it only shows the progress
     * frame.
     */
    protected void clearSearchPanel() {
        loadingProgressFrame.setVisibility(View.VISIBLE);
    }

    protected void hideSearchPanel(boolean isWithReloadingItems) {
        hideSearchPanel(isWithReloadingItems, true);
    }

    /**
     * Closes the panel: hides the keyboard, restores the toolbar, shows the search icon and
     * optionally resets the search and reloads.
     */
    protected void hideSearchPanel(boolean isWithReloadingItems, boolean needRestorePrevCustomView) {
        InputMethodManager imm = (InputMethodManager) getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentActivity().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else if (getView() != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

        ActionBar actionBar = getActivityActionBar();
        if (actionBar != null) {
            // The saved custom view is put back when restoring is requested; otherwise the custom
            // area is turned off and home/up navigation is shown again.
            if (getPreviousCustomView() != null && needRestorePrevCustomView) {
                ActionBar.LayoutParams layoutParams = (ActionBar.LayoutParams) getPreviousCustomView().getLayoutParams();
                actionBar.setCustomView(getPreviousCustomView(), layoutParams);
            } else {
                actionBar.setCustomView(null);
                actionBar.setDisplayShowCustomEnabled(false);
                changeBaseNavigationVisible(actionBar, true);
            }
            setNavigationButton();
            setToolbarTitle();
        }

        // The search icon comes back even when search is disabled for the actor.
        if (appbarMenu != null) {
            MenuItem item = appbarMenu.findItem(R.id.menu_base_catalog_search);
            if (item != null) {
                item.setVisible(true);
            }
        }

        if (searchNotFoundFrame != null) {
            searchNotFoundFrame.setVisibility(View.GONE);
        }

        // Reloading drops the pending search, the search string and local items, then loads the
        // unfiltered list from the start.
        if (isWithReloadingItems) {
            if (searchTimer != null) {
                searchTimer.cancel();
                searchTimer = null;
            }
            setToolbarTitle();
            loadedChildItems.clear();
            if (catalogRecyclerAdapter != null) {
                catalogRecyclerAdapter.clearChildItems();
            }
            navigationActor.setSearchString(null);
            navigationActor.loadItems(true);
        }
        setSearchPanelVisible(false);
    }

    public boolean isSearchPanelVisible() {
        return searchPanelVisible;
    }

    public void setSearchPanelVisible(boolean searchPanelVisible) {
        this.searchPanelVisible = searchPanelVisible;
    }

    public void setNeedRestoreSearchPanel(boolean needRestoreSearchPanel) {
        this.needRestoreSearchPanel = needRestoreSearchPanel;
    }


    public boolean getNeedRestoreSearchPanel() {
        return needRestoreSearchPanel;
    }

    @Nullable
    public TagFilter getTagFilter() {
        return tagFilter;
    }

    public void setPreviousCustomView(@Nullable View previousCustomView) {
        this.previousCustomView = previousCustomView;
    }

    @Nullable
    public View getPreviousCustomView() {
        return previousCustomView;
    }

    /**
     * Runs the task on the activity's UI thread only while this fragment is still added; task
     * exceptions are rethrown unless the view is being destroyed, where they are dropped.
     */
    protected void runOnUiThread(final Runnable runnable) {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BaseCatalogActorView.this.isAdded()) {
                    try {
                        runnable.run();
                    } catch (Exception e) {
                        if (!navigationActor.isDestroyingView()) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the first-favorite tooltip at most once: it returns early when the first favorite has
     * already been marked, and marks it just before showing.
     */
    private void showTooltip() {
        if (!FavoritesManager.getInstance().isFirstAddFavorite()) {
            return;
        }
        final View tooltipView = getActivity().getLayoutInflater().inflate(R.layout.dialog_first_add_favorite_tooltip, null);
        addFirstFavoriteTooltipDialog = new Dialog(getContext());
        addFirstFavoriteTooltipDialog.setCancelable(true);
        ((TextView) tooltipView.findViewById(R.id.text_tooltip)).setText(LocalizationManager.getClassLocalizedString(TagFilter.class, "FavoritesTooltipText"));
        tooltipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addFirstFavoriteTooltipDialog.hide();
                        addFirstFavoriteTooltipDialog.cancel();
                    }
                });
            }
        });
        addFirstFavoriteTooltipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addFirstFavoriteTooltipDialog.setContentView(tooltipView);
        Window window = addFirstFavoriteTooltipDialog.getWindow();
        // Full-screen, transparent and without dimming, so the tooltip layout draws over the
        // screen and any tap on it closes the dialog.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FavoritesManager.getInstance().setFirstAddFavorite();
                addFirstFavoriteTooltipDialog.show();
            }
        });
    }

    /**
     * Stores the text as the actor's search string before binding, so restoring a panel does not
     * run the same search again; then swaps the toolbar title for the search view.
     */
    private void showSearchPanel(@Nullable String defaultText) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.partial_base_catalog_toolbar_search_view, null, false);
        navigationActor.setSearchString(defaultText);
        view.setBackgroundColor(navigationActor.getPanelBackgroundColor());
        bindSearchPanel(defaultText, view, null, defaultText == null || defaultText.isEmpty());
        // Убираем заголовок и вставляем форму по centerView
        clearToolbarTitle();

        ActionBar actionBar = getActivityActionBar();
        if (actionBar != null) {
            changeBaseNavigationVisible(actionBar, false);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT
            );
            // Only the first opening captures the action bar's custom view, so a second opening
            // does not save the search view itself.
            if (getPreviousCustomView() == null) {
                setPreviousCustomView(actionBar.getCustomView());
            }
            actionBar.setCustomView(view, layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);
        }

        if (appbarMenu != null) {
            MenuItem item = appbarMenu.findItem(R.id.menu_base_catalog_search);
            if (item != null) {
                item.setVisible(false);
            }
        }
        setSearchPanelVisible(true);
    }

    /**
     * Shows or hides home/up; the logo flag is toggled too when the actor's parent or grandparent
     * is a BottomNavigationActor that is also the real root actor.
     */
    private void changeBaseNavigationVisible(@Nonnull ActionBar actionBar, boolean isVisible) {
        actionBar.setDisplayHomeAsUpEnabled(isVisible);
        actionBar.setHomeButtonEnabled(isVisible);
        ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        boolean isNecessaryToSetLogo =
                applicationLifecycleManager.getRealRootActor() != null
                        && (navigationActor.getParent() != null
                        && (
                        navigationActor.getParent() instanceof BottomNavigationActor
                                && applicationLifecycleManager.getRealRootActor().equals(navigationActor.getParent())
                )
                        || (
                        navigationActor.getParent() != null
                                && navigationActor.getParent().getParent() != null
                                &&
                                (
                                        navigationActor.getParent().getParent() instanceof BottomNavigationActor
                                                && applicationLifecycleManager.getRealRootActor().equals(navigationActor.getParent().getParent())))
                );
        if (isNecessaryToSetLogo) {
            actionBar.setDisplayUseLogoEnabled(isVisible);
        }
    }

    /**
     * Empty strings and searches during a running load are ignored; otherwise an analytics event
     * is sent off the UI thread, and on the UI thread the list is cleared and loaded with the new
     * string.
     */
    private void searchString(@Nonnull final String searchString) {
        if (!searchString.isEmpty()) {
            if (!navigationActor.isLoadingData()) {
                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        String screenTitle = getAnalyticsScreenTitle(null);
                        AnalyticsUtils.getInstance().sendEvent("Catalog", "Searched",
                                null, searchString, getNavigationActor().getClass().getSimpleName(), screenTitle);
                    }
                });

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchNotFoundFrame.setVisibility(View.GONE);
                        loadedChildItems.clear();
                        if (catalogRecyclerAdapter != null) {
                            catalogRecyclerAdapter.clearChildItems();
                        }
                        navigationActor.setSearchString(searchString);
                        navigationActor.loadItems(true);
                    }
                });
            }
        }
    }

    /**
     * Blocks until the task has run or was cancelled before it started; a failure or an
     * interrupt is logged under the caller's tag and the wait goes on.
     */
    protected static void waitUntilDone(@Nonnull Future future, String tag) {
        while (!future.isDone()) {
            try {
                future.get();
            } catch (Exception e) {
                if (!future.isCancelled()) {
                    GarnetecLogger.logError(tag, e);
                }
            }
        }
    }

    private void setNeedShowTooltip(boolean needShowTooltip) {
        this.needShowTooltip = needShowTooltip;
    }

    private boolean getNeedShowTooltip() {
        return needShowTooltip;
    }

}
