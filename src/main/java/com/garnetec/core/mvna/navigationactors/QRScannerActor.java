/*
 * Drives a QR scanner screen in one of two modes chosen by the constructor. With the no-argument
 * constructor the actor is in web view mode. In that mode initParams reads the navigation JSON for
 * either a collection item (schemaId plus objectId, whose HTML loadCollectionData fetches) or a
 * url, plus title, scan delay, close button and camera options, and a page script calls
 * postMessage("scan") to present the actor modally over the root actor. With the closure
 * constructor the JSON options are skipped, and the first code of each scan session reaches that
 * closure through barCodeDetected. Several public getters fill in defaults lazily.
 */
package com.garnetec.core.mvna.navigationactors;

import android.webkit.JavascriptInterface;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.dto.HtmlPageItem;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The QR Scanner Navigation Actor
 * It uses for presentational of QR scanner view.
 */
public class QRScannerActor extends BaseNavigationActor
{
    private static final String TAG = "QRScannerActor";
    /**
     * Key of the core localized string that postMessage sets as the title before presenting the
     * scanner.
     */
    private static final String LOCALIZATION_QR_SCANNER_TITLE_KEY = "WebView.QRScanner.Title";

    /**
     * Set only by the one-argument constructor, so in web view mode it stays null and
     * barCodeDetected just records the code.
     */
    private ExecuteWithParamOnViewClosure<String> onCodeDetectedClosure;
    /**
     * Runs on the loading thread after the page body or the not-loaded flag is set, whether or not
     * the item was found.
     */
    private ExecuteOnViewClosure onCollectionLoadedClosure;

    public static final String JSON_SCHEMA_ID_KEY = "schemaId";
    public static final String JSON_OBJECT_ID_KEY = "objectId";
    public static final String JSON_URL_KEY = "url";
    public static final String JSON_TITLE_KEY = "title";
    public static final String JSON_DELAY_AFTER_SCAN_KEY = "delayAfterScan";
    public static final String JSON_CLOSE_BUTTON_ENABLED_KEY = "closeButtonEnabled";
    public static final String JSON_CAMERA_KEY = "camera";

    /**
     * The only message postMessage reacts to; any other text is ignored.
     */
    public static final String QR_SCAN_MESSAGE = "scan";

    /**
     * Cached by getSessionFromNativeJson; clearSessionFromNativeJson resets it so the next read
     * fetches it again.
     */
    private String sessionFromNativeJson;
    private String configurationCss;

    private String title;
    private boolean webviewHpaMode = false;
    private String pageHtmlBody;
    private String schemaId;
    private String objectId;
    private String url;
    /**
     * Null until set from JSON or first read through getDelayAfterScan, which then stores the
     * default.
     */
    private Integer delayAfterScan;
    private boolean closeButtonEnabled = true;
    private CameraPosition selectedCamera = CameraPosition.rear;

    /**
     * Non-null once a code has been accepted in the current session; barCodeDetected ignores
     * further codes until this is reset to null.
     */
    private String detectedBarCode;
    /**
     * Decides whether initParams parses the JSON options: true for the no-argument constructor,
     * false for the closure constructor.
     */
    private boolean showWebviewMode = true;
    /**
     * Used by getDelayAfterScan when no delayAfterScan value was given.
     */
    private static final int DELAY_AFTER_SCAN_DEFAULT_MS = 1000;

    /**
     * The enum of camera positions. Uses to select front or rear camera at navigating.
     */
    public enum CameraPosition
    {
        /**
         * Rear camera position
         */
        rear,
        /**
         * Front camera position
         */
        front
    }

    /**
     * Default constructor
     */
    public QRScannerActor()
    {
        showWebviewMode = true;
        // No code is recorded yet, so the first scan will be accepted.
        setDetectedBarCode(null);
    }

    /**
     * Constructs the actor and store navigation callback.
     *
     * @param onCodeDetectedClosure the callback that executes on QR code detected.
     */
    public QRScannerActor(ExecuteWithParamOnViewClosure<String> onCodeDetectedClosure)
    {
        this.onCodeDetectedClosure = onCodeDetectedClosure;
        // Turns off JSON option parsing in initParams; this actor is driven directly through the
        // caller's closure.
        showWebviewMode = false;
    }

