/*
 * Holds the configuration for an in-app web page view: URL, title, display flags, session sharing,
 * JavaScript interfaces and a set of toolbar buttons. Values come from the constructors or from
 * the JSON parameters read in initParams, where each key present overrides the field's default.
 * Button definitions arrive as a JSON array that is parsed into a map from button type to its
 * parameters. Back presses are delegated to a closure the view can install, and the native session
 * JSON is fetched lazily from AppConfigurationManager and cached until it is cleared.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.WebviewBasicAuthentication;
import com.garnetec.core.mvna.interfaces.BackPressedHandler;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamReturnOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

public class WebBrowserActor extends BaseNavigationActor implements BackPressedHandler {
    public static final String JSON_URL_KEY = "url";
    public static final String JSON_TITLE_KEY = "title";
    public static final String JSON_KIOSK_MODE_KEY = "kioskMode";
    public static final String JSON_SHARE_SESSION_INFO_KEY = "shareSessionInfo";
    public static final String JSON_CLEAR_SESSION_KEY = "clearSession";
    public static final String JSON_ALLOW_DOWNLOAD_FILES_KEY = "allowDownloadFiles";
    public static final String JSON_CONSIDER_VIEW_HISTORY_KEY = "considerViewHistory";
    public static final String JSON_SHADOW_ENABLED_KEY = "isShadowEnabled";

    public static final String JSON_BUTTONS_KEY = "buttons";

    public static final String LOCALIZATION_BASIC_AUTH_KEY = "BasicAuth";
    public static final String LOCALIZATION_DESCRIPTION_KEY = "Description";
    public static final String LOCALIZATION_USERNAME_KEY = "FieldTitle.Username";
    public static final String LOCALIZATION_PASSWORD_KEY = "FieldTitle.Password";
    public static final String LOCALIZATION_LOGIN_BUTTON_KEY = "LoginButton";
    public static final String LOCALIZATION_CANCEL_BUTTON_KEY = "CancelButton";


    public static final String TAG = WebBrowserActor.class.getSimpleName();

    public static final String JSON_HIDE_TOOLBAR_MODE_KEY = "hideToolbar";

    private String url;
    private String title;
    private String sessionFromNativeJson;
    /**
     * Defaults that apply when neither a constructor nor a JSON key sets them; allowDownloadFiles,
     * considerViewHistory and isShadowEnabled start true, while the other flags start false.
     */
    private boolean kioskMode = false;
    private boolean hideToolbar = false;
    private boolean clearSessionInfo = false;
    private boolean allowDownloadFiles = true;
    private boolean considerViewHistory = true;
    private boolean isShadowEnabled = true;
    private boolean shareSessionInfo;

    /**
     * Maps each registered object to the name it is exposed under; a HashMap key holds one name
     * per object, so registering the same object again replaces its name.
     */
    private Map<Object, String> javascriptInterfaceMap = new HashMap<Object, String>();
    private Map<JsButtonTypes, JsButtonParams> jsButtons = new HashMap<>();

    public WebBrowserActor(){}

    /**
     * Constructor for WebBrowserActor with kioskMode = false;
     * @param url URL to load
     */
    public WebBrowserActor(@Nonnull String url) {
        this.url = url;
        this.kioskMode = false;
    }

    /**
     * Constructor for WebBrowserActor with kioskMode;
     * @param url URL to load
     * @param kioskMode Enable kiosk mode.
     */
    public WebBrowserActor(@Nonnull String url, boolean kioskMode) {
        this.url = url;
        this.kioskMode = kioskMode;
    }

    private ExecuteWithParamReturnOnViewClosure<Boolean, Object> handleBackPressedClosure;

    @Override
    public boolean onBackPressed() {
        if(considerViewHistory && handleBackPressedClosure != null) {
            return handleBackPressedClosure.execute(null);
        }
        return true;
    }

    @Override
    protected boolean initParams() {
        // The base class's result is ignored; only the URL check below decides success.
        super.initParams();

        boolean result = true;

        if(jsonDictionary.containsKey(JSON_URL_KEY)) {
            url = jsonDictionary.get(JSON_URL_KEY);
            result = true;
        } else if(url == null || url.isEmpty()) {
            result = false;
        }

        if(jsonDictionary.containsKey(JSON_TITLE_KEY)) {
            title = jsonDictionary.get(JSON_TITLE_KEY);
        }

        if(jsonDictionary.containsKey(JSON_KIOSK_MODE_KEY)) {
            kioskMode = Boolean.parseBoolean(jsonDictionary.get(JSON_KIOSK_MODE_KEY));
        }

        if(jsonDictionary.containsKey(JSON_HIDE_TOOLBAR_MODE_KEY)) {
            hideToolbar = Boolean.parseBoolean(jsonDictionary.get(JSON_HIDE_TOOLBAR_MODE_KEY));
        }

        if(jsonDictionary.containsKey(JSON_SHARE_SESSION_INFO_KEY)) {
            shareSessionInfo = Boolean.parseBoolean(jsonDictionary.get(JSON_SHARE_SESSION_INFO_KEY));
        }

        if(jsonDictionary.containsKey(JSON_CLEAR_SESSION_KEY)) {
            clearSessionInfo = Boolean.parseBoolean(jsonDictionary.get(JSON_CLEAR_SESSION_KEY));
        }

        if(jsonDictionary.containsKey(JSON_ALLOW_DOWNLOAD_FILES_KEY)) {
            allowDownloadFiles = Boolean.parseBoolean(jsonDictionary.get(JSON_ALLOW_DOWNLOAD_FILES_KEY));
        }

        // Replaces any buttons already parsed; an empty or missing value leaves the map empty
        // rather than unchanged.
        if(jsonDictionary.containsKey(JSON_BUTTONS_KEY)) {
            updateJsButtons(jsonDictionary.get(JSON_BUTTONS_KEY));
        }

        if(jsonDictionary.containsKey(JSON_CONSIDER_VIEW_HISTORY_KEY)) {
            considerViewHistory = Boolean.parseBoolean(jsonDictionary.get(JSON_CONSIDER_VIEW_HISTORY_KEY));
        }

        if(jsonDictionary.containsKey(JSON_SHADOW_ENABLED_KEY)) {
            isShadowEnabled = Boolean.parseBoolean(jsonDictionary.get(JSON_SHADOW_ENABLED_KEY));
        }

        return result;
    }

    public void updateJsButtons(String json) {
        // The map is reset before parsing, so on bad JSON the buttons parsed before the failure
        // stay and the rest are dropped.
        jsButtons = new HashMap<>();
        if(json == null || json.isEmpty()) {
            return;
        }

        try {
            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(json).getAsJsonArray();
            for(JsonElement element: array) {
                // Only object elements that have a "type" are used; when "params" is absent, the
                // defaults apply: enabled, not filtered and visible. A later element with the same
                // type overwrites an earlier one.
                if(!element.isJsonNull() && element.isJsonObject()
                        && element.getAsJsonObject().has("type")) {
                    JsButtonParams params = new JsButtonParams();
                    if(element.getAsJsonObject().has("params")) {
                        params = new Gson().fromJson(element.getAsJsonObject().get("params"), JsButtonParams.class);
                    }
                    jsButtons.put(JsButtonTypes.getFromString(
                                    element.getAsJsonObject().get("type").getAsString()),
                            params);
                }
            }
        } catch (Exception e) {
            // Any parse or conversion error, such as input that is not a JSON array, is logged and
            // swallowed, so a bad buttons value never fails initParams.
            GarnetecLogger.logError(TAG, e);
        }
    }

    public enum JsButtonTypes {
        SEND("send"),
        SAVE("save"),
        FILTER("filter"),
        NEW("new"),
        EDIT("edit");

        private String stringRepresentation;

        JsButtonTypes(String stringRepresentation) {
            this.stringRepresentation = stringRepresentation;
        }

        @Nonnull
        public static JsButtonTypes getFromString(@Nonnull String string) {
            for(JsButtonTypes value: values()) {
                if(value.toString().equalsIgnoreCase(string)) {
                    return value;
                }
            }
            return null;
        }

        public String toString() {
            return stringRepresentation;
        }
    }

    public class JsButtonParams {
        private boolean disabled;
        private boolean filtered;
        /**
         * Starts true, so a button without a visibility setting is shown.
         */
        private Boolean visible = true;

        public boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public boolean isFiltered() {
            return filtered;
        }

        public void setFiltered(boolean filtered) {
            this.filtered = filtered;
        }

        public boolean isVisible() {
            // A null value, for example one set through setVisible(null), is read as visible and
            // stored as true.
            if(visible == null) {
               visible = true;
            }
            return visible;
        }

        public void setVisible(Boolean visible) {
            this.visible = visible;
        }
    }

    @Nonnull
    public String getUrl() {
        return url;
    }

    @Nonnull
    public String getTitle() {
        if(title == null) {
            title = "";
        }
        return title;
    }

    public boolean isKioskMode() {
        return kioskMode;
    }

    public boolean isShareSessionInfo() {
        return shareSessionInfo;
    }

    @Nonnull
    public String getSessionFromNativeJson() {
        // Fetched only when nothing is cached and the configuration manager is initialized; an
        // empty cached string is treated like null and fetched again. Until initialization this
        // returns whatever is cached.
        if((sessionFromNativeJson == null || sessionFromNativeJson.isEmpty())
                && AppConfigurationManager.isInitialized()) {
            sessionFromNativeJson = AppConfigurationManager.getInstance().getSessionFromNativeJson(this);
        }

        return sessionFromNativeJson;
    }

    /**
     * Forces the next getSessionFromNativeJson call to fetch the session again.
     */
    public void clearSessionFromNativeJson() {
        sessionFromNativeJson = null;
    }

    public void addJavascriptInterface(@Nonnull Object object, @Nonnull String name){
        javascriptInterfaceMap.put(object, name);
    }

    /**
     * Returns the live map, so callers see every later registration.
     */
    public Map<Object, String> getJavascriptInterfaceMap() {
        return javascriptInterfaceMap;
    }

    public boolean isClearSessionInfo() {
        return clearSessionInfo;
    }

    public boolean isAllowDownloadFiles() {
        return allowDownloadFiles;
    }

    /**
     * Static and independent of any instance: it deletes every stored WebviewBasicAuthentication
     * record through DataBaseManager.
     */
    public static void clearBasicAuthCache() {
        DataBaseManager.getInstance().deleteAll(WebviewBasicAuthentication.class);
    }

    public boolean isHideToolbar() {
        return hideToolbar;
    }

    public Map<JsButtonTypes, JsButtonParams> getJsButtons() {
        return jsButtons;
    }

    public void setHandleBackPressedClosure(ExecuteWithParamReturnOnViewClosure<Boolean, Object> handleBackPressedClosure) {
        this.handleBackPressedClosure = handleBackPressedClosure;
    }

    public boolean isShadowEnabled() {
        return isShadowEnabled;
    }
}
