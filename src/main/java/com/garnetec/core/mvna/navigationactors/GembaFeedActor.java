/*
 * Runs the gemba post feed as a catalog, with infinite scroll and pull to refresh always on and an
 * optional allowCreatePost flag. Opening a post and creating one follow the same pattern: build
 * the target actor by name on a background thread bound to this actor, attach a closure that
 * reloads the feed, then hand the actor over. A post page is pushed on this actor's navigation
 * controller, while a new post is presented modally from the root actor.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.dal.dto.GembaFeedPostItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonObject;

import javax.annotation.Nullable;

/**
 * Feed of gemba walk posts (GembaFeedPostItem) with infinite scroll and pull to refresh. A post
 * opens GembaPostPageActor; with allowCreatePost the view offers NewGembaPostActor.
 */
public class GembaFeedActor extends BaseCatalogActor<GembaFeedPostItem> {

    public static final String JSON_ALLOW_CREATE_POST_KEY = "allowCreatePost";

    private boolean allowCreatePost = false;

    public GembaFeedActor() {
        super(GembaFeedPostItem.class);
    }

    @Override
    protected boolean initParams() {
        // Both flags are set before the parent's initParams runs, so that initialisation already
        // sees them on.
        isInfinityScrollEnabled = true;
        isPullToRefreshEnabled = true;
        boolean initState = super.initParams();
        // Post creation is enabled only by the text "true" in any case; a missing key or any other
        // value keeps it off.
        if (jsonDictionary.containsKey(JSON_ALLOW_CREATE_POST_KEY)) {
            allowCreatePost = Boolean.parseBoolean(jsonDictionary.get(JSON_ALLOW_CREATE_POST_KEY));
        }
        return initState;
    }

    public boolean isAllowCreatePost() {
        return allowCreatePost;
    }

    /**
     * Opens the post's page; a post changed or deleted there reloads the feed.
     */
    public void navigateTo(@Nullable final GembaFeedPostItem item) {
        // A null item is ignored instead of opening an empty page.
        if (item == null) {
            return;
        }
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                final JsonObject configurationParamsJson = new JsonObject();
                configurationParamsJson.addProperty("objectId", item.getId());
                configurationParamsJson.addProperty("schemaId", item.getCollectionName());
                BaseNavigationActor actor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                    setName("GembaPostPageActor");
                    setParamsString(configurationParamsJson.toString());
                }});
                // The reload closure is attached only when the factory returns a
                // GembaPostPageActor. Any other actor, such as a FallbackActor, is navigated to
                // without it.
                if (actor instanceof GembaPostPageActor) {
                    ((GembaPostPageActor) actor).setOnPostChangedClosure(new ExecuteOnViewClosure() {
                        @Override
                        public void execute() {
                            reloadItems();
                        }
                    });
                }
                getNavigationController().navigateTo(actor);
            }
        });
    }

    /**
     * Presents NewGembaPostActor modally; a saved post reloads the feed.
     */
    public void newGembaPost() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable() {
            @Override
            public void run() {
                final JsonObject configurationParamsJson = new JsonObject();
                // The new post goes into the same collection the feed reads.
                configurationParamsJson.addProperty("schemaId", getSchemaId());
                BaseNavigationActor actor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                    setName("NewGembaPostActor");
                    setParamsString(configurationParamsJson.toString());
                }});
                if (actor instanceof NewGembaPostActor) {
                    ((NewGembaPostActor) actor).setOnPostSavedClosure(new ExecuteWithParamOnViewClosure<GembaFeedPostItem>() {
                        @Override
                        public void execute(@Nullable GembaFeedPostItem parameter) {
                            // The saved post itself is ignored; the whole feed is reloaded
                            // instead.
                            reloadItems();
                        }
                    });
                }
                GarnetecIoC.resolve(ApplicationLifecycleManager.class).getRootActor().presentModalActor(actor);
            }
        });
    }

    /**
     * Both closures end here, so the feed reloads the same way after an edit, a deletion or a new
     * post.
     */
    private void reloadItems() {
        reloadCollectionData(true);
    }
}
