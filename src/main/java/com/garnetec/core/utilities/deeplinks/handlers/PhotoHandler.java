/*
 * Reads photo parameters from the value's query and, when it finds photos, presents a photo viewer
 * modally over the root actor. File ids take priority: they are passed as JSON to an actor built
 * by name. Plain URLs instead build a PhotoViewerActor directly. If neither parameter is present
 * and non-empty, nothing is shown.
 */
package com.garnetec.core.utilities.deeplinks.handlers;

import android.net.UrlQuerySanitizer;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.navigationactors.PhotoViewerActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.deeplinks.UrlProtocolHandler;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.Arrays;

import javax.annotation.Nonnull;

public class PhotoHandler implements UrlProtocolHandler {
    /**
     * These are the query keys read from the value; the file ids and start index keys also serve
     * as JSON property names.
     */
    private static final String FILEIDS_KEY = "fileIds";
    private static final String URLS_KEY = "urls";
    private static final String START_INDEX_KEY = "startIndex";

    @Override
    public void handleUrl(@Nonnull String scheme, @Nonnull String value, boolean isLogoutAllowed, boolean isInMenu) throws Exception {
        UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(value);

        String fileIds = sanitizer.getValue(FILEIDS_KEY);
        String urls = sanitizer.getValue(URLS_KEY);
        BaseNavigationActor targetActor = null;
        Integer startIndex = null;
        // A missing or non-numeric startIndex makes parseInt throw. The error is logged and
        // startIndex stays null, so no start index is passed on.
        try {
            startIndex = Integer.parseInt(sanitizer.getValue(START_INDEX_KEY));
        } catch (Exception e) {
            GarnetecLogger.logError("PhotoHandler", e);
        }

        if (null != fileIds && !fileIds.isEmpty()) {
            final JsonObject configurationParamsJson = new JsonObject();
            configurationParamsJson.addProperty(FILEIDS_KEY, fileIds);
            if (null != startIndex) {
                configurationParamsJson.addProperty(START_INDEX_KEY, startIndex);
            }
            targetActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
                setName("PhotoViewerActor");
                setParamsString(configurationParamsJson.toString());
            }});
        } else if (null != urls && !urls.isEmpty()) {
            // The list is decoded and then split on commas, so "a.jpg,b.jpg" becomes a two-item
            // list.
            urls = URLDecoder.decode(urls, "UTF-8");
            targetActor = new PhotoViewerActor(Arrays.asList(urls.split(",")));
            if (null != startIndex) {
                ((PhotoViewerActor) targetActor).setStartIndex(startIndex);
            }
        }

        if (null != targetActor) {
            ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
            BaseNavigationActor rootActor = lifecycleManager.getRootActor();
            rootActor.presentModalActor(targetActor);
        }
    }
}
