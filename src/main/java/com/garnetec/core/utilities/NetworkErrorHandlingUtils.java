/*
 * Turns network failures into host UI through the ApplicationLifecycleManager resolved from
 * GarnetecIoC on each call; when none is registered, the error is logged and nothing is shown.
 * Passing messages go to a toast, throttled by the lastIgnorableErrorTime of the one lazily
 * created instance. Blocking failures open an error dialog: its retry press is moved to a
 * background thread before the caller's closure runs, and its optional report button shares the
 * request and response as plain text. The token error dialog ends in a logout.
 */
package com.garnetec.core.utilities;

import android.content.Intent;
import android.widget.Toast;

import com.garnetec.core.authentication.AuthenticationManager;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.ErrorDialogButtonClosure;
import com.garnetec.core.mvna.interfaces.ErrorDialogWithReportButtonClosure;
import com.garnetec.core.sal.RestServiceRequest;
import com.garnetec.core.sal.dto.RestServiceRequestResult;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows network errors through the host: a toast for errors the user can ignore, a dialog with
 * retry (and a report button that shares the request and its result) for the others, and the
 * token error that leads to a new login.
 */
public final class NetworkErrorHandlingUtils {
    /**
     * Names the log entry written when no host is registered.
     */
    private static final String TAG = "NetworkErrorHandling";

    /**
     * LocalizationManager joins keys with dots, so NetworkCriticalError and RepeatButton read the
     * text "NetworkCriticalError.RepeatButton".
     */
    private static final String LOCALIZATION_ALERT_ERROR_TITLE_KEY = "Alert.ErrorTitle";
    private static final String LOCALIZATION_ALERT_CLOSE_BUTTON_KEY = "Alert.CloseButton";
    private static final String LOCALIZATION_NETWORK_ERROR_KEY = "NetworkError";
    private static final String LOCALIZATION_NETWORK_CRITICAL_ERROR_KEY = "NetworkCriticalError";
    private static final String LOCALIZATION_SOCKET_ERROR_KEY = "SocketError";
    private static final String LOCALIZATION_TOKEN_ERROR_KEY = "TokenError";
    private static final String LOCALIZATION_MESSAGE_KEY = "Message";
    private static final String LOCALIZATION_REPEAT_BUTTON_KEY = "RepeatButton";
    private static final String LOCALIZATION_CANCEL_BUTTON_KEY = "CancelButton";
    private static final String LOCALIZATION_REPORT_BUTTON_KEY = "ReportButton";
    private static final String LOCALIZATION_LOGIN_BUTTON_KEY = "LoginButton";

    /**
     * Ignorable errors within this time of the last one shown are not shown again.
     */
    private static final long IGNORABLE_ERROR_INTERVAL_MS = 5000;

    /**
     * Created by the first getInstance under the class lock; the throttle time lives in it, so all
     * callers share one window.
     */
    private static NetworkErrorHandlingUtils instance;
    /**
     * Starts at 0, so the first toast is always shown.
     */
    private long lastIgnorableErrorTime;

    private NetworkErrorHandlingUtils() {
    }

    @Nonnull
    public static synchronized NetworkErrorHandlingUtils getInstance() {
        if (instance == null) {
            instance = new NetworkErrorHandlingUtils();
        }
        return instance;
    }

