/*
 * Displays a page's HTML body with its configuration CSS inside a WebView and connects that page
 * to the native side. View creation wires the UI, registers the actor's collection-loaded closure
 * and prepares the WebView. When the actor reports its collection loaded, the closure sets the
 * toolbar title and loads the HTML on the UI thread. When the WebView finishes a load, the client
 * hides the progress frame, pushes the session JSON and the configured message to the page, and
 * activates it. An optional toolbar button sends the actor's button message, and links with
 * special schemes are passed to UrlResolver.
 */
package com.garnetec.core.mvna.actorviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garnetec.core.R;
import com.garnetec.core.controls.webview.ExtendedWebViewClient;
import com.garnetec.core.mvna.actorviews.base.BaseHtmlPageActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.navigationactors.HtmlPageActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows an HtmlPageItem in a WebView with the configuration's CSS. When the page has loaded it gets
 * the session (sessionFromNative), the configured message (messageFromNative) and is activated; the
 * optional toolbar button sends its message to the page.
 */
public class HtmlPageActorView extends BaseHtmlPageActorView<HtmlPageActor> {
    /**
     * Log tag used when a page finishes loading with an error.
     */
    private static final String TAG = HtmlPageActorView.class.getSimpleName();
    /**
     * Localization key for the toolbar button's title.
     */
    private static final String LOCALIZATION_BUTTON_KEY = "Button";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_html_page_actor, container, false);
        setCurrentActivity(getActivity());
        getUiVariables(view);
        setUiValues();
        setNavigationActorClosures();
        // Armed here so that the open-screen analytics event is sent once, on the first collection
        // load, where the closure clears it again.
        setSendOpenScreenAfterLoad(true);
        prepareWebView();
        // The options menu is requested only when the actor has a button message;
        // onCreateOptionsMenu checks the same condition again.
        setHasOptionsMenu(navigationActor.getButtonMessage() != null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar();
    }

    @Override
    protected void setToolbar() {
        // With the bar hidden, the internal toolbar, if there is one, is gone and the base toolbar
        // setup is skipped entirely.
        if (navigationActor.isBarHidden()) {
            if (getCurrentInternalToolbar() != null) {
                getCurrentInternalToolbar().setVisibility(View.GONE);
            }
            return;
        }
        super.setToolbar();
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getPageTitle();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears whatever the menu already holds, including anything the super call added, so at
        // most this screen's single button is shown.
        menu.clear();
        if (navigationActor.getButtonMessage() == null) {
            return;
        }
        inflater.inflate(R.menu.menu_html_page, menu);
        MenuItem buttonItem = menu.findItem(R.id.menu_html_page_button);
        buttonItem.setTitle(navigationActor.getActorLocalizedString(LOCALIZATION_BUTTON_KEY));
        // The icon is looked up by name as a drawable in the app's package; a null name or an
        // unknown name gives 0, and the item then keeps the icon from its menu resource.
        int iconId = navigationActor.getButtonIcon() != null
                ? getResources().getIdentifier(navigationActor.getButtonIcon(), "drawable", requireContext().getPackageName())
                : 0;
        if (iconId != 0) {
            buttonItem.setIcon(iconId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_html_page_button) {
            messageFromNative(navigationActor.getButtonMessage());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void prepareWebView() {
        super.prepareWebView();
        // JavaScript is switched on for the page; zoom follows the actor's flag, with pinch zoom
        // available but no on-screen zoom buttons.
        webHtmlView.getSettings().setJavaScriptEnabled(true);
        webHtmlView.getSettings().setSupportZoom(navigationActor.isZoomEnabled());
        webHtmlView.getSettings().setBuiltInZoomControls(navigationActor.isZoomEnabled());
        webHtmlView.getSettings().setDisplayZoomControls(false);
    }

    @Override
    protected void setWebViewClient() {
        webHtmlView.setWebViewClient(new ExtendedWebViewClient() {
            @Override
            protected void onPageLoadingFinished(WebView view, String url) {
                // After the render process is gone, a fresh client is installed and this load
                // skips the session, message and activation steps.
                if (pageLoadingError && pageErrorCode == RENDER_PROCESS_GONE) {
                    setWebViewClient();
                    return;
                }
                // Other load errors are only logged; the page is still given the session and
                // message below.
                if (pageLoadingError) {
                    GarnetecLogger.logInfo(TAG, "onPageLoadingFinished with pageLoadingError url:" + url + " pageErrorDescription:" + pageErrorDescription);
                }
                loadingProgressFrame.setVisibility(View.GONE);
                sessionFromNative(navigationActor.getSessionFromNativeJson());
                messageFromNative(navigationActor.getMessageFromNative());
                activateFromNative();
            }

            @Override
            protected boolean onOverrideUrlLoading(WebView view, String url) {
                // Registered app protocols, intent URLs and market URLs are opened through
                // UrlResolver and report false; any other URL reports true to
                // ExtendedWebViewClient.
                if (UrlResolver.getRegisteredProtocol(url) != null) {
                    UrlResolver.openUrl(url);
                    return false;
                } else if (UrlResolver.isIntentProtocol(url)) {
                    UrlResolver.openRequiredIntent(url);
                    return false;
                } else if (UrlResolver.isMarketProtocol(url)) {
                    UrlResolver.openRequiredMarket(url);
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    protected void loadCollectionData() {
        // Loading is delegated to the actor, whose completion arrives through
        // onCollectionLoadedClosure.
        navigationActor.loadCollectionData();
    }

    @Override
    protected void setNavigationActorClosures() {
        super.setNavigationActorClosures();
        navigationActor.setOnCollectionLoadedClosure(onCollectionLoadedClosure);
    }

    @Override
    protected void removeNavigationActorClosures() {
        super.removeNavigationActorClosures();
        // Drops the reference so the actor no longer calls back into this view.
        navigationActor.setOnCollectionLoadedClosure(null);
    }

    /**
     * The actor may call this off the UI thread, so the work is posted; it does nothing when the
     * fragment has no view any more.
     */
    private final ExecuteOnViewClosure onCollectionLoadedClosure = new ExecuteOnViewClosure() {
        @Override
        public void execute() {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getView() == null) {
                        return;
                    }
                    setToolbarTitle();
                    setWebViewContent(navigationActor.getPageHtmlBody(), navigationActor.getConfigurationCss(), true);
                    if (isSendOpenScreenAfterLoad()) {
                        analyticsSendOpenScreen();
                        setSendOpenScreenAfterLoad(false);
                    }
                }
            });
        }
    };

    @Nonnull
    @Override
    protected String getScreenTitle() {
        // Falls back to an empty string so the non-null contract holds when the actor has no page
        // title.
        String title = getToolbarTitle();
        return title != null ? title : "";
    }
}
