/*
 * Pulls url, autoPlay and title pairs out of the value, URL-decodes each one, and presents a video
 * player modally over the root actor. The url decides the player: YouTubeVideoPlayerActor when
 * YouTubeVideoPlayerActor.isYouTubeVideo accepts it, otherwise VideoPlayerActor.
 */
package com.garnetec.core.utilities.deeplinks.handlers;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.navigationactors.YouTubeVideoPlayerActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.deeplinks.UrlProtocolHandler;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

public class VideoHandler implements UrlProtocolHandler {
    private static final String TAG = "VideoHandler";
    /**
     * Shared across calls and reset to each new value, so the pattern compiles only once.
     */
    private static Matcher sMatcher;

    @Override
    public void handleUrl(@Nonnull String scheme, @Nonnull String value, boolean isLogoutAllowed, boolean isInMenu) throws Exception {
        final JsonObject paramsJo = new JsonObject();
        String regex = "("
                + "url"
                + "|" + "autoPlay"
                + "|" + "title"
                + ")=(((?!(\\&"
                + "autoPlay"
                + "|&"
                + "title"
                + ")).)*)";
        if (null == sMatcher) {
            sMatcher = Pattern.compile(regex).matcher(value);
        } else {
            sMatcher.reset(value);
        }
        while (sMatcher.find()) {
            String valueDecoded = sMatcher.group(2);
            // If UTF-8 decoding is reported as unsupported, the raw text is kept; a malformed
            // percent escape instead throws out of handleUrl.
            try {
                valueDecoded = URLDecoder.decode(sMatcher.group(2), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                GarnetecLogger.logError(TAG, e);
            }
            paramsJo.addProperty(sMatcher.group(1), valueDecoded);
        }

        final String actorName;
        // The value must contain a url pair; without one, get returns null and this lookup fails.
        if (YouTubeVideoPlayerActor.isYouTubeVideo(paramsJo.get("url").getAsString())) {
            actorName = "YouTubeVideoPlayerActor";
        } else {
            actorName = "VideoPlayerActor";
        }
        BaseNavigationActor targetActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName(actorName);
            setParamsString(paramsJo.toString());
        }});

        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        BaseNavigationActor rootActor = lifecycleManager.getRootActor();
        rootActor.presentModalActor(targetActor);
    }
}
