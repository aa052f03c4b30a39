/*
 * Scans QR codes with android.hardware.Camera and ZXing, or hosts a web page that asks for scans.
 * onCreateView picks the mode: a native actor, or a web actor whose page is already registered in
 * pageCodeClosures, gets the camera; otherwise the page is loaded into the WebView and a code
 * closure for it is registered under the actor. In camera mode onResume opens the camera,
 * requesting permission first if needed. Preview frames are decoded one at a time on a background
 * thread, and the first hit goes to the actor and to any waiting page before the camera is
 * released and the dialog is dismissed. onPause always releases the camera, so onResume reopens
 * it.
 */
package com.garnetec.core.mvna.actorviews;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.garnetec.core.R;
import com.garnetec.core.mvna.actorviews.base.BaseDialogModeActorView;
import com.garnetec.core.mvna.interfaces.ExecuteOnViewClosure;
import com.garnetec.core.mvna.interfaces.ExecuteWithParamOnViewClosure;
import com.garnetec.core.mvna.navigationactors.QRScannerActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.ThreadExecutorManager;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * QR scanner screen. A scanner actor made in code (native mode) shows the camera at once and hands
 * each code to the actor. A configured actor (web mode) shows its page (url, or the HTML page of
 * schemaId + objectId) with the actor as the page's "qrScanner" interface: the page's
 * postMessage("scan") presents the actor again, which opens this view in camera mode, and the
 * detected code goes back to the page through its qrCodeFromNative function.
 * Camera frames are decoded with ZXing; the screen closes getDelayAfterScan() ms after a code.
 */
public class QRScannerActorView extends BaseDialogModeActorView<QRScannerActor> {

    private static final String TAG = "QRScannerActorView";
    /**
     * The actor is exposed to page JavaScript under this name; the interface is added or removed
     * again on each navigation, depending on the origin.
     */
    private static final String JS_INTERFACE_NAME = "qrScanner";
    /**
     * Base for the page built in HPA mode, so relative paths in it resolve against the app's
     * assets; isPageOrigin accepts file: and about:blank URLs in that mode.
     */
    private static final String BASE_URL = "file:///android_asset/";
    /**
     * Links the request made in onResume to its answer in onRequestPermissionsResult; results for
     * other request codes are ignored here.
     */
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 697;

    /**
     * The pages waiting for a code, by the web-mode actor that shows them; the camera view of the
     * same actor hands its code to the page through them.
     */
    private static final Map<QRScannerActor, ExecuteWithParamOnViewClosure<String>> pageCodeClosures =
            Collections.synchronizedMap(new WeakHashMap<QRScannerActor, ExecuteWithParamOnViewClosure<String>>());

    private WebView webView;
    private View cameraLayout;
    private SurfaceView cameraPreview;
    private ImageView closeButton;

