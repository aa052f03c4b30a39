/*
 * Extends the page actor for user profiles: after the profile loads, loadRelatedData builds header
 * strings from the name, company and position fields, collects the user's agenda events, checks
 * whether the user has any social feed posts and, when enabled, gathers reached achievements. All
 * of this runs on the load's background thread and stores results in fields that the view reads
 * through getters. The static navigate methods build schemaId/objectId parameters for a profile
 * and open a "ContactsPageActor", either through a given navigation controller or as a modal on
 * the root actor. The access helpers use AuthenticationManager group checks to decide whether
 * contact details and single fields may be shown.
 */
package com.garnetec.core.mvna.navigationactors.base;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.configuration.dto.CollectionType;
import com.garnetec.core.configuration.dto.DataSettings;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.DataSettingsManager;
import com.garnetec.core.dal.dto.Achievement;
import com.garnetec.core.dal.dto.AchievementProgress;
import com.garnetec.core.dal.dto.AgendaItem;
import com.garnetec.core.dal.dto.CollectionItems;
import com.garnetec.core.dal.dto.EventCatalogItem;
import com.garnetec.core.dal.dto.SocialFeedPostItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class BaseUserProfilePageActor<T extends UserProfileItem> extends BasePageActor<T> {
    private static final String TAG = BaseUserProfilePageActor.class.getSimpleName();

    private String headerTitle;
    private String headerSubTitle;
    /**
     * Set to null when the queries find nothing; an early return in loadChildEventItems leaves the
     * previous value in place.
     */
    private List<AgendaItem> childAgendaItems;
    /**
     * Set by loadUserSocialPostsCount; an early return there leaves the previous value.
     */
    private boolean existUserSocialPosts = false;
    /**
     * The same list is reused and cleared at the start of each achievements load.
     */
    private List<AchievementProgress> achievementProgresses = new LinkedList<>();

    private String configurationCss;
    private String sessionFromNativeJson;

    public BaseUserProfilePageActor(Class<T> itemType) {
        super(itemType);
    }

    @Override
    protected void loadRelatedData() {
        // A load that found no item still calls this hook; with nothing stored there is nothing to
        // derive.
        if (getPageActorItem() == null) {
            return;
        }

        // Spaces are added only between non-empty parts: first "J", empty middle, last "K" gives
        // "J K", with no leading or doubled space.
        StringBuilder headerTitleBuilder = new StringBuilder();

        if (getPageActorItem().getFirstName() != null && !getPageActorItem().getFirstName().isEmpty()) {
            headerTitleBuilder.append(getPageActorItem().getFirstName());
        }
        if (getPageActorItem().getMiddleName() != null && !getPageActorItem().getMiddleName().isEmpty()) {
            if (headerTitleBuilder.length() > 0) {
                headerTitleBuilder.append(" ");
            }
            headerTitleBuilder.append(getPageActorItem().getMiddleName());
        }
        if (getPageActorItem().getLastName() != null && !getPageActorItem().getLastName().isEmpty()) {
            if (headerTitleBuilder.length() > 0) {
                headerTitleBuilder.append(" ");
            }
            headerTitleBuilder.append(getPageActorItem().getLastName());
        }
        setHeaderTitle(headerTitleBuilder.toString());

        // Company "C" and position "P" give "C, P"; either one alone gives no comma.
        StringBuilder subTitleBuilder = new StringBuilder();

        if (getPageActorItem().getCompany() != null && !getPageActorItem().getCompany().isEmpty()) {
            subTitleBuilder.append(getPageActorItem().getCompany());
        }

        if (getPageActorItem().getPosition() != null && !getPageActorItem().getPosition().isEmpty()) {
            if (subTitleBuilder.length() > 0) {
                subTitleBuilder.append(", ");
            }
            subTitleBuilder.append(getPageActorItem().getPosition());
        }
        setHeaderSubTitle(subTitleBuilder.toString());
        // These run one after another on the load thread before the loaded closure fires;
        // achievements are gathered only when the profile manager enables them.
        loadChildEventItems();
        loadUserSocialPostsCount();
        if (UserProfileManager.getInstance().isAchievementsEnabled()) {
            loadAchievements();
        }
    }

    private void loadAchievements() {
        achievementProgresses.clear();
        // Progress entries owned by this user's id, oldest first by creation time.
        CollectionItems<AchievementProgress> achievementProgressItems = CollectionManager.getItems(
                AchievementProgress.class, DataSettingsManager.DEFAULT_DS_ACHIEVEMENT_PROGRESS_NAME,
                new OrderedQuery(new WhereQuery().contains(AchievementProgress.OWNER_IDS_FIELD, new Integer[]{getPageActorItem().getUserId()}))
                        .thenBy(AchievementProgress.CREATED_AT_FIELD));
        // On a load error or an empty result the list stays empty after the clear above.
        if (achievementProgressItems.getItems() != null && !achievementProgressItems.getItems().isEmpty()
                && !achievementProgressItems.isLoadError()) {

            List<String> achievementIds = new LinkedList<>();
            HashMap<String, AchievementProgress> achievementProgressHashMap = new HashMap<>();
            for (AchievementProgress achievementProgress : achievementProgressItems.getItems()) {
                // A progress entry with no achievement id is kept only if reached, and no
                // Achievement is attached to it.
                if (achievementProgress.getAchievementId() == null || achievementProgress.getAchievementId().isEmpty()) {
                    if (achievementProgress.isReached()) {
                        achievementProgresses.add(achievementProgress);
                    }
                    continue;
                }
                achievementIds.add(achievementProgress.getAchievementId());
                // If two entries share an achievement id, the later one in creation order replaces
                // the earlier in the map, so only one is kept.
                achievementProgressHashMap.put(achievementProgress.getAchievementId(), achievementProgress);
            }

            // Achievements are fetched by the collected ids in orderIndex then type order; reached
            // progresses follow that order, after any id-less ones added above.
            CollectionItems<Achievement> achievements = CollectionManager.getItems(Achievement.class, DataSettingsManager.DEFAULT_DS_ACHIEVEMENT_NAME,
                    new OrderedQuery(new WhereQuery().in("id", achievementIds.toArray(new String[0])))
                            .thenBy("orderIndex")
                            .thenBy(Achievement.TYPE_FIELD));
            if (achievements.getItems() != null && !achievements.getItems().isEmpty()) {
                for (Achievement achievement : achievements.getItems()) {
                    // Achievements without a matching progress entry are skipped.
                    if (achievementProgressHashMap.containsKey(achievement.getId())) {
                        AchievementProgress achievementProgress = achievementProgressHashMap.get(achievement.getId());
                        achievementProgress.setAchievement(achievement);
                        if (achievementProgress.isReached()) {
                            achievementProgresses.add(achievementProgress);
                        }
                    }
                }
            }

            achievementIds.clear();
            achievementProgressHashMap.clear();
        }
    }

    public void loadChildEventItems() {
        // Without any agendaItem collection there is nothing to search, and childAgendaItems keeps
        // its previous value.
        List<String> agendaList = CollectionManager.getCollectionIdsByType(CollectionType.agendaItem);
        if (agendaList == null || agendaList.size() == 0) {
            return;
        }

        if (getPageActorItem() == null || getPageActorItem().getUserId() == null) {
            return;
        }

        // Maps each agenda schema id to the item ids linked to this user; an empty map ends the
        // method early.
        HashMap<String, List<String>> agendaIds = EventMembershipsManager.getInstance().getSpeakerEventsIds(agendaList, getPageActorItem().getUserId());
        if (agendaIds == null || agendaIds.isEmpty()) {
            return;
        }
        List<AgendaItem> agendaItems = null;
        for (String agendaSchemaId : agendaList) {
            // Only schemas with a non-empty id list are queried; each query needs a beginAt value
            // and applies the current group filter.
            if (agendaIds.containsKey(agendaSchemaId) && agendaIds.get(agendaSchemaId) != null && !agendaIds.get(agendaSchemaId).isEmpty()) {
                CollectionItems<AgendaItem> agendaItemCollectionItems = CollectionManager.getItems(
                        AgendaItem.class, agendaSchemaId, new WhereQuery()
                                .in("id", agendaIds.get(agendaSchemaId).toArray(new String[agendaIds.get(agendaSchemaId).size()]))
                                .exists("beginAt")
                                .and(BaseCatalogActor.getGroupsFilterCondition())
                                .orderBy(EventCatalogItem.BEGIN_AT_FIELD)
                                .thenBy("orderIndex")
                                .thenBy(EventCatalogItem.TITLE_FIELD));
                if (agendaItemCollectionItems.getItems() != null) {
                    if (agendaItems == null) {
                        agendaItems = new LinkedList<>();
                    }
                    agendaItems.addAll(agendaItemCollectionItems.getItems());
                }
            }
        }

        // Results from several schemas are merged, so they are sorted again across all of them: by
        // begin time, then by orderIndex with a set index before a missing one, then by title
        // ignoring case. Equal times with indexes 1 and 3 put 1 first; 2 against none puts 2
        // first.
        if (agendaItems != null && !agendaItems.isEmpty()) {
            Collections.sort(agendaItems, new Comparator<AgendaItem>() {
                @Override
                public int compare(AgendaItem lhs, AgendaItem rhs) {
                    // getBeginAt is read without a null check; the exists("beginAt") filter in the
                    // query keeps it present.
                    if (lhs.getBeginAt().getTime() < rhs.getBeginAt().getTime()) {
                        return -1;
                    }
                    if (lhs.getBeginAt().getTime() > rhs.getBeginAt().getTime()) {
                        return 1;
                    }
                    if ((rhs.getOrderIndex() == null && lhs.getOrderIndex() != null) ||
                            (lhs.getOrderIndex() != null && rhs.getOrderIndex() != null &&
                                    lhs.getOrderIndex() < rhs.getOrderIndex())) {
                        return -1;
                    }
                    if ((lhs.getOrderIndex() == null && rhs.getOrderIndex() != null) ||
                            (rhs.getOrderIndex() != null && lhs.getOrderIndex() != null &&
                                    lhs.getOrderIndex() > rhs.getOrderIndex())) {
                        return 1;
                    }
                    return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
                }
            });
        }
        // Assigned even when null, so a search that finds nothing clears an earlier list.
        this.childAgendaItems = agendaItems;
    }

    public void loadUserSocialPostsCount() {
        List<String> socialFeedList = UserProfileManager.getInstance().getSocialFeedSchemaIds();
        if (socialFeedList == null || socialFeedList.size() == 0) {
            return;
        }

        if (getPageActorItem() == null || getPageActorItem().getUserId() == null) {
            return;
        }
        // Checks each feed schema in turn and stops at the first with a post; the flag holds the
        // last checked count's result.
        for (String socialFeedSchemaId : socialFeedList) {
            WhereQuery query = new WhereQuery().contains(SocialFeedPostItem.OWNER_IDS_FIELD, new Integer[]{getPageActorItem().getUserId()})
                    .and(BaseCatalogActor.getGroupsFilterCondition());
            int postCount = CollectionManager.getItemsCount(SocialFeedPostItem.class, socialFeedSchemaId,
                    BaseCatalogActor.setOrderByCondition(query, BaseCatalogActor.generateOrderArray("[{\"createdAt\":false}]")));
            existUserSocialPosts = postCount > 0;
            if (existUserSocialPosts) {
                break;
            }
        }
    }

    @Nullable
    public String getConfigurationCss() {
        // A null or empty value is looked up again on every call, so an empty CSS result is never
        // cached.
        if (configurationCss == null || configurationCss.isEmpty()) {
            configurationCss = getCurrentCommonCSS();
        }
        return configurationCss;
    }

    @Nonnull
    public String getSessionFromNativeJson() {
        // If the configuration manager is not initialized the field is left unchanged and the
        // lookup is tried again on the next call.
        if (sessionFromNativeJson == null || sessionFromNativeJson.isEmpty()) {
            if (AppConfigurationManager.isInitialized()) {
                sessionFromNativeJson = AppConfigurationManager.getInstance().getSessionFromNativeJson(this);
            }
        }
        return sessionFromNativeJson;
    }

    public void setHeaderTitle(@Nonnull String headerTitle) {
        this.headerTitle = headerTitle;
    }

    @Nonnull
    public String getHeaderTitle() {
        // A missing title becomes "" on first read, so callers get a non-null string.
        if (headerTitle == null) {
            headerTitle = "";
        }
        return headerTitle;
    }

    public void setHeaderSubTitle(@Nonnull String headerSubTitle) {
        this.headerSubTitle = headerSubTitle;
    }

    @Nonnull
    public String getHeaderSubTitle() {
        if (headerSubTitle == null) {
            headerSubTitle = "";
        }
        return headerSubTitle;
    }

    @Nullable
    public List<AgendaItem> getChildAgendaItems() {
        return childAgendaItems;
    }

    public boolean isExistUserSocialPosts() {
        return existUserSocialPosts;
    }

    /**
     * With no controller the profile is opened as a modal on the root actor.
     */
    public static void navigate(@Nullable final UserProfileItem userProfileItem) {
        navigate(null, userProfileItem);
    }

    /**
     * The profile is looked up by id on a background thread; if that finds nothing, the delegate
     * returns without navigating.
     */
    public static void navigate(@Nullable final NavigationController navigationController, @Nullable final Integer userId) {
        if (userId == null) return;

        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                UserProfileItem userProfileItem = UserProfileManager.getInstance().getUserProfile(userId);
                BaseUserProfilePageActor.navigate(navigationController, userProfileItem);
            }
        });
    }

    public static void navigate(@Nullable final NavigationController navigationController, @Nullable final UserProfileItem item) {
        if (item == null) return;

        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {

                // Builds the same schemaId and objectId keys that initParams reads when the new
                // actor starts.
                JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty(JSON_OBJECT_ID_KEY, item.getId());
                String schemaId = null;
                String collectionName = item.getCollectionName();
                DataSettings dataSettings = null;
                if (collectionName != null && !collectionName.isEmpty()) {
                    dataSettings = DataSettingsManager.getDataSettings(collectionName);
                    schemaId = collectionName;
                }
                // The item's collection name is used only when its data settings mark it as a
                // userProfile collection; otherwise, including when the name is empty, the
                // configured profile schema is used.
                if (dataSettings == null || dataSettings.getCollectionType() != CollectionType.userProfile) {
                    schemaId = UserProfileManager.getInstance().getProfileSchemaId();
                }
                configurationParamsJson.addProperty(JSON_SCHEMA_ID_KEY, schemaId);
                // The actor is created from its configured name with the JSON parameters as its
                // params string.
                BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(
                        new ActorConfiguration() {{
                            setName("ContactsPageActor");
                            setParamsString(configurationParamsJson.toString());
                        }}
                );
                // Navigation is started from this background thread.
                if (navigationController != null) {
                    navigationController.navigateTo(navigationActor);
                } else {
                    GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(navigationActor);
                }
            }
        });
    }

    public boolean allowShowPhoneNumberAndEmail() {
        List<String> contactsAvailableForGroups = UserProfileManager.getInstance().getContactsAvailableForGroups();
        // An empty group list means no group may see contacts, so false; false also when
        // authentication is not initialized.
        if (!AuthenticationManager.isInitialized() || (contactsAvailableForGroups != null && contactsAvailableForGroups.isEmpty())) {
            return false;
        }
        // A null list means no restriction, so contacts are shown.
        return (contactsAvailableForGroups == null ||
                AuthenticationManager.getInstance().checkAccessByGroup(contactsAvailableForGroups, null));
    }

    public List<AchievementProgress> getAchievementProgresses() {
        return achievementProgresses;
    }

    public boolean fieldIsVisible(String fieldName) {
        HashMap<String, UserProfileManager.EditProfileAccessGroupsTuple> fieldsVisibility =
                UserProfileManager.getInstance().getVisibleFields();
        // A field with no visibility entry is shown by default.
        if (fieldsVisibility == null || !fieldsVisibility.containsKey(fieldName) ||
                fieldsVisibility.get(fieldName) == null) {
            return true;
        }
        // The field is shown only when the user passes both the allowed and the forbidden group
        // lists.
        return AuthenticationManager.getInstance().checkAccessByGroup(
                fieldsVisibility.get(fieldName).getAllowedGroups(),
                fieldsVisibility.get(fieldName).getForbiddenGroups()
        );
    }
}
