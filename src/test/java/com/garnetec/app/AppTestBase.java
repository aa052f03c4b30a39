package com.garnetec.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garnetec.backend.BackendServer;
import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.stubs.keystore.AndroidKeyStoreProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the tests that run the app from its start, as Android would: the backend stand-in
 * ({@link BackendServer}) runs on a free port of 127.0.0.1 for the whole test class, and each
 * test launches {@code MainActivity} under Robolectric against it.
 * <p>
 * Before each test the AndroidKeyStore stand-in is installed, the app's static managers are set
 * back to a fresh process (Robolectric keeps static state between tests) and the app is pointed
 * at the backend through its own setting: the saved backend URL that AppConfigurationManager reads
 * before config.json. After each test the activity is finished and destroyed.
 * <p>
 * Typical use: {@code MainActivity app = (MainActivity) startApp();} waits until the configured
 * root actor is on screen; then drive the app through its own classes and check the screen with
 * {@link #textsOnScreen()} or the backend's state, waiting for background work with
 * {@link #waitUntil(String, Callable)}. App classes are reached by name here, so this base compiles
 * on its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Longest wait for the app in {@link #waitUntil}: a test JVM's first start loads and instruments
     * the framework classes, which on a busy machine takes more than a minute.
     */
    protected static final long TIMEOUT_MS = 120_000;

    private static final String MAIN_ACTIVITY = "com.garnetec.app.MainActivity";
    private static final String INIT_ACTOR = "com.garnetec.core.mvna.navigationactors.InitLoadingScreenNavigationActor";
    private static final String SAVED_BACKEND_URL_PREFS = "appConfigurationManager";
    private static final String SAVED_BACKEND_URL_KEY = "ConfigurationBackendUrl";

    private static BackendServer backend;

    protected ActivityController<? extends Activity> controller;

    /**
     * What reached the default uncaught-exception handler during this test: the app's crash handler
     * passes each crash on to it after relaunching MainActivity. A test that crashes on purpose
     * clears it.
     */
    protected static final List<Throwable> uncaughtExceptions = java.util.Collections.synchronizedList(new ArrayList<>());

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** The backend stand-in of this test class. */
    protected static BackendServer backend() {
        return backend;
    }

    /** The API base the app is pointed at, e.g. http://127.0.0.1:41234/v1/app1/. */
    protected static String backendUrl() {
        return "http://127.0.0.1:" + backend.port() + "/v1/app1/";
    }

    /**
     * The backend stand-in's state object (its Store); synchronize on it while reading or changing
     * its fields, as the server does.
     */
    protected static Object backendState() throws Exception {
        Field store = BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        return store.get(backend);
    }

    /** A field of the backend's state, e.g. "analyticsEvents" or "actors". */
    protected static Object backendState(String field) throws Exception {
        return field(backendState(), field);
    }

    /** A field of one of the backend stand-in's objects, e.g. its messenger's open sockets. */
    protected static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Before
    public void prepareApp() throws Exception {
        AndroidKeyStoreProvider.install();
        resetAppProcess();
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(SAVED_BACKEND_URL_PREFS, Context.MODE_PRIVATE)
                .edit().putString(SAVED_BACKEND_URL_KEY, backendUrl()).commit();
    }

    @After
    public void closeApp() throws Exception {
        if (controller != null) {
            // A logout goes on in the background after the test's last step; left running, it would
            // clear the next test's configuration and backend address.
            final Object auth = Class.forName("com.garnetec.core.authentication.AuthenticationManager").getMethod("getInstance").invoke(null);
            waitUntil("the logout has finished", () -> !(Boolean) invoke(auth, "isLogoutProcess"));
            controller.get().finish();
            controller.pause().stop().destroy();
            controller = null;
        }
        if (!uncaughtExceptions.isEmpty()) {
            throw new AssertionError("the app crashed (and relaunched itself)", uncaughtExceptions.get(0));
        }
    }

    /** Launches MainActivity and waits until the configured root actor is on screen. */
    protected Activity startApp() throws Exception {
        Activity activity = launchApp();
        waitForRootScreen();
        return activity;
    }

    /** Launches MainActivity (created, started, resumed, visible) without waiting for the start. */
    @SuppressWarnings("unchecked")
    protected Activity launchApp() throws Exception {
        Class<? extends Activity> mainActivity = (Class<? extends Activity>) Class.forName(MAIN_ACTIVITY);
        controller = Robolectric.buildActivity(mainActivity).setup();
        return controller.get();
    }

    /** Waits until the start screen has handed over to a root actor whose view has resumed. */
    protected void waitForRootScreen() throws Exception {
        waitUntil("the configured root actor is shown", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Object realRoot = invoke(controller.get(), "getRealRootActor");
                if (realRoot == null || realRoot.getClass().getName().equals(INIT_ACTOR)) {
                    return false;
                }
                Object rootStack = invoke(controller.get(), "getRootActor");
                Object topView = rootStack == null ? null : invoke(rootStack, "getTopActorView");
                return topView instanceof androidx.fragment.app.Fragment
                        && ((androidx.fragment.app.Fragment) topView).isResumed();
            }
        });
    }

    /**
     * Runs the main looper and lets background threads work until the condition holds; fails
     * after {@link #TIMEOUT_MS}, printing every thread's stack first to show where the app waits.
     */
    protected static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        java.lang.reflect.InvocationTargetException lastReadError = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean met = false;
            try {
                met = Boolean.TRUE.equals(condition.call());
            } catch (java.lang.reflect.InvocationTargetException e) {
                // A read of the app's state while its background threads change it (the stack's
                // copy in getTopActorView) is tried again at the next poll.
                lastReadError = e;
            }
            if (met) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(20);
        }
        Thread.getAllStackTraces().forEach((thread, frames) -> {
            System.out.println("\"" + thread.getName() + "\" " + thread.getState());
            for (StackTraceElement frame : frames) {
                System.out.println("\tat " + frame);
            }
        });
        throw new AssertionError("Timed out waiting until " + what, lastReadError);
    }

    /**
     * The actors whose views are on screen now (resumed and not hidden), from the activity's
     * fragments and, nested, their child fragments; modal actors are among them.
     */
    protected List<Object> shownActors() throws Exception {
        List<Object> actors = new ArrayList<>();
        for (androidx.fragment.app.Fragment view : shownActorViews()) {
            actors.add(invoke(view, "getNavigationActor"));
        }
        return actors;
    }

    /** The shown actor of the given class (simple name), or null. */
    protected Object shownActor(String actorSimpleName) throws Exception {
        androidx.fragment.app.Fragment view = shownActorView(actorSimpleName);
        return view != null ? invoke(view, "getNavigationActor") : null;
    }

    /** The view (fragment) of the shown actor of the given class (simple name), or null. */
    protected androidx.fragment.app.Fragment shownActorView(String actorSimpleName) throws Exception {
        for (androidx.fragment.app.Fragment view : shownActorViews()) {
            if (invoke(view, "getNavigationActor").getClass().getSimpleName().equals(actorSimpleName)) {
                return view;
            }
        }
        return null;
    }

    private List<androidx.fragment.app.Fragment> shownActorViews() throws Exception {
        List<androidx.fragment.app.Fragment> views = new ArrayList<>();
        collectActorViews(((androidx.fragment.app.FragmentActivity) controller.get()).getSupportFragmentManager(), views);
        return views;
    }

    private static void collectActorViews(androidx.fragment.app.FragmentManager fragmentManager,
                                          List<androidx.fragment.app.Fragment> views) throws Exception {
        for (androidx.fragment.app.Fragment fragment : fragmentManager.getFragments()) {
            if (!fragment.isResumed() || fragment.isHidden()) {
                continue;
            }
            try {
                if (invoke(fragment, "getNavigationActor") != null) {
                    views.add(fragment);
                }
            } catch (NoSuchMethodException e) {
                // not an actor view
            }
            collectActorViews(fragment.getChildFragmentManager(), views);
        }
    }

    /** The texts of the visible text views of the activity and of its latest dialog. */
    protected List<String> textsOnScreen() {
        List<String> texts = new ArrayList<>();
        collectTexts(controller.get().getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * What a new process would give: no managers set up, no cached base URL or current profile, no
     * badge values, no open store (the store of this test's application is opened again), no
     * FileProvider roots of an earlier test's folders, no crash handler holding an earlier test's
     * application (the default handler records this process's crashes), no earlier background pool.
     */
    protected static void resetAppProcess() throws Exception {
        // An earlier process's threads (and its background pool) are gone in a new one.
        final java.util.Set<Thread> earlierThreads = Thread.getAllStackTraces().keySet();
        uncaughtExceptions.clear();
        Thread.setDefaultUncaughtExceptionHandler((thread, exception) -> {
            // Nor is work that those threads hand on before this process has set up its configuration.
            if (!earlierThreads.contains(thread) && AppConfigurationManager.isInitialized()) {
                uncaughtExceptions.add(exception);
            }
        });
        setStatic("com.garnetec.core.utilities.ThreadExecutorManager", "instance", null);
        setStatic("com.garnetec.core.dal.DataBaseManager", "instance", null);
        callStatic("com.garnetec.core.configuration.AppConfigurationManager", "onDestroy");
        callStatic("com.garnetec.core.authentication.AuthenticationManager", "onDestroy");
        callStatic("com.garnetec.core.sal.GarnetecServiceClient", "clearBaseUrl");
        callStatic("com.garnetec.core.dal.CollectionManager", "clearCache");
        callStatic("com.garnetec.core.dal.DataSettingsManager", "clearDataSettings");
        setStatic("com.garnetec.core.authentication.UserProfileManager", "instance", null);
        setStatic("com.garnetec.core.authentication.UserProfileManager", "cachedUserProfileItem", null);
        setStatic("com.garnetec.core.authentication.UserProfileManager", "updateUserProfileCacheTime", null);
        setStatic("com.garnetec.core.utilities.badges.BadgesManager", "instance", null);
        // Nor is the badge list's static lock taken: an earlier process's thread that built the
        // badges manager after that process's configuration was gone threw while holding it.
        freeLock("com.garnetec.core.utilities.badges.BadgesManager", "lockChangeBadgesList");
        // Nor has it a live-update client, or its static lock taken by an earlier process's thread
        // that threw while building a channel name after that process's configuration was gone.
        setStatic("com.garnetec.core.sal.GarnetecSignalRClient", "instance", null);
        freeLock("com.garnetec.core.sal.GarnetecSignalRClient", "changeSubscribesSemaphore");
        stopAnalyticsSender();
        Field fileProviderRoots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        synchronized (fileProviderRoots.get(null)) {
            ((java.util.Map<?, ?>) fileProviderRoots.get(null)).clear();
        }
    }

    /** The analytics utilities the last reset found: each test's application sets up its own. */
    private static Object earlierAnalyticsUtils;

    /**
     * A new process has a new analytics sender: the last test's one stops its timer, so its queue
     * permit (held by a drain whose store is gone) cannot hold up this test's sends and logout.
     * Nor do the earlier process's screen and content progress timers run on: at their next run they
     * would make this process's sender before its configuration is set up, and its first drain would
     * stop there holding the permit, so that this test's sends and logout waited for ever.
     */
    private static void stopAnalyticsSender() throws Exception {
        Field instance = Class.forName("com.garnetec.core.utilities.analytics.AnalyticsSender").getDeclaredField("instance");
        instance.setAccessible(true);
        Object sender = instance.get(null);
        if (sender != null) {
            Field timer = sender.getClass().getDeclaredField("sendTimer");
            timer.setAccessible(true);
            ((java.util.Timer) timer.get(sender)).cancel();
            instance.set(null, null);
        }
        Class<?> utilsClass = Class.forName("com.garnetec.core.utilities.analytics.AnalyticsUtils");
        Object utils = utilsClass.getMethod("getInstance").invoke(null);
        for (Object earlier : new Object[]{earlierAnalyticsUtils, utils}) {
            for (String name : new String[]{"progressViewScreenTimer", "progressViewContentTimer"}) {
                Field timer = utilsClass.getDeclaredField(name);
                timer.setAccessible(true);
                if (earlier != null && timer.get(earlier) != null) {
                    ((java.util.Timer) timer.get(earlier)).cancel();
                }
            }
        }
        earlierAnalyticsUtils = utils;
    }

    /**
     * The login page of the configuration's authForm: it signs in at the backend and hands the
     * session back as the URL fragment the app reads.
     */
    protected static final String LOGIN_FORM = "<form onsubmit=\"event.preventDefault(); var s = window.session;"
            + " fetch(s.baseUrl + 'login', {method: 'POST', headers: {'Content-Type': 'application/json'},"
            + " body: JSON.stringify({login: this.login.value, password: this.password.value})})"
            + ".then(function (r) { return r.json(); }).then(function (j) { location.replace(\"#sessionId=\" + j.sessionId"
            + " + '&refreshToken=' + j.refreshToken + '&userId=' + j.userId + '&isAnonymous=false'); });\">"
            + "<input name=\"login\"><input name=\"password\" type=\"password\"><button>Log in</button></form>"
            + "<script>function sessionFromNative(s) { window.session = s; }</script>";

    private static final OkHttpClient HTTP = new OkHttpClient();

    @After
    public void clearAuthForm() throws Exception {
        setConfiguration("authForm", JsonNull.INSTANCE);
    }

    /** Whether the backend holds an analytics event with this screen title. */
    @SuppressWarnings("unchecked")
    protected static boolean analyticsSent(String screenTitle) throws Exception {
        synchronized (backendState()) {
            for (JsonObject event : (List<JsonObject>) backendState("analyticsEvents")) {
                if (event.has("stl") && screenTitle.equals(event.get("stl").getAsString())) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Changes the backend's configuration, as its administrator would. */
    protected static void setConfiguration(String key, JsonElement value) throws Exception {
        synchronized (backendState()) {
            ((JsonObject) backendState("configuration")).add(key, value);
        }
    }

    /** Starts the app with a login form configured and signs in through it as the account. */
    protected void startSignedInAs(String login) throws Exception {
        setConfiguration("authForm", new com.google.gson.JsonPrimitive(LOGIN_FORM));
        launchApp();
        signInThroughForm(login);
        waitForRootScreen();
    }

    /** Does what the login page does once the member submits it: the session goes back in the URL. */
    protected void signInThroughForm(String login) throws Exception {
        final WebView form = waitForWebView("WebFormLoginActor");
        JsonObject session = call("POST", "login", null,
                "{\"login\":\"" + login + "\",\"password\":\"" + login + "\"}").getAsJsonObject();
        final String url = "file://android_asset#sessionId=" + URLEncoder.encode(session.get("sessionId").getAsString(), "UTF-8")
                + "&refreshToken=" + URLEncoder.encode(session.get("refreshToken").getAsString(), "UTF-8")
                + "&userId=" + session.get("userId").getAsInt() + "&isAnonymous=false";
        shadowOf(form).getWebViewClient().shouldOverrideUrlLoading(form, url);
    }

    /** The web view of the shown actor of the given class. */
    protected WebView waitForWebView(final String actorSimpleName) throws Exception {
        waitUntil(actorSimpleName + " shows its page", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                androidx.fragment.app.Fragment view = shownActorView(actorSimpleName);
                return view != null && view.getView() != null && findWebView(view.getView()) != null;
            }
        });
        return findWebView(shownActorView(actorSimpleName).getView());
    }

    protected static JsonElement call(String method, String path, String session, String body) throws Exception {
        Request.Builder request = new Request.Builder().url(backendUrl() + path);
        if (session != null) {
            request.header("X-Garnetec-Session-Token", session);
        }
        request.method(method, body == null ? null : RequestBody.create(body, MediaType.get("application/json")));
        try (Response response = HTTP.newCall(request.build()).execute()) {
            String text = response.body() != null ? response.body().string() : "";
            assertTrue(method + " " + path + " failed: " + response.code() + " " + text, response.isSuccessful());
            return text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
        }
    }

    protected static WebView findWebView(View view) {
        if (view instanceof WebView && view.getVisibility() == View.VISIBLE) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The app's resource id of the view id name. */
    protected int id(String name) {
        int id = controller.get().getResources().getIdentifier(name, "id", controller.get().getPackageName());
        assertTrue("no id " + name, id != 0);
        return id;
    }

    /** Calls a public no-argument method of the object. */
    protected static Object invoke(Object target, String method) throws Exception {
        Method m = target.getClass().getMethod(method);
        return m.invoke(target);
    }

    private static void callStatic(String className, String method) throws Exception {
        Class<?> cls = loadOptional(className);
        if (cls != null) {
            cls.getMethod(method).invoke(null);
        }
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        Class<?> cls = loadOptional(className);
        if (cls != null) {
            Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        }
    }

    /** Gives a static one-permit lock its single permit back, whoever took it. */
    private static void freeLock(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        java.util.concurrent.Semaphore lock = (java.util.concurrent.Semaphore) f.get(null);
        lock.drainPermits();
        lock.release();
    }

    /** Null while the class is not part of the build yet. */
    private static Class<?> loadOptional(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
