package com.garnetec.core.controls.comments.dto;

import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.comments.dto.Comment;

import javax.annotation.Nullable;

/**
 * Row that loads the older comments: of the first level when threadComment is null, otherwise the
 * earlier replies of that comment's thread.
 */
public class LoadMoreCommentsButton extends CommentListItem {

    @Nullable
    private final Comment threadComment;

    public LoadMoreCommentsButton(@Nullable Comment threadComment) {
        this.threadComment = threadComment;
    }

    @Nullable
    public Comment getThreadComment() {
        return threadComment;
    }

    public boolean isThreadButton() {
        return threadComment != null;
    }

    public String getText() {
        return isThreadButton()
                ? LocalizationManager.getLocalizedString("Comments", "ShowPreviousReplies")
                : LocalizationManager.getLocalizedString("Comments", "ShowPreviousComments");
    }
}
