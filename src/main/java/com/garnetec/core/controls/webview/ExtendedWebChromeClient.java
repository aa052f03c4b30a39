/*
 * Passes a page's fullscreen view to its owner through the show closure, and keeps the platform
 * callback until onHideCustomView runs the hide closure and then reports the exit to the page
 * through that callback.
 */
package com.garnetec.core.controls.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;

import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;

import javax.annotation.Nullable;

/**
 * WebChromeClient that hands the page's fullscreen view (e.g. a video) to its owner through
 * closures and tells the page when the owner left fullscreen.
 */
public class ExtendedWebChromeClient extends WebChromeClient {
    private final Context context;
    private ExecuteWithParamOnViewClosure<View> onShowCustomViewClosure;
    private ExecuteOnViewClosure onHideCustomViewClosure;
    /**
     * Held from an accepted onShowCustomView until onHideCustomView uses it; null at all other
     * times.
     */
    private CustomViewCallback customViewCallback;

    public ExtendedWebChromeClient(Context context) {
        this.context = context;
    }

    public void setOnShowCustomViewClosure(@Nullable ExecuteWithParamOnViewClosure<View> onShowCustomViewClosure) {
        this.onShowCustomViewClosure = onShowCustomViewClosure;
    }

    public void setOnHideCustomViewClosure(@Nullable ExecuteOnViewClosure onHideCustomViewClosure) {
        this.onHideCustomViewClosure = onHideCustomViewClosure;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // With no show closure, fullscreen is refused at once, so the page is told its view is
        // already gone.
        if (onShowCustomViewClosure == null) {
            callback.onCustomViewHidden();
            return;
        }
        customViewCallback = callback;
        onShowCustomViewClosure.execute(view);
    }

    @Override
    public void onHideCustomView() {
        if (onHideCustomViewClosure != null) {
            onHideCustomViewClosure.execute();
        }
        // Skipped when no view was accepted; cleared afterwards so a second hide does not report
        // to the page again.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }
}
