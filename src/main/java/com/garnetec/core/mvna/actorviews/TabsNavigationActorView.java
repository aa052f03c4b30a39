/*
 * Builds a tabbed screen from the actor's child list: a ViewPager fed by an adapter over a copy of
 * that list, with a TabLayout bound to it when the layout has one. The actor drives the view
 * through four closures that are registered in onCreateView and cleared in
 * removeNavigationActorClosures, and each closure posts its work to the UI thread through the
 * current activity. The adapter resolves a child's real view only while that child's page is
 * current, and a placeholder is used until then. Selecting a tab whose child has no view yet makes
 * the adapter swap the placeholder for the real view. refreshPager throws the adapter away and
 * builds a new one, and hidden-state changes and scroll-to-top requests are passed on to the
 * active child.
 */
package com.garnetec.core.mvna.actorviews;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garnetec.core.R;
import com.garnetec.core.controls.ControlSwipesViewPager;
import com.garnetec.core.ioc.DependencyResolver;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationActorView;
import com.garnetec.core.mvna.interfaces.ScrollToTopHandler;
import com.garnetec.core.mvna.interfaces.ViewResumeListener;
import com.garnetec.core.mvna.navigationactors.EmptyNavigationActor;
import com.garnetec.core.mvna.navigationactors.TabsNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.dto.TabsNavigationActorObjects;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.android.material.tabs.TabLayout;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Hosts one child actor view per tab in a pager under a tab strip. A child's view is created only
 * when its tab is shown; other pages hold an empty placeholder.
 */
public class TabsNavigationActorView<T extends TabsNavigationActor> extends BaseNavigationActorView<T> implements ScrollToTopHandler {

    /**
     * Set in getUiVariables and null before onCreateView, which is why refreshPager and
     * selectTabByActorId check it.
     */
    protected ControlSwipesViewPager viewPager;
    /**
     * findViewById returns null when the layout has no tab strip, so every use of this field
     * checks for null.
     */
    protected TabLayout tabLayout;
    /**
     * refreshPager replaces this adapter with a new one after clearing the old one.
     */
    protected TabsNavigationPageAdapter viewPagerAdapter;

