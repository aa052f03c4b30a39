/*
 * Shows the profiles the current user may pick as a mentor and sends the chosen one a mentoring
 * request. It keeps its parent's flow and replaces only the query filter, the send step and a few
 * display flags. The filter keeps mentor-flagged profiles with both names filled in and leaves out
 * every user id in ignoreUserIds. Sending goes through the session-aware request path, and a
 * failed send can be retried from a dialog.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.OnboardingMentoringRequestItem;
import com.garnetec.core.dal.dto.UserProfileItem;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.queries.WhereQuery;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;

import java.net.HttpURLConnection;
import java.util.List;

import javax.annotation.Nonnull;

public class OnboardingMentorSelectActor extends OnboardingApprenticeSelectActor {
    public static final String LOCALIZATION_NOT_ONBOARDING_USER_TEXT = "Onboarding.NotOnboardingUser";
    private static final String TAG = OnboardingMentorSelectActor.class.getSimpleName();

    public OnboardingMentorSelectActor(List<Integer> ignoreUserIds, String searchString) {
        super(ignoreUserIds, searchString);
    }

    @Nonnull
    @Override
    protected WhereQuery setFilterCondition(WhereQuery query) {
        // All clauses are chained with no or(), so a profile must match every one of them: it has
        // a user id outside ignoreUserIds, both names exist and are not empty, and the mentor flag
        // exists and is true.
        WhereQuery where = new WhereQuery()
                .exists(UserProfileItem.USER_ID_FIELD)
                .notIn(UserProfileItem.USER_ID_FIELD, ignoreUserIds)
                .notEquals(UserProfileItem.FIRST_NAME_FIELD, "")
                .notEquals(UserProfileItem.LAST_NAME_FIELD, "")
                .exists(UserProfileItem.FIRST_NAME_FIELD)
                .exists(UserProfileItem.LAST_NAME_FIELD)
                //filter only mentor for select
                .exists(UserProfileItem.MENTOR_USER_FIELD)
                .equals(UserProfileItem.MENTOR_USER_FIELD, true);
        // getFieldFilterCondition receives the same builder before it becomes the global
        // condition, so whatever it adds applies together with the mentor filter.
        getFieldFilterCondition(where);
        return query.setGlobalCondition(where);
    }

    @Override
    public void sendMentoringRequest(@Nonnull final UserProfileItem userProfileItem) {
        // The request is of type trainee. OnboardingMentorsListActor counts this type, when the
        // current user is its author, as a request sent toward a mentor.
        final RestServiceRequest request = GarnetecServiceClient.getOnboardingMentoringRequest(userProfileItem.getUserId(), OnboardingMentoringRequestItem.MentoringRequestType.trainee);

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                // On success the placeholder closure runs only if it has been set, and the
                // add-user flag is then cleared.
                if (result.getSuccess()) {
                    if (showSendedMentoringRequestPlaceholderClosure != null)
                        showSendedMentoringRequestPlaceholderClosure.execute();

                    setAddUserProcess(false);
                } else if (result.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED && result.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                    GarnetecLogger.logError(TAG, result.getWebException());
                    NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                        @Override
                        public void onPositive() {
                            // A retry calls this method again with the same profile, so a new
                            // request object is built for each attempt.
                            sendMentoringRequest(userProfileItem);
                        }

                        @Override
                        public void onNegative() {
                            // Declining the retry clears the add-user flag so the screen leaves
                            // its adding state.
                            setAddUserProcess(false);
                        }
                    }, request, result);
                }
            }
        });
    }

    @Override
    public boolean showUserPlaceholder() {
        // The placeholder appears when the current user is not an onboarding user. This relies on
        // a current profile being available.
        return !UserProfileManager.getInstance().getCurrentUserProfile().isOnboardingUser();
    }

    @Override
    public String getUserPlaceholderTitle() {
        return getLocalizedString(LOCALIZATION_NOT_ONBOARDING_USER_TEXT);
    }

    @Override
    public boolean showExistMentorIndicator() {
        // The exist-mentor indicator is hidden in this selection list.
        return false;
    }

}
