/*
 * Runs an in-app web browser screen for a WebBrowserActor around a single WebView, shown either as
 * a full-screen dialog or as an embedded fragment. onCreateView finds the views, attaches the
 * inner WebViewClient and a chrome client, and registers JavaScript bridges. It then loads the
 * actor's URL, or reports that no network is connected. The inner client tracks requested and
 * loaded URLs, turns file links into downloads, and answers basic-auth challenges from a one-day
 * database cache or a login dialog. Pages drive the send, save, edit, filter and add buttons, and
 * receive session JSON when hosts are trusted. A static queue lets several instances share one
 * load-error dialog.
 */
package com.garnetec.core.mvna.actorviews;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;

import com.garnetec.core.R;
import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.authentication.AuthenticationResultClosure;
import com.garnetec.core.controls.webview.ExtendedWebChromeClient;
import com.garnetec.core.controls.webview.ExtendedWebViewClient;
import com.garnetec.core.dal.DataBaseManager;
import com.garnetec.core.dal.dto.WebviewBasicAuthentication;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.actorviews.base.BaseDialogModeActorView;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamReturnOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamsOnViewClosure;
import com.garnetec.core.mvna.navigationactors.QRScannerActor;
import com.garnetec.core.mvna.navigationactors.WebBrowserActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ColorUtils;
import com.garnetec.core.utilities.DataBaseItemsUtils;
import com.garnetec.core.utilities.DownloadUtils;
import com.garnetec.core.utilities.ExternalAppsManager;
import com.garnetec.core.utilities.LocalizationManager;
import com.garnetec.core.utilities.NetworkErrorHandlingUtils;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.garnetec.core.utilities.ToolbarUtils;
import com.garnetec.core.utilities.analytics.AnalyticsUtils;
import com.garnetec.core.utilities.deeplinks.UrlResolver;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

/**
 * Browser fragment bound to a WebBrowserActor. The inherited navigationActor supplies the start
 * URL, colors, localized strings, flags such as kiosk mode, hidden toolbar and session sharing,
 * and the page-button state that updateJsButtons reads.
 */
public class WebBrowserActorView extends BaseDialogModeActorView<WebBrowserActor> {
    private static final String TAG = "WebBrowserActorView";

    /**
     * Localization keys used by the static showError to build the shared load-error dialog:
     * message, retry button, and the close button under the Alert group.
     */
    public static final String LOCALIZATION_RETRY_BUTTON_KEY = "NetworkCriticalError.RepeatButton";
    public static final String LOCALIZATION_ALERT_KEY = "Alert";
    public static final String LOCALIZATION_CLOSE_BUTTON_KEY = "CloseButton";
    public static final String LOCALIZATION_LOAD_ERROR_MESSAGE_KEY = "LoadErrorMessage";

    /**
     * Key for the rationale text shown with the storage permission request made before a file sent
     * by the page is saved.
     */
    private static final String LOCALIZATION_WRITE_EXTERNAL_STORAGE_MESSAGE_KEY = "Attachments.WriteExternalStorage.Message";

    /**
     * Request code passed with both storage permission requests in
     * convertBase64StringToFileAndStoreIt.
     */
    private static final int PERMISSION_STORAGE_REQUEST_CODE = 694;

    /**
     * Fallback panel shown in place of the page when loading fails outside dialog mode. Its button
     * text and handler are set by showNetworkErrorPlaceholderClosure.
     */
    protected LinearLayout fallbackView;
    private TextView fallbackMessage;
    private TextView fallbackButton;

    private FrameLayout rootLayout;
    private LinearLayout contentLayout;
    private RelativeLayout backwardLayout;
    private RelativeLayout forwardLayout;
    private ImageView backwardIcon;
    private ImageView forwardIcon;
    private LinearLayout navigationLayout;
    private ImageView navigationShadow;
    private FloatingActionButton floatingActionButtonAdd;
    private ImageView toolbarShadow;

    /**
     * Static error-dialog state shared by every instance in the process. The fair one-permit
     * semaphore guards the flag and the list. isShowError stays true while the dialog is on
     * screen. awaitShowErrorList holds each view that asked for the dialog, so that a single
     * answer is applied to all of them.
     */
    private static Semaphore showErrorSemaphore = new Semaphore(1, true);
    private static boolean isShowError = false;
    private static List<WebBrowserActorView> awaitShowErrorList = new LinkedList<>();

    /**
     * The WebView and the inner client currently attached to it. The client is replaced on reload,
     * after a render-process crash, and when basic-auth credentials are forgotten. It is null
     * between a destroy and the next setWebViewClient call.
     */
    private WebView webBrowserView;
    private WebViewClient webViewClient;

    /**
     * Toolbar items looked up in onCreateOptionsMenu. They stay null until the menu exists, so
     * each method that uses them checks for null first.
     */
    private MenuItem backwardMenuItem;
    private MenuItem forwardMenuItem;
    private MenuItem saveMenuItem;
    private MenuItem sendMenuItem;
    private MenuItem editMenuItem;
    private MenuItem filterMenuItem;

    /**
     * View handed over by the chrome client for full-screen page content. It is non-null only
     * while it is attached to rootLayout.
     */
    private View customFullscreenView;

    /**
     * Credentials most recently offered to a basic-auth challenge. getCachedOrRequestBasicAuth
     * compares each new challenge with them. onDestroy uses their presence to decide whether the
     * WebView must first be sent the logout request built by forgotBasicAuth.
     */
    private WebviewBasicAuthentication lastBasicAuth;
    /**
     * Login dialog kept so that requestBasicAuth can refuse to open a second one, and so that its
     * buttons can dismiss it.
     */
    private AlertDialog requestBasicAuthDialog;

    /**
     * requestedUrl is set when a page starts or a link is followed, and cleared when loading
     * finishes. lastLoadedUrl is set on finish and cleared on start or override. After any of
     * these callbacks, at most one of the two is non-null.
     */
    private String lastLoadedUrl;
    private String requestedUrl;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day and well inside int range. A cached
     * basic-auth entry older than this is ignored, deleted, and asked for again.
     */
    private static final int BASIC_AUTH_CACHE_LIFETIME_MS = (24 * 60 * 60 * 1000);

    /**
     * Minimum gap between accepted taps on the add button. The click listener in
     * setUiEventHandlers compares against lastFabClickTime, measured in elapsedRealtime
     * milliseconds.
     */
    private static final int FAB_CLICK_DELAY_IN_MILLISECONDS = 600;
    private long lastFabClickTime = 0;

    /**
     * Icon alpha on a 0 to 255 scale. 255 is fully opaque for enabled items, and 97 is about 38%
     * opacity (97 / 255) for disabled ones.
     */
    public static final int ITEM_DISABLED_ICON_ALPHA = 97;
    public static final int ITEM_ENABLED_ICON_ALPHA = 255;

