/*
 * Keeps a queue of analytics events that is mirrored in DataBaseManager and uploads it to the
 * Garnetec service in batches. Each add to or remove from the queue is also written to the
 * database, so events not yet delivered are reloaded, oldest first, when the singleton is built. A
 * timer started by the constructor hands sendAnalyticsEvents to a background thread every 30
 * seconds. That method holds the queue semaphore for the whole drain, sends up to 20 events per
 * request and waits on a monitor for each response. Callers enqueue through send, which adds on a
 * background thread, or sendNow, which adds on the caller's thread.
 */
package com.garnetec.core.utilities.analytics;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.RequestListener;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.analytics.dto.AnalyticsEvent;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;

public class AnalyticsSender {
    private static final String TAG = AnalyticsSender.class.getSimpleName();

    /**
     * Single fair permit that serialises queue changes: add and remove(int) take it around each
     * change, while sendAnalyticsEvents holds it for an entire drain, so events enqueued during an
     * upload wait until the drain finishes.
     */
    private Semaphore sendQueueSemaphore = new Semaphore(1, true);

    // Private const
    private static final int SEND_INTERVAL_MS = 30 * 1000;
    private static final int MAX_EVENTS_PER_REQUEST = 20;
    /**
     * 24 hours, 86,400,000 ms; an event whose generateLifeTime() exceeds this or is negative is
     * dropped instead of sent.
     */
    private static final int EVENT_MAX_LIFETIME_MS = 24 * 60 * 60 * 1000;

    // Fields
    private Timer sendTimer;
    private static AnalyticsSender instance;
    /**
     * Queue in creation order whose overrides keep the database copy in step with the list, so
     * pending events survive a restart.
     */
    private List<AnalyticsEvent> sendQueue = new LinkedList<AnalyticsEvent>() {
        @Override
        public boolean add(AnalyticsEvent event) {
            try {
                sendQueueSemaphore.acquire();
            } catch (InterruptedException e) {
                GarnetecLogger.logError(TAG, e);
            }

            boolean res = super.add(event);
            // The compound key is generated after the event joins the list and before it is
            // persisted, so the stored row carries it.
            event.generateCompoundKey();
            DataBaseManager.getInstance().addOrUpdate(event);

            // Releases only when no permit is left, which keeps the count at one at most.
            if (sendQueueSemaphore.availablePermits() == 0)
                sendQueueSemaphore.release();

            return res;
        }

        @Override
        public AnalyticsEvent remove(int index) {
            try {
                sendQueueSemaphore.acquire();
            } catch (InterruptedException e) {
                GarnetecLogger.logError(TAG, e);
            }

            AnalyticsEvent res = super.remove(index);
            DataBaseManager.getInstance().delete(
                    AnalyticsEvent.class,
                    "primaryKey",
                    res.getPrimaryKey());

            if (sendQueueSemaphore.availablePermits() == 0)
                sendQueueSemaphore.release();

            return res;
        }

        // Takes no permit: the response callback in sendAnalyticsEvents calls this while that
        // method still holds the only permit, so acquiring here would block indefinitely.
        @Override
        public boolean remove(Object object) {
            final AnalyticsEvent event = (AnalyticsEvent) object;
            super.remove(event);
            DataBaseManager.getInstance().delete(
                    AnalyticsEvent.class,
                    "primaryKey",
                    event.getPrimaryKey());
            // Reports true whether or not the event was in the list; the database delete by
            // primary key runs either way.
            return true;
        }

        @Override
        public void clear() {
            super.clear();
            DataBaseManager.getInstance().deleteAll(AnalyticsEvent.class);
        }
    };

    /**
     * Lazily creates the singleton; the first call loads persisted events and starts the upload
     * timer.
     */
    public static AnalyticsSender getInstance() {
        if (instance == null) {
            instance = new AnalyticsSender();
        }
        return instance;
    }