    /**
     * Headers are applied after the pager because setupWithViewPager rebuilds the tabs from the
     * new adapter's page titles, which drops the custom header views.
     */
    private final ExecuteOnViewClosure refreshViewClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    refreshPager();
                    setTabHeaders();
                }
            });
        }
    };

    /**
     * Without a setTabHeaders call the rebuilt tab strip shows only the plain page titles from
     * getPageTitle.
     */
    private final ExecuteOnViewClosure refreshPagerClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    refreshPager();
                }
            });
        }
    };

    /**
     * A null actor id is ignored by selectTabByActorId.
     */
    private final ExecuteWithParamOnViewClosure<Integer> selectedTabClosure = new ExecuteWithParamOnViewClosure<Integer>() {
        @Override
        public void execute(@Nullable final Integer actorId) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    selectTabByActorId(actorId);
                }
            });
        }
    };

    /**
     * Receives a View visibility constant such as View.GONE; a null value or a missing tab strip
     * leaves the strip unchanged.
     */
    private final ExecuteWithParamOnViewClosure<Integer> changeTabsVisibilityClosure = new ExecuteWithParamOnViewClosure<Integer>() {
        @Override
        public void execute(@Nullable final Integer visibility) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    if (tabLayout != null && visibility != null) {
                        tabLayout.setVisibility(visibility);
                    }
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up before setUiValues uses them, and the closures are registered only
        // after the pager and its adapter exist.
        View view = inflater.inflate(getLayoutId(), container, false);
        getUiVariables(view);
        setUiValues();
        setNavigationActorClosures();
        setToolbar();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When hiding, the child is told before this view, and when showing, after it, so the
        // child's change always happens while the parent is still shown.
        if (hidden) {
            changeHiddenForActiveChild(true);
            super.onHiddenChanged(true);
        } else {
            super.onHiddenChanged(false);
            changeHiddenForActiveChild(false);
        }
    }

    @Override
    public void onDestroy() {
        // Lets the actor drop the child views it holds before this fragment is destroyed.
        navigationActor.clearChildActorViews();
        super.onDestroy();
    }

    /**
     * A subclass may return another layout; it must contain the pager id, while the tab layout id
     * is optional.
     */
    protected int getLayoutId() {
        return R.layout.fragment_tabs_navigation;
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        viewPager = view.findViewById(R.id.pager_tabs_navigation);
        tabLayout = view.findViewById(R.id.tab_layout_tabs_navigation);
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setRefreshViewClosure(refreshViewClosure);
        navigationActor.setRefreshPagerClosure(refreshPagerClosure);
        navigationActor.setSelectedTabClosure(selectedTabClosure);
        navigationActor.setChangeTabsVisibilityClosure(changeTabsVisibilityClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setRefreshViewClosure(null);
        navigationActor.setRefreshPagerClosure(null);
        navigationActor.setSelectedTabClosure(null);
        navigationActor.setChangeTabsVisibilityClosure(null);
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getTitle();
    }

    @Override
    public void scrollToTop() {
        // Nothing happens when the active child has no view yet or does not implement
        // ScrollToTopHandler.
        BaseNavigationActorView childView = getActiveChildView();
        if (childView instanceof ScrollToTopHandler) {
            ((ScrollToTopHandler) childView).scrollToTop();
        }
    }

    protected void setUiValues() {
        viewPagerAdapter = new TabsNavigationPageAdapter(navigationActor.getChildActors(), getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // A null swipe setting means swiping is enabled; only an explicit false turns it off.
        viewPager.setIsSwipeEnabled(navigationActor.isSwipeEnabled() == null || navigationActor.isSwipeEnabled());
        // Both user swipes and setCurrentItem calls report the page here, so the actor's selection
        // follows every change of page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }
        });
        if (tabLayout != null) {
            tabLayout.setBackgroundColor(navigationActor.getPanelBackgroundColor());
            tabLayout.setTabTextColors(navigationActor.getPanelForegroundColor(), navigationActor.getPanelAccentColor());
            tabLayout.setSelectedTabIndicatorColor(navigationActor.getPanelAccentColor());
            // The tabs are created here from the adapter's page titles, and setTabHeaders below
            // then overrides them.
            tabLayout.setupWithViewPager(viewPager);
        }
        setTabHeaders();
    }

    /**
     * Titles and icons of the tab strip as the actor's header type says.
     */
    protected void setTabHeaders() {
        if (tabLayout == null) {
            return;
        }
        // TEXT gives plain titles with no custom view, ICONTEXT gives an icon plus a title in the
        // foreground colour, and any other type gives an icon with the title hidden. The loop
        // stops at the smaller count: 3 tabs and 4 child actors give 3 headers.
        TabsNavigationActorObjects.HeaderType headerType = navigationActor.getHeaderType();
        List<TabsNavigationActorObjects.ActorInfoTuple> childActors = navigationActor.getChildActors();
        for (int i = 0; i < tabLayout.getTabCount() && i < childActors.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The cast requires every entry to be a TabInfoTuple.
            TabsNavigationActorObjects.TabInfoTuple tabInfo = (TabsNavigationActorObjects.TabInfoTuple) childActors.get(i);
            if (tab == null) {
                continue;
            }
            if (headerType == TabsNavigationActorObjects.HeaderType.TEXT) {
                tab.setCustomView(null);
                tab.setText(tabInfo.getTabTitle());
                continue;
            }
            // tabLayout is passed only for layout parameters and the view is not attached; the tab
            // takes it through setCustomView.
            View header = LayoutInflater.from(getContext()).inflate(R.layout.partial_bottom_tab_layout, tabLayout, false);
            SimpleDraweeView icon = header.findViewById(R.id.simpledrawee_tab_icon);
            TextView title = header.findViewById(R.id.text_tab_title);
            // A null or empty icon string leaves the drawee without an image.
            if (tabInfo.getTabIcon() != null && !tabInfo.getTabIcon().isEmpty()) {
                icon.setImageURI(Uri.parse(tabInfo.getTabIcon()));
            }
            if (headerType == TabsNavigationActorObjects.HeaderType.ICONTEXT) {
                title.setText(tabInfo.getTabTitle());
                title.setTextColor(navigationActor.getPanelForegroundColor());
            } else {
                title.setVisibility(View.GONE);
            }
            tab.setCustomView(header);
        }
    }

    protected void onTabSelected(int position) {
        // Positions outside the list, such as -1 or a stale index after the list shrank, are
        // ignored.
        if (position < 0 || position >= navigationActor.getChildActors().size()) {
            return;
        }
        navigationActor.setSelectedActorIdByPosition(position);
        navigationActor.setSelectedActorPosition(position);
        // A page still showing the placeholder gets its real view.
        TabsNavigationActorObjects.TabInfoTuple tabInfo = (TabsNavigationActorObjects.TabInfoTuple) navigationActor.getChildActors().get(position);
        // notifyDataSetChanged makes getItemPosition report POSITION_NONE for the placeholder, so
        // the pager calls getItem again. This page is now current, so getItem resolves the real
        // child view.
        if (viewPagerAdapter != null && tabInfo.getActorViewTuple() != null && tabInfo.getActorViewTuple().getActorView() == null) {
            viewPagerAdapter.notifyDataSetChanged();
        }
    }

    protected void selectTabByActorId(@Nullable Integer actorId) {
        if (actorId == null || viewPager == null) {
            return;
        }
        List<TabsNavigationActorObjects.ActorInfoTuple> childActors = navigationActor.getChildActors();
        for (int i = 0; i < childActors.size(); i++) {
            if (actorId.equals(childActors.get(i).getActorId())) {
                // setCurrentItem with the index already shown does not report a page selection, so
                // onTabSelected is called directly to still run the selection logic.
                if (viewPager.getCurrentItem() == i) {
                    onTabSelected(i);
                } else {
                    viewPager.setCurrentItem(i);
                }
                // The first child with a matching id wins; an id that no child has changes
                // nothing.
                return;
            }
        }
    }

    private void refreshPager() {
        if (viewPager == null || !isAdded()) {
            return;
        }
        // The index is read before the adapter is detached, so the same tab can be restored
        // afterwards.
        int currentItem = viewPager.getCurrentItem();
        if (viewPagerAdapter != null) {
            // clearAdapter allows the old adapter to destroy its real child pages as well, and it
            // empties the adapter's copy of the list.
            viewPagerAdapter.clearAdapter();
        }
        // Detaching first makes the pager remove every page of the old adapter before the new one
        // is attached.
        viewPager.setAdapter(null);
        viewPagerAdapter = new TabsNavigationPageAdapter(navigationActor.getChildActors(), getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        // Clamps the old index to the new list: index 4 with 3 tabs gives 2, and any index with 0
        // tabs gives 0.
        viewPager.setCurrentItem(Math.min(currentItem, Math.max(viewPagerAdapter.getCount() - 1, 0)));
    }

    @Nullable
    protected BaseNavigationActorView getActiveChildView() {
        // -1 before the pager exists, which makes the method return null.
        int position = viewPager != null ? viewPager.getCurrentItem() : -1;
        if (position < 0 || position >= navigationActor.getChildActors().size()) {
            return null;
        }
        TabsNavigationActorObjects.TabInfoTuple tabInfo = (TabsNavigationActorObjects.TabInfoTuple) navigationActor.getChildActors().get(position);
        // Null for a tab without a view tuple and for a child whose view has not been created yet.
        return tabInfo.getActorViewTuple() != null ? (BaseNavigationActorView) tabInfo.getActorViewTuple().getActorView() : null;
    }

    private void changeHiddenForActiveChild(boolean hidden) {
        BaseNavigationActorView childView = getActiveChildView();
        // Only a child attached to its fragment manager gets the callback.
        if (childView != null && childView.isAdded()) {
            childView.onHiddenChanged(hidden);
        }
    }

    private void runOnUi(@Nonnull Runnable runnable) {
        // With no activity the runnable is dropped, so a closure that fires after the view is
        // detached does nothing.
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Pages of the tabs; works on a copy of the tab list so clearing it leaves the actor's list.
     */
    protected class TabsNavigationPageAdapter extends FragmentStatePagerAdapter {
        /**
         * A copy of the actor's list, so clearAdapter can empty it without touching the actor's
         * list.
         */
        private final List<TabsNavigationActorObjects.ActorInfoTuple> tabInfos;
        /**
         * While false, destroyItem and getItemPosition keep real child pages; only clearAdapter
         * sets it to true.
         */
        private boolean allowDestroyChilds = false;

        TabsNavigationPageAdapter(@Nonnull List<TabsNavigationActorObjects.ActorInfoTuple> tabInfos, @Nonnull FragmentManager fragmentManager) {
            // With this behaviour only the current page's fragment reaches the resumed state, so a
            // child's resume listener fires when its tab becomes current.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.tabInfos = new LinkedList<>(tabInfos);
        }

        @Nonnull
        @Override
        public Fragment getItem(int position) {
            TabsNavigationActorObjects.TabInfoTuple tabInfo = (TabsNavigationActorObjects.TabInfoTuple) tabInfos.get(position);
            NavigationActorView actorView = tabInfo.getActorViewTuple() != null ? tabInfo.getActorViewTuple().getActorView() : null;
            // Only the current page gets a real view; neighbouring pages that the pager preloads
            // get a placeholder. The resolved view is stored in the tuple and reused on later
            // calls.
            if (actorView == null && tabInfo.getActorViewTuple() != null && viewPager.getCurrentItem() == position) {
                final BaseNavigationActor childActor = tabInfo.getActorViewTuple().getActor();
                actorView = DependencyResolver.resolve(childActor);
                // On every resume of the child view, the child actor's onNavigatedTo is submitted
                // to a background thread keyed by that actor.
                actorView.addResumeListener(new ViewResumeListener() {
                    @Override
                    public boolean onResume() {
                        ThreadExecutorManager.getInstance().submitBackgroundThread(childActor, new Runnable() {
                            @Override
                            public void run() {
                                childActor.onNavigatedTo();
                            }
                        });
                        return true;
                    }
                });
                tabInfo.getActorViewTuple().setActorView(actorView);
            }
            if (actorView != null) {
                return (Fragment) actorView;
            }
            // A new empty actor and view are created on each call, and onNavigatingTo runs before
            // the view is handed to the pager.
            BaseNavigationActor emptyActor = new EmptyNavigationActor();
            NavigationActorView emptyView = DependencyResolver.resolve(emptyActor);
            emptyActor.onNavigatingTo();
            return (Fragment) emptyView;
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return ((TabsNavigationActorObjects.TabInfoTuple) tabInfos.get(position)).getTabTitle();
        }

        @Override
        public void destroyItem(@Nonnull ViewGroup container, int position, @Nonnull Object object) {
            // Real children survive data changes; placeholders are dropped to be replaced.
            if (allowDestroyChilds || object instanceof EmptyNavigationActorView) {
                // Skipping the call leaves a real child's fragment in place when the data changes.
                super.destroyItem(container, position, object);
            }
        }

        @Override
        public int getItemPosition(@Nonnull Object object) {
            // POSITION_NONE makes the pager destroy the page and ask getItem again: always for
            // placeholders, and for every page after clearAdapter. Other pages get the superclass
            // answer.
            if (allowDestroyChilds || object instanceof EmptyNavigationActorView) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        void clearAdapter() {
            // The flag is set before the data change so that every existing page, real or
            // placeholder, is destroyed by the notification.
            allowDestroyChilds = true;
            tabInfos.clear();
            notifyDataSetChanged();
        }
    }
}
