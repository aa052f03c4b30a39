/*
 * Shows a paged, scrollable list of course plans supplied by the navigation actor, with
 * pull-to-refresh and an empty-state placeholder. onCreateView inflates the layout, looks up
 * views, builds the recycler with a catalog adapter and a divider decoration, wires the scroll and
 * refresh listeners, then hands four closures to the actor. onViewCreated shows the progress frame
 * and asks the actor for the first page. The actor answers through those closures, and each
 * closure posts its view work to the UI thread before touching anything. Scrolling downward near
 * the end requests further pages until the actor reports that everything is loaded.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;
import com.garnetec.core.mvna.navigationactors.CourseListActor;
import com.garnetec.core.mvna.navigationactors.dto.CoursePlanInfo;

import java.util.LinkedList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Screen bound to a CourseListActor, reached through the inherited navigationActor field.
 */
public class CourseListActorView extends BaseNavigationActorView<CourseListActor> {

    private static final String TAG = "CourseListActorView";

    private RecyclerView recyclerView;
    private LinearLayoutManager recyclerLayoutManager;
    private BaseCatalogRecyclerAdapter recyclerAdapter;
    private View loadingLayout;

    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyPlaceholder;
    private TextView emptyPlaceholderTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_courses_list_actor, container, false);
        // The order matters: setUiValues and setUiEventHandlers dereference the fields assigned
        // here, and the closures are handed over only after the adapter exists, so the first
        // results callback finds a ready adapter.
        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();

        setToolbar();
        setToolbarTitle();

        return view;
    }

    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);

        // Runs on every visibility change, so returning to the screen is reported again.
        analyticsSendOpenScreen();
    }

    @Override
    protected void onActorInvisible(boolean isFromNavigation) {
        super.onActorInvisible(isFromNavigation);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setToolbar();

        // The first load passes true, as pull-to-refresh does, while scroll paging passes false.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        navigationActor.loadCourses(true);
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getTitle();
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // Falls back to a fixed title when the actor's title is null or empty, because this method
        // must not return null.
        return navigationActor.getTitle() != null && !navigationActor.getTitle().isEmpty()
                ? navigationActor.getTitle() : "Список курсов";
    }

    @Override
    protected void getUiVariables(@Nonnull View fragmentView) {
        super.getUiVariables(fragmentView);
        recyclerView = fragmentView.findViewById(R.id.recycler_notifications_view);
        loadingLayout = fragmentView.findViewById(R.id.frame_page_loading);

        swipeRefreshLayout = fragmentView.findViewById(R.id.swipe_refresh_layout);

        emptyPlaceholder = fragmentView.findViewById(R.id.frame_empty_placeholder);
        emptyPlaceholderTitle = fragmentView.findViewById(R.id.text_error_placeholder_title);
    }

    private void setUiValues() {
        recyclerLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(recyclerLayoutManager);
        // The adapter builds CoursePlanInfo rows from partial_course_item and is given the actor
        // as the parent model of its items.
        recyclerAdapter = new BaseCatalogRecyclerAdapter(CoursePlanInfo.class, R.layout.partial_course_item);
        recyclerAdapter.setItemsParentModel(navigationActor);
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.addItemDecoration(new SimpleDividerCourseDecoration(getContext()));

        // The placeholder title comes from the actor's localized strings under this key, not from
        // resources.
        emptyPlaceholderTitle.setText(navigationActor.getActorLocalizedString("EmptyPlaceholderTitle"));

        // The layout may lack a swipe layout; every use of it is null-guarded.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(true);
            swipeRefreshLayout.setColorSchemeResources(android.R.color.black,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
        }
    }

    private void setUiEventHandlers() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolling can trigger paging; upward or horizontal-only scrolls
                // are ignored.
                if (dy > 0) {
                    int visibleItemCount = recyclerLayoutManager.getChildCount();
                    int totalItemCount = recyclerLayoutManager.getItemCount();
                    int pastVisiblesItems = recyclerLayoutManager.findFirstVisibleItemPosition();

                    // Load the next page when close to the end of the list
                    if (!navigationActor.isAllItemsLoaded() && !navigationActor.isLoadingData()) {
                        // With 10 visible children, the first visible at position 40 and 80 items
                        // in total, 40+10+20=70 >= 80-10=70 and the next page loads; with the
                        // first at 30, 60 < 70 and nothing happens.
                        if ((pastVisiblesItems + visibleItemCount + 20) >= (totalItemCount - visibleItemCount)) {
                            navigationActor.loadCourses(false);
                        }
                    }
                }
            }
        });

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh reloads from the start; onItemsLoadedClosure sees the spinner
                    // still refreshing and replaces the old rows instead of appending.
                    navigationActor.loadCourses(true);
                }
            });
        }
    }

    @Override
    protected void removeNavigationActorClosures() {
        // Nulling every closure stops the actor from calling back into a view that is going away.
        navigationActor.setOnItemsLoadedClosure(null);
        navigationActor.setChangeSwipeEnabledClosure(null);
        navigationActor.setClearAdapterClosure(null);
        navigationActor.setShowLoadingClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setOnItemsLoadedClosure(onItemsLoadedClosure);
        navigationActor.setChangeSwipeEnabledClosure(changeSwipeEnabledClosure);
        navigationActor.setClearAdapterClosure(clearAdapterClosure);
        navigationActor.setShowLoadingClosure(showLoadingClosure);
    }

    private void showLoading(boolean show) {
        loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showPlaceholder() {
        recyclerView.setVisibility(View.GONE);
    }

    protected ExecuteOnViewClosure clearAdapterClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            // Posted to the UI thread because the actor may call it from elsewhere; the null check
            // covers a call before the adapter is built.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (recyclerAdapter != null) {
                        recyclerAdapter.clearChildItems();
                    }
                }
            });
        }
    };

    protected ExecuteWithParamOnViewClosure<Boolean> showLoadingClosure = new ExecuteWithParamOnViewClosure<Boolean>() {
        @Override
        public void execute(@Nullable final Boolean show) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This toggles the inherited full-page progress frame, not the adapter's own
                    // loading indicator.
                    loadingProgressFrame.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        }
    };

    private ExecuteWithParamOnViewClosure<Boolean> changeSwipeEnabledClosure = new ExecuteWithParamOnViewClosure<Boolean>() {
        @Override
        public void execute(@Nullable final Boolean enabled) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(enabled);
                    }
                }
            });
        }
    };

    protected ExecuteWithParamOnViewThrowableClosure<LinkedList<CoursePlanInfo>> onItemsLoadedClosure =
            new ExecuteWithParamOnViewThrowableClosure<LinkedList<CoursePlanInfo>>() {
                @Override
                public void execute(@Nullable final LinkedList<CoursePlanInfo> coursePlanInfoList) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A non-empty page is shown; a null or empty result falls through to
                            // the branches below.
                            if (coursePlanInfoList != null && coursePlanInfoList.size() > 0) {
                                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                    // During a pull-to-refresh the new first page replaces the
                                    // existing rows rather than being added after them.
                                    recyclerAdapter.clearChildItems();
                                }
                                recyclerAdapter.addChildItems(coursePlanInfoList);
                                fallbackView.setVisibility(View.GONE);

                                // A full page means more items may follow
                                if (coursePlanInfoList.size() == CourseListActor.LOAD_ITEMS_COUNT) {
                                    recyclerAdapter.showLoading(true);
                                } else {
                                    recyclerAdapter.showLoading(false);
                                }

                                emptyPlaceholder.setVisibility(View.GONE);
                            } else if (recyclerAdapter.getItemCount() == 0) {
                                emptyPlaceholder.setVisibility(View.VISIBLE);
                            } else {
                                // An empty later page means the list has ended, so the adapter's
                                // loading indicator is turned off.
                                recyclerAdapter.showLoading(false);
                            }

                            // Runs in every branch, so the progress frame and the refresh spinner
                            // are always cleared once a result arrives.
                            loadingProgressFrame.setVisibility(View.GONE);

                            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    });
                }
            };

    /**
     * Draws the divider drawable beneath every visible row, across the full width of the list.
     */
    public static class SimpleDividerCourseDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        public SimpleDividerCourseDecoration(@Nonnull Context context) {
            mDivider = AppCompatResources.getDrawable(context, R.drawable.cla_items_line_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = 0, top, right, bottom;
            right = parent.getWidth();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // With a child bottom of 300, a bottom margin of 8 and a divider 2 high, the
                // divider covers y 308 to 310.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
