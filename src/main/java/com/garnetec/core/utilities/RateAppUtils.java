/*
 * Shows a notification asking the user to rate the app once it has been launched a configured
 * number of times. init stores the context and icon and loads the "rateAppNotification" service
 * params, a launch threshold plus per-language title and text, into static fields.
 * updateLaunchCount counts launches, and checkAndShowRateAppNotification compares the count with
 * the threshold. A count of -1 marks the notification as shown, which stops counting and, with any
 * threshold of zero or more, also stops showing. All state is static, and init must run first
 * because it supplies the context used to build the notification.
 */
package com.garnetec.core.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;

public class RateAppUtils
{
    private static final String TAG = RateAppUtils.class.getSimpleName();
    /**
     * A fixed id, so a later notification with this id replaces the earlier one instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    private static final String JSON_SERVICE_KEY = "rateAppNotification";
    private static final String JSON_NOTIFICATIONS_KEY = "notification";
    private static final String JSON_TITLE_KEY = "title";
    private static final String JSON_TEXT_KEY = "text";
    private static final String JSON_START_NUMBER_KEY = "startsNumber";

    private static Context applicationContext;
    private static Integer icon;

    /**
     * The threshold defaults to 3 launches and is replaced when the configuration has
     * "startsNumber".
     */
    private static int startCount = 3;
    /**
     * Title and text stay null until the selected language supplies both, and while either is null
     * nothing is shown.
     */
    private static String title;
    private static String text;

    /**
     * Stores the context used for intents and notifications and the small icon, then loads the
     * configuration.
     */
    public static void init(@Nonnull Context context, @Nullable int icon)
    {
        RateAppUtils.applicationContext = context;
        RateAppUtils.icon = icon;
        RateAppUtils.updateService();
    }

    public static void updateLaunchCount()
    {
        int launchCount = AppConfigurationManager.getInstance().getLaunchCount();
        // -1 means the notification was already shown, so counting stops there.
        if (launchCount != -1)
        {
            AppConfigurationManager.getInstance().setLaunchCount(launchCount + 1);
        }
    }

    public static void checkAndShowRateAppNotification()
    {
        // For example, with threshold 3 the check passes once the stored count reaches 3.
        if (AppConfigurationManager.getInstance().getLaunchCount() >= RateAppUtils.getStartCount())
        {
            if (RateAppUtils.getTitle() != null && RateAppUtils.getText() != null)
            {
                // The count is set to -1 before showing, so the notification appears once: later
                // updateLaunchCount calls skip it and later checks fail for any threshold of zero
                // or more.
                AppConfigurationManager.getInstance().setLaunchCount(-1);
                RateAppUtils.showRateAppNotification(RateAppUtils.getTitle(), RateAppUtils.getText());
            }
        }
    }

    public static void updateService()
    {
        final AppConfiguration appConfiguration = AppConfigurationManager.getInstance().getCurrentConfiguration();
        // Only the text for this language is used, with no fallback to another language.
        final String selectedLanguage = AppConfigurationManager.getInstance().getSelectedLanguage();
        if (appConfiguration != null && appConfiguration.getServicesParams() != null)
        {
            final ServiceParams params = IterableUtils.find(appConfiguration.getServicesParams(), new Predicate<ServiceParams>()
            {
                @Override
                public boolean evaluate(final ServiceParams serviceParams)
                {
                    return serviceParams.getName().equals(RateAppUtils.JSON_SERVICE_KEY);
                }
            });
            if (params != null && params.getParamsString() != null && !params.getParamsString().isEmpty())
            {
                try
                {
                    final JsonObject obj = JsonParser.parseString(params.getParamsString()).getAsJsonObject();
                    if (obj.has(RateAppUtils.JSON_START_NUMBER_KEY))
                    {
                        // Applied before the notification block is read, so it stays even if that
                        // block fails.
                        RateAppUtils.setStartCount(obj.get(RateAppUtils.JSON_START_NUMBER_KEY).getAsInt());
                    }
                    if (obj.has(RateAppUtils.JSON_NOTIFICATIONS_KEY))
                    {
                        final JsonObject notifications = obj.get(RateAppUtils.JSON_NOTIFICATIONS_KEY).getAsJsonObject();
                        // With no entry for the selected language, title and text keep their
                        // earlier values.
                        if (notifications.has(selectedLanguage))
                        {
                            final JsonObject innerObject = notifications.get(selectedLanguage).getAsJsonObject();
                            if (innerObject.has(RateAppUtils.JSON_TITLE_KEY) && innerObject.has(RateAppUtils.JSON_TEXT_KEY))
                            {
                                RateAppUtils.setTitle(innerObject.get(RateAppUtils.JSON_TITLE_KEY).getAsString());
                                RateAppUtils.setText(innerObject.get(RateAppUtils.JSON_TEXT_KEY).getAsString());
                            }
                            else
                            {
                                // Thrown only to reach the catch, which logs it; title and text
                                // keep their earlier values.
                                throw new Exception("Required parameter not found");
                            }
                        }
                    }
                }
                catch (final Exception e)
                {
                    GarnetecLogger.logError(RateAppUtils.TAG, e);
                }
            }
        }
    }

    private static void showRateAppNotification(@Nonnull String title, @Nonnull String text)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Tries the Play Store app URI first and falls back to the web URL when no activity
        // handles it.
        intent.setData(Uri.parse("market://details?id=" + RateAppUtils.applicationContext.getPackageName()));
        if (!RateAppUtils.isIntentAvailable(intent))
        {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + RateAppUtils.applicationContext.getPackageName()));
        }

        // FLAG_IMMUTABLE is added from API 23 on. FLAG_CANCEL_CURRENT replaces any earlier pending
        // intent with request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(RateAppUtils.applicationContext, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_CANCEL_CURRENT);

        // Posted to "fcm_fallback_notification_channel", the channel PushChannelsManager leaves in
        // place when it deletes stale channels.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(RateAppUtils.applicationContext, "fcm_fallback_notification_channel")
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text));

        if (RateAppUtils.icon != null)
        {
            notificationBuilder.setSmallIcon(RateAppUtils.icon);
        }

        NotificationManager notificationManager = (NotificationManager) RateAppUtils.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private static boolean isIntentAvailable(@Nonnull Intent intent)
    {
        PackageManager packageManager = RateAppUtils.applicationContext.getPackageManager();
        final List<ResolveInfo> appsList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity resolves the intent.
        return appsList.size() > 0;
    }

    private static void setTitle(@Nonnull String title)
    {
        RateAppUtils.title = title;
    }

    private static void setText(@Nonnull String text)
    {
        RateAppUtils.text = text;
    }

    private static int getStartCount()
    {
        return RateAppUtils.startCount;
    }

    private static String getTitle()
    {
        return RateAppUtils.title;
    }

    private static String getText()
    {
        return RateAppUtils.text;
    }

    private static void setStartCount(int startCount)
    {
        RateAppUtils.startCount = startCount;
    }
}
