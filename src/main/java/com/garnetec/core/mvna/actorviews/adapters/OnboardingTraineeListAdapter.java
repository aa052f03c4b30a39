/*
 * Keeps a list whose index 0 is always an AddTraineeListItem and whose other entries are
 * TraineeListItem wrappers around user profiles, and binds each entry and the actor view to its
 * layout. The constructor creates the add item from the actor's localized title; setItems and
 * removeItem keep it first and depend on it being there. Positions equal list indices, so each
 * change notifies the index it touched. Binding stores each trainee's row view on its item, so
 * getView returns the row that item was last bound to.
 */
package com.garnetec.core.mvna.actorviews.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView;
import com.garnetec.core.mvna.actorviews.adapters.base.BindingHolder;
import com.garnetec.core.mvna.actorviews.adapters.dto.BaseOnboardingTraineeListItem;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The mentor's trainee strip: item 0 adds an apprentice, the others are the trainees (a tap shows
 * the trainee's plan). Rows are bound with the item (BR.item) and the actor view (BR.actorView).
 */
public class OnboardingTraineeListAdapter extends RecyclerView.Adapter<BindingHolder> {

    private static final int VIEW_TYPE_ADD = 0;
    private static final int VIEW_TYPE_TRAINEE = 1;

    private final OnboardingTaskListActorView actorView;
    /**
     * Final and non-empty from construction on; index 0 is the add item and every other index is a
     * TraineeListItem.
     */
    private final List<BaseOnboardingTraineeListItem> items = new LinkedList<>();

    public OnboardingTraineeListAdapter(@Nonnull OnboardingTaskListActorView actorView) {
        this.actorView = actorView;
        items.add(new AddTraineeListItem(actorView.getNavigationActor()
                .getActorLocalizedString(OnboardingTaskListActor.LOCALIZATION_ADD_APPRENTICE_BUTTON_TITLE)));
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a TraineeListItem gets the add layout.
        return items.get(position) instanceof TraineeListItem ? VIEW_TYPE_TRAINEE : VIEW_TYPE_ADD;
    }

    @NonNull
    @Override
    public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BindingHolder.newInstance(viewType == VIEW_TYPE_TRAINEE ? R.layout.partial_onboarding_traine_item : R.layout.partial_onboarding_add_traine_item,
                LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder holder, int position) {
        BaseOnboardingTraineeListItem item = items.get(position);
        // Saves the row on the trainee item; the private field is reachable because the item class
        // is nested in this adapter.
        if (item instanceof TraineeListItem) {
            ((TraineeListItem) item).view = holder.itemView;
        }
        holder.getBinding().setVariable(BR.actorView, actorView);
        holder.getBinding().setVariable(BR.item, item);
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Nonnull
    public List<BaseOnboardingTraineeListItem> getItems() {
        // The live list, add item included, not a copy.
        return items;
    }

    /**
     * Replaces the trainees; the add item stays first.
     */
    public void setItems(@Nonnull List<UserProfileItem> trainees) {
        // Keeps the existing add item so that it survives the clear and stays at index 0.
        BaseOnboardingTraineeListItem addItem = items.get(0);
        items.clear();
        items.add(addItem);
        for (UserProfileItem trainee : trainees) {
            items.add(new TraineeListItem(trainee));
        }
        // Example: three trainees give four items, with the add item first.
        notifyDataSetChanged();
    }

    public void addItem(@Nonnull UserProfileItem trainee) {
        items.add(new TraineeListItem(trainee));
        // Positions equal list indices, so the new trainee's position is size minus one.
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Removes the trainee with the profile id of the given one.
     */
    public void removeItem(@Nonnull UserProfileItem trainee) {
        // Starts at 1 to skip the add item, so the cast below holds for every index the loop
        // reaches.
        for (int i = 1; i < items.size(); i++) {
            UserProfileItem profile = ((TraineeListItem) items.get(i)).getUserProfileItem();
            // Matches on profile id; a profile with a null id is never removed, and only the first
            // match is removed.
            if (profile.getId() != null && profile.getId().equals(trainee.getId())) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * A trainee of the strip, with the row view it is shown in.
     */
    public static class TraineeListItem extends BaseOnboardingTraineeListItem {
        private final UserProfileItem userProfileItem;
        /**
         * Set by onBindViewHolder; null until the item has been bound.
         */
        @Nullable
        private View view;

        public TraineeListItem(@Nonnull UserProfileItem userProfileItem) {
            this.userProfileItem = userProfileItem;
        }

        @Nonnull
        public UserProfileItem getUserProfileItem() {
            return userProfileItem;
        }

        @Nullable
        public View getView() {
            return view;
        }
    }

    /**
     * The first item of the strip: adds an apprentice.
     */
    public static class AddTraineeListItem extends BaseOnboardingTraineeListItem {
        private final String title;

        public AddTraineeListItem(@Nonnull String title) {
            this.title = title;
        }

        @Nonnull
        public String getTitle() {
            return title;
        }
    }
}
