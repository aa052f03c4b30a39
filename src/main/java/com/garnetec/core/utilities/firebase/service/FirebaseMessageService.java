/*
 * Shows incoming Firebase notification messages as local notifications and reports their title,
 * body or link to registered listeners. Data-only messages that carry a "badge" entry set the
 * launcher badge count instead. init must run first to store the application context, target
 * activity class, optional icon and notification manager in static fields; without the context and
 * class, showNotification logs an error and returns. Each link maps to its hash code, which serves
 * as both the notification id and the pending-intent request code. As a result, a later message
 * with the same link replaces the earlier notification, and deleteAllPushWithUrl can cancel it.
 */
package com.garnetec.core.utilities.firebase.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.classes.LinkedBlockingMap;
import com.garnetec.core.utilities.firebase.MonitoringPushMessageListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import me.leolin.shortcutbadger.ShortcutBadger;

public class FirebaseMessageService extends FirebaseMessagingService
{
    private static final String TAG = "FirebaseMessageService";
    public static final String LOCALIZATION_DEFAULT_NOTIFICATION_CHANNEL_TITLE_KEY = "FallbackNotificationChannel.Name";
    /**
     * Every notification without a link uses this id, so each one replaces the previous one.
     */
    private static final int NOTIFICATION_ID = 2;
    public static final String DEFAULT_NOTIFICATION_CHANNEL_ID = "fcm_fallback_notification_channel";
    public static final String NOTIFICATION_LINK_KEY = "link";
    private static Context applicationContext;
    private static Class<?> intentClass;
    private static Integer icon;
    private static NotificationManagerCompat notificationManager;
    /**
     * Entries are added in showNotification and never removed, which lets deleteAllPushWithUrl
     * find ids for earlier links.
     */
    private static Map<String, Integer> notificationIds = new HashMap<>();
    /**
     * Each listener maps to the fields it watches and the substring each field must contain. An
     * empty string matches any non-null value.
     */
    private static LinkedBlockingMap<MonitoringPushMessageListener, LinkedBlockingMap<MessageCheckingField, String>> pushMonitorListeners = new LinkedBlockingMap<>();

