package com.garnetec.core.controls.comments.dto;

import android.view.View;

import androidx.databinding.BaseObservable;

import javax.annotation.Nullable;

/**
 * A row of the comments list: a comment or one of the list's own rows (buttons, placeholder,
 * loading indicator). The adapter hands each item the view it is bound to.
 */
public class CommentListItem extends BaseObservable {

    @Nullable
    private transient View itemView;

    public void setView(@Nullable View itemView) {
        this.itemView = itemView;
    }

    @Nullable
    public View getItemView() {
        return itemView;
    }

    /**
     * Fills the values the row shows before it is bound. Called off the UI thread.
     */
    public void prepareForShow() {
    }
}
