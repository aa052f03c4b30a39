package com.garnetec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garnetec.backend.BackendData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * The social part from the start (MainActivity against the backend stand-in, seed social.json):
 * the feed (tab "Feed"), a post page with its comments, the gemba walks (link "actor:121"),
 * the notifications (menu "More" → "Notifications") and the in-app notification banner. App
 * classes are reached by name, as in {@link AppTestBase}; the user is Anna (user 1), in the anonymous
 * session or, where her own profile keeps the state (the black list), signed in. The screen is
 * tall, so that the whole seeded feed and the whole "More" list are laid out at once.
 */
@Config(qualifiers = "h2000dp")
public class SocialTest extends AppTestBase {

    private static final String WELCOME_POST = "Welcome to the new feed! #hello";
    private static final String LUNCH_POST = "Lunch at noon in the canteen";

    @Test
    public void feedListsPostsWithTagsAndLikesAndFavoritesOne() throws Exception {
        // a post whose only tag is for a group the user is not in
        BackendData.put(backend(), "tags", "{\"id\":\"st9\",\"title\":\"Payroll\",\"groupIds\":[\"hr\"]}");
        BackendData.put(backend(), "socialFeed", "{\"id\":\"sp9\",\"text\":\"Night shift handover\",\"ownerIds\":[2],"
                + "\"tagsIds\":[\"st9\"],\"createdAt\":\"2026-12-09T09:00:00Z\"}");
        startApp();
        click("Feed");
        waitForTexts(WELCOME_POST, LUNCH_POST, "My first post here", "Team", "Safety", "Night shift handover");
        final View tagRow = (View) find(rowOf("Night shift handover"), "chip_group").getParent();
        waitUntil("the post without a visible tag hides its tag row", () -> tagRow.getVisibility() == View.GONE);

        View card = rowOf(WELCOME_POST);
        final TextView comments = (TextView) ((ViewGroup) find(card, "image_comments_icon").getParent()).getChildAt(1);
        waitUntil("the card shows its comment count", () -> comments.isShown() && comments.getText().toString().matches("[1-9][0-9]*"));
        clickable(find(card, "image_like_icon")).performClick();
        waitForTextInRow(WELCOME_POST, "1");

        find(card, "layout_add_to_favorites").performClick();
        waitUntil("the post is a favorite", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Object favorites = callStatic("com.garnetec.core.dal.FavoritesManager", "getInstance");
                return callMethod(favorites, "getItemFavorite", "socialFeed", "sp1") != null;
            }
        });
    }

    @Test
    public void newPostWithAPhotoIsCreatedEditedAndDeleted() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        startApp();
        click("Feed");
        waitForTexts(WELCOME_POST);
        // the feed ignores a tap on "add" within a second of the clock's start (a repeated tap)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        find(root(), "floating_button_add").performClick();
        EditText message = (EditText) waitForView(dialogRoot(), "edittext_social_post_message");
        // the form's labels are texts, not their localization keys
        waitForTexts("New post", "Text", "Photos and videos", "Add a photo or video", "Tags", "Add tags");
        message.setText("Coffee machine fixed");
        // the post carries a tag chosen in the form's tag panel
        clickable(find(dialogRoot(), "relative_add_tag")).performClick();
        final View tags = find(dialogRoot(), "frame_tag_filter");
        waitUntil("the tag panel lists the tags", () -> findText(tags, "Maintenance") != null);
        findText(tags, "Maintenance").performClick();
        find(tags, "button_apply_filter").performClick();
        // the gallery (MediaPickerActivity) hands back the picked photo; it is cropped, then uploaded
        clickable(find(dialogRoot(), "ic_add_attachment")).performClick();
        click("Gallery");
        Intent picker = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("filesPaths", new String[]{Uri.fromFile(photo).toString()}));
        find(waitForActorView("ImagesCropActor").getView(), "text_crop_button").performClick();
        final Object newPost = shownActor("NewSocialPostActor");
        waitUntil("the photo is uploaded", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Integer.valueOf(1).equals(((androidx.databinding.ObservableField<?>) newPost.getClass().getField("attachCount").get(newPost)).get());
            }
        });
        // the crop screen was the root's last modal: the form is reached as a shown actor
        selectMenuItem((androidx.appcompat.widget.Toolbar) find(waitForActorView("NewSocialPostActor").getView(), "include_internal_toolbar"),
                "menu_submit_new_social_post");
        waitForTextBehindDialogs("Coffee machine fixed");
        assertTrue(find(rowOf("Coffee machine fixed"), "linear_attachment_layout").isShown());
        assertNotNull(findText(rowOf("Coffee machine fixed"), "Maintenance"));

        click("Coffee machine fixed");
        waitForTexts("Coffee machine fixed", "No comments yet");
        selectOptionsItem("menu_sppa_edit");
        EditText edited = (EditText) waitForView(dialogRoot(), "edittext_social_post_message");
        waitUntil("the post's text is loaded", textIs(edited, "Coffee machine fixed"));
        edited.setText("Coffee machine fixed again");
        selectMenuItem(dialogToolbar(), "menu_save_changed_social_post");
        waitForTextBehindDialogs("Coffee machine fixed again");

        selectOptionsItem("menu_sppa_remove");
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        waitForTexts(WELCOME_POST);
        waitForNoText("Coffee machine fixed again");
    }

    @Test
    public void hiddenAuthorsPostsLeaveTheFeedUntilTheBlackListGivesThemBack() throws Exception {
        // the black list lives in the member's own profile: Anna signs in (an anonymous session reloads no profile)
        startSignedInAs("anna");
        click("Feed");
        click(LUNCH_POST);
        waitForTexts(LUNCH_POST, "No comments yet");
        selectOptionsItem("menu_sppa_hide");
        click("Forever");
        click("OK");
        waitForTexts(WELCOME_POST);
        waitForNoText(LUNCH_POST);

        click("More");
        click("Privacy");
        waitForView(root(), "relative_social_black_list_count_container").performClick();
        waitForTexts("Clara Smirnova");
        selectOptionsItem("menu_edit_blacklist");
        clickable(find(rowOf("Clara Smirnova"), "relative_remove_from_black_list")).performClick();
        waitForNoText("Clara Smirnova");
        selectOptionsItem("menu_save_blacklist");
        waitUntil("the black list is saved", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Object profiles = callStatic("com.garnetec.core.authentication.UserProfileManager", "getInstance");
                return !String.valueOf(callMethod(callMethod(profiles, "getCurrentUserProfile"), "getUserSettings")).contains("\"3\"");
            }
        });

        // the feed gets the author's posts back on its next refresh (a pull)
        click("Feed");
        pullToRefresh("SocialFeedActor");
        waitForTexts(LUNCH_POST);
    }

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

        // a reply to Boris's reply mentions him; tapped while a comment is still sending, it stays a reply
        View reply = find(rowOf("Bring the slides"), "relative_comment_response");
        final EditText form = (EditText) find(root(), "edit_text_comment");
        form.setText("Count me in");
        find(root(), "frame_send_comment").performClick();
        find(root(), "frame_send_comment").performClick();
        reply.performClick();
        waitForTexts("Count me in");
        waitUntil("the form mentions the author", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "@2 ".equals(callMethod(form, "getOriginalText"));
            }
        });
        form.append("see you");
        find(root(), "frame_send_comment").performClick();
        waitForTexts("@2 see you");
        synchronized (backendState()) {
            assertTrue(backendState("comments").toString().matches(".*\"text\":\"@2 see you\"[^}]*\"threadId\":\"sc1\".*"));
            assertFalse("a double tap on send creates the comment once",
                    backendState("comments").toString().matches("(?s).*\"text\":\"Count me in\".*\"text\":\"Count me in\".*"));
        }
        // an "@" and digits typed one by one stay as typed (no mention of user 1 on the first digit)
        for (char typed : "Room @10".toCharArray()) {
            form.append(String.valueOf(typed));
        }
        final long settled = System.currentTimeMillis() + 1000;
        waitUntil("the typing is handled", () -> System.currentTimeMillis() > settled);
        assertEquals("Room @10", form.getText().toString());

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
        // the owner menu needs the member's own profile: Anna signs in
        startSignedInAs("anna");
        // a member taps a link once the first tab shows (its root goes on the tab's stack off the start)
        waitUntil("the first tab is shown", () -> shownActor("NewsCatalogActor") != null);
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
        waitForGembaRows("Paint shop walk", "Line 3 walk");

        // the author owns the new post: its page shows its date and offers the owner menu (no Hide), and the edit is saved
        waitForTextBehindDialogs("Paint shop walk");
        click("Paint shop walk");
        final TextView date = (TextView) find(waitForActorView("GembaPostPageActor").getView(), "text_social_feed_item_published_at_time");
        waitUntil("the walk's page shows its date", () -> date.isShown() && date.length() > 0);
        androidx.appcompat.widget.Toolbar toolbar = (androidx.appcompat.widget.Toolbar) find(root(), "activity_toolbar");
        selectMenuItem(toolbar, "menu_sppa_edit");
        assertFalse(toolbar.getMenu().findItem(id("menu_sppa_hide")).isVisible());
        EditText title = (EditText) waitForView(dialogRoot(), "edittext_gemba_title");
        waitUntil("the post's title is loaded", textIs(title, "Paint shop walk"));
        title.setText("Paint shop walk done");
        selectMenuItem(dialogToolbar(), "menu_save_changed_social_post");
        waitForTextBehindDialogs("Paint shop walk done");

        // the edit and the delete reload the feed: each walk stays one row, the deleted one goes
        controller.get().onBackPressed();
        waitForGembaRows("Paint shop walk done", "Line 3 walk");
        click("Paint shop walk done");
        selectMenuItem(toolbar, "menu_sppa_remove");
        clickDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        waitForGembaRows("Line 3 walk");
    }

    /** Waits until the gemba feed's rows show these walks, each in one row. */
    private void waitForGembaRows(final String... titles) throws Exception {
        final RecyclerView list = (RecyclerView) find(waitForActorView("GembaFeedActor").getView(), "recycler_catalog_view");
        waitUntil("the gemba feed's rows are " + Arrays.toString(titles), () -> {
            java.util.List<String> rows = new java.util.ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                View title = list.getChildAt(i).findViewById(id("text_gemba_feed_item_title"));
                if (title != null && title.isShown()) {
                    rows.add(((TextView) title).getText().toString());
                }
            }
            return rows.size() == titles.length && rows.containsAll(Arrays.asList(titles));
        });
    }

    @Test
    public void notificationsAreMarkedReadWhenListedAndOpenTheirLink() throws Exception {
        startApp();
        click("More");
        click("Notifications");
        waitForTexts("Clara commented on your post", "Safety week starts on Monday", "Boris liked your post");
        // the shown list marks them read on the server, the campaign without a link too
        waitForUnreadCount(0);

        click("Clara commented on your post");
        waitForTexts("My first post here");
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

    private androidx.fragment.app.Fragment waitForActorView(final String actorName) throws Exception {
        waitUntil(actorName + " is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return shownActorView(actorName) != null;
            }
        });
        return shownActorView(actorName);
    }

    private androidx.appcompat.widget.Toolbar dialogToolbar() throws Exception {
        return (androidx.appcompat.widget.Toolbar) find(dialogRoot(), "include_internal_toolbar");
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

    /** Waits until the activity shows the text and no dialog (e.g. the closing form that held it) is open. */
    private void waitForTextBehindDialogs(final String text) throws Exception {
        waitUntil("the screen behind the dialogs shows " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return findText(root(), text) != null && (dialog == null || !dialog.isShowing());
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

    private static Callable<Boolean> textIs(final TextView view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        };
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

    /** Selects an item of the activity's options menu, as a tap in the app bar does. */
    private void selectOptionsItem(String idName) throws Exception {
        Activity activity = controller.get();
        shadowIdle();
        activity.invalidateOptionsMenu();
        shadowIdle();
        // the result is not checked: an item handled by a fragment that returns super's answer reads as unhandled
        activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new org.robolectric.fakes.RoboMenuItem(id(idName)));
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

    /** Pulls the shown actor's list down, as a swipe does: the layout shows its spinner and tells its listener. */
    private void pullToRefresh(final String actorName) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) find(waitForActorView(actorName).getView(), "swipe_catalog_refresh_layout");
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    private void clickDialogButton(final int which) throws Exception {
        waitUntil("an alert dialog is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing();
            }
        });
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    private static void shadowIdle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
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
