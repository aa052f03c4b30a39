package com.garnetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.sal.GarnetecServiceClient;
import com.garnetec.core.sal.dto.RestServiceRequestResult;
import com.garnetec.core.utilities.LocalizationManager;

import org.junit.Test;

import java.util.Arrays;

/**
 * Requests with the session: an expired session is refreshed and the request sent again, a
 * refused refresh shows the token error; logout.
 */
public class SessionTest extends AppTestBase {

    @Test
    public void expiredSessionIsRefreshedAndTheRequestResent() throws Exception {
        startApp();
        AuthenticationManager auth = AuthenticationManager.getInstance();
        auth.setSessionData("expired", auth.getRefreshToken(), auth.getUserId(), true);

        RestServiceRequestResult result = sendWithSession(1)[0];

        assertTrue(result.getSuccess());
        assertNotEquals("expired", auth.getSessionId());
    }

    @Test
    public void refusedRefreshShowsTheTokenError() throws Exception {
        startApp();
        AuthenticationManager auth = AuthenticationManager.getInstance();
        auth.setSessionData("expired", "revoked", auth.getUserId(), true);

        // Requests sent at once join the one refused refresh or come after it: each gets its 401.
        for (RestServiceRequestResult result : sendWithSession(10)) {
            assertFalse(result.getSuccess());
            assertEquals(401, result.getResponseCode());
        }
        waitUntil("the token error is shown", () ->
                textsOnScreen().contains(LocalizationManager.getCoreLocalizedString("TokenError", "Message")));
    }

    /**
     * The test backend is a saved setting that differs from config.json, so logout takes the
     * "backend changed" branch: the configuration is cleared and set up again from the start.
     */
    @Test
    public void logoutClearsSessionAndConfiguration() throws Exception {
        startApp();
        AuthenticationManager auth = AuthenticationManager.getInstance();

        auth.logout();

        waitUntil("the logout has finished", () -> !auth.isLogoutProcess());
        assertFalse(auth.userAuthenticated());
        assertNull(AppConfigurationManager.getInstance().getCurrentConfiguration(true));
    }

    private RestServiceRequestResult[] sendWithSession(int count) throws Exception {
        RestServiceRequestResult[] results = new RestServiceRequestResult[count];
        for (int i = 0; i < count; i++) {
            final int index = i;
            AuthenticationManager.getInstance().sendRequestWithGarnetecSession(GarnetecServiceClient.getSessionRequest(),
                    (url, requestResult) -> results[index] = requestResult);
        }
        waitUntil("the requests are answered", () -> !Arrays.asList(results).contains(null));
        return results;
    }
}
