/*
 * Lists the mentoring requests that concern the current user's mentors. These are trainee-type
 * requests the current user authored, or mentor-type requests addressed to the current user. It
 * supplies the received and sent section titles and shows a placeholder for users who are not
 * onboarding users.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.OnboardingMentoringRequestItem;
import com.garnetec.core.queries.WhereQuery;

import javax.annotation.Nonnull;

public class OnboardingMentorsRequestsActor extends OnboardingApprenticesRequestsActor {
    public static final String LOCALIZATION_NOT_ONBOARDING_USER_TEXT = "Onboarding.NotOnboardingUser";
    public static final String LOCALIZATION_WANT_TO_BE_YOUR_MENTOR_TITLE = "WantToBeYourMentorText";
    public static final String LOCALIZATION_YOU_SUGGESTED_TO_BE_YOUR_MENTOR_TITLE = "YouSuggestedToBeYourMentorText";

    public OnboardingMentorsRequestsActor() {
        // The parent receives null as its only constructor argument.
        super(null);
    }

    /**
     * No status clause is added here, unlike the pending-only count in OnboardingMentorsListActor,
     * so requests of every status match.
     */
    @Nonnull
    @Override
    protected WhereQuery setWhereCondition(WhereQuery query) {
        //mentors requests
        query.equals("authorId", AuthenticationManager.getInstance().getUserId().intValue())
                .equals("type", OnboardingMentoringRequestItem.MentoringRequestType.trainee.toString())
                //apprentices requests
                .or().equals("userId", AuthenticationManager.getInstance().getUserId().intValue())
                .equals("type", OnboardingMentoringRequestItem.MentoringRequestType.mentor.toString());

        return query;
    }

    @Override
    public boolean showUserPlaceholder() {
        return !UserProfileManager.getInstance().getCurrentUserProfile().isOnboardingUser();
    }

    @Override
    public String getUserPlaceholderTitle() {
        return getLocalizedString(LOCALIZATION_NOT_ONBOARDING_USER_TEXT);
    }

    @Override
    public String getReceivedRequestsTitle() {
        // Returns the localization key itself rather than text passed through getLocalizedString,
        // unlike getUserPlaceholderTitle.
        return LOCALIZATION_WANT_TO_BE_YOUR_MENTOR_TITLE;
    }

    @Override
    public String getSendedRequestsTitle() {
        return LOCALIZATION_YOU_SUGGESTED_TO_BE_YOUR_MENTOR_TITLE;
    }
}