    /**
     * Fills the fallback panel with localized network-error text and a retry button in the panel
     * colors. The work is posted to the UI thread because its callers, the static error dialog
     * handler and reloadWebViewClosure, invoke it from background threads.
     */
    private ExecuteOnViewClosure showNetworkErrorPlaceholderClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fallbackMessage.setText(navigationActor.getCoreLocalizedString("NetworkCriticalError", "Message"));
                    fallbackButton.setText(navigationActor.getCoreLocalizedString("NetworkCriticalError", "RepeatButton"));
                    fallbackButton.setTextColor(navigationActor.getPanelForegroundColor());
                    ((GradientDrawable) fallbackButton.getBackground().getCurrent()).setColor(navigationActor.getPanelBackgroundColor());
                    // Retry hides the panel and shows the progress frame at once, then reloads
                    // from a background task. reloadWebViewClosure posts itself back to the UI
                    // thread.
                    fallbackButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fallbackView.setVisibility(View.GONE);
                            loadingProgressFrame.setVisibility(View.VISIBLE);
                            ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                                @Override
                                public void run() {
                                    reloadWebViewClosure.execute();
                                }
                            });
                        }
                    });
                    // The panel and the progress frame are swapped, so only one of them is
                    // visible.
                    fallbackView.setVisibility(View.VISIBLE);
                    loadingProgressFrame.setVisibility(View.GONE);
                }
            });
        }
    };

    /**
     * Reloads the actor's start URL with a new inner client, so the old client's loading and error
     * flags do not carry over. If no network is connected, the fallback panel is shown instead of
     * loading.
     */
    private ExecuteOnViewClosure reloadWebViewClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The old client is detached before it is destroyed, so no WebView callback
                    // reaches a destroyed client.
                    webBrowserView.setWebViewClient(null);
                    webViewClient.destroy();
                    webViewClient = null;
                    setWebViewClient();
                    if (isNetworkAvailable(getCurrentActivity())) {
                       webBrowserView.loadUrl(navigationActor.getUrl());
                    } else {
                        // The placeholder goes through a background task because the closure posts
                        // its own work to the UI thread.
                        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                            @Override
                            public void run() {
                                showNetworkErrorPlaceholderClosure.execute();
                            }
                        });
                    }
                }
            });
        }
    };

    /**
     * Called by the chrome client when a page requests full-screen content. The supplied view is
     * stretched over rootLayout, system UI is hidden, and the normal content is removed from
     * layout. onHideCustomViewClosure reverses each step.
     */
    private ExecuteWithParamOnViewClosure<View> onShowCustomViewClosure = new ExecuteWithParamOnViewClosure<View>() {
        @Override
        public void execute(View view) {
            customFullscreenView = view;

            customFullscreenView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rootLayout.addView(customFullscreenView);
            hideUi();
            contentLayout.setVisibility(View.GONE);
        }
    };

    private ExecuteOnViewClosure onHideCustomViewClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            rootLayout.removeView(customFullscreenView);
            customFullscreenView = null;
            showUi();
            contentLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Back-press handler registered with the actor. It returns false after moving the WebView one
     * step back in its history. It returns true when there is no WebView or no earlier page, which
     * leaves the back press to the caller.
     */
    private ExecuteWithParamReturnOnViewClosure<Boolean, Object> handleBackPressedClosure =
            new ExecuteWithParamReturnOnViewClosure<Boolean, Object>() {
        @Override
        public Boolean execute(@Nonnull Object parameter) {
            if (webBrowserView != null) {
                if(webBrowserView.canGoBack()) {
                    webBrowserView.goBack();
                    return false;
                }
            }
            return true;
        }
    };

    /**
     * Set when the current navigation turned into a download or a cancelled login. While set,
     * onPageLoadingFinished skips session and error handling, and the download listener only stops
     * loading. shouldInterceptRequest resets it to false for each new request.
     */
    private Boolean doNotLoadPage = false;

    /**
     * True means the page should get activateFromNative() the next time the actor becomes visible
     * after its page has finished or failed. The semaphore serializes the background checks that
     * read and clear this flag.
     */
    private boolean callActivateFromNative = true;
    private Semaphore callActivateFromNativeSemaphore = new Semaphore(1, true);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment cannot be cancelled by back or outside taps, and when shown as a dialog it
        // uses the app theme without a frame.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.GarnetecBaseTheme);
    }

    /**
     * Order matters. Views are looked up before the client is attached to webBrowserView.
     * setUiVariables, which starts the first load, runs only after the client, listeners and actor
     * closures are in place, so the first page's callbacks are handled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_web_browser, container, false);

        setCurrentActivity(getActivity());
        // Dialog mode is taken from whether the fragment has a dialog. The internal toolbar menu,
        // dismiss on close, and the delayed first error all branch on this flag.
        setIsDialogMode(getDialog() != null);

        // The options menu is claimed here only when the actor has not declared one itself, and
        // then only while the actor is visible.
        if (!navigationActor.isHasOptionsMenu()) {
            setHasOptionsMenu(isActorVisible());
        }

        getUiVariables(rootView);

        setWebViewClient();

        setUiEventHandlers();
        setUiVariables();

        setNavigationActorClosures();

        setToolbar();
        setToolbarTitle();

        return rootView;
    }

    /**
     * Each time the actor becomes visible, the page is offered activateFromNative(). The
     * open-screen analytics event is sent now if a title is known. Otherwise it is deferred to the
     * next page-load start, which sends it once.
     */
    @Override
    protected void onActorVisible(boolean isFromNavigation) {
        super.onActorVisible(isFromNavigation);
        activateFromNative();
        if (getToolbarTitle() != null &&
                !getToolbarTitle().isEmpty()) {
            analyticsSendOpenScreen();
        } else {
            setSendOpenScreenAfterLoad(true);
        }
        if (isFromNavigation) {
            setToolbar();
        }
    }

    /**
     * Re-arms activateFromNative for the next showing, and when leaving through navigation
     * restores the toolbar state changed by setToolbar.
     */
    @Override
    protected void onActorInvisible(boolean isFromNavigation) {
        super.onActorInvisible(isFromNavigation);
        setCallActivateFromNative(true);
        if (isFromNavigation) {
            restoreToolbar();
        }
    }

    @Override
    protected void setNavigationActorClosures() {
        navigationActor.setHandleBackPressedClosure(handleBackPressedClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        navigationActor.setHandleBackPressedClosure(null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * When the actor asks for no toolbar and changing it is allowed, the current and internal
     * toolbars and the shadow are all hidden. Otherwise the base setup runs and only the shadow
     * may be hidden.
     */
    @Override
    protected void setToolbar() {
        if (navigationActor.isHideToolbar() && isAllowChangeToolbar()) {
            if (getCurrentInternalToolbar() != null) {
                getCurrentInternalToolbar().setVisibility(View.GONE);
            }
            if (internalToolbar != null) {
                internalToolbar.setVisibility(View.GONE);
            }
            hideCurrentToolbarShadow();
        } else {
            super.setToolbar();
            if (!navigationActor.isShadowEnabled()) {
                hideCurrentToolbarShadow();
            }
        }
    }

    /**
     * Screen name used by the base class. It is the actor's title when that is non-empty, and a
     * fixed literal otherwise.
     */
    @Nonnull
    @Override
    protected String getScreenTitle() {
        if(getToolbarTitle() != null &&
                !getToolbarTitle().isEmpty()) {
            return getToolbarTitle();
        } else {
            return "Веб-браузер";
        }
    }
    
    /**
     * In dialog mode the items go into the fragment's own internalToolbar. Its menu is cleared
     * first so repeated calls do not stack duplicate items, and its clicks are routed to
     * onOptionsItemSelected. The menu variable is then repointed at that toolbar menu, so the
     * lookups below work in both modes.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isDialogMode()) {
            if (internalToolbar.getMenu() != null) {
                internalToolbar.getMenu().clear();
            }
            internalToolbar.inflateMenu(R.menu.menu_web_browser);
            internalToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    return onOptionsItemSelected(menuItem);
                }
            });
            menu = internalToolbar.getMenu();
        } else {
            inflater.inflate(R.menu.menu_web_browser, menu);
        }

        // Any of these lookups can return null if the menu resource lacks the item, so each use
        // below checks for null.
        MenuItem externalBrowserItem = menu.findItem(R.id.menu_system_web_browser);
        backwardMenuItem = menu.findItem(R.id.menu_system_web_browser_backward);
        forwardMenuItem = menu.findItem(R.id.menu_system_web_browser_forward);
        sendMenuItem = menu.findItem(R.id.menu_web_browser_submit);
        saveMenuItem = menu.findItem(R.id.menu_web_browser_save);
        editMenuItem = menu.findItem(R.id.menu_web_browser_edit);
        filterMenuItem = menu.findItem(R.id.menu_web_browser_filter);

        // Each icon is mutated before it is tinted, so the color filter changes this item's
        // drawable only and not other users of the same drawable resource.
        if (sendMenuItem != null && sendMenuItem.getIcon() != null) {
            sendMenuItem.getIcon().mutate();
            sendMenuItem.getIcon().setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
        }
        if (saveMenuItem != null && saveMenuItem.getIcon() != null) {
            saveMenuItem.getIcon().mutate();
            saveMenuItem.getIcon().setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
        }
        if (filterMenuItem != null && filterMenuItem.getIcon() != null) {
            filterMenuItem.getIcon().mutate();
            filterMenuItem.getIcon().setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
        }
        if (editMenuItem != null && editMenuItem.getIcon() != null) {
            editMenuItem.getIcon().mutate();
            editMenuItem.getIcon().setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
        }

        // Applies page-button state the actor already holds, because the menu can be built after
        // changeButtons has run.
        updateJsButtons();

        // Kiosk mode hides back, forward and the open-in-external-browser item. Otherwise the
        // external item is tinted and shown only when external apps are allowed.
        if (!navigationActor.isKioskMode()) {
            if (backwardMenuItem != null && backwardMenuItem.getIcon() != null) {
                backwardMenuItem.getIcon().mutate();
                backwardMenuItem.getIcon().setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }

            if (forwardMenuItem != null && forwardMenuItem.getIcon() != null) {
                forwardMenuItem.getIcon().mutate();
                forwardMenuItem.getIcon().setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
            }

            if (ExternalAppsManager.getInstance().isAllowExternalApps()) {
                if (externalBrowserItem != null && externalBrowserItem.getIcon() != null) {
                    externalBrowserItem.getIcon().mutate();
                    externalBrowserItem.getIcon().setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);
                    externalBrowserItem.setVisible(true);
                }
            } else {
                if (externalBrowserItem != null) {
                    externalBrowserItem.setVisible(false);
                }
            }
        } else {
            if (backwardMenuItem != null) {
                backwardMenuItem.setVisible(false);
            }

            if (forwardMenuItem != null) {
                forwardMenuItem.setVisible(false);
            }

            if (externalBrowserItem != null) {
                externalBrowserItem.setVisible(false);
            }
        }
    }

    /**
     * Back and forward refresh the navigation controls after moving, so enabled states follow the
     * new history position. The four page buttons call the page's clickButton function. Home
     * dismisses the dialog in dialog mode and still falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_system_web_browser_backward) {
            webBrowserView.goBack();
            setNavigationView();
            return true;
        } else if (id == R.id.menu_system_web_browser_forward) {
            webBrowserView.goForward();
            setNavigationView();
            return true;
        } else if (id == R.id.menu_system_web_browser) {
            // Logs the analytics event, then opens the current page URL in another app through an
            // ACTION_VIEW intent.
            AnalyticsUtils.getInstance().sendEvent("External Apps", "Web", webBrowserView.getUrl());
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webBrowserView.getUrl())));
            return true;
        } else if (id == R.id.menu_web_browser_submit) {
            clickJsButton(WebBrowserActor.JsButtonTypes.SEND);
            return true;
        } else if (id == R.id.menu_web_browser_save) {
            clickJsButton(WebBrowserActor.JsButtonTypes.SAVE);
            return true;
        } else if (id == R.id.menu_web_browser_edit) {
            clickJsButton(WebBrowserActor.JsButtonTypes.EDIT);
            return true;
        } else if (id == R.id.menu_web_browser_filter) {
            clickJsButton(WebBrowserActor.JsButtonTypes.FILTER);
            return true;
        } else if (id == android.R.id.home) {
            if (isDialogMode()) {
                dismiss();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Navigation controls depend on rotation, so they are rebuilt only when the orientation
     * differs from the last one recorded.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != getLastOrientation()) {
            setNavigationView();
        }
    }

    /**
     * Teardown runs in stages. System UI is shown again if a full-screen view had hidden it.
     * forgotBasicAuth sends the logout request when credentials were used. Only then does a
     * background task destroy the WebView on the UI thread. The one-element array lets
     * forgotBasicAuth and its client callbacks tell that task whether to wait on the latch.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        final CountDownLatch latch = new CountDownLatch(1);
        final boolean[] awaitLatch = new boolean[] {false};

        if (!isShowUi()) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showUi();
                }
            });
        }

        // awaitLatch[0] becomes true only when lastBasicAuth is set. Otherwise the background task
        // below runs without waiting.
        forgotBasicAuth(latch, awaitLatch);

        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                // Waits until the logout request is either challenged or reaches a non-blank page,
                // so the WebView is not destroyed while that request is still running.
                if (awaitLatch[0]) {
                    try {
                        latch.await();
                    } catch (InterruptedException e) {
                        GarnetecLogger.logError(TAG, e);
                    }
                }
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both clients are detached before destroy. The inner client may already
                        // be null, because forgotBasicAuth destroys it and clears the field.
                        if (webBrowserView != null) {
                            webBrowserView.setWebViewClient(null);
                            webBrowserView.setWebChromeClient(null);
                            webBrowserView.destroy();
                        }
                        if (webViewClient != null) {
                            webViewClient.destroy();
                            webViewClient = null;
                        }
                    }
                });
            }
        });
    }

    /**
     * Title comes straight from the actor. It may be null or empty, and callers check both cases.
     */
    public String getToolbarTitle() {
        return navigationActor.getTitle();
    }

    /**
     * Finds the views of fragment_web_browser. loadingProgressFrame is an inherited field that is
     * filled here.
     */
    protected void getUiVariables(@Nonnull View rootView) {
        super.getUiVariables(rootView);
        rootLayout = rootView.findViewById(R.id.frame_root_actor_view);
        contentLayout = rootView.findViewById(R.id.linear_content_view);
        webBrowserView = rootView.findViewById(R.id.web_browser_view);
        navigationLayout = rootView.findViewById(R.id.layout_web_navigation);
        loadingProgressFrame = (FrameLayout) rootView.findViewById(R.id.frame_page_loading);
        backwardLayout = rootView.findViewById(R.id.layout_web_backward);
        forwardLayout = rootView.findViewById(R.id.layout_web_forward);
        backwardIcon = rootView.findViewById(R.id.image_web_backward);
        forwardIcon = rootView.findViewById(R.id.image_web_forward);
        navigationShadow = rootView.findViewById(R.id.image_navigation_shadow);

        fallbackView = rootView.findViewById(R.id.partial_fallback_view);
        fallbackMessage = rootView.findViewById(R.id.text_fallback_message);
        fallbackButton = rootView.findViewById(R.id.button_reload_config);
        floatingActionButtonAdd = rootView.findViewById(R.id.floating_button_add);
    }

    /**
     * JavaScript bridge through which the page sends a JSON description of its buttons. WebView
     * calls bridge methods on a background thread. The actor parses the JSON off the UI thread,
     * and the menu items and add button are then updated on the UI thread.
     */
    @JavascriptInterface
    public void changeButtons(final String jsonData) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                navigationActor.updateJsButtons(jsonData);
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateJsButtons();
                    }
                });
            }
        });
    }

    /**
     * Bridge method that lets the page ask for a full reload with a new client.
     */
    @JavascriptInterface
    public void reloadPage() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                reloadWebViewClosure.execute();
            }
        });
    }

    /**
     * Bridge method that takes a command word from the page. "close" dismisses the dialog, or
     * navigates the actor back in embedded mode. "refresh" renews the session and sends it to the
     * page. Any other string is ignored.
     */
    @JavascriptInterface
    public void postMessage(String string) {
        switch (string) {
            case "close":
                if (isDialogMode()) {
                    dismiss();
                } else {
                    if (navigationActor != null && navigationActor.getNavigationController() != null) {
                        navigationActor.getNavigationController().navigateBack();
                    }
                }
                break;
            case "refresh":
                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                    @Override
                    public void run() {
                        // Session data is refreshed only when authentication is initialized, the
                        // actor shares session info, and both the start URL and the last fully
                        // loaded URL are on trusted hosts. lastLoadedUrl is null while a page is
                        // loading, and isTrustedUrl(null) is false, so a refresh requested
                        // mid-load does nothing.
                        if (AuthenticationManager.isInitialized() &&
                                navigationActor.isShareSessionInfo() && isTrustedUrl() &&
                                isTrustedUrl(lastLoadedUrl)) {
                            // The cached session JSON is cleared first, so
                            // getSessionFromNativeJson builds it again from the refreshed session.
                            navigationActor.clearSessionFromNativeJson();
                            AuthenticationManager.getInstance().refreshSession(new AuthenticationResultClosure() {
                                @Override
                                public void authenticationResult(@Nonnull AuthenticationResult authenticationResult) {
                                    if (authenticationResult.isAuthenticationSuccess()) {
                                        getCurrentActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // evaluateJavascript exists from KitKat on. Older
                                                // versions run the same call through a javascript:
                                                // URL.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                    webBrowserView.evaluateJavascript("sessionFromNative('" +
                                                            navigationActor.getSessionFromNativeJson() + "');", null);
                                                } else {
                                                    webBrowserView.loadUrl("javascript:sessionFromNative('" +
                                                            navigationActor.getSessionFromNativeJson()+ "');");
                                                }
                                            }
                                        });
                                    } else {
                                        // A failed refresh reports a token error, unless a logout
                                        // is already in progress.
                                        if (!AuthenticationManager.getInstance().isLogoutProcess()) {
                                            NetworkErrorHandlingUtils.getInstance().showTokenError();
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Bridge method that saves a base64 payload, optionally in data-URL form, to the public
     * Documents folder under the given name. The saved file is then opened with the given MIME
     * type.
     */
    @JavascriptInterface
    public void openFromDataUrl(String dataUrl, String fileName, String mimetype) {
        convertBase64StringToFileAndStoreIt(dataUrl, fileName, mimetype);
    }

    /**
     * Storage permission is requested first, and the closure writes the file only when the result
     * is true. From Android 13 (TIRAMISU) media and manage-storage permissions are requested, and
     * on earlier versions WRITE_EXTERNAL_STORAGE.
     */
    private void convertBase64StringToFileAndStoreIt(final String base64Data, final String fileName, final String mimetype) {
        final ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        final ExecuteWithParamOnViewClosure<Boolean> permissionGrantedClosure = new ExecuteWithParamOnViewClosure<Boolean>() {
            @Override
            public void execute(Boolean granted) {
                if (granted != null && granted) {
                    // Strips a data-URL prefix before decoding, so
                    // "data:application/pdf;base64,AAAA" becomes "AAAA". Input without such a
                    // prefix is decoded as it is.
                    byte[] fileBytes = Base64.decode(base64Data.replaceFirst("^data:.*;base64,", ""), Base64.DEFAULT);
                    File documentsDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                    File file = new File(documentsDirectory + "/" + fileName);
                    // A name with path segments, such as "../x.pdf", resolves outside the
                    // Documents folder. It is logged and nothing is written.
                    if (!isInsideDirectory(documentsDirectory, file)) {
                        GarnetecLogger.logInfo(TAG, "File name points outside documents directory: " + fileName);
                        return;
                    }
                    // Write mode false replaces any existing file of that name. Any failure is
                    // logged, and the file is not opened.
                    try {
                        file.createNewFile();
                        try (FileOutputStream os = new FileOutputStream(file, false)) {
                            os.write(fileBytes);
                            os.flush();
                        }
                    } catch (Exception e) {
                        GarnetecLogger.logError(TAG, e);
                        return;
                    }

                    if (file.exists()) {
                        // The content URI uses the package name as the FileProvider authority, so
                        // the provider must be declared under that authority.
                        Uri uri = FileProvider.getUriForFile(lifecycleManager.getActivity(),
                                lifecycleManager.getActivity().getPackageName(),
                                file);

                        String fullMimetype = mimetype + ":" + uri;
                        UrlResolver.openUrl(fullMimetype);
                    }
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            lifecycleManager.requestPermission(LocalizationManager.getCoreLocalizedString(
                        LOCALIZATION_WRITE_EXTERNAL_STORAGE_MESSAGE_KEY),
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO,
                                Manifest.permission.MANAGE_EXTERNAL_STORAGE},
                    PERMISSION_STORAGE_REQUEST_CODE,
                    permissionGrantedClosure);
        } else {
            lifecycleManager.requestPermission(LocalizationManager.getCoreLocalizedString(
                    LOCALIZATION_WRITE_EXTERNAL_STORAGE_MESSAGE_KEY),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    PERMISSION_STORAGE_REQUEST_CODE,
                    permissionGrantedClosure);
        }
    }

    /**
     * Compares canonical paths, in which "..", "." and symbolic links are resolved. For example,
     * directory /a/Documents and file /a/Documents/../x.pdf give /a/x.pdf, which does not start
     * with "/a/Documents/", so the result is false. The appended separator stops a sibling such as
     * /a/DocumentsOld from matching. An IOException counts as outside.
     */
    private static boolean isInsideDirectory(File directory, File file) {
        try {
            String directoryPath = directory.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(directoryPath + File.separator);
        } catch (IOException e) {
            GarnetecLogger.logError(TAG, e);
            return false;
        }
    }

    /**
     * Flag read and cleared by activateFromNative, and set again by onActorInvisible.
     */
    public boolean isCallActivateFromNative() {
        return callActivateFromNative;
    }

    public void setCallActivateFromNative(boolean callActivateFromNative) {
        this.callActivateFromNative = callActivateFromNative;
    }

    /**
     * Reverses setToolbar when leaving. If the toolbar was kept, only a shadow restore is
     * requested, and only when the shadow was turned off. If it was hidden, the current internal
     * toolbar is shown again and its shadow is marked for restore.
     */
    private void restoreToolbar() {
        if (!navigationActor.isHideToolbar()) {
            if (!navigationActor.isShadowEnabled()) {
                ToolbarUtils.setNeedRestoreCurrentShadow(true);
            }
            return;
        }
        Toolbar currentInternalToolbar = getCurrentInternalToolbar();
        if (currentInternalToolbar != null) {
            currentInternalToolbar.setVisibility(View.VISIBLE);
            ToolbarUtils.setNeedRestoreCurrentShadow(true);
        }
    }

    /**
     * Sends the WebView a logout request for the credentials in lastBasicAuth. The current client
     * is destroyed, and form data, cache and history are cleared. A temporary client is installed
     * that cancels any auth challenge and returns true for every link override. It loads the last
     * protected page with "log:out" as user info and an "authorization: logout" header. The latch
     * is counted down on a challenge or on a non-blank page finish.
     */
    private void forgotBasicAuth(CountDownLatch latch, boolean[] needAwaitLatch) {
        if (lastBasicAuth != null) {
            needAwaitLatch[0] = true;
            webBrowserView.stopLoading();
            webBrowserView.setWebViewClient(null);
            webViewClient.destroy();
            webViewClient = null;
            webBrowserView.setWebChromeClient(null);
            webBrowserView.clearFormData();
            webBrowserView.clearCache(true);
            webBrowserView.clearHistory();
            // about:blank is loaded before the temporary client is attached. The finish check
            // below ignores about:blank, so only the logout request can release the latch through
            // a page finish.
            webBrowserView.loadUrl("about:blank");
            webBrowserView.setWebViewClient(new ExtendedWebViewClient() {
                @Override
                public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                    handler.cancel();
                    needAwaitLatch[0] = false;
                    latch.countDown();
                }

                @Override
                protected void onPageLoadingStarted(WebView view, String url) {

                }

                @Override
                protected void onPageLoadingFinished(WebView view, String url) {
                    if (!"about:blank".equals(url)) {
                        latch.countDown();
                    }
                }

                @Override
                protected boolean onOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });
            String urlWithForgotPass = "";
            if (lastBasicAuth.getPageUrl() != null && !lastBasicAuth.getPageUrl().isEmpty()) {
                urlWithForgotPass = lastBasicAuth.getPageUrl().replace(lastBasicAuth.getHost(), "log:out@" + lastBasicAuth.getHost());
            } else {
                urlWithForgotPass = "log:out@" + lastBasicAuth.getHost();
            }

            HashMap<String, String> headersMap = new HashMap<>();
            headersMap.put("authorization", "logout");

            webBrowserView.loadUrl(urlWithForgotPass, headersMap);
        }
    }

    /**
     * The bottom-bar arrows act only while enabled. setBottomNavigationView keeps their enabled
     * flags in step with the WebView history.
     */
    private void setUiEventHandlers() {
        backwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isEnabled()) {
                    webBrowserView.goBack();
                    setNavigationView();
                }
            }
        });

        forwardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isEnabled()) {
                    webBrowserView.goForward();
                    setNavigationView();
                }
            }
        });

        floatingActionButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce example: with taps at 1000 ms and 1400 ms, the second is ignored
                // because 400 < 600. A tap at 1700 ms is accepted, since ignored taps do not
                // update lastFabClickTime.
                if (SystemClock.elapsedRealtime() - lastFabClickTime < FAB_CLICK_DELAY_IN_MILLISECONDS) {
                    return;
                }
                lastFabClickTime = SystemClock.elapsedRealtime();
                clickJsButton(WebBrowserActor.JsButtonTypes.NEW);
            }
        });
    }

    /**
     * Calls the page's clickButton function with the button type's toString value, quoted as a
     * JavaScript string.
     */
    private void clickJsButton(WebBrowserActor.JsButtonTypes buttonType) {
        webBrowserView.loadUrl("javascript:clickButton('" + buttonType.toString() + "');");
    }

    /**
     * Creates a new inner client and attaches it, together with a download listener and a chrome
     * client wired to the full-screen closures. It runs on creation, on reload and after a
     * render-process crash. The reload path detaches and destroys the old client before calling
     * it.
     */
    private void setWebViewClient() {
        webViewClient = new WebViewClient();
        webBrowserView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url,
                                        String userAgent,
                                        String contentDisposition,
                                        String mimeType,
                                        long contentLength) {
                // While a load is marked as aborted, further download events only stop loading
                // instead of starting another download.
                if (doNotLoadPage) {
                    webBrowserView.stopLoading();
                } else {
                    GarnetecLogger.logInfo(TAG, "Detect download from native method, url:" + url);
                    // The name is guessed from the URL and MIME type, then replaced by a quoted
                    // filename from Content-Disposition when one is present. For example,
                    // 'attachment; filename="report.pdf"' gives "report.pdf". An unquoted
                    // filename=report.pdf does not match the pattern, so the guessed name stays.
                    String fileName = URLUtil.guessFileName(url, null, mimeType);
                    if (contentDisposition != null) {
                        if (contentDisposition.contains("filename=")) {
                            Pattern p = Pattern.compile("filename=\"(.*?)\"");
                            Matcher m = p.matcher(contentDisposition);
                            if (m.find()) {
                                fileName = m.group(1);
                            }
                        }
                    }
                    // The flag is set before the download so the page finish that follows is
                    // skipped. tryCloseWba then leaves the page that triggered the download.
                    doNotLoadPage = true;
                    DownloadUtils.download(getActivity(), url, fileName, null, true, mimeType, false);
                    tryCloseWba(url);
                }
            }
        });

        webBrowserView.setWebViewClient(webViewClient);
        ExtendedWebChromeClient webChromeClient = new ExtendedWebChromeClient(getContext());
        webChromeClient.setOnShowCustomViewClosure(onShowCustomViewClosure);
        webChromeClient.setOnHideCustomViewClosure(onHideCustomViewClosure);

        webBrowserView.setWebChromeClient(webChromeClient);
    }

    /**
     * Leaves the page after a download. Error reporting for the stopped load is switched off,
     * because onPageLoadingFinished shows the dialog only while showErrorOnPageFinished is true.
     * The WebView goes back if it has history. Otherwise, in dialog mode, it dismisses only when
     * the URL is the start URL, the URL being requested, or the last loaded one.
     */
    private void tryCloseWba(final String url) {
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isMainPage = false;
                        if (webViewClient != null) {
                            webViewClient.setShowErrorOnPageFinished(false);
                            isMainPage = webViewClient.decodeUrl(navigationActor.getUrl()).equals(webViewClient.decodeUrl(url));
                        }
                        webBrowserView.stopLoading();
                        GarnetecLogger.logInfo(TAG, "Try close webview:" + url);
                        if (webBrowserView.canGoBack()) {
                            GarnetecLogger.logInfo(TAG, "webview go back");
                            webBrowserView.goBack();
                        } else if (isDialogMode()) {
                            if (isMainPage || (requestedUrl != null && requestedUrl.equals(url)) || (lastLoadedUrl != null && lastLoadedUrl.equals(url))) {
                                GarnetecLogger.logInfo(TAG, "webview dismiss");
                                dismissAllowingStateLoss();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Resolves credentials for a (host, realm) challenge. A cached database entry is used only if
     * it is under a day old and lastBasicAuth differs in realm, host or page URL. Trace: the first
     * challenge for h/r/u uses the cache and records it. If the server challenges h/r/u again,
     * lastBasicAuth matches, so the entry is deleted and the dialog is shown.
     */
    private void getCachedOrRequestBasicAuth(@Nonnull String url,
                                             @Nonnull String host,
                                             @Nonnull String realm,
                                             @Nonnull final ExecuteWithParamsOnViewClosure<String,String> execute) {
        WebviewBasicAuthentication webviewBasicAuthentication = DataBaseManager.getInstance().getObject(WebviewBasicAuthentication.class,
                "compoundKey", DataBaseItemsUtils.getCompoundKeyValue(host, realm));
        if (webviewBasicAuthentication != null &&
                ((new Date().getTime() - webviewBasicAuthentication.getUpdateTime()) < BASIC_AUTH_CACHE_LIFETIME_MS) &&
                (lastBasicAuth == null ||
                        !lastBasicAuth.getBasicRealm().equals(realm) ||
                        !lastBasicAuth.getHost().equals(host) ||
                        !lastBasicAuth.getPageUrl().equals(url))) {
            execute.execute(webviewBasicAuthentication.getUserName(), webviewBasicAuthentication.getPassword());
            setLastBasicAuth(webviewBasicAuthentication);
        } else {
            if (webviewBasicAuthentication != null) {
                DataBaseManager.getInstance().delete(WebviewBasicAuthentication.class,
                        "compoundKey", DataBaseItemsUtils.getCompoundKeyValue(host, realm));
                setLastBasicAuth(null);
            }
            // Dialog result: when both fields are non-empty, the credentials are stored for host
            // and realm with the page URL, remembered, and passed on. An empty answer or cancel
            // passes null, null, which onReceivedHttpAuthRequest treats as a cancellation.
            requestBasicAuth(host, (username, password) -> {
                if (username != null && !username.isEmpty() && password != null && !password.isEmpty()) {
                    WebviewBasicAuthentication newWebviewBasicAuthentication = new WebviewBasicAuthentication(host, realm, url, username, password);
                    DataBaseManager.getInstance().addOrUpdate(newWebviewBasicAuthentication);
                    setLastBasicAuth(newWebviewBasicAuthentication);
                    execute.execute(username, password);
                } else {
                    setLastBasicAuth(null);
                    execute.execute(null, null);
                }
            }, () -> {
                setLastBasicAuth(null);
                execute.execute(null, null);
            });
        }
    }

    /**
     * Builds and shows the login dialog for a host. If one is already showing, it returns without
     * calling either closure. The positive button acts only when both fields are non-empty, and
     * passes the credentials on a background thread. The negative button calls the cancel closure
     * directly from the click.
     */
    private void requestBasicAuth(@Nonnull String host,
                                  @Nonnull final ExecuteWithParamsOnViewClosure<String,String> execute,
                                  @Nonnull final ExecuteOnViewClosure cancelExecute) {
        if (requestBasicAuthDialog != null && requestBasicAuthDialog.isShowing()) {
            return;
        }

        final View requestBasicAuthView = getActivity().getLayoutInflater().inflate(R.layout.dialog_webview_request_basic_auth, null);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getContext());

        TextView titleTextView = requestBasicAuthView.findViewById(R.id.text_title);
        TextView descriptionTextView = requestBasicAuthView.findViewById(R.id.text_description);
        final TextView usernameTitleEditText = requestBasicAuthView.findViewById(R.id.edittext_username_title);
        final EditText usernameEditText = requestBasicAuthView.findViewById(R.id.edittext_username);
        final TextView passwordTitleEditText = requestBasicAuthView.findViewById(R.id.edittext_password_title);
        final EditText passwordEditText = requestBasicAuthView.findViewById(R.id.edittext_password);
        RelativeLayout positiveButtonRelativeLayout = requestBasicAuthView.findViewById(R.id.relative_positive_button);
        RelativeLayout negativeButtonRelativeLayout = requestBasicAuthView.findViewById(R.id.relative_negative_button);
        TextView positiveButtonTextView = requestBasicAuthView.findViewById(R.id.text_positive_button);
        TextView negativeButtonTextView = requestBasicAuthView.findViewById(R.id.text_negative_button);

        // Field titles float above the fields. On focus the hint is removed and the title is shown
        // in the accent color. On losing focus with an empty field, the title hides and the hint
        // returns. An unfocused title is drawn black.
        final int defaultTitleTextColor = ColorUtils.parseColor("#000000");
        final int accentColor = navigationActor.getAccentColor();
        final String usernameTitleEditTextValue = navigationActor.getActorLocalizedString("BasicAuth", "FieldTitle.Username");
        final String passwordTitleEditTextValue = navigationActor.getActorLocalizedString("BasicAuth", "FieldTitle.Password");

        titleTextView.setText(navigationActor.getActorLocalizedString("BasicAuth", "LoginButton"));
        descriptionTextView.setText(navigationActor.getActorLocalizedString(new String[] {
                        "BasicAuth", "Description" },
                new String[] { host }));
        usernameTitleEditText.setText(usernameTitleEditTextValue);
        passwordTitleEditText.setText(passwordTitleEditTextValue);

        usernameEditText.setHint(usernameTitleEditTextValue);
        passwordEditText.setHint(passwordTitleEditTextValue);

        usernameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    usernameEditText.setHint(null);
                    usernameTitleEditText.setTextColor(accentColor);
                    usernameTitleEditText.setVisibility(View.VISIBLE);
                } else {
                    if (usernameEditText.getText().toString().isEmpty()) {
                        usernameTitleEditText.setVisibility(View.GONE);
                        usernameEditText.setHint(usernameTitleEditTextValue);
                    }
                    usernameTitleEditText.setTextColor(defaultTitleTextColor);
                }
            }
        });

        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordEditText.setHint(null);
                    passwordTitleEditText.setTextColor(accentColor);
                    passwordTitleEditText.setVisibility(View.VISIBLE);
                } else {
                    if (passwordEditText.getText().toString().isEmpty()) {
                        passwordTitleEditText.setVisibility(View.GONE);
                        passwordEditText.setHint(passwordTitleEditTextValue);
                    }
                    passwordTitleEditText.setTextColor(defaultTitleTextColor);
                }
            }
        });

        setEditTextColors(usernameEditText, accentColor);
        setEditTextColors(passwordEditText, accentColor);

        positiveButtonTextView.setText(navigationActor.getActorLocalizedString("BasicAuth", "LoginButton"));
        positiveButtonTextView.setTextColor(accentColor);
        // The dialog is dismissed and the keyboard hidden before the credentials are handed over,
        // so the closure does not run on the UI thread.
        positiveButtonRelativeLayout.setOnClickListener(v -> {
            if (usernameEditText.getText() != null && !usernameEditText.getText().toString().isEmpty() &&
                    passwordEditText.getText() != null && !passwordEditText.getText().toString().isEmpty()) {
                requestBasicAuthDialog.dismiss();
                hideKeyboard();
                ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor,
                        () -> execute.execute(usernameEditText.getText().toString(), passwordEditText.getText().toString()));
            }
        });

        negativeButtonTextView.setText(navigationActor.getActorLocalizedString("BasicAuth", "CancelButton"));
        negativeButtonTextView.setTextColor(accentColor);
        negativeButtonRelativeLayout.setOnClickListener(v -> {
            requestBasicAuthDialog.dismiss();
            hideKeyboard();
            cancelExecute.execute();
        });

        alertBuilder.setView(requestBasicAuthView);
        alertBuilder.create();
        // show() creates and displays the dialog. The stored reference lets the next call detect
        // it and lets the buttons dismiss it.
        requestBasicAuthDialog = alertBuilder.show();
    }

    /**
     * Prepares the add button, which stays hidden until the page asks for it. It then applies
     * WebView settings and bridges, optionally clears session data, and starts the first load.
     */
    private void setUiVariables() {
        floatingActionButtonAdd.setBackgroundTintList(ColorStateList.valueOf(navigationActor.getAccentColor()));
        floatingActionButtonAdd.setVisibility(View.GONE);

        updateJsButtons();

        webBrowserView.getSettings().setSupportZoom(true);
        webBrowserView.getSettings().setBuiltInZoomControls(true);
        webBrowserView.getSettings().setDisplayZoomControls(false);
        webBrowserView.getSettings().setUseWideViewPort(true);
        webBrowserView.getSettings().setLoadWithOverviewMode(true);
        webBrowserView.getSettings().setJavaScriptEnabled(true);
        // QR scanner bridge exposed to the page as "qrScanner". Its result closure hands the
        // scanned text back to the page on the UI thread.
        webBrowserView.addJavascriptInterface(new QRScannerActor(new ExecuteWithParamOnViewClosure<String>() {
            @Override
            public void execute(final String parameter) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Содержимое QR-кода передаётся как экранированная JS-строка
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webBrowserView.evaluateJavascript("qrCodeFromNative(" + JSONObject.quote(parameter) + ");", null);
                        } else {
                            webBrowserView.loadUrl("javascript:qrCodeFromNative(" + JSONObject.quote(parameter) + ");");
                        }
                    }
                });
            }
        }), "qrScanner");

        // This fragment is exposed under three names, garnetec, session and actor, so every
        // @JavascriptInterface method here can be reached through any of them. The actor may add
        // further bridges: each map key is the object, and each value its JavaScript name.
        webBrowserView.addJavascriptInterface(this, "garnetec");
        webBrowserView.addJavascriptInterface(this, "session");
        webBrowserView.addJavascriptInterface(this, "actor");

        if (!navigationActor.getJavascriptInterfaceMap().isEmpty()) {
            for (Map.Entry<Object, String> entry : navigationActor.getJavascriptInterfaceMap().entrySet()) {
                webBrowserView.addJavascriptInterface(entry.getKey(), entry.getValue());
            }
        }

        // DOM storage and the web database are enabled. Before KitKat, an explicit database path
        // under the app's data directory is set.
        webBrowserView.getSettings().setDomStorageEnabled(true);
        webBrowserView.getSettings().setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webBrowserView.getSettings().setDatabasePath("/data/data/" + webBrowserView.getContext().getPackageName() + "/databases/");
        }

        // When the actor asks to clear session info, all cookies are removed before the first
        // load. From Lollipop this is asynchronous, and the callback result is ignored. Form data,
        // cache including disk files, and history are cleared as well.
        if (navigationActor.isClearSessionInfo()) {
            CookieSyncManager.createInstance(getActivity());
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean aBoolean) {
                    }
                });
            } else {
                cookieManager.removeAllCookie();
            }
            webBrowserView.clearFormData();
            webBrowserView.clearCache(true);
            webBrowserView.clearHistory();
        }

        // The first load starts only when a network is connected. Otherwise the shared error
        // dialog flow begins.
        if (isNetworkAvailable(getCurrentActivity())) {
            webBrowserView.loadUrl(navigationActor.getUrl());
        } else {
            // В режиме диалога ошибка показывается с задержкой
            if (isDialogMode()) {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        showError();
                    }
                }, 1000);
            } else {
                showError();
            }
        }
    }

    /**
     * Decides where back and forward controls live. At natural rotation (ROTATION_0) the bottom
     * bar is used and the menu arrows are hidden. At any other rotation the bar and its shadow are
     * hidden and the menu arrows are used. Kiosk mode, or a detached fragment with no context,
     * leaves everything unchanged.
     */
    private void setNavigationView() {
        Context context = getContext();
        if (!navigationActor.isKioskMode() && context != null) {
            int displayRotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation();
            if (displayRotation == Surface.ROTATION_0) {
                if (backwardMenuItem != null && backwardMenuItem.isVisible()) {
                    backwardMenuItem.setVisible(false);
                }

                if (forwardMenuItem != null && forwardMenuItem.isVisible()) {
                    forwardMenuItem.setVisible(false);
                }

                setBottomNavigationView(context);
            } else {
                if (navigationLayout.getVisibility() != View.GONE) {
                    navigationLayout.setVisibility(View.GONE);
                    navigationShadow.setVisibility(View.GONE);
                }

                setMenuNavigationView();
            }
        }
    }

    /**
     * The menu arrows are made visible once either direction is possible, and this method does not
     * hide them again. Each arrow is then enabled or disabled, and its icon alpha set to 255 or 97
     * to match.
     */
    private void setMenuNavigationView() {
        if (webBrowserView.canGoBack() || webBrowserView.canGoForward()) {
            if (backwardMenuItem != null && !backwardMenuItem.isVisible()) {
                backwardMenuItem.setVisible(true);
            }

            if (forwardMenuItem != null && !forwardMenuItem.isVisible()) {
                forwardMenuItem.setVisible(true);
            }
        }

        // Enabled state cannot be applied before onCreateOptionsMenu has found both items.
        if (backwardMenuItem == null || forwardMenuItem == null) {
            return;
        }
        int translucent = 0;
        Drawable iconDrawable = backwardMenuItem.getIcon();
        boolean canPageGoBack = webBrowserView.canGoBack();
        if (canPageGoBack) {
            backwardMenuItem.setEnabled(true);
            translucent = ITEM_ENABLED_ICON_ALPHA;
        } else if (!canPageGoBack) {
            backwardMenuItem.setEnabled(false);
            translucent = ITEM_DISABLED_ICON_ALPHA;
        }
        if (iconDrawable != null) {
            iconDrawable.mutate();
            iconDrawable.setAlpha(translucent);
        }

        translucent = 0;
        iconDrawable = forwardMenuItem.getIcon();
        if(webBrowserView.canGoForward()) {
            forwardMenuItem.setEnabled(true);
            translucent = ITEM_ENABLED_ICON_ALPHA;
        } else if(!webBrowserView.canGoForward()) {
            forwardMenuItem.setEnabled(false);
            translucent = ITEM_DISABLED_ICON_ALPHA;
        }
        if (iconDrawable != null) {
            iconDrawable.mutate();
            iconDrawable.setAlpha(translucent);
        }
    }

    /**
     * The bar is shown the first time going back is possible. The progress frame's bottom margin
     * is then raised so it sits above the bar, at navigation height minus progress-bar height; for
     * example 56 - 4 = 52 px. Enabled state and icon color are written only when they change.
     */
    private void setBottomNavigationView(Context context) {
        if(webBrowserView.canGoBack() && navigationLayout.getVisibility() == View.GONE){
            navigationLayout.setVisibility(View.VISIBLE);
            navigationShadow.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams progressBarLayoutParams = (ViewGroup.MarginLayoutParams)loadingProgressFrame.getLayoutParams();
            progressBarLayoutParams.setMargins(0,0,0, getResources().getDimensionPixelSize(R.dimen.wba_navigation_height)
                    - getResources().getDimensionPixelSize(R.dimen.wba_progress_bar_height));
            loadingProgressFrame.setLayoutParams(progressBarLayoutParams);
        }
        if(webBrowserView.canGoBack() && !backwardLayout.isEnabled()){
            backwardLayout.setEnabled(true);
            backwardIcon.setColorFilter(ContextCompat.getColor(context,
                    R.color.wba_navigation_icon_enabled_color), PorterDuff.Mode.SRC_IN);
        } else if(!webBrowserView.canGoBack() && backwardLayout.isEnabled()){
            backwardLayout.setEnabled(false);
            backwardIcon.setColorFilter(ContextCompat.getColor(context,
                    R.color.wba_navigation_icon_disabled_color), PorterDuff.Mode.SRC_IN);
        }
        if(webBrowserView.canGoForward() && !forwardLayout.isEnabled()){
            forwardLayout.setEnabled(true);
            forwardIcon.setColorFilter(ContextCompat.getColor(context,
                    R.color.wba_navigation_icon_enabled_color), PorterDuff.Mode.SRC_IN);
        } else if(!webBrowserView.canGoForward() && forwardLayout.isEnabled()){
            forwardLayout.setEnabled(false);
            forwardIcon.setColorFilter(ContextCompat.getColor(context,
                    R.color.wba_navigation_icon_disabled_color), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Applies the actor's page-button state. Only types present in the map are touched, and the
     * others keep their current state. A null entry counts as enabled and visible. Send, save and
     * edit get an enabled state and icon alpha. Filter gets or loses an indicator dot, and NEW
     * drives the add button.
     */
    private void updateJsButtons() {
        if (sendMenuItem != null) {
            if (navigationActor.getJsButtons().containsKey(WebBrowserActor.JsButtonTypes.SEND)) {
                WebBrowserActor.JsButtonParams sendParams = navigationActor.getJsButtons().get(WebBrowserActor.JsButtonTypes.SEND);
                int translucent = 0;
                Drawable iconDrawable = sendMenuItem.getIcon();
                boolean isDisabled = (sendParams != null && sendParams.isDisabled());
                boolean isVisible = (sendParams == null || sendParams.isVisible());

                if (isDisabled) {
                    sendMenuItem.setEnabled(false);
                    translucent = ITEM_DISABLED_ICON_ALPHA;
                } else {
                    sendMenuItem.setEnabled(true);
                    translucent = ITEM_ENABLED_ICON_ALPHA;
                }

                if (iconDrawable != null) {
                    iconDrawable.mutate();
                    iconDrawable.setAlpha(translucent);
                }

                if (isVisible) {
                    sendMenuItem.setVisible(true);
                } else {
                    sendMenuItem.setVisible(false);
                }
            }
        }

        if (saveMenuItem != null) {
            if (navigationActor.getJsButtons().containsKey(WebBrowserActor.JsButtonTypes.SAVE)) {
                WebBrowserActor.JsButtonParams saveParams = navigationActor.getJsButtons().get(WebBrowserActor.JsButtonTypes.SAVE);
                int translucent = 0;
                Drawable iconDrawable = saveMenuItem.getIcon();
                boolean isDisabled = (saveParams != null && saveParams.isDisabled());
                boolean isVisible = (saveParams == null || saveParams.isVisible());

                if (isDisabled) {
                    saveMenuItem.setEnabled(false);
                    translucent = ITEM_DISABLED_ICON_ALPHA;
                } else {
                    saveMenuItem.setEnabled(true);
                    translucent = ITEM_ENABLED_ICON_ALPHA;
                }

                if (iconDrawable != null) {
                    iconDrawable.mutate();
                    iconDrawable.setAlpha(translucent);
                }

                if (isVisible) {
                    saveMenuItem.setVisible(true);
                } else {
                    saveMenuItem.setVisible(false);
                }
            }
        }

        if (editMenuItem != null) {
            if (navigationActor.getJsButtons().containsKey(WebBrowserActor.JsButtonTypes.EDIT)) {
                WebBrowserActor.JsButtonParams editParams = navigationActor.getJsButtons().get(WebBrowserActor.JsButtonTypes.EDIT);
                int translucent = 0;
                Drawable iconDrawable = editMenuItem.getIcon();
                boolean isDisabled = (editParams != null && editParams.isDisabled());
                boolean isVisible = (editParams == null || editParams.isVisible());

                if (isDisabled) {
                    editMenuItem.setEnabled(false);
                    translucent = ITEM_DISABLED_ICON_ALPHA;
                } else {
                    editMenuItem.setEnabled(true);
                    translucent = ITEM_ENABLED_ICON_ALPHA;
                }

                if (iconDrawable != null) {
                    iconDrawable.mutate();
                    iconDrawable.setAlpha(translucent);
                }

                if (isVisible) {
                    editMenuItem.setVisible(true);
                } else {
                    editMenuItem.setVisible(false);
                }
            }
        }

        if (filterMenuItem != null) {
            if (navigationActor.getJsButtons().containsKey(WebBrowserActor.JsButtonTypes.FILTER)) {
                WebBrowserActor.JsButtonParams filterParams = navigationActor.getJsButtons().get(WebBrowserActor.JsButtonTypes.FILTER);
                // The filter button has no disabled state. A filtered flag swaps in an icon with
                // an accent dot, and an unfiltered one restores the plain tinted icon.
                boolean isFiltered = (filterParams != null && filterParams.isFiltered());
                boolean isVisible = (filterParams == null || filterParams.isVisible());

                if (isFiltered) {
                    setFilterIconIndicator();
                } else {
                    hideFilterIconIndicator();
                }

                if (isVisible) {
                    filterMenuItem.setVisible(true);
                } else {
                    filterMenuItem.setVisible(false);
                }
            }
        }

        if (floatingActionButtonAdd != null) {
            if (navigationActor.getJsButtons().containsKey(WebBrowserActor.JsButtonTypes.NEW)) {
                WebBrowserActor.JsButtonParams newParams = navigationActor.getJsButtons().get(WebBrowserActor.JsButtonTypes.NEW);
                int translucent = 0;
                boolean isDisabled = (newParams != null && newParams.isDisabled());
                boolean isVisible = (newParams == null || newParams.isVisible());

                if (isDisabled) {
                    floatingActionButtonAdd.setEnabled(false);
                    translucent = ITEM_DISABLED_ICON_ALPHA;
                } else {
                    floatingActionButtonAdd.setEnabled(true);
                    translucent = ITEM_ENABLED_ICON_ALPHA;
                }

                // setImageAlpha fades only the button's icon, so the accent background tint stays
                // fully visible.
                floatingActionButtonAdd.setImageAlpha(translucent);

                if (isVisible) {
                    floatingActionButtonAdd.setVisibility(View.VISIBLE);
                } else {
                    floatingActionButtonAdd.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Draws the filter icon into a bitmap tinted with the panel foreground color, then adds a
     * filled circle in the panel accent color near the top-right corner. The centre is (width -
     * (radius + marginEnd), radius + marginTop); for example, width 72, radius 6, marginEnd 4 and
     * marginTop 4 give (62, 10).
     */
    private void setFilterIconIndicator() {
        if (filterMenuItem == null) {
            return;
        }

        Drawable iconDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_filter_list_white_24dp);
        int tagFilterIndicatorRadius = getResources().getDimensionPixelSize(R.dimen.tag_filter_selected_indicator_radius);
        int tagFilterIndicatorMarginTop = getResources().getDimensionPixelSize(R.dimen.tag_filter_selected_indicator_marginTop);
        int tagFilterIndicatorMarginEnd = getResources().getDimensionPixelSize(R.dimen.tag_filter_selected_indicator_marginEnd);

        Paint circlePaint = new Paint();
        circlePaint.setColor(navigationActor.getPanelAccentColor());
        // Before Lollipop the drawable is wrapped and mutated through DrawableCompat, so the color
        // filter below changes only this copy.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            iconDrawable = DrawableCompat.wrap(iconDrawable).mutate();
        }

        Bitmap bitmap = Bitmap.createBitmap(iconDrawable.getIntrinsicWidth(),
                iconDrawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        iconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        iconDrawable.setColorFilter(new PorterDuffColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN));
        iconDrawable.draw(canvas);

        canvas.drawCircle(bitmap.getWidth() - (tagFilterIndicatorRadius + tagFilterIndicatorMarginEnd),
                tagFilterIndicatorRadius + tagFilterIndicatorMarginTop, tagFilterIndicatorRadius, circlePaint);

        filterMenuItem.setIcon(new BitmapDrawable(getContext().getResources(), bitmap));
    }

    /**
     * Replaces the dotted bitmap with the plain filter icon, tinted with the panel foreground
     * color.
     */
    private void hideFilterIconIndicator() {
        if (filterMenuItem == null) {
            return;
        }

        Drawable iconDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_filter_list_white_24dp);

        iconDrawable.mutate();
        iconDrawable.setColorFilter(navigationActor.getPanelForegroundColor(), PorterDuff.Mode.SRC_IN);

        filterMenuItem.setIcon(iconDrawable);
    }

    /**
     * A background task sends activateFromNative() to the page once per visibility cycle. It is
     * sent only when a client exists, the flag is set, and the current page has finished or
     * failed. The semaphore serializes overlapping calls. Its release runs only when no permit is
     * available.
     */
    private void activateFromNative() {
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {

                try {
                    callActivateFromNativeSemaphore.acquire();
                } catch (InterruptedException e) {
                    GarnetecLogger.logError(TAG, e);
                }

                if (webViewClient != null &&
                        isCallActivateFromNative() &&
                        (webViewClient.isPageLoadingFinished() || webViewClient.isPageLoadingError())) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                webBrowserView.evaluateJavascript("activateFromNative();", null);
                            } else {
                                webBrowserView.loadUrl("javascript:activateFromNative();");
                            }
                        }
                    });
                    // The flag is cleared right after posting, so further visibility events in the
                    // same cycle do not send the call again.
                    setCallActivateFromNative(false);
                }

                if (callActivateFromNativeSemaphore.availablePermits() == 0) {
                    callActivateFromNativeSemaphore.release();
                }

            }
        });
    }

    /**
     * Hands off to the static overload on a background thread, because that overload may block on
     * the semaphore.
     */
    private void showError() {
        final WebBrowserActorView actorView = this;
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                showError(actorView);
            }
        });
    }

    /**
     * Adds the view to the waiting list once. If the dialog is already up, the view just waits for
     * that dialog's answer. Otherwise it marks the dialog as showing and shows a single error
     * dialog, using this view's actor strings. Close dismisses waiting dialog-mode views and shows
     * the fallback panel in the others. Retry reloads each one. Both answers empty the list and
     * clear the flag.
     */
    private synchronized static void showError(WebBrowserActorView actorView) {
        try {
            showErrorSemaphore.acquire();
        } catch (InterruptedException e) {
            GarnetecLogger.logError(TAG, e);
        }

        if (!awaitShowErrorList.contains(actorView)) {
            awaitShowErrorList.add(actorView);
        }

        // The permit is returned in both branches before the dialog is shown, so other views can
        // queue while it is on screen.
        if (isShowError) {
            if (showErrorSemaphore.availablePermits() == 0) {
                showErrorSemaphore.release();
            }
        } else {
            isShowError = true;
            if (showErrorSemaphore.availablePermits() == 0) {
                showErrorSemaphore.release();
            }

            GarnetecIoC.resolve(ApplicationLifecycleManager.class).showError("",
                    actorView.navigationActor.getActorLocalizedString(LOCALIZATION_LOAD_ERROR_MESSAGE_KEY),
                    actorView.navigationActor.getCoreLocalizedString(LOCALIZATION_RETRY_BUTTON_KEY),
                    actorView.navigationActor.getCoreLocalizedString(LOCALIZATION_ALERT_KEY, LOCALIZATION_CLOSE_BUTTON_KEY),
                    true, true, new ErrorDialogButtonClosure() {
                        @Override
                        public void onNegative() {
                            Iterator<WebBrowserActorView> iterator = awaitShowErrorList.iterator();
                            while (iterator.hasNext()) {
                                WebBrowserActorView awaitShowErrorWebBrowserActorView = iterator.next();
                                if (awaitShowErrorWebBrowserActorView.isDialogMode()) {
                                    awaitShowErrorWebBrowserActorView.getCurrentActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            awaitShowErrorWebBrowserActorView.dismissAllowingStateLoss();
                                        }
                                    });
                                } else {
                                    awaitShowErrorWebBrowserActorView.showNetworkErrorPlaceholderClosure.execute();
                                }
                                iterator.remove();
                            }
                            isShowError = false;
                        }

                        @Override
                        public void onPositive() {
                            isShowError = false;
                            Iterator<WebBrowserActorView> iterator = awaitShowErrorList.iterator();
                            while (iterator.hasNext()) {
                                WebBrowserActorView awaitShowErrorWebBrowserActorView = iterator.next();
                                awaitShowErrorWebBrowserActorView.reloadWebViewClosure.execute();
                                iterator.remove();
                            }
                        }
                    });
        }
    }

    /**
     * True only when an active network exists and reports itself connected. A null
     * ConnectivityManager counts as no network.
     */
    private static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Inner client that drives page loads. It keeps the URL of the latest intercepted request,
     * which serves as the page URL for basic-auth caching. It also tracks whether the current load
     * may still raise the error dialog. pageLoadingError and pageErrorCode are inherited from
     * ExtendedWebViewClient.
     */
    private class WebViewClient extends ExtendedWebViewClient {

        private String loadingUrl = "";
        /**
         * Armed at each page start. It is cleared once an error has been handled, or when a load
         * is stopped on purpose for a download.
         */
        private boolean showErrorOnPageFinished = false;

        /**
         * The request-based overload delegates to the string overload, so both code paths share
         * the same logic.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return this.shouldInterceptRequest(view, request.getUrl().toString());
        }

        /**
         * Runs for each resource request, off the UI thread. Only when downloads are allowed and
         * the URL is the start URL or the requested URL does it map the extension to a MIME type.
         * Anything other than text/html, text/plain or application/json is downloaded, and the
         * page is then left. For example, ".../report.pdf" gives "pdf", then application/pdf, so
         * the file is downloaded. Returning null lets the WebView perform the request itself.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Reset for every request, so an earlier abort does not suppress the next page.
            doNotLoadPage = false;
            loadingUrl = url;
            if (navigationActor.isAllowDownloadFiles() &&
                    (decodeUrl(navigationActor.getUrl()).equals(decodeUrl(url)) ||
                    (requestedUrl != null && requestedUrl.equals(url)))) {
                GarnetecLogger.logInfo(TAG, "ShouldInterceptRequest, url:" + url);
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                if (extension != null) {
                    String mimeType = null;
                    if (!extension.isEmpty()) {
                        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    }
                    if (mimeType != null && !mimeType.equals("text/html") && !mimeType.equals("text/plain") && !mimeType.equals("application/json")) {
                        GarnetecLogger.logInfo(TAG, "File detected bu url, request stop load page and close webview, url:" + url);
                        doNotLoadPage = true;
                        String fileName = URLUtil.guessFileName(url, null, mimeType);
                        DownloadUtils.download(getActivity(), url, fileName, null, true, mimeType, false);
                        // WebView methods must run on the UI thread, so the close step is posted
                        // there from a background task.
                        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
                            @Override
                            public void run() {
                                getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showErrorOnPageFinished = false;
                                        webBrowserView.stopLoading();
                                        GarnetecLogger.logInfo(TAG, "Try close webview:" + url);
                                        if (webBrowserView.canGoBack()) {
                                            GarnetecLogger.logInfo(TAG, "webview go back");
                                            webBrowserView.goBack();
                                        } else if (isDialogMode()) {
                                            // Unlike tryCloseWba, only the start URL dismisses the
                                            // dialog here.
                                            if (decodeUrl(navigationActor.getUrl()).equals(decodeUrl(url))) {
                                                GarnetecLogger.logInfo(TAG, "webview dismiss");
                                                dismissAllowingStateLoss();
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }
            return null;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * Each page start arms error reporting, resets the URL pair, sends any deferred analytics
         * once, and shows the progress frame.
         */
        @Override
        protected void onPageLoadingStarted(WebView webView, String url) {
            showErrorOnPageFinished = true;
            requestedUrl = url;
            lastLoadedUrl = null;
            Uri.parse(navigationActor.getUrl());
            GarnetecLogger.logInfo(TAG, "onPageLoadingStarted, url:" + url);
            if (isSendOpenScreenAfterLoad()) {
                analyticsSendOpenScreen();
                setSendOpenScreenAfterLoad(false);
            }
            loadingProgressFrame.setVisibility(View.VISIBLE);

        }

        /**
         * The scheme comes from UrlResolver's registered protocols. For null, http or https,
         * intent and market links are handed to UrlResolver and false is returned, while plain web
         * links return true. Any other scheme is opened through UrlResolver and returns false.
         */
        @Override
        protected boolean onOverrideUrlLoading(WebView webView, String url) {
            requestedUrl = url;
            lastLoadedUrl = null;
            String protocol = UrlResolver.getRegisteredProtocol(url);
            GarnetecLogger.logInfo(TAG, "OnOverrideUrlLoading, url:" + url);
            if (protocol == null || protocol.equals("http") || protocol.equals("https")) {
                if (UrlResolver.isIntentProtocol(url)) {
                    UrlResolver.openRequiredIntent(url);
                    return false;
                } else if (UrlResolver.isMarketProtocol(url)) {
                    UrlResolver.openRequiredMarket(url);
                    return false;
                }
                return true;
            } else {
                UrlResolver.openUrl(url);
                return false;
            }
        }

        /**
         * On finish, the URL is recorded and progress hidden, and the rest is skipped if the load
         * was aborted. Session JSON is then pushed when sharing is on, both URLs are trusted, and
         * the load did not fail with ERROR_IO. A render-process crash attaches a new client. Other
         * errors, except connect, IO and redirect loop, show the shared dialog at most once per
         * load.
         */
        @Override
        protected void onPageLoadingFinished(WebView webView, String url) {
            requestedUrl = null;
            lastLoadedUrl = url;
            loadingProgressFrame.setVisibility(View.GONE);
            GarnetecLogger.logInfo(TAG, "onPageLoadingFinished, url:" + url);
            if (doNotLoadPage) {
                GarnetecLogger.logInfo(TAG, "page loading aborted, return");
                doNotLoadPage = false;
                showErrorOnPageFinished = false;
                return;
            }

            if (navigationActor.isShareSessionInfo() && isTrustedUrl() && isTrustedUrl(url) &&
                    (!pageLoadingError ||
                            pageErrorCode != android.webkit.WebViewClient.ERROR_IO)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webBrowserView.evaluateJavascript("sessionFromNative('" +
                            navigationActor.getSessionFromNativeJson() + "');", null);
                } else {
                    webBrowserView.loadUrl("javascript:sessionFromNative('" +
                            navigationActor.getSessionFromNativeJson() + "');");
                }
            }

            if (pageLoadingError) {
                if (pageErrorCode == ExtendedWebViewClient.RENDER_PROCESS_GONE) {
                    setWebViewClient();
                } else if (pageErrorCode != android.webkit.WebViewClient.ERROR_CONNECT &&
                        pageErrorCode != android.webkit.WebViewClient.ERROR_IO &&
                        pageErrorCode != android.webkit.WebViewClient.ERROR_REDIRECT_LOOP &&
                        showErrorOnPageFinished) {
                    showError();
                }
                showErrorOnPageFinished = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Navigation controls are rebuilt after each finished page, so the arrows follow the
            // history.
            setNavigationView();
        }

        /**
         * The challenge is answered from the cache or the dialog, using loadingUrl as the page
         * URL. Null or empty credentials mark the page as not to load, stop loading and cancel the
         * challenge. Otherwise the handler proceeds with the credentials.
         */
        @Override
        public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, String host, String realm) {
            getCachedOrRequestBasicAuth(loadingUrl, host, realm, (username, password) -> {
                if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
                    doNotLoadPage = true;
                    webBrowserView.stopLoading();
                    handler.cancel();
                } else {
                    handler.proceed(username, password);
                }
            });
        }

        /**
         * Lets tryCloseWba switch off error reporting for a load it stops on purpose.
         */
        public void setShowErrorOnPageFinished(boolean showErrorOnPageFinished) {
            this.showErrorOnPageFinished = showErrorOnPageFinished;
        }
    }

    private void setLastBasicAuth(WebviewBasicAuthentication lastBasicAuth) {
        this.lastBasicAuth = lastBasicAuth;
    }

    /**
     * Checks whether the actor's start URL is on a trusted host.
     */
    private boolean isTrustedUrl() {
        return isTrustedUrl(navigationActor.getUrl());
    }

    private boolean isTrustedUrl(String urlString) {
        boolean isTrustedUrl = false;

        if (urlString != null && !urlString.isEmpty()) {
            URL url = null;
            try {
                url = new URL(urlString);
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
            for (String trustedHost : ExternalAppsManager.getInstance().getTrustedHosts()) {
                if (((url != null) && url.getHost().equalsIgnoreCase(trustedHost)) ||
                        url == null && (urlString.toLowerCase().startsWith(trustedHost.toLowerCase()) ||
                                urlString.toLowerCase().startsWith("http://" + trustedHost.toLowerCase()) ||
                                urlString.toLowerCase().startsWith("https://" + trustedHost.toLowerCase()))) {
                    isTrustedUrl = true;
                    break;
                }
            }
        }

        return isTrustedUrl;
    }
}
