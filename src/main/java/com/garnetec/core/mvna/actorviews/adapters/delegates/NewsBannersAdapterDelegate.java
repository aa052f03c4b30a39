/*
 * Claims the rows whose item is a NewsCatalogActor.NewsBannerTuple and binds each one, through the
 * banner layout, to that item and to the actor given at construction.
 */
package com.garnetec.core.mvna.actorviews.adapters.delegates;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogListItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BindingHolder;
import com.garnetec.core.mvna.navigationactors.NewsCatalogActor;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Shows the news catalog's banner row (a NewsBannerTuple item) above the news.
 */
public class NewsBannersAdapterDelegate extends AdapterDelegate<List<BaseCatalogListItem>> {
    /**
     * Bound as itemParent for every banner row. It is fixed here, so the adapter's
     * setItemsParentModel, which reaches only CommonCatalogAdapterDelegate, does not change it.
     */
    private final NewsCatalogActor newsCatalogActor;

    public NewsBannersAdapterDelegate(@Nonnull NewsCatalogActor newsCatalogActor) {
        this.newsCatalogActor = newsCatalogActor;
    }

    @Override
    protected boolean isForViewType(@NonNull List<BaseCatalogListItem> items, int position) {
        // instanceof is false for a null item, so the loading row never matches.
        return items.get(position).getItem() instanceof NewsCatalogActor.NewsBannerTuple;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return BindingHolder.newInstance(R.layout.partial_news_banner_catalog, LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<BaseCatalogListItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // onCreateViewHolder here returns only BindingHolder, which this cast relies on.
        BindingHolder bindingHolder = (BindingHolder) holder;
        bindingHolder.getBinding().setVariable(BR.item, items.get(position).getItem());
        bindingHolder.getBinding().setVariable(BR.itemParent, newsCatalogActor);
        // Evaluates the bindings at once so a reused row does not show the previous banner.
        bindingHolder.getBinding().executePendingBindings();
    }
}
