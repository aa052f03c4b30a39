package com.garnetec.core.mvna.actorviews.adapters.dto;

import com.garnetec.core.dal.dto.UserProfileItem;

import javax.annotation.Nullable;

/**
 * A chat row written by (or about) a user whose profile can be opened.
 */
public interface AuthorProfileMessageItem {
    @Nullable
    UserProfileItem getAuthorProfile();
}
