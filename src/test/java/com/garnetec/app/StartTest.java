package com.garnetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.analytics.AnalyticsSender;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;

import org.junit.Test;

/**
 * The start: first start against the backend, and a later start with the stored configuration.
 */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartConfiguresLogsInAndShowsTheConfiguredRoot() throws Exception {
        MainActivity app = (MainActivity) startApp();

        AppConfigurationManager configuration = AppConfigurationManager.getInstance();
        assertTrue(configuration.getIsInitializationComplete());
        assertEquals("en", configuration.getSelectedLanguage());
        assertNotNull(configuration.getInstallationId());
        assertTrue(AuthenticationManager.getInstance().userAuthenticated());
        assertTrue(AuthenticationManager.getInstance().isAnonymousUser());
        String rootName = NavigationActorUtils.getActorConfiguration(configuration.getCurrentConfiguration().getRootActorId()).getName();
        assertEquals(rootName, app.getRealRootActor().getClass().getSimpleName());
        assertEquals("Error", LocalizationManager.getCoreLocalizedString("Alert.ErrorTitle"));
    }

    @Test
    public void laterStartKeepsInstallationAndSession() throws Exception {
        startApp();
        String installationId = AppConfigurationManager.getInstance().getInstallationId();
        String sessionId = AuthenticationManager.getInstance().getSessionId();

        // The member leaves with back while an event is queued; the analytics timer's next run comes after.
        AnalyticsUtils.getInstance().sendOpenScreen("StartTest", "Left", null, null, null);
        AnalyticsUtils.getInstance().sendCloseCurrentScreen();
        controller.get().onBackPressed();
        closeApp();
        AnalyticsSender.getInstance().backgroundSendAnalyticsEvents();
        waitUntil("the timer's run is done", () -> analyticsSent("Left") || !uncaughtExceptions.isEmpty());
        assertTrue("the app crashed after it was left: " + uncaughtExceptions, uncaughtExceptions.isEmpty());
        startApp();
        // A news item is open, with its content progress timer (every 10 s), when the process ends.
        AnalyticsUtils.getInstance().sendStartContentView("dalNews", "dn1");
        AnalyticsUtils.getInstance().sendOpenScreen("StartTest", "Back", null, null, null);
        AnalyticsSender.getInstance().backgroundSendAnalyticsEvents();
        waitUntil("the next start sends analytics", () -> analyticsSent("Back"));

        // A new process reads the installation and the session back from storage; the earlier one's
        // timers are gone with it, also while the new one takes more than 10 s to start.
        closeApp();
        resetAppProcess();
        Thread.sleep(11_000);
        MainActivity app = (MainActivity) startApp();
        assertEquals(installationId, AppConfigurationManager.getInstance().getInstallationId());
        assertEquals(sessionId, AuthenticationManager.getInstance().getSessionId());
        assertEquals("BottomNavigationActor", app.getRealRootActor().getClass().getSimpleName());
        AnalyticsUtils.getInstance().sendOpenScreen("StartTest", "New process", null, null, null);
        AnalyticsSender.getInstance().backgroundSendAnalyticsEvents();
        waitUntil("the new process sends analytics", () -> analyticsSent("New process"));
    }
}
