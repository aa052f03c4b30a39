/*
 * Resolves a deep-link value to a navigation actor and opens it with the inherited
 * openTargetActor, passing both flags along. getTargetActor does the lookup and can also be called
 * on its own.
 */
package com.garnetec.core.utilities.deeplinks.handlers;

import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.NavigationActorUtils;

import java.net.URLDecoder;

import javax.annotation.Nonnull;

public class ActorHandler extends BaseHandler {

    @Override
    public void handleUrl(@Nonnull String scheme, @Nonnull String value, boolean isLogoutAllowed, boolean isInMenu) throws Exception {
        openTargetActor(getTargetActor(value), isLogoutAllowed, isInMenu);
    }

    @Nonnull
    public BaseNavigationActor getTargetActor(@Nonnull String value) throws Exception {
        BaseNavigationActor actor;
        // Only a value made of digits, such as "42", is a numeric actor id; an empty value goes to
        // the named branch.
        if (value.matches("\\d+")) {
            actor = NavigationActorUtils.getNavigationActor(Integer.parseInt(value));
        } else {
            String[] params = value.split("\\?");
            String name = params[0];
            String paramsString;

            // Splitting drops the later '?' marks, so they are put back: "Page?a?b" rejoins its
            // parameters as "a?b".
            if (params.length > 2) {
                String joinedParams = "";
                for (int i = 1; i < params.length; i++) {
                    if (i > 1) {
                        joinedParams += "?";
                    }
                    joinedParams += params[i];
                }
                paramsString = joinedParams;
            } else if (params.length > 1) {
                paramsString = params[1];
            } else {
                paramsString = "";
            }

            // Each "params=" is removed before decoding, so "Page?params=%7B%7D" gives the name
            // "Page" and the parameters "{}".
            paramsString = paramsString.replace("params=", "");
            paramsString = URLDecoder.decode(paramsString, "UTF-8");

            ActorConfiguration configuration = new ActorConfiguration();
            configuration.setName(name);
            configuration.setParamsString(paramsString);
            actor = NavigationActorUtils.getNavigationActor(configuration);
        }
        return actor;
    }
}
