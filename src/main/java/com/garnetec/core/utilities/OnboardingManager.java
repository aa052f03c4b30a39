/*
 * Reads two feature flags once, from the JSON params string of the service entry named
 * "onboarding" in the current app configuration. The read runs in the constructor, so it happens
 * when the single instance is first requested. The getters only return the stored fields, so
 * configuration loaded after that first call does not change them.
 */
package com.garnetec.core.utilities;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

/**
 * Singleton holding the onboarding settings read from the "onboarding" service params: whether
 * the apprentice picker offers the colleagues' tag filter, and whether it preselects the current
 * user's company tags. Both are off unless configuration turns them on.
 */
public class OnboardingManager {
    private static OnboardingManager instance;
    public static final String TAG = OnboardingManager.class.getSimpleName();

    private static final String JSON_SERVICE_KEY = "onboarding";
    private static final String JSON_COLLEAGUE_FILTER_ENABLED_KEY = "isColleagueFilterEnabled";
    private static final String JSON_FILTER_COLLEAGUES_BY_COMPANY_KEY = "isFilterColleaguesByCompany";

    /**
     * Both stay false when the service, its params or a key is missing, or when parsing fails.
     */
    private boolean colleagueFilterEnabled = false;
    private boolean filterColleaguesByCompany = false;

    /**
     * Created on first call, which reads configuration once.
     */
    public static OnboardingManager getInstance() {
        // Configuration has to be loaded before the first call, since the only read happens in the
        // constructor.
        if (instance == null) {
            instance = new OnboardingManager();
        }
        return instance;
    }

    private OnboardingManager() {
        updateService();
    }

    private void updateService() {
        AppConfiguration appConfig = AppConfigurationManager.getInstance().getCurrentConfiguration();
        if (appConfig != null && appConfig.getServicesParams() != null) {
            ServiceParams onboardingServiceParams = IterableUtils.find(appConfig.getServicesParams(), new Predicate<ServiceParams>() {
                @Override
                public boolean evaluate(ServiceParams object) {
                    // The first entry with exactly this case-sensitive name is used.
                    return object.getName().equals(JSON_SERVICE_KEY);
                }
            });

            // An empty params string leaves both flags at their defaults without parsing.
            if (onboardingServiceParams != null && onboardingServiceParams.getParamsString() != null && !onboardingServiceParams.getParamsString().isEmpty()) {
                try {
                    // For example, {"isColleagueFilterEnabled": true} turns on only the tag filter
                    // and leaves the company preselection off.
                    JsonObject jsonObject = JsonParser.parseString(onboardingServiceParams.getParamsString()).getAsJsonObject();
                    if (jsonObject.has(JSON_COLLEAGUE_FILTER_ENABLED_KEY)) {
                        colleagueFilterEnabled = jsonObject.get(JSON_COLLEAGUE_FILTER_ENABLED_KEY).getAsBoolean();
                    }
                    if (jsonObject.has(JSON_FILTER_COLLEAGUES_BY_COMPANY_KEY)) {
                        filterColleaguesByCompany = jsonObject.get(JSON_FILTER_COLLEAGUES_BY_COMPANY_KEY).getAsBoolean();
                    }
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
    }

    public boolean isColleagueFilterEnabled() {
        return colleagueFilterEnabled;
    }

    public boolean isFilterColleaguesByCompany() {
        return filterColleaguesByCompany;
    }
}
