/*
 * Keeps the catalog rows as BaseCatalogListItem wrappers and hands every RecyclerView call to an
 * AdapterDelegatesManager, which asks each registered delegate whether it takes a row and lets
 * that delegate create and bind the row's holder. Delegates come in through a constructor or
 * addDelegate. A CommonCatalogAdapterDelegate also receives the shared parent model and may give
 * the adapter its measuring layout. The loading row is a single object that showLoading appends,
 * and the insert methods put new rows in front of it so it stays last.
 */
package com.garnetec.core.mvna.actorviews.adapters.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.adapters.delegates.CommonCatalogAdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * List adapter of the catalog screens. Every row wraps one item; a delegate per item class picks
 * the row's data-binding layout, which binds the item as "item" and the parent model (usually the
 * actor) as "itemParent". While more pages may follow, a loading row closes the list.
 */
public class BaseCatalogRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The rows as the adapter holds them, in display order.
     */
    public static class ItemList extends ArrayList<BaseCatalogListItem> {
    }

    /**
     * Delegates are tested against the wrapper list itself, so they see BaseCatalogListItem
     * wrappers rather than the bare items.
     */
    private final AdapterDelegatesManager<List<BaseCatalogListItem>> delegatesManager = new AdapterDelegatesManager<>();
    /**
     * The same delegates are kept here too, because hasDelegate and setItemsParentModel walk this
     * list, not the manager.
     */
    private final List<AdapterDelegate> delegates = new LinkedList<>();
    private final ItemList items = new ItemList();
    /**
     * showLoading and getInsertPosition find this row with indexOf, which compares by identity
     * because BaseCatalogListItem does not override equals. Another row that wraps null is
     * therefore never taken for it.
     */
    private final BaseCatalogListItem loadingItem = new BaseCatalogListItem(null);
    private Integer itemLayoutId;
    /**
     * Remembered so that delegates added after setItemsParentModel still receive the model.
     */
    private Object itemsParentModel;
    private Object contextMenuItem;

    public BaseCatalogRecyclerAdapter(@Nonnull Class<T> itemType, int layoutId) {
        // The private constructor runs first so the fallback delegate is in place before any item
        // delegate is added.
        this();
        addItemType(itemType, layoutId);
    }

    public BaseCatalogRecyclerAdapter(@Nonnull AdapterDelegate delegate) {
        this();
        addDelegate(delegate);
    }

    private BaseCatalogRecyclerAdapter() {
        // Without a fallback the manager would have no delegate for the loading row: its item is
        // null, and CommonCatalogAdapterDelegate rejects null items.
        delegatesManager.setFallbackDelegate(new LoadingAdapterDelegate());
    }

    public void addItemType(@Nonnull Class itemType, int layoutId) {
        addDelegate(new CommonCatalogAdapterDelegate(itemType, layoutId));
    }

    @SuppressWarnings("unchecked")
    public void addDelegate(@Nonnull AdapterDelegate delegate) {
        // Only a CommonCatalogAdapterDelegate takes the parent model, and only the first one added
        // sets itemLayoutId. Other delegates, such as NewsBannersAdapterDelegate, carry their own
        // parent.
        if (delegate instanceof CommonCatalogAdapterDelegate) {
            ((CommonCatalogAdapterDelegate) delegate).setItemsParentModel(itemsParentModel);
            if (itemLayoutId == null) {
                itemLayoutId = ((CommonCatalogAdapterDelegate) delegate).getLayoutId();
            }
        }
        delegates.add(delegate);
        delegatesManager.addDelegate(delegate);
    }

    public boolean hasDelegate(@Nullable AdapterDelegate delegate) {
        return delegate != null && delegates.contains(delegate);
    }

    /**
     * Layout of the first item type; the catalog measures one row of it to size its pages.
     */
    public int getItemLayoutId() {
        // The default layout is used when no CommonCatalogAdapterDelegate was added, for example
        // when the adapter was built from another delegate alone.
        return itemLayoutId != null ? itemLayoutId : R.layout.partial_base_catalog_item;
    }

    /**
     * Rows already bound keep the old model until they are bound again, since no notify call
     * follows.
     */
    public void setItemsParentModel(@Nullable Object itemsParentModel) {
        this.itemsParentModel = itemsParentModel;
        for (AdapterDelegate delegate : delegates) {
            if (delegate instanceof CommonCatalogAdapterDelegate) {
                ((CommonCatalogAdapterDelegate) delegate).setItemsParentModel(itemsParentModel);
            }
        }
    }

    @Nonnull
    public ItemList getItems() {
        // This is the live list; a caller that changes it directly must notify the adapter itself.
        return items;
    }

    public void setChildItems(@Nullable List childItems) {
        // Clearing also drops the loading row, which comes back only through showLoading(true). A
        // null list leaves the adapter empty.
        items.clear();
        if (childItems != null) {
            for (Object item : childItems) {
                items.add(new BaseCatalogListItem(item));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the items before the loading row, if one is shown.
     */
    public void addChildItems(@Nullable List childItems) {
        if (childItems == null || childItems.isEmpty()) {
            return;
        }
        // Example: rows [A, B, loading] give position 2, and adding [C, D] yields [A, B, C, D,
        // loading] with two rows inserted at 2.
        int position = getInsertPosition();
        int index = position;
        for (Object item : childItems) {
            items.add(index++, new BaseCatalogListItem(item));
        }
        notifyItemRangeInserted(position, childItems.size());
    }

    public void addChildItem(@Nullable Object item) {
        // A null item gives a row without an item, which the loading delegate shows.
        int position = getInsertPosition();
        items.add(position, new BaseCatalogListItem(item));
        notifyItemInserted(position);
    }

    public void changeChildItem(int position, @Nullable Object item) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.set(position, new BaseCatalogListItem(item));
        notifyItemChanged(position);
    }

    public void deleteItem(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clearChildItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Shows or hides the loading row at the end of the list.
     */
    public void showLoading(boolean isShowLoading) {
        // Repeating a call with the same flag changes nothing: the row is added only when absent
        // and removed only when present.
        int index = items.indexOf(loadingItem);
        if (isShowLoading && index < 0) {
            items.add(loadingItem);
            notifyItemInserted(items.size() - 1);
        } else if (!isShowLoading && index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Nullable
    public Object getContextMenuItem() {
        return contextMenuItem;
    }

    public void setContextMenuItem(@Nullable Object contextMenuItem) {
        this.contextMenuItem = contextMenuItem;
    }

    private int getInsertPosition() {
        int index = items.indexOf(loadingItem);
        // Returns the loading row's position when it is shown, so new rows go above it; otherwise
        // returns the end of the list.
        return index >= 0 ? index : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The manager tries each delegate on the wrapper at this position; a row that none of them
        // takes gets the fallback's view type.
        return delegatesManager.getItemViewType(items, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        delegatesManager.onBindViewHolder(items, position, holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The loading row (and any row no delegate takes) shows the loading indicator.
     */
    private static class LoadingAdapterDelegate extends AdapterDelegate<List<BaseCatalogListItem>> {
        @Override
        protected boolean isForViewType(@NonNull List<BaseCatalogListItem> items, int position) {
            return items.get(position).isLoadingItem();
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
            return BindingHolder.newInstance(R.layout.partial_base_catalog_loading_item_indicator, LayoutInflater.from(parent.getContext()), parent, false);
        }

        @Override
        protected void onBindViewHolder(@NonNull List<BaseCatalogListItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        }
    }
}
