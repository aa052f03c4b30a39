/*
 * Keeps the comment list of one object in step with the server and lays it out as one flat
 * sequence of rows: first-level comments, their replies, and button rows for older pages, earlier
 * replies, hiding a thread and replying. Binding setters feed isReady, and loadIfReady starts
 * reloadComments once for each schemaId/objectId pair. Every server call runs on a background
 * thread through ThreadExecutorManager, using copies of the fields taken before submitting.
 * Results come back through runOnUi and edit the adapter's items on the main thread. Threads are
 * found by scanning neighbouring rows with isReplyOf, because the list holds no nesting.
 */
package com.garnetec.core.controls.comments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.controls.comments.dto.CommentListItem;
import com.garnetec.core.controls.comments.dto.HideSecondCommentsButton;
import com.garnetec.core.controls.comments.dto.LoadMoreCommentsButton;
import com.garnetec.core.controls.comments.dto.LoadMoreNewCommentsButton;
import com.garnetec.core.controls.mentionusers.EditTextWithMentionUser;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseUserProfilePageActor;
import com.garnetec.core.mvna.navigationactors.EditCommentActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.ExternalAppsManager;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.comments.CommentsManager;
import com.garnetec.core.utilities.comments.dto.Comment;
import com.garnetec.core.utilities.comments.dto.CommentsTuple;
import com.garnetec.core.utilities.comments.dto.Like;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The comments of one object (schemaId + objectId) on a page: first-level comments with the last
 * replies of their threads, older comments and whole threads on demand, and the comment form
 * (partial_comments_edit) and delete indicator (partial_comments_delete_indicator) of the page,
 * which are bound with this view. The list loads once the object, the navigation actor and the
 * enabled flag are known. Edit starts EditCommentActor; copy, edit and delete are offered in the
 * context menu of a comment (edit and delete for the author only).
 */
public class CommentsRecyclerView extends RecyclerView {

    private static final String TAG = CommentsRecyclerView.class.getSimpleName();

    /**
     * Size of the first page that reloadComments asks for; the older and newer page requests in
     * loadMoreComments and loadMoreNewComments pass no size of their own.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Replies of a thread shown while it is collapsed (the server sends the last ones).
     */
    private static final int COLLAPSED_THREAD_SIZE = 2;

    /**
     * Filled from the navigation actor in setNavigationActor and keeps 0 until one is set; it is
     * public so that layouts can bind to it.
     */
    public ObservableField<Integer> accentColor = new ObservableField<>(0);
    public ObservableField<Integer> textAccentColor = new ObservableField<>(0);
    /**
     * Shown by partial_comments_delete_indicator while a comment is being deleted.
     */
    public ObservableBoolean deleting = new ObservableBoolean(false);
    /**
     * "Reply to …" line of the comment form; null while a first-level comment is written.
     */
    public ObservableField<String> replyTitle = new ObservableField<>();

    /**
     * Owns the row list that every method here reads and edits; it is created with a reference
     * back to this view.
     */
    private final CommentsRecyclerViewAdapter adapter;
    /**
     * Main-thread handler that runOnUi posts to when it is called from a background thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private BaseNavigationActor navigationActor;
    private String schemaId;
    private String objectId;
    /**
     * Id of the comment that scrollToOpenedComment looks for after a reload; setting it does not
     * reload the list.
     */
    private String commentId;
    private boolean scrollToCommentOnOpen;
    private boolean enabledForItem;
    @Nullable
    private String commentsType;
    @Nullable
    private ExecuteOnViewClosure onCommentsLoadedClosure;

    /**
     * schemaId/objectId of the last load; a change of the object loads the list again.
     */
    private String loadedKey;
    /**
     * Set while a page request is running; loadMoreComments and loadMoreNewComments refuse to
     * start while it is set, but reloadComments sets it without checking it.
     */
    private boolean loading;
    /**
     * Stops a second sendComment from starting while one is running; the main thread clears it
     * after both success and failure.
     */
    private boolean sending;
    @Nullable
    private Comment contextMenuItem;
    /**
     * First-level comment whose thread the next comment goes to; null for a first-level comment.
     */
    @Nullable
    private Comment replyThread;
    /**
     * Server total from the last reload, raised by one for each comment added through
     * addCreatedComment.
     */
    private int totalCount;

