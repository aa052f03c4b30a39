/*
 * Wraps one onboarding block for an expandable list row and keeps a list of task rows in step with
 * the block's tasks. Setting a block clears the cached subtitle, merges the block's tasks into the
 * existing task rows and notifies every binding. Task rows are re-sorted by order index each time
 * the list is read, and the progress counts and completion check all read through that sorted
 * list. The subtitle falls back to a localized stage label built from the block's order index.
 */
package com.garnetec.core.mvna.actorviews.adapters.dto;

import android.view.View;

import androidx.databinding.Bindable;

import com.garnetec.core.BR;
import com.garnetec.core.dal.dto.OnboardingBlockItem;
import com.garnetec.core.dal.dto.OnboardingTaskItem;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor;
import com.garnetec.core.utilities.LocalizationManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class OnboardingBlockListItem extends BaseOnboardingListItem {

    private OnboardingBlockItem onboardingBlockItem;

    /**
     * Left null until first read, when it becomes false; setExpanded notifies only the expanded
     * binding.
     */
    private Boolean expanded;

    /**
     * Kept across setOnboardingBlockItem calls, so rows for tasks still in the block are reused
     * rather than recreated.
     */
    private List<OnboardingTaskListItem> onboardingTaskListItems = new LinkedList<>();

    private String subtitle;

    public OnboardingBlockItem getOnboardingBlockItem() {
        return onboardingBlockItem;
    }

    public void setOnboardingBlockItem(OnboardingBlockItem onboardingBlockItem) {
        this.onboardingBlockItem = onboardingBlockItem;
        // Cleared first so getSubtitle rebuilds it from the new block instead of returning the
        // previous one.
        subtitle = null;
        generateOnboardingTaskListItems();
        notifyChange();
    }


    public String getTitle() {
        return getOnboardingBlockItem() != null ? getOnboardingBlockItem().getTitle() : "";
    }

    @Bindable
    public String getSubtitle() {
        if (subtitle == null) {

            // Needs a block to be set. E.g. order index 2 gives "2", the localized number ending,
            // a space and the localized stage word.
            if (getOnboardingBlockItem().getSubtitle() == null || getOnboardingBlockItem().getSubtitle().isEmpty()) {
                int orderIndex = getOnboardingBlockItem().getOrderIndex();
                String localizedNumberPart = LocalizationManager.getClassLocalizedString(OnboardingTaskListActor.class, "Stage", "NumberEnding");
                String localizedTextPart = LocalizationManager.getClassLocalizedString(OnboardingTaskListActor.class, "Stage");
                subtitle = orderIndex + localizedNumberPart + " " + localizedTextPart;
            } else {
                subtitle = getOnboardingBlockItem().getSubtitle();
            }
        }
        return subtitle;
    }

    public String completedTaskCountText() {
        return String.valueOf(getCompletedTaskCount());
    }

    public String totalTaskCountText() {
        // E.g. five task rows give the localized "Progress.Of" text, a space and 5.
        String localizedText = LocalizationManager.getClassLocalizedString(OnboardingTaskListActor.class, "Progress.Of");
        return localizedText + " " + getTotalTaskCount();
    }


    @Bindable
    public int getTotalTaskCount() {
        return getOnboardingTaskListItems().size();
    }

    @Bindable
    public int getCompletedTaskCount() {
        // countMatches returns a long; the cast assumes the count fits in an int.
        return (int) IterableUtils.countMatches(getOnboardingTaskListItems(), new Predicate<OnboardingTaskListItem>() {
            @Override
            public boolean evaluate(OnboardingTaskListItem item) {
                return item.isComplete();
            }
        });
    }

    public Boolean isActive() {
        // A completed block, or one without required tasks, counts as active too; with no block
        // the result is false.
        return getOnboardingBlockItem() != null && (getOnboardingBlockItem().isActive() || getOnboardingBlockItem().isCompletedOrWithoutRequired());
    }

    @Bindable
    @Nonnull
    public Boolean getExpanded() {
        if (expanded == null) {
            expanded = false;
        }
        return expanded;
    }

    public void setExpanded(Boolean expanded) {
        this.expanded = expanded;
        notifyPropertyChanged(BR.expanded);
    }

    @Nonnull
    public List<OnboardingTaskListItem> getOnboardingTaskListItems() {
        // Sorts the stored list in place on every read; the sort is stable, so tasks with equal
        // order indexes keep their relative order. Each row needs a non-null task.
        Collections.sort(onboardingTaskListItems, new Comparator<OnboardingTaskListItem>() {
            @Override
            public int compare(OnboardingTaskListItem lhs, OnboardingTaskListItem rhs) {
                if (lhs.getOnboardingTaskItem().getOrderIndex() < rhs.getOnboardingTaskItem().getOrderIndex()) {
                    return -1;
                } else if (lhs.getOnboardingTaskItem().getOrderIndex() > rhs.getOnboardingTaskItem().getOrderIndex()) {
                    return 1;
                }
                return 0;
            }
        });
        return onboardingTaskListItems;
    }

    public boolean isComplete() {
        // True for a block with no task rows, since matchesAll holds for an empty list.
        return IterableUtils.matchesAll(getOnboardingTaskListItems(), new Predicate<OnboardingTaskListItem>() {
            @Override
            public boolean evaluate(OnboardingTaskListItem item) {
                return item.isComplete();
            }
        });
    }

    private View view;
    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Leaves the rows untouched when there is no block or the block has no task list.
     */
    private void generateOnboardingTaskListItems() {
        if (getOnboardingBlockItem() != null && getOnboardingBlockItem().getTasks() != null) {
            for (final OnboardingTaskItem onboardingTaskItem : getOnboardingBlockItem().getTasks()) {
                // Matches by task id, so a row keeps its identity when the block brings a new task
                // object for the same id; ids must be non-null.
                OnboardingTaskListItem onboardingTaskListItem = IterableUtils.find(onboardingTaskListItems, new Predicate<OnboardingTaskListItem>() {
                    @Override
                    public boolean evaluate(OnboardingTaskListItem item) {
                        return item.getOnboardingTaskItem().getId().equals(onboardingTaskItem.getId());
                    }
                });
                // E.g. rows exist for A and B, and the tasks are A (changed), B (deleted) and C:
                // B's row is removed, A's row gets the new task, and a row for C is added.
                if (onboardingTaskListItem != null) {
                    if (onboardingTaskItem.isDeleted()) {
                        onboardingTaskListItems.remove(onboardingTaskListItem);
                    } else {
                        onboardingTaskListItem.setOnboardingTaskItem(onboardingTaskItem);
                    }
                } else if (!onboardingTaskItem.isDeleted()) {
                    OnboardingTaskListItem listItem = new OnboardingTaskListItem();
                    listItem.setOnboardingTaskItem(onboardingTaskItem);
                    onboardingTaskListItems.add(listItem);
                }
            }

            // Drop list items whose tasks are no longer part of the block
            Iterator<OnboardingTaskListItem> iterator = onboardingTaskListItems.iterator();
            while (iterator.hasNext()) {
                OnboardingTaskListItem listItem = iterator.next();
                // Uses the task list's contains, so a row stays only if its task equals one in the
                // block; rows for tasks absent from the block are removed here.
                if (!getOnboardingBlockItem().getTasks().contains(listItem.getOnboardingTaskItem())) {
                    iterator.remove();
                }
            }
        }
    }
}
