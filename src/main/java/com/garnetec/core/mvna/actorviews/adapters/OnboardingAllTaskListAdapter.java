package com.garnetec.core.mvna.actorviews.adapters;

import com.garnetec.core.mvna.actorviews.OnboardingTaskListActorView;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseOnboardingTaskListAdapter;

import javax.annotation.Nonnull;

/**
 * Adapter of a whole plan: block rows, each followed by its task rows while it is expanded.
 */
public class OnboardingAllTaskListAdapter extends BaseOnboardingTaskListAdapter {

    public OnboardingAllTaskListAdapter(@Nonnull OnboardingTaskListActorView actorView) {
        super(actorView);
    }
}
