/*
 * Mentor selection screen that reuses the apprentice selection screen, confirms a chosen user with
 * the plain confirmation, and shows its own fixed title.
 */
package com.garnetec.core.mvna.actorviews;

import com.garnetec.core.dal.dto.UserProfileItem;

import javax.annotation.Nonnull;

public class OnboardingMentorSelectActorView extends OnboardingApprenticeSelectActorView {
    @Override
    protected void showAddUserConfirmationWithMentorInfo(UserProfileItem user) {
        showAddUserConfirmation(user);
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        return "Добавить наставника";
    }
}
