package com.garnetec.core.controls.comments.dto;

import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.comments.dto.Comment;

import javax.annotation.Nonnull;

/**
 * Row under an expanded thread that collapses it to its last replies again.
 */
public class HideSecondCommentsButton extends CommentListItem {

    @Nonnull
    private final Comment threadComment;

    public HideSecondCommentsButton(@Nonnull Comment threadComment) {
        this.threadComment = threadComment;
    }

    @Nonnull
    public Comment getThreadComment() {
        return threadComment;
    }

    public String getText() {
        return LocalizationManager.getLocalizedString("Comments", "HideReplies");
    }
}