    private AnalyticsSender() {
        // Events still stored from an earlier run are re-queued in ascending create time so the
        // oldest go out first; equal times keep their stored order because Collections.sort is
        // stable.
        List<AnalyticsEvent> unprocessedEventsList = DataBaseManager.getInstance().getItems(AnalyticsEvent.class);
        if (unprocessedEventsList != null && unprocessedEventsList.size() > 0) {
            Collections.sort(unprocessedEventsList, new Comparator<AnalyticsEvent>() {
                @Override
                public int compare(AnalyticsEvent lhs, AnalyticsEvent rhs) {
                    if (lhs.getCreateTime() > rhs.getCreateTime()) {
                        return 1;
                    } else if (lhs.getCreateTime() < rhs.getCreateTime()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            sendQueue.addAll(unprocessedEventsList);
        }
        startSendTimer();
    }

    /**
     * Guarded so a second call keeps the existing timer. The first run comes after 1 ms, then
     * every SEND_INTERVAL_MS; each run only submits a background task, so a slow upload never
     * holds up the Timer thread, and overlapping drains wait on the semaphore.
     */
    private void startSendTimer() {
        if (sendTimer != null)
            return;

        sendTimer = new Timer();
        sendTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                GarnetecLogger.logInfo("GA_DBG", "Timer fired");
                backgroundSendAnalyticsEvents();
            }
        }, 1, SEND_INTERVAL_MS);
    }

    public void backgroundSendAnalyticsEvents() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                sendAnalyticsEvents();
            }
        });
    }

    /**
     * Drains the queue in batches on the calling thread, holding the semaphore throughout and
     * blocking on the monitor until each request's listener answers.
     */
    public void sendAnalyticsEvents() {
        try {
            sendQueueSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        // Send Analytics Events
        final boolean[] awaitMonitor = {false};
        // The one-element arrays and the final monitor let the listener's anonymous class share
        // state with this loop.
        final Object monitor = new Object();
        // Counts events at the head of the queue that failed during this drain; they stay queued
        // for the next timer run but are passed over now. For example, with 45 events and a failed
        // first batch of 20, the next pass skips those 20 and takes events 21 to 40.
        final int[] skipEvents = {0};

        GarnetecLogger.logInfo("GA_DBG", "Start sendQueue.size()=" + sendQueue.size());
        // Repeats until only skipped events remain, so the drain ends once each event has been
        // sent, expired or failed once.
        while (sendQueue.size() > skipEvents[0]) {
            GarnetecLogger.logInfo("GA_DBG", "sendQueue.size()=" + sendQueue.size());

            final List<AnalyticsEvent> sendingEvents = new LinkedList<>();

            GarnetecLogger.logInfo("GA_DBG", "Get sendQueue iterator for send events");
            Iterator<AnalyticsEvent> it = sendQueue.iterator();

            int skippedEvents = 0;
            while (it.hasNext() && sendingEvents.size() < MAX_EVENTS_PER_REQUEST) {
                GarnetecLogger.logInfo("GA_DBG", "Get AnalyticsEvent, sendingEvents.size()=" + sendingEvents.size());

                AnalyticsEvent event = it.next();

                // Neither skipped nor expired events count toward the 20-event limit, so the
                // iterator walks on until it holds 20 sendable events or reaches the end.
                if (skippedEvents >= skipEvents[0] || skipEvents[0] == 0) {
                    if (event.generateLifeTime() < 0 || event.generateLifeTime() > EVENT_MAX_LIFETIME_MS) {
                        GarnetecLogger.logInfo(
                                "GA_DBG",
                                "Remove event by lifetime expired\n" +
                                        "event lifetime:" + event.generateLifeTime() + "\n" +
                                        "max lifetime:" + EVENT_MAX_LIFETIME_MS + "\n" +
                                        "event:" + event.build());
                        // The event leaves the list through the iterator, so its stored row is
                        // deleted explicitly just after.
                        it.remove();
                        DataBaseManager.getInstance().delete(
                                AnalyticsEvent.class,
                                "primaryKey",
                                event.getPrimaryKey());
                    } else {
                        sendingEvents.add(event);
                        GarnetecLogger.logInfo("GA_DBG", "Added to sendingEvents, sendingEvents.size()=" + sendingEvents.size());
                    }
                } else {
                    skippedEvents++;
                    GarnetecLogger.logInfo("GA_DBG", "Increase skippedEvents, skippedEvents=" + skippedEvents + "; skipEvents[0]=" + skipEvents[0]);
                }
            }

            // This condition can be true with no events at all; the length check below then stops
            // an empty body from being sent.
            if (sendingEvents.size() > 0 || AppConfigurationManager.getInstance().getInitPageUrl() != null && !AuthenticationManager.getInstance().userAuthenticated()) {
                StringBuilder sb = new StringBuilder();
                sb.append("\"");
                for (AnalyticsEvent item : sendingEvents) {
                    sb.append(item.build());
                    sb.append("\n");
                }
                sb.append("\"");

                // The body is each event's build() string plus a newline, wrapped in double
                // quotes; a length of exactly 2 means only the two quotes, so there are no events.
                if (sb.length() > 2) {
                    GarnetecLogger.logInfo("GA_DBG", "Prepare request with body:" + sb.toString());

                    String installationId;
                    // Without a configured installation id, a fresh random UUID is used for this
                    // request only.
                    if (AppConfigurationManager.getInstance().getInstallationId() == null) {
                        installationId = UUID.randomUUID().toString();
                    } else {
                        installationId = AppConfigurationManager.getInstance().getInstallationId();
                    }
                    RestServiceRequest request = GarnetecServiceClient.getSendAnalyticsEventsRequest(sb.toString(), installationId);


                    // When no request can be built, the batch is counted as skipped and the loop
                    // moves on without waiting, because awaitMonitor was not set.
                    if (request == null) {
                        skipEvents[0] += sendingEvents.size();
                        sendingEvents.clear();
                        continue;
                    }

                    // Set before the request goes out so the wait below still blocks if the
                    // response arrives first; the listener clears it under the monitor.
                    awaitMonitor[0] = true;
                    AuthenticationManager.getInstance().sendRequestWithGarnetecSession(
                            request,
                            new RequestListener() {
                                @Override
                                public void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult result) {
                                    synchronized (monitor) {
                                        GarnetecLogger.logInfo("GA_DBG", "Response received");
                                        // On success each sent event leaves the list and the
                                        // database; on failure the events remain and are skipped
                                        // for the rest of this drain.
                                        if (result.getSuccess()) {
                                            for (AnalyticsEvent event : sendingEvents) {
                                                sendQueue.remove(event);
                                            }
                                        } else {
                                            GarnetecLogger.logInfo("GA_DBG", result.getWebException());
                                            GarnetecLogger.logInfo(TAG, result.getWebException());
                                            skipEvents[0] += sendingEvents.size();
                                        }

                                        sendingEvents.clear();
                                        awaitMonitor[0] = false;
                                        monitor.notifyAll();
                                    }
                                }
                            });
                }
            }


            synchronized (monitor) {
                // The loop guards against spurious wakeups; an interrupt is logged and the wait
                // resumes while awaitMonitor is still true.
                while (awaitMonitor[0]) {
                    try {
                        monitor.wait();
                    } catch (InterruptedException e) {
                        GarnetecLogger.logError(TAG, e);
                    }
                }
            }
        }
        // Returns the permit taken at the start, letting blocked add calls proceed.
        if (sendQueueSemaphore.availablePermits() == 0) {
            GarnetecLogger.logInfo("GA_DBG", "Release sendQueueSemaphore for send events");
            sendQueueSemaphore.release();
        }

    }

    /**
     * Enqueues on a background thread so the caller never blocks behind an upload in progress.
     */
    public void send(final AnalyticsEvent analyticsEvent) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                sendQueue.add(analyticsEvent);
            }
        });
    }

    /**
     * Enqueues on the calling thread, which blocks while a drain holds the semaphore.
     */
    public void sendNow(AnalyticsEvent event) {
        sendQueue.add(event);
    }
}
