/*
 * Shows a catalog of general items in a RecyclerView, inserting a group-title row wherever the
 * group title changes from one item to the next. onCreateView binds the views, builds the adapter
 * and closures, then starts the first load through the navigation actor. The actor reports results
 * through onGeneralCatalogItemsLoadedClosure, which the constructor installs as
 * onItemsLoadedClosure. That closure works on the UI thread: it groups items with groupChildItems,
 * appends them to the adapter and chooses which placeholder frame is visible. The options menu
 * tints the search action and wires the tag filter, and the nested decoration draws spacing and
 * dividers that depend on each row's type.
 */
package com.garnetec.core.mvna.actorviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogListItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;
import com.garnetec.core.mvna.navigationactors.GeneralCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings("unused")
public class GeneralCatalogActorView extends BaseCatalogActorView<GeneralCatalogItem, GeneralCatalogActor> {

    public GeneralCatalogActorView() {
        // Routes the base class's load callback to this view's closure; field initializers run
        // before the constructor body, so the closure is already built here.
        onItemsLoadedClosure = onGeneralCatalogItemsLoadedClosure;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_general_catalog_actor, container, false);
        getUiVariables(v);
        setUiValues();
        setUiEventHandlers();
        setNavigationActorClosures();
        setRecyclerAdapter();
        setRecyclerLayoutManager();
        setToolbar();
        calculateAndSetLoadItemsCount();
        // The progress frame is shown before the first load; the loaded closure hides it again
        // whichever result branch it takes.
        loadingProgressFrame.setVisibility(View.VISIBLE);
        navigationActor.loadItems(true);

        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        appbarMenu = menu;
        // Clearing first keeps repeated menu creation from stacking duplicate items on top of the
        // inflated ones.
        appbarMenu.clear();
        inflater.inflate(R.menu.menu_contacts_catalog, menu);
        menuSearchItem = menu.findItem(R.id.menu_base_catalog_search);
        if (navigationActor.isSearchEnabled()) {
            Drawable menuSearchIcon = menuSearchItem.getIcon();
            if (menuSearchIcon != null) {
                // mutate() gives this icon its own drawable state, so the color filter does not
                // tint other users of the same drawable resource.
                menuSearchIcon.mutate();
                menuSearchIcon.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
            // The search action is hidden while the search panel is already open.
            menuSearchItem.setVisible(!isSearchPanelVisible());
        } else {
            menuSearchItem.setVisible(false);
        }
        filterMenuItem = menu.findItem(R.id.menu_contacts_catalog_filter);
        // The filter button is only wired when a tag filter exists and the actor has tags enabled;
        // otherwise the item keeps the visibility from the menu resource.
        if (getTagFilter() != null && navigationActor.isTagsEnabled()) {
            getTagFilter().setFilterMenuItem(filterMenuItem);
            getTagFilter().setFilterIconIndicator();
            getTagFilter().showTagsMenuButton();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_contacts_catalog_filter
                && getTagFilter() != null) {
            // Before the tag menu opens, either the search action is hidden or an open search
            // panel is locked, so search and tag filtering are not both active in the bar.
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
    protected void setRecyclerAdapter() {
        // Item rows use the layout of the actor's child view type, while TitleGeneralCatalogItem
        // rows use the title layout; groupChildItems produces both kinds.
        BaseCatalogRecyclerAdapter recyclerAdapter =
                new BaseCatalogRecyclerAdapter(GeneralCatalogItem.class,
                        this.navigationActor.getChildrenViewType()
                                .getLayoutId());
        recyclerAdapter.addItemType(TitleGeneralCatalogItem.class, R.layout.partial_general_catalog_title_item);
        recyclerAdapter.setItemsParentModel(this.navigationActor);
        catalogRecyclerAdapter = recyclerAdapter;
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
        // This decoration adds spacing above title rows and draws the row dividers.
        catalogRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext()));
        catalogRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();
        catalogRecyclerView.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.cca_background_color, null));
        ((ViewGroup) catalogRecyclerView.getParent().getParent()).setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.cca_background_color, null));
    }

    /**
     * Handles each load result; every branch after the first applies only when the adapter is
     * still empty, so a later page that returns nothing simply hides the loading row.
     */
    protected ExecuteWithParamOnViewThrowableClosure<CollectionItems<GeneralCatalogItem>> onGeneralCatalogItemsLoadedClosure = new ExecuteWithParamOnViewThrowableClosure<CollectionItems<GeneralCatalogItem>>() {
        @Override
        public void execute(@Nullable final CollectionItems<GeneralCatalogItem> loadedItems) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // During pull-to-refresh the old rows are cleared before the new ones are
                    // added, so a refresh replaces the list instead of appending to it.
                    if (swipeRefreshLayout.isRefreshing()) {
                        catalogRecyclerAdapter.clearChildItems();
                    }
                    setTagFilterTags();

                    if (loadedItems != null && loadedItems.getItems() != null && loadedItems.getItems().size() > 0) {
                        List<GeneralCatalogRecyclerViewItem> childItems = groupChildItems(loadedItems.getItems());
                        catalogRecyclerAdapter.addChildItems(childItems);
                        searchNotFoundFrame.setVisibility(View.GONE);
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);

                        // A full page means more may follow: with a load count of 20, a page of 20
                        // items keeps the loading row for infinite scroll, while a page of 13 is
                        // treated as the last page and hides it.
                        if (navigationActor.isInfinityScrollEnabled() && navigationActor.getLoadItemsCount() != null && loadedItems.getItems().size() == navigationActor.getLoadItemsCount()) {
                            catalogRecyclerAdapter.showLoading(true);
                        } else {
                            catalogRecyclerAdapter.showLoading(false);
                        }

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

                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSearchString() != null) {
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);
                        searchNotFoundFrame.setVisibility(View.VISIBLE);
                        searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", new String[]{navigationActor.getSearchString()}));
                        catalogRecyclerAdapter.showLoading(false);

                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && (navigationActor.isFavoritesOnly() || navigationActor.isFavoritesOnlyByTag())
                            && (navigationActor.getSelectedFilterTags() == null || navigationActor.getSelectedFilterTags().size() == 0)) {
                        searchNotFoundFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);

                        showEmptyFavoritesPlaceholder();
                        catalogRecyclerAdapter.showLoading(false);
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSelectedFilterTags() != null &&
                            navigationActor.getSelectedFilterTags().size() > 0) {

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

                    // The progress frame is hidden after every branch, including the error branch.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingProgressFrame.setVisibility(View.GONE);
                        }
                    });

                    // The refreshing flag is cleared only at the end, because the check at the top
                    // of this runnable relies on it to decide whether to clear old rows.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    };

    /**
     * Builds display rows by putting a title before each item whose group title differs from the
     * item before it. For the first item of a page the previous group comes from the rows already
     * in the adapter, so a page that continues a group gets no second title: if the last shown
     * item is in group A and the page is [A, A, B], the rows become [A, A, title B, B]. Favorites
     * views get no titles at all.
     */
    @Nonnull
    protected List<GeneralCatalogRecyclerViewItem> groupChildItems(List<GeneralCatalogItem> items) {
        List<GeneralCatalogRecyclerViewItem> recyclerViewItems = new LinkedList<>();
        // Show titles in default state only
        for (int i = 0; i < items.size(); ++i) {
            final GeneralCatalogItem childItem = items.get(i);
            // Does not add titles for favorites
            if (!navigationActor.isFavoritesOnly() && !navigationActor.isFavoritesOnlyByTag()) {
                String previousGroup = null;
                if (i == 0 && catalogRecyclerAdapter != null && catalogRecyclerAdapter.getItemCount() > 0) {
                    // Walks backwards from the last adapter row and takes the group of the nearest
                    // GeneralCatalogItem, skipping title rows.
                    for (int j = catalogRecyclerAdapter.getItems().size() - 1; j > 0; --j) {
                        BaseCatalogListItem listItem = catalogRecyclerAdapter.getItems().get(j);
                        if (listItem.getItem() != null && listItem.getItem() instanceof GeneralCatalogItem) {
                            previousGroup = ((GeneralCatalogItem) listItem.getItem()).getGroupTitle();
                            break;
                        }
                    }
                } else if (i > 0) {
                    GeneralCatalogItem previousChildItem = items.get(i - 1);
                    previousGroup = previousChildItem.getGroupTitle();
                }
                // A title is added when the group changes, or when there is no previous group and
                // this item has one; an item whose group title is null never gets a title.
                if ((previousGroup != null && childItem.getGroupTitle() != null && !previousGroup.equals(childItem.getGroupTitle()))
                        || (previousGroup == null && childItem.getGroupTitle() != null)) {
                    TitleGeneralCatalogItem title = new TitleGeneralCatalogItem() {
                        {
                            setGroupTitle(childItem.getGroupTitle());
                        }
                    };
                    recyclerViewItems.add(title);
                }

            }

            // Adding the item here needs GeneralCatalogItem to implement
            // GeneralCatalogRecyclerViewItem, which lets item and title rows share one list.
            recyclerViewItems.add(childItem);
        }
        return recyclerViewItems;
    }

    @SuppressWarnings("unused")
    public interface GeneralCatalogRecyclerViewItem {
    }

    /**
     * Title row carrying only the group text shown above a run of items.
     */
    public static class TitleGeneralCatalogItem implements GeneralCatalogRecyclerViewItem {
        private String groupTitle;

        public String getGroupTitle() {
            return groupTitle;
        }

        public void setGroupTitle(String groupTitle) {
            this.groupTitle = groupTitle;
        }
    }

    /**
     * Gives title rows extra top space and draws dividers over the list, choosing full-width or
     * inset lines by row type.
     */
    public static class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;
        private Context context;
        private int titleVerticalSpaceHeight;

        public SimpleDividerItemDecoration(@Nonnull Context context) {
            this.mDivider = AppCompatResources.getDrawable(context, R.drawable.gca_items_line_divider);
            this.context = context;
            // The title spacing is read once, in pixels, when the decoration is created.
            this.titleVerticalSpaceHeight = context.getResources().getDimensionPixelSize(R.dimen.gca_title_topMargin);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only title rows get an offset, and the first row gets none. The space is added when
            // the row above has no tag indicator, or its indicator has no background, a non-color
            // background, or color 0; a row above with a colored indicator gets no space. If the
            // row above is not laid out, the lookup returns null and no space is added.
            if (view.getId() == R.id.relative_general_catalog_title_item) {
                if (parent.getChildAdapterPosition(view) == 0)
                    return;
                View previousView = parent.getLayoutManager().findViewByPosition(
                        parent.getChildAdapterPosition(view) - 1);
                if (previousView != null) {
                    if (previousView.findViewById(R.id.view_tag_indicator) == null) {
                        outRect.top = titleVerticalSpaceHeight;
                    } else {
                        View previousTagIndicator = previousView.findViewById(R.id.view_tag_indicator);
                        if (previousTagIndicator.getBackground() == null) {
                            outRect.top = titleVerticalSpaceHeight;
                        } else if (!(previousTagIndicator.getBackground() instanceof ColorDrawable) ||
                                ((ColorDrawable) previousTagIndicator.getBackground()).getColor() == 0) {
                            outRect.top = titleVerticalSpaceHeight;
                        }
                    }
                }
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = 0;
            // Dividers start at the left edge and stop at the list's right padding.
            int right = parent.getWidth() - parent.getPaddingRight();
            View child;
            int childCount = parent.getChildCount();

            // Starting at index 1 means the first visible child never gets a divider above it.
            for (int i = 1; i < childCount; ++i) {
                child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider ends at the child's top plus its bottom margin: a child at top 300
                // with margin 0 and a 2-pixel divider gets bounds from 298 to 300.
                int top = child.getTop() + params.bottomMargin - mDivider.getIntrinsicHeight();
                int bottom = top + mDivider.getIntrinsicHeight();
                if (child.getId() != R.id.relative_general_catalog_title_item) {
                    // Image and logo items that follow a non-title item get a full-width divider
                    if ((child.getId() == R.id.relative_general_catalog_image_item
                            || child.getId() == R.id.relative_general_catalog_logo_item)
                            && parent.getChildAt(i - 1) != null
                            && parent.getChildAt(i - 1).getId() != R.id.relative_general_catalog_title_item) {
                        mDivider.setBounds(left, top, right, bottom);
                        mDivider.draw(c);
                        continue;
                    }
                    // Rows with a colored tag indicator get a full-width divider.
                    View tagIndicator = child.findViewById(R.id.view_tag_indicator);
                    if (tagIndicator != null && tagIndicator.getBackground() instanceof ColorDrawable
                            && ((ColorDrawable) tagIndicator.getBackground()).getColor() != 0) {
                        mDivider.setBounds(left, top, right, bottom);
                        mDivider.draw(c);
                        continue;
                    }
                    // Other rows get a divider inset to the start of their text block, but not
                    // when a title row is directly above; rows without a text block get no
                    // divider.
                    View textBlock = child.findViewById(R.id.relative_text_block);
                    if (textBlock != null && (parent.getChildAt(i - 1) == null
                            || parent.getChildAt(i - 1).getId() != R.id.relative_general_catalog_title_item)) {
                        mDivider.setBounds(textBlock.getLeft(), top, right, bottom);
                        mDivider.draw(c);
                    }
                    continue;
                }
                // Title rows always get a full-width divider above them.
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

    }
}
