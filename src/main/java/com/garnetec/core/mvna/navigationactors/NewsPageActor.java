/*
 * Backs a single news item page. It reads a comment id and a scroll-to-comment flag from its
 * params, and it lazily caches page CSS, a session JSON string and rating availability. The static
 * navigate methods build params JSON with the object id, schema id and an optional scroll flag on
 * a background thread. They then resolve an actor named after this class and pass it to the given
 * controller. navigateToTag follows the same path to open a catalog actor filtered to one tag
 * within this page's schema, using this actor's own navigation controller.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.controls.ShareManager;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.dal.dto.TagItem;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.mvna.interfaces.NavigationController;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class NewsPageActor extends BasePageActor<NewsCatalogItem> {
    private static final String TAG = NewsPageActor.class.getSimpleName();

    /**
     * Param keys read by initParams; navigate writes the scroll key.
     */
    public static final String JSON_COMMENT_ID_KEY = "commentId";
    public static final String JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY = "scrollToCommentOnOpen";

    /**
     * Boxed so that null means not yet computed; isRatingEnabled caches the value on first use.
     */
    private Boolean ratingEnabled;
    private ShareManager shareManager;

    private String configurationCss;

    private String commentId;
    private boolean scrollToCommentOnOpen;

    /**
     * Stays null until getSessionFromNativeJson can fetch it from an initialized configuration
     * manager.
     */
    @Nullable
    private String sessionFromNativeJson;

    public NewsPageActor() {
        super(NewsCatalogItem.class);
    }

    public static void navigate(final NavigationController controller, final NewsCatalogItem item) {
        // Opens the page without scrolling to comments.
        NewsPageActor.navigate(controller, item, false);
    }

    public static void navigate(final NavigationController navigationController,
                                final NewsCatalogItem item,
                                final boolean scrollToComment) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(
                new Runnable() {
                    @Override
                    public void run() {
                        final JsonObject configurationParamsJson = new JsonObject();
                        configurationParamsJson.addProperty("objectId", item.getId());
                        configurationParamsJson.addProperty("schemaId", item.getCollectionName());
                        // The key is added only when true; initParams reads a missing key as
                        // false, so both cases behave alike.
                        if (scrollToComment) {
                            configurationParamsJson.addProperty(
                                    NewsPageActor.JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY,
                                    true);
                        }

                        // The actor is resolved by this class's simple name through a one-off
                        // ActorConfiguration that carries the params JSON as a string.
                        BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(
                                new ActorConfiguration() {
                                    {
                                        setName(NewsPageActor.class.getSimpleName());
                                        setParamsString(configurationParamsJson.toString());
                                    }
                                });

                        navigationController.navigateTo(navigationActor);
                    }
                });
    }

    @Override
    @SuppressWarnings("SimplifiableIfStatement")
    protected boolean initParams() {
        boolean schemaIsLoaded = super.initParams();
        // A missing comment id becomes an empty string rather than null, so callers can test it
        // with isEmpty.
        if (jsonDictionary.containsKey(JSON_COMMENT_ID_KEY)) {
            setCommentId(jsonDictionary.get(JSON_COMMENT_ID_KEY));
        } else {
            setCommentId("");
        }

        if (jsonDictionary.containsKey(JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY)) {
            // Only "true" in any case parses to true; any other value gives false.
            setScrollToCommentOnOpen(Boolean.parseBoolean(jsonDictionary.get(JSON_SCROLL_TO_COMMENT_ON_OPEN_KEY)));
        } else {
            setScrollToCommentOnOpen(false);

        }
        return schemaIsLoaded;
    }

    @Nullable
    public String getConfigurationCss() {
        // A null or empty value is fetched again from the common CSS on every call until a
        // non-empty one is returned.
        if (configurationCss == null || configurationCss.isEmpty()) {
            configurationCss = getCurrentCommonCSS();
        }
        return configurationCss;
    }

    @Nonnull
    public String getSessionFromNativeJson() {
        // While the configuration manager is not initialized the field is left unchanged, and the
        // fetch is retried on the next call.
        if (sessionFromNativeJson == null || sessionFromNativeJson.isEmpty()) {
            if (AppConfigurationManager.isInitialized()) {
                sessionFromNativeJson =
                        AppConfigurationManager.getInstance().getSessionFromNativeJson(this);
            }
        }
        return sessionFromNativeJson;
    }

    public void navigateToTag(@Nonnull final TagItem tag) {
        // Unlike the static navigate, this submits the task with this actor as owner.
        ThreadExecutorManager.getInstance().submitBackgroundThread(this,
                new Runnable() {
                    @Override
                    public void run() {
                        final JsonObject configurationParamsJson = new JsonObject();
                        configurationParamsJson.addProperty("schemaId", getSchemaId());
                        configurationParamsJson.addProperty("isInfinityScrollEnabled", true);
                        configurationParamsJson.addProperty("title", tag.getTitle());
                        // The tag id is wrapped in brackets without quotes, so a tag with id 42
                        // becomes the string "[42]".
                        configurationParamsJson.addProperty("filteredTags", "[" + tag.getId() + "]");

                        BaseNavigationActor navigationActor = NavigationActorUtils.getNavigationActor(
                                new ActorConfiguration() {
                                    {
                                        setName(NewsCatalogActor.class.getSimpleName());
                                        setParamsString(configurationParamsJson.toString());
                                    }
                                });

                        getNavigationController().navigateTo(navigationActor);
                    }
                });
    }

    public boolean isRatingEnabled() {
        if (ratingEnabled == null) {
            // Computed once from the rating settings for this schema and reused afterwards.
            ratingEnabled = RatingsManager.getInstance().getSettingsForCollection(getSchemaId()) != null;
        }
        return ratingEnabled.booleanValue();
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setScrollToCommentOnOpen(boolean scrollToCommentOnOpen) {
        this.scrollToCommentOnOpen = scrollToCommentOnOpen;
    }

    public boolean getScrollToCommentOnOpen() {
        return scrollToCommentOnOpen;
    }

    public boolean shareable() {
        return MessengerManager.getInstance().isSchemaShareable(getSchemaId());
    }

    public void setShareManager(ShareManager manager) {
        shareManager = manager;
    }

    public ShareManager getShareManager() {
        return shareManager;
    }
}
