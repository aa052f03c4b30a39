package com.garnetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NavigationActorUtils;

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

        closeApp();
        MainActivity app = (MainActivity) startApp();

        assertEquals(installationId, AppConfigurationManager.getInstance().getInstallationId());
        assertEquals(sessionId, AuthenticationManager.getInstance().getSessionId());
        assertEquals("BottomNavigationActor", app.getRealRootActor().getClass().getSimpleName());
    }
}