    public void showNetworkError() {
        showNetworkError(LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_ERROR_KEY, LOCALIZATION_MESSAGE_KEY));
    }

    /**
     * A toast with the message.
     */
    public synchronized void showNetworkError(@Nullable String message) {
        // With the 5000 ms window, an error at 10.000 s is shown, one at 12.000 s is dropped, and
        // one at 15.000 s is shown again; dropped errors do not move the window.
        long now = System.currentTimeMillis();
        if (now - lastIgnorableErrorTime < IGNORABLE_ERROR_INTERVAL_MS) {
            return;
        }
        // The time is stored before the host and message checks, so a toast skipped for a missing
        // host or a null message still starts the window.
        lastIgnorableErrorTime = now;
        ApplicationLifecycleManager lifecycleManager = getLifecycleManager();
        if (lifecycleManager != null && message != null) {
            lifecycleManager.showToastMessage(message, Toast.LENGTH_LONG);
        }
    }

    public void showSocketError() {
        // Shares the throttle window with the other toasts, so a socket error shown right after a
        // network error is dropped.
        showNetworkError(LocalizationManager.getCoreLocalizedString(LOCALIZATION_SOCKET_ERROR_KEY, LOCALIZATION_MESSAGE_KEY));
    }

    /**
     * An error dialog with the message and a close button.
     */
    public void showModalNetworkError(@Nullable String message) {
        ApplicationLifecycleManager lifecycleManager = getLifecycleManager();
        if (lifecycleManager != null) {
            // Not throttled, unlike the toast.
            lifecycleManager.showError(LocalizationManager.getCoreLocalizedString(LOCALIZATION_ALERT_ERROR_TITLE_KEY), message,
                    LocalizationManager.getCoreLocalizedString(LOCALIZATION_ALERT_CLOSE_BUTTON_KEY), null, null);
        }
    }

    /**
     * The dialog is cancelable and has a report button.
     */
    public void showNetworkErrorWithRetry(@Nonnull ErrorDialogButtonClosure closure, @Nullable RestServiceRequest request,
                                          @Nullable RestServiceRequestResult result) {
        // Cancel does not close the app in this variant.
        showNetworkErrorWithRetry(closure, true, false, request, result, true);
    }

    /**
     * An error dialog with retry (onPositive) and cancel (onNegative) buttons.
     *
     * @param cancelable    whether back or a tap outside closes the dialog (as cancel)
     * @param finishOnClose whether cancel also closes the app
     * @param showReport    whether a report button shares the failed request and its result
     */
    public void showNetworkErrorWithRetry(@Nonnull final ErrorDialogButtonClosure closure, boolean cancelable, boolean finishOnClose,
                                          @Nullable final RestServiceRequest request, @Nullable final RestServiceRequestResult result,
                                          boolean showReport) {
        final ApplicationLifecycleManager lifecycleManager = getLifecycleManager();
        if (lifecycleManager == null) {
            return;
        }
        String title = LocalizationManager.getCoreLocalizedString(LOCALIZATION_ALERT_ERROR_TITLE_KEY);
        String message = LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_CRITICAL_ERROR_KEY, LOCALIZATION_MESSAGE_KEY);
        String repeatButton = LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_CRITICAL_ERROR_KEY, LOCALIZATION_REPEAT_BUTTON_KEY);
        String cancelButton = LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_CRITICAL_ERROR_KEY, LOCALIZATION_CANCEL_BUTTON_KEY);
        // The retry runs on a background thread: callers load again inside onPositive and wait
        // there, which must not hold the thread that delivered the button press.
        final ErrorDialogButtonClosure retryClosure = new ErrorDialogButtonClosure() {
            @Override
            public void onPositive() {
                // Only onPositive is moved off the delivering thread; onNegative runs where it was
                // delivered.
                ThreadExecutorManager.getInstance().submitBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        closure.onPositive();
                    }
                });
            }

            @Override
            public void onNegative() {
                closure.onNegative();
            }
        };
        // Without a report button, the plain error dialog is used and request and result are not
        // used.
        if (!showReport) {
            lifecycleManager.showError(title, message, repeatButton, cancelButton, cancelable, finishOnClose, retryClosure);
            return;
        }
        // The report variant gets its own closure, which reuses retryClosure for retry and
        // forwards cancel, so retry and cancel behave the same in both dialogs.
        lifecycleManager.showNetworkError(title, message, repeatButton, cancelButton,
                LocalizationManager.getCoreLocalizedString(LOCALIZATION_NETWORK_CRITICAL_ERROR_KEY, LOCALIZATION_REPORT_BUTTON_KEY),
                new ErrorDialogWithReportButtonClosure() {
                    @Override
                    public void onReport() {
                        // ACTION_SEND with text/plain lets the user choose any app that takes
                        // shared text; the report is built when the button is tapped.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, getReportText(request, result));
                        lifecycleManager.startIntent(intent, null);
                    }

                    @Override
                    public void onPositive() {
                        retryClosure.onPositive();
                    }

                    @Override
                    public void onNegative() {
                        closure.onNegative();
                    }
                });
    }

    /**
     * The session could not be refreshed: the dialog's button logs out, which logs in again.
     */
    public void showTokenError() {
        ApplicationLifecycleManager lifecycleManager = getLifecycleManager();
        if (lifecycleManager == null) {
            return;
        }
        // The dialog is not cancelable, so it cannot be dismissed without a button press.
        lifecycleManager.showError(LocalizationManager.getCoreLocalizedString(LOCALIZATION_ALERT_ERROR_TITLE_KEY),
                LocalizationManager.getCoreLocalizedString(LOCALIZATION_TOKEN_ERROR_KEY, LOCALIZATION_MESSAGE_KEY),
                LocalizationManager.getCoreLocalizedString(LOCALIZATION_TOKEN_ERROR_KEY, LOCALIZATION_LOGIN_BUTTON_KEY), null,
                false, false, new ErrorDialogButtonClosure() {
                    @Override
                    public void onPositive() {
                        // Both callbacks log out, so no way out of the dialog keeps the failed
                        // session.
                        AuthenticationManager.getInstance().logout();
                    }

                    @Override
                    public void onNegative() {
                        AuthenticationManager.getInstance().logout();
                    }
                });
    }

    @Nonnull
    private static String getReportText(@Nullable RestServiceRequest request, @Nullable RestServiceRequestResult result) {
        // For a request and a 500 result, the text reads the full URL with body, then a line "500"
        // followed by the exception, then the response body; a null exception appends "null".
        StringBuilder builder = new StringBuilder();
        if (request != null) {
            builder.append(request.getRequestFullUrlWithBody()).append('\n');
        }
        if (result != null) {
            builder.append(result.getResponseCode()).append(' ').append(result.getWebException()).append('\n');
            if (result.getResponse() != null) {
                builder.append(result.getResponse());
            }
        }
        return builder.toString();
    }

    @Nullable
    private static ApplicationLifecycleManager getLifecycleManager() {
        // Resolved on every call rather than kept, so a host registered later is picked up.
        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        if (lifecycleManager == null) {
            GarnetecLogger.logError(TAG, "No ApplicationLifecycleManager registered");
        }
        return lifecycleManager;
    }
}
