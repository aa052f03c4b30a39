/*
 * Provides a base for pages that show their content in a WebView and talk to page scripts.
 * onViewCreated shows the loading frame and loads data on a background thread tied to the actor.
 * prepareWebView wires up the chrome and web clients, and setWebViewContent loads an HTML page
 * built from body and CSS. sessionFromNative, messageFromNative and activateFromNative call named
 * page functions, using evaluateJavascript from KitKat on and a javascript: URL before it. Two
 * closures given to the chrome client swap a custom view in and out of the root layout while
 * hiding or showing the system UI.
 */
package com.garnetec.core.mvna.actorviews.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garnetec.core.R;
import com.garnetec.core.controls.webview.ExtendedWebChromeClient;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;

import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class BaseHtmlPageActorView<ActorType extends BaseNavigationActor> extends BasePageActorView<ActorType> {
    private static final String TAG = BaseHtmlPageActorView.class.getSimpleName();
    protected WebView webHtmlView;
    private View customFullscreenView;
    private ViewGroup rootLayout;
    private View contentLayout;
    /**
     * Starts true and is cleared after the first activateFromNative call posts its script, so
     * later calls do nothing until it is set true again.
     */
    private boolean callActivateFromNative = true;
    /**
     * A single fair permit serializes the check and clear of callActivateFromNative across
     * background calls.
     */
    private Semaphore callActivateFromNativeSemaphore = new Semaphore(1, true);
    /**
     * Read once in onViewCreated, so it must be set before the view is created to take effect.
     */
    private boolean showLoadProgressOnCreate = true;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (showLoadProgressOnCreate) {
            loadingProgressFrame.setVisibility(View.VISIBLE);
        }
        // loadCollectionData runs off the UI thread, so implementations must post any view changes
        // back to it.
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                loadCollectionData();
            }
        });

    }

    protected abstract void loadCollectionData();

    @Override
    protected void getUiVariables(@Nonnull View view) {
        super.getUiVariables(view);
        webHtmlView = (WebView) view.findViewById(R.id.web_html_view);
        rootLayout = (ViewGroup) view.findViewById(R.id.root_actor_view);
        contentLayout = view.findViewById(R.id.content_view);
    }

    protected void prepareWebView() {
        // The chrome client reports custom views to the two closures defined below.
        ExtendedWebChromeClient webChromeClient = new ExtendedWebChromeClient(getContext());
        webChromeClient.setOnShowCustomViewClosure(onShowCustomViewClosure);
        webChromeClient.setOnHideCustomViewClosure(onHideCustomViewClosure);

        webHtmlView.setWebChromeClient(webChromeClient);
        setWebViewClient();

        // DOM storage and the web database are turned on for page scripts; before KitKat the
        // database path is set explicitly under the app's data directory.
        webHtmlView.getSettings().setDomStorageEnabled(true);
        webHtmlView.getSettings().setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String databasePath = "/data/data/" + webHtmlView.getContext().getPackageName() + "/databases/";
            webHtmlView.getSettings().setDatabasePath(databasePath);
        }
    }

    protected abstract void setWebViewClient();

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJsString(@Nullable String value) {
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled; for example it's becomes it\'s, and a null value becomes the text null.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * The escaped value sits inside single quotes, so quotes or newlines in the session cannot end
     * the string literal early; WebView calls must be made on the UI thread.
     */
    protected void sessionFromNative(@Nonnull String session) {
        String escapedSession = escapeJsString(session);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webHtmlView.evaluateJavascript("sessionFromNative('" + escapedSession + "');", null);
        } else {
            webHtmlView.loadUrl("javascript:sessionFromNative('" + escapedSession + "');");
        }
    }

    protected void messageFromNative(@Nullable String message) {
        // A null message is ignored and nothing is sent to the page.
        if (message != null) {
            GarnetecLogger.logInfo(TAG, "call messageFromNative");
            String escapedMessage = escapeJsString(message);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webHtmlView.evaluateJavascript("messageFromNative('" + escapedMessage + "');", null);
            } else {
                webHtmlView.loadUrl("javascript:messageFromNative('" + escapedMessage + "');");
            }
        }
    }

    protected void activateFromNative() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                // If the wait is interrupted, the error is only logged and the body still runs
                // without holding the permit.
                try {
                    callActivateFromNativeSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }

                // The flag is cleared right after posting, before the script runs on the UI
                // thread, so a second call waiting on the semaphore sees false and skips.
                if (isCallActivateFromNative()) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                webHtmlView.evaluateJavascript("activateFromNative();", null);
                            } else {
                                webHtmlView.loadUrl("javascript:activateFromNative();");
                            }
                        }
                    });
                    setCallActivateFromNative(false);

                }
                // Releases only when no permit is free, so the count never rises above one, even
                // on the interrupted path.
                if (callActivateFromNativeSemaphore.availablePermits() == 0) {
                    callActivateFromNativeSemaphore.release();
                }
            }
        });
    }

    protected void setWebViewContent(@Nullable String bodyHtml, @Nullable String styleCss) {
        // Always loads, even when the body is empty.
        setWebViewContent(bodyHtml, styleCss, false);
    }

    protected void setWebViewContent(@Nullable String bodyHtml, @Nullable String styleCss, boolean hideProgressLoadIfEmpty) {
        String htmlData = createHtmlPage(bodyHtml, styleCss);
        boolean emptyBody = bodyHtml == null || bodyHtml.isEmpty();
        // Loads unless the body is null or empty and hideProgressLoadIfEmpty is set; in that case
        // the page is left as it is and only the loading frame is hidden. Relative links resolve
        // against the asset folder joined with the actor hash.
        if (!emptyBody || !hideProgressLoadIfEmpty) {
            webHtmlView.loadDataWithBaseURL("file:///android_asset/" + navigationActor.getActorHash(), htmlData, "text/html", "UTF-8", null);
        } else if (hideProgressLoadIfEmpty){
            loadingProgressFrame.setVisibility(View.GONE);
        }
    }

    @Nonnull
    public static String createHtmlPage(@Nullable String bodyHtml, @Nullable String styleCss){
        String head = "";
        String body = "";
        String html = "";

        // The style head is added only with a non-empty body, so CSS alone yields just
        // <HTML></HTML>; for body <p>Hi</p> and CSS p{} the result is
        // <HTML><HEAD><style>p{}</style></HEAD>, a newline, then <p>Hi</p></HTML>.
        if (bodyHtml != null && !bodyHtml.isEmpty()){
            body = bodyHtml;
            if (styleCss != null && !styleCss.isEmpty()){
                head = "<HEAD>" +
                        "<style>" +
                        styleCss + "</style>" +
                        "</HEAD>\n";
            }
        }

        html = "<HTML>" +
                head +
                body +
                "</HTML>";

        return html;
    }

    /**
     * Stores the custom view so the hide closure can remove it, stretches it to fill the root
     * layout, hides the system UI and hides the normal content beneath.
     */
    private ExecuteWithParamOnViewClosure<View> onShowCustomViewClosure = new ExecuteWithParamOnViewClosure<View>() {
        @Override
        public void execute(View customView) {
            customFullscreenView = customView;
            customFullscreenView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (rootLayout != null) {
                rootLayout.addView(customFullscreenView);
            }
            hideUi();
            if (contentLayout != null){
                contentLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Undoes the show closure: it removes the stored view, forgets it, shows the system UI and
     * makes the content visible again.
     */
    private ExecuteOnViewClosure onHideCustomViewClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            if (rootLayout != null) {
                rootLayout.removeView(customFullscreenView);
            }
            customFullscreenView = null;
            showUi();
            if (contentLayout != null){
                contentLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    public boolean isCallActivateFromNative() {
        return callActivateFromNative;
    }

    public void setCallActivateFromNative(boolean callActivateFromNative) {
        this.callActivateFromNative = callActivateFromNative;
    }

    public void setShowLoadProgressOnCreate(boolean showLoadProgressOnCreate) {
        this.showLoadProgressOnCreate = showLoadProgressOnCreate;
    }

    public boolean getShowLoadProgressOnCreate() {
        return showLoadProgressOnCreate;
    }
}