    public CommentsRecyclerView(@Nonnull Context context) {
        this(context, null);
    }

    public CommentsRecyclerView(@Nonnull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentsRecyclerView(@Nonnull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Nested scrolling is off, so the enclosing NestedScrollView scrolls the whole page and
        // this list lays out all of its rows inside it.
        setLayoutManager(new LinearLayoutManager(context));
        setNestedScrollingEnabled(false);
        adapter = new CommentsRecyclerViewAdapter(new ArrayList<CommentListItem>(), this);
        setAdapter(adapter);
    }

    // region settings (bindings and page views)

    public void setNavigationActor(@Nullable BaseNavigationActor navigationActor) {
        // The actor supplies the accent colours and is also the owner passed with every background
        // task, so isReady requires it.
        this.navigationActor = navigationActor;
        if (navigationActor != null) {
            accentColor.set(navigationActor.getAccentColor());
            textAccentColor.set(navigationActor.getAccentTextColor());
        }
        loadIfReady();
    }

    public void setSchemaId(@Nullable String schemaId) {
        this.schemaId = schemaId;
        loadIfReady();
    }

    public void setObjectId(@Nullable String objectId) {
        this.objectId = objectId;
        loadIfReady();
    }

    public void setCommentId(@Nullable String commentId) {
        this.commentId = commentId;
    }

    public void setScrollToCommentOnOpen(boolean scrollToCommentOnOpen) {
        this.scrollToCommentOnOpen = scrollToCommentOnOpen;
    }

    public void setEnabledForItem(boolean enabledForItem) {
        this.enabledForItem = enabledForItem;
        loadIfReady();
    }

    /**
     * Type filter of the list (e.g. "question"); takes effect with the next reloadComments.
     */
    public void setCommentsType(@Nullable String commentsType) {
        this.commentsType = commentsType;
    }

    public void setOnCommentsLoadedClosure(@Nullable ExecuteOnViewClosure onCommentsLoadedClosure) {
        this.onCommentsLoadedClosure = onCommentsLoadedClosure;
    }

    public void setContextMenuItem(@Nullable Comment contextMenuItem) {
        this.contextMenuItem = contextMenuItem;
    }

    @Nullable
    public Comment getContextMenuItem() {
        return contextMenuItem;
    }

    @Nonnull
    public CommentsRecyclerViewAdapter getCommentsAdapter() {
        return adapter;
    }

    // endregion

    // region loading

    private boolean isReady() {
        return navigationActor != null && enabledForItem
                && schemaId != null && !schemaId.isEmpty() && objectId != null && !objectId.isEmpty();
    }

    private void loadIfReady() {
        // The key check keeps repeated setter calls for the same object from reloading. For
        // example, after schemaId "a" and objectId "1" have loaded, loadedKey is "a/1", so calling
        // setEnabledForItem(true) again does nothing.
        if (isReady() && !(schemaId + "/" + objectId).equals(loadedKey)) {
            reloadComments(true);
        }
    }

    /**
     * Loads the newest page of first-level comments with the last replies of their threads.
     * With showLoading the list shows the loading row until the page arrives.
     */
    public void reloadComments(boolean showLoading) {
        if (!isReady()) {
            return;
        }
        // The key is recorded before the request, so a later loadIfReady for the same object does
        // not start a second load, and the callback can spot a stale reply.
        loadedKey = schemaId + "/" + objectId;
        loading = true;
        if (showLoading) {
            List<CommentListItem> items = new ArrayList<>();
            items.add(new CommentsRecyclerViewAdapter.CommentsInfiniteScrollItem());
            // This replaces whatever rows were shown with the single infinite-scroll row; without
            // showLoading the old rows stay until the new page arrives.
            adapter.setItems(items);
        }
        // The values are copied into finals, so a setter called while the request runs cannot
        // change what this request asks for.
        final String schema = schemaId;
        final String object = objectId;
        final String type = commentsType;
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                final CommentsTuple tuple = CommentsManager.getInstance().getComments(schema, object, null, null, type, null, 0, PAGE_SIZE);
                final List<CommentListItem> items = new ArrayList<>();
                int count = 0;
                if (tuple != null) {
                    // A missing total counts as 0, which also means no "older comments" button is
                    // added.
                    count = tuple.getTotalCount() != null ? tuple.getTotalCount() : 0;
                    // More comments on the server than in this page means older ones exist, so the
                    // button goes at the top. For example, a total of 45 with 20 received adds the
                    // button.
                    if (count > tuple.getComments().size()) {
                        items.add(new LoadMoreCommentsButton(null));
                    }
                    for (Comment comment : tuple.getComments()) {
                        items.addAll(firstLevelRows(comment));
                    }
                }
                // An empty page and a failed request (null tuple) both end up showing the
                // localized placeholder row.
                if (items.isEmpty()) {
                    items.add(placeholder());
                }
                final int total = count;
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result when the object changed while this request ran, so an
                        // old object's comments never replace the new list. loading then stays as
                        // the newer reload set it.
                        if (!(schema + "/" + object).equals(loadedKey)) {
                            return;
                        }
                        totalCount = total;
                        loading = false;
                        adapter.setItems(items);
                        // Runs after setItems, so findComment can see the newly loaded rows.
                        scrollToOpenedComment();
                        if (onCommentsLoadedClosure != null) {
                            onCommentsLoadedClosure.execute();
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the page of first-level comments older than the first one shown, in place of the
     * button. With a thread comment: loads the whole thread, in place of its collapsed replies.
     */
    public void loadMoreComments(@Nonnull final LoadMoreCommentsButton button) {
        // Only one page load runs at a time; a second tap on a button while a load runs is
        // ignored.
        if (loading || !isReady()) {
            return;
        }
        loading = true;
        final String schema = schemaId;
        final String object = objectId;
        final String type = commentsType;
        final Comment thread = button.getThreadComment();
        // The anchor for the older page is the first first-level comment shown, and the
        // first-level count is taken now, on the main thread, before the rows change.
        final String firstId = firstFirstLevelCommentId();
        final int firstLevel = countFirstLevel();
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                final List<CommentListItem> rows = new ArrayList<>();
                if (thread != null) {
                    // The thread request fetches all replies; the rows end with a "hide" button so
                    // that hideSecondComments can collapse them again.
                    CommentsTuple replies = CommentsManager.getInstance().getThreadComments(schema, object, thread.getId());
                    if (replies != null) {
                        for (Comment reply : replies.getComments()) {
                            prepare(reply);
                            rows.add(reply);
                        }
                        rows.add(new HideSecondCommentsButton(thread));
                    }
                } else {
                    // With no first-level comment shown there is no anchor, so no request is made
                    // and the button is simply removed.
                    CommentsTuple page = firstId == null ? null
                            : CommentsManager.getInstance().getComments(schema, object, firstId, type, CommentsManager.Directions.Older);
                    if (page != null) {
                        // The comparison counts first-level comments only. For example, with a
                        // total of 45, 20 shown and 20 received, shown is 40, so a new button goes
                        // on top of the new rows.
                        int shown = firstLevel + page.getComments().size();
                        if (page.getTotalCount() != null && page.getTotalCount() > shown) {
                            rows.add(new LoadMoreCommentsButton(null));
                        }
                        for (Comment comment : page.getComments()) {
                            rows.addAll(firstLevelRows(comment));
                        }
                    }
                }
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        List<CommentListItem> items = adapter.getItems();
                        // The button is looked up again because the list may have been reloaded
                        // meanwhile; if the button is gone, the rows are thrown away.
                        int position = items == null ? -1 : items.indexOf(button);
                        if (position < 0) {
                            return;
                        }
                        // A failed thread request leaves the "earlier replies" button in place so
                        // it can be tapped again.
                        if (thread != null && rows.isEmpty()) {
                            return;
                        }
                        adapter.removeItem(position);
                        if (thread != null) {
                            // the collapsed replies follow the button; the whole thread replaces them
                            while (position < items.size() && isReplyOf(items.get(position), thread)) {
                                adapter.removeItem(position);
                            }
                        }
                        // New rows take the button's place, so older comments show above the ones
                        // already listed.
                        adapter.addItems(position, rows);
                    }
                });
            }
        });
    }

    /**
     * Loads the first-level comments newer than the last one shown, in place of the button.
     */
    public void loadMoreNewComments(@Nonnull final LoadMoreNewCommentsButton button) {
        if (loading || !isReady()) {
            return;
        }
        loading = true;
        final String schema = schemaId;
        final String object = objectId;
        final String type = commentsType;
        // The newest first-level comment shown is the anchor for the newer page; with none, no
        // request is made and the button is just removed.
        final String lastId = lastFirstLevelCommentId();
        final int firstLevel = countFirstLevel();
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                final List<CommentListItem> rows = new ArrayList<>();
                CommentsTuple page = lastId == null ? null
                        : CommentsManager.getInstance().getComments(schema, object, lastId, type, CommentsManager.Directions.Newer);
                if (page != null) {
                    for (Comment comment : page.getComments()) {
                        rows.addAll(firstLevelRows(comment));
                    }
                    // The same button object is put back at the end of the rows when the total
                    // still exceeds what is shown. For example, a total of 30, 20 shown and 5
                    // received gives 25, so the button stays.
                    if (page.getTotalCount() != null && page.getTotalCount() > firstLevel + page.getComments().size()) {
                        rows.add(button);
                    }
                }
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        List<CommentListItem> items = adapter.getItems();
                        int position = items == null ? -1 : items.indexOf(button);
                        if (position < 0) {
                            return;
                        }
                        adapter.removeItem(position);
                        adapter.addItems(position, rows);
                    }
                });
            }
        });
    }

    /**
     * Collapses an expanded thread to its last replies.
     */
    public void hideSecondComments(@Nonnull HideSecondCommentsButton button) {
        List<CommentListItem> items = adapter.getItems();
        int position = items == null ? -1 : items.indexOf(button);
        if (position < 0) {
            return;
        }
        Comment thread = button.getThreadComment();
        int first = position;
        // Walks back from the hide button over the thread's reply rows. With replies at rows 1 to
        // 5 and the button at 6, first becomes 1 and replies becomes 5.
        while (first > 0 && isReplyOf(items.get(first - 1), thread)) {
            first--;
        }
        int replies = position - first;
        if (replies > COLLAPSED_THREAD_SIZE) {
            // keeps the last replies and puts the "earlier replies" button before them
            adapter.removeItem(position);
            // The button at position is removed first, so the indexes before it are unchanged. In
            // the example above, removeItems gets (1, 4), and the "earlier replies" button is then
            // put at row 1 in front of the remaining replies.
            adapter.removeItems(first, position - COLLAPSED_THREAD_SIZE);
            adapter.addItem(new LoadMoreCommentsButton(thread), first);
        } else {
            // A thread with no more than COLLAPSED_THREAD_SIZE replies only loses its hide button.
            adapter.removeItem(position);
        }
    }

    // endregion

    // region comment actions

    /**
     * Sends the text of the page's comment form: a first-level comment, or a reply to the thread
     * chosen with reply(). The new comment is added to the list and the form is cleared of what
     * was sent; a reply chosen while it was sending stays.
     */
    public void sendComment() {
        // The form is found through the view tree, so sending does nothing while this list is not
        // placed under the page's comment form.
        final EditTextWithMentionUser editText = findCommentEditText();
        if (editText == null || !isReady() || sending) {
            return;
        }
        // getOriginalText is what gets sent, and it is trimmed, so text made only of whitespace
        // sends nothing.
        final String text = editText.getOriginalText().trim();
        if (text.isEmpty()) {
            return;
        }
        sending = true;
        final String schema = schemaId;
        final String object = objectId;
        final String type = commentsType;
        // The thread is captured now, so choosing another reply target while sending does not move
        // this comment.
        final Comment thread = replyThread;
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                final Comment created = CommentsManager.getInstance().createComment(schema, object,
                        thread != null ? thread.getId() : null, text, type);
                if (created == null) {
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            sending = false;
                        }
                    });
                    return;
                }
                prepare(created);
                // The stored comment count is raised only after the server created the comment.
                CommentsManager.getInstance().increaseCommentsCount(schema, object);
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        sending = false;
                        // The field is cleared only if it still holds the sent text, so anything
                        // typed while sending is kept.
                        if (text.equals(editText.getOriginalText().trim())) {
                            editText.setText("");
                        }
                        // The reply target is cleared only if it is still the one this comment
                        // went to; compared by identity.
                        if (replyThread == thread) {
                            cancelReply();
                        }
                        addCreatedComment(created, thread);
                    }
                });
            }
        });
    }

    /**
     * Makes the next comment of the form a reply in the comment's thread; a reply to a reply
     * starts with a mention of its author.
     */
    public void reply(@Nonnull Comment comment) {
        // A reply to a reply goes to the same thread, found among the loaded rows by threadId; if
        // that first-level comment is not listed, nothing happens.
        Comment thread = comment.isFirstLevel() ? comment : findComment(comment.getThreadId());
        if (thread == null) {
            return;
        }
        replyThread = thread;
        replyTitle.set(LocalizationManager.getLocalizedString("Comments", "Action.Reply")
                + (comment.getAuthorName() != null ? " " + comment.getAuthorName() : ""));
        EditTextWithMentionUser editText = findCommentEditText();
        if (editText != null) {
            // Puts in a mention only for a reply to someone else's reply, so replying to your own
            // reply adds none.
            if (!comment.isFirstLevel() && comment.getUserId() != null
                    && !comment.getUserId().equals(AuthenticationManager.getInstance().getUserId())) {
                editText.setTextWithTransform("@" + comment.getUserId() + " ");
            }
            editText.requestFocus();
        }
    }

    public void cancelReply() {
        replyThread = null;
        replyTitle.set(null);
    }

    /**
     * Likes the comment, or takes the like back.
     */
    public void toggleLikeState(@Nonnull final Comment comment) {
        if (!isReady()) {
            return;
        }
        // A positive rating counts as already liked. For example, rating 1 and count 3 send a null
        // like, and the row then shows rating 0 and count 2.
        final boolean liked = comment.getLikes() != null && comment.getLikes().getRating() > 0;
        final int count = comment.getLikes() != null ? comment.getLikes().getCount() : 0;
        final String schema = schemaId;
        final String object = objectId;
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                // The new likes are built only after setLike returns true; on failure the comment
                // keeps its old likes.
                if (CommentsManager.getInstance().setLike(schema, object, comment.getId(), liked ? null : 1)) {
                    JsonObject likes = new JsonObject();
                    likes.addProperty("rating", liked ? 0 : 1);
                    // Math.max keeps the count from dropping below 0 when an unlike starts from a
                    // missing or zero count.
                    likes.addProperty("count", Math.max(0, count + (liked ? -1 : 1)));
                    final Like like = new Gson().fromJson(likes, Like.class);
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            comment.setLikes(like);
                        }
                    });
                }
            }
        });
    }

    public void openAuthorProfile(@Nonnull Comment comment) {
        if (navigationActor != null && comment.getUserId() != null) {
            BaseUserProfilePageActor.navigate(navigationActor.getNavigationController(), comment.getUserId());
        }
    }

    public void openForm(@Nullable Comment.CommentAttachment attachment) {
        if (attachment != null && attachment.getId() != null) {
            // The form address is the forms client URL with the attachment id appended; without an
            // id nothing opens.
            UrlResolver.openUrl(ExternalAppsManager.getInstance().getFormsClientUrl() + attachment.getId());
        }
    }

    /**
     * Opens EditCommentActor for the comment; the saved text replaces the shown one.
     */
    public void editComment(@Nonnull final Comment comment) {
        if (navigationActor == null) {
            return;
        }
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                final JsonObject params = new JsonObject();
                params.addProperty(EditCommentActor.JSON_COMMENT_ID_KEY, comment.getId());
                params.addProperty(EditCommentActor.JSON_COMMENT_TEXT_KEY, comment.getText());
                if (!comment.isFirstLevel()) {
                    params.addProperty(EditCommentActor.JSON_COMMENT_THREAD_ID_KEY, comment.getThreadId());
                }
                // The actor is built by name from the configuration, and its params carry the id,
                // text and, for a reply, the thread id.
                EditCommentActor actor = (EditCommentActor) NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                    setName("EditCommentActor");
                    setParamsString(params.toString());
                }});
                // The saved text may arrive on any thread, so the change to the comment goes
                // through runOnUi.
                actor.setOnCommentSavedClosure(new ExecuteWithParamOnViewClosure<String>() {
                    @Override
                    public void execute(@Nullable final String text) {
                        runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                comment.setText(text);
                                // The expandable state is cleared to null together with the new
                                // text before the row is redrawn.
                                comment.isExpandableText = null;
                                notifyCommentChanged(comment);
                            }
                        });
                    }
                });
                GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(actor);
            }
        });
    }

    /**
     * Deletes the comment after the server agreed; it then shows as deleted.
     */
    public void deleteComment(@Nonnull final Comment comment) {
        if (navigationActor == null) {
            return;
        }
        // The flag is raised before the request, so the delete indicator shows at once; it is
        // lowered whatever the result.
        deleting.set(true);
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                final boolean deleted = CommentsManager.getInstance().deleteComment(comment.getId());
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        deleting.set(false);
                        if (deleted) {
                            // The comment stays in the list, only marked as deleted, so positions
                            // of other rows do not move.
                            comment.setDeleted(true);
                            notifyCommentChanged(comment);
                        }
                    }
                });
            }
        });
    }

    private void copyComment(@Nonnull Comment comment) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The stored text is run through replaceToUserMention before it is copied as plain
            // text.
            clipboard.setPrimaryClip(ClipData.newPlainText("comment", EditTextWithMentionUser.replaceToUserMention(comment.getText())));
        }
    }

    // endregion

    // region context menu

    /**
     * Called after the row's listener chose the comment (View.createContextMenu goes up from the
     * row to its parents).
     */
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
        Comment comment = contextMenuItem;
        // Deleted comments get no menu at all, so they cannot be copied, edited or deleted again.
        if (comment == null || comment.getDeleted()) {
            return;
        }
        menu.add(0, R.id.ccv_context_menu_copy, 0, LocalizationManager.getLocalizedString("Comments", "Action.Copy"));
        // Only the author, matched by user id, gets edit and delete.
        if (isOwnComment(comment)) {
            menu.add(0, R.id.ccv_context_menu_edit, 1, LocalizationManager.getLocalizedString("Comments", "Action.Edit"));
            menu.add(0, R.id.ccv_context_menu_delete, 2, LocalizationManager.getLocalizedString("Comments", "Action.Delete"));
        }
    }

    /**
     * Returns true when the item was one of this menu's three actions on the chosen comment, and
     * false otherwise, so the caller can pass the item on.
     */
    public boolean onContextItemSelected(@Nonnull MenuItem item) {
        Comment comment = contextMenuItem;
        if (comment == null) {
            return false;
        }
        if (item.getItemId() == R.id.ccv_context_menu_copy) {
            copyComment(comment);
            return true;
        } else if (item.getItemId() == R.id.ccv_context_menu_edit) {
            editComment(comment);
            return true;
        } else if (item.getItemId() == R.id.ccv_context_menu_delete) {
            deleteComment(comment);
            return true;
        }
        return false;
    }

    // endregion

    // region helpers

    private boolean isOwnComment(@Nonnull Comment comment) {
        // A comment without a user id is never counted as anyone's own.
        return comment.getUserId() != null && comment.getUserId().equals(AuthenticationManager.getInstance().getUserId());
    }

    /**
     * A first-level comment followed by its last replies; with more replies than sent the
     * "earlier replies" button comes first, and a thread with replies ends with the reply row.
     */
    @Nonnull
    private List<CommentListItem> firstLevelRows(@Nonnull Comment comment) {
        List<CommentListItem> rows = new LinkedList<>();
        prepare(comment);
        rows.add(comment);
        CommentsTuple thread = comment.getThread();
        if (thread != null && !thread.getComments().isEmpty()) {
            if (thread.getTotalCount() != null && thread.getTotalCount() > thread.getComments().size()) {
                rows.add(new LoadMoreCommentsButton(comment));
            }
            for (Comment reply : thread.getComments()) {
                prepare(reply);
                rows.add(reply);
            }
            // The reply row is added only for threads that already have replies; addCreatedComment
            // adds it for a thread's first reply.
            rows.add(new CommentsRecyclerViewAdapter.ReplyButtonItem(comment));
        }
        return rows;
    }

    /**
     * Until a row is bound the comment reads its resources through this view.
     */
    private void prepare(@Nonnull Comment comment) {
        comment.setView(this);
        comment.prepareForShow();
    }

    @Nonnull
    private CommentsRecyclerViewAdapter.PlaceholderItem placeholder() {
        CommentsRecyclerViewAdapter.PlaceholderItem placeholder = new CommentsRecyclerViewAdapter.PlaceholderItem();
        placeholder.setText(LocalizationManager.getLocalizedString("Comments", "Placeholder"));
        return placeholder;
    }

    private static boolean isReplyOf(@Nullable CommentListItem item, @Nonnull Comment thread) {
        // Matches a row by its thread id, so reply rows and button rows, which are not Comments,
        // never match.
        return item instanceof Comment && Objects.equals(((Comment) item).getThreadId(), thread.getId());
    }

    private void addCreatedComment(@Nonnull Comment created, @Nullable Comment thread) {
        List<CommentListItem> items = adapter.getItems();
        // Creates and sets a list when the adapter has none, so a first comment still has a list
        // to go into.
        if (items == null) {
            items = new ArrayList<>();
            adapter.setItems(items);
        }
        // Walks backwards so that removals do not shift the indexes still to be checked.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i) instanceof CommentsRecyclerViewAdapter.PlaceholderItem) {
                adapter.removeItem(i);
            }
        }
        totalCount++;
        if (thread == null) {
            adapter.addItem(created);
            return;
        }
        // The thread must still be listed; otherwise the new reply is counted but not shown.
        int position = items.indexOf(thread);
        if (position < 0) {
            return;
        }
        int end = position + 1;
        // Skips past the thread's "earlier replies" button and its reply rows. For example, with
        // the thread at 10, its button at 11, replies at 12 and 13 and the reply row at 14, end
        // stops at 14.
        while (end < items.size() && (isReplyOf(items.get(end), thread)
                || (items.get(end) instanceof LoadMoreCommentsButton && ((LoadMoreCommentsButton) items.get(end)).getThreadComment() == thread))) {
            end++;
        }
        adapter.addItem(created, end);
        // After the insert the row that followed sits at end + 1. In the example the reply row
        // moves to 15 and is found, so no second one is added.
        boolean hasReplyRow = end + 1 < items.size() && items.get(end + 1) instanceof CommentsRecyclerViewAdapter.ReplyButtonItem
                && ((CommentsRecyclerViewAdapter.ReplyButtonItem) items.get(end + 1)).getComment() == thread;
        boolean hasHideRow = end + 1 < items.size() && items.get(end + 1) instanceof HideSecondCommentsButton;
        if (!hasReplyRow && !hasHideRow) {
            adapter.addItem(new CommentsRecyclerViewAdapter.ReplyButtonItem(thread), end + 1);
        }
    }

    @Nullable
    private Comment findComment(@Nullable String id) {
        List<CommentListItem> items = adapter.getItems();
        if (id == null || items == null) {
            return null;
        }
        for (CommentListItem item : items) {
            if (item instanceof Comment && id.equals(((Comment) item).getId())) {
                return (Comment) item;
            }
        }
        return null;
    }

    @Nullable
    private String firstFirstLevelCommentId() {
        List<CommentListItem> items = adapter.getItems();
        if (items != null) {
            for (CommentListItem item : items) {
                if (item instanceof Comment && ((Comment) item).isFirstLevel()) {
                    return ((Comment) item).getId();
                }
            }
        }
        return null;
    }

    @Nullable
    private String lastFirstLevelCommentId() {
        List<CommentListItem> items = adapter.getItems();
        if (items != null) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i) instanceof Comment && ((Comment) items.get(i)).isFirstLevel()) {
                    return ((Comment) items.get(i)).getId();
                }
            }
        }
        return null;
    }

    private int countFirstLevel() {
        int count = 0;
        List<CommentListItem> items = adapter.getItems();
        if (items != null) {
            // Counts over a copy of the list.
            for (CommentListItem item : new ArrayList<>(items)) {
                if (item instanceof Comment && ((Comment) item).isFirstLevel()) {
                    count++;
                }
            }
        }
        return count;
    }

    private void notifyCommentChanged(@Nonnull Comment comment) {
        List<CommentListItem> items = adapter.getItems();
        int position = items == null ? -1 : items.indexOf(comment);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * With scrollToCommentOnOpen, scrolls the page to the comment given by commentId.
     */
    private void scrollToOpenedComment() {
        // Needs both the flag and a non-empty id.
        if (!scrollToCommentOnOpen || commentId == null || commentId.isEmpty()) {
            return;
        }
        final Comment comment = findComment(commentId);
        if (comment == null) {
            return;
        }
        // The position is taken now; the scroll is posted so that it runs after the new rows are
        // laid out.
        final int position = adapter.getItems().indexOf(comment);
        post(new Runnable() {
            @Override
            public void run() {
                scrollToPosition(position);
                NestedScrollView scrollView = findParent(NestedScrollView.class);
                View row = getLayoutManager() != null ? getLayoutManager().findViewByPosition(position) : null;
                if (scrollView != null) {
                    // With nested scrolling off, scrollToPosition alone does not move the page, so
                    // the outer scroll view is moved to this view's top plus the row's top; it
                    // uses 0 when the row has no view yet.
                    scrollView.smoothScrollTo(0, getTop() + (row != null ? row.getTop() : 0));
                }
            }
        });
    }

    @Nullable
    private <T> T findParent(@Nonnull Class<T> type) {
        // Walks up from the direct parent and returns the nearest ancestor of the given type, or
        // null.
        ViewParent parent = getParent();
        while (parent != null) {
            if (type.isInstance(parent)) {
                return type.cast(parent);
            }
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * The comment field of the page's partial_comments_edit: the nearest one up the view tree.
     */
    @Nullable
    private EditTextWithMentionUser findCommentEditText() {
        ViewParent parent = getParent();
        while (parent instanceof ViewGroup) {
            // Searches the whole subtree of each ancestor in turn, so the form closest to this
            // list wins.
            View found = ((ViewGroup) parent).findViewById(R.id.edit_text_comment);
            if (found instanceof EditTextWithMentionUser) {
                return (EditTextWithMentionUser) found;
            }
            parent = parent.getParent();
        }
        return null;
    }

    private void runOnUi(@Nonnull Runnable runnable) {
        // Runs at once on the main thread, so callbacks that already arrive there keep their
        // order; from other threads it posts to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    // endregion
}
