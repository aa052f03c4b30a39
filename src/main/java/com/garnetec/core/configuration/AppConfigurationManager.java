/*
 * Holds the single app-wide configuration manager. At startup it reads the bundled config.json
 * asset and picks one of three modes: an init page URL, a backend URL, or a server base URL with a
 * project name. It keeps those values, the selected language, the installation id and the last
 * update stamp in a private SharedPreferences file. It downloads the app configuration, actor
 * definitions and localization strings from the server into the database. Requests are
 * asynchronous and report through a shared static queue of UpdateResultListeners, with
 * UpdateConfigurationListeners also told after updates on background threads. A one-permit
 * semaphore limits updateConfiguration to one run at a time, and a CountDownLatch makes
 * getCurrentConfiguration() wait for that run. setupConfiguration must run before getInstance, and
 * onDestroy releases waiters and drops the instance.
 */
package com.garnetec.core.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Pair;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.UserProfileManager;
import com.garnetec.core.configuration.dto.ActorConfiguration;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.CollectionType;
import com.garnetec.core.configuration.dto.DataSettings;
import com.garnetec.core.configuration.dto.Installation;
import com.garnetec.core.configuration.dto.Language;
import com.garnetec.core.configuration.dto.LocalizationString;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.configuration.dto.UpdateResult;
import com.garnetec.core.dal.CollectionManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.DataSettingsManager;
import com.garnetec.core.dal.FavoritesManager;
import com.garnetec.core.dal.RatingsManager;
import com.garnetec.core.eventmemberships.EventMembershipsManager;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.messenger.MessengerManager;
import com.garnetec.core.mvna.actorviews.WebFormLoginActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.navigationactors.EmptyNavigationActor;
import com.garnetec.core.mvna.navigationactors.OnboardingTaskListActor;
import com.garnetec.core.mvna.navigationactors.base.BaseCatalogActor;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.mvna.navigationactors.dto.SessionObject;
import com.garnetec.core.notifications.NotificationsManager;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorSchemeUtils;
import com.garnetec.core.utilities.CryptoUtils;
import com.garnetec.core.utilities.JsonUtilities;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.PushChannelsManager;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.garnetec.core.utilities.badges.BadgesManager;
import com.garnetec.core.utilities.badges.BottomNavigationActorBadgesManager;
import com.garnetec.core.utilities.badges.MenuListActorBadgesManager;
import com.garnetec.core.utilities.badges.MessengerBadgeManager;
import com.garnetec.core.utilities.exceptions.ManagerNotInitException;
import com.garnetec.core.utilities.firebase.service.FirebaseIdService;
import com.garnetec.core.utilities.gson.GsonPostProcessing;
import com.garnetec.core.utilities.viewtracking.ObjectViewsManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both constructors are private, so the instance comes only from the static setupConfiguration
 * overloads, which refuse a second instance. The static fields filled from config.json are not
 * reset by onDestroy, so they outlive the instance until setupConfiguration(Context) runs again.
 */
public final class AppConfigurationManager {
    private static final String TAG = "AppConfigurationManager";
    
    /**
     * Fixed texts for the configuration-load error dialogs. Unlike the SSL-error dialog, they are
     * not looked up through LocalizationManager.
     */
    public static final String GET_CONFIGURATION_ERROR_TITLE = "Error";
    public static final String GET_CONFIGURATION_ERROR_MESSAGE = "Unable to load configuration";
    public static final String GET_CONFIGURATION_ERROR_RETRY_BUTTON = "Try again";
    public static final String GET_CONFIGURATION_ERROR_CLOSE_BUTTON = "Close";
    
    public static final String DEFAULT_LANGUAGE = "en";

    /**
     * Sentinel for "never updated". It is the default whenever the update-date preference is
     * missing, and the language-change methods write it back so the next updateConfiguration asks
     * the server for everything. setupInitConfiguration treats any other stored value as "already
     * configured".
     */
    private final String MIN_DATE_STRING = "2001-01-21T00:00:00.509Z";
    
    /**
     * Keys in the private "appConfigurationManager" preferences file. clearConfiguration removes
     * most of them but keeps the launch count, the next-update time and the saved RSA key.
     */
    private final String CONFIGURATION_NEXT_UPDATE_DATE_TIME_KEY = "ConfigurationNextUpdateDateTime";
    private final String CONFIGURATION_UPDATE_DATE_KEY = "ConfigurationLastUpdateDate";
    private final String CONFIGURATION_INSTALLATION_ID_KEY = "ConfigurationInstallationId";
    private final String CONFIGURATION_IS_INITIALIZATION_COMPLETE_KEY = "ConfigurationIsInitializationComplete";
    private final String CONFIGURATION_SELECTED_LANGUAGE_KEY = "ConfigurationSelectedLanguage";
    private final String CONFIGURATION_LAUNCH_COUNT_KEY = "ConfigurationLaunchCount";
    private final String CONFIGURATION_SERVER_BASE_URL_KEY = "ConfigurationServerBaseUrl";
    private final String CONFIGURATION_PROJECT_NAME_KEY = "ConfigurationProjectName";
    private final String CONFIGURATION_BACKEND_URL_KEY = "ConfigurationBackendUrl";
    private final String SAVED_RSA_KEY = "SavedRSAKey";

    /**
     * Top-level property names in the JSON string built by getSessionFromNativeJson.
     */
    private static final String SESSION_FROM_NATIVE_SESSION_ID_KEY = "sessionId";
    private static final String SESSION_FROM_NATIVE_REFRESH_TOKEN_KEY = "refreshToken";
    private static final String SESSION_FROM_NATIVE_INSTALLATION_ID_KEY = "installationId";
    private static final String SESSION_FROM_NATIVE_LANGUAGE_KEY = "language";
    private static final String SESSION_FROM_NATIVE_APP_VERSION_KEY = "appVersion";
    private static final String SESSION_FROM_NATIVE_BASE_URL_KEY = "baseUrl";
    private static final String SESSION_FROM_NATIVE_PROJECT_NAME_KEY = "projectName";
    private static final String SESSION_FROM_NATIVE_COLOR_SCHEME_KEY = "colorScheme";
    private static final String SESSION_FROM_NATIVE_USER_ID_KEY = "userId";
    private static final String SESSION_FROM_NATIVE_APP_PLATFORM_KEY = "appPlatform";
    private static final String SESSION_FROM_NATIVE_BACKEND_URL_KEY = "backendUrl";
    private static final String SESSION_FROM_NATIVE_SERVICE_PARAMS_KEY = "servicesParams";

    /**
     * Property names inside the nested "userProfile" object, which is added only for an
     * authenticated user whose profile is loaded.
     */
    private static final String SESSION_FROM_NATIVE_USER_PROFILE_KEY = "userProfile";
    private static final String SESSION_FROM_NATIVE_USER_PROFILE_LAST_NAME_KEY = "lastName";
    private static final String SESSION_FROM_NATIVE_USER_PROFILE_FIRST_NAME_KEY = "firstName";
    private static final String SESSION_FROM_NATIVE_USER_PROFILE_MIDDLE_NAME_KEY = "middleName";
    private static final String SESSION_FROM_NATIVE_USER_PROFILE_EMAIL_KEY = "email";
    private static final String SESSION_FROM_NATIVE_USER_PROFILE_EXTERNAL_ID_KEY = "externalId";
    private static final String SESSION_FROM_NATIVE_USER_PROFILE_ID_KEY = "id";
    private static final String SESSION_FROM_NATIVE_USER_PROFILE_GROUPS_KEY = "groupIds";
    private static final String SESSION_FROM_NATIVE_USER_DATE_OF_EMPLOYMENT_KEY = "dateOfEmployment";

    private static final String SESSION_FROM_NATIVE_USER_RSA_KEY = "key";

    /**
     * When a SessionObjectWithError carries a JSON object error, it is written under this key and
     * the JSON is returned early.
     */
    private static final String SESSION_FROM_NATIVE_ERROR_KEY = "error";
    private static final String SESSION_FROM_IS_ANONYMOUS_KEY = "isAnonymous";

    /**
     * Keys read from the config.json asset by setupConfiguration(Context). A missing key leaves
     * the matching local null, and later steps replace null with a default.
     */
    private static final String CONFIG_JSON_APP_VERSION_KEY = "appVersion";
    private static final String CONFIG_JSON_PLATFORM_KEY = "appPlatform";
    private static final String CONFIG_JSON_BACKEND_URL_KEY = "backendUrl";
    private static final String CONFIG_JSON_BASE_URL_KEY = "baseUrl";
    private static final String CONFIG_JSON_PROJECT_NAME_KEY = "projectName";
    private static final String CONFIG_JSON_INIT_PAGE_URL_KEY = "initPageUrl";
    private static final String CONFIG_JSON_COLOR_SCHEME_KEY = "defaultColorScheme";
    private static final String CONFIG_JSON_SSL_VALIDATION_KEY = "sslValidation";
    private static final String CONFIG_JSON_SSL_VALIDATION_FINGERPRINT_KEY = "fingerprint";
    private static final String CONFIG_JSON_AUTH_BY_PIN_KEY = "authByPin";
    public static final String CONFIG_JSON_AUTH_BY_PIN_ENABLED_KEY = "enabled";
    public static final String CONFIG_JSON_AUTH_BY_PIN_MIN_KEY = "min";
    public static final String CONFIG_JSON_AUTH_BY_PIN_MAX_KEY = "max";
    public static final String CONFIG_JSON_AUTH_BY_PIN_MAX_FAILED_ATTEMPTS_KEY = "maxFailedAttempts";
    public static final String CONFIG_JSON_AUTH_BY_PIN_LIFETIME_KEY = "lifetime";
    public static final String CONFIG_JSON_LOCK_ON_ROOT_KEY = "lockOnRootedDevice";