    /**
     * Set once per view in onCreateView; it decides whether onResume opens the camera and whether
     * removeNavigationActorClosures clears the page entries.
     */
    private boolean cameraMode;
    @Nullable
    private Camera camera;
    /**
     * The preview callback thread and the decode thread both touch these flags, hence volatile.
     * decoding allows at most one frame in flight, and codeDetected stops all decoding and camera
     * reopening after the first hit.
     */
    private volatile boolean decoding = false;
    private volatile boolean codeDetected = false;
    /**
     * One reader serves every frame; that works because decoding allows only one decode at a time,
     * and reset() runs after each one.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Used to return to the UI thread from the decode thread and from the actor's callbacks.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog gets no frame and uses the app's base theme.
        setStyle(STYLE_NO_FRAME, R.style.GarnetecBaseTheme);
        // The hints limit ZXing to QR codes and ask for a slower, more thorough search of each
        // frame; they are set once because the reader is reused.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_qr_scanner_actor, container, false);
        // Dialog mode follows whether the fragment was shown as a dialog.
        setIsDialogMode(getDialog() != null);
        // A web-mode actor whose page is already shown presents itself for the camera.
        cameraMode = !navigationActor.isShowWebviewMode() || pageCodeClosures.containsKey(navigationActor);

        getUiVariables(rootView);
        setToolbar();
        setToolbarTitle();
        if (cameraMode) {
            webView.setVisibility(View.GONE);
            cameraLayout.setVisibility(View.VISIBLE);
            // The close button appears only when the actor enables it; allowing state loss lets
            // the dismiss work even after the state has been saved.
            closeButton.setVisibility(navigationActor.getCloseButtonEnabled() ? View.VISIBLE : View.GONE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                }
            });
        } else {
            cameraLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // Only the page view registers, so the later camera view of the same actor finds the
            // entry and opens in camera mode.
            setNavigationActorClosures();
            showPage();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // camera == null avoids a second open when a permission grant has already started the
        // camera before onResume. codeDetected keeps a finished scan from reopening the camera
        // during its dismiss delay.
        if (cameraMode && camera == null && !codeDetected) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onPause() {
        // Released before the super call on every pause, so the device is freed while the screen
        // is away and reopened in onResume.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            // A denied request, or a cancelled one with empty grantResults, closes the scanner
            // instead of leaving a dead preview.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    protected void getUiVariables(@Nonnull View rootView) {
        super.getUiVariables(rootView);
        webView = rootView.findViewById(R.id.web_qr_scanner_view);
        cameraLayout = rootView.findViewById(R.id.relative_qr_camera);
        cameraPreview = rootView.findViewById(R.id.surface_qr_camera_preview);
        closeButton = rootView.findViewById(R.id.image_qr_close_button);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void showPage() {
        // JavaScript and DOM storage are enabled for the page, and the interface is attached at
        // once for the first load; after that shouldOverrideUrlLoading adds or removes it per
        // navigation.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(navigationActor, JS_INTERFACE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only pages of the configured origin get the scanner interface.
                if (isPageOrigin(url)) {
                    view.addJavascriptInterface(navigationActor, JS_INTERFACE_NAME);
                } else {
                    view.removeJavascriptInterface(JS_INTERFACE_NAME);
                }
                // Returning false lets the WebView load every URL itself; only the interface
                // changes.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isPageOrigin(url)) {
                    return;
                }
                // After a page of the configured origin finishes loading, sessionFromNative is
                // called with the actor's session JSON if the page defines that function; other
                // pages get nothing.
                view.evaluateJavascript("if (typeof sessionFromNative === 'function') { sessionFromNative("
                        + navigationActor.getSessionFromNativeJson() + "); }", null);
            }
        });
        // HPA mode builds the page from the actor's collection instead of a URL. The closure is
        // set before loadCollectionData so a quick load is not missed, and it posts to the main
        // thread because the actor may call it from another thread.
        if (navigationActor.isWebviewHpaMode()) {
            navigationActor.setOnCollectionLoadedClosure(new ExecuteOnViewClosure() {
                @Override
                public void execute() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The view may be gone by the time the data arrives, and a null body
                            // loads nothing.
                            if (navigationActor.getPageHtmlBody() != null && getView() != null) {
                                String css = navigationActor.getConfigurationCss();
                                // The configuration CSS (empty when null) goes into the head with
                                // a device-width viewport, and the actor's body HTML is inserted
                                // as it is.
                                String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                                        + "<style>" + (css != null ? css : "") + "</style></head><body>"
                                        + navigationActor.getPageHtmlBody() + "</body></html>";
                                webView.loadDataWithBaseURL(BASE_URL, html, "text/html", "UTF-8", null);
                            }
                        }
                    });
                }
            });
            navigationActor.loadCollectionData();
        } else if (navigationActor.getUrl() != null) {
            // With neither HPA mode nor a URL, the WebView stays blank.
            webView.loadUrl(navigationActor.getUrl());
        }
    }

    private boolean isPageOrigin(@Nullable String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        if (navigationActor.isWebviewHpaMode()) {
            return "file".equals(target.getScheme()) || "about:blank".equals(url);
        }
        String pageUrl = navigationActor.getUrl();
        if (pageUrl == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        if (page.getHost() == null) {
            return page.getScheme() != null && page.getScheme().equals(target.getScheme());
        }
        return page.getHost().equalsIgnoreCase(target.getHost());
    }

    private void startCamera() {
        // The actor's choice picks front or back; findCamera falls back to the first camera if
        // none faces that way.
        int cameraId = findCamera(navigationActor.getSelectedCamera() == QRScannerActor.CameraPosition.front
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        // findCamera returns -1 only when the device reports no camera at all; the preview then
        // stays empty and nothing is decoded.
        if (cameraId < 0) {
            GarnetecLogger.logError(TAG, "No camera");
            return;
        }
        try {
            camera = Camera.open(cameraId);
            // The 90-degree turn affects only the shown preview, not the frame bytes passed to
            // decodeFrame.
            camera.setDisplayOrientation(90);
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera frameCamera) {
                    decodeFrame(data, frameCamera);
                }
            });
            SurfaceHolder holder = cameraPreview.getHolder();
            // If the surface already exists it is attached now; otherwise surfaceCallback attaches
            // it once it is created. The callback is added in both cases and removed in
            // releaseCamera.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                camera.setPreviewDisplay(holder);
            }
            holder.addCallback(surfaceCallback);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            GarnetecLogger.logError(TAG, e);
            releaseCamera();
        }
    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // A surface created after releaseCamera finds camera null and does nothing.
            if (camera != null) {
                try {
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (IOException e) {
                    GarnetecLogger.logError(TAG, e);
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };

    /**
     * Returns the first camera with the wanted facing, else the first camera seen, else -1; for
     * example, asking for the front camera on a device with only a back camera returns 0.
     */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int fallback = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
            if (fallback < 0) {
                fallback = i;
            }
        }
        return fallback;
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview callback is cleared before stopPreview and release so that no frame
            // arrives for a released camera, and the field is nulled so that onResume reopens it.
            cameraPreview.getHolder().removeCallback(surfaceCallback);
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Decodes one NV21 preview frame off the UI thread; frames that arrive meanwhile are skipped.
     */
    private void decodeFrame(@Nonnull final byte[] data, @Nonnull Camera frameCamera) {
        // Frames that arrive while another is decoding, or after a hit, are dropped rather than
        // queued.
        if (decoding || codeDetected) {
            return;
        }
        decoding = true;
        // The size is read on the callback thread before the bytes are handed off. The whole frame
        // is the crop window, and the luminance source reads only the Y plane of the NV21 data.
        final Camera.Size size = frameCamera.getParameters().getPreviewSize();
        ThreadExecutorManager.getInstance().submitBackgroundThread(navigationActor, new Runnable() {
            @Override
            public void run() {
                try {
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                            0, 0, size.width, size.height, false);
                    Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                    // decodeWithState throws when the frame holds no readable code, so
                    // onCodeDetected is reached only on success.
                    onCodeDetected(result.getText());
                } catch (ReaderException | IllegalArgumentException e) {
                    // No code in this frame.
                } finally {
                    // reset runs after every attempt, found or not, before decoding is cleared to
                    // let the next frame in.
                    reader.reset();
                    decoding = false;
                }
            }
        });
    }

    /**
     * Runs on the decode thread. The actor gets the code first, then any page registered under the
     * same actor. Releasing the camera and the delayed dismiss are posted to the main thread.
     */
    private void onCodeDetected(@Nonnull final String code) {
        // Set first so that frames already arriving stop at decodeFrame's check.
        codeDetected = true;
        navigationActor.barCodeDetected(code);
        ExecuteWithParamOnViewClosure<String> pageClosure = pageCodeClosures.get(navigationActor);
        if (pageClosure != null) {
            pageClosure.execute(code);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                releaseCamera();
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissAllowingStateLoss();
                    }
                }, navigationActor.getDelayAfterScan());
            }
        });
    }

    @Override
    protected void setNavigationActorClosures() {
        // The closure is stored in a static map keyed by the actor, so another instance of this
        // view, the camera one, can reach this page; the weak keys drop the entry once the actor
        // is no longer referenced.
        pageCodeClosures.put(navigationActor, new ExecuteWithParamOnViewClosure<String>() {
            @Override
            public void execute(final String code) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            // JsonPrimitive turns the code into a quoted, escaped string literal,
                            // so a scanned code containing quotes or backslashes stays inside the
                            // argument; for example, a"b becomes "a\"b".
                            webView.evaluateJavascript("qrCodeFromNative(" + new JsonPrimitive(code) + ");", null);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void removeNavigationActorClosures() {
        // The camera view of a web-mode actor leaves the page's closures in place.
        if (!cameraMode) {
            pageCodeClosures.remove(navigationActor);
            navigationActor.setOnCollectionLoadedClosure(null);
        }
    }

    @Nonnull
    @Override
    protected String getScreenTitle() {
        return "QR-сканер";
    }

    @Nullable
    @Override
    protected String getToolbarTitle() {
        return navigationActor.getTitle();
    }
}
