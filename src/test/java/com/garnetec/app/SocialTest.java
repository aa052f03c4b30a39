package com.garnetec.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * The social part from the start (MainActivity against the backend stand-in, seed social.json):
 * the feed (tab "Feed"), a post page with its comments, the gemba walks (link "actor:121"),
 * the notifications (menu "More" → "Notifications") and the in-app notification banner. App
 * classes are reached by name, as in {@link AppTestBase}; the user is Anna (user 1). The screen is
 * tall, so that the whole seeded feed and the whole "More" list are laid out at once.
 */
@Config(qualifiers = "h2000dp")
public class SocialTest extends AppTestBase {

    private static final String WELCOME_POST = "Welcome to the new feed! #hello";

    @Test
    public void postPageShowsThreadsAndCommentsCanBeRepliedLikedEditedAndDeleted() throws Exception {
        startApp();
        click("Feed");
        click(WELCOME_POST);
        // the thread shows its last two replies; the earlier one comes on demand
        waitForTexts("Great news!", "See you there", "Bring the slides", "My own comment", "Show earlier replies");
        assertFalse(textsOnScreen().contains("Thanks, Clara"));
        click("Show earlier replies");
        waitForTexts("Thanks, Clara", "Hide replies");

        // a reply to Boris's reply mentions him
        View reply = find(rowOf("Bring the slides"), "relative_comment_response");
        reply.performClick();
        final EditText form = (EditText) find(root(), "edit_text_comment");
        waitUntil("the form mentions the author", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "@2 ".equals(callMethod(form, "getOriginalText"));
            }
        });
        form.append("see you");
        find(root(), "frame_send_comment").performClick();
        waitForTexts("@2 see you");

        // like
        View great = rowOf("Great news!");
        clickable(find(great, "image_like_icon")).performClick();
        waitForTextInRow("Great news!", "2");

        // edit through EditCommentActor
        selectContextMenuItem(rowOf("My own comment"), "Edit");
        EditText editor = (EditText) waitForView(dialogRoot(), "edittext_comment");
        editor.setText("My edited comment");
        selectMenuItem(dialogToolbar(), "menu_save_changed_comment");
        waitForTexts("My edited comment");

        // delete
        selectContextMenuItem(rowOf("My edited comment"), "Delete");
        waitForTexts("Comment deleted");
        waitForNoText("My edited comment");
    }

    @Test
    public void gembaFeedOpensPostPageAndCreatesPost() throws Exception {
        startApp();
        callStatic("com.garnetec.core.utilities.deeplinks.UrlResolver", "openUrl", "actor:121");
        click("Line 3 walk");
        waitForTexts("Assembly", "Check 5S", "Two stations tidy, one needs labels", "Labels ordered");
        controller.get().onBackPressed();

        waitForTexts("Line 3 walk");
        find(root(), "floating_button_add").performClick();
        ((EditText) waitForView(dialogRoot(), "edittext_gemba_title")).setText("Paint shop walk");
        ((EditText) find(dialogRoot(), "edittext_gemba_area")).setText("Paint shop");
        selectMenuItem(dialogToolbar(), "menu_submit_new_social_post");
        waitForTexts("Paint shop walk", "Paint shop", "Line 3 walk");
    }

    @Test
    public void notificationsShowUnreadCountAndOpeningOneMarksItReadAndOpensItsLink() throws Exception {
        startApp();
        click("More");
        click("Notifications");
        waitForTexts("Clara commented on your post", "Safety week starts on Monday", "Boris liked your post");
        waitForUnreadCount(2);

        click("Clara commented on your post");
        waitForTexts("My first post here");
        waitForUnreadCount(1);
    }

    private void waitForUnreadCount(final int count) throws Exception {
        waitUntil("the unread count is " + count, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Object badges = callStatic("com.garnetec.core.utilities.badges.BadgesManager", "getInstance");
                return Integer.valueOf(count).equals(callMethod(badges, "getBadgeValue", "notifications"));
            }
        });
    }

    @Test
    public void localNotificationIsShownAndOpensItsUrl() throws Exception {
        startApp();
        Object builder = Class.forName("com.garnetec.core.utilities.localnotifications.LocalNotification$Builder")
                .getConstructor().newInstance();
        callMethod(builder, "setTitle", "Boris Petrov");
        callMethod(builder, "setSubtitle", "Are you coming?");
        callMethod(builder, "setUserProfileId", 2);
        callMethod(builder, "setUrl", "actor:91");
        callStatic("com.garnetec.core.utilities.localnotifications.LocalNotificationManager", "showNotification", callMethod(builder, "build"));
        waitForTexts("Boris Petrov", "Are you coming?");

        click("Are you coming?");
        waitForNoText("Are you coming?");
        waitForTexts("Language");
    }

    // ---- helpers ----

    private View root() {
        return controller.get().getWindow().getDecorView();
    }

    /** The root of the shown modal actor (a dialog). */
    private View dialogRoot() throws Exception {
        final Object rootActor = invoke(controller.get(), "getRootActor");
        waitUntil("a modal actor is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Object view = invoke(rootActor, "getPresentedModalActorView");
                return view instanceof androidx.fragment.app.DialogFragment
                        && ((androidx.fragment.app.DialogFragment) view).getDialog() != null
                        && ((androidx.fragment.app.Fragment) view).isResumed();
            }
        });
        return ((androidx.fragment.app.DialogFragment) invoke(rootActor, "getPresentedModalActorView")).getDialog().getWindow().getDecorView();
    }

    private androidx.appcompat.widget.Toolbar dialogToolbar() throws Exception {
        return (androidx.appcompat.widget.Toolbar) find(dialogRoot(), "include_internal_toolbar");
    }

    private int id(String name) {
        int id = controller.get().getResources().getIdentifier(name, "id", controller.get().getPackageName());
        assertTrue("no id " + name, id != 0);
        return id;
    }

    private View find(View parent, String idName) {
        View view = parent.findViewById(id(idName));
        assertNotNull("no view " + idName, view);
        return view;
    }

    private View waitForView(final View parent, final String idName) throws Exception {
        waitUntil("view " + idName + " is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = parent.findViewById(id(idName));
                return view != null && view.isShown();
            }
        });
        return parent.findViewById(id(idName));
    }

    private static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("nothing to tap", view);
        return view;
    }

    /** The list row (child of a RecyclerView) that shows the text. */
    private View rowOf(String text) throws Exception {
        waitForTexts(text);
        View view = findText(root(), text);
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("no row shows " + text, view);
        return view;
    }

    /** Taps the visible text's nearest clickable parent, in the activity or its latest dialog. */
    private void click(String text) throws Exception {
        waitForTexts(text);
        View view = findText(root(), text);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null) {
            view = findText(dialog.getWindow().getDecorView(), text);
        }
        while (view != null && !view.hasOnClickListeners() && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("nothing to tap for " + text, view);
        view.performClick();
    }

    private void waitForTexts(final String... texts) throws Exception {
        waitUntil("the screen shows " + Arrays.toString(texts), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return textsOnScreen().containsAll(Arrays.asList(texts));
            }
        });
    }

    private void waitForNoText(final String text) throws Exception {
        waitUntil("the screen no longer shows " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !textsOnScreen().contains(text);
            }
        });
    }

    /** The row is looked up on each try: the list may bind the changed item to another row view. */
    private void waitForTextInRow(final String rowText, final String text) throws Exception {
        waitUntil(text + " is shown in the row of " + rowText, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return findText(rowOf(rowText), text) != null;
            }
        });
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps an item of a toolbar menu (the menu of a modal actor's own toolbar). */
    private void selectMenuItem(final androidx.appcompat.widget.Toolbar toolbar, String idName) throws Exception {
        final int itemId = id(idName);
        controller.get().invalidateOptionsMenu();
        waitUntil(idName + " is shown and enabled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MenuItem item = toolbar.getMenu().findItem(itemId);
                return item != null && item.isVisible() && item.isEnabled();
            }
        });
        MenuItem item = toolbar.getMenu().findItem(itemId);
        // the result is not checked: a toolbar item handled by a fragment's onOptionsItemSelected reads as unhandled
        ((androidx.appcompat.view.menu.MenuBuilder) toolbar.getMenu()).performItemAction(item, 0);
    }

    /** Long-press menu of a row: built as the window builds it, then the titled item is chosen. */
    private void selectContextMenuItem(View row, String title) throws Exception {
        Class<?> builderClass = Class.forName("com.android.internal.view.menu.ContextMenuBuilder");
        ContextMenu menu = (ContextMenu) builderClass.getConstructor(android.content.Context.class).newInstance(controller.get());
        row.createContextMenu(menu);
        MenuItem chosen = null;
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                chosen = menu.getItem(i);
            }
        }
        assertNotNull("no context menu item " + title, chosen);
        assertTrue(controller.get().onMenuItemSelected(android.view.Window.FEATURE_CONTEXT_MENU, chosen));
    }

    private static Object callStatic(String className, String method, Object... args) throws Exception {
        return callOn(Class.forName(className), null, method, args);
    }

    private static Object callMethod(Object target, String method, Object... args) throws Exception {
        return callOn(target.getClass(), target, method, args);
    }

    private static Object callOn(Class<?> type, Object target, String method, Object... args) throws Exception {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length && accepts(m.getParameterTypes(), args)) {
                return m.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + method);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i].isPrimitive() ? (types[i] == int.class ? Integer.class : types[i] == boolean.class ? Boolean.class : types[i]) : types[i];
            if (args[i] != null && !t.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
