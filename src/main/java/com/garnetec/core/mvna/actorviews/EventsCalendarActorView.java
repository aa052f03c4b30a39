/*
 * Shows an events catalog in one of three view modes, list, month tabs or a year calendar, which
 * the user cycles through from the toolbar menu. The navigation actor loads items and hands them
 * to onEventItemsLoadedClosure, which the constructor installs as the inherited load callback. The
 * callback groups the items on a background task while the calling thread blocks, then posts every
 * view change through runOnUiThread. List mode splits items into an upcoming list and a past list.
 * Tabs mode either groups items by month name into pager pages or, with infinity scroll on, keeps
 * twelve fixed month pages that each load on demand. Calendar mode builds a month-to-day map that
 * the CalendarView binders and a bottom sheet of the chosen day's events both read; shared state
 * such as areasHash, groupThreadFuture, the selected day and the actor's selected month index ties
 * these paths together.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garnetec.core.R;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.controls.ControlSwipesViewPager;
import com.garnetec.core.dal.dto.AreaCatalogItem;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.adapters.dto.EventsCatalogRecyclerViewItem;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;
import com.garnetec.core.mvna.navigationactors.EventsCalendarActor;
import com.garnetec.core.mvna.navigationactors.EventsCalendarActor.AvailableViewModes;
import com.garnetec.core.mvna.navigationactors.MenuNavigationActor;
import com.garnetec.core.mvna.navigationactors.SegmentedNavigationActor;
import com.garnetec.core.mvna.navigationactors.TabsNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.kizitonwose.calendar.core.CalendarDay;
import com.kizitonwose.calendar.core.CalendarMonth;
import com.kizitonwose.calendar.core.DayPosition;
import com.kizitonwose.calendar.core.ExtensionsKt;
import com.kizitonwose.calendar.core.OutDateStyle;
import com.kizitonwose.calendar.view.CalendarView;
import com.kizitonwose.calendar.view.MonthDayBinder;
import com.kizitonwose.calendar.view.MonthHeaderFooterBinder;
import com.kizitonwose.calendar.view.ViewContainer;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Year;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class EventsCalendarActorView extends BaseCatalogActorView<EventCatalogItem, EventsCalendarActor>
{
    final private static String TAG = "EventsCalendarActorView";
    /**
     * Static, so every instance shares it. It is rebuilt from navigationActor.getAllAreas() on
     * each non-empty load, and the grouping tasks read it to attach an area to each item by its
     * area id.
     */
    private static final HashMap<String, AreaCatalogItem> areasHash = new HashMap<>();

    /**
     * Localization key whose value titles the past-events list under the upcoming list.
     */
    public static final String LOCALIZATION_PAST_KEY = "Past";
    /**
     * Localization key whose value titles the year choices added to the tag filter in
     * setTagFilterTags.
     */
    public static final String LOCALIZATION_YEAR_KEY = "Year";

    /**
     * Holds the most recent grouping task, shared across instances because it is static. A new
     * call to either grouping method cancels it if it is still running, so only the newest
     * grouping fills its map.
     */
    private static Future groupThreadFuture;

    private TabLayout tabLayout;
    private RelativeLayout tabLayoutContainer;
    private ControlSwipesViewPager tabPager;
    private RelativeLayout relativeTabLayout;
    private EventsCalendarTabAdapter viewPagerAdapter;
    private BaseCatalogRecyclerAdapter completedCatalogRecyclerAdapter;
    private RecyclerView completedCatalogRecyclerView;
    private TextView completedCatalogTitleView;
    private NestedScrollView nestedScrollView;
    private SwipeRefreshLayout tabsSwipeRefreshLayout;
    /**
     * Position and tag of the tab last chosen by the user. createTabs uses them to reselect the
     * same month after a reload, trying the tag first and then the position.
     */
    private Integer lastSelectedTabPosition;
    private String lastSelectedTabTag;
    /**
     * True while createTabs or createYearTabs is adding tabs. TabLayout can fire onTabSelected
     * during addTab, and this flag keeps those calls from overwriting the remembered selection.
     */
    private boolean tabCreateProcess;

    private CoordinatorLayout relativeCalendarLayout;
    private CalendarView calendarView;
    private LinearLayout linearCalendarDayTitle;
    private RecyclerView calendarDayItemsRecyclerView;
    private BaseCatalogRecyclerAdapter calendarDayItemsRecyclerAdapter;
    private EventsCalendarYearTabAdapter viewPagerYearAdapter;
    private RelativeLayout relativeCalendarDayEventsView;
    private BottomSheetBehavior calendarDayEventsBottomSheetBehavior;
    /**
     * Calendar data keyed by month 1–12, then by day of month, each day holding
     * CalendarEventCatalogItem entries. There is no year level: the calendar shows a single year.
     * CalendarDayBinder reads it for dots and highlights, and showCalendarDayEvents reads it to
     * fill the bottom sheet.
     */
    private LinkedHashMap<Integer, LinkedHashMap<Integer, List<EventsCatalogRecyclerViewItem>>> groupedForCalendarChildItems;

    /**
     * Month (1–12) and day of the tapped calendar cell. It is cleared when the bottom sheet
     * reaches STATE_HIDDEN, which also drops the cell highlight on the next rebind.
     */
    private Pair<Integer, Integer> selectedCalendarDay = null;
    /**
     * Used both as the bottom sheet's peek height and as the bottom padding given to the calendar
     * while the sheet is collapsed, so the calendar's lower rows can still be scrolled above the
     * sheet. Both setPeekHeight and setPaddingRelative take pixels.
     */
    final static public int PEEK_HEIGHT = 550;
    /**
     * A single fair permit that serialises hideBottomSheet runs. A run holds the permit until the
     * sheet reports STATE_HIDDEN, so a second hide request waits for the first to finish.
     */
    final private Semaphore hideBottomSheetSemaphore = new Semaphore(1, true);

    /**
     * Load callback for the actor. View work inside it is posted with runOnUiThread, and the
     * grouping calls block the thread that delivers the items until grouping finishes.
     */
    @SuppressWarnings("unchecked")
    private ExecuteWithParamOnViewThrowableClosure<CollectionItems<EventCatalogItem>> onEventItemsLoadedClosure;

    {
        onEventItemsLoadedClosure = new ExecuteWithParamOnViewThrowableClosure<CollectionItems<EventCatalogItem>>()
        {
            @Override
            public void execute(@Nullable CollectionItems<EventCatalogItem> items)
            {
                GarnetecLogger.logInfo("ECRA_DBG", "Items loaded");
                // Refreshes the tag filter, including the year list, from the actor before
                // anything is drawn, because the available years can change with each load.
                setTagFilterTags();
                // Any open day sheet is hidden on each load, so a day list built from older data
                // is not left over the new results.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        calendarDayEventsBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                });
                // A pull-to-refresh in list view clears both lists first, so the new items replace
                // the old ones instead of being mixed with them.
                if (swipeRefreshLayout.isRefreshing())
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            catalogRecyclerAdapter.clearChildItems();
                            completedCatalogRecyclerAdapter.clearChildItems();
                            completedCatalogTitleView.setVisibility(View.GONE);
                        }
                    });
                }

                // In infinity-scroll tabs only the month pages are emptied and the twelve tabs
                // stay. Otherwise all tabs are removed, and createTabs rebuilds them from the new
                // grouping.
                if (tabsSwipeRefreshLayout.isRefreshing())
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (navigationActor.isInfinityScrollEnabled() && navigationActor.getCurrentViewMode() == AvailableViewModes.tabs)
                                viewPagerYearAdapter.clearRecyclerAdapters();
                            else
                                tabLayout.removeAllTabs();
                        }
                    });
                }
                // Non-empty results are displayed. A load error with an empty main list shows the
                // network placeholder. The next branch covers empty results under favourites, tags
                // or a year filter, and the final else covers a search with no matches.
                if (items != null && items.getItems() != null && items.getItems().size() > 0)
                {
                    List<AreaCatalogItem> allAreas = navigationActor.getAllAreas();
                    // Cleared and refilled before grouping starts, because the grouping task looks
                    // up each item's area here.
                    areasHash.clear();
                    if (allAreas != null)
                        for (AreaCatalogItem item : allAreas)
                            areasHash.put(item.getId(), item);

                    // Keeps the raw page of items; the infinity-scroll branch puts this list into,
                    // or appends it to, the selected month's page.
                    loadedChildItems = items.getItems();

                    // An active search ignores the view mode. Items are grouped flat into key "0"
                    // (upcoming) and key "1" (past), and both lists are shown in the scroll view.
                    if (navigationActor.getSearchString() != null && !navigationActor.getSearchString().isEmpty())
                    {
                        final LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> groupedChildItems = groupChildItems(items.getItems(), true);
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Each item lands under "0" or "1", so with a non-empty input both
                                // keys can be missing only when a newer grouping cancelled this
                                // one and the map came back empty. In that case the
                                // search-not-found frame is shown.
                                if (groupedChildItems.get("0") != null || groupedChildItems.get("1") != null)
                                {
                                    if (groupedChildItems.get("0") != null)
                                    {
                                        catalogRecyclerAdapter.setChildItems(groupedChildItems.get("0"));
                                        catalogRecyclerView.setVisibility(View.VISIBLE);
                                    } else
                                        catalogRecyclerView.setVisibility(View.GONE);
                                    if (groupedChildItems.get("1") != null)
                                    {
                                        completedCatalogRecyclerAdapter.setChildItems(groupedChildItems.get("1"));
                                        completedCatalogRecyclerView.setVisibility(View.VISIBLE);
                                        completedCatalogTitleView.setVisibility(View.VISIBLE);
                                    } else
                                    {
                                        completedCatalogRecyclerView.setVisibility(View.GONE);
                                        completedCatalogTitleView.setVisibility(View.GONE);
                                    }
                                    relativeTabLayout.setVisibility(View.GONE);
                                    nestedScrollView.setVisibility(View.VISIBLE);
                                    // The toolbar shadow is shown when the actor has no parent,
                                    // has a MenuNavigationActor parent, or has a parent that is
                                    // neither a TabsNavigationActor nor a
                                    // SegmentedNavigationActor.
                                    if (getCurrentToolbarShadow() != null && (navigationActor.getParent() == null || navigationActor.getParent() instanceof MenuNavigationActor || !(navigationActor.getParent() instanceof TabsNavigationActor) && !(navigationActor.getParent() instanceof SegmentedNavigationActor)))
                                        getCurrentToolbarShadow().setVisibility(View.VISIBLE);
                                    searchNotFoundFrame.setVisibility(View.GONE);
                                    emptyFavoritesFrame.setVisibility(View.GONE);
                                    notFoundTagsFrame.setVisibility(View.GONE);
                                    fallbackView.setVisibility(View.GONE);
                                } else
                                {
                                    loadingProgressFrame.setVisibility(View.GONE);
                                    emptyFavoritesFrame.setVisibility(View.GONE);
                                    notFoundTagsFrame.setVisibility(View.GONE);
                                    nestedScrollView.setVisibility(View.GONE);
                                    fallbackView.setVisibility(View.GONE);
                                    searchNotFoundFrame.setVisibility(View.VISIBLE);
                                    searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", new String[]{navigationActor.getSearchString()}));
                                }
                                GarnetecLogger.logInfo("ECRA_DBG", "Items showed");
                            }
                        });
                    } else
                    {
                        // Calendar mode replaces the month/day map first and then rebuilds the
                        // calendar, so the binders read the new map when the calendar rebinds its
                        // cells.
                        if (navigationActor.getCurrentViewMode() == AvailableViewModes.calendar) {
                            groupedForCalendarChildItems = groupChildItemsForCalendar(items.getItems());
                            showCalendar();
                        }
                        else if (navigationActor.isInfinityScrollEnabled() && navigationActor.getCurrentViewMode() == AvailableViewModes.tabs) {
                            // loadId carries the month index the request was made for. A late
                            // reply for a month that is no longer selected is dropped; for
                            // example, a reply tagged "3" arriving after month 5 was chosen. This
                            // return also skips the final step that stops the refresh spinners.
                            if (navigationActor.getSelectedMonthIndex() != null && items.getLoadId() != null && !items.getLoadId().equals(String.valueOf(navigationActor.getSelectedMonthIndex())))
                                return;
                            // Only a month page that already exists can take items; pages are
                            // created lazily by the year adapter.
                            if (navigationActor.getSelectedMonthIndex() != null && viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()) != null)
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Checked again inside the posted runnable, because the
                                        // selected month can change between posting and running.
                                        if (navigationActor.getSelectedMonthIndex() != null && viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()) != null)
                                        {
                                            // An empty page takes the reply as its first batch.
                                            // The loading footer stays when more may follow: not
                                            // all items are loaded and the batch came back full.
                                            // For example, with a load count of 20, a batch of 20
                                            // keeps the footer and a batch of 12 hides it.
                                            if (viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()).getItemCount() == 0)
                                            {
                                                viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()).setChildItems(loadedChildItems);
                                                if (!navigationActor.isAllItemsLoaded() && loadedChildItems.size() >= navigationActor.getLoadItemsCount())
                                                    viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()).showLoading(true);
                                                else
                                                    viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()).showLoading(false);

                                            } else
                                            {
                                                // A non-empty page appends only when the scroll
                                                // listener set allowAddItems before requesting the
                                                // next batch. The flag is reset right away, so a
                                                // repeated callback cannot append the same batch
                                                // twice.
                                                if (viewPagerYearAdapter.isAllowAddItems())
                                                {
                                                    viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()).addChildItems(loadedChildItems);
                                                    viewPagerYearAdapter.setAllowAddItems(false);
                                                    if (!navigationActor.isAllItemsLoaded() && loadedChildItems.size() >= navigationActor.getLoadItemsCount())
                                                        viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()).showLoading(true);
                                                    else
                                                        viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()).showLoading(false);
                                                }
                                            }
                                            viewPagerYearAdapter.hideEmptyFavoritesPlaceholder(navigationActor.getSelectedMonthIndex());
                                            viewPagerYearAdapter.hideEmptyPlaceholder(navigationActor.getSelectedMonthIndex());
                                        }
                                    }
                                });
                            }
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    nestedScrollView.setVisibility(View.GONE);
                                    relativeTabLayout.setVisibility(View.VISIBLE);
                                    hideCurrentToolbarShadow();
                                    GarnetecLogger.logInfo("ECRA_DBG", "Items showed");
                                }
                            });

                        } else
                        {
                            // Without search, calendar or infinity scroll, list mode groups flat
                            // into "0"/"1" and tabs mode groups by month name.
                            boolean oneLevelCategory = false;
                            if (navigationActor.getCurrentViewMode() != AvailableViewModes.tabs)
                                oneLevelCategory = true;
                            final LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> groupedChildItems = groupChildItems(items.getItems(), oneLevelCategory);
                            if (navigationActor.getCurrentViewMode() == AvailableViewModes.tabs)
                            {
                                // A single month would produce a one-tab pager. Instead, the items
                                // are regrouped flat and shown as the upcoming and past lists; for
                                // example, when every event falls in one month.
                                if (groupedChildItems.size() == 1)
                                {
                                    groupedChildItems.clear();
                                    groupedChildItems.putAll(groupChildItems(items.getItems(), true));
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            if (groupedChildItems.get("0") != null)
                                            {
                                                catalogRecyclerAdapter.setChildItems(groupedChildItems.get("0"));
                                                catalogRecyclerView.setVisibility(View.VISIBLE);
                                            } else
                                                catalogRecyclerView.setVisibility(View.GONE);
                                            if (groupedChildItems.get("1") != null)
                                            {
                                                completedCatalogRecyclerAdapter.setChildItems(groupedChildItems.get("1"));
                                                completedCatalogRecyclerView.setVisibility(View.VISIBLE);
                                                completedCatalogTitleView.setVisibility(View.VISIBLE);
                                            } else
                                            {
                                                completedCatalogRecyclerView.setVisibility(View.GONE);
                                                completedCatalogTitleView.setVisibility(View.GONE);
                                            }
                                            relativeTabLayout.setVisibility(View.GONE);
                                            nestedScrollView.setVisibility(View.VISIBLE);
                                            if (getCurrentToolbarShadow(true) != null && (navigationActor.getParent() == null || navigationActor.getParent() instanceof MenuNavigationActor || !(navigationActor.getParent() instanceof TabsNavigationActor) && !(navigationActor.getParent() instanceof SegmentedNavigationActor)))
                                            {
                                                getCurrentToolbarShadow(true).setVisibility(View.VISIBLE);
                                                setActorHideShadow(false);
                                            }
                                            GarnetecLogger.logInfo("ECRA_DBG", "Items showed");
                                        }
                                    });
                                } else if (groupedChildItems.size() > 1)
                                {
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            createTabs(groupedChildItems);
                                            nestedScrollView.setVisibility(View.GONE);
                                            relativeTabLayout.setVisibility(View.VISIBLE);
                                            hideCurrentToolbarShadow();
                                            GarnetecLogger.logInfo("ECRA_DBG", "Items showed");
                                        }
                                    });
                                } else
                                {
                                    runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            nestedScrollView.setVisibility(View.GONE);
                                            relativeTabLayout.setVisibility(View.GONE);
                                            if (getCurrentToolbarShadow(true) != null && (navigationActor.getParent() == null || navigationActor.getParent() instanceof MenuNavigationActor || !(navigationActor.getParent() instanceof TabsNavigationActor) && !(navigationActor.getParent() instanceof SegmentedNavigationActor)))
                                            {
                                                getCurrentToolbarShadow(true).setVisibility(View.VISIBLE);
                                                setActorHideShadow(false);
                                            }
                                        }
                                    });
                                }
                            } else
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (groupedChildItems.get("0") != null)
                                        {
                                            catalogRecyclerAdapter.setChildItems(groupedChildItems.get("0"));
                                            catalogRecyclerView.setVisibility(View.VISIBLE);
                                        } else
                                            catalogRecyclerView.setVisibility(View.GONE);
                                        if (groupedChildItems.get("1") != null)
                                        {
                                            completedCatalogRecyclerAdapter.setChildItems(groupedChildItems.get("1"));
                                            completedCatalogRecyclerView.setVisibility(View.VISIBLE);
                                            completedCatalogTitleView.setVisibility(View.VISIBLE);
                                        } else
                                        {
                                            completedCatalogRecyclerView.setVisibility(View.GONE);
                                            completedCatalogTitleView.setVisibility(View.GONE);
                                        }
                                        relativeTabLayout.setVisibility(View.GONE);
                                        nestedScrollView.setVisibility(View.VISIBLE);
                                        // List mode jumps to the top, so a fresh result set starts
                                        // at its first item.
                                        nestedScrollView.scrollTo(0, 0);
                                        if (getCurrentToolbarShadow(true) != null && (navigationActor.getParent() == null || navigationActor.getParent() instanceof MenuNavigationActor || !(navigationActor.getParent() instanceof TabsNavigationActor) && !(navigationActor.getParent() instanceof SegmentedNavigationActor)))
                                        {
                                            getCurrentToolbarShadow(true).setVisibility(View.VISIBLE);
                                            setActorHideShadow(false);
                                        }
                                        GarnetecLogger.logInfo("ECRA_DBG", "Items showed");
                                    }
                                });
                            }
                            // After a successful display in these paths, every empty-state frame
                            // is hidden.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    searchNotFoundFrame.setVisibility(View.GONE);
                                    emptyFavoritesFrame.setVisibility(View.GONE);
                                    notFoundTagsFrame.setVisibility(View.GONE);
                                    fallbackView.setVisibility(View.GONE);
                                }
                            });
                        }

                    }
                } else if (items != null && items.isLoadError() && catalogRecyclerAdapter.getItemCount() == 0)
                {
                    catalogRecyclerAdapter.showLoading(false);
                    if (viewPagerYearAdapter != null && viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()) != null)
                        viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()).showLoading(false);
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            loadingProgressFrame.setVisibility(View.GONE);
                        }
                    });

                    showNetworkErrorPlaceholder(new ExecuteOnViewClosure()
                    {
                        @Override
                        public void execute()
                        {
                            navigationActor.loadItems(true, true);
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    loadingProgressFrame.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    });
                } else if (catalogRecyclerAdapter.getItemCount() != 0 && completedCatalogRecyclerAdapter.getItemCount() != 0 || navigationActor.getSearchString() == null || navigationActor.getSearchString().isEmpty())
                {
                    if (navigationActor.isInfinityScrollEnabled() && navigationActor.getCurrentViewMode() == AvailableViewModes.tabs)
                    {
                        // Same stale-reply guard as in the non-empty branch, keyed on the selected
                        // month.
                        if (navigationActor.getSelectedMonthIndex() != null && items != null && items.getLoadId() != null && !items.getLoadId().equals(String.valueOf(navigationActor.getSelectedMonthIndex())))
                            return;
                        // Falls back to the current month when no month has been chosen yet.
                        int index;
                        if (navigationActor.getSelectedMonthIndex() != null)
                            index = navigationActor.getSelectedMonthIndex();
                        else
                            index = navigationActor.getCurrentMonthIndex();
                        // Favourites-only mode with no tag filter and an empty or missing page
                        // shows the page's own empty-favourites placeholder.
                        if ((viewPagerYearAdapter.getRecyclerAdapter(index) == null || viewPagerYearAdapter.getRecyclerAdapter(index).getItemCount() == 0) && (navigationActor.isFavoritesOnly() || navigationActor.isFavoritesOnlyByTag()) && (navigationActor.getSelectedFilterTags() == null || navigationActor.getSelectedFilterTags().size() == 0))
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    searchNotFoundFrame.setVisibility(View.GONE);
                                    notFoundTagsFrame.setVisibility(View.GONE);
                                    nestedScrollView.setVisibility(View.GONE);
                                    fallbackView.setVisibility(View.GONE);
                                    viewPagerYearAdapter.showPageEmptyFavoritesPlaceholder(navigationActor.getSelectedMonthIndex());
                                    if (viewPagerYearAdapter != null && viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()) != null)
                                        viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()).showLoading(false);
                                }
                            });
                        } else
                        {
                            // An empty page under a tag filter or a year filter shows the page's
                            // not-found placeholder instead of a blank list.
                            if ((viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()) == null || viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()).getItemCount() == 0) && (navigationActor.getSelectedFilterTags() != null && navigationActor.getSelectedFilterTags().size() > 0 || navigationActor.getFilteredYear() != null && !navigationActor.getFilteredYear().isEmpty()))
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        emptyFavoritesFrame.setVisibility(View.GONE);
                                        searchNotFoundFrame.setVisibility(View.GONE);
                                        nestedScrollView.setVisibility(View.GONE);
                                        fallbackView.setVisibility(View.GONE);
                                        viewPagerYearAdapter.showEmptyPlaceholder(navigationActor.getSelectedMonthIndex());
                                        if (viewPagerYearAdapter != null && viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()) != null)
                                            viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()).showLoading(false);
                                    }
                                });
                            } else
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (viewPagerYearAdapter != null && viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()) != null)
                                            viewPagerYearAdapter.getRecyclerAdapter(navigationActor.getSelectedMonthIndex()).showLoading(false);
                                    }
                                });
                            }
                        }
                    } else
                    {
                        // Outside infinity tabs, favourites-only with no tag filter and either
                        // list empty shows the shared empty-favourites placeholder and hides the
                        // tabs.
                        if ((catalogRecyclerAdapter.getItemCount() == 0 || completedCatalogRecyclerAdapter.getItemCount() == 0) && (navigationActor.isFavoritesOnly() || navigationActor.isFavoritesOnlyByTag()) && (navigationActor.getSelectedFilterTags() == null || navigationActor.getSelectedFilterTags().size() == 0))
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    searchNotFoundFrame.setVisibility(View.GONE);
                                    notFoundTagsFrame.setVisibility(View.GONE);
                                    nestedScrollView.setVisibility(View.GONE);
                                    fallbackView.setVisibility(View.GONE);
                                    relativeTabLayout.setVisibility(View.GONE);
                                    showEmptyFavoritesPlaceholder();
                                    catalogRecyclerAdapter.showLoading(false);
                                }
                            });
                        } else if ((catalogRecyclerAdapter.getItemCount() == 0 || completedCatalogRecyclerAdapter.getItemCount() == 0) && navigationActor.getSelectedFilterTags() != null && navigationActor.getSelectedFilterTags().size() > 0 || navigationActor.getFilteredYear() != null && !navigationActor.getFilteredYear().isEmpty())
                        {
                            // Calendar mode still draws the filtered year's grid, using an empty
                            // map, so the user sees a calendar with no event dots rather than a
                            // not-found frame.
                            if (navigationActor.getCurrentViewMode() == AvailableViewModes.calendar) {
                                groupedForCalendarChildItems = new LinkedHashMap</*month*/Integer, LinkedHashMap<Integer, List<EventsCatalogRecyclerViewItem>>>();
                                showCalendar();
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        emptyFavoritesFrame.setVisibility(View.GONE);
                                        searchNotFoundFrame.setVisibility(View.GONE);
                                        notFoundTagsFrame.setVisibility(View.GONE);
                                    }
                                });
                            }
                            else runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    emptyFavoritesFrame.setVisibility(View.GONE);
                                    searchNotFoundFrame.setVisibility(View.GONE);
                                    nestedScrollView.setVisibility(View.GONE);
                                    fallbackView.setVisibility(View.GONE);
                                    relativeTabLayout.setVisibility(View.GONE);
                                    notFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResults", new String[]{navigationActor.getSearchString()}));
                                    notFoundTagsFrame.setVisibility(View.VISIBLE);
                                }
                            });
                        } else
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    catalogRecyclerAdapter.showLoading(false);
                                }
                            });
                    }
                } else
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            emptyFavoritesFrame.setVisibility(View.GONE);
                            notFoundTagsFrame.setVisibility(View.GONE);
                            nestedScrollView.setVisibility(View.GONE);
                            fallbackView.setVisibility(View.GONE);
                            searchNotFoundFrame.setVisibility(View.VISIBLE);
                            searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", new String[]{navigationActor.getSearchString()}));
                        }
                    });
                // Final step of each path that did not return early: the progress frame is hidden
                // and either swipe-refresh spinner is stopped.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadingProgressFrame.setVisibility(View.GONE);
                        if (swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                        if (tabsSwipeRefreshLayout.isRefreshing())
                            tabsSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        };
    }

    /**
     * The instance initializer runs before this body, so onEventItemsLoadedClosure is already
     * built when it is handed to the inherited callback field.
     */
    public EventsCalendarActorView()
    {
        onItemsLoadedClosure = onEventItemsLoadedClosure;
    }


    /**
     * Inflates the layout and prepares the views in a fixed order. getUiVariables must run first,
     * because setUiValues, the handlers and the adapters use the views it finds. activateViewMode
     * then runs on a background thread, where it can block on loads and grouping.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_events_calendar_actor, container, false);

        // Asks for an options menu only when the actor does not declare one itself, and then only
        // while the actor is visible.
        if (!navigationActor.isHasOptionsMenu())
            setHasOptionsMenu(isActorVisible());

        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();
        loadingProgressFrame.setVisibility(View.VISIBLE);
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable()
        {
            @Override
            public void run()
            {
                activateViewMode();
            }
        });
        return view;
    }


    /**
     * Tabs and calendar modes hide the toolbar shadow. Leaving this actor through navigation shows
     * the shadow again for whatever comes next.
     */
    @Override
    protected void onActorInvisible(final boolean isFromNavigation)
    {
        super.onActorInvisible(isFromNavigation);
        if (getCurrentToolbarShadow() != null && isFromNavigation)
            getCurrentToolbarShadow().setVisibility(View.VISIBLE);
    }

    /**
     * Calendar mode titles the toolbar with the filtered year, the year the calendar displays; the
     * other modes keep the base title.
     */
    @Override
    public void setToolbarTitle()
    {
        if (navigationActor.getCurrentViewMode() == AvailableViewModes.calendar)
        {
            setToolbarTextTitle(navigationActor.getFilteredYear());
        }
        else
            super.setToolbarTitle();
    }

    /**
     * Keeps the menu and its items in the inherited fields that the tag filter and search code
     * use. The search item appears only when search is enabled outside calendar mode, and stays
     * hidden while the search panel is open. mutate() keeps the tint from spreading to other users
     * of the same drawable.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        appbarMenu = menu;
        menu.clear();
        inflater.inflate(R.menu.menu_events_calendar, menu);

        menuSearchItem = menu.findItem(R.id.menu_base_catalog_search);
        if (navigationActor.isSearchEnabled() && navigationActor.getCurrentViewMode() != AvailableViewModes.calendar)
        {
            Drawable drawable = menuSearchItem.getIcon();
            if (drawable != null)
            {
                drawable.mutate();
                drawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
            menuSearchItem.setVisible(!isSearchPanelVisible());
        }
        else
            menuSearchItem.setVisible(false);

        filterMenuItem = menu.findItem(R.id.menu_events_catalog_filter);
        if (getTagFilter() != null && navigationActor.isTagsEnabled())
        {
            getTagFilter().setFilterMenuItem(filterMenuItem);
            getTagFilter().setFilterIconIndicator();
            getTagFilter().showTagsMenuButton();
        }

        // The change-view item is shown only when the actor offers more than one view mode.
        MenuItem changeViewModeMenuItem = menu.findItem(R.id.menu_events_catalog_change_view);
        if (navigationActor.getAvailableViewModes() != null && navigationActor.getAvailableViewModes().size() > 1)
        {
            setChangeViewModeIcon(changeViewModeMenuItem);
            changeViewModeMenuItem.setVisible(true);
        }
        else
            changeViewModeMenuItem.setVisible(false);
    }

    /**
     * Picks the icon for the mode returned by getNextCurrentViewMode and tints it with the panel
     * foreground color. onOptionsItemSelected calls it right after advancing the mode.
     */
    private void setChangeViewModeIcon(MenuItem menuItem)
    {
        switch (navigationActor.getNextCurrentViewMode())
        {
            case list:
                menuItem.setIcon(R.drawable.ic_eca_cv_to_list);
                break;
            case tabs:
                menuItem.setIcon(R.drawable.ic_eca_cv_to_tabs);
                break;
            case calendar:
                menuItem.setIcon(R.drawable.ic_eca_cv_to_calendar);
                break;
        }
        Drawable menuIcon = menuItem.getIcon();
        if (menuIcon != null)
        {
            menuIcon.mutate();
            menuIcon.setColorFilter(navigationActor.getPanelForegroundColor(), (PorterDuff.Mode.SRC_IN));
        }
    }

    /**
     * The filter item hides the search item, or locks an open search panel, before showing the
     * tags menu. The change-view item advances the mode, updates its icon and re-activates the
     * mode on a background thread.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_events_catalog_filter && getTagFilter() != null)
        {
            if (menuSearchItem != null && menuSearchItem.isVisible())
                menuSearchItem.setVisible(false);
            else if (isSearchPanelVisible())
                lockSearchPanel(getActivityActionBar().getCustomView());
            getTagFilter().showTagsMenu();
            return true;
        }
        else if (itemId == R.id.menu_events_catalog_change_view)
        {
            navigationActor.setNextCurrentViewMode();
            setChangeViewModeIcon(item);
            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable()
            {
                @Override
                public void run()
                {
                    activateViewMode();
                }
            });
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }
    
    /**
     * Switches the display to the actor's current mode. A reset runnable, which clears lists,
     * hides every container and empties tabs and month pages, is posted ahead of the mode-specific
     * runnables. The selected month is cleared so the year tabs start from the current month.
     */
    private void activateViewMode()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                loadingProgressFrame.setVisibility(View.VISIBLE);
                if (catalogRecyclerAdapter != null)
                    catalogRecyclerAdapter.clearChildItems();
                // Each view is null-checked because this can run after a mode change before or
                // after the layout views exist.
                if (catalogRecyclerAdapter != null)
                    completedCatalogRecyclerAdapter.clearChildItems();
                if (completedCatalogTitleView != null)
                    completedCatalogTitleView.setVisibility(View.GONE);
                if (relativeCalendarLayout != null)
                    relativeCalendarLayout.setVisibility(View.GONE);
                if (nestedScrollView != null)
                    nestedScrollView.setVisibility(View.GONE);
                if (relativeTabLayout != null)
                    relativeTabLayout.setVisibility(View.GONE);

                if (viewPagerYearAdapter != null)
                    viewPagerYearAdapter.clearRecyclerAdapters();
                if (tabLayout != null)
                    tabLayout.removeAllTabs();
            }
        });

        navigationActor.setSelectedMonthIndex(null);
        switch (navigationActor.getCurrentViewMode())
        {
            case list:
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideSearchPanel(true);
                        Drawable drawable = menuSearchItem.getIcon();
                        if (drawable != null)
                        {
                            drawable.mutate();
                            drawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
                        }
                        menuSearchItem.setVisible(navigationActor.isSearchEnabled());
                        setToolbarTitle();
                    }
                });
                break;
            // Tabs mode animates the search panel away only if it is showing.
            case tabs:
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideSearchPanel(isSearchPanelVisible());
                        Drawable drawable = menuSearchItem.getIcon();
                        if (drawable != null)
                        {
                            drawable.mutate();
                            drawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
                        }
                        menuSearchItem.setVisible(navigationActor.isSearchEnabled());
                        setToolbarTitle();
                        hideCurrentToolbarShadow();
                    }
                });

                // With infinity scroll, createYearTabs builds twelve month tabs and their adapter,
                // and the page for the selected month starts its own load when it is instantiated.
                // Without it, one full load feeds createTabs through the callback.
                if (navigationActor.isInfinityScrollEnabled())
                {
                    createYearTabs();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            relativeTabLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
                else navigationActor.loadItems(true);
                break;
            // Calendar mode hides search and tabs, titles the toolbar with the filtered year, and
            // loads items; the callback then builds the month/day map and the grid.
            case calendar:
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        hideSearchPanel(true);
                        menuSearchItem.setVisible(false);
                        relativeTabLayout.setVisibility(View.GONE);
                        relativeCalendarLayout.setVisibility(View.VISIBLE);
                        setToolbarTextTitle(navigationActor.getFilteredYear());
                        hideCurrentToolbarShadow();
                    }
                });
                navigationActor.loadItems(true);
                break;
        }
    }

    /**
     * After an orientation change, the empty-favourites placeholder on the selected month page
     * gets its margins re-read from resources.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != getLastOrientation())
        {
            if (viewPagerYearAdapter != null)
                viewPagerYearAdapter.updateEmptyFavoritesPlaceholder(navigationActor.getSelectedMonthIndex());
        }
    }

    /**
     * Besides the base views, finds the tab, list and calendar containers.
     * BottomSheetBehavior.from needs the day-events view to be a CoordinatorLayout child with a
     * bottom sheet behavior, or it throws.
     */
    @Override
    protected void getUiVariables(@Nonnull View view)
    {
        super.getUiVariables(view);
        relativeTabLayout = view.findViewById(R.id.relative_tabs_layout);

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout_events_calendar);
        tabLayoutContainer = (RelativeLayout) view.findViewById(R.id.relative_tab_layout_container);
        tabPager = (ControlSwipesViewPager) view.findViewById(R.id.pager_events_calendar);
        completedCatalogRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_completed_catalog_view);
        completedCatalogTitleView = (TextView) view.findViewById(R.id.text_completed_title);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nested_scroll_view);
        tabsSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_catalog_tabs_refresh_layout);

        relativeCalendarLayout = (CoordinatorLayout) view.findViewById(R.id.relative_calendar_layout);
        calendarView = (CalendarView) view.findViewById(R.id.calendar_view);
        linearCalendarDayTitle = view.findViewById(R.id.linear_calendar_day_title_container);
        calendarDayItemsRecyclerView = view.findViewById(R.id.recycler_calendar_day_events_view);

        relativeCalendarDayEventsView = view.findViewById(R.id.relative_calendar_day_events_view);
        calendarDayEventsBottomSheetBehavior = BottomSheetBehavior.from(relativeCalendarDayEventsView);
    }

    /**
     * Sets the past title and the refresh colors, then labels the seven weekday header cells with
     * the first letter of each short weekday name in the selected language. The sixth and seventh
     * cells get a fixed grey text color.
     */
    @Override
    protected void setUiValues()
    {
        super.setUiValues();
        completedCatalogTitleView.setText(navigationActor.getActorLocalizedString(EventsCalendarActorView.LOCALIZATION_PAST_KEY));
        if (tabsSwipeRefreshLayout != null)
        {
            tabsSwipeRefreshLayout.setEnabled(navigationActor.isPullToRefreshEnabled());
            tabsSwipeRefreshLayout.setColorSchemeResources(android.R.color.black, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        }


        for (int i = 0; i < linearCalendarDayTitle.getChildCount(); i++)
        {
            TextView titleView = (TextView) linearCalendarDayTitle.getChildAt(i).findViewById(R.id.text_calendar_day_title);
            titleView.setText(ExtensionsKt.daysOfWeek().get(i).getDisplayName(TextStyle.SHORT, new Locale(AppConfigurationManager.getInstance().getSelectedLanguage())).substring(0, 1));

            if (i == 5 || i == 6)
                titleView.setTextColor(ColorUtils.parseColor("#86868A"));
        }

        // Hiding the sheet clears the selected day and rebinds the calendar, so the highlighted
        // cell returns to normal.
        calendarDayEventsBottomSheetBehavior.setPeekHeight(PEEK_HEIGHT);
        calendarDayEventsBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
        {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState)
            {
                if (newState == BottomSheetBehavior.STATE_HIDDEN)
                {
                    selectedCalendarDay = null;
                    calendarView.notifyCalendarChanged();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

    }

    /**
     * Builds three adapters: the upcoming list, the past list and the day sheet list. The day
     * sheet adapter holds CalendarEventCatalogItem entries with their own day layout. The main
     * list's layout manager is set in setRecyclerLayoutManager.
     */
    @Override
    protected void setRecyclerAdapter()
    {
        catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter<EventCatalogItem>(EventCatalogItem.class, R.layout.partial_event_calendar_item);
        catalogRecyclerAdapter.setItemsParentModel(navigationActor);
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
        completedCatalogRecyclerAdapter = new BaseCatalogRecyclerAdapter<EventCatalogItem>(EventCatalogItem.class, R.layout.partial_event_calendar_item);
        completedCatalogRecyclerAdapter.setItemsParentModel(navigationActor);
        completedCatalogRecyclerView.setAdapter(completedCatalogRecyclerAdapter);
        completedCatalogRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        calendarDayItemsRecyclerAdapter = new BaseCatalogRecyclerAdapter<CalendarEventCatalogItem>(CalendarEventCatalogItem.class, R.layout.partial_event_calendar_day_item);
        calendarDayItemsRecyclerAdapter.setItemsParentModel(navigationActor);
        calendarDayItemsRecyclerView.setAdapter(calendarDayItemsRecyclerAdapter);
        calendarDayItemsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

    }

    /**
     * Disables tab pull-to-refresh while the pager is being swiped, so a horizontal drag cannot
     * start a refresh. At idle, the configured refresh setting is restored.
     */
    @Override
    protected void setUiEventHandlers()
    {
        super.setUiEventHandlers();
        tabPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout)
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {
                if(state != ViewPager.SCROLL_STATE_IDLE && tabsSwipeRefreshLayout.isEnabled())
                    tabsSwipeRefreshLayout.setEnabled(false);
                else if(state == ViewPager.SCROLL_STATE_IDLE && !tabsSwipeRefreshLayout.isEnabled())
                    tabsSwipeRefreshLayout.setEnabled(navigationActor.isPullToRefreshEnabled());
                super.onPageScrollStateChanged(state);
            }
        });

        // Keeps the pager in step with the chosen tab. The last selection is remembered only after
        // createTabs has stored a tag and outside tab creation.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(final TabLayout.Tab tab)
            {
                tabPager.setCurrentItem(tab.getPosition());
                tab.getCustomView().setSelected(true);
                if (getLastSelectedTabTag() != null && !isTabCreateProcess())
                {
                    setLastSelectedTabTag((String) tab.getTag());
                    setLastSelectedTabPosition(tab.getPosition());
                }

                // In infinity-scroll tabs, choosing a month clears its page and reloads it from
                // the start. allowAddItems is turned off, so the reply takes the empty-page path
                // and replaces the content instead of appending to it.
                if (navigationActor.isInfinityScrollEnabled() && navigationActor.getCurrentViewMode() == AvailableViewModes.tabs)
                {
                    navigationActor.setSelectedMonthIndex(tab.getPosition());
                    if (viewPagerYearAdapter != null && viewPagerYearAdapter.getRecyclerAdapter(tab.getPosition()) != null)
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                viewPagerYearAdapter.getRecyclerAdapter(tab.getPosition()).clearChildItems();
                                loadingProgressFrame.setVisibility(View.VISIBLE);
                            }
                        });
                        viewPagerYearAdapter.setAllowAddItems(false);
                        navigationActor.loadItems(true, false);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }

        });
        // Wraps the tag filter's existing reset and apply actions. The year filter is changed and
        // the month pages are emptied before the original action runs.
        if (tagFilter != null)
        {
            ExecuteOnViewClosure currentResetClosure = tagFilter.getOnResetButtonListener();
            tagFilter.setOnResetButtonListener(new ExecuteOnViewClosure()
            {

                @Override
                public void execute()
                {
                    navigationActor.setFilteredYear(null);
                    if (viewPagerYearAdapter != null)
                        viewPagerYearAdapter.clearRecyclerAdapters();
                    if (currentResetClosure != null)
                        currentResetClosure.execute();
                }
            });


            ExecuteOnViewClosure currentApplyClosure = tagFilter.getOnApplyButtonListener();
            tagFilter.setOnApplyButtonListener(new ExecuteOnViewClosure()
            {
                @Override
                public void execute()
                {
                    // The chosen year becomes the actor's filtered year. Calendar mode shows it as
                    // the title at once, before the reload.
                    navigationActor.setFilteredYear(tagFilter.getFilteredCustomValue());
                    if (navigationActor.getCurrentViewMode() == AvailableViewModes.calendar) {
                        setToolbarTextTitle(navigationActor.getFilteredYear());
                    }
                    if (viewPagerYearAdapter != null) {
                        viewPagerYearAdapter.clearRecyclerAdapters();
                    }
                    if (currentApplyClosure != null)
                        currentApplyClosure.execute();
                }
            });
        }

        // Pull-to-refresh on the tabs layout hides the refresh panel, refreshes the user profile
        // and reloads everything.
        if (navigationActor.isPullToRefreshEnabled())
        {
            if (tabsSwipeRefreshLayout != null)
            {
                tabsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        if (refreshPanelLayout != null && refreshPanelLayout.getVisibility() == View.VISIBLE)
                            refreshPanelLayout.setVisibility(View.GONE);

                        UserProfileManager.getInstance().getCurrentUserProfile(true);
                        navigationActor.loadItems(true, true);
                    }
                });
            }
        }

        // A DOWN followed directly by UP, with no move in between, counts as a tap and hides the
        // day sheet. For example, DOWN, UP hides it, while DOWN, MOVE, UP does not. Returning
        // false lets the calendar still handle the touch, so a day click can reopen the sheet.
        calendarView.setOnTouchListener(new View.OnTouchListener() {
            private int prevMotionEventAction = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && prevMotionEventAction == MotionEvent.ACTION_DOWN) {
                    hideBottomSheet();
                }
                prevMotionEventAction = event.getAction();
                return false;
            }
        });

        calendarDayEventsBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            private boolean titleChanged = false;
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A collapsed sheet gives the calendar PEEK_HEIGHT of bottom padding, and a hidden
                // sheet removes that padding. The padding checks keep the value from being set
                // again when it is already in place.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED && calendarView.getPaddingBottom() == 0)
                    calendarView.setPaddingRelative(0, 0,  0,  PEEK_HEIGHT);
                else if (newState == BottomSheetBehavior.STATE_HIDDEN && calendarView.getPaddingBottom() != 0)
                    calendarView.setPaddingRelative(0, 0,  0,  0);

                // When expanded, the title shows the selected day as day number, month name and
                // weekday in the selected language. The filtered year must parse as an integer
                // here. The pair's month is 1-based while Calendar.MONTH is 0-based, so pair (3,
                // 8) sets MONTH 2 and DAY_OF_MONTH 8.
                if (newState == BottomSheetBehavior.STATE_EXPANDED && !titleChanged) {
                    TimeZone tz = DateUtils.getDefaultDateTimeZone().toTimeZone();
                    SimpleDateFormat sdf = new SimpleDateFormat("d MMMM, EEEE", new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
                    sdf.setTimeZone(tz);
                    Calendar cal = Calendar.getInstance(tz);
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                    cal.set(Calendar.SECOND, 1);
                    cal.set(Calendar.MILLISECOND, 0);
                    cal.set(Calendar.YEAR, Integer.parseInt(navigationActor.getFilteredYear()));
                    cal.set(Calendar.MONTH, selectedCalendarDay.first - 1);
                    cal.set(Calendar.DAY_OF_MONTH, selectedCalendarDay.second);
                    cal.setTimeZone(tz);
                    setToolbarTextTitle(sdf.format(cal.getTime()));
                    titleChanged = true;
                }
                else if (titleChanged){
                    titleChanged = false;
                    if (navigationActor.getCurrentViewMode() == AvailableViewModes.calendar) {
                        setToolbarTextTitle(navigationActor.getFilteredYear());
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Hides the day sheet from a background thread. The run takes the single permit first. If the
     * sheet is visible, a one-shot callback returns the permit once the sheet reports
     * STATE_HIDDEN, and the padding reset and hide are posted to the UI thread. If the sheet is
     * already hidden, the permit is returned at once.
     */
    private void hideBottomSheet()
    {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    hideBottomSheetSemaphore.acquire();
                }
                catch (InterruptedException e)
                {
                    // If the wait is interrupted, the error is logged and the run goes on without
                    // a permit. The availablePermits() checks keep the count from rising above
                    // one.
                    GarnetecLogger.logError(TAG, e);
                }
                if (calendarDayEventsBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_HIDDEN)
                {
                    calendarDayEventsBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
                    {
                        @Override
                        public void onStateChanged(@NonNull View bottomSheet, int newState)
                        {
                            if (calendarDayEventsBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN)
                            {
                                // Released only when no permit is free, which keeps the semaphore
                                // at one permit at most. The callback removes itself so it fires
                                // for this hide only.
                                if (hideBottomSheetSemaphore.availablePermits() == 0)
                                    hideBottomSheetSemaphore.release();
                                calendarDayEventsBottomSheetBehavior.removeBottomSheetCallback(this);
                            }
                        }

                        @Override
                        public void onSlide(@NonNull View bottomSheet, float slideOffset)
                        {

                        }
                    });
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            calendarView.setPaddingRelative(0, 0,  0,  0);
                            calendarDayEventsBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                    });
                }
                else
                {
                    if (hideBottomSheetSemaphore.availablePermits() == 0)
                        hideBottomSheetSemaphore.release();
                }
            }
        });
    }

    /**
     * Adds the actor's years as the filter's custom values, with the current filtered year
     * preselected, before the base class sets the tags. The years are added only when the actor
     * reports at least one.
     */
    @Override
    protected void setTagFilterTags()
    {
        if (tagFilter != null && navigationActor != null)
        {
            if (navigationActor.getAvailableYears().size() > 0)
            {
                tagFilter.setCustomValuesTitle(navigationActor.getActorLocalizedString(LOCALIZATION_YEAR_KEY));
                tagFilter.setAvailableCustomValues(navigationActor.getAvailableYears());
                tagFilter.setFilteredCustomValue(navigationActor.getFilteredYear());
            }
            super.setTagFilterTags();
        }
    }

    /**
     * Empties both lists and every month page before the base class hides the panel, so results
     * from the search do not stay on screen.
     */
    @Override
    protected void hideSearchPanel(boolean animate)
    {
        catalogRecyclerAdapter.clearChildItems();
        completedCatalogRecyclerAdapter.clearChildItems();
        completedCatalogTitleView.setVisibility(View.GONE);
        if (viewPagerYearAdapter != null)
        {
            viewPagerYearAdapter.clearRecyclerAdapters();
        }

        super.hideSearchPanel(animate, true);
    }

    @Override
    protected void clearSearchPanel()
    {
        catalogRecyclerAdapter.clearChildItems();
        completedCatalogRecyclerAdapter.clearChildItems();
        completedCatalogTitleView.setVisibility(View.GONE);
        if (viewPagerYearAdapter != null)
        {
            viewPagerYearAdapter.clearRecyclerAdapters();
        }
        super.clearSearchPanel();
    }

    /**
     * Empties the month pages before the base class empties the panel; the flat lists are left
     * alone here.
     */
    @Override
    protected void emptySearchPanel()
    {
        if (viewPagerYearAdapter != null)
        {
            viewPagerYearAdapter.clearRecyclerAdapters();
        }
        super.emptySearchPanel();
    }

    /**
     * Groups items and returns the map in first-appearance order. With withoutCollapsing, keys are
     * "0" for upcoming and "1" for past. Otherwise keys are month names ("LLLL" in UTC, selected
     * language), and an event with an end date is listed under every month from its begin month to
     * its end month, limited to the filtered year. The filtered year must then parse as an
     * integer.
     */
    @Nonnull
    public LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> groupChildItems(@Nonnull List<EventCatalogItem> items, final boolean withoutCollapsing)
    {
        final LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> groupedChildItems = new LinkedHashMap<>();
        // The task works on its own list, so changes to the caller's list during grouping do not
        // reach it.
        final List<EventCatalogItem> childItems = new LinkedList<>();
        childItems.addAll(items);
        // Kept in an array so the anonymous task can write it. The task clears it when done, and
        // the caller clears it after waiting, so a task that starts too late does nothing.
        final boolean[] waiting = new boolean[1];
        waiting[0] = true;
        final Object monitor = new Object();

        // A still-running earlier grouping is handed to ThreadExecutorManager.addCancelingThread
        // and then cancelled with interruption, so two groupings never fill their maps at once.
        if (groupThreadFuture != null && !groupThreadFuture.isDone() && !groupThreadFuture.isCancelled())
        {
            ThreadExecutorManager.getInstance().addCancelingThread(groupThreadFuture);
            groupThreadFuture.cancel(true);
            groupThreadFuture = null;
        }

        final Future groupFuture = ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable()
        {
            @Override
            public void run()
            {
                // The monitor is held for the whole pass. The waiting caller therefore sees
                // waiting false only after every item is grouped and the past list is sorted.
                synchronized (monitor)
                {
                    if (!waiting[0])
                        return;
                    // Month names here use UTC, while the calendar grouping uses the DateUtils
                    // default zone.
                    TimeZone tz = TimeZone.getTimeZone("UTC");
                    SimpleDateFormat sdf = new SimpleDateFormat("LLLL", new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
                    sdf.setTimeZone(tz);

                    for (EventCatalogItem item : childItems)
                    {
                        Date beginAt = item.getBeginAt();
                        // Areas come only from areasHash; an item whose area id is not there gets
                        // a null area.
                        if (areasHash.size() > 0 && areasHash.containsKey(item.getAreaId()))
                            item.setArea(areasHash.get(item.getAreaId()));
                        else
                        {
                            item.setArea(null);
                            item.getArea();
                        }
                        item.generateEventTimeAndArea(true);
                        String monthName = sdf.format(beginAt);

                        if (withoutCollapsing)
                        {
                            // Past means the end time is before now, or there is no end and the
                            // begin time fails DateUtils.isCurrentDayOrAfter in UTC. Everything
                            // else is upcoming.
                            if ((item.getEndAt() != null && item.getEndAt().getTime() < new Date().getTime()) || (item.getEndAt() == null && !DateUtils.isCurrentDayOrAfter(new DateTime(item.getBeginAt()).toDateTime(DateTimeZone.UTC))))
                            {
                                if (!groupedChildItems.containsKey("1"))
                                    groupedChildItems.put("1", new ArrayList<EventsCatalogRecyclerViewItem>());
                                groupedChildItems.get("1").add(item);
                            } else
                            {
                                if (!groupedChildItems.containsKey("0"))
                                    groupedChildItems.put("0", new ArrayList<EventsCatalogRecyclerViewItem>());
                                groupedChildItems.get("0").add(item);
                            }
                        } else
                        {
                            List<String> monthsNames = new LinkedList<>();
                            if (item.getEndAt() != null)
                            {
                                // Starts at midnight UTC on the first day of the begin month, so
                                // the loop below steps by whole months.
                                Calendar beginMonthCalendar = Calendar.getInstance(tz);
                                beginMonthCalendar.setTime(item.getBeginAt());
                                beginMonthCalendar.set(Calendar.DATE, 1);
                                beginMonthCalendar.set(Calendar.HOUR_OF_DAY, 0);
                                beginMonthCalendar.set(Calendar.MINUTE, 0);
                                beginMonthCalendar.set(Calendar.SECOND, 0);
                                beginMonthCalendar.set(Calendar.MILLISECOND, 0);
                                beginMonthCalendar.setTimeZone(tz);
                                int year = beginMonthCalendar.get(Calendar.YEAR);
                                int filteredYear = Integer.parseInt(navigationActor.getFilteredYear());
                                // An event that began in another year starts from January of the
                                // filtered year. For example, with filtered year Y, an event
                                // running from November of Y−1 to February of Y gets January and
                                // February.
                                if (year != filteredYear) {
                                    beginMonthCalendar.set(Calendar.YEAR, filteredYear);
                                    beginMonthCalendar.set(Calendar.MONTH, 0);
                                    year = filteredYear;
                                }
                                Calendar endEventCalendar = Calendar.getInstance(tz);
                                endEventCalendar.setTime(item.getEndAt());
                                endEventCalendar.set(Calendar.DATE, 1);
                                endEventCalendar.set(Calendar.HOUR_OF_DAY, 0);
                                endEventCalendar.set(Calendar.MINUTE, 0);
                                endEventCalendar.set(Calendar.SECOND, 0);
                                endEventCalendar.set(Calendar.MILLISECOND, 0);
                                endEventCalendar.setTimeZone(tz);
                                // Each pass adds one month name and moves to the next month.
                                // Calendar is lenient, so MONTH 12 rolls into January of the next
                                // year, and the year check then ends the loop. For example,
                                // October to January of the next year gives October, November and
                                // December.
                                while (beginMonthCalendar.getTime().getTime() <= endEventCalendar.getTime().getTime() && beginMonthCalendar.get(Calendar.YEAR) == year)
                                {
                                    monthsNames.add(sdf.format(beginMonthCalendar.getTime()));
                                    beginMonthCalendar.set(Calendar.MONTH, beginMonthCalendar.get(Calendar.MONTH) + 1);
                                }
                            }
                            else monthsNames.add(monthName);
                            for (String month: monthsNames)
                            {
                                if (!groupedChildItems.containsKey(month))
                                    groupedChildItems.put(month, new ArrayList<EventsCatalogRecyclerViewItem>());
                                groupedChildItems.get(month).add(item);
                            }
                        }
                    }

                    // Sorts the past list so the most recent comes first. Each item's time is its
                    // end if it has one, otherwise its begin. Ties fall to orderIndex ascending,
                    // with null last, and then to the title ignoring case. For example, past
                    // events ending at 15:00 and at 10:00 on one day list the 15:00 one first.
                    if (withoutCollapsing && groupedChildItems.containsKey("1"))
                    {
                        Collections.sort(groupedChildItems.get("1"), new Comparator<EventsCatalogRecyclerViewItem>()
                        {
                            @Override
                            public int compare(EventsCatalogRecyclerViewItem item1, EventsCatalogRecyclerViewItem item2)
                            {
                                EventCatalogItem eventItem1 = (EventCatalogItem) item1;
                                EventCatalogItem eventItem2 = (EventCatalogItem) item2;
                                if (eventItem2.getEndAt() != null && eventItem1.getEndAt() != null && eventItem2.getEndAt().getTime() < eventItem1.getEndAt().getTime() || (eventItem2.getEndAt() == null && eventItem1.getEndAt() != null && eventItem2.getBeginAt().getTime() < eventItem1.getEndAt().getTime()) || (eventItem1.getEndAt() == null && eventItem2.getEndAt() != null && eventItem2.getEndAt().getTime() < eventItem1.getBeginAt().getTime()) || (eventItem2.getEndAt() == null && eventItem1.getEndAt() == null && eventItem2.getBeginAt().getTime() < eventItem1.getBeginAt().getTime()))
                                    return -1;
                                else if (eventItem2.getEndAt() != null && eventItem1.getEndAt() != null && eventItem2.getEndAt().getTime() > eventItem1.getEndAt().getTime() || (eventItem2.getEndAt() == null && eventItem1.getEndAt() != null && eventItem2.getBeginAt().getTime() > eventItem1.getEndAt().getTime()) || (eventItem1.getEndAt() == null && eventItem2.getEndAt() != null && eventItem2.getEndAt().getTime() > eventItem1.getBeginAt().getTime()) || (eventItem2.getEndAt() == null && eventItem1.getEndAt() == null && eventItem2.getBeginAt().getTime() > eventItem1.getBeginAt().getTime()))
                                    return 1;
                                else if (eventItem2.getOrderIndex() == null && eventItem1.getOrderIndex() != null || (eventItem1.getOrderIndex() != null && eventItem2.getOrderIndex() != null && eventItem1.getOrderIndex() < eventItem2.getOrderIndex()))
                                    return -1;
                                else if (eventItem1.getOrderIndex() == null && eventItem2.getOrderIndex() != null || (eventItem2.getOrderIndex() != null && eventItem1.getOrderIndex() != null && eventItem1.getOrderIndex() > eventItem2.getOrderIndex()))
                                    return 1;
                                else
                                    return eventItem1.getTitle().compareToIgnoreCase(eventItem2.getTitle());
                            }
                        });
                    }
                    // Tells any waiter the map is complete; the monitor is still held here, so no
                    // one sees a partly filled map.
                    waiting[0] = false;
                    monitor.notifyAll();
                }
            }
        });
        // Stored so the next grouping call can cancel this one.
        groupThreadFuture = groupFuture;

        // Blocks the calling thread until the background task has filled the map, or was cancelled
        // by a newer grouping before it started; a cancelled call returns an empty map. An
        // interrupt is logged and the wait goes on, so the caller never gets a half-built map.
        waitUntilDone(groupFuture, TAG);
        // The task runs holding the monitor, so taking it here also waits for a task that was
        // cancelled while it ran.
        synchronized (monitor)
        {
            waiting[0] = false;
        }

        return groupedChildItems;
    }


    /**
     * Builds the calendar map: month 1–12 and day of month, taken with "MM" and "dd" in the
     * DateUtils default zone. An event with an end date gets one entry per day from its begin day
     * to its end day, limited to the filtered year, which must parse as an integer. Each entry is
     * a CalendarEventCatalogItem tied to that cell.
     */
    @Nonnull
    private LinkedHashMap<Integer, LinkedHashMap<Integer/*day*/, List<EventsCatalogRecyclerViewItem>>> groupChildItemsForCalendar(@Nonnull List<EventCatalogItem> items)
    {
        final LinkedHashMap<Integer, LinkedHashMap<Integer, List<EventsCatalogRecyclerViewItem>>> groupedChildItems = new LinkedHashMap<>();
        final List<EventCatalogItem> childItems = new LinkedList<>();
        childItems.addAll(items);
        final boolean[] waiting = new boolean[1];
        waiting[0] = true;
        final Object monitor = new Object();

        if (groupThreadFuture != null && !groupThreadFuture.isDone() && !groupThreadFuture.isCancelled())
        {
            ThreadExecutorManager.getInstance().addCancelingThread(groupThreadFuture);
            groupThreadFuture.cancel(true);
            groupThreadFuture = null;
        }

        final Future groupFuture = ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable()
        {
            @Override
            public void run()
            {
                // The monitor is held for the whole pass, as in groupChildItems, so the caller
                // gets the map only after every item is placed.
                synchronized (monitor)
                {
                    if (!waiting[0])
                        return;
                    TimeZone tz = DateUtils.getDefaultDateTimeZone().toTimeZone();
                    SimpleDateFormat monthSdf = new SimpleDateFormat("MM", new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
                    monthSdf.setTimeZone(tz);
                    SimpleDateFormat daySdf = new SimpleDateFormat("dd", new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
                    daySdf.setTimeZone(tz);


                    for (EventCatalogItem item : childItems)
                    {
                        Date beginAt = item.getBeginAt();
                        if (areasHash.size() > 0 && areasHash.containsKey(item.getAreaId()))
                            item.setArea(areasHash.get(item.getAreaId()));
                        else
                        {
                            item.setArea(null);
                            item.getArea();
                        }
                        item.generateEventTimeAndArea(true);

                        Integer month = Integer.valueOf(monthSdf.format(beginAt));
                        Integer day = Integer.valueOf(daySdf.format(beginAt));

                        if (item.getEndAt() != null)
                        {
                            Calendar beginMonthCalendar = Calendar.getInstance(tz);
                            beginMonthCalendar.setTime(item.getBeginAt());
                            beginMonthCalendar.set(Calendar.HOUR_OF_DAY, 0);
                            beginMonthCalendar.set(Calendar.MINUTE, 0);
                            beginMonthCalendar.set(Calendar.SECOND, 0);
                            beginMonthCalendar.set(Calendar.MILLISECOND, 0);
                            beginMonthCalendar.setTimeZone(tz);
                            int year = beginMonthCalendar.get(Calendar.YEAR);
                            int filteredYear = Integer.parseInt(navigationActor.getFilteredYear());
                            // An event from an earlier year starts at January 1 of the filtered
                            // year. getTime() makes Calendar compute the pending field changes
                            // before the loop reads them.
                            if (year != filteredYear) {
                                beginMonthCalendar.set(Calendar.YEAR, filteredYear);
                                beginMonthCalendar.set(Calendar.MONTH, 0);
                                beginMonthCalendar.set(Calendar.DATE, 1);
                                beginMonthCalendar.getTime();
                                year = filteredYear;
                            }
                            Calendar endEventCalendar = Calendar.getInstance(tz);
                            endEventCalendar.setTime(item.getEndAt());
                            endEventCalendar.set(Calendar.HOUR_OF_DAY, 0);
                            endEventCalendar.set(Calendar.MINUTE, 0);
                            endEventCalendar.set(Calendar.SECOND, 0);
                            endEventCalendar.set(Calendar.MILLISECOND, 0);
                            endEventCalendar.setTimeZone(tz);

                            // Steps one day at a time. Leniency carries DATE past month end into
                            // the next month, and the year check stops at December 31. For
                            // example, an event from the 30th of a 31-day month to the 2nd of the
                            // next month gets entries for 30, 31, 1 and 2.
                            while (beginMonthCalendar.getTime().getTime() <= endEventCalendar.getTime().getTime() && beginMonthCalendar.get(Calendar.YEAR) == year) {
                                int currentMonth = beginMonthCalendar.get(Calendar.MONTH) + 1;
                                int currentDay = beginMonthCalendar.get(Calendar.DATE);
                                if (!groupedChildItems.containsKey(currentMonth))
                                    groupedChildItems.put(currentMonth, new LinkedHashMap<Integer, List<EventsCatalogRecyclerViewItem>>());

                                if (!groupedChildItems.get(currentMonth).containsKey(currentDay))
                                    groupedChildItems.get(currentMonth).put(currentDay, new LinkedList<EventsCatalogRecyclerViewItem>());

                                groupedChildItems.get(currentMonth).get(currentDay).add(new CalendarEventCatalogItem(currentMonth, currentDay, item));
                                beginMonthCalendar.set(Calendar.DATE, beginMonthCalendar.get(Calendar.DATE) + 1);
                            }
                        }
                        else
                        {
                            // An event without an end date appears only on its begin day.
                            if (!groupedChildItems.containsKey(month))
                                groupedChildItems.put(month, new LinkedHashMap<Integer, List<EventsCatalogRecyclerViewItem>>());
                            if (!groupedChildItems.get(month).containsKey(day))
                                groupedChildItems.get(month).put(day, new LinkedList<EventsCatalogRecyclerViewItem>());
                            groupedChildItems.get(month).get(day).add(new CalendarEventCatalogItem(month, day, item));
                        }
                    }

                    waiting[0] = false;
                    monitor.notifyAll();
                }
            }
        });
        groupThreadFuture = groupFuture;

        waitUntilDone(groupFuture, TAG);
        // The task runs holding the monitor, so taking it here also waits for a task that was
        // cancelled while it ran.
        synchronized (monitor)
        {
            waiting[0] = false;
        }

        return groupedChildItems;
    }

    /**
     * Pager adapter for month-name tabs, with one RecyclerView page per group. Removed pages go
     * onto a stack with their scroll state saved by position. A page taken back from the stack
     * gets the new position's items and that position's saved scroll state.
     */
    private class EventsCalendarTabAdapter extends PagerAdapter
    {
        private List<EventsCatalogRecyclerViewItem> childItems[];
        private Stack<RecyclerView> recycledViews = new Stack<>();
        private Parcelable[] scrollingStates;
        private boolean allowDestroyChilds = false;

        @SuppressWarnings("unchecked")
        public EventsCalendarTabAdapter(@Nonnull final LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> childItems)
        {
            // Page order follows the map's iteration order, the same order createTabs used to add
            // the tabs, so tab i matches page i.
            this.childItems = childItems.values().toArray(new List[0]);
            scrollingStates = new Parcelable[this.childItems.length];
        }

        public Object instantiateItem(ViewGroup container, int position)
        {
            View view = reuseOrCreateItemView(position);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount()
        {
            return childItems.length;
        }

        /**
         * Saves the page's scroll state under its position before the view is detached and pushed
         * for reuse.
         */
        @Override
        public void destroyItem(ViewGroup container, int i, Object object)
        {
            RecyclerView pageView = (RecyclerView) object;
            scrollingStates[i] = pageView.getLayoutManager().onSaveInstanceState();
            container.removeView(pageView);
            recycledViews.push(pageView);
        }

        private View reuseOrCreateItemView(int position)
        {
            BaseCatalogRecyclerAdapter childRecyclerAdapter;
            RecyclerView pageRecyclerView;
            if (recycledViews.isEmpty())
            {
                // A new page starts with a fresh list and no restored scroll state.
                pageRecyclerView = (RecyclerView) LayoutInflater.from(getActivity()).inflate(R.layout.partial_ecra_recycler_view, null);
                pageRecyclerView.setItemViewCacheSize(20);
                pageRecyclerView.setDrawingCacheEnabled(true);
                pageRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                pageRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                childRecyclerAdapter = new BaseCatalogRecyclerAdapter<EventCatalogItem>(EventCatalogItem.class, R.layout.partial_event_calendar_item);
                childRecyclerAdapter.setItemsParentModel(navigationActor);
                pageRecyclerView.setAdapter(childRecyclerAdapter);
                childRecyclerAdapter.setChildItems(childItems[position]);
            } else
            {
                pageRecyclerView = recycledViews.pop();
                childRecyclerAdapter = (BaseCatalogRecyclerAdapter) pageRecyclerView.getAdapter();
                childRecyclerAdapter.setChildItems(childItems[position]);
                childRecyclerAdapter.notifyDataSetChanged();
                pageRecyclerView.getLayoutManager().onRestoreInstanceState(scrollingStates[position]);
            }

            return pageRecyclerView;
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            // instantiateItem returns the page view itself as the key, so identity with the view
            // is the match.
            return view.equals(o);
        }

        public void setAllowDestroyChilds(boolean allowDestroyChilds)
        {
            this.allowDestroyChilds = allowDestroyChilds;
        }

        /**
         * An empty map leaves no pages, so getCount returns 0.
         */
        public void clearAdapter()
        {
            setAllowDestroyChilds(true);
            setChildItems(new LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>>());
        }

        @SuppressWarnings("unchecked")
        public void setChildItems(@Nonnull LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> items)
        {
            this.childItems = items.values().toArray(new List[0]);
            notifyDataSetChanged();
        }
    }



    /**
     * Pager adapter for the twelve fixed month pages of infinity-scroll tabs. Position 0–11
     * matches both the tab tag and Calendar.MONTH. Pages are cached in relativeLayouts;
     * destroyItem only detaches them, so a later instantiate reuses the cached page. Positions
     * outside 0–11 throw from the array.
     */
    private class EventsCalendarYearTabAdapter extends PagerAdapter
    {
        private RelativeLayout[] relativeLayouts = new RelativeLayout[12];
        /**
         * Set by the scroll listener just before it asks for the next batch, and read by the load
         * callback to decide whether to append that batch.
         */
        private boolean allowAddItems;

        public EventsCalendarYearTabAdapter()
        {
        }

        @Override
        public int getCount()
        {
            return relativeLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            return view.equals(o);
        }

        public Object instantiateItem(ViewGroup container, int position)
        {
            View view = reuseOrCreateItemView(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            RelativeLayout pageView = (RelativeLayout) object;
            container.removeView(pageView);
        }

        private View reuseOrCreateItemView(int position)
        {
            // A cached page is emptied on reuse. Only a newly created page starts a load below.
            if (relativeLayouts[position] != null && getRecyclerAdapter(position) != null)
            {
                BaseCatalogRecyclerAdapter childRecyclerAdapter = null;
                childRecyclerAdapter = getRecyclerAdapter(position);

                if (childRecyclerAdapter != null)
                {
                    childRecyclerAdapter.clearChildItems();
                    childRecyclerAdapter.notifyDataSetChanged();
                }
            } else
            {
                RelativeLayout pageRelativeView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.partial_ecra_infinity_scroll_page, null);
                relativeLayouts[position] = pageRelativeView;
                RecyclerView pageRecyclerView = (RecyclerView) pageRelativeView.findViewById(R.id.recycler_page_view);
                pageRecyclerView.setItemViewCacheSize(20);
                pageRecyclerView.setDrawingCacheEnabled(true);
                pageRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                pageRecyclerView.setLayoutManager(layoutManager);
                final BaseCatalogRecyclerAdapter childRecyclerAdapter = new BaseCatalogRecyclerAdapter<EventCatalogItem>(EventCatalogItem.class, R.layout.partial_event_calendar_item);
                childRecyclerAdapter.setItemsParentModel(navigationActor);
                pageRecyclerView.setAdapter(childRecyclerAdapter);


                // Asks for the next batch when scrolling down reaches the end of the list,
                // provided a load is not already running and not all items are loaded. For
                // example, with 20 items, 6 visible and the first visible at index 14, 6 + 14 ≥ 20
                // triggers the load.
                pageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
                {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                    {
                        super.onScrolled(recyclerView, dx, dy);
                        if (dy > 0)
                        {
                            int visibleItemCount = layoutManager.getChildCount();
                            int totalItemCount = layoutManager.getItemCount();
                            int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                            if (!navigationActor.isAllItemsLoaded() && !navigationActor.isLoadingData() && (visibleItemCount + pastVisibleItems) >= totalItemCount)
                                if (navigationActor.getLoadItemsCount() != null)
                                {
                                    setAllowAddItems(true);
                                    navigationActor.loadItems(false);
                                }
                        }
                    }
                });


                try
                {
                    // Creating the page for the selected month, or for the current month if none
                    // is selected, starts that page's first load. Any exception is logged so page
                    // creation still returns.
                    if (position == (navigationActor.getSelectedMonthIndex() != null ? navigationActor.getSelectedMonthIndex() : navigationActor.getCurrentMonthIndex()))
                    {
                        setAllowAddItems(false);
                        navigationActor.loadItems(true, false);
                    }
                } catch (Exception ex)
                {
                    GarnetecLogger.logError(TAG, ex);
                }
            }
            return relativeLayouts[position];
        }

        /**
         * Returns null until the page for that month has been created.
         */
        @Nullable
        public BaseCatalogRecyclerAdapter getRecyclerAdapter(int position)
        {
            RecyclerView recyclerView = getRecyclerView(position);
            if (recyclerView != null)
                return (BaseCatalogRecyclerAdapter) recyclerView.getAdapter();
            return null;
        }

        @Nullable
        public RecyclerView getRecyclerView(int position)
        {
            if (relativeLayouts[position] != null)
                return ((RecyclerView) relativeLayouts[position].findViewById(R.id.recycler_page_view));
            return null;
        }

        /**
         * Empties every month page created so far; pages not yet created are skipped.
         */
        public void clearRecyclerAdapters()
        {
            for (int i = 0; i < 12; i++)
            {
                if (relativeLayouts[i] != null)
                {
                    BaseCatalogRecyclerAdapter childRecyclerAdapter = getRecyclerAdapter(i);
                    if (childRecyclerAdapter != null)
                    {
                        childRecyclerAdapter.clearChildItems();
                        childRecyclerAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        /**
         * Fills the page's own empty-favourites views through the inherited helper and hides the
         * page's list.
         */
        public void showPageEmptyFavoritesPlaceholder(int position)
        {
            RecyclerView recyclerView = getRecyclerView(position);
            if (recyclerView != null)
            {
                View layout = relativeLayouts[position];
                FrameLayout frame_empty_favorites = (FrameLayout) layout.findViewById(R.id.frame_empty_favorites);
                TextView text_empty_favorites_title = (TextView) layout.findViewById(R.id.text_empty_favorites_title);
                TextView text_empty_favorites_text = (TextView) layout.findViewById(R.id.text_empty_favorites_text);
                TextView button_empty_favorites = (TextView) layout.findViewById(R.id.button_empty_favorites);

                showEmptyFavoritesPlaceholder(frame_empty_favorites, text_empty_favorites_title, text_empty_favorites_text, button_empty_favorites);

                recyclerView.setVisibility(View.GONE);
            }
        }

        /**
         * Only a visible placeholder is adjusted. Its margins are re-read from resources, which
         * can differ after an orientation change.
         */
        public void updateEmptyFavoritesPlaceholder(int position)
        {
            if (getRecyclerView(position) != null)
            {
                View layout = relativeLayouts[position];
                FrameLayout frame_empty_favorites = (FrameLayout) layout.findViewById(R.id.frame_empty_favorites);
                if (frame_empty_favorites != null && frame_empty_favorites.getVisibility() == View.VISIBLE)
                {
                    ImageView image_empty_favorites_icon = (ImageView) layout.findViewById(R.id.image_empty_favorites_icon);
                    TextView text_empty_favorites_title = (TextView) layout.findViewById(R.id.text_empty_favorites_title);
                    TextView button_empty_favorites = (TextView) layout.findViewById(R.id.button_empty_favorites);

                    ((RelativeLayout.LayoutParams) image_empty_favorites_icon.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.empty_favorites_icon_marginTop);
                    ((RelativeLayout.LayoutParams) text_empty_favorites_title.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.empty_favorites_title_marginTop);
                    ((RelativeLayout.LayoutParams) button_empty_favorites.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.empty_favorites_button_marginTop);
                }
            }
        }

        public void hideEmptyFavoritesPlaceholder(int position)
        {
            RecyclerView recyclerView = getRecyclerView(position);
            if (recyclerView != null)
            {
                relativeLayouts[position].findViewById(R.id.frame_page_empty_favorites).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Shows the page's not-found frame, with the localized message quoting the search string,
         * in place of its list.
         */
        public void showEmptyPlaceholder(int position)
        {
            RecyclerView recyclerView = getRecyclerView(position);
            if (recyclerView != null)
            {
                TextView textView = ((TextView) relativeLayouts[position].findViewById(R.id.text_not_found_message));
                View frame_page_not_found = relativeLayouts[position].findViewById(R.id.frame_page_not_found);
                textView.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResults", new String[]{navigationActor.getSearchString()}));
                recyclerView.setVisibility(View.GONE);
                frame_page_not_found.setVisibility(View.VISIBLE);
            }
        }

        public void hideEmptyPlaceholder(int position)
        {
            RecyclerView recyclerView = getRecyclerView(position);
            if (recyclerView != null)
            {
                relativeLayouts[position].findViewById(R.id.frame_page_not_found).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        public boolean isAllowAddItems()
        {
            return allowAddItems;
        }

        public void setAllowAddItems(boolean allowAddItems)
        {
            this.allowAddItems = allowAddItems;
        }
    }


    /**
     * Rebuilds the month-name tabs. If the tab layout is not attached, the method stops after
     * removing the tabs. Each tab counts at least the minimum tab width toward the total that
     * setTabMode compares with the screen width. The pager adapter gets the same map, so tab order
     * and page order agree.
     */
    private void createTabs(@Nonnull final LinkedHashMap<String, List<EventsCatalogRecyclerViewItem>> groupedChildItems)
    {
        tabLayout.removeAllTabs();
        if (!(tabLayout.isAttachedToWindow()))
            return;

        ColorStateList colorStateList = prepareForegroundColorStateList();
        setTabColors();

        int calculateTabsWidth = 0;
        int defaultTabWidth = (int) getResources().getDimension(R.dimen.eca_tab_min_width);
        // Turned on while tabs are added, so selection events from addTab do not overwrite the
        // remembered tab.
        setTabCreateProcess(true);
        for (Map.Entry<String, List<EventsCatalogRecyclerViewItem>> entry : groupedChildItems.entrySet())
        {
            View tabView = getTabHeaderView(colorStateList, entry.getKey());
            // Measured UNSPECIFIED in both directions, so the measured width is the title's
            // natural width.
            tabView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int tabWidth = tabView.getMeasuredWidth();
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(tabView);
            tab.setTag(entry.getKey());
            tabLayout.addTab(tab);
            // A narrow tab counts as the minimum width; for example, a measured 80 px against a
            // minimum of 120 px adds 120.
            if (tabWidth <= defaultTabWidth)
                tabWidth = defaultTabWidth;

            calculateTabsWidth += tabWidth;
        }
        setTabCreateProcess(false);
        setTabMode(calculateTabsWidth);

        viewPagerAdapter = new EventsCalendarTabAdapter(groupedChildItems);
        tabPager.setAdapter(viewPagerAdapter);
        // Keeps two pages on each side of the current one alive.
        tabPager.setOffscreenPageLimit(2);


        // Without a year filter the first tab is selected. With one, the choice is the remembered
        // tag, then the remembered position, then the current month's name, then the first key.
        // For example, keys January, February, March with remembered tag February give position 1.
        int tabPosition = 0;
        if (navigationActor.getFilteredYear() != null && !navigationActor.getFilteredYear().isEmpty())
        {
            List<String> mts = new ArrayList<>(groupedChildItems.keySet());
            String tabTag;
            if (getLastSelectedTabTag() != null && groupedChildItems.containsKey(getLastSelectedTabTag()))
                tabTag = getLastSelectedTabTag();
            else if (getLastSelectedTabPosition() != null && groupedChildItems.size() > getLastSelectedTabPosition() && getLastSelectedTabPosition() >= 0)
                tabTag = mts.get(getLastSelectedTabPosition());
            else
            {
                // This fallback formats the month name in the default time zone, while the group
                // keys were made in UTC.
                SimpleDateFormat sdf = new SimpleDateFormat("LLLL", new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
                tabTag = sdf.format(new Date().getTime());
            }

            if (tabTag == null || !groupedChildItems.containsKey(tabTag))
            {
                tabTag = groupedChildItems.keySet().iterator().next();
                tabPosition = mts.indexOf(tabTag);
            } else
                tabPosition = mts.indexOf(tabTag);
            setLastSelectedTabTag(tabTag);
        }

        final int currentItem = tabPosition;
        setLastSelectedTabPosition(currentItem);
        TabLayout.Tab currentTab = tabLayout.getTabAt(currentItem);

        tabPager.setCurrentItem(currentTab.getPosition());
        currentTab.getCustomView().setSelected(true);
    }


    /**
     * Runs on a background thread from activateViewMode. Tab views are built and measured here,
     * and every TabLayout or pager change is posted to the UI thread in order: remove, twelve
     * adds, tab mode, then adapter and selection. The selection step depends on the tabs already
     * having been added.
     */
    private void createYearTabs()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                tabLayout.removeAllTabs();
            }
        });

        ColorStateList colorStateList = prepareForegroundColorStateList();
        setTabColors();

        int calculateTabsWidth = 0;
        int defaultTabWidth = (int) getCurrentActivity().getResources().getDimension(R.dimen.eca_tab_min_width);
        setTabCreateProcess(true);

        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat sdf = new SimpleDateFormat("LLLL", new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
        sdf.setTimeZone(tz);
        Calendar moth = Calendar.getInstance(tz);
        moth.set(Calendar.DATE, 1);
        moth.set(Calendar.HOUR_OF_DAY, 0);
        moth.set(Calendar.MINUTE, 0);
        moth.set(Calendar.SECOND, 0);
        moth.set(Calendar.MILLISECOND, 0);
        moth.setTimeZone(tz);
        // Current month as a 0-based index in UTC, which becomes both the selected tab and the
        // actor's selected month.
        final int finalSelectedTabPosition = moth.get(Calendar.MONTH);

        for (int i = 0; i < 12; i++)
        {
            moth.set(Calendar.MONTH, i);
            final View tabView = getTabHeaderView(colorStateList, sdf.format(moth.getTime()));
            tabView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int tabWidth = tabView.getMeasuredWidth();
            final TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setCustomView(tabView);
            // Tagged with the month index 0–11, matching the year adapter's page positions.
            newTab.setTag(i);
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    tabLayout.addTab(newTab);
                }
            });

            if (tabWidth <= defaultTabWidth)
                tabWidth = defaultTabWidth;

            calculateTabsWidth += tabWidth;
        }
        final int finalTabsWidth = calculateTabsWidth;
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                setTabCreateProcess(false);
                setTabMode(finalTabsWidth);
            }
        });

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Setting the adapter and the current item creates the selected month's page, and
                // its creation starts that month's load.
                viewPagerYearAdapter = new EventsCalendarYearTabAdapter();
                tabPager.setAdapter(viewPagerYearAdapter);
                setLastSelectedTabPosition(finalSelectedTabPosition);
                navigationActor.setSelectedMonthIndex(finalSelectedTabPosition);
                TabLayout.Tab currentTab = tabLayout.getTabAt(finalSelectedTabPosition);

                if (currentTab != null)
                {
                    tabPager.setCurrentItem(currentTab.getPosition());
                    if (currentTab.getCustomView() != null)
                        currentTab.getCustomView().setSelected(true);
                }
            }
        });
    }

    /**
     * Inflates one tab header with the given title and the state-based text colors.
     */
    @Nonnull
    private View getTabHeaderView(ColorStateList colorStateList, String title)
    {
        View tabView = getCurrentActivity().getLayoutInflater().inflate(R.layout.partial_tab_events_header, null);
        TextView tv = tabView.findViewById(R.id.text_tab_title);
        tabView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setText(title);
        tv.setTextColor(colorStateList);
        tabView.setPadding(getCurrentActivity().getResources().getDimensionPixelSize(R.dimen.tab_paddingStart), getCurrentActivity().getResources().getDimensionPixelSize(R.dimen.tab_padding_top_text_single_line), getCurrentActivity().getResources().getDimensionPixelSize(R.dimen.tab_paddingEnd), 0);
        return tabView;
    }

    /**
     * Selected tabs use the full panel foreground color, and every other state uses it at 40%
     * alpha. ColorStateList picks the first matching state set, so the empty set placed last acts
     * as the fallback.
     */
    private ColorStateList prepareForegroundColorStateList()
    {
        int panelForegroundColor = navigationActor.getPanelForegroundColor();
        int panelForegroundColorAlpha = ColorUtils.setAlpha(panelForegroundColor, 0.4f);
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {android.R.attr.defaultValue}, {}},
                new int[]{panelForegroundColor, panelForegroundColorAlpha, panelForegroundColorAlpha});
    }

    /**
     * The tab bar background fills with the panel color and draws a strip of tab_shadow_height in
     * the shadow color along its bottom edge.
     */
    private void setTabColors()
    {
        tabLayoutContainer.setBackground(new ShapeDrawable()
        {
            private Paint mPaint = new Paint();

            @Override
            public void draw(Canvas canvas)
            {
                int tabsShadowHeight = getResources().getDimensionPixelSize(R.dimen.tab_shadow_height);
                final Rect bounds = getBounds();
                canvas.drawColor(navigationActor.getPanelBackgroundColor());
                mPaint.setColor(ContextCompat.getColor(getContext(), R.color.tabs_shadow_color));
                canvas.drawRect(0, bounds.height() - tabsShadowHeight, bounds.width(), bounds.height(), mPaint);
            }

        });
        tabLayout.setSelectedTabIndicatorColor(navigationActor.getPanelAccentColor());
    }

    /**
     * Tabs scroll when their total width exceeds the content width; when that dimension is zero or
     * less, the screen width is used instead. For example, 12 tabs at 120 px each total 1440,
     * which is more than 1080 and gives scrollable tabs.
     */
    private void setTabMode(int calculateTabsWidth)
    {
        int deviceWidth = getCurrentActivity().getResources().getDimensionPixelSize(R.dimen.content_width);
        if (deviceWidth <= 0)
            deviceWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        if (calculateTabsWidth > deviceWidth)
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        else
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private void setLastSelectedTabTag(@Nullable String lastSelectedTabTag)
    {
        this.lastSelectedTabTag = lastSelectedTabTag;
    }

    @Nullable
    private String getLastSelectedTabTag()
    {
        return lastSelectedTabTag;
    }

    private void setLastSelectedTabPosition(@Nullable Integer lastSelectedTabPosition)
    {
        this.lastSelectedTabPosition = lastSelectedTabPosition;
    }

    @Nullable
    private Integer getLastSelectedTabPosition()
    {
        return lastSelectedTabPosition;
    }

    private void setTabCreateProcess(boolean tabCreateProcess)
    {
        this.tabCreateProcess = tabCreateProcess;
    }

    private boolean isTabCreateProcess()
    {
        return tabCreateProcess;
    }


    /**
     * Shows January through December of one year, with Monday as the first day of the week. A
     * filtered year other than the current one opens at its January; otherwise the current year
     * opens at the current month. A non-empty filtered year must parse as an integer.
     */
    private void showCalendar() {
        YearMonth currentMonth = YearMonth.now();
        int viewYear = Year.now().getValue();
        if (navigationActor.getFilteredYear() != null && !navigationActor.getFilteredYear().isEmpty() && viewYear != Integer.parseInt(navigationActor.getFilteredYear()))  {
            viewYear = Integer.parseInt(navigationActor.getFilteredYear());
            currentMonth = YearMonth.of(viewYear, 1);
        }

        int finalViewYear = viewYear;
        YearMonth finalCurrentMonth = currentMonth;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                calendarView.setOutDateStyle(OutDateStyle.EndOfGrid);
                calendarView.setDayBinder(new CalendarDayBinder());
                calendarView.setMonthHeaderBinder(new CalendarMonthHeaderBinder());
                relativeTabLayout.setVisibility(View.GONE);
                relativeCalendarLayout.setVisibility(View.VISIBLE);
                calendarView.setVisibility(View.VISIBLE);
                calendarView.setup(/*startMonth*/YearMonth.of(finalViewYear, 1), /*endMonth*/YearMonth.of(finalViewYear, 12),
                /*firstDayOfWeek*/DayOfWeek.MONDAY);
                calendarView.scrollToMonth(finalCurrentMonth);
            }
        });
    }



    /**
     * A day with events fills the sheet list and brings the sheet to its collapsed peek. A day
     * without events hides the sheet and removes the calendar's bottom padding.
     */
    private void showCalendarDayEvents(Pair<Integer, Integer> selectedDay) {
        if (groupedForCalendarChildItems.containsKey(selectedDay.first) &&
                groupedForCalendarChildItems.get(selectedDay.first).containsKey(selectedDay.second)) {
            if (relativeCalendarDayEventsView.getVisibility() != View.VISIBLE) {
                relativeCalendarDayEventsView.setVisibility(View.VISIBLE);
            }
            calendarDayItemsRecyclerAdapter.clearChildItems();
            calendarDayItemsRecyclerAdapter.addChildItems(groupedForCalendarChildItems.get(selectedDay.first).get(selectedDay.second));
            // A one-shot callback waits for the collapsed state, then sets the peek height to
            // PEEK_HEIGHT + 1 and back without animation. It removes itself after that first
            // collapse.
            if (calendarDayEventsBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                calendarDayEventsBottomSheetBehavior.setPeekHeight(PEEK_HEIGHT, false);
                calendarDayEventsBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        if (calendarDayEventsBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    calendarDayEventsBottomSheetBehavior.setPeekHeight(PEEK_HEIGHT + 1, false);
                                    calendarDayEventsBottomSheetBehavior.setPeekHeight(PEEK_HEIGHT, false);
                                }
                            });
                            calendarDayEventsBottomSheetBehavior.removeBottomSheetCallback(this);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    }
                });
                calendarDayEventsBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        else {
            calendarView.setPaddingRelative(0, 0,  0,  0);
            calendarDayEventsBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }


    /**
     * Holds the views of one day cell: its text, its highlight background and the dot shown when
     * the day has events.
     */
    private class CalendarDayViewContainer extends ViewContainer {

        private View dayView;
        private TextView dayTextView;
        private View dayBackground;
        private View dayIndicator;

        public CalendarDayViewContainer(View view) {
            super(view);
            dayView = view;
            dayTextView = (TextView) view.findViewById(R.id.textview_calendar_day);
            dayBackground = view.findViewById(R.id.view_calendar_day_background);
            dayIndicator = view.findViewById(R.id.view_calendar_day_events_indicator);
        }

        public TextView getDayTextView() {
            return dayTextView;
        }

        public View getDayView() {
            return dayView;
        }

        public View getDayIndicator() {
            return dayIndicator;
        }

        public View getDayBackground() {
            return dayBackground;
        }
    }

    /**
     * Holds the month title view of one month header.
     */
    private class CalendarMonthTitleViewContainer extends ViewContainer {

        private View monthTitleView;
        private TextView calendarMonthTitleTextView;

        public CalendarMonthTitleViewContainer(View view) {
            super(view);
            monthTitleView = view;
            calendarMonthTitleTextView = (TextView) monthTitleView.findViewById(R.id.text_calendar_month_title);
        }

        public TextView getCalendarMonthTitleTextView() {
            return calendarMonthTitleTextView;
        }
    }

    /**
     * Binds each visible day cell. The calendar reuses containers, so every in-month path sets the
     * text color, the background visibility and the dot visibility, or a reused cell would keep
     * the previous day's look. Days outside the month are made invisible.
     */
    private class CalendarDayBinder implements MonthDayBinder<CalendarDayViewContainer> {
        @Override
        public CalendarDayViewContainer create(View view) {
            return new CalendarDayViewContainer(view);
        }

        @Override
        public void bind(CalendarDayViewContainer container, CalendarDay data) {

            final int monthOfYear = data.getDate().getMonthValue();
            final int dayOfMonth = data.getDate().getDayOfMonth();
            final int defaultDayColor;
            // Weekend days use the eca_current_day_color resource as their plain text color; other
            // days use black.
            if (data.getDate().getDayOfWeek() == DayOfWeek.SATURDAY || data.getDate().getDayOfWeek() == DayOfWeek.SUNDAY) {
                defaultDayColor = getResources().getColor(R.color.eca_current_day_color);
            }
            else {
                defaultDayColor = Color.BLACK;
            }

            if (data.getPosition() == DayPosition.MonthDate) {
                container.getDayTextView().setText(String.valueOf(dayOfMonth));
                container.getDayTextView().setTextColor(defaultDayColor);

                if (groupedForCalendarChildItems.containsKey(monthOfYear) &&
                        groupedForCalendarChildItems.get(monthOfYear).containsKey(dayOfMonth)) {
                    container.getDayIndicator().setVisibility(View.VISIBLE);
                }
                else {
                    container.getDayIndicator().setVisibility(View.GONE);
                }

                 // The tapped day is highlighted with the accent color only if it has events.
                 // Otherwise today is highlighted when its month and day match in UTC and the
                 // displayed year equals YearMonth.now()'s year.
                 if (selectedCalendarDay != null && monthOfYear == selectedCalendarDay.first &&
                        dayOfMonth == selectedCalendarDay.second &&
                        groupedForCalendarChildItems.containsKey(monthOfYear) && groupedForCalendarChildItems.get(monthOfYear).containsKey(dayOfMonth)) {
                      container.getDayBackground().getBackground().getCurrent().setColorFilter(
                              navigationActor.getAccentColor(), PorterDuff.Mode.MULTIPLY);
                      container.getDayTextView().setTextColor(navigationActor.getAccentTextColor());
                      container.getDayBackground().setVisibility(View.VISIBLE);
                }
                else if (monthOfYear == getCurrentCalendarDay().first &&
                        dayOfMonth == getCurrentCalendarDay().second &&
                        data.getDate().getYear() == YearMonth.now().getYear()) {
                    container.getDayBackground().getBackground().getCurrent().setColorFilter(
                            getResources().getColor(R.color.eca_current_day_color), PorterDuff.Mode.MULTIPLY);
                    container.getDayTextView().setTextColor(Color.WHITE);
                    container.getDayBackground().setVisibility(View.VISIBLE);
                }
                else {
                    container.getDayTextView().setTextColor(defaultDayColor);
                    container.getDayBackground().setVisibility(View.GONE);
                }


                // A tap stores the cell's month and day, then posts a rebind of the calendar to
                // move the highlight and opens the sheet for that day.
                container.getDayView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedCalendarDay = new Pair<>(monthOfYear, dayOfMonth);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                calendarView.notifyCalendarChanged();
                                showCalendarDayEvents(selectedCalendarDay);
                            }
                        });
                    }
                });
                container.getDayView().setVisibility(View.VISIBLE);
            }
            else {
                container.getDayView().setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Today's month and day as read in UTC, with no year; bind compares the year separately.
         */
        private Pair<Integer, Integer> getCurrentCalendarDay() {
            TimeZone tz = TimeZone.getTimeZone("UTC");
            SimpleDateFormat monthSdf = new SimpleDateFormat("MM", new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
            monthSdf.setTimeZone(tz);
            SimpleDateFormat daySdf = new SimpleDateFormat("dd", new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
            daySdf.setTimeZone(tz);

            Integer month = Integer.valueOf(monthSdf.format(new Date()));
            Integer day = Integer.valueOf(daySdf.format(new Date()));

            return new Pair<>(month, day);
        }
    }




    /**
     * Titles each month with its standalone name in the selected language, the first letter
     * uppercase and the rest lowercase. Only the current month of the current year uses the accent
     * color.
     */
    private class CalendarMonthHeaderBinder implements MonthHeaderFooterBinder<CalendarMonthTitleViewContainer> {
        @Override
        public CalendarMonthTitleViewContainer create(View view) {
            return new CalendarMonthTitleViewContainer(view);
        }

        @Override
        public void bind(CalendarMonthTitleViewContainer container, CalendarMonth data) {

            TimeZone tz = TimeZone.getTimeZone("UTC");
            SimpleDateFormat sdf = new SimpleDateFormat("LLLL", new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
            sdf.setTimeZone(tz);
            Calendar moth = Calendar.getInstance(tz);
            moth.set(Calendar.DATE, 1);
            moth.set(Calendar.HOUR_OF_DAY, 0);
            moth.set(Calendar.MINUTE, 0);
            moth.set(Calendar.SECOND, 0);
            moth.set(Calendar.MILLISECOND, 0);
            moth.setTimeZone(tz);
            moth.set(Calendar.MONTH, data.getYearMonth().getMonthValue() - 1);

            String headerTitle = sdf.format(moth.getTime());
            headerTitle = headerTitle.substring(0, 1).toUpperCase() + headerTitle.substring(1).toLowerCase();

            if (data.getYearMonth().getMonthValue() == YearMonth.now().getMonthValue() && data.getYearMonth().getYear() == YearMonth.now().getYear()) {
                container.getCalendarMonthTitleTextView().setTextColor(navigationActor.getAccentColor());
            }
            else {
                container.getCalendarMonthTitleTextView().setTextColor(Color.BLACK);
            }
            container.getCalendarMonthTitleTextView().setText(headerTitle);
        }
    }


    /**
     * Ties an event to one calendar cell. Its start and end month and day are taken in the
     * DateUtils default zone, and both ends fall back to the start when the event has no end. The
     * time strings then depend on whether the cell is the start day, the end day or a day in
     * between.
     */
    public class CalendarEventCatalogItem implements EventsCatalogRecyclerViewItem {
        private int month;
        private int day;
        private EventCatalogItem eventCatalogItem;
        private Integer startMonth;
        private Integer startDay;
        private Integer endMonth;
        private Integer endDay;

        public CalendarEventCatalogItem(int month, int day, EventCatalogItem eventCatalogItem) {
            this.month = month;
            this.day = day;
            this.eventCatalogItem = eventCatalogItem;

            TimeZone tz = DateUtils.getDefaultDateTimeZone().toTimeZone();
            SimpleDateFormat monthSdf = new SimpleDateFormat("MM", new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
            monthSdf.setTimeZone(tz);
            SimpleDateFormat daySdf = new SimpleDateFormat("dd", new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
            daySdf.setTimeZone(tz);

            startMonth = Integer.valueOf(monthSdf.format(eventCatalogItem.getBeginAt()));
            startDay = Integer.valueOf(daySdf.format(eventCatalogItem.getBeginAt()));
            if (eventCatalogItem.getEndAt() != null) {
                endMonth = Integer.valueOf(monthSdf.format(eventCatalogItem.getEndAt()));
                endDay = Integer.valueOf(daySdf.format(eventCatalogItem.getEndAt()));
            }
            else {
                endMonth = startMonth;
                endDay = startDay;
            }
        }

        public EventCatalogItem getEventCatalogItem() {
            return eventCatalogItem;
        }

        /**
         * For an event from the 10th to the 12th, the 10th shows its begin time, the 12th shows a
         * dash, and the 11th shows a fixed label. The Integer fields unbox against the int month
         * and day, so == compares values.
         */
        public String getBeginAtString() {
            if (startMonth == month && startDay == day)
                return eventCatalogItem.getBeginAtString();
            else if (endMonth == month && endDay == day)
                return "—";
            else
                return "Весь\nдень";
        }

        /**
         * For the same event, the 12th shows the end string (empty if there is none), the 10th
         * shows a dash, and the 11th shows nothing. A single-day event shows its begin time and
         * end string on the same cell.
         */
        public String getEndAtString() {
            if (endMonth == month && endDay == day) {
                if (eventCatalogItem.getEndAtString() != null) return eventCatalogItem.getEndAtString();
                else return "";
            }
            else if (startMonth == month && startDay == day)
                return "—";
            else
                return "";
        }
    }

}