    /**
     * ANY fires for every notification message, whatever its contents.
     */
    public enum MessageCheckingField
    {
        TITLE,
        BODY,
        LINK,
        ANY
    }

    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        // Only messages with a notification payload are shown and reported to listeners.
        if (message.getNotification() != null)
        {
            String link = null;

            if (message.getData().size() > 0)
            {
                if (message.getData().containsKey(NOTIFICATION_LINK_KEY))
                { link = message.getData().get(NOTIFICATION_LINK_KEY); }
            }

            String title = message.getNotification().getTitle();
            String body = message.getNotification().getBody();

            showNotification(title, body, link, message.getNotification().getChannelId());

            // A listener is called once per watched field that matches. A listener watching both
            // TITLE and BODY can therefore receive two calls for one message.
            for (Map.Entry<MonitoringPushMessageListener, LinkedBlockingMap<MessageCheckingField, String>> listener : pushMonitorListeners)
            {
                for (Map.Entry<MessageCheckingField, String> monitor : listener.getValue())
                {
                    switch (monitor.getKey())
                    {
                        case TITLE:
                            // For example, watched value "Order" matches title "Order shipped",
                            // and an empty watched value matches any non-null title.
                            if (title != null && (title.contains(monitor.getValue()) || monitor.getValue().isEmpty()))
                            { listener.getKey().messageReceived(title); }
                            break;

                        case BODY:
                            if (body != null && (body.contains(monitor.getValue()) || monitor.getValue().isEmpty()))
                            { listener.getKey().messageReceived(body); }
                            break;

                        case LINK:
                            if (link != null && (link.contains(monitor.getValue()) || monitor.getValue().isEmpty()))
                            { listener.getKey().messageReceived(link); }
                            break;

                        case ANY:
                            // ANY passes null rather than any field value.
                            listener.getKey().messageReceived(null);
                            break;
                    }
                }
            }
        }
        else
        {
            if (message.getData() != null && message.getData().containsKey("badge"))
            {
                // A non-numeric badge value makes Integer.parseInt throw NumberFormatException.
                ShortcutBadger.applyCount(getApplicationContext(), Integer.parseInt(message.getData().get("badge")));
            }
        }
    }

    /**
     * This must run before showNotification. The other static methods also depend on
     * applicationContext set here.
     */
    @SuppressWarnings("WeakerAccess")
    public static void init(@Nonnull Context applicationContext, @Nonnull Class<?> intentClass, @Nullable Integer icon)
    {
        FirebaseMessageService.applicationContext = applicationContext;
        FirebaseMessageService.intentClass = intentClass;
        FirebaseMessageService.icon = icon;

        notificationManager = NotificationManagerCompat.from(applicationContext);
    }

    public static void showNotification(final String title, final String messageBody, final String link, String channelId)
    {
        // The logged text names whichever value is missing. If both are null, it reads
        // "applicationContext and intentClass is null".
        if (applicationContext == null || intentClass == null)
        {
            String error = "";

            if (applicationContext == null)
            { error += "applicationContext "; }

            if (intentClass == null)
            {
                if (error.isEmpty())
                { error += "intentClass "; }
                else
                { error += "and intentClass "; }
            }

            GarnetecLogger.logError(TAG, error + "is null");

            return;
        }

        // Channels exist only from API 26. A null, empty or unregistered channel id falls back to
        // the default channel, which is created if needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

            if (channelId == null || channelId.isEmpty() || notificationManager.getNotificationChannel(channelId) == null)
            {
                createDefaultChannel();
                channelId = DEFAULT_NOTIFICATION_CHANNEL_ID;
            }
        }

        int notificationId = NOTIFICATION_ID;
        Intent intent = new Intent(applicationContext, intentClass);

        if (link != null)
        {
            intent.putExtra(NOTIFICATION_LINK_KEY, link);

            // A repeated link reuses its stored id. FLAG_UPDATE_CURRENT then refreshes the extras
            // of that link's pending intent.
            if (notificationIds.containsKey(link))
            { notificationId = notificationIds.get(link); }
            else
            {
                notificationIds.put(link, link.hashCode());
                notificationId = link.hashCode();
            }
        }

        // Using the notification id as the request code gives each link its own pending intent.
        // FLAG_IMMUTABLE is added from API 23.
        PendingIntent pendingIntent = PendingIntent.getActivity(applicationContext, notificationId, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(applicationContext, channelId).setContentTitle(title).setContentText(messageBody).setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));

        // Without an icon from init, the application's own launcher icon is used.
        if (icon != null)
        { notificationBuilder.setSmallIcon(icon); }
        else
        { notificationBuilder.setSmallIcon(applicationContext.getApplicationInfo().icon); }

        // This posts through the compat manager stored by init, while the channel checks above use
        // the platform manager.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    public static void createDefaultChannel()
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        { return; }

        NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // An existing default channel is left unchanged, including its name.
        if (notificationManager.getNotificationChannel(DEFAULT_NOTIFICATION_CHANNEL_ID) == null)
        {
            NotificationChannel notificationChannel = new NotificationChannel(DEFAULT_NOTIFICATION_CHANNEL_ID, LocalizationManager.getCoreLocalizedString(LOCALIZATION_DEFAULT_NOTIFICATION_CHANNEL_TITLE_KEY), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static void deleteAllPushWithUrl(@Nonnull String link)
    {
        // Only links shown earlier in this process are known. Any other link is ignored.
        if (notificationIds.containsKey(link))
        {
            NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationIds.get(link));
        }
    }

    public static void deleteAllPush()
    {
        NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // This clears every notification posted by the app, not only those shown here.
        notificationManager.cancelAll();
    }

    public static void addPushMonitorListener(@Nonnull final MessageCheckingField fieldType, @Nullable String identifier, @Nonnull final MonitoringPushMessageListener listener)
    {
        // A new listener gets a map with just this field. An existing listener keeps its other
        // fields, and this field's value is replaced.
        if (!pushMonitorListeners.containsKey(listener))
        {
            pushMonitorListeners.put(listener, new LinkedBlockingMap<MessageCheckingField, String>()
            {{
                // A null identifier is stored as an empty string, so it matches any non-null value
                // of the field.
                put(fieldType, identifier == null ? "" : identifier);
            }});
        }
        else
        {
            if (pushMonitorListeners.get(listener).containsKey(fieldType))
            { pushMonitorListeners.get(listener).removeKey(fieldType); }

            pushMonitorListeners.get(listener).put(fieldType, identifier == null ? "" : identifier);
        }
    }

    public static void removePushMonitorListener(@Nonnull MonitoringPushMessageListener listener)
    {
        if (pushMonitorListeners.containsKey(listener))
        { pushMonitorListeners.removeKey(listener); }
    }
}
