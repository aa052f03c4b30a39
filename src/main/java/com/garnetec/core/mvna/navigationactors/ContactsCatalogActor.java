/*
 * Lists user profiles by filling the query hooks that the base catalog calls. The hooks add a
 * global filter for required fields and ignored groups, a search over four profile fields, and an
 * order by last name and then first name, which is ranked by similarity while searching. Loaded
 * items pass again through filterLoadedItems, which is static so other code can apply the same
 * rules to its own lists. initParams falls back to the profile schema from UserProfileManager when
 * no schema is configured.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Catalog of user profiles (contacts), sorted by last and first name. Profiles without a user or a
 * name, and profiles of the ignored user groups, are not listed. A row opens the ContactsPageActor.
 */
public class ContactsCatalogActor extends BaseCatalogActor<UserProfileItem> {

    public ContactsCatalogActor() {
        super(UserProfileItem.class);
    }

    @Override
    protected boolean initParams() {
        // Initialization counts as successful when the base succeeded or a schema id is set
        // afterwards. For example, a failed base step with a profile schema found still returns
        // true.
        boolean isInitSuccessful = super.initParams();
        // Without a configured schema the users' profile collection is listed.
        if (getSchemaId() == null || getSchemaId().isEmpty()) {
            String profileSchemaId = UserProfileManager.getInstance().getProfileSchemaId();
            if (profileSchemaId != null) {
                setSchemaId(profileSchemaId);
            }
        }
        return isInitSuccessful || (getSchemaId() != null && !getSchemaId().isEmpty());
    }

    @Override
    @Nonnull
    protected WhereQuery setFilterCondition(WhereQuery mainWhereQuery) {
        // The query requires all three fields to exist, while filterLoadedItems only needs one
        // non-empty name.
        WhereQuery filter = new WhereQuery()
                .exists(UserProfileItem.USER_ID_FIELD)
                .exists(UserProfileItem.FIRST_NAME_FIELD)
                .exists(UserProfileItem.LAST_NAME_FIELD);
        List<String> ignoredGroups = UserProfileManager.getInstance().getIgnoredUserGroupsIds();
        if (ignoredGroups != null && !ignoredGroups.isEmpty()) {
            // This drops profiles whose groupIds contain any of the ignored group ids; with no
            // ignored groups the condition is left out.
            filter.notContainsAny("groupIds", ignoredGroups.toArray());
        }
        // The base's field filters join the same filter before it becomes the global condition.
        getFieldFilterCondition(filter);
        return mainWhereQuery.setGlobalCondition(filter);
    }

    @Override
    @Nonnull
    protected WhereQuery setWhereCondition(WhereQuery mainWhereQuery) {
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            // The search words are matched against first name, last name, position and company.
            mainWhereQuery.search(new String[]{UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD,
                    UserProfileItem.POSITION_FIELD, UserProfileItem.COMPANY_FIELD}, getSearchWorldsArray());
        }
        // The groups filter applies whether or not a search is active.
        return getGroupsFilterCondition(mainWhereQuery);
    }

    @Override
    @Nonnull
    protected OrderedQuery setOrderByCondition(WhereQuery mainWhereQuery) {
        OrderedQuery orderedQuery = mainWhereQuery.orderBy(UserProfileItem.LAST_NAME_FIELD).thenBy(UserProfileItem.FIRST_NAME_FIELD);
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            // While searching, a similarity ranking is added, sorted descending. It weights first
            // name 2, last name 3, position 1 and company 1, so last-name matches count most.
            orderedQuery = orderedQuery.addSimilarityOperation("desc",
                    new String[]{UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD, UserProfileItem.POSITION_FIELD, UserProfileItem.COMPANY_FIELD},
                    new Integer[]{2, 3, 1, 1}, getSearchString());
        }
        return orderedQuery;
    }

    @Override
    public List<UserProfileItem> preprocessLoadedItems(List<UserProfileItem> items) {
        return filterLoadedItems(items);
    }

    /**
     * Keeps the profiles a contact list can show: with a user id and a name, and in none of the
     * ignored user groups.
     */
    @Nonnull
    public static List<UserProfileItem> filterLoadedItems(@Nullable List<UserProfileItem> items) {
        // The result is never null; a null input gives an empty list.
        List<UserProfileItem> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        List<String> ignoredGroups = UserProfileManager.getInstance().getIgnoredUserGroupsIds();
        for (UserProfileItem item : items) {
            // Null entries and profiles without a user id are dropped.
            if (item == null || item.getUserId() == null) {
                continue;
            }
            // One non-empty name is enough; for example, an empty first name with a non-empty last
            // name is kept.
            boolean hasName = (item.getFirstName() != null && !item.getFirstName().isEmpty())
                    || (item.getLastName() != null && !item.getLastName().isEmpty());
            if (!hasName) {
                continue;
            }
            boolean isIgnored = false;
            // When there is no ignored list or the profile has no group list, the profile is never
            // treated as ignored.
            if (ignoredGroups != null && item.getGroupIdsList() != null) {
                for (String groupId : item.getGroupIdsList()) {
                    // The first matching group decides the result, so the rest of the groups are
                    // not checked.
                    if (ignoredGroups.contains(groupId)) {
                        isIgnored = true;
                        break;
                    }
                }
            }
            if (!isIgnored) {
                result.add(item);
            }
        }
        return result;
    }
}
