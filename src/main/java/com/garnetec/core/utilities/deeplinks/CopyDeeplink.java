/*
 * Builds copyable "actor:" deeplinks for navigation actors and decides whether that feature is on
 * and which user groups may use it. A lazily created singleton reads its settings once, in its
 * constructor, from the "copyDeeplink" service entry of the current app configuration. isEnabled
 * and checkAccess then answer from those cached fields, and generateDeeplink needs no
 * configuration at all. Configuration changes after the first getInstance call are not picked up
 * by the instance.
 */
package com.garnetec.core.utilities.deeplinks;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class CopyDeeplink {

    private static final String JSON_SERVICE_KEY = "copyDeeplink";
    private static final String JSON_SERVICE_ALLOWED_GROUP_KEY = "allowedGroups";
    private static final String JSON_SERVICE_FORBIDDEN_GROUP_KEY = "forbiddenGroups";
    private static final String JSON_SERVICE_ENABLED_KEY = "isEnabled";
    public static final String LOCALIZATION_MESSAGE_KEY = "CopyDeeplinkService.CopiedMessage";

    private static final String TAG = CopyDeeplink.class.getSimpleName();

    private static CopyDeeplink instance;

    /**
     * Stays false unless the service parameters contain an isEnabled value that reads as a
     * boolean.
     */
    private boolean isEnabled = false;
    /**
     * Null means the configuration gave no allowedGroups list, and the null is passed to
     * checkAccessByGroup as it is; forbiddenGroups follows the same rule.
     */
    private List<String> allowedGroups = null;
    private List<String> forbiddenGroups = null;

    private CopyDeeplink() {
        getSettingsFromConfiguration();
    }

    /**
     * The first call builds the instance and so triggers the one-time configuration read; later
     * calls return the same object without reading again.
     */
    public static CopyDeeplink getInstance() {
        if(instance == null) {
            instance = new CopyDeeplink();
        }
        return instance;
    }

    /**
     * Returns false whenever the authentication manager is not initialized, without looking at the
     * group lists; otherwise the decision is delegated with both lists, either of which may be
     * null.
     */
    public boolean checkAccess() {
        return AuthenticationManager.isInitialized() &&
                AuthenticationManager.getInstance().checkAccessByGroup(allowedGroups, forbiddenGroups);
    }

    @Nonnull
    public String generateDeeplink(@Nonnull BaseNavigationActor actor) {
        StringBuilder sb = new StringBuilder();
        sb.append("actor:");
        // A non-negative id gives a short link such as "actor:42". A negative id means the actor
        // is described by its parameters instead, giving "actor:" plus the actor's simple class
        // name, "?params=" and the URL-encoded JSON of its dictionary.
        if(actor.getActorId() >= 0) {
            sb.append(actor.getActorId());
        } else {
            String params = NavigationActorUtils.getJsonParamsFromNavigationActorDictionary(actor.getJsonDictionary());
            try {
                // Encoding turns characters such as braces, quotes and ":" into percent escapes so
                // the JSON stays one query value; if encoding fails, the raw JSON is appended.
                params = URLEncoder.encode(params, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                GarnetecLogger.logError(TAG, e);
            }
            sb.append(actor.getClass().getSimpleName());
            sb.append("?params=");
            sb.append(params);
        }
        return sb.toString();
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    private void getSettingsFromConfiguration() {
        final String serviceKey = "copyDeeplink";
        AppConfiguration config = AppConfigurationManager.getInstance().getCurrentConfiguration();
        if(config != null && config.getServicesParams() != null) {
            // find returns the first service entry whose name matches, or null when none does.
            ServiceParams copyDeeplinkService = IterableUtils.find(config.getServicesParams(), new Predicate<ServiceParams>() {
                @Override
                public boolean evaluate(ServiceParams serviceParams) {
                    return serviceParams.getName().equals(serviceKey);
                }
            });
            // Settings are read only from a non-empty params string; otherwise every field keeps
            // its default.
            if(copyDeeplinkService != null &&
                    copyDeeplinkService.getParamsString() != null &&
                    !copyDeeplinkService.getParamsString().isEmpty()) {
                try {
                    JsonElement paramsJsonElement = JsonParser.parseString(copyDeeplinkService.getParamsString());
                    JsonObject paramsJsonObject = paramsJsonElement.getAsJsonObject();
                    // Keys are applied in order, so a failure on a later key, such as a group
                    // value that is not an array, is logged but leaves the earlier values in
                    // place.
                    if(paramsJsonObject.has(JSON_SERVICE_ENABLED_KEY)) {
                        setEnabled(paramsJsonObject.get(JSON_SERVICE_ENABLED_KEY).getAsBoolean());
                    }
                    if(paramsJsonObject.has(JSON_SERVICE_ALLOWED_GROUP_KEY)) {
                        JsonElement group = paramsJsonObject.get(JSON_SERVICE_ALLOWED_GROUP_KEY);
                        Gson gson = new Gson();
                        // The element is passed through its JSON text so Gson can bind it to
                        // List<String>.
                        allowedGroups = gson.fromJson(group.toString(), new TypeToken<List<String>>(){}.getType());
                    }
                    if(paramsJsonObject.has(JSON_SERVICE_FORBIDDEN_GROUP_KEY)) {
                        JsonElement group = paramsJsonObject.get(JSON_SERVICE_FORBIDDEN_GROUP_KEY);
                        Gson gson = new Gson();
                        forbiddenGroups = gson.fromJson(group.toString(), new TypeToken<List<String>>(){}.getType());
                    }
                } catch(Exception e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }
    }

    private void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}
