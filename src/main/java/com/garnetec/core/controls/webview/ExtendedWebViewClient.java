package com.garnetec.core.controls.webview;

import android.graphics.Bitmap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

import javax.annotation.Nullable;

/**
 * WebViewClient that reduces the platform callbacks to three overridables: onPageLoadingStarted,
 * onPageLoadingFinished and onOverrideUrlLoading. A main-frame error is kept in pageLoadingError,
 * pageErrorCode and pageErrorDescription until the next page starts; a crashed renderer is reported
 * as a finished page with the code RENDER_PROCESS_GONE (-555), so the owner can install a new client.
 * After destroy() the client ignores further callbacks.
 */
public abstract class ExtendedWebViewClient extends WebViewClient {
    public static final int RENDER_PROCESS_GONE = -555;

    protected boolean pageLoadingError = false;
    protected int pageErrorCode = 0;
    protected String pageErrorDescription = null;
    private boolean pageLoadingFinished = false;
    private boolean destroyed = false;

    protected void onPageLoadingStarted(WebView view, String url) {
    }

    protected void onPageLoadingFinished(WebView view, String url) {
    }

    /**
     * Returns true when the WebView itself should load the url, false when the owner handled it.
     */
    protected boolean onOverrideUrlLoading(WebView view, String url) {
        return true;
    }

    /**
     * Detaches the client from its owner: callbacks that arrive after this are ignored.
     */
    public void destroy() {
        destroyed = true;
    }

    /**
     * The url with its %-escapes decoded (to compare urls however they were escaped); the url
     * itself when it cannot be decoded.
     */
    @Nullable
    public String decodeUrl(@Nullable String url) {
        if (url == null) {
            return null;
        }
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    public boolean isPageLoadingError() {
        return pageLoadingError;
    }

    public boolean isPageLoadingFinished() {
        return pageLoadingFinished;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (destroyed) {
            return;
        }
        pageLoadingError = false;
        pageErrorCode = 0;
        pageErrorDescription = null;
        pageLoadingFinished = false;
        onPageLoadingStarted(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (destroyed) {
            return;
        }
        pageLoadingFinished = true;
        onPageLoadingFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return !onOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        pageLoadingError = true;
        pageErrorCode = errorCode;
        pageErrorDescription = description;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (destroyed) {
            return true;
        }
        pageLoadingError = true;
        pageErrorCode = RENDER_PROCESS_GONE;
        pageErrorDescription = "render process gone";
        pageLoadingFinished = true;
        onPageLoadingFinished(view, view.getUrl());
        return true;
    }
}
