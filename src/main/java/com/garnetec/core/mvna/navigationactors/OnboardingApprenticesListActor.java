/*
 * Builds a catalog of user profiles that are onboarding users with both names set, narrowed to the
 * current user's apprentices. A profile matches when its id is in the current profile's related
 * ids or its mentor list holds the current user. Each loaded page is merged into loadedItems:
 * addUser turns it into the picker's ignore list, and removeUser trims it after a removal.
 * userProfilesIds caches the related ids until a removal clears it. loadMentoringRequestsCount and
 * the two-argument removeUser hold their caller on a private monitor until a background task or a
 * request listener releases it, so the calling thread waits until the count or the removal is
 * done.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.DataSettingsManager;
import com.garnetec.core.dal.dto.OnboardingMentoringRequestItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Lists the current mentor's apprentices, with rows to add an apprentice (mentoring request) and
 * to open the mentoring requests. Removing an apprentice asks the view for a confirmation first.
 */
public class OnboardingApprenticesListActor extends BaseCatalogActor<UserProfileItem> {
    private static final String TAG = OnboardingApprenticesListActor.class.getSimpleName();

    /**
     * Looked up among the actor's own strings by getTitle when no toolbar title is set.
     */
    public static final String LOCALIZATION_TITLE_TEXT = "Title";
    /**
     * Looked up through getLocalizedString for the placeholder shown to non-mentors.
     */
    public static final String LOCALIZATION_NOT_MENTOR_TEXT = "Onboarding.NotMentor";

    /**
     * The profiles shown by the last load (kept for the add picker's ignore list).
     */
    protected List<UserProfileItem> loadedItems = new LinkedList<>();
    /**
     * Profile ids of the current user's apprentices (for the mentors list: of the mentors).
     */
    protected List<String> userProfilesIds = new LinkedList<>();
    /**
     * Count text for the requests row: the number of pending requests, or "" when there are none;
     * written by the background task of loadMentoringRequestsCount.
     */
    protected String mentoringRequestsCount = "";

    /**
     * Set by the two-argument constructor; the no-argument one leaves all three callbacks null,
     * and null callbacks are skipped.
     */
    @Nullable
    private ExecuteWithParamOnViewClosure<UserProfileItem> onApprenticeAddedClosure;
    @Nullable
    private ExecuteWithParamOnViewClosure<UserProfileItem> onApprenticeRemovedClosure;
    /**
     * While unset, the one-argument removeUser does nothing.
     */
    @Nullable
    private ExecuteWithParamsOnViewClosure<UserProfileItem, ExecuteWithParamOnViewClosure> showRemoveUserConfirmationClosure;

    public OnboardingApprenticesListActor() {
        super(UserProfileItem.class);
    }

    public OnboardingApprenticesListActor(@Nullable ExecuteWithParamOnViewClosure<UserProfileItem> onApprenticeAddedClosure,
                                          @Nullable ExecuteWithParamOnViewClosure<UserProfileItem> onApprenticeRemovedClosure) {
        super(UserProfileItem.class);
        this.onApprenticeAddedClosure = onApprenticeAddedClosure;
        this.onApprenticeRemovedClosure = onApprenticeRemovedClosure;
    }

