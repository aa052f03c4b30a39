/*
 * Drives the app's content screens end to end under Robolectric. Each test starts the app, edits
 * the backend's shared state under its lock where a case needs it, and opens a screen by tapping
 * visible text or by pushing a configured actor. It then polls with waitUntil until the expected
 * texts, actors or backend records appear. The helpers at the end find views by visible text or by
 * resource-id name and walk up to a clickable parent or a list row. They also build actors
 * reflectively from a configuration and push them onto the selected tab's navigation stack from a
 * separate thread. The one test that changes the default time zone relies on the @After hook to
 * put it back.
 */
package com.garnetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * The content screens from the start, against the backend stand-in's seed (seed/catalogs.json):
 * news (tab "News"), events (tab "Events"), and from the "More" menu the directory, agenda,
 * photos, videos, contacts, courses, the HTML page "About" and the web browser. App classes are
 * reached by name, as in {@link AppTestBase}. The screen is tall enough to show a whole short list.
 */
@Config(qualifiers = "h1600dp")
public class CatalogsTest extends AppTestBase {

    /**
     * Fully qualified names loaded with Class.forName in pushActor.
     */
    private static final String NAVIGATION_ACTOR_UTILS = "com.garnetec.core.utilities.NavigationActorUtils";
    private static final String ACTOR_CONFIGURATION = "com.garnetec.core.configuration.dto.ActorConfiguration";
    private static final String BASE_ACTOR = "com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor";
    /**
     * Read once when the class is initialised, before any test changes the default, so
     * restoreDeviceZone always has the device's own zone to put back.
     */
    private static final TimeZone DEVICE_ZONE = TimeZone.getDefault();

