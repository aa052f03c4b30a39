/*
 * Holds the onboarding rows in its own LinkedList and maps each row's class to one of three
 * layouts: block, task or title. Any other BaseOnboardingListItem is shown as a title. Creating a
 * holder inflates the layout for its view type. Binding first hands a task or block row its view,
 * then sets the actor view and the item on the row's data binding. Each mutator changes the list
 * and sends the matching notify call, so only direct edits through getItems skip notification.
 */
package com.garnetec.core.mvna.actorviews.adapters.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView;
import com.garnetec.core.mvna.actorviews.adapters.dto.BaseOnboardingListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingBlockListItem;
import com.garnetec.core.mvna.actorviews.adapters.dto.OnboardingTaskListItem;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Rows of an onboarding task list: block rows, task rows and title rows, each bound with the row
 * item (BR.item) and the list's actor view (BR.actorView). The item list is the adapter's own and
 * may be sorted in place by its owner.
 */
public class BaseOnboardingTaskListAdapter extends RecyclerView.Adapter<BindingHolder> {

    /**
     * Any view type other than block or task, including one the switch does not list, gets the
     * title layout.
     */
    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_BLOCK = 1;
    private static final int VIEW_TYPE_TASK = 2;

    protected final OnboardingTaskListActorView actorView;
    /**
     * setItems replaces this list wholesale, so a list obtained from getItems before that call is
     * no longer the adapter's.
     */
    private List<BaseOnboardingListItem> items = new LinkedList<>();

    public BaseOnboardingTaskListAdapter(@Nonnull OnboardingTaskListActorView actorView) {
        this.actorView = actorView;
    }

    @Override
    public int getItemViewType(int position) {
        BaseOnboardingListItem item = items.get(position);
        if (item instanceof OnboardingBlockListItem) {
            return VIEW_TYPE_BLOCK;
        } else if (item instanceof OnboardingTaskListItem) {
            return VIEW_TYPE_TASK;
        }
        return VIEW_TYPE_TITLE;
    }

    @NonNull
    @Override
    public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId;
        switch (viewType) {
            case VIEW_TYPE_BLOCK:
                layoutId = R.layout.partial_onboarding_block_item;
                break;
            case VIEW_TYPE_TASK:
                layoutId = R.layout.partial_onboarding_task_item;
                break;
            default:
                layoutId = R.layout.partial_onboarding_title_item;
                break;
        }
        return BindingHolder.newInstance(layoutId, LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder holder, int position) {
        BaseOnboardingListItem item = items.get(position);
        // The task's status icon and the block's toggle need the row's view.
        if (item instanceof OnboardingTaskListItem) {
            ((OnboardingTaskListItem) item).setView(holder.itemView);
        } else if (item instanceof OnboardingBlockListItem) {
            ((OnboardingBlockListItem) item).setView(holder.itemView);
        }
        holder.getBinding().setVariable(BR.actorView, actorView);
        holder.getBinding().setVariable(BR.item, item);
        // Evaluates the bindings now, so a recycled row shows this item's data before it is drawn
        // instead of the previous row's.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Nonnull
    public List<BaseOnboardingListItem> getItems() {
        return items;
    }

    public void setItems(@Nonnull List<? extends BaseOnboardingListItem> newItems) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter.
        items = new LinkedList<>(newItems);
        notifyDataSetChanged();
    }

    public void addItem(@Nonnull BaseOnboardingListItem item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItem(int position, @Nonnull BaseOnboardingListItem item) {
        // position may range from 0 to the list size; List.add throws outside that range.
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void addItems(int position, @Nonnull List<? extends BaseOnboardingListItem> newItems) {
        items.addAll(position, newItems);
        notifyItemRangeInserted(position, newItems.size());
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void removeItems(int position, int count) {
        int i = 0;
        // Stops at the end of the list: with 5 rows, removeItems(3, 4) removes two rows and
        // notifies a range of 2 at position 3.
        for (; i < count && position < items.size(); i++) {
            items.remove(position);
        }
        notifyItemRangeRemoved(position, i);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
