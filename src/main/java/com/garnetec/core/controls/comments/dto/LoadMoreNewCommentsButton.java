package com.garnetec.core.controls.comments.dto;

import com.garnetec.core.utilities.LocalizationManager;

/**
 * Row at the end of the first level that loads the comments newer than the last one shown (the
 * list was opened at a given comment).
 */
public class LoadMoreNewCommentsButton extends CommentListItem {

    public String getText() {
        return LocalizationManager.getLocalizedString("Comments", "ShowNextComments");
    }
}
