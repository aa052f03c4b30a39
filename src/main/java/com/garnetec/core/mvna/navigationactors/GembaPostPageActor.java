/*
 * Loads one gemba post through BasePageActor and adds deletion and editing. deletePost sends a
 * delete request and blocks its caller on a latch until the request settles, or until the retry
 * dialog shown for other failures is answered. editPost opens NewGembaPostActor modally. When a
 * post is saved there, the page swaps in the saved item, reports its data as loaded and runs
 * onPostChangedClosure, which the feed uses to reload.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.dto.GembaFeedPostItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.util.concurrent.CountDownLatch;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Page for one gemba walk post (area, task, report, attachments) with its comments. The owner may
 * edit it (NewGembaPostActor) and delete it. Params: schemaId and objectId (required), commentId,
 * scrollToCommentOnOpen.
 */
public class GembaPostPageActor extends BasePageActor<GembaFeedPostItem> {

    public static final String JSON_COMMENT_ID_KEY = "commentId";
    public static final String JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY = "scrollToCommentOnOpen";

    private static final String TAG = GembaPostPageActor.class.getSimpleName();

    private String commentId;
    private boolean scrollToCommentOnOpen;

    private ExecuteOnViewClosure onPostChangedClosure;

    public GembaPostPageActor() {
        super(GembaFeedPostItem.class);
    }

    @Override
    protected boolean initParams() {
        boolean result = super.initParams();
        // A missing commentId becomes the empty string, not null.
        commentId = jsonDictionary.containsKey(JSON_COMMENT_ID_KEY) ? jsonDictionary.get(JSON_COMMENT_ID_KEY) : "";
        scrollToCommentOnOpen = jsonDictionary.containsKey(JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY)
                && Boolean.parseBoolean(jsonDictionary.get(JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY));
        // Turns the options menu off for this page, after the parent's initialisation.
        setHasOptionsMenu(false);
        return result;
    }

    /**
     * Deletes the post on the server; blocks until the answer (or the retry dialog) is in.
     */
    public boolean deletePost() {
        if (getPageActorItem() == null) {
            return false;
        }

        // A one-element array lets the anonymous listener set the result that this method returns
        // after the wait.
        final boolean[] successful = {false};
        // The count is 1, and each branch of the listener counts down exactly once, so the wait
        // ends as soon as any outcome is known.
        final CountDownLatch latch = new CountDownLatch(1);

        final RestServiceRequest request = GarnetecServiceClient.deleteCollectionObjectRequest(
                getPageActorItem().getCollectionName(), getPageActorItem().getId());

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                // Success ends the wait with true.
                if (requestResult.getSuccess()) {
                    successful[0] = true;
                    latch.countDown();
                    return;
                }

                // Unauthorized or not found ends the wait with false, with no dialog and no log
                // entry.
                if (requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED
                        || requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    latch.countDown();
                    return;
                }

                GarnetecLogger.logError(TAG, requestResult.getWebException());
                NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                    @Override
                    public void onPositive() {
                        // A retry calls deletePost again, which waits inside this callback on its
                        // own latch until that attempt settles. Its result becomes this attempt's
                        // result: for example, fail, retry, then succeed returns true from the
                        // outer call.
                        successful[0] = deletePost();
                        latch.countDown();
                    }

                    @Override
                    public void onNegative() {
                        latch.countDown();
                    }
                }, request, requestResult);
            }
        });

        try {
            // An interrupt ends the wait early and is logged; the method then returns whatever
            // successful holds, which is false unless the listener has already set it.
            latch.await();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        return successful[0];
    }

    /**
     * Opens NewGembaPostActor for the post, modally; a saved post replaces the shown one.
     */
    public void editPost() {
        // Without a loaded post there is nothing to edit.
        if (getPageActorItem() == null) {
            return;
        }

        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                final JsonObject configurationParamsJson = new JsonObject();
                // The editor gets this post's id and collection, so it loads this post rather than
                // a blank one.
                configurationParamsJson.addProperty(JSON_OBJECT_ID_KEY, getPageActorItem().getId());
                configurationParamsJson.addProperty(JSON_SCHEMA_ID_KEY, getPageActorItem().getCollectionName());

                final BaseNavigationActor actor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                    setName("NewGembaPostActor");
                    setParamsString(configurationParamsJson.toString());
                }});
                if (actor instanceof NewGembaPostActor) {
                    ((NewGembaPostActor) actor).setOnPostSavedClosure(new ExecuteWithParamOnViewClosure<GembaFeedPostItem>() {
                        @Override
                        public void execute(@Nullable GembaFeedPostItem object) {
                            // A null saved post leaves the page unchanged but still notifies
                            // onPostChangedClosure.
                            if (object != null) {
                                setPageActorItem(object);
                                // Marks the data as loaded and runs onCollectionLoadedClosure, so
                                // the view redraws with the saved post without fetching it from
                                // the server again.
                                setActorCollectionDataNotLoaded(false);
                                if (onCollectionLoadedClosure != null) {
                                    onCollectionLoadedClosure.execute();
                                }
                            }
                            if (onPostChangedClosure != null) {
                                onPostChangedClosure.execute();
                            }
                        }
                    });
                }

                GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(actor);
            }
        });
    }

    public String getCommentId() {
        return commentId;
    }

    public boolean getScrollToCommentOnOpen() {
        return scrollToCommentOnOpen;
    }

    public ExecuteOnViewClosure getOnPostChangedClosure() {
        return onPostChangedClosure;
    }

    public void setOnPostChangedClosure(ExecuteOnViewClosure onPostChangedClosure) {
        this.onPostChangedClosure = onPostChangedClosure;
    }
}
