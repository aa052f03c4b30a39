/*
 * Parses server timestamps into Joda DateTime or java.util.Date values, formats chat dates as
 * relative day labels or short dates, measures gaps between dates and resolves a default time zone
 * from the app configuration. Every parseDate and parseDateTime overload ends in the four-argument
 * parseDateTime. That method fills in a missing zone from the device and a missing locale from the
 * selected language, then tries each pattern in turn. getDefaultDateTimeZone caches its result in
 * a static field under synchronization. updateTimeZone clears that cache and rebuilds it, so call
 * it after the configuration changes.
 */
package com.garnetec.core.utilities;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.configuration.dto.AppConfiguration;
import com.garnetec.core.configuration.dto.ServiceParams;
import com.garnetec.core.mvna.navigationactors.messenger.MessengerChatActor;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.annotation.Nullable;

import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.Predicate;
import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

public final class DateUtils {
    public static final String DEFAULT_SERVER_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ";
    private static final String TAG = DateUtils.class.getSimpleName();

    private static final String DEFAULT_JODA_SERVER_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ";

    private static final String JSON_SERVICE_KEY = "timeZones";
    private static final String JSON_DEFAULT_TIME_ZONE_KEY = "defaultTimeZone";
    private static final String JSON_OFFSET_KEY = "offset";

    /**
     * Patterns tried in this order by parseDateTime, and the first one that parses wins. For
     * example, a timestamp with whole seconds and no fraction fails the first pattern and matches
     * the second.
     */
    private static final List<String> DATE_FORMATS = Arrays.asList(
            "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ",
            "yyyy-MM-dd'T'HH:mm:ssZZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZZ");
    private static final String DATE_WITH_YEAR_FORMAT= "dd MMMM yyyy";
    private static final String DATE_ONLY_FORMAT= "dd MMMM";
    /**
     * Filled lazily by getDefaultDateTimeZone; null means it has not been computed yet.
     */
    private static DateTimeZone defaultTimeZone = null;

    @Nullable
    public static DateTime parseDateTime(String dateString) {
        return parseDateTime(dateString, null, null, null);
    }

    @Nullable
    public static Date parseDate(String dateString) {
        return parseDate(dateString, null, null, null);
    }

    @Nullable
    public static Date parseDate(String dateString, @Nullable String inputDatePattern, @Nullable DateTimeZone timeZone) {
        return parseDate(dateString, inputDatePattern, timeZone, null);
    }

    @Nullable
    public static Date parseDate(String dateString, @Nullable Locale locale) {
        return parseDate(dateString, null, null, locale);
    }

    @Nullable
    public static Date parseDate(String dateString, @Nullable String inputDatePattern, @Nullable DateTimeZone timeZone, @Nullable Locale locale) {
        DateTime result = parseDateTime(dateString, inputDatePattern, timeZone, locale);
        if(result != null) {
            return result.toDate();
        }
        return null;
    }

    @Nullable
    public static DateTime parseDateTime(String dateString, @Nullable String inputDatePattern, @Nullable DateTimeZone timeZone, @Nullable Locale locale) {
        List<String> formats = DateUtils.DATE_FORMATS;
        if (dateString != null && !dateString.isEmpty()) {
            if (inputDatePattern != null && !inputDatePattern.isEmpty() && !DATE_FORMATS.contains(inputDatePattern)) {
                // custom pattern is tried first, then the default ones
                formats = new ArrayList<>();
                formats.add(inputDatePattern);
                formats.addAll(DATE_FORMATS);
            }
            if (timeZone == null) {
                timeZone = DateTimeZone.forTimeZone(TimeZone.getDefault());
            }

            if(locale == null) {
                // The locale matters for month and day names in custom patterns, and is built from
                // the app's selected language code.
                locale = new Locale(AppConfigurationManager.getInstance().getSelectedLanguage());
            }

            for (String l_format : formats) {
                try {
                    // A mismatch shows up as an exception, which is logged at info level before
                    // the next pattern is tried.
                    return DateTimeFormat.forPattern(l_format).withLocale(locale).parseDateTime(dateString).withZone(timeZone);
                } catch (Exception ex) {
                    GarnetecLogger.logInfo(TAG, ex.getLocalizedMessage());
                }
            }
            // Reached only after every pattern has failed.
            GarnetecLogger.logError(TAG, "Unsupported DateTime format:" + dateString);
        }
        return null;
    }

