/*
 * Shows a list of user profiles in a RecyclerView, driven by a ContactsCatalogActor that supplies
 * the data, the localized strings and the settings. onCreateView looks up and sets up the views,
 * the actor closures, the adapter and the toolbar, then shows a progress frame and asks the actor
 * for the first batch. Each loaded batch reaches the closure built in the constructor, which on
 * the UI thread either appends the rows or shows one placeholder: network error, no search
 * results, empty favorites or no tag matches. The options menu adds a tinted search item and a tag
 * filter button, and a nested decoration draws a divider under each row.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;
import com.garnetec.core.mvna.navigationactors.ContactsCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.utilities.GarnetecLogger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ContactsCatalogActorView extends BaseCatalogActorView<UserProfileItem, ContactsCatalogActor> {

    /**
     * Upper bound for the RecyclerView item view cache, which the load closure sizes from the
     * total item count.
     */
    public static final int MAX_RECYCLER_ITEM_VIEW_CACHE_SIZE = 500;
    private final static String TAG_LOG = "DBG CCA";

    /**
     * Holds the same closure instance as onItemsLoadedClosure, typed for UserProfileItem batches.
     */
    protected ExecuteWithParamOnViewThrowableClosure<CollectionItems<UserProfileItem>> onUserItemsLoadedClosure;

    public ContactsCatalogActorView() {
        super();

        // The chained assignment makes both fields point to one closure, so the base class and
        // this class call the same handler.
        onItemsLoadedClosure = onUserItemsLoadedClosure = new ExecuteWithParamOnViewThrowableClosure<CollectionItems<UserProfileItem>>() {
            @Override
            public void execute(@Nullable final CollectionItems<UserProfileItem> items) {

                // All handling is posted with runOnUiThread because it changes views and the
                // adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GarnetecLogger.logInfo(TAG_LOG, "\nContactsCatalogActorView items loaded");

                        // During a pull-to-refresh the old rows are cleared first, so the new
                        // batch replaces the list instead of being appended to it.
                        if(swipeRefreshLayout.isRefreshing()){ catalogRecyclerAdapter.clearChildItems(); }

                        setTagFilterTags();

                        // A non-empty batch is shown unless it is a load error whose only item is
                        // the signed-in user's own profile. For example, an error batch holding
                        // three profiles is still shown, while an error batch holding just the
                        // current user falls through to the placeholder branches.
                        if (items != null && items.getItems() != null && items.getItems().size() > 0 && (!items.isLoadError() || !(items.getItems().size() == 1 && items.getItems().get(0).getUserId() != null && items.getItems().get(0).getUserId().equals(AuthenticationManager.getInstance().getUserId())))) {

                            // Cache size grows as n / log10(n), clamped to [20, MAX_RECYCLER_ITEM_VIEW_CACHE_SIZE]
                            int cacheSize = (int) ((catalogRecyclerAdapter.getItemCount() + items.getItems().size()) / Math.log10(catalogRecyclerAdapter.getItemCount() + items.getItems().size()));
                            // Worked numbers: 80 existing rows plus 20 new gives 100 / log10(100)
                            // = 50. A total of 10 gives 10 and is raised to 20. A total of 1
                            // divides by log10(1) = 0, which gives Infinity; that casts to
                            // Integer.MAX_VALUE and is clamped to 500.
                            if (cacheSize < 20) {
                                catalogRecyclerView.setItemViewCacheSize(20);
                            } else if (cacheSize > MAX_RECYCLER_ITEM_VIEW_CACHE_SIZE) {
                                catalogRecyclerView.setItemViewCacheSize(MAX_RECYCLER_ITEM_VIEW_CACHE_SIZE);
                            } else {
                                catalogRecyclerView.setItemViewCacheSize(cacheSize);
                            }

                            // New rows are appended after any existing rows, which is how later
                            // pages extend the list under infinity scroll.
                            catalogRecyclerAdapter.addChildItems(items.getItems());

                            // With rows on screen, every placeholder frame is hidden.
                            searchNotFoundFrame.setVisibility(View.GONE);
                            emptyFavoritesFrame.setVisibility(View.GONE);
                            notFoundTagsFrame.setVisibility(View.GONE);
                            fallbackView.setVisibility(View.GONE);

                            // The loading footer stays only when a full page arrived, which
                            // suggests more pages may exist. With a load count of 30, a batch of
                            // 30 keeps the footer, and a batch of 12 removes it.
                            if (navigationActor.isInfinityScrollEnabled() && navigationActor.getLoadItemsCount() != null && items.getItems().size() == navigationActor.getLoadItemsCount()) {
                                catalogRecyclerAdapter.showLoading(true);
                            } else {
                                catalogRecyclerAdapter.showLoading(false);
                            }
                        } else {
                            // The error placeholder is used only when nothing is listed yet, or
                            // when the error batch holds just the current user's profile. An error
                            // that arrives after rows are already listed takes the final branch,
                            // which only hides the footer.
                            if (items != null && items.isLoadError() && (catalogRecyclerAdapter.getItemCount() == 0 || items.getItems() != null && items.getItems().size() == 1 && items.getItems().get(0).getUserId() != null && items.getItems().get(0).getUserId().equals(AuthenticationManager.getInstance().getUserId()))) {
                                catalogRecyclerAdapter.showLoading(false);

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingProgressFrame.setVisibility(View.GONE);
                                    }
                                });

                                // The retry action asks the actor to load again with both flags
                                // true and shows the progress frame again while that request runs.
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
                                // The branches below run only when the list is empty. A search
                                // that is set takes priority over the favorites and tag cases.
                                emptyFavoritesFrame.setVisibility(View.GONE);
                                notFoundTagsFrame.setVisibility(View.GONE);
                                searchNotFoundFrame.setVisibility(View.VISIBLE);
                                fallbackView.setVisibility(View.GONE);

                                // The localized "NoResultsForRequest" text is filled with the
                                // current search string.
                                searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", new String[]{navigationActor.getSearchString()}));

                                catalogRecyclerAdapter.showLoading(false);
                            } else if (catalogRecyclerAdapter.getItemCount() == 0 && (navigationActor.isFavoritesOnly() || navigationActor.isFavoritesOnlyByTag()) && (navigationActor.getSelectedFilterTags() == null || navigationActor.getSelectedFilterTags().size() == 0)) {
                                // The empty-favorites placeholder applies in either favorites
                                // mode, but only when no filter tags are selected; with tags
                                // selected, the tag branch below handles it.
                                searchNotFoundFrame.setVisibility(View.GONE);
                                notFoundTagsFrame.setVisibility(View.GONE);
                                fallbackView.setVisibility(View.GONE);

                                showEmptyFavoritesPlaceholder();

                                catalogRecyclerAdapter.showLoading(false);
                            } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSelectedFilterTags() != null && navigationActor.getSelectedFilterTags().size() > 0) {
                                // An empty list with selected filter tags shows the not-found-tags
                                // frame instead.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        emptyFavoritesFrame.setVisibility(View.GONE);
                                        searchNotFoundFrame.setVisibility(View.GONE);
                                        fallbackView.setVisibility(View.GONE);

                                        notFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResults", new String[]{navigationActor.getSearchString()}));

                                        notFoundTagsFrame.setVisibility(View.VISIBLE);
                                    }
                                });
                            } else {
                                catalogRecyclerAdapter.showLoading(false);
                            }
                        }

                        // The progress frame is hidden after every batch, whichever branch ran.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.GONE);
                            }
                        });

                        // Ending the refresh here means only the first batch after a
                        // pull-to-refresh clears the list at the top of this handler.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        GarnetecLogger.logInfo(TAG_LOG, "\nContactsCatalogActorView items showed");
                    }
                });
            }
        };
    }

    // View lifecycle

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts_catalog_actor, container, false);

        // When the actor does not report an options menu, the menu is enabled only while this
        // actor is visible.
        if (!navigationActor.isHasOptionsMenu()) {
            setHasOptionsMenu(isActorVisible());
        }

        // Views are looked up before values and event handlers are applied, because those steps
        // use the looked-up fields.
        getUiVariables(view);
        setUiValues();
        setUiEventHandlers();

        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();

        // The page size is calculated before the first load request below.
        calculateAndSetLoadItemsCount();

        GarnetecLogger.logInfo(TAG_LOG, "\nContactsCatalogActorView created");

        // The progress frame shows until the load closure hides it.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        navigationActor.loadItems(true);

        return view;
    }

    // Menu

    @Override
    public void onCreateOptionsMenu(@Nonnull Menu menu, @Nonnull MenuInflater inflater) {
        appbarMenu = menu;

        // The menu is cleared first so that rebuilding it does not duplicate items.
        menu.clear();

        inflater.inflate(R.menu.menu_contacts_catalog, menu);

        this.menuSearchItem = menu.findItem(R.id.menu_base_catalog_search);

        if (navigationActor.isSearchEnabled()) {
            if(menuSearchItem.getIcon() != null){
                Drawable searchIcon = menuSearchItem.getIcon();
                // mutate() keeps the color filter from changing other users of the same drawable.
                searchIcon.mutate();
                searchIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }

            // The search icon is hidden while the search panel is already open.
            menuSearchItem.setVisible(!isSearchPanelVisible());
        } else {
            menuSearchItem.setVisible(false);
        }

        filterMenuItem = menu.findItem(R.id.menu_contacts_catalog_filter);
        // The tag filter is hooked to the menu only when it exists and the actor enables tags.
        if(getTagFilter() != null && navigationActor.isTagsEnabled()) {
            getTagFilter().setFilterMenuItem(filterMenuItem);
            getTagFilter().setFilterIconIndicator();
            getTagFilter().showTagsMenuButton();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Before the tag menu opens, a visible search item is hidden; otherwise an open search
        // panel is locked through the action bar's custom view.
        if (id == R.id.menu_contacts_catalog_filter && getTagFilter() != null) {
            if(this.menuSearchItem != null && this.menuSearchItem.isVisible()){
                this.menuSearchItem.setVisible(false);
            }else if(isSearchPanelVisible()){
                lockSearchPanel(getActivityActionBar().getCustomView());
            }
            getTagFilter().showTagsMenu();
            return true;
        }

        // Any other item is handled by the base class.
        return super.onOptionsItemSelected(item);
    }

    // Recycler adapter

    @Override
    protected void setRecyclerAdapter() {
        // Each row uses the contact item layout, and the adapter takes the actor as its items'
        // parent model.
        catalogRecyclerAdapter = new BaseCatalogRecyclerAdapter<>(UserProfileItem.class, R.layout.partial_contact_catalog_item);
        catalogRecyclerAdapter.setItemsParentModel(navigationActor);
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
        catalogRecyclerView.addItemDecoration(new SimpleDividerContactsDecoration(getContext()));
        // setHasFixedSize tells RecyclerView that content changes do not alter the list's own
        // size.
        catalogRecyclerView.setHasFixedSize(true);
    }

    // UI values

    @Override
    protected void setUiValues(){
        super.setUiValues();

        // The list's grandparent view is painted the same color; the cast requires that parent to
        // be a ViewGroup.
        catalogRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.cca_background_color, null));
        ((ViewGroup) catalogRecyclerView.getParent().getParent()).setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.cca_background_color, null));
    }

    // Recycler view line classes

    public static class SimpleDividerContactsDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;
        private Context context;

        public SimpleDividerContactsDecoration(@Nonnull Context context) {
            // The divider drawable is loaded once and reused for every row on every draw.
            mDivider = AppCompatResources.getDrawable(context, R.drawable.cca_items_line_divider);
            this.context = context;
        }

        /**
         * onDrawOver runs after the rows are drawn, so the dividers appear on top of them.
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The left edge comes from a dimension resource, and the right edge is the list width
            // minus its right padding.
            int dividerLeft = context.getResources().getDimensionPixelSize(R.dimen.cca_items_divider_paddingLeft);
            int dividerRight = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Each divider starts below the child's bottom margin and is as tall as the
                // drawable's intrinsic height. A child with bottom 120, margin 0 and a 2px
                // drawable gets a divider from 120 to 122.
                int dividerTop = child.getBottom() + params.bottomMargin;
                int dividerBottom = dividerTop + mDivider.getIntrinsicHeight();

                mDivider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
                mDivider.draw(c);
            }
        }
    }
}
