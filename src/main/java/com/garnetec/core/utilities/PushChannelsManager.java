/*
 * Keeps the set of push-notification channels the app offers, each mapped to whether the current
 * installation has it enabled, and mirrors that set into Android notification channels.
 * updateService reads the "pushChannels" entry of the app configuration and builds the map,
 * pushing optional per-language titles into the shared Channels constants, or falls back to a
 * fixed default set. createSystemChannels then deletes system channels that are not in the map and
 * creates the missing ones. changeChannelState sends a toggle to the server and blocks the calling
 * thread until the reply, a retry dialog or a dismissal releases it. On success it updates the map
 * and the stored Installation, and both updateService and that update lock on the manager
 * instance.
 */
package com.garnetec.core.utilities;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.Installation;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class PushChannelsManager
{
    public static final String TAG = PushChannelsManager.class.getSimpleName();
    public static final String LOCALIZATION_SETTINGS_KEY = "Settings";
    public static final String LOCALIZATION_PUSH_NOTIFICATION_KEY = "PushNotifications";
    public static final String LOCALIZATION_MESSENGER_KEY = "Messenger";
    public static final String LOCALIZATION_LIKES_KEY = "Likes";
    public static final String LOCALIZATION_COMMENTS_KEY = "Comments";
    public static final String LOCALIZATION_NEWS_KEY = "News";
    public static final String LOCALIZATION_QUIZZES_KEY = "Quizzes";
    public static final String LOCALIZATION_EVENT_NOTIFICATIONS_KEY = "EventNotifications";
    public static final String LOCALIZATION_POINTS_NOTIFICATIONS_KEY = "Points";
    public static final String LOCALIZATION_MEETINGS_NOTIFICATIONS_KEY = "Meetings";
    public static final String LOCALIZATION_ACHIEVEMENTS_NOTIFICATIONS_KEY = "Achievements";
    public static final String LOCALIZATION_ONBOARDING_NOTIFICATIONS_KEY = "Onboarding";
    public static final String LOCALIZATION_SHOP_NOTIFICATIONS_KEY = "Shop";
    public static final String LOCALIZATION_TICKETS_NOTIFICATIONS_KEY = "Tickets";
    public static final String LOCALIZATION_UGMK_INTEGRATION_NOTIFICATIONS_KEY = "UgmkIntegration";

    /**
     * Request code handed to ApplicationLifecycleManager.requestPermission for the
     * POST_NOTIFICATIONS request.
     */
    public static final int PERMISSION_POST_NOTIFICATIONS_REQUEST_CODE = 698;

    private static PushChannelsManager instance;
    private static final String JSON_SERVICE_KEY = "pushChannels";
    private static final String JSON_CHANNELS_PARAMS_KEY = "channels";
    private static final String JSON_CHANNELS_PARAMS_TITLE_KEY = "title";
    /**
     * Maps each channel to its enabled flag. The keys are the channels the user may toggle, and an
     * absent key means the channel is not offered and gets no system channel. The default path
     * replaces this with a LinkedHashMap, so iteration then follows insertion order.
     */
    private HashMap<Channels, Boolean> pushChannels = new HashMap<>();

    private PushChannelsManager()
    {
        this.updateService();
    }

    /**
     * Created lazily on the first call. Construction runs updateService, so that first call reads
     * the configuration and changes system channels.
     */
    public static PushChannelsManager getInstance()
    {
        if (PushChannelsManager.instance == null)
        {
            PushChannelsManager.instance = new PushChannelsManager();
        }
        return PushChannelsManager.instance;
    }

    public synchronized void updateService()
    {
        // Cleared first so that channels dropped from the configuration disappear. With no
        // configuration or no service params the map stays empty, and createSystemChannels then
        // deletes every system channel except the FCM fallback.
        this.pushChannels.clear();
        final AppConfiguration appConfiguration = AppConfigurationManager.getInstance().getCurrentConfiguration();
        if (appConfiguration != null && appConfiguration.getServicesParams() != null)
        {
            final ServiceParams params = IterableUtils.find(appConfiguration.getServicesParams(), new Predicate<ServiceParams>()
            {
                @Override
                public boolean evaluate(final ServiceParams serviceParams)
                {
                    return serviceParams.getName().equals(PushChannelsManager.JSON_SERVICE_KEY);
                }
            });
            if (params != null && params.getParamsString() != null && !params.getParamsString().isEmpty())
            {
                try
                {
                    final JsonObject obj = JsonParser.parseString(params.getParamsString()).getAsJsonObject();
                    // A params object without "channels" yields the default set. A "channels"
                    // value that is present but not an object leaves the map empty.
                    if (!obj.has(PushChannelsManager.JSON_CHANNELS_PARAMS_KEY))
                    {
                        this.setDefaultPushChannels();
                    }
                    else if (obj.get(PushChannelsManager.JSON_CHANNELS_PARAMS_KEY).isJsonObject())
                    {
                        final JsonObject channelsParams = obj.get(PushChannelsManager.JSON_CHANNELS_PARAMS_KEY).getAsJsonObject();
                        for (final Map.Entry<String, JsonElement> entry : channelsParams.entrySet())
                        {
                            // Keys use "." where enum names use "_", so "ugmk.integration" maps to
                            // ugmk_integration. An unknown key makes valueOf throw, and the outer
                            // catch then replaces the map, including entries already added, with
                            // the default set.
                            Channels channel = Channels.valueOf(entry.getKey().replace(".", "_"));
                            if (!entry.getValue().isJsonNull() && entry.getValue().isJsonObject() && entry.getValue().getAsJsonObject().has(PushChannelsManager.JSON_CHANNELS_PARAMS_TITLE_KEY))
                            {
                                try
                                {
                                    final JsonObject titles = entry.getValue().getAsJsonObject().get(PushChannelsManager.JSON_CHANNELS_PARAMS_TITLE_KEY).getAsJsonObject();
                                    // Picks the selected language if the titles object has it,
                                    // else "en"; with neither, no title is set. For example,
                                    // selected "de" with titles {"en":"News"} gives "News".
                                    String language = null;
                                    if (titles.has(AppConfigurationManager.getInstance().getSelectedLanguage()))
                                    {
                                        language = AppConfigurationManager.getInstance().getSelectedLanguage();
                                    }
                                    else if (titles.has("en"))
                                    {
                                        language = "en";
                                    }
                                    if (language != null)
                                    {
                                        final String title = entry.getValue().getAsJsonObject().get(PushChannelsManager.JSON_CHANNELS_PARAMS_TITLE_KEY).getAsJsonObject().get(language).getAsString();
                                        // The title is stored on the enum constant itself, so it
                                        // is global and survives later updateService calls until
                                        // something overwrites it.
                                        channel.setTitle(title);
                                    }
                                }
                                catch (final Exception e)
                                {
                                    // A malformed title loses only the title; the channel is still
                                    // added below.
                                    GarnetecLogger.logError(PushChannelsManager.TAG, e);
                                }
                            }
                            // The enabled flag comes from the stored Installation's channel list,
                            // not from this configuration.
                            this.pushChannels.put(channel, Channels.checkEnabled(channel));
                        }
                    }
                }
                catch (final Exception e)
                {
                    // Any parse failure, such as bad JSON, a non-object root or an unknown channel
                    // key, ends here and rebuilds the map from defaults.
                    GarnetecLogger.logError(PushChannelsManager.TAG, e);
                    this.setDefaultPushChannels();
                }
            }
            else
            {
                this.setDefaultPushChannels();
            }
        }
        // Runs on every path, including the one where the map stayed empty.
        this.createSystemChannels();
    }

    /**
     * Requests the notification permission first. On API 26 and up it then syncs Android channels
     * with the map keys, deleting stale ones before creating the missing ones.
     */
    private void createSystemChannels()
    {
        this.requestPermissions();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // The NotificationManager is taken from the activity held by
            // ApplicationLifecycleManager, so this step relies on a current activity.
            NotificationManager notificationManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class).getActivity().getSystemService(NotificationManager.class);
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();

            for (NotificationChannel notificationChannel : channels)
            {
                Channels channel = null;
                // An id that is not an enum name leaves channel null, and that channel is then
                // deleted below.
                try
                {
                    // Channel ids use "." where enum names use "_"
                    channel = Channels.valueOf(notificationChannel.getId().replace(".", "_"));
                }
                catch (Exception ignored)
                {
                }
                // Keeps "fcm_fallback_notification_channel", the channel RateAppUtils posts its
                // notification to.
                if ((channel == null || !this.pushChannels.containsKey(channel)) && !notificationChannel.getId().equals("fcm_fallback_notification_channel"))
                {
                    notificationManager.deleteNotificationChannel(notificationChannel.getId());
                }
            }

            for (Channels channel : this.pushChannels.keySet())
            {
                // Existing channels are left as they are, so a later title change does not rename
                // a channel that already exists. The id is the dotted toString form, which the
                // deletion loop parses back.
                if (notificationManager.getNotificationChannel(channel.toString()) == null)
                {
                    NotificationChannel notificationChannel = new NotificationChannel(channel.toString(), channel.getLocalizedName(), NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
        }
    }

    /**
     * On API 33 and up, asks for POST_NOTIFICATIONS on a background thread that waits on a local
     * monitor until the permission callback fires, so the caller itself does not wait. Below API
     * 33 nothing is requested.
     */
    private void requestPermissions()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // A one-element array lets the callback clear the flag. It starts true, so a
                    // callback that fires before the wait loop still ends the loop at once.
                    final boolean[] awaitMonitor = {true};
                    final Object monitor = new Object();
                    GarnetecIoC.resolve(ApplicationLifecycleManager.class).requestPermission(null, Manifest.permission.POST_NOTIFICATIONS, PushChannelsManager.PERMISSION_POST_NOTIFICATIONS_REQUEST_CODE, new ExecuteWithParamOnViewClosure<Boolean>()
                    {
                        @Override
                        public void execute(@Nullable Boolean data)
                        {
                            synchronized (monitor)
                            {
                                awaitMonitor[0] = false;
                                monitor.notifyAll();
                            }
                        }
                    });

                    synchronized (monitor)
                    {
                        // The loop guards against spurious wakeups. An interrupt is logged and ends
                        // the wait.
                        while (awaitMonitor[0])
                        {
                            try
                            {
                                monitor.wait();
                            }
                            catch (InterruptedException e)
                            {
                                GarnetecLogger.logError(TAG, e);
                                Thread.currentThread().interrupt();
                                return;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    private HashMap<Channels, Boolean> getPushChannels()
    {
        return this.pushChannels;
    }

    /**
     * Default channels used when the configuration has no channel settings or fails to parse:
     * seven channels, inserted in this order. Each enabled flag is read from the stored
     * Installation.
     */
    private void setDefaultPushChannels()
    {
        this.requestPermissions();
        this.pushChannels = new LinkedHashMap<>();
        this.pushChannels.put(Channels.news, Channels.checkEnabled(Channels.news));
        this.pushChannels.put(Channels.likes, Channels.checkEnabled(Channels.likes));
        this.pushChannels.put(Channels.points, Channels.checkEnabled(Channels.points));
        this.pushChannels.put(Channels.comments, Channels.checkEnabled(Channels.comments));
        this.pushChannels.put(Channels.messenger, Channels.checkEnabled(Channels.messenger));
        this.pushChannels.put(Channels.eventNotifications, Channels.checkEnabled(Channels.eventNotifications));
        this.pushChannels.put(Channels.achievements, Channels.checkEnabled(Channels.achievements));
    }

    /**
     * True when the channel is in the map, i.e. offered for toggling, whatever its enabled flag.
     */
    public boolean isChannelChangeAvailable(final Channels channel)
    {
        return this.getPushChannels().containsKey(channel);
    }

    public boolean isChannelEnabled(final Channels channel)
    {
        // Checking containsKey first avoids unboxing a null from get, so an absent channel counts
        // as disabled.
        return this.getPushChannels().containsKey(channel) && this.getPushChannels().get(channel);
    }

    /**
     * Sends the new state for one channel and blocks until the listener or the retry dialog
     * releases the monitor. Returns true only when the server accepted the change, and returns
     * false without any request when there is no current installation.
     */
    public boolean changeChannelState(final Channels channel, boolean enabled)
    {
        final boolean[] result = {false};
        final Object requestMonitor = new Object();
        final boolean[] awaitRequestMonitor = {false};

        final Installation installation = AppConfigurationManager.getInstance().getCurrentInstallation();
        if (installation == null)
        {
            return false;
        }

        RestServiceRequest request;
        request = GarnetecServiceClient.changeChannelRequest(installation.getId(), channel.toString(), enabled);
        // Set before sending, so a listener that runs and clears the flag before the wait loop
        // starts lets that loop exit at once.
        awaitRequestMonitor[0] = true;
        AuthenticationManager.getInstance().sendRequestWithGarnetecSession(request, new RequestListener()
        {
            @Override
            public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult service_requestResult)
            {
                synchronized (requestMonitor)
                {
                    if (service_requestResult.getSuccess())
                    {
                        // Map writes take the manager's lock, the same lock the synchronized
                        // updateService holds while it rebuilds the map.
                        synchronized (PushChannelsManager.this)
                        {
                            PushChannelsManager.this.pushChannels.put(channel, enabled);
                        }
                        // The response body is read as the saved Installation. It replaces every
                        // stored Installation, so its channel list is what checkEnabled reads on
                        // the next updateService.
                        Installation savedInstallation = new Gson().fromJson(service_requestResult.getResponse(), Installation.class);
                        if (savedInstallation != null)
                        {
                            DataBaseManager.getInstance().deleteAll(Installation.class);
                            DataBaseManager.getInstance().addOrUpdate(savedInstallation);
                        }
                        result[0] = true;
                        awaitRequestMonitor[0] = false;
                        requestMonitor.notifyAll();
                    }
                    else
                    {
                        // A 401 or 404 ends the call with false and no dialog. Other failures are
                        // logged and shown in a dialog that offers a retry.
                        if (service_requestResult.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED || service_requestResult.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND)
                        {
                            awaitRequestMonitor[0] = false;
                            requestMonitor.notifyAll();
                        }
                        else
                        {
                            GarnetecLogger.logError(PushChannelsManager.TAG, service_requestResult.getWebException());
                            NetworkErrorHandlingUtils.getInstance().showNetworkErrorWithRetry(new ErrorDialogButtonClosure()
                            {
                                @Override
                                public void onPositive()
                                {
                                    synchronized (requestMonitor)
                                    {
                                        // A retry runs a full nested changeChannelState while
                                        // holding this call's monitor, and the nested result
                                        // becomes this call's result.
                                        result[0] = PushChannelsManager.this.changeChannelState(channel, enabled);
                                        awaitRequestMonitor[0] = false;
                                        requestMonitor.notifyAll();
                                    }
                                }

                                @Override
                                public void onNegative()
                                {
                                    synchronized (requestMonitor)
                                    {
                                        // Dismissing releases the waiter with the result still
                                        // false.
                                        awaitRequestMonitor[0] = false;
                                        requestMonitor.notifyAll();
                                    }
                                }
                            }, request, service_requestResult);
                        }
                    }
                }
            }
        });

        synchronized (requestMonitor)
        {
            // The loop re-checks the flag so that a spurious wakeup does not end the wait.
            while (awaitRequestMonitor[0])
            {
                try
                {
                    requestMonitor.wait();
                }
                catch (InterruptedException e)
                {
                    // An interrupt stops the wait, restores the interrupt flag and returns the
                    // result so far.
                    GarnetecLogger.logError(PushChannelsManager.TAG, e);
                    Thread.currentThread().interrupt();
                    return result[0];
                }
            }
        }
        return result[0];
    }

    /**
     * The dotted toString form of each constant serves both as the server's channel name and as
     * the Android channel id. Each constant resolves its display name through
     * getChannelLocalization with its own key under Settings/PushNotifications.
     */
    public enum Channels
    {
        messenger
                {
                    @Override
                    public String getLocalizedName()
                    {
                        return this.getChannelLocalization(PushChannelsManager.LOCALIZATION_MESSENGER_KEY);
                    }
                },

        likes
                {
                    @Override
                    public String getLocalizedName()
                    {
                        return this.getChannelLocalization(PushChannelsManager.LOCALIZATION_LIKES_KEY);
                    }
                },

        comments
                {
                    @Override
                    public String getLocalizedName()
                    {
                        return this.getChannelLocalization(PushChannelsManager.LOCALIZATION_COMMENTS_KEY);
                    }
                },

        news
                {
                    @Override
                    public String getLocalizedName()
                    {
                        return this.getChannelLocalization(PushChannelsManager.LOCALIZATION_NEWS_KEY);
                    }
                },

        quizzes
                {
                    @Override
                    public String getLocalizedName()
                    {
                        return this.getChannelLocalization(PushChannelsManager.LOCALIZATION_QUIZZES_KEY);
                    }
                },

        eventNotifications
                {
                    @Override
                    public String getLocalizedName()
                    {
                        return this.getChannelLocalization(PushChannelsManager.LOCALIZATION_EVENT_NOTIFICATIONS_KEY);
                    }
                },

        points
                {
                    @Override
                    public String getLocalizedName()
                    {
                        return this.getChannelLocalization(PushChannelsManager.LOCALIZATION_POINTS_NOTIFICATIONS_KEY);
                    }
                },

        meetings
                {
                    @Override
                    public String getLocalizedName()
                    {
                        return this.getChannelLocalization(PushChannelsManager.LOCALIZATION_MEETINGS_NOTIFICATIONS_KEY);
                    }
                },
        achievements
                {
                    @Override
                    public String getLocalizedName()
                    {
                        return this.getChannelLocalization(PushChannelsManager.LOCALIZATION_ACHIEVEMENTS_NOTIFICATIONS_KEY);
                    }
                },
        onboarding
                {
                    @Override
                    public String getLocalizedName()
                    {
                        return this.getChannelLocalization(PushChannelsManager.LOCALIZATION_ONBOARDING_NOTIFICATIONS_KEY);
                    }
                },
        shop
                {
                    @Override
                    public String getLocalizedName()
                    {
                        return this.getChannelLocalization(PushChannelsManager.LOCALIZATION_SHOP_NOTIFICATIONS_KEY);
                    }
                },
        tickets
                {
                    @Override
                    public String getLocalizedName()
                    {
                        return this.getChannelLocalization(PushChannelsManager.LOCALIZATION_TICKETS_NOTIFICATIONS_KEY);
                    }
                },
        ugmk_integration
                {
                    @Override
                    public String getLocalizedName()
                    {
                        return this.getChannelLocalization(PushChannelsManager.LOCALIZATION_UGMK_INTEGRATION_NOTIFICATIONS_KEY);
                    }
                },
        ;
        /**
         * Title from the configuration, set by updateService. It overrides the localized name
         * while it is non-empty.
         */
        protected String title;
        public abstract String getLocalizedName();

        @Override
        public String toString()
        {
            // For example, ugmk_integration becomes "ugmk.integration", and names without "_" are
            // unchanged.
            return super.toString().replace("_", ".");
        }

        public String getChannelLocalization(final String fullChannelLocalizationKey)
        {
            // A non-empty configured title wins; a null or empty one falls back to the localized
            // string.
            if (this.title != null && !this.title.isEmpty())
            {
                return title;
            }
            return LocalizationManager.getLocalizedString(PushChannelsManager.LOCALIZATION_SETTINGS_KEY, PushChannelsManager.LOCALIZATION_PUSH_NOTIFICATION_KEY, fullChannelLocalizationKey);
        }

        public static boolean checkEnabled(final PushChannelsManager.Channels channel)
        {
            // Returns false while AppConfigurationManager is not initialized.
            if (AppConfigurationManager.isInitialized())
            {
                final Installation installation = AppConfigurationManager.getInstance().getCurrentInstallation();
                // Matches by the dotted name, so the installation list must hold
                // "ugmk.integration", not "ugmk_integration".
                return installation != null && installation.getChannelsArray() != null && !installation.getChannelsArray().isEmpty() && installation.getChannelsArray().contains(channel.toString());
            }
            return false;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }
    }
}
