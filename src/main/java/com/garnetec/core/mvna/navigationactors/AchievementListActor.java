/*
 * Loads the achievements of one user together with that user's progress records, groups them by
 * achievement type and hands the ordered list to a view through a closure. initParams picks the
 * user, either the JSON value or the signed-in user, and an optional type filter. loadAchievements
 * must run after initParams: it runs two collection queries on a background task and passes their
 * results to groupAchievements. Each group records whether the list belongs to another user, and
 * that same comparison limits which groups are shown. openAchievementInfo forwards a tapped
 * progress to a second closure.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.DataSettingsManager;
import com.garnetec.core.dal.dto.Achievement;
import com.garnetec.core.dal.dto.AchievementProgress;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.mvna.actorviews.adapters.dto.GroupedAchievementsItem;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AchievementListActor extends BaseNavigationActor {
    public static final String JSON_USER_ID_KEY = "userId";
    public static final String JSON_TYPE_FILTER_KEY = "typeFilter";

    public static final String LOCALIZATION_RECEIVED_KEY = "Received";
    public static final String LOCALIZATION_PROGRESS_OF_KEY = "Of";
    public static final String LOCALIZATION_LEVEL_KEY = "Level";
    public static final String LOCALIZATION_EXPAND_BUTTON_KEY = "ExpandButton";
    public static final String LOCALIZATION_COLLAPSE_BUTTON_KEY = "CollapseButton";
    public static final String LOCALIZATION_TITLE_KEY = "Title";
    public static final String LOCALIZATION_PLACEHOLDER_TEXT_KEY = "PlaceholderText";

    private final static String TAG = "AchievementListActor";

    /**
     * User whose achievements are listed; comparing it with the signed-in user id decides
     * other-user mode throughout this class.
     */
    private int userId;
    private String typeFilter;

    @Override
    protected boolean initParams() {
        if (jsonDictionary.containsKey(JSON_USER_ID_KEY)) {
            try {
                // A non-numeric value such as "abc" throws NumberFormatException, which is caught
                // below, and the signed-in user is used instead.
                userId = Integer.parseInt(jsonDictionary.get(JSON_USER_ID_KEY));
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
                userId = AuthenticationManager.getInstance().getUserId();
            }
        } else {
            userId = AuthenticationManager.getInstance().getUserId();
        }

        if (jsonDictionary.containsKey(JSON_TYPE_FILTER_KEY)) {
            // Stays null when the key is absent, which loadAchievements treats as no filter.
            typeFilter = jsonDictionary.get(JSON_TYPE_FILTER_KEY);
        }
        // The base initialization runs after the parameters are read, and its result is returned
        // as this method's result.
        return super.initParams();
    }

/////////////////////////////////////////////////////////////////////////////////////////////////////
///////// Load data
/////////////////////////////////////////////////////////////////////////////////////////////////////

    public void loadAchievements() {

        // Both queries and the grouping run inside this background task, which is registered with
        // this actor, and the loaded closure is invoked from the task's run method.
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                LinkedList<GroupedAchievementsItem> groupedAchievementsItems = new LinkedList<>();
                // Only progress records whose owner ids contain userId, ordered by creation time;
                // if two share an achievement id, the later one in this order is kept by
                // groupAchievements.
                CollectionItems<AchievementProgress> achievementsProgress = CollectionManager.getItems(AchievementProgress.class, DataSettingsManager.DEFAULT_DS_ACHIEVEMENT_PROGRESS_NAME,
                        new OrderedQuery(new WhereQuery().contains(AchievementProgress.OWNER_IDS_FIELD, new Integer[]{userId}))
                                .thenBy(AchievementProgress.CREATED_AT_FIELD));

                WhereQuery typeFilterWhereCondition;
                // A null or empty filter leaves the achievement query unconstrained; otherwise the
                // type field is matched against the filter as a regex pattern.
                if (typeFilter != null && !typeFilter.isEmpty()) {
                    typeFilterWhereCondition = new WhereQuery().regex(Achievement.TYPE_FIELD, typeFilter);
                } else {
                    typeFilterWhereCondition = new WhereQuery();
                }
                // Achievements are ordered by orderIndex, then type; this order becomes the order
                // of progresses inside each group.
                CollectionItems<Achievement> achievements = CollectionManager.getItems(Achievement.class, DataSettingsManager.DEFAULT_DS_ACHIEVEMENT_NAME,
                        new OrderedQuery(typeFilterWhereCondition)
                                .thenBy("orderIndex")
                                .thenBy(Achievement.TYPE_FIELD));

                // When the achievement query yields no item list, the empty list created above is
                // delivered instead.
                if (achievements.getItems() != null)
                    groupedAchievementsItems = groupAchievements(achievements.getItems(), achievementsProgress.getItems());

                // Without a registered closure the loaded result is discarded.
                if (onAchievementsLoadedClosure != null)
                    onAchievementsLoadedClosure.execute(groupedAchievementsItems);
            }
        });
    }

    public void openAchievementInfo(@Nullable AchievementProgress achievementProgress) {
        // Calls with a null progress, or made before the closure is set, do nothing.
        if (openAchievementsInfoClosure != null && achievementProgress != null)
            openAchievementsInfoClosure.execute(achievementProgress);
    }

