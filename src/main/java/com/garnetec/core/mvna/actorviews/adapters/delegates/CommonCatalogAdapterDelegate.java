/*
 * Claims a catalog row when its wrapped item is an instance of one class and inflates one
 * data-binding layout for it. It binds the item together with a parent model that the owning
 * adapter pushes in through setItemsParentModel.
 */
package com.garnetec.core.mvna.actorviews.adapters.delegates;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseCatalogListItem;
import com.garnetec.core.mvna.actorviews.adapters.base.BindingHolder;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows the rows whose item is of one class with one data-binding layout; the row binds the item
 * as "item" and the adapter's parent model as "itemParent".
 */
public class CommonCatalogAdapterDelegate extends AdapterDelegate<List<BaseCatalogListItem>> {
    private final Class itemType;
    private final int layoutId;
    /**
     * Null until the adapter sets it; rows bound before then get a null itemParent.
     */
    private Object itemsParentModel;

    public CommonCatalogAdapterDelegate(@Nonnull Class itemType, int layoutId) {
        this.itemType = itemType;
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setItemsParentModel(@Nullable Object itemsParentModel) {
        this.itemsParentModel = itemsParentModel;
    }

    @Override
    protected boolean isForViewType(@NonNull List<BaseCatalogListItem> items, int position) {
        Object item = items.get(position).getItem();
        // Rows with no item, such as the loading row, are left to the adapter's fallback.
        // isInstance also accepts subclasses of itemType.
        return item != null && itemType.isInstance(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return BindingHolder.newInstance(layoutId, LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    protected void onBindViewHolder(@NonNull List<BaseCatalogListItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The cast holds because onCreateViewHolder here creates only BindingHolder rows.
        BindingHolder bindingHolder = (BindingHolder) holder;
        bindingHolder.getBinding().setVariable(BR.item, items.get(position).getItem());
        bindingHolder.getBinding().setVariable(BR.itemParent, itemsParentModel);
        // payloads are ignored: every bind sets both variables and evaluates them at once.
        bindingHolder.getBinding().executePendingBindings();
    }
}
