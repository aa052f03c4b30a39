/*
 * Keeps the latest Firebase messaging token in a static field and lets getToken block its caller
 * until a token is available. onNewToken caches each pushed token. If a getToken call is waiting,
 * it wakes that call; otherwise it asks AppConfigurationManager to update the installation, once
 * that manager has finished initializing. With no cached token, getToken starts an asynchronous
 * fetch and a 3-second timer, and the first of those to finish releases the waiter. The cached
 * value is then returned, and it may still be null.
 */
package com.garnetec.core.utilities.firebase.service;

import com.garnetec.core.configuration.AppConfigurationManager;
import com.garnetec.core.utilities.GarnetecLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nullable;

public class FirebaseIdService extends FirebaseMessagingService
{
    private static final String TAG = "FirebaseIdService";
    /**
     * This is true while a getToken caller must keep waiting. It is cleared under the monitor by
     * whichever of onNewToken, the fetch listener or the timer runs first.
     */
    private static boolean awaitRequestTokenMonitor;
    /**
     * This tells onNewToken that a caller is waiting, so it wakes that caller instead of updating
     * the installation.
     */
    private static boolean isRequestToken;
    private static final Object requestTokenMonitor = new Object();
    private static String currentToken;

    @Override
    public void onNewToken(String token)
    {
        super.onNewToken(token);

        synchronized (requestTokenMonitor)
        {
            currentToken = token;

            if (isRequestToken)
            {
                requestTokenMonitor.notifyAll();
                awaitRequestTokenMonitor = false;
            }
            else
            {
                // The token is still cached when configuration is not complete; only the
                // installation update is skipped.
                if (AppConfigurationManager.isInitialized() && AppConfigurationManager.getInstance().getIsInitializationComplete())
                { AppConfigurationManager.getInstance().updateInstallation(); }
            }
        }
    }

    @Nullable
    public static String getToken()
    {
        // An empty token is treated like a missing one, so the fetch is attempted again.
        if (currentToken == null || currentToken.isEmpty())
        {
            isRequestToken = true;
            awaitRequestTokenMonitor = true;

            // Stops waiting for the token after 3 seconds
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    // After the waiter has returned, this flag is false and a late timer does
                    // nothing.
                    if (FirebaseIdService.isRequestToken)
                    {
                        synchronized (requestTokenMonitor)
                        {
                            requestTokenMonitor.notifyAll();
                            awaitRequestTokenMonitor = false;
                        }
                    }
                }
            };
            timer.schedule(timerTask, 3000);

            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>()
            {
                @Override
                public void onComplete(Task<String> task)
                {
                    synchronized (requestTokenMonitor)
                    {
                        // A failed fetch keeps the previous value, so the method can return null.
                        currentToken = task.isSuccessful() ? task.getResult() : currentToken;

                        requestTokenMonitor.notifyAll();
                        awaitRequestTokenMonitor = false;
                    }
                }
            });

            synchronized (requestTokenMonitor)
            {
                // The loop guards against spurious wakeups. An interrupt is logged and the wait
                // resumes until the flag clears.
                while (awaitRequestTokenMonitor)
                {
                    try
                    { requestTokenMonitor.wait(); }
                    catch (InterruptedException e)
                    { GarnetecLogger.logError(TAG, e); }
                }
            }

            // Each call creates its own Timer, so cancelling it here ends that timer's thread.
            timer.cancel();
            isRequestToken = false;
        }

        return currentToken;
    }
}
