/*
 * Shows a news catalog as a fragment backed by a NewsCatalogActor, on top of the list, search and
 * tag machinery of BaseCatalogActorView. onCreateView finds the widgets, registers closures on the
 * actor, builds a recycler adapter with a banner delegate, then starts loading with the progress
 * frame shown. Each loaded page reaches onNewsItemsLoadedClosure, which on the UI thread picks
 * exactly one outcome: the item list, a retryable network error, a search-not-found message, an
 * empty-favorites placeholder, or an empty placeholder. When the list is still empty and a banner
 * schema is configured, the banner tuple goes in as the first row and placeholders are pushed
 * below it once that row is laid out. onCollectionLoadClosure hides the placeholders and shows
 * progress when the actor calls it.
 */
package com.garnetec.core.mvna.actorviews;

import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.controls.ShareManager;
import com.garnetec.core.controls.TagFilter;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.DataBaseItem;
import com.garnetec.core.dal.dto.NewsBannerItem;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogRecyclerAdapter;
import com.garnetec.core.mvna.actorviews.adapters.delegates.NewsBannersAdapterDelegate;
import com.garnetec.core.mvna.actorviews.base.BaseCatalogActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewThrowableClosure;
import com.garnetec.core.mvna.interfaces.ScrollToTopHandler;
import com.garnetec.core.mvna.interfaces.ViewShowListener;
import com.garnetec.core.mvna.navigationactors.NewsCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.utilities.ActorHasNewItemUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.LinkedList;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Binds the generic catalog view to NewsCatalogItem rows and a NewsCatalogActor; the news-specific
 * placeholder, banner and decoration handling below sit on top of the inherited search, tag and
 * favorites frames.
 */
