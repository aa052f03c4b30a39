/*
 * Checks that configuration updates reach the running app. Each test starts the app, then either
 * edits what the test backend serves or asks AppConfigurationManager for a change, and polls with
 * waitUntil until the stored actors, the screen texts or the root actor show the result. Backend
 * edits go through the maps returned by backendState while holding the state object's monitor, and
 * each edit is stamped with a value from the state's private tick method. The root actor is
 * captured before each change and compared by identity afterwards, because a rebuilt root is a new
 * instance. The colour-scheme test restores the served scheme in a finally block.
 */
package com.garnetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.view.View;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.ColorSchemeUtils;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NavigationActorUtils;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Configuration updates from the backend: a changed actor, a reload from the fallback screen and
 * a language change.
 */
public class ConfigurationTest extends AppTestBase {
    /**
     * Id of the actor whose params get a new "message" value, which is later read back through
     * NavigationActorUtils.
     */
    private static final int HTML_PAGE_ACTOR_ID = 95;
    /**
     * Id of the root actor, whose tab array holds the tab that the test renames twice.
     */
    private static final int ROOT_ACTOR_ID = 1;

    @Test
    @SuppressWarnings("unchecked")
    public void updatePicksUpAChangedActor() throws Exception {
        startApp();
        Object state = backendState();
        // tick is private on the state's runtime class, so it is found with getDeclaredMethod and
        // opened with setAccessible before it is invoked for each change stamp.
        Method tick = state.getClass().getDeclaredMethod("tick");
        tick.setAccessible(true);
        // The three edits and their stamps are made under the state object's monitor, the same
        // object the later background edit synchronizes on.
        synchronized (state) {
            // The map holds the actor's JsonObject itself, so editing its params in place changes
            // what the backend serves without putting it back into the map. Strings are keyed by
            // language, and their stamps by language and key joined with a newline.
            JsonObject actor = ((Map<Integer, JsonObject>) backendState("actors")).get(HTML_PAGE_ACTOR_ID);
            actor.getAsJsonObject("params").addProperty("message", "Changed on the server");
            ((Map<Integer, Long>) backendState("actorChangedAt")).put(HTML_PAGE_ACTOR_ID, (Long) tick.invoke(state));
            // a renamed tab of the root and a changed text
            ((Map<Integer, JsonObject>) backendState("actors")).get(ROOT_ACTOR_ID).getAsJsonObject("params")
                    .getAsJsonArray("tabs").get(1).getAsJsonObject().addProperty("title", "Social");
            ((Map<Integer, Long>) backendState("actorChangedAt")).put(ROOT_ACTOR_ID, (Long) tick.invoke(state));
            ((Map<String, Map<String, String>>) backendState("strings")).get("en").put("Alert.ErrorTitle", "Failure");
            ((Map<String, Long>) backendState("stringChangedAt")).put("en\nAlert.ErrorTitle", (Long) tick.invoke(state));
        }

        // Nothing is asserted right after this call; the checks below poll until the stored actor
        // and the shown tab reflect the edits.
        AppConfigurationManager.getInstance().updateConfiguration();

        waitUntil("the changed actor is stored", () ->
                NavigationActorUtils.getActorConfiguration(HTML_PAGE_ACTOR_ID).getParamsString().contains("Changed on the server"));
        waitUntil("the renamed tab is shown", () -> textsOnScreen().contains("Social"));
        // Read without a wait of its own, after the waits above have already seen the actor and
        // tab edits applied.
        assertEquals("Failure", LocalizationManager.getCoreLocalizedString("Alert.ErrorTitle"));

        // an update that arrives while the app is in the background is shown when it comes back
        MainActivity app = (MainActivity) controller.get();
        // Identity of the current root, so that applying the next update can be detected as a
        // different root instance.
        BaseNavigationActor rootBefore = app.getRealRootActor();
        // Pausing and then stopping moves the activity into the background before the second
        // rename is served and the update is requested.
        controller.pause().stop();
        synchronized (state) {
            ((Map<Integer, JsonObject>) backendState("actors")).get(ROOT_ACTOR_ID).getAsJsonObject("params")
                    .getAsJsonArray("tabs").get(1).getAsJsonObject().addProperty("title", "Community");
            ((Map<Integer, Long>) backendState("actorChangedAt")).put(ROOT_ACTOR_ID, (Long) tick.invoke(state));
        }
        AppConfigurationManager.getInstance().updateConfiguration();
        // The root must be replaced while the activity is stopped, but the new tab title is only
        // checked on screen after start and resume.
        waitUntil("the new root is set in the background", () -> app.getRealRootActor() != rootBefore);
        controller.start().resume();
        waitUntil("the tab renamed in the background is shown", () -> textsOnScreen().contains("Community"));
    }