    @Override
    protected boolean initParams()
    {
        // The base result stands in the url branch; only the collection branch forces true and the
        // missing-parameter branch forces false.
        boolean result = super.initParams();
        if (isShowWebviewMode())
        {
            // Both ids must be present; schemaId alone falls through to the url check.
            if (jsonDictionary.containsKey(JSON_SCHEMA_ID_KEY) && jsonDictionary.containsKey(JSON_OBJECT_ID_KEY))
            {
                setSchemaId(jsonDictionary.get(JSON_SCHEMA_ID_KEY));
                setObjectId(jsonDictionary.get(JSON_OBJECT_ID_KEY));
                // Reported by isWebviewHpaMode, telling the view that the page body comes from
                // loadCollectionData rather than from url.
                webviewHpaMode = true;
                result = true;
            }
            else if (jsonDictionary.containsKey(JSON_URL_KEY))
                setUrl(jsonDictionary.get(JSON_URL_KEY));
            else
            {
                GarnetecLogger.logError(TAG, "No required parameters");
                result = false;
            }

            if (jsonDictionary.containsKey(JSON_TITLE_KEY))
                setTitle(jsonDictionary.get(JSON_TITLE_KEY));

            // The value must be a decimal integer string; a key present with a null value keeps
            // the default delay.
            if (jsonDictionary.containsKey(JSON_DELAY_AFTER_SCAN_KEY) && jsonDictionary.get(JSON_DELAY_AFTER_SCAN_KEY) != null)
            {
                setDelayAfterScan(Integer.parseInt(jsonDictionary.get(JSON_DELAY_AFTER_SCAN_KEY)));
            }

            if (jsonDictionary.containsKey(JSON_CLOSE_BUTTON_ENABLED_KEY))
            {
                // Only the text "true", in any letter case, enables the button; any other value
                // disables it.
                setCloseButtonEnabled(Boolean.parseBoolean(jsonDictionary.get(JSON_CLOSE_BUTTON_ENABLED_KEY)));
            }

            if (jsonDictionary.containsKey(JSON_CAMERA_KEY))
            {
                // The value must match a constant name exactly, "rear" or "front"; other text
                // makes valueOf throw IllegalArgumentException.
                setSelectedCamera(CameraPosition.valueOf(jsonDictionary.get(JSON_CAMERA_KEY)));
            }
        }
        return result;

    }

    /**
     * Used for load collection data
     */
    public synchronized void loadCollectionData()
    {
        // Checking and setting the flag inside this synchronized method keeps two callers from
        // starting two loads; the flag is cleared only at the end of the background task.
        if (isLoadingData())
            return;

        setIsLoadingData(true);
        ThreadExecutorManager.getInstance().submitBackgroundThread(this, new Runnable()
        {
            @Override
            public void run()
            {
                HtmlPageItem pageItem = CollectionManager.getItem(HtmlPageItem.class, getSchemaId(), getObjectId(), false);
                // A missing item leaves pageHtmlBody unchanged and sets the not-loaded flag
                // instead.
                if (pageItem != null)
                {
                    setActorCollectionDataNotLoaded(false);
                    setPageHtmlBody(pageItem.getHtml());
                }
                else
                {
                    String errorMessage = "Collection item not loaded. schemaId:".concat(getSchemaId()).concat(" objectId:".concat(getObjectId()));
                    GarnetecLogger.logError(TAG, errorMessage);
                    setActorCollectionDataNotLoaded(true);
                }
                // The closure runs on the background thread before the loading flag is cleared, so
                // a loadCollectionData call made from inside it returns without reloading.
                if (onCollectionLoadedClosure != null)
                    onCollectionLoadedClosure.execute();


                setIsLoadingData(false);
            }
        });
    }


    @JavascriptInterface
    public void postMessage(String message)
    {
        // Only the exact text "scan" starts a session.
        if (message.equals(QR_SCAN_MESSAGE))
        {
            // Clearing the stored code opens a new session, so barCodeDetected accepts the next
            // code.
            setDetectedBarCode(null);
            setTitle(getCoreLocalizedString(LOCALIZATION_QR_SCANNER_TITLE_KEY));
            ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
            BaseNavigationActor rootActor = applicationLifecycleManager.getRootActor();
            // Without a root actor nothing is presented, though the code and title have still been
            // reset.
            if (rootActor != null)
            {
                rootActor.presentModalActor(this);
            }
        }
    }

