package com.garnetec.core.mvna.actorviews.adapters.dto;

import androidx.databinding.BaseObservable;

/**
 * Base of the rows of an onboarding task list: blocks, tasks and titles. Observable, so a row
 * rebinds when its item reports a change.
 */
public abstract class BaseOnboardingListItem extends BaseObservable {
}
