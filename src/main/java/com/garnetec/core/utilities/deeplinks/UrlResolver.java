/*
 * Routes URLs opened in the app. Each URL is split at its first colon into a lowercase prefix and
 * a remainder. It then goes to a UrlProtocolHandler registered under that prefix, or else opens in
 * another app through an ACTION_VIEW intent that uses the prefix as the MIME type. Opening runs on
 * a background thread, and failures show a localized toast. Protocol handlers and a
 * current/previous UrlOpenController pair are static state shared by all callers, and separate
 * helpers launch "intent:" and "market:" links directly.
 */
package com.garnetec.core.utilities.deeplinks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Pair;

import androidx.core.content.FileProvider;

import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.UrlOpenController;
import com.garnetec.core.notifications.NotificationsManager;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.FileUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.garnetec.core.utilities.firebase.service.FirebaseMessageService;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Defines method to process supported universal links
 */
public class UrlResolver {
    private static final String TAG = UrlResolver.class.getSimpleName();

    //localization
    private static final String LOCALIZATION_DEEPLINK_PARSING_ERROR = "DeeplinkParsingError";
    private static final String LOCALIZATION_SELECT_APP_TITLE = "SelectAppTitle";
    private static final String LOCALIZATION_NOT_FOUND_SUPPORT_FILE_TYPE_PACKAGE_MESSAGE = "NoAppsSupportFileTypeError";
    private static final String LOCALIZATION_CLOSE_BUTTON = "Alert.CloseButton";
    /**
     * Keyed by the lowercase prefix that splitUrl produces; lookups compare keys exactly, so a
     * handler registered under a key with uppercase letters is never reached through openUrl.
     */
    private static Map<String, UrlProtocolHandler> protocolHandlers = new HashMap<>();

    /**
     * currentOpenController and previewsOpenController form a two-deep stack kept by
     * addOpenController and removeOpenController.
     */
    private static UrlOpenController currentOpenController = null;
    private static UrlOpenController previewsOpenController = null;

