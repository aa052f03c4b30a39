/*
 * Runs a login screen as a dialog or embedded fragment around a WebView that loads either the
 * actor's login URL or its inline HTML form. Each navigation and each finished page goes through
 * handleResultUrl, which parses the URL fragment into a SessionObjectWithError and either reloads
 * the page with an error or builds a result. Each finished login page that is not a result gets
 * the session JSON injected by evaluateJavascript. sendResult sets resultSent, after which no URL
 * is parsed again, and it delivers the result to the actor's closure on a background thread. The
 * actor can also close the screen through the dismiss closure, which is posted to the main thread.
 */
package com.garnetec.core.mvna.actorviews;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.base.BaseDialogModeActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.WebFormAuthResultClosure;
import com.garnetec.core.mvna.navigationactors.WebFormLoginActor;
import com.garnetec.core.mvna.navigationactors.dto.SessionObject;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Login page in a web view: the configured auth form (HTML) or, for backend selection, the init
 * page URL. The page gets the app's session info through its sessionFromNative function and hands
 * its result back by opening a URL whose fragment carries the parameters, e.g.
 * "#sessionId=…&refreshToken=…&userId=…&isAnonymous=false" (with "baseUrl", "projectName",
 * "backendUrl" for a backend selection, or "error"). An error that is a JSON object is shown by
 * the page itself: the page is opened again and gets it in sessionFromNative.
 */
public class WebFormLoginActorView extends BaseDialogModeActorView<WebFormLoginActor> {

    private static final String TAG = "WebFormLoginActorView";
    /**
     * Base for the inline form, so relative references in the HTML resolve against the app's
     * assets.
     */
    private static final String BASE_URL = "file:///android_asset/";
    /**
     * The result keys below are matched exactly and case-sensitively against the fragment keys in
     * handleResultUrl.
     */
    private static final String PARAM_SESSION_ID = "sessionId";
    private static final String PARAM_REFRESH_TOKEN = "refreshToken";
    private static final String PARAM_USER_ID = "userId";
    private static final String PARAM_IS_ANONYMOUS = "isAnonymous";
    private static final String PARAM_BASE_URL = "baseUrl";
    private static final String PARAM_PROJECT_NAME = "projectName";
    private static final String PARAM_BACKEND_URL = "backendUrl";
    private static final String PARAM_ERROR = "error";

    private WebView webView;
    /**
     * Session with an error for the page, sent at the next page load instead of the app's session.
     */
    @Nullable
    private SessionObjectWithError errorSession;
    /**
     * Set once in sendResult; from then on handleResultUrl returns false for every URL, so a
     * second result cannot be delivered.
     */
    private boolean resultSent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login closes only through its result.
        setCancelable(false);
        setStyle(STYLE_NO_FRAME, R.style.GarnetecBaseTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_form_login_actor, container, false);
        // Dialog mode applies when the fragment is shown as a dialog, and embedded mode otherwise.
        setIsDialogMode(getDialog() != null);