public class NewsCatalogActorView extends BaseCatalogActorView<NewsCatalogItem, NewsCatalogActor>
        implements ScrollToTopHandler {

    /**
     * Empty-state frame for news. Its top margin is rewritten on every show, so it sits at the top
     * or directly under the banner row.
     */
    private FrameLayout emptyNewsPlaceholder;
    private ImageView emptyNewsPlaceholderIcon;
    private TextView emptyNewsPlaceholderTitle;
    private TextView emptyNewsPlaceholderText;
    /**
     * Handed to the ShareManager in setUiValues, so getUiVariables must have filled it first.
     */
    private View shareManagerContainer;

    /**
     * Field initializers run after the super constructor and before this body, so
     * onNewsItemsLoadedClosure is already non-null here and replaces the inherited load handler.
     */
    public NewsCatalogActorView() {
        this.onItemsLoadedClosure = onNewsItemsLoadedClosure;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_news_catalog_actor, container, false);

        // The options menu is requested only when the actor does not already own one, and then
        // only while the actor is visible.
        if(!this.navigationActor.isHasOptionsMenu())
            this.setHasOptionsMenu(this.isActorVisible());

        // Order matters: widgets must be found before values and handlers use them, and the
        // closures must be registered on the actor before loadItems so the first result has
        // somewhere to go.
        this.getUiVariables(view);
        this.setUiValues();
        this.setUiEventHandlers();
        this.setNavigationActorClosures();
        this.setRecyclerAdapter();
        this.setRecyclerLayoutManager();
        this.setToolbar();
        calculateAndSetLoadItemsCount();
        // Progress is shown before the load starts; every branch of onNewsItemsLoadedClosure hides
        // it again at the end.
        this.loadingProgressFrame.setVisibility(View.VISIBLE);
        this.navigationActor.setDestroyingView(false);
        // Starts the initial load right after clearing the actor's destroying flag on the line
        // above.
        this.navigationActor.loadItems(true);

        return view;
    }

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        this.emptyNewsPlaceholder = (FrameLayout) view.findViewById(R.id.frame_empty_news_placeholder);
        this.emptyNewsPlaceholderIcon = (ImageView) view.findViewById(R.id.image_empty_news_icon);
        this.emptyNewsPlaceholderTitle = (TextView) view.findViewById(R.id.text_empty_news_placeholder_title);
        this.emptyNewsPlaceholderText = (TextView) view.findViewById(R.id.text_empty_news_placeholder_text);
        this.shareManagerContainer = view.findViewById(R.id.frame_share_manager);
    }

    @Override
    protected void setUiValues() {
        super.setUiValues();
        // The recycler and its grandparent container get the same colour so the area around the
        // list matches it; the cast assumes the grandparent is a ViewGroup.
        this.catalogRecyclerView.setBackgroundColor(ResourcesCompat.getColor(this.getResources(), R.color.nca_background_color, null));
        ((ViewGroup) this.catalogRecyclerView.getParent().getParent()).setBackgroundColor(ResourcesCompat.getColor(this.getResources(), R.color.nca_background_color, null));
        // A new ShareManager is created on every view creation, bound to the container of the
        // current layout.
        this.navigationActor.setShareManager(new ShareManager(this.navigationActor, this.shareManagerContainer));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is kept for later use and cleared first, so repeated calls do not stack
        // duplicate items.
        this.appbarMenu = menu;
        menu.clear();
        inflater.inflate(R.menu.menu_news_catalog, menu);

        this.menuSearchItem = menu.findItem(R.id.menu_base_catalog_search);

        // mutate() gives this icon its own drawable state, so the SRC_IN tint in the panel
        // foreground colour does not recolour other users of the shared resource. The icon is
        // hidden while the search panel is already open.
        if (this.navigationActor.isSearchEnabled()) {
            Drawable icon = this.menuSearchItem.getIcon();
            if (icon != null) {
                icon.mutate();
                icon.setColorFilter(this.navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }
            this.menuSearchItem.setVisible(!isSearchPanelVisible());
        } else {
            this.menuSearchItem.setVisible(false);
        }

        this.filterMenuItem = menu.findItem(R.id.menu_news_catalog_filter);
        // Filter wiring happens only when a TagFilter exists and the actor has tags enabled;
        // otherwise the menu item stays as inflated.
        if(this.getTagFilter() != null && this.navigationActor.isTagsEnabled()) {
            this.getTagFilter().setFilterMenuItem(this.filterMenuItem);
            this.getTagFilter().setFilterIconIndicator();
            this.getTagFilter().showTagsMenuButton();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Tapping filter first gets search out of the way: it hides the search icon if visible, or
        // else locks an open search panel. It then opens the tag menu and consumes the event. All
        // other items go to the base class.
        if (id == R.id.menu_news_catalog_filter && this.getTagFilter() != null) {
            if (this.menuSearchItem != null && this.menuSearchItem.isVisible()) {
                this.menuSearchItem.setVisible(false);
            } else if (this.isSearchPanelVisible()) {
                this.lockSearchPanel(this.getActivityActionBar().getCustomView());
            }

            this.getTagFilter().showTagsMenu();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setRecyclerAdapter() {
        // Plain rows use partial_news_catalog_item, and the banner delegate renders the banner
        // tuple row. The parent model gives rows access to the actor.
        BaseCatalogRecyclerAdapter adapter = new BaseCatalogRecyclerAdapter(NewsCatalogItem.class, R.layout.partial_news_catalog_item);
        adapter.setItemsParentModel(this.navigationActor);
        adapter.addDelegate(new NewsBannersAdapterDelegate(this.navigationActor));
        this.catalogRecyclerAdapter = adapter;
        catalogRecyclerView.setAdapter(this.catalogRecyclerAdapter);
        // setHasFixedSize(true) tells RecyclerView that adapter changes never alter its own size,
        // so it can skip relayouts of itself.
        catalogRecyclerView.addItemDecoration(new NewsCatalogItemDecoration());
        catalogRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected void removeNavigationActorClosures() {
        // Mirrors setNavigationActorClosures, so the actor keeps no reference to this view's
        // collection-load closure after removal.
        super.removeNavigationActorClosures();
        this.navigationActor.setOnCollectionLoadClosure(null);
    }

    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();
        this.navigationActor.setOnCollectionLoadClosure(this.onCollectionLoadClosure);
    }

    /**
     * Result handler for a loaded page. Branches are checked in this order: non-empty page, load
     * error on an empty list, search with no results, favorites-only with no tags, tag filter with
     * no results, banners only, empty list, and page added to an existing list. Every branch ends
     * by hiding progress and stopping the swipe spinner.
     */
    protected ExecuteWithParamOnViewThrowableClosure<CollectionItems<NewsCatalogItem>> onNewsItemsLoadedClosure = new ExecuteWithParamOnViewThrowableClosure<CollectionItems<NewsCatalogItem>>() {
        @Override
        public void execute(@Nullable final CollectionItems<NewsCatalogItem> collectionChildItems) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTagFilterTags();
                    // During a pull-to-refresh the old rows and show listeners are dropped, so the
                    // new page replaces the list instead of being appended to it.
                    if(swipeRefreshLayout.isRefreshing()) {
                        catalogRecyclerAdapter.clearChildItems();
                        clearViewShowListeners();
                    }
                    if(collectionChildItems != null && collectionChildItems.getItems() != null && collectionChildItems.getItems().size() > 0) {
                        // The banner row is inserted only when the adapter is still empty, so it
                        // lands at position 0 on the first page. It also needs a non-empty schema
                        // id and at least one banner item. Banners whose deep link resolves to a
                        // target actor get a callback that registers their ViewShowListener with
                        // this view.
                        if(navigationActor.getBannerSchemaId() != null && !navigationActor.getBannerSchemaId().isEmpty() && navigationActor.getNewsBannerTuple() != null && navigationActor.getNewsBannerTuple().getBannerItems() != null && !navigationActor.getNewsBannerTuple().getBannerItems().isEmpty() && catalogRecyclerAdapter.getItemCount() == 0) {
                            for(NewsBannerItem item: navigationActor.getNewsBannerTuple().getBannerItems()) {
                                if(ActorHasNewItemUtils.getInstance().getTargetActor(item.getDeepLink()) != null) {
                                    item.setAddViewShowListener(new ExecuteWithParamOnViewClosure<ViewShowListener>() {
                                        @Override
                                        public void execute(@Nullable ViewShowListener param) {
                                            addViewShowListener(param);
                                        }
                                    });
                                }
                            }
                            catalogRecyclerAdapter.addChildItems(new LinkedList<Object>() {{
                                add(navigationActor.getNewsBannerTuple());
                            }});
                        }

                        // Only the page's first item is passed to the read marker, and this runs
                        // for every non-empty page, including later infinity-scroll pages.
                        ActorHasNewItemUtils.getInstance().markActorItemAsRead(collectionChildItems.getItems().get(0));
                        catalogRecyclerAdapter.addChildItems(collectionChildItems.getItems());
                        searchNotFoundFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);
                        emptyNewsPlaceholder.setVisibility(View.GONE);

                        // The loading footer stays only when the page came back full. With a load
                        // count of 20, a page of 20 items means more may follow, so it is shown; a
                        // page of 12 is treated as the last page. The null check guards the
                        // Integer unboxing in the comparison.
                        if (navigationActor.isInfinityScrollEnabled() && navigationActor.getLoadItemsCount() != null && collectionChildItems.getItems().size() == navigationActor.getLoadItemsCount())
                            catalogRecyclerAdapter.showLoading(true);
                        else {
                            catalogRecyclerAdapter.showLoading(false);

                        }
                    } else if(collectionChildItems != null && collectionChildItems.isLoadError() && catalogRecyclerAdapter.getItemCount() == 0) {
                        catalogRecyclerAdapter.showLoading(false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingProgressFrame.setVisibility(View.GONE);
                            }
                        });
                        // Retry reloads through the two-argument loadItems and shows progress
                        // again; the next result comes back through this same closure.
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

                    } else if(catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSearchString() != null) {
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);
                        emptyNewsPlaceholder.setVisibility(View.GONE);
                        searchNotFoundFrame.setVisibility(View.GONE);
                        if(navigationActor.getBannerSchemaId() != null && !navigationActor.getBannerSchemaId().isEmpty() && navigationActor.getNewsBannerTuple() != null && navigationActor.getNewsBannerTuple().getBannerItems() != null && !navigationActor.getNewsBannerTuple().getBannerItems().isEmpty() && catalogRecyclerAdapter.getItemCount() == 0) {
                            for(NewsBannerItem item: navigationActor.getNewsBannerTuple().getBannerItems()) {
                                if(ActorHasNewItemUtils.getInstance().getTargetActor(item.getDeepLink()) != null) {
                                    item.setAddViewShowListener(new ExecuteWithParamOnViewClosure<ViewShowListener>() {
                                        @Override
                                        public void execute(@Nullable ViewShowListener param) {
                                            addViewShowListener(param);
                                        }
                                    });
                                }
                            }
                            // Registered before the banner row is added, so the listener catches
                            // the row's first attachment and places the message under it.
                            showSearchNotFoundWithBanners();
                            catalogRecyclerAdapter.addChildItems(new LinkedList<Object>() {{
                                add(navigationActor.getNewsBannerTuple());
                            }});
                        } else {
                            // Without banners the message is shown at once, at its current
                            // position, with the search string substituted into the localized
                            // text.
                            searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", new String[]{navigationActor.getSearchString()}));
                            searchNotFoundFrame.setVisibility(View.VISIBLE);
                            catalogRecyclerAdapter.showLoading(false);
                        }
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.isFavoritesOnly() && (navigationActor.getSelectedFilterTags() == null || navigationActor.getSelectedFilterTags().size() == 0)) {
                        searchNotFoundFrame.setVisibility(View.GONE);
                        notFoundTagsFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);
                        emptyNewsPlaceholder.setVisibility(View.GONE);
                        if(navigationActor.getBannerSchemaId() != null && !navigationActor.getBannerSchemaId().isEmpty() && navigationActor.getNewsBannerTuple() != null && navigationActor.getNewsBannerTuple().getBannerItems() != null && !navigationActor.getNewsBannerTuple().getBannerItems().isEmpty() && catalogRecyclerAdapter.getItemCount() == 0) {
                            for(NewsBannerItem item: navigationActor.getNewsBannerTuple().getBannerItems()) {
                                if(ActorHasNewItemUtils.getInstance().getTargetActor(item.getDeepLink()) != null) {
                                    item.setAddViewShowListener(new ExecuteWithParamOnViewClosure<ViewShowListener>() {
                                        @Override
                                        public void execute(@Nullable ViewShowListener param) {
                                            addViewShowListener(param);
                                        }
                                    });
                                }
                            }
                            // Banners are shown with the news placeholder below them rather than
                            // the favorites frame.
                            showEmptyPlaceholderWithBanners();
                            catalogRecyclerAdapter.addChildItems(new LinkedList<Object>() {{
                                add(navigationActor.getNewsBannerTuple());
                            }});
                        } else {
                            showEmptyFavoritesPlaceholder();
                            catalogRecyclerAdapter.showLoading(false);
                        }
                    } else if (catalogRecyclerAdapter.getItemCount() == 0 && navigationActor.getSelectedFilterTags() != null && navigationActor.getSelectedFilterTags().size() > 0) {
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        searchNotFoundFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);
                        emptyNewsPlaceholder.setVisibility(View.GONE);
                        if(navigationActor.getBannerSchemaId() != null && !navigationActor.getBannerSchemaId().isEmpty() && navigationActor.getNewsBannerTuple() != null && navigationActor.getNewsBannerTuple().getBannerItems() != null && !navigationActor.getNewsBannerTuple().getBannerItems().isEmpty() && catalogRecyclerAdapter.getItemCount() == 0) {
                            for(NewsBannerItem item: navigationActor.getNewsBannerTuple().getBannerItems()) {
                                if(ActorHasNewItemUtils.getInstance().getTargetActor(item.getDeepLink()) != null) {
                                    item.setAddViewShowListener(new ExecuteWithParamOnViewClosure<ViewShowListener>() {
                                        @Override
                                        public void execute(@Nullable ViewShowListener param) {
                                            addViewShowListener(param);
                                        }
                                    });
                                }
                            }
                            showEmptyPlaceholderWithBanners();
                            catalogRecyclerAdapter.addChildItems(new LinkedList<Object>() {{
                                add(navigationActor.getNewsBannerTuple());
                            }});
                        } else {
                            catalogRecyclerAdapter.showLoading(false);
                            showEmptyPlaceholder();
                        }
                    } else if(navigationActor.getBannerSchemaId() != null && !navigationActor.getBannerSchemaId().isEmpty() && navigationActor.getNewsBannerTuple() != null && navigationActor.getNewsBannerTuple().getBannerItems() != null && !navigationActor.getNewsBannerTuple().getBannerItems().isEmpty() && catalogRecyclerAdapter.getItemCount() == 0) {
                        for(NewsBannerItem item: navigationActor.getNewsBannerTuple().getBannerItems()) {
                            if(ActorHasNewItemUtils.getInstance().getTargetActor(item.getDeepLink()) != null) {
                                item.setAddViewShowListener(new ExecuteWithParamOnViewClosure<ViewShowListener>() {
                                    @Override
                                    public void execute(@Nullable ViewShowListener param) {
                                        addViewShowListener(param);
                                    }
                                });
                            }
                        }
                        showEmptyPlaceholderWithBanners();
                        catalogRecyclerAdapter.addChildItems(new LinkedList<Object>() {{
                            add(navigationActor.getNewsBannerTuple());
                        }});
                    } else if(catalogRecyclerAdapter.getItemCount() == 0) {
                        catalogRecyclerAdapter.showLoading(false);
                        showEmptyPlaceholder();
                    } else {
                        catalogRecyclerAdapter.showLoading(false);
                    }

                    loadingProgressFrame.setVisibility(View.GONE);

                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
    };

    // Places the empty placeholder below the banner row once that row has been laid out
    private void showEmptyPlaceholderWithBanners() {
        final View.OnLayoutChangeListener onLayoutChangedListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                showEmptyPlaceholder(view.getHeight() + getResources().getDimensionPixelSize(R.dimen.nca_items_marginBottom));
                catalogRecyclerLayoutManager.getChildAt(0).removeOnLayoutChangeListener(this);
            }
        };

        // The banner row has no view until RecyclerView attaches it, so the layout listener is
        // added to child 0 on the first attach, and the attach listener then removes itself.
        catalogRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                catalogRecyclerLayoutManager.getChildAt(0).addOnLayoutChangeListener(onLayoutChangedListener);
                catalogRecyclerView.removeOnChildAttachStateChangeListener(this);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    // Places the "not found" message below the banner row once that row has been laid out
    private void showSearchNotFoundWithBanners() {
        // Same two-stage wait as the empty-placeholder variant, but it offsets the
        // search-not-found frame and only then sets its text and makes it visible, so the message
        // never flashes at the top.
        final View.OnLayoutChangeListener onLayoutChangedListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ((RelativeLayout.LayoutParams) searchNotFoundFrame.getLayoutParams()).setMargins(0, view.getHeight() + getResources().getDimensionPixelSize(R.dimen.nca_items_marginBottom), 0, 0);
                searchNotFoundMessage.setText(navigationActor.getClassLocalizedString(BaseCatalogActor.class, "NoResultsForRequest", new String[]{navigationActor.getSearchString()}));
                searchNotFoundFrame.setVisibility(View.VISIBLE);
                searchNotFoundFrame.invalidate();
                catalogRecyclerLayoutManager.getChildAt(0).removeOnLayoutChangeListener(this);
            }
        };

        catalogRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                catalogRecyclerLayoutManager.getChildAt(0).addOnLayoutChangeListener(onLayoutChangedListener);
                catalogRecyclerView.removeOnChildAttachStateChangeListener(this);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }

    /**
     * Runs only while the fragment is visible. It hides every placeholder and shows the progress
     * frame unless a swipe refresh is already showing its own spinner.
     */
    private ExecuteOnViewClosure onCollectionLoadClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {

            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isVisible()) {
                        emptyFavoritesFrame.setVisibility(View.GONE);
                        searchNotFoundFrame.setVisibility(View.GONE);
                        fallbackView.setVisibility(View.GONE);
                        emptyNewsPlaceholder.setVisibility(View.GONE);

                        if (!swipeRefreshLayout.isRefreshing())
                            loadingProgressFrame.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    };

    /**
     * Zero margin puts the placeholder at the top of the list area when no banner row sits above
     * it.
     */
    private void showEmptyPlaceholder() {
        showEmptyPlaceholder(0);
    }

    /**
     * Sets the margin first and posts the text and visibility change as a second UI-thread
     * runnable. Favorites-by-tag mode uses TagFilter strings with a body text; otherwise only the
     * actor's title is shown and the body is hidden.
     */
    private void showEmptyPlaceholder(final int topMargin) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((RelativeLayout.LayoutParams) emptyNewsPlaceholder.getLayoutParams()).setMargins(0, topMargin, 0, 0);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(navigationActor.isFavoritesOnlyByTag()) {
                            emptyNewsPlaceholderTitle.setText(LocalizationManager.getClassLocalizedString(TagFilter.class, "EmptyFavoritesTitle"));
                            emptyNewsPlaceholderText.setText(LocalizationManager.getClassLocalizedString(TagFilter.class, "EmptyFavoritesText"));
                            emptyNewsPlaceholderText.setVisibility(View.VISIBLE);
                        } else {
                            emptyNewsPlaceholderTitle.setText(navigationActor.getActorLocalizedString("EmptyPlaceholderTitle"));
                            emptyNewsPlaceholderText.setVisibility(View.GONE);
                        }
                        emptyNewsPlaceholder.setVisibility(View.VISIBLE);
                        emptyNewsPlaceholder.invalidate();
                    }
                });
            }
        });
    }

    /**
     * Every row gets the bottom item margin. The row at adapter position 0 also gets a top margin,
     * but only when its view type is 1.
     */
    private class NewsCatalogItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = getResources().getDimensionPixelSize(R.dimen.nca_items_marginBottom);

            // outRect.bottom is already set, so views with no adapter position, such as ones being
            // removed, still keep the bottom spacing when the method returns early.
            int viewPosition = parent.getChildAdapterPosition(view);

            if (viewPosition == RecyclerView.NO_POSITION)
                return;

            int viewType = parent.getAdapter().getItemViewType(viewPosition);

            if (viewPosition == 0 && viewType == 1) {
                outRect.top = getResources().getDimensionPixelSize(R.dimen.nca_items_marginTop);
            }

        }
    }

    /**
     * Static and public so it can be used without an instance of this view; it reads resources
     * from the item view because it has no outer fragment, and adds right spacing after each
     * banner.
     */
    public static class NewsCatalogBannerItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = view.getResources().getDimensionPixelSize(R.dimen.nca_banner_item_marginRight);
        }
    }

}
