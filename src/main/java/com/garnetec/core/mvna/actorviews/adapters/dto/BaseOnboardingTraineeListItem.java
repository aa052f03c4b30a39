package com.garnetec.core.mvna.actorviews.adapters.dto;

/**
 * Base of the items of the mentor's trainee strip: the "add apprentice" item and the trainees.
 */
public abstract class BaseOnboardingTraineeListItem {
}
