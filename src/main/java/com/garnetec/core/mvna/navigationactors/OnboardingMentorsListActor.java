/*
 * Lists the current user's mentors and supports removing one, adding one through
 * OnboardingMentorSelectActor, and opening the mentoring requests screen. The list query is
 * assembled from three overrides. setFilterCondition keeps mentor-flagged profiles with names,
 * setWhereCondition matches the cached mentor ids or profiles that list the current user as an
 * apprentice, and setOrderByCondition sorts by name and adds similarity ranking while a search is
 * active. userProfilesIds caches the mentor ids: getMentorsProfilesIds fills it lazily and
 * removeUser clears it. removeUser and loadMentoringRequestsCount block their caller on a local
 * monitor until the callback or background task clears a flag, or until the waiting thread is
 * interrupted.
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

import java.net.HttpURLConnection;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class OnboardingMentorsListActor extends OnboardingApprenticesListActor {
    public static final String LOCALIZATION_NOT_ONBOARDING_USER_TEXT = "Onboarding.NotOnboardingUser";
    private static final String TAG = OnboardingMentorsListActor.class.getSimpleName();

    public OnboardingMentorsListActor() {
        super();
    }

    public OnboardingMentorsListActor(@Nonnull ExecuteWithParamOnViewClosure<UserProfileItem> onItemDetailsClosure,
                                      @Nullable ExecuteWithParamOnViewClosure<UserProfileItem> onNotifyClosure) {
        super(onItemDetailsClosure, onNotifyClosure);
    }

    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery query) {
        // This matches the filter in OnboardingMentorSelectActor except that no user ids are
        // excluded, because this list shows existing mentors.
        WhereQuery where = new WhereQuery()
                .exists(UserProfileItem.USER_ID_FIELD)
                .notEquals(UserProfileItem.FIRST_NAME_FIELD, "")
                .notEquals(UserProfileItem.LAST_NAME_FIELD, "")
                .exists(UserProfileItem.FIRST_NAME_FIELD)
                .exists(UserProfileItem.LAST_NAME_FIELD)
                //filter only mentors
                .exists(UserProfileItem.MENTOR_USER_FIELD)
                .equals(UserProfileItem.MENTOR_USER_FIELD, true);
        getFieldFilterCondition(where);
        return query.setGlobalCondition(where);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery query) {
        UserProfileItem currentUser = UserProfileManager.getInstance().getCurrentUserProfile(true);
        WhereQuery where;
        // getMentorsProfilesIds runs twice on this line, and the second call returns the cache
        // filled by the first. For example, with mentor ids a and b the query becomes: id in (a,
        // b) or apprentices ids contain the current user's id.
        String[] profilesIds = getMentorsProfilesIds().toArray(new String[getMentorsProfilesIds().size()]);
        // With no cached mentor ids, only the reverse link is used: profiles whose apprentices ids
        // contain the current user's id.
        if (profilesIds.length > 0) {
            where = query.in("id", profilesIds).or()
                    .exists(UserProfileItem.APPRENTICES_IDS_FIELD)
                    .contains(UserProfileItem.APPRENTICES_IDS_FIELD, new String[]{currentUser.getId()});
        } else {
            where = query.exists(UserProfileItem.APPRENTICES_IDS_FIELD)
                    .contains(UserProfileItem.APPRENTICES_IDS_FIELD, new String[]{currentUser.getId()});
        }

        // The name search is added only for a non-empty search string, so an empty string lists
        // all matching mentors.
        if (getSearchString() != null && !getSearchString().isEmpty())
            where = where.search(new String[]{UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD},
                    getSearchWorldsArray());
        return where;
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery query) {
        OrderedQuery orderQuery = query.orderBy(UserProfileItem.LAST_NAME_FIELD).thenBy(UserProfileItem.FIRST_NAME_FIELD);
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            // The weight array pairs with the field array by position: first name 2, last name 3,
            // position 1, company 1. Ranking is descending and is added after the name ordering.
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

    @Override
    public void removeUser(@Nonnull final UserProfileItem userProfileItem, @Nullable final ExecuteWithParamOnViewClosure onApprenticeRemovedClosure) {
        // A one-element array holds the wait flag because the anonymous listener can only capture
        // effectively final locals, yet it must still change the flag.
        final boolean[] awaitMonitor = new boolean[]{true};
        final Object monitor = new Object();

        final RestServiceRequest request = GarnetecServiceClient.getOnboardingRemoveMentorRequest(userProfileItem.getUserId());

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    // The success path runs under the monitor. It notifies the caller's closure,
                    // drops the removed profile from loadedItems by matching id, and resets the id
                    // cache before reloading. Only then does it release the waiting thread.
                    synchronized (monitor) {
                        if (onApprenticeRemovedClosure != null)
                            onApprenticeRemovedClosure.execute(userProfileItem);
                        if (loadedItems != null && !loadedItems.isEmpty()) {
                            final int index = IterableUtils.indexOf(loadedItems, new Predicate<UserProfileItem>() {
                                @Override
                                public boolean evaluate(UserProfileItem item) {
                                    return item.getId().equals(userProfileItem.getId());
                                }
                            });
                            // indexOf returns -1 when no loaded item matches, and in that case
                            // nothing is removed.
                            if (index >= 0)
                                loadedItems.remove(index);
                        }
                        // Clearing the cache makes the next getMentorsProfilesIds call read the
                        // mentor ids from the current profile again.
                        userProfilesIds.clear();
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
                    // For any other failure the waiting thread stays blocked until the user
                    // presses one of the retry dialog buttons.
                    GarnetecLogger.logError(TAG, result.getWebException());
                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                        @Override
                        public void onPositive() {
                            synchronized (monitor) {
                                // The nested removeUser waits on its own monitor while this one is
                                // still held. The outer waiter therefore resumes only after the
                                // retry has finished.
                                removeUser(userProfileItem, onApprenticeRemovedClosure);
                                awaitMonitor[0] = false;
                                monitor.notifyAll();
                            }
                        }

                        @Override
                        public void onNegative() {
                            synchronized (monitor) {
                                awaitMonitor[0] = false;
                                monitor.notifyAll();
                            }
                        }
                    }, request, result);
                }
            }
        });

        // The loop guards against spurious wakeups. On interrupt it restores the interrupt flag
        // and returns without knowing whether the removal succeeded.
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

    @Override
    public void addUser() {
        // Collects the user ids of the loaded mentors without duplicates, then adds the current
        // user's id, so the selection screen hides existing mentors and the user themself. For
        // example, loaded ids 7, 9, 7 and current id 3 give [7, 9, 3].
        final List<Integer> ignoreUserIds = new LinkedList<>();
        if (loadedItems != null && !loadedItems.isEmpty())
            for (UserProfileItem item : loadedItems) {
                if (!ignoreUserIds.contains(item.getUserId()))
                    ignoreUserIds.add(item.getUserId());
            }
        if (!ignoreUserIds.contains(AuthenticationManager.getInstance().getUserId()))
            ignoreUserIds.add(AuthenticationManager.getInstance().getUserId());

        // The selection screen starts with a null search string, so its search clauses are skipped
        // at first.
        final OnboardingMentorSelectActor navigationActor = new OnboardingMentorSelectActor(ignoreUserIds, null);
        NavigationActorUtils.initActor(null, navigationActor, "");
        getNavigationController().navigateTo(navigationActor);
    }

    @Override
    public void showMentoringRequests() {
        final OnboardingMentorsRequestsActor navigationActor = new OnboardingMentorsRequestsActor();
        NavigationActorUtils.initActor(null, navigationActor, "");
        getNavigationController().navigateTo(navigationActor);
    }

    @Nonnull
    public List<String> getMentorsProfilesIds() {
        // The cache is refilled only while it is empty. A profile with a null or empty mentor list
        // leaves it unchanged.
        if (userProfilesIds.isEmpty()) {
            final UserProfileItem userProfile = UserProfileManager.getInstance().getCurrentUserProfile();
            if (userProfile != null && userProfile.getMentorIdsList() != null &&
                    !userProfile.getMentorIdsList().isEmpty()) {
                userProfilesIds = userProfile.getMentorIdsList();
                if (userProfilesIds == null)
                    userProfilesIds = new LinkedList<>();
            }
        }
        return userProfilesIds;
    }

    @Override
    public void loadMentoringRequestsCount() {
        // Counts pending requests on a background thread: trainee-type requests the current user
        // authored, plus mentor-type requests addressed to the current user. A count of 3 is
        // stored as "3", and a count of 0 as "".
        final Class requestsItemClass = OnboardingMentoringRequestItem.class;
        final boolean[] awaitMonitor = new boolean[]{true};
        final Object monitor = new Object();

        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                // The background task holds the monitor for the whole query, so the caller wakes
                // only after mentoringRequestsCount has been set.
                synchronized (monitor) {
                    WhereQuery whereQuery = new WhereQuery()
                            //mentors requests
                            .equals("authorId", AuthenticationManager.getInstance().getUserId().intValue())
                            .equals("type", OnboardingMentoringRequestItem.MentoringRequestType.trainee.toString())
                            .equals("status", OnboardingMentoringRequestItem.MentoringRequestState.pending.toString())
                            //apprentices requests
                            .or().equals("userId", AuthenticationManager.getInstance().getUserId().intValue())
                            .equals("type", OnboardingMentoringRequestItem.MentoringRequestType.mentor.toString())
                            .equals("status", OnboardingMentoringRequestItem.MentoringRequestState.pending.toString());
                    int requestsCount = CollectionManager.getItemsCount(requestsItemClass, DataSettingsManager.DEFAULT_DS_MENTORING_REQUESTS_NAME, whereQuery);
                    if (requestsCount > 0)
                        mentoringRequestsCount = String.valueOf(requestsCount);
                    else
                        mentoringRequestsCount = "";
                    awaitMonitor[0] = false;
                    monitor.notifyAll();
                }
            }
        });
        // The caller blocks here until the background task clears the flag. On interrupt it
        // returns and leaves mentoringRequestsCount unchanged.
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

    @Override
    public boolean showUserPlaceholder() {
        // The placeholder appears for users who are not onboarding users, as in the other
        // onboarding mentor actors.
        return !UserProfileManager.getInstance().getCurrentUserProfile().isOnboardingUser();
    }

    @Override
    public String getUserPlaceholderTitle() {
        return getLocalizedString(LOCALIZATION_NOT_ONBOARDING_USER_TEXT);
    }

}