    /**
     * Drops the time of day by formatting the date as day, month name and year and parsing that
     * text back. The result is midnight in the JVM default zone and locale, or null if the round
     * trip fails to parse.
     */
    public static Date parseDateWithoutTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_WITH_YEAR_FORMAT);
        String formattedDate = sdf.format(date);
        Date result = null;
        try {
            result = sdf.parse(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null for null. daysTillNow counts calendar days between the message's local date and
     * today in the default zone: a message from three days back gives 3 and the text "3 " followed
     * by the 3-4 days label. A future date gives a negative count, which falls into the <= 4
     * branch. Past seven days, the result is day and month name, with the year added only when it
     * differs from today's.
     */
    public static String convertToMessengerDateOnlyString(Date date)
    {
        if (date == null) return null;
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_WITH_YEAR_FORMAT);

        LocalDate messageDate = new DateTime(date).toLocalDate();
        LocalDate today = new LocalDate();

        int daysTillNow = Days.daysBetween(messageDate, today).getDays();

        if (daysTillNow == 0)
            return LocalizationManager.getClassLocalizedString(MessengerChatActor.class, "Date.Today");
        if (daysTillNow == 1)
            return LocalizationManager.getClassLocalizedString(MessengerChatActor.class, "Date.Yesterday");
        if (daysTillNow == 2)
            return LocalizationManager.getClassLocalizedString(MessengerChatActor.class, "Date.2DaysAgo");
        if (daysTillNow <= 4)
            return String.valueOf(daysTillNow) + " " + LocalizationManager.getClassLocalizedString(MessengerChatActor.class, "Date.3-4DaysAgo");
        if (daysTillNow <= 7)
            return String.valueOf(daysTillNow) + " " + LocalizationManager.getClassLocalizedString(MessengerChatActor.class, "Date.5-7DaysAgo");

        // otherwise return full date
        String formattedDate = sdf.format(date);
        // return without year and time if it's at the same year
        if (messageDate.getYear() == today.getYear())
            formattedDate = new SimpleDateFormat(DATE_ONLY_FORMAT).format(date);

        return formattedDate;
    }

    /**
     * Whole seconds from date1 to date2, truncated toward zero, and negative when date2 is
     * earlier.
     */
    public static long getDateDiffInSeconds(Date date1, Date date2) {
        long diffInMs = date2.getTime() - date1.getTime();

        return diffInMs / 1000;
    }

    /**
     * Divides by 86400 seconds, so partial days are dropped: a gap of 47 hours gives 1. It counts
     * elapsed time, not calendar-day boundaries.
     */
    public static long getDateDiffInDays(Date date1, Date date2) {
        long sec = getDateDiffInSeconds(date1, date2);
        return sec / (24 * 60 * 60);
    }

    /**
     * today is the current instant expressed in UTC. Returns true when dateTime is later than now,
     * or when it has the same day-of-month as now and is less than one full day away, as counted
     * by Days.daysBetween.
     */
    public static boolean isCurrentDayOrAfter(DateTime dateTime) {
        DateTime today = new DateTime(new Date().getTime());
        today = today.toDateTime(DateTimeZone.UTC);
        return dateTime.isAfter(today) || ((dateTime.get(DateTimeFieldType.dayOfMonth()) == today.get(DateTimeFieldType.dayOfMonth())) && Days.daysBetween(dateTime, today).getDays() == 0);
    }

    /**
     * The same-day test from isCurrentDayOrAfter, without the later-than-now case. The
     * day-of-month is read in dateTime's own zone and in UTC.
     */
    public static boolean isCurrentDay(DateTime dateTime) {
        DateTime today = new DateTime(new Date().getTime());
        today = today.toDateTime(DateTimeZone.UTC);
        return ((dateTime.get(DateTimeFieldType.dayOfMonth()) == today.get(DateTimeFieldType.dayOfMonth())) && Days.daysBetween(dateTime, today).getDays() == 0);
    }

    /**
     * Without this reset, getDefaultDateTimeZone would keep returning the first value it computed.
     */
    public static void updateTimeZone() {
        DateUtils.defaultTimeZone = null;
        getDefaultDateTimeZone();
    }

    /**
     * Synchronized so that concurrent first calls compute and publish a single value. Falls back
     * to UTC when the configuration, the timeZones entry, its params, the defaultTimeZone object
     * or its offset is missing, or when parsing throws. The offset is in decimal hours: 5.5 splits
     * into 5 hours and a 0.5 remainder, and 0.5 times 60 gives 30 minutes.
     */
    public synchronized static DateTimeZone getDefaultDateTimeZone() {
        DateTimeZone result;
        if (defaultTimeZone == null) {
            result = DateTimeZone.UTC;
            AppConfiguration appConfig = AppConfigurationManager.getInstance().getCurrentConfiguration();
            if (appConfig != null && appConfig.getServicesParams() != null) {
                // Finds the first service entry named timeZones, or null when none matches.
                ServiceParams tmzServiceParams = IterableUtils.find(appConfig.getServicesParams(), new Predicate<ServiceParams>() {
                    @Override
                    public boolean evaluate(ServiceParams object) {
                        return object.getName().equals(JSON_SERVICE_KEY);
                    }
                });

                if (tmzServiceParams != null && tmzServiceParams.getParamsString() != null && !tmzServiceParams.getParamsString().isEmpty()) {
                    try {
                        JsonObject jsonObj= new JsonParser().parse(tmzServiceParams.getParamsString()).getAsJsonObject();
                        if(jsonObj.has(JSON_DEFAULT_TIME_ZONE_KEY)) {
                            JsonObject defaultTimeZoneObject = jsonObj.get(JSON_DEFAULT_TIME_ZONE_KEY).getAsJsonObject();
                            if(defaultTimeZoneObject.has(JSON_OFFSET_KEY)) {
                                BigDecimal offset = defaultTimeZoneObject.get(JSON_OFFSET_KEY).getAsBigDecimal();
                                int hours = offset.intValue();
                                BigDecimal minusHours = offset.subtract(new BigDecimal(hours));
                                Double minutes = minusHours.doubleValue() * 60.0;
                                result = DateTimeZone.forOffsetHoursMinutes(hours, minutes.intValue());
                            }
                        }

                    } catch (Exception e) {
                        GarnetecLogger.logError(TAG, e);
                    }
                }
            }
            // The UTC fallback is cached too, so a failed lookup is not retried until
            // updateTimeZone is called.
            defaultTimeZone = result;
        }
        result = defaultTimeZone;

        return result;
    }
}
