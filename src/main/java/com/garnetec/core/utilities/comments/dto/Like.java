package com.garnetec.core.utilities.comments.dto;

/**
 * Likes of a comment: the current user's rating (1 liked, 0 or null not) and the number of likes.
 */
public class Like {
    private Integer rating;
    private Integer count;

    public Integer getRating() {
        return rating != null ? rating : 0;
    }

    public Integer getCount() {
        return count != null ? count : 0;
    }
}