    /**
     * Fallbacks that setupConfiguration(Context) uses when config.json lacks a value or holds an
     * empty string.
     */
    private static final String DEFAULT_BASE_URL = "http://test.backend.example/v1/";
    private static final String DEFAULT_CONFIG_FILE_NAME = "config.json";
    private static final String DEFAULT_BUILD_INFO_FILE_NAME = "buildInfo.txt";
    private static final String DEFAULT_APP_VERSION = "1.0.0";
    private static final String DEFAULT_PROJECT_NAME = "app1";
    private static final String DEFAULT_PLATFORM = "Android";

    /**
     * Only read and written through its accessors here.
     */
    private static boolean reinitOnStart;
    /**
     * Set from the lockOnRootedDevice entry of config.json and left unchanged when the entry is
     * absent.
     */
    private static boolean lockOnRootedDevice;
    private static String configColorScheme;
    /**
     * Pairs of (entry key, fingerprint) from the sslValidation array in config.json. The list is
     * static, so it survives onDestroy, and it is cleared only at the start of
     * setupConfiguration(Context).
     */
    private static List<Pair<String, String>> certificatePinningList = new LinkedList<>();
    private static String configAuthByPinParams;

    private static AppConfigurationManager instance;
    /**
     * Set only by the backend/base-URL constructor. In init-page mode it stays null, and
     * getProjectName falls back to the saved preference.
     */
    private String projectName;

    private final String appVersion;
    private final String platform;
    /**
     * Null in backend-URL mode and in init-page mode. getServerBaseUrl prefers the saved
     * preference over this field.
     */
    private String serverBaseUrl;
    private String initPageUrl = null;
    private String backendUrl = null;
    /**
     * Fair semaphore with one permit that marks an updateConfiguration run in flight. Zero
     * available permits means a run holds it, and every exit path of a run releases it only when
     * the count is zero, so the count never rises above one.
     */
    private final Semaphore updateConfigurationSemaphore = new Semaphore(1, true);

    private SharedPreferences sharedPrefs;
    /**
     * LinkedBlockingQueue iterators are weakly consistent, so a listener can remove itself while
     * the queue is being iterated during a notify without a ConcurrentModificationException. A
     * listener added twice is called twice.
     */
    private static final LinkedBlockingQueue<UpdateResultListener>
            updateResultListeners = new LinkedBlockingQueue<>();
    private static LinkedBlockingQueue<UpdateConfigurationListener>
            updateConfigurationListeners = new LinkedBlockingQueue<>();
    /**
     * Created anew by each updateConfiguration run and counted down on each way out of that run.
     * getCurrentConfiguration(false) blocks on it, so readers see the configuration only after the
     * running update has written it.
     */
    private static CountDownLatch configurationUpdateLock;
    /**
     * This Gson has the GsonPostProcessing factory registered and parses AppConfiguration. The
     * one-off new Gson() instances used for installations and deleted keys do not have it.
     */
    private Gson gson = new GsonBuilder().registerTypeAdapterFactory(new GsonPostProcessing()).create();
    private JsonParser jsonParser = new JsonParser();
    private Context context;
    /**
     * The monitor and flag let a language-change background thread block until a listener reports.
     * The flag is set before the request starts, so a result that arrives before wait() is not
     * lost, and the while loop re-checks it after each wake-up.
     */
    private final Object changeLanguageMonitor = new Object();
    private boolean awaitChangeLanguageMonitor = false;

    /**
     * Public entry point when the caller supplies the project name and version. It always uses
     * base-URL mode with the default base URL and the default platform, and throws if an instance
     * already exists.
     */
    public static void setupConfiguration(@Nonnull Context context, @Nonnull String projectName, @Nonnull String appVersion) {
        setupConfiguration(context, false, DEFAULT_BASE_URL, projectName, appVersion, DEFAULT_PLATFORM);
    }
    
    /**
     * With useBackendUrl true, url is treated as the backend URL; otherwise it is the server base
     * URL. The guard means a second call throws instead of replacing the live instance.
     */
    private static void setupConfiguration(@Nonnull Context context, boolean useBackendUrl, @Nonnull String url, @Nonnull String projectName, @Nonnull String appVersion, @Nonnull String platform) {
        if (instance != null) {
            throw new RuntimeException("AppConfigurationManager already initialized");
        }
        
        GarnetecLogger.logDebug(TAG, "setupConfiguration with serverBaseUrl:" + url);
        
        instance = new AppConfigurationManager(context, useBackendUrl, url, projectName, appVersion, platform);
    }

    /**
     * Init-page overload. The instance gets no project name or base URL of its own, so those come
     * only from preferences written by changeConfiguration.
     */
    private static void setupConfiguration(@Nonnull Context context, @Nonnull String url, @Nonnull String appVersion, @Nonnull String platform) {
        if (instance != null) {
            throw new RuntimeException("AppConfigurationManager already initialized");
        }
        
        GarnetecLogger.logDebug(TAG, "setupConfiguration with url:" + url);

        instance = new AppConfigurationManager(context, url, appVersion, platform);
    }