        getUiVariables(rootView);
        setNavigationActorClosures();
        setWebViewSettings();
        // The client is set before the load, so the first page finish is observed.
        loadPage();
        return rootView;
    }

    @Override
    protected void getUiVariables(@Nonnull View rootView) {
        super.getUiVariables(rootView);
        webView = rootView.findViewById(R.id.web_form_login_view);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewSettings() {
        WebSettings settings = webView.getSettings();
        // JavaScript is needed for the sessionFromNative call, and DOM storage is enabled for the
        // page's own storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the navigation to a result URL; every other URL loads as
                // usual.
                return handleResultUrl(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A result URL that reaches here without being intercepted is still handled, and
                // only a non-result login page gets the session.
                if (!handleResultUrl(url) && isLoginPage(url)) {
                    sendSessionToPage();
                }
            }
        });
    }

    private void loadPage() {
        // Nothing loads when the URL or the form needed for the current mode is null.
        if (navigationActor.isBackendSelector()) {
            if (navigationActor.getLoginUrl() != null) {
                webView.loadUrl(navigationActor.getLoginUrl());
            }
        } else if (navigationActor.getLoginForm() != null) {
            webView.loadDataWithBaseURL(BASE_URL, navigationActor.getLoginForm(), "text/html", "UTF-8", null);
        }
    }

    /**
     * Whether the URL belongs to the login page: the init page's origin, or a local page for the form.
     */
    private boolean isLoginPage(@Nullable String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        if (navigationActor.isBackendSelector()) {
            if (navigationActor.getLoginUrl() == null) {
                return false;
            }
            Uri login = Uri.parse(navigationActor.getLoginUrl());
            return login.getScheme() != null && login.getScheme().equalsIgnoreCase(page.getScheme())
                    && login.getHost() != null && login.getHost().equalsIgnoreCase(page.getHost())
                    && login.getPort() == page.getPort();
        }
        String scheme = page.getScheme();
        return !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }

    private void sendSessionToPage() {
        // The error session is used for one load only and is cleared, so later loads get the app's
        // session again.
        String sessionJson = errorSession != null
                ? navigationActor.getSessionFromNativeJson(errorSession)
                : navigationActor.getSessionFromNativeJson();
        errorSession = null;
        // The guard keeps a page without the function from raising a script error; the JSON is
        // inserted as a literal JavaScript argument.
        webView.evaluateJavascript("if (typeof sessionFromNative === 'function') { sessionFromNative(" + sessionJson + "); }", null);
    }

    /**
     * Reads the result parameters of a URL's fragment. Returns false for an ordinary page URL.
     */
    private boolean handleResultUrl(@Nullable String url) {
        // A URL with no '#' is an ordinary page.
        if (url == null || resultSent || url.indexOf('#') < 0) {
            return false;
        }
        final SessionObjectWithError session = new SessionObjectWithError();
        boolean isResult = false;
        for (String pair : url.substring(url.indexOf('#') + 1).split("&")) {
            int separator = pair.indexOf('=');
            // Pairs without '=' or with an empty key are skipped, so a plain anchor such as "#top"
            // yields no result.
            if (separator <= 0) {
                continue;
            }
            String key = pair.substring(0, separator);
            // URL decoding turns "%20" and "+" into spaces.
            String value = decode(pair.substring(separator + 1));
            isResult = true;
            switch (key) {
                case PARAM_SESSION_ID:
                    session.setSessionId(value);
                    break;
                case PARAM_REFRESH_TOKEN:
                    session.setRefreshToken(value);
                    break;
                case PARAM_USER_ID:
                    session.setUserId(value);
                    break;
                case PARAM_IS_ANONYMOUS:
                    // Only "true", in any letter case, gives true; any other text gives false.
                    session.setAnonymous(Boolean.parseBoolean(value));
                    break;
                case PARAM_BASE_URL:
                    session.setBaseUrl(value);
                    break;
                case PARAM_PROJECT_NAME:
                    session.setProjectName(value);
                    break;
                case PARAM_BACKEND_URL:
                    session.setBackendUrl(value);
                    break;
                case PARAM_ERROR:
                    session.setError(parseError(value));
                    break;
                default:
                    isResult = isResult && !key.isEmpty();
                    break;
            }
        }
        // A parsed fragment counts as a result only when it sets a session id, an error, a base
        // URL or a backend URL.
        if (!isResult || (session.getSessionId().isEmpty() && session.getError() == null
                && session.getBaseUrl().isEmpty() && session.getBackendUrl().isEmpty())) {
            return false;
        }

        // Only a JSON object error goes back to the page; a string, number or array error ends the
        // login as a failure.
        if (session.getError() != null && session.getError().isJsonObject()) {
            // The page shows this error: it is opened again and reads it from sessionFromNative.
            errorSession = session;
            // Reloading leads to onPageFinished, which sends errorSession to the page.
            loadPage();
            return true;
        }

        sendResult(createResult(session));
        return true;
    }

    @Nonnull
    private WebFormAuthResultClosure.WebFormAuthResult createResult(@Nonnull SessionObjectWithError session) {
        if (session.getError() != null) {
            // A primitive error gives its text, so "error=bad%20password" gives "bad password"; an
            // array gives its JSON text.
            return new WebFormAuthResultClosure.WebFormAuthResult(session.getError().isJsonPrimitive()
                    ? session.getError().getAsString() : session.getError().toString());
        }
        // Both a session id and a user id are needed to count as authenticated.
        boolean authenticated = !session.getSessionId().isEmpty() && !session.getUserId().isEmpty();
        boolean isAnonymous = session.getAnonymous() != null && session.getAnonymous();
        // In backend-selector mode a result is built with the URLs whether or not a session came
        // back.
        if (navigationActor.isBackendSelector()) {
            return new WebFormAuthResultClosure.WebFormAuthResult(authenticated, true,
                    session.getSessionId(), session.getRefreshToken(), session.getUserId(), isAnonymous,
                    session.getBaseUrl(), session.getProjectName(), session.getBackendUrl());
        }
        if (!authenticated) {
            return new WebFormAuthResultClosure.WebFormAuthResult("No session in the login result");
        }
        return new WebFormAuthResultClosure.WebFormAuthResult(true, session.getSessionId(),
                session.getRefreshToken(), session.getUserId(), isAnonymous);
    }

    private void sendResult(@Nonnull final WebFormAuthResultClosure.WebFormAuthResult result) {
        resultSent = true;
        // The result closures wait for other screens (e.g. the PIN creation), so they run off the
        // UI thread; the form closes first when it is to be dismissed after the login.
        if (navigationActor.isDismissAfterLogin() || !result.isAuthenticationSuccess() && !result.isBackendSelectSuccess()) {
            dismissAllowingStateLoss();
        }
        // The closure is read when the task runs on the background thread, and a null closure
        // means nothing is delivered.
        ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (navigationActor.getWebFormAuthResultClosure() != null) {
                    navigationActor.getWebFormAuthResultClosure().result(result);
                }
            }
        });
    }

    @Nullable
    private static JsonElement parseError(@Nonnull String value) {
        // An empty value such as "error=" counts as no error.
        if (value.isEmpty()) {
            return null;
        }
        try {
            // Valid JSON becomes its element, for example an object or the number 42; text that
            // cannot be parsed is wrapped as a string primitive.
            return JsonParser.parseString(value);
        } catch (RuntimeException e) {
            return new JsonPrimitive(value);
        }
    }

    @Nonnull
    private static String decode(@Nonnull String value) {
        try {
            // A malformed percent escape is logged and the raw text is kept.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            GarnetecLogger.logError(TAG, e);
            return value;
        }
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setDismissClosure(new ExecuteOnViewClosure() {
            @Override
            public void execute() {
                // The actor may call the closure from any thread, so the dismissal is posted to
                // the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dismissAllowingStateLoss();
                    }
                });
            }
        });
    }

    @Override
    protected void removeNavigationActorClosures() {
        // Clearing the closure stops the actor from dismissing this view once it is detached.
        navigationActor.setDismissClosure(null);
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        return "Авторизация";
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        // An empty toolbar title is returned rather than null.
        return "";
    }

    /**
     * The session a login page hands back, with the error it may carry (a text or a JSON object).
     */
    public static class SessionObjectWithError extends SessionObject {
        /**
         * Null when the fragment had no error key or an empty one.
         */
        @Nullable
        private JsonElement error;

        @Nullable
        public JsonElement getError() {
            return error;
        }

        public void setError(@Nullable JsonElement error) {
            this.error = error;
        }
    }
}
