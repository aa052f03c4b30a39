/*
 * Shows a navigation actor's segments as pages of a pager with swiping turned off, plus a row of
 * tab buttons placed in the activity's action bar as its custom view. onCreateView builds the
 * pager adapter from the actor's segment list, gives the actor two refresh closures and prepares
 * the tabs. A tab click moves the pager, records the index on the actor and in lastSegmentIndex,
 * and recolours the tabs. The closures rebuild the adapter on the UI thread from the actor's
 * current segments, and the tabs are hidden and flagged when navigation makes the actor invisible,
 * then shown again when it returns. The inner adapter creates each segment's child view lazily via
 * DependencyResolver.
 */
package com.garnetec.core.mvna.actorviews;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garnetec.core.R;
import com.garnetec.core.controls.ControlSwipesViewPager;
import com.garnetec.core.ioc.DependencyResolver;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.NavigationActorView;
import com.garnetec.core.mvna.interfaces.ScrollToTopHandler;
import com.garnetec.core.mvna.interfaces.ViewResumeListener;
import com.garnetec.core.mvna.navigationactors.EmptyNavigationActor;
import com.garnetec.core.mvna.navigationactors.SegmentedNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Also answers scroll-to-top requests by passing them to the child view of the page the pager is
 * showing.
 */
public class SegmentedNavigationActorView extends BaseNavigationActorView<SegmentedNavigationActor> implements ScrollToTopHandler {


    /**
     * Returned by getToolbarTitle; this class only ever sets it to an empty string.
     */
    private String toolbarTitle = "";
    /**
     * Set when onActorInvisible hides the tabs during navigation and cleared when onActorVisible
     * restores them, so each hide is matched by one restore.
     */
    private boolean needRestoreToolbarTabs;

    private ControlSwipesViewPager viewPager;
    private SegmentedNavigationPageAdapter viewPagerAdapter;

    /**
     * Tab strip inflated by prepareToolbarTabs; it stays null while there are fewer than two
     * segments, and restoreToolbarTabs builds it only when it is still null.
     */
    private View segmentedTabsView;
    /**
     * Tab TextViews in segment order; setTabsColors treats index 0 and the last index as the tabs
     * with GradientDrawable backgrounds.
     */
    private List<TextView> segmentTabViews;

    /**
     * Last tab the user picked, starting at 0; it is used to reselect the page and the colours
     * when the tabs are rebuilt or shown again.
     */
    private int lastSegmentIndex;

    /**
     * Both closures are handed to the actor in setNavigationActorClosures and taken back in
     * removeNavigationActorClosures.
     */
    private ExecuteOnViewClosure refreshViewClosure;
    private ExecuteOnViewClosure refreshPagerClosure;