    /**
     * Method to open universal link
     * @param url universal link to open
     */
    public static void openUrl(final String url) {
        // The work is queued off the calling thread, so this returns before the URL is handled.
        // Any exception from routing, including URI parsing and FileProvider errors, becomes the
        // parsing-error toast.
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    openRequiredUrl(url, false, false);
                } catch (Exception e) {
                    GarnetecIoC.resolve(ApplicationLifecycleManager.class).showToastMessage(LocalizationManager.getCoreLocalizedString(LOCALIZATION_DEEPLINK_PARSING_ERROR));
                    GarnetecLogger.logError(TAG, e);
                }
            }
        });
    }

    /**
     * Method to open universal link
     * @param url universal link to open
     * @param clearStack passed to the protocol handler of the link
     * @param isPushUrl if isPushUrl == true, universal link is opening by push message
     */
    public static void openUrl(final String url, boolean clearStack, boolean isPushUrl){
        // The one-argument form is this same call with clearStack and isPushUrl both false.
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    openRequiredUrl(url, clearStack, isPushUrl);
                } catch (Exception e) {
                    GarnetecIoC.resolve(ApplicationLifecycleManager.class).showToastMessage(LocalizationManager.getCoreLocalizedString(LOCALIZATION_DEEPLINK_PARSING_ERROR));
                    GarnetecLogger.logError(TAG, e);
                }
            }
        });
    }

    /**
     * method to crate intent
     * @param url inrent uri to jump
     */
    public static void openRequiredIntent(String url){
        // URLs that do not start with "intent:" are ignored without any message.
        if(url.startsWith("intent:")) {
            try {
                ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // The parsed intent is reduced to an implicit browsable request: the explicit
                // component and selector are dropped and the URI permission grant flags are
                // cleared. It can then only reach activities that accept browsable links, and it
                // carries no URI grants.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

                if (lifecycleManager.resolveActivity(intent) != null) {
                    lifecycleManager.startIntent(intent, null);
                } else {
                    // When nothing handles the intent, the store page for the intent's target
                    // package is opened instead; if that cannot be resolved either, nothing
                    // happens.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + intent.getPackage()));
                    if (lifecycleManager.resolveActivity(marketIntent) != null)
                        lifecycleManager.startIntent(marketIntent, null);
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
    }

    /**
     * method to open market
     * @param url market protocol uri
     */
    public static void openRequiredMarket(String url){
        // Non-market URLs, and market URLs that no activity resolves, are ignored without any
        // message.
        if(url.startsWith("market:")) {
            try {
                ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                if (lifecycleManager.resolveActivity(intent) != null) {
                    lifecycleManager.startIntent(intent, null);
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
    }

    /**
     * Check url is intent protocol
     * @param url link for checking
     * @return result
     */
    public static boolean isIntentProtocol(String url){
        return url.startsWith("intent:");
    }

    /**
     * Check url is market protocol
     * @param url link for checking
     * @return result
     */
    public static boolean isMarketProtocol(String url){
        return url.startsWith("market:");
    }

    //region protocol handling

    /**
     * @param protocol protocol id for handler
     * @param actorHandler instance for handling
     */
    public static void registerProtocolHandler(@Nonnull String protocol, @Nonnull UrlProtocolHandler actorHandler) {
        // A handler already registered for the same protocol is replaced.
        if (protocolHandlers.containsKey(protocol)) {
            protocolHandlers.remove(protocol);
        }

        protocolHandlers.put(protocol, actorHandler);
    }

    @Nullable
    public static String getRegisteredProtocol(String url) {
        // Returns the prefix itself when a handler is registered for it. Intent and market links
        // give null. Any other URL gives the package name of the activity that would resolve an
        // ACTION_VIEW of the full URL, or null when none does.
        String actorName = splitUrl(url).first;
        if (protocolHandlers.containsKey(actorName)) {
            return actorName;
        }

        if(isIntentProtocol(url) || isMarketProtocol(url)){
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        ResolveInfo info = lifecycleManager.resolveActivity(intent);
        return info != null ? info.activityInfo.packageName : null;
    }

    @Nullable
    public static UrlProtocolHandler getActorHandlerByUrl(String url) {
        String protocol = splitUrl(url).first;
        if (protocolHandlers.containsKey(protocol)) {
            return protocolHandlers.get(protocol);
        }

        return null;
    }

    @Nonnull
    public static List<String> getRegisteredProtocols() {
        // Always returns a new list, empty when nothing is registered, so changing it has no
        // effect on the registered handlers.
        List<String> protocolsList = new LinkedList<>();
        if (protocolHandlers != null && !protocolHandlers.isEmpty()) {
            protocolsList = new LinkedList<>(protocolHandlers.keySet());
        }

        return protocolsList;
    }

    public static Pair<String, String> splitUrl(String url) {
        String protocol = "";
        String path = "";
        // Example: "Mailto:a:b" splits into "Mailto", "a" and "b", giving protocol "mailto" and
        // path "a:b", with the later pieces joined again by colons. A URL with no colon or of
        // length one gives ("", ""), and ":x" gives ("", "x"). String.split drops trailing empty
        // pieces, so "tel:" gives ("tel", "").
        if (url.length() > 1 && url.contains(":")) {
            String[] prms = url.split(":");
            protocol = prms[0].toLowerCase();
            if (prms.length > 1) {
                StringBuilder pathBuilder = new StringBuilder();
                pathBuilder.append(prms[1]);
                for (int i = 2; i < prms.length; i++) {
                    pathBuilder.append(":");
                    pathBuilder.append(prms[i]);
                }

                path = pathBuilder.toString();
            }
        }

        return new Pair<>(protocol, path);
    }

    public static void removeOpenController(UrlOpenController urlOpenController) {
        // Removing a controller that is not the current one changes nothing. Removing the current
        // one restores the previous controller and empties that slot, so only one step back is
        // remembered.
        if (currentOpenController == urlOpenController) {
            currentOpenController = previewsOpenController;
            previewsOpenController = null;
        }
    }

    public static void addOpenController(UrlOpenController urlOpenController) {
        // Example: adding A and then B gives current B and previous A, and adding C next drops A.
        // Adding the current controller again leaves the previous slot as it was.
        if (currentOpenController != null && currentOpenController != urlOpenController) {
            previewsOpenController = currentOpenController;
        }

        currentOpenController = urlOpenController;
    }

    @Nullable
    public static UrlOpenController getCurrentOpenController() {
        return currentOpenController;
    }

    //endregion

    private static void openRequiredUrl(String url, boolean clearStack, boolean isPushUrl)
    {
        Pair<String, String> urlInfo = splitUrl(url);
        final String urlPrefix = urlInfo.first;
        final String allUrlWithoutPrefix = urlInfo.second;

        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);

        // Push bookkeeping happens before dispatch, so the notification is deleted and marked read
        // even when handling the URL fails later.
        if (isPushUrl) {
            FirebaseMessageService.deleteAllPushWithUrl(url);
            NotificationsManager.getInstance().markNotificationAsRead(url);
        }

        // A registered handler receives the lowercase prefix and the raw remainder, which is not
        // decoded.
        if (protocolHandlers.containsKey(urlPrefix)) {
            try {
                protocolHandlers.get(urlPrefix).handleUrl(urlPrefix, allUrlWithoutPrefix, clearStack, isPushUrl);
            } catch (Exception e) {
                lifecycleManager.showToastMessage(LocalizationManager.getCoreLocalizedString(LOCALIZATION_DEEPLINK_PARSING_ERROR));
                GarnetecLogger.logError(TAG, e);
            }
        } else {
            AnalyticsUtils.getInstance().sendEvent("External Apps", "Other", url);

            String openWith = LocalizationManager.getCoreLocalizedString(LOCALIZATION_SELECT_APP_TITLE);
            String deepLinkUrl = allUrlWithoutPrefix;
            try {
                // Only the remainder is decoded, after splitting, so percent-encoded colons do not
                // move the end of the prefix; on a decoding error the undecoded text is used.
                deepLinkUrl = URLDecoder.decode(deepLinkUrl, "UTF-8");
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }

            Uri uri = Uri.parse(deepLinkUrl);
            Context context = lifecycleManager.getActivity();

            if (deepLinkUrl.startsWith("file://")){
                deepLinkUrl = deepLinkUrl.substring(7);
                File file = new File(deepLinkUrl);
                uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
            }

            String type = urlPrefix;
            if(type == null || type.isEmpty()){
                type = FileUtils.getFileType(uri);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setDataAndTypeAndNormalize lowercases the URI scheme and the MIME type before
            // storing them in the intent.
            intent.setDataAndTypeAndNormalize(uri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            ResolveInfo info = lifecycleManager.resolveActivity(intent);

            // When a single default activity resolves, its package is granted read and write
            // access to the URI before launch.
            if (info != null){
                GarnetecLogger.logError("UR", "Activity for protocol founded");
                context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }else {
                // Without a type, the second lookup is not tried and an error dialog is shown
                // instead.
                if (type == null || type.isEmpty()) {
                    GarnetecLogger.logError("UR", "Activity for protocol not founded, cancel open file");
                    lifecycleManager.showError("", LocalizationManager.getCoreLocalizedString(LOCALIZATION_NOT_FOUND_SUPPORT_FILE_TYPE_PACKAGE_MESSAGE), null, LocalizationManager.getCoreLocalizedString(LOCALIZATION_CLOSE_BUTTON), true, true, null);
                    return;
                }

                GarnetecLogger.logError("UR", "Activity for protocol not found, use second method");

                // The second attempt queries every matching activity rather than one default and
                // grants URI access to each, so whichever of them is launched can read the URI.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndTypeAndNormalize(uri, type);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                List<ResolveInfo> resInfoList = lifecycleManager.queryActivity(intent);

                if (resInfoList == null || resInfoList.isEmpty()) {
                    GarnetecLogger.logError("UR", "Activity for protocol not founded by second method, cancel open file");
                    lifecycleManager.showError("", LocalizationManager.getCoreLocalizedString(LOCALIZATION_NOT_FOUND_SUPPORT_FILE_TYPE_PACKAGE_MESSAGE), null, LocalizationManager.getCoreLocalizedString(LOCALIZATION_CLOSE_BUTTON), true, true, null);
                    return;
                }

                GarnetecLogger.logError("UR", "Activity for protocol founded by second method");

                for (ResolveInfo resolveInfo : resInfoList) {
                    context.grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }

            // Launches whichever intent was built last with the localized select-app title; both
            // failure branches return before reaching this point.
            lifecycleManager.startIntent(intent, openWith);
        }
    }
}