    @Test
    public void fallbackScreenReloadsTheConfiguration() throws Exception {
        MainActivity app = (MainActivity) startApp();
        // Captured so the wait below can require a new root after the reload.
        BaseNavigationActor rootBefore = app.getRealRootActor();
        // A link to an actor that the configuration lacks brings up the fallback screen instead.
        UrlResolver.openUrl("actor:NoSuchActor");
        waitUntil("the fallback screen is shown", () -> shownActor("FallbackActor") != null);

        // The reload button is looked up inside the fallback screen's own view; requireView throws
        // if that view has not been created.
        View reload = shownActorView("FallbackActor").requireView().findViewById(R.id.button_reload_config);
        assertNotNull(reload);
        reload.performClick();

        // Both a new root and the fallback screen being gone are required before the root screen
        // is awaited.
        waitUntil("a new root actor is shown", () -> app.getRealRootActor() != rootBefore && shownActor("FallbackActor") == null);
        waitForRootScreen();
    }

    @Test
    public void languageChangeLoadsTheStringsOfTheNewLanguage() throws Exception {
        MainActivity app = (MainActivity) startApp();
        BaseNavigationActor rootBefore = app.getRealRootActor();

        // The wait below requires a different root and the new language's value for
        // Alert.ErrorTitle, so it covers both the rebuild and the reload of the strings.
        AppConfigurationManager.getInstance().changeSelectedLanguage("ru");

        waitUntil("the root is shown again in the new language", () -> app.getRealRootActor() != rootBefore
                && "Ошибка".equals(LocalizationManager.getCoreLocalizedString("Alert.ErrorTitle")));
        assertEquals("ru", AppConfigurationManager.getInstance().getSelectedLanguage());
        assertNotSame(rootBefore, app.getRealRootActor());
    }

    @Test
    public void languageChangeFinishesWhenTheSessionIsRefused() throws Exception {
        MainActivity app = (MainActivity) startApp();
        BaseNavigationActor rootBefore = app.getRealRootActor();
        AuthenticationManager auth = AuthenticationManager.getInstance();
        // Replaces the session tokens with values the backend does not accept, while keeping the
        // current user id, before the language change is requested.
        auth.setSessionData("expired", "revoked", auth.getUserId(), true);

        AppConfigurationManager.getInstance().changeSelectedLanguage("ru");

        waitUntil("the root is shown again in the new language", () -> app.getRealRootActor() != rootBefore
                && "Ошибка".equals(LocalizationManager.getCoreLocalizedString("Alert.ErrorTitle")));
    }

    @Test
    public void aSchemeColourLeftUnsetTakesItsDefault() throws Exception {
        JsonObject scheme;
        synchronized (backendState()) {
            // The served scheme object is read under the state's monitor and kept unchanged, so it
            // can be restored later.
            scheme = ((JsonObject) backendState("configuration")).getAsJsonObject("colorScheme");
        }
        // A deep copy is edited, which keeps the original scheme intact for the restore in the
        // finally block.
        JsonObject unset = scheme.deepCopy();
        unset.add("accent", JsonNull.INSTANCE);
        // Set before startApp, so the app loads a scheme whose accent is JSON null from its first
        // start.
        setConfiguration("colorScheme", unset);
        try {
            startApp();
            // With the accent unset, the app's scheme map holds this default colour string for the
            // key.
            assertEquals("#2A56C6", ColorSchemeUtils.getInstance().getColorSchemeMap().get("accent"));
        } finally {
            // Restores the original scheme even if the assertion fails, since the served
            // configuration outlives this test.
            setConfiguration("colorScheme", scheme);
        }
    }
}
