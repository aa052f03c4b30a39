/*
 * Builds screen-view and content-view analytics events and passes them to AnalyticsSender. Opening
 * a screen or content sends a start event and starts a timer that repeatedly sends copies of it as
 * progress events; closing, cancelling or ending cancels that timer and sends an end event. A
 * single fair semaphore serialises these steps, since they share lastOpenScreenEvent,
 * lastOpenContentEvent and the two timers and run on both caller and background threads. The
 * isEnabled flag, read from configuration by updateService, decides whether events reach the
 * sender, while open state is tracked either way. getInstance returns null until init has run.
 */
package com.garnetec.core.utilities.analytics;

import android.content.Context;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.analytics.dto.AnalyticsEvent;
import com.garnetec.core.utilities.viewtracking.ObjectViewsManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class AnalyticsUtils {
    private static final String TAG = AnalyticsUtils.class.getSimpleName();

    /**
     * Minimum gap between two registrations of the same screen key; a repeat within 100 ms or less
     * is ignored.
     */
    private static final int SEND_OPEN_AGAIN_TIMEOUT_MS = 100;
    private static final int PROGRESS_SCREEN_VIEW_INTERVAL_MS = 60 * 1000; // 60 sec
    private static final int PROGRESS_CONTENT_VIEW_INTERVAL_MS = 10 * 1000; // 10 sec

    private static final String JSON_SERVICE_KEY = "analytics";
    private static final String JSON_IS_ENABLED_KEY = "isEnabled";

    private static AnalyticsUtils instance;

    /**
     * Stays true until updateService reads an explicit isEnabled value from the analytics service
     * parameters.
     */
    private Boolean isEnabled = true;
    private AnalyticsEvent lastOpenContentEvent;
    private AnalyticsEvent lastOpenScreenEvent;
    /**
     * Last registration time per screen key, the title and type joined by an underscore; entries
     * are overwritten and never removed.
     */
    private Map<String, Long> requestSendOpenScreenTime = new HashMap<>();

    private Timer progressViewContentTimer;
    private Timer progressViewScreenTimer;

    /**
     * One fair permit guarding the open-event fields and the timers; each method releases it only
     * when the count is zero, so it never goes above one.
     */
    private Semaphore registerAnalyticsEventSemaphore = new Semaphore(1, true);

    public static AnalyticsUtils getInstance() {
        return instance;
    }

    public static void init(Context context) {
        instance = new AnalyticsUtils(context);
    }

    private AnalyticsUtils(Context context) {
    }

    /**
     * Finds the services entry named by JSON_SERVICE_KEY and applies its isEnabled boolean. A
     * missing configuration or service, or an empty params string, leaves the flag unchanged, and
     * so does a parse error, which is only logged.
     */
    public void updateService() {
        if (!AppConfigurationManager.isInitialized())
            return;

        AppConfiguration config = AppConfigurationManager.getInstance().getCurrentConfiguration();
        if (config == null || config.getServicesParams() == null)
            return;

        ServiceParams serviceParams = IterableUtils.find(config.getServicesParams(), new Predicate<ServiceParams>() {
            @Override
            public boolean evaluate(ServiceParams params) {
                return params.getName().equals(JSON_SERVICE_KEY);
            }
        });

        if (serviceParams == null || serviceParams.getParamsString() == null || serviceParams.getParamsString().isEmpty())
            return;

        try {
            JsonElement jsonElement = JsonParser.parseString(serviceParams.getParamsString());
            JsonObject json = jsonElement.getAsJsonObject();
            if (json.has(JSON_IS_ENABLED_KEY))
                isEnabled = json.get(JSON_IS_ENABLED_KEY).getAsBoolean();
        } catch (Exception e) {
            GarnetecLogger.logError(TAG, e);
        }
    }

    /**
     * Считать открытым экран идентифицируемый, типом и названием. Время нахождения на этом экране
     * не может быть меньше 0.1 сек (это определено в "SEND_OPEN_AGAIN_TIMEOUT_MS"), пока интервал
     * меньше 0.1 сек не регистрируем открытие экрана.
     */
    public void sendOpenScreen(
            @Nonnull final String screenType,
            @Nullable final String screenTitle,
            @Nullable final Integer sourceId,
            @Nullable final String collectionId,
            @Nullable final String collectionItemId
    ) {
        try {
            registerAnalyticsEventSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        Long currentOpenScreenTime = new Date().getTime();
        AnalyticsEvent analyticsEvent;

        String screenTitleNotNull = screenTitle == null || screenTitle.isEmpty() ? "" : screenTitle;
        String screenKey = screenTitleNotNull + "_" + screenType;

        // Example: a null title with type "catalog" gives key "_catalog"; if that key was
        // registered at 1,000 ms, a call at 1,080 ms (gap 80) returns here, while one at 1,101 ms
        // (gap 101) is registered.
        if (requestSendOpenScreenTime.containsKey(screenKey) &&
                requestSendOpenScreenTime.get(screenKey) != null &&
                (currentOpenScreenTime - requestSendOpenScreenTime.get(screenKey) <= SEND_OPEN_AGAIN_TIMEOUT_MS)) {
            // The early return must give back the permit, or every later call would block.
            if (registerAnalyticsEventSemaphore.availablePermits() == 0)
                registerAnalyticsEventSemaphore.release();
            return;
        }

        // The time is stored before the event is built, so a quick repeat is dropped even when
        // sending is disabled.
        requestSendOpenScreenTime.put(screenKey, currentOpenScreenTime);

        GarnetecLogger.logInfo(
                "GA_DBG",
                "Request send open screen screenType:" +
                        screenType +
                        " screenTitle:" +
                        screenTitleNotNull);

        analyticsEvent = getAnalyticsEventWithDefaultParams()
                .setScreenTitle(screenTitleNotNull)
                .setScreenType(screenType)
                .setType(AnalyticsTypes.START_SHOW_SCREEN);
        // A source id of -1 is treated the same as no source id.
        if (sourceId != null && sourceId != -1) {
            analyticsEvent = analyticsEvent.setActorId(sourceId);
        }
        if (collectionId != null) {
            analyticsEvent = analyticsEvent.setCollectionId(collectionId);
        }
        if (collectionItemId != null) {
            analyticsEvent = analyticsEvent.setCollectionItemId(collectionItemId);
        }
        // The item is marked as viewed only when both ids are present.
        if (collectionId != null && collectionItemId != null) {
            ObjectViewsManager.getInstance().markAsViewed(collectionId, collectionItemId);
        }

        // Remembered even when sending is disabled, so sendCloseCurrentScreen can still close it
        // and cancel its timer.
        lastOpenScreenEvent = analyticsEvent;
        // A separate final local is needed because analyticsEvent is reassigned above, and the
        // anonymous TimerTask can capture only effectively final locals.
        final AnalyticsEvent finalAnalyticsEvent = analyticsEvent;
        if (isEnabled)
            AnalyticsSender.getInstance().send(analyticsEvent);

        // Replacing the previous screen's timer keeps a single screen progress timer; its first
        // tick comes 60 s after opening, then one every 60 s.
        if (progressViewScreenTimer != null) {
            progressViewScreenTimer.cancel();
            progressViewScreenTimer = null;
        }

        // Register progress timer
        progressViewScreenTimer = new Timer();
        progressViewScreenTimer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        sendProgressViewScreen(finalAnalyticsEvent);
                    }
                }, PROGRESS_SCREEN_VIEW_INTERVAL_MS, PROGRESS_SCREEN_VIEW_INTERVAL_MS);


        if (registerAnalyticsEventSemaphore.availablePermits() == 0)
            registerAnalyticsEventSemaphore.release();
    }

    /**
     * Runs sendCloseCurrentScreen on a background thread, since that method can block on this
     * class's semaphore and on the sender's queue.
     */
    public void backgroundSendCloseCurrentScreen() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(
                new Runnable() {
                    @Override
                    public void run() {
                        sendCloseCurrentScreen();
                    }
                }
        );
    }

    /**
     * Sends END_SHOW_SCREEN as a copy of the last opened screen event; with no screen open nothing
     * is sent, so a second close only cancels the timer.
     */
    public void sendCloseCurrentScreen() {
        try {
            registerAnalyticsEventSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        // The timer is cancelled while the permit is held, so it cannot race a new screen's timer.
        if (progressViewScreenTimer != null) {
            progressViewScreenTimer.cancel();
            progressViewScreenTimer = null;
        }

        if (lastOpenScreenEvent != null) {
            AnalyticsEvent endEvent = new AnalyticsEvent(lastOpenScreenEvent);
            endEvent.setType(AnalyticsTypes.END_SHOW_SCREEN);

            if (isEnabled)
                AnalyticsSender.getInstance().sendNow(endEvent);

            lastOpenScreenEvent = null;
        }

        if (registerAnalyticsEventSemaphore.availablePermits() == 0)
            registerAnalyticsEventSemaphore.release();
    }

    /**
     * isEnabled is checked on every tick, so disabling stops progress events while the timer keeps
     * firing. Each tick builds its copy on a background thread, keeping the Timer thread free.
     */
    private void sendProgressViewScreen(final AnalyticsEvent analyticsEvent) {
        if (!isEnabled)
            return;

        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                AnalyticsEvent progressEvent = new AnalyticsEvent(analyticsEvent);
                progressEvent.setType(AnalyticsTypes.CONTINUE_SHOW_SCREEN);

                AnalyticsSender.getInstance().send(progressEvent);
            }
        });
    }

    /**
     * Считать открытым контент идентифицируемый, коллекцией и айдишником. Пока предыдущий
     * просмотр контента не завершён, новое открытие не регистрируется.
     */
    public void sendStartContentView(
            @Nullable final String collectionId,
            @Nullable final String collectionItemId
    ) {
        // All work runs on a background thread, so the call returns before the start is
        // registered; its order relative to other content calls depends on when their tasks take
        // the permit.
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    registerAnalyticsEventSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }

                if (lastOpenContentEvent != null) {
                    // The permit goes back before leaving so the next content call can proceed.
                    if (registerAnalyticsEventSemaphore.availablePermits() == 0)
                        registerAnalyticsEventSemaphore.release();

                    return;
                }

                AnalyticsEvent analyticsEvent = getAnalyticsEventWithDefaultParams()
                        .setType(AnalyticsTypes.START_SHOW_CONTENT)
                        .setCollectionId(collectionId)
                        .setCollectionItemId(collectionItemId);

                // Unlike sendOpenScreen, this marks the item as viewed on every registered start,
                // whatever ids were given.
                ObjectViewsManager.getInstance().markAsViewed(collectionId, collectionItemId);

                lastOpenContentEvent = analyticsEvent;
                if (isEnabled)
                    AnalyticsSender.getInstance().send(analyticsEvent);

                if (progressViewContentTimer != null) {
                    progressViewContentTimer.cancel();
                    progressViewContentTimer = null;
                }

                // Register progress timer
                progressViewContentTimer = new Timer();
                final AnalyticsEvent finalAnalyticsEvent = analyticsEvent;
                // Content progress fires first 10 s after the start and then every 10 s.
                progressViewContentTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        sendProgressViewContent(finalAnalyticsEvent);
                    }
                }, PROGRESS_CONTENT_VIEW_INTERVAL_MS, PROGRESS_CONTENT_VIEW_INTERVAL_MS);

                if (registerAnalyticsEventSemaphore.availablePermits() == 0)
                    registerAnalyticsEventSemaphore.release();
            }
        });

    }

    /**
     * Mirrors sendProgressViewScreen, but the copies carry CONTINUE_SHOW_CONTENT.
     */
    private void sendProgressViewContent(final AnalyticsEvent analyticsEvent) {
        if (!isEnabled)
            return;

        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                AnalyticsEvent progressEvent = new AnalyticsEvent(analyticsEvent);
                progressEvent.setType(AnalyticsTypes.CONTINUE_SHOW_CONTENT);

                AnalyticsSender.getInstance().send(progressEvent);
            }
        });
    }

    public void backgroundSendCancelCurrentContent() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(
                new Runnable() {
                    @Override
                    public void run() {
                        sendCancelCurrentContent();
                    }
                }
        );
    }

    /**
     * Unlike sendEndContentView, the end event is a copy of the open start event, so it carries
     * that event's ids and other fields.
     */
    public void sendCancelCurrentContent() {
        try {
            registerAnalyticsEventSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        // The timer is cancelled even when no content is open.
        if (progressViewContentTimer != null) {
            progressViewContentTimer.cancel();
            progressViewContentTimer = null;
        }

        if (lastOpenContentEvent != null) {
            AnalyticsEvent endEvent = new AnalyticsEvent(lastOpenContentEvent);
            endEvent.setType(AnalyticsTypes.END_SHOW_CONTENT);

            if (isEnabled)
                AnalyticsSender.getInstance().send(endEvent);

            lastOpenContentEvent = null;
        }

        if (registerAnalyticsEventSemaphore.availablePermits() == 0)
            registerAnalyticsEventSemaphore.release();
    }

    /**
     * Считать завершенным просмотр контента идентифицируемого, коллекцией и айдишником.
     * Учитываем только последнюю проигрываемую запись, перед регистрацией очищаем последнюю открытую
     * запись, что бы исключить возможность регистрации закрытия контент не открываемой сессии.
     */
    public void sendEndContentView(@Nullable String collectionId, @Nullable String collectionItemId) {
        // Honours the open session: nothing is sent unless a content start is recorded.
        sendEndContentView(collectionId, collectionItemId, false);
    }

    /**
     * With ignoreLastOpenedContent true, an end event is sent even without a recorded start; the
     * event is built fresh from the given ids, not copied from the start event.
     */
    public void sendEndContentView(final @Nullable String collectionId,
                                   final @Nullable String collectionItemId,
                                   final boolean ignoreLastOpenedContent) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                try {
                    registerAnalyticsEventSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }

                if (lastOpenContentEvent != null || ignoreLastOpenedContent) {
                    AnalyticsEvent analyticsEvent = getAnalyticsEventWithDefaultParams()
                            .setType(AnalyticsTypes.END_SHOW_CONTENT)
                            .setCollectionId(collectionId)
                            .setCollectionItemId(collectionItemId);
                    ObjectViewsManager.getInstance().markAsViewed(collectionId, collectionItemId);

                    // Cleared before sending so a new start can register as soon as the permit is
                    // released.
                    lastOpenContentEvent = null;
                    if (isEnabled)
                        AnalyticsSender.getInstance().send(analyticsEvent);

                    // The progress timer is touched only in this branch; when nothing is open and
                    // the flag is false, no timer is cancelled.
                    if (progressViewContentTimer != null) {
                        progressViewContentTimer.cancel();
                        progressViewContentTimer = null;
                    }
                }

                if (registerAnalyticsEventSemaphore.availablePermits() == 0)
                    registerAnalyticsEventSemaphore.release();
            }
        });

    }

    /**
     * The short overloads fill the omitted value, label and extra labels with null and delegate to
     * the six-argument form.
     */
    public void sendEvent(
            @AnalyticsCategories.Category String category,
            @AnalyticsActions.Action String action
    ) {
        sendEvent(category, action, null, null, null, null);
    }

    public void sendEvent(
            @AnalyticsCategories.Category String category,
            @AnalyticsActions.Action String action,
            @Nonnull String label
    ) {
        sendEvent(category, action, null, label, null, null);
    }

    public void sendEvent(
            @AnalyticsCategories.Category String category,
            @AnalyticsActions.Action String action,
            @Nonnull Long value
    ) {
        sendEvent(category, action, value, null, null, null);
    }

    public void sendEvent(
            @AnalyticsCategories.Category String category,
            @AnalyticsActions.Action String action,
            @Nonnull String label,
            @Nonnull Long value
    ) {
        sendEvent(category, action, value, label, null, null);
    }

    /**
     * Every event built here starts from the app version, the platform and a language, which falls
     * back to the device locale's language code when none is selected.
     */
    @Nonnull
    private AnalyticsEvent getAnalyticsEventWithDefaultParams() {
        final String appVersion = AppConfigurationManager.getInstance().getAppVersion();
        final String platform = AppConfigurationManager.getInstance().getPlatform();
        final String language = AppConfigurationManager.getInstance().getSelectedLanguage() == null
                ? Locale.getDefault().getLanguage()
                : AppConfigurationManager.getInstance().getSelectedLanguage();

        return new AnalyticsEvent()
                .setAppVersion(appVersion)
                .setLanguage(language)
                .setPlatform(platform);
    }

    public void sendEvent(
            @AnalyticsCategories.Category String category,
            @AnalyticsActions.Action String action,
            @Nullable Long value,
            @Nullable String label,
            @Nullable String secondaryLabel,
            @Nullable String tertiaryLabel
    ) {
        // Custom events are currently not sent
    }

    /**
     * Type codes written by setType: start, end and continue variants for screens and for content.
     */
    public static class AnalyticsTypes {
        public static final String START_SHOW_SCREEN = "sv.b";
        public static final String END_SHOW_SCREEN = "sv.e";
        public static final String CONTINUE_SHOW_SCREEN = "sv.p";
        public static final String START_SHOW_CONTENT = "ov.b";
        public static final String END_SHOW_CONTENT = "ov.e";
        public static final String CONTINUE_SHOW_CONTENT = "ov.p";
        public static final String CUSTOM_TYPE = "ce";

        /**
         * Source-retained marker with no members; it documents which strings a parameter expects
         * but enforces nothing at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }
    }

    /**
     * Category names for sendEvent, whose final overload has an empty body.
     */
    public static class AnalyticsCategories {
        public static final String APPLICATION = "Application";
        public static final String CATALOG = "Catalog";
        public static final String EXTERNAL_APPS = "External Apps";
        public static final String FAVORITES = "Favorites";
        public static final String FEEDBACK = "Feedback";
        public static final String PUSH_NOTIFICATION = "Push Notifications";
        public static final String RATING = "Rating";
        public static final String SETTINGS = "Settings";
        public static final String SOCIAL_FEED = "SocialFeed";
        public static final String USER = "User";

        @Retention(RetentionPolicy.SOURCE)
        public @interface Category {
        }
    }

    /**
     * Action names for sendEvent; the Action annotation, like Category, only marks parameters in
     * source.
     */
    public static class AnalyticsActions {
        public static final String EMAIL = "Email";
        public static final String FILTER_SET = "Filter Set";
        public static final String LANGUAGE_CHANGED = "Language Changed";
        public static final String LOGOUT = "Logout";
        public static final String OPENED = "Opened";
        public static final String OTHER = "Other";
        public static final String PROFILE_CHANGED = "Profile Changed";
        public static final String PUSH_NOTIFICATIONS_CHANGED = "Push Notifications Changed";
        public static final String RESUMED = "Resumed";
        public static final String SEARCHED = "Searched";
        public static final String SENT = "Sent";
        public static final String SET = "Set";
        public static final String STARTED = "Started";
        public static final String TEL = "Tel";
        public static final String WEB = "Web";

        @Retention(RetentionPolicy.SOURCE)
        public @interface Action {
        }
    }
}
