/*
 * Wraps the full URL in a JSON parameter object and builds a WebBrowserActor from it. That actor
 * is presented modally over the root actor. Because openTargetActor is not called, the logout and
 * menu flags go unused.
 */
package com.garnetec.core.utilities.deeplinks.handlers;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

public class HttpHandler extends BaseHandler {
    private static HttpHandler instance;

    /**
     * Creates one shared instance on the first call and returns it on every later call.
     */
    public static HttpHandler getInstance() {
        if (null == instance) {
            instance = new HttpHandler();
        }
        return instance;
    }

    @Override
    public void handleUrl(@Nonnull String scheme, @Nonnull String value, boolean isLogoutAllowed, boolean isInMenu) throws Exception {
        // Built as a JSON object so quotes or backslashes in the URL are escaped
        JsonObject paramsJo = new JsonObject();
        paramsJo.addProperty("url", scheme + ":" + value);
        final String params = paramsJo.toString();

        BaseNavigationActor webBrowserActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName("WebBrowserActor");
            setParamsString(params);
        }});

        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        BaseNavigationActor rootActor = lifecycleManager.getRootActor();
        rootActor.presentModalActor(webBrowserActor);
    }
}
