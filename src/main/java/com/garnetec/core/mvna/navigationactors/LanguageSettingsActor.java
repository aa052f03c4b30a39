/*
 * Supplies the languages the settings screen can offer, taken from the current app configuration.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.Language;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

import java.util.List;

import javax.annotation.Nullable;

public class LanguageSettingsActor extends BaseNavigationActor {

    @Nullable
    public List<Language> getAvailableLanguages() {
        // Returns null when no configuration is loaded yet.
        List<Language> result = null;
        if (AppConfigurationManager.getInstance().getCurrentConfiguration() != null) {
            result = AppConfigurationManager.getInstance().getCurrentConfiguration().getAvailableLanguages();
        }
        return result;
    }
}
