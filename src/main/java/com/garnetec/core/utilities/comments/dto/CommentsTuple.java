package com.garnetec.core.utilities.comments.dto;

import java.util.LinkedList;
import java.util.List;

/**
 * A page of comments (or of a thread) with the number of comments there are in all.
 */
public class CommentsTuple {
    private List<Comment> comments;
    private Integer totalCount;

    public List<Comment> getComments() {
        return comments != null ? comments : new LinkedList<Comment>();
    }

    public Integer getTotalCount() {
        return totalCount;
    }
}
