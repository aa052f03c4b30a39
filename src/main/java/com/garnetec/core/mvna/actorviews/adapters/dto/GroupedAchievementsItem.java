/*
 * Models a group of achievement progress entries for data binding, which is either several levels
 * or a single custom entry, and fills a container with one row per level. The title, image, goal,
 * amount and level-text getters all read the current level. getCurrentAchievementProgress picks
 * that level on a background thread after sorting entries by goal, then announces the result with
 * notifyChange. bindView also rebuilds the level rows on a background thread and posts the view
 * work to the UI thread. Two semaphores serialize each of these tasks per item. The other-user
 * flag changes which levels are counted and which are shown.
 */
package com.garnetec.core.mvna.actorviews.adapters.dto;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.garnetec.core.BR;
import com.garnetec.core.R;
import com.garnetec.core.dal.dto.AchievementProgress;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.CustomViewBinder;
import com.garnetec.core.mvna.navigationactors.AchievementListActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GroupedAchievementsItem extends BaseObservable implements CustomViewBinder {
    private static final String TAG = "GroupedAchievementsItem";

    private BaseNavigationActor navigationActor;
    private boolean isExpanded = false;
    /**
     * Filled in by the current-progress computation. It stays 0 until that background task has
     * run, so the level text and the reached flag read 0 before then.
     */
    private int reachedAchievementsCount = 0;
    private AchievementsProgressList achievementProgresses = new AchievementsProgressList();
    /**
     * Fair single-permit semaphores. They let only one current-progress computation and only one
     * level bind run at a time for this item.
     */
    private final Semaphore getCurrentAchievementProgressSemaphore = new Semaphore(1, true);
    private final Semaphore bindLevelsViewSemaphore = new Semaphore(1, true);
    private AchievementProgress currentAchievementProgress;
    /**
     * Set once the current level has been picked. Later calls skip the scan and just return the
     * stored result.
     */
    private boolean currentAchievementProgressComputed = false;
    private boolean isOtherUser;
    private boolean levelsBinded = false;
    /**
     * Cached lowest order index. Null means the index has not been computed yet or no achievement
     * carries one.
     */
    private Integer orderIndex = null;

    public GroupedAchievementsItem(BaseNavigationActor navigationActor) {
        this.navigationActor = navigationActor;
    }

    public GroupedAchievementsItem(BaseNavigationActor navigationActor, AchievementProgress achievementProgress) {
        addAchievementProgress(achievementProgress);
        this.navigationActor = navigationActor;
    }

    public void addAchievementProgress(AchievementProgress achievementProgress) {
        achievementProgresses.add(achievementProgress);
    }

    public void setIsOtherUser(boolean isOtherUser) {
        this.isOtherUser = isOtherUser;
    }

    @Nullable
    public Integer getOrderIndex() {
        // Takes the smallest non-null order index across all entries and ignores entries without
        // an achievement. Example: indexes 5, null and 3 give 3. If none is found, the field stays
        // null and the scan repeats on the next call.
        if (orderIndex == null) {
            for (AchievementProgress achProgress : achievementProgresses) {
                if (achProgress.getAchievement() != null) {
                    Integer orderIndex = achProgress.getAchievement().getOrderIndex();
                    if (orderIndex != null && (this.orderIndex == null || orderIndex < this.orderIndex))
                        this.orderIndex = orderIndex;
                }
            }
        }
        return orderIndex;
    }

    @Bindable
    @Nonnull
    public String getImageFileId() {
        // A custom entry uses its own image. Otherwise the achievement's icon is used if any level
        // is reached, and its disabled icon if none is. The result is an empty string while the
        // current level is still unknown.
        if (getCurrentAchievementProgress() != null) {
            if (isCustom())
                return getCurrentAchievementProgress().getAchievementImageFileId();
            else if (getAnyAchievementReached())
                return getCurrentAchievementProgress().getAchievement().getIconFileId();
            else
                return getCurrentAchievementProgress().getAchievement().getDisabledIconFileId();
        } else {
            return "";
        }
    }

    @Bindable
    @Nonnull
    public String getTitle() {
        return getCurrentAchievementProgress() != null ?
                getCurrentAchievementProgress().getAchievementTitle() : "";
    }

    @Bindable
    @Nonnull
    public String getSubtitle() {
        return getCurrentAchievementProgress() != null ?
                getCurrentAchievementProgress().getAchievementSubtitle() : "";
    }

    @Bindable
    public int getGoal() {
        return getCurrentAchievementProgress() != null &&
                getCurrentAchievementProgress().getAchievement() != null ?
                getCurrentAchievementProgress().getAchievement().getGoal() : 0;
    }

    @Bindable
    public int getAmount() {
        return getCurrentAchievementProgress() != null &&
                getCurrentAchievementProgress().getAmount() != null ?
                getCurrentAchievementProgress().getAmount() : 0;
    }

    @Bindable
    @Nonnull
    public String getProgressText() {
        // Example: amount 7 and goal 10 give "7 Of 10", with the localized word in the middle.
        return getAmount() + " " + LocalizationManager.getClassLocalizedString(AchievementListActor.class, "Of") + " " + getGoal();
    }

    @Bindable
    @Nonnull
    public String getLevelText() {
        // Groups with fewer than two entries show no level text. Three levels with two reached
        // read "Level 2/3" in localized form.
        if (achievementProgresses.size() < 2)
            return "";
        return LocalizationManager.getClassLocalizedString(AchievementListActor.class, "Level") + " " + reachedAchievementsCount + "/" + achievementProgresses.size();
    }

    @Bindable
    @Nonnull
    public String getExpandText() {
        return isExpanded ?
                LocalizationManager.getClassLocalizedString(AchievementListActor.class, "CollapseButton") :
                LocalizationManager.getClassLocalizedString(AchievementListActor.class, "ExpandButton");
    }

    @Bindable
    public boolean isCustom() {
        // A custom group holds exactly one entry and that entry has no achievement attached.
        return achievementProgresses.size() == 1 &&
                achievementProgresses.get(0).getAchievement() == null;
    }

    @Bindable
    public boolean isOtherUser() {
        return isOtherUser;
    }

    @Bindable
    public boolean getAnyAchievementReached() {
        return reachedAchievementsCount > 0;
    }

    @Bindable
    public boolean isExpandable() {
        return !isCustom() && achievementProgresses.size() > 1;
    }

    @Bindable
    public boolean isExpanded() {
        return isExpanded;
    }

    public int getAchievementProgressesSize() {
        return achievementProgresses.size();
    }

    /**
     * Both the expanded flag and the button text depend on this state, so both bindings are
     * refreshed.
     */
    public void toggleExpanded() {
        isExpanded = !isExpanded;
        notifyPropertyChanged(BR.expanded);
        notifyPropertyChanged(BR.expandText);
    }

    @Override
    public void bindView(final ViewGroup view) {
        // Runs off the UI thread. The semaphore keeps two binds of the same item from rebuilding
        // the rows at the same time.
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    bindLevelsViewSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
                final ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
                // When the container already holds one child per entry, the rows count as bound
                // and nothing is rebuilt.
                if (view.getChildCount() == achievementProgresses.size() ||
                        (levelsBinded && view.getChildCount() == achievementProgresses.size())) {
                    // Releasing only when no permit is free keeps the permit count from going
                    // above one.
                    if (bindLevelsViewSemaphore.availablePermits() == 0)
                        bindLevelsViewSemaphore.release();
                    return;
                }

                // View changes are posted to the UI thread. Posts run in order, so the old rows
                // are removed before any new row is added.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.removeAllViews();
                    }
                });

                if (!achievementProgresses.isEmpty())
                    if (!achievementProgresses.isOrdered())
                        achievementProgresses.order();

                ImageView lastDotsImage = null;
                ImageView dotsImage = null;
                // Rows are inflated here on the background thread and are attached only inside the
                // posted runnable. The resolved lifecycle manager must be an AppCompatActivity for
                // the inflater cast to work.
                for (final AchievementProgress achievementProgress : achievementProgresses) {
                    // For another user only reached levels are shown. Each skipped entry records
                    // the dots image of the most recently created row so those dots can be hidden
                    // later.
                    if (isOtherUser && !achievementProgress.isReached()) {
                        lastDotsImage = dotsImage;
                        continue;
                    }

                    View progressView = ((AppCompatActivity) applicationLifecycleManager).getLayoutInflater().inflate(R.layout.partial_achievement_level_item, view, false);
                    final ImageView stateImage = progressView.findViewById(R.id.image_achievement_level_state);
                    dotsImage = progressView.findViewById(R.id.image_achievement_level_dots);
                    final TextView title = progressView.findViewById(R.id.text_achievement_level_title);
                    final ImageView infoImage = progressView.findViewById(R.id.image_achievement_level_info);

                    final ImageView finalDotsImage = dotsImage;
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reached levels get the reached icon tinted with the actor's accent
                            // color.
                            if (achievementProgress.isReached()) {
                                stateImage.setImageResource(R.drawable.ic_achievement_level_reached);
                                stateImage.setColorFilter(navigationActor.getAccentColor(), PorterDuff.Mode.SRC_ATOP);
                            } else
                                stateImage.setImageResource(R.drawable.ic_achievement_level_not_reached);
                            title.setText(achievementProgress.getAchievementTitle());
                            // The info button only works when the navigation actor is an
                            // AchievementListActor.
                            infoImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((AchievementListActor) navigationActor).openAchievementInfo(achievementProgress);
                                }
                            });
                            // Every row except the one for the list's last entry shows the dots
                            // that link it to the next row.
                            if (!achievementProgress.equals(achievementProgresses.getLast()))
                                finalDotsImage.setVisibility(View.VISIBLE);
                            else
                                finalDotsImage.setVisibility(View.GONE);
                            view.addView(progressView);
                        }
                    });
                }
                // Example for another user with A and B reached and C not reached: rows A and B
                // are shown. Because C is the list's last entry, B would keep its dots, so they
                // are hidden here.
                if (lastDotsImage != null) {
                    final ImageView finalLastDotsImage = lastDotsImage;
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            finalLastDotsImage.setVisibility(View.GONE);
                        }
                    });
                }
                levelsBinded = true;
                if (bindLevelsViewSemaphore.availablePermits() == 0)
                    bindLevelsViewSemaphore.release();
            }
        });
    }

    @Nullable
    public AchievementProgress getCurrentAchievementProgress() {
        // Does not wait. It returns whatever has been computed so far, which can be null on the
        // first call. The notifyChange at the end of the computation makes the bindings ask again.
        return getCurrentAchievementProgress(false);
    }

    @Nullable
    public AchievementProgress getCurrentAchievementProgress(final boolean awaitResult) {
        // A one-element array lets the background runnable clear the flag that the caller waits
        // on.
        final boolean[] awaitMonitor = {awaitResult};
        final Object monitor = new Object();
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    getCurrentAchievementProgressSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
                if (!currentAchievementProgressComputed) {
                    if (!achievementProgresses.isEmpty())
                        if (!achievementProgresses.isOrdered())
                            achievementProgresses.order();
                    // For the viewing user, reached levels are counted until the first unreached
                    // one, which becomes current. A reached entry without an achievement becomes
                    // current and ends the scan. Example: goals 10, 50 and 100 with the first two
                    // reached give a count of 2, and the goal-100 level becomes current.
                    for (AchievementProgress achievementProgress : achievementProgresses) {
                        // For another user, reached levels are walked in goal order and the last
                        // of them is kept. The scan stops at the first unreached level, so if the
                        // first level is unreached the current level stays null.
                        if (isOtherUser) {
                            if (achievementProgress.isReached()) {
                                currentAchievementProgress = achievementProgress;
                                reachedAchievementsCount++;
                            } else {
                                break;
                            }
                        } else {
                            if (!achievementProgress.isReached()) {
                                currentAchievementProgress = achievementProgress;
                                break;
                            } else {
                                if (achievementProgress.getAchievement() != null) {
                                    reachedAchievementsCount++;
                                } else {
                                    currentAchievementProgress = achievementProgress;
                                    if (achievementProgress.isReached())
                                        reachedAchievementsCount++;
                                    break;
                                }
                            }
                        }
                    }
                    // If every level is reached, the last entry in the list is shown as current.
                    if (currentAchievementProgress == null && !isOtherUser)
                        currentAchievementProgress = achievementProgresses.getLast();
                    currentAchievementProgressComputed = true;
                    // notifyChange refreshes every binding, because the title, image, goal, amount
                    // and level text all depend on this result.
                    notifyChange();
                }

                if (getCurrentAchievementProgressSemaphore.availablePermits() == 0)
                    getCurrentAchievementProgressSemaphore.release();
                // Clears the wait flag under the monitor so that a caller blocked below wakes up.
                synchronized (monitor) {
                    awaitMonitor[0] = false;
                    monitor.notifyAll();
                }
            }
        });
        // With awaitResult true, the caller blocks until the background task has finished. With
        // false, the flag is already clear and the method returns at once.
        synchronized (monitor) {
            while (awaitMonitor[0])
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }
        }
        return currentAchievementProgress;
    }

    @Nullable
    public AchievementProgress getFirstAchievementProgress() {
        return !achievementProgresses.isEmpty() ?
                achievementProgresses.get(0) :
                null;
    }

    /**
     * A LinkedList that tracks whether it is sorted; each add clears that flag.
     */
    private class AchievementsProgressList extends LinkedList<AchievementProgress> {

        private boolean isOrdered = false;

        @Override
        public boolean add(AchievementProgress achievementProgress) {
            isOrdered = false;
            return super.add(achievementProgress);
        }

        public void order() {
            if (isOrdered) return;
            // Sorts ascending by achievement goal. Any pair in which either side has no
            // achievement compares as equal.
            Collections.sort(this, new Comparator<AchievementProgress>() {
                @Override
                public int compare(AchievementProgress o1, AchievementProgress o2) {
                    if (o1.getAchievement() != null &&
                            o2.getAchievement() != null &&
                            o1.getAchievement().getGoal() < o2.getAchievement().getGoal())
                        return -1;
                    else if (o1.getAchievement() != null &&
                            o2.getAchievement() != null &&
                            o1.getAchievement().getGoal() > o2.getAchievement().getGoal())
                        return 1;
                    return 0;
                }
            });
        }

        public boolean isOrdered() {
            return isOrdered;
        }
    }
}
