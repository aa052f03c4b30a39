/*
 * Collects the user and room id pairs named by MessengerChatActor's key constants from the value.
 * It then opens a MessengerChatActor configured with them through openTargetActor.
 */
package com.garnetec.core.utilities.deeplinks.handlers;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

public class MessengerHandler extends BaseHandler {

    @Override
    public void handleUrl(@Nonnull String scheme, @Nonnull String value, boolean isLogoutAllowed, boolean isInMenu) throws Exception {
        final JsonObject paramsJo = new JsonObject();
        String regex = "("
                + MessengerChatActor.JSON_USER_ID_KEY
                + "|" + MessengerChatActor.JSON_ROOM_ID_KEY
                + ")=([^\\\\&]*)";
        // The pattern is compiled afresh on each call, so no matcher state is shared between
        // calls.
        Matcher matcher = Pattern.compile(regex).matcher(value);
        // A value stops at the first '&' or backslash. Keys not in the pattern are skipped, and a
        // key seen twice keeps its last value.
        while (matcher.find()) {
            paramsJo.addProperty(matcher.group(1), matcher.group(2));
        }

        BaseNavigationActor targetActor = NavigationActorUtils.getNavigationActor(new ActorConfiguration() {{
            setName("MessengerChatActor");
            setParamsString(paramsJo.toString());
        }});

        openTargetActor(targetActor, isLogoutAllowed, isInMenu);
    }
}
