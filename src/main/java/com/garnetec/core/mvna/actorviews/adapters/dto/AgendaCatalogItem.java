/*
 * Wraps an agenda entry for a catalog list and exposes formatted begin and end times and a live
 * flag for data binding. The time strings are formatted on first use and cached until a new entry
 * is set. isLive compares the current time against a window. The window starts at the entry's
 * begin time. It ends at the entry's end time, or at the next entry's begin time supplied through
 * setNextEventBeginAt, or at the end of the begin day. The live check applies only after
 * setShowLive(true) and only when the entry has a non-empty online provider.
 */
package com.garnetec.core.mvna.actorviews.adapters.dto;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.dal.dto.AgendaItem;
import com.garnetec.core.mvna.navigationactors.AgendaCatalogActor;
import com.garnetec.core.utilities.DateUtils;
import com.garnetec.core.utilities.LocalizationManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTimeFieldType;
import org.joda.time.Days;

public class AgendaCatalogItem extends BaseObservable implements AgendaCatalogRecyclerViewItem {
    private static final String DATE_STRING_FORMAT = "HH:mm";

    /**
     * Begin time of the following agenda entry. isLive uses it to cut the live window short when
     * this entry has no end time.
     */
    private Date nextEventBeginAt;
    private boolean showLive;
    private AgendaItem agendaItem;
    private String beginAtString;
    private String endAtTimeString;

    public AgendaCatalogItem(AgendaItem agendaItem) {
        this.agendaItem = agendaItem;
    }

    public AgendaCatalogItem() {

    }

    @Bindable
    public boolean isLive() {
        if (showLive) {
            if (agendaItem.getOnlineProvider() != null && !agendaItem.getOnlineProvider().isEmpty()) {
                TimeZone defaultTimeZone = DateUtils.getDefaultDateTimeZone().toTimeZone();

                Calendar now = Calendar.getInstance();
                now.setTime(new Date());
                TimeZone nowZone = now.getTimeZone();

                // The default end of the window is 23:59:59 on the begin day, counted in the
                // device's time zone.
                Calendar endAt = Calendar.getInstance(defaultTimeZone);
                endAt.setTime(agendaItem.getBeginAtAsDateTime().toDate());
                endAt.setTimeZone(nowZone);
                // getTime() makes the calendar recompute its fields for the new time zone
                endAt.getTime();
                endAt.set(Calendar.MINUTE, 59);
                endAt.set(Calendar.SECOND, 59);
                endAt.set(Calendar.HOUR_OF_DAY, 23);

                Calendar startAt = Calendar.getInstance(defaultTimeZone);
                startAt.setTime(agendaItem.getBeginAtAsDateTime().toDate());
                startAt.setTimeZone(nowZone);
                startAt.getTime();

                // An explicit end time always wins. Otherwise the next event's start closes the
                // window, but only if it is not later than the end of the begin day. Example:
                // begin 18:00, no end time and next event at 20:00 give a live window from 18:00
                // to 20:00.
                if (agendaItem.getEndAtAsDateTime() != null) {
                    endAt = Calendar.getInstance(defaultTimeZone);
                    endAt.setTime(agendaItem.getEndAtAsDateTime().toDate());
                    endAt.setTimeZone(nowZone);
                } else if (nextEventBeginAt != null) {
                    Calendar nextEventBeginAtCalendar = Calendar.getInstance(defaultTimeZone);
                    nextEventBeginAtCalendar.setTime(nextEventBeginAt);
                    nextEventBeginAtCalendar.setTimeZone(nowZone);
                    if (!nextEventBeginAtCalendar.after(endAt))
                        endAt = nextEventBeginAtCalendar;
                }
                endAt.getTime();

                // Both bounds are exclusive, so the entry is not live at exactly its begin or end
                // instant.
                return now.after(startAt) && now.before(endAt);
            }
        }

        return false;
    }

    public String getLiveText() {
        return LocalizationManager.getClassLocalizedString(AgendaCatalogActor.class, "Live");
    }

    public void setNextEventBeginAt(Date nextEventBeginAt) {
        this.nextEventBeginAt = nextEventBeginAt;
    }

    public void setShowLive(boolean showLive) {
        this.showLive = showLive;
    }

    public AgendaItem getAgendaItem() {
        return agendaItem;
    }

    public void setAgendaItem(AgendaItem agendaItem) {
        this.agendaItem = agendaItem;
        // Clearing the cached strings makes both getters format them again for the new entry.
        this.beginAtString = null;
        this.endAtTimeString = null;
    }

    public String getBeginAtString() {
        // Formatted once as 24-hour HH:mm in the app's default zone and the selected language,
        // then reused until setAgendaItem clears it.
        if (beginAtString == null && agendaItem.getBeginAt() != null) {
            SimpleDateFormat df = new SimpleDateFormat(DATE_STRING_FORMAT,
                    new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
            df.setTimeZone(DateUtils.getDefaultDateTimeZone().toTimeZone());
            beginAtString = df.format(agendaItem.getBeginAt());
        }
        return beginAtString;
    }

    public String getEndAtTimeString() {
        // An end time is produced only when begin and end share the same day of month and are less
        // than one whole day apart. For example, 10:00 to 12:30 yields "12:30", while 23:00 to
        // 01:00 the next day yields null. A null result is not cached, so the check runs again on
        // every call.
        if (endAtTimeString == null &&
                agendaItem.getEndAt() != null &&
                agendaItem.getBeginAt() != null &&
                agendaItem.getBeginAtAsDateTime() != null &&
                agendaItem.getEndAtAsDateTime() != null &&
                agendaItem.getBeginAtAsDateTime().get(DateTimeFieldType.dayOfMonth()) ==
                        agendaItem.getEndAtAsDateTime().get(DateTimeFieldType.dayOfMonth()) &&
                Days.daysBetween(agendaItem.getBeginAtAsDateTime(), agendaItem.getEndAtAsDateTime()).getDays() == 0) {
            SimpleDateFormat df = new SimpleDateFormat(DATE_STRING_FORMAT,
                    new Locale(AppConfigurationManager.getInstance().getSelectedLanguage()));
            df.setTimeZone(DateUtils.getDefaultDateTimeZone().toTimeZone());
            endAtTimeString = df.format(agendaItem.getEndAt());
        }
        return endAtTimeString;
    }
}
