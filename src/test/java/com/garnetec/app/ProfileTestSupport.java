package com.garnetec.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Helpers of the profile and onboarding tests (seed/profile.json, seed/onboarding.json): finding
 * and tapping texts, and calling the backend as another member (signing in through the web login
 * form is {@link AppTestBase}'s). App classes are reached by name, as in {@link AppTestBase}.
 */
public abstract class ProfileTestSupport extends AppTestBase {

    /** The items of a backend collection by id (a copy of the map, read under the backend's lock). */
    protected static Map<Object, Object> collectionItems(String name) throws Exception {
        synchronized (backendState()) {
            Object store = backendState();
            java.lang.reflect.Method coll = store.getClass().getDeclaredMethod("coll", String.class);
            coll.setAccessible(true);
            Object collection = coll.invoke(store, name);
            java.lang.reflect.Field items = collection.getClass().getDeclaredField("items");
            items.setAccessible(true);
            return new java.util.HashMap<Object, Object>((Map<?, ?>) items.get(collection));
        }
    }

    /** Signs in at the backend as the account and calls it with that session. */
    protected JsonElement callAs(String login, String method, String path, String body) throws Exception {
        String session = call("POST", "login", null, "{\"login\":\"" + login + "\",\"password\":\"" + login + "\"}")
                .getAsJsonObject().get("sessionId").getAsString();
        return call(method, path, session, body);
    }

    protected Object waitForActor(final String simpleName) throws Exception {
        waitUntil(simpleName + " is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return shownActor(simpleName) != null;
            }
        });
        return shownActor(simpleName);
    }

    protected void waitForTexts(final String... texts) throws Exception {
        waitUntil("the screen shows " + Arrays.toString(texts), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return textsOnScreen().containsAll(Arrays.asList(texts));
            }
        });
    }

    /** Opens the "More" menu and taps its entry, scrolling the menu list down to it. */
    protected void openFromMenu(String title) throws Exception {
        click("More");
        waitForActor("MenuListActor");
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView)
                byId(shownActorView("MenuListActor").getView(), "recycler_menu_list");
        for (int i = 0; i < 30 && findOnScreen(title) == null; i++) {
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        click(title);
    }

    /** Taps the visible text's nearest clickable parent. */
    protected void click(String text) throws Exception {
        waitForTexts(text);
        View view = findOnScreen(text);
        while (view != null && !view.hasOnClickListeners() && !view.isClickable()) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                // a row of a list: the list handles the tap
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertTrue("nothing to tap for " + text, view != null);
        view.performClick();
    }

    /** The view with the id name inside the parent. */
    protected static View byId(View parent, String idName) {
        View view = parent.findViewById(parent.getResources().getIdentifier(idName, "id", parent.getContext().getPackageName()));
        assertNotNull("no view " + idName, view);
        return view;
    }

    /** The list row (a direct child of a RecyclerView) that shows the text. */
    protected View rowOf(String text) {
        View view = findOnScreen(text);
        while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        assertNotNull("no row shows " + text, view);
        return view;
    }

    /** Finds the visible text in the latest shown dialog (a modal actor), else in the activity. */
    protected View findOnScreen(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View found = findText(dialog.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
        }
        return findText(controller.get().getWindow().getDecorView(), text);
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

}
