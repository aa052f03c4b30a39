/*
 * Holds settings for external apps and forms pages, read from the externalApps entry of the
 * current app configuration, with a built-in default for each. getInstance lazily builds a single
 * instance whose constructor calls updateService; call updateService again after the configuration
 * changes. updateService resets only the allow flag to true before reading, so the URLs and the
 * host list keep their earlier values when a key is absent. getTrustedHosts falls back to a
 * built-in list when none has been configured.
 */
package com.garnetec.core.utilities;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class ExternalAppsManager {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ExternalAppsManager instance;
    public static final String TAG = ExternalAppsManager.class.getSimpleName();

    private static final String JSON_SERVICE_KEY = "externalApps";
    private static final String JSON_ALLOW_EXTERNAL_APPS_KEY = "isAllowExternalApps";
    private static final String JSON_FORMS_CLIENT_URL_KEY = "formsClientUrl";
    private static final String JSON_FORMS_RESPONSES_FOR_MENTOR_URL_KEY = "formResponsesForMentorUrl";
    private static final String JSON_FORMS_TRUSTED_HOSTS_KEY = "trustedHosts";

    /**
     * Used only when no trustedHosts array has been configured.
     */
    private static final String[] DEFAULT_TRUSTED_HOSTS = new String[] { "static.vendor.example" };

    private boolean allowExternalApps = true;
    private String formsClientUrl = "https://static.vendor.example/forms/index.html?formId=";
    private String formResponsesForMentorUrl = "https://static.vendor.example/onboarding/task-response/";
    /**
     * Stays null until it is configured or first read, at which point getTrustedHosts fills in the
     * default.
     */
    private List<String> trustedHosts = null;

    public static ExternalAppsManager getInstance() {
        if(instance == null) {
            instance = new ExternalAppsManager();
        }
        return instance;
    }

    private ExternalAppsManager() {
        updateService();
    }

    /**
     * Every key is optional. A parse error, such as params that are not JSON or a key with the
     * wrong type, is logged. Keys applied before the error keep their new values, and later ones
     * stay as they were.
     */
    public void updateService() {
        // Reset first, so a configuration without this key, or without an externalApps entry at
        // all, ends with external apps allowed.
        setAllowExternalApps(true);
        AppConfiguration appConfig = AppConfigurationManager.getInstance().getCurrentConfiguration();
        if (appConfig != null && appConfig.getServicesParams() != null) {
            ServiceParams externalAppsServiceParams = IterableUtils.find(appConfig.getServicesParams(), new Predicate<ServiceParams>() {
                @Override
                public boolean evaluate(ServiceParams object) {
                    return object.getName().equals(JSON_SERVICE_KEY);
                }
            });

            if (externalAppsServiceParams != null && externalAppsServiceParams.getParamsString() != null && !externalAppsServiceParams.getParamsString().isEmpty()) {
                try {
                    JsonObject jsonObject = JsonParser.parseString(externalAppsServiceParams.getParamsString()).getAsJsonObject();
                    if (jsonObject.has(JSON_ALLOW_EXTERNAL_APPS_KEY)) {
                        setAllowExternalApps(jsonObject.get(JSON_ALLOW_EXTERNAL_APPS_KEY).getAsBoolean());
                    }

                    if (jsonObject.has(JSON_FORMS_CLIENT_URL_KEY)) {
                        setFormsClientUrl(jsonObject.get(JSON_FORMS_CLIENT_URL_KEY).getAsString());
                    }

                    if (jsonObject.has(JSON_FORMS_RESPONSES_FOR_MENTOR_URL_KEY)) {
                        setFormResponsesForMentorUrl(jsonObject.get(JSON_FORMS_RESPONSES_FOR_MENTOR_URL_KEY).getAsString());
                    }

                    if (jsonObject.has(JSON_FORMS_TRUSTED_HOSTS_KEY)) {
                        Gson gson = new Gson();
                        Type trustedHostsType = new TypeToken<List<String>>(){}.getType();
                        // The TypeToken tells Gson to build a List<String>, because generic type
                        // arguments are erased at runtime.
                        setTrustedHosts(gson.fromJson(jsonObject.get(JSON_FORMS_TRUSTED_HOSTS_KEY).getAsJsonArray(), trustedHostsType));
                    }
                } catch (Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
    }

    private void setAllowExternalApps(boolean value) {
        allowExternalApps = value;
    }

    public boolean isAllowExternalApps() {
        return allowExternalApps;
    }

    public String getFormsClientUrl() {
        return formsClientUrl;
    }

    private void setFormsClientUrl(String formsClientUrl) {
        this.formsClientUrl = formsClientUrl;
    }

    public String getFormResponsesForMentorUrl() {
        return formResponsesForMentorUrl;
    }

    private void setFormResponsesForMentorUrl(String formResponsesForMentorUrl) {
        this.formResponsesForMentorUrl = formResponsesForMentorUrl;
    }

    /**
     * Replaces null with a fixed-size list view of the defaults; a configured list is returned as
     * it is.
     */
    public List<String> getTrustedHosts() {
        if(trustedHosts == null) {
            trustedHosts = Arrays.asList(DEFAULT_TRUSTED_HOSTS);
        }
        return trustedHosts;
    }

    private void setTrustedHosts(List<String> trustedHosts) {
        this.trustedHosts = trustedHosts;
    }
}
