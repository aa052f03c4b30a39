/*
 * Mentors list screen: the apprentices list with only its fixed screen title changed.
 */
package com.garnetec.core.mvna.actorviews;

import javax.annotation.Nonnull;

public class OnboardingMentorsListActorView extends OnboardingApprenticesListActorView {
    @Nonnull
    @Override
    protected String getScreenTitle() {
        return "Мои наставники";
    }
}
