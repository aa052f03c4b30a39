/*
 * Drives the running app under Robolectric and checks its navigation: bottom tabs, badges, menu
 * lists, pushed and modal screens, segments, toolbar actions and a deep link. Each step invokes a
 * method on an app object taken from the activity controller, then hands a condition to waitUntil
 * that holds once the UI has caught up. Most tests start the app, take the selected tab's stack
 * with selectedTabStack, push an actor onto it from a background thread with navigateTo, and wait
 * with waitForStackSize for the new top fragment to resume. Taps go through findText and
 * clickParent, which search the activity's decor view for visible text and tap the nearest
 * clickable ancestor.
 */
package com.garnetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The navigation framework from the start, against the backend stand-in's seed configuration:
 * root BottomNavigationActor (tabs News, Feed, Chats [badge "messenger"], Events, More), "More" is
 * a MenuListActor (sections Company/Onboarding/Me, item Notifications with badge
 * "notifications"). App classes are reached by name, as in {@link AppTestBase}.
 */
public class NavigationTest extends AppTestBase {

    /**
     * These are loaded with Class.forName, so a renamed or moved app class fails only at run time,
     * with a ClassNotFoundException.
     */
    private static final String BADGES_MANAGER = "com.garnetec.core.utilities.badges.BadgesManager";
    private static final String NAVIGATION_ACTOR_UTILS = "com.garnetec.core.utilities.NavigationActorUtils";
    private static final String ACTOR_CONFIGURATION = "com.garnetec.core.configuration.dto.ActorConfiguration";
    private static final String FALLBACK_ACTOR = "com.garnetec.core.mvna.navigationactors.FallbackActor";
    private static final String BASE_ACTOR = "com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor";
    private static final String URL_RESOLVER = "com.garnetec.core.utilities.deeplinks.UrlResolver";

