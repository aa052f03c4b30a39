/*
 * Mentors' request screen built on the apprentices' request screen with the roles swapped.
 * Trainee-type requests count as sent. Each row shows the author of a mentor-type request or the
 * target user of a trainee-type one. Grouping, sorting, removal and the placeholders come
 * unchanged from the parent.
 */
package com.garnetec.core.mvna.actorviews;

import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.dal.dto.OnboardingMentoringRequestItem;
import com.garnetec.core.dal.dto.UserProfileItem;

import javax.annotation.Nonnull;

public class OnboardingMentorsRequestsActorView extends OnboardingApprenticesRequestsActorView {

    @Override
    protected UserProfileItem getRequestUserProfile(OnboardingMentoringRequestItem item) {
        UserProfileItem userProfile = null;
        switch (item.getRequestType()) {
            case mentor:
                userProfile = UserProfileManager.getInstance().getUserProfileFromCache(item.getAuthorId());
                break;
            case trainee:
                userProfile = UserProfileManager.getInstance().getUserProfileFromCache(item.getUserId());
                break;
        }
        return userProfile;
    }

    @Override
    protected OnboardingMentoringRequestItem.MentoringRequestType getSendedRequestType() {
        return OnboardingMentoringRequestItem.MentoringRequestType.trainee;
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        return "Запросы от наставников";
    }
}
