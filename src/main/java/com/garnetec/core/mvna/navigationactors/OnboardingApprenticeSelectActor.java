/*
 * Backs a searchable, infinitely scrolling catalog of onboarding user profiles from which the user
 * picks someone to send a mentoring request to. The overridden filter, where and order hooks build
 * the profile query. The filter hides excluded user ids and profiles that lack names or the
 * onboarding flag. Search matches first and last names, and results are ordered by last name, then
 * first name, with a similarity ranking added while searching. Each loaded page prefetches mentor
 * profiles and, when enabled, user activity. A selection goes to a view confirmation closure, and
 * sendMentoringRequest then shows a placeholder on success or offers a retry on most failures.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.OnboardingMentoringRequestItem;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.queries.OrderedQuery;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.OnboardingManager;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

public class OnboardingApprenticeSelectActor extends BaseCatalogActor<UserProfileItem> {

    private static final String TAG = OnboardingApprenticeSelectActor.class.getSimpleName();

    public static final String LOCALIZATION_TITLE_TEXT = "Title";
    public static final String LOCALIZATION_CONFIRMATION_TEXT = "ConfirmationText";
    public static final String LOCALIZATION_YES_BUTTON_TITLE = "Alert.YesButton";
    public static final String LOCALIZATION_CANCEL_BUTTON_TITLE = "Alert.CancelButton";
    public static final String LOCALIZATION_ALREADY_HAVE_MENTOR_TEXT = "AlreadyHaveMentorText";
    public static final String LOCALIZATION_OTHER_MENTORS_TEXT = "AndOthers";
    public static final String LOCALIZATION_PLACEHOLDER_TITLE = "RequestSentPlaceholder.Title";
    public static final String LOCALIZATION_PLACEHOLDER_SUBTITLE = "RequestSentPlaceholder.Text";
    public static final String LOCALIZATION_PLACEHOLDER_BUTTON = "RequestSentPlaceholder.Button";
    public static final String LOCALIZATION_NOT_MENTOR_TEXT = "Onboarding.NotMentor";

    private String title;

    private boolean addApprenticeProcess;
    private String groupId;

    /**
     * User ids that the filter condition excludes from the catalog.
     */
    protected Integer[] ignoreUserIds;

    /**
     * A null or empty list yields an array holding only the current user's id. A list such as [12,
     * 40] is copied into a two-element array, and then the current user is excluded only if
     * listed.
     */
    public OnboardingApprenticeSelectActor(List<Integer> ignoreUserIdsList, String groupId) {
        super(UserProfileItem.class);
        // The title is resolved here in the constructor, not in initParams.
        title = getActorLocalizedString(LOCALIZATION_TITLE_TEXT);
        this.groupId = groupId;
        if (ignoreUserIdsList != null && ignoreUserIdsList.size() > 0) {
            ignoreUserIds = new Integer[ignoreUserIdsList.size()];
            ignoreUserIdsList.toArray(ignoreUserIds);
        } else {
            ignoreUserIds = new Integer[]{AuthenticationManager.getInstance().getUserId()};
        }
    }

    @Override
    protected boolean initParams() {
        // Stays false if any configuration step throws; the exception is logged and false is
        // returned.
        boolean result = false;
        try {
            setSchemaId(UserProfileManager.getInstance().getProfileSchemaId());
            setIsSearchEnabled(true);
            setIsInfinityScrollEnabled(true);
            setTagsEnabled(OnboardingManager.getInstance().isColleagueFilterEnabled());
            // Filtering by company turns off all-tags matching; the same setting preselects the
            // current user's tags in getPreselectedTagItems.
            if (OnboardingManager.getInstance().isFilterColleaguesByCompany()) {
                setTagsFilterModeAll(false);
            }
            result = true;
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
        return result;
    }

    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery rootQuery) {
        // Each exists check is paired with a notEquals check so that profiles with missing or
        // empty names are both dropped; only profiles whose onboarding flag is true pass.
        WhereQuery whereQuery = new WhereQuery()
                .exists(UserProfileItem.USER_ID_FIELD)
                .notIn(UserProfileItem.USER_ID_FIELD, ignoreUserIds)
                .notEquals(UserProfileItem.FIRST_NAME_FIELD, "")
                .notEquals(UserProfileItem.LAST_NAME_FIELD, "")
                .exists(UserProfileItem.FIRST_NAME_FIELD)
                .exists(UserProfileItem.LAST_NAME_FIELD)
                .exists(UserProfileItem.ONBOARDING_USER_FIELD)
                .equals(UserProfileItem.ONBOARDING_USER_FIELD, true);
        // Adds the inherited field filter conditions to the same query before it becomes the
        // global condition.
        getFieldFilterCondition(whereQuery);
        return rootQuery.setGlobalCondition(whereQuery);
    }

    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery rootQuery) {
        // Name search is applied only for a non-empty search string.
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            rootQuery.search(new String[]{UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD}, getSearchWorldsArray());
        }
        // Profiles whose groupIds contain any ignored group are excluded.
        if (UserProfileManager.getInstance().getIgnoredUserGroupsIds() != null && !UserProfileManager.getInstance().getIgnoredUserGroupsIds().isEmpty()) {
            rootQuery.notContainsAny("groupIds", UserProfileManager.getInstance().getIgnoredUserGroupsIds().toArray());
        }
        rootQuery = getGroupsFilterCondition(rootQuery);
        return rootQuery;
    }

    @Nonnull
    @Override
    protected OrderedQuery setOrderByCondition(WhereQuery rootQuery) {
        OrderedQuery orderedQuery = rootQuery.orderBy(UserProfileItem.LAST_NAME_FIELD).thenBy(UserProfileItem.FIRST_NAME_FIELD);
        if (getSearchString() != null && !getSearchString().isEmpty()) {
            // Searching adds a descending similarity ranking weighted per field: first name 2,
            // last name 3, position 1 and company 1.
            orderedQuery = orderedQuery.addSimilarityOperation("desc",
                    new String[]{UserProfileItem.FIRST_NAME_FIELD, UserProfileItem.LAST_NAME_FIELD, UserProfileItem.POSITION_FIELD, UserProfileItem.COMPANY_FIELD},
                    new Integer[]{2, 3, 1, 1},
                    getSearchString());
        }
        return orderedQuery;
    }

    /**
     * Returns the list unchanged; only profiles with a user id contribute. All mentor ids are
     * requested in one batch, without removing duplicates, and user activity is fetched only when
     * the activity indicator is enabled.
     */
    @Override
    public List<UserProfileItem> preprocessLoadedItems(List<UserProfileItem> objects) {
        List<Integer> userIds = new ArrayList<>();
        List<String> mentorIds = new ArrayList<>();
        for (UserProfileItem userProfileItem : objects) {
            if (userProfileItem.getUserId() != null) {
                userIds.add(userProfileItem.getUserId());

                if (userProfileItem.getMentorIdsList() != null && !userProfileItem.getMentorIdsList().isEmpty())
                    mentorIds.addAll(userProfileItem.getMentorIdsList());
            }
        }

        if (!mentorIds.isEmpty())
            UserProfileManager.getInstance().getUserProfiles(mentorIds.toArray(new String[0]));

        if (UserProfileManager.getInstance().isActivityIndicatorEnabled() && !userIds.isEmpty()) {
            UserProfileManager.getInstance().getUsersActivity(userIds);
            userIds.clear();
        }

        return objects;
    }

    @Override
    public List<TagItem> getPreselectedTagItems() {
        // When filtering by company, the current user's tags are added to the inherited
        // preselection; a new list is created if the base returns null.
        List<TagItem> preselectedTagItems = super.getPreselectedTagItems();
        if (OnboardingManager.getInstance().isFilterColleaguesByCompany()) {
            UserProfileItem currentUser = UserProfileManager.getInstance().getCurrentUserProfile();
            if (currentUser != null && currentUser.getTags() != null && !currentUser.getTags().isEmpty()) {
                if (preselectedTagItems == null) {
                    preselectedTagItems = new LinkedList<>();
                }
                preselectedTagItems.addAll(currentUser.getTags());
            }
        }
        return preselectedTagItems;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only asks the view to confirm the choice; the request itself is sent by
     * sendMentoringRequest.
     */
    public void memberSelected(final UserProfileItem user) {
        if (showAddUserConfirmationClosure != null) {
            showAddUserConfirmationClosure.execute(user);
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Set by the view; receives the chosen profile so it can ask for confirmation.
     */
    private ExecuteWithParamOnViewClosure<UserProfileItem> showAddUserConfirmationClosure;

    public void setShowAddUserConfirmationClosure(ExecuteWithParamOnViewClosure showAddUserConfirmationClosure) {
        this.showAddUserConfirmationClosure = showAddUserConfirmationClosure;
    }

    /**
     * Executed after a mentoring request succeeds.
     */
    protected ExecuteOnViewClosure showSendedMentoringRequestPlaceholderClosure;

    public void setShowSendedMentoringRequestPlaceholderClosure(ExecuteOnViewClosure showSendedMentoringRequestPlaceholderClosure) {
        this.showSendedMentoringRequestPlaceholderClosure = showSendedMentoringRequestPlaceholderClosure;
    }

    /**
     * Sends a mentor-type request for the chosen user's id with the session attached. On success
     * it shows the placeholder and clears the add flag. A 401 or 404 response gets no handling
     * here. Any other failure is logged and shows a retry dialog: the positive button resends for
     * the same profile, and the negative button clears the flag.
     */
    public void sendMentoringRequest(@Nonnull final UserProfileItem userProfileItem) {
        final RestServiceRequest request = GarnetecServiceClient.getOnboardingMentoringRequest(userProfileItem.getUserId(), OnboardingMentoringRequestItem.MentoringRequestType.mentor);
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                if (result.getSuccess()) {
                    if (showSendedMentoringRequestPlaceholderClosure != null) {
                        showSendedMentoringRequestPlaceholderClosure.execute();
                    }
                    setAddUserProcess(false);
                } else if (result.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED && result.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                    GarnetecLogger.logError(TAG, result.getWebException());
                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                        @Override
                        public void onPositive() {
                            sendMentoringRequest(userProfileItem);
                        }

                        @Override
                        public void onNegative() {
                            setAddUserProcess(false);
                        }
                    }, request, result);
                }
            }
        });
    }

    public boolean showUserPlaceholder() {
        return !UserProfileManager.getInstance().getCurrentUserProfile().isMentor();
    }

    public String getUserPlaceholderTitle() {
        return getLocalizedString(LOCALIZATION_NOT_MENTOR_TEXT);
    }

    /**
     * sendMentoringRequest clears this flag after a success or after a declined retry.
     */
    public void setAddUserProcess(boolean addApprenticeProcess) {
        this.addApprenticeProcess = addApprenticeProcess;
    }

    public boolean getAddApprenticeProcess() {
        return addApprenticeProcess;
    }

    public boolean showExistMentorIndicator() {
        return true;
    }
}
