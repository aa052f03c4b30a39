/*
 * Shows agenda sessions as a catalog, either as one list or as one tab per day-month group, and
 * keeps each session's live status current. Loaded items arrive in onAgendaItemsLoadedClosure. It
 * rebuilds the area lookup in areasHash, groups the items through groupChildItems on a background
 * task, and then picks one outcome: a single list, a tab strip built by createTabs with a pager
 * backed by AgendaCatalogTabAdapter, a search result list, or one of the empty, error or not-found
 * placeholders. A Timer started in onActorVisible and cancelled in onActorInvisible refreshes live
 * state once a minute. The last selected tab tag and position are kept across rebuilds so
 * createTabs can reselect the same day.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.controls.ControlSwipesViewPager;
import com.garnetec.core.dal.dto.AgendaItem;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogRecyclerViewItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.AgendaCatalogTitleItem;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;
import com.garnetec.core.mvna.navigationactors.AgendaCatalogActor;
import com.garnetec.core.mvna.navigationactors.MenuNavigationActor;
import com.garnetec.core.mvna.navigationactors.SegmentedNavigationActor;
import com.garnetec.core.mvna.navigationactors.TabsNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AgendaCatalogActorView extends
        BaseCatalogActorView<AgendaItem, AgendaCatalogActor> {

    private static final String TAG = "AgendaCatalogActorView";
    /**
     * Static, so it is shared by all instances: a new groupChildItems call from any view cancels
     * the previous grouping task while that task is still pending or running.
     */
    private static Future groupThreadFuture;

    // ui elements
    private RelativeLayout tabLayoutContainer;
    private TabLayout tabLayout;
    private ControlSwipesViewPager tabPager;
    private AgendaCatalogTabAdapter viewPagerAdapter;
    protected TextView emptyLiveOnlyMessage;
    protected FrameLayout emptyLiveOnlyFrame;
    private RelativeLayout relativeTabLayout;
    private SwipeRefreshLayout tabsSwipeRefreshLayout;

    /**
     * Key of the last chosen tab, which is the group's day-month text, possibly with zero-width
     * spaces appended; createTabs prefers it when the tabs are rebuilt.
     */
    private String lastSelectedTabTag;
    /**
     * Index of the last chosen tab. createTabs falls back to it when the stored tag is no longer a
     * key, and the live refresh uses it to pick the page whose rows are notified.
     */
    private Integer lastSelectedTabPosition;
    /**
     * True only while createTabs is adding tabs, so selection events fired by adding tabs do not
     * overwrite the stored tab tag and position.
     */
    private boolean tabCreateProcess;

    /**
     * Areas by id, used to attach the related area to each agenda item
     */
    private static final HashMap<String, AreaCatalogItem> areasHash = new HashMap<>();
    /**
     * Created anew in each onActorVisible and cancelled in onActorInvisible; its task runs on the
     * Timer's own thread, not on the UI thread.
     */
    private Timer updateItemsLiveStatus = null;

    public AgendaCatalogActorView() {
        super();
        // Field initializers run before this constructor body, so onAgendaItemsLoadedClosure is
        // already set when the base class closure field is pointed at it, and every load result
        // reaches this class's handling.
        onItemsLoadedClosure = onAgendaItemsLoadedClosure;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda_catalog_actor, container, false);

        // A menu of its own is requested only when the actor does not already report one, and then
        // only while the actor is visible.
        if (!navigationActor.isHasOptionsMenu()){
            setHasOptionsMenu(isActorVisible());
        }

        // The order matters: view fields are looked up before values, handlers and adapters use
        // them, and the actor closures are attached before loadItems so that the result reaches
        // onAgendaItemsLoadedClosure.
        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();
        // The progress frame stays visible until the final runnable of the load closure hides it.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        navigationActor.loadItems(true);
        return view;
    }

    @Override
    protected void onActorInvisible(boolean isFromNavigation){
        super.onActorInvisible(isFromNavigation);

        try {
            // Stops the minute tick so a hidden view is no longer refreshed; a failure while
            // cancelling is only logged.
            if (updateItemsLiveStatus != null) {
                updateItemsLiveStatus.cancel();
            }
        } catch (Exception ex) {
            GarnetecLogger.logError(TAG, ex);
        }

        // Brings back the toolbar shadow that the tab layout hides, but only when the view is
        // hidden through navigation.
        if(getCurrentToolbarShadow() != null && isFromNavigation){
            getCurrentToolbarShadow().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);

        // Runs one refresh right away so the live state is current without waiting for the first
        // tick. In live-only mode the cached items go through the whole load closure again, which
        // regroups them and drops sessions that are no longer live; otherwise only the rows of the
        // selected tab re-read their live binding.
        if (navigationActor.isLiveOnly() && onAgendaItemsLoadedClosure != null) {
            List<AgendaItem> items = navigationActor.getCachedItems();
            CollectionItems<AgendaItem> collection = new CollectionItems<>();
            collection.setItems(items);
            try {
                collection.setLoadId(null);
                onAgendaItemsLoadedClosure.execute(collection);
            } catch (Exception ex) {
                GarnetecLogger.logError(TAG, ex);
            }
        } else if (getLastSelectedTabPosition() != null && viewPagerAdapter != null) {
            viewPagerAdapter.updateChildItemsLive(getLastSelectedTabPosition());
        }

        // The first tick is aligned to the next whole minute and then repeats every 60,000 ms. For
        // example, at 10:15:42 adding a minute gives 10:16:42, and zeroing seconds and
        // milliseconds gives a first run at 10:16:00.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date ());
        cal.add(Calendar.MINUTE, 1);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        updateItemsLiveStatus = new Timer();
        updateItemsLiveStatus.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Same refresh as when the view becomes visible. This code runs on the Timer
                // thread, and the load closure posts its view changes through runOnUiThread.
                if (navigationActor.isLiveOnly() && onAgendaItemsLoadedClosure != null) {
                    List<AgendaItem> items = navigationActor.getCachedItems();
                    CollectionItems<AgendaItem> collection = new CollectionItems<>();
                    collection.setItems(items);
                    try {
                        collection.setLoadId(null);
                        onAgendaItemsLoadedClosure.execute(collection);
                    } catch (Exception ex) {
                        GarnetecLogger.logError(TAG, ex);
                    }
                } else if (getLastSelectedTabPosition() != null && viewPagerAdapter != null) {
                    viewPagerAdapter.updateChildItemsLive(getLastSelectedTabPosition());
                }
            }
        }, cal.getTime(), 1000 * 60);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is kept for the base class and cleared before inflating, so re-creating the
        // menu does not stack a second copy of the items.
        appbarMenu = menu;
        appbarMenu.clear();
        inflater.inflate(R.menu.menu_agenda_catalog, menu);
        //region Set SearchMenu Item
        menuSearchItem = menu.findItem(R.id.menu_base_catalog_search);
        if (navigationActor.isSearchEnabled()) {
            Drawable ico = menuSearchItem.getIcon();
            if (ico != null) {
                // mutate gives this icon its own drawable state, so the tint does not spread to
                // other users of the same icon resource.
                ico.mutate();
                ico.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
            // The toolbar search button is hidden while the search panel is already open.
            menuSearchItem.setVisible(!isSearchPanelVisible());
        } else {
            menuSearchItem.setVisible(false);
        }
        //endregion

        //region Set Tag Filter
        filterMenuItem = menu.findItem(R.id.menu_agenda_catalog_filter);
        // The tag filter takes over the filter item only when a filter exists and the actor has
        // tags enabled; otherwise the item is left as inflated.
        if (getTagFilter() != null && navigationActor.isTagsEnabled()) {
            getTagFilter().setFilterMenuItem(filterMenuItem);
            getTagFilter().setFilterIconIndicator();
            getTagFilter().showTagsMenuButton();
        }
        //endregion
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opening the tag menu first hides the search button, or locks an open search panel
        // through the action bar's custom view. Any other item goes to the base class.
        if (item.getItemId() == R.id.menu_agenda_catalog_filter && getTagFilter() != null) {
            if (menuSearchItem != null && menuSearchItem.isVisible()) {
                menuSearchItem.setVisible(false);
            } else if (isSearchPanelVisible()) {
                lockSearchPanel(getActivityActionBar().getCustomView());
            }
            getTagFilter().showTagsMenu();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        // The base class looks up the shared catalog views first; the views found here are the tab
        // strip, the pager and the live-only placeholder used only by this screen.
        super.getUiVariables(view);
        emptyLiveOnlyFrame = (FrameLayout) view.findViewById(R.id.frame_empty_live_only);
        emptyLiveOnlyMessage = (TextView) view.findViewById(R.id.text_empty_live_only);
        relativeTabLayout = (RelativeLayout)view.findViewById(R.id.relative_tabs_layout);
        tabLayout = (TabLayout)view.findViewById(R.id.tab_layout_agenda_catalog);
        tabLayoutContainer = (RelativeLayout)view.findViewById(R.id.relative_tab_layout_container);
        tabPager = (ControlSwipesViewPager)view.findViewById(R.id.pager_agenda_catalog);
        tabsSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_catalog_tabs_refresh_layout);
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();
        // Pull-to-refresh on the tab pages follows the actor setting, and the spinner cycles
        // through the four listed colors.
        if(tabsSwipeRefreshLayout != null) {
            tabsSwipeRefreshLayout.setEnabled(navigationActor.isPullToRefreshEnabled());
            tabsSwipeRefreshLayout.setColorSchemeResources(android.R.color.black, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
        }
        // The live-only placeholder text comes from the actor's localized strings.
        emptyLiveOnlyMessage.setText(navigationActor.getActorLocalizedString("EmptyLiveSessionsPlaceholderTitle"));
    }

    @Override
    protected void setRecyclerAdapter(){
        // The single-list adapter has two row kinds, agenda items and day titles, each with its
        // own layout; reuseOrCreateItemView builds the same kind of adapter for every pager page.
        catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter(
                AgendaCatalogItem.class, R.layout.partial_agenda_catalog_item);
        catalogRecyclerAdapter.addItemType(AgendaCatalogTitleItem.class, R.layout.partial_agenda_catalog_title_item);
        catalogRecyclerAdapter.setItemsParentModel(navigationActor);
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
    }

    @Override
    protected void setUiEventHandlers() {
        super.setUiEventHandlers();

        // Extending TabLayoutOnPageChangeListener keeps the tab strip in step with swipes. The
        // override also gates pull-to-refresh: a non-idle scroll state turns refresh off when it
        // is on, and any call that finds it off sets it back to the actor setting. super is called
        // last, so the tab strip still sees every state change.
        tabPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout){
            @Override
            public void onPageScrollStateChanged (int state){
                if(state != ViewPager.SCROLL_STATE_IDLE && tabsSwipeRefreshLayout.isEnabled()){
                    tabsSwipeRefreshLayout.setEnabled(false);
                } else if(!tabsSwipeRefreshLayout.isEnabled()) {
                    tabsSwipeRefreshLayout.setEnabled(navigationActor.isPullToRefreshEnabled());
                }

                super.onPageScrollStateChanged(state);
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab and marks its custom view selected, so the
                // header's color state list shows the selected color.
                tabPager.setCurrentItem(tab.getPosition());
                tab.getCustomView().setSelected(true);
                //Save state of elements on re-createActionBar
                if(getLastSelectedTabTag() != null && !isTabCreateProcess()) {
                    setLastSelectedTabTag((String)tab.getTag());
                    setLastSelectedTabPosition(tab.getPosition());
                }
                if(viewPagerAdapter != null) {
                    // Each tab change also refreshes the live flags of the newly shown page.
                    viewPagerAdapter.updateChildItemsLive(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //region set Pull to Refresh
        if(navigationActor.isPullToRefreshEnabled() && tabsSwipeRefreshLayout != null){
            // A pull hides the refresh panel, asks for the current user profile and reloads the
            // items. The load closure later removes the old tabs and stops this spinner.
            tabsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if(refreshPanelLayout != null && refreshPanelLayout.getVisibility() == View.VISIBLE) {
                        refreshPanelLayout.setVisibility(View.GONE);
                    }
                    UserProfileManager.getInstance().getCurrentUserProfile(true);
                    navigationActor.loadItems(true, true);
                }
            });
        }
        //endregion
    }

    /**
     * Handles every load result and picks one outcome in order. The order is: items present
     * (single list, tabs, live-only placeholder or search results); a load error while the list is
     * empty; an empty search; empty favorites with no selected tags; an empty result for selected
     * tags; and otherwise only stopping the loading row. View work is posted with runOnUiThread.
     * After the branches, a last runnable hides the progress frame and stops both spinners.
     */
    private ExecuteWithParamOnViewThrowableClosure<CollectionItems<AgendaItem>> onAgendaItemsLoadedClosure = new ExecuteWithParamOnViewThrowableClosure<CollectionItems<AgendaItem>>(){
        @Override
        public void execute(@Nullable CollectionItems<AgendaItem> parameter){
            // Before setRecyclerAdapter has run there is nothing to fill, so the result is
            // dropped.
            if(catalogRecyclerAdapter == null){
                return;
            }

            // The tag filter's tags are refreshed on every load, whatever the outcome.
            setTagFilterTags();

            //Use this to prevent dublicates of elements
            if(swipeRefreshLayout.isRefreshing()) {
                runOnUiThread(new Runnable() { @Override public void run() { catalogRecyclerAdapter.clearChildItems(); } });
            }
            //Use this to prevent dublicates of elements
            if(tabsSwipeRefreshLayout.isRefreshing()) {
                runOnUiThread(new Runnable() { @Override public void run() { tabLayout.removeAllTabs(); } });
            }

            if (parameter != null && parameter.getItems() != null && parameter.getItems().size() > 0) {
                /**
                 * Collect all Areas to hashmap so each item can get related area from hashmap to avoid flooding memory
                 */
                List<AreaCatalogItem> allAreas = navigationActor.getAllAreas();
                // The static map is rebuilt from the actor's areas on each load while holding its
                // lock, because groupChildItems reads it from its background task. When two areas
                // share an id, the later one wins, since put replaces the earlier value.
                synchronized (areasHash) {
                areasHash.clear();
                if(allAreas != null) {
                    for (AreaCatalogItem area : allAreas) {
                        areasHash.put(area.getId(), area);
                    }
                }
                }
                loadedChildItems = parameter.getItems();
                // if it's not search mode - group by tabs
                if(navigationActor.getSearchString() == null && navigationActor.getGroupByMonth()) {
                    // Tabs are used only outside search and only when the actor groups by month.
                    // groupChildItems waits for its background task, so this call blocks the
                    // calling thread until the grouping ends.
                    final LinkedHashMap<String, List<AgendaCatalogRecyclerViewItem>> groupedChildItems = groupChildItems(navigationActor, parameter.getItems(), false);
                    //if only 1st date - add day month and year to title
                    if (groupedChildItems.size() == 1) {
                        // With a single group no tab strip is shown; the group's rows go to the
                        // plain list with a leading title. If the first row is already a title, a
                        // comma and the day-month key are appended to it. Otherwise a new title is
                        // inserted holding the key, followed by a space and the four-digit year
                        // only when the first item's year differs from the current one.
                        Map.Entry<String, List<AgendaCatalogRecyclerViewItem>> entry = groupedChildItems.entrySet().iterator().next();
                        String entryDayMonth = entry.getKey();
                        List<AgendaCatalogRecyclerViewItem> items = entry.getValue();
                        DateTimeFormatter yearFormatter = DateTimeFormat.forPattern("yyyy").withLocale(new Locale(
                                AppConfigurationManager.getInstance().getSelectedLanguage())).withZone(DateUtils.getDefaultDateTimeZone());
                        final StringBuilder sb = new StringBuilder();
                        if(items.get(0) instanceof AgendaCatalogTitleItem){
                            sb.append(((AgendaCatalogTitleItem)items.get(0)).getTitle());
                            sb.append(", ");
                            sb.append(entryDayMonth);
                            AgendaCatalogTitleItem item = new AgendaCatalogTitleItem(sb.toString());
                            items.set(0, item);
                        } else {
                            String currentYear = yearFormatter.print(new DateTime());
                            AgendaCatalogItem itemFirst = (AgendaCatalogItem) items.get(0);
                            String itemsYear = yearFormatter.print(itemFirst.getAgendaItem().getBeginAtAsDateTime());
                            sb.append(entryDayMonth);
                            if(!currentYear.equals(itemsYear)) {
                                sb.append(" ");
                                sb.append(itemsYear);
                            }
                            AgendaCatalogTitleItem item = new AgendaCatalogTitleItem(sb.toString());
                            items.add(0, item);
                        }
                        // The list is changed before these runnables are posted, so the adapter
                        // receives it with the title already in place.
                        runOnUiThread(new Runnable() { @Override public void run() { catalogRecyclerAdapter.setChildItems(items); } });
                        runOnUiThread(new Runnable() { @Override public void run() { catalogRecyclerView.setVisibility(View.VISIBLE); relativeTabLayout.setVisibility(View.GONE); emptyLiveOnlyFrame.setVisibility(View.GONE);
                            // The toolbar shadow shows when the actor has no parent, sits under a
                            // MenuNavigationActor, or has a parent that is neither a
                            // TabsNavigationActor nor a SegmentedNavigationActor.
                            if(getCurrentToolbarShadow(true) != null && (navigationActor.getParent() == null || navigationActor.getParent()instanceof MenuNavigationActor ||
                                !(navigationActor.getParent() instanceof TabsNavigationActor) && !(navigationActor.getParent() instanceof SegmentedNavigationActor))) { getCurrentToolbarShadow(true).setVisibility(View.VISIBLE); setActorHideShadow(false);}
                        } });
                    } else if (groupedChildItems.size() > 1) {
                        // Two or more groups become tabs. The toolbar shadow is hidden because the
                        // tab container draws its own bottom strip in setTabColors.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                createTabs(groupedChildItems);
                                catalogRecyclerView.setVisibility(View.GONE);
                                relativeTabLayout.setVisibility(View.VISIBLE);
                                emptyLiveOnlyFrame.setVisibility(View.GONE);
                                hideCurrentToolbarShadow();
                            }
                        });
                    } else if(navigationActor.isLiveOnly()) {
                        // An empty grouping while live-only is set shows the live-only placeholder
                        // and hides the list, the tabs and every other placeholder.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                catalogRecyclerView.setVisibility(View.GONE);
                                relativeTabLayout.setVisibility(View.GONE);
                                emptyFavoritesFrame.setVisibility(View.GONE);
                                notFoundTagsFrame.setVisibility(View.GONE);
                                fallbackView.setVisibility(View.GONE);
                                searchNotFoundFrame.setVisibility(View.GONE);
                                emptyLiveOnlyFrame.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        // Any other empty grouping hides both the list and the tabs, and shows
                        // only the toolbar shadow under the same parent rule as above.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                catalogRecyclerView.setVisibility(View.GONE);
                                relativeTabLayout.setVisibility(View.GONE);
                                if(getCurrentToolbarShadow(true) != null && (navigationActor.getParent() == null || navigationActor.getParent()instanceof MenuNavigationActor ||
                                        !(navigationActor.getParent() instanceof TabsNavigationActor) && !(navigationActor.getParent() instanceof SegmentedNavigationActor))) {
                                    getCurrentToolbarShadow(true).setVisibility(View.VISIBLE); setActorHideShadow(false);}
                            }
                        });
                    }
                    // Whatever the grouped outcome, the search, favorites, tag and fallback
                    // placeholders are hidden.
                    runOnUiThread(new Runnable() { @Override public void run() { searchNotFoundFrame.setVisibility(View.GONE);  emptyFavoritesFrame.setVisibility(View.GONE); notFoundTagsFrame.setVisibility(View.GONE); fallbackView.setVisibility(View.GONE); } });
                } else {
                    // Search mode
                    final LinkedHashMap<String, List<AgendaCatalogRecyclerViewItem>> groupedChildItems = AgendaCatalogActorView.groupChildItems(navigationActor, parameter.getItems(), true);
                    // In search, all rows sit under key "0" as one list with day titles, so no
                    // tabs are built. A missing "0" key means the grouping produced nothing, and
                    // the not-found message quotes the search string.
                    runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    // if the search found items, set them to the adapter and show the list
                                    if (groupedChildItems.get("0") != null) {
                                        catalogRecyclerAdapter.setChildItems(groupedChildItems.get("0"));
                                        catalogRecyclerView.setVisibility(View.VISIBLE);
                                        relativeTabLayout.setVisibility(View.GONE);
                                        if(getCurrentToolbarShadow() != null && (navigationActor.getParent() == null || navigationActor.getParent() instanceof MenuNavigationActor
                                                || !(navigationActor.getParent() instanceof TabsNavigationActor) && !(navigationActor.getParent() instanceof SegmentedNavigationActor)))
                                            {getCurrentToolbarShadow().setVisibility(View.VISIBLE);}
                                        searchNotFoundFrame.setVisibility(View.GONE);
                                        emptyFavoritesFrame.setVisibility(View.GONE);
                                        notFoundTagsFrame.setVisibility(View.GONE);
                                        emptyLiveOnlyFrame.setVisibility(View.GONE);
                                    } else {
                                        loadingProgressFrame.setVisibility(View.GONE);
                                        emptyFavoritesFrame.setVisibility(View.GONE);
                                        notFoundTagsFrame.setVisibility(View.GONE);
                                        emptyLiveOnlyFrame.setVisibility(View.GONE);
                                        searchNotFoundFrame.setVisibility(View.VISIBLE);
                                        searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(
                                                BaseCatalogActor.class, "NoResultsForRequest", new String[]{navigationActor.getSearchString()}));
                                    }
                                }
                            }
                    );
                }
            } else if (parameter != null && parameter.isLoadError() && catalogRecyclerAdapter.getItemCount() == 0) {
                // An error replaces the screen only when nothing is shown yet. The retry action
                // reloads the items and shows the progress frame again.
                catalogRecyclerAdapter.showLoading(false);

                runOnUiThread(new Runnable() { @Override public void run() { loadingProgressFrame.setVisibility(View.GONE); } });

                // Show network connection error message
                showNetworkErrorPlaceholder(new ExecuteOnViewClosure() {
                    @Override
                    public void execute() {
                        navigationActor.loadItems(true, true);
                        runOnUiThread(new Runnable() { @Override public void run() { loadingProgressFrame.setVisibility(View.VISIBLE); } });
                    }
                });
            } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSearchString() != null) {
                //If there is no items and we did search request
                runOnUiThread(new Runnable() { @Override public void run() {  emptyFavoritesFrame.setVisibility(View.GONE); notFoundTagsFrame.setVisibility(View.GONE); fallbackView.setVisibility(View.GONE); emptyLiveOnlyFrame.setVisibility(View.GONE); searchNotFoundFrame.setVisibility(View.VISIBLE); searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(
                        BaseCatalogActor.class, "NoResultsForRequest", new String[]{navigationActor.getSearchString()})); } });
            } else if(catalogRecyclerAdapter.getItemCount() == 0
                    && (navigationActor.isFavoritesOnly() || navigationActor.isFavoritesOnlyByTag())
                    && (navigationActor.getSelectedFilterTags() == null || navigationActor.getSelectedFilterTags().size() == 0)){
                // The empty-favorites placeholder appears only when no filter tags are selected;
                // with tags selected, the next branch shows the not-found tags frame instead.
                runOnUiThread(new Runnable() { @Override public void run() {  searchNotFoundFrame.setVisibility(View.GONE); notFoundTagsFrame.setVisibility(View.GONE); fallbackView.setVisibility(View.GONE); emptyLiveOnlyFrame.setVisibility(View.GONE); showEmptyFavoritesPlaceholder(); catalogRecyclerAdapter.showLoading(false); } });
            } else if(catalogRecyclerAdapter.getItemCount() == 0 && (navigationActor.getSelectedFilterTags() != null && navigationActor.getSelectedFilterTags().size() > 0)){
                runOnUiThread(new Runnable() { @Override public void run() { emptyFavoritesFrame.setVisibility(View.GONE); searchNotFoundFrame.setVisibility(View.GONE);  fallbackView.setVisibility(View.GONE); emptyLiveOnlyFrame.setVisibility(View.GONE); notFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResults", new String[]{navigationActor.getSearchString()})); notFoundTagsFrame.setVisibility(View.VISIBLE); } });
            } else {
                // Any other result that reaches this point only stops the adapter's loading row.
                runOnUiThread(new Runnable() { @Override public void run() { catalogRecyclerAdapter.showLoading(false); } });
            }

            // Runs after every branch: the loading frame is hidden and a running spinner on either
            // refresh layout is stopped.
            runOnUiThread(new Runnable() { @Override public void run() {
                loadingProgressFrame.setVisibility(View.GONE);

                if(swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }

                if(tabsSwipeRefreshLayout.isRefreshing()){
                    tabsSwipeRefreshLayout.setRefreshing(false);
                }
            } });
        }
    };

    /**
     * Groups items in list order by their begin time, formatted as "d MMMM" in the selected
     * language and the default time zone. In search, all rows go under key "0", with a title row
     * inserted whenever the day-month text changes. Otherwise each day-month text, plus a year
     * suffix, is its own key. The LinkedHashMap keeps keys in first-seen order, and that order
     * becomes the tab order in createTabs.
     */
    @Nullable
    public static LinkedHashMap<String, List<AgendaCatalogRecyclerViewItem>> groupChildItems(@Nonnull final BaseNavigationActor navigationActor,
                                                                                             @Nonnull List<AgendaItem> items, final boolean isForSearch) {
        // Runs the grouping on a background thread but blocks the caller until it finishes or is
        // cancelled before it starts; a cancelled call returns an empty map. The map is filled only
        // inside the task and read only after the wait below.
        final LinkedHashMap<String, List<AgendaCatalogRecyclerViewItem>> groupDayMounthToItems = new LinkedHashMap<>();
        // The task iterates this copy rather than the caller's list.
        final List<AgendaItem> childItems = new LinkedList<>();
        childItems.addAll(items);
        final Object monitor = new Object();
        // A one-element array so the anonymous task can write the flag; both the task and the
        // caller touch it only while holding monitor.
        final boolean[] waiting = {true};

        // The previous task is handed to ThreadExecutorManager and cancelled with interruption
        // before the new one is submitted.
        if(groupThreadFuture != null && !groupThreadFuture.isDone() && !groupThreadFuture.isCancelled()){
            ThreadExecutorManager.getInstance().addCancelingThread(groupThreadFuture);
            groupThreadFuture.cancel(true);
            groupThreadFuture = null;
        }

        final Future groupFuture = ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                synchronized (monitor) {
                    if (!waiting[0]) {
                        return;
                    }
                    String currentTitle = "";
                    String prevYear = "";
                    List<AgendaCatalogItem> liveItems = new LinkedList<>();
                    // Both formatters use the selected language's locale and the default zone, the
                    // same setup createTabs uses, so keys built here match the texts built there.
                    DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("d MMMM").withLocale(new Locale(AppConfigurationManager.getInstance().getSelectedLanguage())).withZone(DateUtils.getDefaultDateTimeZone());
                    DateTimeFormatter yearFormatter = DateTimeFormat.forPattern("yyyy").withLocale(new Locale(AppConfigurationManager.getInstance().getSelectedLanguage())).withZone(DateUtils.getDefaultDateTimeZone());
                    String currentYear = yearFormatter.print(new DateTime());
                    StringBuilder postFix = new StringBuilder();
                    for (AgendaItem item : childItems) {
                        DateTime beginAt = item.getBeginAtAsDateTime();
                        String dateString = dateFormatter.print(beginAt);
                        String year = yearFormatter.print(beginAt);
                        AgendaCatalogItem agendaCatalogItem = new AgendaCatalogItem(item);

                        // Attaches the area from the shared map under its lock; when the map is
                        // empty or lacks the item's area id, the item's area is set to null
                        // instead.
                        synchronized (areasHash) {
                        if (!areasHash.isEmpty() && areasHash.containsKey(item.getAreaId())) {
                            item.setArea(areasHash.get(item.getAreaId()));
                        } else {
                            item.setArea(null);
                            item.getArea();
                        }
                        }

                        // Only for an AgendaCatalogActor: sessions with no end time wait in
                        // liveItems until an item with a different begin time appears. That begin
                        // time is stored as their next event start, and they leave the list. For
                        // example, if A and B both begin at 9:00 with no end and C begins at
                        // 10:00, then when C is reached both A and B get 10:00. Items of any other
                        // actor never show live.
                        if (navigationActor instanceof AgendaCatalogActor) {
                            if (!liveItems.isEmpty()) {
				                //Update next session for previous item, if we found next time
                                for (Iterator<AgendaCatalogItem> iterator = liveItems.iterator(); iterator.hasNext(); ) {
                                    AgendaCatalogItem liveItem = iterator.next();
                                    if (!liveItem.getAgendaItem().getBeginAt().equals(item.getBeginAt())) {
                                        liveItem.setNextEventBeginAt(item.getBeginAt());
                                        iterator.remove();
                                    }
                                }
                            }
                            if (agendaCatalogItem.getAgendaItem().getEndAt() == null) {
                                liveItems.add(agendaCatalogItem);
                            }
                            // Every item under an AgendaCatalogActor is marked to show live,
                            // including items that have an end time.
                            agendaCatalogItem.setShowLive(true);
                        } else {
                            agendaCatalogItem.setShowLive(false);
                        }

                        if(isForSearch) {
                            if(!groupDayMounthToItems.containsKey("0")){
                               groupDayMounthToItems.put("0", new ArrayList<AgendaCatalogRecyclerViewItem>());
                            }

                            // A title row is added whenever the day-month text differs from the
                            // previous item's; a year other than the current one is appended. Only
                            // the day-month text is compared, so two items in a row with the same
                            // day-month in different years share one title.
                            if (!currentTitle.equals(dateString)) {
                                String titleString = dateString;
                                if(!currentYear.equals(year)){
                                    titleString = dateString + " " + year;
                                }
                                AgendaCatalogTitleItem dateTile = new AgendaCatalogTitleItem(titleString);
                                groupDayMounthToItems.get("0").add(dateTile);
                                currentTitle = dateString;
                            }
                            groupDayMounthToItems.get("0").add(agendaCatalogItem);
                        } else {
                            // The suffix grows by one zero-width space each time an item's year
                            // differs from the year of the last created group. A day-month seen
                            // again in a later year therefore forms a new key; groups from three
                            // consecutive years carry zero, one and two such spaces. prevYear
                            // changes only when a new key is created.
                            if (prevYear != null && !prevYear.equals("") && !prevYear.equals(year)) {
                                postFix.append("\u200b");
                            }
                            /*
                             * Add zero width space to date;
                             * this allows to make unique tab key name for situations with a string of the same dates in different years
                             */
                            String groupDayMounthString = dateString + postFix.toString();
                            if (!groupDayMounthToItems.containsKey(groupDayMounthString)) {
                                groupDayMounthToItems.put(groupDayMounthString, new ArrayList<AgendaCatalogRecyclerViewItem>());
                                prevYear = year;
                            }

                            groupDayMounthToItems.get(groupDayMounthString).add(agendaCatalogItem);
                        }
                    }

                    // Live-only filtering drops rows whose isLive is false and removes the earlier
                    // of two adjacent titles left behind. It then drops a trailing title and
                    // removes groups that end up empty. Trace for [T1, T2]: on reaching T2 the
                    // iterator steps back over T2, finds T1 before it, removes T1, then steps
                    // forward past T2, leaving [T2].
                    if((navigationActor instanceof AgendaCatalogActor) && ((AgendaCatalogActor)navigationActor).isLiveOnly()){
                        for (Iterator<String> iterator = groupDayMounthToItems.keySet().iterator(); iterator.hasNext(); ) {
                            String groupDate = iterator.next();
                            ListIterator<AgendaCatalogRecyclerViewItem> itemsIterator = groupDayMounthToItems.get(groupDate).listIterator();
                            while (itemsIterator.hasNext())
                            {
                                AgendaCatalogRecyclerViewItem agendaCatalogItem = itemsIterator.next();
                                if (agendaCatalogItem instanceof AgendaCatalogItem
                                        && (!((AgendaCatalogItem) agendaCatalogItem).isLive()))
                                {
                                    itemsIterator.remove();
                                }
				                else if (agendaCatalogItem instanceof AgendaCatalogTitleItem && itemsIterator.hasPrevious())
                                {
                                    itemsIterator.previous();
                                    //If we had recycle elements we dont need the dublicates of the same title elements
                                    if(itemsIterator.hasPrevious()){
                                        if(itemsIterator.previous() instanceof AgendaCatalogTitleItem){
                                            itemsIterator.remove();
                                        } else {
                                            itemsIterator.next();
                                        }
                                    }
                                    itemsIterator.next();
                                }
                            }

                            List<AgendaCatalogRecyclerViewItem> groupItems = groupDayMounthToItems.get(groupDate);
                            //Don't forget delete last element
                            if (groupItems != null && !groupItems.isEmpty() && groupItems.get(groupItems.size() - 1) instanceof AgendaCatalogTitleItem) {
                                // A title left last in a group has no rows under it after
                                // filtering, so it is removed before the emptiness check.
                                groupItems.remove(groupItems.size() - 1);
                            }
                            if (groupItems == null || groupItems.isEmpty()) {
                                iterator.remove();
                            }
                        }
                    }
                    // Marks the work as done and wakes any thread waiting on monitor.
                    waiting[0] = false;
                    monitor.notifyAll();
                }
            }
        });
        // Kept so the next call, from any instance, can cancel this task if it is still running.
        groupThreadFuture = groupFuture;

        waitUntilDone(groupFuture, TAG);

        // The task runs holding the monitor, so taking it here also waits for a task that was
        // cancelled while it ran; a task cancelled before it starts then skips its work.
        synchronized (monitor) {
            // After this, a task that has not started yet returns without grouping, so the map
            // cannot change after it is returned.
            waiting[0] = false;
        }
        return groupDayMounthToItems;
    }

    /**
     * Rebuilds the tab strip from the groups in key order, one tab per group with the key as its
     * tag. It chooses fixed or scrollable mode from the summed widths and installs a new pager
     * adapter. It then selects the stored tab or today's, falling back to the first tab. It is
     * called from a runnable posted to the UI thread.
     */
    private void createTabs(@Nonnull final LinkedHashMap<String, List<AgendaCatalogRecyclerViewItem>> groupedChildItems) {
        tabLayout.removeAllTabs();

        // Tabs are removed before this check, so a detached strip ends up empty while the pager
        // keeps its previous adapter.
        if(!tabLayout.isAttachedToWindow()){
            return;
        }

        ColorStateList colorStateList = prepareForegroundColorStateList();

        setTabColors();
        setTabCreateProcess(true);
        final StringBuilder postFix = new StringBuilder();
        DateTimeFormatter yearFormatter = DateTimeFormat.forPattern("yyyy").withLocale(new Locale(
                AppConfigurationManager.getInstance().getSelectedLanguage())).withZone(DateUtils.getDefaultDateTimeZone());
        String prevYear = "";
        int currentWidth = 0;
        for (Map.Entry<String, List<AgendaCatalogRecyclerViewItem>> entry: groupedChildItems.entrySet()) {
            String currentYear = yearFormatter.print(new Date().getTime());
            // The year suffix is counted the same way as in groupChildItems, reading the first row
            // of each group; non-search groups hold only AgendaCatalogItem rows, so the cast holds
            // for them. postFix ends with one zero-width space per year change, and the fallback
            // key below uses that final count.
            if (prevYear == null || !prevYear.equals(currentYear)) {
                AgendaCatalogItem agCatItem = (AgendaCatalogItem)entry.getValue().get(0);
                if(agCatItem != null) {
                    String year = yearFormatter.print(agCatItem.getAgendaItem().getBeginAtAsDateTime());
                    if (prevYear != null && !prevYear.equals("") && !prevYear.equals(year)) {
                        postFix.append("\u200b");
                    }
                    prevYear = year;
                }
            }

            View tabView = getTabHeaderView(colorStateList, entry);

            // The header is measured without constraints to get its natural width, and each tab
            // counts as at least eca_tab_min_width. For example, with a minimum of 96 px and
            // headers measuring 70, 150 and 100 px, the sum is 96 + 150 + 100 = 346 px.
            tabView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int calculatedWidth = tabView.getMeasuredWidth();
            TabLayout.Tab tab = AgendaCatalogActorView.this.tabLayout.newTab();
            tab.setCustomView(tabView);
            tab.setTag(entry.getKey());
            AgendaCatalogActorView.this.tabLayout.addTab(tab);

            int minTabWidth = (int) getResources().getDimension(R.dimen.eca_tab_min_width);
            currentWidth += calculatedWidth > minTabWidth ? calculatedWidth : minTabWidth;
        }
        // Tabs are added, so later tab selections may update the stored tab again.
        setTabCreateProcess(false);
        //Choose tabLayout mode
        setTabMode(currentWidth);

        // A new adapter is built for each rebuild, so scroll states saved by the previous
        // adapter's pages are dropped.
        viewPagerAdapter = new AgendaCatalogTabAdapter(groupedChildItems);
        tabPager.setAdapter(viewPagerAdapter);
        //Keep neighbouring pages in memory
        tabPager.setOffscreenPageLimit(2);
        final String[] dateString = {null};
        DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("d MMMM").withLocale(new Locale(
                AppConfigurationManager.getInstance().getSelectedLanguage())).withZone(DateUtils.getDefaultDateTimeZone());

        // The keys in tab order, so an index here is also a tab index.
        final List<String> dateStrings = new ArrayList<>(groupedChildItems.keySet());
        // The stored tag is preferred. Otherwise the key at the stored position is used, when
        // there is one. Otherwise today's "d MMMM" text with the year suffix is used.
        if (getLastSelectedTabTag() != null && groupedChildItems.containsKey(getLastSelectedTabTag())){
            dateString[0] = getLastSelectedTabTag();
        } else if (getLastSelectedTabPosition() != null && groupedChildItems.size() > getLastSelectedTabPosition() && getLastSelectedTabPosition() >= 0) {
            dateString[0] = dateStrings.get(getLastSelectedTabPosition());
        } else {
            dateString[0] = dateFormatter.print(new Date().getTime()).concat(postFix.toString());
        }

        // The trimmed key is compared ignoring case. trim removes only characters up to U+0020, so
        // the zero-width spaces (U+200B) stay part of the comparison, and a key with a year suffix
        // matches only a candidate with the same suffix.
        int currentTabPos = ListUtils.indexOf(dateStrings, new Predicate<String>() {
            @Override public boolean evaluate(String object) {
                return object.trim().equalsIgnoreCase(dateString[0]);
            }
        });

        //In case if is no more items with our date - choose first from groups
        if(currentTabPos > 0) {
            // An index of 0 or -1 both lead to the first key, and since the first key sits at
            // index 0, currentTabPos becomes 0 in either case.
            dateString[0] = dateStrings.get(currentTabPos);
        } else {
            dateString[0] = groupedChildItems.keySet().iterator().next();
            currentTabPos = dateStrings.indexOf(dateString[0]);
        }

        // The choice is stored so that onTabSelected, which only updates once a tag is stored, and
        // later rebuilds follow it.
        setLastSelectedTabTag(dateString[0]);
        setLastSelectedTabPosition(currentTabPos);
        // Selecting the tab through the pager and marking its header selected gives the selected
        // color even though no tab tap happened.
        TabLayout.Tab tab = tabLayout.getTabAt(currentTabPos);
        tabPager.setCurrentItem(tab.getPosition());
        tab.getCustomView().setSelected(true);
    }

    @Nonnull
    private View getTabHeaderView(ColorStateList color, Map.Entry<String, List<AgendaCatalogRecyclerViewItem>> entry) {
        // Inflated without a parent, so the layout params are set here: the width wraps the text
        // and the height fills the strip. The padding comes from tab dimension resources, with no
        // bottom padding.
        View view = this.getCurrentActivity().getLayoutInflater().inflate(R.layout.partial_tab_agenda_header, null);
        TextView textview = (TextView)view.findViewById(R.id.text_tab_title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        textview.setText(entry.getKey());
        textview.setTextColor(color);
        view.setPadding(getResources().getDimensionPixelSize(R.dimen.tab_paddingStart), getResources().getDimensionPixelSize(R.dimen.tab_padding_top_text_single_line), getResources().getDimensionPixelSize(R.dimen.tab_paddingEnd), 0);
        return view;
    }

    private ColorStateList prepareForegroundColorStateList() {
        // Builds the header text colors from the actor's panel foreground color.
        int foregroundColor = navigationActor.getPanelForegroundColor();
        // ColorStateList picks the first state set that matches, so the empty set, which matches
        // any state, must stay last.
        int[][] colorStates = new int[][] {
                new int[] { android.R.attr.state_selected }, // selected
                new int[] { android.R.attr.defaultValue },
                new int[] {} // default
        };

        // Unselected headers use the foreground color at 0.7 alpha, and selected ones use it fully
        // opaque.
        int txtInactiveColor = ColorUtils.setAlpha(foregroundColor, 0.7F);

        int[] colorList = new int[] {
                foregroundColor,
                txtInactiveColor,
                txtInactiveColor
        };
        return new ColorStateList(colorStates, colorList);
    }

    private void setTabColors() {
        // The tab container background fills the panel background color and draws a strip of
        // tab_shadow_height pixels in tabs_shadow_color along its bottom edge. This is the shadow
        // that replaces the hidden toolbar shadow.
        tabLayoutContainer.setBackground(new ShapeDrawable(){

            private Paint mPaint = new Paint();

            @Override
            public void draw(Canvas canvas){
                final int SHADOW_HEIGHT = getResources().getDimensionPixelSize(R.dimen.tab_shadow_height);
                Rect bounds = this.getBounds();
                canvas.drawColor(navigationActor.getPanelBackgroundColor());
                mPaint.setColor(ContextCompat.getColor(getContext(), R.color.tabs_shadow_color));
                canvas.drawRect(0, bounds.height() - SHADOW_HEIGHT, bounds.width(), bounds.height(), mPaint);
            }
        });
        // The selected-tab indicator uses the actor's accent color.
        tabLayout.setSelectedTabIndicatorColor(navigationActor.getPanelAccentColor());
    }


    private void setTabMode (int widthsSummary) {
        // When content_width resolves to zero or less, the screen width is used instead. A sum
        // wider than this limit makes the tabs scrollable; otherwise they share the width. For
        // example, 346 px of tabs against a 320 px limit gives scrollable mode.
        int maxWidth = getResources().getDimensionPixelSize(R.dimen.content_width);
        if (maxWidth <= 0) {
            maxWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        }
        if (widthsSummary > maxWidth) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    private void setLastSelectedTabTag(@Nullable String dateString) {
        this.lastSelectedTabTag = dateString;
    }
    @Nullable
    private String getLastSelectedTabTag() {
        return lastSelectedTabTag;
    }

    @SuppressWarnings("unused")
    private class AgendaCatalogTabAdapter extends PagerAdapter {
        private boolean allowDestroyChilds = false;

        private List<AgendaCatalogRecyclerViewItem>[] childItems;
        private Stack<RecyclerView> recycledViews = new Stack<>();
        private Parcelable[] scrollingStates;

        @SuppressWarnings("unchecked")
        public AgendaCatalogTabAdapter(@Nonnull LinkedHashMap<String, List<AgendaCatalogRecyclerViewItem>> childItems) {
            // The map's values in insertion order, so index i is the group of tab i.
            this.childItems = childItems.values().toArray(new List[0]);
            // One saved scroll state per page, sized to the group count at construction.
            scrollingStates = new Parcelable[this.childItems.length];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = reuseOrCreateItemView(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return childItems.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a page matches only its
            // own view.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Keep the scroll state and the view for reuse
            RecyclerView recyclerView = (RecyclerView) object;
            // The page's scroll position is saved under its position before the view is detached
            // and pushed for reuse.
            scrollingStates[position] = recyclerView.getLayoutManager().onSaveInstanceState();
            container.removeView(recyclerView);
            recycledViews.push(recyclerView);
        }

        private View reuseOrCreateItemView(int position) {
            RecyclerView recyclerView;
            // A new page gets the same two-row-type adapter as the single list, a vertical
            // LinearLayoutManager and a view cache of 20 rows.
            if (recycledViews.isEmpty()) {
                LayoutInflater inflater = LayoutInflater.from(AgendaCatalogActorView.this.getActivity());
                recyclerView = (RecyclerView) inflater.inflate(R.layout.partial_agenda_recycler_view, null);
                recyclerView.setItemViewCacheSize(20);
                recyclerView.setDrawingCacheEnabled(true);
                recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                LinearLayoutManager layoutManager = new LinearLayoutManager(AgendaCatalogActorView.this.getActivity(),
                        LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                BaseCatalogRecyclerAdapter recyclerAdapter = new BaseCatalogRecyclerAdapter(
                        AgendaCatalogItem.class, R.layout.partial_agenda_catalog_item);
                recyclerAdapter.addItemType(AgendaCatalogTitleItem.class, R.layout.partial_agenda_catalog_title_item);
                recyclerAdapter.setItemsParentModel(navigationActor);
                recyclerView.setAdapter(recyclerAdapter);
                recyclerAdapter.setChildItems(childItems[position]);
            } else {
                // A reused view keeps its adapter; only the rows are swapped, and the scroll state
                // saved for this position is restored.
                recyclerView = recycledViews.pop();
                BaseCatalogRecyclerAdapter recyclerAdapter = (BaseCatalogRecyclerAdapter) recyclerView.getAdapter();
                recyclerAdapter.setChildItems(childItems[position]);
                recyclerAdapter.notifyDataSetChanged();
                recyclerView.getLayoutManager().onRestoreInstanceState(scrollingStates[position]);
            }
            return recyclerView;
        }

        public void setAllowDestroyChilds(boolean allowDestroyChilds) {
            this.allowDestroyChilds = allowDestroyChilds;
        }

        public void clearAdapter() {
            // Clearing sets allowDestroyChilds and replaces the data with an empty map, so
            // getCount becomes 0.
            setAllowDestroyChilds(true);
            setChildItems(new LinkedHashMap<String, List<AgendaCatalogRecyclerViewItem>>());
        }

        @SuppressWarnings("unchecked")
        public void setChildItems(@Nonnull LinkedHashMap<String, List<AgendaCatalogRecyclerViewItem>> childItems) {
            // Replaces the page data and asks the pager to refresh its pages.
            this.childItems = childItems.values().toArray(new List[0]);
            notifyDataSetChanged();
        }

        public void updateChildItemsLive(int position){
            // Notifying BR.live makes each data-bound agenda row re-read its live property; title
            // rows are skipped. position must be a valid index into childItems.
            for (AgendaCatalogRecyclerViewItem item : this.childItems[position]) {
                if (item instanceof AgendaCatalogItem) {
                    ((AgendaCatalogItem)item).notifyPropertyChanged(BR.live);
                }
            }
        }
    }

    private void setTabCreateProcess(boolean tabCreateProcess) {
        this.tabCreateProcess = tabCreateProcess;
    }

    /**
     * Read by onTabSelected to ignore selections fired while createTabs is adding tabs.
     */
    private boolean isTabCreateProcess() {
        return tabCreateProcess;
    }

    private void setLastSelectedTabPosition(@Nullable Integer lastSelectedTabPosition) {
        this.lastSelectedTabPosition = lastSelectedTabPosition;
    }

    @Nullable
    private Integer getLastSelectedTabPosition() {
        return lastSelectedTabPosition;
    }
}
