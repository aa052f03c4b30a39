/*
 * Describes an HTML page. initParams reads display options from the page parameters: zoom, a
 * message, a hidden bar, and an optional button with a message and an Android icon.
 * loadRelatedData then copies the title and HTML body from the page item. The view reads these
 * values through the getters, together with the shared CSS and the session JSON, which are fetched
 * lazily and cached.
 */
package com.garnetec.core.mvna.navigationactors;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.dal.dto.HtmlPageItem;
import com.garnetec.core.mvna.navigationactors.base.BasePageActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class HtmlPageActor extends BasePageActor<HtmlPageItem> {

    public static final String JSON_IS_ZOOM_ENABLED_ID_KEY = "isZoomEnabled";
    public static final String JSON_BUTTON_ID_KEY = "button";
    public static final String JSON_MESSAGE_ID_KEY = "message";
    public static final String JSON_BUTTON_ICON_SECTION_ID_KEY = "icon";
    /**
     * The button icon is looked up under this key inside the "icon" object, so an icon without an
     * Android entry counts as missing.
     */
    public static final String JSON_BUTTON_ICON_ID_KEY = "android";
    public static final String JSON_BAR_HIDDEN_ID_KEY = "isBarHidden";

    private static final String TAG = HtmlPageActor.class.getSimpleName();

    private String pageHtmlBody;
    private String configurationCss;
    private String pageTitle;
    private boolean isZoomEnabled = false;
    private boolean barHidden = false;
    private String sessionFromNativeJson;
    private String messageFromNative;
    private String buttonMessage;
    private String buttonIcon;

    private static final String BUTTON_MESSAGE_PARAM_ERROR = "Button message parameter not found";
    private static final String BUTTON_ICON_PARAM_ERROR = "Button icon parameter not found";


    public HtmlPageActor() {
        super(HtmlPageItem.class);
    }

    @Override
    protected boolean initParams() {
        boolean isInitSuccessful = super.initParams();
        if (jsonDictionary.containsKey(JSON_IS_ZOOM_ENABLED_ID_KEY)) {
            // parseBoolean gives true only for "true" in any letter case; any other value, such as
            // "1" or "yes", leaves zoom off.
            setZoomEnabled(Boolean.parseBoolean(jsonDictionary.get(JSON_IS_ZOOM_ENABLED_ID_KEY)));
        }
        if (jsonDictionary.containsKey(JSON_MESSAGE_ID_KEY)) {
            setMessageFromNative(jsonDictionary.get(JSON_MESSAGE_ID_KEY));
        }
        if (jsonDictionary.containsKey(JSON_BAR_HIDDEN_ID_KEY)) {
            setBarHidden(Boolean.parseBoolean(jsonDictionary.get(JSON_BAR_HIDDEN_ID_KEY)));
        }

        // The button value must be a JSON object string such as
        // {"message":"Send","icon":{"android":"ic_send"}}. A missing message or icon logs an error
        // and makes init fail, but the remaining fields are still read. So {"message":"Send"} sets
        // the message and still returns false.
        if (jsonDictionary.containsKey(JSON_BUTTON_ID_KEY)) {
            try {
                JsonObject buttonJson = new JsonParser().parse(jsonDictionary.get(JSON_BUTTON_ID_KEY)).getAsJsonObject();
                if (buttonJson.has(JSON_MESSAGE_ID_KEY)) {
                    setButtonMessage(buttonJson.get(JSON_MESSAGE_ID_KEY).getAsString());
                } else {
                    GarnetecLogger.logError(TAG, BUTTON_MESSAGE_PARAM_ERROR);
                    isInitSuccessful = false;
                }

                if (buttonJson.has(JSON_BUTTON_ICON_SECTION_ID_KEY)) {
                    // getAsJsonObject throws if "icon" is not an object; the catch below logs it
                    // and marks init as failed.
                    JsonObject iconJson = buttonJson.get(JSON_BUTTON_ICON_SECTION_ID_KEY).getAsJsonObject();
                    if (iconJson.has(JSON_BUTTON_ICON_ID_KEY)) {
                        setButtonIcon(iconJson.get(JSON_BUTTON_ICON_ID_KEY).getAsString());
                    } else {
                        GarnetecLogger.logError(TAG, BUTTON_ICON_PARAM_ERROR);
                        isInitSuccessful = false;
                    }
                } else {
                    GarnetecLogger.logError(TAG, BUTTON_ICON_PARAM_ERROR);
                    isInitSuccessful = false;
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
                isInitSuccessful = false;
            }
        }

        return isInitSuccessful;
    }

    @Override
    protected void loadRelatedData() {
        // Title and body stay null when no page item was loaded.
        if (getPageActorItem() != null) {
            setPageTitle(getPageActorItem().getTitle());
            setPageHtmlBody(getPageActorItem().getHtml());
        }
    }

    @Nullable
    public String getPageHtmlBody() {
        return pageHtmlBody;
    }

    public void setPageHtmlBody(@Nullable String pageHtmlBody) {
        this.pageHtmlBody = pageHtmlBody;
    }

    @Nullable
    public String getPageTitle() {
        return pageTitle;
    }

    private void setPageTitle(@Nullable String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @Nullable
    public String getConfigurationCss() {
        // Cached after the first non-empty value; a null or empty result is fetched again on each
        // call.
        if (configurationCss == null || configurationCss.isEmpty()) {
            configurationCss = getCurrentCommonCSS();
        }
        return configurationCss;
    }

    public boolean isZoomEnabled() {
        return isZoomEnabled;
    }

    private void setZoomEnabled(boolean zoomEnabled) {
        isZoomEnabled = zoomEnabled;
    }

    @Nullable
    public String getMessageFromNative() {
        return messageFromNative;
    }

    private void setMessageFromNative(@Nonnull String messageFromNative) {
        this.messageFromNative = messageFromNative;
    }

    @Nullable
    public String getButtonMessage() {
        return buttonMessage;
    }

    private void setButtonMessage(@Nonnull String buttonMessage) {
        this.buttonMessage = buttonMessage;
    }

    @Nullable
    public String getButtonIcon() {
        return buttonIcon;
    }

    private void setButtonIcon(@Nonnull String buttonIcon) {
        this.buttonIcon = buttonIcon;
    }

    @Nonnull
    public String getSessionFromNativeJson() {
        // Stays unset until AppConfigurationManager is initialized, and an empty value is fetched
        // again on each call.
        if ((sessionFromNativeJson == null || sessionFromNativeJson.isEmpty()) && AppConfigurationManager.isInitialized()) {
            sessionFromNativeJson = AppConfigurationManager.getInstance().getSessionFromNativeJson(this);
        }
        return sessionFromNativeJson;
    }

    /**
     * Clearing the cache makes the next getSessionFromNativeJson call fetch fresh session JSON.
     */
    public void clearSessionFromNativeJson() {
        sessionFromNativeJson = null;
    }

    public boolean isBarHidden() {
        return barHidden;
    }

    private void setBarHidden(boolean barHidden) {
        this.barHidden = barHidden;
    }
}
