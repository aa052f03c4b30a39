package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

import javax.annotation.Nonnull;

/**
 * Stands in for an actor whose type is unknown, whose configuration is missing or whose
 * initialisation failed. Its screen offers to reload the configuration.
 */
public class FallbackActor extends BaseNavigationActor {

    public static final String LOCALIZATION_TITLE_KEY = "Title";

    @Nonnull
    public String getPageTitle() {
        return getActorLocalizedString(LOCALIZATION_TITLE_KEY);
    }
}
