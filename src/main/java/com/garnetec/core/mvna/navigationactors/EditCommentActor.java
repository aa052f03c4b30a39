/*
 * Edits an existing comment. initParams copies the comment id, text and thread id from the actor
 * settings, the view reads the text through getCommentText, and saveComment sends the new text to
 * CommentsManager and reports success through onCommentSavedClosure.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.comments.CommentsManager;

import javax.annotation.Nonnull;

public class EditCommentActor extends BaseNavigationActor {
    private static final String TAG = EditCommentActor.class.getSimpleName();
    /*
     * Названия параметров настроек актора
     */
    public static final String JSON_COMMENT_ID_KEY = "commentId";
    public static final String JSON_COMMENT_TEXT_KEY = "commentText";
    public static final String JSON_COMMENT_THREAD_ID_KEY = "threadId";

    /*
     * Инициализируемые параметры
     */
    private String commentId;
    private String commentText;
    private String commentThreadId;

    /*
     * Методы инициализации
     */
    @Override
    protected boolean initParams() {
        // Each key is optional, and a missing key leaves its field null.
        super.initParams();
        if (jsonDictionary.containsKey(JSON_COMMENT_ID_KEY)) {
            setCommentId(jsonDictionary.get(JSON_COMMENT_ID_KEY));
        }

        if (jsonDictionary.containsKey(JSON_COMMENT_TEXT_KEY)) {
            setCommentText(jsonDictionary.get(JSON_COMMENT_TEXT_KEY));
        }

        if (jsonDictionary.containsKey(JSON_COMMENT_THREAD_ID_KEY)) {
            setCommentThreadId(jsonDictionary.get(JSON_COMMENT_THREAD_ID_KEY));
        }
        return true;
    }

    @Override
    public void onNavigatedTo() {
        super.onNavigatedTo();
    }

    /*
     * Поля и методы взаимодействия
     */
    private ExecuteWithParamOnViewClosure<String> onCommentSavedClosure;

    public boolean saveComment(@Nonnull String comment) {
        // Example: with no thread id, "Why?" is sent with thread type "question". With thread id
        // "t1", or for text without "?", null is sent instead.
        String threadType = null;
        if (commentThreadId == null && comment.contains("?")) {
            threadType = "question";
        }

        // The closure runs only when editComment reports success, and the return value mirrors
        // that result.
        if (CommentsManager.getInstance().editComment(getCommentId(), comment, threadType)) {
            if (onCommentSavedClosure != null) {
                onCommentSavedClosure.execute(comment);
            }
            return true;
        }
        return false;
    }
    /*
     * Гетеры/сетеры
     */

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    @Nonnull
    public String getCommentText() {
        // A null text is replaced by an empty string and stored, so the Nonnull contract holds for
        // the view.
        if (this.commentText == null) {
            this.commentText = "";
        }
        return this.commentText;
    }

    public void setOnCommentSavedClosure(ExecuteWithParamOnViewClosure<String> onCommentSavedClosure) {
        this.onCommentSavedClosure = onCommentSavedClosure;
    }

    public void setCommentThreadId(String commentThreadId) {
        this.commentThreadId = commentThreadId;
    }
}