    @After
    public void restoreDeviceZone() {
        // Without this, the UTC default set by the event page test would stay in force for later
        // tests in the same JVM and shift every hour they read.
        TimeZone.setDefault(DEVICE_ZONE);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newsListShowsItemsAndBannersAndOpensNewsPage() throws Exception {
        // The map is keyed by collection and id, then by member id, with a view count: members 2,
        // 3 and 4 with 3, 2 and 2 views give three unique viewers and 7 views. The copy into a
        // LinkedHashMap is needed because Map.of returns an immutable map.
        synchronized (backendState()) { // three members viewed it seven times
            ((Map<String, Map<Integer, Integer>>) backendState("views")).put("news/cn2", new java.util.LinkedHashMap<>(Map.of(2, 3, 3, 2, 4, 2)));
        }
        startApp();
        // All three seeded news titles must be on screen before any card is read.
        waitForTexts("Quarterly results published", "New office opens", "Holiday party");
        // News counts unique viewers (displayType "unique"): the card shows 3, not the 7 views.
        waitUntil("the card shows its viewers", () -> "3".equals(readCount("New office opens")));
        // A search that finds nothing says so, with the search text; an emptied search lists all again.
        shownActorView("NewsCatalogActor").onOptionsItemSelected(menuItem("menu_base_catalog_search"));
        // The search field is looked up in the activity after the search menu item has been
        // dispatched to the list's fragment.
        TextView search = controller.get().findViewById(id("edit_text_catalog_search"));
        search.setText("Chess");
        waitForTexts("Nothing found for \"Chess\"");
        // Clearing the text must bring the full list back, so the next wait looks for a title
        // again.
        search.setText("");

        waitForTexts("Quarterly results published");
        // This item has no entry in the seeded views map, so its card starts at 0.
        waitUntil("the card shows no viewers yet", () -> "0".equals(readCount("Quarterly results published")));
        click("Quarterly results published");
        Object page = waitForActor("NewsPageActor");
        // The page actor carries the id of the tapped card's item.
        assertEquals("cn1", invoke(page, "getObjectId"));
        waitForTexts("Quarterly results published");
        // Back on the list, the card counts the member's own view without being redrawn.
        invoke(controller.get(), "onBackPressed");
        // Polled, because the new count (0 to 1) reaches the list only after the page has recorded
        // the view.
        waitUntil("the card shows one viewer more", () -> "1".equals(readCount("Quarterly results published")));
    }

    @Test
    public void newsCardLikesAndAddsToFavorites() throws Exception {
        startApp();
        waitForTexts("Quarterly results published");
        // The row is taken once here and reused for both taps below; the like count poll looks the
        // row up again on every pass.
        View card = rowOf("Quarterly results published");

        clickId(card, "layout_like");
        // The like is checked in the backend first and on the card second, so a card that shows 1
        // without a stored rating fails here.
        waitUntil("the like reaches the backend", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Ratings are keyed "collection/id", then by member id; the test passes once
                // member 1 has any rating on the item.
                Map<?, ?> ratings = (Map<?, ?>) backendState("ratings");
                synchronized (backendState()) {
                    Map<?, ?> byUser = (Map<?, ?>) ratings.get("news/cn1");
                    return byUser != null && byUser.containsKey(1);
                }
            }
        });
        waitUntil("the card shows the like", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                View row = rowOf("Quarterly results published");
                // The count view is found by its resource name, resolved against the row's own
                // package.
                TextView count = row.findViewById(row.getResources().getIdentifier("text_like_count", "id", row.getContext().getPackageName()));
                return "1".equals(count.getText().toString());
            }
        });

        clickId(card, "layout_add_to_favorites");
        waitUntil("the favorite reaches the backend", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                synchronized (backendState()) {
                    // The favorites state is checked only by its string form containing the quoted
                    // id, so any shape that holds "cn1" as a string passes.
                    return backendState("favorites").toString().contains("\"cn1\"");
                }
            }
        });
    }

    @Test
    public void generalCatalogListsItemsAndOpensPageWithChildren() throws Exception {
        startApp();
        openFromMenu("Directory");
        // The directory shows a root title together with its children.
        waitForTexts("Services", "IT help desk", "Human resources");

        click("Human resources");
        Object page = waitForActor("GeneralCatalogPageActor");
        // The tapped child's id is cg1b, which the page actor exposes through getObjectId.
        assertEquals("cg1b", invoke(page, "getObjectId"));
        // The child page lists its own child, which the next tap opens.
        waitForTexts("Vacation rules");

        Thread.sleep(400); // a tap within 300 ms of the last navigation is dropped as a duplicate
        click("Vacation rules");
        // The id is compared, not just the actor class, because the parent and the child pages are
        // both GeneralCatalogPageActor.
        waitUntil("the child's page opens", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Object shown = shownActor("GeneralCatalogPageActor");
                return shown != null && "cg1b1".equals(invoke(shown, "getObjectId"));
            }
        });
    }

    @Test
    public void groupedCatalogShowsRootsAsTitlesBeforeTheirChildren() throws Exception {
        startApp();
        openFromMenu("Directory by group");
        waitForTexts("Services", "IT help desk", "Upcoming events");
        // The list order of textsOnScreen is taken as the on-screen order; indexOf cannot return
        // -1 here because waitForTexts has already found all three.
        java.util.List<String> texts = textsOnScreen();
        assertTrue(texts.indexOf("Services") < texts.indexOf("IT help desk"));
        assertTrue(texts.indexOf("IT help desk") < texts.indexOf("Upcoming events"));
    }

    @Test
    public void tilesHomeShowsRowsOfTilesAndTheEventsWidget() throws Exception {
        // The widget lists the user's events that end after now - 7 days: the seeded event ends tomorrow.
        synchronized (backendState()) {
            // The stored item is edited in place before start-up, so the widget's window (now
            // minus 7 days) holds the event. The end is cut to whole seconds so the ISO string has
            // no fraction.
            backendItem("events", "ce1").addProperty("endAt",
                    java.time.Instant.now().plus(java.time.Duration.ofDays(1)).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
        }
        startApp();
        openFromMenu("Services");
        waitForActor("GeneralCatalogTilesActor");
        // The tiles screen shows the catalog texts together with the events widget's title and its
        // event.
        waitForTexts("Services", "IT help desk", "Human resources", "Upcoming events", "Annual conference");
    }

    @Test
    public void tilesHeaderWithoutHeightHasTheDefaultHeight() throws Exception {
        startApp();
        // The header configuration sets only a colour, with no height.
        openActor("GeneralCatalogTilesActor", "{\"schemaId\": \"catalog\", \"header\": {\"backgroundColor\": \"#336699\"}}");
        // With no height in the params the header reports 110; the result is compared as a boxed
        // Integer.
        assertEquals(110, invoke(invoke(shownActor("GeneralCatalogTilesActor"), "getHeader"), "getHeight"));
    }

    @Test
    public void eventsCalendarListsEventsAndCyclesViewModes() throws Exception {
        startApp();
        click("Events");
        Object calendar = waitForActor("EventsCalendarActor");
        waitForTexts("Annual conference");
        // The mode is compared by its string form; a calendar with the default configuration
        // starts in list mode.
        assertEquals("list", invoke(calendar, "getCurrentViewMode").toString());

        final androidx.fragment.app.Fragment view = shownActorView("EventsCalendarActor");
        // Each press of this menu item moves to the next mode: list, then tabs, then calendar.
        view.onOptionsItemSelected(menuItem("menu_events_catalog_change_view"));
        assertEquals("tabs", invoke(calendar, "getCurrentViewMode").toString());
        waitUntil("the tabs are shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visible(view.getView(), "relative_tabs_layout");
            }
        });
        // A month without events (January; the seeded ones are in December) says so, once the
        // current month's page has shown its events (a later load of it would hide the placeholder).
        final com.google.android.material.tabs.TabLayout tabs = view.getView().findViewById(id("tab_layout_events_calendar"));
        // One tab per month, so 12 tabs means the tabs are fully built.
        waitUntil("the month tabs are set up", () -> tabs.getTabCount() == 12);
        waitForTexts("Annual conference");
        // Tab 0 is the first month.
        tabs.getTabAt(0).select();
        waitForTexts("Nothing found");
        view.onOptionsItemSelected(menuItem("menu_events_catalog_change_view"));
        // A third press reaches the calendar mode.
        assertEquals("calendar", invoke(calendar, "getCurrentViewMode").toString());
        waitUntil("the calendar is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visible(view.getView(), "relative_calendar_layout");
            }
        });

        // A calendar left at once: the test holds the main queue from its start until it has gone,
        // so its set-up thread, held at its first post, builds the month tabs after that.
        final Callable<Boolean> settingUp = () -> Thread.getAllStackTraces().values().stream()
                .anyMatch(trace -> Arrays.toString(trace).contains("EventsCalendarActorView.activateViewMode"));
        // The first calendar's set-up has to end first, so that any activateViewMode seen later
        // can only belong to the calendar pushed next.
        waitUntil("the calendar mode is set up", () -> !settingUp.call());
        // The second calendar offers only tabs, and navigateTo runs on its own thread.
        pushActor("EventsCalendarActor", "{\"schemaId\":\"events\",\"title\":\"Events\",\"views\":[\"tabs\"]}");
        // One deadline covers both the wait for the new calendar and the wait for its set-up to
        // start.
        final long end = System.currentTimeMillis() + TIMEOUT_MS;
        // Each pass ends with a 20 ms sleep, and the loop stops once the back press has been made.
        for (boolean left = false; !left; Thread.sleep(20)) {
            // idle first runs what is already queued on the main thread. While this monitor is
            // held, other threads that post to the main queue wait on it, so the new calendar's
            // set-up stops at its first post.
            synchronized (android.os.Looper.getMainLooper().getQueue()) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Object shown = shownActor("EventsCalendarActor");
                // The identity check tells the pushed calendar from the first one, which is still
                // on the stack under it.
                if (shown != null && shown != calendar) {
                    // Back is pressed only once the set-up thread is running and blocked, which is
                    // the case under test.
                    while (!settingUp.call()) {
                        assertTrue("the left calendar's set-up starts in time", System.currentTimeMillis() < end);
                        Thread.sleep(20);
                    }
                    invoke(controller.get(), "onBackPressed");
                    left = true;
                }
            }
            // The loop fails once the deadline passes without the back press having been made.
            assertTrue("the second calendar is shown in time", left || System.currentTimeMillis() < end);
        }
        waitUntil("the left calendar's set-up has ended", () -> !settingUp.call()); // a crash fails closeApp

        // A calendar configured with no view modes opens in list mode.
        pushActor("EventsCalendarActor", "{\"schemaId\":\"events\",\"title\":\"Events\",\"views\":[]}");
        // The second calendar has already been popped, so any calendar other than the first is the
        // one just pushed.
        waitUntil("the calendar without view modes is shown", () -> {
            Object shown = shownActor("EventsCalendarActor");
            return shown != null && shown != calendar;
        });
        // An empty "views" list still gives list mode, and the list shows the seeded event.
        assertEquals("list", invoke(shownActor("EventsCalendarActor"), "getCurrentViewMode").toString());
        waitForTexts("Annual conference");
    }

    @Test
    public void eventsFilterHighlightsOnlyTheFilteredYear() throws Exception {
        startApp();
        click("Events");
        Object calendar = waitForActor("EventsCalendarActor");
        waitForTexts("Annual conference");
        // The panel is found before the filter menu is opened and is polled below until its years
        // appear.
        final View panel = shownActorView("EventsCalendarActor").getView().findViewById(id("frame_tag_filter"));
        shownActorView("EventsCalendarActor").onOptionsItemSelected(menuItem("menu_events_catalog_filter"));
        waitUntil("the filter panel shows the years", () -> findText(panel, "2026") != null && findText(panel, "2027") != null);
        // The seed's years are 2026 and 2027 (seed/core.json); only the filtered one has the accent background.
        String filtered = (String) invoke(calendar, "getFilteredYear");
        // Whichever of the two seeded years is filtered, the other one is taken for the
        // comparison.
        String other = "2026".equals(filtered) ? "2027" : "2026";
        // The two fill colours must differ, which holds only if the filtered year alone has the
        // accent.
        assertNotEquals(yearBackground(panel, filtered), yearBackground(panel, other));
    }

    @Test
    public void eventsDateFilterToDateTakesTheWholeDay() throws Exception {
        startApp();
        click("Events");
        final Object events = waitForActor("EventsCalendarActor");
        // A second calendar with date filtering on beginAt, because the default configuration has
        // no date filter.
        pushActor("EventsCalendarActor", "{\"schemaId\":\"events\",\"title\":\"Events\",\"years\":[2026,2027],"
                + "\"filterViewOptions\":{\"isFilterByDateEnabled\":true,\"dateFilterField\":\"beginAt\"}}");
        // Two lookups, because the first calendar stays shown until the pushed one replaces it.
        waitUntil("the events with a date filter are shown", () -> shownActor("EventsCalendarActor") != null && shownActor("EventsCalendarActor") != events);
        final View panel = shownActorView("EventsCalendarActor").getView().findViewById(id("frame_tag_filter"));
        shownActorView("EventsCalendarActor").onOptionsItemSelected(menuItem("menu_events_catalog_filter"));
        // The To-date row exists only once the filter panel is built.
        waitUntil("the filter panel shows the period", () -> panel.findViewById(id("relative_date_to_layout")) != null);
        clickId(panel, "relative_date_to_layout");
        // The picker opens on today; its OK sets the To date, and Apply hands the range to the actor.
        ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work posted by the picker's OK before Apply reads the dates.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        panel.findViewById(id("button_apply_filter")).performClick();
        // The expected To date is today at 23:59:59.999 in the default zone, so a range that ends
        // today keeps events later that day rather than stopping at its first millisecond.
        java.util.Calendar endOfToday = java.util.Calendar.getInstance();
        endOfToday.set(java.util.Calendar.HOUR_OF_DAY, 23);
        endOfToday.set(java.util.Calendar.MINUTE, 59);
        endOfToday.set(java.util.Calendar.SECOND, 59);
        endOfToday.set(java.util.Calendar.MILLISECOND, 999);
        // Dates are compared to the millisecond through Date.equals.
        assertEquals(endOfToday.getTime(), invoke(invoke(shownActor("EventsCalendarActor"), "getSelectedTagFilterDateItem"), "getDateTo"));
    }

    @Test
    public void eventPageShowsMembershipAndRegistersTheUser() throws Exception {
        // The device is at UTC, the configuration's zone at +3 (seed/core.json).
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Workshops begins at 21:30Z, 00:30 of the next day in the configured zone.
        synchronized (backendState()) {
            // The item is edited in place, under the lock taken just above.
            com.google.gson.JsonObject workshops = backendItem("agenda", "cag2");
            workshops.addProperty("beginAt", "2026-12-21T21:30:00Z");
            // 22:15Z is 01:15 of the next day at +3, so the session lies wholly on that day in the
            // configured zone.
            workshops.addProperty("endAt", "2026-12-21T22:15:00Z");
            // Team building ends at 22:00Z: the same day at UTC, 01:00 of the next day in the configured zone.
            backendItem("events", "ce2").addProperty("endAt", "2026-12-28T22:00:00Z");
        }
        startApp();
        click("Events");
        waitForTexts("Annual conference", "Team building");
        click("Annual conference");
        waitForActor("EventsPageActor");
        // The seeded user is already registered for this event, so its page offers cancellation.
        waitForTexts("Cancel registration");
        // Six speakers: the first five and the link that shows them all.
        click("Show all speakers");
        // All six names appear only after the link is tapped.
        waitForTexts("Anna Ivanova", "Boris Petrov", "Clara Smirnova", "Dmitry Orlov", "Elena Volkova", "Maria Sokolova");
        // The event's child events are the root sessions of its agenda; a tap opens the session.
        waitForTexts("Opening keynote", "Workshops");
        // The event begins with its first session (07:00Z): both show the configured zone's hours.
        waitUntil("the event's time line begins at its first session's 10:00", () -> textsOnScreen().contains("10:00")
                && textsOnScreen().stream().anyMatch(text -> text.startsWith("20 Dec 10:00 - ")));
        // 21:30Z plus three hours is 00:30 of the next day, so the session falls under that day's
        // heading and not under the device's UTC day.
        waitUntil("Workshops is listed under the configured zone's day", () -> textsOnScreen().stream().anyMatch(text -> text.startsWith("22 December")));
        click("Workshops");
        // The tapped session opens its own agenda page, with the session's id.
        assertEquals("cag2", invoke(waitForActor("AgendaPageActor"), "getObjectId"));
        invoke(controller.get(), "onBackPressed");
        // The agenda page has to be gone and the event page shown before the next back press, or
        // that press would go to the wrong screen.
        waitUntil("the event page is back", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return shownActor("AgendaPageActor") == null && shownActor("EventsPageActor") != null;
            }
        });

        // A second back press returns to the events list.
        invoke(controller.get(), "onBackPressed");
        click("Team building");
        // The user is not registered for this event, so the page offers Register.
        waitForTexts("Register");
        // The event shows 13:00 (10:00Z at +3) as its begin, and 22:00Z plus three hours crosses
        // midnight, so its end shows the next day's 01:00.
        waitUntil("Team building's end shows its day", () -> textsOnScreen().stream().anyMatch(text -> text.startsWith("28 Dec 13:00 - 29 Dec 01:00")));
        click("Register");
        waitForTexts("Cancel registration");
        synchronized (backendState()) {
            // The membership is checked by the stored state's string form containing the event id.
            assertTrue(backendState("eventMemberships").toString().contains("ce2"));
        }
    }

    @Test
    public void agendaListsSessionsAndOpensSessionWithItsArea() throws Exception {
        startApp();
        openFromMenu("Agenda");
        // The agenda list shows both root sessions.
        waitForTexts("Opening keynote", "Workshops");

        click("Workshops");
        Object page = waitForActor("AgendaPageActor");
        assertEquals("cag2", invoke(page, "getObjectId"));
        // The session page lists its child session and the area it is held in.
        waitForTexts("Design workshop", "Room 2");

        click("Room 2");
        Object area = waitForActor("AreasPageActor");
        // Tapping the area name opens the area page for ca2.
        assertEquals("ca2", invoke(area, "getObjectId"));
    }

    @Test
    public void agendaSessionOpensWhileItsStartedWebinarHasNoLinkYet() throws Exception {
        // The keynote is on air, but its webinar link has no url yet.
        synchronized (backendState()) {
            com.google.gson.JsonObject keynote = backendItem("agenda", "cag1");
            keynote.addProperty("isStarted", true);
            // JsonNull keeps the "url" key with a null value instead of removing it.
            keynote.getAsJsonObject("webinar").getAsJsonObject("youTube").add("url", com.google.gson.JsonNull.INSTANCE);
        }
        startApp();
        openFromMenu("Agenda");
        click("Opening keynote");
        final Object page = waitForActor("AgendaPageActor");
        // Polled, because the page fills its webinar info only after the item has loaded.
        waitUntil("the webinar info is read", () -> invoke(page, "getAgendaWebinarInfo") != null);
        // The page opens with no video URL, and the test requires it to stay null rather than
        // fail.
        assertNull(invoke(invoke(page, "getAgendaWebinarInfo"), "getVideoUrl"));
    }

    @Test
    public void areaPageListsItsAreas() throws Exception {
        startApp();
        openActor("AreasPageActor", "{\"schemaId\":\"areas\",\"objectId\":\"ca1\"}");
        // The area page shows its own name and address and the area under it.
        waitForTexts("Main hall", "1 Main Street", "Room 2");
    }

    @Test
    public void photoCatalogOpensViewerWithAllPhotos() throws Exception {
        startApp();
        openFromMenu("Photos");
        waitForTexts("Summer party");
        click("Summer party");
        waitForActor("PhotoViewerActor");
        // The viewer opens on the album's first photo of two.
        waitForTexts("1 of 2");
    }

    @Test
    public void videoCatalogOpensVideoPageAndPlayer() throws Exception {
        startApp();
        openFromMenu("Videos");
        waitForTexts("Welcome video");
        click("Welcome video");
        Object page = waitForActor("VideoPageActor");
        // The page actor carries the id of the tapped video.
        assertEquals("cv1", invoke(page, "getObjectId"));

        // a member taps what shows: the thumbnail is hidden until the loaded item is bound
        waitUntil("the video's thumbnail is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // isShown is true only when the view and every ancestor are visible, unlike a
                // check of the view's own visibility.
                return shownActorView("VideoPageActor").getView().findViewById(id("frame_video_catalog_item_thumbnail")).isShown();
            }
        });
        clickId(shownActorView("VideoPageActor").getView(), "frame_video_catalog_item_thumbnail");
        // A tap on the thumbnail opens the player actor.
        waitForActor("YouTubeVideoPlayerActor");
    }

    @Test
    public void contactsListOpensContactPage() throws Exception {
        startApp();
        openFromMenu("Contacts");
        waitForTexts("Maria Sokolova"); // the one colleague in no group, so an anonymous user sees her
        click("Maria Sokolova");
        Object page = waitForActor("ContactsPageActor");
        // A non-null item means the contact page has loaded its data.
        assertNotNull(invoke(page, "getPageActorItem"));
    }

    @Test
    public void courseListOpensCoursePlan() throws Exception {
        startApp();
        openFromMenu("Courses");
        waitForTexts("Safety course");
        click("Safety course");
        // The course opens its plan as a task list actor.
        waitForActor("OnboardingTaskListActor");
        // the plan is delivered (a delivery after the test ends would reach a detached view)
        waitForTexts("Basics");
    }

    @Test
    public void achievementsListTheUsersAchievements() throws Exception {
        startApp();
        openFromMenu("Achievements");
        waitForActor("AchievementListActor");
        // The list shows the seeded user's achievement.
        waitForTexts("First steps");
    }

    @Test
    public void htmlPageShowsItsPageAndSendsTheButtonMessage() throws Exception {
        startApp();
        openFromMenu("About");
        final Object actor = waitForActor("HtmlPageActor");
        // The page is loaded into the web view found inside the actor's fragment view.
        final WebView webView = findWebView(shownActorView("HtmlPageActor").getView());
        waitUntil("the page is loaded into the web view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The shadow records the last loadDataWithBaseURL call, and the page is loaded as
                // data, not fetched by URL.
                return shadowOf(webView).getLastLoadDataWithBaseURL() != null
                        && shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("About us");
            }
        });

        // The button's message reaches the page through evaluateJavascript, which the shadow
        // records as the last script.
        shownActorView("HtmlPageActor").onOptionsItemSelected(menuItem("menu_html_page_button"));
        waitUntil("the page gets the button's message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String script = shadowOf(webView).getLastEvaluatedJavascript();
                return script != null && script.contains("messageFromNative('button-pressed')");
            }
        });
        // The actor keeps the message it sent to the page.
        assertEquals("button-pressed", invoke(actor, "getButtonMessage"));
        waitUntil("the page's open-screen event reaches the backend", () -> {
            // Queued analytics events are sent on each poll, so the test does not wait for a later
            // send.
            com.garnetec.core.utilities.analytics.AnalyticsSender.getInstance().backgroundSendAnalyticsEvents();
            synchronized (backendState()) {
                // The pattern needs "t":"sv.b" and then "stp":"HtmlPageActor" in the same JSON
                // object, since [^}]* cannot cross a closing brace.
                return backendState("analyticsEvents").toString().matches(".*\"t\":\"sv.b\"[^}]*\"stp\":\"HtmlPageActor\".*");
            }
        });
    }

    @Test
    public void catalogListsItsItems() throws Exception {
        startApp();
        openFromMenu("Catalog");
        waitForActor("CatalogActor");
        waitForTexts("Meeting rooms", "Parking");
    }

    @Test
    public void webBrowserOpensWithItsToolbarButtons() throws Exception {
        startApp();
        openFromMenu("Web");
        Object actor = waitForActor("WebBrowserActor");
        // The browser from the menu is configured with about:blank as its URL.
        assertEquals("about:blank", invoke(actor, "getUrl"));
        final WebView webView = findWebView(shownActorView("WebBrowserActor").getView());
        waitUntil("the page is requested", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "about:blank".equals(shadowOf(webView).getLastLoadedUrl());
            }
        });

        // The page's buttons (params "buttons") show in the toolbar and call the page's clickButton.
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) controller.get().findViewById(
                controller.get().getResources().getIdentifier("activity_toolbar", "id", controller.get().getPackageName()))).getMenu();
        // Each pair is a menu item's id name and the button name the page's clickButton should
        // receive.
        for (String[] button : new String[][]{{"menu_web_browser_submit", "send"}, {"menu_web_browser_save", "save"}}) {
            // The RoboMenuItem is used only for its id, which looks up the real item in the
            // toolbar's menu.
            android.view.MenuItem item = menu.findItem(menuItem(button[0]).getItemId());
            assertTrue(button[1] + " button shown", item.isVisible());
            ((androidx.appcompat.view.menu.MenuBuilder) menu).performItemAction(item, 0);
            // A toolbar button calls the page by loading a javascript: URL.
            assertEquals("javascript:clickButton('" + button[1] + "');", shadowOf(webView).getLastLoadedUrl());
        }

        // A link opens the browser modally; the back key (no page history) closes it.
        final Object root = invoke(controller.get(), "getRootActor");
        // openUrl is static, so it is invoked with a null receiver.
        Class.forName("com.garnetec.core.utilities.deeplinks.UrlResolver").getMethod("openUrl", String.class).invoke(null, backendUrl());
        // The dialog fragment must be resumed so that getDialog below returns its dialog.
        waitUntil("the modal browser is shown", () -> invoke(root, "getPresentedModalActorView") instanceof androidx.fragment.app.DialogFragment
                && ((androidx.fragment.app.DialogFragment) invoke(root, "getPresentedModalActorView")).isResumed());
        android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) invoke(root, "getPresentedModalActorView")).getDialog();
        // A full key press, down then up, is sent straight to the dialog.
        dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        // A null modal view means the browser has been dismissed.
        waitUntil("the back key closes the modal browser", () -> invoke(root, "getPresentedModalActorView") == null);
    }

    // -----------------------------------------------------------------------------------------

    /** The backend's stored item of a collection (the caller holds backendState()). */
    private static com.google.gson.JsonObject backendItem(String collection, String id) throws Exception {
        // The collection object keeps its id-to-item map in a private field "items", read by
        // reflection. The returned JsonObject is the stored instance, so edits change what the
        // backend serves. An unknown id gives null.
        Object items = ((Map<?, ?>) backendState("collections")).get(collection);
        java.lang.reflect.Field field = items.getClass().getDeclaredField("items");
        field.setAccessible(true);
        return (com.google.gson.JsonObject) ((Map<?, ?>) field.get(items)).get(id);
    }

    /** The view count shown on a list card. */
    private String readCount(String title) throws Exception {
        // Fails through rowOf if no list row shows the title.
        return ((TextView) rowOf(title).findViewById(id("text_read_count"))).getText().toString();
    }

    /**
     * The fake item carries only the id resolved from its resource name.
     */
    private android.view.MenuItem menuItem(String idName) {
        return new org.robolectric.fakes.RoboMenuItem(
                controller.get().getResources().getIdentifier(idName, "id", controller.get().getPackageName()));
    }

    /** The fill colour of a year's background in the filter panel. */
    private static int yearBackground(View panel, String year) {
        // The background has to be a GradientDrawable, and the default colour of its
        // ColorStateList is taken as the fill.
        return ((android.graphics.drawable.GradientDrawable) findText(panel, year).getBackground()).getColor().getDefaultColor();
    }

    private boolean visible(View parent, String idName) {
        View view = parent.findViewById(parent.getResources().getIdentifier(idName, "id", parent.getContext().getPackageName()));
        // A missing view and a view that is not VISIBLE both count as not shown.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Opens the "More" menu and taps its entry, scrolling the menu list down to it. */
    private void openFromMenu(String title) throws Exception {
        // The menu list is opened from the "More" tab.
        click("More");
        waitForActor("MenuListActor");
        androidx.recyclerview.widget.RecyclerView list = shownActorView("MenuListActor").getView().findViewById(
                controller.get().getResources().getIdentifier("recycler_menu_list", "id", controller.get().getPackageName()));
        // Scrolls half a list height at a time, up to 30 times, idling the main looper after each
        // step so the new rows are bound. If the title is still not found, click fails on its own
        // wait.
        for (int i = 0; i < 30 && findOnScreen(title) == null; i++) {
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        click(title);
    }

    /** Opens an actor made from a configuration on the selected tab's stack, as the app does. */
    private void openActor(String name, String params) throws Exception {
        // The push runs on another thread, so the wait is what makes the actor shown before this
        // returns.
        pushActor(name, params);
        waitForActor(name);
    }

    /** Pushes an actor made from a configuration onto the selected tab's stack, without waiting. */
    private void pushActor(String name, String params) throws Exception {
        // The configuration is given the actor's name and its params as a JSON string, and
        // NavigationActorUtils builds the actor from it.
        Class<?> configurationClass = Class.forName(ACTOR_CONFIGURATION);
        Object configuration = configurationClass.getConstructor().newInstance();
        configurationClass.getMethod("setName", String.class).invoke(configuration, name);
        configurationClass.getMethod("setParamsString", String.class).invoke(configuration, params);
        final Object actor = Class.forName(NAVIGATION_ACTOR_UTILS).getMethod("getNavigationActor", configurationClass).invoke(null, configuration);
        // From the root actor: the selected tab's id, then its position, then its tab tuple, then
        // that tab's navigation controller, which is the stack.
        Object bottom = invoke(controller.get(), "getRealRootActor");
        Object selectedId = invoke(bottom, "getSelectedActorId");
        int position = (Integer) bottom.getClass().getMethod("getPositionByActorId", int.class).invoke(bottom, selectedId);
        Object tab = bottom.getClass().getMethod("getTabInfoTupleByPosition", int.class).invoke(bottom, position);
        final Object stack = invoke(invoke(tab, "getNavigationControllerTuple"), "getActor");
        final Class<?> baseActor = Class.forName(BASE_ACTOR);
        // navigateTo runs on a new thread, so the test thread stays free to idle or hold the main
        // looper. An exception there ends only that thread and shows in the test as a timeout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    stack.getClass().getMethod("navigateTo", baseActor).invoke(stack, actor);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }).start();
    }

    private Object waitForActor(final String simpleName) throws Exception {
        waitUntil(simpleName + " is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return shownActor(simpleName) != null;
            }
        });
        // The actor is looked up again after the wait, so the result is whichever one is shown at
        // that moment.
        return shownActor(simpleName);
    }

    private void waitForTexts(final String... texts) throws Exception {
        waitUntil("the screen shows " + Arrays.toString(texts), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All the texts must be visible at once, each as a whole TextView text.
                return textsOnScreen().containsAll(Arrays.asList(texts));
            }
        });
    }

    /** Taps the visible text's nearest clickable parent. */
    private void click(final String text) throws Exception {
        // The text is looked up again after the wait, so a view that was rebound in the meantime
        // is still found.
        waitForTexts(text);
        View view = findOnScreen(text);
        // Walks up until a view has a click listener or is clickable; past the root, the parent is
        // not a View and the walk gives null.
        while (view != null && !view.hasOnClickListeners() && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing to tap for " + text, view != null);
        view.performClick();
    }

    /** The list row (a direct child of a RecyclerView) that shows the text. */
    private View rowOf(String text) {
        View view = findOnScreen(text);
        // A row is the ancestor whose parent is a RecyclerView, so text in a non-list view gives
        // null and fails the assert.
        while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("no row shows " + text, view);
        return view;
    }

    private void clickId(View parent, String idName) {
        int id = parent.getResources().getIdentifier(idName, "id", parent.getContext().getPackageName());
        // findViewById searches the parent and its descendants, so the first match by id is taken.
        View view = parent.findViewById(id);
        assertNotNull("no view " + idName, view);
        view.performClick();
    }

    /** Finds the visible text in the latest shown dialog (a modal actor), else in the activity. */
    private View findOnScreen(String text) {
        // The latest dialog is searched first, so a text shown both in a modal and behind it is
        // found in the modal.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View found = findText(dialog.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
        }
        return findText(controller.get().getWindow().getDecorView(), text);
    }

    private static View findText(View view, String text) {
        // Views that are INVISIBLE or GONE are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the full character sequence, so a partial text never matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the first match in layout order is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