/////////////////////////////////////////////////////////////////////////////////////////////////////
///////// Utility functions
/////////////////////////////////////////////////////////////////////////////////////////////////////

    @Nonnull
    private LinkedList<GroupedAchievementsItem> groupAchievements(@Nonnull List<Achievement> achievements, @Nonnull List<AchievementProgress> achievementsProgresses) {

        // Final result: standalone reached progresses first, then the sorted type groups.
        LinkedList<GroupedAchievementsItem> allAchievementsItems = new LinkedList<>();
        // One group per achievement type, keyed by the type string.
        HashMap<String, GroupedAchievementsItem> groupedAchievementsItems = new HashMap<>();
        HashMap<String, AchievementProgress> progressesByAchievementsId = new HashMap<>();

        for (AchievementProgress achievementProgress : achievementsProgresses) {
            // Progresses without an achievement id cannot join a group; a reached one with a null
            // id gets its own item, while one with an empty-string id is dropped.
            if (achievementProgress.getAchievementId() == null || achievementProgress.getAchievementId().isEmpty()) {
                // reached progresses without an achievement are listed on their own
                if (achievementProgress.isReached() && achievementProgress.getAchievementId() == null) {
                    GroupedAchievementsItem groupedAchievementsItem = new GroupedAchievementsItem(this, achievementProgress);
                    groupedAchievementsItem.setIsOtherUser(userId != AuthenticationManager.getInstance().getUserId());
                    allAchievementsItems.add(groupedAchievementsItem);
                }
            } else {
                // Keyed by achievement id, so a second progress with the same id replaces the
                // first.
                progressesByAchievementsId.put(achievementProgress.getAchievementId(), achievementProgress);
            }
        }

        for (Achievement achievement : achievements) {
            GroupedAchievementsItem groupedAchievementsItem;
            // The first achievement of a type creates that type's group; later achievements of the
            // same type are added to it.
            if (!groupedAchievementsItems.containsKey(achievement.getType())) {
                groupedAchievementsItem = new GroupedAchievementsItem(this);
                groupedAchievementsItem.setIsOtherUser(userId != AuthenticationManager.getInstance().getUserId());
                groupedAchievementsItems.put(achievement.getType(), groupedAchievementsItem);
            } else {
                groupedAchievementsItem = groupedAchievementsItems.get(achievement.getType());
            }

            AchievementProgress achievementProgress;
            if (progressesByAchievementsId.containsKey(achievement.getId())) {
                achievementProgress = progressesByAchievementsId.get(achievement.getId());
            } else {
                // An achievement with no progress gets a blank one carrying only its id, so every
                // queried achievement appears in its group.
                achievementProgress = new AchievementProgress();
                achievementProgress.setAchievementId(achievement.getId());
            }

            // Every progress in a group, found or blank, now references its achievement; the
            // comparator below reads that through getFirstAchievementProgress.
            achievementProgress.setAchievement(achievement);
            groupedAchievementsItem.addAchievementProgress(achievementProgress);
        }

        LinkedList<GroupedAchievementsItem> achievemntItems = new LinkedList<>();
        // When viewing another user, a group is kept only if its current progress, fetched with
        // true, is reached; the user's own list keeps every group.
        if (userId != AuthenticationManager.getInstance().getUserId()) {
            // another user's list only shows reached achievements
            for (GroupedAchievementsItem groupedAchievementsItem : groupedAchievementsItems.values()) {
                AchievementProgress achievementProgress = groupedAchievementsItem.getCurrentAchievementProgress(true);
                if (achievementProgress != null && achievementProgress.isReached()) {
                    achievemntItems.add(groupedAchievementsItem);
                }

            }
        } else {
            achievemntItems = new LinkedList<>(groupedAchievementsItems.values());
        }

        // HashMap values come in no fixed order, so this sort sets the final group order.
        Collections.sort(achievemntItems, new Comparator<GroupedAchievementsItem>() {
            @Override
            public int compare(GroupedAchievementsItem lhs, GroupedAchievementsItem rhs) {
                // A non-null orderIndex sorts before null, and smaller before larger: 1 vs null
                // gives -1, and 5 vs 2 gives 1.
                if (rhs.getOrderIndex() == null && lhs.getOrderIndex() != null || (lhs.getOrderIndex() != null && rhs.getOrderIndex() != null && lhs.getOrderIndex() < rhs.getOrderIndex())) {
                    return -1;
                } else if (lhs.getOrderIndex() == null && rhs.getOrderIndex() != null || (rhs.getOrderIndex() != null && lhs.getOrderIndex() != null && lhs.getOrderIndex() > rhs.getOrderIndex())) {
                    return 1;
                } else  if (lhs.getFirstAchievementProgress() != null && lhs.getFirstAchievementProgress().getAchievement() != null &&
                        rhs.getFirstAchievementProgress() != null && rhs.getFirstAchievementProgress().getAchievement() != null) {
                    // Equal or both-null indexes fall back to the type of each group's first
                    // achievement, ignoring case, so "award" precedes "Badge"; groups without an
                    // achievement compare equal.
                    return lhs.getFirstAchievementProgress().getAchievement().getType().compareToIgnoreCase(rhs.getFirstAchievementProgress().getAchievement().getType());
                }
                return 0;
            }
        });

        // Standalone items added earlier stay ahead of the sorted groups.
        allAchievementsItems.addAll(achievemntItems);

        // Only the local lookup maps are cleared; the groups stay referenced from the returned
        // list.
        groupedAchievementsItems.clear();
        progressesByAchievementsId.clear();

        return allAchievementsItems;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////
///////// Closure
/////////////////////////////////////////////////////////////////////////////////////////////////////

    private ExecuteWithParamOnViewClosure<LinkedList<GroupedAchievementsItem>> onAchievementsLoadedClosure;
    /**
     * Receives the grouped list from loadAchievements; it must be set before loading, or the
     * result is dropped.
     */
    public void setOnAchievementsLoadedClosure(final ExecuteWithParamOnViewClosure<LinkedList<GroupedAchievementsItem>> onAchievementsLoadedClosure) {
        this.onAchievementsLoadedClosure = onAchievementsLoadedClosure;
    }

    private ExecuteWithParamOnViewClosure<AchievementProgress> openAchievementsInfoClosure;
    /**
     * Receives the progress passed to openAchievementInfo.
     */
    public void setOpenAchievementsInfoClosure(final ExecuteWithParamOnViewClosure<AchievementProgress> openAchievementsInfoClosure) {
        this.openAchievementsInfoClosure = openAchievementsInfoClosure;
    }


/////////////////////////////////////////////////////////////////////////////////////////////////////
///////// Getters/Setters
/////////////////////////////////////////////////////////////////////////////////////////////////////

    public int getUserId() {
        // The resolved user id; it is 0 until initParams runs.
        return userId;
    }
}