    /**
     * Called on bar code detected.
     * @param barCode the detected bar code.
     */
    public void barCodeDetected(String barCode)
    {
        // Accepts only the first code per session: after a call with "A", a later "B" is dropped
        // until the code is reset. A null barCode leaves the session open.
        if (getDetectedBarCode() == null)
        {
            setDetectedBarCode(barCode);
            if (onCodeDetectedClosure != null)
                onCodeDetectedClosure.execute(barCode);
        }
    }

    @Nonnull
    public String getSessionFromNativeJson()
    {
        // Fetches again while the cache is null or empty and configuration is initialized;
        // otherwise returns the cached value.
        if ((sessionFromNativeJson == null || sessionFromNativeJson.isEmpty()) && AppConfigurationManager.isInitialized())
        {
            sessionFromNativeJson = AppConfigurationManager.getInstance().getSessionFromNativeJson(this);
        }
        return sessionFromNativeJson;
    }

    public void clearSessionFromNativeJson()
    {
        sessionFromNativeJson = null;
    }

    @Nullable
    public String getConfigurationCss()
    {
        // Null or empty values are fetched again on every call, so an empty common CSS is never
        // kept.
        if (configurationCss == null || configurationCss.isEmpty())
        {
            configurationCss = getCurrentCommonCSS();
        }
        return configurationCss;
    }

    @Nonnull
    public String getTitle()
    {
        // Replaces a missing title with an empty string so callers never get null.
        if (title == null)
            title = "";

        return title;
    }

    public String getUrl()
    {
        return url;
    }

    /**
     * Returns whether the page is taken from a collection item (schemaId and objectId) or not
     *
     * @return true if the page is taken from a collection item, false if not
     */
    public boolean isWebviewHpaMode()
    {
        return webviewHpaMode;
    }

    /**
     * Returns html body of current html page item.
     *
     * @return html body
     */
    @Nullable
    public String getPageHtmlBody()
    {
        return pageHtmlBody;
    }

    /**
     * Stores closure that occurs at collection loading completed.
     *
     * @param onCollectionLoadedClosure the closure that occurs when collection is already loaded
     */
    public void setOnCollectionLoadedClosure(ExecuteOnViewClosure onCollectionLoadedClosure)
    {
        this.onCollectionLoadedClosure = onCollectionLoadedClosure;
    }

    public int getDelayAfterScan()
    {
        // The first read with no JSON value stores the default of 1000, and later reads return
        // that stored value.
        if(delayAfterScan == null)
        {
            delayAfterScan = DELAY_AFTER_SCAN_DEFAULT_MS;
        }
        return delayAfterScan;
    }

    public boolean getCloseButtonEnabled()
    {
        return closeButtonEnabled;
    }

    /**
     * Returns selected camera position
     *
     * @return camera position
     */
    public CameraPosition getSelectedCamera()
    {
        return selectedCamera;
    }

    /**
     * Returns whether should display web view
     *
     * @return true if should display web view, false if not
     */
    public boolean isShowWebviewMode()
    {
        return showWebviewMode;
    }

    private void setTitle(String title)
    {
        this.title = title;
    }

    private String getDetectedBarCode()
    {
        return detectedBarCode;
    }

    private void setDetectedBarCode(String detectedBarCode)
    {
        this.detectedBarCode = detectedBarCode;
    }

    private void setSchemaId(String schemaId)
    {
        this.schemaId = schemaId;
    }

    private String getSchemaId()
    {
        return schemaId;
    }

    private void setObjectId(String objectId)
    {
        this.objectId = objectId;
    }

    private String getObjectId()
    {
        return objectId;
    }

    private void setUrl(String url)
    {
        this.url = url;
    }

    private void setPageHtmlBody(@Nullable String pageHtmlBody)
    {
        this.pageHtmlBody = pageHtmlBody;
    }

    private void setDelayAfterScan(Integer delayAfterScan)
    {
        this.delayAfterScan = delayAfterScan;
    }

    private void setCloseButtonEnabled(boolean closeButtonEnabled)
    {
        this.closeButtonEnabled = closeButtonEnabled;
    }

    /**
     * Sets camera position
     *
     * @param selectedCamera camera position to set
     */
    private void setSelectedCamera(CameraPosition selectedCamera)
    {
        this.selectedCamera = selectedCamera;
    }
}
