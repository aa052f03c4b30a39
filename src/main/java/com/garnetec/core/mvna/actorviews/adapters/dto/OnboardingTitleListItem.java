package com.garnetec.core.mvna.actorviews.adapters.dto;

import javax.annotation.Nonnull;

/**
 * Title row of an onboarding task list (e.g. above the favourite tasks).
 */
public class OnboardingTitleListItem extends BaseOnboardingListItem {

    private final String title;

    public OnboardingTitleListItem(@Nonnull String title) {
        this.title = title;
    }

    @Nonnull
    public String getTitle() {
        return title;
    }
}