    public SegmentedNavigationActorView() {
        toolbarTitle = "";
        segmentTabViews = new LinkedList<>();
        lastSegmentIndex = 0;
        refreshViewClosure = new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                // A refresh asked for while the fragment is not resumed is dropped, not queued.
                if (!isResumed()) {
                    return;
                }

                // View and adapter changes have to run on the UI thread, whichever thread calls
                // the closure.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page is read before the adapter is torn down so the rebuilt pager
                        // can return to it: on page 2, the new adapter is set and
                        // setCurrentItem(2) selects it again.
                        int currentItem = viewPager.getCurrentItem();
                        // clearAdapter turns on child destruction and empties the list, so every
                        // old page fragment is removed instead of kept alive.
                        viewPagerAdapter.clearAdapter();
                        viewPager.removeAllViews();
                        viewPager.removeAllViewsInLayout();
                        viewPager.setAdapter(null);
                        viewPagerAdapter = null;
                        // The new adapter copies the actor's segment list as it is now.
                        viewPagerAdapter = new SegmentedNavigationPageAdapter(navigationActor.getSegments(), getChildFragmentManager());
                        viewPager.setAdapter(viewPagerAdapter);
                        // Swiping is turned off for each new adapter, so the page changes only
                        // through tab clicks.
                        viewPager.setIsSwipeEnabled(false);
                        viewPager.setCurrentItem(currentItem);

                        // The tabs are rebuilt from scratch: the old custom view is removed, a new
                        // strip is inflated with the current titles, coloured, and put back in the
                        // action bar.
                        hideToolbarTabs();
                        prepareToolbarTabs();
                        setTabsColors(currentItem);
                        restoreToolbarTabs();
                    }
                });
            }
        };
        // Does the same pager rebuild as refreshViewClosure but leaves the toolbar tabs as they
        // are.
        refreshPagerClosure = new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                if (!isResumed()) {
                    return;
                }

                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        int currentItem = viewPager.getCurrentItem();

                        viewPagerAdapter.clearAdapter();
                        viewPager.removeAllViews();
                        viewPager.removeAllViewsInLayout();

                        viewPagerAdapter.clearAdapter();
                        viewPager.removeAllViews();
                        viewPager.removeAllViewsInLayout();

                        viewPager.setAdapter(null);
                        viewPagerAdapter = null;
                        viewPagerAdapter = new SegmentedNavigationPageAdapter(navigationActor.getSegments(), getChildFragmentManager());
                        viewPager.setAdapter(viewPagerAdapter);
                        viewPager.setIsSwipeEnabled(false);
                        viewPager.setCurrentItem(currentItem);
                    }
                });
            }
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager is looked up before setUiValues puts the adapter on it, and the closures are
        // registered only after the adapter exists, since both closures use viewPagerAdapter.
        View view = inflater.inflate(R.layout.fragment_segmented_navigation, container, false);
        getUiVariables(view);
        setUiValues();
        setNavigationActorClosures();
        setToolbar();
        return view;
    }


    /**
     * When hiding, the active child is told before this fragment; when showing, after it, so the
     * child is hidden first and shown last.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            changeHiddenForActiveChild(hidden);
            super.onHiddenChanged(hidden);
        } else {
            super.onHiddenChanged(hidden);
            changeHiddenForActiveChild(hidden);
        }
    }


    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);
        if (!isFromNavigation) {
            return;
        }

        if (getNeedRestoreToolbarTabs()) {
            restoreToolbarTabs();
            setNeedRestoreToolbarTabs(false);
        } else {
            if (segmentedTabsView != null) {
                showToolbarTabs(segmentedTabsView);
            }
        }

    }


    @Override
    protected void onActorInvisible(boolean isFromNavigation) {
        super.onActorInvisible(isFromNavigation);
        if (!getNeedRestoreToolbarTabs() && isFromNavigation) {
            hideToolbarTabs();
            setNeedRestoreToolbarTabs(true);
        }
    }


    @Override
    protected void getUiVariables(@Nonnull View contentView) {
        super.getUiVariables(contentView);
        // viewPager must be set here before setUiValues and the closures use it.
        viewPager = contentView.findViewById(R.id.pager_segment_navigation);
    }


    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setRefreshViewClosure(null);
        navigationActor.setRefreshPagerClosure(null);
    }


    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setRefreshViewClosure(refreshViewClosure);
        navigationActor.setRefreshPagerClosure(refreshPagerClosure);
    }


    @Override
    protected void setToolbar() {
        super.setToolbar();
        prepareToolbarTabs();
    }


    @Override
    protected String getToolbarTitle() {
        return toolbarTitle;
    }


    @Override
    public void scrollToTop() {
        int segmentIndex = viewPager != null ? viewPager.getCurrentItem() : -1;
        if (segmentIndex >= 0) {
            BaseNavigationActorView childView = (BaseNavigationActorView)
                    navigationActor.getSegments().get(segmentIndex).getActorViewTuple().getActorView();
            if (childView instanceof ScrollToTopHandler) {
                ((ScrollToTopHandler) childView).scrollToTop();
            }
        }
    }


    public void setNeedRestoreToolbarTabs(boolean needRestoreToolbarTabs) {
        this.needRestoreToolbarTabs = needRestoreToolbarTabs;
    }


    public boolean getNeedRestoreToolbarTabs() {
        return needRestoreToolbarTabs;
    }


    private void setUiValues() {
        viewPagerAdapter = new SegmentedNavigationPageAdapter(navigationActor.getSegments(), getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setIsSwipeEnabled(false);
    }


    private void prepareToolbarTabs() {
        // With no segments nothing is built, and segmentTabViews keeps its earlier contents.
        if (navigationActor.getSegments().isEmpty()) {
            return;
        }
        // The list is cleared before the count check, so with one segment it stays empty and
        // setTabsColors does nothing.
        segmentTabViews.clear();
        // A single segment gets no tab strip; the child's own toolbar title is shown instead, if
        // its view exists.
        if (navigationActor.getSegments().size() == 1) {
            BaseNavigationActorView childView = (BaseNavigationActorView)
                    navigationActor.getSegments().get(0).getActorViewTuple().getActorView();
            if (childView != null) {
                childView.setToolbarTitle();
            }
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent because showToolbarTabs later puts it into the action bar as the
        // custom view.
        segmentedTabsView = inflater.inflate(R.layout.partial_segmented_toolbar_view, null, false);

        LinearLayout tabsContainer = segmentedTabsView.findViewById(R.id.linear_segmented_tabs);
        int strokeSize = getResources().getDimensionPixelSize(R.dimen.sena_toolbar_stroke_width);

        // The container's current background drawable is filled with the panel background colour
        // and outlined with the foreground colour at the stroke width.
        GradientDrawable totalDrawable = (GradientDrawable) tabsContainer.getBackground().getCurrent();
        totalDrawable.setColor(navigationActor.getPanelBackgroundColor());
        totalDrawable.setStroke(strokeSize, navigationActor.getPanelForegroundColor());

        int padding = getResources().getDimensionPixelSize(R.dimen.one);
        tabsContainer.setPadding(padding, padding, padding, padding);

        for (int index = 0; index < navigationActor.getSegments().size(); index++) {

            final SegmentedNavigationActor.SegmentInfo segmentInfo = navigationActor.getSegments().get(index);
            View tabLayout = inflater.inflate(R.layout.partial_segmented_tab, tabsContainer, false);
            // Weight 1 spreads the tabs evenly; with three tabs each takes a third of the strip.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            tabLayout.setLayoutParams(layoutParams);
            TextView tabTextView = tabLayout.findViewById(R.id.text_segmented_tab_title);
            tabTextView.setText(segmentInfo.getTitle());

            // The first tab starts out drawn as selected and the others as unselected; only the
            // first and last tabs get the rounded-end drawables, whose fill setTabsColors later
            // changes in place.
            if (index == 0) {
                GradientDrawable firstBackgroundDrawable =
                        (GradientDrawable) AppCompatResources.getDrawable(getContext(), R.drawable.segmented_first_tab_background);
                firstBackgroundDrawable.setColor(navigationActor.getPanelForegroundColor());

                tabTextView.setBackground(firstBackgroundDrawable);
                tabTextView.setTextColor(navigationActor.getPanelBackgroundColor());
            } else if (index == navigationActor.getSegments().size() - 1) {
                GradientDrawable lastBackgroundDrawable =
                        (GradientDrawable) AppCompatResources.getDrawable(getContext(), R.drawable.segmented_last_tab_background);
                lastBackgroundDrawable.setColor(navigationActor.getPanelBackgroundColor());

                tabTextView.setBackground(lastBackgroundDrawable);
                tabTextView.setTextColor(navigationActor.getPanelForegroundColor());
            } else {
                tabTextView.setTextColor(navigationActor.getPanelForegroundColor());
                tabTextView.setBackgroundColor(navigationActor.getPanelBackgroundColor());
            }

            // The loop index is copied into a final local so the listener can use it.
            final int finalIndex = index;
            tabTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Title, pager page, actor index and lastSegmentIndex are all set to the same
                    // segment, so they agree after the click.
                    navigationActor.setCurrentSegmentTitle(segmentInfo.getTitle());
                    viewPager.setCurrentItem(finalIndex);
                    navigationActor.setCurrentSegmentIndex(finalIndex);
                    lastSegmentIndex = finalIndex;
                    if (viewPagerAdapter != null) {
                        // getItem builds a real child only for the current page and returns a
                        // placeholder otherwise; when the chosen segment still has no view,
                        // notifyDataSetChanged makes the pager drop the placeholder, since
                        // getItemPosition returns POSITION_NONE for it.
                        if (viewPagerAdapter.getSegmentInfos().get(finalIndex).getActorViewTuple().getActorView() == null) {
                            viewPagerAdapter.notifyDataSetChanged();
                        }
                    }
                    setTabsColors(finalIndex);
                }
            });
            // A long press copies the deeplink of this segment's actor; returning false reports
            // the long press as not consumed.
            tabTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    copyDeeplink(segmentInfo.getActorViewTuple().getActor());
                    return false;
                }
            });
            segmentTabViews.add(tabTextView);
            tabsContainer.addView(tabLayout);
        }
        // The title index falls back to 0 when lastSegmentIndex is past the end of the list:
        // lastSegmentIndex 3 with three segments gives title index 0.
        int titleIndex = lastSegmentIndex < navigationActor.getSegments().size() ? lastSegmentIndex : 0;
        navigationActor.setCurrentSegmentTitle(navigationActor.getSegments().get(titleIndex).getTitle());
        // The pager goes back to the last chosen segment, and the title is set from that same
        // segment.
        viewPager.setCurrentItem(lastSegmentIndex);
        navigationActor.setCurrentSegmentIndex(lastSegmentIndex);
    }


    /**
     * The selected tab gets a foreground fill and background-coloured text, and the others get the
     * opposite. The end tabs keep their GradientDrawable and only its fill changes, while middle
     * tabs get a plain colour. Selecting 1 of three recolours tabs 0 and 2 with the background
     * fill and tab 1 with the foreground fill.
     */
    private void setTabsColors(int selectedSegmentIndex) {
        for (int index = 0; index < segmentTabViews.size(); index++) {
            TextView textView = segmentTabViews.get(index);
            if (index == selectedSegmentIndex) {
                textView.setTextColor(navigationActor.getPanelBackgroundColor());
                if (index == 0 || index == segmentTabViews.size() - 1) {
                    GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground().getCurrent();
                    gradientDrawable.setColor(navigationActor.getPanelForegroundColor());
                } else {
                    textView.setBackgroundColor(navigationActor.getPanelForegroundColor());
                }
            } else {
                textView.setTextColor(navigationActor.getPanelForegroundColor());
                if (index == 0 || index == segmentTabViews.size() - 1) {
                    GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground().getCurrent();
                    gradientDrawable.setColor(navigationActor.getPanelBackgroundColor());
                } else {
                    textView.setBackgroundColor(navigationActor.getPanelBackgroundColor());
                }
            }
        }
    }


    /**
     * Turns off custom-view display and detaches the view; segmentedTabsView itself is kept so it
     * can be shown again.
     */
    private void hideToolbarTabs() {
        ActionBar actionBar = getActivityActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setCustomView(null);
        }
    }


    /**
     * Does nothing when the base class forbids toolbar changes. With exactly one segment it does
     * nothing either, since the child's title is shown then.
     */
    private void restoreToolbarTabs() {
        if (!isAllowChangeToolbar()) {
            return;
        }
        if (navigationActor.getSegments().size() != 1) {
            clearToolbarTitle();
            if (segmentedTabsView == null) {
                prepareToolbarTabs();
            }
            showToolbarTabs(segmentedTabsView);
        }
    }


    private void showToolbarTabs(View tabsView) {
        ActionBar actionBar = getActivityActionBar();
        if (actionBar != null) {
            ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams
                    (ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            // Only top and bottom margins are set, both from the same dimension.
            lp1.setMargins(
                    0, getResources().getDimensionPixelSize(R.dimen.sena_toolbar_vertical_margin),
                    0, getResources().getDimensionPixelSize(R.dimen.sena_toolbar_vertical_margin));

            // A View can have only one parent, so the old custom view's parent is emptied and the
            // strip is detached from any earlier parent before setCustomView adds it.
            if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) actionBar.getCustomView().getParent();
                viewGroup.removeAllViews();
            }

            if (tabsView != null && tabsView.getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) tabsView.getParent();
                viewGroup.removeView(tabsView);
            }

            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(tabsView, lp1);

            // After the strip is installed, catalog children are updated and the tabs are
            // recoloured for lastSegmentIndex.
            updateToolbarViewForChildCA(actionBar);
            setTabsColors(lastSegmentIndex);
        }
    }


    /**
     * For each segment whose view is a BaseCatalogActorView already holding a previous custom
     * view, that stored view is replaced with the action bar's current custom view; other children
     * are left alone.
     */
    private void updateToolbarViewForChildCA(ActionBar actionBar) {

        for (int i = 0; i < navigationActor.getSegments().size(); i++) {
            BaseNavigationActorView actorView = (BaseNavigationActorView) navigationActor.getSegments().get(i).getActorViewTuple().getActorView();

            if (actorView instanceof BaseCatalogActorView) {
                BaseCatalogActorView baseCatalogActorView = (BaseCatalogActorView) actorView;
                if (baseCatalogActorView.getPreviousCustomView() != null) {
                    baseCatalogActorView.setPreviousCustomView(actionBar.getCustomView());
                }
            }
        }
    }


    /**
     * Only the child of the current page gets the hidden change; a segment with no view yet is
     * skipped.
     */
    private void changeHiddenForActiveChild(boolean isHidden) {
        int segmentIndex = viewPager != null ? viewPager.getCurrentItem() : -1;
        if (segmentIndex >= 0) {
            BaseNavigationActorView view = (BaseNavigationActorView) navigationActor.getSegments().get(segmentIndex).getActorViewTuple().getActorView();
            if (view != null) {
                view.onHiddenChanged(isHidden);
            }
        }
    }


    /**
     * Works on its own copy of the segment list; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only
     * the shown page's fragment is resumed, so resume listeners fire for that page.
     */
    private class SegmentedNavigationPageAdapter extends FragmentStatePagerAdapter {


        private List<SegmentedNavigationActor.SegmentInfo> segmentInfos;
        /**
         * False by default, so pages leaving the pager are not destroyed and children keep their
         * state; clearAdapter sets it before a rebuild.
         */
        private boolean allowDestroyChilds = false;


        public SegmentedNavigationPageAdapter(List<SegmentedNavigationActor.SegmentInfo> segmentInfos, FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            // Copied so that changes to the actor's list do not change the count until
            // setSegmentInfos or a rebuild.
            this.segmentInfos = new LinkedList<>(segmentInfos);
        }


        @Override
        public Fragment getItem(final int position) {
            SegmentedNavigationActor.SegmentInfo segmentInfo = segmentInfos.get(position);
            NavigationActorView<? extends BaseNavigationActor> actorView = segmentInfos.get(position).getActorViewTuple().getActorView();

            // A real child is created only for the page the pager is showing; other pages with no
            // view yet get a placeholder.
            if (actorView == null && viewPager.getCurrentItem() == position) {
                final BaseNavigationActor navigationActor = segmentInfo.getActorViewTuple().getActor();
                // The resolved view is stored in the shared segment info, so later getItem calls,
                // scrollToTop and hidden changes reuse it.
                actorView = DependencyResolver.resolve(navigationActor);
                actorView.addResumeListener(new ViewResumeListener() {
                    @Override
                    public boolean onResume() {
                        // On resume, the actor's onNavigatedTo runs on a background thread through
                        // ThreadExecutorManager.
                        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                            @Override
                            public void run() {
                                navigationActor.onNavigatedTo();
                            }
                        });
                        return true;
                    }
                });
                segmentInfo.getActorViewTuple().setActorView(actorView);
            }

            if (actorView != null) {
                final Fragment segmentFragment = (Fragment) actorView;
                actorView.addUniqueResumeListener(new ViewResumeListener() {
                    @Override
                    public boolean onResume() {
                        // While this view is visible, the child shows its options menu only if its
                        // position is the current page: with the pager on 1, the child at 0 hides
                        // its menu.
                        if (viewPager != null && isActorVisible()) {
                            if (viewPager.getCurrentItem() == position) {
                                segmentFragment.setMenuVisibility(true);
                            } else {
                                segmentFragment.setMenuVisibility(false);
                            }
                        }
                        return true;
                    }
                });
                return segmentFragment;
            } else {
                BaseNavigationActor newActor = new EmptyNavigationActor();
                NavigationActorView emptyView = DependencyResolver.resolve(newActor);
                // The placeholder actor gets onNavigatingTo before its fragment is returned to the
                // pager.
                newActor.onNavigatingTo();
                return (Fragment) emptyView;
            }
        }


        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // While the actor is not visible, the base call, which sets the primary fragment's
            // menu visibility and lifecycle, is skipped.
            if (isActorVisible()) {
                super.setPrimaryItem(container, position, object);
            }
        }


        @Override
        public int getCount() {
            return segmentInfos.size();
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Real children stay in place unless destruction is allowed; placeholders are always
            // destroyed so they can be replaced.
            if (allowDestroyChilds || object instanceof EmptyNavigationActorView) {
                super.destroyItem(container, position, object);
            }
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop the item and ask getItem again; other items keep
            // the default position.
            if (allowDestroyChilds || object instanceof EmptyNavigationActorView) {
                return FragmentStatePagerAdapter.POSITION_NONE;
            }
            return super.getItemPosition(object);
        }


        public void setAllowDestroyChilds(boolean allowDestroyChilds) {
            this.allowDestroyChilds = allowDestroyChilds;
        }


        public void clearAdapter() {
            // The flag is set first so that the notifyDataSetChanged inside setSegmentInfos can
            // remove every existing child.
            setAllowDestroyChilds(true);
            setSegmentInfos(new LinkedList<SegmentedNavigationActor.SegmentInfo>());
        }


        public void setSegmentInfos(@Nonnull List<SegmentedNavigationActor.SegmentInfo> segmentInfos) {
            // Replaces the contents in place and tells the pager so it updates its pages.
            this.segmentInfos.clear();
            this.segmentInfos.addAll(segmentInfos);
            this.notifyDataSetChanged();
        }


        public List<SegmentedNavigationActor.SegmentInfo> getSegmentInfos() {
            // Returns the live internal list, which the tab click listener reads to find the
            // segment's view.
            return segmentInfos;
        }

    }


}