    @Test
    public void rootShowsBottomBarWithTabsAndBadge() throws Exception {
        startApp();
        waitForTexts("News", "Feed", "Chats", "Events", "More");

        // A value of 150 is above what the tab badge prints, so its text is expected to read 99+.
        waitForBadge("messenger", 150, "99+");
        // Zero must hide the badge rather than print 0; the wait below checks this only by the 99+
        // text going away.
        setBadge("messenger", 0);
        waitUntil("the tab badge hides", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !textsOnScreen().contains("99+");
            }
        });
    }

    @Test
    public void tabOpensMenuListWithSectionsAndBadges() throws Exception {
        startApp();
        click("More");
        waitForTexts("Company", "Contacts");
        // Onboarding and Notifications lie below the first rows, so the list is scrolled before
        // each one is looked for.
        scrollMenuTo("Onboarding");
        scrollMenuTo("Notifications");
        waitForUnreadCountOnBadge();

        // The menu row badge shows 1000 as 999+, a higher cap than the tab badge's 99+.
        waitForBadge("notifications", 1000, "999+");

        // A later start (a new process, with the stored session) shows the backend's count again.
        closeApp();
        // The badge was last set to 1000 in this process; after the reset and restart, the row
        // must again show the count the backend returns.
        resetAppProcess();
        startApp();
        click("More");
        waitForTexts("Company", "Contacts");
        scrollMenuTo("Notifications");
        waitForUnreadCountOnBadge();
    }

    @Test
    public void menuItemPushesActorAndBackPops() throws Exception {
        Activity activity = startApp();
        click("More");
        waitForTexts("Contacts");
        // Taken once More is shown, so a size of 1 means only the menu list's actor is on this
        // stack.
        final Object stack = selectedTabStack();
        assertEquals(1, stackSize(stack));

        scrollMenuTo("About");
        click("About");
        // About is pushed onto the same stack above the menu, not swapped in for it.
        waitForStackSize(stack, 2);

        activity.onBackPressed();
        waitForStackSize(stack, 1);
        waitForTexts("Contacts");

        // Tapping the selected tab again goes back to its first screen.
        scrollMenuTo("About");
        click("About");
        waitForStackSize(stack, 2);
        // Here the label is the selected bottom tab, so the click is a reselect; the stack must
        // drop back to its single first screen.
        click("More");
        waitForStackSize(stack, 1);
    }

    @Test
    public void tabsSwitchToTheTappedTab() throws Exception {
        startApp();
        // A tab whose icon is given for another platform only is read without an icon.
        String iosIconOnly = "{\"tabs\":[{\"actorId\":91,\"title\":\"Language\",\"icon\":{\"ios\":\"ic_language\"}},{\"actorId\":95,\"title\":\"About\"}]}";
        // Both tab actor types must accept a tab whose icon object has no key for this platform
        // and still come back as their own class, not as a FallbackActor.
        assertEquals("TabsNavigationActor", actorOf("TabsNavigationActor", iosIconOnly).getClass().getSimpleName());
        assertEquals("BottomNavigationActor", actorOf("BottomNavigationActor", iosIconOnly).getClass().getSimpleName());
        // This TabsNavigationActor is pushed as a screen on the bottom tab's stack; its second tab
        // has actorId 95, which the wait below compares with getSelectedActorId.
        final Object tabs = actorOf("TabsNavigationActor",
                "{\"title\":\"Settings\",\"tabs\":[{\"actorId\":91,\"title\":\"Language\"},{\"actorId\":95,\"title\":\"About\"}]}");
        final Object stack = selectedTabStack();
        navigateTo(stack, tabs);
        waitForStackSize(stack, 2);
        waitForTexts("Language", "About");

        click("About");
        waitUntil("the second tab's actor is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The test expects index 1 of the child actors to be the second configured tab,
                // About.
                Object second = ((java.util.List<?>) invoke(tabs, "getChildActors")).get(1);
                Object view = invoke(invoke(second, "getActorViewTuple"), "getActorView");
                // Selection alone is not enough: the tab's view must also be a resumed fragment.
                return Integer.valueOf(95).equals(invoke(tabs, "getSelectedActorId"))
                        && view instanceof androidx.fragment.app.Fragment
                        && ((androidx.fragment.app.Fragment) view).isResumed();
            }
        });
    }

    @Test
    public void unknownActorShowsFallbackScreen() throws Exception {
        startApp();
        final Object actor = unknownActor();
        // A type name nothing registers yields a FallbackActor rather than an exception, and the
        // class name check pins that.
        assertEquals(FALLBACK_ACTOR, actor.getClass().getName());

        final Object stack = selectedTabStack();
        navigateTo(stack, actor);
        waitForStackSize(stack, 2);
        waitUntil("the fallback screen is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Object top = invoke(stack, "getTopActorView");
                // The view class is matched by the end of its name, so its package is never
                // referenced here.
                return top != null && top.getClass().getName().endsWith("FallbackActorView")
                        && ((androidx.fragment.app.Fragment) top).isResumed();
            }
        });
    }

    @Test
    public void modalActorOpensAndCloses() throws Exception {
        startApp();
        final Object root = invoke(controller.get(), "getRootActor");
        Object actor = unknownActor();
        Class<?> baseActor = Class.forName(BASE_ACTOR);
        // getMethod needs the declared parameter type, so the lookup uses the base actor class
        // rather than the FallbackActor's runtime class.
        root.getClass().getMethod("presentModalActor", baseActor).invoke(root, actor);
        waitUntil("the modal view is shown as a dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Object view = invoke(root, "getPresentedModalActorView");
                // getDialog is null until the dialog exists, so that check comes before isShowing.
                return view instanceof androidx.fragment.app.DialogFragment
                        && ((androidx.fragment.app.DialogFragment) view).getDialog() != null
                        && ((androidx.fragment.app.DialogFragment) view).getDialog().isShowing()
                        && ((androidx.fragment.app.Fragment) view).isResumed();
            }
        });

        // Closing must clear the presented view back to null, which the next wait checks.
        invoke(root, "closePresentedModalActor");
        waitUntil("the modal view is dismissed", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return invoke(root, "getPresentedModalActorView") == null;
            }
        });
    }

    @Test
    public void segmentedScreenShowsBothSegmentsAndSwitchesThePage() throws Exception {
        startApp();
        Object segmented = actorOf("SegmentedNavigationActor",
                "{\"segments\":[{\"actorId\":301,\"title\":\"List\"},{\"actorId\":95,\"title\":\"Page\"}]}");
        final Object stack = selectedTabStack();
        navigateTo(stack, segmented);
        waitForStackSize(stack, 2);
        waitForTexts("List", "Page");

        // Page is the second segment, with actorId 95; the test expects an HtmlPageActor to be
        // shown for it.
        click("Page");
        waitUntil("the second segment's page is shown", () -> shownActor("HtmlPageActor") != null);

        // The segment tabs leave the toolbar with the screen and come back with it.
        click("Feed");
        waitUntil("the segment tabs leave the toolbar", () -> !textsOnScreen().contains("List"));
        click("News");
        waitForTexts("List", "Page");
        // After the pop, the same segmented actor object is pushed again and must put its tabs
        // back in the toolbar.
        controller.get().onBackPressed();
        waitForStackSize(stack, 1);
        waitUntil("the segment tabs leave the toolbar", () -> !textsOnScreen().contains("List"));
        navigateTo(stack, segmented);
        waitForStackSize(stack, 2);
        waitForTexts("List", "Page");
    }

    @Test
    public void toolbarSearchGoesToTheShownTabsList() throws Exception {
        startApp();
        click("Events");
        waitUntil("the events list is shown", () -> shownActor("EventsCalendarActor") != null);

        // The id name is resolved with id(); the search action must reach the selected tab's
        // events list and open that list's search panel.
        selectOptionsItem("menu_base_catalog_search");
        assertTrue("the events list opens its search panel",
                (Boolean) invoke(shownActorView("EventsCalendarActor"), "isSearchPanelVisible"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void newsTagFilterFiltersTheListAndResetBringsAllBack() throws Exception {
        startApp();
        waitForTexts("Quarterly results published", "New office opens");
        // The panel is found once inside the news actor's view and kept; the later lookups and
        // clicks all work on this same view.
        final View panel = shownActorView("NewsCatalogActor").getView().findViewById(id("frame_tag_filter"));

        selectOptionsItem("menu_news_catalog_filter");
        waitUntil("the filter panel shows the tag", () -> findText(panel, "Maintenance") != null);
        // findText returns the tag's TextView, and clickParent taps its nearest clickable
        // ancestor.
        clickParent(findText(panel, "Maintenance"), "Maintenance");
        panel.findViewById(id("button_apply_filter")).performClick();
        // The test expects only the quarterly results item to carry the Maintenance tag, so the
        // other item must drop out of the list.
        waitUntil("only the tagged news is listed", () -> textsOnScreen().contains("Quarterly results published")
                && !textsOnScreen().contains("New office opens"));

        selectOptionsItem("menu_news_catalog_filter");
        // Reopening the panel and tapping its reset-and-close view must bring both items back.
        panel.findViewById(id("view_reset_filter_close")).performClick();
        waitForTexts("Quarterly results published", "New office opens");
    }

    @Test
    public void linkIntoAnUnopenedTabOpensTheTabAndThenItsScreen() throws Exception {
        startApp();
        // as MainActivity opens the link of a tapped push
        Class.forName(URL_RESOLVER).getMethod("openUrl", String.class, boolean.class, boolean.class)
                .invoke(null, "messenger:?roomId=room-team", false, true);
        // Both conditions must hold: the chat screen is shown, and the bottom bar's selected actor
        // id has switched to 30.
        waitUntil("the chat room is shown in the Chats tab", () -> shownActor("MessengerChatActor") != null
                && Integer.valueOf(30).equals(invoke(invoke(controller.get(), "getRealRootActor"), "getSelectedActorId")));
    }

    /** A FallbackActor, as NavigationActorUtils makes one for a type name nothing registers. */
    private static Object unknownActor() throws Exception {
        // An empty params object, so any failure comes from the type name alone.
        return actorOf("NoSuchActor", "{}");
    }

    /** An actor made from a configuration the app builds in code (id -1). */
    private static Object actorOf(String name, String params) throws Exception {
        Class<?> configurationClass = Class.forName(ACTOR_CONFIGURATION);
        Object configuration = configurationClass.getConstructor().newInstance();
        configurationClass.getMethod("setName", String.class).invoke(configuration, name);
        configurationClass.getMethod("setParamsString", String.class).invoke(configuration, params);
        // getNavigationActor is static (null target) and picks the actor class from the
        // configuration's name and params.
        return Class.forName(NAVIGATION_ACTOR_UTILS).getMethod("getNavigationActor", configurationClass).invoke(null, configuration);
    }

    /**
     * The stack of the bottom bar's selected tab, once the tab's first screen is on it (a step off
     * the start puts it there; a screen pushed before it would end up under it).
     */
    private Object selectedTabStack() throws Exception {
        // Walks from the real root to the selected id, then to its position, then to that
        // position's tab tuple, whose navigation controller actor is the stack.
        Object bottom = invoke(controller.get(), "getRealRootActor");
        Object selectedId = invoke(bottom, "getSelectedActorId");
        int position = (Integer) bottom.getClass().getMethod("getPositionByActorId", int.class).invoke(bottom, selectedId);
        Object tab = bottom.getClass().getMethod("getTabInfoTupleByPosition", int.class).invoke(bottom, position);
        final Object stack = invoke(invoke(tab, "getNavigationControllerTuple"), "getActor");
        // Right after start the stack can still be empty, so this waits until it holds the tab's
        // first screen.
        waitUntil("the tab's first screen is on its stack", () -> stackSize(stack) > 0);
        return stack;
    }

    private static int stackSize(Object stack) throws Exception {
        // The reflective result is an Integer, and the cast unboxes it.
        return (Integer) invoke(stack, "getStackSize");
    }

    private void waitForStackSize(final Object stack, final int size) throws Exception {
        // Size alone is not enough: the top view must also be a fragment that is resumed and not
        // hidden.
        waitUntil("the tab's stack holds " + size + " screen(s) and the top one is resumed", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Object top = invoke(stack, "getTopActorView");
                return stackSize(stack) == size && top instanceof androidx.fragment.app.Fragment
                        && ((androidx.fragment.app.Fragment) top).isResumed()
                        && !((androidx.fragment.app.Fragment) top).isHidden();
            }
        });
    }

    /** navigateTo blocks while a navigation step runs, so it is called as the app does: off the main thread. */
    private static void navigateTo(final Object stack, final Object actor) throws Exception {
        final Class<?> baseActor = Class.forName(BASE_ACTOR);
        // A new thread for each call; an exception thrown there does not fail the test directly,
        // so a failed navigation shows only as a wait that never succeeds.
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

    /** Selects an item of the activity's options menu, as a tap in the app bar does. */
    private void selectOptionsItem(String idName) {
        // Invalidating and idling the main looper rebuilds the menu for the screen now shown
        // before an item is selected.
        controller.get().invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        // RoboMenuItem carries only the id; onMenuItemSelected dispatches it as a selection from
        // the options panel.
        controller.get().onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new org.robolectric.fakes.RoboMenuItem(id(idName)));
        // Runs the work the selection queued on the main thread, so callers can assert right after
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setBadge(String badgeId, int value) throws Exception {
        Class<?> badgesManager = Class.forName(BADGES_MANAGER);
        // BadgesManager is reached as a singleton through its static getInstance.
        Object instance = badgesManager.getMethod("getInstance").invoke(null);
        badgesManager.getMethod("setBadgeValue", String.class, int.class).invoke(instance, badgeId, value);
    }

    /** Sets the badge until its text shows: the actor registers its badge listener after its view resumed. */
    private void waitForBadge(final String badgeId, final int value, final String text) throws Exception {
        waitUntil("the badge " + badgeId + " shows " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                setBadge(badgeId, value);
                return textsOnScreen().contains(text);
            }
        });
    }

    /** Waits until the Notifications row's badge shows the backend's unread count for the app's session. */
    private void waitForUnreadCountOnBadge() throws Exception {
        Object auth = Class.forName("com.garnetec.core.authentication.AuthenticationManager").getMethod("getInstance").invoke(null);
        // The expected count comes from the backend for the app's own session id and is kept as a
        // string, to match the badge text exactly.
        final String count = call("GET", "notifications/count", (String) invoke(auth, "getSessionId"), null)
                .getAsJsonObject().get("count").getAsString();
        waitUntil("the Notifications badge shows " + count, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The badge is found in the Notifications label's parent, the row, by its view id.
                TextView badge = ((View) findText(controller.get().getWindow().getDecorView(), "Notifications").getParent())
                        .findViewById(id("text_menu_item_badge"));
                // A hidden badge fails even when its text already matches.
                return badge.getVisibility() == View.VISIBLE && count.contentEquals(badge.getText());
            }
        });
    }

    /** Scrolls the shown menu list until its row with the text is laid out. */
    private void scrollMenuTo(final String text) throws Exception {
        View view = shownActorView("MenuListActor").getView();
        while (!(view instanceof androidx.recyclerview.widget.RecyclerView)) {
            // Descends through each first child from the actor's root view to the list; a child
            // that is not a ViewGroup on the way would throw ClassCastException.
            view = ((ViewGroup) view).getChildAt(0);
        }
        final androidx.recyclerview.widget.RecyclerView menuList = (androidx.recyclerview.widget.RecyclerView) view;
        waitUntil("the menu list shows " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (textsOnScreen().contains(text)) {
                    return true;
                }
                // Each failed round scrolls down a quarter of the list's height, so a lower row
                // shows after a few rounds; this code never scrolls back up.
                menuList.scrollBy(0, menuList.getHeight() / 4);
                return false;
            }
        });
    }

    private void waitForTexts(final String... texts) throws Exception {
        waitUntil("the screen shows " + java.util.Arrays.toString(texts), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Every given text must be present; order and duplicates are ignored.
                return textsOnScreen().containsAll(java.util.Arrays.asList(texts));
            }
        });
    }

    /** Taps the visible text's nearest clickable parent (a tab, a menu row). */
    private void click(final String text) throws Exception {
        // Waiting first keeps findText from returning null here for text that has not been laid
        // out yet.
        waitForTexts(text);
        clickParent(findText(controller.get().getWindow().getDecorView(), text), text);
    }

    private static void clickParent(View view, String text) {
        // The text view itself counts if it is clickable; otherwise the loop climbs to the first
        // ancestor with a click listener or the clickable flag.
        while (view != null && !view.hasOnClickListeners() && !view.isClickable()) {
            // The root's parent is not a View, so the climb ends with null there, which the
            // assertion below reports.
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing to tap for " + text, view != null);
        view.performClick();
    }

    private static View findText(View view, String text) {
        // Invisible or gone views are skipped along with their whole subtree, so texts on hidden
        // screens never match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match; a longer label that merely contains it does not.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the first match found wins.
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
