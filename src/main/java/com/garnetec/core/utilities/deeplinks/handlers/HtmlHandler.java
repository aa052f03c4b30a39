/*
 * Extracts message, objectId and schemaId pairs from the value into a JSON object. It then opens
 * an HtmlPageActor configured with that object through openTargetActor.
 */
package com.garnetec.core.utilities.deeplinks.handlers;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

public class HtmlHandler extends BaseHandler {
    /**
     * One matcher is kept across calls and reset to each new value, so the pattern is compiled
     * only on the first call.
     */
    private static Matcher sMatcher;

    @Override
    public void handleUrl(@Nonnull String scheme, @Nonnull String value, boolean isLogoutAllowed, boolean isInMenu) throws Exception {
        final JsonObject paramsJo = new JsonObject();
        String regex = "("
                + "message"
                + "|" + "objectId"
                + "|" + "schemaId"
                + ")=([^\\\\&]*)";
        if (null == sMatcher) {
            sMatcher = Pattern.compile(regex).matcher(value);
        } else {
            sMatcher.reset(value);
        }
        // Each value ends at the first '&' or backslash, so "message=hi&objectId=5" gives
        // {"message":"hi","objectId":"5"}; a repeated key keeps its last value.
        while (sMatcher.find()) {
            paramsJo.addProperty(sMatcher.group(1), sMatcher.group(2));
        }

        BaseNavigationActor targetActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName("HtmlPageActor");
            setParamsString(paramsJo.toString());
        }});

        openTargetActor(targetActor, isLogoutAllowed, isInMenu);
    }
}
