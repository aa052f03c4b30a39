/*
 * Each test starts the app, drives one of the core singletons (analytics, view tracking, the
 * live-update client) and then polls with waitUntil until the effect shows up in the backend's
 * state, a callback or on screen. The backend state is read under its own lock, since the backend
 * changes it from other threads.
 */
package com.garnetec.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.CollectionItemUpdateListener;
import com.garnetec.core.dal.dto.NewsCatalogItem;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.GarnetecSignalRClient;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.analytics.AnalyticsSender;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.garnetec.core.utilities.viewtracking.ObjectViewsManager;
import com.garnetec.core.utilities.viewtracking.dto.ObjectViewInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * Services the managers talk to: analytics batches, view events and live object updates.
 */
public class ServicesTest extends AppTestBase {

    @Test
    public void analyticsEventsReachTheBackendInABatch() throws Exception {
        startApp();
        AnalyticsUtils.getInstance().sendOpenScreen("NewsCatalogActor", "News", 10, null, null);
        AnalyticsUtils.getInstance().sendEvent("Settings", "Language Changed", "en");

        // Sends the queued screen and event records now, so the wait below has a batch to look
        // for.
        AnalyticsSender.getInstance().backgroundSendAnalyticsEvents();

        // Polls analyticsSent with the screen title passed to sendOpenScreen above.
        waitUntil("the events are stored by the backend", () -> analyticsSent("News"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void viewedObjectIsCountedByTheBackend() throws Exception {
        startApp();
        int userId = AuthenticationManager.getInstance().getUserId();

        // The backend counts the view under the key "dalNews/dn1", built from the collection and
        // object id passed here.
        ObjectViewsManager.getInstance().markAsViewed("dalNews", "dn1", true);

        waitUntil("the view reaches the backend", () -> {
            // Holds the backend's lock while reading, so the views map is not read halfway through
            // a change.
            synchronized (backendState()) {
                // The inner map is keyed by user id; the test only checks that the signed-in user
                // is present.
                Map<Integer, Integer> viewers = ((Map<String, Map<Integer, Integer>>) backendState("views")).get("dalNews/dn1");
                return viewers != null && viewers.containsKey(userId);
            }
        });
    }

    @Test
    public void viewListenerMayLeaveInItsOwnUpdate() throws Exception {
        startApp();
        ObjectViewsManager manager = ObjectViewsManager.getInstance();
        ObjectViewInfo unread = manager.getViewInfo("dalNews", "dn2", false);
        // Stores the object as not viewed, so that markAsViewed below changes its state.
        unread.setViewed(false);
        DataBaseManager.getInstance().addOrUpdate(unread);
        // A one-element array, because the anonymous class can only capture effectively final
        // locals.
        boolean[] left = {false};
        manager.addObjectViewUpdateListener("dalNews", "dn2", new ObjectViewsManager.ObjectViewUpdateListener() {
            @Override
            public void onItemUpdate() {
                // The listener removes itself while it is being notified; the wait passes only if
                // this call returns and the flag is set.
                manager.removeObjectViewUpdateListener("dalNews", "dn2", this);
                left[0] = true;
            }
        });

        manager.markAsViewed("dalNews", "dn2", true);

        waitUntil("the listener has left", () -> left[0]);
    }

    @Test
    public void subscribedObjectReceivesItsUpdate() throws Exception {
        startApp();
        // The hub cannot be reached at first: the app offers a retry, which subscribes once it can.
        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("appConfigurationManager", Context.MODE_PRIVATE);
        // Port 1 on the loopback address is unreachable. clearBaseUrl is called after each change
        // of the setting so the next request takes the URL from it.
        settings.edit().putString("ConfigurationBackendUrl", "http://127.0.0.1:1/").commit();
        GarnetecServiceClient.clearBaseUrl();
        NewsCatalogItem[] received = {null};
        GarnetecSignalRClient.getInstance().subscribeObject("dalNews", "dn1", new CollectionItemUpdateListener<NewsCatalogItem>() {
            @Override
            public Class<NewsCatalogItem> getItemType() {
                return NewsCatalogItem.class;
            }

            @Override
            public void onItemUpdate(NewsCatalogItem item) {
                received[0] = item;
            }
        });
        // Waits for the localized NetworkCriticalError message, which comes with the retry dialog.
        waitUntil("the retry is offered", () -> textsOnScreen().contains(LocalizationManager.getCoreLocalizedString("NetworkCriticalError", "Message")));
        settings.edit().putString("ConfigurationBackendUrl", backendUrl()).commit();
        GarnetecServiceClient.clearBaseUrl();
        // The subscription is made in the background, so the update is sent again until it arrives.
        // Other loads fail on the closed port too and offer their own retry: each one offered is taken.
        long[] lastSent = {0};
        waitUntil("the update arrives", () -> {
            // Taps the positive button of every alert still showing, on each check.
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog instanceof AlertDialog) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                }
            }
            // Resends at most once a second while nothing has arrived. lastSent starts at 0, so
            // the first check sends at once; with checks at 0, 400 and 1200 ms, sends happen at 0
            // and 1200.
            if (received[0] == null && System.currentTimeMillis() - lastSent[0] > 1000) {
                lastSent[0] = System.currentTimeMillis();
                // The result is ignored; only the pushed update matters.
                AuthenticationManager.getInstance().sendRequestWithGarnetecSession(
                        GarnetecServiceClient.updateCollectionObjectRequest("dalNews", "dn1", "{\"title\":\"Updated live\"}"),
                        (url, requestResult) -> { });
            }
            return received[0] != null;
        });
        // The pushed item carries the title from the body sent above.
        assertEquals("Updated live", received[0].getTitle());
    }
}
