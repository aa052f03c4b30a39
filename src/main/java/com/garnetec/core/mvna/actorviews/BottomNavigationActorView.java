/*
 * Runs a fragment that shows a tab bar and a page container for a BottomNavigationActor, with one
 * page per child tab. Tab views are built from the actor's child tab list, and a tap on a tab, a
 * page change or an actor callback leads into navigateToActor and then onTabSelected. The page
 * adapter builds a StackNavigationActor for a tab only while that tab is the current page; other
 * pages get empty placeholders, which are swapped out when their tab is selected. The actor drives
 * this view through two closures that are set in onCreateView, and a layout listener hides the tab
 * bar while the keyboard takes up the screen.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garnetec.core.R;
import com.garnetec.core.controls.ControlSwipesViewPager;
import com.garnetec.core.controls.StatefullDraweeView;
import com.garnetec.core.ioc.DependencyResolver;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationActorView;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.interfaces.ScrollToTopHandler;
import com.garnetec.core.mvna.interfaces.ViewResumeListener;
import com.garnetec.core.mvna.navigationactors.BottomNavigationActor;
import com.garnetec.core.mvna.navigationactors.EmptyNavigationActor;
import com.garnetec.core.mvna.navigationactors.StackNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.dto.BottomNavigationTabInfoTuple;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.badges.UpdateBadgeListener;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BottomNavigationActorView extends BaseNavigationActorView<BottomNavigationActor>
{
    /**
     * Page container for the tab stacks. Swiping is turned off in setTabs, so pages change only
     * through navigateToActor.
     */
    private ControlSwipesViewPager viewPager;
    /**
     * Holds one inflated tab view per child tab, in the same order as the pager positions, so
     * child index i matches page i in onTabSelected.
     */
    private LinearLayout tabsLayout;
    /**
     * Root of the inflated layout, used to compare its height with the window's root height when
     * detecting the keyboard.
     */
    private View view;
    private View tabsLayoutContainer;
    private ImageView bottomShadow;

    private BottomNavigationPageAdapter viewPagerAdapter;

    private ColorStateList foregroundColorStateList;

    /**
     * Timer for the delayed opening of a requested link. It is replaced on each tab-root resume
     * and cancelled in onDestroy so that no link opens after teardown.
     */
    private Timer openLinkTimer;

    /**
     * Called by the actor to rebuild the whole UI on the main thread: it drops the adapter and tab
     * views, rebuilds the colors and tabs, and then selects the remembered tab or the start tab.
     */
    private ExecuteOnViewClosure refreshViewClosure = new ExecuteOnViewClosure()
    {
        @Override
        public void execute()
        {
            // Skips the rebuild when the fragment has no host, because getChildFragmentManager and
            // the layout inflater used by setTabs need an attached fragment.
            if (getActivity() == null || !isAdded() || isDetached())
                return;

            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    clearView();
                    prepareColorStateList();

                    setUiValues();
                    setTabs();

                    setToolbar();

                    if (navigationActor.getSelectedActorId() == null)
                    {
                        // navigate to first tab actor
                        navigateToActor(navigationActor.getStartActorId(), true);
                    }
                    else if (navigationActor.getSelectedActorId() != null)
                    {
                        // navigate to selected tab actor
                        navigateToActor(navigationActor.getSelectedActorId(), true);
                    }
                }
            });
        }
    };

    /**
     * Called by the actor to switch tabs. It runs on the main thread, and because animated is
     * false, selecting the tab that is already current does not reset its stack or scroll it.
     */
    private ExecuteWithParamOnViewClosure<Integer> selectTabByActorIdClosure = new ExecuteWithParamOnViewClosure<Integer>()
    {
        @Override
        public void execute(@Nullable final Integer actorId)
        {
            if (getActivity() == null)
                return;

            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    navigateToActor(actorId, false);
                }
            });
        }
    };

    /**
     * The bottom navigation has no title of its own. In onTabSelected, the top view of the active
     * tab sets the toolbar title instead.
     */
    @Override
    @Nullable
    protected String getToolbarTitle()
    {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        // The steps below must keep this order: the views are looked up in getUiVariables before
        // setUiValues, setTabs and the event handlers use them, and the closures are set before
        // the first navigation so the actor can call back.
        view = inflater.inflate(R.layout.fragment_bottom_navigation, container, false);

        prepareColorStateList();
        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();
        setTabs();
        setNavigationActorClosures();
        setToolbar();
        setToolbarTitle();

        // Always opens the start tab on creation. When that tab is already the current page
        // (position 0 on a new pager), onTabSelected runs directly with scrolling enabled.
        navigateToActor(navigationActor.getStartActorId(), true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Registers the actor with UrlResolver so that link opening can reach this navigation. The
        // registration is also made in onActorVisible and dropped in onActorInvisible.
        UrlResolver.addOpenController(navigationActor);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // The order is mirrored: on hide, the active tab's view is hidden before this fragment,
        // and on show it is shown after this fragment.
        if (hidden)
        {
            changeHiddenForActiveChild(hidden);
            super.onHiddenChanged(hidden);
        }
        else
        {
            super.onHiddenChanged(hidden);
            changeHiddenForActiveChild(hidden);
        }
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation)
    {
        super.onActorVisible(isFromNavigation);

        UrlResolver.addOpenController(navigationActor);

        // Restores this view's toolbar only when it becomes visible through navigation; other
        // visibility changes keep the current toolbar.
        if (isFromNavigation)
            setToolbar();
    }

    @Override
    protected void onActorInvisible(boolean isFromNavigation)
    {
        super.onActorInvisible(isFromNavigation);

        UrlResolver.removeOpenController(navigationActor);
    }

    @Override
    public void onDestroy()
    {
        clearView();

        // Cancels any pending link opening so that openRequestedLink cannot fire after the
        // fragment is gone.
        if (openLinkTimer != null)
        {
            openLinkTimer.cancel();
            openLinkTimer = null;
        }

        // Uses the root view from onCreateView, so this assumes the view was created. The listener
        // is nulled after removal.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        onGlobalLayoutListener = null;

        navigationActor.clearChildActorViews();

        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void getUiVariables(@Nonnull View view)
    {
        // These lookups must run before any method that touches tabsLayout, tabsLayoutContainer,
        // bottomShadow or viewPager, because all of them dereference these fields without null
        // checks.
        super.getUiVariables(view);
        this.tabsLayout = view.findViewById(R.id.linear_tabs_layout);
        this.tabsLayoutContainer = view.findViewById(R.id.view_tabs_layout_container);
        this.bottomShadow = view.findViewById(R.id.image_bottom_shadow);
        this.viewPager = view.findViewById(R.id.pager_bottom_navigation_container);
    }

    @Override
    protected void removeNavigationActorClosures()
    {
        navigationActor.setSelectTabByActorIdClosure(null);
        navigationActor.setRefreshViewClosure(null);
    }

    @Override
    protected void setNavigationActorClosures()
    {
        navigationActor.setSelectTabByActorIdClosure(selectTabByActorIdClosure);
        navigationActor.setRefreshViewClosure(refreshViewClosure);
    }

    /**
     * Builds the shared color list for tab icons and titles. ColorStateList uses the first state
     * set that matches, so a pressed or selected tab gets the active foreground color and any
     * other tab gets the plain foreground color; the empty set catches every remaining state.
     */
    private void prepareColorStateList()
    {
        foregroundColorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},

                        // pressed and selected
                        new int[]{android.R.attr.state_pressed, android.R.attr.state_selected},

                        //selected
                        new int[]{android.R.attr.state_selected},

                        // default state
                        new int[]{android.R.attr.defaultValue},

                        // extra default state
                        new int[]{}
                },
                new int[]{
                        navigationActor.getActiveForegroundColor(),
                        navigationActor.getForegroundColor(),
                        navigationActor.getActiveForegroundColor(),
                        navigationActor.getForegroundColor(),
                        navigationActor.getForegroundColor()
                }
        );
    }

    /**
     * Inflates one tab view and connects its tap and badge handling. It returns null when the
     * fragment is not attached; setTabs skips that tab, which would then shift later tab indexes
     * away from the page positions.
     */
    @Nullable
    private View createTabView(@Nonnull final BottomNavigationTabInfoTuple tabInfo)
    {
        if (!isAdded() || isDetached())
            return null;

        View itemLayout = getLayoutInflater().inflate(R.layout.partial_bottom_tab_layout, tabsLayout, false);

        final StatefullDraweeView iconDraweeView = itemLayout.findViewById(R.id.simpledrawee_tab_icon);
        final TextView titleTextView = itemLayout.findViewById(R.id.text_tab_title);
        final TextView itemBadgeText = itemLayout.findViewById(R.id.text_item_badge_value);
        // A tab with an icon URI shows it tinted by the state list. Without an icon, icons mode
        // keeps the empty space (INVISIBLE) so that tabs stay aligned, and otherwise the icon
        // takes no space at all.
        if (tabInfo.getTabIcon() != null && !tabInfo.getTabIcon().isEmpty())
        {
            iconDraweeView.setImageURI(Uri.parse(tabInfo.getTabIcon()));
            iconDraweeView.setColorStateList(foregroundColorStateList);
            iconDraweeView.setVisibility(View.VISIBLE);
        }
        else if (navigationActor.isIconsMode())
            iconDraweeView.setVisibility(View.INVISIBLE);
        else
            iconDraweeView.setVisibility(View.GONE);

        // The title must be non-null here, because isEmpty is called on it directly.
        if (navigationActor.isNoTitleMode() || tabInfo.getTabTitle().isEmpty())
            titleTextView.setVisibility(View.GONE);
        else
        {
            titleTextView.setText(tabInfo.getTabTitle());
            titleTextView.setTextColor(foregroundColorStateList);
            titleTextView.setVisibility(View.VISIBLE);
        }

        itemLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping the current tab reaches onTabSelected with scrolling enabled: the tab's
                // stack returns to its root or scrolls to the top.
                navigateToTabInfo(tabInfo, true);
            }
        });

        // Tabs without a badge id get no badge listener and keep the default badge view from the
        // layout.
        if (tabInfo.getBadgeId() == null)
            return itemLayout;

        // Removes the listener from an earlier build of this tab, stored on the tuple, so that
        // rebuilds from refreshViewClosure do not stack listeners on the same badge.
        if (tabInfo.getUpdateBadgeListener() != null)
            navigationActor.removeBadgeListener(tabInfo.getBadgeId(), tabInfo.getUpdateBadgeListener());

        final UpdateBadgeListener badgeListener = new UpdateBadgeListener()
        {
            @Override
            public void badgeUpdated(@Nonnull String badgeId, final int value)
            {
                if (itemBadgeText == null)
                    return;

                // Posts to the main looper so that view updates run on the UI thread whatever
                // thread reports the badge.
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Counts are capped for display: for example, 7 shows "7", 150 shows
                        // "99+", and 0 or a negative value hides the badge.
                        if (value > 0)
                        {
                            if (value > 99)
                                itemBadgeText.setText("99+");
                            else
                                itemBadgeText.setText(String.valueOf(value));

                            itemBadgeText.setVisibility(View.VISIBLE);
                        }
                        else
                            itemBadgeText.setVisibility(View.GONE);
                    }
                });
            }
        };

        navigationActor.addBadgeListener(tabInfo.getBadgeId(), badgeListener);
        tabInfo.setUpdateBadgeListener(badgeListener);

        if (itemBadgeText == null)
            return itemLayout;

        itemBadgeText.setTextColor(navigationActor.getBadgeForegroundColor());
        // Requires the badge background in the layout to resolve to a GradientDrawable, or this
        // cast throws. The border is always white and has the width of the
        // bna_tab_layout_item_badge_border dimension.
        GradientDrawable badgeShape = (GradientDrawable) itemBadgeText.getBackground().getCurrent();
        badgeShape.setColor(navigationActor.getBadgeBackgroundColor());
        badgeShape.setStroke(getResources().getDimensionPixelSize(R.dimen.bna_tab_layout_item_badge_border), Color.WHITE);

        return itemLayout;
    }

    private void setUiValues()
    {
        tabsLayoutContainer.setBackgroundColor(navigationActor.getBackgroundColor());
    }

    private void setUiEventHandlers()
    {
        // Page selection is the path taken when navigateToActor calls setCurrentItem. It then
        // reaches onTabSelected without child scrolling.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // onTabSelected runs first, so it can see a null controller tuple for a page that
                // was created as a placeholder.
                onTabSelected(position);

                // tabs can be removed or/and added. We need to notify adapter about this
                if (viewPagerAdapter != null && viewPagerAdapter.getChildActors() != null && viewPagerAdapter.getChildActors().size() > position &&
                        viewPagerAdapter.getChildActors().get(position).getNavigationControllerTuple() == null)
                    viewPagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // Keyboard detection starts here and is removed in onDestroy.
        view.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Adds the tab views and attaches a new adapter over the actor's child tab list. Callers that
     * rebuild must call clearView first, or the tab views are added a second time.
     */
    private void setTabs()
    {
        if (!isAdded() || isDetached())
            return;

        for (BottomNavigationTabInfoTuple tab : navigationActor.getChildTabActors())
        {
            View tabView = createTabView(tab);
            if (tabView != null)
                tabsLayout.addView(tabView);
        }

        viewPagerAdapter = new BottomNavigationPageAdapter(navigationActor.getChildTabActors(), getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // Keeps up to 5 pages on each side of the current one alive, so switching between nearby
        // tabs does not destroy their stacks.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setIsSwipeEnabled(false);
    }

    private void navigateToTabInfo(BottomNavigationTabInfoTuple tabInfo, boolean animated)
    {
        navigateToActor(tabInfo.getActorId(), animated);
    }

    /**
     * Maps the actor id to its tab position with the actor's lookup, then selects that page either
     * directly or through the pager.
     */
    private void navigateToActor(@Nonnull Integer actorId, boolean animated)
    {
        int position = navigationActor.getPositionByActorId(actorId);

        // if it is current view then don't set it as a new view in ViewPager to prevent reloading
        // of the view, but just scroll the scroll view
        if (viewPager.getCurrentItem() == position)
            onTabSelected(position, animated);
            // if it is new tab, then set it to ViewPager to load the view. This will call onTabSelected method
        else
            viewPager.setCurrentItem(position);
    }

    private void onTabSelected(int tabPosition)
    {
        onTabSelected(tabPosition, false);
    }

    /**
     * Marks the tab at tabPosition as selected and stores its actor id on the actor. When
     * scrollChild is true and the tab's stack exists, the stack is brought back to its root, or
     * scrolled to the top if the root is already showing.
     */
    private void onTabSelected(int tabPosition, boolean scrollChild)
    {
        BottomNavigationTabInfoTuple infoTuple = navigationActor.getTabInfoTupleByPosition(tabPosition);

        // A position with no tab tuple leaves the selection and the highlight unchanged.
        if (infoTuple == null)
            return;

        clearToolbarTitle();

        navigationActor.setSelectedActorId(infoTuple.getActorId());

        // Highlights only the tab view at tabPosition. The selected state drives the color state
        // list from prepareColorStateList.
        for (int i = 0; i < tabsLayout.getChildCount(); i++)
        {
            if (i == tabPosition)
                tabsLayout.getChildAt(i).setSelected(true);
            else
                tabsLayout.getChildAt(i).setSelected(false);
        }

        // Placeholder pages have no stack yet, so only the highlight and the selected id change.
        if (infoTuple.getNavigationControllerTuple() == null)
            return;

        // Assumes the tab's controller is the StackNavigationActor created in getItem.
        StackNavigationActor activeNavigationController = (StackNavigationActor) infoTuple.getNavigationControllerTuple().getActor();

        // An EmptyNavigationActor on top, or a top actor with no view yet, leaves the toolbar
        // title cleared.
        if (activeNavigationController.getTopActor() != null && !(activeNavigationController.getTopActor() instanceof EmptyNavigationActor) && activeNavigationController.getTopActorView() != null)
            activeNavigationController.getTopActorView().setToolbarTitle();

        if (scrollChild && activeNavigationController.getTopActor() != null)
        {
            // Actors are compared by actor hash. When the top differs from the tab's root actor,
            // the stack navigates to the root with animation; when the root is already on top, a
            // view that handles scroll-to-top scrolls instead.
            if (!activeNavigationController.getTopActor().getActorHash().equals(infoTuple.getActor().getActorHash()))
                ((NavigationController<BaseNavigationActor, NavigationActorView>) infoTuple.getNavigationControllerTuple().getActor()).navigateTo(infoTuple.getActor(), true);
            else if (activeNavigationController.getTopActor().getActorHash().equals(infoTuple.getActor().getActorHash()) && activeNavigationController.getTopActorView() != null &&
                    activeNavigationController.getTopActorView() instanceof ScrollToTopHandler)
                ((ScrollToTopHandler) activeNavigationController.getTopActorView()).scrollToTop();
        }
    }

    /**
     * Passes the hidden state on to the fragment of the selected tab's stack, because a hidden
     * parent does not change the hidden state of its child fragments itself.
     */
    private void changeHiddenForActiveChild(boolean hidden)
    {
        if (navigationActor.getSelectedActorId() == null)
            return;

        BottomNavigationTabInfoTuple infoTuple = navigationActor.getTabInfoTupleByPosition(navigationActor.getPositionByActorId(navigationActor.getSelectedActorId()));

        if (infoTuple == null)
            return;

        if (infoTuple.getNavigationControllerTuple() != null)
            ((Fragment) infoTuple.getNavigationControllerTuple().getActorView()).onHiddenChanged(hidden);
    }

    /**
     * Removes the adapter, the pages and the tab views. Each step checks for null, because this
     * runs in onDestroy and in refreshViewClosure, possibly before views were bound.
     */
    private void clearView()
    {
        if (viewPagerAdapter != null)
        {
            // clearAdapter drops every tab's controller tuple, so the next adapter builds new
            // stacks for the tabs.
            viewPagerAdapter.clearAdapter();
            viewPagerAdapter = null;
        }

        if (viewPager != null)
        {
            viewPager.setAdapter(null);
            viewPager.removeAllViews();
            viewPager.removeAllViewsInLayout();
        }

        if (tabsLayout != null)
            tabsLayout.removeAllViews();
    }

    /**
     * Supplies one fragment per tab. Only the current page's fragment is resumed
     * (BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT), which is what triggers the resume listener set on a
     * new stack view.
     */
    private class BottomNavigationPageAdapter extends FragmentStatePagerAdapter
    {
        private List<BottomNavigationTabInfoTuple> childActors;

        public BottomNavigationPageAdapter(List<BottomNavigationTabInfoTuple> childActors, FragmentManager fragmentManager)
        {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            setChildActors(childActors);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Creates the stack only for the current page. For example, with tab 0 current and an
            // offscreen limit of 5, tabs 1 to 5 first get placeholder pages.
            final BottomNavigationTabInfoTuple tabInfo = childActors.get(position);

            if (tabInfo.getNavigationControllerTuple() == null && viewPager.getCurrentItem() == position)
            {
                // The stack is given this actor as parent and the onNavigatingTo call at once.
                // onNavigatedTo and the first navigation wait until its view resumes.
                final StackNavigationActor navigationController = new StackNavigationActor();
                final NavigationActorView navigationControllerView = DependencyResolver.resolve(navigationController);

                navigationController.setParent(navigationActor);
                navigationController.onNavigatingTo();

                navigationControllerView.addResumeListener(new ViewResumeListener()
                {
                    @Override
                    public boolean onResume()
                    {
                        // Runs on a background thread submitted for this actor. The tab root's
                        // navigateTo is called from there, not from the resume callback on the
                        // main thread.
                        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                navigationController.onNavigatedTo();

                                // When the tab root resumes, the pending parent link and any actor
                                // that must open after the tab are handled once the tab is on
                                // screen.
                                tabInfo.getActor().addViewResumeListener(new ViewResumeListener()
                                {
                                    @Override
                                    public boolean onResume()
                                    {
                                        // Each resume restarts a 2000 ms delay, so only the last
                                        // resume within that window opens the parent's requested
                                        // link. The link then opens on the Timer's own thread.
                                        if (navigationActor.getParent() != null && navigationActor.getParent().getNavigationUrl() != null && !navigationActor.getParent().getNavigationUrl().isEmpty())
                                        {
                                            if (openLinkTimer != null)
                                                openLinkTimer.cancel();

                                            openLinkTimer = new Timer();
                                            openLinkTimer.schedule(new TimerTask()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    navigationActor.getParent().openRequestedLink();
                                                }
                                            }, 2000);
                                        }

                                        if (navigationActor.getRequiredActorAfterOpenTab() != null)
                                        {
                                            // navigateTo waits for the step that shows this root
                                            // to end, so it runs off this resume (main thread).
                                            final BaseNavigationActor requiredActor = navigationActor.getRequiredActorAfterOpenTab();
                                            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    navigationController.navigateTo(requiredActor);
                                                }
                                            });
                                            // Cleared so that the required actor opens only once
                                            // and not on every later resume of the root.
                                            navigationActor.setRequiredActorAfterOpenTab(null);
                                        }

                                        return true;
                                    }
                                });

                                navigationController.navigateTo(tabInfo.getActor());
                            }
                        });

                        return true;
                    }
                });

                // Stores the stack on the tab tuple. This is what later calls to getItem and
                // onTabSelected test to see whether the tab has been built.
                tabInfo.setNavigationControllerTuple(new NavigationActorUtils.ActorViewTuple(navigationController, navigationControllerView));
            }

            if (tabInfo.getNavigationControllerTuple() != null)
                return (Fragment) tabInfo.getNavigationControllerTuple().getActorView();
            else
            {
                // Placeholder page for a tab that is not current. It is only called with
                // onNavigatingTo and holds no tab content.
                BaseNavigationActor navigationActor = new EmptyNavigationActor();
                NavigationActorView navigationActorView = DependencyResolver.resolve(navigationActor);
                navigationActor.onNavigatingTo();
                return (Fragment) navigationActorView;
            }
        }

        @Override
        public int getCount()
        {
            return childActors.size();
        }

        /**
         * Placeholder pages report POSITION_NONE, so after notifyDataSetChanged the pager drops
         * them and calls getItem again; the real pages keep their position.
         */
        @Override
        public int getItemPosition(Object object)
        {
            if (object instanceof EmptyNavigationActorView)
                return POSITION_NONE;

            return super.getItemPosition(object);
        }

        /**
         * Drops every tab's stack and empties the adapter's copy of the list, so getCount becomes
         * 0 before the adapter is detached.
         */
        public void clearAdapter()
        {
            for (BottomNavigationTabInfoTuple infoTuple : childActors)
            {
                if (infoTuple.getNavigationControllerTuple() == null)
                    continue;

                infoTuple.setNavigationControllerTuple(null);
            }

            setChildActors(new LinkedList<BottomNavigationTabInfoTuple>());
        }

        /**
         * Keeps a shallow copy of the list, so the page count changes only when a new adapter is
         * built. The cast needs a LinkedList, and any other List type throws ClassCastException.
         */
        @SuppressWarnings("unchecked")
        private void setChildActors(@Nonnull List<BottomNavigationTabInfoTuple> childActors)
        {
            this.childActors = (List<BottomNavigationTabInfoTuple>) ((LinkedList<BottomNavigationTabInfoTuple>) childActors).clone();
            notifyDataSetChanged();
        }

        @Nullable
        public List<BottomNavigationTabInfoTuple> getChildActors()
        {
            return childActors;
        }
    }

    /**
     * Treats a large gap between the window's root height and this view's height as an open
     * keyboard and hides the tab bar and its shadow.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
        @Override
        public void onGlobalLayout()
        {
            if (view == null || !view.isAttachedToWindow())
                return;

            // The gap grows when the keyboard resizes this view, because the window's root view
            // keeps the full height.
            int heightDiff = view.getRootView().getHeight() - view.getHeight();

            // hide bottom navigation when keyboard is opened
            int keyboardDetectDivisor = getResources().getInteger(R.integer.bna_open_keyboard_detect_divider);
            // If the divisor were 4 and the root view 2000 px tall, a gap over 500 px hides the
            // bar and a gap under 500 px shows it again. The visibility checks keep repeated
            // layouts from setting it again.
            if (heightDiff > view.getRootView().getHeight() / keyboardDetectDivisor && tabsLayoutContainer.getVisibility() == View.VISIBLE)
            {
                tabsLayoutContainer.setVisibility(View.GONE);
                bottomShadow.setVisibility(View.GONE);
            }
            else if (heightDiff < view.getRootView().getHeight() / keyboardDetectDivisor && tabsLayoutContainer.getVisibility() == View.GONE)
            {
                tabsLayoutContainer.setVisibility(View.VISIBLE);
                bottomShadow.setVisibility(View.VISIBLE);
            }
        }
    };
}