    /**
     * The list always reads the profile collection, with search and paging.
     */
    @Override
    protected boolean initParams() {
        // Any exception from the base setup or the profile manager is logged and gives false, as
        // does a null profile schema id.
        boolean result = false;
        try {
            super.initParams();
            setSchemaId(UserProfileManager.getInstance().getProfileSchemaId());
            setIsSearchEnabled(true);
            setIsInfinityScrollEnabled(true);
            result = getSchemaId() != null;
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
        return result;
    }

    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery query) {
        // Only onboarding users with a user id and both names.
        WhereQuery where = new WhereQuery()
                .exists(UserProfileItem.USER_ID_FIELD)
                .notEquals(UserProfileItem.FIRST_NAME_FIELD, "")
                .notEquals(UserProfileItem.LAST_NAME_FIELD, "")
                .exists(UserProfileItem.FIRST_NAME_FIELD)
                .exists(UserProfileItem.LAST_NAME_FIELD)
                .exists(UserProfileItem.ONBOARDING_USER_FIELD)
                .equals(UserProfileItem.ONBOARDING_USER_FIELD, true);
        // getFieldFilterCondition receives this same where, so whatever it adds joins these
        // conditions in the global condition.
        getFieldFilterCondition(where);
        return query.setGlobalCondition(where);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery query) {
        // A profile matches if its id is among the current user's apprentices, or if it lists the
        // current user among its mentors.
        UserProfileItem currentUser = UserProfileManager.getInstance().getCurrentUserProfile(true);
        // Takes the cached ids, or parses them from the current profile when the cache is empty.
        String[] profilesIds = getApprenticesProfilesIds().toArray(new String[0]);
        WhereQuery where;
        // Example: ids ["p1","p2"] and current user id "u" give id in (p1, p2) or (mentorsIds
        // exists and contains u); with no ids the in clause is dropped and only the mentors test
        // remains.
        if (profilesIds.length > 0) {
            where = query.in("id", profilesIds).or()
                    .exists(UserProfileItem.MENTORS_IDS_FIELD)
                    .contains(UserProfileItem.MENTORS_IDS_FIELD, new String[]{currentUser.getId()});
        } else {
            where = query.exists(UserProfileItem.MENTORS_IDS_FIELD)
                    .contains(UserProfileItem.MENTORS_IDS_FIELD, new String[]{currentUser.getId()});
        }
        // Searching adds a word search over first and last name, using the words from
        // getSearchWorldsArray.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            where = where.search(new String[]{UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD},
                    getSearchWorldsArray());
        }
        return where;
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery content) {
        // Without a search, profiles are sorted by last name, then first name.
        OrderedQuery orderQuery = content.orderBy(UserProfileItem.LAST_NAME_FIELD).thenBy(UserProfileItem.FIRST_NAME_FIELD);
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            // While searching, a descending similarity score is added; the weights follow the
            // field order, so last name counts 3, first name 2, and position and company 1 each.
            orderQuery = orderQuery.addSimilarityOperation("desc",
                    new String[]{
                            UserProfileItem.FIRST_NAME_FIELD,
                            UserProfileItem.LAST_NAME_FIELD,
                            UserProfileItem.POSITION_FIELD,
                            UserProfileItem.COMPANY_FIELD},
                    new Integer[]{2, 3, 1, 1},
                    getSearchString());
        }
        return orderQuery;
    }

    /**
     * Keeps the loaded profiles and refreshes the pending requests count before the view gets
     * them.
     */
    @Override
    public List<UserProfileItem> preprocessLoadedItems(List<UserProfileItem> items) {
        // A null list is recreated so that the merge below works.
        if (loadedItems == null) {
            loadedItems = new LinkedList<>();
        }
        // Pages are merged, not replaced: with infinite scroll each call brings one more page, and
        // contains, which relies on equals, drops items already held.
        for (UserProfileItem item : items) {
            if (!loadedItems.contains(item)) {
                loadedItems.add(item);
            }
        }
        // Blocks until the count is read, so the count text is current when the view gets the
        // items.
        loadMentoringRequestsCount();
        return items;
    }

    @Override
    public void preprocessEmptyCollection() {
        // An empty list still refreshes the count, so pending requests are counted even with no
        // apprentices.
        loadMentoringRequestsCount();
    }

    @Override
    public void reloadCollectionData() {
        // Cleared first, so the next pages rebuild the ignore list from scratch.
        if (loadedItems != null) {
            loadedItems.clear();
        }
        super.reloadCollectionData();
    }

    /**
     * Row action: asks the view to confirm; the view then calls the blocking removeUser below.
     */
    public void removeUser(@Nonnull UserProfileItem userProfileItem) {
        if (showRemoveUserConfirmationClosure != null) {
            // Hands over the callback from the constructor; the view passes it back to the
            // blocking removeUser.
            showRemoveUserConfirmationClosure.execute(userProfileItem, onApprenticeRemovedClosure);
        }
    }

    /**
     * Ends the mentoring of the apprentice on the backend (blocks until the request ends), then
     * tells the caller, drops the profile from the loaded ones and reloads the list.
     */
    public void removeUser(@Nonnull final UserProfileItem userProfileItem, @Nullable final ExecuteWithParamOnViewClosure onApprenticeRemovedClosure) {
        // awaitMonitor stays true until one branch of the listener clears it while holding
        // monitor; the loop at the end waits on it.
        final boolean[] awaitMonitor = new boolean[]{true};
        final Object monitor = new Object();

        // The request takes the apprentice's user id, not the profile id.
        final RestServiceRequest request = GarnetecServiceClient.getOnboardingRemoveTraineeRequest(userProfileItem.getUserId());

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    synchronized (monitor) {
                        if (onApprenticeRemovedClosure != null)
                            onApprenticeRemovedClosure.execute(userProfileItem);
                        // Matched by profile id rather than by equals, so a copy of the profile
                        // with the same id also matches.
                        if (loadedItems != null && !loadedItems.isEmpty()) {
                            final int index = IterableUtils.indexOf(loadedItems, new Predicate<UserProfileItem>() {
                                @Override
                                public boolean evaluate(UserProfileItem item) {
                                    return item.getId().equals(userProfileItem.getId());
                                }
                            });
                            if (index >= 0)
                                loadedItems.remove(index);
                        }
                        // The apprentice ids are read again from the current profile, which the
                        // list query loads anew.
                        userProfilesIds.clear();
                        // The override clears loadedItems before the base reload, so the list is
                        // rebuilt from the pages fetched anew.
                        reloadCollectionData();
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    }
                } else if (result.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    synchronized (monitor) {
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    }
                } else {
                    GarnetecLogger.logError(TAG, result.getWebException());
                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                        @Override
                        public void onPositive() {
                            synchronized (monitor) {
                                // The retry is a nested blocking removeUser run while this call's
                                // monitor is held; the first caller is released only after it
                                // returns.
                                removeUser(userProfileItem, onApprenticeRemovedClosure);
                                awaitMonitor[0] = false;
                                monitor.notifyAll();
                            }
                        }

                        @Override
                        public void onNegative() {
                            // Declining releases the caller without removing anything.
                            synchronized (monitor) {
                                awaitMonitor[0] = false;
                                monitor.notifyAll();
                            }
                        }
                    }, request, result);
                }
            }
        });

        synchronized (monitor) {
            while (awaitMonitor[0]) {
                try {
                    // wait gives up the monitor, so the listener can take it to clear the flag and
                    // notify; the while loop keeps waiting on any wakeup that comes before the
                    // flag is cleared.
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                    // Restores the interrupt flag and returns without waiting for the result.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * Opens the apprentice picker without the shown apprentices and the current user.
     */
    public void addUser() {
        // Holds user ids, not profile ids, and skips duplicates. Example: loaded profiles with
        // user ids 5, 7 and 5, and current user 3, give [5, 7, 3].
        final List<Integer> ignoreUserIds = new LinkedList<>();
        if (loadedItems != null && !loadedItems.isEmpty())
            for (UserProfileItem item : loadedItems) {
                if (!ignoreUserIds.contains(item.getUserId()))
                    ignoreUserIds.add(item.getUserId());
            }
        if (!ignoreUserIds.contains(AuthenticationManager.getInstance().getUserId()))
            ignoreUserIds.add(AuthenticationManager.getInstance().getUserId());

        // The picker gets the ignore list and no callback.
        final OnboardingApprenticeSelectActor navigationActor = new OnboardingApprenticeSelectActor(ignoreUserIds, null);
        NavigationActorUtils.initActor(null, navigationActor, "");
        getNavigationController().navigateTo(navigationActor);
    }

    public void showMentoringRequests() {
        // The requests screen receives the added-apprentice callback given to this actor.
        final OnboardingApprenticesRequestsActor navigationActor = new OnboardingApprenticesRequestsActor(onApprenticeAddedClosure);
        NavigationActorUtils.initActor(null, navigationActor, "");
        getNavigationController().navigateTo(navigationActor);
    }

    /**
     * Counts the pending requests in both directions (blocks until counted): mentor-type requests
     * the current user sent and trainee-type requests addressed to the current user. Zero gives "".
     */
    public void loadMentoringRequestsCount() {
        final boolean[] awaitMonitor = new boolean[]{true};
        final Object monitor = new Object();

        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                synchronized (monitor) {
                    try {
                        // First branch: pending mentor-type requests authored by the current user.
                        // After or(): pending trainee-type requests addressed to the current user.
                        WhereQuery whereQuery = new WhereQuery()
                                .equals("authorId", AuthenticationManager.getInstance().getUserId().intValue())
                                .equals("type", OnboardingMentoringRequestItem.MentoringRequestType.mentor.toString())
                                .equals("status", OnboardingMentoringRequestItem.MentoringRequestState.pending.toString())
                                .or().equals("userId", AuthenticationManager.getInstance().getUserId().intValue())
                                .equals("type", OnboardingMentoringRequestItem.MentoringRequestType.trainee.toString())
                                .equals("status", OnboardingMentoringRequestItem.MentoringRequestState.pending.toString());
                        int requestsCount = CollectionManager.getItemsCount(OnboardingMentoringRequestItem.class, DataSettingsManager.DEFAULT_DS_MENTORING_REQUESTS_NAME, whereQuery);
                        // Example: 3 pending requests give "3"; 0 gives "".
                        mentoringRequestsCount = requestsCount > 0 ? String.valueOf(requestsCount) : "";
                    } finally {
                        // Runs in finally, so a failing query still releases the waiting caller;
                        // mentoringRequestsCount then keeps its old value.
                        awaitMonitor[0] = false;
                        monitor.notifyAll();
                    }
                }
            }
        });
        synchronized (monitor) {
            while (awaitMonitor[0]) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * Profile ids of the current user's apprentices, read from the current profile when empty.
     */
    @Nonnull
    public List<String> getApprenticesProfilesIds() {
        // Only an empty cache triggers a read, so for a user without related ids every call reads
        // the profile again.
        if (userProfilesIds.isEmpty()) {
            final UserProfileItem userProfile = UserProfileManager.getInstance().getCurrentUserProfile();
            if (userProfile != null && userProfile.getRelatedUserProfileIds() != null
                    && !userProfile.getRelatedUserProfileIds().isEmpty()) {
                // relatedUserProfileIds holds a JSON array of strings; for example ["p1","p2"]
                // becomes the list p1, p2.
                List<String> ids = new Gson().fromJson(userProfile.getRelatedUserProfileIds(), new TypeToken<List<String>>() {
                }.getType());
                // A JSON null leaves the cache empty.
                if (ids != null) {
                    userProfilesIds = new LinkedList<>(ids);
                }
            }
        }
        return userProfilesIds;
    }

    /**
     * Users who are not mentors see a placeholder instead of the list.
     */
    public boolean showUserPlaceholder() {
        UserProfileItem currentUser = UserProfileManager.getInstance().getCurrentUserProfile();
        // A missing profile counts as not a mentor.
        return currentUser == null || !currentUser.isMentor();
    }

    public String getUserPlaceholderTitle() {
        return getLocalizedString(LOCALIZATION_NOT_MENTOR_TEXT);
    }

    @Nonnull
    public String getMentoringRequestsCount() {
        // Never returns null to the view.
        return mentoringRequestsCount != null ? mentoringRequestsCount : "";
    }

    @Nonnull
    public String getTitle() {
        String title = getToolbarTitle();
        // A non-empty toolbar title is used; otherwise the actor's localized Title.
        return title != null && !title.isEmpty() ? title : getActorLocalizedString(LOCALIZATION_TITLE_TEXT);
    }

    public void setShowRemoveUserConfirmationClosure(@Nullable ExecuteWithParamsOnViewClosure<UserProfileItem, ExecuteWithParamOnViewClosure> showRemoveUserConfirmationClosure) {
        this.showRemoveUserConfirmationClosure = showRemoveUserConfirmationClosure;
    }
}
