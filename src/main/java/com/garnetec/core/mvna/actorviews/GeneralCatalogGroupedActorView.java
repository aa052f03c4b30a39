/*
 * Shows the catalog as parent-child groups: items with no parent id become title rows that show
 * their own title, and all other items become item rows. Before each load result is handled, the
 * view picks an adapter: a search adapter with the no-icon layout while the actor has a non-empty
 * search string, and the default adapter otherwise. The swapped-in adapter is cleared before the
 * inherited loaded closure appends the new rows, so search and default rows are never mixed.
 */
package com.garnetec.core.mvna.actorviews;

import com.garnetec.core.R;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.GeneralCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GeneralCatalogGroupedActorView extends GeneralCatalogActorView {
    /**
     * Both adapters are created lazily and reused while the view switches back and forth between
     * search and default mode.
     */
    private BaseCatalogRecyclerAdapter searchAdapter;
    private BaseCatalogRecyclerAdapter defaultAdapter;

    @Override
    protected void hideSearchPanel(boolean toDefaultState, boolean searchTextFocusLost) {
        super.hideSearchPanel(toDefaultState, searchTextFocusLost);
    }

    @Override
    @Nonnull
    protected List<GeneralCatalogRecyclerViewItem> groupChildItems(List<GeneralCatalogItem> items) {
        List<GeneralCatalogRecyclerViewItem> recyclerViewItems = new LinkedList<>();
        // Items without a parent become group titles
        for (int i = 0; i < items.size(); ++i) {
            final GeneralCatalogItem childItem = items.get(i);

                // A null parent id marks a group header, so that item is shown only as a title and
                // not as an item row.
                if (childItem.getParentId() == null) {
                    TitleGeneralCatalogItem title = new TitleGeneralCatalogItem() {
                        {
                            setGroupTitle(childItem.getTitle());
                        }
                    };
                    recyclerViewItems.add(title);
                }
                else {
                    recyclerViewItems.add(childItem);
                }
        }
        return recyclerViewItems;
    }

    protected ExecuteWithParamOnViewThrowableClosure<CollectionItems<GeneralCatalogItem>> onGeneralCatalogGroupedItemsLoadedClosure;

    public GeneralCatalogGroupedActorView() {
        // Wraps the inherited closure so that the adapter is switched before the results are
        // handed to it.
        onGeneralCatalogGroupedItemsLoadedClosure = new ExecuteWithParamOnViewThrowableClosure<CollectionItems<GeneralCatalogItem>>() {
            @Override
            public void execute(@Nullable CollectionItems<GeneralCatalogItem> collectionItems) throws Exception {
                changeRecyclerAdapter();
                onGeneralCatalogItemsLoadedClosure.execute(collectionItems);
            }
        };

        // The parent constructor has already run and set its own closure; this assignment replaces
        // it with the wrapper.
        this.onItemsLoadedClosure = onGeneralCatalogGroupedItemsLoadedClosure;
    }

    private void changeRecyclerAdapter() {
        // Set search adapter
        if (navigationActor.getSearchString() != null && !navigationActor.getSearchString().isEmpty() &&
                !catalogRecyclerAdapter.equals(searchAdapter)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSearchRecyclerAdapter();
                }
            });
            // Set default adapter
        } else if ((navigationActor.getSearchString() == null || navigationActor.getSearchString().isEmpty()) &&
                !catalogRecyclerAdapter.equals(defaultAdapter)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setDefaultAdapter();
                }
            });
        }
    }

    private void setSearchRecyclerAdapter() {
        if (searchAdapter == null) {
            searchAdapter = new BaseCatalogRecyclerAdapter(GeneralCatalogItem.class,
                    GeneralCatalogItem.ChildrenViewTypes.noIcon.getLayoutId());
            searchAdapter.addItemType(TitleGeneralCatalogItem.class, R.layout.partial_general_catalog_title_item);
            searchAdapter.setItemsParentModel(navigationActor);
        }

        // The current adapter is remembered as the default before switching, so leaving search
        // restores the same adapter.
        defaultAdapter = this.catalogRecyclerAdapter;
        catalogRecyclerAdapter = searchAdapter;
        catalogRecyclerAdapter.clearChildItems();
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
    }

    private void setDefaultAdapter() {
        // Create the default adapter if none has been set yet
        if (defaultAdapter == null) {
            setRecyclerAdapter();
            defaultAdapter = catalogRecyclerAdapter;
        }

        catalogRecyclerAdapter = defaultAdapter;
        catalogRecyclerAdapter.clearChildItems();
        catalogRecyclerView.setAdapter(catalogRecyclerAdapter);
    }
}