    /**
     * Counting the latch down wakes any thread blocked in getCurrentConfiguration before the latch
     * reference is dropped. Both listener queues are emptied, so listeners must be re-added after
     * a new setup.
     */
    public static void onDestroy() {
        GarnetecLogger.logDebug(TAG, "Destroyed");
        updateResultListeners.clear();
        updateConfigurationListeners.clear();
        if (configurationUpdateLock != null) {
            configurationUpdateLock.countDown();
            configurationUpdateLock = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    public static boolean isReinitOnStart() {
        return reinitOnStart;
    }

    public static void setReinitOnStart(boolean reinitOnStart) {
        AppConfigurationManager.reinitOnStart = reinitOnStart;
    }

    public static boolean isLockOnRootedDevice() {
        return lockOnRootedDevice;
    }

    /**
     * Throws ManagerNotInitException until one of the setupConfiguration overloads has created the
     * instance.
     */
    public static AppConfigurationManager getInstance(){
        if (instance == null) {
            throw new ManagerNotInitException("Call AppConfigurationManager.setupConfiguration before using AppConfigurationManager");
        }
        return instance;
    }

    public static boolean isInitialized(){
        return instance != null;
    }

    /**
     * Copies the config.json values held in the fields over the persisted ones when
     * isBackendChanged reports a difference, so the getters follow the asset again. A null
     * backendUrl passed to putString removes that preference, which is how Android's
     * SharedPreferences treats null.
     */
    public void applyConfigFileChanges() {
        if (isBackendChanged()) {
            setSavedServerBaseUrl(serverBaseUrl);
            setSavedProjectName(projectName);
            setSavedBackendUrl(backendUrl);
        }
    }

    /**
     * Acts only in init-page mode, where getInitPageUrl is non-null; in other modes the call does
     * nothing. The saved values then win in getBackendUrl, getServerBaseUrl and getProjectName.
     * For example, changeConfiguration(true, u, p) makes getBackendUrl return u from then on.
     */
    public void changeConfiguration(boolean isBackendUrl, @Nonnull String url, @Nonnull
            String projectName) {
        if (getInitPageUrl() != null) {
            if (isBackendUrl) {
                setSavedBackendUrl(url);
            } else {
                setSavedServerBaseUrl(url);
            }
            setSavedProjectName(projectName);
        }
    }

    /**
     * Init-page constructor. It writes no preferences, and projectName, serverBaseUrl and
     * backendUrl stay null.
     */
    private AppConfigurationManager(@Nonnull Context context, @Nonnull String initPageUrl, @Nonnull String appVersion, @Nonnull String platform) {
        sharedPrefs = context.getSharedPreferences("appConfigurationManager", Context.MODE_PRIVATE);
        this.context = context;
        this.appVersion = appVersion;
        this.platform = platform;
        this.initPageUrl = initPageUrl;
    }

    /**
     * Seeds the saved project name and URL only when no value is stored yet. Values saved earlier,
     * for example by changeConfiguration or applyConfigFileChanges, therefore keep priority over
     * config.json on later launches.
     */
    private AppConfigurationManager(@Nonnull Context context, boolean useBackendUrl, @Nonnull String serverBaseUrl, @Nonnull String projectName, @Nonnull String appVersion, @Nonnull String platform) {
        sharedPrefs = context.getSharedPreferences("appConfigurationManager", Context.MODE_PRIVATE);
        this.context = context;
        this.projectName = projectName;
        this.appVersion = appVersion;
        this.platform = platform;

        if (getSavedProjectName() == null) {
            setSavedProjectName(projectName);
        }

        if (useBackendUrl) {
            backendUrl = serverBaseUrl;
            if (getSavedBackendUrl() == null) {
                setSavedBackendUrl(backendUrl);
            }
        } else {
            this.serverBaseUrl = serverBaseUrl;

            if (getSavedServerBaseUrl() == null) {
                setSavedServerBaseUrl(serverBaseUrl);
            }
        }
    }

    /**
     * Returns this so calls can be chained. The queue is static, so the listener stays registered
     * until it is removed or onDestroy runs.
     */
    @Nonnull
    public AppConfigurationManager addUpdateResultListener(@Nonnull UpdateResultListener listener) {
        updateResultListeners.add(listener);
        return this;
    }

    /**
     * remove() drops one occurrence, so a listener added twice still receives one more call.
     */
    public void removeUpdateResultListener(@Nonnull UpdateResultListener listener) {
        if (updateResultListeners.contains(listener)) {
            updateResultListeners.remove(listener);
        }
    }

    /**
     * Listeners run synchronously on the thread that delivers the request result, in queue order.
     */
    private void notifyUpdateResultListeners(UpdateResult updateResult) {
        for (UpdateResultListener listener : updateResultListeners) {
            listener.requestResult(updateResult);
        }
    }

    public void addUpdateConfigurationListener(@Nonnull UpdateConfigurationListener listener) {
        updateConfigurationListeners.add(listener);
    }

    public void removeUpdateConfigurationListener(@Nonnull UpdateConfigurationListener listener) {
        if (updateConfigurationListeners.contains(listener)) {
            updateConfigurationListeners.remove(listener);
        }
    }

    /**
     * Each listener runs in its own background task, so this returns before any of them runs and
     * their order is not fixed. The final copies exist so the anonymous Runnable can capture them.
     */
    private void notifyUpdateConfigurationListeners(boolean updateConfigurationReceived) {
        for (UpdateConfigurationListener listener : updateConfigurationListeners) {
            final boolean newConfiguration = updateConfigurationReceived;
            final UpdateConfigurationListener updateConfigurationListener = listener;
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    updateConfigurationListener.configurationUpdated(newConfiguration);
                }
            });
        }
    }

    /**
     * Defaults to showing error dialogs with a retry button.
     */
    public void setupInitConfiguration() {
        setupInitConfiguration(true);
    }

    /**
     * Downloads the initial app configuration once and stores it through setCurrentConfiguration.
     * A stored update date other than the sentinel counts as already configured and yields a
     * failed UpdateResult with no request. With processErrors, failures show a dialog whose retry
     * calls this again with true, and only its close button reports failure; without it, failures
     * are reported directly.
     */
    public void setupInitConfiguration(final boolean processErrors) {
        String updateDateString = sharedPrefs.getString(CONFIGURATION_UPDATE_DATE_KEY, MIN_DATE_STRING);

        if (updateDateString != null && !updateDateString.equals(MIN_DATE_STRING)) {
            notifyUpdateResultListeners(new UpdateResult(false, "AppConfigurationManager already configured"));
            return;
        }

        try {
            RestServiceRequest request = GarnetecServiceClient.getConfigurationRequest();

            request.addListener(new RequestListener() {
                @Override
                public void requestResult(@Nonnull String requestUrl, @Nonnull final RestServiceRequestResult requestResult) {
                    // Resolved from the IoC container inside the callback. The dialogs below are
                    // shown through it.
                    final ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);

                    // One closure serves every dialog in this callback. Retry restarts the whole
                    // init with error dialogs on, and close turns the request outcome into a
                    // failed UpdateResult.
                    ErrorDialogButtonClosure errorButtonClosure = new ErrorDialogButtonClosure() {
                        @Override
                        public void onPositive() {
                            setupInitConfiguration(true);
                        }

                        @Override
                        public void onNegative() {
                            notifyUpdateResultListeners(new UpdateResult(false, requestResult.getWebException(), requestResult.getResponseCode()));
                        }
                    };

                    if (requestResult.getSuccess())
                    {
                        try {
                            // A response body that is not a JSON object fails the cast. Like any
                            // parse or storage error, this lands in the catch below.
                            JsonObject json = (JsonObject)jsonParser.parse(requestResult.getResponse());
                            AppConfiguration appConfiguration = gson.fromJson(json, AppConfiguration.class);
                            // This path does not write the update-date preference; only
                            // updateConfiguration does. Until an update succeeds, the guard at the
                            // top still lets this method run again.
                            setCurrentConfiguration(appConfiguration);

                            notifyUpdateResultListeners(new UpdateResult(true));
                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                            if (processErrors) {
                                applicationLifecycleManager.showError(GET_CONFIGURATION_ERROR_TITLE, GET_CONFIGURATION_ERROR_MESSAGE, GET_CONFIGURATION_ERROR_RETRY_BUTTON, GET_CONFIGURATION_ERROR_CLOSE_BUTTON, errorButtonClosure);
                            } else {
                                notifyUpdateResultListeners(new UpdateResult(false, requestResult.getWebException(), requestResult.getResponseCode()));
                            }
                        }
                    } else {
                        if (processErrors) {
                            // -4: the connection failed SSL validation
                            if (requestResult.getResponseCode() == RestServiceRequest.SSL_ERROR_CODE) {
                                // The SSL case uses localized texts and passes null as the
                                // close-button text, so that dialog offers only retry.
                                applicationLifecycleManager.showError(LocalizationManager.getCoreLocalizedString("Alert.ErrorTitle"), LocalizationManager.getCoreLocalizedString("SSLValidationError"), LocalizationManager.getCoreLocalizedString("NetworkCriticalError", "RepeatButton"), null, errorButtonClosure);
                            } else {
                                applicationLifecycleManager.showError(GET_CONFIGURATION_ERROR_TITLE, GET_CONFIGURATION_ERROR_MESSAGE, GET_CONFIGURATION_ERROR_RETRY_BUTTON, GET_CONFIGURATION_ERROR_CLOSE_BUTTON, errorButtonClosure);
                            }
                        } else {
                            notifyUpdateResultListeners(new UpdateResult(false, requestResult.getWebException(), requestResult.getResponseCode()));
                        }
                    }
                }
            });
            request.send();
        } catch (Exception e) {
            // Failures while building or sending the request are reported with the exception
            // message, and no dialog is shown.
            notifyUpdateResultListeners(new UpdateResult(false, e.getLocalizedMessage()));
        }
    }
    
    /**
     * Background-style update: no dialogs, it does nothing if another update holds the permit, it
     * keeps old data, and it tells configuration listeners the result.
     */
    public synchronized void updateConfiguration() {
        updateConfiguration(false, false, false, true);
    }

    /**
     * Fetches changes since the stored update date and merges the configuration, actors and
     * strings into the database. processErrors chooses dialogs with retry over a plain network
     * error. ignoreUpdateLock makes the call wait for a running update instead of returning.
     * removeOldData replaces actors and strings instead of merging. notifyUpdateConfiguration
     * decides whether configuration listeners are told.
     */
    public synchronized void updateConfiguration(final boolean processErrors, final boolean ignoreUpdateLock, final boolean removeOldData, final boolean notifyUpdateConfiguration) {
        // With no stored stamp, the sentinel is sent, so the server is asked for everything since
        // that date.
        String lastUpdateDate = sharedPrefs.getString(CONFIGURATION_UPDATE_DATE_KEY, MIN_DATE_STRING);

        final ApplicationLifecycleManager applicationLifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        
        try {
            // With the lock respected and a run in flight, the call returns at once and no
            // listener hears anything. With ignoreUpdateLock, acquire() blocks until the running
            // update releases the permit.
            if (!ignoreUpdateLock && updateConfigurationSemaphore.availablePermits() == 0) {
                return;
            } else {
                updateConfigurationSemaphore.acquire();
                // A new latch replaces the previous one. From here on,
                // getCurrentConfiguration(false) waits until this run counts it down.
                configurationUpdateLock = new CountDownLatch(1);
                GarnetecLogger.logInfo("ACM UCT", "Create configurationUpdateLock");
            }

            // The true argument skips the latch that was just created, which this same run would
            // otherwise wait on. If no configuration is stored yet, getId() throws and the outer
            // catch handles it as a failed update.
            RestServiceRequest request = GarnetecServiceClient.getAppUpdatesRequest(getCurrentConfiguration(true).getId(), lastUpdateDate, getSelectedLanguage(), false);

            request.addListener(new RequestListener() {
                @Override
                public void requestResult(@Nonnull String requestUrl, @Nonnull final RestServiceRequestResult requestResult) {
                    if (requestResult.getSuccess()) {
                        DataBaseManager dataBaseManager = DataBaseManager.getInstance();

                        try {
                            JsonObject json = (JsonObject)jsonParser.parse(requestResult.getResponse());
                            // The response is an object whose "configuration" member may be
                            // missing (giving null, and the stored configuration is kept).
                            // "actors" and "updatedAt" are required, and "strings" and
                            // "deletedStrings" are optional.
                            JsonElement configurationJson = json.get("configuration");
                            AppConfiguration appConfiguration = gson.fromJson(configurationJson, AppConfiguration.class);

                            if (appConfiguration != null) {
                                // Throwing here sends the run to the RuntimeException handler, so
                                // a configuration without data settings is never stored.
                                if (appConfiguration.getDataSettings() == null || appConfiguration.getDataSettings().isEmpty()) {
                                    throw new RuntimeException("Error, DataSettings is null or empty");
                                }
                                // The loop only logs entries whose collection type is DEFAULT or
                                // null; nothing is filtered out.
                                for (DataSettings dataSettings : appConfiguration.getDataSettings()) {
                                    if (dataSettings.getCollectionType() != CollectionType.DEFAULT && dataSettings.getCollectionType() != null) {
                                        continue;
                                    }
                                    GarnetecLogger.logError(TAG, "Incorrect or null collection type in " + dataSettings.getCollectionName());
                                }
                                // When the server returns a configuration with a different id, the
                                // stored actors belong to the old one and are deleted before the
                                // new configuration replaces it.
                                if (!getCurrentConfiguration(true).getId().equals(appConfiguration.getId())) {
                                    dataBaseManager.deleteAll(ActorConfiguration.class);
                                }
                                setCurrentConfiguration(appConfiguration);
                            }

                            // A missing "actors" member throws here and is handled as a failed
                            // update.
                            JsonArray actors = json.get("actors").getAsJsonArray();

                            // In full-reload mode, every stored actor is dropped before merging,
                            // so actors absent from the response disappear.
                            if (removeOldData) {
                                dataBaseManager.deleteAll(ActorConfiguration.class);
                            }

                            // Merges the received actors into the stored collection. With
                            // removeOldData false, actors not in this response are kept.
                            dataBaseManager.updateCollectionFromJson(actors, ActorConfiguration.class);

                            JsonArray strings = null;
                            //Если бэк отдаёт строки в конфигурации, то обновляем строки
                            //иначе, что-бы не обновлять строки, отличные от конфигурации
                            //это поле должно отсутствовать или быть null
                            if (json.has("strings") && !json.get("strings").isJsonNull()) {
                                strings = json.get("strings").getAsJsonArray();
                                if (removeOldData) {
                                    dataBaseManager.deleteAll(LocalizationString.class);
                                } else {
                                    //если полученные данные -- не все данные, то, чтобы не нарушить целостность данных,
                                    //нужно удалить строки с удалёнными ключами
                                    if (json.has("deletedStrings") && !json.get("deletedStrings").isJsonNull()) {
                                        JsonArray deletedStringsKeys = json.get("deletedStrings").getAsJsonArray();
                                        // Converts the array of deleted string titles to a list,
                                        // so every stored string with one of those titles is
                                        // removed before the new strings are merged.
                                        List<String> deletedStringTitles = new Gson().fromJson(deletedStringsKeys,
                                                new TypeToken<List<String>>() {}.getType());
                                        DataBaseManager.getInstance().deleteAll(LocalizationString.class,
                                                LocalizationString.REALM_KEY_TITLE, deletedStringTitles);
                                    }
                                }
                                dataBaseManager.updateCollectionFromJson(strings, LocalizationString.class);
                            }

                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            // The server's "updatedAt" value becomes the lastUpdateDate of the
                            // next call. commit() writes synchronously, so the stamp is on disk
                            // before waiters are released.
                            editor.putString(CONFIGURATION_UPDATE_DATE_KEY, json.get("updatedAt").getAsString());
                            editor.commit();

                            // The latch is counted down only after every database write and the
                            // stamp, so a thread blocked in getCurrentConfiguration reads the new
                            // data.
                            if (configurationUpdateLock != null) {
                                GarnetecLogger.logInfo("ACM UCT", "CountDown configurationUpdateLock");
                                configurationUpdateLock.countDown();
                            }

                            if (notifyUpdateConfiguration) {
                                // Anything non-empty counts as new configuration. For example, a
                                // null configuration, an empty actors array and no "strings"
                                // member give false.
                                if (appConfiguration != null || (actors != null && actors.size() > 0) || (strings != null && strings.size() > 0)) {
                                    notifyUpdateConfigurationListeners(true);
                                } else {
                                    notifyUpdateConfigurationListeners(false);
                                }
                            }

                            // Result listeners run here, before the permit is released below. A
                            // listener that calls updateConfiguration() with the lock respected at
                            // this point sees zero permits and returns without doing anything.
                            notifyUpdateResultListeners(new UpdateResult(true));
                        } catch (RuntimeException e) {
                            GarnetecLogger.logError(TAG, e);
                            if (configurationUpdateLock != null) {
                                GarnetecLogger.logInfo("ACM UCT", "CountDown configurationUpdateLock");
                                configurationUpdateLock.countDown();
                            }
                            if (processErrors) {
                                applicationLifecycleManager.showError(GET_CONFIGURATION_ERROR_TITLE, GET_CONFIGURATION_ERROR_MESSAGE
                                        , GET_CONFIGURATION_ERROR_RETRY_BUTTON, null, new ErrorDialogButtonClosure() {
                                            @Override
                                            public void onPositive() {
                                                // The retry runs later, when the dialog button is
                                                // pressed, on a background thread, and always with
                                                // dialogs on. By then the permit has been released
                                                // below, so it can acquire it again.
                                                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        updateConfiguration(true, ignoreUpdateLock, removeOldData, notifyUpdateConfiguration);
                                                    }
                                                });
                                            }
                                            @Override
                                            public void onNegative() {
                                            }
                                        });
                            } else {
                                NetworkErrorHandlingUtils.getInstance().showNetworkError();
                                notifyUpdateResultListeners(new UpdateResult(false, e.getLocalizedMessage()));
                            }
                        } catch (Exception e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                        // Releasing only at zero keeps the permit count at one. Without the check,
                        // a second release would raise it to two and let two updates run at once.
                        if (updateConfigurationSemaphore.availablePermits() == 0) {
                            updateConfigurationSemaphore.release();
                        }
                    } else {
                        // With processErrors, the latch and permit are freed before the dialog so
                        // that a retry can start. No UpdateResult is sent on this path, so
                        // listeners hear only when a later retry finishes.
                        if (processErrors) {
                            if (configurationUpdateLock != null) {
                                GarnetecLogger.logInfo("ACM UCT", "CountDown configurationUpdateLock");
                                configurationUpdateLock.countDown();
                            }
                            if (updateConfigurationSemaphore.availablePermits() == 0) {
                                updateConfigurationSemaphore.release();
                            }
                            // -4: the connection failed SSL validation
                            if (requestResult.getResponseCode() == RestServiceRequest.SSL_ERROR_CODE) {
                                NetworkErrorHandlingUtils.getInstance()
                                        .showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                            @Override
                                            public void onPositive() {
                                                // Unlike the other retry buttons, the SSL retry
                                                // calls updateConfiguration directly on the thread
                                                // that runs the button callback, not on a background
                                                // task.
                                                updateConfiguration(true, ignoreUpdateLock, removeOldData, notifyUpdateConfiguration);
                                            }
                                            @Override
                                            public void onNegative() {
                                            }
                                        },
                                                request, requestResult);
                            } else {
                                applicationLifecycleManager.showError(GET_CONFIGURATION_ERROR_TITLE, GET_CONFIGURATION_ERROR_MESSAGE, GET_CONFIGURATION_ERROR_RETRY_BUTTON, null, new ErrorDialogButtonClosure() {
                                    @Override
                                    public void onPositive() {
                                        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                updateConfiguration(true, ignoreUpdateLock, removeOldData, notifyUpdateConfiguration);
                                            }
                                        });
                                    }
                                    @Override
                                    public void onNegative() {
                                    }
                                });
                            }
                        } else {
                            // Without dialogs, the run frees the latch, shows a generic network
                            // error and reports failure. The permit is released last, after the
                            // listeners have run.
                            if (configurationUpdateLock != null) {
                                GarnetecLogger.logInfo("ACM UCT", "CountDown configurationUpdateLock");
                                configurationUpdateLock.countDown();
                            }

                            NetworkErrorHandlingUtils.getInstance().showNetworkError();
                            notifyUpdateResultListeners(new UpdateResult(false, requestResult.getWebException(), requestResult.getResponseCode()));

                            if (updateConfigurationSemaphore.availablePermits() == 0) {
                                updateConfigurationSemaphore.release();
                            }
                        }
                    }
                }
            });
            request.send();
        } catch (Exception e) {
            // Handles failures before the request is sent, such as an interrupted acquire() or no
            // stored configuration. It frees the latch and the permit first, so later updates are
            // not blocked.
            GarnetecLogger.logError(TAG, e);
            if (configurationUpdateLock != null) {
                GarnetecLogger.logInfo("ACM UCT", "CountDown configurationUpdateLock");
                configurationUpdateLock.countDown();
            }
            if (updateConfigurationSemaphore.availablePermits() == 0) {
                updateConfigurationSemaphore.release();
            }
            if (processErrors) {
                applicationLifecycleManager.showError(GET_CONFIGURATION_ERROR_TITLE, GET_CONFIGURATION_ERROR_MESSAGE, GET_CONFIGURATION_ERROR_RETRY_BUTTON, null, new ErrorDialogButtonClosure() {
                    @Override
                    public void onPositive() {
                        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                            @Override
                            public void run() {
                                updateConfiguration(true, ignoreUpdateLock, removeOldData, notifyUpdateConfiguration);
                            }
                        });
                    }
                    @Override
                    public void onNegative() {
                    }
                });
            } else {
                notifyUpdateResultListeners(new UpdateResult(false, e.getLocalizedMessage()));
            }
        }
    }

    /**
     * Wipes the downloaded configuration, actors and strings, the cached color scheme, and the
     * preferences for the update stamp, installation id, language, init flag, saved URLs and
     * project name. After this, the getters fall back to the fields set from config.json, and
     * setupInitConfiguration will run again. The stored Installation row, launch count,
     * next-update time and RSA key are kept.
     */
    public void clearConfiguration() {
        GarnetecLogger.logDebug(TAG, "Clear configuration");

        DataBaseManager dataBaseManager = DataBaseManager.getInstance();
        dataBaseManager.deleteAll(ActorConfiguration.class);
        dataBaseManager.deleteAll(LocalizationString.class);
        // The true argument avoids waiting on a latch that this method is about to release. The
        // getCurrentConfiguration() call inside returns the row found here without waiting,
        // because it waits only when no row is stored.
        if (getCurrentConfiguration(true) != null) {
            dataBaseManager.delete(AppConfiguration.class, "id", getCurrentConfiguration().getId());
            if (configurationUpdateLock != null) {
                configurationUpdateLock.countDown();
            }
            configurationUpdateLock = null;
        }
        ColorSchemeUtils.getInstance().clearColorScheme();

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.remove(CONFIGURATION_UPDATE_DATE_KEY);
        editor.remove(CONFIGURATION_INSTALLATION_ID_KEY);
        editor.remove(CONFIGURATION_SELECTED_LANGUAGE_KEY);
        editor.remove(CONFIGURATION_IS_INITIALIZATION_COMPLETE_KEY);
        editor.remove(CONFIGURATION_SERVER_BASE_URL_KEY);
        editor.remove(CONFIGURATION_PROJECT_NAME_KEY);
        editor.remove(CONFIGURATION_BACKEND_URL_KEY);
        editor.commit();
    }

    /**
     * Defaults to showing a network error dialog with retry on failure.
     */
    public void registerInstallation() {
        registerInstallation(true);
    }

    /**
     * Registers this device with the server and stores the id it returns in preferences and in the
     * single Installation row. The body carries the local time, platform, the FirebaseIdService
     * token, app version, selected language and OS release. Failures report a failed UpdateResult,
     * after a retry dialog when processError is set.
     */
    public void registerInstallation(final boolean processError) {
        // Formatted in the default time zone. The six S letters pad the millisecond count, so 509
        // ms prints as 000509.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ");
        TimeZone tz = TimeZone.getDefault();
        df.setTimeZone(tz);
        try {
            final RestServiceRequest request = GarnetecServiceClient.postInstallationRequest(new Installation(df.format(new Date()), getPlatform(), FirebaseIdService.getToken(), getAppVersion(), getSelectedLanguage(), Build.VERSION.RELEASE));

            request.addListener(new RequestListener() {
                @Override
                public void requestResult(@Nonnull String requestUrl, @Nonnull final RestServiceRequestResult requestResult) {
                    if (requestResult.getSuccess()) {
                        // An empty response parses to null. Nothing is stored then, but success is
                        // still reported.
                        Installation installation = new Gson().fromJson(requestResult.getResponse(), Installation.class);
                        if (installation != null) {
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            editor.putString(CONFIGURATION_INSTALLATION_ID_KEY, installation.getId());
                            editor.commit();

                            // Deleting before adding keeps exactly one Installation row, which
                            // getCurrentInstallation reads.
                            DataBaseManager.getInstance().deleteAll(Installation.class);
                            DataBaseManager.getInstance().addOrUpdate(installation);
                        }

                        notifyUpdateResultListeners(new UpdateResult(true));
                    } else {
                        // A retry always re-runs with dialogs on. Only the close button reports
                        // the failure to listeners.
                        if (processError) {
                            NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                @Override
                                public void onPositive() {
                                    registerInstallation(true);
                                }
                                @Override
                                public void onNegative() {
                                    notifyUpdateResultListeners(new UpdateResult(false, requestResult.getWebException(), requestResult.getResponseCode()));
                                }
                            }, request, requestResult);
                        } else {
                            notifyUpdateResultListeners(new UpdateResult(false, requestResult.getWebException(), requestResult.getResponseCode()));
                        }
                    }
                }
            });
            request.send();
        } catch (Exception e) {
            // Errors while building the request, for example from the token lookup, are reported
            // as a failed result with the exception message.
            notifyUpdateResultListeners(new UpdateResult(false, e.getLocalizedMessage()));
        }
    }

    /**
     * The request goes through the authenticated session. On a 401 no network error is shown here,
     * but the failed result is still reported.
     */
    public void updateInstallation() {
        // Uses the same timestamp format and time zone as registerInstallation.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ");
        TimeZone tz = TimeZone.getDefault();
        df.setTimeZone(tz);
        try {
            Installation installation = new Installation(df.format(new Date()), getPlatform(), FirebaseIdService.getToken(), getAppVersion(), getSelectedLanguage(), Build.VERSION.RELEASE);
            // Sends the installation id stored by registerInstallation, which is null if
            // registration never succeeded. Unlike registration, the returned id is not written
            // back to preferences; only the database row is replaced.
            RestServiceRequest request = GarnetecServiceClient.putInstallationRequest(getInstallationId(), installation);

            AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener() {
                @Override
                public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                    if (requestResult.getSuccess()) {
                        Installation installation = new Gson().fromJson(requestResult.getResponse(), Installation.class);
                        if (installation != null) {
                            DataBaseManager.getInstance().deleteAll(Installation.class);
                            DataBaseManager.getInstance().addOrUpdate(installation);
                        }

                        notifyUpdateResultListeners(new UpdateResult(true));
                    } else {
                        if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                            NetworkErrorHandlingUtils.getInstance().showNetworkError();
                        }
                        notifyUpdateResultListeners(new UpdateResult(false, requestResult.getWebException(), requestResult.getResponseCode()));
                    }
                }
            });
        } catch (Exception e) {
            notifyUpdateResultListeners(new UpdateResult(false, e.getLocalizedMessage()));
        }
    }

    /**
     * Fetches the current session through the authenticated send. When the session's "installId"
     * differs from the stored installation id, it asks the server to attach the stored id. If
     * "installId" is absent or already equal, no UpdateResult is sent at all. For example, a
     * session with "A" and stored "B" triggers the update request.
     */
    public void linkInstallationWithSession() {
        final RestServiceRequest getSessionRequest = GarnetecServiceClient.getSessionRequest();

        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(getSessionRequest, new RequestListener() {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull final RestServiceRequestResult requestResult) {
                if (requestResult.getSuccess()) {
                    JsonObject json = (JsonObject)jsonParser.parse(requestResult.getResponse());
                    // The stored id is compared as a string, so a session value differing only in
                    // text form still triggers the update.
                    if (json.has("installId") && !json.get("installId").getAsString().equals(getInstallationId())) {
                        final RestServiceRequest updateInstallationInSessionRequest = GarnetecServiceClient.updateInstallationInSessionRequest(getInstallationId());

                        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(updateInstallationInSessionRequest, new RequestListener() {
                            @Override
                            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult) {
                                if (requestResult.getSuccess()) {
                                    notifyUpdateResultListeners(new UpdateResult(true));
                                } else {
                                    // A 401 skips the retry dialog and reports the failure
                                    // straight away.
                                    if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                                            @Override
                                            public void onPositive() {
                                                // Retry starts over from the session fetch, not only
                                                // the update request.
                                                linkInstallationWithSession();
                                            }
                                            @Override
                                            public void onNegative() {
                                                notifyUpdateResultListeners(new UpdateResult(false, requestResult.getWebException(), requestResult.getResponseCode()));
                                            }
                                        }, updateInstallationInSessionRequest, requestResult);
                                    } else {
                                        notifyUpdateResultListeners(new UpdateResult(false, requestResult.getWebException(), requestResult.getResponseCode()));
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // Same handling as the inner request: a retry dialog for errors other than
                    // 401, and an immediate failure report for 401.
                    if (requestResult.getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED) {
                        NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure() {
                            @Override
                            public void onPositive() {
                                linkInstallationWithSession();
                            }
                            @Override
                            public void onNegative() {
                                notifyUpdateResultListeners(new UpdateResult(false, requestResult.getWebException(), requestResult.getResponseCode()));
                            }
                        }, getSessionRequest, requestResult);
                    } else {
                        notifyUpdateResultListeners(new UpdateResult(false, requestResult.getWebException(), requestResult.getResponseCode()));
                    }
                }
            }
        });
    }

    /**
     * Does nothing for null or for the language already selected. Otherwise, on a background
     * thread, it stores the language, drops the actors, strings and data settings, resets the
     * update stamp to the sentinel, and runs a full update. It then waits for a result and
     * re-initializes LocalizationManager from the new strings.
     */
    public void changeLanguage(@Nullable final String selectedLanguage) {
        if (selectedLanguage != null && !selectedLanguage.equals(getSelectedLanguage())) {
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    //Устанавливаем текущий язык пользователя
                    AppConfigurationManager.this.setSelectedLanguage(selectedLanguage);

                    //Удаляем информацию о наших действующих конифгурациях вместе с конфигурационными данными
                    DataBaseManager.getInstance().deleteAll(ActorConfiguration.class);
                    // Strings are removed here so that only strings for the new language come back
                    // from the update.
                    DataBaseManager.getInstance().deleteAll(LocalizationString.class);
                    DataBaseManager.getInstance().deleteAll(DataSettings.class);

                    //Устанавливаем для приложения данную дату, что-бы проверить в нашем 
                    //конфиге все новые данные
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString(CONFIGURATION_UPDATE_DATE_KEY, MIN_DATE_STRING);
                    editor.commit();

                    //Запрашиваем и ожидаем окончания получения обновлений нашего
                    //конфигурационного файла
                    awaitChangeLanguageMonitor = true;
                    // The listener removes itself after the first call. Any UpdateResult delivered
                    // to the shared queue, from this update or another request, ends the wait,
                    // whether it reports success or failure.
                    AppConfigurationManager.this.addUpdateResultListener(new UpdateResultListener() {
                        @Override
                        public void requestResult(UpdateResult updateResult) {
                            synchronized(changeLanguageMonitor) {
                                awaitChangeLanguageMonitor = false;
                                changeLanguageMonitor.notifyAll();
                                AppConfigurationManager.this.removeUpdateResultListener(this);
                            }
                        }
                    });
                    // ignoreUpdateLock is true so a running update is waited for rather than
                    // skipped. Skipping would send no result, and the wait below would not end.
                    updateConfiguration(true, true, false, false);
                    synchronized(changeLanguageMonitor) {
                        while (awaitChangeLanguageMonitor) {
                            try {
                                changeLanguageMonitor.wait();
                            } catch (InterruptedException e) {
                                GarnetecLogger.logError(TAG, e);
                            }
                        }
                    }

                    // Runs after the wait, so the reload sees the strings stored by the update (or
                    // whatever remains if it failed).
                    LocalizationManager.init(context);
                }
            });
        }
    }
    
    /**
     * Unlike changeLanguage, it runs even when the language is unchanged. On a background thread
     * it covers the UI with an empty modal actor, clears many per-user caches and badges, stores
     * the language, and pushes it to the server through updateInstallation. It then reloads the
     * configuration in full and finally shows the configuration root actor and dismisses the
     * modal. Each network step blocks this thread on the monitor until a listener reports.
     */
    public void changeSelectedLanguage(@Nonnull final String selectedLanguage) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                final ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
                final EmptyNavigationActor emptyNavigationActor = new EmptyNavigationActor();
                // The empty modal is dismissed only at the end, after the root actor has been
                // rebuilt.
                lifecycleManager.getRootActor().presentModalActor(emptyNavigationActor);

                AnalyticsUtils.getInstance().sendEvent("Settings", "Language Changed", selectedLanguage);

                CollectionManager.clearCache();
                OnboardingTaskListActor.clearCache();
                EventMembershipsManager.getInstance().clearCache();
                ObjectViewsManager.getInstance().clearCache();
                BaseCatalogActor.clearSelectedFilterTagsCache();
                // This uses the messenger's background-entry call to stop its activity while data
                // is reset.
                MessengerManager.getInstance().appIsGoingBackground();
                UserProfileManager.getInstance().clearCurrentUserProfile();

                NotificationsManager.getInstance().clear();
                FavoritesManager.getInstance().clear();
                RatingsManager.getInstance().clear();
                MessengerBadgeManager.getInstance().clear();

                MenuListActorBadgesManager.clear();
                BottomNavigationActorBadgesManager.clear();

                BadgesManager.getInstance().clearBadgeValues();

                //Устанавливаем текущий язык пользователя
                AppConfigurationManager.this.setSelectedLanguage(selectedLanguage);

                //Запрашиваем и ожидаем окончания отправки обновлений нашей установки
                awaitChangeLanguageMonitor = true;
                // The first wait covers updateInstallation. Its failure also ends the wait, so the
                // configuration reload still follows.
                AppConfigurationManager.this.addUpdateResultListener(new UpdateResultListener() {
                    @Override
                    public void requestResult(UpdateResult updateResult) {
                        synchronized(changeLanguageMonitor) {
                            awaitChangeLanguageMonitor = false;
                            changeLanguageMonitor.notifyAll();
                            AppConfigurationManager.this.removeUpdateResultListener(this);
                        }
                    }
                });
                // The installation update goes out before the configuration is wiped, so the
                // server learns the new language first.
                updateInstallation();
                synchronized(changeLanguageMonitor) {
                    while (awaitChangeLanguageMonitor) {
                        try {
                            changeLanguageMonitor.wait();
                        } catch (InterruptedException e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                    }
                }

                //Удаляем информацию о наших действующих конифгурациях вместе с конфигурационными данными
                DataBaseManager.getInstance().deleteAll(ActorConfiguration.class);
                DataBaseManager.getInstance().deleteAll(LocalizationString.class);
                DataBaseManager.getInstance().deleteAll(DataSettings.class);

                //Устанавливаем для приложения данную дату, что-бы проверить в нашем 
                //конфиге все новые данные
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(CONFIGURATION_UPDATE_DATE_KEY, MIN_DATE_STRING);
                editor.commit();

                //Запрашиваем и ожидаем окончания получения обновлений нашего
                //конфигурационного файла
                awaitChangeLanguageMonitor = true;
                // The work in this listener runs on the thread that delivers the update result,
                // while it holds the monitor and before the waiting thread resumes. It runs
                // whether the update succeeded or failed.
                AppConfigurationManager.this.addUpdateResultListener(new UpdateResultListener() {
                    @Override
                    public void requestResult(UpdateResult updateResult) {
                        synchronized(changeLanguageMonitor) {
                            //EventMemberships для локальной вставки
                            EventMembershipsManager.getInstance().init();

                            //Update caches
                            CollectionManager.preloadCollections();

                            //Favorites update
                            FavoritesManager.getInstance().update();

                            //update push channels
                            PushChannelsManager.getInstance().updateService();

                            awaitChangeLanguageMonitor = false;
                            changeLanguageMonitor.notifyAll();
                            AppConfigurationManager.this.removeUpdateResultListener(this);
                        }
                    }
                });
                // Same flags as in changeLanguage: dialogs on, it waits for a running update
                // instead of returning, it merges, and configuration listeners are not told.
                updateConfiguration(true, true, false, false);
                synchronized(changeLanguageMonitor) {
                    while (awaitChangeLanguageMonitor) {
                        try {
                            changeLanguageMonitor.wait();
                        } catch (InterruptedException e) {
                            GarnetecLogger.logError(TAG, e);
                        }
                    }
                }

                LocalizationManager.init(context);

                // The root actor is rebuilt from the reloaded configuration before the modal is
                // dismissed.
                lifecycleManager.showConfigurationRootActor();

                // The dismiss closure may be null, for example if the modal was never shown, so it
                // is checked before use.
                if (emptyNavigationActor.getDismissClosure() != null) {
                    emptyNavigationActor.getDismissClosure().execute();
                }
            }
        });
    }
    
    /**
     * Forces a fresh download. Removing the stamp makes setupInitConfiguration's guard read the
     * sentinel and proceed, and the init result then triggers a full-replace update. An empty
     * modal covers the UI meanwhile. It is dismissed on any failure, or handed to
     * showConfigurationRootActor on success.
     */
    public void reloadConfiguration() {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.remove(CONFIGURATION_UPDATE_DATE_KEY);
        editor.commit();

        final ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        final EmptyNavigationActor emptyNavigationActor = new EmptyNavigationActor();
        lifecycleManager.getRootActor().presentModalActor(emptyNavigationActor);

        // Chains two one-shot listeners. The first waits for the init result and the second for
        // the update result, and each removes itself after its first call.
        addUpdateResultListener(new UpdateResultListener() {
            @Override
            public void requestResult(UpdateResult updateResult) {
                if (updateResult.isSuccess()) {
                    AppConfigurationManager.this.addUpdateResultListener(new UpdateResultListener() {
                        @Override
                        public void requestResult(UpdateResult updateResult) {
                            if (updateResult.isSuccess()) {
                                lifecycleManager.showConfigurationRootActor(emptyNavigationActor.getDismissClosure());
                            } else if (emptyNavigationActor.getDismissClosure() != null) {
                                emptyNavigationActor.getDismissClosure().execute();
                            }
                            AppConfigurationManager.this.removeUpdateResultListener(this);
                        }
                    });
                    // ignoreUpdateLock waits out any running update, and removeOldData drops
                    // stored actors and strings, so only what the server returns now remains.
                    AppConfigurationManager.this.updateConfiguration(false, true, true, false);
                } else if (emptyNavigationActor.getDismissClosure() != null) {
                    emptyNavigationActor.getDismissClosure().execute();
                }
                AppConfigurationManager.this.removeUpdateResultListener(this);
            }
        });

        // Runs with error dialogs, so on failure the listener above hears only when the user
        // closes the dialog or a retry finishes.
        setupInitConfiguration();
    }

    @Nullable
    public String getInitPageUrl() {
        return initPageUrl;
    }

    /**
     * A saved backend URL always wins over the one passed at setup.
     */
    @Nullable
    public String getBackendUrl() {
        if (getSavedBackendUrl() != null) {
            return getSavedBackendUrl();
        } else {
            return backendUrl;
        }
    }

    /**
     * The saved base URL wins over the field. In init-page mode, the field is null, so only a
     * saved value can be returned.
     */
    @Nonnull
    public String getServerBaseUrl() {
        if (getSavedServerBaseUrl() != null) {
            return getSavedServerBaseUrl();
        } else {
            return serverBaseUrl;
        }
    }

    @Nullable
    public String getProjectName() {
        if (getSavedProjectName() != null) {
            return getSavedProjectName();
        } else {
            return projectName;
        }
    }

    @Nonnull
    public String getAppVersion() {
        return appVersion;
    }

    @Nonnull
    public String getPlatform() {
        return platform;
    }

    /**
     * Null until setSelectedLanguage has run, and null again after clearConfiguration.
     */
    @Nullable
    public String getSelectedLanguage() {
        return sharedPrefs.getString(CONFIGURATION_SELECTED_LANGUAGE_KEY, null);
    }

    /**
     * LocalizationManager is initialized here only when no language was stored before. For
     * example, null to "en" initializes it, but "en" to "de" does not; the language-change methods
     * re-initialize it themselves after the new strings arrive.
     */
    public void setSelectedLanguage(@Nonnull String selectedLanguage) {
        String currentSelectedLanguage = getSelectedLanguage();

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(CONFIGURATION_SELECTED_LANGUAGE_KEY, selectedLanguage);
        editor.commit();

        if (currentSelectedLanguage == null || currentSelectedLanguage.isEmpty()) {
            LocalizationManager.init(context);
        }
    }

    /**
     * Returns the single row kept by registerInstallation and updateInstallation, or null before
     * registration.
     */
    @Nullable
    public Installation getCurrentInstallation() {
        return DataBaseManager.getInstance().getFirstObject(Installation.class);
    }

    /**
     * A stored configuration is returned at once, even while an update is running. The latch wait
     * happens only when no row is stored, for example during the first update.
     */
    @Nullable
    public AppConfiguration getCurrentConfiguration() {
        GarnetecLogger.logInfo("ACM UCT", "Get current configuration");
        AppConfiguration appConfiguration = DataBaseManager.getInstance().getFirstObject(AppConfiguration.class);
        if (appConfiguration != null) {
            return appConfiguration;
        } else {
            return getCurrentConfiguration(false);
        }
    }

    /**
     * Passing true skips the wait; code inside an update run must do this because the latch is
     * counted down only by that run. If the wait is interrupted, the error is logged and the
     * database is read anyway.
     */
    @Nullable
    public AppConfiguration getCurrentConfiguration(boolean ignoreUpdateLock) {
        if (configurationUpdateLock != null && !ignoreUpdateLock) {
            try {
                GarnetecLogger.logInfo("ACM UCT", "Await configurationUpdateLock");
                configurationUpdateLock.await();
            } catch (InterruptedException e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        GarnetecLogger.logInfo("ACM UCT", "Get current configuration");
        return DataBaseManager.getInstance().getFirstObject(AppConfiguration.class);
    }

    /**
     * Keeps a single configuration row. It deletes the old one by id and all Language,
     * DataSettings and ServiceParams rows, then stores the new one. The default data settings from
     * DataSettingsManager are appended to the passed object's own list before saving. The cached
     * color scheme is cleared so it is rebuilt from the new configuration.
     */
    private void setCurrentConfiguration(@Nonnull AppConfiguration configuration) {
        AppConfiguration deleteConfiguration =  DataBaseManager.getInstance().getFirstObject(AppConfiguration.class);

        if (deleteConfiguration != null) {
            DataBaseManager.getInstance().delete(AppConfiguration.class, "id", deleteConfiguration.getId());
        }

        DataBaseManager.getInstance().deleteAll(Language.class);
        DataBaseManager.getInstance().deleteAll(DataSettings.class);
        DataBaseManager.getInstance().deleteAll(ServiceParams.class);

        configuration.getDataSettings().addAll(DataSettingsManager.getDefaultDataSettings());
        DataBaseManager.getInstance().addOrUpdate(configuration);

        ColorSchemeUtils.getInstance().clearColorScheme();
    }

    /**
     * Also clears the cached color scheme, so it is rebuilt once the flag changes.
     */
    public void setIsInitializationComplete(boolean isInitializationComplete) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(CONFIGURATION_IS_INITIALIZATION_COMPLETE_KEY, isInitializationComplete);
        editor.commit();

        ColorSchemeUtils.getInstance().clearColorScheme();
    }

    public boolean getIsInitializationComplete() {
        return sharedPrefs.getBoolean(CONFIGURATION_IS_INITIALIZATION_COMPLETE_KEY, false);
    }

    /**
     * Null until registerInstallation has stored an id, and removed by clearConfiguration.
     */
    public String getInstallationId() {
        return sharedPrefs.getString(CONFIGURATION_INSTALLATION_ID_KEY, null);
    }

    public int getLaunchCount() {
        return sharedPrefs.getInt(CONFIGURATION_LAUNCH_COUNT_KEY, 0);
    }

    public void setLaunchCount(int launchCount) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(CONFIGURATION_LAUNCH_COUNT_KEY, launchCount);
        editor.commit();
    }

    /**
     * Zero marks "not set", so a stored date of the epoch itself reads back as null. For example,
     * setNextUpdateDateTime(new Date(0)) then gives null here.
     */
    @Nullable
    public Date getNextUpdateDateTime() {
        long nextUpdateTime = sharedPrefs.getLong(CONFIGURATION_NEXT_UPDATE_DATE_TIME_KEY, 0);
        if (nextUpdateTime != 0) {
            return new Date(nextUpdateTime);
        } else {
            return null;
        }
    }

    public void setNextUpdateDateTime(@Nonnull Date nextUpdateDate) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong(CONFIGURATION_NEXT_UPDATE_DATE_TIME_KEY, nextUpdateDate.getTime());
        editor.commit();
    }

    /**
     * Builds the session JSON without overrides, so every value comes from this manager and
     * AuthenticationManager.
     */
    @Nonnull
    public String getSessionFromNativeJson(@Nullable BaseNavigationActor actor) {
        return getSessionFromNativeJson(actor, null);
    }

    /**
     * Builds a JSON string with the installation id, session, language, version, URL, project,
     * platform and anonymity flag. It adds the color scheme, user profile, RSA key and service
     * parameters after them. For each session field, a non-empty value in the passed SessionObject
     * wins over the one from AuthenticationManager or this manager. For example, a session with an
     * empty refresh token falls back to AuthenticationManager.getRefreshToken().
     */
    @Nonnull
    public String getSessionFromNativeJson(@Nullable BaseNavigationActor actor, @Nullable SessionObject session) {
        JsonObject result = new JsonObject();

        result.addProperty(SESSION_FROM_NATIVE_INSTALLATION_ID_KEY, getInstallationId());

        // A passed session adds the session block even when no user is authenticated. The values
        // that are empty in it then still come from AuthenticationManager.
        if (AuthenticationManager.getInstance().userAuthenticated() || session != null) {
            String sessionId;

            if (session != null && !session.getSessionId().isEmpty()) {
                sessionId = session.getSessionId();
            } else {
                sessionId = AuthenticationManager.getInstance().getSessionId();
            }
            
            result.addProperty(SESSION_FROM_NATIVE_SESSION_ID_KEY, sessionId);
            String refreshToken;

            if (session != null && !session.getRefreshToken().isEmpty()) {
                refreshToken = session.getRefreshToken();
            } else {
                refreshToken = AuthenticationManager.getInstance().getRefreshToken();
            }

            result.addProperty(SESSION_FROM_NATIVE_REFRESH_TOKEN_KEY, refreshToken);
            Integer userId;

            if (session != null && !session.getUserId().isEmpty()) {
                // The session's user id is parsed as a number, so a non-numeric id throws
                // NumberFormatException out of this method.
                userId = Integer.valueOf(session.getUserId());
            } else {
                userId = AuthenticationManager.getInstance().getUserId();
            }
            
            result.addProperty(SESSION_FROM_NATIVE_USER_ID_KEY, userId);            
        }

        result.addProperty(SESSION_FROM_NATIVE_LANGUAGE_KEY, getSelectedLanguage());
        result.addProperty(SESSION_FROM_NATIVE_APP_VERSION_KEY, getAppVersion());


        // Exactly one of "backendUrl" and "baseUrl" is written. The backend URL is used when the
        // manager or the session has a non-empty one; otherwise the base URL is used, taken from
        // the session or getServerBaseUrl.
        if ((getBackendUrl() != null && !getBackendUrl().isEmpty()) ||
                (session != null && !session.getBackendUrl().isEmpty())) {
            String backendUrl;
            
            if (session != null && !session.getBackendUrl().isEmpty()) {
                backendUrl = session.getBackendUrl();
            } else {
                backendUrl = getBackendUrl();
            }
            result.addProperty(SESSION_FROM_NATIVE_BACKEND_URL_KEY, backendUrl);
        } else {
            String baseUrl;

            if (session != null && !session.getBaseUrl().isEmpty()) {
                baseUrl = session.getBaseUrl();
            } else {
                baseUrl = getServerBaseUrl();
            }
            result.addProperty(SESSION_FROM_NATIVE_BASE_URL_KEY, baseUrl);
        }

        String projectName;
        
        if (session != null && !session.getProjectName().isEmpty()) {
            projectName = session.getProjectName();
        } else {
            projectName = getProjectName();
        }
        result.addProperty(SESSION_FROM_NATIVE_PROJECT_NAME_KEY, projectName);
        result.addProperty(SESSION_FROM_NATIVE_APP_PLATFORM_KEY, getPlatform());
        result.addProperty(SESSION_FROM_IS_ANONYMOUS_KEY, AuthenticationManager.getInstance().isAnonymousUser());

        // A session that carries a JSON object error stops the build here. The color scheme, user
        // profile, RSA key and service parameters are then left out.
        if (session instanceof WebFormLoginActorView.SessionObjectWithError &&
                ((WebFormLoginActorView.SessionObjectWithError)session).getError() != null &&
                ((WebFormLoginActorView.SessionObjectWithError)session).getError().isJsonObject()) {
            JsonElement error = ((WebFormLoginActorView.SessionObjectWithError)session).getError();
            result.add(SESSION_FROM_NATIVE_ERROR_KEY, error);
            return result.toString();
        }

        // Copies only four entries of the actor's current color scheme. Missing entries become
        // JSON null.
        if (actor != null) {
            JsonObject colorSchemeObject = new JsonObject();
            colorSchemeObject.addProperty("panel_background",
                    actor.getCurrentColorScheme().get("panel_background"));
            colorSchemeObject.addProperty("panel_foreground",
                    actor.getCurrentColorScheme().get("panel_foreground"));
            colorSchemeObject.addProperty("panel_accent",
                    actor.getCurrentColorScheme().get("panel_accent"));
            colorSchemeObject.addProperty("accent",
                    actor.getCurrentColorScheme().get("accent"));
            result.add(SESSION_FROM_NATIVE_COLOR_SCHEME_KEY, colorSchemeObject);
        }

        // The profile is added only when the user is authenticated and a profile is loaded. Its
        // dateOfEmployment comes from the profile's extern parameter map.
        if (AuthenticationManager.getInstance().userAuthenticated() &&
                UserProfileManager.getInstance().getCurrentUserProfile() != null) {
            JsonObject userProfileInfoJson = new JsonObject();
            userProfileInfoJson.addProperty(SESSION_FROM_NATIVE_USER_PROFILE_LAST_NAME_KEY,
                    UserProfileManager.getInstance().getCurrentUserProfile().getLastName());

            userProfileInfoJson.addProperty(SESSION_FROM_NATIVE_USER_PROFILE_FIRST_NAME_KEY,
                    UserProfileManager.getInstance().getCurrentUserProfile().getFirstName());

            userProfileInfoJson.addProperty(SESSION_FROM_NATIVE_USER_PROFILE_MIDDLE_NAME_KEY,
                    UserProfileManager.getInstance().getCurrentUserProfile().getMiddleName());

            userProfileInfoJson.addProperty(SESSION_FROM_NATIVE_USER_PROFILE_EMAIL_KEY,
                    UserProfileManager.getInstance().getCurrentUserProfile().getEmail());

            userProfileInfoJson.addProperty(SESSION_FROM_NATIVE_USER_PROFILE_EXTERNAL_ID_KEY,
                    UserProfileManager.getInstance().getCurrentUserProfile().getExternalId());

            userProfileInfoJson.addProperty(SESSION_FROM_NATIVE_USER_PROFILE_ID_KEY,
                    UserProfileManager.getInstance().getCurrentUserProfile().getId());

            userProfileInfoJson.addProperty(SESSION_FROM_NATIVE_USER_DATE_OF_EMPLOYMENT_KEY,
                    UserProfileManager.getInstance().getCurrentUserProfile().getExternParamsMap().get("dateOfEmployment"));

            JsonArray groupIdsJsonArray = new JsonArray();
            List<String> groupIds = UserProfileManager.getInstance().getCurrentUserProfile().getGroupIdsList();
            // A null group list still yields an empty "groupIds" array, so the key is always
            // present in the profile.
            if (groupIds != null) {
                for (String groupId : groupIds) {
                    groupIdsJsonArray.add(groupId);
                }
            }
            userProfileInfoJson.add(SESSION_FROM_NATIVE_USER_PROFILE_GROUPS_KEY, groupIdsJsonArray);

            result.add(SESSION_FROM_NATIVE_USER_PROFILE_KEY, userProfileInfoJson);
        }

        // The key comes from CryptoUtils, not from the value stored through setSavedRSAKey, and it
        // is omitted when null.
        String rsaKey = CryptoUtils.getInstance().getRsaKey();
        if (rsaKey != null) {
            result.addProperty(SESSION_FROM_NATIVE_USER_RSA_KEY, rsaKey);
        }

        // Reads without waiting on the update latch, so the JSON can be built while an update
        // runs.
        AppConfiguration appConfiguration = getCurrentConfiguration(true);
        if (appConfiguration != null) {
            if (appConfiguration.getServicesParams() != null){
                JsonArray servicesParamsArray = new JsonArray();
                for (ServiceParams serviceParams : appConfiguration.getServicesParams()){
                    JsonObject serviceJsonObject = new JsonObject();
                    serviceJsonObject.addProperty("name", serviceParams.getName());
                    // A non-empty parameter string is parsed and embedded as JSON, and malformed
                    // text throws out of this method. An empty or null one is written as the JSON
                    // string "{}", not as an empty object.
                    if (serviceParams.getParamsString() != null && !serviceParams.getParamsString().isEmpty()){
                        JsonElement params = JsonParser.parseString(serviceParams.getParamsString());
                        serviceJsonObject.add("params", params);
                    } else {
                        serviceJsonObject.addProperty("params", "{}");
                    }
                    servicesParamsArray.add(serviceJsonObject);
                }
                result.add(SESSION_FROM_NATIVE_SERVICE_PARAMS_KEY, servicesParamsArray);
            }
        }
        return result.toString();
    }
    
    /**
     * Null when nothing is saved or after clearConfiguration.
     */
    @Nullable
    private String getSavedBackendUrl() {
        return sharedPrefs.getString(CONFIGURATION_BACKEND_URL_KEY, null);
    }

    /**
     * A null url removes the preference, as Android's putString does for null.
     */
    private void setSavedBackendUrl(@Nullable String url) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(CONFIGURATION_BACKEND_URL_KEY, url);
        editor.commit();
    }

    @Nullable
    public String getSavedRSAKey() {
        return sharedPrefs.getString(SAVED_RSA_KEY, null);
    }

    /**
     * A null key removes the stored value instead of writing null.
     */
    public void setSavedRSAKey(@Nullable String rsaKey) {
        SharedPreferences.Editor editor = sharedPrefs.edit();

        if (rsaKey != null) {
            editor.putString(SAVED_RSA_KEY, rsaKey);
        } else {
            editor.remove(SAVED_RSA_KEY);
        }

        editor.commit();
    }

    @Nullable
    private String getSavedServerBaseUrl() {
        return sharedPrefs.getString(CONFIGURATION_SERVER_BASE_URL_KEY, null);
    }

    private void setSavedServerBaseUrl(@Nullable String serverBaseUrl) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(CONFIGURATION_SERVER_BASE_URL_KEY, serverBaseUrl);
        editor.commit();
    }
    @Nullable
    private String getSavedProjectName() {
        return sharedPrefs.getString(CONFIGURATION_PROJECT_NAME_KEY, null);
    }

    private void setSavedProjectName(@Nullable String projectName) {
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(CONFIGURATION_PROJECT_NAME_KEY, projectName);
        editor.commit();
    }

    public static String getConfigColorScheme(){
        return configColorScheme;
    }
    public static String getConfigAuthByPinParams(){
        return configAuthByPinParams;
    }

    /**
     * Reports whether the values from config.json differ from the persisted ones. The backend URL
     * differs when exactly one side is null or both are set and unequal. When both backend values
     * are null, any null among base URL and project name, or a mismatch, counts as a change. For
     * example, in init-page mode with nothing saved, everything is null and the result is true.
     */
    public boolean isBackendChanged(){
        return (backendUrl != null && getSavedBackendUrl() == null)
                || (backendUrl == null && getSavedBackendUrl() != null)
                || (backendUrl != null && getSavedBackendUrl() != null
                    && !backendUrl.equals(getSavedBackendUrl()))
                || (backendUrl == null && getSavedBackendUrl() == null && (
                        serverBaseUrl == null || projectName == null
                        || getSavedServerBaseUrl() == null || getSavedProjectName() == null
                        || !serverBaseUrl.equals(getSavedServerBaseUrl())
                        || !projectName.equals(getSavedProjectName())
                ));
    }

    /**
     * Returns the raw text of the config.json asset.
     */
    public String getConfigInfo(){
        return JsonUtilities.getAssetsFileAsString(DEFAULT_CONFIG_FILE_NAME, context.getAssets());
    }

    @Nullable
    public String getBuildInfo(){
        // Returns the raw text of the build info asset, or null as the annotation allows.
        return JsonUtilities.getAssetsFileAsString(DEFAULT_BUILD_INFO_FILE_NAME, context.getAssets());
    }

    /**
     * Returns the static list itself, so setupConfiguration(Context) clearing it also affects
     * holders of this reference.
     */
    @Nonnull
    public List<Pair<String, String>> getCertificatePinningList() {
        return certificatePinningList;
    }

    /**
     * Reads the config.json asset and creates the instance in one of three modes. A non-empty
     * initPageUrl selects init-page mode; otherwise a non-empty backendUrl selects backend mode;
     * otherwise base-URL mode runs, with the default base URL if none is given. Missing version,
     * platform and project name take the defaults. A parse error is logged, and values read before
     * the failing key are kept. Like the other overloads, it throws if an instance already exists.
     */
    public static void setupConfiguration(@Nonnull Context context){
        certificatePinningList.clear();
        // A missing or unreadable asset gives null, and the method then sets up base-URL mode with
        // every default.
        JSONObject config = JsonUtilities.getJsonFromAssetsFile(DEFAULT_CONFIG_FILE_NAME, context.getAssets());

        String appVersion = null;
        String platform = null;
        String backendUrl = null;
        String serverBaseUrl = null;
        String projectName = null;
        String initPageUrl = null;

        if (config != null) {

            try {
                if (config.has(CONFIG_JSON_APP_VERSION_KEY)){
                    appVersion = config.getString(CONFIG_JSON_APP_VERSION_KEY);
                }
                if (config.has(CONFIG_JSON_PLATFORM_KEY)){
                    platform = config.getString(CONFIG_JSON_PLATFORM_KEY);
                }
                if (config.has(CONFIG_JSON_BACKEND_URL_KEY)){
                    backendUrl = config.getString(CONFIG_JSON_BACKEND_URL_KEY);
                }
                if (config.has(CONFIG_JSON_INIT_PAGE_URL_KEY)){
                    initPageUrl = config.getString(CONFIG_JSON_INIT_PAGE_URL_KEY);
                }
                if (config.has(CONFIG_JSON_BASE_URL_KEY)){
                    serverBaseUrl = config.getString(CONFIG_JSON_BASE_URL_KEY);
                }
                if (config.has(CONFIG_JSON_PROJECT_NAME_KEY)){
                    projectName = config.getString(CONFIG_JSON_PROJECT_NAME_KEY);
                }
                // configColorScheme, configAuthByPinParams and lockOnRootedDevice are set only
                // when their keys exist. They are not reset here, so values from an earlier call
                // remain.
                if (config.has(CONFIG_JSON_COLOR_SCHEME_KEY)){
                    configColorScheme = config.getString(CONFIG_JSON_COLOR_SCHEME_KEY);
                }
                if (config.has(CONFIG_JSON_SSL_VALIDATION_KEY)) {
                    // Each array element maps entry keys to objects holding a fingerprint. For
                    // example, [{"a":{"fingerprint":"F"}}] adds the pair ("a", "F"). Empty
                    // fingerprints and entries without one are skipped.
                    JSONArray sslValidationArray = config.getJSONArray(CONFIG_JSON_SSL_VALIDATION_KEY);
                    for (int i = 0; i < sslValidationArray.length(); i++) {
                        JSONObject sslObject = sslValidationArray.getJSONObject(i);
                        Iterator<String> keys = sslObject.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            if (sslObject.getJSONObject(key).has(CONFIG_JSON_SSL_VALIDATION_FINGERPRINT_KEY)) {
                                String fingerprint = sslObject.getJSONObject(key).getString(CONFIG_JSON_SSL_VALIDATION_FINGERPRINT_KEY);
                                if (!fingerprint.isEmpty()) {
                                    certificatePinningList.add(new Pair<>(key, fingerprint));
                                }
                            }
                        }
                    }
                }
                if (config.has(CONFIG_JSON_AUTH_BY_PIN_KEY)) {
                    // The authByPin entry is kept as the string getString returns. The enabled,
                    // min, max, maxFailedAttempts and lifetime keys inside it are not read here.
                    configAuthByPinParams = config.getString(CONFIG_JSON_AUTH_BY_PIN_KEY);
                }
                if (config.has(CONFIG_JSON_LOCK_ON_ROOT_KEY)) {
                    lockOnRootedDevice = config.getBoolean(CONFIG_JSON_LOCK_ON_ROOT_KEY);
                }
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }

        // In init-page mode the project name and URLs from config.json are not passed on. The
        // instance gets only the page URL, version and platform.
        if (initPageUrl != null && !initPageUrl.isEmpty()) {
            if (appVersion == null || appVersion.isEmpty()) appVersion = DEFAULT_APP_VERSION;
            if (platform == null || platform.isEmpty()) platform = DEFAULT_PLATFORM;
            AppConfigurationManager.setupConfiguration(context, initPageUrl, appVersion, platform);
        } else {
            // The default project name applies to both backend and base-URL modes.
            if (projectName == null || projectName.isEmpty()) projectName = DEFAULT_PROJECT_NAME;
            if (backendUrl != null && !backendUrl.isEmpty()) {
                if (appVersion == null || appVersion.isEmpty()) appVersion = DEFAULT_APP_VERSION;
                if (platform == null || platform.isEmpty()) platform = DEFAULT_PLATFORM;
                AppConfigurationManager.setupConfiguration(context, true, backendUrl, projectName, appVersion, platform);
            }
            else {
                if (serverBaseUrl == null || serverBaseUrl.isEmpty()) serverBaseUrl = DEFAULT_BASE_URL;
                if (appVersion == null || appVersion.isEmpty()) appVersion = DEFAULT_APP_VERSION;
                if (platform == null || platform.isEmpty()) platform = DEFAULT_PLATFORM;
                AppConfigurationManager.setupConfiguration(context, false, serverBaseUrl, projectName, appVersion, platform);
            }
        }
    }
}
